/*
 * Opens the search dialog for rules, listing the rule types from RulesFactory with the type that
 * matches the current tree selection moved to the front. The selection is turned into a type by
 * the same rules used in rule creation. A type root or a rule gives its own type, other objects
 * give their enclosing rule's type, and the two internal tags are renamed to their spec names.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.command.SearchCommand;
import com.lanvebex.enovia.variant.base.object.EnovObject;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;

import javax.swing.tree.TreePath;

public class RulesOpen extends SearchCommand
{
  protected String[] getListOfSearchTypes()
  {
    String[] types = RulesFactory.getRuleTypes();
    return reorderTypes(types, getUserSelection());
  }
  public String getCurrentSelection()
  {
    return getUserSelection();
  }
  private String getUserSelection()
  {
    String type = null;
    
    TreePath tp = ((RulesCATlet)catlet).getLeadSelectionPath();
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
        Rule rule = (Rule)((EnovObject)tpc).getAncestor( Rule.class );
        if(rule != null)
           type = rule.getType();
      }
    }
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

  /**
   * Moves type to index 0 and keeps the others in order: for {A, B, C} and type C the result is
   * {C, A, B}. A null or unknown type leaves the array as given, and an unknown type also prints a
   * console note.
   */
  private String[] reorderTypes(String[] types, String type)
  {
    if(type == null)
      return types;
      
    int location = -1;
    for(int i = 0; i < types.length; i++)
    {
      if(types[i].equals(type))
      {
        location = i;
        break;
      }
    }
    
    if(location == -1)
         // selected type is not among the types returned by RulesFactory.getRuleTypes
         System.out.println("RulesOpen: user selected type is not " +
                            "in the types returned by RulesFactory.");
    else
    {
      // j starts at 1 because slot 0 already holds the selected type.
      String[] reordered = new String[types.length];
      reordered[0] = type;
      for(int i = 0, j = 1; i < types.length; i++)
        if(i != location)
          reordered[j++] = types[i];
      return reordered;
    }

    return types;
  }
  protected String getSearchDialogTitle()
  {
    return(RulesCATlet.getString("SearchForRules"));
  }
}
