/*
 * Function2 whose invoke takes two Objects and returns an Object.
 */
package app.functions;

public interface TwoArgFunction extends kotlin.jvm.functions.Function2 {

    Object invoke(Object first, Object second);

}
