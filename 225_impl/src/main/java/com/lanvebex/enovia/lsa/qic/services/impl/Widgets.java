/*
 * Fills one widget column per call for lists of CAPA requests and CAPA projects. Each public
 * widget method unpacks the packed JPO arguments into a map and reads the column name from
 * JPO_WIDGET_FIELD_KEY and the rows from JPO_WIDGET_DATA. It derives a value from each row's "id"
 * through database queries or a QIC service, writes it back into that same row map under the
 * column name, and returns the input list itself. getCAPA is different: it searches for CAPA
 * projects outside the complete, archive, hold and cancel states, then keeps only those whose
 * member list contains the logged-in person, checked through isLoggedInUserCAPAMember. The class
 * has no fields, so calls share no state, and each service is looked up from the
 * "LSAQICCoreComponent" component at the time it is needed.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.e6w.foundation.jaxb.FieldValue;
import com.lanvebex.enovia.e6w.foundation.jaxb.Status;
import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.Component;
import com.lanvebex.enovia.lsa.componentframework.ComponentException;
import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.lanvebex.enovia.lsa.qic.QICUtil;
import com.lanvebex.enovia.lsa.qic.services.CAPAProjectService;
import com.lanvebex.enovia.lsa.qic.services.CAPARequestService;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.DateUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class Widgets {
    
    /**
     * Looks up the component on every call. Only ComponentException is wrapped into QICException,
     * so a failed cast of the returned service would surface as a ClassCastException.
     */
    private static CAPARequestService getCAPARequestService(Context context) throws QICException {
        try {
            Component factory = ComponentFactory.getInstance(context, "LSAQICCoreComponent");
            return (CAPARequestService) factory.getService(CAPARequestService.class);
        } catch (ComponentException ex) {
            throw new QICException(ex);
        }
    }
    
    /**
     * Unlike the request-service lookup, this catches every Exception, so a failed cast is also
     * wrapped into QICException.
     */
    private static CAPAProjectService getCAPAProjectService(Context context) throws QICException {
        try {
            Component factory = ComponentFactory.getInstance(context, "LSAQICCoreComponent");
            return (CAPAProjectService) factory.getService(CAPAProjectService.class);
        } catch (Exception ex) {
            throw new QICException(ex);
        }
    }
    
    // JPO Entry point for QIC CAPA Request Age
	public MapList getWidgetsCAPARequestAge(Context context,String args[]) throws QICException {

        try {

        	// The service is fetched once, before the loop, and reused for every row.
        	CAPARequestService requestService = getCAPARequestService(context);
            Map programMap = (Map) JPO.unpackArgs(args);
            // The widget names the column to fill; each row map receives its computed value under
            // this key.
            String fieldKey = (String) programMap.get("JPO_WIDGET_FIELD_KEY");
            // The rows are changed in place and the same list is returned. A missing list fails at
            // size() with a NullPointerException, which the catch below wraps into QICException.
            MapList objectList = (MapList) programMap.get("JPO_WIDGET_DATA");

            for (int i = 0; i < objectList.size(); i++) {
                Map<String, Object> objectMap = (Map<String, Object>) objectList.get(i);
                String capaId = (String)objectMap.get("id");
                // A row without an id still gets an empty string, so every row ends up holding the
                // key.
                String ageString="";
                if(!Helper.isNullOrEmpty(capaId)) {
                	DomainObject capaReqObject = DomainObject.newInstance(context,capaId);
                	ageString = requestService.getCAPARequestAge(context,capaReqObject);
                }
            
                objectMap.put(fieldKey, ageString);
            }
            
            return objectList;
 
        } catch(Exception e) {
            throw new QICException(e);
        }
        

	}

	/**
     * Get CAPA Request Status information.
     *
     * @param context       the eMatrix <code>Context</code> object
     * @param args          holds arguments
     * @return              CAPA Request Status information based on requested fields
     * @throws QICException if operation fails
     */
    @SuppressWarnings("unchecked")
    public MapList getWidgetsCAPARequestStatus(Context context, String[] args) throws QICException {

        // Replaced by the input list once all rows are processed; if any row throws, nothing is
        // returned.
        MapList ret = new MapList();
        
        try {
        	
        	// Resolves the real state names once from their symbolic names, so each row's
        	// "current" can be compared against them.
        	String strCAPARequestObjectStateRequested = QICUtil.getActualStateName(context, "policy_CAPARequest", "state_Requested");
        	String strCAPARequestObjectStateReview = QICUtil.getActualStateName(context, "policy_CAPARequest", "state_Review");
        	
            Map programMap = (Map) JPO.unpackArgs(args);
            String fieldKey = (String) programMap.get("JPO_WIDGET_FIELD_KEY");
            MapList objectList = (MapList) programMap.get("JPO_WIDGET_DATA");

            for (int i = 0; i < objectList.size(); i++) {
                Map<String, Object> objectMap = (Map<String, Object>) objectList.get(i);
                String capaId = (String)objectMap.get("id");
                String capaObjectState = (String)objectMap.get("current");
            
                // Both thresholds are read again for every row, although they do not depend on the
                // row.
                String strApprovalDelayWarningThreshold = Helper.getProperty(context, "QIC.CAPARequest.ApprovalDelayWarning");
                String strApprovalDelayThreshold = Helper.getProperty(context, "QIC.CAPARequest.ApprovalDelayThreshold");
            
                // This default, with an empty value, an empty badge title and no badge status, is
                // what rows outside the conditions below receive. Every row gets a FieldValue
                // either way.
                FieldValue fieldValue = new FieldValue();
                fieldValue.setValue("");
                fieldValue.setBadgeTitle("");
            
                // All four values must be non-empty; otherwise the row keeps the default
                // badge-less value.
                if(!Helper.isNullOrEmpty(capaId) && !Helper.isNullOrEmpty(strApprovalDelayWarningThreshold) && !Helper.isNullOrEmpty(strApprovalDelayThreshold) && !Helper.isNullOrEmpty(capaObjectState)){
            	
                	// Only requests currently in Requested or Review are aged against the
                	// thresholds. Any later state gets no badge.
                	if(capaObjectState.equalsIgnoreCase(strCAPARequestObjectStateRequested) || capaObjectState.equalsIgnoreCase(strCAPARequestObjectStateReview)){
                		String strDate = "";
                		// Reads the actual dates on which the request entered Requested and
                		// Review.
                		StringList stateList = Helper.stringList(new String[]{"state[Requested].actual","state[Review].actual"});
                		List<Map<String, String>> resultList = QueryUtil.getInfo(context,new String[]{capaId}, stateList);
                    
                		String strRequestSate = new String();
                    
                		// Prefers the Requested date and falls back to the Review date when that
                		// is empty. If more than one result row came back, the last one would
                		// decide.
                		for(Map<String, String> mapResult : resultList){
                			strRequestSate = mapResult.get("state[Requested].actual");
                        
                			if(Helper.isNullOrEmpty(strRequestSate))
                				strRequestSate = mapResult.get("state[Review].actual");
                		}
                    
                		String strTodaysDate = QICUtil.getFormattedTodaysInputDate(context);
                    
                		if(!Helper.isNullOrEmpty(strRequestSate) && !Helper.isNullOrEmpty(strTodaysDate)){
                    
                			// daysBetween returns the day count as a string. It is parsed below,
                			// so a non-numeric result or threshold throws NumberFormatException,
                			// which is wrapped into QICException.
                			strDate = QICUtil.daysBetween(strRequestSate, strTodaysDate);
                        
                			// Example with threshold 10 and warning 3: an age of 11 or more days
                			// gives ERROR, 7 to 10 days gives WARNING (because 10 - 3 = 7), and
                			// fewer than 7 days leaves no badge.
                			if(Integer.parseInt(strDate) > Integer.parseInt(strApprovalDelayThreshold)){
                				fieldValue.setBadgeStatus(Status.ERROR);
                			}else if (Integer.parseInt(strDate) >= (Integer.parseInt(strApprovalDelayThreshold) - Integer.parseInt(strApprovalDelayWarningThreshold))){
                				fieldValue.setBadgeStatus(Status.WARNING);
                			}
                		}
                	}
                }
                objectMap.put(fieldKey, fieldValue);
            }
            
             ret = (MapList) objectList;
 
        } catch(Exception e) {
            throw new QICException(e);
        }
        
        return ret;
    }
    
  // JPO Entry point for CAPA Object Owner
	public MapList getWidgetsObjectOwner(Context context,String args[]) throws QICException {

        // Only replaced by the processed list on success; an exception prevents any return.
        MapList ret = new MapList();

        try {
        
            Map programMap = (Map) JPO.unpackArgs(args);
            String fieldKey = (String) programMap.get("JPO_WIDGET_FIELD_KEY");
            MapList objectList = (MapList) programMap.get("JPO_WIDGET_DATA");

            for (int i = 0; i < objectList.size(); i++) {
                Map<String, Object> objectMap = (Map<String, Object>) objectList.get(i);
                String id = (String)objectMap.get("id");

                // Rows without an id are left without the key, unlike the age column, which writes
                // an empty string.
                if(!Helper.isNullOrEmpty(id)) {
                	StringList stateList1 = Helper.stringList(new String[]{"owner"});
                	// Reads the owner name of this single object. If several result maps came
                	// back, the loop below would keep the last one.
                	List<Map<String, String>> resultList1 = QueryUtil.getInfo(context, new String[]{id}, stateList1);
                	String strOwner = new String();
                	String strId = new String();
                	for(Map<String, String> mapResult1 : resultList1){
                		strOwner = mapResult1.get("owner");
                	}
                	// The owner name is resolved to a person object id only to confirm that a
                	// person object exists; the value written is still the name.
                	if(!Helper.isNullOrEmpty(strOwner)) 
                		strId = PersonUtil.getPersonObjectID(context, strOwner);
                
                	// If either the owner or the person id is empty, the row is left without the
                	// key.
                	if(!Helper.isNullOrEmpty(strId) && !Helper.isNullOrEmpty(strOwner)){
                		StringBuilder html = new StringBuilder();
                		html.append(strOwner);
                		objectMap.put(fieldKey, html.toString());
                	}
                }
            }
            
            ret = (MapList) objectList;

        } catch(Exception e) {
            throw new QICException(e);
        }

        return ret;
	}
	
	// JPO Entry point for CAPA Organization
	public MapList getWidgetsObjectOrganization(Context context,String args[]) throws QICException {

        // Replaced by the processed list once every row is handled.
        MapList ret = new MapList();

        try {
        
            Map programMap = (Map) JPO.unpackArgs(args);
            String fieldKey = (String) programMap.get("JPO_WIDGET_FIELD_KEY");
            MapList objectList = (MapList) programMap.get("JPO_WIDGET_DATA");

            for (int i = 0; i < objectList.size(); i++) {
                Map<String, Object> objectMap = (Map<String, Object>) objectList.get(i);
                String id = (String)objectMap.get("id");

                if(!Helper.isNullOrEmpty(id)) {
                	// Reads the organization name stored on the object.
                	StringList stateList = Helper.stringList(new String[]{"organization"});
                	List<Map<String, String>> resultList = QueryUtil.getInfo(context, new String[]{id}, stateList);
                	String name = "";
                	for(Map<String, String> mapResult : resultList){
                		name = mapResult.get("organization");
                		if(!Helper.isNullOrEmpty(name)){
                			// Builds a where clause of the form name == "<organization>" to look
                			// up the organization object by its exact name.
                			StringBuilder name2 = new StringBuilder();
                			name2.append("name");
                			name2.append(" == \"");
                			name2.append(name);
                			name2.append("\"");
                			StringList stateList1 = Helper.stringList(new String[]{"id"});
                			// Searches objects of type_Organization with that name, selecting only
                			// their ids.
                			List<Map<String, String>> resultList1 = QueryUtil.findObjects(context, "type_Organization", name2.toString(), stateList1);
                			String objId = "";
                			// If several organizations match, the id of the last one is kept. Only
                			// whether some id was found matters below.
                			for(Map<String, String> mapResult1 : resultList1){
                				objId = mapResult1.get("id");
                			}
                			StringBuilder html1 = new StringBuilder();
                			// The organization name is written only when a matching organization
                			// object exists; otherwise the row gets no key.
                			if(!Helper.isNullOrEmpty(objId)){
                				html1.append(name);
                				objectMap.put(fieldKey, html1.toString());
                			}
                		}
                	}
                }
            }
            
            ret = (MapList) objectList;

        } catch(Exception e) {
            throw new QICException(e);
        }

        return ret;
    }
	
	// JPO Entry point for Assigned CAPA Links
	public MapList getWidgetsAssignedCAPALink(Context context,String args[]) throws QICException {

        MapList ret = new MapList();

        try {
        
            Map programMap = (Map) JPO.unpackArgs(args);
            String fieldKey = (String) programMap.get("JPO_WIDGET_FIELD_KEY");
            MapList objectList = (MapList) programMap.get("JPO_WIDGET_DATA");

            for (int i = 0; i < objectList.size(); i++) {
                Map<String, Object> objectMap = (Map<String, Object>) objectList.get(i);
                String id = (String)objectMap.get("id");
                // Stays empty when the row has no id or no project is connected, so the column
                // then shows an empty string.
                String projectId = "";
                String projectName = "";
                if(!Helper.isNullOrEmpty(id)) {
                	DomainObject capaObject = DomainObject.newInstance(context, id);
                    // Level 1 limits the query to objects directly connected to this request.
                    short level=1;
                    // Finds CAPA projects linked to this request through the InputRequest
                    // relationship. The boolean arguments are true, false here, where
                    // getWidgetsRelatedCAPARequests passes false, true.
                    List<Map<String, String>> connectedCapaObjects = QueryUtil.getRelatedObjects(context, capaObject, 
                    																				"relationship_InputRequest", 
                                                                                                    "type_CAPAProject",
                    																				Helper.stringList( 
                            																						new String[]{ 
                            																							"id",
                            																							"name"
                            																						}), 
                                                                                                    Helper.stringList( 
                            																						new String[]{ 
                            																							"id[connection]"
                            																						}), 
                            																				true, false, level, null, null);
                    
                    // When several projects are connected, the id and name of the last one win, so
                    // only one project name is shown.
                    for (Map<String, String> objectMapValue : connectedCapaObjects) {
                    	projectId = (String)objectMapValue.get("id");
                    	projectName = (String)objectMapValue.get("name"); 
                    }
                }
                
                StringBuilder linkBuilder = new StringBuilder();
                // Both id and name must be present before the name is written.
                if(!Helper.isNullOrEmpty(projectId) && !Helper.isNullOrEmpty(projectName)) {
                     linkBuilder.append(projectName); 
                }
                // Every row receives the key, holding either the project name or an empty string.
                objectMap.put(fieldKey, linkBuilder.toString());
            }
            
            ret = (MapList) objectList;

        } catch(Exception e) {
            throw new QICException(e);
        }

        return ret;
    }

	/**
     * Get CAPA Request Related CAPA Requests information.
     *
     * @param context       e matrix context
     * @param strArgs       arguments
     * @return              MapList containing CAPA Request Related CAPA Requests  information
     * @throws QICException if operation fails
     */
    public static MapList getWidgetsRelatedCAPARequests(Context context, String[] strArgs) throws QICException {
        // Resolves the relationship and type to their real names before querying, whereas
        // getWidgetsAssignedCAPALink passes the symbolic names to QueryUtil directly.
        String strRelatedCAPARequest = PropertyUtil.getSchemaProperty(context, "relationship_InputRequest");
        String strTypeCAPARequest = PropertyUtil.getSchemaProperty(context, "type_CAPARequest");

        MapList relatedCAPARequestList = new MapList();
        
        try {
        	
        	Map programMap = (Map) JPO.unpackArgs(strArgs);
            String fieldKey = (String) programMap.get("JPO_WIDGET_FIELD_KEY");
            MapList objectList = (MapList) programMap.get("JPO_WIDGET_DATA");

            for (Iterator iItr = objectList.iterator(); iItr.hasNext();) {
            	
            	// Rows are read as String maps; the joined names written back are strings, so the
            	// cast fits the put below.
            	Map<String, String> objectMap = (Map<String, String>) iItr.next();
                String id = objectMap.get("id");
                // Level 0 is passed here, where getWidgetsAssignedCAPALink passes 1.
                short level = 0;
                StringBuilder linkBuilder = new StringBuilder("");
                
                if(!Helper.isNullOrEmpty(id)) {
                	DomainObject capaReqObject = DomainObject.newInstance(context,id);
                	// Finds CAPA requests connected through InputRequest, selecting each one's id
                	// and name along with the connection id.
                	List<Map<String, String>> connectedCapaRequestObjects = QueryUtil.getRelatedObjects(context, capaReqObject, 
                			strRelatedCAPARequest, 
                			strTypeCAPARequest,
                			Helper.stringList( 
                					new String[]{ 
                						"id",
                						"name"
                				}), 
                				Helper.stringList( 
                						new String[]{ 
                							    "id[connection]"
                						}), 
                						false, true, level, null, null);
                   
                	Iterator itr = connectedCapaRequestObjects.iterator();
                        
                	String requestId = "";
                	String requestName = "";
                	// Joins the names of all connected requests with a bare comma, for example two
                	// requests named A and B give "A,B".
                	while(itr.hasNext()) {
                                
                		Map requestObjectMap = (Map) itr.next();
                		requestId = (String)requestObjectMap.get("id");
                		requestName = (String)requestObjectMap.get("name");
                        
                		if(!Helper.isNullOrEmpty(requestId) && !Helper.isNullOrEmpty(requestName)){
                			
                			// A comma is added only once the builder already holds a name, so the
                			// result has no leading or trailing comma.
                			if(linkBuilder.length() != 0)
                				linkBuilder.append(",");
                			
                			linkBuilder.append(requestName);
                		}
                	}
                }
               	// Every row is given the joined string, which is empty when there is no id or no
               	// usable related request.
               	objectMap.put(fieldKey, linkBuilder.toString());
            }
            relatedCAPARequestList = (MapList) objectList;
 
        } catch(Exception e) {
            throw new QICException(e);
        }
       
        return relatedCAPARequestList;
    }
	
	 /**
     * Get Due Date information.
     *
     * @param context       e matrix context
     * @param strArgs       arguments
     * @return              MapList containing Due Date information
     * @throws QICException if operation fails
     */
    public static MapList getWidgetsCAPAPhaseDueDate(Context context, String[] strArgs) throws QICException {
        // Resolves the real name of the estimated finish date attribute, whose value is read
        // through DomainObject.getAttributeSelect.
        String strDueDate = PropertyUtil.getSchemaProperty(context, "attribute_TaskEstimatedFinishDate");

        MapList ret = new MapList();
        
        try {
        	
        	Map programMap = (Map) JPO.unpackArgs(strArgs);
            String fieldKey = (String) programMap.get("JPO_WIDGET_FIELD_KEY");
            MapList objectList = (MapList) programMap.get("JPO_WIDGET_DATA");

            for (int i = 0; i < objectList.size(); i++) {
            	Map<String, String> object = (Map<String, String>) objectList.get(i);
            	// The selects are rebuilt for every row, although they are the same each time.
            	StringList objectSelects	= Helper.stringList(new String[]{
            								      "originated",
            								      DomainObject.getAttributeSelect(strDueDate)
									          });
				// Queries the single row id and takes the first result map.
				Map<String, String> mapObjectData = (Map<String, String>) DomainObject.getInfo(context, new String[]{ (String)object.get("id")}, objectSelects).get(0);
				Date currentDate   = new Date(); 
				Date dueDate       = null;
				StringBuilder linkBuilder 	 = new StringBuilder();
				
				String dueDateSTR   = (String)mapObjectData.get(DomainObject.getAttributeSelect(strDueDate));
				// When parsing yields no Date, the due date is never treated as overdue below.
				dueDate = eMatrixDateFormat.getJavaDate(dueDateSTR);
				// The same stored string is also formatted for display, and that display form is
				// what the column shows.
				String displayDueDate= eMatrixDateFormat.getFormattedDisplayDate(dueDateSTR, 0.00);
				// Overdue dates are shown in red
				if(dueDate != null && currentDate.after(dueDate)){
    				// The column value is an HTML fragment; overdue dates are wrapped in a red
    				// font tag.
    				linkBuilder.append("<font color='red'>");
    				linkBuilder.append(displayDueDate);
    				linkBuilder.append("</font>");
    			}else{
    				linkBuilder.append(displayDueDate);
    			}
				// Every row gets the display date, with or without the red markup.
				object.put(fieldKey,linkBuilder.toString());

            }
            ret = (MapList) objectList;
 
        } catch(Exception e) {
            throw new QICException(e);
        }
        
        return ret;
    }

    /**
     * Get Due Date status information.
     *
     * @param context       e matrix context
     * @param strArgs       arguments
     * @return              MapList containing Due Date status information
     * @throws QICException if operation fails
     */
    
    @SuppressWarnings("unchecked")
    public static MapList getWidgetsDueDateStatus(Context context, String[] strArgs) throws QICException {
        // Resolves the real name of the Complete state in the ProjectSpace policy; objects in that
        // state get no badge.
        String STATE_COMPLETE   = PropertyUtil.getSchemaProperty(context, "policy",PropertyUtil.getSchemaProperty(context, "policy_ProjectSpace"), "state_Complete");
        String strDueDate       = PropertyUtil.getSchemaProperty(context, "attribute_TaskEstimatedFinishDate");
        
        
        
        MapList ret = new MapList();
        
        try {
        	
        	Map programMap = (Map) JPO.unpackArgs(strArgs);
            String fieldKey = (String) programMap.get("JPO_WIDGET_FIELD_KEY");
            MapList objectList = (MapList) programMap.get("JPO_WIDGET_DATA");
            
            // Read and parsed once before the loop. A missing or non-numeric property throws
            // NumberFormatException, which is wrapped into QICException, and then no row is
            // filled.
            int dueDateThreshold            = Integer.parseInt(Helper.getProperty(context, "QIC.CAPA.YellowThresholdValueInDays"));
            
            for (int i = 0; i < objectList.size(); i++) {
            	Map<String, Object> object = (Map<String, Object>) objectList.get(i);
            	StringList objectSelects	= Helper.stringList(new String[]{
            								      "current",
            								      DomainObject.getAttributeSelect(strDueDate)
									          });
				// Queries the current state and the due date attribute of the row's single id,
				// taking the first result map.
				Map<String, String> mapObjectData = (Map<String, String>) DomainObject.getInfo(context, new String[]{ (String)object.get("id")}, objectSelects).get(0);
				String currentState	   					= (String)mapObjectData.get("current");
				String dueDateSTR						= (String)mapObjectData.get(DomainObject.getAttributeSelect(strDueDate));
				Date dueDate 							= eMatrixDateFormat.getJavaDate(dueDateSTR);
				Date currentDate						= new Date();
	           
				// A FieldValue with no badge status, which objects that are complete or have an
				// empty state keep. Every row receives a FieldValue.
				FieldValue fieldValue = new FieldValue();
				
				// Completed objects are never flagged, however late they are.
				if(!Helper.isNullOrEmpty(currentState) && !(currentState.equals(STATE_COMPLETE))){
	           		// A due date in the past gives ERROR.
	           		if(dueDate != null && currentDate.after(dueDate)){
	           			fieldValue.setBadgeStatus(Status.ERROR);
	            	}else{
	            		// Otherwise, a duration from now until the due date below the threshold
	            		// from QIC.CAPA.YellowThresholdValueInDays gives WARNING.
	            		if(DateUtil.computeDuration(currentDate, dueDate)<dueDateThreshold){
	            			fieldValue.setBadgeStatus(Status.WARNING);
	            		}
	            	}

            }
				
			object.put(fieldKey, fieldValue);
            }

            ret = (MapList) objectList;
 
        } catch(Exception e) {
            throw new QICException(e);
        }

        return ret;
   
  }
    
    /**
     * This method returns list of CAPA Objects
     * @param context the eMatrix <code>Context</code> object
     * @param args no args
     * @return MapList of CAPA Project Objects
     * @throws Exception if operation fails
     */
    public static MapList getCAPA(Context context,String[]args) throws Exception{

        //Get the capa project states in the capa project lifecycle
        String capaProjectlifeCycle  = PropertyUtil.getSchemaProperty(context,"policy_ProjectSpace");
        // Hold and Cancel belong to a separate hold/cancel policy, so their state names are
        // resolved from that policy rather than from ProjectSpace.
        String capaProjectcancelHoldlifeCycle  = PropertyUtil.getSchemaProperty(context,"policy_ProjectSpaceHoldCancel");
    	// Complete and Archive are resolved from the ProjectSpace policy.
    	String archivedState         = PropertyUtil.getSchemaProperty(context,"policy",capaProjectlifeCycle,"state_Archive");
        String completeState         = PropertyUtil.getSchemaProperty(context,"policy",capaProjectlifeCycle,"state_Complete");
        String holdState             = PropertyUtil.getSchemaProperty(context,"policy",capaProjectcancelHoldlifeCycle,"state_Hold");
        String cancelState           = PropertyUtil.getSchemaProperty(context,"policy",capaProjectcancelHoldlifeCycle,"state_Cancel");
        String capaProjectType       = PropertyUtil.getSchemaProperty(context,"type_CAPAProject");
        String capaSeverity   = PropertyUtil.getSchemaProperty(context,"attribute_CAPASeverity");
        String capaTitle   = PropertyUtil.getSchemaProperty(context,"attribute_Title");

        try{
            MapList returnList             = new MapList();
            StringBuilder capaProjectWhereClause = new StringBuilder();

            // Produces current!=const"<complete>" && current!=const"<archive>" &&
            // current!=const"<hold>" && current!=const"<cancel>", using the resolved state names,
            // so only projects in other states match.
            capaProjectWhereClause.append("current");
            capaProjectWhereClause.append("!=const\"");
            capaProjectWhereClause.append(completeState);
            capaProjectWhereClause.append("\" && ");
            capaProjectWhereClause.append("current");
            capaProjectWhereClause.append("!=const\"");
            capaProjectWhereClause.append(archivedState);
            capaProjectWhereClause.append("\" && ");
            capaProjectWhereClause.append("current");
            capaProjectWhereClause.append("!=const\"");
            capaProjectWhereClause.append(holdState);
            capaProjectWhereClause.append("\" && ");
            capaProjectWhereClause.append("current");
            capaProjectWhereClause.append("!=const\"");
            capaProjectWhereClause.append(cancelState);
            capaProjectWhereClause.append("\"");


            //select stmts
            StringList selectStmts = Helper.stringList(
            		                  new String [] {
            		                		  "id",
            		                		  "name",
            		                		  "current", 
            		                		  "owner",
            		                		  "organization",
            		                		  DomainObject.getAttributeSelect(capaSeverity),
            		                		  DomainObject.getAttributeSelect(capaTitle)
            		                	});
 
            // Searches all CAPA projects matching the state filter, selecting id, name, state,
            // owner, organization, severity and title.
            List<Map<String, String>> capaProjectResultList = QueryUtil.findObjects(context, capaProjectType, capaProjectWhereClause.toString(),selectStmts);

            // The search results are copied so that non-members can be removed from the copy while
            // the original list is iterated; removing from the list being iterated would throw
            // ConcurrentModificationException.
            List<Map<String, String>> capaProjectsList = new ArrayList();
			capaProjectsList.addAll(capaProjectResultList);
            for (Map<String, String> capaProjectObjectMap : capaProjectResultList) {
            	String capaProjectId = capaProjectObjectMap.get("id");
                // Each project costs its own membership check, and each check fetches the service
                // and the project's full member list.
                if (isLoggedInUserCAPAMember(context, capaProjectId) == false) {
                    // Removes a non-member project from the copy.
                    capaProjectsList.remove(capaProjectObjectMap);
                }
            }
            
            // Moved into a MapList because that is the declared return type.
            returnList.addAll(capaProjectsList);
            
            return returnList;
        }
        catch(Exception e){
            // Failures inside the search are wrapped into QICException. The schema lookups above
            // run outside the try, so their exceptions propagate as they are.
            throw new QICException(e);
        }


    }

    /**
     * Fills the column with the CAPA Type attribute read across the InputRequest relationship.
     * Rows with no id or an empty type are left without the key.
     */
    @SuppressWarnings("unchecked")
    public MapList getWidgetsCAPAType(Context context, String[] args) throws QICException{
              
        MapList ret = new MapList();
        
        try {
        
            Map programMap = (Map) JPO.unpackArgs(args);
            String fieldKey = (String) programMap.get("JPO_WIDGET_FIELD_KEY");
            MapList objectList = (MapList) programMap.get("JPO_WIDGET_DATA");
            
            //Selectable to get the CAPA Type
            StringBuilder attrCAPATypeSelectable = new StringBuilder();
            attrCAPATypeSelectable.append("from");
            attrCAPATypeSelectable.append("[");
            attrCAPATypeSelectable.append("relationship_InputRequest");
            attrCAPATypeSelectable.append("]");
            attrCAPATypeSelectable.append(".");
            attrCAPATypeSelectable.append("to");
            attrCAPATypeSelectable.append(".");
            attrCAPATypeSelectable.append("attribute");
            attrCAPATypeSelectable.append("[");
            attrCAPATypeSelectable.append("attribute_CAPAType");
            attrCAPATypeSelectable.append("]");
            
            for (int i = 0; i < objectList.size(); i++) {
                Map<String, Object> objectMap = (Map<String, Object>) objectList.get(i);
                String id = (String)objectMap.get("id");
                
                String strCAPAType = "";
                if(!Helper.isNullOrEmpty(id)) {
                	// The same one-element select list is rebuilt for every row.
                	StringList stateList = Helper.stringList(new String[]{attrCAPATypeSelectable.toString()});
                	List<Map<String, String>> resultList = QueryUtil.getInfo(context, new String[]{id}, stateList);
                	for(Map<String, String> mapResult : resultList){
                		// Multiple values come back separated by BEL; keep only the first
                		strCAPAType = mapResult.get(attrCAPATypeSelectable.toString());
                		StringList sl = FrameworkUtil.split(strCAPAType,"\007");
                		// When the value holds a single entry, the split leaves it unchanged and
                		// the raw string is used.
                		if(sl.size()>1)
                			strCAPAType  = (String)sl.get(0);
                		// The key is set only for a non-empty type.
                		if(!Helper.isNullOrEmpty(strCAPAType)){
                			objectMap.put(fieldKey, strCAPAType);
                		}
                	}
                }
                
                
            }
            
            ret = (MapList) objectList;
 
        } catch(Exception e) {
            throw new QICException(e);
        }
        
        return ret;
    }

    /**
     * This method checks if the logged in user is a member of the CAPA Project
     * @param context the eMatrix <code>context</code> object
     * @param capaProjectId Id of the capa Project
     * @return boolean true if user is a member of CAPA, false if user is not
     * @throws QICException if operation fails
     */
    private static boolean isLoggedInUserCAPAMember(Context context, String capaProjectId) throws QICException {
        // Stays false unless a member's id equals the logged-in person's id.
        boolean isMember = false;
        try {
         	// Wraps the logged-in user's person object so its object id can be compared with the
         	// member ids.
         	Person loggedInUser = new Person(PersonUtil.getPersonObjectID(context));
         	String strPersonId = loggedInUser.getId(context);
         	CAPAProjectService projectService  =getCAPAProjectService(context);
         	// The service is looked up again on every call, once per project checked by getCAPA.
         	MapList capaProjectmembers = projectService.getMembers(context, capaProjectId);

            // Scans the members in order and stops at the first id match.
            for (Object member : capaProjectmembers) {
                Map<String, String> memberMap = (Map<String, String>) member;
                String memberId = (String) memberMap.get(("id"));
				if(strPersonId.equals(memberId)){
				isMember=true;
				break;}
            }
            return isMember;
        } catch (Exception fe) {
            // Only the localized message of the caught exception is carried into the new
            // QICException.
            throw new QICException(fe.getLocalizedMessage());
        }
    }
}
