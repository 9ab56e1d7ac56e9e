/*
 * Turns JSON request bodies into issue operations and turns issues back into JSON.
 * createIssueFromJson checks the type, description, priority, approval flag and dates before
 * creating an issue, and issueToJson writes an issue with the facets the caller asks for.
 * patchIssueFromJson checks a change stamp, updates basic fields and attributes, then runs the
 * remove, add and replace blocks in that order, and records in IssueFacets which parts changed.
 * Linked-item ids are collected first and then fetched in one batch select for objects and one for
 * relationships; the results and a map from type to public path feed the per-element JSON
 * builders. Object and relationship references from input pass through validateInputObject or
 * validateInputRelationship before they are attached or matched.
 */
package com.lanvebex.enovia.issue.caawebservice.modeler;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.exceptions.IssueJsonCAAException;
import com.lanvebex.enovia.issue.exceptions.IssueMembersLimitException;
import com.lanvebex.enovia.issue.factory.IssueFactory;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.interfaces.IAffectedItem;
import com.lanvebex.enovia.issue.interfaces.IBrowseIssue;
import com.lanvebex.enovia.issue.interfaces.IContextItem;
import com.lanvebex.enovia.issue.interfaces.IInputPointerAffectedItem;
import com.lanvebex.enovia.issue.interfaces.IInputPointerContextItem;
import com.lanvebex.enovia.issue.interfaces.IInputPointerResolution;
import com.lanvebex.enovia.issue.interfaces.IInputPointerResolvedBy;
import com.lanvebex.enovia.issue.interfaces.IIssue;
import com.lanvebex.enovia.issue.interfaces.IIssueInputPointerFactory;
import com.lanvebex.enovia.issue.interfaces.IIssueQuery;
import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;
import com.lanvebex.enovia.issue.interfaces.IIssueServices;
import com.lanvebex.enovia.issue.interfaces.IResolution;
import com.lanvebex.enovia.issue.interfaces.IResolvedBy;
import com.lanvebex.enovia.issue.servicesimpl.IssueFactoryForServices;
import com.lanvebex.enovia.unifiedchange.utils.ChangeJsonUtil;
import com.lanvebex.enovia.unifiedchange.utils.ECMCustomizedObject;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class used to transform JSON CAA input/output into issue services
 *
 */
public class IssueCAAJsonUtilities {

    /**
     * Trace logger for this class. It is obtained under the Issue class's name, so its output
     * follows that logger's level and appenders rather than a logger named after this utility
     * class.
     */
    private static final XLogger           _log      = XLoggerFactory.getXLogger(Issue.class);

    /** Logger for performance */
    private static final XLogger           _logPerfo = XLoggerFactory.getXLogger("CAAWebServicesPerfo");

    /**
     * Create an issue from JSON file
     *
     * @param context
     *            pointer to current user context
     * @param iJsonString
     *            Json String input file
     * @return the created issue
     * @throws Exception
     */
    public static Issue createIssueFromJson(Context context, String iJsonString) throws Exception {
        // Parsing comes first, so a malformed body throws before any check runs; here the parse
        // error propagates as it is, while patchIssueFromJson wraps it in an
        // IssueJsonCAAException.
        JsonObject jsonRoot = getJsonObjectFromInputString(iJsonString);

        // The checks below treat a null result as "field not given", so every field except
        // description is optional at creation.
        String typeName = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "type");
        String paramDescription = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "description");
        String paramTitle = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "title");
        String paramName = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "name");
        String priority = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "priority");
        // The date keys are matched exactly, spaces included, and are the same keys issueToJson
        // writes back, so a client can send back what it reads.
        String eStartDate = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "Estimated Start Date");
        String eEndDate = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "Estimated End Date");
        // withApproval is read as a string and later accepted only as "true" or "false"; the check
        // compares strings exactly, so "TRUE" is rejected.
        String paramWithApproval = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "withApproval");

        // Do type etc exist?
        if (typeName != null && !typeName.isEmpty()) {
            // The type name and the kindof select are passed as $1 and $2 parameters instead of
            // being pasted into the command, and dump prints the raw select value, TRUE when the
            // requested type is the issue type or inherits from it.
            String cmd = "list type $1 select $2 dump";
            String ret = MqlUtil.mqlCommand(context, cmd, true,
                    new String[]{typeName, "kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]"});
            // Any output without TRUE rejects the request, including an unknown type. A null or
            // empty type skips this check and is passed to createIssue unchanged.
            if (!ret.contains("TRUE")) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                        context.getLocale(), "IssueMdl.NoticeCAA.TypeNotAllowed"));
            }
        }

        //check mandatory and enum
        if (paramDescription == null || paramDescription.isEmpty()) {
            // Null and empty both fail. Messages come from the emxIssueManagementStringResource
            // bundle in the user's locale, so clients see a localised reason.
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.DescriptionMandatory"));
        }
        // The comparison is case-sensitive: "low" or "HIGH" fail. A null priority passes and leads
        // to no Priority attribute being set.
        if (priority != null && !priority.equals("Low") && !priority.equals("Medium") && !priority.equals("High")) {
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.PriorityNotAllowed"));
        }
        // An absent or empty flag defaults to "false", so an issue created without the key gets
        // Waiting On set to Unassigned below.
        if (paramWithApproval != null && !paramWithApproval.isEmpty()) {
            if (!paramWithApproval.equals("true") && !paramWithApproval.equals("false")) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                        context.getLocale(), "IssueMdl.NoticeCAA.WithApprovalNotAllowed"));
            }
        } else {
            paramWithApproval = "false";
        }
        // date validation
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting now as yyyy-MM-dd and parsing it again drops the time of day. At 15:30
        // todaydate becomes midnight of the same day, so after() on a start date equal to today is
        // false and today is accepted.
        Date todaydate = formatter.parse(sdf.format(now), new ParsePosition(0));
        Date iestartDate = null;
        Date ieendDate = null;
        if (eStartDate != null) {
            // Text that does not begin with a yyyy-MM-dd date makes parse throw ParseException,
            // which propagates without being wrapped. SimpleDateFormat is lenient by default, so
            // an out-of-range month or day is rolled over instead of rejected.
            iestartDate = formatter.parse(eStartDate);
            // Only dates strictly before today are refused. A start date of today or later is
            // accepted.
            if (todaydate.after(iestartDate)) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxIssueManagementStringResource", context.getLocale(),
                        "IssueMdl.NoticeCAA.EstimatedStartPriorToCurrent"));
            }
        }
        // The end date follows the same rule as the start date: it may be today or later but not
        // earlier.
        if (eEndDate != null) {
            ieendDate = formatter.parse(eEndDate);

            if (todaydate.after(ieendDate)) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxIssueManagementStringResource", context.getLocale(),
                        "IssueMdl.NoticeCAA.EstimatedEndPriorToCurrent"));
            }
        }

        // Ordering is checked only when both dates are given. Equal dates pass because before() is
        // strict.
        if (iestartDate != null && ieendDate != null) {
            if (ieendDate.before(iestartDate)) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxIssueManagementStringResource", context.getLocale(),
                        "IssueMdl.NoticeCAA.EstimatedEndPriorToEstimatedStart"));
            }
        }

        //creation
        AttributeList al = new AttributeList();
        // An empty title is skipped rather than stored, so at creation "" behaves like an absent
        // title.
        if (paramTitle != null && !paramTitle.isEmpty()) {
            AttributeType atTitle = new AttributeType("Title");
            atTitle.open(context);
            al.add(new Attribute(atTitle, paramTitle));
        }
        //calculate waitingOn from withApproval
        String atWaitingOnValue = "";
        // Waiting On is always set at creation: "Analyst" when withApproval is "true", otherwise
        // "Unassigned". issueToJson maps these two values back to the flag, so the flag exists
        // only as this attribute.
        AttributeType atWaitingOn = new AttributeType("Waiting On");
        atWaitingOn.open(context);
        if ("true".equals(paramWithApproval)) {
            atWaitingOnValue = "Analyst";
        } else {
            atWaitingOnValue = "Unassigned";
        }
        al.add(new Attribute(atWaitingOn, atWaitingOnValue));

        if (priority != null) {
            AttributeType atPriority = new AttributeType("Priority");
            atPriority.open(context);
            al.add(new Attribute(atPriority, priority));

        }
        if (iestartDate != null) {
            // Dates are stored as strings in the format DateFormatUtil.formatDate produces, and
            // issueToJson parses them back with DateFormatUtil.initDateFormat.
            AttributeType atRecomandeStartDate = new AttributeType("Estimated Start Date");
            atRecomandeStartDate.open(context);
            al.add(new Attribute(atRecomandeStartDate, DateFormatUtil.formatDate(context, iestartDate)));
        }
        if (ieendDate != null) {
            // The JSON "Estimated End Date" is stored in the Resolution Date attribute;
            // issueToJson reads Resolution Date back under the same JSON key, so the two names
            // must stay paired.
            AttributeType atEndExpectedDate = new AttributeType("Resolution Date");
            atEndExpectedDate.open(context);
            al.add(new Attribute(atEndExpectedDate, DateFormatUtil.formatDate(context, ieendDate)));
        }
        // An empty name becomes null, so createIssue receives null both when the name is missing
        // and when it is "".
        if (paramName != null && paramName.isEmpty()) {
            paramName = null;
        }
        // The CPU time of the current thread and the wall-clock time are sampled around
        // createIssue only, so the validation above is not part of the logged figures.
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();

        long issueCPUStartTime = threadMXBean.getCurrentThreadCpuTime();
        long issueStartTime = System.nanoTime();

        IIssueServices factory = IssueFactoryForServices.getServices(context);
        // createIssue is declared to return IIssue; the cast requires the Issue implementation and
        // throws ClassCastException for any other.
        Issue issue = (Issue) factory.createIssue(context, typeName, paramName, paramDescription, al);

        long issueCPUEndTime = threadMXBean.getCurrentThreadCpuTime();
        long issueEndTime = System.nanoTime();

        // Both differences are in nanoseconds, because getCurrentThreadCpuTime and nanoTime both
        // return nanoseconds.
        _logPerfo.trace("----call create Issue modeler cpu consumption : {}", issueCPUEndTime - issueCPUStartTime);
        _logPerfo.trace("----call create Issue modeler elapse consumption : {}", issueEndTime - issueStartTime);

        return issue;

    }

    /**
     * Build the JSON output string of an issue
     *
     * @param context
     *            pointer to current user context
     * @param issue
     *            the issue to convert to JSON CAA
     * @param facets
     *            the parts of the issue to include
     * @return a JSON issue
     */
    public static String issueToJson(Context context, Issue issue, IssueFacets facets) throws Exception {

        // The same CPU and wall-clock pair is taken around each phase below: gathering ids, the
        // batch queries, and the building of each facet, plus the whole method.
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();

        long issueBuildCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long issueBuildStart = System.nanoTime();

        // Basic data and people are loaded before any field is read. The People object is used for
        // the owner here and for the members facet later.
        issue.loadIssueBasics(context);
        Issue.People people = issue.getPeople(context);

        // Attributes are indexed by name so that each one is found with a single lookup below. If
        // two attributes share a name, the last one wins.
        Map<String, Attribute> attributesMap = new HashMap<>();
        List<Attribute> listAttributes = issue.getAttributes(context);
        for (Attribute att : listAttributes) {
            attributesMap.put(att.getName(), att);
        }
        // The description is read from the business object itself, not from the attribute list.
        String description = issue.getBusinessObject().getDescription(context);
        String organization = issue.getOrganization();
        String collabSpace = issue.getProject();

        String atWaitingOnValue = "";
        // Root node

        IssueCAAJsonObject issueJO = new IssueCAAJsonObject();
        // The key set and key names here are the public output contract. The change stamp is
        // included so that a client can send it back in a patch, approval or rejection, each of
        // which compares it with the current stamp.
        issueJO.add("id", issue.getPhysicalId());

        issueJO.add("cestamp", issue.getceStamp());
        issueJO.add("policy", issue.getPolicy());
        issueJO.add("type", issue.getType());
        issueJO.add("description", description);
        // Title, Priority, Waiting On, Escalation Required and Resolution Recommendation are read
        // without a null check. The issue's attribute list must contain them, or a
        // NullPointerException ends the build.
        issueJO.add("title",
                attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_Title")).getValue());
        issueJO.add("name", issue.getName());
        issueJO.add("state", issue.getCurrent());
        // Only the owner's name is written, not a full person object.
        issueJO.add("owner", people.owner._name);
        issueJO.add("organization", organization);
        issueJO.add("collabSpace", collabSpace);

        issueJO.add("priority",
                attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_Priority")).getValue());

        atWaitingOnValue = attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_WaitingOn")).getValue();
        String paramWithApproval = "";
        // The reverse of the creation mapping: "Analyst" gives "true" and "Unassigned" gives
        // "false"; any other Waiting On value leaves withApproval as "".
        if ("Analyst".equals(atWaitingOnValue)) {
            paramWithApproval = "true";
        }
        if ("Unassigned".equals(atWaitingOnValue)) {
            paramWithApproval = "false";
        }

        issueJO.add("withApproval", paramWithApproval);

        // The estimated dates are written as date only, yyyy-MM-dd. The actual dates use the full
        // timestamp with a numeric zone offset. sdfSms parses the stored strings in the database
        // format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfWHour = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        SimpleDateFormat sdfSms = DateFormatUtil.initDateFormat(context);
        // Each date is written only when its attribute exists and is non-empty; otherwise the key
        // is still written as "", so a reader always finds all four date keys.
        if (attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate")) != null
                && attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate")).getValue() != null
                && !attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate")).getValue().isEmpty()) {

            Date date = sdfSms.parse(
                    attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate")).getValue());
            String sdate = sdf.format(date);
            issueJO.add("Estimated Start Date", sdate);
        } else {
            issueJO.add("Estimated Start Date", "");
        }
        // Actual Start Date keeps the time and zone because it is formatted with sdfWHour, unlike
        // the date-only estimated dates.
        if (attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate")) != null
                && attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate")).getValue() != null
                && !attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate")).getValue().isEmpty()) {

            Date date = sdfSms.parse(
                    attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate")).getValue());
            String sdate = sdfWHour.format(date);
            issueJO.add("Actual Start Date", sdate);
        } else {
            issueJO.add("Actual Start Date", "");
        }
        // Resolution Date is published under "Estimated End Date", which mirrors how
        // createIssueFromJson and patchIssueFromJson store that key.
        if (attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionDate")) != null
                && attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionDate")).getValue() != null
                && !attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionDate")).getValue().isEmpty()) {

            Date date = sdfSms.parse(
                    attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionDate")).getValue());
            String sdate = sdf.format(date);
            issueJO.add("Estimated End Date", sdate);
        } else {
            issueJO.add("Estimated End Date", "");
        }
        if (attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualEndDate")) != null
                && attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualEndDate")).getValue() != null
                && !attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualEndDate")).getValue().isEmpty()) {

            Date date = sdfSms.parse(
                    attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualEndDate")).getValue());
            String sdate = sdfWHour.format(date);
            issueJO.add("Actual End Date", sdate);
        } else {
            issueJO.add("Actual End Date", "");
        }

        // These two attributes are copied as stored, without translation, and patchIssueFromJson
        // writes them back the same way.
        issueJO.add("Escalation Required",
                attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_EscalationRequired")).getValue());
        issueJO.add("Resolution Recommendation",
                attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionRecommendation")).getValue());

        // Enterprise attributes are those whose name contains "XP_Issue_Ext.". The prefix is
        // removed for the JSON key, so "XP_Issue_Ext.Cost" is written as "Cost". The wrapper
        // object is added only if at least one such attribute was found.
        boolean hasAttritutes = false;

        IssueCAAJsonObject jArrayAttributes = new IssueCAAJsonObject();
        for (Map.Entry<String, Attribute> objEntry : attributesMap.entrySet()) {
            String key = objEntry.getKey();
            Attribute att = objEntry.getValue();

            if (key.contains("XP_Issue_Ext.")) {
                hasAttritutes = true;
                String enterpriseAttributeName = key.replace("XP_Issue_Ext.", "");
                if (att != null) {

                    // A multi-valued attribute becomes an array of its values, empty when the
                    // value list is null. A single value becomes a string, and null is written as
                    // "".
                    if (att.isMultiVal()) {
                        IssueCAAJsonArray multiValAttr = new IssueCAAJsonArray();
                        StringList attList = att.getValueList();
                        if (attList != null) {
                            for (String val : attList) {
                                multiValAttr.add(val);
                            }
                        }
                        jArrayAttributes.add(enterpriseAttributeName, multiValAttr);
                    } else {
                        String attValue = att.getValue();
                        if (attValue != null) {
                            jArrayAttributes.add(enterpriseAttributeName, attValue);
                        } else {
                            jArrayAttributes.add(enterpriseAttributeName, "");
                        }
                    }

                } else {
                    jArrayAttributes.add(enterpriseAttributeName, "");
                }
            }
        }
        if (hasAttritutes) {
            issueJO.add("dsiss:IssueEnterpriseAttributes", jArrayAttributes);
        }

        // Members are built only when the people facet is requested. Each role array is written
        // even when empty, because a null role list is skipped rather than left out. The
        // "informed" array holds the followers, matching the add and remove routines.
        if (facets.people) {
            // Create members json object
            IssueCAAJsonObject jMembersObject = new IssueCAAJsonObject();
            IssueCAAJsonArray jAssigneesArray = new IssueCAAJsonArray();
            IssueCAAJsonArray jCoownersArray = new IssueCAAJsonArray();
            IssueCAAJsonArray jContributorsArray = new IssueCAAJsonArray();
            IssueCAAJsonArray jInformedArray = new IssueCAAJsonArray();

            if (people.coowner != null) {
                for (Issue.Person user : people.coowner) {
                    jCoownersArray.add(user._name);
                }
            }
            jMembersObject.add("coowners", jCoownersArray);

            if (people.assignee != null) {
                for (Issue.Person user : people.assignee) {
                    jAssigneesArray.add(user._name);
                }
            }
            jMembersObject.add("assignees", jAssigneesArray);

            if (people.contributor != null) {
                for (Issue.Person user : people.contributor) {
                    jContributorsArray.add(user._name);
                }
            }
            jMembersObject.add("contributors", jContributorsArray);

            if (people.follower != null) {
                for (Issue.Person user : people.follower) {
                    jInformedArray.add(user._name);
                }
            }
            jMembersObject.add("informed", jInformedArray);

            issueJO.add("members", jMembersObject);

        }

        // Retrieve all objects and relationships ids found in all structures (affected item, resolution, resolveby, context)
        List<String> objectsToQuery = new ArrayList<>();
        // Ids from all four linked structures are collected first so that their data comes from
        // two batch selects, one for objects and one for relationships, instead of one query for
        // each element.
        List<String> relationshipsToQuery = new ArrayList<>();

        List<IAffectedItem> listAI = new ArrayList<>();
        List<IResolvedBy> listRB = new ArrayList<>();
        List<IContextItem> listCO = new ArrayList<>();
        List<IResolution> listRE = new ArrayList<>();

        long affectedItemCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long affectedItemStart = System.nanoTime();

        // getPhysicalId and getKindOf are read as parallel lists: the kind at the same index says
        // whether that id is an object or a relationship. Ids of any other kind are not queried
        // and later fall back to a bare identifier.
        if (facets.affectedItems) {
            listAI = issue.getConnectedAffectedItem(context);
            for (IAffectedItem affectedItem : listAI) {
                List<String> physicalIds = affectedItem.getPhysicalId();
                int physicalIdsSize = physicalIds.size();
                int index = 0;
                while (index < physicalIdsSize) {
                    String physicalId = physicalIds.get(index);
                    IInputPointer.PointedElementKindOf element = affectedItem.getKindOf().get(index);
                    if (IInputPointer.PointedElementKindOf.OBJECT == element) {
                        objectsToQuery.add(physicalId);
                    } else if (IInputPointer.PointedElementKindOf.RELATIONSHIP == element) {
                        relationshipsToQuery.add(physicalId);
                    }
                    index++;
                }
            }
        }
        long affectedItemCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long affectedItemEnd = System.nanoTime();

        // The span named for contexts wraps resolvedBy retrieval, and the span named for
        // resolvedBy wraps contexts retrieval. The log lines at the end cross them back, so each
        // logged label matches the work it measured.
        long contextReterivalCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long contextReterivalStart = System.nanoTime();

        if (facets.resolvedBy) {
            listRB = issue.getConnectedResolvedBy(context);
            for (IResolvedBy resolvedBy : listRB) {
                String physicalId = resolvedBy.getPhysicalId();
                // Ids from resolvedBy and contexts are skipped when null, empty or already
                // collected. Ids from affected items and resolutions are added without that check.
                if (physicalId != null && !physicalId.isEmpty() && !objectsToQuery.contains(physicalId)) {
                    objectsToQuery.add(physicalId);
                }
            }
        }
        long contextReterivalCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long contextReterivalEnd = System.nanoTime();

        long resolvedByReterivalCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long resolvedByReterivalStart = System.nanoTime();

        if (facets.contexts) {
            listCO = issue.getConnectedContextItem(context);
            for (IContextItem contextItem : listCO) {
                String physicalId = contextItem.getPhysicalId();
                if (physicalId != null && !physicalId.isEmpty() && !objectsToQuery.contains(physicalId)) {
                    objectsToQuery.add(physicalId);
                }
            }
        }
        long resolvedByReterivalCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long resolvedByReterivalEnd = System.nanoTime();

        long resolutionReterivalCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long resolutionReterivalStart = System.nanoTime();

        // Resolution paths are split into object and relationship ids by kind, like affected
        // items, and feed the same two query lists.
        if (facets.resolution) {
            listRE = issue.getConnectedResolution(context);
            for (IResolution resolution : listRE) {
                List<String> physicalIds = resolution.getPhysicalId();
                int physicalIdsSize = physicalIds.size();
                int index = 0;
                while (index < physicalIdsSize) {
                    String physicalId = physicalIds.get(index);
                    IInputPointer.PointedElementKindOf element = resolution.getKindOf().get(index);
                    if (IInputPointer.PointedElementKindOf.OBJECT == element) {
                        objectsToQuery.add(physicalId);
                    } else if (IInputPointer.PointedElementKindOf.RELATIONSHIP == element) {
                        relationshipsToQuery.add(physicalId);
                    }
                    index++;
                }
            }
        }

        long resolutionReterivalCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long resolutionReterivalEnd = System.nanoTime();

        // Retrieve data by queries
        long retrievalObjectCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long retrievalObjectReterivalStart = System.nanoTime();

        // call for objects
        // For each type of objects, indicates the relative path in the public JSON API
        Map<String, String> typeToRelativePathMap = new HashMap<>();
        // retrieveDataForObjects fills typeToRelativePathMap as a side effect with the public path
        // template of each type it sees. The builders below read both maps, so the queries must
        // run before any facet is built.
        Map<String, BusinessObjectWithSelect> objectTableData = retrieveDataForObjects(context, objectsToQuery, typeToRelativePathMap);

        // Relationships get their own type map, in which retrieveDataForRelationship stores "" for
        // each type, so relationship elements are written with an empty relativePath.
        Map<String, String> typeToRelativePathMapRel = new HashMap<>();
        Map<String, RelationshipWithSelect> relTableData = retrieveDataForRelationship(context, relationshipsToQuery,
                typeToRelativePathMapRel);
        long retrievalObjectCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long retrievalObjectReterivalEnd = System.nanoTime();

        long affectedItemBuildCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long affectedItemBuildStart = System.nanoTime();
        // Output order is fixed: affected items, resolvedBy, contexts, resolution, then customer
        // attributes. Each block is written only when its facet flag is set.
        if (facets.affectedItems) {
            IssueCAAJsonArray jArrayAffectedItem = new IssueCAAJsonArray();
            for (IAffectedItem affectedItem : listAI) {
                IssueCAAJsonObject affectedItemJO = new IssueCAAJsonObject();
                IssueCAAJsonArray jArrayelements = new IssueCAAJsonArray();
                IssueCAAJsonArray jArraytargetBallonCoordinates = new IssueCAAJsonArray();
                IssueCAAJsonArray jArrayrootBallonCoordinates = new IssueCAAJsonArray();
                List<String> physicalIds = affectedItem.getPhysicalId();
                int physicalIdsSize = physicalIds.size();
                int intValue = 0;
                while (intValue < physicalIdsSize) {

                    String physicalId = physicalIds.get(intValue);
                    // Layout is by position, not by getKindOf: the first and last ids are treated
                    // as objects and every id in between as a relationship. A path [P, r1, r2, C]
                    // gives object JSON for P and C and relationship JSON for r1 and r2. A
                    // single-id path is one object.
                    if (intValue == 0 || intValue == physicalIdsSize - 1) {
                        IssueCAAJsonObject ioj = generateJsonObjectFromIdAndRetrievedData(context, physicalId, objectTableData,
                                typeToRelativePathMap);
                        jArrayelements.add(ioj);
                    } else {
                        IssueCAAJsonObject ioj = generateJsonObjectFromRelIdAndRetrievedData(context, physicalId, relTableData,
                                typeToRelativePathMapRel);
                        jArrayelements.add(ioj);
                    }

                    intValue++;
                }
                affectedItemJO.add("elements", jArrayelements);
                // A missing balloon position is written as three "0.0" strings. The coordinates
                // are strings made by Double.toString, so 1.5 becomes "1.5", and patchAdd reads
                // them back with Double.valueOf.
                Coordinate3D balloonPositionInTargetReference = affectedItem.getBalloonPositionTargetReference();
                double targetX = 0;
                double targetY = 0;
                double targetZ = 0;
                if (balloonPositionInTargetReference != null) {
                    targetX = balloonPositionInTargetReference.xPos;
                    targetY = balloonPositionInTargetReference.yPos;
                    targetZ = balloonPositionInTargetReference.zPos;
                }
                jArraytargetBallonCoordinates.add(Double.toString(targetX));
                jArraytargetBallonCoordinates.add(Double.toString(targetY));
                jArraytargetBallonCoordinates.add(Double.toString(targetZ));
                affectedItemJO.add("targetBallonCoordinates", jArraytargetBallonCoordinates);

                Coordinate3D balloonPositionInRootReference = affectedItem.getBalloonPositionRootReference();
                double Rootx = 0;
                double Rooty = 0;
                double Rootz = 0;
                if (balloonPositionInRootReference != null) {
                    Rootx = balloonPositionInRootReference.xPos;
                    Rooty = balloonPositionInRootReference.yPos;
                    Rootz = balloonPositionInRootReference.zPos;
                }
                jArrayrootBallonCoordinates.add(Double.toString(Rootx));
                jArrayrootBallonCoordinates.add(Double.toString(Rooty));
                jArrayrootBallonCoordinates.add(Double.toString(Rootz));
                affectedItemJO.add("rootBallonCoordinates", jArrayrootBallonCoordinates);
                jArrayAffectedItem.add(affectedItemJO);
            }
            issueJO.add("affectedItems", jArrayAffectedItem);
        }
        long affectedItemBuildCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long affectedItemBuildEnd = System.nanoTime();

        long resolvedByBuildCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long resolvedByBuildStart = System.nanoTime();
        // Each resolvedBy entry is one object element built from the shared batch data. An id
        // missing from that data still produces an element, with the input id as identifier and an
        // empty type and relativePath.
        if (facets.resolvedBy) {
            IssueCAAJsonArray jArrayRoot = new IssueCAAJsonArray();
            for (IResolvedBy resolvedBy : listRB) {
                String physicalId = resolvedBy.getPhysicalId();
                IssueCAAJsonObject ioj = generateJsonObjectFromIdAndRetrievedData(context, physicalId, objectTableData,
                        typeToRelativePathMap);
                jArrayRoot.add(ioj);
            }
            issueJO.add("resolvedBy", jArrayRoot);
        }
        long resolvedByBuildCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long resolvedByBuildEnd = System.nanoTime();

        long contextBuildCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long contextBuildStart = System.nanoTime();
        // Context items are built the same way as resolvedBy, one object element per entry.
        if (facets.contexts) {
            IssueCAAJsonArray jArrayRoot = new IssueCAAJsonArray();
            for (IContextItem contextItem : listCO) {
                String physicalId = contextItem.getPhysicalId();
                IssueCAAJsonObject ioj = generateJsonObjectFromIdAndRetrievedData(context, physicalId, objectTableData,
                        typeToRelativePathMap);
                jArrayRoot.add(ioj);
            }
            issueJO.add("contexts", jArrayRoot);
        }
        long contextBuildCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long contextBuildEnd = System.nanoTime();

        long resolutionBuildCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long resolutionBuildStart = System.nanoTime();
        // Resolution entries use the same path layout as affected items (objects at both ends,
        // relationships between) but have no balloon coordinates.
        if (facets.resolution) {
            IssueCAAJsonArray jArrayResolution = new IssueCAAJsonArray();
            for (IResolution resolution : listRE) {

                IssueCAAJsonObject resObj = new IssueCAAJsonObject();
                IssueCAAJsonArray jArrayelements = new IssueCAAJsonArray();
                List<String> physicalIds = resolution.getPhysicalId();
                int physicalIdsSize = physicalIds.size();
                int intValue = 0;
                while (intValue < physicalIdsSize) {
                    String physicalId = physicalIds.get(intValue);

                    if (intValue == 0 || intValue == physicalIdsSize - 1) {
                        IssueCAAJsonObject ioj = generateJsonObjectFromIdAndRetrievedData(context, physicalId, objectTableData,
                                typeToRelativePathMap);
                        jArrayelements.add(ioj);
                    } else {
                        IssueCAAJsonObject ioj = generateJsonObjectFromRelIdAndRetrievedData(context, physicalId, relTableData,
                                typeToRelativePathMapRel);
                        jArrayelements.add(ioj);
                    }

                    intValue++;
                }
                resObj.add("elements", jArrayelements);
                jArrayResolution.add(resObj);
            }
            issueJO.add("resolution", jArrayResolution);
        }
        long resolutionBuildCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long resolutionBuildEnd = System.nanoTime();
        long customerAttributeBuildCPUStart = threadMXBean.getCurrentThreadCpuTime();
        long customerAttributeBuildStart = System.nanoTime();
        // Customer attributes come from ECMCustomizedObject. Type attributes are written at the
        // top level; each deployed extension and each deployed attribute group becomes a nested
        // object under its own name. Undeployed ones are skipped, so removing a group hides it
        // from this output.
        if (facets.customerAttributes) {
            ECMCustomizedObject ecObj = new ECMCustomizedObject(context, issue.getPhysicalId());
            // Create customer attributes json object
            IssueCAAJsonObject jCustomerAttributes = new IssueCAAJsonObject();
            IssueCAAJsonArray tmpJArray;
            // Multi-valued type attributes become arrays of their values. Single values are
            // written exactly as getValue returns them, unlike the enterprise attributes above,
            // which turn null into "".
            for (Attribute typeAttribute : ecObj.getTypeAttributes()) {
                String typeAtName = typeAttribute.getName();
                if (typeAttribute.isMultiVal()) {
                    StringList listTypeAttributeVal = typeAttribute.getValueList();
                    tmpJArray = new IssueCAAJsonArray();
                    for (String val : listTypeAttributeVal) {
                        tmpJArray.add(val);
                    }
                    jCustomerAttributes.add(typeAtName, tmpJArray);
                } else {
                    jCustomerAttributes.add(typeAtName, typeAttribute.getValue());
                }
            }
            // Only extensions reported as deployed are written. Their attributes follow the same
            // rule: an array for multi-valued, the raw value for single-valued.
            for (ECMCustomizedObject.DeploymentExtension extension : ecObj.getDeploymentExtensions()) {
                if (!extension.getIsDeployed()) {
                    continue;
                }
                IssueCAAJsonObject tempJSExtension = new IssueCAAJsonObject();
                for (Attribute extensionAttribute : extension.getAttributes()) {
                    String attName = extensionAttribute.getName();
                    if (extensionAttribute.isMultiVal()) {
                        StringList listExtensionAttributeVal = extensionAttribute.getValueList();
                        tmpJArray = new IssueCAAJsonArray();
                        for (String val : listExtensionAttributeVal) {
                            tmpJArray.add(val);
                        }
                        tempJSExtension.add(attName, tmpJArray);
                    } else {
                        tempJSExtension.add(attName, extensionAttribute.getValue());
                    }
                }
                jCustomerAttributes.add(extension.getName(), tempJSExtension);
            }
            // Attribute groups follow the same deployed-only rule. The key is the group name, the
            // same name patchAdd deploys and patchRemove undeploys.
            for (ECMCustomizedObject.AttributeGroup attributeGroup : ecObj.getAttributeGroups()) {
                if (!attributeGroup.getIsDeployed()) {
                    continue;
                }
                IssueCAAJsonObject tempJSAttributeGroup = new IssueCAAJsonObject();
                for (Attribute extensionAttribute : attributeGroup.getAttributes()) {
                    String attName = extensionAttribute.getName();
                    if (extensionAttribute.isMultiVal()) {
                        StringList listExtensionAttributeVal = extensionAttribute.getValueList();
                        tmpJArray = new IssueCAAJsonArray();
                        for (String val : listExtensionAttributeVal) {
                            tmpJArray.add(val);
                        }
                        tempJSAttributeGroup.add(attName, tmpJArray);
                    } else {
                        tempJSAttributeGroup.add(attName, extensionAttribute.getValue());
                    }
                }
                jCustomerAttributes.add(attributeGroup.getName(), tempJSAttributeGroup);
            }

            issueJO.add("customerAttributes", jCustomerAttributes);

        }
        long customerAttributeBuildCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long customerAttributeBuildEnd = System.nanoTime();
        // The overall pair closes after every facet, so the total covers the whole build except
        // the final toString.
        long issueBuildCPUEnd = threadMXBean.getCurrentThreadCpuTime();
        long issueBuildEnd = System.nanoTime();

        // Each label is logged with the difference of its own start and end sample, and each
        // figure is in nanoseconds.
        _logPerfo.trace("----Affected Item reterival cpu consumption : {}", affectedItemCPUEnd - affectedItemCPUStart);
        _logPerfo.trace("----Affected Item reterival elapse consumption : {}", affectedItemEnd - affectedItemStart);

        _logPerfo.trace("----Context Retrieval cpu consumption : {}", resolvedByReterivalCPUEnd - resolvedByReterivalCPUStart);
        _logPerfo.trace("----Context Retrieval elapse consumption : {}", resolvedByReterivalEnd - resolvedByReterivalStart);

        _logPerfo.trace("----ResolvedBy Retrieval cpu consumption : {}", contextReterivalCPUEnd - contextReterivalCPUStart);
        _logPerfo.trace("----ResolvedBy Retrieval elapse consumption : {}", contextReterivalEnd - contextReterivalStart);

        _logPerfo.trace("----Resolution Retrieval cpu consumption : {}", resolutionReterivalCPUEnd - resolutionReterivalCPUStart);
        _logPerfo.trace("----Resolution Retrieval elapse consumption : {}", resolutionReterivalEnd - resolutionReterivalStart);

        _logPerfo.trace("----Object Retrieval cpu consumption : {}", retrievalObjectCPUEnd - retrievalObjectCPUStart);
        _logPerfo.trace("----Object Retrieval elapse consumption : {}", retrievalObjectReterivalEnd - retrievalObjectReterivalStart);

        _logPerfo.trace("----Affected Item Build cpu consumption : {}", affectedItemBuildCPUEnd - affectedItemBuildCPUStart);
        _logPerfo.trace("----Affected Item Build elapse consumption : {}", affectedItemBuildEnd - affectedItemBuildStart);

        _logPerfo.trace("----Context Build cpu consumption : {}", contextBuildCPUEnd - contextBuildCPUStart);
        _logPerfo.trace("----Context Build elapse consumption : {}", contextBuildEnd - contextBuildStart);

        _logPerfo.trace("----ResolvedBy Build cpu consumption : {}", resolvedByBuildCPUEnd - resolvedByBuildCPUStart);
        _logPerfo.trace("----ResolvedBy Build elapse consumption : {}", resolvedByBuildEnd - resolvedByBuildStart);

        _logPerfo.trace("----Resolution Build cpu consumption : {}", resolutionBuildCPUEnd - resolutionBuildCPUStart);
        _logPerfo.trace("----Resolution Build elapse consumption : {}", resolutionBuildEnd - resolutionBuildStart);

        _logPerfo.trace("----Customer Attributes Build cpu consumption : {}", customerAttributeBuildCPUEnd - customerAttributeBuildCPUStart);
        _logPerfo.trace("----Customer Attributes Build elapse consumption : {}", customerAttributeBuildEnd - customerAttributeBuildStart);

        _logPerfo.trace("----call issueToJson cpu consumption : {}", issueBuildCPUEnd - issueBuildCPUStart);
        _logPerfo.trace("----call issueToJson elapse consumption : {}", issueBuildEnd - issueBuildStart);

        // The result is the serialised JSON text from IssueCAAJsonObject.toString, not a JSON
        // object, so callers receive a ready response body.
        return issueJO.toString();
    }

    /**
     * Update Issue from JSON file
     *
     * @param context
     *            pointer to current user context
     * @param iJsonString
     *            Json String input file
     * @param modifiedIssue
     *            issue to patch
     * @return the facets touched by the patch
     * @throws Exception
     */
    public static IssueFacets patchIssueFromJson(Context context, String iJsonString, Issue modifiedIssue) throws Exception {
        _log.trace("patchIssueFromJson starts");
        JsonObject jsonRoot = null;

        // Any parse failure is reported as InvalidInputJson and the original exception is not
        // kept. Unlike creation, a client therefore always gets the localised issue error for a
        // bad body.
        try {
            jsonRoot = getJsonObjectFromInputString(iJsonString);

        } catch (Exception e) {
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.InvalidInputJson"));

        }

        // The issue is loaded before the change stamp and the stored dates are read, because the
        // checks below compare the patch against them.
        modifiedIssue.loadIssueBasics(context);
        modifiedIssue.getPeople(context);
        // The current attributes are indexed by name so that the stored dates can be read for the
        // cross-checks with the dates in the patch.
        Map<String, Attribute> attributesMap = new HashMap<>();
        List<Attribute> listAttributes = modifiedIssue.getAttributes(context);
        for (Attribute att : listAttributes) {
            attributesMap.put(att.getName(), att);
        }

        // Every field is optional. Null means "leave unchanged", while an empty description or
        // title is rejected below.
        String paramCestamp = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "cestamp");
        String paramDescription = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "description");
        String paramTitle = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "title");
        String priority = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "priority");
        String eStartDate = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "Estimated Start Date");
        String aStartDate = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "Actual Start Date");
        String eEndDate = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "Estimated End Date");
        String aEndDate = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "Actual End Date");

        String paramEscalationRequired = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "Escalation Required");
        String paramResolutionRecommendation = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot,
                "Resolution Recommendation");

        // check ce stamp
        if (paramCestamp == null || !paramCestamp.equals(modifiedIssue.getceStamp())) {
            // The stamp is required and must equal the issue's current one, so a patch built from
            // an earlier read of the issue is refused before any change is made.
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.InvalidCeStamp"));
        }

        //check if description or title are empty
        if (paramDescription != null && paramDescription.isEmpty()) {
            // Omitting the description is allowed here, but sending "" is not, because that would
            // blank a mandatory field.
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.DescriptionMandatory"));
        }

        // Title is treated more strictly than at creation: a patch may not set it to "".
        if (paramTitle != null && paramTitle.isEmpty()) {
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.TitleMandatory"));
        }

        // date validation
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // sdfSms parses the stored values in the database format, so that dates already on the
        // issue can be compared with dates from the JSON.
        SimpleDateFormat sdfSms = DateFormatUtil.initDateFormat(context);
        Date now = new Date();
        SimpleDateFormat simpleformater = new SimpleDateFormat("yyyy-MM-dd");
        // Today at midnight, made by formatting and parsing again, so a date equal to today is not
        // "after" it.
        Date todaydate = formatter.parse(simpleformater.format(now));
        Date iestartDateFromMQL = null;
        // Each of the four stored dates is read when present and non-empty, otherwise it stays
        // null. A null stored date means that cross-check is skipped.
        if (attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate")) != null
                && attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate")).getValue() != null
                && !attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate")).getValue()
                .isEmpty()) {
            iestartDateFromMQL = sdfSms
                    .parse(attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate")).getValue());
        }
        Date ieendDateFromMQL = null;
        if (attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionDate")) != null
                && attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionDate")).getValue() != null
                && !attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionDate")).getValue().isEmpty()) {
            ieendDateFromMQL = sdfSms
                    .parse(attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionDate")).getValue());
        }
        Date acstartDateFromMQL = null;
        if (attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate")) != null
                && attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate")).getValue() != null
                && !attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate")).getValue().isEmpty()) {
            acstartDateFromMQL = sdfSms
                    .parse(attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate")).getValue());
        }
        Date acendDateFromMQL = null;
        if (attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualEndDate")) != null
                && attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualEndDate")).getValue() != null
                && !attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualEndDate")).getValue().isEmpty()) {
            acendDateFromMQL = sdfSms
                    .parse(attributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualEndDate")).getValue());
        }
        Date iestartDateFromJson = null;
        Date ieendDateFromJson = null;
        Date acstartDateFromJson = null;
        Date acendDateFromJson = null;
        // New estimated dates follow the creation rules: neither may be before today.
        if (eStartDate != null) {
            iestartDateFromJson = formatter.parse(eStartDate);
            if (todaydate.after(iestartDateFromJson)) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxIssueManagementStringResource", context.getLocale(),
                        "IssueMdl.NoticeCAA.EstimatedStartPriorToCurrent"));
            }
        }
        if (eEndDate != null) {
            ieendDateFromJson = formatter.parse(eEndDate);
            if (todaydate.after(ieendDateFromJson)) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxIssueManagementStringResource", context.getLocale(),
                        "IssueMdl.NoticeCAA.EstimatedEndPriorToCurrent"));
            }
        }

        // If both estimated dates are in the patch, they are compared with each other. Otherwise a
        // lone new start is checked against the stored end, and a lone new end against the stored
        // start. A new start later than the stored Resolution Date is rejected with
        // EstimatedEndPriorToEstimatedStart.
        if (ieendDateFromJson != null && iestartDateFromJson != null) {
            if (ieendDateFromJson.before(iestartDateFromJson)) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxIssueManagementStringResource", context.getLocale(),
                        "IssueMdl.NoticeCAA.EstimatedEndPriorToEstimatedStart"));
            }
        }
        else if ( iestartDateFromJson != null &&  ieendDateFromMQL != null) {
                 if (ieendDateFromMQL.before(iestartDateFromJson)) {
                 throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxIssueManagementStringResource", context.getLocale(),
                        "IssueMdl.NoticeCAA.EstimatedEndPriorToEstimatedStart"));
                }
         }
        else if ( ieendDateFromJson != null && iestartDateFromMQL != null) {
               if (ieendDateFromJson.before(iestartDateFromMQL)) {
                     throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                              "emxIssueManagementStringResource", context.getLocale(),
                              "IssueMdl.NoticeCAA.EstimatedEndPriorToEstimatedStart"));
               }
         }

        // The same case-sensitive Low, Medium, High set as at creation.
        if (priority != null && !priority.equals("Low") && !priority.equals("Medium") && !priority.equals("High")) {
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.PriorityNotAllowed"));

        }
        // Actual dates follow the same rules as estimated ones: they may not be before today, and
        // each must be parsable as yyyy-MM-dd.
        if (aStartDate != null) {
            acstartDateFromJson = formatter.parse(aStartDate);
            if (todaydate.after(acstartDateFromJson)) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxIssueManagementStringResource", context.getLocale(),
                        "IssueMdl.NoticeCAA.ActualStartPriorToCurrent"));
            }
        }
        if (aEndDate != null) {
            acendDateFromJson = formatter.parse(aEndDate);
            if (todaydate.after(acendDateFromJson)) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxIssueManagementStringResource", context.getLocale(),
                        "IssueMdl.NoticeCAA.ActualEndPriorToCurrent"));
            }
        }
        // The same three-way ordering check as for estimated dates, run on the actual dates
        // against each other or against their stored counterparts.
        if (acendDateFromJson != null && acstartDateFromJson != null) {
            if (acendDateFromJson.before(acstartDateFromJson)) {
                throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxIssueManagementStringResource", context.getLocale(),
                        "IssueMdl.NoticeCAA.ActualEndPriorToActualStart"));
            }
        } else if ( acstartDateFromJson != null &&  acendDateFromMQL != null) {
                 if (acendDateFromMQL.before(acstartDateFromJson)) {
                 throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                       "emxIssueManagementStringResource", context.getLocale(),
                      "IssueMdl.NoticeCAA.ActualEndPriorToActualStart"));
                }
         }
        else if ( acendDateFromJson != null && acstartDateFromMQL != null) {
               if (acendDateFromJson.before(acstartDateFromMQL)) {
                     throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                              "emxIssueManagementStringResource", context.getLocale(),
                              "IssueMdl.NoticeCAA.ActualEndPriorToActualStart"));
               }
         }

        //Update basics fields
        if (paramDescription != null) {
            // The description is written through setDescription, not through the attribute list
            // below, because it is a property of the business object and not an attribute.
            modifiedIssue.setDescription(context, paramDescription);
        }

        // All patched attributes are gathered into one list and written in a single setAttributes
        // call. Only keys present in the JSON are added.
        AttributeList al = new AttributeList();
        if (paramTitle != null) {
            // Attribute names here come from PropertyUtil.getSchemaProperty, whereas
            // createIssueFromJson uses the literal names.
            AttributeType atTitle = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_Title"));
            atTitle.open(context);
            al.add(new Attribute(atTitle, paramTitle));
        }

        if (priority != null) {
            AttributeType atPriority = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_Priority"));
            atPriority.open(context);
            al.add(new Attribute(atPriority, priority));
        }

        if (iestartDateFromJson != null) {
            AttributeType atRecomandeStartDate = new AttributeType(
                    PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate"));
            atRecomandeStartDate.open(context);
            al.add(new Attribute(atRecomandeStartDate, DateFormatUtil.formatDate(context, iestartDateFromJson)));
        }
        if (ieendDateFromJson != null) {
            AttributeType atEndExpectedDate = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionDate"));
            atEndExpectedDate.open(context);
            al.add(new Attribute(atEndExpectedDate, DateFormatUtil.formatDate(context, ieendDateFromJson)));
        }

        if (acstartDateFromJson != null) {
            AttributeType atACStartDate = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate"));
            atACStartDate.open(context);
            al.add(new Attribute(atACStartDate, DateFormatUtil.formatDate(context, acstartDateFromJson)));
        }
        if (acendDateFromJson != null) {
            AttributeType atACEndDate = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_ActualEndDate"));
            atACEndDate.open(context);
            al.add(new Attribute(atACEndDate, DateFormatUtil.formatDate(context, acendDateFromJson)));
        }

        // These two values are stored as received, with no check on their content.
        if (paramEscalationRequired != null) {
            AttributeType atEscalationRequired = new AttributeType(
                    PropertyUtil.getSchemaProperty(context, "attribute_EscalationRequired"));
            atEscalationRequired.open(context);
            al.add(new Attribute(atEscalationRequired, paramEscalationRequired));
        }

        if (paramResolutionRecommendation != null) {
            AttributeType atResolutionRecommendation = new AttributeType(
                    PropertyUtil.getSchemaProperty(context, "attribute_ResolutionRecommendation"));
            atResolutionRecommendation.open(context);
            al.add(new Attribute(atResolutionRecommendation, paramResolutionRecommendation));
        }

        // Each key of the enterprise attribute object is stored as "XP_Issue_Ext." plus the key,
        // mirroring the prefix issueToJson removes.
        JsonObject enterpriseAttributesJO = ChangeJsonUtil.getObjectFromInputJsonObject(jsonRoot, "dsiss:IssueEnterpriseAttributes");

        if (enterpriseAttributesJO != null) {

            Set<String> setKey2 = enterpriseAttributesJO.keySet();
            for (String attName : setKey2) {

                // An array value is turned into a map from 1-based position to string, so
                // ["a","b"] becomes {1:"a", 2:"b"}. getString throws ClassCastException for a
                // non-string entry. Any other value is read as a single string.
                JsonArray jArray = ChangeJsonUtil.getArrayFromInputJsonObject(enterpriseAttributesJO, attName);
                if (jArray != null) {
                    Map<Integer, Object> attvalues = new HashMap<>();

                    for (int val = 1; val <= jArray.size(); val++) {
                        attvalues.put(val, (Object) jArray.getString(val - 1));
                    }
                    AttributeType atEnterpriseAttributeName = new AttributeType("XP_Issue_Ext." + attName);
                    atEnterpriseAttributeName.open(context);
                    al.add(new Attribute(atEnterpriseAttributeName, attvalues));
                } else {
                    AttributeType atEnterpriseAttributeName = new AttributeType("XP_Issue_Ext." + attName);
                    atEnterpriseAttributeName.open(context);
                    al.add(new Attribute(atEnterpriseAttributeName,
                            ChangeJsonUtil.getStringFromInputJsonObject(enterpriseAttributesJO, attName)));

                }
            }
        }
        // setAttributes is called only when at least one attribute was collected, so a patch that
        // changes only links does not touch attributes.
        if (!al.isEmpty()) {
            modifiedIssue.setAttributes(context, al);
        }

        // Only the remove, add and replace routines set facet flags. Changes to the description,
        // title, dates and other basic fields mark no facet.
        IssueFacets facets = new IssueFacets();
        // check if remove block is present
        JsonArray removeJsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonRoot, "remove");
        // remove routine
        if (removeJsonArray != null) {
            // Remove runs before add and replace. A patch that removes a member and adds the same
            // member back therefore ends with the member present.
            patchRemove(context, modifiedIssue, removeJsonArray, facets);

        }
        JsonArray addJsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonRoot, "add");
        // add routine
        if (addJsonArray != null) {
            // Add runs second, so items are attached after the removals in the same patch.
            patchAdd(context, modifiedIssue, addJsonArray, facets);

        }
        JsonArray replaceJsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonRoot, "replace");
        // replace routine
        if (replaceJsonArray != null) {
            // Replace runs last and only rewrites customer attributes, so it sees attribute groups
            // that the add step deployed.
            patchReplace(context, modifiedIssue, replaceJsonArray, facets);

        }
        // The flags tell the caller which parts changed, for example so that issueToJson can be
        // asked for just those facets.
        return facets;
    }

    /**
     * add routine
     *
     * @param context
     *            pointer to current user context
     * @param modifiedIssue
     * @param addJsonArray
     * @param facets
     * @throws Exception
     */

    private static void patchAdd(Context context, IIssue modifiedIssue, JsonArray addJsonArray, IssueFacets facets) throws Exception {
        // Each element of the add array may hold any mix of members, affectedItems, resolvedBy,
        // contexts, resolution and customerAttributes. Each block found sets its facet flag and is
        // applied right away.
        _log.trace("patchAdd starts");

        for (int i = 0; i < addJsonArray.size(); ++i) {
            JsonObject addJO = addJsonArray.getJsonObject(i);

            // add to members routine
            JsonArray addMbTmpArray = ChangeJsonUtil.getArrayFromInputJsonObject(addJO, "members");
            // members is an array of objects. Each object may carry assignees, coowners,
            // contributors and informed arrays of user names.
            if (addMbTmpArray != null) {
                facets.people = true;
                for (int j = 0; j < addMbTmpArray.size(); ++j) {
                    JsonObject memberToAdd = addMbTmpArray.getJsonObject(j);

                    JsonArray assigneesArray = ChangeJsonUtil.getArrayFromInputJsonObject(memberToAdd, "assignees");
                    if (assigneesArray != null) {
                        // Each role array may hold at most 10 names: 10 pass and 11 throw
                        // IssueMembersLimitException before that role is changed. Calls already
                        // made for earlier arrays in the same request are not undone by this
                        // method.
                        if (assigneesArray.size() > 10) {
                            throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(context,
                                    "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
                        }

                        // Names are read with getString, which throws ClassCastException when an
                        // entry is not a JSON string.
                        List<String> assignees = new ArrayList<>();
                        for (int k = 0; k < assigneesArray.size(); ++k) {
                            assignees.add(assigneesArray.getString(k));
                        }
                        modifiedIssue.addUserAsAssignee(context, assignees);
                    }
                    JsonArray coownersArray = ChangeJsonUtil.getArrayFromInputJsonObject(memberToAdd, "coowners");
                    if (coownersArray != null) {
                        if (coownersArray.size() > 10) {
                            throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(context,
                                    "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
                        }
                        List<String> listCoowners = new ArrayList<>();
                        for (int k = 0; k < coownersArray.size(); ++k) {
                            listCoowners.add(coownersArray.getString(k));
                        }
                        modifiedIssue.addUserAsCoowner(context, listCoowners);
                    }
                    JsonArray contributorsArray = ChangeJsonUtil.getArrayFromInputJsonObject(memberToAdd, "contributors");
                    if (contributorsArray != null) {
                        if (contributorsArray.size() > 10) {

                            throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(context,
                                    "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
                        }
                        List<String> contributors = new ArrayList<>();
                        for (int k = 0; k < contributorsArray.size(); ++k) {
                            contributors.add(contributorsArray.getString(k));
                        }
                        modifiedIssue.addUserAsContributor(context, contributors);
                    }
                    // The "informed" role maps to followers, the same role issueToJson writes
                    // under "informed".
                    JsonArray informedArray = ChangeJsonUtil.getArrayFromInputJsonObject(memberToAdd, "informed");
                    if (informedArray != null) {
                        if (informedArray.size() > 10) {
                            throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(context,
                                    "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
                        }
                        List<String> informed = new ArrayList<>();
                        for (int k = 0; k < informedArray.size(); ++k) {
                            informed.add(informedArray.getString(k));
                        }
                        modifiedIssue.addUserAsFollower(context, informed);
                    }

                }
            }

            // add  to affected item 
            JsonArray afArray = ChangeJsonUtil.getArrayFromInputJsonObject(addJO, "affectedItems");
            // Each entry becomes one affected-item input pointer, built from its "elements" path
            // and its balloon positions, and is attached only when complete.
            if (afArray != null) {
                facets.affectedItems = true;
                IIssueInputPointerFactory inputPointerFactory = IssueFactory.createInputPointerFactory();
                for (int index = 0; index < afArray.size(); ++index) {
                    JsonObject jsonObj = afArray.getJsonObject(index);
                    JsonArray jsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "elements");
                    int jsonArraySize = jsonArray.size();
                    String config = "";
                    IInputPointerAffectedItem inputPointerAffectedItem = inputPointerFactory.createInputPointerAffectedItem();
                    for (int j = 0; j < jsonArraySize; j++) {
                        // The path layout matches the output: the first and last elements must be
                        // existing objects, checked by validateInputObject, and the elements
                        // between must be existing relationships, checked by
                        // validateInputRelationship. Ids are added in input order.
                        if (j == 0 || j == jsonArraySize - 1) {
                            JsonObject innerObj = jsonArray.getJsonObject(j);
                            validateInputObject(context, innerObj);
                            String id = ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier");
                            inputPointerAffectedItem.addPathElement(new BusinessObject(id));
                        } else {
                            jsonObj = afArray.getJsonObject(index);
                            JsonObject innerObj = jsonArray.getJsonObject(j);
                            validateInputRelationship(context, innerObj);
                            String id = ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier");
                            inputPointerAffectedItem.addPathElement(new Relationship(id));
                        }
                    }
                    // Balloon coordinates are optional three-element arrays of numeric strings,
                    // parsed with Double.valueOf, which throws NumberFormatException on other
                    // text. When the key is absent the position is set to the origin.
                    if (jsonObj.containsKey("targetBallonCoordinates")) {
                        JsonArray jArrayTargetBallon = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj,
                                "targetBallonCoordinates");
                        inputPointerAffectedItem.setBalloonPositionInTargetReference(
                                Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayTargetBallon, 0)),
                                Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayTargetBallon, 1)),
                                Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayTargetBallon, 2)));
                    } else {
                        inputPointerAffectedItem.setBalloonPositionInTargetReference(0.0, 0.0, 0.0);
                    }

                    if (jsonObj.containsKey("rootBallonCoordinates")) {
                        JsonArray jArrayRootBallon = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "rootBallonCoordinates");
                        inputPointerAffectedItem.setBalloonPositionInRootReference(
                                Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayRootBallon, 0)),
                                Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayRootBallon, 1)),
                                Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayRootBallon, 2)));
                    } else {
                        inputPointerAffectedItem.setBalloonPositionInRootReference(0.0, 0.0, 0.0);
                    }
                    // The pointer is attached only after its whole path and both positions are
                    // set, so a validation error leaves that entry unattached.
                    modifiedIssue.addConnectedItemFromInputPointer(context, inputPointerAffectedItem);
                }
            }
            // add  to resolved by 
            JsonArray abjArray = ChangeJsonUtil.getArrayFromInputJsonObject(addJO, "resolvedBy");
            // Each resolvedBy entry is a single object reference. It is validated, then pointed to
            // by its identifier.
            if (abjArray != null) {
                facets.resolvedBy = true;
                IIssueInputPointerFactory inputPointerFactory = IssueFactory.createInputPointerFactory();

                for (int index = 0; index < abjArray.size(); ++index) {
                    JsonObject innerObj = abjArray.getJsonObject(index);
                    validateInputObject(context, innerObj);
                    String id = ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier");
                    IInputPointerResolvedBy ip = inputPointerFactory.createInputPointerResolvedBy();
                    ip.setPointedBusinessObject(context, new BusinessObject(id));

                    modifiedIssue.addConnectedItemFromInputPointer(context, ip);
                }

            }
            // add  to context 
            JsonArray ctArray = ChangeJsonUtil.getArrayFromInputJsonObject(addJO, "contexts");
            // Context entries follow the same pattern as resolvedBy: validate one object, then
            // point to it by identifier.
            if (ctArray != null) {
                facets.contexts = true;
                IIssueInputPointerFactory inputPointerFactory = IssueFactory.createInputPointerFactory();

                for (int index = 0; index < ctArray.size(); ++index) {
                    JsonObject innerObj = ctArray.getJsonObject(index);
                    validateInputObject(context, innerObj);
                    String id = ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier");
                    IInputPointerContextItem ip = inputPointerFactory.createInputPointerContextItem();
                    ip.setPointedBusinessObject(context, new BusinessObject(id));
                    modifiedIssue.addConnectedItemFromInputPointer(context, ip);
                }

            }
            // add  to resolution 
            JsonArray rsArray = ChangeJsonUtil.getArrayFromInputJsonObject(addJO, "resolution");

            // Resolution entries use the affected-item path layout without balloon coordinates.
            if (rsArray != null) {
                facets.resolution = true;
                IIssueInputPointerFactory inputPointerFactory = IssueFactory.createInputPointerFactory();
                for (int index = 0; index < rsArray.size(); ++index) {

                    JsonObject jsonObj = rsArray.getJsonObject(index);
                    JsonArray jsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "elements");
                    int jsonArraySize = jsonArray.size();
                    String config = "";
                    IInputPointerResolution inputPointerResolution = inputPointerFactory.createInputPointerResolution();
                    for (int j = 0; j < jsonArraySize; j++) {
                        if (j == 0 || j == jsonArraySize - 1) {

                            JsonObject innerObj = jsonArray.getJsonObject(j);
                            validateInputObject(context, innerObj);
                            String id = ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier");
                            inputPointerResolution.addPathElement(new BusinessObject(id));
                        } else {
                            JsonObject innerObj = jsonArray.getJsonObject(j);
                            validateInputRelationship(context, innerObj);
                            String id = ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier");
                            inputPointerResolution.addPathElement(new Relationship(id));
                        }
                    }
                    modifiedIssue.addConnectedItemFromInputPointer(context, inputPointerResolution);
                }
            }
            // add to attributes
            JsonObject aJO = ChangeJsonUtil.getObjectFromInputJsonObject(addJO, "customerAttributes");

            // In the add block, customerAttributes is an object whose keys are attribute group
            // names. Each group is deployed on the issue, and then the attributes listed under it
            // are written to that group.
            if (aJO != null) {
                facets.customerAttributes = true;
                ECMCustomizedObject ecObj = new ECMCustomizedObject(context, modifiedIssue.getPhysicalId());
                Set<String> setKey = aJO.keySet();
                JsonObject jsonObj;
                for (String key : setKey) {
                    jsonObj = ChangeJsonUtil.getObjectFromInputJsonObject(aJO, key);

                    // The group is deployed before its attributes are written, so adding a group
                    // that was not yet on the issue works in one request.
                    ecObj.deployAttributeGroup(context, key);

                    AttributeList listAttGroup = new AttributeList();
                    Set<String> setKeyGroupItem = jsonObj.keySet();
                    for (String keyItem : setKeyGroupItem) {
                        String typeName = keyItem;
                        // Each inner key is an attribute type name, opened to learn whether it is
                        // multi-valued. The JSON shape must match: an array for multi-valued, a
                        // string for single-valued, or a plain IssueJsonCAAException is thrown.
                        AttributeType attGroupType = new AttributeType(typeName);
                        attGroupType.open(context);

                        if (attGroupType.isMultiVal()) {
                            JsonArray tmpJSArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, keyItem);

                            if (tmpJSArray == null) {
                                throw new IssueJsonCAAException("Multi values attributes should be passed as Array");
                            }
                            StringList slValue = new StringList();
                            for (int valCounter = 0; valCounter < tmpJSArray.size(); valCounter++) {
                                slValue.add(tmpJSArray.getString(valCounter));
                            }
                            listAttGroup.add(new Attribute(attGroupType, slValue));
                        } else {
                            String value = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, keyItem);
                            if (value == null) {
                                throw new IssueJsonCAAException("Single value attributes should be passed as a String");
                            }
                            listAttGroup.add(new Attribute(attGroupType, value));

                        }
                    }
                    // Each group's attributes are written in one call, after all of its values are
                    // checked.
                    ecObj.modifyAttributesOnExtension(context, key, listAttGroup);
                }
            }

        }
    }

    /**
     * remove routine
     *
     * @param context
     *            pointer to current user context
     * @param modifiedIssue
     *            the issue to patch
     * @param removeJsonArray
     *            the JSON to construct patch structure
     * @throws Exception
     */
    private static void patchRemove(Context context, IIssue modifiedIssue, JsonArray removeJsonArray, IssueFacets facets) throws Exception {
        // Remove mirrors add for each kind of block. Customer attributes differ: here they are an
        // array of group names.
        for (int i = 0; i < removeJsonArray.size(); ++i) {
            JsonObject removeJO = removeJsonArray.getJsonObject(i);

            // remove from members routine
            JsonArray removeMbTmpArray = ChangeJsonUtil.getArrayFromInputJsonObject(removeJO, "members");
            // The 10-names limit is the same as for add. The same role keys are used, and informed
            // maps to followers.
            if (removeMbTmpArray != null) {
                facets.people = true;
                for (int j = 0; j < removeMbTmpArray.size(); ++j) {
                    JsonObject memberToAdd = removeMbTmpArray.getJsonObject(j);

                    JsonArray assigneesArray = ChangeJsonUtil.getArrayFromInputJsonObject(memberToAdd, "assignees");
                    if (assigneesArray != null) {
                        if (assigneesArray.size() > 10) {
                            throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(context,
                                    "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
                        }

                        List<String> assignees = new ArrayList<>();
                        for (int k = 0; k < assigneesArray.size(); ++k) {
                            assignees.add(assigneesArray.getString(k));
                        }
                        modifiedIssue.removeUserAsAssignee(context, assignees);
                    }
                    JsonArray coownersArray = ChangeJsonUtil.getArrayFromInputJsonObject(memberToAdd, "coowners");
                    if (coownersArray != null) {
                        if (coownersArray.size() > 10) {

                            throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(context,
                                    "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
                        }
                        List<String> listCoowners = new ArrayList<>();
                        for (int k = 0; k < coownersArray.size(); ++k) {
                            listCoowners.add(coownersArray.getString(k));
                        }
                        modifiedIssue.removeUserAsCoowner(context, listCoowners);
                    }
                    JsonArray contributorsArray = ChangeJsonUtil.getArrayFromInputJsonObject(memberToAdd, "contributors");
                    if (contributorsArray != null) {
                        if (contributorsArray.size() > 10) {

                            throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(context,
                                    "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
                        }
                        List<String> contributors = new ArrayList<>();
                        for (int k = 0; k < contributorsArray.size(); ++k) {
                            contributors.add(contributorsArray.getString(k));
                        }
                        modifiedIssue.removeUserAsContributor(context, contributors);
                    }
                    JsonArray informedArray = ChangeJsonUtil.getArrayFromInputJsonObject(memberToAdd, "informed");
                    if (informedArray != null) {
                        if (informedArray.size() > 10) {

                            throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(context,
                                    "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
                        }
                        List<String> informed = new ArrayList<>();
                        for (int k = 0; k < informedArray.size(); ++k) {
                            informed.add(informedArray.getString(k));
                        }
                        modifiedIssue.removeUserAsFollower(context, informed);
                    }

                }
            }
            // remove from affected item 
            JsonArray afArray = ChangeJsonUtil.getArrayFromInputJsonObject(removeJO, "affectedItems");

            // The connected affected items are read once. Then each input item is matched against
            // all of them, and every match is deleted.
            if (afArray != null) {
                facets.affectedItems = true;
                List<IAffectedItem> listAI = new ArrayList<>();
                listAI = ((Issue) modifiedIssue).getConnectedAffectedItem(context);
                String config = "";
                // physicalIds is declared outside the loop over input items and is renewed for
                // each item, so each item is matched on its own path.
                List<String> physicalIds = new ArrayList<>();
                int jsonArraySize = afArray.size();

                for (int index = 0; index < jsonArraySize; index++) {
                    // A fresh list is made for each input item, so the path ids of one item never
                    // mix with those of the next.
                    physicalIds = new ArrayList<>();
                    JsonObject jsonObj = afArray.getJsonObject(index);
                    JsonArray jsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "elements");

                    int jsonArraySizeEL = jsonArray.size();
                    for (int j = 0; j < jsonArraySizeEL; j++) {

                        // The same path layout and validation as in add. Only the ids are kept, in
                        // order, for matching.
                        if (j == 0 || j == jsonArraySizeEL - 1) {

                            JsonObject innerObj = jsonArray.getJsonObject(j);
                            validateInputObject(context, innerObj);
                            physicalIds.add(ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier"));
                        } else {
                            JsonObject innerObj = jsonArray.getJsonObject(j);
                            validateInputRelationship(context, innerObj);
                            physicalIds.add(ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier"));
                        }
                    }
                    // check 3Ds coordinates
                    if (!jsonObj.containsKey("targetBallonCoordinates")) {
                        // The target balloon position is required for removal because it takes
                        // part in matching. The root position defaults to the origin when absent.
                        throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context,
                                "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.NoticeCAA.TargetBallonPositionMandatory"));

                    }

                    JsonArray jArrayTargetBallon = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "targetBallonCoordinates");
                    double targetX = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayTargetBallon, 0));
                    double targetY = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayTargetBallon, 1));
                    double targetZ = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayTargetBallon, 2));
                    Coordinate3D target3DCoordinate = new Coordinate3D(targetX, targetY, targetZ);

                    JsonArray jArrayRootBallon;
                    double rootX = 0.0;
                    double rootY = 0.0;
                    double rootZ = 0.0;
                    if (jsonObj.containsKey("rootBallonCoordinates")) {
                        jArrayRootBallon = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "rootBallonCoordinates");
                        rootX = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayRootBallon, 0));
                        rootY = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayRootBallon, 1));
                        rootZ = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(jArrayRootBallon, 2));
                    }
                    Coordinate3D root3DCoordinate = new Coordinate3D(rootX, rootY, rootZ);
                    // checkIsSamePointer compares the path ids and both balloon positions. An
                    // input item that matches nothing is ignored and no error is raised.
                    for (IAffectedItem affect : listAI) {
                        if (affect.checkIsSamePointer(physicalIds, root3DCoordinate, target3DCoordinate)) {
                            affect.delete(context);
                        }

                    }
                }

            }
            // remove from resolved by 
            JsonArray abjArray = ChangeJsonUtil.getArrayFromInputJsonObject(removeJO, "resolvedBy");

            // resolvedBy links are deleted when their physical id equals the given identifier
            // exactly. An identifier in another form, or one that matches nothing, removes
            // nothing.
            if (abjArray != null) {
                facets.resolvedBy = true;
                List<IResolvedBy> listRB = new ArrayList<>();
                listRB = ((Issue) modifiedIssue).getConnectedResolvedBy(context);

                for (int index = 0; index < abjArray.size(); ++index) {
                    JsonObject innerObj = abjArray.getJsonObject(index);
                    validateInputObject(context, innerObj);
                    String id = ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier");
                    // Every connected resolvedBy with that id is deleted, so duplicates pointing
                    // to the same object are all removed.
                    for (IResolvedBy res : listRB) {
                        String physicalIdRes = res.getPhysicalId();
                        if (physicalIdRes != null && !physicalIdRes.isEmpty()) {
                            if (physicalIdRes.equals(id)) {
                                res.delete(context);
                            }
                        }

                    }

                }

            }
            // remove from context 
            JsonArray ctArray = ChangeJsonUtil.getArrayFromInputJsonObject(removeJO, "contexts");

            // Context items follow the same exact physical-id match as resolvedBy.
            if (ctArray != null) {
                facets.contexts = true;
                List<IContextItem> listCO = new ArrayList<>();
                listCO = ((Issue) modifiedIssue).getConnectedContextItem(context);

                for (int index = 0; index < ctArray.size(); ++index) {
                    JsonObject innerObj = ctArray.getJsonObject(index);
                    validateInputObject(context, innerObj);
                    String id = ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier");
                    for (IContextItem ctx : listCO) {
                        String physicalIdRes = ctx.getPhysicalId();
                        if (physicalIdRes != null && !physicalIdRes.isEmpty()) {
                            if (physicalIdRes.equals(id)) {
                                ctx.delete(context);
                            }
                        }

                    }
                }
            }
            // remove from resolution 
            JsonArray rsArray = ChangeJsonUtil.getArrayFromInputJsonObject(removeJO, "resolution");

            // Resolutions are matched by checkIsSamePointer on path ids alone, since resolutions
            // have no balloon coordinates.
            if (rsArray != null) {
                facets.resolution = true;
                List<IResolution> listRE = new ArrayList<>();
                listRE = ((Issue) modifiedIssue).getConnectedResolution(context);
                String config = "";
                JsonObject jsonObj;
                JsonArray jsonArray;
                // As for affected items, this list is renewed for each input item. Matching
                // is done on path ids only, with no coordinates.
                List<String> physicalIds = new ArrayList<>();
                int jsonArraySize = rsArray.size();
                for (int index = 0; index < jsonArraySize; index++) {
                    physicalIds = new ArrayList<>();
                    jsonObj = rsArray.getJsonObject(index);
                    jsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "elements");
                    int repJsonArraySize = jsonArray.size();
                    for (int j = 0; j < repJsonArraySize; j++) {
                        if (j == 0 || j == repJsonArraySize - 1) {

                            JsonObject innerObj = jsonArray.getJsonObject(j);
                            validateInputObject(context, innerObj);
                            physicalIds.add(ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier"));
                        } else {
                            JsonObject innerObj = jsonArray.getJsonObject(j);
                            validateInputRelationship(context, innerObj);
                            physicalIds.add(ChangeJsonUtil.getStringFromInputJsonObject(innerObj, "identifier"));
                        }

                    }

                    // Matching runs once the whole path of the item is built.
                    for (IResolution re : listRE) {
                        if (re.checkIsSamePointer(physicalIds)) {
                            re.delete(context);
                        }

                    }
                }
            }

            // remove from customer attributes
            JsonArray aJO = ChangeJsonUtil.getArrayFromInputJsonObject(removeJO, "customerAttributes");

            // Here customerAttributes is an array of group names, not an object as in add and
            // replace. Each named group is undeployed, which also hides it from issueToJson
            // output.
            if (aJO != null) {
                facets.customerAttributes = true;
                ECMCustomizedObject ecObj = new ECMCustomizedObject(context, modifiedIssue.getPhysicalId());
                List<String> attributeGroupsName = new ArrayList<>();

                for (int i1 = 0; i1 < aJO.size(); ++i1) {
                    // Names are read with getString, so each entry must be a JSON string.
                    attributeGroupsName.add(aJO.getString(i1));
                }
                for (String groupName : attributeGroupsName) {
                    ecObj.undeployAttributeGroup(context, groupName);
                }
            }
        }

    }

    /**
     * replace routine
     *
     * @param context
     *            pointer to current user context
     * @param modifiedIssue
     *            the issue to patch
     * @param replaceJsonArray
     *            the JSON to construct patch structure
     * @throws Exception
     */
    private static void patchReplace(Context context, IIssue modifiedIssue, JsonArray replaceJsonArray, IssueFacets facets) throws Exception {
        // Replace handles only customerAttributes. Other keys in a replace element are ignored,
        // while the facet flag is still set whenever the block is present.
        for (int i = 0; i < replaceJsonArray.size(); ++i) {
            JsonObject replaceJO = replaceJsonArray.getJsonObject(i);
            // replace in Customer attributes
            JsonObject aJO = ChangeJsonUtil.getObjectFromInputJsonObject(replaceJO, "customerAttributes");

            if (aJO != null) {
                facets.customerAttributes = true;
                ECMCustomizedObject ecObj = new ECMCustomizedObject(context, modifiedIssue.getPhysicalId());
                Set<String> setKey = aJO.keySet();
                JsonObject jsonObj;

                // Type attributes from all keys are gathered here and written together after the
                // loop, while attribute groups are written one by one as they are met.
                AttributeList listAtt = new AttributeList();

                for (String key : setKey) {

                    // case 1 attributes groups

                    jsonObj = ChangeJsonUtil.getObjectFromInputJsonObject(aJO, key);
                    // An object value means the key is an attribute group, whose attributes are
                    // written with modifyAttributesOnExtension. Unlike add, the group is not
                    // deployed first.
                    if (jsonObj != null) {
                        AttributeList listAttGroup = new AttributeList();

                        Set<String> setKeyGroupItem = jsonObj.keySet();
                        for (String attName : setKeyGroupItem) {
                            // The same shape rule applies as in add: a multi-valued type needs an
                            // array, a single-valued type needs a string, checked against the
                            // opened AttributeType.
                            AttributeType attGroupType = new AttributeType(attName);
                            attGroupType.open(context);
                            if (attGroupType.isMultiVal()) {
                                JsonArray tmpJSArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, attName);
                                if (tmpJSArray == null) {
                                    throw new IssueJsonCAAException("Multi values attributes should be passed as Array");
                                }
                                StringList slValue = new StringList();
                                for (int valCounter = 0; valCounter < tmpJSArray.size(); valCounter++) {
                                    slValue.add(tmpJSArray.getString(valCounter));
                                }

                                listAttGroup.add(new Attribute(attGroupType, slValue));
                            } else {
                                String value = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, attName);
                                if (value == null) {
                                    throw new IssueJsonCAAException("Single value attributes should be passed as a String");
                                }
                                listAttGroup.add(new Attribute(attGroupType, value));
                            }
                        }
                        ecObj.modifyAttributesOnExtension(context, key, listAttGroup);

                        // This skips the type-attribute branch, so a key whose value is an object
                        // is never also treated as a plain attribute.
                        continue;
                    }

                    // case 2 attributes no groups

                    AttributeType attType = new AttributeType(key);
                    // Any non-object value means the key names an attribute directly on the issue
                    // type, with the same array or string rule.
                    attType.open(context);
                    if (attType.isMultiVal()) {
                        JsonArray tmpJSArray = ChangeJsonUtil.getArrayFromInputJsonObject(aJO, key);
                        if (tmpJSArray == null) {
                            throw new IssueJsonCAAException("Multi values attributes should be passed as Array");
                        }
                        StringList slValue = new StringList();
                        for (int valCounter = 0; valCounter < tmpJSArray.size(); valCounter++) {
                            slValue.add(tmpJSArray.getString(valCounter));
                        }
                        listAtt.add(new Attribute(attType, slValue));
                    } else {
                        String value = ChangeJsonUtil.getStringFromInputJsonObject(aJO, key);
                        if (value == null) {
                            throw new IssueJsonCAAException("Single value attributes should be passed as a String");
                        }
                        listAtt.add(new Attribute(attType, value));

                    }
                }
                // Type attributes are written in a single modifyAttributesOnType call, and only if
                // at least one was given.
                if (!listAtt.isEmpty()) {
                    ecObj.modifyAttributesOnType(context, listAtt);
                }
            }

        }
    }

    /**
     * return JsonObject from json string
     *
     * @param jsonString
     *            the json String
     * @return Json object
     */
    public static JsonObject getJsonObjectFromInputString(String jsonString) throws Exception {

        // Parses a body that must be a JSON object at its root. A null jsonString throws from
        // StringReader before the parser is created.
        JsonObject jsonRoot = null;
        JsonReader reader = null;
        StringReader jsonFile = new StringReader(jsonString);

        Map<String, Object> config = new HashMap<>();
        // The Johnzon string-length limit is raised to the whole input length, so any single
        // string value in the body fits. JSON-P providers ignore configuration keys they do not
        // recognise.
        config.put("org.apache.johnzon.max-string-length", jsonString.length());
        reader = Json.createReaderFactory(config).createReader(jsonFile);
        // readObject throws a JsonException, or JsonParsingException for malformed text, when the
        // body is not valid JSON or its root is not an object.
        jsonRoot = reader.readObject();
        reader.close();

        return jsonRoot;
    }

    /**
     * Fetches physicalid, id, type and exists for all ids in one call. Results are keyed by the
     * form the caller passed: the physical id if it is in the request list, else the internal id.
     * The first object seen of each type also records that type's public path template in
     * oTypeToRelativePathMap.
     */
    private static Map<String, BusinessObjectWithSelect> retrieveDataForObjects(Context iContext, List<String> iObjectsToQuery,
            Map<String, String> oTypeToRelativePathMap) throws Exception {
        _log.trace("retrieveDataForObjects start : iObjectsToQuery {}, oTypeToRelativePathMap :{}", iObjectsToQuery, oTypeToRelativePathMap);

        Map<String, BusinessObjectWithSelect> idToPhysicalId = new HashMap<>();
        String physicalidSelect = "physicalid";
        String indentifierSelect = "id";
        String typeSelect = "type";
        String existsSelect = "exists";

        StringList selects = new StringList();
        selects.add(physicalidSelect);
        selects.add(indentifierSelect);
        selects.add(typeSelect);
        selects.add(existsSelect);

        // The request list may mix physical and internal ids, which is why each result is matched
        // against both forms below.
        BusinessObjectWithSelectList bosList = BusinessObject.getSelectBusinessObjectData(iContext,
                iObjectsToQuery.toArray(new String[iObjectsToQuery.size()]), selects);
        for (BusinessObjectWithSelect bos : bosList) {
            String physicalId = bos.getSelectData(physicalidSelect);
            _log.trace("physicalId : {}", physicalId);
            String id = bos.getSelectData(indentifierSelect);
            _log.trace("m1Id : {}", id);
            String type = bos.getSelectData(typeSelect);
            _log.trace("type : {}", type);
            // If the caller passed "P1" and the result's physicalid is "P1", the entry is stored
            // under "P1". A result whose physicalid and id are both missing from the list is not
            // stored.
            if (iObjectsToQuery.contains(physicalId)) {
                idToPhysicalId.put(physicalId, bos);
            } else if (iObjectsToQuery.contains(id)) {
                idToPhysicalId.put(id, bos);
            }

            // The dictionary lookup in getPublicresourceURIForType runs for each type not yet
            // mapped, so many objects of one type cost a single lookup.
            if (type != null && !type.isEmpty()) {
                if (oTypeToRelativePathMap.get(type) == null) {
                    oTypeToRelativePathMap.put(type, getPublicresourceURIForType(iContext, type));
                }
            }
        }
        return idToPhysicalId;
    }

    /**
     * Does the same as retrieveDataForObjects, but for relationships. Each type is mapped to "",
     * so relationship elements never carry a relativePath.
     */
    private static Map<String, RelationshipWithSelect> retrieveDataForRelationship(Context iContext, List<String> iObjectsToQuery,
            Map<String, String> oTypeToRelativePathMap) throws Exception {
        _log.trace("retrieveDataForObjects start : iObjectsToQuery {}, oTypeToRelativePathMap :{}", iObjectsToQuery, oTypeToRelativePathMap);

        Map<String, RelationshipWithSelect> idToPhysicalId = new HashMap<>();

        String physicalidSelect = "physicalid";
        String indentifierSelect = "id";
        String typeSelect = "type";
        String existsSelect = "exists";

        StringList selects = new StringList();
        selects.add(physicalidSelect);
        selects.add(indentifierSelect);
        selects.add(typeSelect);
        selects.add(existsSelect);
        // The ids are copied into a StringList because getSelectRelationshipData takes one.
        StringList relColl = new StringList();
        for (String id : iObjectsToQuery) {
            relColl.add(id);
        }
        RelationshipWithSelectList relList = Relationship.getSelectRelationshipData(iContext, relColl, selects);

        for (RelationshipWithSelect rel : relList) {
            String physicalId = rel.getSelectData(physicalidSelect);
            _log.trace("physicalId : {}", physicalId);
            String id = rel.getSelectData(indentifierSelect);
            _log.trace("m1Id : {}", id);
            String type = rel.getSelectData(typeSelect);
            _log.trace("type : {}", type);
            if (iObjectsToQuery.contains(physicalId)) {
                idToPhysicalId.put(physicalId, rel);
            } else if (iObjectsToQuery.contains(id)) {
                idToPhysicalId.put(id, rel);
            }

            if (type != null && !type.isEmpty()) {
                if (oTypeToRelativePathMap.get(type) == null) {
                    oTypeToRelativePathMap.put(type, "");
                }
            }
        }
        return idToPhysicalId;
    }

    /**
     * Walks up the dictionary's class hierarchy from the given type to the first class that isOOTB
     * reports true for, and returns that class's public resource URI. A derived type thus gets the
     * path of its nearest such ancestor. The result is null when the type is not in the dictionary
     * or has no such ancestor.
     */
    private static String getPublicresourceURIForType(Context iContext, String oType) throws Exception {
        String res = null;
        IPLMDictionaryPublicFactory factD = new IPLMDictionaryPublicFactory();
        IPLMDictionaryPublicEntityItf tmpEntity = factD.getDictionary().getClass(iContext, oType);

        // climb up to the first out-of-the-box ancestor
        while (tmpEntity != null) {
            if (tmpEntity.isOOTB(iContext)) {
                break;
            }

            tmpEntity = tmpEntity.getParent(iContext);
        }

        _log.trace("dicoType name : {}", tmpEntity != null ? tmpEntity.getName() : null);
        if (tmpEntity != null) {
            res = tmpEntity.getPublicResourceURI(iContext);
        }
        return res;

    }

    /**
     * Builds an element with source, type, identifier and relativePath. The source is the
     * platform's public URL from DiscoveryServices. When the id was not found in the batch data,
     * the input id is echoed with an empty type and relativePath. Otherwise the identifier is
     * always the physical id, even when the lookup key was an internal id.
     */
    private static IssueCAAJsonObject generateJsonObjectFromIdAndRetrievedData(Context iContext, String iId,
            Map<String, BusinessObjectWithSelect> iDataByKey, Map<String, String> typeToRelativePath) throws Exception {

        IssueCAAJsonObject ioj = new IssueCAAJsonObject();
        String source = DiscoveryServices.getPublicURL(iContext);

        BusinessObjectWithSelect bos = iDataByKey.get(iId);
        if (bos == null) {
            ioj.add("source", source);
            ioj.add("type", "");
            ioj.add("identifier", iId);
            ioj.add("relativePath", "");
            return ioj;
        }
        ioj.add("source", source);
        ioj.add("type", bos.getSelectData("type"));
        ioj.add("identifier", bos.getSelectData("physicalid"));
        String relativePath = typeToRelativePath.get(bos.getSelectData("type"));
        // The regex replaces a trailing {...} placeholder that contains no slash with the physical
        // id, so "/things/{id}" becomes "/things/P1". A template without such a trailing
        // placeholder is written unchanged.
        if (relativePath != null && !relativePath.isEmpty()) {
            // Replace regex with ID
            ioj.add("relativePath", relativePath.replaceAll("\\{[^\\/]+\\}$", bos.getSelectData("physicalid")));

        } else {
            ioj.add("relativePath", "");
        }
        return ioj;
    }

    /**
     * Does the same as the object builder, but for relationships. Because
     * retrieveDataForRelationship maps every type to "", the relativePath branch always writes ""
     * for these elements.
     */
    private static IssueCAAJsonObject generateJsonObjectFromRelIdAndRetrievedData(Context iContext, String iId,
            Map<String, RelationshipWithSelect> iDataByKey, Map<String, String> typeToRelativePath) throws Exception {

        IssueCAAJsonObject ioj = new IssueCAAJsonObject();
        String source = DiscoveryServices.getPublicURL(iContext);

        RelationshipWithSelect rs = iDataByKey.get(iId);
        if (rs == null) {
            ioj.add("source", source);
            ioj.add("type", "");
            ioj.add("identifier", iId);
            ioj.add("relativePath", "");
            return ioj;
        }
        ioj.add("source", source);
        ioj.add("type", rs.getSelectData("type"));
        ioj.add("identifier", rs.getSelectData("physicalid"));
        String relativePath = typeToRelativePath.get(rs.getSelectData("type"));
        if (relativePath != null && !relativePath.isEmpty()) {
            // Replace regex with ID
            ioj.add("relativePath", relativePath.replaceAll("\\{[^\\/]+\\}$", rs.getSelectData("physicalid")));

        } else {
            ioj.add("relativePath", "");
        }
        return ioj;
    }
    /**
     * Checks an object reference from input in order: identifier is present, source matches this
     * platform, the object exists, then type and relativePath. The first failure throws a
     * localised IssueJsonCAAException. validateInputObject is public, and the add and remove
     * routines call it before using any identifier.
     */
    public static void validateInputObject(Context iContext, JsonObject jsonObj) throws Exception {
        _log.trace("validateInputObject starts");
        String source = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, "source");
        _log.trace("source : {}", source);
        String type = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, "type");
        _log.trace("type : {}", type);
        String identifier = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, "identifier");
        _log.trace("identifier : {}", identifier);
        String relativePath = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, "relativePath");
        _log.trace("relativePath : {}", relativePath);

        // A missing or empty identifier fails first, before any database access.
        if (identifier == null || identifier.isEmpty()) {
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource",
                    iContext.getLocale(), "IssueMdl.NoticeCAA.IdentifierMustBeDefined"));
        }

        // Source is optional. When given, it must equal the current public URL ignoring case, so
        // references taken from another platform's output are refused.
        if (source != null && !source.isEmpty()) {
            // Validate the source
            String currentSource = DiscoveryServices.getPublicURL(iContext);
            _log.trace("currentSource : {}", currentSource);
            // If the platform reports no public URL, the source check is skipped.
            if (currentSource != null && !currentSource.isEmpty() && !currentSource.equalsIgnoreCase(source)) {
                String[] paramArray = new String[2];
                String[] valueArray = new String[2];
                paramArray[0] = "source";
                paramArray[1] = "identifier";

                valueArray[0] = source;
                valueArray[1] = identifier;
                if (identifier == null || identifier.isEmpty()) {
                    valueArray[1] = "";
                }
                throw new IssueJsonCAAException(MessageUtil.getMessage(iContext, "IssueMdl.NoticeCAA.InvalidSource", paramArray, valueArray,
                        null, iContext.getLocale(), "emxIssueManagementStringResource"));

            }
        }

        // Validation on input object
        BusinessObject bo = new BusinessObject(identifier);
        // The object must exist in the database. The identifier is passed to the BusinessObject
        // constructor as given, so either an internal or a physical id may be accepted.
        if (!bo.exists(iContext)) {
            String[] paramArray = new String[1];
            String[] valueArray = new String[1];
            paramArray[0] = "identifier";
            valueArray[0] = identifier;
            throw new IssueJsonCAAException(MessageUtil.getMessage(iContext, "IssueMdl.NoticeCAA.InputObjectNotFound", paramArray, valueArray,
                    null, iContext.getLocale(), "emxIssueManagementStringResource"));

        }

        // Get the objects select data
        StringList oSelects = new StringList();
        oSelects.add("type");
        // The stored type is read so that it can be compared with the type claimed in the JSON and
        // used to look up the public path template.
        BusinessObjectWithSelect bos = bo.select(iContext, oSelects);
        String matrixOneType = bos.getSelectData("type");
        _log.trace("dbType : {}", matrixOneType);
        String typeToRelativePath = getPublicresourceURIForType(iContext, matrixOneType);
        _log.trace("publicURIForType : {}", typeToRelativePath);
        // When the type has a public path template, type and relativePath are both required and
        // must match exactly. Without a template, type is optional and is checked only when given.
        if (typeToRelativePath != null && !typeToRelativePath.isEmpty()) {
            // Check the type, then the relative path
            if (type == null || type.isEmpty() || !type.equals(matrixOneType)) {
                String[] paramArray = new String[2];
                String[] valueArray = new String[2];
                paramArray[0] = "type";
                paramArray[1] = "identifier";
                valueArray[0] = type;
                valueArray[1] = identifier;
                throw new IssueJsonCAAException(MessageUtil.getMessage(iContext, "IssueMdl.NoticeCAA.InputObjectNotCompliantWithTypeSpecified",
                        paramArray, valueArray, null, iContext.getLocale(), "emxIssueManagementStringResource"));

            }
            // The expected path is the template with the input identifier substituted, so
            // relativePath must be built from the same id as identifier. "/things/{id}" with
            // identifier "P1" requires "/things/P1".
            String publicURIForObject = typeToRelativePath.replaceAll("\\{[^\\/]+\\}$", identifier);
            _log.trace("publicURIForObject : {}", publicURIForObject);
            if (relativePath == null || relativePath.isEmpty() || !publicURIForObject.equals(relativePath)) {
                String[] paramArray = new String[2];
                String[] valueArray = new String[2];
                paramArray[0] = "relativePath";
                paramArray[1] = "identifier";
                valueArray[0] = relativePath;
                valueArray[1] = identifier;

                throw new IssueJsonCAAException(MessageUtil.getMessage(iContext,
                        "IssueMdl.NoticeCAA.InputObjectNotCompliantWithRelativePathSpecified", paramArray, valueArray, null,
                        iContext.getLocale(), "emxIssueManagementStringResource"));

            }

        } else {
            // For types without a public path, only a type that is given is compared, and
            // relativePath is not checked.
            if (type != null && !type.equals(matrixOneType)) {
                String[] paramArray = new String[2];
                String[] valueArray = new String[2];
                paramArray[0] = "type";
                paramArray[1] = "identifier";
                valueArray[0] = type;
                valueArray[1] = identifier;
                throw new IssueJsonCAAException(MessageUtil.getMessage(iContext, "IssueMdl.NoticeCAA.InputObjectNotCompliantWithTypeSpecified",
                        paramArray, valueArray, null, iContext.getLocale(), "emxIssueManagementStringResource"));

            }
        }

    }

    /**
     * Checks a relationship reference: the identifier must be present, the relationship must
     * exist, and a given type must match. Unlike object references, source and relativePath are
     * not checked.
     */
    public static void validateInputRelationship(Context iContext, JsonObject jsonObj) throws Exception {
        _log.trace("validateInputRelationship starts");

        String type = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, "type");
        _log.trace("type : {}", type);
        String identifier = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, "identifier");
        _log.trace("identifier : {}", identifier);

        // The identifier is checked before any database access, with the same message as for
        // objects.
        if (identifier == null || identifier.isEmpty()) {
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource",
                    iContext.getLocale(), "IssueMdl.NoticeCAA.IdentifierMustBeDefined"));
        }

        // Validation on input object
        Relationship relationship = new Relationship(identifier);
        // A relationship that does not exist uses the same InputObjectNotFound message as an
        // object.
        if (!relationship.exists(iContext)) {
            String[] paramArray = new String[1];
            String[] valueArray = new String[1];
            paramArray[0] = "identifier";
            valueArray[0] = identifier;
            throw new IssueJsonCAAException(MessageUtil.getMessage(iContext, "IssueMdl.NoticeCAA.InputObjectNotFound", paramArray, valueArray,
                    null, iContext.getLocale(), "emxIssueManagementStringResource"));

        }

        // Get the objects select data
        StringList oSelects = new StringList();
        oSelects.add("type");
        RelationshipWithSelect rel = relationship.select(iContext, oSelects, true);
        String matrixOneType = rel.getSelectData("type");
        _log.trace("dbType : {}", matrixOneType);

        // Type is optional. When given, it must equal the stored relationship type exactly,
        // including case.
        if (type != null && !type.equals(matrixOneType)) {
            String[] paramArray = new String[2];
            String[] valueArray = new String[2];
            paramArray[0] = "type";
            paramArray[1] = "identifier";
            valueArray[0] = type;
            valueArray[1] = identifier;
            throw new IssueJsonCAAException(MessageUtil.getMessage(iContext, "IssueMdl.NoticeCAA.InputObjectNotCompliantWithTypeSpecified",
                    paramArray, valueArray, null, iContext.getLocale(), "emxIssueManagementStringResource"));

        }
    }

    /**
     * Approve an issue
     *
     * @param context
     *            pointer to current user context
     * @param iJsonString
     *            Json String input file
     * @param issue
     *            issue to approve
     * @throws Exception
     */
    public static void approveIssue(Context context, String iJsonString, Issue issue) throws Exception {
        // Approval needs a matching change stamp and a non-empty comment. Parse errors propagate
        // unwrapped, as in creation.
        JsonObject jsonRoot = getJsonObjectFromInputString(iJsonString);

        String paramCestamp = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "cestamp");
        // The stamp check is the same as in patchIssueFromJson, so an approval based on an earlier
        // read is refused.
        if (paramCestamp == null || !paramCestamp.equals(issue.getceStamp())) {
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.InvalidCeStamp"));
        }

        // A missing or empty comment throws InvalidComment, and the issue is left unchanged.
        String paramcomment = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "comment");
        if (paramcomment != null && !paramcomment.isEmpty()) {
            issue.approveIssue(context, paramcomment);
        } else {
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.InvalidComment"));
        }

    }

    /**
     * Reject an issue
     *
     * @param context
     *            pointer to current user context
     * @param iJsonString
     *            Json String input file
     * @param issue
     *            issue to reject
     * @throws Exception
     */
    public static void rejectIssue(Context context, String iJsonString, Issue issue) throws Exception {
        // Rejection uses the same rules as approval: a matching stamp and a non-empty comment,
        // both checked before rejectIssue is called.
        JsonObject jsonRoot = getJsonObjectFromInputString(iJsonString);

        String paramCestamp = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "cestamp");
        if (paramCestamp == null || !paramCestamp.equals(issue.getceStamp())) {
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.InvalidCeStamp"));
        }

        // The comment is required and is passed to rejectIssue as it is.
        String paramcomment = ChangeJsonUtil.getStringFromInputJsonObject(jsonRoot, "comment");
        if (paramcomment != null && !paramcomment.isEmpty()) {
            issue.rejectIssue(context, paramcomment);
        } else {
            throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.NoticeCAA.InvalidComment"));
        }

    }

    /**
     * search issue
     *
     * @param context
     *            pointer to current user context
     * @param searchString
     *            the search string
     * @param skipFromUser
     *            number of results to skip
     * @param topFromUser
     *            maximum number of results
     * @return a JSON list of the found issues
     * @throws Exception
     */
    public static String searchIssue(Context context, String searchString, String skipFromUser, String topFromUser) throws Exception {
        // Runs an index search and returns one reference element per hit, with source, type,
        // identifier and relativePath, under the "issue" key.
        _log.trace("searchIssue starts for searchString: {}, skip: {}, top: {}", searchString, skipFromUser, topFromUser);

        IIssueServices service = IssueFactory.createIssueFactory();
        // skip and top come from the user as strings and are checked by PLMJUnifiedChangeUtils
        // before they reach the query parameters.
        int skip = PLMJUnifiedChangeUtils.validateSkipQueryParam(context, skipFromUser);
        int top = PLMJUnifiedChangeUtils.validateTopQueryParam(context, topFromUser);
        IIssueQueryParameters iqParam = service.createIssueQueryParameters();
        iqParam.addSearchString(searchString);
        // The query reads from the index rather than the database, so results reflect what has
        // been indexed.
        iqParam.setSource(IIssueQueryParameters.IssueQuerySource.INDEX);
        iqParam.setSkip(skip);
        iqParam.setTop(top);

        IIssueQuery iq = service.createIssueQuery(context, iqParam);

        int numberOfPages = iq.getNumberOfPages();
        // Create the JSON Array and JSON Objects
        IssueCAAJsonArray jResArray = new IssueCAAJsonArray();
        IssueCAAJsonObject jsonRoot = new IssueCAAJsonObject();

        // Retrieve physicalId / type/ relative URI data for all the objects
        List<String> objectsToQuery = new ArrayList<>();
        // Pages are numbered from 1. Every page is read here to collect ids for a single batch
        // select, then read again below to build the output, so getPage is called twice for each
        // page.
        for (int i = 1; i <= numberOfPages; i++) {
            List<IBrowseIssue> biList = iq.getPage(context, i);
            for (IBrowseIssue bi : biList) {
                objectsToQuery.add(bi.getPhysicalId());
            }
        }

        // call for objects
        // For each type of objects, indicates the relative path in the public JSON API
        Map<String, String> typeToRelativePathMap = new HashMap<>();
        // The batch select also fills the type-to-path map, so each hit's relativePath is the path
        // template with its physical id substituted.
        Map<String, BusinessObjectWithSelect> objectTableData = retrieveDataForObjects(context, objectsToQuery, typeToRelativePathMap);
        // Output order follows page order and order within each page, so it matches the order the
        // index returned.
        for (int i = 1; i <= numberOfPages; i++) {
            List<IBrowseIssue> biList = iq.getPage(context, i);
            for (IBrowseIssue bi : biList) {
                IssueCAAJsonObject ioj = generateJsonObjectFromIdAndRetrievedData(context, bi.getPhysicalId(), objectTableData,
                        typeToRelativePathMap);
                jResArray.add(ioj);
            }
        }

        // The root object always carries the "issue" array, which is empty when nothing matched.
        jsonRoot.add("issue", jResArray);
        return jsonRoot.toString();
    }

    /**
     * Flags for the parts of an issue, all false by default. The patch routines set a flag when
     * they meet a block for that part, and issueToJson reads people, affectedItems, resolvedBy,
     * contexts, resolution and customerAttributes to decide which blocks to build. The basic
     * fields are always written.
     */
    public static class IssueFacets {
        public boolean attributes = false;
        public boolean people = false;
        public boolean affectedItems = false;
        public boolean resolvedBy = false;
        public boolean contexts = false;
        public boolean resolution = false;
        public boolean customerAttributes = false;
    }
}
