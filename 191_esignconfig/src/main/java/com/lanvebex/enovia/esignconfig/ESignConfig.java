/*
 * Serves requests that list, create, modify, promote, demote, revise and re-own
 * electronic-signature configuration objects. It also has helpers that grant or revoke ownership
 * access for the person or group linked as policy owner. Most public entry points first call
 * isRoleValid, which asks a platform service for the caller's roles and throws when none of them
 * is accepted. The batch write path runs inside one transaction and rolls it back on any failure.
 * Schema names and the license product list are resolved once into static fields when the class
 * loads, and the queries and expands read those fields. Results travel as Datacollection and
 * Dataobject element maps, which the methods enrich with derived keys such as
 * policyOwnerDisplayLabel and translated meaning labels.
 */
package com.lanvebex.enovia.esignconfig;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;

import matrix.db.Context;
import matrix.db.Person;
import matrix.db.Policy;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ESignConfig implements ESignConfigConstants,ServiceConstants {

	/**
	 * License product list read from the service definition in init. It stays null if that lookup
	 * fails, and checkESignConfigLicense passes it on as is.
	 */
	private static String ENOPBSB_TP;

  /**
   * Installed schema names resolved from symbolic property names in init. They are null until init
   * has run successfully.
   */
  protected static String RELATIONSHIP_POLICY_OWNER;
  protected static String TYPE_PERSON;
  protected static String TYPE_GROUP;
  protected static String TYPE_GROUPPROXY;
  protected static String TYPE_ESignConfig;
  protected static String POLICY_ESignConfig;

	  /**
	   * State name checked by reviseESignConfig: a configuration still in this state cannot be
	   * revised.
	   */
	  public static final String ESIGN_STATE_DRAFT = "Draft";
	  
	  /**
	   * Selects the physical id of the newest revision in the object's revision chain. This lets
	   * reviseESignConfig revise the chain's end even when it is given an older revision.
	   */
	  public static final Select SELECTABLE_LAST_ID = new Select("latest", "last.physicalid",
	          ExpressionType.BUS, null, false);
	  
	  /**
	   * Selects the object's current lifecycle state under the element key state.
	   */
	  public static final Select SELECTABLE_DEC_STATE = new Select("state", "current",
	          ExpressionType.BUS, null, false);
  

  static {
      // Wraps init so it can run with an anonymous context, because no user context exists while
      // the class is being loaded.
      ContextUtil.Callable executable = new ContextUtil.Callable() {
          @Override
          public Object call(Context context) throws FoundationException {
        	  ESignConfig.init(context);
              return null;
          }
      };
      // Any failure is swallowed, so class loading never fails here. A failed init simply leaves
      // the schema fields unset.
      try {
          ContextUtil.runInAnonymousContext(executable);
      } catch (Exception exception) {
          // Ignore errors
      }
  }
  
  /**
   * Reserves a license for the product list held in ENOPBSB_TP. In this class only
   * changeEsignConfigOwner calls it; the other entry points use isRoleValid instead.
   */
  protected static void checkESignConfigLicense(Context context) throws FoundationException {
      LicenseUtil.checkLicenseReserved(context, ENOPBSB_TP);
  }
  
  /**
   * Fills the static license and schema fields. The license lookup sits in its own try, so a
   * missing service definition still lets the schema names below load.
   */
  private static void init(Context context) {
    try {
    	// Looks up the service definition by its name and keeps the license product list it
    	// declares.
    	Service esiConfigProductId = ServiceDefinition.getServiceDefinition(context, "ESign.Config");
    	ENOPBSB_TP = esiConfigProductId.getLicense().getProducts();
    } catch (FoundationException exception) {
      // Ignore error
    }
    // Each symbolic name is mapped to the installed schema name. Later owner-type comparisons and
    // expands rely on these exact values, so a wrong mapping makes group owners fall into the
    // person branch.
    RELATIONSHIP_POLICY_OWNER = PropertyUtil.getSchemaName(context, "relationship_ESignOwnership");
    TYPE_PERSON = PropertyUtil.getSchemaName(context, "type_Person");
    TYPE_GROUP = PropertyUtil.getSchemaName(context, "type_Group");
    TYPE_GROUPPROXY = PropertyUtil.getSchemaName(context, "type_GroupProxy");
    TYPE_ESignConfig = PropertyUtil.getSchemaName(context, "type_ESignConfig");
    POLICY_ESignConfig = PropertyUtil.getSchemaName(context, "policy_ESignConfig");
  }
  
  /**
   * Returns configuration objects in one of four modes, chosen by which arguments are set. A name
   * gives Active objects matching that name pattern; each one gets a fresh reauthentication id and
   * one translated meaning. Failing that, an owner id gives the objects connected to that owner.
   * Failing that, an empty inputData lists every configuration; otherwise the given objects are
   * printed. In the three non-name modes, each result also receives policy owner fields and three
   * translated labels.
   */
  @SuppressWarnings("deprecation")
  public static Datacollection getEsignConfigDetails(Context context, Datacollection inputData, List<Selectable> selectables, String name, String owner, String meaningType, HttpServletRequest request) throws FoundationException, Exception {
	  
	 // The role check comes first, so a caller without an accepted read role gets an exception
	 // before any query runs.
	 isRoleValid(context, acceptedGetRoles, request);
	  Datacollection results = new Datacollection();
	  String strUser = context.getUser();
	  QueryData queryData = new QueryData();
	  // Name mode matches only Active configurations. The name is passed as a name pattern, so one
	  // call can return several objects.
	  if (name != null && name != "" ) {
		  String queryWhere = "current == " + "Active" ;
		  queryData.setTypePattern(TYPE_ESignConfig);
		  queryData.setNamePattern(name);
		  queryData.setWhereExpression(queryWhere);
		  // Search
	      results = ObjectUtil.query(context, queryData, selectables);
	      // One id is generated per call and shared by every result. It is also stored on the
	      // context under ESIGN_REAUTH_ID. If storing fails, the results carry an empty id.
	      String reauthId = "";
	      try {
	        reauthId = UUID.randomUUID().toString();
	        context.setCustomData("ESIGN_REAUTH_ID", reauthId);
	      } catch(MatrixException e) {
	        reauthId = "";
	        e.printStackTrace();
	      }
	      // The meaning shown depends on meaningType. Exactly "Approve" selects the approval
	      // meaning; any other value, including null or empty, selects the disapproval meaning.
	      // Example: meaningType "Reject" reads the disapproval attribute.
	      for (Dataobject resultObject : results.getDataobjects()) {
	    	  String testmeaningType = null;
	    	  if(meaningType != null && meaningType != "" ) {
	    		  if("Approve".equals(meaningType)){
	    			  testmeaningType = DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE.getName());
	    		  }else {
	    			  testmeaningType = DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE.getName());
	    		  }
	    	  }else {
	    		  testmeaningType = DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE.getName());
	    	  }
	    	  
	          // The raw attribute value is used as the translation key. When getESignMeaningNLS
	          // finds no translation, the raw value is kept.
	          testmeaningType = getESignMeaningNLS(context, testmeaningType);
	    	  DataelementMapAdapter.setDataelementValue(resultObject, "ESignMeaningValueNLS", testmeaningType);
	    	  DataelementMapAdapter.setDataelementValue(resultObject, "DelAuthReauthSessionId", reauthId);
	    	  
	    	  // The variable is reused: it now holds the signature-applied attribute, which is
	    	  // translated the same way and stored under SignatureAppliedAs.
	    	  testmeaningType = DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_SIGN_APPLIED_ATTRIBUTE.getName());
	          testmeaningType = getESignMeaningNLS(context, testmeaningType);
	    	  DataelementMapAdapter.setDataelementValue(resultObject, "SignatureAppliedAs", testmeaningType);
	      } 
	    	 
	  	  
	  }else {
		      // Owner mode: an id containing uuid is first converted to a physical id.
		      if (owner != null && owner != ""  ) {
		    	  if (owner.contains("uuid")) {
		    		  owner = FrameworkUtil.getPhysicalIdfromUUId(context, owner);
		    	  }
		    	  // The id is spliced into the where clause between single quotes, so it must pass
		    	  // isPhysicalId. An id that fails leaves results as the empty collection created
		    	  // above.
		    	  if (isPhysicalId(owner)) {
		    		  String queryWhere = "(from[ESignOwnership].to.physicalid =='" + owner + "' )";
		    		  queryData.setTypePattern(TYPE_ESignConfig);
		    		  queryData.setWhereExpression(queryWhere);
		    		  results = ObjectUtil.query(context, queryData, selectables); 
		    	  }
		      }else if (inputData.getDataobjects().isEmpty() ) {
		    	  queryData.setTypePattern(TYPE_ESignConfig);
		          results = ObjectUtil.query(context, queryData, selectables);
		      }else {
		          results = ObjectUtil.print(context, inputData, null, selectables, false);
		      }
		      
		      // Each result gets its policy owner fields from an expand over the ownership
		      // relationship, limited to 100 connected persons, groups or group proxies. When
		      // several owners are connected, each pass overwrites the same keys, so the last one
		      // returned wins.
		      for (Dataobject resultObject : results.getDataobjects()) {
		    	  ExpandData expand = new ExpandData();
		          expand.setRelationshipPattern(RELATIONSHIP_POLICY_OWNER);
		          expand.setGetFrom(true);
		          expand.setTypePattern(TYPE_PERSON + "," + TYPE_GROUP + "," + TYPE_GROUPPROXY);
		          expand.setLimit((short) 100);
		          
		          List<Selectable> selects = new ArrayList<Selectable>();
		          selects.add(SELECTABLE_POLICY_OWNER_ID);
		          selects.add(SELECTABLE_POLICY_OWNER_NAME);
		          selects.add(SELECTABLE_POLICY_OWNER_FIRST_NAME);
		          selects.add(SELECTABLE_POLICY_OWNER_LAST_NAME);
		          selects.add(SELECTABLE_POLICY_OWNER_TYPE);
		          selects.add(SELECTABLE_POLICY_OWNER_TITLE);
		              
		          Datacollection expandResult = ObjectUtil.expand(context, resultObject, expand, selects);
		          String displayLabel = "";
		          for (Dataobject expandObject : expandResult.getDataobjects()) {
		           String policyOwnerId =  DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_NAME.getName());
		           String fullName = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_FIRST_NAME.getName()) + " " + DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_LAST_NAME.getName());
		           String type = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TYPE.getName());
		            
		           // Persons show as first name, a space and last name, e.g. First and Last give
		           // "First Last". Groups and group proxies show their title instead.
		           displayLabel = fullName;
		           if(TYPE_GROUP.equals(type) || TYPE_GROUPPROXY.equals(type)) {
		            displayLabel = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TITLE.getName());
		           }
		           DataelementMapAdapter.setDataelementValue(resultObject, "policyOwnerDisplayLabel", displayLabel);  
		           DataelementMapAdapter.setDataelementValue(resultObject, "policyOwnerId", DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_ID.getName()));
		           DataelementMapAdapter.setDataelementValue(resultObject, "policyOwnerName", DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_NAME.getName()));
		           DataelementMapAdapter.setDataelementValue(resultObject, "policyOwnerType", DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TYPE.getName()));
		          }
		          // Unlike name mode, all three labels are added under their own NLS keys, so the
		          // caller gets both the approval and the disapproval meaning.
		          String testmeaningType = DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE.getName());
		          testmeaningType = getESignMeaningNLS(context, testmeaningType);
		          DataelementMapAdapter.setDataelementValue(resultObject, "ApprovalESignMeaningNLS", testmeaningType);
		          
		          testmeaningType = DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE.getName());
		          testmeaningType = getESignMeaningNLS(context, testmeaningType);
		          DataelementMapAdapter.setDataelementValue(resultObject, "DisApprovalESignMeaningNLS", testmeaningType);
		          
		          testmeaningType = DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_SIGN_APPLIED_ATTRIBUTE.getName());
		          testmeaningType = getESignMeaningNLS(context, testmeaningType);
		          DataelementMapAdapter.setDataelementValue(resultObject, "SignatureAppliedAsNLS", testmeaningType);
           }
	  }
	  return results;
  }
  
  /**
   * Lists Active configurations, narrowed by name pattern or by owner and optionally filtered by
   * an exact tag match; every returned object is enriched with policy owner fields. A name takes
   * priority over an owner. An owner that is still not a physical id after uuid conversion returns
   * an empty collection without querying.
   */
  @SuppressWarnings("deprecation")
  public static Datacollection getActiveEsignConfigDetails(Context context, Datacollection inputData, List<Selectable> selectables, String ownerID, String name, String tag, HttpServletRequest request) throws FoundationException, Exception {
    
	isRoleValid(context, acceptedGetRoles, request);
    Datacollection results = new Datacollection();
    QueryData queryData = new QueryData();
    String ESIGN_STATE_ACTIVE = "Active";
    String queryWhere = "";
    // With a name, the where clause holds only the state test and the name goes into the name
    // pattern below. With an owner, the ownership target test is added to the state test.
    if (name != null && name != "") {
    	queryWhere = "current == " + ESIGN_STATE_ACTIVE;
    } else if (ownerID != null && ownerID != "") {
    	
    	if (ownerID.contains("uuid")) {
    		ownerID = FrameworkUtil.getPhysicalIdfromUUId(context, ownerID);
    	}
    	// The owner id is placed inside quotes in the where clause. Ids with any character other
    	// than letters, digits, dot and hyphen are therefore rejected here.
    	if (!isPhysicalId(ownerID)) {
    		return new Datacollection();
    	}
    	
    	queryWhere = "current == " + ESIGN_STATE_ACTIVE + " && (from[ESignOwnership].to.physicalid =='" + ownerID + "' )"; 
    }else {
    	queryWhere = "current == " + ESIGN_STATE_ACTIVE;
    }
    queryData.setTypePattern(TYPE_ESignConfig);
    if(name != null && name != ""){
    queryData.setNamePattern(name);
    }
    queryData.setWhereExpression(queryWhere);
    // Search
    results = ObjectUtil.query(context, queryData, selectables);
    // Tag filter: each result's indexed facets are fetched one object at a time. The object is
    // kept only if one of the six tag fields read below equals the tag exactly, with case
    // counting. Objects that fail the filter are dropped and are never expanded.
    if (tag != null && tag != "" && !"".equals(tag)) {
      Datacollection filteredResults = new Datacollection();
      for (Dataobject resultObject : results.getDataobjects()) {
        // The index query uses the object's id element and the literal type name ESignConfig, not
        // the resolved schema name.
        IndexQueryData indexQueryData = new IndexQueryData();
        indexQueryData.setTypePattern("ESignConfig");
        indexQueryData.getPhysicalIds().add(DataelementMapAdapter.getDataelementValue(
            resultObject, "id"));
        
        Datacollection facetresults = ObjectUtil.getFacets(context, indexQueryData);
        List<String> tagList = new ArrayList<String>();
        for (Dataobject facetObject : facetresults.getDataobjects()) {
          String what = DataelementMapAdapter.getDataelementValue(facetObject, "_tag__ds6w:what");
          String who = DataelementMapAdapter.getDataelementValue(facetObject, "_tag__ds6w:who");
          String where = DataelementMapAdapter.getDataelementValue(facetObject, "_tag__ds6w:where");
          String when = DataelementMapAdapter.getDataelementValue(facetObject, "_tag__ds6w:when");
          String how = DataelementMapAdapter.getDataelementValue(facetObject, "_tag__ds6w:how");
          String why = DataelementMapAdapter.getDataelementValue(facetObject, "_tag__ds6w:why");
          if (what != null || !"".equals(what)) {
            tagList.add(what);
          }
          if (who != null || !"".equals(who)) {
            tagList.add(who);
          }
          if (where != null || !"".equals(where)) {
            tagList.add(where);
          }
          if (when != null || !"".equals(when)) {
            tagList.add(when);
          }
          if (how != null || !"".equals(how)) {
            tagList.add(how);
          }
          if (why != null || !"".equals(why)) {
            tagList.add(why);
          }
        }
        System.out.println("==ESignConfig===getActiveESignConfigDetails================tagList===="+ tagList);
        // Only objects whose collected tag values contain the requested tag are expanded for owner
        // data and kept.
        if (tagList.contains(tag)) {
        	expandForPolicyOwner(context, resultObject);
        	filteredResults.getDataobjects().add(resultObject);
        }
      }
      // Only the filtered collection is returned; the full query result is discarded.
      return filteredResults;
    }else {
    	
    	// Without a tag, every queried object is expanded and returned.
    	for (Dataobject resultObject : results.getDataobjects()) {
      	  expandForPolicyOwner(context, resultObject);
        }
    	
    	return results;
    }
   
  }
  
  
  /**
   * Applies a batch of create, modify and delete requests from inputData in one transaction. It
   * returns the same inputData, with each object filled with the resulting state, access flags,
   * owner display data and translated meanings. A duplicate name is not an error: the object is
   * flagged objectExists Yes and, on create, is populated from the existing configuration instead.
   * Any failure aborts the whole transaction, so earlier objects in the batch are rolled back too.
   */
  public static Datacollection CreateEsignConfigUpdate(Context context, Datacollection inputData, List<Selectable> selectables, HttpServletRequest request) throws FoundationException, Exception {
	 isRoleValid(context, acceptedCreateModRoles, request);
	 // The transaction starts before the try so the outer catch can abort it. Inner catches also
	 // abort, which is why the outer catch checks isTransactionActive first.
	 com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);	
	 try {
	 String vault = "";
	 // Vault used for name generation and creation. A context in the administration vault is
	 // redirected by getContextVault to the vault of the user's own Person object.
	 vault = getContextVault(context);
	 Map<String, String> newMap = new HashMap<>();
	 QueryData query = new QueryData();
	 // Whether the caller holds the admin role decides later whether a Person may be made policy
	 // owner.
	 boolean isVPLMAdmin = new Person(context.getUser()).isAssigned(context, PropertyUtil.getSchemaName(context, "role_VPLMAdmin"));
	 System.out.println("===========ESignConfig===POST==isVPLMAdmin====START======" + isVPLMAdmin);
	 // The caller's Person object. It is the default policy owner when none is given and the
	 // source of the ownerFullName label.
	 String personId = com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getPersonObject(context).getId();
	 DomainObject loggedPerson = new DomainObject(personId);
	 
	  for (Dataobject dataobject : inputData.getDataobjects()) {
	    // The attribute map is shared across iterations. It is cleared first so values from the
	    // previous object never leak into this one.
	    newMap.clear();
	    String type_esigconfig = dataobject.getType();
	    String strUser = context.getUser();
	    DataelementMap customMap = dataobject.getDataelements();
	    String title = (String) customMap.get("ESignTitle");
	    String objName = (String) customMap.get("name");
	    String description = (String) customMap.get("description");
	    String policyOwnerId = (String) customMap.get("policyOwnerId");
	    String ESignApprovalMeaning = (String) customMap.get("ApprovalESignMeaning");
	    String ESignApprovalComment = (String) customMap.get("ApprovalESignComment");
	    String ESignDisapprovalMeaning = (String) customMap.get("DisApprovalESignMeaning");
	    String ESignDisapprovalComment = (String) customMap.get("DisApprovalESignComment");
	    String AuthorizationRequires = (String) customMap.get("AuthorizationRequires");
	    String SignatureAppliedAs = (String) customMap.get("SignatureAppliedAs");
	    String maturityState = (String) customMap.get("maturityState");
	    String objInput = null;
	    UpdateActions updateAction = dataobject.getUpdateAction();
	    // CREATE path: the owner is resolved and checked, a duplicate name is looked for, and the
	    // object is created only when there is none.
	    if(UpdateActions.CREATE.equals(updateAction)) {
	    	boolean isObjectExists = false;
	    	int count = 0;
	    	int myInt = 2;
	    	String ownerPhysicalId = "";
	    	// A uuid owner is resolved to a physical id in at most two attempts, each after a
	    	// one-second wait, and the loop stops at the first non-empty result. Trace: count 0
	    	// gives an empty lookup and count becomes 1; the second lookup succeeds and the loop
	    	// exits. If both attempts fail, the owner becomes whatever the last lookup returned.
	    	if(policyOwnerId != null && (policyOwnerId).contains("uuid")) {
  	    		while (myInt > count) {
  	    			try {
  	    				  Thread.sleep(1000);
  	    			}catch (Exception ex) {
  	    				ex.printStackTrace();
  	    			}
  			  		ownerPhysicalId = FrameworkUtil.getPhysicalIdfromUUId(context, policyOwnerId);	
  			  		System.out.println("===========ESignConfig=====objOwner=========="+ownerPhysicalId);
  			  		if (ownerPhysicalId != null && !ownerPhysicalId.isEmpty()) {
  			  			break;
  			  		}
  			  		count ++;
  	    		}
  	    		policyOwnerId = ownerPhysicalId;
  	    	  }else if (policyOwnerId == null || "".equals(policyOwnerId) || (policyOwnerId == "") || policyOwnerId.isEmpty()) {
  	    		  policyOwnerId = personId;
  	    	  }
	    	
	    	DomainObject objOwner = new DomainObject(policyOwnerId);
	        StringList busSelects = new StringList();
	        busSelects.add("type");
	        busSelects.add("id");
	        busSelects.add("name");
	          
	        @SuppressWarnings("unchecked")
	        Map<String, String> objectInfoOwner = objOwner.getInfo(context, busSelects);
	        
	        // Only admins may make a Person the policy owner; the type is compared with Person
	        // ignoring case. Group or group proxy owners pass for any caller who holds a create
	        // role.
	        String isPerson = objectInfoOwner.get("type");
	        if(isPerson.equalsIgnoreCase("Person") && !isVPLMAdmin) {
	        	String wid = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNoAccess");
	        	System.out.println("User: " + context.getUser() + " has no access to service/product: " + ("getEsignConfigDetails") + " " + new Date());
	        	throw new FoundationUserException(wid);
	        }
	    	
	    	// Type and policy come from the resolved static schema names.
	    	String esignType = TYPE_ESignConfig;
	        String esignPolicy = POLICY_ESignConfig;
	        String autoName = "";
	        // The creator label is built from the logged-in person as "First Last". It is returned
	        // as ownerFullName for both existing and new objects.
	        String lastName = loggedPerson.getInfo(context, "attribute[Last Name]");
	        String firstname = loggedPerson.getInfo(context, "attribute[First Name]");
	        String objectCreatorName = firstname + " " + lastName;
	        // Duplicate check: an explicit name that matches an Active or Draft configuration
	        // stops creation. Configurations in any other state are not matched, so their names
	        // can be used again.
	        if(objName != null && !"".equals(objName) && !"auto".equals(objName)){
	    	  String queryWhere = "current == Active ||  current == Draft";
	    	  query.setTypePattern(TYPE_ESignConfig);
   			  query.setNamePattern(objName);
   			  query.setWhereExpression(queryWhere);
   			List<Selectable> selectablesnew = new ArrayList<Selectable>();
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_ID);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_NAME);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_CURRENT);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_TYPE);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_MODIFIED);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_OWNER);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_REV);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_MOD_ACCESS);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_DEL_ACCESS);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_PROM_ACCESS);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_DEMO_ACCESS);
	    	selectablesnew.add(SELECTABLE_ESIGN_CONFIG_STATE_NLS);
	    	selectablesnew.add(SELECTABLE_POLICY_OWNER_LAST_PHY_ID);
		   	selectablesnew.add(SELECTABLE_ESIGN_TITLE_ATTRIBUTE);
		   	selectablesnew.add(SELECTABLE_ESIGN_AUTH_REQ_ATTRIBUTE);
		   	selectablesnew.add(SELECTABLE_ESIGN_SIGN_APPLIED_ATTRIBUTE);
		   	selectablesnew.add(SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE);
		   	selectablesnew.add(SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE);
		   	selectablesnew.add(SELECTABLE_ESIGN_APP_SIGN_COMM_ATTRIBUTE);
		   	selectablesnew.add(SELECTABLE_ESIGN_DISAPP_SIGN_COMM_ATTRIBUTE);
		   	selectablesnew.add(SELECTABLE_ESIGN_DESCRIPTION_ATTRIBUTE);
		   	
			  // Search
			  Datacollection searchResult = ObjectUtil.query(context, query, selectablesnew);
			  System.out.println("===========ESignConfig=====results=========="+searchResult);
			  // For each match, the input object is overwritten with the existing configuration's
			  // values, owner fields and translated meanings, and is marked objectExists Yes. With
			  // several matches, the last one's values remain.
			  for (Dataobject resultObject : searchResult.getDataobjects()) {
				  isObjectExists = true;
			   	   
			        ExpandData expand = new ExpandData();
			        expand.setRelationshipPattern(RELATIONSHIP_POLICY_OWNER);
			        expand.setGetFrom(true);
			        expand.setTypePattern(TYPE_PERSON + "," + TYPE_GROUP + "," + TYPE_GROUPPROXY);
			        expand.setLimit((short) 100);
			            
			        List<Selectable> selects = new ArrayList<Selectable>();
			        selects.add(SELECTABLE_POLICY_OWNER_ID);
			        selects.add(SELECTABLE_POLICY_OWNER_NAME);
			        selects.add(SELECTABLE_POLICY_OWNER_FIRST_NAME);
			        selects.add(SELECTABLE_POLICY_OWNER_LAST_NAME);
			        selects.add(SELECTABLE_POLICY_OWNER_TYPE);
			        selects.add(SELECTABLE_POLICY_OWNER_TITLE);
			            
			        Datacollection expandResult = ObjectUtil.expand(context, resultObject, expand, selects);
			        String displayLabel = "";
			        for (Dataobject expandObject : expandResult.getDataobjects()) {
			         String policyOwnerId1 =  DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_NAME.getName());
			         String fullName = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_FIRST_NAME.getName()) + " " + DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_LAST_NAME.getName());
			         String type = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TYPE.getName());
			          
			         displayLabel = fullName;
			         if(TYPE_GROUP.equals(type) || TYPE_GROUPPROXY.equals(type)) {
			          displayLabel = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TITLE.getName());
			         }

			         DataelementMapAdapter.setDataelementValue(dataobject, "policyOwnerDisplayLabel", displayLabel);  
			         DataelementMapAdapter.setDataelementValue(dataobject, "policyOwnerId", DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_ID.getName()));
			         DataelementMapAdapter.setDataelementValue(dataobject, "policyOwnerName", DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_NAME.getName()));
			         DataelementMapAdapter.setDataelementValue(dataobject, "policyOwnerType", DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TYPE.getName()));
			        }
			      
				   
				   // The existing configuration's id replaces the caller's values, and nothing is
				   // created for this input.
				   DataelementMapAdapter.setDataelementValue(dataobject, "id", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_ID.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "name", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_NAME.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "current", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_CURRENT.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "type", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_TYPE.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "modified", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_MODIFIED.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "ownerFullName", objectCreatorName);
			       DataelementMapAdapter.setDataelementValue(dataobject, "owner", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_OWNER.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "revision", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_REV.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "modifyAccess", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_MOD_ACCESS.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "deleteAccess", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_DEL_ACCESS.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "promoteAccess", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_PROM_ACCESS.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "demoteAccess", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_DEMO_ACCESS.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "lastphysicalid", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_POLICY_OWNER_LAST_PHY_ID.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "stateNLS", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_CONFIG_STATE_NLS.getName()));
			       DataelementMapAdapter.setDataelementValue(dataobject, "ESignTitle", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_TITLE_ATTRIBUTE.getName()));
			 	   DataelementMapAdapter.setDataelementValue(dataobject, "description", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_DESCRIPTION_ATTRIBUTE.getName()));
			 	   DataelementMapAdapter.setDataelementValue(dataobject, "ApprovalESignMeaning", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE.getName()));
			 	   DataelementMapAdapter.setDataelementValue(dataobject, "ApprovalESignComment", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_APP_SIGN_COMM_ATTRIBUTE.getName()));
			 	   DataelementMapAdapter.setDataelementValue(dataobject, "DisApprovalESignMeaning", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE.getName()));
			 	   DataelementMapAdapter.setDataelementValue(dataobject, "DisApprovalESignComment", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_DISAPP_SIGN_COMM_ATTRIBUTE.getName()));
			 	   DataelementMapAdapter.setDataelementValue(dataobject, "AuthorizationRequires", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_AUTH_REQ_ATTRIBUTE.getName()));
			 	   DataelementMapAdapter.setDataelementValue(dataobject, "SignatureAppliedAs", DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_SIGN_APPLIED_ATTRIBUTE.getName()));
			 	   DataelementMapAdapter.setDataelementValue(dataobject, "objectExists", "Yes");
			 	   
			 	String testmeaningType = DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE.getName());
		        testmeaningType = getESignMeaningNLS(context, testmeaningType);
		        DataelementMapAdapter.setDataelementValue(dataobject, "ApprovalESignMeaningNLS", testmeaningType);
		        
		        testmeaningType = DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE.getName());
		        testmeaningType = getESignMeaningNLS(context, testmeaningType);
		        DataelementMapAdapter.setDataelementValue(dataobject, "DisApprovalESignMeaningNLS", testmeaningType);
		        
		        testmeaningType = DataelementMapAdapter.getDataelementValue(resultObject, SELECTABLE_ESIGN_SIGN_APPLIED_ATTRIBUTE.getName());
		        testmeaningType = getESignMeaningNLS(context, testmeaningType);
		        DataelementMapAdapter.setDataelementValue(dataobject, "SignatureAppliedAsNLS", testmeaningType);

			  }
				  
			}
	        // Creation runs only when no Active or Draft configuration with that name was found,
	        // or when the name was blank or auto.
	        if(!isObjectExists) {
	        	System.out.println("===========ESignConfig=====520===================");
	        	if(objName == null || "".equals(objName) || "auto".equals(objName)){
	        		// The name is generated from the type and policy aliases in the chosen vault,
	        		// and is used only when the caller sent no name or "auto".
	        		autoName = FrameworkUtil.autoName(context,
	        				FrameworkUtil.getAliasForAdmin(context, "type", esignType, true),
	        				null, FrameworkUtil.getAliasForAdmin(context, "policy",
	        						esignPolicy, true), vault, null, true,
	        							false);
	        		objInput = autoName;
	        	}else {
	        		objInput = objName;
	        	}
	        	
	             // Attribute map written at creation. The owner is the calling user, and
	             // organization and project are set empty.
	             newMap.put("Title", title);
	             newMap.put("description", description);
	             newMap.put("owner", strUser);
	             newMap.put("ESignApprovalMeaning", ESignApprovalMeaning);
	             // A comment flag is stored as TRUE only for exactly "Yes"; any other value,
	             // including null, stores FALSE.
	             String ESignApprovalCommentTF = "FALSE";
	             if ("Yes".equals(ESignApprovalComment)){
	             	ESignApprovalCommentTF = "TRUE";
	             }
	             newMap.put("ESignApprovalComment", ESignApprovalCommentTF);
	             newMap.put("ESignDisapprovalMeaning", ESignDisapprovalMeaning);
	             String ESignDisapprovalCommentTF = "FALSE";
	             if ("Yes".equals(ESignDisapprovalComment)){
	            	 ESignDisapprovalCommentTF = "TRUE";
	             }
	             newMap.put("ESignDisapprovalComment", ESignDisapprovalCommentTF);
	             
	             // Only the exact text "Username Password" yields TRUE. Any other value, or no
	             // value, stores FALSE.
	             String ESignAuthRequiresUname = "FALSE";
	             if(AuthorizationRequires != null && AuthorizationRequires != "") {
	            	 if("Username Password".equals(AuthorizationRequires)) {
	            		 ESignAuthRequiresUname = "TRUE";
	            	 }
	             }
	             
	             newMap.put("ESignAuthRequiresUname", ESignAuthRequiresUname);
	             newMap.put("ESignAppliedAs", SignatureAppliedAs);
	             newMap.put("organization", "");
	             newMap.put("project", "");
	            
	    	  
	            String inPolicy = null;
	            String changeInput = "0";
	  	        String strSeq = "";
	  	        // The policy sequence is read to pick the first revision label. If reading fails,
	  	        // the sequence stays empty.
	  	        try {
	  	        	Policy policy = new Policy(esignPolicy);
	  	        	strSeq = policy.getSequence(context);
	  	        } catch (Exception ex) {
	  	          // Ignore
	  	        }
	  	     // First revision of the policy sequence.
	          StringList seqList = split(strSeq, ",");
	          // An empty sequence gives an empty list from split and leaves inPolicy null. A
	          // sequence such as A,B,C gives A.
	          if (seqList.size() > 0)
	          {
	              inPolicy = (String) seqList.get(0);
	          }
	        try {
	            // Order matters: create, then connect the policy owner, then record the id on the
	            // input object. The id has to be set before the expand below, which walks from
	            // this input object.
	            String objectId = ObjectEditUtil.create(context, esignType, objInput, inPolicy,
	            		esignPolicy, vault, null, false,
	                    false, newMap);
	           String rel_id = ObjectEditUtil.connect(context, objectId, RELATIONSHIP_POLICY_OWNER, policyOwnerId, null, false);             
	           dataobject.setId(objectId);
	    	  
	           DomainObject domainObjectEls = new DomainObject(objectId);
	           // A requested maturity of Active (any case) promotes the new object once, right
	           // after creation. Any other value keeps the initial state.
	           if("Active".equalsIgnoreCase(maturityState)) {
	        	   domainObjectEls.promote(context);
	           }
	           
	    	   // These values are read after the optional promotion, so the response reflects the
	    	   // final state and its access rights.
	    	   String objectCurrentState = domainObjectEls.getInfo(context, DomainObject.SELECT_CURRENT);
	    	   String objectType = domainObjectEls.getInfo(context, DomainObject.SELECT_TYPE);
	    	   String objectName = domainObjectEls.getInfo(context, DomainObject.SELECT_NAME);
	    	   String objectRevision = domainObjectEls.getInfo(context, DomainObject.SELECT_REVISION);
	    	   String objectModified = domainObjectEls.getInfo(context, DomainObject.SELECT_MODIFIED);
	    	   String objectModifyAccess = domainObjectEls.getInfo(context, "current.access[modify]");
	    	   String objectDeleteAccess = domainObjectEls.getInfo(context, "current.access[delete]");
	    	   String objectPromoteAccess = domainObjectEls.getInfo(context, "current.access[promote]");
	    	   String objectDemoteAccess = domainObjectEls.getInfo(context,
	     				   "current.access[demote]");
	    	   String objectLastPhysicalId = domainObjectEls.getInfo(context,
	     				"last.physicalid");
	    	   // The state label is translated for the context's language, using the policy's
	    	   // state name.
	    	   String stateDisplayName = PropertyUtil.getStateI18NString(context, 
	     				 esignPolicy, objectCurrentState, context.getLocale().getLanguage());
	    	   String objOwnerName = (String)objectInfoOwner.get("name");
				String objOwnerType = (String)objectInfoOwner.get("type");
				String objOwnerId = (String)objectInfoOwner.get("id");
		    	// Argument layout shared by the grant and revoke helpers: owner name, owner type,
		    	// owner id, object id, object type, object name and current state.
		    	String[] inputDataOwnerCheck = new String[7];
		    	inputDataOwnerCheck[0] = objOwnerName;
		    	inputDataOwnerCheck[1] = objOwnerType;
		    	inputDataOwnerCheck[2] = objOwnerId;
		    	inputDataOwnerCheck[3] = objectId;
		    	inputDataOwnerCheck[4] = objectType;
		    	inputDataOwnerCheck[5] = objectName;
		    	inputDataOwnerCheck[6] = objectCurrentState;
		    	
		    	// Owner access is granted for the state the object ended in. An object created
		    	// straight into Active therefore gets Active-state owner access.
		    	grantAccessOnESignForMembers(context, inputDataOwnerCheck);
	    	   
	    	   ExpandData expand = new ExpandData();
		        expand.setRelationshipPattern(RELATIONSHIP_POLICY_OWNER);
		        expand.setGetFrom(true);
		        expand.setTypePattern(TYPE_PERSON + "," + TYPE_GROUP + "," + TYPE_GROUPPROXY);
		        expand.setLimit((short) 100);
		        
		        List<Selectable> selects = new ArrayList<Selectable>();
		        selects.add(SELECTABLE_POLICY_OWNER_ID);
		        selects.add(SELECTABLE_POLICY_OWNER_NAME);
		        selects.add(SELECTABLE_POLICY_OWNER_FIRST_NAME);
		        selects.add(SELECTABLE_POLICY_OWNER_LAST_NAME);
		        selects.add(SELECTABLE_POLICY_OWNER_TYPE);
		        selects.add(SELECTABLE_POLICY_OWNER_TITLE);
		            
		        // The expand reads from the input object, which now carries the new id. Only the
		        // last connected owner's label is kept.
		        Datacollection expandResult = ObjectUtil.expand(context, dataobject, expand, selects);
		        String displayLabel = "";
		        for (Dataobject expandObject : expandResult.getDataobjects()) {
		         String policyOwnerId1 =  DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_NAME.getName());
		         String fullName = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_FIRST_NAME.getName()) + " " + DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_LAST_NAME.getName());
		         String type = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TYPE.getName());
		          
		         displayLabel = fullName;
		         if(TYPE_GROUP.equals(type) || TYPE_GROUPPROXY.equals(type)) {
		          displayLabel = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TITLE.getName());
		         }
		        }
	    	   String expandOwner = displayLabel;
	    	   String esignObjectId = objectId;
	    	   System.out.println("===========ESignConfig=====esignObjectId=========="+esignObjectId);
	    	   System.out.println("===========ESignConfig=====POLICY_OWNER_ID=========="+policyOwnerId);
	    	    // Response fields for the new object. policyOwnerId is the resolved physical id,
	    	    // and owner is the calling user.
	    	    if(esignObjectId!=null){
	           
	           	DataelementMapAdapter.setDataelementValue(dataobject, "id", esignObjectId);
	            DataelementMapAdapter.setDataelementValue(dataobject, "name", objInput);
	            DataelementMapAdapter.setDataelementValue(dataobject, "current", objectCurrentState);
	            DataelementMapAdapter.setDataelementValue(dataobject, "type", objectType);
	            DataelementMapAdapter.setDataelementValue(dataobject, "modified", objectModified);
	            DataelementMapAdapter.setDataelementValue(dataobject, "policyOwnerRelId", rel_id);
	            DataelementMapAdapter.setDataelementValue(dataobject, "ownerFullName", objectCreatorName);
	            DataelementMapAdapter.setDataelementValue(dataobject, "policyOwnerDisplayLabel", expandOwner);
	            DataelementMapAdapter.setDataelementValue(dataobject, "policyOwnerId", policyOwnerId);
	            DataelementMapAdapter.setDataelementValue(dataobject, "owner", strUser);
	            DataelementMapAdapter.setDataelementValue(dataobject, "revision", objectRevision);
	            DataelementMapAdapter.setDataelementValue(dataobject, "modifyAccess", objectModifyAccess);
	            DataelementMapAdapter.setDataelementValue(dataobject, "deleteAccess", objectDeleteAccess);
	            DataelementMapAdapter.setDataelementValue(dataobject, "promoteAccess", objectPromoteAccess);
	            DataelementMapAdapter.setDataelementValue(dataobject, "demoteAccess", objectDemoteAccess);
	            DataelementMapAdapter.setDataelementValue(dataobject, "lastphysicalid", objectLastPhysicalId);
	            DataelementMapAdapter.setDataelementValue(dataobject, "stateNLS", stateDisplayName);
	            
	            // Meanings are read back from the input object under the attribute selectable
	            // names and translated for the response.
	            String testmeaningType = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE.getName());
		        testmeaningType = getESignMeaningNLS(context, testmeaningType);
		        DataelementMapAdapter.setDataelementValue(dataobject, "ApprovalESignMeaningNLS", testmeaningType);
		        
		        testmeaningType = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE.getName());
		        testmeaningType = getESignMeaningNLS(context, testmeaningType);
		        DataelementMapAdapter.setDataelementValue(dataobject, "DisApprovalESignMeaningNLS", testmeaningType);
		        
		        testmeaningType = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_ESIGN_SIGN_APPLIED_ATTRIBUTE.getName());
		        testmeaningType = getESignMeaningNLS(context, testmeaningType);
		        DataelementMapAdapter.setDataelementValue(dataobject, "SignatureAppliedAsNLS", testmeaningType);
	            
	  			}
              }catch (Exception ex) {
                  // Aborting here rolls back this batch's created objects, connections and access
                  // grants. The wrapped exception then reaches the outer catch, which skips a
                  // second abort.
                  com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
                 throw new FoundationException(ex);
              }
	        }
	        
	    }else if(UpdateActions.MODIFY.equals(updateAction)) {
	    	// MODIFY path: fields left null or empty are not put in the map, so they keep their
	    	// stored values.
	    	String relID = dataobject.getRelId();
	    	String modifyName = "";
	    	QueryData query1 = new QueryData();
	    	Datacollection searchResult = new Datacollection();
	        String sourcePolicy = POLICY_ESignConfig;
	        // The object to modify is addressed by the input's id element, not by name.
	        String objGUID = (String) customMap.get("id");
	        String sameObjectEdit = (String) customMap.get("sameObjectEdit");
	        
	        // A non-blank uuid owner is converted to a physical id. A blank owner leaves ownership
	        // unchanged below.
	        if(policyOwnerId != null && policyOwnerId.trim().length() != 0) {
	        	if(policyOwnerId.contains("uuid")) {
	        		policyOwnerId = FrameworkUtil.getPhysicalIdfromUUId(context, policyOwnerId);	
	  			}
	        }
	        
	        // A supplied name is both written and checked against configurations with that name in
	        // any state.
	        if(objName != null && objName != "" ) {
	        	newMap.put("name", objName);
	      	   query1.setTypePattern(TYPE_ESignConfig);
	      	   query1.setNamePattern(objName);
	      	   searchResult = ObjectUtil.query(context, query1, selectables);
	        }
	        if(description != null && description != "" ) {
	        	newMap.put("description", description);
	        }
	        if(title != null && title != "" ) {
	        	newMap.put("Title", title);
	        }
	        
	        if(ESignApprovalMeaning != null && ESignApprovalMeaning != "" ) {
	        	newMap.put("ESignApprovalMeaning", ESignApprovalMeaning);
	        }
	        
	        if(ESignApprovalComment != null && ESignApprovalComment != "" ) {
	        	String ESignApprovalCommentTF = "FALSE";
		            if ("Yes".equals(ESignApprovalComment)){
		            	ESignApprovalCommentTF = "TRUE";
		          }
	            newMap.put("ESignApprovalComment", ESignApprovalCommentTF);
	        }
	        if(ESignDisapprovalMeaning != null && ESignDisapprovalMeaning != "" ) {
	        	newMap.put("ESignDisapprovalMeaning", ESignDisapprovalMeaning);
	        }
	        if(ESignDisapprovalComment != null && ESignDisapprovalComment != "" ) {
	        	String ESignDisapprovalCommentTF = "FALSE";
	            if ("Yes".equals(ESignDisapprovalComment)){
	            	ESignDisapprovalCommentTF = "TRUE";
	            }
	            newMap.put("ESignDisapprovalComment", ESignDisapprovalCommentTF);
	        }
	        if(AuthorizationRequires != null && AuthorizationRequires != "" ) {
	        	 String ESignAuthRequiresUnameTF = "FALSE";
		           if("Username Password".equals(AuthorizationRequires)) {
		        	   ESignAuthRequiresUnameTF = "TRUE";
		           }
	          newMap.put("ESignAuthRequiresUname", ESignAuthRequiresUnameTF);
	        }
	        if(SignatureAppliedAs != null && SignatureAppliedAs != "" ) {
	        	newMap.put("ESignAppliedAs", SignatureAppliedAs);
	        }
	        
	    	String changeStateNLS = "";
	        String creatorFullName = "";
	        String changeRevision = "";
	        String changeModified = "";
	        String changeType = "";
	        String changeModifyAccess = "";
	        String changeDeleteAccess = "";
	        String changePromoteAccess = "";
	        String changeDemoteAccess = "";
	        String changeLastPhysicalId = "";
	        String strState = "0";
	        
	        // The name query also finds the edited object itself when its own name is resent, so
	        // such an edit needs sameObjectEdit Yes to proceed. A blocked edit only sets
	        // objectExists, and the state fields below are not refreshed.
	        if(searchResult.getDataobjects().size() != 0 && !"Yes".equals(sameObjectEdit)) {
	        	DataelementMapAdapter.setDataelementValue(dataobject, "objectExists", "Yes");
           }else {
        	   DomainObject methodObject;
			     try {
			    	System.out.println("==PUT=====before====ESignConfig=====updates=========="+newMap);
			    	// The attribute changes are applied first, so the state, access and revision
			    	// data read afterwards reflect them.
			    	ObjectEditUtil.modify(context, objGUID, newMap, false);
			    	System.out.println("==PUT=====after====ESignConfig=======updates========");
			    	methodObject = new DomainObject(objGUID);
					    strState = (String) methodObject.getInfo(context, DomainObject.SELECT_CURRENT);
					    changeType = (String) methodObject.getInfo(context, DomainObject.SELECT_TYPE);
					    changeRevision = (String) methodObject.getInfo(context, DomainObject.SELECT_REVISION);
					    changeModified = (String) methodObject.getInfo(context, DomainObject.SELECT_MODIFIED);
					    changeModifyAccess = (String) methodObject.getInfo(context, "current.access[modify]");
					    changeDeleteAccess = (String) methodObject.getInfo(context, "current.access[delete]");
					    changePromoteAccess = (String) methodObject.getInfo(context,
					    		"current.access[promote]");
					    changeDemoteAccess = (String) methodObject.getInfo(context,
					    		"current.access[demote]");
					    changeLastPhysicalId = (String) methodObject.getInfo(context, "last.physicalid");
					    changeStateNLS = PropertyUtil.getStateI18NString(context, 
					    		sourcePolicy, strState, context.getLocale().getLanguage());
					    modifyName = (String) methodObject.getInfo(context, DomainObject.SELECT_NAME);
					    // The bare relationship select reports whether an ownership connection
					    // exists. The value FALSE is treated as no previous owner, and the
					    // old-owner lookups are then skipped.
					    String expandType = (String) methodObject.getInfo(context,"from[" + RELATIONSHIP_POLICY_OWNER + "]");
					    String expandRel = (String) methodObject.getInfo(context,"from[" + RELATIONSHIP_POLICY_OWNER + "].id");
					    String orig_person = (String) methodObject.getInfo(context,"from[" + RELATIONSHIP_POLICY_OWNER + "].to.id");
					    
					    // The owner change runs whenever a non-blank owner is given, even one
					    // equal to the current owner. The old connection is removed and its access
					    // revoked; then the new owner is connected and granted access for the
					    // current state.
					    if(policyOwnerId != "" && policyOwnerId != null && policyOwnerId.trim().length() != 0) {
					    	boolean hasOldOwner = !"FALSE".equalsIgnoreCase(expandType);
					    	DomainObject oldOwnerObj = hasOldOwner ? new DomainObject(orig_person) : null;
							String esignTypePerson = hasOldOwner ? oldOwnerObj.getInfo(context, DomainObject.SELECT_TYPE) : null;
						    String esignPersonId = hasOldOwner ? oldOwnerObj.getInfo(context, DomainObject.SELECT_ID) : null;
						    String esignPersonName = hasOldOwner ? oldOwnerObj.getInfo(context, DomainObject.SELECT_NAME) : null;
						    
					    	String[] inputDataOwnerCheckOld = new String[7];
					    	inputDataOwnerCheckOld[0] = esignPersonName;
					    	inputDataOwnerCheckOld[1] = esignTypePerson;
					    	inputDataOwnerCheckOld[2] = esignPersonId;
					    	inputDataOwnerCheckOld[3] = objGUID;
					    	inputDataOwnerCheckOld[4] = changeType;
					    	inputDataOwnerCheckOld[5] = modifyName;
					    	inputDataOwnerCheckOld[6] = strState;
					    	
					    	if (!"FALSE".equalsIgnoreCase(expandType)) {
						    	// Disconnect and revoke run under a pushed context. The pop sits
						    	// in finally, so the caller's context is restored even when they
						    	// fail.
						    	com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
						    	try {
						    		ObjectEditUtil.disconnect(context, expandRel);
						    		revokeAccessOnESignOwnershipForMembers(context, inputDataOwnerCheckOld);
						    	} finally {
						    		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
						    	}
					    	}

				            if(policyOwnerId != "" && policyOwnerId != null) {
				            	String rel_id = ObjectEditUtil.connect(context, objGUID, RELATIONSHIP_POLICY_OWNER, policyOwnerId, null, false);
				            }
						    
						    // The new owner's type, id and name come from the database, so the
						    // grant sees the real type when choosing between group and person
						    // access.
						    DomainObject newOwnerObj = new DomainObject(policyOwnerId);
							String esignTypePersonNew = newOwnerObj.getInfo(context, DomainObject.SELECT_TYPE);
						    String esignPersonIdNew = newOwnerObj.getInfo(context, DomainObject.SELECT_ID);
						    String esignPersonNameNew = newOwnerObj.getInfo(context, DomainObject.SELECT_NAME);
					    	
					    	String[] inputDataOwnerNew = new String[7];
					    	inputDataOwnerNew[0] = esignPersonNameNew;
					    	inputDataOwnerNew[1] = esignTypePersonNew;
					    	inputDataOwnerNew[2] = esignPersonIdNew;
					    	inputDataOwnerNew[3] = objGUID;
					    	inputDataOwnerNew[4] = changeType;
					    	inputDataOwnerNew[5] = modifyName;
					    	inputDataOwnerNew[6] = strState;
					    	grantAccessOnESignForMembers(context, inputDataOwnerNew);
					    }
			     
                  ExpandData expand = new ExpandData();
			        expand.setRelationshipPattern(RELATIONSHIP_POLICY_OWNER);
			        expand.setGetFrom(true);
			        expand.setTypePattern(TYPE_PERSON + "," + TYPE_GROUP + "," + TYPE_GROUPPROXY);
			        expand.setLimit((short) 100);
			            
			        List<Selectable> selects = new ArrayList<Selectable>();
			        selects.add(SELECTABLE_POLICY_OWNER_ID);
			        selects.add(SELECTABLE_POLICY_OWNER_NAME);
			        selects.add(SELECTABLE_POLICY_OWNER_FIRST_NAME);
			        selects.add(SELECTABLE_POLICY_OWNER_LAST_NAME);
			        selects.add(SELECTABLE_POLICY_OWNER_TYPE);
			        selects.add(SELECTABLE_POLICY_OWNER_TITLE);
			            
			        // The expand from the input object gives the owner's display label and id
			        // after the change. With several owners, the last one wins.
			        Datacollection expandResult = ObjectUtil.expand(context, dataobject, expand, selects);
			        String displayLabel = "";
			        String orignalID = "";
			        for (Dataobject expandObject : expandResult.getDataobjects()) {
			         String policyOwnerId1 =  DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_NAME.getName());
			         String fullName = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_FIRST_NAME.getName()) + " " + DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_LAST_NAME.getName());
			         String type = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TYPE.getName());
			          
			         displayLabel = fullName;
			         // Same group test as elsewhere, but the schema names are resolved again on
			         // every pass.
			         if(PropertyUtil.getSchemaName(context, "type_Group").equals(type) || PropertyUtil.getSchemaName(context, "type_GroupProxy").equals(type)) {
			          displayLabel = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TITLE.getName());
			         }
			         orignalID = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_ID.getName());
			        }
				    String expandOwner = displayLabel;
				    // ownerFullName is set from the calling user's name, not from the object's
				    // stored owner.
				    DomainObject objectCreatorObj = loggedPerson;
	        	    creatorFullName = objectCreatorObj.getInfo(context, "attribute[First Name]") + " " + objectCreatorObj.getInfo(context, "attribute[Last Name]");
				    DataelementMapAdapter.setDataelementValue(dataobject, "ownerFullName", creatorFullName);
				    DataelementMapAdapter.setDataelementValue(dataobject, "policyOwnerDisplayLabel", expandOwner);
				    DataelementMapAdapter.setDataelementValue(dataobject, "policyOwnerId", orignalID);
			    } catch(Exception ex) {
				  // Failures abort the transaction and are rethrown wrapped in a plain Exception.
				  com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
		          throw new Exception(ex);
	          }
	        
	        // These fields are written only when the edit was applied; a blocked edit leaves them
	        // as sent.
	        DataelementMapAdapter.setDataelementValue(dataobject, "current", strState);
	        DataelementMapAdapter.setDataelementValue(dataobject, "type", changeType);
            DataelementMapAdapter.setDataelementValue(dataobject, "revision", changeRevision);
            DataelementMapAdapter.setDataelementValue(dataobject, "modified", changeModified);
            DataelementMapAdapter.setDataelementValue(dataobject, "modifyAccess", changeModifyAccess);
            DataelementMapAdapter.setDataelementValue(dataobject, "deleteAccess", changeDeleteAccess);
            DataelementMapAdapter.setDataelementValue(dataobject, "promoteAccess", changePromoteAccess);
            DataelementMapAdapter.setDataelementValue(dataobject, "demoteAccess", changeDemoteAccess);
            DataelementMapAdapter.setDataelementValue(dataobject, "lastphysicalid", changeLastPhysicalId);
            DataelementMapAdapter.setDataelementValue(dataobject, "stateNLS", changeStateNLS);
           }
            // Translated meanings are set in both modify outcomes, from whatever meaning values
            // the input object carries.
            String testmeaningType = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE.getName());
	        testmeaningType = getESignMeaningNLS(context, testmeaningType);
	        DataelementMapAdapter.setDataelementValue(dataobject, "ApprovalESignMeaningNLS", testmeaningType);
	        
	        testmeaningType = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE.getName());
	        testmeaningType = getESignMeaningNLS(context, testmeaningType);
	        DataelementMapAdapter.setDataelementValue(dataobject, "DisApprovalESignMeaningNLS", testmeaningType);
	        
	        testmeaningType = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_ESIGN_SIGN_APPLIED_ATTRIBUTE.getName());
	        testmeaningType = getESignMeaningNLS(context, testmeaningType);
	        DataelementMapAdapter.setDataelementValue(dataobject, "SignatureAppliedAsNLS", testmeaningType);
    
	   }else if(UpdateActions.DELETE.equals(updateAction)) {
		    // DELETE path: the object id is promoted one state along its policy instead of being
		    // removed. Any failure aborts and throws a FoundationException with an empty message.
		    String name = dataobject.getId();
		    try {
		    	DomainObject domainObjectEls = new DomainObject(name);
		    	domainObjectEls.promote(context);
		    } catch(Exception ex) {
				  com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
		          throw new FoundationException("");
		      }
	   }
	    
	  }
	  // The commit happens once, after all objects, so the batch succeeds or fails as a whole.
	  com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
	 } catch (Exception ex) {
	  // The transaction is aborted only if an inner catch has not already done so; then the
	  // original exception is rethrown.
	  if (context.isTransactionActive()) {
	   com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
	  }
	  throw ex;
	 }
	  return inputData;
  }
  
  /**
   * Sets the object's owner to newOwner after checking the license and that newOwner holds the
   * admin role. Every failure, including the role refusal, is rethrown as a
   * FoundationUserException that carries only the message. inputData is returned as it came in.
   */
  public static Dataobject changeEsignConfigOwner(Context context, Dataobject inputData, String objectId, String newOwner, String oldOwner, Map <String,String>appSpecificAttrValues) throws FoundationException {
    checkESignConfigLicense(context);
    try {
    	DomainObject obj = new DomainObject(objectId);
    	// The admin role is checked on the new owner, not on the caller.
    	boolean isVPLMAdmin = new Person(newOwner).isAssigned(context, PropertyUtil.getSchemaName(context, "role_VPLMAdmin"));
		if(!isVPLMAdmin) {
        	String wid = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNoAccess");
        	System.out.println("Cannot change owner as user: " + newOwner + " is not an Admin. " + new Date());
        	throw new FoundationUserException(wid);
        	
        }
		obj.setOwner(context, newOwner);
    }catch (Exception e) {
    	throw new FoundationUserException(e.getMessage());
    }
    return inputData;
  }
  
  /**
   * Promotes one configuration by id, grants its owner access for the new state, then lets
   * postMaturityAction move a still-Active previous revision along. Any error is rethrown as a
   * FoundationUserException with the original message.
   */
  public static void promoteESignConfig(Context context, String inputData, List<Selectable> selectables, HttpServletRequest request) throws Exception {
	  isRoleValid(context, acceptedCreateModRoles, request);
	  
	  System.out.println("In promote ESign");
	  try {
		  DomainObject domainObjectEls = new DomainObject(inputData); 

			  // The selects are prepared before promote but read after it, so current, last and
			  // previous describe the object in its new state.
			  StringList selStmts = new StringList();

			  selStmts.add(DomainObject.SELECT_TYPE);
			  selStmts.add(DomainObject.SELECT_ID);
			  selStmts.add(DomainObject.SELECT_NAME);
			  selStmts.add(DomainObject.SELECT_CURRENT);
			  // Owner name, type and id are read through the ownership relationship for the access
			  // grant.
			  selStmts.add("from["+ RELATIONSHIP_POLICY_OWNER + "].to.id");
			  selStmts.add("from["+ RELATIONSHIP_POLICY_OWNER + "].to.type");
			  selStmts.add("from["+ RELATIONSHIP_POLICY_OWNER + "].to.name");
			  // The previous revision's id and state feed postMaturityAction.
			  selStmts.add("previous.id");
			  selStmts.add("previous.current");
			  selStmts.add("last.id");
			  
			  // If the promotion fails, for example because the policy blocks it, the grant and
			  // the maturity step are skipped.
			  domainObjectEls.promote(context);
			  
			  Map urlObjMap = domainObjectEls.getInfo(context, selStmts);
	          // Same seven-slot layout that grantAccessOnESignForMembers expects.
	          String[] inputDataOwner = new String[7];
	          inputDataOwner[0] = (String) urlObjMap.get("from["+ RELATIONSHIP_POLICY_OWNER + "].to.name");
	          inputDataOwner[1] = (String) urlObjMap.get("from["+ RELATIONSHIP_POLICY_OWNER + "].to.type");
	          inputDataOwner[2] = (String) urlObjMap.get("from["+ RELATIONSHIP_POLICY_OWNER + "].to.id");
	          inputDataOwner[3] = inputData;
	          inputDataOwner[4] = (String) urlObjMap.get("type");
	          inputDataOwner[5] = (String) urlObjMap.get("name");
	          inputDataOwner[6] = (String) urlObjMap.get("current");
				  grantAccessOnESignForMembers(context, inputDataOwner);
			  
	          postMaturityAction(context, urlObjMap);
	  } catch (Exception ex) {
      throw new FoundationUserException(ex.getMessage());
      }
    
  }
  
  /**
   * Demotes a configuration only when it is the latest revision and in the Archived state,
   * compared ignoring case. In every other case it returns without any change or error.
   */
  public static void demoteESignConfig(Context context, String inputData, List<Selectable> selectables, HttpServletRequest request) throws FoundationException, Exception {
	  isRoleValid(context, acceptedCreateModRoles, request);	  
	  System.out.println("In demote ESign");
	  try {
		  
		  DomainObject domainObjectEls1 = new DomainObject(inputData); 
		  StringList selStmts = new StringList();

		  selStmts.add(DomainObject.SELECT_ID);
		  selStmts.add(DomainObject.SELECT_CURRENT);
		  selStmts.add("last.id");

		  Map urlObjMap = domainObjectEls1.getInfo(context, selStmts);
		  String objectState = (String) urlObjMap.get("current");
		  String ecoId = (String)urlObjMap.get("id");
		  String latestId =(String)urlObjMap.get("last.id");
		  System.out.println("got object id in demote "+ ecoId);
		  String ESIGN_STATE_ARCHIVED = "Archived";
		  // Comparing the object's id with last.id limits demotion to the newest revision, so an
		  // archived older revision stays archived.
		  if(latestId.equals(ecoId)) { 
			  if(ESIGN_STATE_ARCHIVED.equalsIgnoreCase(objectState)) {
				  
				  DomainObject domainObjectEls = new DomainObject(inputData);
				  domainObjectEls.demote(context);
				     
			  }
		  }
		  
	  } catch (Exception ex) {
		  throw new FoundationUserException(ex.getMessage());
      }
    
  }

 /**
  * Expects the map keys id, current, previous.id and previous.current, as selected by
  * promoteESignConfig. A missing or empty previous.id, or one equal to id, does nothing. Example:
  * revision 2 becomes Active while revision 1 is still Active, so revision 1 is promoted once.
  * Failures are rethrown as FoundationException.
  */
 @SuppressWarnings("unchecked")
public static void postMaturityAction(Context context, Map  url ) throws FoundationException  {
  String id = (String) url.get("id");
  String current = (String) url.get("current");
  String latestRev = (String) url.get("last.id");
  String beforeID = (String) url.get("previous.id");
  String beforecurrent = (String) url.get("previous.current");
  String ESIGN_STATE_ACTIVE = "Active";
  DomainObject obj = null;
  // A newly activated revision moves the still active previous revision on
  if(UIUtil.isNotNullAndNotEmpty(beforeID) && (!beforeID.equalsIgnoreCase(id))) {
    // The new state must be exactly Active, while the previous state is compared ignoring case.
    if(ESIGN_STATE_ACTIVE.equals(current) && ESIGN_STATE_ACTIVE.equalsIgnoreCase(beforecurrent)){
        try {
	            obj  = new DomainObject(beforeID);
	            obj.promote(context);

               
           } catch (Exception e) {
            e.printStackTrace();
            throw new FoundationException(e);
          }
    }
  }

}

  /**
   * Creates a new revision in the configuration's revision chain and returns the command's dump
   * output, which is the new revision's physical id. Draft configurations are refused with a
   * translated message.
   */
  public static String reviseESignConfig(Context context, String objectId, Dataobject dataObject, HttpServletRequest request) throws FoundationException, Exception {
	  isRoleValid(context, acceptedCreateModRoles, request);
	  
      List<Selectable> selectables = new ArrayList<>(2);
      selectables.add(SELECTABLE_VAULT);
      selectables.add(SELECTABLE_LAST_ID);
      selectables.add(SELECTABLE_DEC_STATE);
      // One print gives the vault, the newest revision's physical id and the current state of the
      // object passed in.
      Dataobject dataobject = ObjectUtil.print(context, objectId, null, selectables);
      if (ESIGN_STATE_DRAFT.equals(DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_DEC_STATE.getName()))) {
          String errorMessage = PropertyUtil.getTranslatedValue(context, "Components",
                  "emxComponents.RouteMgmt.Error.RouteTemplateReviseFailed", context.getLocale());
          throw new FoundationUserException(errorMessage);
      }

      // The revise targets the newest revision, not objectId itself, so revising an older revision
      // still extends the end of the chain. The vault is that of the given object.
      String objId = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_LAST_ID.getName());
        String objVault = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_VAULT.getName());
      // Values are bound as command parameters, and the select dump returns the new object's
      // physicalid.
      return MqlUtil.mqlCommand(context, "revise bus $1 vault $2 select $3 dump", new String[]{objId, objVault, "physicalid"});
  }
  
  /**
   * Grants the policy owner ownership access on a configuration for its current state. Groups and
   * group proxies are granted by name; any other owner is granted by id, and only when that id is
   * non-empty. The work runs under a pushed context that is popped in finally, and errors are
   * rethrown as FrameworkException.
   */
  public static void grantAccessOnESignForMembers(Context context, String[] argsMap)throws Exception {
		String objOwnerName = (String) argsMap[0];
		String objOwnerType = (String) argsMap[1];
		String objOwnerId = (String) argsMap[2];
		String objectId = (String) argsMap[3];
		String objectType = (String) argsMap[4];
		String objectName = (String) argsMap[5];
		String objectCurrentState = (String) argsMap[6];
		String TYPE_GROUP = PropertyUtil.getSchemaName(context, "type_Group");
		String TYPE_PROJECT_GROUP = PropertyUtil.getSchemaName(context, "type_GroupProxy");
		boolean multipleOwnership = true;
		String fromObjId = objectId;
		System.out.println("fromId--"+fromObjId);
		String stateName = objectCurrentState;
		try {
			String ESIGNCONFIG_POLICY = PropertyUtil.getSchemaName(context, "policy_ESignConfig");
			System.out.println("ESIGNCONFIG_POLICY--"+ESIGNCONFIG_POLICY);
			// The access name is the state with Owner appended; e.g. Draft becomes DraftOwner,
			// whose physical masks are then read from the policy.
			stateName = stateName + "Owner";
			String accessMaskBits1 = DomainAccess.getPhysicalAccessMasksForPolicy(context, ESIGNCONFIG_POLICY, stateName);
			System.out.println("accessMaskBits--"+accessMaskBits1);

			String strObjOwnerName = objOwnerName;
				System.out.println("toName--"+strObjOwnerName);

			System.out.println("toName--"+objOwnerType);

			// The grant runs under a pushed context, which the finally block restores.
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);

			// Group types are compared ignoring case against the schema names resolved just above.
			if (TYPE_GROUP.equalsIgnoreCase(objOwnerType)
					|| TYPE_PROJECT_GROUP.equalsIgnoreCase(objOwnerType)) {

				System.out.println("fromId--"+fromObjId);

				DomainAccess.createObjectOwnership(context, fromObjId, null,
						strObjOwnerName, accessMaskBits1, "Multiple Ownership For Object",
						multipleOwnership);

			} else {

				// A person owner with an empty id gets no grant and no error.
				if (UIUtil.isNotNullAndNotEmpty(objOwnerId))
					DomainAccess.createObjectOwnership(context, fromObjId, objOwnerId,
							accessMaskBits1, "Multiple Ownership For Object",
							multipleOwnership);

			}
           

		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
		}
		
	}

  /**
   * Deletes the Multiple Ownership For Object entry on the configuration for the given owner. The
   * owner name and type pick the entry, and the object id locates it. Runs under a pushed context
   * restored in finally; errors are rethrown wrapped in Exception.
   */
  public static void revokeAccessOnESignOwnershipForMembers(Context context, String[] argsMap) throws Exception {
		String objOwnerName = (String) argsMap[0];
		String objOwnerType = (String) argsMap[1];
		String objOwnerId = (String) argsMap[2];
		String objectId = (String) argsMap[3];
		String objectType = (String) argsMap[4];
		String objectName = (String) argsMap[5];

		String TYPE_GROUP = PropertyUtil.getSchemaName(context, "type_Group");
		String TYPE_PROJECT_GROUP = PropertyUtil.getSchemaName(context, "type_GroupProxy");

		try {
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
			if (TYPE_GROUP.equalsIgnoreCase(objOwnerType)
					|| TYPE_PROJECT_GROUP.equalsIgnoreCase(objOwnerType)) {
				// Groups and group proxies are looked up by their plain name.
				DomainAccess.deleteObjectOwnership(context, objectId, "",
						objOwnerName, "Multiple Ownership For Object", true);
			} else {
				// Other owners are looked up by their name with _PRJ appended; e.g. owner u1
				// becomes u1_PRJ.
				DomainAccess.deleteObjectOwnership(context, objectId, "",
						objOwnerName + "_PRJ", "Multiple Ownership For Object",
						true);
			}
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
		}

	}
  
  /**
   * Accepts only non-empty strings made of ASCII letters, digits, dots and hyphens. Example:
   * 4A2F-01.b passes; an id with a quote, a space or a comma fails. Callers check this before
   * putting an id inside a quoted where clause.
   */
  private static boolean isPhysicalId(String id) {
      if (id == null || id.isEmpty()) {
          return false;
      }
      for (int i = 0; i < id.length(); i++) {
          char c = id.charAt(i);
          boolean allowed = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                  || c == '.' || c == '-';
          if (!allowed) {
              return false;
          }
      }
      return true;
  }

  /**
   * Splits on a single delimiter and keeps empty fields between and after delimiters. Trace for
   * a,,b: a is added, the first comma is skipped, the second comma follows a comma so an empty
   * string is added, then b is added, giving a, empty, b. A trailing delimiter adds one empty
   * field, a leading one adds none, and null gives an empty list.
   */
  private static StringList split(String value, String delims)
  {
      if (value == null) {
          return new StringList(0);
      }
      // Returning delimiters as tokens lets consecutive delimiters be detected. Because each token
      // is compared with the whole delims string, only a single-character delimiter is recognized.
      StringTokenizer st = new StringTokenizer(value, delims, true);
      StringList sl = new StringList(st.countTokens());
      String delimToSkip = null;
      while (st.hasMoreTokens())
      {
          String token = st.nextToken();
          if (delims.equals(token))
          {
              if (delims.equals(delimToSkip))
              {
                  sl.add("");
              }
              // else skip it.
          }
          else
          {
              sl.add(token);
          }
          // Remembers the previous token, so a delimiter that follows a delimiter marks an empty
          // field.
          delimToSkip = token;
      }
      if (delims.equals(delimToSkip))
      {
          sl.add("");
      }

      return sl;
  }
 
  /**
   * Translates a meaning key with the Framework string resource in the context's locale. On an
   * exception or a null result the key itself is returned, so a null meaning can come back as
   * null.
   */
  public static String getESignMeaningNLS(Context context, String meaning) {
	  
	  String meaningNLS = "";
	  try {
		  meaningNLS = PropertyUtil.getTranslatedValue(context, "Framework", meaning, context.getLocale());
	  }catch (Exception ex) {
		  meaningNLS = meaning;  
	  }
	  if(meaningNLS == null || meaningNLS == "") {
		  meaningNLS = meaning;
	  }
	  
	  return meaningNLS;
  }
  
  /**
   * Throws a FoundationUserException with a translated no-access message unless the caller holds
   * one of rolesList. Roles come from a platform service's self endpoint, called with the request
   * and the context's tenant. The platform entry whose id is OnPremise, or equals the tenant
   * ignoring case and surrounding space, supplies the role list; a later matching entry replaces
   * an earlier one.
   */
  public static void isRoleValid(Context context, List<String> rolesList, HttpServletRequest request) throws Exception {
	  
	 
	  boolean provideAccess = false;
	  String tenant = context.getTenant();
	  // The mere presence of the ADL_ODT_IN environment variable, whatever its value, switches on
	  // a built-in reply when the service call fails.
	  boolean isODT = System.getenv("ADL_ODT_IN") != null;
	  System.out.println("==isRoleValid======isODT===" + isODT);
	  // Building headers
	  Map<String, String> headers = new HashMap<>();
	  headers.put("Accept", "application/json");
	  headers.put("Content-Type", "application/json");
	  // Response of pull self service
	  StringBuffer response = new StringBuffer();
	  JsonObject jo = null;
	  try {
	         // Calling the service
	         FoundationUtil.executeDSService(context, request, "3DCOMPASS", tenant,
	                 "/resources/AppsMngt/api/pull/self?roles=true", "GET", headers, null, response);
	         System.out.println("==isRoleValid======response===" + response.toString());
	         JsonReader reader = Json.createReader(new StringReader(response.toString()));
	         jo = reader.readObject();
	         reader.close();
	 } catch (Exception e) {
	       // When the variable is set, a fixed reply with a single OnPremise platform is parsed
	       // instead, so the role check still runs without the service.
	       if (isODT) {
	              StringBuffer response1 = new StringBuffer(
	               "{\"id\":\"VPLMAdminUser\",\"platforms\":[{\"id\":\"OnPremise\",\"name\":\"onPremises\",\"casual\":0,\"public\":false,\"active\":true,\"role\":\"admin\",\"agreement\":\"employee\",\"roles\":[{\"id\":\"IFW\",\"casual\":0,\"customerid\":\"OnPremise\",\"platform\":1},{\"id\":\"InternalDS\",\"casual\":0,\"customerid\":\"OnPremise\",\"platform\":0},{\"id\":\"CSV\",\"casual\":0,\"customerid\":\"OnPremise\",\"platform\":0}]}],\"admin\":false}");
				  JsonReader reader = Json.createReader(new StringReader(response1.toString()));
				  jo = reader.readObject();
				  reader.close();
	        } 
	  }
	  JsonArray rolesArr = null;
	  // Every platform entry is scanned. The tenant and the platform id are both trimmed, so extra
	  // whitespace on either side does not break the match.
	  for (Iterator<JsonValue> itr = jo.getJsonArray("platforms").iterator(); itr.hasNext();) {
	         JsonValue val = itr.next();
	         String platId = ((JsonObject) val).getString("id");
	         String accessLevel = ((JsonObject) val).getString("role");
	         if ("OnPremise".equalsIgnoreCase(platId)) {
	        	 rolesArr = ((JsonObject) val).getJsonArray("roles");
	         } else if (tenant.trim().equalsIgnoreCase(platId.trim())) {
	        	 rolesArr = ((JsonObject) val).getJsonArray("roles");
	         }
	  }
	  // Checking if roles are present
	  if (rolesArr != null) {
	         // Each role id is trimmed and upper-cased before the lookup, so rolesList must hold
	         // upper-case ids. Example: " abc " becomes ABC and matches if rolesList contains ABC;
	         // the loop stops at the first match.
	         for (Iterator<JsonValue> rItr = rolesArr.iterator(); rItr.hasNext();) {
	               provideAccess = rolesList
	                       .contains(((JsonObject) rItr.next()).getString("id").trim().toUpperCase());
	               if (provideAccess) {
	            	   break;
	               }
	         }
	  }
	  System.out.println("=====ESignConfig==============provideAccess==" + provideAccess);
	  // No matching role and no matching platform entry end in the same no-access error.
	  if (!provideAccess) {
	        String wid = PropertyUtil.getTranslatedValue(context, "Foundation",
	               "emxFoundation.Widget.Error.WidgetNoAccess");
	        System.out.println("User: " + context.getUser() + " has no access to service/product: "
	               + ("getEsignConfigDetails") + " " + new Date());
	        throw new FoundationUserException(wid);
	  }
 }
  
	/**
	 * Returns the context's vault name, except for the administration vault (any case), where it
	 * looks up the vault of the Person object named after the user. An empty result or a
	 * FoundationException keeps the administration vault name.
	 */
	public static String getContextVault(Context context) {
    
	  String vault = context.getVault().getName();
	  if("ADMINISTRATION".equalsIgnoreCase(vault)) {
		  try {
	       	  // Queries type Person with name equal to the user, any revision and limit 1,
	       	  // selecting vault. The last comma-separated field of the dump line is taken as the
	       	  // vault.
	       	  String result = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 limit $4 select $5 dump", new String[] {"Person", context.getUser(), "*", "1", "vault"});
	       	  if (!result.isEmpty()) {
	       		  List<String> valList = StringUtil.split(result, ",");
	       		  vault = valList.get(valList.size() - 1);
	       	  }
	        } catch (FoundationException exception) {
	       	  exception.printStackTrace();
	        }
	  }
	  
	  return vault;
   }
  
	/**
	 * Adds policyOwnerDisplayLabel, policyOwnerId, policyOwnerName and policyOwnerType to
	 * resultObject from up to 100 persons, groups or group proxies reached over the ownership
	 * relationship. Each connected owner overwrites the same keys, so the last one returned wins.
	 * With no owner, no keys are set.
	 */
	public static void expandForPolicyOwner(Context context, Dataobject resultObject) throws FoundationException {
		
		ExpandData expand = new ExpandData();
        expand.setRelationshipPattern(RELATIONSHIP_POLICY_OWNER);
        expand.setGetFrom(true);
        expand.setTypePattern(TYPE_PERSON + "," + TYPE_GROUP + "," + TYPE_GROUPPROXY);
        expand.setLimit((short) 100);
            
        List<Selectable> selects = new ArrayList<Selectable>();
        selects.add(SELECTABLE_POLICY_OWNER_ID);
        selects.add(SELECTABLE_POLICY_OWNER_NAME);
        selects.add(SELECTABLE_POLICY_OWNER_FIRST_NAME);
        selects.add(SELECTABLE_POLICY_OWNER_LAST_NAME);
        selects.add(SELECTABLE_POLICY_OWNER_TYPE);
        selects.add(SELECTABLE_POLICY_OWNER_TITLE);
            
        Datacollection expandResult = ObjectUtil.expand(context, resultObject, expand, selects);
        String displayLabel = "";
        for (Dataobject expandObject : expandResult.getDataobjects()) {
         String policyOwnerId1 =  DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_NAME.getName());
         String fullName = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_FIRST_NAME.getName()) + " " + DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_LAST_NAME.getName());
         String type = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TYPE.getName());
          
         // A person's label is first and last name joined by a space; groups and group proxies use
         // their title instead.
         displayLabel = fullName;
         if(TYPE_GROUP.equals(type) || TYPE_GROUPPROXY.equals(type)) {
          displayLabel = DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TITLE.getName());
         }
         DataelementMapAdapter.setDataelementValue(resultObject, "policyOwnerDisplayLabel", displayLabel);  
         DataelementMapAdapter.setDataelementValue(resultObject, "policyOwnerId", DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_ID.getName()));
         DataelementMapAdapter.setDataelementValue(resultObject, "policyOwnerName", DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_NAME.getName()));
         DataelementMapAdapter.setDataelementValue(resultObject, "policyOwnerType", DataelementMapAdapter.getDataelementValue(expandObject, SELECTABLE_POLICY_OWNER_TYPE.getName()));
        }
	}
}
