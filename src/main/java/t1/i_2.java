/*
 * Factory providing the WorkScheduler: get pulls context, event store, scheduler config and clock
 * from their providers and delegates the platform choice to h_2.workScheduler, rejecting a null
 * result. The constructor and create only store the providers, so nothing is resolved before get.
 */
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
    private final Provider<Context> contextProvider;

    private final Provider<EventStore> storeProvider;

    private final Provider<SchedulerConfig> configProvider;

    private final Provider<Clock> clockProvider;

    public i_2(
            Provider<Context> contextProvider,
            Provider<EventStore> storeProvider,
            Provider<SchedulerConfig> configProvider,
            Provider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    public static i_2 create(
            Provider<Context> contextProvider,
            Provider<EventStore> storeProvider,
            Provider<SchedulerConfig> configProvider,
            Provider<Clock> clockProvider) {
        return new i_2(contextProvider, storeProvider,
                configProvider, clockProvider);
    }

    public static WorkScheduler workScheduler(Context context, EventStore store,
                         SchedulerConfig config, Clock clock) {
        // checkNotNull throws a NullPointerException with this message if h_2 returns null, which
        // neither of its two branches as written does.
        return Preconditions.checkNotNull(h_2.workScheduler(context, store, config, clock),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WorkScheduler get() {
        // Every call resolves all four providers and builds a new scheduler, so callers wanting
        // one shared instance must cache it or scope the binding.
        return workScheduler(contextProvider.get(), storeProvider.get(),
                configProvider.get(), clockProvider.get());
    }
}
