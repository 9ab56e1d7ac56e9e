/* Stand-in for the PLM platform's RelationshipType: the name of a connection type. */
package matrix.db;

public class RelationshipType implements DerivableType {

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
    /** The types the connection may lead to; the store keeps no connection rules: none. */
    public BusinessTypeList getToTypes(Context context) throws matrix.util.MatrixException {
        return new BusinessTypeList();
    }

    /** The attributes the store's schema declares for the type (by full name OWNER.NAME). */
    public AttributeTypeList getAttributeTypes(Context context) throws matrix.util.MatrixException {
        AttributeTypeList types = new AttributeTypeList();
        Store.get().attributes().keySet().stream().filter(n -> n.startsWith(name + "."))
                .forEach(n -> types.add(new AttributeType(n)));
        return types;
    }

    public void open(Context context) throws matrix.util.MatrixException {
    }

    public void close(Context context) throws matrix.util.MatrixException {
    }

    /** The types the connection may lead to (with or without their sub types); the store keeps no connection rules: none. */
    public BusinessTypeList getToTypes(Context context, boolean withSubTypes) throws matrix.util.MatrixException {
        return getToTypes(context);
    }

    /** The types the connection may come from; the store keeps no connection rules: none. */
    public BusinessTypeList getFromTypes(Context context, boolean withSubTypes) throws matrix.util.MatrixException {
        return new BusinessTypeList();
    }


    /** What happens to the connection when its from object is revised; the store keeps no connection rules: 0 (nothing). */
    public short getFromUponRevision(Context context, boolean unused) throws matrix.util.MatrixException {
        return 0;
    }

    /** Whether the connection may lead to any type; the store keeps no connection rules, so it restricts none. */
    public boolean getToAllTypesAllowed(Context context, boolean unused) throws matrix.util.MatrixException {
        return true;
    }

    /** The connection types derived from this one; the store keeps no connection type hierarchy: none. */
    public RelationshipTypeList getChildren(Context context) throws matrix.util.MatrixException {
        return new RelationshipTypeList();
    }
}
