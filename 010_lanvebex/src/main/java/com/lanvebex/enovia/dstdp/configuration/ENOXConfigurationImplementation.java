/*
 * Stores and retrieves package configuration as the values of named MQL expressions. Elements
 * Required is kept as one comma-separated expression value. The read path prints it, splits it
 * into a list and wraps each entry as a name/en pair. The update path joins the submitted names,
 * writes the expression and then rereads it for the response. Settings are read from several
 * expressions together, or only the password-protection flag when asked, and are written after
 * range checks; on cloud, a VPLMAdmin caller's writes run between pushContext and popContext on
 * the same context, with the pop in a finally block.
 */
package com.lanvebex.enovia.dstdp.configuration;

import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is ENOXConfigurationImplementation used to read and update the configuration settings in TDP.
 *
 */
public class ENOXConfigurationImplementation extends TDPCommon {

	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXConfigurationImplementation.class);
	/**
	 * Names of the MQL expressions holding each value; the settings expressions share their names
	 * with the JSON keys used below.
	 */
	private static final String ELEMENTS_REQUIRED_EXPRESSION = "ElementsRequiredRange";
	private static final String PUBLICATION_FILE_REMOVAL_EXPRESSION = "PublicationFileRemovalDays";
	private static final String PUBLICATION_AUTOMATIC_FILE_REMOVAL ="autoFileRemoval";
	private static final String PACKAGE_CONTENT_LIMIT ="packageContentLimit";
	private static final String CONTENT_FILE_TYPES = "TDP_ContentFileTypes";
	private static final String CONTENT_FILE_TYPES_RANGE = "contentFileTypesRange";
	private static final String USER_AGENT = "User Agent";
	/**
	 * Selectable passed to print expression to fetch the stored value.
	 */
	private static final String VALUE ="value";
	
	public ENOXConfigurationImplementation() {}
	
	/** This method is used to get 'Elements Required' for package field.
	 * @param Context
	 * @return Response
	 * @throws FoundationException, MatrixException
	 */
	public Response getElementsRequired(Context context) throws FoundationException, MatrixException {
		// Reads the list and renders it; caught exceptions are rethrown wrapped in a new exception
		// of the same type.
		try {
			return prepareERJsonResponse(getElementsRequiredList(context));
		}catch(FoundationException fe) {
			throw new FoundationException(fe);
		} catch(MatrixException me) {
			throw new MatrixException(me);
		}
	}
	
	/**
	 * This method is used to prepare Json Response for Elements Required for Package.
	 * @param elementsRequired
	 * @return Response
	 * @throws FoundationException
	 * @throws MatrixException
	 */
	public Response prepareERJsonResponse(List<String> elementsRequired) throws FoundationException, MatrixException {
		// Builds {"data":[{"name":v,"en":v},...]} with the raw value in both fields; a null or
		// empty list gives {"data":[]}.
		JsonObjectBuilder PackageObj = Json.createObjectBuilder();
		JsonArrayBuilder rangeArray = Json.createArrayBuilder();
		if(elementsRequired != null && !elementsRequired.isEmpty()) {
			for(String range : elementsRequired) {
				JsonObjectBuilder rangeObj = Json.createObjectBuilder();
				rangeObj.add("name", range);
				rangeObj.add("en", range);
				rangeArray.add(rangeObj);
			}
		}
		PackageObj.add("data", rangeArray);
		return Response.ok(PackageObj.build().toString()).build();
	}
	
	/**
	 * This method is used to prepare response for Elements Required for Package.
	 * @param elementsRequired
	 * @return List<Dataobject>
	 * @throws FoundationException
	 * @throws MatrixException
	 */
	public List<Dataobject> prepareERResponse(List<String> elementsRequired) throws FoundationException, MatrixException {
		// Same pairs as prepareERJsonResponse, but as Dataobject entries; null or empty input
		// gives an empty list.
		List<Dataobject> listOfDataOb = new ArrayList<Dataobject>();

		if(elementsRequired != null && !elementsRequired.isEmpty()) {
			for(String range : elementsRequired) {
				Dataobject dataResp = new Dataobject();
				DataelementMap dataElemMap = new DataelementMap();
				dataElemMap.put("name", range);
				dataElemMap.put("en", range);
				dataResp.setDataelements(dataElemMap);
				listOfDataOb.add(dataResp);
			}
		}
		return listOfDataOb;
	}
	
	/**
	 * This method is used to update 'Elements Required' for package ENOXConfigurationImplementation
	 * @param Context
	 * @param jsonArrayData
	 * @return Response
	 * @throws FoundationException, MatrixException
	 */
	public Response updateElementsRequired(Context context, JsonArray jsonArrayData) throws FoundationException, MatrixException {
		List<String> newElementsRequired = new ArrayList<String>();
		
		// on cloud, a VPLMAdmin user updates the expression with a pushed context
		String role = context.getRole();
		// The role is read as the text after '::' up to the first '.', e.g.
		// 'ctx::VPLMAdmin.Org.Default' yields 'VPLMAdmin', compared ignoring case.
		String firstPartRemoved = role.substring(role.indexOf("::") + 2);
		String userRole = firstPartRemoved.split("\\.")[0];
		boolean isVPLMAdmin = userRole.equalsIgnoreCase("VPLMAdmin");
		
		try {
			// Push and pop use the same condition, so the pop in finally runs only when a push was
			// attempted.
			if (UIUtil.isCloud() && isVPLMAdmin) {
				ContextUtil.pushContext(context);
			}
		
			for(JsonValue data : jsonArrayData) {
				// Each array element must be an object with a string name; anything else throws
				// and ends in the generic MatrixException below.
				JsonObject jsonData = (JsonObject) data;
				String elementRequired = jsonData.getString("name");
				// Empty names are dropped: [{"name":"A"},{"name":""},{"name":"B"}] is stored as
				// A,B.
				if(UIUtil.isNotNullAndNotEmpty(elementRequired)) {
					newElementsRequired.add(elementRequired);
				}
			}
			
			// With nothing left the expression is not changed; this FoundationException is caught
			// below, logged and replaced by a MatrixException, so its message does not reach the
			// caller.
			if (newElementsRequired.isEmpty()) {
				throw new FoundationException(
						getApiHelper().getMessage(context, "emxXPackage.Error.Error_While_Updating_Elements_Required"));
			}
					
			String commaSepElementsRequired = String.join(",", newElementsRequired);
			
			String MQL_COMMAND = "modify expression $1 value $2";
			// The whole expression value is replaced, not merged with the earlier list.
			MqlUtil.mqlCommand(context,MQL_COMMAND, ELEMENTS_REQUIRED_EXPRESSION, commaSepElementsRequired);
		}catch(Exception e) {
			_log.catching(e);
			throw new MatrixException();
		}finally {
			if (UIUtil.isCloud() && isVPLMAdmin) {
				ContextUtil.popContext(context);
			}
		}
				
		// The response comes from a fresh read of the expression, so it shows what was stored
		// rather than echoing the request.
		return getElementsRequired(context);
	}
	
	/**
	 * This method is used to get 'Elements Required' for package in List format
	 * @param Context
	 * @return elementsRequired
	 * @throws MatrixException
	 */
	public List<String> getElementsRequiredList(Context context) throws MatrixException {
		// dump prints the value alone, which is then split on commas into the list.
		String MQL_PRINT_EXP_COMMAND = "print expression $1 select $2 dump";
		List<String> elementsRequired = null;
		try {
			String elementsRequiredStr = MqlUtil.mqlCommand(context,MQL_PRINT_EXP_COMMAND, ELEMENTS_REQUIRED_EXPRESSION, VALUE);
			elementsRequired = UIUtil.split(elementsRequiredStr,",");
		}catch (Exception e) {
			_log.catching(e);
			// Any failure in the MQL call or the split surfaces as a MatrixException without
			// detail; the cause is only logged.
			throw new MatrixException();
		}
		return elementsRequired;
	}
	
	/**
	 * This method is used to get Settings flag and other values from MQL expressions. e.g. PublicationFileRemovalDays,
	 * autoFileRemoval, packageContentLimit, TDP_ContentFileTypes
	 * @param Context
	 * @param criteria
	 * @return Response
	 * @throws MatrixException
	 */
	public Response getSettings(Context context, String criteria) throws MatrixException {
		JsonObjectBuilder settingObj = Json.createObjectBuilder();
		try {
			String MQL_PRINT_EXP_COMMAND = "print expression $1 select $2 dump";
			String passwordFlagName = "passwordFlag";

			// Only criteria equal to passwordFlag, ignoring case, selects this branch; null or any
			// other value returns the full settings.
			if (passwordFlagName.equalsIgnoreCase(criteria)) {
				String ispasswordFlag = MqlUtil.mqlCommand(context,MQL_PRINT_EXP_COMMAND, "isPasswordProtectionEnabled","value");
				// Any stored value other than 'True', in any case, is reported as 'False'.
				if("True".equalsIgnoreCase(ispasswordFlag)){
					settingObj.add("isPasswordProtectionEnabled", "True");
				}else{
					settingObj.add("isPasswordProtectionEnabled", "False");
				}
			} else {
				String publicationFileRemovalDays = MqlUtil.mqlCommand(context,MQL_PRINT_EXP_COMMAND, PUBLICATION_FILE_REMOVAL_EXPRESSION, VALUE);
				String autoFileRemoval = MqlUtil.mqlCommand(context,MQL_PRINT_EXP_COMMAND, PUBLICATION_AUTOMATIC_FILE_REMOVAL, VALUE);
				String packagecontentlimit = MqlUtil.mqlCommand(context,MQL_PRINT_EXP_COMMAND, PACKAGE_CONTENT_LIMIT, VALUE);
				String allowedFileTypes = MqlUtil.mqlCommand(context,MQL_PRINT_EXP_COMMAND, CONTENT_FILE_TYPES, VALUE);
				// The allowed file-type range comes from a resource property, not an expression.
				String allowedFileTypesRange = XTDPResourceBundle.getProperty(context, "ENOXTDPCommon", "emxXTDP.Configuration.Settings.TDP_Content_File_Types_Range");

				settingObj.add("PublicationFileRemovalDays", publicationFileRemovalDays);
				settingObj.add("autoFileRemoval", autoFileRemoval);
				settingObj.add("packageContentLimit", packagecontentlimit);
				settingObj.add("TDP_ContentFileTypes", allowedFileTypes);
				settingObj.add("contentFileTypesRange", allowedFileTypesRange);
			}
		}catch(Exception e) {
			_log.catching(e);
			// All read failures, including a failed property lookup, are logged and replaced by a
			// MatrixException without detail.
			throw new MatrixException();
		}
		return Response.ok(settingObj.build().toString()).build();
		}

	/**
	 * This method is used to update the settings values in MQL expressions. e.g. PublicationFileRemovalDays,
	 * autoFileRemoval, packageContentLimit, TDP_ContentFileTypes
	 * @param Context
	 * @param JsonObject
	 * @return Response
	 * @throws MatrixException and FoundationException
	 */
	public Response updateSettings(Context context, JsonObject jsonDataRequest) throws FoundationException, MatrixException {
		String publicationFileRemovalDays = null;
		String packagecontentlimit = null;
		String allowedFileTypes = null;
		String autoFileRemoval = null;
		String MQL_COMMAND = "modify expression $1 value $2"; 
		JsonObjectBuilder settingObj = Json.createObjectBuilder();
		
		// on cloud, a VPLMAdmin user updates the expressions with a pushed context
		String role = context.getRole();
		String firstPartRemoved = role.substring(role.indexOf("::") + 2);
		String userRole = firstPartRemoved.split("\\.")[0]; 
		boolean isVPLMAdmin = userRole.equalsIgnoreCase("VPLMAdmin");
		
		try {
			if (UIUtil.isCloud() && isVPLMAdmin) {
				ContextUtil.pushContext(context);
			}
			
			// getString throws when a key is missing or not a string, which ends in the
			// MatrixException below, so all four keys must be present even though two may be
			// empty.
			publicationFileRemovalDays = jsonDataRequest.getString("PublicationFileRemovalDays");
			autoFileRemoval = jsonDataRequest.getString("autoFileRemoval");

			packagecontentlimit = jsonDataRequest.getString("packageContentLimit");
			allowedFileTypes = jsonDataRequest.getString("TDP_ContentFileTypes");
			
			// Removal days must lie in 30..90 inclusive; otherwise a 400 with the localized
			// message returns before any write, and the finally still pops a pushed context. A
			// non-numeric value throws and becomes a MatrixException.
			if (Integer.parseInt(publicationFileRemovalDays) < 30 || Integer.parseInt(publicationFileRemovalDays) > 90) {
				return Response.status(Response.Status.BAD_REQUEST)
						.entity(XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPublication.Error.Error_Valut_Out_Of_Range"))
						.build();
			}
			
			// This write happens before the content limit is parsed, so a non-numeric limit leaves
			// the new removal days stored while the call fails.
			MqlUtil.mqlCommand(context, MQL_COMMAND, PUBLICATION_FILE_REMOVAL_EXPRESSION, publicationFileRemovalDays);
			settingObj.add("PublicationFileRemovalDays", publicationFileRemovalDays);
			// A limit outside 1..20 is skipped without error and is missing from the response; for
			// example, 25 changes nothing.
			if (Integer.parseInt(packagecontentlimit) >= 1 && Integer.parseInt(packagecontentlimit) <= 20) {
				MqlUtil.mqlCommand(context, MQL_COMMAND, PACKAGE_CONTENT_LIMIT, packagecontentlimit);
				settingObj.add("packageContentLimit", packagecontentlimit);
			}
			// Empty auto-removal or file-type values leave their expressions untouched.
			if(UIUtil.isNotNullAndNotEmpty(autoFileRemoval)){
				MqlUtil.mqlCommand(context, MQL_COMMAND, PUBLICATION_AUTOMATIC_FILE_REMOVAL, autoFileRemoval);
				settingObj.add("autoFileRemoval", autoFileRemoval);
			}
			if(UIUtil.isNotNullAndNotEmpty(allowedFileTypes)) {
				MqlUtil.mqlCommand(context, MQL_COMMAND, CONTENT_FILE_TYPES, allowedFileTypes);
				settingObj.add("TDP_ContentFileTypes", allowedFileTypes);
			}
		}catch(Exception e) {
			_log.catching(e);
			throw new MatrixException();
		}finally {
			if (UIUtil.isCloud() && isVPLMAdmin) {
				ContextUtil.popContext(context);
			}
		}
		
		// The body echoes only the settings written: days 45, limit 25, autoFileRemoval true and
		// empty file types give {"PublicationFileRemovalDays":"45","autoFileRemoval":"true"}.
		return Response.ok(settingObj.build().toString()).build();
	}
	
}
