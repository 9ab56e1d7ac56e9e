/*
 * Converts any throwable into a FoundationException and carries a numeric status code, 500 unless
 * a subclass or caller sets another. processException does the conversion. It unwraps one level of
 * cause and refreshes the context's client tasks. It then reuses a FoundationUserException,
 * rebuilds one from text, builds one from client task messages, or maps known database error texts
 * to translated user messages. cleanErrorMessage and parseErrorMessage trim the raw text and pull
 * a message out of an embedded JSON payload.
 */
package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class FoundationException extends Exception {
	private static final XLogger _logger = XLoggerFactory.getXLogger(FoundationException.class);
	private static final long serialVersionUID = 214453245463193755L;

	/**
	 * Status used by the constructors that take no explicit code; FoundationUserException supplies
	 * 400 through its own override.
	 */
	private static final int _defaultStatusCode = 500; 
	
	protected int statusCode;

	public FoundationException(Exception e) {
		// Stores the wrapped exception's cause when it has one, so one layer of wrapping is
		// skipped and getMessage reports the underlying text.
		super((e.getCause()!=null)?e.getCause():e);
		statusCode = getDefaultStatucCode();
	}

	public FoundationException(String message) {
		super(message);
		statusCode = getDefaultStatucCode();
	}

	public FoundationException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	/**
	 * Prefers the cause's message over the one given to super; the message-only constructors set
	 * no cause, so their own message is returned.
	 */
	public String getMessage(){
		if (this.getCause()!=null)
			return this.getCause().getMessage();
		else
			return super.getMessage();
	}
	
	/**
	 * Called from the constructors, so an override runs before subclass instance fields are set;
	 * an override that returns a static field, as in FoundationUserException, is unaffected.
	 */
	public int getDefaultStatucCode() {
		return _defaultStatusCode;
	}
	
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	/**
	 * Returns rather than throws one of three things: the same FoundationUserException instance, a
	 * new FoundationUserException (status 400) for recognised cases, or a FoundationException
	 * (status 500) holding the cleaned message.
	 */
	@SuppressWarnings("unchecked")
	public static FoundationException processException(Context context, Throwable e) {
		FoundationException fe = null;

		Throwable te = null;
		if (e.getCause()==null) {
			te = e;
		}else {
			te = e.getCause();
		}
		
		// A null message becomes empty so the contains and matches checks below cannot fail on it.
		String t = te.getMessage() != null ? te.getMessage() : "";
		String cleanMessage = cleanErrorMessage(t);
		// Refreshes the client tasks before the client-task branch reads them; a failure is only
		// logged so conversion still goes on.
		try {
			context.updateClientTasks();
		} catch (MatrixException me) {
			_logger.error(me.getMessage());
			_logger.throwing(me);
		}
		
		if (te instanceof FoundationUserException) {
			return (FoundationUserException)te;
		}else {
			if (t.contains("foundation.FoundationUserException")){
				// Recovers a user message that was flattened into text, taking what follows the
				// last class name and skipping one separator character. Example: "x
				// foundation.FoundationUserException: Bad input" yields "Bad input".
				t = t.substring(t.lastIndexOf("foundation.FoundationUserException")+"foundation.FoundationUserException".length()+1).trim();
				return new FoundationUserException(t);
			}else {
				// The first client message becomes the user message. The others, minus any equal
				// to it after trimming, are joined with ".\n" as the internal error, which stays
				// null if none remain.
				if (context!=null && context.getClientTasks().size() > 0) {
					List<String> l = ContextUtil.getClientMessages(context);
					String premier = l.remove(0).trim();
					// With only one client message, the exception text stands in as the internal
					// error unless it equals that message.
					if (l.isEmpty()) {
						l.add(t);
					}

					List<String> lr = new ArrayList<>();
					for (String s : l) {
						if (!premier.equals(s.trim())) {
							lr.add(s);
						}
					}
					String ie = null;
					if (!lr.isEmpty()) {
						ie = StringUtil.join(lr, ".\n");
					}
					// The first message may embed a JSON payload; parseErrorMessage extracts its
					// message or returns the text unchanged.
					t = parseErrorMessage(premier);
					_logger.error("Client Task Error={}; internalError={}",t, ie);
					return new FoundationUserException(t,ie);
				} else {
					// Map known database error messages to translated user messages
					t = t.replaceAll("\\s+"," ");
					_logger.debug("Unexpected Exception: message={}",t);

					// Patterns are tried in order and the first match wins. So "Message: modify
					// business object failed No 'modify' access on Attribute" gets the
					// create-access text, not the attribute one. Each branch keeps the cleaned raw
					// message as the internal error.
					if (t.matches("(.*)(add business object failed|Message:)(.*)(No (create|'modify') access|modify business object failed|No business object)(.*)")) {
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoCreateAccess", context.getLocale());
						t = t.replaceAll("%SC%", ContextUtil.getContextCollabSpace(context));
						
						fe = new FoundationUserException(t,cleanErrorMessage(te.getMessage()));

					}else if (t.matches("(.*)(modify business object failed)(.*)(No 'modify' access on Attribute)(.*)")) {
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoModifyAccess", context.getLocale());
						fe = new FoundationUserException(t,cleanErrorMessage(te.getMessage()));

					}else if (t.matches("(.*)(No modify access to business object)(.*)(modify business object failed)(.*)")) {
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoModifyAccess", context.getLocale());
						fe = new FoundationUserException(t,cleanErrorMessage(te.getMessage()));

					}else if (t.matches("(.*)(connect business object failed)(.*)(No (fromconnect|toconnect) access to business object)(.*)")
							) {
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoConnectAccess", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches("(.*)(connect business object failed)(.*)(No 'create' access on Relationship)(.*)")) {
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoConnectAccess", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches("(.*)(disconnect connection failed|disconnect business object failed)(.*)(No (fromdisconnect|todisconnect) access to object)(.*)")) {
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoDisconnectAccess", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches("(.*)(disconnect connection failed)(.*)(No 'delete' access on Relationship)(.*)")) {
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoDisconnectAccess", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches("(.*)(revise business object failed)(.*)(No revise access to business object)(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoReviseAccess", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches("(.*)(Message:No read access to business object)(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoReadAccess", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches("(?i)(.*Message:(vault|.?Business)(.*)does not exist Severity:)(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidObject", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches(".*No business object(.*)(found)(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidObject", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}

					else if (t.matches("(.*)(Business objects with not unique 'type name revision')(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.DuplicateObject", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches("(.*)(A relationship of this type already exists between these objects and the type does not permit the creation of a new one.)(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.RelationshipExist", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches("(.*)(No delete access to business object)(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoDeleteAccess", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}
					else if (t.matches("(?i)(.*Message:role(.*)does not exist Severity:)(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidSecurityContext", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}
					else if (t.matches("(?i)(.*Message:role(.*)set in the context is not assigned to User)(.*)(Severity:)(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidSecurityContext", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches("(.*)(No changesov access to business object)(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoChangeOwnershipAccess", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}else if (t.matches("(?i)(.*No privilege for operation Severity)(.*)")){
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoModifyAccess", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					} else if( t.matches("(?i)(.*violates range for attribute)(.*)") ) {
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InValidAttributeRange", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					} else if(t.matches("(?i)(.*System Error: #700002: Value out of range)(.*)")) {
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InValidAttributeValue", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}	
					else if(t.matches("(.*)(No unlock access to business object)(.*)")) {
						t = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.NoUnlockAccess", context.getLocale());
						fe = new FoundationUserException(t, cleanErrorMessage(te.getMessage()));
					}
					else {
						// No pattern matched: the stack trace goes to standard error and the
						// cleaned message is wrapped with the default status 500.
						te.printStackTrace();
						fe = new FoundationException(cleanMessage);
					}
				}
			}
		}
		return fe;
	}
	
	/**
	 * cleanErrorMessage This method clean the error message and removes the
	 * stack part. The new error message will start with the "Error: " keyword.
	 * 
	 * @param message
	 *            The error message to clean
	 *            
	 * @return The clean error message.
	 */
	private static String cleanErrorMessage(String message) {
		// Increase readability of the error
		int tEindx = -1;
		String text = message;
		// Example: "java.lang.Exception: wrap Error: No access" becomes "Error: No access".
		// Without "Error: ", only the prefix is removed, so "java.lang.Exception: fail" becomes "
		// fail".
		tEindx = text.lastIndexOf("Error: ");
		if (tEindx != -1) {
			text = text.substring(tEindx);
		}
		text = text.replaceAll("java.lang.Exception:","");
		return text;
	}
	
	/**
	 * Skips the six characters of "#FSMP#" so parsing starts at the brace, then returns the
	 * "message" element of the first data object under related data "data". Any failure is logged
	 * and the input is returned as is; null input yields null.
	 */
	private static String parseErrorMessage(String pMessage) {
		String mp = pMessage;
		try {
			int mpi = (pMessage!=null)?pMessage.indexOf("#FSMP#{"):-1;
			if (mpi!=-1) {
				String json = pMessage.substring(mpi+6);
				Dataobject dataobject = ServiceJson.parseJsonDataobject(json);
				mp = (String)dataobject.getRelateddata().get("data").getDataobjects().get(0).getDataelements().get("message"); 
			} 
		} catch (Exception e) {
			_logger.error("Unable to parse FSMP; Text={}; error={}",pMessage,e.getMessage());
			_logger.throwing(e);
		}
		
		return mp;
	}
}
