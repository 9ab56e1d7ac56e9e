/*
 * Client proxy with three parameterless remote calls, each returning a different editor reference.
 * Every method builds a dynamic request named after the operation, places a typed holder in the
 * request's return Any, invokes it synchronously and hands back the holder's value. _interfaces
 * holds this factory's own repository id followed by the base CATFactoryIDL id.
 */
package com.lanvebex.enovia.idl_interfaces;

public class _ENOVVariantNavigatorFactoryStub extends org.omg.CORBA.portable.ObjectImpl
        implements
            com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigatorFactory {


    public com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.SpecEditor createSpecEditor() {
        org.omg.CORBA.Request req = _request("createSpecEditor");
        org.omg.CORBA.Any result = req.return_value();
        com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.SpecEditorHolder ho =
                new com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.SpecEditorHolder();
        // Inserting the holder before invoke() fixes the expected result type, so the reply is
        // decoded into ho and ho.value holds the SpecEditor reference.
        result.insert_Streamable(ho);
        req.invoke();
        return ho.value;

    }

    public com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.CommonRulesEditor createCommonRulesEditor() {
        org.omg.CORBA.Request req = _request("createCommonRulesEditor");
        org.omg.CORBA.Any result = req.return_value();
        com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.CommonRulesEditorHolder ho =
                new com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.CommonRulesEditorHolder();
        // Same pattern as createSpecEditor, only the operation name and holder type differ.
        result.insert_Streamable(ho);
        req.invoke();
        return ho.value;

    }

    public com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.ProgramEditor createProgramEditor() {
        org.omg.CORBA.Request req = _request("createProgramEditor");
        org.omg.CORBA.Any result = req.return_value();
        com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.ProgramEditorHolder ho =
                new com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.ProgramEditorHolder();
        result.insert_Streamable(ho);
        req.invoke();
        return ho.value;

    }

    /**
     * The helper's bind calls pass these ids, and _ids() returns them, so the proxy answers for
     * both listed interfaces.
     */
    public static final String[] _interfaces = new String[]{
        "IDL:ENOVVariantNavigatorFactory:1.0", "IDL:CATFactoryIDL:1.0"};

    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
        return null;
    }
}
