/* Stand-in for the client platform's Swing worker: construct() runs on a thread of its own once the worker is started,
 * then finished() runs on the event dispatch thread. */
package com.lanvebex.vpm.base.util;

public abstract class NewSwingWorker {

    private final String threadName;

    public NewSwingWorker(String threadName) {
        this.threadName = threadName;
    }

    /** The work, off the event dispatch thread. */
    public abstract Object construct();

    /** Called on the event dispatch thread after construct. */
    public void finished() {
    }

    public void startWorker() {
        Thread thread = new Thread(() -> {
            construct();
            javax.swing.SwingUtilities.invokeLater(this::finished);
        }, threadName);
        thread.setDaemon(true);
        thread.start();
    }
}
