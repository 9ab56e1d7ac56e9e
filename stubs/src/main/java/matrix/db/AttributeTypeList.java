/* Stand-in for the PLM platform's AttributeTypeList: a list of attribute types. */
package matrix.db;

import java.util.ArrayList;

public class AttributeTypeList extends ArrayList<AttributeType> {

    /** The names of the attribute types, in order. */
    public matrix.util.StringList getNames() {
        matrix.util.StringList names = new matrix.util.StringList();
        for (AttributeType type : this) {
            names.add(type.getName());
        }
        return names;
    }
}
