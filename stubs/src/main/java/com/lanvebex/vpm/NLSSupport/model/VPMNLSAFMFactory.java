/* Stand-in for the desktop client's factory of the attribute filter model: no dictionary stands here, so there is none. */
package com.lanvebex.vpm.NLSSupport.model;

public class VPMNLSAFMFactory {

    public static VPMNLSAttributeFilterModel getAttributeFilterModel() {
        return null;
    }
}
