/*
 * Streams a file from the logged-in user's workspace back over HTTP. doPost checks the session,
 * resolves the requested relative path under MATRIXINSTALL plus the context's workspace path, and
 * rejects paths outside that directory. It then buffers the whole file in memory and writes it
 * with a PDF content type and a Content-Disposition header. doGet delegates to doPost, so both
 * verbs behave alike.
 */
package com.lanvebex.enovia.downloadpackage.services;

import com.lanvebex.enovia.downloadpackage.DownloadPackageException;
import com.lanvebex.enovia.downloadpackage.Helper;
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
import javax.servlet.http.HttpSession;

import matrix.db.Context;
import matrix.db.Environment;

public class DownloadPackageServlet extends FrameworkServlet {

	/**
	 * Chunk size for copying the file into memory; it does not limit the file size.
	 */
	private static final int BUFSIZE = 4096;

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		try {
			boolean isValidSession = isLoggedIn(request);
			HttpSession session = request.getSession(false);
			// The context is fetched before the login check so that the error text can be
			// localized through it.
			Context contextFromSession = getFrameContext(session);
			if (!isValidSession) {
				throw new DownloadPackageException(Helper.getI18NString(contextFromSession, "DownloadPackage.Error.Message.NoValidUser"));
			}
			String matrixInstall = Environment.getValue(contextFromSession, "MATRIXINSTALL");
			String workspaceDir = matrixInstall + File.separator + contextFromSession.getWorkspacePath();
			String folder = request.getParameter("zipFileName");
			if (folder == null || "".equals(folder)) {
				// A request attribute is the fallback when the parameter is missing or empty.
				folder = (String) request.getAttribute("zipFileName");
			}
			if (folder == null || "".equals(folder)) {
				// With no file name at all, the method returns without writing a body or raising
				// an error.
				return;
			}
			// Names starting with a dot or slash are refused at once, and the canonical-path test
			// below still catches traversal inside a name, e.g. a/../../x resolves outside the
			// workspace and is rejected.
			if (folder.startsWith(".") || folder.startsWith("/")) {
				throw new DownloadPackageException(Helper.getI18NString(contextFromSession, "DownloadPackage.Error.Message.NoValidPath"));
			}
			String sPresentFile = workspaceDir + File.separator + folder;
			File sFileInFolder = new File(sPresentFile);
			// the requested file must stay inside the workspace directory
			if (!sFileInFolder.getCanonicalPath().startsWith(new File(workspaceDir).getCanonicalPath() + File.separator)) {
				throw new DownloadPackageException(Helper.getI18NString(contextFromSession, "DownloadPackage.Error.Message.NoValidPath"));
			}
			if (!sFileInFolder.exists()) {
				throw new DownloadPackageException(Helper.getI18NString(contextFromSession, "DownloadPackage.Error.Message.NoValidPath"));
			}
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(bout);
			FileInputStream fis = new FileInputStream(sFileInFolder);
			BufferedInputStream oBufferedInputStream = new BufferedInputStream(fis);
			byte[] buffer = new byte[BUFSIZE];
			int len;
			// read returns -1 only at end of stream, so every chunk is copied into the in-memory
			// buffer.
			while ((len = oBufferedInputStream.read(buffer)) >= 0) {
				bos.write(buffer, 0, len);
			}
			response.setContentType("application/pdf");

			// Only the last segment becomes the download name, e.g. reports/a.pdf gives a.pdf
			// where the separator is /; with no separator, lastIndexOf is -1 and the whole name is
			// kept.
			String filename = folder.substring(folder.lastIndexOf(File.separator) + 1, folder.length());
			String contentDisposition = request.getParameter("ContentDisposition");
			if (contentDisposition == null || "".equals(contentDisposition)) {
				// The caller may pass inline or another disposition, and attachment is the
				// default.
				contentDisposition = "attachment";
			}
			response.setHeader("Content-Disposition", contentDisposition + "; filename=\"" + filename + "\"  ;");
			oBufferedInputStream.close();
			// bos must be closed before toByteArray so its buffered bytes reach bout, otherwise
			// the end of the file would be missing.
			bos.close();
			ServletOutputStream oServletOuputStream = response.getOutputStream();
			oServletOuputStream.write(bout.toByteArray());
			bout.close();
			oServletOuputStream.flush();
			oServletOuputStream.close();
			File oZipDirectoryLocation = new File(workspaceDir);
		} catch (Exception exception) {
			exception.printStackTrace();
			// Every failure, including the localized path and session errors, is logged and
			// rethrown wrapped in ServletException.
			throw new ServletException(exception);
		}
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		doPost(request, response);
	}

}
