package com.lanvebex.enovia.common.linkabledata.identifiers;

/**
 * This is an implementation of {@link IENOIdentifier}, representing an ER ID
 */
public class ENOERIdentifier extends ENOUnknownIdentifier {

    /**
     * Keeps one value for both formats, inherited unchanged; only the reported modeler differs.
     */
    public ENOERIdentifier(String s) {
        super(s);
    }

    @Override
    public modelerTypes getModeler() {
        return modelerTypes.ER;
    }
}
