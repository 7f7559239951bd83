package app.text;

import java.util.regex.Pattern;

/**
 * A regular expression compiled once and shared.
 */
public final class CompiledRegex {
    public final Pattern pattern;

    public CompiledRegex(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    public final boolean matches(CharSequence input) {
        return pattern.matcher(input).matches();
    }
}
