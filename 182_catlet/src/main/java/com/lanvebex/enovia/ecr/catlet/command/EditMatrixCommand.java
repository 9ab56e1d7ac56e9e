package com.lanvebex.enovia.ecr.catlet.command;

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
 * Shows a matrix dialog and fires a CommandEvent with code 1 whenever the command ends, whether by
 * OK, Cancel, window close, stop or empty data.
 */
public abstract class EditMatrixCommand extends Command implements
    ActionListener {

	protected MatrixDialog md;
	private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
	/**
	 * Passed to MatrixDialog.setFull when the matrix is set up. Subclasses may change it before
	 * start.
	 */
	protected String FullSymbol = "X";
	private boolean showDialg = false; 
	/**
	 * Returns the title of the matrix.
	 * 
	 * @return the title of the matrix.
	 */
	public abstract String getTitle();
	
	/**
	 * Returns the column header of the matrix.
	 * 
	 * @return the array of column header of the matrix.
	 */
	public abstract String[] getColumnHeader();
	
	/**
	 * Returns the row data of the matrix.
	 * 
	 * @return the row data of the matrix.
	 */
	public abstract String[][] getData();	

	/**
	 * Save the modification.
	 * 
	 */
	public abstract void okModification();
	
	/**
	 * Creates and sets the matrix
	 */
	protected void setMatrix() {
		InfraTrace.println("********** EditMatrixCommand.setMatrix()**********",5);
		String[][] rowData = getData();
		// With no rows, no dialog is built, showDialg stays false, and start ends the command at
		// once.
		if (rowData == null || rowData.length == 0)
			return;

		md = new MatrixDialog(CommonSupport.getMainFrame(),getTitle(),rowData,
				getColumnHeader());
		md.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent w) {
				fireCommandEvent(new CommandEvent(EditMatrixCommand.this,
						EditMatrixCommand.this,1));
			}
		});
		md.setFull(FullSymbol);
		// Tells start to show the dialog; start resets it so the next run begins false again.
		showDialg = true;
	}
	
	/**
	 * Configures and shows the dialog
	 */
	protected void showDialog() {
		InfraTrace.println("********** EditMatrixCommand.showDialog()**********",5);
		// Listeners are added on every call, and only stop removes them.
		md.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		md.pack();		
		md.OKButton.addActionListener(this);
		md.CancelButton.addActionListener(this);		
		md.show();
	}

	//***************************************************************************
        //********************************* The public methods override the
        //*********************************corresponding parent's methods
	//***************************************************************************
	public void initialize() {
	}

	public void start() {
		setMatrix();
		if (showDialg){
			showDialog();
			showDialg = false;
		}
		else {
		        // A dialog left from an earlier run is disposed when this run has no data.
		        if(md != null)
			    md.dispose();
			fireCommandEvent(new CommandEvent(this,this,1));
		}
	}

	public void actionPerformed(ActionEvent e) {
		// The source is compared by identity with the dialog's buttons; other sources are ignored.
		if (e.getSource() == md.OKButton) {
			okModification();
			md.dispose();
			fireCommandEvent(new CommandEvent(this,this,1));
		} else if (e.getSource() == md.CancelButton) {
			md.dispose();
			fireCommandEvent(new CommandEvent(this,this,1));
		}
	}

	public void stop() {
		// Does nothing when no dialog was ever built, so no event is fired in that case.
		if (md != null) {
			md.setVisible(false);
			md.OKButton.removeActionListener(this);
			md.CancelButton.removeActionListener(this);
			md.dispose();
			fireCommandEvent(new CommandEvent(this,this,1));
		}
	}

	public void suspend(){}

	public void resume(){}

	public void cleanup(){}
}
