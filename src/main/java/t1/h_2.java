package t1;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

public abstract class h_2 {
    static WorkScheduler a(
            Context context, EventStore store, SchedulerConfig workScheduler, Clock config) {
        WorkScheduler uploader;
        if (Build.VERSION.SDK_INT >= 21) {
            uploader = new JobInfoScheduler(context, store, workScheduler);
        } else {
            uploader = new AlarmManagerScheduler(
                    context,
                    store,
                    config,
                    workScheduler);
        }
        return uploader;
    }
}
