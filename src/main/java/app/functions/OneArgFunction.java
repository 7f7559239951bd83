package app.functions;

public interface OneArgFunction extends x7.a_2 {

    /**
     * Called with a single argument and returns an Object result.
     */
    Object invoke(Object value);

}
