/*
 * Turns failures from the matrix database layer into a FoundationException or its user-facing
 * subclass FoundationUserException, each carrying a numeric status code (500 by default, 400 for
 * the user subclass). processException unwraps one level of cause and cleans the message text with
 * cleanErrorMessage. It then reuses an existing user exception, rebuilds one from a class name
 * found in the text, or builds one from the context's client messages. Failing those, it maps
 * known database error texts to translated messages, and anything unmatched becomes a plain
 * FoundationException.
 */
package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * The Class FoundationException is a generic exception used by the E6WSoftware
 * framework.
 */
public class FoundationException extends Exception {
   
   /** The serialVersionUID. */
   private static final long serialVersionUID = 214453245463193755L;
   
   /** The default status code value. */
   private static final int _defaultStatusCode = 500;
   
   /**
    * The error code value, >=500 for dev syntax error, 4xx for
    * user behavior error.
    */
   protected int statusCode;
   
   /**
    * Instantiates a new FoundationException.
    *
    * @param cause
    *           the cause
    */
   public FoundationException(Exception cause) {
      // Only one level of wrapping is removed: the cause's cause is kept when there is one,
      // otherwise the given exception itself becomes the cause.
      super(cause.getCause() != null ? cause.getCause() : cause);
      // The call dispatches to the runtime class, so a FoundationUserException built through this
      // constructor starts with 400 rather than 500.
      statusCode = getDefaultStatucCode();
   }
   
   /**
    * Instantiates a new FoundationException.
    *
    * @param message
    *           the message
    */
   public FoundationException(String message) {
      super(message);
      // Same dispatch as the cause constructor: a FoundationUserException(String) lands here and
      // gets 400.
      statusCode = getDefaultStatucCode();
   }
   
   /**
    * Instantiates a new FoundationException.
    *
    * @param statusCode
    *           the status code
    * @param message
    *           the message
    */
   public FoundationException(int statusCode, String message) {
      super(message);
      // The explicit code replaces the default entirely, for this class and for subclasses alike.
      this.statusCode = statusCode;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Throwable#getMessage()
    */
   @Override
   public String getMessage() {
      // Throwable(Throwable) stores the cause's toString() as the message, class name included;
      // returning the cause's own message instead yields just the underlying text.
      if (this.getCause() != null)
         return this.getCause().getMessage();
      else
         return super.getMessage();
   }
   
   /**
    * Gets the default status code.
    *
    * @return the default status code, default is 500 : Internal error
    */
   public int getDefaultStatucCode() {
      // Subclasses override this to change the code that the message-only and cause constructors
      // assign.
      return _defaultStatusCode;
   }
   
   /**
    * Gets the status code.
    *
    * @return the status code
    */
   public int getStatusCode() {
      return statusCode;
   }
   
   /**
    * Sets the status code.
    *
    * @param statusCode
    *           the new status code
    */
   public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
   }
   
   /**
    * Process a matrix exception in order to be identified more easily.
    *
    * @param context
    *           the context
    * @param throwable
    *           the throwable
    * @return the foundation exception
    */
   public static FoundationException processException(Context context, Throwable throwable) {
      // Every branch below assigns result exactly once, so null is never returned.
      FoundationException result = null;
      Throwable throwable_ = throwable;
      // Unwraps a single level of cause, mirroring the cause constructor.
      if (throwable_.getCause() != null)
         throwable_ = throwable_.getCause();
      // A null message is treated as "" so the contains and matches checks below need no null
      // guards.
      String rawErrorMsg = throwable_.getMessage() != null ? throwable_.getMessage() : "";
      String errorMsg = cleanErrorMessage(rawErrorMsg);
      // An existing user exception is returned as the same instance, with its status code and
      // internal error untouched.
      if (throwable_ instanceof FoundationUserException) {
         result = (FoundationUserException) throwable_;
      }
      else if (rawErrorMsg.contains("foundation.FoundationUserException")) {
         String messageSplit = rawErrorMsg;
         // Keeps the text after the last occurrence of the class name, skipping one further
         // separator character. For example, "...foundation.FoundationUserException: Name
         // required" becomes " Name required", and the trim then gives "Name required".
         messageSplit = messageSplit.substring(
               messageSplit.lastIndexOf("foundation.FoundationUserException") + "foundation.FoundationUserException".length() + 1);
         messageSplit = messageSplit.trim();
         result = new FoundationUserException(messageSplit);
      }
      else {
         // When the context holds client tasks, their messages take precedence over pattern
         // matching on the error text.
         if (context.getClientTasks().size() > 0) {
            List<String> clientMessageList = ContextUtil.getClientMessages(context);
            // The first client message becomes the user-facing message; the rest become candidate
            // details.
            String firstMessage = clientMessageList.remove(0);
            firstMessage = firstMessage.trim();
            // If there was only one client message, the raw error text is used as the detail
            // candidate instead.
            if (clientMessageList.isEmpty()) {
               clientMessageList.add(rawErrorMsg);
            }
            List<String> listDetailErrorMessage = new ArrayList<String>();
            for (String string : clientMessageList) {
               // Details equal to the headline after trimming are dropped, so the headline is not
               // repeated. Leaving detailErrorMsg null when nothing remains means getInternalError
               // returns null.
               if (!firstMessage.equals(string.trim()))
                  listDetailErrorMessage.add(string);
            }
            String detailErrorMsg = null;
            if (!listDetailErrorMessage.isEmpty()) {
               // For example, details ["A", "B"] are joined to "A.\nB".
               detailErrorMsg = StringUtil.join(listDetailErrorMessage, ".\n");
            }
            result = new FoundationUserException(firstMessage, detailErrorMsg);
         }
         else {
            // Runs of whitespace, newlines included, collapse to single spaces. Without this, "."
            // in the patterns would not cross line breaks and multi-line messages would not match.
            String errorMsg_ = rawErrorMsg.replaceAll("\\s+", " ");
            // String.matches must match the whole string, hence the leading and trailing (.*).
            // Patterns are tried top-down and the first match decides, so a text matching an
            // earlier pattern never reaches a later one.
            if (errorMsg_.matches("(.*)(add business object failed|Message:)"
                  + "(.*)(No (create|'modify') access|modify business object failed|No business object)(.*)")) {
               // The user message is a translated resource from "Foundation" in the context
               // locale. The internal detail is the cleaned message, not the whitespace-collapsed
               // one.
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoCreateAccess",
                     context.getLocale());
               // The %SC% placeholder is filled with whatever ContextUtil.getContextCollabSpace
               // returns for this context.
               errorMessage = errorMessage.replaceAll("%SC%", ContextUtil.getContextCollabSpace(context));
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(modify business object failed)(.*)(No 'modify' access on Attribute)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoModifyAccess",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(No modify access to business object)(.*)(modify business object failed)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoModifyAccess",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(connect business object failed)(.*)(No (fromconnect|toconnect) access to business object)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoConnectAccess",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(connect business object failed)(.*)(No 'create' access on Relationship)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoConnectAccess",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(disconnect connection failed|disconnect business object failed)(.*)"
                  + "(No (fromdisconnect|todisconnect) access to object)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoDisconnectAccess",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(disconnect connection failed)(.*)(No 'delete' access on Relationship)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoDisconnectAccess",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(revise business object failed)(.*)(No revise access to business object)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoReviseAccess",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(Message:No read access to business object)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoReadAccess",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(?i)(.*Message:(vault|.?Business)(.*)does not exist Severity:)(.*)")) {
               // Missing vaults and business objects share the InvalidObject message with the "No
               // business object ... found" case below.
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidObject",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches(".*No business object(.*)(found)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidObject",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(Business objects with not unique 'type name revision')(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.DuplicateObject",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches(
                  "(.*)(A relationship of this type already exists between these objects and the type does not permit the creation of a new one.)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.RelationshipExist",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(No delete access to business object)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoDeleteAccess", context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(?i)(.*Message:role(.*)does not exist Severity:)(.*)")) {
               // An unknown role and a role not assigned to the user both map to
               // InvalidSecurityContext.
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidSecurityContext",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(?i)(.*Message:role(.*)set in the context is not assigned to User)(.*)(Severity:)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidSecurityContext",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(.*)(No changesov access to business object)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoChangeOwnershipAccess",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(?i)(.*No privilege for operation Severity)(.*)")) {
               // A missing privilege is reported with the same NoModifyAccess text as attribute
               // modify failures.
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoModifyAccess", context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(?i)(.*violates range for attribute)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InValidAttributeRange",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else if (errorMsg_.matches("(?i)(.*System Error: #700002: Value out of range)(.*)")) {
               String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InValidAttributeValue",
                     context.getLocale());
               result = new FoundationUserException(errorMessage, errorMsg);
            }
            else {
               // Only unrecognised errors print a stack trace; all mapped cases stay silent.
               throwable_.printStackTrace();
               // Unmatched errors become a generic exception with status 500 and the cleaned
               // message.
               result = new FoundationException(errorMsg);
            }
         }
      }
      return result;
   }
   
   /**
    * Erase java exception string like java.lang.Exception: Error:
    *
    * @param errorMsg
    *           the error message
    * @return the clean message
    */
   private static String cleanErrorMessage(String errorMsg) {
      String result = errorMsg;
      // lastIndexOf keeps only the innermost "Error: " segment when several wrappers repeat it.
      int begin = result.lastIndexOf("Error: ");
      // For example, "java.lang.Exception: Wrapped Error: Name required" becomes "Error: Name
      // required"; without "Error: " the text is kept whole.
      if (begin != -1)
         result = result.substring(begin);
      // Any remaining "java.lang.Exception:" prefixes are stripped. replaceAll reads the argument
      // as a regex, so each dot matches any character.
      return result.replaceAll("java.lang.Exception:", "");
   }
   
}
