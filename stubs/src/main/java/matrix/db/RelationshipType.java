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
}
