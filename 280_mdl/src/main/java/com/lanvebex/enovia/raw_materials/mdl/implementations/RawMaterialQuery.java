/*
 * Exposes read-only raw material lookups: UOM types, the classification tree, subtypes, and the
 * UOMs and units selectable on a given object. Each call is handed to a new RawMaterialQueryDAO.
 * Only the two basePart lookups validate their input; the rest pass straight through.
 */
package com.lanvebex.enovia.raw_materials.mdl.implementations;

import com.lanvebex.enovia.raw_materials.dto.BOType;
import com.lanvebex.enovia.raw_materials.dto.Dimension;
import com.lanvebex.enovia.raw_materials.dto.Extension;
import com.lanvebex.enovia.raw_materials.interfaces.IRawMaterialQuery;
import com.lanvebex.enovia.raw_materials.mdl.dao.RawMaterialQueryDAO;
import com.lanvebex.enovia.raw_materials.mdl.util.RMModelerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class RawMaterialQuery implements IRawMaterialQuery {
	
	@Override
	public List<Dimension> getAllUOMTypes(Context context) throws Exception {
		return new RawMaterialQueryDAO().getAllUOMTypes(context);
	}
	
	@Override
	public Extension getRMClassificationTree(Context context) throws Exception {
		return new RawMaterialQueryDAO().getRMClassificationTree(context);
	}
	
	@Override
	public Map<String, List<String>> getUOMsAndUnitsSelectableOnRM(Context context, String basePart) throws Exception {
		// basePart is an object id. A null id, a blank one or the text "null" raises the object-id
		// error instead of reaching the DAO.
		if (RMModelerUtil.isNotNullAndNotEmpty(basePart)) {
			return new RawMaterialQueryDAO().getUOMsAndUnitsSelectableOnRM(context, basePart);
		} else {
			RMModelerUtil.throwRMException(context, "", "eno.rawmaterial.error.objectid.nullorempty");
			// In practice this is unreachable, because throwRMException always throws; the empty
			// map only satisfies the compiler.
			return new HashMap<>();
		}
	}

	@Override
	public List<Map<String, Object>> getUOMsAndUnitsSelectablesOnRMWithNLS(Context context, String basePart)
			throws Exception {
		// Uses the same validation as getUOMsAndUnitsSelectableOnRM, but returns the list form
		// that the DAO builds.
		if (RMModelerUtil.isNotNullAndNotEmpty(basePart)) {
			return new RawMaterialQueryDAO().getUOMsAndUnitsSelectablesOnRMWithNLS(context, basePart);
		} else {
			RMModelerUtil.throwRMException(context, "", "eno.rawmaterial.error.objectid.nullorempty");
			return new ArrayList<>();
		}
	}

	@Override
	public BOType getRawMaterialSubTypes(Context context) throws Exception {
		return new RawMaterialQueryDAO().getRawMaterialSubTypes(context);
	}
	@Override
	public List<Map<String, String>> getRawMaterialSubTypeList(Context context) throws Exception {
		return new RawMaterialQueryDAO().getRawMaterialSubTypeList(context);
	}
}
