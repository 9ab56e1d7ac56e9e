/*
 * Builds a JSON summary of the change actions around the context user, grouped by the user's role
 * on each: owner, contributor, reviewer and follower. getMychangeActionSummary reads role, state
 * and date filters from the parameter map and asks the change action service for matching object
 * ids per role. It merges those ids into one list and fetches every needed selectable for them in
 * a single batch call. It then indexes the fetched rows by physical id and renders each enabled
 * role's list, filtered by state, into its own JSON array. buildAttributeSelectableList turns the
 * caller's optional attribute names into extra selectables, used both for the fetch and to name
 * extra JSON keys.
 */
package com.lanvebex.enovia.changeaction.summary;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Domain object subclass that hosts the summary service; it declares no instance fields, so each
 * call works only from the context and parameter map it is given.
 */
public class ChangeActionSummary extends DomainObject {

    private static final long serialVersionUID = 6759131061901742596L;

    /**
     * No object is bound to the instance; the summary method never reads this object's own id.
     */
    public ChangeActionSummary () throws Exception {
        super();
    }
    
    /**
     * get the change action for the user context
     * @param context
     * @param params
     */
    public String getMychangeActionSummary(Context context, Map<String, String> params) throws Exception {
        /** 
         * input
         * 1. context
         * 2. params : passed in parameters
         *          workunder
         *          contributor
         *          reviewer
         *          follower
         *          states
         *          startDate
         *          endDate
         *          attributes
         */
        
        /**
         * build the JSON response header
         */
        JsonObjectBuilder joBuilder = Json.createObjectBuilder();
        // The response is always an object with a fixed "version" and a "details" member added at
        // the end, so callers can rely on that shape even when every role list is empty.
        joBuilder.add("version", "v0");
        // The service instance is used for one query only: the role-based search that supplies the
        // ids for every role.
        IChangeActionServices caServices = ChangeActionFactory.CreateChangeActionFactory();
        
        /**
         * initialize the filters
         */
        boolean bOwner = true; // the summary is about the change action owned by the user context
        // The role flags start off, and only a parameter that is present and not "0" turns one on;
        // any other value, even "false", counts as on.
        boolean bIsContributor = false;
        boolean bIsReviewer = false;
        boolean bIsFollower = false;
        boolean workUnderFlag = false;
        // Work-under mode overrides the individual role parameters: it turns on owner and
        // contributor only, so reviewer and follower stay off even if requested, and later it
        // limits both lists to the In Work state.
        if ( (params.get("workunder") != null) && (!params.get("workunder").equals("0")) ) {
            workUnderFlag = true;
            bIsContributor = true;
            bOwner = true;
        } else {
            if ( (params.get("contributor") != null) && (!params.get("contributor").equals("0")) ) {
                bIsContributor = true;
            }
            if ( (params.get("reviewer") != null) && (!params.get("reviewer").equals("0")) ) {
                bIsReviewer = true;
            }
            if ( (params.get("follower") != null) && (!params.get("follower").equals("0")) ) {
                bIsFollower = true;
            }
            //bOwner always true by default in case of filter
         }
        
        Date startDate = null;
        Date endDate = null;
        // Parsing in GMT makes a "yyyy-MM-dd" value mean midnight UTC whatever the server's
        // default zone is, so the same request gives the same bounds on every server.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // A value containing "-" is read as a calendar date; any other value must be whole seconds
        // since the epoch and is multiplied by 1000 into milliseconds, so "60" becomes a Date
        // 60000 ms after the epoch. Unparseable text raises an exception out of the method; a
        // missing or empty value leaves the bound null.
        if ((params.get("startDate") != null) && (!params.get("startDate").isEmpty())){
            if (params.get("startDate").contains("-")){
                startDate = sdf.parse(params.get("startDate"));
            } else {
                long lStartDate = Long.parseLong((String)params.get("startDate"));
                startDate = new Date(lStartDate * 1000); 
            }}
        // The end bound follows the same two formats and the same null rule as the start bound.
        if ((params.get("endDate") != null) && (!params.get("endDate").isEmpty())){
            if (params.get("endDate").contains("-")){
                endDate = sdf.parse(params.get("endDate"));
            } else {
                long lEndDate = Long.parseLong((String)params.get("endDate"));
                endDate = new Date(lEndDate * 1000);
            }
        }
        
        /**
         * execute the query to get the change action gravitating around the context user
         */
        Map<String,List<String>> roleMatchingChangeActions = caServices.getChangesForUserWithFilterAndDate(context,
                    context.getUser(),
                    bOwner, bIsContributor, bIsReviewer, bIsFollower,
                    startDate, endDate
                    );
        
        /**
         * get the information to be returned
         */
            // create the unique list of change action to be expended
        List<String> changeActionIds = new ArrayList<String>();
        
        // The service result must hold all four keys "Owner", "Contributor", "Reviewer" and
        // "Follower", because each list is iterated directly. Merging them in this order keeps the
        // first occurrence and drops repeats, so a change action on which the user holds several
        // roles is fetched only once.
        for (String objectID : roleMatchingChangeActions.get("Owner")) {
            if (!changeActionIds.contains(objectID)) {
                changeActionIds.add(objectID);
            }
        }
        
        for (String objectID : roleMatchingChangeActions.get("Contributor")) {
            if (!changeActionIds.contains(objectID)) {
                changeActionIds.add(objectID);
            }
        }

        for (String objectID : roleMatchingChangeActions.get("Reviewer")) {
            if (!changeActionIds.contains(objectID)) {
                changeActionIds.add(objectID);
            }
        }
        for (String objectID : roleMatchingChangeActions.get("Follower")) {
            if (!changeActionIds.contains(objectID)) {
                changeActionIds.add(objectID);
            }
        }        
        
        
        // These selectables are shared by every role list, so each change action is read from the
        // database once and the same row is then rendered into as many role arrays as it belongs
        // to.
        StringList objectSelects = new StringList();
        objectSelects.add(SELECT_POLICY);
        objectSelects.add(SELECT_TYPE);
        objectSelects.add(SELECT_NAME);
        objectSelects.add("physicalid");
        objectSelects.add(SELECT_CURRENT);
        // The interface select yields a true/false text for whether the object carries the
        // change-on-hold interface, which later becomes the "Change On Hold" flag.
        String selectChangeOnHold = "interface[" + PropertyUtil.getSchemaProperty(context,"interface_ChangeOnHold") + "]";
        objectSelects.addElement(selectChangeOnHold);
        objectSelects.addElement(SELECT_OWNER); 
        objectSelects.add(SELECT_MODIFIED);
        // Synopsis, due completion date, estimated start date and severity are always fetched and
        // always emitted, whatever the caller asks for in "attributes".
        String selectSynopsis = "attribute[" + PropertyUtil.getSchemaProperty(context,"attribute_Synopsis") + "]";
        objectSelects.addElement(selectSynopsis);
        String selectCompletionDate = "attribute[" + PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context) + "]";
        objectSelects.addElement(selectCompletionDate);
        String selectStartDate = "attribute[" + PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context) + "]";
        objectSelects.addElement(selectStartDate);
        String selectSeverity = "attribute[" + PropertyUtil.getSchemaProperty(context,"attribute_Severity") + "]";
        objectSelects.addElement(selectSeverity);
        // Both group selects follow the same relationship from the change action, one for the
        // target's physical id and one for its name, so the "group" member can give id and title
        // together.
        String selectGroupId = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.physicalid";
        objectSelects.addElement(selectGroupId);
        String selectGroupName = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.name";
        objectSelects.addElement(selectGroupName);
        
        // The requested attributes are appended after the fixed selects, and the same list is
        // reused later to name the extra JSON keys, so the fetch and the output stay aligned.
        StringList attributeSelects = buildAttributeSelectableList(context, params.get("attributes"));
        objectSelects.addAll(attributeSelects);

        // A single batch call fetches all merged ids at once rather than one query per object.
        List<BusinessObjectWithSelect> changeActions = BusinessObject.getSelectBusinessObjectData(context, changeActionIds.toArray(new String[changeActionIds.size()]), objectSelects, false);
        
       
        /**
         * Compute the information to be pushed in JSON response
         */
        Map<String, BusinessObjectWithSelect> changeActionsMap = new HashMap<String, BusinessObjectWithSelect>();
        {    
            for (BusinessObjectWithSelect changeAction : changeActions) {
                // Rows are keyed by their physical id; rows with no id, an empty id or the
                // "#DENIED!" marker are left out. Any id in a role list that finds no row here is
                // skipped later, so unreadable objects silently drop from the summary.
                if ( (changeAction.getSelectData("physicalid") != null) && (!changeAction.getSelectData("physicalid").isEmpty()) && (!changeAction.getSelectData("physicalid").equals("#DENIED!")) ) {
                    changeActionsMap.put(changeAction.getSelectData("physicalid"), changeAction);
                }
            }
        }
        
        JsonArrayBuilder joaOwner = Json.createArrayBuilder();
        JsonArrayBuilder joaContributor = Json.createArrayBuilder();
        JsonArrayBuilder joaReviewer = Json.createArrayBuilder();
        JsonArrayBuilder joaFollower = Json.createArrayBuilder();
        
        // The "states" parameter is a "|"-separated list of symbolic state suffixes, e.g.
        // "InWork|Complete" gives two tokens; an absent or empty value leaves the list empty,
        // which means no state filtering.
        List<String> states = new ArrayList<String>();
        String filterStates = null;
        if ( (params.get("states") != null) && (!params.get("states").isEmpty()) ) {
            filterStates = (String) params.get("states");
        }
        if ( (filterStates != null) && (!filterStates.isEmpty()) ) {
            StringTokenizer stateTokenizer = new StringTokenizer(filterStates, "|");
            while (stateTokenizer.hasMoreTokens()) {
                 states.add(stateTokenizer.nextToken());
            }
        }        
        // bOwner is never cleared, so the owner list is always processed.
        if (bOwner) {
            for (String objectID : roleMatchingChangeActions.get("Owner")) {
                BusinessObjectWithSelect changeAction = changeActionsMap.get(objectID);
                if (changeAction == null) {
                    continue;
                }

                // The policy is needed because the symbolic state names are resolved per policy:
                // the same token may map to a different real state name under another policy.
                String majorState = changeAction.getSelectData(SELECT_POLICY);
                String minorState = changeAction.getSelectData(SELECT_CURRENT);
                
                // In work-under mode only objects whose current state equals the policy's
                // "state_InWork" state pass, and the "states" parameter is ignored for this list.
                if (workUnderFlag) {
                    if (!minorState.equals(PropertyUtil.getSchemaProperty(context, "policy", majorState, "state_InWork"))) {
                        continue;
                    }
                } else if ( (!states.isEmpty()) ){
                    boolean bStateOK = false;
                    for (String state : states) {
                        if (minorState.equals(PropertyUtil.getSchemaProperty(context, "policy", majorState, "state_" + state))) {
                            bStateOK = true;
                        }
                    }
                    if (!bStateOK) {
                        continue;
                    }
                }

                // build the change action object now
                JsonObjectBuilder joChangeAction = Json.createObjectBuilder();
                
                // The id is prefixed with "pid:" to mark it as a physical id; "state" is the raw
                // state name, while "currentNLS" is the same state translated into the context
                // locale's language.
                joChangeAction.add("type", changeAction.getSelectData(SELECT_TYPE));
                joChangeAction.add("name", changeAction.getSelectData(SELECT_NAME));
                joChangeAction.add("id", "pid:" + changeAction.getSelectData("physicalid"));
                joChangeAction.add("state", changeAction.getSelectData(SELECT_CURRENT));
                joChangeAction.add("currentNLS", EnoviaResourceBundle.getStateI18NString(context, changeAction.getSelectData(SELECT_POLICY), changeAction.getSelectData(SELECT_CURRENT), context.getLocale().getLanguage()));
                // Only a select value equal to "True", ignoring case, sets the flag; a null or any
                // other value yields "False", so the member is present on every entry.
                if ( (changeAction.getSelectData(selectChangeOnHold) != null) && (changeAction.getSelectData(selectChangeOnHold).equalsIgnoreCase("True")) ) {
                    joChangeAction.add("Change On Hold", "True");
                } else {
                    joChangeAction.add("Change On Hold", "False");
                }
                joChangeAction.add("owner", changeAction.getSelectData(SELECT_OWNER));
                joChangeAction.add("ModifiedDate", changeAction.getSelectData(SELECT_MODIFIED));
                
                // The attributes object starts with the four fixed entries, then adds one entry
                // per requested selectable.
                JsonObjectBuilder joAttributes = Json.createObjectBuilder();
                joAttributes.add("Synopsis",changeAction.getSelectData(selectSynopsis));
                joAttributes.add("EstimatedCompletionDate",changeAction.getSelectData(selectCompletionDate));
                joAttributes.add("EstimatedStartDate",changeAction.getSelectData(selectStartDate));
                joAttributes.add("Severity",changeAction.getSelectData(selectSeverity));
                
                // Each key is the select with its "attribute[" prefix (10 characters) and trailing
                // "]" removed, so "attribute[Severity]" becomes the key "Severity"; a select
                // without that prefix is used as the key unchanged.
                for(int i=0;i<attributeSelects.size();i++)
                {
                    String newSelect = (String)attributeSelects.get(i);
                    String Attr = newSelect;
                    if (Attr.contains("attribute["))
                    {
                        Attr = Attr.substring(10, Attr.length()-1);
                    }
                    joAttributes.add(Attr,changeAction.getSelectData(newSelect));  

                }
                
                joChangeAction.add("attributes", joAttributes);
                
                // The group member is emitted only when the change action has a related group id;
                // otherwise the entry has no "group" key at all.
                if ( (changeAction.getSelectData(selectGroupId) != null ) && (!changeAction.getSelectData(selectGroupId).isEmpty()) ) {
                    JsonObjectBuilder joGroup = Json.createObjectBuilder();
                
                    joGroup.add("id", "pid:" + changeAction.getSelectData(selectGroupId));
                    joGroup.add("title", changeAction.getSelectData(selectGroupName));
                    
                    joChangeAction.add("group", joGroup);
                }
                // Entries keep the order of the owner id list returned by the service, minus the
                // skipped ones.
                joaOwner.add(joChangeAction);
            }
            
        }
        
        
        // The contributor list is built exactly like the owner list, including the In Work
        // restriction in work-under mode, where this flag is forced on.
        if (bIsContributor) {
            for (String objectID : roleMatchingChangeActions.get("Contributor")) {
                BusinessObjectWithSelect changeAction = changeActionsMap.get(objectID);
                if (changeAction == null) {
                    continue;
                }

                String majorState = changeAction.getSelectData(SELECT_POLICY);
                String minorState = changeAction.getSelectData(SELECT_CURRENT);
                
                // Same work-under rule as for owners: only the policy's In Work state passes, and
                // the "states" filter is not consulted.
                if (workUnderFlag) {
                    if (!minorState.equals(PropertyUtil.getSchemaProperty(context, "policy", majorState, "state_InWork"))) {
                        continue;
                    }
                } else if ( (!states.isEmpty()) ){
                    boolean bStateOK = false;
                    for (String state : states) {
                        if (minorState.equals(PropertyUtil.getSchemaProperty(context, "policy", majorState, "state_" + state))) {
                            bStateOK = true;
                        }
                    }
                    if (!bStateOK) {
                        continue;
                    }
                }

                // build the change action object now
                JsonObjectBuilder joChangeAction = Json.createObjectBuilder();
                
                // The entry layout is identical to the owner entry, so a change action present in
                // both lists yields two equal objects.
                joChangeAction.add("type", changeAction.getSelectData(SELECT_TYPE));
                joChangeAction.add("name", changeAction.getSelectData(SELECT_NAME));
                joChangeAction.add("id", "pid:" + changeAction.getSelectData("physicalid"));
                joChangeAction.add("state", changeAction.getSelectData(SELECT_CURRENT));
                joChangeAction.add("currentNLS", EnoviaResourceBundle.getStateI18NString(context, changeAction.getSelectData(SELECT_POLICY), changeAction.getSelectData(SELECT_CURRENT), context.getLocale().getLanguage()));
                if ( (changeAction.getSelectData(selectChangeOnHold) != null) && (changeAction.getSelectData(selectChangeOnHold).equalsIgnoreCase("True")) ) {
                    joChangeAction.add("Change On Hold", "True");
                } else {
                    joChangeAction.add("Change On Hold", "False");
                }
                joChangeAction.add("owner", changeAction.getSelectData(SELECT_OWNER));
                joChangeAction.add("ModifiedDate", changeAction.getSelectData(SELECT_MODIFIED));

                JsonObjectBuilder joAttributes = Json.createObjectBuilder();
                joAttributes.add("Synopsis",changeAction.getSelectData(selectSynopsis));
                joAttributes.add("EstimatedCompletionDate",changeAction.getSelectData(selectCompletionDate));
                joAttributes.add("EstimatedStartDate",changeAction.getSelectData(selectStartDate));
                joAttributes.add("Severity",changeAction.getSelectData(selectSeverity));
                
                // Extra attribute keys are derived the same way as for owners, by stripping the
                // "attribute[" prefix and closing bracket.
                for(int i=0;i<attributeSelects.size();i++)
                {
                    String newSelect = (String)attributeSelects.get(i);
                    String Attr = newSelect;
                    if (Attr.contains("attribute["))
                    {
                        Attr = Attr.substring(10, Attr.length()-1);
                    }
                    joAttributes.add(Attr,changeAction.getSelectData(newSelect));    
                }
                joChangeAction.add("attributes", joAttributes);
                
                
                // As for owners, the group member appears only when a related group id was
                // fetched.
                if ( (changeAction.getSelectData(selectGroupId) != null ) && (!changeAction.getSelectData(selectGroupId).isEmpty()) ) {
                    JsonObjectBuilder joGroup = Json.createObjectBuilder();
                    
                    joGroup.add("id", "pid:" + changeAction.getSelectData(selectGroupId));
                    joGroup.add("title", changeAction.getSelectData(selectGroupName));
                    
                    joChangeAction.add("group", joGroup);
                }                
                
                joaContributor.add(joChangeAction);
            }
        }        
        // The reviewer list has no work-under branch; this causes no gap because bIsReviewer can
        // only be true when work-under mode is off.
        if (bIsReviewer) {
            for (String objectID : roleMatchingChangeActions.get("Reviewer")) {
                BusinessObjectWithSelect changeAction = changeActionsMap.get(objectID);
                if (changeAction == null) {
                    continue;
                }

                String majorState = changeAction.getSelectData(SELECT_POLICY);
                String minorState = changeAction.getSelectData(SELECT_CURRENT);
                
                // Only the optional "states" filter applies here: an empty list keeps every
                // readable row.
                if ( (!states.isEmpty()) ){
                    boolean bStateOK = false;
                    for (String state : states) {
                        if (minorState.equals(PropertyUtil.getSchemaProperty(context, "policy", majorState, "state_" + state))) {
                            bStateOK = true;
                        }
                    }
                    if (!bStateOK) {
                        continue;
                    }
                }

                // build the change action object now
                JsonObjectBuilder joChangeAction = Json.createObjectBuilder();
                
                // Reviewer entries use the same fields, on-hold flag and "pid:" id prefix as the
                // other role lists.
                joChangeAction.add("type", changeAction.getSelectData(SELECT_TYPE));
                joChangeAction.add("name", changeAction.getSelectData(SELECT_NAME));
                joChangeAction.add("id", "pid:" + changeAction.getSelectData("physicalid"));
                joChangeAction.add("state", changeAction.getSelectData(SELECT_CURRENT));
                joChangeAction.add("currentNLS", EnoviaResourceBundle.getStateI18NString(context, changeAction.getSelectData(SELECT_POLICY), changeAction.getSelectData(SELECT_CURRENT), context.getLocale().getLanguage()));
                if ( (changeAction.getSelectData(selectChangeOnHold) != null) && (changeAction.getSelectData(selectChangeOnHold).equalsIgnoreCase("True")) ) {
                    joChangeAction.add("Change On Hold", "True");
                } else {
                    joChangeAction.add("Change On Hold", "False");
                }
                joChangeAction.add("owner", changeAction.getSelectData(SELECT_OWNER));
                joChangeAction.add("ModifiedDate", changeAction.getSelectData(SELECT_MODIFIED));
                
                JsonObjectBuilder joAttributes = Json.createObjectBuilder();
                joAttributes.add("Synopsis",changeAction.getSelectData(selectSynopsis));
                joAttributes.add("EstimatedCompletionDate",changeAction.getSelectData(selectCompletionDate));
                joAttributes.add("EstimatedStartDate",changeAction.getSelectData(selectStartDate));
                joAttributes.add("Severity",changeAction.getSelectData(selectSeverity));
                
                for(int i=0;i<attributeSelects.size();i++)
                {
                    String newSelect = (String)attributeSelects.get(i);
                    String Attr = newSelect;
                    if (Attr.contains("attribute["))
                    {
                        Attr = Attr.substring(10, Attr.length()-1);
                    }
                    joAttributes.add(Attr,changeAction.getSelectData(newSelect));    
                }
                
                joChangeAction.add("attributes", joAttributes);
                
                // The group member is again optional and depends only on the fetched group id
                // being non-empty.
                if ( (changeAction.getSelectData(selectGroupId) != null ) && (!changeAction.getSelectData(selectGroupId).isEmpty()) ) {
                    JsonObjectBuilder joGroup = Json.createObjectBuilder();
                    
                    joGroup.add("id", "pid:" + changeAction.getSelectData(selectGroupId));
                    joGroup.add("title", changeAction.getSelectData(selectGroupName));
                    
                    joChangeAction.add("group", joGroup);
                }                
                
                
                joaReviewer.add(joChangeAction);
            }
        }  

        // The follower list mirrors the reviewer list: only the "states" filter applies, and the
        // flag is never on in work-under mode.
        if (bIsFollower) {
            for (String objectID : roleMatchingChangeActions.get("Follower")) {
                BusinessObjectWithSelect changeAction = changeActionsMap.get(objectID);
                if (changeAction == null) {
                    continue;
                }

                String majorState = changeAction.getSelectData(SELECT_POLICY);
                String minorState = changeAction.getSelectData(SELECT_CURRENT);
                // A state token with no mapping in the row's policy cannot match, so a row
                // survives only if one of its tokens resolves to its current state.
                if ( (!states.isEmpty()) ){
                    boolean bStateOK = false;
                    for (String state : states) {
                        if (minorState.equals(PropertyUtil.getSchemaProperty(context, "policy", majorState, "state_" + state))) {
                            bStateOK = true;
                        }
                    }
                    if (!bStateOK) {
                        continue;
                    }
                }

                // build the change action object now
                JsonObjectBuilder joChangeAction = Json.createObjectBuilder();
                
                joChangeAction.add("type", changeAction.getSelectData(SELECT_TYPE));
                joChangeAction.add("name", changeAction.getSelectData(SELECT_NAME));
                joChangeAction.add("id", "pid:" + changeAction.getSelectData("physicalid"));
                joChangeAction.add("state", changeAction.getSelectData(SELECT_CURRENT));
                joChangeAction.add("currentNLS", EnoviaResourceBundle.getStateI18NString(context, changeAction.getSelectData(SELECT_POLICY), changeAction.getSelectData(SELECT_CURRENT), context.getLocale().getLanguage()));
                if ( (changeAction.getSelectData(selectChangeOnHold) != null) && (changeAction.getSelectData(selectChangeOnHold).equalsIgnoreCase("True")) ) {
                    joChangeAction.add("Change On Hold", "True");
                } else {
                    joChangeAction.add("Change On Hold", "False");
                }
                joChangeAction.add("owner", changeAction.getSelectData(SELECT_OWNER));
                joChangeAction.add("ModifiedDate", changeAction.getSelectData(SELECT_MODIFIED));
                
                JsonObjectBuilder joAttributes = Json.createObjectBuilder();
                joAttributes.add("Synopsis",changeAction.getSelectData(selectSynopsis));
                joAttributes.add("EstimatedCompletionDate",changeAction.getSelectData(selectCompletionDate));
                joAttributes.add("EstimatedStartDate",changeAction.getSelectData(selectStartDate));
                joAttributes.add("Severity",changeAction.getSelectData(selectSeverity));
                // Extra attribute keys are derived as in the other lists, so all four role arrays
                // share the same attribute key set.
                for(int i=0;i<attributeSelects.size();i++)
                {
                    String newSelect = (String)attributeSelects.get(i);
                    String Attr = newSelect;
                    if (Attr.contains("attribute["))
                    {
                        Attr = Attr.substring(10, Attr.length()-1);
                    }
                    joAttributes.add(Attr,changeAction.getSelectData(newSelect));    
                }
                joChangeAction.add("attributes", joAttributes);
               
                
                // As elsewhere, rows without a related group produce no "group" member.
                if ( (changeAction.getSelectData(selectGroupId) != null ) && (!changeAction.getSelectData(selectGroupId).isEmpty()) ) {
                    JsonObjectBuilder joGroup = Json.createObjectBuilder();
                    
                    joGroup.add("id", "pid:" + changeAction.getSelectData(selectGroupId));
                    joGroup.add("title", changeAction.getSelectData(selectGroupName));
                    
                    joChangeAction.add("group", joGroup);
                }                
                
                joaFollower.add(joChangeAction);
            }
        } 
        
        // All four arrays are always written, so a disabled role appears as an empty array rather
        // than a missing key; "cestamp" is a constant.
        JsonObjectBuilder joDetails = Json.createObjectBuilder();
        joDetails.add("cestamp", "0.0.0");
        joDetails.add("owner", joaOwner);
        joDetails.add("contributor", joaContributor);
        joDetails.add("reviewer", joaReviewer);
        joDetails.add("follower", joaFollower);
        joBuilder.add("details", joDetails);
        
        // The builder is serialized to compact JSON text, which is the method's only output;
        // nothing is written to the database.
        return joBuilder.build().toString();
    }

    /**
     * Turns a "|"-separated list of symbolic attribute suffixes into select expressions. Each
     * token gets an "attribute_" prefix, is resolved to the real attribute name through the schema
     * property lookup and is wrapped as "attribute[...]". For example, "Severity|Synopsis" yields
     * two selects. A null or empty list gives an empty result, and any exception during resolution
     * is rethrown wrapped in a FrameworkException.
     */
    private StringList buildAttributeSelectableList(Context context, String attributeList)
            throws FrameworkException
    {
        StringList selectables = new StringList(10);
        try {
            if((attributeList != null) && (attributeList.length() > 0))
            {
                StringTokenizer attrTokenizer = new StringTokenizer(attributeList, "|");
                while(attrTokenizer.hasMoreTokens()) {
                    selectables.addElement("attribute[" + PropertyUtil.getSchemaProperty(context,"attribute_" + attrTokenizer.nextToken()) + "]");
                }
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
        return selectables;
    }    
    
}
