/*
 * Runs the promote step on the current WorkItems tree node. doCommand gathers the allowed
 * transitions from the model and opens a ChangeStatusDialog with this object listening on its
 * transit and cancel buttons. For an action node it uses the action's transitions. For an
 * affected-object node it uses the transitions for the pair of its grandparent and itself, plus
 * those of the real object behind it. actionPerformed then writes the chosen values onto the node
 * and fires promoteWI or promoteAff. For affected objects it also applies the second transition to
 * the real object. The statusDialog and realobjxnode fields carry state from doCommand to
 * actionPerformed, so doCommand must run first.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.AffObjTransCodes;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.catlet.ChangeStatusDialog;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementDocUtil;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementPartUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements a WorkItems promote command 
 */
public class PromoteWICommand extends WICommand 
                              implements ActionListener 
{
  private Trace WITrace = Trace.getInstance("ActionTrace");
  /**
   * Resource text shown whenever no usable transition list is found.
   */
  private final String msg_no_transitions = EnoviaLanguage.WorkItemsRB.getString("msg_no_transitions");
  private Frame parent;
  private ChangeStatusDialog statusDialog;
  private WICATlet catlet = null;
  private XNode realobjxnode = null;
  /**
   * Read once when the command is created; showErrorBox centres its boxes against it.
   */
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
  
  public void doCommand()
  {
    WITrace.println("++++++++++  PromoteWICommand:  doCommand  ++++++++++",5);
    Component comp;
    
    catlet = (WICATlet)getMasterCATlet();
    WITreeSubModel tree = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITreeNode currentNode = tree.getCurrentNode();
    
    // The view's component is climbed through its parents until a Frame is reached, which becomes
    // the owner of the status dialog.
    comp = ((JCATletAbstract)catlet).getView().getGUI();

    while (!(comp instanceof Frame)) {
        comp = comp.getParent();
    }
    parent = (Frame)comp;
		
    String[] transitions = null;
    String[] realobjtransitions = null;
    // Node type picks the source of transitions; a node that is neither an action nor a kind of
    // affected object leaves both arrays null and ends in the no-transitions message.
    if(((EnovigatorNode)currentNode).getType().equals("ENOVIA_AFLAction"))
    {
      transitions = ((WIModel)((JCATlet)catlet).getModel()).getActionDerivativeTransitions(currentNode);
    }
    else if(Utilities.isaKindofAff(currentNode))
    {
      // The affected object sits two levels below its owning node, so the grandparent and the node
      // itself are passed together as the pair whose transitions are wanted.
      WITreeNode pNode = (WITreeNode)((DefaultMutableTreeNode)currentNode).getParent().getParent();
      WITreeNode[] tnodes = new WITreeNode[2];
      tnodes[0]=pNode;
      tnodes[1]=currentNode;
      transitions = ((WIModel)((JCATlet)catlet).getModel()).getAffectedObjectTransitions(tnodes);

      
      // The real object is resolved from the node's Ref and kept in realobjxnode for
      // actionPerformed; its transitions are looked up with the Name of the node's parent.
      realobjxnode = ((WIModel)((JCATlet)catlet).getModel()).getXNode(((EnovigatorNode)currentNode).getNode().Ref);
      realobjtransitions = ((WIModel)((JCATlet)catlet).getModel()).getRealObjectTransitions(realobjxnode, ((WITreeNode)((DefaultMutableTreeNode)currentNode).getParent()).getNode().Name);
    }

    // With no affected-object or action transitions, the user gets the message and a CommandEvent
    // with code 1, and no dialog opens, even if the real object has transitions of its own.
    if (transitions == null || transitions.length == 0)
    {
      CommonSupport.sendNonAckMessage(1, msg_no_transitions);
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
    else
    {
      if(!Utilities.isaKindofAff(currentNode))
      {
        if (transitions == null || transitions.length == 0)
        {
          CommonSupport.sendNonAckMessage(1, msg_no_transitions);
          fireCommandEvent(new CommandEvent(this, this, 1));
        }
        else
        {
          // Single-list dialog for an action; this command listens to both of its buttons, so
          // actionPerformed receives the outcome.
          statusDialog = new ChangeStatusDialog(parent, transitions, true,
                                            "X_comments", "ENOVIA_AFLAction",true);
          statusDialog.transitButton.addActionListener(this);
          statusDialog.cancelButton.addActionListener(this);
        }
      }
      else
      {
        if(transitions==null && realobjtransitions==null)
        {
          CommonSupport.sendNonAckMessage(1, msg_no_transitions);
          fireCommandEvent(new CommandEvent(this, this, 1));          
        }
        else
        {
          // Null lists are replaced with empty arrays so that the length tests below can run on
          // both.
          if(transitions==null) transitions = new String[] {};
          if(realobjtransitions==null) realobjtransitions = new String[] {};
          
          System.out.println("QXW - transitions = " + transitions.length + ";  realobjtransitions = " + realobjtransitions.length);
          if(transitions.length==0)
          {
            CommonSupport.sendNonAckMessage(1, msg_no_transitions);
            fireCommandEvent(new CommandEvent(this, this, 1));             
          }
          else if(transitions.length>0 && realobjtransitions.length==0)
          {
            statusDialog = new ChangeStatusDialog(parent, transitions, true,
                                            "X_comments", "ENOVIA_AFLAction",true);
            statusDialog.transitButton.addActionListener(this);
            statusDialog.cancelButton.addActionListener(this);            
          }
          else
          {
            // Both lists are available, so the two-list dialog is used, labelled with the parent
            // node's name for the real object.
            statusDialog = new ChangeStatusDialog(parent, transitions, realobjtransitions, false, "X_comments", "ENOVIA_AFLAction",true, ((WITreeNode)((DefaultMutableTreeNode)currentNode).getParent()).getNode().Name);
            statusDialog.transitButton.addActionListener(this);
            statusDialog.cancelButton.addActionListener(this);            
          }
        }
      }
      // The CommandEvent is fired once the dialog exists; the dialog keeps listening, and
      // actionPerformed fires a further one when a button is pressed.
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }
  
  //*************************************************************************************/
  
	public boolean isDeletable()
	{
		WITrace.println("++++++++++ PromoteWICommand:  isDeletable() ++++++++++",5);
	  // Always false.
	  return false;
	}
  
  
  private void showErrorBox(Frame parent, String title, String[] msgs)
  {
    ErrorBox ErrorLog = new ErrorBox(parent, title, msgs);
    ErrorLog.setDefaultCloseOperation(ErrorBox.DISPOSE_ON_CLOSE);
    ErrorLog.pack();
    // Centres the packed box on the screen; for a 1280x1024 screen and a 400x200 box the location
    // is (640-200, 512-100) = (440, 412).
    ErrorLog.setLocation((ScreenSize.width/2) - (ErrorLog.getSize().width/2), (ScreenSize.height/2) - (ErrorLog.getSize().height/2));
    ErrorLog.show();
  }
  //*************************************************************************************/
  
  public void actionPerformed(ActionEvent evt)
  {
    WITrace.println("++++++++++ PromoteWICommand:   actionPerformed() ++++++++++",5);
    
    // The current node is read again from the tree sub-model at button time rather than kept from
    // doCommand.
    WICATlet catlet = (WICATlet)getMasterCATlet();
    WITreeSubModel tree = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITreeNode currentNode = tree.getCurrentNode();
    
    // Events that arrive after the dialog has been disposed and cleared are ignored.
    if (statusDialog != null)
    {
      WITrace.println("\nZPK: statusDialog.isModal() = " + statusDialog.isModal());
      // Only the transit button changes anything; cancel falls through to dispose the dialog.
      if (evt.getSource().equals(statusDialog.transitButton))
      {
        CommonSupport.showWaitingCursor();
        ((EnovigatorNode)currentNode).setStringValue("X_status_type", statusDialog.getTransition());
        ((EnovigatorNode)currentNode).setStringValue("X_comments", statusDialog.getComments());
        // An X_simulate value already equal to TRUE or FALSE is overwritten; any other value leads
        // to addNewAttribute creating the attribute from the checkbox state.
        if (((EnovigatorNode)currentNode).getValue("X_simulate").equals("TRUE") ||
                ((EnovigatorNode)currentNode).getValue("X_simulate").equals("FALSE"))
        {
                if (statusDialog.simCB.isSelected())
                        ((EnovigatorNode)currentNode).setStringValue("X_simulate", "TRUE");
                else
                        ((EnovigatorNode)currentNode).setStringValue("X_simulate", "FALSE");

        }
        else
        {
                if (statusDialog.simCB.isSelected())
                            currentNode.addNewAttribute("X_simulate", "TRUE");
                else
                            currentNode.addNewAttribute("X_simulate", "FALSE");

        }

        // Action nodes end here with a promoteWI event whose second node is null; the status and
        // comments written above travel on the node itself.
        if(((EnovigatorNode)currentNode).getType().equals("ENOVIA_AFLAction"))
        {
          WITrace.println("PromoteWICommand.actionPerformed():  Firing WICommandEvent with promoteWI and transition = " + statusDialog.getTransition(), 4);
        	((WICommand)this).fireWICommandEvent(new WICommandEvent(this, currentNode, null, "promoteWI"));

        }
        else if(Utilities.isaKindofAff(currentNode))
        {
          String transition;
          boolean realobjresult=false;
          // These flags, together with realobjresult and the parent node's name, are stored on the
          // model as AffObjTransCodes once the dispatch is done.
          boolean affcompleted=false, realobjcompleted=false;
          WITrace.println("PromoteWICommand.actionPerformed():  Firing WICommandEvent with promoteAff and transition = " + statusDialog.getTransition(), 4);
          transition = statusDialog.getTransition();
         
          // A non-empty affected-object transition marks affcompleted and fires promoteAff with
          // the grandparent as the second node.
          if( !(transition == null || transition.length()==0))
          {
            affcompleted=true;
        	  ((WICommand)this).fireWICommandEvent(new WICommandEvent(this, currentNode,(WITreeNode)((DefaultMutableTreeNode) currentNode).getParent().getParent(), "promoteAff"));
          }

          transition = statusDialog.getRealObjTransition();
          ChangeManagementDocUtil cmdu = new ChangeManagementDocUtil();
          // An empty real-object transition leaves realobjcompleted and realobjresult false.
          if(transition == null || transition.length()==0)
          {
            //Do nothing
          }
          else
          {
            realobjcompleted=true;
            cmdu.setRealObjName(((WITreeNode)((DefaultMutableTreeNode)currentNode).getParent()).getNode().Name);
           
            // Documents go through UpdateStatus, parts are gated by their lock status, and any
            // other object gets changeStatus directly.
            if(ChangeManagementDocUtil.isDoc(realobjxnode))
              realobjresult = cmdu.UpdateStatus(realobjxnode, transition);
            else if (ChangeManagementPartUtil.isPart(realobjxnode))
            {
              // Status 1 proceeds; 2, 3 and 0 each show an error box with their own message; 4
              // proceeds only for a part reference and 5 only for a part instance.
              int lockstatus = ChangeManagementPartUtil.getLockStatus(realobjxnode);
              if(lockstatus == 1)
              {
                realobjresult = cmdu.changeStatus(realobjxnode, transition);
              }
              else if(lockstatus == 2)
              {
                String[] msgs = new String[2];
                msgs[0] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg")+" "+ ((WITreeNode)((DefaultMutableTreeNode)currentNode).getParent()).getNode().Name;                    
                msgs[1] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockeddiff");
                showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), msgs);  
              }
              else if(lockstatus == 5 || lockstatus == 4)
              {
                if(ChangeManagementPartUtil.isPartInst(realobjxnode) && lockstatus== 5)
                {
                  realobjresult = cmdu.changeStatus(realobjxnode, transition);
                }
                else if(ChangeManagementPartUtil.isPartRef(realobjxnode) && lockstatus== 4)
                {
                  realobjresult = cmdu.changeStatus(realobjxnode, transition);
                }
                else
                {
                  String[] msgs = new String[2];
                  msgs[0] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg")+" "+ ((WITreeNode)((DefaultMutableTreeNode)currentNode).getParent()).getNode().Name;                    
                  msgs[1] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockedri");
                  showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), msgs);                  
                }
              }
              else if(lockstatus == 3)
              {
                String[] msgs = new String[2];
                msgs[0] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg")+" "+ ((WITreeNode)((DefaultMutableTreeNode)currentNode).getParent()).getNode().Name;                    
                msgs[1] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerror");
                showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), msgs);                  
              }
              else if(lockstatus == 0)
              {
                String[] msgs = new String[1];
                msgs[0] = ((WITreeNode)((DefaultMutableTreeNode)currentNode).getParent()).getNode().Name+" "+EnoviaLanguage.WorkItemsRB.getString("msg_notrans_unlocked");
                showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), msgs);                  
              }
            }
            else
            {
              // product roots expect the untranslated transition key
              if(realobjxnode.Type.equals("ENOVIA_VPMProductRootClass"))
              {
                // Localized labels are turned back into resource keys for this type only; for
                // example the demote label becomes "nls_demote".
                transition = convertTrans(transition);
              }
              realobjresult = cmdu.changeStatus(realobjxnode, transition);
            }
          }
          ((WIModel)((JCATlet)catlet).getModel())
            .setAffObjTransCodes(new AffObjTransCodes(affcompleted, realobjcompleted,
                                                      realobjresult, ((WITreeNode)((DefaultMutableTreeNode)currentNode).getParent()).getNode().Name));
        }
        // Pairs with showWaitingCursor above; both calls are on the transit path only.
        CommonSupport.hideWaitingCursor();
      }
      // The dialog is dropped after every handled button so a later doCommand starts fresh.
      statusDialog.dispose();
      statusDialog = null;
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
	}
  
  public String convertTrans(String trans)
  {
    String result = trans;
    // Compares against three LifecycleRB labels; text matching none of them is returned unchanged.
    if(trans.equals(EnoviaLanguage.LifecycleRB.getString("nls_promote")))
      result = "nls_promote";
    else if(trans.equals(EnoviaLanguage.LifecycleRB.getString("nls_demote")))
      result = "nls_demote";
    else if(trans.equals(EnoviaLanguage.LifecycleRB.getString("nls_release")))
      result = "nls_release";

    return result;
  }
}
