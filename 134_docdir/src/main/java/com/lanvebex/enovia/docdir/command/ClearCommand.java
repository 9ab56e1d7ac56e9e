/*
 * Shows a modal dialog that asks whether to clear everything or only the selected documents. It
 * then calls the document model's clear or clearNodes and reports success or failure on the status
 * bar. initialize must run before start, because it creates the view and caches the model and the
 * CATlet. actionPerformed runs from the dialog buttons while show blocks, and it sets the flags
 * that start reads after show returns. Each start ends by firing a CommandEvent of type 1.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.command.view.ClearCommandView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;

public class ClearCommand extends Command implements ActionListener {
  private ClearCommandView mView = null;

  private DocumentCATlet catlet = null;
  /**
   * flag is set only by OK and cleared at each start; clrFlg chooses the selected-nodes scope over
   * clear-all. clrFlg is not reset, so a later run keeps the earlier choice.
   */
  private boolean flag = false;
  private boolean clrFlg = false;


  /**
   * Holds the single master model; the slot is filled in initialize.
   */
  public ClearCommand() {
    DocumentCATlet.trace.println("Entering ClearCommand::clearCommand()");
    models = new Model[1];
    DocumentCATlet.trace.println("Exiting ClearCommand::clearCommand()");
  }

  public void initialize() {
    DocumentCATlet.trace.println("Entering ClearCommand::initialize()");
    mView = new ClearCommandView();
    models[0] = getMasterCATlet().getModel();
    catlet = (DocumentCATlet)getMasterCATlet();
    DocumentCATlet.trace.println("Exiting ClearCommand::initialize()");
  }

  public void start() {
    DocumentCATlet.trace.println("Entering ClearCommand::start()");

    // Listeners are added on every start and removed in actionPerformed on OK or Cancel, so
    // repeated runs do not register them twice.
    mView.OKButton.addActionListener(this);
    mView.cancelButton.addActionListener(this);

    mView.linkToComponent(catlet);
    mView.setSize(250, 250);
    mView.centerDialog();
    mView.setModal(true);
    // Reset before the blocking modal show, so after show returns flag is true only if OK was
    // pressed during this run.
    flag = false;
    mView.show();

    if(flag) {
	if(clrFlg) {
	    // One XNode is copied per current node, in the same order; for example, three selected
	    // nodes give a three-element array.
	    DocumentNode[] nodes = (DocumentNode[])catlet.getCurrentNodes();
	    XNode[] xnodes = new XNode[nodes.length];

	    if(xnodes != null) {
		for(int i = 0; i < xnodes.length; i++ ) {
		    xnodes[i] = nodes[i].getXNode();
		}

		if( ((DocumentModel)models[0]).clearNodes(xnodes)) {
		    catlet.displayStatusBarMessage(successMsg);
		} else {
		    catlet.displayStatusBarMessage(failMsg);
		}
	    }
          }
	else {
	    if( ((DocumentModel)models[0]).clear()) {
		catlet.displayStatusBarMessage(successMsg);
            } else {
		catlet.displayStatusBarMessage(failMsg);
	    }
	}
    }
    else {
        // Cancel also reports the clear-failed message.
        catlet.displayStatusBarMessage(failMsg);
    }

    fireCommandEvent(new CommandEvent(this, this, 1));
    DocumentCATlet.trace.println("Exiting ClearCommand::start()");
  }

  public void stop() {
      DocumentCATlet.trace.println("Exiting ClearCommand::stop()");
  }

  public void stateChanged(ChangeEvent e) {
  }

  public boolean isValid() {
    return true;
  }

  public void cleanup() {
  }

  public void suspend() {
  }

  public void resume() {
  }

    /**
     * OK records the chosen scope in clrFlg; if neither option is selected, clrFlg keeps its old
     * value but flag is still set, so the clear still runs.
     */
    public void actionPerformed(ActionEvent evt) {
        if(evt.getSource() == mView.OKButton) {
	if(mView.clearAll.isSelected()) {
                    System.out.println("Clear All Option Selected");
            clrFlg = false;
	    } else if(mView.clearSelection.isSelected()) {
                    System.out.println("Clear Selected Documents Only Option Selected");
            clrFlg = true;
            } else {
	    DocumentCATlet.trace.println(" Selection not recognizable ");
            }

	mView.OKButton.removeActionListener(this);
        mView.cancelButton.removeActionListener(this);

        mView.dispose();
        flag = true;
    } else if(evt.getSource() == mView.cancelButton) {
	mView.OKButton.removeActionListener(this);
        mView.cancelButton.removeActionListener(this);
        mView.dispose();
    } else {
	DocumentCATlet.trace.println(" Selection not recognizable ");
    }
  }
  /**
   * Resolved once, when the class loads, from the document director resource bundle.
   */
  private final static String successMsg =  EnoviaLanguage.DocumentDirectorRB.getString("clearSuccess");
  private final static String failMsg =  EnoviaLanguage.DocumentDirectorRB.getString("clearFailed");

}
