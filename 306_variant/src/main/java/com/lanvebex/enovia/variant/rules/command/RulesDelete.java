/*
 * Deletes the selected rules after a Yes/Cancel confirmation. subInitialize copies every selected
 * tree path into the controller and refuses to start when nothing is selected. start lists those
 * rules in an acknowledgement message, and a Yes answer runs the OK action. That action calls
 * apply, which deletes the rules, reloads the tree from its root and reports success in the status
 * bar.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

public class RulesDelete extends RulesCommand implements QuestionSource
{
  public RulesDelete()
  {
  }

  public boolean subInitialize()
  {
    TreePath [] paths = getRulesCATlet().getSelectionPaths();
    // A null or empty selection returns false before any rule is collected.
    if(paths == null || paths.length == 0)
      return false;
    for(int i = 0; i < paths.length; i++)
    {
      addObject(paths[i]);  
    }

    setTitleKey("confirmDelete");
    return true;
  }


  public JComponent buildUI()
  {
    return null;
  }
  
  public void apply(RulesController controller) throws ENOVGeneralException
  {
    
    RulesModel model = getRulesModel();
    
    unselectAllRules();

    model.deleteRules(controller);
    
    // forcing view reloading:
    model.invokeRulesReloaded(
                 (javax.swing.tree.TreeNode)
                 model.getTreeModel().getRoot());
    
    getMasterCATlet().displayStatusBarMessage(
                 VariantLanguage.getString("deleteOk"));
    
    unselectAllRules();
  }

  // deselectionne toutes les rules
  private void unselectAllRules()
  {
      // Clears the selection only when the master CATlet is a RulesCATlet; otherwise it does
      // nothing.
      if (getMasterCATlet() instanceof RulesCATlet)
          ((RulesCATlet)getMasterCATlet()).getRulesMainView()
              .getTree().getSelectionModel().clearSelection(); 
  }

  // Always ask for confirmation  
  private final String str_yes     = BaseLanguage.getWidgetsString("Button_Yes");
  private final String str_cancel  = BaseLanguage.getWidgetsString("Button_Cancel");
  private final String[] actions = {str_yes, str_cancel};
  
  /**
   * Begin by displaying a confirmation
   */
  public void start()
  {

    String compl = null;
    RulesController controller = getRulesController();
    
    for(int i = 0; i < controller.getSize(); i++)
      compl = (compl == null ? "\n" :compl+",\n") + controller.getElementAt(i).toString();

    CommonSupport.sendAckMessage(
      0,
      VariantLanguage.getString("confirmDeleteDetailInHistory")
      + compl,
      actions,
      this );
  }

  /**
   * Deals with the user's clicks on a Yes / Cancel button
   */
  public void userAnswered(String actionTitle)
  {
    // Any answer other than Yes, including Cancel, stops the command without deleting anything.
    if (actionTitle.equals( str_yes ) )
        doOkAction();
    else
        stopCmd();
  }
}
