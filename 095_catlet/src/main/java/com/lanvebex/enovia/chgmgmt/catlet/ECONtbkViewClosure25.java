package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;

/**
 * AttributsManager class as listener to manage interactions between view and model in the
 * creation panels of the change objects: the same date checks as ECONtbkViewClosure24, for the
 * field changes (events of type 40) of the creation model and view it is given.
 */
class ECONtbkViewClosure25 extends AttributsManager
{
    /** the customization model */
    private final AttributsCustoModel modelAttribut;
    /** Component IDs */
    private final String[] comps;
    /** Name of model */
    private final String mname;
    /** the customization view */
    private final AttributCustoView viewAttribut;
    /** The owning view */
    private final ECONtbkView view;

    /**
     * The model and view are the creation ones passed in, not the owning view's myModelAttribut
     * and myViewAttribut that ECONtbkViewClosure24 uses.
     */
    ECONtbkViewClosure25(ECONtbkView view, int aType, String[] comps, AttributsCustoModel modelAttribut,
                         String mname, AttributCustoView viewAttribut)
    {
        super(aType);
        this.view = view;
        this.comps = comps;
        this.modelAttribut = modelAttribut;
        this.mname = mname;
        this.viewAttribut = viewAttribut;
    }

    public void attributPerformed(attributEvent myEvent)
    {
        // The edited node comes from getModifyXNode(comps, false), and the date rule itself is
        // shared with the modification panels through checkDates.
        if (myEvent.getType() == 40)
        {
            ECONtbkViewClosure24.checkDates(view, modelAttribut, comps, mname, myEvent.getSource().toString(),
                                            viewAttribut.getModifyXNode(comps, false).Nodes[0]);
        }
    }
}
