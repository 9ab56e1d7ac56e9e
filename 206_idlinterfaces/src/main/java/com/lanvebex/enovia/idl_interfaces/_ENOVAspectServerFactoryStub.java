/*
 * Client proxy whose Create() sends a parameterless "Create" request through the dynamic
 * invocation interface and returns the AspectServer reference from the reply; _interfaces lists
 * its own and the base factory repository ids.
 */
package com.lanvebex.enovia.idl_interfaces;

public class _ENOVAspectServerFactoryStub extends org.omg.CORBA.portable.ObjectImpl
        implements
            com.lanvebex.enovia.idl_interfaces.ENOVAspectServerFactory {


    public com.lanvebex.enovia.idl_interfaces.ENOVAspectServer.AspectServer Create() {
        org.omg.CORBA.Request req = _request("Create");
        org.omg.CORBA.Any result = req.return_value();
        com.lanvebex.enovia.idl_interfaces.ENOVAspectServer.AspectServerHolder ho =
                new com.lanvebex.enovia.idl_interfaces.ENOVAspectServer.AspectServerHolder();
        // The holder goes into the return Any before invoke() so the reply is decoded into it and
        // ho.value holds the result.
        result.insert_Streamable(ho);
        req.invoke();
        return ho.value;

    }

    public static final String[] _interfaces = new String[]{
        "IDL:ENOVAspectServerFactory:1.0", "IDL:CATFactoryIDL:1.0"};

    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
        return null;
    }
}
