/*
 * Supplies the datatransport library's default scheduler configuration, built around the given
 * clock.
 */
package t1;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

public abstract class f_2 {

    static SchedulerConfig config(Clock clock) {
        return SchedulerConfig.getDefault(clock);
    }
}
