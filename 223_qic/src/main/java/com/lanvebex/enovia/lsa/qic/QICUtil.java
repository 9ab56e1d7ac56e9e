package com.lanvebex.enovia.lsa.qic;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.ComponentException;
import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.services.ReviewRouteService;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.AccessUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class holds all common utility methods for the quality and issue management services.
 */
public class QICUtil
{
	
	/**
	 * Gets the actual state names from symbolic names.
	 *
	 * @param context the context
	 * @param policyName the policy name
	 * @param stateName the symbolic state name
	 * @return the actual state name
	 * @throws QICException the qIC exception
	 */
	public static String getActualStateName(Context context, String policyName, String stateName) throws QICException
	{
		try {
			Helper.ensureNotEmpty(policyName, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullPolicyError"));
			Helper.ensureNotEmpty(stateName, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullStateError"));
			
			String policyProperty = PropertyUtil.getSchemaProperty(context, policyName);
			
			return FrameworkUtil.lookupStateName(context, policyProperty, stateName);
		} catch(Exception ex) {
			throw new QICException(ex.getLocalizedMessage());
		}
	}
	
	/**
	 * Gets the symbolic state names from actual names.
	 *
	 * @param context the context
	 * @param policyName the policy name
	 * @param stateName the actual state name
	 * @return the symbolic state name
	 * @throws QICException the qIC exception
	 */
	public static String getSymbolicStateName(Context context, String policyName, String stateName) throws QICException
	{
		try {
			Helper.ensureNotEmpty(policyName, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullPolicyError"));
			Helper.ensureNotEmpty(stateName, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullStateError"));
			
			return FrameworkUtil.reverseLookupStateName(context, PropertyUtil.getSchemaProperty(context, policyName), stateName);
		} catch(Exception ex) {
			throw new QICException(ex.getLocalizedMessage());
		}
	}
	
	/**
	 * Gets the formatted input date.
	 *
	 * @param context the context
	 * @param strDate the string input date
	 * @param strTimeZone the time zone
	 * @return the formatted input date
	 * @throws QICException the qIC exception
	 */
	public static String getFormattedInputDate(Context context, String strDate, String strTimeZone) throws QICException
	{
		try {
			Helper.ensureNotNull(strDate, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullDateError"));
			Helper.ensureNotNull(strTimeZone, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullTimeZoneError"));
			
			Locale localeObj = context.getSession().getLocale();
	
			// The time zone text is parsed as a number, so any input that is not numeric fails
			// here and is wrapped as a QICException.
			return eMatrixDateFormat.getFormattedInputDate(context, strDate,
					new Double(strTimeZone), localeObj);
		} catch (Exception exception) { 
			throw new QICException(exception.getLocalizedMessage());
		}
	}
	
	/**
	 * Gets the formatted input date for today.
	 *
	 * @param context the context
	 * @return the formatted input date for today
	 * @throws QICException the qIC exception
	 */
	public static String getFormattedTodaysInputDate(Context context) throws QICException
	{
		try {
			// The locale is fixed to US so the text matches the input date format whatever the
			// session locale is. The getTodaysDate method instead uses the context locale.
			SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getInputDateFormat(), Locale.US);
			
			return sdf.format(new Date());
		} catch (Exception ex) {
			throw new QICException(ex.getLocalizedMessage());
		}
	}
	/**
	 * Gets a object hyperlink.
	 *
	 * @param context the context
	 * @param strObjectId the object id
	 * @param strObjectName the object name
	 * @return the object link
	 * @throws QICException the qIC exception
	 */
	public static String getObjectLink(Context context, String strObjectId, String strObjectName) throws QICException
	{
		String strFileName = "";
		try {
			// If the type lookup fails, the default type icon is used instead. The method fails
			// only when the default icon property also cannot be read.
			String typeAlias = FrameworkUtil.getAliasForAdmin(context, 
					"type", 
					DomainObject.newInstance(context, strObjectId).getInfo(context, DomainConstants.SELECT_TYPE), 
					true);
			strFileName = EnoviaResourceBundle.getProperty(context,("emxFramework.smallIcon."+typeAlias));
		} catch (Exception e) {
			try {
				strFileName = EnoviaResourceBundle.getProperty(context,("emxFramework.smallIcon.defaultType"));	
			} catch (Exception ex) {
				throw new QICException(ex);
			}
		}
		StringBuilder builder = new StringBuilder();
		builder.append("<img src = \"../common/images/").append(strFileName).append("\"/>&#160;");
		builder.append("<a class=\"object\" href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=");
		// The id and the name are HTML encoded before being placed into the markup. The icon file
		// name comes from a property and is inserted as it is.
		builder.append(XSSUtil.encodeForHTML(context, strObjectId));
		builder.append("', '930', '650', 'true')\" >");
		builder.append(XSSUtil.encodeForHTML(context, strObjectName));
		builder.append("</a>");
		return builder.toString();
	}
	/**
	 * Demotes the specified object ids.
	 *
	 * @param context the context
	 * @param strObjectIds the object ids
	 */
	public static void demoteObject(Context context,
			String... strObjectIds) throws QICException
	{
		try {
			// ensure that an array of object ids was passed and is not null
			Helper.ensureAllNotBlank(strObjectIds,
					Helper.getI18NString(context, Helper.StringResource.QIC,"QIC.Common.NullCAPARequestError"));		

			try
			{
				// All demotes share one transaction, so if any single id fails, the demotes
				// already done in this call are rolled back too.
				ContextUtil.startTransaction(context, true);
				for (String strObjectId : strObjectIds)
				{
					DomainObject domainObject = DomainObject.newInstance(context, strObjectId);
					domainObject.demote(context);
				}
				ContextUtil.commitTransaction(context);
			}
			catch (Exception ex)
			{
				ContextUtil.abortTransaction(context);
				throw new QICException(ex);
			}

		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	/**
	 * Sets the attribute values for a domain object.
	 *
	 * @param context the context
	 * @param obj the obj
	 * @param attributeMap the attribute map
	 */
	public static void setAttributeValues(Context context, DomainObject obj, 
			Map<String, String> attributeMap) throws QICException {
		try {
			// ensure that domain object and attribute map is not null
			Helper.ensureNotNull(obj, 
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullDomainObject"));
			Helper.ensureNotNull(attributeMap, 
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullAttributeMap"));
			// ensure that attribute map doesn't contain a null value but allow empty values
			for (String attrValue : attributeMap.values()) {
				Helper.ensureNotNull(attrValue,
						Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullAttributeMapValueError"));
			}
			
			// The transaction covers only the write itself, so a validation failure above never
			// opens a transaction that would then need aborting.
			ContextUtil.startTransaction(context, true);
			try {
				
				obj.setAttributeValues(context, attributeMap);
				ContextUtil.commitTransaction(context);
	
			} catch (Exception ex) {
				ContextUtil.abortTransaction(context);
				throw new QICException(ex);
			}			
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	/**
	 * Sets the attribute values for a domain relationship object.
	 *
	 * @param context the context
	 * @param obj the obj
	 * @param attributeMap the attribute map
	 */
	public static void setAttributeValues(Context context, DomainRelationship obj,
			Map<String, String> attributeMap) throws QICException {
		try {
			Helper.ensureNotNull(obj,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullDomainObject"));
			Helper.ensureNotNull(attributeMap,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullAttributeMap"));
			// This follows the same rule as the domain object overload: null values are rejected
			// before the write, and empty values are allowed.
			for (String attrValue : attributeMap.values()) {
				Helper.ensureNotNull(attrValue,
						Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullAttributeMapValueError"));
			}
			
			ContextUtil.startTransaction(context, true);
			try {
				obj.setAttributeValues(context, attributeMap);
				ContextUtil.commitTransaction(context);
			} catch (Exception ex) {
				ContextUtil.abortTransaction(context);
				throw new QICException(ex);
			}			
		} catch (Exception ex) {
			throw new QICException(ex);
		}		
	}
	/**
	 * Demotes the specified CAPA Requests.
	 *
	 * @param context the context
	 * @param strCAPARequestIds the string request ids
	 */
	public static void demoteCAPARequests(Context context,
			String... strCAPARequestIds) throws QICException {
		try {
			Helper.ensureAllNotBlank(strCAPARequestIds,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullCAPARequestError") );
			// All requests are demoted in one transaction, so a wrong type or a failed demote on
			// any id rolls back every demote made earlier in this loop.
			ContextUtil.startTransaction(context, true);
			try
			{
				for (String strCAPARequestId : strCAPARequestIds) {
					DomainObject requestObj = DomainObject.newInstance(context, strCAPARequestId);
					// An object of any type other than a CAPA Request kind aborts the whole batch,
					// not just that item.
					if (!Helper.getTypeKindOf(context, requestObj, 
							new String[] { "type_CAPARequest" }).containsValue(true)) {
						throw new QICException(Helper.getI18NString(context, 
								Helper.StringResource.QIC, "QIC.CAPARequest.InvalidCAPARequestTypeError"));
					}					
					// This custom data flag is set only around each demote and cleared after it,
					// so it never stays set on the shared context after this method returns. The
					// catch block clears it again because a failed demote skips the reset on the
					// next line.
					context.setCustomData("FromCPRActions","True");
					requestObj.demote(context);
					context.setCustomData("FromCPRActions","");	
				}
				ContextUtil.commitTransaction(context);
			} catch (Exception ex)
			{
				// Clear the "FromCPRActions" custom data before aborting
				context.setCustomData("FromCPRActions","");	
				ContextUtil.abortTransaction(context);
				throw new QICException(ex);
			}			
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	/**
	 * Set the transfer notes value for the CAPA request.
	 *
	 * @param context the context
	 * @param strTransferNotes the input transfer notes
	 * @param strCAPARequestId the string request id
	 * @return the transfer notes value
	 * @throws QICException the qIC exception
	 */
	public static String appendTransferNotesValue(Context context, 
			String strTransferNotes, String strCAPARequestId) throws QICException {

		String strTransferNotesValue = "";
		try {
			Helper.ensureNotEmpty(strCAPARequestId,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullCAPARequestObjectIdError")); 
			Helper.ensureNotEmpty(strTransferNotes,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullTransferNotesError"));
			StringBuilder builder = new StringBuilder();
			DomainObject requestObj = DomainObject.newInstance(context, strCAPARequestId);
			if (!Helper.getTypeKindOf(context, requestObj, 
					new String[] { "type_CAPARequest" }).containsValue(true)) {
				throw new QICException(Helper.getI18NString(context, 
						Helper.StringResource.QIC, "QIC.CAPARequest.InvalidCAPARequestTypeError"));
			}
			String strExistingNotes = requestObj.getAttributeValue(context,
						DomainObject.ATTRIBUTE_NOTES);

			// Existing notes are kept, and the new entry is added after one blank line. The header
			// line is the current user's full name, then the date in "MMM d, yyyy" form, then a
			// colon, for example "Jane Doe Mar 5, 2024:". The returned value is only built here
			// and is not stored on the object.
			if (!Helper.isNullOrEmpty(strExistingNotes)) {
				
				builder.append(strExistingNotes);
				builder.append("\n");
				builder.append("\n");				
			}
			// No locale is given, so the month abbreviation follows the JVM default locale.
			SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
			builder.append(PersonUtil.getFullName(context));
			builder.append(" ");
			builder.append(sdf.format(new Date()));
			builder.append(":");
			builder.append("\n");
			builder.append(strTransferNotes);
			strTransferNotesValue = builder.toString();
		} catch (Exception ex) {
			throw new QICException(ex);
		}
		
		return strTransferNotesValue;
	}
	
	/**
	 * Gets the todays date.
	 *
	 * @param context the context
	 * @return the todays date
	 * @throws QICException the qIC exception
	 */
	public static String getTodaysDate(Context context) throws QICException {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getInputDateFormat(),context.getLocale());
			return sdf.format(new Date());	
		} catch (Exception ex) {
			throw new QICException(ex.getLocalizedMessage());
		}
	}
	
	/**
	 * Gets the owner hyperlink for an object.
	 *
	 * @param context the context
	 * @param strObjectId the object id
	 * @return the owner's hyperlink
	 * @throws QICException the qIC exception
	 */
	public static String getOwnerHyperlink(Context context, String strObjectId) throws QICException {
		
		try {
			String strOwnerHyperlink = new String();
			if (!Helper.isNullOrEmpty(strObjectId)) {
				List< Map<String, String> > resultsList = QueryUtil.getInfo(context,
						new String[] { strObjectId }, Helper.stringList( new String[] { "owner" }));
				String strOwnerName = new String();
				// If the query returns several rows, the last one wins. An empty result leaves the
				// name empty, and the method then returns an empty string.
				for (Map<String, String> resultsMap : resultsList) {
					strOwnerName = resultsMap.get("owner");
				}
				// A link is built only when the owner resolves to an object of a Person kind.
				// Otherwise an empty string is returned.
				if (!Helper.isNullOrEmpty(strOwnerName) && isValidPerson(context, strOwnerName) ) {
					strOwnerHyperlink = getPropertiesPageHyperLink(context, PersonUtil.getPersonObjectID(context, strOwnerName), strOwnerName);
				}
			}
			return strOwnerHyperlink;
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	
	/**
	 * Gets the originator's hyperlink.
	 *
	 * @param context the context
	 * @param strObjectId the object id
	 * @return the originator hyperlink
	 * @throws QICException the qIC exception
	 */
	public static String getOriginatorHyperlink(Context context, String strObjectId) throws QICException {
		
		try {
			String strOriginatorHyperlink = new String();
			if (!Helper.isNullOrEmpty(strObjectId)) {
				List< Map<String, String> > resultsList = QueryUtil.getInfo(context,
						new String[] { strObjectId }, Helper.stringList(new String[] { DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR) }));
				String strOriginatorName = new String();
				for (Map<String, String> resultsMap : resultsList) {					
					strOriginatorName = resultsMap.get(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR));
				}
				if (!Helper.isNullOrEmpty(strOriginatorName) && isValidPerson(context, strOriginatorName)) {
					strOriginatorHyperlink = getPropertiesPageHyperLink(context, PersonUtil.getPersonObjectID(context, strOriginatorName), strOriginatorName);
				}
			}
			return strOriginatorHyperlink;
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	
	/**
	 * Gets the organization's hyperlink.
	 *
	 * @param context the context
	 * @param strObjectId the object id
	 * @return the organization hyperlink
	 * @throws QICException the qIC exception
	 */
	public static String getOrganizationHyperlink(Context context, String strObjectId) throws QICException {
				
		try {
			String strOrganizationHyperlink = new String();
			if (!Helper.isNullOrEmpty(strObjectId)) {
				List< Map<String, String> > resultsList = QueryUtil.getInfo(context,
						new String[] { strObjectId }, Helper.stringList( new String[] { "organization" }));
				String strOrganizationName = new String();
				for (Map<String, String> resultsMap : resultsList) {
					strOrganizationName =  resultsMap.get("organization");
				}
				// The organization object is found by matching its exact name. If several objects
				// match, the id of the last one is used, and no match gives an empty string.
				if (!Helper.isNullOrEmpty(strOrganizationName) ) {
					StringBuilder builder = new StringBuilder();
					builder.append("name");
					builder.append(" == \"");
					builder.append(strOrganizationName);
					builder.append("\"");
					
					List< Map<String, String> > orgObjectList = QueryUtil.findObjects(context,
							"type_Organization", builder.toString(), Helper.stringList( new String[] { "id" }));
					String strOrganizationObject = new String();
					for (Map<String, String> orgObjectMap : orgObjectList) {
						strOrganizationObject = orgObjectMap.get("id");
					}
					if (! Helper.isNullOrEmpty(strOrganizationObject)) {
						strOrganizationHyperlink = getPropertiesPageHyperLink(context, strOrganizationObject, strOrganizationName);
					}					
				}
			}
			return strOrganizationHyperlink;
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	
	/**
	 * Gets hyperlink for an object.
	 *
	 */
	public static String getPropertiesPageHyperLink(Context context, String strObjectId,
			String strObjectName) throws QICException {
		
		try {
			String strPropertiesHyperlink = new String();
			// Both the id and the name must be present. If either is missing, an empty string is
			// returned instead of a broken link.
			if (!Helper.isNullOrEmpty(strObjectId) && !Helper.isNullOrEmpty(strObjectName)) {
				StringBuilder builder = new StringBuilder();
				builder.append("<a href=\"javascript:showModalDialog(\'../common/emxTree.jsp?mode=insert");
				builder.append("&amp;objectId=");
				builder.append(XSSUtil.encodeForHTML(context, strObjectId));
				builder.append("\'");
				builder.append(",\'\',\'\', true, \'Medium\')\">");
				builder.append(XSSUtil.encodeForHTML(context, strObjectName));
				builder.append("</a>");
				strPropertiesHyperlink = builder.toString();
			}
			
			return strPropertiesHyperlink;
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	
	/**
	 * Calculates the days between two input dates.
	 *
	 */
	public static String daysBetween(String startDate, String endDate) throws QICException {
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
			
			Calendar startCal = new GregorianCalendar();
			Calendar endCal = new GregorianCalendar();
			
			Date dateStart1 = eMatrixDateFormat.getJavaDate(startDate);
			startCal.setTime(sdf.parse(sdf.format(dateStart1)));
			Date dateEnd1 = eMatrixDateFormat.getJavaDate(endDate);
			endCal.setTime(sdf.parse(sdf.format(dateEnd1)));
			
			// Both dates are reformatted and reparsed through the same pattern first, so any part
			// finer than that pattern is dropped before subtracting. The millisecond gap is
			// divided by 86,400,000 (1000*60*60*24) and cast to int, which truncates toward zero:
			// a gap of 36 hours gives "1", and an end date before the start gives a negative
			// count.
			int daysBetween =  (int)( (endCal.getTime().getTime() - startCal.getTime().getTime()) / (1000 * 60 * 60 * 24)); 
			return String.valueOf(daysBetween);
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	
	/**
	 * Grant access for the owner of the object.
	 *
	 */
	public static void grantAccess(Context context, String accessName, String accessSourceId, String grantType) throws QICException {
		
		try {
			// If any argument is empty, nothing is granted and no error is raised.
			if (!Helper.isNullOrEmpty(accessName) && !Helper.isNullOrEmpty(accessSourceId) && 
					!Helper.isNullOrEmpty(grantType)) {
				// Get the name of the access source
				List< Map<String, String> > personInfoList = QueryUtil.getInfo(context,
						new String[] { accessSourceId }, Helper.stringList( new String[] { "name" }));
				
				// Access is granted by the source object's name, once for each row returned. A row
				// without a name is skipped without error.
				for (Map<String, String> personInfo : personInfoList) {
					String personName = personInfo.get("name");
					if (!Helper.isNullOrEmpty(personName)) {
						Helper.grantAccess(context, accessName, personName, null, grantType);
					}
				}
			}
		} catch (Exception ex) {
			throw new QICException(ex);
		}		
	}
	
	/**
	 * Revoke access for the owner of the object.
	 *
	 */
	public static void revokeAccess(Context context, String businessObjectId, String accessSourceId, String grantType) throws QICException {
		try {
			// The grantType argument is never read here. Only the object id and the access source
			// id control whether a revoke happens.
			if (!Helper.isNullOrEmpty( businessObjectId) && !Helper.isNullOrEmpty(accessSourceId) ) {
				
				List< Map<String, String> > personInfoList = QueryUtil.getInfo(context,
						new String[] { accessSourceId }, Helper.stringList( new String[] { "name" }));
				
				for (Map<String, String> personInfo : personInfoList) {
					String personName = personInfo.get("name");
					if (!Helper.isNullOrEmpty(personName)) { 
						BusinessObject busObject = new BusinessObject(businessObjectId);
						BusinessObjectList busObjectList = new BusinessObjectList();
						busObjectList.addElement(busObject);
						AccessUtil.revokeAccess(context, busObjectList, Helper.stringList(new String[] { personName }));
					}
				}
			}
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
		
	/**
	 * Validate person object.
	 *
	 */	
	public static boolean isValidPerson(Context context, String personName) throws QICException {
		boolean isPerson = false;
		try {
			if (!Helper.isNullOrEmpty(personName)) {
				// A person counts as valid only when an object id is found for that name and the
				// object is of a Person kind. An empty or unknown name gives false rather than an
				// error.
				String personId = MqlUtil.mqlCommand(context, 
						"print person $1 select $2 dump", new String[] { personName, "object.id" });
				if (!Helper.isNullOrEmpty(personId)) {
					DomainObject personObject = DomainObject.newInstance(context, personId);
					if (Helper.getTypeKindOf(context, personObject, new String[] { "type_Person" }).containsValue(true) ) {
						isPerson = true;
					}
				}
			}
		} catch (Exception ex) {
			throw new QICException(ex);
		}
		return isPerson;
	}
	/**
	 * Delegates the Inbox Tasks to a particular user, if the user is a valid person else ignores.
	 *
	 * @param context the context
	 * @param strPersonName the person name
	 * @param strTaskIds the string task ids
	 * @throws QICException the qIC exception
	 */
	public static void delegateInboxTask(Context context, String strPersonName,
			String... strTaskIds) throws QICException {
		
		try {
			// An empty or unknown person name is skipped without error, so nothing is delegated
			// and the task ids are not checked at all.
			if (!Helper.isNullOrEmpty(strPersonName) && isValidPerson(context,strPersonName)) {
				Helper.ensureAllNotBlank( strTaskIds, 
						Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullInboxTaskError"));
				
				// one kind-of map per task id
				Map<?, ?> inboxTypeMap = Helper.getTypeKindOf(context, 
						strTaskIds, new String[] { "type_InboxTask" });
				for ( Object taskTypeMap : inboxTypeMap.values() ) {
					if (!((Map<?, ?>) taskTypeMap).containsValue(Boolean.TRUE))  {
						throw new QICException(Helper.getI18NString(context, 
								Helper.StringResource.QIC, "QIC.Common.InvalidInboxTypeError"));
					}
				}				
				String strPersonToBeDelegated = PersonUtil.getPersonObjectID(context, strPersonName);
				ContextUtil.startTransaction(context, true);
				try {
					// Delegate all InboxTasks
					for (String taskId : strTaskIds) {					
						InboxTask task = (InboxTask) DomainObject.newInstance(
								context, DomainConstants.TYPE_INBOX_TASK);
						task.setId(taskId);
						// The "Allow Delegation" attribute is switched on only when it is not
						// already "True", and this flag records that. Only then is it switched
						// back to "FALSE" after delegating, so a task that already allowed
						// delegation keeps its value.
						boolean bSetDelegationFlag = false;
						String strDelegateForOriginator = task.getAttributeValue(context,
								DomainObject.ATTRIBUTE_ALLOW_DELEGATION);
						// Specify that Inbox Task can be delegated by changing
						// the "Allow Delegation" attribute to True
						if (!("True".equalsIgnoreCase(strDelegateForOriginator))) {
							bSetDelegationFlag = true;
							task.setAttributeValue(context, DomainObject.ATTRIBUTE_ALLOW_DELEGATION, "TRUE");
						}
						// The id is set on an InboxTask instance made from the type name rather
						// than from the id. This makes the cast safe, and the kind-of check above
						// has already confirmed that every id is an Inbox Task.
						task.delegateTask(context, strPersonToBeDelegated);
						if (bSetDelegationFlag) {
							task.setAttributeValue(context, DomainObject.ATTRIBUTE_ALLOW_DELEGATION, "FALSE");
						}
					}
					ContextUtil.commitTransaction(context);
				} catch (Exception ex) {
					ContextUtil.abortTransaction(context);
					throw new QICException(ex);
				}
			}
		} catch (Exception ex) {
			throw new QICException(ex);
		}		
	}
	/**
	 * Truncates a string to the given length.
	 *
	 * @param strData the string data
	 * @param iLength the length
	 * @return the truncated string
	 */
	public static String getTruncatedString(String strData, int iLength)
	{
		// Ensure that a string was passed and that the length is valid
		if (!Helper.isNullOrEmpty(strData) && iLength > 0)
		{
			// A null or empty string, or a length of zero or less, returns the input unchanged.
			// For example, "abcdef" with a length of 3 gives "abc".
			strData = (strData.length() > iLength ? strData.substring(0, iLength) : strData);
		}

		return strData;
	}
	
	/**
	 * Check for qic license
	 * 
	 */	
	public static void checkQICLicense(Context context) throws QICException {
		try {
			// Any failure here, including a license that is not assigned, is passed on as a
			// QICException.
			Helper.isLicenseAssigned(context, new Helper.LSALicense[] { Helper.LSALicense.QIC } );
		} catch(Exception ex) {
			throw new QICException(ex);
		}
	}
	
	/**
	 * Check for QIC or PGE license
	 * 
	 */	
	public static void checkQICOrPGELicense(Context context) throws QICException {
		try {
			// Both licenses are passed together, so the check is made against either of them.
			Helper.isLicenseAssigned(context, new Helper.LSALicense[] { Helper.LSALicense.QIC, Helper.LSALicense.PGE  });
		} catch(Exception ex) {
			throw new QICException(ex);
		}
	}
	
	/**
	 * Sends email notification to a previous reviewer when resubmitted to different one. 
	 * 
	 */	
	public static void sendEmailNotificationToPreviousReviewer(Context context, 
			String strOldReviewer, String strNewReviewer, String requestName) throws QICException {
		try {
			String strEmailSubject = MessageUtil.getMessage(context, null, 
					"QIC.CAPARequest.ResubmitToNewReviewer.Subject", new String[] { strNewReviewer }, null, context.getLocale(),
					Helper.StringResource.QIC.toString());

			String strEmailMessage = MessageUtil.getMessage(context, null, 
					"QIC.CAPARequest.ResubmitToNewReviewer.Message", new String[] { strNewReviewer , strOldReviewer }, null, context.getLocale(),
					Helper.StringResource.QIC.toString()) ;

			// The notice goes only to the previous reviewer. The request name is passed as the
			// object list argument of the mail call.
			MailUtil.sendNotification(context, Helper.stringList(new String[] { strOldReviewer }), null, 
					null, strEmailSubject, null, null, strEmailMessage, null, null, Helper.stringList(new String[] { requestName }), null);
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	
	/**
	 * Returns ReviewRouteService
	 * 
	 */	
	public static ReviewRouteService getReviewRouteService(Context context) throws QICException {
		
		try {
			return (ReviewRouteService) ComponentFactory.getInstance(context, "LSACommonCoreComponent").
					getService(ReviewRouteService.class);
		} catch(ComponentException cmpException) {
			throw new QICException(cmpException);
		}
	}
	
	
	/**
	 * Returns Kind of selectable, given the type name.
	 * 
	 */	
	public static String getKindOfSelectable(Context context, String strTypeName) throws QICException {
		
		try {
			StringBuilder builder = new StringBuilder();
			// An empty or null type name gives an empty selectable rather than "type.kindof[]".
			// For example, "Part" gives "type.kindof[Part]".
			if (!Helper.isNullOrEmpty(strTypeName)) {
				builder.append("type.kindof[");
				builder.append(strTypeName);
				builder.append("]");			
			}
			return builder.toString();
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	
	/**
	 * Returns Casted list for any Map which of type List<String> and a corresponding key
	 * 
	 */	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<String> getCastedMapValue(Map<?,?> inputMap, String strKey) throws QICException { 
		
		List<String> castedStringList = new ArrayList<String>();
		try {
			if (!Helper.isNullOrEmpty(inputMap) && !Helper.isNullOrEmpty(strKey)) {
				Object oMapValue = inputMap.get(strKey);
				// A StringList value is copied element by element, and a single String value
				// becomes a one-item list. Any other value, or a missing key, gives an empty list,
				// never null.
				if (null != oMapValue && oMapValue instanceof StringList) {
					castedStringList.addAll((StringList)   inputMap.get(strKey));
				} else if (null != oMapValue && oMapValue instanceof String)  {
					castedStringList.add((String)   inputMap.get(strKey));
				}
			}
		} catch (Exception ex) {
			throw new QICException(ex);
		}
			
		return castedStringList; 	  
	}
	

	/**
	 * Returns a Map for the Organization to which a person is assigned
	 * 
	 */
	public static Map<?,?> getPersonOrganization(Context context, String strPersonName) throws QICException {
		
		try {
			Map<String, String> personOrgMap = new HashMap<String, String>();
			Person person = new Person(strPersonName);
			String strOrgId = person.getCompanyId(context);
			// The object is created before the id is checked. An empty id returns an empty map,
			// and otherwise the map has two entries, the id and the name.
			DomainObject orgObj = DomainObject.newInstance(context, strOrgId);
			if (!Helper.isNullOrEmpty(strOrgId)) {
				String strOrgName = orgObj.getInfo(context, DomainObject.SELECT_NAME);
				personOrgMap.put(DomainObject.SELECT_ID, strOrgId);
				personOrgMap.put(DomainObject.SELECT_NAME, strOrgName);
			}
			return personOrgMap;
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	
	/**
	 * Returns StringList of Person Objects, who have explicit access over this CAPA Request along
	 * with filtering criteria of the access type. (should be one of CHange, Read, All, etc). If
	 * the access filter is null, then returns all the persons who have explicit access.
	 * 
	 */	
	public static List<String> getCAPAMembers(Context context, DomainObject capaObj, String strAccessNameFilter) throws QICException {
		
		try {
			List<String> capaMembers = new ArrayList<String>();
			Helper.ensureNotNull(capaObj, "Null CAPA Object");
			// Only objects of a CAPA Project kind are accepted, even though the error names a CAPA
			// request.
			if (!(Helper.getTypeKindOf(context, capaObj, new String[] { "type_CAPAProject" })).containsValue(true)) {
				throw new QICException("Invalid CAPA Type");
			}
			
			List<Map> capaObjAccessList = DomainAccess.getAccessSummaryList(context,
					capaObj.getId(context));

			if (!Helper.isNullOrEmpty(capaObjAccessList)) {
				for (Map<String, String> capaObjAccess : capaObjAccessList) {
					String strAccess = capaObjAccess.get("access");
					// A null or empty filter matches every access entry. Otherwise the access name
					// must match exactly.
					if (Helper.isNullOrEmpty(strAccessNameFilter)
							|| strAccessNameFilter.equals(strAccess)) {
						// Each access id is split on ':' and the third field is taken, so an id
						// with fewer than three fields throws here and the whole call fails. Only
						// entries whose third field contains "_PRJ" count, and the person name is
						// the text before the first "_PRJ".
						String strPerson = capaObjAccess.get("id").split(":")[2];

						if (strPerson.indexOf("_PRJ") != -1) {
							String personName = strPerson.substring(0,
									strPerson.indexOf("_PRJ"));
							if (isValidPerson(context, personName)) {
								capaMembers.add(PersonUtil.getPersonObjectID(
										context, personName));
							}
						}
					}
				}
			}
			return capaMembers;
		} catch (Exception ex) {
			throw new QICException(ex);		
		}
	}
	
	/**
	 * Returns true if the person is a capa member
	 * 
	 */	
	public static boolean isCAPAMember(Context context, DomainObject capaObj, 
			String strAccessNameFilter, String strPersonObject) throws QICException {
		
		try {
			Helper.ensureNotNull(strPersonObject, "Null Person object");
			if ( !(Helper.getTypeKindOf(context, DomainObject.newInstance(context, strPersonObject), 
					new String[] { "type_Person" })).containsValue(true)) {
				throw new QICException("Inavlid Person");
			}
			boolean isMember = false;
			List<String> capaMembers = getCAPAMembers(context, capaObj, strAccessNameFilter);
			// Members are compared by person object id, so the caller must pass an id, not a name.
			// The type check above rejects anything that is not a Person object.
			if ( capaMembers.contains(strPersonObject) ) {
				isMember = true;
			}
				
			return isMember;
		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}
	
}
