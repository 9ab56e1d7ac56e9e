package com.lanvebex.enovia.pubsub.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.command.SubscribeCommandModel;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Vector;

/**
 * Holds the filters of one subscription event, split by category, and writes every change straight
 * back to whichever model created it.
 */
public class PubSubFilterModel {

    // Operator supports
    private static final String     NLS_OPERATOR_LIKE = EnoviaLanguage.VPMPubSubRB.getString("operator_like");

    private static final String     NLS_OPERATOR_ALL = EnoviaLanguage.VPMPubSubRB.getString("operator_all");

    private static final String     NLS_OPERATOR_ANY = EnoviaLanguage.VPMPubSubRB.getString("operator_any");

    // PubSub model variables
    private String                 objectName;
    private String                 eventName;
    private String                 environment;
    private String                 objectType;
    private String[]               eventParameterList;
    private VPMPubSubModel         vpmPubSubModel;
    private int                    rowIndex;
    private int                    subIndex;

    // Filters
    private Vector                 onEventFilters = new Vector(0);
    private Vector                 onPublisherFilters   = new Vector(0);
    private SubscribeCommandModel  subCmdModel;
    private Vector                 onPublisherSubobjectFilters = new Vector(0);
    private boolean                isSubobjectFilter = false;

    // Filter attribute lists
    private String[]               attrEntities;
    private String[]               attrNoDupEntities;
    private String[]               attrNames;
    private String[]               attrAliases;
    private short[]                attrTypes;
    private String[]               attrFormats;

    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

    /**
     * Constructor for for access from the PubSub catlet.
     *
     * @param  subIndex  index to a subscription row.
     * @param  rowIndex  index to an event.
     * @param  vpmPubSubModel reference to the model.
     * @param  isSubobjectFilter is this a subobject filter.
     */
    public PubSubFilterModel(int subIndex, int rowIndex, VPMPubSubModel vpmPubSubModel, boolean isSubobjectFilter) {
        // Initialize the PubSub model variables
        subCmdModel = null;
        this.vpmPubSubModel = vpmPubSubModel;
        this.rowIndex = rowIndex;
        this.subIndex = subIndex;
        // Every value is read through subIndex and rowIndex, so both must point at an existing
        // subscription row and event.
        objectName  = this.vpmPubSubModel.getObjectName(this.subIndex, this.rowIndex);
        eventName   = this.vpmPubSubModel.getEventName(this.subIndex, this.rowIndex);
        environment = this.vpmPubSubModel.getEnvironment(this.subIndex, this.rowIndex);
        objectType  = this.vpmPubSubModel.getObjectType(this.subIndex, this.rowIndex);
        this.isSubobjectFilter = isSubobjectFilter;

        // This must run after objectType, environment and isSubobjectFilter are set, because it
        // reads all three.
        getAttributeLists();

        System.out.println("PubSubFilterModel() from PubSub CATlet view");
        pubSubTrace.println("\tobjectName = " + objectName);
        pubSubTrace.println("\teventName = " + eventName);
        pubSubTrace.println("\tenvironment = " + environment);
        pubSubTrace.println("\tobjectType = " + objectType);

        // Initialize the filter information
        separateFilters(this.vpmPubSubModel.getSubscriptionFilters(this.subIndex, this.rowIndex));
    }


    /**
     * Constructor for for access from the PS Add/Modify command.
     *
     * @param  rowIndex  index to an event.
     * @param  subCmdModel reference to the subscribe command model
     * @param  isSubobjectFilter is this a subobject filter.
     */
    public PubSubFilterModel(int rowIndex, SubscribeCommandModel subCmdModel, boolean isSubobjectFilter) {
        // Initialize the PubSub model variables
        vpmPubSubModel = null;
        this.subCmdModel = subCmdModel;
        this.rowIndex = rowIndex;
        // The object name, type and environment come from the command model as a whole; only the
        // event name depends on rowIndex.
        objectName  = this.subCmdModel.getObjectName();
        eventName   = this.subCmdModel.getEventName(this.rowIndex);
        objectType  = this.subCmdModel.getObjectType();
        environment = this.subCmdModel.getEnvironment();
        this.isSubobjectFilter = isSubobjectFilter;

        getAttributeLists();

        System.out.println("PubSubFilterModel() from PubSub Subscribe form");
        pubSubTrace.println("\tobjectName = " + objectName);
        pubSubTrace.println("\teventName = " + eventName);
        pubSubTrace.println("\tenvironment = " + environment);
        pubSubTrace.println("\tobjectType = " + objectType);

        // Initialize the filter information
        separateFilters(this.subCmdModel.getSubscriptionFilters(this.rowIndex));
    }


    /**
     * This method separates the subscription filters into event and publisher
     * vectors.
     *
     * @param allFilters EventFilter[] to be separated
     */
    private void separateFilters(EventFilter[] allFilters) {
        // On null, the filter vectors keep their empty defaults.
        if (allFilters == null)
            return;

        // Vector constructor: initialCapacity
        onEventFilters = new Vector(allFilters.length);
        onPublisherFilters   = new Vector(allFilters.length);
        onPublisherSubobjectFilters = new Vector(allFilters.length);

        // Separate the filters of different categories
        for (int i=0; i<allFilters.length; i++) {
            EventFilter tmpFilter = allFilters[i];
            // Entries that are null or have no category are dropped, along with any category other
            // than ON_EVENT and ON_PUBLISHER, so they are lost at the next save.
            if (tmpFilter == null || tmpFilter.category == null)
                continue;
            if (tmpFilter.category.equals("ON_EVENT"))
                onEventFilters.addElement(tmpFilter);
            else if (tmpFilter.category.equals("ON_PUBLISHER")) {
                // A publisher filter named "Part~SFD~" is stored as the subobject filter "Part".
                // The marker must come after at least one character, because index 0 is not
                // treated as a subobject filter.
                int separatorIndex = tmpFilter.name.lastIndexOf("~SFD~");
                if (separatorIndex > 0) {
                    // The object type is preceded by the special string for subobject
                    // separation.  Do the following if this is true.
                    EventFilter subobjFilter = (EventFilter)tmpFilter.clone();
                    // The clone is renamed, so the EventFilter in the input array keeps its
                    // suffix.
                    subobjFilter.name = tmpFilter.name.substring(0, separatorIndex);
                    onPublisherSubobjectFilters.addElement(subobjFilter);
                }
                else
                    onPublisherFilters.addElement(tmpFilter);
            }
        }
    }


    /**
     * Synchronize the filter vectors, and save them into the model.
     */
    private void saveFilters() {
        int onEventFilterCount = onEventFilters.size();
        int onPublisherFilterCount = onPublisherFilters.size();
        int onPublisherSubobjectFilterCount = onPublisherSubobjectFilters.size();

        // Filters are rebuilt in a fixed order: event filters, then publisher filters, then
        // subobject filters. Each save replaces the model's entire filter array for this event.
        EventFilter[] allFilters = new EventFilter[onEventFilterCount + onPublisherFilterCount + onPublisherSubobjectFilterCount];

        // Copy the filters from the vectors
        int filterCount = 0;
        for (int i=0; i<onEventFilterCount; i++) {
            allFilters[filterCount++] = (EventFilter)onEventFilters.elementAt(i);
        }
        for (int j=0; j<onPublisherFilterCount; j++) {
            allFilters[filterCount++] = (EventFilter)onPublisherFilters.elementAt(j);
        }
        for (int k=0; k<onPublisherSubobjectFilterCount; k++) {
            // Tag a copy so the filters kept in the vector are not altered
            allFilters[filterCount++] = (EventFilter)((EventFilter)onPublisherSubobjectFilters.elementAt(k)).clone();
            // The suffix is added back so that separateFilters can recognise these as subobject
            // filters when they are read again.
            allFilters[filterCount-1].name = allFilters[filterCount-1].name + "~SFD~";
        }

        // Save the filters into the model
        if (vpmPubSubModel != null) {
            vpmPubSubModel.setSubscriptionFilters(allFilters, subIndex, rowIndex);
        }
        else if (subCmdModel != null) {
            subCmdModel.setSubscriptionFilters(allFilters, rowIndex);
        }
    }


   /**
     * Accessor for the event filters.  For subobject filters, there is no
     * corresponding vector of filters.
     *
     * @return Vector Event filters
     */
    public Vector getOnEventFilters() {
        // Subobject filters have no event filters, so callers must handle a null result.
        if (isSubobjectFilter)
            return null; //shown in the publisher vector instead
        return onEventFilters;
    }


   /**
     * Accessor for the publisher filters.
     *
     * @return Vector Publisher filters
     */
    public Vector getOnPublisherFilters() {
        if (isSubobjectFilter)
            return onPublisherSubobjectFilters;
        return onPublisherFilters;
    }


   /**
     * Modifier for the event filters.
     *
     * @param aFilterList Vector of event filters
     */
    public void setOnEventFilters(Vector aFilterList) {
        // The vector is stored, not copied, and the model is rewritten at once; a null argument
        // would make saveFilters throw.
        onEventFilters = aFilterList;
        saveFilters();
    }


    /**
     * Modifier for the publisher filters.
     *
     * @param aFilterList Vector of publisher filters
     */
    public void setOnPublisherFilters(Vector aFilterList) {
        // Only the vector matching this filter kind is replaced; the other kind is saved back
        // unchanged.
        if (isSubobjectFilter)
            onPublisherSubobjectFilters = aFilterList;
        else
            onPublisherFilters = aFilterList;
        saveFilters();
    }


    /**
     * Returns true if this is a subobject filter.
     *
     * @return boolean true if this is a subobject filter.
     */
    public boolean isSubobjectFilter() {
        return isSubobjectFilter;
    }


    /**
     * Returns the reference object information for the given relationship
     * and related object name.
     *
     * @return String[] relationship information.
     */
    public String[] getReferenceObjectInfo(String relName, String currentRelatedObjectName) {
        return VPMPubSubModel.getReferenceObjectInfo(relName, currentRelatedObjectName);
    }


   /**
     * Returns true if this object type is entity.
     *
     * @return boolean True if this object type is entity.
     */
    public boolean needEntityCondition(boolean isSubobject) {
        String[] relatedObjectTypes;
        boolean need = false;

        if (isSubobject) {
            relatedObjectTypes = VPMPubSubModel.getRelationshipTypes(objectType);
            // A subobject condition needs an entity choice only when the type has more than one
            // related type.
            if (relatedObjectTypes != null && relatedObjectTypes.length > 1)
                need = true;
        }
        else
            need = VPMPubSubModel.isBO(objectType);
        return need;
    }


    /**
     * Returns the name of the relationship attribute.
     *
     * @param relName Name of the relationship
     * @return String Name of the relationship attribute
     */
    public String getRelationshipAttribute(String relName) {
        String relAttrName = "";

        if (isSubobjectFilter)
            relAttrName = VPMPubSubModel.getRelationshipAttribute(objectType, relName);

        return relAttrName;
    }


    /**
     * Returns the internal type
     *
     * @param relName Name of the relationship
     * @return String Type related via the given relationship
     */
    public String getRelationshipType(String relName) {
        String relType = "";

        if (isSubobjectFilter)
            relType = VPMPubSubModel.getRelationshipType(objectType, relName);

        return relType;
    }


    /**
     * Returns the names of the entities in a subobject filter.
     *
     * @param relName Name of the relationship
     * @return String[] Entities related via the given relationship
     */
    public String[] getRelatedEntities(String relName) {
        String[] entities = {};

        if (isSubobjectFilter) {
            String[][] relatedObjectsAndTypes = VPMPubSubModel.getRelatedObjects(objectType, relName);
            // The lookup returns related objects first and their types second; only that two-row
            // shape is accepted, otherwise an empty array is returned.
            if (relatedObjectsAndTypes != null && relatedObjectsAndTypes.length == 2)
                entities = relatedObjectsAndTypes[1];
        }
        return entities;
    }


    /**
     * Returns the object type of this filter.
     */
    public String getObjectType() {
        return objectType;
    }


    /**
     * Returns the filter dialog's title.
     */
    public String getFilterFormTitle() {
        String titleName = "FilterFormTitle";
        if (isSubobjectFilter)
            titleName = "SubobjectFilterFormTitle";

        String args[] = {VPMPubSubModel.getAliasOfEvent(eventName), objectName};
        return EnoviaLanguage.getMessage(EnoviaLanguage.VPMPubSubRB, titleName, args);
    }


    /**
     * Returns the event parameter list (used only for event filters).
     */
    public String[] getParameterList() {
        // Nothing in this class assigns this field, so it stays null unless set elsewhere.
        return eventParameterList;
    }


    /**
     * Returns the event parameter list for the given environment and event
     * (used only for event filters).
     */
    public String[] getParameterList(String environment) {
        if (isSubobjectFilter)
            return null;

        return VPMPubSubModel.getEventParameterList(environment, eventName);
    }


    /**
     * Retrieves attribute lists.
     */
    private void getAttributeLists() {
        Vector attrList = VPMPubSubModel.getAttributeLists(environment, objectType, isSubobjectFilter);
        // Exactly five lists are expected; otherwise the attribute lists stay unset.
        if (attrList == null || attrList.size() != 5)
            return;

        attrEntities  = (String[])attrList.elementAt(0);
        attrNames     = (String[])attrList.elementAt(1);
        attrAliases   = (String[])attrList.elementAt(2);
        attrTypes     = (short[])attrList.elementAt(3);
        attrFormats   = (String[])attrList.elementAt(4);

        // The order of first appearance is kept: A, B, A becomes A, B. contains() makes this
        // quadratic in the entity count.
        Vector vNoDupEntities = new Vector(attrEntities.length);
        // Strip duplicate entities
        for (int i=0; i<attrEntities.length; i++) {
            // add entity only if is not already in vector (to avoid duplicates)
            if (!vNoDupEntities.contains(attrEntities[i]))
                vNoDupEntities.addElement(attrEntities[i]);
        }

        attrNoDupEntities = new String[vNoDupEntities.size()];
        vNoDupEntities.copyInto(attrNoDupEntities);
    }


    /**
     * Return the entities list
     *
     * @param monoObjectType true to get the entities without duplicates
     * @return String[] the entities list
     */
    public String[] getEntities(boolean monoObjectType) {
        if (monoObjectType) {
            return attrNoDupEntities;
        }
        else {
            return attrEntities;
        }
    }


    /**
     * Return the entity Aliases list
     * Try to retrieve a translated message for each entity name.
     * If it fails, return the original string.
     *
     * @return String[] the entities aliases list
     */
    public String[] getEntityAliases() {
        String[] entityAliases = null; //no initialization

        if (attrNoDupEntities != null)
	  {
            entityAliases = new String[attrNoDupEntities.length];

            for (int ent=0; ent<entityAliases.length; ent++) {
                String alias = attrNoDupEntities[ent]; // Default value
                try {
                    // An entity name with no resource key falls back to the raw name.
                    alias = EnoviaLanguage.VPMPubSubRB.getString(attrNoDupEntities[ent]);
                }
                catch (Exception e) {
                   pubSubTrace.println("PubSubFilterModel.getEntityAliases: Exception raised when translating <"+alias+">");
                }
                entityAliases[ent] = alias;
            }
        }
        // Returns null when the attribute lists were never loaded.
        return entityAliases;
    }


    /**
     * Return the Attribute names
     *
     * @return String[]  the Attributes names
     */
    public String[] getAttributeNames() {
        return attrNames;
    }


    /**
     * Return the attribute names Aliases
     *
     * @return String[] the attribute names aliases. Translated aliases is
     * not managed
     */
    public String[] getAttributeAliases() {
        return attrAliases;
    }


    /**
     * Return the attribute types
     *
     * @return short[] the attribute types
     */
    public short[] getAttributeTypes() {
        return attrTypes;
    }


    /**
     * Return the attribute formats
     *
     * @return String[] the attribute formats
     */
    public String[] getAttributeFormats() {
        return attrFormats;
    }


    public String[] getOperatorList(String entityName){
        // Equality is the only operator offered for an entity, whatever its name.
        return new String[]{"="};
    }


    /**
     * Return operator list for the given attribute type
     *
     * @param attrType - the attribute type
     * @return String[][] - the operator names and their displayed labels
     */
   public String[][] getOperatorList(int attrType) {
        // Row 0 holds the operator tokens and row 1 their display labels, in the same order. Types
        // other than 1, 4, 5, 8 and 10 or more get null.
        String[][] operatorList = null;

        if (attrType >= 10) {
            operatorList = new String[][]{
                {"=", "is_like"},
                {"=", NLS_OPERATOR_LIKE}
            };
        }
        else if (attrType == 4 || attrType == 8) {
            operatorList = new String[][]{
                {"=", "!=", ">=", ">", "<=", "<"},
                {"=", "!=", ">=", ">", "<=", "<"}
            };
        }
        else if (attrType == 5) {
            operatorList = new String[][]{
                {"=", "is_like"},
                {"=", NLS_OPERATOR_LIKE}
            };
        }
        else if (attrType == 1) {
            operatorList = new String[][]{
                {"=", "!=", ">=", ">", "<=", "<"},
                {"=", "!=", ">=", ">", "<=", "<"}
            };
        }

        return operatorList;
    }


    /**
     * Return list of values for the given entity name and
     * attribute name
     *
     * @param entityName - the name of attribute entity
     * @param attrName - the name of the attribute for which values is returned
     * @return String[][] - the list of values for this attribut and entity
     */
   public String[][] getEventValueList(String entityName, String attrName) {
        String[][] attrValuesFull = null;
        String[]   attrValues;
        int        valueCount;

        if (isSubobjectFilter)
            return null;

pubSubTrace.println("PubSubFilterModel::getEventValueList(" + entityName + ", " + attrName + ")");

        attrValues = VPMPubSubModel.getEventValueList(environment, objectType, entityName, 
                                                 eventName, attrName);

        if (attrValues == null)
            // No attribute values
           return null;

        // The values come as interleaved pairs, so an odd trailing element is ignored; for
        // example, 5 elements give 2 pairs.
        valueCount = attrValues.length / 2;

pubSubTrace.println("PubSubFilterModel::getEventValueList() len: " + valueCount);

        // Row 0 takes the even-indexed entries and row 1 the odd-indexed ones: [a,b,c,d] becomes
        // {{a,c},{b,d}}.
        attrValuesFull = new String[2][valueCount];

        // Copy values and names into distinct storage buffers
        for (int index=0; index<valueCount; index++) {
            attrValuesFull[0][index] = attrValues[2*index];
            attrValuesFull[1][index] = attrValues[2*index+1];
        }
        return attrValuesFull;
    }

}
