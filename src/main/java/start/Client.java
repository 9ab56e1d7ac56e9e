package start;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.LogonCATlet;
import com.lanvebex.catweb.base.catlet.Workbench;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * The desktop start: opens a screen (a catlet: a class extending the desktop framework's JCATlet, with a public
 * constructor without arguments) in a frame, by its class name. As in the desktop client, the user logs on first,
 * through the stand-in's logon catlet, with the settings plm.user and plm.password (creator, creator where they
 * are not set) and the role of plm.role (none where it is not set); the screen is built once logged on, shown
 * with its name (its class's name where it has none) as the frame's title, with the menu bar and toolbar of its
 * workshop (its workshop file: see the stand-in's Workbench), and activated. Closing the frame cleans the screen's
 * command headers (each, even where another's cleanup fails) and the screen up.
 */
public final class Client {

    private Client() {
    }

    public static void main(String[] args) throws Exception {
        // Exit code 2 for wrong usage, before any logon is tried.
        if (args.length != 1) {
            System.err.println("usage: start.Client CATLET_CLASS   (settings: -Dplm.user= -Dplm.password= -Dplm.role=)");
            System.exit(2);
        }
        // Closing the frame ends the JVM with 0, even where other threads would keep it running.
        open(args[0]).addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent event) {
                System.exit(0);
            }
        });
    }

    /** Logs on, builds the screen of that class and shows it in a frame; answers the frame (closing it cleans the screen up). */
    public static JFrame open(String catletClass) throws Exception {
        // Logon runs on the calling thread before the Swing thread builds the screen; a failed
        // logon throws before any frame opens.
        logon();
        // asSubclass throws ClassCastException for a class that is no JCATlet, before anything is
        // built.
        Class<? extends JCATlet> type = Class.forName(catletClass).asSubclass(JCATlet.class);
        // One-element array so the lambda can hand the frame out of invokeAndWait.
        JFrame[] frame = new JFrame[1];
        try {
            // Built and shown on the event dispatch thread, as Swing requires; this waits until
            // done.
            SwingUtilities.invokeAndWait(() -> frame[0] = show(newCatlet(type)));
        } catch (InvocationTargetException e) {
            // Callers see the original exception of building or showing; an Error as cause stays
            // wrapped.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
        return frame[0];
    }

    /** Logs the user of the settings on through the logon catlet; answers the session's logon. */
    public static LogonEvent logon() {
        String user = System.getProperty("plm.user", "creator");
        // Cleared first so a logon event left from an earlier logon is not taken for this one.
        CommonSupport.setLogonEvent(null);
        LogonCATlet logon = new LogonCATlet();
        logon.addLogonListener(CommonSupport::setLogonEvent);
        logon.makeAuthentication(user, System.getProperty("plm.password", "creator"), false);
        logon.applyRoleAndProject(System.getProperty("plm.role"), null);
        // Success is read from the listener's event: no event set means the logon failed.
        logon.doCleanup();
        if (CommonSupport.getLogonEvent() == null) {
            throw new IllegalStateException("Logon failed for user '" + user + "'");
        }
        return CommonSupport.getLogonEvent();
    }

    private static JCATlet newCatlet(Class<? extends JCATlet> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            // A constructor's own RuntimeException is rethrown as is; other causes are wrapped.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // Not public, abstract, or without a constructor taking no arguments.
            throw new IllegalArgumentException(type.getName() + " is no screen that opens alone (no public constructor without arguments)", e);
        }
    }

    private static JFrame show(JCATlet catlet) {
        JFrame frame = new JFrame(catlet.getName() != null ? catlet.getName() : catlet.getClass().getName());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Workbench workshop = catlet.getDisplayedWorkshop();
        // DISPOSE_ON_CLOSE fires windowClosed once the frame is disposed; headers are cleaned
        // before the screen itself.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent event) {
                for (CmdHeader header : workshop.getHeaderList()) {
                    try {
                        header.cleanup();
                    } catch (RuntimeException e) {
                        e.printStackTrace(); // a header's own failure leaves the others and the screen to clean up
                    }
                }
                // Runs after every header, even ones that failed; a failure here is not caught.
                catlet.cleanup();
            }
        });
        frame.getContentPane().add(catlet);
        frame.setJMenuBar(workshop.createMenuBar());
        JToolBar toolbar = workshop.createToolBar();
        // An empty toolbar is left out so it takes no space at the top.
        if (toolbar.getComponentCount() > 0) {
            frame.getContentPane().add(toolbar, BorderLayout.NORTH);
        }
        frame.setSize(new Dimension(900, 650));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        // Activated only once the frame is visible.
        catlet.activate();
        return frame;
    }
}
