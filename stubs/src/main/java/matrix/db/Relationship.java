/* Stand-in for the PLM platform's Relationship: a connection of the in-memory Store. */
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Relationship implements ErrorObject<Relationship> {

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


    /** The same; the flag changes nothing here. */
    public static RelationshipWithSelectList getSelectRelationshipData(Context context, String[] ids, StringList selects,
            boolean unused) throws MatrixException {
        return getSelectRelationshipData(context, ids, selects);
    }

    /** The same as the one taking an id array. */
    public static RelationshipWithSelectList getSelectRelationshipData(Context context, StringList ids, StringList selects)
            throws MatrixException {
        return getSelectRelationshipData(context, ids.toArray(new String[0]), selects);
    }

    /** The same as the one taking an id array. */
    public static RelationshipWithSelectList getSelectRelationshipData(Context context, StringList ids, StringList selects,
            boolean unused) throws MatrixException {
        return getSelectRelationshipData(context, ids.toArray(new String[0]), selects);
    }

    /** Sets the attributes of the connection. */
    public void setAttributes(Context context, AttributeList attributes) throws MatrixException {
        Store.Rel rel = Store.get().rel(id);
        if (rel == null) {
            throw new MatrixException("No connection with id '" + id + "'");
        }
        for (Attribute attribute : attributes) {
            rel.attributes.put(attribute.getName(), attribute.getValue());
        }
        rel.modified = new java.util.Date();
    }

    /** The stored connection behind this handle; throws, as the kernel's error #1500572, where there is none. */
    private Store.Rel stored() throws MatrixException {
        Store.Rel rel = Store.get().rel(id);
        if (rel == null) {
            throw new MatrixException("System Error: #1500572: No connection with id '" + id + "'");
        }
        return rel;
    }

    /** The object at the to-end; null where the connection does not exist. */
    public BusinessObject getTo() {
        Store.Rel rel = Store.get().rel(id);
        return rel == null ? null : new BusinessObject(rel.to);
    }

    /** The connection's relationship; null where the connection does not exist. */
    public String getTypeName() {
        Store.Rel rel = Store.get().rel(id);
        return rel == null ? null : rel.type;
    }

    /** The attribute of the connection with its value ("" where it has none). */
    public Attribute getAttributeValues(Context context, String attribute) throws MatrixException {
        String value = stored().attributes.get(attribute);
        return new Attribute(new AttributeType(attribute), value == null ? "" : value);
    }

    /** Whether the stamp is the connection's current one; throws where the connection does not exist. The store keeps no change stamps of connections, so any stamp is current. */
    public static boolean checkCEStamp(Context context, String id, String stamp) throws MatrixException {
        new Relationship(id).stored();
        return true;
    }

    /** The connection's relationship; null where the connection does not exist. */
    public RelationshipType getRelationshipType() {
        String type = getTypeName();
        return type == null ? null : new RelationshipType(type);
    }

    /** Whether the connection is in the store. */
    public boolean exists(Context context) throws MatrixException {
        return Store.get().rel(id) != null;
    }

    /** Whether the connection of that id is in the store. */
    public static boolean exists(Context context, String relId) throws MatrixException {
        return new Relationship(relId).exists(context);
    }

    /** The connection's id. */
    public String getName() {
        return id;
    }

    /** The (first) value of one select of the connection; "" where the store has none. */
    public String select(Context context, String select) throws MatrixException {
        String value = Store.get().select(stored(), select);
        return value == null ? "" : value;
    }

    /** The values of the selects of the connection (see RelationshipWithSelect). */
    public RelationshipWithSelect select(Context context, StringList selects, boolean unused) throws MatrixException {
        return RelationshipWithSelect.of(stored(), selects);
    }

    /** Whether the user has the access of the mask on the connection: the stand-in grants it; an unknown connection throws. */
    public boolean checkAccess(Context context, short mask) throws MatrixException {
        stored();
        return true;
    }

    /** The connection's physical id. */
    public String getPhysicalId(Context context) throws MatrixException {
        return stored().physicalId;
    }

    /** The interfaces the connection has in the store. */
    public BusinessInterfaceList getBusinessInterfaces(Context context) throws MatrixException {
        BusinessInterfaceList list = new BusinessInterfaceList();
        for (String name : stored().interfaces) {
            list.add(new BusinessInterface(name, null));
        }
        return list;
    }

    /** Adds the interface to the connection in the store; the interface must exist in the store's schema. */
    public void addBusinessInterface(Context context, BusinessInterface businessInterface) throws MatrixException {
        Store.Rel rel = stored();
        Store store = Store.get();
        synchronized (store) {
            if (!store.hasInterface(businessInterface.getName())) {
                throw new MatrixException("Interface '" + businessInterface.getName() + "' does not exist");
            }
            if (!rel.interfaces.contains(businessInterface.getName())) {
                rel.interfaces.add(businessInterface.getName());
            }
        }
    }

    /** The connection's attributes with their values; the flag (hidden ones too) changes nothing here. */
    /** The attributes of the connection with their values (hidden ones left out). */
    public AttributeList getAttributes(Context context) throws MatrixException {
        return getAttributes(context, false);
    }

    public AttributeList getAttributes(Context context, boolean includeHidden) throws MatrixException {
        AttributeList list = new AttributeList();
        stored().attributes.forEach((name, value) -> list.add(new Attribute(name, value)));
        return list;
    }

    /** The same as setAttributes. */
    public void setAttributeValues(Context context, AttributeList attributes) throws MatrixException {
        setAttributes(context, attributes);
    }

    /** Opens the connection: fails where it does not exist in the store. */
    public void open(Context context) throws MatrixException {
        stored();
    }


    /** Locks the connection for the rest of the transaction; the stand-in's writes are not concurrent, so it only checks the connection exists. */
    public void lockForUpdate(Context context) throws MatrixException {
        stored();
    }

    /** Saves the connection's changes: the stand-in writes to the store at once; an unknown connection throws. */
    public void update(Context context) throws MatrixException {
        stored();
    }

    /** Whether the connection is open: the stand-in keeps no open/closed state, so a handle is never open before open() is called. */
    public boolean isOpen() {
        // False even after open(); the platform reports an opened handle as open until it is
        // closed.
        return false;
    }

    /** Closes the connection: nothing to release here. */
    public void close(Context context) throws MatrixException {
    }

    /** The object at the from-end; null where the connection does not exist. */
    public BusinessObject getFrom() {
        Store.Rel rel = Store.get().rel(id);
        return rel == null ? null : new BusinessObject(rel.from);
    }

    /** Adds a path of that type and those elements (and attributes) to the connection; answers the path's id. */
    public String addPath(Context context, String pathType, Path.Element[] elements, AttributeList attributes,
            BusinessInterfaceList interfaces) throws MatrixException {
        Store.PathEntry path = Store.get().addPath(stored().id, pathType, elements);
        for (Attribute attribute : attributes == null ? new AttributeList() : attributes) {
            path.attributes.put(attribute.getName(), attribute.getValue());
        }
        return path.id;
    }

    /** The attributes of the connection with those names, with their values ("" where it has none). */
    public AttributeList getAttributeValues(Context context, StringList attributes) throws MatrixException {
        Store.Rel rel = stored();
        AttributeList list = new AttributeList();
        for (String attribute : attributes) {
            String value = rel.attributes.get(attribute);
            list.add(new Attribute(new AttributeType(attribute), value == null ? "" : value));
        }
        return list;
    }

    /** The value of the select (the flag changes nothing here). */
    public String select(Context context, String select, boolean unused) throws MatrixException {
        return select(context, select);
    }

    /** The connection's origin (the object its "from" end was connected from): its from end. */
    public BusinessObject getOrigin() {
        return getFrom();
    }

    /** The connection's tip: its to end. */
    public BusinessObject getTip() {
        return getTo();
    }

    /** The interfaces of the connection (the flag, whether to read inherited ones, changes nothing here). */
    public BusinessInterfaceList getBusinessInterfaces(Context context, boolean unused) throws MatrixException {
        return getBusinessInterfaces(context);
    }

    /** Sets the connection's ownership: the store keeps no ownership on connections. */
    public void setOwnership(Context context, boolean owner, boolean organization, boolean project, String ownerValue,
            String organizationValue, String projectValue) throws MatrixException {
        if (Store.get().rel(id) == null) {
            throw new MatrixException("No connection with id '" + id + "'");
        }
    }

    /** Deletes all the connection's paths. */
    public void deleteAllPaths(Context context) throws MatrixException {
        Store.Rel rel = Store.get().rel(id);
        if (rel != null) {
            Store.get().paths(rel.id, "*").forEach(path -> Store.get().removePath(path.id));
        }
    }

    /** Adds a path of the params' type and elements to the connection; answers the path's id. */
    public String addPath(Context context, AddPathParams params) throws MatrixException {
        return Store.get().addPath(stored().id, params.getPathType(), params.getPathElements()).id;
    }

    /** Sets the connection's update stamp: the store keeps none apart from its history. */
    public void setUpdateStamp(Context context, String updateStamp) throws MatrixException {
    }
}
