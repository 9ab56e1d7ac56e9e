/*
 * Serves a JAX-RS resource under /msf for a desktop office client, answering with JSON, XML or
 * plain strings built from the signed-in user's context. Each endpoint first gets an authenticated
 * matrix context through getContext. It then delegates to private helpers that run MQL, PersonUtil
 * or JPO calls, and it turns failures into a 500 response or an empty string. Command traffic is
 * forwarded as XML through MSFServiceRequest, after ExecuteCommand rejects MQL commands and limits
 * executeJPO to programs listed in JPOProgramList. Instance fields carry state between helpers:
 * license flags written by getReservedLicenses decide whether project data is added, and the menu
 * walk accumulates command details in commandDetails and commandList.
 */
package com.lanvebex.enovia.msf.ENOMSFRestServer;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.common.CalendarEventRelationship;
import com.calnera.apps.common.WorkCalendar;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.enovia.bps.notifications.NotificationService;

import ds.enovia.apps.msf.BusinessObjects.DataContractEnum;
import ds.enovia.apps.msf.BusinessObjects.ExecuteJPO.ExecuteJPORequest;
import ds.enovia.apps.msf.BusinessObjects.Login.LoginRequest;
import ds.enovia.apps.msf.ServiceRequest.MSFServiceRequest;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.xml.bind.JAXBContext;

import java.io.StringReader;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Environment;
import matrix.db.JPO;
import matrix.util.StringList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.IOUtils;

/**
 * Every endpoint below is resolved relative to this /msf base path.
 */
@Path("/msf")
public class ENOMSFService extends RestService {

   /**
    * Request envelope filled by String.format with positional placeholders: %1$s client IP, %2$s
    * machine name, %3$s user name, %4$s language, %5$s the concatenated row elements and %6$s the
    * output table. GetCalendarDetails escapes the query-supplied values before formatting, because
    * they land inside attribute quotes.
    */
   final String UIEvaluationRequestFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
         + "<command cname=\"uievaluation\" iid=\"0\" cse=\"MSOffice\" addn=\"MSF\" "
         + "ver=\"R425\" csever=\"R425\" focusbrowser=\"false\" loglevel=\"5\" clientip=\"%1$s\" "
         + "clientmachinename=\"%2$s\" clientos=\"Windows\" password=\"\" username=\"%3$s\" "
         + "language=\"%4$s\" datetimepattern=\"M/d/yyyy h:mm:ss a\" timezoneoffset=\"19800000\" "
         + "locale=\"en-US\">" + "<rowlist>%5$s</rowlist>"
         + "<output limit=\"0\" pagination=\"false\" pagesize=\"0\">%6$s</output></command>";
   /**
    * Wraps the model name that tells the evaluation which table to produce; GetCalendarDetails
    * passes MSFCalendarWorkWeek.
    */
   final String OutputTableFormat = "<table issystem=\"true\">%1$s</table>";
   final String RowItemformat = "<row oid=\"%1$s\"/>";

   /**
    * Menu names follow the pattern prefix_Context_Group. getAllMenuCommands takes the middle token
    * of the first entry as the Context name and the last token of each entry as a Group name, so
    * this list produces Context "Navigation" with groups such as "FileLocked".
    */
   final List<String> navigationContext = Arrays.asList("ctxMsoi_Navigation_Background",
         "ctxMsoi_Navigation_FileLocked", "ctxMsoi_Navigation_FileUnlocked",
         "ctxMsoi_Navigation_Folder", "ctxMsoi_Navigation_MultiFile",
         "ctxMsoi_Navigation_MultipleSelection", "ctxMsoi_Navigation_NoFiles");

   /**
    * The first entry makes this Context "SearchResults". The three Revisions menus at the end are
    * also grouped here, so their groups appear both under SearchResults and under the Revisions
    * context.
    */
   final List<String> searchResultsContext = Arrays.asList("ctxMsoi_SearchResults_FileLocked",
         "ctxMsoi_SearchResults_FileUnlocked", "ctxMsoi_SearchResults_MultiFile",
         "ctxMsoi_SearchResults_MultipleSelection", "ctxMsoi_SearchResults_NoFiles",
         "ctxMsoi_SearchResults_Projects","ctxMsoi_Revisions_VersionLocked","ctxMsoi_Revisions_VersionUnLocked","ctxMsoi_Revisions_OlderVersion");

   /**
    * Produces Context "Revisions". Its commands were already seen while walking
    * searchResultsContext, so commandList keeps their details from being emitted twice.
    */
   final List<String> revisionsContext = Arrays.asList("ctxMsoi_Revisions_VersionLocked","ctxMsoi_Revisions_VersionUnLocked","ctxMsoi_Revisions_OlderVersion");
   
   /**
    * License flags held as "true" or "false" strings. getReservedLicenses sets the PRF, PGE and
    * QUC flags, and it must run before any check that reads sReservedPRF or sReservedPGE.
    * Otherwise the check sees the value left by an earlier call, or the initial empty string.
    */
   String sReservedPRF = "";
   String sReservedPGE = "";
   String sReservedMSF ="";
   String sReservedQUC = "";
   /**
    * Collects the <CommandDetails> XML for the whole menu walk of one
    * GetContextMenusCommandsDetails call; that method clears it at the start.
    */
   String commandDetails = "";
   /**
    * Raw command names already described in commandDetails. A command shared by several menus
    * still appears in each group, but gets only one details entry.
    */
   List<String> commandList = new ArrayList<String>();
   /**
    * Separator passed to MQL dump and used to split its output when reading menus and command
    * settings.
    */
   final String DELIMETER = ",";
   /**
    * Marks a menu entry as a command; the text after it becomes the command name in the generated
    * XML.
    */
   final String COMMAND_PREFIX = "ctxMsoiCmd_";
   /**
    * Any command whose name contains this text is reported simply as Separator.
    */
   final String SEPARATOR = "Separator";
  
   /**
    * Allow-list checked by ExecuteCommand before an executeJPO request is forwarded; the
    * constructor fills it.
    */
   ArrayList<String> JPOProgramList = new ArrayList<String>();
   
   /**
    * Program names are matched by exact, case-sensitive equality in List.contains, so a program is
    * accepted only when its name appears here verbatim.
    */
   public ENOMSFService() {
	   JPOProgramList.add("msoiMSFCommon");
	   	JPOProgramList.add("c1875eedae1258b0e11e396b2d9e62f5");
	   JPOProgramList.add("IEFBuildFolderStructure");
	   	JPOProgramList.add("b8bf5bb293164bb6e9c2d89c2623b40d3b289694f179e6ca");
	   JPOProgramList.add("IEFSearch");
	   	JPOProgramList.add("aa49abca6d3e22e90e08b1338a5c102c");
	   JPOProgramList.add("IEFCDMUtil");
	   	JPOProgramList.add("1e340cc53b2ead85d6361d68c235ac30");
	   JPOProgramList.add("emxWorkCalendar");
	   	JPOProgramList.add("08d1e9935fc9f835cd450a2e2e7a6531");
	   JPOProgramList.add("MSFUtil");
	   	JPOProgramList.add("fc78f59752189bfa490241a068102223b29419f503bce058878ffd914e39afe0");
	   JPOProgramList.add("emxMSProjectIntegration");
	   	JPOProgramList.add("e6959a6325ad4df4315b6aa780ab1196b691fc4040bc7f22");
   }
   
   /**
    * Returns a plain diagnostic string that joins the context's online instance id and session id
    * with fixed labels.
    */
   @GET
   @Path("/getContextId")
   @Produces("text/html")
   public Response getContextId(@Context HttpServletRequest request) throws Exception {
      try {
         matrix.db.Context context = getContext(request);
         return Response.ok("Online Instance Id" + context.getOnlineInstanceId()
               + "Session ID " + context.getSession().getSessionId()).build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      }
   }

   /**
    * Returns {"collaborativeSpaces":[...]} for the given organization, one entry per string from
    * getProjectsWithTitleAndName, each converted with toString.
    */
   @GET
   @Path("/GetCollaborativeSpaces")
   @Produces({ "application/xml", "application/json",
         "application/ds-json" })
   public Response GetCollaborativeSpaces(@Context HttpServletRequest request,
         @QueryParam("Organization") String Organization) throws Exception {
      JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();

      JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
      matrix.db.Context context = getContext(request);
      try {
         // The context is obtained before the try, so a failure to authenticate propagates instead
         // of becoming a 500 entity.
         StringList spaces = PersonUtil.getProjectsWithTitleAndName(context,
               context.getUser(), Organization);
         for (Object space : spaces) {
            jsonArrayBuilder.add(space.toString());
         }
         jsonObjectBuilder.add("collaborativeSpaces", jsonArrayBuilder);
         return Response.ok(jsonObjectBuilder.build().toString()).build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      }
   }

   /**
    * Returns {"roles":[...]} with entries formatted by getAllRoles as role|translated name. A
    * lookup failure inside getAllRoles gives an empty array rather than an error.
    */
   @GET
   @Path("/GetRoles")
   @Produces({ "application/xml", "application/json",
         "application/ds-json" })
   public Response GetRoles(@Context HttpServletRequest request,
         @QueryParam("Organization") String Organization,
         @QueryParam("CollaborativeSpace") String CollaborativeSpace,
         @QueryParam("Language") String Language) throws Exception {
      matrix.db.Context context = getContext(request);
      try {
         JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
         JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
         for (Object space : getAllRoles(context, Language, Organization,
               CollaborativeSpace)) {
            jsonArrayBuilder.add(space.toString());
         }
         jsonObjectBuilder.add("roles", jsonArrayBuilder);
         return Response.ok(jsonObjectBuilder.build().toString()).build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      }
   }

   /**
    * Returns the formats of one policy as the raw MQL dump text, not as JSON.
    */
   @GET
   @Path("/GetFormatsAssociatedWithPolicy")
   @Produces({ "application/json", "application/ds-json" })
   public Response GetFormatsAssociatedWithPolicy(@Context HttpServletRequest request,
         @QueryParam("PolicyName") String PolicyName) throws Exception {
      final String SELECT_FORMATS = "format";

      matrix.db.Context context = getContext(request);
      try {
         // The policy name is passed as the $1 parameter rather than concatenated into the
         // command, and the formats come back joined by |.
         return Response.ok(MqlUtil.mqlCommand(context, "print policy $1 select " + SELECT_FORMATS + " dump $2", new String[] { PolicyName, "|" })).build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      }
   }

   /**
    * Switches the user's security context from a form value of the shape part1|part2|part3 and
    * returns the resulting ctx:: role string.
    */
   @POST
   @Path("/SetSecurityContextAssignment")
   @Consumes("application/x-www-form-urlencoded")
   @Produces("text/html")
   public Response SetSecurityContextAssignment(@Context HttpServletRequest request,
         @FormParam("SecurityContextData") String SecurityContextData)
         throws Exception {
      matrix.db.Context context = getContext(request);
      // When the ADL_ODT_TMP environment variable exists, the submitted value is replaced by one
      // built from the user's default security context. Its dot-separated parts are reordered, so
      // "R.O.P" becomes "O|P|R". This runs outside the try, so a failure here is thrown to the
      // caller.
      if (System.getenv("ADL_ODT_TMP") != null) {
         String securityContext = PersonUtil.getDefaultSecurityContext(context);
         String[] securityContextParts = securityContext.split("\\.");
         SecurityContextData = securityContextParts[1] + "|" + securityContextParts[2] + "|"
               + securityContextParts[0];
         System.out.println("securityContextData for ODT:: " + SecurityContextData);
      }

      try {
         // A missing or empty value gets a 500 response with the fixed text
         // SECURITY_CONTEXT_REQUEST_IS_EMPTY, without touching the session.
         if (SecurityContextData == null || "".equals(SecurityContextData)) {
            return Response.serverError().entity("SECURITY_CONTEXT_REQUEST_IS_EMPTY")
                  .build();
         }
         // The three pipe-separated parts go to getSecurityContext in order. Fewer parts raise an
         // index exception, which the catch turns into a 500 response.
         String[] SecurityContextDataArray = SecurityContextData.split("\\|");
         String securityContext = PersonUtil.getSecurityContext(context,
               SecurityContextDataArray[0], SecurityContextDataArray[1], SecurityContextDataArray[2]);
         PersonUtil.setDefaultSecurityContext(context, securityContext);
         // The prefix is added only when missing, so a value that already carries ctx:: is not
         // prefixed twice.
         if (!securityContext.contains("ctx::")) {
             securityContext = "ctx::" + securityContext;
         }
         // Runs after the default has been stored, so both the persisted default and the live
         // session role reflect the new assignment.
         context.resetRole(securityContext);
         return Response.ok(securityContext)
               .build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      }
   }



   /**
    * Builds the startup payload. Security-context data is always included; login, license,
    * product, project and email data are added only when the login step is not suppressed.
    */
   @GET
   @Path("/GetMSFSecurityDetails")
   @Produces({ "application/xml", "application/json",
         "application/ds-json" })
   public Response GetMSFSecurityDetails(@Context HttpServletRequest request,
         @QueryParam("Language") String Language,
         @QueryParam("PerformIEFLogin") String PerformIEFLogin) throws Exception {
      matrix.db.Context context = getContext(request);
      try {
         MSFInitializeResponse msfInitializeResponse = getSCDetails(context,
               Language);
         // Only the exact, case-sensitive value "False" skips this block; a missing parameter or
         // "false" still performs the login and license lookups.
         if(!"False".equals(PerformIEFLogin)){
            msfInitializeResponse.setIEFLoginResponse(getIEFLoginExResponse(context,request,Language));
            // Must run before the check below, because it sets the sReservedPRF and sReservedPGE
            // flags that the check reads.
            msfInitializeResponse.setLicenseReserved(getReservedLicenses(context));
            msfInitializeResponse.setInstalledProducts(getInstalledProductList(context));
            // Project types and visibility values are added only when the PRF or PGE license check
            // has just returned "true".
            if(sReservedPRF.equals("true")|| sReservedPGE.equals("true")) {
               msfInitializeResponse.getProjectTypes().addAll(getAllProjectSpaceTypes(context));
               // Translations are built from the type list filled in the previous line, so both
               // lists share their order.
               msfInitializeResponse.getProjectTypesNLS().addAll(getAllProjectSpaceTypesNLS(context,msfInitializeResponse.getProjectTypes(),Language));
               msfInitializeResponse.setProjectVisibilityValues(getAttributeRangeValues(context,"attribute_ProjectVisibility",Language));
            }
            msfInitializeResponse.setPersonEmailAddress(getPersonEmailAddress(context));
         }
         // Set whatever PerformIEFLogin says; a lookup failure leaves an empty URL.
         msfInitializeResponse.setDashboardURL(get3DDashboardURL(context));
         return Response.ok(msfInitializeResponse).build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      } 
   }

   /**
    * Returns license, product, environment, project, configuration and email data without
    * security-context or login information.
    */
   @GET
   @Path("/GetAdditionalMSFDetails")
   @Produces({ "application/xml", "application/json",
         "application/ds-json" })
   public Response GetAdditionalMSFDetails(@Context HttpServletRequest request,
         @QueryParam("Language") String Language) throws Exception {
      matrix.db.Context context = getContext(request);
      try {
         MSFInitializeResponse msfResponse = new MSFInitializeResponse();
         msfResponse.setLicenseReserved(getReservedLicenses(context));
         msfResponse.setInstalledProducts(getInstalledProductList(context));
         // Counts as a cloud environment only when PodDefinitionName has a non-empty value; a
         // missing value gives false.
         msfResponse.setIsCloudEnvironment(Environment.getValue(context, "PodDefinitionName") != null && !Environment.getValue(context, "PodDefinitionName").isEmpty());
         // Relies on getReservedLicenses two lines above having just refreshed the license flags.
         if(sReservedPRF.equals("true") || sReservedPGE.equals("true")) {
            msfResponse.getProjectTypes().addAll(getAllProjectSpaceTypes(context));
            msfResponse.getProjectTypesNLS().addAll(getAllProjectSpaceTypesNLS(context,msfResponse.getProjectTypes(),Language));
            msfResponse.setProjectVisibilityValues(getAttributeRangeValues(context,"attribute_ProjectVisibility",Language));
         }
         // Reads configuration values under a pushed context and also writes one of them to a
         // business object; see getConfigCentreSettings.
         msfResponse.setConfigCenterSettings(getConfigCentreSettings(context));
         msfResponse.getControlledDocumentTypes().addAll(getAllControlledDocumentTypes(context));
         msfResponse.setPersonEmailAddress(getPersonEmailAddress(context));
         return Response.ok(msfResponse).build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      }
   }

   /**
    * Returns only the security-context data from getSCDetails: defaults plus the organization,
    * space and role lists.
    */
   @GET
   @Path("/GetMSFSecurityContextDetails")
   @Produces({ "application/xml", "application/json",
         "application/ds-json" })
   public Response GetMSFSecurityContextDetails(@Context HttpServletRequest request,
         @QueryParam("Language") String Language) throws Exception {
      matrix.db.Context context = getContext(request);
      try {
         return Response.ok(getSCDetails(context, Language)).build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      }
   }

   /**
    * Asks the evaluation service for the work-week data of every calendar visible to the user, in
    * one request.
    */
   @GET
   @Path("/GetCalendarDetails")
   @Produces({ "application/xml", "application/json",
         "application/ds-json" })
   public Response GetCalendarDetails(@Context HttpServletRequest request,
         @QueryParam("Language") String Language,
         @QueryParam("MachineIP") String MachineIP,
         @QueryParam("MachineName") String MachineName) throws Exception {
      matrix.db.Context context = getContext(request);
      try {
         String calenderModel = "MSFCalendarWorkWeek";
         String output = "";
         String rowList = "";
         // The double cast turns the raw list returned by getCalendars into a typed list; each
         // element is used as a WorkCalendar.
         ArrayList<WorkCalendar> oWorkCalendarList = (ArrayList<WorkCalendar>) (ArrayList) WorkCalendar
               .getCalendars(context);
         for (WorkCalendar calendar : oWorkCalendarList) {
            String calendarId = calendar.getId(context);
            // With calendars a and b, rowList becomes <row oid="a"/><row oid="b"/>. With none it
            // stays empty, and the request is still sent.
            rowList += String.format(RowItemformat, calendarId);
         }

         output = String.format(OutputTableFormat, calenderModel);
         // The user name is inserted as returned by the context, while IP, machine name and
         // language pass through escapeXmlAttr first.
         String xml = String.format(UIEvaluationRequestFormat, escapeXmlAttr(MachineIP),
               escapeXmlAttr(MachineName), context.getUser(), escapeXmlAttr(Language), rowList, output);
         MSFServiceRequest msfServiceRequest = MSFServiceRequest
               .GetMSFServiceRequest(request);
         // The assembled XML is sent through a fresh MSFServiceRequest, and the service's reply
         // becomes the response body.
         return Response.ok(msfServiceRequest.SendRequestV2(context, xml)).build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      }
   }

   /**
    * Prepares test data: only the TestCaseProjectCalendar case does anything. Every other value,
    * or none, just returns an empty 200 response.
    */
   @GET
   @Path("/ODTInitiate")
   @Produces({ "application/xml", "application/json",
         "application/ds-json" })
   public Response ODTInitiate(@Context HttpServletRequest request,
         @QueryParam("TestCase") String TestCase) throws Exception {
      matrix.db.Context context = getContext(request);
      try {
         // CreateODTCalender
         if ("TestCaseProjectCalendar".equals(TestCase)) {
            // The helper creates the calendar only if no calendar with its name exists, so
            // repeated calls do not add duplicates.
            createODTCalendar(context);
         }

         return Response.ok("").build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      }
   }

   /**
    * Sends a login request for the current user and returns the service's raw reply. Any failure
    * gives an empty string instead of an error status.
    */
   @GET
   @Path("/GetIEFLoginExResponse")
   @Produces({ "application/xml", "application/json",
         "application/ds-json" })
   public String GetIEFLoginExResponse(@Context HttpServletRequest request,
         @QueryParam("Language") String Language) throws Exception {
      try {
         matrix.db.Context context = getContext(request);
         // One MSFServiceRequest is cached per HTTP session under the key session id +
         // "MSFServiceRequest"; getIEFLoginExResponse uses the same key, so both reuse the same
         // object.
         MSFServiceRequest msfServiceRequest = (MSFServiceRequest) request.getSession()
               .getAttribute(request.getSession().getId() + "MSFServiceRequest");
         if (msfServiceRequest == null) {
            msfServiceRequest = MSFServiceRequest.GetMSFServiceRequest(request);
            request.getSession().setAttribute(request.getSession().getId() + "MSFServiceRequest",
                  msfServiceRequest);
         }
         HashMap aMapDetails = new HashMap();
         aMapDetails.put("DataContractEnum", DataContractEnum.Login.toString());
         aMapDetails.put("UserName", context.getUser());

         // GenerateRequest gets the data-contract kind both as an argument and in the map,
         // together with the user name.
         LoginRequest loginRequest = (LoginRequest) msfServiceRequest
               .GenerateRequest(DataContractEnum.Login, aMapDetails);
         return msfServiceRequest.SendRequestV1(context, loginRequest, Language);
      } catch (Exception ex) {
         return handleExceptionAndReturnEmptyString(ex);
      }
   }

   /**
    * Returns <CommandsConfiguration> with a <Contexts> section for the navigation, search-result
    * and revision menus and a <CommandsList> section describing each distinct command once.
    */
   @GET
   @Path("/GetContextMenusCommands")
   @Produces({"application/xml","application/ds-json"})
   public String GetContextMenusCommandsDetails(@Context HttpServletRequest request,
		   @QueryParam("Language") String Language) throws Exception{
	   // Both accumulators are reset before the walk; otherwise details and seen commands from an
	   // earlier call would leak into this response.
	   commandDetails = "";
	   commandList.clear();
	   matrix.db.Context context = getContext(request);
	   
	   try {

		   // Preperation of Context starts
		   String sContextTagStart = "<Contexts>";
		   String sContextTagEnd = "</Contexts>";
		   String sContextXML = "";
		   
		   // The three walks must run in this order and before the command list is assembled,
		   // because each walk appends to commandDetails and commandList.
		   sContextXML = sContextTagStart + getAllMenuCommands(context, navigationContext, Language);

		   sContextXML += getAllMenuCommands(context, searchResultsContext, Language);

		   sContextXML += getAllMenuCommands(context, revisionsContext, Language);
		   
		   sContextXML += sContextTagEnd;
		   // Preperation of Context ends

		   // Preperation of CommandList starts
		   String sCommandListTagStart = "<CommandsList>";
		   String sCommandListTagEnd = "</CommandsList>";
		   String sCommandListXML = "";

		   // commandDetails is complete only after all three getAllMenuCommands calls above have
		   // finished.
		   sCommandListXML = sCommandListTagStart + commandDetails + sCommandListTagEnd;
		   // Preperation of CommandList ends

		   String mainXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				   +"<CommandsConfiguration>" + sContextXML + sCommandListXML +"</CommandsConfiguration>";

		   return mainXML;
	   }catch(Exception e) {
		   return handleExceptionAndReturnEmptyString(e);   
	   }
   } 

   
   /**
    * Forwards a client command XML unchanged to the service, after rejecting MQL commands and
    * restricting JPO execution to the allow-list.
    */
   @POST
   @Path("/ExecuteCommand")
   @Consumes("application/xml")
   @Produces("text/html")
   public Response ExecuteCommand(@Context HttpServletRequest request) throws Exception {
      matrix.db.Context context = getContext(request);
      try {
         MSFServiceRequest msfServiceRequest = MSFServiceRequest
               .GetMSFServiceRequest(request);
         // The body is read into a string once, so it can be inspected several times and still be
         // forwarded as-is.
         String requestContent = IOUtils.toString(request.getInputStream());
         // Takes the cname of the first element only. The contains checks below also catch the
         // attribute written exactly as cname="mql" or cname="executeJPO" anywhere in the text.
         String commandName = getRequestCommandName(requestContent);
         if ("mql".equals(commandName) || requestContent.contains("cname=\"mql\"")) {
        	throw new Exception("execute MQL is not supported");
         }
         if("executeJPO".equals(commandName) || requestContent.contains("cname=\"executeJPO\"")) {
        	 // Parsed again with the same factory settings, so the JAXB unmarshal also runs with
        	 // external entities switched off.
        	 XMLStreamReader jpoReader = createXMLStreamReader(requestContent);
        	 ExecuteJPORequest executeJPORequest;
        	 try {
        		 executeJPORequest = (ExecuteJPORequest) JAXBContext.newInstance(ExecuteJPORequest.class)
        	    		.createUnmarshaller().unmarshal(jpoReader);
        	 } finally {
        		 jpoReader.close();
        	 }
        	 String jpoProgramName = executeJPORequest.getjpo().getprogramname();
        	 // A program not in JPOProgramList aborts the request, and the message names both the
        	 // program and the requested function.
        	 if(!JPOProgramList.contains(jpoProgramName)) {
        		 String jpoFunctionName = executeJPORequest.getjpo().getfunctionname();
        		 throw new Exception("Invalid JPO call : " +jpoProgramName + " calling method : " + jpoFunctionName);
        	 }
         }
  
         // Only requests that passed both checks reach this call; the service's reply is returned
         // as the body.
         return Response.ok(msfServiceRequest.SendRequestV2(context, requestContent)).build();
      } catch (Exception e) {
         return handleExceptionAsResponse(e);
      }
   }
   

   /**
    * Every endpoint gets its matrix context through this method, with false passed as the second
    * argument of getAuthenticatedContext.
    */
   private matrix.db.Context getContext(HttpServletRequest request) throws Exception {
      return getAuthenticatedContext(request, false);
   }

   /**
    * Escapes text for an XML attribute. Null is returned unchanged, and String.format then renders
    * it as the text "null".
    */
   private String escapeXmlAttr(String value) {
      if (value == null) {
         return null;
      }
      // & is replaced first so the entities added later are not escaped again; for example, a&<b
      // becomes a&amp;&lt;b.
      return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
   }

   /**
    * Builds a fresh StAX reader over an in-memory string, with external entity support turned off
    * on the factory before the reader is created.
    */
   private XMLStreamReader createXMLStreamReader(String content) throws XMLStreamException {
      XMLInputFactory factory = XMLInputFactory.newInstance();
      factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
      return factory.createXMLStreamReader(new StringReader(content));
   }

   /**
    * Returns the trimmed cname attribute of the first start element. It returns "" when that
    * element has no cname or the text has no elements, and malformed XML throws
    * XMLStreamException.
    */
   private String getRequestCommandName(String content) throws XMLStreamException {
      XMLStreamReader reader = createXMLStreamReader(content);
      try {
         while (reader.hasNext()) {
            // Stops at the first element found, so a cname on a nested element is never examined
            // here.
            if (reader.next() == XMLStreamConstants.START_ELEMENT) {
               String cname = reader.getAttributeValue(null, "cname");
               return cname == null ? "" : cname.trim();
            }
         }
         return "";
      } finally {
         reader.close();
      }
   }

   /**
    * Prints the stack trace and answers 500 with ex.toString() as the entity, so the exception
    * class and message reach the client.
    */
   private Response handleExceptionAsResponse(Exception ex) throws Exception {
      ex.printStackTrace();
      return Response.serverError().entity(ex.toString()).build();
   }

   /**
    * Prints the stack trace and returns "", so callers cannot tell a failure from a legitimately
    * empty value.
    */
   private String handleExceptionAndReturnEmptyString(Exception ex) {
      ex.printStackTrace();
      return "";
   }

   /**
    * Creates a Work Calendar named MSFOdtCalendar in the context's vault, with one weekly
    * work-week event per weekday, unless a calendar with that name already exists.
    */
   private void createODTCalendar(matrix.db.Context context) throws Exception {
      boolean isCreated = false;
      ArrayList<WorkCalendar> arrCalendarList = (ArrayList<WorkCalendar>) (ArrayList) WorkCalendar.getCalendars(context);
      for (WorkCalendar currCalendar : arrCalendarList) {
         // Names are compared exactly; a calendar that differs only in case does not count as
         // existing.
         if ("MSFOdtCalendar".equals(currCalendar.getName())) {
            isCreated = true;
            break;
         }
      }
      if (!isCreated) {
         WorkCalendar calendar = new WorkCalendar();
         calendar.createObject(context, "Work Calendar", "MSFOdtCalendar", "0", "Calendar",
               context.getVault().getName());

         int iWeekDay = 0;
         HashMap aMapDetails = new HashMap();
         // getShortWeekdays returns eight slots, and slot 0 is empty and skipped. Titles therefore
         // run from "1" to "7", because the counter also advances for the skipped slot.
         for (String currDay : new DateFormatSymbols().getShortWeekdays()) {
            if (null != currDay && !currDay.isEmpty()) {
               aMapDetails.clear();
               // With the default English symbols, Sun gets title 1 and Sat gets title 7.
               aMapDetails.put(CalendarEventRelationship.ATTRIBUTE_TITLE, "" + iWeekDay);
               aMapDetails.put("Event Type", "Work Week");
               aMapDetails.put("Frequency", "Weekly");
               aMapDetails.put("Work Start Time", "800");
               aMapDetails.put("Work Finish Time", "1700");
               aMapDetails.put("Lunch Start Time", "1200");
               aMapDetails.put("Lunch Finish Time", "1300");
               // Weekend detection compares against the short names of the JVM's default locale,
               // so only "Sat" and "Sun" are marked Non Working; in a locale without these names,
               // every day is Working.
               aMapDetails.put("Calendar Exception Type",
                     (("Sat".equals(currDay) || "Sun".equals(currDay)) ? "Non Working" : "Working"));
               calendar.createEvent(context, aMapDetails);
            }
            // Incremented outside the if, so each title keeps its array index even though slot 0
            // produces no event.
            iWeekDay++;
         }
      }
   }

   /**
    * Assembles the security payload. The default organization and space found first drive the
    * collaborative-space and role lists, so these lists reflect the defaults rather than every
    * assignment.
    */
   private MSFInitializeResponse getSCDetails(matrix.db.Context context, String Language)
         throws Exception {
      // If a lookup fails, the helper returns "", and the following list queries then run with an
      // empty organization or space.
      String DefaultOrganization = getDefaultOrganization(context);
      String DefaultProject = getDefaultCollaborativeSpace(context);

      MSFInitializeResponse msfInitializeResponse = new MSFInitializeResponse();
      msfInitializeResponse.setDefaultSecurityContext(getDefaultSecurityContext(context));
      msfInitializeResponse.setDefaultOrganization(DefaultOrganization);
      msfInitializeResponse.setDefaultCollaborativeSpace(DefaultProject);

      msfInitializeResponse.getOrganizations().addAll(getAllOrganizations(context));
      msfInitializeResponse.getCollaborativeSpaces().addAll(getAllProjectSpaces(context, DefaultOrganization));
      msfInitializeResponse.getRoles().addAll(getAllRoles(context, Language, DefaultOrganization, DefaultProject));
      return msfInitializeResponse;
   }
   
   /**
    * Lists the user's distinct organizations as name|title, taken from the security contexts and
    * in first-seen order. Any failure gives an empty list.
    */
   private List<String> getAllOrganizations(matrix.db.Context context) {
      try {
         // Get All organizations
         List<String> allOrganizations = new ArrayList<String>();
         // The relationship's schema name is resolved first, because the selectable keys used to
         // read each map are built from it.
         final String organizationRelationship = PropertyUtil.getSchemaProperty(context,
               "relationship_SecurityContextOrganization");
         final String organizationName = "from[" + organizationRelationship + "].to.name";
         final String organizationTitle = "from[" + organizationRelationship
               + "].to.attribute[Title]";
         List<Map<String, Object>> aSecCtxList = PersonUtil.getSecurityContexts(context,
               context.getUser(), null);

         for (Map<String, Object> aScMap : aSecCtxList) {
            // Each security-context map is read with the same from[...] keys that were built
            // above.
            String newOrganizationName = aScMap.get(organizationName).toString();
            String newOrganizationTitle = aScMap.get(organizationTitle).toString();
            // An empty title falls back to the name, so organization Acme with no title becomes
            // Acme|Acme.
            if (newOrganizationTitle != null && newOrganizationTitle.isEmpty()) {
               newOrganizationTitle = newOrganizationName;
            }
            String newOrganization = newOrganizationName + "|" + newOrganizationTitle;
            // Several security contexts can share one organization; the contains check keeps one
            // entry per name|title pair.
            if (!allOrganizations.contains(newOrganization)) {
               allOrganizations.add(newOrganization);
            }
         }
         return allOrganizations;
      } catch (Exception ex) {
         ex.printStackTrace();
         return new ArrayList<String>();
      }
   }

   /**
    * Returns the spaces reported for the given organization as a plain list, or an empty list when
    * the lookup throws.
    */
   private List<String> getAllProjectSpaces(matrix.db.Context context, String Organization) {
      try {
         StringList spaces = PersonUtil.getProjectsWithTitleAndName(context,
               context.getUser(), Organization);
         return spaces.toList();
      } catch (Exception ex) {
         ex.printStackTrace();
         return new ArrayList<String>();
      }
   }

   /**
    * Returns role|translated-name entries for the organization and space; a null role list or any
    * exception gives the entries collected so far, often none.
    */
   private List<String> getAllRoles(matrix.db.Context context, String Language, String Organization,
         String CollaborativeSpace) {
      List<String> allRoles = new ArrayList<String>();
      try {
         StringList roles = PersonUtil.getRoles(context, context.getUser(),
               Organization, CollaborativeSpace);
         if (roles != null) {
            for (int i = 0; i < roles.size(); i++) {
               String role = roles.get(i).toString();
               // The translation uses the requested language; the raw role name stays first so the
               // client can send it back unchanged.
               String i18NRole = i18nNow.getRoleI18NString(role, Language);
               String roleWithTitle = role + "|" + i18NRole;
               allRoles.add(roleWithTitle);
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      return allRoles;
   }

   /**
    * Lists the project space type plus all of its derivative types. A null type constant gives an
    * empty list, and a query failure gives only "Project Space".
    */
   private List<String> getAllProjectSpaceTypes(matrix.db.Context context) {
      try {
         String sProjectTypes = "";
         StringList objSelectables = new StringList();
         if (null != DomainConstants.TYPE_PROJECT_SPACE) {		   					   					   					   					   
		     sProjectTypes = MqlUtil.mqlCommand(context, "print type $1 select derivative dump $2", new String[] { DomainConstants.TYPE_PROJECT_SPACE, "|" });
			     		 		
			 // The derivative names come back joined by |, for example "A|B", which splits into
			 // [A, B].
			 objSelectables = FrameworkUtil.split(sProjectTypes,"|");		    
		     // The base type is appended after its derivatives, so it comes last in the list.
		     objSelectables.add(DomainConstants.TYPE_PROJECT_SPACE);
      	 }  
         return objSelectables.toList();

      } catch (Exception ex) {
         ex.printStackTrace();
         List<String> projectSpaceTypes = new ArrayList<String>();
         projectSpaceTypes.add("Project Space");
         return projectSpaceTypes;
      }
   }

   /**
    * Translates each type in input order. On failure it returns the translations made so far,
    * which can be shorter than the input list.
    */
   private List<String> getAllProjectSpaceTypesNLS(matrix.db.Context context, List<String> projectTypes,
         String language) {
      List<String> newProjectTypes = new ArrayList<String>();
      try {
         for (Object projectType : projectTypes) {
            String newProjectType = projectType.toString();
            newProjectTypes.add(i18nNow.getTypeI18NString(newProjectType, language));
         }
         return newProjectTypes;
      } catch (Exception ex) {
         ex.printStackTrace();
         return newProjectTypes;
      }
   }

   /**
    * Returns the user's default security context, or "" when the lookup fails.
    */
   private String getDefaultSecurityContext(matrix.db.Context context) {
      try {
         return PersonUtil.getDefaultSecurityContext(context);

      } catch (Exception ex) {
         return handleExceptionAndReturnEmptyString(ex);
      }
   }

   /**
    * Returns the default organization for the context's user, or "" on failure; getSCDetails feeds
    * this into the space and role lookups.
    */
   private String getDefaultOrganization(matrix.db.Context context) {
      try {
         return PersonUtil.getDefaultOrganization(context, context.getUser());

      } catch (Exception ex) {
         return handleExceptionAndReturnEmptyString(ex);
      }
   }

   /**
    * Returns the default project (collaborative space) for the context's user, or "" on failure.
    */
   private String getDefaultCollaborativeSpace(matrix.db.Context context) {
      try {
          return PersonUtil.getDefaultProject(context, context.getUser());

      } catch (Exception ex) {
         return handleExceptionAndReturnEmptyString(ex);
      }
   }

   /**
    * Returns an attribute's range as two ;-separated lists joined by $. The first lists
    * translated|raw pairs in the requested language, and the second lists English state label|raw
    * pairs. For values A and B this gives "tA|A;tB|B;$sA|A;sB|B;". Any failure returns "".
    */
   private String getAttributeRangeValues(matrix.db.Context context, String attributeName,
         String Language) {
      try {
         String strAttrName = PropertyUtil.getSchemaProperty(context, attributeName);
         // The first two characters of the dump are dropped before splitting, so the remaining
         // text splits cleanly on the |= separators.
         String strAttrRange = MqlUtil.mqlCommand(context, "print attribute $1 select range dump $2", new String[] { strAttrName, "|" }).substring(2);
         // The three lists are read by the same index below, so all of them must have the same
         // length and order.
         StringList slAttrRange =FrameworkUtil.splitString(strAttrRange, "|=");
         //Range Values
         StringList slAttrRangeI18N =  EnoviaResourceBundle.getAttrRangeI18NStringList(context, strAttrName, slAttrRange, Language);
         //State Values
         StringList slAttrRangeState =  EnoviaResourceBundle.getStateI18NStringList(strAttrName, slAttrRange, "en");
         // The first builder collects the translated pairs and the second collects the state
         // pairs.
         StringBuilder projectVisibilityValues = new StringBuilder("");
         StringBuilder projectVisibilityValuesState = new StringBuilder("");

         for (int i = 0; i < slAttrRange.size(); i++) {
            String strAttrValue = (String) slAttrRange.get(i);
            String strAttrValueI18N = (String) slAttrRangeI18N.get(i);
            String strAttrState= (String) slAttrRangeState.get(i);
            projectVisibilityValues.append(strAttrValueI18N).append("|").append(strAttrValue).append(";");
            projectVisibilityValuesState.append(strAttrState).append("|").append(strAttrValue).append(";");
           

         }
         // The $ separates the two halves, and the state half is appended after it.
         projectVisibilityValues.append("$");
         projectVisibilityValues.append(projectVisibilityValuesState);
        
         return projectVisibilityValues.toString();

      } catch (Exception ex) {
         return handleExceptionAndReturnEmptyString(ex);
      }
      
   }

   /**
    * Returns the dashboard base URL with a fragment that opens the task app and ends in the
    * literal #TASKID# token, or "" on failure.
    */
   @SuppressWarnings("deprecation")
   private String get3DDashboardURL(matrix.db.Context context) {
      NotificationService service = new NotificationService(context);
      String dashboardURL = "";
   	  String _3dPassportURL = "";
      try {
         return service.get3DDashboardURL() + "#app:ENOTASK_AP/content:id=#TASKID#";
      } catch (Exception ex) {
         return handleExceptionAndReturnEmptyString(ex);
      } 
   }
   
   /**
    * Refreshes the PRF, PGE and QUC flag fields and returns license|flag pairs joined by ;, for
    * example "...;ENO_PRF_TP|true;ENO_PGE_TP|false;...". Callers read the updated flag fields
    * after this call.
    */
   private String getReservedLicenses(matrix.db.Context context) {
      try {
  
         // These assignments are side effects that the project-type checks in both initialization
         // endpoints depend on.
         sReservedPRF = checkLicenseReserved(context,"ENO_PRF_TP");
         sReservedPGE = checkLicenseReserved(context,"ENO_PGE_TP");
        
         sReservedQUC = checkLicenseReserved(context, "ENODOCO_AP");
         StringBuilder licenses = new StringBuilder("ENO_MFS_TP|");
         licenses.append(sReservedMSF);
         licenses.append(";"+"ENO_PRF_TP|");
         licenses.append(sReservedPRF);
         licenses.append(";"+"ENO_PGE_TP|");
         licenses.append(sReservedPGE);
         licenses.append(";"+"ENODOCO_AP|");
         licenses.append(sReservedQUC);

         return licenses.toString();
      } catch (Exception ex) {
         return handleExceptionAndReturnEmptyString(ex);
      } 
   }
   
   /**
    * Returns "true" only when checkLicenseReserved completes without throwing; any exception at
    * all counts as not reserved and is swallowed.
    */
   private String checkLicenseReserved(matrix.db.Context context,String licenseName) {
      String isReserved = "false";
      try {
      FrameworkLicenseUtil.checkLicenseReserved(context, licenseName);
      isReserved = "true";
      } catch (Exception ex) { }
      return isReserved;
   }
    
   /**
    * Reads the context user's email attribute through MQL, with the user and field passed as
    * parameters; it returns "" on failure.
    */
   private String getPersonEmailAddress(matrix.db.Context context){
      String email = "" ;
      try {
         email = MqlUtil.mqlCommand(context, "print Person $1 select $2 dump", new String[] { context.getUser(), "email" });
      } catch (Exception ex) {
         return handleExceptionAndReturnEmptyString(ex);
      } 
      return email;
   }

   /**
    * Calls getInstalledProducts on the MSFUtil program and returns its string result, or "" when
    * the call throws.
    */
   private String getInstalledProductList(matrix.db.Context context){
   String installedProducts = "" ;
    try {
    	installedProducts = (String) JPO.invoke(context, "MSFUtil", null, "getInstalledProducts", null, String.class);
    } catch (Exception ex) {
        return handleExceptionAndReturnEmptyString(ex);
     } 
    return installedProducts; 
   }
   
   /**
    * Same login flow as the GetIEFLoginExResponse endpoint, used inside GetMSFSecurityDetails; it
    * reuses the session-cached MSFServiceRequest under the same key.
    */
   private String getIEFLoginExResponse(matrix.db.Context context,HttpServletRequest request,String Language){
	try {
		MSFServiceRequest msfServiceRequest = (MSFServiceRequest) request.getSession().getAttribute(request.getSession().getId() + "MSFServiceRequest");
	    if(msfServiceRequest==null){
	    	msfServiceRequest = MSFServiceRequest.GetMSFServiceRequest(request);
	    	request.getSession().setAttribute(request.getSession().getId() + "MSFServiceRequest", msfServiceRequest);	
	    }
		HashMap aMapDetails = new HashMap();
		aMapDetails.put("DataContractEnum", DataContractEnum.Login.toString());
		aMapDetails.put("UserName", context.getUser());
	
		LoginRequest loginRequest = (LoginRequest) msfServiceRequest.GenerateRequest(DataContractEnum.Login, aMapDetails);
		return msfServiceRequest.SendRequestV1(context, loginRequest, Language);
	} catch (Exception ex) {
		return handleExceptionAndReturnEmptyString(ex);
		} 
	}
   
   /**
    * Builds one <Context> element for a list of menus, with a <Group> per menu. It appends each
    * menu's command details to the commandDetails field as a side effect.
    */
   private String getAllMenuCommands(matrix.db.Context context, List<String> listContext, String Language)
		    throws Exception {
		String contextXML = "";

		// The Context name is the second _ token of the first menu only;
		// "ctxMsoi_Navigation_Background" gives "Navigation".
		contextXML = "<Context Name=\"" + listContext.get(0).split("_")[1].trim() + "\">";
		contextXML += "<Groups>";
		
		// Each menu's last token becomes its Group name; "ctxMsoi_Navigation_FileLocked" gives
		// Group "FileLocked".
		for(String context_menu : listContext) {
			//Adding all Groups
			contextXML += "<Group Name=\"" + context_menu.split("_")[2].trim() + "\">";

			//Group starts
			String[] menu_content = getCommandFromMenu(context, context_menu.trim(), Language);
			// Index 0 of the helper's result holds the <Command> list for this group, and index 1
			// holds details for commands not seen before.
			contextXML += "<Commands>" + menu_content[0] + "</Commands>";
			contextXML += "</Group>";

			// Details are collected into the shared field rather than the returned XML; the caller
			// places them in the CommandsList section.
			commandDetails += menu_content[1];
		}
		contextXML += "</Groups></Context>";

		return contextXML;
	}
   
   /**
    * Returns two strings: the <Command> entries for the menu, and <CommandDetails> XML for
    * commands that commandList had not recorded yet. It recurses through getCommandDetails for
    * commands with submenus.
    */
   private String[] getCommandFromMenu(matrix.db.Context context, String menuName,
		      String Language) throws Exception {

		  String[] sMenuContent = { "", "" };

		  try {
		    String parentMenuName = menuName;
		    String output = MqlUtil.mqlCommand(context, "print menu $1 select command dump $2",
		        new String[] { parentMenuName, DELIMETER });
		    // The commands are read from a comma-separated dump; a menu with no commands yields a
		    // single empty entry, which fails the prefix check below.
		    String commands[] = output.split(DELIMETER);
		    for (int i = 0; i < commands.length; i++) {
		      try {
		        // Entries without the command prefix are only printed and are left out of the XML.
		        if (commands[i].trim().contains(COMMAND_PREFIX)) {
		        	// Text after the prefix is the display token; for example, ctxMsoiCmd_Open
		        	// becomes Open.
		        	String commandName = commands[i].split("ctxMsoiCmd_")[1];
		        	
		        	// Any separator variant, such as ctxMsoiCmd_Separator2, collapses to the
		        	// single name Separator.
		        	if(commandName.indexOf(SEPARATOR) != -1) {
		        		commandName = SEPARATOR;
		        	}
		        	sMenuContent[0] = sMenuContent[0] + "<Command Name=\"" + commandName.trim() + "\"/>";
		          // Records the raw command before fetching its details, so a command reached
		          // again through recursion or another menu is not described twice.
		          if (!commandList.contains(commands[i])) {
		            commandList.add(commands[i]);
		            String commandDetails = getCommandDetails(context, commands[i], Language);
		            sMenuContent[1] = sMenuContent[1] + commandDetails;
		          }
		        } else {
		        	System.out.println("Invalid Command - "+commands[i]);
		        }
		      } catch (Exception ex) {
		    	  System.out.println("Inside getCommandFromMenu - Exception : \r\n "+ex.getMessage());
		      }
		    }
		    return sMenuContent;
		  } catch (Exception ex) {
		    throw ex;
		  }
		}
   
   /**
    * Builds one <CommandDetails> element with a localized DisplayName and three settings as
    * attributes. It recurses into the command's submenu when the submenu flag is set.
    */
   private String getCommandDetails(matrix.db.Context context, String commandName,
		      String Language) throws Exception {

		  	String commandDetailXML = "";
		  	try {
		        Locale sLanguageChosenLocale = new Locale(Language);
		        // The dump is read as three setting names followed by their three values. Fewer
		        // than six entries throws an index exception, which the loop in getCommandFromMenu
		        // catches and prints for that command.
		        String[] attributeKeyValues = MqlUtil.mqlCommand(context, "print command $1 select $2 $3 dump $4",
		        		new String[] { commandName, "setting.name", "setting.value", DELIMETER }).split(DELIMETER);
		        // Strips the prefix, so ctxMsoiCmd_Open becomes Open, and builds the resource key
		        // emxMSF.Command.ctxMsoiCmd_Open used for the display name.
		        String temp = commandName.split(COMMAND_PREFIX)[1];
				String commandDisplayNameKey = "emxMSF.Command." + COMMAND_PREFIX +temp.trim();
		        String commandDisplayName = EnoviaResourceBundle.getProperty(context, "emxMSFStringResource", sLanguageChosenLocale,commandDisplayNameKey);
		        commandDetailXML = commandDetailXML + "<CommandDetails Name=\"" + temp.trim() + "\" DisplayName=\"" + commandDisplayName + "\" ";
		        // Name i is paired with value i+3: names N0,N1,N2 and values V0,V1,V2 give N2="V2"
		        // N0="V0" N1="V1".
		        commandDetailXML = commandDetailXML + attributeKeyValues[2] + "=\"" + attributeKeyValues[5] + "\" " + attributeKeyValues[0]
		        			+ "=\"" + attributeKeyValues[3] + "\" " + attributeKeyValues[1] + "=\"" + attributeKeyValues[4] + "\">";
		  
		        // The second setting's value decides recursion; when it contains "true", the
		        // submenu named commandName + "Menu" is walked.
		        if (attributeKeyValues[4].contains("true")) {
		        	// The recursion shares commandList, so submenu commands already described
		        	// elsewhere add only their <Command> reference, not their details.
		        	String[] sSubMenuContent = getCommandFromMenu(context, commandName.concat("Menu"), Language);
		        	commandDetailXML = commandDetailXML + "<SubCommands>" + sSubMenuContent[0] + "</SubCommands></CommandDetails>";
		        	commandDetailXML += sSubMenuContent[1];
		        } else {
		        	commandDetailXML += "</CommandDetails>";
		        }
		        return commandDetailXML;
		  	} catch (Exception ex) {
		  		throw ex;
		  	}
		}
   
   /**
    * Reads three expression values under a pushed context and returns them joined by |. It also
    * stores the unsupported-extensions value on a global configuration business object. Any
    * failure prints the exception and returns "".
    */
   private String getConfigCentreSettings(matrix.db.Context context) throws Exception{
	    try {
	      String commentAsMandatory = "CommentAsMandatoryValue";
	      String unsupportedExtensions= "MSOIUnsupportedExtensionsValue";
	      String stateFilterForMSOfficeTemplate="StateFilterForMSOfficeTemplateValue";
	      String strCommand = "print expression $1 select value dump";
	      // The push is paired with the pop in finally, so the pushed context is released on both
	      // success and failure.
	      ContextUtil.pushContext(context);
	      String commentAsMandatoryValue = MqlUtil.mqlCommand(context, strCommand, new String[] {commentAsMandatory}).trim();
	      String unsupportedExtensionsValue = MqlUtil.mqlCommand(context, strCommand, new String[] {unsupportedExtensions}).trim();
	      // The write happens between the reads, so a failure here prevents the third value from
	      // being read and returns "".
	      MqlUtil.mqlCommand(context, "modify bus $1 $2 $3 $4 $5", new String[] {"MSOffice-GlobalConfig","MSOfficeNewArch","TEAM","MSOIUnsupportedExtensions",unsupportedExtensionsValue});
	      String stateFilterForMSOfficeTemplateValue = MqlUtil.mqlCommand(context, strCommand, new String[] {stateFilterForMSOfficeTemplate}).trim();
	      StringBuilder configCenterSettings = new StringBuilder(commentAsMandatoryValue);
	      configCenterSettings.append("|");
	      configCenterSettings.append(unsupportedExtensionsValue);
	      configCenterSettings.append("|");
	      configCenterSettings.append(stateFilterForMSOfficeTemplateValue);
	    
	      return configCenterSettings.toString();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    } finally {
	      ContextUtil.popContext(context);
	    }
	    return "";
	  }
   
   
   /**
    * Lists the derivative types of CONTROLLED DOCUMENTS, split on |. A query failure gives the
    * fixed pair Quality System Document and Technical Document.
    */
   private List<String> getAllControlledDocumentTypes(matrix.db.Context context) {
      try {
         String sControlledDocumentTypes = "";
         StringList objSelectables = new StringList();
		 // Unlike getAllProjectSpaceTypes, the parent type itself is not added to the list.
		 sControlledDocumentTypes = MqlUtil.mqlCommand(context, "print type $1 select derivative dump $2", new String[] { "CONTROLLED DOCUMENTS", "|" });
			     		 		
		 objSelectables = FrameworkUtil.split(sControlledDocumentTypes,"|");		    
         return objSelectables.toList();

      } catch (Exception ex) {
         // The fallback list is returned in place of propagating the error, so the client always
         // receives a non-empty list when the query fails.
         ex.printStackTrace();
         List<String> controlledDocumentTypes = new ArrayList<String>();
         controlledDocumentTypes.add("Quality System Document");
         controlledDocumentTypes.add("Technical Document");
         return controlledDocumentTypes;
      }
   }
   
}
