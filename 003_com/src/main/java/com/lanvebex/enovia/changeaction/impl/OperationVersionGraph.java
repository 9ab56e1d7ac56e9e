/*
 * Version-graph operation on a given object id or on the where object, carrying an optional new
 * name, new revision, copy-from id and versioning intent. Both constructors treat the text "null"
 * as absent and leave that field null.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import matrix.db.BusinessObject;

public class OperationVersionGraph extends Operation {
	protected String _newName = null;
	protected String _newRevision = null;
	protected String _copyFromId = null;
	/**
	 * The intent is parsed from its text by
	 * ENOVersioningSemanticRelationType.convertStringToSemanticVersionType.
	 */
	protected ENOVersioningSemanticRelationType _intent = null;

	public OperationVersionGraph(String where, String newName,
			String newRevision, String copyFromId, String intent)
			throws Exception {
		_operationName = "VersionGraph";
		_targetPid = where;
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
		// Each parameter must be a non-null String, since equals is called on it; an absent value
		// arrives as the text "null". For example, newName "null" with newRevision "B" leaves
		// _newName null and sets _newRevision to "B".
		if(!newName.equals("null")){
			_newName = newName ;
		}
		if(!newRevision.equals("null")){
			_newRevision = newRevision;
		}
		if(!copyFromId.equals("null")){
			_copyFromId = copyFromId;
		}
		if(!intent.equals("null")){
			_intent = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(intent);
		}
	}

	public OperationVersionGraph(ProposedActivity activity) throws Exception {
		_operationName = "VersionGraph";
		// The activity must be a ProposedChanges for this cast.
		_targetPid = ((ProposedChanges) activity)._where.getObjectId();
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
		// This form requires four what-arguments, read by position: 0 is the name, 1 the revision,
		// 2 the copy-from id and 3 the intent.
		if(!activity.getWhatArguments().get(0).getArgumentAsString().equals("null")){
			_newName = activity.getWhatArguments().get(0).getArgumentAsString();
		}
		if(!activity.getWhatArguments().get(1).getArgumentAsString().equals("null")){
			_newRevision = activity.getWhatArguments().get(1).getArgumentAsString();
		}
		if(!activity.getWhatArguments().get(2).getArgumentAsString().equals("null")){
			_copyFromId = activity.getWhatArguments().get(2).getArgumentAsString();
		}
		if(!activity.getWhatArguments().get(3).getArgumentAsString().equals("null")){
			_intent = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(activity.getWhatArguments().get(3).getArgumentAsString());
		}
	}

	public String getNewName() {
		return _newName;
	}

	public String getNewRevision() {
		return _newRevision;
	}

	public String getCopyFromId() {
		return _copyFromId;
	}

	public ENOVersioningSemanticRelationType getIntent() {
		return _intent;

	}

}
