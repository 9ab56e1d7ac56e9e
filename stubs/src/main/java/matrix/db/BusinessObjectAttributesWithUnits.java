/* Stand-in for the PLM platform's BusinessObjectAttributesWithUnits: the attributes of one object, with their values and units. */
package matrix.db;

public class BusinessObjectAttributesWithUnits {

    private final AttributeWithUnitsList attributes;

    public BusinessObjectAttributesWithUnits(AttributeWithUnitsList attributes) {
        this.attributes = attributes;
    }

    public AttributeWithUnitsList getAttributesWithUnits() {
        return attributes;
    }
}
