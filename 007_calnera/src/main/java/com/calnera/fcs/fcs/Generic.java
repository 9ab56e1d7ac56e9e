package com.calnera.fcs.fcs;

import com.calnera.client.fcs.FcsClient;
import com.calnera.client.fcs.FcsVersion;
import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.common.JobReceipt;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The actions that have no handler of their own. about answers the server's version and ping (which
 * keeps a client's session alive) answers nothing; every other action needs its job ticket, and the
 * main server issues none for them (copy, delete, ...): a ticket for one is refused.
 */
public class Generic
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    if (FcsClient.ABOUT_ACTION.equals(action))
    {
      res.setContentType("text/plain");
      PrintWriter out = res.getWriter();
      out.print(FcsVersion.getCurrentVersionString());
      out.close();
      return null;
    }
    // The ping answers with an empty response and needs no ticket.
    if (FcsClient.PING_ACTION.equals(action)) {
      return null;
    }
    // The ticket must be for this very action, or it is refused here; one that matches is still
    // refused by the throw below.
    openTicket(action, action, req);
    throw new FcsException("The file server does no " + action);
  }
}
