/* Stand-in for the PLM platform's name pattern (matrix.util.Pattern): names and wildcards separated by ','. */
package matrix.util;

public class Pattern {

    private final String pattern;

    public Pattern(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
