package com.lanvebex.enovia.docdir.catlet.factory;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;

/**
 * The notebook of the selected document; it has no sub-model of its own.
 */
public class DocumentNtbkSubPanelFactory extends DocumentSubPanelFactory {

	public DocumentNtbkSubPanelFactory(DocumentCATlet catlet) {
		super(catlet);
	}

	public void createSubView() {
		// subModel stays null, so subscribeSubView attaches nothing to this view.
		subView = new DocumentNtbkView(catlet);
	}

	public int getViewPosition() {
		// 4 is the notebook position.
		return 4;
	}
}
