/*
 * Dagger-style factory for c_2 holding one provider per constructor argument. create and the
 * constructor only store providers, and newInstance builds from ready values. get draws a value
 * from every provider on each call and builds a new c_2, so any sharing depends on what the
 * providers themselves return.
 */
package t1;

import javax.inject.Provider;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

public final class d_2 implements Factory<c_2> {
    /**
     * Providers are held unresolved; none is called until get.
     */
    private final Provider<Executor> executorProvider;

    private final Provider<BackendRegistry> backendRegistryProvider;

    private final Provider<WorkScheduler> workSchedulerProvider;

    private final Provider<EventStore> eventStoreProvider;

    private final Provider
            <SynchronizationGuard
                    > guardProvider;

    /**
     * The uploader and store parameters fill workSchedulerProvider and eventStoreProvider; the
     * argument order matches c_2's constructor.
     */
    public d_2(
            Provider<Executor> executorProvider,
            Provider<BackendRegistry> backendRegistryProvider,
            Provider<WorkScheduler> uploaderProvider,
            Provider<EventStore> storeProvider,
            Provider
                    <SynchronizationGuard
                            >
                    guardProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.workSchedulerProvider = uploaderProvider;
        this.eventStoreProvider = storeProvider;
        this.guardProvider = guardProvider;
    }

    public static d_2 create(Provider<Executor> executorProvider,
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

    /**
     * Builds directly from resolved values, bypassing the providers, with arguments passed
     * straight to c_2's constructor in the same order.
     */
    public static c_2 newInstance(Executor executor,
                        BackendRegistry backendRegistry,
                        WorkScheduler uploader,
                        EventStore store,
                        SynchronizationGuard guard) {
        return new c_2(executor, backendRegistry, uploader, store, guard);
    }

    @Override
    public c_2 get() {
        // Providers are resolved in declaration order: executor, backend registry, work scheduler,
        // event store, guard; a provider that throws stops construction.
        return newInstance(
                executorProvider.get(),
                backendRegistryProvider.get(),
                workSchedulerProvider.get(),
                eventStoreProvider.get(),
                guardProvider.get());
    }
}
