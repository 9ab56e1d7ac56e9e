/*
 * Holds the shared string keys, select expressions and key collections for the dsspec code. The
 * five quantity selects are gathered once into relSelects and again, with from and to, into
 * ignoreKeys. A change to any quantity constant therefore carries into both collections.
 */
package com.lanvebex.enovia.xapps.dsspec.implementations;

import java.util.List;
import java.util.Set;

import matrix.util.StringList;

public class dsspecConstants {
	public static final String CREATE_SPEC_FIELDS = "fields";
	public static final String RESPONSE = "response";
	public static final String INVALID_REQUEST_PAYLOAD = "eno.dsspec.error.invalid.payload";
	public static final String SINGLE_REFERENCE_ALLOWED = "eno.dsspec.error.allowed.singlereference";
	public static final String REF_OBJECT = "referencedObject";
	public static final String IDENTIFIER = "identifier";
	public static final String FILTER = "filter";
	public static final String ITEMS = "items";
	public static final String ERROR_MSG = "errorMessage";
	public static final String SOURCE = "source";
	/**
	 * Declared as Object rather than String, so code that needs a String from it must cast it or
	 * call toString.
	 */
	public static final Object ODTSOURCE = "ODT$3DSpace";
	public static final String CONSTANT_CONTINUOUS_INSTANCE_KEY = "dsspec:ContinuousInstance";
	public static final String CONSTANT_CUSTOMER_ATTRIBUTES = "dsmvspec:customerAttributes";
	public final static String id = "id";
	public final static String resourceid = "resourceid";
	public final static String asRequired = "asRequired";
	public final static String type = "type";
	public final static String cestamp = "cestamp";
	public final static String unit = "unit";
	public final static String magnitude = "magnitude";
	public final static String modified = "modified";
	public final static String value = "value";
	public final static String originated = "originated";
	public final static String quantity = "quantity";
	public final static String name_select="PLMInstance.PLM_ExternalID";
	public final static String description_select="PLMInstance.V_description";
	public final static String VPMInstance = "VPMInstance";
	public final static String Raw_Material_Id = "rawMaterialId";
	/**
	 * Eight labels in this order; created appears only as a literal here, with no constant of its
	 * own.
	 */
	public static final StringList nlsLabelList = StringList.create( id, type, modified, "created", value, unit, asRequired, magnitude);
	/**
	 * These are the same attributes as name_select and description_select, but with the ro.
	 * prefix, and the external id is spelled in lower case here; keep each spelling as written
	 * when matching keys.
	 */
	public final static String expand_name_select="ro.PLMInstance.plm_externalid";
	public final static String expand_description_select="ro.PLMInstance.V_description";
	public final static String VPMInstanceQuantity_Area="ro.VPMInstanceQuantity_Area.V_ContQuantity";
	public final static String VPMInstanceQuantity_Mass = "ro.VPMInstanceQuantity_Mass.V_ContQuantity";
	public final static String VPMInstanceQuantity_Volume = "ro.VPMInstanceQuantity_Volume.V_ContQuantity";
	public final static String VPMInstanceQuantity_Length = "ro.VPMInstanceQuantity_Length.V_ContQuantity";
	public final static String VPMInstanceQuantity_AsRequired = "ro.VPMInstanceQuantity_AsRequired.AsRequired";
	public final static String raw_material_dimensiontype = "ds6wg:raw_material.v_dimensiontype";
	public final static String from = "from";
	public final static String to = "to";
	public static final List<String> relSelects = List.of(VPMInstanceQuantity_Area, VPMInstanceQuantity_Mass, VPMInstanceQuantity_Volume, VPMInstanceQuantity_Length, VPMInstanceQuantity_AsRequired);
	/**
	 * Built with Set.of, so the set is immutable and holds no null or duplicate entry; any add or
	 * remove throws UnsupportedOperationException, and List.of above behaves the same.
	 */
	public static final Set<String> ignoreKeys = Set.of( VPMInstanceQuantity_Area, VPMInstanceQuantity_Mass, VPMInstanceQuantity_Volume, VPMInstanceQuantity_Length, VPMInstanceQuantity_AsRequired, from, to);


}
