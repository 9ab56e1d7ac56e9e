/*
 * Shared names for BOM code: fixed strings for the three BOM views, a rollup key and a path label,
 * plus schema names fetched once through PropertyUtil.getSchemaProperty when the interface is
 * initialised. Extending PartMgtConstants lets implementers reach part constants such as
 * RELATIONSHIP_EBOM through this one interface.
 */
package com.lanvebex.enovia.bom.modeler.constants;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.calnera.apps.domain.util.PropertyUtil;

public interface BOMMgtConstants extends PartMgtConstants {
	//BOM_VIEW
	public static final String OFFICIAL_BOM_VIEW		= "Official";
	public static final String PROJECTED_BOM_VIEW		= "Projected";
	public static final String CHANGE_BOM_VIEW		= "Change";
	
	public static final String ROLLUP_CONNECTION_IDS = "RollupConnectionIds";
	
	public static final String RELATIONSHIP_SELECTED_EQUIVALENT	= PropertyUtil.getSchemaProperty("relationship_SelectedEquivalent");
	
	public static final String PATH_CONTEXTPART		= "Context Part";
	
	public static final String ATTRIBUTE_TREE_ORDER	= PropertyUtil.getSchemaProperty("attribute_TreeOrder");
	/**
	 * Wraps the resolved name as a selectable, so a resolved name Foo gives attribute[Foo]; the
	 * title and description selects below follow the same pattern.
	 */
	public static final String SELECT_ATTRIBUTE_TREE_ORDER = "attribute["+ATTRIBUTE_TREE_ORDER+"]";
	
	public static final String ATTRIBUTE_EBOM_INSTANCE_TITLE	= PropertyUtil.getSchemaProperty("attribute_PLM_ExternalID");
	public static final String SELECT_EBOM_INSTANCE_TITLE	= "attribute["+ATTRIBUTE_EBOM_INSTANCE_TITLE+"]";
	
	public static final String ATTRIBUTE_EBOM_INSTANCE_DESCRIPTION	= PropertyUtil.getSchemaProperty("attribute_V_description");
	public static final String SELECT_EBOM_INSTANCE_DESCRIPTION	= "attribute["+ATTRIBUTE_EBOM_INSTANCE_DESCRIPTION+"]";

	/**
	 * Selects the ids of the EBOM connections leaving an object, built as from[ followed by the
	 * relationship name and ].id.
	 */
	public static final String SELECT_EBOM_CONNECTION_ID	= "from["+RELATIONSHIP_EBOM+"].id";
}
