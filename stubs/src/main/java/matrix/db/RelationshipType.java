/* Stand-in for the PLM platform's RelationshipType: the name of a connection type. */
package matrix.db;

public class RelationshipType {

    private final String name;

    public RelationshipType(String name) {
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
