/* Stand-in for the PLM platform's AttributeList: a list of attributes with their values. */
package matrix.db;

import java.util.ArrayList;

public class AttributeList extends ArrayList<Attribute> {

    public AttributeList() {
        super();
    }

    public AttributeList(int capacity) {
        super(capacity);
    }

    public void addElement(Attribute attribute) {
        add(attribute);
    }

    /** The names of the attributes, in order. */
    public String[] getNames() {
        return stream().map(Attribute::getName).toArray(String[]::new);
    }

    /** A list of one attribute: that name with that value. */
    public static AttributeList create(String name, String value) {
        AttributeList list = new AttributeList();
        list.add(new Attribute(name, value));
        return list;
    }
}
