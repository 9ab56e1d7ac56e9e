/* Stand-in for the PLM platform's data checker exception. */
package com.calnera.vplm.dataChecker;

public class VPMDataCheckerException extends Exception {

    public VPMDataCheckerException(String message) {
        super(message);
    }
}
