/*
 * Implements the server-side operations behind the ESign.Record endpoints. The three
 * Datacollection methods unpack ServiceParameters from the packed JPO argument array and read
 * their named service arguments. They pass those arguments to ESignRecord together with the data
 * collection and the request converted to its Jakarta form. delegateAuth works on the live request
 * instead: it takes the transient_url query value and the request cookies and returns them,
 * escaped by escapeJs, as a JavaScript object literal for the modeler's HTML page.
 */
package com.lanvebex.enovia.esign;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.UriInfo;

import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import matrix.db.Context;

public class ESignRecordService implements ESignRecordConstants, ServiceConstants{

	
	public static Datacollection getEsignDetails(Context context,String[] inArgs)throws FoundationException,Exception{
		 
         //common block
         ServiceParameters serviceParam = (ServiceParameters)JPOUtil.unpackArgs(inArgs);
         // timer is the start mark that both FoundationUtil.debug calls below measure against.
         long timer = FoundationUtil.startDebug(serviceParam);
         List<Selectable> selectStatement = serviceParam.getSelects();
         Datacollection dataCol = serviceParam.getDatacollection();
		 
		 String eSignObjRef = serviceParam.getServiceArgs().get("ESignObjectRef");
		 String eSignObjServiceID = serviceParam.getServiceArgs().get("ESignObjectServiceID");
         
         FoundationUtil.debug("Start of getEsignConfig: ",timer);
         Datacollection esignDetails = ESignRecord.getEsignDetails(context, dataCol, selectStatement, eSignObjRef, eSignObjServiceID,ServiceResource.toJakarta(serviceParam.getHttpRequest()));
         // The logged size is that of the incoming dataCol, not of the returned esignDetails.
         FoundationUtil.debug("End of getEsignConfig: ("+ dataCol.getDataobjects().size() +")",timer);
         return esignDetails;
     }
	
	
	public static Datacollection CreateEsignLogin(Context context,String[] inArgs)throws FoundationException,Exception{
		 
         ServiceParameters serviceParam = (ServiceParameters)JPOUtil.unpackArgs(inArgs);
         FoundationUtil.startDebug(serviceParam);
         serviceParam.getSelects();
         Datacollection dataCol = serviceParam.getDatacollection();
         //Getting param
         String eSignSuccessCount = serviceParam.getServiceArgs().get("taskCount");
         // taskCount is handed to ESignRecord as the success count, and a new ESignRecord is made
         // for each call.
         ESignRecord esignCls = new ESignRecord();
         return esignCls.CreateEsignlogin(context,dataCol, eSignSuccessCount,ServiceResource.toJakarta(serviceParam.getHttpRequest()));
     }
	
	public static Datacollection validate2FA(Context context,String[] inArgs)throws Exception{
		 
        ServiceParameters serviceParam = (ServiceParameters)JPOUtil.unpackArgs(inArgs);
        FoundationUtil.startDebug(serviceParam);
        serviceParam.getSelects();
        Datacollection dataCol = serviceParam.getDatacollection();
        //Getting param
        String tenant = serviceParam.getServiceArgs().get("tenant");
        String eSignSuccessCount = serviceParam.getServiceArgs().get("taskCount");
        ESignRecord esignCls = new ESignRecord();
        return esignCls.validate2FA(context,dataCol, tenant, eSignSuccessCount,ServiceResource.toJakarta(serviceParam.getHttpRequest()));
    }
	
	
	public static String delegateAuth(HttpServletRequest inRequest, UriInfo inInfo) throws Exception {
		
		/*****Retrieve request**********/
		String fullURL = inInfo.getRequestUri().toString();
		URL inputURL = new URL(fullURL);
		String queryString = inputURL.getQuery();
		// Everything after the first transient_url= is kept, including later parameters:
		// a=1&transient_url=x%3Dy&b=2 gives x%3Dy&b=2. Without that key, split yields one element
		// and splitArray[1] throws ArrayIndexOutOfBoundsException. With no query string at all,
		// split throws NullPointerException.
		String[] splitArray = queryString.split("transient_url=");
		String transURL = splitArray[1];

		/***Retrieve cookies and data from request*****/
		Cookie[] cookieArray = inRequest.getCookies();
		String cookieString = "";
		if (cookieArray != null) {
			for (Cookie cookie : cookieArray) {
				// Each cookie adds name=value plus a comma, so cookies A=1 and B=2 give A=1,B=2,
				// with a trailing comma. With no cookies the string stays empty.
				cookieString += cookie.getName() + "=" + cookie.getValue() + ",";
			}
		}

		/******Decode return string */
		String transURLDecoded = URLDecoder.decode(transURL);
		System.out.println("returning on first call { transURL: '" + transURLDecoded + "'}");
		
		
		// Builds an object literal with unquoted keys and single-quoted values, which is valid
		// script but not strict JSON. Escaping keeps a quote or line break in either value from
		// ending its string early.
		return "{ transURL: '" + escapeJs(transURLDecoded) + "', cookieString: '" + escapeJs(cookieString) + "'}";
	}

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string embedded in an HTML script block.
	 */
	private static String escapeJs(String value) {
		// Backslashes are doubled first so that the backslashes added by the later replacements
		// are not doubled again; for example it's becomes it\'s. Writing < as \x3c keeps a value
		// containing </script> from closing the surrounding script block.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c")
				.replace("\r", "\\r").replace("\n", "\\n");
	}
}
