package t1;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import n1.p_2;
import n1.t_2;

import o1.m_2;

import u1.r0_2;

import w1.b_2;

public class c_2 implements e_2 {

    private static final Logger f = Logger.getLogger(t_2.class.getName());

    private final Executor b;
    private final o1.e_2 c;
    private final r0_2 a;

    private final v1.d_2 d;

    private final b_2
            e;

    public c_2(
            Executor executor,
            o1.e_2 backendRegistry,
            r0_2 uploader,
            v1.d_2 store,
            b_2
                    guard) {
        this.b = executor;
        this.c = backendRegistry;
        this.a = uploader;
        this.d = store;
        this.e = guard;
    }

    private Object d(p_2 transportContext, n1.i_2 event) {
        d.y(transportContext, event);
        a.b(transportContext, 1);
        return null;
    }

    private void e(
            p_2 transportContext, l1.h_2 callback, n1.i_2 eventInternal) {
        try {
            m_2 backend = c.a(transportContext.b());
            if (backend == null) {
                String message =
                        String.format("Transport backend '%s' is not registered", transportContext.b());
                f.warning(message);
                callback.a(new IllegalArgumentException(message));
                return;
            }
            n1.i_2 modifiedEvent = backend.b(eventInternal);
            e.b(
                    () -> d(transportContext, modifiedEvent));
            callback.a(null);
        } catch (Exception e) {
            f.warning("Error scheduling event " + e.getMessage());
            callback.a(e);
        }
    }

    @Override
    public void a(p_2 transportContext, n1.i_2 event, l1.h_2 callback) {
        b.execute(() -> e(transportContext, callback, event));
    }

}
