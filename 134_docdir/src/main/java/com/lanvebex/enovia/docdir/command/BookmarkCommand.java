/*
 * Bookmarks the catlet's currently selected nodes in the project in one pass, with no dialog.
 * start() makes this the active command and builds one "name / type" label and one URL per node,
 * the URL coming from the catlet. It passes both arrays to CommonSupport and then fires the
 * completion event, so the command finishes inside start().
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

public class BookmarkCommand extends Command {
    
	private DocumentCATlet catlet;
	/**
	 * Bookmark result messages, loaded once when the class loads.
	 */
	private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("AddBookmarkSuccess");
	private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("AddBookmarkFailed");
	
	public BookmarkCommand() {
		super();
		super.models = new Model[1];
	}

	public void initialize() {
		DocumentCATlet.trace.println(" Command Initialization");
		super.models[0] = ((Command) this).getMasterCATlet().getModel();
	}

	public void start() {
		DocumentCATlet.trace.println("START");
		((DocumentCATlet) ((Command) this).getMasterCATlet())
				.setActiveCommand(this);
		catlet = (DocumentCATlet)((Command)this).getMasterCATlet();
		DocumentNode[] nodes =catlet.getCurrentNodes();
		String[] names;
		PortalURL[] urls;
		catlet.getBookmark();
		// Both arrays are sized to the selection, so labels[i] and urls[i] describe the same node;
		// for example, two nodes give two entries each.
		names = new String[nodes.length];
		urls = new PortalURL[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			names[i] = ((EnovigatorNode) nodes[i]).getName() + " / " + ((EnovigatorNode) nodes[i]).getType();
			urls [i]= catlet.createURLForNodes(nodes[i]);
		}
		// Only the first URL is tested; later entries are passed on as they are.
		if (urls[0] != null) { 
			CommonSupport.addBookmarkInProject(names, urls);
		}
		
		// Command event type 1 ends the command whether or not a bookmark was added.
		fireCommandEvent(new CommandEvent(this, this, 1));
	}

	public void stop() {
		DocumentCATlet.trace.print("stop()");
	}

	public void cleanup() {

	}

	public void suspend() {

	}

	public void resume() {

	}

}
