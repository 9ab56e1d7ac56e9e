package com.lanvebex.basicServicesClasses;

import com.calnera.apps.domain.DomainObject;

import java.util.Map;

import matrix.util.StringList;

/**
 * Base Class for Services:expand Collaborative Services object
 *
 */
public class CollaborativeStructureExpandBase {
    /* TYPE */
    public final static String TYPE_BO = "Class";
    /**
     * Prefix used for relationship entries; TYPE_BO is the value compared with getPrefixForType to
     * tell business objects.
     */
    public final static String TYPE_REL = "RelationClass";

    protected final static String SUFFIXE_OWNER = "_PRJ";

    protected final static String SELECT_PROJECT = "project";
    protected final static String SELECT_ORGANIZATION = "organization";
    protected final static String SELECT_PHYSICALID = "physicalid";
    protected final static String SELECT_OWNER = "owner";
    protected final static String SELECT_TITLE = DomainObject.getAttributeSelect("PLMEntity.V_Name");
    protected final static String SELECT_NAME = "name";

    /**
     * The "[connection]" forms select the same data on a relationship instead of a business
     * object.
     */
    protected final static String SELECT_RELATIONSHIP_PROJECT = "project[connection]";
    protected final static String SELECT_RELATIONSHIP_ORGANIZATION = "organization[connection]";
    protected final static String SELECT_RELATIONSHIP_OWNER = "owner[connection]";
    protected final static String SELECT_RELATIONSHIP_PHYSICALID = "physicalid[connection]";

    protected final static String SELECT_ISMANDATORY = "attribute[LPAbstractRepReference.V_isMandatory]";
    protected final static String SELECT_ISONCEINSTANTIABLE = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";
    /**
     * Select returns the text True or False, not a boolean.
     */
    protected final static String SELECT_ISCOMPOSEE = "iscomposee"; // True or False
    protected final static String SELECT_COMPOSER = "composer";

    protected final static String EMPTY_STRING = "";
    protected final static String BOOLEAN_STRING_TRUE = "TRUE";
    protected final static String CUSTOM_PROJ_NAME = "custom_proj_name";
    protected final static String CUSTOM_OWNER_NAME = "custom_owner_name";
    protected final static String CUSTOM_ORG_NAME = "custom_org_name";

    protected final static String ATTR_TITLE = "attribute[Title]";

    /** Select List */
    protected static StringList lSelectCommon = new StringList(new String[]{SELECT_PROJECT, SELECT_ORGANIZATION,
            SELECT_OWNER, SELECT_NAME, ATTR_TITLE, "type", SELECT_PHYSICALID, "to"});
    /**
     * Object and relation lists start as copies of the common list so the static block can add
     * different entries to each without changing the other.
     */
    protected static StringList lSelectObject = new StringList(lSelectCommon);
    protected static StringList lSelectRelation = new StringList(lSelectCommon);

    protected static StringList selectObjList;
    protected static StringList selectRelList;

    protected static StringList portConnexionRel;

    static {
        // Init Relations Info
        lSelectRelation.add("to.id[connection]");

        // Init Object Info
        lSelectObject.add("attribute[V_usage]");
        lSelectObject.add("from");
        lSelectObject.add(SELECT_ISCOMPOSEE);
        lSelectObject.add(SELECT_COMPOSER);
        lSelectObject.add(SELECT_TITLE);

        lSelectObject.add(SELECT_ISONCEINSTANTIABLE);
        // Get Is Mandatory on the CAD References
        lSelectObject.add(SELECT_ISMANDATORY);

        // Separate fixed select lists that do not contain "to", "from" or the relation additions
        // above.
        selectObjList = new StringList(new String[]{"id", "type", SELECT_OWNER, SELECT_NAME, SELECT_TITLE,
                SELECT_PROJECT, SELECT_ORGANIZATION, SELECT_ISCOMPOSEE, SELECT_PHYSICALID,
                SELECT_ISONCEINSTANTIABLE, SELECT_ISMANDATORY});

        selectRelList = new StringList(new String[]{"id[connection]", "type[connection]", "name[connection]",
                SELECT_RELATIONSHIP_OWNER, SELECT_RELATIONSHIP_PROJECT, SELECT_RELATIONSHIP_ORGANIZATION,
                SELECT_RELATIONSHIP_PHYSICALID});

        // Not Transfer in case of ports Connexion
        portConnexionRel = new StringList(new String[]{"VPLMrel/PLMPort/V_Owner", "VPLMrel/PLMConnection/V_Owner"});
    }

    /**
     * facility to get information from map of data
     * 
     * @param map the map
     * @param key the key in the map
     * @return the first value stored under the key, or an empty string
     */
    protected static String getInfo(Map<?, ?> map, String key) {
        // Values are expected to be StringList; any other non-null value raises a
        // ClassCastException. Null map, missing key or empty list give an empty string.
        String returnedValue = EMPTY_STRING;
        if (map != null) {
            StringList data = (StringList) map.get(key);
            if (data != null) {
                if (data.size() > 0) {
                    returnedValue = data.get(0);
                }
            }
        }
        return returnedValue;
    }

    /**
     * facility to get a string value from map of data
     * 
     * @param map the map
     * @param key the key in the map
     * @return the value stored under the key, or an empty string
     */
    protected static String getInfoExpanded(Map<?, ?> map, String key) {
        String returnedValue = EMPTY_STRING;
        if (map != null) {
            // Unlike getInfo, the value must be a plain String; a StringList here raises a
            // ClassCastException.
            String data = (String) map.get(key);
            if (data != null) {
                returnedValue = data;
            }
        }
        return returnedValue;
    }
}
