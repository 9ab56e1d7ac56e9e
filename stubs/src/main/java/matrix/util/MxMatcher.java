/* Stand-in for the PLM platform's regular-expression matcher (the platform's wrapper of java.util.regex). */
package matrix.util;

import java.util.regex.Matcher;

public final class MxMatcher {

    private final Matcher matcher;

    MxMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    public boolean find() {
        return matcher.find();
    }

    public String replaceFirst(String replacement) {
        return matcher.replaceFirst(replacement);
    }
}
