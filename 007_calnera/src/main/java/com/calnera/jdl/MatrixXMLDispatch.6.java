package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Responsible for object reconstruction and method execution.
 */
public class MatrixXMLDispatch extends MatrixDispatch {

    /**
     * Executes a method on an object of type bosBusinessObjectFile, selected
     * by the method code, and encodes the result.
     */
    private static bosContext dispatch_bosBusinessObjectFile(
            MatrixSession session,
            BufferedWriter output,
            ByteArrayOutputStream outS,
            Map<String, Object> universe,
            MatrixXMLSerializable xmlSer,
            bosBusinessObjectFile tempMethod,
            int meth_code,
            String className,
            String rootName,
            int maxLevel) throws Exception {
        // Never assigned in any case, so the method always returns null; the result reaches the
        // caller only through what xmlSer writes.
        bosContext cxt = null;
        // Starts empty so the variable covers the whole switch; every case overwrites it with the
        // decoded "stackTrace" field before testing it.
        String stackTrace = "";
        // A code with no matching case decodes nothing, does not reset the serializer and writes
        // no response, then returns null.
        switch (meth_code) {
            case 0: { // checkinFromServer
                // Each case reads all call arguments first and the "stackTrace" field last, then
                // makes the call, then writes the response; this case shows the pattern the others
                // repeat.
                boolean unlock = xmlSer.decodeBoolean("unlock", maxLevel);
                boolean append = xmlSer.decodeBoolean("append", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                String store = xmlSer.decodeString("store", maxLevel);
                String[] files = bosArrays.bosStringArray(xmlSer, "files", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                // Tracing is switched on for both the session and the target object so that it
                // covers only the call below.
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                // If this call throws, the cleanup lines after it are skipped and the exception
                // leaves the method with the session's XML flag and trace still set; the same
                // holds in every case.
                bosClientTaskSt[] returnVal = tempMethod.checkinFromServer(unlock, append, fmt, store, files);
                // The session is cleared unconditionally, so the next request on it starts with
                // tracing off and an empty trace.
                session.setXML(false);
                session.setXMLStackTrace("");
                // On the target only the flag is cleared; the trace string stored on it above
                // stays in place.
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                // Every request field must be read before this line, since reset hands the
                // serializer the response streams.
                xmlSer.reset(output, outS);
                // The root element has no attributes and sits at level 0; the return value is
                // written one level below it, at level 1.
                xmlSer.encodeStart(rootName, null, 0);
                // Array results go through bosArrays instead of an encode method on the value.
                bosArrays.bosClientTaskStArray(xmlSer, "returnVal", 1, returnVal);
                break;
            }
            case 1: { // checkoutToServer
                boolean lock = xmlSer.decodeBoolean("lock", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                String[] files = bosArrays.bosStringArray(xmlSer, "files", maxLevel);
                // The wire field "directory" supplies the host argument.
                String host = xmlSer.decodeString("directory", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosClientTaskSt[] returnVal = tempMethod.checkoutToServer(lock, fmt, files, host);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                bosArrays.bosClientTaskStArray(xmlSer, "returnVal", 1, returnVal);
                break;
            }
            case 2: { // checkoutForView
                boolean lock = xmlSer.decodeBoolean("lock", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                String[] files = bosArrays.bosStringArray(xmlSer, "files", maxLevel);
                // As in checkoutToServer, "directory" supplies the host argument.
                String host = xmlSer.decodeString("directory", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosStringReturnSt returnVal = tempMethod.checkoutForView(lock, fmt, files, host);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                // Single-struct results write themselves through encode at level 1 under the root.
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 3: { // startCheckout
                String fmt = xmlSer.decodeString("format", maxLevel);
                String file = xmlSer.decodeString("file", maxLevel);
                // Here lock is read after format and file, unlike the two cases above where it
                // comes first.
                boolean lock = xmlSer.decodeBoolean("lock", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFileInfoSt returnVal = tempMethod.startCheckout(fmt, file, lock);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 4: { // startFileCheckout
                String file = xmlSer.decodeString("file", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFileTransportSt returnVal = tempMethod.startFileCheckout(file);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 5: { // getNextBlock
                // There are no call arguments; the stack trace is the only field read from the
                // request.
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFileTransportSt returnVal = tempMethod.getNextBlock();
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 6: { // endCheckout
                String file = xmlSer.decodeString("file", maxLevel);
                // The wire field is named "lock", but its value is passed as the unlock argument.
                boolean unlock = xmlSer.decodeBoolean("lock", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosClientTaskSt[] returnVal = tempMethod.endCheckout(file, unlock);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                bosArrays.bosClientTaskStArray(xmlSer, "returnVal", 1, returnVal);
                break;
            }
            case 7: { // startCheckin
                String file = xmlSer.decodeString("file", maxLevel);
                // The boolean read from the field "directory" is passed as the trusted argument.
                boolean trusted = xmlSer.decodeBoolean("directory", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                int returnVal = tempMethod.startCheckin(file, trusted);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                // The int result is written as a single integer field instead of a struct.
                xmlSer.encodeInteger("returnVal", 1, returnVal);
                break;
            }
            case 8: { // startFileCheckin
                String file = xmlSer.decodeString("file", maxLevel);
                // The transport block is rebuilt from the nested "data" element, read before the
                // stack trace.
                bosFileTransportSt data = new bosFileTransportSt(xmlSer, "data", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                tempMethod.startFileCheckin(file, data);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                // startFileCheckin returns nothing, so the response is only the empty root
                // element.
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                break;
            }
            case 9: { // putNextBlock
                // Unlike startFileCheckin, no file name is sent; only the transport block and the
                // stack trace are read.
                bosFileTransportSt data = new bosFileTransportSt(xmlSer, "data", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                tempMethod.putNextBlock(data);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                // No result value; the response is the bare root element.
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                break;
            }
            case 10: { // endCheckin
                String fmt = xmlSer.decodeString("format", maxLevel);
                String store = xmlSer.decodeString("store", maxLevel);
                String file = xmlSer.decodeString("file", maxLevel);
                // This case reads "host" under its own name, while several other cases take the
                // host from differently named fields.
                String host = xmlSer.decodeString("host", maxLevel);
                boolean append = xmlSer.decodeBoolean("append", maxLevel);
                // Here unlock comes after append, the reverse of the order used in
                // checkinFromServer.
                boolean unlock = xmlSer.decodeBoolean("unlock", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosClientTaskSt[] returnVal = tempMethod.endCheckin(fmt, store, file, host, append, unlock);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                bosArrays.bosClientTaskStArray(xmlSer, "returnVal", 1, returnVal);
                break;
            }
            case 11: { // checkoutFCSNew
                // The proxy struct is rebuilt from the nested "bop" element before the flag is
                // read.
                bosBusinessObjectProxySt proxySt = new bosBusinessObjectProxySt(xmlSer, "bop", maxLevel);
                boolean lightWeight = xmlSer.decodeBoolean("lightWeight", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFCSReturnSt returnVal = tempMethod.checkoutFCSNew(proxySt, lightWeight);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 12: { // checkoutFCS
                boolean lock = xmlSer.decodeBoolean("lock", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                // The field "file" supplies the store argument and "locationOverride" supplies the
                // host argument.
                String store = xmlSer.decodeString("file", maxLevel);
                String host = xmlSer.decodeString("locationOverride", maxLevel);
                boolean light = xmlSer.decodeBoolean("lightWeight", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFCSReturnSt returnVal = tempMethod.checkoutFCS(lock, fmt, store, host, light);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 13: { // checkoutVcFCS
                bosBusinessObjectProxySt proxySt = new bosBusinessObjectProxySt(xmlSer, "bop", maxLevel);
                // The "lightWeight" field is passed as the second argument, as in checkoutFCSNew.
                boolean light = xmlSer.decodeBoolean("lightWeight", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFCSReturnSt returnVal = tempMethod.checkoutVcFCS(proxySt, light);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 14: { // checkinFCSBegin
                boolean append = xmlSer.decodeBoolean("append", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                String store = xmlSer.decodeString("store", maxLevel);
                String file = xmlSer.decodeString("file", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                // The argument order of the call differs from the read order: append is read first
                // and passed first, and the file name last.
                bosFCSReturnSt returnVal = tempMethod.checkinFCSBegin(append, fmt, store, file);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 15: { // checkinFCSEnd
                // Only the proxy struct and the stack trace are read for this call.
                bosBusinessObjectProxySt bop = new bosBusinessObjectProxySt(xmlSer, "bop", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFCSReturnSt returnVal = tempMethod.checkinFCSEnd(bop);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 16: { // checkReplicationStatus
                bosBusinessObjectProxySt[] inList = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "inList", maxLevel);
                // The wire field "lockFiles" is passed as the select argument.
                boolean select = xmlSer.decodeBoolean("lockFiles", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosReplicationCheckSt returnVal = tempMethod.checkReplicationStatus(inList, select);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 17: { // selectCopyOnWrite
                bosBusinessObjectProxySt[] inList = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "inList", maxLevel);
                // Both lists are decoded with the same helper, "inList" before "copyList".
                bosBusinessObjectProxySt[] inCopy = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "copyList", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosCopyOnWriteCheckSt returnVal = tempMethod.selectCopyOnWrite(inList, inCopy);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 18: { // copyOnWrite
                bosBusinessObjectProxySt[] inList = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "inList", maxLevel);
                // Same inputs as selectCopyOnWrite, but the call returns nothing and no result is
                // encoded.
                bosBusinessObjectProxySt[] inCopy = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "copyList", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                tempMethod.copyOnWrite(inList, inCopy);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                // The response is the bare root element.
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                break;
            }
            case 19: { // fastSync
                // The proxy list is read from "inList", the same field name the copy-on-write
                // cases use.
                bosBusinessObjectProxySt[] proxies = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "inList", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                tempMethod.fastSync(proxies);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                // No result is encoded; the response is the bare root element.
                break;
            }
            case 20: { // syncMetadata
                // A single proxy is rebuilt from "bop"; the call returns nothing, so only the root
                // element is written.
                bosBusinessObjectProxySt proxy = new bosBusinessObjectProxySt(xmlSer, "bop", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                tempMethod.syncMetadata(proxy);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                break;
            }
            case 21: { // checkinFCS
                boolean unlock = xmlSer.decodeBoolean("unlock", maxLevel);
                boolean append = xmlSer.decodeBoolean("append", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                String store = xmlSer.decodeString("store", maxLevel);
                String locationOverride = xmlSer.decodeString("locationOverride", maxLevel);
                String file = xmlSer.decodeString("file", maxLevel);
                String hash = xmlSer.decodeString("hash", maxLevel);
                // Size and checksum arrive as strings and are passed on without parsing.
                String fSize = xmlSer.decodeString("fsize", maxLevel);
                String checkSum = xmlSer.decodeString("checksum", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                // Nine arguments are passed in a fixed order that differs from the read order only
                // in that nothing is reordered; keep the read list and this call in step when
                // adding fields.
                bosFCSReturnSt returnVal = tempMethod.checkinFCS(unlock, append, fmt, store, locationOverride, file, hash,
                        fSize, checkSum);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 22: { // checkinVcFCSBegin
                // The field "file" supplies the format argument; "vcfile" is read as an int.
                String fmt = xmlSer.decodeString("file", maxLevel);
                int vcFile = xmlSer.decodeInteger("vcfile", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFCSReturnSt returnVal = tempMethod.checkinVcFCSBegin(fmt, vcFile);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 23: { // getCheckoutFCSLocation
                String fmt = xmlSer.decodeString("format", maxLevel);
                // The field "file" supplies the store argument and "locationStoreOverride"
                // supplies the host argument.
                String store = xmlSer.decodeString("file", maxLevel);
                String host = xmlSer.decodeString("locationStoreOverride", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosLocationSt returnVal = tempMethod.getCheckoutFCSLocation(fmt, store, host);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 24: { // getVcFCSLocation
                // The index is decoded as an int and passed on unchanged; this method does no
                // range check on it.
                int vcIndex = xmlSer.decodeInteger("vcindex", maxLevel);
                String host = xmlSer.decodeString("locationStoreOverride", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosLocationSt returnVal = tempMethod.getVcFCSLocation(vcIndex, host);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 25: { // getCheckinFCSLocation
                String locationOverride = xmlSer.decodeString("locationOverride", maxLevel);
                // The wire field "store" is passed as the host argument.
                String host = xmlSer.decodeString("store", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosLocationSt returnVal = tempMethod.getCheckinFCSLocation(locationOverride, host);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 26: { // openForView
                // Like getNextBlock, this call takes no arguments, so only the stack trace is
                // read.
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosStringReturnSt returnVal = tempMethod.openForView();
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
        }
        // Always null here; see the note on cxt above.
        return cxt;
    }

}
