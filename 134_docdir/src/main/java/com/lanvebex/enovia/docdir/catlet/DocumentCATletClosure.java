/*
 * Runs on a separate thread that creates a StrtWiz bound to the owner DocumentCATlet, passing the
 * second catlet.
 */
package com.lanvebex.enovia.docdir.catlet;

class DocumentCATletClosure
    extends Thread
{
    DocumentCATletClosure(
        DocumentCATlet outer,
        DocumentCATlet catlet)
    {
        owner = outer;
        docCATlet = catlet;
    }

    public void run()
    {
        synchronized(this)
        {
            // The owner is the StrtWiz's enclosing instance, while docCATlet is its constructor
            // argument.
            owner.new StrtWiz(docCATlet);
        }
    }

    private final DocumentCATlet owner;
    private final DocumentCATlet docCATlet;
}
