/*
 * Stand-in for the PLM platform's Query: finds business objects of the in-memory Store by type, name,
 * revision, owner and vault patterns (the type's sub-types too, unless setExpandType says not), and a where
 * expression of the forms Store.meets reads (others are refused).
 */
package matrix.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Query {

    private String type = "*";
    private String name = "*";
    private String revision = "*";
    private String owner = "*";
    private String vault = "*";
    private String where = "";
    private short limit;
    private boolean expandType = true;

    public Query() {
    }

    /** A query of that name (the platform can save it under the name; nothing is saved here). */
    public Query(String name) {
    }

    public void setBusinessObjectType(String type) {
        this.type = type;
    }

    public void setBusinessObjectName(String name) {
        this.name = name;
    }

    public void setBusinessObjectRevision(String revision) {
        this.revision = revision;
    }

    public void setOwnerPattern(String owner) {
        this.owner = owner;
    }

    public void setVaultPattern(String vault) {
        this.vault = vault;
    }

    public void setWhereExpression(String where) {
        this.where = where == null ? "" : where;
    }

    /** The where expression set. */
    public String getWhereExpression() {
        return where;
    }

    public QueryIterator getIterator(Context context, StringList selects, short pageSize) throws MatrixException {
        List<BusinessObjectWithSelect> rows = new ArrayList<>();
        Store store = Store.get();
        for (Store.Obj obj : store.find("*", name, revision, owner, vault)) {
            if (!ofType(store, obj)) {
                continue;
            }
            try {
                if (!store.meets(obj, where)) {
                    continue;
                }
            } catch (IllegalArgumentException e) {
                throw new MatrixException(e.getMessage());
            }
            if (limit > 0 && rows.size() >= limit) {
                break;
            }
            Map<String, String> data = new LinkedHashMap<>();
            Map<String, StringList> dataLists = new LinkedHashMap<>();
            for (String select : selects) {
                List<String> values = store.selectAll(obj, select);
                if (!values.isEmpty()) {
                    data.put(select, values.get(0));
                    dataLists.put(select, new StringList(values));
                }
            }
            BusinessObjectWithSelect row = new BusinessObjectWithSelect(obj.id, data, dataLists);
            row.asked.addAll(selects);
            rows.add(row);
        }
        return new QueryIterator(rows, pageSize);
    }

    public void open(Context context) throws MatrixException {
    }

    public void close(Context context) throws MatrixException {
    }

    /** Whether objects of the sub-types of the type (as the store's schema derives them) are found too; they are unless set off. */
    public void setExpandType(boolean expandType) {
        this.expandType = expandType;
    }

    /** Whether the object's type matches the type pattern, or (expanding) one of the types it derives from does. */
    private boolean ofType(Store store, Store.Obj obj) {
        if (Store.matches(type, obj.type)) {
            return true;
        }
        for (String kind = obj.type; expandType && kind != null && !kind.isEmpty(); kind = store.parentType(kind)) {
            if (Store.matches(type, kind)) {
                return true;
            }
        }
        return false;
    }

    /** The objects found, each with the values of the selects it has. */
    public BusinessObjectWithSelectList select(Context context, StringList selects) throws MatrixException {
        BusinessObjectWithSelectList found = new BusinessObjectWithSelectList();
        QueryIterator rows = getIterator(context, selects, (short) 0);
        while (rows.hasNext()) {
            found.add(rows.next());
        }
        rows.close();
        return found;
    }

    /** The most objects a find answers; 0 for no limit. */
    public void setObjectLimit(short limit) {
        this.limit = limit;
    }

    /** The same, the values of the multi-value selects kept whole too (every select's values are kept here). */
    public QueryIterator getIterator(Context context, StringList selects, short pageSize, StringList multiValueSelects)
            throws MatrixException {
        StringList all = new StringList(selects);
        for (String select : multiValueSelects == null ? new StringList() : multiValueSelects) {
            if (!all.contains(select)) {
                all.add(select);
            }
        }
        return getIterator(context, all, pageSize);
    }


    /** The same; the last flag asks the platform to keep its query cache, which the stand-in has none of. */
    public QueryIterator getIterator(Context context, StringList selects, short pageSize, StringList multiValueSelects,
            boolean useCache) throws MatrixException {
        return getIterator(context, selects, pageSize, multiValueSelects);
    }
    /** The objects found. */
    public BusinessObjectList evaluate(Context context) throws MatrixException {
        BusinessObjectList found = new BusinessObjectList();
        QueryIterator rows = getIterator(context, new StringList(), (short) 0);
        while (rows.hasNext()) {
            found.add(new BusinessObject(rows.next().getObjectId(context)));
        }
        return found;
    }
}
