/*
 * Checks parts of the datatransport runtime and a descriptor builder using hand-made
 * collaborators. An EventStore proxy and a WorkScheduler both write to one log, and a guard flags
 * when code runs inside its critical section. The scheduling tests read the log to see what was
 * persisted, whether it happened inside the guard, and what work was scheduled. The other tests
 * check which work scheduler is picked at two SDK levels, and that a built FieldDescriptor keeps
 * its annotation when the builder is reused.
 */
package t1;

import static org.junit.Assert.*;

import android.os.Build;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.*;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.firebase.encoders.proto.Protobuf;
import descriptor.FieldDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
  /**
   * The store proxy and the work scheduler both write here, so entry order shows call order.
   */
  private final List<Object> log = new ArrayList<>();
  /**
   * True only while the guard runs a critical section, and each persist entry records its value.
   */
  private boolean inGuard;

  /**
   * Every EventStore call returns null. Only persist is logged, with its first two arguments.
   */
  private final EventStore store = (EventStore) Proxy.newProxyInstance(
      EventStore.class.getClassLoader(), new Class<?>[] {EventStore.class}, (p, m, a) -> {
        if (m.getName().equals("persist")) log.add("persist " + inGuard + " " + a[0] + " " + a[1]);
        return null;
      });

  private static EventInternal event(String name) {
    // Events differ only in transport name, so the log can tell the plain event from the decorated
    // one.
    return EventInternal.builder().setTransportName(name).setEventMillis(1).setUptimeMillis(2)
        .setEncodedPayload(new EncodedPayload(Encoding.of("proto"), new byte[] {1})).build();
  }

  private c_2 scheduler(TransportBackend backend) {
    WorkScheduler work = new WorkScheduler() {
      public void schedule(TransportContext c, int attempt) { log.add("work " + c + " " + attempt); }
      // The three-argument overload logs only force, so an entry with an attempt number shows the
      // two-argument overload was called.
      public void schedule(TransportContext c, int attempt, boolean force) { log.add("force"); }
    };
    // Runnable::run runs submitted tasks on the calling thread, so the log is complete when
    // schedule returns. The backend lookup returns the given backend, which may be null, for any
    // name.
    return new c_2(Runnable::run, name -> backend, work, store, new SynchronizationGuard() {
      public <T> T runCriticalSection(CriticalSection<T> cs) {
        inGuard = true;
        // inGuard is reset in finally, so an exception inside the section cannot leave it set.
        try { return cs.execute(); } finally { inGuard = false; }
      }
    });
  }

  @Test
  public void schedulePersistsDecoratedEventInGuardAndSchedulesWork() {
    TransportContext ctx = TransportContext.builder().setBackendName("b1").build();
    EventInternal marked = event("marked");
    TransportBackend backend = new TransportBackend() {
      public EventInternal decorate(EventInternal e) { return marked; }
      public com.google.android.datatransport.runtime.backends.BackendResponse send(
          com.google.android.datatransport.runtime.backends.BackendRequest r) { return null; }
    };
    // The array starts with an exception, so assertNull proves the callback ran and passed null.
    Exception[] got = {new Exception()};
    scheduler(backend).schedule(ctx, event("plain"), e -> got[0] = e);
    assertNull(got[0]);
    // The log must show the decorated event persisted while inGuard was true, followed by work at
    // attempt 1.
    assertEquals(List.of("persist true " + ctx + " " + marked, "work " + ctx + " 1"), log);
  }

  @Test
  public void scheduleWithUnregisteredBackendFailsWithoutPersisting() {
    TransportContext ctx = TransportContext.builder().setBackendName("none").build();
    // Passing null makes the lookup return null for every name. The callback is expected to get an
    // IllegalArgumentException, with nothing logged.
    Exception[] got = {null};
    scheduler(null).schedule(ctx, event("plain"), e -> got[0] = e);
    assertTrue(got[0] instanceof IllegalArgumentException);
    assertTrue(log.isEmpty());
  }

  @Test
  public void workSchedulerDependsOnSdkLevel() {
    Clock clock = () -> 0L;
    SchedulerConfig cfg = SchedulerConfig.getDefault(clock);
    android.content.Context app = RuntimeEnvironment.getApplication();
    // JobInfoScheduler is expected at Robolectric's configured level. At level 19, below API 21
    // where JobScheduler arrived, AlarmManagerScheduler is expected.
    assertTrue(h_2.workScheduler(app, store, cfg, clock) instanceof JobInfoScheduler);
    int sdk = Build.VERSION.SDK_INT;
    try {
      // SDK_INT is changed by reflection and restored in finally, so later code sees the real
      // level.
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
      assertTrue(h_2.workScheduler(app, store, cfg, clock) instanceof AlarmManagerScheduler);
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  private static Protobuf tag(int t) {
    // annotationType returns Protobuf.class, the type that getProperty is asked for below.
    return new Protobuf() {
      public int tag() { return t; }
      public IntEncoding intEncoding() { return IntEncoding.DEFAULT; }
      public Class<? extends Annotation> annotationType() { return Protobuf.class; }
    };
  }

  @Test
  public void builtDescriptorKeepsAnnotationAfterBuilderReplacesIt() {
    FieldDescriptor.Builder builder = FieldDescriptor.builder("f").withProperty(tag(1));
    FieldDescriptor first = builder.build();
    // Reusing the builder with tag 2 must not change the first descriptor: it keeps tag 1, the
    // second has 2, and the two are not equal.
    FieldDescriptor second = builder.withProperty(tag(2)).build();
    assertEquals(1, first.getProperty(Protobuf.class).tag());
    assertEquals(2, second.getProperty(Protobuf.class).tag());
    assertNotEquals(first, second);
  }
}
