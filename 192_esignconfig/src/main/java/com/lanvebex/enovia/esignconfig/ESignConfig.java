/*
 * Reads, creates, modifies, promotes, demotes and revises ESign configuration objects, and keeps
 * each configuration's owner (a person, group or group proxy reached over the ownership
 * relationship) in step with its ownership access. Schema names and the license product list are
 * resolved once in a static block under an anonymous context. The search, update, owner, promote,
 * demote and revise methods each check that license first. Searches expand every found
 * configuration to its owner and copy owner id, name, type and a display label onto the returned
 * data objects. Writes in CreateEsignConfigUpdate run in one transaction; owner changes revoke the
 * old owner's access, connect the new owner and grant access through grantAccessOnESignForMembers.
 */
package com.lanvebex.enovia.esignconfig;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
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
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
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
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.Policy;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Holds only static members; the SELECTABLE_ names used here but not declared in the class come
 * from the implemented constant interfaces.
 */
public class ESignConfig implements ESignConfigConstants, ServiceConstants {

	/**
	 * Product list taken from the license of the ESign.Config service definition; it is the only
	 * value checkESignConfigLicense passes to the license reservation.
	 */
	private static String ENOPBSB_TP;

	/**
	 * Admin name resolved from the symbolic name relationship_ESignOwnership; it is used as the
	 * expand pattern and inside the from[...] selects that read or replace a configuration's
	 * owner.
	 */
	protected static String RELATIONSHIP_POLICY_OWNER;

	/**
	 * These admin names are filled by init from symbolic names and are read by every query and
	 * expand below, so they must be set before any of those run.
	 */
	protected static String TYPE_PERSON;
	protected static String TYPE_GROUP;
	protected static String TYPE_GROUPPROXY;
	protected static String TYPE_ESignConfig;
	protected static String POLICY_ESignConfig;
	/**
	 * Compared with the current state in reviseESignConfig; a configuration whose given revision
	 * is in this state cannot be revised.
	 */
	public static final String ESIGN_STATE_DRAFT = "Draft";
	
	static {
		// Runs init once when the class is loaded; class loading has no caller context, so the
		// lookups run in an anonymous context instead.
		ContextUtil.Callable o = new ContextUtil.Callable() {
			@Override
			public Object call(Context context) throws FoundationException {
				ESignConfig.init(context);
				return null;
			}
		};

		try {
			ContextUtil.runInAnonymousContext(o);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Called first by each public operation so that a failed reservation stops it before any
	 * query, transaction or write is started.
	 */
	protected static void checkESignConfigLicense(Context ctx) throws FoundationException {
		LicenseUtil.checkLicenseReserved(ctx, ENOPBSB_TP);
	}
	
	/**
	 * Resolves symbolic names to actual admin names; the license lookup sits in its own try so
	 * that a failure there does not keep the schema names below from being set.
	 */
	private static void init(Context ctx) {
		try {
			ENOPBSB_TP = ServiceDefinition.getServiceDefinition(ctx, "ESign.Config").getLicense().getProducts();
		} catch (FoundationException fe) {
		}

		RELATIONSHIP_POLICY_OWNER = PropertyUtil.getSchemaName(ctx, "relationship_ESignOwnership");
		TYPE_PERSON = PropertyUtil.getSchemaName(ctx, "type_Person");
		TYPE_GROUP = PropertyUtil.getSchemaName(ctx, "type_Group");
		TYPE_GROUPPROXY = PropertyUtil.getSchemaName(ctx, "type_GroupProxy");
		TYPE_ESignConfig = PropertyUtil.getSchemaName(ctx, "type_ESignConfig");
		POLICY_ESignConfig = PropertyUtil.getSchemaName(ctx, "policy_ESignConfig");
	}

	/**
	 * Searches ESign configurations: the active ones matching a name, the ones owned
	 * by a given object, the ones owned by the current user, or the given objects.
	 * @param ctx
	 *            MCS Context
	 * @param dc
	 *            objects to print when neither a name nor an owner id is given
	 * @param selectableList
	 *            selectables to retrieve
	 * @param name
	 *            name pattern of the active ESign configurations
	 * @param business_objectId
	 *            id of the ESign owner
	 * @param plusMinusCheckBox
	 *            "Approve" to use the approval meaning, otherwise the disapproval meaning
	 * @return Datacollection - the ESign configurations found
	 * @throws FoundationException
	 */
	public static Datacollection getEsignConfigDetails(Context ctx,Datacollection dc,List<Selectable> selectableList,String name,String business_objectId,String plusMinusCheckBox)
			throws FoundationException {
		
		checkESignConfigLicense(ctx);
		    Datacollection dcFound =new Datacollection();
	        String userName = ctx.getUser();
	        com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData qd = new com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData();
	        String whereexp="";
	        String UUID="";
	        // Three search modes, chosen in this order: a non-empty name wins, then a non-empty
	        // owner id, then the caller's objects in dc or, when dc has none, every configuration
	        // owned by the current user. dc is read only in that last mode.
	        if (name != null && !"".equals(name)) {
	        	// Name mode returns only configurations whose current state is Active; the name is
	        	// passed as a name pattern, so it may match several configurations.
	        	whereexp = "current == " + "Active" ;
			
		        qd.setTypePattern(TYPE_ESignConfig);
		        qd.setNamePattern(name);
		        qd.setWhereExpression(whereexp);
		        dcFound =ObjectUtil.query(ctx, qd, selectableList);
		        
		        // A fresh random id is stored on the context under ESIGN_REAUTH_ID and then copied
		        // onto every result as DelAuthReauthSessionId. When setCustomData throws, the id
		        // is reset to empty so the results carry no value the context does not hold.
		        try {
		        	UUID = java.util.UUID.randomUUID().toString();
		        	ctx.setCustomData("ESIGN_REAUTH_ID", UUID);

		        }catch(MatrixException e) {
		        	UUID ="";
		        	e.printStackTrace();
		        }
		        
		        String meaning = "";
		        for (Dataobject dtObject : dcFound.getDataobjects()) {
		        	
		        	// Only the exact text Approve selects the approval meaning attribute; null,
		        	// empty or any other value selects the disapproval meaning. Either key is
		        	// passed through getESignMeaningNLS, which falls back to the key itself when
		        	// no translation is found.
		        	if(plusMinusCheckBox != null && plusMinusCheckBox !="" && "Approve".equals(plusMinusCheckBox)) {
		        		meaning = DataelementMapAdapter.getDataelementValue(dtObject, SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE.getName());
		        		meaning = getESignMeaningNLS(ctx, meaning);
		        	}else {
		        		meaning = DataelementMapAdapter.getDataelementValue(dtObject, SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE.getName());
		        		meaning = getESignMeaningNLS(ctx, meaning);
		        	}

					// The translated meaning is stored under ESignMeaningValueNLS next to the raw
					// attribute value, so the caller gets both.
					DataelementMapAdapter.setDataelementValue(dtObject, "ESignMeaningValueNLS", meaning);
					DataelementMapAdapter.setDataelementValue(dtObject, "DelAuthReauthSessionId", UUID);
				}
	        }else {
		        
		        // Owner mode: an id containing uuid is converted to a physical id first;
		        // getStoredPhysicalId then reads the object's own physicalid and yields an empty
		        // string when the object cannot be read.
		        if(business_objectId !=null && !"".equals(business_objectId)) {
		        	
		        	if(business_objectId.contains("uuid")) {
		        		business_objectId = FrameworkUtil.getPhysicalIdfromUUId(ctx, business_objectId);
		        	}
		        	business_objectId = getStoredPhysicalId(ctx, business_objectId);
					
					// Matches configurations whose ownership relationship points to that physical
					// id. Unlike name mode there is no state filter, so configurations in every
					// lifecycle state are returned. Example: id P gives
					// (from[ESignOwnership].to.physicalid =='P' ).
					String whereExpfrom = "(from[ESignOwnership].to.physicalid =='" + business_objectId + "' )";
			        qd.setTypePattern(TYPE_ESignConfig);
			        qd.setWhereExpression(whereExpfrom);
			        dcFound =ObjectUtil.query(ctx, qd, selectableList);
		        } else {
		      	  // Default mode: an empty dc means all configurations whose owner is the current
		      	  // user, in any state; a non-empty dc is printed as is with the requested
		      	  // selectables instead of queried.
		      	  if (dc.getDataobjects().isEmpty()) {
		      		whereexp = "owner == " + userName  ;
				
		      		qd.setTypePattern(TYPE_ESignConfig);
		      		qd.setWhereExpression(whereexp);
		      		dcFound=ObjectUtil.query(ctx, qd, selectableList);
		      	  } else {
		      		dcFound = ObjectUtil.print(ctx, dc, null, selectableList, false);
		      	  }
		        }
		        
		        // Owner enrichment runs only for the owner-id and default modes, not for name
		        // mode. Each configuration gets its own expand over the ownership relationship to
		        // person, group or group proxy objects, limited to 100 rows.
		        for (Dataobject dtObject : dcFound.getDataobjects()) {
		            ExpandData ed = new ExpandData();
		            
		    		ed.setRelationshipPattern(RELATIONSHIP_POLICY_OWNER);
		    		ed.setGetFrom(true);
		    		ed.setTypePattern(TYPE_PERSON + "," + TYPE_GROUP + "," + TYPE_GROUPPROXY);
		    		ed.setLimit((short)100);
		    		
		    		List<Selectable> polOwnerSelList=new ArrayList<Selectable>();
		    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_ID);
		    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_NAME);
		    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_FIRST_NAME);
		    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_LAST_NAME);
		    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_TYPE);
		    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_TITLE);
		    		
		    		Datacollection dcReturnGroup = ObjectUtil.expand(ctx, dtObject, ed,polOwnerSelList );
		    		String policyOwnerDisplayLabel = "";
		    		// Every owner row overwrites the same four policyOwner keys on the
		    		// configuration, so with several owners the last row returned wins.
		    		for(Dataobject polownObj : dcReturnGroup.getDataobjects()) {
		    			String policyOwnerid = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_NAME.getName());
		    			// The label is first name, a space and last name; for a group or group
		    			// proxy it is replaced by the title. Example: first name A and last name B
		    			// give "A B", while a group shows its title.
		    			policyOwnerDisplayLabel = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_FIRST_NAME.getName()) + " "+DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_LAST_NAME.getName());
		    			String ptype = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_TYPE.getName());
		    			if(TYPE_GROUP.equals(ptype) || TYPE_GROUPPROXY.equals(ptype)) {
		    				policyOwnerDisplayLabel = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_TITLE.getName());
		    			}
		    			
						DataelementMapAdapter.setDataelementValue(dtObject, "policyOwnerDisplayLabel", policyOwnerDisplayLabel);
						DataelementMapAdapter.setDataelementValue(dtObject, "policyOwnerId", DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_ID.getName()));
						DataelementMapAdapter.setDataelementValue(dtObject, "policyOwnerName", DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_NAME.getName()));
						DataelementMapAdapter.setDataelementValue(dtObject, "policyOwnerType", DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_TYPE.getName()));
		    			
		    			
		    		}
		    	}
	        }
	        return dcFound;
	}
	
	/**
	 * Returns Active configurations, narrowed to those owned by business_objectId when one is
	 * given, with the same owner keys as getEsignConfigDetails plus ESignConfigDefault. The dc
	 * argument is never read here.
	 */
	public static Datacollection getActiveEsignConfigDetails(Context ctx,Datacollection dc,List<Selectable> selectableList,String business_objectId)
			throws FoundationException {
		
		checkESignConfigLicense(ctx);
		    Datacollection dcFound =new Datacollection();
	        com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData qd = new com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData();
	        // Without an owner id this filter alone is used, so every Active configuration is
	        // returned.
	        String whereexp = "current == " + "Active" ;
	        if(business_objectId !=null && !"".equals(business_objectId)) {
	        	
	        	if(business_objectId.contains("uuid")) {
	        		business_objectId = FrameworkUtil.getPhysicalIdfromUUId(ctx, business_objectId);
	        	}
	        	business_objectId = getStoredPhysicalId(ctx, business_objectId);
				
				String whereExpfrom = "(from[ESignOwnership].to.physicalid =='" + business_objectId + "' )";
				// Both filters are joined with &&. Example: owner physical id P gives current ==
				// Active && (from[ESignOwnership].to.physicalid =='P' ).
				whereexp = "current == " + "Active" + " && " + whereExpfrom;
	        }
	        qd.setTypePattern(TYPE_ESignConfig);
	        qd.setWhereExpression(whereexp);
	        dcFound =ObjectUtil.query(ctx, qd, selectableList);
	        
	        for (Dataobject dtObject : dcFound.getDataobjects()) {
	        	// Copies the default policy attribute value to the key ESignConfigDefault; the
	        	// value is read from the data elements that the caller's selectables produced.
	        	DataelementMapAdapter.setDataelementValue(dtObject, "ESignConfigDefault", DataelementMapAdapter.getDataelementValue(dtObject, SELECTABLE_DEFAULT_POLICY_ATTRIBUTE.getName()));
	            ExpandData ed = new ExpandData();
	            
	    		ed.setRelationshipPattern(RELATIONSHIP_POLICY_OWNER);
	    		ed.setGetFrom(true);
	    		ed.setTypePattern(TYPE_PERSON + "," + TYPE_GROUP + "," + TYPE_GROUPPROXY);
	    		ed.setLimit((short)100);
	    		
	    		List<Selectable> polOwnerSelList=new ArrayList<Selectable>();
	    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_ID);
	    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_NAME);
	    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_FIRST_NAME);
	    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_LAST_NAME);
	    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_TYPE);
	    		polOwnerSelList.add(SELECTABLE_POLICY_OWNER_TITLE);
	    		
	    		Datacollection dcReturnGroup = ObjectUtil.expand(ctx, dtObject, ed,polOwnerSelList );
	    		String policyOwnerDisplayLabel = "";
	    		for(Dataobject polownObj : dcReturnGroup.getDataobjects()) {
	    			String policyOwnerid = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_NAME.getName());
	    			policyOwnerDisplayLabel = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_FIRST_NAME.getName()) + " "+DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_LAST_NAME.getName());
	    			String ptype = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_TYPE.getName());
	    			if(TYPE_GROUP.equals(ptype) || TYPE_GROUPPROXY.equals(ptype)) {
	    				policyOwnerDisplayLabel = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_TITLE.getName());
	    			}
	    			
					DataelementMapAdapter.setDataelementValue(dtObject, "policyOwnerDisplayLabel", policyOwnerDisplayLabel);
					DataelementMapAdapter.setDataelementValue(dtObject, "policyOwnerId", DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_ID.getName()));
					DataelementMapAdapter.setDataelementValue(dtObject, "policyOwnerName", DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_NAME.getName()));
					DataelementMapAdapter.setDataelementValue(dtObject, "policyOwnerType", DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_TYPE.getName()));
	    			
	    			
	    		}
	    	}
	        return dcFound;
	}
	        
	/**
	 * Applies the CREATE, MODIFY or DELETE action of each data object and writes the server values
	 * back onto the same objects, which are then returned. Objects with any other action are left
	 * untouched. Everything runs in one transaction, so a failure on a later object also rolls
	 * back the earlier ones.
	 */
	public static Datacollection CreateEsignConfigUpdate(Context ctx,Datacollection datacollection)
	        throws FoundationException, Exception {


		checkESignConfigLicense(ctx);
	    // The transaction opened here is committed only after the loop over all data objects has
	    // finished.
	    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(ctx, true);
	    try {
	    UpdateActions action = null;
		String vaultName = ctx.getVault().getName();
		String ownerFullName="";

	    Map attributeMap = new HashMap();
	    for (Dataobject dObj : datacollection.getDataobjects()) {
	      // A new map per data object keeps attribute values of one object from being written to
	      // the next.
	      attributeMap = new HashMap();

	      action = dObj.getUpdateAction();
	      if (UpdateActions.CREATE.equals(action)) {

	        String type = dObj.getType();
	        String objectId = "";
	        String owner = ctx.getUser();
	        String relid="";
	        DataelementMap attrMap = dObj.getDataelements();
	        // Inputs are read from data element keys sent by the client. policyOwnerId must be
	        // present for CREATE because it is dereferenced just below; the other values may be
	        // null and are put into the attribute map unchanged.
	        String title = (String)attrMap.get("ESignTitle");
	        String autoName = (String)attrMap.get("name");
	        String description = (String)attrMap.get("description");
	        String policyOwnerId = (String)attrMap.get("policyOwnerId");
			String approvalMeaning = (String)attrMap.get("ApprovalESignMeaning");
			String appComment = (String)attrMap.get("ApprovalESignComment");
			String disapprovalMeaning = (String)attrMap.get("DisApprovalESignMeaning");
			String disappComment = (String)attrMap.get("DisApprovalESignComment");
			String authReq = (String)attrMap.get("AuthorizationRequires");
			String appliedAs = (String)attrMap.get("SignatureAppliedAs");
				
			// An owner id containing uuid is converted to a physical id before it is used for the
			// connect and the owner lookup.
			if(policyOwnerId.contains("uuid")) {
				policyOwnerId = FrameworkUtil.getPhysicalIdfromUUId(ctx, policyOwnerId);
			}
				
			String policy_name = POLICY_ESignConfig;
	        String policy_type = TYPE_ESignConfig;
	        String revision = "";
	        String currentState="";
	        String policy_description="";
	        String modifyAccess="";
	        String deleteAccess="";
	        String promoteAccess="";
	        String demoteAccess="";
	        String lastPhysicalId="";
	        String stateI18NString="";
	        String lastphysicalid="";
	        String c_modified= "";
	        String modified= "";
	        String name = autoName;

	        // generate a name when none is given
	        if (name == null || "".equals(name)) {
				// The resolved admin names of type and policy are turned back into their symbolic
				// aliases before being passed to autoName together with the context's vault.
				name = FrameworkUtil.autoName(ctx, FrameworkUtil.getAliasForAdmin(ctx, "type", policy_type, true), null, FrameworkUtil.getAliasForAdmin(ctx, "policy", policy_name, true), vaultName, null, true, false);
			}

	        attributeMap.put("Title", title);
	        attributeMap.put("description", description);
	        attributeMap.put("owner", owner);
			attributeMap.put("ESignApprovalMeaning",approvalMeaning);
			// UI answers map to boolean attribute strings: only Yes gives TRUE, anything else
			// including null gives FALSE. Likewise only the exact text Username Password sets
			// ESignAuthRequiresUname to TRUE.
			String sAppComment = "FALSE";
			if ("Yes".equals(appComment)) {
				sAppComment = "TRUE";
			}
			attributeMap.put("ESignApprovalComment",sAppComment);
			attributeMap.put("ESignDisapprovalMeaning",disapprovalMeaning);
			String DisApprovalComment = "FALSE";
			if ("Yes".equals(disappComment)) {
				DisApprovalComment = "TRUE";
			}
			attributeMap.put("ESignDisapprovalComment",DisApprovalComment);
			String sAuthReq = "FALSE";
			if(authReq != null && authReq !="" && "Username Password".equals(authReq)) {
				sAuthReq = "TRUE";
			}
			attributeMap.put("ESignAuthRequiresUname",sAuthReq);
			attributeMap.put("ESignAppliedAs",appliedAs);

			// the new object gets the first revision of the policy sequence
			String sequence = "";
			try {
				sequence = new Policy(policy_name).getSequence(ctx);
			} catch (Exception e) {
			}
			// split keeps empty fields between and after commas. Example: a sequence A,B,C gives A
			// as the first revision. When the policy sequence cannot be read, sequence stays
			// empty, split returns an empty list and firstRevision stays null for the create call.
			StringList revisions = split(sequence, ",");
			String firstRevision = null;
			if (revisions.size() > 0) {
				firstRevision = (String) revisions.get(0);
			}
	        
	        try
	        { 
			    // After the create, the object is read back for current state, type, name,
			    // revision, modified date, the four access flags and last.physicalid, so the
			    // client receives values computed by the server instead of what it sent.
			    objectId = ObjectEditUtil.create(ctx, policy_type,name,firstRevision,policy_name,null,null,false,false,attributeMap);	      
				DomainObject domobj = new DomainObject(objectId);

				currentState=domobj.getInfo(ctx, "current");
				type = domobj.getInfo(ctx, "type");
				String createdName = domobj.getInfo(ctx, "name");
				revision = domobj.getInfo(ctx, "revision");
				modified = domobj.getInfo(ctx, "modified");
				modifyAccess = domobj.getInfo(ctx, "current.access[modify]");
				deleteAccess = domobj.getInfo(ctx, "current.access[delete]");
				promoteAccess = domobj.getInfo(ctx, "current.access[promote]");
				demoteAccess = domobj.getInfo(ctx, "current.access[demote]");
			    lastphysicalid = domobj.getInfo(ctx, "last.physicalid");

				// The state label is translated into the context locale's language and returned as
				// stateNLS.
				stateI18NString = PropertyUtil.getStateI18NString(ctx, policy_name, currentState, ctx.getLocale().getLanguage());
				// Connects the new configuration to its owner; the returned relationship id is
				// sent back as policyOwnerRelId.
				relid = ObjectEditUtil.connect(ctx, objectId,RELATIONSHIP_POLICY_OWNER,policyOwnerId, null, false);
				//set newly created object id in the dataobject
				dObj.setId(objectId);
				
				// Name, type and id for the grant are read from the owner object itself rather
				// than taken from client input.
				DomainObject polnOwnerObj = new DomainObject(policyOwnerId);
				StringList polownfields = new StringList();
				polownfields.add("type");
				polownfields.add("id");
				polownfields.add("name");
				Map polownresultsMap = polnOwnerObj.getInfo(ctx, polownfields);
				String polownerName = (String)polownresultsMap.get("name");
				String polownerType = (String)polownresultsMap.get("type");
				String polownerId = (String)polownresultsMap.get("id");
				// Seven-slot layout shared with both access helpers: owner name, owner type, owner
				// id, configuration id, configuration type, configuration name, current state. The
				// state picks the access mask that is granted.
				String[] memberInfo = new String[7];
			    memberInfo[0] = polownerName;
			    memberInfo[1] = polownerType;
			    memberInfo[2] = polownerId;
			    memberInfo[3] = objectId;
			    memberInfo[4] = type;
			    memberInfo[5] = createdName;
			    memberInfo[6] = currentState;
				grantAccessOnESignForMembers(ctx, memberInfo);

				ExpandData ed = new ExpandData();
				ed.setRelationshipPattern(RELATIONSHIP_POLICY_OWNER);
				ed.setGetFrom(true);
				ed.setTypePattern(TYPE_PERSON + "," + TYPE_GROUP + "," + TYPE_GROUPPROXY);
				ed.setLimit((short)100);
				List<Selectable> polOwnerSelList=new ArrayList<Selectable>();
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_ID);
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_NAME);
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_FIRST_NAME);
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_LAST_NAME);
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_TYPE);
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_TITLE);
				// Expanding dObj works because setId above gave it the new object id; the loop
				// only derives the owner display label for the response.
				Datacollection dcReturnGroup = ObjectUtil.expand(ctx, dObj, ed,polOwnerSelList);
				String policyOwnerDisplayLabel = "";
				for(Dataobject polownObj : dcReturnGroup.getDataobjects()) {
					String policyOwnerid = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_NAME.getName());
					policyOwnerDisplayLabel = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_FIRST_NAME.getName()) + " "+DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_LAST_NAME.getName());
					String ptype = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_TYPE.getName());
					if(TYPE_GROUP.equals(ptype) || TYPE_GROUPPROXY.equals(ptype)) {
						policyOwnerDisplayLabel = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_TITLE.getName());
					}
				}

	  			// ownerFullName describes the logged-in user, who was also set as the owner
	  			// attribute, not the target of the ownership relationship.
	  			String personIDStr = com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getPersonObject(ctx).getId();
	  			DomainObject doPerson = new DomainObject(personIDStr);
	  			ownerFullName = doPerson.getInfo(ctx, "attribute[First Name]") + " " + doPerson.getInfo(ctx, "attribute[Last Name]");

	        	
	        	if (objectId != null) {
					DataelementMapAdapter.setDataelementValue(dObj, "id", objectId);
					DataelementMapAdapter.setDataelementValue(dObj, "name", name);
					DataelementMapAdapter.setDataelementValue(dObj, "current", currentState);
					DataelementMapAdapter.setDataelementValue(dObj, "type", type);
					DataelementMapAdapter.setDataelementValue(dObj, "modified", modified);
					DataelementMapAdapter.setDataelementValue(dObj, "policyOwnerRelId", relid);
					DataelementMapAdapter.setDataelementValue(dObj, "ownerFullName", ownerFullName);
					DataelementMapAdapter.setDataelementValue(dObj, "policyOwnerDisplayLabel", policyOwnerDisplayLabel);
					DataelementMapAdapter.setDataelementValue(dObj, "policyOwnerId", policyOwnerId);
					DataelementMapAdapter.setDataelementValue(dObj, "owner", owner);
					DataelementMapAdapter.setDataelementValue(dObj, "revision", revision);
					DataelementMapAdapter.setDataelementValue(dObj, "modifyAccess", modifyAccess);
					DataelementMapAdapter.setDataelementValue(dObj, "deleteAccess", deleteAccess);
					DataelementMapAdapter.setDataelementValue(dObj, "promoteAccess", promoteAccess);
					DataelementMapAdapter.setDataelementValue(dObj, "demoteAccess", demoteAccess);
					DataelementMapAdapter.setDataelementValue(dObj, "lastphysicalid", lastphysicalid);
					DataelementMapAdapter.setDataelementValue(dObj, "stateNLS", stateI18NString);
	        	}
	        }
	        catch (Exception exp)
	        { 
	            // Aborts before rethrowing so that the outer handler finds no active transaction
	            // and does not abort a second time.
	            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(ctx);
	            throw new FoundationException(exp);
	        }

	      } else if (UpdateActions.MODIFY.equals(action)) {

	        // MODIFY writes an attribute only when its incoming value is non-empty, so omitted
	        // fields keep their stored values. The object to modify is taken from the id data
	        // element, not from dObj.getId().
	        String rel_id = dObj.getRelId();
	        String policy_name = POLICY_ESignConfig;
			String revision = "";
	        String modified= "";
	        String c_modified= "";
	        String modifyAccess="";
	        String deleteAccess="";
	        String promoteAccess="";
	        String demoteAccess="";
	        String lastPhysicalId="";
	        String currentState="";
	        String stateI18NString="";
	        String objectId = "";
	        
	      DataelementMap attrMap = dObj.getDataelements();
	      objectId = (String)attrMap.get("id");
	      String title = (String)attrMap.get("ESignTitle");
	      String description = (String)attrMap.get("description");
	      String policyOwnerId = (String)attrMap.get("policyOwnerId");
	      // A missing owner id becomes empty, which later skips the whole owner swap and leaves
	      // the current owner and its access unchanged.
	      if (policyOwnerId == null) {
	    	  policyOwnerId = "";
	      }
			String approveMeaning = (String)attrMap.get("ApprovalESignMeaning");
			String appComment = (String)attrMap.get("ApprovalESignComment");
			String disappMeaning = (String)attrMap.get("DisApprovalESignMeaning");
			String disapprovalComment = (String)attrMap.get("DisApprovalESignComment");
			String authReq = (String)attrMap.get("AuthorizationRequires");
			String appliedAs = (String)attrMap.get("SignatureAppliedAs");

			String type = "";
			String current="";
			String lastphysicalid="";


			if(policyOwnerId.contains("uuid")) {
				policyOwnerId = FrameworkUtil.getPhysicalIdfromUUId(ctx, policyOwnerId);
			}
			
			if (description != null && !"".equals(description)) {
				attributeMap.put("description", description);
			}
			if (title != null && !"".equals(title)) {
				attributeMap.put("Title", title);
			}
			
			if (approveMeaning!=null && !"".equals(approveMeaning)) {
				attributeMap.put("ESignApprovalMeaning",approveMeaning);
			}
			if (appComment!=null && !"".equals(appComment)) {
				String sAppComment = "FALSE";
				if ("Yes".equals(appComment)) {
					sAppComment = "TRUE";
				}
				attributeMap.put("ESignApprovalComment",sAppComment);
			}
			if (disappMeaning!=null && !"".equals(disappMeaning)) {
				attributeMap.put("ESignDisapprovalMeaning",disappMeaning);
			}
			if (disapprovalComment!=null && !"".equals(disapprovalComment)) {
				String sDisApprovalComment = "FALSE";
				if ("Yes".equals(disapprovalComment)) {
					sDisApprovalComment = "TRUE";
				}
				attributeMap.put("ESignDisapprovalComment",sDisApprovalComment);
			}
			if (authReq!=null && !"".equals(authReq)) {
				String sAuthReq = "FALSE";
				if ("Username Password".equals(authReq)) {
					sAuthReq = "TRUE";
				}
				attributeMap.put("ESignAuthRequiresUname",sAuthReq);
			}
			if (appliedAs!=null && !"".equals(appliedAs)) {
				attributeMap.put("ESignAppliedAs",appliedAs);
			}
		
			
			try
			{

				// Attributes are written first; the object is then read back for the same return
				// fields as in CREATE.
				ObjectEditUtil.modify(ctx, objectId, attributeMap, false);
				DomainObject doESignConfig = new DomainObject(objectId);
					
				
				currentState=doESignConfig.getInfo(ctx, "current");
				type = doESignConfig.getInfo(ctx, "type");
				revision = doESignConfig.getInfo(ctx, "revision");
				modified = doESignConfig.getInfo(ctx, "modified");
				modifyAccess = doESignConfig.getInfo(ctx, "current.access[modify]");
				deleteAccess = doESignConfig.getInfo(ctx, "current.access[delete]");
				promoteAccess = doESignConfig.getInfo(ctx, "current.access[promote]");
				demoteAccess = doESignConfig.getInfo(ctx, "current.access[demote]");
				lastPhysicalId = doESignConfig.getInfo(ctx, "last.physicalid");
				stateI18NString = PropertyUtil.getStateI18NString(ctx, policy_name, currentState, ctx.getLocale().getLanguage());
				String ist_name_c = doESignConfig.getInfo(ctx,"name");
					
				// The code treats FALSE from this select as no existing ownership connection; in
				// that case the old owner is not read and an empty map stands in for it.
				String select_from_ESignOnwership = doESignConfig.getInfo(ctx,"from[" + RELATIONSHIP_POLICY_OWNER + "]");
				String rel_id_esign = doESignConfig.getInfo(ctx,"from[" + RELATIONSHIP_POLICY_OWNER + "].id");

				String select_esignowner_id = doESignConfig.getInfo(ctx, "from[" + RELATIONSHIP_POLICY_OWNER + "].to.id");
			    
				// The owner is replaced only when a non-blank owner id was sent. Sending the
				// current owner again still disconnects it, revokes its access, reconnects it and
				// grants the access again.
				if(policyOwnerId != "" && policyOwnerId != null && policyOwnerId.trim().length() != 0) {
					DomainObject mbrobj = new DomainObject(select_esignowner_id);
					StringList memberFields = new StringList();
				    memberFields.add("type");
				    memberFields.add("id");
				    memberFields.add("name");
				    // With no existing connection the empty map leaves the old-owner slots null;
				    // that array is used only by the revoke call, which is skipped in that case.
				    Map memberinfo = "FALSE".equalsIgnoreCase(select_from_ESignOnwership) ? new HashMap() : mbrobj.getInfo(ctx, memberFields);
				    String memberName = (String)memberinfo.get("name");
				    String memberType = (String)memberinfo.get("type");
				    String memberId = (String)memberinfo.get("id");

					String[] memberInfo = new String[7];
					memberInfo[0] = memberName;
					memberInfo[1] = memberType;
					memberInfo[2] = memberId;
					memberInfo[3] = objectId;
					memberInfo[4] = type;
					memberInfo[5] = ist_name_c;
					memberInfo[6] = currentState;
					
					// replace the previous owner and its access
					if(!"FALSE".equalsIgnoreCase(select_from_ESignOnwership)){
						// Disconnect and revoke run under a pushed context, and the pop sits in
						// finally so the caller's context is restored even when either step
						// throws.
						com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(ctx);
						try {
							ObjectEditUtil.disconnect(ctx,rel_id_esign);
							revokeAccessOnESignOwnershipForMembers(ctx, memberInfo);
						} finally {
							com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(ctx);
						}
					}
					
					String relid="";
					if(policyOwnerId != "" && policyOwnerId != null){
						// The new connection is made with the caller's context;
						// grantAccessOnESignForMembers pushes its own context for the access step.
						ObjectEditUtil.connect(ctx, objectId,RELATIONSHIP_POLICY_OWNER,policyOwnerId, null, false);
					}
					
					DomainObject polnOwnerObj = new DomainObject(policyOwnerId);
					StringList polownfields = new StringList();
					polownfields.add("type");
					polownfields.add("id");
					polownfields.add("name");
					Map polownresultsMap = polnOwnerObj.getInfo(ctx, polownfields);
					String polownerName = (String)polownresultsMap.get("name");
					String polownerType = (String)polownresultsMap.get("type");
					String polownerId = (String)polownresultsMap.get("id");
					
					String[] newMemberInfo = new String[7];
					newMemberInfo[0] = polownerName;
					newMemberInfo[1] = polownerType;
					newMemberInfo[2] = polownerId;
					newMemberInfo[3] = objectId;
					newMemberInfo[4] = type;
					newMemberInfo[5] = ist_name_c;
					newMemberInfo[6] = currentState;
					grantAccessOnESignForMembers(ctx, newMemberInfo);
					
				}
				
				ExpandData ed = new ExpandData();
				ed.setRelationshipPattern(RELATIONSHIP_POLICY_OWNER);
				ed.setGetFrom(true);
				ed.setTypePattern(TYPE_PERSON + "," + TYPE_GROUP + "," + TYPE_GROUPPROXY);
				ed.setLimit((short)100);
				List<Selectable> polOwnerSelList=new ArrayList<Selectable>();
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_ID);
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_NAME);
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_FIRST_NAME);
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_LAST_NAME);
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_TYPE);
				polOwnerSelList.add(SELECTABLE_POLICY_OWNER_TITLE);
				
				Datacollection dcReturnGroup = ObjectUtil.expand(ctx, dObj, ed,polOwnerSelList );
				String policyOwnerDisplayLabel = "";
				String policyOwnerid = "";
					// In this loop policyOwnerid finally holds the owner's id, since the name
					// stored first is overwritten; with several owners the last row wins, and the
					// value replaces the incoming policyOwnerId element.
					for(Dataobject polownObj : dcReturnGroup.getDataobjects()) {
						policyOwnerid = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_NAME.getName());
						policyOwnerDisplayLabel = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_FIRST_NAME.getName()) + " "+DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_LAST_NAME.getName());
						String ptype = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_TYPE.getName());
						if(PropertyUtil.getSchemaName(ctx, "type_Group").equals(ptype) || PropertyUtil.getSchemaName(ctx, "type_GroupProxy").equals(ptype)) {
							policyOwnerDisplayLabel = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_TITLE.getName());
						}
						policyOwnerid = DataelementMapAdapter.getDataelementValue(polownObj, SELECTABLE_POLICY_OWNER_ID.getName());
					}
					
	    			String personIDStr = com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getPersonObject(ctx).getId();
	    			DomainObject doPerson = new DomainObject(personIDStr);
	    			String ost_owner_fullname_c = doPerson.getInfo(ctx, "attribute[First Name]") + " " + doPerson.getInfo(ctx, "attribute[Last Name]");

					DataelementMapAdapter.setDataelementValue(dObj, "ownerFullName", ost_owner_fullname_c);
					DataelementMapAdapter.setDataelementValue(dObj, "policyOwnerDisplayLabel", policyOwnerDisplayLabel);
					DataelementMapAdapter.setDataelementValue(dObj, "policyOwnerId", policyOwnerid);
			}
			catch (Exception exp)
			{ 
				com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(ctx);
	  			throw new Exception(exp);
			}

	  			
        	// These values are written only when the modify succeeded, because the catch above
        	// always rethrows.
        	DataelementMapAdapter.setDataelementValue(dObj, "current", currentState);
			DataelementMapAdapter.setDataelementValue(dObj, "type", type);
			DataelementMapAdapter.setDataelementValue(dObj, "revision", revision);
			DataelementMapAdapter.setDataelementValue(dObj, "modified", modified);
			DataelementMapAdapter.setDataelementValue(dObj, "modifyAccess", modifyAccess);
			DataelementMapAdapter.setDataelementValue(dObj, "deleteAccess", deleteAccess);
			DataelementMapAdapter.setDataelementValue(dObj, "promoteAccess", promoteAccess);
			DataelementMapAdapter.setDataelementValue(dObj, "demoteAccess", demoteAccess);
			DataelementMapAdapter.setDataelementValue(dObj, "lastphysicalid", lastPhysicalId);
			DataelementMapAdapter.setDataelementValue(dObj, "stateNLS", stateI18NString);

	      } else if (UpdateActions.DELETE.equals(action)) {

	        // DELETE does not remove the object; it promotes the configuration one lifecycle
	        // state, and the object stays in the database.
	        String objectId = dObj.getId();
	        String type = dObj.getType();

	        try {
	          DomainObject doObject = new DomainObject(objectId);
	          doObject.promote(ctx);
	          
	        }  catch (Exception exp) {
	          com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(ctx);
	          throw new FoundationException(exp);
	        }
	      }
	    }
		// Reached only when every data object was processed without an exception.
		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(ctx);
	    } catch (Exception e) {
	    	// Covers failures outside the per-action try blocks, such as a null owner id in
	    	// CREATE. It aborts only when no inner handler has already done so, then rethrows the
	    	// same exception.
	    	if (ctx.isTransactionActive()) {
	    		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(ctx);
	    	}
	    	throw e;
	    }
	    return datacollection;
	  }
	/**
	 * Changes only the owner of the configuration object and returns dataObj unchanged; unlike
	 * CreateEsignConfigUpdate it touches neither the ownership relationship nor any access grant.
	 * Failures are rethrown as FoundationUserException carrying only the message.
	 */
	public static Dataobject changeEsignConfigOwner(Context ctx, Dataobject dataObj, String esignConfigId, String owner, String owner_user,
			Map<String, String> parameterMap) throws FoundationException {
		checkESignConfigLicense(ctx);
		try {
			DomainObject document = new DomainObject(esignConfigId);
			document.setOwner(ctx, owner);
		} catch (Exception exp) {
			throw new FoundationUserException(exp.getMessage());
		}
		return dataObj;
	}
	
	/**
	 * Promotes the configuration, then grants its owner the access mask of the new state and hands
	 * the same values to postMaturityAction. The values are read after promote, so current,
	 * previous.current and last.id reflect the promoted state.
	 */
	public static void promoteESignConfig(Context ctx, String esignConfigId,List<Selectable> selectableList)
			throws FoundationException {
		checkESignConfigLicense(ctx);
		System.out.println("In promote ESign");
		try {
			DomainObject esignObj = new DomainObject(esignConfigId);
			StringList fields = new StringList();
			fields.add("type");
			fields.add("id");
			fields.add("name");
			fields.add("current");
			fields.add("from[" + RELATIONSHIP_POLICY_OWNER + "].to.id");
			fields.add("from[" + RELATIONSHIP_POLICY_OWNER + "].to.type");
			fields.add("from[" + RELATIONSHIP_POLICY_OWNER + "].to.name");
			fields.add("previous.id");
			fields.add("previous.current");
			fields.add("last.id");
			esignObj.promote(ctx);
			
			// The owner slots come from the from[...].to selects, so the grant goes to the owner
			// recorded on the relationship at the time of the promote.
			Map resultsMap = esignObj.getInfo(ctx, fields);
			String[] memberInfo = new String[7];
			memberInfo[0] = (String) resultsMap.get("from[" + RELATIONSHIP_POLICY_OWNER + "].to.name");
			memberInfo[1] = (String) resultsMap.get("from[" + RELATIONSHIP_POLICY_OWNER + "].to.type");
			memberInfo[2] = (String) resultsMap.get("from[" + RELATIONSHIP_POLICY_OWNER + "].to.id");
			memberInfo[3] = esignConfigId;
			memberInfo[4] = (String) resultsMap.get("type");
			memberInfo[5] = (String) resultsMap.get("name");
			memberInfo[6] = (String) resultsMap.get("current");
			grantAccessOnESignForMembers(ctx, memberInfo);
			
			postMaturityAction(ctx,resultsMap);
			
		} catch (Exception exp) {
			throw new FoundationUserException(exp.getMessage());
		}

	}
	
	/**
	 * Demotes only when the given id is the latest revision and its state is Archived, compared
	 * ignoring case. Any other case is a silent no-op. Example: demoting an older revision, or a
	 * latest revision that is Active, changes nothing and raises no error.
	 */
	public static void demoteESignConfig(Context ctx, String esignConfigId,List<Selectable> selectableList)
			throws FoundationException {
		checkESignConfigLicense(ctx);
		System.out.println("In demote ESign");
		try {
			DomainObject esignObj = new DomainObject(esignConfigId);
			StringList fields = new StringList();
			

			fields.add("id");
			fields.add("current");
			fields.add("last.id");
	
			
			Map resultsMap = esignObj.getInfo(ctx, fields);
			
			String currentState = (String) resultsMap.get("current");
			String projectId = (String) resultsMap.get("id");
			String lastId =  (String) resultsMap.get("last.id");
			System.out.println("got object id in demote " + projectId);
			if(lastId.equals(projectId)){
				if("Archived".equalsIgnoreCase(currentState)){					
						DomainObject projObj = new DomainObject(esignConfigId);
						projObj.demote(ctx);
				}
			}			
			
		} catch (Exception exp) {
			throw new FoundationUserException(exp.getMessage());
		}

	}
	
	/**
	 * After a promote, when the promoted revision is now Active, a distinct previous revision
	 * exists and that previous revision is also Active, the previous revision is promoted as well.
	 * Example: B reaches Active while A is Active, so A is promoted. An empty previous.id, or one
	 * equal to the object's own id, does nothing.
	 */
	@SuppressWarnings("unchecked")
	public static void postMaturityAction(Context context, Map record) throws FoundationException{
		String objId = (String) record.get("id");
		String currentState = (String) record.get("current");
		String lastId =  (String) record.get("last.id");
		String prevId = (String) record.get("previous.id");
		String prevState = (String) record.get("previous.current");
		if (UIUtil.isNotNullAndNotEmpty(prevId) && !prevId.equalsIgnoreCase(objId)){
			if("Active".equals(currentState) && "Active".equalsIgnoreCase(prevState))
                 try {
                     DomainObject projObj = new DomainObject(prevId);
                     projObj.promote(context);
                     
			        } catch (Exception exp) {
			        	exp.printStackTrace();
			            throw new FoundationException(exp);
			        }
			
		}
			
	}
	
	
	
	/**
	 * Revises the latest revision of the given ESign configuration.
	 *
	 * @param context - MCS Context
	 * @param strESignId - ESign Config ID
	 * @param attributeMap - not used
	 * @return - physical id of the new revision.
	 * @throws FoundationException if the ESign configuration is in Draft state
	 */
    public static String reviseESignConfig(Context context, String strESignId, Dataobject attributeMap)
            throws FoundationException, Exception {

        checkESignConfigLicense(context);
		Dataobject dtObj = null;
        List<Selectable> selectableList = new ArrayList<Selectable>(2);

        selectableList.add(SELECTABLE_VAULT);
        selectableList.add(SELECTABLE_LAST_ID);
        selectableList.add(SELECTABLE_DEC_STATE);

        // Reads vault, latest physical id and current state through the two selectables declared
        // at the end of the class together with SELECTABLE_VAULT.
        dtObj = ObjectUtil.print(context, strESignId, null, selectableList);

        String currentState = DataelementMapAdapter.getDataelementValue(dtObj, SELECTABLE_DEC_STATE.getName());

    	// The Draft check uses the state of the given revision, but the revision is made from the
    	// latest one. So revising an older, non-Draft revision still revises the latest revision.
    	if (ESIGN_STATE_DRAFT.equals(currentState)) {
    		String msg = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateReviseFailed", context.getLocale());
			throw new FoundationUserException(msg);
    	}
        String id = DataelementMapAdapter.getDataelementValue(dtObj, SELECTABLE_LAST_ID.getName());
        String vault = DataelementMapAdapter.getDataelementValue(dtObj, SELECTABLE_VAULT.getName());
        // The select physicalid dump clause makes the command print the new revision's physical
        // id, which is returned unchanged. The values are bound to $1, $2 and $3 rather than
        // written into the command text.
        String revisedObjId = MqlUtil.mqlCommand(context, "revise bus $1 vault $2 select $3 dump", new String[] {id, vault, "physicalid"});
        return revisedObjId;
    }
    
    /**
     * Grants the member ownership access on the configuration, using the mask the ESign policy
     * defines for the access name formed by the state plus Owner. Groups and group proxies are
     * granted by name, other members by object id. Failures are wrapped in FrameworkException, and
     * the pushed context is popped in finally.
     */
    public static void grantAccessOnESignForMembers(Context ctx, String[] memberInformation) throws Exception {
        String memberName = memberInformation[0];
        String memberType = memberInformation[1];
        String memberId = memberInformation[2];
        String esignId = memberInformation[3];
        String esignType = memberInformation[4];
        String esignName = memberInformation[5];
        String strState = memberInformation[6];
        String strGroupSymbolicName = PropertyUtil.getSchemaName(ctx, "type_Group");
		String strGroupProxySymbolicName = PropertyUtil.getSchemaName(ctx, "type_GroupProxy");
        System.out.println("fromId--"+esignId);
		String levelStateName = strState;

		try {
			String policyName = PropertyUtil.getSchemaName(ctx, "policy_ESignConfig");
			System.out.println("ESIGNCONFIG_POLICY--"+policyName);

            // Example: state Active gives the access name ActiveOwner, and the mask defined for it
            // in the policy is granted.
            String accessMaskOwnerBits = DomainAccess.getPhysicalAccessMasksForPolicy(ctx, policyName, levelStateName + "Owner");
			System.out.println("accessMaskBits--"+accessMaskOwnerBits);
			System.out.println("toName--"+memberName);
			System.out.println("toName--"+memberType);
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(ctx);
			if (strGroupSymbolicName.equalsIgnoreCase(memberType) || strGroupProxySymbolicName.equalsIgnoreCase(memberType)) {
				System.out.println("fromId--"+esignId);
				DomainAccess.createObjectOwnership(ctx,esignId,null,memberName,accessMaskOwnerBits,"Multiple Ownership For Object",true);
            } else {
                DomainAccess.createObjectOwnership(ctx,esignId,memberId,accessMaskOwnerBits,"Multiple Ownership For Object",true);
			}
        } catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(ctx);
		}
	}
    
    /**
     * Removes the Multiple Ownership For Object entry of the member on the configuration. Groups
     * and group proxies are matched by name, other members by name plus the suffix _PRJ. Example:
     * member m removes the entry m_PRJ. Failures are wrapped in a plain Exception after the pushed
     * context is popped.
     */
    public static void revokeAccessOnESignOwnershipForMembers(Context ctx, String[] memberInformation) throws Exception {
		String memberName = memberInformation[0];
        String memberType = memberInformation[1];
        String memberId = memberInformation[2];
		String esignId = memberInformation[3];
		String esignType = memberInformation[4];
		String esignName = memberInformation[5];
        String strGroupSymbolicName = PropertyUtil.getSchemaName(ctx, "type_Group");
		String strGroupProxySymbolicName = PropertyUtil.getSchemaName(ctx, "type_GroupProxy");
		try {
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(ctx);
			if (strGroupSymbolicName.equalsIgnoreCase(memberType) || strGroupProxySymbolicName.equalsIgnoreCase(memberType)) {
				DomainAccess.deleteObjectOwnership (ctx, esignId,"", memberName, "Multiple Ownership For Object", true);
			} else {
				DomainAccess.deleteObjectOwnership (ctx, esignId,"", memberName+"_PRJ", "Multiple Ownership For Object", true);
			}
        } catch (Exception e) {
			throw new Exception(e);
		} finally {
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(ctx);
		}
    }
    
    /**
     * Normalises an id to the object's stored physicalid; a null result or any exception yields an
     * empty string, so callers never receive null from it.
     */
    private static String getStoredPhysicalId(Context ctx, String objectId) {
        try {
            String physicalId = new DomainObject(objectId).getInfo(ctx, "physicalid");
            return physicalId == null ? "" : physicalId;
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Splits on a one-character delimiter while keeping empty fields, which a plain
     * StringTokenizer drops. Delimiters are returned as tokens; a delimiter right after another
     * one adds an empty entry, and so does a trailing delimiter. Example: A,,B, gives A, empty, B,
     * empty. A leading delimiter adds no entry, and null gives an empty list.
     */
    private static StringList split(String content, String delimeter) {
        if (content == null) {
            return new StringList(0);
        }
        StringTokenizer tokenizer = new StringTokenizer(content, delimeter, true);
        // countTokens also counts the delimiter tokens, so the initial capacity is an upper bound
        // on the entries added.
        StringList result = new StringList(tokenizer.countTokens());
        String itemBeforeLast = null;
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (delimeter.equals(token)) {
                if (delimeter.equals(itemBeforeLast)) {
                    result.add("");
                }
            } else {
                result.add((String) token);
            }
            itemBeforeLast = token;
        }
        if (delimeter.equals(itemBeforeLast)) {
            result.add("");
        }
        return result;
    }
    
    /**
     * Looks up his as a key in the Framework string resource for the context locale. If the lookup
     * throws or returns null or empty, the key itself is returned, so an untranslated meaning
     * still shows its raw value.
     */
    public static String getESignMeaningNLS(Context ctx, String his) {
    	String localizedText = "";
    	try {
    		localizedText = PropertyUtil.getTranslatedValue(ctx, "Framework", his, ctx.getLocale());
    	}catch(Exception e) {
    		localizedText = his;
    	}
    	if(localizedText == null || "".equals(localizedText)) {
    		localizedText = his;
    	}
    	return localizedText;
    }
    
      /**
       * SELECTABLE_LAST_ID reads the latest revision's physical id under the name latest, and
       * SELECTABLE_DEC_STATE reads the current state under the name state; reviseESignConfig looks
       * both values up by these names.
       */
      public static final Select SELECTABLE_LAST_ID = new Select("latest", "last.physicalid", ExpressionType.BUS, null, false);
  	public static final Select SELECTABLE_DEC_STATE = new Select("state", "current", ExpressionType.BUS, null, false);



}
