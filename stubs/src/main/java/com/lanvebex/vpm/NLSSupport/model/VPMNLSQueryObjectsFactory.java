/* Stand-in for the desktop client's factory of the query objects model: no dictionary stands here, so there is none. */
package com.lanvebex.vpm.NLSSupport.model;

public class VPMNLSQueryObjectsFactory {

    public VPMNLSQueryObjectsModel getQueryObjectsModel() {
        return null;
    }
}
