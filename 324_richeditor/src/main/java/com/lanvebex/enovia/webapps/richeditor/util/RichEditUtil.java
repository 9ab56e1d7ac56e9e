/*
 * Reads and writes the rich-text content of a business object in several formats. The content
 * lives either in a DOCX file checked into the "doc" format or as text in the Content Data
 * attribute, which holds HTML or gzip-compressed Base64 RTF. getContentStream checks for the DOCX
 * file first and otherwise branches on the Content Type attribute, passing conversions to
 * ConversionUtil and wrapping HTML results in RichTextStream with read-only, timestamp and
 * persisted-format flags. Every saveContent overload ends in one private stream-based method. That
 * method decodes the input, works inside a transaction, sets the content type to html, and then
 * either stores HTML or checks in a DOCX, depending on a preferred-editor property.
 */
package com.lanvebex.enovia.webapps.richeditor.util;

import com.lanvebex.enovia.webapps.richeditor.RichTextStream;
import com.lanvebex.enovia.webapps.richeditor.StreamUtil;
import com.lanvebex.enovia.webapps.richeditor.converter.ConversionUtil;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.json.Json;
import javax.json.JsonReader;
import javax.json.JsonReaderFactory;

import matrix.db.Context;
import matrix.db.FileItr;
import matrix.db.FileList;
import matrix.db.ServerVersion;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.apache.commons.fileupload.util.Streams;

/**
 * Holds no instance fields, so one instance can serve any number of objects; every call receives
 * the Context and object id it works on.
 */
public class RichEditUtil implements IRichEditUtil {
	/** 
	 * All files checked in by this class have this keyword in front of them 
	 */
	public static final String PREFIX_ATT = "_att_";
	/**
	 * Format names used for check-in and checkout: "doc" holds the main DOCX, and "rco" holds the
	 * files named inside figure markup of HTML content.
	 */
	public static final String FORMAT_DOC = "doc";
	public static final String FORMAT_RCO = "rco";
	public static final String EXTENSION = ".docx";
	public static final String DEFAULT_ATT_NAME = "Content Data";
	public static final String ATT_CONTENT_TEXT = "Content Text";
	public static final String ATT_CONTENT_TYPE = "Content Type";
	/**
	 * Evaluates to "_att_Content Data.docx"; isContentOOXML and deleteDocxIfExists look for
	 * exactly this name.
	 */
	public static final String DEFAULT_FILE_NAME = PREFIX_ATT + DEFAULT_ATT_NAME + EXTENSION;
	
	/**
	 * Select expressions passed to getInfo to read the three attributes by name.
	 */
	private static final String SELECT_CONTENT_DATA = "attribute[" + DEFAULT_ATT_NAME + "]";
	private static final String SELECT_CONTENT_TEXT = "attribute[" + ATT_CONTENT_TEXT + "]";
	private static final String SELECT_CONTENT_TYPE = "attribute[" + ATT_CONTENT_TYPE + "]";
	private static final String CONTENT_TYPE_HTML = "html";
	/**
	 * Content type value for RTF that was gzip-compressed and then Base64-encoded; it is paired
	 * with ConversionUtil.Format.RTF_GZ_BASE64 when converting.
	 */
	private static final String CONTENT_TYPE_RTF = "rtf.gz.b64";
	/**
	 * Runtime property key set to "true" around the DOCX check-in in saveContent and set back to
	 * "false" after it.
	 */
	public static final String RPE_SKIP = "SkipHTMLPreviewGen";
	
	/**
	 * FileInputStream over a temporary checked-out file that deletes the file, and optionally its
	 * parent folder, when closed; whoever holds the stream therefore owns the file and must close
	 * it.
	 */
	private class DeleteOnCloseFileInputStream extends FileInputStream{
		private File file;
		private boolean deleteFolder = false;
		
		public DeleteOnCloseFileInputStream(String name)
				throws FileNotFoundException {
			this(new File(name));
		}
		
		public DeleteOnCloseFileInputStream(String name, boolean deleteFolderAlso)
				throws FileNotFoundException{
			this(new File(name), deleteFolderAlso);
		}

		public DeleteOnCloseFileInputStream(File file)
				throws FileNotFoundException {
			super(file);
			this.file = file;
		}
		
		public DeleteOnCloseFileInputStream(File file, boolean deleteFolderAlso)
				throws FileNotFoundException {
			super(file);
			this.file = file;
			this.deleteFolder = deleteFolderAlso;
		}

		/**
		 * super.close runs in a try so the deletion in finally happens even when closing the
		 * descriptor fails. Clearing file makes a second close do nothing, because path then stays
		 * null and the folder is not deleted again. Files.delete on the parent throws if the
		 * folder is not empty, and that exception leaves close.
		 */
		@Override
		public void close() throws IOException {
		try{
			super.close();
		}
		finally{
			Path path = null;
			if(file != null){
				path = file.toPath();
				try{
					// File.delete reports failure through its boolean result, which is not checked
					// here.
					file.delete();
				}
				catch(Exception e){
				}
				file = null;
			}
	
			if(deleteFolder && path != null){
				Files.delete(path.getParent());
			}
		}
		}
	 }

	/**
	 * The select format[doc].file[_att_Content Data.docx] dumps TRUE when that file is checked in;
	 * any other output, including an empty one, yields false.
	 */
	public static boolean isContentOOXML(Context context,String objId) throws FrameworkException{
		return "TRUE".equalsIgnoreCase(MqlUtil.mqlCommand(context,
				 "print bus $1 select $2 dump",
				 new String[]{objId,"format[" + RichEditUtil.FORMAT_DOC + "].file[" + RichEditUtil.DEFAULT_FILE_NAME + "]"}));
	}

	/**
	 * Picks the source first by isContentOOXML and then by Content Type. A content type that is
	 * neither "html" nor "rtf.gz.b64" matches no branch, and inStream stays null. Unsupported
	 * formats in a matched branch throw.
	 */
	@Override
	public InputStream getContentStream(Context context, String objectId, Format format) throws Exception {
		InputStream inStream = null;
		DomainObject domObj = DomainObject.newInstance(context, objectId);
		// Modify access drives the read-only flag placed on each returned RichTextStream.
		boolean modifyAccess = "TRUE".equalsIgnoreCase(domObj.getInfo(context,"current.access[modify]"));
		String modified = domObj.getInfo(context, "modified");
		// The "modified" value is turned into epoch milliseconds as a string, so a date parsed to
		// 12345 ms gives "12345".
		String timeStamp = eMatrixDateFormat.getJavaDate(modified).getTime() + "";
		
		if(isContentOOXML(context,objectId)){
			switch(format){
			case HTML:
			case HTML_PREVIEW:
				{
					// The HTML or the Preview mode just returns the HTML that is saved in the Content Data attribute.  No conversion needed. 
					String htmlData = domObj.getInfo(context,SELECT_CONTENT_DATA);
					RichTextStream rts = new RichTextStream(new ByteArrayInputStream(htmlData.getBytes(StandardCharsets.UTF_8)));
					rts.setReadOnly(!modifyAccess);
					rts.setLastModified(timeStamp);
					// Reported as DOCX even though HTML is returned, since the checked-in file is
					// the stored form for this object.
					rts.setPersistedFormat("DOCX");
					// An empty attribute means no HTML preview has been saved yet, so the stream
					// is flagged as not ready for editing.
					if(htmlData.isEmpty()){
						rts.setReadyForEditing(false);
					}
					
					// Lower-casing first makes the match case-insensitive; any img tag makes the
					// HTML non-editable and requests RCO conversion.
					if(htmlData.toLowerCase().contains("<img")){
						rts.setHTMLEditable(false);
						rts.setRCOConversionNeeded(true);
					}
					
					inStream = rts;
				}
				break;
			
			case HTML_EXTERNAL_RCO:
			case HTML_EMBEDDED_RCO:
				{
					// Convert the DOCX to HTML
					String fileName = DEFAULT_FILE_NAME;
					try {
						// The checked-out file is handed to a DeleteOnCloseFileInputStream with
						// folder deletion on, so closing it removes both the file and its folder.
						Path filePath = ReferenceDocumentUtil.checkoutFile(context, domObj, RichEditUtil.FORMAT_DOC, fileName);
						InputStream fileStream = new DeleteOnCloseFileInputStream(filePath.toString(), true);
						inStream = ConversionUtil.convert(context, objectId, fileStream, ConversionUtil.Format.DOCX, (format == Format.HTML_EMBEDDED_RCO) ? ConversionUtil.Format.HTML_EMBEDDED_RCO : ConversionUtil.Format.HTML_EXTERNAL_RCO);
						// Closing after convert returns removes the temporary file and folder; the
						// caller receives the conversion result instead.
						fileStream.close();
					}
					catch(Exception e){
						e.printStackTrace();
						throw e;
					}
				}
				break;
			
			case DOCX:
				{
					String fileName = DEFAULT_FILE_NAME;
					try {
						Path filePath = ReferenceDocumentUtil.checkoutFile(context, domObj, RichEditUtil.FORMAT_DOC, fileName);
						// The file stream itself is returned, so the temporary file and its folder
						// stay on disk until the caller closes it.
						inStream = new DeleteOnCloseFileInputStream(filePath.toString(), true);
					}
					catch(Exception e){
						e.printStackTrace();
						throw e;
					}
				}
				break;
				
			default:
				// This method only converts to HTML or Reads the DOCX file.   
				throw new Exception("not implemented for this format.");
			}
		}
		else{
			String contentType = domObj.getInfo(context,SELECT_CONTENT_TYPE);
			String contentData = domObj.getInfo(context,SELECT_CONTENT_DATA);
			if(contentType.equalsIgnoreCase(CONTENT_TYPE_HTML)) {
				switch(format){
				case HTML:
				case HTML_EMBEDDED_RCO:
					{
						// Return the HTML embedded version of the HTML format
						// Download all the RCO files 
						// Convert them to base 64 bytes
						// Replace each RCO figure in the HTML with a download link holding the base 64 data
						StringBuilder modifiedHTMLContent = new StringBuilder();
						// Start of the part of contentData not yet copied to the output; each
						// processed figure moves it past that figure.
						int searchIndex = 0;
						while(true){
							
							// These markers are searched for in the saved HTML; when all of them are found,
							// the external file data is retrieved and inserted into the html tags.
							String FIGURE_START_PATTERN = "<figure";
							String RCO_FILE_NAME_PATTERN = "|rcoFileName|:|";
							String RCO_FILE_TYPE_PATTERN = "|rcoFileType|:|";
							String IMG_START_PATTERN = "<img";
							String IMG_END_PATTERN = ">";
							String FIGURE_CAPTION_PATTERN = "<figcaption";
							String FIGURE_CAPTION_END_PATTERN = "</figcaption>";
							
							// Find the tag that identifies the RCO file name
							int figStart = contentData.indexOf(FIGURE_START_PATTERN, searchIndex); 
							// Each search starts from the previous hit, so the markers must appear
							// in this order: figure, file name, file type, img, figcaption. A -1
							// start index is treated as 0 by indexOf, and the combined check below
							// then ends the loop.
							int rcoFileNameStart = contentData.indexOf(RCO_FILE_NAME_PATTERN, figStart);
							int rcoFileNameEnd = contentData.indexOf("|", rcoFileNameStart + RCO_FILE_NAME_PATTERN.length());
							
							// Find the tag that corresponds to the file type information
							int rcoFileTypeStart = contentData.indexOf(RCO_FILE_TYPE_PATTERN, rcoFileNameEnd);
							// The file type ends at the next comma; the character just before that
							// comma is dropped when extracting it below.
							int rcoFileTypeEnd = contentData.indexOf(",", rcoFileTypeStart);
							
							// Find the img start and ending tags 
							int imgStart = contentData.indexOf(IMG_START_PATTERN, rcoFileTypeEnd);
							int imgEnd = contentData.indexOf(IMG_END_PATTERN, imgStart);
							
							// Find the figcaption start and ending tags
							int figCaptStart = contentData.indexOf(FIGURE_CAPTION_PATTERN, imgEnd);
							int figCaptEnd = contentData.indexOf(FIGURE_CAPTION_END_PATTERN, figCaptStart);
							
							// We found a file if all of the static patterns were found.
							if(figStart == -1 || rcoFileNameStart == -1 || rcoFileTypeStart == -1 || rcoFileTypeEnd == -1 || imgStart == -1 || imgEnd == -1 || figCaptStart == -1 || figCaptEnd == -1){
								// We can complete the loop here either because the full pattern(s) did not match or because we ran out of content to search.
								break;
							}
							
							// Extract the file name and file type according to the pattern found above 
							String fileName= contentData.substring(rcoFileNameStart + RCO_FILE_NAME_PATTERN.length(), rcoFileNameEnd);
							// For text like
							// "|rcoFileName|:|a.pdf|,|rcoFileType|:|application/pdf|,", the name
							// is "a.pdf" and the type is "application/pdf", with the trailing "|"
							// before the comma cut off by rcoFileTypeEnd-1.
							String fileType = contentData.substring(rcoFileTypeStart + RCO_FILE_TYPE_PATTERN.length(), rcoFileTypeEnd-1);
							
							// Content data is the data in the Content Data attribute.  The example string below is formated for html.
							// <a download="fileName" href="data:fileType;base64,
							modifiedHTMLContent.append(contentData.substring(searchIndex, figStart)).append("<a download=\"").append(fileName).append("\" href=\"data:").append(fileType).append(";base64,");
							
							try {
								// Add the file data to the string buffer
								Path filePath = ReferenceDocumentUtil.checkoutFile(context, domObj, RichEditUtil.FORMAT_RCO, fileName);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// The MIME encoder breaks its output into lines of 76 characters;
								// closing the wrapper writes the final padded group before baos is
								// read.
								OutputStream out = Base64.getMimeEncoder().wrap(baos);
								Files.copy(filePath, out);
								out.close();
								modifiedHTMLContent.append(baos.toString(StandardCharsets.UTF_8.name()));
								// The checked-out rco file is deleted once its bytes are embedded,
								// so each figure's file is checked out, read and removed in turn.
								Files.delete(filePath);
							}
							catch(Exception e){
								e.printStackTrace();
								throw e;
							}
							
							// Builds a bare figure holding only the img tag and the caption inside
							// the anchor; any attributes on the original figure tag are not
							// copied.
							modifiedHTMLContent.append("\">")
							.append("<figure>")
							.append(contentData.substring(imgStart, imgEnd)).append(">") 
							.append(contentData.substring(figCaptStart, figCaptEnd)).append(FIGURE_CAPTION_END_PATTERN)
							.append("</figure>")
							.append("</a>");
							
							int figEnd = contentData.indexOf("</figure>", figCaptEnd);
							// Resumes after the closing figure tag, or just after the figcaption
							// end when no closing figure tag follows.
							searchIndex = (figEnd == -1) ? figCaptEnd + FIGURE_CAPTION_END_PATTERN.length() : figEnd + "</figure>".length();
							
							if(searchIndex == -1 || contentData.indexOf(FIGURE_START_PATTERN, searchIndex) == -1){
								break;
							}
						}
						
						// Save the remainng content if any
						if(searchIndex != -1){
							// Appends everything after the last processed figure; when no figure
							// matched at all, searchIndex is still 0 and the whole content is
							// copied unchanged.
							modifiedHTMLContent.append(contentData.substring(searchIndex));
						}
						
						// A plain ByteArrayInputStream, so this result carries none of the
						// RichTextStream flags.
						inStream = new ByteArrayInputStream(modifiedHTMLContent.toString().getBytes(StandardCharsets.UTF_8));
					}
					break;
					
				case HTML_PREVIEW:
				case HTML_EXTERNAL_RCO:
					{
						// Just return the HTML as is
						RichTextStream rts = new RichTextStream(new ByteArrayInputStream(contentData.getBytes(StandardCharsets.UTF_8)));
						rts.setLastModified(timeStamp);
						rts.setReadOnly(!modifyAccess);
						// Reported as HTML when there is content or the HTML editor is preferred;
						// empty content with Word preferred reports DOCX.
						if(contentData.length() > 0 || "HTML".equalsIgnoreCase(getPreferredEditor(context))){
							rts.setPersistedFormat("HTML");
						}
						else{
							rts.setPersistedFormat("DOCX");
						}
						
						inStream = rts;
					}
					break;
				
				case DOCX:
					// Return the doc that is the conversion of the HTML
					InputStream is = ConversionUtil.convert(context, objectId, contentData, ConversionUtil.Format.HTML_EXTERNAL_RCO, ConversionUtil.Format.DOCX);
					inStream = is;
					break;
					
				default:
					throw new Exception("not implemented for this format.");
				}
			}
			else if(contentType.equalsIgnoreCase(CONTENT_TYPE_RTF)){
				switch(format){
				case HTML:
				case HTML_PREVIEW:
					// The flags are set only when the converter hands back a RichTextStream; other
					// stream types are returned as they are.
					inStream = ConversionUtil.convert(context, objectId, contentData, ConversionUtil.Format.RTF_GZ_BASE64, ConversionUtil.Format.HTML_PREVIEW);
					if(inStream instanceof RichTextStream){
						RichTextStream rts = (RichTextStream) inStream;
						rts.setLastModified(timeStamp);
						rts.setReadOnly(!modifyAccess);
						rts.setPersistedFormat("RTF");
					}
					break;
				case HTML_EXTERNAL_RCO:
					inStream = ConversionUtil.convert(context, objectId, contentData, ConversionUtil.Format.RTF_GZ_BASE64, ConversionUtil.Format.HTML_EXTERNAL_RCO);
					break;
				case HTML_EMBEDDED_RCO:
					inStream = ConversionUtil.convert(context, objectId, contentData, ConversionUtil.Format.RTF_GZ_BASE64, ConversionUtil.Format.HTML_EMBEDDED_RCO);
					break;
				case DOCX:
					inStream = ConversionUtil.convert(context, objectId, contentData, ConversionUtil.Format.RTF_GZ_BASE64, ConversionUtil.Format.DOCX);
					break;
				
				default:
					throw new Exception("not implemented for this format.");
				}
			}
		}
		
		return inStream;
	}

	private static byte [] loadFileAsBytesArray(String fileName) throws Exception {
	       File file = new File(fileName);
	       int length = (int) file.length();
	       BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
	       byte[] bytes= new byte[length];
	       reader.read(bytes, 0, length);
	       reader.close();
	       return bytes;
	}

	/**
	 * Each public overload fills the missing arguments with null html, null content text or
	 * disconnect false, and all of them reach the private stream-based saveContent.
	 */
	@Override
	public void saveContent(Context context, String objectId, Format format, InputStream inStr) throws Exception {
		saveContent(context, objectId, format, inStr, null, null);
	}

	@Override
	public void saveContent(Context context, String objectId, Format format, InputStream inStr, String contentText)
			throws Exception {
		saveContent(context, objectId, format, inStr, null, contentText);
	}

	@Override
	public void saveContent(Context context, String objectId, Format format, InputStream inStr, String contentText, boolean disconnect)
			throws Exception {
		saveContent(context, objectId, format, inStr, null, contentText, disconnect);
	}
	
	@Override
	public void saveContent(Context context, String objectId, Format format, InputStream inStr, String html, String contentText)
			throws Exception {
		saveContent(context, objectId, format, inStr, html, contentText, false);
	}
	
	// Replaces the "&amp;" entity with "&" inside RCO file names, repeating the scan until none is left.
	private StringBuilder removeAmpersandAmpSemicolon(StringBuilder str){
			// Works on the builder passed in; StringBuilder.replace changes it in place, so the
			// returned builder is the same object.
			StringBuilder strBuf = str;
			boolean contentLengthExceeded = false;
			
			int searchIndex = 0;
			while(true ){
				
				int figStart = strBuf.indexOf("<figure", searchIndex); 
				// Searched from searchIndex on its own, not from figStart, so the file-name search
				// that follows starts at this attribute.
				int dataRcoWidgetSaved = strBuf.indexOf("data-rcowidget-saved=", searchIndex);
				int rcoFileNameStart = strBuf.indexOf("|rcoFileName|:|", dataRcoWidgetSaved);
				int rcoFileNameEnd = strBuf.indexOf("|", rcoFileNameStart + "|rcoFileName|:|".length());
				// Length of the file name between the marker, which is 15 characters long, and the
				// next "|".
				int rcoFileNameLength = rcoFileNameEnd - rcoFileNameStart - "|rcoFileName|:|".length();
				
				// We found a file if all of the static patterns were found.
				if(figStart == -1 || dataRcoWidgetSaved == -1 || rcoFileNameStart == -1 || rcoFileNameEnd == -1){
					// We can complete the loop here either because the full pattern(s) did not match or because we ran out of content to search.
					break;
				}
				
				String rcoFileName = strBuf.substring(rcoFileNameStart + 15, rcoFileNameStart + 15 + rcoFileNameLength);
				if(rcoFileName.contains("&amp;")){
					// Remember that we found the entity anywhere in the file
					contentLengthExceeded = true;
					// Replaces the first "&amp;" at or after the figure start, one per figure in
					// each pass. The recursive call below then repeats until no name contains the
					// entity, so "a&amp;b&amp;c.pdf" becomes "a&b&amp;c.pdf" and then "a&b&c.pdf"
					// when the figure has no earlier entity.
					int ampIndex = strBuf.indexOf("&amp;", figStart);
					// remove the entity and continue with the next file
					strBuf = strBuf.replace(ampIndex, ampIndex + 5, "&");
					searchIndex = rcoFileNameEnd;
				}
				else{
					// Continue with the next file
					searchIndex = rcoFileNameEnd;
				}
				
				// Find the next figure
				searchIndex = rcoFileNameEnd;
				
				if(searchIndex == -1 || strBuf.indexOf("<figure", searchIndex) == -1){
					break;
				}
			}
			
			// The flag records that at least one replacement happened, so another full pass runs;
			// a pass that finds no entity in any file name ends the recursion.
			if(contentLengthExceeded){
				strBuf = removeAmpersandAmpSemicolon(strBuf);
			}
			
			return strBuf;
	}
	
	/**
	 * Decodes the input, switches the object to html content, stores the data and updates Content
	 * Text, all within one transaction.
	 */
	private void saveContent(Context context, String objectId, Format format,
			InputStream inStr, String html, String contentText, boolean disconnect) throws Exception {
		if(format == RichEditUtil.Format.HTML){
			disconnect = false;
		}
		// Every attribute change and check-in below runs in this transaction, and any exception
		// aborts it and is rethrown, so a failure leaves the earlier content in place.
		ContextUtil.startTransaction(context, true);
		try {
			boolean toClose = false;
			// FLATOPC_GZ_BASE64 is MIME Base64 over gzip. The decoding streams replace inStr and
			// the format becomes the decoded one, so the switch below sees only HTML,
			// HTML_EXTERNAL_RCO, DOCX or FLATOPC. toClose marks that these wrappers were made here
			// and must be closed.
			if(format == Format.FLATOPC_GZ_BASE64){
				InputStream base64Stream = Base64.getMimeDecoder().wrap(inStr);
				InputStream gzipStream = new GZIPInputStream(base64Stream);
				inStr = gzipStream;
				format = Format.FLATOPC;
				toClose = true;
			}
			else if(format == Format.DOCX_BASE64){
				inStr = Base64.getMimeDecoder().wrap(inStr);
				format = Format.DOCX;
				toClose = true;
			}
			else if(format == Format.HTML_EXTERNAL_RCO_BASE64){
				inStr = Base64.getMimeDecoder().wrap(inStr);
				format = Format.HTML_EXTERNAL_RCO;
				toClose = true;
			}
			
			DomainObject domObj = DomainObject.newInstance(context, objectId);
			String contentType = domObj.getAttributeValue(context,
					RichEditUtil.ATT_CONTENT_TYPE);
			// Any content type other than html is changed to html. Existing RTF on a
			// Requirement-kind object is first checked into a new connected reference document.
			if(!"html".equalsIgnoreCase(contentType)){
				if(contentType.equalsIgnoreCase(CONTENT_TYPE_RTF)){
					// backup the RTF content if it is available and this is a requirement
					if(domObj.isKindOf(context,PropertyUtil.getSchemaProperty(context, "type_Requirement"))){
						String rtfData = domObj.getAttributeValue(context,
								RichEditUtil.DEFAULT_ATT_NAME);
						if(rtfData.length() != 0){
							ReferenceDocumentUtil rdu = new ReferenceDocumentUtil();
							// The backup name comes from the modified time in milliseconds, so a
							// time of 12345 gives "RTF-Backup-12345.rtf".
							Long uniqTime = eMatrixDateFormat.getJavaDate(domObj.getInfo(context, "modified")).getTime();
							String fileRef = "RTF-Backup-" + uniqTime.toString() + ".rtf";
							CommonDocument doc = rdu.createAndConnectRefDocument(context, objectId, fileRef, "RTF-Backup", "RTF data backup");
							try (InputStream fileStream = ConversionUtil.decodeRTF(rtfData);){
								rdu.checkInDocument(context, doc, fileRef, fileStream);
							}
						}
					}
				}
				
				// Content Type becomes html even when a DOCX is stored; on read, the presence of
				// the checked-in file decides the format.
				domObj.setAttributeValue(context,
						RichEditUtil.ATT_CONTENT_TYPE, "html");
			}
			
			switch(format){
			case HTML:
			case HTML_EXTERNAL_RCO:
				// Bad patterns are removed first, then the entity is decoded in file names, then
				// the size is checked, so the checked length is that of the stored text.
				String htmlString = inputFilterBadPatterns(context,StreamUtil.streamToString(inStr));
				// Decode "&amp;" inside RCO file names
				StringBuilder sb = new StringBuilder(htmlString);
				html = removeAmpersandAmpSemicolon(sb).toString();
				checkDataSize(context, html);
				domObj.setAttributeValue(context, RichEditUtil.DEFAULT_ATT_NAME, html);
				// should remove already existing attachment to prevent obsolete attachment remain
				this.deleteDocxIfExists(context, domObj);
				break;
				
			case DOCX:
			case FLATOPC:
				// With HTML preferred, DOCX or FlatOPC input is converted to HTML and stored only
				// in the attribute, and no file is checked in.
				if("HTML".equalsIgnoreCase(getPreferredEditor(context))) {
					// HTML is the preferred editor, so store the flatOPC/docx content as HTML.
					try (InputStream resultIns = ConversionUtil.convert(context, objectId, inStr, format == RichEditUtil.Format.FLATOPC?ConversionUtil.Format.FLATOPC:ConversionUtil.Format.DOCX, ConversionUtil.Format.HTML_EXTERNAL_RCO);) {
						html = Streams.asString(resultIns);
					}
					checkDataSize(context, html);
					domObj.setAttributeValue(context, RichEditUtil.DEFAULT_ATT_NAME, html);
					
				} else { // leave it as doc
					// Save as doc format
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					Streams.copy(inStr, out, true);
					inStr = new ByteArrayInputStream(out.toByteArray());
					// Preview generation during check-in is suppressed because the preview is
					// produced and stored just below.
					PropertyUtil.setGlobalRPEValue(context, RPE_SKIP, "true"); // skip the HTML preview generation during the check-in
					if(format == Format.FLATOPC){
						(new ReferenceDocumentUtil()).checkInOOXML(context, domObj, DEFAULT_FILE_NAME, inStr, RichEditUtil.FORMAT_DOC);
					}
					else{
						(new ReferenceDocumentUtil()).checkInFile(context, domObj, DEFAULT_FILE_NAME, inStr, RichEditUtil.FORMAT_DOC);
					}
					PropertyUtil.setGlobalRPEValue(context, RPE_SKIP, "false"); // set it back to false

					// When disconnect is true, the Content Data attribute keeps its previous HTML.
					if(!disconnect){
						// Update html preview
						if(html == null){
						inStr = new ByteArrayInputStream(out.toByteArray());
						
						try(InputStream resultIns = ConversionUtil.convert(context, objectId, inStr, ConversionUtil.Format.UNKNOWN, ConversionUtil.Format.HTML_PREVIEW)){
							html = Streams.asString(resultIns, StandardCharsets.UTF_8.name());
						}
						}
						checkDataSize(context, html);
						domObj.setAttributeValue(context, RichEditUtil.DEFAULT_ATT_NAME, html);
					}
				}
				break;
			
			default:
				throw new Exception("not implemented for this format.");
			}		
			
			// contentType is the value read before it was changed to html, so an object whose type
			// was empty does not get Content Text set. When no plain text is supplied, it is
			// derived from html.
			if(!contentType.isEmpty()){
				if(contentText == null){
					contentText = ConversionUtil.getPlainText(html);
				}
				domObj.setAttributeValue(context, RichEditUtil.ATT_CONTENT_TEXT, contentText);
			}
			
			// Closes the decoding wrappers made above; caller-supplied streams are left open for
			// the caller.
			if(toClose) inStr.close();
			
			ContextUtil.commitTransaction(context);
		}
		catch(Exception e){
			ContextUtil.abortTransaction(context);
			throw e;
		}
	}
	
	/**
	 * Enforced only when the database server name contains "oracle" in any case. The limit is
	 * 4194304 = 4 × 1024 × 1024 characters of the String, not bytes, so a 4194305-character text
	 * throws with the localized message.
	 */
	private void checkDataSize(Context context,String html) throws Exception {
		
		boolean blnIsOracle = (getDBServerName(context).toLowerCase().indexOf("oracle") >= 0);
		
		if (blnIsOracle) {
			int maxSize = 4194304; // 4 MB
			if(html.length() > maxSize) {
				String strMaxSizeMsg = EnoviaResourceBundle.getProperty(context, "emxProductLineStringResource", context.getLocale(),"emxProductLine.RichTextEditor.Alert.MaxSizeForm");
				throw new Exception(strMaxSizeMsg);
			}
		}
	}	
	
	/**
	 * Opens a new ServerVersion on each call, so each size check queries the server.
	 */
	private String getDBServerName(Context context) throws MatrixException {
		ServerVersion version = new ServerVersion();
		version.open(context);
		return version.getDatabaseServerName (context);
	}
	
	@Override
	public void saveContent(Context context, String objectId, Format format, String htmlText)
			throws Exception {
		saveContent(context, objectId, format, htmlText, null, null);
	}
	
	@Override
	public void saveContent(Context context, String objectId, Format format, String htmlText, String contentText)
			throws Exception {
		saveContent(context, objectId, format, htmlText, null, contentText);
	}
	
	@Override
	public void saveContent(Context context, String objectId, Format format, String htmlText, String contentText, boolean disconnect)
			throws Exception {
		saveContent(context, objectId, format, htmlText, null, contentText, disconnect);
	}
	
	@Override
	public void saveContent(Context context, String objectId, Format format, String htmlText, String html, String contentText)
			throws Exception {
		saveContent(context, objectId, format, htmlText, html, contentText, false);
	}
	
	/**
	 * Encodes htmlText as UTF-8 bytes and passes them to the stream-based saveContent.
	 */
	private void saveContent(Context context, String objectId, Format format,
			String htmlText, String html, String contentText, boolean disconnect) throws Exception {
		InputStream htmlIns = new ByteArrayInputStream(htmlText.getBytes(StandardCharsets.UTF_8));
		saveContent(context, objectId, format, htmlIns, contentText, disconnect);
	}
	
	/**
	 * Deletes the file whose name equals DEFAULT_FILE_NAME exactly (case-sensitive) and whose
	 * format is "doc" in any case; other files on the object are kept.
	 */
	private void deleteDocxIfExists(Context context, DomainObject domObj) throws Exception {
		FileList fileList = domObj.getFiles(context);
		
		if (fileList.size() > 0) {
			FileItr itr = new FileItr(fileList);
			while (itr.next()) {
				matrix.db.File mFile = (matrix.db.File) itr.obj();
				String matrixFileName = mFile.getName();
				String matrixFileFormat = mFile.getFormat();
			
				if (RichEditUtil.DEFAULT_FILE_NAME.equals(matrixFileName) &&
					RichEditUtil.FORMAT_DOC.equalsIgnoreCase(matrixFileFormat)) {
					ReferenceDocumentUtil.deleteFile(context, domObj, RichEditUtil.FORMAT_DOC, RichEditUtil.DEFAULT_FILE_NAME);
				}
			}
		}
	}
	
	/**
	 * Loads "~"-separated regular expressions from the property; if the lookup fails, the list is
	 * empty and the text comes back unchanged. Matches are found in the original text t, and every
	 * literal occurrence of each matched string is removed from the result. For example, a pattern
	 * "(?i)<script" turns "a<SCRIPT>b" into "a>b". The five listed patterns are skipped.
	 */
	private String inputFilterBadPatterns(Context context,String t) {
		String s = t;
		StringList list = new StringList();
		try{
			list = StringUtil.split(EnoviaResourceBundle.getProperty(context, "emxRequirements.InputFilter.BadRegExp"),"~");
		} catch(Exception  ex)  {
			list = new StringList();
		}
		Pattern p;
		Matcher m;
		for (String temp :(List<String>) (List) list.toList()) {
			String matchedElement=null;
			// These patterns are not applied as filters
			if (!(temp.equals("(?i)src(\\s)*=")|| temp.equals("\" (\\s)*\\);")||temp.equals("'(\\s)*\\);")||temp.equals("\"(\\s)*\\*")|| temp.equals("'(\\s)*\\*"))) {
				p = Pattern.compile(temp);
				m = p.matcher(t);
				while (m.find()) {
					matchedElement=m.group();
					s=s.replace(matchedElement, "");
				}
				
			}
		}
		return s;
	}
	
	/**
	 * Returns "HTML" Or "Word"
	 * @param ctx
	 * @return "HTML" or "Word"
	 * @throws Exception
	 */
	public static String getPreferredEditor(Context ctx) throws Exception {
		// Reads the property from the program object. An empty result defaults to "HTML", and any
		// other value is returned as stored, which is why callers compare with equalsIgnoreCase.
		String mqlResult = MqlUtil.mqlCommand(ctx, "print prog $1 select $2 dump",
				new String[] { "eServiceSystemInformation.tcl",
				"property[PLCPreferredRichEditor].value" });
		if(mqlResult.length()==0) {
			mqlResult="HTML";
		}
		return mqlResult;
	}
	
	/**
	 * Each prerequisite counts as installed when its suite is registered under the given
	 * application property.
	 */
	private static boolean isIEFInstalled(Context ctx) throws Exception {
		return FrameworkUtil.isSuiteRegistered(ctx,"appVersionIntegrationFramework",false,null,null);
	}
	
	private static boolean isMSFServerInstalled(Context ctx) throws Exception {
		return FrameworkUtil.isSuiteRegistered(ctx,"appVersionMicrosoftServer",false,null,null);
	}
	
	/**
     * @param editorName -
     * @exception Exception
     */
    public static void setPreferredEditor(Context ctx, String editorName) throws Exception {
		   
		   // The role must be "ctx::" followed by exactly three dot-separated parts with VPLMAdmin
		   // first, as in "ctx::VPLMAdmin.Org.Space". Two or four parts leave user empty, and the
		   // call is refused.
		   try {
			   String role = ctx.getRole();
			   String user = "";
			   if (role!=null && role.startsWith("ctx::")) {
				   String[] arrStr = role.substring(5).split("[\\.]");
				   if(arrStr.length==3) {
					   user = arrStr[0];
				   }
			   }
			   
			   if (!"VPLMAdmin".equals(user)) {
				   throw new Exception("You do not have access for this operation.");
			   }
			   
			   // Choosing Word requires both suites to be registered; the check happens before any
			   // transaction starts, and the first missing one is named in the message.
			   if ("Word".equalsIgnoreCase(editorName)) {
				    if (!isIEFInstalled(ctx)) {
				    	String msg = MessageUtil.getMessage(ctx, null, "emxProduct.Preferences.RichEdit.MissingPreReq", new String[] {"ENOVIAIntegrationExchangeFramework"}, null, ctx.getLocale(), "emxProductLineStringResource");
				    	throw new Exception(msg);
				    }
				    if (!isMSFServerInstalled(ctx)) {
				    	String msg = MessageUtil.getMessage(ctx, null, "emxProduct.Preferences.RichEdit.MissingPreReq", new String[] {"ENOVIACollaborationforMicrosoftServer"}, null, ctx.getLocale(), "emxProductLineStringResource");
				    	throw new Exception(msg);
				    }
					
				}
			   
			   ContextUtil.startTransaction(ctx,true);
			   try {
	                // The property change runs under a pushed context, and the finally block pops
	                // it before the commit, whether or not the MQL command succeeds.
	                ContextUtil.pushContext(ctx);
	                MqlUtil.mqlCommand(ctx, "modify prog $1 property $2 value $3", new String[] {"eServiceSystemInformation.tcl", "PLCPreferredRichEditor", editorName});
	            } catch (Exception e) {
	                throw e;
	            } finally {
	                ContextUtil.popContext(ctx);
	            }
	            ContextUtil.commitTransaction(ctx);
		   } catch(Exception ex) {
			   ContextUtil.abortTransaction(ctx);
			   throw ex;
		   }        
    }
	
	/**
	 * Reads the whole stream, decodes it as UTF-8, and re-encodes it for the reader. The Johnzon
	 * maximum string length is set to the text's own length, so even a single string value as long
	 * as the whole input is accepted. Any failure prints the stack trace and returns null.
	 */
	public static JsonReader getJsonReader(InputStream inputStream) {
		JsonReader respReader = null;
  		try {  
  			byte[] respByte = StreamUtil.toByteArray(inputStream);
  			String respString = new String(respByte,"UTF-8"); 
  			InputStream newInputStream = new ByteArrayInputStream(respString.getBytes(StandardCharsets.UTF_8.name()));
  			Map<String,Object> config = new HashMap<String,Object>();
  			config.put("org.apache.johnzon.max-string-length",respString.length());
  			JsonReaderFactory factory = Json.createReaderFactory(config);
  			respReader = factory.createReader(newInputStream);
  		} catch(Exception ex){
  			ex.printStackTrace();
  		}
  		
  		return respReader;
	}
}
