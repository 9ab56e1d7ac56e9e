/*
 * Makes the compareConfigs remote call through a dynamic request. The request carries one node
 * argument and registers the single user exception the server may raise. It is invoked
 * synchronously, and any failure is turned into a Java exception before the node returned by the
 * server is handed back. The _ids method reports the repository id list.
 */
package com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Request;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ObjectImpl;

/**
* Client stub for the PSConfigComp IDL interface, using the dynamic invocation interface.
*/

public class _PSConfigCompStub extends ObjectImpl implements PSConfigComp
{

	/**
	 * Compares the configurations described by the given node and returns the result as a node.
	 */
	public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode compareConfigs (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode configurationPair) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
{

      Request request = _request("compareConfigs");

      // Registering this type code lets the ORB report the server's exception as an
      // UnknownUserException whose Any can be matched below.
      request.exceptions().add(VPMServerExceptionHelper.type());

      NlsXNodeHelper.insert(request.add_in_arg(), configurationPair);
      Any any = request.return_value();
      com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder output = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
      // With a holder installed as the return value's streamable, the ORB unmarshals the reply
      // straight into output.value.
      any.insert_Streamable(output);

      request.invoke();

      java.lang.Exception exception = request.env() != null ? request.env().exception() : null;
      if(exception != null)
      {
        if(exception instanceof UnknownUserException)
        {
          UnknownUserException unknownUserException =
            (UnknownUserException) exception;
          if(unknownUserException.except.type().equal(VPMServerExceptionHelper.type ()))
            throw VPMServerExceptionHelper.extract(unknownUserException.except);
          // A user exception of any other type cannot be decoded here, so it is raised as MARSHAL.
          throw new MARSHAL(exception.toString());
        }
        if(exception instanceof org.omg.CORBA.SystemException)
          throw (org.omg.CORBA.SystemException) exception;
      }

      return output.value;
}

	public static final String[] _interfaces = {
    "IDL:VPM_PSConfigComp/PSConfigComp:1.0"
  };

	public String[] _ids()
  {
    return _interfaces;
  }

  public java.lang.Object _deref()
  {
    return null;
  }

}
