package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Dispatcher that reads a call's arguments from an XML request through MatrixXMLSerializable,
 * invokes the call and writes its result back. Here it serves bosNamedUserLicense, one case per
 * method index.
 */
public class MatrixXMLDispatch extends MatrixDispatch
{
   // Decodes the arguments of one bosNamedUserLicense call, invokes it and encodes the reply.
   private static bosContext
   dispatch_bosNamedUserLicense(MatrixSession ms, BufferedWriter os,
      ByteArrayOutputStream baos, Map<String, Object> map, MatrixXMLSerializable mxml,
      bosNamedUserLicense nulo, int method, String obj, String ns, int precision)
      throws Exception
   {
      // Bctx is never assigned, so every path returns null. A method index outside 0 to 16 matches
      // no case, decodes nothing, writes no reply and also returns null.
      bosContext bctx = null;
      // The empty string serves both as the guard's reference value and as the cleared stack trace
      // written back to the session after each call.
      String bctxStr = "";
      switch (method)
      {
      case 0:
         {
            // Arguments are read by field name in the order the call takes them. StackTrace is
            // read last in every case; it only drives tracing and is never passed to the call.
            String oldUserName = mxml.decodeString("oldUserName", precision);
            String newUserName = mxml.decodeString("newUserName", precision);
            String waTenant = mxml.decodeString("waTenant", precision);
            String wuTenant = mxml.decodeString("wuTenant", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            // Tracing is switched on for both the session and nulo only when this guard holds, and
            // the same guard decides below whether nulo's flag is cleared again.
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            // If the call throws, the exception leaves this method before any flag is reset and
            // before anything is written to the reply.
            nulo.transferLicenses(ms, oldUserName, newUserName, waTenant, wuTenant, licServerName);
            ms.setXML(false);
            // After every call the session's XML flag is cleared and its stack trace set back to
            // the empty string, whatever the guard saw. Nulo only has its flag cleared, under the
            // same guard as before the call, and keeps the stack trace it was given. Each case
            // repeats this exact pairing, so a new case should copy it unchanged.
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            // The reply is reset only after the call has returned, so encoding starts from a fresh
            // buffer for a completed call. Every reply begins with encodeStart on ns, even when
            // nothing follows it.
            mxml.reset(os, baos);
            // TransferLicenses gives back nothing, so the reply holds only the start element;
            // cases 8 and 10 reply the same way.
            mxml.encodeStart(ns, null, 0);
         }
         break;

      case 1:
         {
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            // Array arguments are read through bosArrays rather than mxml, with the same precision
            // as the scalar fields.
            String[] licenses = bosArrays.bosStringArray(mxml, "licenses", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseInfoSt[] returnVal = nulo.getLicenseInfo(ms, onlineInstance, licenses, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            // Array results are written under the field name returnVal by the bosArrays helper
            // matching the element type. The String results of cases 15 and 16 go through
            // mxml.encodeString instead.
            bosArrays.bosLicenseInfoStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 2:
         {
            // This case decodes exactly as case 1 and encodes the same result type; only the call
            // differs.
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String[] licenses = bosArrays.bosStringArray(mxml, "licenses", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseInfoSt[] returnVal = nulo.getTokenInfo(ms, onlineInstance, licenses, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosLicenseInfoStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 3:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            // Cases 3 and 4 take the same three arguments, including this boolean, and differ only
            // in the call made.
            boolean richClient = mxml.decodeBoolean("richClient", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseSt[] returnVal = nulo.getAssignedProducts(ms, userName, onlineInstance, richClient);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosLicenseStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 4:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            boolean richClient = mxml.decodeBoolean("richClient", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseSt[] returnVal = nulo.getAssignedApps(ms, userName, onlineInstance, richClient);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosLicenseStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 5:
         {
            // The one argument here is a boolean; the result is a String array, written back like
            // the other string results.
            boolean isExpanded = mxml.decodeBoolean("isExpanded", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String[] returnVal = nulo.getAuthorizedProducts(ms, isExpanded);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosStringArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 6:
         {
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String licName = mxml.decodeString("licName", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseUsageSt[] returnVal = nulo.getLicenseUsage(ms, onlineInstance, licName, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosLicenseUsageStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 7:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseUsageSt[] returnVal = nulo.getUserLicenseUsage(ms, userName, onlineInstance, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosLicenseUsageStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 8:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String[] licenses = bosArrays.bosStringArray(mxml, "licenses", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            nulo.releaseLicenses(ms, userName, onlineInstance, licenses, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
         }
         break;

      case 9:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String[] licenses = bosArrays.bosStringArray(mxml, "licenses", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            nulo.isLicenseReleasable(ms, userName, onlineInstance, licenses, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
         }
         break;

      case 10:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String[] licenses = bosArrays.bosStringArray(mxml, "licenses", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            nulo.reserveLicenses(ms, userName, onlineInstance, licenses, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
         }
         break;

      case 11:
         {
            String[] products = bosArrays.bosStringArray(mxml, "products", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String[] returnVal = nulo.validateProducts(ms, products);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosStringArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 12:
         {
            // The wire field is named product; its value is passed on as name.
            String name = mxml.decodeString("product", precision);
            // Mask is handed to the call unchanged; this method does not inspect it.
            int mask = mxml.decodeInteger("mask", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String[] returnVal = nulo.getDerivativeProducts(ms, name, mask);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosStringArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 13:
         {
            // Same arguments as case 12, read from the same field names; only the call differs.
            String name = mxml.decodeString("product", precision);
            int mask = mxml.decodeInteger("mask", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String[] returnVal = nulo.getIncludedInProducts(ms, name, mask);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosStringArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 14:
         {
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String[] returnVal = nulo.getLicenseServerInfo(ms, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosStringArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 15:
         {
            // This call takes no arguments besides the session, so stackTrace is the only field
            // read.
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String returnVal = nulo.getDefaultLicenseServerName(ms);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            mxml.encodeString("returnVal", 1, returnVal);
         }
         break;

      case 16:
         {
            String userName = mxml.decodeString("userName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String returnVal = nulo.getUserDefaultLicenseServerName(ms, userName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            mxml.encodeString("returnVal", 1, returnVal);
         }
         break;

      }
      return bctx;
   }

}
