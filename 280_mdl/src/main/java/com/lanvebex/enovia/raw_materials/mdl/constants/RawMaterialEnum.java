/*
 * Groups schema symbolic names for one interface, one type and two attributes into enums. Each
 * enum's get(context) resolves the symbolic name to its actual schema name through
 * DAOUtil.getSchemaProperty, while toString() returns the symbolic name unchanged.
 */
package com.lanvebex.enovia.raw_materials.mdl.constants;

import com.lanvebex.enovia.raw_materials.mdl.dao.DAOUtil;

import matrix.db.Context;

public class RawMaterialEnum {

    public enum Extension {
        // MDL : interface
        ITF_PRD_EXTENSION("interface_ProductSpecificationCommonType");

        private final String _name;

        private Extension(String name) {
            this._name = name;
        }

        /**
         * Resolved on every call with the caller's context, so the constant holds no resolved
         * name.
         */
        public String get(final Context context) {
            return DAOUtil.getSchemaProperty(context, _name);
        }

        @Override
        public String toString() {
            return _name;
        }
    }

    public enum Type {
        TYPE_RAWMATERIAL("type_Raw_Material");
        private final String _name;

        private Type(String name) {
            this._name = name;
        }

        public String get(final Context context) {
            return DAOUtil.getSchemaProperty(context, _name);
        }

        @Override
        public String toString() {
            return _name;
        }
    }

    public enum Attribute {
        /**
         * The symbolic name is the attribute_ prefix plus the same qualified name as
         * RM_UOM_TYPE_ATTRIBUTE.
         */
        ATTR_DIMENSION_TYPE("attribute_Raw_Material.V_DimensionType"),
        ATTR_FORMULATED_PRODUCT_DIMENSION_TYPE("attribute_Formulated_Product.V_DimensionType");

        private final String _name;

        private Attribute(String name) {
            this._name = name;
        }

        public String get(final Context context) {
            return DAOUtil.getSchemaProperty(context, _name);
        }

        @Override
        public String toString() {
            return _name;
        }
    }
}
