package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * Holder of a ProgramEditor reference, for the return and out slots of a request.
 */
public final class ProgramEditorHolder implements org.omg.CORBA.portable.Streamable {

    public ProgramEditor value;

    /**
     * Value stays null until _read stores the stub, or the caller assigns it.
     */
    public ProgramEditorHolder() {
    }

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        // The reference read from the stream comes back as a ProgramEditor stub.
        value = (ProgramEditor) _in.read_Object(_ProgramEditorStub.class);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        _out.write_Object(value);
    }

    public org.omg.CORBA.TypeCode _type() {
        // _interfaces[0] must stay the ProgramEditor repository id, or the TypeCode names another
        // type.
        return org.omg.CORBA.ORB.init().create_interface_tc(_ProgramEditorStub._interfaces[0], "ProgramEditor");
    }
}
