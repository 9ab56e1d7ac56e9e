/*
 * Builds the configuration dictionary JSON of a model version. It authenticates, sets the context
 * locale from the request and gets the features JSON from Product.expandProductFromCV, passing the
 * optional refineVariantsByAttributes form value. It then reads the object's basic fields in one
 * query and translates the type and state through the Framework resource bundle. Everything is
 * written into one JSON object whose features array wraps the expanded text; authentication or
 * query failures return status 401 with no body.
 */
package com.lanvebex.enovia.cfggovbrowseservice.restservice;

import com.lanvebex.enovia.cfggovbrowseservice.BrowseServiceCommon;
import com.lanvebex.enovia.cfggovbrowseservice.Product;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

@Path("/modelversion")
public class ProductWebService extends RestService {

	private static final String TRACE_KEY="ProductWebService";
	/**
	 * Created on first use and reused by later calls on the same service instance; only the
	 * marketing name passes through it.
	 */
	private JsonStringEncoder _jsEncoder = null;

	@POST	
	@Path("/{pid}/configurationdictionary")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getCfgDictionary(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("pid") String pidWithPrefix,
			@DefaultValue("") @FormParam("refineVariantsByAttributes") String attributesData) throws Exception {
		ConfigTrace.TraceIn(TRACE_KEY, "getCfgDictionary");
		matrix.db.Context context = null;
		Product prodObj = null;
		try {
			context = authenticate(request);
			new BrowseServiceCommon().setContextLocaleFromRequest(context, request);
		} catch (Exception e) {
			return Response.status(401).build();
		}
		ConfigTrace.Trace(TRACE_KEY, "Model Version PID with prefix="+pidWithPrefix);
		String pid = BrowseServiceCommon.unMarshalPID(pidWithPrefix);
		ConfigTrace.Trace(TRACE_KEY, "Model Version PID with prefix removed="+pid);
		ConfigTrace.Trace(TRACE_KEY, "refineVariantsByAttributes="+attributesData);
		prodObj = new Product(pid);
		// attributesData is passed as given, even when empty, so any refining by attributes
		// happens inside expandProductFromCV.
		String sFeatures = prodObj.expandProductFromCV(context, attributesData, null);

		int nInitialStrSize = 150; //Extra initial space for the upper layer json
		if(!BrowseServiceCommon.isNullOrEmpty(sFeatures)) {
			nInitialStrSize += sFeatures.length();
		}

		StringBuffer strBuff = new StringBuffer(nInitialStrSize);

		String strSelMarketingName = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")+"]";
		StringList objSelects = new StringList(2);
		objSelects.add("type"); 
		objSelects.add("name"); 
		objSelects.add("revision");
		objSelects.add("policy");
		objSelects.add("current");
		objSelects.add(strSelMarketingName);

		List<String> vFeat = new ArrayList<String>(1);
		vFeat.add(pid);
		QueryParams paramValues = QueryParams.getParams();
		paramValues.setIds(new StringList(vFeat));
		paramValues.setSelectStatements(objSelects);

		String strType = null;
		String strName = null;
		String strRev = null;
		String	strCurrent = null;
		String	strPolicy = null;
		String strMarketingName = null;

		// Only one id is queried, so at most one row is expected; if several came back the last
		// row's values would win. With no rows every field stays null and is appended as the text
		// null.
		try(QueryIterator queryIterator = paramValues.exec(context)) {
			for(BusinessObjectWithSelect oneRow:queryIterator) {
				strType = oneRow.getSelectData("type");
				strName = oneRow.getSelectData("name");
				strRev =  oneRow.getSelectData("revision");
				strCurrent = oneRow.getSelectData("current");
				strPolicy = oneRow.getSelectData("policy");
				strMarketingName = oneRow.getSelectData(strSelMarketingName);
			}  	    
		} catch(Exception e) {
			e.printStackTrace();
			return Response.status(401).build();
		} 

		// A missing marketing name becomes an empty display value rather than null.
		String str = (!BrowseServiceCommon.isNullOrEmpty(strMarketingName)) ? strMarketingName : "";

		// Spaces become underscores across the whole resource key, e.g. policy A B in state C D
		// looks up emxFramework.State.A_B.C_D in the session language.
		String sPolicyStateNLS = "emxFramework.State." + strPolicy + "." + strCurrent;
		sPolicyStateNLS = sPolicyStateNLS.replace(" ", "_");
		String strStateName = EnoviaResourceBundle.getProperty(context, "Framework", sPolicyStateNLS , context.getSession().getLanguage());

		String sTypeNLS = "emxFramework.Type." + strType;
		sTypeNLS = sTypeNLS.replace(" ", "_");
		String strTypeNLS = EnoviaResourceBundle.getProperty(context, "Framework", sTypeNLS , context.getSession().getLanguage());

		if(null == _jsEncoder)
			_jsEncoder = new JsonStringEncoder();

		// Only displayValue is escaped; the other fields go into the JSON text exactly as read.
		strBuff.append("{").append("\"id\": \"").append("pid:").append(pid).append("\", ");
		strBuff.append("\"type\": \"").append(strType).append("\", \"type_NLS\": \"").append(strTypeNLS).append("\", \"name\": \"").append(strName).append("\", \"revision\": \"").append(strRev).append("\", ");
		strBuff.append("\"current\": \"").append(strCurrent).append("\", \"current_NLS\": \"").append(strStateName).append("\", ").append("\"displayValue\": \"").append(_jsEncoder.escapeJSONString(str)).append("\", ");
		strBuff.append("\"features\":[");
		// The size exceeds 150 only when sFeatures passed the non-empty check and added its
		// length, so the features are appended exactly when there are any, inserted raw between
		// the brackets.
		if(nInitialStrSize > 150){
			strBuff.append(sFeatures);
		}
		strBuff.append("]}");
		String strCfgDico = strBuff.toString();
		ConfigTrace.Trace(TRACE_KEY, "Model Version's Cfg Dictionary="+strCfgDico);
		ConfigTrace.TraceOut(TRACE_KEY);
		return Response.status(200).entity(strCfgDico).build();
	}
}
