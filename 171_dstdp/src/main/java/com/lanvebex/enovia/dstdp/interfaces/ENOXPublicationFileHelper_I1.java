/*
 * Declares the operations on a package, named by packageID, that implementers provide: listing its
 * attachments, logging a history message, obtaining a check-in ticket, checking a file in, and
 * promoting with notification. Each call takes the caller's Context, ServiceParameters and
 * RestClient.
 */
package com.lanvebex.enovia.dstdp.interfaces;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.batch.rest.RestClient;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import java.io.IOException;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface ENOXPublicationFileHelper_I1 {
	public List<Dataobject> getPackageAttachment(Context context, ServiceParameters serviceParameters, RestClient client, String packageID, String fileName, boolean isInBackground) throws FoundationException, IOException, MatrixException;

	/**
	 * Returns nothing and declares only FoundationException, so callers get no IOException or
	 * MatrixException from it.
	 */
	public void logHistoryMessage(Context context, ServiceParameters serviceParameters, RestClient client, String packageID, String fileName, String type, String errorMessage) throws FoundationException;
	
	public Dataobject requestChekinTiket(Context context, ServiceParameters serviceParameters, RestClient client, String packageID, String receipt, String format) throws FoundationException, MatrixException, IOException;
	
	/**
	 * Takes the receipt together with a ticket string, while requestChekinTiket takes the receipt
	 * with a format and returns a Dataobject.
	 */
	public void doFileCheckin(Context context, ServiceParameters serviceParameters, RestClient client, String objectId, String receipt, String ticket, String format) throws FoundationException, MatrixException;
	public void promoteAndNotify(Context context, ServiceParameters serviceParameters, RestClient client, String packageID, String formate, String documentId) throws FoundationException, MatrixException;
	
}
