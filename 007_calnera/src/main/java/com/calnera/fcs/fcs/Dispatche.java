package com.calnera.fcs.fcs;

import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;
import com.calnera.fcs.common.Resources;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles one action of the file server. doIt answers the receipt to send back, or null when it has
 * written the response itself.
 */
public abstract class Dispatche
{
  public abstract JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception;
  
  // Runs the job that the request's ticket describes: the main server wrote the ticket (files, store,
  // action) and sealed it, so a request without one is refused.
  protected JobReceipt runTicket(String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    String ticket = FcsServlet.getParam(req, "jobTicket", "");
    if (Resources.isNull(ticket)) {
      throw new FcsException("Missing job ticket");
    }
    return JobTicket.open(ticket).run(action, ctx, req, res);
  }
}
