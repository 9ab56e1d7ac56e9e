/*
 * Validates and normalizes raw material create, update and delete requests, then hands each one to
 * a new RawMaterialCommandDAO, which does the persistence. Input checks use RMModelerUtil helpers,
 * and a failed check raises the exception built by RMModelerUtil.throwRMException. The class keeps
 * no state between calls.
 */
package com.lanvebex.enovia.raw_materials.mdl.implementations;

import com.lanvebex.enovia.raw_materials.interfaces.IRawMaterialCommand;
import com.lanvebex.enovia.raw_materials.mdl.dao.RawMaterialCommandDAO;
import com.lanvebex.enovia.raw_materials.mdl.util.RMModelerUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class RawMaterialCommand implements IRawMaterialCommand {
	
	@Override
	public String createRawMaterial(Context context, String rmType, String name, String description,
			Set<String> referenceDocs, Set<String> uomTypes, Set<String> classification, Map<String, Object> rmAttrs, String defaultPolicy) throws Exception {
		if (RMModelerUtil.isNotNullAndNotEmpty(name)) {
			// Copies the caller's attributes into a new map, so the DAO gets that map and not the
			// caller's; a null rmAttrs gives an empty map.
			Map<String, Object> rmAttributes = new HashMap<String, Object>();
			if (RMModelerUtil.isNotNull(rmAttrs)) {
				rmAttributes.putAll(rmAttrs);
			}
			return new RawMaterialCommandDAO().createRawMaterial(context, rmType, name, description, referenceDocs, uomTypes, classification, rmAttributes,
					defaultPolicy);
		} else {
			// Throwing the error that Title is missing
			RMModelerUtil.throwRMException(context, "", "eno.rawmaterial.error.title.null");
			// In practice this is never reached, because throwRMException always throws; the
			// return only satisfies the compiler.
			return "";
		}
	}

	public Map<String, Object> updateRawMaterial(Context context, String objectId, String name, String description,
			Set<String> addReferenceDocs, Set<String> removeReferenceDocs, Set<String> addClassification, Set<String> removeClassification, Map<String, Object> attributeMap, String policy) throws Exception {
		
		// The overlap check runs only when classes are added and a removal set is given;
		// a null removeClassification skips the check.
		if (RMModelerUtil.isNotNullAndNotEmpty(addClassification) && RMModelerUtil.isNotNull(removeClassification)) {
			for (String classId : removeClassification) {
				// Any shared id aborts the update before anything is written. For example, adding
				// {A,B} while removing {B} throws on B.
				if (addClassification.contains(classId)) {
					//Adding and Removing of Classification cannot be same.
					RMModelerUtil.throwRMException(context, "", "eno.rawmaterial.error.itf.sameaddremove");
				}
			}
		}
		// Name and description are only checked for null, so an empty string is still written.
		// attributeMap is merged last and overrides them, e.g. an entry for PLMEntity.V_Name
		// replaces name.
		Map<String, Object> attributes = new HashMap<String, Object>();
		if (RMModelerUtil.isNotNull(name)) {
			attributes.put("PLMEntity.V_Name",name);
		}
		if (RMModelerUtil.isNotNull(description)) {
			attributes.put("PLMEntity.V_description",description);
		}
		if (RMModelerUtil.isNotNull(attributeMap)) {
			attributes.putAll(attributeMap);
		}
		return new RawMaterialCommandDAO().updateRawMaterial(context, objectId, addReferenceDocs, removeReferenceDocs, addClassification,removeClassification, attributes, policy);
	}

	@Override
	public boolean deleteRawMaterial(Context context, String objectId) throws Exception {
		if (RMModelerUtil.isNotNullAndNotEmpty(objectId)) {
			new RawMaterialCommandDAO().deleteRawMaterial(context, objectId);
		}
		// Returns true even when an empty or "null" id skips the DAO call.
		return true;
	}

}
