package app.kds;

/**
 * What the kitchen screen shows: the current orders, the cooked ones, or the last ten.
 */
public enum PosMode {
    CURRENT, HISTORY, LAST
}
