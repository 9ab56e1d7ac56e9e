/*
 * Turns a business event on an object into a started route. createRouteEKL copies the object's
 * attributes and basic selectables into a knowledge instance, then runs the
 * RouteSchemaInitialization computation with an application context that carries the event name
 * and an empty route schema. It reads back the template, completion action, rejection behaviour
 * and owner that the computation wrote into that schema. A template name is resolved by
 * getTemplateIdFromName, and a given owner is checked by isPersonActive and isValidSCAssigned
 * before Route creates and starts the route; failures raise localized messages.
 */
package com.lanvebex.enovia.route.ekl;

import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweDynamicAttributes;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class connects Unified Route API with Routes Template mechanism.
 */
public class RouteEKL { 

	/**
	 * Shared by every instance; only trace-level messages are written, so the computation's return
	 * codes show up only when tracing is on.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(RouteEKL.class);
	
	/**
	 * Runs the RouteSchemaInitialization business logic on the given object and
	 * creates and starts a route from the route template it computes.
	 * 
	 * @param context
	 * @param objectId
	 * @param objectName
	 * @param objectType
	 * @param signatureUser
	 * @param eventName
	 * @throws Exception
	 */
	public synchronized void createRouteEKL(Context context, String objectId, String objectName, String objectType, String signatureUser, String eventName)
			throws Exception
	{
		// The method is synchronized on the instance, so concurrent calls through the same
		// RouteEKL object run one after another.
		_log.trace("RouteEKL start");
		
		// Get the IKWE dictionary
		IKweDictionary dico=KweInterfacesServices.getKweDictionary();
		// The knowledge type found here serves twice: to check for the business-logic opening and
		// to build the input instance the computation receives.
		IKweType routeType=dico.findType(context,objectType);
		
		// Make sure that the RouteSchemaInitialization is really associated to objectType
		IKweBRServices brServices = KweInterfacesServices.getBRServicesWithoutCache();
		// A negative result means no RouteSchemaInitialization opening applies to this type; the
		// if below has no else, so the method then returns having done nothing.
		int hasOpeningResult = brServices.hasOpening(context, "RouteSchemaInitialization",routeType,null);
		_log.trace("hasOpeningResult : {}",hasOpeningResult);
		if (hasOpeningResult >= 0)
		{
			IKweValueFactory kweValueFactory=KweInterfacesServices.getKweValueFactory();
			// Add a few other properties to the route object. 
			Map<String, Object> objectProperties = new HashMap<String, Object>();
			// The role is stripped of its five-character "ctx::" prefix before being split on
			// dots.
			String contextRole = context.getRole();
	        if ( contextRole.startsWith("ctx::") ) contextRole=contextRole.substring(5);
	        
	        String organizationName = null;
	        String collabSpaceName = null;
	        String securityName = null;
	        // find possible . separator
	        int pos0=contextRole.indexOf(".");
	        // For a role "A.B.C", organization is "A", collab space "B" and security "C". For
	        // "A.B" or "A..C" only organization is set, and with no dot, or a dot first, all three
	        // stay null.
	        if ( pos0 >0 ) {
	        	organizationName = contextRole.substring(0, pos0);
	        	
	        	int pos2=contextRole.lastIndexOf(".");
	        			
	        	if ( pos2 > pos0 + 1 ) {
	        		collabSpaceName = contextRole.substring(pos0+1,pos2);
	        		securityName = contextRole.substring(pos2+1,contextRole.length());
	        	}
	        }
			// The application context is the second input of the computation; any of the three
			// names may be null here, depending on the role's shape.
			IKweInstance appContext=brServices.generateContext(context,"AppSchemaInitRoute", "RouteSchemaInitialization", context.getUser(),
			        organizationName, // Organization
					securityName, //  Security Context
					collabSpaceName // Project 
			);
						
			// These selectables are read after the attributes and written over any attribute of
			// the same name in the property map.
			StringList busSelectables = new StringList();
			busSelectables.add("current");
			busSelectables.add("policy");
			busSelectables.add("type");
			busSelectables.add("name");
			busSelectables.add("revision");
			busSelectables.add("description");
			busSelectables.add("owner");
			busSelectables.add("organization");
			busSelectables.add("project");
			busSelectables.add("minorrevision");
			busSelectables.add("majorrevision");
			busSelectables.add("reservedby");
			busSelectables.add("locker");
			
			// Set interesting properties for the Instance 
			BusinessObject busObject = new BusinessObject(objectId);
			// Each attribute becomes one entry in the property map, converted by its attribute
			// type code into a typed knowledge value.
			AttributeList busAttributeList = busObject.getAttributeValues(context);
			
			for(AttributeItr attributeItr=new AttributeItr(busAttributeList);attributeItr.next();)
			{
				Attribute attribute=attributeItr.obj();
				IKweValue valueAttribute=null;
				if(attribute.getType()==4) // Date
				{
					// Dates are parsed with the US date format
					try {
						// Parsing uses a cloned formatter because SimpleDateFormat keeps mutable
						// state while parsing; the clone keeps the formatter from initDateFormat
						// untouched.
						SimpleDateFormat sdf=(SimpleDateFormat)DateFormatUtil.initDateFormat(
								context
								, Locale.US
								).clone();
						valueAttribute=kweValueFactory.createDate(context,sdf.parse(attribute.getValue()));
					} catch (ParseException e) {
						// An unparseable date is still stored, as a null value under the
						// attribute's name.
						valueAttribute=null;
					}
				}
				else if(attribute.getType()==5) // Boolean
				{
					valueAttribute=kweValueFactory.createBoolean(context,Boolean.valueOf(attribute.getValue()));
				}
				else if(attribute.getType()==2) // Integer
				{
					// An empty or non-numeric value makes parseInt throw, which is not caught and
					// ends the whole call; parseDouble below behaves the same way.
					valueAttribute=kweValueFactory.createInteger(context,Integer.parseInt(attribute.getValue()));
				}
				else if(attribute.getType()==3) // Real
				{
					valueAttribute=kweValueFactory.createReal(context,Double.parseDouble(attribute.getValue()));
				}
				else
				{
					valueAttribute=kweValueFactory.createString(context,attribute.getValue());
				}
				// Keys are attribute names, so a later put with the same key, from the selectables
				// or "Name"/"Owner", replaces this value.
				objectProperties.put(attribute.getName(),valueAttribute);
			}
						
			// Add the basic properties of the business object, overriding attributes of the same name
			BusinessObjectWithSelect busSelect = busObject.select(context, busSelectables);		
			for (Iterator iter = busSelectables.iterator(); iter.hasNext();) {
				String busConstant = (String) iter.next();
				String property = busSelect.getSelectData(busConstant);
				// Every selectable is stored as a string under its selectable key, for example
				// "current" or "owner", whatever its underlying kind.
				objectProperties.put(busConstant,KweInterfacesServices.getKweValueFactory().createString(context,property));
			}
			// A capitalized "Name" key carries the same value as "name", so the business logic can
			// use either spelling.
			objectProperties.put("Name",KweInterfacesServices.getKweValueFactory().createString(context,busSelect.getSelectData("name")));

			
			// owner attribute is interpreted by EKL as a list of People. Create a list of People, which holds one owner for the time being.
			IKweType listType=dico.findType(context,"List");
			// A non-null List value is created so the single owner string can be wrapped as the
			// people list the business logic expects.
			IKweValue ownersListValue=listType.createNonNullValue(context,null);
			IKweList list=(IKweList)ownersListValue.instanceValue();
			// The list holds exactly one item, the owner name read by the select above.
			list.InsertItem(1, KweInterfacesServices.getKweValueFactory().createString(context, busSelect.getSelectData("owner")));
			// Change "Owner" property (public instance use is owner instead of OWNER)
			objectProperties.put("Owner",ownersListValue);

			// Create the instance which will be used as input for the Computation
			IKweInstance typeInstance=kweValueFactory.createInstanceFromType(context, routeType, objectProperties);
			
			// set all values to IKweInstance
			// set Event
			int setValRet=appContext.setValue(context,"Event",kweValueFactory.createString(context,eventName));
			// The return code of setValue is only logged; a failure here does not stop the method.
			_log.trace("setValRet Event : {}",setValRet);

			// create RouteEKLSchema Obj
		      RouteEKLFunctions.KweRouteSchema routeSchemaObj = new RouteEKLFunctions.KweRouteSchema(context);
			// create temp ComputedRouteSchema Attribute
			boolean addAttrRet = ((IKweDynamicAttributes)appContext).addAttribute("ComputedRouteSchema", dico.findType(context, "RouteEKLSchema"));
			// The dynamic ComputedRouteSchema attribute must exist on the context before setValue,
			// because the computation writes its results into the schema object stored there.
			_log.trace("addAttrRet ComputedRouteSchema: {}",addAttrRet);
			// set value of temp ComputedRouteSchema var
			setValRet = appContext.setValue(context, "ComputedRouteSchema", KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, routeSchemaObj));
			_log.trace("setValRet ComputedRouteSchema: {}",setValRet);
			// call business logic piece
			int ret = brServices.executeComputationService(context, "RouteSchemaInitialization", typeInstance,  appContext);
			
			// Any non-zero result aborts before a template is read or a route is touched.
			_log.trace("BL execution RouteSchemaInitialization: {}",ret);
			
			if(ret != 0){
				throw new Exception("BusinessLogic execution failure");
			}
    
			//Get ComputedRouteSchema
			RouteEKLFunctions.KweRouteSchema computedRouteEKLSchema = (RouteEKLFunctions.KweRouteSchema)appContext.getValue(context, "ComputedRouteSchema").instanceValue();

			// The values logged here are those the computation left in the schema read back just
			// above.
			_log.trace("ComputedRouteSchema getRouteTemplateId: {}", computedRouteEKLSchema.getRouteTemplateId());
			_log.trace("ComputedRouteSchema getRouteCompletionAction: {}", computedRouteEKLSchema.getRouteCompletionAction());
			_log.trace("ComputedRouteSchema getRouteDemoteOnRejection: {}", computedRouteEKLSchema.getRouteDemoteOnRejection());
			_log.trace("ComputedRouteSchema getRouteOwner: {}", computedRouteEKLSchema.getRouteOwner());

			// Either an id or a template name is enough to continue; with both empty the
			// computation chose not to route and the method returns quietly.
			String routeTemplateId      = computedRouteEKLSchema.getRouteTemplateId();
			String routeTemplateName    = computedRouteEKLSchema.getTemplateName();
			// Nothing to do when the business logic returns no route template
			if (UIUtil.isNullOrEmpty(routeTemplateId) && UIUtil.isNullOrEmpty(routeTemplateName)) { 
				return ;
			}

			// A non-empty name takes precedence: the id is replaced by the one resolved from the
			// name, even when the computation also gave an id.
			if (UIUtil.isNotNullAndNotEmpty(routeTemplateName)) {         
				routeTemplateId = getTemplateIdFromName(context, routeTemplateName);
			}
						
			//Creating and starting Route from Route template and reviewers	 
			String routeDescription        = "";
			String routeCompletionAction   = "";
			String routeDemoteOnRejection  = "";
			// Passed as is to the route creation call; no documents are attached.
			Object routeAttachments        = null; // null if you don't have any document to add to the route
			HashMap routeAttributesMap     = new HashMap();
			// Passed to the route creation call as true; the last argument of that call is passed
			// as false.
			boolean isExecuteProgram       = true;
			
			StringBuffer errorMsg          = null;
			String exceptionMsg            = "";
			// Stays false unless the template's current state reads "Active", compared without
			// regard to case.
			boolean isTemplateActive       = false;
			String tempObjectRouteType     = "";
			
			// Any MatrixException from the select, such as an id that does not resolve, is
			// replaced by the generic creation message and its own text is dropped.
			try {
		               StringList tempObjectRouteSelect = new StringList();
		               tempObjectRouteSelect.add("description");
		               tempObjectRouteSelect.add("current");
		               tempObjectRouteSelect.add("type");
		               
		               BusinessObject tempObject = new BusinessObject(routeTemplateId);
		               BusinessObjectWithSelect busSelectTemp = tempObject.select(context, tempObjectRouteSelect);
		
		               routeDescription       = busSelectTemp.getSelectData("description");
			   	       String tempObjectRouteBaseState = busSelectTemp.getSelectData("current");
		               tempObjectRouteType      = busSelectTemp.getSelectData("type");
		
		               if("Active".equalsIgnoreCase(tempObjectRouteBaseState))
		                   isTemplateActive =true;
			} catch(MatrixException ex) {
		               errorMsg = new StringBuffer("");
		               errorMsg.append(EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.CreationErrorMsg"));
		               throw new MatrixException(errorMsg.toString());
			}
		               
		       // The id must point at an object of type "Route Template", so an id of another type
		       // is rejected before the state check.
		       if(!"Route Template".equalsIgnoreCase(tempObjectRouteType))  {
		           errorMsg = new StringBuffer("");
		           errorMsg.append(EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.CreationErrorMsg"));
		           throw new MatrixException(errorMsg.toString());
		       }
		       
		       // Only active templates may start routes; an inactive one gets a message distinct
		       // from the wrong-type case.
		       if(!isTemplateActive) {                                                                                                                                   
		           errorMsg = new StringBuffer("");
		           errorMsg.append(EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.CreationErrorTemplateMsg"));
		           throw new MatrixException(errorMsg.toString());
		       }	   
			       			       
		       /*BEGIN Validate Route Completion Action & Route Reject On Demotion*/
		       routeCompletionAction    = computedRouteEKLSchema.getRouteCompletionAction();
		       routeDemoteOnRejection   = computedRouteEKLSchema.getRouteDemoteOnRejection();
		       
		       // Because && binds tighter than ||, this rejects an empty value or any value other
		       // than exactly "Promote Connected Object" or "Notify Route Owner", compared with
		       // case.
		       if(UIUtil.isNullOrEmpty(routeCompletionAction) 
				       || (!"Promote Connected Object".equals(routeCompletionAction))
				       && (!"Notify Route Owner".equals(routeCompletionAction))){
	               errorMsg = new StringBuffer("");
	               // An empty value and a bad value get different messages; the bad one is
	               // inserted in place of the <VALUE> placeholder.
	               if(UIUtil.isNullOrEmpty(routeCompletionAction)){
	            	   errorMsg.append(EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.RouteCompletionActionErrorMsg2"));
	               }else{
	            	   exceptionMsg = EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.RouteCompletionActionErrorMsg");
	            	   errorMsg.append(exceptionMsg.replace("<VALUE>", routeCompletionAction));
	               }
	               throw new Exception(errorMsg.toString());	  
	           }
		       
		       // Same rule as above: only exactly "No" or "Yes" passes; empty and unknown values
		       // each get their own message.
		       if(UIUtil.isNullOrEmpty(routeDemoteOnRejection)
				   || (!"No".equals(routeDemoteOnRejection))
				   && (!"Yes".equals(routeDemoteOnRejection))) {
                   errorMsg = new StringBuffer("");
                   if(UIUtil.isNullOrEmpty(routeDemoteOnRejection)){
                	   errorMsg.append(EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.DemoteOnRejectionErrorMsg2"));  
	               }else{
	            	   exceptionMsg = EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.DemoteOnRejectionErrorMsg");  
	            	   errorMsg.append(exceptionMsg.replace("<VALUE>", routeDemoteOnRejection));  
	               }
                   throw new Exception(errorMsg.toString());
		       }   
		       /*END Validate Route Completion Action & Route Reject On Demotion*/
			       
		       /*BEGIN get Route Owner*/
	           String strRouteOwner = computedRouteEKLSchema.getRouteOwner();
	           
	           // Without an owner from the computation, the signature user becomes owner and
	           // neither person check is run for it.
	           if(UIUtil.isNullOrEmpty(strRouteOwner)) {
	        	   strRouteOwner =  signatureUser;
	           }  else {
	        	    // Both checks throw on failure, so a route is never started for an inactive
	        	    // owner or one without enough roles.
	        	    isPersonActive(context, strRouteOwner);
	        	    isValidSCAssigned(context, strRouteOwner);
	           }
	           // END - get Route Owner
			   
			   // Add Route Completion Action to instance specific Route attribute map
	           routeAttributesMap.put("Route Completion Action", routeCompletionAction);
	           // Add Demote On Rejection to instance specific Route attribute map
	           routeAttributesMap.put("Demote On Rejection", routeDemoteOnRejection);
	           
			try {
		           // The object's current state comes from the earlier select, taken before the
		           // computation ran; the map of route attributes carries the two validated
		           // settings.
		           Route.createAndStartRouteFromTemplateAndReviewers(context, routeTemplateId, routeDescription, strRouteOwner, objectId, objectName, busSelect.getSelectData("current"), routeAttributesMap, routeAttachments, new HashMap(), isExecuteProgram, false); 
		    } catch(Exception ex) {	
		           // The rethrown exception keeps only the message; the original type and stack
		           // trace are not carried over.
		           throw new Exception(ex.getMessage());
		    }
		}
	} 

	/**
	 * Resolves a template name to an id, preferring the id of the last revision when that revision
	 * is active. It throws a localized MatrixException when nothing matches, when an archived last
	 * revision is met, or when no active revision is found.
	 */
	private String getTemplateIdFromName(Context context, String routeTemplateName) throws FrameworkException, MatrixException {
		String routeTemplateId            = null;
		boolean isRouteArchived           = false;
		StringBuffer errorMsg             = null;
		List<String> revisions            = new ArrayList<String>();
		List<String> ids                  = new ArrayList<String>();
		List<String> states               = new ArrayList<String>();
		// Maps the symbolic type name to the actual type used in the query.
		String tempType                   = PropertyUtil.getSchemaProperty(context,"type_RouteTemplate");
		//Fetching all the route templates with the input template name.
		String routeLatestTemplateObject  = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 select $4 $5 $6 $7 dump $8", new String[] {tempType, routeTemplateName, "*", "id", "current", "last.id", "last.current", "|"});
		// An empty result means no template of that name exists, which is reported with the
		// generic creation message.
		if(UIUtil.isNullOrEmpty(routeLatestTemplateObject)) {
				errorMsg = new StringBuffer("");
				errorMsg.append(EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.CreationErrorMsg"));
				throw new MatrixException(errorMsg.toString());
		} else {
	        //In case of multiple templates
	        routeLatestTemplateObject    = routeLatestTemplateObject.replace("\n", "|");
	        StringList latestRouteTemplates = StringUtil.split(routeLatestTemplateObject,"|");
	        /* Each template gives seven values:
	         * <Type> <Name> <Revision> <Id> <Current State> <Last Id> <Last State>
	         */	        
	        for (int routeObj = 2; routeObj < latestRouteTemplates.size(); routeObj += 3){
	    		   String routeTemplateRevision   = (String)latestRouteTemplates.get(routeObj++);
	               String routeTemplateLatestId   = (String)latestRouteTemplates.get(routeObj++);
	               String routeTemplateLatestState= (String)latestRouteTemplates.get(routeObj++);
	               String routeTemplateLastId     = (String)latestRouteTemplates.get(routeObj++);
	               String routeTemplateState      = (String)latestRouteTemplates.get(routeObj);
	        	   
	               // The first record whose last revision is archived stops the scan, and the
	               // method then throws.
	               if("Archive".equalsIgnoreCase(routeTemplateState)) {
	            	   isRouteArchived = true;
	            	   break;
	               }
	               // The first record whose last revision is active ends the scan with that last
	               // revision's id.
	               if("Active".equalsIgnoreCase(routeTemplateState)) {
	            	   routeTemplateId = routeTemplateLastId;
	            	   break;
	               }
	               // Records whose last revision is neither archived nor active are kept for the
	               // fallback scan below.
	               revisions.add(routeTemplateRevision);
	               ids.add(routeTemplateLatestId);
	               states.add(routeTemplateLatestState);
	        }
                   
	        if(isRouteArchived) {
               // The environment variable only chooses which error message is shown; both branches
               // throw.
               if("true".equalsIgnoreCase(MqlUtil.mqlCommand(context, "get env $1", new String[] {"MX_CONTENT_DEMOTE_TASK_REJECTION"}))) {
                        errorMsg = new StringBuffer("");
                        errorMsg.append(EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.ArchiveTemplateTaskRejectErrorMsg"));
                        throw new MatrixException(errorMsg.toString());
                } else {
                        errorMsg = new StringBuffer("");
                        errorMsg.append(EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.ArchiveCreationErrorTemplateMsg"));
                        throw new MatrixException(errorMsg.toString());
                }
	        }
    
	        if(UIUtil.isNullOrEmpty(routeTemplateId))  {
	        	// The fallback scans from the last record kept back to the first and takes the
	        	// first whose own current state is exactly "Active", with case, unlike the checks
	        	// above.
	        	for (int objCtr = states.size()-1; objCtr >=0; objCtr--){
	        		if(((String)states.get(objCtr)).equals("Active")) {
	        			routeTemplateId = (String)ids.get(objCtr);
	        			break;
	        		}
	        	}
	    	}
	        // Still nothing active: this ends the call with an exception, again with a message
	        // chosen by the environment variable.
	        if (UIUtil.isNullOrEmpty(routeTemplateId)) {
	        	if("true".equalsIgnoreCase(MqlUtil.mqlCommand(context, "get env $1", new String[] {"MX_CONTENT_DEMOTE_TASK_REJECTION"}))) {
	        		errorMsg = new StringBuffer("");
	                errorMsg.append(EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.ArchiveTemplateTaskRejectErrorMsg"));
	                throw new MatrixException(errorMsg.toString());
	            } else {
	                errorMsg  = new StringBuffer("");
	                errorMsg.append(EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.CreationErrorTemplateMsg"));
	                throw new MatrixException(errorMsg.toString());
	             }
	           }
		}
		// Only reached with a non-empty id, since every path that leaves it empty throws first.
		return routeTemplateId;
	}


	/**
	 * Throws when the person cannot be printed, with the PersonNotExist message, or when the
	 * person's current state equals the Person policy's inactive state; it returns nothing
	 * otherwise.
	 */
	private void isPersonActive(Context context, String personName) throws Exception{
		String personCurrentState = ""; 
		StringBuffer errorMsg     = null;
		String exceptionMessage   = "";
		String strPersonPolicy    = PropertyUtil.getSchemaProperty(context,"policy_Person");
		// The inactive state name is looked up through the Person policy, so the comparison below
		// follows that policy's state naming.
		String strInactiveState   = PropertyUtil.getSchemaProperty(context, "Policy", strPersonPolicy, "state_Inactive");
		Policy strPolicyPerson    = new Policy(strPersonPolicy);
		// The policy's revision sequence is passed as the revision argument of the print command.
		String strSlectable       = strPolicyPerson.getSequence(context);

		// Fetch the current state of the person
		String strPrintQuery      = "print bus Person $1 $2 select $3 dump";
		try {
			// Any failure of the print, such as an unknown name, is treated as the person not
			// existing.
			personCurrentState = MqlUtil.mqlCommand(context, strPrintQuery, new String[] {personName, strSlectable, "current"});
        } catch(Exception ex) {
        	errorMsg  = new StringBuffer("");
        	exceptionMessage = EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.PersonNotExist");
        	
        	// The <PERSON> placeholder in the localized message is replaced by the person's name.
        	throw new Exception(errorMsg.append(exceptionMessage.replace("<PERSON>", personName)).toString());
        }
        
        // Compared without regard to case against the resolved inactive state name.
        if(strInactiveState.equalsIgnoreCase(personCurrentState)) {
        	errorMsg     = new StringBuffer("");
            exceptionMessage = EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.PersonInactive");
        	
            throw new Exception(errorMsg.append(exceptionMessage.replace("<PERSON>", personName)).toString());
        } 
	}
	
	/**
	 * Throws with the NotValidSC message when the person has at most one role entry besides their
	 * own name.
	 */
	private static void isValidSCAssigned(Context context, String personName) throws Exception{
		StringBuffer errorMsg = null;
		Vector userRole  = PersonUtil.getUserRoles(context, personName);
		// The person's own name is removed so it is not counted among the roles.
		userRole.remove(personName);
		String exceptionMsg = "";
		
		// Example: roles [name, roleA] leave [roleA], size 1, which throws; [name, roleA, roleB]
		// leave two entries, which passes.
		if(userRole != null && userRole.size() <= 1) {
			errorMsg     = new StringBuffer("");
            exceptionMsg = EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(),"emxComponents.EKLRouteMgmt.NotValidSC");
        	
            throw new Exception(errorMsg.append(exceptionMsg.replace("<PERSON>", personName)).toString());
		}
	}
}
