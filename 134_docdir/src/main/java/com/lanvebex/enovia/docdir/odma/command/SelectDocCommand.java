/*
 * Opens a document selection view for the document CATlet when started and commits the generic
 * session when stopped. The listener and other lifecycle methods only trace or do nothing.
 */
package com.lanvebex.enovia.docdir.odma.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.odma.view.SelectDocView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SelectDocCommand extends Command implements PropertyChangeListener, ChangeListener, ActionListener,
    SecurityListener {

  public static final String SELECT_COMMAND_COMPLETE_PROPERTY = "selectCommandComplete";

  public static final String SELECT_COMMAND_CANCELED_PROPERTY = "selectCommandCanceled";

  public static final String SELECT_COMMAND_APPSEL_PROPERTY = "selectCommandAppSel";

  @SuppressWarnings("unused")
  private DocumentModel currentModel;

  private SelectDocView selectpanel;

  private PropertyChangeSupport command = new PropertyChangeSupport(this);

  public void initialize() {
    DocumentCATlet.trace.println("ODMA ==> SelectDocCommand Initialize()");

  }

  public void start() {
    DocumentCATlet.trace.println("ODMA ==> SelectDocCommand start()");

    try {
      // The view is built with the master CATlet, which must be a DocumentCATlet; a failure is
      // traced and printed, selectpanel keeps its old value, and start returns normally.
      selectpanel = new SelectDocView((DocumentCATlet) this.getMasterCATlet());
    } catch (Exception ex) {
      DocumentCATlet.trace.println("exception");
      ex.printStackTrace();
    }

  }// start()

  public boolean isValid() {
    return true;
  }

  public boolean isDeletable() {
    return false;
  }

  public void propertyChange(PropertyChangeEvent e) {
  }

  public void actionPerformed(ActionEvent e) {
  }

  public void securityPerformed(SecurityEvent securityEvent) {

  }

  public void stop() {
    DocumentCATlet.trace.println("ODMA ==> SelectDocCommand stop()");

    // A failed session commit is reported to the user as a non-acknowledged message, and stop
    // still completes.
    if (ENOVGenericSession.saveSession() == false) {
      CommonSupport.sendNonAckMessage(1, EnoviaLanguage.DocumentDirectorRB
          .getString("cannotCommitTag"));
    }
  }// stop()

  public void stateChanged(ChangeEvent e) {

  }

  public void cleanup() {
  }

  public void suspend() {
    DocumentCATlet.trace.println("ODMA ==> SelectDocCommand suspend()");

  }// suspend()

  public void resume() {
    DocumentCATlet.trace.println("ODMA ==> SelectDocCommand resume()");
  }// resume()

}// SelectDocCommand
