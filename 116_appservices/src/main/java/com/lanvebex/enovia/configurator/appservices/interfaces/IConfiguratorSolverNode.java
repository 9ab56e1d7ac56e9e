/*
 * Contract for a solver node: two ways to initialize, adding rules by id, solving a description
 * with or without diagnosis, reset, and string questions.
 */
package com.lanvebex.enovia.configurator.appservices.interfaces;

public interface IConfiguratorSolverNode {
    public void initSolverWithJSONs(String modelJson, String rulesJson) throws Exception;
    public void initSolver(String modelJXpMod) throws Exception;
    public String solve(String description) throws Exception;
    /**
     * Only this solve variant takes a filter array.
     */
    public String solveAndDiagnose(String description, String filter[]) throws Exception;
    public String solveAndDiagnoseAll(String description) throws Exception;
    public void resetSolver() throws Exception;
    public String computeAnswer(String question) throws Exception;

    public void createConfigurationRule(String ruleId, String rule) throws Exception;
}
