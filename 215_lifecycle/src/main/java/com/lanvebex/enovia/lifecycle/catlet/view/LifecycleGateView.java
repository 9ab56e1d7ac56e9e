/*
 * Builds a three-tab Swing editor (gate, condition, operation) over a LifecycleGateSubModel and
 * keeps its widgets in step with that submodel in both directions. Model-side changes arrive
 * through propertyChange, which refreshes the title and state labels and calls the set...Editable
 * / set...NotEditable helpers; those helpers enable widgets and load them from the submodel. User
 * edits flow back through action and focus-lost listeners into set...IfModified methods, which
 * compare widget and submodel values and write only a difference; a save event runs all of them in
 * turn. Checkboxes create or delete the gate, condition, operation and command condition in the
 * submodel. Picking a row in the command table loads that command's message and condition.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

/**
 * Receives model-side notifications through propertyChange, which dispatches on the PROPERTY_*
 * names declared below; the submodel itself is held in the inherited myModelInstance and reached
 * through casts or getSubModel.
 */
public class LifecycleGateView extends vpmApplicationSubView implements PropertyChangeListener
{
    /**
     * Holds the gate index as text; setIndexIfModified writes it to the submodel only when it is
     * non-blank and differs from the stored index.
     */
    private JTextField		index_=null;
    /**
     * Next-transition text; the scan-mode checkbox listener enables it when scan mode is 1 and
     * disables it when scan mode is 0.
     */
    private JTextField		nextTrans_=null;
    /**
     * Gate name field; its document listener raises an error box when a focused edit leaves it
     * blank, and its text may be a translated display name (see conversion and shownName_).
     */
    private JTextField		gateName_=null;
    private JTextField		condMessage_=null;
    private JTextField		operMessage_=null;
    private JTextField		commandMessage_=null;
    /**
     * The combo boxes are built directly on list models owned by the submodel, so a
     * setSelectedItem on those models changes what the combo shows.
     */
    private JComboBox		conditionName_=null;
    private JComboBox		conditionLateType_=null;
    private JComboBox		operationName_=null;
    private JComboBox		commandConditionName_=null;
    private JComboBox		commandConditionLateType_=null;
	/**
	 * Gate checkbox; it starts unchecked and disabled, and only propertyChange for a new gate with
	 * getIsValid true enables it.
	 */
	private JCheckBox		isGate_=null;
	private JCheckBox		isCondition_=null;
	private JCheckBox		isOperation_=null;
	private JCheckBox		isCommandCondition_=null;
	private JCheckBox		isScanMode_=null;
    /**
     * Tabbed pane holding the three tab panels; removeAll sets it to null, which is why
     * setBackground and setForeground check it first.
     */
    private JTabbedPane 	ntbk_=null;
    /**
     * Predicate table of the gate condition; its rows are refreshed through
     * resetGatePredicateTableModel with the selected condition name.
     */
    private JTable        	predTable_=null;
    /**
     * Command table of the operation; selecting a row drives commandSelected through
     * CommandSelectionListener.
     */
    private JTable		  	commandTable_=null;
    /**
     * Predicate table bound to the submodel's "new command predicate" model, which is reset to
     * null when the operation is cleared or a command is retrieved.
     */
    private JTable		    commandPredTable_=null;
    /**
     * Predicate table of the command condition, refreshed through resetCommandPredicateTableModel
     * with the command condition name.
     */
    private JTable		  	commandCondPredTable_=null;
	/**
	 * Show the source and target state names, translated when the resource bundle holds keys for
	 * the current graph.
	 */
	private JLabel			toStateLabel_=null;
	private JLabel			fromStateLabel_=null;
	
	// uses table cell editor
	private TableCellEditor cellEdit = null;

    /**
     * One adapter per table, each tied to a named popup; add/removeContextualMenuListener forward
     * to all four, and cleanup sets them to null.
     */
    private EnovigatorMouseAdapter conditionMouseAdapter;
	private EnovigatorMouseAdapter operationMouseAdapter;
	private EnovigatorMouseAdapter commandMouseAdapter;
	private EnovigatorMouseAdapter commandConditionMouseAdapter;
	/**
	 * True while gateName_ shows a translated name rather than the stored one; setGateEditable
	 * clears it before each load so a translation from a previous gate cannot suppress writes.
	 */
	private boolean conversion = false;
	/**
	 * The translated text last placed in gateName_; setGateNameIfModified compares the field
	 * against it to tell an untouched translation from a user edit.
	 */
	private String shownName_ = null;

    // focus manager...
    private FocusManager    curFocusManager_ = null;
    /**
     * Shared default FocusManager; each table installs it on focus gain after saving the current
     * manager in curFocusManager_, and puts the saved one back on focus loss.
     */
    private static final FocusManager defaultFocusManager_ = new DefaultFocusManager();

    // property change constant for a new Gate
    public static final String PROPERTY_NEW_GATE = "newGate";
    // property change constant for a gate is changed
    public static final String PROPERTY_GATE_MODIFIED = "gateModified";
    // property change constant to save a gate
    public static final String PROPERTY_GATE_SAVED = "gateSaved";
    // property change constant for a gate is deleted
   	public static final String PROPERTY_GATE_DELETED = "node Inserted";
	// property change constant for refreshing lists.
	public static final String PROPERTY_LIST_UPDATED = "listUpdate";
	// property change constant for a condition retrieved.
	public static final String PROPERTY_CONDITION_RETRIEVED = "conditionRetrieved";
	// property change constant for an operation retrieved.
	public static final String PROPERTY_OPERATION_RETRIEVED = "operationRetrieved";
	// property change constant for a command retrieved.
	public static final String PROPERTY_COMMAND_RETRIEVED = "commandRetrieved";

	ContextualMenuListener l;

	/**
	 * Every diagnostic in this view goes through this trace channel, named "LifecycleView".
	 */
	protected Trace GateViewTrace = Trace.getInstance( "LifecycleView" );

	/**
	 * Error text shown when the gate name field is emptied; it is resolved once per view instance,
	 * when the field initializer runs.
	 */
	private String GATE_NAME_REQUIRED = EnoviaLanguage.LifecycleRB.getString( "GateNameIsRequired" );

	// ##################################### Construtors/Initializers #######################################
	
	public LifecycleGateView( LifecycleGateSubModel _model )
	{
		// The constructor uses _model directly for combo and table models, so it must be non-null;
		// setSubModel comes first so that listeners calling getSubModel later see this model.
		JScrollPane tabsScrollPane	= null;
		JPanel gatePanel			= null;
		JPanel conditionPanel		= null;
		JPanel operationPanel		= null;
		GridBagLayout gridBagLayout	= null;
		GridBagConstraints gbc		= null;
		String tabName				= null;
		JLabel label				= null;
		StringBuffer str			= null;
		
		// Sub model setup
		
		setSubModel(_model);
		
		// subview title
		
		setTitle( EnoviaLanguage.LifecycleRB.getString( "lifecycleGateViewName" ) );

		// apply layout
		
		setLayout(new GridLayout(1,1));
	
		// First of all create the tabs
		tabsScrollPane = new JScrollPane( );

		// The tabs sit in a scroll pane that fills the view through the one-cell GridLayout set
		// above.
		ntbk_ = new JTabbedPane( );
		
		// Tab order below is gate, condition, operation, which gives them tab indexes 0, 1 and 2.
		gatePanel		= new JPanel( );
		conditionPanel	= new JPanel( );
		operationPanel	= new JPanel( );

		// Insets
		gridBagLayout	= new GridBagLayout();
		// One GridBagConstraints object is reused for every gate-tab component;
		// GridBagLayout.setConstraints copies it, so changes made after each call do not affect
		// components already placed.
		gbc				= new GridBagConstraints();
		// Every component in the gate tab gets a 5-pixel margin on each side and is anchored to
		// the top of its cell unless a step below overrides it.
		gbc.insets		= new Insets( 5, 5, 5, 5 );
		gbc.anchor		= GridBagConstraints.NORTH;
		
		// Create each manager
		tabName = EnoviaLanguage.LifecycleRB.getString( "gatePageName" );
		ntbk_.addTab( tabName, gatePanel );
		tabName = EnoviaLanguage.LifecycleRB.getString( "condPageName" );
		ntbk_.addTab( tabName, conditionPanel );
		tabName = EnoviaLanguage.LifecycleRB.getString( "operPageName" );
		ntbk_.addTab( tabName, operationPanel );
		
		// Adding to the viewport makes the tabbed pane the scroll pane's view, so a tab larger
		// than the view can be scrolled.
		tabsScrollPane.getViewport().add(ntbk_);
		add( tabsScrollPane );
	
		//--------------------------------------------------------- GATE MANAGER -----------------------------------------------------------
		
		gatePanel.setLayout( gridBagLayout );
		
		// From label
		gbc.gridx = 0;
		// Row 0 is the "From" label in column 0 followed by the source state label, whose
		// REMAINDER width ends the row.
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		str = new StringBuffer( EnoviaLanguage.LifecycleRB.getString( "FromLabel" ) );
		str.append( " : " );
		label = new JLabel( str.toString( ) );
		gridBagLayout.setConstraints( label, gbc );
		gatePanel.add( label );
		
		// From value state label
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// Left empty here; propertyChange fills it with the previous state name, translated when
		// possible.
		fromStateLabel_ = new JLabel( );
		gridBagLayout.setConstraints( fromStateLabel_, gbc );
		gatePanel.add( fromStateLabel_ );
		
		// To label
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		str = new StringBuffer( EnoviaLanguage.LifecycleRB.getString( "ToLabel" ) );
		str.append( " : " );
		label = new JLabel( str.toString( ) );
		gridBagLayout.setConstraints( label, gbc );
		gatePanel.add( label );
		
		// To value state label
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		toStateLabel_ = new JLabel( );
		gridBagLayout.setConstraints( toStateLabel_, gbc );
		gatePanel.add( toStateLabel_ );
	
		// Is Gate
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		String isGateStr = EnoviaLanguage.LifecycleRB.getString( "isGateLabel" );
		// Row 2 holds the gate checkbox alone; its gridwidth is whatever the constraint last held.
		isGate_		= new JCheckBox( isGateStr );
		gridBagLayout.setConstraints( isGate_, gbc );
		gatePanel.add( isGate_ );
		// Listener
		isGate_.addItemListener( new ItemListener( )
		{
			public void itemStateChanged( ItemEvent e )
			{
				// Runs on user clicks and also on programmatic setSelected calls that change the
				// state, such as those in propertyChange; checking creates a gate only if the
				// submodel has none, then loads the fields.
				if( isGate_.isSelected( ) )
				{
					// create Gate if it's needed
					if( !getSubModel().hasGate( ) )
					{
						GateViewTrace.println( "[LifecycleGateView] gate is created in a view" );
						getSubModel().createGate( );
					}
					
					// setGateEditable also sets the condition and operation checkboxes from the
					// submodel, which in turn fires their listeners.
					setGateEditable( );
				}
				else
				{
					GateViewTrace.println( "[LifecycleGateView] gate is deleted in a view" );
					// The gate is deleted in the submodel before the fields are cleared; clearing
					// then unchecks the condition and operation boxes, firing their delete
					// handlers too.
					getSubModel().deleteGate( );
					setGateNotEditable( );
				}
			}
		} );

		// Gate
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		String gateText = EnoviaLanguage.LifecycleRB.getString( "GateLabel" );
		JLabel gateLabel = new JLabel(gateText);
		gridBagLayout.setConstraints( gateLabel, gbc );
		gatePanel.add( gateLabel );

		// Now make the gate name field mandatory

		Image gateImage = ImageLoader.loadImagefromClassRoot( "Resources/priority.gif" );
		// The priority icon beside the gate label marks the name as mandatory; it is added without
		// setConstraints, so the layout places it with default constraints rather than the row-3
		// settings.
		ImageIcon gateIcon = new ImageIcon(gateImage);

        JLabel gateIconLabel = new JLabel(gateIcon);

        GateViewTrace.println("Making gate name mandatory.");
        gatePanel.add(gateIconLabel);

		// Column 1 of row 3: the name field keeps its natural width (fill NONE) and sits at the
		// left of its cell.
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		// WEST is captured by the setConstraints copy on the next lines and then reset to NORTH so
		// later components keep the top anchor.
		gbc.anchor = GridBagConstraints.WEST;
		gateName_ = new JTextField( 12 );
		gridBagLayout.setConstraints( gateName_, gbc );
		gbc.anchor = GridBagConstraints.NORTH;
		gatePanel.add( gateName_ );
		// Listener
		gateName_.addActionListener( new ActionListener( )
		{
			// Enter in the name field commits it; focus loss below commits it as well, so either
			// path pushes the edit to the submodel.
			public void actionPerformed( ActionEvent e )
			{
				GateViewTrace.println( "Inside of actionPerformed on Gate name" );
				setGateNameIfModified( );
			}
		} );
		// Committing on focus loss means switching tabs or clicking another widget also stores the
		// typed name.
		gateName_.addFocusListener( new FocusListener( )
		{
			public void focusGained( FocusEvent e )
			{
				GateViewTrace.println( "Inside of focusGained on Gate name" );
			}
			
			public void focusLost( FocusEvent e )
			{
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
                setGateNameIfModified();
			}
		} );
		
		// First mouse click will give focus to Gate Name edit box
		// add a MouseListener
		
		gateName_.addMouseListener( new MouseListener( )
		{
			// Clicking the field requests focus when it lacks it; requestFocus is not guaranteed
			// to grant focus at once, so the second hasFocus check only reports that case to the
			// trace.
			public void mouseClicked( MouseEvent e )
			{
				GateViewTrace.println( "Inside of mouseClicked on Gate name" );
				
				if ( gateName_.hasFocus() )
				{
					GateViewTrace.println("GV Gate Name has focus");
				}
				else
				{
					GateViewTrace.println("GV Gate Name has no focus. Requesting");
					
					gateName_.requestFocus(); // Ask for focus

					if ( !gateName_.hasFocus() )
					{
						GateViewTrace.println("GV Gate Name STILL has no focus.");
					}
				}
			}

			public void mousePressed(MouseEvent e) {
				;}

			public void mouseReleased(MouseEvent e) {
				;}
			
			public void mouseEntered(MouseEvent e) {
				;}
	
			public void mouseExited(MouseEvent e) {
				;}
		} );

		// add a DocumentListener

		gateName_.getDocument().addDocumentListener( new DocumentListener()
		{
			// Acts only on removals; insert and change events are only traced.
			public void removeUpdate( DocumentEvent e )
			{
				GateViewTrace.println( "Inside of removeUpdate on Gate name" );
				
				// if not visible or doesn't have focus, then it's not necessary to validate Gate name
				if ( !gateName_.isVisible() )
				{
					GateViewTrace.println( "\tGate name is not visible" );
					return;
				}
				// setText calls from the set...Editable / NotEditable helpers run while another
				// widget, such as a checkbox, holds focus, so this guard keeps those programmatic
				// clears from raising the error box.
				if ( !gateName_.hasFocus() )
				{
					GateViewTrace.println( "\tGate name does not have focus yet" );
					return;
				}

				String modifiedString = gateName_.getText();

				// A name that is empty or only whitespace, for example "   ", triggers the box;
				// the text is not restored and the submodel is not changed here.
				if ( modifiedString == null || modifiedString.trim().length() == 0 )
				{
					// Opens the localized error message with the main frame as parent.
					new MessageBox(
										0,
										BaseLanguage.getWidgetsString("Messages_Error"),
										GATE_NAME_REQUIRED,
										CommonSupport.getMainFrame()
								  );
				}
			}

			public void insertUpdate(DocumentEvent e)
			{
				GateViewTrace.println( "Inside of insertUpdate on Gate name" );
			}

			public void changedUpdate(DocumentEvent e)
			{
				GateViewTrace.println( "Inside of changedUpdate on Gate name" );
			}

		} );

		// Index
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		String IndexLabelText = EnoviaLanguage.LifecycleRB.getString( "IndexLabel" );
		JLabel IndexLabel = new JLabel(IndexLabelText);
		gridBagLayout.setConstraints( IndexLabel, gbc );
		gatePanel.add( IndexLabel );
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		index_ = new JTextField( 5 );
		gridBagLayout.setConstraints( index_, gbc );
		gbc.anchor = GridBagConstraints.NORTH;
		gatePanel.add( index_ );
		// Listener
		index_.addActionListener( new ActionListener( )
		{
			// Enter and focus loss both commit the index; a blank field is ignored by
			// setIndexIfModified, so clearing it keeps the previous index.
			public void actionPerformed( ActionEvent e )
			{
				GateViewTrace.println( "Inside of actionPerformed" );
				setIndexIfModified( );
			}
		} );
		index_.addFocusListener( new FocusListener( )
		{
			public void focusGained( FocusEvent e )
			{
			}
			
			public void focusLost( FocusEvent e )
			{
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
				setIndexIfModified( );
			}
		} );
		
		// Is Scan Mode
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		String isScanModeStr = EnoviaLanguage.LifecycleRB.getString( "isScanModeLabel" );
		isScanMode_		= new JCheckBox( isScanModeStr );
		gridBagLayout.setConstraints( isScanMode_, gbc );
		gatePanel.add( isScanMode_ );
		// Listener
		isScanMode_.addItemListener( new ItemListener( )
		{
			// Scan mode only moves between 0 and 1: checking sets 1 when the stored mode is 0, and
			// unchecking sets 0 when it is 1. A stored mode of 2, for example, is left as is while
			// the field's editability still follows the checkbox.
			public void itemStateChanged( ItemEvent e )
			{
				// setGateEditable selects or unselects this checkbox from getScanMode, so a state
				// change there also runs this handler and refills or disables nextTrans_.
				if( isScanMode_.isSelected( ) )
				{
					// switch the scan mode on if it's needed
					if( getSubModel().getScanMode() == 0 )
					{
						GateViewTrace.println( "[LifecycleGateView] Scan Mode is 0.  Setting it to 1." );
						getSubModel( ).setScanMode(1);
					}
					
					setNextTransEditable( );
				}
				else
				{
					// Disabling the next-transition field does not clear its text or the stored
					// next transition.
					if( getSubModel().getScanMode() == 1 )
					{
						GateViewTrace.println( "[LifecycleGateView] Scan Mode is 1.  Setting it to 0." );
						getSubModel().setScanMode(0);
					}
					setNextTransNotEditable( );
				}
			}
		} );
		
		// Next Transition
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		String nextTransLabelText = EnoviaLanguage.LifecycleRB.getString( "nextTransLabel" );
		JLabel nextTransLabel = new JLabel(nextTransLabelText);
		gridBagLayout.setConstraints( nextTransLabel, gbc );
		gatePanel.add( nextTransLabel );
		
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Weight 1.0 on the last gate row lets this cell take the spare space, which keeps the
		// rows above packed at the top.
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		nextTrans_ = new JTextField( 20 );
		gridBagLayout.setConstraints( nextTrans_, gbc );
		gatePanel.add( nextTrans_ );
		// Listener
		nextTrans_.addActionListener( new ActionListener( )
		{
			// Enter or focus loss commits the next transition; unlike the index, an emptied field
			// is written as "" when a non-empty value is stored.
			public void actionPerformed( ActionEvent e )
			{
				GateViewTrace.println( "Inside of actionPerformed" );
				setNextTransIfModified( );
			}
		} );
		nextTrans_.addFocusListener( new FocusListener( )
		{
			public void focusGained( FocusEvent e )
			{
			}
			
			public void focusLost( FocusEvent e )
			{
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
				setNextTransIfModified( );
			}
		} );
		
		// The gate checkbox stays disabled until propertyChange sees a new gate for which
		// getIsValid is true; the false selection fires no event because the box is already
		// unchecked.
		isGate_.setSelected( false );
		isGate_.setEnabled( false );
		
	
		//----------------------------------------------------------- CONDITION MANAGER ---------------------------------------------------------
		GridBagLayout gridBagLayoutCond			= new GridBagLayout();
		// Each tab gets its own layout and constraints object, so settings from the gate tab do
		// not leak into the other tabs.
		GridBagConstraints gbcCond				= new GridBagConstraints();
		gbcCond.insets		= new Insets( 5, 5, 5, 5 );
		gbcCond.anchor		= GridBagConstraints.NORTH;
		
		conditionPanel.setLayout( gridBagLayoutCond );	
	
		//Is Condition
		gbcCond.gridx = 0;
		gbcCond.gridy = 0;
		gbcCond.fill = GridBagConstraints.HORIZONTAL;
		String isConditionStr = EnoviaLanguage.LifecycleRB.getString( "isConditionLabel" );
		isCondition_		= new JCheckBox( isConditionStr );
		gridBagLayoutCond.setConstraints( isCondition_, gbcCond );
		conditionPanel.add( isCondition_ );
		// Listener
		isCondition_.addItemListener( new ItemListener( )
		{
			// Checking creates a condition only when the submodel has none and then loads the
			// condition fields; unchecking deletes it and clears the fields and the predicate
			// table.
			public void itemStateChanged( ItemEvent e )
			{
				if( isCondition_.isSelected( ) )
				{
					// create Condition if it's needed

					if( !getSubModel().hasCondition( ) )
					{
						GateViewTrace.println( "[LifecycleGateView] condition is created in a view" );
						getSubModel().createCondition( );
					}

					setConditionEditable( );
				}
				else
				{
					getSubModel().deleteCondition( );
					setConditionNotEditable( );
				}
			}
		} );

		// Condition
		gbcCond.gridx = 0;
		gbcCond.gridy = 1;
		gbcCond.fill = GridBagConstraints.HORIZONTAL;
		gbcCond.gridwidth = GridBagConstraints.RELATIVE;
		String conditionText = EnoviaLanguage.LifecycleRB.getString( "conditionLabel" );
		JLabel conditionLabel = new JLabel(conditionText);
		gridBagLayoutCond.setConstraints( conditionLabel, gbcCond );
		conditionPanel.add( conditionLabel );
		
		gbcCond.gridx = 1;
		gbcCond.gridy = 1;
		gbcCond.fill = GridBagConstraints.NONE;
		gbcCond.gridwidth = 1;
		gbcCond.weightx = 1.0;
        // The combo shares the submodel's condition list model, so setConditionEditable selects a
        // value by calling setSelectedItem on that model instead of on the combo.
        conditionName_ = new JComboBox(_model.getConditionListModel( ));
		gbcCond.anchor = GridBagConstraints.WEST;
		gridBagLayoutCond.setConstraints( conditionName_, gbcCond );
		gbcCond.anchor = GridBagConstraints.NORTH;
		gbcCond.weightx = 0.0;
		conditionPanel.add( conditionName_ );
		
		// Listener
		conditionName_.addActionListener( new ActionListener( )
		{
			// Fires on user picks and also when the list model's selection changes from code;
			// setConditionNameIfModified then finds the submodel already equal and writes nothing.
			public void actionPerformed( ActionEvent e )
			{
				GateViewTrace.println( "Inside of actionPerformed on Cond name" );
				setConditionNameIfModified( );
			}
		} );
		
		// Focus loss commits the condition name and also sets the shared default focus manager as
		// current.
		conditionName_.addFocusListener( new FocusListener( )
		{
		    public void focusGained( FocusEvent e )
		    {
				GateViewTrace.println( "Inside of focusGained on Cond name" );
 			}
			
		    public void focusLost( FocusEvent e )
		    {
				GateViewTrace.println( "Inside of focusLost on Cond name" );
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
				setConditionNameIfModified( );
				FocusManager.setCurrentManager(defaultFocusManager_);
			}
		} );
			
		// ########################## LATE TYPE
		
		// Late type
		gbcCond.gridx = 0;
		gbcCond.gridy = 2;
		gbcCond.fill = GridBagConstraints.HORIZONTAL;
		gbcCond.gridwidth = GridBagConstraints.RELATIVE;
		String lateText = EnoviaLanguage.LifecycleRB.getString( "lateType" );
		JLabel lateLabel = new JLabel(lateText);
		gridBagLayoutCond.setConstraints( lateLabel, gbcCond );
		conditionPanel.add( lateLabel );
		
		gbcCond.gridx = 1;
		gbcCond.gridy = 2;
		gbcCond.fill = GridBagConstraints.NONE;
		gbcCond.gridwidth = 1;
		gbcCond.weightx = 1.0;
        // Late-type combo on the submodel's late-type list model; it is loaded and committed like
        // the condition name.
        conditionLateType_ = new JComboBox(_model.getConditionLateTypeListModel( ));
		gbcCond.anchor = GridBagConstraints.WEST;
		gridBagLayoutCond.setConstraints( conditionLateType_, gbcCond );
		gbcCond.anchor = GridBagConstraints.NORTH;
		gbcCond.weightx = 0.0;
		conditionPanel.add( conditionLateType_ );
		
		// Listener
		conditionLateType_.addActionListener( new ActionListener( )
		{
			// Any selection change, including one made from code through the shared model, reaches
			// setConditionLateTypeIfModified, which writes only a real difference.
			public void actionPerformed( ActionEvent e )
			{
				setConditionLateTypeIfModified( );
			}
		} );
		
		conditionLateType_.addFocusListener( new FocusListener( )
		{
		    public void focusGained( FocusEvent e )
		    {
				GateViewTrace.println( "Inside of focusGained on Cond Late Type" );
			}
			
		    public void focusLost( FocusEvent e )
		    {
				GateViewTrace.println( "Inside of focusLost on Cond Late Type" );
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
				setConditionLateTypeIfModified( );
			}
		} );

		// Add the condition predicates panel.
	
		gbcCond.gridx = 0;
		gbcCond.gridy = 3;
		gbcCond.fill = GridBagConstraints.HORIZONTAL;
		gbcCond.gridwidth = GridBagConstraints.REMAINDER;
		String tableText = EnoviaLanguage.LifecycleRB.getString( "predicateHeader" );
		JLabel tableLabel = new JLabel(tableText);
		gridBagLayoutCond.setConstraints( tableLabel, gbcCond );
		conditionPanel.add( tableLabel );

		// The table shows the predicates of the current condition; setConditionEditable and
		// setConditionNotEditable replace its rows through the submodel.
		predTable_ = new JTable( _model.createGatePredicateTableModel( ) );
		predTable_.setAutoCreateColumnsFromModel( true );
		predTable_.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		predTable_.setCellSelectionEnabled( true );
		predTable_.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
		predTable_.setPreferredScrollableViewportSize( new java.awt.Dimension(303, 35));
		predTable_.setShowGrid( true );

		// While a table has focus the default focus manager is current; the previous manager is
		// saved in curFocusManager_ and put back on focus loss. All four tables share this one
		// field, so the most recent focus gain decides what is restored.
		predTable_.addFocusListener( new FocusListener ( )
		{
			public void focusGained( FocusEvent e)
			{
			    curFocusManager_ = FocusManager.getCurrentManager();
			    FocusManager.setCurrentManager(defaultFocusManager_);
			}
			public void focusLost(FocusEvent e)
			{
			    if (curFocusManager_!= null)
				FocusManager.setCurrentManager(curFocusManager_);
			}
		    });	

		gbcCond.gridx = 0;
		gbcCond.gridy = 4;
		gbcCond.gridwidth = GridBagConstraints.REMAINDER;
		gbcCond.fill = GridBagConstraints.NONE;
		JScrollPane gtPredSP = new JScrollPane( predTable_ );
		gridBagLayoutCond.setConstraints( gtPredSP, gbcCond);
		conditionPanel.add( gtPredSP );	

		// Right-clicks on this table open the condition popup; listeners reach it through
		// addContextualMenuListener.
		conditionMouseAdapter = new EnovigatorMouseAdapter( predTable_, "LifecycleConditionPopup" );

		// Condition message
		gbcCond.gridx = 0;
		gbcCond.gridy = 5;
		gbcCond.fill = GridBagConstraints.HORIZONTAL;
		gbcCond.gridwidth = GridBagConstraints.RELATIVE;
		String MessageText = EnoviaLanguage.LifecycleRB.getString( "MessageLabel" );
		JLabel MessageLabel = new JLabel(MessageText);
		gridBagLayoutCond.setConstraints( MessageLabel, gbcCond );
		conditionPanel.add( MessageLabel );
		gbcCond.gridx = 1;
		gbcCond.gridy = 5;
		gbcCond.fill = GridBagConstraints.HORIZONTAL;
		gbcCond.gridwidth = GridBagConstraints.REMAINDER;
		gbcCond.weighty = 1.0;
		gbcCond.weightx = 1.0;
		// Weights of 1.0 on the last condition row let the message field absorb the tab's spare
		// space.
		condMessage_ = new JTextField( 30 );
		gridBagLayoutCond.setConstraints( condMessage_, gbcCond );
		conditionPanel.add( condMessage_ );
		// Listener
		condMessage_.addActionListener( new ActionListener( )
		{
			public void actionPerformed( ActionEvent e )
			{
				GateViewTrace.println( "Inside of actionPerformed" );
				setCondMessageIfModified( );
			}
		} );
		condMessage_.addFocusListener( new FocusListener( )
		{
			public void focusGained( FocusEvent e )
			{
			}
			
			public void focusLost( FocusEvent e )
			{
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
				setCondMessageIfModified( );
			}
		} );

		// Disabled until setGateEditable enables it with the gate's editability.
		isCondition_.setSelected( false );
		isCondition_.setEnabled( false );
		
	
		
		//---------------------------------------------------------------  OPERATION MANAGER ------------------------------------------------------
		// everything updates the submodel
	
		GridBagLayout gridBagLayoutOper			= new GridBagLayout();
		// The operation tab uses its own layout and constraints, reused for every row from 0 to
		// 12.
		GridBagConstraints gbcOper				= new GridBagConstraints();
		gbcOper.insets		= new Insets( 5, 5, 5, 5 );
		gbcOper.anchor		= GridBagConstraints.NORTH;
		
		operationPanel.setLayout( gridBagLayoutOper );	
	
		//Is Operation
		gbcOper.gridx = 0;
		gbcOper.gridy = 0;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		String isOperationStr = EnoviaLanguage.LifecycleRB.getString( "isOperationLabel" );
		isOperation_		= new JCheckBox( isOperationStr );
		gridBagLayoutOper.setConstraints( isOperation_, gbcOper );
		operationPanel.add( isOperation_ );
		// Listener
		isOperation_.addItemListener( new ItemListener( )
		{
			// Checking creates an operation only when none exists and loads its fields; unchecking
			// deletes it, which clears the command table and disables the command condition box.
			public void itemStateChanged( ItemEvent e )
			{
				if( isOperation_.isSelected( ) )
				{
					// create operation if it's needed
					if( !getSubModel().hasOperation( ) )
					{
						GateViewTrace.println( "[LifecycleGateView] condition is created in a view" );
						getSubModel().createOperation( );
					}
					
					setOperationEditable( );
				}
				else
				{
					getSubModel().deleteOperation( );
					setOperationNotEditable( );
				}
			}
		} );
		
		// Operation
		gbcOper.gridx = 0;
		gbcOper.gridy = 1;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		gbcOper.gridwidth = GridBagConstraints.RELATIVE;
		String operationText = EnoviaLanguage.LifecycleRB.getString( "operationLabel" );
		JLabel operationLabel = new JLabel(operationText);
		gridBagLayoutOper.setConstraints( operationLabel, gbcOper );
		operationPanel.add( operationLabel );
	
		gbcOper.gridx = 1;
		gbcOper.gridy = 1;
		gbcOper.fill = GridBagConstraints.NONE;
		gbcOper.gridwidth = 1;
		gbcOper.weightx = 0.0;
        // Operation combo on the submodel's operation list model; it is not editable here, and
        // propertyChange makes it editable when a new gate arrives.
        operationName_ = new JComboBox(_model.getOperationListModel( ));
		gbcOper.anchor = GridBagConstraints.WEST;
		gridBagLayoutOper.setConstraints( operationName_, gbcOper );
		gbcOper.anchor = GridBagConstraints.NORTH;
		gbcOper.weightx = 0.0;
		operationPanel.add( operationName_ );
		// Listener
	 	operationName_.addActionListener( new ActionListener( )
		{
			public void actionPerformed( ActionEvent e )
			{
				GateViewTrace.println( "Inside of actionPerformed oper Name" );
				setOperationNameIfModified( );
			}
		} );
	 	
		// Focus loss commits the operation name through the same compare-then-write path as Enter.
		operationName_.addFocusListener( new FocusListener( )
		{
			
		    public void focusGained( FocusEvent e )
		    {
				GateViewTrace.println( "Inside of focusGained on Oper name" );
		    }

		    public void focusLost( FocusEvent e )
		    {
				GateViewTrace.println( "Inside of focusLost on Oper name" );				
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
				setOperationNameIfModified( );
			}
		} );


		// operation message
		gbcOper.gridx = 0;
		gbcOper.gridy = 2;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		gbcOper.gridwidth = GridBagConstraints.RELATIVE;
		String operMessageLabelText = EnoviaLanguage.LifecycleRB.getString( "MessageLabel" );
		JLabel operMessageLabel = new JLabel(operMessageLabelText);
		gridBagLayoutOper.setConstraints( operMessageLabel, gbcOper );
		operationPanel.add( operMessageLabel );
		gbcOper.gridx = 1;
		gbcOper.gridy = 2;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		gbcOper.gridwidth = GridBagConstraints.REMAINDER;
		gbcOper.weightx = 1.0;
		operMessage_ = new JTextField( 30 );
		gridBagLayoutOper.setConstraints( operMessage_, gbcOper );
		operationPanel.add( operMessage_ );
		// Listener
		operMessage_.addActionListener( new ActionListener( )
		{
			public void actionPerformed( ActionEvent e )
			{
				GateViewTrace.println( "Inside of actionPerformed on operMessage" );
				setOperMessageIfModified( );
			}
		} );
		operMessage_.addFocusListener( new FocusListener( )
		{
			public void focusGained( FocusEvent e )
			{
			}
			
			public void focusLost( FocusEvent e )
			{
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
				setOperMessageIfModified( );
			}
		} );
	
		// Add the commands table.
	
		gbcOper.gridx = 0;
		gbcOper.gridy = 3;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		gbcOper.gridwidth = GridBagConstraints.RELATIVE;
		String cmdTableText = EnoviaLanguage.LifecycleRB.getString( "commandsHeader" );
		JLabel cmdTableLabel = new JLabel(cmdTableText);
		gridBagLayoutOper.setConstraints( cmdTableLabel, gbcOper );
		operationPanel.add( cmdTableLabel );

		// Single selection means at most one command row is active; its index is what
		// commandSelected passes to the submodel.
		commandTable_ = new JTable( _model.createCommandTableModel( ) );
		commandTable_.setAutoCreateColumnsFromModel( true );
		commandTable_.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		commandTable_.setCellSelectionEnabled( true );
		commandTable_.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
		commandTable_.setPreferredScrollableViewportSize( new java.awt.Dimension( 303, 35 ) );
		commandTable_.setShowGrid( true );
		ListSelectionModel rowSM = commandTable_.getSelectionModel( );
		// Row changes go to the inner CommandSelectionListener, which ignores the -1 row of a
		// cleared selection.
		rowSM.addListSelectionListener( new CommandSelectionListener( ) );
		
		commandTable_.addFocusListener( new FocusListener ( )
		{
			public void focusGained( FocusEvent e)
			{
			    curFocusManager_ = FocusManager.getCurrentManager();
			    FocusManager.setCurrentManager(defaultFocusManager_);
			}
			public void focusLost(FocusEvent e)
			{
			    if (curFocusManager_!= null)
				FocusManager.setCurrentManager(curFocusManager_);
			}
		    });

		gbcOper.gridx = 0;
		gbcOper.gridy = 4;
		gbcOper.gridwidth = GridBagConstraints.REMAINDER;
		gbcOper.fill = GridBagConstraints.NONE;
		JComponent cmdTableSP = new JScrollPane( commandTable_ );
		// A raised bevel border titled with the same header text frames the command table.
		cmdTableSP.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), cmdTableText));
		gridBagLayoutOper.setConstraints( cmdTableSP, gbcOper);
		operationPanel.add( cmdTableSP );
	
		// The operation popup is attached to the command table, not to the operation combo.
		operationMouseAdapter = new EnovigatorMouseAdapter( commandTable_, "LifecycleOperationPopup" );

		// command message
		gbcOper.gridx = 0;
		gbcOper.gridy = 5;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		gbcOper.gridwidth = GridBagConstraints.RELATIVE;
		String messageLabelText2 = EnoviaLanguage.LifecycleRB.getString( "MessageLabel" );
		JLabel commandMessageLabel = new JLabel(messageLabelText2);
		gridBagLayoutOper.setConstraints( commandMessageLabel, gbcOper );
		operationPanel.add( commandMessageLabel );
		gbcOper.gridx = 1;
		gbcOper.gridy = 5;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		gbcOper.gridwidth = GridBagConstraints.REMAINDER;
		gbcOper.weightx = 1.0;
		// Message of the command selected in the table; commandSelected loads it and sets its
		// editability from isOperationEditable.
		commandMessage_ = new JTextField( 30 );
		gridBagLayoutOper.setConstraints( commandMessage_, gbcOper );
		operationPanel.add( commandMessage_ );
		// Listener
		commandMessage_.addActionListener( new ActionListener( )
		{
			public void actionPerformed( ActionEvent e )
			{
				GateViewTrace.println( "Inside of actionPerformed on command Message" );
				setCommandMessageIfModified( );
			}
		} );
		commandMessage_.addFocusListener( new FocusListener( )
		{
			public void focusGained( FocusEvent e )
			{
			}
			
			public void focusLost( FocusEvent e )
			{
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
				setCommandMessageIfModified( );
			}
		} );

		// Add the commands predicates panel.

		gbcOper.gridx = 0;
		gbcOper.gridy = 6;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		gbcOper.gridwidth = GridBagConstraints.REMAINDER;
		String commandTableText = EnoviaLanguage.LifecycleRB.getString( "predicateHeader" );
		JLabel commandPredicateLabel = new JLabel(commandTableText);
		gridBagLayoutOper.setConstraints( commandPredicateLabel, gbcOper );
		operationPanel.add( commandPredicateLabel );

		// The model comes from createNewCommandPredicateTableModel, while the command-condition
		// table below uses createCommandPredicateTableModel.
		commandPredTable_ = new JTable( _model.createNewCommandPredicateTableModel( ) );
		commandPredTable_.setAutoCreateColumnsFromModel( true );
		commandPredTable_.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		commandPredTable_.setCellSelectionEnabled( true );
		commandPredTable_.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
		commandPredTable_.setPreferredScrollableViewportSize( new java.awt.Dimension(303, 35));
		commandPredTable_.setShowGrid( true );

		commandPredTable_.addFocusListener( new FocusListener ( )
		{
			public void focusGained( FocusEvent e)
			{
			    curFocusManager_ = FocusManager.getCurrentManager();
			    FocusManager.setCurrentManager(defaultFocusManager_);
			}
			public void focusLost(FocusEvent e)
			{
			    if (curFocusManager_!= null)
				FocusManager.setCurrentManager(curFocusManager_);
			}
		    });

		// The popup named for commands is attached to the new-command predicate table.
		commandMouseAdapter = new EnovigatorMouseAdapter( commandPredTable_, "LifecycleCommandPopup" );

		gbcOper.gridx = 0;
		gbcOper.gridy = 7;
		gbcOper.gridwidth = GridBagConstraints.REMAINDER;
		gbcOper.fill = GridBagConstraints.NONE;
		JScrollPane commandPredSP = new JScrollPane( commandPredTable_ );
		gridBagLayoutOper.setConstraints( commandPredSP, gbcOper);
		operationPanel.add( commandPredSP );	

		//Command Condition Components
		gbcOper.gridx = 0;
		gbcOper.gridy = 8;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		String isCommandConditionStr = EnoviaLanguage.LifecycleRB.getString( "isConditionLabel" );
		// The command condition checkbox reuses the condition label; setOperationEditable and
		// setOperationNotEditable disable and uncheck it, and commandSelected re-enables it.
		isCommandCondition_		= new JCheckBox( isCommandConditionStr );
		gridBagLayoutOper.setConstraints( isCommandCondition_, gbcOper );
		operationPanel.add( isCommandCondition_ );
		// Listener
	 	isCommandCondition_.addItemListener( new ItemListener( ) 
		{
			// Checking creates a command condition only when the submodel has none and loads its
			// fields; unchecking deletes it and clears its combos and predicate table.
			public void itemStateChanged( ItemEvent e )
			{
				if( isCommandCondition_.isSelected( ) )
				{
					// create Condition if it's needed
					if( !getSubModel().hasCommandCondition( ) )
					{
						GateViewTrace.println("[LifecycleGateView] CommandCondition is created in a view");
						getSubModel().createCommandCondition( );
					}
					
					setCommandConditionEditable( );
				}
				else
				{
					GateViewTrace.println("[LifecycleGateView] CommandCondition is deleted in a view");
					getSubModel().deleteCommandCondition( );
					setCommandConditionNotEditable( );
				}
			}
		} );

		// Command Condition Components
		gbcOper.gridx = 0;
		gbcOper.gridy = 9;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		gbcOper.gridwidth = GridBagConstraints.RELATIVE;
		String commandConditionText = EnoviaLanguage.LifecycleRB.getString( "conditionLabel" );
		JLabel commandConditionLabel = new JLabel(commandConditionText);
		gridBagLayoutOper.setConstraints( commandConditionLabel, gbcOper );
		operationPanel.add( commandConditionLabel );
	
		gbcOper.gridx = 1;
		gbcOper.gridy = 9;
		gbcOper.fill = GridBagConstraints.NONE;
		gbcOper.gridwidth = 1;
		gbcOper.weightx = 0.0;
		gbcOper.anchor = GridBagConstraints.WEST;
        // Editable from the start, so setCommandConditionNameIfModified reads the typed editor
        // text instead of the list selection.
        commandConditionName_ = new JComboBox(_model.getCommandListModel( ));
		commandConditionName_.setEditable( true );
		gridBagLayoutOper.setConstraints( commandConditionName_, gbcOper );
		gbcOper.anchor = GridBagConstraints.NORTH;
		operationPanel.add( commandConditionName_ );
		gbcOper.weightx = 0.0;

		// Listener
		commandConditionName_.addActionListener( new ActionListener( )
		{
			public void actionPerformed( ActionEvent e )
			{
				setCommandConditionNameIfModified( );
			}
		} );
		commandConditionName_.addFocusListener( new FocusListener( )
		{
			public void focusGained( FocusEvent e )
			{
			}
			
			public void focusLost( FocusEvent e )
			{
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
				setCommandConditionNameIfModified( );
			}
		} );

		// Command Condition Late Type
		gbcOper.gridx = 0;
		gbcOper.gridy = 10;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		gbcOper.gridwidth = GridBagConstraints.RELATIVE;
		String commandConditionLateText = EnoviaLanguage.LifecycleRB.getString( "lateType" );
		JLabel commandConditionLateLabel = new JLabel(commandConditionLateText);
		gridBagLayoutOper.setConstraints( commandConditionLateLabel, gbcOper );
		operationPanel.add( commandConditionLateLabel );
	
		gbcOper.gridx = 1;
		gbcOper.gridy = 10;
		gbcOper.fill = GridBagConstraints.NONE;
		gbcOper.gridwidth = 1;
		gbcOper.weightx = 0.0;
        // Also editable, so a late type can be typed rather than picked from the submodel's list.
        commandConditionLateType_ = new JComboBox(_model.getCommandConditionLateTypeListModel( ));
		commandConditionLateType_.setEditable( true );
		gbcOper.anchor = GridBagConstraints.WEST;
		gridBagLayoutOper.setConstraints( commandConditionLateType_, gbcOper );
		gbcOper.anchor = GridBagConstraints.NORTH;
		operationPanel.add( commandConditionLateType_ );
		gbcOper.weightx = 0.0;

		// Listener
		commandConditionLateType_.addActionListener( new ActionListener( )
		{
			public void actionPerformed( ActionEvent e )
			{
				setCommandConditionLateTypeIfModified( );
			}
		} );
		commandConditionLateType_.addFocusListener( new FocusListener( )
		{
			public void focusGained( FocusEvent e )
			{
			}
			
			public void focusLost( FocusEvent e )
			{
				GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
				setCommandConditionLateTypeIfModified( );
			}
		} );

		// Add the predicates panel.

		gbcOper.gridx = 0;
		gbcOper.gridy = 11;
		gbcOper.fill = GridBagConstraints.HORIZONTAL;
		gbcOper.gridwidth = GridBagConstraints.REMAINDER;
		String commandCondTableText = EnoviaLanguage.LifecycleRB.getString( "predicateHeader" );
		JLabel commandCondPredicateLabel = new JLabel(commandCondTableText);
		gridBagLayoutOper.setConstraints( commandCondPredicateLabel, gbcOper );
		operationPanel.add( commandCondPredicateLabel );

		// Rows follow the selected command condition name through resetCommandPredicateTableModel.
		commandCondPredTable_ = new JTable( _model.createCommandPredicateTableModel( ) );
		commandCondPredTable_.setAutoCreateColumnsFromModel( true );
		commandCondPredTable_.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		commandCondPredTable_.setCellSelectionEnabled( true );
		commandCondPredTable_.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
		commandCondPredTable_.setPreferredScrollableViewportSize( new java.awt.Dimension(303, 35));
		commandCondPredTable_.setShowGrid( true );

		commandCondPredTable_.addFocusListener( new FocusListener ( )
		{
			public void focusGained( FocusEvent e)
			{
			    curFocusManager_ = FocusManager.getCurrentManager();
			    FocusManager.setCurrentManager(defaultFocusManager_);
			}
			public void focusLost(FocusEvent e)
			{
			    if (curFocusManager_!= null)
				FocusManager.setCurrentManager(curFocusManager_);
			}
		    });

		// Right-clicks on the command-condition predicates open their own popup.
		commandConditionMouseAdapter = new EnovigatorMouseAdapter( commandCondPredTable_, "LifecycleCommandConditionPopup" );

		gbcOper.gridx = 0;
		gbcOper.gridy = 12;
		gbcOper.gridwidth = GridBagConstraints.REMAINDER;
		gbcOper.fill = GridBagConstraints.NONE;
		// Weight 1.0 on the last row gives it the spare vertical space of the operation tab.
		gbcOper.weighty = 1.0;
		JScrollPane commandCondPredSP = new JScrollPane( commandCondPredTable_ );
		gridBagLayoutOper.setConstraints( commandCondPredSP, gbcOper);
		operationPanel.add( commandCondPredSP );	
	
		// The operation checkbox stays disabled until setGateEditable enables it with the gate's
		// editability.
		isOperation_.setSelected( false );
		isOperation_.setEnabled( false );
		
		
		//
		// Finally, hide the panel
		//
		setVisible(false);

	} // End of constructor

	// ##################################### set ...()/getSubModel() methods #######################################

	/**
	 * enable/update the gate
	 */
	private void setGateEditable( )
	{
		// Loads the whole gate tab from the submodel: editability from isGateEditable,
		// next-transition editability from isScanModeEditable, and the scan-mode box from
		// getScanMode() == 1. It then sets the name (translated when possible), index and next
		// transition, and finally the condition and operation boxes from hasCondition and
		// hasOperation. A box that changes state fires its listener, so a newly true hasCondition
		// leads into setConditionEditable.
		String val = null;
		boolean gateField = false;
		boolean scanModeField = false;
		
		gateField = ( (LifecycleGateSubModel) myModelInstance).isGateEditable( );
		scanModeField = ( (LifecycleGateSubModel) myModelInstance).isScanModeEditable( );

		// Cleared before the lookup so that a failed translation leaves conversion false and
		// setGateNameIfModified writes edits normally.
		conversion = false;

		isGate_.setEnabled( gateField );
		gateName_.setEditable( gateField );
		index_.setEditable( gateField );
		isScanMode_.setEnabled( gateField );
		nextTrans_.setEditable( scanModeField );

		// Selecting or unselecting here fires the scan-mode listener, which may write scan mode 0
		// or 1 back only if the stored value differs.
		if( ((LifecycleGateSubModel) myModelInstance ).getScanMode( ) == 1 )
		{
			isScanMode_.setSelected( true );
		}
		else
		{
			isScanMode_.setSelected( false );
		}

		// Accommodate gate name internationalization support.
		String nm = ( (LifecycleGateSubModel) myModelInstance).getTitle( );
		String graphName = ( (LifecycleGateSubModel) myModelInstance).getGraphName();
		GateViewTrace.println( "********LifecycleGateView::setGateEditable********" );
		GateViewTrace.println("\tCurrent Graph Name: " + graphName);
		GateViewTrace.println("\tCurrent Gate Name: " + nm);
		// Two bundle keys are tried: "<graph>_Graph" must resolve first, and then
		// "<graph>.<title>" gives the display name. For graph G and title T the keys are "G_Graph"
		// and "G.T"; if either lookup throws, the catch below keeps nm as the raw title and
		// conversion stays false.
		try
		{
			// Try to retrieve the name of the current graph
			EnoviaLanguage.LifecycleRB.getString(graphName + "_Graph");

			// Try to retrieve the value of the represented key.
			String gateNM = EnoviaLanguage.LifecycleRB.getString(graphName + "." + nm);
			nm = gateNM;
			// While conversion is true, setGateNameIfModified writes back only a name the user
			// typed, so a translated display name is not stored in the submodel as the gate name.
			conversion = true;
			shownName_ = nm;

		}
		catch( Exception e )
		{
			System.out.println( "********LifecycleGateView::setGateEditable, No Gate Name conversion********" );
			GateViewTrace.println("No Gate Name conversion");
		}

		// A null title puts the default new-gate name in the field and pushes it to the submodel
		// at once; conversion is false in this path, so the write happens.
		if( nm != null )
			gateName_.setText( nm );
		else
		{
			gateName_.setText( EnoviaLanguage.LifecycleRB.getString( "defaultNewGateName" ) );
			setGateNameIfModified( );
		}

		// Index and next transition are shown as stored, with no translation.
		val = ( (LifecycleGateSubModel) myModelInstance).getIndexValue( );
		index_.setText( val );
		
		String gv = ( (LifecycleGateSubModel) myModelInstance).getNextTrans( );
		nextTrans_.setText( gv );
		
		// Setting these boxes fires their listeners when the state changes; an unchecking, for
		// example, deletes the condition or operation in the submodel.
		if( isOperation_ != null )
		{
			isOperation_.setEnabled(gateField );
			if( ( (LifecycleGateSubModel) myModelInstance).hasOperation( ) )
				isOperation_.setSelected( true );
			else
				isOperation_.setSelected( false );
		}
		if( isCondition_ != null )
		{
			isCondition_.setEnabled(gateField);
			if( ( (LifecycleGateSubModel) myModelInstance).hasCondition( ) )
				isCondition_.setSelected( true );
			else
				isCondition_.setSelected( false );
		}
	} // End of setGateEditable

	/**
	 * disable the gate
	 */
	private void setGateNotEditable( )
	{
		( (LifecycleGateSubModel) myModelInstance).isGateEditable( );
		// Clears and disables every gate-tab field. Unchecking the scan-mode, operation and
		// condition boxes fires their listeners, which reset the scan mode, delete the operation
		// and condition, and clear the other tabs.
		isGate_.setEnabled( false );
		gateName_.setEditable( false );
		gateName_.setText("");
		index_.setEditable( false );
		index_.setText( "" );
		isScanMode_.setSelected( false );
		isScanMode_.setEnabled(false);
		nextTrans_.setEditable( false );
		nextTrans_.setText("");	
		// The checkboxes are unchecked after being disabled; setSelected still fires the item
		// listeners even though the boxes are disabled.
		if( isOperation_ != null )	
		{
			isOperation_.setEnabled( false );
			isOperation_.setSelected( false );
		}
		if( isCondition_ != null )
		{
			isCondition_.setEnabled(false );
			isCondition_.setSelected( false );
		}
	} // End of setGateNotEditable
	
	/**
	 * enable/disable Gate value field
	 */
	private void setNextTransEditable( )
	{
		// Enables the next-transition field according to gate editability and refills it from the
		// submodel, showing "" when no next transition is stored.
		String nt = null;

		boolean gvField = ( (LifecycleGateSubModel) myModelInstance).isGateEditable( );

		nextTrans_.setEnabled( gvField );
		nextTrans_.setEditable( gvField );
		
		nt = ( (LifecycleGateSubModel) myModelInstance).getNextTrans( );
		if( nt != null )
			nextTrans_.setText( nt );
		else
			nextTrans_.setText( "" );
	} // End of setNextTransEditable

	/**
	 * disable the next transition field
	 */
	private void setNextTransNotEditable( )
	{
		// Leaves the text and the stored value untouched; only the field's editability and enabled
		// state change.
		nextTrans_.setEditable( false );
		nextTrans_.setEnabled( false );
	} // End of setNextTransNotEditable

	/**
	 * enable/update the condition
	 */
	private void setConditionEditable( )
	{
		// Enables the condition widgets from isConditionEditable and loads name, late type and
		// message. Selections go through the shared list models, with "" standing for no value,
		// and the predicate table is then rebuilt for the combo's resulting selection, which is
		// the stored name or "".
		String nt = null;
		
		boolean condField = ( (LifecycleGateSubModel) myModelInstance).isConditionEditable( );
		
		( (LifecycleGateSubModel) myModelInstance).isGateEditable( );
		
		GateViewTrace.println("GVN:Inside of setConditionEditable");
		conditionName_.setEditable( condField );
		conditionName_.setEnabled( condField );
		
		conditionLateType_.setEnabled(condField);
		conditionLateType_.setEditable(condField);
		
		condMessage_.setEditable( condField );
		
        String cname = (String)((LifecycleGateSubModel)myModelInstance).getConditionName( );

		GateViewTrace.println("Inside of setConditionEditable. Condition name value is: "+cname);
       
		// Setting the model selection fires the combo's action listener; because the value now
		// equals the submodel's, setConditionNameIfModified writes nothing.
		if( cname != null)
		{
			((LifecycleGateSubModel) myModelInstance ).getConditionListModel( ).setSelectedItem( cname );
		}
		else
		{
			((LifecycleGateSubModel) myModelInstance ).getConditionListModel( ).setSelectedItem( "" );
		}
        
        nt = (String)((LifecycleGateSubModel)myModelInstance).getConditionLateType();
        GateViewTrace.println("Inside of setConditionEditable. Condition late type value is: " + nt);
		if( nt != null)
		{
			((LifecycleGateSubModel) myModelInstance ).getConditionLateTypeListModel( ).setSelectedItem( nt );
		}
		else
		{
			((LifecycleGateSubModel) myModelInstance ).getConditionLateTypeListModel( ).setSelectedItem( "" );
		}
   		
		nt = ( (LifecycleGateSubModel) myModelInstance).getCondMessage( );
		// After this the predicate table is reset using the combo's selected item, so it always
		// matches the name just loaded.
		condMessage_.setText( nt );

		//Reset condition predicate.
		String cname2 = (String) conditionName_.getSelectedItem();
		((LifecycleGateSubModel) myModelInstance).resetGatePredicateTableModel( cname2 );

	} // End of setConditionEditable

	/**
	 * disable the condition field
	 */
	private void setConditionNotEditable( )
	{
		// Clears selection to null on both condition models, empties the message and resets the
		// predicate table with null; the condition object itself is deleted by the caller.
		GateViewTrace.println("Inside of setConditionNotEditable");
		conditionName_.setEditable( false );
		conditionName_.setEnabled(false);
		conditionName_.getModel().setSelectedItem(null);
		conditionLateType_.setEditable(false);
		conditionLateType_.setEnabled(false);
		conditionLateType_.getModel().setSelectedItem(null);
		condMessage_.setEditable(false);
		condMessage_.setText("");
		//Reset condition predicate.
		((LifecycleGateSubModel) myModelInstance).resetGatePredicateTableModel(null);

	} // End of setCondNotEditable

	/**
	 * set the command condition
	 */
	private void setCommandConditionEditable( )
	{
		// Loads the command condition of the selected command: the checkbox and both combos follow
		// isCommandConditionEditable, the name and late type go into the shared list models, and
		// the predicate table is rebuilt for the resulting name.
		String nt = null;

		boolean commandCondField = ( (LifecycleGateSubModel) myModelInstance).isCommandConditionEditable( );
		
		( (LifecycleGateSubModel) myModelInstance).isOperationEditable( );
		
		isCommandCondition_.setEnabled( commandCondField );
		commandConditionName_.setEditable( commandCondField );
		commandConditionName_.setEnabled(commandCondField);
		commandConditionLateType_.setEnabled(commandCondField);
		commandConditionLateType_.setEditable(commandCondField);
		
        String cname = (String)((LifecycleGateSubModel)myModelInstance).getCommandConditionName( );

		GateViewTrace.println("Inside of setCommandConditionEditable. CommandCondition name from submodel is: " + cname);
		// A null name becomes "" in the list model, so the predicate reset below receives ""
		// rather than null.
		if( cname != null)
		{
			GateViewTrace.println("Inside of setCommandConditionEditable. CommandCondition value is: " + cname);
			((LifecycleGateSubModel) myModelInstance ).getCommandListModel( ).setSelectedItem( cname );
		}
		else
		{
			GateViewTrace.println("Inside of setCommandConditionEditable. CommandCondition is empty");
			((LifecycleGateSubModel) myModelInstance ).getCommandListModel( ).setSelectedItem( "" );
		}

        // The late type is loaded the same way, with "" standing in for a missing value.
        nt = ((LifecycleGateSubModel) myModelInstance).getCommandConditionLateType();

        GateViewTrace.println("Inside of setCommandConditionEditable. Command condition late type value is: " + nt);
		if( nt != null)
		{
			((LifecycleGateSubModel)myModelInstance).getCommandConditionLateTypeListModel().setSelectedItem(nt);
		}
		else
		{
			((LifecycleGateSubModel) myModelInstance ).getCommandConditionLateTypeListModel( ).setSelectedItem( "" );
		}

		//Reset command condition predicate.
		((LifecycleGateSubModel) myModelInstance).resetCommandPredicateTableModel( (String) commandConditionName_.getSelectedItem( ) );

	} // End of setCommandConditionEditable

	/**
	 * disable the command condition field
	 */
	private void setCommandConditionNotEditable( )
	{
		// Clears and disables only the two command-condition combos and resets their predicate
		// table with null; the checkbox is left to the caller.
		commandConditionName_.setEditable( false );
		commandConditionName_.setEnabled(false);
		commandConditionName_.getModel().setSelectedItem(null);
		commandConditionLateType_.setEditable(false);
		commandConditionLateType_.setEnabled(false);
		commandConditionLateType_.getModel().setSelectedItem(null);
		
		// remove the command condition predicate
		((LifecycleGateSubModel) myModelInstance).resetCommandPredicateTableModel(null);

	} // End of setCommandConditionNotEditable

	/**
	 * set the operation
	 */
	private void setOperationEditable( )
	{
		// Loads the operation name and message, rebuilds the command table for the resulting
		// selection, then disables and unchecks the command condition box. If that box was
		// checked, unchecking deletes the current command condition; a command row must be picked
		// to enable it again.
		String nt = null;
		String opName=null;

		boolean opField = ( (LifecycleGateSubModel) myModelInstance).isOperationEditable( );
		
		( (LifecycleGateSubModel) myModelInstance).isGateEditable( );

		operationName_.setEditable( opField );
		operationName_.setEnabled( opField );
		operMessage_.setEditable( opField );
		
        // The name goes into the shared list model, or "" when none is stored, so the command
        // table reset below receives that value.
        opName = (String)((LifecycleGateSubModel)myModelInstance).getOperationName( );

        if( opName != null)
        {
			GateViewTrace.println("Inside of setOperationEditable. Operation value is: " + opName);
			((LifecycleGateSubModel) myModelInstance ).getOperationListModel( ).setSelectedItem( opName );
		}
		else
		{
			((LifecycleGateSubModel) myModelInstance ).getOperationListModel( ).setSelectedItem( "" );
		}

        nt = (String)((LifecycleGateSubModel)myModelInstance).getOperMessage( );
		operMessage_.setText( nt );

		((LifecycleGateSubModel) myModelInstance).resetCommandTableModel( (String) operationName_.getSelectedItem( ) );
 
		// Disable command condition for new operation.
		isCommandCondition_.setEnabled(false);
		// Command-specific fields stay unloaded until a row is chosen in the command table, which
		// calls commandSelected.
		isCommandCondition_.setSelected(false);

	} // End of setOperationEditable

	/**
	 * disable the operation
	 */
	private void setOperationNotEditable( )
	{
		// Clears the operation widgets and the command message, resets the command table with ""
		// and the new-command predicate table with null, and unchecks the command condition box,
		// firing its delete handler if it was checked.
		operationName_.setEditable( false );
		operationName_.setEnabled( false );
		operationName_.getModel().setSelectedItem(null);
		operMessage_.setEditable( false );
		operMessage_.setText("");
		// The command message is also cleared here because no command row can stay selected once
		// the command table is reset.
		commandMessage_.setEditable( false );
		commandMessage_.setText("");

		((LifecycleGateSubModel) myModelInstance).resetCommandTableModel("");
		((LifecycleGateSubModel) myModelInstance).resetNewCommandPredicateTableModel(null);

		// Disable command condition for new operation.
		isCommandCondition_.setEnabled(false);
		isCommandCondition_.setSelected(false);

	} // End of setOperationNotEditable
	

	/**
	 * set the gate name
	 */
	private void setGateNameIfModified()
	{
		// Writes the field to the submodel only when it differs from the stored gate name. With
		// stored "Approve", text "Approve" writes nothing and text "Approve2" writes "Approve2".
		// An empty field is written as "" here; only the document listener reacts to blanks, and
		// it does so with a message only.
		GateViewTrace.println("LifecycleGateView.setGateNameIfModified()");
		String nt = gateName_.getText( );
		String nt2 = ((LifecycleGateSubModel) myModelInstance).getGateName();
		GateViewTrace.println("\tOld gate name: " + nt2);
		GateViewTrace.println("\tNew gate name: " + nt);
		if( ( nt2 == null && nt != null ) ||
			( nt2 != null && !nt2.equals( nt )))
		{
			// A translated name shown in the field differs from the stored key, so writing it
			// would replace the key with display text; only an edit of it is written.
			if (!conversion || !nt.equals(shownName_))
				((LifecycleGateSubModel) myModelInstance).setGateName(nt);
		}
	} // End of setGateNameIfModified

	/**
	 * set the next transition
	 */
	private void setNextTransIfModified()
	{
		GateViewTrace.println("LifecycleGateView.setNextTransIfModified()");
		// Comparison is a plain equals, so "A" and "A " count as different values and the second
		// is written.
		String nt = nextTrans_.getText( );
		String nt2 = ( (LifecycleGateSubModel) myModelInstance).getNextTrans( );
		GateViewTrace.println("\tnew transition: " + nt);
		GateViewTrace.println("\told transition: " + nt2);
		if( nt != null )
		{
			if( ( nt2 == null ) ||
			  ( nt2 != null && !nt2.equals( nt ) ) )
			{
				GateViewTrace.println("\tsetting new next transition");
				((LifecycleGateSubModel) myModelInstance).setNextTrans( nt );
			}
		}
	} // End of setNextTransIfModified


	/**
	 * set the index
	 */
	private void setIndexIfModified()
	{
		// Writes the index only when the text is not blank and differs from the stored value. With
		// stored "2", "  " writes nothing and "3" writes "3". The value stays a string, and no
		// numeric check is made here.
		GateViewTrace.println("LifecycleGateView.setIndexIfModified()");
		String newIndex = index_.getText( );
		String oldIndex = ((LifecycleGateSubModel) myModelInstance).getIndexValue();
		GateViewTrace.println("\tnew index: " + newIndex);
		GateViewTrace.println("\told index: " + oldIndex);
		if( newIndex != null && newIndex.trim().length() > 0)
		{
		 if( ( oldIndex == null ) ||
			  ( oldIndex != null && !oldIndex.equals( newIndex ) ) )
			{
			GateViewTrace.println("\tset new index");
			((LifecycleGateSubModel) myModelInstance).setIndex( newIndex );
			}
		}
	} // End of setIndexIfModified

	/**
	 * set the condition name
	 */
	private void setConditionNameIfModified( )
	{
		// Reads the typed editor text when the combo is editable, since it may not have reached
		// the selection yet, and otherwise reads the selected item; both are cast to String. With
		// no stored name a blank value is ignored; with a stored name any difference, including ""
		// or null, is written. The selection is then set on the model too.
		String condNT = ((LifecycleGateSubModel) myModelInstance).getConditionName( );

		String editorNT = null;
		
		if ( conditionName_.isEditable() )
		{
			editorNT = ( String ) conditionName_.getEditor().getItem();
			GateViewTrace.println("[LifecycleGateView] Got condition name from an editor");
		}
		else
		{
			editorNT = ( String ) conditionName_.getSelectedItem();
			GateViewTrace.println( "[LifecycleGateView] Got condition name the list" );
		}
		if( condNT == null )
			GateViewTrace.println( "[LifecycleGateView] Old name is null" );
		else
			GateViewTrace.println( "[LifecycleGateView] Old name is " + condNT );
		if( editorNT == null )
			GateViewTrace.println("[LifecycleGateView] New name is null");
		else
			GateViewTrace.println("[LifecycleGateView] New name is " + editorNT);
		
		// Setting the model selection can fire the combo's action listener and re-enter this
		// method; the comparison against the submodel is what ends the repeat once both hold the
		// same name.
		if( ( condNT == null && editorNT != null && !editorNT.trim().equals("") ) ||
			( condNT != null && !condNT.equals( editorNT ) ) )
		{
			GateViewTrace.println("[LifecycleGateView] Setting a condition name");
			 (conditionName_.getModel( )).setSelectedItem( editorNT );
			 (( LifecycleGateSubModel ) myModelInstance).setConditionName( editorNT );
		}

	} // End of setConditionNameIfModified

	/**
	 * set the condition late type
	 */
	private void setConditionLateTypeIfModified()
	{
		// Same read-compare-write rule as the condition name: with no stored late type a blank
		// entry is ignored, and with a stored one any different value is written and also selected
		// in the list model.
		String condNT = ((LifecycleGateSubModel) myModelInstance).getConditionLateType();

		String editorNT = null;

		if ( conditionLateType_.isEditable() )
		{
			editorNT = ( String ) conditionLateType_.getEditor().getItem();
			GateViewTrace.println("[LifecycleGateView] Got condition late type from an editor");
		}
		else
		{
			editorNT = ( String ) conditionLateType_.getSelectedItem();
			GateViewTrace.println( "[LifecycleGateView] Got condition late type from the list" );
		}
		if( condNT == null )
			GateViewTrace.println( "[LifecycleGateView] Old late type is null" );
		else
			GateViewTrace.println( "[LifecycleGateView] New late type is " + condNT );
		if( editorNT == null )
			GateViewTrace.println("[LifecycleGateView] New late type is null");
		else
			GateViewTrace.println("[LifecycleGateView] New late type is " + editorNT);

		if( ( condNT == null && editorNT != null && !editorNT.trim().equals("") ) ||
			( condNT != null && !condNT.equals( editorNT ) ) )
		{
			GateViewTrace.println("[LifecycleGateView] Setting a condition name");
			conditionLateType_.getModel( ).setSelectedItem( editorNT );
			( (LifecycleGateSubModel) myModelInstance).setConditionLateType( editorNT );
		}
	} // End of setConditionLateTypeIfModified

	/**
	 * set the operation name
	 */
	private void setOperationNameIfModified( )
	{
		// Same rule for the operation name; here the submodel is updated before the model
		// selection, so a re-entrant call from the combo's action listener already sees equal
		// values.
		String operNT = ((LifecycleGateSubModel) myModelInstance).getOperationName( );

		String editorNT = null;
		
		if ( operationName_.isEditable() )
		{
			editorNT = ( String ) operationName_.getEditor().getItem();
			GateViewTrace.println("[LifecycleGateView] Got operation name  from an editor");
		}
		else
		{
			editorNT = ( String ) operationName_.getSelectedItem();
			GateViewTrace.println( "[LifecycleGateView] Got operation name  the list" );
		}
		if( operNT == null )
			GateViewTrace.println( "[LifecycleGateView] Old operation name  is null" );
		else
			GateViewTrace.println( "[LifecycleGateView] New operation name  is " + operNT.toString() );
		if( editorNT == null )
			GateViewTrace.println("[LifecycleGateView] New operation name is null");
		else
			GateViewTrace.println("[LifecycleGateView] New operation name  is " + editorNT);

		if( ( operNT == null && editorNT != null && !editorNT.trim().equals("") ) ||
			( operNT != null && !operNT.equals( editorNT ) ) )
		{
			GateViewTrace.println("Inside of setOperationNameIfModified. Old operation name: " + operNT + " New operation name: " + editorNT);
			GateViewTrace.println("[LifecycleGateView] Setting an operation name");
			( (LifecycleGateSubModel) myModelInstance).setOperationName( editorNT );
			operationName_.getModel().setSelectedItem( editorNT );
		}

	} // End of setOperationNameIfModified

	/**
	 * set the command condition name
	 */
	private void setCommandConditionNameIfModified( )
	{
		// Command condition name follows the same rule; the combo is editable from construction,
		// so the editor text is normally the source.
		String commandNT = ((LifecycleGateSubModel) myModelInstance).getCommandConditionName( );

		String editorNT = null;
		
		if ( commandConditionName_.isEditable() )
		{
			editorNT = ( String ) commandConditionName_.getEditor().getItem();
			GateViewTrace.println("[LifecycleGateView] Got command condition name from an editor");
		}
		else
		{
			editorNT = ( String ) commandConditionName_.getSelectedItem();
			GateViewTrace.println( "[LifecycleGateView] Got command condition name the list" );
		}
		if( commandNT == null )
			GateViewTrace.println( "[LifecycleGateView] Old command condition name is null" );
		else
			GateViewTrace.println( "[LifecycleGateView] New command condition name is " + commandNT );
		if( editorNT == null )
			GateViewTrace.println("[LifecycleGateView] New command condition name is null");
		else
			GateViewTrace.println("[LifecycleGateView] New command condition name is " + editorNT);

		if( ( commandNT == null && editorNT != null && !editorNT.trim().equals("") ) ||
			( commandNT != null && !commandNT.equals( editorNT ) ) )
		{
			GateViewTrace.println("[LifecycleGateView] Setting command condition name");
			((LifecycleGateSubModel) myModelInstance).setCommandConditionName(editorNT);

			// update the combo box view
			commandConditionName_.getModel( ).setSelectedItem( editorNT );
		 }

	} // End of setCommandConditionNameIfModified
	/**
	 * set the command condition late type
	 */
	private void setCommandConditionLateTypeIfModified( )
	{
		// Command condition late type, read from the editor because the combo is editable; a blank
		// entry is ignored only when nothing is stored yet.
		String commandNT = ((LifecycleGateSubModel) myModelInstance).getCommandConditionLateType( );

		String editorNT = null;
		
		if ( commandConditionLateType_.isEditable() )
		{
			editorNT = ( String ) commandConditionLateType_.getEditor().getItem();
			GateViewTrace.println("[LifecycleGateView] Got command condition late type from an editor");
		}
		else
		{
			editorNT = ( String ) commandConditionLateType_.getSelectedItem();
			GateViewTrace.println( "[LifecycleGateView] Got command condition late type from the list" );
		}
		if( commandNT == null )
			GateViewTrace.println( "[LifecycleGateView] Old command condition late type is null" );
		else
			GateViewTrace.println( "[LifecycleGateView] New command condition late type is " + commandNT );
		if( editorNT == null )
			GateViewTrace.println("[LifecycleGateView] New command condition late type is null");
		else
			GateViewTrace.println("[LifecycleGateView] New command condition late type is " + editorNT);

		if( ( commandNT == null && editorNT != null && !editorNT.trim().equals("") ) ||
			( commandNT != null && !commandNT.equals( editorNT ) ) )
		{
			GateViewTrace.println("[LifecycleGateView] Setting command condition late type");
			((LifecycleGateSubModel) myModelInstance).setCommandConditionLateType(editorNT);

			commandConditionLateType_.getModel( ).setSelectedItem( editorNT );
		 }

	} // End of setCommandConditionLateTypeIfModified

	/**
	 * set the condition message
	 */
	private void setCondMessageIfModified( )
	{
		
		// Messages are written whenever they differ from the stored one, with no blank check, so
		// clearing a stored message writes "".
		String tf = condMessage_.getText( );
		
		String ls = ( (LifecycleGateSubModel) myModelInstance).getCondMessage( );
		
		if( ( ls == null && tf != null ) ||
			( ls != null && !ls.equals( tf ) ) )
		{
			GateViewTrace.println("[LifecycleGateView] Setting a message string");
			((LifecycleGateSubModel) myModelInstance).setCondMessage(tf);
		 }

	} // End of setCondMessageIfModified

	/**
	 * set the operation message
	 */
	private void setOperMessageIfModified()
	{
		// Same compare-then-write rule for the operation message.
		String tf = operMessage_.getText( );
		
		String ls = ( (LifecycleGateSubModel) myModelInstance).getOperMessage( );
		
		if( ( ls == null && tf != null ) ||
			( ls != null && !ls.equals( tf ) ) )
		{
			GateViewTrace.println("[LifecycleGateView] Setting a message string");
			((LifecycleGateSubModel) myModelInstance).setOperMessage(tf);
		 }

	} // End of setOperMessageIfModified

	/**
	 * set the Command message
	 */
	private void setCommandMessageIfModified( )
	{
		// Writes to the command message of the command chosen in the table, as held by the
		// submodel.
		String tf = commandMessage_.getText( );
		
		String ls = ( (LifecycleGateSubModel) myModelInstance).getCommandMessage( );
		
		if( ( ls == null && tf != null ) ||
			( ls != null && !ls.equals( tf ) ) )
		{
			GateViewTrace.println("[LifecycleGateView] Setting a message string");
			( (LifecycleGateSubModel) myModelInstance).setCommandMessage( tf );
		 }

	} // End of setCommandMessageIfModified

	/**
	 * stop any cell editing in the tables
	 */
	public void stopTableEdit() {
	     // Ends any in-progress cell edit in all four tables so typed cell values reach their
	     // table models. stopCellEditing returns false when the editor refuses its value, and
	     // editing then continues; only the command table's result is traced. The field cellEdit
	     // is reused for each table in turn.
	     cellEdit = commandTable_.getCellEditor();
	     if (cellEdit != null)
		 {
			 GateViewTrace.println("Calling stopCellEditing");
		      boolean retCode = cellEdit.stopCellEditing();
			  GateViewTrace.println("Return code from stopCellEditing is: " + retCode);
		 }

	     cellEdit = predTable_.getCellEditor();
		 if (cellEdit != null)
		{
		      cellEdit.stopCellEditing();
		}

	     cellEdit = commandPredTable_.getCellEditor();
	     if (cellEdit != null)
		{
		      cellEdit.stopCellEditing();
		}

 	     cellEdit = commandCondPredTable_.getCellEditor();
		 if (cellEdit != null)
		{
		      cellEdit.stopCellEditing();
		}

	 }

	/**
	  * handle property change, according to the type
	  */
	public void propertyChange( PropertyChangeEvent evt )
	{
		// Dispatches on the event's property name; names not matched below are ignored.
		String title = null;
		String nextStName = null;
		String prevStName = null;

		GateViewTrace.println("[LifecycleGateView] prop changed");

		// A new gate reloads the whole view: the title, translated state labels and, when
		// getIsValid is true, the gate checkbox and fields. A non-null new value means a gate
		// exists and the box is checked.
		if( ( evt.getPropertyName( ) ).equals( PROPERTY_NEW_GATE ) )
		{
			GateViewTrace.println("[LifecycleGateView] NEW gate is set");
			Object gateObject = evt.getNewValue( );
// graph name and title
			String gateNameRP = ((LifecycleGateSubModel) myModelInstance).getGraphName();
	        String nm = ((LifecycleGateSubModel) myModelInstance).getTitle( );

			GateViewTrace.println("[LifecycleGateView] New gate title is " + nm); 
		
			// getIsValid decides whether the gate checkbox can be used at all for this gate.
			boolean allowed = ((LifecycleGateSubModel) myModelInstance).getIsValid( );
            ((LifecycleGateSubModel) myModelInstance).getConditionName( );
			
			((LifecycleGateSubModel) myModelInstance).getOperationName( );

// state names ...
			nextStName = ((LifecycleGateSubModel) myModelInstance).getNextStateName( );
			prevStName = ((LifecycleGateSubModel) myModelInstance).getPrevStateName( );

			// All three name combos become editable on every new gate, so their commit methods
			// read editor text; setConditionEditable and setOperationEditable may then change
			// editability again from the submodel.
			operationName_.setEditable(true);
			conditionName_.setEditable(true);
			commandConditionName_.setEditable(true);
			((LifecycleGateSubModel) myModelInstance).getIndexValue();

//
//	  		................... title changes
//
			if (nm != null)
				title = new String(nm + " " + EnoviaLanguage.LifecycleRB.getString( "lifecycleGateViewName"));
			else
				title = EnoviaLanguage.LifecycleRB.getString( "lifecycleGateViewName");

			// The title reads "<gate title> <view name>", or only the view name when the gate has
			// no title.
			setTitle(title);
//
//			.......... set states -- support translated state names
//
			// Try Retrieve the ResourceBundle if it exists
			try
			{
				// State names use the same two-key lookup as the gate name. If the "_Graph" key
				// resolves and the next state translates but the previous one does not, the labels
				// show the translated next state and the raw previous state.
				GateViewTrace.println("********LifecycleGateView::propertyChange, Current Graph Name is "+gateNameRP+"*********");
				// Try to retrieve the name of the current graph 
				EnoviaLanguage.LifecycleRB.getString(gateNameRP + "_Graph");

				// Try to retrieve the value of the represented key.
				String nextState = EnoviaLanguage.LifecycleRB.getString(gateNameRP + "." +nextStName);
				nextStName = nextState;

				String prevState = EnoviaLanguage.LifecycleRB.getString(gateNameRP + "." +prevStName);
				prevStName = prevState;

			}
			catch( Exception e )
			{
				GateViewTrace.println("********LifecycleGateView::propertyChange, No state conversion********");
			}
			
			toStateLabel_.setText(nextStName);
			fromStateLabel_.setText(prevStName);

			// Without permission the box is unchecked and disabled; if it was checked, the
			// unchecking fires its listener, which deletes the gate and clears the fields.
			if (allowed == true)
			{
				isGate_.setEnabled(true);
				// Checking the box runs its listener, which creates the gate only if hasGate is
				// false and then loads the fields; setGateEditable below loads them again, which
				// covers the case where the box was already checked and no event fired.
				if (gateObject != null)
				{
					isGate_.setSelected( true );
				}
				else
				{
					isGate_.setSelected( false );
				}
				setGateEditable();
			}
			else
			{
				//fix me: if user has no right, then the Gate tab should be hidden or make this panel is not visible
				isGate_.setSelected( false );
				isGate_.setEnabled(false);
			}
			
			repaint( );
		}
		else if( ( evt.getPropertyName( ) ).equals(PROPERTY_GATE_MODIFIED) )
		{
			// A modified gate refreshes only the title and the two state labels, without
			// translation and without reloading fields.
			GateViewTrace.println("[LifecycleGateView] gate is changed");

			title = ((LifecycleGateSubModel) myModelInstance).getTitle( );
			GateViewTrace.println("[LifecycleGateView] Modified gate's title is " + title);

// state names ...
			nextStName = ((LifecycleGateSubModel) myModelInstance).getNextStateName( );
			prevStName = ((LifecycleGateSubModel) myModelInstance).getPrevStateName( );
			((LifecycleGateSubModel) myModelInstance).getIndexValue( );
//
//	  		................... title changes
//
			if (title != null)
				title = new String( title + " " + EnoviaLanguage.LifecycleRB.getString( "lifecycleGateViewName"));
			else
				title = EnoviaLanguage.LifecycleRB.getString( "lifecycleGateViewName");

			setTitle(title);

			toStateLabel_.setText(nextStName);
			fromStateLabel_.setText(prevStName);
		}
		else if( ( evt.getPropertyName( ) ).equals( PROPERTY_GATE_SAVED ) )
		{
			// push the pending edits to the submodel

			GateViewTrace.println( "[LifecycleGateView] saving a gate ..." );
			// Pushes every pending widget value to the submodel: names first, then messages, next
			// transition and index. Each call writes only on a difference, so a save with no edits
			// changes nothing. Cell edits in the tables are not committed here; stopTableEdit does
			// that.
			setGateNameIfModified( );

			setConditionNameIfModified( );
			setConditionLateTypeIfModified( );
			setOperationNameIfModified( );
			setCommandConditionNameIfModified( );
			setCommandConditionLateTypeIfModified( );

			setCondMessageIfModified( );
			setOperMessageIfModified( );
			setCommandMessageIfModified( );
			setNextTransIfModified( );
			setIndexIfModified( );
		}
		else if( ( evt.getPropertyName( ) ).equals( PROPERTY_CONDITION_RETRIEVED ) )
		{
			// need to create new condtion within the view
			setConditionEditable( );
		}
		else if( ( evt.getPropertyName( ) ).equals( PROPERTY_OPERATION_RETRIEVED ) )
		{

			// need to create new operation within the view
			setOperationEditable( );
		}
		else if( ( evt.getPropertyName( ) ).equals( PROPERTY_COMMAND_RETRIEVED ) )
		{
			// need to fill in Command field within the view
			((LifecycleGateSubModel) myModelInstance).resetNewCommandPredicateTableModel(null);
			// After the new-command predicates are cleared, reloading the operation also rebuilds
			// the command table and disables the command condition box until a row is chosen.
			setOperationEditable( );
		}

	} // End of propertyChange

	/**
	 * returns submodel object
	 */
		public LifecycleGateSubModel getSubModel( )
	{

		// Cast of the inherited model field; it returns null after cleanup or removeAll.
		return (LifecycleGateSubModel) myModelInstance;
	}

	/**
	 * sets background color
	 */
	public void setBackground( Color color )
	{
		// ntbk_ is null before the constructor creates it and after removeAll, hence the guard
		// before passing the color on.
		super.setBackground(color);
		
		if( ntbk_ != null )
			ntbk_.setBackground(color);
	}
	
	/**
	 * sets foreground(text) color
	 */
	public void setForeground( Color color )
	{
		super.setForeground( color );
		
		if( ntbk_ != null )
			ntbk_.setForeground(color);
	}
	
	/**
	 * removes all components in this view
	 */
	public void removeAll( )
	{
		// Empties the view, detaches the tab pane's selection model and the submodel, then drops
		// ntbk_; later color changes skip the tabs.
		super.removeAll( );
		
		ntbk_.setModel( null );
		setSubModel( null );
		ntbk_ = null;
	}

	/**
	 * clean up before destruction
	 */
	public void cleanup( )
	{
		// Tears down in order: adapters first, then the tabs, then the gate while getSubModel
		// still works, and only then the model reference. add/removeContextualMenuListener must be
		// called before this, since they use the adapters set to null here.
		conditionMouseAdapter = null;
		operationMouseAdapter = null;
		commandMouseAdapter = null;
		commandConditionMouseAdapter = null;
		ntbk_.removeAll();
		// A gate that still exists in the submodel is deleted before the model reference is
		// dropped.
		if( getSubModel().hasGate( ) )
			getSubModel().deleteGate();

		myModelInstance = null;

		// removeAll also calls setSubModel(null), on top of the direct null assignment above.
		removeAll();
	}

	private void commandSelected( int row )
	{
		// Tells the submodel which row is the current command, then loads that command's message
		// and condition widgets with editability from isOperationEditable. The command condition
		// box is set from hasCommandCondition, which fires its listener to load or clear the
		// condition fields. It is enabled last, so opField overrides the enablement chosen inside
		// setCommandConditionEditable.
		GateViewTrace.println("[LifecycleGateView] Row selected from the command table.");
		
		// update submodel with the proper command
		((LifecycleGateSubModel) myModelInstance).commandSelected( row );
		// The row must be selected in the submodel first: getCommandMessage and
		// hasCommandCondition below read the command chosen there.
		boolean opField = ( (LifecycleGateSubModel) myModelInstance).isOperationEditable( );
		commandMessage_.setEditable( opField );
		String nt = ( (LifecycleGateSubModel) myModelInstance).getCommandMessage( );
		commandMessage_.setText( nt );
		
		commandConditionName_.setEditable( opField );
		commandConditionName_.setEnabled(opField);
		commandConditionLateType_.setEnabled( opField );
		commandConditionLateType_.setEditable( opField );
		if( isCommandCondition_ != null )
		{
			if( ( (LifecycleGateSubModel) myModelInstance).hasCommandCondition( ) )
				isCommandCondition_.setSelected( true );
			else
				isCommandCondition_.setSelected( false );
			isCommandCondition_.setEnabled( opField );
		}
	}
	
	/**
	 * add the contextual menu listeners
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener l)
	{
		// The same listener is added to all four table adapters, so a popup on any table reaches
		// it; both methods synchronize on the view.
		GateViewTrace.println("[LifecycleGateView] context. menu listener added");

		conditionMouseAdapter.addContextualMenuListener(l);
		operationMouseAdapter.addContextualMenuListener(l);
		commandMouseAdapter.addContextualMenuListener(l);
		commandConditionMouseAdapter.addContextualMenuListener(l);
 	}

	/**
	 * remove the contextual menu listeners
	 */
	public synchronized void removeContextualMenuListener(ContextualMenuListener l)
	{
		// Removes the listener from each adapter; it is meant to be called before cleanup sets
		// them to null.
		conditionMouseAdapter.removeContextualMenuListener(l);
		operationMouseAdapter.removeContextualMenuListener(l);
		commandMouseAdapter.removeContextualMenuListener(l);
		commandConditionMouseAdapter.removeContextualMenuListener(l);
 	 }
	
	// Command Table selection listener
	class CommandSelectionListener implements ListSelectionListener
	{
		// this method is invoked when commands table row is changed
		public void valueChanged( ListSelectionEvent e )
		{
			// Runs on every selection change, including intermediate ones while a drag is under
			// way. A cleared selection gives row -1 and is ignored, so the widgets keep showing
			// the last command.
			int row = -1;
			
			row = commandTable_.getSelectedRow( );
			
			if( row >= 0 )
			{
				commandSelected( row );
			}
			
		}
	}
	
}
