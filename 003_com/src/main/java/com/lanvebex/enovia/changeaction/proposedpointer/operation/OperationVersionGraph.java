/*
 * Operation that proposes a new version of a business object, carrying a new name, a new revision,
 * a copy-from object id and a versioning intent. The parsing builder fills these from positional
 * string arguments, ranks 0 to 3. The explicit builder fills them through setters, checks that the
 * copy-from object exists and that the intent is set, and serializes the four values in the same
 * rank order. Both constructors take the target physical id from the where URI and wrap it as a
 * business object when the where is one. The check chains validate the where, then add
 * change-action conditions when a change action or proposed change is given.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationVersionGraph;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectDoesNotExistException;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ChangeActionIsBeforeInWork;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ExternalOperationOpening;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IntentIsAllowed;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsAllowedTypeProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotConfigured;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotOnceInstantiable;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.NoProposedChangeSimilarVersioning;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.StateReleasedDefined;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.Mime64;
import matrix.util.StringList;

public class OperationVersionGraph extends OperationProposedChange implements IXOperationVersionGraph {

	/**
	 * These fields hold null when a value never arrived and the literal "null" when an
	 * explicit-builder setter got null; serialization and argument building treat both the same
	 * way.
	 */
	protected String                        _newName;
	protected String                        _newRevision;
	protected String                        _copyFromId;
	protected ENOVersioningSemanticRelationType _intent;

	/* METHOD FOR PARSING BUILDER*/

	public OperationVersionGraph(ParsingBuilder parsingBuilder) {
		super(parsingBuilder);
		_newName = parsingBuilder._newName;
		_newRevision = parsingBuilder._newRevision;
		_copyFromId = parsingBuilder._copyFromId;
		_intent = parsingBuilder._intent;

		// The where URI becomes the target id; only a business-object where also gets a
		// BusinessObject and argument wrapper. Any exception is only traced, so the operation can
		// still be built with those targets unset.
		try {
			_targetPid = _where.getURI();
			if (_where instanceof BusinessObjectHandler) {
				_targetBusinessObject = new BusinessObject(_targetPid);
				_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
			}
		} catch (Exception e) {
			_log.trace("Caught deprecated exception for new evolution operation : {}", e.getMessage());
		}

	}

	public static class ParsingBuilder extends OperationProposedChange.ParsingBuilder<OperationVersionGraph, ParsingBuilder> {

		private String _newName = null;
		private String _newRevision = null;
		private String _copyFromId = null;
		private ENOVersioningSemanticRelationType _intent = null;

		public ParsingBuilder(ResourceHandler where) {
			super(where, XOperationType.VERSION_GRAPH);
		}

		@Override
		protected ParsingBuilder addInternalStringArgument(int argumentRank, String argumentStr) {
			// Ranks map to name, revision, copy-from and intent, in the same order
			// computeOperationDetails writes them; other ranks are ignored silently.
			switch(argumentRank) {
				case 0: // new name
					_newName = argumentStr;
				break;
				case 1: // new revision
					_newRevision = argumentStr;
				break;
				case 2: // copy from
					_copyFromId = argumentStr;
				break;
				case 3: // intent
					_intent = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(argumentStr);
				break;
	
			}
			return self();
		}

		/**
		 * Non-string arguments are ignored because this operation takes only string arguments.
		 */
		@Override
		protected ParsingBuilder addInternalBusinessObjectArgument(int argumentRank, ResourceHandler boHandler) {
			return self();
		}

		@Override
		protected ParsingBuilder addInternalRelationshipArgument(int argumentRank, ResourceHandler relHandler) {
			return self();
		}

		@Override
		public ParsingBuilder addInternalExternalArgument(int argumentRank, ResourceHandler extHandler) {
			return self();
		}

		@Override
		public OperationVersionGraph build() {
			return new OperationVersionGraph(this);
		}

		@Override
		protected ParsingBuilder self() {
			return this;
		}
	}

	/* METHODS FOR EXPLICIT BUILDER*/

	public OperationVersionGraph(ExplicitBuilder explicitBuilder) {
		super(explicitBuilder);
		_newName = explicitBuilder._newName;
		_newRevision = explicitBuilder._newRevision;
		_copyFromId = explicitBuilder._copyFromId;
		_intent = explicitBuilder._intent;

		try {
			_targetPid = _where.getURI();
			if (_where instanceof BusinessObjectHandler) {
				_targetBusinessObject = new BusinessObject(_targetPid);
				_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
			}
		} catch (Exception e) {
			_log.trace("Caught deprecated exception for new evolution operation : {}", e.getMessage());
		}

	}

	@Override
	public String getNewName() {
		return _newName;
	}

	@Override
	public String getNewRevision() {
		return _newRevision;
	}

	@Override
	public String getCopyFromId() {
		return _copyFromId;
	}

	@Override
	public ENOVersioningSemanticRelationType getIntent() {
		return _intent;
	}

	/**
	 * Values can be null except the intent, which always goes through the converter, even when it
	 * is null.
	 */
	public Map<String, String> getMetaData(){
		Map<String, String> map = new HashMap<String,String>();
		map.put("newName", _newName);
		map.put("newRevision", _newRevision);
		map.put("copyFromId", _copyFromId);
		map.put("intent", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_intent));

		return map;
	}

	public static class ExplicitBuilder extends OperationProposedChange.ExplicitBuilder<OperationVersionGraph, ExplicitBuilder>
																					implements IXOperationVersionGraph.Builder {

		private String _newName;
		private String _newRevision;
		private String _copyFromId;
		private ENOVersioningSemanticRelationType _intent = null;

		/**
		 * Same keys as the built operation's getMetaData, read from the builder's state before
		 * build.
		 */
		public Map<String, String> getMetaData() {
			Map<String, String> map = new HashMap<String,String>();
			map.put("newName", _newName);
			map.put("newRevision", _newRevision);
			map.put("copyFromId", _copyFromId);
			map.put("intent", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_intent));

			return map;
		}

		public ExplicitBuilder() {
			super(XOperationType.VERSION_GRAPH);
		}

		public ExplicitBuilder(ResourceHandler where) throws Exception {
			super(XOperationType.VERSION_GRAPH, where);
		}

		@Override
		public String toString() {
			return "ExplicitBuilder [_newName=" + _newName + ", _newRevision=" + _newRevision + ", _copyFromId="
					+ _copyFromId + ", _intent=" + _intent + ", _operationType=" + _operationType + "]";
		}

		/**
		 * Each setInternal variant wraps its plain setter and returns the builder so calls can be
		 * chained.
		 */
		public ExplicitBuilder setInternalNewName(String _newName) {
			setNewName(_newName);
			return self();
		}

		/**
		 * Can set a null name ("null")
		 */
		public void setNewName(String newName) {
			_newName = newName;
			if(_newName == null)
				_newName = "null";
		}

		public ExplicitBuilder setInternalNewRevision(String _newRevision) {
			setNewRevision(_newRevision);
			return self();
		}

		/**
		 * Can set a null revision ("null")
		 */
		public void setNewRevision(String newRevision) {
			_newRevision = newRevision;
			if(_newRevision == null)
				_newRevision = "null";
		}

		public ExplicitBuilder setInternalCopyFromId(String _copyFromId) {
			setCopyFromId(_copyFromId);
			return self();
		}

		/**
		 * Like the name and revision, a null copy-from is stored as "null". Later steps read that
		 * marker as "no copy-from": the existence check skips it, and the check chains fall back
		 * to the where URI.
		 */
		public void setCopyFromId(String copyFromId) {
			_copyFromId = copyFromId;
			if(_copyFromId == null)
				_copyFromId = "null";
		}

		public ExplicitBuilder setInternalIntent(String _intent) {
			setIntent(_intent);
			return self();
		}

		public ENOVersioningSemanticRelationType getIntent() {
			return _intent;
		}

		/**
		 * Converts the text form; the stored value is whatever the converter returns for that
		 * string.
		 */
		public void setIntent(String intent) {
			_intent = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(intent);
		}

		public ExplicitBuilder setInternalIntent(ENOVersioningSemanticRelationType _intent) {
			setIntent(_intent);
			return self();
		}

		public void setIntent(ENOVersioningSemanticRelationType intent) {
			_intent = intent;
		}

		@Override
		public void buildCheckChain() throws Exception {

			// A where is required before any check is added; this overload checks only the
			// resource itself.
			if(_where == null)
				throw new Exception("New Version Graph operation must have exactly one resource");

			String whereURI = _where.getURI();

			_checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
						.append(new StateReleasedDefined(whereURI))
						.append(new IsNotOnceInstantiable(whereURI))
						.append(new IsNotConfigured(whereURI))
						.append(new IntentIsAllowed(whereURI, _intent));
		}

		/**
		 * Builds the checks of the where against the given change action.
		 */
		@Override
		public void buildCheckChain(ChangeAction changeAction) throws Exception {

			if(_where == null)
				throw new Exception("New Version Graph operation must have exactly one resource");
			
			String whereURI = _where.getURI();
			// Example: with _copyFromId equal to "null" and a where URI "P1", the
			// similar-versioning check is run against "P1".
			String copyFromId = _copyFromId != null && !_copyFromId.equals("null") ? _copyFromId : whereURI;

			_checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
						.append(new StateReleasedDefined(whereURI))
						.append(new IsNotOnceInstantiable(whereURI))
						.append(new IsNotConfigured(whereURI))
						.append(new IntentIsAllowed(whereURI, _intent))
						.append(new ChangeActionIsBeforeInWork(changeAction))
						.append(new NoProposedChangeSimilarVersioning(changeAction, copyFromId))
						.append(new ExternalOperationOpening(whereURI, XOperationType.VERSION_GRAPH.getName(), changeAction.getChangeActionPhysicalId()));
		}

		/**
		 * Builds the checks against the change action owning the proposed change.
		 * The where is taken from the proposed change when none was set.
		 */
		@Override
		public void buildCheckChain(ProposedChange propChange) throws Exception {

			// The owning change action is read first, so the change-action checks use the proposed
			// change's owner.
			ChangeAction changeAction = propChange.getOwnerChangeAction();

			if(_where == null) {
				// Falls back to the where already stored on the proposed change; the second null
				// test catches the case where that was rejected too.
				addResourceHandler(propChange.getWhereResourceCache());
			}
			if(_where == null)
				throw new Exception("Version Graph operation must have exactly one resource");
			
			String whereURI = _where.getURI();
			String copyFromId = _copyFromId != null && !_copyFromId.equals("null") ? _copyFromId : whereURI;

			// Same chain as the change-action overload, except that the similar-versioning check
			// also receives this proposed change.
			_checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
						.append(new StateReleasedDefined(whereURI))
						.append(new IsNotOnceInstantiable(whereURI))
						.append(new IsNotConfigured(whereURI))
						.append(new IntentIsAllowed(whereURI, _intent))
						.append(new ChangeActionIsBeforeInWork(changeAction))
						.append(new NoProposedChangeSimilarVersioning(changeAction, copyFromId, propChange))
						.append(new ExternalOperationOpening(whereURI, XOperationType.VERSION_GRAPH.getName(), changeAction.getChangeActionPhysicalId()));
		}

		@Override
		protected void computeOperationDetails() throws IOException {
			// Appends four " str"-prefixed Mime64 tokens in rank order; null is encoded as "null".
			// getBytes uses the platform default charset.
			if(_newName != null)
				_operationStr.append(" str").append(Mime64.encode(_newName.getBytes()));
			else
				_operationStr.append(" str").append(Mime64.encode("null".getBytes()));

			if(_newRevision != null)
				_operationStr.append(" str").append(Mime64.encode(_newRevision.getBytes()));
			else
				_operationStr.append(" str").append(Mime64.encode("null".getBytes()));


			if(_copyFromId != null)
				_operationStr.append(" str").append(Mime64.encode(_copyFromId.getBytes()));
			else
				_operationStr.append(" str").append(Mime64.encode("null".getBytes()));


			// The intent is not null-guarded here; its text comes straight from the converter.
			_operationStr.append(" str").append(Mime64.encode(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_intent).getBytes()));
		}

		@Override
		protected void checkValidVariables(Context context) throws Exception {
			/*
			 * the copyFrom object must exist
			 */
			if(_copyFromId != null && ! _copyFromId.equals("null")) {
				BusinessObject copyFromObject = new BusinessObject(_copyFromId);
				if(! copyFromObject.exists(context)) {
					throw new ChangeActionObjectDoesNotExistException(_copyFromId);
				}
				// we must be sure the _copyFromId variable contains the physicalid
				if(_copyFromId.contains(".")) {
					StringList slSelectable = new StringList();
					slSelectable.add("physicalid");
					_copyFromId = copyFromObject.select(context, slSelectable).getSelectData("physicalid");
				}

			}

			// The intent is mandatory. The notice is built from the where URI, so _where must be
			// set by the time this runs.
			if (_intent == null) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, _where.getURI(),
						"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Proposed.IntentNull"));
			}

		}

		@Override
		protected OperationVersionGraph buildInternal() {
			return new OperationVersionGraph(this);
		}

		@Override
		protected ExplicitBuilder self() {
			return this;
		}

		/**
		 * With the composee rule inherited from the parent, only a business-object handler can
		 * become the where of this operation.
		 */
		@Override
		public Void consumeRelationship(RelationshipHandler relHandler) throws Exception {
			// a Relationship is not supported as where
			throw new Exception("Not Supported");
		}

		@Override
		public Void consumeExternalLink(ExternalLinkHandler extHandler) throws Exception {
			// an ExternalLink is not supported as where
			throw new Exception("Not Supported");
		}	

	}

	@Override
	public String toString() {
		return "OperationVersionGraph [_newName=" + _newName + ", _newRevision=" + _newRevision + ", _copyFromId="
				+ _copyFromId + ", _intent=" + _intent + ", _operationType=" + _operationType + "]";
	}
	
	/**
	 * Builds the same four values in rank order as plain arguments, mapping null to "null".
	 */
	@Deprecated
	@Override
	public List<IOperationArgument> getWhatArguments() throws Exception {

		// We build the arguments from the parameters
		List<IOperationArgument> argumentList = new ArrayList<IOperationArgument>();

		if(_newName == null)
			argumentList.add(new ProposedActivityArgument("null"));
		else
			argumentList.add(new ProposedActivityArgument(_newName));

		if(_newRevision == null)
			argumentList.add(new ProposedActivityArgument("null"));
		else
			argumentList.add(new ProposedActivityArgument(_newRevision));

		if(_copyFromId == null)
			argumentList.add(new ProposedActivityArgument("null"));
		else
			argumentList.add(new ProposedActivityArgument(_copyFromId));

		// The intent is added through the converter without a null test.
		argumentList.add(new ProposedActivityArgument(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_intent)));


		
		return argumentList;
	}

}
