/* Stand-in for the PLM platform's BusinessObjectWithSelectItr: next() moves to the following element, obj() answers it. */
package matrix.db;

import java.util.Iterator;

public class BusinessObjectWithSelectItr {

    private final Iterator<BusinessObjectWithSelect> elements;
    private BusinessObjectWithSelect current;

    public BusinessObjectWithSelectItr(BusinessObjectWithSelectList list) {
        this.elements = list.iterator();
    }

    public boolean next() {
        current = elements.hasNext() ? elements.next() : null;
        return current != null;
    }

    public BusinessObjectWithSelect obj() {
        return current;
    }
}
