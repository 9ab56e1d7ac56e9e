package com.lanvebex.enovia.risk.connector;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.risk.ServiceUtil;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.calnera.apps.domain.DomainConstants;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Encapsulates a Project Management template.
 * Creates a new Project Space from the template through the
 * "dpm.projects/copy" service.
 */
public class ProjectMgmtTemplate implements Template, RiskManagementConstants {

	private static final String RISKLOGGER 		= "RiskProjectMgmtTemplate";
	private static final XLogger LOGGER 		= XLoggerFactory.getXLogger(RISKLOGGER);
	private static final String SERVICE_NAME 	= "3DSpace";
	private static final String _restService 	= "/resources/v1/modeler/projects";
	private static final String serviceName 	= "dpm.projects/copy";

	/**
	 * Kept from the constructor and read only for the user name in the description; the save
	 * itself runs under the context passed to executeMitigation, which may be a different one.
	 */
	private Context _context = null;
	private String  _templateid = ""; 
	/**
	 * The constructor assigns this same value again, so only setProxyType changes it.
	 */
	private String  _type = "Project Space";
	/**
	 * Stays empty until the constructor copies the context's tenant into it.
	 */
	private String  _tenant = "";
	private String  _state = "";
	
	public void setProxyType (String s) { _type = s; }
	public String getProxyType () { return _type; }
	public void setProxyTenant (String s) { _tenant = s; }
	public String getProxyTenant () { return _tenant; }
	public void setProxyState (String s) { _state = s; }
	public String getProxyState () { return _state; }
	
	
	/**
	 * The context must not be null: its tenant is read here, and it is kept for the user lookup in
	 * executeMitigation.
	 */
	public ProjectMgmtTemplate(Context context, HttpServletRequest request, String templateId) {
		
		_context = context;
		_templateid = templateId;
		_type = "Project Space";
		_tenant = context.getTenant();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.risk.connector.Template#executeMitigation(matrix.db.Context, java.lang.String, java.lang.String, jakarta.servlet.http.HttpServletRequest)
	 */
	public String executeMitigation (Context context, String riskName, String riskId, HttpServletRequest request) throws FoundationException {
		
		ServiceUtil.debug (RISKLOGGER, ">>> executeTemplate  - ProjMgmt >>>");
		
		ServiceParameters params = new ServiceParameters();
		params.setServiceName (serviceName);
		params.setDefaultUpdateAction (UpdateActions.MODIFY);
	
		ArgMap queryParams = new ArgMap();
        // $fields and $include are both set to none, trimming what the service returns; the code
        // only reads the id of the first returned object.
        queryParams.put ("$fields", "none");
        queryParams.put ("$include", "none");
		
		params.setServiceArgs (queryParams);

		Servicedata servicedata = new Servicedata();

		// generate auto-name for the project title
		String title = ObjectEditUtil.getAutoName (context, "Project Space");
		// The user comes from the constructor's context, not from the context argument of this
		// method.
		String description = "Generated From Risk Profile by " + _context.getUser();
		
		Dataobject objNew = new Dataobject();
		objNew.setType(DomainConstants.TYPE_PROJECT_SPACE);
		DataelementMapAdapter.setDataelementValue(objNew, "title", title);
		DataelementMapAdapter.setDataelementValue(objNew, "type", DomainConstants.TYPE_PROJECT_SPACE);
		DataelementMapAdapter.setDataelementValue(objNew, "description", description);
		
		Datacollection dc = new Datacollection();
		// Links the new project to the template through a related-data collection named
		// createFromProjectTemplate; the template entry is added to dc a few steps later.
		RelateddataMapAdapter.addRelatedData(objNew,"createFromProjectTemplate", dc);
		
		// The template reference carries only the stored template id and the template type; no
		// data elements are set on it.
		Dataobject dontConsiderJustChangeTheIdTemplate = new Dataobject();
		dontConsiderJustChangeTheIdTemplate.setId (_templateid);
		dontConsiderJustChangeTheIdTemplate.setType(DomainConstants.TYPE_PROJECT_TEMPLATE);
		dc.getDataobjects().add(dontConsiderJustChangeTheIdTemplate);
		servicedata.getData().add(objNew);		
		
		// Takes the first returned object. An empty result throws IndexOutOfBoundsException from
		// get(0), and a FoundationException from the save reaches the caller.
		Dataobject proj = ServiceBase.saveData(context, servicedata, params).getData().get(0);
		
		String id = proj.getId();

		ServiceUtil.debug (RISKLOGGER, "Request Tenant: " + context.getTenant());
		ServiceUtil.debug (RISKLOGGER, "<<< executeTemplate - ProjMgmt <<<");

		// This is the id of the saved project, not the template id.
		return id;
	}

	
}
