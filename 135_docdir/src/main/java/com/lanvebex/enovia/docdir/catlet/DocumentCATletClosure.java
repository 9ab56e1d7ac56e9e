/*
 * Thread that, when run, creates a StrtWiz inner object of task with docCATlet, holding its own
 * lock meanwhile.
 */
package com.lanvebex.enovia.docdir.catlet;

final class DocumentCATletClosure extends Thread {

    private final DocumentCATlet task;

    private final DocumentCATlet docCATlet;

    DocumentCATletClosure(DocumentCATlet task, DocumentCATlet docCATlet) {
        super();
        this.task = task;
        this.docCATlet = docCATlet;
    }

    public void run() {
        synchronized(this) {
            // The new object is not stored anywhere.
            task.new StrtWiz(docCATlet);
        }
    }
}
