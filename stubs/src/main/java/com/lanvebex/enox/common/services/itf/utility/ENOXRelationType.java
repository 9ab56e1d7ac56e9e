/* Stand-in for the PLM platform's xCAD exchange services (ENOX): a kind of link between components, and its direction. */
package com.lanvebex.enox.common.services.itf.utility;

public class ENOXRelationType {

    private final String name;
    private final String baseType;
    private final boolean from;

    public ENOXRelationType(String name, String baseType) {
        this(name, baseType, true);
    }

    public ENOXRelationType(String name, String baseType, boolean from) {
        this.name = name;
        this.baseType = baseType;
        this.from = from;
    }

    public String getName() {
        return name;
    }

    /** The relationship the links of this kind are. */
    public String getBaseType() {
        return baseType;
    }
}
