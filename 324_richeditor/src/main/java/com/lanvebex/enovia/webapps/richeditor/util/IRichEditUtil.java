/*
 * Declares how rich-editor content is stored on an object identified by objectId in a chosen
 * Format, and how it is read back as an InputStream. The saveContent overloads differ only in
 * whether the content comes as a String or a stream, and in which of file name, extension and
 * cleanup flag the caller gives.
 */
package com.lanvebex.enovia.webapps.richeditor.util;

import java.io.InputStream;

import matrix.db.Context;

public interface IRichEditUtil {
	
  /**
   * Formats a caller passes to both saveContent and getContentStream to say how the content is
   * encoded.
   */
  static enum Format {
    HTML,
    HTML_PREVIEW,
    HTML_EMBEDDED_RCO,
    HTML_EXTERNAL_RCO,
    HTML_EXTERNAL_RCO_BASE64,
    HTML_GZ_BASE64,
    DOCX,
    DOCX_BASE64,
    FLATOPC,
    FLATOPC_GZ_BASE64,
    RTF,
    RTF_GZ_BASE64
  };

  void saveContent(Context context, String objectId, Format contentFormat, String content)
      throws Exception;

  void saveContent(Context context, String objectId, Format contentFormat,
      String fileName, String content)
      throws Exception;

  void saveContent(Context context, String objectId, Format contentFormat, String fileName,
      String fileExtension, String content)
      throws Exception;

  /**
   * Only this overload and its InputStream counterpart take doCleanup, so the other overloads give
   * the caller no say over it.
   */
  void saveContent(Context context, String objectId, Format contentFormat,
      String fileName, String content, boolean doCleanup)
      throws Exception;

  void saveContent(Context context, String objectId, Format contentFormat,
      InputStream content)
      throws Exception;

  void saveContent(Context context, String objectId, Format contentFormat,
      InputStream content, String fileName)
      throws Exception;

  void saveContent(Context context, String objectId, Format contentFormat,
      InputStream content, String fileName, String fileExtension)
      throws Exception;

  void saveContent(Context context, String objectId, Format contentFormat,
      InputStream content, String fileName, boolean doCleanup)
      throws Exception;

  InputStream getContentStream(Context ctx, String objectId, IRichEditUtil.Format format)
      throws Exception;

}
