package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;

/**
 * AttributsManager class as listener to manage interactions between view and model in the
 * modification panels of the change objects: when a date is edited it checks, as checkIntegrity
 * does on save, that the start and the actual start are not after the end, and shows a
 * non-blocking message otherwise. It never changes or rejects the value.
 */
class ECONtbkViewClosure24 extends AttributsManager
{
    /** Component IDs (the types shown) */
    private final String[] comps;
    /** Name of model */
    private final String mname;
    /** The owning view */
    private final ECONtbkView view;

    ECONtbkViewClosure24(ECONtbkView view, int aType, String[] comps, String mname)
    {
        super(aType);
        this.view = view;
        this.comps = comps;
        this.mname = mname;
    }

    /** Only the field changes (events of type 20) of the view's own attribute panel are checked. */
    public void attributPerformed(attributEvent myEvent)
    {
        if (myEvent.getType() == 20)
        {
            // The event source's string form is compared with attribute aliases. The checked node
            // is the first node of the view's modify node for these components.
            checkDates(view, view.myModelAttribut, comps, mname, myEvent.getSource().toString(),
                       view.myViewAttribut.getModifyXNode(comps).Nodes[0]);
        }
    }

    /**
     * Finds which date the edited field (by its alias) holds and compares the dates of the edited
     * node by calendar day: start after end gives ECODateInconsistency, actual start after end
     * ECODateInconsistency1. A date of "-1" (unparsable) or empty is not compared.
     */
    static void checkDates(ECONtbkView view, AttributsCustoModel model, String[] comps, String mname,
                           String sourceAlias, Node node)
    {
        // An attribute missing from the model gives a null alias, which never equals the source
        // alias, so edits of that field are not checked.
        String endAlias = alias(model, "V_end_date", comps, mname);
        String startAlias = alias(model, "V_start_date", comps, mname);
        String actStartAlias = alias(model, "V_actual_start_date", comps, mname);
        ECOTreeNode ecoNode = new ECOTreeNode(node);
        String start = null;
        String key = null;
        // Editing either the start or the end compares the start with the end. The actual start is
        // compared only when it is the field being edited.
        if (sourceAlias.equals(endAlias) || sourceAlias.equals(startAlias))
        {
            start = ecoNode.getValue("V_start_date");
            key = "ECODateInconsistency";
        }
        else if (sourceAlias.equals(actStartAlias))
        {
            start = ecoNode.getValue("V_actual_start_date");
            key = "ECODateInconsistency1";
        }
        if (key == null)
        {
            // Edits of any other field are not checked.
            return;
        }
        String end = ecoNode.getValue("V_end_date");
        // Dates are held as strings of a long. An empty value, "-1" or anything that does not
        // parse skips the check, so no message is shown.
        if (!isDate(start) || !isDate(end))
        {
            return;
        }
        if (day(view.getDate(start)).after(day(view.getDate(end))))
        {
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString(key));
        }
    }

    private static String alias(AttributsCustoModel model, String attribute, String[] comps, String mname)
    {
        return (model.getAttributeIDL(attribute, comps[0], mname) != null)
            ? model.getAttributeIDL(attribute, comps[0], mname).alias : null;
    }

    private static boolean isDate(String value)
    {
        // "-1" parses as a long, so it has to be excluded before parsing.
        if (value == null || value.trim().length() == 0 || value.equals("-1"))
        {
            return false;
        }
        try
        {
            Long.parseLong(value);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /** The date with hour, minute and second cleared. */
    private static Date day(Date date)
    {
        // Calendar.getInstance() uses the default time zone, so the hours are cleared on the local
        // day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }
}
