/*
 * Declares getters for a resolution's pointed physical id, its proposed flag, and its valid and
 * rejected identifier lists.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;

@Deprecated
public interface IFlowDownResolution {
    public String getPointedPhysicalId();
    public boolean isProposed();
    public List<String> getValidIdentifiers();
    public List<String> getRejectedIdentifiers();
}
