/*
 * Converts rich-text content between RTF (optionally gzipped and base64 encoded), DOCX, flat OPC,
 * HTML and plain text using the Aspose.Words library. The public entry points wrap a path, string
 * or stream and pass it to the private six-argument convert. That method removes the base64 and
 * gzip layers, then dispatches on the target and source formats. When HTML is produced, embedded
 * OLE objects are saved to a temp directory and replaced by figure markup that carries a
 * pipe-delimited property string. getDocxFromHTMLWithRCO parses that markup and inserts the files
 * back as OLE objects, either checking them in and out through a command method found by
 * reflection when a context is given, or passing their paths through rcoFilesMap when it is not.
 */
package com.lanvebex.enovia.webapps.richeditor.converter;

import com.aspose.words.Bookmark;
import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.HtmlSaveOptions;
import com.aspose.words.ImageSaveOptions;
import com.aspose.words.License;
import com.aspose.words.LoadOptions;
import com.aspose.words.Node;
import com.aspose.words.NodeCollection;
import com.aspose.words.NodeList;
import com.aspose.words.OfficeMath;
import com.aspose.words.OleFormat;
import com.aspose.words.OoxmlSaveOptions;
import com.aspose.words.Run;
import com.aspose.words.SaveFormat;
import com.aspose.words.Shape;
import com.aspose.words.TxtSaveOptions;
import com.lanvebex.enovia.webapps.richeditor.PublicByteArrayInputStream;
import com.lanvebex.enovia.webapps.richeditor.RichTextStream;
import com.lanvebex.enovia.webapps.richeditor.StreamUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * All members are static, and the only shared state is the two icon fields prepared when the class
 * loads.
 */
public class ConversionUtil {

	/**
	 * This stream is read once, by the static initializer below.
	 */
	private static InputStream defaultIcon = ConversionUtil.class.getResourceAsStream("defaultIcon.png");
	/**
	 * MIME base64 form of the default icon, used as a data URI in every generated figure; it stays
	 * null if the static initializer fails before assigning it.
	 */
	private static String defaultIconStr;

	/**
	 * Compared case-insensitively with the start of incoming HTML; text that does not begin with
	 * it is wrapped in html and body tags.
	 */
	private static final String HTML_MARKER = "<html>";
	/**
	 * Opens the attribute holding the pipe-delimited property string; its presence anywhere in the
	 * HTML selects the OLE reinsertion path.
	 */
	private static final String RCO_DATA_START_MARKER = "data-rcowidget-saved=\"";
	private static final String RCO_START_MARKER = "<figure class=\"rcowidget\" ";
	private static final String RCO_END_MARKER = "</figure>";
	/**
	 * Closing quote of the data attribute value.
	 */
	private static final String RCO_DATA_END_MARKER = "\"";
	private static final String RCO_ICON_MARKER = " src=\"";
	private static final String RCO_ICON_MIME = "data:image/png;base64,";
	/**
	 * Every pipe in the property string is replaced by this quote, so the string reads as quoted
	 * key-value pairs before it is split.
	 */
	private static final String DELIMITER = "\"";
	/**
	 * Key in the parsed property map that names the file to insert.
	 */
	private static final String RCO_FILENAME = "rcoFileName";
	
	static {
		com.aspose.words.License licence = new com.aspose.words.License();
		
		// A license file at the classpath root is used when present, otherwise a path relative to
		// the working directory; any failure here is only printed, so the class still loads.
		try {
			if (Document.class.getResourceAsStream("/Aspose.Words.lic") != null) {
				licence.setLicense(Document.class.getResourceAsStream("/Aspose.Words.lic"));
			}
			else {
				licence.setLicense("../../WebClient/Aspose.Words.lic");
			}
			
			// Sits in the same try as the license call, so a license failure skips it and leaves
			// defaultIconStr null.
			defaultIconStr = Base64.getMimeEncoder().encodeToString(StreamUtil.toByteArray(defaultIcon));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats understood by the private convert; the two base64 variants are unwrapped to RTF or
	 * DOCX before dispatch, and TXT and HTML_TXT only act as modes of getHTMLAndPlainText, so as
	 * convert targets they throw.
	 */
	public enum Format {
		UNKNOWN,
		JPEG,
		HTML,
		HTML_PREVIEW,
		HTML_EMBEDDED_RCO,
		HTML_EXTERNAL_RCO,
		DOCX,
		DOCX_BASE64,
		FLATOPC,
		RTF,
		RTF_GZ_BASE64,
		TXT,
		HTML_TXT;
	}

	public static String streamToString(InputStream stream) throws Exception {
		return StreamUtil.streamToString(stream);
	}

	/**
	 * MIME decoding tolerates line breaks in the input; the GZIPInputStream constructor reads the
	 * gzip header immediately, so a bad header fails here.
	 */
	public static InputStream decodeRTF(String base64GzippedRTFString) throws Exception {
		InputStream is = new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64GzippedRTFString));
		return new GZIPInputStream(is);
	}

	/**
	 * Renders only page index 0 as JPEG and returns it MIME-base64 encoded; any load or render
	 * failure gives an empty string instead of an exception.
	 */
	public static String getDocumentThumbnail(String filepath) throws Exception {
		String thumbnail;
		try {
			Document doc = new Document(filepath);
			try (ByteArrayOutputStream os = new ByteArrayOutputStream();) {
				ImageSaveOptions imageSaveOptions = new ImageSaveOptions(SaveFormat.JPEG);
				imageSaveOptions.setPageIndex(0);
				doc.save(os, imageSaveOptions);
				byte[] docData = os.toByteArray();
				thumbnail = Base64.getMimeEncoder().encodeToString(docData);
			}
		} catch (Exception e) {
			thumbnail = "";
		}
		return thumbnail;
	}

	/**
	 * Converts source file to target format. Returns a stream of the converted file.
	 *
	 * @param filepath Path to the source file
	 * @param sourceFormat Source format
	 * @param targetFormat Target format. For supported types see {@link Format}
	 *
	 * @return a stream of the converted file
	 * @throws Exception
	 */
	public static InputStream convertFromPath(Object context, String busName, String filepath, Format sourceFormat, Format targetFormat) throws Exception {
		// The whole file is read into memory first; closing a ByteArrayInputStream has no effect,
		// so a result that is this same stream (DOCX to DOCX, for example) stays readable after
		// the block ends.
		try (InputStream is = new ByteArrayInputStream(Files.readAllBytes(Paths.get(filepath)))) {
			return convert(context, busName, is, sourceFormat, targetFormat);
		}
	}

	/**
	 * Converts source text to target format. Returns a stream of the converted data.
	 *
	 * @param input Source text
	 * @param sourceFormat Source format
	 * @param targetFormat Target format. For supported types see {@link Format}
	 *
	 * @return a stream of the converted data
	 * @throws Exception
	 */
	public static InputStream convert(Object context, String busName, String input, Format sourceFormat, Format targetFormat) throws Exception {
		// As with convertFromPath, closing this byte stream leaves a pass-through result readable.
		try (InputStream is = new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8))) {
			return convert(context, busName, is, sourceFormat, targetFormat);
		}
	}

	public static InputStream convert(Object context, String busName, InputStream is, Format sourceFormat, Format targetFormat) throws Exception {
		return convert(context, busName, is, sourceFormat, targetFormat, null);
	}
	
	/**
	 * Converts source file to target format. Returns a byte array of the converted file.
	 *
	 * @param filepath Path to the source file
	 * @param sourceFormat Source format
	 * @param targetFormat Target format. For supported types see {@link Format}
	 *
	 * @return a byte array of the converted file
	 * @throws Exception
	 */
	public static byte[] convertFromPath(String filepath, Format sourceFormat, Format targetFormat, Map<String, String> rcoFilesMap) throws Exception {
		// The byte[] overload drains the result fully, so closing the file afterwards is harmless.
		try (InputStream is = new BufferedInputStream(new FileInputStream(filepath))) {
			return convert(is, sourceFormat, targetFormat, rcoFilesMap);
		}
	}

	/**
	 * Converts source text to target format. Returns a byte array of the converted data.
	 *
	 * @param input Source text
	 * @param sourceFormat Source format
	 * @param targetFormat Target format. For supported types see {@link Format}
	 *
	 * @return a byte array of the converted data
	 * @throws Exception
	 */
	public static byte[] convert(String input, Format sourceFormat, Format targetFormat, Map<String, String> rcoFilesMap) throws Exception {
		try (InputStream is = new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8))) {
			return convert(is, sourceFormat, targetFormat, rcoFilesMap);
		}
	}

	/**
	 * Converts source stream to target format. Returns a byte array of the converted data.
	 *
	 * @param is Source stream
	 * @param sourceFormat Source format
	 * @param targetFormat Target format. For supported types see {@link Format}
	 *
	 * @return a byte array of the converted data
	 * @throws Exception
	 */
	public static byte[] convert(InputStream is, Format sourceFormat, Format targetFormat, Map<String, String> rcoFilesMap) throws Exception {
		// The context and busName are null here, so OLE files are handed out through rcoFilesMap
		// and never checked in.
		return StreamUtil.toByteArray(convert(null, null, is, sourceFormat, targetFormat, rcoFilesMap));
	}

	/**
	 * This method creates a HTML document from base64 encoded gzipped RTF text
	 * 
	 * @return a HTML document
	 *
	 * @throws Exception
	 */
	public static String getHTMLPreviewFromRTFData(String base64Rtf) throws Exception {
		// Null or empty input returns an empty string without loading a document.
		if (base64Rtf == null || base64Rtf.length() == 0) {
			return "";
		} else {
			try (InputStream is = new ByteArrayInputStream(base64Rtf.getBytes(StandardCharsets.UTF_8))) {
				return streamToString(convert(null, null, is, Format.RTF_GZ_BASE64, Format.HTML_PREVIEW, null));
			}
		}
	}
	
	/**
	 * This method converts RTF text to the given target format
	 * 
	 * @return an array (0: converted data, 1: paths of the extracted RCO files)
	 *
	 * @throws Exception
	 */
	public static Object[] convert(String string, String source, String target) throws Exception {
		// Both defaults are overwritten by the switches below or an exception is thrown, so they
		// only satisfy definite assignment.
		Format sourceFormat = Format.RTF_GZ_BASE64;
		Format targetFormat = Format.HTML_PREVIEW;
		// The strings must match the enum names exactly; any other value, including other valid
		// Format names, throws, and a null string throws NullPointerException.
		switch (source) {
		case "RTF_GZ_BASE64":
			sourceFormat = Format.RTF_GZ_BASE64;
			break;
		case "RTF":
			sourceFormat = Format.RTF;
			break;
		default:
			throw new Exception("not implemented");
		}
		
		switch (target) {
		case "HTML_PREVIEW":
			targetFormat = Format.HTML_PREVIEW;
			break;
		case "HTML_EXTERNAL_RCO":
			targetFormat = Format.HTML_EXTERNAL_RCO;
			break;
		default:
			throw new Exception("not implemented");
		}
			
		// Filled only on the HTML_EXTERNAL_RCO path, where the context is null, mapping each saved
		// file name to its temp path; for HTML_PREVIEW it stays empty.
		Map<String, String> fileMap = new HashMap<String, String>();
		byte[] newValue = convert(string, sourceFormat, targetFormat, fileMap);
		// Only the temp paths are returned and the names are dropped; those files are not deleted
		// here.
		String[] paths = fileMap.values().toArray(new String[] {});
		return new Object[] {newValue, paths};
	}
	
	/**
	 * Any "<img", matched case-insensitively, marks the HTML as not editable and sets the RCO
	 * conversion flag; otherwise the stream keeps its default flags.
	 */
	public static RichTextStream getRichTextStream(final String html) {
        RichTextStream rts = new RichTextStream(new PublicByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)));
        if (html.toLowerCase().contains("<img")) {
            rts.setHTMLEditable(false);
            rts.setRCOConversionNeeded(true);
        }
        
        return rts;
    }

    /**
     * Both classes are looked up by name on every call and the static getPreferredEditor is
     * invoked with a null target; its result is compared with HTML ignoring case.
     */
    private static boolean isHTMLPreferredEditor(Object context) throws Exception {
        Class<?> contextClass = Class.forName("matrix.db.Context");
        Method getPreferredEditorMethod = Class.forName("com.lanvebex.enovia.webapps.richeditor.util.RichEditUtil")
                .getMethod("getPreferredEditor", contextClass);
        return "HTML".equalsIgnoreCase((String) getPreferredEditorMethod.invoke(null, context));
    }
	
	/**
	 * Encoding layers are removed first, so the dispatch only sees plain RTF or DOCX for the
	 * base64 formats; any target and source pair not listed throws "not implemented". Some pairs
	 * return the input stream itself rather than a new one.
	 */
	private static InputStream convert(Object context, String busName, InputStream is, Format sourceFormat, Format targetFormat, Map<String, String> rcoFilesMap) throws Exception {
		

		if (sourceFormat == Format.RTF_GZ_BASE64) {
			// The MIME decoder wraps the caller's stream lazily; the gzip constructor then reads
			// the header at once, which is where empty data raises EOFException.
			InputStream stream = Base64.getMimeDecoder().wrap(is);
			try {
				is = new GZIPInputStream(stream);
			} catch (EOFException ex) {
				// The RTF data is empty
				return new RichTextStream(new PublicByteArrayInputStream(new byte[0]));
			}
			sourceFormat = Format.RTF;
		}

		// DOCX has no gzip layer, only base64.
		if (sourceFormat == Format.DOCX_BASE64) {
			is = Base64.getMimeDecoder().wrap(is);
			sourceFormat = Format.DOCX;
		}
		
		InputStream result;
		switch (targetFormat) {
		case HTML_PREVIEW:
			switch (sourceFormat) {
			case RTF:
			// UNKNOWN relies on the Document loader detecting the format from the content.
			case UNKNOWN:
			case DOCX:
			case FLATOPC:
				String htmlPreview = getHTMLPreview(is);
				result = getRichTextStream(htmlPreview);
				break;
			case HTML_PREVIEW:
				// Passed through unchanged, at its current position.
				result = is;
				break;
			default:
				throw new Exception("not implemented");
			}
			break;
		case DOCX:
			switch (sourceFormat) {
			case RTF:
			case FLATOPC:
				result = getDocx(is);
				break;
			case DOCX:
				result = is;
				break;
			case HTML_EXTERNAL_RCO:
				// The HTML is read fully into a string because the figure markers are found by
				// text search.
				result = getDocxFromHTML(context, busName, streamToString(is), rcoFilesMap);
				break;
			default:
				throw new Exception("not implemented");
			}
			break;
		case HTML_EXTERNAL_RCO:
			switch (sourceFormat) {
			case RTF:
			case DOCX:
			case FLATOPC:
				// The preferred-editor lookup runs only with a non-null context because of
				// short-circuit evaluation. With a context, RTF for an HTML-preferring user forces
				// checkin, while DOCX, flat OPC and other RTF cases check in only if the result
				// stays editable.
				result = getHTMLWithRCO(context, busName, is, rcoFilesMap, false, context == null || (sourceFormat == Format.RTF && isHTMLPreferredEditor(context)));
				break;
			default:
				throw new Exception("not implemented");
			}
			break;
		case HTML:
			switch (sourceFormat) {
			case RTF:
				// Unlike HTML_PREVIEW, the result is a plain byte stream without the
				// RichTextStream flags.
				String htmlPreview = getHTMLPreview(is);
				is = new PublicByteArrayInputStream(htmlPreview.getBytes(StandardCharsets.UTF_8));
				result = is;
				break;
			default:
				throw new Exception("not implemented");
			}
			break;
		case HTML_EMBEDDED_RCO:
			switch (sourceFormat) {
			case RTF:
			case DOCX:
				// asLinks is true, so file bytes are inlined as data-URI links and nothing is
				// checked in or added to the map.
				result = getHTMLWithRCO(context, busName, is, rcoFilesMap, true, false);
				break;
			default:
				throw new Exception("not implemented");
			}
			break;
		default:
			throw new Exception("not implemented");
		}

		return result;
	
	}

	/**
	 * This method creates a HTML document from a file
	 * 
	 * @return a HTML document
	 *
	 * @throws Exception
	 */
	public static byte[] getHTMLPreviewFromPath(String filepath) throws Exception {
		try (InputStream is = new BufferedInputStream(new FileInputStream(filepath))) {
			return getHTMLPreview(is).getBytes(StandardCharsets.UTF_8);
		}
	}

	/**
	 * This method creates a HTML document from text RTF text
	 *
	 * @return a HTML document
	 *
	 * @throws Exception
	 */
	protected static String getHTMLPreview(String text) throws Exception {
		return getHTMLPreview(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * This method creates a HTML document from text RTF data
	 *
	 * @return a HTML document
	 *
	 * @throws Exception
	 */
	protected static String getHTMLPreview(byte[] data) throws Exception {
		return getHTMLPreview(new ByteArrayInputStream(data));
	}

	/**
	 * This method creates a HTML document from text RTF stream
	 *
	 * @return a HTML document
	 *
	 * @throws Exception
	 */
	protected static String getHTMLPreview(InputStream inputFileStream) throws Exception {
		return getHTMLAndPlainText(inputFileStream, Format.HTML)[0];
	}

	/**
	 * This method creates a plain text document from text RTF text
	 *
	 * @return a plain text document
	 *
	 * @throws Exception
	 */
	public static String getPlainText(String text) throws Exception {
		return getHTMLAndPlainText(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), Format.TXT)[1];
	}

	/**
	 * Each OLE shape is saved to a temp file and replaced by a run holding a random UUID. The
	 * document is rendered to HTML, then rebuilt by swapping each UUID, in the order the shapes
	 * were found, for figure markup. A non-OLE shape or an Office Math node clears the editable
	 * flag, which gates checkin and is stored on the returned stream.
	 */
	@SuppressWarnings({
		"rawtypes",
		"unchecked"
	})
	private static InputStream getHTMLWithRCO(Object context, String busName, InputStream inputFileStream, Map<String, String> rcoFilesMap, boolean asLinks,
			boolean forceCheckin)
					throws Exception {

		boolean editable = true;

		Document doc = new Document(inputFileStream);
		@SuppressWarnings("resource")
		ByteArrayOutputStream outFileHtmlStream = new ByteArrayOutputStream();
		HtmlSaveOptions htmlSaveOptions = new HtmlSaveOptions(SaveFormat.HTML);
		// Images are inlined as base64, so the HTML needs no side files.
		htmlSaveOptions.setExportImagesAsBase64(true);

		// Only the first bookmark is removed
		Iterator<Bookmark> bookmarks = doc.getRange().getBookmarks().iterator();
		if (bookmarks.hasNext()) {
			bookmarks.next().remove();
		}
		com.aspose.words.DocumentBuilder docBuilder = new com.aspose.words.DocumentBuilder(doc);

		// 18: shape nodes
		NodeCollection<Shape> nodesShapeArray = docBuilder.getDocument().getChildNodes(18, true);

		// Keyed by the UUID placed in the document; each value holds the OLE metadata and the
		// chosen file name, read back during substitution.
		Map<String, Map> mapShapeProperties = new HashMap<>();
		List<String> shapeIDList = new ArrayList<>();
		// Names already taken in this call; a repeated name falls back to the shape's UUID plus
		// extension, so two shapes never write the same temp file name.
		List<String> fileNamesList = new ArrayList<>();
		// A new directory for each call under the system temp location.
		Path outDirPath = Files.createTempDirectory(null);
		String outDir = outDirPath.toString();
		Method mqlCommand = null;

		// Resolved only with a context; with a null context mqlCommand stays null and the checkin
		// branch is never reached.
		if (context != null) {
			Class<?> contextCl = Class.forName("matrix.db.Context");
			Class<?> mqlUtilCl = Class.forName("com.calnera.apps.domain.util.MqlUtil");
			mqlCommand = mqlUtilCl.getMethod("mqlCommand", contextCl, String.class, String[].class);
		}

		for (final Shape shape : nodesShapeArray) {
			OleFormat oleFormat = shape.getOleFormat();
			// Shapes without OLE data stay in the document and make the result non-editable.
			if (oleFormat != null) {
				// The shape is replaced by a run holding a unique id, later substituted in the HTML
				String id = UUID.randomUUID().toString();
				shapeIDList.add(id);
				Run run = new Run(doc, id);

				Map<String, Object> shapeProperties = new HashMap<>();
				mapShapeProperties.put(id, shapeProperties);

				String fileName = oleFormat.getSuggestedFileName();
				String fileExt = oleFormat.getSuggestedExtension();
				String caption = oleFormat.getIconCaption();
				String fileType = oleFormat.getProgId();

				shapeProperties.put("Clsid", oleFormat.getClsid());
				shapeProperties.put("ProgId", oleFormat.getProgId());
				shapeProperties.put("caption", caption);
				shapeProperties.put("isIcon", oleFormat.getOleIcon());
				shapeProperties.put("extension", fileExt);

				// This ProgId gets a fixed extension and a replacement type string, which later
				// becomes the data-URI type and the rcoFileType value.
				if ("DassaultSystemes.3DXMLEmbed.1".equals(fileType)) {
					fileExt = ".3dxml";
					shapeProperties.put("ProgId", "application/x-3dxmlplugin");
				}

				// Without a suggested name, the icon caption is used, with the extension added
				// when it has no dot, and failing that the UUID plus extension. For example,
				// caption "report" with ".pdf" gives "report.pdf", and a second shape with the
				// same caption gets "<uuid>.pdf".
				if (fileName == null || fileName.isEmpty()) {
					if (caption != null && !caption.isEmpty()) {
						fileName = caption;
						if (fileName.indexOf(".") < 0 && fileExt != null && !fileExt.isEmpty()) {
							fileName += fileExt;
						}

						if (fileNamesList.contains(fileName)) {
							fileName = id + fileExt;
						}
					} else {
						fileName = id + fileExt;
					}

				}

				// Repeated here because a suggested name skips the block above.
				if (fileNamesList.contains(fileName)) {
					fileName = id + fileExt;
				}

				// A name that would resolve outside the temp directory or into a subfolder, such
				// as "../x" or "a/b.pdf", becomes UUID plus extension, or just the UUID when the
				// extension itself fails the check.
				if (!isDirectChild(outDirPath, fileName)) {
					fileName = isDirectChild(outDirPath, id + fileExt) ? id + fileExt : id;
				}

				shapeProperties.put("fileName", fileName);
				fileNamesList.add(fileName);
				String filePath = outDir + File.separator + fileName;
				// The OLE data is written out before the shape is removed, because its path is
				// needed later for inlining, mapping or checkin.
				oleFormat.save(filePath);
				shapeProperties.put("data", filePath);
				// The builder is placed at the shape so the UUID run takes the shape's place in
				// the text before the shape is deleted.
				docBuilder.moveTo(shape);

				docBuilder.insertNode(run);

				shape.remove();
			} else {
				editable = false;
			}
		}

		// 33: Office Math nodes
		NodeCollection<OfficeMath> nodesShapeArray2 = docBuilder.getDocument().getChildNodes(33, true);

		// A single Office Math node is enough to clear the editable flag; null entries are
		// skipped.
		for (final OfficeMath mathObj : nodesShapeArray2) {
			if (mathObj != null) {
				editable = false;
				break;
			}
		}

		doc.save(outFileHtmlStream, htmlSaveOptions);
		StringBuilder htmlBuilder = new StringBuilder();
		String htmlString = new String(outFileHtmlStream.toString(StandardCharsets.UTF_8.name()));
		// Position in htmlString; after each substitution it moves past the UUID just replaced.
		int i = 0;

		// UUIDs are searched from the current position in insertion order, which assumes the HTML
		// keeps the shapes in document order.
		for (String key : shapeIDList) {
			int index = htmlString.indexOf(key, i);
			htmlBuilder.append(htmlString.substring(i, index));

			Map shapeProperties = mapShapeProperties.get(key);

			String fileName = (String) shapeProperties.get("fileName");
			if (asLinks) {
				// Link form: an anchor whose href is a data URI, typed by the ProgId, carrying the
				// file's base64 bytes and wrapping a figure with the default icon and the file
				// name as its caption.
				String mimeTypeStartTag = " download=\"" + escapeHtml(fileName) + "\" href=\"data:";
				htmlBuilder.append("<a").append(mimeTypeStartTag).append(escapeHtml((String) shapeProperties.get("ProgId"))).append(";base64,");

				try {
					Path filePath = Paths.get(outDir, fileName);
					try (ByteArrayOutputStream bos = new ByteArrayOutputStream();) {
						OutputStream b64os = Base64.getMimeEncoder().wrap(bos);
						Files.copy(filePath, b64os);
						// Closing the encoder writes the final base64 padding before bos is read;
						// it also closes bos, which has no effect on a ByteArrayOutputStream.
						b64os.close();
						String bstr = bos.toString(StandardCharsets.UTF_8.name());
						htmlBuilder.append(bstr);
						// The temp file is removed once its bytes are inlined.
						Files.delete(filePath);
					}
				} catch (Exception e) {
					// The failure is printed and rethrown, aborting the whole conversion.
					e.printStackTrace();
					throw e;
				}

				htmlBuilder.append("\">")
				.append("<figure>")
				.append(
						"<img alt=\"RCO image\" src=\"" + RCO_ICON_MIME + defaultIconStr
						+ "\" style=\"width: 100px; height: 100px;\" />")
				.append("<figcaption style=\"background: White;\">").append(escapeHtml(fileName)).append("</figcaption>")
				.append("</figure>")
				.append("</a>");
			} else {
				// Widget form: a figure whose data attribute holds the property string that
				// getDocxFromHTMLWithRCO parses back.
				htmlBuilder.append("<figure class=\"rcowidget\" ");
				htmlBuilder.append("data-rcowidget-saved=\"");

				// Without a context, the file stays on disk and its path goes into rcoFilesMap
				// under the file name; with a context it is checked in when allowed and then
				// deleted either way.
				if (context == null) {
					if (rcoFilesMap != null) {
						rcoFilesMap.put(fileName, outDir + File.separator + fileName);
					}
				} else {
					if (editable || forceCheckin) {
						checkinRCOFile(mqlCommand, context, busName, fileName, outDir);
					}
					Files.delete(Paths.get(outDir, fileName));
				}
				
				// Pipes stand in for quotes so the string fits inside a double-quoted attribute.
				// The serial id is the UUID, the size is fixed at 100 by 100 and the last-modified
				// value is empty; a null ProgId becomes the text "null" through String.valueOf.
				htmlBuilder.append("{|rcoSerialId|:|").append(key).append("|,|align|:|none|,|width|:|100|,|height|:|100|,|rcoFileName|:|")
						.append(fileName.replace("\"", "&quot;")).append("|,|rcoFileType|:|").append(String.valueOf(shapeProperties.get("ProgId")).replace("\"", "&quot;"))
						.append("|,|rcoFileLastModified|:||}")
						.append(
								"\" style=\"display: inline-block; float: none;\" title=\"File name: ")
						.append(escapeHtml(fileName)).append("\n").append("MIME type: ").append(escapeHtml((String) shapeProperties.get("ProgId")))
						.append("\">")
						.append("<span><img alt=\"RCO image\" src=\"").append(RCO_ICON_MIME).append(defaultIconStr)
						.append("\" style=\"width: 100px; height: 100px;\" />")
						.append("<span title=\"Click and drag to resize\"></span></span>")
						.append("<figcaption style=\"background: White;\">")
						.append(escapeHtml(fileName)).append("</figcaption>")
						.append("</figure>");
			} 
			i = index + key.length();
		}

		// Copies the HTML after the last replaced UUID.
		if (i != -1) {
			htmlBuilder.append(htmlString.substring(i));
		}
		// With a context, every saved file was deleted in the loop, so the temp directory is empty
		// and can be removed; without one it still holds the mapped files.
		if (context != null) {
			Files.delete(outDirPath);
		}
		RichTextStream rts = new RichTextStream(new PublicByteArrayInputStream(htmlBuilder.toString().getBytes(StandardCharsets.UTF_8)));
		rts.setHTMLEditable(editable);
		return rts;
	}

	/**
	 * This method creates a HTML and plain text document from text RTF stream
	 * 
	 * @return a documents array (0: HTML, 1: plain text)
	 *
	 * @throws Exception
	 */
	public static String[] getHTMLAndPlainText(InputStream inputFileStream) throws Exception {
		// Both outputs come from one loaded document.
		return getHTMLAndPlainText(inputFileStream, Format.HTML_TXT);
	}

	/**
	 * HTML is always produced and cleaned, but plain text only for TXT and HTML_TXT, so element 1
	 * stays null in HTML mode.
	 */
	private static String[] getHTMLAndPlainText(InputStream inputFileStream, Format mode) throws Exception {

		String[] result = new String[2];

		Document doc = new Document(inputFileStream);
		@SuppressWarnings("resource")
		ByteArrayOutputStream outFileHtmlStream = new ByteArrayOutputStream();
		HtmlSaveOptions htmlSaveOptions = new HtmlSaveOptions(SaveFormat.HTML);
		htmlSaveOptions.setExportImagesAsBase64(true);

		// Only the first bookmark is removed
		Iterator<Bookmark> bookmarks = doc.getRange().getBookmarks().iterator();
		if (bookmarks.hasNext()) {
			bookmarks.next().remove();
		}

		doc.save(outFileHtmlStream, htmlSaveOptions);
		StringBuilder htmlBuilder = new StringBuilder(
				new String(outFileHtmlStream.toString(StandardCharsets.UTF_8.name())));
		// Process html
		processHTML(htmlBuilder);

		// Cleanup order matters: wrapper tags are stripped first, then the text is collapsed onto
		// one line.
		result[0] = processTabsAndSpaces(htmlBuilder.toString());

		if (mode == Format.TXT || mode == Format.HTML_TXT) {
			@SuppressWarnings("resource")
			ByteArrayOutputStream outFileTxtStream = new ByteArrayOutputStream();

			// Saved with default text options from the same document, with its first bookmark
			// already removed, and read back as UTF-8.
			doc.save(outFileTxtStream, new TxtSaveOptions());
			result[1] = new String(outFileTxtStream.toString(StandardCharsets.UTF_8.name()));

		}

		return result;
	}

	protected static InputStream getDocx(String text) throws Exception {
		return getDocx(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	protected static InputStream getDocx(InputStream is) throws Exception {
		// The UTF-8 setting applies to text-based input such as the HTML strings built in this
		// class.
		LoadOptions options = new LoadOptions();
		options.setEncoding(StandardCharsets.UTF_8);
		Document doc = new Document(is, options);
		// The bytes are copied into a new input stream, so closing the output stream does not
		// affect the result.
		try (ByteArrayOutputStream outFileDocxStream = new ByteArrayOutputStream();) {
			doc.save(outFileDocxStream, new OoxmlSaveOptions(SaveFormat.DOCX));
			return new ByteArrayInputStream(outFileDocxStream.toByteArray());
		}
	}

	/**
	 * The context is null, so OLE files are taken from rcoFilesMap rather than checked out.
	 */
	public static byte[] getDocxFromHTML(String html, Map<String, String> rcoFilesMap) throws Exception {
		return StreamUtil.toByteArray(getDocxFromHTML(null, null, html, rcoFilesMap));
	}
	
	public static InputStream getDocxFromHTML(Object context, String busName, String html) throws Exception {
		return getDocxFromHTML(context, busName, html, null);
	}
	
	private static InputStream getDocxFromHTML(Object context, String busName, String html, Map<String, String> rcoFilesMap) throws Exception {
		// For example, "<p>x</p>" becomes "<html><body><p>x</p></body></html>", while "<HTML>..."
		// is left as is.
		if (html.length() < HTML_MARKER.length() || !html.substring(0, HTML_MARKER.length()).equalsIgnoreCase(HTML_MARKER)) {
			html = "<html><body>" + html + "</body></html>";
		}

		// Only HTML that contains the data attribute takes the OLE path; everything else is loaded
		// as plain HTML.
		if (html.indexOf(RCO_DATA_START_MARKER) >= 0) {
			return getDocxFromHTMLWithRCO(context, busName, html, rcoFilesMap);
		}
		return getDocx(html);
	}

	@SuppressWarnings({
		"rawtypes",
		"unchecked"
	})
	private static InputStream getDocxFromHTMLWithRCO(Object context, String busName, String html, Map<String, String> rcoFilesMap) throws Exception {
		StringBuilder htmlBuilder = new StringBuilder();
		Map<String, Map<String, String>> rcoMap = new HashMap<>();
		// First character of html not yet copied into htmlBuilder.
		int i = 0;
		int newI;
		do {
			int rcoStart = html.indexOf(RCO_START_MARKER, i);
			int rcoEnd = html.indexOf(RCO_END_MARKER, rcoStart);
			int rcoDataStart = html.indexOf(RCO_DATA_START_MARKER, rcoStart);
			int rcoDataEnd = html.indexOf(RCO_DATA_END_MARKER, rcoDataStart + RCO_DATA_START_MARKER.length());
			int iconStart = html.indexOf(RCO_ICON_MARKER, rcoDataEnd);
			int iconEnd = html.indexOf(RCO_DATA_END_MARKER, iconStart + RCO_ICON_MARKER.length());

			if (rcoStart == -1) {
				break;
			}

			// A figure counts only if its data attribute starts before that figure's closing tag.
			if (rcoDataStart != -1 && rcoDataStart <= rcoEnd) {

				String id = UUID.randomUUID().toString();
				htmlBuilder.append(html.substring(i, rcoStart));
				htmlBuilder.append("<figure>");
				htmlBuilder.append(id);
				htmlBuilder.append("</figure>");

				// Text between the attribute's opening quote and the next quote, such as
				// {|rcoSerialId|:|7|,|align|:|none|}.
				String rco = html.substring(rcoDataStart + RCO_DATA_START_MARKER.length(), rcoDataEnd);

//           {|rcoSerialId|:|<value of RCO serialId>|,
//           |align|:|none|,
//           |width|:|100|,
//           |height|:|100|,
//           |rcoFileName|:|<value of RCO fileName>|,
//           |rcoFileType|:|<value of RCO fileType>|,
//           |rcoFileLastModified|:|<value of RCO file lastModified>|}

				HashMap<String, String> rcoProps = new HashMap<>();
				// Braces are stripped, pipes become quotes, and the text is split on a comma
				// followed by a quote. For example, |rcoSerialId|:|7|,|align|:|none| becomes
				// "rcoSerialId":"7","align":"none", giving the pieces "rcoSerialId":"7" and
				// align":"none".
				String[] pairs = rco.substring(1, rco.length() - 1).replace("|", DELIMITER).split(",\"", -1);
				for (String pair : pairs) {
					// Splitting on a quote followed by a colon separates key and value; one
					// leading and one trailing quote is then trimmed from each, so both example
					// pieces yield clean pairs like rcoSerialId to 7.
					String[] pairSplit = pair.split("\":", -1);
					if (pairSplit[0].startsWith("\"")) {
						pairSplit[0] = pairSplit[0].substring(1);
					}

					if (pairSplit[0].endsWith("\"")) {
						pairSplit[0] = pairSplit[0].substring(0, pairSplit[0].length() - 1);
					}

					if (pairSplit[1].startsWith("\"")) {
						pairSplit[1] = pairSplit[1].substring(1);
					}

					if (pairSplit[1].endsWith("\"")) {
						pairSplit[1] = pairSplit[1].substring(0, pairSplit[1].length() - 1);
					}

					rcoProps.put(pairSplit[0], pairSplit[1]);
				}

				rcoMap.put(id, rcoProps);
				// Skips the whole figure, dropping its icon and caption markup.
				newI = rcoEnd + RCO_END_MARKER.length();
			} else {
				// A figure without its own data attribute is copied up to its closing tag, where
				// scanning resumes; with no closing tag the rest is copied and i becomes -1, which
				// ends the loop.
				htmlBuilder.append(html.substring(i, rcoEnd == -1 ? html.length() : rcoEnd));
				newI = rcoEnd;
			}
			i = newI;

			if (i == -1) {
				break;
			}
		} while (html.indexOf(RCO_START_MARKER, i) != -1);

		if (i != -1) {
			htmlBuilder.append(html.substring(i));
		}

		LoadOptions options = new LoadOptions();
		options.setEncoding(StandardCharsets.UTF_8);
		Document doc = new Document(
				new ByteArrayInputStream(htmlBuilder.toString().getBytes(StandardCharsets.UTF_8)), options);
		@SuppressWarnings("resource")
		ByteArrayOutputStream outFileDocxStream = new ByteArrayOutputStream();
		OoxmlSaveOptions docxSaveOptions = new OoxmlSaveOptions(SaveFormat.DOCX);
		DocumentBuilder docBuilder = new DocumentBuilder(doc);
		// Placeholder UUIDs are looked for by substring search in the text of every Run.
		NodeList nodeCollection = docBuilder.getDocument().selectNodes("//Run");

		// Each file is checked out into a new temp directory, inserted at its run, and then
		// deleted; the emptied directory is removed afterwards.
		if (context != null) {
			Class<?> contextCl = Class.forName("matrix.db.Context");
			String outDirPath = Files.createTempDirectory(null).toString();
			Class<?> mqlUtilCl = Class.forName("com.calnera.apps.domain.util.MqlUtil");
			Method mqlCommand = mqlUtilCl.getMethod("mqlCommand", contextCl, String.class, String[].class);

			for (Node run : nodeCollection) {
				for (String id : rcoMap.keySet()) {
					if (run.getText().contains(id)) {
						docBuilder.moveTo(run);
						Map rcoProps = rcoMap.get(id);
						String fileName = (String) rcoProps.get(RCO_FILENAME);
						// The name from the markup must resolve to a direct child of the temp
						// directory; otherwise, or when the name is missing, the whole conversion
						// fails.
						if (fileName == null || !isDirectChild(Paths.get(outDirPath), fileName)) {
							throw new Exception("Invalid RCO file name: " + fileName);
						}
						checkoutRCOFile(mqlCommand, context, busName, fileName, outDirPath);
						// Inserted at the run the builder was moved to, embedded rather than
						// linked and shown as an icon, before the run is removed.
						docBuilder.insertOleObject(outDirPath + File.separator + fileName, false, true, null);
						run.remove();
						Files.delete(Paths.get(outDirPath, fileName));
					}
				}
			}
			Files.delete(Paths.get(outDirPath));
		} else if (rcoFilesMap != null) { 
			for (Node run : nodeCollection) {
				for (String id : rcoMap.keySet()) {
					if (run.getText().contains(id)) {
						docBuilder.moveTo(run);
						Map rcoProps = rcoMap.get(id);
						String fileName = (String) rcoProps.get(RCO_FILENAME);
						docBuilder.insertOleObject(rcoFilesMap.get(fileName), false, true, null);
						run.remove();
					}
				}
			}
		}       
		
		doc.save(outFileDocxStream, docxSaveOptions);
		return new ByteArrayInputStream(outFileDocxStream.toByteArray());
	}

	/**
	 * True only when the name, after normalizing, resolves to an entry directly inside dir:
	 * "a.pdf" passes, while "sub/a.pdf" and "../a.pdf" fail. A name the file system rejects
	 * returns false instead of throwing.
	 */
	private static boolean isDirectChild(Path dir, String fileName) {
		try {
			Path base = dir.toAbsolutePath().normalize();
			Path resolved = base.resolve(fileName).normalize();
			return base.equals(resolved.getParent());
		} catch (java.nio.file.InvalidPathException e) {
			return false;
		}
	}

	/**
	 * The ampersand is replaced first so the entities added afterwards are not escaped twice; null
	 * passes through as null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Invoked with a null target as a static method; the array supplies the object id, the fixed
	 * format "rco" and the full temp path for $1 to $3 in that order.
	 */
	private static void checkinRCOFile(Method mqlCommandMethod, Object context, String objId, String fileName, String outDir) throws Exception {
		mqlCommandMethod.invoke(null, context, "checkin bus $1 unlock server format $2 append $3",
				new String[] { objId, "rco", outDir + File.separator + fileName });
	}
	
	/**
	 * getDocxFromHTMLWithRCO then reads the file from outDir joined with fileName.
	 */
	private static void checkoutRCOFile(Method mqlCommandMethod, Object context, String objId, String fileName, String outDir) throws Exception {
		mqlCommandMethod.invoke(null, context, "checkout bus $1 server format $2 file $3 directory $4",
				new String[] { objId, "rco", fileName, outDir });
	}

	/**
	 * Each pattern's matches are deleted in list order; (?s) lets a tag or comment span lines.
	 * What remains is the body content without the declaration, doctype, META, html, head, title
	 * and body tags, the comments, or the class=default text.
	 */
	private static void processHTML(StringBuilder htmlBuilder) {
		String[] marksList = new String[] {
			"(?s)(<\\?xml.*?>)",
			"(?s)(<!DOCTYPE.*?>)",
			"(?s)(<META.*?>)",
			"(?s)(<html.*?>)",
			"(?s)(<head.*?>)",
			"(?s)(<!--)(.+?)(-->)",
			"(?s)(<title.*?>)",
			"(?s)(<body.*?>)",
			"</head>",
			"</title>",
			"class=default",
			"</body>",
			"</html>",
		};

		for (String mark : marksList) {
			Pattern p = Pattern.compile(mark);
			Matcher m = p.matcher(htmlBuilder);

			while (m.find()) {
				htmlBuilder.replace(m.start(), m.end(), "");
				// The deletion shifts later offsets, so the matcher restarts from the beginning
				// after each one.
				m.reset();
			}
		}

	}

	/**
	 * Line breaks and tabs are deleted outright rather than turned into spaces, then any other
	 * whitespace run becomes one space; for example "a\n b\t\tc" becomes "a bc".
	 */
	private static String processTabsAndSpaces(String text) {
		// Remove "new line" characters
		text = text.replaceAll("\\n", "");
		// Remove tab characters
		text = text.replaceAll("\\t", "");
		// Remove spaces duplications
		text = text.replaceAll("\\s+", " ");

		return text;
	}
}
