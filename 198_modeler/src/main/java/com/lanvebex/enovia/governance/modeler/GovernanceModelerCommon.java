/*
 * Wraps one business object with shared helpers for the modelers. These helpers connect it to
 * another object or connection, remove connections or objects, expand related objects, read
 * selects, and test or add the configuration-controlled interface. Five methods (connect,
 * disconnect, delete, setConfigurableObject and checkLicensesEnabled) first call loggingEnabled
 * while _isLoggerSettingRead is false. They then log entry, success or the caught exception only
 * when _isLoggingEnabled is true, and wrap any failure in FrameworkException.
 * getBasicObjectSelects and getBasicRelSelects supply the default select lists whenever a caller
 * passes none. The static isNullOrEmpty check is also used by GovernanceModelerServices.
 */
package com.lanvebex.enovia.governance.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

/**
 * This class is used to provide basic functionality for the Governance Modelers
 * like derivation level type.
 */

public class GovernanceModelerCommon extends DomainObject {
    private static final long serialVersionUID = 5623778105073627028L;
    /**
     * Logger.getLogger returns the same logger for the same name, and the name is the runtime
     * class. So every instance of one subclass shares this logger and its handlers, even though
     * the field is per instance.
     */
    public final Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * Gates every logging call in this class. Only loggingEnabled sets it, to true, when the page
     * reads logging=true. No shown code sets it back to false.
     */
    public boolean _isLoggingEnabled = false;
    /**
     * Set once the page content is non-empty, so later calls skip the MQL read. If the page is
     * empty or the query throws first, it stays false and each logging-aware method queries the
     * page again.
     */
    public boolean _isLoggerSettingRead = false;

    public static final String SELECT_PHYSICAL_ID = "physicalid";
    public static final String SELECT_LAST = "last";

    /**
     * Builds a select expression from the inherited attribute name constant, in the same
     * attribute[...] form as the other two attribute selects below.
     */
    public static final String SELECT_ATTRIBUTE_DERIVATION_LEVEL = "attribute[" + ATTRIBUTE_DERIVATION_LEVEL + "]";

    public static final String SELECT_ATTRIBUTE_NODE_INDEX = "attribute[" + ATTRIBUTE_NODE_INDEX + "]";

    public static final String SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = "attribute["
            + ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX + "]";

    public static final String INDEXATIONDATA_PARENT_NODE_AVAILABLE_INDEX = "parentNodeAvailableIndex";

    public static final String INDEXATIONDATA_NODE_INDEX = "nodeIndex";

    public static final String INDEXATIONDATA_NODE_AVAILABLE_INDEX = "nodeAvailableIndex";

    /**
     * Key for Tree Node Name
     */
    public static final String TREENODETYPE_NAME = "Name";

    /**
     * Key for Tree Node Level
     */
    public static final String TREENODETYPE_LEVEL = "Level";

    /**
     * Key for Tree Node Nb instances under superior type node
     */
    public static final String TREENODETYPE_INSTANCES = "NbInstancesUnderSuperiorTypeNode";

    /**
     * Key for Tree nb children of same type
     */
    public static final String TREENODETYPE_SAME_TYPE = "NbChildrenSameType";

    /**
     * Key for Tree Node Child Tree Depth
     */
    public static final String TREENODETYPE_DEPTH = "ChildTreeDepth";

    /**
     * Name used for node level0
     */
    public static final String DERIVATION_LEVEL0 = "Level0";

    /**
     * constructor
     * 
     * @throws Exception
     *             if operation fails
     */
    public GovernanceModelerCommon() throws Exception {

    }

    public GovernanceModelerCommon(final DecoratedOid decoratedId) throws Exception {
        super(decoratedId);
    }

    public GovernanceModelerCommon(final String objectId) throws Exception {
        super(objectId);
    }

    /**
     * constructor
     * 
     * @throws Exception
     */
    public GovernanceModelerCommon(final BusinessObject object) throws Exception {
        super(object);
    }

    /**
     * This method read the logging setting from Governance modeler logging settings
     * page object It initializes the logger with level set in the page object
     * 
     * @param context
     * @throws FrameworkException
     */
    public void loggingEnabled(final Context context) throws FrameworkException {
        try {
            // Reads the content of the page object through MQL. The $1 and $2 placeholders take
            // the page name and the select from the argument array.
            final String stringToCheck = MqlUtil.mqlCommand(context, "print page $1 select $2 dump",
                    new String[] { "GovMdlLoggingPreferences", "content" });
            if (!isNullOrEmpty(stringToCheck)) {
                _isLoggerSettingRead = true;
                // StringTokenizer treats each character of the delimiter string as a separator and
                // skips empty tokens. So with a two-character separator such as CR LF, blank lines
                // vanish and the first two non-empty lines are taken.
                final StringTokenizer strTokeLine = new StringTokenizer(stringToCheck, System.lineSeparator());
                String varLoggingEnabledString = "";
                String varLoggingLevelEnabledString = "";
                String varWhichMethodsEnabledString = "";
                // Line one must be the logging switch and line two the level. For example, the
                // text "logging=true" then "level=fine" gives _isLoggingEnabled true and
                // Level.FINE.
                if (strTokeLine.hasMoreTokens()) {
                    varLoggingEnabledString = strTokeLine.nextToken();
                    varLoggingLevelEnabledString = strTokeLine.nextToken();
                }
                // check following format in page object
                // logging=true
                // level=info
                final StringTokenizer strToken1 = new StringTokenizer(varLoggingEnabledString, "=");
                String varLoggingEnabled = "";
                // The key is trimmed and compared without case, but the value after '=' is kept as
                // written. The logging value is trimmed at the check below; the level value is
                // not.
                if (strToken1.hasMoreTokens() && strToken1.nextToken().trim().equalsIgnoreCase("logging")) {
                    varLoggingEnabled = strToken1.nextToken();
                }

                final StringTokenizer strToken2 = new StringTokenizer(varLoggingLevelEnabledString, "=");
                String varloggingLevel = "";
                if (strToken2.hasMoreTokens() && strToken2.nextToken().trim().equalsIgnoreCase("level")) {
                    // This value goes to toUpperCase untrimmed. So "level= fine", with a space,
                    // matches no case below and falls to INFO.
                    varloggingLevel = strToken2.nextToken();
                }
                // Any value other than true, case-insensitive, leaves the flag as it was. The
                // level and handler below are still set up either way.
                if (varLoggingEnabled.trim().equalsIgnoreCase("true")) {
                    _isLoggingEnabled = true;
                }
                final ConsoleHandler logHandler = new ConsoleHandler();
                // A missing level line, an unknown name or an empty value all end at INFO through
                // the default branch.
                Level lm = Level.INFO;                //Default set to INFO
                switch (varloggingLevel.toUpperCase()) {

                case "ALL":
                    lm = Level.ALL;
                    break;
                case "FINEST":
                    lm = Level.FINEST;
                    break;
                case "FINER":
                    lm = Level.FINER;
                    break;
                case "FINE":
                    lm = Level.FINE;
                    break;
                case "CONFIG":
                    lm = Level.CONFIG;
                    break;
                case "WARNING":
                    lm = Level.WARNING;
                    break;
                case "SEVERE":
                    lm = Level.SEVERE;
                    break;
                case "OFF":
                    lm = Level.OFF;
                    break;
                case "INFO":
                    lm = Level.INFO;
                    break;
                default:
                    lm = Level.INFO;
                }
                // Both the handler and the logger get the level. A record must pass the logger
                // level and then the handler level, so setting only one would leave the other at
                // its own threshold.
                logHandler.setLevel(lm);
                // The logger is shared per class name, so any ConsoleHandler left by an earlier
                // read is replaced rather than kept alongside the new one.
                for (final Handler existingHandler : logger.getHandlers()) {
                    if (existingHandler instanceof ConsoleHandler) {
                        logger.removeHandler(existingHandler);
                    }
                }
                logger.addHandler(logHandler);
                logger.setLevel(lm);    //Sets the logging level of logger
            }
        } catch (final Exception ex) {
        }

    }

    /**
     * This method is used to connect new object with current object
     * 
     * @param context
     * @param newObjectId
     * @param relationshipName
     * @param isReverse
     * @param relAttributes
     * @return
     * @throws FrameworkException
     */
    public DomainRelationship connect(final Context context, final String newObjectId, final String relationshipName,
            final boolean isReverse, final Map relAttributes) throws FrameworkException {
        DomainRelationship newConnection = null;
        // The logging settings are read lazily on the first logging-aware call, not in the
        // constructors.
        if (_isLoggerSettingRead == false) {
            loggingEnabled(context);
        }
        // Packed only so logger.entering can record the arguments. isReverse is autoboxed here.
        final Object[] methodParameterDetails = new Object[] { newObjectId, relationshipName, isReverse, relAttributes };

        if (_isLoggingEnabled) {
            logger.entering(logger.getName(), " connect ", methodParameterDetails);
        }
        newConnection = new DomainRelationship();
        try {
            // The current object's id is read through the context, so the object must have been
            // built with an id or business object.
            final String masterObjectId = getId(context);
            // When isReverse is true, the current object is the first endpoint passed to
            // DomainRelationship.connect and the new object the second. Otherwise the two swap
            // places.
            if (isReverse) {
                newConnection = DomainRelationship.connect(context,
                        DomainObject.newInstance(context, masterObjectId), relationshipName,
                        DomainObject.newInstance(context, newObjectId));

            } else {
                newConnection = DomainRelationship.connect(context,
                        DomainObject.newInstance(context, newObjectId), relationshipName,
                        DomainObject.newInstance(context, masterObjectId));
            }
            // Relationship attributes are set after the connection exists. A null or empty map
            // skips this step.
            if (relAttributes != null && relAttributes.size() > 0) {
                newConnection.setAttributeValues(context, relAttributes);
            }
            if (_isLoggingEnabled) {
                logger.fine("connect Executed successfully");
            }
        } catch (final Exception ex) {
            if (_isLoggingEnabled) {
                logger.log(Level.SEVERE, "Exception caught in connect :", ex);
            }
            throw new FrameworkException(ex);
        }
        return newConnection;
    }

    /**
     * This method is used to get related objects of current object
     * 
     * @param context
     * @param relationshipTypePattern
     * @param objectTypePattern
     * @param isTo
     * @param isFrom
     * @param iRecurseToLevel
     * @param selectObjectStmts
     * @param selectRelStmts
     * @param objectWhereClause
     * @param relationshipWhereClause
     * @param nLimit
     * @param edgeExpansionRule
     * @return
     * @throws FrameworkException
     */
    @SuppressWarnings("rawtypes")
    protected MapList getModelerRelatedObjects(final Context context, final String relationshipTypePattern,
            final String objectTypePattern, final boolean isTo, final boolean isFrom, final short iRecurseToLevel,
            StringList selectObjectStmts, StringList selectRelStmts, final String objectWhereClause,
            final String relationshipWhereClause, final int nLimit, String edgeExpansionRule)
                    throws FrameworkException {
        try {
            final DomainObject controlledObject = DomainObject.newInstance(context, getId(context));
            // A null or empty select list gets the basic type, name, revision, id and physicalid
            // selects. A null or empty rel list gets the connection name and id selects.
            if (selectObjectStmts == null || selectObjectStmts.size() == 0) {
                selectObjectStmts = getBasicObjectSelects(context);
            }
            if (selectRelStmts == null || selectRelStmts.size() == 0) {
                selectRelStmts = getBasicRelSelects(context);
            }
            // Both null and the text "null" become an empty rule, because isNullOrEmpty accepts
            // either.
            if (isNullOrEmpty(edgeExpansionRule)) {
                edgeExpansionRule = "";
            }

            final MapList relList = controlledObject.getRelatedObjects(context, relationshipTypePattern,
                    objectTypePattern, selectObjectStmts, selectRelStmts, isTo, isFrom, iRecurseToLevel,
                    objectWhereClause, relationshipWhereClause, (short) nLimit, true, false, (short) 1000, null, null,
                    null, "", edgeExpansionRule, (short) 0);
            return relList;
        } catch (final Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * This method is used to find out whether container can have configurable objects inside
     * 
     * @param context
     * @return
     * @throws FrameworkException
     */
    public boolean isConfigurable(final Context context) throws FrameworkException {
        // isRevisionable returns the exact opposite of this check. So every object counts as
        // exactly one of configurable or revisionable.
        return isConfigurationControlledObject(context);
    }

    /**
     * This method is used to find out whether container can have revisionable objects inside
     * 
     * @param context
     * @return
     * @throws FrameworkException
     */
    public boolean isRevisionable(final Context context) throws FrameworkException {
        return !isConfigurationControlledObject(context);
    }

    /**
     * This method is used to disconnect the connection
     * 
     * @param context
     * @param connectionIdArray
     * @throws FrameworkException
     */
    public void disconnect(final Context context, final String[] connectionIdArray) throws FrameworkException {

        if (_isLoggerSettingRead == false) {
            loggingEnabled(context);
        }
        final Object[] methodParameterDetails = new Object[] {connectionIdArray };

        if (_isLoggingEnabled) {
            logger.entering(logger.getName(), " disconnect ", methodParameterDetails);
        }
        try {
            // The whole array of connection ids is passed in a single call.
            DomainRelationship.disconnect(context, connectionIdArray);
            if (_isLoggingEnabled) {
                logger.fine("disconnect Executed successfully");
            }
        } catch (final Exception ex) {
            if (_isLoggingEnabled) {
                logger.log(Level.SEVERE, "Exception caught in disconnect :", ex);
            }
            throw new FrameworkException(ex);
        }

    }

    /**
     * This method is used to delete the objects
     * 
     * @param context
     * @param objectIdArray
     * @throws FrameworkException
     */
    public void delete(final Context context, final String[] objectIdArray) throws FrameworkException {
        if (_isLoggerSettingRead == false) {
            loggingEnabled(context);
        }
        final Object[] methodParameterDetails = new Object[] { objectIdArray };

        if (_isLoggingEnabled) {
            logger.entering(logger.getName(), " delete ", methodParameterDetails);
        }
        try {
            // The whole array of object ids is passed in a single call.
            DomainObject.deleteObjects(context, objectIdArray);
            if (_isLoggingEnabled) {
                logger.fine("delete Executed successfully");
            }
        } catch (final Exception ex) {
            if (_isLoggingEnabled) {
                logger.log(Level.SEVERE, "Exception caught in delete :", ex);
            }
            throw new FrameworkException(ex);
        }

    }

    /**
     * This method is used to know whether configurable objects can be added to this container
     * 
     * @param context
     * @return
     * @throws FrameworkException
     */
    private boolean isConfigurationControlledObject(final Context context) throws FrameworkException {
        boolean varBoolConfiguration = false;

        try {
            final DomainObject masterObject = DomainObject.newInstance(context, getId(context));
            // Turns the symbolic name into the actual interface name before building the
            // interface[...] select.
            final String configControlInterface = PropertyUtil.getSchemaProperty(context,
                    "interface_ConfigurationControlled");
            final String objAttrVal = masterObject
                    .getInfo(context, "interface[" + configControlInterface + "]");

            // Only a value equal to TRUE, in any case, counts. An empty value, "null" or any other
            // text leaves the result false.
            if (!isNullOrEmpty(objAttrVal) && "TRUE".equalsIgnoreCase(objAttrVal)) {
                varBoolConfiguration = true;
            }
        } catch (final Exception e) {
            throw new FrameworkException(e);
        }

        return varBoolConfiguration;
    }

    /**
     * Method returns true if input string is null, "" or "null"
     * 
     * @param argString
     * @return
     */
    public static boolean isNullOrEmpty(final String argString) {
        // The text "null" counts as empty in any case, so "NULL" returns true. Whitespace is not
        // trimmed, so " " returns false.
        if ((argString == null) || ("").equals(argString) || "null".equalsIgnoreCase(argString)) {
            return true;
        }
        return false;
    }

    /**
     * This method is used to add Configuration controlled interface to the object
     * 
     * @param context
     * @param objectId
     * @throws FrameworkException
     */
    protected void setConfigurableObject(final Context context, final String objectId) throws FrameworkException {
        if (_isLoggerSettingRead == false) {
            loggingEnabled(context);
        }
        final Object[] methodParameterDetails = new Object[] {objectId };

        if (_isLoggingEnabled) {
            logger.entering(logger.getName(), " setConfigurableObject ", methodParameterDetails);
        }
        try {
            final String configControlInterface = PropertyUtil.getSchemaProperty(context,
                    "interface_ConfigurationControlled");
            // Adds the resolved interface to the object named by objectId, which need not be the
            // current object.
            MqlUtil.mqlCommand(context, "modify bus $1 add interface $2",
                    new String[] { objectId, configControlInterface });
            if (_isLoggingEnabled) {
                logger.fine("setConfigurableObject Executed successfully");
            }
        } catch (final Exception ex) {
            if (_isLoggingEnabled) {
                logger.log(Level.SEVERE, "Exception caught in setConfigurableObject :", ex);
            }
            throw new FrameworkException(ex);
        }
    }

    /**
     * This method is used to check required license is available or not
     * 
     * @param context
     * @param licenseArray
     * @throws FrameworkException
     */
    protected void checkLicensesEnabled(final Context context, final String[] licenseArray) throws FrameworkException {
        if (_isLoggerSettingRead == false) {
            loggingEnabled(context);
        }
        final Object[] methodParameterDetails = new Object[] { licenseArray };

        if (_isLoggingEnabled) {
            logger.entering(logger.getName(), " checkLicensesEnabled ", methodParameterDetails);
        }
        try {
            // If a license in the array is not reserved, the exception is caught and turned into a
            // FrameworkException after logging.
            FrameworkLicenseUtil.checkLicenseReserved(context, licenseArray);
            if (_isLoggingEnabled) {
                logger.fine("checkLicensesEnabled Executed successfully");
            }
        } catch (final Exception ex) {
            if (_isLoggingEnabled) {
                logger.log(Level.SEVERE, "Exception caught in checkLicensesEnabled :", ex);
            }
            throw new FrameworkException();
        }
    }

    protected StringList getBasicObjectSelects(final Context context) {

        // Builds a new list on each call, so a caller may add to the result without affecting
        // other callers.
        final StringList objectSelects = new StringList(DomainObject.SELECT_TYPE);
        objectSelects.addElement(DomainObject.SELECT_NAME);
        objectSelects.addElement(DomainObject.SELECT_REVISION);
        objectSelects.addElement(DomainObject.SELECT_ID);
        objectSelects.addElement(SELECT_PHYSICAL_ID);
        return objectSelects;
    }

    protected StringList getBasicRelSelects(final Context context) {
        // These select the relationship name and connection id on each row that getRelatedObjects
        // returns.
        final StringList relSelects = new StringList("name[connection]");
        relSelects.addElement("id[connection]");
        return relSelects;
    }

    protected Map getObjectInfo(final Context context, StringList selectStmts) throws FrameworkException {
        final Map mapObjectDetails = null;
        try {
            final String controlledObjectId = getId(context);
            DomainObject controlledObject = null;
            // A null or empty list falls back to the basic object selects. The result is one map
            // for the current object only.
            if (selectStmts == null || selectStmts.size() < 1) {
                selectStmts = getBasicObjectSelects(context);
            }
            controlledObject = DomainObject.newInstance(context, controlledObjectId);
            return controlledObject.getInfo(context, selectStmts);
        } catch (final Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Method returns list of the current type Children (can be empty list).
     */

    protected StringList getChildrenTypes(final Context context, final String typeSymbolicName)
            throws FrameworkException {
        final StringList childTypes = new StringList();
        String filterDerivative = "";
        try {
            // A null type name returns the empty list at once, with no query.
            if (typeSymbolicName == null) {
                return childTypes;
            }

            //retrieve derivatives for symbolic type name
            final String queryResult = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", true,
                    new String[] { typeSymbolicName, "derivative", "|" });
            final StringTokenizer strTokens = new StringTokenizer(queryResult, "|");
            while (strTokens.hasMoreTokens()) {
                childTypes.add(strTokens.nextToken());
            }

        } catch (final Exception ex) {
            throw new FrameworkException(ex);
        }
        return childTypes;
    }

    public String connectObject(final Context context, final String fromId, final RelationshipType relType,
            final String toId, final boolean isRelFrom) throws FrameworkException {
        String relId = null;
        String fromConStr = null;
        String fromObjId = null;
        String toConStr = null;
        String toObjId = null;
        // The MQL add runs in its own transaction. Commit happens only after the id is returned,
        // and any failure aborts it.
        ContextUtil.startTransaction(context, true);
        try {
            // fromId always names the connection end and toId the object end. With isRelFrom false
            // the MQL reads fromrel fromId to toId. With isRelFrom true it reads from toId torel
            // fromId.
            if (!isRelFrom) {
                fromObjId = fromId;
                toObjId = toId;
                fromConStr = "fromrel";
                toConStr = "to";
            } else {
                fromObjId = toId;
                toObjId = fromId;
                fromConStr = "from";
                toConStr = "torel";
            }
            // The select and dump clause makes the command print the new connection's id, which
            // becomes the return value.
            relId = MqlUtil.mqlCommand(context, "add connection $1 $2 $3 $4 $5 select $6 dump;", true,
                    new String[] { relType.toString(), fromConStr, fromObjId, toConStr, toObjId, SELECT_ID });
            ContextUtil.commitTransaction(context);
        } catch (final Exception e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }
        return relId;
    }

    public void setDetails(final Context context, final Map details) throws FrameworkException {
        try {
            // A null or empty map sets nothing. On failure only the message text goes into the
            // FrameworkException.
            if (details != null && details.size() > 0) {
                setAttributeValues(context, details);
            }
        } catch (final Exception e) {
            throw new FrameworkException(e.getMessage());
        }
    }

    /**
     * This method is used to determine whether selected object already exist on modeler or not.
     * 
     * @param context
     * @param objectList
     * @param objectId
     * @return
     * @throws FrameworkException
     */
    protected boolean isObjectExist(final Context context, final MapList objectList, final String objectId)
            throws FrameworkException {
        boolean isObjectExist = false;
        // Returns false for a null or empty list, or for a null, empty or "null" id, before
        // scanning.
        if (objectList == null || objectList.size() < 1 || isNullOrEmpty(objectId)) {
            return false;
        }
        try {
            for (int i = 0; i < objectList.size(); i++) {
                final Map mapObjectDetails = (Map) objectList.get(i);
                // Compares exactly, with case, against the id select value in each row. Rows
                // without that key never match.
                if (objectId.equals((String) mapObjectDetails.get(SELECT_ID))) {
                    return true;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return isObjectExist;

    }

    public MapList getParentIds(final Context context, final String[] objectIds, final String relName)
            throws FrameworkException {
        MapList mapList = new MapList();
        // A null or empty id array returns an empty MapList with no query.
        if (objectIds == null || objectIds.length < 1) {
            return mapList;
        }
        try {
            // Both selects follow the named relationship from its from end. Each row holds the
            // parent ids and physical ids for one input object.
            final String relGetSelect = "to[" + relName + "].from.id";
            final String relGetPhysicalIdSele = "to[" + relName + "].from.physicalid";
            final StringList busSelect = new StringList(2);
            busSelect.addElement(relGetSelect);
            busSelect.addElement(relGetPhysicalIdSele);
            // One batched getInfo call covers all the given ids, so the list has one map per id.
            mapList = DomainObject.getInfo(context, objectIds, busSelect);
        } catch (final Exception e) {
            throw new FrameworkException(e);
        }
        return mapList;
    }

}
