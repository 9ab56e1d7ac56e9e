/*
 * Records one versioning event: an operation kind, a mandatory reference given by physical,
 * logical and major ids plus a type, optional from and to endpoints of an edge, and a semantic
 * intent. The constructor fills the operation and reference; setFrom, setTo and setIntent may
 * follow in any order, and any part never set keeps its null or NONE default. Fields are public
 * and mutable, so readers take values straight from them.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

public class ENOVersioningEvent {

    /**
     * Arguments are stored unchecked, so a null type replaces the None default.
     */
    public ENOVersioningEvent(EventLogOperation type, String refPhyId, String refLogId, String refMajId, String refType) {
        // Mandatory
        this._type = type;
        this._refPhyId = refPhyId;
        this._refLogId = refLogId;
        this._refMajId = refMajId;
        this._refType = refType;
    }

    public void setFrom(String fromPhyId, String fromLogId, String fromMajId, String fromType) {
        // Optional
        this._fromPhyId = fromPhyId;
        this._fromLogId = fromLogId;
        this._fromMajId = fromMajId;
        this._fromType = fromType;
    }

    public void setTo(String toPhyId, String toLogId, String toMajId, String toType) {
        // Optional
        this._toPhyId = toPhyId;
        this._toLogId = toLogId;
        this._toMajId = toMajId;
        this._toType = toType;
    }

    /**
     * Passing null overwrites the NONE default with null.
     */
    public void setIntent(ENOVersioningSemanticRelationType intent) {
        // Default
        this._intent = intent;
    }

    /**
     * None is the value held until a type is given.
     */
    public enum EventLogOperation {
        None,
        Create,
        Delete,
        CreateIntent,
        DeleteIntent;
    }
	
    // Event Type

    public EventLogOperation _type = EventLogOperation.None;

    // Reference, mandatory
    public String _refPhyId = null; // Generation
    public String _refLogId = null; // Family    (PLM_ExternalID)
    public String _refMajId = null; // Identity
    public String _refType = null;

    // Edge, optional

    // From Reference
    public String _fromPhyId = null;
    public String _fromLogId = null;
    public String _fromMajId = null;
    public String _fromType = null;

    // To Reference
    public String _toPhyId = null;
    public String _toLogId = null;
    public String _toMajId = null;
    public String _toType = null;

    // Intent, default
    public ENOVersioningSemanticRelationType _intent = ENOVersioningSemanticRelationType.NONE;


}
