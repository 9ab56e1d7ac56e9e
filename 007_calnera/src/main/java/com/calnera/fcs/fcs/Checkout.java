/*
 * Serves a checkout job ticket's stored files over HTTP. doIt opens the ticket, checks every
 * stored file and sums their sizes into headers before writing any body. It then sends either one
 * file as the raw body or all files as one zip streamed straight into the response. It returns
 * null in both cases because it has written the response itself.
 */
package com.calnera.fcs.fcs;

import com.calnera.client.fcs.FcsClient;
import com.calnera.client.fcs.Mime64;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Downloads the files of the job ticket: one file as the body (its name in Content-Disposition, its
 * size in MxContentSize), several as one zip archive (header __fcs_server_zip__), named by the
 * ticket's archive name; the entry names are encoded where the client asks (__fcs_zip_encode_filenames__).
 */
public class Checkout
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    JobTicket jobTicket = openTicket(action, FcsClient.CHECKOUT_ACTION, req);
    List<JobTicket.FileEntry> entries = jobTicket.getFiles();
    // storedFile throws for a missing file, so the request fails here before any body byte is
    // written.
    long totalBytes = 0;
    for (JobTicket.FileEntry entry : entries) {
      totalBytes += storedFile(entry).length();
    }
    res.setHeader(FcsClient.TOTAL_BYTES_HEADER, Long.toString(totalBytes));
    res.setHeader(FcsClient.FILE_COUNT, Integer.toString(entries.size()));
    res.setContentType("application/octet-stream");
    // Exactly one file goes out unzipped; zero or several files take the zip path, so an empty
    // ticket yields an archive with no entries.
    if (entries.size() == 1)
    {
      File file = storedFile(entries.get(0));
      res.setHeader("Content-Disposition", "attachment; filename=\"" + headerName(entries.get(0).getName()) + "\"");
      res.setHeader("MxContentSize", Long.toString(file.length()));
      res.setContentLengthLong(file.length());
      ServletOutputStream out = res.getOutputStream();
      send(file, 0, file.length(), out);
      out.flush();
      return null;
    }
    String archiveName = jobTicket.getArchiveName().isEmpty() ? "checkout.zip" : jobTicket.getArchiveName();
    boolean encodeNames = "true".equals(req.getHeader(FcsClient.FCS_ENCODE_ZIP_FILENAMES));
    res.setHeader(FcsClient.FCS_FORCE_ZIP_HEADER, "true");
    res.setHeader("Content-Disposition", "attachment; filename=\"" + headerName(archiveName) + "\"");
    ZipOutputStream zip = new ZipOutputStream(res.getOutputStream(), StandardCharsets.UTF_8);
    Set<String> usedNames = new HashSet<>();
    for (JobTicket.FileEntry entry : entries)
    {
      String name = entry.getName();
      // A name already used gets a number, counting up from 2: three entries named "a.txt" become
      // "a.txt", "a (2).txt" and "a (3).txt".
      for (int n = 2; !usedNames.add(name); n++) {
        name = numberedName(entry.getName(), n);
      }
      // With encodeNames, the entry name is the Mime64 encoding of the name's UTF-8 bytes; the
      // duplicate check above still runs on the plain name.
      zip.putNextEntry(new ZipEntry(encodeNames ? Mime64.encode(name.getBytes(StandardCharsets.UTF_8)) : name));
      File file = storedFile(entry);
      send(file, 0, file.length(), zip);
      zip.closeEntry();
    }
    // finish writes the archive's central directory without closing the servlet output stream.
    zip.finish();
    return null;
  }

  private static String numberedName(String name, int n)
  {
    int dot = name.lastIndexOf('.');
    // A name counts as having no extension when it has no dot or the dot begins its last path
    // part: "report" gives "report (2)" and ".profile" gives ".profile (2)", while "dir/a.b.txt"
    // gives "dir/a.b (2).txt".
    if (dot <= name.lastIndexOf('/') + 1) {
      return name + " (" + n + ")";
    }
    return name.substring(0, dot) + " (" + n + ")" + name.substring(dot);
  }
}
