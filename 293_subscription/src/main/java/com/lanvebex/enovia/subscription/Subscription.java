/*
 * Lists, creates and removes event subscriptions on business objects for the logged-in user, and
 * pushes subscriptions to other people. It works on Datacollection payloads whose data elements
 * carry comma-joined event types and event ids. A static initializer resolves schema names and the
 * license product string once, in an anonymous context, and every public method checks that
 * license first. Each method that reads events asks SubscriptionUtil for the object's subscribable
 * events and drops those whose "3DNotificationSupported" setting is present and not "true".
 * getObjectSubscriptions writes parallel lists of event types, labels and event ids or "EMPTY",
 * and updateSubscriptionEvents and deleteSubscriptionEvents read those lists back by index.
 */
package com.lanvebex.enovia.subscription;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.calnera.apps.common.util.SubscriptionUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * All members are static. The schema-name fields are filled by init and shared by every call, so
 * the query patterns and license check below use whatever values the static block managed to set.
 */
public class Subscription implements SubscriptionConstants, ServiceConstants {

	/**
	 * License product string read from the service definition; checkSubscriptionLicense reserves
	 * against it.
	 */
	private static String ENOPBSB_TP;
	
	/**
	 * Used together with RELATIONSHIP_PUBLISH and RELATIONSHIP_PUBLISH_SUBSCRIBE as the
	 * relationship pattern when getUserSubscriptions expands from the person.
	 */
	protected static String RELATIONSHIP_SUBSCRIBED_PERSON;

	protected static String RELATIONSHIP_PUSHED_SUBSCRIPTION;

    protected static String RELATIONSHIP_PUBLISH;

    protected static String RELATIONSHIP_PUBLISH_SUBSCRIBE;

    protected static String TYPE_EVENT;

    protected static String TYPE_PERSON;

    protected static String TYPE_PUBLISHSUBSCRIBE;

    protected static String ATTRIBUTE_EVENT_TYPE;
    
    /**
     * Relationship that viewSubscriptions follows from a group to its members.
     */
    protected static String RELATIONSHIP_GROUP_MEMBER;

	static {
		// Wraps init as a callable so the schema lookups run inside an anonymous context while the
		// class loads, without needing a caller's context.
		ContextUtil.Callable initialize = new ContextUtil.Callable() {
			@Override
			public Object call(Context context)	throws FoundationException {	
				init(context);
				return null;
			}
		};

		// Any exception is swallowed, so class loading still succeeds and fields that were not
		// assigned stay null.
		try {
			ContextUtil.runInAnonymousContext(initialize);		
		}
		catch (Exception ignore) { }		
    }	
	
	/**
	 * Called at the start of every public method. Any FoundationException from the reservation
	 * propagates before any subscription work is done.
	 */
	protected static void checkSubscriptionLicense(Context context) throws FoundationException {
		LicenseUtil.checkLicenseReserved(context, ENOPBSB_TP);
	}	
	
	/**
	 * Resolves symbolic schema names into the static fields. Whichever call throws a
	 * FoundationException ends the sequence, and the fields after it stay null; ENOPBSB_TP and
	 * RELATIONSHIP_GROUP_MEMBER are assigned last.
	 */
	private static void init(Context context) {
		try {
			Service service = ServiceDefinition.getServiceDefinition(context, "bps.subscriptions");
	        RELATIONSHIP_SUBSCRIBED_PERSON = PropertyUtil.getSchemaName(context, "relationship_SubscribedPerson");
	        RELATIONSHIP_PUSHED_SUBSCRIPTION = PropertyUtil.getSchemaName(context, "relationship_SubscribedPerson");
	        RELATIONSHIP_PUBLISH = PropertyUtil.getSchemaName(context, "relationship_Publish");
	        RELATIONSHIP_PUBLISH_SUBSCRIBE = PropertyUtil.getSchemaName(context, "relationship_PublishSubscribe");

	        TYPE_PERSON = PropertyUtil.getSchemaName(context, "type_Person");
	        TYPE_EVENT = PropertyUtil.getSchemaName(context, "type_Event");
	        TYPE_PUBLISHSUBSCRIBE = PropertyUtil.getSchemaName(context, "type_PublishSubscribe");

	        ATTRIBUTE_EVENT_TYPE = PropertyUtil.getSchemaName(context, "attribute_EventType");
	        
			// The license products come from the bps.subscriptions service definition loaded at
			// the top of this method.
			ENOPBSB_TP = service.getLicense().getProducts();
			RELATIONSHIP_GROUP_MEMBER = PropertyUtil.getSchemaName(context, "relationship_GroupMember");
		} catch (FoundationException ignore) {	}		 	
	}	
	
	/**
	 * Returns the objects related to the current person, each annotated with the event types the
	 * user is subscribed to and their localized names. It expands from the person through three
	 * relationships in both directions, restricted to notification-supported types. It then keeps
	 * an object's event only if the event type allows 3D notification and the event id appears
	 * among the person's own event ids.
	 */
	public static Datacollection getUserSubscriptions(Context context, List<Selectable> selectables) throws FoundationException {
		checkSubscriptionLicense(context);
		ExpandData expandData = new ExpandData();
		expandData.setRelationshipPattern(RELATIONSHIP_SUBSCRIBED_PERSON + "," + RELATIONSHIP_PUBLISH + "," + RELATIONSHIP_PUBLISH_SUBSCRIBE);
		expandData.setGetTo(true);
		expandData.setRecurseToLevel(new BigDecimal(-2));
		expandData.setGetFrom(true);
		expandData.setPreserveLevel(false);
		String objectWhereClause = "";
		/* get all business types that support notification */
		String refinedNotificationSupportedTypes = SubscriptionUtil.get3DNoticationSupportedTypes(context);
		String[] notificationSupportedTypes = refinedNotificationSupportedTypes.split(",");
		// Builds an OR of type.kindof tests. For "Part,Document" the result is "type.kindof[Part]
		// || type.kindof[Document] "; the doubled space comes from the "] " and " || " pieces.
		StringBuffer objectWhereBuffer = new StringBuffer();
		for (int i = 0; i < notificationSupportedTypes.length; i++) {
			objectWhereBuffer.append("type.kindof[");
			objectWhereBuffer.append(notificationSupportedTypes[i]);
			objectWhereBuffer.append("] ");
			if (i < notificationSupportedTypes.length -1) {
				objectWhereBuffer.append(" || ");
			}
		}
		objectWhereClause = objectWhereBuffer.toString();
		expandData.setObjectWhere(objectWhereClause);
		// The expand starts from the logged-in user's person object, which is printed again below
		// for its own event ids.
		Dataobject personObject = com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getPersonObject(context);
        Datacollection objDataCollection = ObjectUtil.expand(context, personObject, expandData, selectables);
        List<Selectable> personSelectables = new ArrayList<Selectable>();
        personSelectables.add(SubscriptionConstants.SELECT_PERSON_EVENT_ATTRIBUTE_EVENT_TYPE);
        personSelectables.add(SubscriptionConstants.SELECT_PERSON_EVENT_ID);
        personSelectables.add(SubscriptionConstants.SELECT_PERSON_EVENT_NAME);
        // Loads the person's event ids into personObject. personEventIds is the comma-joined
        // string used for the subscription test in the loop.
        ObjectUtil.print(context, personObject, null, personSelectables, true);
        String personEventIds = DataelementMapAdapter.getDataelementValue(personObject, SubscriptionConstants.SELECT_PERSON_EVENT_ID.getName());
        
        List<Selectable> objSelectables = new ArrayList<Selectable>();
        objSelectables.add(SubscriptionConstants.SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE);
        objSelectables.add(SubscriptionConstants.SELECT_OBJ_EVENT_ID);
        objSelectables.add(ServiceConstants.SELECTABLE_REVISION);
        // Adds each object's event types and event ids as comma-joined values, which the loop
        // splits into parallel arrays.
        ObjectUtil.print(context, objDataCollection, null, objSelectables, true);
        Iterator<Dataobject> iterator = objDataCollection.getDataobjects().iterator();
        while (iterator.hasNext()) {
            Dataobject currentObject = iterator.next();
            String generalUserEventIds = DataelementMapAdapter.getDataelementValue(currentObject, SubscriptionConstants.SELECT_OBJ_EVENT_ID.getName());
            String generalUserEventTypes = DataelementMapAdapter.getDataelementValue(currentObject, 
					SubscriptionConstants.SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName());
            String refinedEventTypes = "";
            /* get only event types that support 3D Notification */
        	try {
				MapList filteredMapList = new MapList();
				// Collects the "Event Type" setting of each kept event into refinedEventTypes,
				// joined with "@". A missing 3DNotificationSupported key keeps the event, "true"
				// keeps it, and any other value such as "false" drops it.
				MapList javaSubscribableEventsList = SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication(context, 
						DataelementMapAdapter.getDataelementValue(currentObject, "id"), 
						DataelementMapAdapter.getDataelementValue(currentObject, "type"), new HashMap<>());
				for (int i = 0; i < javaSubscribableEventsList.size(); i++) {
					Map eventObject = (Map) javaSubscribableEventsList.get(i);
					Map settingsMap = (Map) eventObject.get("settings");
					boolean supports3DNotification = true;
					if (settingsMap.containsKey("3DNotificationSupported")) {
						if (settingsMap.containsKey("3DNotificationSupported") 
								&& ((String) settingsMap.get("3DNotificationSupported")).equals("true")) {

						} else {
							supports3DNotification = false;
						}
					}
					if (supports3DNotification) {
						if (!refinedEventTypes.isEmpty()) {
							refinedEventTypes += "@";
						}
						refinedEventTypes += (String) settingsMap.get("Event Type");
					}
				}
			} catch (FrameworkException e) {
				throw new FoundationException(e);
			}
            // An empty refinedEventTypes splits into one empty string, so no non-empty event type
            // can match it.
            String[] generalEventTypesArray = refinedEventTypes.split("@");
            // Ids and types are split as parallel arrays. The types list needs at least as many
            // entries as the ids list, or indexing the types array below throws.
            String[] generalUserEventIdsArray = generalUserEventIds.split(",");
            String[] generalUserEventTypesArray = generalUserEventTypes.split(",");
            List<String> subscribedIds = new ArrayList<String>();
            List<String> subscribedNames = new ArrayList<String>();
            for (int i = 0; i < generalUserEventIdsArray.length; i++) {
                final String currentEventId = generalUserEventIdsArray[i];
                final String currentEventType = generalUserEventTypesArray[i];
                boolean continueWithSubscriptionsLoadLoop = false;
                // Keeps the event only if its type, compared case-insensitively, is one of the
                // 3D-notification event types for this object.
                for (int j = 0; j < generalEventTypesArray.length; j++) {
                	if (generalEventTypesArray[j].equalsIgnoreCase(currentEventType)) {
                		continueWithSubscriptionsLoadLoop = true;
                		break;
                	}
                }               
                if (continueWithSubscriptionsLoadLoop) {
                    // Spaces become underscores in the resource key; for example, "New Revision"
                    // gives "emxComponents.Event.New_Revision".
                    String i18nKey = "emxComponents.Event." + currentEventType.replace(" ", "_");
                    String i18nName = EnoviaResourceBundle.getProperty(context, "emxComponentsStringResource", context.getLocale(), i18nKey);
	                // Checks whether the event id occurs anywhere in the person's comma-joined
	                // event-id string.
	                if (personEventIds.contains(currentEventId)) {
	                    // The event type, not its id, is recorded as subscribed, and the localized
	                    // name is stored at the same index.
	                    subscribedIds.add(currentEventType);
	                    subscribedNames.add(i18nName);
	                }
                }
            }
            DataelementMapAdapter.setDataelementValues(currentObject, SubscriptionConstants.SELECT_OBJ_EVENT_SUBSCRIBED.getName(), subscribedIds);
            DataelementMapAdapter.setDataelementValues(currentObject, SubscriptionConstants.SELECT_OBJ_EVENT_SUBSCRIBED_NLS.getName(), subscribedNames);
            // The raw event id and type elements are removed, so the caller sees only the two
            // subscribed lists.
            DataelementMapAdapter.removeDataelement(currentObject, SubscriptionConstants.SELECT_OBJ_EVENT_ID.getName());
            DataelementMapAdapter.removeDataelement(currentObject, SubscriptionConstants.SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName());
        }
        return objDataCollection;
	}	
	
	/**
	 * Annotates each object with its 3D-notification events: their types, their labels and, for
	 * each event, the subscribed event id or "EMPTY". With setIds, the id list replaces
	 * SELECT_OBJ_EVENT_ID; otherwise that element is removed. With setNls, the subscribed event
	 * types are written under SELECT_OBJ_EVENT_SUBSCRIBED. The collection is changed in place and
	 * also returned.
	 */
	public static Datacollection getObjectSubscriptions(Context context, List<Selectable> selectables, 
			Datacollection objDataCollection, boolean setIds, boolean setNls) throws FoundationException {
		checkSubscriptionLicense(context);
		// The caller's selectables list is extended in place, so it still holds these two entries
		// after the call.
		selectables.add(SubscriptionConstants.SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE);
		selectables.add(SubscriptionConstants.SELECT_OBJ_EVENT_ID);
		ObjectUtil.print(context, objDataCollection, null, selectables, true);
		String language = context.getLocale().getLanguage();
		HashMap<String, String> languageMap = new HashMap<String, String>();
		// The user's language is passed to every SubscriptionUtil lookup below under the
		// "languageStr" key.
		languageMap.put("languageStr", language);
		Dataobject currentUserObject = com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getPersonObject(context);
        List<Selectable> personSelectables = new ArrayList<Selectable>();
        personSelectables.add(SubscriptionConstants.SELECT_PERSON_EVENT_ID);
        ObjectUtil.print(context, currentUserObject, null, personSelectables, true);
        String personEventIds = DataelementMapAdapter.getDataelementValue(currentUserObject, SubscriptionConstants.SELECT_PERSON_EVENT_ID.getName());
        
		Iterator<Dataobject> iterator = objDataCollection.getDataobjects().iterator();
		while (iterator.hasNext()) {
			Dataobject dataObject = iterator.next();
			String subscribableEvents = DataelementMapAdapter.getDataelementValue(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName());
			String eventTypesAttElementStr = DataelementMapAdapter.getDataelementValue(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_ID.getName());
	        String strObjectId = dataObject.getId();
	        String strObjType = dataObject.getType();
			List<String> subscribableEventNames = new ArrayList<String>();
			List<String> subscribableEventLabels = new ArrayList<String>();
			List<String> subscribedEventOids = new ArrayList<String>();
			List<String> subscribedEvents = new ArrayList<String>();
			// Event ids and event types from the print are parallel comma lists, so index j of one
			// pairs with index j of the other.
			String[] eventTypesAttElementStrArray = eventTypesAttElementStr.split(",");
			String[] subscribableEventsArray = subscribableEvents.split(",");
			try {
				MapList subscribableEventMaps = new MapList();
				MapList filteredMapList = new MapList();
				MapList javaSubscribableEventsList = SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication(context, strObjectId, strObjType, languageMap);
				// First pass: an event is dropped only when its settings hold
				// 3DNotificationSupported with a value other than "true".
				for (int i = 0; i < javaSubscribableEventsList.size(); i++) {
					Map eventObject = (Map) javaSubscribableEventsList.get(i);
					Map settingsMap = (Map) eventObject.get("settings");
					boolean has3DNotificationSupported = settingsMap.containsKey("3DNotificationSupported");
					boolean supports3DNotification = true;
					if (has3DNotificationSupported) {
						if (!settingsMap.containsKey("3DNotificationSupported") 
								|| !((String) settingsMap.get("3DNotificationSupported")).equals("true")) {
							supports3DNotification = false;
						}
					}
					if (supports3DNotification) {
						filteredMapList.add(eventObject);
					}
				}
				// Adds exactly one entry to subscribedEventOids for each kept event, so it stays
				// index-aligned with subscribableEventNames and subscribableEventLabels.
				// updateSubscriptionEvents and deleteSubscriptionEvents rely on this alignment.
				for (int i = 0; i < filteredMapList.size(); i++) {
					Map eventObject = (Map) filteredMapList.get(i);
					Map settingsMap = (Map) eventObject.get("settings");
					String eventTypeProperty = (String) settingsMap.get("Event Type");
					String eventLabel = (String) eventObject.get("label");
					boolean isSubscribed = false;
					// Looks for an event id whose type equals this event's type and that occurs in
					// the person's event ids; the first match wins.
					for (int j = 0; j < eventTypesAttElementStrArray.length; j++) {
						if (eventTypeProperty.equals(subscribableEventsArray[j])) {
							if (personEventIds.contains(eventTypesAttElementStrArray[j])) {
								subscribedEventOids.add(eventTypesAttElementStrArray[j]);
								subscribedEvents.add(subscribableEventsArray[j]);
								isSubscribed = true;
								break;
							}
						}
					}
					if (!isSubscribed) {
						// "EMPTY" holds the position of an unsubscribed event. For example, kept
						// events A, B and C with only C subscribed give the ids "EMPTY", "EMPTY",
						// idC.
						subscribedEventOids.add("EMPTY");
					}
					subscribableEventNames.add(eventTypeProperty);
					subscribableEventLabels.add(eventLabel);
				}
			} catch (FrameworkException e) {
				throw new FoundationException(e);
			}

			// These replace the raw comma values printed earlier with the filtered event types and
			// their labels.
			DataelementMapAdapter.setDataelementValues(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName(), subscribableEventNames);
			DataelementMapAdapter.setDataelementValues(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE_NLS.getName(), subscribableEventLabels);
			if (setIds) {
				DataelementMapAdapter.setDataelementValues(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_ID.getName(), subscribedEventOids);
			} else {
				DataelementMapAdapter.removeDataelement(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_ID.getName());
			}
			// When setNls is false, any existing SELECT_OBJ_EVENT_SUBSCRIBED element is left
			// unchanged.
			if (setNls) {
				DataelementMapAdapter.setDataelementValues(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_SUBSCRIBED.getName(), subscribedEvents);
			}
		}
		return objDataCollection;
	}	
	
	/**
	 * Subscribes the current user to every 3D-notification event on each object. Objects are
	 * grouped by type, so subscribable events are computed once per type from the first object of
	 * that type. SubscriptionUtil.createSubscriptions is then called once per type with the
	 * comma-joined ids.
	 */
	public static void subscribeAllEvents(Context context, Datacollection objDataCollection) throws FoundationException {
		checkSubscriptionLicense(context);
		MapList subscribableEventMaps = new MapList();
		Iterator<Dataobject> iterator = objDataCollection.getDataobjects().iterator();
		Map<String, String[]> subscribableEventMap = new HashMap<String, String[]>();
		Map<String, String> typeIDS = new HashMap<String, String>();
		while (iterator.hasNext()) {
			Dataobject dataObject = iterator.next();
	        String strObjType = dataObject.getType();
	        String strObjectId = dataObject.getId();
			// The type counts as missing when it is null, empty, blank or the text "null"; in that
			// case it is read from the database by id.
			if (null == strObjType || "".equals(strObjType) || strObjType.trim().length() == 0 || "null".equalsIgnoreCase(strObjType)) {
				List<Selectable> selectables = new ArrayList<Selectable>();
				selectables.add(SELECTABLE_TYPE);
				Dataobject tempObject = new Dataobject();		
				tempObject = ObjectUtil.print(context, dataObject.getId(), null, selectables);
				strObjType = tempObject.getType();
			}
			// For example, objects o1 and o3 of type Part and o2 of type Document give typeIDS
			// {Part: "o1,o3", Document: "o2"}.
			String typeIds = typeIDS.get(strObjType);		
			if (null == typeIds || "".equals(typeIds)) {
				typeIds = strObjectId;
			} else {
				typeIds = typeIds + "," + strObjectId;
			}
			typeIDS.put(strObjType, typeIds);
			// Event lists are cached per type, so later objects of the same type reuse the list
			// computed for the first one.
			if (!subscribableEventMap.containsKey(strObjType)) {
				/* get subscribable events of this OID's type */
				try {
					MapList javaSubscribableEventsList = SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication(context, strObjectId, strObjType, new HashMap<>());
					String refinedEventTypes = "";
					for (int i = 0; i < javaSubscribableEventsList.size(); i++) {
						Map eventObject = (Map) javaSubscribableEventsList.get(i);
						Map settingsMap = (Map) eventObject.get("settings");
						boolean supports3DNotification = true;
						if (settingsMap.containsKey("3DNotificationSupported")) {
							if (settingsMap.containsKey("3DNotificationSupported") 
									&& ((String) settingsMap.get("3DNotificationSupported")).equals("true")) {

							} else {
								supports3DNotification = false;
							}
						}
						if (supports3DNotification) {
							if (!refinedEventTypes.isEmpty()) {
								refinedEventTypes += "@";
							}
							refinedEventTypes += (String) settingsMap.get("Event Type");
						}
					}
					String[] refineArray;
					// Splitting "" would give one empty event name, so an empty result becomes a
					// zero-length array instead.
					if ("".equals(refinedEventTypes)) {
						refineArray = new String[0];
					} else {
						refineArray = refinedEventTypes.split("@");
					}
					subscribableEventMap.put(strObjType, refineArray);
				} catch (FrameworkException e) {
					throw new FoundationException(e);
				}
			}
		}
		// Every key in typeIDS also has an entry in subscribableEventMap from the first loop.
		// HashMap iteration means types are processed in no fixed order.
		Iterator<Entry<String, String>> typeIterator = typeIDS.entrySet().iterator();
		while (typeIterator.hasNext()) {
			Entry<String, String> entry = typeIterator.next();
			String[] subscribableLinks = subscribableEventMap.get(entry.getKey());
			try {
				HashMap<String, String> languageMap = new HashMap<String, String>();
				// An empty language map is passed here, whereas updateSubscriptionEvents passes
				// the user's language under "languageStr".
				SubscriptionUtil.createSubscriptions(context, entry.getValue(), subscribableLinks, languageMap);
			} catch (FrameworkException e) {
				e.printStackTrace();
				throw new FoundationException(e);
			}
		}
	}	
	
	/**
	 * Applies an edited subscription state to each object. It reads the parallel
	 * SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE and SELECT_OBJ_EVENT_ID lists, in the form
	 * getObjectSubscriptions writes with setIds, plus the wanted types in
	 * SELECT_OBJ_EVENT_SUBSCRIBED. Wanted types are passed to createSubscriptions; every other
	 * type with a real event id has the current user's entry disconnected.
	 */
	public static void updateSubscriptionEvents(Context context, Datacollection objDataCollection) throws FoundationException {
		checkSubscriptionLicense(context);
		Iterator<Dataobject> eventDataobjects = objDataCollection.getDataobjects().iterator();
		while (eventDataobjects.hasNext()) {
			Dataobject dataObject = eventDataobjects.next();
			String sEventsValues = DataelementMapAdapter.getDataelementValue(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_SUBSCRIBED.getName());
			// Wanted types are matched by exact, case-sensitive element comparison.
			List<String> eventsValueList = Arrays.asList(sEventsValues.split(","));
			String sIds = DataelementMapAdapter.getDataelementValue(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_ID.getName());
			String sEvents = DataelementMapAdapter.getDataelementValue(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName());
			String[] sIdsSplit = sIds.split(",");
			String[] sEventsSplit = sEvents.split(",");
			StringBuffer newSubscribableBuffer = new StringBuffer();
			// For example, types "A,B,C", ids "idA,EMPTY,idC" and wanted "A": A is queued, B is
			// skipped because of "EMPTY", and C's persons are printed so the current user's entry
			// can be disconnected.
			for (int i = 0; i < sEventsSplit.length; i++) {
				final String sCurrentEvent = sEventsSplit[i];
				if (eventsValueList.contains(sCurrentEvent)) {
					newSubscribableBuffer.append(sCurrentEvent + ",");
				} else {
					String sCurrentId = sIdsSplit[i];
					// Blank ids and the "EMPTY" placeholder mean the user holds no subscription
					// for that event, so nothing is disconnected.
					if (null != sCurrentId && !"".equals(sCurrentId) && sCurrentId.trim().length() != 0 && 
							!"EMPTY".equalsIgnoreCase(sCurrentId)) {
						Dataobject tempEventObject = new Dataobject();
						tempEventObject.setId(sCurrentId);
						List<Selectable> eventPersonSelectables = new ArrayList<Selectable>();
						eventPersonSelectables.add(SubscriptionConstants.SELECT_EVENT_PERSON_ID);
						eventPersonSelectables.add(SubscriptionConstants.SELECT_EVENT_PERSON_NAME);
						tempEventObject = ObjectUtil.print(context, tempEventObject, null, eventPersonSelectables, true);	
						String eventPersonIds = DataelementMapAdapter.getDataelementValue(tempEventObject, SubscriptionConstants.SELECT_EVENT_PERSON_ID.getName());
						String eventPersonNames = DataelementMapAdapter.getDataelementValue(tempEventObject, SubscriptionConstants.SELECT_EVENT_PERSON_NAME.getName());
						String currentUser = context.getUser();
						// Person ids and names come back as parallel comma lists. The id at the
						// index of the matching user name is the one passed to disconnect.
						String[] eventPersonIdArray = eventPersonIds.split(",");
						String[] eventPersonNameArray = eventPersonNames.split(",");
						if (null != eventPersonNameArray && eventPersonNameArray.length > 0) {
							for (int j = 0; j < eventPersonNameArray.length; j++) {
								if (currentUser.equals(eventPersonNameArray[j])) {
									ObjectEditUtil.disconnect(context, eventPersonIdArray[j]);
								}
							}
						}
					}
				}
			}
            // No createSubscriptions call is made when none of the object's event types was
            // wanted.
            if (newSubscribableBuffer.length() > 0) {
                // split drops the trailing comma, so a buffer of "A," gives the single element
                // "A".
                String[] subscribables = newSubscribableBuffer.toString().split(",");
                try {
                	HashMap languageMap = new HashMap();
        			languageMap.put("languageStr", context.getLocale().getLanguage());
                    SubscriptionUtil.createSubscriptions(context, dataObject.getId(), subscribables,languageMap);
                } catch (FrameworkException e) {
					e.printStackTrace();
					throw new FoundationException(e);
                }
            }
		}
	}	
	
	/**
	 * Removes the current user's subscriptions for the event types listed in the object's
	 * SELECT_OBJ_EVENT_SUBSCRIBED element. It refreshes the object's event ids and types through
	 * getObjectSubscriptions, then disconnects each person entry on a matching event whose name
	 * equals the context user. Any FoundationException from that work is rethrown as a
	 * FoundationUserException carrying only the message.
	 */
	public static void deleteSubscriptionEvents(Context context, String strToField, 
			Dataobject dataObject) throws FoundationException {
		checkSubscriptionLicense(context);
		// This must be read before getObjectSubscriptions runs, because that call overwrites
		// SELECT_OBJ_EVENT_SUBSCRIBED on this same object when setNls is true.
		String sEventsValues = DataelementMapAdapter.getDataelementValue(dataObject, SubscriptionConstants.SELECT_OBJ_EVENT_SUBSCRIBED.getName());
		List<String> eventsValueList = Arrays.asList(sEventsValues.split(","));
		Datacollection datacollectionWithData = new Datacollection();
		// The single object is wrapped in a collection for getObjectSubscriptions, which changes
		// dataObject itself.
		datacollectionWithData.getDataobjects().add(dataObject);
		try {
		// setIds is true, so the id list holds one entry per kept event, aligned with the types
		// list read below.
		Datacollection outputDC = getObjectSubscriptions(context, new ArrayList<Selectable>(), 
				datacollectionWithData, true, true);
		Iterator<Dataobject> outputIterator = outputDC.getDataobjects().iterator();
		while (outputIterator.hasNext()) {
			Dataobject outputObject = outputIterator.next();
			String sIds = DataelementMapAdapter.getDataelementValue(outputObject, SubscriptionConstants.SELECT_OBJ_EVENT_ID.getName());
			String sTypes = DataelementMapAdapter.getDataelementValue(outputObject, SubscriptionConstants.SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName());
			String[] idsArray = sIds.split(",");
			String[] typesArray = sTypes.split(",");
			List<Selectable> eventPersonSelectables = new ArrayList<Selectable>();
			eventPersonSelectables.add(SubscriptionConstants.SELECT_EVENT_PERSON_ID);
			eventPersonSelectables.add(SubscriptionConstants.SELECT_EVENT_PERSON_NAME);
			
			/* iterate through all type - event ID combinations for this object */
			for (int i = 0; i < idsArray.length; i++) {
				final String currentId = idsArray[i];
				final String currentType = typesArray[i];
				// Only event types named in the requested list are processed.
				if (eventsValueList.contains(currentType)) {
					Dataobject tempEvent = new Dataobject();
					tempEvent.setId(currentId);
					
					/* print the event's person ID */
					tempEvent = ObjectUtil.print(context, tempEvent, null, eventPersonSelectables, true);	
					String eventPersonIds = DataelementMapAdapter.getDataelementValue(tempEvent, SubscriptionConstants.SELECT_EVENT_PERSON_ID.getName());
					
					String eventPersonNames = DataelementMapAdapter.getDataelementValue(tempEvent, SubscriptionConstants.SELECT_EVENT_PERSON_NAME.getName());
					String[] eventPersonIdArray = eventPersonIds.split(",");
					String[] eventPersonNameArray = eventPersonNames.split(",");

					/* disconnect this event for the current user */
					for (int j = 0; j < eventPersonNameArray.length; j++) {
						if (context.getUser().equals(eventPersonNameArray[j])) {
							ObjectEditUtil.disconnect(context, eventPersonIdArray[j]);
						}
					}
				}
			}
		}
		} catch (FoundationException e) {
			throw new FoundationUserException(e.getMessage());
		}
	}
	
	/**
	 * For each object, subscribes the logged-in user directly and pushes subscriptions to the
	 * other listed persons. Each data object must carry "personList", a comma-joined list of
	 * physical ids (entries containing "uuid" are converted first), and "eventsList", a
	 * comma-joined list of event types.
	 */
	public static void createPushSubscriptions (Context context, 
			Datacollection datacollection) throws FoundationException, FrameworkException {
		checkSubscriptionLicense(context);
		String locale = context.getLocale().getLanguage();
	    Dataobject loggedInUserDO = com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getPersonObject(context);       
		Iterator<Dataobject> objDataObjectIter = datacollection.getDataobjects().iterator();
		// If the physical id cannot be read, the error is printed and userPID stays null. No split
		// entry equals null, so every listed person then takes the push path.
		String userPID = null;
		try {
			userPID = FrameworkUtil.getPIDfromOID(context, loggedInUserDO.getId());
		} catch (FrameworkException e1) {
			e1.printStackTrace();
		}
		while (objDataObjectIter.hasNext()) {
			Dataobject objDataObject = objDataObjectIter.next();			
			String objectId = objDataObject.getId();
			String objectType = objDataObject.getType();

			DataelementMap objDataelementMap = objDataObject.getDataelements();
			String personList = (String)objDataelementMap.get("personList");
			String eventsList = (String)objDataelementMap.get("eventsList");
			
			// the logged-in user is subscribed directly, the others get push subscriptions
			String[] personListArr = personList.split(",");
			// The entries are copied into an ArrayList because the fixed-size list from
			// Arrays.asList would reject remove.
			List<String> personArrList = new ArrayList<String>(Arrays.asList(personListArr));
			String creatorId = "";
			if (personArrList.contains(userPID)) {
				creatorId = userPID;
				// remove drops only the first occurrence, so a duplicated user id stays in the
				// push list.
				personArrList.remove(userPID);
			}
			
			String[] personArrayList = personArrList.toArray(new String[0]);
			String[] personArrayOid = new String[personArrayList.length];	
			
			// Entries containing "uuid" are first turned into a physical id. Every entry is then
			// turned into an object id stored at the same index.
			for(int i=0; i<personArrayList.length; i++) {	
				if (personArrayList[i].contains("uuid")) {
					String Pid = FrameworkUtil.getPhysicalIdfromUUId(context, personArrayList[i]);
					personArrayOid[i] = FrameworkUtil.getOIDfromPIDifExist(context, Pid);
				} else {
					personArrayOid[i] = FrameworkUtil.getOIDfromPIDifExist(context, personArrayList[i]);
				}
			}
				
			// Runs only when the user's id was found in personList. The user then gets ordinary
			// subscriptions to every event in eventsList.
			if (creatorId != "" && !"".equals(creatorId) && creatorId != null) {
				String[] createSubsEvent = eventsList.toString().split(",");				
				try {
					HashMap<String, String> languageMap = new HashMap<String, String>();
					languageMap.put("languageStr", context.getLocale().getLanguage());
					SubscriptionUtil.createSubscriptions(context, objectId, createSubsEvent, languageMap);
				} catch (FrameworkException e) {
					e.printStackTrace();
					throw new FoundationException(e);
				}
			}
	
			try {
				// Called for every object, even when personArrayOid is empty, for example when
				// personList held only the user. The events are passed as the raw comma string.
				SubscriptionUtil.createPushSubscription(context, objectId, eventsList, personArrayOid, locale);
			} catch (FrameworkException e) {
				e.printStackTrace();
				throw new FoundationException(e);
			}  
		}	
	}
	
	
	/**
	 * Removes subscriptions according to which of the "objectId", "eventName" and
	 * "personOrGroupId" elements are non-empty. objectId alone removes every subscriber from every
	 * 3D-notification event. objectId with eventName removes every subscriber from that event. All
	 * three remove one subscriber from one event. Any other combination does nothing, and all
	 * three elements must be present because isEmpty is called on each.
	 */
	public static void unsubscribeUserAndGroup (Context context, Datacollection datacollection) throws FoundationException, FrameworkException {
		checkSubscriptionLicense(context);
		
		Map<String, String> languageMap = new HashMap<String, String>();
		
		Iterator<Dataobject> objDataObjectIter = datacollection.getDataobjects().iterator();
		while (objDataObjectIter.hasNext()) {
			Dataobject objDataObject = objDataObjectIter.next();			
			String objectId = objDataObject.getId();
			String objectType = objDataObject.getType();

			DataelementMap objDataelementMap = objDataObject.getDataelements();
			
			String objectId1 = (String)objDataelementMap.get("objectId");
			String eventName = (String)objDataelementMap.get("eventName");
			String personOrGroupId = (String)objDataelementMap.get("personOrGroupId");
				
			if (!objectId1.isEmpty() && eventName.isEmpty() && personOrGroupId.isEmpty()) {
				
				HashMap languageMap1 = new HashMap();
				languageMap1.put("languageStr", context.getLocale().getLanguage());
				
				MapList subscribableEventMaps = new MapList();
				MapList filteredMapList = new MapList();
				// Events are looked up for objectId1 from the elements, but with the type of the
				// data object itself.
				MapList javaSubscribableEventsList = SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication(context, objectId1, objectType, languageMap1);
				for (int i = 0; i < javaSubscribableEventsList.size(); i++) {
					Map eventObject = (Map) javaSubscribableEventsList.get(i);
					Map settingsMap = (Map) eventObject.get("settings");
					boolean has3DNotificationSupported = settingsMap.containsKey("3DNotificationSupported");
					boolean supports3DNotification = true;
					if (has3DNotificationSupported) {
						if (!settingsMap.containsKey("3DNotificationSupported") 
								|| !((String) settingsMap.get("3DNotificationSupported")).equals("true")) {
							supports3DNotification = false;
						}
					}
					if (supports3DNotification) {
						filteredMapList.add(eventObject);
					}
				}
				// For each kept event, the object's current subscribers are fetched and each one
				// is unsubscribed.
				for (int i = 0; i < filteredMapList.size(); i++) {
					Map eventObject = (Map) filteredMapList.get(i);
					Map settingsMap = (Map) eventObject.get("settings");
					String eventTypeProperty = (String) settingsMap.get("Event Type");						
					StringList allowedSubscribers = new StringList();
					Map allowedSubscribersMap = new HashMap();
					allowedSubscribersMap = SubscriptionUtil.getSubscribersListIDsByObject(context, objectId1, eventTypeProperty, 
							false, "object");
					allowedSubscribers = (StringList) allowedSubscribersMap.get("subscriberList");
					
					if(allowedSubscribers != null && allowedSubscribers.size()>0 ){
						for(int j=0;j<allowedSubscribers.size();j++){
							// A failure is printed and skipped, so the remaining subscribers are
							// still processed.
							try {
								SubscriptionUtil.unSubscribeMemberAndMemberList(context, objectId1, 
										(String)allowedSubscribers.get(j), eventTypeProperty);
							} catch (Exception e) {									
								e.printStackTrace();
							}
						}
					}
				}

			} else if (!objectId1.isEmpty() && !eventName.isEmpty() && personOrGroupId.isEmpty()) {
				
				StringList allowedSubscribers = new StringList();
				Map allowedSubscribersMap = new HashMap();
				// Same subscriber lookup as the whole-object case, limited to the named event.
				allowedSubscribersMap = SubscriptionUtil.getSubscribersListIDsByObject(context, objectId1, eventName, 
						false, "object");
				allowedSubscribers = (StringList) allowedSubscribersMap.get("subscriberList");
				
				if(allowedSubscribers != null && allowedSubscribers.size()>0 ){
					for(int i=0;i<allowedSubscribers.size();i++){
						try {
							SubscriptionUtil.unSubscribeMemberAndMemberList(context, objectId1, 
									(String)allowedSubscribers.get(i), eventName);
						} catch (Exception e) {									
							e.printStackTrace();
						}
					}
				}				
				
			} else if (!objectId1.isEmpty() && !eventName.isEmpty() && !personOrGroupId.isEmpty()) {
				// Removes only the given person or group from the given event; a failure is
				// printed, not rethrown.
				try {
					SubscriptionUtil.unSubscribeMemberAndMemberList(context, objectId1, 
							personOrGroupId, eventName);
				} catch (Exception e) {									
					e.printStackTrace();
				}
			}			
		}		
	}
	
	
	/**
	 * Fills each object with its id, type, name, revision, title and localized type. It then
	 * builds one JSON string per 3D-notification event, naming the event and listing its
	 * subscribers with their details. The JSON strings are stored under
	 * SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE and the event labels under
	 * SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE_NLS, in the same order.
	 */
	public static Datacollection viewSubscriptions (Context context, Datacollection datacollection) throws FoundationException, FrameworkException {
		checkSubscriptionLicense(context);
		String sLanguage = context.getLocale().getLanguage();
		
		Iterator<Dataobject> objDataObjectIter = datacollection.getDataobjects().iterator();
		while (objDataObjectIter.hasNext()) {
			Dataobject objDataObject = objDataObjectIter.next();			
			String objectId = objDataObject.getId();
			String objectType = objDataObject.getType();
			
			List<Selectable> selectables = new ArrayList<Selectable>();
			selectables.add(SubscriptionConstants.SELECTED_ID);
			selectables.add(SubscriptionConstants.SELECTED_TYPE);
			selectables.add(SubscriptionConstants.SELECTED_NAME);
			selectables.add(SubscriptionConstants.SELECTED_REV);	
			selectables.add(SubscriptionConstants.SELECTED_ATTR_TITLE);
			selectables.add(SubscriptionConstants.SELECTED_TYPE_FORMAT_NLS);

			Dataobject tempObject = new Dataobject();		
			// Values are read from the database and written back onto the incoming object under
			// plain keys such as "id", "name" and "type_NLS".
			tempObject = ObjectUtil.print(context, objectId, null, selectables);
			String id = DataelementMapAdapter.getDataelementValue(tempObject, SubscriptionConstants.SELECTED_ID.getName());
			DataelementMapAdapter.setDataelementValue(objDataObject, "id", id);
			String objType = DataelementMapAdapter.getDataelementValue(tempObject, SubscriptionConstants.SELECTED_TYPE.getName());
			DataelementMapAdapter.setDataelementValue(objDataObject, "type", objType);
			String objName = DataelementMapAdapter.getDataelementValue(tempObject, SubscriptionConstants.SELECTED_NAME.getName());
			DataelementMapAdapter.setDataelementValue(objDataObject, "name", objName);
			String objRev = DataelementMapAdapter.getDataelementValue(tempObject, SubscriptionConstants.SELECTED_REV.getName());
			DataelementMapAdapter.setDataelementValue(objDataObject, "rev", objRev);
			String objTitle = DataelementMapAdapter.getDataelementValue(tempObject, SubscriptionConstants.SELECTED_ATTR_TITLE.getName());
			DataelementMapAdapter.setDataelementValue(objDataObject, "title", objTitle);
			
			String objTypeNls = DataelementMapAdapter.getDataelementValue(tempObject, SubscriptionConstants.SELECTED_TYPE_FORMAT_NLS.getName());
			DataelementMapAdapter.setDataelementValue(objDataObject, "type_NLS", objTypeNls);				
			
			HashMap<String, String> languageMap = new HashMap<String, String>();
			languageMap.put("languageStr", sLanguage);
			String strObjectId = objDataObject.getId();
	        String strObjType = objDataObject.getType();
			List<String> subscribableEventLabels = new ArrayList<String>();
			List<String> subscribedEvents = new ArrayList<String>();
			
			  MapList subscribableEventMaps = new MapList();
			try {
				MapList filteredMapList = new MapList();
				MapList javaSubscribableEventsList = SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication(context, 
						strObjectId, strObjType, languageMap);
				for (int i = 0; i < javaSubscribableEventsList.size(); i++) {
					Map eventObject = (Map) javaSubscribableEventsList.get(i);
					Map settingsMap = (Map) eventObject.get("settings");
					boolean has3DNotificationSupported = settingsMap.containsKey("3DNotificationSupported");
					boolean supports3DNotification = true;
					if (has3DNotificationSupported) {
						if (!settingsMap.containsKey("3DNotificationSupported") 
								|| !((String) settingsMap.get("3DNotificationSupported")).equals("true")) {
							supports3DNotification = false;
						}
					}
					if (supports3DNotification) {
						filteredMapList.add(eventObject);
					}
				}
				for (int i = 0; i < filteredMapList.size(); i++) {
					Map eventObject = (Map) filteredMapList.get(i);
					Map settingsMap = (Map) eventObject.get("settings");
					String eventTypeProperty = (String) settingsMap.get("Event Type");
					// A label is added for every kept event, keeping subscribableEventLabels
					// aligned with subscribedEvents.
					subscribableEventLabels.add((String) eventObject.get("label"));
					StringList allowedSubscribers = new StringList();
					StringList allowedSubscriberRelationships = new StringList();
					Map allowedSubscribersMap = new HashMap();
					allowedSubscribersMap = SubscriptionUtil.getSubscribersListIDsByObject(context, objectId, eventTypeProperty, 
							false, "object");
					allowedSubscribers = (StringList) allowedSubscribersMap.get("subscriberList");
					// subscriberRelList is read at the same index as subscriberList, so the two
					// lists must be parallel.
					allowedSubscriberRelationships =(StringList) allowedSubscribersMap.get("subscriberRelList");
					
					JSONArray jsonArray = new JSONArray();
					JSONArray jsonArray1 = new JSONArray();
					if(allowedSubscribers!=null && allowedSubscribers.size()>0 ){
						for(int j=0;j<allowedSubscribers.size();j++){
							List<Selectable> selectables2 = new ArrayList<Selectable>();
							selectables2.add(SubscriptionConstants.SELECTED_ID);
							selectables2.add(SubscriptionConstants.SELECTED_TYPE);
							selectables2.add(SubscriptionConstants.SELECTED_NAME);
							selectables2.add(SubscriptionConstants.SELECTED_REV);	
							selectables2.add(SubscriptionConstants.SELECTED_ATTR_TITLE);
							selectables2.add(SubscriptionConstants.SELECTED_ATTR_EMAIL);

							Dataobject tempObject2 = new Dataobject();		
							tempObject2 = ObjectUtil.print(context, (String)allowedSubscribers.get(j), null, selectables2);
							String objId = DataelementMapAdapter.getDataelementValue(tempObject2, SubscriptionConstants.SELECTED_ID.getName());

							String objType1 = DataelementMapAdapter.getDataelementValue(tempObject2, SubscriptionConstants.SELECTED_TYPE.getName());
							String objName1 = DataelementMapAdapter.getDataelementValue(tempObject2, SubscriptionConstants.SELECTED_NAME.getName());
							String objRev1 = DataelementMapAdapter.getDataelementValue(tempObject2, SubscriptionConstants.SELECTED_REV.getName());
							String objAttrTitle1 = DataelementMapAdapter.getDataelementValue(tempObject2, SubscriptionConstants.SELECTED_ATTR_TITLE.getName());
							String AttrEmail = DataelementMapAdapter.getDataelementValue(tempObject2, SubscriptionConstants.SELECTED_ATTR_EMAIL.getName());
							JSONObject obj1 = new JSONObject();
							
							// Spaces become underscores in the type resource key; for example,
							// "Group Proxy" gives "emxFramework.Type.Group_Proxy".
							String objTypeNls1 = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Type." + objType1.replaceAll(" ", "_"));

							try {
								
								obj1.put("objectId",objId);
								obj1.put("objectType",objType1);
								obj1.put("objectType_NLS", objTypeNls1);
								obj1.put("objectName",objName1);
								obj1.put("objectRev",objRev1);
								obj1.put("objectTitle",objAttrTitle1);
								obj1.put("objectEmail",AttrEmail);																
								obj1.put("objectRelationship", allowedSubscriberRelationships.get(j));
								
							String typeGroup = PropertyUtil.getSchemaName(context,"type_GroupProxy");
							
							// Groups and group proxies also list their members, found by expanding
							// outward from the group along RELATIONSHIP_GROUP_MEMBER.
							if (objType1.equalsIgnoreCase(DomainConstants.TYPE_GROUP) || objType1.equalsIgnoreCase(typeGroup)) {
								ExpandData expandData = new ExpandData();								
								expandData.setGetFrom(true);
								expandData.setGetTo(false);
								expandData.setRelationshipPattern(RELATIONSHIP_GROUP_MEMBER);
								Dataobject groupObject = new Dataobject();
								groupObject.setId(objId);
								
								List<Selectable> selectables2_group = new ArrayList<Selectable>();
								selectables2_group.add(SubscriptionConstants.SELECTED_ID);
								selectables2_group.add(SubscriptionConstants.SELECTED_TYPE);
								selectables2_group.add(SubscriptionConstants.SELECTED_NAME);
								selectables2_group.add(SubscriptionConstants.SELECTED_REV);	
								selectables2_group.add(SubscriptionConstants.SELECTED_ATTR_TITLE);
								selectables2_group.add(SubscriptionConstants.SELECTED_ATTR_EMAIL);
								
								Datacollection groupDatacollection = ObjectUtil.expand(context, groupObject, expandData, selectables2_group);
								int memberCount = groupDatacollection.getDataobjects().size();
								if(memberCount>0) {
									for(int i1 =0 ; i1<memberCount; i1++) {
										Dataobject groupMemberDataObj = groupDatacollection.getDataobjects().get(i1);
										JSONObject memberDetailObj = new JSONObject();
										
										String groupMember_Id = DataelementMapAdapter.getDataelementValue(groupMemberDataObj, SubscriptionConstants.SELECTED_ID.getName());
										String groupMember_Type = DataelementMapAdapter.getDataelementValue(groupMemberDataObj, SubscriptionConstants.SELECTED_TYPE.getName());
										String groupMember_Name = DataelementMapAdapter.getDataelementValue(groupMemberDataObj, SubscriptionConstants.SELECTED_NAME.getName());
										String groupMember_Rev = DataelementMapAdapter.getDataelementValue(groupMemberDataObj, SubscriptionConstants.SELECTED_REV.getName());
										String groupMember_Title = DataelementMapAdapter.getDataelementValue(groupMemberDataObj, SubscriptionConstants.SELECTED_ATTR_TITLE.getName());
										String groupMember_Email = DataelementMapAdapter.getDataelementValue(groupMemberDataObj, SubscriptionConstants.SELECTED_ATTR_EMAIL.getName());
										
										String objTypeNlsGroup = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Type." + groupMember_Type.replaceAll(" ", "_"));
										
										memberDetailObj.put("memberId",groupMember_Id);
										memberDetailObj.put("memberType",groupMember_Type);
										memberDetailObj.put("memberType_NLS",objTypeNlsGroup);
										memberDetailObj.put("memberName",groupMember_Name);
										memberDetailObj.put("memberRev",groupMember_Rev);
										memberDetailObj.put("memberAttrTitle",groupMember_Title);
										memberDetailObj.put("memberAttrEmail",groupMember_Email);
										jsonArray1.put(memberDetailObj);
									}
								} else {
									// A group without members puts null into the member array
									// instead of leaving it empty.
									jsonArray1.put(null);
								}
								
								if(jsonArray1.length() != 0) {
									obj1.put("GroupMembersDetails", jsonArray1);
									// The member array is reset after it is attached, so the next
									// group subscriber's members do not pile onto this one.
									jsonArray1 = new JSONArray();
								}
							}								

								jsonArray.put(obj1);
							} catch (MatrixException e) {							
								e.printStackTrace();
							}

						}
					}
					// Each event becomes {"EventName": type, "UserDetails": [...]} serialized to a
					// string. With no subscribers, UserDetails is an empty array.
					JSONObject jsonObject = new JSONObject();
					try {						
						jsonObject.put("EventName",eventTypeProperty);
						jsonObject.put("UserDetails",jsonArray);
					} catch (MatrixException e) {						
						e.printStackTrace();
					}
					String newObj = jsonObject.toString();
					subscribedEvents.add(newObj);
				}
			} catch (FrameworkException e) {
				throw new FoundationException(e);
			}
			DataelementMapAdapter.setDataelementValues(objDataObject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName(), subscribedEvents);
			DataelementMapAdapter.setDataelementValues(objDataObject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE_NLS.getName(), subscribableEventLabels);
		}
		
		return datacollection;		
	}
	
}
