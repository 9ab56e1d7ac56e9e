/* Stand-in for the desktop client's query objects model (the compound query objects of a type): no dictionary stands here, so it answers none. */
package com.lanvebex.vpm.NLSSupport.model;

public class VPMNLSQueryObjectsModel {

    public com.lanvebex.vpm.idl_interfaces.CompoundQueryObject[] getSingleObject(String s) {
        return null;
    }
}
