/*
 * Mutable holder of plain settings fields; a() and b() return u and t, first filling a null with
 * g_2.NONE or b_2.HORIZONTAL, while o starts at 3 and s at -1.
 */
package r7;

import p7.g_2;

public final class a_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public float h;
    public int i;
    public int j;
    public boolean k;
    public boolean l;
    public boolean m;
    public long n;
    public int p;
    public int q;
    public int r;
    public b_2 t;
    public g_2 u;
    public c_2 v;
    public int o = 3;
    public int s = -1;

    public final g_2 a() {
        if (u == null) {
            u = g_2.NONE;
        }
        return u;
    }

    public final b_2 b() {
        if (t == null) {
            t = b_2.HORIZONTAL;
        }
        return t;
    }
}
