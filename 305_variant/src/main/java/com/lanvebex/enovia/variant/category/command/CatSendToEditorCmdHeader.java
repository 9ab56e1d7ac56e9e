/*
 * Supplies the send-to-editor command with the category selected in the category view. It wraps
 * that category's XNode as a single data source, or gives null when the selection is not a
 * category.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.view.CategoryCATletView;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CatSendToEditorCmdHeader extends SendToEditorCommandHeader 
{
	
	/**
	 *  Set up the cmd header for busisiness logic
	 */
	public void setMasterCATlet( ICATlet masterCATlet )
	{
		super.setMasterCATlet(masterCATlet);			
	}
	
	/**
	 * Perform cleanup.
	 */
	public void cleanup()
	{
		super.cleanup();
	}
	

	public EnovDataSource[] getSelectedDocuments()
	{
		EnovDataSource[] sourceObjects = null;
		
		CategoryCATletView catView = (CategoryCATletView)getMasterCATlet().getView();
		Object selectedCat = catView.currentSelection;
		
		// This returns null both when nothing is selected and when the selection is not a Cat, so
		// callers must handle a null array rather than an empty one.
		if ( selectedCat == null || !(selectedCat instanceof Cat) ) {
			return sourceObjects;
		}
		
		XNode reference = null;
		// The array is created before the XNode is checked, so a Cat without an XNode yields a
		// one-element array whose only entry is null.
		sourceObjects = new EnovDataSource[1];
		Cat cat = (Cat)selectedCat;
		XNode convertedCat = cat.getXNode();
        if ( convertedCat != null ) {
            // The node's own Type is passed as the source type, and the middle argument is left
            // null.
            sourceObjects[0] = new EnovDataSource(convertedCat, null, convertedCat.Type);
        }
		
        return sourceObjects;
	}
	
	





}
