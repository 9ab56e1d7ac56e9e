/*
 * Holds the shared string tokens and prebuilt Select definitions that the subscription service
 * code uses to compose expressions and read request arguments. Classes that implement this
 * interface, such as SubscriptionService, reach every constant by its simple name. The Select
 * definitions fall into two groups. The first group is built with a null expression type, a null
 * format and a true flag, and mostly follows relationship paths from an object to its events or
 * between events and subscribed persons. The second group reads the object's own basics or
 * attributes and is built with ExpressionType.BUS and a false flag. Two of the NLS selects reuse
 * the key of a plain select with an _NLS suffix added.
 */
package com.lanvebex.enovia.subscription;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

/**
 * A constants interface for the Subscription feature.
 * 
 */
public interface SubscriptionConstants
{

    public static final String  ROLE                                         = "role";
    public static final String  CURRENT                                      = "current";
    /**
     * TYPE2 holds "type". updateSubscriptions builds a Select with it as both key and expression
     * when it re-reads subscriptions for an edit.
     */
    public static final String  TYPE2                                        = "type";
    public static final String  KEY_TO                                       = "to";
    public static final String  ATTRIBUTE                                    = "attribute";
    /**
     * Delimiter tokens for composing expressions. For example, DELIM_OPEN_SQBRACET, a name and
     * DELIM_CLOSE_SQBRACET together give a bracketed selector such as [Event Type].
     */
    public static final String  DELIM_SINGLE_QUOTE                           = "'";
    public static final String  DELIM_COMMA                                  = ",";
    public static final String  DELIM_TILD                                   = "~";
    public static final String  DELIM_PERIOD                                 = ".";
    public static final String  DELIM_CLOSE_SQBRACET                         = "]";
    public static final String  DELIM_OPEN_SQBRACET                          = "[";
    public static final String  DELIM_WHERE_CLAUSE                           = "'','";
    /**
     * Comparison and logical operators, kept as plain strings so they can be joined with the
     * delimiters into where expressions.
     */
    public static final String  EXPR_DOUBLE_EQ                               = "==";
    public static final String  EXPR_NOT_EQ                                  = "!=";
    public static final String  OPERATOR_AND                                 = "&&";
    public static final String  OPERATOR_OR                                  = "||";
    public static final String  MATCHLIST                                    = "matchlist";
    public static final String  CASE_MATCHLIST                               = "smatchlist";
    public static final String  UNDERSCORE                                   = "-";
    public static final String  EMPTYSTRING                                  = "";
    public static final String  TASKS                                        = "tasks";
    /**
     * NONE_TASKS is a comma-joined pair, so splitting it on DELIM_COMMA yields none and tasks, the
     * second matching TASKS.
     */
    public static final String  NONE_TASKS                                   = "none,tasks";
    public static final String  _PRJ                                         = "_PRJ";
    public static final String  SPACE                                        = " ";
    public static final String  NO                                           = "No";
    public static final String  YES                                          = "Yes";
    public static final String  FALSE                                        = "false";
    public static final String  TRUE                                         = "true";
    public static final String  SETTINGS                                     = "settings";
    /**
     * EVENT_TYPE is the attribute name spliced into the Event Type selects below, giving
     * attribute[Event Type] at the end of their paths.
     */
    public static final String  EVENT_TYPE                                   = "Event Type";
    /**
     * STR_EMPTY is the literal word EMPTY, not a zero-length string like EMPTYSTRING, so the two
     * are not interchangeable.
     */
    public static final String  STR_EMPTY                                    = "EMPTY";
    /**
     * Three distinct action values. SUBSCRIBE_ACTION is a key name, not one of these values.
     */
    public static final String  EVENT_ACTION_SUBSCRIBE                       = "subscribe";
    public static final String  EVENT_ACTION_UNSUBSCRIBE                     = "unsubscribe";
    public static final String  EVENT_ACTION_EDITSUBSCRIBE                   = "editsubscribe";
    public static final String  SUBSCRIBE_ACTION                             = "subscribeAction";

    /**
     * Walks from the object over Publish Subscribe to the object at its far end, then over Publish
     * to the event objects, and returns their ids.
     */
    public static final Select  SELECT_OBJ_EVENT_ID                          = new Select(
                                                                                     "objEventlId",
                                                                                     "from[Publish Subscribe].to.from[Publish].to.id",
                                                                                     null, null, true);
    /**
     * Same path as the id select but ends in name, so the id and name results line up event by
     * event along one route.
     */
    public static final Select  SELECT_OBJ_EVENT_NAME                        = new Select(
                                                                                     "objEventName",
                                                                                     "from[Publish Subscribe].to.from[Publish].to.name",
                                                                                     null, null, true);

    /**
     * Same path again, ending in attribute[Event Type] built from EVENT_TYPE. Its key objEventList
     * pairs with objEventList_NLS below.
     */
    public static final Select  SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE        = new Select(
                                                                                     "objEventList",
                                                                                     "from[Publish Subscribe].to.from[Publish].to.attribute["
                                                                                             + EVENT_TYPE
                                                                                             + "]",
                                                                                     null, null, true);

    /**
     * Carries only a key and an empty expression, with the same null type, null format and true
     * flag as the path selects.
     */
    public static final Select  SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE_NLS    = new Select(
                                                                                     "objEventList_NLS",
                                                                                     "",
                                                                                     null, null, true);

    /**
     * Stops at the Subscribed Person relationships of each event rather than selecting a field
     * beyond them.
     */
    public static final Select  SELECT_OBJ_EVENT_SUBSCRIBED                  = new Select(
                                                                                     "eventsSubscribed",
                                                                                     "from[Publish Subscribe].to.from[Publish].to.from[Subscribed Person]",
                                                                                     null, null, true);
    /**
     * Pairs with eventsSubscribed through the _NLS key suffix, and like objEventList_NLS has an
     * empty expression.
     */
    public static final Select  SELECT_OBJ_EVENT_SUBSCRIBED_NLS              = new Select(
                                                                                             "eventsSubscribed_NLS",
                                                                                             "",
                                                                                             null, null, true);

    /**
     * Starts from a person and goes backward over Subscribed Person to the events the person is
     * subscribed to. This is the reverse direction of SELECT_EVENT_PERSON_NAME.
     */
    public static final Select  SELECT_PERSON_EVENT_ID                       = new Select(
                                                                                     "personEventlId",
                                                                                     "to[Subscribed Person].from.id",
                                                                                     null, null, true);
    /**
     * Reads the names of those same events, so it lines up with personEventlId for a person-side
     * query.
     */
    public static final Select  SELECT_PERSON_EVENT_NAME                     = new Select(
                                                                                     "personEventName",
                                                                                     "to[Subscribed Person].from.name",
                                                                                     null, null, true);
    /**
     * Its key objEventType differs from objEventList, which is used for the same attribute on the
     * object side, so person-side and object-side results arrive under different keys.
     */
    public static final Select  SELECT_PERSON_EVENT_ATTRIBUTE_EVENT_TYPE     = new Select(
                                                                                     "objEventType",
                                                                                     "to[Subscribed Person].from.attribute["
                                                                                             + EVENT_TYPE
                                                                                             + "]",
                                                                                     null, null, true);

    /**
     * The SELECTED_ definitions read fields of the object itself, and each key matches its
     * expression except for the title and email attribute selects.
     */
    public static final Select  SELECTED_ID                                  = new Select(
                                                                                     "id", "id",
                                                                                     ExpressionType.BUS,
                                                                                     null, false);

    public static final Select  SELECTED_TYPE                                = new Select(
                                                                                     "type",
                                                                                     "type",
                                                                                     ExpressionType.BUS,
                                                                                     null, false);

    /**
     * Same key and expression as SELECTED_TYPE; only Format.TYPE differs, so both report under the
     * key type.
     */
    public static final Select  SELECTED_TYPE_FORMAT_NLS                     = new Select(
                                                                                     "type",
                                                                                     "type",
                                                                                     ExpressionType.BUS,
                                                                                     Format.TYPE, false);

    public static final Select  SELECTED_NAME                                = new Select(
                                                                                     "name",
                                                                                     "name",
                                                                                     ExpressionType.BUS,
                                                                                     null, false);

    public static final Select  SELECTED_REV                                 = new Select(
                                                                                     "revision",
                                                                                     "revision",
                                                                                     ExpressionType.BUS,
                                                                                     null, false);

    /**
     * Here the key Title matches the attribute name, whereas SELECTED_ATTR_EMAIL uses the key
     * email for attribute[Email Address].
     */
    public static final Select  SELECTED_ATTR_TITLE                          = new Select(
                                                                                     "Title",
                                                                                     "attribute[Title]",
                                                                                     ExpressionType.BUS,
                                                                                     null, false);

    public static final Select  SELECTED_ATTR_EMAIL                          = new Select(
                                                                                     "email",
                                                                                     "attribute[Email Address]",
                                                                                     ExpressionType.BUS,
                                                                                     null, false);
    /**
     * Selects the id of the Subscribed Person relationship itself, because the path has no .to
     * before id. The name select below goes through .to to read the person's name.
     */
    public static final Select  SELECT_EVENT_PERSON_ID                       = new Select(
                                                                                     "eventRelID",
                                                                                     "from[Subscribed Person].id",
                                                                                     null, null, true);
    /**
     * Reads outward from an event to each subscribed person's name, the forward direction of the
     * person-side event selects above.
     */
    public static final Select  SELECT_EVENT_PERSON_NAME                     = new Select(
                                                                                     "eventRelName",
                                                                                     "from[Subscribed Person].to.name",
                                                                                     null, null, true);
}
