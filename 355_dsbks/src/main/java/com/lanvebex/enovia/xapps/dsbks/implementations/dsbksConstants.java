/*
 * Holds the shared string constants for the bookmark service: select expressions, JSON payload
 * keys, relationship and type names, message parameters and translation keys. Composite values are
 * built from other constants here, so each one changes when the constants it uses change.
 */
package com.lanvebex.enovia.xapps.dsbks.implementations;

import java.util.Arrays;
import java.util.List;

public class dsbksConstants {

	public static final String SELECT_PHYSICALID = "physicalid";
	public static final String SELECT_TYPE = "type";
	public static final String SELECT_PUBLIC_URI_ATTR = "PublicResourceURI";
	/**
	 * Built from SELECT_PUBLIC_URI_ATTR, this evaluates to
	 * "type.property[PublicResourceURI].value", a select expression that reads a property value on
	 * the object's type rather than on the object.
	 */
	public static final String SELECT_PUBLIC_URI = "type.property[" + SELECT_PUBLIC_URI_ATTR + "].value";

	// Payload
	public static final String PAYLOAD_IDENTIFIER = "identifier";
	/**
	 * The JSON key is "items", not a name based on "bookmark", so payload readers must look up
	 * "items".
	 */
	public static final String PAYLOAD_OBJECTS_TO_BOOKMARK = "items";
	public static final String PAYLOAD_ATTRIBUTES = "attributes";
	public static final String PAYLOAD_TITLE = "title";
	public static final String PAYLOAD_DESCRIPTION = "description";
	public static final String PAYLOAD_PARENTID = "parentId";

	// Message Error
	public static final String MESSAGE_LIMITED_ITEMS = "50";
	public static final String MESSAGE_ONE_ITEM = "1";

	// Relationship
	public static final String RELATIONSHIP_DATA_VAULTS = "Data Vaults";
	public static final String RELATIONSHIP_SUB_VAULTS = "Sub Vaults";
	public static final String RELATIONSHIP_VAULTED_OBJECTS = "Vaulted Objects";
	/**
	 * This evaluates to "Sub Vaults,Data Vaults", with no space after the comma.
	 */
	public static final String RELATIONSHIP_BOOKMARK_PATTERN = RELATIONSHIP_SUB_VAULTS + "," + RELATIONSHIP_DATA_VAULTS;

	// Type
	public static final String TYPE_WORKSPACE = "Workspace";
	public static final String TYPE_WORKSPACE_VAULT = "Workspace Vault";
	public static final String TYPE_BOOKMARK = "dsbks:Bookmark";
	/**
	 * This evaluates to "Workspace,Workspace Vault", in the same comma-separated form as the
	 * relationship pattern.
	 */
	public static final String TYPE_BOOKMARK_PATTERN = TYPE_WORKSPACE + "," + TYPE_WORKSPACE_VAULT;

	// Attribute
	public static final String ATTRIBUTE_VALUE_FOLDER_CLASSIFICATION = "Bookmark";
	/**
	 * Lowercase values accepted for a bookmark's inheritedAccess; "no" gives the new folder its own
	 * (Specific) access.
	 */
	public static final List<String> INHERITED_ACCESS_VALUES = Arrays.asList("yes", "no");

	//Error Key
	public static final String CRS_COMMON_INTERNAL_ERROR = "CRS.common.InternalError";
	/**
	 * Each key string must match its resource entry character for character, so keep each spelling
	 * exactly as it stands.
	 */
	public static final String NLS_KEY_MISSING_PARAMETER = "dsbks.Streams.MissingParamter";
	public static final String NLS_KEY_EMPTY_PARAMETER = "dsbks.Streams.EmptyParamter";
	public static final String NLS_KEY_NON_ARRAY_PARAMETER = "dsbks.Streams.NonArrayParamter";
	public static final String NLS_KEY_NON_OBJECT_PARAMETER = "dsbks.Streams.NonObjectParamter";
	public static final String NLS_KEY_NON_ID_VALUE = "dsbks.Stream.NonIdValue";
	public static final String NLS_KEY_LIMITED_ITEMS= "dsbks.Message.LimitedItems";
	public static final String NLS_KEY_OBJECT_NOT_EXIST = "dsbks.Message.ObjectNotExist";
	public static final String NLS_KEY_OBJECTS_NOT_EXIST = "dsbks.Message.ObjectsNotExist";

	public static final String NLS_KEY_OBJECT_NOT_CLASSIFIED= "dsbks.Message.ObjectNotClassified";
	public static final String NLS_KEY_NOT_BOOKMARK = "dsbks.Error.NotBookmark";
	public static final String NLS_KEY_NOT_VALID_BOOKMARK = "dsbks.Error.NotValidBookmark";
	public static final String NLS_KEY_NOT_PUBLIC = "dsbks.Error.NotPublicItem";

}
