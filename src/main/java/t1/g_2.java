package t1;

import g5.a_2;

import p1.b_2;

import u1.z_2;

public final class g_2 implements b_2<z_2> {
    private final a_2<x1.a_2> a;

    public g_2(a_2<x1.a_2> configProvider) {
        this.a = configProvider;
    }

    public static z_2 a(x1.a_2 config) {
        return p1.d_2.c(f_2.a(config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static g_2 b(a_2<x1.a_2> configProvider) {
        return new g_2(configProvider);
    }

    @Override
    public z_2 get() {
        return a(a.get());
    }
}
