package com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor;

/**
 * Holder of a CatalogEditor reference, for the return and out slots of a request.
 */
public final class CatalogEditorHolder implements org.omg.CORBA.portable.Streamable {

    public CatalogEditor value;

    /**
     * Value stays null until _read stores the stub, or the caller assigns it.
     */
    public CatalogEditorHolder() {
    }

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        // The reference read from the stream comes back as a CatalogEditor stub.
        value = (CatalogEditor) _in.read_Object(_CatalogEditorStub.class);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        _out.write_Object(value);
    }

    public org.omg.CORBA.TypeCode _type() {
        // _interfaces[0] must stay the CatalogEditor repository id, or the TypeCode names another
        // type.
        return org.omg.CORBA.ORB.init().create_interface_tc(_CatalogEditorStub._interfaces[0], "CatalogEditor");
    }
}
