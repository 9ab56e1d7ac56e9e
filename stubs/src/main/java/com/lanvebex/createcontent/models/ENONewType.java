/* Stand-in for the platform's create-content framework: a type that can be created, with its display name. */
package com.lanvebex.createcontent.models;

public class ENONewType {

    private final String type;
    private final String typeNls;

    public ENONewType(String type, String typeNls) {
        this.type = type;
        this.typeNls = typeNls;
    }

    public String getType() {
        return type;
    }

    public String getTypeNls() {
        return typeNls;
    }
}
