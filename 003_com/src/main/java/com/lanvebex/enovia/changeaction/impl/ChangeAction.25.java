package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.newservices.ENONewChangeActionApplicationAdapter;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNone;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import matrix.db.BatchCloneReviseInputs;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.CloneParameters;
import matrix.db.CloneRelParameters;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _objectPhysicalId = null;
	private String _objectType = null;
	private String _objectPolicy = null;
	private String _inputStamp = null;
	protected boolean _isCancelled = false;


	// Proposed Change
	private String _proposedStamp = null;
	protected Map<XProposedChangeKey, ProposedChange> _proposedChanges = new HashMap<>();
	protected List<RealizedChange> _realizedChanges = new ArrayList<>();

	public ChangeAction cloneInternal(Context ctx, ChangeActionCloneParameters cloneParams) throws Exception {

		if(cloneParams == null) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.MissingCloneParameter"));
		}

		_log.trace("start clone for Change Action physicalid: {}, Copy Context : {}, Copy Applicability : {}, Copy Members : {}, Copy Attachments : {}", _objectPhysicalId, cloneParams.getCopyContext(), cloneParams.getCopyApplicability(), cloneParams.getCopyMembers(), cloneParams.getCopyAttachments());

		// the current user must be allowed to own the cloned Change Action
		if(!ChangeActionUtil.isPersonAllowedToBeOwner(ctx, ctx.getUser(), null)) {
			String baselineBasedVital = ChangeActionUtil.getChangeOwnerBaselineExpression(ctx);
			// The refusal message depends on the configured owner rule; for any other rule value
			// the clone goes on even though the check failed.
			if(baselineBasedVital.equalsIgnoreCase("Leader")) {
				throw new Exception(EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(), "UnifiedChangeMgt.Notice.OnlyLeaderCanOwnCA"));
			}
			if(baselineBasedVital.equalsIgnoreCase("All")) {
				throw new Exception(EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(), "UnifiedChangeMgt.Notice.OnlyAtLeastContributorCanOwnCA"));
			}

		}

		// This fills the physical id, type, policy and cancel flag that every step below reads, so
		// it must stay ahead of the cancel test.
		loadChangeActionBasics(ctx);

		// do not allow clone if CA is in cancel state
		if(_isCancelled) {
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId
							, "emxEnterpriseChangeMgtStringResource"
							, "UnifiedChangeMgt.Notice.CloneCancelledChangeActionNotAllowed"));
		}

		BusinessObjectWithSelect cloneInputSelects = null;

		//E-Matrix Clone params
		BusinessObject cloneOriginalParameters = null;
		CloneParameters cloneParamsForCA = null;
		String newCAName = null;
		String defaultType = _objectType;


		try {
			ENONewChangeActionApplicationAdapter ChangeActionAdapter = new ENONewChangeActionApplicationAdapter();
			ENONewType boType = new ENONewType(defaultType, null, null, null, null, new HashMap<>());
			Map attributes = boType.getAttributes();
			attributes.put("policy", _objectPolicy);
			boType.setAttributes(attributes);
			ENONewOptions options = new ENONewOptions();
			ENONewContext newContext = new ENONewContext(null, ctx);
			ChangeActionAdapter.setENONewContext(newContext);
			ENONewDictionaryServices dictionaryService = new ENONewDictionaryServices();
			ChangeActionAdapter.setENONewDictionaryServices(dictionaryService);
			// Only the generated name is taken from the proxy; the type and policy are passed in
			// so that the name follows the numbering rule of the source's own type and policy.
			newCAName = (String) ChangeActionAdapter.createProxyForUIinitialization(boType, options).getProxy().getBasicValues().get("name");
		} catch (ENONewAppException e) {
			// The adapter reports a list of messages; they are joined with commas into one plain
			// exception.
			throw new Exception (String.join(",", e.getErrorMessage()));
		}

		_log.trace("generatedName: {}", newCAName);
		
		String createChangeActionPhysicalId = null;

		// Clone original parameters from the copy based Change Action object
		cloneOriginalParameters = new BusinessObject(_objectPhysicalId);

		// Fill in with Change Action parameters
		cloneParamsForCA = new CloneParameters();
		cloneParamsForCA.setNewName(newCAName);
		// The clone always starts at revision "-", whatever revision the source has.
		cloneParamsForCA.setNewRev("-");
		cloneParamsForCA.setCopyFiles(true);
		cloneParamsForCA.setCopyHistory(false);
		// A new logical id is given, so the clone is a separate object and not another revision of
		// the source.
		cloneParamsForCA.setKeepLogicalId(false);
		cloneParamsForCA.setCopyPaths(false);
		cloneParamsForCA.setNewVault(ctx.getVault().getName());

		final BusinessObject.CloneReviseInput[] inputs = {
				new BusinessObject.CloneReviseInput(
						_objectPhysicalId
						, cloneParamsForCA)
		};


		// In PARTIAL mode only the relationship types listed in partialRels are looked at, and of
		// those only the instances passed in relInputs are copied; every other connection of the
		// source is left behind.
		final BusinessObject.CloneReviseRelMode relMode = BusinessObject.CloneReviseRelMode.PARTIAL;
		final String[] partialRels = {
				PLMJUnifiedChangeUtils.getRel_RelatedItem(ctx)
				, PLMJUnifiedChangeUtils.getRel_RefDocument(ctx)
				, PLMJUnifiedChangeUtils.getRel_Follower(ctx)
				, PLMJUnifiedChangeUtils.getRel_Reviewer(ctx)
				, ChangeActionUtil.getRel_Contributor(ctx)
				, PLMJUnifiedChangeUtils.getRel_ObjectRoute(ctx)
		};

		final List<BusinessObject.CloneReviseRelInput> relInputList = new ArrayList<BusinessObject.CloneReviseRelInput>();

		StringList cloneInputSelectBusinessList = new StringList();

		// The member selects are only built when members are copied, so with copy members off the
		// whole relationship block below is skipped and relInputs stays empty.
		if(cloneParams.getCopyMembers()) {
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].physicalid");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_Reviewer(ctx) + "].physicalid");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].physicalid");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(ctx) + "].physicalid");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(ctx) + "].to.type.kindof[" + ChangeActionUtil.getProperty(ctx, "type_RouteTemplate") + "]");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx) + "].name");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx) + "].name");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_Reviewer(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx) + "].name");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) + "].name");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) + "].name");
		}

		
		// With members off the list is always empty here, so cloneInputSelects stays null; later
		// reads of it sit inside the same copy members test.
		if(cloneInputSelectBusinessList != null && !cloneInputSelectBusinessList.isEmpty()) {
			cloneInputSelects =  cloneOriginalParameters.select(ctx, cloneInputSelectBusinessList, false);
			StringList refDocumentRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_RefDocument(ctx) +"].physicalid");
			_log.trace("refDocumentRelPhysicalIds : {}", refDocumentRelPhysicalIds);
			StringList relatedItemRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_RelatedItem(ctx) +"].physicalid");
			_log.trace("relatedItemRelPhysicalIds : {}", relatedItemRelPhysicalIds);
			
			if(refDocumentRelPhysicalIds != null && !refDocumentRelPhysicalIds.isEmpty()) {
				for (Iterator<String> i = refDocumentRelPhysicalIds.iterator(); i.hasNext();) {
					String refDocumentRelPhysicalId = i.next();
					final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
							refDocumentRelPhysicalId
							, new CloneRelParameters());
					relInputList.add(relInput);
				}
			}
			if(relatedItemRelPhysicalIds != null && !relatedItemRelPhysicalIds.isEmpty()) {
				for (Iterator<String> i = relatedItemRelPhysicalIds.iterator(); i.hasNext();) {
					String relatedItemRelPhysicalId = i.next();
					final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
							relatedItemRelPhysicalId
							, new CloneRelParameters());
					relInputList.add(relInput);
				}
			}
			
			StringList followerRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_Follower(ctx) +"].physicalid");
			_log.trace("followerRelPhysicalIds : {}", followerRelPhysicalIds);
			if(followerRelPhysicalIds != null && !followerRelPhysicalIds.isEmpty()) {
				for (Iterator<String> i = followerRelPhysicalIds.iterator(); i.hasNext();) {
					String followerRelPhysicalId = i.next();
					final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
							followerRelPhysicalId
							, new CloneRelParameters());
					relInputList.add(relInput);
				}
			}
			
			StringList assigneeRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) +"].physicalid");
			_log.trace("assigneeRelPhysicalIds : {}", assigneeRelPhysicalIds);
			if(assigneeRelPhysicalIds != null && !assigneeRelPhysicalIds.isEmpty()) {
				for (Iterator<String> i = assigneeRelPhysicalIds.iterator(); i.hasNext();) {
					String assigneeRelPhysicalId = i.next();
					final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
							assigneeRelPhysicalId
							, new CloneRelParameters());
					relInputList.add(relInput);
				}
			}
			
			StringList reviewerRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_Reviewer(ctx) +"].physicalid");
			_log.trace("reviewerRelPhysicalIds : {}", reviewerRelPhysicalIds);
			if(reviewerRelPhysicalIds != null && !reviewerRelPhysicalIds.isEmpty()) {
				for (Iterator<String> i = reviewerRelPhysicalIds.iterator(); i.hasNext();) {
					String reviewerRelPhysicalId = i.next();
					final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
							reviewerRelPhysicalId
							, new CloneRelParameters());
					relInputList.add(relInput);
				}
			}
			
			StringList objectRouteRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_ObjectRoute(ctx) +"].physicalid");
			_log.trace("objectRouteRelPhysicalIds : {}", objectRouteRelPhysicalIds);
			// This list is read in step with the route physical ids: entry i of both lists
			// describes the same route connection, so the select must keep returning them in the
			// same order.
			StringList objectRouteRelToKindOfRouteTemplateValues = cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_ObjectRoute(ctx) +"].to.type.kindof["+ ChangeActionUtil.getProperty(ctx, "type_RouteTemplate") +"]");
			_log.trace("objectRouteRelToKindOfRouteTemplateValues : {}", objectRouteRelToKindOfRouteTemplateValues);
			if(objectRouteRelPhysicalIds != null && !objectRouteRelPhysicalIds.isEmpty()) {
				for (int i=0; i<objectRouteRelPhysicalIds.size();i++) {
					String objectRouteRelPhysicalId =  objectRouteRelPhysicalIds.get(i);
					String objectRouteRelToKindOfRouteTemplate =  objectRouteRelToKindOfRouteTemplateValues.get(i);
					//process to clone object route to route template only
					if(objectRouteRelToKindOfRouteTemplate != null && objectRouteRelToKindOfRouteTemplate.equalsIgnoreCase("TRUE")) {
						final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
								objectRouteRelPhysicalId
								, new CloneRelParameters());
						relInputList.add(relInput);
					}
				}
			}

		}

		// An empty array is valid here and means no connection of the listed types is copied.
		final BusinessObject.CloneReviseRelInput[] relInputs = relInputList.toArray(new BusinessObject.CloneReviseRelInput[relInputList.size()]);
		// We clone the Unified Change Object

		matrix.db.BatchCloneReviseInputs batchCloneReviseInput = new BatchCloneReviseInputs();
		batchCloneReviseInput.setInputs(inputs);
		batchCloneReviseInput.setRelMode(relMode);
		batchCloneReviseInput.setRelInputs(relInputs);
		batchCloneReviseInput.setPartialRels(partialRels);

		final Map outputMap;
		outputMap = BusinessObject.clone(ctx, batchCloneReviseInput);

		_log.trace("outputMap : {}", outputMap);
		
		// The clone result is keyed by "B" followed by the source physical id.
		createChangeActionPhysicalId = (String) outputMap.get("B"+_objectPhysicalId);
		_log.trace("createChangeActionPhysicalId : {}", createChangeActionPhysicalId);

		// The returned value carries a leading marker character, so substring(1) drops it to get
		// the bare physical id; a missing key makes this throw before any member or attachment is
		// copied.
		BusinessObject createdCA =  new BusinessObject(createChangeActionPhysicalId.substring(1));

		ChangeAction clonedChangeAction = new ChangeAction(ctx, createdCA);

		if(cloneParams.getCopyMembers()) {
			// Sets remove duplicates, so a person who is both reviewer and follower, for example,
			// gets one ownership entry and not two.
			Set<String> cloneFollower = new HashSet<String>();
			Set<String> cloneGroupFollower = new HashSet<String>();

			// Reviewers, followers and assignees of type Person are all granted follower access on
			// the clone.
			if(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_Reviewer(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name") != null) {
				cloneFollower.addAll(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_Reviewer(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name"));
			}

			if(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_Follower(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name") != null) {
				cloneFollower.addAll(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_Follower(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name"));
			}

			if(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name") != null) {
				cloneFollower.addAll(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name"));
			}

			// Group targets are kept apart because their names are used as the ownership project
			// as they stand, with no suffix added.
			if(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) +"].name") != null) {
				cloneGroupFollower.addAll(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) +"].name"));
			}

			if(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_Follower(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) +"].name") != null) {
				cloneGroupFollower.addAll(cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_Follower(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) +"].name"));
			}

			for (Iterator<String> i = cloneFollower.iterator(); i.hasNext();) {
				String follower = i.next();
				String[] pArgs = new String[8];
				pArgs[0] = clonedChangeAction.getChangeActionPhysicalId();
				pArgs[1] = "-";
				// For a person the ownership project is the user name plus "_PRJ"; a follower
				// named "abc" gives project "abc_PRJ".
				pArgs[2] = follower + "_PRJ";
				pArgs[3] = "follower";
				pArgs[4] = "read";
				pArgs[5] = "fromconnect";
				pArgs[6] = "fromdisconnect";
				pArgs[7] = "show";

				// The $n markers are filled in order from pArgs: id, organization "-", project,
				// comment "follower", then the read, fromconnect, fromdisconnect and show
				// accesses.
				MqlUtil.mqlCommand(ctx,"mod bus $1 add ownership $2 '$3' for $4 as $5,$6,$7,$8", true, pArgs);
				_log.trace("Added {} follower SOV", follower);
			}

			for (Iterator<String> i = cloneGroupFollower.iterator(); i.hasNext();) {
				String follower = i.next();
				String[] pArgs = new String[8];
				pArgs[0] = clonedChangeAction.getChangeActionPhysicalId();
				pArgs[1] = "-";
				pArgs[2] = follower;
				pArgs[3] = "follower";
				pArgs[4] = "read";
				pArgs[5] = "fromconnect";
				pArgs[6] = "fromdisconnect";
				pArgs[7] = "show";

				MqlUtil.mqlCommand(ctx,"mod bus $1 add ownership $2 '$3' for $4 as $5,$6,$7,$8", true, pArgs);
				_log.trace("Added {} follower SOV", follower);
			}
		}

		if(cloneParams.getCopyAttachments()) {
			// Attachments are read from the source and connected to the new object; they are not
			// duplicated.
			List<ReferentialItem> sourceReferentialItemList = getInternalReferentialItems(ctx);
			List<ReferentialItem> targetReferentialItemList = new ArrayList<ReferentialItem>();
			for (ReferentialItem item : sourceReferentialItemList) {
				item.connectToCA(ctx, createdCA);
			}
		}

		if(cloneParams.getCopyContext()) {
			// Context items are read from the source and connected to the new object in the same
			// way as attachments.
			List<ContextItem> sourceContextItemList = getInternalContextItems(ctx);
			List<ContextItem> targetContextItemList = new ArrayList<ContextItem>();
			for (ContextItem item : sourceContextItemList) {
				item.connectToCA(ctx, createdCA);
			}
		}

		// The clone's applicability is cleared first so it never keeps whatever the relationship
		// copy brought over; it stays empty unless copying is asked for and succeeds.
		clonedChangeAction.setApplicabilityExpression(ctx, "", true);
		if(cloneParams.getCopyApplicability()) {
			String applicabilityXMLExpression = this.getXMLApplicabilityExpression(ctx);
			// A failure to set the copied expression is only traced; the clone is still returned
			// without applicability.
			try {
				clonedChangeAction.setApplicabilityExpression(ctx, applicabilityXMLExpression);
			}catch(Exception appicabilityException) {
				_log.trace("An error has occured while setting Applicability, it will not be copied :  "+appicabilityException.getMessage());
			}
		}

		_log.trace("End clone");
		// The returned object wraps the new Change Action; the source object is left unchanged.
		return clonedChangeAction;
	}

	@Override
	public int hashCode() {
		// Identity rests on the physical id alone, so two instances loaded for the same object are
		// equal and hash alike, as equals requires.
		return Objects.hash(_objectPhysicalId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance is never equal to a plain ChangeAction with
		// the same id.
		if (getClass() != obj.getClass())
			return false;
		ChangeAction other = (ChangeAction) obj;
		return Objects.equals(_objectPhysicalId, other._objectPhysicalId);
	}

	@Override
	public String toString() {
		return "ChangeAction [_objectPhysicalId=" + _objectPhysicalId
				+ ", _proposedChanges=" + _proposedChanges
				+ ", _realizedChanges=" + _realizedChanges
				+ "]";
	}


	////// PROPOSED CHANGES MANAGEMENT ////////////////
	/**
	 *	Loads the basics, then compares the proposed stamp with the input stamp.
	 * 
	 * @param ctx a valid matrix context
	 * @return true if the proposed facet is up to date (proposed stamp == input stamp, or no input stamp)
	 * @throws Exception if the basics cannot be loaded
	 */
	@Deprecated
	public synchronized boolean isProposedFacetUpToDate(Context ctx) throws Exception {
		// The stamps are reloaded on every call, so the answer reflects the stored object and not
		// an earlier read.
		loadChangeActionBasics(ctx);
		boolean bIsUpToDate = false;
		// No input stamp means nothing to compare against, which counts as up to date; an input
		// stamp with no proposed stamp counts as out of date.
		if (_inputStamp == null) {
			bIsUpToDate = true;
		} else if (_proposedStamp != null)
			bIsUpToDate = _proposedStamp.equals(_inputStamp);

		return bIsUpToDate;
	}

	/**
	 * 
	 *	load the proposed objects 
	 * 
	 * @param ctx a valid matrix context
	 * @return list of proposed information objet as generator
	 */
	@Deprecated
	public synchronized List<IProposedChanges> getProposed(Context ctx) throws Exception {
		// A new list is returned, so callers may change it without touching the cached proposed
		// changes.
		List<IProposedChanges> visibleProposedChange = new ArrayList<>(this.getInternalProposed3DSpace(ctx));
		return visibleProposedChange;
	}

	/**
	 * Creates a ProposedChange with a None-Operation type.
	 * 
	 * 
	 * @param ctx  the Matrix Context
	 * @param bo   the business object the proposed change will concerns
	 * @return the proposed change registered for the object with this operation, or null if none
	 */
	@Deprecated
	public synchronized IProposedChanges createNoneProposedChange(Context ctx, BusinessObject bo) throws Exception {

		_log.trace("createNoneProposedChange start");

		/** No Param Operation Builder */
		OperationNone.ExplicitBuilder operationBuilder = new OperationNone.ExplicitBuilder();
		operationBuilder.addBusinessObject(ctx, bo);

		// ADD POINTER
		ProposedChangeBuilder PSBuilder = new ProposedChangeBuilder().setInternalOperation(operationBuilder);
		// The pointer is added through the shared batch path with a one element list.
		ECMReport report = this.addInternalProposedChangePointer(ctx, Arrays.asList(PSBuilder));
		// Errors are flushed before the lookup, so a failed add is raised here and not hidden
		// behind a null return.
		report.flushErrors();

		// RETURN PROPOSED POINTER
		XSimpleProposedChangeKey key = new XSimpleProposedChangeKey(bo.getPhysicalId(ctx), XOperationType.NONE);
		// Null is returned when no pointer was registered for this object and operation.
		return _proposedChanges.get(key);
	}

	/**
	 * Creates a ProposedChange with a "New Minor Version of mainly its Owner " type.
	 * 
	 * 
	 * @param ctx  the Matrix Context
	 * @param bo   the business object the proposed change will concerns
	 * @return the proposed change registered for the object with this operation, or null if none
	 */
	@Deprecated
	public synchronized IProposedChanges createNewMinorVersionProposedChange(Context ctx, BusinessObject bo, String targetRevision) throws Exception {

		_log.trace("createNewMinorVersionProposedChange start");

		/** New Minor Revision Operation builder, with revision as specific param */
		OperationNewMinorVersion.ExplicitBuilder operationBuilder = new OperationNewMinorVersion.ExplicitBuilder()
				.setInternalTargetRevision(targetRevision);
		operationBuilder.addBusinessObject(ctx, bo);

		// ADD POINTER
		ProposedChangeBuilder PSBuilder = new ProposedChangeBuilder().setInternalOperation(operationBuilder);
		ECMReport report = this.addInternalProposedChangePointer(ctx, Arrays.asList(PSBuilder));
		report.flushErrors();

		// RETURN PROPOSED POINTER
		XSimpleProposedChangeKey key = new XSimpleProposedChangeKey(bo.getPhysicalId(ctx), XOperationType.NEW_MINOR_VERSION);
		return _proposedChanges.get(key);
	}

	/**
	 * Creates a ProposedChange with a "New Version of mainly its Owner " type.
	 * 
	 * 
	 * @param ctx  the Matrix Context
	 * @param bo   the business object the proposed change will concerns
	 * @return the proposed change registered for the object with this operation, or null if none
	 */
	@Deprecated
	public synchronized IProposedChanges createNewVersionProposedChange(Context ctx, BusinessObject bo, String targetRevision) throws Exception {

		_log.trace("createNewVersionProposedChange start");

		/** New Revision Operation builder, with revision as specific param */
		OperationNewVersion.ExplicitBuilder operationBuilder = new OperationNewVersion.ExplicitBuilder()
				.setInternalTargetRevision(targetRevision);
		operationBuilder.addBusinessObject(ctx, bo);

		// ADD POINTER
		ProposedChangeBuilder PSBuilder = new ProposedChangeBuilder().setInternalOperation(operationBuilder);
		ECMReport report = this.addInternalProposedChangePointer(ctx, Arrays.asList(PSBuilder));
		report.flushErrors();

		// RETURN PROPOSED POINTER
		XSimpleProposedChangeKey key = new XSimpleProposedChangeKey(bo.getPhysicalId(ctx), XOperationType.NEW_VERSION);
		return _proposedChanges.get(key);
	}
	
}
