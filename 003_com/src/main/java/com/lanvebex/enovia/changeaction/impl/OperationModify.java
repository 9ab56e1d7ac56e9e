/*
 * Modify operation whose target can be a business object or a relationship; it keeps the
 * activity's what-arguments and exposes them through getArguments.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class OperationModify extends Operation {
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * This list stays empty under the id-based constructor, so getArguments then returns an empty
	 * list.
	 */
	List<IOperationArgument> _arguments = new ArrayList<IOperationArgument>();

	
	public OperationModify(String where) throws Exception {
		_targetPid = where;
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
		_operationName = "Modify";
	}

	public OperationModify(ProposedActivity activity) throws Exception {
		_arguments = activity.getWhatArguments();

		_log.trace("_arguments size : {}", _arguments.size());

		if (activity._argumentsWhat!=null && activity._argumentsWhat.size() > 0) {
			// The first what-argument decides the target. A business object gives its object id
			// and a BusinessObject; otherwise the relationship's name becomes _targetPid and is
			// wrapped as a Relationship. With no what-arguments, the target fields stay null.
			if(activity._argumentsWhat.get(0).getArgumentAsBusinessObject() != null){
				_targetPid = activity._argumentsWhat.get(0).getArgumentAsBusinessObject().getObjectId();
				_log.trace("_targetPid : {}", _targetPid);
				this._targetBusinessObject = new BusinessObject(_targetPid);
				_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
			}else{
				_targetPid = activity._argumentsWhat.get(0).getArgumentAsRelationship().getName() ;
				this._targetBusinessObject = null; //No BusinesObject is available for relationship modification
				_targetBusOrRel = new ProposedActivityArgument(new Relationship(_targetPid));
			}
		}
		_operationName = "Modify";
	}
	
	@Override
	public List<IOperationArgument>  getArguments(){
		// Returns a fresh copy, so callers that change the list do not alter this operation.
		return new ArrayList<IOperationArgument>(_arguments);
	}
	 

}
