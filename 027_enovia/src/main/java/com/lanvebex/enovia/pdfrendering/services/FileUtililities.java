package com.lanvebex.enovia.pdfrendering.services;

import java.io.File;

/**
 * File name helpers of the PDF rendering.
 */
public class FileUtililities {

	/**
	 * The file's name without its last extension: "spec.v2.docx" gives "spec.v2"; a name without a dot
	 * is answered unchanged.
	 */
	public static String getBaseFileName(File file) {
		String name = file.getName();
		// getName answers only the last part of the path, so a dot in a folder name is never taken
		// for the extension.
		int dot = name.lastIndexOf('.');
		return dot == -1 ? name : name.substring(0, dot);
	}
}
