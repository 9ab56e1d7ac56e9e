/*
 * Common view of an investigation pointer: the resource it points at, a connection that can be
 * replaced, and its family identifier.
 */
package com.lanvebex.enovia.investigationprocess.pointer.template;

import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnection;

public interface InvestigationResourcePointer {

    public ResourceHandler getPointedResource();

    public ECMConnection getConnection();

    public void setConnection(ECMConnection newValue);

    public String getFamilyIdentifier();
}
