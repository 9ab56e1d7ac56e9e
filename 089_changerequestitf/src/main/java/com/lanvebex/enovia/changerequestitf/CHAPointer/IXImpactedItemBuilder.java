package com.lanvebex.enovia.changerequestitf.CHAPointer;

/**
 * Why is optional here; leaving it unset still yields a valid impacted item.
 */
public interface IXImpactedItemBuilder extends IXChangeAnalysisResourcePointerBuilder {

    /**
     * Set why information on the pointer(this INFO is optional)
     * 
     * @param why
     */
    void setWhy(String why);
}
