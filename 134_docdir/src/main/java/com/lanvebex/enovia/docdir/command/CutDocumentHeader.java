/*
 * Enables or disables the Cut command as the document tree selection changes. When the header is
 * given its master CATlet it registers as a view-change listener, and it unregisters in cleanup.
 * Each event first rejects multi-node selections that involve hierarchical or associated links,
 * then checks every node against parent, event type, sheet and catalog rules. A node that passes
 * becomes selectedNode_, and setValidation recomputes the valid and enabled flags from its type.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class CutDocumentHeader extends CmdHeader implements DocDirViewChgEventListener
{
  /**
   * The last node that passed every check in docDirViewChanged; it is reset to null at the start
   * of each event.
   */
  private DocumentNode selectedNode_;
  private DocumentCATlet docCATlet;

  public void setMasterCATlet(ICATlet masterCATlet)
  {
    super.setMasterCATlet(masterCATlet);
    this.docCATlet = ((DocumentCATlet)getMasterCATlet());

    this.docCATlet.addDocDirViewChgEventListener(this);
    // The command starts disabled until the first selection event arrives.
    setEnabled(false);
  }

  /**
   * Starts from invalid and disabled, and enables only for the five listed types; for document
   * revisions and document files, the CATlet's external-link flag must also be off.
   */
  private void setValidation()
  {
    boolean valid = false;
    boolean enabled = false;

    setValid(valid);
    setEnabled(enabled);

    if (this.selectedNode_ == null)
    {
      return;
    }
    System.out.println(">>>>>>>>>>>>>  inside setValidation()");
    String permittedTypeList_[] = { "ENOVIA_VPMDocumentRevision", "ENOVIA_VPMDocFile", "ENOVIA_VPMTPFolderVersion", "ENOVIA_VPMTOCVersion", "CATCatalogDescription" };
    String nodeType_ = ((EnovigatorNode)this.selectedNode_).getType();

    for (int i = 0; i < permittedTypeList_.length; i++)
    {
      if (nodeType_.equals(permittedTypeList_[i]))
      {
        valid = true;
        enabled = true;
        break;
      }
    }

    if ((((EnovigatorNode)this.selectedNode_).getNode().Type.equals("ENOVIA_VPMDocumentRevision")) || 
      (((EnovigatorNode)this.selectedNode_).getNode().Type.equals("ENOVIA_VPMDocFile")))
    {
      enabled &= !this.docCATlet.getFlagExternalLink();
    }

    setValid(valid);
    setEnabled(enabled);
  }

  public void docDirViewChanged(DocDirViewChgEvent event)
  {
    DocumentCATlet.trace.println("Entering CopyDocumentHeader::docDirViewChanged()");
    this.selectedNode_ = null;
    CatalogTreeController controller = this.docCATlet.getCatalogController();

    DocumentNode[] selectedNodes_ = (DocumentNode[])(DocumentNode[])event.getEventData();
        
    // Link checks apply only when more than one node is selected, so a single link node is not
    // rejected here.
    if (selectedNodes_.length > 1)
    {
      DocumentNode selectedNode = null;
      XNode selectedNodeXNode = null;
      DocumentNode selectedNodeParentDocumentNode = null;

      for (int i_ = 0; i_ < selectedNodes_.length; i_++)
      {
        selectedNode = selectedNodes_[i_];
        selectedNodeXNode  = selectedNode.getXNode();
        if (selectedNode != null) {
          selectedNodeParentDocumentNode = (DocumentNode)((DefaultMutableTreeNode)selectedNode).getParent();
        }
        else
        {
          setEnabled(false);
          return;
        }

        if (selectedNodeParentDocumentNode == null)
        {
          setEnabled(false);
          return;
        }

        if ((selectedNode.isHierarchicalLink()) || 
          (selectedNodeParentDocumentNode.isHierarchicalLink()) || 
          (selectedNode.isAssociatedLink()) || 
          (selectedNodeParentDocumentNode.isAssociatedLink()))
        {
          setEnabled(false);
          return;
        }

      }

    }

    // Each node is checked in turn. Any failing check disables the command and ends the loop, even
    // when earlier nodes passed, while each passing node is validated again, so the final state
    // reflects the last node. With an empty selection neither loop runs, and the state left by the
    // previous event stays.
    for (int i = 0; i < selectedNodes_.length; i++)
    {
      DocumentNode selectedNode = (DocumentNode)((DefaultMutableTreeNode)selectedNodes_[i]).getParent();
      XNode parentXNode_;
      if (selectedNode != null)
      {
        parentXNode_ = selectedNode.getXNode();

        String parentDisplayNodeType_ = selectedNode.getDisplayNodeType();
        System.out.println("PARENT DISPLAY TYPE IS ::::: " + parentDisplayNodeType_);

        // Nodes directly under the catalog, part or document root cannot be cut.
        if ((parentXNode_ != null) && ((parentXNode_.Type.equals("displaytypenodecatalogroot")) || (parentXNode_.Type.equals("displaytypenodepartroot")) || (parentXNode_.Type.equals("displaytypenodedocumentroot"))))
        {
          setEnabled(false);
          break;
        }

      }

      // Only an event of type 1 can leave the command enabled.
      if (event.getType() != 1)
      {
        setEnabled(false);
        break;
      }

      
      selectedNode = selectedNodes_[i];
      XNode selectedNodeXNode  = selectedNodes_[i].getXNode();
      
      if (selectedNode == null)
      {
        setEnabled(false);
        break;
      }

      if ((((EnovigatorNode)selectedNode).getNode().Type.equals("ENOVIA_VPMDocumentRevision")) && (selectedNode.isSheet()))
      {
        setEnabled(false);
        break;
      }

      if ((selectedNode.getDisplayNodeType().equals("displaytypenodecatalog")) || 
        (selectedNode.getDisplayNodeType().equals("CATCatalogChapter")) || 
        (selectedNode.getDisplayNodeType().equals("CATCatalogDescription")))
      {
        // Catalog nodes whose first Node derives from Aspect, or whose SubTyp_65 value is empty,
        // are refused.
        if (selectedNodeXNode.Nodes[0].DerivedType.equals("Aspect"))
        {
          setEnabled(false);
          break;
        }

        String libName_ = ((EnovigatorNode)selectedNode).getStringValue("SubTyp_65");

        if ((libName_.equals("")) || (libName_.equals(null)))
        {
          setEnabled(false);
          break;
        }
        setEnabled(true);
      }
   
      setEnabled(true);

      // setValidation may still disable the command when the node's type is not in its permitted
      // list.
      this.selectedNode_ = selectedNode;
      setValidation();
    }

    DocumentCATlet.trace.println("Exiting CopyDocumentHeader::docDirViewChanged()");
  }

  public void cleanup() {
    DocumentCATlet.trace.println("Entering CopyDocumentHeader::cleanup()");

    DocumentCATlet docCATlet_ = (DocumentCATlet)getMasterCATlet();
    // Unregisters before the base cleanup, so the CATlet stops sending view changes to this
    // header.
    docCATlet_.removeDocDirViewChgEventListener(this);

    super.cleanup();
    DocumentCATlet.trace.println("Exiting CopyDocumentHeader::cleanup()");
  }
}
