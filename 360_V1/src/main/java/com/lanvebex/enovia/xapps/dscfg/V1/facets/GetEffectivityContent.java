/*
 * Parses the options of an effectivity content request: a required ids array plus optional domain,
 * view and format strings. The constructor validates them in that order and throws an HTTP 400
 * ENOXException with a translated message at the first bad value. It also expands domain and view
 * into the lists that callers read through the getters. Exceptions are traced, printed and
 * rethrown, and the entry trace is closed in finally.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.facets;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class GetEffectivityContent {
	/**
	 * Defaults used when the request omits the matching key; toString reports these raw values,
	 * not the expanded lists.
	 */
	private String strDomain = "ALL";
	private String strView = "ALL";
	private String strFormat = "TXT";
	/**
	 * All ids in request order, versus only those exactly 32 characters long.
	 */
	private List<String> listAllPids = new ArrayList<>(),listValidPids = new ArrayList<>();
	private Vector<String> listDomain = new Vector<>(), listView = new Vector<>();

	public GetEffectivityContent(Context context, dscfgResourceHandler resHandler, JsonObject jsRefPids) throws Exception{
		ConfigTrace.TraceIn("PublicWebServices", "GetEffectivityContent");
		try {
			ConfigTrace.Trace("PublicWebServices", "Input Json Object - " + jsRefPids);

			if(!jsRefPids.containsKey("ids")) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.IDsFieldMissing", new String[] {}));
			}

			JsonArray jsPids = jsRefPids.getJsonArray("ids"); 
			if(null == jsPids || jsPids.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.IDsMandatory", new String[] {}));
			}
			for (int i = 0; i < jsPids.size(); i++) {
				// A non-string element makes getString throw ClassCastException.
				String sPid = jsPids.getString(i);
				listAllPids.add(sPid);
				// Ids of other lengths are kept in the full list but left out of the valid list;
				// the request does not fail.
				if(null != sPid && sPid.length() == 32)
					listValidPids.add(sPid);
			}

			if(jsRefPids.containsKey("domain")) {
				// The comparisons below are case-sensitive, so evolution in lowercase is rejected.
				strDomain = jsRefPids.getString("domain");
				if(!"EVOLUTION".equals(strDomain) && ! "VARIANT".equals(strDomain) && !"ALL".equals(strDomain) && !"Default".equals(strDomain)) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.IncorrectDomainValue", new String[] {}));
				}
			}
			// Expansion: absent or ALL gives [EVOLUTION, VARIANT, ConfigChange], VARIANT gives
			// [VARIANT, ConfigChange], and Default is added as is, giving [Default, ConfigChange].
			if(strDomain.equals("ALL")) {
				listDomain.add("EVOLUTION"); listDomain.add("VARIANT");
			} else {
				listDomain.add(strDomain);
			}
			listDomain.add("ConfigChange");

			if(jsRefPids.containsKey("view")) {
				strView = jsRefPids.getString("view");
				if(!"CURRENT".equals(strView) && ! "PROJECTED".equals(strView) && !"ALL".equals(strView) && !"Default".equals(strView)) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.IncorrectViewValue", new String[] {}));
				}
			}
			// Unlike domain, a Default view expands the same way as ALL, giving [CURRENT,
			// PROJECTED].
			if(strView.equals("ALL") || strView.equals("Default")) {
				listView.add("CURRENT"); listView.add("PROJECTED");
			} else {
				listView.add(strView);
			}

			if(jsRefPids.containsKey("format")) {
				// Only TXT and XML are accepted, so a lowercase txt also fails.
				strFormat = jsRefPids.getString("format");
				if(!"TXT".equals(strFormat) && !"XML".equals(strFormat)) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.IncorrectFormatValue", new String[] {}));
				}
			}
		}catch (Exception e) {
			ConfigTrace.Trace("PublicWebServices", e.getMessage());
			e.printStackTrace();
			throw e;
			
		}finally{
			ConfigTrace.TraceOut("PublicWebServices");
		}
	}

	public List<String> getAllRelPids(){
		return listAllPids;
	}
	
	public List<String> getValidRelPIDs(){
		return listValidPids;
	}
	
	public Vector<String> getDomainList(){
		return listDomain;
	}
	
	public Vector<String> getViewList(){
		return listView;
	}
	
	public String getFormat(){
		return strFormat;
	}

	@Override
	public String toString() {
		return "pids -" + listAllPids.toString() + ", domain -" + strDomain + ", view -" + strView + ", format -" + strFormat;
	}
}
