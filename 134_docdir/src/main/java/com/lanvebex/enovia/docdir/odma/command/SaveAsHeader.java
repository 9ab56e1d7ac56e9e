/*
 * Listens for ODMA events from the CATlet's connection manager and starts one lazily created
 * SaveAsCommand for save-as, new-document, check-in and property requests. Each request passes its
 * status, document id and format to that same command before starting it, so values from one
 * request can carry into the next. No toolbar or menu representations are created.
 */
package com.lanvebex.enovia.docdir.odma.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.document.jni.event.ODMAEvent;
import com.lanvebex.enovia.document.jni.event.ODMAEventListener;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SaveAsHeader extends CmdHeader implements ActionListener, ODMAEventListener {

  private CmdSubmenuRep ctxMenuRep; // Context menu representation

  private CmdSubmenuRep menuRep; // pulldown menu representation

  private boolean isOdma = false;

  public void setMasterCATlet(ICATlet master) {
    // The listener is registered only when the CATlet has ODMA enabled; otherwise the master
    // CATlet is not passed to the superclass and no events arrive.
    isOdma = ((DocumentCATlet) master)._odma_enabled_;
    if (isOdma) {
      super.setMasterCATlet(master);
      try {
        ((DocumentCATlet) master).getJConMgr().addODMAEventListener(this);
      } catch (Exception e) {
        DocumentCATlet.trace.println("Exception while processing SaveAsHeader.getJConMgr");
      }
    }
  }

  public void cleanup() {
    // Removes the listener added in setMasterCATlet; a failure is only traced.
    if (isOdma) {
      try {
        ((DocumentCATlet) getMasterCATlet()).getJConMgr().removeODMAEventListener(this);
      } catch (Exception e) {
        DocumentCATlet.trace.println("Exception while processing SaveAsHeader.getJConMgr");
      }
    }
  }

  public CmdRep createToolbarRep(Container font) {
    return null;
  }

  public CmdRep createMenuRep(Container font) {
    return null;
  }

  public CmdRep createCtxMenuRep(Container font) {
    return null;
  }

  public void actionPerformed(ActionEvent evt) {
    System.out.println("SaveAsHeader: actionPerformed detected in SaveAsHeader " + evt.getActionCommand());
    // These compare by value, so any equal string matches.
    if ("stopCommand".equals(evt.getActionCommand())) {
      ((SaveAsCommand) this.command).end();
    }
    // Action events start save-as with a null document id and format, so setDocID keeps the id
    // from the previous request.
    if ("startSaveAsCommand".equals(evt.getActionCommand())) {
      startCommand(evt.getActionCommand(), null, null);
    }
  }

  public void ODMAActionPerformed(ODMAEvent evt) {
    System.out.println("SaveAsHeader: actionPerformed detected in SaveAsHeader " + evt.getActionCommand());
    // Only these five statuses start the command; other ODMA events are ignored.
    if ("newDocCommand".equals(evt.getActionCommand()) || "startSaveAsCommand".equals(evt.getActionCommand())
        || "startCheckIn".equals(evt.getActionCommand()) || "startCheckInOnly".equals(evt.getActionCommand())
        || "showProperties".equals(evt.getActionCommand())) {
      startCommand(evt.getActionCommand(), evt.getDocID(), evt.getFormat());
    }
  }

  /**
   * Creates, wires and initializes the command only once, then on every call overwrites its
   * status, id and format and runs the inherited startCommand.
   */
  public void startCommand(String status, String docID, String format) {
    if (command == null) {
      if (commandClass != null) {
        try {
          System.out.println("sleeping");
          command = (Command) commandClass.newInstance();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // If no class is set or instantiation failed, the request is dropped silently.
      if (command == null) {
        return;
      }

      command.setMasterCATlet(getMasterCATlet());
      command.setMasterViewer(getMasterViewer());
      command.addPropertyChangeListener(this);

      if (getMasterCATlet() != null) {
        // specialized command selector
        command.addCommandListener(getMasterCATlet().getCommandSelector());
      } else {
        // global command selector
        command.addCommandListener(getCommandSelector());
      }

      command.initialize();
    }

    // adding the DocId to the command to be executed
    ((SaveAsCommand) command).setDocID(docID);
    ((SaveAsCommand) command).setStatus(status);
    ((SaveAsCommand) command).setFormat(format);

    // start the command
    startCommand();
  }

}// SaveAsHeader
