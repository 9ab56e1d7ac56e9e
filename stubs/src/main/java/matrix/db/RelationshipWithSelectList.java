/* Stand-in for the PLM platform's RelationshipWithSelectList: a list of RelationshipWithSelect. */
package matrix.db;

import java.util.ArrayList;

public class RelationshipWithSelectList extends ArrayList<RelationshipWithSelect> {

    public RelationshipWithSelectList() {
        super();
    }

    public RelationshipWithSelect getElement(int index) {
        return get(index);
    }

    public RelationshipWithSelect elementAt(int index) {
        return get(index);
    }

    /** The first connection; none: NoSuchElementException, as the platform's list (a Vector). */
    public RelationshipWithSelect firstElement() {
        if (isEmpty()) {
            throw new java.util.NoSuchElementException();
        }
        return get(0);
    }
}
