/*
 * Shared helpers for modeler business objects built on DomainObject. They cover connecting,
 * disconnecting, deleting, interface checks and attribute writes, and they run bulk queries and
 * expansions whose select results come back as maps. Instance methods act on the object this
 * instance wraps, found through getId. Static helpers take ids and names directly. Derivative type
 * and relationship lists are cached in the context under two cache keys, so repeated kind-of
 * checks on the same parent name reuse one database read. JSON helpers convert attribute maps to
 * and from JSON objects, and loggingEnabled configures the class logger from a page object.
 */
package com.lanvebex.enovia.governance.modeler;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.Image;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;
import matrix.util.UUID;

/**
 * The <code>GovernanceModelerCommon</code> class provides common helpers for governance modeler objects.
 *
 */
public class GovernanceModelerCommon extends DomainObject {

	/**
	 * Trace category passed to the ConfigTrace TraceIn, Trace and TraceOut calls in this class;
	 * getObjectInfo writes the same text as a literal.
	 */
	private static final String GOVMDLCOMM = "GOVMDLCOMM";
	private static final long serialVersionUID = 5623778105073627028L;

	/**
	 * Named after the runtime class, so an instance of a subclass logs under the subclass name;
	 * loggingEnabled attaches its handler and level to this logger.
	 */
	public final Logger logger = Logger.getLogger(this.getClass().getName());
	
	/**
	 * Set to true only by loggingEnabled when the page says logging=true; nothing in this class
	 * sets it back to false.
	 */
	public boolean _isLoggingEnabled = false;
	/**
	 * Becomes true as soon as the logging page returns non-empty content, even if parsing that
	 * content fails afterwards.
	 */
	public boolean _isLoggerSettingRead = false;

	public static final String SELECT_PHYSICAL_ID = "physicalid";
	public static final String SELECT_LAST = "last";
	public static final String SELECT_LOGICAL_ID = "logicalid";	
	/**
	 * The [connection] suffix makes these selects read from the relationship rather than from an
	 * object, as expansion relationship selects need.
	 */
	public static final String SELECT_RELPHYSICAL_ID = "physicalid[connection]";
	public static final String SELECT_REL_FROM_PHYSICAL_ID = "from.physicalid[connection]";
	public static final String SELECT_REL_TO_PHYSICAL_ID = "to.physicalid[connection]";
	
	/**
	 * Built from an attribute name constant inherited through DomainObject, giving the select form
	 * attribute[name].
	 */
	public static final String SELECT_ATTRIBUTE_DERIVATION_LEVEL = "attribute["
			+ ATTRIBUTE_DERIVATION_LEVEL + "]";
	
	public static final String SELECT_ATTRIBUTE_NODE_INDEX = "attribute["
			+ ATTRIBUTE_NODE_INDEX + "]";
	
	public static final String SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = "attribute["
			+ ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX + "]";
	
	public static final String ATTRIBUTE_NODE_INDEX_GENERATION_VERSION = "Node Index Generation Version";
	public static final String SELECT_ATTRIBUTE_NODE_INDEX_GENERATION_VERSION = "attribute["
			+ ATTRIBUTE_NODE_INDEX_GENERATION_VERSION + "]";
	
	/**
	 * Key names for entries of an indexation data map.
	 */
	public static final String INDEXATIONDATA_PARENT_NODE_AVAILABLE_INDEX = "parentNodeAvailableIndex";
	public static final String INDEXATIONDATA_NODE_INDEX = "nodeIndex";
	public static final String INDEXATIONDATA_NODE_AVAILABLE_INDEX = "nodeAvailableIndex";
	
	public static final String INDEXATIONDATA_CURRENT_VERSION = "currentVersion";
	public static final String INDEXATIONDATA_PARENT_VERSION = "parentVersion";
	public static final String DERIVATION_LEVEL0 = "Level0";
	
	public static final String RANGE_VALUE_MUST = "Must";
	public static final String RANGE_VALUE_SINGLE = "Single";
	public static final String RANGE_VALUE_MULTIPLE = "Multiple";
	
	/**
	 * Prefixes joined with a name to form a symbolic admin name; getAttributeMapFromJSonString
	 * puts ATTRIBUTE_PREFIX in front of each JSON key before resolving it to the real attribute
	 * name.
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
	public static final String CONFIGURATION_SELECTION_STATUS_INCOMPATIBLE  = "Incompatible";
	public static final String CONFIGURATION_SELECTION_STATUS_DEFAULT = "Default";
	public static final String CONFIGURATION_SELECTION_STATUS_UNSELECTED = "Unselected";
	public static final String USER_AGENT = "User Agent";
	public static final String EXPRESSION_TYPE_MATRIX = "Matrix";
	public static final String EXPRESSION_TYPE_BOOLEAN = "Boolean";
	public static final String PRODUCT_REVISION = "ProductRevision";
	public static final String ACTION_ADD = "add";
	public static final String TYPE_NLS = "type_NLS";
	public static final String CURRENT_NLS = "current_NLS";
	
	/**
	 * Cache map keys. getChildrenTypes stores derivative type lists under the first, and
	 * getChildrenRelTypes stores derivative relationship lists under the second.
	 */
	private static final String DICTIONARY_MODELER_TYPES_CACHED = "DICTIONARY_MODELER_TYPES_CACHED";
	private static final String DICTIONARY_MODELER_REL_TYPES_CACHED = "DICTIONARY_MODELER_REL_TYPES_CACHED";
	
	public static final String SKIP_OPTIONS_TRANS_NOTIFICATION = "SKIP_OPTIONS_TRANS_NOTIFICATION";
	
	/**
	 * Constructs a new GovernanceModelerCommon object.
	 */
	public GovernanceModelerCommon() throws Exception {
		super();
	}

	/**
	 * Constructs a new GovernanceModelerCommon object.
	 *
	 * @param object
	 *            BusinessObject
	 */
	public GovernanceModelerCommon(BusinessObject object) throws Exception {
		super(object);
	}

	/**
	 * Constructs a new GovernanceModelerCommon object.
	 *
	 * @param dod
	 *            DecoratedOid
	 */
	public GovernanceModelerCommon(DecoratedOid dod) throws Exception {
		super(dod);
	}

	/**
	 * Constructs a new GovernanceModelerCommon object.
	 *
	 * @param sId
	 *            String
	 */
	public GovernanceModelerCommon(String sId) throws Exception {
		super(sId);
	}

	/**
	 * Check if the logging should enabled, if yes then set the logging enable flag to true
	 * @param context
	 * @throws FrameworkException
	 */
	public void loggingEnabled(Context context) throws FrameworkException {
		try
		{
			// Reads the content of the GovMdlLoggingPreferences page. The code expects a
			// "logging=..." line followed by a "level=..." line, in that order.
			String loggerSettings = MqlUtil.mqlCommand(context, "print page $1 select $2 dump",new String [] {"GovMdlLoggingPreferences","content"});
			if(!isNullOrEmpty(loggerSettings)){
				String loggerEnabled = "";
				String loggerLevel = "";
				_isLoggerSettingRead = true;
				// Each character of the platform line separator counts as a delimiter, so blank
				// lines are skipped and the first two non-empty lines are used.
				StringTokenizer st = new StringTokenizer(loggerSettings, System.lineSeparator());
				String loggingLine = "";
				String levelLine = "";
				// If the page has only one non-empty line, the second nextToken throws. The outer
				// catch then ends the method with no handler added, while _isLoggerSettingRead
				// stays true.
				if(st.hasMoreTokens()) {
				   loggingLine = st.nextToken();
				   levelLine = st.nextToken();
				}
				// Splits on '=' and compares the key case-insensitively after trimming. For
				// example "logging = TRUE" yields the value " TRUE", which passes the trimmed
				// check below.
				StringTokenizer parse1 = new StringTokenizer(loggingLine,"=");  
				if(parse1.hasMoreTokens()) {
					String ele = parse1.nextToken();
					if(ele.trim().equalsIgnoreCase("logging")) {
						loggerEnabled = parse1.nextToken();
					}
				}
			    parse1 = new StringTokenizer(levelLine,"=");  
				if(parse1.hasMoreTokens()) {
					String ele = parse1.nextToken();
					if(ele.trim().equalsIgnoreCase("level")) {
						loggerLevel = parse1.nextToken();
					}
				}
				// Any other value, or a missing logging line, leaves _isLoggingEnabled as it
				// already was.
				if(loggerEnabled.trim().equalsIgnoreCase("true"))
				{
					_isLoggingEnabled = true;
				}
				// The logger is shared per class name, so a ConsoleHandler left by an earlier read
				// is replaced by this one.
				ConsoleHandler handler = new ConsoleHandler();
				Level level  = Level.INFO;
				
				//choose appropriate log level
				switch(loggerLevel.toUpperCase().trim())
				{
				case "ALL":
					level = Level.ALL;
					break;
				case "FINEST":
					level = Level.FINEST;
					break;
				case "FINER":
					level = Level.FINER;
					break;
				case "FINE":
					level = Level.FINE;
					break;
				case "CONFIG":
					level = Level.CONFIG;
					break;
				case "WARNING":
					level = Level.WARNING;
					break;
				case "SEVERE":
					level = Level.SEVERE;
					break;
				case "OFF":
					level = Level.OFF;
					break;
				case "INFO":
					level = Level.INFO;
					break;
				default:
					level = Level.INFO;
					break;					
				}
				// The handler level filters what this handler prints, while the logger level set
				// below drops records before they reach any handler; both get the same value.
				handler.setLevel(level);				
				
				for (Handler existingHandler : logger.getHandlers()) {
					if (existingHandler instanceof ConsoleHandler) {
						logger.removeHandler(existingHandler);
					}
				}
				logger.addHandler(handler);
				
				// Without this call the logger would keep its previous level, and FINE or lower
				// records could be discarded before reaching the new handler.
				logger.setLevel(level);
			}
		}
		catch (Exception e) {
			// logging settings are optional; failures are ignored
		}
	}

	/**
	 * connects the current object to another object
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param objectId
	 *            object to connect with current object
	 * @param relationshipName
	 *            relationship between objects
	 * @param inwards
	 *            direction of connection
	 * @param attrMap
	 *            attribute values to set on the new connection
	 * @return the created connection
	 * @throws FrameworkException
	 *             if operation fails
	 */
	public DomainRelationship connect(Context context, String objectId, String relationshipName, boolean inwards, Map attrMap)
			throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "connect");
		String connectionId = null;
		DomainRelationship relId = new DomainRelationship();
		try {
			// Runs in its own update transaction, so the new connection and its attribute values
			// commit together. Any failure aborts both and is rethrown wrapped.
			ContextUtil.startTransaction(context, true);
			String currentId = getId(context);
			String addConnection = "add connection $1 from $2 to $3 select $4 dump";
			// When inwards is true, the current object is the from end and objectId is the to end;
			// when false, the ends are reversed.
			if (inwards) {
				connectionId = MqlUtil.mqlCommand(context, addConnection,
						new String[] { relationshipName, currentId, objectId, "id[connection]" });
			} else {
				connectionId = MqlUtil.mqlCommand(context, addConnection,
						new String[] { relationshipName, objectId, currentId, "id[connection]" });
			}
			// The command dumps the id[connection] select, so its output is the new connection id
			// used to build the returned relationship.
			relId = DomainRelationship.newInstance(context, connectionId);
			// A null or empty attrMap leaves the connection without attribute changes.
			if (attrMap != null && attrMap.size() > 0) {
				relId.setAttributeValues(context, attrMap);
			}
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return relId;
	}

	/**
	 * get list of objects connected to the current object with given type and/or
	 * relationship
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param relationshipPattern
	 *            pattern of relationship connected to current object
	 * @param typePattern
	 *            pattern of type of object
	 * @param fromDirection
	 *            direction of connection
	 * @param toDirection
	 *            direction of connection
	 * @param level
	 *            expansion level
	 * @param busSeletcs
	 *            list of attributes to be fetched for matched objects
	 * @param relSelects
	 *            List of attributes to be fetched for connection
	 * @param businessConstraint
	 *            condition to filter objects
	 * @param relConstraint
	 *            condition to filter relationships
	 * @param limit
	 *            maximum objects to be fetched
	 * @return MapList
	 * @throws FrameworkException
	 *             if operation fails
	 */
	protected MapList getModelerRelatedObjects(Context context, String relationshipPattern, String typePattern,
			boolean fromDirection, boolean toDirection, short level, StringList busSeletcs, StringList relSelects,
			String businessConstraint, String relConstraint, int limit,String nameObject) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "getModelerRelatedObjects");
		MapList result = null;
		try {
			// Expansion runs on a fresh DomainObject built from this object's id.
			DomainObject domObj = DomainObject.newInstance(context, getId(context));
			// Null or empty select lists fall back to the basic sets: type, name, revision, id,
			// current and physicalid for objects, and name, id and physicalid of the connection
			// for relationships.
			if (busSeletcs == null || busSeletcs.size() == 0) {
				busSeletcs = getBasicObjectSelects(context);
			}
			if (relSelects == null || relSelects.size() == 0) {
				relSelects = getBasicRelSelects(context);
			}
			// isNullOrEmpty also matches the literal "null", so that text is passed on as an empty
			// name filter.
			if(isNullOrEmpty(nameObject)) {
				nameObject = "";
			}
			// limit is narrowed to short, so only values up to 32767 pass through unchanged. For
			// example 40000 becomes -25536 after the cast.
			result = domObj.getRelatedObjects(context, relationshipPattern, typePattern, busSeletcs, relSelects,
					fromDirection, toDirection, level, businessConstraint, relConstraint, (short) limit, true, false,
					(short) 1000, null, null, null,"", nameObject, (short) 0);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return result;
	}

	/**
	 * check if the current object is configurable or not
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @return true if object is configurable
	 * @throws FrameworkException
	 *             if operation fails
	 */
	public boolean isConfigurable(Context context) throws FrameworkException {
		return isConfigurationControlledObject(context);
	}

	/**
	 * check if the current object is revisionable or not
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @return true if object is revisionable
	 * @throws FrameworkException
	 *             if operation fails
	 */
	public boolean isRevisionable(Context context) throws FrameworkException {
		// Defined as the negation of the configuration-controlled check, so every object is
		// exactly one of configurable or revisionable.
		return (!isConfigurationControlledObject(context));
	}

	/**
	 * disconnects objects connections
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param connectionIds
	 *            array of connection Ids
	 * @throws FrameworkException
	 *             if operation fails
	 */
	public void disconnect(Context context, String[] connectionIds) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "disconnect");
		try {
			// Unlike connect, no transaction is opened here; the call runs in whatever transaction
			// state the context already has.
			DomainRelationship.disconnect(context, connectionIds);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
	}

	/**
	 * delete objects
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param objectIds
	 *            array of objects to delete
	 * @throws FrameworkException
	 *             if operation fails
	 */
	public void delete(Context context, String[] objectIds) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "delete");
		try {
			DomainObject.deleteObjects(context, objectIds);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
	}

	/**
	 * Resolves the symbolic name interface_ConfigurationControlled to the real interface name and
	 * reads the interface[...] select on this object. Only a case-insensitive "TRUE" counts as
	 * configurable; an empty answer or anything else gives false.
	 */
	private boolean isConfigurationControlledObject(Context context) throws FrameworkException {
		boolean isConfigurable = false;
		ConfigTrace.TraceIn(GOVMDLCOMM, "isConfigurationControlledObject");
		try {
			String itfName = PropertyUtil.getSchemaProperty(context, "interface_ConfigurationControlled");
			String isInterfaceConfiguration = DomainObject.newInstance(context, getId(context))
					.getInfo(context, "interface[" + itfName + "]");
			if (!isNullOrEmpty(isInterfaceConfiguration)) {
				if ("TRUE".equalsIgnoreCase(isInterfaceConfiguration)) {
					isConfigurable = true;
				}

			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(GOVMDLCOMM, "isConfigurationControlledObject=" + isConfigurable);
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return isConfigurable;
	}

	/**
	 * Treats null, the empty string and the text "null" in any letter case as empty. Whitespace
	 * such as " " is not empty. Callers throughout the class rely on this, so a stored value
	 * spelled "NULL" behaves like a missing one.
	 */
	public static boolean isNullOrEmpty(String data) {
		return (data == null || "".equals(data) || "null".equalsIgnoreCase(data));
	}

	// setter to set CFG character on the received object
	protected void setConfigurableObject(Context context, String objectPID) throws FrameworkException {
		// Adds the same interface that isConfigurationControlledObject checks. The target is the
		// given physical id, not necessarily this object, so afterwards isConfigurable on that
		// object returns true.
		ConfigTrace.TraceIn(GOVMDLCOMM, "setConfigurableObject");
		try {
			String mqlCmd = "modify bus $1 add interface $2";
			MqlUtil.mqlCommand(context, mqlCmd, new String[] { objectPID,
					PropertyUtil.getSchemaProperty(context, "interface_ConfigurationControlled") });
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
	}

	protected void checkLicensesEnabled(Context context,String[] licenses) throws FrameworkException{
		ConfigTrace.TraceIn(GOVMDLCOMM, "setConfigurableObject");	
		try{
			// Any failure from the license reservation check is reported as a FrameworkException
			// with no cause or message attached.
			FrameworkLicenseUtil.checkLicenseReserved(context, licenses);
		}catch(Exception e){
			throw new FrameworkException();
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
	}
	
	/**
	 * Default object selects used by getModelerRelatedObjects, getObjectInfo and hasModifyAccess
	 * whenever the caller supplies none.
	 */
	protected StringList getBasicObjectSelects(Context context) {
		StringList busSelects = new StringList(DomainConstants.SELECT_TYPE);
		busSelects.add(DomainConstants.SELECT_NAME);
		busSelects.add(DomainConstants.SELECT_REVISION);
		busSelects.add(DomainConstants.SELECT_ID);
		busSelects.add("current");
		busSelects.add(SELECT_PHYSICAL_ID);
		return busSelects;
	}

	/**
	 * Default relationship selects: the connection name, id and physical id.
	 */
	protected StringList getBasicRelSelects(Context context) {
		StringList relSelects = new StringList("name[connection]");
		relSelects.add("id[connection]");
		relSelects.add("physicalid[connection]");
		return relSelects;
	}

	protected Map getObjectInfo(Context context, StringList stringList) throws FrameworkException {
		ConfigTrace.TraceIn("GOVMDLCOMM", "getObjectInfo");
		Map objectInfo = null;
		try {
			String objectId = this.getId(context);
			// A null or empty select list is replaced by the basic object selects, so the returned
			// map always has at least type, name, revision, id, current and physicalid.
			if (stringList == null || stringList.size() < 1) {
				stringList = getBasicObjectSelects(context);
			}
			objectInfo = newInstance(context, objectId).getInfo(context, stringList);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("GOVMDLCOMM");
		return objectInfo;
	}

	public static StringList getChildrenTypes(Context context, String parentTypeName) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "getChildrenTypes");
		ConfigTrace.Trace(GOVMDLCOMM, "parent type to retrieve=" + parentTypeName);
		StringList result = null;
		// An empty parent name returns a new empty list without touching the cache or the
		// database.
		if (isNullOrEmpty(parentTypeName)) {
			return new StringList();
		}
		try {
			Map cachedTypes = CacheUtil.getCacheMap(context, DICTIONARY_MODELER_TYPES_CACHED);
			// A cache hit returns the list stored for this exact parent name. A miss reads the
			// derivative select, dumped with "|" separators; for example "A|B" splits into [A, B].
			if (null != cachedTypes && cachedTypes.containsKey(parentTypeName)) {
				result = (StringList) cachedTypes.get(parentTypeName);
			} else {
				String children = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", true,
						new String[] { parentTypeName, "derivative", "|" });
				if (isNullOrEmpty(children)) {
					result = new StringList();
				} else {
					result = FrameworkUtil.split(children, "|");
				}
				// Empty results are cached too, so a parent with no derivatives is not queried
				// again in this context. The map is written back so the new entry is kept.
				cachedTypes.put(parentTypeName, result);
				CacheUtil.setCacheMap(context, DICTIONARY_MODELER_TYPES_CACHED, cachedTypes);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(GOVMDLCOMM, "children types=" + result);
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return result;
	}

	public static StringList getChildrenRelTypes(Context context, String parentRelTypeName) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "getChildrenRelTypes");
		ConfigTrace.Trace(GOVMDLCOMM, "parent rel type to retrieve=" + parentRelTypeName);
		StringList result = null;
		// Same rules as getChildrenTypes, but it reads relationship derivatives and uses the
		// relationship cache key.
		if (isNullOrEmpty(parentRelTypeName)) {
			return new StringList();
		}
		try {
			Map cachedRelTypes = CacheUtil.getCacheMap(context, DICTIONARY_MODELER_REL_TYPES_CACHED);
			if (null != cachedRelTypes && cachedRelTypes.containsKey(parentRelTypeName)) {
				result = (StringList) cachedRelTypes.get(parentRelTypeName);
			} else {
				String children = MqlUtil.mqlCommand(context, "print rel $1 select $2 dump $3", true,
						new String[] { parentRelTypeName, "derivative", "|" });
				if (isNullOrEmpty(children)) {
					result = new StringList();
				} else {
					result = FrameworkUtil.split(children, "|");
				}
				cachedRelTypes.put(parentRelTypeName, result);
				CacheUtil.setCacheMap(context, DICTIONARY_MODELER_REL_TYPES_CACHED, cachedRelTypes);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(GOVMDLCOMM, "children rel types=" + result);
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return result;
	}

	public String connectObject(Context context, String parentPID, RelationshipType relName, String childPID, boolean isInTo_Child) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "connectObject");
		String sRelPID = null;
		String sDirectionFromTo_Child = null;
		String sDirectionToRel_Child = null;
		String sFrom = null;
		String sTo = null;
		ContextUtil.startTransaction(context, true);
		try {
			// In both branches the parent id follows the fromrel or torel keyword and the child id
			// follows from or to. isInTo_Child only chooses which end the child occupies.
			if(!isInTo_Child) {
				sFrom = parentPID;
				sTo = childPID;
				sDirectionFromTo_Child = "fromrel";
				sDirectionToRel_Child = "to";
			}else {
				sFrom = childPID;
				sTo = parentPID;
				sDirectionFromTo_Child = "from";
				sDirectionToRel_Child = "torel";
			}
			// The id select makes the command return the new connection's id, which becomes the
			// return value once the transaction commits.
			sRelPID = MqlUtil.mqlCommand(context, "add connection $1 $2 $3 $4 $5 select $6 dump;", true,
					new String[] { relName.toString(), sDirectionFromTo_Child, sFrom, sDirectionToRel_Child, sTo, "id" });
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(GOVMDLCOMM);
		return sRelPID;
	}
	
	public void setDetails(Context context, Map attributeMap) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "setDetails");
		try {
			// A null or empty map is a no-op. A failure is rethrown carrying only the original
			// message text.
			if (attributeMap != null && attributeMap.size() > 0) {
				this.setAttributeValues(context, attributeMap);
			}
		} catch (Exception e) {
			throw new FrameworkException(e.getMessage());
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
	}

	protected boolean isObjectExist(Context context, MapList objectList, String objectId) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "isObjectExist");
		boolean bExist = false;
		// A null or empty list, or an empty id, returns false without scanning.
		if (objectList != null && objectList.size() >= 1 && !isNullOrEmpty(objectId)) {
			try {
				// Compares objectId with the id entry of each map in turn and stops at the first
				// match. An exception during the scan is printed and the result found so far is
				// returned.
				for (int i = 0; i < objectList.size(); i++) {
					if (objectId.equals((String) ((Map) objectList.get(i)).get(DomainConstants.SELECT_ID))) {
						bExist = true;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ConfigTrace.Trace(GOVMDLCOMM, "bExist" + bExist);
			ConfigTrace.TraceOut(GOVMDLCOMM);
			return bExist;
		} else {
			ConfigTrace.Trace(GOVMDLCOMM, "bExist" + bExist);
			ConfigTrace.TraceOut(GOVMDLCOMM);
			return false;
		}
	}

	public MapList getParentIds(Context context, String[] childObjectIds, String relationship)
			throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "getParentIds");
		MapList infoMapList = new MapList();
		// Null or empty input returns an empty MapList right away.
		if (childObjectIds == null || childObjectIds.length < 1) {
			return infoMapList;
		}
		try {
			// The selects read the from end of each to-side connection of the given relationship,
			// giving the parent id and physical id for every child id passed in.
			String SELECT_PARENT_ID = "to[" + relationship + "].from.id";
			String SELECT_PARENT_PID = "to[" + relationship + "].from.physicalid";
			StringList objectSelects = new StringList(2);
			objectSelects.add(SELECT_PARENT_ID);
			objectSelects.add(SELECT_PARENT_PID);
			infoMapList = DomainObject.getInfo(context, childObjectIds, objectSelects);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return infoMapList;
	}

	/* This method will provide the URL of the image
	 * Parameters : context, format and HashMap.
	 * Format variable is for which format of primary image you want. if not provided or not existing then it returns the image of default format i:e, mxThumbnailImage
	 * HashMap contains request, options(width and height separated by comma) and response. Width and Height are of return image.
	 */
	public String getPrimaryImageURL(Context context, String format, HashMap pathway) throws FrameworkException
	{
		ConfigTrace.TraceIn(GOVMDLCOMM, "getPrimaryImageURL");
		String url = "";
		// Null or empty pathway returns "" before any database access. An object with no related
		// primary image also ends with "".
		if(pathway==null || pathway.size()<1)
			return url;
		try
		{
			String path = "";
			String pdfFileName = "";
			//default format i:e, mxThumbnailImage
			String defaultFormat = PropertyUtil.getSchemaProperty(context,"format_mxThumbnailImage");

			String objectId = this.getId(context);
			DomainObject object = new DomainObject(objectId);

			StringList bus =  new StringList(3);
			String SELECT_FORMAT = "format";
			bus.add(DomainConstants.SELECT_ID);
			bus.add("format.file.name");
			bus.add(SELECT_FORMAT);
			String relationship = PropertyUtil.getSchemaProperty(context,"relationship_PrimaryImage");
			Map objectMap = object.getRelatedObject(context, relationship, true, bus, null);
			if(objectMap!=null && objectMap.size()>0)
			{
				StringList getFormats = (StringList)objectMap.get(SELECT_FORMAT);
				Image imageObject = new Image((String)objectMap.get(DomainConstants.SELECT_ID));
				StringList fileNames = (StringList) objectMap.get("format.file.name");

				// A requested format is used only when the image actually has it; otherwise the
				// thumbnail format resolved above stays the choice.
				if (!(isNullOrEmpty(format)) && getFormats.contains(format))
					defaultFormat = format;
				int index = 0;
				// The file name is taken at the same index as the chosen format, or at index 0 if
				// that format is not listed. For example formats [generic, mxThumbnailImage] with
				// files [a.jpg, b.jpg] select b.jpg by default. With no files, the name stays "".
				if (!fileNames.isEmpty()) {
					index = getFormats.indexOf(defaultFormat);
					if (index < 0)
						index = 0;
					pdfFileName = fileNames.get(index).toString();
				}
				path = imageObject.getImageURL(context,pdfFileName,defaultFormat, pathway);
				url = path;

			}

		}
		catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return url;
	}
	
	/**
	 * This method create Attributes and it's values as JSON 
	 * 
	 * @param context is the eMatrix Context Object
	 * @param inputParamsMap is of type Map it contains key as Attribute name and its value as the Attribute value
	 * @return json object builder is of type JsonObjectBuilder
	 * @throws FrameworkException
	 */
	public JsonObjectBuilder createAttributeArrayJson(Context context, Map inputParamsMap) throws FrameworkException
	{
		ConfigTrace.TraceIn(GOVMDLCOMM, "createAttributeArrayJson");

		JsonObjectBuilder attributeObject = Json.createObjectBuilder();

		try {

			Set set = inputParamsMap.keySet();
			String strKeyWithoutPrefix ="";
			String strSymbolicName = "";
			String value = "";
			for (Object item : set) {

				String key = (String)item;
				ConfigTrace.Trace(GOVMDLCOMM, "key=" +key);
				// Each real attribute name is mapped to its symbolic alias, and the JSON key is
				// the part after the alias's first underscore. For example "attribute_Color"
				// becomes "Color". Names without an alias are used as given.
				strSymbolicName = PropertyUtil.getAliasForAdmin(context, "attribute", key, true);
				ConfigTrace.Trace(GOVMDLCOMM, "strSymbolicName=" + strSymbolicName);
				if(isNullOrEmpty(strSymbolicName)) {
					ConfigTrace.Trace(GOVMDLCOMM, "either attribute not found or created via other means such as Attributes Management");
					strKeyWithoutPrefix = key;
				}
				else {
					// An alias with no underscore gives indexOf -1, so the substring starts at 0
					// and the whole alias is kept.
					strKeyWithoutPrefix = strSymbolicName.substring(strSymbolicName.indexOf("_")+1,strSymbolicName.length());

				}
				ConfigTrace.Trace(GOVMDLCOMM, "strKeyWithoutPrefix=" + strKeyWithoutPrefix);
				// A null value becomes "", a String is used as is, and a StringList is
				// comma-joined, so [a, b] becomes "a,b" and an empty list becomes "".
				if(Objects.nonNull(inputParamsMap.get(key)))
				{
					Object objVal =  inputParamsMap.get(key);

					if(objVal instanceof String)
					{
						value = (String)objVal;
					}
					else if(objVal instanceof StringList)
					{
						StringList strList =  (StringList)objVal;
						if(strList.isEmpty()) {
							value = "";
						}
						else {
							value = String.join(",", strList);
						}						

					}			
				}
				else
				{
					value = "";
				}
				ConfigTrace.Trace(GOVMDLCOMM, "strKeyWithoutPrefix - value=" + value);
				// Adding a key that already exists replaces the earlier value in the builder. Two
				// attributes whose stripped names match therefore leave only the one visited
				// later.
				attributeObject.add(strKeyWithoutPrefix, value);	
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is rethrown as a FrameworkException without the cause.
			throw new FrameworkException();
		}

		ConfigTrace.TraceOut(GOVMDLCOMM);

		return attributeObject;		
	}

	/* This method wraps error message and error code into JSON Object
	 * 
	 * Parameters : errorCode is int, errorMsg is string 
	 * return type is string.
	 */
	
	public String createErrorJson(int errorCode, String errorMsg) throws FrameworkException
	{
		// Produces an object such as {"errorID":404,"errorMessage":"Not found"} and returns it as
		// a string. A null errorMsg makes the add call throw; that is printed, and the output then
		// lacks errorMessage.
		JsonObjectBuilder jsonObject = Json.createObjectBuilder();
		String errorID = "errorID";
		String errorMessages = "errorMessage";
		try
		{
			jsonObject.add(errorID,errorCode);
			jsonObject.add(errorMessages,errorMsg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return jsonObject.build().toString();

	}
	
	/* This method returns the symbolic name without prefix
	 * 
	 * Parameters : context, admin type and admin name
	 *  
	 * Return type : string
	 */
	public String getsymbolicNameWithoutPrefix(Context context,String strType,String strAdminName )throws Exception {
		String strNameWithoutPrefix ="";
		try {
		String strSymbolicName = PropertyUtil.getAliasForAdmin(context, strType, strAdminName, true);
		// Keeps the text after the first underscore of the alias. For example type_Part becomes
		// Part, and an alias with no underscore is returned whole.
		strNameWithoutPrefix = strSymbolicName.substring(strSymbolicName.indexOf("_")+1,strSymbolicName.length()); //attribute_name(removing attribute_ part and getting name only)
		}catch(Exception e) {
			throw new FrameworkException(e.getMessage());
		}
		return strNameWithoutPrefix;				
	}
	
	/**
	 * @param piJsonObject contains the Attribute List(Name, value)
	 * @return Map which contains Attribute name and its value   
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getAttributeMapFromJSonString(Context context , String piJsonObject) throws FrameworkException
	{
		// The reverse of createAttributeArrayJson: each JSON key gets the attribute_ prefix and is
		// resolved to the real attribute name.
		Map<String, String> attributeHashMp = new HashMap<String, String>();

		// Called outside the try, so parse failures reach the caller as the FrameworkException
		// thrown by getJsonObjectFromJsonString.
		JsonObject json = getJsonObjectFromJsonString(piJsonObject);
		try {			
			String strValue = "";

			for (String key : json.keySet()) {				 

				// String values are stored without quotes, and other values keep their JSON text.
				// For example {"Weight":5,"Color":"red"} gives Weight "5" and Color "red", and an
				// array is stored as its bracketed text.
				if (json.get(key).getValueType() == JsonValue.ValueType.STRING) {
					strValue = json.getString(key);
				} else {
					strValue = json.get(key).toString();
				}
				
				attributeHashMp.put(PropertyUtil.getSchemaProperty(context, ATTRIBUTE_PREFIX+key), strValue);	
			}

		} catch (Exception e) {
			throw new FrameworkException(e);

		}

		return attributeHashMp;
	}

	/**
	 * Parses a string that must hold a JSON object; an array or scalar makes readObject throw. Any
	 * failure, including a null string, is rethrown as FrameworkException.
	 */
	public static JsonObject getJsonObjectFromJsonString(String piJsonObject) throws FrameworkException {
		JsonObjectBuilder jsonObject = Json.createObjectBuilder();
		JsonReader jsonReader;
		JsonObject json;
		try {

			// getBytes uses the platform default charset to turn the text into the stream the
			// reader parses.
			InputStream jsonStream = new ByteArrayInputStream(piJsonObject.getBytes());
			Map<String, Integer> config = new HashMap<String, Integer>();
			// Sets the Johnzon maximum string length to the whole input length, so no string
			// inside the document can exceed the limit.
			config.put("org.apache.johnzon.max-string-length", piJsonObject.length());
			jsonReader = Json.createReaderFactory(config).createReader(jsonStream);
			json = jsonReader.readObject();		
			jsonReader.close();
			return json;

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

	}

	public static String unMarshalPID (String physicalID) throws FrameworkException {
		String retPID = "";
		try {
			// Returns the text after the first colon. For example "a:b:c" gives "b:c", and a
			// string with no colon is returned whole because indexOf gives -1.
			retPID = physicalID.substring(physicalID.indexOf(":") + 1, physicalID.length());
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new FrameworkException (e);
		}
		return retPID;
	}

	public static String getErrorMessageStringResource(Context context,String strFile,String strMessageKey) throws FrameworkException {
			
		// Looks up the key in the named resource file, using the language of the context's
		// session.
		return EnoviaResourceBundle.getProperty(context, strFile, strMessageKey, context.getSession().getLanguage());
	}

	public static boolean isKindOfRel(Context context, String relationshipPID, String relationShipName) throws FrameworkException {
		boolean isKindOf = false;
		if(!isNullOrEmpty(relationshipPID) &&  !isNullOrEmpty(relationShipName) )  {
			// Asks the connection itself through type.kindof[...], so no cache is involved, unlike
			// isKindOfRelType. Only a case-insensitive "TRUE" counts, and empty arguments give
			// false.
			String strResult = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump", new String [] {relationshipPID,"type.kindof["+relationShipName+"]"});		
			if ("TRUE".equalsIgnoreCase(strResult)) {
				isKindOf = true;
			}
		}
		return isKindOf;
	}
	
	/**
	 * The parent name is passed to getChildrenTypes, so it must be a business type name. The
	 * result is true when the object's type is a cached derivative of that name or equal to it.
	 */
	public static boolean isKindOfObject(Context context , String objectPID , String parentRelTypeName) throws FrameworkException {		
		boolean isKindOf = false;
		if(!isNullOrEmpty(objectPID) && !isNullOrEmpty(parentRelTypeName))  {
			try {
				StringList children = getChildrenTypes(context, parentRelTypeName);
				String objectType = (String)newInstance(context, objectPID).getInfo(context, SELECT_TYPE);
				if(children.contains(objectType)) {
					isKindOf = true;
				}else if(parentRelTypeName.equals(objectType)) {
					isKindOf = true;
				}
			}catch(Exception e) {
				throw new FrameworkException(e);
			}
		}		
		return isKindOf;
	}
	
	/**
	 * Checks names only: true when typeName is in the cached derivative list of parentType or
	 * equal to it, and false when either name is empty.
	 */
	public static boolean isKindOfType(Context context , String typeName , String parentType) throws FrameworkException {
		boolean isKindOf = false;
		if(!isNullOrEmpty(typeName) &&  !isNullOrEmpty(parentType) )  {
			try{
				StringList children = getChildrenTypes(context, parentType);
				if(children.contains(typeName)) {
					isKindOf = true;
				}else if(parentType.equals(typeName)) {
					isKindOf = true;
				}
			}catch(Exception e) {
				throw new FrameworkException(e);
			}
		}
		return isKindOf;
	}
	
	/**
	 * Same rule as isKindOfType, applied to the cached relationship derivative list.
	 */
	public static boolean isKindOfRelType(Context context , String relationType , String parentRelType) throws FrameworkException {
		boolean isKindOf = false;
		if(!isNullOrEmpty(parentRelType) && !isNullOrEmpty(relationType)) { 
			try {
				StringList children = getChildrenRelTypes(context, parentRelType);
				if(children.contains(relationType)) {
					isKindOf = true;
				}else if(parentRelType.equals(relationType)) {
					isKindOf = true;
				}
			}catch(Exception e) {
				throw new FrameworkException(e);
			}
		}		
		return isKindOf;
	}
	
	public static StringList getPolicyStates(Context context , String polcyName , String startState ,boolean isFrom) throws FrameworkException{
		StringList state = new StringList();
		String pol = PropertyUtil.getSchemaProperty(context, polcyName);
		// The policy name is symbolic and resolved first, and its states are dumped in order with
		// "|" separators. startState is resolved to the real state name of that policy.
		String states = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] {pol ,"state","|"} );
		if(!isNullOrEmpty(states)) {
			StringList statesSl = FrameworkUtil.split(states, "|");
			String fromStateSymb = PropertyUtil.getSchemaProperty(context, "policy",pol,startState);
			int size = statesSl.size();
			int startWith = -1;
			for(int i = 0 ; i < size;i++){
				String cs = (String) statesSl.get(i);
				// For example with states [A, B, C, D] and start C, isFrom returns [A, B] (states
				// before the start), and otherwise [C, D] (the start and every state after it). If
				// the start state is not found, isFrom returns every state and the other mode
				// returns an empty list.
				if(isFrom) {
					if(cs.equalsIgnoreCase(fromStateSymb)) {
						return state;
					}else {
						state.add(cs);
					}
				}else {
					if(cs.equalsIgnoreCase(fromStateSymb)) {
						startWith = i;
					}
					if(startWith >= 0) {
						state.add(cs);
					}	
				}
			}
		}	
		return state;		
	}
	public static String getFormattedDateForEffectivity(Context context,String value) throws Exception {
        // Parses month/day/year with a 24-hour time and returns year-month-day, dropping the time.
        // Text that does not match the input pattern throws ParseException.
        String inputFormat = "MM/dd/yyyy HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(inputFormat);
        Date date = dateFormat.parse(value.toString());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
	
	public Map<String, String> getConnection(Context context, String relType, String parentPID, String childPID,boolean isTo)
			throws FrameworkException {

		Map<String, String> connMap = new HashMap<String, String>();
		try {

			
			StringList objectSelects = new StringList(3);
			objectSelects.add(DomainConstants.SELECT_ID);
			objectSelects.add(DomainConstants.SELECT_TYPE);
			objectSelects.add(SELECT_PHYSICAL_ID);
			StringList relSelects = new StringList(1);
			relSelects.add("id[connection]");

			DomainObject parentObject = DomainObject.newInstance(context, parentPID);
			DomainObject childObject = DomainObject.newInstance(context, childPID);
			// Both objects are read so the expansion can be limited to the child's type and
			// matched on its id or physical id. This lets either id form identify the child.
			Map<String, String> parentObjataInfo = parentObject.getInfo(context, objectSelects);
			Map<String, String> childObjataInfo = childObject.getInfo(context, objectSelects);

			String whereExp = "(" + DomainConstants.SELECT_ID + " == \"" + childObjataInfo.get(DomainConstants.SELECT_ID) + "\" || "
					+ SELECT_PHYSICAL_ID + " == \"" + childObjataInfo.get(SELECT_PHYSICAL_ID)	+ "\")";

			// Expands one level with a limit of 1. isTo and its negation fill the two direction
			// flags, so only one direction is searched.
			MapList objectList = parentObject.getRelatedObjects(context, relType, childObjataInfo.get(DomainConstants.SELECT_TYPE),
					objectSelects, relSelects, !isTo, isTo, (short) 1, whereExp, null, 1);

			// The first match is returned: the child's id, type and physicalid plus
			// id[connection]. With no match the map stays empty.
			if (objectList != null && objectList.size() > 0) {
				connMap = (Map<String, String>) objectList.get(0);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);

		}
		return connMap;
	}

	public boolean hasModifyAccess(Context context, String objectPID, StringBuilder sb) throws FrameworkException {
		boolean hasAccess = false;
		try {		
			StringList objectSelects = new StringList(getBasicObjectSelects(context));
			objectSelects.add("current.access[modify]");
			DomainObject busObj = DomainObject.newInstance(context, objectPID);
			Map<String, String> objMap = busObj.getInfo(context, objectSelects);
			// Access is true only when current.access[modify] reads "true" in any case.
			hasAccess = ("true".equalsIgnoreCase(objMap.get("current.access[modify]")));			
			// Appends "type name revision", for example "Part P-1 A", whether or not access is
			// granted. The builder is not cleared, so reusing it across calls accumulates text.
			sb.append(objMap.get(DomainConstants.SELECT_TYPE));
			sb.append(" ");
			sb.append(objMap.get(DomainConstants.SELECT_NAME));
			sb.append(" ");
			sb.append(objMap.get(DomainConstants.SELECT_REVISION));
		
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return hasAccess;
	}

	public static boolean hasConnection(Context context, String parentPID, String conType, String childPID,
			boolean isChildObjectInTo) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "check for connection exist...", "hasConnection");
		boolean isConnExist = false;
		try {
			// The select is built on the parent's side. For example isChildObjectInTo true,
			// conType Rel and child X give from[Rel|to.physicalid==X], which asks whether any
			// from-side Rel connection of the parent ends at X.
			String connTo = (isChildObjectInTo) ? "from" : "to";
			String connFrom = (isChildObjectInTo) ? "to" : "from";
			StringBuilder statement = new StringBuilder(connTo);
			statement.append("[").append(conType).append("|").append(connFrom).append(".physicalid").append("==")
					.append(childPID);
			statement.append("]");
			ConfigTrace.Trace(GOVMDLCOMM, "print bus select statement:" + statement.toString());
			String connExist = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
					new String[] { parentPID, statement.toString() });

			isConnExist = ("TRUE".equalsIgnoreCase(connExist));
			ConfigTrace.Trace(GOVMDLCOMM, "hasConnection=" + isConnExist);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return isConnExist;
	}

	public static Map<String, Map<String, String>> getConnectionDetails(Context context , List<String> relPIDList , StringList selectParams ) throws FrameworkException {		
		ConfigTrace.TraceIn(GOVMDLCOMM, "getConnectionDetails");
		Map<String, Map<String,String>> result = new HashMap<String, Map<String,String>>();		
		ConfigTrace.Trace(GOVMDLCOMM, "relPIDList size=" + relPIDList.size()+"; list="+relPIDList);
		ConfigTrace.Trace(GOVMDLCOMM, "Selects="+ selectParams);
		// All ids are fetched in one query, and every result map holds each requested select
		// string as a key.
		try(RelationshipQueryIterator it = RelationshipQueryParams.getParams()
				.setIds(new StringList(relPIDList))
				.setSelectStatements(selectParams)
				.exec(context)) {
			int i =0;
			for (RelationshipWithSelect relSelect : it) {							
				Map<String,String> dataNode = new HashMap<String,String>(selectParams.size());
				for (Iterator itBusSelect = selectParams.iterator(); itBusSelect.hasNext();) {
					String sSelect = (String) itBusSelect.next();					
					dataNode.put(sSelect, relSelect.getSelectData(sSelect));					
				}				
				// Results are paired with relPIDList by position, so this relies on the iterator
				// returning rows in the order of the input ids.
				result.put(relPIDList.get(i), dataNode);
				i++;
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return result;
	}

	public Map<String, Map<String, Object>> getBusDetails(Context context , List<String> busPIDList , StringList selectParams, boolean singleValue ) throws FrameworkException {		
		// Same as the aliased overload with no aliases, so result keys are the select strings
		// themselves.
		return getBusDetails(context, busPIDList, selectParams, null, singleValue);
	}

	public Map<String, Map<String, Object>> getBusDetails(Context context , List<String> busPIDList , StringList selectParams, Map<String, String> aliases, boolean singleValue ) throws FrameworkException {		
		ConfigTrace.TraceIn(GOVMDLCOMM, "getBusDetails");
		Map<String, Map<String, Object>> busDataMap = new HashMap<String, Map<String, Object>>();		
		ConfigTrace.Trace(GOVMDLCOMM, "busPIDList size=" + busPIDList.size()+"; list="+busPIDList);
		ConfigTrace.Trace(GOVMDLCOMM, "Selects="+ selectParams);
		try(QueryIterator it = QueryParams.getParams()
				.setIds(new StringList(busPIDList))
				.setSelectStatements(selectParams)
				.exec(context)) {
			int i =0;
			StringList slKeys = null;
			// When aliases are given, the keys read from each row are the alias map's values and
			// not selectParams, although the query still uses selectParams. Each alias value must
			// therefore be a select that the row can answer.
			if( null != aliases && aliases.size() > 0 ){
				slKeys = new StringList(selectParams.size());
				for (Map.Entry<String, String> entry : aliases.entrySet() ) {
					 slKeys.add(entry.getValue());					 
				}
			} else {
				slKeys = selectParams;
			}
			for (BusinessObjectWithSelect busSelect : it) {
				Map<String, Object> dataNode = new HashMap<String, Object>();
				// singleValue reads one value per select, while the other mode reads the full
				// value list, so callers get a String or a StringList for each key.
				if (singleValue) {
					for (Iterator itBusSelect = slKeys.iterator(); itBusSelect.hasNext();) {
						String sSelect = (String) itBusSelect.next();
						dataNode.put(sSelect, busSelect.getSelectData(sSelect));
						ConfigTrace.Trace(GOVMDLCOMM, "select="+ sSelect +"; value="+ busSelect.getSelectData(sSelect));
					}
				} else {
					for (Iterator itBusSelect = slKeys.iterator(); itBusSelect.hasNext();) {
						String sSelect = (String) itBusSelect.next();
						dataNode.put(sSelect, busSelect.getSelectDataList(sSelect));
					}
				}
				// As in getConnectionDetails, rows are matched to busPIDList by position.
				busDataMap.put(busPIDList.get(i), dataNode);
				i++;
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return busDataMap;
	}

	public List<Map<String, Object>> getBusRelatedDetails(Context context , String parentPID ,String relationshipsToExpand,String typeToExpand ,boolean fromDirection ,short recurse, StringList busSelectParams, String objWhere , boolean singleValue) throws FrameworkException {
		// Delegates with no aliases; later overloads add relationship selects and then the
		// to-direction flag, which the shorter forms set to false.
		return getBusRelatedDetails(context, parentPID, relationshipsToExpand, typeToExpand, fromDirection, recurse, busSelectParams, null, objWhere, singleValue);
	}

	public List<Map<String, Object>> getBusRelatedDetails(Context context , String parentPID ,String relationshipsToExpand,String typeToExpand ,boolean fromDirection ,short recurse, StringList busSelectParams,
			Map<String, String> aliases, String objWhere ,boolean singleValue) throws FrameworkException {
		return getBusRelatedDetails(context, parentPID, relationshipsToExpand, typeToExpand, fromDirection, recurse, busSelectParams, aliases, objWhere, singleValue, null);
	}

	public List<Map<String, Object>> getBusRelatedDetails(Context context , String parentPID ,String relationshipsToExpand,String typeToExpand ,boolean fromDirection ,short recurse, StringList busSelectParams,
			Map<String, String> aliases, String objWhere ,boolean singleValue, StringList selectRel) throws FrameworkException {
		return getBusRelatedDetails(context, parentPID, relationshipsToExpand, typeToExpand, fromDirection, false, recurse, busSelectParams, aliases, objWhere, singleValue, selectRel);
	}

	public List<Map<String, Object>> getBusRelatedDetails(Context context , String parentPID ,String relationshipsToExpand,String typeToExpand,boolean fromDirection ,boolean toDirection, short recurse, StringList busSelectParams,
			Map<String, String> aliases, String objWhere ,boolean singleValue, StringList selectRel) throws FrameworkException {		
		ConfigTrace.TraceIn(GOVMDLCOMM, "getBusRelatedDetails");
		List<Map<String, Object>> results = new ArrayList<Map<String,Object>>();
		ConfigTrace.Trace(GOVMDLCOMM, "relPattern="+relationshipsToExpand);
		ConfigTrace.Trace(GOVMDLCOMM, "typePattern="+typeToExpand);
		ConfigTrace.Trace(GOVMDLCOMM, "objectPID="+parentPID);
		ConfigTrace.Trace(GOVMDLCOMM, "Selects="+ busSelectParams);
		ConfigTrace.Trace(GOVMDLCOMM, "relSelects="+ selectRel);
		StringList selRelList = null != selectRel ? selectRel : new StringList();
		try(ExpansionIterator it = ExpandParams.getParams()
				.setId(parentPID)
				.setRelPattern(relationshipsToExpand)
				.setTypePattern(typeToExpand)
				.setGetFrom(fromDirection)
				.setGetTo(toDirection)
				.setRecurse(recurse)
				.setBusSelects(busSelectParams)
				.setRelSelects(selRelList)
				.setObjWhere(objWhere)
				.exec(context)){ 
			// Here the alias values are added to the bus selects rather than replacing them,
			// unlike getBusDetails.
			StringList slKeys = new StringList(busSelectParams);
			if( null != aliases && aliases.size() > 0 ) {
				for (Map.Entry<String, String> entry : aliases.entrySet() ) {
					 slKeys.add(entry.getValue());					 
				}
			}
			ConfigTrace.Trace(GOVMDLCOMM, "actSelects="+ slKeys);
			// Each row is one traversed relationship together with its target object. Object
			// values are stored first and relationship values second, so a relationship select
			// with the same text overwrites the object value. Null values are left out.
			for (RelationshipWithSelect relSelect : it) {
				BusinessObjectWithSelect busSelect = relSelect.getTarget();
				Map<String, Object> dataNode = new HashMap<String, Object>();
				for (Iterator itBusSelect = slKeys.iterator(); itBusSelect.hasNext();) {
					String sSelect = (String) itBusSelect.next();
					Object value = singleValue ? busSelect.getSelectData(sSelect) : busSelect.getSelectDataList(sSelect); 
					if ( null != value) {
						dataNode.put(sSelect, value);	
					}
				}		
				for (Iterator iterator = selRelList.iterator(); iterator.hasNext();) {
					String sSelect = (String) iterator.next();
					Object value = singleValue ? relSelect.getSelectData(sSelect) : relSelect.getSelectDataList(sSelect); 
					if ( null != value) {
						dataNode.put(sSelect, value);	
					}
				}
				// The expansion depth is stored as text under "level"; for example a direct child
				// gets "1".
				dataNode.put("level", Short.toString(relSelect.getLevel()));
				ConfigTrace.Trace(GOVMDLCOMM, "objMap="+ dataNode);
				results.add(dataNode);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return results;
	}

	public static boolean checkCfgTNRUniqueness(Context context , String parentType , String name , String revision, boolean raiseException) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "checkCfgTNRUniqueness");
		ConfigTrace.Trace(GOVMDLCOMM, "ParentType="+ parentType +"; Name="+ name +"; Revision="+ revision);
		StringList busSelects = null;
		boolean compliant = true;
		// An empty type or name throws a localized error before any query runs.
		if(isNullOrEmpty(parentType) || isNullOrEmpty(name)) { 
			ConfigTrace.Trace(GOVMDLCOMM, "object's type and name must not be empty.");
			String msg = EnoviaResourceBundle.getProperty(context, "GovMdlInfraStringResource", context.getLocale(),"GovMdlInfra.Error.ParentTypeObjectName");				
		    throw new FrameworkException(msg);
		}else {
			try {
				int count = 0;
				busSelects = new StringList(2);
				busSelects.add(DomainObject.SELECT_TYPE);
				busSelects.add(SELECT_PHYSICAL_ID);
				// Counts objects matching the type pattern, name and revision that return a
				// non-empty physical id.
				try(QueryIterator it = QueryParams.getParams()
						.setTypePattern(parentType)
						.setNamePattern(name)
						.setRevisionPattern(revision)
						.setSelectStatements(busSelects)
						.exec(context)) {	 
					for (BusinessObjectWithSelect busSelect : it) {
						String pid = (String) busSelect.getSelectData(SELECT_PHYSICAL_ID);
						if (!isNullOrEmpty(pid)) {
							ConfigTrace.Trace(GOVMDLCOMM, "PID="+ pid);
							count++;
						}				
					}			
				} catch (Exception e) {
					throw new FrameworkException(e);
				}
				ConfigTrace.Trace(GOVMDLCOMM, "count="+ count);
				// Any match means the combination is already taken. With raiseException a
				// localized error is thrown; otherwise the method returns false.
				if(count > 0) {
					if(raiseException) {
						String msg = EnoviaResourceBundle.getProperty(context, "GovMdlInfraStringResource", context.getLocale(),"GovMdlInfra.Error.TNRWithSubtypeNotUnique");				
						throw new FrameworkException(msg);
					} else {
						compliant = false;
					}
				}
			} catch (Exception e) {
				// This outer catch also catches the exceptions thrown just above and rethrows them
				// with only their message, so callers never see the original cause.
				throw new FrameworkException(e.getMessage());
			}
		}	
		ConfigTrace.TraceOut(GOVMDLCOMM);
		return compliant;
	}

	public void setUUIDOnAttribute (Context context , String pid , boolean isBusObj , String attributeSymbolicName) throws FrameworkException {
		ConfigTrace.TraceIn(GOVMDLCOMM, "setNewUUID");
		ConfigTrace.Trace(GOVMDLCOMM, "id="+ pid +"; isBus="+ isBusObj +"; symAttrName="+attributeSymbolicName);
		if(isNullOrEmpty(pid) || isNullOrEmpty(attributeSymbolicName)) {
			ConfigTrace.TraceOut(GOVMDLCOMM);
		}
		try {
			// Each call generates a fresh UUID, so calling again replaces the value written
			// before.
			String uuid = UUID.getNewUUIDString();
			ConfigTrace.Trace(GOVMDLCOMM, "New UUID="+ uuid);
			if(isBusObj) {
				// business object case sets the attribute on the current object
				setAttributeValue(context, PropertyUtil.getSchemaProperty(context, attributeSymbolicName), uuid);
			}else {
				// For a relationship, pid is used as the connection id. The attribute name is
				// resolved from its symbolic form in both branches.
				DomainRelationship relObj = new DomainRelationship(pid);
				relObj.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, attributeSymbolicName), uuid);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
	}

	public void addInterfaceAndSetAttribute(Context context, String sObjectPID, String sInterfaceName, String sAttributeName, String sValue) throws Exception {
		ConfigTrace.TraceIn(GOVMDLCOMM, "addInterfaceAndSetAttribute");
		ConfigTrace.Trace(GOVMDLCOMM, "sObjectPID="+ sObjectPID);
		ConfigTrace.Trace(GOVMDLCOMM, "sInterfaceName="+ sInterfaceName);
		ConfigTrace.Trace(GOVMDLCOMM, "sAttributeName="+ sAttributeName);
		ConfigTrace.Trace(GOVMDLCOMM, "sValue="+ sValue);
		try {
			DomainObject busObj = DomainObject.newInstance(context, sObjectPID);
			String itfPrecomputedCfgFilter = busObj.getInfo(context, "interface["+ sInterfaceName +"]");
			// The interface is added only when interface[...] does not read TRUE, so calling again
			// does not add it twice. Interface and attribute names are used as given, without
			// symbolic resolution.
			boolean itfPrecomputedCfgFilterExists = "TRUE".equalsIgnoreCase(itfPrecomputedCfgFilter); 
			ConfigTrace.Trace(GOVMDLCOMM, "itfPrecomputedCfgFilterExists="+ itfPrecomputedCfgFilterExists);
			if ( ! itfPrecomputedCfgFilterExists ) {
				busObj.addBusinessInterface(context,new BusinessInterface(sInterfaceName, null));
			}
			// Runs after the interface step, so the interface is in place before the attribute is
			// written.
			busObj.setAttributeValue(context,  sAttributeName, sValue) ;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(GOVMDLCOMM);
	}	
}
