package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VarSpaceFldrNode;
import com.lanvebex.enovia.variant.category.object.VarSpaceRootNode;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;

import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;

/** 
 * This command header enables the command when categories or specifications are
 * selected, and, in the variability space context, no variability space related objects are selected
 * 
 *
 */
public class CatBookmarkHeader extends CatCommandHeader {

  /**
   * CatBookmarkHeader constructor
   */
  public CatBookmarkHeader() {
    super();
  }

  private void updateEnablement() {
      
      CategoryCATlet catlet = getCategoryCATlet();
      
      // get selection of cat category model
      Vector selection = catlet.getSelection( Cat.class);
   
      // get selection of spec category model
      Vector selection2 = catlet.getSelection( Spec.class);
       
      // get selection of VS related objects
      if (VarCATlet.IS_IN_VS)
      {
          Vector selection3 = catlet.getSelection( VarSpace.class);
         
          Vector selection4= catlet.getSelection( VarSpaceFldrNode.class);
      
          Vector selection5= catlet.getSelection( VarSpaceRootNode.class);
      
          Vector selection6 = catlet.getSelection( VsCfgHandler.class);
          
          Vector selection7 = catlet.getSelection( VsModification.class);
          
          // In the variability space context, any variability space related object in the
          // selection disables the command, even when categories or specs are selected too.
          if( (selection3.size() > 0) || (selection4.size() > 0) || (selection5.size() > 0) || (selection6.size() > 0) ||
                  (selection7.size() > 0)) {
              setEnabled(false);
              return;
    } 
      }
      
      // Otherwise the command is enabled as soon as at least one category or specification is
      // selected.
      if (selection.size() == 0 && selection2.size() == 0) {
      setEnabled(false);
  }
    else {
      setEnabled(true);
  }
  }

  private CategoryCATlet getCategoryCATlet() {
      return (CategoryCATlet)getMasterCATlet();
  }
  
  /* (non-Javadoc)
    * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
    */
  public void valueChanged(TreeSelectionEvent tse) {
    // Enablement is rebuilt from the full current selection on every change, not from the event.
    updateEnablement();
  }

}
