package com.lanvebex.enovia.bom.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Part class file
 *
 * Description : Allows creation and edition of Part
 * 
 */
public class Part {
	
	private static final long serialVersionUID = 4224178470149558064L;
	
	/**
	 * Create a Part VPLM (using configuration type rules)
	 * @param context Cotext
	 * @param type Part Type
	 * @param name Part Name
	 * @param revision Part Revision 
	 * @param policy Part policy
	 * @param description Part Description 
	 * @param attributes Part Attributes to be set upon object creation
	 * @return Part Object Id
	 * @throws Exception
	 */
	public String createPart(Context context, String type, String name, String revision, String policy, String description, Map<String, String> attributes) throws Exception {
		
		// An empty revision passes through to object creation, but type, name and policy must be
		// non-empty; each check reports its own numbered error.
		if ( null == type || 0 == type.length() ) {
            throw new Exception ("Error 418-01: Type Param cannot be null or blank");
        } else if ( null == name || 0 == name.length() ) {
            throw new Exception ("Error 418-02: Name Param cannot be null or blank");
        } else if ( null == policy || 0 == policy.length() ) {
            throw new Exception ("Error 418-03: Policy Param cannot be null");
        }
		
		// Any failure is rethrown as a plain Exception that keeps only the message; the stack
		// trace is printed here first because the new exception does not carry it.
		try {
		   DomainObject partObj = new DomainObject();
		   // The object is created in the vault of the session context; no vault parameter is
		   // accepted.
		   partObj.createObject(context, type, name, revision, policy, context.getVault().toString());
		   if (null != description) {
			   partObj.setDescription(context, description);
		   }
		   if (null != attributes && !attributes.isEmpty()) {
			   partObj.setAttributeValues(context, attributes);
		   }
		   return partObj.getId(context);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
			
		}
	}
	
	/**
	 * Create a Part VPLM (using configuration type rules) The method manages the given series in input
	 * @param context Cotext
	 * @param type Part Type
	 * @param series Part Series (Prefix + Base Number + Suffix)
	 * @param policy Part policy
	 * @param revision Part Revision
	 * @param description Part Description
	 * @param attributes Part Attributes to be set upon object creation 
	 * @return Part Object Id
	 * @throws Exception
	 */
	public String createPartFromSeries(Context context, String type, String series, String revision, String policy, String description, Map<String, String> attributes) throws Exception {
		
		// Unlike createPart, the literal text "null" counts as missing here, and revision is also
		// required.
		if ( null == type || 0 == type.length() || "null".equals(type)) {
            throw new Exception ("Error 418-01: Type Param cannot be null or blank");
        } else if ( null == series || 0 == series.length() || "null".equals(series)) {
            throw new Exception ("Error 418-02: Name Series Param cannot be null or blank");
        } else if ( null == policy || 0 == policy.length() || "null".equals(policy)) {
            throw new Exception ("Error 418-03: Policy Param cannot be null");
        } else if ( null == revision || 0 == revision.length() || "null".equals(revision)) {
            throw new Exception ("Error 418-04: Name Revision cannot be null or blank");
        }
		
		String partId = "";
		try {

		   DomainObject partObj = new DomainObject();
		   
		   String vault = context.getVault().toString();
		   // Type and policy may be given as symbolic aliases; both are resolved to admin names
		   // before autoName, which expects real names.
		   String policyName = FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
		   String typeName = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
		   // autoName both creates the object and returns its id, so the name is generated from
		   // the series rather than passed in.
		   partId = FrameworkUtil.autoName(context, typeName, series, policyName, vault, revision, false, false);
		   // Description and attributes can only be set once the object exists, which is why they
		   // follow autoName.
		   partObj.setId(partId);
		   partObj.setDescription(context, description);
		   // An empty or null attributes map is passed straight to updatePart, so its behaviour on
		   // empty input is that of setAttributeValues.
		   this.updatePart(context, partId, attributes);
		   return partId;
		
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Create a Part VPLM (using configuration type rules) from a Part Family defined in input
	 * @param context Cotext
	 * @param family Part Family name
	 * @param type Part Type
	 * @param policy Part Policy
	 * @param revision Part Revision
	 * @param description Part Description
	 * @param attributes Part Attributes to be set upon object creation
	 * @return Part Object Id
	 * @throws Exception
	 */
	public String createPartFromPartFamily(Context context, String type, String family, String revision, String policy, String description, Map<String, String> attributes) throws Exception {
		
		String partID = null;
		DomainObject partObj = new DomainObject();
		// The same non-empty and not-"null" rules as createPartFromSeries apply, with the family
		// error text in place of the series one.
		if ( null == type || 0 == type.length() || "null".equals(type)) {
            throw new Exception ("Error 418-01: Type Param cannot be null or blank");
        } else if ( null == family || 0 == family.length() || "null".equals(family)) {
            throw new Exception ("Error 418-02: Part Family cannot be null or blank");
        } else if ( null == policy || 0 == policy.length() || "null".equals(policy)) {
            throw new Exception ("Error 418-03: Policy Param cannot be null");
        } else if ( null == revision || 0 == revision.length() || "null".equals(revision)) {
            throw new Exception ("Error 418-04: Name Revision cannot be null or blank");
        }
		
		try {
		
		   PartFamily partFamB =  new PartFamily(family);
		   // A family whose name generator attribute is not "true" (case-insensitive) cannot
		   // supply member names, so creation stops here with error 418-10.
		   boolean autoNameOnTemp = partFamB.isAutoNameOn(context);
		   if(autoNameOnTemp == false)
		   {
			   throw new Exception("Error 418-10: Part Family Auto Name is set to False. Part cannot be created from this Part Family");
		   }
		   PartFamily partFam =  new PartFamily(family);
		   // Each call advances the family's last used sequence number, including numbers skipped
		   // because the generated name was taken.
		   String partName = partFam.getPartFamilyMemberName(context);
		   // The generated name then follows the plain createPart path, so its type, name and
		   // policy checks apply to it.
		   partID = createPart(context,type, partName,revision,  policy,description,  attributes );
		
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}	
		
		return partID;  
	}
	
	/**
	 * Update Part attributes with the given attributes
	 * @param context Context
	 * @param partObjectId Part Object Id
	 * @param attributes Attributes to be set
	 * @throws Exception
	 */
	public void updatePart(Context context, String partObjectId, Map<String, String> attributes) throws Exception {
		
		DomainObject partObj =  new DomainObject();

		try {
		
		   partObj.setId(partObjectId);
		   // The whole map is written in one call; an exception is rethrown unchanged, so callers
		   // see the original type and stack.
		   partObj.setAttributeValues(context,attributes);
		   
		} catch (Exception e) {
			
			throw e;
		}
		
	}
	
	/**
	 * Remove Part waiting for being implemented
	 * @param context
	 * @param partObjectId
	 * @param sTypePattern
	 * @param selectCommand
	 * @throws Exception
	 */
	public void deletePart(Context context, String partObjectId, String sTypePattern, String selectCommand )throws Exception {

	}
	
	/**
	 * Remove a Part based on its object id
	 * @param context Context
	 * @param partObjectId Part Object Id
	 * @throws Exception
	 */
	public void deletePart(Context context, String partObjectId) throws Exception {

		try {
		   // The single id is wrapped in an array because deleteObjects takes a batch.
		   DomainObject.deleteObjects(context, new String[] { partObjectId });
		} catch (Exception ex) {
			ex.printStackTrace();
		      throw new Exception(ex.getMessage());
		}

	}
	
	/**
	 * Get Part Info waiting for being implement
	 * @param context Context
	 * @param partObjectId PArt Object ID
	 * @param sTypePattern
	 * @param selectCommand
	 * @return A Maplist element
	 * @throws Exception
	 */
	public MapList getPartInfo(Context context, String partObjectId, String sTypePattern, String selectCommand, StringList selectList)throws Exception {
		
		return null;
	}
	
	/**
	 * Get Part Info from the given info
	 * @param context Context
	 * @param partObjectId Part Object Id
	 * @param sSelListObjInfo
	 * @return A Maplist element
	 * @throws Exception
	 */
	public MapList getPartInfo(Context context, String partObjectId[], StringList sSelListObjInfo)throws Exception {
		
		MapList result = null;
		try {
			 // One getInfo call reads all ids in the array; the result holds one map per id.
			 result = DomainObject.getInfo(context, partObjectId, sSelListObjInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		      throw new Exception(ex.getMessage());
		}

		return result;
	}
	
	public void updatePartAttribute(Context context, String partName, String sRevision, String sTypePattern,Map<String, String> attributes) throws Exception {
		
	}
	
}
