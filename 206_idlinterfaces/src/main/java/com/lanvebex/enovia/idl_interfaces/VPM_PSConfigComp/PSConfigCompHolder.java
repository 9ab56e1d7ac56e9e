package com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp;

/**
 * Holder of a PSConfigComp reference, for the return and out slots of a request.
 */
public final class PSConfigCompHolder implements org.omg.CORBA.portable.Streamable {

    public PSConfigComp value;

    /**
     * Value stays null until _read stores the stub, or the caller assigns it.
     */
    public PSConfigCompHolder() {
    }

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        // The reference read from the stream comes back as a PSConfigComp stub.
        value = (PSConfigComp) _in.read_Object(_PSConfigCompStub.class);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        _out.write_Object(value);
    }

    public org.omg.CORBA.TypeCode _type() {
        // _interfaces[0] must stay the PSConfigComp repository id, or the TypeCode names another
        // type.
        return org.omg.CORBA.ORB.init().create_interface_tc(_PSConfigCompStub._interfaces[0], "PSConfigComp");
    }
}
