package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Dispatch routines that read the arguments of a request, run the matching business-interface
 * or cue operation, and write the reply as XML.
 */
public class MatrixXMLDispatch extends MatrixDispatch {
	/**
	 * Runs the business-interface operation chosen by index i (0 open through 11 getFindLikeInfo)
	 * and writes its reply through xs. No branch handles an index outside 0..11, so such a request
	 * decodes nothing, writes no reply and returns null. The context, methodName and
	 * level-independent reply layout are the same for every case.
	 */
	private static bosContext dispatch_bosBusinessInterface(MatrixSession session, BufferedWriter writer,
			ByteArrayOutputStream outputStream, Map<String, Object> context, MatrixXMLSerializable xs,
			bosBusinessInterface intface, int i, String methodName, String replyName, int level) throws Exception {
		bosContext bosMessage = null;
		String stringMessage = "";
		switch (i) {
		case 0: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			// Tracing is switched on for both the session and the interface only when the request
			// carries a stackTrace. Both must be set before the call so the operation sees them.
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			// If the operation throws, the exception leaves this method before xs.reset, so no
			// reply element is started for this request.
			bosBusinessTypeAttrbSt result = intface.open(session, name, vault);
			// The session's trace state is cleared after every call, whether or not tracing was
			// requested. The interface is only touched when it was switched on above.
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			// Every argument is decoded before this point. Reset readies xs to write the reply to
			// writer and outputStream, so any further decoding belongs above it.
			xs.reset(writer, outputStream);
			// The reply element sits at level 0 and its value at level 1, whatever level the
			// request arguments were read from.
			xs.encodeStart(replyName, null, 0);
			result.encode(xs, "returnVal", 1);
		}
			break;
		case 1: {
			String vault = xs.decodeString("vault", level);
			boolean showHiddenType = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosBusinessTypeSt[] result = intface.list(session, vault, showHiddenType);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosBusinessTypeStArray(xs, "returnVal", 1, result);
		}
			break;
		// Takes the same arguments as case 1 but calls listTopLevel instead of list.
		case 2: {
			String vault = xs.decodeString("vault", level);
			boolean showHiddenType = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosBusinessTypeSt[] result = intface.listTopLevel(session, vault, showHiddenType);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosBusinessTypeStArray(xs, "returnVal", 1, result);
		}
			break;
		case 3: {
			// The type names arrive as a string array under "types" and must be decoded before
			// vault, matching the order of the other reads.
			String[] types = bosArrays.bosStringArray(xs, "types", level);
			String vault = xs.decodeString("vault", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosIconSt[] result = intface.getIcons(session, types, vault);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosIconStArray(xs, "returnVal", 1, result);
		}
			break;
		case 4: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHiddenType = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosBusinessTypeSt[] result = intface.getChildren(session, name, vault, showHiddenType);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosBusinessTypeStArray(xs, "returnVal", 1, result);
		}
			break;
		case 5: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHiddenType = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			String[] result = intface.getParents(session, name, vault, showHiddenType);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosStringArray(xs, "returnVal", 1, result);
		}
			break;
		case 6: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			boolean result = intface.hasChildren(session, name, vault);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			xs.encodeBoolean("returnVal", 1, result);
		}
			break;
		case 7: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			boolean result = intface.isAbstract(session, name, vault);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			xs.encodeBoolean("returnVal", 1, result);
		}
			break;
		case 8: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHiddenMethods = xs.decodeBoolean("showHidden", level);
			// The request key "alsoInherited" selects whether inherited methods are included,
			// alongside "showHidden" for hidden ones.
			boolean showInheritedMethods = xs.decodeBoolean("alsoInherited", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosProgramSt[] result = intface.getMethods(session, name, vault, showHiddenMethods, showInheritedMethods);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosProgramStArray(xs, "returnVal", 1, result);
		}
			break;
		case 9: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHiddenAttributes = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			String[] result = intface.getAttributes(session, name, vault, showHiddenAttributes);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosStringArray(xs, "returnVal", 1, result);
		}
			break;
		case 10: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHidden = xs.decodeBoolean("showHidden", level);
			// nonWeb and web are read as two separate flags and passed in that order to getForms.
			boolean nonWeb = xs.decodeBoolean("nonWeb", level);
			boolean web = xs.decodeBoolean("web", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosFormSt[] result = intface.getForms(session, name, vault, showHidden, nonWeb, web);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosFormStArray(xs, "returnVal", 1, result);
		}
			break;
		case 11: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHidden = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosFindLikeSt result = intface.getFindLikeInfo(session, name, vault, showHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			result.encode(xs, "returnVal", 1);
		}
		}
		return bosMessage;
	}

	/**
	 * Runs the cue operation chosen by index i (0 open through 8 setVisualCue) and writes its
	 * reply through xs. An index outside 0..8 matches no case, so nothing is decoded or written
	 * and null is returned.
	 */
	private static bosContext dispatch_bosCue(MatrixSession session, BufferedWriter writer,
			ByteArrayOutputStream outputStream, Map<String, Object> context, MatrixXMLSerializable xs, bosCue cue,
			int i, String methodName, String replyName, int level) throws Exception {
		bosContext bosMessage = null;
		String stringMessage = "";
		switch (i) {
		case 0: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			// As in the business-interface dispatch, tracing is enabled on both the session and
			// the cue only for a request that carries a stackTrace.
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			bosCueAttrbSt result = cue.open(session, name, workspaceUser);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			result.encode(xs, "returnVal", 1);
			break;
		}
		case 1: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			cue.Remove(session, name, workspaceUser);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			// Remove returns nothing, so the reply is only the empty reply element, with no
			// returnVal.
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
		}
			break;
		case 2: {
			// The request names the existing cue "name" and the new one "newname". The decode
			// order puts workspaceUser between them.
			String oldName = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String newName = xs.decodeString("newname", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			// rename returns nothing, so, like Remove, the reply carries no returnVal.
			cue.rename(session, oldName, workspaceUser, newName);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
		}
			break;
		case 3: {
			// Listing takes only the hidden flag; unlike the other cue operations, it has no name
			// or workspaceUser.
			boolean showHiddenType = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			String[] result = cue.list(session, showHiddenType);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosStringArray(xs, "returnVal", 1, result);
		}
			break;
		case 4: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			// The new cue's settings are decoded as a structure from the "cue" element, at the
			// same level as the plain arguments, before stackTrace is read.
			bosVisualCueSt cueNew = new bosVisualCueSt(xs, "cue", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			cue.Create(session, name, workspaceUser, cueNew);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
		}
			break;
		case 5: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String newName = xs.decodeString("newname", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			// Unlike rename, createCopy returns the new cue, which is encoded as returnVal.
			bosVisualCueSt result = cue.createCopy(session, name, workspaceUser, newName);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			result.encode(xs, "returnVal", 1);
		}
			break;
		case 6: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			boolean result = cue.exists(session, name, workspaceUser);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			xs.encodeBoolean("returnVal", 1, result);
		}
			break;
		case 7: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			bosVisualCueSt result = cue.getVisualCue(session, name, workspaceUser);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			result.encode(xs, "returnVal", 1);
		}
			break;
		case 8: {
			// setVisualCue takes only the decoded cue structure, with no name or workspaceUser.
			// The reply is just the empty reply element.
			bosVisualCueSt visualCue = new bosVisualCueSt(xs, "cue", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			cue.setVisualCue(session, visualCue);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
		}
		}
		return bosMessage;
	}

}
