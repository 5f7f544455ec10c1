package t1;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

public final class i_2 implements Factory<WorkScheduler> {
    private final Provider<Context> a;

    private final Provider<EventStore> b;

    private final Provider<SchedulerConfig> c;

    private final Provider<Clock> d;

    public i_2(
            Provider<Context> contextProvider,
            Provider<EventStore> storeProvider,
            Provider<SchedulerConfig> schedulerProvider,
            Provider<Clock> configProvider) {
        this.a = contextProvider;
        this.b = storeProvider;
        this.c = schedulerProvider;
        this.d = configProvider;
    }

    public static i_2 a(
            Provider<Context> contextProvider,
            Provider<EventStore> storeProvider,
            Provider<SchedulerConfig> schedulerProvider,
            Provider<Clock> configProvider) {
        return new i_2(contextProvider, storeProvider,
                schedulerProvider, configProvider);
    }

    public static WorkScheduler c(Context context, EventStore store,
                         SchedulerConfig scheduler, Clock config) {
        return Preconditions.checkNotNull(h_2.a(context, store, scheduler, config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WorkScheduler get() {
        return c(a.get(), b.get(),
                c.get(), d.get());
    }
}
