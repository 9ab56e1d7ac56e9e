package com.lanvebex.enovia.changeaction.webservice.services;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionJsonUtil;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.json.JsonArray;
import javax.json.JsonObject;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Builds change actions from their JSON description and records which facets
 * the description carried.
 */
public class ChangeActionJsonUtilities {
	
	/**
	 * The logger is obtained for ChangeAction rather than for this class, so its trace output
	 * appears under that category.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * One flag per facet of the change action; createChangeActionFromJson sets a flag to true when
	 * the matching key is present in the input and never resets it, so the caller should pass a
	 * fresh instance.
	 */
	public static class ChangeActionFacets {
		public boolean attributes 			= false;
		public boolean referentials			= false;
		public boolean applicability 		= false;
		public boolean people 				= false;
		public boolean proposed				= false;
		public boolean realized				= false;
		public boolean changeOrder			= false;
		public boolean context				= false;
		public boolean editability			= false;
		public boolean reasonForCancel		= false;
		public boolean reasonForTransfer	= false;
		public boolean reasonForOnHoldResume= false;
		public boolean lastApprovalRoute	= false;
		public boolean allApprovalRoutes	= false;
 	}
	
	/**
	 * Creates the change action first and then adds each optional section in a fixed order, so a
	 * later failure (for example, an invalid proposed entry) throws after the object and its
	 * earlier links already exist.
	 */
	public static ChangeAction createChangeActionFromJson(Context iContext, String iJsonString, ChangeActionFacets iFacets) throws Exception {

		JsonObject jsonGlobalObject = getJsonObjectFromInputString(iJsonString);
		
		JsonObject inputObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(jsonGlobalObject, "changeaction");
		
		String aDescription = ChangeActionJsonUtil.getStringFromInputJsonObject(inputObject, "description");
		String aType = ChangeActionJsonUtil.getStringFromInputJsonObject(inputObject, "type");
		String aPolicy = ChangeActionJsonUtil.getStringFromInputJsonObject(inputObject, "policy");
		String aName  = ChangeActionJsonUtil.getStringFromInputJsonObject(inputObject, "name");
		
		// An empty name is treated like a missing one and passed as null to CreateChangeAction.
		if (aName != null && aName.isEmpty()) {
			aName = null;
		}
		
		Map attributesToCreate = new HashMap();
		
		JsonArray attributesArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(inputObject, "attributes");
		
		if (attributesArray != null) {
			iFacets.attributes = true;
			
			for (int i = 0; i < attributesArray.size(); i++) {
				JsonObject anAttributeObject = attributesArray.getJsonObject(i);
				
				String anAttributeName = ChangeActionJsonUtil.getStringFromInputJsonObject(anAttributeObject, "name");
				String anAttributeValue = ChangeActionJsonUtil.getStringFromInputJsonObject(anAttributeObject, "value");
				
				// Attribute entries go into a map, so a repeated name keeps only its last value.
				attributesToCreate.put(anAttributeName, anAttributeValue);
			}
		}
		
		// A non-empty top-level description is added after the attribute list, so it overrides an
		// attribute entry also named "description".
		if (aDescription != null && !aDescription.isEmpty()) {
			attributesToCreate.put("description", aDescription);
		}
		
		ChangeAction aChangeAction = (ChangeAction) ChangeActionFactoryForServices.getServices(iContext).CreateChangeAction(iContext, 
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
				// Each referential entry must be a string id; it is converted with unmarshallPid
				// before the whole list is added in one call.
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

					// An entry missing either role or name is skipped, and a role other than
					// contributor, reviewer or follower is ignored without an error.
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
		// Route templates set the people flag, not a separate one, so callers see them reported as
		// part of the people facet.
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

			// Only the "xml" string of the applicability object is used; the object's other keys
			// are not read.
			aChangeAction.setApplicabilityExpression(iContext, ChangeActionJsonUtil.getStringFromInputJsonObject(anApplicabilityObject, "xml"));
		}
		
		// Change order
		
		String aWhereId = ChangeActionJsonUtil.getStringFromInputJsonObject(inputObject, "changeorder");
		
		// A single change order id is accepted; its presence alone sets the changeOrder flag
		// before the connection is made.
		if (aWhereId != null) {
			iFacets.changeOrder = true;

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
					throw new Exception("Invalid proposed change entry");
				}

				IProposedChanges aChanges = null;

				// Each operation reads its own keys from the operation object; the key names
				// differ between cases, such as "newRevision" for VersionGraph and "target
				// revision" for NewVersion.
				switch (aProposedOperationName) {

				case "VersionGraph": {
					String aTargetVaultName = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "newName");	
					String aTargetRevision = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "newRevision");
					String aCopyFrom = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "copyFrom");
					// copyFrom is optional and is converted only when present; a null value is
					// passed through to createVersionGraphProposedChange.
					if (aCopyFrom != null)
						aCopyFrom = unmarshallPid(aCopyFrom);
					
					String aIntent = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "intent");


					aChanges = aChangeAction.createVersionGraphProposedChange(iContext, new BusinessObject(aProposedWhereId), aTargetVaultName, aTargetRevision, aCopyFrom, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(aIntent));
					break;
				}
				case "Create": {
					String aCreateProposedType = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "type");
					String aCreateProposedName = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "display name");
					String aCreateProposedRevision = ChangeActionJsonUtil.getStringFromInputJsonObject(aProposedOperationObject, "revision");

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
				// An unknown operation name aborts the whole creation with the same generic
				// message used for the other invalid entries.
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
									// "rpid" is tested before "pid" because any string containing
									// "rpid" also contains "pid"; reversing the order would turn
									// relationship ids into business object ids. Arguments
									// matching neither are dropped.
									if (aCommentArg.contains("rpid")) {
										aCommentArgs.add(new ProposedActivityArgument(new Relationship(unmarshallPid(aCommentArg))));
									} else if (aCommentArg.contains("pid")) {
										aCommentArgs.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(aCommentArg))));
									}
								}
							}
						}
						
						// aChanges is never null here, because every switch branch either assigns
						// it or throws.
						aChanges.modifyWhy(iContext, aCommentText, aCommentArgs);
						
					}
				}

				JsonArray aProposedActivitiesArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(aProposedObject, "activities");
				
				if (aProposedActivitiesArray != null) {
					
					for (int j = 0; j < aProposedActivitiesArray.size(); j++) {
						JsonObject aProposedActivityObject = aProposedActivitiesArray.getJsonObject(j);
						
						JsonObject aWhatObject = ChangeActionJsonUtil.getObjectFromInputJsonObject(aProposedActivityObject, "what");
						
						// The "what" object and its "operation" key are required; a missing
						// operation reaches the switch as null, and switching on a null String
						// throws a NullPointerException.
						String aProposedActionName= ChangeActionJsonUtil.getStringFromInputJsonObject(aWhatObject, "operation");
						
						IProposedActivity anActivity = null;
						
						// Activities are created with index -1 and without further arguments; only
						// Modify and ChangeStatus are accepted.
						switch (aProposedActionName) {
							case "Modify" 			: 
								String anObjectId = ChangeActionJsonUtil.getStringFromInputJsonObject(aWhatObject, "object");

								// The target is taken from "object" first and then from
								// "relationship"; when neither is present, the Modify activity is
								// created without a target.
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

								// The target state is compared without case sensitivity, so
								// "release" and "RELEASE" are both accepted; any state other than
								// Release or Obsolete is rejected.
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
						
						// This reuses aWhyObject from the proposed-change level, so the activity's
						// own "why" replaces it for the rest of this iteration.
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
								
								// anActivity is non-null here, because every branch of the
								// activity switch either assigns it or throws.
								anActivity.modifyWhy(iContext, aCommentText, aCommentArgs);
								
							}
						}
						
					}
				}
			}
		}

		return aChangeAction;
	}



}
