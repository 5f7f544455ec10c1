/*
 * Schedules telemetry events for upload in the datatransport runtime. schedule hands the work to
 * the executor, which looks up the backend named by the transport context, lets it decorate the
 * event, then stores the event and schedules an upload job inside the synchronization guard. The
 * callback gets null on success, or the exception when the backend is missing or a step throws.
 */
package t1;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.runtime.backends.TransportBackend;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class c_2 implements Scheduler {

    /**
     * Logs under TransportRuntime's class name so these warnings appear with the runtime's other
     * messages.
     */
    private static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());

    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final WorkScheduler workScheduler;

    private final EventStore eventStore;

    private final SynchronizationGuard
            guard;

    public c_2(
            Executor executor,
            BackendRegistry backendRegistry,
            WorkScheduler uploader,
            EventStore store,
            SynchronizationGuard
                    guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = uploader;
        this.eventStore = store;
        this.guard = guard;
    }

    /**
     * Returns null only to give the guard's critical section a result value.
     */
    private Object persistAndScheduleUpload(TransportContext transportContext, EventInternal event) {
        eventStore.persist(transportContext, event);
        // Upload is scheduled with attempt number 1 right after the event is persisted, so the job
        // finds the event in the store.
        workScheduler.schedule(transportContext, 1);
        return null;
    }

    private void decorateAndPersist(
            TransportContext transportContext, TransportScheduleCallback callback, EventInternal eventInternal) {
        try {
            TransportBackend backend = backendRegistry.get(transportContext.getBackendName());
            // An unregistered backend fails the callback with IllegalArgumentException and nothing
            // is stored.
            if (backend == null) {
                String message =
                        String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                LOGGER.warning(message);
                callback.onSchedule(new IllegalArgumentException(message));
                return;
            }
            EventInternal modifiedEvent = backend.decorate(eventInternal);
            guard.runCriticalSection(
                    () -> persistAndScheduleUpload(transportContext, modifiedEvent));
            callback.onSchedule(null);
        } catch (Exception e) {
            LOGGER.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
        }
    }

    @Override
    public void schedule(TransportContext transportContext, EventInternal event, TransportScheduleCallback callback) {
        // Returns at once; decoration, storage and the callback all run on the executor's thread.
        executor.execute(() -> decorateAndPersist(transportContext, callback, event));
    }

}
