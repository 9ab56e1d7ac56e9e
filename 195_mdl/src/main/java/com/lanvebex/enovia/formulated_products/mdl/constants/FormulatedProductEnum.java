/*
 * Holds the symbolic schema names used by formulated-product code, grouped into enums for
 * relationships, extensions, attributes and quantity dimensions. Each constant keeps its symbolic
 * name, and get(Context) passes that name with the caller's database context to a helper's
 * getSchemaProperty to obtain the name used at run time. The two dimension enums also map an
 * upper-case unit kind such as "MASS" to the matching interface, for either target quantities or
 * ingredient quantity ranges.
 */
package com.lanvebex.enovia.formulated_products.mdl.constants;

import com.lanvebex.enovia.formulated_products.mdl.dao.DAOUtil;
import com.lanvebex.enovia.formulated_products.mdl.util.FPDAOHelper;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * Enum for Constants Used in Formulated Products
 *
 */
public class FormulatedProductEnum {
    public enum Relationship {
        RELATIONSHIP_VPMInstance("relationship_VPMInstance");
        private final String _name;

        Relationship(String name) {
            this._name = name;
        }
        /**
         * Resolved again on every call; nothing is cached here, so a valid Context is needed each
         * time.
         */
        public String get(Context context) {
            return FPDAOHelper.getSchemaProperty(context,_name);
        }
        /**
         * Returns the symbolic name, not the resolved one, so string concatenation with this
         * constant yields "relationship_VPMInstance".
         */
        public String toString() {
            return _name;
        }
    }

    /**
     * Only the "as required" quantity interface is listed; the per-dimension quantity interfaces
     * live in the two dimension enums below.
     */
    public enum Extension {
        ITF_MADEFROM_AS_REQUIRED("interface_VPMInstanceQuantity_AsRequired");
        private final String _name;

        Extension(String name) {
            this._name = name;
        }
        public String get(Context context) {
            return FPDAOHelper.getSchemaProperty(context,_name);
        }
        public String toString() {
            return _name;
        }
    }
    public enum Attribute {
        ATTR_DIMENSION_TYPE("attribute_Formulated_Product.V_DimensionType");
        private final String _name;

        Attribute(String name) {
            this._name = name;
        }

        /**
         * Resolves through DAOUtil rather than FPDAOHelper, unlike the other enums in this class.
         */
        public String get(Context context) {
            return DAOUtil.getSchemaProperty(context, this._name);
        }

        public String toString() {
            return _name;
        }
    }
    /**
     * Enum for Dimension Type.
     */
    public enum dimensionExtensionForTargetQTY {
        /**
         * Each constant pairs a target-quantity interface with an upper-case dimension key; the
         * keys differ in case from the "Mass"-style strings in FormulatedProductsConstants.
         */
        ITF_VPMINSTANCE_MASS("interface_VPMInstanceQuantity_Mass", "MASS"),
        ITF_VPMINSTANCE_LENGTH("interface_VPMInstanceQuantity_Length", "LENGTH"),
        ITF_VPMINSTANCE_AREA("interface_VPMInstanceQuantity_Area", "AREA"),
        ITF_VPMINSTANCE_VOLUME("interface_VPMInstanceQuantity_Volume", "VOLUME");
        public final String mbmfItf;

        public final String uom;
        /**
         * Lookup table built once when the enum class loads, keyed by uom; since all four uom
         * values differ, no entry overwrites another.
         */
        private static final Map<String, dimensionExtensionForTargetQTY> UOMType = new HashMap<>();

        static {
            for (dimensionExtensionForTargetQTY ext : values()) {
                UOMType.put(ext.uom, ext);
            }
        }

        dimensionExtensionForTargetQTY(final String mbmfItf, final String uom) {
            this.mbmfItf = mbmfItf;
            this.uom = uom;
        }

        /**
         * Exact, case-sensitive match: "MASS" gives ITF_VPMINSTANCE_MASS, while "Mass", an unknown
         * key or null gives null, so callers must handle a null result.
         */
        public static dimensionExtensionForTargetQTY getExtension(String uom) {
            return UOMType.get(uom);
        }
        public String get(Context context) {
            return FPDAOHelper.getSchemaProperty(context,mbmfItf);
        }
    }
    /**
     * Enum for Dimension Type.
     */
    public enum dimensionExtension {
        /**
         * Same shape as the target-quantity enum, but maps each dimension key to a formula
         * ingredient quantity-range interface instead.
         */
        ITF_MADEFROM_MASS("interface_FormulaIngredientQuantityRange_Mass", "MASS"),
        ITF_MADEFROM_LENGTH("interface_FormulaIngredientQuantityRange_Length", "LENGTH"),
        ITF_MADEFROM_AREA("interface_FormulaIngredientQuantityRange_Area", "AREA"),
        ITF_MADEFROM_VOLUME("interface_FormulaIngredientQuantityRange_Volume", "VOLUME");
        public final String mbmfItf;

        public final String uom;
        private static final Map<String, dimensionExtension> UOMType = new HashMap<>();

        static {
            for (dimensionExtension ext : values()) {
                UOMType.put(ext.uom, ext);
            }
        }

        dimensionExtension(final String mbmfItf, final String uom) {
            this.mbmfItf = mbmfItf;
            this.uom = uom;
        }

        /**
         * Returns null when uom is null or not one of MASS, LENGTH, AREA or VOLUME in exactly that
         * case.
         */
        public static dimensionExtension getExtension(String uom) {
            return UOMType.get(uom);
        }
        public String get(Context context) {
            return FPDAOHelper.getSchemaProperty(context,mbmfItf);
        }

    }
}
