/*
 * Function1 whose invoke takes one Object and returns an Object.
 */
package app.functions;

public interface OneArgFunction extends kotlin.jvm.functions.Function1 {

    Object invoke(Object value);

}
