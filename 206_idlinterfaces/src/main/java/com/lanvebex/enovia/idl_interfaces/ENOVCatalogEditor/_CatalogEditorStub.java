/*
 * Client-side CORBA proxy for one remote operation, callCatalogServer, sent as a dynamic
 * invocation request. It marshals two node sequences and a string as in-arguments, collects server
 * messages through an out holder, and maps failures to VPMServerException, MARSHAL or the original
 * system exception.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UnknownUserException;

public class _CatalogEditorStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor.CatalogEditor {
    public _CatalogEditorStub() {}

    /**
     * Wire order is from, others, text, then messages; reordering the add calls would shift values
     * into the wrong IDL parameters.
     */
    public NlsXNode[] callCatalogServer(NlsXNode[] from, NlsXNode[] others, String text, StringSeqHolder messages) throws VPMServerException {
        Request req = _request("callCatalogServer");
        req.exceptions().add(VPMServerExceptionHelper.type());

        NlsXNodeSeqHelper.insert(req.add_in_arg(), from);
        NlsXNodeSeqHelper.insert(req.add_in_arg(), others);
        // The string is inserted directly, while the node arrays go through NlsXNodeSeqHelper,
        // which writes their sequence TypeCode and contents.
        req.add_in_arg().insert_string(text);
        req.add_out_arg().insert_Streamable(messages);

        Any __result = req.return_value();
        // The result is a sequence, so a sequence holder is bound; after invoke its value is the
        // returned node array.
        NlsXNodeSeqHolder callCatalogServerResultHolder_ = new NlsXNodeSeqHolder();
        __result.insert_Streamable(callCatalogServerResultHolder_);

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
        return callCatalogServerResultHolder_.value;
    }

    public static final String[] _interfaces = {
      "IDL:ENOVCatalogEditor/CatalogEditor:1.0"
    };

    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
      return null;
    }
}
