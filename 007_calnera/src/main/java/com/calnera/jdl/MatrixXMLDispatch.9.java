package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * This class provides facilities to handle XML requests and pick up the
 * proper method to proceed the request.  It uses the MatrixXMLSerializable
 * class as means of serialization and deserialization.
 */

public class MatrixXMLDispatch extends MatrixDispatch
{
	/**
	 * Runs one bosFilter method chosen by number. It decodes that method's arguments from
	 * MatrixXMLobj, calls obj, then writes the reply for objName through writer and bout.
	 * Arguments are decoded before stackTrace in every case, so a decoding failure happens before
	 * the session is touched.
	 */
	private static bosContext dispatch_bosFilter (
        MatrixSession session,
        BufferedWriter writer,
        ByteArrayOutputStream bout,
        Map<String, Object> map,
        MatrixXMLSerializable MatrixXMLobj,
        bosFilter obj,
        int number,
        String keyValue,
        String objName,
        int schemaVersion) throws Exception
	{
		// No case assigns this, so the method returns null for every number, and callers get no
		// context back from a bosFilter request.
		bosContext context = null;
		String clientCommand="";
		// Each case number must match the method index the caller sends for bosFilter; renumbering
		// a case routes existing requests to a different operation.
		switch(number) {
        case 0: // open
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             // A stackTrace value puts both the session and obj into XML mode for this one call,
             // with the client's trace attached to each.
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             bosFilterAttrbSt __returnVal = obj.open(session, __name, __workspaceUser);
                 // The session goes back to non-XML mode with an empty trace after every call,
                 // whether or not a trace came in, so the next request on this session starts
                 // without one.
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 // obj is switched back only when this case switched it on, and its stored trace
                 // is left in place; it is replaced the next time a request sends one.
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 // The reply is reset and started only after the call returns, so a call that throws
		 // leaves writer and bout untouched and the exception escapes this method.
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 // The return value is written after the start element, with 1 where the start element
		 // used 0.
		 __returnVal.encode(MatrixXMLobj, "returnVal", 1);
		 break;
	     }
        case 1: // Remove
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             obj.Remove(session, __name, __workspaceUser);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 // Remove returns nothing, so its reply holds only the start element.
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
        case 2: // rename
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             String __newname = MatrixXMLobj.decodeString("newname", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             obj.rename(session, __name, __workspaceUser, __newname);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
        case 3: // list
        {
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __returnVal = obj.list(session, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 // With a field name and 1 this bosStringArray overload writes the array. The overload
		 // taking schemaVersion, as in dispatch_bosForm, reads one instead.
		 bosArrays.bosStringArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
        case 4: // Create
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             // The filter structure is read from the request before stackTrace, the same order
             // setFilter uses below.
             bosFilterSt __filter = new bosFilterSt(MatrixXMLobj, "filter", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             obj.Create(session, __name, __workspaceUser, __filter);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
        case 5: // createCopy
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             String __newname = MatrixXMLobj.decodeString("newname", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             bosFilterSt __returnVal = obj.createCopy(session, __name, __workspaceUser, __newname);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 __returnVal.encode(MatrixXMLobj, "returnVal", 1);
		 break;
	     }
        case 6: // exists
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             boolean __returnVal = obj.exists(session, __name, __workspaceUser);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 MatrixXMLobj.encodeBoolean("returnVal", 1, __returnVal);
		 break;
	     }
        case 7: // getFilter
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             bosFilterSt __returnVal = obj.getFilter(session, __name, __workspaceUser);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 __returnVal.encode(MatrixXMLobj, "returnVal", 1);
		 break;
	     }
        case 8: // setFilter
        {
             bosFilterSt __filter = new bosFilterSt(MatrixXMLobj, "filter", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             obj.setFilter(session, __filter);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
		// An unknown number decodes nothing and writes no reply: writer and bout are not reset, no
		// start element is written, and null comes back as on every other path.
		default:
			break;
		}
		// Always null here; see where context is declared.
		return context;
    }

	/**
	 * Dispatcher for bosForm requests, using the same decode, call, restore and reply steps as
	 * dispatch_bosFilter. Most bosForm methods take no session, yet the session still enters XML
	 * mode around each call when a trace is sent.
	 */
	private static bosContext dispatch_bosForm (
        MatrixSession session,
        BufferedWriter writer,
        ByteArrayOutputStream bout,
        Map<String, Object> map,
        MatrixXMLSerializable MatrixXMLobj,
        bosForm obj,
        int number,
        String keyValue,
        String objName,
        int schemaVersion) throws Exception
	{
		bosContext context = null;
		String clientCommand="";
		switch(number) {
        case 0: // set_types
        {
             // Reads the types array from the request. The same helper with a field name and 1
             // writes one, as get_types does below.
             String[] __types = bosArrays.bosStringArray(MatrixXMLobj, "types", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             obj.set_types(__types);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
        case 1: // get_types
        {
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __types = obj.get_types();
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 // This reply field is named types rather than returnVal, so clients must read it under
		 // that name.
		 bosArrays.bosStringArray(MatrixXMLobj, "types", 1, __types);
		 break;
	     }
        case 2: // open
        {
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             // open takes no arguments here; only the optional trace is decoded before the call.
             obj.open();
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
        case 3: // getForms
        {
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             boolean __nonWeb = MatrixXMLobj.decodeBoolean("nonWeb", schemaVersion);
             boolean __web = MatrixXMLobj.decodeBoolean("web", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __returnVal = obj.getForms(__showHidden, __nonWeb, __web);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 bosArrays.bosStringArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
        case 4: // getIcons
        {
             // forms is read as an array before vault and stackTrace, following the field order
             // the caller writes.
             String[] __forms = bosArrays.bosStringArray(MatrixXMLobj, "forms", schemaVersion);
             String __vault = MatrixXMLobj.decodeString("vault", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             bosIconSt[] __returnVal = obj.getIcons(__forms, __vault);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 // Icons go back as an array of bosIconSt through their own array encoder, under
		 // returnVal.
		 bosArrays.bosIconStArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
        case 5: // generate
        {
             String __targetID = MatrixXMLobj.decodeString("targetID", schemaVersion);
             boolean __readOnly = MatrixXMLobj.decodeBoolean("readOnly", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             bosFrameSt __returnVal = obj.generate(__targetID, __readOnly);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 __returnVal.encode(MatrixXMLobj, "returnVal", 1);
		 break;
	     }
        case 6: // applyChanges
        {
             String __targetID = MatrixXMLobj.decodeString("targetID", schemaVersion);
             // fields is decoded as an array of bosRPESt after targetID and before the trace.
             bosRPESt[] __fields = bosArrays.bosRPEStArray(MatrixXMLobj, "fields", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             // applyChanges returns nothing, so its reply holds only the start element.
             obj.applyChanges(__targetID, __fields);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
		default:
			break;
		}
		return context;
    }

	/**
	 * Dispatcher for bosFormat requests. Only list, number 0, is handled; any other number falls
	 * to default and produces no reply.
	 */
	private static bosContext dispatch_bosFormat (
        MatrixSession session,
        BufferedWriter writer,
        ByteArrayOutputStream bout,
        Map<String, Object> map,
        MatrixXMLSerializable MatrixXMLobj,
        bosFormat obj,
        int number,
        String keyValue,
        String objName,
        int schemaVersion) throws Exception
	{
		bosContext context = null;
		String clientCommand="";
		switch(number) {
        case 0: // list
        {
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __returnVal = obj.list(session, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 bosArrays.bosStringArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
		default:
			break;
		}
		return context;
    }

	/**
	 * Dispatcher for bosGroup requests, following the same decode, call, restore and reply steps
	 * as the others.
	 */
	private static bosContext dispatch_bosGroup (
        MatrixSession session,
        BufferedWriter writer,
        ByteArrayOutputStream bout,
        Map<String, Object> map,
        MatrixXMLSerializable MatrixXMLobj,
        bosGroup obj,
        int number,
        String keyValue,
        String objName,
        int schemaVersion) throws Exception
	{
		bosContext context = null;
		String clientCommand="";
		switch(number) {
        case 0: // open
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             // open here takes showHidden instead of a workspace user, unlike the bosFilter open.
             bosGroupAttrbSt __returnVal = obj.open(session, __name, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 __returnVal.encode(MatrixXMLobj, "returnVal", 1);
		 break;
	     }
        case 1: // list
        {
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __returnVal = obj.list(session, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 bosArrays.bosStringArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
        case 2: // listTopLevel
        {
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __returnVal = obj.listTopLevel(session, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 bosArrays.bosStringArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
        case 3: // hasChildren
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             // hasChildren sends its result through encodeBoolean, as exists does for bosFilter,
             // rather than through a structure encoder.
             boolean __returnVal = obj.hasChildren(session, __name);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 MatrixXMLobj.encodeBoolean("returnVal", 1, __returnVal);
		 break;
	     }
        case 4: // getAssignments
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             // Assignments go back as an array of bosAssignmentSt under returnVal.
             bosAssignmentSt[] __returnVal = obj.getAssignments(session, __name, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 bosArrays.bosAssignmentStArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
		default:
			break;
		}
		return context;
    }

}
