/* Stand-in for the PLM platform's Dimension: a physical dimension (length, mass...) by its name. */
package matrix.db;

public class Dimension {

    private final String name;

    public Dimension(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The units of the dimension; the store's schema holds no dimensions, so there are none. */
    public UnitList getUnits(Context context, boolean unused) throws matrix.util.MatrixException {
        return new UnitList();
    }

    /** The dimension's default unit; the store's schema holds no dimensions, so none (null). */
    public Unit getDefaultUnit(Context context) throws matrix.util.MatrixException {
        return null;
    }

    /** The same. */
    public UnitList getUnits(Context context) throws matrix.util.MatrixException {
        return getUnits(context, false);
    }
}
