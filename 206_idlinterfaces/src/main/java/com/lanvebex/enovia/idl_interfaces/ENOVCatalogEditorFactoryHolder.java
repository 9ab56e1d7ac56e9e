/*
 * Wraps one ENOVCatalogEditorFactory reference so that a request can pass it as an out or inout
 * argument and expose what the call stores there.
 */
package com.lanvebex.enovia.idl_interfaces;

/**
 * Holder of a ENOVCatalogEditorFactory reference; marshals it through ENOVCatalogEditorFactoryHelper.
 */
public final class ENOVCatalogEditorFactoryHolder implements org.omg.CORBA.portable.Streamable {

    public ENOVCatalogEditorFactory value;

    /**
     * This is the only constructor, so a value must be given; it is stored without a null check
     * until _read replaces it.
     */
    public ENOVCatalogEditorFactoryHolder(ENOVCatalogEditorFactory value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        value = ENOVCatalogEditorFactoryHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        ENOVCatalogEditorFactoryHelper.write(_out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ENOVCatalogEditorFactoryHelper.type();
    }
}
