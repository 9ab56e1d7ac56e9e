package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

// Routes a numbered request to the matching operation on a view, handling the optional
// stack trace and writing the XML reply.
public class MatrixXMLDispatch extends MatrixDispatch
{
   /**
    * Handles one request against a view. It decodes the parameters for operation number mthd,
    * optionally turns on XML tracing around the call, runs the operation and writes the reply.
    * Every case keeps the same order: decode parameters, enable tracing, call the view, restore
    * the session, reset the serializer, then encode the reply. An mthd with no matching case
    * decodes nothing, writes no reply and returns null.
    */
   private static bosContext dispatch_bosView(MatrixSession mxSession,
                                              BufferedWriter xmlWriter,
                                              ByteArrayOutputStream xmlBuffer,
                                              Map<String, Object> subClasses,
                                              MatrixXMLSerializable serializable,
                                              bosView bosObj, int mthd, String stackTraceStr,
                                              String clientXMLNS, int pmbVer)
      throws Exception
   {
      // Never assigned below, so this method returns null on every path.
      bosContext bosReturn = null;
      // The session's stack trace is set back to this value after each operation. Nothing in this
      // method changes it.
      String stackTraceTemp = "";

      // Case numbers are the operation numbers carried by the request. Renumbering a case sends
      // existing requests to a different operation.
      switch (mthd)
      {
         case 0:
            {
               // Every case reads the "stackTrace" field after its other parameters. A new case
               // should keep that field order.
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               // Tracing is switched on for both the session and the view before the operation, so
               // the call runs with the XML flag and the given trace set on each.
               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // If this call throws, the exception leaves the method before the restore lines
               // below run. The session and the view then keep the XML flag set above.
               boolean returnVal = bosObj.exists();

               // The session is restored on every normal path, whether or not tracing was turned
               // on above.
               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               // The view is switched back only under the same test that switched it on. Its
               // stored stack trace is not cleared.
               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               // The same serializer decoded the request and now writes the reply, so this reset
               // must stay after the last decode of the case.
               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               // Only operations that produce a result add a "returnVal" element after the start.
               // Operations without a result reply with just the start.
               serializable.encodeBoolean("returnVal", 1, returnVal);
            }
            break;

         case 1:
            {
               // The whole visuals structure is read from the "visuals" element before the stack
               // trace field.
               bosAllVisualsSt visuals = new bosAllVisualsSt(serializable, "visuals", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Creates the view from the decoded visuals. The reply carries no result.
               bosObj.Create(visuals);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 2:
            {
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Removes the view. The reply carries no result.
               bosObj.Remove();

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 3:
            {
               // Field names are matched exactly as written. Rename reads "newName", while the
               // copy in case 4 reads "newname".
               String newName = serializable.decodeString("newName", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.rename(newName);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 4:
            {
               // The lowercase "newname" key is the one this operation reads. A request that sends
               // "newName" here does not supply this value.
               String newname = serializable.decodeString("newname", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Copies the view under the decoded name. The reply carries no result.
               bosObj.createCopy(newname);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 5:
            {
               // Cases 5 to 7 all take the tool set name from the "set" field.
               String set = serializable.decodeString("set", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.addToolSet(set);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 6:
            {
               String set = serializable.decodeString("set", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.subToolSet(set);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 7:
            {
               String set = serializable.decodeString("set", pmbVer);
               // The "activate" flag is read after "set" and before "stackTrace". Cases 11, 15, 19
               // and 23 use the same order.
               boolean activate = serializable.decodeBoolean("activate", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // The decoded flag is passed through unchanged, so one operation both activates and
               // deactivates.
               bosObj.activateToolSet(set, activate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 8:
            {
               // The request field is "showHidden" even though the local is named showPrivate.
               // Cases 12, 16, 20, 24 and 25 read the same field.
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Tool sets come back as an array and are written element by element under
               // "returnVal" by bosArrays.
               bosToolSetSt[] returnVal = bosObj.getToolSets(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               bosArrays.bosToolSetStArray(serializable, "returnVal", 1, returnVal);
            }
            break;

         case 9:
            {
               // Cases 9 to 11 take the table name from the "table" field.
               String table = serializable.decodeString("table", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.addTable(table);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 10:
            {
               String table = serializable.decodeString("table", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.subTable(table);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 11:
            {
               String table = serializable.decodeString("table", pmbVer);
               boolean activate = serializable.decodeBoolean("activate", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.activateTable(table, activate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 12:
            {
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Tables are encoded with the table-specific array writer, matching the element
               // type returned here.
               bosTableSt[] returnVal = bosObj.getTables(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               bosArrays.bosTableStArray(serializable, "returnVal", 1, returnVal);
            }
            break;

         case 13:
            {
               // Cases 13 to 15 take the object tip from the "tip" field.
               String tip = serializable.decodeString("tip", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.addObjectTip(tip);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 14:
            {
               String tip = serializable.decodeString("tip", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.subObjectTip(tip);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 15:
            {
               String tip = serializable.decodeString("tip", pmbVer);
               boolean activate = serializable.decodeBoolean("activate", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.activateObjectTip(tip, activate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 16:
            {
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Object tips are returned as visual structures, so they share the visual array
               // writer with case 24.
               bosVisualSt[] returnVal = bosObj.getObjectTips(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               bosArrays.bosVisualStArray(serializable, "returnVal", 1, returnVal);
            }
            break;

         case 17:
            {
               // Cases 17 to 19 take the filter from the "filter" field.
               String filter = serializable.decodeString("filter", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.addFilter(filter);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 18:
            {
               String filter = serializable.decodeString("filter", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.subFilter(filter);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 19:
            {
               String filter = serializable.decodeString("filter", pmbVer);
               boolean activate = serializable.decodeBoolean("activate", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.activateFilter(filter, activate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 20:
            {
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Filters are encoded with the filter-specific array writer.
               bosFilterSt[] returnVal = bosObj.getFilters(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               bosArrays.bosFilterStArray(serializable, "returnVal", 1, returnVal);
            }
            break;

         case 21:
            {
               // Cases 21 to 23 take the visual cue from the "cue" field.
               String cue = serializable.decodeString("cue", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.addVisualCue(cue);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 22:
            {
               String cue = serializable.decodeString("cue", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.subVisualCue(cue);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 23:
            {
               String cue = serializable.decodeString("cue", pmbVer);
               boolean activate = serializable.decodeBoolean("activate", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.activateVisualCue(cue, activate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 24:
            {
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Visual cues use the same element type and array writer as object tips in case 16.
               bosVisualSt[] returnVal = bosObj.getVisualCues(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               bosArrays.bosVisualStArray(serializable, "returnVal", 1, returnVal);
            }
            break;

         case 25:
            {
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // The result is a single structure, not an array.
               bosAllVisualsSt returnVal = bosObj.getDefaultVisuals(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               // The structure writes itself under "returnVal" instead of going through bosArrays,
               // mirroring how case 1 and case 26 build it from the request.
               returnVal.encode(serializable, "returnVal", 1);
            }
            break;

         case 26:
            {
               // This is decoded the same way as case 1, from the "visuals" element ahead of
               // "stackTrace".
               bosAllVisualsSt visual = new bosAllVisualsSt(serializable, "visuals", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Replaces the view's visuals with the decoded structure. The reply carries no
               // result.
               bosObj.setVisuals(visual);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 27:
            {
               // "activeOnly" is read before "showHidden". Swapping these two reads would swap the
               // values passed to list.
               boolean activeOnly = serializable.decodeBoolean("activeOnly", pmbVer);
               boolean showHidden = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Both flags are passed in the order they were decoded.
               String[] returnVal = bosObj.list(activeOnly, showHidden);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               // The names are written as a string array under "returnVal".
               bosArrays.bosStringArray(serializable, "returnVal", 1, returnVal);
            }
            break;

      }

      return bosReturn;
   }

}
