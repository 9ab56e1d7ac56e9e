/* Stand-in for the PLM platform's BusinessObjectAttributes: the attributes of one object, with their values. */
package matrix.db;

public class BusinessObjectAttributes {

    private final AttributeList attributes;

    public BusinessObjectAttributes(AttributeList attributes) {
        this.attributes = attributes;
    }

    public AttributeList getAttributes() {
        return attributes;
    }
}
