/* Stand-in for the platform's attribute families of one object (an IDL structure). */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

public class ObjectFamilyIDL {

    public String name;
    public FamilyIDL[] families;

    public ObjectFamilyIDL(String name, FamilyIDL[] families) {
        this.name = name;
        this.families = families;
    }
}
