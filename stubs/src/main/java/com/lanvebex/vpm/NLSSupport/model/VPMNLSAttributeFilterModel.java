/* Stand-in for the desktop client's attribute filter model (the attributes of a query object): no dictionary stands here, so it answers none. */
package com.lanvebex.vpm.NLSSupport.model;

public class VPMNLSAttributeFilterModel {

    public com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL[] getAttributeList(com.lanvebex.vpm.idl_interfaces.CompoundQueryObject compoundQueryObject, String s) {
        return null;
    }
}
