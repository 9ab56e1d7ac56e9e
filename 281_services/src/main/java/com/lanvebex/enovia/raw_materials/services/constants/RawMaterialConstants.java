/*
 * Shared string constants for the raw material services: keys of the JSON maps the endpoints
 * return, the resource bundle name, the message keys looked up in it, and the prefix that marks
 * parseable error messages. Fields declared in an interface are implicitly public, static and
 * final.
 */
package com.lanvebex.enovia.raw_materials.services.constants;

public interface RawMaterialConstants
{
    public static final String EMPTY_STRING              = "";
    public static final String OPEN_CURLY_BRACE          = "{";
    public static final String CLOSE_CURLY_BRACE         = "}";
    public static final String ID                        = "id";
    public static final String PHYSICAL_ID               = "physicalId";
    public static final String MESSAGE                   = "message";
    public static final String ITEM_TYPE                 = "itemType";
    public static final String RAW_MATERIAL              = "Raw_Material";
    /**
     * ResponseRepository matches and splits on this exact text, trailing space included, so
     * changing it changes which exception messages are parsed for an error code.
     */
    public static final String MDL_EXCEPTION_PREFIX      = "MdlException: ";
    public static final String RM_EXTENSION_SCHEMA       = "rmExtensionSchema";
    public static final String ALL_UOM_TYPES       = "rmUOMTypes";
    public static final String APPLICABLE_UOMS       = "applicableUOMTypes";
    public static final String STRING_RESOURCE_FILE = "ENORawMaterialStringResource";
    /**
     * Message keys are placed under MESSAGE in a success map, and ResponseRepository replaces them
     * with their translation from STRING_RESOURCE_FILE.
     */
    public static final String RM_CREATED           = "eno.rawmaterial.create.success";
    public static final String RM_UPDATED           = "eno.rawmaterial.update.success";
    public static final String RM_TYPES              = "RawMaterialTypes";
}
