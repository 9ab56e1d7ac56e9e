/*
 * Declares the operations a request-source implementation must supply, each taking a matrix.db
 * Context first. Sources are read, updated and deleted by id, and their documents are listed,
 * connected and disconnected. Sources are also listed and created for a part request, and updated
 * or created in bulk. Read results come back as Dataobject or Datacollection values shaped by the
 * given Selectable list.
 */
package com.lanvebex.enovia.dssourcing.partrequest;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;

import java.io.IOException;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface RequestSource {

	public Dataobject getSourceInformation(Context ctx, String requestSourceId, List<Selectable> selectables) throws FoundationException, MatrixException;

	public void deleteSource(Context ctx, String requestSourceId) throws FoundationException;

	public void connectDocument(Context ctx, String requestSourceId, String documentId) throws FoundationException, IOException;

	public void disConnectDocument(Context ctx, String requestSourceId, String documentId) throws FoundationException, IOException;

	public Datacollection getDocuments(Context ctx, String requestSourceId, List<Selectable> selectables) throws FoundationException, IOException;

	public Dataobject updateSource(Context ctx, Dataobject body) throws FoundationException, MatrixException;
	
	/**
	 * Lists the sources of one part request, identified by partRequestId rather than by a source
	 * id.
	 */
	public List<Dataobject> getRequestSources(Context ctx, String partRequestId, List<Selectable> selectables) throws FoundationException, MatrixException;
	
	public List<Dataobject> updateRequestSources(Context ctx, List<Dataobject> requestSourceDataObjects) throws FoundationException, MatrixException, IOException;
	
	/**
	 * Bulk form of createRequestSource, attaching every given data object to the same part
	 * request.
	 */
	public List<Dataobject> createRequestSources(Context ctx, String partRequestId, List<Dataobject> requestSourceDataObjects) throws FoundationException, MatrixException, IOException;
	
	public Dataobject createRequestSource(Context ctx, String partRequestId, Dataobject requestSourceDataObject) throws FoundationException, MatrixException, IOException;
}
