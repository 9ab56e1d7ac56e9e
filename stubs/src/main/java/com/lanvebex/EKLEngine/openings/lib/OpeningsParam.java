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
    }
}
