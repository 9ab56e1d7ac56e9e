package com.calnera.fcs.fcs;

import com.calnera.client.fcs.FcsClient;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;

import java.io.File;
import java.net.URLConnection;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Streams an image or media file of the job ticket, inline (also the dynamicImage action): its type
 * by its name, so that a browser shows it.
 */
public class Media
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    JobTicket jobTicket = openTicket(action, FcsClient.CHECKOUT_ACTION, req);
    // Only the first file of the ticket is streamed; a ticket with no files fails here.
    JobTicket.FileEntry entry = jobTicket.getFiles().get(0);
    File file = storedFile(entry);
    // The container's MIME mapping comes first, then the JDK's guess from the name, then
    // octet-stream.
    String type = req.getServletContext().getMimeType(entry.getName());
    if (type == null) {
      type = URLConnection.guessContentTypeFromName(entry.getName());
    }
    res.setContentType(type == null ? "application/octet-stream" : type);
    // inline rather than attachment, so the browser shows the file instead of saving it.
    res.setHeader("Content-Disposition", "inline; filename=\"" + headerName(entry.getName()) + "\"");
    res.setContentLengthLong(file.length());
    ServletOutputStream out = res.getOutputStream();
    send(file, 0, file.length(), out);
    out.flush();
    return null;
  }
}
