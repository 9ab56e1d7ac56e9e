/*
 * Wraps one ENOVVariantNavigatorFactory reference so that a request can pass it as an out or inout
 * argument and expose what the call stores there.
 */
package com.lanvebex.enovia.idl_interfaces;

/**
 * Holder of a ENOVVariantNavigatorFactory reference; marshals it through ENOVVariantNavigatorFactoryHelper.
 */
public final class ENOVVariantNavigatorFactoryHolder implements org.omg.CORBA.portable.Streamable {

    public ENOVVariantNavigatorFactory value;

    /**
     * There is no no-argument constructor, unlike the editor holders, so callers pass the initial
     * reference; null is stored as given.
     */
    public ENOVVariantNavigatorFactoryHolder(ENOVVariantNavigatorFactory value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        value = ENOVVariantNavigatorFactoryHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        ENOVVariantNavigatorFactoryHelper.write(_out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ENOVVariantNavigatorFactoryHelper.type();
    }
}
