/* Stand-in for the PLM platform's BusinessInterface: an interface (a set of extra attributes) by its name. */
package matrix.db;

public class BusinessInterface {

    private final String name;

    public BusinessInterface(String name, Vault vault) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The attributes of the interface; the store's schema holds no attributes of interfaces, so there are none. */
    public AttributeTypeList getAttributeTypes(Context context) throws matrix.util.MatrixException {
        return new AttributeTypeList();
    }

    /** The interfaces derived directly from this one (the schema data's interface.NAME.parent, see Store.interfaceChildren). */
    public BusinessInterfaceList getChildren(Context context) throws matrix.util.MatrixException {
        BusinessInterfaceList children = new BusinessInterfaceList();
        for (String child : Store.get().interfaceChildren(name)) {
            children.add(new BusinessInterface(child, null));
        }
        return children;
    }

    /** Whether the interface may not be added to an object; the store's schema has no abstract interfaces. */
    public boolean isAbstract(Context context) throws matrix.util.MatrixException {
        return false;
    }

    /** Opens the interface for reading; nothing to open in the store. */
    public void open(Context context) throws matrix.util.MatrixException {
    }

    /** Closes the interface; nothing to close in the store. */
    public void close(Context context) throws matrix.util.MatrixException {
    }
}
