/* Stand-in for the PLM platform's DomainObject: business-object reads, writes and finds on the in-memory Store. */
package com.calnera.apps.domain;

import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DomainObject extends BusinessObject implements DomainConstants {

    public DomainObject() {
        super();
    }

    public DomainObject(String objectId) {
        super(objectId);
    }

    public DomainObject(BusinessObject object) {
        super(object);
    }

    /**
     * A handle on the object, of the bean class of its type (a Route for a route); given the name of such a type
     * instead of an id, an empty bean of that class, as the platform's newInstance.
     */
    public static DomainObject newInstance(Context context, String objectId) throws FrameworkException {
        Store.Obj obj = Store.get().object(objectId);
        String type = obj != null ? obj.type : objectId;
        if (TYPE_ROUTE.equals(type)) {
            return new com.calnera.apps.common.Route(obj != null ? objectId : (String) null);
        }
        return newInstance(context, objectId, null);
    }

    public void lockForUpdate(Context context) throws FrameworkException {
        try {
            lock(context);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    @Override
    public void setAttributeValue(Context context, String attribute, String value) throws FrameworkException {
        try {
            super.setAttributeValue(context, attribute, value);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    public String getInfo(Context context, String select) throws FrameworkException {
        try {
            return Store.get().select(stored(), select);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /**
     * Objects of the store that match the patterns and meet the where clause (of the forms Store.meets reads;
     * any other clause throws), each as a map of the selects that it has.
     */
    public static MapList findObjects(Context context, String type, String name, String revision, String owner,
            String vault, String where, boolean expandType, StringList selects) throws FrameworkException {
        MapList found = new MapList();
        Store store = Store.get();
        // expandType is not read here, so what Store.find returns decides whether objects of
        // derived types come back. On the platform, the flag decides whether objects of types
        // derived from the type pattern are found.
        for (Store.Obj obj : store.find(type, name, revision, owner, vault)) {
            try {
                if (!store.meets(obj, where)) {
                    continue;
                }
            } catch (IllegalArgumentException e) {
                throw new FrameworkException(e.getMessage(), e);
            }
            Map<String, String> row = new HashMap<>();
            for (String select : selects == null ? new StringList() : selects) {
                String value = store.select(obj, select);
                if (value != null) {
                    row.put(select, value);
                }
            }
            found.add(row);
        }
        return found;
    }

    /** Objects of the type pattern in the vault pattern, each as a map of the selects that it has. */
    public static MapList findObjects(Context context, String type, String vault, String where, StringList selects)
            throws FrameworkException {
        return findObjects(context, type, null, null, null, vault, where, true, selects);
    }

    /** Whether the object's type is the given type or derives from it in the store's schema. */
    public boolean isKindOf(Context context, String type) throws FrameworkException {
        try {
            for (String kind = stored().type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
                if (kind.equals(type)) {
                    return true;
                }
            }
            return false;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The values of the selects that the object has; those of MULTI_VALUE_LIST and the file ones (format.file.*) as a StringList of all their values. */
    @SuppressWarnings("rawtypes")
    public Map getInfo(Context context, StringList selects) throws FrameworkException {
        if (selects.stream().anyMatch(select -> MULTI_VALUE_LIST.contains(select) || select.startsWith("format.file."))) {
            StringList multiValueSelects = new StringList(MULTI_VALUE_LIST);
            selects.stream().filter(select -> select.startsWith("format.file.")).forEach(multiValueSelects::add);
            return getInfo(context, selects, multiValueSelects);
        }
        try {
            Store.Obj obj = stored();
            Map<String, String> row = new HashMap<>();
            for (String select : selects) {
                String value = Store.get().select(obj, select);
                if (value != null) {
                    row.put(select, value);
                }
            }
            return row;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    public String getAttributeValue(Context context, String attribute) throws FrameworkException {
        return getInfo(context, "attribute[" + attribute + "]");
    }

    public static MapList findObjects(Context context, String type, String name, String revision, String owner,
            String vault, String where, String queryName, boolean expandType, StringList selects, short limit)
            throws FrameworkException {
        MapList found = findObjects(context, type, name, revision, owner, vault, where, expandType, selects);
        while (limit > 0 && found.size() > limit) {
            found.remove(found.size() - 1);
        }
        return found;
    }

    /**
     * The objects connected to this one by connections of the type pattern (getTo: where this object is the
     * to-end; getFrom: the from-end), down to recurseToLevel (0: all levels), each as a map of its selects, the
     * connection's selects and its "level". The object where clause is one of the forms Store.meets evaluates;
     * a relationship where clause is not evaluated.
     */
    public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern,
            StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
            short recurseToLevel, String objectWhere, String relationshipWhere, int limit,
            matrix.util.Pattern includeType, matrix.util.Pattern includeRelationship, Map includeMap)
            throws FrameworkException {
        // includeType, includeRelationship and includeMap are not read in this stub, so every
        // object the expansion reaches comes back. The platform returns only the objects and
        // connections that match the include patterns.
        if (relationshipWhere != null && !relationshipWhere.trim().isEmpty()) {
            throw new FrameworkException("The stand-in store evaluates no relationship where clause");
        }
        MapList found = new MapList();
        String id;
        try {
            id = stored().id; // the handle may hold the physical id
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
        java.util.Set<String> seen = new java.util.HashSet<>();
        seen.add(id);
        try {
            expand(id, 1, relationshipPattern, typePattern, objectWhere, objectSelects, relationshipSelects, getTo, getFrom,
                    recurseToLevel, limit, seen, found);
        } catch (IllegalArgumentException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
        return found;
    }

    /** Whether the type, or one that it derives from in the store's schema, matches the type pattern (as an expand finds). */
    private static boolean isKindOf(Store store, String typePattern, String type) {
        if (Store.matches(typePattern, type)) {
            return true;
        }
        for (String kind = store.parentType(type); !kind.isEmpty(); kind = store.parentType(kind)) {
            if (Store.matches(typePattern, kind)) {
                return true;
            }
        }
        return false;
    }

    private static void expand(String objectId, int level, String relationshipPattern, String typePattern,
            String objectWhere, StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
            short recurseToLevel, int limit, java.util.Set<String> seen, MapList found) {
        Store store = Store.get();
        java.util.List<Store.Rel> rels = new java.util.ArrayList<>();
        if (getFrom) {
            rels.addAll(store.rels(objectId, relationshipPattern, true));
        }
        if (getTo) {
            rels.addAll(store.rels(objectId, relationshipPattern, false));
        }
        // An object comes once per connection from this one (as on the platform); one reached before, higher
        // up or through another object, comes no more, so that cycles end.
        java.util.Set<String> reachedHere = new java.util.HashSet<>();
        for (Store.Rel rel : rels) {
            if (limit > 0 && found.size() >= limit) {
                return;
            }
            String otherId = rel.from.equals(objectId) ? rel.to : rel.from;
            Store.Obj other = store.object(otherId);
            if (other == null || !isKindOf(store, typePattern, other.type) || !store.meets(other, objectWhere)) {
                continue;
            }
            boolean first = seen.add(otherId);
            if (!first && !reachedHere.contains(otherId)) {
                continue;
            }
            reachedHere.add(otherId);
            Map<String, Object> row = new HashMap<>();
            if (objectSelects != null) {
                for (String select : objectSelects) {
                    if (select.equals("attribute.value")) {
                        // every attribute of the object, each under its own attribute[NAME].value
                        other.attributes.forEach((name, each) -> row.put("attribute[" + name + "].value", each));
                        continue;
                    }
                    // one value as a String, several (to[REL].from.id: one per connection) as a StringList
                    java.util.List<String> values = store.selectAll(other, select);
                    String value = store.select(other, select);
                    if (values.size() > 1) {
                        row.put(select, new StringList(values));
                    } else if (value != null) {
                        row.put(select, value);
                    }
                }
            }
            if (relationshipSelects != null) {
                for (String select : relationshipSelects) {
                    if (select.equals("id[connection]") || select.equals("id")) {
                        row.put(select, rel.id);
                    } else if (select.equals("type")) {
                        row.put(select, rel.type);
                    } else if (select.startsWith("attribute[") && select.endsWith("]")) {
                        row.put(select, rel.attributes.getOrDefault(select.substring(10, select.length() - 1), ""));
                    } else if (select.equals("attribute")) {
                        // the names of the connection's attributes; attribute.S gives S of each, as attribute[NAME].S
                        row.put(select, new StringList(new java.util.ArrayList<>(rel.attributes.keySet())));
                    } else if (select.startsWith("attribute.")) {
                        for (String name : rel.attributes.keySet()) {
                            String each = "attribute[" + name + "]" + select.substring(9);
                            row.put(each, store.select(rel, each));
                        }
                    } else {
                        // one value as a String, several (interface: one per interface) as a StringList
                        java.util.List<String> values = store.selectAll(rel, select);
                        if (values.size() == 1) {
                            row.put(select, values.get(0));
                        } else if (values.size() > 1) {
                            row.put(select, new StringList(values));
                        }
                    }
                }
            }
            row.put("relationship", rel.type);
            row.put("level", String.valueOf(level));
            found.add(row);
            if (first && (recurseToLevel == 0 || level < recurseToLevel)) {
                expand(otherId, level + 1, relationshipPattern, typePattern, objectWhere, objectSelects, relationshipSelects, getTo,
                        getFrom, recurseToLevel, limit, seen, found);
            }
        }
    }

    /**
     * The selectables of each object (by id or physical id), in the order of the ids: a selectable named in
     * multiValueSelects comes as a StringList of all its values (history.xml: one per history entry), any
     * other as one String. An id that is no object's fails as the kernel's error #1500572.
     */
    public static MapList getInfo(Context context, String[] objectIds, StringList selects, java.util.Collection<String> multiValueSelects)
            throws FrameworkException {
        Store store = Store.get();
        MapList infos = new MapList();
        for (String objectId : objectIds) {
            Store.Obj obj = store.object(objectId);
            if (obj == null) {
                // as the kernel's failure, with its code of an object that does not exist
                throw new FrameworkException("System Error: #1500572: No business object with id '" + objectId + "'");
            }
            Map<String, Object> info = new HashMap<>();
            for (String select : selects) {
                if (select.equals("attribute[].value") || select.equals("attribute.value")) {
                    // every attribute of the object, each under its own attribute[NAME].value
                    obj.attributes.forEach((name, value) -> info.put("attribute[" + name + "].value", value));
                } else if (multiValueSelects != null && multiValueSelects.contains(select)) {
                    info.put(select, new StringList(store.selectAll(obj, select)));
                } else {
                    String value = store.select(obj, select);
                    if (value != null) {
                        info.put(select, value);
                    }
                }
            }
            infos.add(info);
        }
        return infos;
    }

    public static DomainObject newInstance(Context context) throws FrameworkException {
        return new DomainObject();
    }

    /** Creates the object (as below) with these attribute values. */
    public void createObject(Context context, String type, String name, String revision, String policy, String vault,
            Map<?, ?> attributes) throws FrameworkException {
        createObject(context, type, name, revision, policy, vault);
        if (attributes != null) {
            setAttributeValues(context, attributes);
        }
    }

    /** Creates the object in the store, owned by the context's user, and makes this the handle on it. */
    public void createObject(Context context, String type, String name, String revision, String policy, String vault)
            throws FrameworkException {
        objectId = Store.get().create(type, name, revision, policy, vault, context.getUser()).id;
    }

    public void setOwner(Context context, String owner) throws FrameworkException {
        try {
            stored().owner = owner;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    public String getObjectId(Context context) throws FrameworkException {
        return getObjectId();
    }

    public static String getAttributeSelect(String attribute) {
        return "attribute[" + attribute + "]";
    }

    public void deleteObject(Context context) throws FrameworkException {
        try {
            Store.get().delete(stored().id);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    public static MapList getInfo(Context context, String[] objectIds, StringList selects) throws FrameworkException {
        return getInfo(context, objectIds, selects, null);
    }

    public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern,
            StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
            short recurseToLevel, String objectWhere, String relationshipWhere, int limit) throws FrameworkException {
        return getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects, getTo,
                getFrom, recurseToLevel, objectWhere, relationshipWhere, limit, null, null, null);
    }

    /** A handle on the object, of the bean class of its type where the store holds it (see newInstance(context, typeOrId, application)). */
    public static DomainObject newInstance(Context context, BusinessObject object) throws FrameworkException {
        String id = object.getObjectId();
        return id != null && Store.get().object(id) != null ? newInstance(context, id, null) : new DomainObject(object);
    }

    public String getId(Context context) throws FrameworkException {
        return getObjectId();
    }

    public String getId() {
        return getObjectId();
    }

    public void setDescription(Context context, String description) throws FrameworkException {
        try {
            stored().description = description;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    public static void deleteObjects(Context context, String[] objectIds) throws FrameworkException {
        for (String objectId : objectIds) {
            new DomainObject(objectId).deleteObject(context);
        }
    }

    /**
     * Creates the object, makes this the handle on it and connects it to the other object by a connection of the
     * relationship: the other object on the from-end when isFrom (a parent connected to its new child, as the
     * callers read it back), else the new object; answers the connection.
     */
    public DomainRelationship createAndConnect(Context context, String type, String name, String revision, String policy,
            String vault, String relationship, DomainObject other, boolean isFrom) throws FrameworkException {
        createObject(context, type, name, revision, policy, vault);
        if (isFrom) {
            return DomainRelationship.connect(context, other, new matrix.db.RelationshipType(relationship), this);
        }
        return DomainRelationship.connect(context, this, new matrix.db.RelationshipType(relationship), other);
    }

    public matrix.db.Policy getPolicy(Context context) throws FrameworkException {
        return new matrix.db.Policy(getInfo(context, "policy"));
    }

    public void setId(String objectId) {
        this.objectId = objectId;
    }

    /** Sets each attribute of the map (name to value; a list: the values of a multi-valued attribute, as matrix.db.Attribute keeps them) on the object. */
    public void setAttributeValues(Context context, Map<?, ?> attributes) throws FrameworkException {
        for (Map.Entry<?, ?> attribute : attributes.entrySet()) {
            Object value = attribute.getValue();
            setAttributeValue(context, String.valueOf(attribute.getKey()), value instanceof java.util.List
                    ? ((java.util.List<?>) value).stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(matrix.db.Attribute.VALUE_SEPARATOR))
                    : String.valueOf(value));
        }
    }

    public DomainObject(com.calnera.apps.domain.util.DecoratedOid oid) {
        super(oid.getOid());
    }

    /** The first object connected to this one by a connection of the relationship (this object on the from-end when isFrom), with its selects and the connection's, or null where there is none. */
    public Map getRelatedObject(Context context, String relationship, boolean isFrom, StringList objectSelects,
            StringList relationshipSelects) throws FrameworkException {
        MapList related = getRelatedObjects(context, relationship, "*", objectSelects == null ? new StringList() : objectSelects,
                relationshipSelects, !isFrom, isFrom, (short) 1, null, null, 1);
        return related.isEmpty() ? null : (Map) related.get(0);
    }

    /** Makes the object the only one connected to this one by the relationship (null: none). */
    public void setRelatedObject(Context context, String relationship, boolean isFrom, String objectId)
            throws FrameworkException {
        String id;
        try {
            id = stored().id;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
        Store store = Store.get();
        for (Store.Rel rel : store.rels(id, relationship, isFrom)) {
            store.disconnect(rel.id);
        }
        if (objectId != null && !objectId.isEmpty()) {
            DomainObject other = new DomainObject(objectId);
            matrix.db.RelationshipType type = new matrix.db.RelationshipType(relationship);
            if (isFrom) {
                DomainRelationship.connect(context, this, type, other);
            } else {
                DomainRelationship.connect(context, other, type, this);
            }
        }
    }

    /** Whether a connection of the relationship pattern has this object on its from-end (isFrom) or to-end. */
    public boolean hasRelatedObjects(Context context, String relationshipPattern, boolean isFrom) throws FrameworkException {
        try {
            return !Store.get().rels(stored().id, relationshipPattern, isFrom).isEmpty();
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /**
     * Sets the object's state directly, without the checks of a promotion, and records it in its history (event
     * modifyState, the state reached); 0 when set. A state that the object's policy does not have is refused (a policy
     * whose states the store does not hold, see Store.policyStates, takes any).
     */
    public int setState(Context context, String state) throws FrameworkException {
        try {
            Store.Obj obj = stored();
            synchronized (Store.get()) {
                java.util.List<String> states = Store.get().policyStates(obj.policy);
                if (!states.isEmpty() && !states.contains(state)) {
                    throw new MatrixException("Business object '" + obj.type + "' '" + obj.name + "' '" + obj.revision
                            + "' cannot be set to state '" + state + "': policy '" + obj.policy + "' has no such state");
                }
                obj.state = state;
                obj.modified = new java.util.Date();
                Store.get().record(obj.id, context.getUser(), "modifyState");
            }
            return 0;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /**
     * Puts the other object in this object's revision sequence, after this one (see Store.revisions): it is the next
     * revision of its last one. Refused where the other object is this one or a revision before it.
     */
    public void revise(Context context, BusinessObject next, boolean copyFiles) throws FrameworkException {
        try {
            Store.Obj obj = stored();
            Store.Obj revision = Store.get().object(next.getObjectId(context));
            synchronized (Store.get()) {
                java.util.List<Store.Obj> revisions = Store.get().revisions(obj);
                if (revision == null || revisions.indexOf(revision) >= 0 && revisions.indexOf(revision) <= revisions.indexOf(obj)) {
                    throw new MatrixException("'" + next.getObjectId() + "' cannot follow '" + obj.id + "' in its revision sequence");
                }
                revision.revisionOf = obj.id;
                Store.get().record(obj.id, context.getUser(), "revise", "revision", revision.revision);
            }
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /**
     * The same expansion with the platform's paging and filter arguments; the store needs no paging. Under a filter
     * expression a connection without effectivity (no Effectivity Expression) is kept, as the platform keeps it
     * under any filter; the store evaluates no effectivity expression, so one with an expression fails.
     */
    public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern,
            StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
            short recurseToLevel, String objectWhere, String relationshipWhere, short limit, boolean checkHidden,
            boolean preventDuplicates, short pageSize, matrix.util.Pattern includeType,
            matrix.util.Pattern includeRelationship, Map includeMap, String relKeyPrefix, String filterExpression,
            short filterType) throws FrameworkException {
        if (filterExpression == null || filterExpression.trim().isEmpty()) {
            return getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects, getTo,
                    getFrom, recurseToLevel, objectWhere, relationshipWhere, limit, includeType, includeRelationship,
                    includeMap);
        }
        StringList selects = relationshipSelects == null ? new StringList() : new StringList(relationshipSelects);
        boolean asked = selects.contains("id[connection]");
        // id[connection] is added so each row's connection can be looked up for its Effectivity
        // Expression. It is removed again below where the caller did not ask for it.
        selects.add("id[connection]");
        MapList found = getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, selects, getTo,
                getFrom, recurseToLevel, objectWhere, relationshipWhere, limit, includeType, includeRelationship, includeMap);
        for (Object row : found) {
            Store.Rel rel = Store.get().rel((String) ((Map) row).get("id[connection]"));
            if (rel != null && !rel.attributes.getOrDefault("Effectivity Expression", "").isEmpty()) {
                throw new FrameworkException("The stand-in store evaluates no effectivity expression under the filter: " + filterExpression);
            }
            if (!asked) {
                ((Map) row).remove("id[connection]");
            }
        }
        return found;
    }

    /** The same expansion with the platform's paging arguments and a key prefix; the store needs no paging. */
    public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern,
            StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
            short recurseToLevel, String objectWhere, String relationshipWhere, short limit, boolean checkHidden,
            boolean preventDuplicates, short pageSize, matrix.util.Pattern includeType,
            matrix.util.Pattern includeRelationship, Map includeMap, String relKeyPrefix) throws FrameworkException {
        return getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects, getTo,
                getFrom, recurseToLevel, objectWhere, relationshipWhere, limit, includeType, includeRelationship,
                includeMap);
    }

    /** The same, the rows sorted by the value of the orderBy select (ascending; none: the store's order). */
    @SuppressWarnings("unchecked")
    public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern,
            StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
            short recurseToLevel, String objectWhere, String relationshipWhere, short limit, boolean checkHidden,
            boolean preventDuplicates, short pageSize, matrix.util.Pattern includeType,
            matrix.util.Pattern includeRelationship, Map includeMap, String relKeyPrefix, String orderBy)
            throws FrameworkException {
        MapList found = getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects,
                getTo, getFrom, recurseToLevel, objectWhere, relationshipWhere, limit, includeType, includeRelationship,
                includeMap);
        if (orderBy != null && !orderBy.isEmpty()) {
            found.sort(java.util.Comparator.comparing(row -> String.valueOf(((Map) row).getOrDefault(orderBy, ""))));
        }
        return found;
    }

    /** Connects the other object to this one by a connection of the relationship, this object on the to-end. */
    public DomainRelationship addFromObject(Context context, matrix.db.RelationshipType relationship, String fromId)
            throws FrameworkException {
        return DomainRelationship.connect(context, new DomainObject(fromId), relationship, this);
    }

    /** Connects this object to the other one by a connection of the relationship, this object on the from-end. */
    public DomainRelationship addToObject(Context context, matrix.db.RelationshipType relationship, String toId)
            throws FrameworkException {
        return DomainRelationship.connect(context, this, relationship, new DomainObject(toId));
    }

    /** Connects this object to each of the others (this object on the from-end where isFrom); answers each other id with its connection's. */
    public Map addRelatedObjects(Context context, matrix.db.RelationshipType relationship, boolean isFrom, String[] otherIds)
            throws FrameworkException {
        return DomainRelationship.connect(context, this, relationship, isFrom, otherIds);
    }

    /** Sets the object's policy directly. */
    public void setPolicy(Context context, String policy) throws FrameworkException {
        try {
            stored().policy = policy;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Sets each attribute of the list on the object. */
    public void setAttributeValues(Context context, matrix.db.AttributeList attributes) throws FrameworkException {
        try {
            setAttributes(context, attributes);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The values of the selects that the object has: a select named in multiValueSelects as a StringList of all its values, any other as one String. */
    @SuppressWarnings("rawtypes")
    public Map getInfo(Context context, StringList selects, StringList multiValueSelects) throws FrameworkException {
        try {
            Store.Obj obj = stored();
            Map<String, Object> row = new HashMap<>();
            for (String select : selects) {
                if (select.equals("attribute.value")) {
                    // every attribute of the object, each under its own attribute[NAME].value
                    obj.attributes.forEach((name, value) -> row.put("attribute[" + name + "].value", value));
                } else if (multiValueSelects != null && multiValueSelects.contains(select)) {
                    row.put(select, new StringList(Store.get().selectAll(obj, select)));
                } else {
                    String value = Store.get().select(obj, select);
                    if (value != null) {
                        row.put(select, value);
                    }
                }
            }
            return row;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /**
     * The next name of the object generator of the type (its symbolic name, such as type_Part): the generator's
     * name prefix and the next number of its number generator (eService Object Generator and eService Number
     * Generator objects of that name in the store), which then moves on by one, keeping its width.
     */
    public static String getAutoGeneratedName(Context context, String symbolicType, String vault) throws FrameworkException {
        Store store = Store.get();
        synchronized (store) {
            Store.Obj prefix = null;
            Store.Obj counter = null;
            for (Store.Obj generator : store.find("eService Object Generator,eService Number Generator", symbolicType, null, null, null)) {
                if (generator.name.equals(symbolicType)) {
                    if (generator.type.equals("eService Object Generator")) {
                        prefix = generator;
                    } else {
                        counter = generator;
                    }
                }
            }
            if (counter == null) {
                throw new FrameworkException("No object generator for '" + symbolicType + "'");
            }
            String next = counter.attributes.getOrDefault("eService Next Number", "1");
            String following = String.valueOf(Long.parseLong(next) + 1);
            while (following.length() < next.length()) {
                following = "0" + following;
            }
            counter.attributes.put("eService Next Number", following);
            return (prefix == null ? "" : prefix.attributes.getOrDefault("eService Name Prefix", "")) + next;
        }
    }

    /** The format of the medium-size image files the platform makes of a picture. */
    public static final String FORMAT_MX_MEDIUM_IMAGE = "mxMedium Image";

    /** The id of a copy of the object under the new name, revision and vault (as cloneObject below). */
    public String cloneObject(Context context, String name, String revision, String vault, boolean copyFiles)
            throws FrameworkException {
        return cloneObject(context, name, revision, vault, copyFiles, false).getObjectId();
    }

    /** A copy of the object under the new name, revision and vault (as BusinessObject.cloneObject); the files are not the store's concern. */
    public DomainObject cloneObject(Context context, String name, String revision, String vault, boolean copyFiles,
            boolean unused) throws FrameworkException {
        try {
            return new DomainObject(super.cloneObject(context, name, revision, vault).getObjectId());
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The next revision of the object: a copy with the same name in the next revision label of its policy's sequence (see BusinessObject.getNextSequence). */
    public DomainObject reviseObject(Context context, boolean copyFiles) throws FrameworkException {
        try {
            return new DomainObject(super.revise(context, getNextSequence(context), stored().vault).getObjectId());
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** All the values of a select that may have many (such as to[relationship].from.id). */
    public StringList getInfoList(Context context, String select) throws FrameworkException {
        try {
            return new StringList(Store.get().selectAll(stored(), select));
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The same, the type and relationship include patterns given as text ("" for none). */
    public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, boolean getTo,
            boolean getFrom, int recurseToLevel, StringList objectSelects, StringList relationshipSelects,
            String objectWhere, String relationshipWhere, int limit, String includeType, String includeRelationship,
            Map includeMap) throws FrameworkException {
        return getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects, getTo,
                getFrom, (short) recurseToLevel, objectWhere, relationshipWhere, limit,
                includeType == null || includeType.isEmpty() ? null : new matrix.util.Pattern(includeType),
                includeRelationship == null || includeRelationship.isEmpty() ? null : new matrix.util.Pattern(includeRelationship),
                includeMap);
    }

    public String getDescription(Context context) throws FrameworkException {
        return getInfo(context, SELECT_DESCRIPTION);
    }

    /** The attributes of the object with their values (a raw Map, as on the platform; a multi-valued one's a StringList). */
    @SuppressWarnings("rawtypes")
    public Map getAttributeMap(Context context) throws FrameworkException {
        try {
            Map<String, Object> attributes = new HashMap<>(stored().attributes);
            attributes.replaceAll((name, value) -> ((String) value).contains(matrix.db.Attribute.VALUE_SEPARATOR)
                    ? new StringList(java.util.Arrays.asList(((String) value).split(matrix.db.Attribute.VALUE_SEPARATOR, -1))) : value);
            return attributes;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The attributes of the object with their values; the store keeps no attribute definitions, so the flag (details) changes nothing. */
    @SuppressWarnings("rawtypes")
    public Map getAttributeMap(Context context, boolean details) throws FrameworkException {
        return getAttributeMap(context);
    }

    /** Per attribute of the object: its name, type (the store's primitive, in lower case; string where none is declared) and value. */
    public Map<String, HashMap<String, String>> getAttributeDetails(Context context) throws FrameworkException {
        Map<String, HashMap<String, String>> details = new HashMap<>();
        try {
            for (Map.Entry<String, String> attribute : stored().attributes.entrySet()) {
                String primitive = Store.get().attributes().get(attribute.getKey());
                HashMap<String, String> detail = new HashMap<>();
                detail.put("name", attribute.getKey());
                detail.put("type", primitive == null ? "string" : primitive.toLowerCase());
                detail.put("value", attribute.getValue());
                details.put(attribute.getKey(), detail);
            }
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
        return details;
    }

    /** Whether the object is the last revision of its revision sequence (see Store.revisions). */
    public boolean isLastRevision(Context context) throws FrameworkException {
        try {
            java.util.List<Store.Obj> revisions = Store.get().revisions(stored());
            return revisions.get(revisions.size() - 1) == stored();
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The states of the object's policy, in order, the object's current one marked so. */
    public matrix.db.StateList getStates(Context context) throws FrameworkException {
        try {
            Store.Obj obj = stored();
            matrix.db.StateList states = new matrix.db.StateList();
            for (String state : Store.get().policyStates(obj.policy)) {
                states.add(new matrix.db.State(state, state.equals(obj.state)));
            }
            return states;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The signatures needed between the two states: the store's policies hold no signatures (none). */
    public MapList getSignaturesDetails(Context context, matrix.db.State from, matrix.db.State to) throws FrameworkException {
        return new MapList();
    }

    /** The routes of the object's states (the ad hoc route by the name given): the store's policies hold no state routes (none). */
    public Map getRouteInfoForStates(Context context, String adHocRouteName) throws FrameworkException {
        return new java.util.HashMap();
    }

    /** Demotes the object to its policy's state before its current one (see BusinessObject.demote). */
    public void demote(Context context) throws FrameworkException {
        try {
            super.demote(context);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The same, with no limit. */
    public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern,
            StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
            short recurseToLevel, String objectWhere, String relationshipWhere) throws FrameworkException {
        return getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects, getTo,
                getFrom, recurseToLevel, objectWhere, relationshipWhere, 0);
    }

    /** A name for a new object that no other object has. */
    public String getDefaultName(Context context) throws FrameworkException {
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * The bean of the application for a type or for an object (its id): the class that the platform's bean
     * registration (plm-beans.properties: type = class) names for the type or the nearest type it derives from,
     * else DomainObject; for an object, a handle on it.
     */
    public static DomainObject newInstance(Context context, String typeOrId, String application) throws FrameworkException {
        Store store = Store.get();
        Store.Obj obj = store.object(typeOrId);
        String type = obj != null ? obj.type : typeOrId;
        for (String kind = type; kind != null && !kind.isEmpty(); kind = store.parentType(kind)) {
            String bean = BEANS.getProperty(kind);
            if (bean != null) {
                try {
                    DomainObject instance = (DomainObject) Class.forName(bean).getConstructor().newInstance();
                    if (obj != null) {
                        instance.setId(typeOrId);
                    }
                    return instance;
                } catch (ReflectiveOperationException | LinkageError e) {
                    break;
                }
            }
            if (obj == null) {
                break;
            }
        }
        return new DomainObject(typeOrId);
    }

    private static final java.util.Properties BEANS = new java.util.Properties();

    static {
        try (java.io.InputStream in = DomainObject.class.getClassLoader().getResourceAsStream("plm-beans.properties")) {
            if (in != null) {
                BEANS.load(in);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("plm-beans.properties", e);
        }
    }

    /** Opens the object for the work that follows; answers whether this call opened it (then closeObject closes it). */
    public boolean openObject(Context context) throws FrameworkException {
        try {
            open(context);
            return true;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /**
     * An empty body: nothing is closed here, whatever the flag, and openObject always answers
     * true. On the platform, closeObject closes the object when the flag says openObject opened
     * it.
     */
    public void closeObject(Context context, boolean opened) throws FrameworkException {
    }

    /** Deletes the object; the flag (the platform's trigger switch) changes nothing here. */
    public void deleteObject(Context context, boolean unused) throws FrameworkException {
        deleteObject(context);
    }

    /** The same as getInfo(context, selects, multiValueSelects); the flag (the platform's cache switch) changes nothing here. */
    @SuppressWarnings("rawtypes")
    public Map getInfo(Context context, StringList selects, java.util.List<String> multiValueSelects, boolean unused) throws FrameworkException {
        return getInfo(context, selects, multiValueSelects == null || multiValueSelects instanceof StringList
                ? (StringList) multiValueSelects : new StringList(multiValueSelects));
    }

    /** The same as getInfo(context, selects, multiValueSelects), the multi-value selects given as a plain collection. */
    @SuppressWarnings("rawtypes")
    public Map getInfo(Context context, StringList selects, java.util.Collection<String> multiValueSelects) throws FrameworkException {
        return getInfo(context, selects, multiValueSelects == null || multiValueSelects instanceof StringList
                ? (StringList) multiValueSelects : new StringList(multiValueSelects));
    }

    /** The same as getInfoList(context, select); the flag (the platform's cache switch) changes nothing here. */
    public StringList getInfoList(Context context, String select, boolean unused) throws FrameworkException {
        return getInfoList(context, select);
    }

    /** Sets the object's state directly; the flag (the platform's trigger switch) changes nothing here. */
    public void setState(Context context, String state, boolean unused) throws FrameworkException {
        setState(context, state);
    }

    /** The first revision of the policy's sequence (its first label in the schema data; "" where it has none). */
    public String getDefaultRevision(Context context, String policy) throws FrameworkException {
        try {
            return new matrix.db.Policy(policy).getFirstInSequence(context);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The vault to make a new revision of the object in: the object's own. */
    public String getDefaultVault(Context context, BusinessObject object) throws FrameworkException {
        return object.getVault();
    }

    /** An empty list of selects of that capacity. */
    public static StringList getObjectSelectList(int capacity) {
        return new StringList();
    }

    /** The revisions of the object (see Store.revisions), oldest first, each with its selects. */
    public MapList getRevisionsInfo(Context context, StringList selects, StringList multiValueSelects) throws FrameworkException {
        try {
            MapList revisions = new MapList();
            for (Store.Obj revision : Store.get().revisions(stored())) {
                revisions.add(new DomainObject(revision.id).getInfo(context, selects, multiValueSelects));
            }
            return revisions;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The revision after the object's (see Store.revisions); for the last revision a handle on no object (it does not exist). */
    public BusinessObject getNextRevision(Context context) throws FrameworkException {
        try {
            java.util.List<Store.Obj> revisions = Store.get().revisions(stored());
            int at = revisions.indexOf(stored());
            return new BusinessObject(at + 1 < revisions.size() ? revisions.get(at + 1).id : "");
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Removes the object's primary ownership: it has no organization and project any more (its ownership entries stay). */
    public void removePrimaryOwnership(Context context) throws FrameworkException {
        setPrimaryOwnership(context, "", "");
    }

    /** Drops the data the handle caches; the stand-in caches none. */
    public void clear() throws FrameworkException {
    }

    /** The same, the selects named in multiValueSelects as StringLists of all their values. */
    public static MapList findObjects(Context context, String type, String name, String revision, String owner,
            String vault, String where, boolean expandType, StringList selects, StringList multiValueSelects)
            throws FrameworkException {
        if (multiValueSelects == null || multiValueSelects.isEmpty()) {
            return findObjects(context, type, name, revision, owner, vault, where, expandType, selects);
        }
        MapList found = findObjects(context, type, name, revision, owner, vault, where, expandType, new StringList("id"));
        String[] ids = new String[found.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = (String) ((Map) found.get(i)).get("id");
        }
        return getInfo(context, ids, selects, multiValueSelects);
    }

    /** The object's files of the format (see getFiles). */
    public matrix.db.FileList getFiles(Context context, String format) throws FrameworkException {
        matrix.db.FileList files = getFiles(context);
        files.removeIf(file -> !file.getFormat().equals(format));
        return files;
    }

    /** The object's files: those checked in through the file server (or from the server's folders). */
    @Override
    public matrix.db.FileList getFiles(Context context) throws FrameworkException {
        try {
            return super.getFiles(context);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /**
     * Checks the object's file of the format and name out into the directory (a copy of the file the file server
     * keeps, under its name), locking the object where asked; throws where the object has no such file.
     */
    public void checkoutFile(Context context, boolean lock, String format, String fileName, String directory)
            throws FrameworkException {
        try {
            Store.Obj obj = stored();
            for (String[] file : new java.util.ArrayList<>(obj.files)) {
                if (file[0].equals(format) && file[1].equals(fileName)) {
                    java.nio.file.Files.copy(com.calnera.fcs.common.JobTicket.path(file[2], file[3]),
                            java.nio.file.Paths.get(directory, fileName), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    if (lock) {
                        obj.locker = context.getUser();
                    }
                    return;
                }
            }
            throw new FrameworkException("The object " + obj.type + " " + obj.name + " " + obj.revision + " has no file '" + fileName
                    + "' of format '" + format + "'");
        } catch (FrameworkException e) {
            throw e;
        } catch (MatrixException | java.io.IOException | com.calnera.fcs.common.FcsException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Connects this object to the other one by a connection of the relationship: the other on the from-end where isFrom. */
    public DomainRelationship addRelatedObject(Context context, matrix.db.RelationshipType relationship, boolean isFrom, String otherId)
            throws FrameworkException {
        return isFrom ? addFromObject(context, relationship, otherId) : addToObject(context, relationship, otherId);
    }

    /** The named attributes that the object has, with their values. */
    public matrix.db.AttributeList getAttributes(Context context, StringList attributes) throws FrameworkException {
        try {
            Store.Obj obj = stored();
            matrix.db.AttributeList found = new matrix.db.AttributeList();
            for (String attribute : attributes) {
                if (obj.attributes.containsKey(attribute)) {
                    found.add(new matrix.db.Attribute(new matrix.db.AttributeType(attribute), obj.attributes.get(attribute)));
                }
            }
            return found;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Removes the connection (of this object). */
    public void disconnect(Context context, DomainRelationship relationship) throws FrameworkException {
        DomainRelationship.disconnect(context, relationship.toString());
    }

    /** The same as the one naming multi-valued selects; the flag changes nothing here. */
    public static MapList getInfo(Context context, String[] objectIds, StringList selects, java.util.Collection<String> multiValueSelects,
            boolean unused) throws FrameworkException {
        return getInfo(context, objectIds, selects, multiValueSelects);
    }

    /** The physical id, type, name, title and attributes (each as attribute[NAME]) of the object; throws where the store holds none. */
    public static Map<String, String> getObjectDetails(Context context, String objectId) throws FrameworkException {
        Store.Obj obj = Store.get().object(objectId);
        if (obj == null) {
            throw new FrameworkException("No business object with id '" + objectId + "'");
        }
        Map<String, String> details = new HashMap<>();
        details.put("physicalid", obj.physicalId);
        details.put("type", obj.type);
        details.put("name", obj.name);
        details.put("attribute[Title]", ""); // as a select of an attribute the object has not: ""
        obj.attributes.forEach((name, value) -> details.put("attribute[" + name + "]", value));
        return details;
    }

    /** The files checked into the object: a map of each, with its name (filename) and format. */
    public MapList getAllFiles(Context context) throws FrameworkException {
        return getAllFormatFiles(context);
    }

    /** The revision before the object's (see Store.revisions); for the first revision a handle on no object (it does not exist). */
    public BusinessObject getPreviousRevision(Context context) throws FrameworkException {
        try {
            java.util.List<Store.Obj> revisions = Store.get().revisions(stored());
            int at = revisions.indexOf(stored());
            return new BusinessObject(at > 0 ? revisions.get(at - 1).id : "");
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** A copy of the object under the name (see BusinessObject.cloneObject), as a DomainObject. */
    @Override
    public DomainObject cloneObject(Context context, String name) throws FrameworkException {
        try {
            return new DomainObject(super.cloneObject(context, name));
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Revises the last revision of the object (the next revision label, same vault); answers the new revision's id. */
    public String reviseLastRevision(Context context) throws FrameworkException {
        try {
            BusinessObject last = getLastRevision(context);
            return last.revise(context, last.getNextSequence(context), last.getVault()).getObjectId();
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Makes the project and organization the object's primary ownership. */
    public void setPrimaryOwnership(Context context, String project, String organization) throws FrameworkException {
        try {
            Store.Obj obj = stored();
            obj.project = project == null ? "" : project;
            obj.organization = organization == null ? "" : organization;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Hands the object to the new owner, with the project and organization as its primary ownership. */
    public void TransferOwnership(Context context, String owner, String project, String organization) throws FrameworkException {
        setOwner(context, owner);
        setPrimaryOwnership(context, project, organization);
    }

    /** Objects of the type pattern in the vault pattern meeting the where expression, each as a map of the selects and
     * the multi-valued selects that it has. */
    public static MapList findObjects(Context context, String type, String vault, String where, StringList selects,
            StringList multiValueSelects) throws FrameworkException {
        StringList all = new StringList(selects == null ? new StringList() : selects);
        if (multiValueSelects != null) {
            all.addAll(multiValueSelects);
        }
        return findObjects(context, type, vault, where, all);
    }

    /** The values of the object's attributes of those names, by name. */
    public Map getAttributeValues(Context context, StringList attributes) throws FrameworkException {
        Map<String, String> values = new java.util.HashMap<>();
        for (String attribute : attributes) {
            values.put(attribute, getAttributeValue(context, attribute));
        }
        return values;
    }

    /** The same as setId: the object this bean stands for. */
    public void setObjectId(String objectId) {
        setId(objectId);
    }

    /** The format of the thumbnail-size image files the platform makes of a picture. */
    public static final String FORMAT_MX_THUMBNAIL_IMAGE = "mxThumbnail Image";

    /** The image holder of the object: the object on the from-end of its Image Holder connection, or null where it has none. */
    public Image getImageObject(Context context) throws FrameworkException {
        String holderId = getInfo(context, "to[" + RELATIONSHIP_IMAGE_HOLDER + "].from.id");
        return holderId == null || holderId.isEmpty() ? null : new Image(holderId);
    }

    /** Creates an object of the type under a new name and connects it to the other one (as the longer createAndConnect). */
    public DomainRelationship createAndConnect(Context context, String type, String relationship, DomainObject other,
            boolean isFrom) throws FrameworkException {
        return createAndConnect(context, type, getDefaultName(context), "", null, null, relationship, other, isFrom);
    }

    /** Checks the server's files (their paths) into the object's format (see BusinessObject.checkinFile): beside its files there where append is set, else instead of them. */
    public void checkinFromServer(Context context, boolean unlock, boolean append, String format, StringList files)
            throws FrameworkException {
        try {
            for (int i = 0; i < files.size(); i++) {
                java.nio.file.Path file = java.nio.file.Paths.get(files.get(i)).toAbsolutePath();
                checkinFile(context, unlock, append || i > 0, "", format, file.getFileName().toString(), file.getParent().toString());
            }
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The object's type. */
    public String getType(Context context) throws FrameworkException {
        return getInfo(context, SELECT_TYPE);
    }

    /** The object's current state. */
    public matrix.db.State getCurrentState(Context context) throws FrameworkException {
        return new matrix.db.State(getInfo(context, SELECT_CURRENT));
    }

    /** The same expansion with include patterns and no limit. */
    public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern,
            StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
            short recurseToLevel, String objectWhere, String relationshipWhere, matrix.util.Pattern includeType,
            matrix.util.Pattern includeRelationship, Map includeMap) throws FrameworkException {
        return getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects, getTo,
                getFrom, recurseToLevel, objectWhere, relationshipWhere, 0, includeType, includeRelationship, includeMap);
    }

    /** Connects this object (the from-end) to the other by a connection of the relationship; the flag (preserve: keep the modification dates) changes nothing here. */
    public DomainRelationship connect(Context context, String relationship, DomainObject other, boolean preserve)
            throws FrameworkException {
        return DomainRelationship.connect(context, this, new matrix.db.RelationshipType(relationship), other);
    }

    /** The default policy of the type: the first of the policies that govern it, "" where none does. */
    public String getDefaultPolicy(Context context, String type) throws FrameworkException {
        java.util.List<String> policies = Store.get().policies(type);
        return policies.isEmpty() ? "" : policies.get(0);
    }

    /** The object's files with their formats (maps of filename and format). */
    public MapList getAllFormatFiles(Context context) throws FrameworkException {
        MapList files = new MapList();
        for (matrix.db.File file : getFiles(context)) {
            Map<String, String> entry = new HashMap<>();
            entry.put("filename", file.getName());
            entry.put("format", file.getFormat());
            files.add(entry);
        }
        return files;
    }

    /** Checks out the files named (each as checkoutFile, in the format given) into the folder. */
    public void checkoutFiles(Context context, boolean lock, String format, matrix.db.FileList files, String folder)
            throws FrameworkException {
        for (matrix.db.File file : files == null ? new matrix.db.FileList() : files) {
            checkoutFile(context, lock, format, file.getName(), folder);
        }
    }

    /** Makes the organization the one that owns the object with its owner. */
    public void setOrganizationOwner(Context context, String organization) throws FrameworkException {
        try {
            stored().organization = organization == null ? "" : organization;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Makes the project (collaborative space) the one that owns the object with its owner. */
    public void setProjectOwner(Context context, String project) throws FrameworkException {
        try {
            stored().project = project == null ? "" : project;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The next revision of the object in that revision label (the next label where none is given); the store keeps no files to copy. */
    public BusinessObject reviseObject(Context context, String revision, boolean copyFiles) throws FrameworkException {
        if (revision == null || revision.isEmpty()) {
            return reviseObject(context, copyFiles);
        }
        try {
            return super.revise(context, revision, stored().vault);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The object's attributes with their units: the store keeps no units, so each value is its input value and no unit is named. */
    public matrix.db.BusinessObjectAttributesWithUnits getAttributesWithUnits(Context context, boolean includeHidden)
            throws FrameworkException {
        try {
            matrix.db.AttributeWithUnitsList list = new matrix.db.AttributeWithUnitsList();
            stored().attributes.forEach((name, value) -> list.add(new matrix.db.AttributeWithUnits(name, value, value, "", "")));
            return new matrix.db.BusinessObjectAttributesWithUnits(list);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /**
     * Objects found as the form with a limit finds them, sorted by the order-by keys (a select, "-" first for a
     * descending order; modified and originated by their dates), at most limit of them (0: all). No full-text
     * index stands behind the store: a search text is refused.
     */
    public static MapList findObjects(Context context, String type, String name, String revision, String owner,
            String vault, String where, String queryName, boolean expandType, StringList selects, short limit,
            String searchFormat, String searchText, StringList multiValueSelects, StringList orderBy)
            throws FrameworkException {
        if (searchText != null && !searchText.isEmpty()) {
            throw new FrameworkException("No full-text search index: cannot search for '" + searchText + "'");
        }
        Store store = Store.get();
        java.util.List<Store.Obj> objects = new java.util.ArrayList<>();
        for (Store.Obj obj : store.find(type, name, revision, owner, vault)) {
            try {
                if (store.meets(obj, where)) {
                    objects.add(obj);
                }
            } catch (IllegalArgumentException e) {
                throw new FrameworkException(e.getMessage(), e);
            }
        }
        java.util.Comparator<Store.Obj> order = (a, b) -> 0;
        for (String key : orderBy == null ? new StringList() : orderBy) {
            boolean descending = key.startsWith("-");
            String select = descending || key.startsWith("+") ? key.substring(1) : key;
            java.util.Comparator<Store.Obj> byKey = select.equals("modified")
                    ? java.util.Comparator.comparing((Store.Obj obj) -> obj.modified)
                    : select.equals("originated") ? java.util.Comparator.comparing((Store.Obj obj) -> obj.originated)
                    : java.util.Comparator.comparing((Store.Obj obj) -> String.valueOf(store.select(obj, select)));
            order = order.thenComparing(descending ? byKey.reversed() : byKey);
        }
        objects.sort(order);
        if (limit > 0 && objects.size() > limit) {
            objects = objects.subList(0, limit);
        }
        String[] ids = objects.stream().map(obj -> obj.id).toArray(String[]::new);
        if (multiValueSelects != null && !multiValueSelects.isEmpty()) {
            return getInfo(context, ids, selects, multiValueSelects);
        }
        MapList found = new MapList();
        for (Store.Obj obj : objects) {
            Map<String, String> row = new HashMap<>();
            for (String select : selects == null ? new StringList() : selects) {
                String value = store.select(obj, select);
                if (value != null) {
                    row.put(select, value);
                }
            }
            found.add(row);
        }
        return found;
    }

    /** Creates the object of that type, name and revision under the policy in the vault, owned by the context's user; the handle is then on it. */
    public void create(Context context, String type, String name, String revision, String policy, String vault)
            throws FrameworkException {
        try {
            BusinessObject object = new BusinessObject(type, name, revision, vault);
            object.create(context, policy, vault, null);
            objectId = object.getObjectId();
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Sets each attribute of the object back to its default: the store's schema holds no defaults, so to "". */
    public void resetAttributes(Context context) throws FrameworkException {
        try {
            for (String attribute : new java.util.ArrayList<>(stored().attributes.keySet())) {
                setAttributeValue(context, attribute, "");
            }
        } catch (FrameworkException e) {
            throw e;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The values of the selects that the object has, as a table. */
    public java.util.Hashtable getBusinessObjectData(Context context, StringList selects) throws FrameworkException {
        return new java.util.Hashtable(getInfo(context, selects));
    }

    /** Objects of the type pattern in the vault pattern meeting the where expression, at most limit of them (0: all),
     * sorted by the order-by keys as the form with a limit and order-by keys sorts them. */
    public static MapList findObjects(Context context, String type, String vault, String where, StringList selects,
            Short limit, StringList orderBy) throws FrameworkException {
        return findObjects(context, type, "*", "*", "*", vault, where, null, true, selects, limit == null ? 0 : limit,
                null, null, null, orderBy);
    }
}
