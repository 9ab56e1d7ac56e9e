/*
 * Collects the string constants the migration utilities use to build database select expressions,
 * MQL arguments and trace text. Plain selects such as physicalid or attribute[...] are read
 * directly from an object, while the relationship constants ending in a dot are prefixes that must
 * be concatenated with a plain select. For example, MIG_MODELTOBUILD + MIG_PHYSICALID yields
 * from[Model Build].to.physicalid, which returns one value per connected object. Interface names
 * appear both bare, for MQL commands, and wrapped in interface[...] for selects.
 */
package com.lanvebex.enovia.configuration.modeler.migration.util;

public class MigrationStrings {

	public final static String MIG_PHYSICALID = "physicalid";
	public final static String MIG_LOGICALID = "logicalid";
	public final static String MIG_ID = "id";
	public final static String MIG_TYPE = "type";
	public final static String MIG_CURRENT = "current";
	public final static String MIG_NAME = "name";
	public final static String MIG_REVISION = "revision";
	/**
	 * Attribute selects in attribute[Name] form, usable directly on the queried object or appended
	 * to a relationship prefix to read the attribute of each object reached.
	 */
	public final static String MIG_FILTERBIN = "attribute[Filter Compiled Form]";
	public final static String MIG_COMPOBIN = "attribute[Composition Binary]";
	public final static String MIG_REPOPRIVILEGE = "attribute[RepoPrivilege]";
	public final static String MIG_MILLISECONDS = "milliseconds";

	public final static String MIG_INTERFACE_PRECOMPCFGFILTER = "interface[PrecomputedCfgFilter]";
	public final static String MIG_MODEL = "Model";
	public final static String MIG_TYPE_BUILDS = "Builds";
	public final static String MIG_BUILD = "Build";
	/**
	 * Compared case-insensitively against the result of an interface[...] select to decide whether
	 * an object already carries an interface.
	 */
	public final static String MIG_TRUE = "TRUE";
	public final static String MIG_FALSE = "FALSE";
	public final static String MIG_RELEASE = "Release";
	public final static String MIG_OBSOLETE = "Obsolete";


	public final static String MIG_MODE_SIMULATE = "Simulate";
	public final static String MIG_MODE_MIGRATE = "Migrate";

	/**
	 * Relationship prefixes: from[...].to. walks to the objects on the far end of outgoing
	 * connections, to[...].from. walks back along incoming ones, and the trailing dot means a
	 * select must follow.
	 */
	public final static String MIG_MODELTOBUILD = "from[Model Build].to.";
	public final static String MIG_BUILDTOMODEL = "to[Model Build].from.";
	public final static String MIG_BUILDTOMODELVERSION = "to[Product Build].from.";
	public final static String MIG_BUILDTOMANUFPLAN = "to[Planned Builds].from.";
  public final static String MIG_BUILDTOPRODUCTCONFIGURATION = "to[Product Configuration Build].from.";
  public final static String MIG_PRODUCTCONFTOMODELVERSION = "relationship[Product Configuration].from.";
	public final static String MIG_MODELTOMODELVERSION_MAINPRODUCT = "from[Main Product].to.";
	public final static String MIG_MODELTOMODELVERSION_PRODUCTS =  "from[Products].to.";		
	public final static String MIG_MODELVERSIONTOMANUFPLAN = "from[Associated Manufacturing Plans].to.";

	public final static String MIG_REL_PARENT_COMPOSITION_BINARY = "relationship[Parent Composition Binary].";

	/**
	 * Bare interface name, passed as the argument of the list interface MQL command;
	 * MIG_INTERFACE_PRECOMPCFGFILTER holds the same name in select form.
	 */
	public final static String MIG_PRECOMPCFGFILTER = "PrecomputedCfgFilter";
	public final static String MIG_CFGPRECOMPUTEDINFORMATION = "CfgPreComputedInformation";	

	public final static String MIG_SELECT_ATTRIBUTE_BUILD_UNIT_NUMBER = "attribute[Build Unit Number]";
	/**
	 * Concatenation yields the single string CfgPreComputedInformation.Frozen Model Version FCB;
	 * the two later FCB constants are built the same way.
	 */
	public final static String MIG_ATTRIBUTE_FROZEN_MODEL_VERSION_FCB = "CfgPreComputedInformation" + "."
			+ "Frozen Model Version FCB";	

	//FOR BRANCHING MODEL 
	public final static String MIG_SELECT_ATTR_NODE_INDEX = "attribute[Node Index]";
	/**
	 * Branching attributes; the utilities append them to relationship prefixes and require each
	 * connected object to hold a non-empty value for every one.
	 */
	public final static String MIG_SELECT_ATTR_DERIVATION_LEVEL = "attribute[Derivation Level]";
	public final static String MIG_SELECT_ATTR_CHILD_NODE_AVAILABLE_INDEX = "attribute[Child Node Available Index]";

	public final static String MIG_ATTRIBUTE_FROZEN_MANUFACTURING_PLAN_FCB = "CfgPreComputedInformation" + "."
			+ "Frozen Manufacturing Plan FCB";	
	public final static String MIG_ATTRIBUTE_FROZEN_UNIT_FCB = "CfgPreComputedInformation" + "."
			+ "Frozen Unit FCB";		

	public final static String ODTSETFROZENFILTER = "ODTSETFROZENFILTER";


}
