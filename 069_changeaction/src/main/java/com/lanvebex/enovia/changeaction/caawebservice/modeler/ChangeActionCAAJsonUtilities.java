/*
 * Converts change actions to and from the JSON bodies of the CAA web services. On the way out,
 * changeActionToJson builds a flat object from the change action's basics and attributes, and for
 * any facets asked for it merges in members of the modeler's JSON. On the way in, create and patch
 * parse the body with getJsonObjectFromInputString and check policy, severity, title, description
 * and the estimated dates against today before anything is created or written. The lifecycle
 * helpers pass a body comment to the change action, search maps query results to a JSON array, and
 * setChangeManagementVariables writes expressions through MQL. Every method is static, and the
 * class holds no state besides its loggers.
 */
package com.lanvebex.enovia.changeaction.caawebservice.modeler;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionJsonCAAException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.query.BrowseChangeAction;
import com.lanvebex.enovia.changeaction.query.ChangeActionQuery;
import com.lanvebex.enovia.changeaction.query.ChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionQuerySource;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionToJsonUtils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import matrix.db.Attribute;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionCAAJsonUtilities {
	
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	/**
	 * Named logger that gets the CPU and elapsed nanosecond timings of creation at trace level, so
	 * these timings can be switched on apart from the class logger.
	 */
	private static final XLogger _logPerfo = XLoggerFactory.getXLogger("CAAWebServicesPerfo");

	/**
	 * Convert a modeler change to a json structure
	 * 
	 * @param context
	 * @param changeAction
	 * @return the json string
	 */
	public static String changeActionToJson(Context context, ChangeAction changeAction) throws Exception {
		/*
		 * id : change action physical id, "cestamp" : ceStamp, "policy" : policy
		 */
		changeAction.loadChangeActionBasics(context);
		changeAction.getPeople(context);
		// The map is keyed by schema attribute names resolved through
		// PropertyUtil.getSchemaProperty, and its values are cast to Attribute below.
		Map cATypeAttributes = changeAction.getAttributes(context);
		String description = changeAction.getBusinessObject().getDescription(context);
		String organization = changeAction.getOrganization();
		String collabSpace = changeAction.getProject();

		String xmlApplicability = changeAction.getXMLApplicabilityExpression(context);

		ChangeActionCAAJsonObject jsonChangeActionInfos = new ChangeActionCAAJsonObject();
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_ID,changeAction.getChangeActionPhysicalId());
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_CESTAMP,changeAction.getceStamp());
		// "policy"
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_POLICY, changeAction.getPolicy());
		// description
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_DESCRIPTION, description);

		// attribute title
		Attribute attr = ((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_Synopsis")));
		// The JSON title is the Synopsis attribute, the same mapping that
		// createChangeActionFromJson applies in reverse.
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_TITLE,attr.getValue());
		//"name"
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_NAME, changeAction.getName());
		// state
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_STATE,changeAction.getCurrent());
		// owner
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_OWNER,changeAction.getPeople(context).owner.name);
		
		
		// organization
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_ORGANIZATION,organization);
		// collabsapce
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_COLLABSPACE,collabSpace);

		// attribute severity
		Attribute attributeSeverity = ((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_Severity")));
		// Severity is copied as stored, which on creation and patch is limited to Low, Medium or
		// High.
		jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_SEVERITY,attributeSeverity.getValue());

		// Estimated dates go out as a bare day, while actual dates go out as a full timestamp
		// whose Z pattern writes a numeric zone offset such as +0100.
		SimpleDateFormat estimatedDateInputFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat calendarDateOutputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");   // 'T' is a literal
		// Stored attribute values are read in the context's date format; a value that does not
		// match makes parse throw ParseException, which leaves the method.
		SimpleDateFormat dateFormat = DateFormatUtil.initDateFormat(context);
		// Attributes dates
		// attributeEstimatedStartDate
		if ((cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate")) != null )&&((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate"))).getValue() != null &&  ((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context,"attribute_EstimatedStartDate"))).getValue().isEmpty() == false) {
			// A date is parsed only when its attribute exists and holds a non-empty value;
			// otherwise the else branch runs.
			Date attributeEstimatedStartDate = dateFormat.parse(((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate"))).getValue());
			jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_ESTIMATED_START_DATE,
					estimatedDateInputFormat.format(attributeEstimatedStartDate));
		}
		else
		{
			// The member is written as an empty string instead of being left out, so clients
			// always find every date key.
			jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_ESTIMATED_START_DATE,"");
		}

		// Unlike the estimated start, the actual start goes out through calendarDateOutputFormat
		// with time and offset.
		if ((cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate")) != null )&&((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate"))).getValue() != null &&  ((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context,"attribute_ActualStartDate"))).getValue().isEmpty() == false) {
			Date attributeActualStartDate = dateFormat.parse(((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate"))).getValue());
			jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_ACTUAL_START_DATE,
					calendarDateOutputFormat.format(attributeActualStartDate));
		}
		else
		{
			jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_ACTUAL_START_DATE,"");
		}
		// attributeEstimatedCompletionDate
		if ((cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate")) != null )&&((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"))).getValue() != null &&  ((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context,"attribute_EstimatedCompletionDate"))).getValue().isEmpty() == false) {
			Date attributeEstimatedCompletionDate = dateFormat
					.parse(((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"))).getValue());
			jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_ESTIMATED_COMPLETION_DATE,
			estimatedDateInputFormat.format(attributeEstimatedCompletionDate));
		}
		else
		{
			jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_ESTIMATED_COMPLETION_DATE,"");
		}
		if ((cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualCompletionDate")) != null )&&((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualCompletionDate"))).getValue() != null &&  ((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context,"attribute_ActualCompletionDate"))).getValue().isEmpty() == false) {
			Date attributeActualCompletionDate = dateFormat
					.parse(((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_ActualCompletionDate"))).getValue());
			jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_ACTUAL_COMPLETION_DATE,
					calendarDateOutputFormat.format(attributeActualCompletionDate));
		}
		else
		{
			jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_ACTUAL_COMPLETION_DATE,"");
		}
		// A missing applicability expression also goes out as an empty string.
		if (xmlApplicability != null) {
			jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_XML_APPLICABILITY,xmlApplicability);
		}
		else
		{
			jsonChangeActionInfos.add(ChangeActionCAAJsonConstants.JSON_XML_APPLICABILITY,"");
		}

		// The second changeActionToJson parses this string again to merge facet members into it.
		return jsonChangeActionInfos.toString();
	}

	/**
	 * The change action as CAA JSON, with the facets asked for expanded under their CAA names
	 * (members, proposedChanges, realizedChanges, referentials, contexts, flowDown), each taken from
	 * the modeler's JSON of the change action.
	 */
	public static String changeActionToJson(Context context, ChangeAction changeAction, ChangeActionToJsonUtils.ChangeActionFacets facets) throws Exception {
		String baseJson = changeActionToJson(context, changeAction);
		// If no facet flag is set, the base JSON is returned and the modeler serializer is never
		// called.
		boolean expanded = facets.people || facets.proposed || facets.realizedDefault || facets.realizedRejected || facets.realizedTransferred
				|| facets.referentials || facets.context || facets.flowDown;
		if (!expanded) {
			return baseJson;
		}
		if (facets.flowDown) {
			// This changes the caller's facets object in place, so the caller sees flowdown set to
			// 1 after the call.
			facets.flowdown = 1;
		}
		// The modeler's JSON is built as a string and parsed again so that its members can be
		// copied one by one.
		JsonObject modelerJson = getJsonObjectFromInputString(ChangeActionToJsonUtils.changeActionToJson(context, changeAction, facets).toString());
		// The builder starts from the base members, and an add with a name already present
		// replaces that member.
		JsonObjectBuilder output = Json.createObjectBuilder(getJsonObjectFromInputString(baseJson));
		// Each pair maps a modeler key to its CAA key; all three realized flags share the one
		// "realized" key, and "flowdownActivities" goes out as "flowDown".
		String[][] facetNames = { { "people", ChangeActionCAAJsonConstants.JSON_MEMBERS }, { "proposed", ChangeActionCAAJsonConstants.JSON_PROPOSED_CHANGES },
				{ "realized", ChangeActionCAAJsonConstants.JSON_REALIZED_CHANGES }, { "referentials", ChangeActionCAAJsonConstants.JSON_REFERENTIALS },
				{ "context", ChangeActionCAAJsonConstants.JSON_CONTEXTS }, { "flowdownActivities", "flowDown" } };
		for (String[] facetName : facetNames) {
			// A facet the modeler did not write is skipped, so a facet that was asked for can
			// still be missing from the answer.
			if (modelerJson.containsKey(facetName[0])) {
				output.add(facetName[1], modelerJson.get(facetName[0]));
			}
		}
		return output.build().toString();
	}

	/**
	 * Checks a creation body and then creates a change action of type Change Action through the
	 * services factory; every check runs before the factory call, so a rejected body creates
	 * nothing.
	 */
	public static ChangeAction createChangeActionFromJson(Context context, String jsonChangeActionInfo)
			throws Exception {

		JsonObject inputJsonObject = getJsonObjectFromInputString(jsonChangeActionInfo);
		// A member that is absent or not a string comes back null and counts as not given:
		// {"severity": 3} sets no severity at all.
		String policy = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject, ChangeActionCAAJsonConstants.JSON_POLICY);
		String description = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject,ChangeActionCAAJsonConstants.JSON_DESCRIPTION);

		String title = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject,ChangeActionCAAJsonConstants.JSON_TITLE);
		String name = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject,ChangeActionCAAJsonConstants.JSON_NAME);

		String severity = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject,
				ChangeActionCAAJsonConstants.JSON_SEVERITY);
		String estimatedStartDate = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject,
				ChangeActionCAAJsonConstants.JSON_ESTIMATED_START_DATE);
		String estimatedCompletionDate = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject,
				ChangeActionCAAJsonConstants.JSON_ESTIMATED_COMPLETION_DATE);
		
		String xmlApplicability = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject,
				ChangeActionCAAJsonConstants.JSON_XML_APPLICABILITY);
		// Policy
		if (policy != null && (!policy.equals("Change Action")
				&& !policy.equals("External Change Action"))) {
			// A missing policy passes on to the factory as null; when one is given, it must be one
			// of the two policy names above, spelled exactly.
			throw new ChangeActionJsonCAAException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.NoticeCAA.PolicyNotAllowed"));
		}
		// Synopsis and description are mandatories
		if ((description == null) || (title == null) || description.isEmpty() || title.isEmpty()) {
			// Both must be present and non-empty; a blank string of spaces passes because isEmpty
			// does not trim.
			throw new ChangeActionJsonCAAException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
		}

		if (severity != null && (!severity.equals("Low")
				&& !severity.equals("Medium")
				&& !severity.equals("High"))) {
			// The comparison is case-sensitive, so "low" is rejected while "Low" is accepted.
			throw new ChangeActionJsonCAAException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.NoticeCAA.SeverityNotAllowed"));
		}
		// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
		// instead of being rejected, and text after a matching yyyy-MM-dd prefix is ignored.
		SimpleDateFormat estimatedDateInputFormat = new SimpleDateFormat("yyyy-MM-dd");

		// check estimated date
		java.util.Date today = new java.util.Date();

		// Formatting today and parsing it back drops the time of day, so the checks compare whole
		// days in the server's time zone.
		java.util.Date todayWithZeroTime = estimatedDateInputFormat
				.parse(new SimpleDateFormat("yyyy-MM-dd").format(today), new ParsePosition(0));

		java.util.Date estimatedStartDateDate = null;
		java.util.Date estimatedCompletionDateDate = null;

		if (estimatedStartDate != null) {
			// An empty string is not null, so it reaches parse, which throws ParseException and
			// ends the request.
			estimatedStartDateDate = estimatedDateInputFormat.parse(estimatedStartDate);
			// after is strict, so an estimated start equal to today is accepted and only an
			// earlier day is refused.
			if (todayWithZeroTime.after(estimatedStartDateDate)) {
				throw new ChangeActionJsonCAAException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
								context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedStartPriorToCurrent"));
			}
		}
		if (estimatedCompletionDate != null) {
			estimatedCompletionDateDate = estimatedDateInputFormat.parse(estimatedCompletionDate);
			if (todayWithZeroTime.after(estimatedCompletionDateDate)) {
				throw new ChangeActionJsonCAAException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
								context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToCurrent"));
			}
		}
		// both exists
		if ((estimatedStartDateDate != null) && (estimatedCompletionDateDate != null)) {
			// A completion on the same day as the start is accepted, because before is strict.
			if (estimatedCompletionDateDate.before(estimatedStartDateDate)) {
				throw new ChangeActionJsonCAAException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
								context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToEstimatedStart"));
			}
		}

		// The factory receives one map that mixes the JSON description and applicability keys with
		// schema attribute names.
		Map cATypeAttributes = new HashMap();
		cATypeAttributes.put(ChangeActionCAAJsonConstants.JSON_DESCRIPTION, description);

		cATypeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Synopsis"), title);
		if (severity != null) {
			cATypeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Severity"), severity);
		}

		if (estimatedStartDateDate != null) {
			// Dates are written back in the context's date format, the same one that
			// changeActionToJson reads with initDateFormat.
			cATypeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate"),
					DateFormatUtil.formatDate(context, estimatedStartDateDate));
		}
		if (estimatedCompletionDateDate != null) {
			cATypeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"),
					DateFormatUtil.formatDate(context, estimatedCompletionDateDate));
		}

		// if name is not specified : set it to null and give it to the factory
		// for computing
		if (name != null && name.isEmpty()) {
			name = null;
		}

		// An empty applicability string is left out of the map, just like a missing one.
		if (xmlApplicability != null && !xmlApplicability.isEmpty()) {
			cATypeAttributes.put(ChangeActionCAAJsonConstants.JSON_XML_APPLICABILITY, xmlApplicability);
		}

		// Thread CPU time and wall time are measured around the factory call alone;
		// getCurrentThreadCpuTime returns -1 when CPU time measurement is disabled, which makes
		// the logged CPU value meaningless.
		ThreadMXBean tmxb = ManagementFactory.getThreadMXBean();
		long startPerfocpu = tmxb.getCurrentThreadCpuTime();
		long startPerfo = System.nanoTime();
		// The type is always Change Action, while the policy may be either of the two accepted
		// ones or null.
		ChangeAction createdCA = ChangeActionFactoryForServices.getServices(context).CreateChangeAction(context,
				"Change Action", policy, name, cATypeAttributes);
		long stopPerfocpu = tmxb.getCurrentThreadCpuTime();
		long stopPerfo = System.nanoTime();
		_logPerfo.trace("----call create Change Action modeler cpu consumption : {}",(stopPerfocpu-startPerfocpu));
		_logPerfo.trace("----call create Change Action modeler elapse consumption : {}",(stopPerfo-startPerfo));
		return createdCA;
	}


	/**
	 * Applies a partial update: only the members given as strings are changed, every check runs
	 * before the first write, and when checkCeStamp is true the body's cestamp must equal the
	 * stored one.
	 */
	public static ChangeActionToJsonUtils.ChangeActionFacets patchChangeActionFromJson(Context context, String jsonChangeActionInfo, ChangeAction changeAction,
			boolean checkCeStamp) throws Exception
	{
		JsonObject inputJsonObject = getJsonObjectFromInputString(jsonChangeActionInfo);
		changeAction.loadChangeActionBasics(context);
		changeAction.getPeople(context);
		// The stored attributes are read so that a patch giving only one estimated date can be
		// checked against the other stored date.
		Map cATypeAttributes = changeAction.getAttributes(context);

		// availables modifiable informations
		
		// cestamp : check is the expected ceStamp
		String cestamp = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject, ChangeActionCAAJsonConstants.JSON_CESTAMP);
		
		// description
		String description = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject, ChangeActionCAAJsonConstants.JSON_DESCRIPTION);
		// attribute title
		String title = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject, ChangeActionCAAJsonConstants.JSON_TITLE);
		// attribute severity
		String severity = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject, ChangeActionCAAJsonConstants.JSON_SEVERITY);
		//"Estimated Start Date"
		String estimatedStartDateStr = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject, ChangeActionCAAJsonConstants.JSON_ESTIMATED_START_DATE);
		//"Estimated Completion Date"
		String estimatedCompletionDateStr = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject, ChangeActionCAAJsonConstants.JSON_ESTIMATED_COMPLETION_DATE);

		String xmlApplicability = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(inputJsonObject, ChangeActionCAAJsonConstants.JSON_XML_APPLICABILITY);

		// check that cestamp is the last one (unless the caller turned the check off)
		if (checkCeStamp && ((cestamp == null) || (!cestamp.equals(changeAction.getceStamp())))) {
			// A missing cestamp fails just as a stale one does, so a client that read an older
			// state of the change action is refused instead of overwriting newer values.
			throw new ChangeActionJsonCAAException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.NoticeCAA.InvalidCeStamp"));
		}
		// title and description check
		if (description != null) {
			// A title or description that is present but empty is refused, while an absent one
			// leaves the stored value as it is.
			if (description.isEmpty()) {
				throw new ChangeActionJsonCAAException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
								"UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
			}
		}
		if (title != null) {
			if (title.isEmpty()) {
				throw new ChangeActionJsonCAAException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
								"UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
			}
		}
		SimpleDateFormat estimatedDateInputFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Despite its name, this format parses the stored attribute values, which are kept in the
		// context's date format.
		SimpleDateFormat calendarDateOutputFormat = DateFormatUtil.initDateFormat(context);

		java.util.Date today = new java.util.Date();
		java.util.Date todayWithZeroTime = estimatedDateInputFormat
				.parse(new SimpleDateFormat("yyyy-MM-dd").format(today));

		// Attribute Estimated Start Date
		java.util.Date existingEstimatedStart = null;
		// The stored estimated start is kept only for the comparison below; it is never written
		// again.
		if ((cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate")) != null )&&((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate"))).getValue() != null &&  ((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context,"attribute_EstimatedStartDate"))).getValue().isEmpty() == false) {
			existingEstimatedStart = calendarDateOutputFormat
					.parse(((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate"))).getValue());
		}

		// Attribute Estimated Completion Date
		java.util.Date existingEstimatedCompletion = null;
		if ((cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate")) != null )&&((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"))).getValue() != null &&  ((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context,"attribute_EstimatedCompletionDate"))).getValue().isEmpty() == false) {
			existingEstimatedCompletion = calendarDateOutputFormat
					.parse(((Attribute) cATypeAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"))).getValue());
		}

		java.util.Date estimatedStartDate = null;
		java.util.Date estimatedCompletionDate = null;

		// check dates value
		if (estimatedStartDateStr != null) {
			estimatedStartDate = estimatedDateInputFormat.parse(estimatedStartDateStr);
			
			// As on creation, a date equal to today passes, and a day before today is refused.
			if (todayWithZeroTime.after(estimatedStartDate)) {
				throw new ChangeActionJsonCAAException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
								context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedStartPriorToCurrent"));
			}
		}
		if (estimatedCompletionDateStr != null) {
			estimatedCompletionDate = estimatedDateInputFormat.parse(estimatedCompletionDateStr);
			if (todayWithZeroTime.after(estimatedCompletionDate)) {
				throw new ChangeActionJsonCAAException(EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToCurrent"));
			}
		}

		// check compare start and complete date
		if ((estimatedCompletionDate != null) && (estimatedStartDate != null)) {
			// With both dates given, only the two new dates are compared and the stored ones are
			// ignored.
			if (estimatedCompletionDate.before(estimatedStartDate)) {
				throw new ChangeActionJsonCAAException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
								context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToEstimatedStart"));
			}
		}
		// start is not null
		else if ((estimatedCompletionDate == null) && (estimatedStartDate != null)) {
			if (existingEstimatedCompletion != null) {
				// If only a new start is given, it is checked against the stored completion: a
				// stored completion on day 10 with a new start on day 12 is refused.
				if (existingEstimatedCompletion.before(estimatedStartDate)) {
					throw new ChangeActionJsonCAAException(
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
									context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToEstimatedStart"));
				}
			}
		}
		// compare existing start
		else if ((estimatedCompletionDate != null) && (estimatedStartDate == null)) {
			if (existingEstimatedStart != null) {
				// If only a new completion is given, it must not fall before the stored start,
				// which is the same rule seen from the other side.
				if (estimatedCompletionDate.before(existingEstimatedStart)) {
					throw new ChangeActionJsonCAAException(
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
									context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToEstimatedStart"));
				}
			}
		}
		// attribute severity
		if (severity != null && (!severity.equals("Low")
				&& !severity.equals("Medium")
				&& !severity.equals("High"))) {
			// Severity is checked last but still before any write, so an invalid value leaves the
			// change action untouched.
			throw new ChangeActionJsonCAAException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.NoticeCAA.SeverityNotAllowed"));
		}
		// ALL VERIFICATION IS DONE CAN NOW CHANGE value

		// description
		if (description != null) {
			// Each member is written on its own, only when it was given, so members left out of
			// the body keep their stored values.
			changeAction.setDescription(context, description);
		}
		// attribute title
		if (title != null) {
			changeAction.setAttribute(context,PropertyUtil.getSchemaProperty(context, "attribute_Synopsis"),
					title, null, true);
		}
		// attribute severity
		if (severity != null) {
			changeAction.setAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Severity"),
					severity, null, true);
		}
		// Attribute estimated start date
		if (estimatedStartDate != null) {
			changeAction.setAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate"),
					DateFormatUtil.formatDate(context, estimatedStartDate), null, true);
		}
		// Attribute estimated completion date
		if (estimatedCompletionDate != null) {
			changeAction.setAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"),
					DateFormatUtil.formatDate(context, estimatedCompletionDate), null, true);
		}

		// xmlApplicability
		if (xmlApplicability != null) {
			// Unlike creation, an empty applicability string is passed on here, not skipped.
			changeAction.setApplicabilityExpression(context, xmlApplicability);
		}
		// The answer shows the change action itself, no facet expanded.
		return new ChangeActionToJsonUtils.ChangeActionFacets();
	}
	
	/**
	 * The comment of a lifecycle request ({"comment": "..."}); an empty body gives no comment.
	 */
	private static String getCommentFromBody(String bodyData) throws Exception {
		// A null or blank body is not parsed at all; it simply gives an empty comment.
		if (bodyData == null || bodyData.trim().isEmpty()) {
			return "";
		}
		String comment = ChangeActionCAAJsonUtil.getStringFromInputJsonObject(getJsonObjectFromInputString(bodyData), ChangeActionCAAJsonConstants.JSON_COMMENT);
		// A comment member that is missing or not a string also gives an empty comment, so the
		// lifecycle calls never receive null.
		return comment == null ? "" : comment;
	}

	/** Cancels the change action, with the comment of the body as the reason. */
	public static void cancelChangeAction(Context context, String bodyData, ChangeAction changeAction) throws Exception {
		changeAction.cancel(context, getCommentFromBody(bodyData));
	}

	/** Puts the change action on hold, with the comment of the body. */
	public static void holdChangeAction(Context context, String bodyData, ChangeAction changeAction) throws Exception {
		changeAction.setOnHold(context, getCommentFromBody(bodyData));
	}

	/** Resumes the change action put on hold, with the comment of the body. */
	public static void resumeChangeAction(Context context, String bodyData, ChangeAction changeAction) throws Exception {
		changeAction.resume(context, getCommentFromBody(bodyData));
	}

	/** Approves the change action, with the comment of the body. */
	public static void approveChangeAction(Context context, String bodyData, ChangeAction changeAction) throws Exception {
		changeAction.approveChangeAction(context, getCommentFromBody(bodyData));
	}

	/** Rejects the change action, with the comment of the body. */
	public static void rejectChangeAction(Context context, String bodyData, ChangeAction changeAction) throws Exception {
		changeAction.rejectChangeAction(context, getCommentFromBody(bodyData));
	}

	/**
	 * Deletes the change action, once its checks (access, nothing realized, before In Work) passed and
	 * its change control and approval routes are released.
	 */
	public static void deleteChangeAction(Context context, ChangeAction changeAction) throws Exception {
		// The pre-process runs first; if it throws, remove is never reached and the object stays.
		changeAction.deleteChangeActionPreProcess(context);
		changeAction.getBusinessObject().remove(context);
	}

	/**
	 * Searches change actions by text: $skip results are passed over and at most $top given, as
	 * {"changeaction": [{"id", "name", "title", "state", "owner", "policy"}]}.
	 */
	public static String searchChangeAction(Context context, String searchStr, String skip, String top) throws Exception {
		int skipNumber;
		int topNumber;
		try {
			// Both values are parsed before either is used; "abc" for $skip fails with a message
			// that shows both values.
			skipNumber = Integer.parseInt(skip);
			topNumber = Integer.parseInt(top);
		} catch (NumberFormatException e) {
			throw new ChangeActionJsonCAAException("$skip and $top must be numbers: " + skip + ", " + top);
		}
		// Zero is allowed for both; only negative values are refused.
		if (skipNumber < 0 || topNumber < 0) {
			throw new ChangeActionJsonCAAException("$skip and $top must not be negative: " + skip + ", " + top);
		}
		ChangeActionQueryParameters parameters = new ChangeActionQueryParameters();
		// The search string filters the index query only.
		parameters.setSource(XChangeActionQuerySource.INDEX);
		// The search string, skip and top values go unchanged into the query parameters, and the
		// query returns the browse list.
		parameters.addSearchString(searchStr);
		parameters.setSkip(skipNumber);
		parameters.setTop(topNumber);
		List<BrowseChangeAction> found = new ChangeActionQuery(context, parameters).getBrowseList(context);

		ChangeActionCAAJsonArray changeActions = new ChangeActionCAAJsonArray();
		// Each result becomes an object with id, name, description, state, owner and policy, in
		// the order of the browse list.
		for (BrowseChangeAction browseChangeAction : found) {
			ChangeActionCAAJsonObject changeActionJson = new ChangeActionCAAJsonObject();
			changeActionJson.add(ChangeActionCAAJsonConstants.JSON_ID, browseChangeAction.getPhysicalId());
			changeActionJson.add(ChangeActionCAAJsonConstants.JSON_NAME, browseChangeAction.getName());
			// A missing description goes out as an empty string.
			changeActionJson.add(ChangeActionCAAJsonConstants.JSON_DESCRIPTION, browseChangeAction.getDescription() == null ? "" : browseChangeAction.getDescription());
			changeActionJson.add(ChangeActionCAAJsonConstants.JSON_STATE, browseChangeAction.getCurrent());
			changeActionJson.add(ChangeActionCAAJsonConstants.JSON_OWNER, browseChangeAction.getOwner());
			changeActionJson.add(ChangeActionCAAJsonConstants.JSON_POLICY, browseChangeAction.getPolicy());
			changeActions.add(changeActionJson);
		}
		ChangeActionCAAJsonObject output = new ChangeActionCAAJsonObject();
		// The array is wrapped under the "changeaction" key, and an empty result gives an empty
		// array.
		output.add("changeaction", changeActions);
		return output.toString();
	}

	/**
	 * Sets the change management variables (the administrative expressions such as
	 * ECM_EnableChangeControlGranularity) from a JSON object of names and values; a variable not
	 * defined yet is added.
	 */
	public static void setChangeManagementVariables(Context context, String json) throws Exception {
		// The body must be a JSON object whose member names are the variable names.
		JsonObject variables = getJsonObjectFromInputString(json);
		// Every value is checked before the first one is set.
		for (Map.Entry<String, JsonValue> variable : variables.entrySet()) {
			// The first pass accepts only non-empty names with string, true or false values, so
			// {"X": 1} or a null value refuses the whole body before any variable is written.
			JsonValue.ValueType valueType = variable.getValue().getValueType();
			if (variable.getKey().isEmpty() || (valueType != JsonValue.ValueType.STRING && valueType != JsonValue.ValueType.TRUE
					&& valueType != JsonValue.ValueType.FALSE)) {
				throw new ChangeActionJsonCAAException("Invalid change management variable: " + variable.getKey());
			}
		}
		for (Map.Entry<String, JsonValue> variable : variables.entrySet()) {
			JsonValue value = variable.getValue();
			// A string gives its raw text without quotes, and a boolean gives its literal true or
			// false, so {"X": true} stores true and {"X": "on"} stores on.
			String text = value instanceof JsonString ? ((JsonString) value).getString() : value.toString();
			// An empty listing means the expression does not exist yet, so it is added; otherwise
			// its value is changed.
			if (MqlUtil.mqlCommand(context, "list expression $1", variable.getKey()).trim().isEmpty()) {
				MqlUtil.mqlCommand(context, "add expression $1 value $2", variable.getKey(), text);
			} else {
				MqlUtil.mqlCommand(context, "modify expression $1 value $2", variable.getKey(), text);
			}
		}
	}

	/**
	 * Checks the form of a change reference ({"source", "type", "identifier", "relativePath"}): each
	 * member given must be a string.
	 */
	public static void validateInputObject(Context context, JsonObject inputObject) throws Exception {
		// A missing object is refused with the same message as a badly formed one.
		if (inputObject == null) {
			throw new ChangeActionJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.NotAChangeAction"));
		}
		for (String member : new String[] { ChangeActionCAAJsonConstants.JSON_SOURCE, ChangeActionCAAJsonConstants.JSON_TYPE,
				ChangeActionCAAJsonConstants.JSON_IDENTIFIER, ChangeActionCAAJsonConstants.JSON_RELATIVE_PATH }) {
			// Members that are absent are allowed, but a member that is present must be a string,
			// so {"identifier": 5} is refused; members outside the four listed are not checked.
			if (inputObject.containsKey(member) && inputObject.get(member).getValueType() != JsonValue.ValueType.STRING) {
				throw new ChangeActionJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"UnifiedChangeMgt.Notice.NotAChangeAction"));
			}
		}
	}

	/**
	 * Parses the whole input as one JSON object; readObject throws for malformed text or for a
	 * top-level value that is not an object, such as an array.
	 */
	public static JsonObject getJsonObjectFromInputString(String jsonChangeActionInfo) throws Exception
	{
		JsonReader jsonReader = null;

		StringReader sr = new StringReader(jsonChangeActionInfo);
		Map<String, ?> config = new HashMap<>();

		// allow strings as long as the whole input
		((HashMap) config).put("org.apache.johnzon.max-string-length",
				jsonChangeActionInfo.length());
		// The maximum string length is set to the input's own length, so any string inside the
		// input fits.
		JsonReaderFactory factory = Json.createReaderFactory(config);
		jsonReader = factory.createReader(sr);

		JsonObject inputJsonObject = jsonReader.readObject();
		jsonReader.close();
		return inputJsonObject;
	}
}
