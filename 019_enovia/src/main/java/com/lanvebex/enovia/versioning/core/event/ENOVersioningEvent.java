/*
 * Mutable record of one versioning event: the constructor fixes the operation and the reference
 * object's physical, logical and major ids and type. Optional from and to endpoints and a semantic
 * intent are filled in afterwards through setters. Every field is public, so callers read them
 * directly.
 */
package com.lanvebex.enovia.versioning.core.event;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

public class ENOVersioningEvent {

  /**
   * None is the field default, but the constructor always overwrites it with the given value.
   */
  public enum EventLogOperation {
    None,
    Create,
    Delete,
    CreateIntent,
    DeleteIntent,
  }

  /**
   * Field initializers run before this body regardless of their position below, so these arguments
   * replace the null defaults.
   */
  public ENOVersioningEvent(EventLogOperation type, String refPhyId, String refLogId, String refMajId, String refType) {
    _type = type;
    _refPhyId = refPhyId;
    _refLogId = refLogId;
    _refMajId = refMajId;
    _refType = refType;
  }

  public EventLogOperation _type = EventLogOperation.None;

  public String _refPhyId = null;
  public String _refLogId = null;
  public String _refMajId = null;
  public String _refType = null;

  public void setFrom(String fromPhyId, String fromLogId, String fromMajId, String fromType) {
    _fromPhyId = fromPhyId;
    _fromLogId = fromLogId;
    _fromMajId = fromMajId;
    _fromType = fromType;
  }
  public String _fromPhyId = null;
  public String _fromLogId = null;
  public String _fromMajId = null;
  //type of the from object
  public String _fromType = null;

  public void setTo(String toPhyId, String toLogId, String toMajId, String toType) {
    _toPhyId = toPhyId;
    _toLogId = toLogId;
    _toMajId = toMajId;
    //type of the to object
    _toType = toType;
  }
  public String _toPhyId  = null;
  public String _toLogId  = null;
  public String _toMajId  = null;
  //type of the to object
  public String _toType   = null;

  /**
   * Stays UNKNOWN until setIntent is called.
   */
  public ENOVersioningSemanticRelationType _intent = ENOVersioningSemanticRelationType.UNKNOWN;

  public void setIntent(ENOVersioningSemanticRelationType type) {

    _intent = type;
  }

}
