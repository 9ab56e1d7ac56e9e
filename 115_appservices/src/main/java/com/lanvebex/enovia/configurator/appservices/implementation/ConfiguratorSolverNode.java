/*
 * Wraps a native solver node, identified by a long handle, behind IConfiguratorSolverNode. Each
 * interface method passes its string arguments and the stored handle to the matching static native
 * method in ConfiguratorSolverNodeJNI, and returns that method's string result unchanged. The
 * caller supplies the handle at construction, and finalize releases it.
 */
package com.lanvebex.enovia.configurator.appservices.implementation;

import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;

/**
 * 
 * java class that holds the configurator solver methods signatures and implementation that calls the Native JNI (Java Native Interface)
 */
public class ConfiguratorSolverNode implements IConfiguratorSolverNode {
	/**
	 * Native handle of the solver node, passed as the first argument of every JNI call; it is set
	 * to 0 once finalize has deleted the node.
	 */
	private long _solverNodePtr = 0;

	/**
	 * Stores the handle without checking it; because finalize deletes it, this object becomes
	 * responsible for releasing that native node.
	 */
	public ConfiguratorSolverNode(long solverNodePtr) throws Exception {
		_solverNodePtr = solverNodePtr;
	}

	// releases the native solver node
	@Override
	protected void finalize() throws Exception {
		// The node is deleted with the current handle first, and only then is the field cleared,
		// so delete never receives the zeroed value.
		ConfiguratorSolverNodeJNI.delete(_solverNodePtr);
		_solverNodePtr = 0;
	}

	@Override
	public void initSolverWithJSONs(String logiclet_json, String md_json)
			throws Exception {
		ConfiguratorSolverNodeJNI.initSolverWithJSONs(_solverNodePtr,
				logiclet_json, md_json);
	}

	@Override
	public void initSolver(String context_json) throws Exception {
		ConfiguratorSolverNodeJNI.initSolver(_solverNodePtr, context_json);

	}

	@Override
	public void createConfigurationRule(String configuration_rule_json,
			String configurationRuleName) throws Exception {
		ConfiguratorSolverNodeJNI.createConfigurationRule(_solverNodePtr,
				configuration_rule_json, configurationRuleName);

	}

	@Override
	public String solve(String query_json) throws Exception {
		return ConfiguratorSolverNodeJNI.solve(_solverNodePtr, query_json);
	}

	@Override
	public String solveAndDiagnoseAll(String query_json) throws Exception {
		return ConfiguratorSolverNodeJNI.solveAndDiagnoseAll(_solverNodePtr,
				query_json);
	}

	@Override
	public void resetSolver() throws Exception {
		ConfiguratorSolverNodeJNI.resetSolver(_solverNodePtr);
	}

	@Override
	public String computeAnswer(String answerEvaluation_json) throws Exception {
		return ConfiguratorSolverNodeJNI.computeAnswer(_solverNodePtr,
				answerEvaluation_json);
	}

}
