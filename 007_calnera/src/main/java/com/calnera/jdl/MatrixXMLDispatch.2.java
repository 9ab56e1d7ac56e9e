package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Map;

public class MatrixXMLDispatch extends MatrixDispatch {

    /**
     * Decodes the arguments of the given bosContext operation from the XML request,
     * runs the matching call on the context and session, and encodes the result.
     * Returns the context after a reset, otherwise null.
     */
    private static bosContext dispatch_bosContext(
                                       MatrixSession mSession, BufferedWriter out,
                                       ByteArrayOutputStream BAOp,
        Map<String, Object> reply_map,
        MatrixXMLSerializable objIn,
                       bosContext context,
        int op, String jpoClass, String methodName, int format)
           throws Exception {

        bosContext theBosContext = null;

        String theStr = "";

        switch(op) {
            case 0: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_user();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("user", 1, theReturnVal);

                break;
            }

            case 1: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_role();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("role", 1, theReturnVal);

                break;
            }

            case 2: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_password();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("password", 1, theReturnVal);

                break;
            }

            case 3: {
                String lattice = objIn.decodeString("lattice", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_lattice(lattice);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = lattice.getClass();

                    Method method = lclass.getMethod("setLattice",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = lattice;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }
                mSession.setVault(lattice);

                break;
            }

            case 4: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_lattice();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("lattice", 1, theReturnVal);

                break;
            }

            case 5: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_tenant();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("tenant", 1, theReturnVal);

                break;
            }

            case 6: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_tenantUid();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("tenantUid", 1, theReturnVal);

                break;
            }

            case 7: {
                String lang = objIn.decodeString("lang", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_lang(lang);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = lang.getClass();

                    Method method = lclass.getMethod("setLang",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = lang;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }

                break;
            }

            case 8: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_lang();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("lang", 1, theReturnVal);

                break;
            }

            case 9: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_os();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("os", 1, theReturnVal);

                break;
            }

            case 10: {
                String tz = objIn.decodeString("tz", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_tz(tz);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = tz.getClass();

                    Method method = lclass.getMethod("setTz",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = tz;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }

                break;
            }

            case 11: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_tz();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("tz", 1, theReturnVal);

                break;
            }

            case 12: {
                String theObjStr = objIn.decodeString("application", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_application(theObjStr);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = theObjStr.getClass();

                    Method method = lclass.getMethod("setApplication",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = theObjStr;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }

                break;
            }

            case 13: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_application();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("application", 1, theReturnVal);

                break;
            }

            case 14: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_clienthost();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("clienthost", 1, theReturnVal);

                break;
            }

            case 15: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_ipaddress();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("ipaddress", 1, theReturnVal);

                break;
            }

            case 16: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_macaddress();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("macaddress", 1, theReturnVal);

                break;
            }

            case 17: {
                String customData = objIn.decodeString("customData", format);

                try {
                    customData = "XML_ADK_CALL" + new String(new byte[]{0x07}, "ISO-8859-1") + "true" + (customData.length() > 0 ? new String(new byte[]{0x06}, "ISO-8859-1") + customData : "");
                }
                catch (Exception exp) {
                }

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_customData(customData);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = customData.getClass();

                    Method method = lclass.getMethod("setCustomData",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = customData;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }

                break;
            }

            case 18: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_customData();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("customData", 1, theReturnVal);

                break;
            }

            case 19: {
                String onlineInstance = objIn.decodeString("onlineInstance", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_onlineInstance(onlineInstance);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = onlineInstance.getClass();

                    Method method = lclass.getMethod("setOnlineInstance",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = onlineInstance;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }

                break;
            }

            case 20: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_onlineInstance();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("onlineInstance", 1, theReturnVal);

                break;
            }

            case 21: {
                String extra = objIn.decodeString("extra", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosContextSetSt theReturnVal = context.set(extra);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 22: {
                String tenant = objIn.decodeString("tenant", format);

                String user = objIn.decodeString("user", format);

                String passwd = objIn.decodeString("passwd", format);

                String lattice = objIn.decodeString("lattice", format);

                String application = objIn.decodeString("application", format);

                String clienthost = objIn.decodeString("clienthost", format);

                String ipaddress = objIn.decodeString("ipaddress", format);

                String macaddress = objIn.decodeString("macaddress", format);

                String customData = objIn.decodeString("customdata", format);

                try {
                    customData = "XML_ADK_CALL" + new String(new byte[]{0x07}, "ISO-8859-1") + "true" + (customData.length() > 0 ? new String(new byte[]{0x06}, "ISO-8859-1") + customData : "");
                }
                catch (Exception exp) {
                }

                String onlineInstance = objIn.decodeString("onlineInstance", format);

                String indexPassword = objIn.decodeString("indexPassword", format);

                String extra = objIn.decodeString("extra", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosContextSetSt theReturnVal = context.reset(tenant, user, passwd, lattice, application, clienthost, ipaddress, macaddress, customData, onlineInstance, indexPassword, extra);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                theBosContext = context;

                break;
            }

            case 23: {
                String theObjStr = objIn.decodeString("application", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.addApplication(theObjStr);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 24: {
                String application = objIn.decodeString("application", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.removeApplication(application);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 25: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.get();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 26: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.branch();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 27: {
                bosTransactionInfoSt info = new bosTransactionInfoSt(objIn, "info", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.start(info);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 28: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.commit();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 29: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.abort();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 30: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.resume();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 31: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                boolean theReturnVal = context.checkCommit();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeBoolean("returnVal", 1, theReturnVal);

                break;
            }

            case 32: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.getCEStamp();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 33: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.createWorkspace();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 34: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.getWorkspace();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 35: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.purgeWorkspace();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 36: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.deleteWorkspace();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 37: {
                String fileName = objIn.decodeString("fileName", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.deleteWorkspaceFile(fileName);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 38: {
                String currentPassword = objIn.decodeString("currentPassword", format);

                String newPassword = objIn.decodeString("newPassword", format);

                String verifyPassword = objIn.decodeString("verifyPassword", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosStatusSt theReturnVal = context.setPassword(currentPassword, newPassword, verifyPassword);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 39: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                int theReturnVal = context.getPasswordStatus();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeInteger("returnVal", 1, theReturnVal);

                break;
            }

            case 40: {
                boolean showHidden = objIn.decodeBoolean("showHidden", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosAllVisualsSt theReturnVal = context.getDefaultVisuals(showHidden);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 41: {
                bosActiveVisualsSt activeTips = new bosActiveVisualsSt(objIn, "activeTips", format);

                bosInstancesSt instances = new bosInstancesSt(objIn, "instances", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosInstancesWithTipsSt theReturnVal = context.applyTipChange(activeTips, instances);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 42: {
                bosActiveVisualsSt activeCues = new bosActiveVisualsSt(objIn, "activeCues", format);

                bosInstancesSt instances = new bosInstancesSt(objIn, "instances", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosInstancesWithCuesSt theReturnVal = context.applyCueChange(activeCues, instances);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 43: {
                bosActiveVisualsSt activeFilters = new bosActiveVisualsSt(objIn, "activeFilters", format);

                bosInstancesSt instances = new bosInstancesSt(objIn, "instances", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosInstancesWithFiltersSt theReturnVal = context.applyFilterChange(activeFilters, instances);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 44: {
                bosActiveVisualsSt visuals = new bosActiveVisualsSt(objIn, "visuals", format);

                bosInstancesSt instances = new bosInstancesSt(objIn, "instances", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosInstancesWithVisualsSt theReturnVal = context.applyViewChange(visuals, instances);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 45: {
                bosAllVisualsSt visuals = new bosAllVisualsSt(objIn, "visuals", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.applyVisualsChange(visuals);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 46: {
                boolean showHidden = objIn.decodeBoolean("showHidden", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String[] theReturnVal = context.getPersonRoles(showHidden);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                bosArrays.bosStringArray(objIn, "returnVal", 1, theReturnVal);

                break;
            }

            case 47: {
                String name = objIn.decodeString("name", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                boolean theReturnVal = context.isAssigned(name);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeBoolean("returnVal", 1, theReturnVal);

                break;
            }

            case 48: {
                String role = objIn.decodeString("name", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.resetRole(role);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                mSession.setRole(role);

                mSession.setVault(theReturnVal);

                break;
            }

            case 49: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosClientTaskSt[] theReturnVal = context.getClientTask();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                bosArrays.bosClientTaskStArray(objIn, "returnVal", 1, theReturnVal);

                break;
            }

            case 50: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.saveEnv();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 51: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.restoreEnv();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 52: {
                String filename = objIn.decodeString("filename", format);

                String type = objIn.decodeString("type", format);

                boolean onFlag = objIn.decodeBoolean("onFlag", format);

                boolean allFlag = objIn.decodeBoolean("allFlag", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.setTrace(filename, type, onFlag, allFlag);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 53: {
                String type = objIn.decodeString("type", format);

                String msg = objIn.decodeString("msg", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.printTrace(type, msg);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 54: {
                String type = objIn.decodeString("type", format);

                String msg = objIn.decodeString("msg", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.printTraceStart(type, msg);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 55: {
                String type = objIn.decodeString("type", format);

                String msg = objIn.decodeString("msg", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.printTraceEnd(type, msg);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 56: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.getConnectLicWarning();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 57: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.logout();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 58: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                boolean theReturnVal = context.isLoggedOut();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeBoolean("returnVal", 1, theReturnVal);

                break;
            }

            case 59: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                int theReturnVal = context.getServerTime();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeInteger("returnVal", 1, theReturnVal);

                break;
            }

            case 60: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.invalidate();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            default:
                break;
        }

        return theBosContext;
    }

}
