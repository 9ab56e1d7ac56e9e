/*
 * Client-side proxy for the common-rules editor. Each of its fifteen remote operations builds a
 * dynamic CORBA request under the operation's name and declares VPMServerException as the only
 * expected user exception. It then marshals its argument, if any, attaches a holder for the
 * node-sequence result and invokes synchronously. The methods keep no fields of their own; they
 * share only the ORB delegate inherited from ObjectImpl, which must be set before any call, since
 * _request goes through it. Errors come back through the request's environment and are translated
 * into Java exceptions before any result is returned.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;

public class _CommonRulesEditorStub extends org.omg.CORBA.portable.ObjectImpl  implements com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.CommonRulesEditor 
{ 


 /**
  * Sends the NXN1 node sequence to the server's getList operation and returns the node sequence in
  * the reply. Every later method repeats these same steps and differs only in the operation name
  * and in how many arguments it marshals.
  */
 public NlsXNode[]  getList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
// _request builds a DII Request bound to this object reference. The string becomes the operation
// name sent to the server, so it must match the IDL operation's spelling; it is not tied to the
// Java method name.
org.omg.CORBA.Request r = _request("getList");

// Registering the exception's TypeCode before invoke lets the ORB recognise a VPMServerException
// reply and hand it back as an UnknownUserException carrying its contents, which the checks below
// unpack.
r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

// The helper writes the whole array into a fresh in-argument Any. As an in argument it travels one
// way only, so changes the server makes are not reflected back into NXN1.
NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

org.omg.CORBA.Any any= r.return_value();

// The result Any is given an empty holder before invoke so that the reply's node sequence is read
// straight into holder.value. Moving this after invoke would leave the holder unfilled.
NlsXNodeSeqHolder holder = new NlsXNodeSeqHolder();
any.insert_Streamable(holder);
// Blocks until the reply arrives; errors the ORB records in the request's environment are examined
// next.
r.invoke();
// A null environment or a null exception means the call succeeded, and control falls through to
// return what the reply put in the holder.
if (r.env()!=
 null && r.env().exception() != 
 null) {
 	Exception e = r.env().exception();
 	// A user exception arrives wrapped in UnknownUserException, whose except field is an Any whose
 	// TypeCode names the actual exception. System exceptions, such as communication failures, skip
 	// this branch and are rethrown unchanged as unchecked exceptions.
 	if (e instanceof org.omg.CORBA.UnknownUserException) {
 	org.omg.CORBA.UnknownUserException uue = (org.omg.CORBA.UnknownUserException)e;
 	// Only a reply whose TypeCode equals VPMServerException's is rebuilt as that checked
 	// exception. Any other user exception becomes a MARSHAL carrying the original text, so callers
 	// never see an undeclared user exception.
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
// Returns the array held by the holder directly, with no copy or check made here.
return holder.value ;
}


 /**
  * Same request steps as getList, sent under the operation name getExpression with NXN1 as the
  * only in argument.
  */
 public NlsXNode[]  getExpression(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("getExpression");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Sends NXN1 under the operation name addList; the reply's node sequence is returned exactly as
  * getList returns its own.
  */
 public NlsXNode[]  addList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("addList");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Same steps as getList with the operation name modifyList, so a failure surfaces as
  * VPMServerException, MARSHAL or a rethrown system exception.
  */
 public NlsXNode[]  modifyList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("modifyList");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Sends NXN1 as operation deleteList; the returned nodes are whatever the server put in its reply
  * sequence.
  */
 public NlsXNode[]  deleteList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("deleteList");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Same request steps as getList under the operation name attachList.
  */
 public NlsXNode[]  attachList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("attachList");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Same request steps as getList under the operation name detachList.
  */
 public NlsXNode[]  detachList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("detachList");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Same request steps as getList under the operation name getCategoryList, with a node array in
  * and a node sequence out.
  */
 public NlsXNode[]  getCategoryList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("getCategoryList");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Takes one node rather than an array; the result is still a node sequence, read through
  * NlsXNodeSeqHolder like the others.
  */
 public NlsXNode[]  getSpecificationList(NlsXNode NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("getSpecificationList");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

// NlsXNodeHelper marshals one NlsXNode struct, not a sequence, so the argument's wire form differs
// from the array-taking operations.
NlsXNodeHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Same request steps as getList under the operation name addIncludedSpecList.
  */
 public NlsXNode[]  addIncludedSpecList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("addIncludedSpecList");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Same request steps as getList under the operation name removeIncludedSpecList.
  */
 public NlsXNode[]  removeIncludedSpecList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("removeIncludedSpecList");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Like getSpecificationList, sends a single node, here under the operation name whereUsed, and
  * returns a node sequence.
  */
 public NlsXNode[]  whereUsed(NlsXNode NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("whereUsed");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * The request carries no arguments, only the operation name. The result and exception handling
  * are the same as in the methods that take arguments.
  */
 public NlsXNode[]  saveObject() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("saveObject");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Same request steps as getList under the operation name getAttachList.
  */
 public NlsXNode[]  getAttachList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("getAttachList");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

NlsXNodeSeqHelper.insert(r.add_in_arg(),NXN1);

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


 /**
  * Argument-free like saveObject; the server receives only the operation name refreshMemory.
  */
 public NlsXNode[]  refreshMemory() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException
 {
org.omg.CORBA.Request r = _request("refreshMemory");

r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());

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
 	if ( uue.except.type().equal(VPMServerExceptionHelper.type())) throw VPMServerExceptionHelper.extract(uue.except); 
	else throw new org.omg.CORBA.MARSHAL(e.toString());
 }
 else if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
}
return holder.value ;
}


/**
 * Repository ID of the remote interface. _ids returns this array, which ObjectImpl uses to state
 * the type of this reference, so the string must match the server's repository ID.
 */
public static final java.lang.String[] _interfaces={
 "IDL:ENOVVariantNavigator/CommonRulesEditor:1.0"
};
public String[]  _ids() {return _interfaces  ;}
public Object _deref() {return null  ;}

}
