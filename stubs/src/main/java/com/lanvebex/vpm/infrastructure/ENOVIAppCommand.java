/* Stand-in for the server command infrastructure's command interface. */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;

public interface ENOVIAppCommand {

    void setXNodeSeqParameter(String parameter, XNode[] value) throws ENOVDefinitionAlreadyExistsException;

    /** Runs the command on the server; false where it failed (its messages tell why). */
    boolean execute();

    String[] getMessages();

    Object getXNodeSeqResult(String result);

    void setXNodeParameter(String parameter, XNode value) throws ENOVDefinitionAlreadyExistsException;

    XNode getXNodeResult(String result);
}
