package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Static dispatch helpers that decode a request for a role, set or store
 * operation, call the matching method on the target object, and write the
 * result back through the XML serializer.
 */
public class MatrixXMLDispatch extends MatrixDispatch
{
    /**
     * Decodes the arguments of the role operation chosen by index, runs it on role, and writes the
     * result under tag. Cases 0 to 6 map to open, list, listTopLevel, getRoleViews,
     * getAssignments, getDefaultVisuals and hasChildren. Any other index matches no case, so
     * nothing is decoded or written and null is returned.
     */
    private static bosContext dispatch_bosRole(
        MatrixSession session, 
        BufferedWriter pw, 
        ByteArrayOutputStream boa,
        Map<String, Object> params, 
        MatrixXMLSerializable ms,
        bosRole role, 
        int index, 
        String op,
        String tag,
        int version)
        throws Exception
    {

        // No case assigns this, so every path through the method returns null.
        bosContext pContext = null;

        String pTrace = "";

        // Every case follows the same order. It decodes the arguments, then decodes stackTrace
        // last, then enables tracing, makes the call, restores the flags, resets the serializer
        // and writes the result. Keep that order when adding a case.
        switch (index)
        {
            case 0:
                {

                    String pArg1;
                    boolean pArg2;
                    // Fields are read by name with the request version. Here name comes before
                    // showHidden, matching the argument order of open.
                    pArg1 = ms.decodeString("name", version);

                    pArg2 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    // Tracing is turned on for both the session and the role only when a trace was
                    // sent. The called method then runs in XML mode with the caller's trace for
                    // this one call.
                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    bosRoleAttrbSt pRet =role.open(session, pArg1, pArg2);

                    // The session flag and trace are cleared whether or not tracing was enabled.
                    // If the call throws, these lines are skipped and the exception leaves the
                    // method with the session still in XML mode and holding the trace.
                    session.setXML(false);
                    session.setXMLStackTrace("");
                    // Only the role's XML flag is cleared. Its trace string stays in place until
                    // the next traced call replaces it.
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    // The serializer is pointed at the output writer and buffer only after the
                    // call returns. This way all request fields are read before any response is
                    // written.
                    ms.reset(pw, boa);

                    // Opens the response element. The return value is written one level below it,
                    // at depth 1.
                    ms.encodeStart(tag, null, 0);
                    // The returned structure encodes itself under the name returnVal.
                    pRet.encode(ms, "returnVal", 1);

                }
                break;

            case 1:
                {

                    boolean pArg1;
                    pArg1 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    String[] pRet = role.list(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    // String array results are written through the shared bosArrays helper, not by
                    // a serializer method.
                    bosArrays.bosStringArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 2:
                {

                    boolean pArg1;
                    pArg1 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    String[] pRet = role.listTopLevel(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosStringArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 3:
                {

                    String pArg1;
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    String[] pRet = role.getRoleViews(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosStringArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 4:
                {

                    String pArg1;
                    boolean pArg2;
                    pArg1 = ms.decodeString("name", version);

                    pArg2 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    bosAssignmentSt[] pRet =role.getAssignments(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosAssignmentStArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 5:
                {

                    String pArg1;
                    boolean pArg2;
                    pArg1 = ms.decodeString("name", version);

                    pArg2 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    bosAllVisualsSt pRet =role.getDefaultVisuals(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    pRet.encode(ms, "returnVal", 1);

                }
                break;

            case 6:

                {

                    String pArg1;
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    boolean pRet = role.hasChildren(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    // A boolean result is written directly by the serializer.
                    ms.encodeBoolean("returnVal", 1, pRet);

                }
                break;

        }

        return pContext;
    }

    /**
     * Decodes the arguments of the set operation chosen by index, runs it on set, and writes the
     * result under tag. Cases 0 to 8 map to getMembers, setMembers, Remove, list, select, count,
     * subsetSelect, subset and sort. As with roles, an unknown index decodes and writes nothing
     * and returns null.
     */
    private static bosContext dispatch_bosSet(
        MatrixSession session, 
        BufferedWriter pw, 
        ByteArrayOutputStream boa,
        Map<String, Object> params, 
        MatrixXMLSerializable ms, bosSet set, 
        int index, 
        String op,
        String tag,
        int version)
        throws Exception
    {

        bosContext pContext = null;

        String pTrace = "";

        switch (index)
        {
            case 0:
                {

                    String pArg1;
                    bosActiveVisualsSt pArg2;
                    pArg1 = ms.decodeString("name", version);
                    // The visuals structure reads its own fields through its constructor, after
                    // name has been read.
                    pArg2 = new bosActiveVisualsSt(ms, "visuals", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    bosBusinessObjectSt[] pRet = set.getMembers(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosBusinessObjectStArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 1:
                {

                    String pArg1;
                    String[] pArg2;
                    pArg1 = ms.decodeString("name", version);
                    // The member list here is read with decodeStringArray, while the select cases
                    // read objectSelect through bosArrays. Keep each field with the reader it uses
                    // now.
                    pArg2 = ms.decodeStringArray("objects", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    // setMembers returns nothing, so the response holds only the start element.
                    set.setMembers(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);

                }
                break;

            case 2:
                {

                    String pArg1;
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    // Remove returns nothing either, so only the start element is written.
                    set.Remove(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);

                }
                break;

            case 3:
                {

                    boolean pArg1;
                    pArg1 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    String[] pRet = set.list(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosStringArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 4:
            {

                String pArg1;
                String[] pArg2;
                pArg1 = ms.decodeString("name", version);
                // The select list is read through the array helper and passed to select as
                // decoded.
                pArg2 = bosArrays.bosStringArray(ms, "objectSelect", version);

                pTrace = ms.decodeString("stackTrace", version);

                if (pTrace != "")
                {
                    session.setXML(true);
                    session.setXMLStackTrace(pTrace);
                    set.setXML(true);
                    set.setXMLStackTrace(pTrace);
                }

                bosSelectObjectsDataSt pRet =set.select(session, pArg1, pArg2);

                session.setXML(false);
                session.setXMLStackTrace("");
                if (pTrace != "")
                {
                    set.setXML(false);
                }

                ms.reset(pw, boa);

                ms.encodeStart(tag, null, 0);
                pRet.encode(ms, "returnVal", 1);

            }
            break;

            case 5:
                {

                    String pArg1;
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    int pRet = set.count(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    // The member count goes out as an integer returnVal.
                    ms.encodeInteger("returnVal", 1, pRet);

                }
                break;

            case 6:
            {

                String pArg1;
                int pArg2;
                int pArg3;
                String[] pArg4;
                pArg1 = ms.decodeString("name", version);
                // index and count are passed to subsetSelect as decoded, with no range check in
                // this method. Any limits are applied by the set.
                pArg2 = ms.decodeInteger("index", version);
                pArg3 = ms.decodeInteger("count", version);
                pArg4 = bosArrays.bosStringArray(ms, "objectSelect", version);

                pTrace = ms.decodeString("stackTrace", version);

                if (pTrace != "")
                {
                    session.setXML(true);
                    session.setXMLStackTrace(pTrace);
                    set.setXML(true);
                    set.setXMLStackTrace(pTrace);
                }

                bosSelectObjectsDataSt pRet =set.subsetSelect(
                        session,
                        pArg1,
                        pArg2,
                        pArg3,
                        pArg4);

                session.setXML(false);
                session.setXMLStackTrace("");
                if (pTrace != "")
                {
                    set.setXML(false);
                }

                ms.reset(pw, boa);

                ms.encodeStart(tag, null, 0);
                pRet.encode(ms, "returnVal", 1);

            }
            break;

            case 7:
            {

                String pArg1;
                int pArg2;
                int pArg3;
                bosActiveVisualsSt pArg4;
                pArg1 = ms.decodeString("name", version);
                // As in subsetSelect, index and count reach subset unchecked, and visuals is read
                // after them.
                pArg2 = ms.decodeInteger("index", version);
                pArg3 = ms.decodeInteger("count", version);
                pArg4 = new bosActiveVisualsSt(ms, "visuals", version);

                pTrace = ms.decodeString("stackTrace", version);

                if (pTrace != "")
                {
                    session.setXML(true);
                    session.setXMLStackTrace(pTrace);
                    set.setXML(true);
                    set.setXMLStackTrace(pTrace);
                }

                bosBusinessObjectSt[] pRet =set.subset(
                        session,
                        pArg1,
                        pArg2,
                        pArg3,
                        pArg4);

                session.setXML(false);
                session.setXMLStackTrace("");
                if (pTrace != "")
                {
                    set.setXML(false);
                }

                ms.reset(pw, boa);

                ms.encodeStart(tag, null, 0);
                bosArrays.bosBusinessObjectStArray(ms, "returnVal", 1, pRet);

            }
            break;

            case 8:

                {

                    String pArg1;
                    String pArg2;
                    short pArg3;
                    short pArg4;
                    boolean pArg5;
                    bosActiveVisualsSt pArg6;
                    pArg1 = ms.decodeString("name", version);
                    pArg2 = ms.decodeString("sortKey", version);
                    // direction and sortDataType are passed on as raw short codes. Their meaning
                    // is defined by sort, not here.
                    pArg3 = ms.decodeShort("direction", version);
                    pArg4 = ms.decodeShort("sortDataType", version);
                    // persistent is forwarded unchanged along with the sort key and visuals.
                    pArg5 = ms.decodeBoolean("persistent", version);
                    pArg6 = new bosActiveVisualsSt(ms, "visuals", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    bosBusinessObjectSt[] pRet = set.sort(
                            session,
                            pArg1,
                            pArg2,
                            pArg3,
                            pArg4,
                            pArg5,
                            pArg6);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosBusinessObjectStArray(ms, "returnVal", 1, pRet);

                }
                break;

        }

        return pContext;
    }

    /**
     * Decodes the arguments of the store operation chosen by index, runs it on store, and writes
     * the result under tag. Cases 0 to 5 map to open, list, getStore, preCheckin, getFcsInfo and
     * sync. An unknown index decodes and writes nothing and returns null.
     */
    private static bosContext dispatch_bosStore(
        MatrixSession session, 
        BufferedWriter pw, 
        ByteArrayOutputStream boa,
        Map<String, Object> params, 
        MatrixXMLSerializable ms, bosStore store, 
        int index, 
        String op,
        String tag,
        int version)
        throws Exception
    {

        bosContext pContext = null;

        String pTrace = "";

        switch (index)
        {
            case 0:

                {

                    String pArg1;
                    // Cases 0 and 2 read the store under the key name.
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        store.setXML(true);
                        store.setXMLStackTrace(pTrace);
                    }

                    bosStoreAttrbSt pRet =store.open(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        store.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    pRet.encode(ms, "returnVal", 1);

                }
                break;

            case 1:
                {

                    boolean pArg1;
                    pArg1 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        store.setXML(true);
                        store.setXMLStackTrace(pTrace);
                    }

                    String[] pRet = store.list(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        store.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosStringArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 2:

                {

                    String pArg1;
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        store.setXML(true);
                        store.setXMLStackTrace(pTrace);
                    }

                    bosLocationSt pRet =store.getStore(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        store.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    pRet.encode(ms, "returnVal", 1);

                }
                break;

            case 3:

                {

                    String pArg1;
                    String pArg2;
                    // Cases 3 to 5 read the store under the key storeName instead of name, so
                    // requests for these operations must use that key.
                    pArg1 = ms.decodeString("storeName", version);
                    // The location override is forwarded as decoded. This method applies no
                    // default for it.
                    pArg2 = ms.decodeString("locationOverride", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        store.setXML(true);
                        store.setXMLStackTrace(pTrace);
                    }

                    String pRet = store.preCheckin(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        store.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    // The string returned by preCheckin is written directly as returnVal.
                    ms.encodeString("returnVal", 1, pRet);

                }
                break;

            case 4:

                {

                    String pArg1;
                    String pArg2;
                    pArg1 = ms.decodeString("storeName", version);
                    pArg2 = ms.decodeString("locationOverride", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        store.setXML(true);
                        store.setXMLStackTrace(pTrace);
                    }

                    bosLocationSt pRet = store.getFcsInfo(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        store.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    // getFcsInfo returns the same location structure as getStore and encodes
                    // itself the same way.
                    pRet.encode(ms, "returnVal", 1);

                }
                break;


            case 5:
            {

                String pArg1;
                String pArg2;
                String pArg3;
                bosBusinessObjectProxySt[] pArg4;
                pArg1 = ms.decodeString("storeName", version);
                pArg2 = ms.decodeString("srcLocation", version);
                pArg3 = ms.decodeString("destLocation", version);
                // The incoming proxy list is read through the array helper. The array that sync
                // returns is written back in the same form as returnVal.
                pArg4 = bosArrays.bosBusinessObjectProxyStArray(ms, "inList", version);

                pTrace = ms.decodeString("stackTrace", version);

                if (pTrace != "")
                {
                    session.setXML(true);
                    session.setXMLStackTrace(pTrace);
                    store.setXML(true);
                    store.setXMLStackTrace(pTrace);
                }

                // Both locations and the list go to sync in the order they were decoded: source,
                // then destination, then the list.
                bosBusinessObjectProxySt[] pRet = store.sync(session, pArg1, pArg2, pArg3, pArg4);

                session.setXML(false);
                session.setXMLStackTrace("");
                if (pTrace != "")
                {
                    store.setXML(false);
                }

                ms.reset(pw, boa);

                ms.encodeStart(tag, null, 0);
                bosArrays.bosBusinessObjectProxyStArray(ms, "returnVal", 1, pRet);

            }
            break;

        }

        return pContext;
    }

}
