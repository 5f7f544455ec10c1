package t1;

import android.content.Context;

import g5.a_2;

import p1.b_2;

import u1.r0_2;
import u1.z_2;

public final class i_2 implements b_2<r0_2> {
    private final a_2<Context> a;

    private final a_2<v1.d_2> b;

    private final a_2<z_2> c;

    private final a_2<x1.a_2> d;

    public i_2(
            a_2<Context> contextProvider,
            a_2<v1.d_2> storeProvider,
            a_2<z_2> schedulerProvider,
            a_2<x1.a_2> configProvider) {
        this.a = contextProvider;
        this.b = storeProvider;
        this.c = schedulerProvider;
        this.d = configProvider;
    }

    public static i_2 a(
            a_2<Context> contextProvider,
            a_2<v1.d_2> storeProvider,
            a_2<z_2> schedulerProvider,
            a_2<x1.a_2> configProvider) {
        return new i_2(contextProvider, storeProvider,
                schedulerProvider, configProvider);
    }

    public static r0_2 c(Context context, v1.d_2 store,
                         z_2 scheduler, x1.a_2 config) {
        return p1.d_2.c(h_2.a(context, store, scheduler, config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public r0_2 get() {
        return c(a.get(), b.get(),
                c.get(), d.get());
    }
}
