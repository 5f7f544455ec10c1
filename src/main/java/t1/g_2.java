package t1;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.time.Clock;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

public final class g_2 implements Factory<SchedulerConfig> {
    private final Provider<Clock> a;

    public g_2(Provider<Clock> configProvider) {
        this.a = configProvider;
    }

    public static SchedulerConfig a(Clock config) {
        return Preconditions.checkNotNull(f_2.a(config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static g_2 b(Provider<Clock> configProvider) {
        return new g_2(configProvider);
    }

    @Override
    public SchedulerConfig get() {
        return a(a.get());
    }
}
