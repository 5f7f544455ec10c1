package report;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs errors and keeps them for the log viewer.
 */
public final class ErrorReporter {
    private static final List<String> ERRORS = new ArrayList<>();

    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        reportWithData(error, new String[0][]);
    }

    /**
     * Each row of data is a name and a value, logged with the error.
     */
    public static void reportWithData(Throwable error, String[][] data) {
        StringBuilder entry = new StringBuilder(error.toString());
        for (String[] row : data) {
            entry.append('\n').append(row[0]).append(": ").append(row[1]);
        }
        Log.e("KDS", entry.toString(), error);
        synchronized (ERRORS) {
            ERRORS.add(entry.toString());
        }
    }

    public static List<String> getErrors() {
        synchronized (ERRORS) {
            return new ArrayList<>(ERRORS);
        }
    }
}
