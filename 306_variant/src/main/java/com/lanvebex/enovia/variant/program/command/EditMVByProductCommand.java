/*
 * Opens an editable milestone value pane for the product root class that the base class resolved,
 * and reports the pane's detach results on the status bar. buildUI creates and fills the pane and
 * registers this command as its property listener. apply does nothing, so changes are made through
 * the pane itself, and cleanup releases the pane.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.view.MilestoneValuePane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class EditMVByProductCommand extends PCEditorCommandBase 
  implements PropertyChangeListener
{
  private MilestoneValuePane view = null;

  protected JComponent buildUI()
  {
    ProgramProduct product = getProduct();
    // Without a product or a program model no component is returned, so there is no pane to
    // display.
    if (product == null) {
      return null;
    }
    
    ProgramModel model = getProgramModel();
    if (model == null) {
      return null;
    }

    view = new MilestoneValuePane(model);
    // Editing is switched on before display is called with the product.
    view.setEditingEnabled(true);
    view.setInlineEditing(true);
		
    view.display(product);
    // needed for status bar display
    view.addPropertyChangeListener(this);
    return view;
	}

  /**
   * Execute the command
   * @param objController ProgramObjectController 
   * @exception ProgramException If the command fails 
   */
  public void apply(ProgramObjectController objController) 
    throws ProgramException 
  {
  }

  public void cleanup()
  {
    super.cleanup();

    if (view != null) {
      view.cleanup();
      view = null;
    }
  }
  
  //Catch the action of the view and translate it to the status bar
  public void propertyChange(PropertyChangeEvent e)
  {  
    // A new value of "M1" yields the SBProgram text, then "M1" in quotes, then the success or
    // failure text; property names other than these two are ignored.
    if(e.getPropertyName().equals("detachMilestoneSuccess")){
      getMasterCATlet().displayStatusBarMessage(
        ProgramCATlet.getString("SBProgram")+" "+
        "\""+e.getNewValue()+"\" "+
        ProgramCATlet.getString("SBDetachSuccess"));
    }
    else if(e.getPropertyName().equals("detachMilestoneFailed")){
      getMasterCATlet().displayStatusBarMessage(
        ProgramCATlet.getString("SBProgram")+" "+
        "\""+e.getNewValue()+"\" "+
        ProgramCATlet.getString("SBDetachFailed"));
    }
  }
}
