package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.event.ResultsListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator {

    private EventListenerList listenerList = null;

    private String message = null;

    private boolean isOK = true;

    private boolean refreshOK = true;

    static Class class$com$lanvebex$enovia$event$ResultsListener;
    static Class class$com$lanvebex$enovia$event$CopyFlagResetListener;

    /**
     * Maps an error level to the user-visible reaction and reports whether the caller should treat
     * the messages as a failure. Levels 0 and 1 post a status event and return true. Level 2
     * returns false with no output. Level 3 shows an error dialog and returns false. Any other
     * level is only logged and returns false. A null messages array fails on its length before any
     * level is checked.
     */
    private boolean checkAffError(int errorLevel, ENOVIMessage[] messages) {
	System.out.println(" checkAffError ! ");
	String[] strMessages = new String[messages.length];
	String mess = "";
	boolean except = false;

	for (int i = 0; i < messages.length; i++) {
	    mess += messages[i].getMessage();
	}
	System.out.println("The message is " + mess);
	for (int i = 0; i < messages.length; i++) {
	    strMessages[i] = messages[i].getMessage();
	}
	// Levels 0 and 1 build the same text: each message gets two leading spaces, so ["A","B"] gives
	// "  A  B". An empty array leaves the message as "" and still fires the status event.
	switch (errorLevel) {
	case 0:
	    // The field is reset before appending so text from an earlier call is not carried into
	    // this one.
	    message = "";
	    for (int i = 0; i < strMessages.length; i++) {
		message += "  " + strMessages[i];
	    }
	    fireWIStatus(new WIStatusEvent(this, message));
	    except = true;
	    break;
	case 1:
	    message = "";
	    for (int i = 0; i < strMessages.length; i++) {
		message += "  " + strMessages[i];
	    }
	    fireWIStatus(new WIStatusEvent(this, message));
	    except = true;
	    break;
	case 2:
	    except = false;
	    break;
	case 3:
	    // The dialog is parented on the main frame and titled with the localized "ErrorLog"
	    // string. The full message list is passed rather than the concatenated text.
	    showErrorBox(CommonSupport.getMainFrame(),
		    EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),
		    strMessages);
	    except = false;
	    break;
	default:
	    System.out.println(" Error Level " + errorLevel + " is not valid! ");
	}

	return except;
    }

    /**
     * Builds a vector whose element 0 is the error level as an Integer, followed by the strings in
     * their original order. Readers depend on that layout. For example, level 2 with ["x","y"]
     * gives [2, "x", "y"], so the size is always the input length plus one.
     */
    private Vector packMessageVector(int errorLevel, String[] strMessages) {
	Vector messages = new Vector();
	messages.addElement(new Integer(errorLevel));
	for (int i = 0; i < strMessages.length; i++) {
	    messages.addElement(strMessages[i]);
	}
	return messages;
    }

    /**
     * Same layout as the String[] overload, built from the text of each ENOVIMessage. An empty
     * array yields a vector holding only the level.
     */
    private Vector packMessageVector(int errorLevel, ENOVIMessage[] messages) {
	String[] strMessages = new String[messages.length];

	for (int i = 0; i < messages.length; i++) {
	    strMessages[i] = messages[i].getMessage();
	}
	Vector messagesVec = new Vector();
	messagesVec.addElement(new Integer(errorLevel));
	for (int i = 0; i < strMessages.length; i++) {
	    messagesVec.addElement(strMessages[i]);
	}
	return messagesVec;
    }

    /**
     * Reports the paste outcome from isOK. Unlike the refresh flag, isOK is not reset here, so the
     * next report repeats this outcome unless something else changes the flag.
     */
    public void firePasteStatus() {
	if (isOK) {
	    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
		    .getString("pasteSuccessful")));
	} else {
	    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
		    .getString("pasteFailed")));
	}
    }

    /**
     * Reports the refresh outcome, then resets refreshOK to true. Each failure is therefore
     * reported once, and the next refresh starts from success unless it is marked failed again.
     */
    public void fireRefreshStatus() {
	if (refreshOK) {
	    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
		    .getString("refreshSuccessful")));
	} else {
	    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
		    .getString("refreshFailed")));
	}
	refreshOK = true;
    }

    /**
     * The Class key for each listener type is looked up once and kept in its static field.
     * Registration and dispatch both use that same object, which lets the fire methods match keys
     * with ==.
     */
    public void addResultsListener(ResultsListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$event$ResultsListener == null
		? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener"))
		: class$com$lanvebex$enovia$event$ResultsListener;
	// EventListenerList stores the listener under its type key. Adding the same listener twice
	// registers it twice, so it is notified twice.
	this.listenerList.add(listenerClass, listener);
    }

    public void removeResultsListener(ResultsListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$event$ResultsListener == null
		? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener"))
		: class$com$lanvebex$enovia$event$ResultsListener;
	// Removes one registration matching this type and listener. Removing a listener that was never
	// added has no effect.
	listenerList.remove(listenerClass, listener);
    }

    /**
     * getListenerList returns a flat array of (type, listener) pairs: even indexes hold the type,
     * odd indexes hold the listener. The loop steps back two at a time from the last pair, so
     * listeners added later are notified first. Only entries whose key is the ResultsListener
     * class are called.
     */
    protected void fireResultStatus(boolean status) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$event$ResultsListener == null
		    ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener"))
		    : class$com$lanvebex$enovia$event$ResultsListener))
	    ((ResultsListener) listeners[i + 1]).setResult(status);
	}
    }

    /**
     * This add/remove pair is synchronized on the model. The results, tree reload, data update and
     * tree node update pairs are not.
     */
    public synchronized void addCopyFlagResetListener(
	    CopyFlagResetListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$event$CopyFlagResetListener == null
		? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener"))
		: class$com$lanvebex$enovia$event$CopyFlagResetListener;
	this.listenerList.add(listenerClass, listener);
    }

    public synchronized void removeCopyFlagResetListener(
	    CopyFlagResetListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$event$CopyFlagResetListener == null
		? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener"))
		: class$com$lanvebex$enovia$event$CopyFlagResetListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Passes the flag to every CopyFlagResetListener, most recently added first, using the same
     * pair walk as fireResultStatus.
     */
    public void fireCopyFlagReset(boolean flag) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$event$CopyFlagResetListener == null
		    ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener"))
		    : class$com$lanvebex$enovia$event$CopyFlagResetListener))
	    ((CopyFlagResetListener) listeners[i + 1]).resetCopyFlag(flag);
	}
    }

    // treeReload
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener;

    public void addWITreeReloadEventListener(WITreeReloadEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener;
	this.listenerList.add(listenerClass, listener);
    }
    
    public void removeWITreeReloadEventListener(
	    WITreeReloadEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Dispatches on the caller's thread. Every tree reload listener receives the same event
     * instance.
     */
    public void fireWITreeReloaded(WITreeReloadEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener))
	    ((WITreeReloadEventListener) listeners[i + 1]).wiTreeReloaded(event);
	}
    }

    // dataUpdate
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener;

    public void addWIDataUpdateEventListener(WIDataUpdateEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    public void removeWIDataUpdateEventListener(
	    WIDataUpdateEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Delivers one event instance to each data update listener, last registered first. Other
     * listener types in the shared list are skipped by the key check.
     */
    public void fireWIDataUpdated(WIDataUpdateEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener))
	    ((WIDataUpdateEventListener) listeners[i + 1]).wiDataUpdated(event);
	}
    }

    // treeNodeUpdate
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener;

    public void addWITreeNodeUpdateEventListener(
	    WITreeNodeUpdateEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    public void removeWITreeNodeUpdateEventListener(
	    WITreeNodeUpdateEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * The same pair walk restricted to tree node update listeners. The key must be the exact
     * cached Class object for the == match to succeed.
     */
    public void fireWITreeNodeUpdated(WITreeNodeUpdateEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener))
		((WITreeNodeUpdateEventListener) listeners[i + 1])
			.wiTreeNodeUpdated(event);
	}
    }

    // wiAdded event listener
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener;

    public synchronized void addWIAddedEventListener(
	    WIAddedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    public synchronized void removeWIAddedEventListener(
	    WIAddedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Notifies WIAddedEventListener registrations in reverse registration order. Registrations for
     * other listener types are skipped.
     */
    public void fireWIAdded(WIAddedEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener))
		((WIAddedEventListener) listeners[i + 1])
			.wiAdded(event);
	}
    }

    // wiSubObjectsRetrieved event listener
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener;

    public synchronized void addWISubObjectsRetrievedEventListener(
	    WISubObjectsRetrievedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    public synchronized void removeWISubObjectsRetrievedEventListener(
	    WISubObjectsRetrievedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Each matching listener receives the event; the order is last added first.
     */
    public void fireWISubObjectsRetrieved(WISubObjectsRetrievedEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener))
		((WISubObjectsRetrievedEventListener) listeners[i + 1])
			.wiSubObjectsRetrieved(event);
	}
    }

    // wiGraphSubObjectsRetrieved event listener
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener;

    public synchronized void addWIGraphSubObjectsRetrievedEventListener(
	    WIGraphSubObjectsRetrievedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    public synchronized void removeWIGraphSubObjectsRetrievedEventListener(
	    WIGraphSubObjectsRetrievedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Separate from fireWISubObjectsRetrieved: only listeners registered through the graph variant
     * are notified.
     */
    public void fireWIGraphSubObjectsRetrieved(
	    WIGraphSubObjectsRetrievedEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener))
		((WIGraphSubObjectsRetrievedEventListener) listeners[i + 1])
			.wiGraphSubObjectsRetrieved(event);
	}
    }

    // wiSubObjectAdded event listener
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectAddedEventListener;

    /**
     * Registers under its own type key. A listener that also implements another listener interface
     * must be added through that type's method as well to receive those events.
     */
    public synchronized void addWISubObjectAddedEventListener(
	    WISubObjectAddedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectAddedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectAddedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectAddedEventListener;
	this.listenerList.add(listenerClass, listener);
    }

}
