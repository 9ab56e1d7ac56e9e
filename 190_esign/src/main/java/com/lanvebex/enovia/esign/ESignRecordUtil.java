/*
 * Provides the shared helpers for E-Sign records. They update and promote a record in one
 * transaction, create and connect a new record, translate meaning text, check the user's roles
 * against the 3DCOMPASS profile service, call a transient URL, and find the vault for new objects.
 * A static initializer resolves the record type and policy schema names, plus the licensed
 * products of the ESign.Record service definition, in an anonymous context when the class loads.
 * createESignRecord relies on getContextVault and split. The ADL_ODT_IN environment switch makes
 * delegateAuth use context data instead of a remote call, and makes isRoleValid fall back to a
 * fixed profile when its call fails.
 */
package com.lanvebex.enovia.esign;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.CASAuthentication;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;

import java.io.StringReader;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.Policy;
import matrix.util.StringList;

public class ESignRecordUtil implements ESignRecordConstants, ServiceConstants {

	/**
	 * Licensed product names of the ESign.Record service. This stays null if the service
	 * definition lookup fails in init.
	 */
	private static String ENOPBSB_TP;
	
	/**
	 * These stay null if the anonymous-context call fails before init reaches them.
	 */
	protected static String TYPE_ESignRecord;
	protected static String POLICY_ESignRecord;
	
	static {
		
		ContextUtil.Callable callable = new ContextUtil.Callable() {
			@Override
			public Object call(Context paramContext) throws FoundationException{
				init(paramContext);
				return null;
			}
		};
		try {
			// An exception from this call is swallowed, so it does not fail class loading, but the
			// static fields may remain unset.
			ContextUtil.runInAnonymousContext(callable);
		} catch (Exception e) {}
	}
	
	private static void init(Context paramContext){
		try {
			// A FoundationException here skips only the license lookup; the type and policy names
			// below are still resolved.
			Service serviceDef = ServiceDefinition.getServiceDefinition(paramContext, "ESign.Record");
			ENOPBSB_TP = serviceDef.getLicense().getProducts();
		} catch (FoundationException e) {
		}
		TYPE_ESignRecord =PropertyUtil.getSchemaName(paramContext, "type_ESignRecord");
		POLICY_ESignRecord =PropertyUtil.getSchemaName(paramContext, "policy_ESignRecord");
	}
	
	/**
	 * UpdateESignRecord : updates and promotes the ESignRecord object and returns the status
	 */
	public static String UpdateESignRecord(Context paramContext,Map<String, String> paramMap)throws FoundationException {
        String ESIGN_SUCCESS = "";
		// The transaction opens before the status read, so the check, the attribute update and the
		// promotion commit or abort together.
		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(paramContext, true);
		String eSignObjectId = paramMap.get("eSignRecordId");
		// The id is removed so that the map passed to modify holds only the values to write. This
		// changes the caller's map.
		paramMap.remove("eSignRecordId");
		try {
			DomainObject eSignObj = new DomainObject(eSignObjectId);
			String eSignStatus = eSignObj.getInfo(paramContext, "attribute[ESignStatus]");
			// A record already Applied, in any letter case, is refused. The thrown
			// FoundationUserException is caught below, so after the abort it reaches the caller
			// wrapped in a FoundationException.
			if("Applied".equalsIgnoreCase(eSignStatus)) {
				ESIGN_SUCCESS = "FAILURE";
				throw new FoundationUserException("Signature Record cannot be applied.");
			}
			ObjectEditUtil.modify(paramContext, eSignObjectId, paramMap, Boolean.FALSE);
            // A promote failure still lands in the catch, which resets this value and rethrows. As
            // a result, a normal return always yields SUCCESS.
            ESIGN_SUCCESS = "SUCCESS";
			eSignObj.promote(paramContext);
		} catch (Exception exp) {
			ESIGN_SUCCESS = "FAILURE";
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(paramContext);
			throw new FoundationException(exp);
		}
        // Reached only when modify and promote both succeeded.
        com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(paramContext);
		
		return ESIGN_SUCCESS;
	}
	
	/** 
	* createESignRecord
	* Creates an ESignRecord object with the name autoname and returns the newly created object ID
	* @return 
	* ESignRecord objectID.
	*/
	public static String createESignRecord(Context paramContext,Map<String, String> newChangeeSignData,String relObjectID)throws FoundationException,FrameworkException {
		String eSignObject_id = "";
		String strVault = getContextVault(paramContext);
		// The schema names are looked up again here rather than taken from the static fields.
		final String TYPE_ESIGNRECORD = PropertyUtil.getSchemaName(paramContext, "type_ESignRecord");
		final String POLICY_ESIGNRECORD = PropertyUtil.getSchemaName(paramContext, "policy_ESignRecord");
		
		final String schemaRelESign = PropertyUtil.getSchemaName(paramContext, "relationship_ESignRecord");
		
		String autoNameForT = FrameworkUtil.getAliasForAdmin(paramContext, "type", TYPE_ESIGNRECORD, true);
		String autoNameForP = FrameworkUtil.getAliasForAdmin(paramContext, "policy", POLICY_ESIGNRECORD, true);
		// The generated name is used both as the object name and, through the caller's map, as the
		// Title value.
		String autoName = FrameworkUtil.autoName(paramContext, autoNameForT, null, autoNameForP, strVault, null, true, false);
		
		newChangeeSignData.put("Title", autoName);
		String sequence = "";
		// If reading the policy sequence fails, sequence stays empty, split returns an empty list,
		// and the object is created with a null initial state.
		try {
			Policy policy = new Policy(POLICY_ESIGNRECORD);
			sequence = policy.getSequence(paramContext);
		} catch (Exception e) {
		}
		
		// The first state of the comma-separated sequence becomes the initial state; for example,
		// S1,S2 gives S1.
		StringList stateList = split(sequence, ",");
		String initialState = null;
		if(stateList.size() > 0)
			initialState = stateList.get(0);
		System.out.println("==createESignRecord==vault=="+strVault);
		eSignObject_id = ObjectEditUtil.create(paramContext, TYPE_ESIGNRECORD, autoName, initialState, POLICY_ESIGNRECORD, strVault, null, false, false, newChangeeSignData);
		
		//Connect it with the related object
		
		if( eSignObject_id == null || eSignObject_id == "" ){//Error creating object then relationship won't be created
			eSignObject_id = "";
		}else{
			// Connects the new record to relObjectID with the ESignRecord relationship, passing
			// the new id first.
			ObjectEditUtil.connect(paramContext, eSignObject_id,  schemaRelESign, relObjectID, null, false);
		}
		
	// When creation gave no id, this returns an empty string rather than null and no connection is
	// made.
	return eSignObject_id;
    }
	
	/**
	 * Gets meaning NLS from dictionary for existing dictionary entries..
	 */
	public static String getESignMeaningNLS(Context context, String meaning){
		
		String meaningNLS = "";
		
		try{
			// Looks up meaning as a key in the Framework resources for the context locale.
			meaningNLS = PropertyUtil.getTranslatedValue(context, "Framework", meaning, context.getLocale());
		}catch (Exception e) {
			meaningNLS = meaning;
		}
		
		// A failed, null or empty translation falls back to meaning itself, so the result is null
		// only when meaning is null.
		if(meaningNLS == null || meaningNLS == ""){
			meaningNLS = meaning;
		}
		
		return meaningNLS;
	}
	
	/**
	 * Splits a string based on a separator (delimiter)
	 */
    private static StringList split(String strPattern, String delim) {
      // A null pattern gives an empty list.
      if (strPattern == null) return new StringList(0);
      // Delimiters come back as tokens so that consecutive ones can be detected. Each such token
      // is one character, so only a single-character delim can ever match.
      StringTokenizer tokenizer = new StringTokenizer(strPattern, delim, true);
      String last = null;
      StringList list = new StringList(tokenizer.countTokens());
      while(tokenizer.hasMoreTokens()) {
        String sigh = tokenizer.nextToken();
        if (delim.equals(sigh)) {
          // A delimiter right after another marks an empty field: a,,b gives a, empty, b. A
          // leading delimiter adds nothing, so ,a gives just a.
          if (delim.equals(last)) { list.add(""); }
        } else
          list.add(sigh);
        last = sigh;
      }
      // A trailing delimiter adds a final empty field, so a, gives a and an empty string.
      if (delim.equals(last))
        list.add("");
      return list;
    }

	/**
	 * Funtion to call the transient URL and return its JSON response when the result is a success,
	 * logging out of the transient URL's host afterwards.
	 * 
	 * @param paramContext
	 * @param url
	 * @param data
	 * @return the JSON response, or an empty string if the result is not a success
	 * @throws Exception
	 */
	public String delegateAuth(Context paramContext, String url, String data) throws Exception {
      String transURL, resultJson;
	  // The flow depends only on whether ADL_ODT_IN is set, not on its value.
	  boolean isODTFlowEnable =  System.getenv("ADL_ODT_IN") != null;
		// Created with an empty tenant and reused for both the main call and the logout call.
		CASAuthentication casAuthenticationObj = createCASAuthenticationObj("");
		resultJson =null;
		// Without ADL_ODT_IN, url is fetched with data. With it, the ODT_DUMMY_VALID_2FA_RESPONSE
		// custom data is used instead. If that data is missing or empty, casauth is null and the
		// StringReader below throws NullPointerException.
		String casauth =  !isODTFlowEnable ? casAuthenticationObj.makeGetCall(url, data): (UIUtil.isNotNullAndNotEmpty(paramContext.getCustomData("ODT_DUMMY_VALID_2FA_RESPONSE")) ? paramContext.getCustomData("ODT_DUMMY_VALID_2FA_RESPONSE") : null);
		System.out.println("Transient url resposne" + casauth);
		JsonReader jsonReader = Json.createReader(new StringReader(casauth));
		JsonObject object = jsonReader.readObject();
		String result = object.getString("result");
				
		// Only the exact lowercase value success counts. Any other result returns an empty string
		// and makes no logout call.
		if("success".equals(result))
		{
			resultJson = casauth;
			URL urlObj = new URL(url);
			int port = urlObj.getPort();
			String portNumber = "";
			if(port > -1) {
				portNumber = String.valueOf(port);
			}
			try{
				transURL="";
				if("".equals(portNumber)) 
				{
					transURL = urlObj.getProtocol()+"://"+urlObj.getHost()+"/logout";
				}
				else 
				{
					transURL = urlObj.getProtocol()+"://"+urlObj.getHost()+":"+portNumber+"/logout";
				}
				
				casAuthenticationObj.makeGetCall(transURL,"");
			}catch (Exception exp){
				// A failed logout is only printed, and the success response is still returned.
				exp.printStackTrace();
			}
		}
		else
		{
			return "";
		}
		return resultJson;				
	}

		/**
	 * Method to query role assignments for the current user and check whether one of the allowed roles is assigned to him.
	 * 
	 * @param Content paramContext
	 * @param list of roles to be checked
	 * @param httpServletRequest request
	 * @throws Exception if ajax call fails or the user has none of the allowed roles
	 */
	public static void isRoleValid(Context paramContext,List<String> strAllowedRoles,HttpServletRequest request) throws Exception{
		
		boolean bUserHasPremittedRole = false;
		String tenant = paramContext.getTenant();		
		boolean isODTFlowEnable =  System.getenv("ADL_ODT_IN") != null;
		
		Map<String, String> requestHeaders = new HashMap<>();
		requestHeaders.put("Accept", "application/json");
		requestHeaders.put("Content-Type", "application/json");
		StringBuffer response = new StringBuffer();
		JsonObject returnObject = null;

		try {
			// Asks the 3DCOMPASS service, for the context tenant, for the current user's profile
			// including roles, and writes the body into response.
			FoundationUtil.executeDSService(paramContext, request, "3DCOMPASS", tenant, "/resources/AppsMngt/api/pull/self?roles=true", "GET", requestHeaders, null, response);
			System.out.println("response===" + response.toString());
			JsonReader jSonreader = Json.createReader(new StringReader(response.toString()));
			returnObject = jSonreader.readObject();
			jSonreader.close();
		} catch (Exception exp){
			// Outside the ODT flow, a failure of the call or of parsing becomes the SystemError
			// user message. Inside it, a fixed profile response is parsed instead.
			if(!isODTFlowEnable){
				String errMessage = PropertyUtil.getTranslatedValue(paramContext, "Foundation", "emxFoundation.Widget.Error.SystemError");
				FoundationException excepObj = new FoundationUserException(errMessage);
				throw excepObj;
			}
			response = new StringBuffer("{\"id\":\"VPLMAdminUser\",\"platforms\":[{\"id\":\"OnPremise\",\"name\":\"onPremises\",\"casual\":0,\"public\":false,\"active\":true,\"role\":\"admin\",\"agreement\":\"employee\",\"roles\":[{\"id\":\"IFW\",\"casual\":0,\"customerid\":\"OnPremise\",\"platform\":1},{\"id\":\"InternalDS\",\"casual\":0,\"customerid\":\"OnPremise\",\"platform\":0},{\"id\":\"CSV\",\"casual\":0,\"customerid\":\"OnPremise\",\"platform\":0}]}],\"admin\":false}");
			JsonReader jSonreader = Json.createReader(new StringReader(response.toString()));
			returnObject = jSonreader.readObject();
			jSonreader.close();

		}
		
		JsonArray rolesArr = null;
		// rolesArr comes from the last platform, in array order, whose id is OnPremise or equals
		// the tenant ignoring case and surrounding spaces. The continue only skips the tenant
		// comparison for an OnPremise entry.
		for (JsonValue jsonValue : returnObject.getJsonArray("platforms"))
		{
			String assignedToRole = ((JsonObject) jsonValue).getString("id");
			((JsonObject) jsonValue).getString("role");
		
			if ("OnPremise".equalsIgnoreCase(assignedToRole))
			{
				rolesArr = ((JsonObject) jsonValue).getJsonArray("roles");
				continue;
			}

			if (tenant.trim().equalsIgnoreCase(assignedToRole.trim()))
			{
				rolesArr = ((JsonObject) jsonValue).getJsonArray("roles");	
			}
		}
		if (rolesArr != null) 
		{
			for (Iterator aIter = rolesArr.iterator(); aIter.hasNext();)
			{
				// Role ids are trimmed and uppercased before the lookup, so strAllowedRoles must
				// hold uppercase ids: a role csv matches only an entry CSV. The loop stops at the
				// first allowed role.
				bUserHasPremittedRole = strAllowedRoles.contains(((JsonObject) (JsonValue) aIter.next()).getString("id").trim().toUpperCase());
				if (bUserHasPremittedRole) 
				{
					break;
				}
			}
		}

		System.out.println("=====ESignRecord:==========provideAccess===" + bUserHasPremittedRole);

		// An empty allowed list, a null rolesArr or no matching role ends in the WidgetNoAccess
		// user error.
		if (!bUserHasPremittedRole) {

			String errMessage = PropertyUtil.getTranslatedValue(paramContext, "Foundation", "emxFoundation.Widget.Error.WidgetNoAccess");
			System.out.println("ESignRecord:" + "User: " + paramContext.getUser() + " has no access to service/product: getEsignConfigDetails " + new java.util.Date());
			FoundationException excepObj = new FoundationUserException(errMessage);
			throw excepObj;

		}
	}
	
	
	 /**
	  * Returns a new CASAuthentication for the given tenant on every call. delegateAuth passes an
	  * empty tenant.
	  */
	 public CASAuthentication createCASAuthenticationObj(String tenant)
	 {
		 return new CASAuthentication(tenant);
	 }

	/**
	 * Returns the context vault's name, except that for the ADMINISTRATION vault (in any case) it
	 * substitutes the vault of the user's Person object.
	 */
	public static String getContextVault(Context context){

		String strVault = context.getVault().getName();

		if("ADMINISTRATION".equalsIgnoreCase(strVault)){
			
			try {
				String arguments[] = new String[5];
				// Finds the Person named after the context user, with any revision and at most one
				// result, selecting vault in dump form.
				String strGetPerson = "temp query bus $1 $2 $3 limit $4 select $5"
						+ " dump";
				arguments[0] = "Person";
				arguments[1] = context.getUser();
				arguments[2] = "*";
				arguments[3] = "1";
				arguments[4] = "vault";
				String personObjectId = MqlUtil.mqlCommand(context,strGetPerson, arguments);
				// An empty result, or a FoundationException from the MQL call, leaves the
				// ADMINISTRATION name in place.
				if (!personObjectId.isEmpty()) {
					StringList lPOId = StringUtil.split(personObjectId, ",");
					// For example, the dump line Person,u1,-,V1 splits into four fields and yields
					// V1.
					strVault = lPOId.get((lPOId.size() - 1));//the vault is the last field of the dump output
				}
			
			} catch (FoundationException e) {
				e.printStackTrace();
			}
		}
		return strVault;
	}
}
