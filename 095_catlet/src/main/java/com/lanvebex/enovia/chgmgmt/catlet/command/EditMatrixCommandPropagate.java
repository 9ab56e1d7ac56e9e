/*
 * Runs a modal-style matrix editor whose title, column headers, rows and tips all come from the
 * subclass. start() builds the dialog through setMatrix(data) and then showDialog(), which hooks
 * this command to the OK, Cancel and Propagate buttons. actionPerformed routes each button to
 * okModification(), to nothing, or to propModification(), then disposes the dialog and fires the
 * CommandEvent with value 1 that ends the command. Closing the window fires the same event. stop()
 * hides the dialog, detaches the button listeners and disposes it.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public abstract class EditMatrixCommandPropagate extends Command implements ActionListener {
	
	private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
	
	protected MatrixDialogPropagate md;
	/**
	 * Applied to each new dialog through setFull; a subclass must change it before setMatrix runs
	 * for the change to show.
	 */
	protected String FullSymbol = "X";

	
	 public abstract String getTitle();
	 public abstract String[] getColumnHeader();
	 public abstract String[][] getData();
	 public abstract void okModification();
	 public abstract void propModification();
	 public abstract String[] getTips();

	/**
	 * Each call builds a new dialog from getData() and replaces md, so listeners on an earlier
	 * dialog stay on that object.
	 */
	protected void setMatrix() {
		InfraTrace.println("********** EditMatrixCommand.setMatrix()**********",5);
		md = new MatrixDialogPropagate(CommonSupport.getMainFrame(),
		           getTitle(),
		           getData(), 
		           getColumnHeader(),
           		getTips());
		
		// Closing the window from its frame ends the command with the same event value the buttons
		// fire.
		md.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowevent) {
				fireCommandEvent(new CommandEvent(EditMatrixCommandPropagate.this,
								EditMatrixCommandPropagate.this,
			                        		1));
				}
			});
			md.setFull(FullSymbol);
		}

		/**
		 * Takes rows already fetched, so start() does not call getData() a second time.
		 */
		protected void setMatrix(String[][] Data) {
			InfraTrace.println("********** EditMatrixCommand.setMatrix(data)**********",5);
			md = new MatrixDialogPropagate(CommonSupport.getMainFrame(),
		           getTitle(),
		           Data, 
		           getColumnHeader(),
           		getTips());
		
			md.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowevent) {
				fireCommandEvent(new CommandEvent(EditMatrixCommandPropagate.this,
								EditMatrixCommandPropagate.this,
			                        		1));
			}
		});
		md.setFull(FullSymbol);
	}

	
	/**
	 * Needs md from a prior setMatrix call; each call adds this command as a button listener
	 * again.
	 */
	protected void showDialog() {
		InfraTrace.println("********** EditMatrixCommand.showDialog()**********",5);
		md.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		md.pack();
		md.OKButton.addActionListener(this);
		md.CancelButton.addActionListener(this);
		md.PropagateButton.addActionListener(this);
		
		md.show();
	}
	
	public void initialize() {
	}
	public void start() {
		// A null result means there is nothing to edit, so the command ends at once without
		// building a dialog.
		String[][] content = getData();
		if (content != null) {
			setMatrix(content);
			showDialog();
		} else {
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}
	
	/**
	 * Cancel applies nothing; OK and Propagate call their subclass hook before disposing, so the
	 * hook can still read the dialog.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == md.OKButton) {
			okModification();
			//Dispose the dialog
			md.dispose();
			fireCommandEvent(new CommandEvent(this, this, 1));
		} else if (ae.getSource() == md.CancelButton) {
			md.dispose();
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
		if (ae.getSource() == md.PropagateButton) {
			propModification();
			md.dispose();
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}
	

	/**
	 * md stays null if start() found no data, so this guard skips the dialog work in that case.
	 */
	public void stop() {
		if (md != null) {
			md.setVisible(false);
			md.OKButton.removeActionListener(this);
			md.CancelButton.removeActionListener(this);
			md.PropagateButton.removeActionListener(this);
			md.dispose();
		}
	}
	public void suspend() {
	}
	public void resume() {
	}
	public void cleanup() {
	}
}
