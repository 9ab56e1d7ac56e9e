/*
 * Fetches foreign data objects from a remote service by sending their ids as a form-encoded POST
 * body to one of two REST paths. The optional `$include` and `$fields` service arguments are added
 * to the path as query parameters. Each returned object is then stamped with this connector's
 * service name and the request's tenant. The basics and details entry points differ only in the
 * path they pass to the shared `getForeignObjects`.
 */
package com.lanvebex.enovia.e6wproxy;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

public class ProxyObject3DDConnector extends ProxyObject {

	public static final String SERVICE_NAME = "3DDrive";

	private static final String _restServicePathBasics = "resources/v2/e6w/service/ObjectInfo";
	private static final String  _restServicePathDetails = "resources/v1/modeler/documents";

	@Override
	public List<Dataobject> getForeignObjectsBasics(Context context, List<Dataobject> dataobjects, ServiceParameters serviceParameters) throws FoundationException {
		return getForeignObjects(context, dataobjects, serviceParameters, _restServicePathBasics);
	}

	@Override
	public List<Dataobject> getForeignObjectsDetails(Context context, List<Dataobject> dataobjects, ServiceParameters serviceParameters) throws FoundationException {
		return getForeignObjects(context, dataobjects, serviceParameters, _restServicePathDetails);
	}

	private List<Dataobject> getForeignObjects(Context context, List<Dataobject> dataobjects, ServiceParameters serviceParameters, String restServicePath) throws FoundationException {
		
		// The first object's tenant is used for the whole batch, so the list must not be empty and
		// its objects are expected to share one tenant.
		String tenant = dataobjects.get(0).getTenant();
		List<String> foreignObjectIds = getIdList(dataobjects);
		HttpServletRequest request = (HttpServletRequest) serviceParameters.getHttpRequest();
		
		// Both arguments are optional; a missing key gives null, and `appendUrlParam` then leaves
		// the path unchanged.
		String include = (String) serviceParameters.getServiceArgs().get("$include");
		String fields = (String) serviceParameters.getServiceArgs().get("$fields");

		// Append query arguments
		String restServicePathFull = appendUrlParam(appendUrlParam(restServicePath, "$include", include), "$fields", fields);

		return requestServiceData(context, foreignObjectIds, tenant, restServicePathFull, request);
	}

	// Adds name=value to the URL when a value is given, using '?' or '&' as needed
	private static String appendUrlParam(String url, String name, String value) {
		String result = url;
		if (value != null) {
			// For example, "p" plus `$include`=x gives "p?$include=x", and adding `$fields`=y then
			// gives "p?$include=x&$fields=y".
			result = result + (url.indexOf("?") == -1 ? "?" : "&") + name + "=" + value;
		}
		return result;
	}

	private static List<Dataobject> requestServiceData(Context context, List<String> foreignObjectIds, String tenant, String restServicePathFull, HttpServletRequest request) throws FoundationException {

		StringBuffer responseOut = new StringBuffer();

		// The ids go in the request body, not the URL; ids [a, b] give the body "$ids=a,b".
		String id_Args = "$ids="+StringUtil.join(foreignObjectIds, ",");

		// The call fills `responseOut` with the response text and returns the HTTP status.
		int responseCode = FoundationUtil.execucteDSService(context, request, SERVICE_NAME, tenant, restServicePathFull, ServiceConstants.HttpMethodType.POST.value(), "application/x-www-form-urlencoded", id_Args, responseOut);

		List<Dataobject> foreignObjects = null;

		// Only status 200 is parsed; any other status gives an empty list, so callers cannot tell
		// a failed call from one with no results.
		if (responseCode == 200) {
			foreignObjects = ServiceJson.readServicedatafromJson(responseOut.toString()).getData();
			for (Dataobject dataobject:foreignObjects) {
				// Set service and tenant
				dataobject.setService(SERVICE_NAME);
				// An empty tenant string is stored as null rather than "".
				dataobject.setTenant((tenant.isEmpty() ? null : tenant));
			}
		} else {
			foreignObjects = new ArrayList<Dataobject>(0);
		}
		return foreignObjects;
	}
}
