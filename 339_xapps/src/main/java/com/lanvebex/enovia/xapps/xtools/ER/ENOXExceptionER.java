package com.lanvebex.enovia.xapps.xtools.ER;

import com.lanvebex.enovia.common.linkabledata.ENOLinkableDataException;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.ER.translation.ENOERResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Specialized exception used in the ER domain to transform internal/system exceptions
 * (e.g. MatrixException, ENOLinkableDataException) into standardized CRS exception messages using the ER resource handler.
 */
public class ENOXExceptionER extends ENOXException {

  private static final long serialVersionUID = 1L;

  /** Shared ER resource handler used to retrieve CRS translated messages */
  private static final ENOERResourceHandler _erResourceHandler = new ENOERResourceHandler();

  /**
   * Creates a new ER exception by analyzing the provided root cause exception and extracting (when possible) the database error
   * codes or parameter patterns to derive an i18n resource key and translated message.
   * 
   * @param context
   *            Matrix context used to translate messages
   * @param e
   *            Root cause exception to inspect
   */
  public ENOXExceptionER(Context context, Exception e) {
    Set<String> listerrorCodes = new HashSet<>();
    try {

      if (e instanceof MatrixException) {

        // Keys of the configuration map are the error codes that have a translation key.
        Map<String, String> listErrorCodes = _erResourceHandler.getConfigurationMap(_erResourceHandler._erConfiguration);
        Set<String> errorCodes = listErrorCodes.keySet();
        MatrixException mxException = (MatrixException) e;
        String exception = mxException.getMessage();
        Pattern pattern = Pattern.compile("ErrorCode:\\d+");
        Matcher matcher = pattern.matcher(exception);
        while (matcher.find()) {
          String match = matcher.group();
          listerrorCodes.add(match.replaceAll("ErrorCode:", ""));
        }
        // Both "ErrorCode:N" and "Error: #N" forms are collected as bare numbers, duplicates
        // merged by the set.
        pattern = Pattern.compile("Error: #\\d+");
        matcher = pattern.matcher(exception);
        while (matcher.find()) {
          String match = matcher.group();
          listerrorCodes.add(match.replaceAll("Error: #", ""));
        }

        // Fall back on database error codes, then on SQL states
        if (listerrorCodes.isEmpty()) {

          // Unlike the codes above, these keep their prefix, e.g. "ORA-00001" or "State 42", so
          // configuration keys must include it.
          pattern = Pattern.compile("ORA-\\d+");
          matcher = pattern.matcher(exception);
          while (matcher.find()) {
            String match = matcher.group();
            listerrorCodes.add(match);
          }
        }
        
        if (listerrorCodes.isEmpty()) {

          pattern = Pattern.compile("State \\d+");
          matcher = pattern.matcher(exception);
          while (matcher.find()) {
            String match = matcher.group();
            listerrorCodes.add(match);
          }
        }

        String externalMessage = "";
        // If the error contains error codes
        if (!listerrorCodes.isEmpty()) {
          // Each matching code appends its translation, so several codes give a concatenated
          // message; codes not configured add nothing.
          for (String errorCode : listerrorCodes) {
            if (errorCodes.contains(errorCode)) {
              String proccessCode = listErrorCodes.get(errorCode);
              List<String> params = GetMessageParameters(exception);
              String errParam[] = new String[params.size()];
              errParam = params.toArray(errParam);
              externalMessage += _erResourceHandler.getTranslation(context, proccessCode, errParam);
            }
          }
        }
        // Else take the translation defined on the resources
        else {
          // Looking for parameters in single quotes
          pattern = Pattern.compile("('[-A-Za-z_0-9 .]+')+");
          matcher = pattern.matcher(exception);
          String exception2 = exception; // to copy
          List<String> params = new ArrayList<>();
          while (matcher.find()) {
            String match = matcher.group();
            params.add(match);
            exception2 = exception2.replace(match, "$" + params.size());
          }

          try {
            // Otherwise use the message itself as translation key
            if (!exception2.isEmpty()) {
              exception2 = exception2.replace("java.lang.RuntimeException: ", "");
              // Spaces become dots to form the resource key.
              String pattern2 = exception2.replace(" ", ".");
              if (!params.isEmpty()) {
                String errParam[] = new String[params.size()];
                errParam = params.toArray(errParam);

                externalMessage += _erResourceHandler.getTranslation(context, pattern2, errParam);
              } else {
                externalMessage += _erResourceHandler.getTranslation(context, pattern2);
              }
            }
          } catch (Exception e2) {
            // do not care
          }

          if (ENOXMiscTools.isNullOrEmpty(externalMessage)) {
            // Let's define some know error cases
            // case: Name ... contains invalid character
            Map<String, String> listErrorMessages = new HashMap<>();
            listErrorMessages.put(".*Name .* contains invalid character.*", "CRS.ER.InvalidCharacters");
            Set<String> errorKeys = listErrorMessages.keySet();
            for (String knownCase : errorKeys) {
              Pattern patternMsg = Pattern.compile(knownCase);
              Matcher matcherMsg = patternMsg.matcher(exception);
              // matches() needs the whole message to match, hence the leading and trailing ".*".
              boolean matchFound = matcherMsg.matches();
              if (matchFound) {
                String translationKey = listErrorMessages.get(knownCase);
                externalMessage += _erResourceHandler.getTranslation(context, translationKey);
              }
            }
          }
        }
        // A translated message means a bad request, otherwise it is an internal exception
        int httpErrorCode = 400;
        if (ENOXMiscTools.isNullOrEmpty(externalMessage)) {
          httpErrorCode = 500;
          externalMessage += _erResourceHandler.getTranslation(context, "CRS.common.InternalError");
        }
        this.initCorpusException(httpErrorCode, externalMessage, exception, mxException);

      } else if ((Object) e instanceof ENOLinkableDataException) {
        ENOLinkableDataException le = (ENOLinkableDataException) (Object) e;
        this.initCorpusException((le.isInternalException()) ? 500 : 400, le.getTranslatedMessage(),
                le.getInternalMessage(), null);

      } else if (e instanceof ENOXException) {
        ENOXException ex = (ENOXException) e;
        this.initCorpusException(ex.getErrorStatusCode(), ex.getExternalMessage(), ex.getInternalMessage(), ex.getFatherException());
      } else {
        // Default behavior: It is an unclassified internal error
        this.initCorpusException(500, _erResourceHandler.getTranslation(context, "CRS.common.InternalError"),
                e.getMessage(), e);
      }

    } catch (ENOXException ex) {
      // A translation failure keeps the status and messages from that failure but drops the
      // original cause.
      this.initCorpusException(ex.getErrorStatusCode(), ex.getExternalMessage(), ex.getInternalMessage(), null);
    }

  }

  /**
   * Retrieves the exception message, when empty, it will return the external one
   */
  @Override
  public String getMessage() {
    // Falls back to the external message so callers reading getMessage see text when no internal
    // message was set.
    return ENOXMiscTools.isNullOrEmpty(super.getMessage()) ? this.getExternalMessage() : super.getMessage();
  }

  /**
   * Extracts simple quoted substrings from the exception message.
   * 
   * @param message
   *            Source message
   * @return List of quoted fragments
   */
  private static List<String> GetMessageParameters(String message) {
    List<String> params = new ArrayList<>();
    // Unlike the key extraction, the fragment kept includes its quotes and may be empty, e.g.
    // "''".
    Pattern pattern = Pattern.compile("'([^']*)'");
    Matcher matcher = pattern.matcher(message);

    while (matcher.find()) {
      String quotedText = matcher.group();
      params.add(quotedText);
    }
    return params;
  }
}
