/*
 * Fixed key names for EBOM instance fields such as title, description, find number, quantity and
 * tree order, added to the index keys inherited from PartMgtIndexConstants. None are resolved
 * through the schema, so they stay exactly as written at runtime.
 */
package com.lanvebex.enovia.bom.modeler.constants;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtIndexConstants;

public interface BOMMgtIndexConstants extends PartMgtIndexConstants {
	public static final String SELECT_INSTANCE_TITLE = "EBOM_INSTANCE_TITLE";
	public static final String SELECT_INSTANCE_DESCRIPTION = "EBOM_INSTANCE_DESCRIPTION";
	public static final String SELECT_DESIGN_COLLABORATION = "EBOM_DESIGN_COLLABORATION";
	public static final String SELECT_FIND_NUMBER = "EBOM_FIND_NUMBER";
	public static final String SELECT_REFERENCE_DESIGNATOR = "EBOM_REFERENCE_DESIGNATOR";
	public static final String SELECT_BOM_UNIT_OF_MEASURE = "EBOM_UNIT_OF_MEASURE";
	public static final String SELECT_QUANTITY = "EBOM_QUANTITY";
	public static final String SELECT_TREEORDER = "EBOM_TREEORDER";
	public static final String SELECT_MATRIXTXT = "matrixtxt";
}
