package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.dstdp.configuration.ENOXConfigurationImplementation;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The class TDPServicesHelper.<br>
 * This class have methods which are common for other TDP Modules.
 */
public class TDPServicesHelper extends TDPCommon {

	/** The Constant _log. */

	private static final XLogger _log = XLoggerFactory.getXLogger(TDPServicesHelper.class);

	public static final String _3DSEARCH = "3DSearch";
	public static final String _3DSPACE = "3DSpace";
	public static final String _ticket = "?ticket=";

	public static final String APPJSON = "application/json";

	/**
	 * lazy Load the ENOXConfigurationImplementation object
	 */	
	private static ENOXConfigurationImplementation configImpl = null;
	
	/**
	 * Synchronized so concurrent first calls build only one configuration object, which is then
	 * reused.
	 */
	public static synchronized ENOXConfigurationImplementation getConfigObj() throws FoundationException
	{
	    	if(configImpl == null)
	    		configImpl=new ENOXConfigurationImplementation();
	    		
	    	return configImpl;
	}
	
	/**
	 * Params and the service name are ignored; the URL is always looked up for the context's
	 * tenant.
	 */
	public static String getPlatformServiceUrl(Context context, ServiceParameters params,
			String executionId) throws FoundationException {
		//If tenant param is not passed, then the platform service url will be looked up for context tenant
		return ENOXPackageCommonServiceHelper.getPlatformServiceUrl(context.getTenant(), executionId);
	}
	
	public static String getServiceCSRFToken(Context context, ServiceParameters params,
			String executionId) throws FoundationException {
		return ENOXPackageCommonServiceHelper.getServiceCSRFToken(context, params, null, context.getTenant(), executionId);
	}
	
	public static String getSecurityContext(Context context, ServiceParameters params,
			String executionId) throws FoundationException, IOException, MatrixException {
		return ENOXPackageCommonServiceHelper.getSecurityContext(context, params, null, context.getTenant(), executionId);
	}

	public String getPublicationContentReport(Context context, String objectId) throws FoundationException {

		// Status is read before the id is checked; an empty id gives an empty status.
		String strBackgroundJobStatus = getAttributeValue(context, objectId, "attribute[" + ENOXPackageConstants.ATTRIBUTE_TDP_PUBLICATION_FILE_STATUS + "].value");

		if (UIUtil.isNotNullAndNotEmpty(objectId) && "Completed".equalsIgnoreCase(strBackgroundJobStatus)) {	

			return getAttributeValue(context, objectId, "attribute[" + ENOXPackageConstants.ATTRIBUTE_TDP_CONTENT_REPORT + "].value");

		} else {

			// Status is concatenated without JSON escaping, so a quote in it would produce invalid
			// JSON.
			final String CONTENT_REPORT_RESPONSE_JSON="{\"BackgroundJob\":\"" + strBackgroundJobStatus + "\"}";

			return CONTENT_REPORT_RESPONSE_JSON;
		}
	}

	public String backgroundJobStatus(Context context, String objectId){

		return getAttributeValue(context, objectId, "attribute[" + ENOXPackageConstants.ATTRIBUTE_TDP_PUBLICATION_FILE_STATUS + "].value");

	}

	/**
	 * Returns an empty string on a blank id or select, or on any MQL failure, which is only
	 * logged.
	 */
	private String getAttributeValue(Context context, String objectId, String objectSelect) {
		String attributeValue = "";
		try {
			if (UIUtil.isNotNullAndNotEmpty(objectId) && UIUtil.isNotNullAndNotEmpty(objectSelect)) {				
				// An empty dump separator joins multi-valued results with no delimiter.
				attributeValue = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] { objectId, objectSelect, "" });
			}

		} catch (Exception e) {			
			_log.catching(e);
		}
		return attributeValue;
	}

	/**
	 * Throws on any parse error; the reader stays open if reading fails.
	 */
	public static JsonObject getResponse(String jsonString) throws IOException {

		JsonReader jsonReader;
		JsonObject jsonObject;
		try {
			jsonReader = Json.createReader(new StringReader(jsonString));
			jsonObject = jsonReader.readObject();
			jsonReader.close();
		} catch (Exception e) {
			_log.error("TDPCommonBaseImpl getResponse Exception -  ",e);
			throw e;
		}
		return jsonObject;
	}
	
	/**
	 * @param context
	 * @param args
	 * @param serviceName
	 * @param requestMethod
	 * @param url
	 * @param headers
	 * @param requestBody
	 * @param responseBody
	 * @throws FoundationException
	 */
	public static int executeDSService(
			Context context, ServiceParameters args,
			String serviceName, String requestMethod,
			String url, Map<String,String> headers, 
			String requestBody, StringBuffer responseBody) throws FoundationException 
	{
		//The DS service url is looked up for the context tenant
		return ENOXPackageCommonServiceHelper.executeDSService(context, args, null, context.getTenant(),
				serviceName, requestMethod, url, headers, requestBody, responseBody);
	}

	/**
	 * Method will check if the file format(TDP_Publication) of the passed object has no file.
	 * param context
	 * param strObjectId Requested object id.
	 * return true - if no file is found, false otherwise.
	 */
	
	public boolean isFileExpired(Context context,String strId) throws FoundationException {

		// Using Select Mechanism to retrieve the attributes and values on the
		// Dataobject.
		final List<Select> selectAttributes = new ArrayList<Select>(1);

		// Selects only the file name in the TDP_Publication format; a missing or empty value means
		// the file is gone.
		Select select = new Select("fileName", "format[TDP_Publication].file", ExpressionType.BUS, null, false);
		selectAttributes.add(select);
		Dataobject dataobject = getHelper().print(context, strId, selectAttributes);
		// Retrieve specific attributes from the Dataobject.
		Map<String, Object> data = dataobject.getDataelements();
		String strFileName = (String) data.get("fileName");

		if (UIUtil.isNotNullAndNotEmpty(strFileName)) {
			return false;
		}
		
		return true;
	}
}
