package com.lanvebex.enovia.pdfrendering.services;

/**
 * Keys of the map that QRCodeGeneration.generateQRCode answers.
 */
public interface PDFRenderingConstants {

	/**
	 * These are map keys, so the spaces are part of them and must match exactly.
	 */
	String QRCODE_IMAGE_PATH = "QRCode Image Path";

	String QRCODE_FILE_PATH = "QRCode File Path";
}
