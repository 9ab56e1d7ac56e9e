/*
 * Builds the lists of select keys that name which properties of a business object or relationship
 * to fetch, such as identity, stamps, ownership and attributes.
 * buildSelectablesFromDataTagsForVersion reduces a set of DataTag values to four flags, and
 * buildSelectablesForVersionTypes turns those flags into a version key list. Each builder call
 * returns a new list. The six static lists are filled once by the static block when the class
 * loads, and every caller shares them. filterGraphAccessible in ENOVersioningItem passes ACCESS to
 * a batch read.
 */
package com.lanvebex.enovia.versioning.core.util;

import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.services.Literals;

import java.util.EnumSet;

import matrix.util.StringList;

public class Selectable
{
	/**
	 * Holds the core version keys plus CAD origin, configuration context and effectivity keys,
	 * Literals.FROM_CONFIGURED_CONTEXT_REL and from[isVersionOf]. It is public and not final, so
	 * the one shared list can be changed by any caller.
	 */
	public static StringList FACTORY;
	/**
	 * Holds FACTORY's configuration keys together with the optional light, major-minor and IRPC
	 * keys that buildSelectablesForVersionTypes adds case by case.
	 */
	public static StringList ALL;  
	/**
	 * The smallest version list: physical id, logical id, type and major id.
	 */
	public static StringList MERGE;
	/**
	 * Only physical id and policy, enough for a batch read to show whether each version can be
	 * loaded.
	 */
	public static StringList ACCESS;
	/**
	 * Business object keys used with TRANSACTION_REL: identity, type, policy, name, revision and
	 * cestamp.
	 */
	public static StringList TRANSACTION_BO;
	/**
	 * Relationship counterpart of TRANSACTION_BO; it carries both end ids in place of policy, name
	 * and revision.
	 */
	public static StringList TRANSACTION_REL;
	
	/**
	 * Starts from 25 base keys and adds groups by flag: light adds 2, major-minor adds 3 and IRPC
	 * adds 5. For example, major-minor alone gives 28 keys and all three flags give 35.
	 */
	public static StringList buildSelectablesForVersionTypes(boolean isMIBType, boolean isIRPCType, boolean isMajorMinorType, boolean isLightVersion)
	{
		// The fourth flag is logged under the label isTreeCommon.
		Trace.methodInOut(Selectable.class,"buildSelectablesForVersionTypes","isMIB : "+isMIBType,"isIRPC : "+isIRPCType,"isMajorMinor : "+isMajorMinorType,"isTreeCommon : "+isLightVersion);
		
		StringList objSelect = new StringList();
	    
		// A MIB type returns at once with its own six keys, and the other three flags are then
		// ignored.
		if(isMIBType) {
			objSelect.add("type");
			objSelect.add("module");
			objSelect.add("branch");
			objSelect.add("branch.uuid");
			objSelect.add("policy");
			objSelect.add("description");
			return objSelect;
		}
		
	    objSelect.add("physicalid");
	    objSelect.add("type");
	    objSelect.add("policy");
	    objSelect.add("vault");
	    objSelect.add("name");
	    objSelect.add("revision");

	    objSelect.add("logicalid");
	    objSelect.add("versionid");
	    objSelect.add("majorid");
	    objSelect.add("cestamp");
	    objSelect.add("updatestamp");

	    objSelect.add("majororder");
	    objSelect.add("minororder");
	    objSelect.add("current");
	    objSelect.add("originated.generic");
	    objSelect.add("modified.generic");
	    objSelect.add("attribute[RepoPrivilege]");
	    objSelect.add("owner");
	    objSelect.add("organization");
	    objSelect.add("project");
	    objSelect.add("locker");
	    objSelect.add("minorrevision");
	    objSelect.add("description");
	    objSelect.add("attribute[Title]");
	    objSelect.add("islast");

	    if(isLightVersion) {
	    	objSelect.add("attribute[Derivation Level]");
	    	objSelect.add("attribute[Marketing Name]");
	    }
	    
	    if(isMajorMinorType) {
	    	objSelect.add("isbestsofar");
			objSelect.add("majorrevision");
			objSelect.add("ispublished");
	    }
	    
	    if(isIRPCType) {
	    	objSelect.add("attribute[PLMEntity.V_description]");
	    	objSelect.add("attribute[PLMEntity.V_Name]");
	    	objSelect.add("attribute[PLMEntity.PLM_ExternalID]");
	    	objSelect.add("attribute[PLMEntity.workspaceid]");
	    	objSelect.add("attribute[PLMReference.V_DerivedFrom]");
	    }
	  
	    return objSelect;
	}

	/**
	 * The light flag is true when any one of Products, Model, ManufPlan or MPMaster is present.
	 * For example, {MIB, MajorMinor} takes the MIB branch and yields six keys. A null set throws
	 * NullPointerException on the first contains call.
	 */
	public static StringList buildSelectablesFromDataTagsForVersion(EnumSet<DataTag> dataTags) {
		return buildSelectablesForVersionTypes( dataTags.contains(DataTag.MIB),
				dataTags.contains(DataTag.IRPC),
				dataTags.contains(DataTag.MajorMinor),
				dataTags.contains(DataTag.Products) || dataTags.contains(DataTag.Model) || dataTags.contains(DataTag.ManufPlan) || dataTags.contains(DataTag.MPMaster));
	}

	/**
	 * Returns a new list of 17 relationship keys. They cover both end physical ids and the
	 * reservation keys, and there are no attribute keys.
	 */
	public static StringList buildSelectableForRelationship() {
	    
		StringList objSelect = new StringList();
	    
	    objSelect.add("physicalid");
	    objSelect.add("type");
	    objSelect.add("cestamp");
	    objSelect.add("updatestamp");

	    objSelect.add("to.physicalid");
	    objSelect.add("from.physicalid");

	    objSelect.add("logicalid");
	    objSelect.add("majorid");

	    objSelect.add("originated.generic");
	    objSelect.add("modified.generic");
	    objSelect.add("owner");
	    objSelect.add("organization");
	    objSelect.add("project");
	    objSelect.add("locker");
	    objSelect.add("reserved");
	    objSelect.add("reservedby");
	    objSelect.add("reservedcomment");

		return objSelect;
	}

	static {
		// Runs once when the class is initialised, so the static lists are set before any code can
		// read them.
		FACTORY = new StringList( new String [] {
			"physicalid", 
			"type", 
			"policy", 
			"vault",
			"attribute[XCADExtension.V_CADOrigin]",
			"attribute[XCADRepExtension.V_CADFileOrigin]",
			"attribute[PLMReference.V_hasConfigContext]",
			"attribute[PLMReference.V_EffectivityKind]",
			Literals.FROM_CONFIGURED_CONTEXT_REL,
			"from[isVersionOf]",
			"attribute[ConfiguredReference.V_RefEffectivityKind]",
			"name", 
			"revision", 
			"logicalid", 
			"versionid",
			"majorid",
			"cestamp",
			"updatestamp",
			"majororder",
			"minororder",
			"current",
			"originated.generic",
			"modified.generic",
			"attribute[RepoPrivilege]",
			"owner",
			"organization",
			"project",
			"locker",
			"islast"
			});
		
		
		ALL = new StringList( new String [] {
			"physicalid", 
			"type", 
			"policy",
			"vault", 
			"name", 
			"attribute[XCADExtension.V_CADOrigin]",
			"attribute[XCADRepExtension.V_CADFileOrigin]",
			"attribute[PLMReference.V_hasConfigContext]",
			"attribute[PLMReference.V_EffectivityKind]",
			Literals.FROM_CONFIGURED_CONTEXT_REL,
			"from[isVersionOf]",
			"attribute[ConfiguredReference.V_RefEffectivityKind]",
			"revision", 
			"logicalid", 
			"versionid",
			"majorid",
			"cestamp",
			"updatestamp",
			"majororder",
			"minororder",
			"current",
			"originated.generic",
			"modified.generic",
			"attribute[RepoPrivilege]",
			"owner",
			"organization",
			"project",
			"locker",
			"minorrevision",
			"description",
			"attribute[Title]",
			"islast",
			"attribute[Derivation Level]",
			"attribute[Marketing Name]",
			"majorrevision",
			"ispublished",
			"attribute[PLMEntity.V_description]",
			"attribute[PLMEntity.V_Name]",
			"attribute[PLMEntity.PLM_ExternalID]",
			"attribute[PLMEntity.workspaceid]",
			"attribute[PLMReference.V_DerivedFrom]"
			 });
		

		MERGE = new StringList( new String [] {
				"physicalid", 
				"logicalid", 
				"type", 
				"majorid"
				 });
		
		ACCESS = new StringList( new String [] {
			"physicalid",
			"policy",
			 });

		TRANSACTION_BO = new StringList( new String [] {
				"physicalid", 
				"type", 
				"policy", 
				"name", 
				"revision", 
				"cestamp"
				});
			
		TRANSACTION_REL = new StringList( new String [] {
				"physicalid", 
				"type", 
				"from.physicalid",
				"to.physicalid", 
				"cestamp"
				});

		}
}
