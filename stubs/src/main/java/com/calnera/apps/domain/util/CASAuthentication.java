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

    /** A client of the passport at the URL for the tenant. */
    public CASAuthentication(String passportUrl, String tenant) {
        this(passportUrl);
    }

    /** Asks the passport to authenticate the user again: there is no passport server here. */
    public String reauthenticate(String user, String password, java.util.Map<String, String> ticketDetails) throws MatrixException {
        throw new MatrixException("No passport server at '" + passportUrl + "' to authenticate '" + user + "'");
    }

    /** Asks the passport to check a second-factor code: there is no passport server here. */
    public String validate2FAcode(String data) throws MatrixException {
        throw new MatrixException("No passport server at '" + passportUrl + "' to check a code");
    }

    /** A GET of the URL with the passport's ticket: there is no passport server here. */
    public String makeGetCall(String url, String data) throws MatrixException {
        throw new MatrixException("No passport server at '" + passportUrl + "' to call '" + url + "'");
    }
}
