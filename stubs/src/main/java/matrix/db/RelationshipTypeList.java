/* Stand-in for the PLM platform's RelationshipTypeList: a list of connection types. */
package matrix.db;

import java.util.ArrayList;

public class RelationshipTypeList extends ArrayList<RelationshipType> {

    public RelationshipType elementAt(int index) {
        return get(index);
    }
}
