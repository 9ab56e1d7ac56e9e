/*
 * Describes one schema type by reading its hidden, abstract, package and parent settings once, at
 * construction, and answers which types may be created beneath it. The aggregatable list of this
 * type and the instantiation owner list of a candidate are read from type properties, climbing the
 * parent chain when unset. They are then expanded to all derivatives through the
 * type-name-to-MetaType map that callers pass in, and that map gains MetaType objects built on
 * demand for types it lacks.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.subtype;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.util.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.StringList;

public class MetaType {

	public final String type;

	private boolean bhidden;

	private boolean bAbstract;

	private boolean bUnauthorized;

	private boolean bDictionaryCls;

	private String packageName;

	private String parentType;

	private IPLMDictionaryPublicEntityItf dicoClass;

	private static final String RFLVPM_LOGICAL_REFERENCE = "RFLVPMLogicalReference";

	private static final IPLMDictionaryPublicItf DICTIONARY = new IPLMDictionaryPublicFactory().getDictionary();
	
	/**
	 * A type whose package is in this list is marked unauthorized; getALLSubTypes skips it and
	 * MetaTypeImpl leaves it out of its filtered list.
	 */
	private static final List<String> unauthorizedPackageList = Arrays.asList("RFLPLMFunctionalActivation", "PLMEnsLogical", "PLMElectricalLogical",
			"PLMFluidSystemsLogical", "PLMHVACLogical", "PLMPCBLibrary", "XSoftwareOld", "PLMLFSAllocationConnection");

	public MetaType(Context ctx, String type) throws ENOXException {
		this.type = type;
		// One MQL query returns the four selectables as a single comma-separated dump line in the
		// order hidden, abstract, package, derived, and the parsing below reads them by that
		// position.
		String out = ExpressionMQL.runMql(ctx, "print type $1 select $2 $3 $4 $5 dump", type, "hidden", "abstract", "package", "derived");
		StringList result = new StringList();
		try {
			result = StringUtil.splitString(out, ",");
			// A field count other than four is only logged; parsing still goes on with whatever
			// fields are present.
			if(result.size() != 4) {
				System.out.println(" ######################### INVALID MetaType :: START ######################### " );
				System.out.println(type + "," + out);
				System.out.println(" ######################### INVALID MetaType :: END ######################### " );
			}
			this.bhidden = "TRUE".equalsIgnoreCase(result.get(0));
			this.bAbstract = "TRUE".equalsIgnoreCase(result.get(1));
			// With exactly two fields the package is blank; with three or more the third field is
			// used.
			this.packageName = result.size() == 2 ? "" : result.get(2);
			// Fewer than four fields leave the parent empty; four or more take the
			// fourth field as the parent.
			this.parentType = result.size() < 4 ? "" : result.get(3);
			this.bUnauthorized = unauthorizedPackageList.contains(this.packageName);
			this.bDictionaryCls = BusMQL.hasDictionaryClass(ctx, type, true);
			this.dicoClass = DICTIONARY.getClass(ctx, type);
		} catch (Exception e) {
			// Any failure in parsing or in the dictionary lookups is rethrown as an ENOXException
			// with code 500.
			throw new ENOXException(500, e.getMessage(), e);
		}
	}

	public boolean equals(Object o) {
		return o != null && o instanceof MetaType ? this.type.equals(((MetaType) o).type) : false;
	}

	public boolean ishidden() {
		return bhidden;
	}

	public boolean isAbstract() {
		return bAbstract;
	}

	public boolean isUnauthorized() {
		return bUnauthorized;
	}

	public boolean hasbDictionaryClass() {
		return bDictionaryCls;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getParentType() {
		return parentType;
	}
	
	public IPLMDictionaryPublicEntityItf getDicoClass() {
		return dicoClass;
	}
	
	/**
	 * Reads this type's own or inherited aggregatable list and expands each entry to its
	 * derivatives; this type is looked up in the map, so the map must already hold it.
	 */
	public List<String> getAggregatableSubTypes(Context ctx, Map<String, MetaType> staticDerivative) throws ENOXException {
		List<String> aggregatableTypes = getTypes(ctx, staticDerivative, staticDerivative.get(this.type), "property[IPML.AggregatableTypes].value");
		return getALLSubTypes(ctx, staticDerivative, aggregatableTypes);
	}

	/**
	 * True when this type appears among the expanded instantiation owners of the given
	 * aggregatable type, which must be present in the map.
	 */
	public boolean canTypeBeInstanciated(Context ctx, Map<String, MetaType> staticDerivative, String aggregatableType) throws ENOXException {
		MetaType metaType = staticDerivative.get(aggregatableType);
		List<String> instantiationOwnerTypes = getInstantiationOwnerSubTypes(ctx, staticDerivative, metaType);
		return instantiationOwnerTypes != null && instantiationOwnerTypes.contains(this.type);
	}

	private List<String> getInstantiationOwnerSubTypes(Context ctx, Map<String, MetaType> staticDerivative, MetaType metaType) throws ENOXException {
		List<String> instantiationOwnerTypes = getTypes(ctx, staticDerivative, metaType, "property[IPML.InstantiationOwnerTypes].value");
		return getALLSubTypes(ctx, staticDerivative, instantiationOwnerTypes);
	}

	// An unset property is inherited from the parent type, up to the logical reference root
	private List<String> getTypes(Context ctx, Map<String, MetaType> staticDerivative, MetaType metatype, String selectable) throws ENOXException {
		// For example, if this type's property is blank but its parent's holds A;B, the recursion
		// returns [A, B]; a value of None stops the search with an empty list, and at the logical
		// reference root a blank value is split as is.
		String attributeValue = ExpressionMQL.runMql(ctx, "print type $1 select $2 dump", metatype.type, selectable);
		if (ENOXMiscTools.isNullOrEmpty(attributeValue) && !RFLVPM_LOGICAL_REFERENCE.equals(metatype.type)) {
			return this.getTypes(ctx, staticDerivative, staticDerivative.get(metatype.parentType), selectable);
		} else if( "None".equalsIgnoreCase(attributeValue)) {
			return new java.util.ArrayList<>();
		}
		return ENOXMiscTools.splitString(attributeValue, ";");
	}

	/**
	 * Unauthorized entries add nothing, and every other entry adds its kernel derivatives; repeats
	 * are dropped with first-seen order kept, so derivative lists [X, Y] and [Y, Z] give [X, Y,
	 * Z]. Null or empty input gives an empty list.
	 */
	private List<String> getALLSubTypes(Context ctx, Map<String, MetaType> staticDerivative, List<String> types) throws ENOXException {
		List<String> result = new java.util.ArrayList<String>();
		if (types != null && !types.isEmpty()) {
			for (String subType : types) {
				MetaType subTypeMT = staticDerivative.get(subType);
				if(subTypeMT == null) {
					// A type not yet in the map is built here and stored in it, so the caller's
					// map grows as a side effect.
					subTypeMT = new MetaType(ctx, subType);
					staticDerivative.put(subType, subTypeMT);
				}
				if (subTypeMT.isUnauthorized())
					continue;
				List<String> subSubTypes = ENOXERKernelTools.getDerivatives(ctx, subType, true, false);
				if (subSubTypes != null && !subSubTypes.isEmpty()) {
					result.addAll(subSubTypes);
				}
			}
			return result.stream().distinct().collect(Collectors.toList());
		}

		return result;
	}

}
