/*
 * Shared string keys for the document-common code. They cover symbolic schema names that
 * DCDocument resolves through PropertyUtil.getSchemaProperty, plus request and program parameter
 * names, separators, UI action names and object selectables.
 */
package com.lanvebex.enovia.documentcommon;

/**
 * Constants
 *
 */
public interface DCConstants {
    /** String resource file */
    public static final String DC_STRING_RESOURCE = "enoDocumentCommonStringResource";

    // Symbolic Names
    public static final String SYMBOLIC_POLICY_CONTROLLED_DOCUMENT_TEMPLATE = "policy_ControlledDocumentTemplate";
    /**
     * DCDocument.create uses this as the default policy when none is passed, and as the fixed
     * policy for every object created with an explicit name.
     */
    public static final String SYMBOLIC_POLICY_CONTROLLED_DOCUMENTS = "policy_ControlledDocuments";
    /**
     * DCDocument.create uses this default type when no type is passed, both for autoName and for
     * an explicitly named object.
     */
    public static final String SYMBOLIC_TYPE_QUALITY_SYSTEM_DOCUMENT = "type_QualitySystemDocument";
    /**
     * DCDocument.getDocumentSelectables resolves this through getSchemaProperty and turns it into
     * an attribute select.
     */
    public static final String SYMBOLIC_INTERFACE_VCDOCUMENT = "interface_VCDocument";

    // Parameters
    public static final String POLICY = "policy";
    public static final String OBJECTLIST = "objectList";
    public static final String PARAMLIST = "paramList";
    public static final String REPORTFORMAT = "reportFormat";
    public static final String PFMODE = "PFmode";

    /** Separator */
    public static final String SEPARATOR_COMMA = ",";
    public static final String SEPARATOR_DOT = ".";

    // enoDocumentCommon Parameters
    public static final String ENODOCUMENTCOMMON = "enoDocumentCommon";
    public static final String CREATE = "Create";
    public static final String POSTPROCESSPROGRAM = "postProcessProgram";
    public static final String ACTION_MODE = "actionMode";
    public static final String PARENT_OID = "parentOID";

    // VCDocument Common Properties
    public static final String VCFILE = "vcfile";
    /**
     * Like VCFILE, DCDocument.getDocumentSelectables passes this unchanged as a plain selectable.
     */
    public static final String VCMODULE = "vcmodule";
    public static final String OBJECTID = "objectId";
    public static final String DCMODE = "DCMode";

    // Actions referenced
    public static final String ACTION_JAVASCRIPT = "JavaScript";
    public static final String ACTION_INCLUDEJSP = "IncludeJSP";
    public static final String ACTION_INCLUDEJAVASCRIPT = "IncludeJavaScript";
    public static final String DC_ACTION = "dcAction";
    public static final String ACTION_AJAX = "Ajax";

 // Constants for common programs

    public static final Object EMX_TABLE_ROW_ID = emxTableRowIdValue();
    public static final String REQUESTVALUEMAP = "RequestValuesMap";

    // Symbolic Name
    public static final String SYMBOLIC_ATTRIBUTE_TITLE = "attribute_Title";


    /**
     * Provides the value of the table row id parameter name.
     *
     * @return the table row id parameter name
     */
    static Object emxTableRowIdValue() {
        // This runs once while the interface's fields are initialised, giving EMX_TABLE_ROW_ID
        // this string under the declared type Object.
        return "emxTableRowId";
    }

}
