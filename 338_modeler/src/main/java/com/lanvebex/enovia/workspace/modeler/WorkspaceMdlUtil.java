/*
 * Static helpers for a workspace and bookmark modeler. They generate names through a revision
 * program, check delete and remove rights, link and unlink folders inside transactions, and manage
 * cross-service link records (create, update, delete, move, copy). Every link change passes
 * through WorkspaceVault.checkAllowChangeConnection and a case-insensitive duplicate-URI check.
 * They also compute fractional tree-order values that place a bookmark between two neighbours, and
 * publish attach or detach events as JSON. Only sendEventMessage and closeProducer use instance
 * state: a lazily created JMS factory, connection and session that a newInstance object keeps
 * across sends until closeProducer closes them. When a trigger blocks a change, parseMQLNotice
 * turns the context's queued client-task messages into the user-facing error text.
 */
package com.lanvebex.enovia.workspace.modeler;

import com.calnera.apps.common.util.ComponentsUIUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.AccessUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.enovia.bps.notifications.NotificationService;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.DeliveryMode;
import jakarta.jms.JMSException;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;
import jakarta.json.Json;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpSession;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;

import matrix.db.Access;
import matrix.db.BusinessObject;
import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class WorkspaceMdlUtil
{
    private static final XLogger _log = XLoggerFactory.getXLogger(WorkspaceMdlUtil.class);

    /**
     * Resolved once, when the class loads, from the symbolic schema name through the shared
     * context, so later code gets the real type name without another lookup.
     */
    public static final String TYPE_PERSONAL_WORKSPACE = PropertyUtil.getSchemaProperty(DomainConstants.context1,"type_PersonalWorkspace");

    public static final String ATTRIBUTE_TREEORDER = PropertyUtil.getSchemaProperty(DomainConstants.context1, "attribute_TreeOrder");
    /**
     * A select expression built from the resolved attribute name; getSequenceOrder uses it to read
     * each relationship's stored order, and setSequenceOrder writes the same attribute.
     */
    public static final String SELECT_ATTRIBUTE_TREEORDER = "attribute[" + ATTRIBUTE_TREEORDER + "]";

    /**
     * Resolved and wrapped into a select expression the same way as the tree-order attribute
     * above.
     */
    public static final String ATTRIBUTE_FOLDER_CLASSIFICATION = PropertyUtil.getSchemaProperty(DomainConstants.context1, "attribute_FolderClassification");
    public static final String SELECT_FOLDER_CLASSIFICATION = "attribute[" + ATTRIBUTE_FOLDER_CLASSIFICATION + "]";

    /**
     * Event type values: every event starts as connected, and sendEventMessage switches to
     * disconnected only when msgToSend is exactly "detach".
     */
    private static final String _connected = "connected";
    private static final String _disconnected = "disconnected";
    /**
     * Written as the indexSource entry of every event's metadata, in both cloud and non-cloud
     * mode.
     */
    private static final String _indexSourceVal = "EV6MTNDB";
    /**
     * Used as the serviceId in cloud metadata and substituted for {serviceName} in the destination
     * template.
     */
    private static final String _3DSpace = "3DSpace";
    private static final String _specVersion = "1.0.0";
    private static final String _appjson = "application/json";

    // Meta Data Header Keys
    private static final String _eventClass = "eventClass";
    private static final String _eventType = "eventType";
    private static final String _eventTime = "eventTime";
    private static final String _user = "user";
    private static final String _accessAuthorization = "authorization";

    // Metadata Content Keys
    private static final String _subject = "subject";
    private static final String _predicate = "predicate";
    private static final String _eventInformation = "eventInformation";
    private static final String _object = "object";

    // Meta Data Footer Keys
    private static final String _serviceId = "serviceId";
    private static final String _geoId = "geoId";
    private static final String _tenantId = "tenantId";

    // Meta Data Comman Keys
    private static final String _indexSource = "indexSource";
    private static final String _specversion = "specversion";
    private static final String _source = "source";
    private static final String _type = "type";
    private static final String _id = "id";
    private static final String _time = "time";
    private static final String _timestamp = "timestamp";
    private static final String _metadata = "metadata";
    private static final String _contenttype = "contenttype";
    private static final String _data = "data";
    private static final String _identifier = "identifier";
    private static final String _relativePath = "relativePath";
    /**
     * Region code shared by all instances. It is filled lazily under the class lock on the first
     * cloud send and then reused for the metadata geoId and the destination name.
     */
    private static String _geo;

    // Properties for MOM connection
    private static final String _destinationTemplate = "VirtualTopic.3dsinternal.EventPublishing.{serviceName}.eventapp.{regionId}.stageEvent";
    /**
     * Compared with "topic" at send time, so with this value the producer sends to a topic and not
     * to a queue.
     */
    private static final String _destinationType = "topic";

    /**
     * Formats the event's "time" field with millisecond precision and a numeric zone offset such
     * as +0100, using the server's default time zone.
     */
    private static final SimpleDateFormat _formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    /**
     * One builder factory, created with no configuration map, serves every JSON object this class
     * builds.
     */
    private static final JsonBuilderFactory JSON_BUILDER_FACTORY;
    static 
    {
    	JSON_BUILDER_FACTORY = Json.createBuilderFactory(null);
    }
    
    /**
     * Instance JMS state, empty until the first cloud send on this instance. The factory,
     * connection and session are then reused by later sends on the same instance until
     * closeProducer closes them.
     */
    private ConnectionFactory _factory = null;
    private Connection _connection = null;
    private Session _session = null;

    /**
     * Objects can only be made through newInstance, and each one holds its own JMS state.
     */
    private WorkspaceMdlUtil()
    {
	} 
    
    public static WorkspaceMdlUtil newInstance()
    {
    	return new WorkspaceMdlUtil();
    }
    
    /**
     * Runs the revision-generator program with type, name, revision and policy, then splits its
     * trimmed output on "|". A first token of "1" means failure; any other first token means
     * success, and the second token is returned. For example, the output "0|N-0001" returns
     * "N-0001". The session argument takes no part in the result.
     */
    public static String autoRevision(Context context, HttpSession session, String type, String name, String rev, String policy) throws MatrixException {
        String result = MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4 $5", new String[]{ "eServicecommonRevisionGenerator.tcl", type, name, rev, policy }).trim();
        // Empty output after trimming means the program produced nothing, which is reported as its
        // own failure.
        if(result.length() == 0)
            throw new MatrixException("No results returned");
        StringTokenizer strTok = new StringTokenizer(result, "|", false);
        String success = strTok.nextToken().trim();
        // On failure the message is the localized text with the type filled in, followed by the
        // program's optional second token. If building that text throws, the message stays empty,
        // but the exception is still thrown.
        if(success.equals("1"))
        {
            String errArgs[] = new String[1];
            errArgs[0] = type;
            String msg = "";
            String lang = context.getSession().getLanguage();
            try {
            String defErrorMsg = strTok.hasMoreTokens() ? strTok.nextToken() : "";
            msg = ComponentsUIUtil.getI18NString(context, lang, "WorkspaceMdlStringResource", "WorkspaceMdl.WorkspaceMdlUtil.ErrorCreatingObjectType", errArgs) + "\n" + defErrorMsg;
            } catch (Exception exception) {
            	exception.printStackTrace();
            }
            throw new MatrixException(msg);
        } else {
            // Any status other than "1" counts as success. If the output has no second token,
            // nextToken throws NoSuchElementException.
            return strTok.nextToken().trim();
        }
    }

    /*
     * Returns whether the passed project object can be deleted: it cannot while
     * messages or route scopes are connected to it.
     */
    public static boolean canProjectDeleted(Context context, HttpSession session, String objProject) throws MatrixException {
        // Expands the project's outgoing connections of the listed relationship and type patterns.
        // Deletion is refused as soon as any connection found is of the message or route-scope
        // relationship type; thread and sub-vault connections alone leave the answer true.
        boolean canProjectDeleted = true;
        BusinessObject boProject = new BusinessObject(objProject);
        boProject.open(context);
        String strRelPattern = DomainConstants.RELATIONSHIP_PROJECT_VAULTS+","+DomainConstants.RELATIONSHIP_SUB_VAULTS;
        strRelPattern = strRelPattern+","+DomainConstants.RELATIONSHIP_THREAD;
        strRelPattern = strRelPattern+","+DomainConstants.RELATIONSHIP_MESSAGE;
        strRelPattern = strRelPattern+","+DomainConstants.RELATIONSHIP_ROUTE_SCOPE;
        String strTypePattern = DomainConstants.TYPE_WORKSPACE_VAULT+","+DomainConstants.TYPE_THREAD;
        strTypePattern = strTypePattern+","+DomainConstants.TYPE_MESSAGE;
        strTypePattern = strTypePattern+","+DomainConstants.TYPE_ROUTE;
        // Only the from side is followed (setGetTo(false), setGetFrom(true)), and results are
        // fetched in pages of 100.
        ExpansionIterator relListItr = boProject.getExpansionIterator(context, ExpandParams.getParams().setRelPattern(strRelPattern).setTypePattern(strTypePattern).setGetTo(false).setGetFrom(true).setRecurse((short) 0).setPageSize(100));
        try {
            while(relListItr.hasNext()) {
                RelationshipWithSelect relWS = (RelationshipWithSelect)relListItr.next();
                String relTo = relWS.getTypeName();
                // getTypeName here returns the relationship's type, which is why it is compared
                // with relationship constants and not with object types.
                if(relTo .equals(DomainConstants.RELATIONSHIP_MESSAGE) || relTo.equals(DomainConstants.RELATIONSHIP_ROUTE_SCOPE)) {
                    boProject.close(context);
                    canProjectDeleted = false;
                    break;
                }
            }
        } finally {
            // The iterator is closed in finally, so it is released on the early break and on any
            // exception thrown during iteration.
            relListItr.close();
        }
        boProject.close(context);
        return canProjectDeleted;
    }

    /**
     * Passing null for sToDisconnect selects the owner-or-content-remove rule, not the
     * disconnect-access rule.
     */
    public static boolean hasRemoveAccess(Context context, StringList slList, Workspace workspace, String sProjectOwner)throws Exception{
    	return hasRemoveAccess(context, slList, workspace, sProjectOwner, null);
    }

    /**
     * Returns false when any listed object fails the check and true otherwise, so an empty list
     * yields true. A single DomainObject is reused through setId for each id. In "leaveIn" mode an
     * object fails when its access mask lacks to-disconnect access. In every other mode it fails
     * only when the user is not its owner and the mask also lacks content remove access. The
     * titles of failing objects are gathered. The workspace and project-owner arguments are not
     * read.
     */
    public static boolean hasRemoveAccess(Context context, StringList slList, Workspace workspace, String sProjectOwner, String sToDisconnect)throws Exception
    {
    	StringList slTitleList = new StringList();
    	boolean hasDeleteAccess = true;
    	DomainObject obj = DomainObject.newInstance(context);
    	for (Object lt : slList) {
    		String sObjectID = (String) lt;
    		obj.setId(sObjectID);
    		Access accessMask = obj.getAccessMask(context);
    		// "leaveIn" is matched case-insensitively; null, empty or any other value falls
    		// through to the owner-or-remove rule.
    		if(UIUtil.isNotNullAndNotEmpty(sToDisconnect) && "leaveIn".equalsIgnoreCase(sToDisconnect))
    		{
    			if(!accessMask.hasToDisconnectAccess())
    			{
    				String sTitle = obj.getInfo(context, "attribute[" +DomainConstants.ATTRIBUTE_TITLE+"]");
    				slTitleList.add(sTitle);

    			}

    		}
    		else{
    			if((!obj.getOwner(context).getName().equals(context.getUser()))
    					&& !(AccessUtil.hasContentRemoveAccess(accessMask)))
    			{
    				String sTitle = obj.getInfo(context, "attribute[" +DomainConstants.ATTRIBUTE_TITLE+"]");

    				slTitleList.add(sTitle);
    			}
    		}
    	}
    	// A single failing object is enough to make the result false.
    	if(slTitleList.size()>0)
    	{
    		StringUtil.join(slTitleList, ",");
    		hasDeleteAccess = false;
    	}
    	return hasDeleteAccess;
    }

    /**
     * Adds the Link Object to Folder.
     *
     * @param context
     * @param folderId
     * @param linkIds
     * @throws Exception
     */
    public static void addLinkedBookmarks(Context context, String folderId, String[] linkIds)
            throws Exception {

        // The id overload wraps the id in a DomainObject and defers to the overload below.
        addLinkedBookmarks(context, new DomainObject(folderId), linkIds);
    }

    /**
     * Adds the Link Object to Folder.
     *
     * @param context
     * @param bookmarkfolder
     * @param linkIds
     * @throws FrameworkException
     */
    public static void addLinkedBookmarks(Context context, DomainObject bookmarkfolder, String[] linkIds)
            throws FrameworkException {
		// Validates and connects inside one transaction, so either every link id is connected or
		// none is. Any exception, including the validation failure thrown inside the try, reaches
		// the catch below. There the transaction is aborted and the error is rethrown with a
		// user-readable message.
		try {
		    ContextUtil.startTransaction(context, true);
		    //Rejects links to the folder itself or links that would create a cycle
			if (isInvalidLinkCreation(context, bookmarkfolder, linkIds)) {
				String i18NMessage = "WorkspaceMdl.LinkFolder.CannotLinkToInvalidFolder";
		        throw new FrameworkException(
		                EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
		                        context.getLocale(), i18NMessage));
		    }

		    // Connects the folder to every id in linkIds with the linked-folders relationship in
		    // one call.
		    DomainRelationship.connect(context,bookmarkfolder,DomainConstants.RELATIONSHIP_LINKED_FOLDERS, true,linkIds);
		    ContextUtil.commitTransaction(context);
		} catch (Exception ex) {
			ContextUtil.abortTransaction(context);
		// parse fatal error messages for user
		String error = ex.getMessage();
		// A duplicate-relationship error from the platform is replaced by the localized "already
		// linked" text. A trigger block is replaced by the notices the trigger queued on the
		// context.
		if (error.contains("A relationship of this type already exists")) {
			String i18NMessage = "WorkspaceMdl.LinkFolder.AlreadyLinkedBookmark";
		    error = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource",
		                        context.getLocale(), i18NMessage);

		} else if (error.contains("Check trigger blocked event")) {
		    error = WorkspaceMdlUtil.parseMQLNotice(context);
		}
		throw new FrameworkException(error);
		}
    }

    /**
     * Remove the LinkedBookmark Object to Folder.
     *
     * @param context
     * @param folderId
     * @param linkIds
     * @throws Exception
     */
    public static void removeLinkedBookmarks(Context context, String folderId, String[] linkIds)
            throws Exception {

        // The id overload wraps the id in a DomainObject and defers to the overload below.
        removeLinkedBookmarks(context, new DomainObject(folderId), linkIds);
    }

    /**
     * Remove the LinkedBookmark Object to Folder.
     *
     * @param context
     * @param bookmarkfolder
     * @param linkIds
     * @throws FrameworkException
     */
    public static void removeLinkedBookmarks(Context context, DomainObject bookmarkfolder, String[] linkIds)
            throws FrameworkException {
		// Fetches the objects one level away across the folder's outgoing linked-folders
		// relationships, with each object's ids and the relationship id. It disconnects only the
		// relationships whose far-end id is among linkIds; requested ids that are not linked are
		// ignored. All disconnects share one transaction, and any failure aborts them together.
		try {
		    ContextUtil.startTransaction(context, true);

		    StringList objSelects = new StringList();
		    objSelects.add(DomainConstants.SELECT_PHYSICAL_ID);
			objSelects.add(DomainConstants.SELECT_ID);

			StringList relSelects = new StringList();
			relSelects.add(DomainConstants.SELECT_RELATIONSHIP_ID);

			MapList res = bookmarkfolder.getRelatedObjects(context,
					DomainConstants.RELATIONSHIP_LINKED_FOLDERS, DomainConstants.QUERY_WILDCARD, objSelects, relSelects, false, true, (short) 1, null, null, 0, null, null, null);

			// A set gives constant-time membership tests, and duplicate ids in the request
			// collapse into one entry.
			Set<String> linkedIdsSet = new HashSet<>(Arrays.asList(linkIds));

			if (res != null && res.size() > 0) {
				String attrPhysicalId = DomainConstants.SELECT_PHYSICAL_ID;
				if (linkIds != null && linkIds.length > 0) {
					// The id format is judged from the first id only. If it looks like an object
					// id, every result is compared by object id; otherwise it is compared by
					// physical id. All linkIds must therefore use the same format.
					if (FrameworkUtil.isObjectIdOnly(context, linkIds[0])) {
						attrPhysicalId = DomainConstants.SELECT_ID;
					}
				}

				for (int i = 0; i < res.size(); i++) {
					Map m = (Map) res.get(i);

					if (linkedIdsSet.contains((String)m.get(attrPhysicalId))) {
						DomainRelationship.disconnect(context, (String)m.get(DomainConstants.SELECT_RELATIONSHIP_ID));
					}
				}
			}
		    ContextUtil.commitTransaction(context);
		} catch (Exception ex) {
			ContextUtil.abortTransaction(context);
		// parse fatal error messages for user
		String error = ex.getMessage();
		// Only trigger blocks are translated for the user here; any other error message is
		// rethrown as it is.
		if (error.contains("Check trigger blocked event")) {
		    error = WorkspaceMdlUtil.parseMQLNotice(context);
		}
		throw new FrameworkException(error);
		}
    }

    /**
     * This method sends the JSON Payload to the Indexing System
     * @param context
     * @param vaultedObjectsList - Vaulted Objects list
     * @param contentNames - Searched for the name of the content entry to report
     * @param msgToSend - Will have the user Input i.e. whether its attach or detach
     * @param intSize - List size at which a detach reads the removed content
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public void sendEventMessage(Context context, MapList vaultedObjectsList, String contentNames, String msgToSend, int intSize)
    {
    	// The whole body runs inside one try, so any failure, such as a malformed RPE string or a
    	// missing factory, is only logged and never reaches the caller. The method builds a
    	// CloudEvents-style envelope: metadata, then a data block with subject (bookmark),
    	// predicate and object (content), then top-level fields. In non-cloud mode it sends the
    	// envelope by reflection; in cloud mode it publishes it over JMS.
    	try {

    	String eventType = _connected;

    	//Getting the current time
    	long currentTime = System.currentTimeMillis();
    	// One captured instant supplies the formatted "time", the numeric "timestamp" and the data
    	// block's eventTime, so all three agree.
    	Date d = new Date(currentTime);

    	//Getting the 3DSpace URL
    	String source = new NotificationService(context).get3DSpaceURL();

    	//Getting the Id of the message
    	String id = UUID.getNewUUIDHEXString();

    	// The tenant goes into cloud metadata and onto the JMS message as a string property.
    	String tenant = context.getTenant();

    	//Preparing the metadata
    	JsonObjectBuilder objBuilder = JSON_BUILDER_FACTORY.createObjectBuilder();
    	// Every event's metadata has indexSource. Only cloud events add serviceId, geoId and
    	// tenantId.
    	objBuilder.add(_indexSource, _indexSourceVal);

    	boolean isCloud = UINavigatorUtil.isCloud(context);
    	if(isCloud)
    	{
        	// The region is read once per class under the class lock, so concurrent instances do
        	// not race to set the shared field. When the system property is absent, getProperty
        	// returns null and trim throws; the catch then stores a fixed fallback code.
        	synchronized(WorkspaceMdlUtil.class) {
            	if(_geo == null) {
        	    	try {
        			_geo = System.getProperty("messaging.region").trim();
        		} catch (Exception e) {
        			_log.error("Error reading from file : "+e.getMessage());
        			_geo = "euw1";
        		}
            	}
        	}
    		objBuilder.add(_serviceId, _3DSpace);
    		objBuilder.add(_geoId, _geo);
    		objBuilder.add(_tenantId, tenant);
    	}

    	JsonObject metadata = objBuilder.build();

    	//User and access string
    	String user = context.getUser();
    	// The active security context is sent as the event's authorization value.
    	String accessStr = PersonUtil.getActiveSecurityContext(context);

    	// The match is case-sensitive and exact; any other value, including "attach", keeps the
    	// connected event type.
    	if(msgToSend.equals("detach"))
    	{
    		eventType = _disconnected;
    		//The disconnected vaulted objects are read from the RPE variable ENO_BOOKMARK_REMOVE_CONTENT
    		//and added to the list when its size equals intSize

    		if(vaultedObjectsList.size()==intSize)
    		{
    			// The removed content is read from this RPE value only when the list size equals
    			// intSize. After parsing, the value is unset so that a later call cannot replay
    			// the same removals.
    			String vaultedObjectsStr = PropertyUtil.getRPEValue(context, "ENO_BOOKMARK_REMOVE_CONTENT", true);
    			_log.debug("ENO_BOOKMARK_REMOVE_CONTENT : "+ vaultedObjectsStr);
    			//Populate the vaultedObjectsList based on the vaulted objects disconnected
    			String sKey = null, sValue = null;
    			int ind1, ind2;
    			int fromIndex = 0;
    			// The string holds repeated records, each with the keys name=, to.physicalid=,
    			// to.type=, value=, from.type= and from.physicalid= in that order. The name value
    			// runs to the next '=' character, the last field runs to '}', and every other
    			// field runs to the next comma. For example, ", to.type=Doc," yields type "Doc". A
    			// record missing a key makes indexOf return -1, so substring throws and the outer
    			// catch abandons the send.
    			int maxLen = vaultedObjectsStr.length();

    			// Each pass ends with fromIndex on the record's closing brace. Parsing stops when
    			// fewer than three characters follow that brace, so trailing separators such as
    			// "}]" or "}, " are not read as another record.
    			while(fromIndex+2 < maxLen) {
        			Map<String, String> map = new HashMap<>();

        			ind1 = vaultedObjectsStr.indexOf("name=", fromIndex);
        			ind2 = vaultedObjectsStr.indexOf("=", ind1+"name=".length());
        			sKey = "name";
        			sValue = vaultedObjectsStr.substring(ind1+"name=".length(), ind2);
        			map.put(sKey, sValue);

        			ind1 = vaultedObjectsStr.indexOf("to.physicalid=", ind2);
        			ind2 = vaultedObjectsStr.indexOf(",", ind1+"to.physicalid=".length());
        			sKey = "physicalid";
        			sValue = vaultedObjectsStr.substring(ind1+"to.physicalid=".length(), ind2);
        			map.put(sKey, sValue);

        			ind1 = vaultedObjectsStr.indexOf("to.type=", ind2);
        			ind2 = vaultedObjectsStr.indexOf(",", ind1+"to.type=".length());
        			sKey = "type";
        			sValue = vaultedObjectsStr.substring(ind1+"to.type=".length(), ind2);
        			map.put(sKey, sValue);

        			ind1 = vaultedObjectsStr.indexOf("value=", ind2);
        			ind2 = vaultedObjectsStr.indexOf(",", ind1+"value=".length());
        			sKey = "type.property[PublicResourceURI].value";
        			sValue = vaultedObjectsStr.substring(ind1+"value=".length(), ind2);
        			map.put(sKey, sValue);

        			ind1 = vaultedObjectsStr.indexOf("from.type=", ind2);
        			ind2 = vaultedObjectsStr.indexOf(",", ind1+"from.type=".length());
        			sKey = "from.type";
        			sValue = vaultedObjectsStr.substring(ind1+"from.type=".length(), ind2);
        			map.put(sKey, sValue);

        			ind1 = vaultedObjectsStr.indexOf("from.physicalid=", ind2);
        			ind2 = vaultedObjectsStr.indexOf("}", ind1+"from.physicalid=".length());
        			sKey = "from.physicalid";
        			sValue = vaultedObjectsStr.substring(ind1+"from.physicalid=".length(), ind2);
        			map.put(sKey, sValue);

        			vaultedObjectsList.add(map);

        			fromIndex = ind2;
    			}

    			PropertyUtil.unsetRPEValue(context, "ENO_BOOKMARK_REMOVE_CONTENT", true);
    		}
    	}

    	// Nothing is sent when there is no content, for either event type.
    	if( vaultedObjectsList == null || vaultedObjectsList.size() == 0)
    		return;

    	//Get Subject (i.e. Bookmark) information
    	Map frommap = (Map) vaultedObjectsList.get(0);
    	String bookmarkType = (String)frommap.get("from.type");
    	String frompid = (String)frommap.get("from.physicalid");
    	JsonObject bookmarkJsonObj = getBookmarkObjectReferenceJson(context, frompid, bookmarkType, source);

    	//Pass the list and the names of the content to report
    	JsonObject jsonContentObj = getContentJsonObject(context, vaultedObjectsList, contentNames, source);

    	if (jsonContentObj == null)
    		return;

    	//Creating Object information
    	final String vExtObj = DomainConstants.RELATIONSHIP_VAULTED_OBJECTS;
    	// The predicate is the vaulted-objects relationship name, whether the event is an attach
    	// or a detach.
    	final String action = vExtObj;

    	final JsonObject eventInformation = JSON_BUILDER_FACTORY.createObjectBuilder()
    		    .add(_object, jsonContentObj)
    		    .add(_predicate, action)
    		    .build();

    	//Packaging data in metadata parameters
    	final JsonObject data = JSON_BUILDER_FACTORY.createObjectBuilder()
    	    		.add(_eventClass, (String)frommap.get("from.type"))
    	    		.add(_eventType, eventType)
    	    		.add(_eventTime, currentTime)
    	    		.add(_user, user)
    	    		.add(_accessAuthorization, accessStr)
    	    		.add(_subject, bookmarkJsonObj)
    	    		.add(_eventInformation, eventInformation)
    	    		.build();

    	//Preparing final Payload
    	final JsonObject eventData = JSON_BUILDER_FACTORY.createObjectBuilder()
    			.add(_specversion, _specVersion)
    			.add(_source, source)
    			.add(_type, eventType)
    			.add(_id, id)
    			.add(_time, _formatter.format(d))
    			.add(_timestamp, currentTime)
    			.add(_metadata, metadata)
    			.add(_contenttype, _appjson)
    			.add(_data, data)
    			.build();

    	final String eventStringOld = eventData.toString();
    	// The full payload is also written to standard output before sending.
    	System.out.println("sending final message==> "+eventStringOld);

    	//Invocation of the Method from 3DSpace to send Event Message
    	if(!isCloud) {
    		try {
    			final String message = eventData.toString();
        		Class<?> _messageResourceClass = Class.forName("com.lanvebex.eventpublishing.messaging.common.EVPMessageResource");
        		Method method = _messageResourceClass.getMethod("sendAppEvents", String.class);
        		//No instance of the class as we are using static methods
        		method.invoke(null, message);
        		
    		} catch (Exception e) {
				_log.error("Bookmark Events : EVPMessageResource not installed:  "+e.getMessage());
				return;
			}
    	}else {
    		//Create connectionFactory
    		try {
				// The JNDI lookup runs once per instance. A failure is only logged, and the next
				// block then runs with whatever factory is held.
				if(_factory == null)
					_factory = (ConnectionFactory) (new InitialContext().lookup("java:comp/env/MOMConnectionFactory"));
			} catch (Exception e1) {
				_log.error("Bookmark Events : Error creating connectionFactory "+e1.getMessage());
				e1.printStackTrace();
			}

    		//create jms connection and session
    		try {
    			// The connection and session are created together on first use and then reused.
    			// The connection is started, and the session is non-transacted with automatic
    			// acknowledgement.
    			if(_connection == null) {
        	    	_connection = _factory.createConnection();
        	    	_connection.start();
        	    	_session = _connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    			}

    	    	final MessageProducer producer;

    			// The producer has no fixed destination, so the destination is supplied with each
    			// send. Messages are persistent, so the broker keeps them across a restart.
    			producer = _session.createProducer(null);
    	    	producer.setDeliveryMode(DeliveryMode.PERSISTENT);

    	    	TextMessage message = _session.createTextMessage(eventData.toString());
    	    	message.setStringProperty(_tenantId, tenant);

    	    	final String templateDestination = _destinationTemplate.replace("{serviceName}", _3DSpace);
    	    	String destinationName;
    	    	// An empty region code becomes the wildcard "*" in place of {regionId}.
    	    	if(UIUtil.isNullOrEmpty(_geo)) {
    	    		destinationName = templateDestination.replace("{regionId}", "*");
    	    	}else {
    	    		destinationName = templateDestination.replace("{regionId}", _geo);
    	    	}

    	    	//Send the JSON message through the producer
    	    	synchronized(WorkspaceMdlUtil.class) {
        			producer.send("topic".equals(_destinationType) ? _session.createTopic(destinationName) : _session.createQueue(destinationName), message);
    	    	}
    		}catch (JMSException e) {
    			_log.error("Bookmark Events : Error sending message "+e.getMessage());
    			e.printStackTrace();
    		}
    	}
		} catch (Exception e) {
			_log.error("Bookmark Events : sendEventMessage() failed! "+e.getMessage());
			e.printStackTrace();
		}
	}

    /**
     * Closes the session and then the connection, but only when a session exists. Returns false if
     * either close throws. When nothing was opened or both closed, it returns true.
     */
    public boolean closeProducer() {
    	if(_session != null) {
    		try {
				_session.close();
				_log.info("JMS Session closed");
				if(_connection != null){
					_connection.close();
					_log.info("JMS Connection closed");
				}
			} catch (Exception e) {
				_log.error("closeProducer() : Could not close connection/session : "+e.getMessage());
				return false;
			}
    	}
    	return true;
    }

    /**
     * This method checks whether any of the selected folders may not be linked to the given folder:
     * the folder itself, a folder on the folder's path, or a folder whose path ends with the given folder.
     *
     * @param context
     * @param bookmarkfolder - folder to link into
     * @param linkIds - List of Selected folders
     * @throws MatrixException
     */
	private static boolean isInvalidLinkCreation(Context context,
			DomainObject bookmarkfolder, String[] linkIds) throws MatrixException {

		// Checks the three rules in order for each link id and stops at the first failure. The
		// link ids are compared with the target's physical id, so they must be physical ids for
		// the self and path checks to match.
		String physicalId = bookmarkfolder.getPhysicalId(context);
		String pathAttr = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_FolderPath") + "]";
		StringList busSelect = new StringList();
		busSelect.add(DomainConstants.SELECT_TYPE);
		busSelect.add(pathAttr);
		// Reads the target's type and its folder-path attribute in one call.
		Map bookmarkfolderTypePath = bookmarkfolder.getInfo(context, busSelect);
		String bookmarkFolderName= (String)bookmarkfolderTypePath.get(DomainConstants.SELECT_TYPE);
		String bookmarkFolderPath = (String) bookmarkfolderTypePath.get(pathAttr);

		// The results are read by index i below, so they are taken to follow the order of linkIds.
		MapList bfInfoList = DomainObject.getInfo(context, linkIds, busSelect);

		boolean isInvalidLink = false;
		for (int i=0; i<linkIds.length; i++) {
			// not allowed to link with the parent of the link-bookmark
			if (physicalId.equals(linkIds[i])) {
				isInvalidLink = true;
				break;
			} else if (!DomainConstants.TYPE_WORKSPACE.equals(bookmarkFolderName) && bookmarkFolderPath.contains(linkIds[i])) {
				// cyclic reference
				isInvalidLink = true;
				break;
			}

			Map tmpMap = (Map) bfInfoList.get(i);
			String linkedFolderType = (String) tmpMap.get(DomainConstants.SELECT_TYPE);

			// For a linked item that is not a Workspace, the last "|" segment of its path names
			// its parent. For example, the path "W|F|T" gives "T", which is rejected when T is the
			// target's physical id.
			if (!DomainConstants.TYPE_WORKSPACE.equals(linkedFolderType)) {
				// reject a folder whose path ends with the target folder
				String linkedFolderPath = (String) tmpMap.get(pathAttr);
				String[] sLinkPathArray = linkedFolderPath.split("[|]");
				String linkId = sLinkPathArray[sLinkPathArray.length-1];

				if (linkId.equals(physicalId)) {
					isInvalidLink = true;
					break;
				}
			}
		}

		return isInvalidLink;
	}

	/**
	 * Builds the json reference of the bookmark sent as the subject information.
	 *
	 * @param context
	 * @param docPid
	 * @param subType
	 * @param sourceRepo
	 * @return
	 */
	private static JsonObject getBookmarkObjectReferenceJson(Context context, String docPid, String subType,
			String sourceRepo) {

		// The relative path is a fixed resource prefix followed by the bookmark's physical id, so
		// the identifier and the path always name the same object.
		String docReference = "/resources/v1/modeler/dsbks/dsbks"+":"+"Bookmark"+"/"+docPid;

		JsonObject jsonObj = JSON_BUILDER_FACTORY.createObjectBuilder()
				.add(_source, sourceRepo)
				.add(_type, subType)
				.add(_identifier, docPid)
				.add(_relativePath, docReference)
				.build();

		return jsonObj;
	}

	//Each vaulted object is sending as a json string as the content information.
	private static JsonObject getContentJsonObject(Context context, MapList vaultedObjectsList,
			String bookmarkId, String sourceRepo) {

		// Returns a reference for the first entry whose name occurs as a substring of the given
		// string, which the caller passes as contentNames. For example, the names "A,B" match an
		// entry named "B". When no entry matches, it returns null, and the caller then sends
		// nothing.
		boolean contains = false;
		Map toMap = null;
		for(Iterator itr = vaultedObjectsList.iterator() ; itr.hasNext();) {
			toMap = (Map)itr.next();
			String psid = (String)toMap.get("name");
			if(bookmarkId.contains(psid)) {
				contains  = true;
				break;
			}
		}

		String type = "";
		String pid = "";
		String uri = "";
		if(contains) {
			type = (String)toMap.get("type");
			pid = (String)toMap.get("physicalid");
			uri = (String)toMap.get("type.property[PublicResourceURI].value");

			// The literal text "null" is treated the same as a missing URI.
			if (uri == null || uri.equals("null")) {
				uri = "";
			}

			// A trailing {placeholder} with no slash inside is replaced by the physical id. For
			// example, "/res/docs/{id}" with pid "P9" becomes "/res/docs/P9". Without both a URI
			// and a pid, the URI is left unchanged.
			if (UIUtil.isNotNullAndNotEmpty(uri) && UIUtil.isNotNullAndNotEmpty(pid)) {
				Pattern w = Pattern.compile("\\{[^\\/]+\\}$");
				Matcher matches = w.matcher(uri);
				uri =  matches.replaceAll(pid);
			}

			JsonObject jsonObj = JSON_BUILDER_FACTORY.createObjectBuilder()
					.add(_source, sourceRepo)
					.add(_type, type)
					.add(_identifier, pid)
					.add(_relativePath, uri)
					.build();
			return jsonObj;
		}
		return null;
	}

	/**
	 * The enum holds accepted URI shapes. A URI passes if it matches any listed pattern or,
	 * failing that, parses as a java.net.URI.
	 */
	private enum URIPATTERN {
        /**
         * The pattern requires the fixed prefix, a colon, 4 to 32 letters or digits, "!", then 4
         * to 90 characters from the listed set, ending the string.
         */
        I3DX("(^i3dx)"+":"+"([a-zA-Z0-9]{4,32})"+"!"+"([A-Za-z0-9-_.$()*+,:;@~]{4,90})$");

        // Contains the pattern enum declare.
        private final String pattern;

        URIPATTERN(String pattern){
            this.pattern = pattern;
        }

        public static boolean uriPatternMatches(String uri){
            URIPATTERN[] patterns = URIPATTERN.values();
            for (URIPATTERN p : patterns){
                if(uri.matches(p.pattern)) {
                	return true;
                }
            }
            //general URIs are supported as well
            return isValidURL(uri);
        }

        /**
         * Only parseability is tested. A null URI raises NullPointerException in the constructor,
         * which is caught here so that null returns false.
         */
        private static boolean isValidURL(String uri) {

            URI url = null;
            try
            {
                url = new URI(uri);
            }
            catch (URISyntaxException ex)
            {
                return false;
            }
            catch (NullPointerException e)
            {
                return false;
            }
            return true;
    	}
	}

	/**
	 * This method created a link between MQL and Cross-Service object. Use this method carefully.
	 * 	  This method provides option to create a link between MQL and Cross-Service object only if you care about non-std classified of Vaulted Object
	 * 	  If you are concerned with std classified type like SIMULIA,CATIA,DS 3DSpace etc type then please create Vaulted Object from respective service
	 * @param context
	 * @param objectId     whom link has to be connected.
	 * @param uri      		A URI associated with the Cross-Service object
	 * @param service		A service ID associated with the Cross-Service object
	 * @param appData		Application-specific data
	 * @return
	 * @throws FrameworkException
	 */
	public static String createCrossServiceLink(Context context, String objectId, String uri, String service, String appData) throws FrameworkException{
		// Requires non-blank owner, URI and service, and turns a null appData into an empty
		// string. The URI must pass URIPATTERN and contain no quote characters, because it is
		// placed inside single quotes in both the add command and the where clause. The change
		// check and the duplicate-URI check run before the link is added. The new link's id is
		// then found by querying its owner and URI, and every exception is rethrown as a
		// FrameworkException carrying only the message.
		String linkId = "";
		if(objectId == null || objectId.trim().isEmpty() || uri == null || uri.trim().isEmpty() || service == null || service.trim().isEmpty()) {
			throw new FrameworkException("Invalid Argument");
		}
		if(appData == null) {
			appData = "";
		}
		try {
			if(!URIPATTERN.uriPatternMatches(uri) || uri.indexOf('\'') >= 0 || uri.indexOf('"') >= 0) {
				String i18NMessage = "WorkspaceMdl.links.InvalidUriPattern";
				throw new FrameworkException(
				        EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), i18NMessage));
			}
			// Passes "Create" as the operation to the change check for this owner; any exception
			// it throws is rewrapped by the catch below.
			WorkspaceVault.checkAllowChangeConnection(context, new String[] { null, "VaultedObjectsLink", objectId, null, "FROZEN", "Create" });
			if(uriAlreadyExists(context, objectId,uri)) {
				// The flow word "create" is passed into the localized duplicate-URI message.
				throw new FrameworkException(createExistingUriErrorMessage(context, "create"));
			}
			MqlUtil.mqlCommand(context, "add link $1 owner bus $2 uri '$3' service '$4' appdata '$5'", false, new String[]{"VaultedObjectsLink", objectId, uri, service, appData});
			String whereClause ="";
			// The where clause compares owner.id or owner.physicalid, whichever matches the format
			// of the id the caller supplied.
			boolean isObjectIdOnly = FrameworkUtil.isObjectIdOnly(context, objectId);
			if(isObjectIdOnly){
				whereClause = "owner.id=='" + objectId +"' && uri=='" + uri + "'";
			}else {
				whereClause = "owner.physicalid=='" + objectId +"' && uri=='" + uri + "'";
			}
			linkId = MqlUtil.mqlCommand(context, "query link type $1 where \"$2\"", true, new String[]{"VaultedObjectsLink", whereClause});
		} catch (Exception exception) {
			throw new FrameworkException(exception.getMessage());
		}
		return linkId;
	}

	/**
	 * This method deletes link between MQL and Cross-Service object. Use this method carefully.
	 * 	  This method provides option to delete a link between MQL and Cross-Service object only if you care about non-std classified of Vaulted Object
	 * 	  If you are concerned with std classified type like SIMULIA,CATIA,DS 3DSpace etc type then please delete Vaulted Object from respective service
	 * @param context
	 * @param linkId     Link to be deleted.
	 * @throws FrameworkException
	 */
	public static void deleteCrossServiceLink(Context context, String linkId) throws FrameworkException{
		// Reads the link's owner id first, so that the change check with "Delete" runs against the
		// owning object before the link is removed.
		if(linkId == null || linkId.trim().isEmpty()) {
			throw new FrameworkException("Invalid Argument");
		}
		try {
			String objectId = MqlUtil.mqlCommand(context, "print link $1 select $2 dump", new String[]{linkId, "owner.id"});
			WorkspaceVault.checkAllowChangeConnection(context, new String[] { null, "VaultedObjectsLink", objectId, null, "FROZEN", "Delete" });
			MqlUtil.mqlCommand(context, "delete link $1", false, new String[]{linkId});
		} catch (Exception exception) {
			String message = exception.getMessage();
			// A failed print means the link id does not exist, and that failure is replaced by the
			// localized invalid-id text.
			if(message.contains("print link failed")) {
				String i18NMessage = "WorkspaceMdl.links.InvalidLinkId";
				message = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), i18NMessage);
			}
			throw new FrameworkException(message);
		}
	}

	/**
	 * This method updates link attributes. Use this method carefully.
	 * 	  This method provides option to update link between MQL and Cross-Service object only if you care about non-std classified of Vaulted Object
	 * 	  If you are concerned with std classified type like SIMULIA,CATIA,DS 3DSpace etc type then please update Vaulted Object from respective service
	 * @param context
	 * @param linkId     Link to be updated.
	 * @param uri      		A URI associated with the Cross-Service object
	 * @param service		A service ID associated with the Cross-Service object
	 * @param appData		Application-specific data
	 * @return
	 * @throws FrameworkException
	 */
	public static String updateCrossServiceLink(Context context, String linkId, String uri, String service, String appData) throws FrameworkException{
		// The link id must be non-blank, and at least one of URI, service or appData must be
		// non-blank.
		if(linkId == null || linkId.trim().isEmpty()) {
			throw new FrameworkException("Invalid Argument");
		}
		if((uri == null || uri.trim().isEmpty()) && (service == null || service.trim().isEmpty()) && (appData == null || appData.trim().isEmpty())) {
			throw new FrameworkException("Invalid Argument");
		}
		try {
			String objectId = MqlUtil.mqlCommand(context, "print link $1 select $2 dump", new String[]{linkId, "owner.id"});
			// Passes "Create" as the operation to the change check, the same as link creation
			// does.
			WorkspaceVault.checkAllowChangeConnection(context, new String[] { null, "VaultedObjectsLink", objectId, null, "FROZEN", "Create" });
			StringBuffer sb = new StringBuffer(50);
			sb.append("modify link $1");
			List<String> arg = new ArrayList<String>();
			arg.add(linkId);
			if(uri != null && !uri.trim().isEmpty()) {
				if(!URIPATTERN.uriPatternMatches(uri)) {
					String i18NMessage = "WorkspaceMdl.links.InvalidUriPattern";
					throw new FrameworkException(
					        EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), i18NMessage));
				}
				// The owner's existing URIs include this link's own current URI, so setting a
				// link's URI to the value it already has counts as a duplicate.
				if(uriAlreadyExists(context, objectId,uri)) {
					throw new FrameworkException(createExistingUriErrorMessage(context, "modify"));
				}
				arg.add(uri);
				// Placeholder numbers follow the argument list size, so each clause points at the
				// value just added. For example, with a URI and appData the command is "modify
				// link $1 uri '$2' appdata '$3'".
				sb.append(" uri '$" + arg.size() + "'");
			}
			if(service != null && !service.trim().isEmpty()) {
				arg.add(service);
				sb.append(" service '$" + arg.size() + "'");
			}
			// Any non-null appData is written, including an empty string, which sets the stored
			// appdata to empty.
			if(appData != null) {
				arg.add(appData);
				sb.append(" appdata '$" + arg.size() + "'");
			}
			MqlUtil.mqlCommand(context, sb.toString(), false, arg.toArray(new String[2]));
			return linkId;
		} catch (Exception exception) {
			String message = exception.getMessage();
			if(message.contains("print link failed")) {
				String i18NMessage = "WorkspaceMdl.links.InvalidLinkId";
				message = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), i18NMessage);
			}
			throw new FrameworkException(message);
		}
	}

	/**
	 * This method moves linkIds from sourceOwnerId to targetOwnerId by creating them under
	 * targetOwnerId and deleting the original links, in one transaction.
	 * @param context
	 * @param sourceOwnerId  Parent workspace-vault
	 * @param targetOwnerId Target workspace-vault, which is owner of the links
	 * @param linkIds Array of link Id
	 * @return new link Ids
	 * @throws FrameworkException
	 */
	public static String[] moveCrossServiceLink(Context context, String sourceOwnerId, String targetOwnerId, String[] linkIds) throws FrameworkException {
		// Checks delete rights on the source and create rights on the target before starting the
		// transaction. For each link it reads uri, service and appdata, recreates the link under
		// the target, and deletes the original. A failure on any link aborts the whole
		// transaction, so links already moved are rolled back with it. The new ids are returned in
		// the order of linkIds.
		if(sourceOwnerId == null || sourceOwnerId.trim().isEmpty() || targetOwnerId == null || targetOwnerId.trim().isEmpty() || linkIds == null || linkIds.length == 0) {
			throw new FrameworkException("Invalid Argument");
		}
		String[] newLinkIds = new String[linkIds.length];
		try {
			WorkspaceVault.checkAllowChangeConnection(context, new String[] { null, "VaultedObjectsLink", sourceOwnerId, null, "FROZEN", "Delete" });
			WorkspaceVault.checkAllowChangeConnection(context, new String[] { null, "VaultedObjectsLink", targetOwnerId, null, "FROZEN", "Create" });
			ContextUtil.startTransaction(context, true);
			int i = 0;
			for(String linkId: linkIds) {
				// The fields are dumped with "|" as the separator. split drops trailing empty
				// strings, so "u|s|" has length 2, and an empty appdata becomes "".
				String[] linkAttr = MqlUtil.mqlCommand(context, "print link $1 select $2 $3 $4 dump $5", new String[] {linkId, "uri", "service", "appdata", "|"}).split("[|]");
				String uri = linkAttr[0];
				String service = linkAttr[1];
				String appData = "";
				if(linkAttr.length > 2) {
					appData = linkAttr[2];
				}
				// The duplicate test runs against the target before creation.
				// createCrossServiceLink repeats the test, but this call lets the message name the
				// "move" flow.
				if(uriAlreadyExists(context, targetOwnerId,uri)) {
					throw new FrameworkException(createExistingUriErrorMessage(context, "move"));
				}
				newLinkIds[i++] = createCrossServiceLink(context, targetOwnerId, uri, service, appData);
				deleteCrossServiceLink(context, linkId);
			}
			ContextUtil.commitTransaction(context);
			return newLinkIds;
		} catch (Exception exception) {
			ContextUtil.abortTransaction(context);
			String message = exception.getMessage();
			if(message.contains("print link failed")) {
				String i18NMessage = "WorkspaceMdl.links.InvalidLinkId";
				message = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), i18NMessage);
			}
			throw new FrameworkException(message);
		}
	}
	/**
	 * This method creates copies of linkIds (uri, service and appdata) under targetOwnerId, in one transaction.
	 * @param context
	 * @param sourceOwnerId  Parent workspace-vault
	 * @param targetOwnerId Target workspace-vault, which is owner of the links
	 * @param linkIds Array of link Id
	 * @return new link Ids
	 * @throws FrameworkException
	 */
	public static String[] copyCrossServiceLink(Context context, String sourceOwnerId, String targetOwnerId, String[] linkIds) throws FrameworkException {
		// Like the move, but only create rights on the target are checked, and the original links
		// are left in place. All copies share one transaction.
		if(sourceOwnerId == null || sourceOwnerId.trim().isEmpty() || targetOwnerId == null || targetOwnerId.trim().isEmpty() || linkIds == null || linkIds.length == 0) {
			throw new FrameworkException("Invalid Argument");
		}
		String[] newLinkIds = new String[linkIds.length];
		try {
			WorkspaceVault.checkAllowChangeConnection(context, new String[] { null, "VaultedObjectsLink", targetOwnerId, null, "FROZEN", "Create" });
			ContextUtil.startTransaction(context, true);
			int i = 0;
			for(String linkId: linkIds) {
				// The dump and split rules are the same as in the move: a missing appdata field
				// yields "".
				String[] linkAttr = MqlUtil.mqlCommand(context, "print link $1 select $2 $3 $4 dump $5", new String[] {linkId, "uri", "service", "appdata", "|"}).split("[|]");
				String uri = linkAttr[0];
				String service = linkAttr[1];
				String appData = "";
				if(linkAttr.length > 2) {
					appData = linkAttr[2];
				}
				if(uriAlreadyExists(context, targetOwnerId,uri)) {
					throw new FrameworkException(createExistingUriErrorMessage(context, "copy"));
				}
				newLinkIds[i++] = createCrossServiceLink(context, targetOwnerId, uri, service, appData);
			}
			ContextUtil.commitTransaction(context);
			return newLinkIds;
		} catch (Exception exception) {
			ContextUtil.abortTransaction(context);
			String message = exception.getMessage();
			if(message.contains("print link failed")) {
				String i18NMessage = "WorkspaceMdl.links.InvalidLinkId";
				message = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), i18NMessage);
			}

			throw new FrameworkException(message);
		}
	}
	private static boolean uriAlreadyExists(Context context, String objectId, String uri) throws FrameworkException {
		try{
		  	DomainObject domObj = new DomainObject(objectId);
		  	List<String> uriMap = domObj.getInfoList(context, "links.link.uri", false);
		  	for(String uriItr : uriMap){
		  		if(uriItr.equalsIgnoreCase(uri))
		  		{
		  			return true;
		  		}
		  	}
		  	return false;
			}
			catch (Exception exception) {
				throw new FrameworkException(exception);
			}
	}
	/**
	 * The flow word (create, modify, move or copy) is passed as the first MessageFormat argument
	 * to the localized template.
	 */
	private static String createExistingUriErrorMessage(Context context, String existingUriFlow) {
		String i18NMessage = "WorkspaceMdl.links.UriAlreadyExists";

		return MessageFormat.format(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), i18NMessage), existingUriFlow);
	}
	/**
	 * connectId is required. It is queried together with the optional ntreeItemID and parentId,
	 * and the modify access on connectId's from side decides whether sorting is allowed. All the
	 * relationships must start from the same object. The new order is computed with ntreeItemID as
	 * the predecessor and parentId as the second neighbour, and is then written to connectId's
	 * tree-order attribute and returned.
	 */
	public static double setSequenceOrder(Context context,String ntreeItemID,String connectId,String parentId) throws FrameworkException
	{
		double treeOrderO = 1;
		ArrayList<String> relIdList = new ArrayList<String>();
		if (connectId != null) {
			relIdList.add(connectId);
			if (ntreeItemID != null) {
				relIdList.add(ntreeItemID);
			}
			if (parentId != null) {
				relIdList.add(parentId);
			}
		}else {
			String i18NMessage = "WorkspaceMdl.SequenceOrder.InvalidConnectionId";
			throw new FrameworkException(
			        EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), i18NMessage));
		}
		String[] relIds = relIdList.toArray(new String[relIdList.size()]);
		boolean allowUpdate = true;
		try {
			StringList deletionTractability = new StringList();
			deletionTractability.add("from.current.access[modify]");
			deletionTractability.add("from.id");


			MapList deletionTractabilityObjList = DomainRelationship.getInfo(context, relIds, deletionTractability);

			Map deletionTractabilityObjMap = (Map)deletionTractabilityObjList.get(0);
			// The access flag is compared with "TRUE" case-insensitively; any other value refuses
			// the update.
			allowUpdate = ((String)deletionTractabilityObjMap.get("from.current.access[modify]")).equalsIgnoreCase("TRUE");
			String owningWorkspace = (String)deletionTractabilityObjMap.get("from.id");

			// Every relationship after the first must share its from id; otherwise sorting across
			// different workspaces is refused.
			if (deletionTractabilityObjList.size() > 1) {//Bookmarks are selected across multiple workspace
				for (int i = 1;i < deletionTractabilityObjList.size();i++) {
					if (!owningWorkspace.equals((String)((Map)deletionTractabilityObjList.get(i)).get("from.id"))) {
						String i18NMessage = "WorkspaceMdl.SequenceOrder.InvalidInputConnection";
						throw new FrameworkException(
						        EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), i18NMessage));
					}
				}
			}

			if (allowUpdate) {
				treeOrderO = getSequenceOrder(context,ntreeItemID,parentId);
				DomainRelationship domRel = new DomainRelationship(connectId);
				domRel.setAttributeValue(context, WorkspaceMdlUtil.ATTRIBUTE_TREEORDER, String.valueOf(treeOrderO));
			} else {
				String i18NMessage = "WorkspaceMdl.SequenceOrder.NoSortAccess";
				throw new FrameworkException(
				        EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), i18NMessage));
			}
		} catch (MatrixException exp) {
			throw new FrameworkException(exp);
		}
		_log.debug("TreeOrder retreived and updated for a bookmark!");
		return treeOrderO;
	}

	/**
	 * Has three cases. With no second id, it returns the milliseconds elapsed since a fixed epoch
	 * set below, which is a fresh, ever-increasing value. With only the second id, it returns half
	 * that relationship's order, placing the new item before it: 1000 gives 500, then 250. With
	 * both ids, it returns their midpoint: 400 and 1000 give 700. A stored order of exactly 1.0
	 * counts as unset; it is first replaced by a fresh value, which is also written back. Results
	 * are keyed by physicalid, so the ids must be physical ids.
	 */
	protected static double getSequenceOrder(Context context, String suppliedPredecessorPhysicalId, String suppliedPhysicalId) throws MatrixException {
		double treeOrderO = 1;
		if(UIUtil.isNullOrEmpty(suppliedPhysicalId)) {
			// Using a UTC calendar, clear() and set() fix the epoch at midnight of a day given in
			// the code, so the difference is the elapsed milliseconds and does not depend on the
			// server zone.
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			long unixTime = calendar.getTimeInMillis();
			calendar.clear();
			calendar.set(2022, Calendar.JANUARY, 1);
			treeOrderO = (Long.valueOf(unixTime - calendar.getTimeInMillis())).doubleValue();
		}
		else {
			Map<String,String> treeOrderMap = new HashMap<>();
			StringList selects = new StringList();
			selects.add(DomainConstants.SELECT_PHYSICAL_ID);
			selects.add(WorkspaceMdlUtil.SELECT_ATTRIBUTE_TREEORDER);
			double double1 = 0;
			double double2 = 0;
			RelationshipQueryParams qParams = (RelationshipQueryParams) RelationshipQueryParams.getParams().setSelectStatements(selects);
			RelationshipQueryIterator itrTreeOrder = null;
			if(UIUtil.isNullOrEmpty(suppliedPredecessorPhysicalId)) {
				qParams.setIds(new String[] {suppliedPhysicalId});
				itrTreeOrder = qParams.exec(context);
				itrTreeOrder.forEach((t) ->
					treeOrderMap.put(t.getSelectData(DomainConstants.SELECT_PHYSICAL_ID), t.getSelectData(WorkspaceMdlUtil.SELECT_ATTRIBUTE_TREEORDER))
				);
				itrTreeOrder.close();
				double1 = Double.parseDouble(treeOrderMap.get(suppliedPhysicalId));
				if(double1 == 1.0d) {
					double1 = getSequenceOrder(context, null, null);
					DomainRelationship domRel = new DomainRelationship(suppliedPhysicalId);
					domRel.setAttributeValue(context, WorkspaceMdlUtil.ATTRIBUTE_TREEORDER, String.valueOf(double1));
				}
				treeOrderO = double1/2;
			} else {
				qParams.setIds(new String[] {suppliedPredecessorPhysicalId,suppliedPhysicalId});
				itrTreeOrder = qParams.exec(context);
				itrTreeOrder.forEach((t) ->
					treeOrderMap.put(t.getSelectData(DomainConstants.SELECT_PHYSICAL_ID), t.getSelectData(WorkspaceMdlUtil.SELECT_ATTRIBUTE_TREEORDER))
				);
				itrTreeOrder.close();
				double1 = Double.parseDouble(treeOrderMap.get(suppliedPredecessorPhysicalId));
				if(double1 == 1.0d) {
					double1 = getSequenceOrder(context, null, null);
					DomainRelationship domRel = new DomainRelationship(suppliedPredecessorPhysicalId);
					domRel.setAttributeValue(context, WorkspaceMdlUtil.ATTRIBUTE_TREEORDER, String.valueOf(double1));
				}
				double2 = Double.parseDouble(treeOrderMap.get(suppliedPhysicalId));
				if(double2 == 1.0d) {
					double2 = getSequenceOrder(context, null, null);
					DomainRelationship domRel = new DomainRelationship(suppliedPhysicalId);
					domRel.setAttributeValue(context, WorkspaceMdlUtil.ATTRIBUTE_TREEORDER, String.valueOf(double2));
				}
				treeOrderO = (double1+double2)/2;
			}
		}
		_log.debug("TreeOrder Calculated for a bookmark "+treeOrderO);
		return treeOrderO;
	}

    /**
     * This Method retrieves text messages from ClientTaskList
     * @param context
     * @return String
     */
    protected static String parseMQLNotice(Context context){

    	// Joins the non-empty data of every queued client task with newlines, trims the result,
    	// and clears the tasks from the context. Returns null when no tasks are queued, in which
    	// case the callers throw an exception with a null message.
    	ClientTaskList ctl = context.getClientTasks();
    	String error = null;
    	if (ctl != null && ctl.size() > 0)
    	{
    	    StringBuilder bldr = new StringBuilder();
    	    for (int i = 0; i < ctl.size(); i++) {
    	    ClientTask task = (ClientTask) ctl.get(i);
    	    String message = task.getTaskData();
    	    if (message != null && !message.isEmpty()) {
    	        bldr.append(message);
    	        bldr.append("\n");
    	    }
    	    }
    	    context.clearClientTasks();
    	    error = bldr.toString().trim();
    	}
    	return error;
    }
}
