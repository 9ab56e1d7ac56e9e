package com.calnera.fcs.fcs;

import com.calnera.fcs.common.JobReceipt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Checks that the files of the job ticket are reachable in their store.
 */
public class FilePing
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    return runTicket(action, ctx, req, res);
  }
}
