/*
 * Serves the single file of a checkout job ticket, either whole or as one byte range taken from
 * the Range header. doIt computes inclusive start and end offsets and refuses ranges outside the
 * file. It then writes the headers and bytes through send, returning null because the response is
 * already written.
 */
package com.calnera.fcs.fcs;

import com.calnera.client.fcs.FcsClient;
import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;

import java.io.File;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Downloads one large file of the job ticket, whole or the byte range the client asks for (Range:
 * bytes=START-END or bytes=START-), so that a client can fetch it over several connections; the
 * answer always tells its range (Content-Range), a part of the file answering 206.
 */
public class CheckoutLargeFile
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    JobTicket jobTicket = openTicket(action, FcsClient.CHECKOUT_ACTION, req);
    // A ticket with zero or several files is refused before anything is written.
    if (jobTicket.getFiles().size() != 1) {
      throw new FcsException("A large file checkout is for one file, not " + jobTicket.getFiles().size());
    }
    JobTicket.FileEntry entry = jobTicket.getFiles().get(0);
    File file = storedFile(entry);
    long size = file.length();
    long start = 0;
    // end is inclusive; for an empty file it is -1, so any Range is refused below.
    long end = size - 1;
    String range = req.getHeader("Range");
    if (range != null)
    {
      // The limit -1 keeps a trailing empty part, so "bytes=100-" gives ["100", ""] and end stays
      // at size-1; a suffix form such as "bytes=-500" leaves the start empty and fails parsing.
      String[] bounds = range.trim().replaceFirst("^bytes=", "").split("-", -1);
      try
      {
        start = Long.parseLong(bounds[0].trim());
        if ((bounds.length > 1) && (!bounds[1].trim().isEmpty())) {
          // An end past the file is cut down: for 1000 bytes, "bytes=900-2000" sends bytes 900 to
          // 999, that is 100 bytes, with status 206 and Content-Range "bytes 900-999/1000".
          end = Math.min(end, Long.parseLong(bounds[1].trim()));
        }
      }
      catch (NumberFormatException e)
      {
        throw new FcsException("Not a byte range: " + range);
      }
      if ((start < 0) || (start > end))
      {
        // The refusal still tells the client the file's full size.
        res.setHeader("Content-Range", "bytes */" + size);
        throw new FcsException("The range " + range + " is not in the file of " + size + " bytes");
      }
      res.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
    }
    res.setContentType("application/octet-stream");
    res.setHeader("Content-Range", "bytes " + start + "-" + end + "/" + size);
    res.setHeader("Content-Disposition", "attachment; filename=\"" + headerName(entry.getName()) + "\"");
    res.setContentLengthLong(end - start + 1);
    ServletOutputStream out = res.getOutputStream();
    send(file, start, end - start + 1, out);
    out.flush();
    return null;
  }
}
