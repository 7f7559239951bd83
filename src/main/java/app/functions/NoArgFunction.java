package app.functions;

public interface NoArgFunction extends x7.a_2 {
    /**
     * Called with no arguments and returns an Object result.
     */
    Object invoke();

}
