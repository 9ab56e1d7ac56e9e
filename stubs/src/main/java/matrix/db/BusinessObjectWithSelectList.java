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

    /** The first element (as the platform's vector); throws where the list is empty. */
    public BusinessObjectWithSelect firstElement() {
        if (isEmpty()) {
            throw new java.util.NoSuchElementException();
        }
        return get(0);
    }

    /** The element at the index (as the platform's vector). */
    public BusinessObjectWithSelect elementAt(int index) {
        return get(index);
    }
}
