/*
 * Literal key strings; most carry a ds6w: prefix, and the rest are plain, camel-case or upper-case
 * names. The interface has no superinterface and only literal values, so every field is a
 * compile-time constant copied into callers. Changing a value requires recompiling them.
 */
package com.lanvebex.enovia.partmanagement.modeler.constants;

public interface PartMgtIndexConstants {
    String SELECT_TYPE = "ds6w:type";
    String SELECT_LABLE = "ds6w:label";
    String SELECT_REVISION = "ds6wg:revision";
    String SELECT_DESCRIPTION = "ds6w:description";
    String SELECT_MODIFIED = "ds6w:modified";
    String SELECT_CREATED = "ds6w:created";
    String SELECT_RESPONSIBLE = "ds6w:responsible";
    String SELECT_POLICY = "ds6w:policy";
    String SELECT_ORGANIZATION = "ds6w:organizationResponsible";
    String SELECT_PROJECT = "ds6w:project";
    String SELECT_RESERVED = "ds6w:reserved";
    String SELECT_RELCOUNT = "relcount";
    String SELECT_CGR = "cgr";
    String SELECT_THUMBNAIL_3D = "thumbnail_3d";
    String SELECT_THUMBNAIL_3D_CGR = "thumbnail_3d_fallback_cgr";
    String BOUNDINGBOX = "boundingbox";
    String SELECT_THUMBNAIL_2D = "thumbnail_2d";
    String SELECT_ICON = "icon";
    /**
     * Upper-case keys run from here through PART_RELEASE_PHASE, except isLastMinorRevision; the
     * final two keys are Title and mod.
     */
    String SELECT_SPARE_PART = "SPARE_PART";
    String SELECT_LEAD_TIME = "LEAD_TIME";
    String SELECT_UNIT_OF_MEASURE = "UNIT_OF_MEASURE";
    String SELECT_UNIT_OF_MEASURE_TYPE = "UNIT_OF_MEASURE_TYPE";
    String SELECT_DESIGN_PURCHASE = "DESIGN_PURCHASE";
    String SELECT_WEIGHT = "WEIGHT";
	String SELECT_END_ITEM = "END_ITEM";
    String SELECT_PART_EFFECTIVITY_DATE = "PART_EFFECTIVITY_DATE";
    String SELECT_ESTIMATED_COST = "ESTIMATED_COST";
	String SELECT_TARGET_COST = "TARGET_COST";	
	String SELECT_IS_LAST_REVISION = "isLastMinorRevision";
    String SELECT_PART_RELEASE_PHASE = "PART_RELEASE_PHASE";
    String TITLE = "Title";
    String MODIFIED = "mod" ;
}
