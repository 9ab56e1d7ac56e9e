/* Stand-in for the PLM platform's BusinessObjectWithSelectList: a list of BusinessObjectWithSelect. */
package matrix.db;

import java.util.ArrayList;

public class BusinessObjectWithSelectList extends ArrayList<BusinessObjectWithSelect> {

    public BusinessObjectWithSelectList() {
        super();
    }

    public BusinessObjectWithSelect getElement(int index) {
        return get(index);
    }
}
