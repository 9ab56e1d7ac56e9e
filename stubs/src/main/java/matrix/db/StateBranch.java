/* Stand-in for the PLM platform's branch of a state (a way out of it to another state), with the signatures it needs. */
package matrix.db;

public class StateBranch {

    private final SignatureList signatures = new SignatureList();

    public SignatureList getSignatures() {
        return signatures;
    }
}
