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

    private static final Logger f = Logger.getLogger(TransportRuntime.class.getName());

    private final Executor b;
    private final BackendRegistry c;
    private final WorkScheduler a;

    private final EventStore d;

    private final SynchronizationGuard
            e;

    public c_2(
            Executor executor,
            BackendRegistry backendRegistry,
            WorkScheduler uploader,
            EventStore store,
            SynchronizationGuard
                    guard) {
        this.b = executor;
        this.c = backendRegistry;
        this.a = uploader;
        this.d = store;
        this.e = guard;
    }

    private Object d(TransportContext transportContext, EventInternal event) {
        d.persist(transportContext, event);
        a.schedule(transportContext, 1);
        return null;
    }

    private void e(
            TransportContext transportContext, TransportScheduleCallback callback, EventInternal eventInternal) {
        try {
            TransportBackend backend = c.get(transportContext.getBackendName());
            if (backend == null) {
                String message =
                        String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                f.warning(message);
                callback.onSchedule(new IllegalArgumentException(message));
                return;
            }
            EventInternal modifiedEvent = backend.decorate(eventInternal);
            e.runCriticalSection(
                    () -> d(transportContext, modifiedEvent));
            callback.onSchedule(null);
        } catch (Exception e) {
            f.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
        }
    }

    @Override
    public void schedule(TransportContext transportContext, EventInternal event, TransportScheduleCallback callback) {
        b.execute(() -> e(transportContext, callback, event));
    }

}
