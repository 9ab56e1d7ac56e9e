/*
 * For each authenticated web service request, run reads the DS-Bookmark-WorkUnder header and logs
 * it. It then registers a new WorkspaceTransactionListener on the request's context so that its
 * commit handler runs for that transaction.
 */
package com.lanvebex.enovia.workspace.webservice.services;

import com.lanvebex.enovia.workspace.servicesimpl.WorkspaceTransactionListener;
import com.lanvebex.platform.restServices.AuthenticatedWebServiceListener;
import com.lanvebex.platform.restServices.JsonWebApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import matrix.db.Context;

public class WorkspaceAuthHeaderListener implements AuthenticatedWebServiceListener {

	// Name of the header expected from the client
	public final static String _headerRestChange = "DS-Bookmark-WorkUnder";

	@Override
	public void run(HttpServletRequest req, Context context) throws Exception {
		try {
			System.out.println("WorkspaceAuthHeaderListener : inside run");
			// retrieve the headerContent information
			String headerContent = req.getHeader(WorkspaceAuthHeaderListener._headerRestChange);
		    System.out.println("WorkspaceAuthHeaderListener : headerContent : " + headerContent);
		    // Register the transaction listener
		    context.registerTransactionListener(new WorkspaceTransactionListener());
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = e.getMessage();
			// Any failure, including one raised during registration, becomes an internal server
			// error with code BKM501 carrying the original message.
			throw new JsonWebApplicationException(Response.Status.INTERNAL_SERVER_ERROR, "BKM501", errorMessage);
		}
	}

}
