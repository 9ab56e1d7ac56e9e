/*
 * Static service entry points that unpack packed JPO arguments into ServiceParameters and then
 * read or change meeting data through Meeting and the foundation helpers. Read methods pass the
 * request's selects and data collection to a Meeting query. Update methods act on each data
 * object's update action and then call ServiceSave.getUpdatedObjects with the same parameters.
 * Several methods instead rewrite one named field on each incoming data object in place.
 * autoRefreshMeetings compares a widget's cached change stamps with the back end to report
 * created, modified and deleted meetings.
 */
package com.lanvebex.enovia.meeting;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;

import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Every method is static and the class declares no fields, so no state is kept between calls.
 */
public class MeetingService implements ServiceConstants {

    /**
     * Returns meetings in one of two modes, chosen by whether the request names any data objects.
     */
    @SuppressWarnings("unchecked")
    public static Datacollection getMeetings(Context context, String[] args)
               throws FoundationException, FrameworkException {
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = sp.getSelects();
        Datacollection dc = sp.getDatacollection();
        // The filter string is forwarded unchanged to the list query and is not used in the by-ID
        // branch.
        String currentMeetingFilterString = (String) sp.getServiceArgs().get("currentMeetingFilter");
        Datacollection resultDC;
        // An empty collection means no specific meetings were asked for, so the filtered list
        // query runs; otherwise only the listed meetings are looked up.
        if(dc.getDataobjects().isEmpty()){
            resultDC = Meeting.getMeetings(context, currentMeetingFilterString, selects, null);
        }else{
            resultDC = Meeting.getMeetingInfoByID(context, dc, selects);
        }
        return resultDC;
    }

    /**
     * Applies each data object's create, modify or delete action in collection order and returns
     * the same collection, with IDs set on created meetings and cleared on deleted ones; other
     * actions leave the object untouched.
     */
    @SuppressWarnings("unchecked")
    public static Datacollection updateMeetings(Context context, String[] args)
               throws FoundationException, FrameworkException {
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection meetingsDC = sp.getDatacollection();
        // One map is shared by all objects and cleared before each create or modify, so fields
        // from one object never carry into the next.
        Map<String, String> updateStringMap = new HashMap<String, String>();
        for (Dataobject dataobject : meetingsDC.getDataobjects()) {
            UpdateActions updateAction = dataobject.getUpdateAction();
            if (UpdateActions.CREATE.equals(updateAction)) {
                updateStringMap.clear();
                String parentID = DataelementMapAdapter.getDataelementValue(dataobject, "parentID");
                ServiceDataFunctions.fillUpdates(context, dataobject, sp.getAutosaveFields(), updateStringMap);
                String meetingID = Meeting.createMeeting(context, dataobject, parentID, DataelementMapAdapter.getDataelementValue(dataobject, "name"), null, updateStringMap);
                // Writing the new ID back means the returned collection identifies the created
                // meeting.
                dataobject.setId(meetingID);
            } else if (UpdateActions.MODIFY.equals(updateAction)) { 
                updateStringMap.clear();
                // Name goes into the map only when sent, so a modify without a name does not touch
                // it.
                addToMap(updateStringMap, "name", DataelementMapAdapter.getDataelementValue(dataobject, "name"));
                ServiceDataFunctions.fillUpdates(context, dataobject, sp.getAutosaveFields(), updateStringMap);
                Meeting.modifyMeeting(context, dataobject, updateStringMap, null, null);
                // The state change runs after the attribute update and only when a state value was
                // sent.
                String newState = DataelementMapAdapter.getDataelementValue(dataobject, "state");
                if (newState != null)
                    ObjectEditUtil.setState(context, dataobject.getId(), newState);
            } else if (UpdateActions.DELETE.equals(updateAction)) {
                Meeting.deleteMeeting(context, dataobject.getId());
                // A null ID is how the returned collection marks a deleted meeting.
                dataobject.setId(null);
            }
        }
        // Runs once after all objects are processed, using the fixed service name rather than
        // sp.getServiceName().
        ServiceSave.getUpdatedObjects(context, "bps.meeting", sp);
        return meetingsDC;
    }

    /**
     * Puts the pair only when value is non-null, so a null value leaves any existing entry for key
     * as it was.
     */
    private static void addToMap(Map<String, String> map, String key, String value) {
        if (value != null)
            map.put(key, value);
    }


    /**
     * Connects or disconnects one attendee to or from the meeting that is the parent of the first
     * data object, refusing any change once that meeting's current state is Complete.
     */
    @SuppressWarnings("unchecked") 
    public static Dataobject updateMeetingAttendee(Context context, String[] args)
            throws FoundationException, FoundationUserException{
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection dc = sp.getDatacollection();
        // Only the first data object is handled, so the collection must hold at least one object.
        Dataobject dataobject = dc.getDataobjects().get(0);
        UpdateActions updateAction = dataobject.getUpdateAction();
        boolean fNewlyReceived = false;
        String parentId = dataobject.getParent().getId();
        try {
            String state = (String) new DomainObject(parentId).getInfo(context, DomainConstants.SELECT_CURRENT);
            if ("Complete".equals(state)) {
                String resourceBundle = "emxComponentsStringResource";
                String strAlertMsg = EnoviaResourceBundle.getProperty(context, resourceBundle, context.getLocale(), "emxComponents.Alert.UpdateMeetingAttendeeOnCompletedMeeting");
                throw new FoundationUserException(strAlertMsg);
            }
        } catch (FoundationUserException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FoundationException(ex);
        }
        String attendeeId = dataobject.getId();
        if (UpdateActions.CONNECT.equals(updateAction) || UpdateActions.CREATE.equals(updateAction)) {
            // The flag is true when the parent meeting is not new in this save and is passed as
            // the last argument to connect.
            fNewlyReceived = !ServiceSave.isObjectNew(context, parentId);
            // The returned relationship ID is stored on the data object so the response carries
            // it.
            String relationshipId = ObjectEditUtil.connect(context, attendeeId, Meeting.RELATIONSHIP_ASSIGNEDMEETINGS, parentId, null, false, false, fNewlyReceived);
            dataobject.setRelId(relationshipId);
        } else if (UpdateActions.DISCONNECT.equals(updateAction) || UpdateActions.DELETE.equals(updateAction)) {
            fNewlyReceived = !ServiceSave.isObjectNew(context, parentId);
            ObjectEditUtil.disconnect(context, attendeeId, Meeting.RELATIONSHIP_ASSIGNEDMEETINGS, parentId, false, fNewlyReceived);
        }
        ServiceSave.getUpdatedObjects(context, sp.getServiceName(), sp);
        // Returns the first object as read from sp after getUpdatedObjects, not the local
        // variable.
        return sp.getDatacollection().getDataobjects().get(0);
    }

    @SuppressWarnings("unchecked")
    public static Datacollections getAgendaItems(Context context, String[] args)
               throws FoundationException {
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = sp.getSelects();
        Datacollection dc = sp.getDatacollection();
        return Meeting.getAgendaItems(context, dc, selects, 0, false);
    }

    @SuppressWarnings("unchecked")
    public static Datacollections getMeetingAttendees(Context context, String[] args)
               throws FoundationException {
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = sp.getSelects();
        Datacollection dc = sp.getDatacollection();
        String busWhereExpr = "";
        // The filter ID serves as the business where expression; a null ID becomes an empty
        // expression.
        busWhereExpr = (sp.getFilters().getId() != null ? sp.getFilters().getId(): "");
        // Only the text before the first '|' is kept, so "a|b" becomes "a".
        if(busWhereExpr.contains("|"))
            busWhereExpr = busWhereExpr.substring(0,busWhereExpr.indexOf('|'));
        return Meeting.getMeetingAttendees(context, dc, busWhereExpr, selects);
    }

    @SuppressWarnings("unchecked")
    public static Datacollections getMeetingDecisions(Context context, String[] args)
               throws FoundationException {
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = sp.getSelects();
        Datacollection dc = sp.getDatacollection();
        String relWhereExpr = "";
        // The whole filter ID is used as the relationship where expression, with no '|' truncation
        // unlike the attendee query.
        relWhereExpr = (sp.getFilters().getId() != null ? sp.getFilters().getId(): "");
        return Meeting.getMeetingDecisions(context, dc, selects, relWhereExpr);
    }

    @SuppressWarnings("unchecked") 
    public static Datacollections getDiscussions(Context context, String[] args)
               throws FoundationException, FrameworkException {
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = sp.getSelects();
        Datacollection dc = sp.getDatacollection();
        return Meeting.getDiscussions(context, dc, selects);
    }
    
    @SuppressWarnings("unchecked") 
    public static Datacollections getMeetingAttachments(Context context, String[] args)
            throws FoundationException{
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = sp.getSelects();
        Datacollection dc = sp.getDatacollection();
        // An empty string is passed as the third argument of the attachment query.
        return Meeting.getMeetingAttachments(context, dc, "", selects);        	
    }    
    /**
     * Replaces each non-empty value of the named field with a localized label: the public label
     * when the value equals the message policy name, otherwise the private label.
     */
    @SuppressWarnings("unchecked")
    public static void getMessageType(Context context, String[] args) throws FoundationException{
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        String fieldName = (String) sp.getJpoArgs().get("FieldName");
        List<Dataobject> dataobjects = sp.getDatacollection().getDataobjects();
        for(Dataobject dataobject: dataobjects){
            String value = DataelementMapAdapter.getDataelementValue(dataobject, fieldName);
            if(value!=null && !value.isEmpty()){
                // The locale is rebuilt from the language alone, so any country part of the
                // context locale is dropped before the lookup.
                DataelementMapAdapter.setDataelementValue(dataobject, fieldName, EnoviaResourceBundle.getProperty(context, "emxComponentsStringResource", new Locale(context.getLocale().getLanguage()), DomainConstants.POLICY_MESSAGE.equals(value) ? 
                        "emxComponents.Discussion.Public" : "emxComponents.Discussion.Private"));
            }
        }
    }
     
    /**
     * Computes a delta against the meetings a widget shows: back-end meetings whose change stamp
     * differs come back as MODIFY with fresh data, back-end IDs the widget lacks come back as
     * CREATE, and widget IDs missing from the back end come back as DELETE stubs.
     */
    public static Datacollection autoRefreshMeetings(Context context, String[] args) throws Throwable {
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        ArgMap serviceArgs = sp.getServiceArgs();
        // The widget's current objects arrive as URL-encoded JSON and are taken out of the service
        // args; only objects with a non-empty ID are tracked.
        String refreshWidget = (String) serviceArgs.remove("refreshWidget");
        List<Dataobject> autoRefreshDataobjects = null;
        if (refreshWidget != null && !refreshWidget.isEmpty())
            autoRefreshDataobjects = ServiceJson.readServicedatafromJson(URLDecoder.decode(refreshWidget, "UTF-8")).getData();
        // Keyed by meeting ID; an entry whose update action is still null has not yet been matched
        // against the back end.
        Map<String, Dataobject> autoRefreshWidgetMap = new HashMap<String, Dataobject>(10);
        if (autoRefreshDataobjects != null) {
            for (Dataobject dataobject : autoRefreshDataobjects) {
                String id = dataobject.getId();
                if (id != null && !id.isEmpty()) { 
                    autoRefreshWidgetMap.put(id, dataobject);
                    dataobject.setUpdateAction(null); // mark initially as unchecked
                }
            }
        }
        sp.setServiceName("bps.meeting");
        // $include and $fields are captured before the first getData call and put back before the
        // second.
        String savedInclude = (String) serviceArgs.get("$include");
        String savedFields = (String) serviceArgs.get("$fields");
        List<Dataobject> dataobjects = ServiceBase.getData(context, sp).getData();
        String ids = "";
        // Example: the widget holds A (stamp 1) and B (stamp 2) and the back end returns A (1), B
        // (3) and C (5); A leaves the map as unchanged, B becomes MODIFY, C is added as CREATE,
        // and ids becomes "B,C,".
        for (Dataobject dataobjectFromBackend : dataobjects) {
            String id = dataobjectFromBackend.getId();
            String cestamp = dataobjectFromBackend.getCestamp();
            if (autoRefreshWidgetMap.containsKey(id)) {
                Dataobject autoRefreshDataobject = autoRefreshWidgetMap.get(id);
                if (cestamp.equals(autoRefreshDataobject.getCestamp())) { 
                    autoRefreshWidgetMap.remove(id);
                } else {
                    autoRefreshDataobject.setUpdateAction(UpdateActions.MODIFY);
                    ids += id + ",";
                }
            } else {// CREATED
                Dataobject autoRefreshDataobject = new Dataobject();
                autoRefreshDataobject.setId(id);
                autoRefreshDataobject.setCestamp(cestamp);
                autoRefreshDataobject.setUpdateAction(UpdateActions.CREATE);
                autoRefreshWidgetMap.put(id, autoRefreshDataobject);
                ids += id + ",";
            }
        }
        // The second query fetches data only for the changed or new IDs in the comma-separated
        // $ids list, and each result takes its action from its map entry.
        if (!ids.isEmpty()) { 
            serviceArgs.put("$ids", ids);
            serviceArgs.put("$include", savedInclude);
            serviceArgs.put("$fields", savedFields);
            sp.setServiceName("bps.meeting");
            dataobjects = ServiceBase.getData(context, sp).getData();
            for (Dataobject dataobject : dataobjects)
                dataobject.setUpdateAction(autoRefreshWidgetMap.get(dataobject.getId()).getUpdateAction());
        } else {
            // When nothing changed or was created, the first query's rows are dropped so that only
            // DELETE stubs can be returned.
            dataobjects.clear();
        }
        // Entries still without an action were on the widget but absent from the back end; for
        // example, a widget-only D becomes a DELETE stub.
        for (Dataobject unchecked : autoRefreshWidgetMap.values()) {
            if (unchecked.getUpdateAction() == null) { // object deleted which was previously on widget
                unchecked.setUpdateAction(UpdateActions.DELETE); 
                // The old ID moves to tempId and the ID and stamp are cleared, matching
                // updateMeetings, which also marks a deletion with a null ID.
                unchecked.setTempId(unchecked.getId());
                unchecked.setCestamp(null);
                unchecked.setId(null);
                dataobjects.add(unchecked);
            }
        }
        Datacollection resultDC = new Datacollection();
        resultDC.getDataobjects().addAll(dataobjects);
        return resultDC;
    }
    /**
     * Returns the state range of the policy named in the JPO args.
     */
    public static Range getStates(Context context, String[] args) throws FoundationException {
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        String policy = (String) sp.getJpoArgs().get("policy");
        return Meeting.getStates(context, policy);
    }
    /**
     * Sets the named access field to "FALSE" for any meeting that is Complete or whose owner field
     * differs from the context user; otherwise the field keeps its incoming value.
     */
    @SuppressWarnings("unchecked")  
    public static void getMeetingAccess(Context context, String[] args) throws FoundationException {
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        String fieldName = (String) sp.getJpoArgs().get("FieldName");
        String stateFieldName = (String) sp.getJpoArgs().get("stateField");
        String ownerField = (String) sp.getJpoArgs().get("owner");
        List<Dataobject> dataobjects = sp.getDatacollection().getDataobjects();
        for(Dataobject dataObject:dataobjects){
            String state = DataelementMapAdapter.getDataelementValue(dataObject, stateFieldName);
            String owner = DataelementMapAdapter.getDataelementValue(dataObject, ownerField);
            if((!"Complete".equals(state))&&(owner.equals(context.getUser()))){
            }else{
                DataelementMapAdapter.setDataelementValue(dataObject, fieldName, "FALSE"); 
            }        
        }
    }
    /**
     * Labels each decision by the relationship type stored under the field name in its
     * relelements: the Decision relationship gives the general label and Decision Applies To gives
     * the change-tracking label.
     */
    @SuppressWarnings("unchecked") 
    public static void getDecisionContext(Context context, String[] args) throws FoundationException{
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        String fieldName = (String) sp.getJpoArgs().get("FieldName");
        List<Dataobject> dataobjects = sp.getDatacollection().getDataobjects();
        String relType = "";
        String decisionContext = "";
        // Both labels are looked up once, before the loop.
        String generalContext = EnoviaResourceBundle.getProperty(context, "emxComponentsStringResource", context.getLocale(), "emxComponents.Decision.GeneralDecision");
        String changeTrackingContext = EnoviaResourceBundle.getProperty(context, "emxComponentsStringResource", context.getLocale(), "emxComponents.Decision.ChangeTrackingDecision");
        for(Dataobject dataobject: dataobjects){
            relType = dataobject.getRelelements().get(fieldName).toString();
            if(DomainConstants.RELATIONSHIP_DECISION.equals(relType)){
                decisionContext = generalContext;
            }else if(DomainConstants.RELATIONSHIP_DECISION_APPLIES_TO.equals(relType)){
                decisionContext = changeTrackingContext;
            }
            DataelementMapAdapter.setDataelementValue(dataobject, fieldName, decisionContext);
        }
    }
    /**
     * Walks each object's history from newest to oldest and writes the time of the latest promote
     * entry ending in "Release" into the named field.
     */
    @SuppressWarnings("unchecked")
    public static void getReleaseDate(Context context, String[] args) throws FoundationException, MatrixException{
    	ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        String fieldName = (String) sp.getJpoArgs().get("FieldName");
        List<Dataobject> dataobjects = sp.getDatacollection().getDataobjects();
        String releaseDate = "";
        for(Dataobject dataobject:dataobjects){
               String objectId = dataobject.getId();
               BusinessObject businessObject = new BusinessObject(objectId);
               StringList history = businessObject.getHistory(context);
               for(int counter = history.size()-1; counter >= 0 ; counter--){
                       String str = ((String)history.elementAt(counter)).trim();
                       if(str.startsWith("promote") && str.endsWith("Release")){
                               // The time starts six characters after the start of "time:" and
                               // ends two characters before "state:". For "time: T  state:
                               // Release", the substring runs from index 6 to index 7, giving "T".
                               releaseDate = str.substring(str.indexOf("time:")+6, str.indexOf("state:")-2).trim();
                               DataelementMapAdapter.setDataelementValue(dataobject, fieldName, releaseDate);
                               // Stopping at the first hit, scanning backwards, keeps the newest
                               // release.
                               break;
                       }
               }
       }
 }
}
