/* Stand-in for the PLM kernel's regular-expression pattern (the kernel's wrapper of java.util.regex). */
package matrix.util;

import java.util.regex.Pattern;

public final class MxPattern {

    private final Pattern pattern;

    private MxPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public static MxPattern compile(String regex) {
        return new MxPattern(Pattern.compile(regex));
    }

    public MxMatcher matcher(CharSequence input) {
        return new MxMatcher(pattern.matcher(input));
    }
}
