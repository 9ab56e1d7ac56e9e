package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;

/*
 * Reads the arguments of each XML-encoded request, calls the matching method
 * on a business interface, and writes the reply back out. Remote references
 * are kept in a store keyed by generated reference strings.
 */
public class MatrixXMLDispatch extends MatrixDispatch {

  /**
   * One generator supplies the random suffix of every key made in getRefFromObject.
   */
  private static final SecureRandom REF_RANDOM = new SecureRandom();

  /**
   * Runs one request against boi, chosen by methoDispatchID, and leaves the reply in writer and
   * outStream. Each case reads its arguments by element name from xmlSerializable using
   * resultXMLAttribute, with the stackTrace element always read last. It then makes the call, then
   * starts the reply with reset and encodeStart. An ID with no case leaves the switch at once, so
   * nothing is decoded, called or written for it. The element names are matched as exact strings,
   * so they must stay as the request spells them, whatever the local variable is called.
   */
  private static bosContext dispatch_bosInterface(MatrixSession session,
                        BufferedWriter writer,
                        ByteArrayOutputStream outStream,
                        Map<String, Object> refStore,
                        MatrixXMLSerializable xmlSerializable,
                        bosInterface boi,
                        int methoDispatchID,
                        String remoteIDString,
                        String rootElement,
                        int resultXMLAttribute) throws Exception {
    // Only case 4 fills this array. It is declared before the switch, so it stays null on every
    // other path.
    String[] arr = null;
    bosContext bc = null;
    // This variable is shared by case 0, which holds the reference string made by initInterface,
    // and by the release cases, which read the key to drop into it.
    String remoteRef = "";
    // It is declared before the switch so that every case uses the same variable. Each case
    // overwrites it from the request before testing it.
    String stackTrace = "";
    switch (methoDispatchID) {
      case 0: 
        // A non-empty trace puts both the session and boi into XML mode, carrying the trace, for
        // the length of the call.
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The string returned by initInterface goes back to the client unchanged as returnVal.
        remoteRef = boi.initInterface(session);
        // The session flags are cleared whether or not a trace came in. These lines sit after the
        // call, so they run only when it returns normally. An exception leaves the flags as they
        // were set above.
        session.setXML(false);
        session.setXMLStackTrace("");
        // boi has only its XML flag cleared, and only when it was set above. Its trace string
        // keeps the last value it was given.
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        // The reply is started only after the business call has returned. If the call throws,
        // reset and encodeStart are never reached for this request.
        xmlSerializable.reset(writer, outStream);
        // Every reply opens the root with 0 and writes returnVal beneath it with 1. Methods with
        // no result write only the root.
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, remoteRef);
        break;
	  case 1: 
        // The flag element is read before stackTrace and is passed to quiesce as given.
        boolean quiesceVal = xmlSerializable.decodeBoolean("flag", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // quiesce has no result, so the reply holds only the root element.
        boi.quiesce(session,quiesceVal);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 2: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The value stays a short from the call to the reply, and encodeShort writes it as
        // returnVal. Case 3 does the same for getSSL.
        short returnVal = boi.getIDL(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeShort("returnVal", 1, returnVal);
        break;
      case 3: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        short returnVal1 = boi.getSSL(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeShort("returnVal", 1, returnVal1);
        break;
      case 4: 
        // typeNames goes through bosArrays, while the vault element is a plain string passed as
        // the third argument of getTypeInfo.
        arr = bosArrays.bosStringArray(xmlSerializable, "typeNames", resultXMLAttribute);
        String interfaceName = xmlSerializable.decodeString("vault", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosTypeInfoSt[] returnVal3 = boi.getTypeInfo(session,arr,interfaceName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        // An array result is written by a bosArrays helper rather than by an encode method on the
        // value.
        bosArrays.bosTypeInfoStArray(xmlSerializable,"returnVal",1,returnVal3);
        break;
      case 5: 
        // objects is read with decodeStringArray, but selectStmts is read with
        // bosArrays.bosStringArray. Each element keeps its own reader, and swapping the readers
        // would change how that element is parsed. Cases 6 and 7 read the same three elements.
        String[] ids = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        String[] cols = bosArrays.bosStringArray(xmlSerializable, "selectStmts", resultXMLAttribute);
        boolean flg = xmlSerializable.decodeBoolean("substitute", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // Cases 5, 6 and 7 differ only in the method called, which here is the business object
        // variant. All three return bosSelectObjectsDataSt.
        bosSelectObjectsDataSt returnVal5 = boi.getSelectBusinessObjectData(session,ids,cols,flg);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        // The result is dereferenced here, so a null from the call throws NullPointerException
        // after reset has already started the reply. Every case that calls encode on its result
        // behaves the same way.
        returnVal5.encode(xmlSerializable,"returnVal",1);
        break;
      case 6: 
        String[] ids1 = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        String[] cols1 = bosArrays.bosStringArray(xmlSerializable, "selectStmts", resultXMLAttribute);
        boolean flg1 = xmlSerializable.decodeBoolean("substitute", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosSelectObjectsDataSt returnVal7 = boi.getSelectRelationshipData(session,ids1,cols1,flg1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal7.encode(xmlSerializable,"returnVal",1);
        break;
      case 7: 
        String[] ids2 = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        String[] cols2 = bosArrays.bosStringArray(xmlSerializable, "selectStmts", resultXMLAttribute);
        boolean flg2 = xmlSerializable.decodeBoolean("substitute", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosSelectObjectsDataSt returnVal9 = boi.getSelectPathData(session,ids2,cols2,flg2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal9.encode(xmlSerializable,"returnVal",1);
        break;
      case 8: 
        String relIface = xmlSerializable.decodeString("relPattern", resultXMLAttribute);
        String vault = xmlSerializable.decodeString("vaultPattern", resultXMLAttribute);
        String where = xmlSerializable.decodeString("relExpr", resultXMLAttribute);
        String[] brief = bosArrays.bosStringArray(xmlSerializable, "selectStmts", resultXMLAttribute);
        // nlimit is decoded as a short, so its type bounds the limit to -32768 through 32767.
        short batchSize = xmlSerializable.decodeShort("nlimit", resultXMLAttribute);
        String[] sortSpec = bosArrays.bosStringArray(xmlSerializable, "orderbys", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The arguments are passed in the order relPattern, vaultPattern, relExpr, selectStmts,
        // nlimit, orderbys. Reordering the local variables in this call would send elements into
        // the wrong parameters without any type error, because four of them share the type String.
        bosSelectObjectsDataSt relData = boi.queryRelationshipData(session,relIface,vault,where,brief,batchSize,sortSpec);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        relData.encode(xmlSerializable,"returnVal",1);
        break;
         case 9: 
        // Case 10 reads the same objects element for relationships. Both results go through
        // bosClientTaskStArray, the writer that cases 144, 145 and 146 also use.
        String[] obj = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosClientTaskSt[] returnVal13 = boi.lockBusinessObjectForUpdate(session,obj);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosClientTaskStArray(xmlSerializable,"returnVal",1,returnVal13);
        break;
      case 10: 
        String[] rel = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosClientTaskSt[] returnVal15 = boi.lockRelationshipForUpdate(session,rel);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosClientTaskStArray(xmlSerializable,"returnVal",1,returnVal15);
        break;
      case 11: 
        // vaultPattern and modified are both decoded as plain strings, so the modified value
        // reaches the call without any date parsing here.
        String fromIface = xmlSerializable.decodeString("vaultPattern", resultXMLAttribute);
        String lastUpdate = xmlSerializable.decodeString("modified", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosLatticeObjectsSt returnVal17 = boi.getDeletedBusinessObjects(session,fromIface,lastUpdate);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal17.encode(xmlSerializable,"returnVal",1);
        break;
      case 12: 
        // This mirrors case 11 for relationships, with the same two elements and the same
        // plain-string handling.
        String fromIface1 = xmlSerializable.decodeString("vaultPattern", resultXMLAttribute);
        String lastUpdate1 = xmlSerializable.decodeString("modified", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosLatticeObjectsSt returnVal19 = boi.getDeletedRelationships(session,fromIface1,lastUpdate1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal19.encode(xmlSerializable,"returnVal",1);
        break;
      case 13: 
        String oid = xmlSerializable.decodeString("id", resultXMLAttribute);
        String ceStamp = xmlSerializable.decodeString("ceStamp", resultXMLAttribute);
        // isBusObj is read as a boolean in cases 13 to 16 and is passed straight to the call as
        // its last argument.
        boolean isBO = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boolean returnVal21 = boi.checkCEStampOnLatticeObject(session,oid,ceStamp,isBO);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeBoolean("returnVal",1,returnVal21);
        break;
      case 14: 
        // The two arrays are passed exactly as decoded. Any pairing of ids with stamps is left to
        // checkCEStampOnLatticeObjects.
        String oids[] = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        String ceStamps[] = xmlSerializable.decodeStringArray("ceStamps", resultXMLAttribute);
        boolean isBOs = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosLatticeObjectsSt returnVal23 = boi.checkCEStampOnLatticeObjects(session,oids,ceStamps,isBOs);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal23.encode(xmlSerializable,"returnVal",1);
        break;
      case 15: 
        String oid1 = xmlSerializable.decodeString("id", resultXMLAttribute);
        boolean isBO1 = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // updateCEStampOnLatticeObject has no result, so the reply is the root element only.
        boi.updateCEStampOnLatticeObject(session,oid1,isBO1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 16: 
        String oid2 = xmlSerializable.decodeString("id", resultXMLAttribute);
        // updateStamp is a plain string, forwarded as the second argument of
        // setUpdateStampOnLatticeObject.
        String updateStamp = xmlSerializable.decodeString("updateStamp", resultXMLAttribute);
        boolean isBO2 = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.setUpdateStampOnLatticeObject(session,oid2,updateStamp,isBO2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 17: 
        String source = xmlSerializable.decodeString("id", resultXMLAttribute);
        String pathtype = xmlSerializable.decodeString("pathtype", resultXMLAttribute);
        // srval and list are decoded through bosArrays in the same order that
        // addPathWithInterfaces takes them.
        bosPathElementSt[] returnVal25NULL = bosArrays.bosPathElementStArray(xmlSerializable, "srval", resultXMLAttribute);
        bosAttrLiteSt[] returnVal25NULL1 = bosArrays.bosAttrLiteStArray(xmlSerializable, "list", resultXMLAttribute);
        // The isBusObj element feeds levelInformation here and resetType in case 20. The element
        // name, not the local name, is what must match the request.
        boolean levelInformation = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        String[] returnVal25NULL2 = bosArrays.bosStringArray(xmlSerializable, "interfaceTypeNames", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The string returned by addPathWithInterfaces is sent back as returnVal.
        String returnVal25 = boi.addPathWithInterfaces(session,source,pathtype,returnVal25NULL,returnVal25NULL1,levelInformation,returnVal25NULL2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal",1,returnVal25);
        break;
          case 18: 
        String pathObj = xmlSerializable.decodeString("pathOid", resultXMLAttribute);
        // noError here is written in camel case, while case 130 reads noerror in lower case. Each
        // lookup matches its own exact string.
        boolean deleteBottomWidget = xmlSerializable.decodeBoolean("noError", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.deletePath(session,pathObj,deleteBottomWidget);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 19: 
        String pathObj1 = xmlSerializable.decodeString("pathOid", resultXMLAttribute);
        // Case 19 reads the same srval and list elements as case 17, with pathOid naming the path
        // to change.
        bosPathElementSt[] returnVal27NULL = bosArrays.bosPathElementStArray(xmlSerializable, "srval", resultXMLAttribute);
        bosAttrLiteSt[] returnVal27NULL1 = bosArrays.bosAttrLiteStArray(xmlSerializable, "list", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.modifyPath(session,pathObj1,returnVal27NULL,returnVal27NULL1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 20: 
        // This case reads id and pathtype as in case 17, plus isBusObj, which is passed to
        // deleteAllPaths as its last argument.
        String source1 = xmlSerializable.decodeString("id", resultXMLAttribute);
        String pathtype1 = xmlSerializable.decodeString("pathtype", resultXMLAttribute);
        boolean resetType = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.deleteAllPaths(session,source1,pathtype1,resetType);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;

      case 23:
        // Each case that reads remoteRef releases a stored reference. It looks the reference up,
        // casts it to the type that belongs to this ID, removes it, and replies with the root
        // element only. No business method on boi runs for these IDs.
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        // An absent key gives null, and the cast lets null through, so releasing an unknown
        // reference produces the same empty reply as a known one. A key whose stored object has a
        // different type throws ClassCastException here, before remove runs, so that entry stays
        // in the store.
        bosContext ctx = (bosContext) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // After removal, later lookups with this key return null, so a second release of the same
        // key behaves like an unknown key.
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 25:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosAssociation bas = (bosAssociation) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 27:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosAttributeType bat = (bosAttributeType) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 29:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosBusinessObject bbo = (bosBusinessObject) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 31:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosBusinessObjectFile boFile = (bosBusinessObjectFile) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 33:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosBusinessInterface bi = (bosBusinessInterface) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 35:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosBusinessType bt = (bosBusinessType) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 37:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosCue cue = (bosCue) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 39:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosFilter filter = (bosFilter) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 41:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosForm form = (bosForm) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 43:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosFormat format = (bosFormat) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 45:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosGroup group = (bosGroup) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 48:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosIconMail im = (bosIconMail) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 50:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosLattice lattice = (bosLattice) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 52:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosMQLCommand cmd = (bosMQLCommand) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 54:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosMonitor mon = (bosMonitor) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 56:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosLocation location = (bosLocation) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 58:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosPageObject page = (bosPageObject) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 60:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosPerson person = (bosPerson) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 62:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosPolicy policy = (bosPolicy) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break; 
      case 66:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosProgram prog = (bosProgram) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 68:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosQuery query = (bosQuery) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 70:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosQueryIterator qi = (bosQueryIterator) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 72:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosRelationshipQueryIterator rqi = (bosRelationshipQueryIterator) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 74:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosPathQueryIterator pqi = (bosPathQueryIterator) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 76:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosExpandIterator ei = (bosExpandIterator) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 77:
        // The iIndexConfig element is passed to setIndexConfig unchanged, as a string.
        String fileName = xmlSerializable.decodeString("iIndexConfig", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.setIndexConfig(session,fileName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;

      case 79:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosRelationship r = (bosRelationship) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 81:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosRelationshipType rt = (bosRelationshipType) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 83:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosPathType pt = (bosPathType) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 85:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosNamedUserLicense nul = (bosNamedUserLicense) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 87:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosResourceObject resObj = (bosResourceObject) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 89:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosRole role = (bosRole) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 91:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosSet set = (bosSet) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 93:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosStore store = (bosStore) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 95:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosStructure structure = (bosStructure) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 97:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosTable table = (bosTable) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 99:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosTip tip = (bosTip) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 101:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosToolSet ts = (bosToolSet) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 103:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosVersion ver = (bosVersion) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 106:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosView view = (bosView) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 108:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosTransport transport = (bosTransport) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 110:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosExpression exp = (bosExpression) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 112:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosWebReport webReport = (bosWebReport) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 114:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosDimension dimension = (bosDimension) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;  
		case 115: 
        // Cases 115 and 119 both read the str element and differ only in the method called.
        String text = xmlSerializable.decodeString("str", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.writeString(session,text);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
        case 116: 
        String classname = xmlSerializable.decodeString("className", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The byte array from classLoader is written with encodeByteArray as returnVal.
        byte[] returnVal12 = boi.classLoader(session,classname);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeByteArray("returnVal", 1, returnVal12);
        break;
      
      case 117: 
        String className = xmlSerializable.decodeString("className", resultXMLAttribute);
        // construct and params are read through bosArrays, and methodName is read between them.
        // The local element is the boolean passed last to invokeClass.
        String[] args = bosArrays.bosStringArray(xmlSerializable, "construct", resultXMLAttribute);
        String method = xmlSerializable.decodeString("methodName", resultXMLAttribute);
        String[] vals = bosArrays.bosStringArray(xmlSerializable, "params", resultXMLAttribute);
        boolean view1 = xmlSerializable.decodeBoolean("local", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosMQLResultSt returnVal11 = boi.invokeClass(session,className,args,method,vals,view1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        // As with the other encode calls, a null result throws here after the reply has started.
        returnVal11.encode(xmlSerializable, "returnVal",1);
        break;
      case 118: 
        String attrName = xmlSerializable.decodeString("key", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String returnVal10 = boi.getEnvValue(session,attrName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, returnVal10);
        break;
      case 119: 
        String logText = xmlSerializable.decodeString("str", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.logString(session,logText);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 120: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The computed class path comes back as a single string.
        String returnVal8 = boi.getComputedClassPath(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, returnVal8);
        break;
      case 121: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boolean jpoTrace = boi.isJPOTrace(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeBoolean("returnVal", 1, jpoTrace);
        break;
      case 122: 
        // The five address lists are read in the order getJavaMailInfo takes them. Swapping two of
        // the argument names in the call would swap those lists in the result, with no type error
        // to catch it.
        String[] from = bosArrays.bosStringArray(xmlSerializable, "fromList", resultXMLAttribute);
        String[] to = bosArrays.bosStringArray(xmlSerializable, "toList", resultXMLAttribute);
        String[] cc = bosArrays.bosStringArray(xmlSerializable, "ccList", resultXMLAttribute);
        String[] bcc = bosArrays.bosStringArray(xmlSerializable, "bccList", resultXMLAttribute);
        String[] replyTo = bosArrays.bosStringArray(xmlSerializable, "replyToList", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosJavaMailSt javaMailInfo = boi.getJavaMailInfo(session,from,to,cc,bcc,replyTo);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        javaMailInfo.encode(xmlSerializable,"returnVal", 1);
        break;
      case 123: 
        String traceName = xmlSerializable.decodeString("iTraceName", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boolean returnVal4 = boi.getMxTraceFlag(session,traceName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeBoolean("returnVal", 1, returnVal4);
        break;
      case 124: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String traceTypes = boi.getTraceTypes(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, traceTypes);
        break;
      case 125: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String returnVal2 = boi.getCurrentTime(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, returnVal2);
        break;
      case 126: 
        // The six integers are read in order from year down to seconds and passed to convertTime
        // in that same order. The values are forwarded as decoded, without any range check here.
        int year = xmlSerializable.decodeInteger("year", resultXMLAttribute);
        int month = xmlSerializable.decodeInteger("month", resultXMLAttribute);
        int day = xmlSerializable.decodeInteger("day", resultXMLAttribute);
        int hour = xmlSerializable.decodeInteger("hours", resultXMLAttribute);
        int minute = xmlSerializable.decodeInteger("minutes", resultXMLAttribute);
        int second = xmlSerializable.decodeInteger("seconds", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String convertedTime = boi.convertTime(session,year,month,day,hour,minute,second);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, convertedTime);
        break;
      case 127: 
        // The server time string is passed through as given and the converted string is sent back
        // as returnVal.
        String servertime = xmlSerializable.decodeString("iTimeValInServerTZ", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String localTime = boi.convertServerTime(session,servertime);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, localTime);
        break;
      case 129: 
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosSelectDataLoader selectDataLoader = (bosSelectDataLoader) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 130:
        // boList is read with decodeStringArray, like the objects element in cases 5 to 10.
        // noerror is read as a boolean.
        String boIds[] = xmlSerializable.decodeStringArray("boList", resultXMLAttribute);
        boolean ignoreErrors = xmlSerializable.decodeBoolean("noerror", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosLatticeObjectsSt returnVal6 = boi.removeLatticeObjects(session,boIds,ignoreErrors);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal6.encode(xmlSerializable,"returnVal",1);
        break;
      case 132: 
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosObjectEventsIterator objIter = (bosObjectEventsIterator) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 133:
        // Cases 133 to 135 each read the eventMonitor element first and pass it as the first
        // argument after the session.
        String eventClient = xmlSerializable.decodeString("eventMonitor", resultXMLAttribute);
        String physicalIds[] = bosArrays.bosStringArray(xmlSerializable, "physicalIds", resultXMLAttribute);
        // objectTypes and eventTypes are arrays of bosIntegerSt, not of int, and both go through
        // bosArrays.
        bosIntegerSt[] objectTypes = bosArrays.bosIntegerStArray(xmlSerializable, "objectTypes", resultXMLAttribute);
        bosIntegerSt[] eventTypes = bosArrays.bosIntegerStArray(xmlSerializable, "eventTypes", resultXMLAttribute);
        String eventTimestamp[] = bosArrays.bosStringArray(xmlSerializable, "eventTimestamp", resultXMLAttribute);
        String eventDetails[] = bosArrays.bosStringArray(xmlSerializable, "eventDetails", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.purge(session,eventClient,physicalIds,objectTypes,eventTypes,eventTimestamp,eventDetails);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 134:
        String eventClient1 = xmlSerializable.decodeString("eventMonitor", resultXMLAttribute);
        String ceStamp1 = xmlSerializable.decodeString("ceStamp", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.purgeCEStamp(session,eventClient1,ceStamp1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 135:
        String eventClient2 = xmlSerializable.decodeString("eventMonitor", resultXMLAttribute);
        // ceStampList is a string array read through bosArrays, unlike case 134, which takes a
        // single ceStamp string.
        String ceStamps1[] = bosArrays.bosStringArray(xmlSerializable, "ceStampList", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.purgeCEStamps(session,eventClient2,ceStamps1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 136: 
        // The result is a single boolean, written with encodeBoolean.
        String seq = xmlSerializable.decodeString("sequenceDefinition", resultXMLAttribute);
        String item = xmlSerializable.decodeString("item", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boolean isValidItem = boi.validateItemInSequence(session,seq,item);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeBoolean("returnVal", 1, isValidItem);
        break;
      
      case 137:
        String name = xmlSerializable.decodeString("name", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // openUniqueKey returns a struct that writes itself. A null result throws at encode after
        // the reply has started.
        bosUniqueKeySt uk = boi.openUniqueKey(session,name);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        uk.encode(xmlSerializable, "returnVal",1);
        break;
      case 138:
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // Cases 138, 139, 140 and 143 all send a string array through bosArrays.bosStringArray as
        // returnVal.
        String[] returnVal35 = boi.listAllUniqueKeys(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosStringArray(xmlSerializable,"returnVal",1,returnVal35);
        break;
      case 139:
        String objectType = xmlSerializable.decodeString("name", resultXMLAttribute);
        // flag feeds considerParentTypes and derived feeds includeParentUniqueKeys. These are the
        // element names that must appear in the request.
        boolean considerParentTypes = xmlSerializable.decodeBoolean("flag", resultXMLAttribute);
        boolean includeParentUniqueKeys = xmlSerializable.decodeBoolean("derived", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String[] returnVal34 = boi.listUniqueKeys(session,objectType,considerParentTypes,includeParentUniqueKeys);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosStringArray(xmlSerializable,"returnVal",1,returnVal34);
        break;
      case 140:
        // interfaceName1, objectType1 and showHiddenAtts are declared in this case but are also
        // used by cases 141 to 146. A switch body is one scope in Java, so the later cases can
        // name these variables. A jump to a later label skips the initializers here, so each later
        // case must assign before it reads.
        String interfaceName1 = xmlSerializable.decodeString("kind", resultXMLAttribute);
        String objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        boolean showHiddenAtts = xmlSerializable.decodeBoolean("showHidden", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String[] returnVal33 = boi.getAttributes(session,interfaceName1,objectType1,showHiddenAtts);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosStringArray(xmlSerializable,"returnVal",1,returnVal33);
        break;
      case 141:
        // This reuses the variables declared in case 140. The assignment is required, because the
        // value from that declaration does not carry across case labels.
        interfaceName1 = xmlSerializable.decodeString("kind", resultXMLAttribute);
        objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boolean returnVal32 = boi.hasChildren(session,interfaceName1,objectType1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeBoolean("returnVal", 1, returnVal32);
        break;
      case 142:
        objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        showHiddenAtts = xmlSerializable.decodeBoolean("showHidden", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // This is the only case here that returns bosPathTypeSt entries, which are written with
        // bosPathTypeStArray.
        bosPathTypeSt[] returnVal31 = boi.getPathChildren(session,objectType1,showHiddenAtts);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosPathTypeStArray(xmlSerializable,"returnVal",1,returnVal31);
        break;
      case 143:
        interfaceName1 = xmlSerializable.decodeString("kind", resultXMLAttribute);
        objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        showHiddenAtts = xmlSerializable.decodeBoolean("showHidden", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String[] returnVal30 = boi.getParents(session,interfaceName1,objectType1,showHiddenAtts);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosStringArray(xmlSerializable,"returnVal",1,returnVal30);
        break;
      case 144:
        // oid4 is declared here and reassigned in cases 145 and 146, following the same
        // shared-scope rule as the variables from case 140.
        String oid4 = xmlSerializable.decodeString("id", resultXMLAttribute);
        objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosClientTaskSt[] returnVal29 = boi.addInterface(session,oid4,objectType1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosClientTaskStArray(xmlSerializable,"returnVal",1,returnVal29);
        break;
      case 145:
        oid4 = xmlSerializable.decodeString("id", resultXMLAttribute);
        objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosClientTaskSt[] returnVal28 = boi.removeInterface(session,oid4,objectType1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosClientTaskStArray(xmlSerializable,"returnVal",1,returnVal28);
        break;
      
      case 146:
        oid4 = xmlSerializable.decodeString("id", resultXMLAttribute);
        // This case reads an element named attributes, while cases 148 to 150 read atts for their
        // attribute values.
        bosAttrLiteSt[] returnVal26NULL = bosArrays.bosAttrLiteStArray(xmlSerializable, "attributes", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosClientTaskSt[] returnVal26 = boi.setAttributeValues(session,oid4,returnVal26NULL);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosClientTaskStArray(xmlSerializable,"returnVal",1,returnVal26);
        break;
      case 147:
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The connection info struct is written with its own encode call.
        bosJdbcConnectInfoSt jdbcInfo = boi.getJdbcInfo(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        jdbcInfo.encode(xmlSerializable,"returnVal",1);
        break;
      case 148:
        // Cases 148 to 150 decode their arrays in the parameter order of the batch method they
        // call. Each returns bosNameValueSt entries written with bosNameValueStArray.
        String[] ids4 = bosArrays.bosStringArray(xmlSerializable, "ids", resultXMLAttribute);
        bosObjectCloneInfoSt[] inputInfo = bosArrays.bosObjectCloneInfoStArray(xmlSerializable, "inputs", resultXMLAttribute);
        bosComposeePropertySt[] composeeInfo = bosArrays.bosComposeePropertyStArray(xmlSerializable, "props", resultXMLAttribute);
        bosIntegerSt[] attrsToCopy = bosArrays.bosIntegerStArray(xmlSerializable, "attIndex", resultXMLAttribute);
        bosAttrLiteSt[] attributeValues = bosArrays.bosAttrLiteStArray(xmlSerializable, "atts", resultXMLAttribute);
        String[] relationshipsToCopy = bosArrays.bosStringArray(xmlSerializable, "includedIds", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosNameValueSt[] returnVal22NULL = boi.batchClone(session,ids4,inputInfo,composeeInfo,attrsToCopy,attributeValues,relationshipsToCopy);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosNameValueStArray(xmlSerializable,"returnVal",1,returnVal22NULL);
        break;
      case 149:
        String[] ids3 = bosArrays.bosStringArray(xmlSerializable, "ids", resultXMLAttribute);
        // This case reads the same elements as case 148 but decodes inputs as
        // bosObjectReviseInfoSt instead of bosObjectCloneInfoSt.
        bosObjectReviseInfoSt[] inputInfo1 = bosArrays.bosObjectReviseInfoStArray(xmlSerializable, "inputs", resultXMLAttribute);
        bosComposeePropertySt[] composeeInfo1 = bosArrays.bosComposeePropertyStArray(xmlSerializable, "props", resultXMLAttribute);
        bosIntegerSt[] attrsToCopy1 = bosArrays.bosIntegerStArray(xmlSerializable, "attIndex", resultXMLAttribute);
        bosAttrLiteSt[] attributeValues1 = bosArrays.bosAttrLiteStArray(xmlSerializable, "atts", resultXMLAttribute);
        String[] relationshipsToCopy1 = bosArrays.bosStringArray(xmlSerializable, "includedIds", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosNameValueSt[] returnVal23NULL = boi.batchRevise(session,ids3,inputInfo1,composeeInfo1,attrsToCopy1,attributeValues1,relationshipsToCopy1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosNameValueStArray(xmlSerializable,"returnVal",1,returnVal23NULL);
        break;
       case 150:
        String[] ids6 = bosArrays.bosStringArray(xmlSerializable, "ids", resultXMLAttribute);
        // Compared with case 148, this case adds rels and the targetComposer string and does not
        // read includedIds.
        String[] rels = bosArrays.bosStringArray(xmlSerializable, "rels", resultXMLAttribute);
        bosObjectCloneInfoSt[] inputInfo3 = bosArrays.bosObjectCloneInfoStArray(xmlSerializable, "inputs", resultXMLAttribute);
        bosComposeePropertySt[] composeeInfo3 = bosArrays.bosComposeePropertyStArray(xmlSerializable, "props", resultXMLAttribute);
        bosIntegerSt[] attrsToCopy3 = bosArrays.bosIntegerStArray(xmlSerializable, "attIndex", resultXMLAttribute);
        bosAttrLiteSt[] attributeValues3 = bosArrays.bosAttrLiteStArray(xmlSerializable, "atts", resultXMLAttribute);
        String targetComposerId = xmlSerializable.decodeString("targetComposer", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosNameValueSt[] returnVal21NULL = boi.batchCloneUnder(session,ids6,rels,inputInfo3,composeeInfo3,attrsToCopy3,attributeValues3,targetComposerId);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosNameValueStArray(xmlSerializable,"returnVal",1,returnVal21NULL);
        break; 
        
    }
    // bc is never assigned in this method, so every path returns null. The reply reaches the
    // caller only through writer and outStream.
    return bc;

  }

  // Stores the object under a key made of its string form and a random value.
  private static String getRefFromObject(Map<String,Object> refStore, Object obj)
                                                        throws Exception {
    // The key is the object's string form, a colon, and a random suffix. For example, an object
    // that prints as "bosQuery@1f" gets a key like "bosQuery@1f:" followed by up to 26 base-32
    // digits. That limit comes from 130 random bits at 5 bits per digit, and a smaller random
    // value prints fewer digits. The suffix keeps two objects with equal string forms from landing
    // on the same key. A null obj throws at toString before anything is stored.
    String remoteRef = obj.toString() + ":" + new BigInteger(130, REF_RANDOM).toString(32);
    // A repeated key would replace the earlier entry in the store. With 130 random bits per key,
    // that is not expected to happen in practice.
    refStore.put(remoteRef,obj);
    return remoteRef;
  }
}
