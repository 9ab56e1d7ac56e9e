package com.lanvebex.enovia.pdfrendering.services;

import com.lanvebex.enovia.pdfrendering.PDFRenderingJob;

import java.util.List;

import matrix.db.Context;

/**
 * Renders documents to PDF through the job management service of the rendering server.
 */
public interface PDFRenderingService {

	/**
	 * Submits the jobs to the rendering server and answers them with their job ids (and, for jobs in
	 * online mode, the path of the PDF that came back).
	 */
	List<PDFRenderingJob> generatePDF(Context context, List<PDFRenderingJob> listPDFRenderingJob) throws Exception;
}
