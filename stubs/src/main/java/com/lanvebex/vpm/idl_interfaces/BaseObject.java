/* Stand-in for the CORBA structure of a configuration base object: its name, type, information and identifier. */
package com.lanvebex.vpm.idl_interfaces;

public class BaseObject implements Cloneable {

    public String name;
    public String type;
    public String info;
    public byte[] uid;

    public BaseObject() {
    }

    public BaseObject(String name, String type, String info, byte[] uid) {
        this.name = name;
        this.type = type;
        this.info = info;
        this.uid = uid;
    }

    @Override
    public Object clone() {
        try {
            BaseObject copy = (BaseObject) super.clone();
            copy.uid = uid == null ? null : uid.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
