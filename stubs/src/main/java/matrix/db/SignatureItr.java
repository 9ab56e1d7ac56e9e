/* Stand-in for the PLM platform's iterator of a list of signatures: next() steps to the next signature, obj() gives it. */
package matrix.db;

public class SignatureItr {

    private final SignatureList signatures;
    private int index = -1;

    public SignatureItr(SignatureList signatures) {
        this.signatures = signatures;
    }

    public boolean next() {
        return ++index < signatures.size();
    }

    public Signature obj() {
        return signatures.get(index);
    }
}
