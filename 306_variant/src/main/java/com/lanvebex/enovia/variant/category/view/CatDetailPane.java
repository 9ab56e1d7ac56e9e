package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
* This class displays a gui that is used to edit the details of a catEdObject
* <p>
*
*/
public class CatDetailPane extends JPanel implements VetoableChangeListener, PropertyChangeListener,
VariantCommandListener {

	/** Debug trace. */
	private Trace trace = Trace.getInstance("CatDetailPane");

	/** The child detail view. */
	private CatDetailView detailView;
	/**
	 * Sheet view used for categories and root nodes while sheet mode is enabled.
	 */
	private CatSheetView  sheetView;

	/** The current child view to display. */
	private Component currObjView;

	/**
	 * Static, so enabling or disabling sheet mode applies to every CatDetailPane at once.
	 */
	private static boolean isSheetModeEnabled = true;

	/** the stored object from the veto change event. used for cancellation */
	private Object objFromVetoChg = null;

	/** The current running command. */
	private VariantCommand runningCommand;

	/**
	* Standard constructor.
	* @param model Create the model that the detail view uses.
	*/
	public CatDetailPane(CategoryModel model) {
		super();

		this.setLayout(new BorderLayout());

		detailView = new CatDetailView(model);
		sheetView  = new CatSheetView(model);
		
		// The pane listens for "edit", "getResult" and "cancelOperation" from the sheet view to
		// switch between sheet and detail editing.
		sheetView.addPropertyChangeListener(this);
	}

	/**
	* Display the given category, category, specification, product or attachment
	* in edit mode.
	* @param obj Target object.
	*/
	protected void display(CatEdObject obj) {
		// default the on-screen modify call to be in edit mode
		display(obj, true);
	}

	/**
	* Display the given category, category, specification, product or attachment.
	* @param obj Target object.
	* @param editMode if in edit mode or not.
	*/
	public void display(CatEdObject obj, boolean editMode) {

		// With a null object currObjView stays null and the pane is emptied.
		trace.println("CatDetailPane::display():isSheetModeEnabled=" + isSheetModeEnabled);

		// wait cursor
		CommonSupport.showWaitingCursor();

		// pane's obj view value is managed below.
		currObjView  = null;

		if (obj != null) {

			// In sheet mode only categories use the sheet view; other objects still use the detail
			// view.
			if(isSheetModeEnabled) {

				if (obj instanceof Cat) {

					sheetView.specDisplay(obj);
					currObjView = sheetView.getGUI();

				}
				else {

					detailView.display(obj, editMode);
					currObjView = detailView.getGUI();
				}	
			}
			else {

				detailView.display(obj, editMode);
				currObjView = detailView.getGUI();
			}

		}

		CommonSupport.hideWaitingCursor();

		// this method can be called while a command is running -
		// if this occurs, we do nothing.
		if (runningCommand == null) {
			// While a command runs its GUI stays on screen; currObjView is kept and shown by
			// commandStopped.
			show(currObjView);
		}
	}

	/**
	* Display the given category product node.
	* @param product Target node.
	*/
	public void display(CategoryRootNode product) {
		// wait cursor
		CommonSupport.showWaitingCursor();

		currObjView = null;

		// pane's obj view value is managed below.
		if (product != null) {

			trace.println("Calling CatSheetView.display");
			sheetView.display(product);
			currObjView = sheetView.getGUI();
		}

		CommonSupport.hideWaitingCursor();

		// this method can be called while a command is running -
		// if this occurs, we do nothing.
		if (runningCommand == null) {
			show(currObjView);
		}

	}

	/**
	* Display the given specification, product in read mode.
	* @param obj Target object.
	*/
	public void specDisplay(CatEdObject obj) {

		// pane's obj view value is managed below.
		currObjView = null;

		if (obj != null) {

			trace.println("Calling CatSheetView.Specification.display");	    	
			sheetView.specDisplay(obj);
			currObjView = sheetView.getGUI();
		}

		// this method can be called while a command is running -
		// if this occurs, we do nothing.
		if (runningCommand == null) {
			show(currObjView);
		}
	}

	/**
	* A overloaded method which shows the components GUI.
	* @param cmd Command whose GUI should be shown.
	*/
	protected void show(VariantCommand cmd) {

		if (cmd == null) {
			return;
		}

		JComponent gui = cmd.getGUI();
		if (gui == null) {
			return;
		}

		show(gui);

	}

	/**
	* Brings the given components view into focus.
	* @param view The component's view we want to show.
	*/
	protected void show(Component view) {
		// Hiding during the swap avoids painting a partly rebuilt pane; revalidate then lays out
		// the new child.
		setVisible(false);
		removeAll();
		if (view != null) {
			add(view);
		}
		setVisible(true);
		revalidate();
	}

	/**
	* Brings the child view into focus.
	*/
	private void showObjView() {
		show(currObjView);
	}

	/**
	* Called when the view goes away - resources are to be released.
	*/
	public void cleanup() {
		// Clearing the command first lets later display calls show their view immediately.
		runningCommand = null;
		detailView.cleanup();
	}

	/**
	* The given cat attachment has changed - notify the given cat view.
	* @param attachment Modified attachment.
	*/
	public void catAttachmentsModified(CatEdObject attachment) {
		detailView.catAttachmentsModified(attachment);
	}

	/**
	* Enables/disables the Product Sheet View.
	* @param isEnabled True if the Product Sheet View is to be enabled,
	*                  False otherwise.
	*/
	public void setSheetViewEnabled(boolean isEnabled){

		trace.println("Setting sheet view enabled and value is " + isEnabled);
		isSheetModeEnabled = isEnabled;
	}

	/**
	* LISTENER METHODS -----------------------------------------------------
	*/
	public void vetoableChange(PropertyChangeEvent evt)
	throws PropertyVetoException {
		String property = evt.getPropertyName();
		// Any earlier edit session's listener is dropped so detail view events do not reach this
		// pane after selection moves.
		detailView.removePropertyChangeListener(this);
		// handle the select event - link between this and the holding view.
		if ("selectevent".equals(property)) {
			Object obj = evt.getNewValue();
			// Kept so cancel or done from the detail view can redisplay the object that was
			// selected.
			objFromVetoChg = obj;
			if (obj instanceof CatEdObject) {
				display((CatEdObject)obj, false);
			} else if (obj instanceof CategoryRootNode) {
				display((CategoryRootNode) obj );
				trace.println("CatDetailPane:: in the CategoryRootNode loop");
			} else {
				trace.println("CatDetailPane:: in the null detection loop");
				// Anything else, including null, clears the displayed view.
				display((CatEdObject)null, false);
			}
		}
	}

	public void propertyChange(PropertyChangeEvent pe) {

		String prop = pe.getPropertyName();    

		trace.println("CatDetailPane::propertyChange:" + prop);

		if (prop.equals("edit")) {    	
			Object source = pe.getNewValue();

			// Listening to the detail view only during an edit lets its done or cancel return to
			// the sheet view.
			detailView.addPropertyChangeListener(this);
			detailView.display((CatEdObject)source, false, true);

			currObjView = detailView.getGUI();    		
			show(currObjView);
		} else if (prop.equals("getResult") ||
				prop.equals("cancelOperation")) {
			//Removing the property listener if there are any cancel/done
			//invoked from the detail view
			detailView.removePropertyChangeListener(this);

			//Calling the display to show the sheet view if there is
			//any cancel/done invoked from the detail view
			if(objFromVetoChg instanceof CategoryRootNode) {

				display((CategoryRootNode)objFromVetoChg);
			}
			else {

				// A null or non-CatEdObject stored value leads to an empty view or a cast failure
				// here.
				specDisplay((CatEdObject)objFromVetoChg);
			}
		}

	}
	/**
	* VARIANTCOMMAND LISTENER METHODS --------------------------------------
	*/

	public void commandStarted(VariantCommand cmd) {
		trace.println("CatDetailPane::commandStarted", 4);
		runningCommand = cmd;
		show(runningCommand);
	}

	public void commandStopped(VariantCommand cmd) {
		runningCommand = null;
		showObjView();
	}

	/**
	 * Suspending clears the running command without restoring the object view, so the command GUI
	 * stays until something else is shown.
	 */
	public void commandSuspended(VariantCommand cmd) {
		runningCommand = null;
	}

	public void commandResumed(VariantCommand cmd) {
		runningCommand = cmd;
		show(runningCommand);
	}

}
