/* Stand-in for the PLM platform's Relationship: a connection of the in-memory Store. */
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Relationship {

    protected String id;

    public Relationship(String id) {
        this.id = id;
    }

    /** The connections with these ids, each with the selects that the store answers; an unknown id gives no values. */
    public static RelationshipWithSelectList getSelectRelationshipData(Context context, String[] ids, StringList selects)
            throws MatrixException {
        RelationshipWithSelectList list = new RelationshipWithSelectList();
        for (String id : ids) {
            Store.Rel rel = Store.get().rel(id);
            list.add(rel == null ? new RelationshipWithSelect(id) : RelationshipWithSelect.of(rel, selects));
        }
        return list;
    }

    /** Deletes the connection from the store. */
    public void remove(Context context) throws MatrixException {
        Store.Rel rel = Store.get().rel(id);
        if (rel == null) {
            throw new MatrixException("No connection with id '" + id + "'");
        }
        Store.get().disconnect(rel.id, context.getUser());
    }
}
