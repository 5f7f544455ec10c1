/*
 * Factory providing a SchedulerConfig: get takes a clock from its provider and delegates to
 * f_2.config.
 */
package t1;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.time.Clock;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

public final class g_2 implements Factory<SchedulerConfig> {
    private final Provider<Clock> clockProvider;

    public g_2(Provider<Clock> clockProvider) {
        this.clockProvider = clockProvider;
    }

    public static SchedulerConfig config(Clock clock) {
        // checkNotNull throws a NullPointerException with this message if f_2.config returns null.
        return Preconditions.checkNotNull(f_2.config(clock),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static g_2 create(Provider<Clock> clockProvider) {
        return new g_2(clockProvider);
    }

    @Override
    public SchedulerConfig get() {
        // Each call fetches a clock and builds a fresh config.
        return config(clockProvider.get());
    }
}
