/*
 * Enables or disables the program commands on each tree selection change, depending on whether the
 * ProgramCATlet selection holds at least one object of the Program class.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import javax.swing.event.TreeSelectionEvent;

/**
 * This header enables the program commands if at least one program
 * is selected
 */
public class ProgramHeader extends ProgramCommandHeader
{
    /**
     * Loaded by name on first use and cached for all instances.
     */
    static Class programClass;

    private void updateEnablement()
    {
        boolean enable;
        ProgramCATlet cat = getProgramCATlet();
        // A selection of size zero disables the commands; any larger size enables them.
        if( cat.getSelection( programClass == null ? programClass=loadClass("com.lanvebex.enovia.variant.program.object.Program") : programClass ).size() == 0 )
            enable = false;
        else
            enable = true;
        setEnabled( enable );
    }

    /**
     * Accessor for masterCATlet
     */
    private ProgramCATlet getProgramCATlet()
    {
        return (ProgramCATlet)getMasterCATlet();
    }

    /**
     * Implementation of the TreeSelectionEvent listener
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        updateEnablement();
    }

    /**
     * Converts a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * try block.
     */
    static Class loadClass( String name )
    {
      try
      {
        return( Class.forName( name ) );
      }
      catch(ClassNotFoundException e)
      {
        throw( new NoClassDefFoundError( e.getMessage() ) );
      }
    }

}
