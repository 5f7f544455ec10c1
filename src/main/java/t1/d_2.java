package t1;

import g5.a_2;

import java.util.concurrent.Executor;

import p1.b_2;

import u1.r0_2;

public final class d_2 implements b_2<c_2> {
    private final a_2<Executor> a;

    private final a_2<o1.e_2> b;

    private final a_2<r0_2> c;

    private final a_2<v1.d_2> d;

    private final a_2
            <w1.b_2
                    > e;

    public d_2(
            a_2<Executor> executorProvider,
            a_2<o1.e_2> backendRegistryProvider,
            a_2<r0_2> uploaderProvider,
            a_2<v1.d_2> storeProvider,
            a_2
                    <w1.b_2
                            >
                    guardProvider) {
        this.a = executorProvider;
        this.b = backendRegistryProvider;
        this.c = uploaderProvider;
        this.d = storeProvider;
        this.e = guardProvider;
    }

    public static d_2 a(a_2<Executor> executorProvider,
                        a_2<o1.e_2> backendRegistryProvider,
                        a_2<r0_2> uploaderProvider,
                        a_2<v1.d_2> storeProvider,
                        a_2
                                <w1.b_2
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
                        o1.e_2 backendRegistry,
                        r0_2 uploader,
                        v1.d_2 store,
                        w1.b_2 guard) {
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
