package com.lanvebex.basicServicesClasses;

import com.lanvebex.basicServicesClasses.GenericServiceConstants.MetaType;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * A business object or a relationship that a generic service works on, with its selectables read as
 * tables: each selectable that has values gives the StringList of them. Rows of an expansion come as
 * tables too.
 */
public class UObjectWithSelect {

    private static final String SELECT_NAME = "name";
    private static final String SELECT_TYPE = "type";
    private static final String SELECT_PHYSICALID = "physicalid";
    private static final String SELECT_TITLE = "attribute[PLMEntity.V_Name]";
    private static final String SELECT_IS_REPRESENTATION = "type.kindof[PLMCoreRepReference]";

    private final DomainObject bus;
    private final DomainRelationship rel;
    private String url;

    public UObjectWithSelect(DomainObject bus) {
        this.bus = bus;
        this.rel = null;
    }

    public UObjectWithSelect(DomainRelationship rel) {
        this.bus = null;
        this.rel = rel;
    }

    /** The business object or relationship with this id, or null where there is neither. */
    public static UObjectWithSelect newInstance(Context context, String id) throws FrameworkException {
        String kind = GenericServiceImplementation.findTypeBusRelFromId(context, id);
        // An empty kind means the id names neither a business object nor a relationship.
        return kind.isEmpty() ? null : newInstance(context, id, kind);
    }

    /** The item with this id, of the kind given ("bus" or "rel"). */
    public static UObjectWithSelect newInstance(Context context, String id, String kind) throws FrameworkException {
        // Any kind other than "rel", a misspelled one included, is read as a business object.
        if (MetaType.rel.name().equals(kind)) {
            return new UObjectWithSelect(DomainRelationship.newInstance(context, id));
        }
        return new UObjectWithSelect(DomainObject.newInstance(context, id));
    }

    public DomainObject getBus() {
        return bus;
    }

    public boolean isRelationship() {
        return rel != null;
    }

    public MetaType getMetatype() {
        return isRelationship() ? MetaType.rel : MetaType.bus;
    }

    /** The prefix of its group in a transfer result: a class (business object) or a relation class. */
    public String getVPMType() {
        return isRelationship() ? CollaborativeStructureExpandBase.TYPE_REL : CollaborativeStructureExpandBase.TYPE_BO;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The values of the selectables that have any, each as a StringList. */
    public Hashtable<String, StringList> getSelectData(Context context, StringList selects) {
        Hashtable<String, StringList> data = new Hashtable<>();
        try {
            if (isRelationship()) {
                // One id in, one row out, hence get(0).
                Map<?, ?> info = (Map<?, ?>) DomainRelationship.getInfo(context, new String[] { rel.toString() }, selects, null).get(0);
                for (String select : selects) {
                    StringList values = (StringList) info.get(select);
                    // Empty lists are dropped, so callers only test for a missing key.
                    if (values != null && !values.isEmpty()) {
                        data.put(select, values);
                    }
                }
            } else {
                BusinessObjectWithSelect info = BusinessObject.getSelectBusinessObjectData(context,
                        new String[] { bus.getObjectId() }, selects).get(0);
                for (String select : selects) {
                    StringList values = info.getSelectDataList(select);
                    if (values != null && !values.isEmpty()) {
                        data.put(select, values);
                    }
                }
            }
        } catch (MatrixException e) {
            // Unchecked, so this method declares no exception to its callers.
            throw new IllegalStateException(e.getMessage(), e);
        }
        return data;
    }

    /** The (first) value of the selectable, "" where it has none. */
    public String getSelectData(Context context, String select) {
        StringList values = getSelectData(context, new StringList(select)).get(select);
        // Only the first of several values; lists held are never empty, so get(0) finds one.
        return values == null ? "" : values.get(0);
    }

    public String getType(Context context) throws FrameworkException {
        return getSelectData(context, SELECT_TYPE);
    }

    public String getId(Context context) throws FrameworkException {
        return getSelectData(context, "id");
    }

    public String getPhysicalId(Context context) {
        return getSelectData(context, SELECT_PHYSICALID);
    }

    /** The name shown for it: its title where it has one, else its name. */
    public String getLabel(Context context) throws FrameworkException {
        // Title read first; a name is read only where the title has no value.
        String title = getSelectData(context, SELECT_TITLE);
        return title.isEmpty() ? getSelectData(context, SELECT_NAME) : title;
    }

    /** Whether it is a representation (a business object of a representation reference type). */
    public boolean isIRPC(Context context) throws FrameworkException {
        // Relationships are never representations; the flag is compared without regard to case.
        return !isRelationship() && "TRUE".equalsIgnoreCase(getSelectData(context, SELECT_IS_REPRESENTATION));
    }

    /** Whether both are the same item. */
    public boolean equals(Context context, UObjectWithSelect other) {
        // Compares physical ids, read from the database on each call; this does not override
        // Object.equals, so collections do not use it.
        return other != null && getPhysicalId(context).equals(other.getPhysicalId(context));
    }

    /**
     * The objects related to this business object (none for a relationship), as the platform's expansion
     * gives them, each row as a table.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern,
            StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom, short recurseToLevel,
            String objectWhere, String relationshipWhere, int limit) throws FrameworkException {
        MapList rows = new MapList();
        if (isRelationship()) {
            // A relationship gives an empty list, not null.
            return rows;
        }
        List related = bus.getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects,
                getTo, getFrom, recurseToLevel, objectWhere, relationshipWhere, limit);
        for (Object row : related) {
            // Each row is copied into its own Hashtable, so changing a row leaves the platform's
            // list as it is.
            rows.add(new Hashtable((Map) row));
        }
        return rows;
    }
}
