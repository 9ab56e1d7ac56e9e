/* Stand-in for the PLM platform's product parameters of a creation (how the product reference is made): the stand-in creates every reference alike. */
package com.lanvebex.platform.model.product.itf;

public interface IPrdParameters {

    /** Marks the reference to create as terminal; changes nothing here. */
    void setReference_isTerminal();
}
