/* Stand-in for the PLM platform's BusinessObjectList: a list of business objects. */
package matrix.db;

import java.util.ArrayList;

public class BusinessObjectList extends ArrayList<BusinessObject> {

    public BusinessObjectList() {
        super();
    }

    public void addElement(BusinessObject object) {
        add(object);
    }

    public BusinessObjectList(int capacity) {
        super(capacity);
    }

    public BusinessObject getElement(int index) {
        return get(index);
    }
}
