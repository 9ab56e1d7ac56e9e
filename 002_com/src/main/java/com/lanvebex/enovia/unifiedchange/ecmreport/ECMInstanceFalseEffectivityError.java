/*
 * Error type carrying only a message, passed unchanged to the ECMError constructor.
 */
package com.lanvebex.enovia.unifiedchange.ecmreport;

public class ECMInstanceFalseEffectivityError extends ECMError {

    public ECMInstanceFalseEffectivityError(String aMessage) {
        super(aMessage);
    }
}
