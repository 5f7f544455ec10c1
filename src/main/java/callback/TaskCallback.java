package callback;

/**
 * Work for a BackgroundTask: runInBackground off the main thread, then onComplete on it.
 */
public interface TaskCallback {
    void onComplete();

    void runInBackground();
}
