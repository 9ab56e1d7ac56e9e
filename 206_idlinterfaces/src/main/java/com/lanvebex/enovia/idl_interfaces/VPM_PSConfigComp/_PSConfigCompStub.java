/*
 * Client-side CORBA stub that calls compareConfigs on a remote PSConfigComp object through the
 * dynamic request interface. The request is built in a set order before invoke: the server
 * exception type is declared, the node argument is marshalled, and a holder is bound to the return
 * slot. After the call, exceptions reported in the request environment are translated, and
 * otherwise the holder's value is returned.
 */
package com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp;

/**
 * VPM_PSConfigComp.PSConfigComp Class Stub.
 */
public class _PSConfigCompStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp.PSConfigComp
{

    /**
     * Compare configurations described by the given node.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode compareConfigs(final com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode nodeConfigCompSpec) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
		final org.omg.CORBA.Request ____request = this._request("compareConfigs");
		// Declaring this TypeCode lets the reply carry VPMServerException as an
		// UnknownUserException, which the checks below unpack.
		____request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(____request.add_in_arg(),nodeConfigCompSpec);
		org.omg.CORBA.Any ____result = ____request.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder rez = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
		// The holder must be bound before invoke so the reply's return value is decoded into rez.
		____result.insert_Streamable(rez);
		____request.invoke();
		// A system exception in the environment that is not an UnknownUserException is rethrown
		// as itself; otherwise rez.value is returned.
		if (____request.env() != null && ____request.env().exception() != null)
		{
			java.lang.Throwable ex = ____request.env().exception();
			if (ex instanceof org.omg.CORBA.UnknownUserException)
			{
				org.omg.CORBA.UnknownUserException userEx = (org.omg.CORBA.UnknownUserException)ex;
				// Only a matching TypeCode is extracted and rethrown; any other user exception
				// becomes MARSHAL.
				if (userEx.except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				{
					throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(userEx.except);
				}
				else
					throw new org.omg.CORBA.MARSHAL(ex.toString());
			}
			else if (ex instanceof org.omg.CORBA.SystemException)
				throw (org.omg.CORBA.SystemException)ex;
		}
		return rez.value;
    }

    // Type-specific CORBA::Object operations
    public static final String[] _interfaces =
    {
        "IDL:VPM_PSConfigComp/PSConfigComp:1.0"
    };

    /**
     * Returns the shared static array itself, not a copy.
     */
    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }
}
