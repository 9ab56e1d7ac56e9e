/* Stand-in for the PLM platform's BusinessObjectWithSelect: the values of the selectables read from one object, and (as on the platform) a handle on that object. */
package matrix.db;

import java.util.LinkedHashMap;
import java.util.Map;

public class BusinessObjectWithSelect extends BusinessObject implements ObjectWithSelect {

    private final Map<String, String> data = new LinkedHashMap<>();
    private final Map<String, matrix.util.StringList> dataLists = new LinkedHashMap<>();
    /** The selects asked of the object (where it was read by them). */
    final java.util.Set<String> asked = new java.util.HashSet<>();

    public BusinessObjectWithSelect(Map<String, String> data) {
        this.data.putAll(data);
    }

    /** The object's values: one value a select, and all values of the selects that have many. */
    public BusinessObjectWithSelect(String objectId, Map<String, String> data, Map<String, matrix.util.StringList> dataLists) {
        this(data);
        this.objectId = objectId;
        this.dataLists.putAll(dataLists);
    }

    /** A copy of the object's values (and handle). */
    public BusinessObjectWithSelect(BusinessObjectWithSelect other) {
        this(other.objectId, other.data, other.dataLists);
        asked.addAll(other.asked);
    }

    @Override
    public String getObjectId(Context context) throws matrix.util.MatrixException {
        return objectId;
    }

    /** The value read for the selectable (the values of a select that has many joined by BEL, as the kernel answers them): "" where the object has none of a select asked, else null. */
    public String getSelectData(String selectable) {
        matrix.util.StringList all = dataLists.get(selectable);
        String value = all != null && all.size() > 1 ? String.join("\u0007", all) : data.get(selectable);
        return value == null && asked.contains(selectable) ? "" : value;
    }

    /** All values read, one a selectable (a copy). */
    public Map<String, String> getSelectData() {
        return new LinkedHashMap<>(data);
    }

    /** The values read for the selectable (the store keeps one value a select), or null where the object has none. */
    public matrix.util.StringList getSelectDataList(String selectable) {
        if (dataLists.containsKey(selectable)) {
            return dataLists.get(selectable);
        }
        String value = data.get(selectable);
        return value == null ? null : new matrix.util.StringList(value);
    }

    public void close(Context context) throws matrix.util.MatrixException {
    }


    /** The selects that have values, in the order they were asked. */
    public java.util.Vector<String> getSelectKeys() {
        return new java.util.Vector<>(data.keySet());
    }

    /** Their values, in the same order; the values of a select that has many are joined by the kernel's separator (BEL, \u0007). */
    public java.util.Vector<String> getSelectValues() {
        java.util.Vector<String> values = new java.util.Vector<>();
        for (String select : data.keySet()) {
            matrix.util.StringList all = dataLists.get(select);
            values.add(all != null && all.size() > 1 ? String.join("\u0007", all) : data.get(select));
        }
        return values;
    }

    /** As BusinessObject's (the platform's BusinessObjectWithSelect inherits it). */
    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, matrix.util.StringList selects)
            throws matrix.util.MatrixException {
        return BusinessObject.getSelectBusinessObjectData(context, ids, selects);
    }

    /** The connections that go from the object read. */
    public RelationshipList getFromRelationship(Context context) throws matrix.util.MatrixException {
        return new BusinessObject(objectId).getFromRelationship(context);
    }

    /** The connections that come to the object read. */
    public RelationshipList getToRelationship(Context context) throws matrix.util.MatrixException {
        return new BusinessObject(objectId).getToRelationship(context);
    }

    /** The values read, by selectable: each a list of its values. */
    @SuppressWarnings("rawtypes")
    public java.util.Hashtable getHashtable() {
        java.util.Hashtable<String, matrix.util.StringList> values = new java.util.Hashtable<>();
        data.forEach((select, value) -> values.put(select, dataLists.getOrDefault(select, new matrix.util.StringList(value))));
        return values;
    }

    /** The values read, as the platform's select holder (a copy of this answer). */
    public BusinessObjectWithSelect getSelectHolder() {
        return new BusinessObjectWithSelect(this);
    }
}
