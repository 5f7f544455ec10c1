package common;

/**
 * Base of the classes that open the app's screens.
 */
public class BaseLauncher {
}
