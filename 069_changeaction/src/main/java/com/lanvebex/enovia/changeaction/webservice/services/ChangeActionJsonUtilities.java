package com.lanvebex.enovia.changeaction.webservice.services;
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
import javax.json.JsonObjectBuilder;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Utility class to convert a change action to a JSON representation
 */
public class ChangeActionJsonUtilities {
	
	/** Change action logger. */
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Selects which optional sections changeActionToJson reads from the database and writes into
	 * the JSON. Every flag defaults to false, so a fresh instance yields only the fixed header
	 * fields.
	 */
	public static class ChangeActionFacets {

		public boolean attributes = false;
		
		public boolean referentials = false;
		
		public boolean applicability = false;
		
		public boolean people = false;
		
		public boolean proposed = false;
		
		public boolean realized = false;
		
		public boolean changeOrder = false;
		
		/**
		 * When set, the output has a "context" array. Ids of context objects are also collected so
		 * their data comes back in the same bulk fetch.
		 */
		public boolean context = false;
		
		public boolean editability = false;
		
		public boolean reasonForCancel = false;
		
		public boolean reasonForTransfer = false;
		
		public boolean reasonForOnHoldResume = false;
		
        /**
         * When set, the output always carries "lastApprovalRoute", holding either a pid-prefixed
         * id or the literal "none".
         */
        public boolean lastApprovalRoute = false;
        
        public boolean allApprovalRoutes = false;
		
	}
	
	/**
	 * Prefixes a physical id with "pid:" for output. This is the reverse of unmarshallPid only
	 * while the id itself holds no ':' before its content, because unmarshallPid cuts at the first
	 * ':'.
	 */
	public static String marshallPid(String physicalId) {
		return "pid:" + physicalId;
	}
	
	/**
	 * Strips everything up to and including the first ':' and returns the rest, so "pid:abc" gives
	 * "abc" and "a:b:c" gives "b:c". Input without any ':' throws rather than passing through, and
	 * a null input fails with a NullPointerException.
	 */
	public static String unmarshallPid(String pidWithPrefix) throws Exception {
		if (pidWithPrefix.contains(":")) {
			return pidWithPrefix.substring(pidWithPrefix.indexOf(':') + 1);
		} else {
			throw new Exception("Format of the input is not appropriate : " + pidWithPrefix);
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
		// The outer document holds only "version" and "changeaction". Clients that read this
		// format depend on that wrapping.
		changeActionRepresentation.add("version", "v0");
		
		ChangeActionJsonObject changeActionJson = new ChangeActionJsonObject();
		changeActionJson.add("id", marshallPid(changeAction.getChangeActionPhysicalId()));
		changeActionJson.add("type", changeAction.getType());
		changeActionJson.add("name", changeAction.getName());
		changeActionJson.add("policy", changeAction.getPolicy());
		changeActionJson.add("cestamp", changeAction.getceStamp());
		// The header fields are always written whatever the facets say, so each call costs at
		// least one description read.
		changeActionJson.add("description", changeAction.getCaBusinessObject().getDescription(context));
		
		// Retrieve attributes
		Map attributesMap = null;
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
			// Routes and templates are loaded here so that getAllApprovalRouteTemplates in the
			// people section has data to return.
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
		List relationshipIds = new ArrayList();
		List changeActionIds = new ArrayList();
		// Maps each argument id to its argument object. The buildJson helpers receive it alongside
		// the fetched data. When an id appears twice, only the first sighting is stored, because
		// the contains guard skips the put for later ones.
		Map allArgumentsMap = new HashMap();
		// Referential objects
		if (referentials != null) {
			for (@SuppressWarnings("unchecked")
			Iterator iter = referentials.iterator(); iter.hasNext();) {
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
				if ((proposedWhere != null) && (proposedWhere.getObjectId() != null) && (!objectIds.contains(proposedWhere.getObjectId()))) {
					objectIds.add(proposedWhere.getObjectId());
				}
				// Object copied from by a VersionGraph proposed operation
				if (proposedChange.getProposedOperation().getOperationName().equals("VersionGraph") && (proposedChange.getProposedOperation().getCopyFromId() != null) && !proposedChange.getProposedOperation().getCopyFromId().equals("null")) {
					objectIds.add(proposedChange.getProposedOperation().getCopyFromId());
				}
				// Why arguments
				List whyArguments = proposedChange.getWhyArguments();
				if (whyArguments != null) {
					for (@SuppressWarnings("unchecked")
					Iterator iterWhyArguments = whyArguments.iterator(); iterWhyArguments.hasNext();) {
						IBusinessObjectOrRelationshipObject whyArgument  = (IBusinessObjectOrRelationshipObject)iterWhyArguments.next();
						if ((whyArgument != null) && (whyArgument.getArgumentAsBusinessObject() != null) && (whyArgument.getId() != null) && (!objectIds.contains(whyArgument.getId()))) {
						    // Business objects are tried before relationships. An argument that
						    // answers both getters is only recorded as an object, and when its id
						    // is already listed the else branch still lets it be added as a
						    // relationship.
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
								changeActionIds.add(realizedActivity.getTransferredCAPid());
							}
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
							changeActionIds.add(realizedActivity.getTransferredCAPid());
						}
					}
				}
			}
		}
		// Change order
		if ((changeOrder != null) && (!objectIds.contains(changeOrder.getObjectId()))) {
			objectIds.add(changeOrder.getObjectId());
		}
		// Context objects
		if (contextObjects != null) {
			for (@SuppressWarnings("unchecked")
			Iterator iter = contextObjects.iterator(); iter.hasNext();) {
				BusinessObject businessObject = (BusinessObject) iter.next();
				if (!objectIds.contains(businessObject.getObjectId())) {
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
		
		if (facets.attributes) {
			ChangeActionJsonArray attributesJson = new ChangeActionJsonArray();
			// Attribute keys are sorted so the order of the attribute array is stable across
			// calls, whatever order the map uses.
			List attributesMapKeyList = new ArrayList(attributesMap.keySet());
			Collections.sort(attributesMapKeyList);
			for (@SuppressWarnings("unchecked")
			Iterator iter = attributesMapKeyList.iterator(); iter.hasNext();) {
			   String attributeKey = (String) iter.next();
				String attributeSymbolicName = ChangeActionUtil.getSymbolicNameFromDatabaseName(context, "attribute", attributeKey);
			    ChangeActionJsonObject attributeJson = new ChangeActionJsonObject();
			    attributeJson.add("name", attributeSymbolicName);
			    Attribute attribute = (Attribute) attributesMap.get(attributeKey);
			    // Multi-valued attributes become a JSON array of strings and single values become
			    // a plain string, so the type of "value" depends on the attribute.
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
			// These basic properties are not part of getAttributes. They are read in one select
			// and appended after the sorted attributes, using their select expressions as names.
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
			// Turns the raw state name into a display label in the context's language. It goes out
			// as a separate "currentNLS" entry so clients still get the raw state.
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
				referentialsJson.add(buildJsonFromBusinessObject(context, referential.getObjectId(), businessObjectMap, allArgumentsMap));
			}
			changeActionJson.add("referentials", referentialsJson);
		}
			
		if (facets.applicability) {
			JsonObjectBuilder applicabilityExpressionJson;
			if (applicabilityExpression != null) {
				applicabilityExpressionJson = applicabilityExpression.getExpressionAsJson(context, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION);
				// The older "display" and "xml" forms are added unless the environment variable
				// NO_OldApplicabilityJSON is set, whatever value it has. Setting it therefore
				// changes the output shape for every request in the process.
				if (System.getenv("NO_OldApplicabilityJSON") == null) {
					// Old display and XML forms, left out when NO_OldApplicabilityJSON is set
					String applicabilityXml = applicabilityExpression.getExpression(context, EnumTypeExpr.TypeXML);
					applicabilityExpressionJson.add("display", applicabilityExpression.getExpression(context, EnumTypeExpr.TypeXSLTransformed));
					applicabilityExpressionJson.add("xml", applicabilityXml);
				}
			} else {
				// With no expression, "applicability" is still written as an empty object, so
				// clients can rely on the key being present whenever the facet is asked for.
				applicabilityExpressionJson = Json.createObjectBuilder();
			}
			changeActionJson.add("applicability", applicabilityExpressionJson);
		}
		
		if (facets.people) {
			ChangeActionJsonArray peopleJson = new ChangeActionJsonArray();
			// Each person goes out with a role tag, and the roles are written in a fixed order:
			// owner, contributors, reviewers, template reviewers, then followers. Within a group
			// the order follows the map's iteration order.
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

			ChangeActionJsonArray routeTemplatesJson = new ChangeActionJsonArray();
			// Route templates are only output under the people facet. They rely on
			// loadRoutesAndTemplates having run earlier in this method.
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
				if ((description != null) && (!description.isEmpty())) {
					routeTemplateJson.add("description", description);
				}
				// A template counts as active only when its current state equals the policy's
				// state_Active symbolic state. If the policy does not define that state, the
				// template is reported as "false". The flag is written as the string "true" or
				// "false", not as a JSON boolean.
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
			ChangeActionJsonArray proposedJson = new ChangeActionJsonArray();
			for (@SuppressWarnings("unchecked")
					Iterator iterProposedChange = proposedChanges.iterator(); iterProposedChange.hasNext();) {
				IProposedChanges proposedChange = (IProposedChanges) iterProposedChange.next();
				ChangeActionJsonObject proposedChangeJson = new ChangeActionJsonObject();
				BusinessObject proposedWhere = proposedChange.getWhere(context);
				ChangeActionJsonObject whereJson = null;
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

				// Each operation adds its own optional fields, and a null field is left out
				// instead of being written as null. "None" and unknown operations produce just the
				// name.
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
					if ((proposedChange.getProposedOperation().getCopyFromId() != null) && !proposedChange.getProposedOperation().getCopyFromId().equals("null")) {
						operationsJson.add("copyFrom", buildJsonFromBusinessObject(context, proposedChange.getProposedOperation().getCopyFromId(), businessObjectMap, allArgumentsMap));
					}
					break;
				case "Flowdown":
					ChangeActionJsonArray amoJson = new ChangeActionJsonArray();
					Map pathIdsPointedRealizedIds = proposedChange.getProposedOperation(context).getPathIdsAndPointedRealizedIds();
					for (@SuppressWarnings("unchecked")
							Iterator iterPathIdsPointedRealizedIds = pathIdsPointedRealizedIds.entrySet().iterator(); iterPathIdsPointedRealizedIds.hasNext();) {
						Map.Entry entry = (Map.Entry) iterPathIdsPointedRealizedIds.next();
						ChangeActionJsonObject amo = new ChangeActionJsonObject();
						IRealizedActivity pointedRealizedAMO = (IRealizedActivity) entry.getValue();
						// A Flowdown entry with no realized activity is still written, with the id
						// "cannot be found", so the amo array has one element per path entry.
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
							// getStatus() is dereferenced without a null check here, unlike the
							// collection phase, so a realized activity must always have a status.
							if (pointedRealizedAMO.getStatus().equals("Transferred")) {
								if (pointedRealizedAMO.getTransferredReason() != null) {
									amo.add("transferReason", pointedRealizedAMO.getTransferredReason());
								} else {
									amo.add("transferReason", "cannot be found");
								}
								// changeActionsMap holds only ids that were collected earlier and
								// that the bulk read returned. When an id is missing, the fallback
								// writes placeholder text instead of failing.
								if ((pointedRealizedAMO.getTransferredCAPid() != null) && (changeActionsMap.get(pointedRealizedAMO.getTransferredCAPid()) != null)) {
									BusinessObjectWithSelect receivingChangeActionData = (BusinessObjectWithSelect) changeActionsMap.get(pointedRealizedAMO.getTransferredCAPid());
									ChangeActionJsonObject receivingChangeActionJson = new ChangeActionJsonObject();
									// "#DENIED!" is what a select returns when read access is
									// refused. In that case the id falls back to the transfer pid,
									// and the text fields show "access denied". An empty or
									// missing value shows "cannot be found".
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
							ChangeActionJsonArray operationsJson1 = new ChangeActionJsonArray();
							operationsJson1.add(pointedRealizedAMO.getOperation());
							amo.add("operation", operationsJson1);
							if ((pointedRealizedAMO.getOwnerChangeAction() != null) && (pointedRealizedAMO.getOwnerChangeAction().getChangeActionPhysicalId() != null)) {
								if (changeActionsMap.get(pointedRealizedAMO.getOwnerChangeAction().getChangeActionPhysicalId()) != null) {
									ChangeActionJsonObject ownerChangeActionJson = new ChangeActionJsonObject();
									BusinessObjectWithSelect ownerChangeActionData = (BusinessObjectWithSelect) changeActionsMap.get(pointedRealizedAMO.getOwnerChangeAction().getChangeActionPhysicalId());
									if ((ownerChangeActionData.getSelectData("physicalid") != null) && !ownerChangeActionData.getSelectData("physicalid").isEmpty() && !(ownerChangeActionData.getSelectData("physicalid")).equals("#DENIED!")) {
										ownerChangeActionJson.add("id", marshallPid(ownerChangeActionData.getSelectData("physicalid")));
									} else {
										// When the owner's physicalid is unreadable, this fallback
										// uses the transfer pid instead of the owner id.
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
				String commentText = proposedChange.getWhy();
				if ((commentText != null) && !commentText.isEmpty()) {
					ChangeActionJsonObject commentJson = new ChangeActionJsonObject();
					commentJson.add("text", commentText);
					ChangeActionJsonArray whyArgumentsJson = new ChangeActionJsonArray();
						// Why arguments are listed only when the comment text is non-empty.
						// Otherwise "why" is written as an empty object even if arguments exist.
						for (int iterProposedWhyArguments = 0; iterProposedWhyArguments < proposedChange.getWhyArguments().size(); iterProposedWhyArguments++) {
							IBusinessObjectOrRelationshipObject argument = (IBusinessObjectOrRelationshipObject) proposedChange.getWhyArguments().get(iterProposedWhyArguments);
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
					switch (proposedActivity.getProposedOperation().getOperationName()) {
					case "Modify":
						// Each Modify argument overwrites the previous "object", "relationship" or
						// "text" key on whatJson, so only the last argument of each kind is kept.
						for (int i = 0; i < proposedActivity.getProposedOperation().getArguments().size(); i++) {
					    	IOperationArgument argument = (IOperationArgument) proposedActivity.getProposedOperation().getArguments().get(i);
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
								IBusinessObjectOrRelationshipObject argument = (IBusinessObjectOrRelationshipObject) proposedActivity.getWhyArguments().get(iterProposedActivitiesWhyArguments);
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
			    // Unlike the proposed "where", getWhere() is not null-checked here, so every
			    // realized change must have a where object.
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
				   // As in the Flowdown branch, a realized activity's status must be non-null
				   // before this equals call.
				   if (realizedActivity.getStatus().equals("Transferred")) {
					   if (realizedActivity.getTransferredReason() != null) {
						   amo.add("transferReason", realizedActivity.getTransferredReason());
					   } else {
						   amo.add("transferReason", "cannot be found");
					   }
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
			// With no change order, or with a null or empty id, "changeorder" is written as an
			// empty object rather than left out.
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
				 // "WorkUnder" is matched without regard to case and is renamed to "work_under"
				 // with the values allowed or forbidden. Any other key keeps its name and gets the
				 // string "true" or "false". A null Boolean would fail when unboxed.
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
			// If the facet is on, the key is always added, even when the comment read back is
			// null.
			changeActionJson.add("reasonForCancel", reasonForCancel);
		}
		
		if (facets.reasonForOnHoldResume) {
			changeActionJson.add("reasonForOnHoldResume", reasonForOnHoldResume);
		}
		
		if (facets.reasonForTransfer) {
			changeActionJson.add("reasonForTransfer", reasonForTransfer);
		}
		
        if (facets.lastApprovalRoute) {
            if ((lastApprovalRoutePhysicalId != null) && !lastApprovalRoutePhysicalId.isEmpty()) {
                changeActionJson.add("lastApprovalRoute", marshallPid(lastApprovalRoutePhysicalId));
            } else {
                // "none" is written both when the route id is null and when it is empty, so
                // clients never see an empty string here.
                changeActionJson.add("lastApprovalRoute", "none");
            }
        }

		if (facets.allApprovalRoutes) {
			ChangeActionJsonArray allApprovalRoutesJson = new ChangeActionJsonArray();
			// Unlike the other list facets, a null route list is tolerated and produces an empty
			// array.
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
		
		return changeActionRepresentation.toString();
	}
		
}
