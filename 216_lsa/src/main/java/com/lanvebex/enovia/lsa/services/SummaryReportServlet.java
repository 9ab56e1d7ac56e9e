/*
 * Sends a summary report file from disk to the client as a download. GET is passed to POST, which
 * picks the PDF or HTML path parameter by ReportType and sets the matching content type and
 * attachment name. It accepts the file only if its canonical path lies under the session context's
 * workspace directory, then reads the whole file into memory before writing it to the response.
 */
package com.lanvebex.enovia.lsa.services;

import com.calnera.servlet.FrameworkServlet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;
import matrix.db.Environment;

/**
 * The <code>SummaryReportServlet</code> Class used to download the Summary Report.
 */
public class SummaryReportServlet extends FrameworkServlet {

    private static final long serialVersionUID = 1L;

    /**
     * Handles GET requests the same way as POST requests.
     *
     * @param request
     *            the HttpServletRequest object
     * @param response
     *            the HttpServletResponse object
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        doPost(request, response);
    }

    /**
     * Sends the PDF or HTML summary report file as an attachment, depending on the report type.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException {

        try {
            String htmlReport = request.getParameter("htmlReport");
            String pdfReport = request.getParameter("pdfReport");
            String reportType = request.getParameter("ReportType");
            File fileName = null;
            Context context = getContext(request.getSession());
            // The canonical form resolves ".." segments and links, so the prefix test below
            // compares real locations.
            String workspace = new File(Environment.getValue(context, "MATRIXINSTALL") + File.separator + context.getWorkspacePath()).getCanonicalPath();
            try (ByteArrayOutputStream ba = new ByteArrayOutputStream();
                    BufferedOutputStream bos = new BufferedOutputStream(ba);
                    ServletOutputStream os = response.getOutputStream()) {
                byte[] buf = new byte[4096];
                BufferedInputStream bufferedinputstream = null;
                // Any ReportType other than PDF, in any letter case, falls back to HTML; a missing
                // ReportType throws NullPointerException here, which the outer catch wraps.
                if (reportType.equalsIgnoreCase("PDF")) {
                    fileName = new File(pdfReport);
                    response.setContentType("application/pdf");
                    response.setHeader("Content-Disposition", "attachment; filename=\"SummaryReport.pdf\";");
                } else {
                    fileName = new File(htmlReport);
                    response.setContentType("application/html");
                    response.setHeader("Content-Disposition", "attachment; filename=\"SummaryReport.html\";");
                }
                // the report is sent only from the session's workspace, where it is written
                if (!fileName.getCanonicalPath().startsWith(workspace + File.separator)) {
                    throw new ServletException("The report is not in the workspace");
                }

                bufferedinputstream = new BufferedInputStream(new FileInputStream(fileName));
                int bytesRead = 0;
                // read returns -1 only at end of file, so each pass copies up to 4096 bytes.
                while ((bytesRead = bufferedinputstream.read(buf)) >= 0) {
                    bos.write(buf, 0, bytesRead);
                }
                bufferedinputstream.close();
                // Closing bos flushes its buffer into ba; without it, toByteArray could miss the
                // file's last bytes.
                bos.close();
                os.write(ba.toByteArray());
            }
        } catch (Exception e) {
            // Every failure, including the workspace rejection above, reaches the container
            // wrapped in a new ServletException.
            throw new ServletException(e);
        }

    }
}
