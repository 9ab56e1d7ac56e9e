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

    /** The value (in this unit) in the dimension's base unit; the store's schema holds no dimensions, so no factor: refused. */
    public String normalize(String value) throws matrix.util.MatrixException {
        throw new matrix.util.MatrixException("No conversion factor for unit '" + name + "'");
    }
}
