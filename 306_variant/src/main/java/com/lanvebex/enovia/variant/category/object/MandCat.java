package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

/**
 * Whether a category is attached to a product as mandatory; gives the attribute that
 * tells the server (MANDATORYCAT or NOTMANDATORYCAT, holding the category's UUID).
 * Not mandatory at first.
 */
public class MandCat
{
    private final Cat cat;
    private boolean mandatory = false;

    public MandCat(Cat cat)
    {
        this.cat = cat;
    }

    public Cat getCat()
    {
        return cat;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    public ProductAttribute getMandatoryAttribute()
    {
        // The attribute name carries the flag and the value carries the category's UUID, read from
        // its node at each call.
        return new ProductAttribute(mandatory ? "MANDATORYCAT" : "NOTMANDATORYCAT",
                                    NodeUtilities.octetSeqToAny(cat.getNode().UUID));
    }

    public String toString()
    {
        // Displays as the category it wraps.
        return cat.toString();
    }
}
