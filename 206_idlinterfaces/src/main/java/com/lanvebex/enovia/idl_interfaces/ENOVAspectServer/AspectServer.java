/*
 * Declares the remote calls a client makes on an AspectServer reference, each of which returns one
 * node and can raise VPMServerException. Every call except disconnect takes an input node and
 * hands the server's messages back in the StringSeqHolder.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVAspectServer;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

/**
 * The AspectServer IDL interface. Each operation answers one node; the server's messages come back
 * through the out holder.
 */
public interface AspectServer extends org.omg.CORBA.Object {

    NlsXNode queryAspect(NlsXNode input, NlsXNode query, StringSeqHolder messages) throws VPMServerException;

    NlsXNode getCount(NlsXNode input, NlsXNode query, StringSeqHolder messages) throws VPMServerException;

    NlsXNode getConfigurationDefinition(NlsXNode input, NlsXNode query, StringSeqHolder messages) throws VPMServerException;

    /**
     * Takes no query node, only the input node and the message holder.
     */
    NlsXNode fetchMore(NlsXNode input, StringSeqHolder messages) throws VPMServerException;

    /**
     * Takes no arguments, so no server messages come back from this call.
     */
    NlsXNode disconnect() throws VPMServerException;

    NlsXNode doMethodCall(NlsXNode input, NlsXNode query, StringSeqHolder messages) throws VPMServerException;
}
