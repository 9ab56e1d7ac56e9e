package com.lanvebex.enovia.enterprisechange.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipType;
import matrix.util.List;
import matrix.util.StringList;

/**
 * This class is the base class for all Enterprise Change Management Objects.
 * 
 *
 */
public class ChangeCommon extends DomainObject {

	/**
	 * Physical id of the object itself, added to the basic object selects.
	 */
	public static final String SELECT_PHYSICAL_ID = "physicalid";
	/**
	 * Physical id of the connection, selected when the object is read through a relationship.
	 */
	public static final String SELECT_RELPHYSICAL_ID = "physicalid[connection]";

	public static final String LEVEL = "level";	
    /**
     * Stored value of the Change Decomposition attribute when decomposition is on; compared
     * without regard to case on read.
     */
    public static final String ENABLED = "Enabled";
    public static final String DISABLED = "Disabled";

	public static final String SUITE_KEY_ENTERPRISECHANGE = "EnterpriseChangeMdl";
	public static final String COMMA_SEPERATOR = ",";

	private static final long serialVersionUID = 791155244070987003L;

	public ChangeCommon(String objId) throws Exception {
		super(objId);
	}

	public ChangeCommon() {
		super();
	}

	public ChangeCommon(BusinessObject bo) {
		super(bo);
	}
	
	// ---------- Common Object/Rel Select
    protected StringList getBasicObjectSelects(Context context) {
    	
    	// Default object selects used when a caller passes a null or empty select list: type,
    	// name, revision, id and physical id.
    	StringList objectSelect = new StringList(SELECT_TYPE);
        objectSelect.addElement(SELECT_NAME);
        objectSelect.addElement(SELECT_REVISION);
        objectSelect.addElement(SELECT_ID);
        objectSelect.addElement(SELECT_PHYSICAL_ID);
        
        return objectSelect;
        
    } //getBasicObjectSelects()
    
    protected StringList getBasicRelSelects(Context context) {
    	
        // Default relationship selects used when a caller passes none: connection name, id and
        // physical id.
        StringList relSelect = new StringList("name[connection]");
        relSelect.addElement("id[connection]");
        relSelect.addElement(SELECT_RELPHYSICAL_ID);
        
        return relSelect;
        
    } //getBasicRelSelects()
	
    // ---------- Internal Utilities
    
	public static boolean isNullOrEmpty(String str) {
		// Treats the literal text "null", in any case, as empty as well, since selects and request
		// parameters can carry it as a string.
		return ((str == null) || "".equals(str) || "null".equalsIgnoreCase(str));
	} //isNullOrEmpty()
	
	// ---------- CA

	public Map<String, String> addChangeActions(Context context, String[] rgsCAIds) throws FrameworkException {

        Map<String, String> mapRelIds = new HashMap<String, String>();
		try {
	        // A null or empty id array connects nothing and returns an empty map instead of
	        // failing.
	        if (null != rgsCAIds && rgsCAIds.length >= 1) {
	            RelationshipType relType = new RelationshipType(PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction"));
	            mapRelIds = addRelatedObjects(context, relType, true, rgsCAIds);
	        } //if(CA API is not empty)
		} catch (Exception e) {
			// The localized alert is looked up before the cause is known, so it is loaded even
			// when a different error is rethrown.
			String errorMessage = EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource", new Locale(context.getSession().getLanguage()), "EnterpriseChangeMdl.Alert.NoToconnectAccessToCA");

			// Only a "No toconnect access" failure is turned into the friendly alert; anything
			// else is wrapped unchanged. A cause with a null message makes this line throw a
			// NullPointerException.
			if(e.getMessage().contains("No toconnect access")) {
				throw new FrameworkException(errorMessage);
			}  else {
				throw new FrameworkException(e);
			}
		} //catch: Exception
		
        return mapRelIds;
        
    } //addChangeActions()

	// ---------- Delete

	public void delete(Context context, String[] objectIds) throws FrameworkException {
		
		try {
			
			// All ids are passed in one call; any failure is wrapped as a FrameworkException.
			DomainObject.deleteObjects(context, objectIds);
			
		} catch (Exception e) {
			
			throw new FrameworkException(e);
			
		} //catch(Exception)
		
	} //delete()

	// ---------- Notify
	
    /**
     * This method is used to send notification to users. 
     * It automatically determines To list users and sends out notification.
     * 
     * @param context Matrix context
     * @param subjectKey String that holds the Subject key from ECMPropertyFile
     * @param messageKey String that holds the message key from ECMPropertyFile
     * @param propFileName Property File name where the message and subject keys are holding the values
     * @return void
     * @throws FrameworkException
     */	
	public void notify(Context context, String subjectKey, String messageKey, String propFileName) throws FrameworkException {
		
		try {
			
			String objectId = getId(context);
			// The recipients are computed from this object's owner, originator, coordinator,
			// routes and assignees; see getToListForChangeProcess.
			StringList toList = getToListForChangeProcess(context);

			HashMap notificationMap = new HashMap();
			notificationMap.put("objectId", objectId);
			notificationMap.put("toList", toList);
			notificationMap.put("ccList", new StringList());
			notificationMap.put("subjectKey", subjectKey);
			notificationMap.put("messageKey", messageKey);
			notificationMap.put("objectIdList", new StringList());
			notificationMap.put("basePropFileName", propFileName);

			notificationMap.put("toSelectList", new StringList());
			notificationMap.put("ccSelectList", new StringList());
			// Keys with no value are still put explicitly, so the notification map always holds
			// the full set of keys.
			notificationMap.put("filter", null);
			notificationMap.put("urlSuffix", null);
			notificationMap.put("fromAgent", null);
			notificationMap.put("messageJPOMethod", null);
			notificationMap.put("filterJPOMethod", null);

			// The JPO receives the map packed as arguments, so every value must be serializable.
			JPO.invoke(context, "emxNotificationUtil", null, "createNotificationFromMap", JPO.packArgs(notificationMap));
				
		}catch(Exception e) {
			// The cause is dropped here; callers get a FrameworkException with no message or
			// wrapped exception.
			throw new FrameworkException();
		} //catch(Exception)

	} //notify()

    /**
     * This method is used to send notification to users. 
     * It sends the notifications to input To List only.
     * 
     * @param context Matrix context
     * @param toList StringList that holds the To list users to whom  notification need to be sent
     * @param subjectKey String that holds the Subject key from ECMPropertyFile
     * @param messageKey String that holds the message key from ECMPropertyFile
     * @param objIdList StringList that holds the object ids which are to be put as thumbnails
     * @param propFileName Property File name where the message and subject keys are holding the values
     * @return void
     * @throws FrameworkException
     */
	public void notify(Context context, StringList toList, String subjectKey, String messageKey, StringList objIdList, String propFileName) throws FrameworkException {

		try {

			String objectId = getId(context);

			HashMap notificationMap = new HashMap();
			notificationMap.put("objectId", objectId);
			notificationMap.put("toList", toList);
			notificationMap.put("ccList", new StringList());
			notificationMap.put("subjectKey", subjectKey);
			notificationMap.put("messageKey", messageKey);
			notificationMap.put("objectIdList", objIdList);
			notificationMap.put("basePropFileName", propFileName);
			notificationMap.put("toSelectList", new StringList());
			notificationMap.put("ccSelectList", new StringList());
			notificationMap.put("filter", null);
			notificationMap.put("urlSuffix", null);
			notificationMap.put("fromAgent", null);
			notificationMap.put("messageJPOMethod", null);
			notificationMap.put("filterJPOMethod", null);

			JPO.invoke(context, "emxNotificationUtil", null, "createNotificationFromMap", JPO.packArgs(notificationMap));

		}catch(Exception e) {
			// As in the other overload, the original exception is not kept.
			throw new FrameworkException();
		} //catch(Exception)

	} //notify()

	/**
	 * Persons are fetched from Owner, Originator, Change Coordinator, route template members,
	 * distribution list and route members (CO, CR) and CA Technical/Senior Assignees.
	 * 
	 * @param context - The user context
	 * @return objectList - StringList without any duplicates
	 * @throws FrameworkException
	 */
	public StringList getToListForChangeProcess(Context context) throws FrameworkException {

		//Rel
		String relCoordinator = PropertyUtil.getSchemaProperty(context, "relationship_ChangeCoordinator");
		//Type
		String typeCO = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
		String typeCR = PropertyUtil.getSchemaProperty(context, "type_ChangeRequest");
		String typeCA = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
		String relTAsgn = PropertyUtil.getSchemaProperty(context, "relationship_TechnicalAssignee");
		String relSrAsgn = PropertyUtil.getSchemaProperty(context, "relationship_SeniorTechnicalAssignee");

		String fromDistListSelect = null;
		String fromRouteMemberSelect = null;
		String fromCoordinatorSelect = null;
		StringList fromREVRouteMemberSelect = null;
		StringList fromAPPRouteMemberSelect = null;
		String fromAsgnSelect = null;
		String fromSrAsgnSelect = null;
		String objectType = null;
		String owner = null;
		String originator = null;
		String strTAsgn = null;
		String strSrAsgn = null;
		String coordinatorPerson = null;
		MapList relatedDistListMapList = null;
		StringList tempStrList = new StringList();
		StringList objectList = new StringList();
		Set<String> mergedSet = new HashSet<String>();


		try{
			/*
			 * From list select
			 */
			//Co-ordinator
			fromCoordinatorSelect = "from[" + relCoordinator + "].to.name";
			
			// The initial capacity of 2 is only a hint; four selects are added.
			StringList toList = new StringList(2);
			toList.addElement(SELECT_OWNER);
			toList.addElement(SELECT_ORIGINATOR);
			toList.addElement(DomainObject.SELECT_TYPE);
			toList.addElement(fromCoordinatorSelect);
	

			// The returned id is not used; the call only forces the object id to be resolved
			// before getInfo.
			getId(context);

			// A single read fetches owner, originator, type and coordinator name.
			Map tempMap = getInfo(context, toList);
			
			owner = (String)tempMap.get(SELECT_OWNER);
			originator = (String)tempMap.get(SELECT_ORIGINATOR);
			objectType = (String)tempMap.get(DomainObject.SELECT_TYPE);
			coordinatorPerson = (String)tempMap.get(fromCoordinatorSelect);

            //Add Originator and Owner to From list
            if(! isNullOrEmpty(originator)){
                mergedSet.add(originator);
            }
            // Owner is added only when it differs from the originator; a null owner makes this
            // line throw. The set removes duplicates anyway.
            if(! owner.equals(originator)){
                mergedSet.add(owner);
            }
			//Add Coordinator to To list
			if(!isNullOrEmpty(coordinatorPerson)){
				mergedSet.add(coordinatorPerson);
			}

			//Current "Review" route members

			fromREVRouteMemberSelect = getRouteTemplateMembersBasedOnPurpose(context, "Review");
			// Route template members are gathered for every object type; only distribution lists
			// and route nodes are limited to CO and CR.
			if (fromREVRouteMemberSelect != null && fromREVRouteMemberSelect.size() > 0 && !fromREVRouteMemberSelect.isEmpty()) {
				mergedSet.addAll(fromREVRouteMemberSelect);
			}

			//Current "Approval" route members

			fromAPPRouteMemberSelect = getRouteTemplateMembersBasedOnPurpose(context, "Approval");
			if (fromAPPRouteMemberSelect != null && fromAPPRouteMemberSelect.size() > 0 && !fromAPPRouteMemberSelect.isEmpty()) {
				mergedSet.addAll(fromAPPRouteMemberSelect);
			}
			
			StringList distListSelects = new StringList(2);
			
			
			//Add "Distribution List" members
			if(typeCO.equalsIgnoreCase(objectType) || typeCR.equalsIgnoreCase(objectType)) {
				fromDistListSelect = "from["+ RELATIONSHIP_LIST_MEMBER +"].to.name";
				fromRouteMemberSelect = "from["+ RELATIONSHIP_ROUTE_NODE +"].to[" + TYPE_PERSON + "].name";
				
				distListSelects.addElement(fromDistListSelect);
				distListSelects.addElement(fromRouteMemberSelect);

				String relPatterns = RELATIONSHIP_EC_DISTRIBUTION_LIST + "," + RELATIONSHIP_OBJECT_ROUTE;
				// One level of related objects in the from direction over both relationships; each
				// row carries the selects for whichever relationship matched.
				relatedDistListMapList = getRelatedObjects(context, relPatterns, "*", distListSelects, null, false, true, (short)1, null, null, 0);

				tempStrList = getStringListFromMapList(relatedDistListMapList, fromDistListSelect); //dist list members
				if(tempStrList != null && tempStrList.size() > 0 && !tempStrList.isEmpty()){
					mergedSet.addAll(tempStrList);
				} //if

				// The key is the same select requested above, which adds a Person type filter.
				tempStrList = getStringListFromMapList(relatedDistListMapList, fromRouteMemberSelect); //route members
				if(tempStrList != null && tempStrList.size() > 0 && !tempStrList.isEmpty()){
					mergedSet.addAll(tempStrList);
				} //if

			} //if

			//CA's Technical and Senior Assignee.
			fromAsgnSelect = "from[" + relTAsgn + "].to.name";
			fromSrAsgnSelect = "from[" + relSrAsgn + "].to.name";

			// Technical and Senior assignees are read only when this object is a Change Action.
			if(typeCA.equalsIgnoreCase(objectType)) {
								
				toList = new StringList(fromAsgnSelect);
				toList.addElement(fromSrAsgnSelect);
				
				tempMap = getInfo(context, toList);
				
				// Only the single value is cast to String; if several assignees were returned as a
				// list this cast would fail.
				strTAsgn = (String)tempMap.get(fromAsgnSelect);
				strSrAsgn = (String)tempMap.get(fromSrAsgnSelect);
				
				if(!isNullOrEmpty(strTAsgn)){
					mergedSet.add(strTAsgn);
				} //if

				if(!isNullOrEmpty(strSrAsgn)){
					mergedSet.add(strSrAsgn);
				} //if
				
			} //if

			// Taken from a HashSet, so the order of recipients is not defined.
			objectList.addAll(mergedSet);

		} catch (Exception e) {
			throw new FrameworkException(e);
		} //catch(Exception)
		
		return objectList;
		
	} //getToListForChangeProcess()


	/*
	 * To fetch the person members of the route templates with the given base purpose connected to this object.
	 * @param routeTemplatePurpose - Route base purpose
	 * @return StringList of person names
	 */
	public StringList getRouteTemplateMembersBasedOnPurpose(Context context, String routeTemplatePurpose) throws Exception {

		// Builds a select such as from[Object Route|to.type=='Route Template' && attribute[Route
		// Base Purpose]==Review].to.from[Route Node|to.type==Person].to.name. The purpose value is
		// inserted without quotes.
		StringBuilder sb = new StringBuilder("from[");
		sb.append(RELATIONSHIP_OBJECT_ROUTE);
		sb.append("|to.type=='");
		sb.append(TYPE_ROUTE_TEMPLATE);
		sb.append("' && attribute[");
		sb.append(ATTRIBUTE_ROUTE_BASE_PURPOSE);
		sb.append("]==");
		sb.append(routeTemplatePurpose);
		sb.append("].to.");
		sb.append("from[");
		sb.append(RELATIONSHIP_ROUTE_NODE);
		sb.append("|to.type==");
		sb.append(TYPE_PERSON);
		sb.append("].to.name");
		
		String routeSelect = sb.toString();
		
		String oid = getId(context);		
		// The dump output separates multiple values with commas.
		String fetchedRTMembers = MqlUtil.mqlCommand(context,
				"print bus $1 select $2 dump", new String[]{oid,routeSelect});
		
		// An empty result may still give a list with one empty entry; callers add it to the
		// recipient set as is.
		StringList returnSLforRTMembers = FrameworkUtil.split(fetchedRTMembers, ",");

		return returnSLforRTMembers;
		
		} //getRouteTemplateMembersBasedOnPurpose()


	/*
	 * Common Method: Used to extract data from MapList to String list
	 * @param meMapList - Map list from where data need to be extracted
	 * @param strKey    - Key value
	 * @return - StringList of the values found for the key
	 */
	public StringList getStringListFromMapList(MapList meMapList, String strKey){

		StringList strListTemp = null;

		// A null map list throws here; callers are expected to pass the result of
		// getRelatedObjects.
		int mapListSize = meMapList.size();
		strListTemp = new StringList(mapListSize);

		for (int i = 0; i < mapListSize; i++) {
			Map objectMap = (Map) meMapList.get(i);
			List mapValueList = (List) getListValue(objectMap, strKey);

			// A key missing from a row adds nothing, because getListValue returns an empty list
			// for it.
			strListTemp.addAll(mapValueList);

		} //for

		return strListTemp;

	} //getStringListFromMapList()


	/**
	 * Common Method: used to extract map values and return it as a list
	 * 
	 * @param map -  Object map
	 * @param key - Key value for the map
	 * @return
	 */
	public static StringList getListValue(Map map, String key) {
		Object value = map.get(key);
		// Selects return a String for a single value and a StringList for several; both are
		// normalized to a StringList.
		if (value == null) {
			return new StringList(0);
		} else if (value instanceof String) {
			return new StringList((String)value);

		} else {
			// Any other value type causes a ClassCastException.
			return (StringList)value;
		}
	} //getListValue();

	public static String getHistory(Context context, String isObjectId, String historyCmd) throws Exception {
	
		// The history select is passed as a bind argument, not pasted into the command text.
		String strHistoryCmd = "print bus $1 select $2 dump";
		
		String history = MqlUtil.mqlCommand(context, strHistoryCmd, new String[] {isObjectId, historyCmd});

		return history;
	
	} //getHistory()
	
} //ChangeCommon
