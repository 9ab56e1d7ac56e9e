/*
 * Shows a dialog with a list of subscriber names and OK/Cancel buttons, and turns the user's
 * selection into Subscriber objects. The caller builds it with the people names and may call
 * setRoleData to append role entries below them. It then listens on the public buttons and reads
 * getSubscribers or getSelectedUsers. The shared panel-open flag in VPMPubSubModel is set on
 * construction and cleared in dispose.
 */
package com.lanvebex.enovia.pubsub.catlet.view;

import com.lanvebex.catweb.base.awt.BitmapPanel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ChooseSubscribersPanel extends JDialog {
	/**
	 * Public so the caller can attach its own listeners; the dialog itself adds none to either
	 * button.
	 */
	public CATJOvalButton oKButton 		= new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
	public CATJOvalButton cancelButton 	= new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
	private JPanel peoplePanel;
	private JList peopleList;
	private JScrollPane peopleSPane = null;
    /**
     * Number of leading list entries that are people; getSubscribers treats any index at or past
     * it as a role.
     */
    private int peopleCount = 0;
    private String[] people;

	public ChooseSubscribersPanel(String title, Frame parentFrame, String[] subscribers, int mode) {
		super(parentFrame, title);
		
		getContentPane().setLayout(new GridBagLayout());
		setName("SubscribersDialog");
		
		people = subscribers;
		// subscribers must be non-null, and its length fixes the people/role boundary for the
		// dialog's lifetime.
		peopleCount = subscribers.length;
		
		// Create peoplePanel
		peoplePanel = new JPanel();
		peopleList = new JList(subscribers);
		// mode is handed straight to the list, so it takes the ListSelectionModel selection-mode
		// constants.
		peopleList.setSelectionMode(mode);
        JScrollPane sp = new JScrollPane(peopleList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        peoplePanel.setLayout(new GridLayout(1, 1));
        peoplePanel.add(sp);
		
		Image img = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
		ImageLoader.waitForImage(img);
		BitmapPanel  buttonP =new BitmapPanel(img);
        buttonP.setScale(true);
        buttonP.add(oKButton);
        buttonP.add(cancelButton);
        
		GridBagLayout gridbag = (GridBagLayout) getContentPane().getLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		int row = 2;
		c.gridy = row;
		c.gridwidth = 1;
		c.gridheight = 1;
		
		// Only the list row gets weight, so resizing the dialog grows the list while the button
		// strip keeps its height.
		c.weightx = 1;
		c.weighty = 1;
        getContentPane().add(peoplePanel);
        gridbag.setConstraints(peoplePanel, c);
        c.gridy = row+1;
        c.weightx = 0;
        c.weighty = 0;
        getContentPane().add(buttonP);
        gridbag.setConstraints(buttonP, c);

		validate();
		VPMPubSubModel.setPanelOpen(true);
	}

	public Object[] getSelectedUsers() {
		return peopleList.getSelectedValues();
	}

	public Subscriber[] getSubscribers() {
        int[] selectedIndices = peopleList.getSelectedIndices();
        Object[] selectedValues = peopleList.getSelectedValues();

        if (selectedIndices.length != selectedValues.length) {
        	// Callers must handle null when the two separate selection reads disagree in length.
        	return null;
        }
        
		// Example: with 3 people and 2 roles appended, selecting indices 1 and 4 yields a person
		// of type 0 and a role of type 1.
		Subscriber[] subscribers = new Subscriber[selectedIndices.length];
		for (int i=0; i<selectedIndices.length; i++) {
			String qName = (String) selectedValues[i];
    		int subscriberType = 0;
    		if (selectedIndices[i] >= peopleCount) { // entries after the people come from setRoleData
    			subscriberType = 1;
    		}
    		
    		subscribers[i] = new Subscriber(qName, subscriberType, 1);
		}
		return subscribers;
	}
	
	public void setRoleData(Object[] listData) {
		// Starts from the original people array, not the current list contents, so a second call
		// replaces the earlier roles instead of adding to them.
		Object[] formerListData = people;
		Object[] newList = new Object[formerListData.length+listData.length];
		
		System.arraycopy(formerListData, 0, newList, 0, formerListData.length);
		System.arraycopy(listData, 0, newList, formerListData.length, listData.length);
		
		peopleList.setListData(newList);
	}

	public void dispose() {
		getContentPane().removeAll();
		
		super.dispose();
		VPMPubSubModel.setPanelOpen(false);
	}

}
