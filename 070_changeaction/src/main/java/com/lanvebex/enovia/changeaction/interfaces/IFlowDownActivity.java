/*
 * Declares getters for an activity's physical id, its where BusinessObject, and its
 * IFlowDownElement and IFlowDownResolution lists.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;

import matrix.db.BusinessObject;

@Deprecated
public interface IFlowDownActivity {
    public String getPhysicalId();
    public BusinessObject getWhere();
    public List<IFlowDownElement> getFlowDownElements();
    public List<IFlowDownResolution> getFlowDownResolutions();
}
