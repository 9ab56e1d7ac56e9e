/*
 * Validates a reference identifier and the enabledCriteria value of a request map, and turns each
 * criterion string into a ConfigurationConstants.Criteria through
 * ConfigExposedServicesUtils.getCFGCriteria. Checks run in order and the first failure throws,
 * mostly as an HTTP 400 ENOXException with a translated message. Every exception is traced and
 * rethrown, and the entry trace is closed in finally.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.facets;

import com.lanvebex.enovia.xapps.dscfg.V1.utils.ConfigExposedServicesUtils;
import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonArray;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class EnableCriterias {

	private String sReferencePID = null;
	private List<ConfigurationConstants.Criteria> listCiteria = new ArrayList<>();

	public EnableCriterias(Context context, dscfgResourceHandler resHandler, String sPID, Map<String, Object> map) throws Exception {
		ConfigTrace.TraceIn("PublicWebServices", "EnableCriterias");		
		try {

			if(null == sPID) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.InputObjectIsNull", new String[] {}));
			}

			if(sPID.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.InputObjectIsEmpty", new String[] {}));
			}

			ConfigTrace.Trace("PublicWebServices", "Inputs : Pid - "  + sPID + " , Map - " + map.toString());

			// The identifier is stored only after both checks on it pass.
			sReferencePID = sPID;

			// A missing key yields null, which fails the instanceof test below, so it is reported
			// as not being a JSON array rather than as missing.
			Object jsonCriteriaList = map.get("enabledCriteria");

			if(!(jsonCriteriaList instanceof JsonArray)) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.CriteriaListIsNotJsonArray", new String[] {}));
			}

			JsonArray jsonArray = (JsonArray)jsonCriteriaList;

			if(jsonArray.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.CriteriaListIsEmpty", new String[] {}));
			}

			for(int i = 0; i < jsonArray.size(); i++) {
				// Elements must be JSON strings; any other value makes getString throw
				// ClassCastException.
				String sCriteria = jsonArray.getString(i);
				ConfigTrace.Trace("PublicWebServices", "sCriteria - " + sCriteria);
				ConfigurationConstants.Criteria cfgCriteria = ConfigExposedServicesUtils.getCFGCriteria(context, resHandler, sCriteria);
				// Criteria keep request order and duplicates are not removed, so [A, A] gives two
				// equal entries.
				listCiteria.add(cfgCriteria);
			}
		}
		catch(Exception e) {
			ConfigTrace.Trace("PublicWebServices", e.getMessage());			
			throw e;
		}
		finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}
	}

	@Override
	public String toString() {
		return "EnableCriterias [ sReferencePID = " + sReferencePID +  ", listCiteria = " + listCiteria  + " ]";
	}

	/**
	 * Returns the internal list itself.
	 */
	public List<ConfigurationConstants.Criteria> getCriterias() {
		return listCiteria;
	}

	public String getReference() {
		return sReferencePID;
	}
}
