package com.calnera.fcs.fcs;

import com.calnera.client.fcs.FcsClient;
import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;
import com.calnera.fcs.common.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles one action of the file server. doIt answers the receipt to send back, or null when it has
 * written the response itself.
 */
public abstract class Dispatche
{
  /**
   * A thrown exception fails the request, and the files kept in ctx items are then removed.
   */
  public abstract JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception;
  
  // Opens the request's ticket: the main server wrote it (files, store, action) for the file server, so
  // a request without one is refused, and so is a ticket for another kind of job than the action's.
  protected JobTicket openTicket(String action, String jobKind, HttpServletRequest req)
    throws Exception
  {
    // The empty default lets a missing parameter be caught as a missing ticket below.
    return openTicket(action, jobKind, FcsServlet.getParam(req, "jobTicket", ""));
  }
  
  protected JobTicket openTicket(String action, String jobKind, String ticket)
    throws Exception
  {
    if (Resources.isNull(ticket)) {
      throw new FcsException("Missing job ticket");
    }
    JobTicket jobTicket = JobTicket.open(ticket);
    // Calling equals on jobKind means a ticket without an action is refused rather than throwing a
    // NullPointerException.
    if (!jobKind.equals(jobTicket.getAction())) {
      throw new FcsException("The job ticket is a " + jobTicket.getAction() + " ticket, not one for " + action);
    }
    return jobTicket;
  }
  
  // The stored file of a ticket's entry; one the store no longer holds fails the request.
  protected static File storedFile(JobTicket.FileEntry entry)
    throws FcsException
  {
    File file = entry.getPath().toFile();
    // isFile also fails for a directory at that path.
    if (!file.isFile()) {
      throw new FcsException("The file " + entry.getName() + " is not in the store " + entry.getStore());
    }
    return file;
  }
  
  // A header value that carries the name's UTF-8 bytes, as the client reads them back (ISO-8859-1 then UTF-8).
  protected static String headerName(String name)
  {
    // For example, "é" is sent as the two ISO-8859-1 characters of its bytes C3 A9.
    return new String(name.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
  }
  
  // Sends length bytes of the file from offset on; the input is closed, the output left open.
  protected static void send(File file, long offset, long length, OutputStream out)
    throws IOException
  {
    InputStream in = new FileInputStream(file);
    try
    {
      in.skip(offset);
      // Copies exactly length bytes from the offset onwards.
      FcsClient.transport(null, in, out, length);
    }
    finally
    {
      in.close();
    }
  }
}
