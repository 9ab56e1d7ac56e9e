/*
 * Connects a native document-management library to Java listeners. Constructing the object loads
 * the JConMgr library and starts this thread, whose run method enters the native method. The
 * private callbacks below turn requests into named commands, and fireAction sends each command,
 * with a document number and format in a property table, to every registered ODMAEventListener.
 * SelectDoc and NewDoc then poll until another thread calls setIsDlgDone(true), and build their
 * answer from docID, revNum and dlgRet, which must be set through the public setters before that
 * call. The static saveAs flag, set by SaveAs and cleared by SaveDoc, picks which check-in command
 * the next save fires.
 */
package com.lanvebex.enovia.document.jni;

import com.lanvebex.enovia.document.jni.event.ODMAEvent;
import com.lanvebex.enovia.document.jni.event.ODMAEventListener;

import java.util.Hashtable;
import java.util.Vector;

public class ODMAJConMgr extends Thread
{

	private Vector Listeners = new Vector(0);
	/**
	 * Listeners that fireAction notifies in the order they were added; a listener added twice is
	 * called twice, and removeElement drops only its first match.
	 */
	private Vector ODMAListeners = new Vector(0);
	/**
	 * Static, so a SaveAs on any instance changes the command fired by the next SaveDoc on every
	 * instance.
	 */
	static boolean saveAs = false;
	static int count = 0;
	/**
	 * Volatile so the polling loops in SelectDoc and NewDoc see a write made by another thread.
	 */
	volatile boolean isDlgDone = false;
	boolean odma_loaded = false;
	String fileName = null;
	String location = null;
	String type = null;
	String desc = null;
	String creationUser = null;
	String docID = null;
	String revNum = null;
	String dlgRet = null;

	private native void nativeMethod();

	public ODMAJConMgr()
	{
		super();

		// Load the native library.
		try {
			System.loadLibrary("JConMgr");
		} catch (SecurityException securityProblem) {
			System.out.println("Unable to load library [JConMgr] : Security failure");
			// On failure the constructor returns without starting the thread, so the native method
			// is never entered, though listeners can still be registered.
			return;
		} catch (UnsatisfiedLinkError linkProblem) {
			System.out.println("Unable to load library [JConMgr] : library not found");
			return;
		}

		System.out.println("ODMA thread started");
		start();
	}

	public void run()
	{
		System.out.println("ODMA ===> in run method");
		try {
			// Runs for as long as the native side keeps this thread; a missing native symbol only
			// logs and ends the thread.
			nativeMethod();
		} catch (UnsatisfiedLinkError linkProblem) {
			System.out.println("ODMA ===> UnsatisfiedLinkError in run method :" + linkProblem.getMessage());
		}
	}

	public void addODMAEventListener(ODMAEventListener listener)
	{
		ODMAListeners.addElement(listener);
	}

	public void removeODMAEventListener(ODMAEventListener listener)
	{
		ODMAListeners.removeElement(listener);
	}

	public void fireAction(String command, String id, String format)
	{
		Vector listeners;
		synchronized (this) {
			// Iterating a copy means listeners added or removed during dispatch do not disturb
			// this loop.
			listeners = (Vector) ODMAListeners.clone();
		}

		int i = 0;
		ODMAEvent event;
		// Hashtable rejects null values, so a null id or format throws NullPointerException before
		// any listener runs.
		Hashtable properties = new Hashtable();
		properties.put("DOCUMENT_NUMBER", id);
		properties.put("DOCUMENT_FORMAT", format);
		event = new ODMAEvent(this, command, properties);

		// An exception thrown by one listener skips all listeners after it.
		while (i < listeners.size()) {
			((ODMAEventListener) (listeners.elementAt(i))).ODMAActionPerformed(event);
			i++;
		}
	}

	public void StopSelectDoc()
	{
		// Single spaces fill id and format, since null would be rejected by the property table.
		fireAction("stopSelectDocCommand", " ", " ");
	}

	// Methods below are called from native code.
	private String SelectDoc()
	{
		// Cleared before firing, so a flag left true by an earlier dialog cannot end the wait at
		// once.
		setIsDlgDone(false);
		fireAction("startSelectDocCommand", " ", " ");

		// Block until a listener marks the dialog as done.
		// Spins on a field another thread sets through setIsDlgDone(true). Polls every 100 ms and
		// never times out, so the native caller stays blocked until a listener answers.
		while (isDlgDone == false) {
			try {
				System.out.println("waiting...");
				sleep((long) 100);
			} catch (InterruptedException e) {
				System.out.println("ODMA ===> caught InterruptedException");
			}
		}

		// The two error codes go back unchanged; otherwise docID "1234" and revNum "A" give
		// ::ODMA\ODMAVPM\1234,A, and a null field appears as the text null.
		if ("ODM_E_APPSELECT".equals(getDocID()) || "ODM_E_CANCEL".equals(getDocID())) {
			return getDocID();
		} else {
			String ret = "::ODMA\\ODMAVPM\\" + getDocID();
			ret = ret + ",";
			ret = ret + getRevNum();
			System.out.println("ODMA ===> DocId = " + ret);
			return ret;
		}
	}

	private String OpenDoc(int flags, String docId)
	{
		System.out.println("ODMA ===> In Java, OpenDoc");
		// Joined with no separator, so location must end in one: "C:\docs\" and "a.doc" give
		// C:\docs\a.doc.
		return getLocation() + getFilename();
	}

	private String SaveDoc(String docId)
	{
		System.out.println("ODMA ===> In Java, SaveDoc");
		System.out.println("ODMA ===> DocId = " + docId);
		// After a Save As, start a check-in; otherwise a check-in only
		if (saveAs) {
			fireAction("startCheckIn", docId, "EMPTY");
		} else {
			fireAction("startCheckInOnly", docId, "EMPTY");
		}
		// Cleared here so the flag affects only one save.
		saveAs = false;
		return docId;
	}

	private void CloseDoc(String id, int flag, int docData)
	{
		// Nothing to do on close.
	}

	private String NewDoc(String contentFormat, String vault)
	{
		System.out.println("ODMA ===> In Java, NewDoc");

		setIsDlgDone(false);
		fireAction("newDocCommand", "::ODMA\\ODMAVPM\\NewDoc", contentFormat);

		// Block until a listener marks the dialog as done.
		while (isDlgDone == false) {
			try {
				System.out.println("new doc===> waiting ...");
				sleep((long) 100);
			} catch (InterruptedException e) {
				System.out.println("ODMA new doc===> caught InterruptedException");
			}
		}

		String ret = getDlgReturn();
		// A null dlgRet throws NullPointerException here; any answer other than "OK" is returned
		// to the caller as it is.
		if (ret.compareTo("OK") == 0) {
			ret = "::ODMA\\ODMAVPM\\" + getDocID();
			ret = ret + ",";
			ret = ret + getRevNum();
		}

		System.out.println("ODMA new doc===> DocId = " + ret);
		return ret;
	}

	private String SaveAs(String contentFormat, String original)
	{
		System.out.println("ODMA ===> In Java, SaveAs");
		fireAction("startSaveAsCommand", original, contentFormat);
		// Set only after all listeners have returned from the Save As command.
		saveAs = true;
		return original;
	}

	private void Activate(int action, String id)
	{
		System.out.println("ODMA ===> In Java, Activate");

		// Only ODM_EDITATTRIBUTES fires an event; every other action just logs.
		switch (action) {
			case 0:
				System.out.println("ODMA ===> Action = ODM_NONE");
				break;
			case 1:
				System.out.println("ODMA ===> Action = ODM_DELETE");
				break;
			case 2:
				System.out.println("ODMA ===> Action = ODM_SHOWATTRIBUTES");
				break;
			case 3:
				System.out.println("ODMA ===> Action = ODM_EDITATTRIBUTES");
				fireAction("showProperties", id, "EMPTY");
				break;
			case 4:
				System.out.println("ODMA ===> Action = ODM_VIEWDOC");
				break;
			case 5:
				System.out.println("ODMA ===> Action = ODM_OPENDOC");
				break;
			default:
				System.out.println("ODMA ===> Action = Unknown Action");
		}
	}

	private String GetDocInfo(String id, int Item)
	{
		System.out.println("ODMA ===> In Java, GetDocInfo");
		String retVal = "";
		// The id is not consulted; unsupported items return the empty string, and items 5 and 6
		// return fixed text.
		switch (Item) {
			case 1:
				System.out.println("ODMA ===> item = ODM_AUTHOR");
				retVal = getCreationUser();
				break;
			case 2:
				System.out.println("ODMA ===> item = ODM_NAME");
				retVal = getFilename();
				break;
			case 3:
				System.out.println("ODMA ===> item = ODM_TYPE");
				retVal = getType();
				break;
			case 4:
				System.out.println("ODMA ===> item = ODM_TITLETEXT");
				retVal = getFilename();
				break;
			case 5:
				System.out.println("ODMA ===> item = ODM_DMS_DEFINED");
				retVal = "Don't know what to do here";
				break;
			case 6:
				System.out.println("ODMA ===> item = ODM_CONTENTFORMAT");
				retVal = "MS Word";
				break;
			default:
				System.out.println("ODMA ===> item = NOT SUPPORTED");
				break;
		}

		return retVal;
	}

	private void SetDocInfo(String id, int Item, String val)
	{
		// Logs the item only; neither val nor id is stored.
		switch (Item) {
			case 1:
				System.out.println("ODMA ===> item = ODM_AUTHOR");
				break;
			case 2:
				System.out.println("ODMA ===> item = ODM_NAME");
				break;
			case 3:
				System.out.println("ODMA ===> item = ODM_TYPE");
				break;
			case 6:
				System.out.println("ODMA ===> item = ODM_CONTENTFORMAT");
				break;
			default:
				System.out.println("ODMA ===> item = NOT SUPPORTED");
				break;
		}
	}

	/**
	 * Setting true releases the waiting SelectDoc or NewDoc, which then reads the result fields at
	 * once.
	 */
	public void setIsDlgDone(boolean b)
	{
		isDlgDone = b;
	}

	public boolean getIsDlgDone()
	{
		return isDlgDone;
	}

	public void setDocID(String s)
	{
		docID = s;
	}

	public String getDocID()
	{
		return docID;
	}

	public void setRevNum(String s)
	{
		revNum = s;
	}

	public String getRevNum()
	{
		return revNum;
	}

	public void setCreationUser(String s)
	{
		creationUser = s;
	}

	public String getCreationUser()
	{
		return creationUser;
	}

	public void setType(String s)
	{
		type = s;
	}

	public String getType()
	{
		return type;
	}

	public void setDescription(String s)
	{
		desc = s;
	}

	public String getDescription()
	{
		return desc;
	}

	public void setFilename(String s)
	{
		fileName = s;
	}

	public String getFilename()
	{
		return fileName;
	}

	public void setLocation(String s)
	{
		location = s;
	}

	public String getLocation()
	{
		return location;
	}

	// "OK" when the dialog was confirmed
	public void setDlgReturn(String s)
	{
		dlgRet = s;
	}

	public String getDlgReturn()
	{
		return dlgRet;
	}

	public void setOdmaEnabled(boolean b)
	{
		// Only stored; nothing in this class reads it.
		odma_loaded = b;
	}

}
