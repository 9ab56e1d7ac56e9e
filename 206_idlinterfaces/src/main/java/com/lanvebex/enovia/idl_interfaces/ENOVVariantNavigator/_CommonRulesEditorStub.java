/*
 * Client-side CORBA proxy for the CommonRulesEditor interface. Each operation builds a dynamic
 * invocation request named after the operation, declares VPMServerException, inserts its node
 * argument or arguments, binds a sequence holder to the return value and invokes synchronously.
 * None of these operations takes a messages out-parameter, so the returned node array is the only
 * data coming back. Failures use one scheme: a matching user exception becomes VPMServerException,
 * any other user exception becomes MARSHAL and system exceptions are rethrown. Only the string
 * passed to _request tells the server which operation to run; holder variable names play no part.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UnknownUserException;

public class _CommonRulesEditorStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.CommonRulesEditor {
    public _CommonRulesEditorStub() {}

    /**
     * Sends the from array as the single in-argument of getList and returns the node array in the
     * reply.
     */
    public NlsXNode[] getList(NlsXNode[] from) throws VPMServerException {
        Request req = _request("getList");
        // Without this TypeCode in the exception list, the ORB could not match a
        // VPMServerException in the reply to the type test after invoke.
        req.exceptions().add(VPMServerExceptionHelper.type());

        // NlsXNodeSeqHelper writes the array as an IDL sequence with its TypeCode; a single node
        // would need NlsXNodeHelper instead, as getSpecificationList uses.
        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getListResultHolder_ = new NlsXNodeSeqHolder();
        // The holder must be bound before invoke so the reply's sequence is read into it; its
        // value is read only after invoke returns.
        __result.insert_Streamable(getListResultHolder_);

        req.invoke();
        // A null Environment or a null exception in it counts as success, and the method goes on
        // to return the holder's value.
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    // The payload's TypeCode equals VPMServerException's, so it is extracted and
                    // thrown as the declared exception.
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                // An unexpected user exception type is reported as MARSHAL with the wrapper's
                // text.
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                // System exceptions such as COMM_FAILURE pass through unchanged.
                throw (SystemException) thrown;
            }
        }
        // Holds the sequence the server returned.
        return getListResultHolder_.value;
    }

    /**
     * Same shape as getList under the name getExpression: one node sequence in, one node sequence
     * out.
     */
    public NlsXNode[] getExpression(NlsXNode[] from) throws VPMServerException {
        Request req = _request("getExpression");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getExpressionResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getExpressionResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getExpressionResultHolder_.value;
    }

    /**
     * Sends from to the addList operation; the holder name getAddResultHolder_ does not affect
     * which operation is called.
     */
    public NlsXNode[] addList(NlsXNode[] from) throws VPMServerException {
        Request req = _request("addList");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getAddResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getAddResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getAddResultHolder_.value;
    }

    /**
     * Sends from to modifyList with the same argument, result and failure handling as getList.
     */
    public NlsXNode[] modifyList(NlsXNode[] from) throws VPMServerException {
        Request req = _request("modifyList");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getModifyResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getModifyResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getModifyResultHolder_.value;
    }

    /**
     * Sends from to deleteList; the reply's node sequence is returned as an array.
     */
    public NlsXNode[] deleteList(NlsXNode[] from) throws VPMServerException {
        Request req = _request("deleteList");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getDeleteResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getDeleteResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getDeleteResultHolder_.value;
    }

    /**
     * Sends from to attachList; the holder is bound before invoke so the reply fills
     * getAttachedResultHolder_.value.
     */
    public NlsXNode[] attachList(NlsXNode[] from) throws VPMServerException {
        Request req = _request("attachList");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getAttachedResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getAttachedResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getAttachedResultHolder_.value;
    }

    /**
     * Sends from to detachList, with the same one-sequence-in, one-sequence-out shape as
     * attachList.
     */
    public NlsXNode[] detachList(NlsXNode[] from) throws VPMServerException {
        Request req = _request("detachList");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getDetachedResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getDetachedResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getDetachedResultHolder_.value;
    }

    /**
     * Sends from to getCategoryList and returns the node array in the reply.
     */
    public NlsXNode[] getCategoryList(NlsXNode[] from) throws VPMServerException {
        Request req = _request("getCategoryList");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getCategoryListResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getCategoryListResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getCategoryListResultHolder_.value;
    }

    /**
     * Unlike most operations here, takes a single node rather than an array, yet still returns a
     * sequence.
     */
    public NlsXNode[] getSpecificationList(NlsXNode from) throws VPMServerException {
        Request req = _request("getSpecificationList");
        req.exceptions().add(VPMServerExceptionHelper.type());

        // NlsXNodeHelper marshals one struct; using the sequence helper here would send a value of
        // the wrong type for this parameter.
        NlsXNodeHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getSpecificationListResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getSpecificationListResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getSpecificationListResultHolder_.value;
    }

    /**
     * Sends from to addIncludedSpecList; the holder's name differs from the operation but only the
     * _request string is sent.
     */
    public NlsXNode[] addIncludedSpecList(NlsXNode[] from) throws VPMServerException {
        Request req = _request("addIncludedSpecList");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getAddIncludedSpecResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getAddIncludedSpecResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getAddIncludedSpecResultHolder_.value;
    }

    /**
     * Sends from to removeIncludedSpecList, mirroring addIncludedSpecList in arguments and result.
     */
    public NlsXNode[] removeIncludedSpecList(NlsXNode[] from) throws VPMServerException {
        Request req = _request("removeIncludedSpecList");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getRemoveIncludedSpecResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getRemoveIncludedSpecResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getRemoveIncludedSpecResultHolder_.value;
    }

    /**
     * Takes one node, like getSpecificationList, and returns the node array from the reply.
     */
    public NlsXNode[] whereUsed(NlsXNode from) throws VPMServerException {
        Request req = _request("whereUsed");
        req.exceptions().add(VPMServerExceptionHelper.type());

        // Single-node insertion, matching the NlsXNode parameter type of whereUsed.
        NlsXNodeHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getWhereUsedResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getWhereUsedResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getWhereUsedResultHolder_.value;
    }

    /**
     * Sends saveObject with no arguments; the request carries only the operation name.
     */
    public NlsXNode[] saveObject() throws VPMServerException {
        Request req = _request("saveObject");
        req.exceptions().add(VPMServerExceptionHelper.type());

        // With no arguments added, binding the return holder is the only setup before invoke.
        Any __result = req.return_value();
        NlsXNodeSeqHolder saveObjectResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(saveObjectResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return saveObjectResultHolder_.value;
    }

    /**
     * Sends from to getAttachList, a separate operation name from attachList despite the similar
     * name.
     */
    public NlsXNode[] getAttachList(NlsXNode[] from) throws VPMServerException {
        Request req = _request("getAttachList");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);

        Any __result = req.return_value();
        NlsXNodeSeqHolder getAttachListResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(getAttachListResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return getAttachListResultHolder_.value;
    }

    /**
     * Sends refreshMemory with no arguments, handling results and failures the same way as
     * saveObject.
     */
    public NlsXNode[] refreshMemory() throws VPMServerException {
        Request req = _request("refreshMemory");
        req.exceptions().add(VPMServerExceptionHelper.type());

        Any __result = req.return_value();
        NlsXNodeSeqHolder refreshMemoryResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(refreshMemoryResultHolder_);

        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                throw (SystemException) thrown;
            }
        }
        return refreshMemoryResultHolder_.value;
    }

    /**
     * Repository ID returned by _ids, which the ORB uses when checking whether a remote object
     * supports this interface.
     */
    public static final String[] _interfaces = {
      "IDL:ENOVVariantNavigator/CommonRulesEditor:1.0"
    };

    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
      return null;
    }
}
