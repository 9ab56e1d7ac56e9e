/* Stand-in for the PLM platform's DomainRelationship: connection reads on the in-memory Store. */
package com.calnera.apps.domain;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

public class DomainRelationship extends matrix.db.Relationship {

    private String relationshipId;

    public DomainRelationship() {
        super(null);
    }

    public DomainRelationship(String relationshipId) {
        super(relationshipId);
        this.relationshipId = relationshipId;
    }

    /** Connects the two objects in the store by a connection of the type, from the first to the second. */
    public static DomainRelationship connect(Context context, DomainObject from, matrix.db.RelationshipType type,
            DomainObject to) throws FrameworkException {
        Store store = Store.get();
        for (DomainObject end : new DomainObject[] {from, to}) {
            if (store.object(end.getObjectId()) == null) {
                throw new FrameworkException("No business object with id '" + end.getObjectId() + "'");
            }
        }
        // the ends by their object ids (the handles may hold physical ids)
        return new DomainRelationship(store.connect(type.getName(), store.object(from.getObjectId()).id,
                store.object(to.getObjectId()).id).id);
    }

    /** The connection's id. */
    @Override
    public String toString() {
        return relationshipId;
    }

    /**
     * The selectables of each connection (by id or physical id), in the order of the ids, each as a StringList
     * of its values (history.xml: one per history entry of the connection).
     */
    public static MapList getInfo(Context context, String[] relationshipIds, StringList selects, Collection<String> multiValueSelects)
            throws FrameworkException {
        Store store = Store.get();
        MapList infos = new MapList();
        for (String relationshipId : relationshipIds) {
            Store.Rel rel = store.rel(relationshipId);
            if (rel == null) {
                throw new FrameworkException("No connection with id '" + relationshipId + "'");
            }
            Map<String, Object> info = new HashMap<>();
            for (String select : selects) {
                info.put(select, new StringList(store.selectAll(rel, select)));
            }
            infos.add(info);
        }
        return infos;
    }

    /**
     * Connects the object to each of the others by a connection of the type: the object on the from-end when
     * isFrom, else on the to-end. Answers each other object's id with the id of its new connection.
     */
    public static Map<String, String> connect(Context context, DomainObject object, matrix.db.RelationshipType type,
            boolean isFrom, String[] otherIds) throws FrameworkException {
        Map<String, String> connections = new java.util.LinkedHashMap<>();
        for (String otherId : otherIds) {
            DomainObject other = new DomainObject(otherId);
            DomainRelationship connection = isFrom ? connect(context, object, type, other) : connect(context, other, type, object);
            connections.put(otherId, connection.toString());
        }
        return connections;
    }

    /** Connects the object to each of the others by a connection of the type: from it where isFrom, else to it. */
    public static java.util.Map connect(Context context, DomainObject object, String type, boolean isFrom,
            String[] otherIds) throws FrameworkException {
        Store store = Store.get();
        if (store.object(object.getObjectId()) == null) {
            throw new FrameworkException("No business object with id '" + object.getObjectId() + "'");
        }
        Map<String, String> connections = new HashMap<>();
        for (String otherId : otherIds) {
            if (store.object(otherId) == null) {
                throw new FrameworkException("No business object with id '" + otherId + "'");
            }
            String objectEnd = store.object(object.getObjectId()).id; // object ids, not the physical ids the handles may hold
            String otherEnd = store.object(otherId).id;
            Store.Rel rel = isFrom ? store.connect(type, objectEnd, otherEnd) : store.connect(type, otherEnd, objectEnd);
            connections.put(otherId, rel.id);
        }
        return connections;
    }

    public static void disconnect(Context context, String[] relationshipIds) throws FrameworkException {
        Store store = Store.get();
        for (String relationshipId : relationshipIds) {
            if (store.rel(relationshipId) == null) {
                throw new FrameworkException("No connection with id '" + relationshipId + "'");
            }
            store.disconnect(store.rel(relationshipId).id); // by its id, where a physical id is given
        }
    }

    /** Removes the connections; the flag changes nothing in the store. */
    public static void disconnect(Context context, String[] relationshipIds, boolean flag) throws FrameworkException {
        disconnect(context, relationshipIds);
    }

    public static void disconnect(Context context, String relationshipId, boolean flag) throws FrameworkException {
        disconnect(context, new String[] {relationshipId});
    }

    public static DomainRelationship newInstance(Context context, String relationshipId) throws FrameworkException {
        return new DomainRelationship(relationshipId);
    }

    /** A connection object not yet set to a connection. */
    public static DomainRelationship newInstance(Context context) throws FrameworkException {
        return new DomainRelationship();
    }

    public void remove(Context context) throws FrameworkException {
        if (Store.get().rel(relationshipId) == null) {
            throw new FrameworkException("No connection with id '" + relationshipId + "'");
        }
        Store.get().disconnect(Store.get().rel(relationshipId).id);
    }

    public void setAttributeValue(Context context, String attribute, String value) throws FrameworkException {
        Store.Rel rel = Store.get().rel(relationshipId);
        if (rel == null) {
            throw new FrameworkException("No connection with id '" + relationshipId + "'");
        }
        rel.attributes.put(attribute, value);
        rel.modified = new java.util.Date();
    }

    public String getAttributeValue(Context context, String attribute) throws FrameworkException {
        Store.Rel rel = Store.get().rel(relationshipId);
        if (rel == null) {
            throw new FrameworkException("No connection with id '" + relationshipId + "'");
        }
        return rel.attributes.getOrDefault(attribute, "");
    }

    /** The same, the relationship given by its name. */
    public static DomainRelationship connect(Context context, DomainObject from, String relationship, DomainObject to)
            throws FrameworkException {
        return connect(context, from, new matrix.db.RelationshipType(relationship), to);
    }

    /** Moves the from-end of the connection to the object; the connection keeps its id, type, to-end and attributes. */
    public static void setFromObject(Context context, String relationshipId, DomainObject from) throws FrameworkException {
        Store store = Store.get();
        Store.Rel rel = store.rel(relationshipId);
        Store.Obj obj = store.object(from.getObjectId());
        if (rel == null || obj == null) {
            throw new FrameworkException("No connection '" + relationshipId + "' or object '" + from.getObjectId() + "'");
        }
        store.moveFrom(rel.id, obj.id);
    }

    public void setAttributeValues(Context context, Map<?, ?> attributes) throws FrameworkException {
        for (Map.Entry<?, ?> entry : attributes.entrySet()) {
            setAttributeValue(context, String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
    }

    public static String getAttributeSelect(String attribute) {
        return "attribute[" + attribute + "]";
    }

    /** Sets each attribute of the map on the connection with this id. */
    public static void setAttributeValues(Context context, String relationshipId, Map<?, ?> attributes) throws FrameworkException {
        new DomainRelationship(relationshipId).setAttributeValues(context, attributes);
    }

    /** Removes the connection with this id. */
    public static void disconnect(Context context, String relationshipId) throws FrameworkException {
        disconnect(context, new String[] {relationshipId});
    }

    /** Moves the to-end of the connection to the object; the connection keeps its id, type, from-end and attributes. */
    public static void setToObject(Context context, String relationshipId, DomainObject to) throws FrameworkException {
        Store store = Store.get();
        Store.Rel rel = store.rel(relationshipId);
        Store.Obj obj = store.object(to.getObjectId());
        if (rel == null || obj == null) {
            throw new FrameworkException("No connection '" + relationshipId + "' or object '" + to.getObjectId() + "'");
        }
        store.moveTo(rel.id, obj.id);
    }

    /** The attributes of the connection with their values. */
    public Map<String, String> getAttributeMap(Context context) throws FrameworkException {
        Store.Rel rel = Store.get().rel(relationshipId);
        if (rel == null) {
            throw new FrameworkException("No connection with id '" + relationshipId + "'");
        }
        return new HashMap<>(rel.attributes);
    }

    /** Connects the objects (by id) by a connection of the relationship, from the first to the second; the flag changes nothing here. */
    public static DomainRelationship connect(Context context, String fromId, String relationship, String toId, boolean unused)
            throws FrameworkException {
        return connect(context, new DomainObject(fromId), new matrix.db.RelationshipType(relationship), new DomainObject(toId));
    }

    /**
     * The selectables of each connection (by id or physical id), in the order of the ids: a select with one value
     * comes as that String, one with several (such as interface, one per interface) as a StringList of them; one
     * without a value is left out.
     */
    @SuppressWarnings("unchecked")
    public static MapList getInfo(Context context, String[] relationshipIds, StringList selects) throws FrameworkException {
        MapList infos = getInfo(context, relationshipIds, selects, null);
        for (Object info : infos) {
            Map<String, Object> values = (Map<String, Object>) info;
            values.values().removeIf(value -> ((StringList) value).isEmpty());
            values.replaceAll((select, value) -> ((StringList) value).size() == 1 ? ((StringList) value).get(0) : value);
        }
        return infos;
    }

    public static void setAttributeValue(Context context, String relationshipId, String attribute, String value)
            throws FrameworkException {
        new DomainRelationship(relationshipId).setAttributeValue(context, attribute, value);
    }

    /** The connection's relationship (its name); null where the connection does not exist. */
    public String getName() {
        Store.Rel rel = Store.get().rel(relationshipId);
        return rel == null ? null : rel.type;
    }

    /** The relationship of a folder to a link (URL) object. */
    public static final String RELATIONSHIP_LINK_URL = DomainConstants.RELATIONSHIP_LINK_URL;

    /** The same as connect(context, object, type, isFrom, otherIds); the last flag (the platform's trigger switch) changes nothing here. */
    public static java.util.Map connect(Context context, DomainObject object, String type, boolean isFrom, String[] otherIds,
            boolean unused) throws FrameworkException {
        return connect(context, object, type, isFrom, otherIds);
    }

    /** The connection's relationship (its type); null where the connection does not exist. */
    public String getTypeName() {
        return getName();
    }

    /** The values of the selects that the connection has, each as a StringList of its values (as on the platform). */
    public java.util.Hashtable getRelationshipData(Context context, StringList selects) throws FrameworkException {
        Store.Rel rel = Store.get().rel(relationshipId);
        if (rel == null) {
            throw new FrameworkException("No connection with id '" + relationshipId + "'");
        }
        java.util.Hashtable<String, StringList> data = new java.util.Hashtable<>();
        for (String select : selects) {
            String value = Store.get().select(rel, select);
            if (value != null) {
                data.put(select, new StringList(value));
            }
        }
        return data;
    }

    /** Adds the interface to the connection, as matrix.db.Relationship does. */
    @Override
    public void addBusinessInterface(Context context, matrix.db.BusinessInterface businessInterface) throws FrameworkException {
        try {
            super.addBusinessInterface(context, businessInterface);
        } catch (FrameworkException e) {
            throw e;
        } catch (matrix.util.MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The connection's physical id. */
    public String getPhysicalId(Context context) throws FrameworkException {
        Store.Rel rel = Store.get().rel(relationshipId);
        if (rel == null) {
            throw new FrameworkException("No connection with id '" + relationshipId + "'");
        }
        return rel.physicalId;
    }

    /** The interfaces on the connection. */
    public matrix.db.BusinessInterfaceList getBusinessInterfaces(Context context) throws FrameworkException {
        Store.Rel rel = Store.get().rel(relationshipId);
        if (rel == null) {
            throw new FrameworkException("No connection with id '" + relationshipId + "'");
        }
        matrix.db.BusinessInterfaceList interfaces = new matrix.db.BusinessInterfaceList();
        for (String name : rel.interfaces) {
            interfaces.add(new matrix.db.BusinessInterface(name, null));
        }
        return interfaces;
    }

    /** Removes the interface from the connection. */
    public void removeBusinessInterface(Context context, matrix.db.BusinessInterface businessInterface) throws FrameworkException {
        Store.Rel rel = Store.get().rel(relationshipId);
        if (rel == null) {
            throw new FrameworkException("No connection with id '" + relationshipId + "'");
        }
        synchronized (Store.get()) {
            rel.interfaces.remove(businessInterface.getName());
        }
    }

    /** The value of the attribute of the connection (by id). */
    public static String getAttributeValue(Context context, String relationshipId, String attribute) throws FrameworkException {
        return new DomainRelationship(relationshipId).getAttributeValue(context, attribute);
    }

    /** Opens the connection: the store needs no opening; it must exist. */
    public void open(Context context) throws FrameworkException {
        if (Store.get().rel(relationshipId) == null) {
            throw new FrameworkException("No connection with id '" + relationshipId + "'");
        }
    }

    public void close(Context context) throws FrameworkException {
    }

    /** The object at the from-end of the connection. */
    public matrix.db.BusinessObject getFrom() {
        Store.Rel rel = Store.get().rel(relationshipId);
        return rel == null ? null : new matrix.db.BusinessObject(rel.from);
    }

    /** The object at the to-end of the connection. */
    public matrix.db.BusinessObject getTo() {
        Store.Rel rel = Store.get().rel(relationshipId);
        return rel == null ? null : new matrix.db.BusinessObject(rel.to);
    }

    /** Changes the relationship (type) of the connection with this id. */
    public static void setType(Context context, String relationshipId, String relationship) throws FrameworkException {
        Store.Rel rel = Store.get().rel(relationshipId);
        if (rel == null) {
            throw new FrameworkException("No connection with id '" + relationshipId + "'");
        }
        Store.get().retype(rel.id, relationship);
    }

    /** Sets the attributes of the list on the connection. */
    public void setAttributes(Context context, matrix.db.AttributeList attributes) throws FrameworkException {
        for (matrix.db.Attribute attribute : attributes) {
            setAttributeValue(context, attribute.getName(), attribute.getValue());
        }
    }

    /** The attributes of the connection with their values; the flag (hidden ones too) changes nothing: the store hides none. */
    public Map getAttributeMap(Context context, boolean withHidden) throws FrameworkException {
        return getAttributeMap(context);
    }

    /** The connection's attribute with its value ("" where it has none). */
    public matrix.db.Attribute getAttributeValues(Context context, String attribute) throws FrameworkException {
        String value = getAttributeMap(context).get(attribute);
        return new matrix.db.Attribute(new matrix.db.AttributeType(attribute), value == null ? "" : value);
    }

    /** The attribute values of the connection of this id. */
    public static Map<String, String> getAttributeMap(Context context, String relationshipId) throws FrameworkException {
        return new DomainRelationship(relationshipId).getAttributeMap(context);
    }
}
