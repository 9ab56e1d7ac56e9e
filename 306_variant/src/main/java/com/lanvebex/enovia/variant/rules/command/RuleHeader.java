/*
 * Enables this command header only while the rules CATlet has at least one Rule selected, and
 * rechecks that count on every tree selection change.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.Rule;

import javax.swing.event.TreeSelectionEvent;

public class RuleHeader extends RulesCommandHeader
{

    
  private void updateEnablement()
  {
	 // enabled only while at least one rule is selected
	 if(getRulesCATlet().getSelection(Rule.class).size() == 0)
	 {
	        setEnabled(false);
	 }
	 else
	 {
	        setEnabled(true);
	 }
	  
  }
  
  protected RulesCATlet getRulesCATlet(){
    return ((RulesCATlet)getMasterCATlet());
  }
  
  public void valueChanged(TreeSelectionEvent e)
  {
    // Replaces the parent's lead-path test with a count of all selected Rule objects.
    updateEnablement();
  }
  
}
