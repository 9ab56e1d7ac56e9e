package com.lanvebex.enovia.unifiedchange.ecmreport;

/**
 * The Class describing the error of a missing mirror object
 * 
 *
 */
public class ECMMissingMirrorObjectError extends ECMError {

    /**
     * Error for a missing mirror object, keyed by the physical id of the object concerned.
     */
    public ECMMissingMirrorObjectError(String aMessage, String aPhysicalId) {
        super(aPhysicalId, aMessage);
    }

}
