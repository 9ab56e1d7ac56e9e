/*
 * Gives the configuration browse services shared helpers that start from the business object this
 * instance wraps. The getters expand that object's related features, options and rule objects
 * through getRelatedObjects, and then reshape the rows. formatCfgFeatureStructure groups the flat
 * rows into Feature/Options maps. getInclusionAndExclusionRules reads rules from the connection
 * ids inside those groups, and the create...Json methods turn rows into Jakarta JSON builders,
 * with constructValidExpressionString cleaning rule expressions on the way. getChildrenTypes and
 * isKindOfOptionType share one cache map key for type hierarchies, while per-instance maps cache
 * symbolic names, NLS strings and feature-type derivatives.
 */
package com.lanvebex.enovia.cfggovbrowseservice;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.Image;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;
import jakarta.json.JsonValue;
import jakarta.json.stream.JsonParser;
import jakarta.json.stream.JsonParserFactory;
import jakarta.servlet.http.HttpServletRequest;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds common methods used by the Configuration Governance services.
 */
public class BrowseServiceCommon extends DomainObject {

	/**
	 * Instance logger used by getFilterCompiledBinary, isKindOfFeatureType and
	 * buildRootXMLFilterExpression; most other methods trace through ConfigTrace under _loggerName
	 * instead.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	
	/**
	 * Set once isKindOfFeatureType has appended the derivative types of Variant and
	 * VariabilityGroup to _typeMap, so those two mql queries run at most once per instance.
	 */
	private boolean _bFeatureTypeCached = false;
	private boolean _bOptionTypeCached = false;
	

	/** Name used for trace messages. */
	private static final String _loggerName = "com.lanvebex.enovia.cfggovbrowseservice.BrowseServiceCommon";

	private static final long serialVersionUID = 1563413357780313416L;

	public static final String OCB_QUOTE = "{";
	public static final String CCB_QUOTE = "}";
	/**
	 * Used as the dump separator in mql print commands and then again to split their output, so a
	 * result such as "A|B" becomes the list [A, B].
	 */
	public static final String PIPE_CHAR = "|";
	public static final String SELECT_PHYSICAL_ID = "physicalid"; //$NON-NLS-1$
	public static final String SELECT_ORIGINATED = "originated"; //$NON-NLS-1$
	public static final String SELECT_LAST = "last"; //$NON-NLS-1$
	public static final String SELECT_LOGICAL_ID = "logicalid"; //$NON-NLS-1$
	public static final String SELECT_RELPHYSICAL_ID = "physicalid[connection]"; //$NON-NLS-1$
	/**
	 * Holds the same selectable text as SELECT_RELPHYSICAL_ID; expansion rows are keyed by the
	 * exact select string, so readers must use this text to find the connection physical id.
	 */
	public static final String SELECT_RELATIONSHIP_PHYSICAL_ID = "physicalid[connection]"; //$NON-NLS-1$
	public static final String SELECT_RELATIONSHIP_LOGICAL_ID = "logicalid[connection]"; //$NON-NLS-1$
	public static final String VERSION_STRING = "version"; //$NON-NLS-1$
	public static final String CESTAMP_STRING = "cestamp"; //$NON-NLS-1$
	public static final String ATTRIBUTES_STRING = "attributes"; //$NON-NLS-1$
	/**
	 * unMarshalPID drops everything up to and including the first colon, so an id carrying this
	 * prefix comes back as the bare pid.
	 */
	public static final String PID_STRING = "pid:"; //$NON-NLS-1$
	/**
	 * Selectables of the form attribute[<name>] are also the keys under which getInfo and
	 * getRelatedObjects return the attribute value in each row map; the rest of the class builds
	 * its attribute selects the same way.
	 */
	public static final String SELECT_ATTRIBUTE_DERIVATION_LEVEL = "attribute[" + ATTRIBUTE_DERIVATION_LEVEL + "]";//$NON-NLS-1$//$NON-NLS-2$
	public static final String SELECT_ATTRIBUTE_NODE_INDEX = "attribute[" + ATTRIBUTE_NODE_INDEX + "]";//$NON-NLS-1$//$NON-NLS-2$
	public static final String SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = "attribute[" + ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX + "]";//$NON-NLS-1$//$NON-NLS-2$
	public static final String INDEXATIONDATA_PARENT_NODE_AVAILABLE_INDEX = "parentNodeAvailableIndex";
	public static final String INDEXATIONDATA_NODE_INDEX = "nodeIndex";
	public static final String INDEXATIONDATA_NODE_AVAILABLE_INDEX = "nodeAvailableIndex";
	public static final String TREENODETYPE_NAME = "Name";
	public static final String TREENODETYPE_LEVEL = "Level";
	public static final String TREENODETYPE_INSTANCES = "NbInstancesUnderSuperiorTypeNode";
	public static final String TREENODETYPE_SAME_TYPE = "NbChildrenSameType";
	public static final String TREENODETYPE_DEPTH = "ChildTreeDepth";
	public static final String DERIVATION_LEVEL0 = "Level0";
	public static final String RANGE_VALUE_MUST = "Must";
	public static final String RANGE_VALUE_SINGLE = "Single";
	public static final String RANGE_VALUE_MULTIPLE = "Multiple";
	/**
	 * getAttributeMapFromJSonString prepends this prefix to each JSON key to form a symbolic name,
	 * such as attribute_Foo, and resolves it with getSchemaProperty.
	 */
	public static final String ATTRIBUTE_PREFIX = "attribute_";
	public static final String MATHEMATICALEXPRESSION_STRING = "mathematicalExpression";
	public static final String TYPE_PREFIX = "type_";
	public static final String POLICY_PREFIX = "policy_";
	public static final String RELATIONSHIP_PREFIX = "relationhsip_";
	public static final String BOOLEAN_TRUE = "True";
	public static final String BOOLEAN_FALSE = "False";
	public static final String CONFIGURATION_SELECTION_STATUS_RANGE = "range";
	public static final String CONFIGURATION_SELECTION_STATUS_CHOSEN = "Chosen";
	public static final String CONFIGURATION_SELECTION_STATUS_DISMISSED = "Dismissed";
	public static final String CONFIGURATION_SELECTION_STATUS_REQUIRED = "Required";
	public static final String CONFIGURATION_SELECTION_STATUS_INCOMPATIBLE = "Incompatible";
	public static final String CONFIGURATION_SELECTION_STATUS_DEFAULT = "Default";
	public static final String CONFIGURATION_SELECTION_STATUS_UNSELECTED = "Unselected";
	public static final String CONFIGURATION_CRITERIA_TEXT = "configurationCriteria";
	/**
	 * Cache map key shared by getChildrenTypes and isKindOfOptionType; each entry maps a type name
	 * to its derivative type list.
	 */
	private static final String DICTIONARY_MODELER_TYPES_CACHED = "DICTIONARY_MODELER_TYPES_CACHED";

	public static final String USER_AGENT = "User Agent";
	private static String _XSDPATH = null;

	public static final String TYPE_NLS = "type_NLS";
	public static final String CURRENT_NLS = "current_NLS";

	/**
	 * Created lazily by isKindOfFeatureType; maps the Variant and VariabilityGroup type names to
	 * lists that hold the type itself and, once loaded, its derivatives.
	 */
	private Map<String, List<String>> _typeMap = null;
	/**
	 * Per-instance cache of getSymbolicNameWOPrefix results, keyed by the type name that was
	 * passed in.
	 */
	private Map<String, String> _symWOPrefixTypeMap = new HashMap<String, String>();
	/**
	 * Per-instance cache of getNLSCurrent translations, keyed by state name.
	 */
	private Map<String, String> _NLSCurrentMap = new HashMap<String, String>();
	/**
	 * Per-instance cache of getNLSType translations, keyed by type name; values are stored
	 * untrimmed and trimmed on return.
	 */
	private Map<String, String> _NLSTypeMap = new HashMap<String, String>();

	public BrowseServiceCommon() throws Exception {
		super();
	}
	
	public BrowseServiceCommon(BusinessObject objPassed) throws Exception {
		super(objPassed);
	}
	
	public BrowseServiceCommon(DecoratedOid oid) throws Exception {
		super(oid);
	}
	
	/**
	 * Accepts a physical or logical id string; getPrimaryImageUrlForObject builds an instance this
	 * way so that getPrimaryImageURL reads the image of another object through getId.
	 */
	public BrowseServiceCommon(String strPidOrLid) throws Exception {
		super(strPidOrLid);
	}

	/**
	 * Generic expansion from this object: empty select lists fall back to the basic selects, a
	 * blank expand filter becomes "", and every failure is wrapped in a FrameworkException.
	 */
	protected MapList getModelerRelatedObjects(Context context,
			String strRelationshipPattern, 
			String strTypePattern,
			boolean bGetTo, 
			boolean bGetFrom, 
			short sRecurseToLevel,
			StringList objectSelects, 
			StringList relationshipSelects,
			String strObjectWhere,
			String strRelationshipWhere, 
			int limit, 
			String expandFilter) throws FrameworkException {

		try {
			DomainObject modeledDomObject = DomainObject.newInstance(context, getId(context));                    
				
			if (objectSelects == null || objectSelects.size() == 0) {
				objectSelects = getBasicObjectSelects(context);
			}
			if (relationshipSelects == null || relationshipSelects.size() == 0) {
				relationshipSelects = getBasicRelSelects(context);
			}
			if (isNullOrEmpty(expandFilter)) {
				expandFilter = "";
			}
			MapList mapListRelatedObjects = null;

			// limit is narrowed to short, so only values up to 32767 keep their value; the page
			// size is fixed at 1000, and the remaining positional arguments are passed exactly as
			// the other expansions in this class pass them.
			mapListRelatedObjects = modeledDomObject.getRelatedObjects(context, strRelationshipPattern,strTypePattern, objectSelects,
					relationshipSelects, bGetTo, bGetFrom, sRecurseToLevel,
					strObjectWhere, strRelationshipWhere, (short) limit, true, false, (short) 1000,
					null, null, null, "", expandFilter, (short) 0);
			
			return mapListRelatedObjects;

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	/**
	 * Also treats the literal text "null" in any case as empty, so "NULL" gives true while a
	 * single space gives false.
	 */
	public static boolean isNullOrEmpty(String value) {
		return (null==value || "".equals(value) || "null".equalsIgnoreCase(value) );
	}

	/**
	 * Fallback object selects used whenever a caller passes a null or empty list; rows then carry
	 * type, name, revision, id, physicalid and current, but not logicalid.
	 */
	protected StringList getBasicObjectSelects(Context context) {
		StringList objectSelects = new StringList("type");
		objectSelects.add("name");
		objectSelects.add("revision");
		objectSelects.add("id");
		objectSelects.add(SELECT_PHYSICAL_ID);
		objectSelects.add("current");
		return objectSelects;
	}

	/**
	 * Fallback relationship selects, giving each row the connection name, id and physical id.
	 */
	protected StringList getBasicRelSelects(Context context) {
		StringList relSelects = new StringList("name[connection]");
		relSelects.add("id[connection]");
		relSelects.add(SELECT_RELATIONSHIP_PHYSICAL_ID);
		return relSelects;
	}

	/**
	 * Returns the list of children types for a given parent type
	 * 
	 * @param context
	 * The current context/user
	 * @param parentTypeName
	 * The parent type name
	 * @return the a list of children types for the given parent type name
	 * @throws FrameworkException
	 */
	protected static StringList getChildrenTypes(Context context, String parentTypeName) throws FrameworkException {

		// Answers from the shared cache when the parent type is already there; otherwise it asks
		// mql for the type's derivatives and stores the list for later calls.
		ConfigTrace.TraceIn(_loggerName, "getChildrenTypes");
		ConfigTrace.Trace(_loggerName, "parent type to retrieve=" + parentTypeName);
		StringList childrenTypes = null;

		// A blank parent returns a new empty list before the cache is read, so a blank name never
		// becomes a cache key.
		if (isNullOrEmpty(parentTypeName)) {
		  	return new StringList();
		}
		try {
			Map mModelerTypes = CacheUtil.getCacheMap(context, DICTIONARY_MODELER_TYPES_CACHED);
			if (null != mModelerTypes && mModelerTypes.containsKey(parentTypeName)) {
				childrenTypes = (StringList) mModelerTypes.get(parentTypeName);
			} else {
				// The third mql argument makes the dump separator a pipe, so the output splits
				// cleanly even when derivative names contain commas or spaces.
				String strDerivatives = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", true, new String[]{parentTypeName, "derivative", PIPE_CHAR});
				childrenTypes = isNullOrEmpty(strDerivatives) ? new StringList() : FrameworkUtil.split(strDerivatives, PIPE_CHAR);
				// An empty derivative list is stored as well, so a leaf type also skips mql on the
				// next call.
				mModelerTypes.put(parentTypeName, childrenTypes);
				CacheUtil.setCacheMap(context, DICTIONARY_MODELER_TYPES_CACHED, mModelerTypes);
			}
		} catch (Exception e) {
  			throw new FrameworkException(e);
		}
		
		ConfigTrace.Trace(_loggerName, "children types=" + childrenTypes);
		ConfigTrace.TraceOut(_loggerName);
		return childrenTypes;
	}
	
	/**
	 * Creates an array of pairs in a Json Builder
	 * Only the attributes are taken from the incoming map
	 * The method removes the prefix in the key
	 * @param context
	 * @param attributeMapToFill
	 * Map containing attributes to convert to Json
	 * @return A JsonObjectBuilder of the given map
	 * @throws FrameworkException
	 */
	public JsonObjectBuilder createAttributeArrayJson(Context context,
			Map attributeMapToFill) throws FrameworkException {
		// Turns each attribute name in the map into a JSON key by taking its symbolic alias
		// without the prefix, and uses the value as a string, with null turned into an empty
		// string.
		ConfigTrace.TraceIn(_loggerName, "createAttributeArrayJson");
		JsonObjectBuilder attributeArrayBuilder = Json.createObjectBuilder();
		
		String strKey = "", strSymbolicName = "", strKeyWithoutPrefix = "", strValue = "";
		try {
			Set<String> keySet = attributeMapToFill.keySet();
			for (String key: keySet) {
				ConfigTrace.Trace(_loggerName, "key=" + key);
				strSymbolicName = PropertyUtil.getAliasForAdmin(context,
						"attribute", key, true);
				ConfigTrace.Trace(_loggerName, "strSymbolicName=" + strSymbolicName);
				// Attributes with no registered alias keep their real name as the JSON key.
				if (isNullOrEmpty(strSymbolicName)) {
					ConfigTrace.Trace(_loggerName, "either attribute not found or created via other means such as Attributes Management");
					strKeyWithoutPrefix = key;
				} else {
					// Keeps the text after the first underscore, so "attribute_MarketingName"
					// becomes "MarketingName"; an alias without an underscore gives indexOf -1, so
					// the whole alias is kept.
					strKeyWithoutPrefix = strSymbolicName.substring(strSymbolicName.indexOf("_") + 1, strSymbolicName.length());
				}
				ConfigTrace.Trace(_loggerName, "strKeyWithoutPrefix=" + strKeyWithoutPrefix);
				strValue = (null != (String) attributeMapToFill.get(key) && !""
						.equals((String) attributeMapToFill.get(key))) ? (String) attributeMapToFill.get(key)
						: "";
				ConfigTrace.Trace(_loggerName, "strKeyWithoutPrefix - value=" + strValue);
				// When two attributes reduce to the same key, the later add replaces the earlier
				// value, so the result depends on the map's key order.
				attributeArrayBuilder.add(strKeyWithoutPrefix, strValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The new exception carries neither the cause nor a message; the stack trace only
			// reaches standard error.
			throw new FrameworkException();
		}
		ConfigTrace.TraceOut(_loggerName);
		return attributeArrayBuilder;
	}

	/**
	 * Returns an error formatted as Json
	 * 
	 * @param errorId
	 * The error id
	 * @param errorMsg
	 * The error message
	 * @return A String containing the error ID and Msg formatted in a Json format
	 * @throws FrameworkException
	 */
	public String createErrorJson(int errorId, String errorMsg) throws FrameworkException {
		// Produces text such as {"errorID":404,"errorMessage":"Not found"}; a null message makes
		// the builder's add throw, which is caught, so the JSON then holds only errorID.
		JsonObjectBuilder createJsonObjectBuilder = Json.createObjectBuilder();

		String strErrorIDName = "errorID";
		String strErrorMessageName = "errorMessage";

		// construct json string
		try {
			createJsonObjectBuilder.add(strErrorIDName, errorId);
			createJsonObjectBuilder.add(strErrorMessageName, errorMsg);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return createJsonObjectBuilder.build().toString();
	}

	/**
	 * Method to fetch and Return Symbolic Name with out prefix using alias
	 * 
	 * @param context
	 * @param strArg1 : admin kind
	 * @param strName : admin name
	 * @return
	 * @throws Exception
	 */
	public String getsymbolicNameWithoutPrefix(Context context, String strArg1, String strName) throws Exception {

		String strKeyWithoutPrefix = "";
		try {
			// strArg1 is the admin kind, such as "type" or "attribute"; the alias for
			// "type_ConfigurationFeature" gives "ConfigurationFeature" after the substring below.
			String strSymbolicName = PropertyUtil.getAliasForAdmin(context, strArg1, strName, true);
			strKeyWithoutPrefix = strSymbolicName.substring(strSymbolicName.indexOf("_") + 1, strSymbolicName.length());
		} catch (Exception e) {
			// Any failure in the lookup or the substring, including a null alias, is rethrown with
			// only its message.
			throw new FrameworkException(e.getMessage());
		}
		return strKeyWithoutPrefix;
	}

	/**
	 * Gets a Map from Strings of SJon
	 * 
	 * @param context
	 * @param jsonString
	 * @return
	 * @throws FrameworkException
	 */
	public Map<String, String> getAttributeMapFromJSonString(Context context,
			String jsonString) throws FrameworkException {
		// Does the reverse of createAttributeArrayJson: each JSON key gets the attribute_ prefix
		// and is resolved to the real attribute name, and the value is kept as a string.
		Map attributeObjectMap = new HashMap();

		// call the method which returns a json object from json string
		JsonObject attributeJsonObject = getJsonObjectFromJsonString(jsonString);

		// get the values from json string into map
		try {
			String attributeValueString = "";

			// get the value as String or JsonObject depending on valueType of the JsonValue object
			for (String currentKey : attributeJsonObject.keySet()) {
				// getString gives the bare text of a JSON string (abc), whereas toString would
				// keep the quotes ("abc"); numbers, booleans, arrays and objects are stored as
				// their JSON text, so 5 becomes "5".
				if (attributeJsonObject.get(currentKey).getValueType() == JsonValue.ValueType.STRING) {
					attributeValueString = attributeJsonObject.getString(currentKey);
				} else {
					attributeValueString = attributeJsonObject.get(currentKey).toString();
				}
				// set key and value in map
				attributeObjectMap.put(PropertyUtil.getSchemaProperty(context, ATTRIBUTE_PREFIX + currentKey),
						attributeValueString);
			}
			return attributeObjectMap;

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/*
	 * This method takes in a json string and returns a JsonObject.
	 */
	public static JsonObject getJsonObjectFromJsonString(String jsonString) throws FrameworkException
	{
		// Starts as an empty object, but any parse error throws, so callers only ever get the
		// parsed object.
		JsonObject jsonObject = Json.createObjectBuilder().build();
		try {
			// getBytes without a charset encodes with the platform default charset, and the reader
			// then decodes those bytes.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(jsonString.getBytes());

			Map<String, Object> map = new HashMap<String, Object>();
			// Sets the Johnzon reader's maximum string length to the length of the input, so no
			// string value inside the document can exceed the limit.
			map.put("org.apache.johnzon.max-string-length", jsonString.length());
			JsonReaderFactory factory = Json.createReaderFactory(map);
			//Creates a JSON reader from a byte stream
			JsonReader reader = factory.createReader(inputStream);

			//Returns a single JSON object from a stream
			jsonObject = reader.readObject();

			//Closes this JSON reader and the underlying input stream or reader.
			reader.close();
		} catch (Exception e) {
			// Input whose top-level value is not an object makes readObject fail, and the failure
			// arrives here as a FrameworkException.
			throw new FrameworkException(e);
		}
		return jsonObject;
	}
	
	/*
	 * This method takes in a json string and returns a JsonParser.
	 */
	public static JsonParser getJsonParserFromJsonString(String jsonString) throws FrameworkException
	{
		// The parser is returned unclosed and positioned before the first event; the caller owns
		// it and must iterate and close it.
		ConfigTrace.TraceIn(_loggerName, "getJsonParserFromJsonString");
		
		JsonParser parser = null;
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(jsonString.getBytes());

			Map<String, Object> map = new HashMap<String, Object>();
			// Raises the Johnzon string length limit to the input length, in the same way as
			// getJsonObjectFromJsonString.
			map.put("org.apache.johnzon.max-string-length", jsonString.length());
			JsonParserFactory factory = Json.createParserFactory(map);
			parser = factory.createParser(inputStream);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return parser;
	}
	
	

	/**
	 * Returns the pid of an id passed as "pid:xxx"
	 * 
	 * @param strObjectPID:
	 * @throws FrameworkException
	 * @return pid
	 */
	public static String unMarshalPID(String strObjectPID) throws FrameworkException {
		String strPID = "";
		try {
			// "pid:ABC" gives "ABC"; only the first colon splits, so "pid:a:b" gives "a:b"; with
			// no colon indexOf is -1, so the whole string comes back; a null input is wrapped as a
			// FrameworkException.
			strPID = strObjectPID.substring(strObjectPID.indexOf(":") + 1, strObjectPID.length());
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		return strPID;
	}

	@SuppressWarnings("deprecation")
	public static String getErrorMessageStringResource(Context context,String bundle, String strKey) throws FrameworkException {
		// The key is looked up in the given bundle in the language of the context's session.
		return EnoviaResourceBundle.getProperty(context,bundle,strKey,context.getSession().getLanguage());
	}

	public static MapList formatCfgFeatureStructure(Context context,
			MapList mlExpandFeatureList) throws FrameworkException {
		// Uses display level 1 and keeps features that have no options.
		return formatCfgFeatureStructure(context, mlExpandFeatureList, 1, true);
	}

	public static MapList formatCfgFeatureStructure(Context context,
			MapList mlExpandFeatureList, int nDisplayLevel)
			throws FrameworkException {
		return formatCfgFeatureStructure(context, mlExpandFeatureList,
				nDisplayLevel, true);
	}

	public static MapList formatCfgFeatureStructure(Context context,
			MapList mlExpandFeatureList, boolean isAddAllEntry)
			throws FrameworkException {
		return formatCfgFeatureStructure(context, mlExpandFeatureList, 1,
				isAddAllEntry);
	}

	public static MapList formatCfgFeatureStructure(Context context,
			MapList mlExpandFeatureList, int nDisplayLevel, boolean isAddAllEntry)
			throws FrameworkException {
		// Groups a flat expansion list into maps {"Feature": row, "Options": rows}. A row at the
		// display level opens a group, and deeper rows that follow it are added as its options.
		// Example with level 1: rows F1(1), O1(2), O2(2), F2(1) give [{F1,[O1,O2]}, {F2,[]}]; when
		// isAddAllEntry is false, F2 is left out because its list is empty.
		int nNbFeatures = 0;
		MapList mlReturnFeatureStructure = new MapList();
		if (mlExpandFeatureList == null || mlExpandFeatureList.size() < 1) {
			return mlReturnFeatureStructure;
		}
		// Display levels below 1, such as 0 or -3, are treated as 1.
		if (nDisplayLevel < 1) {
			nDisplayLevel = 1;
		}
		try {
			Map mapTempFeature = null;
			MapList mlTempOptionsList = null;

			String strLevelStr = "", strPIDStr = "";
			int nLevel = 0;
			// Physical ids of features already seen; a repeated feature at the display level is
			// not grouped again.
			ArrayList alFeatureSelected = new ArrayList();
			for (int nFeature = 0; nFeature < mlExpandFeatureList.size(); nFeature++) {
				Map mapTempObj = (Map) mlExpandFeatureList.get(nFeature);
				strLevelStr = (String) mapTempObj.get("level");
				// Rows must carry a numeric "level"; a missing or bad value throws, the catch
				// below prints it, and the method returns the groups built up to that row.
				nLevel = Integer.parseInt(strLevelStr);
				if (nLevel == nDisplayLevel) {
					// The previous group is closed only when the next display-level row appears;
					// rows with a level lower than the display level neither open nor close a
					// group.
					if (mapTempFeature != null && mlTempOptionsList != null) {
						mapTempFeature.put("Options", mlTempOptionsList);
						if (isAddAllEntry
								|| (!isAddAllEntry && mlTempOptionsList.size() > 0)) {
							mlReturnFeatureStructure.add(mapTempFeature);
						}
					}
					strPIDStr = (String) mapTempObj.get(SELECT_PHYSICAL_ID);
					if (!alFeatureSelected.contains(strPIDStr)) {
						alFeatureSelected.add(strPIDStr);
						mapTempFeature = new HashMap();
						mapTempFeature.put("Feature", mapTempObj);
						mlTempOptionsList = new MapList();
					} else {
						// A repeated feature clears the current group, so the deeper rows under
						// the repeat are skipped: F1(1), O1(2), F1(1), O3(2) give only
						// [{F1,[O1]}].
						mapTempFeature = null;
						mlTempOptionsList = null;
					}
				} else if (nLevel > nDisplayLevel && mlTempOptionsList != null)
				{
					mlTempOptionsList.add(mapTempObj);
				}
				// The last row also closes the group still open, because no later display-level
				// row will do it.
				if (nFeature == mlExpandFeatureList.size() - 1
						&& mapTempFeature != null && mlTempOptionsList != null) {
					mapTempFeature.put("Options", mlTempOptionsList);
					if (isAddAllEntry
							|| (!isAddAllEntry && mlTempOptionsList.size() > 0)) {
						mlReturnFeatureStructure.add(mapTempFeature);
					}
				}
			}
		} catch (Exception e) {
			// Failures are only printed, so callers can receive a partial list instead of an
			// exception.
			e.printStackTrace();
		}
		return mlReturnFeatureStructure;
	}
	
	
	protected MapList getCfgFeatureStructure(Context context,
			StringList slBusSelect,
			StringList slRelSelect,
			String strExpandFilterExpr,
			short sRecurse,
			boolean isJSONFeatureTree) throws FrameworkException {
		
		MapList optionsList = new MapList();

		try {
			
			// Expands from this object's own id, so the instance must wrap a real object.
			DomainObject modeledDomObject = DomainObject.newInstance(context, getId(context));
			
			String optionsRel = PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES");
			String cfgOptionRel = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions");
			String featureType = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
			String optionType = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");
			
			if (slBusSelect == null || slBusSelect.size() == 0) {
				slBusSelect = getBasicObjectSelects(context);
			}
			if (slRelSelect == null || slRelSelect.size() == 0) {
				slRelSelect = getBasicRelSelects(context);
			}
			boolean getTo = false; 
			boolean getFrom = true;
			
			StringBuffer relBuffer = new StringBuffer();
			StringBuffer typeBuffer = new StringBuffer();
		
			// one level expands features only, no level or more than one level also expands options;
			// negative levels expand nothing
			if (sRecurse == 0 || sRecurse > 1) {
				relBuffer.append(optionsRel);
				relBuffer.append(",");
				relBuffer.append(cfgOptionRel);
				typeBuffer.append(featureType);
				typeBuffer.append(",");
				typeBuffer.append(optionType);
			} else if (sRecurse == 1) {
				relBuffer.append(optionsRel);
				typeBuffer.append(featureType);
			}
			
			
			//Initialize the flag and expand selectables
			
			int nLimit = 0;                   //default data collection limit,
			//                                  //to overrule the default
			//                                  //data collection limit, if
			//                                  //required.
			String strObjectWhereExp = "";     //optional Object selectable
			//                                  //filter expression
			String strRelWhereExp = "";        //optional Relationship
			//                                  //selectable filter expression
			
			short sPageSize = (short) 1000;

			// Treats "undefined", as a client may send it, the same as a missing filter.
			if(isNullOrEmpty(strExpandFilterExpr) || "undefined".equalsIgnoreCase(strExpandFilterExpr))
					strExpandFilterExpr = "";
			
			optionsList = modeledDomObject.getRelatedObjects(context, relBuffer.toString(),typeBuffer.toString(),
			slBusSelect, slRelSelect, getTo, getFrom, sRecurse, strObjectWhereExp, strRelWhereExp, (short) nLimit, true, false,
			sPageSize, null, null, null, "", strExpandFilterExpr, (short) 0);

			// format the list to be usable by the 3D side
			if (isJSONFeatureTree) {
				// Formatting at display level 1 turns the top-level features into groups and the
				// options beneath them into each group's Options list.
				optionsList = formatCfgFeatureStructure(context, optionsList);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return optionsList;
	}
	
	/**
	 * Get primary image url for the current object
	 * @param context
	 * @param url
	 * @param strObjectId
	 * @return the primary image URL of the object
	 */
	public String getPrimaryImageUrlForObject(Context context,
			StringBuffer url, String strObjectId) throws FrameworkException {
		// Returns a single space, not an empty string, when the request URL has no "/resources"
		// segment, and no lookup is made in that case.
		String primaryImageUrl = " ";
		try{
			if(url.indexOf("/resources")>-1){
				// Keeps the URL up to the first "resources", so "/space/resources/v1/x" gives the
				// base "/space/", which is passed as MCSURL.
				String MCSURL=(String) url.substring(0,url.indexOf("resources"));
				HashMap paramMap=new HashMap();
				paramMap.put("MCSURL",MCSURL);
				// A separate instance is built for the target object because getPrimaryImageURL
				// reads from getId of the instance it runs on.
				BrowseServiceCommon boProduct=new BrowseServiceCommon(strObjectId);
				primaryImageUrl = boProduct.getPrimaryImageURL(context,null, paramMap);					
			}
			return primaryImageUrl;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException();
		}
	}
	
	/**
	 * Method to get Primary Image URL for an object
	 * @param strFormat
	 * @param paramMap
	 * @return
	 * @throws FrameworkException
	 */
	protected String getPrimaryImageURL(Context context,String strFormat, HashMap paramMap) throws FrameworkException {
		// Returns "" unless paramMap has at least one entry; otherwise it reads the object linked
		// through the PrimaryImage relationship and asks that Image for the URL of one of its
		// files.
		String strformatMxThumbnailImage = "format_mxThumbnailImage";
		String strFileName ="";
		String strImageURL="";
		if(paramMap!=null && paramMap.size()>=1) {
			try{
				String strField = "";
				String primaryFormat = "";
				primaryFormat = PropertyUtil.getSchemaProperty(context,strformatMxThumbnailImage);
				StringList slSelectsPrimaryResource = new StringList(3);
				slSelectsPrimaryResource.addElement("id");
				slSelectsPrimaryResource.addElement("format.file.name");
				strField = "format";
				slSelectsPrimaryResource.addElement(strField);
				DomainObject boDocument = new DomainObject(getId(context));
				String strPrimaryImageRelName = PropertyUtil.getSchemaProperty(context,"relationship_PrimaryImage");
				Map mapPrimaryResource = boDocument.getRelatedObject(context,
						strPrimaryImageRelName,
						true,
						slSelectsPrimaryResource,
						null);
				if(mapPrimaryResource != null && mapPrimaryResource.size() > 0)
				{
					int nIndexFormat = 0;
					StringList slformatList = (StringList)mapPrimaryResource.get(strField);
					// The thumbnail format is the default, and the caller's format replaces it
					// only when the image actually has a file in that format.
					String primaryImageFormat = primaryFormat;
					Image dobImage = new Image((String)(mapPrimaryResource.get("id")));
					StringList fileList  = ((StringList)mapPrimaryResource.get("format.file.name"));
					if((!isNullOrEmpty(strFormat)) && slformatList.contains(strFormat))
					{
						primaryImageFormat = strFormat;
					}
					if(!(fileList.isEmpty())){
						// Assumes that the format list and the file name list line up by position:
						// formats [F0, thumb] and files [a.jpg, b.jpg] give b.jpg for thumb; a
						// format that is not in the list falls back to index 0.
						nIndexFormat = slformatList.indexOf(primaryImageFormat);
						if(nIndexFormat < 0)
							nIndexFormat = 0;
						strFileName= ((String)fileList.get(nIndexFormat)).toString();
					}

					// When the image has no files, the file name stays "" and the URL is still
					// requested with it.
					strImageURL=dobImage.getImageURL(context,
							strFileName,
							primaryImageFormat,
							paramMap);
				}
			}

			catch (Exception e) {
				e.printStackTrace();
				throw new FrameworkException(e);
			}
		}
		return strImageURL;
	}

	/**
	 * method to construct json array of options
	 * @param context
	 * @param mlGetOptions
	 * @return JsonArrayBuilder
	 * @throws FrameworkException
	 */
	public JsonArrayBuilder createOptionsArrayBuilder(Context context,
			MapList mlGetOptions) throws FrameworkException {
		// Each option row becomes an object with name, pid, lid, rel_pid, rel_lid and
		// defaultSelection; the rows must carry logicalid, the connection logical id and the
		// DefaultSelection attribute, which getSelectsForCfgFeatStructure supplies and the basic
		// selects do not.
		String strDefaultSelectionSymbolic = "";
		
		JsonArrayBuilder optionJsonArray = Json.createArrayBuilder();

		strDefaultSelectionSymbolic = "attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_DefaultSelection")+"]";

		// construct json string

		try {
			int iNumberOfOptions = mlGetOptions.size();
			for (int jj = 0; jj < iNumberOfOptions; jj++) {
				Map currentMapOptionInList = (Map) mlGetOptions.get(jj);

				JsonObjectBuilder currentOptionArrayElement = Json.createObjectBuilder();
				currentOptionArrayElement.add("name", (String)currentMapOptionInList.get("name"));
				currentOptionArrayElement.add("pid", (String)currentMapOptionInList.get(SELECT_PHYSICAL_ID));
				currentOptionArrayElement.add("lid", (String)currentMapOptionInList.get(SELECT_LOGICAL_ID));
				currentOptionArrayElement.add("rel_pid", (String)currentMapOptionInList.get(SELECT_RELATIONSHIP_PHYSICAL_ID));
				currentOptionArrayElement.add("rel_lid", (String)currentMapOptionInList.get(SELECT_RELATIONSHIP_LOGICAL_ID));

				currentOptionArrayElement.add("defaultSelection", (String)currentMapOptionInList.get(strDefaultSelectionSymbolic));
				
				optionJsonArray.add(currentOptionArrayElement.build());
			}
		} catch (Exception e) {
			// A missing key gives a null value, and the builder's add rejects it; that failure is
			// wrapped here, so a single incomplete row fails the whole array.
			throw new FrameworkException(e);
		}
		return optionJsonArray;
	}

	public JsonObject createFeatureJson(Context context, 
			Map currentMapObjectInList,
			JsonArrayBuilder optionJsonArray) throws FrameworkException {
		// Builds a feature object from one expansion row and attaches the given options array
		// builder, whose current content is taken at this add.
		JsonObjectBuilder currentFeatureObjectBuilder = Json.createObjectBuilder();

		String strSelectionTypeSymbolic = "attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionType")+"]";
		// Selection criteria is a relationship attribute, so the row must come from an expansion
		// that selected it on the connection, as getSelectsForCfgFeatStructure does.
		String strSelectionCriteriaSymbolic = "attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionCriteria")+"]";

		// construct json string
		try {
			
			currentFeatureObjectBuilder.add("name",
					(String)currentMapObjectInList.get("name"));
			currentFeatureObjectBuilder.add("selectionType",
					(String)currentMapObjectInList.get(strSelectionTypeSymbolic));
			
			currentFeatureObjectBuilder.add("selectionCriteria",
					(String)currentMapObjectInList.get(strSelectionCriteriaSymbolic));
			
			
			currentFeatureObjectBuilder.add("pid",
					(String)currentMapObjectInList.get(SELECT_PHYSICAL_ID));
			currentFeatureObjectBuilder.add("lid",
					(String)currentMapObjectInList.get(SELECT_LOGICAL_ID));
			currentFeatureObjectBuilder.add("rel_pid",
					(String)currentMapObjectInList.get(SELECT_RELATIONSHIP_PHYSICAL_ID));
			currentFeatureObjectBuilder.add("rel_lid",
					(String)currentMapObjectInList.get(SELECT_RELATIONSHIP_LOGICAL_ID));
			
			currentFeatureObjectBuilder.add("options", optionJsonArray);
			
			return currentFeatureObjectBuilder.build();
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	/**
	 * Expands from this object along the MarketingPreference relationship, in the from direction
	 * only, to objects of the MarketingPreference type, using the basic selects when none are
	 * given.
	 */
	protected MapList getMarketingPreferenceRules(Context context,
			StringList slBusSelect,
			StringList slRelSelect,
			String strObjectWhereExp,
			String strRelWhereExp) throws FrameworkException {
		
		MapList mlReturnList = new MapList();

		try {
			
			boolean bGetTo = false; 
			boolean bGetFrom = true;
			
			String strRel = PropertyUtil.getSchemaProperty(context,
					"relationship_MarketingPreference");
			
			String strType = PropertyUtil.getSchemaProperty(context,
					"type_MarketingPreference");

			
			//Initialize the flag and expand selectables
			String strExpandFilterExpr = "";				  //Expression filter for the expand search.
			
			
			int iRecursion = 0;                    //Indicates no of levels to expand,
			//-1 indicates expand all levels
			
			int nLimit = 0;                   //default data collection limit,
			//to overrule the default
			//data collection limit, if
			//required.
			
			if (slBusSelect == null || slBusSelect.size() == 0) {
				slBusSelect = getBasicObjectSelects(context);
			}
			if (slRelSelect == null || slRelSelect.size() == 0) {
				slRelSelect = getBasicRelSelects(context);
			}
			
			DomainObject modeledDomObject = DomainObject.newInstance(context, getId(context));
			mlReturnList = modeledDomObject.getRelatedObjects(context, strRel,
					strType, slBusSelect, slRelSelect, 
					bGetTo, bGetFrom, (short) iRecursion, 
					strObjectWhereExp, strRelWhereExp, (short) nLimit, true, false,
					(short) 1000, null, null, null, "", strExpandFilterExpr, (short) 0);
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		
		return mlReturnList;
	}
	
	/**
	 * Takes the groups from formatCfgFeatureStructure and collects the connection physical id of
	 * every feature and option. It then reads, in one getInfo call over those connections, the
	 * rule objects attached to them through LeftExpression, and splits them into "inclusionList"
	 * and "exclusionList".
	 */
	public Map getInclusionAndExclusionRules(Context context, MapList mlInputFeaturesAndOptionList ) throws FrameworkException {
		
		Map mapOfInclusionAndExclusionObject = new HashMap();
		String strLeftExpSymbolic = PropertyUtil.getSchemaProperty(context, "relationship_LeftExpression");

		String strRightExpSymbolic = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_RightExpression") + "]";
		
		String strLeftExpressionAttributeName = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_LeftExpression") + "]";
		
		String strRuleTypeAttributeName = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_RuleType") + "]";
		
		String strFromPhysIdSelectable = "from.physicalid";
		
		String strIncRuleRel = "relationship["
				+ PropertyUtil.getSchemaProperty(context, "relationship_InclusionRule") + "]";

		String strToRel = "torel.physicalid";

		try {
			MapList inclusionList = new MapList();
			MapList exclusionList = new MapList();
			int inputlist = mlInputFeaturesAndOptionList.size();
			
			StringList slFeatureOptionConnId = new StringList();
			Map mapFeatureOrOption;
			MapList mlFeatureGetOptionList;
			long startTime = System.currentTimeMillis();
			for (int i = 0; i < inputlist; i++) {
				mapFeatureOrOption = (Map) mlInputFeaturesAndOptionList.get(i);

				String strSelect1 = "";
				if (mapFeatureOrOption.containsKey("Feature")) {
					Map mapFeature = (Map) mapFeatureOrOption.get("Feature");
					strSelect1 = (String) mapFeature
							.get(SELECT_RELATIONSHIP_PHYSICAL_ID);
					slFeatureOptionConnId.add(strSelect1);
				}
				if (mapFeatureOrOption.containsKey("Options")) {

					mlFeatureGetOptionList = (MapList) mapFeatureOrOption
							.get("Options");
					int productlistsize = mlFeatureGetOptionList.size();
					for (int j = 0; j < productlistsize; j++) {
						Map mapOption = (Map) mlFeatureGetOptionList.get(j);
						slFeatureOptionConnId
								.add((String) mapOption.get(SELECT_RELATIONSHIP_PHYSICAL_ID));
					}
				}
			}
			// Builds a select of the form tomid[<LeftExpression rel>|from.type=='<InclusionRule
			// type>'] that keeps only mid-relationships whose from object is an inclusion rule;
			// the suffixes below then step to that rule's physicalid, name, type and expressions.
			String fromTypeWhereExp = "tomid[" + strLeftExpSymbolic+"|from.type=='"+PropertyUtil.getSchemaProperty(context, "type_InclusionRule")+"'";
			String strIncRuleRelPattern =   fromTypeWhereExp + "]";
			String strIncRuleRelFrom = strIncRuleRelPattern + ".from";
			String strIncRuleRelFromPhysSel = strIncRuleRelFrom + ".physicalid";
			String strIncRuleRelFromNameSel = strIncRuleRelFrom + ".name";
			String strIncRuleRelFromType = strIncRuleRelFrom + ".type";
			String strIncRuleRelFromAttr = strIncRuleRelFrom + "." + strLeftExpressionAttributeName;
			String strIncRuleRelFromAttr1 = strIncRuleRelFrom + "." + strRightExpSymbolic;
			// Selected without a prefix, so it reads the RuleType attribute of each feature or
			// option connection itself, not of the rule object.
			String strIncRuleRelAttr1 = "attribute[" + PropertyUtil.getSchemaProperty(
						context, "attribute_RuleType") + "]";
			StringList selectStmtsList1 = new StringList();
			
			selectStmtsList1.add("id[connection]");
			selectStmtsList1.add( "name[connection]" );
			selectStmtsList1.add(strIncRuleRelFromPhysSel);
			selectStmtsList1.add(strIncRuleRelFromType);
			selectStmtsList1.add(strIncRuleRelFromAttr);
			selectStmtsList1.add(strIncRuleRelFromAttr1);

			selectStmtsList1.add(strIncRuleRelAttr1);
			selectStmtsList1.add(strIncRuleRelFromNameSel);
			
			String[] STOFeatureceStructureRelIDSGetExpress = new String[slFeatureOptionConnId.size()];
			slFeatureOptionConnId.toArray(STOFeatureceStructureRelIDSGetExpress);

			startTime = System.currentTimeMillis();
			Iterator iterIncRuleRelListTemp;
			Map relationshipMap;
			String strTypeTemp="";

			// One getInfo call covers every collected connection id, so the cost does not grow
			// with one query per feature.
			iterIncRuleRelListTemp = DomainRelationship.getInfo(context,STOFeatureceStructureRelIDSGetExpress,selectStmtsList1).iterator();
			long endTime = System.currentTimeMillis();
			while (iterIncRuleRelListTemp.hasNext()) {
				relationshipMap = (Map) iterIncRuleRelListTemp.next();
				
				strTypeTemp = (String) relationshipMap .get(strIncRuleRelFromType);
				String strExpression = (String) relationshipMap .get(strIncRuleRelFromAttr1);
				if (strTypeTemp != null) {
					// Only rows whose from type reads "Inclusion Rule" (ignoring case) are kept;
					// other types, or a missing type, are dropped.
					if ("Inclusion Rule".equalsIgnoreCase(strTypeTemp)) {
						Map rowMap;
						rowMap = new HashMap();
						rowMap.put(SELECT_PHYSICAL_ID,(String) relationshipMap.get(strIncRuleRelFromPhysSel));
						
						rowMap.put(strLeftExpressionAttributeName,(String) relationshipMap.get(strIncRuleRelFromAttr));
						
						rowMap.put(strRightExpSymbolic,(String) relationshipMap.get(strIncRuleRelFromAttr1));
						
						rowMap.put(strRuleTypeAttributeName,(String) relationshipMap.get(strRuleTypeAttributeName));
						
						Object objName =  relationshipMap.get(strIncRuleRelFromNameSel);
						// When a connection has several rules, the name comes back as a
						// StringList, and only its first entry is kept.
						if( objName!=null && objName instanceof StringList){
							rowMap.put("name",((StringList) relationshipMap.get(strIncRuleRelFromNameSel)).get(0));
						}else if(objName!=null && objName instanceof String){
							rowMap.put("name",(String) relationshipMap.get(strIncRuleRelFromNameSel));
						}
						
						rowMap.put("type", strTypeTemp);
						String strRuleType = (String)relationshipMap .get(strIncRuleRelAttr1);
						// Rows whose RuleType is neither "Inclusion" nor "Exclusion" land in
						// neither list.
						if ("Inclusion".equals(strRuleType)) {
							inclusionList.add(rowMap);
						} else if ("Exclusion".equals(strRuleType)) {
							exclusionList.add(rowMap);
						}
					}
				}
			}

			// Both keys are always present, holding empty lists when nothing matched, which
			// createInclusionExclusionJsonArrays relies on.
			mapOfInclusionAndExclusionObject.put("inclusionList", inclusionList);
			mapOfInclusionAndExclusionObject.put("exclusionList", exclusionList);
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return mapOfInclusionAndExclusionObject;
	}
	
	protected MapList getFixedResourceRules(Context context,
			StringList slBusSelect,
			StringList slRelSelect,
			String strObjectWhere,
			String strRelationshipWhere) throws FrameworkException {
		
		MapList mlReturnList = new MapList();

		try {
			boolean bGetTo = false; 
			boolean bGetFrom = true;
			
			//Initialize the flag and expand selectables
			short nRecurse = 0;
			int nLimit = 0;                    //default data collection limit,
			//                                  //to overrule the default
			//                                  //data collection limit, if
			//                                  //required.

			String strType = PropertyUtil.getSchemaProperty(context,"type_FixedResource");
			String strRel = PropertyUtil.getSchemaProperty(context,"relationship_ResourceLimit");
			
			if (slBusSelect == null || slBusSelect.size() == 0) {
				slBusSelect = getBasicObjectSelects(context);
			}
			if (slRelSelect == null || slRelSelect.size() == 0) {
				slRelSelect = getBasicRelSelects(context);
			}
			// Unlike the other getters, this one expands through this instance directly, along
			// ResourceLimit to FixedResource objects, with no expand filter.
			mlReturnList = getRelatedObjects(context,
					strRel,
					strType,
					slBusSelect,
					slRelSelect,
					bGetTo, bGetFrom, nRecurse,
					strObjectWhere,
					strRelationshipWhere, (short) nLimit, true, false,
					(short) 1000,
					null,
					null,
					null,
					"",
					"",
					(short) 0);
			
		} catch (Exception e) {
			// Only the message of the failure is kept in the rethrown exception.
			throw new FrameworkException(e.getMessage());
		}
		return mlReturnList;
	}
	
	/**
	 * Method to fetch the Boolean Compatibility Rules from the Product Configuration
	 * 
	 * @param context
	 * @return objects MapList
	 * @throws FrameworkException
	 */
	public MapList getBooleanCompatibilityRules(Context context)
			throws FrameworkException {
		// Selects the rule expressions, the operator and the classification, and filters the
		// expansion to rules whose RuleClassification is Configuration.
		MapList mlReturnList = new MapList();

		String strLeftExpSymbolic = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_LeftExpression") + "]";

		String strRightExpSymbolic = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_RightExpression") + "]";

		String strcomparisionOperator = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_ComparisonOperator") + "]";

		String strRuleClassification = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_RuleClassification") + "]";
		try {
			
			StringList slObjectSelectStmts = new StringList("id");
			slObjectSelectStmts.addElement("name");
			slObjectSelectStmts.addElement("type");
			slObjectSelectStmts.add(SELECT_PHYSICAL_ID);
			slObjectSelectStmts.addElement(strLeftExpSymbolic);
			slObjectSelectStmts.addElement(strRightExpSymbolic);
			slObjectSelectStmts.addElement(strcomparisionOperator);
			slObjectSelectStmts.addElement(strRuleClassification);

			StringList slRelSelect = new StringList("id[connection]");
			slRelSelect.add("physicalid[connection]");

			// An object where clause such as attribute[<RuleClassification>]==Configuration keeps
			// only rules that have that classification value.
			String strObjWheresExp = strRuleClassification
					+ "==Configuration";
			mlReturnList = getBooleanCompatibilityRules(
					context,
					slObjectSelectStmts,
					slRelSelect,
					strObjWheresExp,
					"");

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		return mlReturnList;
	}
	
	/**
	 * Method to fetch the Marketing Preference Rules from the Product Configuration
	 * 
	 * @param context
	 * @return objects MapList
	 * @throws FrameworkException
	 */
	public MapList getMarketingPreferenceRules(Context context)
			throws FrameworkException {
		// Uses the same selects as getBooleanCompatibilityRules but applies no where clause, so
		// every marketing preference rule is returned.
		MapList mlReturnList = new MapList();

		String strLeftExpSymbolic = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_LeftExpression") + "]";

		String strRightExpSymbolic = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_RightExpression") + "]";

		String strcomparisionOperator = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_ComparisonOperator") + "]";

		String strRuleClassification = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_RuleClassification") + "]";
		try {
			
			StringList slObjectSelectStmts = new StringList("id");
			slObjectSelectStmts.addElement("name");
			slObjectSelectStmts.addElement("type");
			slObjectSelectStmts.add(SELECT_PHYSICAL_ID);
			slObjectSelectStmts.addElement(strLeftExpSymbolic);
			slObjectSelectStmts.addElement(strRightExpSymbolic);
			slObjectSelectStmts.addElement(strcomparisionOperator);
			slObjectSelectStmts.addElement(strRuleClassification);
			

			StringList slRelSelect = new StringList("id[connection]");
			slRelSelect.add("physicalid[connection]");

			String strObjWheresExp = "";
			mlReturnList = getMarketingPreferenceRules(
					context,
					slObjectSelectStmts,
					slRelSelect,
					strObjWheresExp,
					"");

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		return mlReturnList;
	}
	
	/**
	 * Method to fetch the Fixed Resource Rules from the Product Configuration
	 * 
	 * @param context
	 * @return objects MapList
	 * @throws FrameworkException
	 */
	public MapList getFixedResourceRules(Context context) throws FrameworkException {
		// Selects the resource bounds and, for each ResourceUsage connection on the rule, both the
		// physical id of the connection it starts from and the usage value, which
		// createResourceRuleJsonArray later pairs.
		MapList mlReturnList = new MapList();

		String strInitialResourceSymbolic = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_InitialResource") + "]";

		String strResourceMinimumSymbolic = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_ResourceMinimum") + "]";

		String strResourceMaximumSymbolic = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_ResourceMaximum") + "]";

		String strResourceIDSymbolic = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_ResourceID") + "]";

		String strResourceUsageSymbolic = "attribute[" + PropertyUtil.getSchemaProperty(context,
				"attribute_ResourceUsage") + "]";
		
		String strResrcUsageRel = "relationship["+PropertyUtil.getSchemaProperty(
				context, "relationship_ResourceUsage")+"]";
		
		try {
			StringList slObjectSelectStmts = new StringList(
					SELECT_PHYSICAL_ID);
			slObjectSelectStmts.addElement(strInitialResourceSymbolic);
			slObjectSelectStmts.addElement(strResourceMinimumSymbolic);
			slObjectSelectStmts.addElement(strResourceMaximumSymbolic);
			slObjectSelectStmts.addElement(strResourceIDSymbolic);
			
			// Both selects go through the same relationship[ResourceUsage] prefix, so the entries
			// of the two multi-valued results line up index by index.
			String strResrcUsageRelFromPhysSel = strResrcUsageRel+".fromrel.physicalid";
			String strResrcUsageRelAttrSel = strResrcUsageRel+"."+strResourceUsageSymbolic;
			
			slObjectSelectStmts.addElement(strResrcUsageRelFromPhysSel);
			slObjectSelectStmts.addElement(strResrcUsageRelAttrSel);
			slObjectSelectStmts.addElement("name");
			slObjectSelectStmts.addElement("type");

			StringList slRelSelect = new StringList("id[connection]");
			slRelSelect.add("physicalid[connection]");

			String strObjWheresExp = "";
			mlReturnList = getFixedResourceRules(
					context,
					slObjectSelectStmts,
					slRelSelect,
					strObjWheresExp,
					"");

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		return mlReturnList;
	}
	
	

	/**
	 * Expands from this object along BooleanCompatibilityRule to rules of that type, from
	 * direction only, passing the caller's where clauses through.
	 */
	protected MapList getBooleanCompatibilityRules(Context context,
			StringList objectSelects,
			StringList relationshipSelects,
			String strObjectWhere,
			String strRelationshipWhere) throws FrameworkException {
		MapList mlReturnList = new MapList();

		try {
			String strRel = PropertyUtil.getSchemaProperty(context,
					"relationship_BooleanCompatibilityRule");

			String strType = PropertyUtil.getSchemaProperty(context,
					"type_BooleanCompatibilityRule");

			String strExpandFilterExpr = "";
			int limit = 0;

			short nRecurse = 0;
			
			boolean getTo = false; 
			boolean getFrom = true;
			
			if (objectSelects == null || objectSelects.size() == 0) {
				objectSelects = getBasicObjectSelects(context);
			}
			if (relationshipSelects == null || relationshipSelects.size() == 0) {
				relationshipSelects = getBasicRelSelects(context);
			}
			
			mlReturnList = getRelatedObjects(context,
					strRel,
					strType,
					objectSelects,
					relationshipSelects,
					getTo, getFrom, nRecurse,
					strObjectWhere,
					strRelationshipWhere, (short) limit, true, false,
					(short) 1000,
					null,
					null,
					null,
					"",
					strExpandFilterExpr,
					(short) 0);
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return mlReturnList;
	}

	/**
	 * Each rule row becomes {leftExpression, rightExpression, operator, id, name}, with both
	 * expressions passed through constructValidExpressionString; a row missing an expression fails
	 * inside that call.
	 */
	protected JsonArrayBuilder createBCRJsonArray(Context context, MapList mlGetRules) throws FrameworkException {
		String strLeftExp = "";
		String strOperator = "";
		String strRightExp = "";

		String strLeftExpSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_LeftExpression") + "]";

		String strRightExpSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_RightExpression") + "]";

		String strOpSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_ComparisonOperator") + "]";

		int iNumberOfRules = mlGetRules.size();
		JsonArrayBuilder bcrJsonArray = Json.createArrayBuilder();
		try {
			for (int jj = 0; jj < iNumberOfRules; jj++) {
				Map currentMapObjectInList = (Map) mlGetRules.get(jj);
				strLeftExp = (String) currentMapObjectInList.get(strLeftExpSymbolic);
				strOperator = (String) currentMapObjectInList.get(strOpSymbolic);
				strRightExp = (String) currentMapObjectInList.get(strRightExpSymbolic);
				
				JsonObjectBuilder currentBuilder = Json.createObjectBuilder();

				currentBuilder.add("leftExpression", constructValidExpressionString(context, strLeftExp));
				
				currentBuilder.add("rightExpression", constructValidExpressionString(context, strRightExp));

				currentBuilder.add("operator", strOperator);
				currentBuilder.add("id", (String)currentMapObjectInList.get(SELECT_PHYSICAL_ID));
				currentBuilder.add("name", (String)currentMapObjectInList.get("name"));
				bcrJsonArray.add(currentBuilder);
			}
			return bcrJsonArray;
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
	}
	
	/**
	 * Each resource rule becomes an object with its initial, minimum and maximum values, its id,
	 * its name and a resourceUsages array that pairs each usage value with the connection id at
	 * the same index.
	 */
	protected JsonArrayBuilder createResourceRuleJsonArray(Context context, MapList mlGetRules) throws FrameworkException {
		
		JsonArrayBuilder resrcJsonArray = Json.createArrayBuilder();
		String strInitialRsrcSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_InitialResource") + "]";

		String strRsrcMinSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_ResourceMinimum") + "]";

		String strRsrcMaxSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_ResourceMaximum") + "]";

		String strRsrcIdSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_ResourceID") + "]";
		
		String strRsrcUsageSymbolic  = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_ResourceUsage") + "]";
		
		String strResrcUseageRel = PropertyUtil.getSchemaProperty(context, "relationship_ResourceUsage");
		
		String strResrcUseageRelFromPhysSel = "relationship["+strResrcUseageRel+"].fromrel.physicalid";
		String strResrcUseageRelAttrSel = "relationship["+strResrcUseageRel+"]."+strRsrcUsageSymbolic;		

		int iNumberOfRules = mlGetRules.size();
		try {
			for (int iIndex = 0; iIndex < iNumberOfRules; iIndex++) {
				Map currentMapObjectInList = (Map) mlGetRules.get(iIndex);
				
				JsonArrayBuilder resrcUseageBuilder = Json.createArrayBuilder();
				
				JsonObjectBuilder currentMapRsrcBuilder = Json.createObjectBuilder();
				currentMapRsrcBuilder.add("initialValue", (String) currentMapObjectInList.get(strInitialRsrcSymbolic));
				currentMapRsrcBuilder.add("minimumValue", (String) currentMapObjectInList.get(strRsrcMinSymbolic));
				currentMapRsrcBuilder.add("maximumValue", (String) currentMapObjectInList.get(strRsrcMaxSymbolic));
				currentMapRsrcBuilder.add("id", (String)currentMapObjectInList.get(SELECT_PHYSICAL_ID));
				currentMapRsrcBuilder.add("name", (String)currentMapObjectInList.get("name"));
				
				StringList resrcRelSTObj = null;
				StringList resrcUsageSTObj = null;
							
				// A single value comes back as a String and several as a StringList, so both
				// shapes are normalized to a list.
				Object specObjectOpt = (Object) currentMapObjectInList.get(strResrcUseageRelFromPhysSel);
				if(specObjectOpt!=null && specObjectOpt instanceof StringList){
					resrcRelSTObj = (StringList) specObjectOpt;
				}else if(specObjectOpt!=null && specObjectOpt instanceof String){
					resrcRelSTObj = new StringList((String) specObjectOpt);
				}
				
				Object resrcUsageValue = (Object) currentMapObjectInList.get(strResrcUseageRelAttrSel);
				if(resrcUsageValue!=null && resrcUsageValue instanceof StringList){
					resrcUsageSTObj = (StringList) resrcUsageValue;
				}else if(resrcUsageValue!=null && resrcUsageValue instanceof String){
					resrcUsageSTObj = new StringList((String) resrcUsageValue);
				}
				
				int resrcUsageSize = 0;
				if(null!=resrcUsageSTObj) {
					resrcUsageSize = resrcUsageSTObj.size();
				}
				String strTempResrcValue = "";
				// The loop length follows the usage values and reads the id list at the same
				// index: ids [p1,p2] with usages ["3","5"] give
				// [{"option":"p1","usageValue":"3"},{"option":"p2","usageValue":"5"}]; no usages
				// gives an empty array.
				for (int jj = 0; jj < resrcUsageSize; jj++) {
					String strResrsUsageOptionId = (String) resrcRelSTObj.get(jj);
					JsonObjectBuilder resrcJsonElemtBuilder = Json.createObjectBuilder();
					resrcJsonElemtBuilder.add("option", strResrsUsageOptionId);
					strTempResrcValue = (String) resrcUsageSTObj.get(jj);
					resrcJsonElemtBuilder.add("usageValue",strTempResrcValue);
					resrcUseageBuilder.add(resrcJsonElemtBuilder);
					
				}
				currentMapRsrcBuilder.add("resourceUsages", resrcUseageBuilder);
				resrcJsonArray.add(currentMapRsrcBuilder);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		return resrcJsonArray;
	}

	
	/**
	 * Same as createBCRJsonArray without the operator: each marketing preference row becomes
	 * {leftExpression, rightExpression, id, name}.
	 */
	protected JsonArrayBuilder createMPRJsonArray(Context context, MapList mrkPrefferenceObjList) throws FrameworkException 
	{
		String strLeftExp = "";
		String strRightExp = "";

		String strLeftExpSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_LeftExpression") + "]";

		String strRightExpSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_RightExpression") + "]";

		int iNumberOfRules = mrkPrefferenceObjList.size();
		JsonArrayBuilder mprJsonArray = Json.createArrayBuilder();
		try {

			for (int jj = 0; jj < iNumberOfRules; jj++) {
				Map currentMapObjectInList = (Map) mrkPrefferenceObjList.get(jj);
				strLeftExp = (String) currentMapObjectInList.get(strLeftExpSymbolic);
				strRightExp = (String) currentMapObjectInList.get(strRightExpSymbolic);
				
				JsonObjectBuilder currentBuilder = Json.createObjectBuilder();

				currentBuilder.add("leftExpression", constructValidExpressionString(context, strLeftExp));
				
				currentBuilder.add("rightExpression", constructValidExpressionString(context, strRightExp));
				
				currentBuilder.add("id", (String)currentMapObjectInList.get(SELECT_PHYSICAL_ID));
				currentBuilder.add("name", (String)currentMapObjectInList.get("name"));
				mprJsonArray.add(currentBuilder);
			}
			
			return mprJsonArray;
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
	}
	
	/**
	 * Removes the uppercase letter R from the operands while keeping AND, OR and NOT. Without any
	 * operator, every R in the string goes, so "R12" gives "12". Otherwise the string is split on
	 * spaces: "R1 AND R2" gives "1 AND 2".
	 */
	protected static String constructValidExpressionString(Context context, String strExpression) throws Exception {
		String strValidExpression = "";
		try {
			if (!strExpression.contains("AND") && !strExpression.contains("OR") && !strExpression.contains("NOT")) {
				strValidExpression = strExpression.replace("R", "");
			} else {
				StringTokenizer operandTokenizer = new StringTokenizer(strExpression," ");
				while (operandTokenizer.hasMoreTokens()) {
					String currentToken = (String) operandTokenizer.nextToken();
					// The first test skips tokens containing OR, so "OR" itself is not stripped of
					// its R; tokens with neither R nor an operator, such as "(" or ")", are
					// dropped, so "R1 AND ( R2 OR R3 )" gives "1 AND 2 OR 3".
					if (!currentToken.contains("OR")&& currentToken.contains("R")) {
						strValidExpression = strValidExpression.concat(currentToken.replace("R", "")).concat(" ");
					} else if (currentToken.contains("OR")|| currentToken.contains("AND")
							|| currentToken.contains("NOT")) {
						strValidExpression = strValidExpression.concat(currentToken).concat(" ");
					}
				}
			}
			return strValidExpression.trim();
		} catch (Exception e) {
			// A null expression fails on contains and is wrapped here.
			throw new FrameworkException(e);
		}
	}
	
	/**
	 * Turns the two lists from getInclusionAndExclusionRules into JSON arrays under
	 * "inclusionRules" and "exclusionRules"; both keys are always set, and a missing input list
	 * gives an empty array.
	 */
	protected Map createInclusionExclusionJsonArrays(Context context, Map mListGetIncRules) throws FrameworkException 
	{
		Map mapIncExcJsonArrays = new HashMap();
		String strLeftExp = "";
		String strRightExp = "";
		
		String strLeftExpSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_LeftExpression") + "]";

		String strRightExpSymbolic = "attribute["
				+ PropertyUtil.getSchemaProperty(context, "attribute_RightExpression") + "]";

		int iNumberOfRules;

		JsonArrayBuilder incRuleJsonArray = Json.createArrayBuilder();
		JsonArrayBuilder excRuleJsonArray = Json.createArrayBuilder();
		
		try {

			if (mListGetIncRules.containsKey("inclusionList")) {
				MapList incListtemp = (MapList) mListGetIncRules.get("inclusionList");
				iNumberOfRules = incListtemp.size();
				for (int jj = 0; jj < iNumberOfRules; jj++) {
					Map currentMapObjectInList = (Map) incListtemp.get(jj);
					// The row keys match because getInclusionAndExclusionRules stored the
					// expressions under these same attribute[...] selects.
					strLeftExp = (String) currentMapObjectInList.get(strLeftExpSymbolic);
					strRightExp = (String) currentMapObjectInList.get(strRightExpSymbolic);
					
					JsonObjectBuilder currentBuilder = Json.createObjectBuilder();

					currentBuilder.add("leftExpression", constructValidExpressionString(context, strLeftExp));
					currentBuilder.add("rightExpression", constructValidExpressionString(context, strRightExp));
					
					currentBuilder.add("id", (String)currentMapObjectInList.get(SELECT_PHYSICAL_ID));
					currentBuilder.add("type", "Inclusion");
					String strName = (String)currentMapObjectInList.get("name");
					// The name is added only when the row has one, so it is optional in the
					// output.
					if(!isNullOrEmpty(strName))
						currentBuilder.add("name", strName);
					incRuleJsonArray.add(currentBuilder);
				}
			}
			if (mListGetIncRules.containsKey("exclusionList")) {
				MapList excListtemp = (MapList) mListGetIncRules.get("exclusionList");
				iNumberOfRules = excListtemp.size();

				for (int j1 = 0; j1 < iNumberOfRules; j1++) {
					Map currentMapObjectInList = (Map) excListtemp.get(j1);
					strLeftExp = (String) currentMapObjectInList.get(strLeftExpSymbolic);
					strRightExp = (String) currentMapObjectInList.get(strRightExpSymbolic);
					
					JsonObjectBuilder currentBuilder = Json.createObjectBuilder();

					currentBuilder.add("leftExpression", constructValidExpressionString(context, strLeftExp));
					
					currentBuilder.add("rightExpression", constructValidExpressionString(context, strRightExp));
			
					currentBuilder.add("id", (String)currentMapObjectInList.get(SELECT_PHYSICAL_ID));
					currentBuilder.add("type", "Exclusion");
					String strName = (String)currentMapObjectInList.get("name");
					if(!isNullOrEmpty(strName))
						currentBuilder.add("name", strName);
					excRuleJsonArray.add(currentBuilder);
				}
			}
			mapIncExcJsonArrays.put("inclusionRules", incRuleJsonArray);
			mapIncExcJsonArrays.put("exclusionRules", excRuleJsonArray);
			
			return mapIncExcJsonArrays;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/**
	 * Builds a Json array holding the compiled expression of each rule of the given array
	 * 
	 * @param context
	 * @param bcrJsonArray
	 * @return JsonArrayBuilder of compiled expressions and ids
	 * @throws FrameworkException
	 */
	protected JsonArrayBuilder createCfgRuleJsonArray(Context context, JsonArrayBuilder bcrJsonArray) throws FrameworkException {
		// Reads the id of each rule built by createBCRJsonArray, strips any "pid:" prefix, and
		// pairs it with the compiled expression of the ConfigurationRule for that id, giving
		// {compiledExpression, id}.
		JsonArrayBuilder cfgRuleJsonArray = Json.createArrayBuilder();

		try {
			JsonObject bcrJsonObject;
			// The incoming builder is built here, so its rules must be fully added before this
			// call.
			JsonArray jsonTempArray = bcrJsonArray.build();
			int iNumberOfRules = jsonTempArray.size();
			String strObjectPID = "", strCompiledExpression = "";
			for (int jj = 0; jj < iNumberOfRules; jj++) {
				bcrJsonObject = jsonTempArray.getJsonObject(jj);
				strObjectPID = bcrJsonObject.getString("id");
				strObjectPID = unMarshalPID(strObjectPID);
				strCompiledExpression = new ConfigurationRule(strObjectPID).getCompiledExpression(context);
				JsonObjectBuilder currentCfgRuleBuilder = Json.createObjectBuilder();
				currentCfgRuleBuilder.add("compiledExpression",strCompiledExpression);
				currentCfgRuleBuilder.add("id",strObjectPID);
				cfgRuleJsonArray.add(currentCfgRuleBuilder);
			}
			return cfgRuleJsonArray;
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
	}


	public String getFilterCompiledBinary(Context context, String strType, String sFilterExpression, List<String> lOptionPhysicalId) throws FrameworkException {

		try {

			_log.trace("getFilterCompiledBinary with partial load of dico");

			// Call online binary generation Lib service
			ConfigFilterBinaryServices serv = new ConfigFilterBinaryServices();
			// The compiled filter binary comes straight from ConfigFilterBinaryServices for the
			// given type and filter expression.
			return serv.getCompiledFilterBinary(context, strType, sFilterExpression);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	
	protected String getEffectivityCompiledBinary(Context context, String strEffectivityExpression , IConfigExpressionServices.ExpressionContext effectivityContext, IConfigExpressionServices services) throws FrameworkException {

		// Binary result
		String strEffExprCompiledForm = "";

		try {

			// Call online binary generation Lib service
			boolean bDecouplingActivated = isDecouplingEnabled(context);
			// Exactly one domain is compiled: the evolution variant when decoupling is on, the
			// plain change domain otherwise; only the exprCompiledForm of the result is returned.
			IConfigExpressionServices.CfgExpressionDomain[] domains = new IConfigExpressionServices.CfgExpressionDomain[1];
			IConfigExpressionServices.CfgDomain domain = bDecouplingActivated
					? IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION
					: IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
			domains[0] = IConfigExpressionServices.CfgExpressionDomain.set(strEffectivityExpression, domain);
			strEffExprCompiledForm = services.generateEffectivityExpressionData(effectivityContext, domains, null).exprCompiledForm;

		}catch (Exception e) {
			throw new FrameworkException(e);
		}

		return strEffExprCompiledForm;
	}

	/**
	 * Returns "busSelects" and "relSelects" lists that cover every key read by createFeatureJson
	 * and createOptionsArrayBuilder, including logical ids, selection type, selection criteria and
	 * default selection.
	 */
	public Map getSelectsForCfgFeatStructure(Context context) throws FrameworkException {
		Map mapReturnSelects = new HashMap();
		StringList objectSelects = new StringList();
		StringList relationshipSelects = new StringList();

		String strDisplayNameSymbolic = "attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_DisplayName")+"]";
		String strSelectionTypeSymbolic = "attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionType")+"]";
		String strSelectionCriteriaSymbolic = "attribute["+PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionCriteria")+"]";
		String strSeqOrderSymbolic = "attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_SequenceOrder")+"]";
		String strDefaultSelectionSymbolic = "attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_DefaultSelection")+"]";

		// populate the object selects string list
		objectSelects.add("type");
		objectSelects.add("name");
		objectSelects.add("revision");
		objectSelects.add("id");
		objectSelects.add(SELECT_PHYSICAL_ID);
		objectSelects.add(SELECT_LOGICAL_ID);
		objectSelects.add("current");
		objectSelects.add(strDisplayNameSymbolic);
		objectSelects.add(strSelectionTypeSymbolic);
		objectSelects.add("policy");
		objectSelects.add(SELECT_ORIGINATED);
		
		// populate the relationship selects string list
		relationshipSelects.add(strSelectionCriteriaSymbolic);
		relationshipSelects.add(strSeqOrderSymbolic);
		relationshipSelects.add(strDefaultSelectionSymbolic);
		relationshipSelects.add("id[connection]");
		relationshipSelects.add(SELECT_RELATIONSHIP_PHYSICAL_ID);
		relationshipSelects.add(SELECT_RELATIONSHIP_LOGICAL_ID);


		// put into the map and return
		mapReturnSelects.put("busSelects", objectSelects);
		mapReturnSelects.put("relSelects", relationshipSelects);
		return mapReturnSelects;
	}

	/**
	 * A String becomes a one-element list, a StringList is returned as the same object through a
	 * cast, and null or any other type gives an empty list.
	 */
	public static StringList convertObjToStringList(Context context, Object objSelectionCriteria) throws FrameworkException {
		StringList slReturnList = new StringList();
		try {
			if (objSelectionCriteria != null) {
				if (objSelectionCriteria instanceof StringList) {
					slReturnList = (StringList) objSelectionCriteria;
				} else if (objSelectionCriteria instanceof String) {
					slReturnList.add((String) objSelectionCriteria);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e.getMessage());
		}
		return slReturnList;
	}

	/**
	 * Reads the given selects, or the basic selects when the list is empty, from this instance's
	 * own object.
	 */
	protected Map getObjectInfo(Context context, StringList slBusSelectStmts)
			throws FrameworkException {
		String strAgentObjectId = "";
		Map mapObjectInfo = null;
		try {
			strAgentObjectId = getId(context);
			if (slBusSelectStmts == null || slBusSelectStmts.size() < 1) {
				slBusSelectStmts = getBasicObjectSelects(context);
			}
			DomainObject modeledDomObject = DomainObject.newInstance(context,strAgentObjectId);
			mapObjectInfo = modeledDomObject.getInfo(context,
					slBusSelectStmts);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return mapObjectInfo;
	}

	// check if evolution criteria contains unsupported criteria(Date etc.)
	public static boolean isUnsupportedEvolutionCriteriaExist(String strEvolutionCriteria) throws FrameworkException {
		boolean bDateFound =false;
		if (isNullOrEmpty(strEvolutionCriteria)) {
			return true;
		}
		StringTokenizer stCriterias =new StringTokenizer(strEvolutionCriteria,"<");
		String strToken = null;
		boolean bManufPlanFound = false;
		boolean bProductStateFound = false;
		while (stCriterias.hasMoreTokens()) {
			strToken=stCriterias.nextToken();
			if ((strToken.contains("Series")&&strToken.contains("Unit"))||strToken.contains("Date")) {
				bDateFound = true;
				break;
			}
			else if(strToken.contains("TreeSeries")&&strToken.contains("ManufPlan")){
				bManufPlanFound = true;
			}
			else if(strToken.contains("TreeSeries")&&strToken.contains("ProductState")){
				bProductStateFound = true;
			}
			if(bProductStateFound && bManufPlanFound){
				bDateFound = true;
				break;
			}
			
		}
		return bDateFound;
	}
	
	public void setContextLocaleFromRequest(Context context, HttpServletRequest request) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "setContextLocaleFromRequest");
		ConfigTrace.Trace(_loggerName,"Set ContextLocale...");
		// The default applies when the Accept-Language header is missing or empty. Otherwise only
		// the first language tag is used, without any ";q=" suffix.
		Locale clientLocale=Locale.forLanguageTag("en-US");

		String strClientContextLocale = request.getHeader("Accept-Language");
		if(strClientContextLocale != null && !"".equals(strClientContextLocale))
		{
			ConfigTrace.Trace(_loggerName,"setContext Locale end with " + strClientContextLocale.split(",")[0]);
			// "fr-FR;q=0.9,en;q=0.8" gives the tag "fr-FR" after the comma split, the semicolon
			// split and the trim.
			clientLocale = Locale.forLanguageTag(strClientContextLocale.split(",")[0].split(";")[0].trim());

		}
		context.setLocale(clientLocale);

		ConfigTrace.TraceOut(_loggerName);
	}
	
	public static String formatDate(Context context, String sdate) throws Exception {
		// Delegates with bCVExpand false, so the date is rendered in GMT.
		return formatDate(context, sdate, false);
	}

	
	public static String formatDate(Context context, String sdate, boolean bCVExpand) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "formatDate");
		
		ConfigTrace.Trace(_loggerName, "sdate="+sdate+"; bCVExpand="+bCVExpand);
		String strFormatDate = "";
		try {
			// A null or empty date returns "" without parsing.
			if (sdate != null && !"".equals(sdate)) {
				ConfigTrace.Trace(_loggerName, "ContextLocale="+context.getLocale().toString());

			     java.util.Date date = eMatrixDateFormat.getJavaDate(sdate);
				
				ConfigTrace.Trace(_loggerName, "after getJavaDate");
			     java.text.SimpleDateFormat formatter;

			     if (!bCVExpand) // for non-CV situations use GMT
			     {
			     	// Both branches use the same pattern with a literal 'Z'; only the time zone
			     	// set on the formatter differs between them.
			     	formatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			     	formatter.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
			     } else { // for CV, don't set GMT (default time)
			     	formatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			     }
			     ConfigTrace.Trace(_loggerName, "formatter="+formatter);

				strFormatDate = formatter.format(date);						
			    
				ConfigTrace.Trace(_loggerName, "strFormatDate="+strFormatDate);
			}

		} catch (Exception e) {
			// The rethrown exception keeps only the message, not the cause.
			throw new Exception(e.getMessage());
		}
		ConfigTrace.TraceOut(_loggerName);
		return strFormatDate;
	}
	
	/**
	 * Get the list of all the states just after or before one defined state (in a specific policy)
	 * 
	 * @param context
	 * @param strPolicyName    : policy name as symbolic name
	 * @param strState         : state name as symbolic name
	 * @param bBeforeTheState  : if true, return states from the beginning to the state defined. If false, return states from the defined state to the end
	 * @return list of states
	 * @throws FrameworkException
	 */
	public static StringList getPolicyStates(Context context,String strPolicyName, String strState,boolean bBeforeTheState) throws FrameworkException{
		
		// The state list comes from mql in policy order. The given state is resolved from its
		// symbolic name and matched ignoring case. With states [A,B,C,D] and state C,
		// bBeforeTheState true gives [A,B] (C excluded) and false gives [C,D]. A state not in the
		// policy gives every state before, and none after.
		StringList slStates = new StringList();
		
		String strSymPolicy = PropertyUtil.getSchemaProperty(context, strPolicyName);		
		String strMQL= "print policy $1 select $2 dump $3";
		String strGetStates = MqlUtil.mqlCommand(context, strMQL,new String[]{strSymPolicy,"state","|" });
		if(!isNullOrEmpty(strGetStates)){
			StringList sl = FrameworkUtil.split(strGetStates, "|");
			strState = PropertyUtil.getSchemaProperty(context, "policy", strSymPolicy, strState);
			int size = sl.size();
			int firstIndex = -1;
			
			for(int  index = 0 ; index < size ; index ++ ){
				
				String strTempState = (String) sl.get(index);
				
				if(bBeforeTheState){
					if(strTempState.equalsIgnoreCase(strState)){
						break;
					}
					slStates.add(strTempState);
				}else{
					if(strTempState.equalsIgnoreCase(strState)){
						firstIndex = index;
					}
					if(firstIndex>=0){
						slStates.add(strTempState);
					}
				}
			}
		}		
		
		return slStates; 
	}
	/**
	 * Only Variant and VariabilityGroup are known as the checked-against type; any other type
	 * finds no list and gives false. A miss on the seeded map loads the derivatives once, as the
	 * user agent, then checks again. Once that load has run, later misses return false without
	 * querying again.
	 */
	public boolean isKindOfFeatureType(Context context,String strObjectType,String strCheckedAgainstType) throws FrameworkException
	{
		boolean isType = false;
		if(isNullOrEmpty(strObjectType)|| isNullOrEmpty(strCheckedAgainstType))
			return isType;
		_log.trace("type=" + strObjectType + " \t ; type Checked against=" + strCheckedAgainstType);
		if(_typeMap==null){
			_typeMap = new HashMap<String, List<String>>();
			String strVariant = PropertyUtil.getSchemaProperty(context, "type_Variant");
			String strVarGroup = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
			List<String> lVarType = new ArrayList<String>();
			lVarType.add(strVariant);
			List<String> lVarGroupType = new ArrayList<String>();
			lVarGroupType.add(strVarGroup);
			_typeMap.put(strVariant,lVarType);
			_typeMap.put(strVarGroup,lVarGroupType);
			_log.trace("default type map=" + _typeMap);
		}
		
		List<String> lType = _typeMap.get(strCheckedAgainstType);
		if(lType!=null && lType.contains(strObjectType)) {
			return true;
		}
		if(!_bFeatureTypeCached)
		{	
			// The push must stay paired with the pop below, so the derivative queries run as the
			// user agent and the caller's user is restored afterward.
			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
			// build derivative lists using mql
			String strVariant = PropertyUtil.getSchemaProperty(context, "type_Variant");
			String strVarGroup = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
			// No separator is given to dump here, so the derivative list is split on commas below.
			String lVarDerivative = MqlUtil.mqlCommand(context, "print type $1 select $2 dump",new String[]{strVariant, "derivative"});
			_log.trace("Variant's derivatves: " + lVarDerivative);
			String lVarGroupDerivative = MqlUtil.mqlCommand(context, "print type $1 select $2 dump",new String[]{strVarGroup, "derivative"});
			_log.trace("Variability Group's derivatves: " + lVarGroupDerivative);
			
			if(lVarDerivative!=null && !lVarDerivative.isEmpty()){
					_typeMap.get(strVariant).addAll(Arrays.asList(lVarDerivative.split(",")).stream().collect(Collectors.toList()));
			}
			if(lVarGroupDerivative!=null && !lVarGroupDerivative.isEmpty()){
					_typeMap.get(strVarGroup).addAll(Arrays.asList(lVarGroupDerivative.split(",")).stream().collect(Collectors.toList()));
			}
			_log.trace("Type Map: " + _typeMap);
			ContextUtil.popContext(context);
			_bFeatureTypeCached = true;
			_log.trace("Feature Type Cached: " + _bFeatureTypeCached);
			
			List<String> lCheckedTypes = _typeMap.get(strCheckedAgainstType);
			if(lCheckedTypes != null && lCheckedTypes.contains(strObjectType))
				isType = true;
		}
		return isType;
	}
	
	public static boolean isKindOfOptionType(Context context, String strObjectType) throws FrameworkException {
		if(isNullOrEmpty(strObjectType))
			return false;
		StringList slOptionTypes = null;
		try {
			String strOptionType =  PropertyUtil.getSchemaProperty(context,"type_ConfigurationOption");
			if (strOptionType.equals(strObjectType))
				return true;
			Map mModelerTypes = CacheUtil.getCacheMap(context, DICTIONARY_MODELER_TYPES_CACHED);
			// The option type's list is stored under the same cache key as getChildrenTypes, but
			// it also includes the option type itself. Because the two methods share the key,
			// whichever one fills the entry first decides whether the base type is in the list,
			// so the option type itself is matched above, before the lookup.
			if (null != mModelerTypes && mModelerTypes.containsKey(strOptionType)) {
				slOptionTypes = (StringList) mModelerTypes.get(strOptionType);
			} else {
				// The pipe separator matches the format getChildrenTypes stores under the same
				// cache key.
				String strDerivatives = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", true, new String[]{strOptionType, "derivative", PIPE_CHAR});
				slOptionTypes = isNullOrEmpty(strDerivatives) ? new StringList() : FrameworkUtil.split(strDerivatives, PIPE_CHAR);
				slOptionTypes.add(strOptionType);
				mModelerTypes.put(strOptionType, slOptionTypes);
				CacheUtil.setCacheMap(context, DICTIONARY_MODELER_TYPES_CACHED, mModelerTypes);
			}
		} catch (Exception e) {
  			throw new FrameworkException(e);
		}
		return (null != slOptionTypes && slOptionTypes.contains(strObjectType));
	}
	
	/**
	 * Used by getEffectivityCompiledBinary to choose between the evolution change domain and the
	 * plain change domain.
	 */
	protected boolean isDecouplingEnabled(Context context) throws FrameworkException {
		boolean bEnabled = false;
		try
		{
			bEnabled = ConfigServicesToolbox.getDecouplingParam().isDecouplingActivated(context);
		}
		catch (Exception e) {
			// decoupling is considered disabled if the parameter cannot be read
			bEnabled = false;
		}
		
		return bEnabled;
	}
	
	/**
	 * @param context
	 * @param name type name
	 * @return the symbolic name of the type without its prefix
	 */
	public String getSymbolicNameWOPrefix(Context context, String name) throws FrameworkException {
		
		// Looks in the cache first and asks for the alias only on a miss; a blank result is not
		// treated as cached, so it is requested again on every call.
		String strSName = _symWOPrefixTypeMap.get(name);
		
		try{
			if(isNullOrEmpty(strSName)){
				strSName = getsymbolicNameWithoutPrefix(context, "type", name);
				_symWOPrefixTypeMap.put(name, strSName);
			}
		}
		catch (Exception e) {			
			throw new FrameworkException(e);
		}
		return strSName;
	}
	
	public String getNLSCurrent(Context context, String strPolicyName, String name) throws FrameworkException {
		
		String strSName = _NLSCurrentMap.get(name);
		
		if(isNullOrEmpty(strSName)){
			// The key is built as emxFramework.State.<policy>.<state> with spaces turned into
			// underscores, so policy "Policy X" and state "In Work" give
			// emxFramework.State.Policy_X.In_Work.
			strSName = EnoviaResourceBundle.getProperty(context, "Framework",("emxFramework.State."+strPolicyName+"."+name).replace(" ", "_"), context.getSession().getLanguage());
			_NLSCurrentMap.put(name, strSName);
		}
		return strSName;
	}
	
	public String getNLSType(Context context, String name) throws FrameworkException {
		
		String strSName = _NLSTypeMap.get(name);
		
		if(isNullOrEmpty(strSName)){
			// The key follows emxFramework.Type.<name> with spaces turned into underscores; the
			// stored value is untrimmed and is trimmed only on return.
			strSName = EnoviaResourceBundle.getProperty(context, "Framework",("emxFramework.Type."+name).replace(" ", "_"), context.getSession().getLanguage());
			_NLSTypeMap.put(name, strSName);
		}
		return strSName.trim();
	}
	
	/**
	 *  Get root product to initilize the XML Filter Expression
	 * @param context
	 * @param strId : Id of the object connected with the root product relationship
	 * @return Filter Expression initilized based on root product
	 * @throws FrameworkException
	 */	
	public String  buildRootXMLFilterExpression(Context context, String strId) throws FrameworkException {
		// Reads the object's name and the name and revision of the object it reaches through Main
		// Product; with no root name, it returns "".
		StringBuilder sbXMLExpr=new StringBuilder();

		StringList slSelects = null;
		slSelects = new StringList(4);
		slSelects.add("type");
		slSelects.add("name");
		slSelects.add("revision");
		slSelects.add(SELECT_PHYSICAL_ID);
		slSelects.add("from[Main Product].to.name");
		slSelects.add("from[Main Product].to.revision");

		//Fetching the Select Attributes
		DomainObject instanceOfDomainObject = DomainObject.newInstance(context, strId);
		Map mapInfo = instanceOfDomainObject.getInfo(context, slSelects);
		
		String strRootName = (String) mapInfo.get("from[Main Product].to.name");
		String strRootRevision = (String) mapInfo.get("from[Main Product].to.revision");

		String strType = "Model";
		
		if(!(isNullOrEmpty(strRootName))){
			_log.trace("Root product exists={} and {}",strRootName,strRootRevision);
			
			String strName = (String) mapInfo.get("name");
			// The XML fixes holder type Model and Strict selection mode, and places one
			// ProductState tree series, named after the object, around a Root element that gives
			// the root product's name and revision; every value is XML-encoded first.
			sbXMLExpr.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			sbXMLExpr.append("<CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\">");
			sbXMLExpr.append("<FilterSelection SelectionMode=\"Strict\">");
			sbXMLExpr.append("<Context HolderType=\"");
			sbXMLExpr.append(strType);
			sbXMLExpr.append("\" HolderName=\"");
			sbXMLExpr.append(XSSUtil.encodeForXML(context,strName));
			sbXMLExpr.append("\">");
			sbXMLExpr.append("<TreeSeries Type=\"ProductState\" Name=\"");
			sbXMLExpr.append(XSSUtil.encodeForXML(context,strName));
			sbXMLExpr.append("\">");
			sbXMLExpr.append("<Tree>");
			sbXMLExpr.append("<Root Name=\"");
			sbXMLExpr.append(XSSUtil.encodeForXML(context,strRootName));
			sbXMLExpr.append("\" Revision=\"");
			sbXMLExpr.append(XSSUtil.encodeForXML(context,strRootRevision));
			sbXMLExpr.append("\">");
			sbXMLExpr.append("</Root>");
			sbXMLExpr.append("</Tree>");
			sbXMLExpr.append("</TreeSeries>");
			sbXMLExpr.append("</Context>");
			sbXMLExpr.append("</FilterSelection>");
			sbXMLExpr.append("</CfgFilterExpression>");
		}
		return sbXMLExpr.toString();
	}
	
	/**
	 * Returns true if this type is under superiorType in the Type hierarchy
	 * @param context
	 * @param objectType type of the object
	 * @param superiorType parent type
	 * @return
	 * true if objectType is under superiorType, else false
	 * @throws FrameworkException
	 */
	public static boolean isKindOfType(Context context, String objectType, String superiorType) throws FrameworkException {
		// True when objectType is among the derivatives of superiorType or equals it, so
		// isKindOfType(x, x) is true even for a type with no derivatives; a blank argument gives
		// false.
		ConfigTrace.TraceIn(_loggerName, "isKindOfType");
		ConfigTrace.Trace(_loggerName, "ObjType=" + objectType +"; ParentType="+superiorType);

		boolean bRet = false;
		if (isNullOrEmpty(superiorType) || isNullOrEmpty(objectType)) {
			return bRet;
		} else {
			try {
				StringList slSymbolicTypeName =getChildrenTypes(context, superiorType); 
		        bRet = (slSymbolicTypeName.contains(objectType) ? true : superiorType.equals(objectType));

			} catch (Exception e) {
			  	throw new FrameworkException(e);
			}
		}
		ConfigTrace.Trace(_loggerName, "isKindOfType="+bRet);
		ConfigTrace.TraceOut(_loggerName);
		return bRet;
	}
	
	public static boolean isKindOfObject(Context context, String objectPhysicalId, String superiorType) throws FrameworkException {
		
		boolean bRet = false;
		if (isNullOrEmpty(objectPhysicalId) || isNullOrEmpty(superiorType)) {
			return bRet;
		} else {
			try {
		        // The derivative list is read, from the cache or mql, before the object itself is
		        // looked up.
		        StringList slSymbolicTypeName =getChildrenTypes(context, superiorType); 
		        
				DomainObject dobj = DomainObject.newInstance(context, objectPhysicalId);
				String strType = dobj.getInfo(context, "type");
				bRet = (slSymbolicTypeName.contains(strType) ? true : superiorType.equals(strType));
			} catch (Exception e) {
			  	throw new FrameworkException(e);
			}
		}
		return bRet;
	}
	
	/**
	 * 	Checks if the object is in one of the frozen states of its kind
	 * @param context
	 * @param productId : object to check
	 * @return True if the object is in a frozen state
	 * @throws FrameworkException
	 */
	public static boolean isFrozenState(Context context,  String productId) throws FrameworkException {
		// Finds the family of the object and then checks its current policy and state against the
		// frozen states listed for that family. The families are tested in this order and the
		// first match wins: Products, ManufacturingPlan, ConfigurationOption,
		// ConfigurationFeature, ProductConfiguration, Builds.
		boolean frozen = false;
		try {

			DomainObject domProduct = DomainObject.newInstance(context, productId);
			
			StringList slSelectstmts = new StringList(2);
			slSelectstmts.add("policy");
			slSelectstmts.add("current");
			
			String setOfStatesIfProd = "policy_Product.state_Obsolete,policy_Product.state_Release,policy_Product.state_Review";

			String setOfStatesIfFeat = "policy_ConfigurationFeature.state_Obsolete,policy_ConfigurationFeature.state_Release,policy_PerpetualResource.state_Obsolete";

			String setOfStatesIfConfig = "policy_ProductConfiguration.state_Frozen,policy_ProductConfiguration.state_Active,policy_ProductConfiguration.state_Inactive";

			String setOfStatesIfBuild = "policy_Build.state_Complete,policy_Build.state_Release,policy_Build.state_Obsolete";

			String setOfStatesIfManufPlan = "policy_ManufacturingPlan.state_Frozen,policy_ManufacturingPlan.state_Release,policy_ManufacturingPlan.state_Archived";

			Map mapObject = domProduct.getInfo(context, (StringList)slSelectstmts);
			String policy  =  (String)mapObject.get("policy");
			String state = (String)mapObject.get("current");
			String setOfStates = "";
			
			String symProducts = PropertyUtil.getSchemaProperty(context,"type_Products");
			String symConfigFeature = PropertyUtil.getSchemaProperty(context,"type_ConfigurationFeature");
			String symOption = PropertyUtil.getSchemaProperty(context,"type_ConfigurationOption");
			String symProductConfig = PropertyUtil.getSchemaProperty(context,"type_ProductConfiguration");
			String symBuilds = PropertyUtil.getSchemaProperty(context,"type_Builds");
			String symMfgPlan = PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlan");
			
			String strSymbolicObjectType = null;
			if (isKindOfObject(context,productId,symProducts )) {
				strSymbolicObjectType = symProducts;
				setOfStates = setOfStatesIfProd;
			} else if (isKindOfObject(context,productId, symMfgPlan)) {
				strSymbolicObjectType = symMfgPlan;
				setOfStates = setOfStatesIfManufPlan;
			} else if (isKindOfObject(context,productId, symOption)) {
				strSymbolicObjectType = symOption;
			} else if (isKindOfObject(context,productId, symConfigFeature)) {
				strSymbolicObjectType = symConfigFeature;
				setOfStates = setOfStatesIfFeat;
			} else if (isKindOfObject(context,productId, symProductConfig)) {
				strSymbolicObjectType = symProductConfig;
				setOfStates = setOfStatesIfConfig;
			} else if (isKindOfObject(context,productId, symBuilds)) {
				strSymbolicObjectType = symBuilds;
				setOfStates = setOfStatesIfBuild;
			}

			FrameworkUtil.getAliasForAdmin(context, "type", strSymbolicObjectType, true);

			StringTokenizer stSetOfStates =new StringTokenizer(setOfStates,",");
			String strToken = null;
			while (stSetOfStates.hasMoreTokens()) {
				strToken = stSetOfStates.nextToken();
				// Each entry has the form policy_X.state_Y; the dot is escaped because split takes
				// a regular expression.
				String [] sPolicyStateTokens = strToken.split("\\.");
				// PolicyName 
				String sPolicyToCheck = sPolicyStateTokens[0];
				// StateName
				String sStateNameToCheck = sPolicyStateTokens[1];
				
				String sPolicyValue = PropertyUtil.getSchemaProperty(context,sPolicyToCheck);
				// Both the policy and the state are resolved to their real names and must equal
				// the object's policy and current state for a match.
				String sStateName = FrameworkUtil.lookupStateName(context, sPolicyValue, sStateNameToCheck);

				if (sStateName != null && sPolicyValue != null) {
					if (sStateName.equals(state) && sPolicyValue.equals(policy)) {
						frozen = true;
						break;
					}
				}
			}

		} catch (Exception e) {
			throw new FrameworkException(e.getMessage());

		} 
		return frozen;
	}
	
	/*
	 * Checks whether the description field is disabled, i.e. whether the expression
	 * CFG_GETDICO_DISABLE_DESCRIPTION_FIELD exists
	 * @param context: 
	 * @return boolean true or false
	 * @throws Exception
	 */
	protected boolean isDescriptionDisabled(Context context) throws Exception{

		// Reports the description field as disabled exactly when mql lists an expression named
		// CFG_GETDICO_DISABLE_DESCRIPTION_FIELD, that is, when the output is non-empty.
		ConfigTrace.TraceIn(_loggerName, "isDescriptionDisabled");
		boolean isEnableOrDisable = false;		 
		try {	
			String strValue = MqlUtil.mqlCommand(context, "list expression $1",new String[]{"CFG_GETDICO_DISABLE_DESCRIPTION_FIELD"});
			ConfigTrace.Trace(_loggerName, "disableDescFieldExpr="+strValue);
			
			if(null != strValue && strValue.length() > 0)
				isEnableOrDisable = true;
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return isEnableOrDisable;
	}

}
