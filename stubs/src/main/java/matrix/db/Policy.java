/* Stand-in for the PLM platform's Policy: a lifecycle policy by name; toString gives the name. */
package matrix.db;

public class Policy {

    private final String name;

    public Policy(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
