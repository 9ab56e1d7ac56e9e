/*
 * Serves ESign record requests: it reads signature records, creates them after the signer
 * reauthenticates or reuses a delegated session, creates them after a second-factor code is
 * validated, and updates existing ones. A static initializer runs init in an anonymous context to
 * fill the license product and schema-name fields that the query and license check read later.
 * Each public operation first passes the request and a role set to ESignRecordUtil.isRoleValid,
 * then walks the Dataobjects of the incoming Datacollection and writes results such as record ids,
 * auth responses and result flags back onto those objects. Record creation and updates go through
 * ESignRecordUtil, and authentication goes through CASAuthentication objects built by the two
 * factory methods.
 */
package com.lanvebex.enovia.esign;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.calnera.apps.domain.util.CASAuthentication;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.servlet.http.HttpServletRequest;

import java.io.StringReader;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Service implementation class "ESign.Record".
 */
public class ESignRecord implements ESignRecordConstants, ServiceConstants {
	
	/** The license products required for ESign. */
	private static String ENOPBSB_TP;

	/** The RELATIONSHIP_ESignRecord schema name. */
	protected static String RELATIONSHIP_ESignRecord;
	
	/** The TYPE_ESignRecord schema name. */
	protected static String TYPE_ESignRecord;
	
	/** The POLICY_ESignRecord schema name. */
	protected static String POLICY_ESignRecord;
	
	/** The TYPE_ESignConfig schema name. */
	protected static String TYPE_ESignConfig;
	
	static {
		// we need to run the init() method once to initialize static fields
		ContextUtil.Callable callable = new ContextUtil.Callable() {
			// Runs init with the anonymous context supplied by ContextUtil.runInAnonymousContext
			// and returns null, because the caller needs no value.
			public Object call(Context context) throws FoundationException {
				init(context);
				return null;
			}
		};
		// Any exception from the anonymous run is caught and dropped, so loading the class still
		// completes; fields that init did not reach stay null.
		try {
			ContextUtil.runInAnonymousContext(callable);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Check e sign license.
	 *
	 * @param context the context
	 * @throws FoundationException the foundation exception
	 */
	protected static void checkESignLicense(Context context) throws FoundationException {
		// Reserves a license for the product list that init read from the service definition when
		// the class was loaded.
		LicenseUtil.checkLicenseReserved(context, ENOPBSB_TP);
	}
	
	/**
	 * Initializes the license products and schema names.
	 *
	 * @param context the context
	 */
	private static void init(Context context) {
		
		 // The license lookup has its own try, so a FoundationException from the service
		 // definition leaves ENOPBSB_TP unset while the schema names below are still resolved.
		 try
	        {
			 	Service sd = ServiceDefinition.getServiceDefinition(context, "ESign.Record");
			 	ENOPBSB_TP = sd.getLicense().getProducts();//set products for ESign
	        } 
	        catch (FoundationException e)
	        {
	        	//ignore exception
	        }
		
		// Resolves symbolic names to schema names; TYPE_ESignRecord becomes the type pattern of
		// the query in getEsignDetails.
		TYPE_ESignRecord = PropertyUtil.getSchemaName(context,"type_ESignRecord");
		POLICY_ESignRecord = PropertyUtil.getSchemaName(context,"policy_ESignRecord");
		RELATIONSHIP_ESignRecord = PropertyUtil.getSchemaName(context, "relationship_ESignRecord");
		TYPE_ESignConfig = PropertyUtil.getSchemaName(context,"type_ESignConfig");
	}

	/**
	 * Gets the esign details.
	 *
	 * @param context the context
	 * @param datacollection the data collection
	 * @param selects the selects
	 * @param objectRef the object ref
	 * @param objectServiceId the object service id
	 * @param httpRequest the http request
	 * @return the esign details
	 * @throws FoundationException the foundation exception
	 * @throws Exception the exception
	 */
	public static Datacollection getEsignDetails(Context context, Datacollection datacollection, List<Selectable> selects, String objectRef, String objectServiceId, HttpServletRequest httpRequest) throws FoundationException, Exception {

		/** Role Validation **/
		ESignRecordUtil.isRoleValid(context, acceptedGetRoles, httpRequest);
		/** End of Role Validation **/
		
		Datacollection result = new Datacollection();
		
		// If the caller supplied data objects, they are printed directly with the selects and
		// objectRef and objectServiceId are ignored; only an empty collection leads to the query
		// by those two values.
		if (datacollection.getDataobjects().isEmpty()==false) {
		    result = ObjectUtil.print(context, datacollection, null, selects, false);
		} else {
			if (UIUtil.isNotNullAndNotEmpty(objectRef) && UIUtil.isNotNullAndNotEmpty(objectServiceId))
		    {
		        QueryData queryData = new QueryData();
		        // A value containing a double quote returns an empty collection, because both
		        // values are placed inside double-quoted literals in the where expression below;
		        // for example objectRef a"b would close the literal early.
		        if (objectRef.contains("\"") || objectServiceId.contains("\"")) {
		            return new Datacollection();
		        }
		        // Both attributes must match, e.g. objectRef R1 and service id S1 give
		        // attribute[ESignObjectRef] == "R1" && attribute[ESignObjectServiceID] == "S1".
		        String whereClause = "attribute[ESignObjectRef] == \"" + objectRef + "\" && attribute[ESignObjectServiceID] == \"" + objectServiceId + "\"";
		        queryData.setTypePattern(TYPE_ESignRecord);
		        queryData.setWhereExpression(whereClause);
		        result = ObjectUtil.query(context, queryData, selects);
		    }
		    else
		    {
		        // A null or empty ref or service id returns an empty collection instead of
		        // querying every ESign record.
		        return new Datacollection();
		    }
		}
		
		// Adds translated display values to each returned object under new element names, leaving
		// the raw attribute values that the selectables read in place.
		for(Dataobject object : result.getDataobjects())
		{
			String type = DataelementMapAdapter.getDataelementValue(object, SELECTABLE_ESIGN_ACTION_TYPE_ATTRIBUTE.getName());
			String meaning = "";
			// Only an action type of exactly "Approve" fills ApprovalESignMeaning; every other
			// value, including null, Disapprove and Abstain, fills DisApprovalESignMeaning from
			// the disapproval meaning attribute.
			if(type != null && type != "" && "Approve".equals(type)) {
				DataelementMapAdapter.setDataelementValue(object, "ApprovalESignMeaning", ESignRecordUtil.getESignMeaningNLS(context, DataelementMapAdapter.getDataelementValue(object, SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE.getName())));
			} else {
				DataelementMapAdapter.setDataelementValue(object, "DisApprovalESignMeaning", ESignRecordUtil.getESignMeaningNLS(context, DataelementMapAdapter.getDataelementValue(object, SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE.getName())));
			}
			
			String signedAs = "";
			// The sign-applied attribute goes through the same NLS helper whatever the action type
			// is.
			DataelementMapAdapter.setDataelementValue(object, "SignAppliedAs", ESignRecordUtil.getESignMeaningNLS(context, DataelementMapAdapter.getDataelementValue(object, SELECTABLE_ESIGN_SIGN_APPLIED_ATTRIBUTE.getName())));
			
		}
		
		return result;
	}
	
	/**
	 * CreateEsignlogin.
	 *
	 * @param context the context
	 * @param datacollection the data collection
	 * @param RecordNum the number of records to create
	 * @param httpRequest the http request
	 * @return Datacollection
	 * @throws FoundationException the foundation exception
	 * @throws Exception the exception
	 */	
	
	public Datacollection CreateEsignlogin(Context context,Datacollection datacollection, String RecordNum,HttpServletRequest httpRequest) throws FoundationException, Exception{
		
		/** Role Validation **/
		ESignRecordUtil.isRoleValid(context, acceptedCreateModRoles, httpRequest);
		/** End of Role Validation **/
		
		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);
		
		// Get the system environment ADL_ODT_IN 
		boolean isODTCall = System.getenv("ADL_ODT_IN") != null;

		CASAuthentication eSignCas = null;
		ESignRecordUtil eSignRecordUtil = null;
		// Passed to eSignCas.reauthenticate, which fills it; its sessionId and SERVERID entries
		// are later copied onto the data object.
		HashMap reauthSses = new HashMap();

		Object key = null;
		String apiUrl = "";
		String cookie = "";
		String passportUrl = "";
		String userName = "";
		String password = "";
		String userData = "false";
		String tentant = "";
		int recordCountNum= 1;
		String delegated ="false";
		String fullName = "";
		String ESIGN_USER_FULLNAME = "ESignUserFullName";
		String hasenoviamfa = "";
		String username = "";
		String eSigantureId = "";
		String authResponse = "";
		JsonObject jsonobject;

		// RecordNum sets how many identical records each created object gets: null, 1 or less keep
		// 1, and "3" makes three. A non-numeric value makes parseInt throw NumberFormatException
		// before any object is handled.
		if(RecordNum!=null && Integer.parseInt(RecordNum)>1)
			recordCountNum = Integer.parseInt(RecordNum);
		
		// Only CREATE and MODIFY objects are handled; objects with any other action pass through
		// unchanged.
		for (Dataobject dataobject : datacollection.getDataobjects()) {
			
			UpdateActions actionToPerform = dataobject.getUpdateAction();
			
			if (UpdateActions.CREATE.equals(actionToPerform)) {
				
				String type = dataobject.getType();
				
				DataelementMap attributes = dataobject.getDataelements();

 					// Credentials and tenant come from the object's elements, while the passport
 					// base URL comes from the PASSPORT_URL environment variable.
 					userName = (String) attributes.get("userName");
					password = (String) attributes.get("password");	
					passportUrl = System.getenv("PASSPORT_URL");	
					tentant = (String) attributes.get("TenantId");
					String esignComment = (String) attributes.get("signatureComments");
					String esignActionType = (String) attributes.get("ObjectActionType");
					// Normalizes synonyms: Approval becomes Approve, and Disapproval or Reject
					// become Disapprove; unrecognized values, including null, are kept as they
					// are.
					if("Approve".equals(esignActionType) || "Approval".equals(esignActionType)) {
						esignActionType = "Approve";
					}
					else if("Disapprove".equals(esignActionType) || "Disapproval".equals(esignActionType) || "Reject".equals(esignActionType)) {
						esignActionType = "Disapprove";
					}
					else if("Abstain".equals(esignActionType)) {
						esignActionType = "Abstain";
					}
					String policyName = (String) attributes.get("eSignPolicyReference");
					delegated = (String) attributes.get("delegated");
					fullName = (String) attributes.get("fullName");
					String successfulReauthSeqId = (String) attributes.get("successfulReauthSeqId");
					String reauthAuther = "";
					// Starts from the context's ESIGN_REAUTH_ID custom data; the delegated branch
					// replaces it with the submitted cookieString.
					cookie = context.getCustomData("ESIGN_REAUTH_ID");

					List<String> eSingRecordList =  new ArrayList<String>();

					// Instantiate CASAuthentication as eSignCas.
					Map eSignMap = new HashMap();

					// Built with the passport URL and tenant; only the non-delegated branch uses
					// it, to reauthenticate with username and password.
					eSignCas = createCASAuthenticationObject(passportUrl, tentant);

					// A null delegated value becomes "false", so the equalsIgnoreCase call below
					// never runs on null.
					if(delegated != null && delegated!="") {
					} else {
						delegated="false";
					}
										
					// A delegated value of "true" in any case reuses an existing session through
					// transURL and the cookie instead of checking a password.
					if(delegated.equalsIgnoreCase("true")) {
						
						apiUrl = (String) attributes.get("transURL");
						cookie = (String) attributes.get("cookieString");
						successfulReauthSeqId = (String) attributes.get("successfulReauthSeqId");
						
						String payload = null;

						System.out.println("params passed "+apiUrl+" "+successfulReauthSeqId);

						// call delegate_auth using sses
						
						try {

							eSignRecordUtil = createESignRecordUtilObject();
							String tmpPayload;

							// When the ADL_ODT_IN environment variable is set, the payload comes
							// from the context's ODT_DUMMY_VALID_2FA_RESPONSE custom data, or is
							// null if that is empty.
							if (isODTCall){
								// pass the dummy READY payload
								if (!UIUtil.isNotNullAndNotEmpty(context.getCustomData("ODT_DUMMY_VALID_2FA_RESPONSE"))) {
									tmpPayload = null; 
								} else {
									tmpPayload = context.getCustomData("ODT_DUMMY_VALID_2FA_RESPONSE"); 
								}

							} else {
								// delegateAuth is called only when the transURL host equals the
								// PASSPORT_URL host; otherwise the payload is an empty string,
								// which fails the JSON parse below and ends as a
								// FoundationException.
								tmpPayload = new URL(apiUrl).getHost().equals(new URL(passportUrl).getHost()) ? eSignRecordUtil.delegateAuth(context, apiUrl, cookie) : "";
							}

							payload = tmpPayload;

							System.out.println("====ESignRecord==delegateAuth==payload=========" + payload);

							// Expects userdata.fields with lastName, firstName, username and
							// successfulReauthSeqId; a missing object or key raises an exception
							// that the catch below wraps.
							JsonObject obj = Json.createReader(new StringReader(payload)).readObject();
							JsonObject userdataJson = obj.getJsonObject("userdata");
							JsonObject jsonObject = userdataJson.getJsonObject("fields");
							
							String lastName=jsonObject.getString("lastName");
							String firstName=jsonObject.getString("firstName"); 
							username=jsonObject.getString("username"); 
							String successfulReauthSeqIdDe=jsonObject.getString("successfulReauthSeqId");  
	
							System.out.println("is authenticated"+successfulReauthSeqId.equals(successfulReauthSeqIdDe));
	
							String eSignTwoFactorAuth;	
	
							// Here twoFaActive is optional and defaults to "false"; the password
							// branch requires it.
							if(jsonObject.containsKey("twoFaActive")) {
								if(jsonObject.getBoolean("twoFaActive")) {
									eSignTwoFactorAuth="true"; 
								} else {
									eSignTwoFactorAuth="false"; 
								}
							} else {
								eSignTwoFactorAuth="false"; 
							}
							
							System.out.println("Delegated==twoFaActive=="+eSignTwoFactorAuth);
							
							// Records are created only when the sequence id sent by the caller
							// equals the one the delegated auth returned; on a mismatch
							// esignRecordList holds one empty string, so the caller receives no
							// record id.
							if(successfulReauthSeqId.equals(successfulReauthSeqIdDe)) {
								
								eSignMap.put("ESignTwoFactorAuth", eSignTwoFactorAuth); 
								eSignMap.put("ESignUserFullName", firstName+" "+lastName); 
								eSignMap.put("ESignUsername", username); 
								// Timestamp uses a 12-hour clock with an AM/PM marker, in the
								// server's default time zone and locale.
								eSignMap.put("ESignTimeSigned", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").format(new Date())); 
								eSignMap.put("ESignComment", esignComment);
								eSignMap.put("ESignObjectActionType", esignActionType);
								
								// The same eSignMap feeds every iteration, so all copies carry the
								// same signer, time, comment and action type.
								for(int num=0;num< recordCountNum ;num++) {

									String esignRecordIdVal = ESignRecordUtil.createESignRecord(context,eSignMap,policyName);
								
									eSingRecordList.add(esignRecordIdVal);
								}
								
								// Stores the ids in creation order as the multi-valued element
								// esignRecordList.
								DataelementMapAdapter.setDataelementValues(dataobject, "esignRecordList", eSingRecordList);
								
							} else {
	
								(eSingRecordList).add("");
	
								DataelementMapAdapter.setDataelementValues(dataobject, "esignRecordList", eSingRecordList);
							}				
						} catch(Exception e) {

							// Any failure in the delegated branch, including parse errors and a
							// host mismatch, is wrapped and thrown to the caller, so the commit
							// after the branch is skipped.
							throw new FoundationException(e);
						}
						
					} else {

						try {
							
							// In the password branch the environment switch reads
							// ODT_DUMMY_LOGIN_AUTH_RESPONSE instead.
							if (isODTCall){
								// pass the dummy READY authResponse
								if (!UIUtil.isNotNullAndNotEmpty(context.getCustomData("ODT_DUMMY_LOGIN_AUTH_RESPONSE"))) {
									authResponse = null; 
								} else {
									authResponse = context.getCustomData("ODT_DUMMY_LOGIN_AUTH_RESPONSE");
								}

							} else {
								// reauthenticate user
								authResponse = eSignCas.reauthenticate(userName,password,reauthSses);	
							}

							// The raw response and session entries are written before parsing, so
							// they reach the caller even when the response asks for TOTP or cannot
							// be parsed.
							DataelementMapAdapter.setDataelementValue(dataobject, "authResponse", authResponse);
							DataelementMapAdapter.setDataelementValue(dataobject, "reauthsessionid", (String)reauthSses.get("sessionId"));
							DataelementMapAdapter.setDataelementValue(dataobject, "SERVERID", (String)reauthSses.get("SERVERID"));

							JsonObject obj = Json.createReader(new StringReader(authResponse)).readObject();

							// A result of totp_required creates no records in this call; it sets
							// hasenoviamfa and writes the still-empty eSigantureId.
							if("totp_required".equals(obj.getString("result"))) {
								hasenoviamfa  = "true";
								DataelementMapAdapter.setDataelementValue(dataobject, "eSigantureId", eSigantureId);

							} else {


								JsonObject userdataJson = obj.getJsonObject("userdata");
								JsonObject jsonObject = userdataJson.getJsonObject("fields");
								
								username=jsonObject.getString("username");
								String lastName=jsonObject.getString("lastName"); 
								String firstName=jsonObject.getString("firstName");
								String eSignTwoFactorAuth;

								// twoFaActive must be present here; getBoolean throws if it is
								// missing, and that exception is caught at the outer handler.
								if(jsonObject.getBoolean("twoFaActive")) {
									eSignTwoFactorAuth="true"; 
								} else {
									eSignTwoFactorAuth="false"; 
								}

								try{
									
									eSignMap.put("ESignTwoFactorAuth", eSignTwoFactorAuth); 
									eSignMap.put("ESignUserFullName", firstName+" "+lastName); 
									eSignMap.put("ESignUsername", username); 
									eSignMap.put("ESignTimeSigned", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").format(new Date())); 
									eSignMap.put("ESignComment", esignComment);
									eSignMap.put("ESignObjectActionType", esignActionType);
								
									for(int num=0;num< recordCountNum ;num++) {

										String esignRecordIdVal = ESignRecordUtil.createESignRecord(context,eSignMap,policyName);
									
										eSingRecordList.add(esignRecordIdVal);
									}
									
									DataelementMapAdapter.setDataelementValues(dataobject, "esignRecordList", eSingRecordList);
									
								} catch(Exception e)
								{
									throw new FoundationException(e);
								}
							}
						} catch (Exception e) {
							// Exceptions in the password branch, including the wrapped one from
							// record creation, are printed and not rethrown, so the password
							// masking and commit below still run.
							e.printStackTrace();
						}	
					}

				// Overwrites the submitted password with asterisks so the returned collection does
				// not carry it.
				DataelementMapAdapter.setDataelementValue(dataobject, "password", "************");
				// Commits the transaction started before the loop, once per created object.
				com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
				
			} else if (UpdateActions.MODIFY.equals(actionToPerform)) {
					
				// MODIFY updates the existing record whose id is the data object id, passed on as
				// eSignRecordId.
				String ObjectId = dataobject.getId();	
				
				DataelementMap attributes = dataobject.getDataelements();
				
				String objectURI = (String) attributes.get("ObjectURI");
				String objRef = (String) attributes.get("ObjectReference");
				String objServiceId = (String) attributes.get("ObjectServiceID");
				String esignRecordTitle = (String) attributes.get("ESignRecordTitle");
				String objectActionTaken = (String) attributes.get("ObjectActionTaken");
				String esignActionType = (String) attributes.get("ObjectActionType");
				// Here Reject maps to Abstain, whereas the create path maps Reject to Disapprove.
				if("Approve".equals(esignActionType) || "Approval".equals(esignActionType)) {
					esignActionType = "Approve";
				}
				else if("Disapprove".equals(esignActionType) || "Disapproval".equals(esignActionType)) {
					esignActionType = "Disapprove";
				}
				else if("Abstain".equals(esignActionType) || "Reject".equals(esignActionType)) {
					esignActionType = "Abstain";
				}
				
				Map eSignMap = new HashMap();
				
				// Title is put only when it is non-empty, so a blank title is not sent to the
				// update.
				if(esignRecordTitle!=null && !esignRecordTitle.isEmpty() )
					eSignMap.put("Title", esignRecordTitle);

				eSignMap.put("ESignObjectRef", objRef);
				eSignMap.put("ESignObjectServiceID", objServiceId);
				eSignMap.put("ESignObjectURI", objectURI);
				eSignMap.put("ESignActionTaken", objectActionTaken);
				eSignMap.put("ESignObjectActionType", esignActionType);
				eSignMap.put("eSignRecordId", ObjectId);
				
				// Any result other than exactly "SUCCESS", including null, is reported as FAILURE
				// on the object.
				String res	= ESignRecordUtil.UpdateESignRecord(context,eSignMap);

				if("SUCCESS".equals(res)) {
					DataelementMapAdapter.setDataelementValue(dataobject, "ESigantureApplied", "SUCCESS");
				} else {
					DataelementMapAdapter.setDataelementValue(dataobject, "ESigantureApplied", "FAILURE");
				}
				
				// Commits after each modified object, as the create path does.
				com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
			}
		}
		// Returns the input collection, now carrying the elements added above.
		return datacollection;
	}
	
	/**
	 * Validates the 2FA code and creates the ESign records.
	 *
	 * @param context the context
	 * @param datacollection the data collection
	 * @param passportUrl the tenant passed to the CAS authentication
	 * @param RecordNum the number of records to create
	 * @param httpRequest the http request
	 * @return Datacollection
	 * @throws Exception the exception
	 */	
	
	public Datacollection validate2FA(Context context,Datacollection datacollection, String passportUrl,String RecordNum,HttpServletRequest httpRequest) throws Exception{
		
		/** Role Validation **/
		ESignRecordUtil.isRoleValid(context, acceptedCreateModRoles, httpRequest);
		/** End of Role Validation **/
		
		// Get the system environment ADL_ODT_IN 
		boolean isODTCall = System.getenv("ADL_ODT_IN") != null;

		CASAuthentication eSignCas = null;
		ESignRecordUtil eSignRecordUtil = null;

		String apiUrl = "";
		String cookie = "";
		String userName = "";
		String password = "";
		String userData = "false";
		String tentant = "";
		String userdata = "";
		JsonObject jsonobject;
		String validationResponse = "";
		int recordCountNum= 1;
		
		// Same rule as the create path: null or at most 1 gives one record per object.
		if(RecordNum!=null && Integer.parseInt(RecordNum)>1)
			recordCountNum = Integer.parseInt(RecordNum);
		
		// No UpdateAction check is made here; every object in the collection is treated as a code
		// validation.
		for (Dataobject dataobject : datacollection.getDataobjects()) {

			DataelementMap attributes = dataobject.getDataelements();

			// userData must be a JSON object string with a URL-encoded totpURL; the decoded URL
			// becomes the CAS base URL, and the passportUrl parameter fills the constructor's
			// tenant argument.
			userData = (String) attributes.get("userData");
			String policyName = (String) attributes.get("eSignPolicyReference");
			String esignComment = (String) attributes.get("signatureComments");
			
			String esignActionType = (String) attributes.get("ObjectActionType");
			if("Approve".equals(esignActionType) || "Approval".equals(esignActionType)) {
				esignActionType = "Approve";
			}
			else if("Disapprove".equals(esignActionType) || "Disapproval".equals(esignActionType) || "Reject".equals(esignActionType)) {
				esignActionType = "Disapprove";
			}
			else if("Abstain".equals(esignActionType)) {
				esignActionType = "Abstain";
			}
			JsonReader reader = Json.createReader(new StringReader(userData));
			JsonObject object = reader.readObject();
			reader.close();
			String totpURL = object.getString("totpURL");
			String totpUrl = URLDecoder.decode(totpURL,"UTF-8");

			eSignCas = createCASAuthenticationObject(totpUrl, passportUrl);

			// Validate 2FA using twoFactor

			if (isODTCall){
				// pass the dummy READY payload
				if (!UIUtil.isNotNullAndNotEmpty(context.getCustomData("ODT_DUMMY_VALID_2FA_RESPONSE"))) {
					validationResponse = null; 

				} else {
					validationResponse = context.getCustomData("ODT_DUMMY_VALID_2FA_RESPONSE"); 
				}
			} else {
				// validate2FAcode runs only when the decoded totpURL host equals the PASSPORT_URL
				// host; otherwise a literal response with result "failed" is used, so the object
				// is marked failed.
				validationResponse = new URL(totpUrl).getHost().equals(new URL(System.getenv("PASSPORT_URL")).getHost()) ? eSignCas.validate2FAcode(userData) : "{\"result\":\"failed\"}";
			}
			
			String eSignatureDetails ="";
			
			List<String> eSingRecordList =  new ArrayList<String>();
			
			Map eSignMap = new HashMap();
			
			// The response is parsed before the emptiness check below, and getString requires a
			// "result" key to be present.
			JsonObject obj = Json.createReader(new StringReader(validationResponse)).readObject();
			
			String result = obj.getString("result");

			// Success needs a non-empty response whose result is anything other than "failed".
			if(!UIUtil.isNullOrEmpty(validationResponse) && !"failed".equals(result)) {
				
				DataelementMapAdapter.setDataelementValue(dataobject, "result", "success");
				
				JsonObject userdataJson = obj.getJsonObject("userdata");
				JsonObject jsonObject = userdataJson.getJsonObject("fields");
				
				String username=jsonObject.getString("username");
				String lastName=jsonObject.getString("lastName"); 
				String firstName=jsonObject.getString("firstName");
				String eSignTwoFactorAuth;
				
				if(jsonObject.getBoolean("twoFaActive")) {
					eSignTwoFactorAuth="true"; 
				} else {
					eSignTwoFactorAuth="false"; 
				}

				try{
					
					eSignMap.put("ESignTwoFactorAuth", eSignTwoFactorAuth); 
					eSignMap.put("ESignUserFullName", firstName+" "+lastName); 
					eSignMap.put("ESignUsername", username); 
					eSignMap.put("ESignTimeSigned", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").format(new Date())); 
					eSignMap.put("ESignComment", esignComment);
					eSignMap.put("ESignObjectActionType", esignActionType);
					
					for(int num=0;num< recordCountNum ;num++) {
						
						String esignRecordIdVal = ESignRecordUtil.createESignRecord(context,eSignMap,policyName);
					
						eSingRecordList.add(esignRecordIdVal);
					}
					
					DataelementMapAdapter.setDataelementValues(dataobject, "esignRecordList", eSingRecordList);
					
				} catch(Exception e)
				{
					// Aborts the context's transaction before wrapping and rethrowing, which stops
					// the loop over later objects.
					com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
					throw new FoundationException(e);
				}
			} else {
				
				// On failure no records are created for this object and only result=failed is
				// added.
				DataelementMapAdapter.setDataelementValue(dataobject, "result", "failed");
			}
		}
		return datacollection;
	}
	
	/**
	 * Creates the CASAuthentication object.
	 */	
	public CASAuthentication createCASAuthenticationObject(String passportUrl, String tentant) {
		// Being instance methods, these factories can be overridden by a subclass to supply other
		// authentication or utility objects.
		CASAuthentication eSignCas = new CASAuthentication(passportUrl, tentant);
		return eSignCas;
	}
	
	/**
	 * Creates the ESignRecordUtil object.
	 */	
	public ESignRecordUtil createESignRecordUtilObject() {
		// Used only by the delegated branch of CreateEsignlogin to call delegateAuth.
		ESignRecordUtil eSignRecordUtil = new ESignRecordUtil();
		return eSignRecordUtil;
	}
}
