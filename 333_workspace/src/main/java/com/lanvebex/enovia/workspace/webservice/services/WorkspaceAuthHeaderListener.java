/*
 * Links the bookmark commit logic to authenticated web service calls. Each call reads and prints
 * the DS-Bookmark-WorkUnder header and registers a new WorkspaceTransactionListener on the
 * request's context.
 */
package com.lanvebex.enovia.workspace.webservice.services;

import com.lanvebex.enovia.workspace.servicesimpl.WorkspaceTransactionListener;
import com.lanvebex.platform.restServices.AuthenticatedWebServiceListener;
import com.lanvebex.platform.restServices.JsonWebApplicationException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;

public class WorkspaceAuthHeaderListener implements AuthenticatedWebServiceListener {

	public static final String _headerRestChange="DS-Bookmark-WorkUnder";
	
	@Override
	public void run(HttpServletRequest request, Context context) throws Exception {
		try{
		    System.out.println("WorkspaceAuthHeaderListener : inside run");
            String headerContent = request.getHeader(_headerRestChange);
            System.out.println("WorkspaceAuthHeaderListener : headerContent : " + headerContent);
            // The header value is only printed. The listener gets no bookmark id and takes its
            // data from the transaction parameters at commit.
            context.registerTransactionListener(new WorkspaceTransactionListener());
		}
        catch(Exception exjjjj){
            exjjjj.printStackTrace();
            // Any failure is reported as HTTP 500 with the code BKM501 and the original message.
            throw new JsonWebApplicationException (Response.Status.INTERNAL_SERVER_ERROR,"BKM501",exjjjj.getMessage());
                    
        }
	}
}
