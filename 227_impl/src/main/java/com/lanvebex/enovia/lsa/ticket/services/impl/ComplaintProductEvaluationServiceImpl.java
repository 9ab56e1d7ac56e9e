package com.lanvebex.enovia.lsa.ticket.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.SecurityContextUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.TicketUtil;
import com.lanvebex.enovia.lsa.ticket.services.ComplaintProductEvaluationService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * This class defines services that can be performed using business objects of type Complaint Product Evaluation
 *
 */
public class ComplaintProductEvaluationServiceImpl extends AbstractService  implements ComplaintProductEvaluationService  {

	/**
	 * Method returns all product evaluations associated with the complaint. The attribute selects are limited to the commonly used. For all attribute selects, use   {@link #getComplaintAssociatedProductEvaluations(Context, DomainObject, StringList, String)}.
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param objComplaint
	 *             the <code>Complaint</code> object
	 * @param program
	 *            the program to filter the business objects if any
	 * @return List<Map<?,?>> List of product evaluations associated with the complaint
	 * @throws TicketException
	 */
	@Override
	public List<Map<?,?>> getComplaintAssociatedProductEvaluations(Context context, DomainObject objComplaint, String program) throws TicketException {
		try
		{
			// Only objects whose type kind matches complaint tickets are accepted; anything else
			// is wrapped into a TicketException by the catch below.
			if(!Helper.getTypeKindOf(context, objComplaint, "type_COMPLAINTTICKETS").containsValue(true)) throw new IllegalArgumentException("doObjComplaint");
			
			List<Map<?,?>>  allPE = QueryUtil.getRelatedObjects(context,
					objComplaint,
					"relationship_ComplaintInvestigation",
					"type_ComplaintProductEvaluation",
					Helper.stringList(DomainConstants.SELECT_ID,
							DomainConstants.SELECT_TYPE,
							DomainConstants.SELECT_NAME,
							DomainConstants.SELECT_CURRENT),
					Helper.stringList("id[connection]"),		// relationshipSelects
					false, 					//get To
					true,
					(short) 0,
					program, null);
			return allPE;
		}
		catch (Exception e) {
			throw new TicketException(e);
		}
	}

	
	/**
	 * Method returns all product evaluations associated with the complaint. The attribute selects belongs to complaint product evaluation type is passed as string list.  
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param objComplaint
	 *             the <code>Complaint</code> object
	 * @param peSelectables 
	 * @param program
	 *            the program to filter the business objects if any
	 * @return List<Map<?,?>> List of product evaluations associated with the complaint
	 * @throws TicketException
	 */
	public List<Map<?,?>> getComplaintAssociatedProductEvaluations(Context context, DomainObject objComplaint, StringList peSelectables, String program) throws TicketException {
		try
		{
			if(!Helper.getTypeKindOf(context, objComplaint, "type_COMPLAINTTICKETS").containsValue(true)) throw new IllegalArgumentException("doObjComplaint");
			
			// A null or empty select list falls back to id, type, name and current, the same
			// selects the overload without select list uses.
			if(Helper.isNullOrEmpty(peSelectables)){
				peSelectables = Helper.stringList(DomainConstants.SELECT_ID,
						DomainConstants.SELECT_TYPE,
						DomainConstants.SELECT_NAME,
						DomainConstants.SELECT_CURRENT);
			}
			
			List<Map<?,?>>  allPE = QueryUtil.getRelatedObjects(context,
					objComplaint,
					"relationship_ComplaintInvestigation",
					"type_ComplaintProductEvaluation",
					peSelectables,
					Helper.stringList("id[connection]"),		// relationshipSelects
					false, 					//get To
					true,
					(short) 0,
					program, null);
			return allPE;
		}
		catch (Exception e) {
			throw new TicketException(e);
		}
	}
	
	/**
	 * Method returns all derived events associated with the complaint.
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param objComplaint
	 *             the <code>Complaint</code> object
	 * @return List<Map<?,?>> List of derived events associated with the complaint. 
	 * The derived events are returned with their id, type, name, current state and their derived event and product evaluation connections.
	 * @throws TicketException
	 */
	@Override
	public List<Map<?, ?>> getComplaintDerivedEvents(Context context, DomainObject objComplaint) throws TicketException {
		try{
			// This method accepts only the Complaint type kind, while the other complaint methods
			// accept the wider COMPLAINTTICKETS kind; getAllProductEvaluations passes its ticket
			// straight through to this check.
			if(!Helper.getTypeKindOf(context, objComplaint, "type_Complaint").containsValue(true))  throw new IllegalArgumentException("doObjComplaint");

			// Both complaint events and derived events are walked, but the type and relationship
			// patterns passed after the selects limit the returned objects to derived events
			// reached through the derived event relationship.
			List<Map<?, ?>> derivedEvents = QueryUtil.getRelatedObjects(context, 
					objComplaint,
					new StringBuilder().append("relationship_ComplaintEvent").append(",").append("relationship_DerivedEvent").toString(),	// relationship pattern
					new StringBuilder().append("type_ComplaintEvent").append(",").append("type_DerivedEvent").toString(),					//object pattern
					Helper.stringList(DomainConstants.SELECT_ID,
							DomainConstants.SELECT_TYPE,
							DomainConstants.SELECT_NAME,
							DomainConstants.SELECT_CURRENT,
							"from["+PropertyUtil.getSchemaProperty(context, "relationship_DerivedEvent")+"]",
							"to["+PropertyUtil.getSchemaProperty(context, "relationship_ProductEvaluation")+"]"
							),		// object selects
							Helper.stringList(DomainConstants.SELECT_ID+"[connection]"),		// relationship selects
							false, 					//get To
							true,		// get From
							null,
							null,
							false,
							true,
							new Pattern(PropertyUtil.getSchemaProperty(context, "type_DerivedEvent")),
							new Pattern(PropertyUtil.getSchemaProperty(context, "relationship_DerivedEvent")), 
							null);

			return derivedEvents;
		}
		catch(Exception e){
			throw new TicketException(e);
		}
	}
	
	
	/**
	 * Method returns list of all product evaluations
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param program
	 *            the program to filter the business objects if any
	 * @return List<Map<?,?>> List of product evaluations
	 * @throws TicketException
	 */
	public List<Map<?,?>> getProductEvaluations(Context context, String program) throws TicketException {
		try
		{
			List<Map<?,?>> peList =	QueryUtil.findObjects(context,
					"type_ComplaintProductEvaluation",
					program,
					Helper.stringList(DomainConstants.SELECT_ID,
									DomainConstants.SELECT_TYPE,
									DomainConstants.SELECT_NAME,
									DomainConstants.SELECT_CURRENT));
			return peList;

		}
		catch (Exception e) {
			throw new TicketException(e);
		}
	}

	
	/**
	 * Method returns list of all Derived Events associated with specified product evaluation 
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param productEvaluation
	 *             the <code>ComplaintProductEvaluation</code> object
	 * @param program
	 *            the program to filter the business objects if any
	 * @return List<Map<?,?>> List of Derived Events
	 * @throws TicketException
	 */
	public List<Map<?,?>> getProductEvaluationDerivedEvents(Context context, DomainObject productEvaluation ,  String program ) throws TicketException {
		try
		{			
			if(!Helper.getTypeKindOf(context, productEvaluation, "type_ComplaintProductEvaluation").containsValue(true))  throw new IllegalArgumentException("doObjProductEvaluation");
			
			List<Map<?,?>> derivedEvents = QueryUtil.getRelatedObjects(context,
							productEvaluation,
							"relationship_ProductEvaluation",
							"type_DerivedEvent",
							Helper.stringList(DomainConstants.SELECT_ID,
											DomainConstants.SELECT_TYPE,
											DomainConstants.SELECT_NAME,
											DomainConstants.SELECT_CURRENT,
											"to["+PropertyUtil.getSchemaProperty(context, "relationship_ProductEvaluation")+"].id"),		// object selects
											Helper.stringList("id[connection]"),		// relationship selects
											false, 					//get To
											true,
											(short) 0,
											program, 
											null);
			return derivedEvents;
			
		} catch (Exception e) {
			throw new TicketException(e);
		}
	}
	
	
	/**
	 * Method returns list of all Models associated with specified product evaluation
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param productEvaluation
	 *             the <code>ComplaintProductEvaluation</code> object
	 * @return List<Map<?,?>> List of models
	 * @throws TicketException
	 */
	public List<Map<?,?>> getProductEvaluationModels(Context context, DomainObject productEvaluation) throws TicketException {
		try
		{
			
			if (!Helper.getTypeKindOf(context, productEvaluation, "type_ComplaintProductEvaluation").containsValue(true))  throw new IllegalArgumentException("doObjProductEvaluation");
			
			// The walk goes from the product evaluation through derived and complaint events; the
			// final patterns keep only models reached over the complaint event product
			// relationship.
			List<Map<?,?>> modelList = QueryUtil.getRelatedObjects(context,
							productEvaluation,
							new StringBuilder().append("relationship_ProductEvaluation").append(",").append("relationship_ComplaintEventProduct").toString(),					//relationship pattern
							new StringBuilder().append("type_DerivedEvent").append(",").append("type_ComplaintEvent").append(",").append("type_Model").toString(),										//object pattern
							Helper.stringList(DomainConstants.SELECT_ID,
											DomainConstants.SELECT_TYPE,
											DomainConstants.SELECT_NAME,
											DomainConstants.SELECT_CURRENT),		// object selects
											Helper.stringList(DomainConstants.SELECT_ID+"[connection]"),		// relationship selects
											false, 					//get To
											true,
											null,
											null,
											false,
											true,
											new Pattern(PropertyUtil.getSchemaProperty(context, "type_Model")),
											new Pattern(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")),
											null);
			return modelList;
			
		} catch (Exception e) {
			throw new TicketException(e);
		}
	}
	
	
	@Override
	public void addProductEvaluationsToComplaint(Context ctx, String[] arrComplaintIds, String... arrProductEvaluationIds) throws TicketException {
		try{
			Helper.ensureNotNull(arrComplaintIds, "arrComplaintIds");
			Helper.ensureNotNull(arrProductEvaluationIds, "arrProductEvaluationIds");
			Helper.ensureNotEmpty(arrComplaintIds, "arrComplaintIds");
			Helper.ensureNotEmpty(arrProductEvaluationIds, "arrProductEvaluationIds");
			
			DomainObject doObjComplaint = null;
			// Each complaint is type checked inside the loop, so an invalid id later in the array
			// stops the loop after earlier complaints have already been changed.
			for (int i=0; i < arrComplaintIds.length; i++) {
				doObjComplaint = DomainObject.newInstance(ctx, arrComplaintIds[i]);
				if(!Helper.getTypeKindOf(ctx, doObjComplaint, "type_COMPLAINTTICKETS").containsValue(true)) throw new IllegalArgumentException("doObjComplaint");
				// The reassign rationale is only filled when it is empty, so an existing rationale
				// on the complaint is never overwritten.
				if(Helper.isNullOrEmpty(doObjComplaint.getInfo(ctx, DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(ctx, "attribute_ReassignRationale")))))
					doObjComplaint.setAttributeValue(ctx, PropertyUtil.getSchemaProperty(ctx, "attribute_ReassignRationale"), 
							Helper.getI18NString(ctx, Helper.StringResource.TicketMgmt, "TicketMgmt.AutomatedTransfer.Reason"));
				// Every product evaluation id is connected to each complaint in turn, so N
				// complaints and M evaluations give N times M connections; a failure part way
				// leaves the earlier complaints already connected.
				DomainRelationship.connect(ctx, doObjComplaint, PropertyUtil.getSchemaProperty(ctx, "relationship_ComplaintInvestigation"), true, arrProductEvaluationIds);
			}
		}
		catch(Exception e){
			throw new TicketException(e);
		}
	}
	
	@Override
	public void addDerivedEventsToProductEvaluation(Context ctx, DomainObject doObjProductEvaluation, String... arrDerivedEventIds) throws TicketException {
		try{
			Helper.ensureNotNull(arrDerivedEventIds, "arrDerivedEventIds");
			Helper.ensureNotEmpty(arrDerivedEventIds, "arrDerivedEventIds");
		
			if(!Helper.getTypeKindOf(ctx, doObjProductEvaluation, "type_ComplaintProductEvaluation").containsValue(true)) 
				throw new IllegalArgumentException("doObjComplaint");
			// The product evaluation is the "from" side of each new connection, which is the same
			// direction the derived event lookups walk.
			DomainRelationship.connect(ctx, doObjProductEvaluation, PropertyUtil.getSchemaProperty(ctx, "relationship_ProductEvaluation"), true, arrDerivedEventIds);
		}
		catch(Exception e){ throw new TicketException(e); }
	}
	
	
	
	
	
	/**
	 * To promote complaint Product Evaluation objects
	 * @param context the eMatrix <code>Context</code> object
	 * @param targetState the state to be promoted to
	 * @param complaintTicketObjectIds
	 * @throws TicketException
	 */
	public void promoteComplaintProductEvaluation(Context context, String targetState, String...complaintTicketObjectIds) throws TicketException {
		try{
			Helper.ensureAllNotBlank(complaintTicketObjectIds, "complaintTicketIds");
			String fromAttr = PropertyUtil.getSchemaProperty(context, "attribute_BranchTo");
			DomainObject doCompaintTicketobject = null;
			// An empty or null target state skips the loop entirely, so nothing is checked or
			// promoted, although the ids were validated above.
			if(!Helper.isNullOrEmpty(targetState)){
				for ( int i = 0; i < complaintTicketObjectIds.length; i++){
					doCompaintTicketobject = DomainObject.newInstance(context, complaintTicketObjectIds[i]);
					if(!Helper.getTypeKindOf(context, doCompaintTicketobject,  "type_ComplaintProductEvaluation").containsValue(true))
						throw new IllegalArgumentException();
					// This is a substring test on the target state, so the check fails whenever
					// the current state name occurs anywhere inside targetState, not only when
					// they are equal.
					if(targetState.contains(doCompaintTicketobject.getInfo(context, "current"))){
						throw new Exception("Current State And Target State are same");
					}
					// The branch attribute holds state_Complete only when the target is
					// state_Complete, compared ignoring case; every other target stores None
					// before the promote.
					if(targetState.equalsIgnoreCase("state_Complete")){
						doCompaintTicketobject.setAttributeValue(context, fromAttr, "state_Complete");
					}
					else{
						doCompaintTicketobject.setAttributeValue(context, fromAttr, "None");
					}
					// Promote moves each object one state forward; the attribute set just before
					// it is what the promotion reads, so the order of these two steps matters.
					doCompaintTicketobject.promote(context);
				}
			}
	}catch(Exception e){
		throw new TicketException(e);
	}
	}

	/**
	 * Method to get All product evaluations under the complaint and its derivedevents 
	 * @param context
	 * @param doCompaintTicketObj
	 * @param whereClause program
	 * @return List<Map<?,?>> List of all product evaluation's associated with complaint
	 * @throws TicketException
	 */
	public List<Map<?,?>> getAllProductEvaluations(Context context,
			DomainObject doCompaintTicketObj,  String whereClause) throws TicketException 
	{		
		try{
			if(!Helper.getTypeKindOf(context, doCompaintTicketObj, "type_COMPLAINTTICKETS").containsValue(true))  throw new IllegalArgumentException("doObjComplaint");
			StringList sl = Helper.stringList(DomainConstants.SELECT_ID,
					DomainConstants.SELECT_TYPE,
					DomainConstants.SELECT_NAME,
					DomainConstants.SELECT_CURRENT);
			StringBuilder relationshipPattern = new StringBuilder().append("relationship_ProductEvaluation").append(",").append("relationship_ReferenceProductEvaluation");
			// Product evaluations are collected per derived event and appended, so an evaluation
			// reached from two derived events appears twice in the result.
			List<Map<?,?>> DerivedEventList = getComplaintDerivedEvents(context,doCompaintTicketObj);
			List<Map<?,?>> allPEList = new ArrayList<Map<?,?>>();
			for(Map<?,?> DerivedEventMap:DerivedEventList){
				DomainObject  derivedEventobj= DomainObject.newInstance(context,(String)DerivedEventMap.get(DomainConstants.SELECT_ID));
				List<Map<?,?>> PEList =	QueryUtil.getRelatedObjects(context,
							derivedEventobj,
							relationshipPattern.toString(),
							"type_ComplaintProductEvaluation",
							sl, 
							Helper.stringList(DomainConstants.SELECT_ID+"[connection]"),
							true, 
							false, 
							(short) 0, 
							whereClause, 
							null);
				allPEList.addAll(PEList);	
			}
	     	return allPEList;
	 	}
	catch (Exception e) {
		throw new TicketException(e);
	}
}
	
	 
		public void disconnectmultipleRPE(Context context,String... relationshipId) throws TicketException{
			try {
				Helper.ensureNotNull(relationshipId, "relationshipId");
				Helper.ensureNotEmpty(relationshipId, "relationshipId");
				// Relationships are disconnected one at a time without a transaction, so a failure
				// leaves the earlier ids already disconnected.
				for(int i=0; i<relationshipId.length;i++){
					DomainRelationship.disconnect(context, relationshipId[i]);
				}
				
			} catch (Exception e) {
				throw new TicketException(e);
			}
		}

		public void addDerivedEventsToReferenceProductEvaluation(Context ctx , DomainObject doObjProductEvaluation, String... arrDerivedEventIds) throws TicketException {
			try{
				Helper.ensureNotNull(arrDerivedEventIds, "arrDerivedEventIds");
				Helper.ensureNotEmpty(arrDerivedEventIds, "arrDerivedEventIds");
			
				if(!Helper.getTypeKindOf(ctx, doObjProductEvaluation, "type_ComplaintProductEvaluation").containsValue(true)) 
					throw new IllegalArgumentException("doObjComplaint");
				// Derived events are connected with the reference product evaluation relationship,
				// which is kept apart from the plain product evaluation relationship used by
				// addDerivedEventsToProductEvaluation.
				DomainRelationship.connect(ctx, doObjProductEvaluation, PropertyUtil.getSchemaProperty(ctx, "relationship_ReferenceProductEvaluation"), true, arrDerivedEventIds);
				
			}		
			
			catch(Exception e){ throw new TicketException(e); }
		}
		
		/**
		 * Method returns list of all Derived Events associated with specified product evaluation 
		 * 
		 * @param context
		 *            the eMatrix <code>Context</code> object
		 * @param productEvaluation
		 *             the <code>ComplaintProductEvaluation</code> object
		 * @param program
		 *            the program to filter the business objects if any
		 * @return List<Map<?,?>> List of Derived Events
		 * @throws TicketException
		 */
		 public List<Map<?,?>> getReferenceProductEvaluationDerivedEvents(Context context, DomainObject productEvaluation ,  String program ) throws TicketException {
			 
			 try
				{			
					if(!Helper.getTypeKindOf(context, productEvaluation, "type_ComplaintProductEvaluation").containsValue(true))  throw new IllegalArgumentException("doObjProductEvaluation");
					
					List<Map<?,?>> derivedEvents = QueryUtil.getRelatedObjects(context,
									productEvaluation,
									"relationship_ReferenceProductEvaluation",
									"type_DerivedEvent",
									Helper.stringList(DomainConstants.SELECT_ID,
													DomainConstants.SELECT_TYPE,
													DomainConstants.SELECT_NAME,
													DomainConstants.SELECT_CURRENT,
													"to["+PropertyUtil.getSchemaProperty(context, "relationship_ReferenceProductEvaluation")+"].id"),		// object selects
													Helper.stringList("id[connection]"),		// relationship selects
													false, 					//get To
													true,
													(short) 0,
													program, 
													null);
					return derivedEvents;
					
				} catch (Exception e) {
					throw new TicketException(e);
				}
		 }
		 
		 /**
		 * Transfers the ownership of the given complaint product evaluations, and of their connected routes, to a new owner.
		 * 
		 * @param context
		 *            the eMatrix <code>Context</code> object
		 * @param newOwnerName
		 *            the name of the new owner
		 * @param transferReason
		 *            the reason stored on each product evaluation
		 * @param complaintproducteavalaution
		 *            the ids of the product evaluations
		 * @throws TicketException
		 */
		public void transferOwnership(Context context, String newOwnerName, String transferReason, String...complaintproducteavalaution) throws TicketException {
			// Argument checks run before the try block, so a blank id or null owner or reason
			// reaches the caller as it is thrown here, not wrapped in a TicketException.
			Helper.ensureAllNotBlank(complaintproducteavalaution, "complaintProductEvaluationIds");
			Helper.ensureNotNull(newOwnerName, "dmoNewOwner");
			Helper.ensureNotNull(transferReason, "transferReason");
			try {
				// Nothing happens unless the user holds one of the two licenses checked here;
				// without either, the method returns quietly and changes nothing.
				if(TicketUtil.checkCOLSLicenseAssigned(context) || TicketUtil.checkAERGLicenseAssigned(context)){
					
				// The looked up state name is not stored, so this call only fails when the policy
				// or state cannot be resolved.
				FrameworkUtil.lookupStateName(context, PropertyUtil.getSchemaProperty(context, "policy_ComplaintProductEvaluation"), "state_InProcess");
				StringBuilder orPattern = new StringBuilder();
				orPattern.append("relationship_ObjectRoute");
				StringBuilder OPtypePattern = new StringBuilder();
				OPtypePattern.append("type_Route");
				
				
				// Every product evaluation and route change below belongs to one transaction, so a
				// failure on any id rolls back the ones already done and none of the ids is
				// transferred.
				ContextUtil.startTransaction(context, true);
				try{					
					for (String selectedId : complaintproducteavalaution){
				
					DomainObject pe = DomainObject.newInstance(context, selectedId);
					if (!Helper.getTypeKindOf(context, pe, "type_ComplaintProductEvaluation").containsValue(true)){
						throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.InvalidComplaintTicketTypeError"));
					}
					// The new owner's default security context gives the organization and project
					// that become the primary ownership of both the product evaluation and its
					// routes.
					String newOwnerCtx = PersonUtil.getDefaultSecurityContext(context, newOwnerName);	
					String newOrg = SecurityContextUtil.getCompany(context, newOwnerCtx);
				    String newProj = SecurityContextUtil.getProject(context, newOwnerCtx);
			
					String currentOwner = pe.getInfo(context, DomainConstants.SELECT_OWNER);
					
					// The access check runs on each product evaluation with the caller's context;
					// if it fails, the whole transfer stops and the transaction is aborted.
					if(!pe.checkAccess(context, (short) 9)) {
						throw new TicketException(Helper.getI18NString(context, Helper.StringResource.TicketMgmt,
								"TicketMgmt.TransferOwnerShip.CurrentStateInvalidError"));
					}
					// The owner is compared ignoring case, so a new owner name differing only in
					// case leaves ownership, rationale and investigator untouched, but routes are
					// still visited below.
					if (!currentOwner.equalsIgnoreCase(newOwnerName)) {
						pe.setPrimaryOwnership(context, newProj, newOrg);
						pe.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_ReassignRationale"),transferReason);
						Map<String, String> attrsMap; 
			 					attrsMap = new HashMap<String, String>();
			 					attrsMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigator"),newOwnerName);
			 					pe.setAttributeValues(context, attrsMap);
						
					}
					List<Map<?, ?>> orMapList = QueryUtil.getRelatedObjects(context, pe, orPattern.toString(),
							OPtypePattern.toString(),
							Helper.stringList(DomainConstants.SELECT_ID, DomainConstants.SELECT_CURRENT,DomainConstants.SELECT_OWNER),
							Helper.stringList("id[connection]", "name[connection]"),
							false, true, (short) 0, null, null);
					for (Map<?, ?> objRoute : orMapList) {
						String routeObjectId = (String) objRoute.get(DomainConstants.SELECT_ID);
						String relationshipId = (String) objRoute.get("id[connection]");
						String objRouteOwner = (String) objRoute.get(DomainConstants.SELECT_OWNER);
						String objRouteRelationshipName = (String) objRoute.get("name[connection]");
						// A route is only changed when its owner differs from the new owner and
						// the connection found is the object route relationship itself; the name
						// is checked for empty first.
						if (!objRouteOwner.equalsIgnoreCase(newOwnerName)
								&& !Helper.isNullOrEmpty(objRouteRelationshipName) && objRouteRelationshipName.equalsIgnoreCase(PropertyUtil.getSchemaProperty(context, "relationship_ObjectRoute"))) {
							final String relId = relationshipId;
							final String relItemId = routeObjectId;
							final String orgName = newOrg;
							final String projectName = newProj;
							// the route is updated as super user
							Helper.runWithSuperUser(context, new Helper.Callable() {
								@Override
								public Object run(Context contextLocal, Object... params) throws TicketException {
									try {
										String relRouteBaseState = "";
										final AttributeList routeBaseAttributes = new AttributeList(2);
										DomainRelationship objectRelId = DomainRelationship.newInstance(contextLocal, relId);
										relRouteBaseState = PropertyUtil.getSchemaProperty(contextLocal, "attribute_RouteBaseState");
										relRouteBaseState = objectRelId.getAttributeValue(contextLocal, relRouteBaseState);
										
										// Only an Ad Hoc route base state on the connection is
										// reset, and it is reset to state_InProcess; any other
										// value is left as is.
										if (!Helper.isNullOrEmpty(relRouteBaseState) && relRouteBaseState.equalsIgnoreCase("Ad Hoc")) {
											routeBaseAttributes.addElement(new Attribute(
													new AttributeType(PropertyUtil.getSchemaProperty(contextLocal, "attribute_RouteBaseState")),
													"state_InProcess"));
											objectRelId.setAttributes(contextLocal, routeBaseAttributes);
										}
										DomainObject routeObject = DomainObject.newInstance(contextLocal, relItemId);
										routeObject.setPrimaryOwnership(contextLocal, projectName, orgName);
										// The route object is fetched again after the ownership
										// change, so the owner is set on a fresh instance and not
										// on the one just modified.
										routeObject = DomainObject.newInstance(contextLocal, relItemId);
										routeObject.setOwner(contextLocal, newOwnerName);
										
									} catch (Exception e) {
										throw new TicketException(e);
									}
									return null;
								}
							}, new Object[] {});
						}
					}	
					
					
				}
					ContextUtil.commitTransaction(context);
					
			}catch(Exception e){
				// The abort is called before the rethrow, so the transaction is closed on every
				// failure path inside the loop, including the license-checked lookups above it.
				ContextUtil.abortTransaction(context);
				throw new TicketException(e);
			}
		}
			}catch(Exception e){
				throw new TicketException(e);
			}
			
			
		  }
}
