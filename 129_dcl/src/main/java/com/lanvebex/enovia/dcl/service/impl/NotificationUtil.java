/*
 * Builds notification e-mails and notification payloads for controlled documents. One sending path
 * takes a caller-supplied attribute map and sends as the user agent. The other reads type, name,
 * revision and next review date from the database by object id and sends as the current user. Both
 * fill numbered placeholders in resource-bundle messages from positional string arrays.
 * getTableStructureDate and createPayload assemble a payload map that getMessageHTML renders as an
 * HTML table and getMessageText renders as plain text with a link. The static next-review-date
 * select key is shared state: sendActualNotificationToUser sets it before the map-based subject
 * and body builders read it.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.service.ControlledDocumentService;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.util.StringList;

public class NotificationUtil {

	/**
	 * Select key for the next review date. The map-based getMailSubject and getMailBody read it,
	 * and it stays null until sendActualNotificationToUser assigns it, so those builders look up a
	 * null key if reached any other way.
	 */
	protected static String SELECT_ATTRIBUTE_NEXT_REVIEW_DATE = null;

	/**
	 * Fills placeholders 0 to 4 of the subject message with type, name, revision, duration and
	 * next review date from the caller's map, passing null for any missing entry. Any exception is
	 * rethrown as DCLException carrying only its localized message.
	 */
	private String getMailSubject(Context context, Map attributes, String strTagPropKey) throws DCLException
	{
		try
		{
			String arrTableData[] = new String[5];

			arrTableData[0] =(String) attributes.get("type");
			arrTableData[1] =(String) attributes.get("name");
			arrTableData[2] =(String) attributes.get("revision");
			arrTableData[3]=(String) attributes.get("duration");
			arrTableData[4] =(String)attributes.get(SELECT_ATTRIBUTE_NEXT_REVIEW_DATE);

			return MessageUtil.getMessage(context, null, strTagPropKey, arrTableData, null, context.getLocale(),"enoDocumentControlStringResource");
		}
		catch(Exception exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
	}

	/**
	 * Body builder for the map-based path. It expects "SME_REL_MAP" to map each Relationship to a
	 * state string, and it collects only relationships whose state is "state_Inactive". For
	 * example, inactive relations to users A and B give "A;B;" and their two e-mails joined the
	 * same way, each entry followed by a semicolon, including the last.
	 */
	private String getMailBody(Context context, Map attributes, String strTagPropKey) throws DCLException
	{
		try
		{
			StringBuilder sbToUserNames = new StringBuilder();
			StringBuilder sbToUserEmails = new StringBuilder();

			// When "SME_REL_MAP" is absent this is null, the loop below throws, and the caller
			// sees a DCLException.
			Map smeMap = (Map) attributes.get("SME_REL_MAP");
			
			Set keys=smeMap.keySet();
			for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
				Relationship rel = (Relationship) iterator.next();
				String strState = (String) smeMap.get(rel);
				
				if(strState.equals("state_Inactive"))
				{
					sbToUserNames.append(rel.getTo().getName());
					sbToUserNames.append(";");
					// The e-mail is looked up by the name of the relationship's to-side object.
					sbToUserEmails.append(PersonUtil.getEmail(context, rel.getTo().getName()));
					sbToUserEmails.append(";");
				}
				
			}
			
			// Slots 0 to 4 match the subject's placeholders, slots 5 and 6 carry the collected
			// names and e-mails, and slot 7 carries a link made of the base URL, "?objectid=" and
			// the JavaScript-encoded object id.
			String arrTableData[] = new String[8];

			arrTableData[0] = (String)attributes.get("type");
			arrTableData[1] = (String)attributes.get("name");
			arrTableData[2] = (String)attributes.get("revision");
			arrTableData[3]=(String) attributes.get("duration");
			arrTableData[4] =(String)attributes.get(SELECT_ATTRIBUTE_NEXT_REVIEW_DATE);
			arrTableData[5] = sbToUserNames.toString();
			arrTableData[6] = sbToUserEmails.toString();
			arrTableData[7] = MailUtil.getBaseURL(context) + "?objectid=" + XSSUtil.encodeForJavaScript(context,(String)attributes.get("id"));

			return MessageUtil.getMessage(context, null, strTagPropKey, arrTableData, null, context.getLocale(),"enoDocumentControlStringResource");
		}
		catch(Exception exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
	}
	
	/**
	 * Sends one mail to toAgents with the document id attached. Before building the subject and
	 * body it sets the shared next-review-date key, so their placeholder 4 can be read from
	 * attributes under that key, and it switches to the user agent person for the send.
	 */
	@SuppressWarnings("unchecked")
	public void sendActualNotificationToUser(Context context, Map attributes, String strSubjectKey, String strMessageKey, StringList toAgents) throws DCLException {
		// send notification:
		try {
			try {
				// Must run before getMailSubject and getMailBody below, because both read this
				// static key.
				SELECT_ATTRIBUTE_NEXT_REVIEW_DATE = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_NextReviewDate")+"]";
				
				StringList objectList = new StringList();
				objectList.addElement((String)attributes.get("id"));
				// The pushed user-agent context is popped in the finally block whether or not
				// building or sending succeeds.
				ContextUtil.pushContext(context,PropertyUtil.getSchemaProperty(context,"person_UserAgent"),
						DomainConstants.EMPTY_STRING,DomainConstants.EMPTY_STRING);
				MailUtil.sendNotification(context, toAgents, null, null, getMailSubject(context, attributes, strSubjectKey), null, null, getMailBody(context, attributes, strMessageKey), null, null, objectList, null);
			} finally {
				ContextUtil.popContext(context);
			}
		} catch (FrameworkException fe) {
			// Only FrameworkException is converted here; a DCLException from the subject or body
			// builders propagates unchanged.
			throw new DCLException(fe.getLocalizedMessage());
		}
	}
	
	/**
	 * Sends to a single recipient by document id. Subject and body data are read from the
	 * database, and suggestedChanges is appended to the body when it is non-empty. No context
	 * switch happens, so the mail goes out as the current user, and any exception becomes a
	 * DCLException.
	 */
	public void sendNotficationToUser(Context context, String strDocumentId, String toAgent,String strTagPropKey, String strTagPropKey2,String suggestedChanges) throws DCLException {
		// send notification:

		try {
			StringList objectList = new StringList();
			objectList.addElement(strDocumentId);
			StringList toAgents = new StringList();
			toAgents.addElement(toAgent);

			MailUtil.sendNotification(context,toAgents,null,null,
					getMailSubject(context, strDocumentId, strTagPropKey),null,null,
					getMailBody(context, strDocumentId, strTagPropKey2,suggestedChanges),null,null,objectList,null);
		} catch (Exception fe) {
			throw new DCLException(fe.getLocalizedMessage());
		}
	}
	
	/**
	 * Id-based subject builder. Placeholders 0 to 3 are type, name, revision and next review date;
	 * there is no duration slot, so the next review date sits at index 3 here rather than 4 as in
	 * the map-based builder.
	 */
	private String getMailSubject(Context context, String objectId, String strTagPropKey) throws DCLException
	{
		try
		{
		    String strNextReviewDateAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_NextReviewDate") + "]";
		    StringList selectAttributes = new StringList();
			selectAttributes.addElement("type"); 
			selectAttributes.addElement("name");			
			selectAttributes.addElement("revision");
			selectAttributes.addElement(strNextReviewDateAttribute);
		    Map objectData =  DomainObject.newInstance(context, objectId).getInfo(context, selectAttributes);
		    
	    	String arrTableData[] = new String[4];
	
			arrTableData[0] = (String)objectData.get("type");
			arrTableData[1] = (String)objectData.get("name");
			arrTableData[2] = (String)objectData.get("revision");
			arrTableData[3] = (String)objectData.get(strNextReviewDateAttribute);
	
			return MessageUtil.getMessage(context, null, strTagPropKey, arrTableData, null, context.getLocale(),"enoDocumentControlStringResource");
		}
		catch(Exception exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
	}
	
	/**
	 * Id-based body builder. It uses the same four values as the subject, adds the object link at
	 * placeholder 4, and appends the suggestions on a new line after the resolved message.
	 */
	private String getMailBody(Context context, String objectId, String strTagPropKey, String strSuggestedChanges) throws DCLException
	{
		try
		{
			StringBuilder sbTable = new StringBuilder();
		    String strNextReviewDateAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_NextReviewDate") + "]";
		    StringList selectAttributes = new StringList();
			selectAttributes.addElement("type"); 
			selectAttributes.addElement("name");			
			selectAttributes.addElement("revision");
			selectAttributes.addElement(strNextReviewDateAttribute);
		    Map objectData =  DomainObject.newInstance(context, objectId).getInfo(context, selectAttributes);
		    
	    	String arrTableData[] = new String[5];
	
			arrTableData[0] = (String)objectData.get("type");
			arrTableData[1] = (String)objectData.get("name");
			arrTableData[2] = (String)objectData.get("revision");
			arrTableData[3] = (String)objectData.get(strNextReviewDateAttribute);
			arrTableData[4] = MailUtil.getBaseURL(context) + "?objectid=" + XSSUtil.encodeForJavaScript(context,objectId);
	
			sbTable.append(MessageUtil.getMessage(context, null, strTagPropKey, arrTableData, null, context.getLocale(),"enoDocumentControlStringResource"));
			
			// Null or empty suggestions leave the body as the resolved message alone.
			if (!UIUtil.isNullOrEmpty(strSuggestedChanges))
			{
				sbTable.append("\n");
				sbTable.append(strSuggestedChanges);
			}
			
			return sbTable.toString();
		}
		catch(Exception exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
	}
	
	/**
	 * nlsKeySet must hold the keys "Subject", "Body", "TableHeader" and "TableData", each naming a
	 * resource entry. Subject, header and row template are read as plain properties, and the body
	 * message gets placeholder 0 set to the display name of the first entry of toUserList. That
	 * user's person object id is stored as "senderId", which getMessageText uses for its link. An
	 * empty toUserList fails at get(0) and surfaces as DCLException.
	 */
	public Map getTableStructureDate(Context context, StringList objectList,StringList toUserList, Map nlsKeySet) throws DCLException
	{
		try
		{
			//set table structure;
			Map payLoadData = new HashMap();
			String strSubject =EnoviaResourceBundle.getProperty(context,"enoDocumentControlStringResource", 
		    		context.getLocale(),(String) nlsKeySet.get("Subject"));
			String strEmailMessage = MessageUtil.getMessage(context, null,(String) nlsKeySet.get("Body"), 
					new String[]{ Person.getDisplayName(context, ((String) toUserList.get(0)).toString())}, null, 
					context.getLocale(), "enoDocumentControlStringResource");
			
			
			String strEmailTableHeader =EnoviaResourceBundle.getProperty(context,"enoDocumentControlStringResource", 
			    		context.getLocale(),(String) nlsKeySet.get("TableHeader"));
			
			String strEmailTableData =EnoviaResourceBundle.getProperty(context,"enoDocumentControlStringResource", 
		    		context.getLocale(),(String) nlsKeySet.get("TableData"));
		
				// The table rows come from objectList, one row per object id.
				payLoadData = createPayload(context,
						new StringList(),//Effectivity
						null,//parent
						null,//ecr
						strSubject,//Subject of Email
						strEmailMessage,
						null,
						objectList,//Object List
						strEmailTableHeader,
						strEmailTableData
						);
			payLoadData.put("senderId", PersonUtil.getPersonObjectID(context, ((String) toUserList.get(0)).toString()));			
		    
		    return payLoadData;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Produces a map with the keys "subject", "message", "tableHeader", "tableRow",
	 * "tableRowKeys", "tableRowValues", "clickKeys" and "clickValues", which is the shape
	 * getMessageHTML reads. Rows follow the order of objIdsList, each with six values matching
	 * tableRowKeys; an empty list yields a zero-length row array.
	 */
	public Map createPayload(Context context, StringList effList, 
			   StringList parentIdsList, StringList ecrList, 
			   String strHeading, String strMessage, 
			   String strOr, StringList objIdsList, 
			   String strTableHeader, String strRowinfoWithValue) throws DCLException {
		try
		{
			String effectivityDateAttr = PropertyUtil.getSchemaProperty(context, "attribute_EffectiveDate");
		    StringList objectSelects = new StringList();
			objectSelects.add(DomainConstants.SELECT_TYPE);
			objectSelects.add(DomainConstants.SELECT_NAME);			
			objectSelects.add(DomainConstants.SELECT_REVISION);
			objectSelects.add("attribute["+DomainConstants.ATTRIBUTE_TITLE+"]");
			objectSelects.add(DomainConstants.SELECT_CURRENT);
			objectSelects.add("attribute["+effectivityDateAttr+"]"); 
			
			
		    Map payLoadData = new HashMap();
			payLoadData.put("subject", strHeading);
			payLoadData.put("message", strMessage);
			
			payLoadData.put("tableHeader", strTableHeader);
			payLoadData.put("tableRow", strRowinfoWithValue);
			
			// The order here must match the order of the values placed in each row below, since
			// getMessageHTML pairs the keys with row values by position.
			String[] tableRowKeys = new String[]{"Type","Name","Revision","Title","State","EffectiveDate"};
			String[][] tableRowValues = new String[objIdsList.size()][]; //[rows][keys]
			for (int i = 0; i < objIdsList.size(); i++)
			{			
					DomainObject dObj = DomainObject.newInstance(context, ((String)objIdsList.get(i)));
					Map objectInfo = dObj.getInfo(context, objectSelects);
					
					// The Name column is an HTML anchor from getObjectLinkHTML, which encodes the
					// name itself. The remaining columns are HTML-encoded here.
					String strObjLinkHTML = getObjectLinkHTML(context, (String)objectInfo.get("name"),(String)objIdsList.get(i));    		    		
					
					String strEffectivityDate = (String)objectInfo.get("attribute["+effectivityDateAttr+"]");
					// Keeps only the text before the first space, dropping any trailing time
					// portion; a value with no space is kept whole.
					int iSpaceIndex = strEffectivityDate.indexOf(" ");
					if (iSpaceIndex >= 0) {
						strEffectivityDate = strEffectivityDate.substring(0,iSpaceIndex);
					}
					
					tableRowValues[i] = new String[]{
							XSSUtil.encodeForHTML(context, (String)objectInfo.get("type")),
							strObjLinkHTML,
							XSSUtil.encodeForHTML(context, (String)objectInfo.get("revision")),					
							XSSUtil.encodeForHTML(context, (String)objectInfo.get("attribute["+DomainConstants.ATTRIBUTE_TITLE+"]")),
							XSSUtil.encodeForHTML(context, (String)objectInfo.get(DomainConstants.SELECT_CURRENT)),
							XSSUtil.encodeForHTML(context, strEffectivityDate)
							};
			}			
			
			payLoadData.put("tableRowKeys", tableRowKeys);
			payLoadData.put("tableRowValues", tableRowValues);
			
			// A single click placeholder named "url" is bound to the site base URL.
			String strSiteURL = MailUtil.getBaseURL(context);
			String[] clickKeys = new String[]{"url"};
			String[] clickValues = new String[]{strSiteURL};
			payLoadData.put("clickKeys",clickKeys);
			payLoadData.put("clickValues",clickValues);
			
			// Sets the agent name on MailUtil before the payload is returned.
			MailUtil.setAgentName(context, "User Agent");
			return payLoadData;
		}
		catch(Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Returns the raw value of the effectivity-option attribute of obj, wrapping any failure in
	 * DCLException.
	 */
	public static String getEffectivityOptionForEmail(Context context, DomainObject obj) throws DCLException {
		try
		{
		String strEffectivityOption ="";
		strEffectivityOption =obj.getAttributeValue(context,PropertyUtil.getSchemaProperty(context,"attribute_EffectivityOption"));
		return strEffectivityOption;
		}
		catch(Exception exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
	}
	
	
	/**
	 * Each element returned by getConnectedChange is a group of maps sorted here by type into
	 * Change Order, Change Action and Change Request. Groups without a Change Action are skipped.
	 * Each other group adds a chain "CR -> CO -> CA" of links, leaving out a missing CR or CO, and
	 * chains are comma-separated. For example, groups {CR1, CO1, CA1} and {CA2} give link(CR1) ->
	 * link(CO1) -> link(CA1),link(CA2). If a group holds two maps of one type, the later map is
	 * used.
	 */
	public static String getConnectedCRCOCALink(Context context, String settingId) throws DCLException{
		try
		{
			StringBuilder sbCRCOCA=new StringBuilder(256);
			String strCOType=PropertyUtil.getSchemaProperty(context,"type_ChangeOrder");
			String strCAType=PropertyUtil.getSchemaProperty(context,"type_ChangeAction");
			String strCRType=PropertyUtil.getSchemaProperty(context,"type_ChangeRequest");
			ControlledDocumentService cdc=DCLServiceUtil.getControlledDocumentService(context);
			List crList=cdc.getConnectedChange(context, settingId);
			DomainObject dObj=DomainObject.newInstance(context, settingId);
			if(!crList.isEmpty()){
				Map coData=new HashMap();
				Map caData=new HashMap();
				Map crData=new HashMap();
				/** Iterating through each change object list from connected CR/CO/CA */
				for(int j=0;j<=crList.size()-1;j++){
					coData.clear();
					caData.clear();
					crData.clear();
					List chaListOrder=(List)crList.get(j);
					/** Iterating through each type of Change */
					for(Iterator itr=chaListOrder.iterator();itr.hasNext();){
					Map map=(Map)itr.next();
					/** Getting type name from map*/
					String strType=map.get("type").toString();
					if(strCOType.equalsIgnoreCase(strType)){
						coData=map;
					}
					else if(strCAType.equalsIgnoreCase(strType)){
						caData=map;
					}
					else if(strCRType.equalsIgnoreCase(strType)){
						crData=map;
					}
					}
					
				String strLink=DomainConstants.EMPTY_STRING;
				String strCoId=DomainConstants.EMPTY_STRING;
				String strCoName=DomainConstants.EMPTY_STRING;
				String strCrId=DomainConstants.EMPTY_STRING;
				String strCrName=DomainConstants.EMPTY_STRING;
				// only changes with a Change Action produce a link chain CR -> CO -> CA
				if(!caData.isEmpty()){ 
					String strCAId = (String) caData.get("id");
					String strCAName = (String)caData.get("name");
					if(!coData.isEmpty()){
						strCoId=(String) coData.get("id");
						strCoName=(String)coData.get("name");
					}
					if(!crData.isEmpty()){
						strCrId=(String) crData.get("id");
						strCrName=(String)crData.get("name");
					}
					// The comma goes only before the second and later chains.
					if(sbCRCOCA.length()>0){
						sbCRCOCA.append(",");
					}
					if(!UIUtil.isNullOrEmpty(strCrId)){
						sbCRCOCA.append(getObjectLinkHTML(context, strCrName, strCrId));
						sbCRCOCA.append(" -> ");
					}
					if(!UIUtil.isNullOrEmpty(strCoId)){
						sbCRCOCA.append(getObjectLinkHTML(context, strCoName, strCoId));
						sbCRCOCA.append(" -> ");
					}
					sbCRCOCA.append(getObjectLinkHTML(context, strCAName, strCAId));
				}
				}
			}
			return sbCRCOCA.toString();
		}
		
		catch(Exception exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}

	}
	
	/**
	 * With a non-empty base URL this returns an anchor whose href is the base URL plus
	 * "?objectId=" plus the id, with the HTML-encoded name as its text. Otherwise it returns the
	 * encoded name alone. Any failure is rethrown as a FrameworkException without a message.
	 */
	public static String getObjectLinkHTML(Context context, String strName, String strObjId) throws FrameworkException
	{
		try
		{
			String strLinkHTML = "";
			String strBaseURL = MailUtil.getBaseURL(context);
		    if(strBaseURL != null && strBaseURL.length() > 0){
		    	strBaseURL = strBaseURL +"?objectId="+strObjId;
		    }
			
			if(strBaseURL!= null && strBaseURL.length()>0)
			{
				strLinkHTML = "<a href='" + strBaseURL + "'>"+XSSUtil.encodeForHTML(context, strName)+"</a>";
				
			}
			else
			{
				strLinkHTML = XSSUtil.encodeForHTML(context, strName);
			}
			return strLinkHTML;
		}
		catch(Exception exp)
		{
			throw new FrameworkException();
		}
	}
	
	/**
	 * Unpacks the JPO arguments "payload", "bundleName" and "locale", where the payload has the
	 * shape built by createPayload. The output is the resolved message, followed by "<br><br>"
	 * when it is non-empty and placed before the <html> tag, then a style block, an optional click
	 * section and a table. Each table row formats the tableRow template with tableRowKeys bound to
	 * that row's values.
	 */
	public static String getMessageHTML(Context context, String[] args) throws DCLException
	{
		try
		{
		     Map programMap = (Map) JPO.unpackArgs(args);
		     Map payloadNamedData = (Map) programMap.get("payload");
		     String bundleName = (String) programMap.get("bundleName");
		     Locale eLocale = (Locale) programMap.get("locale");
		     
		     String message = MessageUtil.getMessage(context, 
		    		 null, 
		    		(String) payloadNamedData.get("message"), null, 
		    		null, null, eLocale, bundleName);
		     if(message.length() > 0)
		     {
		    	 message = message  + "<br><br>";
		     }
		     
		     String tableHeader = (String) payloadNamedData.get("tableHeader");
		     String tableRow = (String) payloadNamedData.get("tableRow");
		     String[] tableRowKeys = (String[]) payloadNamedData.get("tableRowKeys");
		     String[][] tableRowValues = (String[][]) payloadNamedData.get("tableRowValues");

		     // createPayload stores clickKeys and clickValues but no "click" entry, so for its
		     // payloads this is null and the click block is skipped.
		     String click = (String) payloadNamedData.get("click");
		     String[] clickKeys = (String[]) payloadNamedData.get("clickKeys");
		     String[] clickValues = (String[]) payloadNamedData.get("clickValues");

		     String[] data = null;
		     String NA = null;
		     String messageText = message + "<html><body>";

		     messageText = messageText + "<style>body, th, td {font-family:Verdana;font-size:11px;text-align:left;padding:5px;}</style>";

		     if ((click != null) && (click.length() > 0)) {
		         click = MessageUtil.getMessage(context, null, click, clickKeys, 
		           clickValues, NA, eLocale, bundleName);
		     }
		     if ((click != null) && (click.length() > 0)) {
		    	 messageText = messageText + click;
		    	 messageText = messageText + "<br><br>";
		     }

		     // When the header resolves to null or empty, the whole table, rows included, is left
		     // out.
		     String tableH = MessageUtil.getMessage(context, tableHeader, NA, eLocale, bundleName);
		     if ((tableH != null) && (tableH.length() > 0)) {
		       messageText = messageText + "<table border = 1><thead>" + tableH + "</thead><tbody>";
		       // When the header is present, tableRowValues must be non-null, otherwise this loop
		       // throws and the caller gets a DCLException.
		       for (int ii = 0; ii < tableRowValues.length; ii++) {
		         messageText = messageText + "<tr>";
		         data = tableRowValues[ii];
		         messageText = messageText + MessageUtil.getMessage(context, null, tableRow, tableRowKeys, 
		           data, NA, eLocale, bundleName);
		         messageText = messageText + "</tr>";
		       }
		       messageText = messageText + "</tbody></table>";
		     }

		     messageText = messageText + "</body></html>";
		     return messageText;
		}
		catch(Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Plain-text counterpart of getMessageHTML. It returns the resolved message, a newline, then
	 * the "baseURL" argument followed by "?objectId=" and the payload's senderId, which is the
	 * person object id that getTableStructureDate stores.
	 */
	public static String getMessageText(Context context, String[] args) throws DCLException
	{
		try
		{
			StringBuilder sbMessage = new StringBuilder();
		   Map programMap = (Map) JPO.unpackArgs(args);
		   Map payloadNamedData = (Map) programMap.get("payload");
		   String msgTxt = (String) payloadNamedData.get("message");
		   String senderId=(String) payloadNamedData.get("senderId");
		   String bundleName = (String) programMap.get("bundleName");
		   Locale eLocale = (Locale) programMap.get("locale");
		   String strBaseURL =(String) programMap.get("baseURL");
		   
		   String strBodyKey= EnoviaResourceBundle.getProperty(context, 
		    		"enoDocumentControlStringResource", context.getLocale(),
		    		"enoDocumentControl.EnoviaNotification.Body");

		   
		   String message = MessageUtil.getMessage(context, 
					 null, 
					 msgTxt, 
					 null, 
					 null, null, eLocale, bundleName);
		   
		   sbMessage.append(message);
		   sbMessage.append("\n");
		   sbMessage.append(strBaseURL+"?objectId="+senderId);
		   return sbMessage.toString();
		}
		catch(Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}
}
