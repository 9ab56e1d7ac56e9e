/* Stand-in for the PLM platform's BusinessInterfaceList: a list of interfaces. */
package matrix.db;

import java.util.ArrayList;

public class BusinessInterfaceList extends ArrayList<BusinessInterface> {

    public BusinessInterfaceList() {
        super();
    }

    public BusinessInterfaceList(int capacity) {
        super(capacity);
    }

    /** The interface of that name in the list; null where there is none. */
    public BusinessInterface find(String name) {
        for (BusinessInterface businessInterface : this) {
            if (businessInterface.getName().equals(name)) {
                return businessInterface;
            }
        }
        return null;
    }

    /** The interfaces of the list, one after the other. */
    public Iterable<BusinessInterface> getIterator() {
        return this;
    }

    /** The names of the interfaces, in order. */
    public String[] getNames() {
        return stream().map(BusinessInterface::getName).toArray(String[]::new);
    }
}
