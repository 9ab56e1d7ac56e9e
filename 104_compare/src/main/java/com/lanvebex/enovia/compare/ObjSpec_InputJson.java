/*
 * Input-side spec that adds the object's interfaces and, for 3DSpace objects, a parent type list
 * fetched lazily.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.basicServicesClasses.ENONavUtils;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.Set;

class ObjSpec_InputJson extends ObjSpec {
	private List<String> typeHierarchy = null;
	private Set<String> inputInterfaces = null;

	ObjSpec_InputJson() {
		super(Source.INPUT_JSON);
	}

	List<String> getTypeHierarchy() {
		// Needs build to have set the service first. The hierarchy is fetched once and cached; any
		// other service gets null, which scores as no hierarchy match.
		if (this.getService().equals("3DSpace") && typeHierarchy == null) {
			this.typeHierarchy = ENONavUtils.getAllParents(context, this.getType(), ENONavUtils.ElementType.BUSINESSOBJECT, false);
		}
		return typeHierarchy;
	}

	protected ObjSpec_InputJson build(matrix.db.Context context, JsonObject jObj) {
		super.build(context, jObj);
		this.inputInterfaces = setInterfaces(jObj, "interfaces");
		return this;

	}

	Set<String> getInterfaces() {
		return this.inputInterfaces;
	}

}
