/*
 * Wraps one native node handle in a Java object. Each method passes the stored handle and its
 * arguments to the matching static native call, and finalize deletes the native node when the
 * wrapper is garbage collected.
 */
package com.lanvebex.enovia.configurator.appservices.implementation;

import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorNode;

public class ConfiguratorNode implements IConfiguratorNode {

    public ConfiguratorNode(long nodePtr) throws Exception {
        this._nodePtr = nodePtr;
    }

    @Override
    protected void finalize() throws Exception {
        ConfiguratorNodeJNI.delete(this._nodePtr);
        this._nodePtr = 0L;
    }
    
    public void initNode(String initData) throws Exception {
        ConfiguratorNodeJNI.initNode(this._nodePtr,initData);
    }
    
    public void reset() throws Exception {
        ConfiguratorNodeJNI.reset(this._nodePtr);
    }
    
    public String computeAnswer(String commands) throws Exception {
        return ConfiguratorNodeJNI.computeAnswer(this._nodePtr,commands);
    }
    
    public void setXsdPath(String Path) throws Exception {
        ConfiguratorNodeJNI.setXsdPath(this._nodePtr,Path);
    }
    
    /**
     * Native handle sent as the first argument of every call; finalize sets it to zero after the
     * native delete.
     */
    private long _nodePtr = 0L;
}
