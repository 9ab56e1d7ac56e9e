/* Stand-in for the PLM platform's Unit: a unit of a dimension, by its name. */
package matrix.db;

public class Unit {

    private final String name;

    public Unit(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
