/* Stand-in for the platform's CORBA product attribute structure: a name and a CORBA Any value. */
package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

import org.omg.CORBA.Any;

public class ProductAttribute implements Cloneable {

    public String Name;
    public Any Value;

    public ProductAttribute() {
    }

    public ProductAttribute(String Name, Any Value) {
        this.Name = Name;
        this.Value = Value;
    }

    /** A copy of the attribute (its value is shared). */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
