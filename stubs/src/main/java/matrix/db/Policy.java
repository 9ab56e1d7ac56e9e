/* Stand-in for the PLM platform's Policy: a lifecycle policy by name (its revision sequences those of the schema data); toString gives the name. */
package matrix.db;

public class Policy {

    private final String name;

    public Policy(String name) {
        this.name = name;
    }

    /** A policy handle with no name yet. */
    public Policy() {
        this("");
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Two policy handles are equal when they name the same policy. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Policy && name.equals(((Policy) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public void open(Context context) throws matrix.util.MatrixException {
    }

    public void close(Context context) throws matrix.util.MatrixException {
    }

    /** The policy's sequence of the schema data (majorsequence or minorsequence, "" where it has none). */
    private String sequence(String which) {
        java.util.List<String> values = Store.get().policySelect(name, which);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    /** The first revision of a sequence: its first label (the part before the first ','). */
    private static String first(String sequence) {
        return sequence.split(",", 2)[0];
    }

    /** The first revision of the policy's minor sequence ("" where it has none). */
    public String getFirstInMinorSequence() throws matrix.util.MatrixException {
        return first(sequence("minorsequence"));
    }

    /** Whether the policy has a major revision sequence. */
    public boolean hasMajorSequence(Context context) throws matrix.util.MatrixException {
        return !sequence("majorsequence").isEmpty();
    }

    /** Whether the policy has a revision sequence (its major one). */
    public boolean hasSequence(Context context) throws matrix.util.MatrixException {
        return hasSequence();
    }

    /** The first revision of the policy's major sequence ("" where it has none). */
    public String getFirstInMajorSequence(Context context) throws matrix.util.MatrixException {
        return first(sequence("majorsequence"));
    }

    /** The first revision of the policy's minor sequence ("" where it has none). */
    public String getFirstInMinorSequence(Context context) throws matrix.util.MatrixException {
        return getFirstInMinorSequence();
    }

    /** Whether the policy has a minor revision sequence. */
    public boolean hasMinorSequence(Context context) throws matrix.util.MatrixException {
        return !sequence("minorsequence").isEmpty();
    }

    /** The policy's revision sequence (its major one, comma-separated; "" where it has none). */
    public String getSequence(Context context) throws matrix.util.MatrixException {
        return sequence("majorsequence");
    }

    /** Whether the policy has a revision sequence (its major one). */
    public boolean hasSequence() throws matrix.util.MatrixException {
        return !sequence("majorsequence").isEmpty();
    }

    /** The first revision of the policy's sequence (its major one; "" where it has none). */
    public String getFirstInSequence(Context context) throws matrix.util.MatrixException {
        return getFirstInSequence();
    }

    /** The first revision of the policy's sequence (its major one; "" where it has none). */
    public String getFirstInSequence() throws matrix.util.MatrixException {
        return first(sequence("majorsequence"));
    }
}
