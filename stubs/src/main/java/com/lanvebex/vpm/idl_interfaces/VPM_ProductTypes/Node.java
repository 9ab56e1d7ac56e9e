/* Stand-in for the platform's CORBA product node header. */
package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

public class Node {

    public byte[] UUID;
    public byte[] Ref;
    public String Name;
    public ProductAttribute[] AttributeList;
    public String Type;
    public String DerivedType;
    public short Level;
    public ProductAttribute[] ContextPropertiesList;
    public int ChildrenCount;
    public expandedType ExpandedStatus;
}
