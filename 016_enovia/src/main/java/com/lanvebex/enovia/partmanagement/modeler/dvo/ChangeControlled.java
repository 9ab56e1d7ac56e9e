/*
 * Wraps a change-control setting and sorts it, case-insensitively, into one of three states: None
 * for values PartMgtUtil.isNullOrEmpty accepts or "None", Any for "Any", and Strict for everything
 * else.
 */
package com.lanvebex.enovia.partmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IChangeControlled;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;

import matrix.db.Context;

public class ChangeControlled implements IChangeControlled {
    private String changeControlled;

    public ChangeControlled(Context context, String changeControlled) {
        this.changeControlled = changeControlled;
    }

    public boolean isChangeControlled() {
        // Strict and Any together cover every non-None value, so this is true unless the value is
        // None.
        return is_Strict() || is_Any();
    }

    @Override
    public String getChangeControlledValue() {
        return changeControlled;
    }

    @Override
    public boolean is_Strict() {
        // Strict is the fallback: a value such as "Yes" is neither Any nor None and so counts as
        // Strict.
        return !is_Any() && !is_None();
    }

    @Override
    public boolean is_Any() {
        return "Any".equalsIgnoreCase(getChangeControlledValue());
    }

    @Override
    public boolean is_None() {
        return PartMgtUtil.isNullOrEmpty(getChangeControlledValue()) || "None".equalsIgnoreCase(getChangeControlledValue());
    }
}
