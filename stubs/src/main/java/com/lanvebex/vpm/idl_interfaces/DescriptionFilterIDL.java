/* Stand-in for the VPM server interface's filters of a query on one object of a compound: the object's name and
 * its attribute filters. */
package com.lanvebex.vpm.idl_interfaces;

public class DescriptionFilterIDL {

    public String name;
    public AttributeFilterIDL[] description;
}
