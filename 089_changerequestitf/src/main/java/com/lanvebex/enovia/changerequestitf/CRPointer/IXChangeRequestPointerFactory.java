package com.lanvebex.enovia.changerequestitf.CRPointer;

/**
 * There is one builder per ChangeRequestPointerType value, and unlike the analysis factory there
 * are no fake pointers.
 */
public interface IXChangeRequestPointerFactory {

    /**
     * Create a builder to create an AffectedItem Object Pointer
     * 
     * @return
     */
    IXAffectedItemBuilder createAffectedItemBuilder();

    /**
     * Create a builder to create a ContextItem Object Pointer
     * 
     * @return
     */
    IXContextItemBuilder createContextItemBuilder();

    /**
     * Create a builder to create a ReportedAgainst Object Pointer
     * 
     * @return
     */
    IXReportedAgainstBuilder createReportedAgainstBuilder();

}
