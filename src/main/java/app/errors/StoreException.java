package app.errors;

/**
 * A purchase record that could not be stored.
 */
public class StoreException extends Exception {
    public StoreException(String message) {
        super(message);
    }
}
