/*
 * Client-side CORBA proxy that turns each AspectServer call into a dynamic invocation request,
 * sends it to the remote object and returns the node found in the reply. Each operation runs the
 * same sequence: build the request by operation name, declare VPMServerException as its user
 * exception, add arguments in IDL order, bind a holder to the return value, invoke, then translate
 * any reported exception. Caller-supplied out holders are filled from the reply, so messages.value
 * carries the server's strings after a successful call. _request goes through the delegate
 * inherited from ObjectImpl, which the ORB must have set before any call.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVAspectServer;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UnknownUserException;

/**
 * Has no fields of its own; each call builds a separate Request, so calls share only the inherited
 * delegate.
 */
public class _AspectServerStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.enovia.idl_interfaces.ENOVAspectServer.AspectServer {
    public _AspectServerStub() {}

    /**
     * Sends input and query as in-arguments and messages as an out-argument, then returns the
     * server's result node or throws the translated exception.
     */
    public NlsXNode queryAspect(NlsXNode input, NlsXNode query, StringSeqHolder messages) throws VPMServerException {
        Request req = _request("queryAspect");
        // Listing this TypeCode lets the ORB recognise a VPMServerException in the reply and
        // report it as an UnknownUserException wrapping an Any, which the checks after invoke
        // unpack.
        req.exceptions().add(VPMServerExceptionHelper.type());

        // Arguments are positional: the order of the add_in_arg and add_out_arg calls must match
        // the IDL parameters, here input, query, then messages.
        NlsXNodeHelper.insert(req.add_in_arg(), input);
        NlsXNodeHelper.insert(req.add_in_arg(), query);
        // The caller's holder only receives data: invoke writes the reply's string sequence into
        // messages.value.
        req.add_out_arg().insert_Streamable(messages);

        Any __result = req.return_value();
        NlsXNodeHolder queryResultHolder_ = new NlsXNodeHolder();
        // The result reaches queryResultHolder_.value only because this holder is bound to the
        // return-value Any before invoke.
        __result.insert_Streamable(queryResultHolder_);

        // Blocks until the reply or a failure arrives; failures are left in the request's
        // Environment for the checks below rather than thrown here.
        req.invoke();
        if(req.env() != null && req.env().exception() != null) {
            Throwable thrown = req.env().exception();
            if(thrown instanceof UnknownUserException) {
                UnknownUserException uue = (UnknownUserException) thrown;
                // A TypeCode match means the wrapped Any holds a VPMServerException, which is
                // extracted and thrown as the declared checked exception.
                if(uue.except.type().equal(VPMServerExceptionHelper.type()) == true) {
                    throw VPMServerExceptionHelper.extract(uue.except);
                }
                // Any other user exception type falls outside this operation's contract, so it is
                // reported as MARSHAL carrying the wrapper's text.
                throw new MARSHAL(thrown.toString());
            }
            if(thrown instanceof SystemException) {
                // System exceptions such as COMM_FAILURE are rethrown unchanged.
                throw (SystemException) thrown;
            }
        }
        return queryResultHolder_.value;
    }

    /**
     * Same request shape as queryAspect under the operation name getCount: two in-nodes, the
     * messages out-argument and a node as result.
     */
    public NlsXNode getCount(NlsXNode input, NlsXNode query, StringSeqHolder messages) throws VPMServerException {
        Request req = _request("getCount");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeHelper.insert(req.add_in_arg(), input);
        NlsXNodeHelper.insert(req.add_in_arg(), query);
        req.add_out_arg().insert_Streamable(messages);

        Any __result = req.return_value();
        NlsXNodeHolder countResultHolder_ = new NlsXNodeHolder();
        __result.insert_Streamable(countResultHolder_);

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
        return countResultHolder_.value;
    }

    /**
     * Arguments and result handling match getCount; only the operation name sent to the server
     * differs.
     */
    public NlsXNode getConfigurationDefinition(NlsXNode input, NlsXNode query, StringSeqHolder messages) throws VPMServerException {
        Request req = _request("getConfigurationDefinition");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeHelper.insert(req.add_in_arg(), input);
        NlsXNodeHelper.insert(req.add_in_arg(), query);
        req.add_out_arg().insert_Streamable(messages);

        Any __result = req.return_value();
        NlsXNodeHolder countResultHolder_ = new NlsXNodeHolder();
        __result.insert_Streamable(countResultHolder_);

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
        return countResultHolder_.value;
    }

    /**
     * Takes one in-node, so the server receives two parameters: input, then messages.
     */
    public NlsXNode fetchMore(NlsXNode input, StringSeqHolder messages) throws VPMServerException {
        Request req = _request("fetchMore");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeHelper.insert(req.add_in_arg(), input);
        req.add_out_arg().insert_Streamable(messages);

        Any __result = req.return_value();
        NlsXNodeHolder fetchMoreResultHolder_ = new NlsXNodeHolder();
        __result.insert_Streamable(fetchMoreResultHolder_);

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
        return fetchMoreResultHolder_.value;
    }

    /**
     * Sends no arguments and no messages holder; only the result node or an exception comes back.
     */
    public NlsXNode disconnect() throws VPMServerException {
        Request req = _request("disconnect");
        req.exceptions().add(VPMServerExceptionHelper.type());

        Any __result = req.return_value();
        NlsXNodeHolder disconnectResultHolder_ = new NlsXNodeHolder();
        __result.insert_Streamable(disconnectResultHolder_);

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
        return disconnectResultHolder_.value;
    }

    public NlsXNode doMethodCall(NlsXNode input, NlsXNode query, StringSeqHolder messages) throws VPMServerException {
        Request req = _request("doMethodCall");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeHelper.insert(req.add_in_arg(), input);
        NlsXNodeHelper.insert(req.add_in_arg(), query);
        req.add_out_arg().insert_Streamable(messages);

        Any __result = req.return_value();
        NlsXNodeHolder resultHolder_ = new NlsXNodeHolder();
        __result.insert_Streamable(resultHolder_);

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
        return resultHolder_.value;
    }

    /**
     * Repository IDs this stub reports through _ids when the ORB checks the remote object's type.
     */
    public static final String[] _interfaces = {
      "IDL:ENOVAspectServer/AspectServer:1.0"
    };

    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
      return null;
    }
}
