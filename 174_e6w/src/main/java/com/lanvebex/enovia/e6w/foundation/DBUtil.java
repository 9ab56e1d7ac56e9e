package com.lanvebex.enovia.e6w.foundation;

import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Each wrapper converts framework and matrix exceptions into FoundationException, so callers only
 * handle the foundation exception types.
 */
@SuppressWarnings("unchecked")
public class DBUtil {
	
	public static void startTransaction(Context context,boolean isTrans) throws FoundationException {
		try {
			ContextUtil.startTransaction(context, isTrans);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	public static void commitTransaction(Context context) throws FoundationException {
		try {
			ContextUtil.commitTransaction(context);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	/**
	 * Unlike the other transaction wrappers, this one declares no checked exception, so it can be
	 * called from cleanup code without another try block.
	 */
	public static void abortTransaction(Context context) {
			ContextUtil.abortTransaction(context);
	}
	
	public static void pushContext(Context context) throws FoundationException {
		try {
			ContextUtil.pushContext(context);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	public static void popContext(Context context) throws FoundationException {
		try {
			ContextUtil.popContext(context);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	/**
	 * Basic wrapper for executing mql
	 * @param context
	 * @param mql
	 * @return
	 * @throws FoundationException
	 */
	public static String mqlCommand(Context context,String mql, String ...textOptions) throws FoundationException {
		try {
			return MqlUtil.mqlCommand(context, mql, false, textOptions);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	public static String mqlCommand(Context context,boolean includeDivisionSwitch, String mql, boolean exposePWD, String ...textOptions) throws FoundationException {
		try {
			return MqlUtil.mqlCommand(context, includeDivisionSwitch, mql, exposePWD, textOptions);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	public static String mqlCommand(Context context,String mql,boolean echo,List<String> textOptions) throws FoundationException {
		try {
			return MqlUtil.mqlCommand(context, mql,echo,textOptions);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	
	/**
	 * Wrapper for find objects
	 * @param context
	 * @param typePattern
	 * @param namePattern
	 * @param revPattern
	 * @param ownerPattern
	 * @param vaultPattern
	 * @param whereExpression
	 * @param queryName
	 * @param expandType
	 * @param objectSelects
	 * @param limit
	 * @return
	 * @throws FoundationException
	 */
	public static MapList findObjects(Context context, String typePattern, String namePattern, 
			String revPattern, String ownerPattern, String vaultPattern, 
			String whereExpression, String queryName,boolean expandType,
			StringList objectSelects, int limit) throws FoundationException {
		
		try {
			return DomainObject.findObjects(context, typePattern, namePattern, 
					revPattern, ownerPattern, vaultPattern, 
					whereExpression, queryName,expandType,
					objectSelects, (short) limit);
			
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	/**
	 * Wrapper for get related objects
	 * @param context
	 * @param bId
	 * @param relPattern
	 * @param typePattern
	 * @param objSelect
	 * @param relSelect
	 * @param toDir
	 * @param fromDir
	 * @param recurseToLevel
	 * @param busWhere
	 * @param relWhere
	 * @param limit
	 * @return
	 * @throws FoundationException 
	 */
	public static MapList getRelatedObjects(Context context,String bId, String relPattern,
			String typePattern, StringList objSelect, StringList relSelect, boolean toDir,
			boolean fromDir, int recurseToLevel,String busWhere, String relWhere, int limit) throws FoundationException {
		try {
			// All exceptions are caught here, not only FrameworkException, so construction and
			// lookup failures both come back as FoundationException.
			return (new DomainObject(bId)).getRelatedObjects(context, relPattern,  
					typePattern,  objSelect,  relSelect,  toDir,
					fromDir,  (short)recurseToLevel,  busWhere,  relWhere,  limit);
		} catch (Exception e) {
			throw new FoundationException(e);
		}
	}
	
	/**
	 * Wrapper for get bus info
	 * @param context
	 * @param bIds
	 * @param busSelects
	 * @return
	 * @throws FoundationException
	 */
	public static MapList getInfo(Context context, String[] bIds, StringList busSelects) throws FoundationException {
		try {
			return DomainObject.getInfo(context, bIds, busSelects);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	public static Map getInfo(Context context,String bId, StringList busSelects) throws FoundationException {
		try {
			return (new DomainObject(bId)).getInfo(context, busSelects);
		} catch (Exception e) {
			throw new FoundationException(e);
		}
	}
	
	public static void setState(Context context, String bId, String state) throws FoundationException {
		try {
			(new DomainObject(bId)).setState(context, state);
		} catch (Exception e) {
			throw new FoundationException(e);
		}
	}
	
	public static void createObjectOwnership(Context context, String assignedType,String objectId, String commentValue) throws FoundationException {
		try {
			DomainAccess.createObjectOwnership(context, assignedType,objectId, commentValue);
		} catch (Exception e) {
			throw new FoundationException(e);
		}
	}
	
	/**
	 * Adds an ownership of objectId to assignedId for one or more comma separated projects.
	 * @param context
	 * @param assignedId
	 * @param objectId
	 * @param projectWithSuffixOrProjectId
	 * @param ownerShipName
	 */
	public static void createObjectOwnership(Context context, String assignedId,String objectId, String projectWithSuffixOrProjectId,String ownerShipName) throws FoundationException {
		
		// A null ownership name becomes an empty string, so the text-variable list passed to MQL
		// never holds null.
		if(ownerShipName == null) {
			ownerShipName = "";
		}
		
		List<String> txtList = new ArrayList<String>(10);
		txtList.add(assignedId);
		txtList.add(objectId);
		txtList.add(ownerShipName);
		// Each comma-separated entry becomes its own text variable after the three fixed ones.
		StringList projects = FrameworkUtil.split(projectWithSuffixOrProjectId, ",");
		txtList.addAll(projects);
		
		// $1 is the assigned id, $2 the object id, $3 the ownership name and $4 the first project.
		// Each extra project adds one placeholder. For "A,B,C" the suffix is ",$5,$6".
		String mqlCommand = "modify bus $1 add ownership bus $2_parentId for $3_comment as $4";
		for(int i=1;i<projects.size();i++) {
			mqlCommand+= ",$" + (i+4);
		}
		
		mqlCommand(context, mqlCommand,false,txtList);
	}
	
	/**
	 * create ownership for person
	 * @param context
	 * @param assignedType
	 * @param objectId
	 * @param commentValue
	 * @throws FoundationException
	 */
	public static void createPersonOwnership(Context context, String assignedType,String objectId, String commentValue) throws FoundationException {
		try {
			DomainAccess.createObjectOwnership(context, assignedType, objectId, commentValue, "Multiple Ownership For Object");
		} catch (Exception e) {
			throw new FoundationException(e);
		}
		
	}
	/**
	 * delete person ownership
	 * @param context
	 * @param objectId
	 * @param assignedId
	 * @throws FoundationException
	 */
	public static void deletePersonOwnership(Context context, String objectId, String assignedId)throws FoundationException {
		
		// The ownership comment is rebuilt from the assignee's name plus "_PRJ". It must match the
		// comment stored when the ownership was added, or nothing is deleted.
		String parentName = DBUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { assignedId, ServiceConstants.SELECT_NAME });
		String commentValue = parentName + "_PRJ";
		try {
			DomainAccess.deleteObjectOwnership(context, objectId, null, commentValue, "Multiple Ownership For Object");
		}
		catch(Exception e) {
			throw new FoundationException(e);
		}
	}
	
	public static Object getCacheObject(Context context, String key) throws FoundationException {
		try {
			return CacheUtil.getCacheObject(context, key);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	/**
	 * Wrapper for storing an object in the cache
	 * @param context
	 * @param key
	 * @param value
	 * @throws FoundationException
	 */
	public static void setCacheObject(Context context, String key, Object value) throws FoundationException {
		try {
			CacheUtil.setCacheObject(context, key, value);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	
	/**
	 * Rejects names longer than 128 bytes in UTF-8 with a translated user message.
	 * @param context
	 * @param name
	 * @throws FoundationUserException
	 */
	private static void checkNameLength(Context context, String name)
			throws FoundationUserException {
		try {
			// The limit counts UTF-8 bytes, not characters. For example, 64 two-byte characters
			// (128 bytes) pass, but 65 (130 bytes) are rejected.
			if (name != null  && name.getBytes("UTF-8").length > 128) {
					throw new FoundationUserException(
							ServiceBase.getTranslatedValue(context,
								"Foundation",
								"emxFoundation.Widget.Error.NameTooLong",
								context.getLocale()));
			
			}
		} catch (FoundationUserException bue) {
			// The user exception is rethrown so the general catch below does not swallow it.
			throw bue;
		} catch (Exception e) {
			System.out.println("DBUtil: Unable to calculate string length.");
		}
	}

	/**
	 * Create a business object 
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param vaultName
	 * @param parentId
	 * @param consolidateParent
	 * @param ownObject
	 * @param attrValues
	 * @return
	 * @throws FoundationException
	 */
	public static Map<String,String> create(Context context, String type, String name, String revision, String policy,
			String vaultName,String parentId,
			boolean consolidateParent,
			boolean ownObject,
			Map<String,String> attrValues) throws FoundationException {
		ServiceUtil.checkLicenseFoundation(context);
		
		checkNameLength(context, name);
		
		if(revision == null) {
			// A random UUID revision lets objects with the same type and name be created without
			// colliding.
			revision = "" + UUID.randomUUID();
		}
		
		String vaultIdName = null;
		String organization = null;
		String project = null;
		// The parent is queried only when its vault is needed (no vault given) or its organization
		// and project are to be copied.
		if( (consolidateParent || vaultName == null) && parentId != null ) {
			StringList projectInfo= 	FrameworkUtil.split(
					mqlCommand(context, 
										"print bus $1_id select $2_vault $3_org $4_proj dump $5_sep", 
										new String[]{parentId, ServiceConstants.SELECT_VAULT,ServiceConstants.SELECT_ORGANIZATION,ServiceConstants.SELECT_PROJECT,ServiceBase.VALUE_SEPARATOR}), 
										ServiceBase.VALUE_SEPARATOR);
			// The indices follow the select order in the query above: vault, organization,
			// project.
			vaultIdName=projectInfo.get(0);
            organization=projectInfo.get(1);
            project=projectInfo.get(2);
			
		}
		
		// Vault precedence is the explicit name, then the parent's vault, then the context's
		// default vault.
		if(vaultName == null) {
			if(parentId != null) {
				vaultName = vaultIdName;
			} else {
				vaultName= context.getVault().getName();
			}
		}
		
		String resultText = null;
		
		if(parentId != null && consolidateParent ) {
			// The parent's organization and project are copied only when both are non-empty.
			// Otherwise the object is created without them.
			if( !"".equals(organization) && !"".equals(project)) {
				resultText = mqlCommand(context, 
						"add bus $1 $2 $3 policy $4 vault $5 organization $6 project $7 select $8_id $9_pid dump $10_sep", 
						new String[]{type, name, revision, policy, vaultName,organization,project,ServiceConstants.SELECT_ID, ServiceConstants.SELECT_PHYSICAL_ID,"|"});
			} else {
				resultText = mqlCommand(context, 
						"add bus $1 $2 $3 policy $4 vault $5 select $6_id $7_pid dump $8_sep", 
						new String[]{type, name, revision, policy, vaultName, ServiceConstants.SELECT_ID,ServiceConstants.SELECT_PHYSICAL_ID,"|"});
			}
		} else {
			resultText = mqlCommand(context, 
					"add bus $1 $2 $3 policy $4 vault $5 select $6_id $7_pid dump $8_sep", 
					new String[]{type, name, revision, policy, vaultName, ServiceConstants.SELECT_ID,ServiceConstants.SELECT_PHYSICAL_ID,"|"});
		}
		
		// The split uses "|", the same separator passed to dump. Index 0 is the id and index 1 is
		// the physical id.
		StringList ids = FrameworkUtil.split(resultText, "|");
		/** 
		 * Optionally let the parent own the newly created object.
		 */
		String businessObjectId = ids.get(0);
		String businessObjectPId = ids.get(1);
		if(parentId!= null && ownObject) {
			// The new object id is passed first and the parent id second, with an empty comment.
			createObjectOwnership(context, businessObjectId, parentId, "");
		}
		// Attributes are set in a separate modify after creation. A null or empty map makes this a
		// no-op.
		modify(context, businessObjectId, attrValues, false);
		
		Map<String,String> resultsMap = new HashMap<String,String>(3);
		resultsMap.put(ServiceConstants.SELECT_ID, businessObjectId);
		resultsMap.put(ServiceConstants.SELECT_PHYSICAL_ID,businessObjectPId);
		return resultsMap;
    }
	/***
	 * Wrapper for updating bus
	 * @param context
	 * @param id
	 * @param attrValues
	 * @param echo
	 * @throws FoundationException
	 */
	public static void modify(Context context,String id, Map<String,String> attrValues, boolean echo) throws FoundationException {
		ServiceUtil.checkLicenseFoundation(context);
		if(attrValues == null || attrValues.isEmpty()){
			return;
		}
		
		// The name is length-checked only when the map contains a name entry.
		checkNameLength(context, attrValues.get(ServiceConstants.SELECT_NAME)); 

		
		List<String> updateTxtVarList = getMQLUpdateList(attrValues);			
		//id list mql command
		String idMQLStr = "";
		// The list holds key/value pairs, so size/2 is the pair count. Placeholders start at $2
		// because $1 is the id. For two pairs the suffix is " $2 $3 $4 $5".
		idMQLStr = getMQLUpdateString(2, updateTxtVarList.size() / 2);
		// The id is inserted after the size was taken, so it does not count as a pair and lines up
		// with $1.
		updateTxtVarList.add(0, id);
		mqlCommand(context, "modify bus $1" + idMQLStr, echo, updateTxtVarList);

	}
	/***
	 * 
	 * @param context
	 * @param fromId
	 * @param typeName
	 * @param toId
	 * @param attributes
	 * @param checkCircular - reject connections that would create a cycle
	 * @return
	 * @throws FoundationException
	 */
	public static String connect(Context context, String fromId, String typeName, String toId,Map<String,String> attributes, boolean checkCircular) throws FoundationException {
		ServiceUtil.checkLicenseFoundation(context);
		if(checkCircular) {
			// Connecting an object to itself is always rejected when the cycle check is on.
			if(fromId.equals(toId)) {
				throw new FoundationUserException (ServiceBase.getTranslatedValue(context,"Foundation", "emxFoundation.Widget.Error.CircularDependency",context.getLocale()));
			} else {
				String results = mqlCommand(context,false,
					"expand bus $1_fromObj terse to rel $2_rel recurse to $3_level dump",
					 true,
					 new String[] { fromId, typeName ,"0"});
				
				// If toId already appears among objects reached from fromId through this
				// relationship type, the new connection is rejected.
				if(results.indexOf(toId) != -1) {
					throw new FoundationUserException (ServiceBase.getTranslatedValue(context,"Foundation", "emxFoundation.Widget.Error.CircularDependency",context.getLocale()));
				}
			}
		}
		
		String relId = mqlCommand(context, "connect bus $1 rel $2 to $3 select $4 dump", 
									new String[] { fromId, typeName, toId, ServiceConstants.SELECT_RELATIONSHIP_ID});
		// The relationship is created first and its attributes are set afterwards. Empty or null
		// attributes leave it unchanged.
		modifyConnection(context, relId, attributes, false);
		return relId;
	}

	
	
	public static void disconnect(Context context, String fromId, String typeName, String toId) throws FoundationException {	
		ServiceUtil.checkLicenseFoundation(context);
		mqlCommand(context,"disconnect bus $1 rel $2 to $3", 
						new String[] { fromId, typeName, toId});		
	}
	
	
	public static void disconnect(Context context, String connectionId) throws FoundationException {
		ServiceUtil.checkLicenseFoundation(context);
		mqlCommand(context,"disconnect connection $1", 
						connectionId);
	}
	
	/**
	 * Updates the attributes on the relationship
	 * @param context
	 * @param relId
	 * @param attrValues     Map of attriute key (name) and values (new values)
	 * @throws FoundationException
	 */
	public static void modifyConnection(Context context,String relId, Map<String,String> attrValues, boolean echo) throws FoundationException {
		ServiceUtil.checkLicenseFoundation(context);
		if(attrValues == null || attrValues.isEmpty()){
			return;
		}
		List<String> updateTxtVarList = getMQLUpdateList(attrValues);			
		//id list mql command
		String idMQLStr = "";
		// The placeholder layout is the same as in modify: $1 is the relationship id and pairs
		// start at $2.
		idMQLStr = getMQLUpdateString(2, updateTxtVarList.size() / 2);
		updateTxtVarList.add(0, relId);
		mqlCommand(context, "modify connection $1" + idMQLStr, echo, updateTxtVarList);
	}
	

	/**
	 * Wrapper for relationship API
	 * @param context
	 * @param relId
	 * @param attList
	 * @throws FoundationException
	 */
	public static void modifyConnection(Context context,String relId, AttributeList attList) throws FoundationException {
		
		try {
			(new Relationship(relId)).setAttributes(context, attList);
		} catch (MatrixException e) {
			throw new FoundationException(e);
		}
	}	
	
	/**
	 * Wrapper for get rel info
	 * @param context
	 * @param relIds
	 * @param relSelects
	 * @return
	 * @throws FoundationException
	 */
	public static MapList getRelInfo(Context context, String[] relIds, StringList relSelects) throws FoundationException {
		try {
			return DomainRelationship.getInfo(context, relIds, relSelects);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	
	/**
	 * Builds the placeholder portion " $start $start+1 ..." with two placeholders per key/value pair
	 * @param start
	 * @param iterations
	 * @return
	 */
	private static String getMQLUpdateString(int start, int iterations) {
		String idMQLStr = "";
		
 		// This produces iterations*2 consecutive placeholders from start. For example, start=2 and
 		// iterations=3 give " $2 $3 $4 $5 $6 $7".
 		for (int i=start ; i < (start + (iterations * 2) ); i++ ) {
			
		    	idMQLStr = idMQLStr + " $" + i ;
		}
        return idMQLStr;
	}
	/**
	 * Returns the Attribute Key/Values and their values known to be not null as metrix text vars
	 * @param attrValues
	 * @return
	 */
	private static List<String> getMQLUpdateList(Map<String,String> attrValues) {
		
		List<String> updateTxtVarList  = new ArrayList<String>(attrValues.size()*2);			
		for(String attrName:attrValues.keySet()) {
			String attrValue =  attrValues.get(attrName);
			// Null values are dropped together with their key, so the list always has an even
			// length of name/value pairs.
			if(attrValue == null) {
				continue; //skip
			} 
			updateTxtVarList.add(attrName);
			updateTxtVarList.add(attrValue);
		}
		
		return updateTxtVarList;
	}
	/**
	 * Get list of type types
	 * @param context
	 * @param type
	 * return
	 * @throws FoundationException 
	 */
	public static List<String> getTypeDerivatives(Context context, String type) throws FoundationException {
		String script = "list type $1 select $2 $3 dump";
		String resultsStr = mqlCommand(context, script, new String[]{type, ServiceConstants.SELECT_NAME,"derivative"});
		// Each output line is a type's name followed by its derivatives. Replacing newlines with
		// commas merges all lines into one comma-separated list.
		StringList derivatives = FrameworkUtil.split(resultsStr.replace('\n',','), ",");
		List<String> derivativeList = new ArrayList<String>(derivatives.size());
		//remove duplicates
		for(String actualName : derivatives) {
			// Duplicates are dropped while keeping the order of first appearance.
			if(!derivativeList.contains(actualName)) {
				derivativeList.add(actualName);
			}
		}
		return derivativeList;
	}
}
