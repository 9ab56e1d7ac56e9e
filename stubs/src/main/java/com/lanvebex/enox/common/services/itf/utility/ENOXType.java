/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the type of a component (its kind, model type, CAD type, extensions). */
package com.lanvebex.enox.common.services.itf.utility;

import java.util.Set;

public class ENOXType {

    private final String kind;
    private final String internalType;
    private final String cadType;
    private final String extension;
    private final Set<String> extensions;

    public ENOXType(String kind, String internalType, String cadType, String extension, Set<String> extensions) {
        this.kind = kind;
        this.internalType = internalType;
        this.cadType = cadType;
        this.extension = extension;
        this.extensions = extensions;
    }
}
