/*
 * Holds the JSON key names used in the change-dependencies web service payloads as string
 * constants. ChangeDependenciesJsonObject appends keys without escaping, so these values must
 * contain no quote or backslash.
 */
package com.lanvebex.enovia.changedependencies.webservice.services;

public class ChangeDependenciesJsonConstants
{
/**
 * Keys for a graph's origin, its element list and each element's id.
 */
public static final String JSON_ORIGINID="originid";
public static final String JSON_ELEMENTS="elements";
public static final String JSON_ID="id";

/**
 * Per-element attribute keys; typeNLS and currentNLS are separate keys that sit next to type and
 * current.
 */
public static final String JSON_TYPE="type";
public static final String JSON_TYPENLS="typeNLS";
public static final String JSON_NAME="name";
public static final String JSON_CURRENT="current";
public static final String JSON_CURRENTNLS="currentNLS";
public static final String JSON_OWNER="owner";
public static final String JSON_TITLE="title";
public static final String JSON_DUEDATE="duedate";
public static final String JSON_USERDEFINE="userDefine";
/**
 * Keys for consumed, toId and twinId values.
 */
public static final String JSON_CONSUMED="consumed";
public static final String JSON_TOID="toId";
public static final String JSON_TWINID="twinId";
public static final String JSON_STACKING="stacking";
/**
 * Keys named after dependency kinds and related groupings, such as prereq, coreq, indep and
 * chgdecomposition.
 */
public static final String JSON_PREREQ = "prereq";
public static final String JSON_COREQ = "coreq";
public static final String JSON_INDEP = "indep";
public static final String JSON_CHGDECOMPOSITION = "chgdecomposition";
public static final String JSON_FLOWDOWN = "flowdownFrom";
public static final String JSON_GROUP = "group";
/**
 * Keys for three element lists: completion scope, elements to complete before, and elements to
 * complete after.
 */
public static final String JSON_ELEMENTSINCOMPLETIONSCOPE = "elementsInCompletionScope";
public static final String JSON_ELEMENTSTOCOMPLETEBEFORE = "elementsToCompleteBefore";
public static final String JSON_ELEMENTSTOCOMPLETEAFTER = "elementsToCompleteAfter";
/**
 * Keys for the from and to ends and for result fields such as linksCreated and linksConsumed.
 */
public static final String JSON_FROM = "from";
public static final String JSON_TO = "to";
public static final String JSON_LINKSCREATED = "linksCreated";
public static final String JSON_LINKSCONSUMED = "linksConsumed";
public static final String JSON_DEPENDENCYUSED = "dependencyUsed";
public static final String JSON_STACKINGUSED = "stackingUsed";

}
