package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Defines the CreateChapterHeader class. This class defines the button state
 * in the toolbar, depending on the selected objects.
 */
public class CreateChapterHeader extends CmdHeader implements DocDirViewChgEventListener {
  /** selected DocumentNode object */
  private DocumentNode    selectedNode_;

  // this is the catlet this present command comes from.
  private DocumentCATlet docCATlet;

  /**
   * Initializes the DocumentCATlet as its owner.
   *
   * @param aCATlet Interface that contains information about Catlet.
   */
  public void setMasterCATlet (ICATlet aCATlet) {

    super.setMasterCATlet (aCATlet);

    docCATlet =  (DocumentCATlet) getMasterCATlet();

    docCATlet.addDocDirViewChgEventListener (this);

    setEnabled(true);
  }

  /**
   * This method intercepts the DocDirViewChgEvent.
   *
   * @param docDirViewChgEvent Defines the DocDirViewChgEvent.
   */
  public void docDirViewChanged(DocDirViewChgEvent docDirViewChgEvent) {

    DocumentCATlet.trace.println ("Entering CutCatalogHeader::docDirViewChanged()");
    selectedNode_ = null;

    DocumentNode        selectedNode;
    DocumentNode[]      selectedNodes  = (DocumentNode[]) docDirViewChgEvent.getEventData();

    CatalogTreeController   ctc = docCATlet.getCatalogController();
    CatalogModel catModel = ctc.getCatalogModel();

    selectedNode = selectedNodes[0];
    XNode           catalogXNode = selectedNodes[0].getXNode();

    // For the catalog root, creation is enabled unless is_locked exists and is other than "1";
    // with no attribute it stays enabled.
    if(selectedNode.getDisplayNodeType().equals("displaytypenodecatalogroot"))
    {
      setEnabled(true);

  String status = (String)VpmUtilities.getAttributeValue("is_locked", ((EnovigatorNode)selectedNode).getNode());
    if(status != null)
    {
    if( !status.equals("1") )
      setEnabled(false);
    }
      return;
    }

    if(  (catalogXNode != null) && (catModel != null)   ) {
      if(  !catalogXNode.Type.equals("displaytypenodecatalog") &&
           !catalogXNode.Type.equals("CATCatalogDescription") &&
           !catalogXNode.Type.equals("CATCatalogChapter")   ) {
        setEnabled(false);
      }
      // Check for Aspect
      else if( catalogXNode.Nodes[0].DerivedType.equals("Aspect"))
          {
        setEnabled(false);
          }
        else {

          // Enabled only when SubTyp_65 is empty or has no value.
          String s = ((EnovigatorNode)selectedNode).getStringValue("SubTyp_65");
          if( s == null || s.equals("") )
         setEnabled(true);
          else
        setEnabled(false);
          // Applied last, so an unlocked catalog disables creation whatever the sub-type check
          // decided.
          if( ! ctc.checkIsLocked() )
          setEnabled(false);
        }
      return;
    }
    // Reached when the selection has no XNode or there is no catalog model.
    setEnabled(false);


  }

  /**
   * Cleans up the DocumentCATlet when it is no longer its master.
   */
   public void cleanup() {
    DocumentCATlet.trace.println ("Entering CutCatalogHeader::cleanup()");
    DocumentCATlet ca = (DocumentCATlet)getMasterCATlet();
    ca.removeDocDirViewChgEventListener(this);
    super.cleanup();
    DocumentCATlet.trace.println ("Exiting CutCatalogHeader::cleanup()");
  }
}
