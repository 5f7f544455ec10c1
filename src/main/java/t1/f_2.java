package t1;

import u1.z_2;

import x1.a_2;

public abstract class f_2 {

    static z_2 a(a_2 config) {
        return z_2.f(config);
    }
}
