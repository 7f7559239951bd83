package app.functions;

/**
 * Declares no methods beyond those it inherits from kotlin.Function.
 */
public interface VoidFunction extends kotlin.Function {
}
