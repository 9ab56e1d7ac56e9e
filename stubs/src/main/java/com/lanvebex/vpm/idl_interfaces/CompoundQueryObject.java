/* Stand-in for the VPM server interface's compound query object: the modeler that owns it and its simple objects. */
package com.lanvebex.vpm.idl_interfaces;

public class CompoundQueryObject {

    public String NameOfModeler;
    public String[] simpleObjects;

    /** The environment (data model) the object belongs to. */
    public String Environment;

    public String getEnvironment() {
        return Environment;
    }
}
