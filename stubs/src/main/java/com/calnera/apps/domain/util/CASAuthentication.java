/* Stand-in for the PLM platform's passport (CAS) authentication client: there is no passport server here, so it authenticates no one. */
package com.calnera.apps.domain.util;

import matrix.util.MatrixException;

public class CASAuthentication {

    private final String passportUrl;

    public CASAuthentication(String passportUrl) {
        this.passportUrl = passportUrl;
    }

    public void authenticate(String user, String password) throws MatrixException {
        throw new MatrixException("No passport server at '" + passportUrl + "' to authenticate '" + user + "'");
    }
}
