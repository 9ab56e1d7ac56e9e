package com.lanvebex.enovia.dpm;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * Helpers of the DPM services: object information, and the policies and states of a type as ranges.
 */
public class ServiceUtil {

    /**
     * The same separator is used as the MQL dump separator and to split the answer, so the two
     * always match. "Create,Active" splits into two states.
     */
    private static final String SEPARATOR = ",";

    /**
     * Reads the selectables of each object of the collection into it. An empty collection is left as it is.
     */
    public static void getObjectInfo(Context context, Datacollection dataobjects, List<Selectable> selects) throws FoundationException {
        // print is never called for an empty collection.
        if (!dataobjects.getDataobjects().isEmpty()) {
            ObjectUtil.print(context, dataobjects, null, selects, true);
        }
    }

    /**
     * The policies of the type, one range item each (the policy name).
     */
    public static Range getPolicies(Context context, String type) throws FoundationException {
        return toRange(policiesOf(context, type));
    }

    /**
     * The states of all the policies of the type, one range item each, in policy order and each state once.
     */
    public static Range getAllPolicyStates(Context context, String type) throws FoundationException {
        // Keeps first-seen order and drops repeats. For policies A (Create,Done) and B
        // (Create,Review) the result is Create, Done, Review.
        Set<String> states = new LinkedHashSet<String>();
        for (String policy : policiesOf(context, type)) {
            // $1 to $3 are bound, in order, to the policy, "state" and the separator.
            states.addAll(split(MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", policy, "state", SEPARATOR)));
        }
        return toRange(states);
    }

    private static Set<String> policiesOf(Context context, String type) throws FoundationException {
        // A type listing a policy twice yields it once, in first-seen order.
        return new LinkedHashSet<String>(split(MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", type, "policy", SEPARATOR)));
    }

    private static List<String> split(String values) {
        List<String> list = StringUtil.splitString(values, SEPARATOR);
        // Empty pieces are dropped, so an empty answer or a trailing separator adds no item.
        list.removeIf(String::isEmpty);
        return list;
    }

    private static Range toRange(Set<String> values) {
        Range range = new Range();
        for (String value : values) {
            Range.Item item = new Range.Item();
            item.setValue(value);
            // Value and display are the same name; nothing is translated.
            item.setDisplay(value);
            range.getItem().add(item);
        }
        return range;
    }
}
