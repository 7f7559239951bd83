package app.functions;

/**
 * Declares no methods beyond those it inherits from x7.a_2.
 */
public interface FunctionMarker extends x7.a_2 {
}
