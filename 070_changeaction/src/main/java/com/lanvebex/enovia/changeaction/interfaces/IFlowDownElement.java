/*
 * Declares getters for a flow-down element's identifier, its status and synchronization status,
 * and the pointed element's ids, proxy stamp and IRealizedActivity.
 */
package com.lanvebex.enovia.changeaction.interfaces;

@Deprecated
public interface IFlowDownElement {
    public String getIdentifier();
    public String getStatus();
    public String getSynchronizationStatus();
    public String getPointedElementPhysicalId();
    public String getPointedElementProxyStamp();
    public String getPointedElementChangeActionPhysicalId();
    public IRealizedActivity getPointedElement();
}
