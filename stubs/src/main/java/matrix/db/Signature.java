/* Stand-in for the PLM platform's signature of a state branch: its name and whether it is signed. */
package matrix.db;

public class Signature {

    private final String name;
    private boolean signed;

    public Signature(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSigned() {
        return signed;
    }
}
