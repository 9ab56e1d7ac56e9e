/* Stand-in for the VPM server interface's description of an object's attributes. */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

public class DescriptionIDL {

    public AttributeIDL[] description;

    /** The object (type) whose attributes these are. */
    public String object;
}
