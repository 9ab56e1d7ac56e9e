package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

/**
 * Subclass of Command.  Use this class to create the command with matrix
 * table to be displayed.
 */
public abstract class EditMatrixCommand extends Command implements ActionListener
{
  /**The MatrixDialog.*/
  protected MatrixDialog md ;
  private Trace InfraTrace  ;
  /**
   * Cell marker for an existing link; setMatrix passes it to the dialog.
   */
  protected String FullSymbol = "X";
  private boolean showDialg = false;

  /**
   * The constructor.  one default constructer is needed.
   */
  public EditMatrixCommand()
  {
    super();
    md = null;
    InfraTrace = Trace.getInstance("EDKInfraTrace");
  }

  /**
   * Return the title of the new dialog.
   * @return String the title of the dialog.
   */
  public abstract String getTitle();
  /**
   * The initialize method.
   */
  public void initialize()
  {
  }
  /**
   * Get the column headers from the data item.  The data item could be
   * anything that the calss is interested in.  For example, a data item
   * can be a list of new parts that a create func. needs to create,
   * or a list of products that a distribute command needs to distribute to.
   * @return String[] a list of column headers.
   */
  public abstract String[] getColumnHeader();
  /**
   * Get the data. Such as the selections on various matrix's for user's use.
   * @return String[][] list of data item for this dialog.
   */
  public abstract String[][] getData();
  /**
   * Perform the real data modification based on the user's selections
   * in the matrix table.
   *
   */
  public abstract void okModification();

  /**
   * Get the data, if the data is not null and non-empty, display the
   * matrix table to the user using the new MatixDialog class.
   *
   */
  protected void setMatrix()
  {
    InfraTrace.println("********** EditMatrixCommand.setMatrix()**********", 5);
    String[][] data = this.getData();
    // With null or no rows, no dialog is built; start then fires the completion event right away.
    if (data == null || data.length == 0)
    {
    	return; 
    }
    md = new MatrixDialog(CommonSupport.getMainFrame(), getTitle(), data, getColumnHeader());
    md.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
	// Closing the window by its frame also fires the completion event, so the command ends as with
	// Cancel.
	EditMatrixCommand.this.fireCommandEvent(
          new CommandEvent(EditMatrixCommand.this, EditMatrixCommand.this, 1));
      }
    });

    md.setFull(FullSymbol);
    // Tells start that a dialog is ready; start resets it after showing.
    showDialg = true;
  }

  /**
   * Display the dialog using the Swing function show().
   */

  protected void showDialog()
  {
    InfraTrace.println("********** EditMatrixCommand.showDialog()**********", 5);
    // md is used here before the null check, so a null md throws at this line. start calls this
    // only after setMatrix has built one.
    md.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    if(md != null)
    {
      md.pack();
      md.OKButton.addActionListener(this);
      md.CancelButton.addActionListener(this);
      md.show();
    }
  }


  /**
   * When execute this command, the matrix table will display to the user and
   * the next command will be executed after the dialog is diposed.
   */
  public void start()
  {
    setMatrix();
    if (showDialg)
    {
      showDialog();
      showDialg = false;
    }
    else
    {
      if(md != null)
        md.dispose();
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }

  public void suspend(){}

  public void resume(){}

  /**
   * Implement the actionPerformed method of interface ActionListener.
   *
   * @param ActionEvent event which action happened.
   */
  public void actionPerformed(ActionEvent event)
  {
    if(event.getSource() == md.OKButton)
    {
      // The changes are saved before the dialog closes. If okModification throws, the dialog stays
      // open and no completion event fires.
      okModification();
      md.dispose();
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
    else if( event.getSource() == md.CancelButton)
    {
      md.dispose();
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }
  
  /**
   * Do the clean up, when the CATlet is closed.
   *
   */
  public void cleanup(){}
  
  /**
   * Remove all listeners from the Swing component and dispose it.
   */
  public void stop()
  {
    if (md != null)
    {
      md.setVisible(false);
      md.OKButton.removeActionListener(this);
      md.CancelButton.removeActionListener(this);
      md.dispose();
      // Fires completion only when a dialog existed.
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }
}
