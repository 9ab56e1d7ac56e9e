package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

public class MatrixXMLDispatch extends MatrixDispatch {
  /**
   * Serves one request against a bosBusinessType by methodIndex, 0 to 14, one case per obj method.
   * Each case reads its arguments from xml, turns on XML tracing around the call, clears it again,
   * and then writes the result into a reply under baseTag.
   */
  private static bosContext dispatch_bosBusinessType(MatrixSession session, BufferedWriter writer, ByteArrayOutputStream bis, Map<String, Object> contextMap, MatrixXMLSerializable xml, bosBusinessType obj, int methodIndex, String name, String baseTag, int version) throws Exception {
    bosContext context = null;
    String xmlStr = "";
    // An index outside 0 to 14 matches no case, so nothing is decoded or written and null is
    // returned.
    switch(methodIndex) {
      case 0: {
        // Every decode gets the caller's version, so fields are read by the rules of the version
        // the request was written with.
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        // When stackTrace passes this check, both the session and obj get the XML flag and the
        // trace before the call, so the call runs with tracing on.
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosBusinessTypeAttrbSt returnVal = obj.open(session,objectName,vaultName);
        // The session is always cleared after the call. obj's flag is cleared only under the same
        // check that set it, and its stack trace value is left as it was.
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        // All request fields must be read before this line, because the same xml object is then
        // reset onto writer and bis to build the reply.
        xml.reset(writer, bis);
        // The reply opens with baseTag and a null second argument, and the result below is written
        // with 1 where this root uses 0.
        xml.encodeStart(baseTag,null,0);
        // A single struct result writes itself into the reply under the name "returnVal".
        returnVal.encode(xml,"returnVal",1);
        break;
      }
      case 1: {
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosBusinessTypeSt[] returnVal = obj.list(session,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        // Array results go through the bosArrays helper, still under "returnVal", rather than
        // through a method on the result.
        bosArrays.bosBusinessTypeStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 2: {
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosBusinessTypeSt[] returnVal = obj.listTopLevel(session,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosBusinessTypeStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 3: {
        // The types array is read through bosArrays with the same version, before the vault field.
        String[] types = bosArrays.bosStringArray(xml,"types",(version));
        String vaultName = xml.decodeString("vault",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosIconSt[] returnVal = obj.getIcons(session,types,vaultName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosIconStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 4: {
        String objectName = xml.decodeString("name",(version));
        // to, from and expand are read in this order and passed to getRelationshipTypes in the
        // same order, so swapping either list mixes up the flags.
        boolean to = xml.decodeBoolean("to",(version));
        boolean from = xml.decodeBoolean("from",(version));
        boolean expand = xml.decodeBoolean("expand",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosRelationshipTypeSt[] returnVal = obj.getRelationshipTypes(session,objectName,to,from,expand,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosRelationshipTypeStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 5: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosBusinessTypeSt[] returnVal = obj.getChildren(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosBusinessTypeStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 6: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        String[] returnVal = obj.getParents(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosStringArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 7: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        boolean returnVal = obj.hasChildren(session,objectName,vaultName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        // A boolean result is written straight through xml with no bosArrays helper.
        xml.encodeBoolean("returnVal",1,returnVal);
        break;
      }
      case 8: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        boolean returnVal = obj.isAbstract(session,objectName,vaultName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        xml.encodeBoolean("returnVal",1,returnVal);
        break;
      }
      case 9: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        boolean alsoInherited = xml.decodeBoolean("alsoInherited",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosProgramSt[] returnVal = obj.getMethods(session,objectName,vaultName,showHidden,alsoInherited);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosProgramStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 10: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        String[] returnVal = obj.getAttributes(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosStringArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 11: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        String[] returnVal = obj.getPolicies(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosStringArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 12: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        String[] returnVal = obj.getPoliciesForPerson(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosStringArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 13: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        // nonWeb is read before web, and getForms receives them in that same order.
        boolean nonWeb = xml.decodeBoolean("nonWeb",(version));
        boolean web = xml.decodeBoolean("web",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosFormSt[] returnVal = obj.getForms(session,objectName,vaultName,showHidden,nonWeb,web);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosFormStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 14: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosFindLikeSt returnVal = obj.getFindLikeInfo(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        returnVal.encode(xml,"returnVal",1);
        break;
      }
    }
    // No case assigns context, so every call, including one with an unknown index, returns null.
    return context;
  }
}
