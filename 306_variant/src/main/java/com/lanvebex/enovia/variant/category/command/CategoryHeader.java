package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;

import javax.swing.event.TreeSelectionEvent;

/**
 * defines the command header for commands that act on category
 * 
 *
 */
public class CategoryHeader extends CatCommandHeader
{
  private void updateEnablement()
  {
    // Enabled only while at least one Cat is selected; the selection is assumed non-null.
    if (getCategoryCATlet().getSelection(Cat.class).size() == 0)
    {
      setEnabled(false);
    }
    else
     setEnabled(true);
  }
  /**
* Return the Category CATlet.
*/
private CategoryCATlet getCategoryCATlet()
{
return (CategoryCATlet)getMasterCATlet();
}
/**
* updates the enable state based on the tree selection
*/
public void valueChanged(TreeSelectionEvent e)
{
  updateEnablement();
}

}
