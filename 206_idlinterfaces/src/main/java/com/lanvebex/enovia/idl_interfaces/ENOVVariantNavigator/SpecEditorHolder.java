package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * Holder of a SpecEditor reference, for the return and out slots of a request.
 */
public final class SpecEditorHolder implements org.omg.CORBA.portable.Streamable {

    public SpecEditor value;

    /**
     * Value stays null until _read stores the stub or the caller assigns it.
     */
    public SpecEditorHolder() {
    }

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        // The reference read from the stream comes back as a SpecEditor stub.
        value = (SpecEditor) _in.read_Object(_SpecEditorStub.class);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        _out.write_Object(value);
    }

    public org.omg.CORBA.TypeCode _type() {
        // _interfaces[0] must stay the SpecEditor repository id, or the TypeCode names another
        // type.
        return org.omg.CORBA.ORB.init().create_interface_tc(_SpecEditorStub._interfaces[0], "SpecEditor");
    }
}
