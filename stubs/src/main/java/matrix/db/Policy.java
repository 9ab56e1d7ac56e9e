/* Stand-in for the PLM platform's Policy: a lifecycle policy by name; toString gives the name. */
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

    /** The first revision of the policy's minor sequence: the store keeps no sequences, so none (""). */
    public String getFirstInMinorSequence() throws matrix.util.MatrixException {
        return "";
    }

    /** Whether the policy has a major revision sequence: the store keeps no sequences, so none. */
    public boolean hasMajorSequence(Context context) throws matrix.util.MatrixException {
        return false;
    }

    /** Whether the policy has a revision sequence: the store keeps no sequences, so none. */
    public boolean hasSequence(Context context) throws matrix.util.MatrixException {
        return false;
    }

    /** The first revision of the policy's major sequence: the store keeps no sequences, so none (""). */
    public String getFirstInMajorSequence(Context context) throws matrix.util.MatrixException {
        return "";
    }

    /** The first revision of the policy's minor sequence: the store keeps no sequences, so none (""). */
    public String getFirstInMinorSequence(Context context) throws matrix.util.MatrixException {
        return getFirstInMinorSequence();
    }

    /** Whether the policy has a minor revision sequence: the store keeps no sequences, so none. */
    public boolean hasMinorSequence(Context context) throws matrix.util.MatrixException {
        return false;
    }

    /** The policy's revision sequence (comma-separated): the store keeps no sequences, so none (""). */
    public String getSequence(Context context) throws matrix.util.MatrixException {
        return "";
    }

    /** Whether the policy has a revision sequence (of the policy opened): the store keeps no sequences, so none. */
    public boolean hasSequence() throws matrix.util.MatrixException {
        return false;
    }

    /** The first revision of the policy's sequence: the store keeps no sequences, so none (""). */
    public String getFirstInSequence(Context context) throws matrix.util.MatrixException {
        return "";
    }

    /** The first revision of the policy's sequence (of the policy opened): the store keeps no sequences, so none (""). */
    public String getFirstInSequence() throws matrix.util.MatrixException {
        return "";
    }
}
