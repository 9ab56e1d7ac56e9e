package com.lanvebex.enovia.changeaction.webservice.services;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionJsonUtil;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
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

/**
 * Builds on ChangeActionJsonUtil to apply one JSON update request to a change action, and reports
 * through ChangeActionFacets which parts were touched.
 */
public class ChangeActionJsonUtilities
{

	/**
	 * Flags telling which facets of a change action were touched by an update.
	 */
	public static class ChangeActionFacets {
		public boolean attributes = false;
		public boolean referentials = false;
		public boolean applicability = false;
		public boolean people = false;
		public boolean proposed = false;
		public boolean realized = false;
		public boolean changeOrder = false;
		public boolean context = false;
		public boolean editability = false;
		public boolean reasonForCancel = false;
		public boolean reasonForTransfer = false;
		public boolean reasonForOnHoldResume = false;
		public boolean lastApprovalRoute = false;
		public boolean allApprovalRoutes = false;
	}
	
	/**
	 * Applies the "delete", then "modify", then "add" sections of the "changeaction" object, in
	 * that fixed order. An item named in both delete and add is therefore removed first and added
	 * back. Each change is applied as soon as it is read. If an exception is thrown partway, the
	 * earlier changes in this method have already been made and are not undone here.
	 */
	public static void updateChangeActionFromJson(Context ctx, ChangeAction ca, String input, ChangeActionFacets facets) throws Exception {

		JsonObject inputJson = getJsonObjectFromInputString(input);
		JsonObject changeAction = ChangeActionJsonUtil.getObjectFromInputJsonObject(inputJson, "changeaction");
		
		JsonObject deleteJson = ChangeActionJsonUtil.getObjectFromInputJsonObject(changeAction, "delete");
		JsonObject modifyJson = ChangeActionJsonUtil.getObjectFromInputJsonObject(changeAction, "modify");
		JsonObject addJson = ChangeActionJsonUtil.getObjectFromInputJsonObject(changeAction, "add");
		
		// Each key inside a section is optional. A key whose lookup returns null is skipped, and
		// its facet flag is left unchanged.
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

			// Each entry needs both "role" and "name", or it is skipped. A role other than
			// contributor, reviewer or follower is ignored without an error.
			JsonArray deletePeople = ChangeActionJsonUtil.getArrayFromInputJsonObject(deleteJson, "people");
			if (deletePeople != null) {
				facets.people = true;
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
			// Route templates count as part of the people facet, so they set the people flag
			// rather than a separate one.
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
				ca.disconnectChangeActionFromChangeOrder(ctx, unmarshallPid(deleteChangeOrder));
			}
			
			// The current proposed changes are read once, before any deletion, and that list is
			// used for the whole matching loop.
			JsonArray deleteProposedChange = ChangeActionJsonUtil.getArrayFromInputJsonObject(deleteJson, "proposed");
			if (deleteProposedChange != null) {
				facets.proposed = true;
				List<IProposedChanges> current = ca.getProposed(ctx);
				List<String> deleteDbIds = new ArrayList<String>();
				
				// Duplicate ids are dropped here, so the same id listed twice causes only one
				// delete attempt.
				for (int i=0; i<deleteProposedChange.size(); i++) {
					String tempDbId = unmarshallPid(deleteProposedChange.getString(i));
					if (!deleteDbIds.contains(tempDbId)) {
						deleteDbIds.add(tempDbId);
					}
				}

				// an id may name either a whole proposed change or one of its activities
				for (int i=0; i<current.size(); i++) {
					// When a whole proposed change matches, it is deleted and its activities are
					// not examined one by one. Activities are checked only for proposed changes
					// that are kept.
					if (deleteDbIds.contains(current.get(i).getPhysicalId())) {
						current.get(i).delete(ctx);
					} else {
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
				// Each entry needs a "name". An array "value" sets a multi-valued attribute, and
				// any other "value" sets a single value.
				for (int i=0; i< modifyAttr.size(); i++) {
					JsonObject tempAttr = modifyAttr.getJsonObject(i);
					String attName = ChangeActionJsonUtil.getStringFromInputJsonObject(tempAttr, "name");
					if (ChangeActionJsonUtil.getArrayFromInputJsonObject(tempAttr, "value") != null) {
						JsonArray multiVal = ChangeActionJsonUtil.getArrayFromInputJsonObject(tempAttr, "value");
						// Keys are the positions in the JSON array. For example, ["a","b"] becomes
						// {0:"a", 1:"b"}. An empty array gives an empty map, which is still passed
						// as the multi-value argument.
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
			
			// The description is applied when present, but no facet flag is set for it.
			String description = ChangeActionJsonUtil.getStringFromInputJsonObject(modifyJson, "description");
			if (description != null) {
				ca.setDescription(ctx, description);
			}
			
			JsonArray modifyPeople = ChangeActionJsonUtil.getArrayFromInputJsonObject(modifyJson, "people");
			if (modifyPeople != null) {
				facets.people = true;
				// The current people are read once, before the loop. If a name appears twice in
				// the request, the second entry is compared with this earlier state, not with the
				// result of the first entry.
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
						// A person already holding the requested role is not added again; only
						// their other roles are removed. For example, someone who is a reviewer
						// and a follower and is asked to be a reviewer only loses the follower
						// role.
						if (role.equals("contributor")) {
							boolean found = false;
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
				// The "xml" string is passed on as given. If the key is missing, null is passed to
				// setApplicabilityExpression.
				String appXml = ChangeActionJsonUtil.getStringFromInputJsonObject(appExpression, "xml");
				ca.setApplicabilityExpression(ctx, appXml);
			}

			// Any change order already connected is disconnected first, so after this step the
			// change action is connected only to the requested one.
			String modifyChangeOrder = ChangeActionJsonUtil.getStringFromInputJsonObject(modifyJson, "changeorder");
			if (modifyChangeOrder != null) {
				facets.changeOrder = true;
				BusinessObject connectedCO = ca.getConnectedChangeOrder(ctx);
				if (connectedCO != null) {
					ca.disconnectChangeActionFromChangeOrder(ctx, connectedCO.getObjectId());
				}
				ca.connectChangeActionToChangeOrder(ctx, unmarshallPid(modifyChangeOrder));
			}

			JsonArray proposedChanges = ChangeActionJsonUtil.getArrayFromInputJsonObject(modifyJson, "proposed");
			if (proposedChanges != null) {
				facets.proposed = true;
				List<IProposedChanges> current = ca.getProposed(ctx);
				
				// Each entry's "id" is matched first against the proposed changes themselves, and
				// then against the activities of the proposed changes whose id did not match.
				for (int i=0; i<proposedChanges.size(); i++) {
					JsonObject tempPC = proposedChanges.getJsonObject(i);
					String tempId = unmarshallPid(ChangeActionJsonUtil.getStringFromInputJsonObject(tempPC, "id"));
					
					for (IProposedChanges pc : current) {
						if (pc.getPhysicalId().equals(tempId)) {
							String proposedChangeEntry = null;
							JsonObject operation = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPC, "operation");
							if (operation != null) {
								proposedChangeEntry = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "name");
							}
							if (proposedChangeEntry != null) {
								// The operation names are compared case-sensitively. An unknown
								// name throws, but only after the entries processed before it have
								// already been applied.
								switch (proposedChangeEntry) {
									case "None" :
										pc.setProposedChangeAsNone(ctx);
										break;
									case "NewVersion" :
										// For the version operations, "target revision" may be
										// missing, in which case null is passed on.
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
										// "copyFrom" is converted only when present, so null
										// reaches the call unchanged.
										if (copyFrom != null) {
											copyFrom = unmarshallPid(copyFrom);
										}
										String vStatus = ChangeActionJsonUtil.getStringFromInputJsonObject(operation, "intent");
										// The "intent" text is converted to a semantic relation
										// type through the versioning utility.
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
									List<ProposedActivityArgument> argumentAr = null;
									if (arguments != null) {
										argumentAr = new ArrayList<ProposedActivityArgument>();
										for (int j=0; j<arguments.size(); j++) {
											String tempArgument = arguments.getString(j);
											if (tempArgument != null) {
												// "rpid" must be tested before "pid", because every
												// string containing "rpid" also contains "pid". An
												// argument containing neither is dropped without an
												// error.
												if (tempArgument.contains("rpid")) {
													argumentAr.add(new ProposedActivityArgument(new Relationship(unmarshallPid(tempArgument))));
												} else if (tempArgument.contains("pid")) {
													argumentAr.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(tempArgument))));
												}
											}
										}
									}
									// When "arguments" is missing, argumentAr stays null. That is
									// different from an empty list, which is what an empty array
									// produces.
									pc.modifyWhy(ctx, text, argumentAr);
								}
							}
							
							String pcStatus = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPC, "status");
							if (pcStatus != null) {
								pc.setStatusAs(ctx, pcStatus);
							}
							
							// Flowdown elements are cleaned only when the stored operation is
							// "Flowdown" and "clearFlowDown" is "true" in any letter case.
							String clearFlowdown = ChangeActionJsonUtil.getStringFromInputJsonObject(tempPC, "clearFlowDown");
							if (pc.getProposedOperation().getOperationName().equals("Flowdown") &&
								clearFlowdown != null && clearFlowdown.equalsIgnoreCase("TRUE")) {
								pc.cleanDeprecatedFlowdownElements(ctx);
							}
							// This continues with the next proposed change in the current list,
							// not with the next JSON entry.
							continue;
						} else {
							List<IProposedActivity> activities = (List<IProposedActivity>) (List) pc.getActivites(ctx);
							
							for (IProposedActivity pa : activities) {
								if (pa.getPhysicalId().equals(tempId)) {
									String activityEntry = null;
									// Activity entries use "what.operation" rather than
									// "operation.name", which is the key used for proposed
									// changes.
									JsonObject what = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPC, "what");
									activityEntry = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "operation");
									if (activityEntry != null) {
										switch (activityEntry) {
											// "object" is preferred over "relationship". If
											// neither is given, the activity is set to Modify with
											// null arguments.
											case "Modify" :
												String object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "object");
												if (object != null) {
													List<ProposedActivityArgument> newArgs = new ArrayList<ProposedActivityArgument>();
													newArgs.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(object))));
													pa.setProposedActivityAsModify(ctx, newArgs);
												} else {
													object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "relationship");
													if (object != null) {
														List<ProposedActivityArgument> newArgs = new ArrayList<ProposedActivityArgument>();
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
												
												// The target state is compared case-insensitively.
												// Anything other than Release or Obsolete throws.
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
											List<ProposedActivityArgument> argumentAr = null;
											if (arguments != null) {
												argumentAr = new ArrayList<ProposedActivityArgument>();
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
				ca.connectChangeActionToChangeOrder(ctx, unmarshallPid(addChangeOrder));
			}
			
			JsonArray proposedChanges = ChangeActionJsonUtil.getArrayFromInputJsonObject(addJson, "proposed");
			if (proposedChanges != null) {
				facets.proposed = true;
				List<IProposedChanges> current = ca.getProposed(ctx);

				for (int i=0; i<proposedChanges.size(); i++) {
					JsonObject tempPC = proposedChanges.getJsonObject(i);
					String tempId = null;
					// An "id" at the top level means the activities are added to an existing
					// proposed change. Without it, a new proposed change is created from "where"
					// and "operation".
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

						// An operation name is always required. "where.id" may be omitted only for
						// "Create". For example, {"operation":{"name":"None"}} with no "where"
						// throws.
						if (proposedChangeType == null || (tempId == null && !proposedChangeType.equals("Create"))) {
							throw new Exception("Invalid proposed change entry");
						}

						IProposedChanges newPC = null;
						// Every case except Create wraps the unmarshalled id in a new
						// BusinessObject before passing it on.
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
								List<ProposedActivityArgument> argumentAr = null;
								if (arguments != null) {
									argumentAr = new ArrayList<ProposedActivityArgument>();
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
						
						// Activities are created on the proposed change just made. The -1 is
						// passed through unchanged for each created activity.
						JsonArray activities = ChangeActionJsonUtil.getArrayFromInputJsonObject(tempPC, "activities");
						if (activities != null) {
							for (int j=0; j<activities.size(); j++) {
								JsonObject tempPA = activities.getJsonObject(j);			
								JsonObject what = ChangeActionJsonUtil.getObjectFromInputJsonObject(tempPA, "what");
								String activityEntry = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "operation");
								IProposedActivity newPA = null;
								// Unlike the modify path, a missing "operation" here is not
								// checked for null before the switch.
								switch (activityEntry) {
									case "Modify" :
										String object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "object");
										if (object != null) {
											List<ProposedActivityArgument> newArgs = new ArrayList<ProposedActivityArgument>();
											newArgs.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(object))));
											newPA = newPC.createModifyActivity(ctx, -1, newArgs, null, null);
										} else {
											object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "relationship");
											if (object != null) {
												List<ProposedActivityArgument> newArgs = new ArrayList<ProposedActivityArgument>();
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
										List<ProposedActivityArgument> argumentAr = null;
										if (arguments != null) {
											argumentAr = new ArrayList<ProposedActivityArgument>();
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
										// An activity's own "why" applies to that activity,
										// separately from the "why" of its proposed change.
										newPA.modifyWhy(ctx, text, argumentAr);
									}
								}						
							}
						}
						
						// The new proposed change is not added to the current list, so a later
						// entry in the same request cannot refer to it by id.
						continue;
					} else {
						// an id was given: add the activities to the matching existing proposed change
						for (IProposedChanges pc : current) {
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
													List<ProposedActivityArgument> newArgs = new ArrayList<ProposedActivityArgument>();
													newArgs.add(new ProposedActivityArgument(new BusinessObject(unmarshallPid(object))));
													newPA = pc.createModifyActivity(ctx, -1, newArgs, null, null);
												} else {
													object = ChangeActionJsonUtil.getStringFromInputJsonObject(what, "relationship");
													if (object != null) {
														List<ProposedActivityArgument> newArgs = new ArrayList<ProposedActivityArgument>();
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
												List<ProposedActivityArgument> argumentAr = null;
												if (arguments != null) {
													argumentAr = new ArrayList<ProposedActivityArgument>();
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
	
}
