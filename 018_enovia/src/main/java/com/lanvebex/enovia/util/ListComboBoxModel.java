/*
 * Swing combo box model backed by a String array that setData replaces as a whole, with the
 * selected String kept separately and never checked against that array. Both setSelectedItem and
 * setData notify registered ListDataListeners with one contents-changed event spanning index 0 to
 * size minus one. Listeners sit in an EventListenerList keyed by the ListDataListener class, which
 * class$ resolves lazily and caches in a static field.
 */
package com.lanvebex.enovia.util;

import com.lanvebex.catweb.base.util.Trace;

import javax.swing.ComboBoxModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListComboBoxModel implements ComboBoxModel
{

	
	private transient EventListenerList listenerList = new EventListenerList();
	private String ListModel[] = new String[0];
	private String ListModelElement = new String("");
	private Trace ENOVIATrace = Trace.getInstance("ENOVIA");


	public ListComboBoxModel()
	{
	}
	
	
	public Object getSelectedItem()
	{
	
			if (ListModelElement != null) {
				ENOVIATrace.println("Selected  element is " + ListModelElement);
			}else {
				ENOVIATrace.println("Selected  element is null");
			}	
		return ListModelElement;
	}

	public void setSelectedItem(Object anItem)
	{

		// The cast throws ClassCastException for any non-null item that is not a String; null is
		// accepted and kept as the selection.
		ListModelElement = (String)anItem;
			if (ListModelElement != null) {
				ENOVIATrace.println("Selected  element is set to" + ListModelElement);
			}else {
				ENOVIATrace.println("Selected  element is set to null");
			}	
				
		// With an empty array the event range is 0 to -1.
		fireContentsChanged(this, 0, getSize() - 1);
	}

	public void setData(String s[])
	{
		ENOVIATrace.println("In setData of ComboBoxModel");
		// A null argument becomes an empty array so getSize and getElementAt keep working.
		if(s != null)
			ListModel = s;
		else
			ListModel = new String[0];
		fireContentsChanged(this, 0, getSize() - 1);
	}

	public boolean containObject(Object obj)
	{
		boolean flag = false;
		for(int i = 0; i < getSize(); i++)
		{
			Object obj1 = getElementAt(i);
			// A match is the same reference, which covers a null element against a null argument,
			// or String equality; for example, null against "A" skips because "A".equals(null) is
			// false.
			if((obj1 != obj) && ((obj1 == null) || (!((String)obj1).equals((String)obj))))
				continue;
			flag = true;
			break;
		}

		return flag;
	}

	public int getSize()
	{
		ENOVIATrace.println("size of the list is "+ListModel.length,220);
		return ListModel.length;
	}

	public Object getElementAt(int i)
	{
		ENOVIATrace.println("ELenment at["+i+"] is "+ListModel[i],111);
		// There is no bounds check, so an index outside 0 to size minus one throws
		// ArrayIndexOutOfBoundsException.
		return ListModel[i];
	}

	public void addListDataListener(ListDataListener listdatalistener)
	{
		listenerList.add(listDataListenerClass == null ? (listDataListenerClass = class$("javax.swing.event.ListDataListener")) : listDataListenerClass, listdatalistener);
	}

	public void removeListDataListener(ListDataListener listdatalistener)
	{
		listenerList.remove(listDataListenerClass == null ? (listDataListenerClass = class$("javax.swing.event.ListDataListener")) : listDataListenerClass, listdatalistener);
	}

	protected void fireContentsChanged(Object obj, int i, int j)
	{
		Object aobj[] = listenerList.getListenerList();
		// The listener list holds class and listener pairs, walked from the end so the most
		// recently added listener hears first; event type 0 is CONTENTS_CHANGED.
		for(int k = aobj.length - 2; k >= 0; k -= 2)
			if(aobj[k] == (listDataListenerClass == null ? (listDataListenerClass = class$("javax.swing.event.ListDataListener")) : listDataListenerClass))
				((ListDataListener)aobj[k + 1]).contentsChanged(new ListDataEvent(this, 0, i, j));

	}

		static Class class$(String class_name) {
			try
	      {
	          return Class.forName(class_name);
	      }
	      catch (ClassNotFoundException exception)
	      {
	          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
	      }
		}

		static Class listDataListenerClass;
}
