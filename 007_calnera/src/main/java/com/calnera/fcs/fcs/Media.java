package com.calnera.fcs.fcs;

import com.calnera.fcs.common.JobReceipt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Streams an image or media file of the job ticket, inline (also the dynamicImage action).
 */
public class Media
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    return runTicket(action, ctx, req, res);
  }
}
