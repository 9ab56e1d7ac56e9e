/* Stand-in for the server command infrastructure's command interface. */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;

public interface ENOVIAppCommand {

    void setXNodeSeqParameter(String parameter, XNode[] value) throws ENOVDefinitionAlreadyExistsException;

    /** Runs the command on the server; false where it failed (its messages tell why). */
    boolean execute();

    ENOVIMessage[] getMessages();

    XNode[] getXNodeSeqResult(String result);

    void setXNodeParameter(String parameter, XNode value) throws ENOVDefinitionAlreadyExistsException;

    XNode getXNodeResult(String result) throws ENOVNoSuchDefinitionException;

    void setParameter(String parameter, boolean value) throws ENOVDefinitionAlreadyExistsException;

    /** A parameter of another kind: a string, a list (CATStringList, CATOctetList) or a streamer (ENOVIStreamable). */
    void setParameter(String parameter, Object value) throws ENOVDefinitionAlreadyExistsException;

    void setBObjectKeyParameter(String parameter, BObjectKey value) throws ENOVDefinitionAlreadyExistsException;

    void setBObjectKeySeqParameter(String parameter, BObjectKey[] value) throws ENOVDefinitionAlreadyExistsException;

    /** The results of a command that ran; a result the command did not set throws. */
    ENOVIStreamable getStreamableResult(String result) throws ENOVNoSuchDefinitionException;

    CATStringList getStringListResult(String result) throws ENOVNoSuchDefinitionException;

    CATIntList getIntListResult(String result) throws ENOVNoSuchDefinitionException;

    int getIntResult(String result) throws ENOVNoSuchDefinitionException;

    /** The key the command answered; null when it answered none. */
    BObjectKey getBObjectKeyResult(String result);

    /** A boolean result of a command that ran; a result the command did not set throws. */
    boolean getBooleanResult(String result) throws ENOVNoSuchDefinitionException;

    void setProductAttributeSeqParameter(String parameter, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[] value) throws ENOVDefinitionAlreadyExistsException;

    com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[] getProductAttributeSeqResult(String result) throws ENOVNoSuchDefinitionException;

    com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList getByteListResult(String result) throws ENOVNoSuchDefinitionException;

    String getStringResult(String result) throws ENOVNoSuchDefinitionException;
}
