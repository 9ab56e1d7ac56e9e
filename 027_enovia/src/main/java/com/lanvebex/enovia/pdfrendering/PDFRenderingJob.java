package com.lanvebex.enovia.pdfrendering;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One document to render to PDF: where it is, what to add to it (include files, QR code, table of
 * contents, header, footer, watermark, overlay) and, once submitted, its job ticket and job id.
 */
public class PDFRenderingJob {

	private String objectId;
	private String parentId;
	private String mode;
	private String jobId;
	private String jobTicket;
	private String inputDirectory;
	private String inputFile;
	private String outputDirectory;
	/**
	 * False unless set, so a new job is treated as offline.
	 */
	private boolean onlineMode;
	/**
	 * Starts empty, so getIncludeFiles answers a list until setIncludeFiles is given null. Callers
	 * may add to the answered list, since it is the job's own list.
	 */
	private List<String> includeFiles = new ArrayList<>();
	private String QRCodeText;
	private boolean printPDF;
	private String printerName;
	private boolean enableTOC;
	private String PDFVersion;
	private boolean secure;
	private boolean overlay;
	/**
	 * The four maps start empty and are answered live. The overlay entries can only be added
	 * through getOverlayMap, because there is no setter.
	 */
	private Map<String, String> overlayMap = new HashMap<>();
	private Map<String, String> waterMarkMap = new HashMap<>();
	private Map<String, String> headerMap = new HashMap<>();
	private Map<String, String> footerMap = new HashMap<>();

	/** The object the document belongs to; the job object is connected to it. */
	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/** Where set, the job object is connected to this object instead of the document's. */
	public String getParentId() {
		return parentId;
	}

	/** The interface the job object gets, such as DCL. */
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobTicket() {
		return jobTicket;
	}

	public void setJobTicket(String jobTicket) {
		this.jobTicket = jobTicket;
	}

	/** The full path of the document to render. */
	public String getInputDirectory() {
		return inputDirectory;
	}

	public void setInputDirectory(String inputDirectory) {
		this.inputDirectory = inputDirectory;
	}

	public String getInputFile() {
		return inputFile;
	}

	public void setInputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	/** Before submission a folder relative to the output folder; after it the path of the PDF. */
	public String getOutputDirectory() {
		return outputDirectory;
	}

	public void setOutputDirectory(String outputDirectory) {
		this.outputDirectory = outputDirectory;
	}

	/** Online jobs are waited on and their PDF copied back; offline ones get a job object. */
	public boolean isOnlineMode() {
		return onlineMode;
	}

	public void setOnlineMode(boolean onlineMode) {
		this.onlineMode = onlineMode;
	}

	/** Files added after the document, in this order. */
	public List<String> getIncludeFiles() {
		return includeFiles;
	}

	/**
	 * The list itself is stored, so later changes the caller makes show in this job.
	 */
	public void setIncludeFiles(List<String> includeFiles) {
		this.includeFiles = includeFiles;
	}

	public String getQRCodeText() {
		return QRCodeText;
	}

	public void setQRCodeText(String QRCodeText) {
		this.QRCodeText = QRCodeText;
	}

	public boolean isPrintPDF() {
		return printPDF;
	}

	public void setPrintPDF(boolean printPDF) {
		this.printPDF = printPDF;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public boolean isEnableTOC() {
		return enableTOC;
	}

	public void setEnableTOC(boolean enableTOC) {
		this.enableTOC = enableTOC;
	}

	public String getPDFVersion() {
		return PDFVersion;
	}

	public boolean isSecure() {
		return secure;
	}

	public boolean isOverlay() {
		return overlay;
	}

	public Map<String, String> getOverlayMap() {
		return overlayMap;
	}

	public Map<String, String> getWaterMarkMap() {
		return waterMarkMap;
	}

	/**
	 * The map is stored as given, so the caller and the job share it.
	 */
	public void setWaterMarkMap(Map<String, String> waterMarkMap) {
		this.waterMarkMap = waterMarkMap;
	}

	public Map<String, String> getHeaderMap() {
		return headerMap;
	}

	public void setHeaderMap(Map<String, String> headerMap) {
		this.headerMap = headerMap;
	}

	public Map<String, String> getFooterMap() {
		return footerMap;
	}

	public void setFooterMap(Map<String, String> footerMap) {
		this.footerMap = footerMap;
	}
}
