/*
 * Wraps one VPM_PSConfigCompFactory reference so that a request can pass it as an out or inout
 * argument and expose what the call stores there.
 */
package com.lanvebex.enovia.idl_interfaces;

/**
 * Holder of a VPM_PSConfigCompFactory reference; marshals it through VPM_PSConfigCompFactoryHelper.
 */
public final class VPM_PSConfigCompFactoryHolder implements org.omg.CORBA.portable.Streamable {

    public VPM_PSConfigCompFactory value;

    /**
     * This is the only constructor, so a value must be given; it is stored without a null check
     * until _read replaces it.
     */
    public VPM_PSConfigCompFactoryHolder(VPM_PSConfigCompFactory value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        value = VPM_PSConfigCompFactoryHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        VPM_PSConfigCompFactoryHelper.write(_out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return VPM_PSConfigCompFactoryHelper.type();
    }
}
