package com.lanvebex.enovia.lsa.ticket.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This is an interface to handle all the product evaluations. 
 * 
 */
public interface ComplaintProductEvaluationService extends Service {

	/**
	 * This method will provide a list of reference product evaluation objects that are connect to the complaint. 
	 * This list will contain all the product evaluation objects that are revisions of the last
	 * 		object in each revision chain that is connected to the complaint.
	 * 
	 * @param context a User ENOVIA Context.
	 * @param complaint the complaint domain object that is associated with the reference product evaluation objects.
	 * @param filter the relationship business name that will be use to search for the reference product evaluation object connected to the complaint.
	 * @return a list of the reference product evaluation object associated to the complaint.
	 * @throws TicketException if an error occurs.
	 */
	public List<Map<?,?>> getComplaintAssociatedProductEvaluations(Context context, DomainObject complaint, String filter) throws TicketException;

	/**
	 * This method will provide a list of reference product evaluation objects that are connect to the  
	 * complaint. This list will contain all the product evaluation objects that are revisions of the 
	 * last object in each revision chain that is connected to the complaint and will return only the 
	 * requested attributes (passed in the StringList object)
	 * 
	 * @param context a User ENOVIA Context.
	 * @param complaint the complaint domain object that is associated with the reference product evaluation objects.
	 * @param requireAttributes list of attribute names required from the reference product evaluation object. 
	 * @param filter the relationship business name that will be use to search for the reference product evaluation object connected to the complaint.
	 * @return a list of the reference product evaluation object associated to the complaint, populated with the requested information.
	 * @throws TicketException if an error occurs.
	 */
	public List<Map<?,?>> getComplaintAssociatedProductEvaluations(Context context, DomainObject complaint, StringList requireAttributes, String filter) throws TicketException;

	/**
	 * This method will provide a list of product evaluation objects that are connect to the  
	 * complaint. 
	 * 
	 * @param context a User ENOVIA Context.
	 * @param complaint the complaint domain object that is associated with the product evaluation objects.
	 * @param filter the relationship business name that will be use to search for the product evaluation object connected to the complaint.
	 * @return a list of the product evaluation object associated to the complaint.
	 * @throws TicketException if an error occurs.
	 */
	public List<Map<?,?>> getAllProductEvaluations(Context context, DomainObject complaint, String filter) throws TicketException;

	/**
	 * This method will add a list of derived events to a product evaluation object.
	 * 
	 * @param context A User Enovia Context. This context should be created with the ownership of the command "Add Derived Events To Product Evaluation".
	 * @param pe the reference product evaluation object.
	 * @param derivedEvents a variable lenght of strings with the derived events identifications that
	 *            the reference product evaluation will be connected to.
	 * @throws TicketException if an error occurs.
	 */
	public void addDerivedEventsToReferenceProductEvaluation(Context context, DomainObject pe, String... derivedEvents) throws TicketException;
	
	/**
	 * This method will get a list of existing derived events associated to a complaint.
	 * 
	 * @param context A User Enovia Context. This context should be created with the ownership of the command "Get Complaint Derived Events".
	 * @param complaint the object that will provide the derived list events.
	 * @return a list of derived event objects that relate to the provided complaint.
	 * @throws TicketException if an error occurs.
	 */
	public List<Map<?,?>> getComplaintDerivedEvents(Context context, DomainObject complaint) throws TicketException;
	
	/**
     * This method will provide a list of product evaluation objects for a given Reference Product evaluation.
     * All the product evaluation returned from this option are very connected to the reference product 
     * evaluation object and have the same derived events associated.
     * 
     * @param context A User ENOVIA Context.
     * @param pe the id of a reference product evaluation to retrieve associated product evaluation objects.
     * @return a list of product evaluation object provided a reference product evaluation.
     * @throws TicketException if an error occurs.
     */
    public List<Map<?,?>> getProductEvaluations(Context context, String pe) throws TicketException;
    
    /**
     * This method will provide a list of derived events that are associated to a product evaluation.
     * 
     * @param context A User Enovia Context. This context should be created with the ownership of the command "Get Derived Events".
     * @param pe the product evaluation object that will provide the derived list events.
     * @param selects the attributes (selectables) required from the derived objects attached to the product evaluation.
     * @return a list of derived event objects that relate to the provided product test evaluation.
     * @throws TicketException if an error occurs.
     */
    public List<Map<?,?>> getProductEvaluationDerivedEvents(Context context, DomainObject pe, String selects) throws TicketException;
    
    /**
     * This method will provide a list of derived events that are associated to a reference product evaluation.
     * 
     * @param context A User Enovia Context. This context should be created with the ownership of the command "Get Derived Events".
     * @param pre the product evaluation object that will provide the derived list events.
     * @param selects the attributes (selectables) required from the derived objects attached to the product evaliuation.
     * @return a list of derived event objects that relate to the provided product test evaluation.
     * @throws TicketException if an error occurs.
     */
    public List<Map<?,?>> getReferenceProductEvaluationDerivedEvents(Context context, DomainObject pre, String selects) throws TicketException; 
    
    /**
     * This method will provide a list of model objects that are associated to a product evaluation.
     * 
     * @param context A User Enovia Context. This context should be created with the ownership of the command "Get Pe Models".
     * @param pe the product evaluation object that will provide the model list.
     * @return a list of model objects that relate to the provided prodcut evaluation.
     * @throws TicketException if an error occurs.
     */
    public List<Map<?,?>> getProductEvaluationModels(Context context, DomainObject pe) throws TicketException;
    
   
	/**
	 * This method will associate a list of product evaluations to a given complaint.
     * 
     * @param context A User Enovia Context. This context should be created with the ownership of the command "Add Product Evaluations To Complaint".
     * @param pExIds a variable length list of product evaluation object ids to be associate to the complaint.
     * @param complaintId is a variable length list of complaint id that will be associate to the numerous product evaluation objects.
     * @throws TicketException if an error occur while associate the product evaluations to the complaint.
	 */
    public void addProductEvaluationsToComplaint(Context context, String[] pExIds, String... complaintId) throws TicketException;

    /**
     * This method will add a list of derived events to a product evaluation object.
     * 
     * @param context A User Enovia Context. This context should be created with the ownership of the command "Add Derived Events To Product Evaluation".
     * @param pe the reference product evaluation object.
     * @param derivedEvents a variable lenght of strings with the derived events identifications that
     *            the reference product evaluation will be connected to.
     * @throws TicketException if an error occurs.
     */
    public void addDerivedEventsToProductEvaluation(Context context, DomainObject pe, String... derivedEvents) throws TicketException;

    /**
     * This method will promote a product evaluation of a reference product evaluation. This method requires
     * of the product evaluation object and the expected state of the product evaluation. If the 
     * product evaluation path of promote only needs of the product evaluation object (No Pre-requisite nor
     * Approvals), then the state must be passed updatePromotable as string, otherwise the state that needs
     * to be promote to.
     * 
     * @param context
     * @param peId
     * @param state if the promotion to be executed doesn't require of any approvals, then pass updateProvableState as parameter.
     * @throws TicketException
     */
    public void promoteComplaintProductEvaluation(Context context, String peId, String... state) throws TicketException;

    /**
     * This method will disconnect the list of product evaluation to their reference product evaluation.
     * 
     * @param context A User Enovia Context. This context should be created with the ownership of the command "Disconnect Multiple Product Evaluation".
     * @param peIds a list of product evaluation object id that will be disconnected from their revision chain.
     * @throws TicketException if an error occurs.
     */
    public void disconnectmultipleRPE(Context context, String... peIds) throws TicketException;
    
    /**
     * This method will allow a user context to transfer the product evaluation and the events attributed to this product evaluation.
     * 
     * @param context A User Enovia Context. This context should be created with the ownership of the command "Transfer Product Evaluation Ownership".
     * @param user is the new owner identification for the product evaluation object to be transferred.
     * @param organization the organization for the transferred objects.
     * @param peIds a variable length list of the product evaluation objects to be transferred to another owner.
     * @throws TicketException if an error occurs during the transfer.
     */
    public void transferOwnership(Context context, String user, String organization, String... peIds) throws TicketException;
    
}
