/*
 * Wraps one ENOVAspectServerFactory reference so that a request can pass it as an out or inout
 * argument and expose what the call stores there.
 */
package com.lanvebex.enovia.idl_interfaces;

/**
 * Holder of a ENOVAspectServerFactory reference; marshals it through ENOVAspectServerFactoryHelper.
 */
public final class ENOVAspectServerFactoryHolder implements org.omg.CORBA.portable.Streamable {

    public ENOVAspectServerFactory value;

    /**
     * This is the only constructor, so a value must be given; it is stored without a null check
     * until _read replaces it.
     */
    public ENOVAspectServerFactoryHolder(ENOVAspectServerFactory value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        value = ENOVAspectServerFactoryHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        ENOVAspectServerFactoryHelper.write(_out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ENOVAspectServerFactoryHelper.type();
    }
}
