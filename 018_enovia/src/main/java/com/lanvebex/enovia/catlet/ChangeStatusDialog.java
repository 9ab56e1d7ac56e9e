/*
 * Builds a Swing dialog where the user picks a lifecycle transition from radio buttons, may type a
 * comment and tick a simulate option, and then closes it with OK or Cancel. Each constructor
 * builds the button row first, then a top panel listing transitions; only when that panel exists
 * does it add the middle panel and show the dialog centred on screen. The transition builders fill
 * parallel arrays of server names and translated display names, and the radio listeners record the
 * chosen display name in a one-entry table and enable OK. Callers read the choice through
 * getTransition, getRealObjTransition and getComments, which map display names back to server
 * names. The two-list constructor adds a second, independent real-object group and enables the
 * simulate box only after an affected-object transition is clicked.
 */
package com.lanvebex.enovia.catlet;

import com.lanvebex.catweb.base.awt.CATJTextArea;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

/**
 * Acts as the listener for the OK and Cancel buttons; the radio buttons are handled by the inner
 * listener classes instead.
 */
public class ChangeStatusDialog extends JDialog implements ActionListener {
	/**
	 * Starts disabled and becomes enabled when either radio listener runs; it is also the root
	 * pane default button.
	 */
	public CATJOvalButton	transitButton ;  
	public CATJOvalButton	cancelButton  ;
	/**
	 * Created only when a middle panel is asked for the simulate option, so it stays null
	 * otherwise and callers must check before reading it.
	 */
	public JCheckBox simCB  ;

	/**
	 * Null when no comment area was requested; getComments then returns an empty string.
	 */
	private CATJTextArea	comments          ;
	private JPanel		centerPanel       ;
	private JPanel		backgroundPanel   ;

	/**
	 * Looked up once when the class is loaded and shared by every dialog instance.
	 */
	private static final String str_change_status   = EnoviaLanguage.ChangeManagementRB.getString("str_change_status"); 
	private static final String str_comment         = EnoviaLanguage.ChangeManagementRB.getString("str_comment"); 
	private static final String str_simulate        = EnoviaLanguage.ChangeManagementRB.getString("str_simulate"); 
	private static final String str_ok              = EnoviaLanguage.ChangeManagementRB.getString("str_OK");
	private static final String str_cancel          = EnoviaLanguage.ChangeManagementRB.getString("str_cancel");
        private static final String msg_single_transition = EnoviaLanguage.ChangeManagementRB.getString("msg_single_transition");
        private static final String msg_many_transitions  = EnoviaLanguage.ChangeManagementRB.getString("msg_many_transitions");
	private Trace             InfraTrace        = Trace.getInstance("EDKInfraTrace");
	private String            clientID          ;
	private String            serverHost        ;
	private AttributsCustoModel myCustoModel    ;
	private AttributeIDL	  attrIDL           ;
	/**
	 * Base unit for every inset; with 2, labels get insets 6, 8, 6, 2 (top, left, bottom, right)
	 * and lists get 6, 8, 6, 8.
	 */
	private static int        DIALOG_UNIT       = 2;
	/**
	 * Parallel to lstTransition: button i shows transition i, and RadioListener finds i by
	 * comparing button identity.
	 */
	private Vector            lstRadioButton    ;
	private Vector            lstTransition     ;
	private RadioListener     myListener        = new RadioListener();
        private AffObjBtnSelectionListener affobjbtnselectlsnr = new AffObjBtnSelectionListener();
	/**
	 * Cleared on every radio click, so it holds at most one entry: the action command mapped to
	 * the chosen display name.
	 */
	private Hashtable         listAction        = new Hashtable(2);

	// Real object transitions
	private Vector            lstRealObjRadioButton;
	/**
	 * Filled only by initializeRealObjPanel, so it stays null for the single-list constructors.
	 */
	private Vector            lstRealObjTransition ;
	private RealObjRadioListener myRealObjListener = new RealObjRadioListener();	
	private Hashtable         listRealObjAction = new Hashtable(2);
	

	/**
	 * Read later by AffObjBtnSelectionListener to decide whether a click should enable simCB.
	 */
	private boolean showSimulateAffObj = false; // Enable/Disable showing simulate checkbox for Affected Objects

	// current status shown above the transitions
	private String currStatus = null ; 
	/**
	 * Same index means same transition in both arrays; getTransition relies on this to turn a
	 * display name back into a server name.
	 */
	private String[] serverTransitions;
	private String[] userTransitions;

	// Real object transitions: server names and displayed names
	private String[] realObjServerTransitions;
	private String[] realObjUserTransitions;
	

	public ChangeStatusDialog(Frame parentOwner,String[] transitions,boolean hasComments,
			String comm_type, String comm_attribute,boolean hasSimulate,String currentStatus) {

		super(parentOwner, str_change_status);

               // set the current status
               this.currStatus = currentStatus ; 

		//  Get client session id from local node
		clientID          = CommonSupport.getClientId();
		// The session values are fetched before any panel is built.
		serverHost        = CommonSupport.getServerHost();
		myCustoModel      = new AttributsCustoModel();
		// A 1x1 grid makes the background panel fill the whole content pane.
		getContentPane().setLayout(new GridLayout(1,1));
		backgroundPanel   = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());
		getContentPane().add(backgroundPanel);
		
		JPanel localJPanel= null ; 
		// The bottom panel must exist first: initializePanel clicks the first radio button, and
		// RadioListener then calls transitButton.setEnabled, which would fail on a null button.
		JPanel bottom = DefineBottomPanel();
		JPanel top    ; 
		// A non-null status adds a status line between the message and the transition list.
		if(this.currStatus != null )
			top = DefineTopPanelWithStatus(transitions);
		else
			top = DefineTopPanel(transitions);
		// A null top panel means the transition array was null; the builder has already sent the
		// NO_TRANSITIONS message, and the dialog is never shown.
		if (top != null){
			JPanel middle = DefineMiddlePanel(hasComments,comm_type,comm_attribute, hasSimulate);
			backgroundPanel.add("North",top);
			backgroundPanel.add("Center", middle);
			backgroundPanel.add("South", bottom);
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			pack();
			// Centres the dialog, e.g. a 1920x1080 screen and a 400x300 dialog give location (760,
			// 390).
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension s = getSize();
			// Clipping only feeds the location math, so an oversized dialog is placed at 0 on that
			// axis; its packed size is not changed.
			if (s.height > d.height)
				s.height =d.height;
			if (s.width > d.width)
				s.width = d.width;
			setLocation((d.width)/2-(s.width)/2,(d.height)/2-(s.height)/2);
			setVisible(true);
		}
	}

	/**
	 * Builds an affected-object list at the top and a separate real-object list in the middle; no
	 * current status is shown.
	 */
	public ChangeStatusDialog(Frame parentOwner,String[] transitionsAffobj,String[] transitionsRealObj,boolean hasComments,
			String comm_type, String comm_attribute,boolean hasSimulate, String affObjType) {

		super(parentOwner, str_change_status);

		//  Get client session id from local node
		clientID          = CommonSupport.getClientId();
		serverHost        = CommonSupport.getServerHost();
		myCustoModel      = new AttributsCustoModel();
		getContentPane().setLayout(new GridLayout(1,1));
		backgroundPanel   = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());
		getContentPane().add(backgroundPanel);
		
		JPanel bottom = DefineBottomPanel();
		JPanel top    ; 
		// Returns null with no message when transitionsAffobj is null, and the dialog then stays
		// hidden.
		top    = DefineTopPanelforAffObj(transitionsAffobj);
		if (top != null){
			// This middle panel holds the comment area, a simulate box that starts disabled, a
			// separator and the real-object list.
			JPanel middle = DefineMiddlePanel(hasComments,comm_type,comm_attribute, hasSimulate, transitionsRealObj, affObjType);
			backgroundPanel.add("North",top);
			backgroundPanel.add("Center", middle);
			backgroundPanel.add("South", bottom);
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			pack();
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension s = getSize();
			if (s.height > d.height)
				s.height =d.height;
			if (s.width > d.width)
				s.width = d.width;
			setLocation((d.width)/2-(s.width)/2,(d.height)/2-(s.height)/2);
			setVisible(true);
		}
	}

	/**
	 * currStatus is not assigned in this constructor, so the field still holds its initial null.
	 */
	public ChangeStatusDialog(Frame parentOwner,String[] transitions,boolean hasComments,
			String comm_type, String comm_attribute,boolean hasSimulate) {

		super(parentOwner, str_change_status);

		//  Get client session id from local node
		clientID          = CommonSupport.getClientId();
		serverHost        = CommonSupport.getServerHost();
		myCustoModel      = new AttributsCustoModel();
		getContentPane().setLayout(new GridLayout(1,1));
		backgroundPanel   = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());
		getContentPane().add(backgroundPanel);
		
		JPanel localJPanel= null ; 
		JPanel bottom = DefineBottomPanel();
		JPanel top    ; 
		// Because currStatus is null here, this branch always picks DefineTopPanel.
		if(currStatus != null )
			top = DefineTopPanelWithStatus(transitions);
	else
			top = DefineTopPanel(transitions);
		if (top != null){
			JPanel middle = DefineMiddlePanel(hasComments,comm_type,comm_attribute, hasSimulate);
			backgroundPanel.add("North",top);
			backgroundPanel.add("Center", middle);
			backgroundPanel.add("South", bottom);
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			pack();
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension s = getSize();
			if (s.height > d.height)
				s.height =d.height;
			if (s.width > d.width)
				s.width = d.width;
			setLocation((d.width)/2-(s.width)/2,(d.height)/2-(s.height)/2);
			setVisible(true);
		}
	}


	/**
	 * Returns null and sends NO_TRANSITIONS when the array is null; otherwise returns a grid with
	 * a count-dependent message and a scrolling radio list.
	 */
	public JPanel    DefineTopPanel(String[] transitions){

		// The label insets keep a small right margin; the list insets mirror the left margin on
		// the right.
		Insets insets = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 1*DIALOG_UNIT);
		Insets listinsets = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 4*DIALOG_UNIT);
		JPanel top = null ; 
		if  (transitions != null)
		{
			top = new JPanel();
			top.setLayout(new GridBagLayout ());

			JLabel label =  null; 
			// With an empty array no label is made, and none is added.
			if (transitions.length > 1) {
				label = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("msg_many_transitions"));
			}else
			if (transitions.length == 1) {
				label = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("msg_single_transition"));
			}

			if (label != null)
				makeComponent(top, label, 0, 1, 1, 1,
						0.0, 0.0, insets);
			JScrollPane b= initializePanel(transitions); 
			// The list sits on row 3, spans two columns and has weights 1.0, so it takes any extra
			// space when the dialog grows.
			makeComponent(top,b, 0, 3, 2,1, 1.0,1.0,listinsets); 
		}
		else
		{
			// Error message if no transitions are possible
			CommonSupport.sendNonAckMessage(0,EnoviaLanguage.ChangeManagementRB.getString("NO_TRANSITIONS")); 
		}
		// Null here tells the constructor not to build or show the rest of the dialog.
		return top; 

	}

	/**
	 * Same layout as DefineTopPanel with a status line added on row 2, between the message and the
	 * list.
	 */
	public JPanel  DefineTopPanelWithStatus(String[] transitions){
		Insets insets = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 1*DIALOG_UNIT);
		Insets insets2 = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 1*DIALOG_UNIT);
		Insets listinsets = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 4*DIALOG_UNIT);
		JPanel top = null ;
		// Built before the null check, so getExternalValue runs even when transitions is null; the
		// translated status is appended to the status_label text.
		String statusLabel = EnoviaLanguage.ChangeManagementRB.getString("status_label") + VPMNLSUtils.getExternalValue(this.currStatus,"ENOVLabelsCommon");
		JLabel stLabel = new JLabel(statusLabel) ;
		if  (transitions != null){
			top = new JPanel();
			top.setLayout(new GridBagLayout ());

			JLabel label =  null;
			if (transitions.length > 1) {
				label = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("msg_many_transitions"));
			}else
				if (transitions.length == 1) {
					label = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("msg_single_transition"));
				}

			if (label != null)
				makeComponent(top, label, 0, 1, 1, 1,
						0.0, 0.0, insets);
			makeComponent(top, stLabel, 0, 2, 1, 1,0.0, 0.0, insets2);
			JScrollPane b= initializePanel(transitions); 
			makeComponent(top,b, 0, 3, 2,1, 1.0,1.0,listinsets); 
		}
		else{
			// Error message if no transitions are possible
			CommonSupport.sendNonAckMessage(0,EnoviaLanguage.ChangeManagementRB.getString("NO_TRANSITIONS")); 
		}
		return top; 

	}

        /**
        * Top panel listing the transitions of the affected objects.
        */
	public JPanel    DefineTopPanelforAffObj(String[] transitions){

		// Unlike the other top builders, a null array returns null without sending any message.
		Insets insets = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 1*DIALOG_UNIT);
		Insets listinsets = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 4*DIALOG_UNIT);
		JPanel top = null ; 
		if  (transitions != null)
		{
			top = new JPanel();
			top.setLayout(new GridBagLayout ());

			JLabel label =  null; 

			// This label is added even for an empty array, which leaves an empty list below it.
			label = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("msg_affobj_transition"));
			makeComponent(top, label, 0, 1, 1, 1, 0.0, 0.0, insets);
			JScrollPane b= initializePanelforAffObj(transitions); 
			makeComponent(top,b, 0, 2, 2,1, 1.0,1.0,listinsets); 
		}
		return top; 

	}

	/**
	 * Builds the optional comment area on rows 1 and 2 and the optional simulate box on row 3;
	 * with neither flag set it returns an empty panel.
	 */
	private  JPanel    DefineMiddlePanel(boolean hasComments, String comm_type,  String comm_attribute, boolean hasSimulate){

		Insets insets = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 1*DIALOG_UNIT);
		Insets listinsets = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 4*DIALOG_UNIT);

		JPanel middle = new JPanel();
		middle.setLayout(new GridBagLayout ());
		if ( hasComments) {

			JLabel label = new JLabel(str_comment);
			// Four rows by 25 columns sets the text area's preferred size before scrolling.
			comments = new CATJTextArea(4,25);
			((JComponent)comments).setBackground(Color.white);
			((JTextComponent)comments).setCaretColor(Color.red);
			// Set the letter case to the EC Comments attribute
			attrIDL = myCustoModel.getAttributeIDL(comm_type,comm_attribute,"write");
			// The letter case follows the sign of LetterCase, e.g. 3 gives mode 1 and -1 gives
			// mode 2; with no attribute found the text area keeps its own default mode.
			if (attrIDL == null)
				InfraTrace.println("===>...attrIDL for "+comm_type+" is null !!");
			else{
				if (attrIDL.LetterCase > 0) comments.setCaseMode(1); // UPPER
				if (attrIDL.LetterCase < 0) comments.setCaseMode(2); // lower
				if (attrIDL.LetterCase == 0)comments.setCaseMode(0);// normal
			}
			JScrollPane commScrollbar = new JScrollPane(comments);
			// The viewport border uses a brighter shade of the dialog background.
			commScrollbar.setViewportBorder(BorderFactory.createLineBorder(getBackground().brighter()));
			makeComponent(middle, label, 0, 1, 1, 1, 0.0, 0.0, insets);
			makeComponent(middle,commScrollbar, 0, 2, 2,1, 1.0,1.0,listinsets);
		}
		// Here the box is enabled at once and starts unselected.
		if (hasSimulate) {
			simCB = new JCheckBox(str_simulate);
			simCB.setSelected(false) ; 
			simCB.setVisible(true);
			makeComponent(middle,simCB, 0, 3, 1, 1,
					0.0, 0.0, insets);
		}

		return middle; 

	}

	/**
	 * Same comment area as the other variant, then a disabled simulate box, a separator and, when
	 * given, the real-object transition list.
	 */
	private  JPanel    DefineMiddlePanel(boolean showComments, String typeName,  String attributeName, boolean showSimulateAffObj, String[] transitionsRealObj, String affObjType){

		Insets insets = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 1*DIALOG_UNIT);
		Insets listinsets = new Insets(3*DIALOG_UNIT, 4*DIALOG_UNIT, 3*DIALOG_UNIT, 4*DIALOG_UNIT);
		JPanel middle = new JPanel();
		middle.setLayout(new GridBagLayout ());

		if ( showComments) {

			JLabel label = new JLabel(str_comment);
			comments = new CATJTextArea(4,25);
			((JComponent)comments).setBackground(Color.white);
			((JTextComponent)comments).setCaretColor(Color.red);
			// Set the letter case to the EC Comments attribute
			attrIDL = myCustoModel.getAttributeIDL(typeName,attributeName,"write");
			if (attrIDL == null)
				InfraTrace.println("===>...attrIDL for "+typeName+" is null !!");
			else{
				if (attrIDL.LetterCase > 0) comments.setCaseMode(1); // UPPER
				if (attrIDL.LetterCase < 0) comments.setCaseMode(2); // lower
				if (attrIDL.LetterCase == 0)comments.setCaseMode(0);// normal
			}
			JScrollPane commScrollbar = new JScrollPane(comments);
			commScrollbar.setViewportBorder(BorderFactory.createLineBorder(getBackground().brighter()));
			makeComponent(middle, label, 0, 1, 1, 1, 0.0, 0.0, insets);
			makeComponent(middle,commScrollbar, 0, 2, 2,1, 1.0,1.0,listinsets);
		}

		// Stored in the field so AffObjBtnSelectionListener can check it on later clicks.
		this.showSimulateAffObj = showSimulateAffObj;
		if (this.showSimulateAffObj) {
			simCB = new JCheckBox(str_simulate);
			simCB.setSelected(false) ; 
			simCB.setVisible(true);
			// Stays disabled until a button in the affected-object list is clicked.
			simCB.setEnabled(false) ;
			makeComponent(middle,simCB, 0, 3, 1, 1,
					0.0, 0.0, insets);
		}

		// A null insets argument leaves the separator with zero insets.
		makeComponent(middle, new JSeparator(), 0, 4, 2, 2,
				0.0, 0.0, null);

		// With a null real-object array no second group is built, and getRealObjTransition then
		// returns an empty string.
		if  (transitionsRealObj != null)
		{
			JLabel labelRealobj =  null; 
			// With an empty real-object array labelRealobj stays null and no label is added.
			if (transitionsRealObj.length >= 1) {
				// The label ends with the affected-object type and a colon.
				labelRealobj = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("msg_realobj_transition")+ affObjType+":");
			}

			if (labelRealobj != null)
				makeComponent(middle, labelRealobj, 0, 5, 1, 1,
						0.0, 0.0, insets);

			JScrollPane b = initializeRealObjPanel(transitionsRealObj); 
			makeComponent(middle,b, 0, 6, 2,1, 1.0,1.0,listinsets);
		}

		return middle;
	}

	/**
	 * Builds the OK and Cancel buttons side by side in one grid row inside a 10-pixel side and
	 * bottom margin.
	 */
	public JPanel    DefineBottomPanel(){

		JPanel   panel    = new JPanel();
		GridBagConstraints c   = new GridBagConstraints();

		GridBagLayout layout   = new GridBagLayout();
		panel.setLayout(layout);
		panel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));

		c.fill = GridBagConstraints.HORIZONTAL ; 
		c.weightx = 0.0 ; 
		c.weighty = 0.0 ;

		transitButton = new CATJOvalButton(str_ok);
		// OK stays disabled until a radio listener enables it, so it cannot be pressed before a
		// transition is chosen.
		transitButton.setEnabled(false);
		transitButton.setOpaque(false);
		transitButton.addActionListener (this);
		c.gridx = 0 ; 
		c.gridy = 0 ;
		c.insets = new Insets(5,5,5,5);
		layout.setConstraints(transitButton, c);
		panel.add(transitButton);
		// Lets the Enter key activate OK through the root pane.
		getRootPane().setDefaultButton(transitButton);
		
		cancelButton = new CATJOvalButton(str_cancel);
		cancelButton.addActionListener (this);
		cancelButton.setOpaque(false);
		c.gridx = 1 ; 
		c.gridy = 0 ;
		layout.setConstraints(cancelButton, c);
		panel.add(cancelButton);

		return panel; 
	}
	/**
	 * Unlike initializePanel, nothing is preselected, so no real-object transition is recorded
	 * until the user clicks one.
	 */
	private JScrollPane initializeRealObjPanel(String[] ptransitions){
		InfraTrace.println("ChangeStatusDialog.initializeRealObjPanel");
		// A null array would throw here; the only caller in this class checks for null first.
		int size = ptransitions.length;
		lstRealObjRadioButton = new Vector(size);
		lstRealObjTransition = new Vector(size);
		realObjServerTransitions = new String [size];
		realObjUserTransitions = new String [size];
		
		ButtonGroup btngrp = new ButtonGroup();
		String label = null ; 
		Container p= new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		for (int i = 0; i< size; i++){
			// The server name is saved before the array slot is overwritten with its display name.
			realObjServerTransitions[i] = ptransitions[i]; 
			// Translate the server transition name for display
			try {
				// The lookup key is the server name with special characters removed, and the
				// result is written back into the caller's array, so after return that array holds
				// display names.
				ptransitions[i] = EnoviaLanguage.LifecycleRB.getString(VPMNLSUtils.removeSpecialChars(ptransitions[i]));
			}           
			catch (java.util.MissingResourceException mre) {
				System.out.println("Warning, PromoteECOCommand: showNLSChangeStatusDlg MissingReourceTag");
				System.out.println(ptransitions[i]);
			}
			realObjUserTransitions[i] = ptransitions[i];
			label = ptransitions[i];
			// The button text, which also serves as its default action command, is the display
			// name.
			JRadioButton button = new JRadioButton(label);
			lstRealObjRadioButton.addElement(button);
			lstRealObjTransition.addElement(ptransitions[i]);
			button.setEnabled(true);
			button.addActionListener(myRealObjListener);
			// Each list has its own ButtonGroup, so one affected-object and one real-object
			// transition can be selected at the same time.
			btngrp.add(button);
			InfraTrace.println("\tTransition "+i+": "+ptransitions[i]);
			p.add(button);
		}
		JScrollPane scrollPane = new JScrollPane(p);
		// At 250x100 preferred size, longer lists scroll.
		scrollPane.setPreferredSize(new Dimension(250, 100));
		return(scrollPane);

	}
	
	/**
	 * Writes the same fields as initializePanel; each constructor calls only one of the two, so
	 * they do not overwrite each other.
	 */
	private JScrollPane initializePanelforAffObj(String[] ptransitions){
		InfraTrace.println("ChangeStatusDialog.initializePanelforAffObj");
		int size = ptransitions.length;
		serverTransitions = new String[size];
		userTransitions = new String[size];
		lstRadioButton = new Vector(size);
		lstTransition = new Vector(size);
		ButtonGroup btngrp = new ButtonGroup();
		String label = null ; 
		Container p= new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		for (int i = 0; i< size; i++){
			serverTransitions[i] = ptransitions[i]; 
			// Translate the server transition name for display
			try {
				ptransitions[i] = EnoviaLanguage.LifecycleRB.getString(VPMNLSUtils.removeSpecialChars(ptransitions[i]));
			}           
			catch (java.util.MissingResourceException mre) {
				System.out.println("Warning, PromoteECOCommand: showNLSChangeStatusDlg MissingReourceTag");
				System.out.println(ptransitions[i]);
			}
			userTransitions[i] = ptransitions[i];
			label = ptransitions[i];
			JRadioButton button = new JRadioButton(label);
			lstRadioButton.addElement(button);
			lstTransition.addElement(ptransitions[i]);
			button.setEnabled(true);
			button.addActionListener(myListener);
			// The second listener enables the simulate box on the first click.
			button.addActionListener(affobjbtnselectlsnr);
			btngrp.add(button);
			InfraTrace.println("\tTransition "+i+": "+ptransitions[i]);
			p.add(button);
		}
		JScrollPane scrollPane = new JScrollPane(p);
		scrollPane.setPreferredSize(new Dimension(250, 100));
		return(scrollPane);

	}
	
	/**
	 * Builds the radio list for the single-list constructors and preselects the first transition.
	 */
	private JScrollPane initializePanel(String[] ptransitions){
		InfraTrace.println("ChangeStatusDialog.initializePanel");
		int size = ptransitions.length;
		serverTransitions = new String[size];
		userTransitions= new String[size];
		lstRadioButton = new Vector(size);
		lstTransition = new Vector(size);
		ButtonGroup btngrp = new ButtonGroup();
		String label = null ; 
		Container p= new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		for (int i = 0; i< size; i++){
			serverTransitions[i] = ptransitions[i]; 
			// Translate the server transition name for display
			try {
				ptransitions[i] = EnoviaLanguage.LifecycleRB.getString(VPMNLSUtils.removeSpecialChars(ptransitions[i]));
			}           
			catch (java.util.MissingResourceException mre) {
				System.out.println("Warning, PromoteECOCommand: showNLSChangeStatusDlg MissingReourceTag");
				System.out.println(ptransitions[i]);
			}
			userTransitions[i] = ptransitions[i];
			label = ptransitions[i];
			JRadioButton button = new JRadioButton(label);
			lstRadioButton.addElement(button);
			lstTransition.addElement(ptransitions[i]);
			button.setEnabled(true);
			button.addActionListener(myListener);
			btngrp.add(button);
			InfraTrace.println("\tTransition "+i+": "+ptransitions[i]);
			// preselect the first transition
			if (i == 0){
				// doClick fires the listeners right away, so listAction already holds the first
				// transition and OK is enabled; pressing OK without any other click returns that
				// transition.
				button.setSelected(true);
				button.doClick();
			}
			p.add(button);
		}
		JScrollPane scrollPane = new JScrollPane(p);
		scrollPane.setPreferredSize(new Dimension(250, 100));
		return(scrollPane);

	}

	/**
	 * Returns an empty string when no comment area was built.
	 */
	public String getComments() {
		if (comments != null)
			return comments.getText();
		else return "";
	}

	/**
	 * Returns the server name of the chosen transition, or an empty string when nothing was
	 * chosen; e.g. choosing the display name at index 1 returns serverTransitions[1].
	 */
	public String getTransition() {
		String trans ="";
		Enumeration e = listAction.keys();
		// The table holds at most one entry, so this loop yields that entry's value.
		while( e.hasMoreElements()){
			String k = (String) e.nextElement();
			trans = (String) listAction.get(k);
		}
		// Relies on userTransitions being filled by a panel builder; if two transitions share a
		// display name, the first index wins, and an unmatched name is returned as it is.
		for (int j=0; j < userTransitions.length; j++){
			if (trans.equals(userTransitions[j])){
				trans = serverTransitions[j]; 
				break;
			}
		}
		return trans;
	} 

	public String getRealObjTransition() {
		String trans ="";
		Enumeration e = listRealObjAction.keys();
		while( e.hasMoreElements()){
			String k = (String) e.nextElement();
			trans = (String) listRealObjAction.get(k);
		}
		// The null guard covers dialogs built without a real-object list.
		for (int j=0; realObjUserTransitions != null && j < realObjUserTransitions.length; j++){
			if (trans.equals(realObjUserTransitions[j])){
				trans = realObjServerTransitions[j]; 
				break;
			}
		}
		return trans;
	} 


	/**
	 * Both buttons close the dialog the same way; the cursor reset below runs for every event that
	 * reaches this method.
	 */
	public void actionPerformed (ActionEvent e) {
        if (e.getSource().equals(cancelButton) ||
    		    e.getSource().equals(transitButton)) {
		    // Sending WINDOW_CLOSING through processWindowEvent lets window listeners added by
		    // callers run before dispose.
		    WindowEvent windowClosing = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
		    processWindowEvent(windowClosing);
    		this.dispose();
		  }
	CommonSupport.hideWaitingCursor();
	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
} // End of actionPerformed Method
	/**
	 * Places a component in a GridBagLayout container, filling its cell in both directions with
	 * the given position, span and weights.
	 */
	public static void makeComponent(Container cont, Component jcomp, int gridx,int gridy, int gridwidth, int gridheight,double weightx, double weighty,Insets insets)
	{
		// The container must already use a GridBagLayout, otherwise this cast throws
		// ClassCastException.
		GridBagLayout gridbag = (GridBagLayout)cont.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridx = gridx;
		c.gridy = gridy;
		c.gridwidth = gridwidth;
		c.gridheight = gridheight;
		c.weightx = weightx;
		c.weighty = weighty;
		// Null insets keep the default zero insets.
		if (insets != null)
			c.insets = insets;
		cont.add(jcomp);
		// setConstraints stores a copy of c, so each call can use a fresh constraints object.
		gridbag.setConstraints(jcomp,c);
	}

	/**
	 * Records the chosen affected-object or single-list transition and enables OK.
	 */
	class RadioListener implements ActionListener {
		public void  actionPerformed (ActionEvent e) {

			transitButton.setEnabled(true);
			transitButton.setSelected(true);
			// Clearing first keeps only the latest selection in the table.
			listAction.clear();
			JRadioButton radioButton=null;
			radioButton = (JRadioButton)e.getSource();
			int index = -1;
			int size = lstRadioButton.size();

			// Stops at the first button that matches by identity.
			for (int i = 0; ((i < size) && (index == -1)) ; i++){
				if ( (JRadioButton)lstRadioButton.elementAt(i) == radioButton )
					index = i;
			}

			// The fallback stores the button text, which is the same display name that
			// lstTransition holds for the builders' buttons.
			if (index >= 0)
				listAction.put( e.getActionCommand(), lstTransition.elementAt(index));
			else
				listAction.put( e.getActionCommand(), ((JRadioButton)e.getSource()).getText());

		}
	} //End of RadioListener Class

	/**
	 * Same logic as RadioListener for the real-object list; it also enables OK, so choosing only a
	 * real-object transition is enough to press OK.
	 */
	class RealObjRadioListener implements ActionListener {
		public void  actionPerformed (ActionEvent e) {

			transitButton.setEnabled(true);
			transitButton.setSelected(true);
			listRealObjAction.clear();
			JRadioButton radioButton=null;
			radioButton = (JRadioButton)e.getSource();
			int index = -1;
			int size = lstRealObjRadioButton.size();

			for (int i = 0; ((i < size) && (index == -1)) ; i++){
				if ( (JRadioButton)lstRealObjRadioButton.elementAt(i) == radioButton )
					index = i;
			}

			if (index >= 0)
				listRealObjAction.put( e.getActionCommand(), lstRealObjTransition.elementAt(index));
			else
				listRealObjAction.put( e.getActionCommand(), ((JRadioButton)e.getSource()).getText());

		}

	}
	
	
	/**
	 * Enables the simulate box the first time an affected-object button is clicked, when that
	 * option was requested.
	 */
	class AffObjBtnSelectionListener implements ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			// simCB is non-null whenever showSimulateAffObj is true, because both are set in the
			// same branch of the middle panel builder.
			if(showSimulateAffObj && (simCB.isEnabled() == false))
               simCB.setEnabled(true);
		}//End of public void actionPerformed(java.awt.event.ActionEvent e)
	}

	
} // End of the class
