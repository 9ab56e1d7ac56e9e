/*
 * Client-side proxy that turns callCatalogServer into a dynamic CORBA request. It packs the
 * arguments, registers the one user exception the server may raise, and invokes synchronously. It
 * then returns the node sequence read from the reply, or rethrows the error the request reports.
 * _ids reports the repository ID held in _interfaces for this reference.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

public class _CatalogEditorStub extends org.omg.CORBA.portable.ObjectImpl  implements com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor.CatalogEditor 
{ 


 public NlsXNode[]  callCatalogServer(NlsXNode [] NXN1,NlsXNode [] NXN2,String S1,StringSeqHolder NUL4) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("callCatalogServer");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);
NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN2);
r.add_in_arg().insert_string(S1);
// NUL4 is an out argument, so whatever it holds on entry is not sent; the string sequence in the
// reply is read into this holder during invoke.
r.add_out_arg().insert_Streamable(NUL4); 

org.omg.CORBA.Any any= r.return_value();

NlsXNodeSeqHolder holder = new NlsXNodeSeqHolder();
any.insert_Streamable(holder);
r.invoke();
if (r.env()!=
 null && r.env().exception() != 
 null) {
 	Exception e = r.env().exception();
 	if (e instanceof org.omg.CORBA.UnknownUserException) {
 	org.omg.CORBA.UnknownUserException uue = (org.omg.CORBA.UnknownUserException)e;
 	// The match is by TypeCode equality. A VPMServerException is extracted and thrown as the
 	// declared checked exception. Any other user exception is turned into a MARSHAL system
 	// exception carrying the original exception's text.
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


public static final java.lang.String[] _interfaces={
 "IDL:ENOVCatalogEditor/CatalogEditor:1.0"
};
public String[]  _ids() {return _interfaces  ;}
public Object _deref() {return null  ;}

}
