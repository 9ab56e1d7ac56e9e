/*
 * Client-side CORBA stub that sends each ProgramEditor call to a remote object through the Dynamic
 * Invocation Interface. Each method builds a Request named after the operation and registers
 * VPMServerException's type code. It then marshals its argument, which is one node, a node
 * sequence or nothing, and binds an NlsXNodeSeqHolder to the return value. It invokes the request
 * synchronously and then checks the environment for an exception. VPMServerException is unpacked
 * and thrown to the caller, and any other user exception becomes MARSHAL. Otherwise the node array
 * decoded into the holder is returned, and each call builds its own Request, so calls share no
 * state.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;

/**
 * Extends ObjectImpl, so `_request` and the ORB connection come from the delegate of the object
 * reference this stub wraps. A delegate must be set before any method here is called, or
 * ObjectImpl raises BAD_OPERATION.
 */
public class _ProgramEditorStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.ProgramEditor {
    /**
     * Sends a single criteria node and returns the node sequence the server replies with. The
     * other methods repeat these steps and differ only in operation name and argument shape.
     */
    public NlsXNode[] getProgramList(NlsXNode criteria) throws VPMServerException {
        // The operation name string is what the server dispatches on, so it must match the IDL
        // operation name exactly; a typo surfaces only at run time as a remote error.
        Request _request = _request("getProgramList");
        // Registering the type code tells the ORB that this user exception may come back. It can
        // then decode such a reply into the Any carried by UnknownUserException, which is
        // inspected below.
        _request.exceptions().add(VPMServerExceptionHelper.type());
        // add_in_arg appends a new IN parameter and returns its empty Any, and the helper writes
        // the one node into it.
        NlsXNodeHelper.insert(_request.add_in_arg(), criteria);
        // The result Any is taken before invoke so the holder can be bound to it; the reply is
        // then decoded straight into `_output`.
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        // Blocks until the reply or a failure arrives; a failure is recorded in the environment
        // rather than thrown here.
        _request.invoke();
        // A null environment is treated the same as one holding no exception.
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            // User exceptions are unpacked; a system exception recorded in the environment is
            // rethrown as itself.
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                // Compares the TypeCode of the carried Any with VPMServerException's. On a match,
                // extract rebuilds the typed exception, and any other user exception type is
                // reported as MARSHAL because this stub cannot decode it.
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        // On success the holder's value holds the array the ORB decoded during invoke.
        return _output.value;
    }

    /**
     * Same call pattern as getProgramList, with one criteria node in and a node sequence out; only
     * the operation name differs.
     */
    public NlsXNode[] getMEChildren(NlsXNode criteria) throws VPMServerException {
        Request _request = _request("getMEChildren");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        NlsXNodeHelper.insert(_request.add_in_arg(), criteria);
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * Takes a node array and marshals the whole array as a single IN argument via the sequence
     * helper, not one argument per node.
     */
    public NlsXNode[] createMEObject(NlsXNode[] META_EXPOSED) throws VPMServerException {
        Request _request = _request("createMEObject");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        // NlsXNodeSeqHelper writes the sequence length followed by each node, so an empty array
        // still sends one well-formed argument.
        NlsXNodeSeqHelper.insert(_request.add_in_arg(), META_EXPOSED);
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * Sends a list of nodes as one sequence argument under the operation name "modifyMEObject" and
     * returns the reply sequence.
     */
    public NlsXNode[] modifyMEObject(NlsXNode[] META_EXPOSED_List) throws VPMServerException {
        Request _request = _request("modifyMEObject");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        NlsXNodeSeqHelper.insert(_request.add_in_arg(), META_EXPOSED_List);
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * Sends the nodes under the operation name "deleteMEObject"; marshalling and exception
     * handling are identical to createMEObject.
     */
    public NlsXNode[] deleteMEObject(NlsXNode[] META_EXPOSED) throws VPMServerException {
        Request _request = _request("deleteMEObject");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        NlsXNodeSeqHelper.insert(_request.add_in_arg(), META_EXPOSED);
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * Uses the same sequence-in, sequence-out shape as createMEObject, under the operation name
     * "attachMEObject".
     */
    public NlsXNode[] attachMEObject(NlsXNode[] META_EXPOSED) throws VPMServerException {
        Request _request = _request("attachMEObject");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        NlsXNodeSeqHelper.insert(_request.add_in_arg(), META_EXPOSED);
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * Uses the same sequence-in, sequence-out shape as attachMEObject, under the operation name
     * "detachMEObject".
     */
    public NlsXNode[] detachMEObject(NlsXNode[] META_EXPOSED) throws VPMServerException {
        Request _request = _request("detachMEObject");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        NlsXNodeSeqHelper.insert(_request.add_in_arg(), META_EXPOSED);
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * Like getProgramList, takes a single node marshalled with NlsXNodeHelper rather than a
     * sequence.
     */
    public NlsXNode[] getMEProducts(NlsXNode criteria) throws VPMServerException {
        Request _request = _request("getMEProducts");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        NlsXNodeHelper.insert(_request.add_in_arg(), criteria);
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * Has no parameters, so the request carries no IN arguments and only the return holder is
     * bound before invoke.
     */
    public NlsXNode[] saveMEObject() throws VPMServerException {
        Request _request = _request("saveMEObject");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * The criteria arrive as a node array and are sent as one sequence argument.
     */
    public NlsXNode[] getListOfMV(NlsXNode[] criteriastring) throws VPMServerException {
        Request _request = _request("getListOfMV");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        NlsXNodeSeqHelper.insert(_request.add_in_arg(), criteriastring);
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * Sends the criteria nodes under the operation name "propagateMV" and returns the nodes from
     * the reply.
     */
    public NlsXNode[] propagateMV(NlsXNode[] criteria) throws VPMServerException {
        Request _request = _request("propagateMV");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        NlsXNodeSeqHelper.insert(_request.add_in_arg(), criteria);
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * Takes no argument, like saveMEObject, and the request carries only the return binding.
     */
    public NlsXNode[] refreshMemory() throws VPMServerException {
        Request _request = _request("refreshMemory");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        Any _result = _request.return_value();
        NlsXNodeSeqHolder _output = new NlsXNodeSeqHolder();
        _result.insert_Streamable(_output);
        _request.invoke();
        java.lang.Exception ex = _request.env() != null ? _request.env().exception() : null;
        if (ex != null) {
            if (ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException uex = (org.omg.CORBA.UnknownUserException) ex;
                if (uex.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract(uex.except);
                else
                    throw new org.omg.CORBA.MARSHAL(ex.toString());
            }
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException) ex;
        }
        return _output.value;
    }

    /**
     * The repository ID for the remote interface, which `_ids` reports as the type identity of
     * this stub's object reference.
     */
    public static final String[] _interfaces = {"IDL:ENOVVariantNavigator/ProgramEditor:1.0"};

    /**
     * Returns the shared static array itself rather than a copy.
     */
    @Override
    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
        return null;
    }
}
