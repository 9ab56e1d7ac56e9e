/*
 * Keeps the select-documents command enabled only while it can act, and decides whether it shows
 * in the context menu. setMasterCATlet registers the header as a listener on the IIRBrowserCATlet,
 * and from then on each NEW_SELECTION event re-checks the enabled state; cleanup removes that
 * listener, otherwise the master keeps calling it. The header starts disabled until the first
 * selection event arrives. Whether the context-menu entry exists depends on CATLevel or the
 * ENOVIA_ImpactGraph_Selection parameter, not on the enabled state.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

import java.awt.Container;

/**
 * Command header to check state of command
 */
public class SelectDocumentsCommandHeader extends CmdHeader implements EnovCATletEventListener
{
    public SelectDocumentsCommandHeader()
    {
       // Disabled by default!!!
       setEnabled(false);
    }

    @Override
	public void setMasterCATlet(ICATlet masterCATlet)
    {
        // The check comes before anything is stored or registered, so a rejected master leaves the
        // header unattached and not listening.
        if (!(masterCATlet instanceof IIRBrowserCATlet))
        {
            throw new IllegalArgumentException("setMasterCATlet must take an IIRBrowserCATlet object");
        }

        super.setMasterCATlet(masterCATlet);

        ((IIRBrowserCATlet)masterCATlet).addEnovCATletEventListener(this);
    }

    /**
     * cleanup
     */
    @Override
	public void cleanup()
    {
        // Remove listener!!!!!!!!!!
        if (getMasterCATlet() != null)
        {
            ((IIRBrowserCATlet)getMasterCATlet()).removeEnovCATletEventListener(this);
        }

        super.cleanup();
    }

    /**
     * Enables the command only when exactly one non-connection node is selected.
     */
    @Override
    public void handleEnovCATletEvent(EnovCATletEvent event)
    {
        // Other event types leave the enabled state unchanged. The checks run in order null,
        // connection, selection count, and the first one that fails disables the command and
        // returns.
        if (EnovCATletEvent.NEW_SELECTION == event.getType())
        {
            // Get current node //
            EnovigatorNode node = (EnovigatorNode)event.getNewValue();

            // Check if null
            if (node == null)
            {
                setEnabled(false);

                return;
            }


            IIRBrowserCATlet cat = (IIRBrowserCATlet)getMasterCATlet();
            cat.getIIRBrowserModel();


            // Check if a link
            if (IIRBrowserModel.isConnection(node))
            {
                setEnabled(false);

                // disabled
                return;
            }

            // If more than one selected
            if (cat.getTreeView().getSelectedNodes().length != 1)
            {
                setEnabled(false);

                // disabled!!
                return;
            }


            // Reached only for a single selected non-connection node, which is what start in
            // SelectDocumentsCommand needs for its getSelectedNodes()[0].
            setEnabled(true);
        }
    }

    /**
     * @param ctxMenu add the ability to change the context menu
     * @return the rep that should be added to the context menu
     */
    @Override
    public CmdRep createCtxMenuRep(java.awt.Container ctxMenu)
    {
        boolean createCtxMenu = false;

        int level = CATLevel.getInstance().getCurrentLevel();

        // Level 20 or above always gets the entry. Below that, the parameter must be "1" or "true"
        // in any letter case. Example: at level 10, "TRUE" gives the entry, while "yes" or a
        // missing parameter does not.
        if (level >= 20)
        {
            createCtxMenu = true;
        }
        else
        {
            String loadPop = CommonSupport.getParameter("ENOVIA_ImpactGraph_Selection");
            if (loadPop != null)
            {
                if (loadPop.equals("1") ||loadPop.equalsIgnoreCase("TRUE"))
                {
                    createCtxMenu = true;
                }
            }
        }

        if (createCtxMenu)
        {
            return super.createCtxMenuRep(ctxMenu);
        }
        else
        {
            // Null means no context-menu entry is built for this command.
            return null;
        }
    }

}
