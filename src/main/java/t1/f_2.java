package t1;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

public abstract class f_2 {

    static SchedulerConfig a(Clock config) {
        return SchedulerConfig.getDefault(config);
    }
}
