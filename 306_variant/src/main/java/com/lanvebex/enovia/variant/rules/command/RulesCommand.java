/*
 * Base for rule commands that act on a collected set of rules. Subclasses feed selected tree paths
 * or rules into a RulesController through addObject, and okAction hands that controller to the
 * subclass's apply. The rules model and message strings come from the master CATlet, which must be
 * a RulesCATlet.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.tree.TreePath;

public abstract class RulesCommand extends VariantCommand
{
  /**
   * One controller per command instance, accumulating the rules that apply will act on.
   */
  private RulesController controller = new RulesController();
  private RulesModel      rulesModel = null;
  

  public RulesController  getRulesController(){
    return controller;
  }
  
  public Rule             getRule(){
    return controller.getRule();  
  }
  
  // Adds the rule at the end of the path to the rules controller
  // @param  node
  protected void addObject(TreePath node)
  {
    // Null paths, null last components and non-Rule components are ignored silently, so callers
    // can pass every selection path unfiltered.
    if(node == null)
       return;
    
    Object object = node.getLastPathComponent();
    if( object == null)
       return;
       
    if(object instanceof Rule)
       controller.add(node, (Rule)object);
  }
  
 public void addObject(Rule rule)
 {
   TreePath tp = rule.getTreePath();
   addObject(tp);   
 }

  
  public void setModifiedXNode(Rule rule, XNode xnode){
    try{
      // An ENOVGeneralException is reported through the CATlet message display rather than thrown
      // to the caller.
      controller.setModifiedXNode(rule, xnode);
    }catch(ENOVGeneralException s){
      RulesCATlet.displayMessage(s);
    }
  }
  
  protected RulesModel  getRulesModel(){
    // Prefers the rulesModel field when it is set, otherwise uses the model of the master
    // RulesCATlet.
    if(rulesModel != null) 
       return rulesModel;
    else
       return getRulesCATlet().getRulesModel();
  }
  
  protected RulesCATlet getRulesCATlet(){
    return((RulesCATlet)getMasterCATlet());
  }

  public abstract void apply(RulesController controller) throws ENOVGeneralException;
  
  
  public VariantCommandListener getCommandListener()
  {
    return ((VarCATlet)getRulesCATlet()).getCommandListener();
  }
  
  public void okAction() throws ENOVGeneralException
  {
    apply(getRulesController());
  }
  
  public String getString(String key, String[] args)
  {
    String message = null;
    if(args == null || args.length == 0)
      message = RulesCATlet.getString(key);
    else
      message = RulesCATlet.getString(key, args);
    return(message);
  }
}
