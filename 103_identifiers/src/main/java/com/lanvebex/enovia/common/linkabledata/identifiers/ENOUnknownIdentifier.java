/*
 * Stores an identifier string as given and returns it unchanged as both its DB and external form,
 * reporting the UNKNOWN modeler; ENOERIdentifier reuses this and overrides only the modeler.
 */
package com.lanvebex.enovia.common.linkabledata.identifiers;

public class ENOUnknownIdentifier implements IENOIdentifier {
    private String _identifierValue;

    public ENOUnknownIdentifier(String s) {
        // May be null, since getIdentifierClass passes a null input through to this constructor.
        _identifierValue = s;
    }

    @Override
    public modelerTypes getModeler() {
        return modelerTypes.UNKNOWN;
    }

    @Override
    public String getDBValue() {
        return _identifierValue;
    }

    @Override
    public String getExtValue() {
        return _identifierValue;
    }
}
