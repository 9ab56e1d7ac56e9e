package com.calnera.fcs.fcs;

import com.calnera.fcs.common.JobReceipt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Uploads a large file of the job ticket in chunks.
 */
public class CheckinLargeFile
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    return runTicket(action, ctx, req, res);
  }
}
