/*
 * Saves the rules model when applied, then shows a completion message on the master CATlet's
 * status bar; initialization always succeeds.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class Save extends RulesCommand
{
   public boolean subInitialize()
   {
      return true;
   }

   public void apply(RulesController sl) throws ENOVGeneralException
   {
      getRulesModel().save();

      // Reached only if save returns without throwing.
      getMasterCATlet().displayStatusBarMessage(RulesCATlet.getString("mSaveDone"));
   }
}
