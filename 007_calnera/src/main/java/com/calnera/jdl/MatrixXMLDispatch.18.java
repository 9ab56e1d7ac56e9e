package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Routes XML requests to bosTip and bosToolSet operations. Each handler decodes the request
 * fields, runs the operation, then writes a response into writer and buffer.
 */
public class MatrixXMLDispatch extends MatrixDispatch
{

/**
 * Runs one bosTip operation chosen by command: 0 open, 1 remove, 2 rename, 3 list, 4 create, 5
 * createCopy, 6 exists, 7 getTip, 8 setTip. Any other number matches no case, so no response is
 * started here.
 */
private static bosContext
dispatch_bosTip(
    MatrixSession mxSession,
    BufferedWriter writer,
    ByteArrayOutputStream buffer,

	Map<String,Object> classmap,
    MatrixXMLSerializable serializable,
    bosTip tip,
    int command,
    String requestName,
    String responseName,
    int inState
) throws Exception
{
    bosContext newContext = null;
	String emptyTrace = "";
	// These command numbers belong to bosTip only. The same operation name can have a different
	// number in the bosToolSet handler, for example list is 3 here and 9 there.
	switch (command)
	{
        case 0: // open
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			// The caller's stack trace is read after the operation's own arguments. When it is
			// present, it is passed to both the session and the tip before the call.
			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			// If this call throws, the lines that reset the session and start the response are
			// skipped, and the exception goes to the caller with no response payload written here.
			bosTipAttrbSt returnVal = tip.open(mxSession, name, workspaceUser);
			// Session XML mode is cleared after every call, whether or not it was set. This way
			// the next request on the same session does not start with the previous trace.
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			// The response is started only after the operation returns, so its result is already
			// known. The response element is written at level 0.
			serializable.encodeStart(responseName, null, 0);

			// Level 1 nests returnVal one step below the response element opened at level 0.
			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 1: // remove
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			tip.Remove(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			// Remove returns nothing, so the response holds only its opening element.
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 2: // rename
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			java.lang.String newname = serializable.decodeString("newname", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			tip.rename(mxSession, name, workspaceUser, newname);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 3: // list
        {
			// List takes no name or workspaceUser, only the showHidden flag.
			boolean showHidden = serializable.decodeBoolean("showHidden", inState);
			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			java.lang.String[] returnVal = tip.list(mxSession, showHidden);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			// The string array result is written through bosArrays under the same returnVal name
			// at level 1 as the single-value results.
			bosArrays.bosStringArray(serializable, "returnVal", 1, returnVal);

            break;
        }
        case 4: // create
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			// The structure to create is decoded from the field named "tip", after name and
			// workspaceUser and before stackTrace.
			bosTipSt newTip = new bosTipSt(serializable, "tip", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			tip.Create(mxSession, name, workspaceUser, newTip);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 5: // createCopy
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			java.lang.String newname = serializable.decodeString("newname", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			bosTipSt returnVal = tip.createCopy(mxSession, name, workspaceUser, newname);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 6: // exists
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			boolean returnVal = tip.exists(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			// Exists returns a plain boolean, which is encoded directly instead of through a
			// struct's encode method.
			serializable.encodeBoolean("returnVal", 1, returnVal);

            break;
        }
        case 7: // getTip
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			bosTipSt returnVal = tip.getTip(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 8: // setTip
        {
			// SetTip reads no name or workspaceUser. Only the decoded structure is passed to the
			// operation.
			bosTipSt newTip = new bosTipSt(serializable, "tip", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			tip.setTip(mxSession, newTip);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
 	}
    // No case assigns newContext, so both handlers always return null.
    return newContext;
}

/**
 * Runs one bosToolSet operation chosen by command: 0 open, 1 remove, 2 rename, 3 create, 4
 * createCopy, 5 exists, 6 setMembers, 7 getMembers, 8 getToolSet, 9 list, 10 setToolSet. Any other
 * number writes no response.
 */
private static bosContext
dispatch_bosToolSet(
    MatrixSession mxSession,
    BufferedWriter writer,
    ByteArrayOutputStream buffer,

	Map<String,Object> classmap,
    MatrixXMLSerializable serializable,
    bosToolSet toolset,
    int command,
    String requestName,
    String responseName,
    int inState
) throws Exception
{
    bosContext newContext = null;
	String emptyTrace = "";
	// These numbers apply to bosToolSet only and do not line up with the bosTip numbers.
	switch (command)
	{
        case 0: // open
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			// The stack trace decoded just above is attached to both the session and the toolset
			// for the length of this call.
			bosToolSetAttrbSt returnVal = toolset.open(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 1: // remove
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			toolset.Remove(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 2: // rename
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			// This rename reads its new name from the field "newName". The createCopy case below
			// and the bosTip rename read "newname", so a request must use the exact spelling of
			// the handler it targets.
			java.lang.String newName = serializable.decodeString("newName", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			toolset.rename(mxSession, name, workspaceUser, newName);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 3: // create
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			// The toolset structure is read from the field "toolset", between workspaceUser and
			// stackTrace.
			bosToolSetSt newToolSet = new bosToolSetSt(serializable, "toolset", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			toolset.Create(mxSession, name, workspaceUser, newToolSet);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 4: // createCopy
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			java.lang.String newname = serializable.decodeString("newname", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			bosToolSetSt returnVal = toolset.createCopy(mxSession, name, workspaceUser, newname);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 5: // exists
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			boolean returnVal = toolset.exists(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			serializable.encodeBoolean("returnVal", 1, returnVal);

            break;
        }
        case 6: // setMembers
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			// Members are read as an array of bosProgramSt through bosArrays, in the same way
			// getMembers writes its result.
			bosProgramSt[] members = bosArrays.bosProgramStArray(serializable, "members", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			toolset.setMembers(mxSession, name, workspaceUser, members);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 7: // getMembers
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			// Unlike list, getMembers reads showHidden together with a name and workspaceUser.
			boolean showHidden = serializable.decodeBoolean("showHidden", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			bosProgramSt[] returnVal = toolset.getMembers(mxSession, name, workspaceUser, showHidden);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			// The program array result is encoded at level 1 under returnVal, one step below the
			// response element.
			bosArrays.bosProgramStArray(serializable, "returnVal", 1, returnVal);

            break;
        }
        case 8: // getToolSet
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			bosToolSetSt returnVal = toolset.getToolSet(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 9: // list
        {
			boolean showHidden = serializable.decodeBoolean("showHidden", inState);
			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			java.lang.String[] returnVal = toolset.list(mxSession, showHidden);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			bosArrays.bosStringArray(serializable, "returnVal", 1, returnVal);

            break;
        }
        case 10: // setToolSet
        {
			// SetToolSet passes only the decoded structure to the operation, without a name or
			// workspaceUser.
			bosToolSetSt newToolSet = new bosToolSetSt(serializable, "toolset", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			toolset.setToolSet(mxSession, newToolSet);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
 	}
    // NewContext is never assigned in this method, so it always returns null.
    return newContext;
}

}
