/*
 * Command header that enables itself only when the lead selection of the rules tree is a Rule. It
 * registers as a tree selection listener on the master RulesCATlet and moves that registration
 * when the CATlet changes. Both the initial state and every selection event go through
 * objectSelected.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.Rule;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

 public class RulesCommandHeader extends CmdHeader implements TreeSelectionListener
 {
  private Trace trace = Trace.getInstance("RulesCommandHeader");
  
  public void setMasterCATlet(ICATlet catlet)
  {
    Object oldCatlet = (Object)getMasterCATlet();

    // Setting the same CATlet again returns early, so the listener is not added twice.
    if(oldCatlet == catlet)
       return;

    
    // remove previous listeners
    if( oldCatlet instanceof RulesCATlet)
        ((RulesCATlet)oldCatlet).removeTreeSelectionListener(this);

    // set new listeners
    if( catlet instanceof RulesCATlet){
        RulesCATlet tmp = (RulesCATlet)catlet;
        tmp.addTreeSelectionListener(this);
        
        // init state
        TreePath tp = tmp.getLeadSelectionPath();
        Object obj = null;
        if(tp != null)
           obj = tp.getLastPathComponent();
        // Sets enablement from the current lead selection right away, since a selection that
        // already exists raises no selection event.
        objectSelected(obj);
        
    }
    
    // set new catlet
    super.setMasterCATlet(catlet);
  }

  protected void objectSelected(Object obj)
  {
    trace.println("RulesCommandHeader::objectSelected("+obj+")", 9);
    // get whether the SelectionPath with the lead selection matches a rule
    boolean goForIt = false;
    // Any non-Rule object, including null when nothing is selected, disables the header.
    if(obj instanceof Rule)      
      goForIt = true;
    
    setEnabled(goForIt);
  }
  
   
 public void valueChanged(TreeSelectionEvent e){
    trace.println("RulesCommandHeader::valueChanged("+e+")",
                   9);

    Object obj = null;
    TreePath tp = e.getNewLeadSelectionPath();

    if(tp != null)
       obj = tp.getLastPathComponent();
       
    objectSelected(obj);
  }

 }
