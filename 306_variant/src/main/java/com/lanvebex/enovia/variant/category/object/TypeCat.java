package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

/**
 * Whether a category attached to a product defines its type; gives the attribute that
 * tells the server (TYPEDEFINEDCAT or NOTTYPEDEFINEDCAT, holding the category's UUID).
 * Not type-defining at first.
 */
public class TypeCat
{
    /**
     * Fixed at construction; only the flag changes.
     */
    private final Cat cat;
    private boolean typeDefined = false;

    public TypeCat(Cat cat)
    {
        this.cat = cat;
    }

    public Cat getCat()
    {
        return cat;
    }

    public boolean isTypeDefined()
    {
        return typeDefined;
    }

    public void setTypeDefined(boolean typeDefined)
    {
        this.typeDefined = typeDefined;
    }

    public ProductAttribute getTypeDefAttribute()
    {
        // The attribute name carries the flag and the value the category's UUID, read from its
        // node on each call.
        return new ProductAttribute(typeDefined ? "TYPEDEFINEDCAT" : "NOTTYPEDEFINEDCAT",
                                    NodeUtilities.octetSeqToAny(cat.getNode().UUID));
    }

    public String toString()
    {
        // Displays as the category it wraps.
        return cat.toString();
    }
}
