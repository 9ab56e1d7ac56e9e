/*
 * Enables or disables the change-vault command from document-view selection events.
 * setMasterCATlet registers it as a listener and starts it disabled; cleanup removes that
 * registration. Only events of type 1 change its state, and every selected node must be locked by
 * the current user. A single selection is further rejected for catalog, root and iteration types,
 * and when the current XNode has two or fewer children; a lock-checked multiple selection is
 * enabled. The private helpers apply a status to the menu representations and build a menu from
 * the node's transition values.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ChangeVaultHeader extends CmdHeader implements DocDirViewChgEventListener
{
    private CmdSubmenuRep ctxMenuRep;
    private CmdSubmenuRep menuRep;
    private DocumentNode currNode;
    private DocumentCATlet docCATlet;
    private boolean isMultiSelection = false;

    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        docCATlet = (DocumentCATlet)getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);
        setEnabled(false);
    }

    public void cleanup()
    {
        // Removes the listener added in setMasterCATlet before the superclass cleans up.
        docCATlet.removeDocDirViewChgEventListener(this);
        super.cleanup();
    }

    public void docDirViewChanged(DocDirViewChgEvent event)
    {
        DocumentCATlet.trace.println("Entering StatusChangeHeader::docDirViewChanged()");
        // requestValue is never changed, so every setEnabled(requestValue) below disables the
        // command.
        boolean requestValue=false;
        DocumentNode nodes[] = (DocumentNode[])event.getEventData();

        String strIsLocked, strMyLock;

        if(nodes.length==1)
        {
            // Events of other types leave the current enablement untouched.
            if(event.getType() == 1)
            {
                EnovigatorNode testNode = (EnovigatorNode)nodes[0];
                strIsLocked = testNode.getStringValue("is_locked");
                strMyLock = testNode.getStringValue("my_lock");

                // A value of "0" for is_locked or for my_lock disables the command, so it stays
                // enabled only when the node is locked and the lock belongs to the current user.
                if(strIsLocked.equals("0"))
                {
                    setEnabled(false);
                    return;
                }
                else
                {
                    if(strMyLock.equals("0"))
                    {
                        setEnabled(false);
                        return;
                    }
                }
                DocumentNode docnode = nodes[0];
                if(docnode == null)
                {
                    setEnabled(requestValue);
                    return;
                }

                XNode xDoc = ((EnovigatorNode)docnode).getXNode();

                String type = xDoc.Type;

                if( type.equals("displaytypenodecatalog") ||
                    type.equals("CATCatalogDescription")||
                    type.equals("CATCatalogChapter")||
                    type.equals("displaytypenodepartroot")||
                    type.equals("displaytypenodedocumentroot")||
                    type.equals("displaytypenodecatalogroot")||
                    type.equals("displaytypenoderoot")||
                    type.equals("DOC_TREE_ROOT")||
                    type.equals("ENOVIA_VPMDocumentIteration")||
                    type.equals("ENOVIA_VPMDocumentIterationFormat")
                  )
                {
                    setEnabled(requestValue);
                    return;
                }
                // This check reads the catlet's current XNode, not the event node; for example,
                // two children disable the command, while three let it be enabled.
                XNode cur_node = docCATlet.getCurrentXNode();
                if(cur_node.Nodes.length <=2)
                 {
                    setEnabled(requestValue);
                    return;
                }
                setEnabled(true);
               }
        }
      else
      {
            if(nodes.length > 1)
            {
                if(event.getType() == 1)
                {
                    // The first node that fails either lock check disables the command for the
                    // whole selection.
                    for(int i=0; i<nodes.length; i++)
                    {
                        EnovigatorNode testNode = (EnovigatorNode)nodes[i];
                        strIsLocked = testNode.getStringValue("is_locked");
                        strMyLock = testNode.getStringValue("my_lock");

                        if(strIsLocked.equals("0"))
                        {
                            setEnabled(false);
                            return;
                        }
                        else
                        {
                            if(strMyLock.equals("0"))
                            {
                                setEnabled(false);
                                return;
                            }
                        }
                    }

                    // Every path below enables the command when the first node is non-null,
                    // whatever its type and whether or not it is a sheet.
                    if(nodes != null)
                    {
                        DocumentNode docnode = nodes[0];

                        if(docnode == null)
                        {
                            setEnabled(false);
                            return;
                        }

                        EnovigatorNode envnode = (EnovigatorNode)docnode;
                        XNode xDoc = envnode.getXNode();

                        String type = xDoc.Type;

                        if( (type.equals("ENOVIA_VPMDocumentRevision")))
                        {
                            if(docnode.isSheet())
                            {
                                setEnabled(true);
                                return ;
                            }
                            setEnabled(true);
                            return ;
                        }
                        else
                        {
                            setEnabled(true);
                            return;
                        }
                    }
                    else
                    {
                        setEnabled(false);
                    }
               }
            }
            else
            {
                // An empty selection disables the command.
                setEnabled(requestValue);
            }
      }
    }

    /**
     * Applies one status to validity, the enabled flag, both submenu representations and their UI
     * components, skipping any that are null.
     */
    private void setEnablement(boolean status)
    {
        setValid(status);
        setEnabled(status);
        if(ctxMenuRep != null)
        {
            ctxMenuRep.setEnabled(status);
            Component compUI = ctxMenuRep.getUI();
            if(compUI != null)
                compUI.setEnabled(status);
        }
        if(menuRep != null)
        {
            menuRep.setEnabled(status);
            Component compUI = menuRep.getUI();
            if(compUI != null)
                compUI.setEnabled(status);
        }
    }

    /**
     * Rebuilds the menu from attributes transition1, transition2 and so on, up to the first empty
     * value. For example, "A", "B", "" gives two items. It needs currNode to be set and getValue
     * to return non-null.
     */
    private void updateMenu(JMenu menu)
    {
        if(menu.getItemCount() > 0)
            menu.removeAll();

        int ctr = 1;
        boolean done = false;
        String token;
        while(!done)
        {
            token = "transition" + ctr;
            EnovigatorNode envnode = (EnovigatorNode)currNode;
            String value = envnode.getValue(token);
            if(value.length() > 0)
            {
                JMenuItem menuItem = new JMenuItem();
                menuItem.setText(value);
                menuItem.addActionListener(this);
                menu.add(menuItem);
            }
            else
                done = true;
            ctr++;
        }

        // Enabled only when at least one transition exists and the selection is not multiple.
        if(menu.getItemCount() > 0 && !isMultiSelection)
            setEnablement(true);
        else
            setEnablement(false);
    }
}
