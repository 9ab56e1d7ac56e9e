package com.lanvebex.enovia.variant.category.object;

/**
 * Node types of the objects of the category editor.
 */
public interface CategoryProperties
{
    /**
     * Same value as CategorySearch.QRYNODETYPE, the type of the search's query node.
     */
    String CATEGORY_TYPE = "ENOVIA_CATEGORYSPEC";
    String SPECIFICATION_TYPE = "ENOVIA_SPECIFICATION";
    String VARIABILITY_SPACE_TYPE = "ENOVIA_VARIABILITY_SPACE";
    String MODIFICATION_TYPE = "ENOVIA_EFF_MOD";
    String CONFIGURATION_HANDLER_TYPE = "ENOVIA_CFHANDLER";
}
