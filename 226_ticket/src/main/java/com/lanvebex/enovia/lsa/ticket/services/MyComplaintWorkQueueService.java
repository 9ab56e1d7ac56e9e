package com.lanvebex.enovia.lsa.ticket.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This interface provides the required service to handle the attributes and information related to the complaints object.
 * 
 * This interface has sub services to handle tables, expansion of the complaints (such as event and ticket tasks), filters, data population and so on. 
 * 
 */
public interface MyComplaintWorkQueueService extends Service {

	/**
	 * This enum will provide all Regulatory filter values to be retrieve from the NLS Attribute data.
	 * It prevents from hardcode the value for that Fitler Attribute.
	 * This enum needs to match the value set from the NLS and the display name representation of the code.
	 * 
	 */
	public enum Regulatory {
		/**
		 * The string given to each constant must equal the filter value read from the NLS
		 * attribute data, because toString returns it and that string is what gets compared;
		 * changing the text here without the NLS data breaks the match.
		 */
		Unassigned("Unassigned"), 
		Assigned("Assigned"), 
		Closed("Closed");

		/**
		 * The field shares the enum's name; inside this enum an unqualified Regulatory in an
		 * expression refers to the field, while in a type position it still means the enum.
		 */
		private final String Regulatory;
		/**
		 * No access modifier is needed, since enum constructors are always private.
		 */
		Regulatory(String status) {
			Regulatory = status;
		}
		/**
		 * Returns the stored status text, so Unassigned.toString() is "Unassigned"; here it equals
		 * name(), but only because each argument is spelled like its constant.
		 */
		public String toString() {
			return this.Regulatory;
		}
	}
	
	/**
     * This method will return a Map of assigned and associated complaints related to the complaint of a
     * state different to closed or complete.
     * 
     * @param context
     * @param personName
     * @return MapList a list of complaint assigned and associated tickets if active paramater is passed as false otherwise list of closed or completed complaints assigned and associated tickets
     * @throws TicketException
     */
    public MapList getActiveClosedComplaintTickets(Context context, String personName, boolean closedComplaints) throws TicketException;

    /**
     * This method will return a Map of assigned or unassigned complaints base on the attribute Assignee,
     * if the Complaint_TktCPTDisposition contains CPT or MRC (multiple dispositions contains CPT or MRC).
     * 
     * @param context
     * @param personName
     * @return
     * @throws com.lanvebex.enovia.lsa.ticket.TicketException
     */
    public MapList getAssignedUnassignedComplaintTickets(Context context, String personName, boolean assignment) throws TicketException;

    /**
     * This method will return a Map of created complaints of the state different to closed or complete.
     * 
     * @param context
     * @param personName
     * @return
     * @throws com.lanvebex.enovia.lsa.ticket.TicketException
     */
    public MapList getCreateFilterComplaintTickets(Context context, String personName, String state) throws TicketException;

    /**
     * This method will provide the amount of days difference between two date:
     * 		Today and the Target Date for a complaint.
     * 		
     * @param context
     * @param strTarget_Date date target for the complaint (Target Report Date, Target Due Date)
     * @param strState the state to return the different phrase for (PREFILTERED and CLOSED return a different response)
     * @return the difference between today and target date in days as a String value
     */
    public String getNumberOfDaysInProcessState(Context context, String strTarget_Date, String Target_Date_Attribute, String Target_Duedate_Attribute, String strState) throws TicketException;;
    
    /**
     * This method will retrieve event tickets expansion data if the id provided represents an event otherwise it will default to the complaints object 
     * 		applicable to a link included to a table.
     * 	  
     * @param context
     * @param objectId
     * @return
     * @throws com.lanvebex.enovia.lsa.ticket.TicketException
     */
    public MapList getTableMyComplaintsWorkQueueExpansion(Context context, String objectId) throws TicketException;
        
    /**
     * This method retrieve the complaint to related events information to create the link expansion for the event object.
     * 
     * @param context
     * @param objectId
     * @return a maplist with the complaints to events values (Complaints Name and links to them.
     * @throws com.lanvebex.enovia.lsa.ticket.TicketException
     */
	public MapList getTablePQCComplaintEventsWorkQueueExpansion(Context context, String objectId) throws TicketException;

    /**
     * This method will retrieve the expansion for the events data source object
     * 
     * @param context all default values for the complaints process
     * @param objectid the event object.
     * @param levelNumber expansion level of the table.
     * @return a list with all values with reference to the complients/investigation tickets of the event object.
     * @throws TicketException if an exception occurs during any service call
     */
	public MapList getTablePQCComplaintEventsWorkQueueExpansion(Context context, String objectid, short levelNumber) throws TicketException;
	
    
    /**
     * This method updates (automatically on Manual Refresh) from New Severity to the Original value if there is no New Severity Value present,
     * else it updates from Original to New Severilty value
     * 
     * @param context
     * @param objectId
     * @param vault
     * @throws com.lanvebex.enovia.lsa.ticket.TicketException
     */
    public void updateTablePQCCPTMyComplaintsListColumnSeverity(Context context, String objectId, String vault) throws TicketException;
    
    /**
     * This method generates the table data to produce a CSV file with the detail information for the Complaint objects, related objects and attributes data.
     * 
     * @param context with the information of the current action.
     * @param complaintDOBJ a complaint object.
     * @param strTimezone selected on the form to print the date time values.
     * @return CSV data information that contains all the information to be print into a file.
     * @throws com.lanvebex.enovia.lsa.ticket.TicketException
     */
    public String getDetailedSummaryReport(Context context, long complaintDOBJ, String strTimezone) throws TicketException;
    
    /**
     * This method will set the complaint state to Assigned for all the complaint ID contained in the table.
     * 
     * @param context with the information related to the user transaction.
     * @param complaintIDs, this list of complaint Ids that need to be update.
     * @throws TicketException if an error occurs.
     */
    public void setComplaintsAsAssigned(Context context, String[] complaintIDs) throws TicketException;
    
    /**
     * This method will provide the list of all complaints (id) that are part of the list provided as input and are in complaint Assigned state.
     * 
     * @param context with the information related to the current user transactions.
     * @param complaintIds a list of complaint ids to be validate base on thier state.
     * @return list of all complaints (id) that are part of the list provided as input and are in complaint Assigned state.
     * @throws TicketException if an error occurs during the process.
     */
    public List<String> getAssignedComplaints(Context context, String[] complaintIds) throws TicketException;
    
    /**
     * This method will remove the status Assigned from the given complaint object.
     * 
     * @param context with the information related to the current user transactions
     * @param complaintIds the list of complaints to be set to unassigned.
     * @throws TicketException if an error occurs.
     */
    public void removeComplaintAsAssigned(Context context, String[] complaintIds) throws TicketException;
    
    /**
     * This method will provide the list of all complaints selected that are part of the list provided as input and are in complaint Closed state.
     * 
     * @param context with the information related to the current user transactions.
     * @param complaintIds list of complaints that were selected.
     * @return List<String>: list of complaint ids containing the status "Closed".
     * @throws TicketException if an error occurs during the process.
     */
    public List<String> getUnAssignedComplaints(Context context, String[] complaintIds) throws TicketException;
	
    /**
     * This method will return the list of complaints assigned to the logged in user.
     * @param context
     * @param personName
     * @return List of complaints with assignee 
     * @throws TicketException
     */
    public List<Map<?,?>> getComplaintAssigneedToUser(Context context, String personName) throws TicketException;
    
    /**
     * This method will provide a list of all the complaints assigned associated tickets (investigations, CAPA,...)
     * 	of the log in user but it they are not in a CLOSED state.
     * 
     * @param context the context of the current user session.
     * @param personName name of the user for whom the assigned list is retrieved.
     * @param state the selection from the user interface filter (all, active, closed) for the user assigned complaints.
     * @return list of all complaints assigned to the user that are not close.
     * @throws TicketException if an error occurs.
     */
    public List<Map<?, ?>> getComplaintTickets(Context context, String personName, String state) throws TicketException;
    
    /**
     * This method will retrieve the complaint tickets that are reorted to a regulatory
     * 	request or that are under the submitted or completion state(s).
     * 
     * @param context the current user context.
     * @param strState the value of the filter for the complaint (closed or submit)
     * @param query
     * @param person where the regulation information is retrieve.
     * @return a list of complaints that represents an inquire and all its associated investigations.
     * @throws com.lanvebex.enovia.lsa.ticket.TicketException if an exception occurred.
     */
    public List<Map<?,?>> getRegulatoryFilterComplaint(Context context, String strState, String query, Person person) throws TicketException; 
      
    /**
     * This method retrieves all complaints, investigation, etc that are connects to the given product.
     * 
     * @param context
     * @param productID the product identification.
     * @return all complaint objects and their ticket that are connected to the product selected.
     * @throws TicketException
     */
    public List<Map<?, ?>> getComplaintsAssociatedWithProduct(Context context, String productID) throws TicketException;
}
