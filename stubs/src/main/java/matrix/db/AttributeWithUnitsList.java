/* Stand-in for the PLM platform's AttributeWithUnitsList: a list of attributes with their units. */
package matrix.db;

import java.util.ArrayList;

public class AttributeWithUnitsList extends ArrayList<AttributeWithUnits> {

    public AttributeWithUnits getElement(int index) {
        return get(index);
    }
}
