package t1;

import javax.inject.Provider;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

public final class d_2 implements Factory<c_2> {
    private final Provider<Executor> a;

    private final Provider<BackendRegistry> b;

    private final Provider<WorkScheduler> c;

    private final Provider<EventStore> d;

    private final Provider
            <SynchronizationGuard
                    > e;

    public d_2(
            Provider<Executor> executorProvider,
            Provider<BackendRegistry> backendRegistryProvider,
            Provider<WorkScheduler> uploaderProvider,
            Provider<EventStore> storeProvider,
            Provider
                    <SynchronizationGuard
                            >
                    guardProvider) {
        this.a = executorProvider;
        this.b = backendRegistryProvider;
        this.c = uploaderProvider;
        this.d = storeProvider;
        this.e = guardProvider;
    }

    public static d_2 a(Provider<Executor> executorProvider,
                        Provider<BackendRegistry> backendRegistryProvider,
                        Provider<WorkScheduler> uploaderProvider,
                        Provider<EventStore> storeProvider,
                        Provider
                                <SynchronizationGuard
                                        >
                                guardProvider) {
        return new d_2(
                executorProvider,
                backendRegistryProvider,
                uploaderProvider,
                storeProvider,
                guardProvider);
    }

    public static c_2 c(Executor executor,
                        BackendRegistry backendRegistry,
                        WorkScheduler uploader,
                        EventStore store,
                        SynchronizationGuard guard) {
        return new c_2(executor, backendRegistry, uploader, store, guard);
    }

    @Override
    public c_2 get() {
        return c(
                a.get(),
                b.get(),
                c.get(),
                d.get(),
                e.get());
    }
}
