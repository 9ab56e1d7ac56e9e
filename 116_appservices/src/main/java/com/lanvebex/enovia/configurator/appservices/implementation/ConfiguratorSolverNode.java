/*
 * Wraps a native solver node handle, which the manager's getSolverNode returns after looking up a
 * node name. Each method hands the handle and its string arguments straight to the matching native
 * call. The results come back unchanged as strings. These calls set up the solver from JSON or
 * another model string, add rules by id, solve or diagnose a description, reset, and answer
 * questions. The native node is released only through finalize, at garbage collection.
 */
package com.lanvebex.enovia.configurator.appservices.implementation;

import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;

public class ConfiguratorSolverNode implements IConfiguratorSolverNode {

    public ConfiguratorSolverNode(long solverNodePtr) throws Exception {
        this._solverNodePtr = solverNodePtr;
    }

    /**
     * Runs when the wrapper is collected: it deletes the native node first, then zeroes the handle
     * so the field no longer holds the released value.
     */
    @Override
    protected void finalize() throws Exception {
        ConfiguratorSolverNodeJNI.delete(this._solverNodePtr);
        this._solverNodePtr = 0L;
    }
    
    public void initSolverWithJSONs(String modelJson, String rulesJson) throws Exception {
        ConfiguratorSolverNodeJNI.initSolverWithJSONs(this._solverNodePtr,modelJson,rulesJson);
    }
    public void initSolver(String solverJson) throws Exception {
        ConfiguratorSolverNodeJNI.initSolver(this._solverNodePtr,solverJson);
    }
    public void createConfigurationRule(String ruleId, String rule) throws Exception {
        ConfiguratorSolverNodeJNI.createConfigurationRule(this._solverNodePtr,ruleId,rule);
    }

    public String solve(String description) throws Exception {
        return ConfiguratorSolverNodeJNI.solve(this._solverNodePtr,description);
    }
    /**
     * The filter array goes to native code as it is; solveAndDiagnoseAll takes a description
     * alone.
     */
    public String solveAndDiagnose(String description, String filter[]) throws Exception {
        return ConfiguratorSolverNodeJNI.solveAndDiagnose(this._solverNodePtr,description,filter);
    }
    public String solveAndDiagnoseAll(String description) throws Exception {
        return ConfiguratorSolverNodeJNI.solveAndDiagnoseAll(this._solverNodePtr,description);
    }

    public void resetSolver() throws Exception {
        ConfiguratorSolverNodeJNI.resetSolver(this._solverNodePtr);
    }

    public String computeAnswer(String question) throws Exception {
        return ConfiguratorSolverNodeJNI.computeAnswer(this._solverNodePtr,question);
    }

    /**
     * Native handle from the manager's node lookup; finalize sets it to zero.
     */
    private long _solverNodePtr = 0L;
}
