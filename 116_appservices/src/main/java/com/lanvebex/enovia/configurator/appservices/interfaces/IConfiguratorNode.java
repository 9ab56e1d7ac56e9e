/*
 * Contract for a node: initialize from a string, reset, answer string questions and set an XSD
 * path.
 */
package com.lanvebex.enovia.configurator.appservices.interfaces;

public interface IConfiguratorNode {
    public void initNode(String initData) throws Exception;
    public void reset() throws Exception;            
    public String computeAnswer(String question) throws Exception;
    public void setXsdPath(String Path) throws Exception;
}
