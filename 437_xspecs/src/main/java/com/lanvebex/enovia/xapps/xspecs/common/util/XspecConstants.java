/*
 * Shared constants for the spec modules. They cover keys for describing create-form fields,
 * database select expressions, resource bundle names, configuration page names with their MQL
 * templates, and error message keys. The spec report select expressions are assembled from
 * `XSpecsSchema` relationship names when the interface is initialized.
 */
package com.lanvebex.enovia.xapps.xspecs.common.util;

import com.lanvebex.enovia.xapps.xspecs.schema.XSpecsSchema;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface XspecConstants {

    /**
     * Same bundle name as `XSRResourceBundle.XSPECS_STRING_RESOURCE`, so the two must be changed
     * together.
     */
    public String XSPEC_STRING_RESOURCE="ENOXSpecsStringResource";

    public String UPLOAD_FILE_EXTENSION="supportedFileExtensions";

    /**
     * Each constant's `toString` returns its lowercase name, for example `TEXTAREA` gives
     * "textarea", so string comparisons should use `toString()` rather than `name()`.
     */
    public enum UIFieldTypes{

        SELECT("select"),
        CHOOSER("chooser"),
        TEXT("text"),
        TEXTAREA("textarea"),
        DATE("date"),
        FILE("file");
        private final String _name;
        UIFieldTypes(String name){
            this._name=name;
        }
        public String toString(){
            return this._name;
        }
    }

    public String CREATE_SPEC_FIELDS = "fields";
    public String NAME = "name";
    public String MANDATORY = "mandatory";
    public String LABEL = "label";
    public String PLACEHOLDER = "placeholder";
    public String DISABLED = "disabled";
    public String ELEMENTS_LIST = "elementsList";
    public String VALUE = "value";
    public String CHOOSER_TYPE = "chooserType";
    public String CLEAR_BUTTON = "clearButton";
    public String VISIBLE = "visible";
    public String EMPTY_STRING="";
    public String GROUPLABEL="groupLabel";
    public String GROUPFIELDS="groupFields";
    public String PRODUCT_LICENSE_XSR="ENOSPEC_TP";
    public String LABEL_ITEM="labelItem";
    public String VALUE_ITEM="valueItem";
    /**
     * The value mixes letter case ("iTemType") and must be matched exactly as written.
     */
    public String ITEM_TYPE="iTemType";
    public String FORBIDDENCHAR="forbiddenChar";

    /**
     * Holds the same value as `NAME`, "name"; the two constants are interchangeable in
     * comparisons.
     */
    public String SELECT_NAME = "name";
    public String SELECT_TYPE = "type";
    public String SELECT_DESCRIPTION = "description";
    public String SELECT_ID = "id";
    public String SELECT_POLICY = "policy";
    public String SELECT_REVISION = "revision";
    public String FORMAT_GENERIC = "generic";
    /**
     * Select expression for reading the Title attribute rather than the object name.
     */
    public String SELECT_ATTRIBUTE_TITLE = "attribute[Title]";
    public String TAG_TITLE = "title";
    public String PHYSICAL_ID = "physicalid";
    public String EXPIRATION_DATE = "expirationdate";
    public String TEMPLATE = "template";
    public String ATTRIBUTES = "attributes";
    public String OBSOLETE = "Obsolete";
    public String CURRENT = "current";
    /**
     * Both file selects run through the format of each file; the second reads the modified time of
     * files in the "generic" format, matching `FORMAT_GENERIC`.
     */
    public String SELECT_FILE_NAME = "format.file.name";
    public String SELECT_FILE_MODIFIED = "format.file.modified.generic";
    /**
     * `SimpleDateFormat`-style pattern with a 12-hour hour field, so the "a" marker is what
     * separates morning from afternoon when parsing.
     */
    public String DB_DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";
    public String QUERY_WILDCARD = "*";
    public String STATE_INWORK = "IN_WORK";

    public String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";
    public String NLS_emx_Prefix = "emxFramework";
    //Product Line Types
    public String T_PhysicalProduct = "VPMReference";
    public String T_ProductSpecType = "ProductSpecificationType";

    /**
     * Page names for the product spec, BOM and formula BOM configurations; the last two repeat the
     * values in `bom_page_configs`.
     */
    public String PAGE_PS_CONFIG = "ProductSpecificationConfig";
    public String PAGE_BOM_CONFIG = "BOMSpecificationConfig";
    public String PAGE_FBOM_CONFIG = "FormulaBOMSpecificationConfig";

    /**
     * $1 is the page name and $2 the content, filled positionally by `MqlUtil.mqlCommand` as in
     * `TenantSpecificUtil`.
     */
    public String MOD_PAGE_QUERY = "modify page $1 content $2";
    public String ADD_PAGE_QUERY = "add page $1 content $2";

    /**
     * Type names for product items; membership tests are case-sensitive, and "VPMReference" equals
     * `T_PhysicalProduct`.
     */
    public Set<String> product_types = new HashSet<>(Arrays.asList("Formulated_Product", "Raw_Material", "VPMReference"));
    /**
     * `Map.of` builds an unmodifiable map from BOM kind key to configuration page name; a lookup
     * with any other key returns null.
     */
    public Map<String, String> bom_page_configs = Map.of("bom", "BOMSpecificationConfig", "formulatedbom", "FormulaBOMSpecificationConfig");
    /**
     * Resource keys for error messages, presumably resolved against the XSpecs string bundle.
     */
    public String Error_Storing_BOM_page_Object = "enoXSpecs.error.message.storingPageObject";
    public String Error_Getting_BOM_page_Object = "enoXSpecs.error.message.gettingPageObjectData";
    public String Error_GettingSubTypes = "enoXSpecs.error.message.gettingSubTypes";


    /**
     * Each expression has the form `from[<relationship>].to.<select>`. The relationship name from
     * `XSpecsSchema.get()` is read once, when the interface is initialized.
     */
    public String FROM_SPEC_REPORT_TO_ID = "from[".concat(XSpecsSchema.REL_SPECIFICATION_REPORT.get()).concat("].to.").concat(PHYSICAL_ID);
    public String FROM_SPEC_REPORT_TO_ITEMTYPE = "from[".concat(XSpecsSchema.REL_SPECIFICATION_REPORT.get()).concat("].to.").concat(SELECT_TYPE);
    public String FROM_SPEC_REPORT_TO_ITEMNAME = "from[".concat(XSpecsSchema.REL_SPECIFICATION_REPORT.get()).concat("].to.").concat(SELECT_NAME);
    public String FROM_SPEC_REPORT_TO_ITEMREVISION = "from[".concat(XSpecsSchema.REL_SPECIFICATION_REPORT.get()).concat("].to.").concat(SELECT_REVISION);
    public String FROM_SPEC_REPORT_TO_ITEMSTATE = "from[".concat(XSpecsSchema.REL_SPECIFICATION_REPORT.get()).concat("].to.").concat(CURRENT);

    /**
     * Same pattern over the report template and report data relationships; the template one also
     * has a current-state variant.
     */
    public String FROM_SPEC_REPORT_TEMPLATE_TO_ID = "from[".concat(XSpecsSchema.REL_RELATED_REPORT_TEMPLATE.get()).concat("].to.").concat(PHYSICAL_ID);
    public String FROM_SPEC_REPORT_DATA_TO_ID = "from[".concat(XSpecsSchema.REL_SPECIFICATION_REPORT_DATA.get()).concat("].to.").concat(PHYSICAL_ID);
    public String FROM_SPEC_REPORT_TEMPLATE_TO_CURRENT_STATE = "from[".concat(XSpecsSchema.REL_RELATED_REPORT_TEMPLATE.get()).concat("].to.").concat(CURRENT);
}
