package com.calnera.fcs.fcs;

import com.calnera.client.fcs.FcsClient;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Checks that the files of the job ticket are reachable in their store: answers the number of files
 * found, and fails on the first one missing.
 */
public class FilePing
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    // Only checkout tickets can be pinged.
    JobTicket jobTicket = openTicket(action, FcsClient.CHECKOUT_ACTION, req);
    for (JobTicket.FileEntry entry : jobTicket.getFiles()) {
      // Called for its check alone: the first missing file throws before anything is written.
      storedFile(entry);
    }
    res.setContentType("text/plain");
    PrintWriter out = res.getWriter();
    // The count is sent as plain text, e.g. "3".
    out.print(jobTicket.getFiles().size());
    out.close();
    return null;
  }
}
