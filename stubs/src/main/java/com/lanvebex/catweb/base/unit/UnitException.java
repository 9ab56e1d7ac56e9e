/* Stand-in for the desktop client framework's exception for a unit it does not know. */
package com.lanvebex.catweb.base.unit;

public class UnitException extends Exception {

    private static final long serialVersionUID = 1L;
}
