package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Private static helpers of MatrixXMLDispatch that decode XML request arguments, run the
 * matching call on the target object, and write the XML response back to the stream.
 */
public class MatrixXMLDispatch extends MatrixDispatch
{

  /**
   * Handles bosSelectDataLoader requests. Method 0 is init, 1 is load, 2 is initWithLinkTarget and
   * 3 is loadWithLinkTarget. Any other method number matches no case, so nothing is decoded or
   * written and null is returned.
   */
  private static bosContext dispatch_bosSelectDataLoader(
     MatrixSession session,
     BufferedWriter writer, ByteArrayOutputStream stream,
     Map<String, Object> local_context, MatrixXMLSerializable xmlserializable, bosSelectDataLoader obj,
     int method, String methodName, String methodNameURI, int version)
     throws Exception 
  {
    // No branch assigns ret, so every helper in this file returns null whatever the method.
    bosContext ret = null;
    // Holds the request's "stackTrace" field, which every case decodes after the call's own
    // arguments.
    String dummy_string = "";
    switch(method)
    { case 0:
      {
        // The "isBusObj" and "substitute" fields become the first and third arguments of init,
        // with the selectables array between them.
        boolean nbosSelectDataLoaderWithLinkTarget  = xmlserializable.decodeBoolean("isBusObj",version);
        bosSelectableMapSt[] nbosSelectableMapStArraySelectablesPerType= bosArrays.bosSelectableMapStArray(xmlserializable,"selectablesPerType",version);
        boolean nbosSelectDataLoaderWithLinkTarget2  = xmlserializable.decodeBoolean("substitute",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        // When a trace is sent, the session and the target are both put in XML mode with that
        // trace before the call, so the call runs with it attached.
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
         obj.init(nbosSelectDataLoaderWithLinkTarget,nbosSelectableMapStArraySelectablesPerType,nbosSelectDataLoaderWithLinkTarget2);
        // Once the call returns, the session's XML mode and trace are cleared whether or not a
        // trace was sent, so the next request on this session starts without them.
        session.setXML(false);
        session.setXMLStackTrace("");
        // Only the target's XML flag is turned off here; its trace string stays as it was set.
        if (dummy_string!="")
        { obj.setXML(false);
        }
        // The response is reset and started only after the call returns. If the call throws, the
        // exception leaves this helper before it writes any response.
        xmlserializable.reset(writer,stream);
        // Calls with no result, such as init, send only the start element for the method URI.
        xmlserializable.encodeStart(methodNameURI,null,0);
        } break;
        case 1:
        {
        String[] nbosSelectDataLoader= bosArrays.bosStringArray(xmlserializable,"oids",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosSelectObjectsDataSt retval=
         obj.load(nbosSelectDataLoader);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        // The result goes out under "returnVal", with the same 1 that every encoded result in this
        // file passes.
        retval.encode(xmlserializable,"returnVal",1);
        } break;
        case 2:
        {
        boolean nbosSelectDataLoaderWithLinkTarget  = xmlserializable.decodeBoolean("isBusObj",version);
        bosSelectableMapSt[] nbosSelectableMapStArraySelectablesPerType= bosArrays.bosSelectableMapStArray(xmlserializable,"selectablesPerType",version);
        boolean nbosSelectDataLoaderWithLinkTarget2  = xmlserializable.decodeBoolean("substitute",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
         // Takes the same three decoded fields as case 0 but passes them to initWithLinkTarget.
         obj.initWithLinkTarget(nbosSelectDataLoaderWithLinkTarget,nbosSelectableMapStArraySelectablesPerType,nbosSelectDataLoaderWithLinkTarget2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        } break;
        case 3:
        {
        String[] nbosSelectDataLoaderWithLinkTarget= bosArrays.bosStringArray(xmlserializable,"oids",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosSelectObjectsDataWithLinkTargetSt retval=
         obj.loadWithLinkTarget(nbosSelectDataLoaderWithLinkTarget);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
    }
    return ret;
  }

  /**
   * Handles bosObjectEventsIterator requests. Method 0 is get_pageSize, 1 is init, 2 is next and 3
   * is purge.
   */
  private static bosContext dispatch_bosObjectEventsIterator(
     MatrixSession session,
     BufferedWriter writer, ByteArrayOutputStream stream,
     Map<String, Object> local_context, MatrixXMLSerializable xmlserializable, bosObjectEventsIterator obj,
     int method, String methodName, String methodNameURI, int version)
     throws Exception 
  {
    bosContext ret = null;
    String dummy_string = "";
    switch(method)
    { case 0:
      {
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        short retval=
         obj.get_pageSize();
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        // This getter's value is written under "pageSize", not "returnVal".
        xmlserializable.encodeShort("pageSize",1,retval);
        } break;
        case 1:
        {
         // init takes ten decoded fields, passed in the order they are decoded here. "stackTrace"
         // is read only after them.
         String nbosObjectEventsIterator= xmlserializable.decodeString("eventMonitor",version);
        String nbosObjectEventsIterator2  = xmlserializable.decodeString("vaultPattern",version);
        bosIntegerSt[] nbosIntegerStArrayObjectTypes= bosArrays.bosIntegerStArray(xmlserializable,"objectTypes",version);
        bosIntegerSt[] nbosIntegerStArrayEventTypes= bosArrays.bosIntegerStArray(xmlserializable,"eventTypes",version);
        String[] nbosStringArray= bosArrays.bosStringArray(xmlserializable,"busObjSelects",version);
        String[] nbosObjectEventsIterator3= bosArrays.bosStringArray(xmlserializable,"relSelects",version);
        boolean nbosObjectEventsIterator4  = xmlserializable.decodeBoolean("bSubstitute",version);
        boolean nbosObjectEventsIterator5  = xmlserializable.decodeBoolean("bDistinct",version);
        boolean nbosObjectEventsIterator6  = xmlserializable.decodeBoolean("bPurgeAll",version);
        int nbosObjectEventsIterator7  = xmlserializable.decodeInteger("pageSize",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
         obj.init(nbosObjectEventsIterator,nbosObjectEventsIterator2,nbosIntegerStArrayObjectTypes,nbosIntegerStArrayEventTypes,nbosStringArray,nbosObjectEventsIterator3,nbosObjectEventsIterator4,nbosObjectEventsIterator5,nbosObjectEventsIterator6,nbosObjectEventsIterator7);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        } break;
        case 2:
        {
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosObjectEventSt[] retval=
         obj.next();
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        // A result array is written through bosArrays rather than through an encode method on the
        // value.
        bosArrays.bosObjectEventStArray(xmlserializable,"returnVal",1,retval);
        } break;
        case 3:
        {
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
         obj.purge();
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        } break;
    }
    return ret;
  }

  /**
   * Handles bosMQLCommand requests. Method 0 is executeCmd, 1 is executeCmdWithFormat, 2 is
   * stringToMyCaller, 3 is executeStreamCmd and 4 is executeStreamCmdWithFormat. Every case except
   * 2 encodes a bosMQLResultSt as "returnVal".
   */
  private static bosContext dispatch_bosMQLCommand(
     MatrixSession session,
     BufferedWriter writer, ByteArrayOutputStream stream,
     Map<String, Object> local_context, MatrixXMLSerializable xmlserializable, bosMQLCommand obj,
     int method, String methodName, String methodNameURI, int version)
     throws Exception 
  {
    bosContext ret = null;
    String dummy_string = "";
    switch(method)
    { case 0:
      {
         String nbosMQLCommand= xmlserializable.decodeString("cmd",version);
        boolean nbosMQLCommand2  = xmlserializable.decodeBoolean("allowMultipleOverride",version);
        boolean nbosMQLCommand3  = xmlserializable.decodeBoolean("historyOff",version);
        boolean nbosMQLCommand4  = xmlserializable.decodeBoolean("triggerOff",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        // Unlike the loader and iterator calls, the MQL calls take the session as their first
        // argument.
        bosMQLResultSt retval=
         obj.executeCmd(session,nbosMQLCommand,nbosMQLCommand2,nbosMQLCommand3,nbosMQLCommand4);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
        case 1:
        {
        boolean nbosMQLCommand5  = xmlserializable.decodeBoolean("historyOff",version);
        boolean nbosMQLCommand6  = xmlserializable.decodeBoolean("triggerOff",version);
        boolean nbosMQLCommand7  = xmlserializable.decodeBoolean("resultToMyCaller",version);
        String nbosMQLCommand8= xmlserializable.decodeString("fmt",version);
        String[] nbosStringArray= bosArrays.bosStringArray(xmlserializable,"args",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosMQLResultSt retval=
         obj.executeCmdWithFormat(session,nbosMQLCommand5,nbosMQLCommand6,nbosMQLCommand7,nbosMQLCommand8,nbosStringArray);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
        case 2:
        {
         String nbosMQLCommand9= xmlserializable.decodeString("str",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
         // stringToMyCaller has no result, so only the start element is written.
         obj.stringToMyCaller(session,nbosMQLCommand9);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        } break;
        case 3:
        {
         // "procPack" is decoded before "cmd", and the two are passed to executeStreamCmd in that
         // order.
         String[] nbosMQLCommand10= bosArrays.bosStringArray(xmlserializable,"procPack",version);
        String nbosMQLCommand11= xmlserializable.decodeString("cmd",version);
        boolean nbosMQLCommand12  = xmlserializable.decodeBoolean("historyOff",version);
        boolean nbosMQLCommand13  = xmlserializable.decodeBoolean("triggerOff",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosMQLResultSt retval=
         obj.executeStreamCmd(session,nbosMQLCommand10,nbosMQLCommand11,nbosMQLCommand12,nbosMQLCommand13);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
        case 4:
        {
        // Decodes the same fields as case 1 with "procPack" in front, except that the flag is read
        // from "resultToCaller" rather than "resultToMyCaller".
        String[] nbosStringArray= bosArrays.bosStringArray(xmlserializable,"procPack",version);
        boolean nbosMQLCommand14  = xmlserializable.decodeBoolean("historyOff",version);
        boolean nbosMQLCommand15  = xmlserializable.decodeBoolean("triggerOff",version);
        boolean nbosMQLCommand16  = xmlserializable.decodeBoolean("resultToCaller",version);
        String nbosMQLCommand17= xmlserializable.decodeString("fmt",version);
        String[] nbosArrays4= bosArrays.bosStringArray(xmlserializable,"args",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosMQLResultSt retval=
         obj.executeStreamCmdWithFormat(session,nbosStringArray,nbosMQLCommand14,nbosMQLCommand15,nbosMQLCommand16,nbosMQLCommand17,nbosArrays4);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
    }
    return ret;
  }

  /**
   * Handles bosMonitor requests. Method 0 is monitorServer and 1 is monitorContext; both take the
   * session and the decoded "getXSD" flag.
   */
  private static bosContext dispatch_bosMonitor(
     MatrixSession session,
     BufferedWriter writer, ByteArrayOutputStream stream,
     Map<String, Object> local_context, MatrixXMLSerializable xmlserializable, bosMonitor obj,
     int method, String methodName, String methodNameURI, int version)
     throws Exception 
  {
    bosContext ret = null;
    String dummy_string = "";
    switch(method)
    { case 0:
      {
        boolean nbosMonitor  = xmlserializable.decodeBoolean("getXSD",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosMonitorResultSt retval=
         obj.monitorServer(session,nbosMonitor);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
        case 1:
        {
        boolean nbosMonitor2  = xmlserializable.decodeBoolean("getXSD",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosMonitorResultSt retval=
         obj.monitorContext(session,nbosMonitor2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
    }
    return ret;
  }

  /**
   * Handles bosLocation requests. Its only method, 0, is getLocation, called with the decoded
   * "name" and "storeName" fields.
   */
  private static bosContext dispatch_bosLocation(
     MatrixSession session,
     BufferedWriter writer, ByteArrayOutputStream stream,
     Map<String, Object> local_context, MatrixXMLSerializable xmlserializable, bosLocation obj,
     int method, String methodName, String methodNameURI, int version)
     throws Exception 
  {
    bosContext ret = null;
    String dummy_string = "";
    switch(method)
    { case 0:
      {
        String nbosLocation= xmlserializable.decodeString("name",version);
        String nbosLocation2= xmlserializable.decodeString("storeName",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosLocationSt retval=
         obj.getLocation(session,nbosLocation,nbosLocation2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
    }
    return ret;
  }

}
