/*
 * Fetches data about foreign objects from the 3DDrive service for proxy objects. The basics and
 * details overrides share one private routine and differ only in the REST path they pass. That
 * routine takes the tenant from the first data object and gets the id list from getIdList. It adds
 * the optional $include and $fields service arguments to the path as query parameters.
 * requestServiceData then posts the ids as a form body and stamps every returned object with the
 * service name and tenant.
 */
package com.lanvebex.enovia.e6wproxy;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class ProxyObject3DDConnector extends ProxyObject {

	public static final String SERVICE_NAME = "3DDrive";     // the Service Name
	private static final String _restServicePathBasics = "/resources/v2/e6w/service/ObjectInfo";  // get Basics information rest service path
	private static final String _restServicePathDetails = "/resources/v1/modeler/documents";       // get Details information rest service path


	@Override
	public List<Dataobject> getForeignObjectsBasics(Context context, List<Dataobject> dataobjectList, ServiceParameters parameters) throws FoundationException {
		return  getForeignObjects(context, dataobjectList, parameters, _restServicePathBasics );
	}
	
	@Override
	public List<Dataobject> getForeignObjectsDetails(Context context, List<Dataobject> dataobjectList, ServiceParameters parameters) throws FoundationException {
		return  getForeignObjects(context, dataobjectList, parameters, _restServicePathDetails );
	}


	/**
	 * The list must hold at least one element, because get(0) throws IndexOutOfBoundsException on
	 * an empty list.
	 */
	private List<Dataobject> getForeignObjects(Context context,List<Dataobject> dataobjectList, ServiceParameters parameters, String restServicePath) throws FoundationException {
		//Operate on the first dataobject to get Tenant, we assume tenant is everywhere the same, in the list of values
		String sTenant = dataobjectList.get(0).getTenant();

		List<String> ids = getIdList(dataobjectList);

		HttpServletRequest httpRequest = ServiceResource.toJakarta(parameters.getHttpRequest());
		String strInclude = (String)parameters.getServiceArgs().get("$include");
		String strFields  = (String)parameters.getServiceArgs().get("$fields");

		// For example, the details path with $include "x" and $fields "y" becomes
		// "/resources/v1/modeler/documents?$include=x&$fields=y". The first call adds "?" and the
		// second adds "&".
		String path = appendUrlParam(restServicePath, "$include", strInclude);
		path = appendUrlParam(path, "$fields", strFields);

		return requestServiceData(context,  ids,  sTenant,  path, httpRequest);
	}

	/**
	 * A null value returns the path unchanged. Otherwise "?" starts the query string when the path
	 * has none yet, and "&" is used after that.
	 */
	private static String appendUrlParam(String path, String param, String value) {
		String newPath = path;
		if(value != null) {
			String separator = "&";
			if(path.indexOf("?") == -1) {
				separator = "?";
			}
			newPath = newPath + separator + param + "=" + value;
		}
		return newPath;
	}


	private static List<Dataobject> requestServiceData(Context context,  List<String> ids, String sTenant, String sUrlTenant, HttpServletRequest httpRequest) throws FoundationException {
		final String idPrefix = "$ids=";

		// The body is form-encoded rather than JSON despite the variable name, for example
		// "$ids=a,b,c" for three ids.
		String json = idPrefix + StringUtil.join(ids, ",");
		String method = ServiceConstants.HttpMethodType.POST.value();
		String contentType = "application/x-www-form-urlencoded";
		StringBuffer strBuff = new StringBuffer();

		// strBuff is filled with the response body, and the returned HTTP status decides below
		// whether that body gets parsed.
		int responseCode = FoundationUtil.executeDSService(context, httpRequest, SERVICE_NAME, sTenant, sUrlTenant, method, contentType, json, strBuff);

		List<Dataobject> dataobjectList=null;	

		// Any status other than 200 yields an empty list instead of an exception, so callers
		// cannot tell a failed call from a call that found nothing.
		if (responseCode == 200) {
			dataobjectList = ServiceJson.readServicedatafromJson(strBuff.toString()).getData();
			for(Dataobject dataobject:dataobjectList) {
				dataobject.setService(SERVICE_NAME);
				// An empty tenant string is stored as null on each returned object.
				dataobject.setTenant(sTenant.isEmpty() ? null : sTenant );                     //Set the correct tenant value on data object (use tenant from the request)
			}
		} else
			dataobjectList = new ArrayList<Dataobject>(0);

		return dataobjectList;
	}

}
