package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * Holder of a CommonRulesEditor reference, for the return and out slots of a request.
 */
public final class CommonRulesEditorHolder implements org.omg.CORBA.portable.Streamable {

    public CommonRulesEditor value;

    /**
     * Value stays null until _read stores the stub, or the caller assigns it before writing.
     */
    public CommonRulesEditorHolder() {
    }

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        // The reference read from the stream comes back as a CommonRulesEditor stub.
        value = (CommonRulesEditor) _in.read_Object(_CommonRulesEditorStub.class);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        _out.write_Object(value);
    }

    public org.omg.CORBA.TypeCode _type() {
        // _interfaces[0] must stay the CommonRulesEditor repository id, or the TypeCode names
        // another type.
        return org.omg.CORBA.ORB.init().create_interface_tc(_CommonRulesEditorStub._interfaces[0], "CommonRulesEditor");
    }
}
