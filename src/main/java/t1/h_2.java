/*
 * Chooses the upload scheduler by platform version and returns it to the caller without keeping
 * it.
 */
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
    static WorkScheduler workScheduler(
            Context context, EventStore store, SchedulerConfig config, Clock clock) {
        WorkScheduler uploader;
        // From API 21 (Lollipop), where JobScheduler exists, JobInfoScheduler is used; older
        // devices fall back to AlarmManagerScheduler, the only one of the two that needs the
        // clock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uploader = new JobInfoScheduler(context, store, config);
        } else {
            uploader = new AlarmManagerScheduler(
                    context,
                    store,
                    clock,
                    config);
        }
        return uploader;
    }
}
