/*
 * Clones a planning template into a new plan through a remote planning service, then links the
 * result back to the risk. executeMitigation builds a JSON array payload in
 * composeCreateProjectFromTemplateJSON and posts it with a mask parameter. On a 200 status it
 * passes the response to parseTemplateJSON, which copies the id, maturity, collaborative space,
 * type, title, thumbnail and an icon path into proxy fields inherited from EnterpriseProject.
 * Those fields then drive the resolved-by lookup, a possible connection to the risk, and
 * toDataobject, which writes them as data elements onto the object held in _doObj. Construction
 * starts the proxy id as the template id; a successful execution replaces it with the new plan's
 * id.
 */
package com.lanvebex.enovia.risk.connector;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.risk.RiskResolvedBy;
import com.lanvebex.enovia.risk.ServiceUtil;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProjectPlanTemplate extends EnterpriseProject implements Template, RiskManagementConstants {
	
	private static final String RISKLOGGER = "RiskPlanningTemplate";
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(RISKLOGGER);
	/**
	 * Unlike the proxy id, this is never changed by parseTemplateJSON, so every execution clones
	 * from the original template.
	 */
	private String  _templateid = "";
	

	
	/**
	 * @param context
	 * @param templateId is a real ID of a template 
	 */
	public ProjectPlanTemplate (Context context, HttpServletRequest request, String templateId) {
		
		super(context, request, templateId);
		_context = context;
		_doObj = null;
		_templateid = templateId;
		// Until a clone succeeds, the proxy id is the template id, and that is also what
		// toDataobject writes as the object id.
		setProxyId (templateId);
		setProxyTenant (context.getTenant());
		ServiceUtil.debug (RISKLOGGER,"CONSTRUCTING EPT 01");
	}

	public ProjectPlanTemplate(Context context, HttpServletRequest request, Map<String,String> label, String templateId, Dataobject templateObj) {
		
		super (context, request, label, templateId, templateObj);
		_context = context;
		// The template object given here is the one toDataobject later writes into; with the other
		// constructor it stays null until toDataobject creates one.
		_doObj = templateObj;
		_templateid = templateId;
		setProxyId (templateId);
		setProxyTenant (context.getTenant());
		ServiceUtil.debug (RISKLOGGER,"CONSTRUCTING EPT 02");
	}
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.risk.connector.Template#executeMitigation(matrix.db.Context, java.lang.String, java.lang.String, jakarta.servlet.http.HttpServletRequest)
	 */
	public String executeMitigation (Context context, String riskName, String riskId, HttpServletRequest request)  throws FoundationException{
		
		ServiceUtil.debug (RISKLOGGER, ">>> executeTemplate  - Project Planning >>>");

		// Never reassigned, so every path returns an empty string, including a failed clone.
		String propagationState = "";
		
		String templateId = _templateid;
		ServiceUtil.debug (RISKLOGGER,"Using Template ID:  " + templateId);
		
		////
		// (2) Convert template into new project 
		////
		String requestBody = composeCreateProjectFromTemplateJSON (context, riskName, templateId);
		// A relative service path; the service id and the tenant are passed to executeDSService
		// separately.
		String baseUrl = new String ("/v1/invoke/dsxplan:cloneItemVersion");

		String mask = "dsplan:MVMask.WorkPackage.Complex";
		// baseUrl has no '?', so this gives
		// /v1/invoke/dsxplan:cloneItemVersion?$mask=dsplan:MVMask.WorkPackage.Complex, with the
		// value left unencoded.
		String urlParams = WebServiceSupport.appendUrlParam (baseUrl, "$mask", mask);
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put ("Content-Type", "application/json");
		headers.put ("x-requested-with", "XMLHttpRequest");

		ServiceUtil.debug (RISKLOGGER, String.format
				(" %s:\t%s\n %s:\t%s\n %s:\t%s\n %s:\t%s\n", 
				"User Tenant",context.getTenant(), 
				"Service Url",baseUrl, 
				"Request URI",urlParams, 
				"Request Payload", requestBody));
		long start = System.currentTimeMillis();
		// Filled by executeDSService; 8000 is only the initial capacity, and the buffer grows as
		// needed.
		StringBuffer mxJPOResponse = new StringBuffer (8000);
		
		// Returns the HTTP status. Only 200 leads to parsing and linking below; any other status
		// leaves the proxy fields as they were, and the method returns normally.
		int status = FoundationUtil.executeDSService (
				context, 
				request,
				"3dplan", 
				context.getTenant(),
				urlParams, 
				ServiceConstants.HttpMethodType.POST.value(), 
				headers,
				requestBody, 
				mxJPOResponse 
		);	
		long end = System.currentTimeMillis();
		// Log the response
		ServiceUtil.debug (RISKLOGGER, String.format
				(" %s:\t%s\n %s:\t%s\n %s\n %s:\t%s\n %s\n", 
				"Request Status",String.valueOf(status), 
				"Request TIME (ms)",String.valueOf(end-start), 
				"------------------------------ EP TEMPLATE -------------------------------",
				"executeTemplate RESPONSE", mxJPOResponse.toString(), 
				"------------------------------ EP TEMPLATE -------------------------------"));

		Dataobject dobRisk = new Dataobject();
		dobRisk.setId (riskId);
		////
		// (5) Get requisite Ids for Connect
		////
		Dataobject dobRiskProxy = new Dataobject();
		// Starts with the template id and is replaced by the new plan id after a successful clone;
		// serviceId tells the resolver which service the id belongs to.
		dobRiskProxy.setId (templateId);
		DataelementMapAdapter.setDataelementValue(dobRiskProxy, "serviceId", "3dplan");
		String resolvedNativeId = "";
		
		//Checks for the object and resolves Id if necessary
		if (status == 200) {
			// Parse JSON response
			parseTemplateJSON (context, mxJPOResponse.toString());  // sets the proxy fields from the created project
			// Resolved Id
			resolvedNativeId = getProxyId();
			// If the response had no @id, parseTemplateJSON has set the proxy id to an empty
			// string, and that empty id is what is passed on here.
			String newPlanningId = resolvedNativeId;
			dobRiskProxy.setId (newPlanningId);
			
			////
			// (5.2)  Create connection from DO-to-DO  Directional From 
			////

			{
			// The true flag is passed through as given; it is the returned object's nativeId, not
			// the id sent in, that gets connected below.
			Dataobject resolvedObj = RiskResolvedBy.getProxyResolvedBy(context, request, resolvedNativeId, dobRiskProxy, true);
			
			// Rebuild the do-rel
			String resId = resolvedObj.getId();
			String theNativeId = DataelementMapAdapter.getDataelementValue(resolvedObj, "nativeId");
			// Connects only when nativeId is non-empty and not foreign to this context; for
			// example, an empty nativeId skips the connection without any error.
			if (ServiceUtil._isNotEmpty(theNativeId) && !ServiceUtil.isForeignId(context, theNativeId)) {
				// Convert to directed DO Rel
				String toId = riskId;
				String fromId = theNativeId;
				// Passes riskId as the second argument and the native id as the fourth, as the
				// local names toId and fromId label them, with relationship Contributes To.
				ObjectEditUtil.connect(context,toId,"Contributes To",fromId, null, true);
				}
			}

		}

		ServiceUtil.debug (RISKLOGGER, "<<< executeTemplate  - Project Planning <<<");

		return propagationState;
	}

	/**
	 * Builds the request body as a five-element JSON array: the plan object, the template id, an
	 * empty string, a fresh random UUID, and false.
	 */
	private String composeCreateProjectFromTemplateJSON (Context context, String riskName, String templateId) {

		ServiceUtil.debug (RISKLOGGER, ">>> composeCreateProjectFromTemplateJSON >>>");
		
		String jsType = getProxyType();
		ServiceUtil.debug (RISKLOGGER,"Template Type:   " + jsType);
		// An empty proxy type falls back to dsplan:xProject, and the chosen value fills both @type
		// and dsplan:projectType.
		if ( (ServiceUtil._isEmpty(jsType)))
			jsType = "dsplan:xProject";
		
		// For example, riskName Alpha gives the label "Mitigation Project for Risk Alpha".
		String title = "Mitigation Project for Risk " + riskName;
		
		JsonObjectBuilder calendarObj = Json.createObjectBuilder()
			.add("@id","dsplan:EST.Calendar")
			;
		
		JsonObject planObj = Json.createObjectBuilder()
			.add("dsxplan:usesCalendar", calendarObj)
			.add("@type", jsType)
			.add("dsplan:projectType", jsType)
			.add("dsxplan:hasContentRepository", "Common Space")
			.add("dsplan:hasCollaborativeSpace", "Common Space")
			.add("dsxplan:label", title)
			.add("dsxplan:comment", "Created From Risk Profile Mitigation")
			.add("hasMaturity", Json.createObjectBuilder().add("@id","dsxplan:Draft"))
			.add("dsxplan:schedulingStrategy", "Temporal Scheduling")
			.build ()
			;
		
		ServiceUtil.debug (RISKLOGGER, "Partial JSON: " + planObj.toString());
		
		// A new random value on each call, so repeated executions send different ids in the fourth
		// slot.
		String sparseId = UUID.randomUUID().toString();
		
		// templateId and sparseId are placed between quotes without escaping, so they must contain
		// no quotes or backslashes for the array to stay valid JSON; template T1 gives
		// [{...},"T1","","<uuid>",false].
		String payLoad = String.format ("[%s,\"%s\",\"\",\"%s\",false]", 
				planObj.toString(),
			    templateId ,sparseId);
		ServiceUtil.debug (RISKLOGGER,"FULL JSON:   " + payLoad);

		return payLoad;
	}
	
	/**
	 * Reads top-level keys of the clone response into the proxy fields; missing keys become empty
	 * strings.
	 */
	private void parseTemplateJSON (Context context, String data) {
		
		  // An empty body changes nothing, so getProxyId in executeMitigation then still returns
		  // the template id.
		  if (data.isEmpty()) return;
		  ServiceUtil.debug (RISKLOGGER,">>>  parseTemplateJSON (Template) >>>");
		  
		  // The body must parse to a JSON object. getString below needs each present key to hold a
		  // string; a non-string value throws ClassCastException.
		  JsonObject json = ServiceJson2.toJakarta(ServiceJson2.getJsonObjectFromJsonString(data));
		  
		  ServiceUtil.debug (RISKLOGGER,"JSON Basic: " + WebServiceSupport.formatJSON(json)); 
		  
		  JsonObject jsonTemplate = json;
		  
		  
		  String id = "";
		  String state = "";
		  String cpspace = "";
		  String title = "";
		  String type = "";
		  String img = "";
		  String thumbnail = "";
		  
			if (jsonTemplate.containsKey ("@id"))
				id =  jsonTemplate.getString ("@id");
			
			if (jsonTemplate.containsKey ("dsxplan:hasMaturity"))
				state =  jsonTemplate.getString ("dsxplan:hasMaturity");
			  
			if (jsonTemplate.containsKey ("dsplan:hasCollaborativeSpace"))
				cpspace = jsonTemplate.getString ("dsplan:hasCollaborativeSpace");
		 
			// dsplan:projectType wins over dsxplan:jsType when both keys are present.
			if (jsonTemplate.containsKey ("dsplan:projectType"))
				type = jsonTemplate.getString ("dsplan:projectType");
			else if (jsonTemplate.containsKey ("dsxplan:jsType"))		
				type = jsonTemplate.getString ("dsxplan:jsType");
		  
			if (jsonTemplate.containsKey ("dsxplan:label"))
				title = jsonTemplate.getString ("dsxplan:label");
			
			if (jsonTemplate.containsKey ("dsxplan:hasThumbnail"))
				thumbnail = jsonTemplate.getString ("dsxplan:hasThumbnail");

			// Log it
			ServiceUtil.debug (RISKLOGGER, 
					String.format("id: \t%s\nstate: \t%s\ncs: \t%s\ntitle: \t%s\ntype: \t%s\n\n", 
							id, state, cpspace, title, type));
		  
		  // type starts as an empty string and getString never yields null here, so the switch
		  // cannot receive null; an unmatched type leaves img empty and the earlier proxy image in
		  // place.
		  switch (type) {
		  case "dsplan:Milestone":
			  img = "/common/images/T_dsxplan_Milestone.png";
			  break;
		  case "dsplan:Task":
			  img = "/common/images/T_dsxplan_Task.png";
			  break;
		  case "dsplan:Project":
			   img = "/common/images/T_dsxplan_Project.png";
			  break;
		  case "dsplan:xProject":
				  img = "/webapps/E6WCommonApps/assets/img/I_EnterpriseProject_22.png";
				  break;
		  }
		  
		  if (!img.isEmpty()) {
			  setProxyImage (img);
		  }

		    // Every field below is overwritten, with empty strings for keys missing from the
		    // response. The title also becomes the proxy name, and the service is fixed to the
		    // planning service id.
		    setProxyId (id);
			setProxyCS (cpspace);
			setProxyState (state);
			setProxyType (type);
			setProxyTitle (title);
		    setProxyName (title);
			setProxyThumbnail (thumbnail);
		    setProxyService ("3dplan");
			
		   ServiceUtil.debug (RISKLOGGER,"<<<  parseTemplateJSON   <<<");
	}

	
	public Dataobject toDataobject (Context context) {
				
		// This does the interim proxy data object
		
		String mitigated = "FALSE";
		// readAccess reflects whether a state is present: state dsxplan:Draft gives TRUE, and a
		// null or empty state gives FALSE.
		if (getProxyState() != null && !getProxyState().isEmpty())
			mitigated = "TRUE";;

		// When built with the constructor that sets the template object to null, a new one is
		// created here.
		if (_doObj == null)
			_doObj = new Dataobject();
		// dobj is the same instance as _doObj, so the writes below change the held object in
		// place.
		Dataobject dobj = _doObj;
			
		dobj.setId (getProxyId());
		dobj.setTenant(getProxyTenant());
		dobj.setType (getProxyType());
					
		// Needed to render
		DataelementMapAdapter.setDataelementValue (dobj, "type_proxy", getProxyType());
		DataelementMapAdapter.setDataelementValue (dobj, "serviceId", getProxyService());
		// collabSpace and project both carry the collaborative space; title_proxy, title and name
		// all carry the proxy title.
		DataelementMapAdapter.setDataelementValue (dobj, "state", getProxyState());
		DataelementMapAdapter.setDataelementValue (dobj, "collabSpace", getProxyCS());
		DataelementMapAdapter.setDataelementValue (dobj, "project", getProxyCS());
		DataelementMapAdapter.setDataelementValue (dobj, "title_proxy", getProxyTitle());
		DataelementMapAdapter.setDataelementValue (dobj, "title", getProxyTitle());
			   
		//Support  V3 (option)
		DataelementMapAdapter.setDataelementValue (dobj, "name", getProxyTitle());
			   		  
		// Generic Additional
		DataelementMapAdapter.setDataelementValue (dobj, "nativeId", getNativeId());
		DataelementMapAdapter.setDataelementValue (dobj, "readAccess",mitigated);
		// Copies the proxy leader value as is; nothing is computed here.
		DataelementMapAdapter.setDataelementValue (dobj, "riskCreateAccess", getProxyLeader());
		DataelementMapAdapter.setDataelementValue (dobj, "image", getProxyImage());
		DataelementMapAdapter.setDataelementValue (dobj, "thumbnail", getProxyThumbnail());
			   
		ServiceUtil.dumpObjectToString (context, "EP01", dobj, "ProjectPlanTemplate Conversion");
			   
		return getDataobject();
	}

}
