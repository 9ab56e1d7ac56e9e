/* Stand-in for the client platform's attribute customization model: the stand-in has no attribute
 * dictionary, so no attribute has a description. */
package com.lanvebex.vpm.command.model;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class AttributsCustoModel {

    public AttributeIDL getAttributeIDL(String type, String attribute, String mode) {
        return null;
    }
}
