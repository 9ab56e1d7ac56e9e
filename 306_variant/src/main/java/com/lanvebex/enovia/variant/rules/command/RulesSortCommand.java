/*
 * Sets up a sort command for the rules tree by checking which rule-type roots under the model root
 * have children. Each non-empty root is mapped to an inclusion or expression spec key, and that
 * list decides the dialog title. The model, tree and command listener are all reached through the
 * master CATlet. subInitialize must run before getTypes, because types stays null until
 * computeTypes fills it.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.SortCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class RulesSortCommand extends SortCommand
{
   /**
    * Holds zero, one or two spec keys, in the order the matching type roots appear under the model
    * root; computeTypes replaces it on each subInitialize.
    */
   private String[] types;

   protected RulesCATlet getRulesCATlet()
   {
      return (RulesCATlet) getMasterCATlet();
   }

   protected RulesModel getRulesModel()
   {
      return getRulesCATlet().getRulesModel();
   }

   protected String[] getTypes()
   {
      return types;
   }

   protected JTree getTree()
   {
      return getRulesCATlet().getRulesMainView().getTree();
   }

   /**
    * Returns null when the type has no root, or when the root's only child is a HolderNode;
    * otherwise it returns the type root itself.
    */
   protected MutableTreeNode getParent(String type)
   {
      DefaultMutableTreeNode objects = getRulesModel().getTypeRoot(type);
      if( (objects != null && objects.getChildCount() == 1 && objects.getChildAt(0) instanceof HolderNode))
      {
         return null;
      }

      return objects;
   }

   private void computeTypes()
   {
      try
      {
         // get all children of root
         DefaultMutableTreeNode root = getRulesModel().getRoot();
       
         Vector v = new Vector(3);

         for(int i = 0; i < root.getChildCount(); i++)
         {
            // The cast assumes every child of the root is a RuleTypeRoot; a ClassCastException or
            // any other failure falls to the catch and leaves an empty array.
            RuleTypeRoot ruleTypeRoot = (RuleTypeRoot) root.getChildAt(i);
            // Example: an inclusion root with two rules and an empty expression root give types =
            // {"ENOVIA_INCLUSIONSPEC"}.
            if(ruleTypeRoot.getChildCount() > 0)
            {
               if(ruleTypeRoot.getType().equals(RulesProperties.INCLRULETAG))
                  v.addElement("ENOVIA_INCLUSIONSPEC");
               if(ruleTypeRoot.getType().equals(RulesProperties.SPECRULETAG))
                  v.addElement("ENOVIA_EXPRESSIONSPEC");
            }
         }

         types = new String[v.size()];
         v.copyInto(types);
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
         types = new String[0];
      }
   }

   public boolean subInitialize()
   {
      computeTypes();

      // With exactly one type, the title names it through its localized label; with zero or two
      // types, the plural title key is used.
      if(types.length == 1)
      {
         if(types[0].equals("ENOVIA_INCLUSIONSPEC"))
            setTitleKey("sortRuleTitle", RulesCATlet.getString("ENOVIA_INCLUSIONSPEC"));
         else if(types[0].equals("ENOVIA_EXPRESSIONSPEC"))
            setTitleKey("sortRuleTitle", RulesCATlet.getString("ENOVIA_EXPRESSIONSPEC"));
      }
      else
         setTitleKey("sortRulesTitle");

      return true;
   }

   public VariantCommandListener getCommandListener()
   {
      return ((VarCATlet) getRulesCATlet()).getCommandListener();
   }
   
   /**
    * A null or empty parameter array takes the plain lookup, and only a non-empty one uses the
    * parameterized overload.
    */
   public String getString(String s, String[] parameters)
   {
   	String positionKey = null;
   	  
      if (parameters == null || parameters.length == 0)
      {
         //string without parameters
         positionKey = RulesCATlet.getString(s);
      }
      else
      {
         //string with parameters
      	 positionKey = RulesCATlet.getString(s, parameters);
	 }
     
      
      return(positionKey);
   }
}
