/* Stand-in for the platform's CORBA product node header. */
package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

public class Node implements Cloneable {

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

    public Node() {
    }

    public Node(byte[] UUID, byte[] Ref, String Name, ProductAttribute[] AttributeList,
            ProductAttribute[] ContextPropertiesList, String Type, String DerivedType, short Level, int ChildrenCount,
            expandedType ExpandedStatus) {
        this.UUID = UUID;
        this.Ref = Ref;
        this.Name = Name;
        this.AttributeList = AttributeList;
        this.ContextPropertiesList = ContextPropertiesList;
        this.Type = Type;
        this.DerivedType = DerivedType;
        this.Level = Level;
        this.ChildrenCount = ChildrenCount;
        this.ExpandedStatus = ExpandedStatus;
    }

    /** A copy of the node (its arrays are shared). */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
