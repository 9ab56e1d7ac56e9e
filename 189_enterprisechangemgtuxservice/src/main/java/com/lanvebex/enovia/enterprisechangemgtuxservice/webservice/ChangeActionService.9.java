package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionPointerFactory;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangePointerFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationNewEvolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedChange;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.factory.ChangeCommonFactory;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;

/**
 * Service entry point for the proposed-change list of one Change Action. The request's update
 * action picks one of four branches: REVISE, MODIFY, DISCONNECT or CONNECT. Any other action
 * returns an empty collection.
 */
public class ChangeActionService implements ServiceConstants {

	/**
	 * Used for Add, Update and Remove Proposed Changes for a ChangeAction
	 * 
	 * @param context
	 *            - ENOVIA Environment
	 * @param serviceParameters
	 *            - Service Parameters
	 * 
	 * 
	 * @return Datacollection Dataobject - ChangeAction Dataobject
	 */
	public static Datacollection updateProposedChanges(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. updateProposedChanges... ", serviceParameters.getStartTime());

		Datacollection datacollection = new Datacollection();
		List<Dataobject> listDataObject = datacollection.getDataobjects();

		// Objects whose ids the fetch index did not return are gathered here. At the end they are
		// placed at the head of the response as one wrapper object under "idsOfNonIndexedData".
		Datacollection nonindexedDataCollection = new Datacollection();
		List<Dataobject> listNonIndexedDataObject = nonindexedDataCollection.getDataobjects();

		Datacollection inputDatacollection = serviceParameters.getDatacollection();
		List<Dataobject> listInputDataObject = inputDatacollection.getDataobjects();

		// The request must hold at least one data object. In every branch the first one carries
		// the parent id, and in REVISE and CONNECT it also carries the shared data elements.
		Dataobject inputParentDO = listInputDataObject.get(0);

		// Requested object
		String contextObjectId = inputParentDO.getParent().getId();

		// tenant
		String tenant = (String) serviceParameters.getServiceArgs().get("tenant");

		// check for multiple context objects: Not Supported
		boolean isMultipleObjects = contextObjectId.contains(",");
		// A comma in the parent id means the caller sent several context objects. The whole
		// request is rejected before any database work is done.
		if (isMultipleObjects) {

			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
		}

		FoundationUtil.debug(" .. Creating change Action factory instance... ", serviceParameters.getStartTime());
		IXChangeActionServices chgActionServices = XChangeActionFactory.CreateChangeActionFactory();
		FoundationUtil.debug(" .. Creating change Action factory instance... done", serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change Action object... ", serviceParameters.getStartTime());
		// Every branch edits this one Change Action, so it is loaded once up front.
		IXChgAction chgActionObj = chgActionServices.retrieveChangeActionFromDb(context, contextObjectId);
		FoundationUtil.debug(" .. Retrieving change Action object... done", serviceParameters.getStartTime());

		// Variables to create proposed change
		@SuppressWarnings("unused")
		IXOperationProposedChange.Builder operationPBuilder = null;
		@SuppressWarnings("unused")
		IXProposedActivity.Builder activity = null;
		@SuppressWarnings("unused")
		IXWhyContainerProposedChange whyContainerProposedChange = null;
		@SuppressWarnings("unused")
		IXWhyContainerProposedActivity whyContainerProposedActivity = null;
		IXProposedChangePointerFactory proposedChangeFactory = null;
		IXChangeActionPointerFactory changeFactory = XChangeActionFactory.createChangeActionPointerFactory();
		proposedChangeFactory = XChangeActionFactory.createProposedChangePointerFactory();
		IXOperationFactory proposedChangeOperationfactory = XChangeActionFactory.createOperationFactory();

		// proposed changes for all predicates
		List<String> predicateList = ChangeObjectUtils.getProposedPredictaes();
		// In REVISE and CONNECT this is reassigned for each result row, reading back what was just
		// stored.
		IXProposedChange proposedChangeObj = null;
		Dataobject computedChgDataObject = null;

		// This is only filled and returned by the MODIFY branch, which puts it at index 0.
		Dataobject errorReportDO = new Dataobject();
		Dataobject ecrDO = new Dataobject();
		ecrDO.setId(contextObjectId);
		UpdateActions updateActions = inputParentDO.getUpdateAction();
		// Check if the update action is revise
		if (UpdateActions.REVISE.equals(updateActions)) {
			String id = inputParentDO.getId();
			DataelementMap inputDes = inputParentDO.getDataelements();

			// The key of an existing proposed change is its item id plus its operation type. The
			// old operation must be sent to find the old entry.
			String operationTypeString = inputDes.get("proposedOperation").toString();
			final XSimpleProposedChangeKey proposedChangeKey = new XSimpleProposedChangeKey(id,
					XOperationType.translateFromString(operationTypeString));

			IXProposedChange proChangeObj = chgActionObj.getProposedChange(context, proposedChangeKey);
			IXWhyContainerProposedChange parentWhyObject = proChangeObj.getWhyObject(context);
			// The reason for change and the activity reasons are captured before removal, because
			// removeResourcePointer discards the old proposed change.
			String parentWhyDesc = parentWhyObject.getWhyDescription();

			String activityWhyDesc = "";
			List<IXProposedActivity> proActivityList = proChangeObj.getProposedActivitiesList(context);
			for (IXProposedActivity proActActivity : proActivityList) {
				String desc = proActActivity.getWhyObject(context).getWhyDescription();
				if (desc != null) {
					// Activity reasons are joined with no separator. For example, "a" and "b" give
					// "ab". MODIFY joins them with a newline instead.
					activityWhyDesc = activityWhyDesc + desc;
				}
			}

			// Remove existing proposed changes so that they can be added
			// again with new Revision of Part
			final IECMReport report = chgActionObj.removeResourcePointer(context, proposedChangeKey);

			// If the removal reports errors, nothing is re-added. Only the error object is
			// returned.
			if (report.getErrorList().size() > 0) {
				computedChgDataObject = ChangeModulariseCode.getErrorMessageDataObject(report);
				listDataObject.add(computedChgDataObject);
			} else {

				// The new revision is taken from the first "revision" related object. Any further
				// revision entries are ignored.
				List<Dataobject> inpupChildDOList = (List<Dataobject>) inputParentDO.getRelateddata().get("revision");
				Dataobject childDO = inpupChildDOList.get(0);
				String compId = childDO.getId();
				String compType = childDO.getType();
				String compService = childDO.getService();

				// Returns the resource handler object
				final IResourceHandler resourceHandler = ChangeCommonFactory.createResourceHandlerFactory()
						.createResourceHandlerFromData(context, compId, compType, compService, tenant);
				// Returns the ProposedChange builder based on the Resource
				// handler.
				final IXProposedChange.Builder pcBuilder = changeFactory.createDefaultProposedChangeBuilder(context,
						resourceHandler, chgActionObj);

				// Sets the whyContainerProposedChange
				whyContainerProposedChange = changeFactory.createWhyContainerProposedChange();
				whyContainerProposedChange.setWhyDescription(parentWhyDesc);
				pcBuilder.setWhy(whyContainerProposedChange);

				// Sets the activity why on the first activity builder, or adds a
				// modify activity if the list is empty
				final List<IXProposedActivity.Builder> paBuilderList = pcBuilder.getProposedActivityBuilderList();
				// If the default builder already has activities, only the first one gets the saved
				// activity reason. A builder with no activities gets a Modify activity so that the
				// reason is not lost.
				if (paBuilderList.size() > 0) {
					final IXProposedActivity.Builder paBuilder = paBuilderList.get(0);
					whyContainerProposedActivity = proposedChangeFactory.createWhyContainerProposedActivity();
					whyContainerProposedActivity.setWhyDescription(activityWhyDesc);
					paBuilder.setWhy(whyContainerProposedActivity);
				} else {

					final IXProposedActivity.Builder paBuilder = proposedChangeFactory.createProposedActivityBuilder();
					final IXOperationProposedActivity.Builder opdBuilder = proposedChangeOperationfactory
							.createModifyBuilder();
					paBuilder.setOperation(opdBuilder);

					whyContainerProposedActivity = proposedChangeFactory.createWhyContainerProposedActivity();
					whyContainerProposedActivity.setWhyDescription(activityWhyDesc);
					paBuilder.setWhy(whyContainerProposedActivity);
					// Finally add proposed Activity Builder to proposed
					// Change Builder.
					pcBuilder.addProposedActivity(paBuilder);
				}

				// Gets the proposed change operation type.
				final XOperationType opchange = pcBuilder.getOperationType();

				// Add the proposed change.
				final IECMReport report2 = chgActionObj.addResourcePointer(context, pcBuilder);

				if (report2.getErrorList().size() > 0) {
					computedChgDataObject = ChangeModulariseCode.getErrorMessageDataObject(report2);
					listDataObject.add(computedChgDataObject);
				} else {

					// extract proposed changes for this revision ID
					Set<String> selectableSet = new HashSet<String>();
					// Only the revised item is fetched from the index, under the prefix tied to
					// this Change Action.
					selectableSet.add(compId);
					// pass tenant, prefix, predicates list and ids
					Map<String, Map<String, Object>> informationListMap = ChangeObjectUtils
							.getFetchResult(context, tenant, "PROPOSED_CHANGES_FOR_" + contextObjectId,
									predicateList, selectableSet);
					Dataobject revisionListDataobject;
					boolean isNotIndexed = false;
					// get the result for a specific revision ID
					Map<String, Object> informationMap = informationListMap.get(compId);
					// If not indexed
					if (informationMap == null) {
						revisionListDataobject = new Dataobject();
						revisionListDataobject.setId(compId);
						isNotIndexed = true;
					}
					// If indexed
					else {
						revisionListDataobject = ChangeModulariseCode
								.modulariseCodeForInformationFiltering(informationMap, compId);
					}

					// The stored proposed change is read back, so the response reflects what was
					// persisted rather than what the builder held.
					proposedChangeObj = chgActionObj.getProposedChange(context,
							new XSimpleProposedChangeKey(compId, opchange));

					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedPID",
							proposedChangeObj.getPhysicalId());
					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedOperation",
							opchange.getName());
					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedWhy",
							proposedChangeObj.getWhyObject(context).getWhyDescription());
					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedStatus",
							proposedChangeObj.getProposedStatus(context).getName());
					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "sourceType",
							proposedChangeObj.getWhereResource(context).getPointedElementType().name());
					revisionListDataobject
							.setService(proposedChangeObj.getWhereResource(context).getService());

					Datacollection activityDatacollection = new Datacollection();
					List<Dataobject> activityChildDataobject = activityDatacollection.getDataobjects();

					List<IXProposedActivity> proActivityList1 = proposedChangeObj.getProposedActivitiesList(context);
					String activityId = "";
					String activityType = "";
					for (IXProposedActivity pa : proActivityList1) {
						Dataobject activityDO = new Dataobject();
						DataelementMapAdapter.setDataelementValue(activityDO, "activityPID", pa.getPhysicalId());

						final IXOperationProposedActivity proposedActivityOperation = pa
								.getProposedActivityOperation(context);
						DataelementMapAdapter.setDataelementValue(activityDO, "activityOperation",
								proposedActivityOperation.getOperationType().getName());
						DataelementMapAdapter.setDataelementValue(activityDO, "activityWhy",
								pa.getWhyObject(context).getWhyDescription());

						// Only Change Status activities have a target state. The cast is valid
						// only under this check.
						if (proposedActivityOperation.getOperationType() == XOperationType.CHANGE_STATUS) {
							DataelementMapAdapter.setDataelementValue(activityDO, "targetState",
									((IXOperationChangeStatus) proposedActivityOperation).getTargetState().getName());
						}

						activityChildDataobject.add(activityDO);
					}

					RelateddataMapAdapter.addRelatedData(revisionListDataobject, "activity", activityDatacollection);

					if (isNotIndexed) {
						listNonIndexedDataObject.add(revisionListDataobject);

					} else {

						listDataObject.add(revisionListDataobject);
					}

				}
			}

		}

		else if (UpdateActions.MODIFY.equals(updateActions)) {

			boolean isModifiedAll = false;
			List<Dataobject> errorReportListDO = new ArrayList<Dataobject>();
			// When more than one row is sent, the request is treated as a mass edit. In a mass
			// edit, empty reason fields keep the existing values instead of clearing them.
			if (listInputDataObject.size() > 1) {
				isModifiedAll = true;
			}

			for (Dataobject inputDO : listInputDataObject) {

				String dataObjectId = inputDO.getId();
				DataelementMap inputDes = inputDO.getDataelements();

				// The "...Org" elements hold the values the client last displayed. The original
				// operation is needed to find the stored proposed change. The original target
				// state is reused when the operation is left unchanged.
				String originalOperationType = inputDes.get("proposedOperationOrg").toString();
				String computedOperationType = inputDes.get("computedOperationOrg").toString();
				String originalTargetState = inputDes.get("targetStateOrg").toString();
				String originalPrefix = inputDes.get("prefixOrg").toString();

				String operationType = inputDes.get("proposedOperation").toString();
				String whyChg = inputDes.get("reasonForChange").toString();
				String activityWhy = inputDes.get("details").toString();
				String changeStatus = inputDes.get("targetState").toString();
				String prefix = inputDes.get("prefix").toString();
				String proposedStatus = inputDes.get("proposedStatus").toString();

				final XSimpleProposedChangeKey proposedChangeKey = new XSimpleProposedChangeKey(dataObjectId,
						XOperationType.translateFromString(originalOperationType));

				final IXProposedChange proChangeObj = chgActionObj.getProposedChange(context, proposedChangeKey);
				List<IXProposedActivity> proActivityList = proChangeObj.getProposedActivitiesList(context);

				String activityWhyToUse = "";
				// "Complete" is deliberately deferred until after the activity has been rebuilt,
				// near the end of this iteration. Other status values are applied right away.
				if (!proposedStatus.equals("noChange") && !proposedStatus.equals("Complete")) {
					proChangeObj.setProposedStatus(context, XProposedStatus.translateFromString(proposedStatus));
				}
				// Every existing activity is removed. Its non-blank reasons are joined with
				// newlines, so a mass edit can carry them over to the single replacement activity.
				for (IXProposedActivity proActActivity : proActivityList) {

					String desc = proActActivity.getWhyObject(context).getWhyDescription();
					if (desc != null && !desc.trim().isEmpty()) {
						if (activityWhyToUse.equals("")) {
							activityWhyToUse = desc;
						} else {

							activityWhyToUse = activityWhyToUse + "\n" + desc;
						}
					}
					final IECMReport report = proChangeObj.removeResourcePointer(context, proActActivity);
					int errorCount = report.getErrorList().size();
					List<IECMError> errorMessageList = report.getErrorList();
					// Errors are collected across all rows rather than ending the loop, so the
					// remaining rows are still processed.
					for (int i = 0; i < errorCount; i++) {
						Dataobject errorMessageDO = new Dataobject();
						errorMessageDO.setId(errorMessageList.get(i).getURI());
						DataelementMapAdapter.setDataelementValue(errorMessageDO, "message",
								errorMessageList.get(i).getMessage());
						errorReportListDO.add(errorMessageDO);
					}

				}

				// "noChange" leaves the proposed change's operation as it is. Both "None" and
				// "ChangeStatus" map to a None operation at the proposed-change level, because a
				// status change is expressed on the activity instead.
				if (!operationType.equals("noChange")) {

					if (operationType.equals("None") || operationType.equals("ChangeStatus")) {

						operationPBuilder = proposedChangeOperationfactory.createNoneBuilder();
					} else if (operationType.equals("NewEvolution")) {

						operationPBuilder = proposedChangeOperationfactory.createNewEvolutionBuilder();
						((IXOperationNewEvolution.Builder) operationPBuilder).setEvolutionName(prefix);
					} else if (operationType.equals("NewVersion")) {

						operationPBuilder = proposedChangeOperationfactory.createNewVersionBuilder();
					} else if (operationType.equals("NewMinorVersion")) {

						operationPBuilder = proposedChangeOperationfactory.createNewMinorVersionBuilder();
					}
					// The operation is set unless it is already None and stays None. For example,
					// going from None to ChangeStatus sets nothing, while going from NewVersion to
					// None does set it.
					if (((operationType.equals("None") || operationType.equals("ChangeStatus"))
							&& (operationType.equals("None") || operationType.equals("ChangeStatus"))
							&& originalOperationType.equals("None")) == false) {

						proChangeObj.setOperation(context, operationPBuilder);
					}

				}

				// In a single edit, the reason for change is always written, even when empty. In a
				// mass edit, an empty reason is skipped.
				if ((isModifiedAll && !whyChg.equals("")) || (!isModifiedAll)) {

					whyContainerProposedChange = changeFactory.createWhyContainerProposedChange();
					whyContainerProposedChange.setWhyDescription(whyChg);
					proChangeObj.setWhyObject(context, whyContainerProposedChange);

				}
				// In a mass edit, an empty details field falls back to the joined reasons of the
				// activities just removed.
				if (isModifiedAll && activityWhy.equals("")) {

					activityWhy = activityWhyToUse;
				}

				activity = proposedChangeFactory.createProposedActivityBuilder();
				whyContainerProposedActivity = proposedChangeFactory.createWhyContainerProposedActivity();
				whyContainerProposedActivity.setWhyDescription(activityWhy);
				activity.setWhy(whyContainerProposedActivity);
				// With "noChange", the activity is rebuilt from the computed original operation
				// and the original target state, so it keeps its previous kind.
				if (operationType.equals("noChange")) {
					if (computedOperationType.equals("ChangeStatus")) {
						IXOperationChangeStatus.Builder operationChangeStatus = proposedChangeOperationfactory
								.createChangeStatusBuilder();
						operationChangeStatus
								.setTargetState(IXOperationChangeStatus.TargetState.translateFromString(originalTargetState));
						activity.setOperation(operationChangeStatus);
					} else {
						IXOperationProposedActivity.Builder operationModify = proposedChangeOperationfactory
								.createModifyBuilder();
						activity.setOperation(operationModify);
					}
				} else {
					if (operationType.equals("ChangeStatus")) {
						IXOperationChangeStatus.Builder operationChangeStatus = proposedChangeOperationfactory
								.createChangeStatusBuilder();
						operationChangeStatus
								.setTargetState(IXOperationChangeStatus.TargetState.translateFromString(changeStatus));
						activity.setOperation(operationChangeStatus);
					} else {
						IXOperationProposedActivity.Builder operationModify = proposedChangeOperationfactory
								.createModifyBuilder();
						activity.setOperation(operationModify);
					}
				}
				IECMReport r = proChangeObj.addResourcePointer(context, activity);
				int m = r.getErrorList().size();
				List<IECMError> el = r.getErrorList();
				for (int i = 0; i < m; i++) {
					Dataobject errorMessageDO = new Dataobject();
					errorMessageDO.setId(el.get(i).getURI());
					DataelementMapAdapter.setDataelementValue(errorMessageDO, "message", el.get(i).getMessage());
					errorReportListDO.add(errorMessageDO);
				}

				// "Complete" is applied only after the new activity has been added. The earlier
				// status update excludes it for this reason.
				if (!proposedStatus.equals("noChange")) {
					if (proposedStatus.equals("Complete")) {
						proChangeObj.setProposedStatus(context, XProposedStatus.translateFromString(proposedStatus));
					}
				}

				Dataobject object = new Dataobject();
				object.setId(dataObjectId);
				// The operation is read from the stored object, not from the request, because
				// "noChange" may have kept the old one.
				IXOperationProposedChange fieldOperation = proChangeObj.getOperation(context);
				XOperationType opType = fieldOperation.getOperationType();

				DataelementMapAdapter.setDataelementValue(object, "proposedPID", proChangeObj.getPhysicalId());
				DataelementMapAdapter.setDataelementValue(object, "proposedOperation", opType.getName());
				DataelementMapAdapter.setDataelementValue(object, "proposedWhy",
						proChangeObj.getWhyObject(context).getWhyDescription());
				DataelementMapAdapter.setDataelementValue(object, "proposedStatus",
						proChangeObj.getProposedStatus(context).getName());
				if (opType == XOperationType.NEW_EVOLUTION) {
					DataelementMapAdapter.setDataelementValue(object, "evolutionPrefix",
							((IXOperationNewEvolution) fieldOperation).getEvolutionName());

				}

				Datacollection activityDatacollection = new Datacollection();
				List<Dataobject> activityChildDataobject = activityDatacollection.getDataobjects();

				List<IXProposedActivity> proActivityList1 = proChangeObj.getProposedActivitiesList(context);
				String activityId = "";
				for (IXProposedActivity pa : proActivityList1) {
					Dataobject activityDO = new Dataobject();
					DataelementMapAdapter.setDataelementValue(activityDO, "activityPID", pa.getPhysicalId());

					final IXOperationProposedActivity proposedActivityOperation = pa
							.getProposedActivityOperation(context);
					DataelementMapAdapter.setDataelementValue(activityDO, "activityOperation",
							proposedActivityOperation.getOperationType().getName());
					DataelementMapAdapter.setDataelementValue(activityDO, "activityWhy",
							pa.getWhyObject(context).getWhyDescription());

					if (proposedActivityOperation.getOperationType() == XOperationType.CHANGE_STATUS) {
						DataelementMapAdapter.setDataelementValue(activityDO, "targetState",
								((IXOperationChangeStatus) proposedActivityOperation).getTargetState().getName());
					}

					activityChildDataobject.add(activityDO);
				}

				RelateddataMapAdapter.addRelatedData(object, "activity", activityDatacollection);
				listDataObject.add(object);
			}
			// Send error messages if present
			if (errorReportListDO.size() > 0) {
				// In a mass edit, a generic localized message is placed first with a fixed id,
				// ahead of the per-item errors.
				if (isModifiedAll == true) {
					Dataobject modifyAllErrorReportDO = new Dataobject();
					modifyAllErrorReportDO.setId("dummyID");
					DataelementMapAdapter.setDataelementValue(modifyAllErrorReportDO, "message",
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
									context.getLocale(), "EnterpriseChangeMgtUX.ChangeAction.ProposedMassEdit.Error"));
					errorReportListDO.add(0, modifyAllErrorReportDO);

				}
				RelateddataMapAdapter.addRelatedData(errorReportDO, "error report", errorReportListDO);
				// The error report is placed at index 0, before the row objects.
				listDataObject.add(0, errorReportDO);

			}
		}

		else if (UpdateActions.DISCONNECT.equals(updateActions)) {

			// All keys are removed in one call. A single error report covers the whole batch.
			List<XSimpleProposedChangeKey> keyList = new ArrayList<XSimpleProposedChangeKey>();

			for (Dataobject inputDO : listInputDataObject) {

				DataelementMap inputDataelementMap = inputDO.getDataelements();
				// Get the string which represents the action type
				String operationType = inputDataelementMap.get("operationType").toString();

				final XSimpleProposedChangeKey proposedChangeKey = new XSimpleProposedChangeKey(inputDO.getId(),
						XOperationType.translateFromString(operationType));
				keyList.add(proposedChangeKey);
			}
			// Execute the disconnect operation .
			final IECMReport report = chgActionObj.removeResourcePointer(context, keyList);

			// Now display the failure report.
			if (report.getErrorList().size() > 0) {
				computedChgDataObject = ChangeModulariseCode.getErrorMessageDataObject(report);
				listDataObject.add(computedChgDataObject);
			}

		}

		else if (UpdateActions.CONNECT.equals(updateActions)) {

			// In CONNECT, only the first input object's data elements decide whether an explicit
			// operation ("change") applies. The same operation, reasons and target state are then
			// used for every item.
			final DataelementMap inputDataobjects = listInputDataObject.get(0).getDataelements();
			String operation = "";
			boolean isChange = false;

			if (inputDataobjects != null && inputDataobjects.get("change") != null
					&& !(inputDataobjects.get("change").toString().equals(""))) {
				isChange = true;
				operation = inputDataobjects.get("change").toString();
			}
			final Map<String, XOperationType> operationMap = new HashMap<String, XOperationType>();

			List<IXProposedChange.Builder> proposedChangeBuilderList = new ArrayList<IXProposedChange.Builder>();
			Set<String> selectableSet = new HashSet<String>();
			for (Dataobject inputDO : listInputDataObject) {
				String itemId = inputDO.getId();
				String type = inputDO.getType();
				String service = inputDO.getService();
				System.out.println("Id is " + itemId);

				// System model elements are proposed through their System Model
				if (itemId.contains("i3dx:MBSE!")) {
					System.out.println("Into conatins part " + itemId);
					itemId = ChangeModulariseCode.modelElementToSystemModeli3dx(itemId, context);
					System.out.println("return id of System model element to System Model is " + itemId);
					type = "SystemModel";

				}

				// add to selectable set to extract information
				selectableSet.add(itemId);

				// Returns the resource handler object
				final IResourceHandler resourceHandler = ChangeCommonFactory.createResourceHandlerFactory()
						.createResourceHandlerFromData(context, itemId, type, service, tenant);

				IXProposedChange.Builder pcBuilderLoc;

				// With no explicit operation, the default builder derived from the resource is
				// used. A Modify activity is added when the builder has none, so every proposed
				// change has at least one activity.
				if (!isChange) {

					// Returns the ProposedChange builder based on the Resource
					// handler.
					pcBuilderLoc = changeFactory.createDefaultProposedChangeBuilder(context, resourceHandler,
							chgActionObj);

					if (pcBuilderLoc.getProposedActivityBuilderList().size() == 0) {
						IXProposedActivity.Builder paBuilder = proposedChangeFactory.createProposedActivityBuilder();
						final IXOperationProposedActivity.Builder opdBuilder = proposedChangeOperationfactory
								.createModifyBuilder();
						paBuilder.setOperation(opdBuilder);
						pcBuilderLoc.addProposedActivity(paBuilder);
					}

				} else {

					String reasonForChange = (String) listInputDataObject.get(0).getDataelements()
							.get("reasonForChange");

					String activityDetails = (String) listInputDataObject.get(0).getDataelements().get("details");
					String changeStatus = (String) listInputDataObject.get(0).getDataelements().get("targetState");
					String prefix = (String) listInputDataObject.get(0).getDataelements().get("prefix");
					// Create the change object which is connected to the
					// resource handler.
					pcBuilderLoc = changeFactory.createProposedChangeBuilder();
					IXProposedActivity.Builder activityBuilder = proposedChangeFactory
							.createProposedActivityBuilder();

					if (operation.equals("None") || operation.equals("ChangeStatus")) {

						operationPBuilder = proposedChangeOperationfactory.createNoneBuilder();

					} else if (operation.equals("NewEvolution")) {
						operationPBuilder = proposedChangeOperationfactory.createNewEvolutionBuilder();
						((IXOperationNewEvolution.Builder) operationPBuilder).setEvolutionName(prefix);
					} else if (operation.equals("NewVersion")) {

						operationPBuilder = proposedChangeOperationfactory.createNewVersionBuilder();
					} else if (operation.equals("NewMinorVersion")) {

						operationPBuilder = proposedChangeOperationfactory.createNewMinorVersionBuilder();

					}
					// An unrecognized operation string leaves operationPBuilder as it was before
					// this call, either null or a builder from an earlier item.
					operationPBuilder.addResourceHandler(context, resourceHandler);

					pcBuilderLoc.setOperation(operationPBuilder);

					whyContainerProposedChange = changeFactory.createWhyContainerProposedChange();
					whyContainerProposedChange.setWhyDescription(reasonForChange);
					pcBuilderLoc.setWhy(whyContainerProposedChange);

					whyContainerProposedActivity = proposedChangeFactory.createWhyContainerProposedActivity();
					whyContainerProposedActivity.setWhyDescription(activityDetails);
					activityBuilder.setWhy(whyContainerProposedActivity);

					if (operation.equals("ChangeStatus")) {

						IXOperationChangeStatus.Builder operationChangeStatus = proposedChangeOperationfactory
								.createChangeStatusBuilder();
						operationChangeStatus
								.setTargetState(IXOperationChangeStatus.TargetState.translateFromString(changeStatus));
						activityBuilder.setOperation(operationChangeStatus);
					} else {
						IXOperationProposedActivity.Builder operationModify = proposedChangeOperationfactory
								.createModifyBuilder();
						activityBuilder.setOperation(operationModify);
					}
					pcBuilderLoc.addProposedActivity(activityBuilder);

				}

				// Each item's operation is remembered, because the lookup key needs it after the
				// batch add.
				operationMap.put(itemId, pcBuilderLoc.getOperationType());
				proposedChangeBuilderList.add(pcBuilderLoc);

			}

			// All builders are added in one call. Items that fail are reported by URI.
			final IECMReport report = chgActionObj.addResourcePointer(context, proposedChangeBuilderList);

			final int failedResources = report.getErrorList().size();
			if (failedResources > 0) {
				final List<IECMError> failedResourceList = report.getErrorList();
				for (int i = 0; i < failedResources; i++) {
					// Failed items are dropped from the fetch set, so only items that were
					// actually stored are read back. This relies on the error URI matching the
					// item id.
					selectableSet.remove(failedResourceList.get(i).getURI());
				}

				computedChgDataObject = ChangeModulariseCode.getErrorMessageDataObject(report);
				listDataObject.add(computedChgDataObject);
			}

			// If every item failed, the index fetch and read-back are skipped.
			if (selectableSet.size() > 0) {

				// pass tenant, prefix, predicates list and ids
				Map<String, Map<String, Object>> informationListMap = ChangeObjectUtils
						.getFetchResult(context, tenant, "PROPOSED_CHANGES_FOR_" + contextObjectId,
								predicateList, selectableSet);

				Iterator<String> currentSelectable = selectableSet.iterator();

				while (currentSelectable.hasNext()) {
					String idAdded = currentSelectable.next();
					Dataobject revisionListDataobject;
					boolean isNotIndexed = false;

					// get the result for a specific revision ID
					Map<String, Object> informationMap = informationListMap.get(idAdded);
					// If not indexed
					if (informationMap == null) {
						revisionListDataobject = new Dataobject();
						revisionListDataobject.setId(idAdded);
						isNotIndexed = true;
					}
					// If indexed
					else {
						revisionListDataobject = ChangeModulariseCode
								.modulariseCodeForInformationFiltering(informationMap, idAdded);
					}
					XOperationType opType = operationMap.get(idAdded);

					// Returns the proposed Change operation.
					proposedChangeObj = chgActionObj.getProposedChange(context,
							new XSimpleProposedChangeKey(idAdded, opType));

					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedPID",
							proposedChangeObj.getPhysicalId());

					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedOperation",
							opType.getName());

					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedWhy",
							proposedChangeObj.getWhyObject(context).getWhyDescription());

					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedStatus",
							proposedChangeObj.getProposedStatus(context).getName());
					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "sourceType",
							proposedChangeObj.getWhereResource(context).getPointedElementType().name());
					revisionListDataobject
							.setService(proposedChangeObj.getWhereResource(context).getService());

					if (opType == XOperationType.NEW_EVOLUTION) {
						DataelementMapAdapter.setDataelementValue(revisionListDataobject, "evolutionPrefix",
								((IXOperationNewEvolution) proposedChangeObj.getOperation(context)).getEvolutionName());
					}

					Datacollection activityDatacollection = new Datacollection();
					List<Dataobject> activityChildDataobject = activityDatacollection.getDataobjects();

					List<IXProposedActivity> proActivityList1 = proposedChangeObj.getProposedActivitiesList(context);
					String activityId = "";
					for (IXProposedActivity pa : proActivityList1) {
						Dataobject activityDO = new Dataobject();
						DataelementMapAdapter.setDataelementValue(activityDO, "activityPID", pa.getPhysicalId());

						
						final IXOperationProposedActivity proposedActivityOperation = pa
								.getProposedActivityOperation(context);
						DataelementMapAdapter.setDataelementValue(activityDO, "activityOperation",
								proposedActivityOperation.getOperationType().getName());
						DataelementMapAdapter.setDataelementValue(activityDO, "activityWhy",
								pa.getWhyObject(context).getWhyDescription());

						if (proposedActivityOperation.getOperationType() == XOperationType.CHANGE_STATUS) {
							DataelementMapAdapter.setDataelementValue(activityDO, "targetState",
									((IXOperationChangeStatus) proposedActivityOperation).getTargetState().getName());
						}

						activityChildDataobject.add(activityDO);
					}

					RelateddataMapAdapter.addRelatedData(revisionListDataobject, "activity", activityDatacollection);

					if (isNotIndexed) {
						listNonIndexedDataObject.add(revisionListDataobject);

					} else {

						listDataObject.add(revisionListDataobject);
					}
				}

			}

		}
		// The non-indexed wrapper is inserted at index 0 last of all. In MODIFY, where the branch
		// adds no objects to the non-indexed list, the error report stays at index 0. REVISE and
		// CONNECT return no error-report object of their own at index 0.
		if (listNonIndexedDataObject.size() > 0) {
			Dataobject tempDO = new Dataobject();
			RelateddataMapAdapter.addRelatedData(tempDO, "idsOfNonIndexedData", nonindexedDataCollection);
			listDataObject.add(0, tempDO);

		}
		FoundationUtil.debug(" .. updateProposedChange... done", serviceParameters.getStartTime());

		return datacollection;
	}

}
