package com.lanvebex.enovia.unifiedchange.ecmreport;

/**
 * The Class describing the error of a not existing object
 * 
 *
 */
public class ECMNotExistingObjectError extends ECMError {

    /**
     * Error for an object that does not exist, keyed by the physical id that was looked up.
     */
    public ECMNotExistingObjectError(String aMessage, String aPhysicalId) {
        super(aPhysicalId, aMessage);
    }
}
