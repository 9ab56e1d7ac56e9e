package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Routes XML-decoded requests to methods of bosLattice, bosPerson and bosPolicy objects, and
 * writes each result back as XML through the same serializer that read the request.
 */
public class MatrixXMLDispatch extends MatrixDispatch {
    /**
     * Dispatches a bosLattice request by funcIndex: 0 open, 1 list, 2 listInPartition, 3 listAll,
     * 4 getIcons. Arguments are read at tabLevel and the result is written one level under
     * element. Always returns null. An index outside 0 to 4 reads nothing, writes nothing and
     * returns null.
     */
    static private bosContext dispatch_bosLattice(MatrixSession session, BufferedWriter out, ByteArrayOutputStream stream, Map<String,Object> cxtDict, MatrixXMLSerializable mxs, bosLattice mxsobject, int funcIndex, String funcname, String element, int tabLevel) throws Exception {
        bosContext cxtReturn = null;
        String stackTrace = "";
        switch (funcIndex) {
        case 0:
        {
            // decode method metadata
            String name;
            // Each argument is read by its element name at the caller's tabLevel, and all
            // arguments are read before the stackTrace element.
            name = mxs.decodeString("name", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                // Trace mode is set on both the session and the target object just before the
                // call.
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosLatticeAttrbSt retval = mxsobject.open(session, name);
            
            // The session is cleared whatever trace was decoded, so its trace mode does not carry
            // into the next request on this session. The object's stored trace text is left as
            // set.
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            // Output begins only after the call has returned. An exception from the call
            // propagates before reset, so no response element has been started on out.
            mxs.encodeStart(element, null,0);

            // Level 1 nests the result inside the element opened at level 0.
            retval.encode(mxs, "returnVal", 1);
        }
  break;
        case 1:
        {
            // decode method metadata
            boolean showHidden;
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosVaultSt[] retval = mxsobject.list(session, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            // An array result goes through bosArrays under the same returnVal name that scalar
            // results use.
            bosArrays.bosVaultStArray(mxs, "returnVal", 1, retval);
        }
  break;
        case 2:
        {
            // decode method metadata
            String vault;
            vault = mxs.decodeString("vault", tabLevel);
            boolean showHidden;
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosVaultSt[] retval = mxsobject.listInPartition(session, vault, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosVaultStArray(mxs, "returnVal", 1, retval);
        }
  break;
        case 3:
        {
            // decode method metadata
            boolean showHidden;
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosVaultSt[] retval = mxsobject.listAll(session, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosVaultStArray(mxs, "returnVal", 1, retval);
        }
  break;
        case 4:
        {
            // decode method metadata
            String[] vaults;
            // The vaults list is decoded through bosArrays rather than a scalar decoder.
            vaults = bosArrays.bosStringArray(mxs, "vaults", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosIconSt[] retval = mxsobject.getIcons(session, vaults);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosIconStArray(mxs, "returnVal", 1, retval);
        }
  break;
        }
        return cxtReturn;
    }
    /**
     * Dispatches a bosPerson request by funcIndex: 0 open, 1 list, 2 getAccessMask, 3 isAssigned.
     * Always returns null. An index outside 0 to 3 reads nothing, writes nothing and returns null.
     */
    static private bosContext dispatch_bosPerson(MatrixSession session, BufferedWriter out, ByteArrayOutputStream stream, Map<String,Object> cxtDict, MatrixXMLSerializable mxs, bosPerson mxsobject, int funcIndex, String funcname, String element, int tabLevel) throws Exception {
        bosContext cxtReturn = null;
        String stackTrace = "";
        switch (funcIndex) {
        case 0:
        {
            // decode method metadata
            String name;
            name = mxs.decodeString("name", tabLevel);
            boolean showHidden;
            // Unlike bosLattice.open, this open also takes showHidden, read after name.
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosPersonAttrbSt retval = mxsobject.open(session, name, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            retval.encode(mxs, "returnVal", 1);
        }
  break;
        case 1:
        {
            // decode method metadata
            boolean showHidden;
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            String[] retval = mxsobject.list(session, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosStringArray(mxs, "returnVal", 1, retval);
        }
  break;
        case 2:
        {
            // decode method metadata
            String userName;
            userName = mxs.decodeString("userName", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosAccessMaskSt retval = mxsobject.getAccessMask(session, userName);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            retval.encode(mxs, "returnVal", 1);
        }
  break;
        case 3:
        {
            // decode method metadata
            String personName;
            personName = mxs.decodeString("personName", tabLevel);
            String groupRoleName;
            groupRoleName = mxs.decodeString("groupRoleName", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            boolean retval = mxsobject.isAssigned(session, personName, groupRoleName);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            // A boolean result is written with encodeBoolean, since it has no encode method of its
            // own.
            mxs.encodeBoolean("returnVal", 1, retval);
        }
  break;
        }
        return cxtReturn;
    }
    /**
     * Dispatches a bosPolicy request by funcIndex: 0 open, 1 list, 2 getIcons, 3
     * getRevisionString. Always returns null. An index outside 0 to 3 reads nothing, writes
     * nothing and returns null.
     */
    static private bosContext dispatch_bosPolicy(MatrixSession session, BufferedWriter out, ByteArrayOutputStream stream, Map<String,Object> cxtDict, MatrixXMLSerializable mxs, bosPolicy mxsobject, int funcIndex, String funcname, String element, int tabLevel) throws Exception {
        bosContext cxtReturn = null;
        String stackTrace = "";
        switch (funcIndex) {
        case 0:
        {
            // decode method metadata
            String name;
            name = mxs.decodeString("name", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosPolicyAttrbSt retval = mxsobject.open(session, name);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            retval.encode(mxs, "returnVal", 1);
        }
  break;
        case 1:
        {
            // decode method metadata
            boolean showHidden;
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            String[] retval = mxsobject.list(session, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosStringArray(mxs, "returnVal", 1, retval);
        }
  break;
        // getIcons takes no arguments here, so stackTrace is the only element read for this index.
        case 2:
        {
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosIconSt[] retval = mxsobject.getIcons(session);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosIconStArray(mxs, "returnVal", 1, retval);
        }
  break;
        case 3:
        {
            // decode method metadata
            String name;
            name = mxs.decodeString("name", tabLevel);
            int majorIdx;
            // majorIdx and minorIdx are passed to getRevisionString as decoded, with no range
            // check in this method.
            majorIdx = mxs.decodeInteger("majorIdx", tabLevel);
            int minorIdx;
            minorIdx = mxs.decodeInteger("minorIdx", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            String retval = mxsobject.getRevisionString(session, name, majorIdx, minorIdx);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            // The string result is written with encodeString at level 1, the same as the other
            // return values.
            mxs.encodeString("returnVal", 1, retval);
        }
  break;
        }
        return cxtReturn;
    }
}
