/*
 * Function0 whose invoke takes no arguments and returns an Object.
 */
package app.functions;

public interface NoArgFunction extends kotlin.jvm.functions.Function0 {
    Object invoke();

}
