package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import javax.swing.event.TreeSelectionEvent;

/**
 * Command header that is enabled only while a specification is selected.
 */
public class SpecificationHeader extends CatCommandHeader
{
    private void updateEnablement()
    {
       CategoryCATlet cat = getCategoryCATlet();
       // The Spec class is resolved on first use and cached in specClass; the header is disabled
       // whenever no Spec object is selected.
       if(cat.getSelection(specClass != null ? specClass : (specClass = classForName("com.lanvebex.enovia.variant.category.object.Spec"))).size() == 0)
       {
          ((CmdHeader) this).setEnabled(false);
           } else
           {
           ((CmdHeader) this).setEnabled(true);
       }
    }

    private CategoryCATlet getCategoryCATlet()
    {
        // Assumes the master CATlet is a CategoryCATlet; any other type fails with
        // ClassCastException.
        return(CategoryCATlet)((CmdHeader) this).getMasterCATlet();
    }

    // Called when the tree selection changes
    public void valueChanged(TreeSelectionEvent e)
    {
        updateEnablement();
    }

    /*
     * Spec class whose selection drives this header, resolved lazily.
     */
    static Class specClass;

   /**
    * Same as Class.forName(String) with runtime conversion of
    * ClassNotFoundException -> NoClassDefFoundError
    */
    static Class classForName (String name)
    {
        // A missing class becomes an Error, so callers need no checked exception handling.
        Class forName = null;
        try {
            forName = Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
        return forName;
    }

}
