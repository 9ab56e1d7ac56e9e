/*
 * Creates a new inclusion or expression rule through the shared create-object command flow. It
 * offers the two ENOVIA spec types and preselects the one that matches the current tree selection.
 * createObj passes the built XNode to the rules model. A RulesException is shown to the user as a
 * message, any other exception is only printed, and in both cases the result is false. Message
 * strings come from the RulesCATlet bundle.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.CreateObjCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.object.EnovObject;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesException;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.TreePath;

/**
 * Command that lets the user create a rule.
 */
public class RuleNewCommand extends CreateObjCommand
{

  protected RulesCATlet getRulesCATlet(){
    return ((RulesCATlet)getMasterCATlet());
  }
  
  protected RulesModel getRulesModel(){
    return getRulesCATlet().getRulesModel();
  }

  public boolean subInitialize()
  {
	
    setTitleKey("newBorderTitle");

    return true;
  }
  
  protected String [] getCreateTypes(){
    String[] types = {"ENOVIA_INCLUSIONSPEC", "ENOVIA_EXPRESSIONSPEC"};
    return types;
  }
  
  /**
   * Returns true only when createRule returns without throwing; when tracing is active the node is
   * printed first.
   */
  protected boolean createObj(XNode node){
    boolean created = false;
    
    try{
      if(trace.getActive())
         NodeUtilities.print(node,"AddRule XNode","");
      getRulesModel().createRule(node);
      created = true;
    }catch(RulesException e){
    
      CommonSupport.sendNonAckMessage(
                      1, 
                      e.getMessage());
      
    }catch(Exception e){
      e.printStackTrace();
    }
    
    return(created);
  }

  public void okAction() throws VariantException
  {
 
  }
  
  public VariantCommandListener getCommandListener()
  {
    return ((VarCATlet)getRulesCATlet()).getCommandListener();
  }

  public String getString(String key, String[] args)
  {
    String message = null;
    // Uses the no-argument lookup when args is null or empty, so an empty array never reaches the
    // formatting overload.
    if(args == null || args.length == 0)
      message = RulesCATlet.getString(key);
    else
      message = RulesCATlet.getString(key, args);
    return message;
  }
  
  /**
   * Resolves the type from the lead selection path: a type root or a rule gives its own type, any
   * other EnovObject gives the type of its enclosing Rule, and no selection gives null.
   */
  protected String getSelectedType()
  {
    String type = null;
    
    TreePath tp = getRulesCATlet().getLeadSelectionPath();
    if(tp != null)
    {
      Object tpc = tp.getLastPathComponent();
      if(tpc instanceof RuleTypeRoot)
         type = ((RuleTypeRoot)tpc).getType();
      else if(tpc instanceof Rule)
         type = ((Rule)tpc).getType();
      else if(tpc instanceof EnovObject)
      {
         // take the type of the rule the selected object belongs to
         Rule rule = (Rule)((EnovObject)tpc).getAncestor(Rule.class);
         if(rule != null)
            type = rule.getType();
      }
    }
    
    // Maps the internal rule tags to the spec names offered by getCreateTypes; any other type
    // string is returned unchanged.
    if(type != null)
    {
        if (type.equals(RulesProperties.INCLRULETAG) )
        {
      type = "ENOVIA_INCLUSIONSPEC";
        }
        else if (type.equals(RulesProperties.SPECRULETAG) )
        {
      type = "ENOVIA_EXPRESSIONSPEC";
        }
    }
    
    return type;
  }
  protected String getGenObjName(){
    return(VariantLanguage.getString("rule"));
  }
  
}
