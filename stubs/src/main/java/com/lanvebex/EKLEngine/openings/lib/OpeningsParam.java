/* Stand-in for the PLM platform's business-rule opening call: the rule services, event, opening, context, entry and object. */
package com.lanvebex.EKLEngine.openings.lib;

import com.calnera.ipml.commands.common.ekl.IPMLEntry;
import com.calnera.ipml.util.UObjectWithSelect;
import com.lanvebex.knowledge_itfs.IKweBRServices;

import matrix.db.Context;

public class OpeningsParam {

    final IKweBRServices services;
    final String opening;

    public OpeningsParam(IKweBRServices services, String event, String opening, Context context, IPMLEntry entry,
            UObjectWithSelect object) {
        this.services = services;
        this.opening = opening;
        this._BRServ = services;
        this._Event = event;
        this._OpeningID = opening;
        this._M1Ctx = context;
    }

    /** The parts of the call, as the rule engine reads them (set by the constructor, or by the caller). */
    public IKweBRServices _BRServ;
    public String _Event;
    public String _OpeningID;
    public Context _M1Ctx;
    public com.calnera.plmql.cmd.PLMID _PLMID;
    public com.calnera.plmql.cmd.PLMID _NewObjectPLMID;
    public com.calnera.plmql.cmd.PLMID _WorkspaceId;
    public String _TypeName;
    public String _PhysicalID;
    public Object _Object;
    public String _CurrentState;
    public String _Transition;
    public String _Policy;
    @SuppressWarnings("rawtypes")
    public java.util.List _AttrNames;
    @SuppressWarnings("rawtypes")
    public java.util.List _AttrValues;
    @SuppressWarnings("rawtypes")
    public java.util.List _ExtNames;
    @SuppressWarnings("rawtypes")
    public java.util.List _Userfacts;
    @SuppressWarnings("rawtypes")
    public java.util.List _createdObjects;
    public com.calnera.plmql.cmd.ErrorManager _ErrorManager;
    public com.calnera.plmql.cmd.stream.PLMDataSetWriter _Writer;
}
