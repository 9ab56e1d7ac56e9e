/*
 * A named arc from one maturity state to another; its origin, target and name are set once in the
 * constructor and only read after that.
 */
package com.lanvebex.enovia.versioning.core.services.maturityGraph;

public class MaturityTransition {
	private MaturityState _origin;
	private MaturityState _target;
	private String _name;

	/**
	 * The target comes before the origin in this constructor's argument order.
	 */
	public MaturityTransition(String name, MaturityState target, MaturityState origin) {
		this._name = name;
		this._target= target;
		this._origin = origin;
	}

	public String getName() {
		return _name;
	}

	public MaturityState getTarget() {
		return _target;
	}

	public MaturityState getOrigin() {
		return _origin;
	}

	@Override
	public String toString() {
		// Prints the states' names, so both states must be set.
		return "name: " + _name
				+ " target: " + _target.getName()
				+ " origin: " + _origin.getName();
	}

}
