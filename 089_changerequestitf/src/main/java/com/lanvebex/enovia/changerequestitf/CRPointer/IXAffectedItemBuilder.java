package com.lanvebex.enovia.changerequestitf.CRPointer;

/**
 * Why is optional here; leaving it unset still yields a valid affected item.
 */
public interface IXAffectedItemBuilder extends IXChangeRequestResourcePointerBuilder {

    /**
     * Set why information on the pointer(this INFO is optional)
     * 
     * @param why
     */
    void setWhy(String why);
}
