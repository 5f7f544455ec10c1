package t1;

import android.content.Context;
import android.os.Build;

import u1.p_2;
import u1.r0_2;
import u1.z_2;

import x1.a_2;

public abstract class h_2 {
    static r0_2 a(
            Context context, v1.d_2 store, z_2 workScheduler, a_2 config) {
        r0_2 uploader;
        if (Build.VERSION.SDK_INT >= 21) {
            uploader = new p_2(context, store, workScheduler);
        } else {
            uploader = new u1.a_2(
                    context,
                    store,
                    config,
                    workScheduler);
        }
        return uploader;
    }
}
