package com.lanvebex.enovia.lsa.ticket.services.impl;
import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.TicketUtil;
import com.lanvebex.enovia.lsa.ticket.services.MyComplaintWorkQueueService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * 
 * Implementation class for My Complaints which provides a Complaint Ticket list based on the where expression received.
 * This implementation extends Abstract Service and implements MyComplaintWorkQueue Service and TicketConstants interfaces.
 *
 */
public class MyComplaintWorkQueueServiceImpl extends AbstractService implements MyComplaintWorkQueueService, TicketConstants {

	/**
	 * Method used to fetch all the complaint tickets based on Symbolic Type and Where_Expression criteria
	 */
	@Override
	public MapList getComplaintTickets(Context context, String symbolicType, String where_Expression) throws TicketException {

		StringBuffer where_Expression_Default = null;

		// where_Expression may be empty but not null, and symbolicType must be non-empty. These
		// checks run outside the try block, so their failures are not rewrapped.
		Helper.ensureNotNull(context, "context");
		Helper.ensureNotNull(where_Expression, "strWhere");
		Helper.ensureNotEmpty(symbolicType, "symbolicType");
		
		StringList objSelects = new StringList();
		objSelects.addElement(DomainConstants.SELECT_ID);
		objSelects.addElement(DomainConstants.SELECT_NAME);
		objSelects.addElement(DomainConstants.SELECT_TYPE);
		objSelects.addElement("originated");
		objSelects.addElement("current");
		
		objSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_ComplaintTicketSeverity")));

		objSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_ComplaintInvalidatedDate")));
		objSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_ClosedDate")));
		objSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
		objSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintReportableStatus")));
		
		// Each relationship path is registered in DomainObject.MULTI_VALUE_LIST before it is added
		// as a select, so findObjects returns its values as a list when a ticket has several
		// connected objects. The same path string must be used in both calls.
		DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.description");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.description");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.id");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.id");

		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");

		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");

		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.id");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.id");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.type");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.type");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.current");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.current");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity") + "]");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_FirstName") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_FirstName") + "]");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context,"relationship_Contact") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_LastName") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_LastName") + "]");
		  
		  // Product
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.id");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.id");
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");
		  
		  // Product Line reached through the Main Product
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

		  // Each to[...].from step walks against the relationship direction: from the event's
		  // product back to the model holding it as Main Product, then back to the line holding
		  // that model.
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

		  // Organization owning the Product Line
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

		  // This extends the product line path one more step back, through Company Product Lines,
		  // to the organization owning the line.
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");


		  // Organization owning the Product
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");
		  // The product's owning organization is reached directly through Company Product,
		  // independent of the product line path above.
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");
		
		objSelects.addElement("modified");
		objSelects.addElement(DomainConstants.SELECT_OWNER);
		objSelects.addElement(DomainConstants.SELECT_ORIGINATOR);
		
		// This is the actual date the ticket entered the Closed state, as opposed to the Closed
		// Date attribute selected above.
		objSelects.addElement("state[Closed].actual");
		objSelects.addElement("from["+ PropertyUtil.getSchemaProperty(context,"relationship_BelongsToCountry")+"].to." + DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_CountryCode2Letter"))); 

		MapList complaintTicketList = null;
		boolean isCOLSlicensePresent = false;
		boolean isAERGlicensePresent = false;
		String exceptionMessage = new String();
		try {
			try {
				isCOLSlicensePresent = Helper.isLicenseAssigned(context, Helper.LSALicense.COLS);
			} catch(Exception e) {
				exceptionMessage = e.getMessage();
			}
			try {
				isAERGlicensePresent = Helper.isLicenseAssigned(context, Helper.LSALicense.AERG);
			} catch(Exception e) {
			}
			
			// Either license is enough. A failed AERG check is ignored and counts as no license. A
			// failed COLS check keeps its message, which becomes the text of the exception thrown
			// when neither license is found.
			if(isCOLSlicensePresent || isAERGlicensePresent){
				//Validate symbolicType is proper Complaint Ticket type
				BusinessType businessType = new BusinessType(PropertyUtil.getSchemaProperty(context, symbolicType), context.getVault()) ;
				StringList parentTypes = businessType.getParents(context);
				// Only types whose parent list holds the Complaint Tickets type are accepted;
				// anything else fails before any query runs.
				if(!parentTypes.contains(PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS"))) {
					throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.InvalidComplaintTicketTypeError"));
				} else {
					// Any Originator attribute condition in the caller's expression means it is
					// used as given; otherwise the organization restriction is appended. It is
					// concatenated with no separator, so the appended fragment must carry its own
					// leading operator.
					if(!where_Expression.contains(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR))){
						// append the organization restriction to the Where Expression
						where_Expression_Default = new StringBuffer();
						where_Expression_Default.append(where_Expression);
						where_Expression_Default.append(getAndOrganizationWhereExpression(context));
						where_Expression = where_Expression_Default.toString() ;
						System.out.println("Where Expression for WorkQueue  "+where_Expression);			
					}
					
					// The symbolic type is resolved to its real name and searched in the context's
					// vault. Each returned map is keyed by the select strings in objSelects, so
					// callers must build the same strings to read values back.
					complaintTicketList = DomainObject.findObjects(context, 
							PropertyUtil.getSchemaProperty(context, symbolicType), 
							context.getVault().getName(), 
							where_Expression, objSelects);
				
				} 			
			} else {
				// This message comes from the COLS check only and is empty when both checks just
				// returned false. The outer catch rewraps it as a TicketException.
				throw new Exception(exceptionMessage);
			}
		} catch (Exception e) {
			// Every failure is rewrapped here, including the invalid type TicketException thrown
			// above and failures from findObjects, so callers only ever see a TicketException with
			// the localized message.
			throw new TicketException(e.getLocalizedMessage());
		}

		return complaintTicketList;
	}

	/**
	 * Returns the number of days the complaint has been in the In Process state, counted from its last
	 * promotion into that state, or null when the complaint is not currently In Process.
	 */
	public String getNumberOfDaysInProcessState(Context context, String symbolicType, String complaintId, String originated, String current) throws TicketException {
		
		// Stays null when the complaint is not In Process or when history holds no matching
		// promote entry.
		String numberOfDaysInProcessState = null;
		String promoteString = null;
		String inProcessStateName = null;
		try {
			
			Helper.ensureNotNull(context, "context");
			Helper.ensureNotNull(complaintId, "Complaint");
			Helper.ensureNotNull(originated, "Creation Date");
			Helper.ensureNotNull(current, "Current");
			Helper.ensureNotEmpty(symbolicType, "symbolicType");
			
			// The In Process name comes from the Complaint Record policy, and current must equal
			// it exactly. Otherwise history is never read and null is returned.
			inProcessStateName = TicketUtil.getStateName(context, "policy_ComplaintRecord", "state_InProcess") ;
			// Today's date is formatted with the framework input date format and the context
			// locale; daysBetween receives both dates as strings.
			SimpleDateFormat dateFormatter = new SimpleDateFormat(eMatrixDateFormat.getInputDateFormat(), context.getLocale());
			String todayDate = dateFormatter.format(new Date());
			
			if(current.equals(inProcessStateName)){
				Map hitoryMap = UINavigatorUtil.getHistoryData(context,complaintId);
				List time = (List) hitoryMap.get("time");				
				List action = (List)hitoryMap.get("action");
				List state = (List)hitoryMap.get("state");
				
				// The history map holds parallel lists under "time", "action" and "state", and
				// index i in each describes the same event. Every match overwrites the result, so
				// the last matching entry in list order decides the day count.
				for(int i=0;i<time.size();i++){				
					//	Get all time
					String timeString = (String) time.get(i);
					//	Get Action
					String actionString = (String) action.get(i);
					//	Get History State
					String historyStateString = (String) state.get(i);

					// State entries carry a "state: " label and only the trimmed text after it is
					// compared. Null, the literal "null" and empty values are left unchanged.
					if(null!=historyStateString && !"null".equals(historyStateString) && historyStateString.length()>0){
						historyStateString= historyStateString.substring(historyStateString.indexOf("state: ")+7,	historyStateString.length()).trim();
					}
					// Only promote actions, matched case-insensitively, whose state is In Process
					// count; any other history entry leaves the result untouched.
					if(!Helper.isNullOrEmpty(actionString) && historyStateString.equals(inProcessStateName) && (actionString.equalsIgnoreCase("promote"))){
						promoteString = timeString.substring(timeString.indexOf("time: ")+5, timeString.length()).trim();
						numberOfDaysInProcessState = TicketUtil.daysBetween(context, promoteString, todayDate) ;
					}
						
				}

			}
		} catch (LSAException e) {
			// All three branches rewrap alike, so callers get a TicketException carrying only the
			// localized message. This includes the argument checks above, which sit inside the
			// try.
			throw new TicketException(e.getLocalizedMessage());
		} catch (FrameworkException e) {
			throw new TicketException(e.getLocalizedMessage());
		} catch (Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
		return numberOfDaysInProcessState;
	}
	
}
