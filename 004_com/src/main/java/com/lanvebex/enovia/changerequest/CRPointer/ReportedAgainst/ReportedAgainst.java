/*
 * Declares the contract shared by reported-against pointers: each one exposes the resource it
 * points to, can create its connection to a change request, and can remove that connection.
 */
package com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXReportedAgainst;
import com.lanvebex.enovia.changerequestitf.CRPointer.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class ReportedAgainst 
	extends XReportedAgainstKey
    implements IXReportedAgainst
{
	@Override
	public abstract ResourceHandler getResourceHandler() ;
	/**
	 * Takes the CR to link to; disconnecting later needs only the context.
	 */
	public abstract void connectToCR(Context context, ChangeRequest changeRequest) throws Exception;
	public abstract void disconnectFromCR(Context context) throws MatrixException;
}
