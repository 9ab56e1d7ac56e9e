/* Stand-in for the platform's attribute family (an IDL structure): a named group of attribute descriptions. */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

public class FamilyIDL {

    public String name;
    public AttributeIDL[] attributes;

    public FamilyIDL(String name, AttributeIDL[] attributes) {
        this.name = name;
        this.attributes = attributes;
    }
}
