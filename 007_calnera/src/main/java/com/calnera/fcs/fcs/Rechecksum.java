package com.calnera.fcs.fcs;

import com.calnera.client.fcs.FcsCheckSumInputStream;
import com.calnera.client.fcs.FcsClient;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Computes the checksum of each stored file of the job ticket again, as the client computes it on a
 * transfer (FcsCheckSumInputStream): one line each, the file's name and its checksum.
 */
public class Rechecksum
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    JobTicket jobTicket = openTicket(action, FcsClient.CHECKOUT_ACTION, req);
    StringBuilder lines = new StringBuilder();
    for (JobTicket.FileEntry entry : jobTicket.getFiles())
    {
      FcsCheckSumInputStream in = new FcsCheckSumInputStream(new FileInputStream(storedFile(entry)));
      try
      {
        // The file is read through the checksum stream and its bytes are thrown away; only the
        // digest is kept.
        FcsClient.transport(null, in, OutputStream.nullOutputStream());
      }
      finally
      {
        // Closed in finally, so the file is released even when reading it fails.
        in.close();
      }
      // One line per file, in the ticket's order: the name, one space, the hex checksum.
      lines.append(entry.getName()).append(' ').append(in.getDigestInHEX()).append('\n');
    }
    // The answer is written only after every file was read, so a failing file leaves the response
    // untouched.
    res.setContentType("text/plain");
    PrintWriter out = res.getWriter();
    out.print(lines);
    out.close();
    return null;
  }
}
