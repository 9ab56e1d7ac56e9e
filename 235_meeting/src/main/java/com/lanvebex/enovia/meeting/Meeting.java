package com.lanvebex.enovia.meeting;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * The <code>Meeting</code> class contains methods used for getting the meetings
 */
public class Meeting implements ServiceConstants {
    private static String ENOCBS_TP = null;

    private static String TYPE_MEETING = null;
    private static String TYPE_MESSAGE = null;

    private static String POLICY_MEETING = null;
    private static String POLICY_MESSAGE = null;
    private static String POLICY_PRIVATE_MESSAGE = null;

    private static String RELATIONSHIP_MEETING_CONTEXT = null;
    public static String RELATIONSHIP_ASSIGNEDMEETINGS = null;
    private static String RELATIONSHIP_AGENDAITEM = null;
    private static String RELATIONSHIP_DECISION = null;
    private static String RELATIONSHIP_MEETING_ATTACHMENTS = null;

    private static String RELATIONSHIP_REPLY = null;
    private static String RELATIONSHIP_MESSAGE = null;
    private static String RELATIONSHIP_THREAD = null;

    protected static final String MEETING_FILTER_ALL = "all"; //NON-NLS: Filter all meetings
    protected static final String MEETING_FILTER_OWNED = "owned"; //NON-NLS: Filter meetings owned by user
    protected static final String MEETING_FILTER_ASSIGNED = "assigned"; //NON-NLS: Filter meetings assigned to user
        
    protected static final String MEETING_STATE_CREATE = "Create";
    protected static final String MEETING_STATE_COMPLETE = "Complete";
       
    static {
        // Schema names are resolved once, when the class loads, in an anonymous context, so they
        // do not depend on the first caller's rights.
        ContextUtil.Callable o = new ContextUtil.Callable() {

            @Override
            public Object call(Context context) throws FoundationException {
                init(context);
                return null;
            }
        };

        // Failures are swallowed here, so fields that were not resolved stay null and every later
        // call uses that null.
        try {
            ContextUtil.runInAnonymousContext(o);
        } catch (Exception e) {
            // Don't print anything on console for the time being
        }
    }
    
    private static void init(Context context) {

        try {
            // A failed license lookup does not stop the symbolic names below from being resolved.
            ENOCBS_TP = ServiceDefinition.getServiceDefinition(context, "bps.meeting").getLicense().getProducts();
        } catch (FoundationException e) {
           // Don't print anything on console for the time being
        }
        
        // The symbolic names are mapped to actual schema names, so the queries above use whatever
        // names the installed schema defines.
        TYPE_MEETING = PropertyUtil.getSchemaName(context, "type_Meeting"); //NON-NLS
        TYPE_MESSAGE = PropertyUtil.getSchemaName(context, "type_Message"); //NON-NLS

        POLICY_MEETING = PropertyUtil.getSchemaName(context, "policy_Meeting"); //NON-NLS
        POLICY_MESSAGE = PropertyUtil.getSchemaName(context, "policy_Message"); //NON-NLS
        POLICY_PRIVATE_MESSAGE = PropertyUtil.getSchemaName(context, "policy_PrivateMessage"); //NON-NLS

        RELATIONSHIP_MEETING_CONTEXT = PropertyUtil.getSchemaName(context, "relationship_MeetingContext"); //NON-NLS
        RELATIONSHIP_ASSIGNEDMEETINGS = PropertyUtil.getSchemaName(context, "relationship_AssignedMeetings"); //NON-NLS
        RELATIONSHIP_AGENDAITEM = PropertyUtil.getSchemaName(context, "relationship_AgendaItem"); //NON-NLS
        RELATIONSHIP_DECISION = PropertyUtil.getSchemaName(context, "relationship_Decision"); //NON-NLS
        RELATIONSHIP_REPLY = PropertyUtil.getSchemaName(context, "relationship_Reply"); //NON-NLS
        RELATIONSHIP_MESSAGE = PropertyUtil.getSchemaName(context, "relationship_Message"); //NON-NLS
        RELATIONSHIP_THREAD = PropertyUtil.getSchemaName(context, "relationship_Thread"); //NON-NLS
        RELATIONSHIP_MEETING_ATTACHMENTS = PropertyUtil.getSchemaName(context, "relationship_MeetingAttachments"); //NON-NLS
    }

    /**
     * Returns all meetings objects that match criteria of the given filter
     * 
     * @param context
     *            {@ Context}
     * @param filter
     *            Specific filter that will be applied to the list of meetings
     *            that will be returned. Available filters are: all, owned and
     *            assigned
     * 
     * @param selectables
     *            List of {@ Selectable}
     * @return DatacollectionT object
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     */
    public static Datacollection getMeetings(Context context, String filter, List<Selectable> selectables)
            throws FoundationException {
    	
        // Every public entry point checks the license first, so no query runs and no object
        // changes without a reserved license.
        checkMeetingLicense(context);
        
        QueryData qd = new QueryData();

        // Null and "all" give an empty where clause, so the query returns every meeting of the
        // type.
        String where = buildWhereClauseBasedOnFilter(filter);

        qd.setTypePattern(TYPE_MEETING);
        qd.setWhereExpression(where);

        return ObjectUtil.query(context, qd, selectables);
    }

    /**
     * Builds a where clause statement to be used during meetings query.
     * 
     * @param filter
     *            Specific filter that will be applied to the list of meetings
     *            that will be returned. Available filters are: all, owned and
     *            assigned.
     * @return where clause value
     */
    private static String buildWhereClauseBasedOnFilter(String filter) {
        // Both flags start true, so any filter other than "owned" or "assigned" (for example
        // "mine") falls through and keeps both conditions, joined with ||.
        boolean ownedFilter = true;
        boolean assignedFilter = true;
        String whereClause = "";

        if (null == filter || MEETING_FILTER_ALL.equals(filter)) {
            return whereClause;
        }

        if (MEETING_FILTER_OWNED.equals(filter)) {
            assignedFilter = false;
        } else if (MEETING_FILTER_ASSIGNED.equals(filter)) {
            ownedFilter = false;
        }

        if (ownedFilter) {
            // The text context.user is written into the expression as a quoted literal, not
            // replaced here with the user's name.
            whereClause = whereClause + "owner == \"" + "context.user" + "\"";
        }

        if (assignedFilter) {
            // The " || " separator is added only when the owned part was written first, so
            // "assigned" alone never starts with an operator.
            if (!whereClause.isEmpty())
                whereClause = whereClause + " || ";

            // Assigned meetings are matched only once they have left the Create state, so a
            // meeting still being created is listed only for its owner. For "assigned" this gives
            // (current != "Create" && to[rel].from.name == "context.user").
            whereClause = whereClause + "(current != \"" + MEETING_STATE_CREATE + "\" && " + "to[" + RELATIONSHIP_ASSIGNEDMEETINGS + "].from.name"
                    + " == \"" + "context.user" + "\")";
        }

        return whereClause;
    }

    /**
     * Returns all predefined selectables for a given meeting
     * <code>Datacollection</code>
     * 
     * @param context
     *            {@code Context}
     * @param data
     *            List of {@ DataObjectT}
     * @param selectables
     *            List of {@ Selectable}
     * @return DatacollectionT object
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     */
    public static Datacollection getMeetingInfoByID(Context context, Datacollection data, List<Selectable> selectables)
            throws FoundationException {
        checkMeetingLicense(context);
        // The false flag and the null argument are passed straight through to ObjectUtil.print,
        // which does the lookup for the given objects.
        return ObjectUtil.print(context, data, null, selectables, false);
    }

    /**
     * Deletes the Meeting identified by the given object id.
     * 
     * @param context
     *            {@ Context}
     * @param objectId
     *            id of the meeting object to be deleted
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     */
    public static void deleteMeeting(Context context, String objectId) throws FoundationException {
        checkMeetingLicense(context);
        ObjectEditUtil.delete(context, objectId);
    }

    /**
     * Modifies the attribute of the Meeting of the given type, identified by
     * type, name, revision.
     * 
     * @param context
     *            {@ Context}
     * @param dataobject
     *            <code>dataobject</code> contains the type, name and revision
     *            of the object for which info needs to be fetched.
     * @param attributeMap
     *            <code>Map</code> contains value to be set to the object
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     */
    public static void modifyMeeting(Context context, Dataobject dataobject, Map<String, String> attributeMap)
        throws FoundationException {
        checkMeetingLicense(context);
        
        String id = dataobject.getId();
        
        // Both checks run before the modify, so a rejected subject or duration leaves the object
        // unchanged.
        checkSubjectEmpty(context, dataobject);
        checkDurationValidity(context, dataobject);
        
        ObjectEditUtil.modify(context, id, attributeMap, false);
    }

/**
	 * Checks if Subject field is empty and throws {@ FoundationException}
	 * 
	 * @param context
	 *            {@ Context}
	 * @param dataobject
	 *            {@ Dataobject}
	 */
	private static void checkSubjectEmpty(Context context, Dataobject dataobject) throws FoundationUserException {
		String subject = DataelementMapAdapter.getDataelementValue(dataobject, "subject");
		
		// A null subject means the caller sent no subject and passes; only a present value that is
		// blank after trimming is rejected, so "   " fails.
		if(null != subject)
			subject = subject.trim();
		
		if (subject != null && subject.isEmpty()) {
            // The error text is looked up in the Components resource in the caller's locale and
            // shown to the user.
            String errorMessage = PropertyUtil.getTranslatedValue(context, "Components",
                    "emxComponents.CreateDiscussionDialog.EnterSubject", context.getLocale());
            throw new FoundationUserException(errorMessage);
		}
	}

	/**
	* Checks validity of the value of duration attribute
	* 
	* @param context
	*            {@ Context}
	* @param dataobject
	*            {@ Dataobject}
	*/
	private static void checkDurationValidity(Context context, Dataobject dataobject) throws FoundationUserException {
		String duration = DataelementMapAdapter.getDataelementValue(dataobject, "duration");
        // The message is fetched before any test, because every failure below throws the same
        // text.
        String errorMessage = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.Alert.MeetingDuration",
            context.getLocale());
        
        // An empty string is rejected, while null (no duration sent) skips validation entirely.
        if ("".equals(duration))
            throw new FoundationUserException(errorMessage);

        try {
            if (null != duration) {
            	// Valid durations lie in (0, 500]. "0" and "-1" fail, "0.5" and "500" pass, and
            	// "500.1" fails.
            	Float parsedDuration = Float.parseFloat(duration);
            	if (parsedDuration <= 0 || parsedDuration > 500) 
            		throw new FoundationUserException(errorMessage);
            }
            
        } catch (Exception e) {
            // The catch also wraps the range failure thrown above, so a non-numeric value such as
            // "abc" and an out-of-range value give the same user error.
            throw new FoundationUserException(errorMessage);
        }
	}

	/**
     * Creates a Meeting Object of the given type, revision and then connect
     * that object to the Workspace to which it belongs to.
     * 
     * @param context
     *            {@ Context}
     * @param dataobject
     *            <code>dataobject</code> contains the info related to type and
     *            name of the object to be created
     * @param workspaceId
     *            <code>String</code> value of the workspace object which needs
     *            to be connected to the meeting object
     * @param objectName
     *            <code>String</code> Name of the object to be created. If blank
     *            then FrameworkUtil api tries to get next alpha numeric
     *            sequence
     * @param attributeMap
     *            <code>Map</code> List of attributes of the object to be created
     * @return Returns the id of the object created
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     * @throws FrameworkException
     *             Thrown when createObject fails
     */
    public static String createMeeting(Context context, Dataobject dataobject, String workspaceId, String objectName,
            Map<String, String> attributeMap) throws FoundationException, FrameworkException {
        checkMeetingLicense(context);
        // Only the duration is validated on create; the subject check runs only in modifyMeeting.
        checkDurationValidity(context, dataobject);

        // The transaction starts before autoName, so the generated name and the created object
        // belong to the same transaction.
        com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);
        String objId = null;
        try {
        String vaultName = context.getVault().getName();
        // A null or empty name is replaced with the next generated name for the meeting type and
        // policy in the context vault.
        if (objectName == null || "".equals(objectName)) { //NON-NLS
            objectName = FrameworkUtil.autoName(context,
                FrameworkUtil.getAliasForAdmin(context, "type", TYPE_MEETING, true), null,
                FrameworkUtil.getAliasForAdmin(context, "policy", POLICY_MEETING, true), vaultName, null, true,
                false);
        }

        	// The create and both connects form one unit, so a meeting is never left without its
        	// workspace link or its creator link.
        	objId = ObjectEditUtil.create(context, TYPE_MEETING, objectName, null, POLICY_MEETING,
                null, null, false, false, attributeMap);

            // Connect the meeting with workspace and the current person
        	
            ObjectEditUtil.connect(context, workspaceId, RELATIONSHIP_MEETING_CONTEXT, objId, null, false);
            // The creator is connected through the assigned-meetings relationship, which is the
            // same link the "assigned" filter and getMeetingAttendees follow.
            ObjectEditUtil.connect(context, Person.getPerson(context).getId(context), RELATIONSHIP_ASSIGNEDMEETINGS, objId, null, false);
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            // Any failure, including a checked exception from Person, aborts the whole transaction
            // and is rethrown wrapped as a FoundationException.
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
            throw new FoundationException(ex);
        }
        return objId;
    }

    /**
     * Expands onto the given agenda items
     * 
     * @param context
     *            {@ Context}
     * @param datacollection
     *            List of meeting as the root objects for traversing
     * @param selectables
     *            List of selectabless that will be retrieved
     * @param recurseLevels
     *            not used
     * @param getTo
     *            not used
     * @return List of {@ Datacollections}
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     */
    public static Datacollections getAgendaItems(Context context, Datacollection datacollection,
            List<Selectable> selectables, int recurseLevels, boolean getTo) throws FoundationException {
        Datacollections results = null;
        List<Selectable> select = selectables;

        checkMeetingLicense(context);

        // An empty or null selectable list falls back to the id alone, so the expand always
        // selects something.
        if (select == null || select.isEmpty()) {
            select = new ArrayList<>(1);
            select.add(SELECTABLE_ID);
        }

        ExpandData expandData = new ExpandData();
        expandData.setRelationshipPattern(RELATIONSHIP_AGENDAITEM);
        // Agenda items are reached along outgoing links from the meeting; recurseLevels and getTo
        // are ignored.
        expandData.setGetFrom(true);

        results = ObjectUtil.expand(context, datacollection, expandData, select);

        return results;
    }

    /**
     * Expands onto the given meeting attendees
     * 
     * @param context
     *            {@ Context}
     * @param datacollection
     *            List of meeting as the root objects for traversing
     * @param personId
     *            id or physical id of the attendee to restrict to; empty for all
     * @param selectables
     *            List of selectabless that will be retrieved
     * @return List of {@ Datacollections}
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     */
    public static Datacollections getMeetingAttendees(Context context, Datacollection datacollection,
            String personId, List<Selectable> selectables) throws FoundationException {
        Datacollections results = null;
        List<Selectable> select = selectables;

        checkMeetingLicense(context);

        if (select == null || select.isEmpty()) {
            select = new ArrayList<>(1);
            select.add(SELECTABLE_ID);
        }

        ExpandData expandData = new ExpandData();
        expandData.setRelationshipPattern(RELATIONSHIP_ASSIGNEDMEETINGS);
        // Only the empty string means "all attendees". A null id is not treated as empty: it is
        // quoted as the literal "null" and matches nothing that has a real id.
        if (! "".equals(personId)) {
            String quotedId = quoteWhereValue(personId);
            // Either form of the id is accepted, so callers may pass a physical id or an object
            // id.
            expandData.setObjectWhere("physicalid == " + quotedId + " || id == " + quotedId);
        }
        // Attendees are on the from side of the link, so it is followed in the to direction.
        expandData.setGetTo(true);

        results = ObjectUtil.expand(context, datacollection, expandData, select);

        return results;
    }

    /**
     * Expands onto the given meeting attachments
     * 
     * @param context
     *            {@ Context}
     * @param datacollection
     *            List of meeting as the root objects for traversing
     * @param selectables
     *            List of selectabless that will be retrieved
     * @return List of {@ Datacollections}
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     */
    public static Datacollections getMeetingAttachments(Context context, Datacollection datacollection,
            List<Selectable> selectables) throws FoundationException {
        Datacollections results = null;
        List<Selectable> select = selectables;

        checkMeetingLicense(context);

        if (select == null || select.isEmpty()) {
            select = new ArrayList<>(1);
            select.add(SELECTABLE_ID);
        }

        ExpandData expandData = new ExpandData();
        expandData.setRelationshipPattern(RELATIONSHIP_MEETING_ATTACHMENTS);
        expandData.setGetFrom(true);

        results = ObjectUtil.expand(context, datacollection, expandData, select);

        return results;
    }

    /**
     * Expands onto the given meeting decision
     * 
     * @param context
     *            {@ Context}
     * @param datacollection
     *            List of meeting as the root objects for traversing
     * @param selectables
     *            List of selectabless that will be retrieved
     * @param personId
     *            physical id of the decision to restrict to; empty for all
     * @return List of {@ Datacollections}
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     */
    public static Datacollections getMeetingDecisions(Context context, Datacollection datacollection,
            List<Selectable> selectables, String personId) throws FoundationException {
        Datacollections results = null;
        List<Selectable> select = selectables;

        checkMeetingLicense(context);

        if (select == null || select.isEmpty()) {
            select = new ArrayList<>(1);
            select.add(SELECTABLE_ID);
        }

        ExpandData expandData = new ExpandData();
        expandData.setRelationshipPattern(RELATIONSHIP_DECISION);
        expandData.setGetTo(true);

        if (!"".equals(personId)) {
            // Unlike attendees, decisions are matched by physical id only.
            expandData.setObjectWhere("physicalid == " + quoteWhereValue(personId));
        }

        results = ObjectUtil.expand(context, datacollection, expandData, select);

        return results;
    }

    /**
     * Expands on to the discussion/messages from the given list of message
     * 
     * @param context
     *            {@ Context} Context
     * @param datacollection
     *            List of meeting as the root objects for traversing
     * @param selectables
     *            List of selectabless that will be retrieved
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     * @throws FrameworkException
     *             Thrown when FrameworkUtil fails
     */
    public static Datacollections getDiscussions(Context context, Datacollection datacollection,
            List<Selectable> selectables) throws FoundationException, FrameworkException {
        checkMeetingLicense(context);

        Datacollections results = null;
        // Only the first object's type decides whether replies or messages are expanded, so the
        // collection must contain at least one object and all of its objects are treated alike.
        String type = datacollection.getDataobjects().get(0).getType();
        List<Selectable> select = selectables;

        // To get only the thread from meeting first level only to be expanded.
        ExpandData expand = new ExpandData();
        expand.setRelationshipPattern(RELATIONSHIP_THREAD);
        expand.setGetFrom(true);

        Datacollections firstLevelresults = null;
        // The first level goes from each root along the thread relationship only; the message
        // expand below starts from those threads.
        firstLevelresults = ObjectUtil.expand(context, datacollection, expand, select);

        // For a message the replies are expanded, otherwise the messages
        String relationshipPattern = null;
        int recurseLevel = 1;
        String where = null;
        // A Message root expands its replies, and any other type expands messages.
        if (TYPE_MESSAGE.equals(type)) {
            relationshipPattern = RELATIONSHIP_REPLY;
        } else {
            relationshipPattern = RELATIONSHIP_MESSAGE;
        }

        expand = new ExpandData();
        expand.setRelationshipPattern(relationshipPattern);
        expand.setRecurseLevels(Integer.toString(recurseLevel));
        expand.setGetFrom(true);
    // Only public messages and private messages owned by the user
        where = "((policy == \"" + POLICY_MESSAGE + "\") || ((policy == " + "\"" + POLICY_PRIVATE_MESSAGE + "\") && (owner ==" + "\""
                + context.getUser() + "\")))";
        
        expand.setObjectWhere(where);
        
        // Expanding on to selected meeting one by one, so that even if one of
        // the meeting is empty, other can return results
        results = new Datacollections();
        // Each thread collection is expanded on its own, so a thread with no messages adds nothing
        // and does not hide the others.
        for (Datacollection dc : firstLevelresults.getDatacollections()) {
            Datacollections secondLevelResult = ObjectUtil.expand(context, dc, expand, selectables);
            // Only the first collection of each per-thread result is kept, since each expand has a
            // single root.
            if (!secondLevelResult.getDatacollections().isEmpty())
                results.getDatacollections().add(secondLevelResult.getDatacollections().get(0));
        }
        return results;
    }

    /**
     * Returns the states of the given policy with their translated names
     * 
     * @param context
     *            {@ Context}
     * @param policyName
     *            name of the policy whose states are listed
     * @return {@ Range} of the states
     * @throws FoundationException
     *             Thrown when service fetches data from persistent model
     */
    protected static Range getStates(Context context, String policyName) throws FoundationException {
        Range range = new Range();

        // Only the language part of the locale is used for translation, so fr_CA and fr_FR give
        // the same display names.
        String language = context.getLocale().getLanguage();

        // The states are dumped comma-separated, so "Create,Complete" becomes two items. Each
        // item's value is the raw state name and its display is the translated name.
        List<String> states = StringUtil.splitString(
            MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[]{policyName, "state", ","}), ",");
        for (String strState : states) {
            String output = PropertyUtil.getStateI18NString(context, policyName, strState, language);
            Range.Item item = new Range.Item();
            item.setValue(strState);
            item.setDisplay(output);
            range.getItem().add(item);
        }

        return range;
    }

    // Wraps a value in double quotes for use as a literal in a where expression
    private static String quoteWhereValue(String value) {
        // Backslashes and double quotes are removed rather than escaped, so the value cannot end
        // the literal early. For example, a"b\c becomes "abc".
        return "\"" + String.valueOf(value).replace("\\", "").replace("\"", "") + "\"";
    }

    // Checks the license reservation for the meeting service
    protected static void checkMeetingLicense(Context context) throws FoundationException {
        // ENOCBS_TP stays null if the service definition could not be read in init, and that null
        // is passed through to the license check.
        LicenseUtil.checkLicenseReserved(context, ENOCBS_TP);
    }
}
