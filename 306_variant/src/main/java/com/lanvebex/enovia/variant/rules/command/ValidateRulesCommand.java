/*
 * Validates the rules under the current tree selection. subInitialize refuses to start when
 * nothing is selected. apply walks each selected path down through the tree model, collects the
 * distinct Rule nodes and passes them as an array to the model's validateRules. When no rules are
 * found, an error message is shown instead, and a RulesValidationException puts a failure key on
 * the status bar before it is rethrown.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.ArrayList;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ValidateRulesCommand extends RulesCommand
{

   public boolean subInitialize()
   {
      TreePath[] selectedPaths = getRulesCATlet().getSelectionPaths();
      if((selectedPaths == null) || (selectedPaths.length <= 0))
      {
         return false;
      }

      return true;
   }

   public void apply(RulesController sl) throws ENOVGeneralException
   {
      try
      {
         RulesModel rulesModel = getRulesModel();
         TreePath[] selectedPaths = getRulesCATlet().getSelectionPaths();
         
         // get the rules
         ArrayList rulesAL = new ArrayList();
         getRules(selectedPaths, rulesAL);
         
         // This covers a selection that holds only non-Rule nodes with no Rule descendants.
         if(rulesAL.size() <= 0)
         {
            RulesCATlet.displayMessage(1, RulesCATlet.getString("validate.rules.error.no.rules"));
         }
         else
         {
            Rule[] rules = new Rule[rulesAL.size()];
            for(int i=0; i<rulesAL.size(); i++)
            {
            	rules[i] = (Rule)rulesAL.get(i);
            }
            
            // get the results 
            rulesModel.validateRules(rules);
         }
      }
      catch(RulesValidationException exception)
      {
         RulesCATlet.displayStatusBarMsg("validate.rules.statusbar.fail.validate");
         throw exception;
      }
   }
   
   /**
    * Walks depth-first: a non-Rule node is replaced by paths to each of its children and recursed
    * on, and a Rule ends the walk and is added once, matched with contains. Example: a selection
    * of [type root holding A and B, A] yields [A, B].
    */
   private void getRules(TreePath[] selectedPaths, ArrayList rulesArrayList)
   {
   	TreeModel tm = getRulesModel().getTreeModel();
   	Object selectedNode = null;
   	Object rule = null;
   	
   	for(int i=0; i<selectedPaths.length; i++)
   	{
   	   selectedNode = selectedPaths[i].getLastPathComponent();
   	   if(!(selectedNode instanceof Rule))
   	   {
   	   	// process children
   	   	TreePath[] children = new TreePath[tm.getChildCount(selectedNode)];
   	   	for(int j=0; j<tm.getChildCount(selectedNode); j++)
   	   	{
   	        children[j] = selectedPaths[i].pathByAddingChild(tm.getChild(selectedNode, j));	
   	   	}
   	   	
   	   	// recursive call
   	   	getRules(children, rulesArrayList);
   	   }
   	   else
   	   {
   	   	if(!rulesArrayList.contains(selectedNode)) rulesArrayList.add(selectedNode);
   	   }
   	}
   	
   	return;
   }
}
