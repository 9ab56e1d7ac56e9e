/* Stand-in for the PLM platform's iterator of a list of attributes: next() steps to the next attribute, obj() gives it. */
package matrix.db;

public class AttributeItr {

    private final AttributeList attributes;
    private int index = -1;

    public AttributeItr(AttributeList attributes) {
        this.attributes = attributes;
    }

    public boolean next() {
        return ++index < attributes.size();
    }

    public Attribute obj() {
        return attributes.get(index);
    }
}
