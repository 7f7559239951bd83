/*
 * Builds a fixed set of default values at construction: the authenticator constant from b_2 in
 * both g and l, the platform default SocketFactory, true flags f, h and i, empty lists c and d,
 * and 10000 in each of r, s and t, with r and s left mutable.
 */
package r8;

import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import kotlin.jvm.internal.Intrinsics;

public final class a0_2 {
    public final l4.b_2 a = new l4.b_2();
    public final y5.s_2 b = new y5.s_2(13);
    public final ArrayList c = new ArrayList<>();
    public final ArrayList d = new ArrayList<>();
    public final s8.a_2 e;
    public boolean f;
    public final g9.c_2 g;
    public final boolean h;
    public final boolean i;
    public final g9.c_2 j;
    public final g9.c_2 k;
    public final g9.c_2 l;
    public final SocketFactory m;
    public final List n;
    public final List o;
    public final c9.c_2 p;
    public final g_2 q;
    public int r;
    public int s;
    public final int t;

    public a0_2() {
        byte[] bytes = s8.c_2.a;
        e = new s8.a_2();
        f = true;
        g = b_2.m;
        h = true;
        i = true;
        j = l_2.n_3;
        k = m_2.o;
        l = g;
        SocketFactory factory = SocketFactory.getDefault();
        // The result of getDefault is checked, so a null would throw here before m is set.
        Intrinsics.checkNotNullExpressionValue(factory, "SocketFactory.getDefault()");
        m = factory;
        n = b0_2.Q;
        o = b0_2.P;
        p = c9.c_2.a;
        q = g_2.c;
        r = 10000;
        s = 10000;
        t = 10000;
    }
}
