package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class ECONtbkView extends vpmApplicationSubView implements java.beans.PropertyChangeListener,
							ECODataUpdateEventListener,
							ECOGraphReturnedEventListener,
							ChangeMgmtDynamicPromptCallbackListener,
							HelpHolderComponent,
							java.awt.event.ActionListener,
							java.awt.event.MouseListener,
							CopyFlagResetListener,
							ECOAddedEventListener,
							ECOSubobjectAddedEventListener
{
	private javax.swing.JScrollPane nodePanelSP = null;
	private identityCardMain mainIdentityCard = null;
	protected ECOUEDialogPanel createView = null;
	private ECOIdentityCardMain mainIdentityCard2 = null;
	protected ECOUEDialogPanel wi_createView = null;

	Trace ECONtbkTrace = Trace.getInstance("ECONtbk");
	private boolean isCopy = false;

	private String shortHelpText;
	private boolean action_start_date_valid = true;
	private boolean action_end_date_valid = true;
	private boolean action_name_valid = true;
	private boolean action_duration_valid = true;
	private boolean action_del_int_valid = true;

	private String prevTabName = "";

	OKCancelCommandDialog refDlg = null;
	private boolean CommModSel = false;
	javax.swing.ButtonGroup btnGroup;
	CATJRadioButton comMod, comCond;


	protected JPanel getCurrentDetailPanel()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  getCurrentDetailPanel() ++++++++++", 5);
		// Assumes the scroll pane's view is a JPanel; any other view type makes the cast throw.
		return (JPanel)nodePanelSP.getViewport().getView();
	}

    public void resetCopyFlag(boolean flag)
    {
        System.out.println("copyflag is " + this.isCopy);
        this.isCopy = true;
    }

    public String getShortHelp()
    {
	// The help text is loaded from the widget resources on first use and cached.
	if (shortHelpText == null)
	{
            shortHelpText = BaseLanguage.getWidgetsString("ECONtbkView");
	    ECONtbkTrace.println("ECONtbkView: getShortHelp = " + shortHelpText);
	}
        return shortHelpText;
    }

	public void setShortHelp(String sh)
	{
		// A null argument is ignored and the current text is kept.
		if ( sh != null )
		{
			shortHelpText = sh;
			ECONtbkTrace.println("setShortHelp = " + shortHelpText);
		}
	}

	//public 'synchronized' methods
	//**   ChangeMgmtDynamicPromptEventListener management   **//
	public synchronized void addChangeMgmtDynamicPromptEventListener(ChangeMgmtDynamicPromptEventListener l)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  addChangeMgmtDynamicPromptEventListener() ++++++++++", 5);
		listenerList.add(ChangeMgmtDynamicPromptEventListener.class, l);
	}
	public synchronized void removeChangeMgmtDynamicPromptEventListener(ChangeMgmtDynamicPromptEventListener l)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  removeChangeMgmtDynamicPromptEventListener() ++++++++++", 5);
		listenerList.remove(ChangeMgmtDynamicPromptEventListener.class, l);
	}
	protected void fireChangeMgmtDynamicPromptEvent(ChangeMgmtDynamicPromptEvent e)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  fireChangeMgmtDynamicPromptEvent() ++++++++++", 5);
		final Object[] listeners = listenerList.getListenerList();
		// The listener list stores class and listener in pairs, so the loop steps by 2 and checks
		// the class slot. Walking from the end notifies the most recently added listener first.
		for (int i = listeners.length-2; i>=0; i-=2)
		{
			final boolean flag = listeners[i] == ChangeMgmtDynamicPromptEventListener.class;
			if (flag)
				((ChangeMgmtDynamicPromptEventListener)listeners[i+1]).changeMgmtDynamicPrompt(e);
		}
	}

	//**   ChangeMgmtCommandEventListener management   **//
	public synchronized void addChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  addChangeMgmtCommandEventListener() ++++++++++", 5);
		listenerList.add(ChangeMgmtCommandEventListener.class, l);
	}
	public synchronized void removeChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  removeChangeMgmtCommandEventListener() ++++++++++", 5);
		listenerList.remove(ChangeMgmtCommandEventListener.class, l);
	}
	protected void fireChangeMgmtCommandEvent(ChangeMgmtCommandEvent e)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  fireChangeMgmtCommandEventListener() ++++++++++", 5);
		Object[] listeners = listenerList.getListenerList();
		// Same paired, reverse-order walk as the dynamic prompt event: only entries registered
		// under the command listener class are called.
		for(int i = listeners.length-2; i >= 0; i -= 2)
			if(listeners[i] == ChangeMgmtCommandEventListener.class)
				((ChangeMgmtCommandEventListener)listeners[i + 1]).changeMgmtCommandPerformed(e);

	}

	/**
	 * Checks the first node of the input and returns the resource keys of every failed rule, in
	 * the order the rules run.
	 */
	private String[] checkActionIntegrity(XNode inputNode)
	{
		ECONtbkTrace.println("+++++ ECONtbkTrace.checkIntegrity() +++++", 5);

		//Vector for holding exception identifiers
		Vector exceptions = new Vector();
		Node nodeList = inputNode.Nodes[0];
		WITreeNode node = new WITreeNode(nodeList);

		validateActionInput(node);
		//Check for V_name inconsistency
		if(action_name_valid)
		{
			// Names longer than 80 characters, or containing a slash, are reported under separate
			// keys.
			if (node.getValue("V_name").length() > 80)
			{
				exceptions.addElement("WorkItemsNameInconsistency");
			}
			if (node.getValue("V_name").indexOf("/") != -1)
			{
				exceptions.addElement("WorkItemsNameSlashInconsistency");
			}
		}
                //Check for Start/End date inconsistency
                if(action_start_date_valid && action_end_date_valid)
                {

                        Date start_date = getDate(node.getValue("V_start_date"));
                        Calendar calStartDate = Calendar.getInstance();
                        calStartDate.setTime(start_date);
                        // Hours, minutes and seconds are zeroed on both dates, so a start later in
                        // the day than the end on the same calendar day is not reported as a date
                        // inconsistency.
                        calStartDate.set(Calendar.HOUR_OF_DAY, 0);
                        calStartDate.set(Calendar.MINUTE, 0);
                        calStartDate.set(Calendar.SECOND, 0);
                        start_date = calStartDate.getTime();
		        Date end_date = getDate(node.getValue("V_end_date"));
                        Calendar calEndDate = Calendar.getInstance();

                        calEndDate.setTime(end_date);
                        calEndDate.set(Calendar.HOUR_OF_DAY, 0);
                        calEndDate.set(Calendar.MINUTE, 0);
                        calEndDate.set(Calendar.SECOND, 0);
                        end_date = calEndDate.getTime();

			if(start_date.after(end_date))
			{
				exceptions.addElement("WorkItemsDateInconsistency");
			}
		}
		//Check For Duration Inconsistency
		if(action_duration_valid && (node.getValue("V_duration")).length() > 0)
		{
			try
			{
				if (Integer.parseInt(node.getValue("V_duration")) < 0)
				{
					exceptions.addElement("WorkItemsDurationInconsistency");
				}
				//Check For Consistency With Duration & Date
				else if((Integer.parseInt(node.getValue("V_duration")) > 1) &&
				          (!action_start_date_valid || !action_end_date_valid))
				{
					exceptions.addElement("WorkItemsDateDurationInconsistency");
				}
			}
			catch(NumberFormatException nfe)
			{
				exceptions.addElement("WorkItemsDurationInconsistency");
			}
			//check Start within End Date
			if (action_start_date_valid && action_end_date_valid)
                        {
       				Date start_date = getDate(node.getValue("V_start_date"));
       				Date end_date = getDate(node.getValue("V_end_date"));
       				int duration = Integer.parseInt(node.getValue("V_duration"));
       				System.out.println("Number of days between start and end date :" + duration);
       				GregorianCalendar calStartDate = new GregorianCalendar();
       				calStartDate.setTime(start_date);
       				GregorianCalendar calEndDate = new GregorianCalendar();
       				calEndDate.setTime(end_date);
       				// Adds duration minus one because the start day counts as day one. For
       				// example, a start of March 1 with duration 3 ends on March 3, so an end date
       				// of March 2 is flagged. The comparison uses full timestamps, including time
       				// of day.
       				calStartDate.add(Calendar.DAY_OF_MONTH, duration - 1);
       				if(calStartDate.after(calEndDate))
               				exceptions.addElement("WorkItemsDurationInconsistency1");


		        }
		}
		//Check For Delinquency Inconsistency
		if(action_del_int_valid)
		{
			if(node.getValue("V506_del_int").length() > 0)
			{
				try
				{
					if(Integer.parseInt(node.getValue("V506_del_int")) < 0)
					{
						exceptions.addElement("WorkItemsDelinquencyInconsistency");
					}

				}
				catch(NumberFormatException nfe)
				{
					exceptions.addElement("WorkItemsDelinquencyInconsistency");
				}
				//Check For Consistency With Delinq Int & Duration
				if(action_duration_valid)
				{
					int duration = Integer.parseInt(node.getValue("V_duration"));
					// The delinquency interval must be strictly less than the duration. With
					// duration 5, an interval of 5 is flagged and 4 passes.
					if((Integer.parseInt(node.getValue("V506_del_int"))) >=(duration))
					{
						exceptions.addElement("WorkItemsDelinquencyInconsistency1");
					}
				}
			}
			else
			{
			   // An empty delinquency interval counts as an inconsistency. The indexOf test keeps
			   // the key from being added twice.
			   if(exceptions.indexOf("WorkItemsDelinquencyInconsistency") == -1)
			   {
			       exceptions.addElement("WorkItemsDelinquencyInconsistency");
			   }
			}
		}
		//Reset Flags
		resetActionFlags();

		//create return array from exceptions vector
		if(exceptions.isEmpty())
		{
			// Returns null rather than an empty array when nothing failed.
			return null;
		}
		else
		{
			String[] verifyFailed = new String[exceptions.size()];
			exceptions.copyInto(verifyFailed);

			return verifyFailed;
		}
	}

	private void validateActionInput(WITreeNode node)
	{
		ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput() +++++", 5);
		if(node.getValue("V_name") == null)
			action_name_valid = false;
		else
			ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_name=[" + node.getValue("V_name") + "] +++++");
		// "-1", an empty string and a single space all mean the start date is unset. Any other
		// value that getDate cannot parse is also treated as invalid.
		if(node.getValue("V_start_date").equals("-1") || node.getValue("V_start_date").equals("") ||
		    node.getValue("V_start_date").equals(" ") || node.getValue("V_start_date") == null)
		{
			action_start_date_valid = false;
			if(node.getValue("V_start_date") != null)
				ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_start_date=[" + node.getValue("V_start_date") + "] +++++");
		}
		else
		{
			if(getDate(node.getValue("V_start_date")) == null)
				action_start_date_valid = false;
			else
				ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_start_date=[" + getDate(node.getValue("V_start_date")).toString() + "] +++++");
		}
		// Same rule as the start date: "-1", "" and " " mean unset, and an unparseable value is
		// invalid.
		if(node.getValue("V_end_date").equals("-1") || node.getValue("V_end_date").equals("") ||
		    node.getValue("V_end_date").equals(" ") || node.getValue("V_end_date") == null)
		{
			action_end_date_valid = false;
			if(node.getValue("V_end_date") != null)
				ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_end_date=[" + node.getValue("V_end_date") + "] +++++");
		}
		else
		{
			if(getDate(node.getValue("V_end_date")) == null)
				action_end_date_valid = false;
			else
				ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_end_date=[" + getDate(node.getValue("V_end_date")).toString() + "] +++++");
		}
		if(node.getValue("V_duration") == null)
			action_duration_valid = false;
		else
			ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_duration=[" + node.getValue("V_duration") + "] +++++");
		if(node.getValue("V506_del_int") == null)
			action_del_int_valid = false;
		else
			ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V506_del_int=[" + node.getValue("V506_del_int") + "] +++++");
	}

	//Reset the action flags to true to be used again later
	private void resetActionFlags()
	{
		action_start_date_valid = true;
		action_end_date_valid = true;
		action_name_valid = true;
		action_duration_valid = true;
		action_del_int_valid = true;
	}



	/**
	 * Remembers the selected tab by title, not index, so it can be found again after the identity
	 * card is rebuilt. When no tab is selected the index is -1 and the previous name is kept.
	 */
	private void saveCurrentTabName(boolean isMainIC2)
	{
		Object source = null;

		// Does nothing when the identity card chosen by isMainIC2 has not been created.
		if(	((mainIdentityCard == null) && !isMainIC2)
		    ||
		    ((mainIdentityCard2 == null) && isMainIC2)
		 )
			return;
		else
		{
			if(!isMainIC2)
				source = mainIdentityCard.getUI();
			else
				source = mainIdentityCard2.getJTabbedPane();
		}

		// The card's tab component is cast to JTabbedPane; a null source passes the cast and is
		// handled by the null test below.
		JTabbedPane tabPane = (JTabbedPane)(source);

		if(tabPane != null)
		{
			int i = tabPane.getSelectedIndex();
			int maxCount = tabPane.getTabCount();

			if(i >= 0 && i < maxCount)
				prevTabName = tabPane.getTitleAt(i);
		}
	}

	private void restoreTabView(boolean isMainIC2)
	{
		Object source = null;

		// Nothing to restore when the card is absent or no title was saved.
		if(	((mainIdentityCard == null) && !isMainIC2)
		    ||
		    ((mainIdentityCard2 == null) && isMainIC2)
		    ||
		    prevTabName.equals("")
		 )
			return;
		else
		{
			if(!isMainIC2)
				source = mainIdentityCard.getUI();
			else
				source = mainIdentityCard2.getJTabbedPane();
		}

		JTabbedPane tabPane = (JTabbedPane)(source);

		if(tabPane != null)
		{
			int maxCount = tabPane.getTabCount();

			for ( int i = 0; i < maxCount; i++ )
			{
				// The first tab whose title matches is selected. If no title matches, the current
				// selection is left as it is.
				if(prevTabName.equals(tabPane.getTitleAt(i)))
				{
					tabPane.setSelectedIndex(i);
					break;
				}
			}
		}
	}

    public void ecoAdded(ECOAddedEvent e)
    {
        ECONtbkTrace.println("++++++++++  ECRNtbkView:  ECRAdded() ++++++++++", 5);
        // Unlike wi_createView below, createView is used without a null check, so it must exist
        // before this event arrives.
        createView.setAutomaticMode(true);
    }
    public void ecoSubobjectAdded(ECOSubobjectAddedEvent e)
    {
        ECONtbkTrace.println("++++++++++  ECONtbkView:  ECOSubobjectAdded() ++++++++++");
        // The work item view may not have been created yet; the event is then ignored.
        if ( wi_createView != null )
            wi_createView.setAutomaticMode(true);
    }


    private void setV_TypeAttributeOfAffectedObjs(ECOTreeNode node)
    {
        // Replaces the node's V_type with the alias of that single value; only the first alias is
        // used.
        final String[] aliases = Utilities.toAliases(new String[]{node.getValue("V_type")});

        node.setStringValue("V_type",aliases[0]);
    }

	public boolean showModOptionDialog()
	{
		int i = 1;

		String dlgTitle = EnoviaLanguage.ChangeManagementRB.getString("EffOptionsDlgTitle");
		refDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), dlgTitle);
		refDlg.getContentPane().add(createModOptionPanel(), BorderLayout.CENTER);

		refDlg.OKButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if ( e.getSource() == refDlg.OKButton )
				{

					if(comMod.isSelected())
					  CommModSel = true;
					else
					  CommModSel = false;
				}

			}
        	});

		refDlg.OKButton.setFocusPainted (true);
		refDlg.OKButton.setBorderPainted (true);
		// Cancel is hidden so the user must pick an option and confirm with OK.
		refDlg.cancelButton.setVisible(false);
		refDlg.linkToComponent(this);
		refDlg.setSize(200, 100);
		refDlg.centerDialog();
		refDlg.setModal(true);
		// The dialog is modal, so this call blocks until it closes. CommModSel is changed only by
		// the OK listener; closing any other way returns the previous value.
		refDlg.show();
		refDlg.OKButton.removeActionListener(this);
		return CommModSel;
	}

	private CATJPanel createModOptionPanel()
	{
		String msg = EnoviaLanguage.ChangeManagementRB.getString("EffectivityOptionMsg");
		String group = EnoviaLanguage.ChangeManagementRB.getString("EffectivityOptions");
		String radioButtonsLabel[] = new String[3];
		radioButtonsLabel[0] = EnoviaLanguage.ChangeManagementRB.getString("EffCommMod");
		radioButtonsLabel[1] = EnoviaLanguage.ChangeManagementRB.getString("EffCommCond");

		CATJPanel panel = new CATJPanel();
		// A new button group and new buttons are built on every call; the OK listener reads
		// whichever comMod was created last.
		btnGroup = new ButtonGroup();

		comMod = new CATJRadioButton(radioButtonsLabel[0], true);
                btnGroup.add(comMod);

		comCond = new CATJRadioButton(radioButtonsLabel[1], false);
                btnGroup.add(comCond);

		// The first option is the default, so pressing OK without changing anything makes
		// showModOptionDialog return true.
		comMod.setSelected(true);

		GridBagLayout aGridBagLayout = new GridBagLayout();
		panel.setLayout(aGridBagLayout);

		CATJPanel labelPanel = new CATJPanel();
		labelPanel.setLayout(new FlowLayout());

		GridBagConstraints aGridBagConstraints = new GridBagConstraints();
		aGridBagConstraints.gridx = 0;
		aGridBagConstraints.gridy = 0;
		aGridBagConstraints.weightx = 0;
		aGridBagConstraints.weighty = 0;
		aGridBagConstraints.gridwidth = 1;
		aGridBagConstraints.gridheight = 1;
		aGridBagConstraints.insets = new Insets(4, 4, 4, 4);
		aGridBagConstraints.anchor = GridBagConstraints.WEST;
		aGridBagConstraints.fill = GridBagConstraints.NONE;
		aGridBagLayout.setConstraints(labelPanel, aGridBagConstraints);
		panel.add(labelPanel);

		// The same constraints object is reused, and only the row changes, so the label panel and
		// both buttons share the column, insets and west anchor.
		aGridBagConstraints.gridy = 1;
		aGridBagLayout.setConstraints(comMod, aGridBagConstraints);
                panel.add(comMod);

		aGridBagConstraints.gridy = 2;
		aGridBagLayout.setConstraints(comCond, aGridBagConstraints);
		panel.add(comCond);

		panel.setPreferredSize(new Dimension(450, 100));
		panel.revalidate();
		panel.repaint();

		return panel;
	}

}
