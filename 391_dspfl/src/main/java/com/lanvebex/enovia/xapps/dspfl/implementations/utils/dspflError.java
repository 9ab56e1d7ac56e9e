/*
 * Turns an exception from a dspfl operation into one user-facing message string, usually a
 * translated text followed by an " ErrorCode : XMDLERROR…" suffix. FrameworkException and
 * MatrixException are unpacked into a code-to-message map, and each code is then resolved to a
 * translation key through the static storedErrorCode table. Any other exception is classified by
 * phrases found in its message. All translation goes through dspflUtils.dspflResourceHandler with
 * the caller's Context. The table is filled when the class loads, so it is ready before
 * getErrorMessage first runs.
 */
package com.lanvebex.enovia.xapps.dspfl.implementations.utils;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.ErrorMessage;
import matrix.util.MatrixException;

public class dspflError 
{
	/**
	 * Raw error codes that get message-specific handling in getErrorMessage instead of the generic
	 * switch. They are compared as strings because the map keys come from String.valueOf of the
	 * numeric code.
	 */
	private static final String ErrorCode_1500178 = "1500178";
	private static final String ErrorCode_0 = "0";
	private static final String ErrorCode_5000001 = "5000001";
	/**
	 * Maps each raw error code string to a translation key. Because it is a public static HashMap,
	 * entries put here from elsewhere also change what getErrorMessage resolves.
	 */
	public static Map<String, String> storedErrorCode = getAllErrorCodes();
	
	/**
	 * Builds the message by one of two routes. For FrameworkException or MatrixException, each
	 * contained ErrorMessage is resolved by its code. For any other exception, the text comes from
	 * its message. Returns the empty string when a framework or matrix exception carries no
	 * messages. Throws ENOXException with status 400 when translating a known code fails.
	 */
	public static String getErrorMessage(Context context,Exception e) throws ENOXException {
		String txt ="";
		// LinkedHashMap keeps the order in which messages arrive, so the final text lists them in
		// that order. A repeated code keeps its first position but only its last message.
		Map<String,String> errorCodeHandlerMap = new LinkedHashMap<String, String>();
		if(e instanceof FrameworkException ) {
			FrameworkException frameworkException = (FrameworkException) e;
			// The raw Vector is cast to Vector<ErrorMessage>. Each element's numeric code becomes
			// the string key; for example, 1500178 becomes "1500178".
			for (ErrorMessage errorMessage : (Vector<ErrorMessage>) (Vector) frameworkException.getMessages())
			{
				errorCodeHandlerMap.put(String.valueOf(errorMessage.getErrorCode()), errorMessage.getMessage());
			}
		}
		else if(e instanceof MatrixException ) {
			MatrixException matrixException = (MatrixException) e;
			for (ErrorMessage errorMessage : (Vector<ErrorMessage>) (Vector) matrixException.getMessages())
			{
				errorCodeHandlerMap.put(String.valueOf(errorMessage.getErrorCode()), errorMessage.getMessage());
			}
		}
		else if(e instanceof InvocationTargetException){
			InvocationTargetException invocationTargetException = (InvocationTargetException) e;
			// Only the wrapped target's message is used, and it is returned without translation or
			// an error code suffix.
			txt=invocationTargetException.getTargetException().getMessage();
		}else { // for UNExpected
			txt = e.getMessage();
			// The first phrase that matches wins, so the order of these tests decides the result
			// for text that contains several phrases. A message matching none of them is returned
			// unchanged.
			if(txt!=null) {
				if(txt.contains("being used in a configured expression"))
					txt = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.Effectivity") + " ErrorCode : XMDLERROR000012";	
				else if(txt.contains("No fromconnect access")) {
					// replaceAll takes the phrase as a regex, but the phrase has no
					// metacharacters, so this just strips the prefix. What remains, for example
					// "X" from "No fromconnect access to object X", is passed as the translation
					// argument.
					txt = txt.replaceAll("No fromconnect access to object ","");
					txt = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.ConnectAccess",txt) + " ErrorCode : XMDLERROR000104";
				}else if(txt.contains("Wrong payload"))
					txt = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.WrongPayload") + " ErrorCode : XMDLERROR000006";
				else if(txt.contains("No fromdisconnect access")) {
					txt = txt.replaceAll("No fromdisconnect access to object ","");
					txt = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.DisconnectAccess",txt) + " ErrorCode : XMDLERROR000105";
				}else if(txt.contains("no mapping for"))
				{
					txt = txt.replaceAll("no mapping for ","");
					txt = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.NoMapping",txt);
				}else if(txt.contains("Dimension requires kind of type ")){
					txt = txt.replaceAll("Dimension requires kind of type ", "");
					txt = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.DimensionType",txt);	
				}else if(txt.contains("type name revision")) {
					txt = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.UniqueConstraint") + " ErrorCode : XMDLERROR000004";
				}else if(txt.contains("No delete access to business object")) {
					txt = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.NoDeleteAccessBus") + " ErrorCode : XMDLERROR000102";
				}else if(txt.contains("No delete access to rel")) {
					txt = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.NoDeleteAccessRel") + " ErrorCode : XMDLERROR000102";
				}else if(txt.contains("No 'modify' access")||txt.contains("No modify access")) {
					txt = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.NoModifyAccess") + " ErrorCode : XMDLERROR000103";
				}
			}else {
				// A null message gets the generic unexpected-error text with the XMDLERROR000000
				// suffix, and this text begins with a space.
				txt = " "+dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.UnexpectedError") + " ErrorCode : XMDLERROR000000";
			}
		}
		// Only the framework and matrix routes fill the map, so txt is replaced here only on those
		// routes.
		if(!ENOXMiscTools.isObjectNullOrEmpty(errorCodeHandlerMap)) {
			StringBuffer finalErrorMessage = new StringBuffer();
			for (String errorCode : errorCodeHandlerMap.keySet()) {
				// A code with no entry in the table goes to the else branch and keeps its raw
				// message.
				String errorInfoPropertyKey = storedErrorCode.get(errorCode);
				if(!ENOXMiscTools.isNullOrEmpty(errorInfoPropertyKey)) {
					// Any exception thrown while translating becomes an ENOXException with status
					// 400, and the messages already appended are discarded.
					try {
						if(errorCode.equalsIgnoreCase(ErrorCode_1500178))
						{
							if(errorCodeHandlerMap.get(errorCode).contains("attribute type"))
							{
								String errorMessage = errorCodeHandlerMap.get(errorCode);
								// Strips the fixed text around the attribute name so that only the
								// name goes into the InvalidAttribute text. For example,
								// "java.lang.Exception: XML: Message:attribute type Color does not
								// exist Severity:3 ErrorCode:1500178" becomes "Color". A message
								// laid out differently passes through with whatever text remains.
								errorMessage = errorMessage.replaceAll("java.lang.Exception: XML: Message:attribute type ", "");
								errorMessage = errorMessage.replaceAll(" does not exist Severity:3 ErrorCode:1500178", "");
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.InvalidAttribute",errorMessage));
							}else {
								String message = dspflUtils.dspflResourceHandler.getTranslation(context,storedErrorCode.get(errorCode));
								finalErrorMessage.append(message);
							}	
						}else if(errorCode.equalsIgnoreCase(ErrorCode_0)) {
							if(errorCodeHandlerMap.get(errorCode).contains("being used in a configured expression"))
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.Effectivity") + " ErrorCode : XMDLERROR000012");
							else if(errorCodeHandlerMap.get(errorCode).contains("Cannot define or modify effectivity in the current state"))
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.Variability.DeleteFailed.State") + " ErrorCode : XMDLERROR000045");
							else if(errorCodeHandlerMap.get(errorCode).contains("No fromconnect access")) {
								txt = errorCodeHandlerMap.get(errorCode).replaceAll("No fromconnect access to object ","");
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.ConnectAccess",txt) + " ErrorCode : XMDLERROR000104");
							}else if(errorCodeHandlerMap.get(errorCode).contains("No fromconnect access")) {
									txt = errorCodeHandlerMap.get(errorCode).replaceAll("No fromconnect access to object ","");
									finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.ConnectAccess",txt) + " ErrorCode : XMDLERROR000104");
							}else if(errorCodeHandlerMap.get(errorCode).contains("modify business object failed")
									||errorCodeHandlerMap.get(errorCode).contains("No 'modify' access")||errorCodeHandlerMap.get(errorCode).contains("No modify access")
									||errorCodeHandlerMap.get(errorCode).contains("CfgException(ErrorGetSetAttribute)")) {
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.NoModifyAccess") + " ErrorCode : XMDLERROR000103");
							}else if(errorCodeHandlerMap.get(errorCode).contains("type name revision")) {
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.UniqueConstraint") + " ErrorCode : XMDLERROR000004");
							}else if(errorCodeHandlerMap.get(errorCode).contains("Cannot delete because one of the Selected manufacturing plans"))
							{
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.ModelVersion.DeleteFailed.MPDelete") + " ErrorCode : XMDLERROR000046");
							}else
								finalErrorMessage.append(errorCodeHandlerMap.get(errorCode));
						}else if(errorCode.equalsIgnoreCase(ErrorCode_5000001)) {
							if(errorCodeHandlerMap.get(errorCode).contains("One or more of the selected"))
							{
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.ModelVersion.DeleteFailed.State") + " ErrorCode : XMDLERROR000044");
							}else if(errorCodeHandlerMap.get(errorCode).contains("least a value or an option is allocated")) {
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.ValueAllocated") + " ErrorCode : XMDLERROR000009");
							}else if(errorCodeHandlerMap.get(errorCode).contains("being used in a configured expression")) {
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.Effectivity") + " ErrorCode : XMDLERROR000012");
							}else if(errorCodeHandlerMap.get(errorCode).contains("No 'modify' access")||errorCodeHandlerMap.get(errorCode).contains("No modify access")) {
								finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.NoModifyAccess") + " ErrorCode : XMDLERROR000103");
							}else
								finalErrorMessage.append(errorCodeHandlerMap.get(errorCode));
						}else {
							// Every other code in the table gets the translation of its key plus a
							// suffix chosen here; codes not listed get XMDLERROR000000. For
							// example, 1500028 resolves to the key dspfl.Error.NoDeleteAccessBus
							// with the suffix XMDLERROR000102.
							String error_Code = null;
							switch(errorCode) {
	                        case "1500789":
	                        case "1501730":
	                        case "1400000":
	                            error_Code = " ErrorCode : XMDLERROR000012";
	                            break;
	                        case "1500167":
	                        case "5000001":
	                            error_Code = " ErrorCode : XMDLERROR000009";
	                            break;
	                        case "1500028":
	                            error_Code = " ErrorCode : XMDLERROR000102";
	                            break;
	                        case "1500249":
	                            error_Code = " ErrorCode : XMDLERROR000103";
	                            break;
	                        case "1500248":
	                            error_Code = " ErrorCode : XMDLERROR000101";
	                            break;
	                        case "1500178":
	                        case "1500572":
	                        case "4000036":
	                            error_Code = " ErrorCode : XMDLERROR000002";
	                            break;
	                        case "1500643":
	                            error_Code = " ErrorCode : XMDLERROR000001";
	                            break;
	                        case "1500306":
	                            error_Code = " ErrorCode : XMDLERROR000011";
	                            break;
	                        case "ORA-00001":
	                            error_Code = " ErrorCode : XMDLERROR000004";
	                            break;
	                        default:
	                        	error_Code = " ErrorCode : XMDLERROR000000";
	                        	break;
	                        }
	                        finalErrorMessage.append(dspflUtils.dspflResourceHandler.getTranslation(context,storedErrorCode.get(errorCode))+ error_Code);
						}	
					}catch(Exception ee) {
						throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.ErrorHandling.NoTranslation") + " ErrorCode : XMDLERROR000041");
					}
				}else {
					// A code with no table entry is appended with its raw message and the generic
					// XMDLERROR000000 suffix.
					finalErrorMessage.append(errorCodeHandlerMap.get(errorCode)+ " ErrorCode : XMDLERROR000000");				
				}
			}
			// Messages for several codes are joined with no separator between them.
			txt = finalErrorMessage.toString();
		}
		return txt;
	}
	
	/**
	 * Builds the table of codes to translation keys that getErrorMessage reads. Several codes
	 * share one key, and each call returns a new HashMap.
	 */
	public static Map<String, String> getAllErrorCodes()
	{
		Map<String, String> storedErrorCodes_MB = new HashMap<String, String>();	
		storedErrorCodes_MB.put("1400000", "dspfl.Error.UniqueContraint");
		storedErrorCodes_MB.put("1500248", "dspfl.Error.NoDeleteAccessRel");
		storedErrorCodes_MB.put("1500249", "dspfl.Error.NoModifyAccess");
		storedErrorCodes_MB.put("1500306", "dspfl.Error.Relationship");
		storedErrorCodes_MB.put("1500643", "dspfl.Error.ConnectFailed");
		storedErrorCodes_MB.put("1500836", "dspfl.Error.MultipleDelimiters");
		storedErrorCodes_MB.put("1500572", "dspfl.Error.ObjectNotExist");
		storedErrorCodes_MB.put("4000036", "dspfl.Error.ObjectNotExist");
		storedErrorCodes_MB.put("ORA-00001", "dspfl.Error.UniqueConstraint");
		storedErrorCodes_MB.put("1500167", "dspfl.Error.ValueAllocated");
		storedErrorCodes_MB.put("1500028", "dspfl.Error.NoDeleteAccessBus");
		storedErrorCodes_MB.put("5000001", "dspfl.Error.ValueAllocated");
		storedErrorCodes_MB.put("1500178","dspfl.Error.ObjectNotExist");
		storedErrorCodes_MB.put("0","dspfl.Error.UnexpectedError");
		storedErrorCodes_MB.put("1500789", "dspfl.Error.UniqueContraint");
		storedErrorCodes_MB.put("1501730", "dspfl.Error.UniqueContraint");
		return storedErrorCodes_MB;
	}
}
