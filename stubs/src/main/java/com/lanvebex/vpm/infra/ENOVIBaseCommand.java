/*
 * Stand-in for the server command infrastructure's command: a named command of the platform's server with its
 * parameters. The platform's server commands are its own: none runs here, so execute() fails and its messages
 * say so; its node result is then the server's failure reply (a node of type S_FAIL named by that message, with no
 * node under it). No other result is set, and reading one throws ENOVNoSuchDefinitionException (except a sequence
 * of nodes and a key, which answer null, as their readers expect), as does reading a node before execute().
 */
package com.lanvebex.vpm.infra;

import java.util.LinkedHashMap;
import java.util.Map;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class ENOVIBaseCommand implements ENOVIAppCommand {

    private final String name;
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private com.lanvebex.vpm.infrastructure.ENOVIMessage[] messages = new com.lanvebex.vpm.infrastructure.ENOVIMessage[0];

    public ENOVIBaseCommand(String name) {
        this.name = name;
    }

    @Override
    public void setParameter(String parameter, boolean value) throws ENOVDefinitionAlreadyExistsException {
        parameters.put(parameter, value);
    }

    @Override
    public void setXNodeSeqParameter(String parameter, XNode[] value) throws ENOVDefinitionAlreadyExistsException {
        parameters.put(parameter, value);
    }

    /** The server's failure reply, once the command has run. */
    private XNode failure;

    @Override
    public boolean execute() {
        String message = "Command '" + name + "' is not available: it is the platform server's own, which the stand-in does not run";
        messages = new com.lanvebex.vpm.infrastructure.ENOVIMessage[] {new com.lanvebex.vpm.infrastructure.ENOVMessage(
                2, message, null, 0)};
        failure = new XNode(message, "S_FAIL", new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[0]);
        return false;
    }

    @Override
    public com.lanvebex.vpm.infrastructure.ENOVIMessage[] getMessages() {
        return messages;
    }

    @Override
    public XNode[] getXNodeSeqResult(String result) {
        return null;
    }

    @Override
    public void setXNodeParameter(String parameter, XNode value) throws ENOVDefinitionAlreadyExistsException {
        parameters.put(parameter, value);
    }

    @Override
    public XNode getXNodeResult(String result) throws ENOVNoSuchDefinitionException {
        if (failure == null) {
            throw new ENOVNoSuchDefinitionException(result);
        }
        return failure;
    }

    @Override
    public void setParameter(String parameter, Object value) throws ENOVDefinitionAlreadyExistsException {
        parameters.put(parameter, value);
    }

    @Override
    public void setBObjectKeyParameter(String parameter, BObjectKey value) throws ENOVDefinitionAlreadyExistsException {
        parameters.put(parameter, value);
    }

    @Override
    public ENOVIStreamable getStreamableResult(String result) throws ENOVNoSuchDefinitionException {
        throw new ENOVNoSuchDefinitionException(result);
    }

    @Override
    public CATStringList getStringListResult(String result) throws ENOVNoSuchDefinitionException {
        throw new ENOVNoSuchDefinitionException(result);
    }

    @Override
    public CATIntList getIntListResult(String result) throws ENOVNoSuchDefinitionException {
        throw new ENOVNoSuchDefinitionException(result);
    }

    @Override
    public int getIntResult(String result) throws ENOVNoSuchDefinitionException {
        throw new ENOVNoSuchDefinitionException(result);
    }

    @Override
    public BObjectKey getBObjectKeyResult(String result) {
        return null;
    }

    @Override
    public void setBObjectKeySeqParameter(String parameter, BObjectKey[] value) throws ENOVDefinitionAlreadyExistsException {
        parameters.put(parameter, value);
    }

    /** A text result of the command that ran: none is set, so it throws. */
    public String getStringResult(String result) throws ENOVNoSuchDefinitionException {
        throw new ENOVNoSuchDefinitionException(result);
    }

    @Override
    public boolean getBooleanResult(String result) throws ENOVNoSuchDefinitionException {
        throw new ENOVNoSuchDefinitionException(result);
    }

    @Override
    public void setProductAttributeSeqParameter(String parameter, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[] value) throws ENOVDefinitionAlreadyExistsException {
        parameters.put(parameter, value);
    }

    @Override
    public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[] getProductAttributeSeqResult(String result) throws ENOVNoSuchDefinitionException {
        throw new ENOVNoSuchDefinitionException(result);
    }

    @Override
    public com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList getByteListResult(String result) throws ENOVNoSuchDefinitionException {
        throw new ENOVNoSuchDefinitionException(result);
    }
}
