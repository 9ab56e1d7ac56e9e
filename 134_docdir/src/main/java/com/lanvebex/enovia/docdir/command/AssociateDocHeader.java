/*
 * Supplies the "insert" context submenu with a new-object item and an existing-object item, and
 * starts the associate command when one of them is chosen. Selection events from the document
 * catlet decide whether the menu is enabled, and that state is applied whenever the menu is built.
 * The chosen item's text is stored as the catlet's insert panel tab, which
 * AssociateDocCommand.showInsertForm compares against the same resource strings to decide the
 * panel mode.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdButtonRep;
import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class AssociateDocHeader
    extends CmdHeader  implements  DocDirViewChgEventListener{
  private boolean flag = false;
  private DocumentCATlet docCATlet = null;
  private  CmdSubmenuRep ctxMenuRep = null;
  /**
   * Holds the last result of docDirViewChanged; createCtxMenuRep applies it to the submenu each
   * time the menu is built.
   */
  private boolean enable = false;
  
  /*
   * SetMasterCATlet to document Catlet
   * we listen the document Browser
   */
  public void setMasterCATlet(ICATlet aCATlet) {
    DocumentCATlet.trace.println("Entering AssociateDocHeader::setMasterCATlet()");
    docCATlet = (DocumentCATlet) aCATlet;
    super.setMasterCATlet(docCATlet);
    // get Command Panel Browser when user Select a document
    docCATlet.addDocDirViewChgEventListener(this);
    // The header starts disabled until a selection event enables it.
    this.setEnabled(false);
    DocumentCATlet.trace.println("Exiting AssociateDocHeader::setMasterCATlet()");
  }
  /*
   * Remove Listener , when document catalet is cleanup
   * (non-Javadoc)
   * @see com.lanvebex.catweb.base.catlet.ICATlet#cleanup()
   */
  public void cleanup() {
    DocumentCATlet.trace.println("Entering AssociateDocHeader::cleanup()");
    //remove listoner  when document catalet is removed.
    docCATlet.removeDocDirViewChgEventListener(this);
    docCATlet = null;
    DocumentCATlet.trace.println("Exiting AssociateDocHeader::cleanup()");
  }
 
  /*
   * construtor the context menu 
   */
  public CmdRep createCtxMenuRep(Container parent) {
    // Get the context menu
    
    if(ctxMenuRep!=null && ctxMenuRep.getUI()==null) {
    	System.out.println("ctxmenurep.getUI is null");
    }
    
    // The submenu is created once and reused. Items are added only while it has none, so repeated
    // builds do not duplicate them.
    if (ctxMenuRep == null) {
      ctxMenuRep = new CmdSubmenuRep(EnoviaLanguage.DocumentDirectorRB.getString("insertTag"));
      ctxMenuRep.addActionListener(this);
    }
    if (ctxMenuRep.getUI() != null) {
      ctxMenuRep.setEnabled(this.enable);
      if (((JMenu) ctxMenuRep.getUI()).getItemCount() <= 0) {
        JMenuItem AddNewDocItem = new JMenuItem(EnoviaLanguage.DocumentDirectorRB.getString("newObjTag2"));
        AddNewDocItem.addActionListener(this);
        ((JMenu) ctxMenuRep.getUI()).add(AddNewDocItem);

        JMenuItem AddExitsDocItem = new JMenuItem(EnoviaLanguage.DocumentDirectorRB.getString("existObjTag"));
        AddExitsDocItem.addActionListener(this);
        ((JMenu) ctxMenuRep.getUI()).add(AddExitsDocItem);
      }
    }else{
      // Without a UI component the submenu is kept disabled and is not installed.
      ctxMenuRep.setEnabled(false);
    }

    // Install the context menu
    if (ctxMenuRep.getUI() != null) {
      parent.add(ctxMenuRep.getUI());
    }

    return ctxMenuRep;
  }

  /*
   * If  one of the submennu is indicated
   * set insert panel en start insert command
   * (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent evt) {
    if ((evt.getSource() instanceof JMenuItem) || (evt.getSource() instanceof CmdButtonRep)) {
      // A JMenuItem's action command defaults to its label, for example the "existObjTag" text,
      // and that is the string showInsertForm matches.
      docCATlet.setInsertPanelTab(evt.getActionCommand());
      startCommand();
    }

  }

  /*
   * Get Notifications when a node is selected in command Panel
   * (non-Javadoc)
   * @see com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener#docDirViewChanged(com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent)
   */
  public void docDirViewChanged(DocDirViewChgEvent docViewChgEvt) {
    DocumentCATlet.trace.println("Entering AssociateDocHeader::docDirViewChanged(DocDirViewChgEvent)");
    // Reset on every event, so zero or several selected nodes leave the header disabled.
    this.enable = false;
    DocumentNode[] Docs = (DocumentNode[]) docViewChgEvt.getEventData();
    if (Docs.length == 1) {
      // Only type 1 events recompute the state. Other types with one node leave the header's
      // enabled state as it was, although enable is now false for the next menu build.
      if (docViewChgEvt.getType() == 1) {
        DocumentNode currentNTF = Docs[0];
        if (currentNTF == null) {
          this.setEnabled(this.enable);
          return;
        }
        // check the selected node type, node is Document Node
        if (currentNTF.getNode().Type.equals("displaytypenodecatalog") ||
            currentNTF.getNode().Type.equals("CATCatalogDescription") ||
            currentNTF.getNode().Type.equals("CATCatalogChapter") ||
            currentNTF.getNode().Type.equals("ENOVIA_ENOVStdPartVersion") ||
            currentNTF.getNode().Type.equals("displaytypenodepartroot") ||
            currentNTF.getNode().Type.equals("DOC_TREE_ROOT") ||
            currentNTF.getNode().Type.equals("displaytypenodecatalogroot") ||
            currentNTF.getDisplayNodeType().equals("displaytypenodedocumentroot") ||
            currentNTF.getNode().Type.equals("ENOVIA_VPMTOCVersion") ||
            currentNTF.getNode().Type.equals("ENOVIA_VPMDocumentIteration") ||
            currentNTF.getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat")) {
          // Catalog, root, TOC and iteration nodes keep the header disabled.
          this.setEnabled(this.enable);
          return;
        }
        this.enable = true;

        // For revisions, folder versions and external-document display nodes, a set external link
        // flag on the catlet disables the header.
        if (currentNTF.getNode().Type.equals("ENOVIA_VPMDocumentRevision") ||
            currentNTF.getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat") ||
            currentNTF.getNode().Type.equals("ENOVIA_VPMTPFolderVersion") || 
            currentNTF.getDisplayNodeType().equals("displaytypenodeexternaldocs")) {
        //disabled while the external link flag is set
            this.enable = this.enable && !docCATlet.getFlagExternalLink();                    
        }
        this.setEnabled(this.enable);

      }
    } else {
      this.setEnabled(this.enable);
    } //end if(Docs.length == 1)
    DocumentCATlet.trace.println("Exiting AssociateDocHeader::docDirViewChanged()");
  }

}
