package com.lanvebex.enovia.lsa.ticket.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Every method takes the caller's Context first, so reads and writes run with that user's access
 * rights; failures surface as TicketException rather than as database exceptions.
 */
public interface EventService extends Service {

	/**
	 * This method obtains all the event objects associated to the complaint passed
	 * @param complaint 
	 *            - Container object
	 * @throws TicketException
	 */
	public List<Map<?, ?>> getEvents(Context context, DomainObject complaint) throws TicketException;
	
	/**
	 * This Method obtains the event related objects.It also retrives all the valid event products
	 * available for the passed event.
	 * @param event - Event Object
	 * @return MapList
	 * @throws TicketException
	 */
	public MapList getEventProducts(Context context, DomainObject event) throws TicketException;
    /**
	 * This Method is used to updates the event attribute with the attribute string and the relationship
	 * between event and complaint.Sets primary/ Secondary Event for complaint
	 * @param eventdobj - Event Object
	 * @param attribute - Attribute name
	 * @param value - Attribute Value
	 * @throws TicketException
	 */
	public void updateEvent(Context context, DomainObject eventdobj, String attribute, String value) throws TicketException;
	
	/**
	 * Sets primary/ Secondary Event for complaint
	 * @param complaintOid
	 * @param eventOid
	 * @param primaryOid
	 * @throws TicketException
	 */
	public void setComplaintPrimaryEvent(Context context, DomainObject complaintOid, DomainObject eventOid, String primaryOid) throws TicketException;
	
	/**
	 * This will check if the Event is is a primary Event.
	 * @param eventOid - Event Object
	 * @return String
	 * @throws TicketException
	 */
	public String isPrimaryEvent(Context context, DomainObject eventOid) throws TicketException;
	
	/**
	 * This Method is used to Create an Event Object with all information.
	 * @param paramMap - All parameters for the creation of Event.
	 * @return DomainObject
	 * @throws TicketException
	 */
	public DomainObject createEventWithAttributes(Context context, Map<?, ?> paramMap) throws TicketException;
	
	/**
	 * This Method is used to Delete the Event Objects in the list
	 * @param oids - Array of Event OIDs
	 * @throws TicketException
	 */
	public void deleteEvent(Context context, String[] oids) throws TicketException;

	/**
	 * This Method removes all Primary/ Secondary connection to event
	 * @param disPpCodes - Array of Rel Pp Codes.
	 * @throws TicketException
	 */
	public void removeEventProduct(Context context, String disPpCodes[]) throws TicketException;
	
	/**
	 * Updates the New Event with Products. - Add to Primary Event
	 * @param primaryObjects
	 * @param nodeOIDs
	 * @throws TicketException
	 */
	public void addProductsToEvent(Context context, String [] primaryObjects,List<String>  nodeOIDs) throws TicketException;
	
	/**
	 * This Method searches the products from the database with the search text
	 * and returns MapList.
	 * @param searchText - Search Text
	 * @return MapList
	 * @throws TicketException
	 */
	public MapList lookUpForProducts(Context context, String searchText) throws TicketException;
	
	/**
	 * This Method is used to Create DerviedEvent Object With all information
	 * @param objParams - All For Creation of DerivedEvent.Services.For Example : Title, Vault, Policy, Context User, etc...
	 * @return DomainObject
	 * @throws TicketException
	 * 
	 */
	public DomainObject createDerivedEventWithAttributes(Context context, Map<?, ?> objParams) throws TicketException;
	
	/**
	 * This Method finds whether the Event is a Leaf Event Or Not.Also, validates whether to send a Reportable Leaf Event or Not.
	 * @param complaintObj - Event Object
	 * @param checkReportable - Validates whether to send a Reportable Leaf Event
	 * @return Boolean
	 * @throws TicketException
	 */
	public Boolean isEventLeafAndReportable(Context context, DomainObject complaintObj, boolean checkReportable) throws TicketException;
	
	/**
	 * 
	 * @param complaintDOBJ
	 * @param eventId
	 * @throws TicketException
	 */
	public void removeComplaintSecondaryOrganizationOwnership(Context context, DomainObject complaintDOBJ, String eventId) throws TicketException;
	
	/**
	 * 
	 * @param complaintDOBJ
	 * @param eventId
	 * @throws TicketException
	 */
	public void addComplaintSecondaryOrganizationOwnership(Context context, DomainObject complaintDOBJ, String eventId) throws TicketException;;
		
	/**
	 * This method clones the main object with all connected objects to main object 
	 * hierarchically.
	 * @param sContextStr :Selected Object ID which needs to be cloned
	 * @param newComplaintNumber : the complaint number		
	 * @return DomainObject: clone object address
	 * 
	 * @throws TicketException if operation fails.
	 */
	public DomainObject cloneWithStructure(Context context, String sContextStr, String newComplaintNumber) throws com.lanvebex.enovia.lsa.ticket.TicketException ;
	
	/**
	 * This Method Disconnects the Model from the Event
	 * @param doEvent - Event connected to the Model.
	 * @param doModel - Model
	 * @throws com.lanvebex.enovia.lsa.ticket.TicketException
	 */
	public void removeModelFromEvent(Context context, DomainObject doEvent, DomainObject doModel) throws TicketException;
	
}
