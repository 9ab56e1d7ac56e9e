/*
 * Answers type and version queries for technical specifications in JSON. getTechSpecTypes combines
 * the sorted display names of the spec subtypes with an ancestor chain of type names. It computes
 * that chain by walking derived types through MQL once and reads it from a cache afterwards.
 * hasVersionFile checks the active-version relationship from a given parent, and updateReleaseDate
 * wraps the inherited write in a pushed context that is always popped.
 */
package com.lanvebex.enovia.technical_specs.implementations;

import com.lanvebex.enovia.technical_specs.dao.TechSpec;
import com.lanvebex.enovia.technical_specs.exception.TechSpecException;
import com.lanvebex.enovia.technical_specs.interfaces.ITechSpec;
import com.lanvebex.enovia.technical_specs.util.TechSpecSchema;
import com.lanvebex.enovia.technical_specs.util.TechSpecUtil;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOUtil;
import com.lanvebex.enovia.xapps.xspecs.common.util.XSRResourceBundle;
import com.lanvebex.enovia.xapps.xspecs.common.util.XspecUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.StringList;

public class TechSpecImpl extends TechSpec implements ITechSpec {
	public TechSpecImpl() {

	}

	public TechSpecImpl(String id) throws Exception {
		super(id);
	}

	public JsonObject getTechSpecTypes() throws Exception {

		JsonArrayBuilder subTypesArr = Json.createArrayBuilder();
		JsonArrayBuilder typeTree = Json.createArrayBuilder();

		JsonObjectBuilder json = null;
		JsonObjectBuilder treeJson = null;

		Map<String, String> subTypes = this.getSubTypes();

		// The comma-joined ancestor chain is cached after the first MQL walk, so later calls skip
		// the walk.
		String parentObj = (String)DAOUtil.getCache("TECH_SPEC_HIERARCHY");
		if(DAOUtil.isNullOrEmpty(parentObj)) parentObj = this.getParentTypes();

		for (String dName : subTypes.keySet().toArray(new String[0])) {
			final String sName = subTypes.get(dName);
			json = Json.createObjectBuilder();
			treeJson = Json.createObjectBuilder();

			json.add("labelItem", dName);
			json.add("valueItem", sName);

			subTypesArr.add(json.build());
			// Each subtype is paired with the ancestor chain combined with its own name.
			treeJson.add(sName, TechSpecUtil.string(parentObj, ",", sName));
			typeTree.add(treeJson.build());
		}
		treeJson = Json.createObjectBuilder();
		// Cuts the chain just after the document type name: for P,Document,Q the entry becomes
		// P,Document.
		treeJson.add(TechSpecSchema.TYPE_DOCUMENT.get(), parentObj.substring(0, parentObj
				.indexOf(TechSpecSchema.TYPE_DOCUMENT.get())+ TechSpecSchema.TYPE_DOCUMENT.get().length()));
		typeTree.add(treeJson.build());

		JsonObjectBuilder result = Json.createObjectBuilder();
		result.add("subTypes", subTypesArr);
		result.add("typeHierarchy", typeTree);

		return result.build();
	}

	private Map<String, String> getSubTypes() throws Exception {

		StringList subTypes = DAOUtil.getNonHiddenSubTypes(TechSpecSchema.TYPE_TECHNICAL_SPECIFICATION.get());
		String testMethod = TechSpecSchema.TYPE_TEST_METHOD_SPECIFICATION.get();
		// The test method type is added only when it is configured and not already listed.
		if (XspecUtil.isNotNullAndNotEmpty(testMethod) && !subTypes.contains(testMethod)) {

			subTypes.add(testMethod);

		}

		// Keyed by translated display name, so entries come out sorted by label, and two types
		// with the same label keep only the last one.
		Map<String, String> dNames = new TreeMap<>();
		for (final String subType : subTypes) {
			dNames.put(XSRResourceBundle.getTypeI18NString(subType), subType);
		}
		return dNames;
	}

	private String getParentTypes() throws Exception {

		String parentObj = "";

		String currentObj = TechSpecSchema.TYPE_TECHNICAL_SPECIFICATION.get();

		// Climbs one derived type per step until the MQL query returns an empty string, placing
		// each ancestor before those already collected.
		while (!currentObj.equals("")) {

			parentObj = TechSpecUtil.string(currentObj, ",", parentObj);
			currentObj = DAOUtil.mqlCommand("print type $1 select derived dump", new String[]{currentObj});

		}

		// Drops the final character of the joined chain before caching it.
		parentObj = parentObj.substring(0, parentObj.length() - 1);
		DAOUtil.setCache("TECH_SPEC_HIERARCHY", parentObj);
		return parentObj;
	}

	public String copy() {

		return null;

	}

	@Override
	public boolean hasVersionFile(String parentPhysicalid) throws Exception {
		this.setPhysicalid(parentPhysicalid);
		List<Map<?, ?>> objList = this.getVersionObject(StringList.create(new String[]{"physicalid"}), new StringList());
		// Any related object over the active-version relationship counts as a version file.
		if (null == objList || objList.size() <= 0)
			return false;

		return true;
	}

	private List<Map<?, ?>> getVersionObject(StringList objSelects, StringList relSelects) throws TechSpecException {
		Pattern relPattern = new Pattern(TechSpecSchema.REL_ACTIVE_VERSION.get());
		Pattern typePattern = new Pattern("*");
		StringBuilder objWhere = new StringBuilder();
		List<Map<?, ?>> objList = this.getRelatedObjects(relPattern.getPattern(), typePattern.getPattern(), objSelects,
				relSelects, true, true, (short) 1, objWhere.toString(), null, 0);
		return objList;

	}

	public void updateReleaseDate() throws Exception{
		try {
			// The context is pushed before the write and popped in finally, so it is restored even
			// when the update fails.
			DAOUtil.pushContext();
			super.updateReleaseDate();
		}catch(MatrixException e){
			e.printStackTrace();
			throw e;
		}
		finally {
			DAOUtil.popContext();
		}
		
	}
	@Override
	public  String getSpecActualType() throws Exception{
		return this.getType();
	}
}
