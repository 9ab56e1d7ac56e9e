/*
 * Entry point for callers working with nodes. The constructor fetches the native manager handle.
 * The two create methods return the new node's name as a string, and getSolverNode and getNode
 * turn a name into a fresh wrapper around the native node handle. Both delete methods make the
 * same native deleteNode call.
 */
package com.lanvebex.enovia.configurator.appservices.interfaces;

import com.lanvebex.enovia.configurator.appservices.implementation.ConfiguratorNode;
import com.lanvebex.enovia.configurator.appservices.implementation.ConfiguratorSolverManagerJNI;
import com.lanvebex.enovia.configurator.appservices.implementation.ConfiguratorSolverNode;

public class ConfiguratorSolverManager {
    public ConfiguratorSolverManager() throws Exception {
        // The handle goes into a static field, so all instances share the handle from the latest
        // construction.
        _solverManagerPtr = ConfiguratorSolverManagerJNI.getSolverManager();
    }
    public void destruct() throws Exception {
    }
    
    @Override
    protected void finalize() throws Exception {
        destruct();
    }

    public String createSolverNode() throws Exception {
         return ConfiguratorSolverManagerJNI.createSolverNode(_solverManagerPtr);
    }
    public String createModelerNode() throws Exception {
         return ConfiguratorSolverManagerJNI.createModelerNode(_solverManagerPtr);
    }
    public void deleteSolverNode(String nodeName) throws Exception {
        ConfiguratorSolverManagerJNI.deleteNode(_solverManagerPtr,nodeName);
    }
    public IConfiguratorSolverNode getSolverNode(String nodeName) throws Exception {
        // Each call builds a new wrapper; when that wrapper is collected, its finalize deletes the
        // native node it holds.
        long solverNodePtr = ConfiguratorSolverManagerJNI.getNode(_solverManagerPtr,nodeName);
        return new ConfiguratorSolverNode(solverNodePtr);
    }

    public void deleteNode(String nodeName) throws Exception {
        ConfiguratorSolverManagerJNI.deleteNode(_solverManagerPtr,nodeName);
    }
    public IConfiguratorNode getNode(String nodeName) throws Exception {
        long nodePtr = ConfiguratorSolverManagerJNI.getNode(_solverManagerPtr,nodeName);
        return new ConfiguratorNode(nodePtr);
    }    
    
    private static long _solverManagerPtr = 0L;
}
