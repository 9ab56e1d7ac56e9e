/*
 * Sort command header that is enabled only while the rules model holds at least one rule. It
 * listens to the model of the master RulesCATlet and starts disabled when attached. It turns on
 * when a rule is added and rechecks the tree on each reload.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesListener;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class RulesSortCmdHeader extends CmdHeader implements RulesListener
{    
  public void setMasterCATlet(ICATlet catlet)
  {
    Object oldCatlet = (Object)getMasterCATlet();

    if(oldCatlet == catlet)
       return;

    // remove previous listeners
    if( oldCatlet instanceof RulesCATlet)
        ((RulesCATlet)oldCatlet).getRulesModel().removeRulesListener(this);

    // set new listeners
    if( catlet instanceof RulesCATlet)
        ((RulesCATlet)catlet).getRulesModel().addRulesListener(this);
    
    // set new catlet
    super.setMasterCATlet(catlet);
    // state initialization:
    setEnabled(false);
  }
  
  /**
   * Modifications do not change whether any rule exists, so these leave the state alone.
   */
  public void ruleModified          (Rule rule){}
  public void ruleAttachmentsModified()       {}
                                         
  public void ruleAdded(Rule rule){
    setEnabled(true);
  }
   
  public void rulesReloaded(TreeNode date)
  {
          setEnabled(areAnyRulesLoaded());
  }
        
  /**
   * Walks the root's children, each cast to RuleTypeRoot, and stops at the first one that has a
   * child; the root's own children count only as type groups, not as rules.
   */
  private boolean areAnyRulesLoaded()
  {
    boolean rules = false;
    RulesCATlet catlet = (RulesCATlet)getMasterCATlet();

    DefaultMutableTreeNode root = catlet.getRulesModel().getRoot();
   
    int ruleCount = 0;
     
    for(int i = 0 ; i < root.getChildCount(); i++){
      // RuleTypeRoot
      ruleCount = ((RuleTypeRoot)root.getChildAt(i)).getChildCount();
      if(ruleCount > 0){
        rules = true;  
        break;
      }
    }        
    return rules;
  }
}
