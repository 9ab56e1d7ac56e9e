/*
 * Holds the JSON member names for change order data as compile-time string constants, so code that
 * reads or writes that JSON shares one spelling; the class has no state or methods.
 */
package com.lanvebex.enovia.changeorder.caawebservice.modeler;

/**
 * This class gives all the constants that can be present in Change order JSON.
 */
public class ChangeOrderCAAJsonConstants {

    /**
     * Java inlines static final String constants into the classes that use them, so after changing
     * a value, recompile those classes or they keep the old key.
     */
    public static final String JSON_POLICY = "policy";
    public static final String JSON_DESCRIPTION = "description";
    public static final String JSON_TITLE = "title";
    public static final String JSON_NAME = "name";
    public static final String JSON_SEVERITY = "severity";
    public static final String JSON_XML_APPLICABILITY = "xmlApplicability";
    public static final String JSON_VALUE = "value";
    public static final String JSON_ID = "id";
    public static final String JSON_CESTAMP = "cestamp";
    public static final String JSON_STATE = "state";
    public static final String JSON_OWNER = "owner";
    public static final String JSON_MEMBERS = "members";
    public static final String JSON_CHANGE_COORDINATOR = "changeCoordinator";
    public static final String JSON_CHANGE_ORIGINATOR = "changeOriginator";
    public static final String JSON_FOLLOWERS = "followers";
    public static final String JSON_ORGANIZATION = "organization";
    public static final String JSON_COLLABSPACE = "collabSpace";
    public static final String JSON_ON_HOLD = "onHold";
    /**
     * This is the only key here with a colon-separated prefix, and the prefix is part of the key.
     */
    public static final String JSON_PARAM_EXTENSION = "dscm:ChangeOrderEnterpriseAttributes";
    public static final String JSON_CUSTOMER_ATTRIBUTES = "customerAttributes";
    public static final String JSON_GOVERNING_CHANGE = "governingChange";
    /**
     * The constant name is singular, but the key it holds is plural.
     */
    public static final String JSON_ORCHESTRATED_CHANGE = "orchestratedChanges";
    public static final String JSON_PREREQUIRING_DEPENDENCIES = "prerequiringDependencies";
    public static final String JSON_COREQUIRING_DEPENDENCIES = "corequiringDependencies";
}
