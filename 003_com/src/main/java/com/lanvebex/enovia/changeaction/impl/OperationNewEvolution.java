/*
 * New-evolution operation on a given object id or on the proposed change's where object, with an
 * evolution name and an optional target revision.
 */
package com.lanvebex.enovia.changeaction.impl;

import matrix.db.BusinessObject;

public class OperationNewEvolution extends Operation {
	
	  // Evolution specificity
	  protected int _semanticOfTheEvolution = -1;  // no semantic yet in the Usage now need to be define
	  /**
	   * This is the evolution name unless the first what-argument supplies one.
	   */
	  protected String _nameOfTheEvolution = "evolutionFromChange";
	  protected String _targetRevision = null;
	 
	public OperationNewEvolution(String where) throws Exception {
		_operationName = "NewEvolution";
		_targetPid = where;
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
	}

	public OperationNewEvolution(ProposedActivity activity) throws Exception {
		_operationName = "NewEvolution";
		// The activity must be a ProposedChanges, because the target comes from its where object.
		_targetPid = ((ProposedChanges)activity)._where.getObjectId();
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
		// What-arguments are optional and read by position: 0 gives the name and 1 the revision.
		// For example, a single argument "EvoA" sets the name and leaves the revision null.
		if(activity.getWhatArguments()!=null && activity.getWhatArguments().size() > 0){
			_nameOfTheEvolution = activity.getWhatArguments().get(0).getArgumentAsString();
		}
		if(activity.getWhatArguments()!=null && activity.getWhatArguments().size() > 1){
			_targetRevision = activity.getWhatArguments().get(1).getArgumentAsString();
		}
	}
	 
	public int getSemantic() {
		return _semanticOfTheEvolution;
	}
	
	public String getEvolutionName(){
		return _nameOfTheEvolution;
	}
	
	public String getTargetRevision(){
		return _targetRevision;
	}
	
}
