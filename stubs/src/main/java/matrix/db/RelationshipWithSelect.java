/* Stand-in for the PLM platform's RelationshipWithSelect: one connection of a query's answer with the values of its selects, and (as on the platform) a handle on that connection. */
package matrix.db;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.StringList;

public class RelationshipWithSelect extends Relationship implements ObjectWithSelect {

    private static final Pattern ATTRIBUTE = Pattern.compile("attribute\\[(.+?)\\](\\.value)?");

    private final String id;
    private final Map<String, StringList> selectData = new LinkedHashMap<>();

    RelationshipWithSelect(String id) {
        super(id);
        this.id = id;
    }

    /** A row of no connection, with no select values. */
    public RelationshipWithSelect() {
        this((String) null);
    }

    /** The connection with the value of each select that the store answers: id, type, from/to ids, attributes, and the others Store.select reads. */
    static RelationshipWithSelect of(Store.Rel rel, StringList selects) {
        RelationshipWithSelect rws = new RelationshipWithSelect(rel.id);
        for (String select : selects) {
            String value;
            Matcher attribute = ATTRIBUTE.matcher(select);
            if (attribute.matches()) {
                value = rel.attributes.getOrDefault(attribute.group(1), "");
            } else if (select.equals("id")) {
                value = rel.id;
            } else if (select.equals("type")) {
                value = rel.type;
            } else if (select.equals("from.id")) {
                value = rel.from;
            } else if (select.equals("to.id")) {
                value = rel.to;
            } else {
                value = Store.get().select(rel, select); // physicalid, from./to. selects of the ends...
            }
            if (value != null) {
                rws.selectData.put(select, new StringList(value));
            }
        }
        return rws;
    }

    public String getName() {
        return id;
    }

    /** The (first) value of the select, or "" where the connection has none. */
    public String getSelectData(String select) {
        StringList values = selectData.get(select);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    public StringList getSelectDataList(String select) {
        return selectData.get(select);
    }

    public void close(Context context) throws matrix.util.MatrixException {
    }

    private BusinessObjectWithSelect target;
    private short level;

    /** An expansion's row: the connection reached at the level, with the object at its far end. */
    static RelationshipWithSelect expanded(Store.Rel rel, StringList selects, BusinessObjectWithSelect target, short level) {
        RelationshipWithSelect rws = of(rel, selects);
        rws.target = target;
        rws.level = level;
        return rws;
    }

    /** The object at the far end of the connection, in an expansion's answer. */
    public BusinessObjectWithSelect getTarget() {
        return target;
    }

    /** The level of the connection, in an expansion's answer. */
    public short getLevel() {
        return level;
    }


    /** The selects that have values, in the order they were asked. */
    public java.util.Vector<String> getSelectKeys() {
        return new java.util.Vector<>(selectData.keySet());
    }

    /** Their values, in the same order; the values of a select that has many are joined by the kernel's separator (BEL, \u0007). */
    public java.util.Vector<String> getSelectValues() {
        java.util.Vector<String> values = new java.util.Vector<>();
        for (StringList all : selectData.values()) {
            values.add(String.join("\u0007", all));
        }
        return values;
    }

    /** The connection's relationship (type). */
    public String getTypeName() {
        Store.Rel rel = Store.get().rel(id);
        return rel == null ? "" : rel.type;
    }

    /** The (first) value of the select of the object at the far end, in an expansion's answer; "" where it has none. */
    public String getTargetSelectData(String select) {
        return target == null ? "" : target.getSelectData(select);
    }

    /** The connection's attributes with their values (from the store); the flag changes nothing here. */
    public AttributeList getAttributes(Context context, boolean includeHidden) throws matrix.util.MatrixException {
        return new Relationship(id).getAttributes(context, includeHidden);
    }

    /** The named attributes of the connection with their values ("" where unset). */
    public AttributeList getAttributeValues(Context context, StringList attributes) throws matrix.util.MatrixException {
        Store.Rel rel = Store.get().rel(id);
        AttributeList values = new AttributeList();
        for (String attribute : attributes) {
            String value = rel == null ? null : rel.attributes.get(attribute);
            values.add(new Attribute(new AttributeType(attribute), value == null ? "" : value));
        }
        return values;
    }

    /** The same; the flag changes nothing here. */
    public AttributeList getAttributeValues(Context context, StringList attributes, boolean unused) throws matrix.util.MatrixException {
        return getAttributeValues(context, attributes);
    }


    /** Whether the user has the access of the mask on the connection (see Relationship.checkAccess). */
    public boolean checkAccess(Context context, short mask) throws matrix.util.MatrixException {
        return new Relationship(id).checkAccess(context, mask);
    }

    /** All values read, the first one of each select. */
    @Override
    public java.util.Map<String, String> getSelectData() {
        java.util.Map<String, String> values = new LinkedHashMap<>();
        selectData.forEach((select, list) -> values.put(select, list.isEmpty() ? "" : list.get(0)));
        return values;
    }
}
