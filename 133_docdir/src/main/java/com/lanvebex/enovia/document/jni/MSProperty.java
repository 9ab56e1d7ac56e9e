package com.lanvebex.enovia.document.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Reads the properties of Microsoft Office documents: the page count of a
 * document (the slide count of a presentation), as the document saved it.
 */
public class MSProperty
{
	/**
	 * Returns the page count of the Office document at that path, as text;
	 * null when the file is no Office document or tells no page count.
	 */
	public String getProperty(String filePath)
	{
		// Null, missing paths and directories all give null without opening anything.
		if (filePath == null)
			return null;
		File file = new File(filePath);
		if (!file.isFile())
			return null;
		try {
			// Office Open XML documents (docx, pptx...) are zip packages; the older ones are
			// OLE2 compound files. The two start with different magic bytes.
			if (isZip(file)) {
				// Opened for reading only, so the file on disk is not written.
				OPCPackage pkg = OPCPackage.open(file, PackageAccess.READ);
				try {
					POIXMLProperties.ExtendedProperties ext = new POIXMLProperties(pkg).getExtendedProperties();
					// Documents store Pages and presentations Slides; the slide count is used only
					// when no page count is above 0.
					int count = ext.getPages() > 0 ? ext.getPages() : ext.getSlides();
					return count > 0 ? String.valueOf(count) : null;
				} finally {
					// revert releases the package without writing back to the file.
					pkg.revert();
				}
			}
			// The second argument opens the compound file read only.
			try (POIFSFileSystem fs = new POIFSFileSystem(file, true)) {
				// A file without a summary stream tells no page count.
				if (!fs.getRoot().hasEntry(SummaryInformation.DEFAULT_STREAM_NAME))
					return null;
				try (InputStream in = fs.createDocumentInputStream(SummaryInformation.DEFAULT_STREAM_NAME)) {
					SummaryInformation info = new SummaryInformation(new org.apache.poi.hpsf.PropertySet(in));
					int count = info.getPageCount();
					return count > 0 ? String.valueOf(count) : null;
				}
			}
		} catch (Exception e) {
			// A corrupt or unreadable file is treated as telling no page count.
			return null;
		}
	}

	private static boolean isZip(File file) throws java.io.IOException
	{
		try (InputStream in = new FileInputStream(file)) {
			// Zip files start with 'P' 'K'; a file shorter than two bytes reads -1 and is not
			// taken as zip.
			return in.read() == 'P' && in.read() == 'K';
		}
	}
}
