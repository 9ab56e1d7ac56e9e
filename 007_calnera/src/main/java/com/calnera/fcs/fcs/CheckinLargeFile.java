package com.calnera.fcs.fcs;

import com.calnera.client.fcs.FcsClient;
import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;

import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Uploads one large file of the job ticket as the request's body itself (no multipart form): the
 * ticket, the file's name (__fcs__filename_0) and format (__fcs__format_0) come as parameters of the
 * URL. The file is kept in the ticket's store; the receipt names it.
 */
public class CheckinLargeFile
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    JobTicket jobTicket = openTicket(action, FcsClient.CHECKIN_ACTION, req);
    String name = FcsServlet.getParam(req, FcsClient.getFilenameFieldName(0), "");
    if (name.isEmpty()) {
      throw new FcsException("Missing file name (" + FcsClient.getFilenameFieldName(0) + ")");
    }
    // keep registers the file for removal, so a body cut off mid-transfer leaves nothing in the
    // store.
    JobTicket.FileEntry entry = Checkin.keep(ctx, jobTicket, FcsServlet.getParam(req, FcsClient.getFormatFieldName(0), ""), name);
    OutputStream out = new FileOutputStream(entry.getPath().toFile());
    try
    {
      // The body is copied until its stream ends; its size is not checked against anything.
      FcsClient.transport(null, req.getInputStream(), out);
    }
    finally
    {
      // Closed in finally, so the file handle is released even when the copy fails.
      out.close();
    }
    JobReceipt receipt = new JobReceipt(jobTicket);
    receipt.addFile(entry);
    return receipt;
  }
}
