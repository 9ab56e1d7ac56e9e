/*
 * Holds the select expression strings and prebuilt Select descriptors used to query business
 * objects and relationships. The String constants are the raw expressions. The Select constants
 * wrap them with a first argument (often NON_DATA_ELEMENT or null), an ExpressionType of BUS, REL
 * or null, and a trailing boolean flag. Several Selects reuse one string and change only the
 * ExpressionType, so the same expression serves both objects and relationships.
 */
package com.lanvebex.enovia.e6wv2.foundation.db;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

public interface MQLConstants {
	// physicalid
	public static final String SELECT_ID = "physicalid";
	/**
	 * The expression is evaluated rather than read directly: it joins the contenturl value and
	 * branch.uuid into one string with '/' between them.
	 */
	public static final String SELECT_CID = "evaluate[contenturl + '/' + branch.uuid]";
	public static final String SELECT_OBJECTID = "id";
	public static final String SELECT_TYPE = "type";
	public static final String SELECT_INTERFACE = "interface";

	public static final String SELECT_CESTAMP = "cestamp";

	public static final String SELECT_VAULT = "vault";
	public static final String SELECT_NAME = "name";
	public static final String SELECT_REVISION = "revision";
	public static final String SELECT_ORIGINATED = "originated";
	public static final String SELECT_MODIFIED = "modified";
	public static final String SELECT_CONTENT = "content";
	public static final String SELECT_OWNER = "owner";
	public static final String SELECT_ORGANIZATION = "organization";
	public static final String SELECT_PROJECT = "project";
	public static final String SELECT_DESCRIPTION = "description";
	public static final String SELECT_POLICY = "policy";
	public static final String SELECT_RELATIONSHIP = "relationship";
	public static final String SELECT_STATES = "state";
	public static final String SELECT_EXISTS = "exists";
	/**
	 * Reads the direction selectable on the relationship's to.id, not on the object itself.
	 */
	public static final String SELECT_DIRECTION = "to.id[direction]";
	public static final String SELECT_LEVEL = "level";

	/**
	 * Built with exactly the same arguments as SELECTABLE_CURRENT below, so the two give the same
	 * select.
	 */
	public static final Select SELECT_CURRENT = new Select(null, "current", null, null, false);

	/**
	 * Passed as the first Select argument to the identity, stamp and type selects below, which
	 * puts them under this one shared name rather than each expression's own.
	 */
	public static final String NON_DATA_ELEMENT = "FoundationDataBasics";

	public static final Select SELECTABLE_ID = new Select(NON_DATA_ELEMENT, SELECT_ID, ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_CID = new Select(NON_DATA_ELEMENT, SELECT_CID, ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_OBJECTID = new Select(NON_DATA_ELEMENT, SELECT_OBJECTID, ExpressionType.BUS, null, false);
	/**
	 * Same expression and type as SELECTABLE_OBJECTID; only the first argument differs, "objectId"
	 * instead of NON_DATA_ELEMENT.
	 */
	public static final Select SELECTABLE_OBJECTID_ELEMENT = new Select("objectId", SELECT_OBJECTID, ExpressionType.BUS, null, false);

	/**
	 * Reuses the business-object id strings with ExpressionType.REL, so the same expressions are
	 * asked of the relationship.
	 */
	public static final Select SELECTABLE_REL_ID = new Select(NON_DATA_ELEMENT, SELECT_ID, ExpressionType.REL, null, false);
	public static final Select SELECTABLE_REL_OBJECTID = new Select(NON_DATA_ELEMENT, SELECT_OBJECTID, ExpressionType.REL, null, false);

	public static final Select SELECTABLE_CESTAMP = new Select(NON_DATA_ELEMENT, SELECT_CESTAMP, ExpressionType.BUS, null, false);

	public static final Select SELECTABLE_TYPE = new Select(NON_DATA_ELEMENT, SELECT_TYPE, ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_REL_TYPE = new Select(null, SELECT_TYPE, ExpressionType.REL, null, false);

	public static final Select SELECTABLE_PROJECT = new Select(null, SELECT_PROJECT, ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_ORGANIZATION = new Select(null, SELECT_ORGANIZATION, ExpressionType.BUS, null, false);

	/**
	 * Literal from.id and to.id expressions on the relationship give the ids of both connected
	 * ends.
	 */
	public static final Select SELECTABLE_FROMID = new Select(null, "from.id", ExpressionType.REL, null, false);
	public static final Select SELECTABLE_TOID = new Select(null, "to.id", ExpressionType.REL, null, false);

	public static final Select SELECTABLE_NAME = new Select(null, SELECT_NAME, null, null, false);
	public static final Select SELECTABLE_REVISION = new Select(null, SELECT_REVISION, null, null, false);
	public static final Select SELECTABLE_DESCRIPTION = new Select(null, SELECT_DESCRIPTION, null, null, false);
	public static final Select SELECTABLE_CURRENT = new Select(null, "current", null, null, false);
	public static final Select SELECTABLE_POLICY = new Select(null, SELECT_POLICY, null, null, false);
	/**
	 * The only select here that passes true as its last argument.
	 */
	public static final Select SELECTABLE_STATES = new Select(null, SELECT_STATES, ExpressionType.BUS, null, true);

	public static final Select SELECTABLE_VAULT = new Select(null, SELECT_VAULT, null, null, false);

	public static final Select SELECTABLE_OWNER = new Select(null, SELECT_OWNER, null, null, false);

	public static final Select SELECTABLE_EXISTS = new Select(null, SELECT_EXISTS, null, null, false);
}
