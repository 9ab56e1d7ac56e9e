/*
 * Holds one named maturity state and the list of transitions that leave it. The graph fills that
 * list through addMaturityTransition, and the path search reads it back through getTransitions.
 */
package com.lanvebex.enovia.versioning.core.services.maturityGraph;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MaturityState {

	private String _name;
	private List<MaturityTransition> _applicableTransitions = new ArrayList<MaturityTransition>();
	static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	public MaturityState(String stateName) {
		this._name = stateName;
	}

	public String getName() {
		return _name;
	}

	/**
	 * Returns the live list rather than a copy, so a caller that changes it changes this state's
	 * transitions.
	 */
	public List<MaturityTransition> getTransitions() {
		return _applicableTransitions;
	}

	public void addMaturityTransition(MaturityTransition transition) {
		// The trace reads the target's name, so a transition without a target fails here before it
		// is added.
		_log.trace("Adding new maturity transition to : {}, named: {}, target: {}",
				_name, transition.getName(), transition.getTarget().getName());
		_applicableTransitions.add(transition);
	}

}
