package com.lanvebex.enovia.risk;

import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.enovia.risk.connector.EnterpriseProject;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.lanvebex.enovia.riskmanagement.RiskManagementUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import jakarta.servlet.http.HttpServletRequest;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RiskManagement implements RiskManagementConstants{

	private static final String RISKLOGGER = "RiskManagement";
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(RISKLOGGER);

	public RiskManagement() {
		super();
	}

	public RiskManagement(String objectId) throws Exception{
		super();
		DomainObject dObj = new DomainObject(objectId);
	}

	/*
	 * The Risk Object Map for known Mappings
	 */
	public static Map<String, String> riskObjMap = new HashMap<String, String>(11);
	static {
		riskObjMap.put("actualFinishDate", "Actual End Date");
		riskObjMap.put("actualStartDate", "Actual Start Date");
		riskObjMap.put("estimatedFinishDate", "Estimated End Date");
		riskObjMap.put("estimatedStartDate", "Estimated Start Date");
		riskObjMap.put("title", "Title");
		riskObjMap.put("visibility", "Risk Visibility");
		riskObjMap.put("abatement", "Abatement Plan");
		riskObjMap.put("measureOfSuccess", "Measure of Success");
		riskObjMap.put("classType", "Risk Type");
		riskObjMap.put("impact", "Risk Impact");
		riskObjMap.put("probability", "Risk Probability");
		riskObjMap.put("comments", "Comments");
		riskObjMap.put("rpnValue", "Risk Factor");
		riskObjMap.put("impactGoal", "Risk Impact Goal");
		riskObjMap.put("probabilityGoal", "Risk Probability Goal");
		riskObjMap.put("rpnValueGoal", "Risk Factor Goal");
	}

	/*
	 * The Risk RPN Object Map for known Relationship Mappings
	 */
	public static Map<String, String> riskRPNMap = new HashMap<String, String>(5);
	static {
		riskRPNMap.put("effectiveDate", "Effective Date");
		riskRPNMap.put("status", "Status");
		riskRPNMap.put("impact", "Risk Impact");
		riskRPNMap.put("probability", "Risk Probability");
		riskRPNMap.put("comments", "Comments");
		riskRPNMap.put("rpnValue", "Risk RPN Value");
	}

	/*
	 * The Opportunity Object Map for known Mappings
	 */
	public static Map<String, String> oppObjMap = new HashMap<String, String>(11);
	static {
		oppObjMap.put("actualFinishDate", "Actual End Date");
		oppObjMap.put("actualStartDate", "Actual Start Date");
		oppObjMap.put("estimatedFinishDate", "Estimated End Date");
		oppObjMap.put("estimatedStartDate", "Estimated Start Date");
		oppObjMap.put("title", "Title");
		oppObjMap.put("visibility", "Risk Visibility");
		oppObjMap.put("benefit", "Estimated Benefit");
		oppObjMap.put("classType", "Opportunity Type");
		oppObjMap.put("impact", "Opportunity Impact");
		oppObjMap.put("probability", "Opportunity Probability");
		oppObjMap.put("comments", "Comments");
		oppObjMap.put("rpnValue", "Opportunity RPN Value");
	}

	/*
	 * The Opportunity RPN Object Map for known Relationship Mappings
	 */
	public static Map<String, String> oppOPNMap = new HashMap<String, String>(5);
	static {
		oppOPNMap.put("effectiveDate", "Effective Date");
		oppOPNMap.put("status", "Status");
		oppOPNMap.put("impact", "Opportunity Impact");
		oppOPNMap.put("probability", "Opportunity Probability");
		oppOPNMap.put("comments", "Comments");
		oppOPNMap.put("rpnValue", "Opportunity RPN Value");
	}

	/**
	 * The _convertInputForCreateAPI method is a wrapper which populates the required input parameters for
	 * RiskManagementUtil.createRisk or createOpportunity methods from a Datobject object.
	 *
	 * @param context eMatrix <code>Context</code> object
	 * @param dataObject stores the input Data Object parameters
	 * @param type String representing the type of object created
	 * @return Map object containing input parameters for createRisk or createOpportunity.
	 * @throws Exception if operation fails
	 */
	protected static Map _convertInputForCreateAPI(Context context, Dataobject dataObject, String type) throws Exception {
		return RiskManagementUtil._convertInputForCreateAPI(context, dataObject, type);
	}

	/**
	 * The getPersonInfo method is used to query Person objects based upon a passed name pattern,
	 *
	 * @param context eMatrix <code>Context</code> object
	 * @param requestCode name pattern of the Person objects to query
	 * @param selectables selectables to return for each Person
	 * @param max max number of elements to return
	 * @return Datacollection object with the person information requested
	 * @throws FoundationException if operation fails
	 */
	protected static Datacollection getPersonInfo(Context context, String requestCode, List<Selectable> selectables,
			int max) throws FoundationException {

		QueryData queryData = new QueryData();
		queryData.setTypePattern("Person");
		queryData.setNamePattern(requestCode);
		queryData.setRevPattern("-");
		queryData.setLimit(BigInteger.valueOf(max));

		return ObjectUtil.query(context, queryData, selectables);
	}

	/**
	 * The addAffectedItem method is a wrapper which will connect the passed objects with the Risk Affected Items relationship
	 *
	 * @param context eMatrix <code>Context</code> object
	 * @param objectId The ID for the Risk or Opportunity
	 * @param fromObjectId The ID for the Affected Items object to create
	 * @param attributes Dataelement Map object
	 * @return String ID for the created connection.
	 * @exception FoundationException
	 * @exception Exception
	 */
	public static String addAffectedItem(Context context, String objectId, String fromObjectId, Map<String,String> attributes ) throws Exception,FoundationException
	{
	    String conId = ObjectEditUtil.connect(context,objectId, "Risk Affected Items", fromObjectId, null, false, false, !(ServiceSave.isObjectNew(context, objectId)) );

		ObjectEditUtil.modifyConnection(context, conId, attributes, true);

	    return conId;
	}


/**
	 * The modifyAffectedItem method is a wrapper which will modify the Risk Affected Items connection between the passed objects
	 *
	 * @param context eMatrix <code>Context</code> object
	 * @param objectId The ID for the Risk or Opportunity
	 * @param fromObjectId The ID for the Affected Items object
	 * @param attributes Dataelement Map object
	 * @return String ID for the modified connection.
	 * @exception FoundationException
	 */
	public static String modifyAffectedItem(Context context, String objectId, String fromObjectId, Map<String,String> attributes ) throws FoundationException
	{
	    String conId = ObjectEditUtil.modifyConnection(context, objectId, "Risk Affected Items", fromObjectId, attributes, true, "id");

	    return conId;
	}


	/**
	* The getActiveRPN method is used to get the object ID for the related Risk RPN connection with the greatest modified date for the
	* requested Risks and/or Opportunities
	*
	* @param context eMatrix <code>Context</code> object
	* @param dataObjects A list of Dataobjects for Risks and/or Opportunities
	* @param dateElementName String storing the name for an Element to insert the date into (NULL if no element should be set)
	* @param params Object for the service call
	* @return String ID for the related connection with the latest modified date.
	* @exception FoundationException
	*/
	public static String getActiveRPN(Context context, List<Dataobject> dataObjects , String dateElementName, ServiceParameters params)
		throws FoundationException {

		String rpnId = _getLatestRpnID(context, dataObjects, dateElementName, params);
		ServiceUtil.debug(RISKLOGGER, "getActiveRPN - connectionId: " + rpnId);
    return rpnId;
	}


/*
 * The _getLatestRpnID method is used to get the object ID for the related Risk RPN connection with the greatest modified date for the
 * requested Risks and/or Opportunities
 *
 * @param context eMatrix <code>Context</code> object
 * @param dataobjects A list of Dataobjects for Risks and/or Opportunities
 * @param dateElementName String storing the name for an Element to insert the date into (NULL if no element should be set)
 * @params ServiceParameters param storing the service parameters
 * @return String ID for the related connection with the latest modified date.
 * @exception FoundationException
 */
 private static String _getLatestRpnID(Context context, List<Dataobject> dataObjects, String dateElementName, ServiceParameters params) throws FoundationException
 {
	 long t1 = System.currentTimeMillis();
	 Dataobject object;
	 String strRel;
	 String rpnId = "";

	 try
	 {
	     for (Iterator itr = dataObjects.iterator(); itr.hasNext();) {
	         object = (Dataobject)itr.next();
	         RiskManagement riskManager = new RiskManagement(object.getId());

	         String[] strOids = new String[1];
	         strOids[0] = object.getId();
	         strRel = "";
	         switch (object.getType()) {
	             case "Opportunity":
	                 strRel = "Opportunity RPN";
	                 break;
	             case "Risk":
	                 strRel = "Risk RPN";
	                 break;
	             default:
	                 break;
	             }

	         ServiceUtil.debug(RISKLOGGER,"_getLatestRpnID Object ID: " + object.getId());

	         // select the Id, from connection id, from object id

	         String strIdSelect = String.format("from[%s].physicalid", strRel);
	         String strOriginatedSelect = String.format("from[%s].originated[connection]", strRel);
	         String strModifiedSelect = String.format("from[%s].modified[connection]", strRel);
	         String strDateSelect = String.format("from[%s].attribute[%s].value", strRel, "Effective Date");
	         String strStatusSelect = String.format("from[%s].attribute[%s].value", strRel, "Status");

	         StringList lstSelect = new StringList();
	         lstSelect.add(strIdSelect);
	         lstSelect.add(strOriginatedSelect);
	         lstSelect.add(strModifiedSelect);
	         lstSelect.add(strDateSelect);
	         lstSelect.add(strStatusSelect);

	         MapList infoList = null;
	         infoList = DomainObject.getInfo(context, strOids, lstSelect);

	         for (Iterator itrObject = infoList.iterator(); itrObject.hasNext();) {

	             String strId = "";
	             String strCreated = "";
	             String strModified = "";
	             String strRpnDate = "";
	             String strStatus = "";
	             Map mObject = (Map)itrObject.next();
	             strId = (String)mObject.get(strIdSelect);
	             strCreated = (String)mObject.get(strOriginatedSelect);
	             strModified = (String)mObject.get(strModifiedSelect);
	             strRpnDate = (String)mObject.get(strDateSelect);
	             strStatus = (String)mObject.get(strStatusSelect);

	             StringList lstCreated = new StringList();
	             lstCreated = FrameworkUtil.split(strCreated, "\u0007");

	             StringList lstModified = new StringList();
	             lstModified = FrameworkUtil.split(strModified, "\u0007");

	             StringList lstRpnDate = new StringList();
	             lstRpnDate = FrameworkUtil.split(strRpnDate, "\u0007");

	             StringList lstStatus = new StringList();
	             lstStatus = FrameworkUtil.split(strStatus, "\u0007");

	             StringList lstId = new StringList();
	             lstId = FrameworkUtil.split(strId, "\u0007");

	             // Connections Found - Loop through and find the latest
	             if (lstModified.size() > 0)
	             {
	                 int index = lstModified.indexOf(riskManager._getLatestDate(lstModified));

	                 rpnId = (String)lstId.get(index);

	                 if (ServiceUtil._isNotEmpty(dateElementName))
	                 {
	                     // Set the effective date dataelement to the date of the latest modified connection
	                     DataelementMapAdapter.setDataelementValue(object, dateElementName,
	                     ServiceUtil.formatISODate(context, (String)lstRpnDate.get(index)));

	                     // Set the related status dataelement to the status from the latest modified connection
	                     DataelementMapAdapter.setDataelementValue(object, "status", (String)lstStatus.get(index));
	                 }

	                 ServiceUtil.debug(RISKLOGGER,"Active Connection ID: " + rpnId);
	             }
	         }
	     }

	     return rpnId;

	 } catch (Exception e) {
	     throw new FoundationException(e);
	 }
 }

	 /**
	  * The getTypeDerivatives method returns a String of Derivatives for the requested type
	  *
	  * @param context eMatrix <code>Context</code> object
	  * @param type String representing the type to get Derivatives for
	  * @return String of Derivatives for the type
	  * @exception FoundationException
	  */
	 public static String getTypeDerivatives(Context context, String type) throws FoundationException {
			String key = "6W_RISK_DERIVATIVES:" + type.replace(" ", "").toUpperCase();
			String derivatives = null;

		synchronized (RiskManagement.class) {
			derivatives = (String) CacheUtil.getCacheObject(context, key);

			if (derivatives == null) {
				List<String> typeDerivatives= ObjectUtil.getTypeDerivatives(context, type);

				if ("Project Space".equalsIgnoreCase(type)) {
						typeDerivatives.remove("Experiment");
			            typeDerivatives.remove("Project Snapshot");
			            typeDerivatives.remove("Project Baseline");
				} else if ("Task Management".equalsIgnoreCase(type)) {
						typeDerivatives.remove("VPLM Task");
						typeDerivatives.remove("PQP Task");
				}
				derivatives = StringUtil.join(typeDerivatives, ",");

				CacheUtil.setCacheObject(context, key, derivatives);
			}
		}
		return derivatives;
	 }

	/**
	 * The getRiskCreateAccess method is used to check certain security rules to determine if a Risk can be created.
	 *
	 * @param context eMatrix <code>Context</code> object
	 * @param dataObjects A list of object ids for the parents of the object to be created (could be Programs, Projects, Tasks)
	 * @param accessType String storing the access type
	 * @params ServiceParameters parameter storing the service parameters
	 * @return String TRUE or FALSE based on the security check status
	 * @exception FoundationException, MatrixException
	 */
	 public static String getRiskCreateAccess(Context context, List<Dataobject> dataObjects, String accessType, ServiceParameters param) throws FoundationException,
	        MatrixException
	    {
			boolean isRiskCreateAccess = true;
			boolean hasLicense = false, isValidType = true, isX3DCreateAccess = true;
			HttpServletRequest request = ServiceResource.toJakarta(param.getHttpRequest());
			String userRole = "";
			String strPRFType = getTypeDerivatives(context, "Program");
			String strTaskMngType = getTypeDerivatives(context, "Project Space");
			String strXProjectType = "dsplan:xProject";
			String strWorkspaceVault = getTypeDerivatives(context, "Task Management");

	    	for (Iterator<Dataobject> itr = dataObjects.iterator(); itr.hasNext();) {
	    		Dataobject object = itr.next();

	    		//Capture object information for debugging
				ServiceUtil.dumpObjectToString(context,"RM1",object, "Object Info: ");

				String objectType = object.getType();
				ServiceUtil.debug(RISKLOGGER,"Object Type: " + objectType);
				ServiceUtil.debug(RISKLOGGER,"Task Management Types: " + strWorkspaceVault);

				try {
					if(objectType == null || objectType.isEmpty() ) {
	                   	String Message = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.NoValidXLicense",context.getLocale());
	                   	ServiceUtil.debug(RISKLOGGER,"License Check Failed");
	                   	hasLicense = false;
	                }
	                else if (strTaskMngType.contains(objectType)) {
	                	hasLicense = true;
	      			  	ServiceUtil.debug(RISKLOGGER,"PRF License Check Complete - Bypassed");
	    			}
		            else if (strWorkspaceVault.contains(objectType) ) {
		                hasLicense = true;
		                ServiceUtil.debug(RISKLOGGER,"License Check Bypassed For Task");
					}
		            else if (strXProjectType.contains(objectType) ) {
						String Message = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.NoXPlanlicense",context.getLocale());
						ServiceUtil.checkLicenseXProject(context, null);
		                hasLicense = true;
		                ServiceUtil.debug(RISKLOGGER,"XPLAN License Check Complete");
					}
					else {
						String Message = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.NoRiskLicense",context.getLocale());
	                	ServiceUtil.checkLicenseRiskManager(context, null);
	                	hasLicense = true;
	                	ServiceUtil.debug(RISKLOGGER,"Risk License Check Complete");
	                }
				} catch (Exception e) {
					ServiceUtil.debug(RISKLOGGER,"Create Access Type Check Exception: " + e.getMessage());
					hasLicense = false;
				}

				 //Check the Persons assignment
				 String strPerson = context.getUser();
				 String strGetUserAssignments = MqlUtil.mqlCommand(context, "print person $1 select assignment dump $2", new String[] {strPerson, ";"});
				 ServiceUtil.debug(RISKLOGGER,"User Assignments Access: ("+strGetUserAssignments+")");

	            // Some risk and opportunity creation is governed by Access, others by type
	            if (hasLicense) {
	            	if (strPRFType.contains(objectType)) {
	                	isValidType = false;
	                } else if (!strTaskMngType.contains(objectType) && !strWorkspaceVault.contains(objectType)) {
	                	String strOid = object.getId();
	                	ServiceUtil.debug(RISKLOGGER,"Type not identified for: " + strOid);

	                	// Foreign objects are checked against the collaborative space leader role
	                	if (ServiceUtil.isForeignId(context, strOid)) {
	                		ServiceUtil.logSecurityInfo(context, object, request);
	                		ServiceUtil.debug(RISKLOGGER,"User Role: (" + context.getRole() + ")");

	                		String strLeaderAccess;
	                		String strCollabSpace;
	                		ServiceUtil.debug(RISKLOGGER,"Information from Service Call");
	                		EnterpriseProject project = new EnterpriseProject(context, request, strOid);
	                		project.retrieveXProjectAllInfo(context, request);
	                		strLeaderAccess = project.getProxyLeader();
	                		strCollabSpace = project.getProxyCS();

	                		String strSecurityContext = "";
	                		String strUserDefault = MqlUtil.mqlCommand(context, "print user $1 select $2 dump",
	                				new String[]{context.getUser(), "property[preference_VPLMIntegVPLMContext].value"});
	                		String[] userDefaultParts = strUserDefault.split("[\\.]");
	                		String strOrganization = userDefaultParts.length > 1 ? userDefaultParts[1] : "";
	                		if (ServiceUtil._isNotEmpty(strCollabSpace) && ServiceUtil._isNotEmpty(strOrganization)) {
	                			strSecurityContext = ContextUtil.getSecurityContext(context, strOrganization, strCollabSpace);
	                		} else {
	                			ServiceUtil.debug(RISKLOGGER,"Security Context (SC) Not Found");
	                		}
	                		String strLeaderContext = "ctx::VPLMProjectLeader." + strOrganization + "." + strCollabSpace;
	                		ServiceUtil.debug(RISKLOGGER,"User Default:     " + strUserDefault);
	                		ServiceUtil.debug(RISKLOGGER,"Access Retrieved: " + strLeaderAccess);
	                		ServiceUtil.debug(RISKLOGGER,"Collabspace:      " + strCollabSpace);
	                		ServiceUtil.debug(RISKLOGGER,"Security Context: (" + strSecurityContext + ")");
	                		ServiceUtil.debug(RISKLOGGER,"SC Leader:        (" + strLeaderContext + ")");

	                		String strHasLeaderAssignment = "FALSE";
	                		if (strGetUserAssignments.contains(strLeaderContext)) {
	                			strHasLeaderAssignment = "TRUE";
	                		}
	                		ServiceUtil.debug(RISKLOGGER,"Assignments:   " + strGetUserAssignments);
	                		ServiceUtil.debug(RISKLOGGER,"SC Assignment: " + strHasLeaderAssignment);
	                		ServiceUtil.debug(RISKLOGGER,
	                				"XPLAN Check - User Has License, Project has CS defined, Has CS Leader Role, is Project Leader");

	                		if (ServiceUtil._isNotEmpty(strCollabSpace) && ServiceUtil._isNotEmpty(strLeaderAccess)
	                				&& "TRUE".equalsIgnoreCase(strLeaderAccess)
	                				&& ServiceUtil._isNotEmpty(strHasLeaderAssignment)
	                				&& "TRUE".equalsIgnoreCase(strHasLeaderAssignment)
	                				&& ServiceUtil._isNotEmpty(strSecurityContext)) {
	                			ServiceUtil.debug(RISKLOGGER,"XPLAN Check - Passed");
	                			return "TRUE";
	                		}
	                		ServiceUtil.debug(RISKLOGGER,"XPLAN Check - Failed");
	                		return "FALSE";
	                	}
	                } else if (strWorkspaceVault.contains(objectType)) {

	                    try {
	                    	String strSelectable = "evaluate[if (to[Project Access Key]  && current.access[fromconnect] ) then 'true' else 'false']";
	                    	String strCommand = "print bus $1 select $2 dump";
	                    	String strResult = Boolean.FALSE.toString();
	                    	String strOid = object.getId();

	                    	strResult = MqlUtil.mqlCommand(context, strCommand, new String[]{strOid, strSelectable});
	                        isRiskCreateAccess = Boolean.valueOf(strResult).booleanValue();
	                     } catch (Exception e) {
	                        isRiskCreateAccess = false;
	                     }
	                 }
	                else
	 	            {
	 			           String strCommand = "print bus $1 select $2 dump";
	 			           String strResult = Boolean.FALSE.toString();
	 			           String strOid = object.getId();
	 			           // Project Space: requires subtasks and fromconnect access
	 			           String strSelectable = "evaluate[if (from[Subtask] && current.access[fromconnect] ) then 'true' else 'false']";
	 			           try {
	 			        	   strResult = MqlUtil.mqlCommand(context, strCommand, new String[]{strOid, strSelectable});
	 			        	   isRiskCreateAccess = Boolean.valueOf(strResult).booleanValue();
	 			           } catch(Exception ex) {
	 			        	   isRiskCreateAccess = false;
	 			           }
	 			   }
	            }

	            if(!(hasLicense && isRiskCreateAccess && isValidType))
	                isX3DCreateAccess = false;
			}

	    	return Boolean.toString(isX3DCreateAccess);
	    }

	/**
	 * The _getLatestDate method is used to compare a list of date formatted strings and returns the latest date found
	 *
	 * @param dates StringList of date objects to compare
	 * @return String with the latest date
	 */
	private String _getLatestDate(StringList dates) throws Exception {
		int dateIndex = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);

		String latestDate = (String)dates.get(0);
		Date latestDateObj = dateFormat.parse(latestDate);
		for(int i = 1; i < dates.size(); i++) {
			String strDate = (String)dates.get(i);
			Date candidateDateObj = dateFormat.parse(strDate);

			if ( candidateDateObj.after(latestDateObj) ) {
				latestDate = strDate;
				latestDateObj = candidateDateObj;
				dateIndex = i;
			}
		}
		return latestDate;
	}


    /**
     * The testServiceAPI method is used test the unpacking of the ServicePrameters input.
     *
     * @param context eMatrix <code>Context</code> object
     * @param args String Array Containing Inbound Parameters
     * @return Datacollection object
     * @throws FoundationException if operation fails
     */
    public static Datacollection testServiceAPI(Context context, String[] args) throws FoundationException {

		ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
		String strTest1 = params.getJpoArgs().get("type");
		return params.getDatacollection();
	}
}
