/* Stand-in for the PLM platform's name pattern (matrix.util.Pattern): names and wildcards separated by ','. */
package matrix.util;

public class Pattern {

    private String pattern;

    public Pattern(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    /** Adds an alternative to the pattern. */
    public void addPattern(String alternative) {
        pattern = pattern == null || pattern.isEmpty() ? alternative : pattern + "," + alternative;
    }
}
