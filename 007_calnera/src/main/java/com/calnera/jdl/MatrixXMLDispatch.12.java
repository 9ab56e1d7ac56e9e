package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

public class MatrixXMLDispatch extends MatrixDispatch {

	/**
	 * Decodes a request for a program operation, runs it on the program and writes the encoded reply.
	 * A stack trace other than the shared empty string switches the session and the program into
	 * XML mode while the operation runs.
	 */
	private static bosContext dispatch_bosProgram(MatrixSession session, BufferedWriter out, ByteArrayOutputStream outr, Map<String,Object> cache, MatrixXMLSerializable sz, bosProgram bosProgramObj, int opNum, String objNum, String elementName, int db_hood)	throws Exception {
		// Nothing in this method assigns the context, so callers always get null back.
		bosContext context = null;
// The sentinel that every case compares the decoded stack trace against with !=, which tests
// object identity rather than string content.
String opt = "";

		// Each opNum selects one program operation, and every case follows the same order. It
		// decodes the arguments, then the stack trace, switches XML mode on, runs the call,
		// switches XML mode off, and then starts the reply.
		switch(opNum) {
			case 0: {
				// Request fields are read in a fixed sequence, with the operation's own arguments
				// first and "stackTrace" always last. Reordering these decodes changes which value
				// lands in which variable.
				String code = sz.decodeString("code", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	// The program object gets the same flag and trace as the session, so both sides of
			 	// the call see the same mode.
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// If this call throws, the exception leaves the method here, before the mode is
				// switched off and before any reply is started.
				bosProgramObj.set_code(code);
				// The session is switched off and its trace cleared whether or not it was switched
				// on above. Only the XML flag of the program is restored, and its stack trace is
				// left as it was set.
				session.setXML(false);
				session.setXMLStackTrace("");
				// The program flag is restored under the same condition that set it.
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				// The reply is begun only after every request field has been decoded and the
				// operation has returned.
				sz.reset(out, outr);
				// An operation without a result replies with just the start element, and that
				// empty element is the whole acknowledgement.
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 1: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				String returnVal = bosProgramObj.get_code();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				// The result is written as the single child "code", using the same level value of
				// 1 that every other case uses for its result.
				sz.encodeString("code", 1, returnVal);
				break;
			}
			case 2: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.open();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 3: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.update();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 4: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.Remove();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 5: {
				// The new name comes before the stack trace in the request.
				String newname = sz.decodeString("newname", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.rename(newname);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 6: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.exists();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 7: {
				// The flag is decoded ahead of the stack trace, which keeps the same field order
				// as the other cases.
				boolean showHidden = sz.decodeBoolean("showHidden", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// The listing result is an array, so it is written through the bosArrays helper
				// instead of by a per-element encode.
				bosProgramSt[] returnVal = bosProgramObj.list(showHidden);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				bosArrays.bosProgramStArray(sz,"returnVal",1,returnVal);
				break;
			}
			case 8: {
				// The array is read before "vault", matching the argument order that getIcons
				// takes.
				String[] programs = bosArrays.bosStringArray(sz,  "programs", db_hood);
				String vault = sz.decodeString("vault", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// Icons are looked up for the decoded names within the decoded vault, and the
				// array comes back under "returnVal".
				bosIconSt[] returnVal = bosProgramObj.getIcons(programs,vault);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				bosArrays.bosIconStArray(sz,"returnVal",1,returnVal);
				break;
			}
			case 9: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// Cases 9 to 21 all follow one pattern, with no arguments and a single boolean
				// result written as "returnVal".
				boolean returnVal = bosProgramObj.isJavaProgram();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 10: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isCSharpProgram();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 11: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isEklProgram();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 12: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isMqlProgram();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 13: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.doesNeedContext();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 14: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isExecuting();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 15: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isFrameProgram();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 16: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isBusinessWizard();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 17: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.doesUseExternalInterface();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 18: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isMethod();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 19: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isFunction();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 20: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.hasMasterFrame();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 21: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.hasStatusFrame();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 22: {
				// The argument list is passed unchanged to startWizard.
				String[] argList = bosArrays.bosStringArray(sz,  "argList", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.startWizard(argList);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				// Operations that return one frame, status or icon write it through its own encode
				// method under "returnVal". If a call returns null, the encode call throws.
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 23: {
				// Frame navigation in cases 23, 24, 28, 29 and 30 takes the field array decoded
				// from "rpe".
				bosRPESt[] rpe = bosArrays.bosRPEStArray(sz, "rpe", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.getNextFrame(rpe);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 24: {
				bosRPESt[] rpe = bosArrays.bosRPEStArray(sz, "rpe", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.getPreviousFrame(rpe);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 25: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.reloadCurrentFrame();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 26: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.getMasterFrame();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 27: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.getStatusFrame();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 28: {
				// The button name precedes the field array in the request, matching the parameter
				// order of executeButton.
				String buttonName = sz.decodeString("buttonName", db_hood);
				bosRPESt[] rpe = bosArrays.bosRPEStArray(sz, "rpe", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.executeButton(buttonName,rpe);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 29: {
				bosRPESt[] rpe = bosArrays.bosRPEStArray(sz, "rpe", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// setRPE and setRPEValue, in case 30, each take the decoded array and reply with
				// an empty element.
				bosProgramObj.setRPE(rpe);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 30: {
				bosRPESt[] rpe = bosArrays.bosRPEStArray(sz, "rpe", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.setRPEValue(rpe);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 31: {
				// The type, name and revision are decoded in this order and passed to
				// associateBusinessObject in the same order.
				String type = sz.decodeString("type", db_hood);
				String boName = sz.decodeString("boName", db_hood);
				String rev = sz.decodeString("rev", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.associateBusinessObject(type,boName,rev);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 32: {
				String frameName = sz.decodeString("frameName", db_hood);
				String fieldId = sz.decodeString("fieldId", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// The frame name and field id select the image, which comes back as a single icon
				// structure.
				bosIconSt returnVal = bosProgramObj.getFrameImage(frameName,fieldId);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 33: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// execute runs with no arguments and returns a bosStatusSt. The variant that takes
				// arguments, in case 34, returns a bosProgramStatusSt instead.
				bosStatusSt returnVal = bosProgramObj.execute();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 34: {
				// The input arguments are decoded before the stack trace and handed over as an
				// array.
				String[] inputArgs = bosArrays.bosStringArray(sz,  "inputArgs", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramStatusSt returnVal = bosProgramObj.executeWithArgs(inputArgs);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 35: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// close follows the same empty-reply pattern as open, update and Remove.
				bosProgramObj.close();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			// For an unknown opNum nothing is decoded and neither reset nor encodeStart runs, so
			// no reply element is started for that request.
			default:{
				break;
			}
		}
		return context;
	}
}
