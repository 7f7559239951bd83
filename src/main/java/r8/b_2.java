package r8;

/**
 * m is created once, when the interface is initialized. Every reader gets that same instance.
 */
public interface b_2 {
    g9.c_2 m = new g9.c_2();
}
