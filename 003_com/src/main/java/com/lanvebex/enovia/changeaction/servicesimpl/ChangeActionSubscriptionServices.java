/*
 * Emails the persons subscribed to a change action event. Each public method passes its event type
 * and one property key, used for both subject and body, to sendNoticeForEvent. That method expands
 * from the change action through the publish-subscribe structure to collect person names. It then
 * hands them to MailUtil.sendNotification together with the change action's id.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MapList;

import java.util.Hashtable;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionSubscriptionServices {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * These event type values carry their own double quotes because they are spliced into the
	 * where clause of the expansion query.
	 */
	private final static String eventCaOnHold = "\"Change Action On Hold\"";
	private final static String eventCancelCa = "\"Cancel Change Action\"";
	private final static String eventCompleteCa = "\"Complete Change Action\"";
	private final static String eventChangeOwnerCa = "\"Owner Changed\"";
	private final static String eventAddProposedCa = "\"Affected Item Added\"";
	private final static String eventRemoveProposedCa = "\"Affected Item Removed\"";
	
	public static void sendNoticeForOnHoldEvent(Context context, ChangeAction ca) throws MatrixException {
		sendNoticeForEvent(context, ca, eventCaOnHold, "EnterpriseChangeMgt.Event.Change_Action_On_Hold", "EnterpriseChangeMgt.Event.Change_Action_On_Hold");
	}
	
	public static void sendNoticeForCancelEvent(Context context, ChangeAction ca) throws MatrixException {
		sendNoticeForEvent(context, ca, eventCancelCa, "EnterpriseChangeMgt.Event.Cancel_Change_Action", "EnterpriseChangeMgt.Event.Cancel_Change_Action");
	}

	public static void sendNoticeForAddProposedEvent(Context context, ChangeAction ca) throws MatrixException {
		sendNoticeForEvent(context, ca, eventAddProposedCa, "EnterpriseChangeMgt.Event.Proposed_Changes_Added", "EnterpriseChangeMgt.Event.Proposed_Changes_Added");
	}
	
	public static void sendNoticeForRemoveProposedEvent(Context context, ChangeAction ca) throws MatrixException {
		sendNoticeForEvent(context, ca, eventRemoveProposedCa, "EnterpriseChangeMgt.Event.Proposed_Changes_Removed", "EnterpriseChangeMgt.Event.Proposed_Changes_Removed");
	}
	
	public static void sendNoticeForChangeOwnerEvent(Context context, ChangeAction ca) throws MatrixException {
		sendNoticeForEvent(context, ca, eventChangeOwnerCa, "EnterpriseChangeMgt.Event.Change_Ownership", "EnterpriseChangeMgt.Event.Change_Ownership");
	}
	
	public static void sendNoticeForCompleteEvent(Context context, ChangeAction ca) throws MatrixException {
		sendNoticeForEvent(context, ca, eventCompleteCa, "EnterpriseChangeMgt.Event.Complete_Change_Action", "EnterpriseChangeMgt.Event.Complete_Change_Action");
	}

	/**
	 * Follows the publish-subscribe, publish and subscribed-person relationships in the from
	 * direction only, up to three levels out from the change action. The where clause keeps every
	 * object that is not an Event, and keeps an Event only when its event type attribute equals
	 * eventType. Event objects for other event types are therefore filtered out of the result.
	 */
	private static void sendNoticeForEvent(Context context,ChangeAction ca, String eventType, String subjectPropertyKey, String bodyPropertyKey) throws MatrixException {
		StringList strPersonList = new StringList();
		
		DomainObject dObj = new DomainObject(ca.getCaBusinessObject());
        String relPattern = DomainConstants.RELATIONSHIP_PUBLISH_SUBSCRIBE+","+DomainConstants.RELATIONSHIP_PUBLISH+","+DomainConstants.RELATIONSHIP_SUBSCRIBED_PERSON;
        
	    String objPattern = DomainConstants.TYPE_PUBLISH_SUBSCRIBE+","+DomainConstants.TYPE_EVENT+","+DomainConstants.TYPE_PERSON;
	    String objWhereClause = "type!=" + DomainConstants.TYPE_EVENT + " OR " + "attribute[" + DomainConstants.ATTRIBUTE_EVENT_TYPE+"]==" + eventType;
	    
	    StringList objSelects = new StringList("attribute[" + DomainConstants.ATTRIBUTE_EVENT_TYPE+"]");
	    objSelects.add("type");
	    objSelects.add("name");
	    
	    // No relationship selects are requested because only the object's type and name are read
	    // from each row below.
	    MapList mlChild = dObj.getRelatedObjects(context, 
	    		relPattern,           //relPattern
	    		objPattern,         //objPattern
	    		objSelects,                         //objectSelects
	    		new StringList (),                  //relationshipSelects
	    		false,                              //to direction
	    		true,                              //from direction
	    		(short) 3,                          //recursionLevel
	    		objWhereClause,                     //objectWhere
	    		null,                               //relationshipWhere
	    		(short) 0,
	    		false,
	    		true,
	    		(short)1000,
	    		null,
  				null,
  				null,
  				null);
	    
	    int nSize = mlChild.size();  
	    for (int i = 0; i < nSize; i++) {
	    	Hashtable hLevel = ((Hashtable)mlChild.get(i));
    		String level = (String)hLevel.get("level");
    		String objType = (String)hLevel.get("type");
    		String objName = (String)hLevel.get("name");
    		// Only Person rows add their name; publish-subscribe and event rows are skipped, and a
    		// name returned in two rows is added twice.
    		if(objType.equalsIgnoreCase(DomainConstants.TYPE_PERSON))
	        {
    			_log.trace("Event {} : sending mail to {}", eventType, objName);
    			strPersonList.add(objName);
	        }
	    }	    
	    
		// The person list is copied into a new StringList. The change action's id is passed as the
		// object the notice refers to, along with the context's role and the change-management
		// string resource named for the property keys.
		MailUtil.sendNotification(context, new StringList(strPersonList),
				new StringList (), new StringList (), 
				subjectPropertyKey, new String[]{},
				 new String[0], bodyPropertyKey, new String[0], new String[0],
				 new StringList(ca.getCaBusinessObject().getObjectId()), context.getRole(),
				 "emxEnterpriseChangeMgtStringResource");

	}

}
