/*
 * Holds query selectables, interface names and a result cap for resource lookups. The virtual
 * resource classes select "physicalid", and the locate validator gets the cap of 1000.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.constants;

public class dsrscQueryMQLConstants {


	public static final String SELECT_PHYSICALID = "physicalid";
	public static final String SELECT_TO_PHYSICALID = "to.physicalid";
	
	public static final String ITF_DELSERIALNUMBER = "interface_DELSerialNumber"; 
	public static final String ITF_KINDOF_RESOURCE = "interface.kindof[Resource]";
	public static final String ITF_NAME = "interface.name";
    public static final String PARAMETER_OBJECT_REFERENCES="objectReferences";

    public static final int LOCATE_RSC_MAX_LIMIT = 1000;

}
