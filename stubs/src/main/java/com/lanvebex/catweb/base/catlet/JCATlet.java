/* Stand-in for the desktop client framework's catlet (an application screen): a Swing panel (border layout)
 * that the client start shows in a frame, with its models and views, a status bar at the bottom once made
 * visible, and the callbacks the client calls (logon, activate, deactivate, cleanup). A catlet built after
 * the user has logged on is handed that logon as it is built. The stand-in has no server session, so a
 * catlet has no client id; its server host is this machine's (where the server start runs, localhost). Its workshop
 * (menus, toolbar, contextual menus and command headers) is read from its workshop file (see Workbench). */
package com.lanvebex.catweb.base.catlet;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

public class JCATlet extends JCATletAbstract implements ICATlet, ToolbarContainer {

    public Model[] models;

    private final JLabel statusBar = new JLabel(" ");

    public JCATlet() {
        super(new BorderLayout());
        LogonEvent logon = CommonSupport.getLogonEvent();
        if (logon != null) {
            logonPerformed(logon);
        }
    }

    /** The flag says whether the framework builds the catlet's models and views itself (from its settings): the
     * stand-in builds none either way. */
    public JCATlet(boolean automaticModelsAndViews) {
        this();
    }

    /** Whether the catlet holds changes to save before it closes: the base holds none. */
    public boolean isDirty() {
        return false;
    }

    /** Called with the logon of the session. */
    public void logonPerformed(LogonEvent event) {
    }

    /** Called when the catlet is shown, after it is built. */
    public void activate() {
    }

    /** Called when the catlet is hidden. */
    public void deactivate() {
    }

    /** Called when the catlet is closed. */
    public void cleanup() {
    }

    public void setStatusBarVisible(boolean visible) {
        if (visible && statusBar.getParent() != this) {
            add(statusBar, BorderLayout.SOUTH);
        }
        statusBar.setVisible(visible);
    }

    private boolean toolbarShown;

    /** A catlet shown inside another one (the frame shows the top catlet's menus and toolbar) shows its workshop's
     * toolbar at its own top, where that is free. */
    public void addNotify() {
        super.addNotify();
        if (!toolbarShown && getLayout() instanceof BorderLayout
                && ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.NORTH) == null
                && javax.swing.SwingUtilities.getAncestorOfClass(JCATlet.class, this) != null) {
            toolbarShown = true;
            javax.swing.JToolBar toolbar = getDisplayedWorkshop().createToolBar();
            if (toolbar.getComponentCount() > 0) {
                add(toolbar, BorderLayout.NORTH);
            }
        }
    }

    public boolean isStatusBarVisible() {
        return statusBar.getParent() == this && statusBar.isVisible();
    }

    public void displayStatusBarMessage(String message) {
        statusBar.setText(message);
    }

    /** Fills the popup with the commands of the primary contextual menu of its workshop. */
    public void fillContextualMenu(JPopupMenu menu) {
        fillContextualMenu(menu, null);
    }

    /** Fills the popup with the commands of the named contextual menu of its workshop. */
    public void fillContextualMenu(JPopupMenu menu, String menuName) {
        if (menu != null) {
            getDisplayedWorkshop().fillContextualMenu(menu, menuName);
        }
    }

    /** The client id of the session's logon (null before the user has logged on). */
    public String getClientID() {
        return com.lanvebex.catweb.base.util.CommonSupport.getClientId();
    }

    public String getServerHost() {
        return "localhost";
    }

    /** The catlet's name (its title). */
    public String getCATletName() {
        return getName();
    }

    /** The catlet's first model. */
    public Model getModel() {
        return models == null ? null : models[0];
    }

    /** Names the catlet (its title). */
    public void setCATletName(String name) throws java.beans.PropertyVetoException {
        setName(name);
    }

    private String workshopFilename;

    /** The file of the catlet's workshop (its menus and commands). */
    public void setWorkshopFilename(String workshopFilename) {
        this.workshopFilename = workshopFilename;
    }

    /** The file of the catlet's workshop: the one set, else the framework's default, the catlet class's simple name and
     * ".workshop". */
    public String getWorkshopFilename() {
        return workshopFilename != null ? workshopFilename : getClass().getSimpleName() + ".workshop";
    }

    /** Hides the status bar message where it is the one shown. */
    public void hideStatusBarMessage(String message) {
        if (message != null && message.equals(statusBar.getText())) {
            statusBar.setText(" ");
        }
    }

    /** Shows a component at the right of the status bar: the stand-in's status bar shows messages only. */
    public void displayRightStatusBarComponent(javax.swing.JComponent component) {
    }

    /** Hides the component at the right of the status bar: the stand-in shows none. */
    public void hideRightStatusBarComponent(javax.swing.JComponent component) {
    }

    /** Shows the menu bar of the catlet's workshop: the frame of the client start shows it always. */
    public void setMenubarVisible(boolean visible) {
    }

    private Workbench displayedWorkshop;

    /** The workshop the catlet shows (its menus and command headers), read from its workshop file the first time it is
     * asked for (the catlet built: its headers subscribe to its models); a screen whose getWorkshopFilename() answers
     * null (no role names one) gets the default one. */
    public Workbench getDisplayedWorkshop() {
        if (displayedWorkshop == null) {
            String file = getWorkshopFilename();
            displayedWorkshop = new Workbench(file != null ? file : getClass().getSimpleName() + ".workshop", this);
        }
        return displayedWorkshop;
    }
}
