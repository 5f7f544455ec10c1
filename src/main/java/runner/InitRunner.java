package runner;

import licensing.LicenseTask;

/**
 * A LicenseRunner with no activity, for the application's start.
 */
public class InitRunner extends LicenseRunner {

    public InitRunner(LicenseTask task) {
        super(task, null);
    }
}
