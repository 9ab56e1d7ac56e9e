package com.lanvebex.enovia.idl_interfaces.ENOVAspectServer;

/**
 * Holder of a AspectServer reference, for the return and out slots of a request.
 */
public final class AspectServerHolder implements org.omg.CORBA.portable.Streamable {

    public AspectServer value;

    /**
     * Leaves value null until _read fills it or the caller sets it.
     */
    public AspectServerHolder() {
    }

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        // The reference read from the stream comes back as a AspectServer stub.
        value = (AspectServer) _in.read_Object(_AspectServerStub.class);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        _out.write_Object(value);
    }

    public org.omg.CORBA.TypeCode _type() {
        // Uses the stub's first repository id, so that entry must stay the AspectServer id.
        return org.omg.CORBA.ORB.init().create_interface_tc(_AspectServerStub._interfaces[0], "AspectServer");
    }
}
