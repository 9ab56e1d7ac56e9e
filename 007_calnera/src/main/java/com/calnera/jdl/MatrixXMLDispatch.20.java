package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

public class MatrixXMLDispatch extends MatrixDispatch {
    /*
     * Handles bosExpression messages: each case decodes its arguments, runs the
     * matching expression call with XML mode and stack trace set when a stack
     * trace was sent, then writes the response.
     */
    private static bosContext dispatch_bosExpression( MatrixSession session, BufferedWriter ToHost,
                        ByteArrayOutputStream ToHostByteArray, Map<String,Object> responseVector, MatrixXMLSerializable serial,
                        bosExpression objectImpl,  int msgtype, String name, String rootElementName, int serialVersion) throws Exception {
        bosContext returnContext=null;
        String tmpPString = "";

        // Any msgtype outside 0 to 6 matches no case, so nothing is decoded or written to ToHost.
        switch(msgtype) {
        case 0: // open
            {
                String tmpname=serial.decodeString("name", serialVersion);
                bosExpressionSt tmpreturnVal;
                String traceName = serial.decodeString("stackTrace", serialVersion);
                // XML mode and the trace name are set on both the session and the implementation
                // object before the call, so the call runs with them in effect.
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                tmpreturnVal = objectImpl.open(session,tmpname);
                // The session is always switched back out of XML mode with an empty trace name,
                // whether or not it was switched on above.
                session.setXML(false);
                session.setXMLStackTrace("");
                // Only the XML flag is cleared on objectImpl; the trace name set above stays on it
                // until a later request replaces it.
                if (traceName!="") {
                    objectImpl.setXML(false);
                }
                // serial is reused for the reply, so it is reset only after every request field
                // has been read and the call has returned.
                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
                // The reply holds the opened expression as returnVal, encoded with version 1.
                tmpreturnVal.encode(serial,"returnVal",1);
            }
            break;
        case 1: // update
            {
                String tmpname=serial.decodeString("name", serialVersion);
                String tmpexpr=serial.decodeString("value", serialVersion);
                String tmpdesc=serial.decodeString("description", serialVersion);
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                objectImpl.update(session,tmpname,tmpexpr,tmpdesc);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                // Update, Create, Remove, rename and createCopy send back only the root element,
                // with no return value.
                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
            }
            break;
        case 2: // Create
            {
                String tmpname=serial.decodeString("name", serialVersion);
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                objectImpl.Create(session,tmpname);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
            }
            break;

        case 3: // Remove
            {
                String tmpname=serial.decodeString("name", serialVersion);
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                objectImpl.Remove(session,tmpname);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
            }
            break;

        case 4: // rename
            {
                String tmpname=serial.decodeString("name", serialVersion);
                String tmpnewname=serial.decodeString("newname", serialVersion);
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                objectImpl.rename(session,tmpname,tmpnewname);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
            }
            break;

        case 5: // createCopy
            {
                String tmpname=serial.decodeString("name", serialVersion);
                String tmpnewname=serial.decodeString("newname", serialVersion);
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                objectImpl.createCopy(session,tmpname,tmpnewname);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
            }
            break;

        case 6: // list
            {
                // showHidden and namePattern are both passed straight to list together.
                boolean tmpshowHidden=serial.decodeBoolean("showHidden", serialVersion);
                String[] tmpnamePattern;
                tmpnamePattern = bosArrays.bosStringArray(serial,"namePattern", serialVersion);
                bosExpressionNameSt[] tmpreturnVal;
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                tmpreturnVal = objectImpl.list(session,tmpshowHidden,tmpnamePattern);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
                // The matching names go back as an array under returnVal, encoded with version 1.
                bosArrays.bosExpressionNameStArray(serial, "returnVal", 1, tmpreturnVal);
            }
            break;

        }
        // No case assigns returnContext, so this method returns null.
        return returnContext;
    }
}
