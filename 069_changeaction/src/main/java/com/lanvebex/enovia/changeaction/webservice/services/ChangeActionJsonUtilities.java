/*
 * Converts change actions and the data around them between database objects and JSON text for web
 * services, and applies JSON requests back to change actions. Rendering runs in phases: fetch each
 * requested facet, gather the ids of every object, relationship and other change action those
 * facets mention, read their select data in three batched queries, then build JSON from the
 * resulting maps with buildJsonFromBusinessObject and buildJsonFromRelationship. The create and
 * update methods walk the request section by section, calling change action methods and switching
 * on the matching flag of the ChangeActionFacets they receive. Ids travel in JSON with a prefix
 * that marshallPid adds and unmarshallPid strips, and most of the remaining public methods parse a
 * small request, call a services class and return the answer as JSON text.
 */
package com.lanvebex.enovia.changeaction.webservice.services;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.Json;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import com.lanvebex.enovia.changeaction.impl.ChangeActionJsonUtil;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import javax.json.JsonArray;
import javax.json.JsonObject;
import matrix.db.Relationship;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionAMOObject;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionAMOServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import java.util.Locale;
import jakarta.servlet.http.HttpServletRequest;
import com.lanvebex.enovia.changeaction.factory.FlowdownFactory;
import com.lanvebex.enovia.changeaction.factory.RealizedTransferFactory;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import matrix.db.RelationshipWithSelect;
import matrix.util.DateFormatUtil;
import com.calnera.apps.domain.util.i18nNow;
import java.io.StringReader;
import javax.json.JsonReader;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.RelationshipWithSelectList;

/**
 * Utility class to convert a change action to a JSON representation
 */
public class ChangeActionJsonUtilities {
	
	/** Change action logger. */
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Switches that pick which sections changeActionToJson fetches and writes. Every flag starts
	 * false, so a new instance renders only the fixed header fields. The create and update methods
	 * switch on the flag of each section present in their input, and transfer and flowdown switch
	 * on realized or proposed together with attributes before rendering the receiving change
	 * action.
	 */
	public static class ChangeActionFacets {

		/**
		 * Adds the "attributes" array: stored attributes sorted by database name, followed by
		 * current, currentNLS, organization, project, originated, modified and the on-hold
		 * interface entry.
		 */
		public boolean attributes;

		/**
		 * Adds "referentials", one object entry per referential object, resolved through the
		 * batched business object data.
		 */
		public boolean referentials;

		/**
		 * Adds "applicability"; the value is an empty object when the change action has no
		 * expression.
		 */
		public boolean applicability;

		/**
		 * Adds "people" with one entry per person and role, and also "routeTemplates" with each
		 * template's id, name, optional description and isActive flag.
		 */
		public boolean people;

		/**
		 * Adds "proposed": each proposed change with where, operation, why, performed status and
		 * its activities.
		 */
		public boolean proposed;

		/**
		 * Adds "realized": each realized change with its where object and its AMO entries.
		 */
		public boolean realized;

		/**
		 * Adds "changeorder", an empty object when no change order is connected.
		 */
		public boolean changeOrder;

		/**
		 * Adds "context", one object entry per context object.
		 */
		public boolean context;

		/**
		 * Adds "editability" from the access map; the WorkUnder key is renamed to work_under with
		 * allowed or forbidden values.
		 */
		public boolean editability;

		/**
		 * Adds the string returned by getCancelComment under "reasonForCancel".
		 */
		public boolean reasonForCancel;

		/**
		 * Adds the string returned by getTransferComment under "reasonForTransfer".
		 */
		public boolean reasonForTransfer;

		/**
		 * Adds the string returned by getOnHoldResumeComment under "reasonForOnHoldResume".
		 */
		public boolean reasonForOnHoldResume;

		/**
		 * Adds "lastApprovalRoute" as a prefixed id, or the word "none" when the change action
		 * reports no route.
		 */
		public boolean lastApprovalRoute;

		/**
		 * Adds "allApprovalRoutes", an array of prefixed route ids that stays empty when no routes
		 * come back.
		 */
		public boolean allApprovalRoutes;


		/**
		 * Sets every flag false explicitly; Java booleans already default to false, so a caller
		 * only switches on the sections it wants.
		 */
		public ChangeActionFacets() {
			attributes = false;
			referentials = false;
			applicability = false;
			people = false;
			proposed = false;
			realized = false;
			changeOrder = false;
			context = false;
			editability = false;
			reasonForCancel = false;
			reasonForTransfer = false;
			reasonForOnHoldResume = false;
			lastApprovalRoute = false;
			allApprovalRoutes = false;
		}
	}
	
	/**
	 * Prefixes a physical id for JSON output, so "1234" becomes "pid:1234". There is no null
	 * check: a null id gives "pid:null" through string concatenation.
	 */
	public static String marshallPid(String physicalId) {
		return "pid:" + physicalId;
	}
	
	/**
	 * Strips everything up to and including the first colon, so any prefix is accepted: "pid:1234"
	 * and "rpid:1234" both give "1234", while "pid:a:b" gives "a:b". Input without a colon throws
	 * ChangeActionException, and null input throws NullPointerException from contains.
	 */
	public static String unmarshallPid(String pidWithPrefix) throws ChangeActionException {
		if (pidWithPrefix.contains(":")) {
			return pidWithPrefix.substring(pidWithPrefix.indexOf(':') + 1);
		} else {
			throw new ChangeActionException("Format of the input is not appropriate : " + pidWithPrefix);
		}
	}
	
	/**
	 * Converts a change action and its associated information into a JSON representation
	 * 
	 * @param context the matrixONE Context object
	 * @param changeAction an instance of ChangeAction
	 * @param facets the specified changeAction facets to be converted 
	 * @return a JSON representation of the change action with the specified facets
	 * @throws Exception
	 */
	public static String changeActionToJson(Context context, ChangeAction changeAction, ChangeActionFacets facets) throws Exception {
		
		// Build the change action JSON document
		
		ChangeActionJsonObject changeActionRepresentation = new ChangeActionJsonObject();
		// changeActionToJson returns an outer object holding this version tag and, under
		// "changeaction", the nested object built below; the nested object is attached only at the
		// very end, after every requested facet is written.
		changeActionRepresentation.add("version", "v0");
		
		// These six header fields are written on every call, whatever the facets ask for.
		ChangeActionJsonObject changeActionJson = new ChangeActionJsonObject();
		changeActionJson.add("id", marshallPid(changeAction.getChangeActionPhysicalId()));
		changeActionJson.add("type", changeAction.getType());
		changeActionJson.add("name", changeAction.getName());
		changeActionJson.add("policy", changeAction.getPolicy());
		changeActionJson.add("cestamp", changeAction.getceStamp());
		// getCaBusinessObject gives the underlying business object, whose description is read here
		// with the caller's context.
		changeActionJson.add("description", changeAction.getCaBusinessObject().getDescription(context));
		
		// Retrieve attributes
		Map attributesMap = null;
		// Phase one: each facet's raw data is fetched only when its flag is on and stays null
		// otherwise. The id-gathering phase below tests these variables for null, while the
		// rendering phase tests the flags again.
		if (facets.attributes) {
			attributesMap = changeAction.getAttributes(context);
		}
		
		// Retrieve the referential objects
		List referentials = null;
		if (facets.referentials) {
			referentials = changeAction.getReferentialObjects(context);
		}
		
		// Retrieve the applicability expression
		IApplicabilityExpression applicabilityExpression = null;
		if (facets.applicability) {
			applicabilityExpression = changeAction.getApplicabilityExpression(context);
		}
		
		// Retrieve people data
		IChangeAction.People people = null;
		if (facets.people) {
			people = changeAction.getPeople(context);
			// Routes and templates are loaded in the fetch phase whenever people are requested,
			// before the people block later calls getAllApprovalRouteTemplates.
			changeAction.loadRoutesAndTemplates(context);
		}
		
		// Retrieve the proposed changes
		List proposedChanges = null;
		if (facets.proposed) {
			proposedChanges = changeAction.getProposed(context);
		}
		
		// Retrieve the realized changes
		List realizedChanges = null;
		if (facets.realized) {
			realizedChanges = changeAction.getRealized(context);
		}
		
		// Retrieve the change order
		BusinessObject changeOrder = null;
		if (facets.changeOrder) {
			changeOrder = changeAction.getConnectedChangeOrder(context);
		}
		
		// Retrieve the context objects
		List contextObjects = null;
		if (facets.context) {
			contextObjects = changeAction.getContextObjects(context);
		}
		
		// Retrieve the ChangeAction access
		Map accessMap = null;
		if (facets.editability) {
			accessMap = changeAction.getAccessMap(context);
		}
		
		// Retrieve the reasons of Cancel, transfer and On Hold/Resume
		String reasonForCancel = null;
		if (facets.reasonForCancel) {
			reasonForCancel = changeAction.getCancelComment(context);
		}
		
		String reasonForOnHoldResume = null;
		if (facets.reasonForOnHoldResume) {
			reasonForOnHoldResume = changeAction.getOnHoldResumeComment(context);
		}
		
		String reasonForTransfer = null;
		if (facets.reasonForTransfer) {
			reasonForTransfer = changeAction.getTransferComment(context);
		}
		
		// Retrieve the Last approval route physical ID
		String lastApprovalRoutePhysicalId = null;
		if (facets.lastApprovalRoute) {
		    // Holds a physical id or an empty value; the rendering step turns null or empty into
		    // the word "none".
		    lastApprovalRoutePhysicalId = changeAction.getLastApprovalRoute(context);
		}

		// Retrieve the list of routes
		List allRoutes = null;
		if (facets.allApprovalRoutes) {
			// Retrieve the routes
			allRoutes = changeAction.getAllApprovalRoutes(context);
		}
		
		/*
		 *  Build the list of object Ids and relationship Ids to be selected in order
		 *  - to retrieve the object values from the Referential objects list
		 *  - to retrieve the object values from the Proposed where to perform
		 *  - to retrieve the object values from the copyFrom of VersionGraph proposed operations and from flowdown proposed operations 
		 *  - to retrieve the object values from "Why arguments" and "What arguments"
		 *  - to retrieve the object and relationship values from the Realized where to perform
		 *  - to retrieve the object values from the Change order of the Change action
		 *  - to retrieve the object values from the Context
		 */
		List objectIds = new ArrayList();
		// relationshipIds holds relationship arguments only. The objects at both ends of each
		// relationship are appended to objectIds later by retrieveRelationshipsData, not here.
		List relationshipIds = new ArrayList();
		// Gathers physical ids of owner and receiving change actions of realized activities;
		// retrieveChangeActionsData reads them all in one query for the originChangeAction and
		// receivingChangeAction blocks.
		List changeActionIds = new ArrayList();
		// Maps an argument id to its argument object. The builder methods use it to report at
		// least a type when the object's select data is missing or denied.
		Map allArgumentsMap = new HashMap();
		// Referential objects
		if (referentials != null) {
			for (@SuppressWarnings("unchecked")
			Iterator iter = referentials.iterator(); iter.hasNext();) {
				// Each id is added once; objectIds is a list, so contains does the deduplication
				// and the order of first appearance is kept.
				BusinessObject businessObject = (BusinessObject) iter.next();
				if (!objectIds.contains(businessObject.getObjectId())) {
					objectIds.add(businessObject.getObjectId());
				}
			}
		}
		// Proposed where to perform
		if (proposedChanges != null) {
			for (@SuppressWarnings("unchecked")
			Iterator iter = proposedChanges.iterator(); iter.hasNext();) {
				IProposedChanges proposedChange  = (IProposedChanges)iter.next();
				BusinessObject proposedWhere = proposedChange.getWhere(context);
				// A proposed change can lack a where object (createCreateProposedChange takes
				// none), so both the object and its id are null-checked before listing.
				if ((proposedWhere != null) && (proposedWhere.getObjectId() != null) && (!objectIds.contains(proposedWhere.getObjectId()))) {
					objectIds.add(proposedWhere.getObjectId());
				}
				// Object copied from by a VersionGraph proposed operation
				if (proposedChange.getProposedOperation().getOperationName().equals("VersionGraph") && (proposedChange.getProposedOperation().getCopyFromId() != null) && !proposedChange.getProposedOperation().getCopyFromId().equals("null")) {
					// The copyFrom id of a VersionGraph operation is rendered later through
					// buildJsonFromBusinessObject, so it is requested here under the same test,
					// which also skips the literal string "null".
					objectIds.add(proposedChange.getProposedOperation().getCopyFromId());
				}
				// Why arguments
				List whyArguments = proposedChange.getWhyArguments();
				if (whyArguments != null) {
					for (@SuppressWarnings("unchecked")
					Iterator iterWhyArguments = whyArguments.iterator(); iterWhyArguments.hasNext();) {
						IBusinessObjectOrRelationshipObject whyArgument  = (IBusinessObjectOrRelationshipObject)iterWhyArguments.next();
						// An argument is listed as a business object when
						// getArgumentAsBusinessObject is non-null, otherwise as a relationship
						// when getArgumentAsRelationship is non-null. Its id must be non-null and
						// not yet listed, and only a newly listed id goes into allArgumentsMap.
						// The same test repeats below for activity arguments and for before and
						// after values.
						if ((whyArgument != null) && (whyArgument.getArgumentAsBusinessObject() != null) && (whyArgument.getId() != null) && (!objectIds.contains(whyArgument.getId()))) {
						    objectIds.add(whyArgument.getId());
						    allArgumentsMap.put(whyArgument.getId(), whyArgument);
						} else if ((whyArgument != null) && (whyArgument.getArgumentAsRelationship() != null) && (whyArgument.getId() != null) && (!relationshipIds.contains(whyArgument.getId()))) {
							relationshipIds.add(whyArgument.getId());
							allArgumentsMap.put(whyArgument.getId(), whyArgument);
						}
					}
				}
				// Activities
			    List activities = proposedChange.getActivites(context);
			    if (activities != null) {
			    	for (@SuppressWarnings("unchecked")
					Iterator iterActivites = activities.iterator(); iterActivites.hasNext();) {
			    		IProposedActivity proposedActivity = (IProposedActivity)iterActivites.next();
			    		// What arguments
			    		List whatArguments = proposedActivity.getWhatArguments();
			    		if (whatArguments != null) {
							for (@SuppressWarnings("unchecked")
							Iterator iterWhatArguments = whatArguments.iterator(); iterWhatArguments.hasNext();) {
								IOperationArgument whatArgument  = (IOperationArgument)iterWhatArguments.next();
								if ((whatArgument != null) && (whatArgument.getArgumentAsBusinessObject() != null) && (whatArgument.getId() != null) && (!objectIds.contains(whatArgument.getId()))) {
									objectIds.add(whatArgument.getId());
									allArgumentsMap.put(whatArgument.getId(), whatArgument);
								} else if ((whatArgument != null) && (whatArgument.getArgumentAsRelationship() != null) && (whatArgument.getId() != null) && (!relationshipIds.contains(whatArgument.getId()))) {
									relationshipIds.add(whatArgument.getId());
									allArgumentsMap.put(whatArgument.getId(), whatArgument);
								}
							}
			    		}
						// Why arguments
						List whyArguments1 = proposedActivity.getWhyArguments();
						if (whyArguments1 != null) {
							for (@SuppressWarnings("unchecked")
							Iterator iterWhyArguments1 = whyArguments1.iterator(); iterWhyArguments1.hasNext();) {
								IBusinessObjectOrRelationshipObject whyArgument1  = (IBusinessObjectOrRelationshipObject)iterWhyArguments1.next();
								if ((whyArgument1 != null) && (whyArgument1.getArgumentAsBusinessObject() != null) && (whyArgument1.getId() != null) && (!objectIds.contains(whyArgument1.getId()))) {
									objectIds.add(whyArgument1.getId());
									allArgumentsMap.put(whyArgument1.getId(), whyArgument1);
								} else if ((whyArgument1 != null) && (whyArgument1.getArgumentAsRelationship() != null) && (whyArgument1.getId() != null) && (!relationshipIds.contains(whyArgument1.getId()))) {
									relationshipIds.add(whyArgument1.getId());
									allArgumentsMap.put(whyArgument1.getId(), whyArgument1);
								}
							}
						}
			    	}
			    }
			    // Flowdown AMOs
				if (proposedChange.getProposedOperation(context).getOperationName().equals("Flowdown")) {
					//  Flowdown operation
					for (@SuppressWarnings("unchecked")
					Iterator iterPathIdsPointedRealizedIds = proposedChange.getProposedOperation(context).getPathIdsAndPointedRealizedIds().entrySet().iterator(); iterPathIdsPointedRealizedIds.hasNext();) {
						// In a Flowdown change, each entry maps a path id to a realized activity.
						// Its before and after values and the ids of its owner and receiving
						// change actions are gathered here; a null activity is skipped and is
						// written later as id "cannot be found".
						Map.Entry entry = (Map.Entry) iterPathIdsPointedRealizedIds.next();
						IRealizedActivity realizedActivity = (IRealizedActivity) entry.getValue();
						if (realizedActivity != null) {
							IBusinessObjectOrRelationshipObject whichAfter = realizedActivity.getWhichAfter();
							if ((whichAfter != null) && (whichAfter.getArgumentAsBusinessObject() != null) && (whichAfter.getId() != null) && (!objectIds.contains(whichAfter.getId()))) {
								objectIds.add(whichAfter.getId());
								allArgumentsMap.put(whichAfter.getId(), whichAfter);
							} else if ((whichAfter != null) && (whichAfter.getArgumentAsRelationship() != null) && (whichAfter.getId() != null) && (!relationshipIds.contains(whichAfter.getId()))) {
								relationshipIds.add(whichAfter.getId());
								allArgumentsMap.put(whichAfter.getId(), whichAfter);
							}
							IBusinessObjectOrRelationshipObject whichBefore = realizedActivity.getWhichBefore();
							if ((whichBefore != null) && (whichBefore.getArgumentAsBusinessObject() != null) && (whichBefore.getId() != null) && (!objectIds.contains(whichBefore.getId()))) {
								objectIds.add(whichBefore.getId());
								allArgumentsMap.put(whichBefore.getId(), whichBefore);
							} else if ((whichBefore != null) && (whichBefore.getArgumentAsRelationship() != null) && (whichBefore.getId() != null) && (!relationshipIds.contains(whichBefore.getId()))) {
								relationshipIds.add(whichBefore.getId());
								allArgumentsMap.put(whichBefore.getId(), whichBefore);
							}
							// Retrieving owner and target change actions
							if (realizedActivity.getStatus() != null && realizedActivity.getStatus().equals("Transferred") && realizedActivity.getTransferredCAPid() != null && !changeActionIds.contains(realizedActivity.getTransferredCAPid())) {
								// The receiving change action id is gathered only for a realized
								// activity whose status is "Transferred", the same condition the
								// rendering phase uses before looking it up.
								changeActionIds.add(realizedActivity.getTransferredCAPid());
							}
							// The owner change action id feeds the originChangeAction block
							// written for Flowdown AMOs.
							if (realizedActivity.getOwnerChangeAction() != null && realizedActivity.getOwnerChangeAction().getChangeActionPhysicalId() != null && !changeActionIds.contains(realizedActivity.getOwnerChangeAction().getChangeActionPhysicalId())) {
								changeActionIds.add(realizedActivity.getOwnerChangeAction().getChangeActionPhysicalId());
							}
						}
					}
				}
			}
		}
		// Realized where to perform
		if (realizedChanges != null) {
			for (@SuppressWarnings("unchecked")
			Iterator iter = realizedChanges.iterator(); iter.hasNext();) {
				// Realized changes go through the same gathering as Flowdown AMOs, except that no
				// owner change action id is collected, because the realized block writes no
				// origin.
				IRealizedChange realizedChange = (IRealizedChange)iter.next();
				BusinessObject realizedWhere = realizedChange.getWhere();
				if ((realizedWhere != null) && (realizedWhere.getObjectId() != null) && (!objectIds.contains(realizedWhere.getObjectId()))) {
					objectIds.add(realizedWhere.getObjectId());
				}
				List realizedActivities = realizedChange.getActivites();
				if (realizedActivities != null) {
					for (@SuppressWarnings("unchecked")
					Iterator iterRealizedActivities = realizedActivities.iterator(); iterRealizedActivities.hasNext();) {
						IRealizedActivity realizedActivity = (IRealizedActivity) iterRealizedActivities.next();
						IBusinessObjectOrRelationshipObject whichAfter = realizedActivity.getWhichAfter();
						if ((whichAfter != null) && (whichAfter.getArgumentAsBusinessObject() != null) && (whichAfter.getId() != null) && (!objectIds.contains(whichAfter.getId()))) {
							objectIds.add(whichAfter.getId());
							allArgumentsMap.put(whichAfter.getId(), whichAfter);
						} else if ((whichAfter != null) && (whichAfter.getArgumentAsRelationship() != null) && (whichAfter.getId() != null) && (!relationshipIds.contains(whichAfter.getId()))) {
							relationshipIds.add(whichAfter.getId());
							allArgumentsMap.put(whichAfter.getId(), whichAfter);        
						}
						IBusinessObjectOrRelationshipObject whichBefore = realizedActivity.getWhichBefore();
						if ((whichBefore != null) && (whichBefore.getArgumentAsBusinessObject() != null) && (whichBefore.getId() != null) && (!objectIds.contains(whichBefore.getId()))) {
							objectIds.add(whichBefore.getId());
							allArgumentsMap.put(whichBefore.getId(), whichBefore);
						} else if ((whichBefore != null) && (whichBefore.getArgumentAsRelationship() != null) && (whichBefore.getId() != null) && (!relationshipIds.contains(whichBefore.getId()))) {
							relationshipIds.add(whichBefore.getId());
							allArgumentsMap.put(whichBefore.getId(), whichBefore);
						}
						// Retrieving target change actions
						if (realizedActivity.getStatus() != null && realizedActivity.getStatus().equals("Transferred") && realizedActivity.getTransferredCAPid() != null && !changeActionIds.contains(realizedActivity.getTransferredCAPid()))     {
							// Same "Transferred" condition as in the Flowdown gathering above, so
							// each receiving change action the realized block looks up has been
							// requested.
							changeActionIds.add(realizedActivity.getTransferredCAPid());
						}
					}
				}
			}
		}
		// Change order
		if ((changeOrder != null) && (!objectIds.contains(changeOrder.getObjectId()))) {
			// The change order is rendered through buildJsonFromBusinessObject, so its id joins
			// the batched query.
			objectIds.add(changeOrder.getObjectId());
		}
		// Context objects
		if (contextObjects != null) {
			for (@SuppressWarnings("unchecked")
			Iterator iter = contextObjects.iterator(); iter.hasNext();) {
				BusinessObject businessObject = (BusinessObject) iter.next();
				if (!objectIds.contains(businessObject.getObjectId())) {
					// Context objects are deduplicated the same way as referentials.
					objectIds.add(businessObject.getObjectId());
				}
			}
		}
		
		// Retrieve the relationships data
		Map relationshipMap = retrieveRelationshipsData(context, relationshipIds, objectIds);
		
		// Retrieve the business objects data
		Map businessObjectMap = retrieveBusinessObjectsData(context, objectIds);
		
		// Retrieve the change actions data
		Map changeActionsMap = retrieveChangeActionsData(context, changeActionIds);
		
		// The three retrieval calls just above run in a fixed order: retrieveRelationshipsData
		// appends the from and to object ids of each relationship to objectIds, so it must run
		// before retrieveBusinessObjectsData for the relationship builder to find owner and held
		// objects in the business object map. From here on, each facet block renders from the data
		// fetched in phase one and the three maps.
		if (facets.attributes) {
			ChangeActionJsonArray attributesJson = new ChangeActionJsonArray();
			// Keys are sorted so the attribute order is stable between calls; each database name
			// is then turned into its symbolic name for output.
			List attributesMapKeyList = new ArrayList(attributesMap.keySet());
			Collections.sort(attributesMapKeyList);
			for (@SuppressWarnings("unchecked")
			Iterator iter = attributesMapKeyList.iterator(); iter.hasNext();) {
			   String attributeKey = (String) iter.next();
				String attributeSymbolicName = ChangeActionUtil.getSymbolicNameFromDatabaseName(context, "attribute", attributeKey);
			    ChangeActionJsonObject attributeJson = new ChangeActionJsonObject();
			    attributeJson.add("name", attributeSymbolicName);
			    Attribute attribute = (Attribute) attributesMap.get(attributeKey);
			    // A multi-value attribute becomes a JSON array of its string values, while a
			    // single-value attribute goes out as a plain string.
			    if (attribute.isMultiVal()) {
			       ChangeActionJsonArray attributeMultiValueJson = new ChangeActionJsonArray();
			    	for (@SuppressWarnings("unchecked")
					Iterator iterAttributeMultiValue = ((List) attribute.getValueList()).iterator(); iterAttributeMultiValue.hasNext();) {
			    	   String attributeMultiValue = (String) iterAttributeMultiValue.next();
			    	   attributeMultiValueJson.add(attributeMultiValue);
			    	}
			    	attributeJson.add("value", attributeMultiValueJson);
			    } else {
			    	attributeJson.add("value", attribute.getValue());
			    }
			    attributesJson.add(attributeJson);
			}
			// These basic properties are read with one select on the change action and appended
			// after the stored attributes, each entry named by its select expression.
			String currentStateSymbolicName = "current";
			String organizationAttributeSymbolicName = "organization";
			String projectAttributeSymbolicName = "project";
			String originatedSymbolicName = "originated.generic";
			String modifiedSymbolicName = "modified";
			String onHoldResumeSymbolicName = "interface[Change On Hold]";
			StringList selects = new StringList();
			selects.add(currentStateSymbolicName);
			selects.add(organizationAttributeSymbolicName);
			selects.add(projectAttributeSymbolicName);
			selects.add(originatedSymbolicName);
			selects.add(modifiedSymbolicName);
			selects.add(onHoldResumeSymbolicName);
			BusinessObjectWithSelect changeActionFullData = changeAction.getCaBusinessObject().select(context, selects);
			ChangeActionJsonObject attributeCurrentJson = new ChangeActionJsonObject();
			attributeCurrentJson.add("name", currentStateSymbolicName);
			attributeCurrentJson.add("value", changeActionFullData.getSelectData(currentStateSymbolicName));
			attributesJson.add(attributeCurrentJson);
			ChangeActionJsonObject attributeCurrentNlsJson = new ChangeActionJsonObject();
			// currentNLS translates the current state through the change action's policy and the
			// language of context.getLocale(), which setContextLocaleFromRequest can set from the
			// request.
			String nlsValue = EnoviaResourceBundle.getStateI18NString(context, changeAction.getPolicy(), changeActionFullData.getSelectData(currentStateSymbolicName), context.getLocale().getLanguage());
			attributeCurrentNlsJson.add("name", "currentNLS");
			attributeCurrentNlsJson.add("value", nlsValue);
			attributesJson.add(attributeCurrentNlsJson);
			ChangeActionJsonObject attributeOrganizationJson = new ChangeActionJsonObject();
			attributeOrganizationJson.add("name", organizationAttributeSymbolicName);
			attributeOrganizationJson.add("value", changeActionFullData.getSelectData(organizationAttributeSymbolicName));
			attributesJson.add(attributeOrganizationJson);
			ChangeActionJsonObject attributeProjectJson = new ChangeActionJsonObject();
			attributeProjectJson.add("name", projectAttributeSymbolicName);
			attributeProjectJson.add("value", changeActionFullData.getSelectData(projectAttributeSymbolicName));
			attributesJson.add(attributeProjectJson);
			ChangeActionJsonObject originatedJson = new ChangeActionJsonObject();
			originatedJson.add("name", originatedSymbolicName);
			originatedJson.add("value", changeActionFullData.getSelectData(originatedSymbolicName));
			attributesJson.add(originatedJson);
			ChangeActionJsonObject modifiedJson = new ChangeActionJsonObject();
			modifiedJson.add("name", modifiedSymbolicName);
			modifiedJson.add("value", changeActionFullData.getSelectData(modifiedSymbolicName));
			attributesJson.add(modifiedJson);
			ChangeActionJsonObject onHoldJson = new ChangeActionJsonObject();
			onHoldJson.add("name", onHoldResumeSymbolicName);
			onHoldJson.add("value", changeActionFullData.getSelectData(onHoldResumeSymbolicName));
			attributesJson.add(onHoldJson);
			changeActionJson.add("attributes", attributesJson);
		}
		
		if (facets.referentials) {
			ChangeActionJsonArray referentialsJson = new ChangeActionJsonArray();
			for (@SuppressWarnings("unchecked")
			Iterator iter = referentials.iterator(); iter.hasNext();) {
				BusinessObject referential = (BusinessObject) iter.next();
				// Entries follow the order returned by getReferentialObjects; the builder finds
				// the data by object id in the batched map.
				referentialsJson.add(buildJsonFromBusinessObject(context, referential.getObjectId(), businessObjectMap, allArgumentsMap));
			}
			changeActionJson.add("referentials", referentialsJson);
		}
			
		if (facets.applicability) {
			// The applicability value uses a jakarta.json builder returned by getExpressionAsJson,
			// while the rest of the document is built with ChangeActionJsonObject.
			jakarta.json.JsonObjectBuilder applicabilityExpressionJson;
			if (applicabilityExpression != null) {
				applicabilityExpressionJson = applicabilityExpression.getExpressionAsJson(context, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION);
				if (System.getenv("NO_OldApplicabilityJSON") == null) {
					// Old display and XML forms, left out when NO_OldApplicabilityJSON is set
					String applicabilityXml = applicabilityExpression.getExpression(context, EnumTypeExpr.TypeXML);
					// The display form is the XSL-transformed expression and the xml form is the
					// raw XML, the same xml key that the create and update methods read back.
					applicabilityExpressionJson.add("display", applicabilityExpression.getExpression(context, EnumTypeExpr.TypeXSLTransformed));
					applicabilityExpressionJson.add("xml", applicabilityXml);
				}
			} else {
				applicabilityExpressionJson = jakarta.json.Json.createObjectBuilder();
			}
			changeActionJson.add("applicability", applicabilityExpressionJson);
		}
		
		if (facets.people) {
			ChangeActionJsonArray peopleJson = new ChangeActionJsonArray();
			// People entries go out in a fixed order: owner, contributors, reviewers, template
			// reviewers, followers. A person held in several maps appears once per role.
			if (people.owner != null) {
			    peopleJson.add(buildJsonObjectFromPerson(context, people.owner, "owner"));  
			}
			if (people.contributors != null) {
				for (@SuppressWarnings("unchecked")
				Iterator iterContributor = people.contributors.entrySet().iterator(); iterContributor.hasNext();) {
					Map.Entry contributor = (Map.Entry) iterContributor.next();
					peopleJson.add(buildJsonObjectFromPerson(context, (IChangeAction.Person) contributor.getValue(), "contributor"));
				}
			}
			if (people.reviewers != null) {
				for (@SuppressWarnings("unchecked")
				Iterator iterReviewer = people.reviewers.entrySet().iterator(); iterReviewer.hasNext();) {
					Map.Entry reviewer = (Map.Entry) iterReviewer.next();
					peopleJson.add(buildJsonObjectFromPerson(context, (IChangeAction.Person) reviewer.getValue(), "reviewer"));
				}
			}
			if (people.templateReviewers != null) {
				for (@SuppressWarnings("unchecked")
				Iterator iterTemplateReviewer = people.templateReviewers.entrySet().iterator(); iterTemplateReviewer.hasNext();) {
					Map.Entry templateReviewer = (Map.Entry) iterTemplateReviewer.next();
					peopleJson.add(buildJsonObjectFromPerson(context, (IChangeAction.Person) templateReviewer.getValue(), "templateReviewer"));
				}
			}
			if (people.followers != null) {
				for (@SuppressWarnings("unchecked")
				Iterator iterFollower = people.followers.entrySet().iterator(); iterFollower.hasNext();) {
					Map.Entry follower = (Map.Entry) iterFollower.next();
					peopleJson.add(buildJsonObjectFromPerson(context, (IChangeAction.Person) follower.getValue(), "follower"));
				}
			}
			changeActionJson.add("people", peopleJson);

			// Each template is read with its own select call on the five values below, unlike the
			// batched reads used for related objects.
			ChangeActionJsonArray routeTemplatesJson = new ChangeActionJsonArray();
			List routeTemplates = changeAction.getAllApprovalRouteTemplates(context);
			String currentStateSymbolicName = "current";
			String policySymbolicName = "policy";
			String physicalIdSymbolicName = "physicalid";
			String nameSymbolicName = "name";
			String descriptionSymbolicName = "description";
			StringList selects = new StringList();
			selects.add(currentStateSymbolicName);
			selects.add(policySymbolicName);
			selects.add(physicalIdSymbolicName);
			selects.add(nameSymbolicName);
			selects.add(descriptionSymbolicName);
			for (@SuppressWarnings("unchecked")
			Iterator iter = routeTemplates.iterator(); iter.hasNext();) {
				RouteTemplate routeTemplate = (RouteTemplate) iter.next();
				BusinessObjectWithSelect routeTemplateData = routeTemplate.select(context, selects);
				String current = routeTemplateData.getSelectData(currentStateSymbolicName);
				_log.trace("current : {}", current);
				String policy = routeTemplateData.getSelectData(policySymbolicName);
				_log.trace("policy : {}", policy);
				String physicalId = routeTemplateData.getSelectData(physicalIdSymbolicName);
				_log.trace("physicalId : {}", physicalId);
				String name = routeTemplateData.getSelectData(nameSymbolicName);
				_log.trace("name : {}", name);
				String description = routeTemplateData.getSelectData(descriptionSymbolicName);
				_log.trace("description : {}", description);
				
				ChangeActionJsonObject routeTemplateJson = new ChangeActionJsonObject();
				routeTemplateJson.add("id", marshallPid(physicalId));
				routeTemplateJson.add("name", name);
				// An empty or null description leaves the key out rather than writing an empty
				// string.
				if ((description != null) && (!description.isEmpty())) {
					routeTemplateJson.add("description", description);
				}
				// A template counts as active only when its current state equals the state that
				// PropertyUtil resolves for the symbolic name "state_Active" in the template's own
				// policy. If that lookup returns null, or the template has no current state,
				// isActive is "false"; both values are strings, not JSON booleans.
				if ((current != null) && (PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active") != null) && (current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active")))) {
					routeTemplateJson.add("isActive", "true");
				} else {
					routeTemplateJson.add("isActive", "false");
				}
				routeTemplatesJson.add(routeTemplateJson);

			}
			changeActionJson.add("routeTemplates", routeTemplatesJson);
		}
		
		if (facets.proposed) {
			// Phase-one data is reused here, so proposed changes are rendered in the order
			// getProposed returned them.
			ChangeActionJsonArray proposedJson = new ChangeActionJsonArray();
			for (@SuppressWarnings("unchecked")
					Iterator iterProposedChange = proposedChanges.iterator(); iterProposedChange.hasNext();) {
				IProposedChanges proposedChange = (IProposedChanges) iterProposedChange.next();
				ChangeActionJsonObject proposedChangeJson = new ChangeActionJsonObject();
				BusinessObject proposedWhere = proposedChange.getWhere(context);
				ChangeActionJsonObject whereJson = null;
				// When the where object or its id is missing, "where" is written as an empty
				// object instead of being left out.
				if ((proposedWhere != null) && (proposedWhere.getObjectId() != null)) {
					whereJson = buildJsonFromBusinessObject(context, proposedChange.getWhere(context).getObjectId(), businessObjectMap, allArgumentsMap);
				} else {
					whereJson = new ChangeActionJsonObject();
				}
				proposedChangeJson.add("where", whereJson);
				proposedChangeJson.add("id", marshallPid(proposedChange.getPhysicalId()));
				
				// Operations
				ChangeActionJsonObject operationsJson = new ChangeActionJsonObject();
				operationsJson.add("name", proposedChange.getProposedOperation().getOperationName());

				// Operation names select the extra keys. Keys such as "display name", "target
				// revision" and "evolution name" match the keys the create and update methods
				// read, so a rendered operation can be sent back unchanged. None and unknown names
				// add nothing beyond "name".
				switch (proposedChange.getProposedOperation().getOperationName()) {
				case "Create":
					if (proposedChange.getProposedOperation().getTargetType() != null) {
						operationsJson.add("type", proposedChange.getProposedOperation().getTargetType());
					}
					if (proposedChange.getProposedOperation().getTargetName() != null) {
					 operationsJson.add("display name", proposedChange.getProposedOperation().getTargetName());
				    }
					if (proposedChange.getProposedOperation().getTargetRevision() != null) {
					 operationsJson.add("revision", proposedChange.getProposedOperation().getTargetRevision());
				    }
					break;
				case "NewVersion":
					if (proposedChange.getProposedOperation().getTargetRevision() != null) {
					 operationsJson.add("target revision", proposedChange.getProposedOperation().getTargetRevision());
				    }					
					break;
				case "NewMinorVersion":
					if (proposedChange.getProposedOperation().getTargetRevision() != null) {
					 operationsJson.add("target revision", proposedChange.getProposedOperation().getTargetRevision());
				    }					
					break;
				case "NewEvolution":
					if (proposedChange.getProposedOperation().getEvolutionName() != null) {
					 operationsJson.add("evolution name", proposedChange.getProposedOperation().getEvolutionName());
				    }	
					if (proposedChange.getProposedOperation().getTargetRevision() != null) {
					 operationsJson.add("target revision", proposedChange.getProposedOperation().getTargetRevision());
				    }				
					break;
				case "VersionGraph":
					if (proposedChange.getProposedOperation().getNewName() != null) {
					 operationsJson.add("newName", proposedChange.getProposedOperation().getNewName());
				    }
					if (proposedChange.getProposedOperation().getNewRevision() != null) {
					 operationsJson.add("newRevision", proposedChange.getProposedOperation().getNewRevision());
					}
					if (proposedChange.getProposedOperation().getIntent() != null) {
					 operationsJson.add("intent", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(proposedChange.getProposedOperation().getIntent()));
				    }
					// The literal string "null" is treated like a missing copyFrom, matching the
					// gathering phase.
					if ((proposedChange.getProposedOperation().getCopyFromId() != null) && !proposedChange.getProposedOperation().getCopyFromId().equals("null")) {
						operationsJson.add("copyFrom", buildJsonFromBusinessObject(context, proposedChange.getProposedOperation().getCopyFromId(), businessObjectMap, allArgumentsMap));
					}
					break;
				case "Flowdown":
					ChangeActionJsonArray amoJson = new ChangeActionJsonArray();
					// Entries are written in the iteration order of the map returned by
					// getPathIdsAndPointedRealizedIds, one AMO object per path id.
					Map pathIdsPointedRealizedIds = proposedChange.getProposedOperation(context).getPathIdsAndPointedRealizedIds();
					for (@SuppressWarnings("unchecked")
							Iterator iterPathIdsPointedRealizedIds = pathIdsPointedRealizedIds.entrySet().iterator(); iterPathIdsPointedRealizedIds.hasNext();) {
						Map.Entry entry = (Map.Entry) iterPathIdsPointedRealizedIds.next();
						ChangeActionJsonObject amo = new ChangeActionJsonObject();
						IRealizedActivity pointedRealizedAMO = (IRealizedActivity) entry.getValue();
						// A path id whose realized activity cannot be resolved still yields an
						// entry, so the array length equals the map size.
						if (pointedRealizedAMO == null) {
							amo.add("id", "cannot be found");
						} else {
							amo.add("id", marshallPid(pointedRealizedAMO.getBusinessObject().getObjectId()));
							if (pointedRealizedAMO.getWhichAfter() != null) {
								if (pointedRealizedAMO.getWhichAfter().getArgumentAsBusinessObject() != null) {
									amo.add("after", buildJsonFromBusinessObject(context, pointedRealizedAMO.getWhichAfter().getId(), businessObjectMap, allArgumentsMap));
								} else if (pointedRealizedAMO.getWhichAfter().getArgumentAsRelationship() != null) {
									amo.add("after", buildJsonFromRelationship(context, pointedRealizedAMO.getWhichAfter().getId(), relationshipMap, businessObjectMap, allArgumentsMap));
								}
							}
							if (pointedRealizedAMO.getWhichBefore() != null) {
								if (pointedRealizedAMO.getWhichBefore().getArgumentAsBusinessObject() != null) {
									amo.add("before", buildJsonFromBusinessObject(context, pointedRealizedAMO.getWhichBefore().getId(), businessObjectMap, allArgumentsMap));
								} else if (pointedRealizedAMO.getWhichBefore().getArgumentAsRelationship() != null) {
									amo.add("before", buildJsonFromRelationship(context, pointedRealizedAMO.getWhichBefore().getId(), relationshipMap, businessObjectMap, allArgumentsMap));
								}
							}
							amo.add("status", pointedRealizedAMO.getStatus());
							// getStatus is dereferenced here, so every pointed realized activity
							// must carry a status.
							if (pointedRealizedAMO.getStatus().equals("Transferred")) {
								if (pointedRealizedAMO.getTransferredReason() != null) {
									amo.add("transferReason", pointedRealizedAMO.getTransferredReason());
								} else {
									amo.add("transferReason", "cannot be found");
								}
								// Receiving change action data exists only when its id was
								// gathered in phase one and the batched query returned it. For
								// each field the select value is used unless it is empty or
								// "#DENIED!": the latter gives "access denied", and a null or
								// empty value gives "cannot be found". For example, a synopsis of
								// "#DENIED!" is written as "access denied".
								if ((pointedRealizedAMO.getTransferredCAPid() != null) && (changeActionsMap.get(pointedRealizedAMO.getTransferredCAPid()) != null)) {
									BusinessObjectWithSelect receivingChangeActionData = (BusinessObjectWithSelect) changeActionsMap.get(pointedRealizedAMO.getTransferredCAPid());
									ChangeActionJsonObject receivingChangeActionJson = new ChangeActionJsonObject();
									if ((receivingChangeActionData.getSelectData("physicalid") != null) && !receivingChangeActionData.getSelectData("physicalid").isEmpty() && !(receivingChangeActionData.getSelectData("physicalid")).equals("#DENIED!")) {
										receivingChangeActionJson.add("id", marshallPid(receivingChangeActionData.getSelectData("physicalid")));
									} else {
										receivingChangeActionJson.add("id", marshallPid(pointedRealizedAMO.getTransferredCAPid()));
									}
									if ((receivingChangeActionData.getSelectData("name") != null) && !receivingChangeActionData.getSelectData("name").isEmpty() && !(receivingChangeActionData.getSelectData("name")).equals("#DENIED!")) {
										receivingChangeActionJson.add("name", receivingChangeActionData.getSelectData("name"));
									} else if ((receivingChangeActionData.getSelectData("name") != null) && !receivingChangeActionData.getSelectData("name").isEmpty() && receivingChangeActionData.getSelectData("name").equals("#DENIED!")) {
										receivingChangeActionJson.add("name", "access denied");
									} else {
										receivingChangeActionJson.add("name", "cannot be found");
									}
									if ((receivingChangeActionData.getSelectData("description") != null) && !receivingChangeActionData.getSelectData("description").isEmpty() && !(receivingChangeActionData.getSelectData("description")).equals("#DENIED!")) {
										receivingChangeActionJson.add("description", receivingChangeActionData.getSelectData("description"));
									} else if ((receivingChangeActionData.getSelectData("description") != null) && !receivingChangeActionData.getSelectData("description").isEmpty() && receivingChangeActionData.getSelectData("description").equals("#DENIED!")) {
										receivingChangeActionJson.add("description", "access denied");
									} else {
										receivingChangeActionJson.add("description", "cannot be found");
									}
									if ((receivingChangeActionData.getSelectData("attribute[Synopsis]") != null) && !receivingChangeActionData.getSelectData("attribute[Synopsis]").isEmpty() && !(receivingChangeActionData.getSelectData("attribute[Synopsis]")).equals("#DENIED!")) {
										receivingChangeActionJson.add("synopsis", receivingChangeActionData.getSelectData("attribute[Synopsis]"));
									} else if ((receivingChangeActionData.getSelectData("attribute[Synopsis]") != null) && !receivingChangeActionData.getSelectData("attribute[Synopsis]").isEmpty() && receivingChangeActionData.getSelectData("attribute[Synopsis]").equals("#DENIED!")) {
										receivingChangeActionJson.add("synopsis", "access denied");
									} else {
										receivingChangeActionJson.add("synopsis", "cannot be found");
									}
									amo.add("receivingChangeAction", receivingChangeActionJson);
								} else {
									// Without selected data the id still goes out prefixed when
									// known, and every descriptive field becomes "cannot be
									// found".
									ChangeActionJsonObject receivingChangeActionJson = new ChangeActionJsonObject();
									if (pointedRealizedAMO.getTransferredCAPid() != null) {
										receivingChangeActionJson.add("id", marshallPid(pointedRealizedAMO.getTransferredCAPid()));
									} else {
										receivingChangeActionJson.add("id", "cannot be found");
									}
									receivingChangeActionJson.add("name", "cannot be found");
									receivingChangeActionJson.add("description", "cannot be found");
									receivingChangeActionJson.add("synopsis", "cannot be found");
									amo.add("receivingChangeAction", receivingChangeActionJson);
								}
							}
							// The operation is wrapped in a one-element array, the same shape the
							// realized block uses.
							ChangeActionJsonArray operationsJson1 = new ChangeActionJsonArray();
							operationsJson1.add(pointedRealizedAMO.getOperation());
							amo.add("operation", operationsJson1);
							// The originChangeAction block follows the same field rules as
							// receivingChangeAction, using the owner change action's selected
							// data.
							if ((pointedRealizedAMO.getOwnerChangeAction() != null) && (pointedRealizedAMO.getOwnerChangeAction().getChangeActionPhysicalId() != null)) {
								if (changeActionsMap.get(pointedRealizedAMO.getOwnerChangeAction().getChangeActionPhysicalId()) != null) {
									ChangeActionJsonObject ownerChangeActionJson = new ChangeActionJsonObject();
									BusinessObjectWithSelect ownerChangeActionData = (BusinessObjectWithSelect) changeActionsMap.get(pointedRealizedAMO.getOwnerChangeAction().getChangeActionPhysicalId());
									if ((ownerChangeActionData.getSelectData("physicalid") != null) && !ownerChangeActionData.getSelectData("physicalid").isEmpty() && !(ownerChangeActionData.getSelectData("physicalid")).equals("#DENIED!")) {
										ownerChangeActionJson.add("id", marshallPid(ownerChangeActionData.getSelectData("physicalid")));
									} else {
										ownerChangeActionJson.add("id", marshallPid(pointedRealizedAMO.getTransferredCAPid()));
									}
									if ((ownerChangeActionData.getSelectData("name") != null) && !ownerChangeActionData.getSelectData("name").isEmpty() && !(ownerChangeActionData.getSelectData("name")).equals("#DENIED!")) {
										ownerChangeActionJson.add("name", ownerChangeActionData.getSelectData("name"));
									} else if ((ownerChangeActionData.getSelectData("name") != null) && !ownerChangeActionData.getSelectData("name").isEmpty() && ownerChangeActionData.getSelectData("name").equals("#DENIED!")) {
										ownerChangeActionJson.add("name", "access denied");
									} else {
										ownerChangeActionJson.add("name", "cannot be found");
									}
									if ((ownerChangeActionData.getSelectData("description") != null) && !ownerChangeActionData.getSelectData("description").isEmpty() && !(ownerChangeActionData.getSelectData("description")).equals("#DENIED!")) {
										ownerChangeActionJson.add("description", ownerChangeActionData.getSelectData("description"));
									} else if ((ownerChangeActionData.getSelectData("description") != null) && !ownerChangeActionData.getSelectData("description").isEmpty() && ownerChangeActionData.getSelectData("description").equals("#DENIED!")) {
										ownerChangeActionJson.add("description", "access denied");
									} else {
										ownerChangeActionJson.add("description", "cannot be found");
									}
									if ((ownerChangeActionData.getSelectData("attribute[Synopsis]") != null) && !ownerChangeActionData.getSelectData("attribute[Synopsis]").isEmpty() && !(ownerChangeActionData.getSelectData("attribute[Synopsis]")).equals("#DENIED!")) {
										ownerChangeActionJson.add("synopsis", ownerChangeActionData.getSelectData("attribute[Synopsis]"));
									} else if ((ownerChangeActionData.getSelectData("attribute[Synopsis]") != null) && !ownerChangeActionData.getSelectData("attribute[Synopsis]").isEmpty() && ownerChangeActionData.getSelectData("attribute[Synopsis]").equals("#DENIED!")) {
										ownerChangeActionJson.add("synopsis", "access denied");
									} else {
										ownerChangeActionJson.add("synopsis", "cannot be found");
									}
									amo.add("originChangeAction", ownerChangeActionJson);
								} else {
									// Without selected data only the owner's id is known; the
									// other fields become "cannot be found".
									ChangeActionJsonObject ownerChangeActionJson = new ChangeActionJsonObject();
									ownerChangeActionJson.add("id", marshallPid(pointedRealizedAMO.getOwnerChangeAction().getChangeActionPhysicalId()));
									ownerChangeActionJson.add("name", "cannot be found");
									ownerChangeActionJson.add("description", "cannot be found");
									ownerChangeActionJson.add("synopsis", "cannot be found");
									amo.add("originChangeAction", ownerChangeActionJson);
								}
							}
						}
						amoJson.add(amo);
					}
					operationsJson.add("amo", amoJson);
					break;
				case "None":
					break;
				default:
					break;
				}

				proposedChangeJson.add("operation", operationsJson);
				// Why
				ChangeActionJsonObject whyJson = new ChangeActionJsonObject();
				// The why comment is written only when its text is non-empty; otherwise "why" is
				// an empty object and the why arguments are not rendered.
				String commentText = proposedChange.getWhy();
				if ((commentText != null) && !commentText.isEmpty()) {
					ChangeActionJsonObject commentJson = new ChangeActionJsonObject();
					commentJson.add("text", commentText);
					ChangeActionJsonArray whyArgumentsJson = new ChangeActionJsonArray();
						// getWhyArguments is called on each pass; business object arguments and
						// relationship arguments are resolved from the batched maps, and arguments
						// of neither kind are skipped.
						for (int iterProposedWhyArguments = 0; iterProposedWhyArguments < proposedChange.getWhyArguments().size(); iterProposedWhyArguments++) {
							IBusinessObjectOrRelationshipObject argument = proposedChange.getWhyArguments().get(iterProposedWhyArguments);
							if (argument.getArgumentAsBusinessObject() != null) {
								whyArgumentsJson.add(buildJsonFromBusinessObject(context, argument.getId(), businessObjectMap, allArgumentsMap));
							} else if (argument.getArgumentAsRelationship() != null) {
								whyArgumentsJson.add(buildJsonFromRelationship(context, argument.getId(), relationshipMap, businessObjectMap, allArgumentsMap));
							}
						}
		    	    commentJson.add("arguments", whyArgumentsJson);
					whyJson.add("comment", commentJson);
				}
				proposedChangeJson.add("why", whyJson);
				// "already performed" carries the proposed change status as returned by getStatus.
				proposedChangeJson.add("already performed", proposedChange.getStatus());
			    ChangeActionJsonArray activitesJson = new ChangeActionJsonArray();
			    List proposedActivities = proposedChange.getActivites(context);
			    for (@SuppressWarnings("unchecked")
						Iterator iterProposedActivites = proposedActivities.iterator(); iterProposedActivites.hasNext();) {
			    	IProposedActivity proposedActivity = (IProposedActivity) iterProposedActivites.next();
			    	ChangeActionJsonObject proposedActivityJson = new ChangeActionJsonObject();
			    	proposedActivityJson.add("id", marshallPid(proposedActivity.getPhysicalId()));
					ChangeActionJsonObject whatJson = new ChangeActionJsonObject();
					whatJson.add("operation", proposedActivity.getProposedOperation().getOperationName());
					// Only Modify and ChangeStatus add detail; any other activity operation writes
					// just its name.
					switch (proposedActivity.getProposedOperation().getOperationName()) {
					case "Modify":
						// Each argument adds an "object", "relationship" or "text" key according
						// to what it resolves to.
						for (int i = 0; i < proposedActivity.getProposedOperation().getArguments().size(); i++) {
					    	IOperationArgument argument = proposedActivity.getProposedOperation().getArguments().get(i);
					    	if (argument.getArgumentAsBusinessObject() != null) {
					    		whatJson.add("object", buildJsonFromBusinessObject(context, argument.getId(), businessObjectMap, allArgumentsMap));
					    	} else if (argument.getArgumentAsRelationship() != null) {
					    		whatJson.add("relationship", buildJsonFromRelationship(context, argument.getId(), relationshipMap, businessObjectMap, allArgumentsMap));
					    	} else if (argument.getArgumentAsString() != null) {
					    		whatJson.add("text", argument.getArgumentAsString());
					    	}
					    }
						break;
					case "ChangeStatus":
						if (proposedActivity.getProposedOperation().getTargetStatus() != null) {
						 whatJson.add("target state", proposedActivity.getProposedOperation().getTargetStatus());
					    }					
						break;
					default:
						break;
					}
					proposedActivityJson.add("what", whatJson);
					ChangeActionJsonObject proposedActivityWhyJson = new ChangeActionJsonObject();
					String commentText1 = proposedActivity.getWhy();
					if ((commentText1 != null) && !commentText1.isEmpty()) {
						ChangeActionJsonObject commentJson1 = new ChangeActionJsonObject();
						commentJson1.add("text", commentText1);
						ChangeActionJsonArray whyArgumentsJson1 = new ChangeActionJsonArray();
							for (int iterProposedActivitiesWhyArguments = 0; iterProposedActivitiesWhyArguments < proposedActivity.getWhyArguments().size(); iterProposedActivitiesWhyArguments++) {
								IBusinessObjectOrRelationshipObject argument = proposedActivity.getWhyArguments().get(iterProposedActivitiesWhyArguments);
								if (argument.getArgumentAsBusinessObject() != null) {
								    whyArgumentsJson1.add(buildJsonFromBusinessObject(context, argument.getId(), businessObjectMap, allArgumentsMap));
								} else if (argument.getArgumentAsRelationship() != null) {
									whyArgumentsJson1.add(buildJsonFromRelationship(context, argument.getId(), relationshipMap, businessObjectMap, allArgumentsMap));
								}
							}
			    	    commentJson1.add("arguments", whyArgumentsJson1);
						proposedActivityWhyJson.add("comment", commentJson1);
					}
					proposedActivityJson.add("why", proposedActivityWhyJson);
			    	proposedActivityJson.add("status", proposedActivity.getStatus());
			    	activitesJson.add(proposedActivityJson);
			    }
			    proposedChangeJson.add("activities", activitesJson);
			    proposedJson.add(proposedChangeJson);
			}
			changeActionJson.add("proposed", proposedJson);
		}
		
		if (facets.realized) {
			ChangeActionJsonArray realizedJson = new ChangeActionJsonArray();
			for (@SuppressWarnings("unchecked")
			Iterator iterRealizedChange = realizedChanges.iterator(); iterRealizedChange.hasNext();) {
			    IRealizedChange realizedChange = (IRealizedChange) iterRealizedChange.next();
			    ChangeActionJsonObject realizedChangeJson = new ChangeActionJsonObject();
			    // getWhere is dereferenced without a check, so every realized change must have a
			    // where object.
			    realizedChangeJson.add("where", buildJsonFromBusinessObject(context, realizedChange.getWhere().getObjectId(), businessObjectMap, allArgumentsMap));
			    ChangeActionJsonArray amoJson = new ChangeActionJsonArray();
			    List realizedActivities = realizedChange.getActivites();
			   	for (@SuppressWarnings("unchecked")
						Iterator iterRealizedActivites = realizedActivities.iterator(); iterRealizedActivites.hasNext();) {
			   		IRealizedActivity realizedActivity = (IRealizedActivity) iterRealizedActivites.next();
			       ChangeActionJsonObject amo = new ChangeActionJsonObject();
			       amo.add("id", marshallPid(realizedActivity.getBusinessObject().getObjectId()));
				   if (realizedActivity.getWhichAfter() != null) {
					   if (realizedActivity.getWhichAfter().getArgumentAsBusinessObject() != null) {
						   amo.add("after", buildJsonFromBusinessObject(context, realizedActivity.getWhichAfter().getId(), businessObjectMap, allArgumentsMap));
					   } else if (realizedActivity.getWhichAfter().getArgumentAsRelationship() != null) {
						   amo.add("after", buildJsonFromRelationship(context, realizedActivity.getWhichAfter().getId(), relationshipMap, businessObjectMap, allArgumentsMap));
					   }
				   }
				   amo.add("status", realizedActivity.getStatus());
				   // As in the Flowdown block, a realized activity must have a non-null status
				   // here.
				   if (realizedActivity.getStatus().equals("Transferred")) {
					   if (realizedActivity.getTransferredReason() != null) {
						   amo.add("transferReason", realizedActivity.getTransferredReason());
					   } else {
						   amo.add("transferReason", "cannot be found");
					   }
					   // Same receiving change action rules as the Flowdown block: selected value,
					   // "access denied" for "#DENIED!", otherwise "cannot be found".
					   if ((realizedActivity.getTransferredCAPid() != null) && (changeActionsMap.get(realizedActivity.getTransferredCAPid()) != null)) {
							BusinessObjectWithSelect receivingChangeActionData = (BusinessObjectWithSelect) changeActionsMap.get(realizedActivity.getTransferredCAPid());
							ChangeActionJsonObject receivingChangeActionJson = new ChangeActionJsonObject();
							if ((receivingChangeActionData.getSelectData("physicalid") != null) && !receivingChangeActionData.getSelectData("physicalid").isEmpty() && !(receivingChangeActionData.getSelectData("physicalid")).equals("#DENIED!")) {
								receivingChangeActionJson.add("id", marshallPid(receivingChangeActionData.getSelectData("physicalid")));
							} else {
								receivingChangeActionJson.add("id", marshallPid(realizedActivity.getTransferredCAPid()));
							}
							if ((receivingChangeActionData.getSelectData("name") != null) && !receivingChangeActionData.getSelectData("name").isEmpty() && !(receivingChangeActionData.getSelectData("name")).equals("#DENIED!")) {
								receivingChangeActionJson.add("name", receivingChangeActionData.getSelectData("name"));
							} else if ((receivingChangeActionData.getSelectData("name") != null) && !receivingChangeActionData.getSelectData("name").isEmpty() && receivingChangeActionData.getSelectData("name").equals("#DENIED!")) {
								receivingChangeActionJson.add("name", "access denied");
							} else {
								receivingChangeActionJson.add("name", "cannot be found");
							}
							if ((receivingChangeActionData.getSelectData("description") != null) && !receivingChangeActionData.getSelectData("description").isEmpty() && !(receivingChangeActionData.getSelectData("description")).equals("#DENIED!")) {
								receivingChangeActionJson.add("description", receivingChangeActionData.getSelectData("description"));
							} else if ((receivingChangeActionData.getSelectData("description") != null) && !receivingChangeActionData.getSelectData("description").isEmpty() && receivingChangeActionData.getSelectData("description").equals("#DENIED!")) {
								receivingChangeActionJson.add("description", "access denied");
							} else {
								receivingChangeActionJson.add("description", "cannot be found");
							}
							if ((receivingChangeActionData.getSelectData("attribute[Synopsis]") != null) && !receivingChangeActionData.getSelectData("attribute[Synopsis]").isEmpty() && !(receivingChangeActionData.getSelectData("attribute[Synopsis]")).equals("#DENIED!")) {
								receivingChangeActionJson.add("synopsis", receivingChangeActionData.getSelectData("attribute[Synopsis]"));
							} else if ((receivingChangeActionData.getSelectData("attribute[Synopsis]") != null) && !receivingChangeActionData.getSelectData("attribute[Synopsis]").isEmpty() && receivingChangeActionData.getSelectData("attribute[Synopsis]").equals("#DENIED!")) {
								receivingChangeActionJson.add("synopsis", "access denied");
							} else {
								receivingChangeActionJson.add("synopsis", "cannot be found");
							}
							amo.add("receivingChangeAction", receivingChangeActionJson);
						} else {
						   // No selected data: only the id is known, and the remaining fields get
						   // "cannot be found".
						   ChangeActionJsonObject receivingChangeActionJson = new ChangeActionJsonObject();
						   if (realizedActivity.getTransferredCAPid() != null) {
						    	receivingChangeActionJson.add("id", marshallPid(realizedActivity.getTransferredCAPid()));
						   } else {
						    	receivingChangeActionJson.add("id", "cannot be found");
						   }
						   receivingChangeActionJson.add("name", "cannot be found");
						   receivingChangeActionJson.add("description", "cannot be found");
						   receivingChangeActionJson.add("synopsis", "cannot be found");
						   amo.add("receivingChangeAction", receivingChangeActionJson);
					   }
				   }
				   // The realized AMO entry writes after, status, transfer data, operation and
				   // then before, in that order.
				   ChangeActionJsonArray operationsJson = new ChangeActionJsonArray();
				   operationsJson.add(realizedActivity.getOperation());
				   amo.add("operation", operationsJson);
				   if (realizedActivity.getWhichBefore() != null) {
					   if (realizedActivity.getWhichBefore().getArgumentAsBusinessObject() != null) {
						   amo.add("before", buildJsonFromBusinessObject(context, realizedActivity.getWhichBefore().getId(), businessObjectMap, allArgumentsMap));
					   } else if (realizedActivity.getWhichBefore().getArgumentAsRelationship() != null) {
						   amo.add("before", buildJsonFromRelationship(context, realizedActivity.getWhichBefore().getId(), relationshipMap, businessObjectMap, allArgumentsMap));
					   }
				   }
				   amoJson.add(amo);
			    }
			    realizedChangeJson.add("amo", amoJson);
			    realizedJson.add(realizedChangeJson);
			}
		    changeActionJson.add("realized", realizedJson);
		}
		
		if (facets.changeOrder) {
			ChangeActionJsonObject changeOrderJson = new ChangeActionJsonObject();
			// The change order object stays empty when none is connected or its id is empty.
			if ((changeOrder != null) && (changeOrder.getObjectId() != null) && !changeOrder.getObjectId().isEmpty()) {
			changeOrderJson = buildJsonFromBusinessObject(context, changeOrder.getObjectId(), businessObjectMap, allArgumentsMap);
			}
			changeActionJson.add("changeorder", changeOrderJson);
		}
		
		if (facets.context) {
			ChangeActionJsonArray contextJson = new ChangeActionJsonArray();
			for (@SuppressWarnings("unchecked")
			Iterator iter = contextObjects.iterator(); iter.hasNext();) {
				BusinessObject contextObject = (BusinessObject) iter.next();
				contextJson.add(buildJsonFromBusinessObject(context, contextObject.getObjectId(), businessObjectMap, allArgumentsMap));
			}
			changeActionJson.add("context", contextJson);
		}
		
		if (facets.editability) {
			ChangeActionJsonObject accessJson = new ChangeActionJsonObject();
			for (@SuppressWarnings("unchecked")
			Iterator iter = accessMap.entrySet().iterator(); iter.hasNext();) {
				 Map.Entry me = (Map.Entry) iter.next();
				 String accessProperty = (String)me.getKey();
				 Boolean accessValue = (Boolean)me.getValue();
				 // The WorkUnder key is matched ignoring case and renamed to work_under with
				 // "allowed" or "forbidden". Every other key keeps its name with the string "true"
				 // or "false". Values are unboxed from Boolean, so a null value in the access map
				 // throws NullPointerException.
				 if (accessProperty.equalsIgnoreCase("WorkUnder")) {
					 if (accessValue) {
						 accessJson.add("work_under", "allowed");
					 } else {
					     accessJson.add("work_under", "forbidden");
					 }
				 } else if (accessValue) {
					 accessJson.add(accessProperty, "true");
				 } else {
					 accessJson.add(accessProperty, "false");
				 }
			 }	
			changeActionJson.add("editability", accessJson);
		}
		
		if (facets.reasonForCancel) {
			// The three reason strings are added exactly as fetched in phase one.
			changeActionJson.add("reasonForCancel", reasonForCancel);
		}
		
		if (facets.reasonForOnHoldResume) {
			changeActionJson.add("reasonForOnHoldResume", reasonForOnHoldResume);
		}
		
		if (facets.reasonForTransfer) {
			changeActionJson.add("reasonForTransfer", reasonForTransfer);
		}
		
        if (facets.lastApprovalRoute) {
            // A null or empty last route id is written as the word "none", never as an empty id.
            if ((lastApprovalRoutePhysicalId != null) && !lastApprovalRoutePhysicalId.isEmpty()) {
                changeActionJson.add("lastApprovalRoute", marshallPid(lastApprovalRoutePhysicalId));
            } else {
                changeActionJson.add("lastApprovalRoute", "none");
            }
        }

		if (facets.allApprovalRoutes) {
			ChangeActionJsonArray allApprovalRoutesJson = new ChangeActionJsonArray();
			// A null route list still produces an empty array, so the key is present whenever the
			// facet is on.
			if (allRoutes != null) {
				for (@SuppressWarnings("unchecked")
				Iterator iterRoutes = allRoutes.iterator(); iterRoutes.hasNext();) {
					Route route = (Route)iterRoutes.next();
					allApprovalRoutesJson.add(marshallPid(route.getObjectId()));
				}
			}
			changeActionJson.add("allApprovalRoutes", allApprovalRoutesJson);
		}

		changeActionRepresentation.add("changeaction", changeActionJson);
		
		// Only the outer wrapper is serialized; the nested change action object was attached to it
		// just above.
		return changeActionRepresentation.toString();
	}
	
	/**
	 * Builds a new change action from a request shaped like the rendered JSON: the top-level
	 * fields and attributes go to the factory, which creates the change action, and then
	 * referentials, people, route templates, context, applicability, change order and proposed
	 * changes are applied to it in that order. Each section found switches on its facet flag in
	 * iFacets. The change action is created before the later sections are read, so an "Invalid
	 * proposed change entry" exception thrown below arises after creation.
	 */
	public static ChangeAction createChangeActionFromJson(Context iContext, String iJsonString, ChangeActionFacets iFacets) throws Exception {

		JsonObject jsonGlobalObject = getJsonObjectFromInputString(iJsonString);
		
		JsonObject inputObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(jsonGlobalObject, "changeaction");
		
		String aDescription = ChangeActionJsonUtil.getStringFromInputJsonObject(inputObject, "description");
		String aType = ChangeActionJsonUtil.getStringFromInputJsonObject(inputObject, "type");
		String aPolicy = ChangeActionJsonUtil.getStringFromInputJsonObject(inputObject, "policy");
		String aName  = ChangeActionJsonUtil.getStringFromInputJsonObject(inputObject, "name");
		
		// An empty name becomes null, so the factory receives null exactly as when the key is
		// absent.
		if (aName != null && aName.isEmpty()) {
			aName = null;
		}
		
		Map attributesToCreate = new HashMap();
		
		JsonArray attributesArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(inputObject, "attributes");
		
		if (attributesArray != null) {
			// The flag is set as soon as the key exists, even for an empty array.
			iFacets.attributes = true;
			
			for (int i = 0; i < attributesArray.size(); i++) {
				JsonObject anAttributeObject = attributesArray.getJsonObject(i);
				
				String anAttributeName = ChangeActionJsonUtil.getStringFromInputJsonObject(anAttributeObject, "name");
				String anAttributeValue = ChangeActionJsonUtil.getStringFromInputJsonObject(anAttributeObject, "value");
				
				// Names go into a HashMap, so a repeated attribute name keeps its last value;
				// values are read as single strings, so multi-value attributes cannot be given
				// here.
				attributesToCreate.put(anAttributeName, anAttributeValue);
			}
		}
		
		if (aDescription != null && !aDescription.isEmpty()) {
			// The description travels in the same map, under the key "description", rather than
			// through a separate call.
			attributesToCreate.put("description", aDescription);
		}
		
		ChangeAction aChangeAction = ChangeActionFactoryForServices.getServices(iContext).CreateChangeAction(iContext, 
				aType,
				aPolicy,
				aName,
				attributesToCreate);
		
		// Referential Objects

		JsonArray referentialArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(inputObject, "referentials");
		
		if (referentialArray != null) {
			iFacets.referentials = true;

			List referentialObjects = new ArrayList();
			for (int i = 0; i < referentialArray.size(); i++) {
				// Each entry must carry a prefix with a colon, or unmarshallPid throws.
				referentialObjects.add(unmarshallPid(referentialArray.getString(i)));
			}
			aChangeAction.addReferentialObjects(iContext, referentialObjects);
		}

		// People
		
		JsonArray roleArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(inputObject, "people");
		
		if (roleArray != null) {
			iFacets.people = true;

			for (int i = 0; i < roleArray.size(); i++) {
				JsonObject aRoleObject = roleArray.getJsonObject(i);

				if (aRoleObject != null) {
					String aUserRole = ChangeActionJsonUtil.getStringFromInputJsonObject(aRoleObject, "role");
					String aUserName = ChangeActionJsonUtil.getStringFromInputJsonObject(aRoleObject, "name");

					// Entries missing role or name are skipped; only contributor, reviewer and
					// follower are recognized, and any other role, owner included, is ignored
					// without error.
					if (aUserRole != null && aUserName != null) {
						
						if (aUserRole.equals("contributor")) {
							aChangeAction.addPersonAsContributor(iContext, aUserName);
						} else if (aUserRole.equals("reviewer")) {
							aChangeAction.addPersonAsReviewer(iContext, aUserName);
						} else if (aUserRole.equals("follower")) {
							aChangeAction.addPersonAsFollower(iContext, aUserName);
						}
					}
				}
			}
		}
	
		// Route templates
		
		roleArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(inputObject, "routeTemplates");
		// The people flag is used for route templates because the people facet is the one that
		// renders "routeTemplates".
		if (roleArray != null) {
			iFacets.people = true;
			for (int i = 0; i < roleArray.size(); i++) {
				aChangeAction.addApprovalRouteTemplate(iContext, unmarshallPid(roleArray.getString(i)));
			}
		}
		
		// Context object
		
		JsonArray aContextArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(inputObject, "context");
		if (aContextArray != null) {
			iFacets.context = true;

			List aContextObjects = new ArrayList();
			for (int i = 0; i < aContextArray.size(); i++) {
				aContextObjects.add(unmarshallPid(aContextArray.getString(i)));
			}
			aChangeAction.addContextObjects(iContext, aContextObjects);
		}

		// Applicability
		
		JsonObject anApplicabilityObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(inputObject, "applicability");
		if (anApplicabilityObject != null) {
			iFacets.applicability = true;

			// Only the xml form of the expression is read; "display" and any other keys in the
			// object are ignored.
			aChangeAction.setApplicabilityExpression(iContext, ChangeActionJsonUtil.getStringFromInputJsonObject(anApplicabilityObject, "xml"));
		}
		
		// Change order
		
		String aWhereId = ChangeActionJsonUtil.getStringFromInputJsonObject(inputObject, "changeorder");
		
		if (aWhereId != null) {
			iFacets.changeOrder = true;

			// The change order arrives as a single prefixed string, not an array.
			aWhereId = unmarshallPid(aWhereId);
			
			aChangeAction.connectChangeActionToChangeOrder(iContext, aWhereId);
		}
		
		// Proposed
		
		JsonArray proposedArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(inputObject, "proposed");
		
		if (proposedArray != null) {
			iFacets.proposed = true;

			for (int i = 0; i < proposedArray.size(); i++) {
				JsonObject aProposedObject = proposedArray.getJsonObject(i);

				JsonObject aProposedWhereObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(aProposedObject, "where");

				JsonObject aProposedOperationObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(aProposedObject, "operation");

				String aProposedOperationName = null;
				String aProposedWhereId = null;

				if (aProposedWhereObject != null) {
					aProposedWhereId = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedWhereObject, "id");

					if (aProposedWhereId != null) {
						aProposedWhereId = unmarshallPid(aProposedWhereId);
					}
				}

				if (aProposedOperationObject != null) {
					aProposedOperationName = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "name");	
				}

				_log.trace("aProposedOperationName : {}", aProposedOperationName);
				_log.trace("aProposedWhereId : {}", aProposedWhereId);

				// Every operation but "Create" works on an existing object
				if (aProposedOperationName == null || (aProposedWhereId == null && !aProposedOperationName.equals("Create"))) {
					// Every rejected entry throws the same message, whether the operation name is
					// missing or a where id is missing for an operation other than Create.
					throw new Exception("Invalid proposed change entry");
				}

				IProposedChanges aChanges = null;

				// Flowdown is not accepted here: any name outside the listed cases reaches the
				// default and throws.
				switch (aProposedOperationName) {

				case "VersionGraph": {
					String aTargetVaultName = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "newName");	
					String aTargetRevision = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "newRevision");
					String aCopyFrom = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "copyFrom");
					if (aCopyFrom != null)
						aCopyFrom = unmarshallPid(aCopyFrom);
					
					String aIntent = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "intent");


					// The intent string is turned into the enum by
					// convertStringToSemanticVersionType, the inverse of the conversion used when
					// rendering.
					aChanges = aChangeAction.createVersionGraphProposedChange(iContext, new BusinessObject(aProposedWhereId), aTargetVaultName, aTargetRevision, aCopyFrom, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(aIntent));
					break;
				}
				case "Create": {
					String aCreateProposedType = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "type");
					String aCreateProposedName = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "display name");
					String aCreateProposedRevision = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "revision");

					// Create takes no where object; type, display name and revision come from the
					// operation object.
					aChanges = aChangeAction.createCreateProposedChange(iContext, aCreateProposedType, aCreateProposedName, aCreateProposedRevision);
					break;
				}
				
				case "None":	{
					aChanges = aChangeAction.createNoneProposedChange(iContext, new BusinessObject(aProposedWhereId));
					break;
				}
				
				case "NewVersion":{
					String aTargetRevision = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "target revision");

					aChanges = aChangeAction.createNewVersionProposedChange(iContext, new BusinessObject(aProposedWhereId), aTargetRevision);
					break;
				}
				
				case "NewMinorVersion":{
					String aTargetRevision = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "target revision");

					aChanges = aChangeAction.createNewMinorVersionProposedChange(iContext, new BusinessObject(aProposedWhereId), aTargetRevision);
					break;
				}
				
				case "NewEvolution":{
					String aTargetRevision = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "target revision");
					String aTargetEvolutionName = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "evolution name");

					aChanges = aChangeAction.createNewEvolutionProposedChange(iContext, new BusinessObject(aProposedWhereId), aTargetEvolutionName, aTargetRevision);
					break;
				}
				default:	throw new Exception("Invalid proposed change entry");
				}
				
				JsonObject aWhyObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(aProposedObject, "why");
				
				if (aWhyObject != null) {
					
					JsonObject aCommentObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(aWhyObject, "comment");
					
					if (aCommentObject != null) {
						
						String aCommentText = ChangeActionJsonUtil.getStringFromInputJsonObject(aCommentObject, "text");
						JsonArray aCommentArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(aCommentObject, "arguments");
						
						List aCommentArgs = null;
						
						if (aCommentArray != null) {
							aCommentArgs = new ArrayList();
							
							for (int k = 0; k < aCommentArray.size(); k++) {
								String aCommentArg = aCommentArray.getString(k);
								
								if (aCommentArg != null) {
									// "rpid" is tested before "pid" because a string containing
									// "rpid" also contains "pid". The test looks anywhere in the
									// string: "rpid:7" becomes a relationship argument with id
									// "7", "pid:7" a business object argument, and a string with
									// neither is dropped.
									if (aCommentArg.contains("rpid")) {
										aCommentArgs.add(new ProposedActivityArgument(new Relationship(unmarshallPid(aCommentArg))));
									} else if (aCommentArg.contains("pid")) {
										aCommentArgs.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(aCommentArg))));
									}
								}
							}
						}
						
						// With no "arguments" key, modifyWhy receives null for the argument list
						// rather than an empty list.
						aChanges.modifyWhy(iContext, aCommentText, aCommentArgs);
						
					}
				}

				JsonArray aProposedActivitiesArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(aProposedObject, "activities");
				
				if (aProposedActivitiesArray != null) {
					
					for (int j = 0; j < aProposedActivitiesArray.size(); j++) {
						JsonObject aProposedActivityObject = aProposedActivitiesArray.getJsonObject(j);
						
						JsonObject aWhatObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(aProposedActivityObject, "what");
						
						String aProposedActionName= ChangeActionJsonUtil.getStringFromInputJsonObject(aWhatObject, "operation");
						
						IProposedActivity anActivity = null;
						
						// The activity operation must be Modify or ChangeStatus; anything else
						// throws.
						switch (aProposedActionName) {
							case "Modify" 			: 
								// The target is taken from "object" first, then "relationship";
								// with neither, a Modify activity is created without a target.
								String anObjectId = ChangeActionJsonUtil.getStringFromInputJsonObject(aWhatObject, "object");

								if (anObjectId != null) {
									
									List aTarget = new ArrayList();
									aTarget.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(ChangeActionJsonUtil.getStringFromInputJsonObject(aWhatObject, "object")))));
									anActivity = aChanges.createModifyActivity(iContext, -1, aTarget, null, null);
								} else {
									anObjectId = ChangeActionJsonUtil.getStringFromInputJsonObject(aWhatObject, "relationship");

									if (anObjectId != null) {
										
										List aTarget = new ArrayList();
										aTarget.add(new ProposedActivityArgument(new Relationship(unmarshallPid(ChangeActionJsonUtil.getStringFromInputJsonObject(aWhatObject, "relationship")))));
										anActivity = aChanges.createModifyActivity(iContext, -1, aTarget, null, null);
									} else {
										anActivity = aChanges.createModifyActivity(iContext, -1, null, null, null);
									}
								}
								break;
							case "ChangeStatus" 	: 
								
								String aTargetState= ChangeActionJsonUtil.getStringFromInputJsonObject(aWhatObject, "target state");
								
								if (aTargetState == null) {
									throw new Exception("Invalid proposed change entry");
								}

								// The target state is compared ignoring case, so "release" and
								// "RELEASE" both create a release activity; other values throw.
								if (aTargetState.equalsIgnoreCase("Release")) {
									anActivity = aChanges.createChangeStatusReleaseActivity(iContext, -1, null, null);
								} else if (aTargetState.equalsIgnoreCase("Obsolete")) {
									anActivity = aChanges.createChangeStatusObsoleteActivity(iContext, -1, null, null);
								}
								else {
									throw new Exception("Invalid proposed change entry");
								}
								
								break;
							
							default:	throw new Exception("Invalid proposed change entry");
						}
						
						// aWhyObject is reused for the activity's own why, read from the activity
						// object rather than the proposed change.
						aWhyObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(aProposedActivityObject, "why");
						
						if (aWhyObject != null) {
							
							JsonObject aCommentObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(aWhyObject, "comment");
							
							if (aCommentObject != null) {
								
								String aCommentText = ChangeActionJsonUtil.getStringFromInputJsonObject(aCommentObject, "text");
								JsonArray aCommentArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(aCommentObject, "arguments");
								
								List aCommentArgs = null;
								
								if (aCommentArray != null) {
									aCommentArgs = new ArrayList();
									
									for (int k = 0; k < aCommentArray.size(); k++) {
										String aCommentArg = aCommentArray.getString(k);
										
										if (aCommentArg != null) {
											if (aCommentArg.contains("rpid")) {
												aCommentArgs.add(new ProposedActivityArgument(new Relationship(unmarshallPid(aCommentArg))));
											} else if (aCommentArg.contains("pid")) {
												aCommentArgs.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(aCommentArg))));
											}
										}
									}
								}
								
								// anActivity is always set here, since every path through the
								// switch that does not throw assigns it.
								anActivity.modifyWhy(iContext, aCommentText, aCommentArgs);
								
							}
						}
						
					}
				}
			}
		}

		// The returned change action is the one created by the factory, with every section
		// applied.
		return aChangeAction;
	}
	
	/**
	 * Applies a request holding up to three parts under "changeaction": delete, then modify, then
	 * add, always in that order. Each part handles only the keys it finds and switches on the
	 * matching facet flag. Proposed change entries are matched by physical id against the change
	 * action's current proposed changes and their activities.
	 */
	public static void updateChangeActionFromJson(Context ctx, ChangeAction ca, String input, ChangeActionFacets facets) throws Exception {

		JsonObject inputJson = getJsonObjectFromInputString(input);
		JsonObject changeAction = ChangeActionJsonUtil.getObjectFromInputJsonObject(inputJson, "changeaction");
		
		// Any of the three parts may be absent; an absent part is skipped entirely.
		JsonObject deleteJson = ChangeActionJsonUtil.getObjectFromInputJsonObject(changeAction, "delete");
		JsonObject modifyJson = ChangeActionJsonUtil.getObjectFromInputJsonObject(changeAction, "modify");
		JsonObject addJson = ChangeActionJsonUtil.getObjectFromInputJsonObject(changeAction, "add");
		
		if (deleteJson != null) {
			JsonArray deleteReferentials = ChangeActionJsonUtil.getArrayFromInputJsonObject(deleteJson, "referentials");
			if (deleteReferentials != null) {
				facets.referentials = true;
				List<String> referentials = new ArrayList<String>();
				for (int i=0; i<deleteReferentials.size(); i++) {
					referentials.add(unmarshallPid(deleteReferentials.getString(i)));
				}		
				ca.removeReferentialObjects(ctx, referentials);
			}

			JsonArray deletePeople = ChangeActionJsonUtil.getArrayFromInputJsonObject(deleteJson, "people");
			if (deletePeople != null) {
				facets.people = true;
				// Deletion skips entries lacking role or name and recognizes the same three roles
				// as creation.
				for (int i=0; i<deletePeople.size(); i++) {
					JsonObject tempPerson = deletePeople.getJsonObject(i);
					if (tempPerson != null) {
						String role = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPerson, "role");
						String name = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPerson, "name");
						if (role == null || name == null) {
							continue;
						}
						if (role.equals("contributor")) {
							ca.removePersonAsContributor(ctx, name);
						} else if (role.equals("reviewer")) {
							ca.removePersonAsReviewer(ctx, name);
						} else if (role.equals("follower")) {
							ca.removePersonAsFollower(ctx, name);
						}
					}
				}
			}

			JsonArray deleteRtemplates = ChangeActionJsonUtil.getArrayFromInputJsonObject(deleteJson, "routeTemplates");
			if (deleteRtemplates != null) {
				facets.people = true;
				for (int i=0; i<deleteRtemplates.size(); i++) {
					ca.removeApprovalRouteTemplate(ctx, unmarshallPid(deleteRtemplates.getString(i)));
				}
			}	

			JsonArray deleteContext = ChangeActionJsonUtil.getArrayFromInputJsonObject(deleteJson, "context");
			if (deleteContext != null) {
				facets.context = true;
				List<String> context = new ArrayList<String>();
				for (int i=0; i<deleteContext.size(); i++) {
					context.add(unmarshallPid(deleteContext.getString(i)));
				}
				ca.removeContextObjects(ctx, context);
			}
			
			String deleteChangeOrder = ChangeActionJsonUtil.getStringFromInputJsonObject(deleteJson, "changeorder");
			if (deleteChangeOrder != null) {
				facets.changeOrder = true;
				// The change order to disconnect is named in the request rather than read from the
				// change action.
				ca.disconnectChangeActionFromChangeOrder(ctx, unmarshallPid(deleteChangeOrder));
			}
			
			JsonArray deleteProposedChange = ChangeActionJsonUtil.getArrayFromInputJsonObject(deleteJson, "proposed");
			if (deleteProposedChange != null) {
				facets.proposed = true;
				// The current proposed changes are read once, before any deletion in this block.
				List<IProposedChanges> current = ca.getProposed(ctx);
				List<String> deleteDbIds = new ArrayList<String>();
				
				for (int i=0; i<deleteProposedChange.size(); i++) {
					String tempDbId = unmarshallPid(deleteProposedChange.getString(i));
					// Duplicate ids in the request are reduced to one entry.
					if (!deleteDbIds.contains(tempDbId)) {
						deleteDbIds.add(tempDbId);
					}
				}

				// an id may name either a whole proposed change or one of its activities
				for (int i=0; i<current.size(); i++) {
					// When a whole proposed change is deleted, its activities are not searched
					// separately.
					if (deleteDbIds.contains(current.get(i).getPhysicalId())) {
						current.get(i).delete(ctx);
					} else {
						// getActivites returns a raw list, so it is cast through List to the typed
						// list.
						List<IProposedActivity> activities = (List<IProposedActivity>) (List) current.get(i).getActivites(ctx);
						
						for (int j=0; j<activities.size();j++) {
							if (deleteDbIds.contains(activities.get(j).getPhysicalId())) {
								activities.get(j).delete(ctx);
							}
						}
					}
				}
			}
		}
		
		if (modifyJson != null) {
			JsonArray modifyAttr = ChangeActionJsonUtil.getArrayFromInputJsonObject(modifyJson, "attributes");
			if (modifyAttr != null) {
				facets.attributes = true;
				for (int i=0; i< modifyAttr.size(); i++) {
					JsonObject tempAttr = modifyAttr.getJsonObject(i);
					String attName = ChangeActionJsonUtil.getStringFromInputJsonObject(tempAttr, "name");
					// An array value is sent as a multi-value map from position to value, so
					// ["a","b"] becomes {0:"a", 1:"b"}; otherwise the single string value is
					// passed and the map argument is null.
					if (ChangeActionJsonUtil.getArrayFromInputJsonObject(tempAttr, "value") != null) {
						JsonArray multiVal = ChangeActionJsonUtil.getArrayFromInputJsonObject(tempAttr, "value");
						Map<Integer,String> values = new HashMap<Integer,String>();
						for (int j=0; j<multiVal.size(); j++) {
							String tempVal = multiVal.getString(j);
							values.put(j,tempVal);
						}
						ca.setAttribute(ctx, attName, null, values);
					} else {
						String attVal = ChangeActionJsonUtil.getStringFromInputJsonObject(tempAttr, "value");
						ca.setAttribute(ctx, attName, attVal, null);
					}
				}
			}
			
			String description = ChangeActionJsonUtil.getStringFromInputJsonObject(modifyJson, "description");
			// A present but empty description is still applied, since only null skips the call.
			if (description != null) {
				ca.setDescription(ctx, description);
			}
			
			JsonArray modifyPeople = ChangeActionJsonUtil.getArrayFromInputJsonObject(modifyJson, "people");
			if (modifyPeople != null) {
				facets.people = true;
				// People are read once before the loop, so later entries in the same array see the
				// roles as they stood before this block began.
				IChangeAction.People currentPeople = ca.getPeople(ctx);
				
				// a person keeps only the requested role: other roles are removed
				for (int i=0; i<modifyPeople.size(); i++) {
					JsonObject tempPerson = modifyPeople.getJsonObject(i);
					if (tempPerson != null) {
						String role = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPerson, "role");
						String name = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPerson, "name");
						if (role == null || name == null) {
							continue;
						}
						if (role.equals("contributor")) {
							boolean found = false;
							// A person already in the requested role is not added again, while
							// that person's other two roles are removed. For example, a reviewer
							// sent with role "contributor" loses the reviewer role and is added as
							// contributor.
							if (currentPeople.contributors != null && currentPeople.contributors.get(name) != null) {
								found = true;
							}
							if (currentPeople.reviewers != null && currentPeople.reviewers.get(name) != null) {
								ca.removePersonAsReviewer(ctx, name);
							}
							if (currentPeople.followers != null && currentPeople.followers.get(name) != null) {
								ca.removePersonAsFollower(ctx, name);
							}

							if (!found) {
								ca.addPersonAsContributor(ctx, name);
							}
						} else if (role.equals("reviewer")) {
							boolean found = false;
							if (currentPeople.contributors != null && currentPeople.contributors.get(name) != null) {
								ca.removePersonAsContributor(ctx, name);
							}
							if (currentPeople.reviewers != null && currentPeople.reviewers.get(name) != null) {
								found = true;
							}
							if (currentPeople.followers != null && currentPeople.followers.get(name) != null) {
								ca.removePersonAsFollower(ctx, name);
							}

							if (!found) {
								ca.addPersonAsReviewer(ctx, name);
							}
						} else if (role.equals("follower")) {
							boolean found = false;
							if (currentPeople.contributors != null && currentPeople.contributors.get(name) != null) {
								ca.removePersonAsContributor(ctx, name);
							}
							if (currentPeople.reviewers != null && currentPeople.reviewers.get(name) != null) {
								ca.removePersonAsReviewer(ctx, name);
							}
							if (currentPeople.followers != null && currentPeople.followers.get(name) != null) {
								found = true;
							}

							if (!found) {
								ca.addPersonAsFollower(ctx, name);
							}
						}
					}
				}
			}
			
			JsonObject appExpression = ChangeActionJsonUtil.getObjectFromInputJsonObject(modifyJson, "applicability");
			if (appExpression != null) {
				facets.applicability = true;
				String appXml = ChangeActionJsonUtil.getStringFromInputJsonObject(appExpression, "xml");
				ca.setApplicabilityExpression(ctx, appXml);
			}

			String modifyChangeOrder = ChangeActionJsonUtil.getStringFromInputJsonObject(modifyJson, "changeorder");
			if (modifyChangeOrder != null) {
				facets.changeOrder = true;
				// Modify replaces the change order: the currently connected one, if any, is
				// disconnected before the new one is connected.
				BusinessObject connectedCO = ca.getConnectedChangeOrder(ctx);
				if (connectedCO != null) {
					ca.disconnectChangeActionFromChangeOrder(ctx, connectedCO.getObjectId());
				}
				ca.connectChangeActionToChangeOrder(ctx, unmarshallPid(modifyChangeOrder));
			}

			JsonArray proposedChanges = ChangeActionJsonUtil.getArrayFromInputJsonObject(modifyJson, "proposed");
			if (proposedChanges != null) {
				facets.proposed = true;
				// Each entry must carry an id: a missing id makes unmarshallPid throw before any
				// matching.
				List<IProposedChanges> current = ca.getProposed(ctx);
				
				for (int i=0; i<proposedChanges.size(); i++) {
					JsonObject tempPC = proposedChanges.getJsonObject(i);
					String tempId = unmarshallPid(ChangeActionJsonUtil.getStringFromInputJsonObject(tempPC, "id"));
					
					for (IProposedChanges pc : current) {
						if (pc.getPhysicalId().equals(tempId)) {
							// Operation, why, status and clearFlowDown are each optional; only
							// those present are applied to the matching proposed change.
							String proposedChangeEntry = null;
							JsonObject operation = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPC, "operation");
							if (operation != null) {
								proposedChangeEntry = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "name");
							}
							// Flowdown is not among the operations accepted here, so naming it
							// throws like any unknown name.
							if (proposedChangeEntry != null) {
								switch (proposedChangeEntry) {
									case "None" :
										pc.setProposedChangeAsNone(ctx);
										break;
									case "NewVersion" :
										String what = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "target revision");
										pc.setProposedChangeAsNewMajorVersion(ctx, what);
										break;
									case "Create" :
										String type = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "type");
										String name = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "display name");
										String rev = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "revision");
										pc.setProposedChangeAsCreate(ctx, type, name, rev);
										break;
									case "NewMinorVersion" :
										what = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "target revision");
										pc.setProposedChangeAsNewMinorVersion(ctx, what);
										break;
									case "NewEvolution" :
										what = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "target revision");
										String evoName = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "evolution name");
										pc.setProposedChangeAsNewEvolution(ctx, evoName, what);
										break;
									case "VersionGraph" :
										String newName = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "newName");
										String newRevision = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "newRevision");
										String copyFrom = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "copyFrom");
										if (copyFrom != null) {
											copyFrom = unmarshallPid(copyFrom);
										}
										String vStatus = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "intent");
										pc.setProposedChangeAsVersionGraph(ctx, newName, newRevision, copyFrom, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(vStatus));
										break;
									default :
										throw new Exception("Invalid proposed change entry");
								}
							}

							JsonObject why = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPC, "why");
							if (why != null) {
								JsonObject comment = ChangeActionJsonUtil.getObjectFromInputJsonObject(why, "comment");
								if (comment != null) {
									String text = ChangeActionJsonUtil.getStringFromInputJsonObject(comment, "text");
									JsonArray arguments = ChangeActionJsonUtil.getArrayFromInputJsonObject(comment, "arguments");
									List<IBusinessObjectOrRelationshipObject> argumentAr = null;
									if (arguments != null) {
										argumentAr = new ArrayList<>();
										for (int j=0; j<arguments.size(); j++) {
											String tempArgument = arguments.getString(j);
											if (tempArgument != null) {
												if (tempArgument.contains("rpid")) {
													argumentAr.add(new ProposedActivityArgument(new Relationship(unmarshallPid(tempArgument))));
												} else if (tempArgument.contains("pid")) {
													argumentAr.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(tempArgument))));
												}
											}
										}
									}
									pc.modifyWhy(ctx, text, argumentAr);
								}
							}
							
							String pcStatus = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPC, "status");
							if (pcStatus != null) {
								pc.setStatusAs(ctx, pcStatus);
							}
							
							String clearFlowdown = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPC, "clearFlowDown");
							// Deprecated flowdown elements are cleaned only when the change is a
							// Flowdown and clearFlowDown equals "TRUE" ignoring case.
							if (pc.getProposedOperation().getOperationName().equals("Flowdown") &&
								clearFlowdown != null && clearFlowdown.equalsIgnoreCase("TRUE")) {
								pc.cleanDeprecatedFlowdownElements(ctx);
							}
							// The continue only skips the activity search inside this proposed
							// change; the loop still goes on over the remaining proposed changes.
							continue;
						} else {
							// When the id is not a proposed change, it is looked up among that
							// change's activities.
							List<IProposedActivity> activities = (List<IProposedActivity>) (List) pc.getActivites(ctx);
							
							for (IProposedActivity pa : activities) {
								if (pa.getPhysicalId().equals(tempId)) {
									String activityEntry = null;
									// For an activity, the "what", "why" and "status" keys are
									// read from the same request entry that carried the id.
									JsonObject what = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPC, "what");
									activityEntry = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "operation");
									if (activityEntry != null) {
										switch (activityEntry) {
											case "Modify" :
												String object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "object");
												if (object != null) {
													List<IOperationArgument> newArgs = new ArrayList<>();
													newArgs.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(object))));
													pa.setProposedActivityAsModify(ctx, newArgs);
												} else {
													object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "relationship");
													if (object != null) {
														List<IOperationArgument> newArgs = new ArrayList<>();
														newArgs.add(new ProposedActivityArgument(new Relationship(unmarshallPid(object))));
														pa.setProposedActivityAsModify(ctx, newArgs);
													} else {
														pa.setProposedActivityAsModify(ctx, null);
													}
												}
												break;
											case "ChangeStatus" :
												object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "target state");
												if (object == null) {
													throw new Exception("Invalid proposed change entry");
												}
												
												if (object.equalsIgnoreCase("Release")) {
													pa.setProposedActivityAsChangeStatusRelease(ctx);
												} else if (object.equalsIgnoreCase("Obsolete")) {
													pa.setProposedActivityAsChangeStatusObsolete(ctx);
												} else {
													throw new Exception("Invalid proposed change entry");
												}
												break;
											default :
												throw new Exception("Invalid proposed change entry");
										}
									}

									JsonObject why = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPC, "why");
									if (why != null) {
										JsonObject comment = ChangeActionJsonUtil.getObjectFromInputJsonObject(why, "comment");
										if (comment != null) {
											String text = ChangeActionJsonUtil.getStringFromInputJsonObject(comment, "text");
											JsonArray arguments = ChangeActionJsonUtil.getArrayFromInputJsonObject(comment, "arguments");
											List<IBusinessObjectOrRelationshipObject> argumentAr = null;
											if (arguments != null) {
												argumentAr = new ArrayList<>();
												for (int j=0; j<arguments.size(); j++) {
													String tempArgument = arguments.getString(j);
													if (tempArgument != null) {
														if (tempArgument.contains("rpid")) {
															argumentAr.add(new ProposedActivityArgument(new Relationship(unmarshallPid(tempArgument))));
														} else if (tempArgument.contains("pid")) {
															argumentAr.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(tempArgument))));
														}
													}
												}
											}
											pa.modifyWhy(ctx, text, argumentAr);
										}
									}
									
									// The status string is passed to setStatusAs unchanged.
									String paStatus = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPC, "status");
									if (paStatus != null) {
										pa.setStatusAs(ctx, paStatus);
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Add mirrors delete for referentials, people, route templates and context.
		if (addJson != null) {
			JsonArray addReferentials = ChangeActionJsonUtil.getArrayFromInputJsonObject(addJson, "referentials");
			if (addReferentials != null) {
				facets.referentials = true;
				List<String> referentials = new ArrayList<String>();
				for (int i=0; i<addReferentials.size(); i++) {
					referentials.add(unmarshallPid(addReferentials.getString(i)));
				}		
				ca.addReferentialObjects(ctx, referentials);
			}

			JsonArray addPeople = ChangeActionJsonUtil.getArrayFromInputJsonObject(addJson, "people");
			if (addPeople != null) {
				facets.people = true;
				for (int i=0; i<addPeople.size(); i++) {
					JsonObject tempPerson = addPeople.getJsonObject(i);
					if (tempPerson != null) {
						String role = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPerson, "role");
						String name = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPerson, "name");
						if (role == null || name == null) {
							continue;
						}
						if (role.equals("contributor")) {
							ca.addPersonAsContributor(ctx, name);
						} else if (role.equals("reviewer")) {
							ca.addPersonAsReviewer(ctx, name);
						} else if (role.equals("follower")) {
							ca.addPersonAsFollower(ctx, name);
						}
					}
				}
			}

			JsonArray addRtemplates = ChangeActionJsonUtil.getArrayFromInputJsonObject(addJson, "routeTemplates");
			if (addRtemplates != null) {
				facets.people = true;
				for (int i=0; i<addRtemplates.size(); i++) {
					ca.addApprovalRouteTemplate(ctx, unmarshallPid(addRtemplates.getString(i)));
				}
			}	

			JsonArray addContext = ChangeActionJsonUtil.getArrayFromInputJsonObject(addJson, "context");
			if (addContext != null) {
				facets.context = true;
				List<String> context = new ArrayList<String>();
				for (int i=0; i<addContext.size(); i++) {
					context.add(unmarshallPid(addContext.getString(i)));
				}
				ca.addContextObjects(ctx, context);
			}
			
			String addChangeOrder = ChangeActionJsonUtil.getStringFromInputJsonObject(addJson, "changeorder");
			if (addChangeOrder != null) {
				facets.changeOrder = true;
				// Unlike modify, add connects the change order without disconnecting the one
				// already connected.
				ca.connectChangeActionToChangeOrder(ctx, unmarshallPid(addChangeOrder));
			}
			
			JsonArray proposedChanges = ChangeActionJsonUtil.getArrayFromInputJsonObject(addJson, "proposed");
			if (proposedChanges != null) {
				facets.proposed = true;
				List<IProposedChanges> current = ca.getProposed(ctx);

				for (int i=0; i<proposedChanges.size(); i++) {
					JsonObject tempPC = proposedChanges.getJsonObject(i);
					String tempId = null;
					// An entry with an id adds activities to an existing proposed change; an entry
					// without one creates a new proposed change from its where and operation.
					String tempWhere = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPC, "id");
					if (tempWhere != null) {
						tempId = unmarshallPid(tempWhere);
					}
					if (tempId == null) {
						JsonObject where = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPC, "where");
						JsonObject operation = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPC, "operation");
						tempId = null;
						String proposedChangeType = null;
						if (where != null) {
							tempId = ChangeActionJsonUtil.getStringFromInputJsonObject(where, "id");
							if (tempId != null) {
								tempId = unmarshallPid(tempId);
							}
						}
						if (operation != null) {
							proposedChangeType = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "name");
						}

						// Same validation as creation: an operation name is required, and so is a
						// where id for every operation except Create.
						if (proposedChangeType == null || (tempId == null && !proposedChangeType.equals("Create"))) {
							throw new Exception("Invalid proposed change entry");
						}

						IProposedChanges newPC = null;
						// Flowdown cannot be created here either; the default case throws.
						switch (proposedChangeType) {
							case "None" :
								newPC = ca.createNoneProposedChange(ctx, new BusinessObject(tempId));
								break;
							case "NewVersion" :
								String what = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "target revision");
								newPC = ca.createNewVersionProposedChange(ctx, new BusinessObject(tempId), what);
								break;
							case "NewMinorVersion" :
								what = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "target revision");
								newPC = ca.createNewMinorVersionProposedChange(ctx, new BusinessObject(tempId), what);
								break;
							case "NewEvolution" :
								what = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "target revision");
								String evoName = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "evolution name");
								newPC = ca.createNewEvolutionProposedChange(ctx, new BusinessObject(tempId), evoName, what);
								break;
							case "Create" :
								String type = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "type");
								String name = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "display name");
								String rev = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "revision");
								newPC = ca.createCreateProposedChange(ctx, type, name, rev);
								break;
							case "VersionGraph" :
								String newName = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "newName");
								String newRevision = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "newRevision");
								String copyFrom = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "copyFrom");
								if (copyFrom != null) {
									copyFrom = unmarshallPid(copyFrom);
								}
								String vStatus = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "intent");
								newPC = ca.createVersionGraphProposedChange(ctx, new BusinessObject(tempId), newName, newRevision, copyFrom, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(vStatus));
								break;
							default :
								throw new Exception("Invalid proposed change entry");
						}
											
						JsonObject why = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPC, "why");
						if (why != null) {
							JsonObject comment = ChangeActionJsonUtil.getObjectFromInputJsonObject(why, "comment");
							if (comment != null) {
								String text = ChangeActionJsonUtil.getStringFromInputJsonObject(comment, "text");
								JsonArray arguments = ChangeActionJsonUtil.getArrayFromInputJsonObject(comment, "arguments");
								List<IBusinessObjectOrRelationshipObject> argumentAr = null;
								if (arguments != null) {
									argumentAr = new ArrayList<>();
									for (int j=0; j<arguments.size(); j++) {
										String tempArgument = arguments.getString(j);
										if (tempArgument != null) {
											if (tempArgument.contains("rpid")) {
												argumentAr.add(new ProposedActivityArgument(new Relationship(unmarshallPid(tempArgument))));
											} else if (tempArgument.contains("pid")) {
												argumentAr.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(tempArgument))));
											}
										}
									}
								}
								newPC.modifyWhy(ctx, text, argumentAr);
							}
						}
						
						// Activities of a new proposed change accept the same Modify and
						// ChangeStatus forms as in createChangeActionFromJson.
						JsonArray activities = ChangeActionJsonUtil.getArrayFromInputJsonObject(tempPC, "activities");
						if (activities != null) {
							for (int j=0; j<activities.size(); j++) {
								JsonObject tempPA = activities.getJsonObject(j);			
								JsonObject what = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPA, "what");
								String activityEntry = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "operation");
								IProposedActivity newPA = null;
								switch (activityEntry) {
									case "Modify" :
										String object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "object");
										if (object != null) {
											List<IOperationArgument> newArgs = new ArrayList<>();
											newArgs.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(object))));
											newPA = newPC.createModifyActivity(ctx, -1, newArgs, null, null);
										} else {
											object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "relationship");
											if (object != null) {
												List<IOperationArgument> newArgs = new ArrayList<>();
												newArgs.add(new ProposedActivityArgument(new Relationship(unmarshallPid(object))));
												newPA = newPC.createModifyActivity(ctx, -1, newArgs, null, null);
											} else {
												newPA = newPC.createModifyActivity(ctx, -1, null, null, null);
											}
										}
										break;
									case "ChangeStatus" :
										object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "target state");
										if (object == null) {
											throw new Exception("Invalid proposed change entry");
										}
										
										if (object.equalsIgnoreCase("Release")) {
											newPA = newPC.createChangeStatusReleaseActivity(ctx, -1, null, null);
										} else if (object.equalsIgnoreCase("Obsolete")) {
											newPA = newPC.createChangeStatusObsoleteActivity(ctx, -1, null, null);
										} else {
											throw new Exception("Invalid proposed change entry");
										}
										break;
									default :
										throw new Exception("Invalid proposed change entry");
								}
								
								JsonObject paWhy = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPA, "why");
								if (paWhy != null) {
									JsonObject paComment = ChangeActionJsonUtil.getObjectFromInputJsonObject(paWhy, "comment");
									if (paComment != null) {
										String text = ChangeActionJsonUtil.getStringFromInputJsonObject(paComment, "text");
										JsonArray arguments = ChangeActionJsonUtil.getArrayFromInputJsonObject(paComment, "arguments");
										List<IBusinessObjectOrRelationshipObject> argumentAr = null;
										if (arguments != null) {
											argumentAr = new ArrayList<>();
											for (int k=0; k<arguments.size(); k++) {
												String tempArgument = arguments.getString(k);
												if (tempArgument != null) {
													if (tempArgument.contains("rpid")) {
														argumentAr.add(new ProposedActivityArgument(new Relationship(unmarshallPid(tempArgument))));
													} else if (tempArgument.contains("pid")) {
														argumentAr.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(tempArgument))));
													}
												}
											}
										}
										newPA.modifyWhy(ctx, text, argumentAr);
									}
								}						
							}
						}
						
						// Moves on to the next request entry, skipping the id-matching branch.
						continue;
					} else {
						// an id was given: add the activities to the matching existing proposed change
						for (IProposedChanges pc : current) {
							// An id that matches no current proposed change is ignored without
							// error.
							if (pc.getPhysicalId().equals(tempId)) {
								JsonArray activities = ChangeActionJsonUtil.getArrayFromInputJsonObject(tempPC, "activities");
								if (activities != null) {
									for (int j=0; j<activities.size(); j++) {
										JsonObject tempPA = activities.getJsonObject(j);
										JsonObject what = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPA, "what");
										String activityEntry = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "operation");
										IProposedActivity newPA = null;
										switch (activityEntry) {
											case "Modify" :
												String object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "object");
												if (object != null) {
													List<IOperationArgument> newArgs = new ArrayList<>();
													newArgs.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(object))));
													newPA = pc.createModifyActivity(ctx, -1, newArgs, null, null);
												} else {
													object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "relationship");
													if (object != null) {
														List<IOperationArgument> newArgs = new ArrayList<>();
														newArgs.add(new ProposedActivityArgument(new Relationship(unmarshallPid(object))));
														newPA = pc.createModifyActivity(ctx, -1, newArgs, null, null);
													} else {
														newPA = pc.createModifyActivity(ctx, -1, null, null, null);
													}
												}
												break;
											case "ChangeStatus" :
												object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "target state");
												if (object == null) {
													throw new Exception("Invalid proposed change entry");
												}
												
												if (object.equalsIgnoreCase("Release")) {
													newPA = pc.createChangeStatusReleaseActivity(ctx, -1, null, null);
												} else if (object.equalsIgnoreCase("Obsolete")) {
													newPA = pc.createChangeStatusObsoleteActivity(ctx, -1, null, null);
												} else {
													throw new Exception("Invalid proposed change entry");
												}
												break;
											default :
												throw new Exception("Invalid proposed change entry");
										}
										
										JsonObject paWhy = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPA, "why");
										if (paWhy != null) {
											JsonObject paComment = ChangeActionJsonUtil.getObjectFromInputJsonObject(paWhy, "comment");
											if (paComment != null) {
												String text = ChangeActionJsonUtil.getStringFromInputJsonObject(paComment, "text");
												JsonArray arguments = ChangeActionJsonUtil.getArrayFromInputJsonObject(paComment, "arguments");
												List<IBusinessObjectOrRelationshipObject> argumentAr = null;
												if (arguments != null) {
													argumentAr = new ArrayList<>();
													for (int k=0; k<arguments.size(); k++) {
														String tempArgument = arguments.getString(k);
														if (tempArgument != null) {
															if (tempArgument.contains("rpid")) {
																argumentAr.add(new ProposedActivityArgument(new Relationship(unmarshallPid(tempArgument))));
															} else if (tempArgument.contains("pid")) {
																argumentAr.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(tempArgument))));
															}
														}
													}
												}
												newPA.modifyWhy(ctx, text, argumentAr);
											}
										}						
									}
								}
							}
						}
					}
				}
			}
		}
	}
 
 /**
  * Writes the access map as a flat object: a version tag plus one "true" or "false" string per
  * access key. Unlike the editability facet, the WorkUnder key is not renamed here.
  */
 public static String accessToJson (Context context, ChangeAction changeAction) throws Exception {
  ChangeActionJsonObject jsonObjectResult = new ChangeActionJsonObject();
  jsonObjectResult.add("version", "v0");
  Map<String, Boolean> accessMap = changeAction.getAccessMap(context);
  for (Map.Entry<String, Boolean> accessEntry : accessMap.entrySet()) {
   String accessName = accessEntry.getKey();
   if (accessEntry.getValue()) jsonObjectResult.add(accessName, "true");
   else jsonObjectResult.add(accessName, "false");
  }
  return jsonObjectResult.toString();
 }
 
 /**
  * Sets the locale of the context from the request; changeActionToJson reads context.getLocale()
  * for its currentNLS value, while the builder methods translate through
  * context.getSession().getLanguage() instead. A missing or empty header keeps "en-US".
  */
 public static void setContextLocaleFromRequest (Context context, HttpServletRequest request) throws Exception {
  // Language tags such as "en-US" and "fr-FR" are parsed into language plus country.
  Locale locale = Locale.forLanguageTag("en-US");
  String acceptLang = request.getHeader("Accept-Language");
  if (acceptLang != null && ! "".equals(acceptLang)) {
   // Only the first entry of Accept-Language is used; its quality value is dropped, so
   // "fr;q=0.9,en" gives the language "fr".
   String mainAcceptedLang = acceptLang.split(",")[0].split(";")[0].trim();
   locale = Locale.forLanguageTag(mainAcceptedLang);
  }
  context.setLocale(locale);
 }
 
    /**
     * Reads the "impacted items" ids and reports, per object, which change actions impact it,
     * grouped by their state. The exception is thrown only when the key is absent; an empty array
     * passes and yields an empty "object" list.
     */
    public static String getImpactAnalysisFromJson(Context ctx, String jsonFromCall) throws Exception {
      String returnjson ="";
              JsonObject jsonObjectInput = getJsonObjectFromInputString(jsonFromCall);
               JsonArray listObject = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "impacted items");
                List pidList = new ArrayList();
                // Without braces, the else belongs to this if, so the for loop is the whole
                // then-branch.
                if(listObject != null)
                 for (int i=0; i < listObject.size(); i++ ) {
                  String objectMarshalled = listObject.getString(i);
                  String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                  pidList.add(pidUnmarshalled);
                 }
                else throw new Exception("Impacted Item list is empty");
                 ChangeActionJsonObject jsonObjectResult = new ChangeActionJsonObject();
                 jsonObjectResult.add("version", "v0");
                 ChangeActionServices casvc = new ChangeActionServices();
                 Map mapResult = casvc.getImpactsFromListObject(ctx,pidList);
                 ChangeActionJsonArray allListObject = new ChangeActionJsonArray();
                 for (Iterator itList = mapResult.entrySet().iterator(); itList.hasNext();) {
                  Map.Entry entryList = (Map.Entry)itList.next();
                  String Object =(String) entryList.getKey();
                  Map mapCaResult = (Map) entryList.getValue();
                  ChangeActionJsonObject dataForSingleObject = new ChangeActionJsonObject();
                  dataForSingleObject.add("id",marshallPid(Object));
                  String status = "noImpact";
                  List onGoTab = new ArrayList();
                  List compTab = new ArrayList();
                  List cancTab = new ArrayList();
                  for (Iterator itType = mapCaResult.entrySet().iterator(); itType.hasNext();) {
                   Map.Entry entryType = (Map.Entry)itType.next();
                   String caId = (String)entryType.getKey();
                   String state  = (String)entryType.getValue();
                   // Prepare counts with OnGoing; states outside OnGoing, Prepare, Complete and
                   // Cancelled are dropped from every list.
                   if( state.equals("OnGoing") || state.equals("Prepare")) onGoTab.add(marshallPid(caId));
                   else if( state.equals("Complete")) compTab.add(marshallPid(caId));
                   else if( state.equals("Cancelled")) cancTab.add(marshallPid(caId));
                  }
                  // Ongoing wins over complete: with one OnGoing and one Complete change action
                  // the status is "incomplete"; when only cancelled or no change actions are found
                  // the status stays "noImpact".
                  if( onGoTab.size() != 0 ) status = "incomplete";
                  else if( compTab.size() != 0 ) status ="complete";
                  dataForSingleObject.add("status",status);
                  ChangeActionJsonArray jsonArrayOnGoingCas = new ChangeActionJsonArray();
                  for (Iterator it =onGoTab.iterator (); it.hasNext();) {
                   jsonArrayOnGoingCas.add((String) it.next());
                  }
                  ChangeActionJsonArray jsonArrayCompletedCas = new ChangeActionJsonArray();
                  for (Iterator it =compTab.iterator (); it.hasNext();) {
                   jsonArrayCompletedCas.add((String) it.next());
                  }
                  ChangeActionJsonArray jsonArrayCanceledCas = new ChangeActionJsonArray();
                  for (Iterator it = cancTab.iterator(); it.hasNext();) {
                   jsonArrayCanceledCas.add((String) it.next());
                  }
                  ChangeActionJsonObject jsonObjectforImpacts = new ChangeActionJsonObject();
                  jsonObjectforImpacts.add("on going ca",jsonArrayOnGoingCas);
                  jsonObjectforImpacts.add("complete ca",jsonArrayCompletedCas);
                  jsonObjectforImpacts.add("cancelled ca",jsonArrayCanceledCas);
                  dataForSingleObject.add("impacting",jsonObjectforImpacts);
                  allListObject.add(dataForSingleObject);
                 }
                 jsonObjectResult.add("object",allListObject);
                 returnjson = jsonObjectResult.toString();
  return returnjson;
        }

       /**
        * Reports the change control value of each listed object and, when some objects are
        * controlled by a change action, adds that change action's data. A missing list key sends
        * an empty id list to the service instead of throwing.
        */
       public static String getChangeControlFromJson(Context ctx, String jsonFromCall) throws Exception {
        _log.trace("Start getChangeControlFromJson");
        String returnjson ="";
                JsonObject jsonObjectInput = getJsonObjectFromInputString(jsonFromCall);
                 JsonArray listObject = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "ObjectsListForGetChangeControl");
                  List pidList = new ArrayList();
                  if(listObject != null)
                   for (int i=0; i < listObject.size(); i++ ) {
                    String objectMarshalled = listObject.getString(i);
                    String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                    pidList.add(pidUnmarshalled);
                   }
                   ChangeActionJsonObject jsonObjectResult = new ChangeActionJsonObject();
                   jsonObjectResult.add("version", "v0");
                   ChangeActionServices casvc = new ChangeActionServices();
           Map mapResult = casvc.getChangeControlFromPidList(ctx, pidList);
                   ChangeActionJsonArray allListObject = new ChangeActionJsonArray();
                   List resultList = new ArrayList();
                   for (Iterator itList = mapResult.entrySet().iterator(); itList.hasNext();) {
                    Map.Entry entryList = (Map.Entry)itList.next();
                    String object =(String) entryList.getKey();
                    ChangeActionJsonObject dataForSingleObject = new ChangeActionJsonObject();
                    dataForSingleObject.add("id",marshallPid(object));
                    String changeControlValue = (String)entryList.getValue();
                    // NA, NONE and ANY become readable words; any other value is taken as the
                    // physical id of the controlling change action.
                    if (changeControlValue.equals("NA")) {
                     dataForSingleObject.add("changeControlValue","not applicable");
                    } else if(changeControlValue.equals("NONE")) {
                     dataForSingleObject.add("changeControlValue","none");
                    } else if(changeControlValue.equals("ANY")) {
                     dataForSingleObject.add("changeControlValue","any");
                    } else {
                     // Controlling ids are collected once per object here, without the duplicate
                     // check used in setAndUnsetChangeControlFromJson.
                     dataForSingleObject.add("changeControlValue",marshallPid(changeControlValue));
                     resultList.add(changeControlValue);
                    }
                    allListObject.add(dataForSingleObject);
                   }
                   jsonObjectResult.add("objectListChangeControlled",allListObject);
                   // The change action data is read in one batched select; the ChangeData key is
                   // added only when some object has a controlling change action.
                   if(!resultList.isEmpty()){
                    String[] changePidList = new String[resultList.size()];
                    changePidList = (String[])resultList.toArray(changePidList);
                    StringList slCASelect = new StringList();
                    slCASelect.add("name");
                    slCASelect.add("physicalid");
                    slCASelect.add("current");
                    slCASelect.add("type");
                    slCASelect.add("attribute[Synopsis]");
                    List<BusinessObjectWithSelect> changeObjs = BusinessObject.getSelectBusinessObjectData(ctx,changePidList, slCASelect);
                    ChangeActionJsonArray jsonArrayChangeResult = new ChangeActionJsonArray();
                    for(BusinessObjectWithSelect caObject : changeObjs ) {
                     ChangeActionJsonObject jsonObjectChanges = new ChangeActionJsonObject();
                     String caName = caObject.getSelectData("name");
                     String caPid = caObject.getSelectData("physicalid");
                     String caCurrent = caObject.getSelectData("current");
                     String caType = caObject.getSelectData("type");
                     String caSynopsis = caObject.getSelectData("attribute[Synopsis]");
                     // Each field is written only when present and non-empty, so ChangeData
                     // entries can differ in which keys they carry.
                     if(caName !=null && !caName.isEmpty()) jsonObjectChanges.add("name",caName);
                     if(caPid !=null && !caPid.isEmpty()) {
                      caPid = marshallPid(caPid);
                       jsonObjectChanges.add("id",caPid);
                     }
                     if(caCurrent !=null && !caCurrent.isEmpty()) jsonObjectChanges.add("current",caCurrent);
                     if(caType !=null && !caType.isEmpty()) jsonObjectChanges.add("type",caType);
                     if(caSynopsis !=null && !caSynopsis.isEmpty()) jsonObjectChanges.add("synopsis",caSynopsis);
                     if(jsonObjectChanges !=null) jsonArrayChangeResult.add(jsonObjectChanges);
                    }
                    if(jsonArrayChangeResult !=null) jsonObjectResult.add("ChangeData",jsonArrayChangeResult);
                   }
                   returnjson = jsonObjectResult.toString();
        return returnjson;
       }
       
       
       /**
        * Sets, unsets and resets change control for three optional id lists, then reports the
        * resulting change control of every listed id in the same shape as
        * getChangeControlFromJson, with only name, id and current for the controlling change
        * actions.
        */
       public static String setAndUnsetChangeControlFromJson(Context ctx, String jsonFromCall) throws Exception
       {
        _log.trace("Start setAndUnsetChangeControlFromJson");
        JsonObject jsonObjectInput = getJsonObjectFromInputString(jsonFromCall);
               JsonArray listObject = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "ObjectsListForSetChangeControl");
                List setpidList = new ArrayList();
                if(listObject != null)
                 for (int i=0; i < listObject.size(); i++ ) {
                  String objectMarshalled = listObject.getString(i);
                  String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                  setpidList.add(pidUnmarshalled);
                 }
                 listObject = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "ObjectsListForUnSetChangeControl");
                 List unsetpidList = new ArrayList();
                 if(listObject != null)
                  for (int i=0; i < listObject.size(); i++ ) {
                   String objectMarshalled = listObject.getString(i);
                   String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                   unsetpidList.add(pidUnmarshalled);
                  }
                  listObject = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "ObjectsListForReSetChangeControl");
                  List resetpidList = new ArrayList();
                  if(listObject != null)
                   for (int i=0; i < listObject.size(); i++ ) {
                    String objectMarshalled = listObject.getString(i);
                    String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                    resetpidList.add(pidUnmarshalled);
                   }
                   // Set runs before unset, and resets are applied one id at a time after both, so
                   // an id present in two lists ends with the effect of the later step.
                   ChangeActionServices casvc = new ChangeActionServices();
                   casvc.setChangeControlFromPidList(ctx,setpidList);
                   casvc.unsetChangeControlFromPidList(ctx,unsetpidList);
                   Iterator itResetlist = resetpidList.iterator();
                   while (itResetlist.hasNext()) {
                    String resetPid = (String)itResetlist.next();
                    casvc.resetStrictChangeControlFromPid(ctx,resetPid);
                   }
                   ChangeActionJsonObject jsonObjectResult = new ChangeActionJsonObject();
                   jsonObjectResult.add("version", "v0");
                   List totallist = new ArrayList();
                   totallist.addAll(setpidList);
                   totallist.addAll(unsetpidList);
                   totallist.addAll(resetpidList);
                   // The report is read after all changes, so it shows the final state; an id
                   // listed twice appears in the request list twice.
                   Map mapResultTotal = casvc.getChangeControlFromPidList(ctx, totallist);
                   ChangeActionJsonArray allListObject = new ChangeActionJsonArray();
                   List resultList = new ArrayList();
                   for (Iterator itList = mapResultTotal.entrySet().iterator(); itList.hasNext();) {
                    Map.Entry entryList = (Map.Entry)itList.next();
                    String object =(String) entryList.getKey();
                    ChangeActionJsonObject dataForSingleObject = new ChangeActionJsonObject();
                    dataForSingleObject.add("id",marshallPid(object));
                    String changeControlValue = (String)entryList.getValue();
                    if (changeControlValue.equals("NA")) {
                     dataForSingleObject.add("changeControlValue","not applicable");
                    } else if(changeControlValue.equals("NONE")) {
                     dataForSingleObject.add("changeControlValue","none");
                    } else if(changeControlValue.equals("ANY")) {
                     dataForSingleObject.add("changeControlValue","any");
                    } else {
                     dataForSingleObject.add("changeControlValue",marshallPid(changeControlValue));
                     // Here each controlling change action is listed once even when it controls
                     // several objects.
                     if(!resultList.contains(changeControlValue)) resultList.add(changeControlValue);
                    }
                    allListObject.add(dataForSingleObject);
                   }
                   jsonObjectResult.add("objectListChangeControlled",allListObject);
                   if(!resultList.isEmpty()){
                    String[] changePidList = new String[resultList.size()];
                    changePidList = (String[])resultList.toArray(changePidList);
                    StringList slCASelect = new StringList();
                    slCASelect.add("name");
                    slCASelect.add("physicalid");
                    slCASelect.add("current");
                    List<BusinessObjectWithSelect> changeObjs = BusinessObject.getSelectBusinessObjectData(ctx,changePidList, slCASelect);
                    ChangeActionJsonArray jsonArrayChangeResult = new ChangeActionJsonArray();
                    for(BusinessObjectWithSelect caObject : changeObjs ) {
                     ChangeActionJsonObject jsonObjectChanges = new ChangeActionJsonObject();
                     String caName = caObject.getSelectData("name");
                     String caPid = caObject.getSelectData("physicalid");
                     String caCurrent = caObject.getSelectData("current");
                     if(caName !=null && !caName.isEmpty()) jsonObjectChanges.add("name",caName);
                     if(caPid !=null && !caPid.isEmpty()) {
                      caPid = marshallPid(caPid);
                       jsonObjectChanges.add("id",caPid);
                     }
                     if(caCurrent !=null && !caCurrent.isEmpty()) jsonObjectChanges.add("current",caCurrent);
                     if(jsonObjectChanges !=null) jsonArrayChangeResult.add(jsonObjectChanges);
                    }
                    if(jsonArrayChangeResult !=null) jsonObjectResult.add("ChangeData",jsonArrayChangeResult);
                   }
                   return jsonObjectResult.toString();
       }
       
       /**
        * Lists the change actions related to a referential id, which is passed to the service as
        * given, with no prefix stripped. The answer has no version tag, only "relatedCas".
        */
       public static String getChangeActionsFromReferential(Context ctx, String inputRefId) throws Exception
       {
        _log.trace("Start getChangeActionsFromReferential");
        String returnjson ="";
                ChangeActionServices casvc = new ChangeActionServices();
                // The service returns a map from change action physical id to a map of logicalid,
                // majorid, type, name and current.
                Map mapResult = casvc.getChangeActionsFromReferentialId(ctx, inputRefId);
                ChangeActionJsonArray jsonArrayCaResult = new ChangeActionJsonArray();
                for (Iterator itMap = mapResult.entrySet().iterator(); itMap.hasNext();) {
                 Map.Entry entrysMap = (Map.Entry)itMap.next();
                 String caPid =(String) entrysMap.getKey();
                 Map dataCA = (Map) entrysMap.getValue();
                 String caLogicalId = (String)dataCA.get("logicalid");
                 String caMajorId = (String)dataCA.get("majorid");
                 String caType = (String)dataCA.get("type");
                 String caName = (String)dataCA.get("name");
                 String caStatus = (String)dataCA.get("current");
                 ChangeActionJsonObject jsonObjectCa = new ChangeActionJsonObject();
                 // id has the form plmid:<physicalid>,<logicalid>,<majorid>, "unknown" for missing parts
                 String stringId = "plmid:";
                 // A missing part becomes "unknown": physical id "P", no logical id and major id
                 // "M" give "plmid:P,unknown,M".
                 if(caPid !=null && !caPid.isEmpty()) stringId += caPid;
                 else stringId +="unknown";
                 if(caLogicalId !=null && !caLogicalId.isEmpty()) stringId += "," + caLogicalId;
                 else stringId +=",unknown";
                 if(caMajorId !=null && !caMajorId.isEmpty()) stringId += "," + caMajorId;
                 else stringId +=",unknown";
                 jsonObjectCa.add("id",stringId);
                 if(caType !=null && !caType.isEmpty()) jsonObjectCa.add("type",caType);
                 if(caName !=null && !caName.isEmpty()) jsonObjectCa.add("name",caName);
                 if(caStatus !=null && !caStatus.isEmpty()) jsonObjectCa.add("status",caStatus);
                 jsonArrayCaResult.add(jsonObjectCa);
                }
                ChangeActionJsonObject jsonObjectRefOut = new ChangeActionJsonObject();
                jsonObjectRefOut.add("relatedCas", jsonArrayCaResult);
                returnjson = jsonObjectRefOut.toString();
        
        _log.trace("End getChangeActionsFromReferential");
        return returnjson;
       }

  /**
   * Lists, per object, the operations the service allows, each object keyed by its prefixed id. A
   * missing list key sends an empty id list to the service.
   */
  public static String getAllowedOperationsFromPidList(Context ctx, String inputJSon) throws Exception
        {
         _log.trace("Start getAllowedOperationsFromPidList");
         String returnjson ="";
                 JsonObject jsonObjectInput = getJsonObjectFromInputString(inputJSon);
                 JsonArray listPhyId = ChangeActionJsonUtil.getArrayFromInputJsonObject(jsonObjectInput, "getOperationForPhysicalIds");
                 List pidList = new ArrayList();
                 if(listPhyId != null){
                   for (int i=0; i < listPhyId.size(); i++ ) {
                    String objectMarshalled = listPhyId.getString(i);
                    String pidUnmarshalled =  unmarshallPid(objectMarshalled);
                    pidList.add(pidUnmarshalled);
                   }
                 }
                 ChangeActionServices casvc = new ChangeActionServices();
                 Map mapResult = casvc.getAllowedOperationFromPhysicalIds(ctx, pidList);
                 ChangeActionJsonObject jsonObjectResult = new ChangeActionJsonObject();
                 jsonObjectResult.add("version", "v0");
                 ChangeActionJsonArray jsonArrayListOperation = new ChangeActionJsonArray();
                 for (Iterator itMap = mapResult.entrySet().iterator(); itMap.hasNext();) {
                  Map.Entry entrysMap = (Map.Entry)itMap.next();
                  String caPid =(String) entrysMap.getKey();
                  ChangeActionJsonObject jsonObjectOperation = new ChangeActionJsonObject();
                  jsonObjectOperation.add("id", marshallPid(caPid));
                  Map dataListOperationTab = (Map) entrysMap.getValue();
                  ChangeActionJsonArray jsonArrayOperation = new ChangeActionJsonArray();
                  for (Iterator itList = dataListOperationTab.entrySet().iterator(); itList.hasNext();) {
                   Map.Entry entryList = (Map.Entry)itList.next();
                   String operation =(String) entryList.getKey();
                   // Every operation goes into "allowedOperation"; an operation mapped to true is
                   // also written as "defaultOperation".
                   boolean anser  =(Boolean) entryList.getValue();
                   jsonArrayOperation.add(operation);
                   if(anser) jsonObjectOperation.add("defaultOperation",operation);
                  }
                  jsonObjectOperation.add("allowedOperation",jsonArrayOperation);
                  jsonArrayListOperation.add(jsonObjectOperation);
                 }
                 jsonObjectResult.add("listOfOperationPerObject",jsonArrayListOperation);
                 returnjson = jsonObjectResult.toString();
         return returnjson;
        }


	/**
	 * Synchronizes a unique ChangeAction
	 *
	 * @param context
	 *            user context
	 * @param stringId
	 *            changeAction identifier
	 * @return JSON response
	 * @throws Exception
	 */
	public static String synchronizeChangeAction(Context context, String stringId) throws Exception {
		_log.trace("start synchronizeChangeAction");

		// The id is passed on as given, without unmarshallPid, unlike the list variant below.
		ChangeAction ca = ChangeActionServices.getChangeAction(context, stringId);

		// The synchronization report table is converted to JSON by the change collaboration
		// abstraction; its shape is set there.
		Hashtable results = ca.synchronize(context);

		jakarta.json.JsonObject returnValue = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().transformCollaborationReportToJSON(context,
				results);

		_log.trace("end synchronizeChangeAction");
		return returnValue.toString();
	}


	/**
	 * Synchronizes several ChangeActions
	 *
	 * @param context
	 *            user context
	 * @param jsonInput
	 *            contains a list of ChangeAction identifiers
	 * @return JSON response
	 * @throws Exception
	 */
	public static String synchronizeListOfChanges(Context context, String jsonInput) throws Exception {
		_log.trace("start synchronizeListOfChanges");

		JsonObject rootObject = getJsonObjectFromInputString(jsonInput);

		// Each entry must carry a prefix, which is stripped before the ids go to the service.
		JsonArray changesToSync = ChangeActionJsonUtil.getArrayFromInputJsonObject(rootObject, "changeToSynchronize");
		List<String> changesToSynchronize = new ArrayList<>();

		// The exception is thrown only when the key is absent; an empty array is synchronized as
		// an empty list.
		if (changesToSync != null) {
			for (int i = 0; i < changesToSync.size(); i++) {
				changesToSynchronize.add(unmarshallPid(changesToSync.getString(i)));
			}


			ChangeActionServices service = new ChangeActionServices();

			Hashtable results = service.synchronizeChanges(context, changesToSynchronize);

			jakarta.json.JsonObject returnValue = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().transformCollaborationReportToJSON(context,
					results);

			_log.trace("end synchronizeListOfChanges");
			return returnValue.toString();
		} else {
			throw new Exception("object list is empty");
		}
	}

	/**
	 * Lists the AMOs (realized activities) of an object, those of cancelled change actions left out:
	 * {"id": object, "amos": [{"id", "status", "changeAction", "changeActionState", "before", "after"}]}
	 *
	 * @param context
	 *            user context
	 * @param physicalId
	 *            the object's physical id
	 * @return JSON response
	 * @throws Exception
	 */
	public static String amoToJson(Context context, String physicalId) throws Exception {
		_log.trace("start amoToJson");
		// physicalId is used raw here and only prefixed in the answer.
		List<ChangeActionAMOObject> amos = ChangeActionAMOServices.getElligibleAMOsForObject(context, new BusinessObject(physicalId),
				new java.util.HashSet<String>());

		ChangeActionJsonArray amosJson = new ChangeActionJsonArray();
		for (ChangeActionAMOObject amo : amos) {
			ChangeActionJsonObject amoJson = new ChangeActionJsonObject();
			// Each AMO entry carries its own id and, when known, the prefixed ids of its change
			// action, before and after objects.
			amoJson.add("id", marshallPid(amo.getPhysicalId()));
			// Values the AMO query left unread go out empty.
			amoJson.add("status", amo.getStatus() == null ? "" : amo.getStatus());
			amoJson.add("changeAction", amo.getChangeActionPhysicalId() == null ? "" : marshallPid(amo.getChangeActionPhysicalId()));
			amoJson.add("changeActionState", amo.getChangeActionCurrent() == null ? "" : amo.getChangeActionCurrent());
			amoJson.add("before", amo.getBeforePhysicalId() == null ? "" : marshallPid(amo.getBeforePhysicalId()));
			amoJson.add("after", amo.getAfterPhysicalId() == null ? "" : marshallPid(amo.getAfterPhysicalId()));
			amosJson.add(amoJson);
		}
		ChangeActionJsonObject returnValue = new ChangeActionJsonObject();
		returnValue.add("id", marshallPid(physicalId));
		returnValue.add("amos", amosJson);

		_log.trace("end amoToJson");
		return returnValue.toString();
	}

	/**
	 * Transfers a list of RealizedChanges from a source ChangeAction to a target ChangeAction
	 *
	 * @param context
	 *            user context
	 * @param jsonInputData
	 *            contains source ChangeAction id, target ChangeAction id, list of realized changes to transfer, a comment and a transfer purpose
	 * @return JSON response
	 * @throws Exception
	 */
	public static String transfer(Context context, String jsonInputData) throws Exception {
		_log.trace("start transfer");

		JsonObject rootObject = getJsonObjectFromInputString(jsonInputData);
		String stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "originChangeActionId");
		// The origin id is required: a missing key gives null, and unmarshallPid then throws.
		stringId = unmarshallPid(stringId);
		_log.trace("originChangeActionId : {}", stringId);

		ChangeAction originChangeAction = ChangeActionServices.getChangeAction(context, stringId);

		ChangeAction receivingChangeAction;
		stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "receivingChangeActionId");
		_log.trace("marshalledId : {}", stringId);

		// With a receiving id the change action is loaded; otherwise one is created from the
		// "receivingChangeAction" object, which must then exist.
		if (stringId != null && !stringId.isEmpty()) {
			stringId = unmarshallPid(stringId);
			receivingChangeAction = ChangeActionServices.getChangeAction(context, stringId);
		} else {
			JsonObject receivingChangeActionCreate = ChangeActionJsonUtil.getObjectFromInputJsonObject(rootObject, "receivingChangeAction");

			if (receivingChangeActionCreate == null) {
				throw new Exception("Invalid input");
			}

			String caType = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "type");
			// An empty or missing type falls back to the type returned by
			// ChangeActionUtil.getType_CA.
			if (caType == null || caType.isEmpty()) {
				caType = ChangeActionUtil.getType_CA(context);
			}

			String title;
			title = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "synopsis");
			if (title == null || title.isEmpty()) {
				throw new Exception("Invalid input, title is requested");
			}

			String description;
			description = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "description");
			if (description == null || description.isEmpty()) {
				throw new Exception("Invalid input, description is requested");
			}

			String severity = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "severity");
			String strCompletionDate = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "scheduledCompletionDate");

			Map<String, String> attributeMap = new HashMap<>();


			// Synopsis and description are required and become attributes keyed by the schema
			// names PropertyUtil resolves; severity is added only when given.
			attributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_Synopsis"), title);
			attributeMap.put("description", description);

			if (severity != null && !severity.isEmpty()) {
				attributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_Severity"), severity);

			}

			if (strCompletionDate != null && !strCompletionDate.isEmpty()) {

				// The completion date must use the pattern yyyy-MM-dd, or parse throws
				// ParseException; it is then formatted for the context by DateFormatUtil before
				// being stored.
				Date completionDate = new SimpleDateFormat("yyyy-MM-dd").parse(strCompletionDate);
				String strcompletionDateConvertedWRTLocale = DateFormatUtil.formatDate(context, completionDate);
				attributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"), strcompletionDateConvertedWRTLocale);
			}

			receivingChangeAction = ChangeActionFactoryForServices.getServices(context).CreateChangeAction(context, caType, null, null,
					attributeMap);
		}


		String transferPurpose = null;
		boolean isEarlyCompletion = false;
		boolean isLateCompletion = false;

		// Only the exact values "early" and "late" switch a flag; any other value, or none, leaves
		// both false.
		transferPurpose = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "transferPurpose");
		if (transferPurpose != null) {
			if (transferPurpose.equals("early")) {
				isEarlyCompletion = true;
			}
			if (transferPurpose.equals("late")) {
				isLateCompletion = true;
			}
		}
		_log.trace("isEarlyCompletion : {}", isEarlyCompletion);
		_log.trace("isLateCompletion : {}", isLateCompletion);


		String strTransferComment = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "transferComment");
		// A missing comment is sent as an empty string, never as null.
		if (strTransferComment == null) {
			strTransferComment = "";
		}
		_log.trace("transferComment : {}", strTransferComment);

		JsonArray pidsArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(rootObject, "idsToTransfer");
		List<String> objectsToTransfer = new ArrayList<>();

		// A missing id list transfers an empty list rather than throwing.
		if (pidsArray != null) {
			for (int i = 0; i < pidsArray.size(); i++) {
				String anObjectToTransfer = unmarshallPid(pidsArray.getString(i));
				_log.trace("anObjectToTransfer : {}", anObjectToTransfer);
				objectsToTransfer.add(anObjectToTransfer);
			}
		}

		RealizedTransferFactory.getChangeTransferServices().transferRealizedChanges(context, objectsToTransfer, originChangeAction, receivingChangeAction,
				isEarlyCompletion, isLateCompletion, strTransferComment);

		ChangeActionJsonObject returnValue = new ChangeActionJsonObject();
		returnValue.add("status", "success");

		// The answer embeds the receiving change action rendered with only the realized and
		// attributes facets, which shows the transferred AMOs.
		ChangeActionFacets refFacets = new ChangeActionFacets();
		refFacets.realized = true;
		refFacets.attributes = true;


		// addStringAsObject receives the complete JSON text from changeActionToJson, including its
		// version wrapper.
		returnValue.addStringAsObject("receivingChangeAction", changeActionToJson(context, receivingChangeAction, refFacets));
		_log.trace("end transfer");

		return returnValue.toString();
	}

	/**
	 * Flowdowns a list of ProposedChanges from a source ChangeAction to a target ChangeAction
	 *
	 * @param context
	 *            user context
	 * @param jsonInputData
	 *            contains source ChangeAction id, target ChangeAction id and list of proposed changes to flowdown
	 * @return JSON response
	 * @throws Exception
	 */
	public static String flowdown(Context context, String jsonInputData) throws Exception {
		_log.trace("start flowdown");
		// Follows the same steps as transfer: origin id required, receiving change action loaded
		// by id or created from the same fields and defaults.
		JsonObject rootObject = getJsonObjectFromInputString(jsonInputData);
		String stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "originChangeActionId");
		stringId = unmarshallPid(stringId);
		_log.trace("originChangeActionId : {}", stringId);

		ChangeAction originChangeAction = ChangeActionServices.getChangeAction(context, stringId);
		ChangeAction receivingChangeAction;
		stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "receivingChangeActionId");
		_log.trace("marshalledId : {}", stringId);

		if (stringId != null && !stringId.isEmpty()) {
			stringId = unmarshallPid(stringId);
			receivingChangeAction = ChangeActionServices.getChangeAction(context, stringId);
		} else {
			JsonObject receivingChangeActionCreate = ChangeActionJsonUtil.getObjectFromInputJsonObject(rootObject, "receivingChangeAction");
			if (receivingChangeActionCreate == null) {
				throw new Exception("Invalid input");

			}
			String caType = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "type");
			if (caType == null || caType.isEmpty()) {
				caType = ChangeActionUtil.getType_CA(context);
			}
			String title;
			title = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "synopsis");
			if (title == null || title.isEmpty()) {
				throw new Exception("Invalid input, title is requested");
			}

			String description;
			description = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "description");
			if (description == null || description.isEmpty()) {
				throw new Exception("Invalid input, description is requested");
			}

			String severity = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "severity");
			String strCompletionDate = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "scheduledCompletionDate");
			Map<String, String> attributeMap = new HashMap<>();
			attributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_Synopsis"), title);
			attributeMap.put("description", description);
			if (severity != null && !severity.isEmpty()) {
				attributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_Severity"), severity);

			}
			if (strCompletionDate != null && !strCompletionDate.isEmpty()) {
				Date completionDate = new SimpleDateFormat("yyyy-MM-dd").parse(strCompletionDate);
				String strcompletionDateConvertedWRTLocale = DateFormatUtil.formatDate(context, completionDate);
				attributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"), strcompletionDateConvertedWRTLocale);
			}
			receivingChangeAction = ChangeActionFactoryForServices.getServices(context).CreateChangeAction(context, caType, null, null,
					attributeMap);
		}


		// Ids are read from "idsToFlowdown"; a missing key flows down an empty list.
		JsonArray pidsArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(rootObject, "idsToFlowdown");
		List<String> objectsToFlowdown = new ArrayList<>();

		if (pidsArray != null) {
			for (int i = 0; i < pidsArray.size(); i++) {
				String anObjectToFlowdown = unmarshallPid(pidsArray.getString(i));
				_log.trace("anObjectToFlowdown : {}", anObjectToFlowdown);
				objectsToFlowdown.add(anObjectToFlowdown);
			}
		}
		// The last argument is always an empty string here.
		FlowdownFactory.getChangeFlowdownServices().performFlowdown(context, objectsToFlowdown, originChangeAction, receivingChangeAction, "");

		ChangeActionJsonObject returnValue = new ChangeActionJsonObject();
		returnValue.add("status", "success");

		// The receiving change action is rendered with the proposed and attributes facets, which
		// shows the new Flowdown proposed changes.
		ChangeActionFacets refFacets = new ChangeActionFacets();
		refFacets.proposed = true;
		refFacets.attributes = true;


		returnValue.addStringAsObject("receivingChangeAction", changeActionToJson(context, receivingChangeAction, refFacets));

		_log.trace("end flowdown");

		return returnValue.toString();
	}

	/**
	 * Retrieves status for each element qualified from origin ChangeAction to target ChangeAciton
	 *
	 * @param context
	 *            user context
	 * @param jsonInputData
	 *            contains source ChangeAction id and target ChangeAction id
	 * @return JSON response
	 * @throws Exception
	 */
	public static String getFlowdownStatus(Context context, String jsonInputData) throws Exception {
		_log.trace("start getFlowdownStatus");

		JsonObject rootObject = getJsonObjectFromInputString(jsonInputData);
		String stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "originChangeActionId");
		// Both ids are required here; a missing one makes unmarshallPid throw.
		stringId = unmarshallPid(stringId);

		_log.trace("originChangeActionId : {}", stringId);

		ChangeAction originChangeAction = ChangeActionServices.getChangeAction(context, stringId);

		stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "receivingChangeActionId");
		stringId = unmarshallPid(stringId);

		_log.trace("receivingChangeActionId : {}", stringId);

		ChangeAction receivingChangeAction = ChangeActionServices.getChangeAction(context, stringId);

		// The result maps each flowdown candidate, a business object or a relationship, to its
		// status string.
		Map<IBusinessObjectOrRelationshipObject, String> result = FlowdownFactory.getChangeFlowdownServices().getFlowdownStatuses(context,
				originChangeAction, receivingChangeAction);


		List<String> objectList = new ArrayList<>();
		List<String> relsList = new ArrayList<>();
		Map<String, IBusinessObjectOrRelationshipObject> candidates = new HashMap<>();

		// Candidates are split into object ids and relationship ids, and each is remembered in
		// candidates so the builders can fall back on its type.
		for (Map.Entry<IBusinessObjectOrRelationshipObject, String> entry : result.entrySet()) {
			IBusinessObjectOrRelationshipObject obj = entry.getKey();
			if (obj.getArgumentAsBusinessObject() != null && !objectList.contains(obj.getId())) {
				objectList.add(obj.getId());
				candidates.put(obj.getId(), obj);
			} else if (obj.getArgumentAsRelationship() != null && !objectList.contains(obj.getId())) {
				relsList.add(obj.getId());
				candidates.put(obj.getId(), obj);
			}
		}

		// Relationships are read first so that their end objects are added to objectList before
		// the business object query.
		Map<String, RelationshipWithSelect> relsData = retrieveRelationshipsData(context, relsList, objectList);

		Map<String, BusinessObjectWithSelect> objectsData = retrieveBusinessObjectsData(context, objectList);
		ChangeActionJsonObject returnValue = new ChangeActionJsonObject();

		ChangeActionJsonArray resultAsJsonArray = new ChangeActionJsonArray();

		// Output follows the map's iteration order, one entry per candidate pairing its JSON with
		// "candidatestatus".
		for (Map.Entry<IBusinessObjectOrRelationshipObject, String> entry : result.entrySet()) {
			ChangeActionJsonObject candidate = new ChangeActionJsonObject();
			IBusinessObjectOrRelationshipObject obj = entry.getKey();
			if (obj.getArgumentAsBusinessObject() != null) {
				ChangeActionJsonObject symbolicObject = buildJsonFromBusinessObject(context, obj.getId(), objectsData, candidates);
				candidate.add("candidate", symbolicObject);
			} else if (obj.getArgumentAsRelationship() != null) {
				ChangeActionJsonObject symbolicObject = buildJsonFromRelationship(context, obj.getId(), relsData, objectsData, candidates);
				candidate.add("candidate", symbolicObject);
			}
			candidate.add("candidatestatus", entry.getValue());

			resultAsJsonArray.add(candidate);
		}

		returnValue.add("flowdownCandidatesAndStatuses", resultAsJsonArray);
		_log.trace("end getFlowdownStatus");

		return returnValue.toString();
	}

	/**
	 * Parses the request text into a JSON object; the top-level value must be an object, or
	 * readObject throws. A null input throws NullPointerException when the reader is built.
	 */
	private static JsonObject getJsonObjectFromInputString(String jsonString) throws Exception{
		
		JsonObject jsonObject = null;

		StringReader in = new StringReader(jsonString);
		
	    // Allow strings as long as the whole input
        Map<String, Integer> config = new HashMap<>();
        // The Johnzon limit on string length is raised to the length of the whole input, so no
        // string value inside the request can exceed it.
        config.put("org.apache.johnzon.max-string-length", jsonString.length());
	    JsonReader reader = Json.createReaderFactory(config).createReader(in);
		jsonObject = reader.readObject() ;
		// The reader is closed only after a successful read; an exception from readObject skips
		// close.
		reader.close();
		return jsonObject;
	}
	
	/**
	 * Writes only the person's name and the role label supplied by the caller.
	 */
	private static ChangeActionJsonObject buildJsonObjectFromPerson(Context context, IChangeAction.Person person, String role) throws Exception {
		ChangeActionJsonObject personObject = new ChangeActionJsonObject();
		
		personObject.add("name", person.name);
		personObject.add("role", role);		
		return personObject;
	}	

	/**
	 * Builds the JSON for a relationship from batched data. With data found, a relationship
	 * carrying a semantic version intent gives only id and intent; any other gives id, name, type,
	 * typeNLS, an "owner" block for the from side and an "instanceof" block for the to side.
	 * Without data, placeholders are written, using the type from mapIdBusRel when the id is known
	 * there. Placeholders here read "Cannot be found" with a capital C, unlike the lower-case text
	 * in changeActionToJson.
	 */
	private static ChangeActionJsonObject buildJsonFromRelationship(Context context, String relId, Map<String, RelationshipWithSelect> mapIdRel, Map<String, BusinessObjectWithSelect> mapIdObject, Map<String, IBusinessObjectOrRelationshipObject> mapIdBusRel) throws Exception {
		
		ChangeActionJsonObject myObj = new ChangeActionJsonObject();
		RelationshipWithSelect rel = mapIdRel.get(relId);
		
		if ( rel != null)
		{
			String selPid = "physicalid";
			String selId = "id";
			String selName = "attribute[PLMInstance.V_Name]";
			String selPlmExtId = "attribute[PLMInstance.PLM_ExternalID]";
			String selType = "type";
			String selVtyp = "attribute[hasSemanticVersion.intentVersionType]";
			
			String selFromPid = "from.physicalid";
			String selFromId = "from.id";
			
			String selToPid = "to.physicalid";
			String selToId = "to.id";

			String pid = rel.getSelectData(selPid);
			rel.getSelectData(selId);
			String name = rel.getSelectData(selName);
			String plmExtId = rel.getSelectData(selPlmExtId);
			String pidType = rel.getSelectData(selType);
			String vtyp = rel.getSelectData(selVtyp);
			
			String fromPid = rel.getSelectData(selFromPid);
			String fromId = rel.getSelectData(selFromId);
			String toPid = rel.getSelectData(selToPid);
			String toId = rel.getSelectData(selToId);
			
			BusinessObjectWithSelect fromObj = null;
			BusinessObjectWithSelect toObj = null;
			
			String pidToDisplay = "";

			// A non-empty intent value marks a semantic version relation, which takes the short
			// form.
			if (vtyp!=null && !vtyp.isEmpty() )
			{
				// When the physical id is missing or "#DENIED!", the id the caller asked for is
				// shown instead.
				if (pid != null && !pid.equals("#DENIED!") )
					pidToDisplay = pid;
				else
					pidToDisplay = relId;
				
				myObj.add("id", marshallPid(pidToDisplay));
				
				if (vtyp.equals("#DENIED!")) {
					vtyp = "Access denied";
				} else {
					// A readable intent must be a decimal integer, or Integer.parseInt throws
					// NumberFormatException; it is mapped to its enum and then to its name.
					Integer vtypInt = Integer.parseInt(vtyp);
					ENOVersioningSemanticRelationType vtypEnumInt = ENOVersioningSemanticRelationType.convertIntegerToSemanticVersionType(vtypInt);
					vtyp = ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(vtypEnumInt);
				}
				
				myObj.add("intent", vtyp);

			} else {
				
				
				if (pid != null && !pid.equals("#DENIED!") )
				{
					pidToDisplay = pid;
					myObj.add("id", marshallPid(pidToDisplay));
				}
				else {
					myObj.add("id", marshallPid(relId));
				}
				// The name falls back from V_Name to PLM_ExternalID, then to "Access denied".
				if (name == null || name.isEmpty() || name.equals("#DENIED!") )
				{
					if (plmExtId != null && !plmExtId.equals("#DENIED!"))
					{
						myObj.add("name", plmExtId);
					}
					else 
						myObj.add("name", "Access denied");
				}
				else {
					myObj.add("name", name);
				}

				if (pidType != null  && !pidType.equals("#DENIED!"))
					myObj.add("type", pidType);
				else
					myObj.add("type", "Access denied");
				

				// A translated type is used only when it is non-null, non-empty and does not
				// contain "emxFramework"; otherwise the raw type goes out.
				if (pidType != null  && !pidType.equals("#DENIED!"))
				{
					String pidTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, pidType, context.getSession().getLanguage());
					if (pidTypeNLS != null && !pidTypeNLS.isEmpty() && !pidTypeNLS.contains("emxFramework") )
						myObj.add("typeNLS", pidTypeNLS);
					else
						myObj.add("typeNLS", pidType);
				}
				else
					myObj.add("typeNLS", "Access denied");

				// Holder (from side)
				fromObj = null;
				// From and to objects are found in the business object map by physical id first,
				// then by object id, the same two keys retrieveRelationshipsData added to the
				// object id list.
				if (mapIdObject.get(fromPid) != null)
					fromObj = mapIdObject.get(fromPid);
				else if (mapIdObject.get(fromId) != null)
					fromObj = mapIdObject.get(fromId);

				
				String selObjName = "name";
				String selRevision = "revision";
				String selTitle = "title";
				String selAttrTitle = "attribute[Title]";
				String selAttrPlmName = "attribute[PLMEntity.V_Name]";
				String selAttrExtId = "attribute[PLMEntity.PLM_ExternalID]";

				
				String fromType = null;
				String fromTitle = null;
				String fromAttrTitle = null;
				String fromAttrPlmName = null;
				String fromAttrExtId = null;
				String fromName = null;
				String fromRevision = null;
				
				
				if (fromObj != null)
				{
					fromType = fromObj.getSelectData(selType);
					fromTitle = fromObj.getSelectData(selTitle);
					fromAttrTitle = fromObj.getSelectData(selAttrTitle);
					fromAttrPlmName = fromObj.getSelectData(selAttrPlmName);
					fromAttrExtId = fromObj.getSelectData(selAttrExtId);
					fromName = fromObj.getSelectData(selObjName);
					fromRevision = fromObj.getSelectData(selRevision);
					
				} 
					
				ChangeActionJsonObject myOwnerObj = new ChangeActionJsonObject();
				if (fromPid != null && !fromPid.equals("#DENIED!") )
					myOwnerObj.add("id", marshallPid(fromPid));
				else
					myOwnerObj.add("id", "Access denied");
				
				ChangeActionJsonObject ownerInfoObj = new ChangeActionJsonObject();
				
				// When the from object's type cannot be read, the type of a matching argument in
				// mapIdBusRel is used before "Access denied".
				if (fromType != null && !fromType.equals("#DENIED!") )
					ownerInfoObj.add("type", fromType);
				else if ( mapIdBusRel.get(fromPid) != null &&  mapIdBusRel.get(fromPid).getType() != null )
					ownerInfoObj.add("type", mapIdBusRel.get(fromPid).getType());
				else
					ownerInfoObj.add("type", "Access denied");
				
				if (fromType != null && !fromType.equals("#DENIED!") )
				{
					String fromTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, fromType, context.getSession().getLanguage());
					if (fromTypeNLS != null && !fromTypeNLS.isEmpty() && !fromTypeNLS.contains("emxFramework") )
						ownerInfoObj.add("typeNLS", fromTypeNLS);
					else
						ownerInfoObj.add("typeNLS", fromType);
				}
				else if (mapIdBusRel.get(fromPid) != null &&  mapIdBusRel.get(fromPid).getType() != null)
				{
					String objTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, mapIdBusRel.get(fromPid).getType(), context.getSession().getLanguage());
					if (objTypeNLS != null && !objTypeNLS.isEmpty() && !objTypeNLS.contains("emxFramework") )
						ownerInfoObj.add("typeNLS", objTypeNLS);
					else
						ownerInfoObj.add("typeNLS", mapIdBusRel.get(fromPid).getType() );
				}
				else
					ownerInfoObj.add("typeNLS", "Access denied");
				
				
				// Display name fallback order: title, attribute Title, V_Name, PLM_ExternalID,
				// name; values that are empty or "#DENIED!" are skipped, and if all fail "Access
				// denied" is written.
				if (fromTitle != null && !fromTitle.isEmpty() && !fromTitle.equals("#DENIED!"))
				{
					ownerInfoObj.add("display name", fromTitle);
				}
				else if (fromAttrTitle != null && !fromAttrTitle.isEmpty() && !fromAttrTitle.equals("#DENIED!"))
				{
					ownerInfoObj.add("display name", fromAttrTitle);
				}
				else if (fromAttrPlmName != null && !fromAttrPlmName.isEmpty() && !fromAttrPlmName.equals("#DENIED!"))
				{
					ownerInfoObj.add("display name", fromAttrPlmName);
				}
				else if (fromAttrExtId != null && !fromAttrExtId.isEmpty() && !fromAttrExtId.equals("#DENIED!"))
				{
					ownerInfoObj.add("display name", fromAttrExtId);
				}
				else if (fromName != null && !fromName.isEmpty() && !fromName.equals("#DENIED!"))
				{
					ownerInfoObj.add("display name", fromName);
				}
				else
					ownerInfoObj.add("display name", "Access denied");
				
				
				// Revision is checked only for null and "#DENIED!", so an empty revision is
				// written as is.
				if (fromRevision != null  && !fromRevision.equals("#DENIED!") )
				{
					ownerInfoObj.add("revision", fromRevision);
				}
				else
					ownerInfoObj.add("revision", "Access denied");
				
				
				myOwnerObj.add("info", ownerInfoObj);
				

				myObj.add("owner", myOwnerObj);

				// Held (to side)
				
				toObj = null;
				// The to side repeats the from-side lookups and adds current and currentNLS.
				if (mapIdObject.get(toPid) != null)
					toObj = mapIdObject.get(toPid);
				else if (mapIdObject.get(toId) != null)
					toObj = mapIdObject.get(toId);

				String selPolicy = "policy";
				String selCurrent = "current";
				
				String toType = null;
				String toTitle = null;
				String toAttrTitle = null;
				String toAttrPlmName = null;
				String toAttrExtId = null;
				String toName = null;
				String toRevision = null;
				String toPolicy = null;
				String toCurrent = null;
				
				if (toObj != null)
				{
					toType = toObj.getSelectData(selType);
					toTitle = toObj.getSelectData(selTitle);
					toAttrTitle = toObj.getSelectData(selAttrTitle);
					toAttrPlmName = toObj.getSelectData(selAttrPlmName);
					toAttrExtId = toObj.getSelectData(selAttrExtId);
					
					toName = toObj.getSelectData(selObjName);
					toRevision = toObj.getSelectData(selRevision);
					toPolicy = toObj.getSelectData(selPolicy);
					toCurrent = toObj.getSelectData(selCurrent);
					
				} 
					
				ChangeActionJsonObject myRelObj = new ChangeActionJsonObject();
				if (toPid != null && !toPid.equals("#DENIED!") )
					myRelObj.add("id", marshallPid(toPid));
				else
					myRelObj.add("id", "Access denied");
				
				ChangeActionJsonObject objInfoObj = new ChangeActionJsonObject();

				if (toType != null && !toType.equals("#DENIED!") )
					objInfoObj.add("type", toType);
				else if ( mapIdBusRel.get(toPid) != null &&  mapIdBusRel.get(toPid).getType() != null )
					objInfoObj.add("type", mapIdBusRel.get(toPid).getType());
				else
					objInfoObj.add("type", "Access denied");
				
				if (toType != null && !toType.equals("#DENIED!") )
				{
					String toTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, toType, context.getSession().getLanguage());
					if (toTypeNLS != null && !toTypeNLS.isEmpty() && !toTypeNLS.contains("emxFramework") )
						objInfoObj.add("typeNLS", toTypeNLS);
					else
						objInfoObj.add("typeNLS", toType);
				}
				else if (mapIdBusRel.get(toPid) != null &&  mapIdBusRel.get(toPid).getType() != null)
				{
					String objTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, mapIdBusRel.get(toPid).getType(), context.getSession().getLanguage());
					if (objTypeNLS != null && !objTypeNLS.isEmpty() && !objTypeNLS.contains("emxFramework") )
						objInfoObj.add("typeNLS", objTypeNLS);
					else
						objInfoObj.add("typeNLS", mapIdBusRel.get(toPid).getType() );
				}
				else
					objInfoObj.add("typeNLS", "Access denied");
				
				if (toTitle != null && !toTitle.isEmpty() && !toTitle.equals("#DENIED!"))
				{
					objInfoObj.add("display name", toTitle);
				}
				else if (toAttrTitle != null && !toAttrTitle.isEmpty() && !toAttrTitle.equals("#DENIED!"))
				{
					objInfoObj.add("display name", toAttrTitle);
				}
				else if (toAttrPlmName != null && !toAttrPlmName.isEmpty() && !toAttrPlmName.equals("#DENIED!"))
				{
					objInfoObj.add("display name", toAttrPlmName);
				}
				else if (toAttrExtId != null && !toAttrExtId.isEmpty() && !toAttrExtId.equals("#DENIED!"))
				{
					objInfoObj.add("display name", toAttrExtId);
				}
				else if (toName != null && !toName.isEmpty() && !toName.equals("#DENIED!"))
				{
					objInfoObj.add("display name", toName);
				}
				else
					objInfoObj.add("display name", "Access denied");
				
				if (toRevision != null  && !toRevision.equals("#DENIED!") )
					objInfoObj.add("revision", toRevision);
				else
					objInfoObj.add("revision", "Access denied");
				
				if (toCurrent != null  && !toCurrent.equals("#DENIED!") )
					objInfoObj.add("current", toCurrent);
				else
					objInfoObj.add("current", "Access denied");
				
				if (toCurrent != null  && !toCurrent.equals("#DENIED!") )
				{
					String toCurrentNLS = null;
					
					try
					{
						// The key is built from policy and state with spaces made underscores, so
						// policy "Eng Policy" and state "In Work" give
						// "emxFramework.State.Eng_Policy.In_Work". When the lookup returns the key
						// itself, or throws, the raw state is written.
						String toCurrentNLSKey = "emxFramework.State." + toPolicy + "." + toCurrent;
						toCurrentNLSKey=toCurrentNLSKey.replace(" ", "_");
						
						toCurrentNLS = i18nNow.getI18nString(toCurrentNLSKey, "emxFrameworkStringResource",context.getSession().getLanguage());	
						
						if  ( toCurrentNLS.equals(toCurrentNLSKey) ) 
						{
							toCurrentNLS = toCurrent;
						}
					} catch (Exception e)
					{
						toCurrentNLS = toCurrent;
					}
					
					objInfoObj.add("currentNLS", toCurrentNLS);
				}
				else
					objInfoObj.add("currentNLS", "Access denied");
				
				
				myRelObj.add("info", objInfoObj);
				

				myObj.add("instanceof", myRelObj);								

			}
		} else if (mapIdBusRel.get(relId) != null )
		{
			// With no relationship data but a known argument, a hasSemanticVersion relation keeps
			// the short form with its intent as "Cannot be found".
			if ( mapIdBusRel.get(relId).getType() != null && mapIdBusRel.get(relId).getType().equals("hasSemanticVersion") )
			{
				myObj.add("id", marshallPid(relId));
				myObj.add("intent", "Cannot be found");
		
			} else {
				
				myObj.add("id", marshallPid(relId));
				myObj.add("name", "Cannot be found");
				
				String pidType = null;
				
				if ( mapIdBusRel.get(relId).getType() != null )
					pidType = mapIdBusRel.get(relId).getType();
				
				
				if (pidType != null )
					myObj.add("type", pidType);
				else
					myObj.add("type", "Cannot be found");

				if (pidType != null )
				{
					String pidTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, pidType, context.getSession().getLanguage());
					
					if (pidTypeNLS != null && pidTypeNLS.isEmpty()==false && pidTypeNLS.contains("emxFramework")==false )
						myObj.add("typeNLS", pidTypeNLS);
					else
						myObj.add("typeNLS", pidType);
				}
				else
					myObj.add("typeNLS", "Cannot be found");

				ChangeActionJsonObject myOwnerObj = new ChangeActionJsonObject();
				myOwnerObj.add("id", "Cannot be found");
				
				ChangeActionJsonObject ownerInfoObj = new ChangeActionJsonObject();
				
				ownerInfoObj.add("type", "Cannot be found");
				ownerInfoObj.add("typeNLS", "Cannot be found");
				ownerInfoObj.add("display name", "Cannot be found");
				ownerInfoObj.add("revision", "Cannot be found");
				
				myOwnerObj.add("info", ownerInfoObj);

				myObj.add("owner", myOwnerObj);
						
				
				ChangeActionJsonObject myInstanceofObj = new ChangeActionJsonObject();
				myInstanceofObj.add("id", "Cannot be found");
				
				ChangeActionJsonObject heldInfoObj = new ChangeActionJsonObject();
				
				heldInfoObj.add("type", "Cannot be found");
				heldInfoObj.add("typeNLS", "Cannot be found");
				heldInfoObj.add("display name", "Cannot be found");
				heldInfoObj.add("revision", "Cannot be found");
				heldInfoObj.add("current", "Cannot be found");
				heldInfoObj.add("currentNLS", "Cannot be found");
				
				myInstanceofObj.add("info", heldInfoObj);

				myObj.add("instanceof", myInstanceofObj);
				

			}
		}
		else
		{
			// Neither relationship data nor a known argument: every field is a placeholder, and
			// only the id given by the caller is shown.
			myObj.add("id", marshallPid(relId));
			myObj.add("name", "Cannot be found");
			
			myObj.add("type", "Cannot be found");
			myObj.add("typeNLS", "Cannot be found");

			ChangeActionJsonObject myOwnerObj = new ChangeActionJsonObject();
			myOwnerObj.add("id", "Cannot be found");
			
			ChangeActionJsonObject ownerInfoObj = new ChangeActionJsonObject();
			
			ownerInfoObj.add("type", "Cannot be found");
			ownerInfoObj.add("typeNLS", "Cannot be found");
			ownerInfoObj.add("display name", "Cannot be found");
			ownerInfoObj.add("revision", "Cannot be found");
			
			myOwnerObj.add("info", ownerInfoObj);

			myObj.add("owner", myOwnerObj);
					
			
			ChangeActionJsonObject myRelObj = new ChangeActionJsonObject();
			myRelObj.add("id", "Cannot be found");
			
			ChangeActionJsonObject objInfoObj = new ChangeActionJsonObject();
			
			objInfoObj.add("type", "Cannot be found");
			objInfoObj.add("typeNLS", "Cannot be found");
			objInfoObj.add("display name", "Cannot be found");
			objInfoObj.add("revision", "Cannot be found");
			objInfoObj.add("current", "Cannot be found");
			objInfoObj.add("currentNLS", "Cannot be found");
			
			myRelObj.add("info", objInfoObj);

			myObj.add("instanceof", myRelObj);



		}
			
		return myObj;

	}

	/**
	 * Builds the JSON for a business object from batched data: id plus an "info" object with type,
	 * typeNLS, display name, revision, policy, current, currentNLS and isConfigured. A denied
	 * value falls back to the type in entities where possible and to "Access denied" otherwise; an
	 * object missing from the batch gets "Cannot be found" placeholders, with the type from
	 * entities when known.
	 */
	private static ChangeActionJsonObject buildJsonFromBusinessObject(Context context, String id,
			Map<String, BusinessObjectWithSelect> businessObjects,
			Map<String, IBusinessObjectOrRelationshipObject> entities) throws Exception {
		ChangeActionJsonObject jsonObject = new ChangeActionJsonObject();
		BusinessObjectWithSelect boData = businessObjects.get(id);
		if (boData != null) {
			String physicalID = "physicalid";
			String objectID = "id";
			String strType = "type";
			String strName = "name";
			String strRev = "revision";
			String strPolicy = "policy";
			String strCurrent = "current";
			String strTitle = "title";
			String strTitleAttr = "attribute[Title]";
			String strVName = "attribute[PLMEntity.V_Name]";
			String strExternalID = "attribute[PLMEntity.PLM_ExternalID]";
			String tempPhysicalId = boData.getSelectData(physicalID);
			String tempId = boData.getSelectData(objectID);
			String type = boData.getSelectData(strType);
			String name = boData.getSelectData(strName);
			String rev = boData.getSelectData(strRev);
			String policy = boData.getSelectData(strPolicy);
			String current = boData.getSelectData(strCurrent);
			String title = boData.getSelectData(strTitle);
			String titleAttr = boData.getSelectData(strTitleAttr);
			String vname = boData.getSelectData(strVName);
			String externalID = boData.getSelectData(strExternalID);
			String typeIsKindOfPlmRef = boData.getSelectData("type.kindof[PLMReference]");
			// The physical id is preferred for output; when it is unreadable, the id the caller
			// used is shown.
			if (tempPhysicalId != null && !tempPhysicalId.equals("#DENIED!")) {
				jsonObject.add("id", marshallPid(tempPhysicalId));
			} else {
				jsonObject.add("id", marshallPid(id));
			}
			ChangeActionJsonObject identifierObject = new ChangeActionJsonObject();
			if (type != null && !type.equals("#DENIED!")) {
				identifierObject.add("type", type);
			} else {
				if (entities.get(id) != null && entities.get(id).getType() != null) {
					identifierObject.add("type", entities.get(id).getType());
				} else {
					identifierObject.add("type", "Access denied");
				}
			}
			if (type != null && !type.equals("#DENIED!")) {
				String typeNLS = EnoviaResourceBundle.getTypeI18NString(context, type, context.getSession().getLanguage());
				if (typeNLS != null && !typeNLS.isEmpty() && !typeNLS.contains("emxFramework")) {
					identifierObject.add("typeNLS", typeNLS);
				} else {
					identifierObject.add("typeNLS", type);
				}
			} else {
				if (entities.get(id) != null && entities.get(id).getType() != null) {
					String typeNLS = EnoviaResourceBundle.getTypeI18NString(context,
							entities.get(id).getType(),
							context.getSession().getLanguage());
					if (typeNLS != null && !typeNLS.isEmpty() && !typeNLS.contains("emxFramework")) {
						identifierObject.add("typeNLS", typeNLS);
					} else {
						identifierObject.add("typeNLS", entities.get(id).getType());
					}
				} else {
					identifierObject.add("typeNLS", "Access denied");
				}
			}
			// Display name uses the same fallback order as the relationship builder: title,
			// attribute Title, V_Name, PLM_ExternalID, name, then "Access denied".
			if (title != null && !title.isEmpty() && !title.equals("#DENIED!")) {
				identifierObject.add("display name", title);
			} else {
				if (titleAttr != null && !titleAttr.isEmpty() && !titleAttr.equals("#DENIED!")) {
					identifierObject.add("display name", titleAttr);
				} else {
					if (vname != null && !vname.isEmpty() && !vname.equals("#DENIED!")) {
						identifierObject.add("display name", vname);
					} else {
						if (externalID != null && !externalID.isEmpty() && !externalID.equals("#DENIED!")) {
							identifierObject.add("display name", externalID);
						} else {
							if (name != null && !name.isEmpty() && !name.equals("#DENIED!")) {
								identifierObject.add("display name", name);
							} else {
								identifierObject.add("display name", "Access denied");
							}
						}
					}
				}
			}
			// Revision, policy and current are tested only for null and "#DENIED!", so empty
			// values pass through unchanged.
			if (rev != null && !rev.equals("#DENIED!")) {
				identifierObject.add("revision", rev);
			} else {
				identifierObject.add("revision", "Access denied");
			}
			if (policy != null && !policy.equals("#DENIED!")) {
				identifierObject.add("policy", policy);
			} else {
				identifierObject.add("policy", "Access denied");
			}
			if (current != null && !current.equals("#DENIED!")) {
				identifierObject.add("current", current);
			} else {
				identifierObject.add("current", "Access denied");
			}
			if(current != null && !current.equals("#DENIED!")) {
			  String currentNLS=null;
			  try {
			    // state key built from policy and state name
			    currentNLS = "emxFramework.State."+policy+"."+current;
			    currentNLS = currentNLS.replace(" ", "_");
			    String currentTranslation = i18nNow.getI18nString(currentNLS, "emxFrameworkStringResource", context.getSession().getLanguage());
			    if(currentTranslation.equals(currentNLS))
			      currentNLS=current;
			    else
			      currentNLS=currentTranslation;
			  } catch (Exception e) {
			    // no translation available: fall back to the raw state name
			    currentNLS =current;
			  }
			  identifierObject.add("currentNLS", currentNLS);
			}
			else {
			  identifierObject.add("currentNLS", "Access denied");
			}
			// isConfigured is computed from the selected data only when policy and the kindof
			// select value are both readable; otherwise it is "Access denied".
			if (policy != null && !policy.equals("#DENIED!")
					&& typeIsKindOfPlmRef != null && !typeIsKindOfPlmRef.equals("#DENIED!")) {
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, boData);
				if (isConfigured) {
					identifierObject.add("isConfigured", "true");
				} else {
					identifierObject.add("isConfigured", "false");
				}
			} else {
				identifierObject.add("isConfigured", "Access denied");
			}
			jsonObject.add("info", identifierObject);
		} else {
			//Case when an entity is selected as related object of the CA but that can not be inspect by the user
			if(entities.get(id) != null) {
				ChangeActionJsonObject identifierObject = new ChangeActionJsonObject();
				// The id shown is the one the caller asked for, since no physical id was read.
				jsonObject.add("id", marshallPid(id));
				if (entities.get(id).getType() != null) {
					identifierObject.add("type", entities.get(id).getType());
				} else {
					identifierObject.add("type", "Cannot be found");
				}
				if (entities.get(id).getType() != null) {
					String typeNLS = EnoviaResourceBundle.getTypeI18NString(context, entities.get(id).getType(), context.getSession().getLanguage());
					if (typeNLS != null && !typeNLS.isEmpty() && !typeNLS.contains("emxFramework")) {
						identifierObject.add("typeNLS", typeNLS);
					} else {
						identifierObject.add("typeNLS", entities.get(id).getType());
					}
				} else {
					identifierObject.add("typeNLS", "Cannot be found");
				}
				identifierObject.add("display name", "Cannot be found");
				identifierObject.add("revision", "Cannot be found");
				identifierObject.add("policy", "Cannot be found");
				identifierObject.add("current", "Cannot be found");
				identifierObject.add("currentNLS", "Cannot be found");
				identifierObject.add("isConfigured", "Cannot be found");
				jsonObject.add("info", identifierObject);
			}
			else {
				ChangeActionJsonObject identifierObject = new ChangeActionJsonObject();
				jsonObject.add("id", marshallPid(id));
				identifierObject.add("type", "Cannot be found");
				identifierObject.add("typeNLS", "Cannot be found");
				identifierObject.add("display name", "Cannot be found");
				identifierObject.add("revision", "Cannot be found");
				identifierObject.add("policy", "Cannot be found");
				identifierObject.add("current", "Cannot be found");
				identifierObject.add("currentNLS", "Cannot be found");
				identifierObject.add("isConfigured", "Cannot be found");
				jsonObject.add("info", identifierObject);
			}
		}
		return jsonObject;
	}

	/**
	 * Reads ten selects for all relationship ids in one call and maps each result under whichever
	 * id the caller used. As a side effect it appends to physicalIds the from and to object ids of
	 * every relationship, preferring physical ids and skipping empty, "#DENIED!" and already
	 * listed ids, so the caller's list must be modifiable.
	 */
	private static Map<String, RelationshipWithSelect> retrieveRelationshipsData(Context context, List<String> relIds,
			List<String> physicalIds) throws Exception {
		Map<String, RelationshipWithSelect> map = new HashMap<>();
		String physicalID = "physicalid";
		String objectID = "id";
		String strVName = "attribute[PLMInstance.V_Name]";
		String strExternalID = "attribute[PLMInstance.PLM_ExternalID]";
		String strType = "type";
		String intentVersionSelect = "attribute[hasSemanticVersion.intentVersionType]";
		String strFromPhysicalId = "from.physicalid";
		String strFromId = "from.id";
		String strToPhysicalId = "to.physicalid";
		String strToId = "to.id";
		StringList list = new StringList();
		list.add(physicalID);
		list.add(objectID);
		list.add(strVName);
		list.add(strExternalID);
		list.add(strType);
		list.add(intentVersionSelect);
		list.add(strFromPhysicalId);
		list.add(strFromId);
		list.add(strToPhysicalId);
		list.add(strToId);
		String[] selectOIDs = new String[relIds.size()];
		// The id list is copied to an array for the batched query.
		selectOIDs = relIds.toArray(selectOIDs);
		RelationshipWithSelectList relationshipWithSelectList = Relationship.getSelectRelationshipData(context, selectOIDs, list);
		Iterator itr = relationshipWithSelectList.iterator();
		while (itr.hasNext()) {
			RelationshipWithSelect relWithSelect = (RelationshipWithSelect) itr.next();
			String tempPhysicalId = relWithSelect.getSelectData(physicalID);
			String tempId = relWithSelect.getSelectData(objectID);
			String tempVName = relWithSelect.getSelectData(strVName);
			String tempExternalId = relWithSelect.getSelectData(strExternalID);
			String tempType = relWithSelect.getSelectData(strType);
			String intentVersionType = relWithSelect.getSelectData(intentVersionSelect);
			String tempFromPhysicalId = relWithSelect.getSelectData(strFromPhysicalId);
			String tempFromId = relWithSelect.getSelectData(strFromId);
			String tempToPhysicalId = relWithSelect.getSelectData(strToPhysicalId);
			String tempToId = relWithSelect.getSelectData(strToId);
			// The result is keyed by the id found in relIds: when the caller listed the object id
			// "R1" while the physical id is "P1", the entry goes under "R1". A result matching
			// neither is not stored.
			if (relIds.contains(tempPhysicalId)) {
				map.put(tempPhysicalId, relWithSelect);
			} else if (relIds.contains(tempId)) {
				map.put(tempId, relWithSelect);
			}
			// The from side's object id is used only when its physical id is unusable.
			if (tempFromPhysicalId != null && !tempFromPhysicalId.isEmpty()
					&& !tempFromPhysicalId.equals("#DENIED!")) {
				if (!physicalIds.contains(tempFromPhysicalId)) {
					physicalIds.add(tempFromPhysicalId);
				}
			} else if (tempFromId != null && !tempFromId.isEmpty() && !tempFromId.equals("#DENIED!")) {
				if (!physicalIds.contains(tempFromId)) {
					physicalIds.add(tempFromId);
				}
			}
			if (tempToPhysicalId != null && !tempToPhysicalId.isEmpty()
					&& !tempToPhysicalId.equals("#DENIED!")) {
				if (!physicalIds.contains(tempToPhysicalId)) {
					physicalIds.add(tempToPhysicalId);
				}
			} else if (tempToId != null && !tempToId.isEmpty() && !tempToId.equals("#DENIED!")) {
				if (!physicalIds.contains(tempToId)) {
					physicalIds.add(tempToId);
				}
			}
		}
		return map;
	}

	/**
	 * Reads the display selects for all ids in one call, plus the selects that
	 * addSelectablesForConfig appends for the configuration check done later by
	 * checkIfConfiguredFromSelectables.
	 */
	private static Map<String, BusinessObjectWithSelect> retrieveBusinessObjectsData(Context context,
			List<String> relatedIds) throws Exception {
		Map<String, BusinessObjectWithSelect> relatedBOsResults = new HashMap<>();
		String physicalID = "physicalid";
		String objectID = "id";
		String strType = "type";
		String strName = "name";
		String strRev = "revision";
		String strPolicy = "policy";
		String strCurrent = "current";
		String strTitle = "title";
		String strTitleAttr = "attribute[Title]";
		String strVName = "attribute[PLMEntity.V_Name]";
		String strExternalID = "attribute[PLMEntity.PLM_ExternalID]";
		StringList list = new StringList();
		list.add(physicalID);
		list.add(objectID);
		list.add(strType);
		list.add(strName);
		list.add(strRev);
		list.add(strPolicy);
		list.add(strCurrent);
		list.add(strTitle);
		list.add(strTitleAttr);
		list.add(strVName);
		list.add(strExternalID);
		// add the selectables needed to check the configuration
		ChangeActionUtil.addSelectablesForConfig(context, list);
		String[] relatedBOsIds = new String[relatedIds.size()];
		relatedBOsIds = relatedIds.toArray(relatedBOsIds);
		BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData(context,
				relatedBOsIds, list);
		Iterator itr = businessObjectWithSelectList.iterator();
		while (itr.hasNext()) {
			BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) itr.next();
			String tempPhysicalID = boWithSelect.getSelectData(physicalID);
			String tempObjectId = boWithSelect.getSelectData(objectID);
			String type = boWithSelect.getSelectData(strType);
			String name = boWithSelect.getSelectData(strName);
			String rev = boWithSelect.getSelectData(strRev);
			String policy = boWithSelect.getSelectData(strPolicy);
			String current = boWithSelect.getSelectData(strCurrent);
			String title = boWithSelect.getSelectData(strTitle);
			String titleAttr = boWithSelect.getSelectData(strTitleAttr);
			String vname = boWithSelect.getSelectData(strVName);
			String externalId = boWithSelect.getSelectData(strExternalID);
			// As for relationships, a result is keyed by its physical id when the caller listed
			// that, else by its object id, else not stored.
			if (relatedIds.contains(tempPhysicalID)) {
				relatedBOsResults.put(tempPhysicalID, boWithSelect);
			} else if (relatedIds.contains(tempObjectId)) {
				relatedBOsResults.put(tempObjectId, boWithSelect);
			}
		}
		return relatedBOsResults;
	}

	/**
	 * Reads the selects used by the receiving and origin change action blocks (physical id, name,
	 * description, synopsis and others) for all change action ids in one call.
	 */
	private static Map<String, BusinessObjectWithSelect> retrieveChangeActionsData(Context context,
			List<String> changeActionsIds) throws Exception {
		Map<String, BusinessObjectWithSelect> map = new HashMap<>();
		String physicalID = "physicalid";
		String objectID = "id";
		String strName = "name";
		String strCurrent = "current";
		String strType = "type";
		String strDescription = "description";
		String strSynopsis = "attribute[Synopsis]";
		StringList list = new StringList();
		list.add(physicalID);
		list.add(objectID);
		list.add(strName);
		list.add(strCurrent);
		list.add(strType);
		list.add(strDescription);
		list.add(strSynopsis);
		String[] changeActionsIdsArray = new String[changeActionsIds.size()];
		changeActionsIdsArray = changeActionsIds.toArray(changeActionsIdsArray);
		BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData(context,
				changeActionsIdsArray, list);
		Iterator itr = businessObjectWithSelectList.iterator();
		while (itr.hasNext()) {
			BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) itr.next();
			String tempPhysicalId = boWithSelect.getSelectData(physicalID);
			String tempId = boWithSelect.getSelectData(objectID);
			String tempName = boWithSelect.getSelectData(strName);
			String tempCurrent = boWithSelect.getSelectData(strCurrent);
			String tempType = boWithSelect.getSelectData(strType);
			String tempDescription = boWithSelect.getSelectData(strDescription);
			String tempSynopsis = boWithSelect.getSelectData(strSynopsis);
			// Same keying rule as the other two retrievals: physical id first, object id second.
			if (changeActionsIds.contains(tempPhysicalId)) {
				map.put(tempPhysicalId, boWithSelect);
			} else if (changeActionsIds.contains(tempId)) {
				map.put(tempId, boWithSelect);
			}
		}
		return map;
	}
		
}
