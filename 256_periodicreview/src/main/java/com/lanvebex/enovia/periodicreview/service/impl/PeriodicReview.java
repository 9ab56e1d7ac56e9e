/*
 * Finds the documents due for periodic review, decides which of them get a pending or an overdue
 * notification today, and works out who receives each one. getDocumentsToNotify runs as the user
 * agent person to query objects of the configured periodic review types in review states. It keeps
 * the latest effective revisions and attaches to each document map a map of its Subject Matter
 * Expert relationships. getNotificationObjectWithCriteria then reads those same maps, compares the
 * days left until the next review date with per-document intervals, and writes recipient lists
 * back into each matched map. The attribute select fields are filled only through getStringList,
 * so notification checks rely on getDocumentsToNotify having run on the same instance.
 */
package com.lanvebex.enovia.periodicreview.service.impl;

import com.lanvebex.enovia.periodicreview.PeriodicReviewException;
import com.lanvebex.enovia.periodicreview.PeriodicReviewServiceUtil;
import com.lanvebex.enovia.periodicreview.PeriodicReviewUtil;
import com.lanvebex.enovia.periodicreview.service.PeriodicReviewService;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class contains API methods for the Periodic Review feature.
 * API functionality including getting the documents to notify
 * and preparing the lists of notification.
 */
public class PeriodicReview
{
  /**
   * These select expressions stay null until setVariables resolves them from schema properties. On
   * a fresh instance, the next-review-date key is therefore null.
   */
  private String SELECT_ATTRIBUTE_NEXT_REVIEW_DATE            = null;
  private String SELECT_ATTRIBUTE_LAST_REVIEW_DATE            = null;
  private String SELECT_ATTRIBUTE_PERIODIC_REVIEW_INTERVAL    = null;
  private String SELECT_ATTRIBUTE_PERIODIC_REVIEW_ENABLED     = null;
  private String SELECT_ATTRIBUTE_PROJECT_ROLE                = null;
  private String RELATIONSHIP_SUBJECT_MATTER_EXPERT           = null;
  /**
   * Key under which the computed number of days until the next review is stored, as a string, in
   * each document map.
   */
  private final String NOTIFICATION_INTERVAL                  = "duration";
  /**
   * Key of the per-document map from each SME Relationship to its StringList of state, project
   * role, target type and target id.
   */
  private final String SELECT_SME_REL_MAP                     = "SME_REL_MAP";
  /**
   * Keys written by the two prepare methods. Callers read the recipients back from the document
   * maps under these keys.
   */
  private final String NOTIFICATION_SENTToList                = "NOTIFICATION_SentToList";
  private final String NOTIFICATION_SENTToMemberList          = "NOTIFICATION_SentToMemberList";
  private final String NOTIFICATION_UNSENTToList              = "NOTIFICATION_UnsentToList";
  private final String NOTIFICATION_SENTToList_DCA            = "NOTIFICATION_SentToList_DCA";
  /**
   * Accepted values of participantType. Any other value selects neither the SME nor the DCA
   * branch.
   */
  private final String DCA                                    = "dca";
  private final String SME                                    = "sme";
  /**
   * Keys of the result map from getNotificationObjectWithCriteria. They are also the state
   * argument passed to the prepare methods.
   */
  private final String PENDING                                = "pending";
  private final String OVERDUE                                = "overdue";
  
  /**
   * Only SMEs whose person object is in this current state are added to the SME notification list.
   */
  private final String ACTIVE                                 = "Active";

  /**
   * Return default object selectable list.
   * 
   * @param context
   *            the eMatrix <code>Context</code> object
   * @return <code>Object selectable list</code>
   */
  private StringList getStringList(Context context)
  {
    StringList stringList = null;
    // Must run before the attribute selects are added, or the list would contain null entries.
    setVariables(context);
    stringList = new StringList();
    stringList.add(DomainConstants.SELECT_ID);
    stringList.add(DomainConstants.SELECT_TYPE);
    stringList.add(DomainConstants.SELECT_NAME);
    stringList.add(DomainConstants.SELECT_REVISION);
    stringList.add(DomainConstants.SELECT_POLICY);
    stringList.add(DomainConstants.SELECT_CURRENT);
    stringList.add(CommonDocument.SELECT_IS_VERSION_OBJECT);
    // These selects make the query return the attribute values under the same keys that
    // getNotificationObjectWithCriteria later reads.
    stringList.add(SELECT_ATTRIBUTE_NEXT_REVIEW_DATE);
    stringList.add(SELECT_ATTRIBUTE_LAST_REVIEW_DATE);
    stringList.add(SELECT_ATTRIBUTE_PERIODIC_REVIEW_INTERVAL);
    return stringList;
  }

  /**
   * Set instance variables with values.
   * 
   * @param context
   *            the eMatrix <code>Context</code> object
   */
  private void setVariables(Context context)
  {
    // The symbolic schema names resolve to real attribute names, and getAttributeSelect wraps each
    // one into a select expression usable as a map key.
    SELECT_ATTRIBUTE_NEXT_REVIEW_DATE           = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                                                      "attribute_NextReviewDate"));
    SELECT_ATTRIBUTE_LAST_REVIEW_DATE           = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                                                      "attribute_LastReviewDate"));
    SELECT_ATTRIBUTE_PERIODIC_REVIEW_INTERVAL   = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                                                      "attribute_PeriodicReviewInterval"));
    SELECT_ATTRIBUTE_PERIODIC_REVIEW_ENABLED    = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                                                      "attribute_PeriodicReviewEnabled"));
    // Kept as a plain attribute name rather than a select expression, unlike the four fields
    // above.
    SELECT_ATTRIBUTE_PROJECT_ROLE               = PropertyUtil.getSchemaProperty(context, "attribute_ProjectRole");
    // Plain relationship type name, compared case-insensitively with each relationship's type in
    // getNotifiedDocumentsWithSME.
    RELATIONSHIP_SUBJECT_MATTER_EXPERT          = PropertyUtil.getSchemaProperty(context, "relationship_SubjectMatterExpert");

  }

  /**
   * Get the state of the object at the "to" end of the relationship.
   * 
   * @param context
   *            the eMatrix <code>Context</code> object
   * @param relationship
   *            the eMatrix <code>Relationship</code> object
   * @return <code> String <code> state of Subject Matter Expert
   * @throws PeriodicReviewException 
   */
  @SuppressWarnings("deprecation")
private String userActive(Context context, Relationship relationship) throws PeriodicReviewException
  {
	  try{
	        
	        // The person sits at the to end of the SME relationship. Its current state name is
	        // later compared with ACTIVE.
	        BusinessObject personObject = relationship.getTo();
	        String strSMEState = FrameworkUtil.getCurrentState(context, personObject).getName();
	        return strSMEState;  
	         }catch(Exception e){
	      	   // Any lookup failure surfaces as a PeriodicReviewException carrying only the
	      	   // message text.
	      	   throw new PeriodicReviewException(e.getLocalizedMessage());
	         }
  }

  /**
   * Get Subject Matter Expert (SME) relationship and its SME state, Assignment and type.
   * 
   * @param context
   *            the eMatrix <code>Context</code> object
   * @param documentMapList
   *            A MapList containing the documents
   * @return <code>MapList</code> the documents, each with its SME relationship map
   * @throws Exception
   * @throws MatrixException
   * @throws PeriodicReviewException 
   */
  @SuppressWarnings({ "rawtypes", "unused" })
private MapList getNotifiedDocumentsWithSME(Context context,
                                            MapList documentMapList) throws Exception, MatrixException
  {
	try{
	 
    StringList sList = null;
    String strSmeAssignment = "";
    String strProjAssignment = "";
    String strpersonState = "";
    String strRelId = "";
    String strSmeName = "";
	
    // For each document, the object is opened by id and all of its from relationships are listed.
    // Only those of the SME relationship type are kept.
    for (Iterator iterator = documentMapList.iterator(); iterator.hasNext();)
    {
      Map temp = (Map) iterator.next();

      String documentId = (String) temp.get(DomainConstants.SELECT_ID);
      BusinessObject document = new BusinessObject(documentId);
      RelationshipList subjectMatterExpertRelationshipList = document.getFromRelationship(context);
      
      // A fresh map per document, keyed by Relationship object.
      Map<Relationship, StringList> SmeRelationshipMap = new HashMap<Relationship, StringList>();
   
      
      for (Iterator iterator1 = subjectMatterExpertRelationshipList.iterator(); iterator1.hasNext();)
      {          
        Relationship relationship = (Relationship) iterator1.next();
        String strRelName = relationship.getTypeName();

        String strSmeState= "";
        // Reset on every relationship so no values carry over from the previous SME.
        strSmeAssignment = "";
        strRelId = "";
        strSmeName = "";       
	    strProjAssignment= "";
	    
	    sList = new StringList();
	    if (strRelName.equalsIgnoreCase(RELATIONSHIP_SUBJECT_MATTER_EXPERT)){
	    	
	        strSmeState = userActive(context, relationship);
	        strProjAssignment = relationship.getAttributeValues(context, 
	        							PropertyUtil.getSchemaProperty(context,"attribute_ProjectRole")).getValue();;
	        strSmeAssignment = relationship.getTo().getTypeName(); 
	        
	        // The order of these four entries is relied on. prepareNotificationList reads index 0
	        // as the state, 2 as the target type and 3 as the target id.
	        sList.add(strSmeState);
	        sList.add(strProjAssignment);
	        sList.add(strSmeAssignment);
	        sList.add(relationship.getTo().getObjectId());
	       
	        SmeRelationshipMap.put(relationship, sList);
	    }
	    
      }
      // Stored even when empty, so prepareNotificationList always finds a map for documents that
      // passed through here.
      temp.put(SELECT_SME_REL_MAP, SmeRelationshipMap); 
     }   
    }
	catch(Exception e){
		// The input MapList is changed in place and returned, so a failure part way can leave some
		// documents without an SME map.
		throw new PeriodicReviewException(e.getLocalizedMessage());

	}
 
    return documentMapList;
  }
  

  /**
   * Compute the notification objects based on the periodic review properties.
   * 
   * @param context
   *            the eMatrix <code>Context</code> object
   * @param documentMapList
   *            A MapList containing the documents
   * @param participantType        
   *            the participant to notify, "sme" or "dca"
   * @return <code>Map</code> 
   * @throws PeriodicReviewException 
   */

  @SuppressWarnings({ "rawtypes", "unused" })
  public Map<?, ?> getNotificationObjectWithCriteria(Context context, MapList documentMapList, String participantType) throws PeriodicReviewException
  {
	       
	  try{  
    // Both lists hold the original document map objects, not copies.
    MapList pendingNotificationList= new MapList();
    MapList overdueNotificationList =  new MapList();
    
    // These keep their last value across documents. With a participantType other than sme or dca
    // they stay empty, and parsing them fails and ends the whole call with an exception.
    String strNotificationInterval = new String("");
    String strOverdueInterval = new String("");
 
    String strDocType = new String("");
    String strApprovalStatus = new String("");      
    
    Map<String, Object> docMap = new HashMap<String, Object>();
    
    for (Iterator iterator = documentMapList.iterator(); iterator.hasNext();)
    {
      
      Map temp = (Map) iterator.next();     
      String nextDate = (String) temp.get(SELECT_ATTRIBUTE_NEXT_REVIEW_DATE);   
      
      strDocType = (String) temp.get(DomainConstants.SELECT_TYPE);
      // Spaces are removed from the type and from the organization read next. A null organization
      // value throws here and aborts the whole call.
      strDocType = strDocType.replace(" ", "");
      
      strApprovalStatus = (String) temp.get("organization");
      strApprovalStatus = strApprovalStatus.replace(" ", "");
      String objectId = (String) temp.get(DomainConstants.SELECT_ID); 
      
      try
      {
    	  // Each document's periodic review settings are looked up by id. If the lookup fails,
    	  // that document is skipped with no notification and no error.
    	  docMap = PeriodicReviewUtil.getPeriodicReviewProperty(context, objectId);
    	  
    	  // If participant is SME then get Notification Interval & Overdue Interval of SME
          if(UIUtil.isNotNullAndNotEmpty(participantType) && SME.equals(participantType))
          {
        	  strNotificationInterval = (String) docMap.get("NotificationInterval");   
        	  strOverdueInterval = (String) docMap.get("OverdueInterval");
          }
          
          // If participant is DCA then get Notification Interval & Overdue Interval of Administrator
          if(UIUtil.isNotNullAndNotEmpty(participantType) && DCA.equals(participantType))
          {
        	  strNotificationInterval = (String) docMap.get("AdministratorNotificationInterval");   
        	  strOverdueInterval = (String) docMap.get("AdministratorOverdueInterval");
          }
      }
      catch(Exception e){
		 continue;
	  }
          
      
     
     // A comma list such as "30,15,7" becomes [30, 15, 7] for matching days before the review. The
     // overdue value, such as "7", is a single repeat period in days.
     int[] iNotificationInterval = convertInterval(context, strNotificationInterval.toString());
     int iOverdueInterval = Integer.parseInt(strOverdueInterval.toString());
 
      // Documents with no next review date are left unchanged and appear in neither list.
      if(!UIUtil.isNullOrEmpty(nextDate)){
    	  
	      // Prepare lists for all SME and DCA whose notifications are not sent
		  if(SME.equals(participantType)){
		  prepareNotificationList(context,temp,PENDING);

	      }
	      
	      if(DCA.equals(participantType)){
	      prepareNotificationListDCA (context,temp,PENDING);
		  	
	      }
	      
	     
	      Date currentDate    = new Date();
	       
	      // The stored date string is parsed in the eMatrix date format and compared in
	      // milliseconds with the current time.
	      long nextReviewDate = eMatrixDateFormat.getJavaDate(nextDate).getTime();
	      long currentDateInMs  = currentDate.getTime();
	                            
	      // Integer division truncates toward zero. A review 36 hours ahead gives 1, and one 12
	      // hours past gives 0, which is treated as due today; -1 needs a full day past.
	      int duration = (int)((nextReviewDate - currentDateInMs) / (1000 * 60 * 60 * 24));
	      temp.put(NOTIFICATION_INTERVAL,Integer.toString(duration));
	      if(duration<0)
	      {          
	          // Overdue notices repeat every iOverdueInterval days. With interval 7, a duration of
	          // -14 gives remainder 0 and is overdue, while -10 is not. An interval of 0 yields
	          // NaN, which never equals 0, so no overdue notice is sent.
	          if(Math.IEEEremainder(-duration,iOverdueInterval)==0 && UIUtil.isNotNullAndNotEmpty(participantType))
	          { 
	        	   if(SME.equals(participantType))
	      	      {
	      	                     
	      		  					// The recipient list is rebuilt here. The resulting list is
	      		  					// the same as the earlier pending call, since the prepare
	      		  					// methods do not read the state argument.
	      		  					prepareNotificationList(context,temp,OVERDUE);
	      	           				  
	      		   			}
	      	      if(DCA.equals(participantType))
	              {
	                     
	            	  prepareNotificationListDCA (context,temp,OVERDUE);       
	              }
	        	   
	          		overdueNotificationList.add(temp);
	          }
	          
	      }
	      
	      else if(duration == 0 && UIUtil.isNotNullAndNotEmpty(participantType))
	      {
	    	  if(SME.equals(participantType))
		      	      {
		      	                     
		      					prepareNotificationList(context,temp,PENDING);
		      	           				  
		      		}
		      	      if(DCA.equals(participantType))
		              {
		                     
		            	  prepareNotificationListDCA (context,temp,PENDING);       
		              }
	    	  
	    			pendingNotificationList.add(temp);  
	      
	      }
	      else 
	      {           
	          // Each configured lead time is checked. With intervals [30, 7] and duration 7, the
	          // document is pending. A repeated value such as "7,7" adds the same map twice.
	          for(int interval:iNotificationInterval){
	              
	              if(interval==duration && UIUtil.isNotNullAndNotEmpty(participantType)){
	            	  
	            	  if(SME.equals(participantType))
	        	      {
	        	                     
	        		  					prepareNotificationList(context,temp,PENDING);
	        	           				  
	        		   }
	        	      if(DCA.equals(participantType))
	                {
	                       
	              	  prepareNotificationListDCA (context,temp,PENDING);       
	                }
	            	  
	                     pendingNotificationList.add(temp);
	                          
	              }
	                      
	          
	        } 
      
	      }
	    
    }
            
    }
    
    // The result holds "pending" and "overdue", each a MapList of the matched document maps,
    // including their recipient entries.
    Map<String, Object> resultMap = new HashMap<String, Object>();
    resultMap.put(PENDING, pendingNotificationList);
    resultMap.put(OVERDUE, overdueNotificationList);
    

    
    return resultMap;  
    
               
    
	}catch(Exception e){
		// Any failure not caught per document, including interval parsing, aborts the whole
		// computation.
		throw new PeriodicReviewException(e.getLocalizedMessage());

	    }
  }


  
  
  
  /**
   * Prepare lists for all active SME of the document.
   * 
   * @param context
   *            the eMatrix <code>Context</code> object
   * @param document
   *            the eMatrix <code>DocumentMap</code> object
   * @param state
   *            the state of SME Relationship   
   * @throws PeriodicReviewException 
   */
  @SuppressWarnings({"rawtypes" })
  private void prepareNotificationList(Context context,
                                       Map document, String state) throws PeriodicReviewException
    {
     try{
	StringList notifyList = new StringList();
    StringList sList = new StringList();
    String sentToMemberList = "";
    // The member-list type name. An active SME target of this type is also recorded by id.
    String strMemberType = PropertyUtil.getSchemaProperty(context, "type_MemberList");;
    // Set by getNotifiedDocumentsWithSME. A document that skipped that step has no map here, and
    // the resulting failure is wrapped below.
    Map smeRelationshipMap = (Map) document.get(SELECT_SME_REL_MAP);
    
   
    	
    	// HashMap key order is unspecified, so the order of names in the list is not fixed.
    	for (Iterator iterator1 = smeRelationshipMap.keySet().iterator(); iterator1.hasNext();){
    		String strSmeState= "";
    		String strSMEName = "";
    		String strSmeAssignment="";
    		String strSmeOID = "";
    		
    		Relationship r = (Relationship) iterator1.next();
    		sList = new StringList();
    		sList = (StringList) smeRelationshipMap.get(r);
    		strSmeState = (String)sList.get(0);
    		if (strSmeState.equals(ACTIVE)){
	    		strSmeAssignment = (String)sList.get(2);
	    		strSmeOID = (String)sList.get(3);	    		
	    		// The SME's name is read from the relationship target, not from the stored
	    		// StringList.
	    		strSMEName = r.getTo().getName();
	    			notifyList.add(strSMEName);
					if(strSmeAssignment.equals(strMemberType))	{
						// When several active targets are member lists, the last one iterated
						// wins. When there are none, the entry is an empty string.
						sentToMemberList = strSmeOID.toString();
					}
				
			}
    	}
    	
    	// Both entries overwrite whatever an earlier call stored in the same map.
    	document.put(NOTIFICATION_SENTToList, notifyList);    	    
    	document.put(NOTIFICATION_SENTToMemberList, sentToMemberList);
    	
      }
     catch(Exception e)
      {
       throw new PeriodicReviewException(e.getLocalizedMessage());

      }
    }

  /**
   * Prepare lists for all DCA of the user's company.
   * 
   * @param context
   *            the eMatrix <code>Context</code> object
   * @param document
   *            the eMatrix <code>DocumentMap</code> object
   * @param state
   *            the state of DCA   
   * @throws PeriodicReviewException 
   */
  @SuppressWarnings({ "rawtypes", "unused" })
  private void prepareNotificationListDCA(Context context,
                                       Map document, String state) throws PeriodicReviewException
    {
	  
	try{    

	StringList notifyList = new StringList();
    
    String strMemberRelationship = DomainConstants.RELATIONSHIP_MEMBER;
    String strDCARole = PropertyUtil.getSchemaProperty(context, "role_DocumentCenterAdministrator");
    
    String strUserOrganization = null;
    String strCurrentOrganization = null;
    
    DomainObject domPersonObj = null;
    // Company of the context user. Only DCAs belonging to this company are notified.
    strUserOrganization = PersonUtil.getUserCompanyId(context);
    
    String mqlCmmnd = "list $1 $2 where $3";
    // The query lists every person assigned the DCA role, one name per output line. It runs again
    // on each call, so once for every matched document.
    mqlCmmnd  = MqlUtil.mqlCommand(context, mqlCmmnd, new String[] {
			DomainConstants.TYPE_PERSON, "*", "assignment["+strDCARole+"]" });
    
    if (UIUtil.isNotNullAndNotEmpty(mqlCmmnd)) { 
    	String[] strAllAssignmentList = mqlCmmnd.split("\\n");

    	int assignmentLength = strAllAssignmentList.length;
    	
    	for (int j = 0; j < assignmentLength; j++) {
    		domPersonObj = PersonUtil.getPersonObject(context, strAllAssignmentList[j]);
    		
    		// The person's organization is the object at the from end of the Member relationship
    		// pointing to the person.
    		strCurrentOrganization = (String) domPersonObj.getInfo(context, "to["+strMemberRelationship+"].from.id");
    		
    		// A null user company throws here, and the failure is wrapped below.
    		if (strUserOrganization.equals(strCurrentOrganization)) {
    			notifyList.add(domPersonObj.getInfo(context, "name"));

    		}
    	
	 }
    	 
    }
    
    // Stored even when empty, so callers always find a list under this key.
    document.put(NOTIFICATION_SENTToList_DCA, notifyList);
    

     
      }
     
     catch(Exception e)
      {
       throw new PeriodicReviewException(e.getLocalizedMessage());

      }
    }
 

  
  /**
   * An API method to get the latest revisions of the document objects in
   * review states, with their Subject Matter Expert relationships.
   *
   * @param context
   *            the eMatrix <code>Context</code> object
   * @return <code>MapList</code> 
   * @throws PeriodicReviewException 
   */
  @SuppressWarnings("rawtypes")
public MapList getDocumentsToNotify(Context context) throws PeriodicReviewException
  {
	try{  
    PeriodicReviewService mrmService = PeriodicReviewServiceUtil.getPeriodicReviewService(context);
        
    MapList objectList1 = null;
    MapList objectList2 = null;
   
    // Get the StringList of Object to select and add organization
    // and last id of document in the StringList
    StringList typeSection = getStringList(context);
    // These two selects are added on top of the defaults. getNotificationObjectWithCriteria reads
    // the "organization" value from each result map.
    typeSection.add("organization");
    typeSection.add("last.id");
    
    Map<String, StringList> typeMap = PeriodicReviewUtil.getTypePoliciesForPeriodicReviewMode(context, "");

    StringBuilder typeName = new StringBuilder();
    // Type names are joined as "A,B," and the trailing comma is then removed. With no types the
    // pattern stays empty.
    for(String type :typeMap.keySet()){

        typeName.append(type);
        typeName.append(",");

    }
    
    if(typeName.length()>1){
    	typeName.deleteCharAt(typeName.length()-1);
    }
   
    // Builds the state pattern for the review states of the configured policies, passed to
    // findObjects as its where argument.
    StringBuilder stateBuilder=mrmService.getValidatePolicyStatesForPeridicReview(context, "", new StringList("ReviewStates"));
    
    try
    {
        // The query and the SME lookup run as the user agent person. The finally block pops that
        // context whether they succeed or throw.
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
    
    //Get all objects of the periodic review types which are in the review states
    objectList2 = DomainObject.findObjects(context, typeName.toString(), "*", "*", "*", null, stateBuilder.toString(), true, typeSection);
    
    // Keep the latest revisions of the above filtered objects in an effective state.
    objectList1 = (MapList) (Object) PeriodicReviewUtil.getLatestRevisionObjectsOfEffectiveState(context, objectList2);
    
    // The finally block runs before this value is returned, so the caller gets the result under
    // its own context again.
    return getNotifiedDocumentsWithSME(context,objectList1);  
    }
    finally{
   
    ContextUtil.popContext(context);
    }
    
    }
	catch(Exception e){
		throw new PeriodicReviewException(e.getLocalizedMessage());
	    }
      
   } 

  /**
   * An API method to convert string time interval to time interval in array format.
   *
   * @param context
   *            the eMatrix <code>Context</code> object
   * @param strTimeDuration
   *            A String containing the time interval string
   * @return <code>integer Array</code> 
   * @throws PeriodicReviewException 
   */
  
  private int[] convertInterval(Context context,String strTimeDuration) throws PeriodicReviewException{
    
    int[] iTimeDuration = null;
     
    String[] strTemp = null;
    String strErrorMsg = "";
      try{ 
    	// Splits on commas and trims each part, so "30, 7" gives [30, 7]. An empty part, as in
    	// "30,,7", fails to parse.
    	strTemp = strTimeDuration.split(",");
        iTimeDuration = new int[strTemp.length];   
        
        // The message is loaded before parsing so that the catch can report it for any non-numeric
        // entry.
        strErrorMsg = EnoviaResourceBundle.getProperty(context,"enoPeriodicReviewStringResource", context.getLocale(), "enoPeriodicReview.ErrorMsg.IncorrectInputArgument");
        for(int iCnt = 0; iCnt<iTimeDuration.length; iCnt++){
        iTimeDuration[iCnt]= Integer.parseInt(strTemp[iCnt].trim());
        
        }
    
      }catch(Exception e){       
    	  // Any failure here replaces the original exception with the localized incorrect-argument
    	  // message.
    	  throw new PeriodicReviewException(strErrorMsg); 
      }
      
     return iTimeDuration;
    
  } 


  
 }
