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
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortDirection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Sortdata;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

public class Meeting
  implements ServiceConstants
{
  /**
   * Schema names
   */
  private static String ENOCBS_TP = null;

  private static String TYPE_MEETING                           = null;
  private static String TYPE_GROUP                             = null;
  private static String TYPE_GROUPPROXY                        = null;
  private static String TYPE_MESSAGE                           = null;
  protected static String TYPE_PERSON                          = null;

  private static String POLICY_MEETING                         = null;
  private static String POLICY_MESSAGE                         = null;
  private static String POLICY_PRIVATE_MESSAGE                 = null;

  private static String RELATIONSHIP_MEETING_CONTEXT           = null;
  public static String RELATIONSHIP_ASSIGNEDMEETINGS           = null;
  public static String RELATIONSHIP_GROUPMEMBER                = null;
  public static String RELATIONSHIP_AGENDAITEM                 = null;
  public static String RELATIONSHIP_AGENDA_RESPONSIBILITY      = null;
  public static String RELATIONSHIP_DECISION                   = null;
  public static String RELATIONSHIP_MEETING_ATTACHMENTS        = null;

  private static String RELATIONSHIP_REPLY                     = null;
  private static String RELATIONSHIP_MESSAGE                   = null;
  private static String RELATIONSHIP_THREAD                    = null;

  protected static final String MEETING_FILTER_ALL             = "all";
  protected static final String MEETING_FILTER_OWNED           = "owned";
  protected static final String MEETING_FILTER_ASSIGNED        = "assigned";

  protected static final String MEETING_STATE_CREATE           = "Create";
  protected static final String MEETING_STATE_COMPLETE         = "Complete";

  protected static final String MEETING_FILTER_MYMEETING       = "myMeeting";
  protected static final String DELIM_COMMA                    = ",";
  protected static final String DELIM_SINGLE_QUOTE             = "'";

  /**
   * Selectable constants
   */
  public static final Select SELECTABLE_PERSON_NAME = new Select("personName", "name", ExpressionType.BUS, null, false);

  // Selectables for Meeting type
  public static final Select SELECTABLE_MEETING_MODIFIED       = new Select("modified", "modified", ExpressionType.BUS,Format.UTC,false);
  public static final Select SELECTABLE_MEETING_STATE          = new Select("state.transient", "current", ExpressionType.BUS,Format.TRANSIENT,false);
  public static final Select SELECTABLE_MEETING_OWNER          = new Select("owner", "owner", ExpressionType.BUS,null,false);
  public static final Select   SELECTABLE_MEETING_TITLE        = new Select("title",   "attribute[Title]", ExpressionType.BUS, null, false);
  public static final Select   SELECTABLE_TYPE                 = new Select("type",    "type", ExpressionType.BUS, null, false);
  public static final Select   SELECTABLE_MEETING_COOWNER      = new Select("co_owner", "attribute[Meeting Coowners]",
      ExpressionType.BUS, null, false);
  public static final Select SELECTABLE_FROM_ASSIGNED_MEETING = new Select("Exists_AssignedMeetings", "from[Assigned Meetings]", ExpressionType.BUS,
      null, false);
  // Meeting selectables reached through the user groups the person belongs to
  public static final Select SELECTABLE_UG_MEETING_MODIFIED = new Select("ugMeetingModified", "from[Assigned Meetings].to.modified", ExpressionType.BUS,
      Format.UTC, true);
  public static final Select SELECTABLE_UG_MEETING_STATE    = new Select("ug.state.transient", "from[Assigned Meetings].to.current", ExpressionType.BUS, Format.TRANSIENT, true);
  public static final Select SELECTABLE_UG_MEETING_OWNER    = new Select("ugMeetingOwner","from[Assigned Meetings].to.owner",ExpressionType.BUS,null,true);
  public static final Select SELECTABLE_UG_MEETING_TITLE    = new Select("ugMeetingTitle",  "from[Assigned Meetings].to.attribute[Title]", ExpressionType.BUS, null, true);
  public static final Select SELECTABLE_UG_MEETING_ID       = new Select("ugMeetingID",  "from[Assigned Meetings].to.physicalid", ExpressionType.BUS, null, true);
  public static final Select SELECTABLE_UG_MEETING_COOWNER  = new Select("ugMeeting_co_owner",  "from[Assigned Meetings].to.attribute[Meeting Coowners]",
      ExpressionType.BUS, null, true);

  // Selectables for Relationship type
  public static final Select REL_SELECTABLE_AGENDA_TOPIC                      = new Select("topic", "attribute[Topic]", ExpressionType.REL, null, false);
  public static final Select REL_SELECTABLE_AGENDA_TOPICDURATION              = new Select("topicDuration", "attribute[Topic Duration]", ExpressionType.REL, null,
          false);
  public static final Select REL_SELECTABLE_AGENDA_TOPICDESCRIPTION           = new Select("topicDescription", "attribute[Topic Description]", ExpressionType.REL,
          null, false);
  public static final Select REL_SELECTABLE_AGENDA_SEQUENCE                   = new Select("sequence", "attribute[Sequence]", ExpressionType.REL, null, false);
  public static final Select REL_SELECTABLE_ASSIGNEDMEETINGS_ATTENDEDMEETING = new Select("attendance", "attribute[AttendedMeeting]", ExpressionType.REL, null,
          false);

  /**
   * Relationship attributes
   */
  public final static String REL_AGENDA_TOPIC_ATTRIBUTE              = "Topic";
  public final static String REL_AGENDA_TOPICDURATION_ATTRIBUTE      = "Topic Duration";
  public final static String REL_AGENDA_TOPICDESCRIPTION_ATTRIBUTE   = "Topic Description";
  public final static String REL_AGENDA_SEQUENCE_ATTRIBUTE           = "Sequence";
  public final static String REL_AGENDA_RESPONSIBLE_OID          = "responsibileOID";

  public final static String REL_ASSIGNEDMEETINGS_MEETING_OWNER  = "Meeting Owner";
  public final static String REL_ASSIGNEDMEETINGS_MEETING_ATTENDEE = "Meeting Attendee";
  public final static String REL_ASSIGNEDMEETINGS_ATTENDEDMEETING = "AttendedMeeting";

  /**
   * Misc.
   */
   public final static String SYMB_QUOTE = "'";

  /**
   * Schema names are resolved once at class load in an anonymous context. Any failure is
   * swallowed, and the names stay null.
   */
  static
  {
    ContextUtil.Callable eventCallable = new ContextUtil.Callable() {
      @Override
      public Object call(Context context) throws FoundationException {
        init(context);
        return null;
      }
    };

    try {
      ContextUtil.runInAnonymousContext(eventCallable);
    } catch (Exception ex) {
    }

  }

  private static void init(Context context) {
    try {
      com.lanvebex.enovia.e6wv2.foundation.jaxb.Service serviceDef = ServiceDefinition.getServiceDefinition(context, "bps.meeting");
      // If the service definition cannot be read, ENOCBS_TP stays null and is still used by every
      // license check.
      ENOCBS_TP = serviceDef.getLicense().getProducts();
    } catch ( FoundationException ex) {
    }

    // The symbolic names are mapped to the actual schema names. The relationship and type patterns
    // built in the methods depend on these values.
    TYPE_MEETING                            = PropertyUtil.getSchemaName(context, "type_Meeting");
    TYPE_GROUP                              = PropertyUtil.getSchemaName(context, "type_Group");
    TYPE_GROUPPROXY                         = PropertyUtil.getSchemaName(context, "type_GroupProxy");
    TYPE_MESSAGE                            = PropertyUtil.getSchemaName(context, "type_Message");
    TYPE_PERSON                             = PropertyUtil.getSchemaName(context, "type_Person");

    POLICY_MEETING                          = PropertyUtil.getSchemaName(context, "policy_Meeting");
    POLICY_MESSAGE                          = PropertyUtil.getSchemaName(context, "policy_Message");
    POLICY_PRIVATE_MESSAGE                  = PropertyUtil.getSchemaName(context, "policy_PrivateMessage");

    RELATIONSHIP_MEETING_CONTEXT            = PropertyUtil.getSchemaName(context, "relationship_MeetingContext");
    RELATIONSHIP_ASSIGNEDMEETINGS           = PropertyUtil.getSchemaName(context, "relationship_AssignedMeetings");
    RELATIONSHIP_GROUPMEMBER                = PropertyUtil.getSchemaName(context, "relationship_GroupMember");
    RELATIONSHIP_AGENDAITEM                 = PropertyUtil.getSchemaName(context, "relationship_AgendaItem");
    RELATIONSHIP_AGENDA_RESPONSIBILITY      = PropertyUtil.getSchemaName(context, "relationship_AgendaResponsibility");
    RELATIONSHIP_DECISION                   = PropertyUtil.getSchemaName(context, "relationship_Decision");
    RELATIONSHIP_REPLY                      = PropertyUtil.getSchemaName(context, "relationship_Reply");
    RELATIONSHIP_MESSAGE                    = PropertyUtil.getSchemaName(context, "relationship_Message");
    RELATIONSHIP_THREAD                     = PropertyUtil.getSchemaName(context, "relationship_Thread");
    RELATIONSHIP_MEETING_ATTACHMENTS        = PropertyUtil.getSchemaName(context, "relationship_MeetingAttachments");
  }

  /**
   * Fetches meeting details for the specified meetings.
   *
   * @param context    the eMatrix <code>Context</code> object
   * @param filter     a string that specifies the filter "owned","assigned" or "all" and also
   *                   states by which meetings need to be filtered.
   * @param selectables the list of the information required
   * @param limit      the maximum number of meetings returned
   * @return a Datacollection Object that holds the collection of meetings that are filtered and sorted.
   * @throws FoundationException if the operation fails
  */

  public static Datacollection getMeetings(Context context, String filter, List<Selectable> selectables,
      String limit) throws FoundationException {
    checkMeetingLicense(context);

    Datacollection resultDataCollection = new Datacollection();

    Datacollection assignedMeetingDataCollection = new Datacollection();
    Datacollection solution2DataCollection = new Datacollection();
    // This is the same object as resultDataCollection, so adding to it fills the collection that
    // is printed.
    Datacollection finalMeetingsDataCollection = resultDataCollection;
    List<Dataobject> dataObjectsForRemoval = new ArrayList<Dataobject>();
    Datacollections meetingDatacollections = new Datacollections();

    ExpandData expandData = new ExpandData();
    String currentContextUserName = context.getUser();

    // Returns null, not an empty collection, unless the filter names both a scope ("owned" or
    // "assigned") and at least one state ("Create", "Scheduled", "In Progress" or "Complete").
    // Matching is by substring, so a filter such as "assigned,Create,Complete" passes.
    if(UIUtil.isNullOrEmpty(filter) || (UIUtil.isNotNullAndNotEmpty(filter) && !(filter.contains("owned") || filter.contains("assigned"))) || (UIUtil.isNotNullAndNotEmpty(filter) && !(filter.contains("Create") || filter.contains("Scheduled") || filter.contains("In Progress") || filter.contains("Complete")))){
      return null;
    }
    Dataobject personDataObject = getPersonObject(context);
    expandData.setGetFrom(true);
    expandData.setGetTo(true);
    expandData.setRelationshipPattern( RELATIONSHIP_ASSIGNEDMEETINGS+","+RELATIONSHIP_GROUPMEMBER);
    expandData.setTypePattern( TYPE_MEETING+","+TYPE_GROUP+","+TYPE_GROUPPROXY);

    List<Selectable> expandSelectables = new ArrayList<Selectable>();

    expandSelectables.add(SELECTABLE_ID);
    expandSelectables.add(SELECTABLE_MEETING_TITLE);
    expandSelectables.add(SELECTABLE_MEETING_STATE);
    expandSelectables.add(SELECTABLE_MEETING_OWNER);
    expandSelectables.add(SELECTABLE_MEETING_MODIFIED);
    expandSelectables.add(SELECTABLE_MEETING_COOWNER);
    expandSelectables.add(SELECTABLE_TYPE);
    expandSelectables.add(SELECTABLE_FROM_ASSIGNED_MEETING);

    expandSelectables.add(SELECTABLE_UG_MEETING_ID);
    expandSelectables.add(SELECTABLE_UG_MEETING_TITLE);
    expandSelectables.add(SELECTABLE_UG_MEETING_STATE);
    expandSelectables.add(SELECTABLE_UG_MEETING_OWNER);
    expandSelectables.add(SELECTABLE_UG_MEETING_MODIFIED);
    expandSelectables.add(SELECTABLE_UG_MEETING_COOWNER);

    Datacollection datacollections = ObjectUtil.expand(context, personDataObject, expandData, expandSelectables);
    for(Dataobject dataObject : datacollections.getDataobjects()){
      // The type is compared with the literal "Meeting", not with TYPE_MEETING. Every other object
      // reached by the expand is a Group or GroupProxy, and those are handled by the next branch.
      if(dataObject.getDataelements().get("type").equals("Meeting")){
        Dataobject meetingDataObject = new Dataobject();
        meetingDataObject = dataObject;

        // A meeting reached directly also carries the multi-valued group selectables. Removing
        // those keys leaves it with the same keys as the meetings built from groups below.
        meetingDataObject.getDataelements().remove("ugMeetingID");
        meetingDataObject.getDataelements().remove("ug.state.transient");
        meetingDataObject.getDataelements().remove("ugMeetingOwner");
        meetingDataObject.getDataelements().remove("ugMeetingModified");
        meetingDataObject.getDataelements().remove("ugMeetingTitle");
        meetingDataObject.getDataelements().remove("ugMeeting_co_owner");

        assignedMeetingDataCollection.getDataobjects().add(meetingDataObject);
      } else if(dataObject.getDataelements().get("Exists_AssignedMeetings").equals("TRUE")){
        ArrayList<String> meetingObjIds = (ArrayList <String>) dataObject.getDataelements().get("ugMeetingID");
        ArrayList <String> meetingState = (ArrayList <String>) dataObject.getDataelements().get("ug.state.transient");
        ArrayList <String> meetingOwner = (ArrayList <String>) dataObject.getDataelements().get("ugMeetingOwner");
        ArrayList <String> meetingModified = (ArrayList <String>) dataObject.getDataelements().get("ugMeetingModified");
        ArrayList <String> meetingTitle = (ArrayList <String>) dataObject.getDataelements().get("ugMeetingTitle");
        ArrayList <String> meeting_co_owner = (ArrayList <String>) dataObject.getDataelements().get("ugMeeting_co_owner");

        // Builds one flat meeting object per index, using the same keys as the direct meetings so
        // that the filtering below can treat both kinds alike. For example, a group with two
        // meetings yields two objects with ids meetingObjIds[0] and meetingObjIds[1].
        for(int i=0;i<meetingObjIds.size();i++){
          Dataobject indvMeeting = new Dataobject();
          DataelementMap datamap = new DataelementMap();

          indvMeeting.setId(meetingObjIds.get(i).toString());

          datamap.put("title",meetingTitle.get(i));
          datamap.put("state.transient" , meetingState.get(i));
          datamap.put("owner", meetingOwner.get(i));
          datamap.put("modified", meetingModified.get(i));
          datamap.put("co_owner", meeting_co_owner.get(i));

          // The type is set to the schema name here, while direct meetings keep the value the
          // expand returned.
          datamap.put("type",TYPE_MEETING);
          datamap.put("Exists_AssignedMeetings","TRUE");
          indvMeeting.setDataelements(datamap);

          assignedMeetingDataCollection.getDataobjects().add(indvMeeting);
        }
      }
    }
    // Keeps only meetings whose state name appears anywhere in the filter string. For example,
    // filter "owned,Complete" keeps meetings in Complete and drops meetings in Create.
    for (Dataobject firstLevelObject : assignedMeetingDataCollection.getDataobjects() ) {
      if(filter.contains(firstLevelObject.getDataelements().get("state.transient").toString()))
        solution2DataCollection.getDataobjects().add(firstLevelObject);
    }
    // A meeting still in Create is visible only to its owner or to a listed co-owner. Attendees
    // and group members do not see it until it leaves that state.
    for (Dataobject solution2obj: solution2DataCollection.getDataobjects()) {

      String coOwnerValue = solution2obj.getDataelements().get("co_owner").toString();
      // Co-owners are stored as one tilde-separated string, for example "userA~userB". Membership
      // is tested against the person name, while ownership is tested against the context user
      // name.
      List<String> coOwner = Arrays.asList(coOwnerValue.split("~"));
      boolean isCoOwner = coOwner.contains(personDataObject.getDataelements().get("personName").toString());

      if (solution2obj.getDataelements().get("state.transient").toString().equals(MEETING_STATE_CREATE)) {

        if(!solution2obj.getDataelements().get("owner").toString().equals(currentContextUserName) && !isCoOwner)
          dataObjectsForRemoval.add(solution2obj);
      }
    }
    // Removal is collected first and applied after the loop, because removing from the list while
    // iterating it would throw ConcurrentModificationException.
    solution2DataCollection.getDataobjects().removeAll(dataObjectsForRemoval);
    dataObjectsForRemoval.clear();

    // Without "assigned" in the filter, only meetings the user owns or co-owns remain. With
    // "assigned" in the filter, meetings reached only as an attendee or group member are also
    // kept.
    if(!filter.contains(MEETING_FILTER_ASSIGNED)) {

      for (Dataobject thirdlevelObject: solution2DataCollection.getDataobjects()) {

        String coOwnerValue = thirdlevelObject.getDataelements().get("co_owner").toString();
        List<String> coOwner = Arrays.asList(coOwnerValue.split("~"));
        boolean isCoOwner = coOwner.contains(personDataObject.getDataelements().get("personName").toString());
        if (!thirdlevelObject.getDataelements().get("owner").toString()
          .equals(currentContextUserName) && !isCoOwner) {
          dataObjectsForRemoval.add(thirdlevelObject);
        }
      }
      solution2DataCollection.getDataobjects().removeAll(dataObjectsForRemoval);
    }
    // The limit defaults to 200 when the given limit is null or not a number. A limit of 0 returns
    // nothing, because the check runs before the first add. A negative limit never equals the
    // count, so every meeting is returned.
    int intLimit = 200;
    int meetingsNumber = 0;

    try {
      intLimit = Integer.parseInt(limit);
    } catch(Exception e) {
    }

    Sort newSortItem = Sortdata.newSortItem(SELECTABLE_MEETING_MODIFIED.getName(), SortType.DATE,
      SortDirection.DESCENDING, ExpressionType.BUS);

    List<Sort> sorts = new ArrayList<Sort>(1);
    sorts.add(newSortItem);
    // The list is sorted by last modified date, newest first, before the limit is applied. The
    // limit therefore keeps the most recently modified meetings.
    Sortdata.sortDataobjects(solution2DataCollection.getDataobjects(),sorts);

    List <String> addedMeetingIds = new ArrayList<String>();

    for(Dataobject indvMeeting : solution2DataCollection.getDataobjects()){
      if(meetingsNumber == intLimit)
        break;

      String meetingId = indvMeeting.getId();

      // The same meeting can arrive both directly and through one or more groups. Only the first
      // occurrence by id is kept, and only kept meetings count toward the limit.
      if(!addedMeetingIds.contains(meetingId)) {
        addedMeetingIds.add(meetingId);
        meetingsNumber ++;
        finalMeetingsDataCollection.getDataobjects().add(indvMeeting);
      }
    }

    // The final print fetches the caller's selectables for the collected ids. The fields gathered
    // above serve only for filtering and sorting.
    return ObjectUtil.print(context, finalMeetingsDataCollection, null, selectables, true);
  }

  /**
   * Looks up the Person object whose name equals the context user. If no such person exists,
   * get(0) throws IndexOutOfBoundsException.
   */
  public static Dataobject getPersonObject(Context context)
      throws FoundationException {
    List<Selectable> selectables = new ArrayList<Selectable>(1);
    selectables.add(SELECTABLE_OBJECTID);
    selectables.add(SELECTABLE_PERSON_NAME);

    QueryData qd = new QueryData();
    qd.setTypePattern(TYPE_PERSON);
    qd.setNamePattern(context.getUser());
    qd.setLimit(BigInteger.valueOf(1));
    Datacollection personDataCollection = ObjectUtil.query(context, qd, selectables);
    return personDataCollection.getDataobjects().get(0);
  }

    /**
     * Fetches meeting details for the specified meeting.
     *
     * @param context     the eMatrix <code>Context</code> object
     * @param datacollection the meeting data object
     * @param selectables the list of the information required
     * @return the filtered and sorted Datacollection Object
     * @throws FoundationException if the operation fails
     */
    public static Datacollection getMeetingInfoByID(Context context, Datacollection datacollection,
        List <Selectable> selectables) throws FoundationException {
      checkMeetingLicense(context);
      return ObjectUtil.print(context, datacollection, null, selectables, false);
    }

    public static void changeMaturity(Context context, String meetingID) throws Exception {

      DomainObject dObj = new DomainObject(meetingID);
      dObj.promote(context);
    }

    /**
     * Drop the given meeting from database.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param slmeetingId
     *            the objectId of the meeting.
     * @throws FoundationException
     *             if the operation fails
     */
    public static void deleteMeeting(Context context, String slmeetingId) throws FoundationException {
      checkMeetingLicense(context);

      ObjectEditUtil.delete(context, slmeetingId);
    }

    /**
     * Modify the specified meeting.
     *
     * @param context    the eMatrix <code>Context</code> object
     * @param dataobject the meeting data object
     * @throws FoundationException if the operation fails
     */
    public static void modifyMeeting(Context context, Dataobject dataobject,
        Map<String, String> paramValues, String contextId, String changeContext) throws FoundationException{
      checkMeetingLicense(context);
      String objectid=dataobject.getId();
      checkSubjectEmpty(context, dataobject);
      checkDurationValidity(context, dataobject);
      ObjectEditUtil.modify(context, objectid, paramValues, false);
      try {
        DomainObject doMeeting = DomainObject.newInstance(context, objectid);
        // only if requested and passed on, we are connecting to a context
        if ((contextId != null) && ("true".equalsIgnoreCase(changeContext))) {
            // if the meeting is already having a context then disconnect with that context
            if (doMeeting.hasRelatedObjects(context, RELATIONSHIP_MEETING_CONTEXT, false)) {
              // Clears the existing context connection. An empty contextId then means disconnect
              // without reconnecting.
              doMeeting.setRelatedObject(context, RELATIONSHIP_MEETING_CONTEXT, false, null);
              // connect with the new context object
                if(!"".equals(contextId))
                   ObjectEditUtil.connect(context, contextId, RELATIONSHIP_MEETING_CONTEXT, objectid, null, false);
            }
            else {
                    // connect with the new context object
                if(!"".equals(contextId))
                    ObjectEditUtil.connect(context, contextId, RELATIONSHIP_MEETING_CONTEXT, objectid, null, false);
            }
          }
        } catch(Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Check subject validity
     *
     * @param context
     * @param meetingDO
     * @throws FoundationUserException
     */
    private static void checkSubjectEmpty(Context context, Dataobject meetingDO) throws FoundationUserException {
      String subject = DataelementMapAdapter
          .getDataelementValue(meetingDO,
              "subject");
      // A missing subject (null) skips the check, so a partial modify need not resend it. Only a
      // blank or whitespace-only subject is rejected.
      subject = (subject != null) ? subject.trim() : null;
      if (subject != null) {
        if (subject.isEmpty()) {
          Locale locale = context.getLocale();
          String I18NAlertForEmptySubject = PropertyUtil
              .getTranslatedValue(context,
                "Components" ,
                "emxComponents.CreateDiscussionDialog.EnterSubject",locale);
          throw new FoundationUserException(I18NAlertForEmptySubject);
        }
      }
    }

    /**
     * Check if the duration is valid or not
     *
     * @param context
     * @param meetingDO
     * @throws FoundationUserException
     */
    private static void checkDurationValidity(Context context, Dataobject meetingDO) throws FoundationUserException {
      String durationStr =  DataelementMapAdapter.getDataelementValue(meetingDO,"duration");
      Locale locale = context.getLocale();
      String I18NAlertForEmptyDuration = PropertyUtil
          .getTranslatedValue(context,
              "Components" ,
              "emxComponents.Alert.MeetingDuration",locale);
      // An empty duration is rejected, while a null duration is accepted as "not supplied". A
      // numeric duration must lie in (0, 500]. For example, 0 and 500.5 fail, while 0.5 and 500
      // pass.
      if ("".equals(durationStr)) {
        throw new FoundationUserException(I18NAlertForEmptyDuration);
      } else {
        try {
          if (durationStr != null) {
              Float duration = Float.parseFloat(durationStr);
                if (duration <= 0 || duration > 500) {
                  throw new FoundationUserException(
                      I18NAlertForEmptyDuration);
                }
              }
        } catch (Exception e) {
          throw new FoundationUserException(I18NAlertForEmptyDuration);
        }
      }
    }

    /**
     * Create a meeting for a specified context object
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param dataobject
     *            the meeting data object
     * @param contextId
     *            the context object id
     * @param objectName
     *            object name
     * @param revision
     *            revision
     * @param paramValues
     *            the attribute details
     * @return id of the created meeting
     * @throws FoundationException
     *             ,FrameworkException if the operation fails
     */
    public static String createMeeting(Context context, Dataobject dataobject, String contextId,
        String objectName, String revision, Map<String, String> paramValues)
            throws FoundationException, FrameworkException {
      checkMeetingLicense(context);
      checkCreateMeetingAccess(context);

      checkDurationValidity(context, dataobject);

      String type = TYPE_MEETING;
      String policyName = POLICY_MEETING;
      String vaultName;
      String meetingId;

      // Naming, creation and both connections share one transaction. A failure inside the try
      // aborts it, so no meeting is left without its creator's assignment.
      com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);
        try {
        vaultName = context.getVault().getName();
        // A null or empty name lets the framework generate one from the type and policy aliases.
        if ((objectName == null) || ("".equals(objectName))) {
            // auto name the meeting
            objectName = FrameworkUtil.autoName(context,
                    FrameworkUtil.getAliasForAdmin(context, "type",
                            type,
                            true),
                    null,
                    FrameworkUtil.getAliasForAdmin(context, "policy",
                            policyName, true),
                    vaultName, null, true, false);
        }

            meetingId = ObjectEditUtil.create(context, TYPE_MEETING, objectName,
                    "", policyName, null, null, false, false, paramValues);

            // connect context to meeting
            if ((!"".equals(contextId)) && (contextId != null))
                ObjectEditUtil.connect(context, contextId,
                    RELATIONSHIP_MEETING_CONTEXT, meetingId, null, false);

            // connect logged in user to meeting
            Person person = Person.getPerson(context);
            ObjectEditUtil.connect(context, person.getId(context),
                    RELATIONSHIP_ASSIGNEDMEETINGS, meetingId, null, false);

            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);

        } catch (Exception ex) {

            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
            throw new FoundationException(ex);
        }
        return meetingId;
    }

    /**
     * Fetches agenda items for the specified meetings.
     *
     * @param context        the eMatrix <code>Context</code> object
     * @param datacollection the meeting data objects
     * @param selectables    the list of the information required
     * @param recurseLevels  not used
     * @param getTo          not used
     * @return Datacollections the agenda items of each meeting
     * @throws FoundationException if the operation fails
     */
    public static Datacollections getAgendaItems(Context context, Datacollection datacollection,
        List<Selectable> selectables, int recurseLevels, boolean getTo) throws FoundationException {
      checkMeetingLicense(context);

      if (selectables == null || selectables.isEmpty()) {
        selectables = new ArrayList<Selectable>(1);
        selectables.add(SELECTABLE_ID);
      }
      ExpandData expandData = new ExpandData();
      expandData.setRelationshipPattern(RELATIONSHIP_AGENDAITEM);
      expandData.setGetFrom(true);

      return ObjectUtil.expand(context, datacollection, expandData, selectables);
    }

    /**
     * Fetches attendees details for the specified meeting.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param datacollection
     *            the meeting data object
     * @param meetingID
     *            the meeting object id
     * @param selectables
     *            the list of the information required
     * @return Datacollections the filtered and sorted Datacollection Object
     * @throws FoundationException
     *             if the operation fails
     */
    public static Datacollections getMeetingAttendees(Context context, Datacollection datacollection, String meetingID,
        List<Selectable> selectables) throws FoundationException {
      checkMeetingLicense(context);

      // With no selectables given, only the id is returned.
      if (selectables == null || selectables.isEmpty()) {
        selectables = new ArrayList<Selectable>(1);
        selectables.add(SELECTABLE_ID);
      }
      ExpandData expandData = new ExpandData();
      expandData.setRelationshipPattern(RELATIONSHIP_ASSIGNEDMEETINGS);
      if(!"".equals(meetingID)) {
        // Matches either a physical id or an object id, so callers may pass either form. An empty
        // meetingID applies no object filter.
        String quotedId = quoteWhereValue(meetingID);
        expandData.setObjectWhere("physicalid == " + quotedId + " || id == " + quotedId);
      }
      expandData.setGetTo(true);

      return ObjectUtil.expand(context, datacollection, expandData, selectables);
    }

    /**
     * Fetches attachment details for the specified meeting.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param datacollection
     *            the meeting data object
     * @param meetingID
     *            the meeting object id
     * @return Datacollections the filtered and sorted Datacollection Object
     * @throws FoundationException
     *             if the operation fails
     */
    public static Datacollections getMeetingAttachments(Context context, Datacollection datacollection,
    String meetingID, List<Selectable> selectables) throws FoundationException {
      checkMeetingLicense(context);

      if (selectables == null || selectables.isEmpty()) {
        selectables = new ArrayList<Selectable>(1);
        selectables.add(SELECTABLE_ID);
      }
      ExpandData expandData = new ExpandData();
      expandData.setRelationshipPattern(RELATIONSHIP_MEETING_ATTACHMENTS);
      if(!"".equals(meetingID)) {
        String quotedId = quoteWhereValue(meetingID);
        expandData.setObjectWhere("physicalid == " + quotedId + " || id == " + quotedId);
      }
      expandData.setGetFrom(true);

      return ObjectUtil.expand(context, datacollection, expandData, selectables);
    }

        /**
         * Fetches decisions details for the specified meeting.
         *
         * @param context
         *            the eMatrix <code>Context</code> object
         * @param datacollection
         *            the meeting data object
         * @param meetingID
         *            the meeting object id
         * @return Datacollections the filtered and sorted Datacollection Object
         * @throws FoundationException
         *             if the operation fails
         */
    public static Datacollections getMeetingDecisions(Context context, Datacollection datacollection,
        List<Selectable> selectables, String meetingID) throws FoundationException {

      checkMeetingLicense(context);

      if (selectables == null || selectables.isEmpty()) {
        selectables = new ArrayList<Selectable>(1);
        selectables.add(SELECTABLE_ID);
      }

      // Only the part before the first "|" is used as the id. For example, "abc|xyz" becomes
      // "abc". Here only physicalid is matched.
      if(meetingID.contains("|"))
        meetingID = meetingID.substring(0, meetingID.indexOf('|'));
      ExpandData expandData = new ExpandData();
      expandData.setRelationshipPattern(RELATIONSHIP_DECISION);
      expandData.setGetTo(true);
      if(!"".equals(meetingID))
        expandData.setObjectWhere("physicalid == " + quoteWhereValue(meetingID));

      return ObjectUtil.expand(context, datacollection, expandData, selectables);
    }

    /**
     * Wraps a value in double quotes for use as a literal in a where clause.
     *
     * @param value the value to quote
     * @return the quoted literal
     */
    private static String quoteWhereValue(String value) {
      // Double quotes and backslashes are removed rather than escaped, so the value cannot end the
      // literal early. For example, ab"c\d becomes "abcd".
      return "\"" + value.replace("\"", "").replace("\\", "") + "\"";
    }

    /**
     * Fetches discussions details for the specified object
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param objects
     *            the meeting data object
     * @param selectables
     *            the list of the information required
     * @return Datacollections the filtered and sorted Datacollection Object
     * @throws FoundationException
     *             if the operation fails
     * @throws FrameworkException
     *             ,FoundationException if the operation fails
     */
    public static Datacollections getDiscussions(Context context, Datacollection objects,
        List<Selectable> selectables) throws FoundationException, FrameworkException {

      checkMeetingLicense(context);
      // The first object's type decides the pattern for the whole collection. The collection must
      // not be empty, or get(0) throws.
      String objType = objects.getDataobjects().get(0).getType();
      ExpandData threadDE;
      Datacollections attahedMessageExpandedDC;
      List<Selectable> attributeSelects = selectables;
      threadDE = new ExpandData();
      Datacollections threadDC;
      String relPattern=null;
      threadDE.setRelationshipPattern(RELATIONSHIP_THREAD);
      threadDE.setGetFrom(true);
      threadDC = ObjectUtil.expand(context, objects, threadDE, attributeSelects);
      // Under a Message, replies are followed. Under any other object, messages are followed.
      if (TYPE_MESSAGE.equals(objType)) {
        relPattern = RELATIONSHIP_REPLY;
      } else {
        relPattern = RELATIONSHIP_MESSAGE;
      }

      ExpandData attachedMessages = new ExpandData();
      attachedMessages.setRelationshipPattern(relPattern);
      attachedMessages.setRecurseLevels("1");
      attachedMessages.setGetFrom(true);
      // Public messages are visible to all. Private messages are returned only when the context
      // user owns them.
      attachedMessages.setObjectWhere("((policy == \"" + POLICY_MESSAGE
                       + "\") || ((policy == \"" + POLICY_PRIVATE_MESSAGE
                       + "\") && (owner ==\"" + context.getUser() + "\")))" );
      attahedMessageExpandedDC = new Datacollections();
      for (Datacollection messageDC : threadDC.getDatacollections()) {
        Datacollections childObjects;

        childObjects = ObjectUtil.expand(context, messageDC, attachedMessages, selectables);
        // Keeps only the first collection from each thread's expand. Threads with no visible
        // messages are skipped.
        if (!childObjects.getDatacollections().isEmpty()) {
          attahedMessageExpandedDC.getDatacollections().add(childObjects.getDatacollections().get(0));
        }
      }
      return attahedMessageExpandedDC;
    }

    /**
     * Fetches the states of the specified policy.
     *
     * @param context    the eMatrix <code>Context</code> object
     * @param policyName name of the policy
     * @return the list of all the states of the specified policy
     * @throws FoundationException if the operation fails
     */
    protected static Range getStates(Context context, String policyName)  throws FoundationException{
      Range range = new Range();
      Locale locale=context.getLocale();
      String lang = locale.getLanguage();
      final String command = "print policy $1 select $2 dump $3";

      // The states come back as one comma-joined string. For example, "Create,Review,Complete"
      // yields three range items in policy order, each with its translated display text.
      String result = MqlUtil.mqlCommand(context, command, new String[]{policyName, "state", DELIM_COMMA});

      List<String> allStates = StringUtil.splitString(result, DELIM_COMMA);

      for (String state : allStates) {
        String i18Display = PropertyUtil.getStateI18NString(context, policyName, state, lang) ;
        Range.Item item = new Range.Item();
        item.setValue(state);
        item.setDisplay(i18Display);
        range.getItem().add(item);
      }
      return range;
      }

      /**
      * Checks whether the user has the license
      *
      * @param context the eMatrix <code>Context</code> object
      * @throws FoundationException if the operation fails
      */
      protected static void checkMeetingLicense(Context context) throws FoundationException {
        // ENOCBS_TP holds the products read at class load. Every public operation calls this check
        // first.
        LicenseUtil.checkLicenseReserved(context, ENOCBS_TP);
      }

    /**
     * Creates a chapter in an agenda.
     *
     * @param context           the eMatrix <code>Context</code> object
     * @param parentId          - the object id of the discussion topic
     * @param childId           - the object id of the object to be connected as a child of discussion topic
     * @param responsibleUserName- responsible of the chapter
     * @param relationshipData  - form data
     * @return String - object id of the chapter that is just attached to parent
     * @throws FoundationException - thrown in case of exception
     * @throws FrameworkException  - thrown in case of exception
     */
      public static String createMeetingAgendaItems(Context context, String parentId, String childId,
        String responsibleUserName, Map<String, String> relationshipData) throws FoundationException, FrameworkException {

      checkMeetingLicense(context);
      // The agenda-item connection and the responsibility connection commit together or abort
      // together.
      com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);

      String relationId;
      String personId;
      try {
        relationId = ObjectEditUtil.connect(context, parentId, RELATIONSHIP_AGENDAITEM, childId, relationshipData, false);
        if (responsibleUserName != null && !"".equals(responsibleUserName)) {
          // Only the first responsible person is connected
          for (String personName : StringUtil.splitString(responsibleUserName, DELIM_COMMA)) {
            personId = personName;
            ObjectEditUtil.connectRel(context, relationId, RELATIONSHIP_AGENDA_RESPONSIBILITY, personId, null, true);
            break;
          }
        }
        com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
      } catch (Exception exe) {
        com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
        throw new FoundationException(exe);
      }
      return relationId;
    }

      /**
      * Create access check to prevent Project Adminstartor or Admin from creating Meeting
      *
      * @param context the eMatrix <code>Context</code> object
      * @throws FoundationException if the operation fails
      */
      private static void checkCreateMeetingAccess(Context context) throws FoundationException {
        String sActiveRole = PersonUtil.getActiveSecurityContext(context);

        String sRoleProjectAdmin = PropertyUtil.getSchemaName(context, "role_VPLMProjectAdministrator");
        String sRoleAdmin = PropertyUtil.getSchemaName(context, "role_VPLMAdmin");

        // Uses a substring test on the active security context. Any context containing either role
        // name is refused.
        if (sActiveRole.contains(sRoleProjectAdmin) || sActiveRole.contains(sRoleAdmin)) {
          Locale locale = context.getLocale();

          String I18NAlertNoCreateAccess = PropertyUtil
            .getTranslatedValue(context,
                  "Components" ,
                  "emxComponents.RouteMgmt.NoCreateAccessError",locale);

          throw new FoundationUserException(I18NAlertNoCreateAccess);
        }
      }

        /**
        * Get Co Owners details by Id.
        *
        * @param context the eMatrix <code>Context</code> object
        * @param transientObject the meeting data object
        * @param selectables     the list of the information required
        * @return the person objects of the co-owners
        * @throws FoundationException if the operation fails
        */
        public static Datacollection getMeetingCoOwnersById(Context context, Dataobject transientObject,
            List <Selectable> selectables) throws FoundationException, FrameworkException {
            checkMeetingLicense(context);
            Dataobject obj = transientObject;
            // Converts the tilde-separated co-owner names to a comma list, for example "a~b" to
            // "a,b", and uses it as a name pattern. The "coOwner" key must be present.
            String personNames = obj.getDataelements().get("coOwner").toString().replace("~", ",");
            return getPersonInfo(context,personNames, selectables,0);
    }

  /**
   * Get person name details for a given value
   *
   * @param context     the eMatrix <code>Context</code> object
   * @param personName  the inputString
   * @param selectables the list of Selectable
   * @param limit       the limit
   * @return Datacollection
   * @throws FoundationException
   */
  protected static Datacollection getPersonInfo(Context context, String personName, List<Selectable> selectables,
        int limit) throws FoundationException {
    QueryData qd = new QueryData();
    qd.setTypePattern(TYPE_PERSON);
    qd.setNamePattern(personName);
    // The limit is passed to the query unchanged. Co-owner lookups pass 0.
    qd.setLimit(new BigInteger(new Integer(limit).toString()));
    Datacollection personDataCollection = ObjectUtil.query(context, qd, selectables);
    return personDataCollection;
  }
}
