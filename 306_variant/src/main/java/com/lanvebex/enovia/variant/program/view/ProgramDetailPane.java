/*
 * Hosts the program detail area and shows one component at a time: the tabbed detail view, the
 * sheet view, or the GUI of a running command. A selection arrives through vetoableChange, which
 * stores the selected value and passes it to one of the two display overloads. Command start,
 * stop, suspend and resume events switch between the command GUI and the object view. While a
 * command runs, display still rebuilds currObjView but leaves the command GUI on screen until
 * commandStopped shows that view. propertyChange, fed by the sheet and detail views, moves between
 * browsing, editing and redisplaying the last selection.
 */
package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramRootNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ProgramDetailPane extends JPanel
    implements VetoableChangeListener,
	       VariantCommandListener,
	       PropertyChangeListener
{
    // Debugging
    private Trace  trace;
    
    // - - -
    private ProgramDetailView detView;
    private ProgramSheetView  sheetView;
    /**
     * The component last built for the selected object, or null after an empty selection;
     * showObjView puts it back once a command stops.
     */
    private Component         currObjView = null;
    
    // - - -
    private VariantCommand runningCommand;
    
    // - - -
    private ProgramModel programModel;
        
    // Sheet Mode for Program - if activated then true - defaults false
    private boolean isSheetModeEnabled = false;
    
    /**
     * The last value received with a selectevent. propertyChange redisplays it when an edit ends,
     * and its runtime type picks which display overload runs.
     */
    private Object objFromVetoChg = null;
    // - - - CONSTRUCTOR - - - -
    public ProgramDetailPane( ProgramModel progModel )
    {
        this.runningCommand = null;
        this.trace = Trace.getInstance("ProgramDetailPane" );
        this.programModel = progModel;
        
        // - - - 
        this.setLayout(new BorderLayout());
        this.detView  = new ProgramDetailView( this.programModel );
        this.sheetView= new ProgramSheetView( this.programModel );
        // Sheet view events reach propertyChange, which reacts to edit, getResult and
        // cancelOperation.
        this.sheetView.addPropertyChangeListener(this);
        
    }
    
    /* ------------------------------------------------------------------
     * Displays the data for the given object.
     * ------------------------------------------------------------------ */
    public void display( ProgramObject obj )
    {
        CommonSupport.showWaitingCursor();
       
        // Reset first, so that a null object leaves currObjView null and show then empties the
        // pane.
        this.currObjView = null;
        if (obj != null) {
            // Only a Program goes to the sheet view, and only in sheet mode; every other object,
            // and every object when sheet mode is off, uses the tabbed detail view.
            if ((this.isSheetModeEnabled) && (obj instanceof Program)) { 
                this.sheetView.msDisplay( obj );
                this.currObjView = this.sheetView.getGUI();
            }
            else {
                this.detView.display( obj );
                this.currObjView = this.detView.getGUI();
            }
        }
        CommonSupport.hideWaitingCursor();
        if (this.runningCommand == null) {  // only show if command not active
            this.show( this.currObjView );
        }
    }
     public void display( ProgramRootNode obj )
    {
        CommonSupport.showWaitingCursor();
       
        this.currObjView = null;
        if (obj != null) {
            
                // A root node always goes to the sheet view, whatever the sheet mode flag says.
                this.sheetView.display( obj );
                this.currObjView = this.sheetView.getGUI();
            
        }
        CommonSupport.hideWaitingCursor();
        if (this.runningCommand == null) {  // only show if command not active
            this.show( this.currObjView );
        }
    }
    
    /* ------------------------------------------------------------------
     * Displays the GUI for the given command.
     * ------------------------------------------------------------------ */
    protected void show(VariantCommand cmd)
    {
        if (cmd == null) {
            return;
        }
        
        JComponent ui = cmd.getGUI();
        if (ui == null) {
            // A command without a GUI leaves the current pane contents in place.
            return;
        }
        this.show( ui );
    }

    /* ------------------------------------------------------------------
     * Displays the given GUI.
     * ------------------------------------------------------------------ */
    protected void show(Component c)
    {
        // The old child is removed before the new one is added, so at most one component sits in
        // the BorderLayout centre; a null component leaves the pane empty.
        this.setVisible(false);
        this.removeAll();
    
        if (c != null) {
            this.add( c );
        }
        this.setVisible(true);
        this.repaint();        
    }
    
    /* ------------------------------------------------------------------
     * Displays the object views for the current object.
     * ------------------------------------------------------------------ */
    private void showObjView()
    {
        this.show( this.currObjView );
    }
    
    /* ------------------------------------------------------------------
     * Cleans up data structures before destroying this class.
     * ------------------------------------------------------------------ */
    public void cleanup()
    {
        this.runningCommand = null;
        
        // Only the detail view is cleaned up and released; the sheet view is left as is.
        if (this.detView != null) {
            this.detView.cleanup();
            this.detView = null;
        }
    }
    
    /* ------------------------------------------------------------------
     * Called when attachments to program are modified.
     * Note: Null can be passed to just clear the entire cache.
     * ------------------------------------------------------------------ */
    public void programAttachmentsModified(Program pgm) 
    {
          // A null pgm makes the detail view drop every cached attachment tree; otherwise it drops
          // only the tree stored under that program's name, and that tree is rebuilt the next time
          // it is displayed.
          this.detView.programAttachmentsModified(pgm);
    }
      
    /* ------------------------------------------------------------------
     * Set if sheet view is enabled.
     * ------------------------------------------------------------------ */
    public void setSheetViewEnabled(boolean b_sheetViewEnabled)
    {
        this.trace.println("Setting sheet view enabled and value is " + b_sheetViewEnabled);
        this.isSheetModeEnabled = b_sheetViewEnabled;
    }
    public void addContextualMenuListener( ContextualMenuListener listener )
    {
    }
    public void removeContextualMenuListener( ContextualMenuListener listener )
    {
    }
    
    /* ------------------------------------------------------------------
     * PropertyChangeListener interface
     * ------------------------------------------------------------------ */
    public void propertyChange(PropertyChangeEvent e)
    {
        // "edit" switches to the detail view in modify mode.
        // "getResult" and "cancelOperation" redisplay the last selected object.
        String et = e.getPropertyName();
        trace.println("ProgramDetailPane::propertyChange:"+et);
        if (et.equals("edit"))  {
           Object newVal = e.getNewValue();
           // The detail view forwards listeners to its identity card, so registering here sends
           // the card's getResult or cancelOperation events back to this pane, which then returns
           // to browsing.
           this.detView.addPropertyChangeListener(this);
           // The second argument asks for modify mode; the detail view still forces a Program to
           // stay read-only.
           this.detView.display((ProgramObject)newVal,true);
           this.currObjView = this.detView.getGUI();           
           this.show( this.currObjView );
        } else if ((et.equals("getResult"))|| (et.equals("cancelOperation"))){
            // Unregistering stops identity card events until the next edit. A null remembered
            // value falls to the ProgramObject overload and clears the pane.
            this.detView.removePropertyChangeListener(this);
            if (objFromVetoChg instanceof ProgramRootNode)
               this.display((ProgramRootNode)objFromVetoChg);
            else
               this.display((ProgramObject)objFromVetoChg);
        }
    }
    
    /* ------------------------------------------------------------------
     * VetoableChangeListener interface
     * ------------------------------------------------------------------ */
    public void vetoableChange(PropertyChangeEvent e) 
        throws PropertyVetoException
    {
        // Removal runs before the name check, so any vetoable event, not just a selection,
        // detaches this pane from the identity card's events.
        this.detView.removePropertyChangeListener(this);
        if("selectevent".equals(e.getPropertyName()) == false)  {
            return;
        }
        
        Object newValue = e.getNewValue();
        boolean okWasPressed = false;
        // OK counts as pressed only when the detail view's current attribute panel reports that
        // its OK/add button was pressed.
        if (this.detView != null) {
            okWasPressed = this.detView.addOkPressed();
        }
        
        // Unless OK was pressed, a running command is told of the change through a command event
        // that carries the previous selection and the command itself.
        if ((this.runningCommand != null) && (!okWasPressed)) {
            Command command = (Command)this.runningCommand;
            command.fireCommandEvent( 
                new CommandEvent(e.getOldValue(), this.runningCommand,
                1));
        }
        // Stored before display so that propertyChange can later return to this selection.
        this.objFromVetoChg = newValue;
        
        if (newValue instanceof ProgramObject) {
            this.display( (ProgramObject) newValue );
        }
        else if(newValue instanceof ProgramRootNode)
            this.display((ProgramRootNode) newValue );
        else {
            // Any other value, including null, takes the ProgramObject overload with null, which
            // empties currObjView and clears the pane if no command is running.
            this.display( (ProgramObject)null );  // will clear pane
        }
    }
    
    /* ------------------------------------------------------------------
     * Implementation of VariantCommandListener interface
     * Invoked when command started.
     * ------------------------------------------------------------------ */
    public void commandStarted(VariantCommand cmd)
    {
        this.trace.println("ProgramDetailPane::commandStarted", 4);
        
        // While runningCommand is set, selection changes still rebuild currObjView but do not
        // replace the command GUI.
        this.runningCommand = cmd;
        this.show( this.runningCommand );
    }

    public void commandStopped(VariantCommand cmd)
    {
        this.trace.println("ProgramDetailPane::commandStopped", 4);
        
        // Clearing first lets later display calls show their views again; showObjView brings back
        // the object view that was built while the command ran.
        this.runningCommand = null;  // clear
        this.showObjView();    
    }

    public void commandSuspended(VariantCommand cmd)
    {
        this.trace.println("ProgramDetailPane::commandSuspended", 4);
        
        // Unlike commandStopped, this redisplays nothing: the command GUI stays on screen until
        // the next display call or resume.
        this.runningCommand = null;  // clear
    }
    
    public void commandResumed(VariantCommand cmd)
    {
        this.trace.println("ProgramDetailPane::commandResumed", 4);
        
        // The command GUI is shown again, and display once more stops replacing it.
        this.runningCommand = cmd;
        this.show( this.runningCommand );
    }

}
