/*
 * Converts rich-text content between formats with Aspose.Words and Aspose.Slides:
 * base64/gzip-compressed RTF, RTF, DOCX and Flat OPC become HTML or plain text, and HTML becomes
 * DOCX again. The public entry points all lead to one private convert method, which unwraps
 * encoded sources and then dispatches on the target Format. For HTML with embedded objects, OLE
 * objects, group shapes, drawings, charts, SmartArt and equations are swapped for UUID placeholder
 * runs and written to a temporary directory with a PNG preview. After HTML export, each
 * placeholder becomes a data-URI download link or a rcowidget figure. The reverse path parses
 * those figures back into placeholders and inserts OLE objects from files checked out through a
 * reflectively loaded command method or looked up in a caller map.
 */
package com.lanvebex.enovia.webapps.richeditor.converter;

import com.aspose.slides.Presentation;
import com.aspose.words.Bookmark;
import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.GroupShape;
import com.aspose.words.HtmlSaveOptions;
import com.aspose.words.ImageSaveOptions;
import com.aspose.words.LoadOptions;
import com.aspose.words.Node;
import com.aspose.words.NodeCollection;
import com.aspose.words.NodeList;
import com.aspose.words.NodeType;
import com.aspose.words.OfficeMath;
import com.aspose.words.OleFormat;
import com.aspose.words.OoxmlSaveOptions;
import com.aspose.words.Paragraph;
import com.aspose.words.Run;
import com.aspose.words.SaveFormat;
import com.aspose.words.Shape;
import com.aspose.words.TxtSaveOptions;
import com.lanvebex.enovia.webapps.richeditor.PublicByteArrayInputStream;
import com.lanvebex.enovia.webapps.richeditor.RichTextStream;
import com.lanvebex.enovia.webapps.richeditor.StreamUtil;
import com.lanvebex.enovia.webapps.richeditor.utils.aspose.AsposeLicense;

import java.awt.image.BufferedImage;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public class ConversionUtil {
    /**
     * Read once in the static block to build defaultIconStr; no other code in the class reads this
     * stream.
     */
    private static InputStream defaultIcon;

    /**
     * MIME base64 of the default PNG icon, used when a rendered preview comes back empty; stays
     * null if a license check or the read throws, because the static block only prints the
     * exception.
     */
    private static String defaultIconStr;

    /**
     * Compared case-insensitively with the start of incoming HTML; input that does not begin with
     * it is wrapped in html and body tags before loading.
     */
    private static final String HTML_MARKER = "<html>";

    /**
     * Attribute prefix written into each widget figure; its presence anywhere in HTML sends
     * getDocxFromHTML down the RCO-aware path.
     */
    private static final String RCO_DATA_START_MARKER = "data-rcowidget-saved=\"";

    private static final String RCO_START_MARKER = "<figure class=\"rcowidget\" ";

    private static final String RCO_END_MARKER = "</figure>";

    /**
     * The attribute value uses '|' instead of '"', so the first quote after the prefix ends the
     * value.
     */
    private static final String RCO_DATA_END_MARKER = "\"";

    private static final String RCO_ICON_MARKER = " src=\"";

    /**
     * Prefix of the img src; previews are always encoded as PNG, so the media type is fixed.
     */
    private static final String RCO_ICON_MIME = "data:image/png;base64,";

    private static final String DELIMITER = "\"";

    /**
     * Key read from the parsed widget attributes; it matches the key name written into the data
     * attribute during HTML export.
     */
    private static final String RCO_FILENAME = "rcoFileName";

    /**
     * Only some source/target pairs are handled in convert and the others throw "not implemented";
     * RTF_GZ_BASE64 and DOCX_BASE64 are unwrapped to RTF and DOCX before dispatch, while UNKNOWN
     * and FLATOPC are left to Aspose format detection.
     */
    public static enum Format {
        UNKNOWN, JPEG, HTML, HTML_PREVIEW, HTML_EMBEDDED_RCO, HTML_EXTERNAL_RCO, DOCX, DOCX_BASE64, FLATOPC, RTF, RTF_GZ_BASE64, TXT, HTML_TXT;
    }

    static {
        // Set before any ImageIO or AWT use in this class, so image rendering and cropping run
        // without a display.
        System.setProperty("java.awt.headless", "true");
        // Resolved relative to this class's package.
        defaultIcon = ConversionUtil.class.getResourceAsStream("defaultIcon.png");
        try {
            // The icon encoding sits in the same try, so a failed license check also skips it and
            // leaves defaultIconStr null.
            AsposeLicense.checkWordsLicense("Aspose.Words.lic");
            AsposeLicense.checkSlidesLicense("Aspose.Slides.lic");
            defaultIconStr = Base64.getMimeEncoder().encodeToString(StreamUtil.toByteArray(defaultIcon));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String streamToString(InputStream in) throws Exception {
        return StreamUtil.streamToString(in);
    }

    public static InputStream decodeRTF(String rtf) throws Exception {
        // The MIME decoder accepts line breaks in the base64 text; decoding is done eagerly into
        // memory.
        InputStream in = new ByteArrayInputStream(Base64.getMimeDecoder().decode(rtf));
        in = new GZIPInputStream(in);
        return in;
    }

    /**
     * Renders page index 0 as JPEG and returns it as MIME base64 (line-wrapped); any failure,
     * including a missing file, yields the empty string instead of an exception.
     */
    public static String getDocumentThumbnail(String path) throws Exception {
        String thumbnailImage = "";
        try {
            Document doc = new Document(path);
            try (ByteArrayOutputStream ms = new ByteArrayOutputStream()) {
                ImageSaveOptions options = new ImageSaveOptions(SaveFormat.JPEG);
                options.setPageIndex(0);
                doc.save(ms, options);
                byte[] imageData = ms.toByteArray();
                thumbnailImage = Base64.getMimeEncoder().encodeToString(imageData);
            }
        } catch (Exception e) {
            // nothing to do...
        }
        return thumbnailImage;
    }

    /**
     * Renders slide 0 at scale 1 on both axes; a presentation without slides, or an unreadable
     * file, ends in the catch and returns "".
     */
    public static String getSlidesThumbnail(String path) throws Exception {

        String thumbnailImage = "";
        try {
            Presentation pres = new Presentation(path);
            try (ByteArrayOutputStream ms = new ByteArrayOutputStream()) {
                ImageIO.write(pres.getSlides().get_Item(0).getThumbnail(1f, 1f), "jpeg", ms);
                byte[] imageData = ms.toByteArray();
                thumbnailImage = Base64.getMimeEncoder().encodeToString(imageData);
            }
        } catch (Exception e) {
            // nothing to do...
        }
        return thumbnailImage;
    }

    public static InputStream convertFromPath(Object context, String objectName, String path, Format src, Format tgt)
            throws Exception {
        // The file stream is closed as soon as convert returns.
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return convert(context, objectName, in, src, tgt);
        }
    }

    public static InputStream convert(Object context, String objectName, String data, Format src, Format tgt)
            throws Exception {
        // Encoded as UTF-8 bytes; base64 sources are plain ASCII, so this does not change them.
        try (InputStream in = new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8))) {
            return convert(context, objectName, in, src, tgt);
        }
    }

    public static InputStream convert(Object context, String objectName, InputStream data, Format src, Format tgt)
            throws Exception {
        // No map is passed, so file paths of external objects are not reported back to the caller.
        return convert(context, objectName, data, src, tgt, null);
    }

    /**
     * The map receives file-name to temp-path entries for HTML_EXTERNAL_RCO output, or supplies
     * those paths when HTML_EXTERNAL_RCO is converted to DOCX.
     */
    public static byte[] convertFromPath(String filePath, Format src, Format tgt, Map<String, String> map)
            throws Exception {
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath))) {
            return convert(in, src, tgt, map);
        }
    }

    public static byte[] convert(String data, Format src, Format tgt, Map<String, String> map) throws Exception {
        try (InputStream in = new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8))) {
            return convert(in, src, tgt, map);
        }
    }

    public static byte[] convert(InputStream data, Format src, Format tgt, Map<String, String> map) throws Exception {
        // A null context keeps objects out of check-in and routes their paths into the map; the
        // whole result is read into memory.
        return StreamUtil.toByteArray(convert(null, null, data, src, tgt, map));
    }

    public static String getHTMLPreviewFromRTFData(String str) throws Exception {
        String result;
        // Null or empty input returns "" without loading anything through Aspose.
        if (str == null || str.length() == 0)
            result = "";
        else
            try (InputStream in = new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8))) {
                // The RichTextStream returned for HTML_PREVIEW is read back into a String.
                result = streamToString(convert(null, null, in, Format.RTF_GZ_BASE64, Format.HTML_PREVIEW, null));
            }
        return result;
    }

    /**
     * Only "RTF_GZ_BASE64"/"RTF" sources and "HTML_PREVIEW"/"HTML_EXTERNAL_RCO" targets are
     * accepted; any other name, and a null name via the switch, throws.
     */
    public static Object[] convert(String value, String sFormat, String tFormat) throws Exception {
        Format src;
        switch (sFormat) {
            case "RTF_GZ_BASE64":
                src = Format.RTF_GZ_BASE64;
                break;
            case "RTF":
                src = Format.RTF;
                break;
            default:
                throw new Exception("not implemented");
        }
        Format tgt;
        switch (tFormat) {
            case "HTML_PREVIEW":
                tgt = Format.HTML_PREVIEW;
                break;
            case "HTML_EXTERNAL_RCO":
                tgt = Format.HTML_EXTERNAL_RCO;
                break;
            default:
                throw new Exception("not implemented");
        }
        Map<String, String> map = new HashMap<>();
        byte[] str = convert(value, src, tgt, map);
        // The map values are full temp-file paths, not bare names, and follow HashMap order; for
        // HTML_PREVIEW the map stays empty, so the array is empty.
        String[] rcoNames = map.values().toArray(new String[] {});
        return new Object[] { str, rcoNames };
    }

    /**
     * Any "<img" matched case-insensitively, e.g. "<IMG src=...>", marks the content as not
     * HTML-editable and needing RCO conversion; otherwise the flags keep RichTextStream's own
     * defaults.
     */
    public static RichTextStream getRichTextStream(String content) {
        RichTextStream rts = new RichTextStream(new PublicByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));

        if (content.toLowerCase().contains("<img")) {
            rts.setHTMLEditable(false);
            rts.setRCOConversionNeeded(true);
        }

        return rts;
    }

    private static boolean isHTMLPreferredEditor(Object context) throws Exception {
        // Both classes are looked up by name at run time, so a missing class surfaces as
        // ClassNotFoundException.
        Class contextClazz = Class.forName("matrix.db.Context");
        String editorType = (String) Class
                .forName("com.lanvebex.enovia.webapps.richeditor.util.RichEditUtil")
                .getMethod("getPreferredEditor", contextClazz).invoke(null, context);
        // Only the value "HTML", ignoring case, counts; a null result gives false.
        return "HTML".equalsIgnoreCase(editorType);
    }

    private static InputStream convert(Object context, String objectName, InputStream data, Format src, Format tgt,
            Map<String, String> map) throws Exception {
        // Example: tgt HTML_PREVIEW with src RTF_GZ_BASE64 is unwrapped here to RTF and then
        // handled by the RTF case of the HTML_PREVIEW switch.
        if (src == Format.RTF_GZ_BASE64) {
            try {
                data = Base64.getMimeDecoder().wrap(data); // base64 to gzip
                data = new GZIPInputStream(data); // gzip to original
            } catch (EOFException e) {
                // empty or truncated input: return an empty stream
                return new RichTextStream(new PublicByteArrayInputStream(new byte[] {}));
            }
            // From here on the stream holds plain RTF, so the target switches only handle RTF.
            src = Format.RTF;
        }
        if (src == Format.RTF) {
            src = Format.RTF;
        }
        if (src == Format.DOCX_BASE64) {
            // Base64 is decoded lazily as Aspose reads the stream.
            data = Base64.getMimeDecoder().wrap(data); // base64 to docx
            src = Format.DOCX;
        }

        switch (tgt) {
            case HTML_PREVIEW: {
                switch (src) {
                    case RTF:
                    case UNKNOWN:
                    case DOCX:
                    case FLATOPC: {
                        // The flags on the returned stream depend on whether the generated HTML
                        // contains an img tag.
                        String str = getHTMLPreview(data);
                        return getRichTextStream(str);
                    }
                    case HTML_PREVIEW: {
                        // HTML_PREVIEW to HTML_PREVIEW passes the input through unchanged.
                        return data;
                    }
                    default: {
                        throw new Exception("not implemented");
                    }
                }
            }
            case DOCX: {
                switch (src) {
                    case RTF:
                    case FLATOPC: {
                        // getDocx loads with UTF-8 and format detection and then saves as DOCX.
                        return getDocx(data);
                    }
                    case DOCX: {
                        // DOCX input is copied fully into memory, so the result does not depend on
                        // the caller's stream.
                        return new PublicByteArrayInputStream(StreamUtil.toByteArray(data));
                    }
                    case HTML_EXTERNAL_RCO: {
                        // The HTML is read whole as a UTF-8 string, because widget parsing works
                        // on string indexes.
                        return getDocxFromHTML(context, objectName, streamToString(data), map);
                    }
                    default: {
                        throw new Exception("not implemented");
                    }
                }
            }
            case HTML_EXTERNAL_RCO: {
                switch (src) {
                    case RTF:
                    case DOCX:
                    case FLATOPC:
                        // With a null context the short-circuit skips the editor lookup; the
                        // check-in flag only matters when a context exists, because check-in
                        // happens only in that branch.
                        return getHTMLWithRCO(context, objectName, data, map, false,
                                context == null || (src == Format.RTF && isHTMLPreferredEditor(context)));
                    default: {
                        throw new Exception("not implemented");
                    }
                }
            }
            case HTML: {
                switch (src) {
                    case RTF: {
                        String str = getHTMLPreview(data);
                        // Plain byte stream without the editability flags that HTML_PREVIEW sets.
                        return new PublicByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
                    }
                    default: {
                        throw new Exception("not implemented");
                    }
                }
            }
            case HTML_EMBEDDED_RCO: {
                switch (src) {
                    case RTF:
                    case DOCX:
                        // Embedded output inlines each object as a data URI, so no check-in or map
                        // entry is made.
                        return getHTMLWithRCO(context, objectName, data, map, true, false);
                    default: {
                        throw new Exception("not implemented");
                    }
                }
            }
            default: {
                throw new Exception("not implemented");
            }
        }
    }

    public static String getHTMLPreviewFromPath(File file) throws Exception {
        try (InputStream pathStream = new BufferedInputStream(new FileInputStream(file))) {
            // The whole preview is built in memory before the file is closed.
            return getHTMLPreview(pathStream);
        }
    }

    public static byte[] getHTMLPreviewFromPath(String path) throws Exception {
        try (InputStream pathStream = new BufferedInputStream(new FileInputStream(path))) {

            return getHTMLPreview(pathStream).getBytes(StandardCharsets.UTF_8);
        }
    }

    protected static String getHTMLPreview(String data) throws Exception {
        return getHTMLPreview(data.getBytes(StandardCharsets.UTF_8));
    }

    protected static String getHTMLPreview(byte[] data) throws Exception {
        return getHTMLPreview(new ByteArrayInputStream(data));
    }

    protected static String getHTMLPreview(InputStream data) throws Exception {
        // Format.HTML skips the plain-text export, so only element 0 is filled.
        String[] ret = getHTMLAndPlainText(data, Format.HTML);
        return ret[0];
    }

    public static String getPlainText(String data) throws Exception {
        // TXT still builds the HTML as well; only element 1 is used.
        String[] ret = getHTMLAndPlainText(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)),
                Format.TXT);
        return ret[1];
    }

    // ***************************//
    // RTF/DOCX TO HTML Preview //
    // ****************************//

    private static InputStream getHTMLWithRCO(Object context, String objectName, InputStream data,
            Map<String, String> map, boolean embedded, boolean onCheckin) throws Exception {
        // Objects are replaced in a fixed order (group shapes, then other shapes, then equations),
        // the document is exported to HTML, and each surviving UUID in that HTML is replaced with
        // markup.
        Document doc = new Document(data);

        // Set true whenever an object is replaced and false whenever an image shape is met, so the
        // last one wins: an OLE shape followed by an image ends false; any equation converted
        // later sets it true again.
        boolean isHTMLEditable = false;
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        HtmlSaveOptions options = new HtmlSaveOptions(SaveFormat.HTML);
        options.setExportImagesAsBase64(true);

        // remove the first bookmark
        try {
            // The loop breaks after one pass, so only the first bookmark of the range is removed;
            // errors are ignored.
            for (Bookmark bookmark : doc.getRange().getBookmarks()) {
                bookmark.remove();
                break;
            }
        } catch (Exception e) {
            // nothing to do...
        }

        DocumentBuilder builder = new DocumentBuilder(doc);
        // Group shapes are handled first and removed, so the shape collection gathered later no
        // longer contains their children.
        NodeCollection grShapes = builder.getDocument().getChildNodes(NodeType.GROUP_SHAPE, true);
        // rco maps each UUID to its attributes, with the base64 preview stored under the UUID
        // itself as key; serialIds keeps creation order and fileNames catches name collisions.
        Map<String, Map<String, Object>> rco = new HashMap<>();
        List<String> serialIds = new ArrayList<>();
        List<String> fileNames = new ArrayList<>();
        // A fresh temp directory per call; it is removed at the end only when a context exists and
        // only if it is empty.
        String tmpdir = Files.createTempDirectory(null).toString();
        if (grShapes.getCount() > 0) {
            for (Object shapeObject : grShapes) {
                GroupShape grShape = (GroupShape) shapeObject;
                // The group is copied into its own document, saved as DOCX, previewed, and
                // represented by a run whose text is its UUID.
                Run rcoObject = getRCOObject(serialIds, doc, rco, grShape.getRange().toDocument(), fileNames, tmpdir, "Shape");

                // The placeholder run is inserted where the group was, then the group is removed,
                // leaving only the UUID text.
                builder.moveTo(grShape);
                builder.insertNode(rcoObject);
                grShape.remove();
                isHTMLEditable = true;
            }
        }
        NodeCollection shapes = builder.getDocument().getChildNodes(NodeType.SHAPE, true);

        // Resolved only with a context; with a null context it stays null, and the check-in branch
        // is never entered.
        Method mqlCommand = null;
        if (context != null) {
            Class contextClazz = Class.forName("matrix.db.Context");
            Class mqlUtilClazz = Class.forName("com.calnera.apps.domain.util.MqlUtil");
            mqlCommand = mqlUtilClazz.getMethod("mqlCommand", contextClazz, String.class, String[].class);
        }

        String rcoSerialId = "";
        boolean docEmbedded = false;
        // docShapes gathers consecutive plain shapes of one paragraph into a single object;
        // docEmbedded marks that it holds shapes not yet placed, and prevParagraph is their source
        // paragraph.
        Document docShapes = new Document();
        DocumentBuilder docBuilder = new DocumentBuilder(docShapes);
        
        Paragraph prevParagraph = null;
        for (Object shapeObject : shapes) {
        	Shape shape = (Shape) shapeObject;
            OleFormat oleFormat = shape.getOleFormat();
            if (oleFormat != null) {
                // The same UUID is the placeholder text and the key for this object's attributes.
                rcoSerialId = UUID.randomUUID().toString();
                serialIds.add(rcoSerialId);

                Run rcoRun = new Run(builder.getDocument(), rcoSerialId);

                Map<String, Object> rcoValues = new HashMap<>();
                rco.put(rcoSerialId, rcoValues);
                String fileName;
                String fileExtension = "";
                String fileDisplayValue;
                String fileMIME;
                String iconValue = "";

                // Example: suggested name "report", extension ".xlsx" gives "report.xlsx" and icon
                // "report.xlsx.png"; with no name and caption "Data.csv" the dots are stripped to
                // "Datacsv", then ".csv" is appended, and the icon becomes "Datacsv.png".
                fileName = oleFormat.getSuggestedFileName();
                fileExtension = oleFormat.getSuggestedExtension();
                fileDisplayValue = oleFormat.getIconCaption();
                fileMIME = oleFormat.getProgId();

                rcoValues.put("Clsid", oleFormat.getClsid());
                rcoValues.put("ProgId", fileMIME);
                rcoValues.put("caption", fileDisplayValue);
                rcoValues.put("isIcon", oleFormat.getOleIcon());
                // The original extension is stored before the special-case rewrites below, so the
                // stored value keeps it.
                rcoValues.put("extension", fileExtension);

                // For this one ProgId the file gets ".3dxml" and the stored ProgId becomes a
                // MIME-style type, which later becomes the data-URI type and rcoFileType.
                if ("DassaultSystemes.3DXMLEmbed.1".equals(fileMIME)) {
                    fileExtension = ".3dxml";
                    rcoValues.put("ProgId", "application/x-3dxmlplugin");
                }

                // An extension of exactly ".bin" is saved under ".docx".
                if (0 == fileExtension.compareTo(".bin")) {
                    fileExtension = ".docx";
                }

                if (fileName != null && !fileName.isEmpty()) {
                    fileName = fileName + fileExtension;
                    iconValue = fileName + ".png";
                } else if (fileDisplayValue != null && !fileDisplayValue.isEmpty()) {
                    fileName = fileDisplayValue.replace(".", "");
                    iconValue = fileDisplayValue.replace(".", "");
                    if (fileName.indexOf(".") < 0 && fileExtension != null && !fileExtension.isEmpty()) {
                        fileName = fileName + fileExtension;
                        iconValue = iconValue + ".png";
                    }
                    // A caption name already used by an earlier object falls back to the UUID plus
                    // the extension.
                    if (fileNames.contains(fileName)) {
                        fileName = rcoSerialId + fileExtension;
                        iconValue = rcoSerialId + ".png";
                    }
                } else {
                    fileName = rcoSerialId + fileExtension;
                    iconValue = rcoSerialId + ".png";
                }

                // Suggested names may carry directory parts; only the last segment is kept, and
                // the UUID-based name is the fallback.
                fileName = fileNameOnly(fileName, rcoSerialId + fileExtension);
                iconValue = fileNameOnly(iconValue, rcoSerialId + ".png");
                // Checked again after stripping, because "x/a.txt" and "y/a.txt" both reduce to
                // "a.txt"; the second becomes "<uuid>.txt".
                if (fileNames.contains(fileName)) {
                    fileName = rcoSerialId + fileExtension;
                }
                rcoValues.put("fileName", fileName);
                fileNames.add(fileName);
                String oleFileName = tmpdir + File.separator + fileName;
                String oleIconName = tmpdir + File.separator + iconValue;
                rcoValues.put("data", oleFileName);
                // Writes the embedded object's data to the temp file that later check-in, the map
                // or the data URI read.
                oleFormat.save(oleFileName);
                // The preview is rendered from the shape copied into its own document; an empty
                // result later falls back to the default icon.
                String imageData = savePreviewOfRCO(shape.getRange().toDocument(), oleIconName, "Shape");
                rcoValues.put(rcoSerialId, imageData);
                builder.moveTo(shape);
                builder.insertNode(rcoRun);
                shape.remove();
                isHTMLEditable = true;
            } else {
            	// Process the other shapes which are not images

        		int shapeType = shape.getShapeType();
        		if (!shape.isImage()) {
        			try {
        				if (!shape.hasChart() && 202 != shapeType && !shape.hasSmartArt()) {
        					// Copy the shape to docShapes
                            Node node = shape.deepClone(true);
        					builder.moveTo(shape);
        					Paragraph curParagraph = builder.getCurrentParagraph();

        					// A change of paragraph flushes the collection. For example, shapes A
        					// and B in P1 and C in P2: at C, A+B become one object placed in P1,
        					// and C starts a new collection.
        					if (prevParagraph != null && !prevParagraph.equals(curParagraph)) {
        						// Insert an RCO for the shapes collected from the previous paragraph
        						builder.moveTo(prevParagraph);
            					Run docGroup = getRCOObject(serialIds, doc, rco, docShapes, fileNames, tmpdir, "Shape");
            					builder.insertNode(docGroup);
        						
        						docEmbedded = false;
            					docShapes = new Document();
            					docBuilder = new DocumentBuilder(docShapes);
            					prevParagraph = null;
            					builder.moveTo(shape);
        					}

        					// importNode is needed because the clone still belongs to the source
        					// document.
        					docBuilder.insertNode(docShapes.importNode(node, true));
        					// Save the current paragraph to check if there are changes in the next shape
        					prevParagraph = curParagraph;
        					shape.remove();
        					isHTMLEditable = true;
        					docEmbedded = true;

        				} else {
            				Run docShape = getRCOObject(serialIds, doc, rco, shape.getRange().toDocument(), fileNames, tmpdir, "Shape");
        					builder.moveTo(shape);
        					builder.insertNode(docShape);
        					shape.remove();
        				}
        				isHTMLEditable = true;
         			} catch(Exception e) {
         				// A failure on one shape is printed, and the loop moves on to the next
         				// shape.
         				e.printStackTrace();
         			}
        		} else {
        			// Images stay in the document and are exported as base64 images by the HTML
        			// save options.
        			isHTMLEditable = false;
        		}
        	}
        }

        // The last collection is placed at the builder's current position, which is wherever the
        // last moveTo in the loop left it.
        if (docEmbedded) {
			Run docGroup = getRCOObject(serialIds, doc, rco, docShapes, fileNames, tmpdir, "Shape");
			builder.insertNode(docGroup);
        }

        // 35: office math nodes
        NodeCollection mathElements = builder.getDocument().getChildNodes(35, true);
        for (Object mathObject : mathElements) {
            OfficeMath math = (OfficeMath) mathObject;
            try {
                // Each equation is copied into its own document and previewed with the fixed
                // equation crop; if that fails, the equation is left in place.
                Run docRCO = getRCOObject(serialIds, doc, rco, math.getRange().toDocument(), fileNames, tmpdir, "MathEquation");
                builder.moveTo(math);
                builder.insertNode(docRCO);
                math.remove();
                isHTMLEditable = true;
            } catch (Exception e) {
                // skip equations that cannot be converted
            }
        }

        doc.save(ms, options);
        StringBuilder strBuilder = new StringBuilder();

        // The exported HTML string is what gets spliced; the re-import below only reveals which
        // UUIDs survived as paragraph text.
        String html = new String(ms.toString(StandardCharsets.UTF_8.name()));
        Document htmlDoc = new Document();
        DocumentBuilder htmlBuilder = new DocumentBuilder(htmlDoc);
        htmlBuilder.insertHtml(html);

        List<String> finalIds = new ArrayList<>();
        NodeCollection htmlText = htmlBuilder.getDocument().getChildNodes(NodeType.PARAGRAPH, true);
        // An id is kept only if some paragraph's text contains it; an id found in several
        // paragraphs is added once per paragraph.
        for (int i = 0; i < htmlText.getCount(); i++) {
            String text = htmlText.get(i).getText();
            for (String id : serialIds) {
                if (text.trim().contains(id.trim())) {
                    finalIds.add(id);
                }
            }
        }
        // Sorting by first position in the HTML lets the splice walk the string left to right;
        // e.g. ids at 500 and 120 are handled as 120, then 500.
        finalIds.sort(Comparator.comparingInt(id -> html.indexOf(id)));
        // endIndx marks the end of the last replaced placeholder; e.g. "ab" + 36-char UUID + "cd"
        // copies "ab" (0..2), adds markup, and then endIndx = 38.
        int startIndx, endIndx = 0;
        for (String serialId : finalIds) {
            startIndx = html.indexOf(serialId, endIndx);
            strBuilder.append(html.substring(endIndx, startIndx));
            Map<String, Object> rcoValues = rco.get(serialId);
            String fileName = (String) rcoValues.get("fileName");
            String rcoData = (String) rcoValues.get(serialId);
            String iconData;
            if (!"".equalsIgnoreCase(rcoData)) {
                iconData = rcoData;
            } else {
                iconData = defaultIconStr;
            }
            // Embedded mode: the temp file is MIME-base64 encoded into a data URI whose media type
            // is the ProgId, then the file is deleted.
            if (embedded) {
                // HTML with embedded files
                strBuilder.append("<a download=\"").append(escapeHtml(fileName)).append("\" href=\"data:")
                		.append(rcoValues.get("ProgId")).append(";base64,");
                try {
                    Path path = Paths.get(tmpdir, fileName);
                    ByteArrayOutputStream fileData = new ByteArrayOutputStream();
                    OutputStream wrappedFileData = Base64.getMimeEncoder().wrap(fileData);
                    Files.copy(path, wrappedFileData);
                    // Closing the wrapper writes the final base64 padding and must happen before
                    // fileData is read.
                    wrappedFileData.close();
                    strBuilder.append(fileData.toString(StandardCharsets.UTF_8.name()));
                    Files.delete(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }

                strBuilder.append("\"><figure>").append("<img alt=\"RCO image\" src=\"" + RCO_ICON_MIME + iconData)
                        .append("\" style=\"width: 100px; height: 100px;\" />")
                        .append("<figcaption style=\"background: White;\">").append(escapeHtml(fileName)).append("</figcaption></figure>")
                        .append("</a>");
            } else {
            	// HTML with external files (saved into 'map' or checked in)
                strBuilder.append(RCO_START_MARKER);
                strBuilder.append(RCO_DATA_START_MARKER);
                // Without a context the temp path is put in the map keyed by file name, and the
                // file stays on disk for the caller; with a context the file is checked in if
                // needed and deleted either way.
                if (context == null) {
                    if (map != null) {
                        map.put(fileName, tmpdir + File.separator + fileName);
                    }
                } else {
                    // isHTMLEditable is its value after all replacements, so one flag decides
                    // check-in for every object.
                    if (isHTMLEditable || onCheckin) {
                        // save file in the object container
                        checkinRCOFile(mqlCommand, context, objectName, fileName, tmpdir);
                    }
                    Files.delete(Paths.get(tmpdir, fileName));
                }
                // A JSON-like value with '|' in place of '"', so it fits inside the double-quoted
                // attribute; the reverse path turns '|' back into '"', and quotes in the name
                // become &quot;.
                strBuilder.append("{|rcoSerialId|:|").append(serialId).append("|,")
                        .append("|align|:|none|,|width|:|100|,|height|:|100|,|rcoFileName|:|").append(fileName.replace("\"", "&quot;"))
                        .append("|,|rcoFileType|:|").append(rcoValues.get("ProgId"))
                        .append("|,|rcoFileLastModified|:||,|isSaved|:true}").append(RCO_DATA_END_MARKER)
                        .append(" style=\"display: inline-block; float: none;\" title=\"File name: ").append(escapeHtml(fileName))
                        .append("\nMIME type: ").append(rcoValues.get("ProgId"))
                        .append("\"><span><img alt=\"RCO image\" src=\"").append(RCO_ICON_MIME).append(iconData)
                        .append("\" style=\"width: 300px; height: 100px;\" /><span title=\"Click and drag to resize\"></span></span><figcaption style=\"background: White;\">")
                        .append(escapeHtml(fileName)).append("</figcaption></figure>");
            }
            // Skips past the 36-character UUID in the source HTML.
            endIndx = startIndx + serialId.length();
        }
        // Copies the text after the last placeholder; with no placeholders endIndx is 0, so the
        // whole HTML is copied.
        if (endIndx != -1) {
            strBuilder.append(html.substring(endIndx));
        }

        if (context != null) {
            try {
                // Files.delete fails on a non-empty directory, so leftover files keep it; without
                // a context the directory and its files remain for the map's user.
                Files.delete(Paths.get(tmpdir));
            } catch (Exception e) {
                // directory may not be empty
            }
        }
        RichTextStream rts = new RichTextStream(
                new PublicByteArrayInputStream(strBuilder.toString().getBytes(StandardCharsets.UTF_8)));
        rts.setHTMLEditable(isHTMLEditable);
        return rts;
    }
    
    /**
     * Builds one placeholder object from a standalone document: fixed Word-document attributes, a
     * random Clsid, the document saved into tmpdir and a rendered preview stored under the UUID.
     */
    private static Run getRCOObject(List<String> serialIds, Document doc, Map<String, Map<String, Object>> rco, Document rcoDoc,
    		List<String> fileNames, String tmpdir, String type) throws Exception {
    	
    	String rcoSerialId = UUID.randomUUID().toString();
    	serialIds.add(rcoSerialId);
    	Map<String, Object> rcoValues = new HashMap<>();
    	Run rcoRun = new Run(doc, rcoSerialId);
    	rco.put(rcoSerialId, rcoValues);
    	// Example with no original name: the caption has no dot, so the name becomes "Microsoft
    	// Word Document.docx" with icon "Microsoft Word Document.png"; a second such object
    	// collides and becomes "<uuid>.docx".
    	String fileName = rcoDoc.getOriginalFileName();
    	String fileExtension = ".docx";
    	String fileDisplayValue = "Microsoft Word Document";
    	String iconValue = "";
        String fileMIME = "Word.Document.12";
        String rcoFileName;

        rcoValues.put("Clsid", UUID.randomUUID().toString());
        rcoValues.put("ProgId", fileMIME);
        rcoValues.put("caption", fileDisplayValue);
        rcoValues.put("isIcon", true);
        rcoValues.put("extension", fileExtension);

        if (fileName == null || fileName.isEmpty()) {
        	if (fileDisplayValue != null && !fileDisplayValue.isEmpty()) {
        		fileName = fileDisplayValue;
        		if (fileName.indexOf(".") < 0 && fileExtension != null && !fileExtension.isEmpty()) {
                    fileName = fileName + fileExtension;
                    iconValue = fileDisplayValue + ".png";
                }
                if (fileNames.contains(fileName)) {
                    fileName = rcoSerialId + fileExtension;
                    iconValue = rcoSerialId + ".png";
                }
        	} else {
                fileName = rcoSerialId + fileExtension;
                iconValue = rcoSerialId + ".png";
        	}
        }
        rcoValues.put("fileName", fileName);
        fileNames.add(fileName);
        String rcoFile = tmpdir + File.separator + fileName;
        rcoFileName = tmpdir + File.separator + iconValue;
        rcoValues.put("data", rcoFile);
        // Aspose picks the save format from the file extension, here normally .docx.
        rcoDoc.save(rcoFile);
    	String imageData = savePreviewOfRCO(rcoDoc, rcoFileName, type);
    	rcoValues.put(rcoSerialId, imageData);
    	return rcoRun;
    }

    /**
     * The .png file name makes Aspose render a page image, which is read back, cropped, deleted
     * and returned as MIME base64; a type other than "MathEquation" or "Shape" returns "".
     */
    private static String savePreviewOfRCO(Document doc, String fileName, String type) throws Exception {
        BufferedImage bufferedOriginalImage;
        String iconBase64String = "";

        if (type.equalsIgnoreCase("MathEquation")) {
            doc.save(fileName);
            BufferedImage bufferedSubImage;
            bufferedOriginalImage = ImageIO.read(new File(fileName));
            // Equations always use the same fixed 300×100 crop of the page image.
            bufferedSubImage = bufferedOriginalImage.getSubimage(50, 85, 300, 100);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(bufferedSubImage, "png", bos);
            InputStream is = new ByteArrayInputStream(bos.toByteArray());
            Files.delete(new File(fileName).toPath());
            iconBase64String = Base64.getMimeEncoder().encodeToString(StreamUtil.toByteArray(is));
        }

        if (type.equalsIgnoreCase("Shape")) {
        	BufferedImage bufferedSubImage = null;

            doc.save(fileName);
            bufferedOriginalImage = ImageIO.read(new File(fileName));
            NodeCollection grShapes = doc.getChildNodes(NodeType.GROUP_SHAPE, true);
            Object[] listGroupShapes = grShapes.toArray();
            // A group shape is rendered on its own by its ShapeRenderer, overwriting the page
            // image file.
            if (listGroupShapes.length > 0) {
                GroupShape grShape = (GroupShape) listGroupShapes[0];
                grShape.getShapeRenderer().save(fileName, new ImageSaveOptions(SaveFormat.PNG));
                bufferedSubImage = ImageIO.read(new File(fileName));
            } else {
                double height = 0;
                double width = 0;
                NodeCollection shapes = doc.getChildNodes(NodeType.SHAPE, true);
            	Shape shape = (Shape) shapes.get(0);
            	// A chart is also rendered on its own; other shapes use a crop sized to the
            	// largest shape.
            	if (shape.hasChart()) {
            		shape.getShapeRenderer().save(fileName, new ImageSaveOptions(SaveFormat.PNG));
            		bufferedSubImage = ImageIO.read(new File(fileName));
            	} else {
                	height = shape.getHeight();
                	width = shape.getWidth();
                	for(int i = 1; i < shapes.getCount(); i++) {
                		shape = (Shape) shapes.get(i);
                		if (shape.getHeight() > height) {
                			height = shape.getHeight();
                		}
                		if (shape.getWidth() > width) {
                			width = shape.getWidth();
                		}
                	}
    	            // Example: largest width 200.4 and height 50 on an 816×1056 image gives width
    	            // min(320, 716)=320 and height min(150, 956)=150, a 320×150 crop from
    	            // (100,100).
    	            bufferedSubImage = bufferedOriginalImage.getSubimage(100, 100, Math.min((int) width + 120, bufferedOriginalImage.getWidth() - 100), Math.min((int) height + 100, bufferedOriginalImage.getHeight() - 100));
            	}
            }
            ByteArrayOutputStream outIcon = new ByteArrayOutputStream();
            ImageIO.write(bufferedSubImage, "png", outIcon);
            InputStream is = new ByteArrayInputStream(outIcon.toByteArray());
            Files.delete(new File(fileName).toPath());
            iconBase64String = Base64.getMimeEncoder().encodeToString(StreamUtil.toByteArray(is));
        }
        return iconBase64String;
    }

    // *********************//
    // RTF/DOCX TO HTML/TXT //
    // *********************//

    public static String[] getHTMLAndPlainText(InputStream rtf) throws Exception {
        // Returns HTML in element 0 and plain text in element 1.
        return getHTMLAndPlainText(rtf, Format.HTML_TXT);
    }

    private static String[] getHTMLAndPlainText(InputStream stream, Format tgt) throws Exception {
        // For Format.HTML element 1 stays null.
        String[] ret = new String[2];
        Document doc = new Document(stream);

        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        HtmlSaveOptions options = new HtmlSaveOptions(SaveFormat.HTML);
        options.setExportImagesAsBase64(true);

        // remove the first bookmark
        for (Bookmark bookmark : doc.getRange().getBookmarks()) {
            bookmark.remove();
            break;
        }

        doc.save(ms, options);
        StringBuilder strBuilder = new StringBuilder(ms.toString(StandardCharsets.UTF_8.name()));
        // processHTML strips the document wrapper so a fragment remains; then line breaks and tabs
        // go and whitespace collapses, e.g. "<p>\n\ta  b</p>" becomes "<p>a b</p>".
        processHTML(strBuilder);
        ret[0] = processTabsAndSpaces(strBuilder.toString());

        if (tgt == Format.TXT || tgt == Format.HTML_TXT) {
            ms = new ByteArrayOutputStream();
            TxtSaveOptions optionsTxt = new TxtSaveOptions();
            // Text is exported from the same document, which has already lost its first bookmark.
            doc.save(ms, optionsTxt);
            ret[1] = ms.toString(StandardCharsets.UTF_8.name());
        }

        return ret;
    }

    // *********************//
    // HTML TO DOCX //
    // *********************//

    protected static InputStream getDocx(String html) throws Exception {
        return getDocx(new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)));
    }

    protected static InputStream getDocx(InputStream html) throws Exception {
        LoadOptions options = new LoadOptions();
        // UTF-8 is set so HTML without a charset declaration decodes as UTF-8; the input format is
        // detected by Aspose.
        options.setEncoding(StandardCharsets.UTF_8);
        Document doc = new Document(html, options);

        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        OoxmlSaveOptions saveOptions = new OoxmlSaveOptions(SaveFormat.DOCX);
        doc.save(ms, saveOptions);
        // The DOCX is fully built in memory before it is returned.
        return new ByteArrayInputStream(ms.toByteArray());
    }

    public static byte[] getDocxFromHTML(String html, Map<String, String> map) throws Exception {
        // Null context: object files are taken from the map, keyed by file name.
        return StreamUtil.toByteArray(getDocxFromHTML(null, null, html, map));
    }

    public static InputStream getDocxFromHTML(Object context, String objectName, String html) throws Exception {
        // No map: object files are checked out from the object instead.
        return getDocxFromHTML(context, objectName, html, null);
    }

    private static InputStream getDocxFromHTML(Object context, String objectName, String html,
            Map<String, String> map) throws Exception {

        // "<p>x</p>" becomes "<html><body><p>x</p></body></html>"; "<HTML>…" is kept since case is
        // ignored, but "<html lang=…>" does not match the exact prefix and is wrapped.
        if (html.length() < HTML_MARKER.length()
                || !html.substring(0, HTML_MARKER.length()).equalsIgnoreCase(HTML_MARKER))
            html = "<html><body>" + html + "</body></html>";

        if (html.indexOf(RCO_DATA_START_MARKER) >= 0)
            return getDocxFromHTMLWithRCO(context, objectName, html, map);
        else
            return getDocx(html);
    }

    @SuppressWarnings("unchecked")
    private static InputStream getDocxFromHTMLWithRCO(Object context, String objectName, String html,
            Map<String, String> map) throws Exception {

        String rco;
        StringBuilder strBuilder = new StringBuilder();
        Map<String, Map<String, String>> rcoData = new HashMap<>();
        // current is the index up to which html has been copied into strBuilder; the other indexes
        // are found again on each pass.
        int current = 0;
        int startRCO = 0;
        int endRCO = 0;
        int startData = -1;
        int endData = -1;
        int startFile = -1;
        int endFile = -1;

        // Convert HTML to string builder, to rebuild HTML
        // * Find '<figure class="rcowidget" ' marker
        // * Find '</figure>' marker
        // * Insert RCO value to the string builder
        outer: while (true) {
            // Find start RCO marker
            if ((startRCO = html.indexOf(RCO_START_MARKER, current)) == -1) {
                // No further widget figure: the rest is appended after the loop.
                break;
            }

            // Find end marker
            endRCO = html.indexOf(RCO_END_MARKER, startRCO);
            // Find start data position
            startData = html.indexOf(RCO_DATA_START_MARKER, startRCO);
            // Find end data position
            endData = html.indexOf(RCO_DATA_END_MARKER, startData + RCO_DATA_START_MARKER.length());
            // Find start icon marker
            startFile = html.indexOf(RCO_ICON_MARKER, endData);
            // Find start icon position
            startFile = startFile + RCO_ICON_MARKER.length();
            // Find end icon position
            endFile = html.indexOf(DELIMITER, startFile);

            // The data attribute must start before the figure's end marker; a widget figure
            // without it is copied through up to its end marker.
            if (startRCO != -1 && startData != -1 && startData <= endRCO) {
                // Generate RCO value
                rco = UUID.randomUUID().toString();
                // Write data to the string builder
                strBuilder.append(html.substring(current, startRCO));
                // Replace the RCO figure with its generated value
                strBuilder.append("<figure>").append(rco).append("</figure>");

                // Process data
                Map<String, String> attributes = new HashMap<>();
                // Example: "{|a|:|x|,|isSaved|:true}" loses its braces, pipes become quotes,
                // splitting on ,\" gives "\"a\":\"x\"" and "isSaved\":true", and each pair split
                // on \": yields a→x and isSaved→true.
                String data = html.substring(startData + RCO_DATA_START_MARKER.length(), endData);
                String s[] = data.substring(1, data.length() - 1).replace("|", DELIMITER).split(",\"", -1);
                for (String str : s) {
                    String str2[] = str.split("\":", -1);
                    if (str2[0].startsWith("\"")) {
                        str2[0] = str2[0].substring(1);
                    }
                    if (str2[0].endsWith("\"")) {
                        str2[0] = str2[0].substring(0, str2[0].length() - 1);
                    }
                    if (str2[1].startsWith("\"")) {
                        str2[1] = str2[1].substring(1);
                    }
                    if (str2[1].endsWith("\"")) {
                        str2[1] = str2[1].substring(0, str2[1].length() - 1);
                    }
                    attributes.put(str2[0], str2[1]);
                }
                // Save RCO attributes
                rcoData.put(rco, attributes);

                // Move to the end of the current RCO
                current = endRCO + RCO_END_MARKER.length();
            } else {
                // Keep the text up to the last end marker and move to it
                if (endRCO == -1) {
                    break;
                }
                strBuilder.append(html.substring(current, endRCO));
                // current stops at the end marker, so "</figure>" is copied on the next append.
                current = endRCO;
            }

            if (current == -1) {
                break;
            }

            // Find next RCO object to verify if exist
            if (html.indexOf(RCO_START_MARKER, current) != -1) {
                // The loop goes on only while another start marker follows current.
                continue outer;
            } else {
                break;
            }
        }

        // Write the rest of the data to the string builder
        if (current != -1) {
            strBuilder.append(html.substring(current));
        }

        LoadOptions options = new LoadOptions();
        options.setEncoding(StandardCharsets.UTF_8);
        // Each placeholder figure loads as a run whose text is its UUID.
        Document doc = new Document(new ByteArrayInputStream(strBuilder.toString().getBytes(StandardCharsets.UTF_8)),
                options);
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        OoxmlSaveOptions saveOptions = new OoxmlSaveOptions(SaveFormat.DOCX);

        // Find RCO markers and replace them with an OLE object
        DocumentBuilder builder = new DocumentBuilder(doc);
        // All runs are collected once, before any are replaced.
        NodeList runs = builder.getDocument().selectNodes("//Run");
        // With a context, each file is checked out into a fresh temp directory, inserted as an OLE
        // icon with its stored type and name, and deleted; the directory must be empty when it is
        // deleted.
        if (context != null) {
            Class contextClazz = Class.forName("matrix.db.Context");
            String tmpdir = Files.createTempDirectory(null).toString();
            Class mqlUtilClazz = Class.forName("com.calnera.apps.domain.util.MqlUtil");
            Method mqlCommand = mqlUtilClazz.getMethod("mqlCommand", contextClazz, String.class, String[].class);
            for (Object node : runs) {
                Node r = (Node) node;
                for (String rcoId : rcoData.keySet()) {
                    if (r.getText().contains(rcoId)) {
                        builder.moveTo(r);
                        // Only the last path segment of the stored name is used; the UUID is the
                        // fallback.
                        String fileName = fileNameOnly(rcoData.get(rcoId).get(RCO_FILENAME), rcoId);
                        String fileType = rcoData.get(rcoId).get("rcoFileType");
                        checkoutRCOFile(mqlCommand, context, objectName, fileName, tmpdir);
                        builder.insertOleObjectAsIcon(tmpdir + File.separator + fileName, fileType, false, null,
                                fileName);
                        r.remove();
                        Files.delete(Paths.get(tmpdir, fileName));
                    }
                }
            }
            Files.delete(Paths.get(tmpdir));
        } else {
            // Without a context, paths come from the map by stored file name; with no map, the
            // placeholders remain as UUID text in the DOCX.
            if (map != null) {
                for (Object node : runs) {
                    Node r = (Node) node;
                    for (String rcoId : rcoData.keySet()) {
                        if (r.getText().contains(rcoId)) {
                            builder.moveTo(r);
                            // Inserted embedded rather than linked, shown as an icon, with no
                            // custom icon image.
                            builder.insertOleObject(map.get(rcoData.get(rcoId).get(RCO_FILENAME)), false, true, null);
                            r.remove();
                        }
                    }
                }
            }
        }

        doc.save(ms, saveOptions);
        return new ByteArrayInputStream(ms.toByteArray());
    }

    /**
     * "dir/sub\\a.txt" gives "a.txt" (last '/' or '\\' wins); "dir/", ".", ".." and null give the
     * fallback, and with no separator both indexes are -1, so the whole name is kept.
     */
    private static String fileNameOnly(String name, String fallback) {
        if (name == null) {
            return fallback;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return base.isEmpty() || ".".equals(base) || "..".equals(base) ? fallback : base;
    }

    private static String escapeHtml(String s) {
        // The ampersand is replaced first so later entities are not escaped twice; e.g. "a&<b"
        // becomes "a&amp;&lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    private static void checkinRCOFile(Method mqlCommand, Object context, String objectName, String fileName,
            String tmpdir) throws Exception {
        // The parameters fill $1..$3 with the object name, the fixed format "rco" and the full
        // temp path.
        String mqlString = "checkin bus $1 unlock server format $2 append $3";
        String mqlParams[] = { objectName, "rco", tmpdir + File.separator + fileName };
        mqlCommand.invoke(null, context, mqlString, mqlParams);
    }

    private static void checkoutRCOFile(Method mqlCommand, Object context, String objectName, String fileName,
            String tmpdir) throws Exception {
        // The file is checked out under the same name into tmpdir, where the caller expects it.
        String mqlString = "checkout bus $1 server format $2 file $3 directory $4";
        String mqlParams[] = { objectName, "rco", fileName, tmpdir };
        mqlCommand.invoke(null, context, mqlString, mqlParams);
    }

    // ***************************//
    // HTML Processing //
    // ****************************//

    private static void processHTML(StringBuilder strBuilder) {
        // (?s) lets '.' span newlines, so tags split across lines are removed; the lazy '.*?'
        // stops at the first '>'.
        String htmlRegex[] = { "(?s)(<\\?xml.*?>)", "(?s)(<!DOCTYPE.*?>)", "(?s)(<META.*?>)", "(?s)(<html.*?>)",
                "(?s)(<head.*?>)", "(?s)(<!--)(.+?)(-->)", "(?s)(<title.*?>)", "(?s)(<body.*?>)", "</head>", "</title>",
                "class=default", "</body>", "</html>" };

        for (String str : htmlRegex) {
            Pattern pattern = Pattern.compile(str);
            Matcher matcher = pattern.matcher(strBuilder);
            while (matcher.find()) {
                strBuilder.replace(matcher.start(), matcher.end(), "");
                // After each in-place removal the text shifts, so the matcher is reset and scans
                // from the start again.
                matcher.reset();
            }

        }
    }

    private static String processTabsAndSpaces(String str) {
        // A carriage return left after removing newlines collapses to a space in the last step,
        // e.g. "a\r\nb" becomes "a b".
        str = str.replaceAll("\\n", ""); // remove any line breaks and tabs
        str = str.replaceAll("\\t", "");
        str = str.replaceAll("\\s+", " "); // collapse whitespace runs to a single space
        return str;
    }

}
