/* Stand-in for the PLM platform's RelationshipWithSelectItr: next() moves to the following element, obj() answers it. */
package matrix.db;

import java.util.Iterator;

public class RelationshipWithSelectItr {

    private final Iterator<RelationshipWithSelect> elements;
    private RelationshipWithSelect current;

    public RelationshipWithSelectItr(RelationshipWithSelectList list) {
        this.elements = list.iterator();
    }

    public boolean next() {
        current = elements.hasNext() ? elements.next() : null;
        return current != null;
    }

    public RelationshipWithSelect obj() {
        return current;
    }
}
