package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionMaturityPathNotFoundException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectAlreadyCCException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectDoesNotExistException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogWriter;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeMaturityServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.db.TransactionParameters;
import matrix.db.Vault;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * _objectPhysicalId : Object PID of ChangeAction
	 */
	private String _objectPhysicalId = null;

	/**
	 * _objectPolicy : Policy of the ChangeAction
	 */
	private String _objectPolicy = null;

	/**
	 * String  _objectCurrent : State of the ChangeAction
	 */
	private String _objectCurrent = null;

	/*
	 * _object : Business object representing ChangeAction
	 */
	private BusinessObject _object = null;

	// Group Change Action
	private GroupChangeAction _changeGroup = null;

	public enum Stamps {
		REFERENTIALS, CONTEXT, PROPOSED, IGNOREDFLOWDOWN, FLOWDOWN, REALIZED, PEOPLE, ROUTEANDTEMPLATES
	}

	/*
	 * Automated actions run when promoting the Change Action, depending on its
	 * current state
	 */
	public synchronized void automatizedActionAtPromote(Context context, HashSet<String> pidsOfObjectsToBeReleasedElsewhere,
			HashSet<String> pidsOfObjectsToBeObsoletedElsewhere, Map<String, ChangeAction> _pidReleaseToChangeActionMap,
			Map<String, ChangeAction> _pidObsoleteToChangeActionMap) throws Exception {

		_log.trace("automatizedActionAtPromote start");

		/*
		 * This variable indicates that this code is running during CA's automated
		 * execution
		 */
		context.setCustomData("VPLMInteg-DuringCaAutoExecution", "TRUE");

		try {

			// The shown code never resets this key, so it stays set on the context after the
			// method returns.
			context.setCustomData("ChangeAutomation", "true");

			// The basics must be loaded first, because the state checks below read _objectPolicy
			// and _objectCurrent.
			loadChangeActionBasics(context);

			List<ProposedChange> anInternalListOfProposedChanges = getInternalProposed3DSpace(context);

			loadRealized(context);

			// State names are resolved through the policy's symbolic names rather than hard-coded,
			// so policies with renamed states still match.
			String toInWorkState = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_InWork");
			boolean toInWorkStateBool = _objectCurrent.equals(toInWorkState);
			_log.trace("toInWorkState : {}", toInWorkStateBool);

			String toApprovedState = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_Approved");
			boolean toApprovedStateBool = _objectCurrent.equals(toApprovedState);
			_log.trace("toApprovedState : {}", toApprovedStateBool);
			String toCompleteState = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_Complete");
			boolean toCompleteStateBool = _objectCurrent.equals(toCompleteState);
			_log.trace("toCompleteState : {}", toCompleteStateBool);

			if (toInWorkStateBool) {

				context.setCustomData("Change Id", _objectPhysicalId);
				if (_changeGroup != null) {
					context.setCustomData("Change Group Id", _changeGroup.getId());
				}

				TransactionParameters txParams = context.getTransactionParams();
				// The transaction CHANGEID is the group id when the Change Action belongs to a
				// group, otherwise its own physical id. The Change Control attribute below follows
				// the same rule.
				if (_changeGroup != null) {
					txParams.setData(context, "CHANGEID", _changeGroup.getId());
				} else {
					txParams.setData(context, "CHANGEID", _objectPhysicalId);
				}

				/*
				 * Map [key, value]: The versions source / target to reroute
				 **/
				Map<String, String> versionsMapToReroute = new HashMap<>();
				List<IRequestAddVersion> requestList = new ArrayList<>();

				List<IProposedChanges> minorVersionProposedChanges = new ArrayList<>();
				List<IProposedChanges> majorVersionProposedChanges = new ArrayList<>();
				List<IProposedChanges> evolutionProposedChanges = new ArrayList<>();
				List<IProposedChanges> versionGraphProposedChanges = new ArrayList<>();

				for (ProposedChange anInternalProposedChangesList : anInternalListOfProposedChanges) {
					com.lanvebex.enovia.changeaction.proposedpointer.operation.Operation anOperation = ((com.lanvebex.enovia.changeaction.proposedpointer.operation.Operation) anInternalProposedChangesList
							.getProposedOperation());
					_log.trace("anOperation : {}", anOperation.getOperationName());
					boolean aProposedAutomationStatus = anInternalProposedChangesList.getAutomationStatus();
					_log.trace("aProposedAutomationStatus : {}", aProposedAutomationStatus);
					// Proposed changes whose automation already ran are skipped here. The flagging
					// loop below applies the same test, so only the changes collected in this pass
					// are marked STARTED.
					if (aProposedAutomationStatus) {
						// Automation already performed on this proposed change
						continue;
					}

					// Operation names are matched exactly. Any other operation is ignored by the
					// versioning step.
					if (anOperation.getOperationName().equals("NewMinorVersion")) {
						minorVersionProposedChanges.add(anInternalProposedChangesList);

					} else if (anOperation.getOperationName().equals("NewVersion")) {
						majorVersionProposedChanges.add(anInternalProposedChangesList);

					} else if (anOperation.getOperationName().equals("NewEvolution")) {
						evolutionProposedChanges.add(anInternalProposedChangesList);

					} else if (anOperation.getOperationName().equals("VersionGraph")) {
						versionGraphProposedChanges.add(anInternalProposedChangesList);
					}
				}

				/*
				 * Calls IVersioningServices.addVersions method in order to create the versions
				 */
				IVersioningServices versioningService = VersioningFactory.getVersioningServices();

				// Construction of a list of sources
				// We keep the correspondence between source & request in a map (to get back the
				// result later)
				Map<String, IRequestAddVersion> sourceRequests = new HashMap<>();

				// > MINOR VERSION
				for (IProposedChanges anInternalProposedChangesList : minorVersionProposedChanges) {
					String idToMinorRevise = anInternalProposedChangesList.getProposedOperation().getTargetPid();
					_log.trace("idToMinorRevise : {}", idToMinorRevise);

					if (!new BusinessObject(idToMinorRevise).exists(context))
						throw new ChangeActionObjectDoesNotExistException(idToMinorRevise);

					/** Parts and formulations are revised directly **/
					boolean isPart = false;

					DomainObject domToRevise = new DomainObject(idToMinorRevise);
					// Parts, Formulations and Formulation Processes bypass the versioning service.
					// They are revised directly and recorded in versionsMapToReroute, so their
					// relationships can be moved to the new revisions afterwards.
					if(domToRevise.isKindOf(context, "Part")
					|| domToRevise.isKindOf(context, "Formulation")
					|| domToRevise.isKindOf(context, "Formulation Process")) {
						isPart = true;
					}

					_log.trace("isKindOfPart : {}", isPart);
					if(isPart) {

						BusinessObject boSource = new BusinessObject(idToMinorRevise);
						boSource.open(context);
						String v_strVault = boSource.getVault();
						String v_strPhysicalId = boSource.getName();
						String v_strID = UUID.getNewUUIDHEXString();
						// The new revision label is the policy's next sequence after the source,
						// and the new object gets a freshly generated UUID string.
						String v_strNextRev = boSource.getNextSequence(context);

						_log.trace("Revising {} with rev {} vault {} id {}", v_strPhysicalId, v_strNextRev, v_strVault, v_strID);

						BusinessObject boTarget = boSource.revise(context, null, v_strNextRev, v_strVault, v_strID, true, true);

						// Log creation
						ChangeLogWriter clgWriter = new ChangeLogWriter(context, this);
						clgWriter.logNewVersionMinor(context, boSource);
						clgWriter.logCreate(context, boTarget, boSource);

						DomainObject v_source = new DomainObject(boSource);
						DomainObject v_target = new DomainObject(boTarget);

						// The map is keyed by source physicalid, and each value is the physicalid
						// of the revision just created.
						versionsMapToReroute.put(v_source.getInfo(context, "physicalid"), v_target.getInfo(context, "physicalid"));

					}else {
						Map<String, ENOVersioningSemanticRelationType> mapSemanticTypeForSemanticRequest = new HashMap<>();
						mapSemanticTypeForSemanticRequest.put(idToMinorRevise, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType("E"));
						String newRevision = anInternalProposedChangesList.getProposedOperation().getTargetRevision();//Minor Revision
						_log.trace("newRevision: {}", newRevision);
						// A missing revision may arrive as null or as the literal text "null".
						// Both are passed on as an empty revision.
						if (newRevision == null || newRevision.equals("null")) {
							newRevision = "";
						}
						// Requests are keyed by source id. Loops run minor, major, version graph,
						// then evolution, so a later request for the same source replaces an
						// earlier one and only one version is created per source.
						sourceRequests.put(idToMinorRevise, versioningService.newRequestAddVersion(idToMinorRevise, newRevision, mapSemanticTypeForSemanticRequest));
					}

				}

				// > MAJOR VERSION
				for (IProposedChanges anInternalProposedChangesList : majorVersionProposedChanges) {
					String idToMajorRevise = anInternalProposedChangesList.getProposedOperation().getTargetPid();
					_log.trace("idToMajorRevise : {}", idToMajorRevise);

					if (!new BusinessObject(idToMajorRevise).exists(context))
						throw new ChangeActionObjectDoesNotExistException(idToMajorRevise);

					Map<String, ENOVersioningSemanticRelationType> mapSemanticTypeForSemanticRequest = new HashMap<>();
					mapSemanticTypeForSemanticRequest.put(idToMajorRevise, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType("E"));
					String newRevision = anInternalProposedChangesList.getProposedOperation().getTargetRevision(); //Major Revision
					_log.trace("newRevision: {}", newRevision);
					if (newRevision == null || newRevision.equals("null")) {
						newRevision = "";
					}
					sourceRequests.put(idToMajorRevise, versioningService.newRequestAddVersion(idToMajorRevise, newRevision, mapSemanticTypeForSemanticRequest));
				}

				// VERSION GRAPH REQUEST
				for (IProposedChanges anInternalProposedChangesList : versionGraphProposedChanges) {
					String idToVersionGraph = anInternalProposedChangesList.getProposedOperation().getTargetPid();
					_log.trace("versionGraphIntentId : {}", idToVersionGraph);

					if (!new BusinessObject(idToVersionGraph).exists(context))
						throw new ChangeActionObjectDoesNotExistException(idToVersionGraph);

					String idToVersionGraphCopy = anInternalProposedChangesList.getProposedOperation().getCopyFromId();
					_log.trace("versionGraphCopyId : {}", idToVersionGraphCopy);

					// Without a copy-from id, the version is made from the target itself. The
					// request is keyed by the copy-from id, not by the target.
					if (idToVersionGraphCopy == null || idToVersionGraphCopy.equals("null")) {
						idToVersionGraphCopy = idToVersionGraph;
					} else {
						if (!new BusinessObject(idToVersionGraphCopy).exists(context))
							throw new ChangeActionObjectDoesNotExistException(idToVersionGraphCopy);
					}

					Map<String, ENOVersioningSemanticRelationType> mapSemanticTypeForSemanticRequest = new HashMap<>();
					// Unlike the other operations, the semantic relation type here comes from the
					// proposed intent rather than a fixed value.
					mapSemanticTypeForSemanticRequest.put(idToVersionGraph, anInternalProposedChangesList.getProposedOperation().getIntent());
					String newRevision = anInternalProposedChangesList.getProposedOperation().getNewRevision();
					if (newRevision == null || newRevision.equals("null")) {
						newRevision = "";
					}
					IRequestAddVersion versionGraphRequest = versioningService.newRequestAddVersion(idToVersionGraphCopy, newRevision, mapSemanticTypeForSemanticRequest);

					String newName = anInternalProposedChangesList.getProposedOperation().getNewName();
					if (newName != null && !newName.equals("null")) {
						versionGraphRequest.setNewVersionLabel(newName);
					}
					sourceRequests.put(idToVersionGraphCopy, versionGraphRequest);
				}

				// EVOLUTION REQUEST WITH DUPLICATION STRING
				for (IProposedChanges anInternalProposedChangesList : evolutionProposedChanges) {
					String idToEvolve = anInternalProposedChangesList.getProposedOperation().getTargetPid();
					_log.trace("idToEvolve : {}", idToEvolve);
					if (!new BusinessObject(idToEvolve).exists(context))
						throw new ChangeActionObjectDoesNotExistException(idToEvolve);

					String prefix = anInternalProposedChangesList.getProposedOperation(context).getEvolutionName();
					_log.trace("prefix: {}", prefix);
					// A null evolution name becomes an empty duplication string.
					if (prefix == null || prefix.isEmpty()) {
						prefix = "";
					}

					Map<String, ENOVersioningSemanticRelationType> mapSemanticTypeForSemanticRequest = new HashMap<>();
					// Evolutions use the "STUDY" semantic relation type, while minor and major
					// versions use "E".
					mapSemanticTypeForSemanticRequest.put(idToEvolve, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType("STUDY"));
					String newRevision = anInternalProposedChangesList.getProposedOperation().getTargetRevision(); //Evolution Revision
					_log.trace("newRevision: {}", newRevision);
					if (newRevision == null || newRevision.equals("null")) {
						newRevision = "";
					}
					IRequestAddVersion versionGraphRequest = versioningService.newRequestAddVersion(idToEvolve, newRevision, mapSemanticTypeForSemanticRequest);
					versionGraphRequest.setDuplicationString(prefix);
					sourceRequests.put(idToEvolve, versionGraphRequest);
				}

				// Call of addVersions
				try {
					// All requests go to addVersions in a single call, with post-treatment, file
					// copy, configuration and baseline initialization enabled. When there are no
					// requests, the call is skipped.
					if (!sourceRequests.isEmpty()) {
						ENOVersioningOptions options = new ENOVersioningOptions();
						options.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_POST_TREATMENT, true);
						options.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_FILE_COPY, true);
						options.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_CONFIGURATION, true);
						options.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, true);

						versioningService.addVersions(context, options, sourceRequests);
					}
				} catch (ENOVersioningException e) {
					_log.trace("Exception raised in versioning with message {}", e.getMessage());
					if (e.getCause() != null) {
						_log.trace("Exception raised in versioning with cause message {}", e.getCause().getMessage());
					}
					if (_log.isTraceEnabled()) {
						_log.catching(e);
					}
					throw e;
				}

				/*
				 * Construction of the request list
				 */

				for (Map.Entry<String, IRequestAddVersion> entry : sourceRequests.entrySet()) {
					requestList.add(entry.getValue());
				}

				// Reroute the relationships of the directly revised objects to the new
				// versions
				if (versionsMapToReroute != null && !versionsMapToReroute.isEmpty()) {
					for (Map.Entry<String, String> entry : versionsMapToReroute.entrySet()) {

						// Get the source physicalid
						String source = entry.getKey();
						_log.trace("before : {}", source);
						// Get the target physicalid
						String target = entry.getValue();
						_log.trace("after : {}", target);

						// Get all existing relationships on the new version
						BusinessObject boDeletedObj = new BusinessObject(target);
						// The expansion covers every relationship and type at one level, selecting
						// the far object's physicalid and the relationship id and type.
						ExpansionIterator boDataExpansion = boDeletedObj.getExpansionIterator(context, "*", "*",
								new StringList(new String[] { "physicalid" }), new StringList(new String[] { "id", "type" }), false, true, (short) 1, "",
								"", (short) 0, true, false, (short) 1000);

						while (boDataExpansion.hasNext()) {

							RelationshipWithSelect relExp = boDataExpansion.next();

							// Get relationship id
							String relId = relExp.getSelectData("id");
							_log.trace("relId : {}", relId);

							String relType = relExp.getSelectData("type");
							_log.trace("relType : {}", relType);

							// Get target physicalid
							String objectid = relExp.getTargetSelectData("physicalid");
							_log.trace("objectid : {}", objectid);

							// A far object missing from the map was not revised directly, so its
							// relationship stays as it is.
							String remap = versionsMapToReroute.get(objectid);

							if (remap != null && !remap.isEmpty()) {

								RelationshipType rel_found = new RelationshipType(relType);
								_log.trace("rel_found : {}", rel_found);
								int k = rel_found.getFromUponRevision(context, true);
								_log.trace("k : {}", k);

								if (k == 2) {
									_log.trace("Rerouting relId {} to bus {}", relId, remap);
									MqlUtil.mqlCommand(context, "mod connection $1 to $2", relId, remap);
								}
							}
						}

						// The iterator is closed after each source, so only one expansion stays
						// open at a time.
						boDataExpansion.close();
					}
				}

				/*
				 * Flag the versioning proposed changes as started
				 */
				for (ProposedChange anInternalProposedChangesList : anInternalListOfProposedChanges) {
					boolean aProposedAutomationStatus = anInternalProposedChangesList.getAutomationStatus();
					_log.trace("aProposedAutomationStatus : {}", aProposedAutomationStatus);
					if (aProposedAutomationStatus) {
						// Automation already performed on this proposed change
						continue;
					}

					String operationName = anInternalProposedChangesList.getProposedOperation().getOperationName();
					_log.trace("operationName : {}", operationName);
					// Only the four versioning operations are flagged STARTED. Other operations
					// keep their status.
					if (operationName.equals("NewVersion") || operationName.equals("NewMinorVersion")
							|| operationName.equals("NewEvolution") || operationName.equals("VersionGraph")) {
						anInternalProposedChangesList.setAutomationPerformed(context, XProposedStatus.STARTED);
					}
				}

				// The PROPOSED stamp is set and the Change Action is saved only after versioning
				// and rerouting have succeeded.
				setInputStamp(context, Stamps.PROPOSED);
				_object.update(context);

				/* Change Control */
				/**
					1 - Get all status activities and check their maturity path
					2 - Add the outputs from completion
					3 - Add the outputs from sync
					4 - Set Change Control on all of them
				**/

				List<ProposedActivity> activitiesSetAsCC = new ArrayList<>();

				// Where we find "status" activities
				for (ProposedChange aProposedChange : anInternalListOfProposedChanges) {
					for (ProposedActivity aProposedActivity : aProposedChange.getInternalActivitiesList(context)) {
						if (aProposedActivity.getProposedOperation().getOperationName().equals("ChangeStatus")) {
							activitiesSetAsCC.add(aProposedActivity);
						}
					}
				}

				// With no ChangeStatus activity, no object is placed under Change Control.
				if (activitiesSetAsCC.size() > 0) {

					ArrayList<String> arrayInputCC = new ArrayList<>();

					// Input - Where we find "status" activities
					for (IProposedActivity wrappedActivity : activitiesSetAsCC) {
						String boId = wrappedActivity.getProposedOperation().getTargetPid();
						_log.trace("id : {}", boId);

						BusinessObject bo = new BusinessObject(boId);
						if(!bo.exists(context))
							throw new ChangeActionObjectDoesNotExistException(boId);

						String targetStatus = wrappedActivity.getProposedOperation().getTargetStatus();
						_log.trace("targetStatus: {}", targetStatus);

						StringList slSelectables = new StringList();
						slSelectables.add("policy");
						slSelectables.add("current");

						BusinessObjectWithSelect selectsData = bo.select(context, slSelectables);

						String type = selectsData.getSelectData("policy");
						_log.trace("policy: {}", type);

						String current = selectsData.getSelectData("current");
						_log.trace("current: {}", current);

						ECMMaturityGraphServices.MaturityGraph m_policy = ECMMaturityGraphServices.getGraphFromPolicy(context, type);

						// Release check. If the policy has a frozen state and the object is not
						// already frozen or approved, two paths are required. The first runs from
						// current to frozen without passing release or obsolete. The second runs
						// from frozen to release without passing obsolete. Otherwise, current must
						// reach release without passing obsolete. In both cases,
						// checkObjectBeforeMaturityState must hold for the release state.
						if (targetStatus.equals("Release")) {//Release

							String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, type);
							_log.trace("frozen state : {}", frozenState);

							String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, type);
							_log.trace("approve state : {}", approveState);

							String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, type);
							_log.trace("release state : {}", releaseState);

							String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, type);
							_log.trace("obsolete state : {}", obsoleteState);

							boolean frozenStateExists = frozenState != null && !frozenState.isEmpty();
							boolean currentIsInReviewProcess = (current.equals(frozenState) || current.equals(approveState));

							List<String> stateToAvoidBefore = new ArrayList<>();
							stateToAvoidBefore.add(releaseState);
							stateToAvoidBefore.add(obsoleteState);

							List<String> stateToAvoidAfter = new ArrayList<>();
							stateToAvoidAfter.add(obsoleteState);

							if(frozenStateExists && !currentIsInReviewProcess) {

								if (!m_policy.checkPathExist(current, frozenState, stateToAvoidBefore)
										|| !m_policy.checkPathExist(frozenState, releaseState, stateToAvoidAfter)
										|| !ChangeMaturityServices.checkObjectBeforeMaturityState(context, selectsData, releaseState)) {
									throw new ChangeActionMaturityPathNotFoundException(boId, boId, type, current, frozenState);
								}

							}else if (!frozenStateExists || currentIsInReviewProcess) {

								if (!m_policy.checkPathExist(current, releaseState, stateToAvoidAfter)
										|| !ChangeMaturityServices.checkObjectBeforeMaturityState(context, selectsData, releaseState)) {
									throw new ChangeActionMaturityPathNotFoundException(boId, boId, type, current, releaseState);
								}
							}
						} else if (targetStatus.equals("Obsolete")) {// Obsolete

							String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, type);
							_log.trace("frozen state : {}", frozenState);

							String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, type);
							_log.trace("approve state : {}", approveState);

							String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, type);
							_log.trace("release state : {}", releaseState);

							String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, type);
							_log.trace("obsolete state : {}", obsoleteState);

							// For Obsolete, the path from current to obsolete must avoid the
							// release state, but only when the policy defines one.
							List<String> stateToAvoidBefore = new ArrayList<>();
							if (releaseState != null && !releaseState.isEmpty()) {
								stateToAvoidBefore.add(releaseState);
							}

							boolean obsoleteFromPrevStateAccessible = m_policy.checkPathExist(current, obsoleteState, stateToAvoidBefore);

							if(!obsoleteFromPrevStateAccessible) {
								throw new ChangeActionMaturityPathNotFoundException(boId, boId, type, current, obsoleteState);
							}

						} else if (targetStatus.equals("Restore")) {// Restore

							String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, type);
							_log.trace("release state : {}", releaseState);

							String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, type);
							_log.trace("obsolete state : {}", obsoleteState);


							// Restore requires a direct transition from the current state to the
							// release state.
							boolean restoreFromPrevStateAccessible = m_policy.checkDirectPathExist(current, releaseState);

							if (!restoreFromPrevStateAccessible) {
								throw new ChangeActionMaturityPathNotFoundException(boId, boId, type, current, releaseState);
							}
						}
						// A target status other than Release, Obsolete or Restore gets no path
						// check, but the object is still added to the Change Control inputs.
						arrayInputCC.add(boId);
					}

					// Completion may return extra related objects. The direct inputs are appended
					// only when missing, so the list stays free of duplicates.
					ArrayList<String> outputIdsFromCompletion = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, arrayInputCC, "Change Control");

					arrayInputCC.forEach(id -> {
						if (!outputIdsFromCompletion.contains(id)) {
							outputIdsFromCompletion.add(id);
						}
					});

					_log.trace("outputIdsFromCompletion : {}", outputIdsFromCompletion);

					// Objects added by the synchronization post-processing also receive Change
					// Control. Null, empty and duplicate ids are dropped.
					Map<String, ?> outputIdsAfterSync = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction()
							.postProcessingSync(context, null, null, outputIdsFromCompletion);

					for (Map.Entry<String, ?> entry : outputIdsAfterSync.entrySet()) {
						String physicalIdResulted = entry.getKey();
						if (physicalIdResulted != null && !physicalIdResulted.isEmpty() && !outputIdsFromCompletion.contains(physicalIdResulted)) {
							outputIdsFromCompletion.add(physicalIdResulted);
						}
					}

					_log.trace("outputIdsFromCompletion after sync : {}", outputIdsFromCompletion);

					// After-Change Control settings, with Application Context - Set "Change Id"
					// attribute on Outputs
					try {

						// Make General Access buses
						ContextUtil.pushContext(context, null, null, null);

						String _selectPhysicalId = "physicalid";
						String _selectIsInterface = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
						String _selectAttribute = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";
						String _selectOldAttribute = "attribute[PLMReference.V_AuthorityControl]";
						String _selectOldPartAttribute = "attribute[Change Controlled]";
						String _selectKindofReference = "type.kindof[PLMReference]";
						String _selectKindofPart = "type.kindof[Part]";

						StringList selectStmts = new StringList();
						selectStmts.add(_selectPhysicalId);
						selectStmts.add(_selectIsInterface);
						selectStmts.add(_selectAttribute);
						selectStmts.add(_selectOldAttribute);
						selectStmts.add(_selectOldPartAttribute);
						selectStmts.add(_selectKindofReference);
						selectStmts.add(_selectKindofPart);

						// Configuration selectables are added so that
						// checkIfConfiguredFromSelectables can work on this same batch read.
						ChangeActionUtil.addSelectablesForConfig(context, selectStmts);


						List<BusinessObjectWithSelect> selectables = BusinessObject.getSelectBusinessObjectData(context, (String[]) outputIdsFromCompletion.toArray(new String[outputIdsFromCompletion.size()]), selectStmts);

						for (BusinessObjectWithSelect selectedObject : selectables) {

							String poid = selectedObject.getSelectData(_selectPhysicalId);
							_log.trace("physicalid is : {}", poid);

							String oldAttribute = selectedObject.getSelectData(_selectOldAttribute);
							_log.trace("oldAttribute is : {}", oldAttribute);

							String oldPartAttribute = selectedObject.getSelectData(_selectOldPartAttribute);
							_log.trace("oldPartAttribute is : {}", oldPartAttribute);

							String kindOfReference = selectedObject.getSelectData(_selectKindofReference);
							_log.trace("kindOf is : {}", kindOfReference);

							String kindOfPart = selectedObject.getSelectData(_selectKindofPart);
							_log.trace("kindOfPart is : {}", kindOfPart);

							String isInterface = selectedObject.getSelectData(_selectIsInterface);
							_log.trace("isInterface is : {}", isInterface);

							String attId = selectedObject.getSelectData(_selectAttribute);
							_log.trace("attribute is : {}", attId);

							_log.trace("caID is {}", _objectPhysicalId);

							boolean isConfiguredObject = ChangeActionUtil.checkIfConfiguredFromSelectables(context, selectedObject);
							_log.trace("isConfigured is {}",  isConfiguredObject);

							// If an object already carries a non-empty Change Id belonging to a
							// different Change Action, and that id is not this Change Action's
							// group id either, the whole step fails with an exception.
							if (isInterface != null && attId != null && _objectPhysicalId != null
								&& isInterface.equalsIgnoreCase("TRUE")
								&& !attId.equals("")
								&& !attId.equals(_objectPhysicalId)
								&& (_changeGroup == null || !attId.equals(_changeGroup.getId()))) {
								/** Change id attribute already set by another change **/
								throw new ChangeActionObjectAlreadyCCException(poid, attId, poid);
							}

							// A non-empty Change Id that gets this far belongs to this Change
							// Action or its group. The object already counts as controlled and is
							// left untouched.
							if (isInterface != null && attId != null && _objectPhysicalId != null
									&& isInterface.equalsIgnoreCase("TRUE")
									&& !attId.equals("")) {

								_log.trace("Change Control already positioned on object...");
								continue;

							} else {

								BusinessObject bo = new BusinessObject(poid);

								AttributeList attList = new AttributeList();
								AttributeType attOldChange = new AttributeType("PLMReference.V_AuthorityControl");
								AttributeType attOldPartChange = new AttributeType("Change Controlled");
								AttributeType attChange = new AttributeType(ChangeActionUtil.getAttribute_ChangeId(context));

								// The legacy flags are set only on the matching kinds and only
								// when they are not already TRUE. Note that Part uses the value
								// "True", while PLMReference uses "TRUE".
								if (kindOfReference != null && kindOfReference.equals("TRUE")
										&& (oldAttribute == null || !oldAttribute.equalsIgnoreCase("TRUE"))) {
									attOldChange.open(context);
									attList.add(new Attribute(attOldChange, "TRUE"));
								}

								if (kindOfPart != null && kindOfPart.equals("TRUE")
										&& (oldPartAttribute == null || !oldPartAttribute.equalsIgnoreCase("TRUE"))) {
									attOldPartChange.open(context);
									attList.add(new Attribute(attOldPartChange, "True"));
								}

								// The interface is added only when the select says it is absent. A
								// null result is treated as absent.
								if (isInterface == null || isInterface.equalsIgnoreCase("FALSE")) {
									bo.addBusinessInterface(context, new BusinessInterface("Change Control", new Vault("")));
								}

								// Configured objects receive an empty Change Id. Non-configured
								// objects receive the group id when a group exists, otherwise this
								// Change Action's physical id.
								if (isConfiguredObject) {

									if (attId == null || !attId.equals("")) {
										attChange.open(context);
										attList.add(new Attribute(attChange, ""));
									}
								}
								else {

									if (attId == null || !attId.equals(_objectPhysicalId)) {

										attChange.open(context);

										Attribute _att = null;

										if (_changeGroup!= null) {
											_att = new Attribute(attChange, _changeGroup.getId());
										}else {
											_att = new Attribute(attChange, _objectPhysicalId);
										}
										attList.add(_att);
									}
								}

								// Attributes are written only when some are needed, but every
								// object reaching this branch is always updated.
								if (!attList.isEmpty()) {
									bo.setAttributeValues(context, attList);
								}

								bo.update(context);
							}
						}
					} finally {
						// Pop at the right place
						ContextUtil.popContext(context);
					}
				}

				// Reset the change data set at the start of the automation
				context.setCustomData("Change Id", "");
				if (_changeGroup != null) {
					context.setCustomData("Change Group Id", "");
				}

				context.getTransactionParams().removeKey(context, "CHANGEID");

			} else if (toApprovedStateBool) {

				// Get set of Physical Ids to be released
				HashSet<String> physicalIdsToBeReleased = getPhysicalIdsToBeReleasedByChangeAction(context);

				_log.trace("physicalIdsToBeReleased : {}", physicalIdsToBeReleased);
				if (physicalIdsToBeReleased.isEmpty()) {
					return;
				}

				// Every id must exist before any state change, so one missing object throws before
				// anything is promoted.
				for (String boId : physicalIdsToBeReleased) {
					_log.trace("boId : {}", boId);
					if (!new BusinessObject(boId).exists(context)) {
						throw new ChangeActionObjectDoesNotExistException(boId);
					}
				}

				String[] tablePhysicalIdsToBeReleased = physicalIdsToBeReleased.toArray(new String[physicalIdsToBeReleased.size()]);

				StringList fields = new StringList();
				fields.add("physicalid");
				fields.add("type");
				fields.add("policy");
				fields.add("current");
				fields.add("state");

				List<BusinessObjectWithSelect> buslWS = BusinessObject.getSelectBusinessObjectData(context, tablePhysicalIdsToBeReleased, fields);

				List<String> approvedIds = new ArrayList<>();
				List<String> approvedStates = new ArrayList<>();

				for (BusinessObjectWithSelect selectedObject : buslWS) {

					String pid = selectedObject.getSelectData("physicalid");
					_log.trace("pid is {}", pid);
					String policy = selectedObject.getSelectData("policy");
					_log.trace("policy is {}", policy);
					String type = selectedObject.getSelectData("type");
					_log.trace("type is {}", type);
					String currentTab = selectedObject.getSelectData("current");
					_log.trace("current is {}", currentTab);

					String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, policy);
					// Objects whose policy defines no approve state are skipped.
					if (approveState == null || approveState.isEmpty()) {
						continue;
					}

					StringList statesList = selectedObject.getSelectDataList("state");
					_log.trace("states is {}", statesList);

					int indexOfApproveState = statesList.indexOf(approveState);
					_log.trace("indexOfApprovedState : {}", indexOfApproveState);

					int indexOfCurrentState = statesList.indexOf(currentTab);
					_log.trace("indexOfCurrentState : {}", indexOfCurrentState);

					// Only objects whose current state comes before the approve state in the
					// policy order are promoted. indexOf returns -1 for a state missing from the
					// list, so such an object counts as before the approve state. Duplicate
					// physical ids are added only once.
					if (indexOfCurrentState < indexOfApproveState && !approvedIds.contains(pid)) {
						approvedStates.add(approveState);
						approvedIds.add(pid);
					}
				}

				HashSet<String> pidToNotPropagate = new HashSet<>();

				// Every approved object is mapped to this Change Action before any promotion
				// starts, so each call sees all of them as owned here.
				Map<String, ChangeAction> w4AutoChangeActions = new HashMap<>();
				for(String id : approvedIds) {
					_log.trace("id : {}", id);
					w4AutoChangeActions.put(id, this);
				}

				// approvedIds and approvedStates are parallel lists with the same index. Each id
				// is added to pidToNotPropagate after its promotion, so later calls do not
				// propagate back to it.
				for(int i=0; i<approvedStates.size(); i++) {

					String id = approvedIds.get(i);
					_log.trace("id : {}", id);

					String status = approvedStates.get(i);
					_log.trace("status : {}", status);

					ChangeActionUtil.automizeChangeStatusActivity(context, new BusinessObject(id), status, "Approve", pidToNotPropagate, w4AutoChangeActions);
					pidToNotPropagate.add(id);
				}

			} else if (toCompleteStateBool) {

				// Get set of Physical Ids to be released
				HashSet<String> physicalIdsToBeReleased = getPhysicalIdsToBeReleasedByChangeAction(context);
				physicalIdsToBeReleased.addAll(getPhysicalIdsToBeRestoredByChangeAction(context));
				_log.trace("physicalIdsToBeReleased : {}", physicalIdsToBeReleased);

				// Get set of Physical Ids to be obsoleted
				HashSet<String> physicalIdsToBeObsoleted = getPhysicalIdsToBeObsoletedByChangeAction(context);
				_log.trace("physicalIdsToBeObsoleted : {}", physicalIdsToBeObsoleted);

				// When there is nothing to release or obsolete, the method returns without
				// stamping.
				if (!physicalIdsToBeReleased.isEmpty() || !physicalIdsToBeObsoleted.isEmpty()) {

					// All ids are checked for existence before any status change, so a missing
					// object aborts the whole step.
					for (String boId : physicalIdsToBeReleased) {
						_log.trace("boId : {}", boId);
						if (!new BusinessObject(boId).exists(context)) {
							throw new ChangeActionObjectDoesNotExistException(boId);
						}
					}

					for (String boId : physicalIdsToBeObsoleted) {
						_log.trace("boId : {}", boId);
						if (!new BusinessObject(boId).exists(context)) {
							throw new ChangeActionObjectDoesNotExistException(boId);
						}
					}

					ArrayList<String> physicalIdsToBeReleasedList = new ArrayList<>();
					for (String physId : physicalIdsToBeReleased) {
						physicalIdsToBeReleasedList.add(physId);
					}

					ArrayList<String> outputIdsFromCompletion = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, physicalIdsToBeReleasedList, "Change Control");
					if (outputIdsFromCompletion != null) {
						for (String idOutputCompletion : outputIdsFromCompletion) {
							// A completion output is added only if it is not already in the set,
							// not claimed by another Change Action in the shared map, and not
							// released elsewhere. It is then registered in the map under this
							// Change Action.
							if (!physicalIdsToBeReleased.contains(idOutputCompletion) && _pidReleaseToChangeActionMap.get(idOutputCompletion) == null && !pidsOfObjectsToBeReleasedElsewhere.contains(idOutputCompletion)) {
								physicalIdsToBeReleased.add(idOutputCompletion);
								_pidReleaseToChangeActionMap.put(idOutputCompletion, this);//Adding output CA as parent change action to be handled
							}
						}
					}

					_log.trace("physicalIdsToBeReleased : {}", physicalIdsToBeReleased);
					_log.trace("outputIdsFromCompletion : {}", outputIdsFromCompletion);

					// The list is reused as input for the obsolete completion, and the release
					// outputs are cleared first so they do not mix with the obsolete results.
					physicalIdsToBeReleasedList.clear();
					for (String physId : physicalIdsToBeObsoleted) {
						physicalIdsToBeReleasedList.add(physId);
					}
					if (outputIdsFromCompletion != null) {
						if (!outputIdsFromCompletion.isEmpty()) {
							outputIdsFromCompletion.clear();
						}
					}
					outputIdsFromCompletion = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, physicalIdsToBeReleasedList, "Change Control");

					if (outputIdsFromCompletion != null) {
						for (String idOutputCompletion : outputIdsFromCompletion) {
							// The obsolete outputs follow the same ownership rule as the release
							// outputs, using the obsolete set and obsolete map.
							if (!physicalIdsToBeObsoleted.contains(idOutputCompletion) && _pidObsoleteToChangeActionMap.get(idOutputCompletion) == null && !pidsOfObjectsToBeObsoletedElsewhere.contains(idOutputCompletion)) {
								physicalIdsToBeObsoleted.add(idOutputCompletion);
								_pidObsoleteToChangeActionMap.put(idOutputCompletion, this);//Adding output CA as parent change action to be handled
							}
						}
					}

					_log.trace("physicalIdsToBeObsoleted : {}", physicalIdsToBeObsoleted);
					_log.trace("outputIdsFromCompletion : {}", outputIdsFromCompletion);

					List<BusinessObjectWithSelect> buslWSForRel = new ArrayList<>();
					List<BusinessObjectWithSelect> buslWSForObs = new ArrayList<>();

					if (!physicalIdsToBeReleased.isEmpty()) {
						StringList fields = new StringList();
						fields.add("physicalid");
						fields.add("policy");

						buslWSForRel = BusinessObject.getSelectBusinessObjectData(context, (String[]) physicalIdsToBeReleased.toArray(new String[physicalIdsToBeReleased.size()]), fields);
					}

					if (!physicalIdsToBeObsoleted.isEmpty()) {
						StringList fields = new StringList();
						fields.add("physicalid");
						fields.add("policy");

						buslWSForObs = BusinessObject.getSelectBusinessObjectData(context, (String[]) physicalIdsToBeObsoleted.toArray(new String[physicalIdsToBeObsoleted.size()]), fields);
					}

					List<String> releasedIds           = new ArrayList<>();
					List<String> statusForReleasedIds  = new ArrayList<>();

					List<String> obsoletedIds          = new ArrayList<>();
					List<String> statusForObsoletedIds = new ArrayList<>();

					for (BusinessObjectWithSelect selectedObject: buslWSForRel) {

						String pid = selectedObject.getSelectData("physicalid");
						_log.trace("pid is {}", pid);
						String policy = selectedObject.getSelectData("policy");
						_log.trace("policy is {}", policy);
						String statusName = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
						_log.trace("statusName is {}", statusName);

						// Objects whose policy defines no release state are logged at warn level
						// and skipped, while the remaining objects are still processed.
						if (statusName == null || statusName.isEmpty()) {
							_log.warn("Impossible to process Release state of policy " + policy);
							continue;
						}

						// releasedIds and statusForReleasedIds stay parallel and are deduplicated
						// by physical id. The obsoleted lists follow the same rule.
						if (!releasedIds.contains(pid)) {
							releasedIds.add(pid);
							statusForReleasedIds.add(statusName);
						}
					}

					for (BusinessObjectWithSelect selectedObject: buslWSForObs) {

						String pid = selectedObject.getSelectData("physicalid");
						_log.trace("pid is {}", pid);
						String policy = selectedObject.getSelectData("policy");
						_log.trace("policy is {}", policy);
						String statusName = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);
						_log.trace("statusName is {}", statusName);

						if (statusName == null || statusName.isEmpty()) {
							_log.warn("Impossible to process Obsolete state of policy " + policy);
							continue;
						}

						if (!obsoletedIds.contains(pid)) {
							obsoletedIds.add(pid);
							statusForObsoletedIds.add(statusName);
						}
					}

					//Release override target status
					for(int i=0; i<statusForReleasedIds.size(); i++) {

						String id = releasedIds.get(i);
						_log.trace("id is {}", id);

						String status = statusForReleasedIds.get(i);
						_log.trace("status is {}", status);

						// After each release, the id is added to the shared set, so later Change
						// Actions in the same promotion, and later calls here, do not release it
						// again.
						ChangeActionUtil.automizeChangeStatusActivity(context, new BusinessObject(id), status, "Release", pidsOfObjectsToBeReleasedElsewhere, _pidReleaseToChangeActionMap);
						pidsOfObjectsToBeReleasedElsewhere.add(id);
					}

					//Obsolete override target status
					for(int i=0; i<statusForObsoletedIds.size(); i++) {

						String id = obsoletedIds.get(i);
						_log.trace("id is {}", id);

						String status = statusForObsoletedIds.get(i);
						_log.trace("status is {}", status);

						// Obsoleting runs after every release, using its own shared set and map.
						ChangeActionUtil.automizeChangeStatusActivity(context, new BusinessObject(id), status, "Obsolete", pidsOfObjectsToBeObsoletedElsewhere, _pidObsoleteToChangeActionMap);
						pidsOfObjectsToBeObsoletedElsewhere.add(id);
					}

					// The activity statuses and the stamp are written under the pushed context,
					// and the context is always popped in the finally block.
					try {
						// Make General Access buses
						ContextUtil.pushContext(context, null, null, null);

						// Update Automation State
						for (ProposedChange aProposedChange : anInternalListOfProposedChanges) {
							for (ProposedActivity aProposedActivity : aProposedChange.getInternalActivitiesList(context)) {
								// Any activity whose getWhat contains ChangeStatus is marked
								// COMPLETE, whether or not its object was actually processed
								// above.
								if (aProposedActivity.getWhat().contains("ChangeStatus")) {
									aProposedActivity.setAutomationPerformed(context, XProposedStatus.COMPLETE);
								}
							}
						}
						// Set input stamp
						setInputStamp(context, Stamps.PROPOSED);
						_object.update(context);
					} finally {
						ContextUtil.popContext(context);
					}
				} else {
					// Nothing to release or obsolete
					return;
				}
			}
		}
		finally {
			context.setCustomData("VPLMInteg-DuringCaAutoExecution", "FALSE");
		}

		_log.trace("automatizedActionAtPromote end");
	}
}
