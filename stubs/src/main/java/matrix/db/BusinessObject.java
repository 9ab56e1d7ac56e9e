/* Stand-in for the PLM platform's BusinessObject: a handle on one object of the in-memory Store. */
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject implements ErrorObject<BusinessObject> {

    protected String objectId;
    private String type;
    private String name;
    private String revision;
    private String vault;

    public BusinessObject() {
    }

    public BusinessObject(String objectId) {
        this.objectId = objectId;
    }

    /** A handle on the object of this type, name and revision in the vault; it may not exist yet. */
    public BusinessObject(String type, String name, String revision, String vault) {
        this.type = type;
        this.name = name;
        this.revision = revision;
        this.vault = vault;
    }

    /** A handle on the object of this type, name and revision in any vault. */
    public BusinessObject(String type, String name, String revision) {
        this(type, name, revision, null);
    }

    /** A handle on the same object as the given one. */
    public BusinessObject(BusinessObject object) {
        this(object.type, object.name, object.revision, object.vault);
        this.objectId = object.objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    /** The stored object behind this handle; throws, as the kernel's error #1500572, where there is none. */
    protected Store.Obj stored() throws MatrixException {
        Store.Obj obj = lookup();
        if (obj == null) {
            throw new MatrixException("System Error: #1500572: " + (objectId != null ? "No business object with id '" + objectId + "'"
                    : "Business object '" + type + "' '" + name + "' '" + revision + "' does not exist"));
        }
        return obj;
    }

    public boolean isLocked(Context context) throws MatrixException {
        return !stored().locker.isEmpty();
    }

    public void lock(Context context) throws MatrixException {
        Store.Obj obj = stored();
        synchronized (obj) {
            if (!obj.locker.isEmpty() && !obj.locker.equals(context.getUser())) {
                throw new MatrixException("Object is locked by " + obj.locker);
            }
            obj.locker = context.getUser();
        }
        Store.get().record(obj.id, context.getUser(), "lock");
    }

    public void unlock(Context context) throws MatrixException {
        Store.Obj obj = stored();
        obj.locker = "";
        Store.get().record(obj.id, context.getUser(), "unlock");
    }

    public void setAttributeValue(Context context, String attribute, String value) throws MatrixException {
        Store.Obj obj = stored();
        String was = obj.attributes.put(attribute, value);
        obj.modified = new java.util.Date();
        Store.get().record(obj.id, context.getUser(), "modifyAttribute", "name", attribute, "value", value, "replaces", was);
    }

    /** The stored object behind this handle, found by type, name, revision and vault where no id is known; or null. */
    private Store.Obj lookup() {
        if (objectId != null) {
            return Store.get().object(objectId);
        }
        for (Store.Obj obj : Store.get().find(type, name, revision, null, vault)) {
            if (obj.type.equals(type) && obj.name.equals(name) && obj.revision.equals(revision == null ? "" : revision)
                    && (vault == null || vault.isEmpty() || obj.vault.equals(vault))) {
                objectId = obj.id;
                return obj;
            }
        }
        return null;
    }

    /** Whether an object with this id is in the store. */
    public static boolean exists(Context context, String objectId) throws MatrixException {
        return new BusinessObject(objectId).exists(context);
    }

    public boolean exists(Context context) throws MatrixException {
        return lookup() != null;
    }

    public void open(Context context) throws MatrixException {
        if (lookup() == null) {
            throw new MatrixException("Business object '" + type + "' '" + name + "' '" + revision + "' does not exist");
        }
    }

    public void close(Context context) throws MatrixException {
    }

    /** Creates the object of this handle's type, name, revision and vault (those the parameters set, where they do), owned by the context's user. */
    public void create(Context context, CreateParameters parameters) throws MatrixException {
        // Where the parameters name the type, name, revision or vault, those are the new object's.
        if (parameters.getType() != null) type = parameters.getType();
        if (parameters.getName() != null) name = parameters.getName();
        if (parameters.getRevision() != null) revision = parameters.getRevision();
        if (parameters.getVault() != null) vault = parameters.getVault();
        if (lookup() != null) {
            throw new MatrixException("Business object '" + type + "' '" + name + "' '" + revision + "' already exists");
        }
        objectId = Store.get().create(type, name, revision, parameters.getPolicy(), vault, context.getUser(),
                parameters.getPhysicalId()).id;
        Store.Obj made = Store.get().object(objectId);
        context.created(objectId);
        if (parameters.getOwner() != null) made.owner = parameters.getOwner();
        if (parameters.getOrganization() != null) made.organization = parameters.getOrganization();
        if (parameters.getProject() != null) made.project = parameters.getProject();
        if (parameters.getDescription() != null) made.description = parameters.getDescription();
        for (BusinessInterface businessInterface : parameters.getInterfaceList()) {
            Store.get().object(objectId).interfaces.add(businessInterface.getName());
        }
        if (!parameters.getAttributeList().isEmpty()) {
            setAttributes(context, parameters.getAttributeList());
        }
    }

    /** Creates the object the parameters name (type, name, revision, vault) and answers it. */
    public static BusinessObject make(Context context, CreateParameters parameters) throws MatrixException {
        return parameters.create(context);
    }

    public void remove(Context context) throws MatrixException {
        Store.get().delete(stored().id);
    }

    public String getName() {
        Store.Obj obj = lookup();
        return obj == null ? name : obj.name;
    }

    public String getPhysicalId(Context context) throws MatrixException {
        return stored().physicalId;
    }

    public User getOwner(Context context) throws MatrixException {
        return new User(stored().owner);
    }

    public BusinessObjectWithSelect select(Context context, StringList selects) throws MatrixException {
        return QueryParams.row(Store.get(), stored(), selects);
    }

    public BusinessObjectWithSelect select(Context context, StringList selects, boolean unused) throws MatrixException {
        return select(context, selects);
    }

    public AttributeList getAttributeValues(Context context, StringList attributes, boolean unused) throws MatrixException {
        Store.Obj obj = stored();
        AttributeList values = new AttributeList(attributes.size());
        for (String attribute : attributes) {
            String value = obj.attributes.get(attribute);
            values.add(new Attribute(new AttributeType(attribute), value == null ? "" : value));
        }
        return values;
    }

    /** The named attributes with their values (as getAttributeValues). */
    public AttributeList getAttributes(Context context, StringList attributes) throws MatrixException {
        return getAttributeValues(context, attributes, false);
    }

    /** The same; the flag changes nothing here. */
    public AttributeList getAttributes(Context context, StringList attributes, boolean unused) throws MatrixException {
        return getAttributeValues(context, attributes, unused);
    }

    /** All the object's attributes with their values. */
    public AttributeList getAttributeValues(Context context) throws MatrixException {
        Store.Obj obj = stored();
        AttributeList values = new AttributeList(obj.attributes.size());
        synchronized (Store.get()) {
            for (java.util.Map.Entry<String, String> attribute : obj.attributes.entrySet()) {
                values.add(new Attribute(new AttributeType(attribute.getKey()), attribute.getValue()));
            }
        }
        return values;
    }

    public void setAttributes(Context context, AttributeList attributes) throws MatrixException {
        Store.Obj obj = stored();
        for (Attribute attribute : attributes) {
            String was = obj.attributes.put(attribute.getName(), attribute.getValue());
            Store.get().record(obj.id, context.getUser(), "modifyAttribute", "name", attribute.getName(), "value", attribute.getValue(),
                    "replaces", was);
        }
        obj.modified = new java.util.Date();
    }

    /** The objects with these ids, each with the selects that the store answers; an unknown id gives no values. */
    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, StringList selects)
            throws MatrixException {
        BusinessObjectWithSelectList list = new BusinessObjectWithSelectList();
        for (String id : ids) {
            Store.Obj obj = Store.get().object(id);
            java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
            java.util.Map<String, StringList> dataLists = new java.util.LinkedHashMap<>();
            if (obj != null) {
                for (String select : selects) {
                    java.util.List<String> values = Store.get().selectAll(obj, select);
                    if (!values.isEmpty()) {
                        data.put(select, values.get(0));
                        dataLists.put(select, new StringList(values));
                    }
                }
            }
            BusinessObjectWithSelect row = new BusinessObjectWithSelect(obj == null ? id : obj.id, data, dataLists);
            if (obj != null) {
                row.asked.addAll(selects);
            }
            list.add(row);
        }
        return list;
    }

    public String getName(Context context) throws MatrixException {
        return stored().name;
    }

    /** A copy of the object (type, policy, state, owner, description, attributes, interfaces) under the new name, revision and vault, owned by the context's user. */
    public BusinessObject cloneObject(Context context, String name, String revision, String vault) throws MatrixException {
        Store.Obj obj = stored();
        Store store = Store.get();
        Store.Obj copy;
        synchronized (store) {
            copy = store.create(obj.type, name, revision, obj.policy, vault == null || vault.isEmpty() ? obj.vault : vault,
                    context.getUser());
            copy.state = obj.state;
            copy.description = obj.description;
            copy.attributes.putAll(obj.attributes);
            copy.interfaces.addAll(obj.interfaces);
        }
        return new BusinessObject(copy.id);
    }

    /** Adds the interface to the object; the interface must exist in the store's schema. */
    public void addBusinessInterface(Context context, BusinessInterface businessInterface) throws MatrixException {
        Store.Obj obj = stored();
        Store store = Store.get();
        synchronized (store) {
            if (!store.hasInterface(businessInterface.getName())) {
                throw new MatrixException("Interface '" + businessInterface.getName() + "' does not exist");
            }
            if (!obj.interfaces.contains(businessInterface.getName())) {
                obj.interfaces.add(businessInterface.getName());
            }
        }
    }

    /** The object's type (the handle's, where the object does not exist). */
    public String getTypeName() {
        Store.Obj obj = lookup();
        return obj == null ? type : obj.type;
    }

    /** The vault of the object (the handle's, where the object does not exist). */
    public String getVault() {
        Store.Obj obj = lookup();
        return obj == null ? vault : obj.vault;
    }

    public String getVault(Context context) throws MatrixException {
        return getVault();
    }

    /** Renames the object. */
    public void setName(Context context, String name) throws MatrixException {
        Store.Obj obj = stored();
        obj.name = name;
        obj.modified = new java.util.Date();
        Store.get().record(obj.id, context.getUser(), "change name", "name", name);
    }

    /** The interfaces on the object. */
    /** The interfaces of the object; the store keeps no interface derivation, so the flag (with parents) changes nothing. */
    public BusinessInterfaceList getBusinessInterfaces(Context context, boolean withParents) throws MatrixException {
        return getBusinessInterfaces(context);
    }

    public BusinessInterfaceList getBusinessInterfaces(Context context) throws MatrixException {
        BusinessInterfaceList interfaces = new BusinessInterfaceList();
        for (String name : stored().interfaces) {
            interfaces.add(new BusinessInterface(name, new Vault(stored().vault)));
        }
        return interfaces;
    }

    /**
     * Removes the connections of the relationship between this object and the other: this object on the from-end
     * where isFrom, else on the to-end.
     */
    public void disconnect(Context context, RelationshipType relationshipType, boolean isFrom, BusinessObject other)
            throws MatrixException {
        Store store = Store.get();
        String otherId = other.stored().id;
        for (Store.Rel rel : store.rels(stored().id, relationshipType.getName(), isFrom)) {
            if ((isFrom ? rel.to : rel.from).equals(otherId) && rel.type.equals(relationshipType.getName())) {
                store.disconnect(rel.id, context.getUser());
            }
        }
    }


    /** Creates the object of the parameters' type, name and revision, connected from its composer by the composition relationship. */
    public void createAsComposee(Context context, ComposeeParameters parameters) throws MatrixException {
        Store store = Store.get();
        Store.Obj composer = store.object(parameters.getComposerId());
        if (composer == null) {
            throw new MatrixException("No business object with id '" + parameters.getComposerId() + "'");
        }
        type = parameters.getType();
        name = parameters.getName();
        revision = parameters.getRevision();
        vault = composer.vault;
        if (lookup() != null) {
            throw new MatrixException("Business object '" + type + "' '" + name + "' '" + revision + "' already exists");
        }
        objectId = store.create(type, name, revision, parameters.getPolicy(), vault, context.getUser()).id;
        store.connect(parameters.getRelType(), composer.id, objectId, context.getUser());
        store.object(objectId).composer = composer.id;
        if (parameters.getAttributeList() != null) {
            setAttributes(context, parameters.getAttributeList());
        }
    }

    /** The (first) value of one select of the object; "" where the store has none. */
    public String select(Context context, String select) throws MatrixException {
        String value = Store.get().select(stored(), select);
        return value == null ? "" : value;
    }

    /** The (first) value of each select of the object, in the order asked; "" where the store has none. */
    public StringList select(Context context, String[] selects) throws MatrixException {
        StringList values = new StringList();
        for (String select : selects) {
            values.add(select(context, select));
        }
        return values;
    }

    /** Locks the object for the rest of the transaction; the stand-in's writes are not concurrent, so it only checks the object exists. */
    public void lockForUpdate(Context context) throws MatrixException {
        stored();
    }

    /**
     * The connections from this object (see ExpandParams): of the relationship pattern, to objects of the type
     * pattern, following the to and from ends as asked, up to the level (0: all levels) and at most limit rows (0: no
     * limit). The object where clause is read as ExpandParams reads it; no relationship where clause is evaluated.
     */
    public ExpansionIterator getExpansionIterator(Context context, String relPattern, String typePattern, StringList busSelects,
            StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objWhere, String relWhere, short limit,
            boolean checkHidden, boolean preventDuplicates, short pageSize, boolean useCache, String filter, boolean unused)
            throws MatrixException {
        // A relationship where clause that is not blank makes this throw, where the platform
        // instead keeps only the connections that match it.
        if (relWhere != null && !relWhere.trim().isEmpty()) {
            throw new MatrixException("The stand-in store evaluates no where expression: " + relWhere);
        }
        ExpansionIterator rows = ExpandParams.getParams().setId(stored().id).setRelPattern(relPattern).setTypePattern(typePattern)
                .setBusSelects(busSelects).setRelSelects(relSelects).setGetTo(getTo).setGetFrom(getFrom).setRecurse(recurse)
                .setObjWhere(objWhere).exec(context);
        return limit > 0 ? rows.first(limit) : rows;
    }

    /** The same as the one taking an id array. */
    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, StringList ids, StringList selects,
            boolean unused) throws MatrixException {
        return getSelectBusinessObjectData(context, ids.toArray(new String[0]), selects);
    }

    /** The same as the one taking an id array. */
    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, StringList ids, StringList selects)
            throws MatrixException {
        return getSelectBusinessObjectData(context, ids.toArray(new String[0]), selects);
    }

    /** Whether the user has the access (a mask) on the object; the store keeps no access rules, so every user has every access. */
    public boolean checkAccess(Context context, short access) throws MatrixException {
        stored();
        return true;
    }

    /** The connections that go from the object. */
    public RelationshipList getFromRelationship(Context context) throws MatrixException {
        RelationshipList connections = new RelationshipList();
        for (Store.Rel rel : Store.get().rels(stored().id, null, true)) {
            connections.add(new Relationship(rel.id));
        }
        return connections;
    }

    /** The object's id; "" for the handle on no object (the empty id, as a first revision's previous one). */
    public String getObjectId(Context context) throws MatrixException {
        return "".equals(objectId) ? "" : stored().id;
    }

    /** A copy of the object under the new name, in the same revision and vault. */
    public BusinessObject cloneObject(Context context, String name) throws MatrixException {
        Store.Obj obj = stored();
        return cloneObject(context, name, obj.revision, obj.vault);
    }

    /** Moves the object to its policy's next state and records the promote in its history; throws where there is none. */
    public void promote(Context context) throws MatrixException {
        move(context, 1, "promote");
    }

    /** Moves the object back to its policy's previous state and records the demote in its history; throws where there is none. */
    public void demote(Context context) throws MatrixException {
        move(context, -1, "demote");
    }

    /**
     * Moves the object by the step in its policy's states (see Store.policyStates); the history entry gives the state
     * reached. An object of no policy (one made without) has no lifecycle: it stays.
     */
    private void move(Context context, int step, String event) throws MatrixException {
        Store.Obj obj = stored();
        if (obj.policy.isEmpty()) {
            return;
        }
        synchronized (Store.get()) {
            java.util.List<String> states = Store.get().policyStates(obj.policy);
            int next = states.indexOf(obj.state) + step;
            if (states.indexOf(obj.state) < 0 || next < 0 || next >= states.size()) {
                throw new MatrixException("Business object '" + obj.type + "' '" + obj.name + "' '" + obj.revision + "' cannot be "
                        + event + "d from state '" + obj.state + "' of policy '" + obj.policy + "'");
            }
            obj.state = states.get(next);
            obj.modified = new java.util.Date();
            Store.get().record(obj.id, context.getUser(), event);
        }
    }

    /** The user's access on the object: the store grants every access on an object that exists. */
    public AccessMask getAccessMask(Context context) throws MatrixException {
        stored();
        return new AccessMask();
    }

    /** The connections from this object as the expansion parameters say (see ExpandParams). */
    public ExpansionIterator getExpansionIterator(Context context, ExpandParams params) throws MatrixException {
        return params.setId(stored().id).exec(context);
    }

    /**
     * Deletes the objects (ids or physical ids, each with the prefix B of a business object) at once: where one of
     * them does not exist, none is deleted.
     */
    public static String[] remove(Context context, String[] ids, boolean unused) throws MatrixException {
        Store store = Store.get();
        java.util.List<String> found = new java.util.ArrayList<>();
        for (String id : ids) {
            Store.Obj obj = id != null && id.startsWith("B") ? store.object(id.substring(1)) : null;
            if (obj == null) {
                throw new MatrixException("No business object '" + id + "'");
            }
            found.add(obj.id);
        }
        for (String id : found) {
            store.delete(id);
        }
        return ids.clone();
    }

    /** The object's type. */
    public String getTypeName(Context context) throws MatrixException {
        return stored().type;
    }

    /** The object's revision (the handle's, where the object does not exist). */
    public String getRevision() {
        Store.Obj obj = lookup();
        return obj == null ? revision : obj.revision;
    }

    /** Connects this object and the parameters' target by a connection of their relationship with their attributes: this object on the from-end where they say from. */
    public Relationship connect(Context context, ConnectParameters parameters) throws MatrixException {
        Store store = Store.get();
        String id = stored().id;
        String targetId = parameters.getTarget().stored().id;
        Store.Rel rel = parameters.isFrom() ? store.connect(parameters.getRelType(), id, targetId, context.getUser())
                : store.connect(parameters.getRelType(), targetId, id, context.getUser());
        if (parameters.getAttributeList() != null) {
            for (Attribute attribute : parameters.getAttributeList()) {
                rel.attributes.put(attribute.getName(), attribute.getValue());
            }
        }
        return new Relationship(rel.id);
    }

    /** The last revision of the object's revision sequence (see Store.revisions). */
    public BusinessObject getLastRevision(Context context) throws MatrixException {
        java.util.List<Store.Obj> revisions = Store.get().revisions(stored());
        return new BusinessObject(revisions.get(revisions.size() - 1).id);
    }

    /**
     * The revision label after the object's in its policy's sequence (policy.NAME.majorsequence of the schema data: its
     * labels split by ',', a last "..." going on from the label before it); where the schema data gives the policy no
     * sequence, the label goes on from the object's. Going on from a label counts it up (A to B, Z to AA, 9 to 10); a
     * label of other characters gets ".1". Throws where the sequence holds the label but none after it, or ends
     * without "..." and does not hold it.
     */
    public String getNextSequence(Context context) throws MatrixException {
        Store.Obj obj = stored();
        java.util.List<String> sequence = java.util.Arrays.asList(new Policy(obj.policy).getSequence(context).split("\\s*,\\s*"));
        int at = sequence.indexOf(obj.revision);
        boolean goesOn = sequence.get(sequence.size() - 1).equals("...");
        if (sequence.get(0).isEmpty() || goesOn && (at < 0 || at == sequence.size() - 2)) {
            return countUp(obj.revision);
        }
        if (at < 0 || at == sequence.size() - 1) {
            throw new MatrixException("Revision '" + obj.revision + "' of '" + obj.type + "' '" + obj.name + "' has no next one in the sequence '"
                    + String.join(",", sequence) + "' of policy '" + obj.policy + "'");
        }
        return sequence.get(at + 1);
    }

    /** The label counted up by one: its last letter or digit to the next, carrying over from Z, z and 9 (Z to AA, 9 to 10); one of other characters gets ".1". */
    private static String countUp(String label) {
        if (!label.matches("[A-Za-z0-9]+")) {
            return label + ".1";
        }
        char[] chars = label.toCharArray();
        for (int i = chars.length - 1; i >= 0; i--) {
            if (chars[i] != 'Z' && chars[i] != 'z' && chars[i] != '9') {
                chars[i]++;
                return new String(chars);
            }
            chars[i] = chars[i] == '9' ? '0' : (char) (chars[i] - 25);
        }
        return (Character.isDigit(label.charAt(0)) ? "1" : String.valueOf(chars[0])) + new String(chars);
    }

    /** The next revision of the object: a copy with the same name in that revision and vault, in its policy's first state. */
    public BusinessObject revise(Context context, String revision, String vault) throws MatrixException {
        Store.Obj obj = stored();
        BusinessObject copy = cloneObject(context, obj.name, revision, vault);
        java.util.List<String> states = Store.get().policyStates(obj.policy);
        copy.stored().state = states.isEmpty() ? obj.state : states.get(0);
        Store.get().record(obj.id, context.getUser(), "revise", "revision", revision);
        return copy;
    }

    /** The users granted access to the object, each once, in the order of their first grant. */
    public StringList getGrantees(Context context) throws MatrixException {
        Store.Obj obj = stored();
        StringList grantees = new StringList();
        synchronized (Store.get()) {
            for (String[] grant : obj.userGrants) {
                if (!grantees.contains(grant[1])) {
                    grantees.add(grant[1]);
                }
            }
        }
        return grantees;
    }

    /** Changes the object's type, name, revision, vault and policy. */
    public void change(Context context, String type, String name, String revision, String vault, String policy) throws MatrixException {
        Store.Obj obj = stored();
        obj.type = type;
        obj.name = name;
        obj.revision = revision == null ? "" : revision;
        obj.vault = vault == null ? "" : vault;
        obj.policy = policy == null ? "" : policy;
        obj.modified = new java.util.Date();
        Store.get().record(obj.id, context.getUser(), "change", "type", type, "name", name, "revision", revision);
    }

    /** A name no other object has, for a copy: one drawn at random. */
    public String getUniqueName(Context context) throws MatrixException {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /** The same as the one that takes a filter (none here). */
    public ExpansionIterator getExpansionIterator(Context context, String relPattern, String typePattern, StringList busSelects,
            StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objWhere, String relWhere, short limit,
            boolean checkHidden, boolean preventDuplicates, short pageSize, boolean useCache) throws MatrixException {
        return getExpansionIterator(context, relPattern, typePattern, busSelects, relSelects, getTo, getFrom, recurse, objWhere,
                relWhere, limit, checkHidden, preventDuplicates, pageSize, useCache, null, false);
    }

    /** The same as the one taking an id array; the flag (the platform's cache switch) changes nothing here. */
    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, StringList selects,
            boolean unused) throws MatrixException {
        return getSelectBusinessObjectData(context, ids, selects);
    }

    /** Removes the interface from the object. */
    public void removeBusinessInterface(Context context, BusinessInterface businessInterface) throws MatrixException {
        Store.Obj obj = stored();
        synchronized (Store.get()) {
            obj.interfaces.remove(businessInterface.getName());
        }
    }

    /** The ids (of those given, in order) whose change stamp is not the object's current one; throws where an object does not exist. */
    public static String[] checkCEStamp(Context context, String[] ids, String[] stamps) throws MatrixException {
        java.util.List<String> changed = new java.util.ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            try {
                checkCEStamp(context, ids[i], stamps[i]);
            } catch (MatrixException e) {
                if (Store.get().object(ids[i]) == null) {
                    throw e;
                }
                changed.add(ids[i]);
            }
        }
        return changed.toArray(new String[0]);
    }

    /** Writes the handle's changes: the stand-in writes to the store at once, so it only checks the object exists. */
    public void update(Context context) throws MatrixException {
        stored();
    }

    /** The organization that owns the object. */
    public User getOrganizationOwner(Context context) throws MatrixException {
        return new User(stored().organization);
    }

    /** The project (collaborative space) that owns the object. */
    public User getProjectOwner(Context context) throws MatrixException {
        return new User(stored().project);
    }

    /** The revisions of the object, oldest first (see Store.revisions). */
    public BusinessObjectList getRevisions(Context context) throws MatrixException {
        BusinessObjectList revisions = new BusinessObjectList();
        for (Store.Obj revision : Store.get().revisions(stored())) {
            revisions.add(new BusinessObject(revision.id));
        }
        return revisions;
    }

    /** Throws where the change stamp given is not the object's current one (it was changed since it was read). */
    public static boolean checkCEStamp(Context context, String id, String stamp) throws MatrixException {
        Store.Obj obj = new BusinessObject(id).stored();
        if (!stamp.equals(Store.get().select(obj, "cestamp"))) {
            throw new MatrixException("The object '" + id + "' was changed since it was read");
        }
        return true;
    }

    /** The object's attributes with their values (hidden ones too where asked: the store hides none). */
    public BusinessObjectAttributes getAttributes(Context context, boolean includeHidden) throws MatrixException {
        AttributeList list = new AttributeList();
        stored().attributes.forEach((name, value) -> list.add(new Attribute(new AttributeType(name), value)));
        return new BusinessObjectAttributes(list);
    }

    /**
     * Checks the file of that name in the folder (of the server: the host changes nothing) into the object's format,
     * kept by the file server (in its store STORE, as its check-in keeps an upload): beside the format's other files
     * where append is set (one of that name is replaced), else instead of them; unlocks the object where asked.
     */
    public void checkinFile(Context context, boolean unlock, boolean append, String host, String format, String fileName, String folder)
            throws MatrixException {
        Store.Obj obj = stored();
        java.nio.file.Path file = java.nio.file.Paths.get(folder, fileName);
        String name = file.getFileName().toString();
        String location = java.util.UUID.randomUUID().toString();
        try {
            java.nio.file.Path kept = com.calnera.fcs.common.JobTicket.path("STORE", location);
            java.nio.file.Files.createDirectories(kept.getParent());
            java.nio.file.Files.copy(file, kept);
        } catch (java.io.IOException | com.calnera.fcs.common.FcsException e) {
            throw new MatrixException("The file '" + file + "' cannot be checked in: " + e);
        }
        Store db = Store.get();
        synchronized (db) {
            obj.files.removeIf(f -> f[0].equals(format) && (!append || f[1].equals(name)));
            obj.files.add(new String[] {format, name, "STORE", location});
            if (unlock) {
                obj.locker = "";
            }
        }
        db.record(obj.id, context.getUser(), "checkin", "format", format, "file", name);
    }

    /** The attribute of the object with its value ("" where it has none). */
    public Attribute getAttributeValues(Context context, String attribute) throws MatrixException {
        String value = stored().attributes.get(attribute);
        return new Attribute(new AttributeType(attribute), value == null ? "" : value);
    }

    /** The same; the flag changes nothing here. */
    public Attribute getAttributeValues(Context context, String attribute, boolean unused) throws MatrixException {
        return getAttributeValues(context, attribute);
    }

    /** Sets the attributes' values (see setAttributes). */
    public void setAttributeValues(Context context, AttributeList attributes) throws MatrixException {
        setAttributes(context, attributes);
    }

    /** The connections that come to the object. */
    public RelationshipList getToRelationship(Context context) throws MatrixException {
        RelationshipList connections = new RelationshipList();
        for (Store.Rel rel : Store.get().rels(stored().id, null, false)) {
            connections.add(new Relationship(rel.id));
        }
        return connections;
    }

    /** Connects this object and the other by a connection of the relationship: this object on the from-end where isFrom, else on the to-end. */
    public Relationship connect(Context context, RelationshipType relationshipType, boolean isFrom, BusinessObject other)
            throws MatrixException {
        Store store = Store.get();
        String id = stored().id;
        String otherId = other.stored().id;
        Store.Rel rel = isFrom ? store.connect(relationshipType.getName(), id, otherId, context.getUser())
                : store.connect(relationshipType.getName(), otherId, id, context.getUser());
        return new Relationship(rel.id);
    }

    /** The signatures needed to go from the one state to the other: the store's policies hold no signatures (none). */
    public SignatureList getSignatures(Context context, String fromState, String toState) throws MatrixException {
        return new SignatureList();
    }

    /** Approves the signature with the comment: the store's policies hold no signatures, so there is none to approve. */
    public void approveSignature(Context context, Signature signature, String comment) throws MatrixException {
    }

    /** Marks the object (id or physical id) as changed: its change stamp (cestamp) moves on. */
    public static void updateCEStamp(Context context, String id) throws MatrixException {
        new BusinessObject(id).stored().modified = new java.util.Date();
    }

    /** The object's attributes (the hidden ones left out). */
    public BusinessObjectAttributes getAttributes(Context context) throws MatrixException {
        return getAttributes(context, false);
    }

    /** One object to revise in a batch: its id, the new revision's label and vault, and its composees' settings. */
    public static class CloneReviseInput {

        private final String objectId;
        private final ReviseParameters parameters;
        private final ComposeeProperty composees;
        private CloneParameters cloneParameters;
        private String composerRelType;

        public CloneReviseInput(String objectId, ReviseParameters parameters, ComposeeProperty composees) {
            this.objectId = objectId;
            this.parameters = parameters;
            this.composees = composees;
        }

        /** One object to clone, with the clone's name, revision, vault and owner. */
        public CloneReviseInput(String objectId, CloneParameters parameters) {
            this(objectId, (ReviseParameters) null, null);
            this.cloneParameters = parameters;
        }

        /** One object to clone, with the settings of its composees. */
        public CloneReviseInput(String objectId, CloneParameters parameters, ComposeeProperty composees) {
            this(objectId, (ReviseParameters) null, composees);
            this.cloneParameters = parameters;
        }

        /** One object to clone under a composer, connected to it by the relationship of that type. */
        public CloneReviseInput(String objectId, CloneParameters parameters, ComposeeProperty composees, String composerRelType) {
            this(objectId, (ReviseParameters) null, composees);
            this.cloneParameters = parameters;
            this.composerRelType = composerRelType;
        }
    }

    /** Which connections of the cloned objects the clones get (PARTIAL: only the inputs named, of the types named). */
    public enum CloneReviseRelMode {
        PARTIAL, NONE, DEFAULT
    }

    /** One connection of a cloned object to copy onto its clone. */
    public static class CloneReviseRelInput {

        private final String relationshipId;

        public CloneReviseRelInput(String relationshipId, CloneRelParameters parameters) {
            this.relationshipId = relationshipId;
        }

        public CloneReviseRelInput(String relationshipId, CloneRelParameters parameters, ComposeeProperty composees) {
            this(relationshipId, parameters);
        }
    }

    /**
     * Clones each object of the batch (see clone(Context, CloneParameters)) and copies onto its clone the
     * connections named in the batch that go from it. Answers, for each source "B" + its physical id, "B" + the
     * clone's physical id.
     */
    public static java.util.Map<String, String> clone(Context context, BatchCloneReviseInputs inputs) throws MatrixException {
        java.util.Map<String, String> clones = new java.util.LinkedHashMap<>();
        Store store = Store.get();
        for (CloneReviseInput input : inputs.getInputs()) {
            BusinessObject source = new BusinessObject(input.objectId);
            BusinessObject copy = source.clone(context, input.cloneParameters);
            String copyId = copy.getObjectId();
            for (CloneReviseRelInput relInput : inputs.getRelInputs()) {
                Store.Rel rel = store.rel(relInput.relationshipId);
                if (rel != null && rel.from.equals(source.stored().id)) {
                    store.connect(rel.type, copyId, rel.to, context.getUser()).attributes.putAll(rel.attributes);
                }
            }
            clones.put("B" + source.stored().physicalId, "B" + store.object(copyId).physicalId);
        }
        return clones;
    }

    /**
     * Clones each object (see clone(Context, CloneParameters)) and connects the clone under the composer by the
     * input's relationship type. Answers, for each source "B" + its physical id, "B" + the clone's physical id.
     */
    public static java.util.Map<String, String> cloneUnderComposer(Context context, CloneReviseInput[] inputs, String composerId)
            throws MatrixException {
        Store store = Store.get();
        Store.Obj composer = store.object(composerId);
        if (composer == null) {
            throw new MatrixException("No business object with id '" + composerId + "'");
        }
        java.util.Map<String, String> clones = new java.util.LinkedHashMap<>();
        for (CloneReviseInput input : inputs) {
            BusinessObject source = new BusinessObject(input.objectId);
            String copyId = source.clone(context, input.cloneParameters).getObjectId();
            store.connect(input.composerRelType, composer.id, copyId, context.getUser());
            clones.put("B" + source.stored().physicalId, "B" + store.object(copyId).physicalId);
        }
        return clones;
    }

    /**
     * Revises each object of the batch to its new revision (in its new vault, or its own). Answers, for each source
     * "B" + its physical id, "B" + the new revision's physical id.
     */
    public static java.util.Map<String, String> revise(Context context, BatchCloneReviseInputs inputs) throws MatrixException {
        java.util.Map<String, String> revisions = new java.util.LinkedHashMap<>();
        for (CloneReviseInput input : inputs.getInputs()) {
            BusinessObject object = new BusinessObject(input.objectId);
            String vault = input.parameters.getNewVault() != null ? input.parameters.getNewVault() : object.stored().vault;
            BusinessObject revision = object.revise(context, input.parameters.getNewRev(), vault);
            revisions.put("B" + object.stored().physicalId, "B" + Store.get().object(revision.getObjectId()).physicalId);
        }
        return revisions;
    }

    /** Clones the batch's objects under its target composer (see setTargetComposer), by the inputs' relationship types. */
    public static java.util.Map<String, String> cloneUnderComposer(Context context, BatchCloneReviseInputs inputs)
            throws MatrixException {
        return cloneUnderComposer(context, inputs.getInputs(), inputs.getTargetComposer());
    }

    /** Renames the object (the stand-in writes to the store at once); a handle of no stored object keeps the name. */
    public void setName(String name) {
        Store.Obj obj = lookup();
        if (obj == null) {
            this.name = name;
        } else {
            obj.name = name;
            obj.modified = new java.util.Date();
        }
    }
    /** The object's history, one description line per entry ("event - user: ... time: ... state: ..."), oldest first. */
    public StringList getHistory(Context context) throws MatrixException {
        return new StringList(Store.get().selectAll(stored(), "history"));
    }

    /** The connections that go from the object, then those that come to it. */
    public RelationshipList getAllRelationship(Context context) throws MatrixException {
        RelationshipList connections = getFromRelationship(context);
        connections.addAll(getToRelationship(context));
        return connections;
    }

    /** A copy of the object (see cloneObject) by the parameters' name, revision, vault and owner. */
    public BusinessObject clone(Context context, CloneParameters params) throws MatrixException {
        BusinessObject copy = cloneObject(context, params.newName, params.newRev, params.newVault);
        if (params.owner != null) {
            copy.stored().owner = params.owner;
        }
        return copy;
    }

    /** Creates the object of this handle's type, name and revision under the policy (in the vault given, or the handle's), with the attributes; owned by the context's user. */
    public void create(Context context, String policy, String vault, AttributeList attributes) throws MatrixException {
        if (vault != null) this.vault = vault;
        if (lookup() != null) {
            throw new MatrixException("Business object '" + type + "' '" + name + "' '" + revision + "' already exists");
        }
        Store.Obj obj = Store.get().create(type, name, revision, policy, this.vault, context.getUser());
        objectId = obj.id;
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                obj.attributes.put(attribute.getName(), attribute.getValue());
            }
        }
    }

    /** The same, with the interfaces added; the creation policy and the last text change nothing here. */
    public void create(Context context, String policy, String vault, AttributeList attributes, String creationPolicy, String unused,
            BusinessInterfaceList interfaces) throws MatrixException {
        create(context, policy, vault, attributes);
        if (interfaces != null) {
            for (BusinessInterface businessInterface : interfaces) {
                stored().interfaces.add(businessInterface.getName());
            }
        }
    }

    /** Sets the object's state (of its policy) to the one named. */
    public void current(Context context, String state) throws MatrixException {
        stored().state = state;
    }


    /** Adds a path of the params' type and elements to the object; answers the path's id. */
    public String addPath(Context context, AddPathParams params) throws MatrixException {
        return Store.get().addPath(stored().id, params.getPathType(), params.getPathElements()).id;
    }

    /** Adds a path of that type and those elements (and attributes) to the object; answers the path's id. */
    public String addPath(Context context, String pathType, Path.Element[] elements, AttributeList attributes) throws MatrixException {
        Store.PathEntry path = Store.get().addPath(stored().id, pathType, elements);
        for (Attribute attribute : attributes == null ? new AttributeList() : attributes) {
            path.attributes.put(attribute.getName(), attribute.getValue());
        }
        return path.id;
    }

    /** Deletes the object's paths of that type. */
    public void deleteAllPaths(Context context, String pathType) throws MatrixException {
        Store.get().paths(stored().id, pathType).forEach(path -> Store.get().removePath(path.id));
    }

    public String getDescription(Context context) throws MatrixException {
        return stored().description;
    }

    public void setDescription(Context context, String description) throws MatrixException {
        Store.Obj obj = stored();
        obj.description = description == null ? "" : description;
        obj.modified = new java.util.Date();
        Store.get().record(obj.id, context.getUser(), "modify", "description", obj.description);
    }

    public void setOwner(Context context, String owner) throws MatrixException {
        Store.Obj obj = stored();
        obj.owner = owner;
        Store.get().record(obj.id, context.getUser(), "change owner", "owner", owner);
    }

    /** Sets the object's update stamp; the store keeps no update stamps (the object's modified date stands for it). */
    public void setUpdateStamp(Context context, String stamp) throws MatrixException {
        stored().modified = new java.util.Date();
    }

    /**
     * The next revision of the object (see revise(Context, String, String)); the platform's other settings (the
     * new object's id, what is copied) change nothing here.
     */
    public BusinessObject revise(Context context, String type, String revision, String vault, String newId, boolean unused1,
            boolean unused2) throws MatrixException {
        return revise(context, revision, vault);
    }

    /** The expansion (see the form with a cache switch) with the store's defaults for the rest. */
    public ExpansionIterator getExpansionIterator(Context context, String relPattern, String typePattern, StringList busSelects,
            StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objWhere, String relWhere, short limit,
            boolean checkHidden, boolean preventDuplicates, short pageSize) throws MatrixException {
        return getExpansionIterator(context, relPattern, typePattern, busSelects, relSelects, getTo, getFrom, recurse, objWhere,
                relWhere, limit, checkHidden, preventDuplicates, pageSize, false, null, false);
    }

    /** Creates this object (its type, name and revision) with that policy, under the composer, connected by that relationship. */
    public void createAsComposee(Context context, String policy, String relType, String composerId) throws MatrixException {
        createAsComposee(context, ComposeeParameters.getParams().setType(type).setName(name).setRevision(revision)
                .setPolicy(policy).setRelType(relType).setComposerId(composerId));
    }

    /** Whether the handle is open: the stand-in keeps no open/closed state, so a handle is never open before open() is called. */
    public boolean isOpen() {
        return false;
    }

    /** Opens the object; the flag (for update) changes nothing here. */
    public void open(Context context, boolean forUpdate) throws MatrixException {
        open(context);
    }

    /**
     * Connects this object and the other by a connection of the relationship (this object on the from-end where
     * isFrom), with the interfaces and attributes. The display settings and the kernel's further options (the
     * four texts and the duplicate check) are not kept by the store.
     */
    public Relationship connect(Context context, Visuals visuals, RelationshipType relationshipType, boolean isFrom,
            BusinessObject other, BusinessInterfaceList interfaces, AttributeList attributes, String option1,
            String option2, String option3, String option4, String preventDuplicate) throws MatrixException {
        Relationship relationship = connect(context, relationshipType, isFrom, other);
        Store.Rel rel = Store.get().rel(relationship.getName());
        for (BusinessInterface businessInterface : interfaces == null ? new BusinessInterfaceList() : interfaces) {
            rel.interfaces.add(businessInterface.getName());
        }
        for (Attribute attribute : attributes == null ? new AttributeList() : attributes) {
            rel.attributes.put(attribute.getName(), attribute.getValue());
        }
        return relationship;
    }

    /** The named attributes with their values (the store keeps no units: the value as entered, no unit). */
    public AttributeWithUnitsList getAttributesWithUnits(Context context, StringList attributes, boolean unused) throws MatrixException {
        Store.Obj obj = stored();
        AttributeWithUnitsList values = new AttributeWithUnitsList();
        for (String attribute : attributes) {
            String value = obj.attributes.get(attribute);
            values.add(new AttributeWithUnits(attribute, value == null ? "" : value, value == null ? "" : value, "", ""));
        }
        return values;
    }

    /** The (first) value of one select of the object (see the form without the flag; the platform's cache switch changes nothing here). */
    public String select(Context context, String select, boolean unused) throws MatrixException {
        return select(context, select);
    }

    /** The object's policy, as the store keeps it. */
    public Policy getPolicy(Context context) throws MatrixException {
        return new Policy(stored().policy);
    }

    /** Moves the object to another policy; it keeps its state. */
    public void setPolicy(Context context, Policy policy) throws MatrixException {
        Store.Obj obj = stored();
        obj.policy = policy.getName();
        obj.modified = new java.util.Date();
        Store.get().record(obj.id, context.getUser(), "change policy", "policy", obj.policy);
    }

    /** Deletes all the object's paths. */
    public void deleteAllPaths(Context context) throws MatrixException {
        deleteAllPaths(context, "*");
    }

    /** The object's files: those checked in through the file server (see com.calnera.fcs.mcs.Checkin). */
    public FileList getFiles(Context context) throws MatrixException {
        FileList files = new FileList();
        for (String[] file : stored().files) {
            files.add(new File(file[1], file[0]));
        }
        return files;
    }

    /**
     * Sets the object's owner, organization and project, each where its flag is set (the platform checks the
     * ownership first; the store checks no access).
     */
    public void setOwnership(Context context, boolean owner, boolean organization, boolean project, String ownerValue,
            String organizationValue, String projectValue) throws MatrixException {
        Store.Obj obj = stored();
        if (owner && ownerValue != null) {
            obj.owner = ownerValue;
        }
        if (organization && organizationValue != null) {
            obj.organization = organizationValue;
        }
        if (project && projectValue != null) {
            obj.project = projectValue;
        }
        obj.modified = new java.util.Date();
    }

    /** Records the object as a major (or minor) revision of the family of that origin: kept as its majororder/minororder. */
    public void addAsMajorRevision(Context context, String originId, int majorOrder) throws MatrixException {
        stored().attributes.put("majororder", String.valueOf(majorOrder));
    }

    public void addAsMinorRevision(Context context, String originId, int minorOrder) throws MatrixException {
        stored().attributes.put("minororder", String.valueOf(minorOrder));
    }

    /** A handle on the object of this type, name and revision in the vault, to be made with that physical id (the store gives its own). */
    public BusinessObject(String type, String name, String revision, String vault, String physicalId) {
        this(type, name, revision, vault);
    }
}
