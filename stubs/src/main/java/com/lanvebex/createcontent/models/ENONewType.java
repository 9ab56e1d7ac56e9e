/* Stand-in for the platform's create-content framework: a type that can be created, with its display name. */
package com.lanvebex.createcontent.models;

public class ENONewType {

    private String type;
    private final String typeNls;

    public ENONewType(String type, String typeNls) {
        this.type = type;
        this.typeNls = typeNls;
    }

    /** A type offered by an application (with its icon): the stand-in keeps only the type and its display name. */
    public ENONewType(String type, String typeNls, String icon, String application) {
        this(type, typeNls);
    }

    public String getType() {
        return type;
    }

    public String getTypeNls() {
        return typeNls;
    }


    private java.util.Map attributes = new java.util.HashMap<>();

    /** A type offered with its display name, icon, application and settings (attributes) of the creation. */
    public ENONewType(String type, String typeNls, String icon, String application, String unused, java.util.Map attributes) {
        this(type, typeNls);
        if (attributes != null) {
            this.attributes = attributes;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The settings of the creation of the type (as given, or set). */
    public java.util.Map getAttributes() {
        return attributes;
    }

    public void setAttributes(java.util.Map attributes) {
        this.attributes = attributes;
    }
}
