package com.calnera.fcs.fcs;

import com.calnera.client.fcs.FcsClient;
import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;
import com.calnera.fcs.common.Logger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Uploads the files of the job ticket: a multipart form of the ticket (field __fcs__jobTicket), the
 * files (fileData_N, or any file field ending in N) and, by the file's number N, its format
 * (__fcs__format_N or formatN) and name (__fcs__filename_N or fileNameN; else the uploaded file's
 * name). Each file is kept in the ticket's store under a location of its own; the receipt names them.
 */
public class Checkin
  extends Dispatche
{
  public JobReceipt doIt(FcsServlet servlet, String action, FcsContext ctx, HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    // The ticket is opened first, so a missing or wrong ticket is reported ahead of the multipart
    // error.
    if (!ServletFileUpload.isMultipartContent(req))
    {
      openTicket(action, FcsClient.CHECKIN_ACTION, req);
      throw new FcsException("A checkin sends its files as a multipart form");
    }
    Map<String, String> fields = new HashMap<String, String>();
    List<FileItem> files = new ArrayList<FileItem>();
    for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(req)) {
      if (item.isFormField()) {
        // Form fields are read as UTF-8, and a field sent twice keeps its last value.
        fields.put(item.getFieldName(), item.getString("UTF-8"));
      } else {
        files.add(item);
      }
    }
    String ticket = fields.get(FcsClient.JOB_TICKET_FIELD_NAME);
    if (ticket == null) {
      // The ticket may also come as a URL parameter when the form carries none.
      ticket = FcsServlet.getParam(req, "jobTicket", "");
    }
    JobTicket jobTicket = openTicket(action, FcsClient.CHECKIN_ACTION, ticket);
    if (files.isEmpty()) {
      throw new FcsException("The checkin sends no file");
    }
    // A file count of 0 sets no limit, and fewer files than the count are accepted.
    if ((jobTicket.getFileCount() > 0) && (files.size() > jobTicket.getFileCount())) {
      throw new FcsException("The job ticket is for " + jobTicket.getFileCount() + " files, not " + files.size());
    }
    JobReceipt receipt = new JobReceipt(jobTicket);
    for (int i = 0; i < files.size(); i++)
    {
      FileItem file = files.get(i);
      // Takes the trailing digits of the field name: "fileData_3" gives "3", and "file" gives "",
      // which falls back to the file's position.
      String index = file.getFieldName().replaceAll("^.*?(\\d*)$", "$1");
      if (index.isEmpty()) {
        index = Integer.toString(i);
      }
      String format = field(fields, FcsClient.getFormatFieldName(Integer.parseInt(index)), "format" + index);
      String name = field(fields, FcsClient.getFilenameFieldName(Integer.parseInt(index)), "fileName" + index);
      if (name == null) {
        // a browser may send the client's path: only its last part names the file
        name = new File(file.getName().replace('\\', '/')).getName();
      }
      // Kept before writing, so a write that fails leaves no partial file behind.
      JobTicket.FileEntry entry = keep(ctx, jobTicket, format, name);
      file.write(entry.getPath().toFile());
      receipt.addFile(entry);
      Logger.log(ctx, "FcsServlet checked in " + name + " into the store " + jobTicket.getStore());
    }
    return receipt;
  }
  
  private static String field(Map<String, String> fields, String name, String otherName)
  {
    // containsKey lets an empty value under the first name win over the second name.
    return fields.containsKey(name) ? fields.get(name) : fields.get(otherName);
  }
  
  // A new place for a file in the ticket's store; a failed request removes the file kept there.
  static JobTicket.FileEntry keep(FcsContext ctx, JobTicket jobTicket, String format, String name)
    throws Exception
  {
    // A random UUID gives each file a location of its own, so two files with the same name never
    // overwrite each other.
    final JobTicket.FileEntry entry = new JobTicket.FileEntry(jobTicket.getStore(), UUID.randomUUID().toString(), format, name);
    Files.createDirectories(entry.getPath().getParent());
    ctx.getItems().add(new Item()
    {
      public void remove() throws Exception
      {
        Files.deleteIfExists(entry.getPath());
      }
    });
    return entry;
  }
}
