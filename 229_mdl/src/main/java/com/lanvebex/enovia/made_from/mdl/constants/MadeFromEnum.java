/*
 * Maps symbolic schema names (with prefixes attribute_, relationship_, type_ and interface_) to
 * real names. Each get(Context) call passes the symbolic name to DAOHelper.getSchemaProperty, and
 * nothing resolved is cached here. Attributes and dimensionExtension also fill static maps from a
 * dimension string such as "MASS" to their constant. That lets a Raw_Material's dimension pick the
 * matching quantity attribute or interface.
 */
package com.lanvebex.enovia.made_from.mdl.constants;

import com.lanvebex.enovia.made_from.mdl.dao.DAOHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class MadeFromEnum {

	/**
	 *
	 * Enum for quantity attributes (symbolic names), keyed by dimension
	 */

	public enum Attributes {
		ATTR_MASS_QUANTITY("attribute_MadeFromQuantity_Mass.V_ContQuantity","MASS"),
		ATTR_LENGTH_QUANTITY("attribute_MadeFromQuantity_Length.V_ContQuantity","LENGTH"),
		ATTR_AREA_QUANTITY("attribute_MadeFromQuantity_Area.V_ContQuantity","AREA"),
		ATTR_VOLUME_QUANTITY("attribute_MadeFromQuantity_Volume.V_ContQuantity","VOLUME"),
		ATTR_AS_REQUIRED_QUANTITY("attribute_MadeFromQuantity_AsRequired.AsRequired","ASREQUIRED");




		/**
		 * The static block fills this once, after every constant exists. Lookup is case-sensitive:
		 * getAttribute("MASS") returns ATTR_MASS_QUANTITY, while "mass", an unknown string or null
		 * returns null.
		 */
		private final static Map<String, Attributes> quantityMap =
				new HashMap<String, Attributes>();
		static  {
			for (Attributes attr:Attributes.values()) {
				// The five dimension strings are distinct, so no put overwrites another entry.
				quantityMap.put(attr.dimension, attr);
			}
		}
		public final String quantity;
		public final String dimension;

		Attributes(String quantity, String dimension) {
			this.quantity = quantity;
			this.dimension = dimension;
		}

		public static Attributes getAttribute(String dimension) {
			return quantityMap.get(dimension);
		}
		/**
		 * Resolves quantity through DAOHelper on each call. For example, ATTR_MASS_QUANTITY sends
		 * "attribute_MadeFromQuantity_Mass.V_ContQuantity".
		 */
		public String get(Context context) {
			return DAOHelper.getSchemaProperty(context, quantity);
		}

		public static List<String> getQuantityattributes(Context context){

			// Resolves five names in this order: area, length, mass, volume, then as-required.
			// This is not the declaration order. Arrays.asList returns a fixed-size list, so add
			// or remove throws UnsupportedOperationException.
			return Arrays.asList(ATTR_AREA_QUANTITY.get(context),
					ATTR_LENGTH_QUANTITY.get(context),
					ATTR_MASS_QUANTITY.get(context),
					ATTR_VOLUME_QUANTITY.get(context),
					ATTR_AS_REQUIRED_QUANTITY.get(context));
		}
	}

	/**
	 * 
	 * Enum for Relationships(Internal Name)
	 */
	public enum Relationship {
		RELATIONSHIP_MUST_BE_MADE_FROM("relationship_MustBeMadeFrom"),
		RELATIONSHIP_VPMInstance("relationship_VPMInstance");


		private final String _name;
		Relationship(String name) {
			this._name = name;
		}
		public String get(Context context) {
			return DAOHelper.getSchemaProperty(context, _name);
		}
		/**
		 * toString returns the symbolic name, such as "relationship_MustBeMadeFrom", not the
		 * schema name. Use get(context) to obtain the resolved name.
		 */
		public String toString() {
			return this._name;
		}
	}
	/**
	 * 
	 * Enum for types(Internal Name)
	 */
	public enum Type {
		TYPE_RAWMATERIAL("type_Raw_Material");


		private final String _name;
		Type(String name) {
			this._name = name;
		}

		public String get(Context context) {
			return DAOHelper.getSchemaProperty(context, _name);
		}
		public String toString() {
			return this._name;
		}
	}
	/**
	 * 
	 * Enum for Extensions(Internal Name)
	 */
	public enum Extension {
		ITF_MADEFROM_AS_REQUIRED("interface_MadeFromQuantity_AsRequired");

		private final String _name;
		Extension(String name) {
			this._name = name;
		}

		public String get(Context context) {
			return DAOHelper.getSchemaProperty(context, _name);
		}
		public String toString() {
			return this._name;
		}
	}
	/**
	 * 
	 * Enum for single valued attribute
	 */
	public enum Attribute {
		/**
		 * ATTR_ASREQUIRED has the same symbolic name as Attributes.ATTR_AS_REQUIRED_QUANTITY, so
		 * both resolve the same way.
		 */
		ATTR_ASREQUIRED("attribute_MadeFromQuantity_AsRequired.AsRequired"),
		ATTR_DIMENSION_TYPE("attribute_Raw_Material.V_DimensionType");

		private final String _name;
		Attribute(String name) {
			this._name = name;
		}

		public String get(Context context) {
			return DAOHelper.getSchemaProperty(context, _name);
		}
		public String toString() {
			return this._name;
		}
	}
	/**
	 *
	 * Enum for Dimension Extensions(Internal Name)
	 */

	public enum dimensionExtension {
		ITF_MADEFROM_MASS("interface_MadeFromQuantity_Mass","MASS"),
		ITF_MADEFROM_LENGTH("interface_MadeFromQuantity_Length","LENGTH"),
		ITF_MADEFROM_AREA("interface_MadeFromQuantity_Area","AREA"),
		ITF_MADEFROM_VOLUME("interface_MadeFromQuantity_Volume","VOLUME");


		/**
		 * Keyed by the uom string. The map has no "ASREQUIRED" entry, so
		 * getExtension("ASREQUIRED") returns null, while Attributes.getAttribute("ASREQUIRED")
		 * finds a constant.
		 */
		private final static Map<String, dimensionExtension> UOMType =
				new HashMap<String, dimensionExtension>();
		static  {
			for (dimensionExtension uom:dimensionExtension.values()) {
				UOMType.put(uom.uom, uom);
			}
		}
		public final String mbmfItf;
		public final String uom;

		dimensionExtension(String mbmfItf, String uom) {
			this.mbmfItf = mbmfItf;
			this.uom = uom;
		}

		public static dimensionExtension getExtension(String uom) {
			return UOMType.get(uom);
		}
		/**
		 * Resolves mbmfItf, such as "interface_MadeFromQuantity_Mass", through DAOHelper each time
		 * it is called.
		 */
		public String get(Context context) {
			return DAOHelper.getSchemaProperty(context, mbmfItf);
		}

	}
}
