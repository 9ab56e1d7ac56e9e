/*
 * Turns the ECO graph's current node into one data source for the editor, reading the ECO object
 * behind it by UUID. It creates no toolbar or menu representation. While attached to a master
 * CATlet, it is registered as a double-click listener on that CATlet's graph. setMasterCATlet adds
 * the listener and cleanup removes it, so the two must be called as a pair.
 */
package com.lanvebex.enovia.chgmgmt.catlet.graph;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.Graph;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class SendToEditorHeader extends SendToEditorCommandHeader
{

  protected final ECOTreeSubModel getECOTreeSubModel()
  {
    // Finds the sub-model by its fully qualified class name; the master CATlet must be an
    // ECOCATlet or the cast throws ClassCastException.
    return (ECOTreeSubModel)((ECOCATlet)((CmdHeader)this).getMasterCATlet()).getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
  }

  protected final Graph getECOGraph()
  {
    return ((ECOCATlet)((CmdHeader)this).getMasterCATlet()).getGraph();
  }

  /**
   * Returning null means no toolbar representation is created; the only effect is a trace line.
   */
  public CmdRep createToolbarRep(Container _toolbar)
  {
    ECOTrace.println("++++++++++ SendToEditorHeader.createToolbarRep ++++++++++");
    return null;
  }

  /**
   * As with the toolbar, null means no menu representation is created.
   */
  public CmdRep createMenuRep(Container _menu)
  {
    ECOTrace.println("++++++++++ SendToEditorHeader.createMenuRep() ++++++++++");
    return null;
  }

  public SendToEditorHeader()
  {
    ECOTrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
  }

  public void setMasterCATlet(ICATlet _catlet)
  {
    // The master is set through the superclass first, because getECOGraph reaches the graph
    // through getMasterCATlet.
    super.setMasterCATlet(_catlet);
    getECOGraph().addDblClickListener(this);
    ECOTrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
  }

  public void cleanup()
  {
    super.cleanup();
    // Undoes the registration made in setMasterCATlet, so the graph stops calling back into this
    // header after cleanup.
    getECOGraph().removeDblClickListener(this);
  }

  /**
   * Returns null when the graph has no current node or reading fails. It returns a one-element
   * array whose entry stays null when the model finds no XNode for the UUID.
   */
  public EnovDataSource[] getSelectedDocuments()
  {
    ECOTrace.println("++++++++++ SendToEditorHeader.getselecteddocuments() ++++++++++");
    ECOCATlet masterCATlet = (ECOCATlet)((CmdHeader)this).getMasterCATlet();
    GraphModel gmodel = masterCATlet.getGraphModel();
    if(gmodel.getCurrentNode() == null)
      return null;
    ECOTreeNode root = new ECOTreeNode((Node)gmodel.getCurrentNode().getUserObject());
    // For a non-root node, getRef supplies a UUID that is put on a placeholder ENOVIA_ECO node.
    // That node is read in a batch with the "read" mode, and the first node of the result replaces
    // root.
    if(!gmodel.getCurrentNode().isRoot())
    {
      // Resolve the linked ECO by its reference before building the data source
      ECOTreeNode inpNodes[] = new ECOTreeNode[1];
      byte uuid[] = ((EnovigatorNode)root).getRef();
      inpNodes[0] = new ECOTreeNode("ENOVIA_ECO");
      ((EnovigatorNode)inpNodes[0]).setUUID(uuid);
      XNode xnodes[] = masterCATlet.getECOModel().getXNodes(inpNodes, "read");
      // inpNodes has one entry, so this runs once, and xnodes[i] pairs with inpNodes[i].
      for(int i = 0; i < inpNodes.length; i++)
        root = new ECOTreeNode(xnodes[i].Nodes[0]);

    }
    Object masterDoc = null;
    EnovDataSource data = null;
    if(root == null)
      return null;
    EnovDataSource dataSource[] = new EnovDataSource[1];
    root.dump();
    XNode nod = null;
    try
    {
      // Reads the full XNode by the UUID of root's node; the type of its first node becomes the
      // data source type.
      nod = ((ECOCATlet)((CmdHeader)this).getMasterCATlet()).getECOModel().getXNode(((EnovigatorNode)root).getNode().UUID);
      if(nod != null)
      {
        System.out.println("ObjectNode is not null");
        dataSource[0] = new EnovDataSource(nod, null, nod.Nodes[0].Type);
      } else
      {
        System.out.println("ObjectNode is null");
      }
    }
    catch(Exception exception)
    {
      // Any exception while reading or building the data source gives null instead of an array.
      System.out.println("Exception: " + exception.toString() + " -instantiating EnovDataSource");
      return null;
    }
    return dataSource;
  }

  /**
   * Trace channel named "ECOTrace" that receives the println messages written by each method here.
   */
  private Trace ECOTrace = Trace.getInstance("ECOTrace");

}
