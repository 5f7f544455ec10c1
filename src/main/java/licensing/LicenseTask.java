package licensing;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;

import report.ErrorReporter;
import util.LicenseStore;
import util.NetUtils;

/**
 * A licence step run by a LicenseRunner: run works off the main thread and answers ACCEPTED or
 * an error code ("90" key refused, "9" server exception, anything else a server error).
 */
public abstract class LicenseTask {
    public static final String ACCEPTED = "1";

    protected final Context context;
    protected final LicenseStore store;

    private OnSuccessListener successListener;
    private OnStartListener startListener;
    private OnErrorListener errorListener;

    protected LicenseTask(Context context) {
        this.context = context;
        this.store = new LicenseStore(context);
    }

    public abstract String run();

    /**
     * POSTs the body as JSON and answers the trimmed reply, "" when there is none.
     */
    protected static String ask(String url, Object body) {
        try {
            return NetUtils.post(url, new Gson().toJson(body)).trim();
        } catch (IOException e) {
            ErrorReporter.report(e);
            return "";
        }
    }

    public void start() {
        if (startListener != null) {
            startListener.onStart();
        }
    }

    public void finish(String result) {
        if (ACCEPTED.equals(result)) {
            if (successListener != null) {
                successListener.onSuccess();
            }
        } else if (errorListener != null) {
            errorListener.onError(result);
        }
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        successListener = listener;
    }

    public void setOnStartListener(OnStartListener listener) {
        startListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnErrorListener {
        void onError(String result);
    }
}
