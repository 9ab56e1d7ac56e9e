/* Stand-in for the desktop client framework's default identifier: a driver's text identifier. */
package com.lanvebex.catweb.databackend.dataType;

public class defaultUuidImpl implements Uuid {

    private final String ident;

    public defaultUuidImpl(String ident) {
        this.ident = ident;
    }

    public String getIdent() {
        return ident;
    }

    public String toFullString() {
        return ident;
    }
}
