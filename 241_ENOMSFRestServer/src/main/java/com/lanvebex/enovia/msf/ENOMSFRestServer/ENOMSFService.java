/*
 * Exposes REST endpoints under /msf that give an Office-integration client the signed-in user's
 * security context choices, license and project settings, calendars, and a pass-through for XML
 * commands. Each endpoint first resolves a matrix context from the HTTP request through
 * getContext, then queries PersonUtil, MQL, JPOs or MSFServiceRequest and returns text, JSON or an
 * initialize response object. Endpoint failures become a 500 response carrying the exception text,
 * while the private lookup helpers swallow their own failures and return empty strings, empty
 * lists or fallbacks. GetMSFSecurityDetails relies on getReservedLicenses filling the instance's
 * license flag fields before it reads them.
 */
package com.lanvebex.enovia.msf.ENOMSFRestServer;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.common.CalendarEventRelationship;
import com.calnera.apps.common.WorkCalendar;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.i18nNow;

import ds.enovia.apps.msf.BusinessObjects.DataContractEnum;
import ds.enovia.apps.msf.BusinessObjects.Login.LoginRequest;
import ds.enovia.apps.msf.ServiceRequest.MSFServiceRequest;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.db.JPO;
import matrix.util.StringList;

import org.apache.commons.io.IOUtils;

/**
 * Endpoint class for the /msf path; the license flag fields below are instance state written
 * during one call and read later in the same call.
 */
@Path("/msf")
public class ENOMSFService extends RestService {

	/**
	 * Template for a uievaluation command; String.format fills %1 client IP, %2 machine name, %3
	 * user, %4 language, %5 the row list and %6 the output table element.
	 */
	final String UIEvaluationRequestFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?><command cname=\"uievaluation\" iid=\"0\" cse=\"MSOffice\" addn=\"MSF\" ver=\"R419\" csever=\"R419\" focusbrowser=\"false\" loglevel=\"5\" clientip=\"%1$s\" clientmachinename=\"%2$s\" clientos=\"Windows\" password=\"\" username=\"%3$s\" language=\"%4$s\" datetimepattern=\"M/d/yyyy h:mm:ss a\" timezoneoffset=\"19800000\" locale=\"en-US\"><rowlist>%5$s</rowlist><output limit=\"0\" pagination=\"false\" pagesize=\"0\">%6$s</output></command>";
	/**
	 * Wraps an output table name; its result fills slot %6 of the command template above.
	 */
	final String OutputTableFormat = "<table issystem=\"true\">%1$s</table>";
	/**
	 * One row per object id; the rows are concatenated and fill slot %5 of the command template.
	 */
	final String RowItemformat = "<row oid=\"%1$s\"/>";
	/**
	 * Holds "true" or "false" for the ENO_PRF_TP license once getReservedLicenses has run;
	 * GetMSFSecurityDetails reads it to decide whether to add project data.
	 */
	String sReservedPRF = "";
	/**
	 * Same as the previous field, for the ENO_PGE_TP license.
	 */
	String sReservedPGE = "";
	/**
	 * Written into the ENO_MFS_TP pair of the license string; the methods shown here leave it at
	 * its empty initial value.
	 */
	String sReservedMSF = "";

	/**
	 * Returns plain text with the context's online instance id and session id, with no separators
	 * between the labels and values.
	 */
	@GET
	@Path(value = "/getContextId")
	@Produces({ "text/html" })
	public Response getContextId(@Context HttpServletRequest request) throws Exception {

		matrix.db.Context context = this.getContext(request);
		return Response.ok("Online Instance Id" + context.getOnlineInstanceId() + "Session ID " + context.getSession().getSessionId()).build();
	}

	@GET
	@Path(value = "/GetCollaborativeSpaces")
	@Produces({ "application/xml", "application/json", "application/ds-json" })
	public Response GetCollaborativeSpaces(@Context HttpServletRequest request, @QueryParam("Organization") String Organization) throws Exception {

		JsonObjectBuilder json = Json.createObjectBuilder();
		JsonArrayBuilder allProjects = Json.createArrayBuilder();
		matrix.db.Context context = this.getContext(request);
		try {
			// The loop body is empty: each project is added to the array in the update clause, as
			// the string form of the item.
			for (Iterator ItrProjects = PersonUtil.getProjects(context, context.getUser(), Organization).iterator(); ItrProjects.hasNext(); allProjects.add(ItrProjects.next().toString())) {
			}
			json.add("collaborativeSpaces", allProjects);

			return Response.ok(json.build().toString()).build();
		} catch (Exception exp) {
			return this.handleExceptionAsResponse(exp);
		}
	}

	@GET
	@Path(value = "/GetRoles")
	@Produces({ "application/xml", "application/json", "application/ds-json" })
	public Response GetRoles(@Context HttpServletRequest request, @QueryParam("Organization") String Organization, @QueryParam("CollaborativeSpace") String CollaborativeSpace, @QueryParam("Language") String Language)
			throws Exception {
		matrix.db.Context context = this.getContext(request);
		try {
			JsonObjectBuilder json = Json.createObjectBuilder();
			JsonArrayBuilder allroles = Json.createArrayBuilder();

			for (Iterator ItrRoles = this.getAllRoles(context, Language, Organization, CollaborativeSpace).iterator(); ItrRoles.hasNext(); allroles.add(ItrRoles.next().toString())) {
			}

			json.add("roles", allroles);
			return Response.ok(json.build().toString()).build();
		} catch (Exception exp) {
			return this.handleExceptionAsResponse(exp);
		}
	}

	@GET
	@Path(value = "/GetFormatsAssociatedWithPolicy")
	@Produces({ "application/json", "application/ds-json" })
	public Response GetFormatsAssociatedWithPolicy(@Context HttpServletRequest request, @QueryParam("PolicyName") String PolicyName) throws Exception {
		matrix.db.Context context = this.getContext(request);
		try {
			// The policy name fills $1 and the dump separator fills $2, so the raw MQL output
			// lists the policy's formats separated by "|".
			return Response.ok(MqlUtil.mqlCommand(context, "print policy $1 select format dump $2", new String[] { PolicyName, "|" })).build();
		} catch (Exception exp) {
			return this.handleExceptionAsResponse(exp);
		}
	}

	@POST
	@Path(value = "/SetSecurityContextAssignment")
	@Consumes("application/x-www-form-urlencoded")
	@Produces({ "text/html" })
	public Response SetSecurityContextAssignment(@Context HttpServletRequest request, @FormParam("SecurityContextData") String SecurityContextData) throws Exception {
		matrix.db.Context context = this.getContext(request);
		// When ADL_ODT_TMP is set, the posted data is replaced by the user's default security
		// context. This block sits outside the try, so its exceptions propagate instead of
		// becoming a 500 response.
		if (System.getenv("ADL_ODT_TMP") != null) {
			String SecurityContext = PersonUtil.getDefaultSecurityContext(context);
			// Reorders the dot-separated default context: for "A.B.C" the result is "B|C|A", which
			// then splits into the three tokens used below.
			SecurityContext = SecurityContext.split("\\.")[1] + "|" + SecurityContext.split("\\.")[2] + "|" + SecurityContext.split("\\.")[0];
			SecurityContextData = SecurityContext;
			System.out.println("securityContextData for ODT:: " + SecurityContextData);
		}
		try {
			// Empty or missing data returns a 500 with a fixed marker text instead of calling
			// PersonUtil.
			if (SecurityContextData == null || "".equals(SecurityContextData)) {
				return Response.serverError().entity("SECURITY_CONTEXT_REQUEST_IS_EMPTY").build();
			}
			String SecurityContextTokens[] = SecurityContextData.split("\\|");
			String SecurityContext = PersonUtil.getSecurityContext(context, SecurityContextTokens[0], SecurityContextTokens[1], SecurityContextTokens[2]);
			PersonUtil.setDefaultSecurityContext(context, SecurityContext);
			// resetRole is given the context with a "ctx::" prefix; the prefix is added only when
			// the returned value lacks it, so it is never doubled.
			if (!SecurityContext.contains("ctx::")) {
				SecurityContext = "ctx::" + SecurityContext;
			}
			context.resetRole(SecurityContext);
			return Response.ok(SecurityContext).build();
		} catch (Exception exp) {
			return this.handleExceptionAsResponse(exp);
		}
	}

	@GET
	@Path(value = "/GetMSFSecurityDetails")
	@Produces({ "application/xml", "application/json", "application/ds-json" })
	public Response GetMSFSecurityDetails(@Context HttpServletRequest request, @QueryParam("Language") String Language) throws Exception {
		matrix.db.Context context = this.getContext(request);
		try {
			MSFInitializeResponse initializeResponse = getSCDetails(context, Language);
			// Must run before the flag test below because getReservedLicenses is what sets
			// sReservedPRF and sReservedPGE for this call.
			initializeResponse.setLicenseReserved(getReservedLicenses(context));
			initializeResponse.setDashboardURL(get3DDashboardURL(context));
			initializeResponse.setInstalledProducts(getInstalledProductList(context));

			// Project types, task states and the two attribute value lists are added only when at
			// least one of the two project licenses checked as reserved.
			if (sReservedPRF.equals("true") || sReservedPGE.equals("true")) {			
				initializeResponse.getProjectTypes().addAll(getAllProjectSpaceTypes(context));
				initializeResponse.setProjectStates(getProjectStates(context, Language));
				initializeResponse.setTaskRequirementValues(getAttributeRangeValues(context, "attribute_TaskRequirement", Language));
				initializeResponse.setProjectVisibilityValues(getAttributeRangeValues(context, "attribute_ProjectVisibility", Language));
			} 
			initializeResponse.setPersonEmailAddress(getPersonEmailAddress(context));
			initializeResponse.setIEFLoginResponse(getIEFLoginExResponse(context, request, Language));
			
			return Response.ok(initializeResponse).build();
		} catch (Exception exp) {
			return this.handleExceptionAsResponse(exp);
		}
	}

	@GET
	@Path(value = "/GetMSFSecurityContextDetails")
	@Produces({ "application/xml", "application/json", "application/ds-json" })
	public Response GetMSFSecurityContextDetails(@Context HttpServletRequest request, @QueryParam("Language") String Language) throws Exception {
		matrix.db.Context context = this.getContext(request);
		try {
			return Response.ok(this.getSCDetails(context, Language)).build();
		} catch (Exception exp) {
			return this.handleExceptionAsResponse(exp);
		}
	}

	@GET
	@Path(value = "/GetCalendarDetails")
	@Produces({ "application/xml", "application/json", "application/ds-json" })
	public Response GetCalendarDetails(@Context HttpServletRequest request, @QueryParam("Language") String Language, @QueryParam("MachineIP") String MachineIP, @QueryParam("MachineName") String MachineName)
			throws Exception {

		matrix.db.Context context = this.getContext(request);
		try {
			// Every calendar visible to the context becomes one row, so with no calendars the row
			// list is empty and the command is still sent.
			ArrayList<WorkCalendar> calendarList = (ArrayList<WorkCalendar>) (ArrayList) WorkCalendar.getCalendars(context);
			String Row = "";
			for (WorkCalendar ItrCalendar : calendarList) {
				Row += String.format(RowItemformat, ItrCalendar.getId(context));
			}
			// Client-supplied values and the user name are XML-escaped before insertion because
			// they land inside attribute values of the command element; the output table is fixed
			// to MSFCalendarWorkWeek.
			Row = String.format(UIEvaluationRequestFormat, escapeXmlAttribute(MachineIP), escapeXmlAttribute(MachineName), escapeXmlAttribute(context.getUser()), escapeXmlAttribute(Language), Row,
					String.format(OutputTableFormat, "MSFCalendarWorkWeek"));

			return Response.ok(MSFServiceRequest.GetMSFServiceRequest(request).SendRequestV2(context, Row)).build();
		} catch (Exception exp) {
			return this.handleExceptionAsResponse(exp);
		}
	}

	@GET
	@Path(value = "/ODTInitiate")
	@Produces({ "application/xml", "application/json", "application/ds-json" })
	public Response ODTInitiate(@Context HttpServletRequest request, @QueryParam("TestCase") String TestCase) throws Exception {

		matrix.db.Context context = this.getContext(request);
		try {
			// Only the TestCaseProjectCalendar test case does any work; any other value, including
			// null, returns an empty 200 response.
			if ("TestCaseProjectCalendar".equals(TestCase)) {
				this.createODTCalendar(context);
			}
			return Response.ok("").build();
		} catch (Exception exp) {
			return this.handleExceptionAsResponse(exp);
		}
	}

	@POST
	@Path(value = "/ExecuteCommand")
	@Consumes({ "application/xml" })
	@Produces({ "text/html" })
	public Response ExecuteCommand(@Context HttpServletRequest request) throws Exception {
		matrix.db.Context context = this.getContext(request);
		try {
			// The whole request body is forwarded unchanged as the command text, and the reply
			// text is returned as the response body.
			String responseText = MSFServiceRequest.GetMSFServiceRequest(request).SendRequestV2(context, IOUtils.toString(request.getInputStream()));
			return Response.ok(responseText).build();
		} catch (Exception exp) {
			return this.handleExceptionAsResponse(exp);
		}
	}

	/**
	 * Passes false for the login check to getAuthenticatedContext; every endpoint obtains its
	 * context through this method.
	 */
	private matrix.db.Context getContext(HttpServletRequest request) throws Exception {
		boolean checkLogin = false;
		return this.getAuthenticatedContext(request, checkLogin);
	}

	/**
	 * Logs the stack trace and returns a 500 whose body is the exception's toString, such as the
	 * class name followed by the message.
	 */
	private Response handleExceptionAsResponse(Exception exp) throws Exception {
		exp.printStackTrace();
		return Response.serverError().entity(exp.toString()).build();
	}

	/**
	 * Used by helpers whose string result may be empty on failure, so callers get "" instead of an
	 * exception.
	 */
	private String handleExceptionAndReturnEmptyString(Exception exp) {
		exp.printStackTrace();
		return "";
	}

	/**
	 * Replaces the five XML special characters with entities, so a&"b becomes a&amp;&quot;b; null
	 * is returned as null, which String.format then prints as the text null.
	 */
	private String escapeXmlAttribute(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Creates a work calendar named MSFOdtCalendar with one Work Week event per weekday, unless a
	 * calendar with that name already exists, in which case it returns at once.
	 */
	private void createODTCalendar(matrix.db.Context context) throws Exception {
		ArrayList<WorkCalendar> calendars = (ArrayList<WorkCalendar>) (ArrayList) WorkCalendar.getCalendars(context);
		Iterator itCalendar = calendars.iterator();
		while (itCalendar.hasNext()) {
			WorkCalendar calendarItr = (WorkCalendar) itCalendar.next();
			if ("MSFOdtCalendar".equals(calendarItr.getName())) {
				return;
			}
		}
		WorkCalendar newCal = new WorkCalendar();
		newCal.createObject(context, "Work Calendar", "MSFOdtCalendar", "0", "Calendar", context.getVault().getName());
		int CalIndex = 0;
		HashMap<String, String> calAttributes = new HashMap();
		// getShortWeekdays returns an array whose slot 0 is empty, so that slot is skipped while
		// CalIndex still advances; the seven events get titles 1 through 7.
		for (String day : new DateFormatSymbols().getShortWeekdays()) {
			if (null != day && !day.isEmpty()) {
				calAttributes.clear();
				calAttributes.put(CalendarEventRelationship.ATTRIBUTE_TITLE, (CalIndex + ""));
				calAttributes.put("Event Type", "Work Week");
				calAttributes.put("Frequency", "Weekly");
				calAttributes.put("Work Start Time", "800");
				calAttributes.put("Work Finish Time", "1700");
				calAttributes.put("Lunch Start Time", "1200");
				calAttributes.put("Lunch Finish Time", "1300");
				// Day names come from the default locale; only a short name that is exactly Sat or
				// Sun marks a day Non Working, and every other day is Working.
				calAttributes.put("Calendar Exception Type", (day.equals("Sat") || day.equals("Sun") ? "Non Working" : "Working"));
				newCal.createEvent(context, calAttributes);
			}
			CalIndex++;
		}
	}

	/**
	 * The default organization and collaborative space are looked up once and reused to list the
	 * projects and roles; if a lookup fails it yields "", and that empty string is what gets
	 * passed on.
	 */
	private MSFInitializeResponse getSCDetails(matrix.db.Context context, String Language) throws Exception {
		MSFInitializeResponse initializeResponse = new MSFInitializeResponse();
		String defaultOrganization = getDefaultOrganization(context);
		String defaultProject = getDefaultCollaborativeSpace(context);
		initializeResponse.setDefaultSecurityContext(getDefaultSecurityContext(context));
		initializeResponse.setDefaultOrganization(defaultOrganization);
		initializeResponse.setDefaultCollaborativeSpace(defaultProject);
		initializeResponse.getOrganizations().addAll(getAllOrganizations(context));
		initializeResponse.getCollaborativeSpaces().addAll(getAllProjectSpaces(context, defaultOrganization));
		initializeResponse.getRoles().addAll(getAllRoles(context, Language, defaultOrganization, defaultProject));
		return initializeResponse;
	}

	/**
	 * Returns the user's organizations with duplicates removed, or an empty list when PersonUtil
	 * returns null or throws.
	 */
	private List<String> getAllOrganizations(matrix.db.Context context) {
		try {
			StringList orgList = PersonUtil.getOrganizations(context, context.getUser(), "");
			if (orgList != null) {
				orgList = PersonUtil.removeDuplicates(orgList);
				return orgList.toList();
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return new ArrayList();
	}

	private List<String> getAllProjectSpaces(matrix.db.Context context, String organizationId) {
		try {
			return PersonUtil.getProjects(context, context.getUser(), organizationId).toList();
		} catch (Exception exp) {
			exp.printStackTrace();
			return new ArrayList();
		}
	}

	/**
	 * Each entry pairs the internal role name with its translation for Language, e.g. a role R
	 * gives "R|" followed by the localized name. On failure the entries gathered so far are still
	 * returned.
	 */
	private List<String> getAllRoles(matrix.db.Context context, String Language, String defaultOrganization, String defaultProject) {
		List<String> roleList = new ArrayList();
		try {
			StringList RoleList = PersonUtil.getRoles(context, context.getUser(), defaultOrganization, defaultProject);
			if (RoleList != null) {
				String internalRoleName;
				for (int i = 0; i < RoleList.size(); i++) {
					internalRoleName = RoleList.get(i).toString();
					roleList.add(internalRoleName + "|" + i18nNow.getRoleI18NString(internalRoleName, Language));
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();

		}
		return roleList;
	}

	/**
	 * Asks the emxMSProjectIntegration JPO for project space subtypes; if the call fails, a
	 * single-entry list holding "Project Space" is returned instead.
	 */
	private List<String> getAllProjectSpaceTypes(matrix.db.Context context) {
		try {

			return ((StringList) JPO.invoke(context, "emxMSProjectIntegration", null, "GetProjectSpaceSubTypes", null, StringList.class)).toList();
		} catch (Exception exp) {
			exp.printStackTrace();
			List<String> rolelist = new ArrayList();
			rolelist.add("Project Space");
			return rolelist;
		}
	}

	private String getDefaultSecurityContext(matrix.db.Context context) {
		try {
			return PersonUtil.getDefaultSecurityContext(context);
		} catch (Exception exp) {
			return handleExceptionAndReturnEmptyString(exp);
		}
	}

	private String getDefaultOrganization(matrix.db.Context context) {
		try {
			return PersonUtil.getDefaultOrganization(context, context.getUser());
		} catch (Exception exp) {
			return handleExceptionAndReturnEmptyString(exp);
		}
	}

	private String getDefaultCollaborativeSpace(matrix.db.Context context) {
		try {
			return PersonUtil.getDefaultProject(context, context.getUser());
		} catch (Exception exp) {
			return handleExceptionAndReturnEmptyString(exp);
		}
	}

	/**
	 * Builds "localized|state;" for every Project Task policy state, then "$", then
	 * "english|state;" pairs. For states S1 and S2 the result is L1|S1;L2|S2;$E1|S1;E2|S2;, so
	 * both translated lists must match the state list in order and length.
	 */
	private String getProjectStates(matrix.db.Context context, String Language) {
		try {
			String policyProjectTask = PropertyUtil.getSchemaProperty(context, "policy_ProjectTask");

			String policyStates = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] { policyProjectTask, "state", "|" });

			StringList policyStatesList = FrameworkUtil.split(policyStates, "|");
			StringList policyStatesISTLocalized = EnoviaResourceBundle.getStateI18NStringList(policyProjectTask, policyStatesList, Language);
			StringList policyStatesISTEnglish = EnoviaResourceBundle.getStateI18NStringList(policyProjectTask, policyStatesList, "en");

			StringBuilder StateslocalizedSB = new StringBuilder("");
			StringBuilder StatesEnglishSB = new StringBuilder("");
			for (int i = 0; i < policyStatesList.size(); i++) {
				String State = (String) policyStatesList.get(i);
				String StateLocalizedName = (String) policyStatesISTLocalized.get(i);
				String StateEnglishName = (String) policyStatesISTEnglish.get(i);
				StateslocalizedSB.append(StateLocalizedName).append("|").append(State).append(";");
				StatesEnglishSB.append(StateEnglishName).append("|").append(State).append(";");
			}
			StateslocalizedSB.append("$");
			StateslocalizedSB.append(StatesEnglishSB);
			return StateslocalizedSB.toString();
		} catch (Exception exp) {
			return handleExceptionAndReturnEmptyString(exp);
		}
	}

	private String getAttributeRangeValues(matrix.db.Context context, String AttributeName, String Language) {
		try {
			String strAttributeName = PropertyUtil.getSchemaProperty(context, AttributeName);

			// The first two characters of the range dump are dropped before the text is split on
			// the "|" and "=" characters, leaving the bare range values.
			String strAttributeRange = MqlUtil.mqlCommand(context, "print attribute $1 select range dump $2", new String[] { strAttributeName, "|" }).substring(2);

			StringList attributeRangeValues = FrameworkUtil.splitString(strAttributeRange, "|=");
			StringList attributeRangeLocalizedValues = EnoviaResourceBundle.getAttrRangeI18NStringList(context, strAttributeName, attributeRangeValues, Language);
			// The English names are fetched through the state lookup with the attribute name,
			// unlike the localized names above, which use the attribute range lookup with the
			// context.
			StringList attributeRangeEnglishValues = EnoviaResourceBundle.getStateI18NStringList(strAttributeName, attributeRangeValues, "en");

			// The output has the same "localized|value;...$english|value;..." shape as
			// getProjectStates, indexed in parallel over the range values.
			StringBuilder attributeRangelocalizedSB = new StringBuilder("");
			StringBuilder attributeRangeEnglishSB = new StringBuilder("");
			for (int i = 0; i < attributeRangeValues.size(); i++) {
				String Value = (String) attributeRangeValues.get(i);
				String ValueLocalizedName = (String) attributeRangeLocalizedValues.get(i);
				String ValueEnglishName = (String) attributeRangeEnglishValues.get(i);
				attributeRangelocalizedSB.append(ValueLocalizedName).append("|").append(Value).append(";");
				attributeRangeEnglishSB.append(ValueEnglishName).append("|").append(Value).append(";");
			}
			attributeRangelocalizedSB.append("$");
			attributeRangelocalizedSB.append(attributeRangeEnglishSB);
			return attributeRangelocalizedSB.toString();
		} catch (Exception exp) {
			return this.handleExceptionAndReturnEmptyString(exp);
		}
	}

	private String get3DDashboardURL(matrix.db.Context context) {
		try {
			// Appends a task content fragment holding the literal #TASKID# placeholder to the
			// DASHBOARD_URL value, and adds &tenant=T only for a non-empty tenant, e.g.
			// X#app:ENOTASK_AP/content:id=#TASKID#&tenant=T.
			String sDashboardURL = System.getenv("DASHBOARD_URL");
			sDashboardURL += "#app:ENOTASK_AP/content:id=#TASKID#";
			String sTenant = context.getTenant();
			if (null != sTenant && !sTenant.isEmpty())
				sDashboardURL += "&tenant=" + sTenant;
			return sDashboardURL;
		} catch (Exception exp) {
			return handleExceptionAndReturnEmptyString(exp);
		}
	}

	/**
	 * Sets both license flag fields as a side effect and returns type|flag pairs joined by ";",
	 * e.g. ENO_MFS_TP|;ENO_PRF_TP|true;ENO_PGE_TP|false when sReservedMSF is empty.
	 */
	private String getReservedLicenses(matrix.db.Context context) {
		try {
			sReservedPRF = checkLicenseReserved(context, "ENO_PRF_TP");

			sReservedPGE = checkLicenseReserved(context, "ENO_PGE_TP");
			StringBuilder licensesSB = new StringBuilder();
			licensesSB.append("ENO_MFS_TP").append("|").append(sReservedMSF).append(";");
			licensesSB.append("ENO_PRF_TP").append("|").append(sReservedPRF).append(";");
			licensesSB.append("ENO_PGE_TP").append("|").append(sReservedPGE);
			return licensesSB.toString();
		} catch (Exception exp) {
			return handleExceptionAndReturnEmptyString(exp);
		}
	}

	/**
	 * A license counts as reserved unless FrameworkLicenseUtil.checkLicenseReserved throws; any
	 * exception, whatever its cause, gives "false".
	 */
	private String checkLicenseReserved(matrix.db.Context context, String strLicenseType) {
		String reserved = "true";
		try {
			FrameworkLicenseUtil.checkLicenseReserved(context, strLicenseType);
		} catch (Exception ex) {
			reserved = "false";
		}
		return reserved;
	}

	private String getPersonEmailAddress(matrix.db.Context context) {
		try {
			return PersonUtil.getEmail(context);
		} catch (Exception exp) {

			return handleExceptionAndReturnEmptyString(exp);
		}
	}

	private String getInstalledProductList(matrix.db.Context context) {
		try {
			// Delegates to the getInstalledProducts method of the MSFUtil JPO and returns its
			// string unchanged, or "" on failure.
			return (String) JPO.invoke(context, "MSFUtil", null, "getInstalledProducts", null, String.class);
		} catch (Exception exp) {
			return handleExceptionAndReturnEmptyString(exp);
		}
	}

	/**
	 * Reuses one MSFServiceRequest per HTTP session, stored under the session id followed by
	 * "MSFServiceRequest", creating and storing it on first use; then it builds a Login request
	 * for the current user and returns the reply text.
	 */
	private String getIEFLoginExResponse(matrix.db.Context context, HttpServletRequest httpRequest, String language) {
		try {
			MSFServiceRequest MSFServiceRequestObj = (MSFServiceRequest) httpRequest.getSession().getAttribute(httpRequest.getSession().getId() + "MSFServiceRequest");
			if (MSFServiceRequestObj == null) {
				MSFServiceRequestObj = MSFServiceRequest.GetMSFServiceRequest(httpRequest);
				httpRequest.getSession().setAttribute(httpRequest.getSession().getId() + "MSFServiceRequest", MSFServiceRequestObj);
			}
			HashMap<String, String> params = new HashMap();
			params.put("DataContractEnum", DataContractEnum.Login.toString());
			params.put("UserName", context.getUser());
			LoginRequest myLoginRequest = (LoginRequest) MSFServiceRequestObj.GenerateRequest(DataContractEnum.Login, params);
			return MSFServiceRequestObj.SendRequestV1(context, myLoginRequest, language);
		} catch (Exception exp) {
			return this.handleExceptionAndReturnEmptyString(exp);
		}
	}

}
