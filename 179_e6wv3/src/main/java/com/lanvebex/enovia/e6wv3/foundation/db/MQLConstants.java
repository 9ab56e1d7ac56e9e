package com.lanvebex.enovia.e6wv3.foundation.db;

import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;

/**
 *  
 * Constants used for MQL commands
*/
public interface MQLConstants
{
    /** Physical ID   */
    public static final String SELECT_ID = "physicalid";
	
	/** Content ID (content URL and branch UUID) */
    public static final String SELECT_CID = "evaluate[contenturl + '/' + branch.uuid]";
    
	/** Object ID */
    public static final String SELECT_OBJECTID = "id";

    public static final String SELECT_TYPE =  "type";

    public static final String SELECT_INTERFACE =  "interface";

    public static final String SELECT_CESTAMP =  "cestamp";

    public static final String SELECT_VAULT =  "vault";

    public static final String SELECT_NAME =  "name";

    public static final String SELECT_CURRENT =  "current";

    public static final String SELECT_REVISION =  "revision";

    public static final String SELECT_ORIGINATED =  "originated";

    public static final String SELECT_MODIFIED =  "modified";

    public static final String SELECT_CONTENT =  "content";

    public static final String SELECT_OWNER =  "owner";

    public static final String SELECT_ORGANIZATION =  "organization";

    public static final String SELECT_PROJECT = "project";

    public static final String SELECT_DESCRIPTION = "description";

    public static final  String SELECT_POLICY = "policy";
    
    public static final String SELECT_RELATIONSHIP = "relationship";
    
    public static final String SELECT_STATES = "state";

    public static final String SELECT_EXISTS = "exists";

    /**
     * Selects the direction of the rel's to end.
     */
    public static final String SELECT_DIRECTION = "to.id[direction]";

    public static final String SELECT_LEVEL = "level";
    
    /**
     * Element name used for bookkeeping selects that are not meant to appear as data fields.
     */
    public static final String NON_DATA_ELEMENT = "FoundationDataBasics";
    
    /** Use this object to select the physical ID of a bus. */
    public static final Select SELECTABLE_ID = new Select(NON_DATA_ELEMENT, SELECT_ID, ExpressionType.BUS, null, false);

    /** Use this object to select the content ID of a bus. */
    public static final Select SELECTABLE_CID = new Select(NON_DATA_ELEMENT, SELECT_CID, ExpressionType.BUS, null, false);

    /** Use this object to select the object ID of a bus. */
    public static final Select SELECTABLE_OBJECTID = new Select(NON_DATA_ELEMENT, SELECT_OBJECTID, ExpressionType.BUS, null, false);

    /** Use this object to select the object ID of a bus into the "objectId" element. */
    public static final Select SELECTABLE_OBJECTID_ELEMENT = new Select("objectId", SELECT_OBJECTID, ExpressionType.BUS, null, false);

    /** Use this object to select the physical ID of a rel. */
    public static final Select SELECTABLE_REL_ID = new Select(NON_DATA_ELEMENT, SELECT_ID, ExpressionType.REL, null, false);

    /** Use this object to select the object ID of a rel. */
    public static final Select SELECTABLE_REL_OBJECTID = new Select(NON_DATA_ELEMENT, SELECT_OBJECTID, ExpressionType.REL, null, false);

    /**
     * Bus selectables under NON_DATA_ELEMENT from here to SELECTABLE_TYPE share the same non-data
     * element name.
     */
    public static final Select SELECTABLE_CESTAMP = new Select(NON_DATA_ELEMENT, SELECT_CESTAMP, ExpressionType.BUS, null, false);

    public static final Select SELECTABLE_TYPE = new Select(NON_DATA_ELEMENT, SELECT_TYPE, ExpressionType.BUS, null, false);

    /**
     * Same "type" select as SELECTABLE_TYPE, but on a rel and with no element name.
     */
    public static final Select SELECTABLE_REL_TYPE = new Select(null, SELECT_TYPE, ExpressionType.REL, null, false);

    public static final Select SELECTABLE_PROJECT = new Select(null, SELECT_PROJECT, ExpressionType.BUS, null, false);

    public static final Select SELECTABLE_ORGANIZATION = new Select(null, SELECT_ORGANIZATION, ExpressionType.BUS, null, false);

    /**
     * The last argument is true here and for the states select, the multi-value selects, whose
     * results land under "interfaces".
     */
    public static final Select SELECTABLE_INTERFACES = new Select("interfaces", SELECT_INTERFACE, ExpressionType.BUS, null, true);

    /**
     * Rel counterpart of SELECTABLE_INTERFACES using the same element name.
     */
    public static final Select SELECTABLE_REL_INTERFACES = new Select("interfaces", SELECT_INTERFACE, ExpressionType.REL, null, true);
    
    /**
     * Ids of the from and to ends of a rel, read through the rel.
     */
    public static final Select SELECTABLE_FROMID = new Select(null, "from.id", ExpressionType.REL, null, false);

    public static final Select SELECTABLE_TOID = new Select(null, "to.id", ExpressionType.REL, null, false);

    /** Use this object to get Name from object */
    public static final Select SELECTABLE_NAME = new Select( null, SELECT_NAME, null, null, false);

    /** Use this object to get Revision from object */
    public static final Select SELECTABLE_REVISION = new Select(null, SELECT_REVISION, null, null, false);

    public static final Select SELECTABLE_DESCRIPTION = new Select(null, SELECT_DESCRIPTION, null, null, false);

    public static final Select SELECTABLE_CURRENT = new Select(null, SELECT_CURRENT, null, null, false);

    public static final Select SELECTABLE_POLICY = new Select(null, SELECT_POLICY, null, null, false);
    
    /**
     * The states select is the only one in this group given a BUS expression type and the
     * multi-value flag.
     */
    public static final Select SELECTABLE_STATES = new Select(null, SELECT_STATES, ExpressionType.BUS, null, true);
    
    /** Use this object to get Vault Name from object */
    public static final Select SELECTABLE_VAULT = new Select(null, SELECT_VAULT, null, null, false);    

    public static final Select SELECTABLE_OWNER = new Select(null, SELECT_OWNER, null, null, false);

    public static final Select SELECTABLE_EXISTS = new Select(null, SELECT_EXISTS, null, null, false);
}
