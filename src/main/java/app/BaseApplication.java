package app;

import android.app.Application;

/**
 * The application base that POSApp builds on.
 */
public class BaseApplication extends Application {
}
