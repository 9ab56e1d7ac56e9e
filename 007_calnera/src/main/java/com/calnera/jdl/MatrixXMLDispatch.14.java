package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * XML dispatcher. This part routes relationship requests, chosen by method number, to a
 * bosRelationship target and writes each reply through the codec.
 */
public class MatrixXMLDispatch extends MatrixDispatch {
  /**
   * XML dispatch for the relationship operations: decodes the request
   * arguments, runs the matching relationship call, and encodes the result
   * back to the writer.
   */
  private static bosContext dispatch_bosRelationship(MatrixSession m,BufferedWriter w,ByteArrayOutputStream bo,Map<String,Object> dispMap,MatrixXMLSerializable codec,
                                    bosRelationship tgt,int method,String desc,String retName,int codecVer) throws Exception {

   // Nothing below assigns this, so every relationship method returns null. A method number with
   // no case also returns null, and nothing is written to the codec.
   bosContext returnContext = null;
   String stackTrace = "";




     // Every case keeps the same order. It decodes the method's own fields, then stackTrace, turns
     // XML mode on for the call, runs the call and turns XML mode off. Only then does it reset the
     // codec onto w and bo and write the reply. Fields are decoded by name and codecVer in a fixed
     // sequence, so adding, removing or reordering a decode changes what the sender must send.
     switch (method) {
     case 0:
{
    String _sid = null;
    bosRelationshipAttrbSt _atts;
    boolean _getHidden;

    // Case 0 takes id and getHidden and replies with the attribute structure as returnVal.
    _sid = codec.decodeString("id",codecVer);
    _getHidden = codec.decodeBoolean("getHidden",codecVer);
    // stackTrace is always the last field read, after the method's own arguments; reading it
    // earlier would take another field's place in the sequence.
    stackTrace = codec.decodeString("stackTrace",codecVer);
    // The session and the target get XML mode and the trace only when a trace was sent, so the
    // call below runs with it attached.
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    // An exception from this call leaves the method before the lines that turn XML mode off.
    _atts = tgt.open(m,_sid,_getHidden);
    // The session's flag and trace are cleared in every case. The target's XML flag is cleared
    // only when it was set above, and the target's trace is left as it is.
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    // The same codec reads the request and writes the reply, so it is pointed at w and bo only
    // after the last decode and the call.
    codec.reset(w,bo);
    // The reply always opens with retName. A result, when there is one, follows as returnVal at
    // level 1.
    codec.encodeStart(retName,null,0);
    _atts.encode(codec,"returnVal",1);
  break;
}
     case 1:
{
    String _sid = null;
    bosRelationshipAttrbSt _att;

    _sid = codec.decodeString("id",codecVer);
    // The attribute structure is built straight from the codec under "att", between id and
    // stackTrace.
    _att = new bosRelationshipAttrbSt(codec,"att",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] _ctask;
    _ctask = tgt.update(m,_sid,_att);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,_ctask);
  break;
}
     case 2:
{
    String _uri = null;
    boolean _rev;

    _uri = codec.decodeString("id",codecVer);
    // The "noError" flag becomes the second argument of Remove.
    _rev = codec.decodeBoolean("noError",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] delTask = tgt.Remove(m,_uri,_rev);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,delTask);
  break;
}
     case 3:
{
    String _rel = null;
    String _newType;
    _rel = codec.decodeString("id",codecVer);
    _newType = codec.decodeString("newTypeName",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    // setRelationshipType returns nothing, so the reply holds only the opening element and no
    // returnVal.
    tgt.setRelationshipType(m,_rel,_newType);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
  break;
}
     case 4:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] freeze = tgt.freeze(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,freeze);
  break;
}
     case 5:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    boolean _result = tgt.isFrozen(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    // A boolean result is written directly rather than as an encoded structure.
    codec.encodeBoolean("returnVal",1,_result);
  break;
}
     case 6:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] thaw;
    thaw = tgt.thaw(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,thaw);
  break;
}
     case 7:
{
    String _name = null;
    String _comment;

    _name = codec.decodeString("id",codecVer);
    _comment = codec.decodeString("comment",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] reserve = tgt.reserve(m,_name,_comment);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,reserve);
  break;
}
     case 8:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] unreserve = tgt.unreserve(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,unreserve);
  break;
}
     case 9:
{
    String _name = null;
    String _intfc;

    _name = codec.decodeString("id",codecVer);
    // The object comes from "id" and the interface from "name"; case 10 reads the same two fields.
    _intfc = codec.decodeString("name",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] newInterface = tgt.addInterface(m,_name,_intfc);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,newInterface);
  break;
}
     case 10:
{
    String _name = null;
    String _intfc;

    _name = codec.decodeString("id",codecVer);
    _intfc = codec.decodeString("name",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] rmInterface = tgt.removeInterface(m,_name,_intfc);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,rmInterface);
  break;
}
     case 11:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] lock = tgt.lockForUpdate(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,lock);
  break;
}
     case 12:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    // The history is returned as a plain string array. Case 13 returns structured history entries
    // with filters.
    String[] _str = tgt.history(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosStringArray(codec,"returnVal",1,_str);
  break;
}
     case 13:
{
    String _name = null;
    String[] _events;
    boolean _excludeEvents;
    String _user;
    String _fromDate;
    String _toDate;
    boolean _last;
    boolean _descending;
    int _limit;

    _name = codec.decodeString("id",codecVer);
    // The request must carry, in this order: id, events, excludeEvents, user, fromDate, toDate,
    // last, descending, limit, and then stackTrace.
    _events = bosArrays.bosStringArray(codec,"events",codecVer);
    _excludeEvents = codec.decodeBoolean("excludeEvents",codecVer);
    _user = codec.decodeString("user",codecVer);
    _fromDate = codec.decodeString("fromDate",codecVer);
    _toDate = codec.decodeString("toDate",codecVer);
    _last = codec.decodeBoolean("last",codecVer);
    _descending = codec.decodeBoolean("descending",codecVer);
    // limit is passed on as decoded; no range is checked here.
    _limit = codec.decodeInteger("limit",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosHistorySt[] hist = tgt.filteredHistory(m,_name,_events,
       _excludeEvents,_user,_fromDate,_toDate,_last,_descending,
       _limit);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosHistoryStArray(codec,"returnVal",1,hist);
  break;
}
     case 14:
{
    String _name = null;
    bosActiveVisualsSt _vizual;

    _name = codec.decodeString("id",codecVer);
    // The visuals structure is built from the codec under "visuals". Case 15 reads the same shape,
    // and the two differ only in the call and the returned type.
    _vizual = new bosActiveVisualsSt(codec,"visuals",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosRelationshipSt _relinfo = tgt.getRelationshipInfo(m,_name,_vizual);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    _relinfo.encode(codec,"returnVal",1);
  break;
}
     case 15:
{
    String _name = null;
    bosActiveVisualsSt _vizual;

    _name = codec.decodeString("id",codecVer);
    _vizual = new bosActiveVisualsSt(codec,"visuals",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosBusinessObjectSt _getroot = tgt.getRelationshipRoot(m,_name,_vizual);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    _getroot.encode(codec,"returnVal",1);
  break;
}
     case 16:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosRelationshipChangeSt _ch = tgt.getRelationshipChangeSt(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    _ch.encode(codec,"returnVal",1);
  break;
}
     case 17:
{
    String _sid = null;
    String[] _str;
    boolean _getHidden;

    _sid = codec.decodeString("id",codecVer);
    // Only the attributes named in "attrNames" are asked for. getHidden follows them in the
    // request.
    _str = bosArrays.bosStringArray(codec,"attrNames",codecVer);
    _getHidden = codec.decodeBoolean("getHidden",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosAttrLiteSt[] _gval;
    _gval = tgt.getAttributeValues(m,_sid,_str,_getHidden);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosAttrLiteStArray(codec,"returnVal",1,_gval);
  break;
}
     case 18:
{
    String _sid = null;
    boolean _getHidden;
    String _sys;

    _sid = codec.decodeString("id",codecVer);
    _getHidden = codec.decodeBoolean("getHidden",codecVer);
    // systemName comes after getHidden here. In case 19 the "attributes" list comes before both.
    _sys = codec.decodeString("systemName",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosRelationshipAttrWithUnitsSt _gattr;
    _gattr = tgt.getAttributesWithUnits(m,_sid,_getHidden,_sys);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    _gattr.encode(codec,"returnVal",1);
  break;
}
     case 19:
{
    String _sid = null;
    String[] _atts;
    boolean _getHidden;
    String _sys;

    _sid = codec.decodeString("id",codecVer);
    _atts = bosArrays.bosStringArray(codec,"attributes",codecVer);
    _getHidden = codec.decodeBoolean("getHidden",codecVer);
    _sys = codec.decodeString("systemName",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosRelationshipAttrWithUnitsSt _gattr;
    _gattr = tgt.getAttributesWithUnitsFromList(m,_sid,_atts,_getHidden,_sys);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    _gattr.encode(codec,"returnVal",1);
  break;
}
     case 20:
{
    String _uri = null;
    bosAttrLiteSt[] _vals;

    _uri = codec.decodeString("id",codecVer);
    // The new values arrive as an attribute array under "attributes". The reply is the client task
    // array from setAttributeValues.
    _vals = bosArrays.bosAttrLiteStArray(codec,"attributes",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] setTask;
    setTask = tgt.setAttributeValues(m,_uri,_vals);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,setTask);
  break;
}
     case 21:
{
    String _sid = null;
    short _access;

    _sid = codec.decodeString("id",codecVer);
    // access is decoded as a short and passed unchanged to checkAccess. Its boolean answer is the
    // whole reply.
    _access = codec.decodeShort("access",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    boolean _check = tgt.checkAccess(m,_sid,_access);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    codec.encodeBoolean("returnVal",1,_check);
  break;
}
     case 22:
{
    String _uri = null;
    boolean _setOwner;
    boolean _setAlt1;
    boolean _setAlt2;
    String _oname;
    String _altowner1;
    String _altowner2;

    // Seven fields come in this order: id, three booleans, then the three owner strings, and
    // stackTrace last. The booleans are decoded before the strings, unlike the order in which
    // setOwnership takes its arguments.
    _uri = codec.decodeString("id",codecVer);
    _setOwner = codec.decodeBoolean("withOwner",codecVer);
    _setAlt1 = codec.decodeBoolean("withAltOwner1",codecVer);
    _setAlt2 = codec.decodeBoolean("withAltOwner2",codecVer);
    _oname = codec.decodeString("owner",codecVer);
    _altowner1 = codec.decodeString("altowner1",codecVer);
    _altowner2 = codec.decodeString("altowner2",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    // setOwnership returns nothing, so this reply also carries only the opening element.
    tgt.setOwnership(m,_uri,_setOwner,_setAlt1,_setAlt2,_oname,
    _altowner1,_altowner2);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
  break;
}
     case 23:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosBusObjOwnerSt[] _getowner = tgt.getOwnership(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    // The owners come back as an array of owner structures under returnVal.
    bosArrays.bosBusObjOwnerStArray(codec,"returnVal",1,_getowner);
  break;
}

     }
   return(returnContext);
  }

}
