package com.lanvebex.enovia.xapps.constants;

/**
 * The Class ENOXCommonConstants. List the main common constants to all Resources and Model
 */
public class ENOXCommonConstants {

	
	/**
	 * (String) Representation of default web service
	 */
	public static final String SERVICE_3DSPACE = "3DSpace";
	
	/**
	 * Name of JSON Node to describe the default response when CRS exception occurred
	 */
	public static final String OPENAPI_RESPONSE_DEFAULT = "default";
	/**
	 * The default tag shares its value with the default response name but is a separate constant,
	 * so the two can diverge.
	 */
	public static final String OPENAPI_TAG_DEFAULT = "default";
	public static final String OPENAPI_TAG_DELETE = "Delete";
	
	
	/**
	 * JSON label 'totalItems'
	 */
	public static final String TOTAL_ITEMS = "totalItems";
	/**
	 * JSON label 'member'
	 */
	public static final String MEMBER = "member";
	
	/**
	 * JSON label 'id'
	 */
	public static final String ID = "id";
	/**
	 * These four labels have no Javadoc but follow the same rule as ID: each is the literal JSON
	 * key used.
	 */
	public static final String STATE = "state";
	public static final String OWNER = "owner";
	public static final String ORGANIZATION = "organization";
	public static final String COLLABSPACE = "collabspace";
	
	/**
	 * JSON label 'type'
	 */
	public static final String type = "type";

	/**
	 * JSON label 'versionName'
	 */
	public static final String versionName = "versionName";
	
	/**
	 * JSON label 'items'
	 */
	public static final String items = "items"; // any items label (example show filters)
	/**
	 * Lower-case constants hold JSON labels; their names are not derived from their values, as
	 * referencedObjectID shows by mapping to "id".
	 */
	public static final String attributes = "attributes";
	
	// eTree
	public static final String instances = "instances";
	public static final String parents = "parents";
	public static final String parentID = "parentID";

	// Cojointures
	public static final String referencedID = "referencedID";
	public static final String referencedObject = "referencedObject";
	/**
	 * Equal to ID, so a referenced object's identifier is read from the same "id" key as the
	 * object itself.
	 */
	public static final String referencedObjectID = "id";
	public static final String instanceID = "instanceID";
	public static final String referencedItem = "referencedItem";
	public static final String scemantic = "scemantic";
	public static final String createFrom = "createFrom";
	
	/**
	 * JSON label 'name'
	 */
	public static final String name = "name";
	
	public static final String description = "description";
	
	/**
	 * PARAMETER to invoqued a CRS internal Service (see CRS part to have services names)<br>
	 * Value String must be an existing CRS Service name<br>
	 * Usage: GET port=xx?CRS_SERVICE="css.getFilters&CRS_DEBUG=all"
	 */
	public static final String CRS_SERVICE = "CRS_SERVICE";
	/**
	 * Query parameter names used together with CRS_SERVICE; the value is the literal parameter
	 * name expected in the request.
	 */
	public static final String CRS_DEBUG = "CRS_DEBUG";
	public static final String ANY_AUTHORIZED_TYPES = "ANY_AUTHORIZED_TYPES";
	public static final String XAPPSTEST = "xappstest";
	
	public static final String symbolicName = "symbolicName";
	public static final String alias = "alias";
	
	// Delivery Required
	public static final String fromID = "fromID";
	public static final String toID = "toID";
	public static final String connections = "connections";
	public static final String from = "from";
	public static final String to = "to";
	public static final String objectID = "objectID";
	public static final String interfaceID = "interfaceID";
	
	// Used by Resource.Modify
	public static final String attributeEditCheck = "attributeEditCheck";
	
	public static final String source = "source";
	public static final String identifier = "identifier"; // URL
	public static final String relativePath = "relativePath";
	/**
	 * ENOXAttributeDictionary matches this key case-insensitively in one check and exactly in
	 * another when filtering payload attributes.
	 */
	public static final String cestamp = "cestamp";	
	
	public static final String enterpriseAttributes = "dseno_EnterpriseAttributes";
	public static final String attributeName = "Attribute DB Name";
	
	// DB customer attributes
	public static final String  customerAttributes = "customerAttributes";
	/**
	 * Fixed example attribute names with a dotted Type.Attribute form; they are plain strings and
	 * are not looked up here.
	 */
	public static final String customType_customAttr1 = "DBCustomType.MyDBAttr1";
	public static final String DBcustomExtension = "DBcustomExtension"; // virtual object root type
	public static final String DBcustomExtension_MyDBAttr2 = "DBcustomExtension.MyDBAttr2";
	public static final String DBcustomAttributesGroup = "DBcustomAttributesGroup"; // virtual relation instance
	public static final String DBcustomAttributesGroup_MyDBAttr3 = "DBcustomAttributesGroup.MyDBAttr3";
	
	/**
	 * Upper bound for one bulk fetch; lowering it affects every caller that splits requests by
	 * this count.
	 */
	public static final int MAX_COUNT_FOR_BULK_FETCH = 1000;
	
	/**
	 * Enum for OpenAPI/Swagger Visibility value; external and internal are the levels of the other generation's
	 * copy of this class (342's), which 344's dspfl annotations name: external is PUBLIC, internal PROTECTED.
	 */
	public static enum Visibility {
		PUBLIC, PROTECTED, PRIVATE, external, internal;
	}
	
	/**
	 * Enum for HTTP verbs
	 */
	public static enum Verb {
		POST, PUT, PATCH, GET, DELETE;
	}
	
	/**
	 * Enum for kind of metadata
	 */
	public static enum KindOfMetaType {
		/**
		 * Lower-case constant names are kept so that name() matches the metadata kind strings.
		 */
		root, content, extension;
	}

	/**
	 * Enum for Attribute OpenAPI/Swagger types
	 */
	public static enum attributeOpenAPIType {
		STRING, NUMBER, INTEGER, BOOLEAN;
	}
	
	/**
	 * Enum for getting CorpusRegistry section
	 */
	public static enum ResourceKind {
		/**
		 * RootOperation always reports ROOT; this value selects which corpus registry section is
		 * read.
		 */
		CORPUS, ROOT, CONTENT, EXTENSION, COBOT, DOCUMENTATION;
	}

	
}
