/*
 * Declares the solver operations as string-based calls that return either a string result or
 * nothing, each of which may throw Exception.
 */
package com.lanvebex.enovia.configurator.appservices.interfaces;

/**
 * 
 * interface that holds the configurator solver methods signatures 
 */
public interface IConfiguratorSolverNode {
	public void initSolverWithJSONs(String logiclet_json, String md_json) throws Exception;
	public void initSolver(String context_json) throws Exception;
	public String solve(String query_json) throws Exception;
	public String solveAndDiagnoseAll(String query_json) throws Exception;
	public void resetSolver() throws Exception;
	public String computeAnswer(String answerEvaluation_json) throws Exception;
	public void createConfigurationRule(String configuration_rule_json, String configurationRuleName) throws Exception;
}
