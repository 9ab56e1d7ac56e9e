/*
 * Pairs a shared, cached attribute definition with an optional value and a per-request bit mask
 * that says where the attribute takes part: the select clause, the write clause or business logic.
 * Definition data is read through delegating getters, while the mask and the value belong to this
 * request alone.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class in charge to manage a request to get information about an attribute.
 * The request is done using a behavior mask for its treatment
 */
public class ENOVersioningAttributeRequest {

    // Basic definition of the request
    protected ENOVersioningAttributeDefinition _definition  = null;
    /**
     * Value attached by the caller. It stays null until setAttributeValue is called, and toString
     * then leaves it out.
     */
    protected ENOVersioningAttribute           _value       = null;
    protected int                              _behavior    = 0;
    
    // behavior mask
    public static final int DefaultBehavior        = 0x0000;
    public static final int inSelectClauseBehavior = 0x0001;
    public static final int inWriteClauseBehavior  = 0x0002;
    public static final int inBusinessLogicBehavior= 0x0004;
    /**
     * -1 has every bit set, so isForBehaviors(inNoFilterBehavior) is true for any request with at
     * least one flag and false only when the mask is 0.
     */
    public static final int inNoFilterBehavior     = -1;

    private static final XLogger _log   = XLoggerFactory.getXLogger("ENOVersioning");

    public ENOVersioningAttributeRequest(final Context context, final String name) throws ENOVersioningException {
        _log.trace(" -- ENOVersioningAttributeRequest::ENOVersioningAttributeRequest({})", name);
        // The definition comes through the cache, so requests for the same name share one
        // definition object. Schema lookup failures propagate as ENOVersioningException.
        _definition = ENOVersioningAttributeDefinition.getAttributeDefinition(context, name);
    }

    /**
     * These getters delegate to the shared definition, so setters called on that definition show
     * up here too.
     */
    public String  getName() { return _definition.getName(); }
    public boolean isBasicAttribute() { return _definition.isBasicAttribute(); }
    public short   getValueType() { return _definition.getValueType(); }
    public boolean isMultipleValues() { return _definition.isMultipleValues(); }
    public String  getSelectable() { return _definition.getSelectable(); }

    public void setForSelect(final boolean bForSelect) { _updateBehavior(inSelectClauseBehavior , bForSelect); }
    public boolean isForSelect() { return (_behavior & inSelectClauseBehavior) != 0; }

    public void setForBusinessLogic(final boolean bForBusinessLogic) { _updateBehavior(inBusinessLogicBehavior , bForBusinessLogic); }
    public boolean isForBusinessLogic() { return (_behavior & inBusinessLogicBehavior) != 0; }

    public void setForUpdate(final boolean bForUpdate) { _updateBehavior(inWriteClauseBehavior , bForUpdate); }
    public boolean isForUpdate() { return (_behavior & inWriteClauseBehavior) != 0; }

    /**
     * True when any bit of the mask matches, not all of them. With mask 0x0005 (select and
     * business logic), 0x0003 gives true and 0x0002 gives false.
     */
    public boolean isForBehaviors(final int behaviorMask) { return (_behavior & behaviorMask) != 0; }

    public void setAttributeValue(final ENOVersioningAttribute value) { _value = value; }
    public ENOVersioningAttribute  getAttributeValue() { return _value; }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder("--> Request:\n");
        sBuilder.append("\t * ").append(_definition.toString()).append("\n");
        // The business-logic flag is not reported; only the select and update clauses are
        // described.
        if (isForSelect()) {
            if (isForUpdate()) {
                sBuilder.append("\t * ").append("Part of both select and update clauses.\n");
            }
            else {
                sBuilder.append("\t * ").append("Part of select clause.\n");
            }
        }
        else if (isForUpdate()) {
            sBuilder.append("\t * ").append("Part of update clause.\n");
        }
        if (_value != null) {
            sBuilder.append("\t * ").append(_value.toString());
        }
        return sBuilder.toString();
    }

    /* *********************************************************************
    /* PROTECTED
    /* *********************************************************************/
    /**
     * Updates the behavior
     * @param behavior the behavior (or combination) to be updated
     * @param activate true to make it active, false to remove it to the current behavior
     */
    protected void _updateBehavior(int behavior, boolean activate)
    {
        // Same set and clear logic as the definition's: clearing a flag that is not set changes
        // nothing.
        if (activate) {
            _behavior |= behavior;
        }
        else if ((_behavior & behavior) != 0) {
            _behavior ^= behavior;
        }
    }
}
