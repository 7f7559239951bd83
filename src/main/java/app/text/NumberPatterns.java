package app.text;

/**
 * Patterns for numbers typed into forms.
 */
public final class NumberPatterns {
    /** A decimal number with an optional sign and fraction, such as "12", "-1.5" or ".25". */
    public static final CompiledRegex floatRegex = new CompiledRegex("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?");

    private NumberPatterns() {
    }
}
