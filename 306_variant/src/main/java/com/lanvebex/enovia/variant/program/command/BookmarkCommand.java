/*
 * Bookmarks every ProgramObject selected in the program catlet. Each object gets a label and a URL
 * built by the catlet, and both arrays are handed together to CommonSupport.addBookmarkInProject.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.ProgramObject;

import java.util.Enumeration;
import java.util.Vector;

public class BookmarkCommand extends ProgramCommand
{
	/******************************************************************************
	* CONSTRUCTORS
	******************************************************************************/
	public BookmarkCommand(){
		super();
	}	
	
	/******************************************************************************
	* SUPERCLASS COMMAND CALLBACK METHODS
	******************************************************************************/
	public boolean subInitialize(){
		// No setup or selection check is done here; apply reads the selection when it runs.
		return true;
	}

	/**
	* performs the command: bookmarks the selected program objects
	* @param objController	 	object controller
	* @exception ProgramException
	*/
	public void apply(ProgramObjectController objController) 
		throws ProgramException
	{
		ProgramCATlet catlet = getProgramCATlet();
		Vector selection = catlet.getSelection(ProgramObject.class);
		// Both arrays are sized to the selection and filled at the same index ii, so label i
		// always belongs to URL i; an empty selection passes two empty arrays.
		String[] STLabels = new String[selection.size()];
		PortalURL[] URLs = new PortalURL[selection.size()];
		int ii = 0;
		
		Enumeration enumeration = selection.elements();
		while(enumeration.hasMoreElements()){
			// For a selected object named A1 of type T1 the label becomes "A1 / T1".
			ProgramObject obj = (ProgramObject) enumeration.nextElement();
			
			// create the collection label "Name / Type"
			STLabels[ii] = obj.getName() + " / " + obj.getType();

			// CreateURL
			URLs[ii] = catlet.createURLForObject(obj);
			ii++;
		}

		CommonSupport.addBookmarkInProject(STLabels, URLs);
	}
}
