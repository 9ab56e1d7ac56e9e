/*
 * Launches the external Aspect client for the row selected in the search results view. start takes
 * the connection properties and the external editor from the catlet's data mapping and copies
 * path, database, user and password into a new AspectClient. It then adds the first selected row
 * with the view's column names and sets the class name and configuration before the launch. A
 * command event with code 1 is fired both on the early return and on the normal path.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.enovia.clientlaunch.AspectClient;
import com.lanvebex.enovia.standalone.datamapping.ConnectionProperties;
import com.lanvebex.enovia.standalone.datamapping.ExternalEditor;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;

import java.util.Vector;

public class LaunchAspectCmd extends Command
{
	private Trace trace = Trace.getInstance("CatalogSearch");
	public LaunchAspectCmd()
	{
		trace.println("In constructor of launch aspect command");

	}

	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);
	}

	public void initialize()
	{
	}

	public void start()
	{
		CatalogSearchResultsCATlet catlet =(CatalogSearchResultsCATlet) getMasterCATlet();
		CatalogSearchResultsView view =(CatalogSearchResultsView) getMasterCATlet().getView();
		StandardPartsDataMapping dataMap = catlet.getDataMapping();
		ConnectionProperties props = dataMap.getConnectionProperties();
		ExternalEditor editor = dataMap.getExternalEditor();
		// Without connection properties or an editor description the client cannot be set up, so
		// the command ends at once but still fires its completion event.
		if (props == null || editor == null)
		{
			System.out.println("Not sufficient data for editor launch");
			fireCommandEvent(new CommandEvent(this, this, 1));
			return;
		}
		AspectClient aspect = new AspectClient();
		aspect.aspectPath_ = editor.getPath();
		aspect.aspectDB_ = props.getDatabaseName();
		aspect.user_ = props.getUser();
		aspect.password_ = props.getPassword();
		Vector selectedRows = view.getSelectedData(); // rows
		// Only the first selected row is handed to the client; with three rows selected, rows two
		// and three are ignored after this message.
		if (selectedRows != null && selectedRows.size() > 1)
		{
			System.out
					.println("Aspect launch can only handle one record. First selected record will be used");
		}
		// With no selection, propNames_ and properties_ are not set on the client, so it is
		// launched without search criteria.
		if (selectedRows != null && selectedRows.size() > 0)
		{
			aspect.propNames_ = view.getColumnNames();
			aspect.properties_ = (Vector) selectedRows.elementAt(0);
		}
		else
		{
			System.out
					.println("No search will be performed in Aspect because search criteria is not available");
		}
		aspect.classname_ = view.getCurrentEntity();
		aspect.configuration_ = view.getCurrentConfiguration();
		// The view's configuration takes priority; the editor configuration from the data mapping
		// is used only when the view returns null.
		if (aspect.configuration_ == null)
		{
			trace.println("use default editor configuration");
			aspect.configuration_ = editor.getConfiguration();
		}
		trace.println("class name is " + aspect.classname_ + ", config is "
				+ aspect.configuration_);
		aspect.launchAspect();
		fireCommandEvent(new CommandEvent(this, this, 1));
	}

	public void stop()
	{
	}

	public void cleanup()
	{
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}

}
