package com.lanvebex.enovia.changerequestitf.CHAPointer;

/**
 * Why is optional here; leaving it unset still yields a valid impact basis.
 */
public interface IXImpactBasisBuilder extends IXChangeAnalysisResourcePointerBuilder {

    /**
     * Set why information on the pointer(this INFO is optional)
     * 
     * @param why
     */
    void setWhy(String why);
}
