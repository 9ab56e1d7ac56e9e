package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

public class MatrixXMLDispatch extends MatrixDispatch
{
   /**
    * Handles one call on a bosIconMail object and writes the response through xml. Every case
    * follows the same order: decode the request fields, run the call, clear the session's XML
    * state, then reset xml and encode the response. method_number picks the call, and resp_name
    * names the response element.
    */
   private static bosContext dispatch_bosIconMail(MatrixSession session,
      BufferedWriter fw, ByteArrayOutputStream ba, Map<String, Object> TempTable,
      MatrixXMLSerializable xml, bosIconMail t_bosIconMail,
      int method_number, String transid, String resp_name, int rc)
      throws Exception
   {
      String catch_err = "";
      // No case ever assigns this, so the method always returns null.
      bosContext result = null;
      // The numbers must match the caller's numbering. 0-13 read or set single fields, 14-20 list
      // or renumber mail, 21-26 act on the object, and 27-28 get or set its content. Any other
      // number matches no case, so nothing is decoded, xml is never reset, no response element is
      // started, and null is returned.
      switch(method_number) {
         case 0: {
            // Every case reads the stackTrace field, even calls that take no arguments. When a
            // trace comes with the request, both the session and the target carry XML mode and the
            // trace while the call runs.
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // If this call throws, the reset lines below are skipped. The session then stays in
            // XML mode with the trace, and no response is started.
            int returnVal = t_bosIconMail.get_number();
            // The session is always cleared after a call returns, whether or not a trace came in,
            // so the next request starts with XML off.
            session.setXML(false);
            session.setXMLStackTrace("");
            // Only the target's XML flag is cleared here. Its stack trace is left as it was set
            // above.
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            // All decode calls come before this reset, and the same xml object then encodes the
            // response. A decode moved below this line would run after the reset.
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Field getters encode their value under the field's own name, such as "number",
            // "server" or "status".
            xml.encodeInteger("number",1 ,returnVal);
            break;
         }
         case 1: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal = t_bosIconMail.get_server();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeString("server",1 ,returnVal);
            break;
         }
         case 2: {
            // Arguments are decoded before stackTrace in every case that takes them. The status
            // value is read and passed as a short.
            short r1 = xml.decodeShort("status", rc);
            catch_err = xml.decodeString("stackTrace", rc);
            if(catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            t_bosIconMail.set_status(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Setters and other void calls send back only the start element, with no value inside.
            break;
         }
         case 3: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // The getter sends status as a short, matching the type that case 2 decodes.
            short returnVal = t_bosIconMail.get_status();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeShort("status",1 ,returnVal);
            break;
         }
         case 4: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            short returnVal = t_bosIconMail.get_type();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeShort("type",1 ,returnVal);
            break;
         }
         case 5: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal = t_bosIconMail.get_date();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeString("date",1 ,returnVal);
            break;
         }
         case 6: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal = t_bosIconMail.get_from();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeString("from",1 ,returnVal);
            break;
         }
         case 7: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal[] = t_bosIconMail.get_to();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Array results go through bosArrays under the field name. Cases 7-9 use "to", "cc"
            // and "bcc".
            bosArrays.bosStringArray(xml, "to", 1, returnVal);
            break;
         }
         case 8: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal[] = t_bosIconMail.get_cc();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosStringArray(xml, "cc", 1, returnVal);
            break;
         }
         case 9: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal[] = t_bosIconMail.get_bcc();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosStringArray(xml, "bcc", 1, returnVal);
            break;
         }
         case 10: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal = t_bosIconMail.get_subject();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeString("subject",1 ,returnVal);
            break;
         }
         case 11: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal = t_bosIconMail.get_message();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeString("message",1 ,returnVal);
            break;
         }
         case 12: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            boolean returnVal = t_bosIconMail.get_hasObjects();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Boolean fields are sent with encodeBoolean, under the field's own name.
            xml.encodeBoolean("hasObjects",1 ,returnVal);
            break;
         }
         case 13: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosBusinessObjectSt[] returnVal = t_bosIconMail.get_objects();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosBusinessObjectStArray(xml, "objects", 1, returnVal);
            break;
         }
         case 14: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            boolean returnVal = t_bosIconMail.getMailboxFlag();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Calls that are not field getters use "returnVal" as the element name instead of a
            // field name.
            xml.encodeBoolean("returnVal",1 ,returnVal);
            break;
         }
         case 15: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosIconMailSt[] returnVal = t_bosIconMail.getMail();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Cases 15-18 all answer with a bosIconMailSt array under "returnVal". They differ
            // only in the getter used and whether a server name is passed.
            bosArrays.bosIconMailStArray(xml, "returnVal", 1, returnVal);
            break;
         }
         case 16: {
            // The server name is passed to getMailOnServer unchanged. Case 18 reads the same field
            // for getNewMailOnServer.
            String r1 = xml.decodeString("server", rc);
            catch_err = xml.decodeString("stackTrace", rc);
            if(catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosIconMailSt[] returnVal = t_bosIconMail.getMailOnServer(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosIconMailStArray(xml, "returnVal", 1, returnVal);
            break;
         }
         case 17: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosIconMailSt[] returnVal = t_bosIconMail.getNewMail();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosIconMailStArray(xml, "returnVal", 1, returnVal);
            break;
         }
         case 18: {
            String r1 = xml.decodeString("server", rc);
            catch_err = xml.decodeString("stackTrace", rc);
            if(catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosIconMailSt[] returnVal = t_bosIconMail.getNewMailOnServer(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosIconMailStArray(xml, "returnVal", 1, returnVal);
            break;
         }
         case 19: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // renumberMail returns nothing, so only the start element follows.
            t_bosIconMail.renumberMail();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 20: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // The server list goes out as a string array under "returnVal", not under "server" as
            // in case 1.
            String returnVal[] = t_bosIconMail.getServers();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosStringArray(xml, "returnVal", 1, returnVal);
            break;
         }
         case 21: {
            // The visuals argument is built directly from the request by the bosActiveVisualsSt
            // constructor, using the element name "visuals" and rc. This happens before stackTrace
            // is read.
            bosActiveVisualsSt r1 = 
               new bosActiveVisualsSt(xml, "visuals", rc);     
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            t_bosIconMail.open(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 22: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            boolean returnVal = t_bosIconMail.exists();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // exists is sent as a boolean under "returnVal".
            xml.encodeBoolean("returnVal",1 ,returnVal);
            break;
         }
         case 23: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            t_bosIconMail.update();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 24: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // Remove, like update and open, answers with only the start element.
            t_bosIconMail.Remove();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 25: {
            String r1 = xml.decodeString("subject", rc);
            // send takes two arguments, decoded in this order: the subject string and the email
            // boolean.
            boolean r2 = xml.decodeBoolean("email", rc);
            catch_err = xml.decodeString("stackTrace", rc);
            if(catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            t_bosIconMail.send(r1, r2);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 26: {
            String r1 = xml.decodeString("subject", rc);
            catch_err = xml.decodeString("stackTrace", rc);
            if(catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // route takes only the subject. Unlike case 25, no email field is read.
            t_bosIconMail.route(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 27: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosIconMailContentSt returnVal = t_bosIconMail.getContent();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // The content struct encodes itself under "returnVal". A null from getContent would
            // throw here, after encodeStart has already run.
            returnVal.encode(xml, "returnVal", 1);
            break;
         }
         case 28: {
            // The content argument is built from the request by the bosIconMailContentSt
            // constructor under "content". This is the same element name that case 27 never uses
            // for output.
            bosIconMailContentSt r1 = 
               new bosIconMailContentSt(xml, "content", rc);     
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            t_bosIconMail.setContent(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }

      }
      // Callers always receive null. The response goes only through xml after reset.
      return result;
   }

}
