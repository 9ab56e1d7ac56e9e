/*
 * Runs an object search as a command: start() builds a non-modal SearchDialog from values the
 * subclass supplies (title, type list, optional top panel) plus the stored default object and
 * environment, then wires up the dialog and shows it. Pressing OK calls the subclass's
 * okModification. Unless that reported failure through setResult(false), the dialog is disposed
 * and a CommandEvent with code 1 is fired; Cancel and closing the window fire the same event.
 * stop() removes the button listeners, hides and disposes the dialog, and unregisters from the
 * results generator if one was set.
 */
package com.lanvebex.enovia.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.event.ResultsListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.WindowConstants;

public abstract class AddObjectCommand
    extends Command
    implements ActionListener, ResultsListener {
    private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
    private String defaultObj = "";
    private String defaultEnv = "";
    private ResultsGenerator rgen = null;
    protected SearchDialog sd;
    /**
     * Starts true and is only changed by setResult, so after a setResult(false) every later OK
     * press leaves the dialog open until the subclass calls setResult(true).
     */
    private boolean myresult = true;

    /**
     * Returns the title for the search dialog.
     */
    public abstract String getTitle();

    /**
     * Defines the list of class names to be searched on
     */
    public abstract String[] getListOfTypes();

    /**
     * Defines the action to perform
     */
    public abstract void okModification();

    /**
     * If needed, returns a JPanel to be added at the top level of the search dialog.The layout
     * being a borderlayout, the axis is NORTH in any case
     */
    public abstract JPanel defineTopPanel();

    protected void setSearch() {
        InfraTrace.println("********** AddObjectCommand.setSearch()**********", 5);
        // The default object and environment are read only here, so setDefaultObj and
        // setDefaultEnv must be called before start() to take effect.
        sd = new SearchDialog(CommonSupport.getMainFrame(), getTitle(),
            getMasterCATlet().getClientID(),
            getMasterCATlet().getServerHost(), getListOfTypes(),
            defineTopPanel(), defaultObj, defaultEnv);
        // SearchDialog's constructor makes the dialog modal; switching that off lets sd.show() in
        // showDialog return at once instead of blocking start().
        sd.setModal(false);
        // Registration happens only if setResultsGenerator was called before start(); stop()
        // removes it again.
        if (rgen != null) {
            rgen.addResultsListener(this);
        }
    }

    protected void showDialog() {
        InfraTrace.println("********** AddObjectCommand.showDialog()**********", 5);
        sd.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        sd.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    fireCommandEvent(new CommandEvent(AddObjectCommand.this,
                            AddObjectCommand.this,
                            1));
                }
            });

        sd.pack();
        sd.OKButton.addActionListener(this);
        sd.CancelButton.addActionListener(this);

        sd.show();
    }

    protected String getDefaultObj() {
        return defaultObj;
    }

    protected String getDefaultEnv() {
        return defaultEnv;
    }

    protected void setDefaultObj(String obj) {
        this.defaultObj = obj;
    }

    protected void setDefaultEnv(String env) {
        this.defaultEnv = env;
    }

    public void initialize() {
    }

    public void start() {
        setSearch();
        showDialog();
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == sd.OKButton) {
            okModification();
            // okModification can call setResult(false) to keep the dialog open with no event
            // fired, so the user can change the selection and press OK again.
            if (myresult){
            sd.dispose();
            fireCommandEvent(new CommandEvent(this, this,
                                              1));
                                              }
        } else if (event.getSource() == sd.CancelButton) {
            sd.dispose();
            fireCommandEvent(new CommandEvent(this, this,
                                              1));
        }
    }

    public void stop() {
        if (sd != null) {
            sd.setVisible(false);
            sd.OKButton.removeActionListener(this);
            sd.CancelButton.removeActionListener(this);
            sd.dispose();
        }
        if (rgen != null) {
            rgen.removeResultsListener(this);
        }
    }

    public void suspend() {
    }

    public void resume() {
    }

    public void cleanup() {
    }

    /**
     * Returns a copy of oldlist of the same length with firstType moved to the front and the rest
     * in their old order, e.g. [A, B, C] with B gives [B, A, C]. oldlist must hold firstType
     * exactly once for every slot to be filled; a second copy of it leaves the last slot null.
     */
    protected String[] reorderlistofTypes(String[] oldlist, String firstType) {
        String[] newlist = new String[oldlist.length];
        newlist[0] = firstType;
        int index = 1;
        for (int j = 0; j < oldlist.length; j++) {
            if (!oldlist[j].equals(firstType)) {
                newlist[index++] = oldlist[j];
            }
        }
        return newlist;
    }

    /**
     * This method is called by the implementing class to return the
     * result of the operation (true or false)
     */
    public void setResult(boolean myres) {
        myresult=myres;
    } 

    /**
     * Sets the results generator this command registers itself with
     * as a results listener.
     */
    protected void setResultsGenerator(ResultsGenerator rgen) {
        this.rgen = rgen;
    }

}
