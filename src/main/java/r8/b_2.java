/*
 * Holds a single constant, m, equal to OkHttp's Authenticator.NONE.
 */
package r8;

public interface b_2 {
    okhttp3.Authenticator m = okhttp3.Authenticator.NONE;
}
