/*
 * Transfers ownership of the selected request tree nodes to a new owner through a modal transfer
 * dialog. doCommand fetches one XNode per selected node through getXNode and runs changeOwner on
 * them. If that succeeds, it opens a GenericTransfer dialog showing the current owner. Both the
 * dialog and the transfer model report back through propertyChange. On "New_Recipient", each node
 * is transferred on its own and its tree and notebook entries are refreshed; then a status message
 * is shown and the dialog is closed. initialize must run before doCommand and cleanup, because
 * both read the model slot it fills.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;

public class TransferECRCommand extends ECRCommand implements PropertyChangeListener
{
  /**
   * Captured by doCommand and read again when the dialog answers, so it must not change between
   * the two.
   */
  protected ECRTreeNode[] selection;
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
  private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);

  /**
   * Recreated on each run by defineMiddlePanel or noMiddlePanel; getTransferObjType and
   * propertyChange read their state.
   */
  private JCheckBox p_inst = null;
  private JCheckBox p_vers = null;
  private JPanel middlePanel;
  private final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
  private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");

  private final String transfer_complete = EnoviaLanguage.ECRRB.getString("WorkItemsChangedOwner");
  private final String transfer_wi_complete = EnoviaLanguage.ECRRB.getString("WorkItemsChangedActionOwner");
  private final String transfer_cr_failed = EnoviaLanguage.ECRRB.getString("WorkItemsChangedOwner_fail");
  private final String transfer_act_failed = EnoviaLanguage.ECRRB.getString("WorkItemsChangedActionOwner_fail");
  private final String transferErrorMsg = EnoviaLanguage.ECRRB.getString("WorkItemsChangedOwner_errmsg");

  private Trace transferCommandTrace = Trace.getInstance("ActionTrace");
  /**
   * Assigned only after changeOwner succeeds; propertyChange reads it and disposes it on
   * "New_Recipient".
   */
  private GenericTransfer transferDialog = null;

  /**
   * One-slot arrays that initialize fills: models slot 0 holds the transfer model, views slot 0
   * the tree sub-view.
   */
  public TransferECRCommand() {
    this.views = new ViewInterface[1];
    this.models = new Model[1];
  }

  public void suspend()
  {
  }

  public void resume()
  {
  }

  public void doCommand()
  {
    this.transferCommandTrace.println("++++++++ TransferECRCommand doCommand() ++++++++", 5);

    boolean missingNode = false;
    ECRCATlet masterCATlet = (ECRCATlet)getMasterCATlet();
    ECRTreeSubModel treeSubModel = (ECRTreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");

    this.selection = treeSubModel.getSelectedNodes();
    EnovigatorNode currentNode = treeSubModel.getCurrentNode();

    // One XNode per selected node, in the same order; at least one node must be selected, because
    // nodes[0] is read below.
    XNode[] nodes = new XNode[this.selection.length];

    for (int index = 0; index < this.selection.length; index++)
    {
      nodes[index] = null;

      // getXNode returns null when the lookup fails or throws. Any null sets missingNode, and then
      // no owner change is tried and the command ends at once.
      nodes[index] = getXNode(this.selection[index].getNode().UUID);

      if (nodes[index] == null)
        missingNode = true;
    }
    if (!missingNode)
    {
      // Only the first node's Type is replaced, with "CheckSecurity", before the array goes to
      // changeOwner.
      nodes[0].Type = "CheckSecurity";
      this.transferCommandTrace.println("Calling changeOwner");

      // When changeOwner returns false, no dialog opens and no end event is fired here.
      if ((masterCATlet.getECRModel()).changeOwner(nodes))
      {
        Component parent;
        // walk up to the enclosing frame, which owns the dialog
        for (parent = ((Component)masterCATlet).getParent(); !(parent instanceof Frame); parent = parent.getParent());
        // Both panel builders recreate the checkboxes. Only a selected ENOVIA_ECR node gets the
        // panel that shows the action-items box.
        JPanel panel = noMiddlePanel();
        if (currentNode.getType().equals("ENOVIA_ECR"))
          panel = defineMiddlePanel();
        // The owner shown in the dialog comes from the V_user, V_organization and V_project values
        // of the last entry in the first XNode's Nodes array.
        ECRTreeNode ownerNode = new ECRTreeNode(nodes[0].Nodes[(nodes[0].Nodes.length - 1)]);
        String user = ownerNode.getValue("V_user");
        String organization = ownerNode.getValue("V_organization");
        String project = ownerNode.getValue("V_project");
        Owner owner = new Owner(user, organization, project);
        this.transferDialog = new GenericTransfer((Frame)parent, this.title_transfer_instance, panel, owner);

        // Registering here lets the dialog's property changes reach propertyChange.
        this.transferDialog.addPropertyChangeListener(this);
        ((Window)this.transferDialog).addWindowListener(new WindowAdapter()
        {
          // Closing the window ends the command with the same CommandEvent code 1 used after a
          // transfer and on a missing node.
          public void windowClosing(WindowEvent event)
          {
            (TransferECRCommand.this).fireCommandEvent(new CommandEvent(TransferECRCommand.this, TransferECRCommand.this, 1));
          }
        });
        ((JDialog)this.transferDialog).setDefaultCloseOperation(2);
        ((Window)this.transferDialog).pack();

        // Centres the packed dialog, so pack must come first. On a 1920x1080 screen, a 400x300
        // dialog gets x = 960 - 200 = 760 and y = 540 - 150 = 390.
        int x = this.ScreenSize.width / 2 - ((Component)this.transferDialog).getSize().width / 2;
        int y = this.ScreenSize.height / 2 - ((Component)this.transferDialog).getSize().height / 2;
        ((Component)this.transferDialog).setLocation(x, y);
        ((Component)this.transferDialog).setVisible(true);
        ((Dialog)this.transferDialog).setModal(true);
        // The help text stays in the status bar until stop hides it.
        getMasterCATlet().displayStatusBarMessage(this.helpmsg_transfer_instance);
      }
    } else {
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }

  public void stop() {
    getMasterCATlet().hideStatusBarMessage(this.helpmsg_transfer_instance);
  }

  /**
   * Removes the listener that initialize added; it casts models[0], so initialize must have run.
   */
  public void cleanup() {
    ((TransferModel)this.models[0]).removePropertyChangeListener(this);
  }

  /**
   * Fills both slots and subscribes to the transfer model, so its property changes reach
   * propertyChange.
   */
  public void initialize() {
    this.models[0] = ((ECRCATlet)getMasterCATlet()).getTransferModel();
    this.views[0] = ((ECRCATlet)getMasterCATlet()).getSubView("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
    ((TransferModel)this.models[0]).addPropertyChangeListener(this);
  }

  public boolean isDeletable()
  {
    return false;
  }
  public void runCommand() {
  }

  /**
   * Builds the panel for ENOVIA_ECR nodes. Only the action-items box is placed, with insets of 6
   * and 8 pixels. Both boxes are then cleared, so a transfer has type 0 unless the user ticks the
   * box.
   */
  public JPanel defineMiddlePanel() {
    Insets insets = new Insets(6, 8, 6, 8);

    this.middlePanel = new JPanel();
    this.middlePanel.setLayout(new GridBagLayout());

    this.p_inst = new JCheckBox(EnoviaLanguage.ChangeManagementRB.getString("TransferActionItems"), true);
    this.p_vers = new JCheckBox("Part Version", true);

    GenericTransfer.makeComponent(this.middlePanel, this.p_inst, 0, 0, 1, 1, 0.0D, 0.0D, insets);

    this.p_inst.setSelected(false);
    this.p_vers.setSelected(false);

    return this.middlePanel;
  }

  /**
   * Creates the same two boxes as defineMiddlePanel but places neither, so the panel is empty and
   * both boxes stay unselected.
   */
  public JPanel noMiddlePanel()
  {
    Insets insets = new Insets(6, 8, 6, 8);

    this.middlePanel = new JPanel();
    this.middlePanel.setLayout(new GridBagLayout());

    this.p_inst = new JCheckBox(EnoviaLanguage.ChangeManagementRB.getString("TransferActionItems"), true);
    this.p_vers = new JCheckBox("Part Version", true);

    this.p_inst.setSelected(false);
    this.p_vers.setSelected(false);
    return this.middlePanel;
  }

  /**
   * Combines the two boxes: action items alone gives 1, part version alone 2, both 3, neither 0.
   */
  public int getTransferObjType()
  {
    int type = 0;

    if ((this.p_inst.isSelected()) && (!this.p_vers.isSelected()))
      type = 1;
    else if ((!this.p_inst.isSelected()) && (this.p_vers.isSelected()))
      type = 2;
    else if ((this.p_inst.isSelected()) && (this.p_vers.isSelected()))
      type = 3;

    return type;
  }

  /**
   * Handles events from the dialog and the transfer model; only the three property names tested
   * here have any effect.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    int actionTransferred = 0;

    ECRCATlet masterCATlet = (ECRCATlet)getMasterCATlet();
    this.transferCommandTrace.println("evt.getPropertyName() = " + evt.getPropertyName());

    if (evt.getPropertyName().equals("New_Recipient"))
    {
      // Reads the send-mail flag and the description before the dialog is disposed at the end of
      // this branch.
      boolean sendMail = this.transferDialog.isSendMailChecked();
      String description = this.transferDialog.getDescription();
      getTransferObjType();
      this.transferCommandTrace.println("Type = " + getTransferObjType());

      // Built from the stored selection's current node objects, not from the XNodes fetched in
      // doCommand.
      XNode[] nodes = new XNode[this.selection.length];
      for (int index = 0; index < this.selection.length; index++) {
        nodes[index] = ((VpmCorbaNode)this.selection[index]).getXNode();

        // append the transfer description as a temporary comment attribute
        Any commentValue = VpmUtilities.convertStringToAny(description);
        // Grows each node's first attribute list by one. With 3 attributes, a 4-slot array takes
        // indices 0 to 2, and the description goes into index 3 as temp_comments.
        ProductAttribute commentAttribute = new ProductAttribute("temp_comments", commentValue);
        int length = nodes[index].Nodes[0].AttributeList.length;
        ProductAttribute[] attributes = new ProductAttribute[length + 1];
        for (int attrIndex = 0; attrIndex < length; attrIndex++) {
          attributes[attrIndex] = nodes[index].Nodes[0].AttributeList[attrIndex];
        }
        nodes[index].Nodes[0].AttributeList = attributes;
        nodes[index].Nodes[0].AttributeList[length] = commentAttribute;
      }

      XNode[] nodeCopies = new XNode[this.selection.length];
      try
      {
        Owner newOwner = (Owner)evt.getNewValue();

        // Mode 4 by default and 5 when the action-items box is ticked; the value goes unchanged to
        // transferThisInstance.
        int transferMode = 4;
        if (this.p_inst.isSelected())
        {
          transferMode = 5;
        }

        // The selection is fetched again and indexed against nodes, so it must match the stored
        // selection in length and order.
        ECRTreeNode[] selectedNodes = ((ECRTreeSubModel)masterCATlet.
          getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).
          getSelectedNodes();

        for (int index = 0; index < selectedNodes.length; index++) {
          // Each node is transferred in its own one-element call, so the refresh below follows
          // each node's transfer.
          XNode[] singleNode = new XNode[1];

          singleNode[0] = nodes[index];
          ((TransferModel)this.models[0]).transferThisInstance(singleNode, newOwner, description, sendMail, transferMode);
          ECRNtbkView ntbkView = (ECRNtbkView)masterCATlet.
            getSubView("com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView");
          ECRModel ecrModel = masterCATlet.
            getECRModel();
          ECRTreeNode transferredNode = new ECRTreeNode(singleNode[0].Nodes[0]);
          // Fetched again by UUID so that the views show the state after the transfer.
          XNode refreshedXNode = ecrModel.getXNode(transferredNode.getUUID());
          // A node that can no longer be fetched keeps its old node in the tree.
          if (refreshedXNode == null)
            continue;

          // When the old node has a Ref, it is copied onto the fetched node so the tree entry
          // keeps it.
          if (transferredNode.getRef() != null) {
            refreshedXNode.Nodes[0].Ref = transferredNode.getRef();
          }

          ECRTreeNode refreshedNode = new ECRTreeNode(refreshedXNode.Nodes[0]);

          // Environment is taken from the XNode whenever a node lacks that attribute; this is done
          // for both the notebook node and the tree node.
          if (refreshedNode.getAttr("Environment") == null) {
            refreshedNode.addNewAttribute("Environment", refreshedXNode.Environment);
          }
          // Any transferred ENOVIA_AFLAction node switches the final status message to the
          // action-item texts.
          if (refreshedNode.getType().equals("ENOVIA_AFLAction")) {
            actionTransferred = 1;
          }

          // The notebook view shows each refreshed node in turn, so after the loop it shows the
          // last one; the tree node then takes the refreshed data.
          ntbkView.setView(refreshedNode);
          ((VpmCorbaNode)selectedNodes[index]).setNode(refreshedXNode.Nodes[0]);

          if (selectedNodes[index].getAttr("Environment") == null)
            selectedNodes[index].addNewAttribute("Environment", refreshedXNode.Environment); 
        }
      }
      catch (Error error)
      {
        // An Error stops the remaining transfers; its message goes to the status bar, and the
        // outcome messages below still run.
        getMasterCATlet().displayStatusBarMessage(error.getMessage());
      }

      if (actionTransferred != 0)
      {
        // When the transfer model's vpmSE flag is set, the failure text is shown and the flag is
        // reset, so the next transfer starts clear.
        if (((TransferModel)this.models[0]).vpmSE) {
          getMasterCATlet().displayStatusBarMessage(this.transfer_act_failed);

          ((TransferModel)this.models[0]).vpmSE = false;
        }
        else {
          getMasterCATlet().displayStatusBarMessage(this.transfer_wi_complete);
        }
      }
      else if (((TransferModel)this.models[0]).vpmSE) {
        getMasterCATlet().displayStatusBarMessage(this.transfer_cr_failed);

        ((TransferModel)this.models[0]).vpmSE = false;
      }
      else
      {
        // The deliverables of each selected node are fetched again only for action-item transfers
        // without the failure flag.
        if (this.p_inst.isSelected()) {
          // refresh the deliverables below each transferred request
          ECRModel ecrModel = masterCATlet.getECRModel();
          ECRTreeNode[] selectedNodes = ((ECRTreeSubModel)masterCATlet.
            getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).
            getSelectedNodes();
          for (int index = 0; index < selectedNodes.length; index++) {
            // Each child of the node that getProperRoot("ECR_DELIV_ROOT") returns is treated as an
            // ECRTreeNode deliverable.
            Enumeration deliverables = ((DefaultMutableTreeNode)selectedNodes[index].getProperRoot("ECR_DELIV_ROOT")).children();

            Object current = null;
            while (deliverables.hasMoreElements()) {
              ECRTreeNode deliverable = (ECRTreeNode)deliverables.nextElement();
              // Children with an empty name are skipped.
              if (!"".equals(deliverable.getName())) {
                // Environment is read before setNode replaces the node data, so it can be added
                // back if the new data lacks it.
                String environment = deliverable.getValue("Environment");

                XNode deliverableXNode = ecrModel.getXNode(deliverable.getUUID());
                if (deliverableXNode != null) {
                  // Here Ref is copied without a null check, unlike the transferred nodes above.
                  deliverableXNode.Nodes[0].Ref = deliverable.getRef();

                  ((VpmCorbaNode)deliverable).setNode(deliverableXNode.Nodes[0]);

                  if (deliverable.getAttr("Environment") == null)
                    deliverable.addNewAttribute("Environment", environment); 
                }
              }
            }
          }
        }
        getMasterCATlet().displayStatusBarMessage(this.transfer_complete);
      }

      ((Dialog)this.transferDialog).dispose();
      // Every outcome of this branch disposes the dialog and ends the command, including after a
      // caught Error.
      fireCommandEvent(new CommandEvent(this, this, 1));
    }

    // Both names mark the command invalid by firing Validity with "False" through the inherited
    // support.
    if (evt.getPropertyName().equals("UserNotOwner")) {
      this.support.firePropertyChange("Validity", null, "False");
    }
    if (evt.getPropertyName().equals("YouMustSaveToResume"))
      this.support.firePropertyChange("Validity", null, "False");
  }

  /**
   * Runs the VDPGetXNode application command with the UUID as Param0 and returns its Result XNode.
   * On failure, any messages from the command are shown in an error dialog, and an exception is
   * printed. Both cases return null, which doCommand treats as a missing node.
   */
  public XNode getXNode(byte[] uuid)
  {
    this.transferCommandTrace.println("Entering getXNode");

    XNode node = null;
    try {
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");

      ((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(uuid));
      ((ENOVIBaseCommand)command).setParameter("Param1", "");
      if (command.execute())
        node = command.getXNodeResult("Result");
      else {
        ENOVIMessage[] messages = command.getMessages();
        if ((messages != null) && (messages.length > 0))
          VpmUtilities.displayVPMErrorDialog(messages);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    this.transferCommandTrace.println("Exiting getXNode");

    return node;
  }
}
