/* Stand-in for the VPM server interface's compound query object: the modeler that owns it and its simple objects. */
package com.lanvebex.vpm.idl_interfaces;

public class CompoundQueryObject {

    public String NameOfModeler;
    public String[] simpleObjects;

    public CompoundQueryObject() {
    }

    /** A compound of the modeler's simple objects, queried as one type (its name and the name shown for it). */
    public CompoundQueryObject(String NameOfModeler, String name, String alias, String[] simpleObjects) {
        this.NameOfModeler = NameOfModeler;
        this.name = name;
        this.alias = alias;
        this.simpleObjects = simpleObjects;
    }

    /** The environment (data model) the object belongs to. */
    public String Environment;

    public String getEnvironment() {
        return Environment;
    }

    /** The object type's name in the data model, and the name shown for it. */
    public String name;
    public String alias;

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    /** The types derived from the object type: the stand-in's data model derives none. */
    public String[] getDerivedTypes() {
        return new String[0];
    }
}
