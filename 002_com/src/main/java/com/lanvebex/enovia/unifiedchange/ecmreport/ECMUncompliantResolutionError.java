package com.lanvebex.enovia.unifiedchange.ecmreport;

/**
 * The Class describing the error of a wrong resolution
 * 
 *
 */
public class ECMUncompliantResolutionError extends ECMError {

    /**
     * Error for a resolution that does not comply, keyed by the physical id of the object
     * concerned.
     */
    public ECMUncompliantResolutionError(String aMessage, String aPhysicalId) {
        super(aPhysicalId, aMessage);
    }

}
