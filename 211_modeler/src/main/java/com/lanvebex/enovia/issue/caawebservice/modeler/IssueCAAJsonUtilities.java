/*
 * Translates issues between JSON request bodies and the database for a web-service layer, and
 * checks the references those bodies carry. Creation and patching read fields from a parsed
 * JsonObject and reject bad values with localized IssueJsonCAAException messages before writing.
 * Patching then applies its remove, add and replace arrays in that order and returns an
 * IssueFacets naming the sections it touched. Rendering works in two passes: it gathers the object
 * and relationship ids of every requested connected item, fetches them in one batch query per
 * kind, then builds each JSON element from the resulting maps. Search reuses that batch query and
 * element builder; approve and reject reuse the parser and the stamp comparison.
 */
package com.lanvebex.enovia.issue.caawebservice.modeler;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.exceptions.IssueJsonCAAException;
import com.lanvebex.enovia.issue.exceptions.IssueMembersLimitException;
import com.lanvebex.enovia.issue.factory.IssueFactory;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.impl.people.IssuePeople;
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
import com.lanvebex.enovia.unifiedchange.changedata.ECMCustomizedObject;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds only static members. Its only fields are the two loggers, so calls share no mutable state
 * and each one works solely on the Context and issue it receives.
 */
public class IssueCAAJsonUtilities
{
	/**
	 * General trace logger for the patch, validation and batch-query steps; it writes inputs such
	 * as identifiers, types and paths at trace level.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("Issue");
	/**
	 * Receives the CPU and wall-clock costs measured in createIssueFromJson and issueToJson, each
	 * logged at trace level as a difference of nanosecond readings.
	 */
	private static final XLogger _logPerfo = XLoggerFactory.getXLogger("CAAWebServicesPerfo");
	
	/**
	 * Flags naming the optional sections of an issue's JSON. issueToJson writes members,
	 * affectedItems, resolvedBy, contexts, resolution and customerAttributes only when the
	 * matching flag is true. The patch methods set a flag whenever the request carries that
	 * section, so the caller can render back just what changed. A new instance has every flag
	 * false.
	 */
	public static class IssueFacets
	{
		public boolean attributes = false;
		/**
		 * Controls the members object with its coowners, assignees, contributors and informed
		 * arrays.
		 */
		public boolean people = false;
		/**
		 * Controls the affectedItems array and the gathering of their path ids for the batch
		 * query.
		 */
		public boolean affectedItems = false;
		/**
		 * Controls the resolvedBy array; its object ids join the same batch query as the affected
		 * items.
		 */
		public boolean resolvedBy = false;
		/**
		 * Controls the contexts array, which is built like resolvedBy from one object id per
		 * pointer.
		 */
		public boolean contexts = false;
		/**
		 * Controls the resolution array, whose entries carry object and relationship paths like
		 * affected items but no balloon coordinates.
		 */
		public boolean resolution = false;
		/**
		 * Controls customerAttributes, which is built from the type attributes plus each deployed
		 * extension and attribute group.
		 */
		public boolean customerAttributes = false;
	}
	
	/**
	 * Validates a creation request and creates the issue through the services object, then returns
	 * it. The body is parsed, and type, priority, withApproval and the two estimated dates are
	 * checked. One AttributeList holding Title, Waiting On, Priority and the dates is then built
	 * before a single createIssue call. Every check runs before anything is written, so a rejected
	 * request creates nothing. Fields absent from the body are left out of the list, except
	 * Waiting On, which is always set.
	 */
	public static Issue createIssueFromJson(Context iContext, String iJsonInputString) throws Exception
	{		
		// A malformed body or a non-object root surfaces here as the parser's own exception, not
		// as the localized InvalidInputJson message that patchIssueFromJson raises.
		JsonObject aJsonInput = getJsonObjectFromInputString(iJsonInputString);
		
		// The checks below treat a null read as a field that the caller did not send.
		String aType = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "type");
		String aDescription = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "description");
		String aTitle = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "title");
		// name is optional; an empty string is turned into null further down.
		String aName = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "name");
		String aPriority = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "priority");
		// The date keys contain spaces and are matched exactly, including case. They are the same
		// key names that issueToJson writes.
		String aStartDate = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "Estimated Start Date");
		String aEndDate = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput,"Estimated End Date");
		
		// Kept as text and normalized below before it decides the Waiting On value.
		String aWithApproval = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput,"withApproval");
		
		// The requested type must derive from the issue type
		if(aType != null && !aType.isEmpty() && !MqlUtil.mqlCommand(iContext, "list type $1 select $2 dump", true,
				new String[]{aType, "kindof[" + PLMJUnifiedChangeUtils.getType_Issue(iContext) + "]"}).contains("TRUE"))
		{
			// Reached only when a non-empty type was given and the dump of its kindof test
			// contains no TRUE, meaning the type does not derive from the issue type. An absent or
			// empty type skips the test and reaches createIssue as given.
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.TypeNotAllowed"));
		}
		
		// Priority must be one of four exact, case-sensitive words, so "high" is rejected. A
		// missing priority passes, and no Priority attribute is added to the list.
		if(aPriority != null && !aPriority.equals("Low") && !aPriority.equals("Medium") && !aPriority.equals("High") && !aPriority.equals("Urgent"))
		{
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.PriorityNotAllowed"));
		}
		
		// A missing or empty withApproval becomes "false". Any value other than the exact strings
		// "true" and "false" is refused, so "TRUE" or "yes" fails.
		if(aWithApproval == null || aWithApproval.isEmpty())
		{
			aWithApproval = "false";
		} else if(!aWithApproval.equals("true") && !aWithApproval.equals("false"))
		{
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.WithApprovalNotAllowed"));
		}
		
		// Parses the request dates at day precision. SimpleDateFormat is lenient by default, so a
		// day-of-month such as 32 rolls into the next month instead of failing. Text whose start
		// does not fit the pattern throws ParseException, which propagates unchanged.
		SimpleDateFormat aJsonDateFormat = new SimpleDateFormat ("yyyy-MM-dd");
		
		// Get Now	
		Date aNow = new Date();
        
        // Truncate to day level (to avoid compare date-hour)
        Date aTruncatedNow = aJsonDateFormat.parse(new SimpleDateFormat ("yyyy-MM-dd").format(aNow),new ParsePosition(0));
        
        // Both stay null when the request has no date, which skips every date check and every date
        // attribute below.
        Date aEstimatedStartDate = null;
        Date aEstimatedEndDate = null;
		
		// The current time was formatted and reparsed to midnight of today, and the input also
		// parses to midnight, so after() compares whole days. A start of today passes; yesterday
		// throws.
		if(aStartDate != null)
		{
			aEstimatedStartDate = aJsonDateFormat.parse(aStartDate);
			
			if(aTruncatedNow.after(aEstimatedStartDate))
			{
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.EstimatedStartPriorToCurrent"));
			}
		}
		
		// The end date gets the same not-before-today rule on its own, before it is compared with
		// the start.
		if(aEndDate != null)
		{
			aEstimatedEndDate = aJsonDateFormat.parse(aEndDate);
			
			if(aTruncatedNow.after(aEstimatedEndDate))
			{
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.EstimatedEndPriorToCurrent"));
			}
		}
		
		// Runs only when both dates were sent. An end equal to the start passes because before()
		// is strict.
		if(aEstimatedStartDate != null && aEstimatedEndDate != null && aEstimatedEndDate.before(aEstimatedStartDate))
		{
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.EstimatedEndPriorToEstimatedStart"));
		}
		
		//Create the attributeList
		AttributeList aAttributeListToSet = new AttributeList();		
		// An empty title is treated like a missing one and no Title attribute is added, whereas
		// patchIssueFromJson refuses an empty title.
		if(aTitle != null && !aTitle.isEmpty())
		{
		    AttributeType aTitleAttrType = new AttributeType("Title");
		    aTitleAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aTitleAttrType, aTitle));
		}
		
		// Waiting On is always written: "Analyst" when approval is requested, "Unassigned"
		// otherwise. issueToJson turns these two values back into withApproval "true" and "false".
		String waitingOn = "";
		AttributeType aWaitingOnAttrType = new AttributeType("Waiting On");
		aWaitingOnAttrType.open(iContext);
		if ("true".equals(aWithApproval)) {
			waitingOn = "Analyst";
		} else {
			waitingOn = "Unassigned";
		}
		aAttributeListToSet.add(new Attribute(aWaitingOnAttrType, waitingOn));
		
		if(aPriority != null)
		{
		    AttributeType aPriorityAttrType = new AttributeType("Priority");
		    aPriorityAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aPriorityAttrType, aPriority));
		}
		
		if(aEstimatedStartDate != null)
		{
		    // Dates are stored through DateFormatUtil.parseDateIntoGeneric here, while the patch
		    // and migration paths use DateFormatUtil.formatDate with the context.
		    AttributeType aStartAttrType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext));
		    aStartAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aStartAttrType, DateFormatUtil.parseDateIntoGeneric(aEstimatedStartDate)));
		}
		
		if(aEstimatedEndDate != null)
		{
		    // The estimated end date is stored in the completion-due attribute, which issueToJson
		    // reads back as Estimated End Date.
		    AttributeType aCompAttrType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext));
		    aCompAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aCompAttrType, DateFormatUtil.parseDateIntoGeneric(aEstimatedEndDate)));
		}
				
		// Only an empty string is changed; a null name already reaches createIssue as null.
		if(aName != null && aName.isEmpty())
		{
			// Treat an empty name as no name
			aName = null;
		}
		
		// getCurrentThreadCpuTime returns -1 when the JVM has thread CPU timing disabled, in which
		// case the logged CPU difference is 0. Elapsed time comes from System.nanoTime and is
		// unaffected.
		ThreadMXBean aBean = ManagementFactory.getThreadMXBean();
		
		long aStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aStartElapse1 = System.nanoTime();
		// This is the only write in the method. The description and the attribute list go in
		// together, and a null type or name is passed through as received.
		Issue aIssue = IssueFactoryForServices.getServices(iContext).createIssue(iContext, aType, aName, aDescription, aAttributeListToSet);
    	long aEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aEndElapse1 = System.nanoTime();
    	
		// Both values are nanosecond differences, written at trace level only.
		_logPerfo.trace("----call create Issue modeler cpu consumption : {}",(aEndCpu-aStartCpu));
		_logPerfo.trace("----call create Issue modeler elapse consumption : {}",(aEndElapse1-aStartElapse1));
		
		return aIssue;
	}
	
	/**
	 * Renders an issue as a JSON string. Base fields, dates and enterprise attributes are always
	 * written; each optional section is written only when its IssueFacets flag is set. Connected
	 * items take two passes: their object and relationship ids are gathered first, then one batch
	 * query per kind fills maps that the builders read. Every element is looked up in those maps,
	 * with a fallback entry of empty type when an id was not returned. Each phase is timed and
	 * logged to the performance logger.
	 */
	public static String issueToJson(Context iContext,Issue iIssue,IssueFacets iFacets) throws Exception
	{		
		ThreadMXBean aBean = ManagementFactory.getThreadMXBean();
		
		long aStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aStartElapse = System.nanoTime();
		
		// patchIssueFromJson makes the same two loading calls before reading attributes. Here the
		// people service is kept because the owner and the members section both read from it.
		iIssue.loadIssueBasics(iContext);
		IssuePeople aPeopleService = iIssue.getPeople(iContext);
		// Attributes are keyed by name so that later lookups can use the schema-resolved attribute
		// names. If two attributes share a name, the later one wins.
		Map<String,Attribute> aPropertiesMap = new HashMap<String,Attribute>();
		AttributeList aAttrList = iIssue.getAttributes(iContext);
		Iterator<?> aAttrListItr = aAttrList.iterator();
		while(aAttrListItr.hasNext()) {
			Attribute aAttr = (Attribute) aAttrListItr.next();
			aPropertiesMap.put(aAttr.getName(), aAttr);
		}
		
		// The description comes from the business object directly, not from the attribute map.
		String aDescription = iIssue.getBusinessObject().getDescription(iContext);
		// Organization and project are published under the keys organization and collabSpace.
		String aOrganization = iIssue.getOrganization();
        String aProject = iIssue.getProject();
		
		IssueCAAJsonObject aJsonOutput = new IssueCAAJsonObject();
		// id is the physical id, the same form that the batch query and the element builders use
		// as identifiers.
		aJsonOutput.add("id", iIssue.getPhysicalId());
		// cestamp is sent out so a client can echo it back. patchIssueFromJson (when asked to
		// check), approveIssue and rejectIssue require it to match exactly.
		aJsonOutput.add("cestamp",iIssue.getceStamp());
		aJsonOutput.add("policy",iIssue.getPolicy());
		aJsonOutput.add("type",iIssue.getType());
		aJsonOutput.add("description", aDescription);
		// Title, Priority, Waiting On, Escalation Required and Resolution Recommendation are read
		// with no null check, so the issue's type must define each of these attributes.
		aJsonOutput.add("title", aPropertiesMap.get(PropertyUtil.getSchemaProperty(iContext,"attribute_Title")).getValue());
				
		aJsonOutput.add("name", iIssue.getName());
		aJsonOutput.add("state", iIssue.getCurrent());
		
		// The owner is written by name only.
		aJsonOutput.add("owner", aPeopleService.getOwner().getName());		
		aJsonOutput.add("organization",aOrganization);
        aJsonOutput.add("collabSpace",aProject);
		aJsonOutput.add("priority", aPropertiesMap.get(PropertyUtil.getSchemaProperty(iContext, "attribute_Priority")).getValue());
		
		// Maps Waiting On back to withApproval: "Analyst" gives "true", "Unassigned" gives
		// "false", and any other stored value gives an empty string.
		String aAttrValue = aPropertiesMap.get(PropertyUtil.getSchemaProperty(iContext, "attribute_WaitingOn")).getValue();
		String aWithApproval = "";
		if ("Analyst".equals(aAttrValue)) {
			aWithApproval = "true";
		}
		if ("Unassigned".equals(aAttrValue)) {
			aWithApproval = "false";
		}
		aJsonOutput.add("withApproval", aWithApproval);
		
		// Estimated dates go out as yyyy-MM-dd, the same pattern that createIssueFromJson and
		// patchIssueFromJson parse.
		SimpleDateFormat aJsonDateFormat = new SimpleDateFormat ("yyyy-MM-dd");
		
		// Actual dates keep their time and offset. For example, a value in a zone one hour ahead
		// of UTC gets a +0100 suffix after the seconds.
		SimpleDateFormat aActualDateFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ssZ");
				
		// Stored attribute values are text in the context's date format, so they are parsed with
		// it before being reformatted. A stored value that does not fit this format throws
		// ParseException.
		SimpleDateFormat aUserDateFormat = DateFormatUtil.initDateFormat(iContext);
		
		// A missing attribute, a null value or an empty string all give an empty string for the
		// key, so the four date keys are always present in the output.
		if(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext)) != null && aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext)).getValue() != null && !aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext)).getValue().isEmpty())
		{
			aJsonOutput.add("Estimated Start Date",aJsonDateFormat.format(aUserDateFormat.parse(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext)).getValue())));
		}else
		{
			aJsonOutput.add("Estimated Start Date","");
		}
		
		// Actual Start Date is written with time and zone, unlike the estimated dates.
		if(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(iContext)) != null && aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(iContext)).getValue() != null && !aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(iContext)).getValue().isEmpty())
		{
			aJsonOutput.add("Actual Start Date",aActualDateFormat.format(aUserDateFormat.parse(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(iContext)).getValue())));
		}else
		{
			aJsonOutput.add("Actual Start Date","");
		}
		
		// The completion-due attribute is published under Estimated End Date, matching where the
		// create and patch paths store it.
		if(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext)) != null && aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext)).getValue() != null && !aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext)).getValue().isEmpty())
		{
			aJsonOutput.add("Estimated End Date",aJsonDateFormat.format(aUserDateFormat.parse(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext)).getValue())));
		}else
		{
			aJsonOutput.add("Estimated End Date","");
		}
		
		// Actual End Date follows the same rule as Actual Start Date.
		if(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(iContext)) != null && aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(iContext)).getValue() != null && !aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(iContext)).getValue().isEmpty())
		{
			aJsonOutput.add("Actual End Date",aActualDateFormat.format(aUserDateFormat.parse(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(iContext)).getValue())));
		}else
		{
			aJsonOutput.add("Actual End Date","");
		}
		
		// Escalation Required and Resolution Recommendation are copied as stored, under the same
		// keys that patchIssueFromJson accepts.
		aJsonOutput.add("Escalation Required", aPropertiesMap.get(PropertyUtil.getSchemaProperty(iContext, "attribute_EscalationRequired")).getValue());
		aJsonOutput.add("Resolution Recommendation", aPropertiesMap.get(PropertyUtil.getSchemaProperty(iContext, "attribute_ResolutionRecommendation")).getValue());
		
		// Turns true on the first matching attribute, even one whose value is null. The enterprise
		// object therefore appears whenever the type has any such attribute, possibly holding only
		// empty strings.
		boolean isAdded = false;
		IssueCAAJsonObject aEnterpriseAttributesJsonOutput = new IssueCAAJsonObject();
		for (Map.Entry<String, Attribute> attrToFind : aPropertiesMap.entrySet()) {
			String key = attrToFind.getKey();
			Attribute aAttr = attrToFind.getValue();
			// Keys are selected with contains rather than startsWith, and replace strips every
			// occurrence of the prefix. XP_Issue_Ext.Severity is published as Severity, the key
			// that patchIssueFromJson expects back under dsiss:IssueEnterpriseAttributes.
			if (key.contains("XP_Issue_Ext.")) {
				isAdded = true;
				key = key.replace("XP_Issue_Ext.", "");
				if (aAttr != null) {
				// Multi-valued attributes become a JSON array of strings; a null value list gives
				// an empty array.
				if (aAttr.isMultiVal()) {
					IssueCAAJsonArray aValuesJsonOutput = new IssueCAAJsonArray();
					StringList aValueList = aAttr.getValueList();
					if (aValueList != null) {
					Iterator<?> aItr = aValueList.iterator();
					while (aItr.hasNext()) {
					String aValue = (String) aItr.next();
					aValuesJsonOutput.add(aValue);
					}
					}
					aEnterpriseAttributesJsonOutput.add(key, aValuesJsonOutput);
				} else {
				// A null single value is written as an empty string so that every enterprise key
				// has a value.
				String aAttrToFindValue = aAttr.getValue();
				if (aAttrToFindValue != null) {
				aEnterpriseAttributesJsonOutput.add(key, aAttrToFindValue);
				} else
				aEnterpriseAttributesJsonOutput.add(key, "");
				}
				} else {
					aEnterpriseAttributesJsonOutput.add(key, "");
				}
			}
		}
		// The enterprise object is added only when at least one prefixed attribute exists, so
		// clients must tolerate its absence.
		if(isAdded) {
			aJsonOutput.add("dsiss:IssueEnterpriseAttributes", aEnterpriseAttributesJsonOutput);
		}
		
		// All four role arrays are written even when empty, and only user names are output. The
		// follower list is published under the key informed, which is also the key the patch
		// methods read for followers.
		if(iFacets.people)
		{
			IssueCAAJsonObject aMembers = new IssueCAAJsonObject();
			IssueCAAJsonArray aAssignees = new IssueCAAJsonArray();
			IssueCAAJsonArray aCoowners = new IssueCAAJsonArray();
			IssueCAAJsonArray aContributors = new IssueCAAJsonArray();
			IssueCAAJsonArray aInformeds = new IssueCAAJsonArray();
			
			List<ECMPerson> aCoOwnerList = aPeopleService.getCoownersList();
			for (ECMPerson aPerson : aCoOwnerList) {
				aCoowners.add(aPerson.getName());
			}
			aMembers.add("coowners", aCoowners);
			
			List<ECMPerson> aAssigneeList = aPeopleService.getAssigneeList();
			for (ECMPerson aPerson : aAssigneeList) {
				aAssignees.add(aPerson.getName());
			}
			aMembers.add("assignees", aAssignees);
			
			List<ECMPerson> aContributorList = aPeopleService.getContributorList();
			for (ECMPerson aPerson : aContributorList) {
				aContributors.add(aPerson.getName());
			}
			aMembers.add("contributors", aContributors);
			
			List<ECMPerson> aFollowerList = aPeopleService.getFollowerList();
			for (ECMPerson aPerson : aFollowerList) {
				aInformeds.add(aPerson.getName());
			}
			aMembers.add("informed", aInformeds);
			
			aJsonOutput.add("members", aMembers);
		}
		
		// Object ids and relationship ids are gathered across all requested sections so that each
		// kind is fetched in one batch query. Path elements from affected items and resolutions
		// are appended without a duplicate check. resolvedBy and context ids are skipped when
		// already present.
		List<String> aIdList = new ArrayList<String>();
		List<String> aRelIdList = new ArrayList<String>();
		List<IAffectedItem> aAffectedItemList = new ArrayList<IAffectedItem>();
		List<IResolvedBy> aResolvedByList = new ArrayList<IResolvedBy>();
		List<IContextItem> aContextItemList = new ArrayList<IContextItem>();
		List<IResolution> aResolutionList = new ArrayList<IResolution>();
		
		// Each phase is bracketed by CPU and wall-clock readings, and the differences are logged
		// at the end whether or not the phase ran.
		long aPrepareAffectedItemStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aPrepareAffectedItemStartElapse = System.nanoTime();
		
		// Affected Items
		if(iFacets.affectedItems)
		{
			// Load affected items
			aAffectedItemList = iIssue.getConnectedAffectedItem(iContext);
			
			// Each affected item holds a path of physical ids with a parallel list of kinds at the
			// same indexes. Only OBJECT and RELATIONSHIP kinds are collected; any other kind is
			// left out of both lists.
			Iterator<?> aInputPointerListItr = aAffectedItemList.iterator();
			while(aInputPointerListItr.hasNext())
			{
				IAffectedItem aInputPointer = (IAffectedItem) aInputPointerListItr.next();
				List<String> aPhysicalIdList = aInputPointer.getPhysicalId();
				
				int aPathSize = aPhysicalIdList.size();
				
				for(int aPathIndex = 0;aPathIndex < aPathSize;aPathIndex++)
				{
					String aPhysicalId = aPhysicalIdList.get(aPathIndex);
					
					// The kind is read at the same index as the id, so the two lists returned by
					// the pointer must have equal length.
					IInputPointer.PointedElementKindOf aKindOf = aInputPointer.getKindOf().get(aPathIndex);
					
					if(IInputPointer.PointedElementKindOf.OBJECT == aKindOf)
					{
						aIdList.add(aPhysicalId);
					}else if(IInputPointer.PointedElementKindOf.RELATIONSHIP == aKindOf)
					{
						aRelIdList.add(aPhysicalId);
					}
				}
			}
		}
		
		long aPrepareAffectedItemEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aPrepareAffectedItemEndElapse = System.nanoTime();
		
		long aPrepareResolvedByStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aPrepareResolvedByStartElapse = System.nanoTime();
		
		// Resolved By
		if(iFacets.resolvedBy)
		{
			// Load resolved by
			aResolvedByList = iIssue.getConnectedResolvedBy(iContext);
			
			Iterator<?> aInputPointerListItr = aResolvedByList.iterator();
			while(aInputPointerListItr.hasNext())
			{
				IResolvedBy aInputPointer = (IResolvedBy) aInputPointerListItr.next();
				String aPhysicalId = aInputPointer.getPhysicalId();
				
				// Empty or null ids are skipped. Ids already gathered, for example an object that
				// is also an affected item, are not added twice.
				if(aPhysicalId != null && !aPhysicalId.isEmpty() && !aIdList.contains(aPhysicalId))
				{
					aIdList.add(aPhysicalId);
				}
			}
		}
		
		long aPrepareResolvedByEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aPrepareResolvedByEndElapse = System.nanoTime();
		
		long aPrepareContextStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aPrepareContextStartElapse = System.nanoTime();
    	
		// Contexts
		if(iFacets.contexts)
		{
			// Load contexts
			aContextItemList = iIssue.getConnectedContextItem(iContext);
			
			Iterator<?> aInputPointerListItr = aContextItemList.iterator();
			while(aInputPointerListItr.hasNext())
			{
				IContextItem aInputPointer = (IContextItem) aInputPointerListItr.next();
				String aPhysicalId = aInputPointer.getPhysicalId();
				
				// Uses the same filtering as resolvedBy: no empty ids and no repeats.
				if(aPhysicalId != null && !aPhysicalId.isEmpty() && !aIdList.contains(aPhysicalId))
				{
					aIdList.add(aPhysicalId);
				}
			}
		}
		
		long aPrepareContextEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aPrepareContextEndElapse = System.nanoTime();
		
		long aPrepareResolutionStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aPrepareResolutiontartElapse = System.nanoTime();
    	
		// Resolution
		if(iFacets.resolution)
		{
			// Load resolution
			aResolutionList = iIssue.getConnectedResolution(iContext);
			
			// Resolutions are collected exactly like affected items, by kind at each path index.
			Iterator<?> aInputPointerListItr = aResolutionList.iterator();
			while(aInputPointerListItr.hasNext())
			{
				IResolution aInputPointer = (IResolution) aInputPointerListItr.next();
				List<String> aPhysicalIdList = aInputPointer.getPhysicalId();
				
				int aPathSize = aPhysicalIdList.size();
				
				for(int aPathIndex = 0;aPathIndex < aPathSize;aPathIndex++)
				{
					String aPhysicalId = aPhysicalIdList.get(aPathIndex);
					
					IInputPointer.PointedElementKindOf aKindOf = aInputPointer.getKindOf().get(aPathIndex);
					
					if(IInputPointer.PointedElementKindOf.OBJECT == aKindOf)
					{
						aIdList.add(aPhysicalId);
					}else if(IInputPointer.PointedElementKindOf.RELATIONSHIP == aKindOf)
					{
						aRelIdList.add(aPhysicalId);
					}
				}
			}
		}
		
		long aPrepareResolutionEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aPrepareResolutionEndElapse = System.nanoTime();
		
		long aQueryObjectsStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aQueryObjectsStartElapse = System.nanoTime();
    	
		// Query all objects and relationships
		Map<String,String> aTypeToRelativePathMap = new HashMap<String,String>();
		// Keys of the returned map are the ids as gathered above, so lookups below succeed only
		// with the same id strings.
		Map<String,BusinessObjectWithSelect> aPhysicalIdToBusinessObjectWithSelectMap = retrieveDataForObjects(iContext, aIdList, aTypeToRelativePathMap);
		
		Map<String,String> aRelTypeToRelativePathMap = new HashMap<String,String>();
		// Relationship types are mapped to empty strings, so relationship elements always get an
		// empty relativePath.
		Map<String,RelationshipWithSelect> aPhysicalIdToBusinessObjectWithSelectForRelMap = retrieveDataForRelationship(iContext, aRelIdList, aRelTypeToRelativePathMap);
				
		long aQueryObjectsEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aQueryObjectsEndElapse = System.nanoTime();
    	
		long aBuildAffectedItemStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aBuildAffectedItemStartElapse = System.nanoTime();
    	
    	// The builder decides object versus relationship by position, not by the kind recorded in
    	// the pointer. The first and last ids are looked up as objects and every id between them
    	// as a relationship. A three-element path A, R, B gives object, relationship, object; a
    	// one-element path gives a single object.
    	if(iFacets.affectedItems)
		{
			IssueCAAJsonArray aAffectedItemsJsonOutput = new IssueCAAJsonArray();
			
			Iterator<?> aInputPointerListItr = aAffectedItemList.iterator();
			while(aInputPointerListItr.hasNext())
			{
				IAffectedItem aAffectedItem = (IAffectedItem) aInputPointerListItr.next();
				
				IssueCAAJsonObject aAffectedItemJson = new IssueCAAJsonObject();
				IssueCAAJsonArray aElementsJson = new IssueCAAJsonArray();
				IssueCAAJsonArray aTargetBallonCoordinatesJson = new IssueCAAJsonArray();
				IssueCAAJsonArray aRootBallonCoordinatesJson = new IssueCAAJsonArray();
				
				List<String> aPhysicalIdList = aAffectedItem.getPhysicalId();
				
				int aPathSize = aPhysicalIdList.size();
				
				for(int aPathIndex = 0;aPathIndex < aPathSize;aPathIndex++)
				{
					String aPhysicalId = aPhysicalIdList.get(aPathIndex);
					
					if(aPathIndex == 0 || aPathIndex == aPathSize -1)
					{
						// An id missing from the map still yields an element, carrying the input
						// id with an empty type and relativePath.
						IssueCAAJsonObject aObjectJson = generateJsonObjectFromIdAndRetrievedData(iContext,aPhysicalId,aPhysicalIdToBusinessObjectWithSelectMap,aTypeToRelativePathMap);
						aElementsJson.add(aObjectJson);
					}else
					{
						IssueCAAJsonObject aRelJson = generateJsonObjectFromRelIdAndRetrievedData(iContext,aPhysicalId,aPhysicalIdToBusinessObjectWithSelectForRelMap,aRelTypeToRelativePathMap);
						aElementsJson.add(aRelJson);
					}
				}
				
				aAffectedItemJson.add("elements", aElementsJson);
				
				// A missing balloon position is written as 0.0, 0.0, 0.0, the same origin that
				// patchAdd stores when the request omits coordinates.
				Coordinate3D aCoord = aAffectedItem.getBalloonPositionTargetReference();
				double aX = 0.0;
				double aY = 0.0;
				double aZ = 0.0;
				
				if(aCoord != null)
				{
					aX = aCoord.xPos;
					aY = aCoord.yPos;
					aZ = aCoord.zPos;
				}
				
				// Coordinates are output as strings from Double.toString, so 1.5 becomes "1.5" and
				// 0 becomes "0.0". patchAdd and patchRemove parse them back with Double.valueOf.
				aTargetBallonCoordinatesJson.add(Double.toString(aX));
				aTargetBallonCoordinatesJson.add(Double.toString(aY));
				aTargetBallonCoordinatesJson.add(Double.toString(aZ));
				aAffectedItemJson.add("targetBallonCoordinates", aTargetBallonCoordinatesJson);
				
				// The root balloon position is rendered with the same defaulting as the target
				// one.
				aCoord = aAffectedItem.getBalloonPositionRootReference();
				aX = 0.0;
				aY = 0.0;
				aZ = 0.0;
				
				if(aCoord != null)
				{
					aX = aCoord.xPos;
					aY = aCoord.yPos;
					aZ = aCoord.zPos;
				}
				
				aRootBallonCoordinatesJson.add(Double.toString(aX));
				aRootBallonCoordinatesJson.add(Double.toString(aY));
				aRootBallonCoordinatesJson.add(Double.toString(aZ));
				aAffectedItemJson.add("rootBallonCoordinates", aRootBallonCoordinatesJson);
				
				aAffectedItemsJsonOutput.add(aAffectedItemJson);
			}
			
			aJsonOutput.add("affectedItems", aAffectedItemsJsonOutput);
		}
    	
		long aBuildAffectedItemEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aBuildAffectedItemEndElapse = System.nanoTime();
    	
		long aBuildResolvedByStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aBuildResolvedByStartElapse = System.nanoTime();
		
		// Each resolvedBy pointer becomes one element, looked up in the object map.
		if(iFacets.resolvedBy)
		{
			IssueCAAJsonArray aResolvedByJsonOutput = new IssueCAAJsonArray();
			
			Iterator<?> aInputPointerListItr = aResolvedByList.iterator();
			while(aInputPointerListItr.hasNext())
			{
				IResolvedBy aResolvedBy = (IResolvedBy) aInputPointerListItr.next();
				
				String aPhysicalId = aResolvedBy.getPhysicalId();
				
				IssueCAAJsonObject aJsonObject = generateJsonObjectFromIdAndRetrievedData(iContext,aPhysicalId,aPhysicalIdToBusinessObjectWithSelectMap,aTypeToRelativePathMap);
				aResolvedByJsonOutput.add(aJsonObject);
			}
			
			aJsonOutput.add("resolvedBy", aResolvedByJsonOutput);
		}
    	
		long aBuildResolvedByEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aBuildResolvedByEndElapse = System.nanoTime();
    	
		long aBuildContextStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aBuildContextStartElapse = System.nanoTime();
		
		// Each context pointer becomes one element, built the same way as resolvedBy.
		if(iFacets.contexts)
		{
			IssueCAAJsonArray aContextsJsonOutput = new IssueCAAJsonArray();
			
			Iterator<?> aInputPointerListItr = aContextItemList.iterator();
			while(aInputPointerListItr.hasNext())
			{
				IContextItem aContext = (IContextItem) aInputPointerListItr.next();
				
				String aPhysicalId = aContext.getPhysicalId();
				
				IssueCAAJsonObject aJsonObject = generateJsonObjectFromIdAndRetrievedData(iContext,aPhysicalId,aPhysicalIdToBusinessObjectWithSelectMap,aTypeToRelativePathMap);
				aContextsJsonOutput.add(aJsonObject);
			}
			
			aJsonOutput.add("contexts", aContextsJsonOutput);
		}
    	
		long aBuildContextEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aBuildContextEndElapse = System.nanoTime();
    	
		long aBuildResolutionStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aBuildResolutionStartElapse = System.nanoTime();
    	
    	// Resolution elements use the same positional rule as affected items but carry no balloon
    	// coordinates.
    	if(iFacets.resolution)
		{
			IssueCAAJsonArray aResolutionJsonOutput = new IssueCAAJsonArray();
			
			Iterator<?> aInputPointerListItr = aResolutionList.iterator();
			while(aInputPointerListItr.hasNext())
			{
				IResolution aResolution = (IResolution) aInputPointerListItr.next();
				
				IssueCAAJsonObject aResolutionJson = new IssueCAAJsonObject();
				IssueCAAJsonArray aElementsJson = new IssueCAAJsonArray();
				
				List<String> aPhysicalIdList = aResolution.getPhysicalId();
				
				int aPathSize = aPhysicalIdList.size();
				
				for(int aPathIndex = 0;aPathIndex < aPathSize;aPathIndex++)
				{
					String aPhysicalId = aPhysicalIdList.get(aPathIndex);
					
					if(aPathIndex == 0 || aPathIndex == aPathSize -1)
					{
						IssueCAAJsonObject aObjectJson = generateJsonObjectFromIdAndRetrievedData(iContext,aPhysicalId,aPhysicalIdToBusinessObjectWithSelectMap,aTypeToRelativePathMap);
						aElementsJson.add(aObjectJson);
					}else
					{
						IssueCAAJsonObject aRelJson = generateJsonObjectFromRelIdAndRetrievedData(iContext,aPhysicalId,aPhysicalIdToBusinessObjectWithSelectForRelMap,aRelTypeToRelativePathMap);
						aElementsJson.add(aRelJson);
					}
				}
				
				aResolutionJson.add("elements", aElementsJson);
				
				aResolutionJsonOutput.add(aResolutionJson);
			}
			
			aJsonOutput.add("resolution", aResolutionJsonOutput);
		}
    	
		long aBuildResolutionEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aBuildResolutionEndElapse = System.nanoTime();
    	
    	long aBuildCustomerAttributesStartCpu = aBean.getCurrentThreadCpuTime();	
    	long aBuildCustomerAttributesStartElapse = System.nanoTime();
    	
    	// Customer attributes are read fresh from a customized-object view of the issue. Type
    	// attributes go at the top level of the object. Each deployed extension and each deployed
    	// attribute group then adds a nested object under its own name.
    	if(iFacets.customerAttributes)
    	{
    		// The view is built from the physical id and only read here; patchAdd, patchRemove and
    		// patchReplace each build their own to write.
    		ECMCustomizedObject aCustomizedObject = new ECMCustomizedObject(iContext,iIssue.getPhysicalId());
    		IssueCAAJsonObject aCustomerAttributesJson = new IssueCAAJsonObject();
    		
    		Iterator<?> aTypeAttrListItr = aCustomizedObject.getTypeAttributes().iterator();
    		while(aTypeAttrListItr.hasNext())
    		{
    			Attribute aAttr = (Attribute) aTypeAttrListItr.next();
    			
    			String aName = aAttr.getName();
    			
    			// Multi-valued attributes become arrays; single values are passed on as returned.
    			if(aAttr.isMultiVal())
    			{
    				StringList aAttrValuesList = aAttr.getValueList();
    				
    				IssueCAAJsonArray aAttrValueJson = new IssueCAAJsonArray();
    				
    				Iterator<?> aAttrValueListItr = aAttrValuesList.iterator();
    				
    				while(aAttrValueListItr.hasNext())
    				{
    					String aValue = (String) aAttrValueListItr.next();
    					aAttrValueJson.add(aValue);
    				}
    				
    				aCustomerAttributesJson.add(aName, aAttrValueJson);
    			}else
    			{
    				String aValue = aAttr.getValue();
    				
    				aCustomerAttributesJson.add(aName, aValue);
    			}
    		}
    		
    		// Extensions that are not deployed are skipped entirely, so their attributes never
    		// appear in the output.
    		List<ECMCustomizedObject.DeploymentExtension> aDeploymentList = aCustomizedObject.getDeploymentExtensions();
    		Iterator<?> aDeploymentListItr = aDeploymentList.iterator();
    		while(aDeploymentListItr.hasNext())
    		{
    			ECMCustomizedObject.DeploymentExtension aExt = (ECMCustomizedObject.DeploymentExtension) aDeploymentListItr.next();
    			
    			if(!aExt.getIsDeployed())
    			{
    				// Only deployed extensions
    				continue;
    			}
    			
    			// Each deployed extension gets its own nested object, filled with the same single-
    			// and multi-value rule as the type attributes.
    			IssueCAAJsonObject aPartialCustomerAttributesJson = new IssueCAAJsonObject();
    			
    			Iterator<?> aAttrListItr2 = aExt.getAttributes().iterator();
    			
    			while(aAttrListItr2.hasNext())
        		{
        			Attribute aAttr = (Attribute) aAttrListItr2.next();
        			
        			String aName = aAttr.getName();
        			
        			if(aAttr.isMultiVal())
        			{
        				StringList aAttrValuesList = aAttr.getValueList();
        				
        				IssueCAAJsonArray aAttrValueJson = new IssueCAAJsonArray();
        				
        				Iterator<?> aAttrValueListItr = aAttrValuesList.iterator();
        				
        				while(aAttrValueListItr.hasNext())
        				{
        					String aValue = (String) aAttrValueListItr.next();
        					aAttrValueJson.add(aValue);
        				}
        				
        				aPartialCustomerAttributesJson.add(aName, aAttrValueJson);
        			}else
        			{
        				String aValue = aAttr.getValue();
        				
        				aPartialCustomerAttributesJson.add(aName, aValue);
        			}
        		}
    			
    			// The extension name becomes the key, matching the keys that patchAdd and
    			// patchReplace read for extension attributes.
    			aCustomerAttributesJson.add(aExt.getName(), aPartialCustomerAttributesJson);
    		}
    		
    		// Attribute groups are rendered exactly like extensions, again only when deployed.
    		List<ECMCustomizedObject.AttributeGroup> aAttrGroupList = aCustomizedObject.getAttributeGroups();
    		Iterator<?> aAttrGroupListItr = aAttrGroupList.iterator();
    		while(aAttrGroupListItr.hasNext())
    		{
    			ECMCustomizedObject.AttributeGroup aAttrGroup = (ECMCustomizedObject.AttributeGroup) aAttrGroupListItr.next();
    			
    			if(!aAttrGroup.getIsDeployed())
    			{
    				// Only deployed attribute groups
    				continue;
    			}
    			
    			IssueCAAJsonObject aPartialCustomerAttributesJson = new IssueCAAJsonObject();
    			
    			Iterator<?> aAttrListItr2 = aAttrGroup.getAttributes().iterator();
    			
    			while(aAttrListItr2.hasNext())
        		{
        			Attribute aAttr = (Attribute) aAttrListItr2.next();
        			
        			String aName = aAttr.getName();
        			
        			if(aAttr.isMultiVal())
        			{
        				StringList aAttrValuesList = aAttr.getValueList();
        				
        				IssueCAAJsonArray aAttrValueJson = new IssueCAAJsonArray();
        				
        				Iterator<?> aAttrValueListItr = aAttrValuesList.iterator();
        				
        				while(aAttrValueListItr.hasNext())
        				{
        					String aValue = (String) aAttrValueListItr.next();
        					aAttrValueJson.add(aValue);
        				}
        				
        				aPartialCustomerAttributesJson.add(aName, aAttrValueJson);
        			}else
        			{
        				String aValue = aAttr.getValue();
        				
        				aPartialCustomerAttributesJson.add(aName, aValue);
        			}
        		}
    			
    			// Group names share the same top-level object as extension names and type
    			// attribute names.
    			aCustomerAttributesJson.add(aAttrGroup.getName(), aPartialCustomerAttributesJson);
    		}
    		
    		aJsonOutput.add("customerAttributes", aCustomerAttributesJson);
    	}
    	
		long aBuildCustomerAttributesEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aBuildCustomerAttributesEndElapse = System.nanoTime();
		
    	// Overall readings used for the total cost of the call.
    	long aEndCpu = aBean.getCurrentThreadCpuTime();	
    	long aEndElapse = System.nanoTime();
		
		// All values below are nanosecond differences logged at trace level. Each pair reports CPU
		// time and then wall-clock time for one phase.
		_logPerfo.trace("----Affected Item reterival cpu consumption : {}",(aPrepareAffectedItemEndCpu-aPrepareAffectedItemStartCpu));
		_logPerfo.trace("----Affected Item reterival elapse consumption : {}",(aPrepareAffectedItemEndElapse-aPrepareAffectedItemStartElapse));
		_logPerfo.trace("----Context Retrieval cpu consumption : {}",(aPrepareContextEndCpu-aPrepareContextStartCpu));
		_logPerfo.trace("----Context Retrieval elapse consumption : {}",(aPrepareContextEndElapse-aPrepareContextStartElapse));
		_logPerfo.trace("----ResolvedBy Retrieval cpu consumption : {}",(aPrepareResolvedByEndCpu-aPrepareResolvedByStartCpu));
		_logPerfo.trace("----ResolvedBy Retrieval elapse consumption : {}",(aPrepareResolvedByEndElapse-aPrepareResolvedByStartElapse));
		_logPerfo.trace("----Resolution Retrieval cpu consumption : {}",(aPrepareResolutionEndCpu-aPrepareResolutionStartCpu));
		_logPerfo.trace("----Resolution Retrieval elapse consumption : {}",(aPrepareResolutionEndElapse-aPrepareResolutiontartElapse));
		_logPerfo.trace("----Object Retrieval cpu consumption : {}",(aQueryObjectsEndCpu-aQueryObjectsStartCpu));
		_logPerfo.trace("----Object Retrieval elapse consumption : {}",(aQueryObjectsEndElapse-aQueryObjectsStartElapse));
		_logPerfo.trace("----Affected Item Build cpu consumption : {}",(aBuildAffectedItemEndCpu-aBuildAffectedItemStartCpu));
		_logPerfo.trace("----Affected Item Build elapse consumption : {}",(aBuildAffectedItemEndElapse-aBuildAffectedItemStartElapse));
		_logPerfo.trace("----Context Build cpu consumption : {}",(aBuildContextEndCpu-aBuildContextStartCpu));
		_logPerfo.trace("----Context Build elapse consumption : {}",(aBuildContextEndElapse-aBuildContextStartElapse));
		_logPerfo.trace("----ResolvedBy Build cpu consumption : {}",(aBuildResolvedByEndCpu-aBuildResolvedByStartCpu));
		_logPerfo.trace("----ResolvedBy Build elapse consumption : {}",(aBuildResolvedByEndElapse-aBuildResolvedByStartElapse));
		_logPerfo.trace("----Resolution Build cpu consumption : {}",(aBuildResolutionEndCpu-aBuildResolutionStartCpu));
		_logPerfo.trace("----Resolution Build elapse consumption : {}",(aBuildResolutionEndElapse-aBuildResolutionStartElapse));
		_logPerfo.trace("----Customer Attributes Build cpu consumption : {}",(aBuildCustomerAttributesEndCpu-aBuildCustomerAttributesStartCpu));
		_logPerfo.trace("----Customer Attributes Build elapse consumption : {}",(aBuildCustomerAttributesEndElapse-aBuildCustomerAttributesStartElapse));
		
		_logPerfo.trace("----call issueToJson cpu consumption : {}",(aEndCpu-aStartCpu));
		_logPerfo.trace("----call issueToJson elapse consumption : {}",(aEndElapse-aStartElapse));
		
		// The accumulated object is serialized once, at the end.
		return aJsonOutput.toString();
	}

	/**
	 * Applies a partial update and returns the IssueFacets of the sections that remove, add or
	 * replace touched. All field checks (stamp, mandatory fields, dates, priority) run before the
	 * first write. The description and one attribute list are then written, followed by
	 * patchRemove, patchAdd and patchReplace in that order. Errors raised inside those three come
	 * after the description and attributes have already been set. A field missing from the body is
	 * left unchanged.
	 */
	public static IssueFacets patchIssueFromJson(Context iContext, String iJsonInputString, Issue iIssue, boolean iCheckCeStamp) throws Exception
	{
		_log.trace("patchIssueFromJson starts");
		JsonObject aJsonInput = null;
		// Any parsing failure, including a body whose root is not an object, is reported as the
		// localized InvalidInputJson message. The original exception is not attached.
		try {
		aJsonInput = getJsonObjectFromInputString (iJsonInputString);	
		} catch (Exception e) {
		throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty 
		(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.InvalidInputJson"));
		}
		
		iIssue.loadIssueBasics(iContext);
		iIssue.getPeople(iContext);
		
		// Current attributes keyed by name, used here only to read the stored dates for the
		// consistency checks.
		Map<String,Attribute> aPropertiesMap = new HashMap<String,Attribute>();
		AttributeList aAttrList = iIssue.getAttributes(iContext);
		Iterator<?> aAttrListItr = aAttrList.iterator();
		while(aAttrListItr.hasNext()) {
			Attribute aAttr = (Attribute) aAttrListItr.next();
			aPropertiesMap.put(aAttr.getName(), aAttr);
		}
		
		// Load user inputs
		String aCEStamp = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "cestamp");
		// A null read means the field was absent and stays as stored. An empty string is a value
		// and goes through the checks below.
		String aDescription = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "description");
		String aTitle = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "title");
		String aPriority = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "priority");
		String aStartDate = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "Estimated Start Date");
		String aActualStartDate = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "Actual Start Date");
		String aEndDate = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput,"Estimated End Date");
		String aActualEndDate = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput,"Actual End Date");
		// Escalation Required and Resolution Recommendation are written as given, without
		// validation.
		String aEscalationRequired = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput,"Escalation Required");
		String aResolutionRecommandation = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput,"Resolution Recommendation");
				
		// Validate stamp
		if(iCheckCeStamp)
		{
			// With checking on, a missing stamp or any difference from the issue's current cestamp
			// rejects the request before any write. With checking off, the stamp in the body is
			// ignored.
			if(aCEStamp == null || !aCEStamp.equals(iIssue.getceStamp()))
			{
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.InvalidCeStamp"));
			}
		}
		
		// Mandatory attributes cannot be emptied
		if(aDescription != null && aDescription.isEmpty())
		{
			// An empty description is refused, while a missing one keeps the stored description.
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.DescriptionMandatory"));
		}
		
		if(aTitle != null && aTitle.isEmpty())
		{
			// Title follows the same rule: empty fails, missing keeps the stored title.
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.TitleMandatory"));
		}
		
		// Prepare some date objects
		SimpleDateFormat aJsonDateFormat = new SimpleDateFormat ("yyyy-MM-dd");
		// The stored dates are text in the context's format and are parsed with it, while the
		// request dates use the yyyy-MM-dd pattern.
		SimpleDateFormat aUserDateFormat = DateFormatUtil.initDateFormat(iContext);
				
		// Get Now	
		Date aNow = new Date();
        
        // Truncate to day level (to avoid compare date-hour)
        Date aTruncatedNow = aJsonDateFormat.parse(new SimpleDateFormat ("yyyy-MM-dd").format(aNow));
		        
		// Check consistency
		Date aCurrentEstimatedStartDate = null;
		// Each stored date is null when its attribute is absent or empty. They are consulted only
		// when the request gives one side of a start/end pair.
		if(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext)) != null && aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext)).getValue() != null && !aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext)).getValue().isEmpty())
		{
			aCurrentEstimatedStartDate = aUserDateFormat.parse(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext)).getValue());
		}
		
		Date aCurrentEstimatedEndDate = null;
		if(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext)) != null && aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext)).getValue() != null && !aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext)).getValue().isEmpty())
		{
			aCurrentEstimatedEndDate = aUserDateFormat.parse(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext)).getValue());
		}
		
		Date aCurrentActualStartDate = null;
		if(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(iContext)) != null && aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(iContext)).getValue() != null && !aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(iContext)).getValue().isEmpty())
		{
			aCurrentActualStartDate = aUserDateFormat.parse(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(iContext)).getValue());
		}
		
		Date aCurrentActualEndDate = null;
		if(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(iContext)) != null && aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(iContext)).getValue() != null && !aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(iContext)).getValue().isEmpty())
		{
			aCurrentActualEndDate = aUserDateFormat.parse(aPropertiesMap.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(iContext)).getValue());
		}
		
		// Parsed request dates; a null means that date is not changed.
		Date aNewEstimatedStartDate = null;
		Date aNewEstimatedEndDate = null;
		Date aNewActualStartDate = null;
		Date aNewActualEndDate = null;
		
		// Check inputs
		if(aStartDate != null)
		{
			// Same day-level rule as creation: a new estimated start of today passes, one in the
			// past fails.
			aNewEstimatedStartDate = aJsonDateFormat.parse(aStartDate);
			
			if(aTruncatedNow.after(aNewEstimatedStartDate))
			{
				// No input start date in the past
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.EstimatedStartPriorToCurrent"));
			}
		}
		
		if(aEndDate != null)
		{
			aNewEstimatedEndDate = aJsonDateFormat.parse(aEndDate);
			
			if(aTruncatedNow.after(aNewEstimatedEndDate))
			{
				// No input end date in the past
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.EstimatedEndPriorToCurrent"));
			}
		}
		
		// There are three cases. With both new dates, only they are compared and stored values are
		// ignored. With only a new start, it must not be after the stored end. With only a new
		// end, it must not be before the stored start, so a stored start S and a request sending
		// only an end one day before S fail in the third branch. Equal dates pass in every case.
		if(aNewEstimatedEndDate != null && aNewEstimatedStartDate != null)
		{
			// Check input consistency
			if(aNewEstimatedEndDate.before(aNewEstimatedStartDate))
			{
				// No input end date earlier than start date
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.EstimatedEndPriorToEstimatedStart"));
			}
		} else if(aNewEstimatedStartDate != null && aCurrentEstimatedEndDate != null)
		{
			// Check input start vs stored end
			if(aCurrentEstimatedEndDate.before(aNewEstimatedStartDate))
			{
				// No input start date is later than current end date
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.EstimatedEndPriorToEstimatedStart"));
			}
		} else if (aNewEstimatedEndDate != null && aCurrentEstimatedStartDate != null)
		{
			// Check input end vs stored start
			if (aNewEstimatedEndDate.before(aCurrentEstimatedStartDate))
			{
				// No input end date is earlier than current start date
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.EstimatedEndPriorToEstimatedStart"));
			}
		}
		
		// Priority uses the same four exact words as creation.
		if(aPriority != null && !aPriority.equals("Low") && !aPriority.equals("Medium") && !aPriority.equals("High") && !aPriority.equals("Urgent"))
		{
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.PriorityNotAllowed"));
		}
		
		// Actual dates are also refused when they fall before today, so this path cannot record a
		// past actual start; patchIssueMigrationFromJson writes them without this rule.
		if(aActualStartDate != null)
		{
			aNewActualStartDate = aJsonDateFormat.parse(aActualStartDate);
			
			if(aTruncatedNow.after(aNewActualStartDate))
			{
				// No input start date in the past
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.ActualStartPriorToCurrent"));
			}
		}
		
		if(aActualEndDate != null)
		{
			aNewActualEndDate = aJsonDateFormat.parse(aActualEndDate);
			
			if(aTruncatedNow.after(aNewActualEndDate))
			{
				// No input end date in the past
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.ActualEndPriorToCurrent"));
			}
		}
		
		// Actual start and end are cross-checked with the same three cases as the estimated pair,
		// using the ActualEndPriorToActualStart message in all of them.
		if(aNewActualEndDate != null && aNewActualStartDate != null)
		{
			// Check input consistency
			if(aNewActualEndDate.before(aNewActualStartDate))
			{
				// No input end date earlier than start date
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.ActualEndPriorToActualStart"));
			}
		} else if(aNewActualStartDate != null && aCurrentActualEndDate != null)
		{
			// Check input start vs stored end
			if(aCurrentActualEndDate.before(aNewActualStartDate))
			{
				// No input start date is later than current end date
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.ActualEndPriorToActualStart"));
			}
		} else if (aNewActualEndDate != null && aCurrentActualStartDate != null)
		{
			// Check input end vs stored start
			if (aNewActualEndDate.before(aCurrentActualStartDate))
			{
				// No input end date is earlier than current start date
				throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.ActualEndPriorToActualStart"));
			}
		}
		
		// Set values
		
		// Description
		if(aDescription != null)
		{
			// The description is written on its own, before and apart from the attribute list.
			iIssue.setDescription(iContext, aDescription);
		}
		
		// Attributes
		AttributeList aAttributeListToSet = new AttributeList();
		// Attribute names are resolved through schema properties here, and the list is written
		// once further down.
		if(aTitle != null)
		{
		    AttributeType aTitleAttrType = new AttributeType(PropertyUtil.getSchemaProperty(iContext,"attribute_Title"));
		    aTitleAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aTitleAttrType, aTitle));
		}
		if(aPriority != null)
		{
		    AttributeType aPriorityAttrType = new AttributeType(PropertyUtil.getSchemaProperty(iContext,"attribute_Priority"));
		    aPriorityAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aPriorityAttrType, aPriority));
		}
		
		if(aNewEstimatedStartDate != null)
		{
		    AttributeType aStartDateAttrType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext));
		    aStartDateAttrType.open(iContext);
		    // Dates are written as text produced by DateFormatUtil.formatDate for the context,
		    // whereas createIssueFromJson uses parseDateIntoGeneric.
		    aAttributeListToSet.add(new Attribute(aStartDateAttrType, DateFormatUtil.formatDate(iContext, aNewEstimatedStartDate)));
		}
		
		if(aNewEstimatedEndDate != null)
		{
		    AttributeType aEndDateAttrType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext));
		    aEndDateAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aEndDateAttrType, DateFormatUtil.formatDate(iContext, aNewEstimatedEndDate)));
		}
		
		if(aNewActualStartDate != null)
		{
		    AttributeType aActualStartDateAttrType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(iContext));
		    aActualStartDateAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aActualStartDateAttrType, DateFormatUtil.formatDate(iContext, aNewActualStartDate)));
		}
		
		if(aNewActualEndDate != null)
		{
		    AttributeType aActualEndDateAttrType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(iContext));
		    aActualEndDateAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aActualEndDateAttrType, DateFormatUtil.formatDate(iContext, aNewActualEndDate)));
		}
		
		if(aEscalationRequired != null)
		{
		    AttributeType aEscalationRequiredAttrType = new AttributeType(PropertyUtil.getSchemaProperty(iContext,"attribute_EscalationRequired"));
		    aEscalationRequiredAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aEscalationRequiredAttrType, aEscalationRequired));
		}
		
		if(aResolutionRecommandation != null)
		{
		    AttributeType aResolutionRecommandationAttrType = new AttributeType(PropertyUtil.getSchemaProperty(iContext,"attribute_ResolutionRecommendation"));
		    aResolutionRecommandationAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aResolutionRecommandationAttrType, aResolutionRecommandation));
		}
		
		// Get Enterprise Attributes
		JsonObject aEnterpriseAttributesFromInput = ChangeJsonUtil.getObjectFromInputJsonObject(aJsonInput, "dsiss:IssueEnterpriseAttributes");
		// Enterprise attributes arrive without their prefix and get XP_Issue_Ext. prepended, the
		// reverse of what issueToJson does. An array value becomes a map from 1-based position to
		// string, so ["a","b"] gives {1:"a", 2:"b"}; any other value is read as a string.
		if(aEnterpriseAttributesFromInput != null) {
			Set<String> aEnterpriseAttributesFromInputKeySet = aEnterpriseAttributesFromInput.keySet();
			Iterator<?> aEnterpriseAttributesFromInputKeySetItr = aEnterpriseAttributesFromInputKeySet.iterator();
			while(aEnterpriseAttributesFromInputKeySetItr.hasNext()) {
				String aKey = (String) aEnterpriseAttributesFromInputKeySetItr.next();
				// When this read gives null, the key is handled below as a single string value.
				JsonArray aEnterpriseAttributesArrayFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aEnterpriseAttributesFromInput, aKey);
				if(aEnterpriseAttributesArrayFromInput != null) {
					Map<Integer,String> aEnterpriseAttrMap = new HashMap<Integer,String>();
					// The loop runs from 1 to size inclusive and reads index i-1, so the map keys
					// start at 1.
					for (int i = 1;i <= aEnterpriseAttributesArrayFromInput.size();i++) {
						String aEnterpriseAttrValue = aEnterpriseAttributesArrayFromInput.getString(i-1);
						aEnterpriseAttrMap.put(i, aEnterpriseAttrValue);
					}
					// Opening the type loads its definition, so a key that names no attribute
					// fails here.
					AttributeType aEnterpriseAttrType = new AttributeType("XP_Issue_Ext." + aKey);
		            aEnterpriseAttrType.open(iContext);
		            aAttributeListToSet.add(new Attribute(aEnterpriseAttrType, aEnterpriseAttrMap));
				} else {
					// A non-array value is stored as the string read for the key.
					AttributeType aEnterpriseAttrType = new AttributeType("XP_Issue_Ext." + aKey);
		            aEnterpriseAttrType.open(iContext);
		            aAttributeListToSet.add(new Attribute(aEnterpriseAttrType, ChangeJsonUtil.getStringFromInputJsonObject(aEnterpriseAttributesFromInput, aKey)));
				}
			}
		}
		
		// All collected attributes go in a single setAttributes call, which is skipped when the
		// request changed none.
		if(!aAttributeListToSet.isEmpty())
		{
			iIssue.setAttributes(iContext, aAttributeListToSet);
		}
		
		// Starts with every flag false, and only the sub-patches below raise flags. A body with
		// plain fields only therefore returns all-false facets.
		IssueFacets aFacets = new IssueFacets();
		// Get the remove if any
		JsonArray aRemoveFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aJsonInput, "remove");
		// Remove runs before add and replace, so a body that removes and adds the same item ends
		// with it connected.
		if(aRemoveFromInput != null)
		{
			patchRemove(iContext,iIssue,aRemoveFromInput,aFacets);
		}
		
		// Get the Add if any
		JsonArray aAddFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aJsonInput, "add");
		if(aAddFromInput != null)
		{
			patchAdd(iContext,iIssue,aAddFromInput,aFacets);
		}
		
		// Get the Replace if any
		JsonArray aReplaceFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aJsonInput, "replace");
		if(aReplaceFromInput != null)
		{
			patchReplace(iContext,iIssue,aReplaceFromInput,aFacets);
		}
		
		return aFacets;
	}

	/**
	 * Processes each element of the add array; one element may carry any mix of members,
	 * affectedItems, resolvedBy, contexts, resolution and customerAttributes. A section's facet
	 * flag is set as soon as the section is present, even when its array is empty. Each item is
	 * validated just before it is connected, so a failing item stops the loop with earlier items
	 * already added.
	 */
	private static void patchAdd(Context iContext, IIssue iIssue,	JsonArray iAddFromInput,IssueFacets iFacets) throws Exception
	{
		_log.trace("patchAdd starts");
		
		JsonObject aTmpJson = null;
		
		// Shared across all sections and reassigned before each use.
		String aIdentifier = "";
		
		// loop on add
		for(int aAddIndex = 0;aAddIndex < iAddFromInput.size();aAddIndex++)
		{
			// Extracts the element
			JsonObject aAddElement = iAddFromInput.getJsonObject(aAddIndex);
			
			// Check for members to add
			JsonArray aMembersFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aAddElement, "members");
			if(aMembersFromInput != null)
			{
				iFacets.people = true;
				// members is an array of objects, and each object may hold assignees, coowners,
				// contributors and informed arrays of user names.
				for(int aMemberIndex = 0;aMemberIndex < aMembersFromInput.size();aMemberIndex++)
				{
					JsonObject aMemberElement = aMembersFromInput.getJsonObject(aMemberIndex);
					
					JsonArray aAssignees = ChangeJsonUtil.getArrayFromInputJsonObject(aMemberElement, "assignees");
					if(aAssignees != null)
					{
						// The limit applies per array within one member object: 10 names pass and
						// 11 throw IssueMembersLimitException. Two member objects with 10
						// assignees each both pass. Roles handled earlier in the same object are
						// already added when a later role throws.
						if(aAssignees.size() > 10){
							throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
						}
						
						// Names are passed on as given to addUserAsAssignee.
						List<String> aUserList = new ArrayList<String>();
						for(int aAssigneesIndex = 0;aAssigneesIndex < aAssignees.size();aAssigneesIndex++)
						{
							String aUser = aAssignees.getString(aAssigneesIndex);
							aUserList.add(aUser);
						}
						// Add the users
						iIssue.addUserAsAssignee(iContext, aUserList);
						
					}
					JsonArray aCoowners = ChangeJsonUtil.getArrayFromInputJsonObject(aMemberElement, "coowners");
					if(aCoowners != null)
					{
						// Co-owners use the same limit of 10 names per array.
						if(aCoowners.size() > 10){
							throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
						}
						
						List<String> aUserList = new ArrayList<String>();
						for(int aCoownerIndex = 0;aCoownerIndex < aCoowners.size();aCoownerIndex++)
						{
							String aUser = aCoowners.getString(aCoownerIndex);
							aUserList.add(aUser);
						}
						// Add the users
						iIssue.addUserAsCoowner(iContext, aUserList);
						
					}
					JsonArray aContributors = ChangeJsonUtil.getArrayFromInputJsonObject(aMemberElement, "contributors");
					if(aContributors != null)
					{
						// Contributors have the same limit and handling.
						if(aContributors.size() > 10){
							throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
						}
						
						List<String> aUserList = new ArrayList<String>();
						for(int aContributorIndex = 0;aContributorIndex < aContributors.size();aContributorIndex++)
						{
							String aUser = aContributors.getString(aContributorIndex);
							aUserList.add(aUser);
						}
						// Add the users
						iIssue.addUserAsContributor(iContext, aUserList);
						
					}
					JsonArray aInformeds = ChangeJsonUtil.getArrayFromInputJsonObject(aMemberElement, "informed");
					if(aInformeds != null)
					{
						// The informed array feeds the follower list, matching the key that
						// issueToJson writes for followers.
						if(aInformeds.size() > 10){
							throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
						}
						
						List<String> aUserList = new ArrayList<String>();
						for(int aInformedIndex = 0;aInformedIndex < aInformeds.size();aInformedIndex++)
						{
							String aUser = aInformeds.getString(aInformedIndex);
							aUserList.add(aUser);
						}
						// Add the users
						iIssue.addUserAsFollower(iContext, aUserList);
						
					}
				}
			}
			
			// Check for affected item to add
			JsonArray aAffectedItemsFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aAddElement, "affectedItems");
			if(aAffectedItemsFromInput != null)
			{
				iFacets.affectedItems = true;
				// One factory serves every affected item of this element.
				IIssueInputPointerFactory aInputPointerFactory = IssueFactory.createInputPointerFactory();
				
				int aAffectedItemsFromInputSize = aAffectedItemsFromInput.size();
				
				for(int aAffectedItemIndex = 0;aAffectedItemIndex < aAffectedItemsFromInputSize;aAffectedItemIndex++)
				{
					aTmpJson = aAffectedItemsFromInput.getJsonObject(aAffectedItemIndex);
					
					// Each affected item must carry an elements array; without it aElements is
					// null and size() throws.
					JsonArray aElements = ChangeJsonUtil.getArrayFromInputJsonObject(aTmpJson, "elements");
					
					int aElementsSize = aElements.size();
					
					String aPath = "";
					
					IInputPointerAffectedItem aAffectedItemInputPointer = aInputPointerFactory.createInputPointerAffectedItem();
					
					for(int aElementIndex = 0;aElementIndex < aElementsSize;aElementIndex++)
					{
						// Same positional rule as the output: the first and last elements are
						// validated and added as business objects, and those between as
						// relationships, in order. A three-element path of object, relationship,
						// object builds a pointer of that shape.
						if(aElementIndex == 0 || aElementIndex == (aElementsSize -1))
						{
							JsonObject aElement = aElements.getJsonObject(aElementIndex);
							
							// Validation checks existence, type, source and relative path before
							// the identifier is used as a path element. A failure aborts the whole
							// patch.
							validateInputObject(iContext,aElement);
							
							aIdentifier = ChangeJsonUtil.getStringFromInputJsonObject(aElement, "identifier");
							
							aAffectedItemInputPointer.addPathElement(new BusinessObject(aIdentifier));
						}
						else
						{
							JsonObject aElement = aElements.getJsonObject(aElementIndex);
							
							validateInputRelationship(iContext,aElement);
							
							aIdentifier = ChangeJsonUtil.getStringFromInputJsonObject(aElement, "identifier");
							
							aAffectedItemInputPointer.addPathElement(new Relationship(aIdentifier));
						}
					}
					
					// Coordinates are read as three strings at indexes 0 to 2 and parsed with
					// Double.valueOf, so "1.5" is accepted and a non-numeric string throws
					// NumberFormatException.
					if(aTmpJson.containsKey("targetBallonCoordinates"))
					{
						JsonArray aTargetBallonCoordinates = ChangeJsonUtil.getArrayFromInputJsonObject(aTmpJson, "targetBallonCoordinates");
						 
						aAffectedItemInputPointer.setBalloonPositionInTargetReference(
								Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aTargetBallonCoordinates, 0)),
								Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aTargetBallonCoordinates, 1)),
								Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aTargetBallonCoordinates, 2)));
					}else
					{
						// Without coordinates the balloon is placed at the origin. To remove such
						// an item, patchRemove must be sent target coordinates 0, 0, 0.
						aAffectedItemInputPointer.setBalloonPositionInTargetReference(0.0, 0.0, 0.0);
					}
					
					// The root position defaults to the origin in the same way.
					if(aTmpJson.containsKey("rootBallonCoordinates"))
					{
						JsonArray aRootBallonCoordinates = ChangeJsonUtil.getArrayFromInputJsonObject(aTmpJson, "rootBallonCoordinates");
						 
						aAffectedItemInputPointer.setBalloonPositionInRootReference(
								Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aRootBallonCoordinates, 0)),
								Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aRootBallonCoordinates, 1)),
								Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aRootBallonCoordinates, 2)));
					}else
					{
						aAffectedItemInputPointer.setBalloonPositionInRootReference(0.0, 0.0, 0.0);
					}
					
					// Add affected item
					
					iIssue.addConnectedItemFromInputPointer(iContext, aAffectedItemInputPointer);
				}
			}
			
			// Check for resolved by to add
			JsonArray aResolvedByFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aAddElement, "resolvedBy");
			// resolvedBy entries are single objects, each validated and connected in turn.
			if(aResolvedByFromInput != null)
			{
				iFacets.resolvedBy = true;
				
				IIssueInputPointerFactory aInputPointerFactory = IssueFactory.createInputPointerFactory();
				
				for(int aResolvedByIndex = 0;aResolvedByIndex < aResolvedByFromInput.size();aResolvedByIndex++)
				{
					JsonObject aResolvedByElement = aResolvedByFromInput.getJsonObject(aResolvedByIndex);
					validateInputObject(iContext,aResolvedByElement);
					aIdentifier = ChangeJsonUtil.getStringFromInputJsonObject(aResolvedByElement, "identifier");
					
					// Add resolvedBy
					
					IInputPointerResolvedBy aInputPointer = aInputPointerFactory.createInputPointerResolvedBy();
					aInputPointer.setPointedBusinessObject(iContext, new BusinessObject(aIdentifier));
					
					iIssue.addConnectedItemFromInputPointer(iContext, aInputPointer);
				}
			}
			
			// Check for context to add
			JsonArray aContextFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aAddElement, "contexts");
			// Contexts are connected like resolvedBy entries, with one validated object each.
			if(aContextFromInput != null)
			{
				iFacets.contexts = true;
				
				IIssueInputPointerFactory aInputPointerFactory = IssueFactory.createInputPointerFactory();
				
				for(int aContextIndex = 0;aContextIndex < aContextFromInput.size();aContextIndex++)
				{
					JsonObject aContextElement = aContextFromInput.getJsonObject(aContextIndex);
					validateInputObject(iContext,aContextElement);
					
					aIdentifier = ChangeJsonUtil.getStringFromInputJsonObject(aContextElement, "identifier");
					
					// Add context
					
					IInputPointerContextItem aInputPointer = aInputPointerFactory.createInputPointerContextItem();
					aInputPointer.setPointedBusinessObject(iContext, new BusinessObject(aIdentifier));
					
					iIssue.addConnectedItemFromInputPointer(iContext, aInputPointer);
				}
			}
			
			// Check for resolution to add
			JsonArray aResolutionFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aAddElement, "resolution");
			// Resolution pointers are built from a path with the same positional rule as affected
			// items, but with no balloon coordinates.
			if(aResolutionFromInput != null)
			{
				iFacets.resolution = true;
				
				IIssueInputPointerFactory aInputPointerFactory = IssueFactory.createInputPointerFactory();
				
				int aResolutionFromInputSize = aResolutionFromInput.size();
				
				for(int aResolutionIndex = 0;aResolutionIndex < aResolutionFromInputSize;aResolutionIndex++)
				{
					aTmpJson = aResolutionFromInput.getJsonObject(aResolutionIndex);
					
					JsonArray aElements = ChangeJsonUtil.getArrayFromInputJsonObject(aTmpJson, "elements");
					
					int aElementsSize = aElements.size();
					
					String aPath = "";
					
					IInputPointerResolution aAffectedItemInputPointer = aInputPointerFactory.createInputPointerResolution();
					
					for(int aElementIndex = 0;aElementIndex < aElementsSize;aElementIndex++)
					{
						if(aElementIndex == 0 || aElementIndex == (aElementsSize -1))
						{
							JsonObject aElement = aElements.getJsonObject(aElementIndex);
							
							validateInputObject(iContext,aElement);
							
							aIdentifier = ChangeJsonUtil.getStringFromInputJsonObject(aElement, "identifier");
							
							aAffectedItemInputPointer.addPathElement(new BusinessObject(aIdentifier));
						}
						else
						{
							JsonObject aElement = aElements.getJsonObject(aElementIndex);
							
							validateInputRelationship(iContext,aElement);
							
							aIdentifier = ChangeJsonUtil.getStringFromInputJsonObject(aElement, "identifier");
							
							aAffectedItemInputPointer.addPathElement(new Relationship(aIdentifier));
						}
					}
					
					// Add resolution
					
					iIssue.addConnectedItemFromInputPointer(iContext, aAffectedItemInputPointer);
				}
			}
			
			// Get customer attributes
			JsonObject aCustomerAttributes = ChangeJsonUtil.getObjectFromInputJsonObject(aAddElement, "customerAttributes");
			// customerAttributes here is an object whose keys are attribute-group names and whose
			// values are objects mapping attribute names to values. Each named group is deployed
			// on the issue first, and then its attributes are written in one call.
			if(aCustomerAttributes != null)
			{
				iFacets.customerAttributes = true;
				// Built once per element from the issue's physical id and reused for every group.
				ECMCustomizedObject aCustomizedObject = new ECMCustomizedObject(iContext,iIssue.getPhysicalId());
				Set<String> aExtensionList = aCustomerAttributes.keySet();
				Iterator<String> aExtensionListItr = aExtensionList.iterator();
				while(aExtensionListItr.hasNext())
				{
					String aName = aExtensionListItr.next();
					JsonObject aExtensionJson = ChangeJsonUtil.getObjectFromInputJsonObject(aCustomerAttributes, aName);
					
					// Because the group is deployed before its attributes are modified, adding
					// values for a group not yet on the issue also attaches that group.
					aCustomizedObject.deployAttributeGroup(iContext, aName);
					
					AttributeList aAttributesToSet = new AttributeList();
					
					Set<String> aAttributeSet = aExtensionJson.keySet();
					Iterator<String> aAttributeSetItr = aAttributeSet.iterator();
					while(aAttributeSetItr.hasNext())
					{
						String aAttrName = aAttributeSetItr.next();
						// The attribute's definition decides the JSON shape required: multi-valued
						// attributes need an array and others a string. The wrong shape throws
						// IssueJsonCAAException with a plain, unlocalized message.
						AttributeType aAttributeType = new AttributeType(aAttrName);
						aAttributeType.open(iContext);
						if(aAttributeType.isMultiVal())
						{
							JsonArray aAttrValue = ChangeJsonUtil.getArrayFromInputJsonObject(aExtensionJson, aAttrName);
							
							if(aAttrValue == null)
							{
								throw new IssueJsonCAAException("Multi values attributes should be passed as Array");
							}
							
							// Array entries are read with getString, so a number inside the array
							// throws ClassCastException.
							StringList aValues = new StringList();
							for(int i = 0;i < aAttrValue.size();i++)
							{
								aValues.add(aAttrValue.getString(i));
							}
							
							aAttributesToSet.add(new Attribute(aAttributeType,aValues));
						}else
						{
							String aAttrValue = ChangeJsonUtil.getStringFromInputJsonObject(aExtensionJson, aAttrName);
							
							if(aAttrValue == null)
							{
								throw new IssueJsonCAAException("Single value attributes should be passed as a String");
							}
							
							aAttributesToSet.add(new Attribute(aAttributeType,aAttrValue));
						}
					}
					
					// One write per group, made after all of its attributes have been checked.
					aCustomizedObject.modifyAttributesOnExtension(iContext, aName, aAttributesToSet);
				}
			}
			
		}
	}

	/**
	 * Processes each element of the remove array, mirroring patchAdd's sections but deleting
	 * instead. Connected items are matched against the pointers loaded from the database when each
	 * section starts; members and customer attributes are removed by name. Every matching pointer
	 * is deleted, and an entry that matches nothing is ignored.
	 */
	private static void patchRemove(Context iContext, IIssue iIssue, JsonArray iRemoveFromInput,IssueFacets iFacets) throws Exception
	{
		// Parse the remove
		JsonObject aTmpJson = null;
		
		String aIdentifier = "";
		
		// loop over the remove
		for(int aRemoveIndex = 0;aRemoveIndex < iRemoveFromInput.size();aRemoveIndex++)
		{
			JsonObject aRemoveElement = iRemoveFromInput.getJsonObject(aRemoveIndex);
			JsonArray aMembersFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aRemoveElement, "members");
			// Member removal uses the same per-array limit of 10 names as patchAdd.
			if(aMembersFromInput != null)
			{
				iFacets.people = true;
				for(int aMemberIndex = 0;aMemberIndex < aMembersFromInput.size();aMemberIndex++)
				{
					JsonObject aMemberElement = aMembersFromInput.getJsonObject(aMemberIndex);
					
					JsonArray aAssignees = ChangeJsonUtil.getArrayFromInputJsonObject(aMemberElement, "assignees");
					if(aAssignees != null)
					{
						if(aAssignees.size() > 10){
							throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
						}
						
						List<String> aUserList = new ArrayList<String>();
						for(int aAssigneesIndex = 0;aAssigneesIndex < aAssignees.size();aAssigneesIndex++)
						{
							String aUser = aAssignees.getString(aAssigneesIndex);
							aUserList.add(aUser);
						}
						// Remove the users
						iIssue.removeUserAsAssignee(iContext, aUserList);
						
					}
					JsonArray aCoowners = ChangeJsonUtil.getArrayFromInputJsonObject(aMemberElement, "coowners");
					if(aCoowners != null)
					{
						if(aCoowners.size() > 10){
							throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
						}
						
						List<String> aUserList = new ArrayList<String>();
						for(int aCoownerIndex = 0;aCoownerIndex < aCoowners.size();aCoownerIndex++)
						{
							String aUser = aCoowners.getString(aCoownerIndex);
							aUserList.add(aUser);
						}
						// Remove the users
						iIssue.removeUserAsCoowner(iContext, aUserList);
						
					}
					JsonArray aContributors = ChangeJsonUtil.getArrayFromInputJsonObject(aMemberElement, "contributors");
					if(aContributors != null)
					{
						if(aContributors.size() > 10){
							throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
						}
						
						List<String> aUserList = new ArrayList<String>();
						for(int aContributorIndex = 0;aContributorIndex < aContributors.size();aContributorIndex++)
						{
							String aUser = aContributors.getString(aContributorIndex);
							aUserList.add(aUser);
						}
						// Remove the users
						iIssue.removeUserAsContributor(iContext, aUserList);
						
					}
					JsonArray aInformeds = ChangeJsonUtil.getArrayFromInputJsonObject(aMemberElement, "informed");
					if(aInformeds != null)
					{
						if(aInformeds.size() > 10){
							throw new IssueMembersLimitException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.MembersLimit"));
						}
						
						List<String> aUserList = new ArrayList<String>();
						for(int aInformedIndex = 0;aInformedIndex < aInformeds.size();aInformedIndex++)
						{
							String aUser = aInformeds.getString(aInformedIndex);
							aUserList.add(aUser);
						}
						// Remove the users
						iIssue.removeUserAsFollower(iContext, aUserList);
						
					}
				}
				
			}
			
			// Each affected item to remove is described by its path and balloon positions. A
			// stored pointer is deleted only when checkIsSamePointer finds the same path ids and
			// the same root and target coordinates.
			JsonArray aAffectedItemsFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aRemoveElement, "affectedItems");
			if(aAffectedItemsFromInput != null)
			{
				iFacets.affectedItems = true;
				
				List<Coordinate3D> aDeletedInputPointerList = new ArrayList<Coordinate3D>();
				
				// The stored pointers are loaded once for the whole section, before any entry is
				// processed.
				List<IAffectedItem> aInputPointerFromDatabaseList = ((Issue)iIssue).getConnectedAffectedItem(iContext);
				
				int aAffectedItemsFromInputSize = aAffectedItemsFromInput.size();
				
				String aPath = "";
				// Reused for each entry and cleared at its start, so it always holds the current
				// entry's path ids in order.
				List<String> aPathIdList = new ArrayList<String>();
				
				for(int aAffectedItemIndex = 0;aAffectedItemIndex < aAffectedItemsFromInputSize;aAffectedItemIndex++)
				{
					// Path of the current item only
					aPathIdList.clear();
					
					aTmpJson = aAffectedItemsFromInput.getJsonObject(aAffectedItemIndex);
					
					JsonArray aElements = ChangeJsonUtil.getArrayFromInputJsonObject(aTmpJson, "elements");
					
					int aElementsSize = aElements.size();
					for(int aElementIndex = 0;aElementIndex < aElementsSize;aElementIndex++)
					{
						if(aElementIndex == 0 || aElementIndex == (aElementsSize -1))
						{
							JsonObject aElement = aElements.getJsonObject(aElementIndex);
							
							// Elements are validated exactly as for add, so the referenced objects
							// and relationships must still exist in order to be removed.
							validateInputObject(iContext,aElement);
							
							aPathIdList.add(ChangeJsonUtil.getStringFromInputJsonObject(aElement, "identifier"));
						}
						else
						{
							JsonObject aElement = aElements.getJsonObject(aElementIndex);
							
							validateInputRelationship(iContext,aElement);
							
							aPathIdList.add(ChangeJsonUtil.getStringFromInputJsonObject(aElement, "identifier"));
						}
					}
									
					// The target position must be given because it is part of the match, while the
					// root position defaults to the origin.
					if(!aTmpJson.containsKey("targetBallonCoordinates"))
					{
						// Target pointer is mandatory
						throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.TargetBallonPositionMandatory"));
					}else
					{
						JsonArray aTargetBallonCoordinates = ChangeJsonUtil.getArrayFromInputJsonObject(aTmpJson, "targetBallonCoordinates");
						 
						// Parsed from strings as in the add path. The values must equal what is
						// stored for the pointer to match, so an item added without coordinates
						// matches only 0, 0, 0.
						double aTargetX = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aTargetBallonCoordinates, 0));
						double aTargetY = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aTargetBallonCoordinates, 1));
						double aTargetZ = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aTargetBallonCoordinates, 2));
						
						Coordinate3D aTargetBallsonPositionPointer = new Coordinate3D(aTargetX, aTargetY, aTargetZ);
						
						double aRootX = 0.0;
						double aRootY = 0.0;
						double aRootZ = 0.0;
						if(aTmpJson.containsKey("rootBallonCoordinates"))
						{
							JsonArray aRootBallonCoordinates = ChangeJsonUtil.getArrayFromInputJsonObject(aTmpJson, "rootBallonCoordinates");
							 
							aRootX = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aRootBallonCoordinates, 0));
							aRootY = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aRootBallonCoordinates, 1));
							aRootZ = Double.valueOf(ChangeJsonUtil.getStringFromInputJsonArray(aRootBallonCoordinates, 2));
						}
						
						Coordinate3D aRootBallsonPositionPointer = new Coordinate3D(aRootX, aRootY, aRootZ);
						
						Iterator<IAffectedItem> aInputPointerFromDatabaseListItr = aInputPointerFromDatabaseList.iterator();
						while(aInputPointerFromDatabaseListItr.hasNext())
						{
							IAffectedItem aInputPointerFromDatabase = aInputPointerFromDatabaseListItr.next();
							// Every stored pointer that matches is deleted, not only the first.
							if(aInputPointerFromDatabase.checkIsSamePointer(aPathIdList, aRootBallsonPositionPointer, aTargetBallsonPositionPointer))
							{
								// Remove pointer
								aInputPointerFromDatabase.delete(iContext);
							}
						}
					}
				}
			}
			
			// resolvedBy entries match stored pointers by exact equality between the stored
			// physical id and the given identifier, so only a physical id can match.
			JsonArray aResolvedByFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aRemoveElement, "resolvedBy");
			if(aResolvedByFromInput != null)
			{
				iFacets.resolvedBy = true;
				
				// Loaded once for the section; each given identifier is then compared with every
				// stored pointer.
				List<IResolvedBy> aResolvedByInputPointerFromDatabaseList  = ((Issue)iIssue).getConnectedResolvedBy(iContext);
				
				for(int aResolvedByIndex = 0;aResolvedByIndex < aResolvedByFromInput.size();aResolvedByIndex++)
				{
					JsonObject aResolvedByElement = aResolvedByFromInput.getJsonObject(aResolvedByIndex);
					validateInputObject(iContext,aResolvedByElement);
					aIdentifier = ChangeJsonUtil.getStringFromInputJsonObject(aResolvedByElement, "identifier");
					
					Iterator<IResolvedBy> aIterator = aResolvedByInputPointerFromDatabaseList.iterator();
					while(aIterator.hasNext())
					{
						IResolvedBy aDeteledResolvedBy = aIterator.next();
						String aDeleteResolvedByPhysicalId = aDeteledResolvedBy.getPhysicalId();
						
						// Stored pointers without a physical id are never matched.
						if(aDeleteResolvedByPhysicalId != null && !aDeleteResolvedByPhysicalId.isEmpty())
						{
							if(aDeleteResolvedByPhysicalId.equals(aIdentifier))
							{
								// Remove it
								aDeteledResolvedBy.delete(iContext);
							}
						}
					}
				}
			}
			
			// Contexts are removed by the same physical-id equality as resolvedBy.
			JsonArray aContextFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aRemoveElement, "contexts");
			if(aContextFromInput != null)
			{
				iFacets.contexts = true;
				
				List<IContextItem> aContextInputPointerFromDatabaseList  = ((Issue)iIssue).getConnectedContextItem(iContext);
				
				for(int aContextIndex = 0;aContextIndex < aContextFromInput.size();aContextIndex++)
				{
					JsonObject aContextElement = aContextFromInput.getJsonObject(aContextIndex);
					validateInputObject(iContext,aContextElement);
					aIdentifier = ChangeJsonUtil.getStringFromInputJsonObject(aContextElement, "identifier");
					
					
					Iterator<IContextItem> aIterator = aContextInputPointerFromDatabaseList.iterator();
					while(aIterator.hasNext())
					{
						IContextItem aDeteledContext = aIterator.next();
						String aDeleteContextPhysicalId = aDeteledContext.getPhysicalId();
						
						if(aDeleteContextPhysicalId != null && !aDeleteContextPhysicalId.isEmpty())
						{
							if(aDeleteContextPhysicalId.equals(aIdentifier))
							{
								// Remove it
								aDeteledContext.delete(iContext);
							}
						}
					}
				}
			}
			
			// Resolutions are matched by their path ids only, without coordinates.
			JsonArray aResolutionFromInput = ChangeJsonUtil.getArrayFromInputJsonObject(aRemoveElement, "resolution");
			if(aResolutionFromInput != null)
			{
				iFacets.resolution = true;
				
				List<IResolution> aDeletedInputPointerList = new ArrayList<IResolution>();
				
				List<IResolution> aInputPointerFromDatabaseList = ((Issue)iIssue).getConnectedResolution(iContext);
				
				int aResolutionFromInputSize = aResolutionFromInput.size();
				
				String aPath = "";
				// Cleared at the start of each entry so that one entry's ids do not carry into the
				// next.
				List<String> aPathIdList = new ArrayList<String>();
				
				for(int aResolutionIndex = 0;aResolutionIndex < aResolutionFromInputSize;aResolutionIndex++)
				{
					// Path of the current item only
					aPathIdList.clear();
					
					aTmpJson = aResolutionFromInput.getJsonObject(aResolutionIndex);
					
					JsonArray aElements = ChangeJsonUtil.getArrayFromInputJsonObject(aTmpJson, "elements");
					
					int aElementsSize = aElements.size();
					for(int aElementIndex = 0;aElementIndex < aElementsSize;aElementIndex++)
					{
						if(aElementIndex == 0 || aElementIndex == (aElementsSize -1))
						{
							JsonObject aElement = aElements.getJsonObject(aElementIndex);
							
							// Each path element gets the same validation as for add, in turn.
							validateInputObject(iContext,aElement);
							
							aPathIdList.add(ChangeJsonUtil.getStringFromInputJsonObject(aElement, "identifier"));
						}
						else
						{
							JsonObject aElement = aElements.getJsonObject(aElementIndex);
							
							validateInputRelationship(iContext,aElement);
							
							aPathIdList.add(ChangeJsonUtil.getStringFromInputJsonObject(aElement, "identifier"));
						}
									
						
						// The comparison runs inside the element loop, but only once the full path
						// has been read, so only a pointer with the same whole id list matches.
						Iterator<IResolution> aInputPointerFromDatabaseListItr = aInputPointerFromDatabaseList.iterator();
						while(aInputPointerFromDatabaseListItr.hasNext())
						{
							IResolution aInputPointerFromDatabase = aInputPointerFromDatabaseListItr.next();
							// checkIsSamePointer is given only the path ids, so two stored
							// resolutions with the same path are both deleted.
							if(aElementIndex == (aElementsSize -1) && aInputPointerFromDatabase.checkIsSamePointer(aPathIdList))
							{
								// Remove pointer
								aInputPointerFromDatabase.delete(iContext);
							}
						}
						
					}
				}
			}
			
			// Get customer attributes
			JsonArray aCustomerAttributes = ChangeJsonUtil.getArrayFromInputJsonObject(aRemoveElement, "customerAttributes");
			// Unlike add and replace, remove takes customerAttributes as an array of group names
			// and undeploys each one.
			if(aCustomerAttributes != null)
			{
				iFacets.customerAttributes = true;
			
				// Get the target object
				ECMCustomizedObject aCustomizedObject = new ECMCustomizedObject(iContext,iIssue.getPhysicalId());
				
				// Copy name array
				List<String> aNameList = new ArrayList<String>();
				// Extract the to delete group
				for(int aNameIndex = 0;aNameIndex < aCustomerAttributes.size();aNameIndex++)
				{
					// Each entry must be a JSON string, since getString throws ClassCastException
					// otherwise. All names are read before any group is undeployed.
					String aName = aCustomerAttributes.getString(aNameIndex);
					aNameList.add(aName);
				}
				
				Iterator<String> aNameListItr = aNameList.iterator();
				while(aNameListItr.hasNext())
				{
					// Groups are undeployed in input order.
					String aName = aNameListItr.next();
					
					// Un deploy the group
					aCustomizedObject.undeployAttributeGroup(iContext, aName);
				}
			}
		}
	}
	
	/**
	 * Handles only the customerAttributes section of each replace element. Inside it, a key whose
	 * value is an object names an extension, and its attributes are written on that extension at
	 * once. Any other key names a type attribute, which is collected and written in one call after
	 * all keys. Unlike patchAdd, no group is deployed here first.
	 */
	private static void patchReplace(Context iContext, IIssue iIssue,	JsonArray iReplaceFromInput,IssueFacets iFacets) throws Exception
	{
		// Loop on the replace array
		for(int aReplaceIndex = 0;aReplaceIndex < iReplaceFromInput.size();aReplaceIndex++)
		{
			
			JsonObject aReplaceElement = iReplaceFromInput.getJsonObject(aReplaceIndex);
			
			// Get customer attributes
			JsonObject aCustomerAttributes = ChangeJsonUtil.getObjectFromInputJsonObject(aReplaceElement, "customerAttributes");
			if(aCustomerAttributes != null)
			{
				iFacets.customerAttributes = true;
				
				// Get the target object
				ECMCustomizedObject aCustomizedObject = new ECMCustomizedObject(iContext,iIssue.getPhysicalId());
				
				// Name list
				Set<String> aNameList = aCustomerAttributes.keySet();
				
				// Loop on the name list
				Iterator<String> aNameListItr = aNameList.iterator();
				
				// Collects the type-level attributes of this element, while extension attributes
				// are written as each extension is met.
				AttributeList aAttributesForTypeToSet = new AttributeList();
					
				// For example, {"Color":"red","ExtA":{"Tags":["x","y"]}} writes Tags on ExtA
				// inside the loop and sets Color at type level after it.
				while(aNameListItr.hasNext())
				{
					// Extract name
					String aName = aNameListItr.next();
					
					// Extract from the input object based on name
					JsonObject aCustomerAttrJson = ChangeJsonUtil.getObjectFromInputJsonObject(aCustomerAttributes, aName);
					
					// If found, this is an extension
					if(aCustomerAttrJson != null)
					{
						// Create the attribute list
						AttributeList aAttributesToSet = new AttributeList();
						
						// The attribute names inside an extension object go through the same
						// single- and multi-value shape check as in patchAdd.
						Set<String> aSubName = aCustomerAttrJson.keySet();
						Iterator<String> aSubNameItr = aSubName.iterator();
						while(aSubNameItr.hasNext())
						{
							// Extract attribute name
							String aAttrName = aSubNameItr.next();
							
							AttributeType aAttributeType = new AttributeType(aAttrName);
							aAttributeType.open(iContext);
							if(aAttributeType.isMultiVal())
							{
								JsonArray aAttrValue = ChangeJsonUtil.getArrayFromInputJsonObject(aCustomerAttrJson, aAttrName);
								
								if(aAttrValue == null)
								{
									throw new IssueJsonCAAException("Multi values attributes should be passed as Array");
								}
								
								StringList aValues = new StringList();
								for(int i = 0;i < aAttrValue.size();i++)
								{
									aValues.add(aAttrValue.getString(i));
								}
								
								aAttributesToSet.add(new Attribute(aAttributeType,aValues));
							}else
							{
								String aAttrValue = ChangeJsonUtil.getStringFromInputJsonObject(aCustomerAttrJson, aAttrName);
								
								if(aAttrValue == null)
								{
									throw new IssueJsonCAAException("Single value attributes should be passed as a String");
								}
								
								aAttributesToSet.add(new Attribute(aAttributeType,aAttrValue));
							}
						}
						
						// Update the attributes from the deployment
						aCustomizedObject.modifyAttributesOnExtension(iContext, aName, aAttributesToSet);
						
					}else
					{
						// This is an attribute to set at type level
						AttributeType aAttributeType = new AttributeType(aName);
						// The type attribute's definition decides whether an array or a string is
						// read, taken directly from the customerAttributes object.
						aAttributeType.open(iContext);
						if(aAttributeType.isMultiVal())
						{
							JsonArray aAttrValue = ChangeJsonUtil.getArrayFromInputJsonObject(aCustomerAttributes, aName);
							
							if(aAttrValue == null)
							{
								throw new IssueJsonCAAException("Multi values attributes should be passed as Array");
							}
							
							StringList aValues = new StringList();
							for(int i = 0;i < aAttrValue.size();i++)
							{
								aValues.add(aAttrValue.getString(i));
							}
							
							aAttributesForTypeToSet.add(new Attribute(aAttributeType,aValues));
						}else
						{
							String aAttrValue = ChangeJsonUtil.getStringFromInputJsonObject(aCustomerAttributes, aName);
							
							if(aAttrValue == null)
							{
								throw new IssueJsonCAAException("Single value attributes should be passed as a String");
							}
							
							aAttributesForTypeToSet.add(new Attribute(aAttributeType,aAttrValue));
						}
					}
				}
				
				// This is a set on type
				if(!aAttributesForTypeToSet.isEmpty())
				{
					// Modify attributes at type level
					aCustomizedObject.modifyAttributesOnType(iContext, aAttributesForTypeToSet);
				}
			}
		}
	}
	
	/**
	 * Parses a request body whose root must be a JSON object; readObject throws otherwise, and a
	 * null body fails with NullPointerException. The reader is created with a maximum string
	 * length equal to the whole input's length.
	 */
	public static JsonObject getJsonObjectFromInputString(String iJsonInputString) throws Exception{
		
		JsonObject aJsonInput = null;
		StringReader aReader = new StringReader(iJsonInputString);

		Map<String, Integer> aConfig = new HashMap<String, Integer>();
		// A string value can never be longer than the body that holds it, so using the body's
		// length as the cap admits any single value.
		aConfig.put("org.apache.johnzon.max-string-length", iJsonInputString.length());

		JsonReader jr = Json.createReaderFactory(aConfig).createReader(aReader);
		aJsonInput = jr.readObject();
		// Closed after a successful read; the returned JsonObject is an in-memory value and stays
		// usable after close.
		jr.close();

		return aJsonInput;
	}
	
	/**
	 * Writes stored dates and a few text attributes directly, for data being moved in. Unlike
	 * patchIssueFromJson, it checks no stamp, no date against today or against another date, and
	 * no mandatory fields. It handles no remove, add or replace sections and always returns
	 * all-false facets. Any write requires the context to have a tenant.
	 */
	public static IssueFacets patchIssueMigrationFromJson(Context iContext, String iJsonInputString, Issue iIssue) throws Exception
	{
		_log.trace("patchIssueMigrationFromJson starts");
		JsonObject aJsonInput = null;
		try {
		aJsonInput = getJsonObjectFromInputString (iJsonInputString);	
		} catch (Exception e) {
		throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty 
		(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.InvalidInputJson"));
		}
		
		// The four date keys are the same as in the normal patch but carry a time part here.
		String aActualStartDate = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "Actual Start Date");
		String aActualEndDate = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput,"Actual End Date");
		String aStartDate = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "Estimated Start Date");
		String aEndDate = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput,"Estimated End Date");
       
		String aOriginator = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "originator");
		String aActionTaken = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "Action Taken");
		String aResolutionStatement = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "Resolution Statement");
		
		// Dates include a time to the second and no zone, so they are read in the JVM default time
		// zone. A value without the T and time part throws ParseException.
		SimpleDateFormat aUserDateFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss");
		
		Date aNewEstimatedStartDate = null;
		Date aNewEstimatedEndDate = null;
		Date aNewActualStartDate = null;
		Date aNewActualEndDate = null;
		
		// Each date is parsed only if present, and no range or ordering check follows.
		if(aStartDate != null)
		{
			aNewEstimatedStartDate = aUserDateFormat.parse(aStartDate);
		}
		
		if(aEndDate != null)
		{
			aNewEstimatedEndDate = aUserDateFormat.parse(aEndDate);
		}
		
		if(aActualStartDate != null)
		{
			aNewActualStartDate = aUserDateFormat.parse(aActualStartDate);
		}
		
		if(aActualEndDate != null)
		{
			aNewActualEndDate = aUserDateFormat.parse(aActualEndDate);
		}
		
		//Create the attributeList
		AttributeList aAttributeListToSet = new AttributeList();
		// Written through DateFormatUtil.formatDate, as in the normal patch.
		if(aNewEstimatedStartDate != null)
		{
		    AttributeType aStartDateAttrType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(iContext));
		    aStartDateAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aStartDateAttrType, DateFormatUtil.formatDate(iContext, aNewEstimatedStartDate)));
		}
		
		if(aNewEstimatedEndDate != null)
		{
		    AttributeType aEndDateAttrType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(iContext));
		    aEndDateAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aEndDateAttrType, DateFormatUtil.formatDate(iContext, aNewEstimatedEndDate)));
		}
		
		if(aNewActualStartDate != null)
		{
		    AttributeType aActualStartDateAttrType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(iContext));
		    aActualStartDateAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aActualStartDateAttrType, DateFormatUtil.formatDate(iContext, aNewActualStartDate)));
		}
		
		if(aNewActualEndDate != null)
		{
		    AttributeType aActualEndDateAttrType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(iContext));
		    aActualEndDateAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aActualEndDateAttrType, DateFormatUtil.formatDate(iContext, aNewActualEndDate)));
		}
		
		// Originator, Action Taken and Resolution Statement are written as given, with no check on
		// their values.
		if(aOriginator != null)
		{
		    AttributeType aOriginatorEndDateAttrType = new AttributeType(PropertyUtil.getSchemaProperty(iContext,"attribute_Originator"));
		    aOriginatorEndDateAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aOriginatorEndDateAttrType, aOriginator));
		}
		
		if(aActionTaken != null)
		{
		    AttributeType aActionTakenEndDateAttrType = new AttributeType(PropertyUtil.getSchemaProperty(iContext,"attribute_ActionTaken"));
		    aActionTakenEndDateAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aActionTakenEndDateAttrType, aActionTaken));
		}
		
		if(aResolutionStatement != null)
		{
		    AttributeType aResolutionStatementEndDateAttrType = new AttributeType(PropertyUtil.getSchemaProperty(iContext,"attribute_ResolutionStatement"));
		    aResolutionStatementEndDateAttrType.open(iContext);
		    aAttributeListToSet.add(new Attribute(aResolutionStatementEndDateAttrType, aResolutionStatement));
		}
		//Set the attributes
		if(!aAttributeListToSet.isEmpty())
		{
			// The tenant is checked only when something is to be written, so an empty body returns
			// without the check. A null or empty tenant throws a plain Exception before any write.
			String aTenantName = iContext.getTenant();
			_log.trace("tenant : {}",aTenantName);
			if(aTenantName == null || aTenantName.isEmpty())
			{
				// Requires a tenant
				throw new Exception ("Not supported");
			}
			// Written on the underlying business object in one call, rather than through the
			// issue's own setter.
			iIssue.getBusinessObject().setAttributeValues(iContext, aAttributeListToSet);
		}
		// A new IssueFacets has every flag false, so the caller renders no optional section.
		return new IssueFacets();
	}
	
	/**
	 * Fetches physical id, id, type and existence for every given object id in one batch call and
	 * returns the rows keyed by the id string the caller passed. It also fills the type-to-path
	 * map with the public resource path template of each type seen. An id the query does not
	 * return gets no entry, which the element builder handles with its fallback.
	 */
	private static Map<String,BusinessObjectWithSelect> retrieveDataForObjects(Context iContext,List<String> iObjectsToQuery, Map<String,String> oTypeToRelativePathMap) throws Exception{
		
		_log.trace("retrieveDataForObjects start : iObjectsToQuery {}, oTypeToRelativePathMap :{}",iObjectsToQuery, oTypeToRelativePathMap);
		
		Map<String,BusinessObjectWithSelect> oPhysicalIdToBusinessObjectWithSelectMap = new HashMap<String,BusinessObjectWithSelect>();
		
		String aPhysicalIdSelect = "physicalid";
		// Selecting both id forms lets each row be matched back to whichever form the caller
		// listed.
		String aM1IdSelect = "id";
    	String aTypeSelect = "type";
    	String aExistsSelect = "exists";
    	
    	StringList aSelectList = new StringList();
        aSelectList.add(aPhysicalIdSelect);
        aSelectList.add(aM1IdSelect);
        aSelectList.add(aTypeSelect);
        aSelectList.add(aExistsSelect);
        
        // The list becomes an array for the batch call, and any duplicates in it are passed along
        // as they are.
        Iterator<?> aSelectBusinessObjectDataListItr = BusinessObject.getSelectBusinessObjectData(iContext, iObjectsToQuery.toArray(new String[iObjectsToQuery.size()]), aSelectList).iterator();
        while(aSelectBusinessObjectDataListItr.hasNext())
        {
        	BusinessObjectWithSelect aBoSelect = (BusinessObjectWithSelect) aSelectBusinessObjectDataListItr.next();
        	
        	String aPhysicalId = aBoSelect.getSelectData(aPhysicalIdSelect);
        	_log.trace("physicalId : {}",aPhysicalId);
        	String aM1Id = aBoSelect.getSelectData(aM1IdSelect);
        	_log.trace("m1Id : {}",aM1Id);
        	String aType = aBoSelect.getSelectData(aTypeSelect);
        	_log.trace("type : {}",aType);
        	
        	// Rows are keyed by whichever form appears in the input: the physical id if it is
        	// listed, otherwise the id select. A row matching neither is left out of the map.
        	if(iObjectsToQuery.contains(aPhysicalId))
        	{
        		oPhysicalIdToBusinessObjectWithSelectMap.put(aPhysicalId, aBoSelect);
        	}else if(iObjectsToQuery.contains(aM1Id))
        	{
        		oPhysicalIdToBusinessObjectWithSelectMap.put(aM1Id, aBoSelect);
        	}
        	
        	// Compute and store public resource URI for type
        	if(aType != null && !aType.isEmpty() && oTypeToRelativePathMap.get(aType) == null)
        	{
        		// Computed once per type. If the lookup returns null, null is stored, get still
        		// returns null, and the next row of that type repeats the lookup.
        		oTypeToRelativePathMap.put(aType, getPublicresourceURIForType(iContext, aType));
				
			}
        }
       
        return oPhysicalIdToBusinessObjectWithSelectMap;
	}
	
	/**
	 * Performs the same batch lookup for relationships, keyed the same way, except that every
	 * relationship type maps to an empty path, so relationship elements get no relativePath.
	 */
	private static Map<String,RelationshipWithSelect> retrieveDataForRelationship(Context iContext,List<String> iObjectsToQuery, Map<String,String> oTypeToRelativePathMap) throws Exception{
		
		_log.trace("retrieveDataForObjects start : iObjectsToQuery {}, oTypeToRelativePathMap :{}",iObjectsToQuery, oTypeToRelativePathMap);
		
		Map<String,RelationshipWithSelect> oPhysicalIdToBusinessObjectWithSelectForRelMap = new HashMap<String,RelationshipWithSelect>();
		
		String aPhysicalIdSelect = "physicalid";
		String aM1IdSelect = "id";
    	String aTypeSelect = "type";
    	String aExistsSelect = "exists";
    	
    	StringList aSelectList = new StringList();
        aSelectList.add(aPhysicalIdSelect);
        aSelectList.add(aM1IdSelect);
        aSelectList.add(aTypeSelect);
        aSelectList.add(aExistsSelect);
        
        
        // The batch call for relationships takes a StringList, so the ids are copied into one in
        // order.
        StringList aObjectsToQuery = new StringList();
        Iterator<String> aObjectsToQueryItr = iObjectsToQuery.iterator();
        while(aObjectsToQueryItr.hasNext())
        {
        	String aRelPhysicalId = aObjectsToQueryItr.next();
        	aObjectsToQuery.add(aRelPhysicalId);
        }
        
        Iterator<?> aSelectBusinessObjectDataListItr = Relationship.getSelectRelationshipData(iContext, aObjectsToQuery, aSelectList).iterator();
        while(aSelectBusinessObjectDataListItr.hasNext())
        {
        	RelationshipWithSelect aBoSelect = (RelationshipWithSelect) aSelectBusinessObjectDataListItr.next();
        	
        	String aPhysicalId = aBoSelect.getSelectData(aPhysicalIdSelect);
        	_log.trace("physicalId : {}",aPhysicalId);
        	String aM1Id = aBoSelect.getSelectData(aM1IdSelect);
        	_log.trace("m1Id : {}",aM1Id);
        	String aType = aBoSelect.getSelectData(aTypeSelect);
        	_log.trace("type : {}",aType);
        	
        	// Keyed by the input form of the id, as for objects.
        	if(iObjectsToQuery.contains(aPhysicalId))
        	{
        		oPhysicalIdToBusinessObjectWithSelectForRelMap.put(aPhysicalId, aBoSelect);
        	}else if(iObjectsToQuery.contains(aM1Id))
        	{
        		oPhysicalIdToBusinessObjectWithSelectForRelMap.put(aM1Id, aBoSelect);
        	}
        	
        	// Relationship types have no public resource URI
        	if(aType != null && !aType.isEmpty() && oTypeToRelativePathMap.get(aType) == null)
        	{
        		// An empty string is stored rather than a template, so the builder writes an empty
        		// relativePath. A type already present keeps its value.
        		oTypeToRelativePathMap.put(aType, "");
				
			}
        }
       
        return oPhysicalIdToBusinessObjectWithSelectForRelMap;
	}
	
	/**
	 * Finds the public resource path template for a type by walking up its dictionary ancestry to
	 * the first OOTB type and asking that type for its URI. Returns null when the dictionary has
	 * no class for the name or the walk reaches the top without an OOTB type.
	 */
	private static String getPublicresourceURIForType(Context iContext, String iType) throws Exception
	{
		String oPublicResourceURI = null;
		
		// Retrieve the type pointer, then climb up to the first OOTB type
		IPLMDictionaryPublicFactory aFactory = new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicEntityItf aDictionaryEntity = aFactory.getDictionary().getClass(iContext, iType);
		
		// A custom subtype takes its path from its closest OOTB ancestor, so a type two levels
		// below one gets that ancestor's URI.
		while(aDictionaryEntity != null && !aDictionaryEntity.isOOTB(iContext))
		{
			aDictionaryEntity = aDictionaryEntity.getParent(iContext);
		}
		
		if(aDictionaryEntity != null)
		{
			_log.trace("dicoType name : {}" ,aDictionaryEntity.getName());
			// The URI may be null or empty; callers treat both as no path.
			oPublicResourceURI = aDictionaryEntity.getPublicResourceURI(iContext);
		}
		
		return oPublicResourceURI;
	}
	
	/**
	 * Builds the four-key element {source, type, identifier, relativePath} for an object id from
	 * the batch-query map. When the id has no row, the element echoes the given id with an empty
	 * type and relativePath. Otherwise identifier is the physical id from the row, even if the
	 * given id was in the other form. relativePath is then the type's template with its trailing
	 * placeholder replaced by that physical id.
	 */
	private static IssueCAAJsonObject generateJsonObjectFromIdAndRetrievedData(Context iContext,String iObjectPhysicalId,Map<String,BusinessObjectWithSelect> iPhysicalIdToBusinessObjectWithSelectMap,Map<String,String> iTypeToRelativePathMap) throws Exception
	{
		IssueCAAJsonObject oObjectJson = new IssueCAAJsonObject();
		
		// source is the public URL from DiscoveryServices, fetched on each call.
		// validateInputObject compares incoming sources against this same value.
		String aSource = DiscoveryServices.getPublicURL(iContext);
		
		BusinessObjectWithSelect aDataForObject = iPhysicalIdToBusinessObjectWithSelectMap.get(iObjectPhysicalId);
		
		if(aDataForObject == null)
		{
			// No data found
			oObjectJson.add("source", aSource);
			oObjectJson.add("type", "");
			oObjectJson.add("identifier", iObjectPhysicalId);
			oObjectJson.add("relativePath", "");
			
			return oObjectJson;
		}
		
		oObjectJson.add("source", aSource);
		oObjectJson.add("type", aDataForObject.getSelectData("type"));
		oObjectJson.add("identifier", aDataForObject.getSelectData("physicalid"));
		
		
		String aPathPublicURL = iTypeToRelativePathMap.get(aDataForObject.getSelectData("type"));
		
		if(aPathPublicURL != null && !aPathPublicURL.isEmpty())
		{
			// The pattern replaces a final {...} segment that contains no slash, so /items/{id}
			// with physical id ABC becomes /items/ABC. A template without a trailing placeholder
			// is kept unchanged.
			aPathPublicURL = aPathPublicURL.replaceAll("\\{[^\\/]+\\}$", aDataForObject.getSelectData("physicalid"));
		
			oObjectJson.add("relativePath", aPathPublicURL);
		}else
		{
			// Types with no template, or an empty one, get an empty relativePath.
			oObjectJson.add("relativePath", "");
		}
		
		return oObjectJson;
	}
	
	/**
	 * Relationship counterpart of the object builder, with the same fallback and identifier rules.
	 * retrieveDataForRelationship maps every relationship type to an empty string, so for maps it
	 * fills the template branch never runs and relativePath comes out empty.
	 */
	private static IssueCAAJsonObject generateJsonObjectFromRelIdAndRetrievedData(Context iContext,String iObjectPhysicalId,Map<String,RelationshipWithSelect> iPhysicalIdToBusinessObjectWithSelectMap,Map<String,String> iTypeToRelativePathMap) throws Exception
	{
		IssueCAAJsonObject oObjectJson = new IssueCAAJsonObject();
		
		String aSource = DiscoveryServices.getPublicURL(iContext);
		
		RelationshipWithSelect aDataForObject = iPhysicalIdToBusinessObjectWithSelectMap.get(iObjectPhysicalId);
		
		if(aDataForObject == null)
		{
			// No data found
			oObjectJson.add("source", aSource);
			oObjectJson.add("type", "");
			oObjectJson.add("identifier", iObjectPhysicalId);
			oObjectJson.add("relativePath", "");
			
			return oObjectJson;
		}
		
		oObjectJson.add("source", aSource);
		oObjectJson.add("type", aDataForObject.getSelectData("type"));
		oObjectJson.add("identifier", aDataForObject.getSelectData("physicalid"));
		
		
		String aPathPublicURL = iTypeToRelativePathMap.get(aDataForObject.getSelectData("type"));
		
		if(aPathPublicURL != null && !aPathPublicURL.isEmpty())
		{
			aPathPublicURL = aPathPublicURL.replaceAll("\\{[^\\/]+\\}$", aDataForObject.getSelectData("physicalid"));
		
			oObjectJson.add("relativePath", aPathPublicURL);
		}else
		{
			oObjectJson.add("relativePath", "");
		}
		
		return oObjectJson;
	}
	
	/**
	 * Checks one incoming object reference before it is used in a pointer. The identifier is
	 * required; a given source must match this server's public URL ignoring case; and the object
	 * must exist. If the stored type resolves to a public path template, type and relativePath are
	 * both mandatory and must match exactly; otherwise type is checked only when present. Any
	 * failure throws IssueJsonCAAException with a localized message naming the offending field.
	 */
	public static void validateInputObject(Context iContext,JsonObject iObjectToValidate) throws Exception
	{
		_log.trace("validateInputObject starts");
		// Extracts input
		String aSource = ChangeJsonUtil.getStringFromInputJsonObject(iObjectToValidate, "source");
		_log.trace("source : {}",aSource);
		String aType = ChangeJsonUtil.getStringFromInputJsonObject(iObjectToValidate, "type");
		_log.trace("type : {}",aType);
		String aIdentifier = ChangeJsonUtil.getStringFromInputJsonObject(iObjectToValidate, "identifier");
		_log.trace("identifier : {}",aIdentifier);
		String aRelativePath = ChangeJsonUtil.getStringFromInputJsonObject(iObjectToValidate, "relativePath");
		_log.trace("relativePath : {}",aRelativePath);
		
		// Identifier is mandatory
		
		if(aIdentifier == null || aIdentifier.isEmpty())
		{
			// A missing or empty identifier fails before any database access.
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.IdentifierMustBeDefined"));
		}
		
		// Validate source if present
		if(aSource != null && !aSource.isEmpty()) {
			 
            // A null or empty server URL turns the source check off, so any source passes.
            // Otherwise the comparison ignores case only, and a trailing slash on one side is a
            // mismatch.
            String aCurrentSource = DiscoveryServices.getPublicURL(iContext);
            _log.trace("currentSource : {}",aCurrentSource);
        	 if(aCurrentSource != null && !aCurrentSource.isEmpty() && !aCurrentSource.equalsIgnoreCase(aSource))
        	 {
        		 // Invalid source
	             String[] args1 = new String[2];
	             String[] args2 = new String[2];
	             args1[0] = "source";
	             args1[1] = "identifier";
	
	             args2[0] = aSource;
	             args2[1] = aIdentifier;
	
	             if (aIdentifier == null || aIdentifier.isEmpty()) {
	            	 args2[1] = "";
	             }
	
	             throw new IssueJsonCAAException(MessageUtil.getMessage(iContext,
	                     "IssueMdl.NoticeCAA.InvalidSource",
	                     args1,
	                     args2,
	                     null,
	                     iContext.getLocale(),
	                     "emxIssueManagementStringResource"));
        	 }
         }
		
		// Validate identifier
		
		BusinessObject aBO = new BusinessObject(aIdentifier);
		
		// Existence is tested with the identifier exactly as given.
		if(!aBO.exists(iContext))
		{
			// Object not found associated with identifier ...
             String[] args1 = new String[1];
             String[] args2 = new String[1];
             args1[0] = "identifier";

             args2[0] = aIdentifier;

             throw new IssueJsonCAAException(MessageUtil.getMessage(iContext,
                     "IssueMdl.NoticeCAA.InputObjectNotFound",
                     args1,
                     args2,
                     null,
                     iContext.getLocale(),
                     "emxIssueManagementStringResource"));
		}
		
		StringList aObjectSelectList = new StringList();
		aObjectSelectList.add("type");
		
		// The stored type is compared by exact name, so a parent type name in the request does not
		// match an object of a subtype.
		String aDbType = aBO.select(iContext, aObjectSelectList).getSelectData("type");
		_log.trace("dbType : {}",aDbType);
		
		// Public resource URI of the closest OOTB type
		String aPublicURIForType = getPublicresourceURIForType(iContext, aDbType);
		_log.trace("publicURIForType : {}",aPublicURIForType);
		// With a template, an empty or missing type is itself a mismatch; without one, a missing
		// type is accepted.
		if(aPublicURIForType != null && !aPublicURIForType.isEmpty())
		{
				// Check Type
				if(aType == null || aType.isEmpty()||!aType.equals(aDbType))
				{
					// Object type specified not compliant with the one for associated identifier ...
		             String[] args1 = new String[2];
		             String[] args2 = new String[2];
		             args1[0] = "type";
		             args1[1] = "identifier";
		
		             args2[0] = aType;
		             args2[1] = aIdentifier;
		
		             throw new IssueJsonCAAException(MessageUtil.getMessage(iContext,
		                     "IssueMdl.NoticeCAA.InputObjectNotCompliantWithTypeSpecified",
		                     args1,
		                     args2,
		                     null,
		                     iContext.getLocale(),
		                     "emxIssueManagementStringResource"));
				}
				
				// Check Path
				String aPathPublicURL = aPublicURIForType.replaceAll("\\{[^\\/]+\\}$", aIdentifier);
				
				_log.trace("publicURIForObject : {}",aPathPublicURL);
				
				// The expected path is the template with its trailing placeholder replaced by the
				// identifier as sent, so relativePath must use the same id form. A template
				// /items/{id} with identifier ABC requires exactly /items/ABC, and a missing or
				// empty path fails.
				if(aRelativePath == null || aRelativePath.isEmpty() || !aPathPublicURL.equals(aRelativePath))
				{
					// Relative path specified not compliant with the one for associated identifier ...
		             String[] args1 = new String[2];
		             String[] args2 = new String[2];
		             args1[0] = "relativePath";
		             args1[1] = "identifier";
		
		             args2[0] = aRelativePath;
		             args2[1] = aIdentifier;
		
		             throw new IssueJsonCAAException(MessageUtil.getMessage(iContext,
		                     "IssueMdl.NoticeCAA.InputObjectNotCompliantWithRelativePathSpecified",
		                     args1,
		                     args2,
		                     null,
		                     iContext.getLocale(),
		                     "emxIssueManagementStringResource"));
				}
		
		}else {
			// Without a template, a given type must still equal the stored one exactly. An empty
			// string counts as given and fails unless the stored type is also empty.
			if(aType != null && !aType.equals(aDbType))
			{
				// Object type specified not compliant with the one for associated identifier ...
	             String[] args1 = new String[2];
	             String[] args2 = new String[2];
	             args1[0] = "type";
	             args1[1] = "identifier";
	
	             args2[0] = aType;
	             args2[1] = aIdentifier;
	
	             throw new IssueJsonCAAException(MessageUtil.getMessage(iContext,
	                     "IssueMdl.NoticeCAA.InputObjectNotCompliantWithTypeSpecified",
	                     args1,
	                     args2,
	                     null,
	                     iContext.getLocale(),
	                     "emxIssueManagementStringResource"));
			}
		}
	}

	/**
	 * Checks a relationship reference in a path: the identifier is required, the relationship must
	 * exist, and a given type must equal the stored type exactly. Source and relativePath are not
	 * checked, consistent with the empty relativePath that the output gives relationships.
	 */
	public static void validateInputRelationship(Context iContext,JsonObject iRelationshipToValidate) throws Exception
	{
		_log.trace("validateInputRelationship starts");
		// Extracts input
		String aType = ChangeJsonUtil.getStringFromInputJsonObject(iRelationshipToValidate, "type");
		_log.trace("type : {}",aType);
		String aIdentifier = ChangeJsonUtil.getStringFromInputJsonObject(iRelationshipToValidate, "identifier");
		_log.trace("identifier : {}",aIdentifier);
		
		// Identifier is mandatory
		
		if(aIdentifier == null || aIdentifier.isEmpty())
		{
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.IdentifierMustBeDefined"));
		}
		
		// Validate identifier
		
		Relationship aRel = new Relationship(aIdentifier);
		
		// A missing relationship is reported with the same not-found message key as a missing
		// object.
		if(!aRel.exists(iContext))
		{
			// Relationship not found associated with identifier ...
             String[] args1 = new String[1];
             String[] args2 = new String[1];
             args1[0] = "identifier";

             args2[0] = aIdentifier;

             throw new IssueJsonCAAException(MessageUtil.getMessage(iContext,
                     "IssueMdl.NoticeCAA.InputObjectNotFound",
                     args1,
                     args2,
                     null,
                     iContext.getLocale(),
                     "emxIssueManagementStringResource"));
		}
		
		StringList aObjectSelectList = new StringList();
		aObjectSelectList.add("type");
		
		// The stored relationship type is read for the comparison below.
		String aDbType = aRel.select(iContext, aObjectSelectList, true).getSelectData("type");
		_log.trace("dbType : {}",aDbType);
		
		if(aType != null && !aType.equals(aDbType))
		{
			// Relationship type specified not compliant with the one for associated identifier ...
             String[] args1 = new String[2];
             String[] args2 = new String[2];
             args1[0] = "type";
             args1[1] = "identifier";

             args2[0] = aType;
             args2[1] = aIdentifier;

             throw new IssueJsonCAAException(MessageUtil.getMessage(iContext,
                     "IssueMdl.NoticeCAA.InputObjectNotCompliantWithTypeSpecified",
                     args1,
                     args2,
                     null,
                     iContext.getLocale(),
                     "emxIssueManagementStringResource"));
		}
	}
	
	/**
	 * Approves an issue after two checks: the cestamp must be present and equal to the issue's
	 * current stamp, and a non-empty comment is required. The stamp check here always runs, unlike
	 * in patchIssueFromJson, where the caller can turn it off.
	 */
	public static void approveIssue(Context iContext, String iJsonInputString, Issue iIssue) throws Exception
	{
		JsonObject aJsonInput = getJsonObjectFromInputString(iJsonInputString);
		
		String aCeStamp = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "cestamp");
		
		// A missing stamp fails in the same way as a stale one.
		if(aCeStamp == null || !aCeStamp.equals(iIssue.getceStamp()))
		{
			// Stamp does not match
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.InvalidCeStamp"));
		}
		
		String aComment = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "comment");
		
		// An empty comment counts as missing.
		if(aComment == null || aComment.isEmpty())
		{
			// No comment
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.InvalidComment"));
		}
		
		// The comment is passed on as given.
		iIssue.approveIssue(iContext, aComment);
	}
	
	/**
	 * Rejects an issue under the same stamp and comment rules as approveIssue, then hands the
	 * rejection to the issue.
	 */
	public static void rejectIssue(Context iContext, String iJsonInputString, Issue iIssue) throws Exception
	{
		JsonObject aJsonInput = getJsonObjectFromInputString(iJsonInputString);
		
		String aCeStamp = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "cestamp");
		
		if(aCeStamp == null || !aCeStamp.equals(iIssue.getceStamp()))
		{
			// Stamp does not match
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.InvalidCeStamp"));
		}
		
		String aComment = ChangeJsonUtil.getStringFromInputJsonObject(aJsonInput, "comment");
		
		if(aComment == null || aComment.isEmpty())
		{
			// No comment
			throw new IssueJsonCAAException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.NoticeCAA.InvalidComment"));
		}
		
		iIssue.rejectIssue(iContext, aComment);
	}
	
	/**
	 * Searches the index and returns {"issue": [...]} with one four-key element per hit. It walks
	 * the result pages twice: first to gather the physical ids for one batch query, then to build
	 * each element from the batch result.
	 */
	public static String searchIssue(Context iContext,String iSearchString,String iSkipString,String iTopString) throws Exception{
        
		_log.trace("searchIssue starts for searchString: {}, skip: {}, top: {}",iSearchString,iSkipString,iTopString);
           
		IIssueServices aServices = IssueFactory.createIssueFactory();
           
		// skip and top arrive as strings and are turned into ints by the shared validators before
		// use.
		int iSkip = PLMJUnifiedChangeUtils.validateSkipQueryParam(iContext, iSkipString);
		int iTop = PLMJUnifiedChangeUtils.validateTopQueryParam(iContext, iTopString);
		
		IIssueQueryParameters aQueryParameters = aServices.createIssueQueryParameters();
		// Set search query
		aQueryParameters.addSearchString(iSearchString);
		// Query index
		aQueryParameters.setSource(IIssueQueryParameters.IssueQuerySource.INDEX);
		// The validated skip and top go into the query parameters, so paging happens in the query
		// rather than in this method.
		aQueryParameters.setSkip(iSkip);
		aQueryParameters.setTop(iTop);

		IIssueQuery aQuery = aServices.createIssueQuery(iContext, aQueryParameters);
		IssueCAAJsonArray aIssueTable = new IssueCAAJsonArray();
		IssueCAAJsonObject aIssuesStructure = new IssueCAAJsonObject();		

		// Pages are numbered from 1 to getNumberOfPages inclusive.
		List<String> aIdsToQuery = new ArrayList<String>();
		// Prepare list of objects for select
		for (int aPageIndex = 1; aPageIndex <= aQuery.getNumberOfPages(); aPageIndex++) {
			Iterator<IBrowseIssue> aBrowseIssueItr = aQuery.getPage(iContext, aPageIndex)
					.iterator();
			while (aBrowseIssueItr.hasNext()) {

				IBrowseIssue aBrowseIssue = aBrowseIssueItr.next();
				
				aIdsToQuery.add(aBrowseIssue.getPhysicalId());
			}
		}
		
		Map<String,String> aTypeToRelativePathMap = new HashMap<String,String>();
		// One batch call covers every hit, and it also fills the type-to-path map used for
		// relativePath.
		Map<String,BusinessObjectWithSelect> aPhysicalIdToBusinessObjectWithSelectMap = retrieveDataForObjects(iContext, aIdsToQuery, aTypeToRelativePathMap);

		// Fill the output with the data
		for (int aPageIndex = 1; aPageIndex <= aQuery.getNumberOfPages(); aPageIndex++) {
			// The second walk requests the same pages again, and elements come out in page order.
			Iterator<IBrowseIssue> aBrowseIssueItr = aQuery.getPage(iContext, aPageIndex)
					.iterator();

			// Loop on all objects to create the table
			while (aBrowseIssueItr.hasNext()) {
				
				IBrowseIssue aBrowseIssue = aBrowseIssueItr.next();
				
				// A hit that the batch query did not return still appears, with an empty type and
				// relativePath.
				IssueCAAJsonObject aCAAIssue = generateJsonObjectFromIdAndRetrievedData(iContext,aBrowseIssue.getPhysicalId(),aPhysicalIdToBusinessObjectWithSelectMap,aTypeToRelativePathMap);
				
				aIssueTable.add(aCAAIssue);
			}
		}

		// The key is issue even though it holds the whole array of hits.
		aIssuesStructure.add("issue", aIssueTable);
		return aIssuesStructure.toString();

	}
}
