package com.lanvebex.enovia.lsa.ticket.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * 
 * This interface will provide the service methods required to handle the complaint ticket object.
 * 
 */
public interface ComplaintTicketService extends Service {

	/**
	 * Each constant carries a symbolic type key rather than a literal type name, and toString
	 * returns that key unchanged, so callers that need the real type name must resolve the key
	 * themselves. The constant order is not significant to the shown code, but renaming a constant
	 * changes name() and valueOf lookups done elsewhere.
	 */
	public enum ChangeType {
		COMPLAINT("type_Complaint"),
		EQUIPMENT_SERVICE_REQUEST("type_EquipmentServiceRequest"),
		INQUIRY("type_Inquiry");
		
		/**
		 * Final and set only by the constructor, so each constant's key is fixed for the life of
		 * the class.
		 */
		private final String stringChangeType;
		
		private ChangeType(String changeTypeData) {
			stringChangeType = changeTypeData;
		}
		
		/**
		 * toString is overridden to give the stored key instead of the constant name, so
		 * COMPLAINT.toString() yields "type_Complaint" while COMPLAINT.name() still yields
		 * "COMPLAINT"; code that concatenates the enum into a string gets the key.
		 */
		@Override
		public String toString() {
			return stringChangeType;
		}
	};

	/**
	 * Paired with ChangeType when converting a ticket; like ChangeType it stores a symbolic policy
	 * key and returns it from toString rather than a resolved policy name.
	 */
	public enum ChangePolicy {
		COMPLAINT_RECORD("policy_ComplaintRecord"),
        TICKET_RECORD("policy_TicketRecord");
        
        private final String stringChangePolicy;
        
        private ChangePolicy(String changePolicyData) {
        	stringChangePolicy = changePolicyData;
        }
        
        /**
         * Returns the key, so TICKET_RECORD.toString() is "policy_TicketRecord" while name() is
         * "TICKET_RECORD"; keep both in mind when comparing against stored values.
         */
        @Override
        public String toString() {
        	return stringChangePolicy;
        }
	}
	
	 /**
     * This enum will provide a list of the allowed state to be use during the promotion of a complaint object.
     * 
     */
    public enum ChangePolicyState {
        /**
         * The order here only fixes ordinal values; nothing shown ties promotion order to it, so
         * reordering changes ordinal() and compareTo results for any caller relying on them.
         */
        CREATE, // state that will be set to initially at the creation of a complaint
        INPROCESS, // state that will be set to after the complaint been submited
        CLOSED, // state to end the complaint path of promotion
        /**
         * Acts as a sentinel for unusable input rather than a real lifecycle state, so callers
         * must check for it before treating a value as promotable.
         */
        INVALID; // state that represent if the parameters provided to this enum are not comptativ
    }
	
    /**
     *  This method will create a new complaint that will be connected to the optional source object. This operation allows the creation of the Complaint object 
     * 		with the option to associate an attribute map to the Complaint object and to the Relationship that will be used for the Product object.
     *  
     * @param context
     * @param name
     * @param vault
     * @param source
     * @param creationAttributes
     * @param productRelAtts
     * @param originatingCenterAttr
     * @return
     * @throws TicketException
     */
    public DomainObject createComplaintTicket(Context context, String name, String vault, DomainObject source, Map<String, String> creationAttributes, Map<String, String> productRelAtts, Map<String, String> originatingCenterAttr) throws TicketException;
    
    
    /**
     * This method will transfer the ticket to a new owner.  The method will transfer the 
     *     ticket, all sub-task tickets, and all dependent data source records including
     *     events.
     *     
     * @param context A User Enovia Context.
     * @param ticket is the ticket be transferred
     * @param user is the new owner identification for the TIcuket to be transferred.
     * @param action the Action enumeration identifying the calling application
     * @param organization a variable length list of organizations for the transferred objects.
     * @throws TicketException if an error occurs during the transfer.
     */
    public void transferOwnership(Context context, DomainObject ticket, String user, TicketConstants.Action action, String... organization) throws TicketException;
    
    
    /**
     * This method will promote a complaint to a new state.
     * 
     * @param context a User Enovia Context.
     * @param state a promotable state.
     * @param complaintId the complaint id to be promoted.
     * @throws TicketException if an exception occurs.
     */
    public void promoteComplaintTicket(Context context, ChangePolicyState state, String complaintId, String... complaintIds) throws TicketException;

    /**
     * This method will add a list of assignees to a complaint.
     * 
     * @param context a User Enovia Context.
     * @param complaint the complaint were the assignees will be replicated to.
     * @param assignees a variable length list of assignee identification to be associated to the complaint and their sub tasks.
     * @throws TicketException if an exception occurs.
     */
    public void addAssigneesToComplaintTicket(Context context, DomainObject complaint, String... assignees) throws TicketException;
    
    /**
     * This method will return a list of assignee in a complaint. The list returned will contains Map information 
     * 		that includes the assignee id information and the name of the relationship connecting the assignee to the complaint or sub-task.
     *  
     * @param context a User Enovia Context.
     * @param complaint the complaint were the assignees will be replicated to.
     * @return a list of assignee that relate to the complaint ticket.
     * @throws TicketException if an exception occurs.
     */
    public List<Map<?,?>> getAssignees(Context context, DomainObject complaint) throws TicketException;
    
    /**
     * This method will remove a list of assignees from a complaint and sub-task associated ti the complaint.
     * 
     * @param context a User Enovia Context.
     * @param assigneeIds a list of assignee (user) id, complaint, relationship name that will be disconnected to the complaint or sub-task associated ti the complaint.
     * @throws TicketException if an exception occurs.
     */
    public void removeComplaintTicketAssignees(Context context, String... assigneeIds) throws TicketException;
        
    /**
     * This method will add a list of approvers to the complaint route task.
     * 
     * @param context a User Enovia Context.
     * @param complaint the object that hold the route.
     * @param approvers the approvers to be add to the route.
     * @throws TicketException if an exception occurs.
     */
    public void addApproversOnRoute(Context context, DomainObject complaint, String... approvers) throws TicketException;
 
    /**
     * This method will remove a list of approvers from the complaint route task.
     * 
     * @param context a User Enovia Context.
     * @param complaint the object that hold the route.
     * @param approvers the approvers to be remove from the route.
     * @throws TicketException if an exception occurs.
     */
    public void removeApproversFromRoute(Context context, DomainObject complaint, String... approvers) throws TicketException;
    
    /**
     * This method will convert a ticket object to a complaint or inquiry ticket.  During the conversion the originating event will change and the complaint object along with 
     * 		the event disposition will be assign to the new ticket object. This method requires of two enumeration to determine the target type, target policy, original complaint object,
     * 		the source and target originating event and new target type policy.
     * 
     * @param context a User Enovia Context.
     * @param ticket the current ticket object to be check for the conversion.
     * @param targetType the target object type. (use ChangeType to get the expected type to be convert to).
     * @param targetPolicy the target object policy.(use ChangePolicy to get the expected policy value to be convert to).
     * @return a domain object ticket representing the descendant ticket of the conversion process.
     * @throws TicketException
     */
    public DomainObject convertComplaintTicket(Context context, DomainObject ticket, ChangeType targetType, ChangePolicy targetPolicy, String changeAction) throws TicketException;
 
    /**
     * Allows to assign an organization to a complaint.   
     * Every organization assigned to a complaint may have corresponding divisions assigned.
     * 
     * @param organizationId
     * @throws TicketException
     */
    public void setOrganizationOwnership(Context context, DomainObject ticket, String organizationId) throws TicketException;
    
    /**
     * <p>Returns a list of organization owners for the given complaint.</p>
     * 
     * @return List of organizations represented as {@code Map<String,String>}
     */
    public List<Map<String, String>> getOrganization(Context context, DomainObject complaint) throws TicketException;
    
    /**
     * Returns true if all the events in the complaint are associated with the same organization.
     * This checks if event organization matchs the complaint organization(s).
     */
    public boolean areAssociatedDataSourceComplete(Context context, DomainObject ticket) throws TicketException;
    
    /**
     * This method will change the organization and project of the object and owner of the object
     * passed in the parameters.
     *  
     * @param context
     * @param organization
     * @param relatedObjects
     * @throws TicketException
     */
    public void changeObjectOwnership(Context context, String organization, List relatedObjects) throws TicketException;
    
    /**
     * This method will retrieve the complaint associated that attached to a given relationship. 
     * 
     * @param context
     * @param complaint
     * @param relationship
     * @return
     * @throws TicketException
     */
     public List<Map<?,?>> getRelatedDataSource(Context context, DomainObject complaint, String relationship) throws TicketException;
     
}
