/*
 * Builds a Swing panel for creating or editing a characteristic: an optional name and description
 * form on top, then a domain combo box, a filter mode selector and a check box, all above a
 * DefineFilterView that holds the normal values. The node constructors build every widget, and the
 * getters read those fields afterwards. Filter mode codes 2, 4 and 8 match selector indices 0, 1
 * and 2 in both directions. The item listener turns a user pick into a code, while setFilterMode
 * and fillFilterInView push a stored FilterValue back into the widgets.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.config.boxes.filter.DefineFilterView;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * View used to create or edit a variability space characteristic.
 */
public class VSCHView extends JPanel implements ActionListener {

    private static final String _newCHNameString =
        CfgNLS.getNLS("NewCHNameString");
    private static final String _newCHDescString =
    	CfgNLS.getNLS("NewCHDescString");
    
    private JLabel lblCHName = null;
    private JTextField tfCHName = null;
    
    private JLabel lblCHDesc = null;
    private JTextField tfCHDesc = null;
    
    private JComboBox domainComboBox = null; 
    // filter options
    private  JCheckBox _filter150 = null;
    private  JComboBox filterModeSelector =  null;
    /**
     * Filter mode code kept beside the selector: 2 for index 0, 4 for index 1, 8 for index 2. Any
     * other value given to setFilterMode once the selector exists falls back to 2.
     */
    private int filterMode = 2;
    /**
     * Copy of the check box state, so getFilter150 can answer without reading the widget.
     * actionPerformed updates it, and it is forced to false whenever mode 4 is chosen.
     */
    private boolean _filter150Activated = false;
    private final String FILTER_MODE_DEFAULT =  CfgNLS.getNLS("FILTER_MODE_DEFAULT"); 
    private  final String FILTER_MODE_EXACT = CfgNLS.getNLS("FILTER_MODE_EXACT"); 
    private  final String FILTER_MODE_PARTIAL = CfgNLS.getNLS("FILTER_MODE_PARTIAL"); 
    private final String SELECT_DOMAIN = CfgNLS.getNLS("SELECT_DOMAIN"); 
    private final String FILTER_MODE = CfgNLS.getNLS("FILTER_MODE"); 
    private final String FILTER_150 = CfgNLS.getNLS("FILTER_150"); 

    /**
     * True when an existing item is edited. In that case the constructor leaves out the name
     * panel, so tfCHName and tfCHDesc stay null.
     */
    private boolean _editing = false;

    /**
     * Filter view holding the normal values. createCHDialog creates it, and getNVData, setNVData,
     * fillFilterInView and checkValues use it.
     */
    private DefineFilterView myView = null;
    private Node _cvNode = null;
    private Trace trace = Trace.getInstance("VariabilitySpace");

    /**
     * Constructs an empty VSCHView
     */
    public VSCHView() {
    	// Builds no components, so every getter that reads a widget field needs one of the node
    	// constructors instead.
    	_editing = false;
    	_cvNode = null;
    }
    /**
     * Constructs the VSCHView
     * @param CVNode the CV node the filter view works on
     * 
     * editing set to true in case of editing a filter, characteristic, otherwise in creating filters and characteristics,
     * editing is set to false
     */
    public VSCHView(Node CVNode, boolean editing) {
    	_editing = editing;

    	_cvNode = CVNode;
        // Prepare the content pane; the name panel is only shown when creating
        setLayout(new BorderLayout());

        // The name and description fields only exist when creating, and getName, getDesc and
        // gettfName read them.
        if (_editing == false) {
        	add(getNamePanel(), BorderLayout.NORTH);
        }

    	// createCHDialog also assigns the fields that getDomain, fillFilterInView and
    	// setFilterMode work on.
    	add(createCHDialog(), BorderLayout.CENTER);  	
    }
    
    public NormalValue[] getNVData() {
        return (myView.getNormalValuesDatas());
    }
    
    public void setNVData(NormalValue[] nvTable) {
    	myView.setNormalValuesDatas(nvTable);
    }

    /**
     * Constructs the VSCHView for creating a characteristic
     * @param CVNode the CV node the filter view works on
     */
    public VSCHView(Node CVNode)
    {
    	this(CVNode, false);
    }
    
    public void actionPerformed(ActionEvent evt) {
    	// Only the filter check box is registered with this listener, and the copied flag keeps
    	// the result of the last click.
    	if (evt.getSource() == _filter150) {
    		_filter150Activated = _filter150.isSelected();
    	}
    	
    }
  
    /**
     * Get the entered description.
     */
    public String getDesc() {
    	return tfCHDesc.getText();
    }

    /**
     * Overrides Component.getName, so a lookup of this panel's component name returns the typed
     * characteristic name.
     */
    public String getName() {
    	return tfCHName.getText();
    }
    public JTextField gettfName() {
    	return tfCHName;
    }
    /**
     * Get the choosen filter mode. The default value is 2.
     */
    public int getFilterMode() {
        return filterMode;
    }

    public String getDomain() {
    	return domainComboBox.getSelectedItem().toString();
    }
    
    public boolean getFilter150() {
    	return _filter150Activated;
    }
     
    public JPanel createCHDialog() {
    	// Each call replaces the filter view, selector, combo box and check box with new
    	// instances.
    	myView = new DefineFilterView(_cvNode,true);
    	
    	// modes filtre:
    	String[] filterModes = {FILTER_MODE_DEFAULT,FILTER_MODE_EXACT, FILTER_MODE_PARTIAL};
    	JLabel lblFilterMode = new JLabel(FILTER_MODE);
    	filterModeSelector = new JComboBox(filterModes);
    	filterModeSelector.addItemListener(new ItemListener() {
    		public void itemStateChanged(ItemEvent arg0) {
    			// Index 1 gives code 4 and index 2 gives code 8, and both clear and disable the
    			// check box. Index 0 gives 2 and enables the box again without changing its
    			// selection. The switch reads the current index, so the separate deselect and
    			// select events of one change give the same result. _filter150 is assigned below,
    			// before any change can fire.
    			switch (filterModeSelector.getSelectedIndex()) {
    			case 1:
    				filterMode = 4;
    				_filter150.setEnabled(false);
    				_filter150.setSelected(false);
    				_filter150Activated = false;
    				break;
    			case 2:
    				filterMode = 8;
    				_filter150.setEnabled(false);
    				_filter150.setSelected(false);
    				_filter150Activated = false;
    				break;
    			default: filterMode = 2;
    				_filter150.setEnabled(true);
    				break;
    			}
    		}
    	});
    	JPanel filterOptPanel = new JPanel();

    	filterOptPanel.add(lblFilterMode);
    	filterOptPanel.add(filterModeSelector);
    	domainComboBox =  new CfgDomainComboBox();
    	_filter150 = new JCheckBox(FILTER_150);
    	_filter150.addActionListener(this);
    	filterOptPanel.add(_filter150);
    	// On the first build from the constructor the flag is still false. A later call carries
    	// the earlier flag into the new box.
    	if (_filter150Activated ==true) {
    		_filter150.setSelected(true);
    	}
    	
    	JPanel domainPanel = new JPanel();
    	domainPanel.add(new JLabel(SELECT_DOMAIN));
    	domainPanel.add(domainComboBox);
    	JPanel upperPanel = new JPanel(new GridLayout(2,1));
    	upperPanel.add(domainPanel);
    	upperPanel.add(filterOptPanel);
    	JPanel optionsPanel = new JPanel();
    	optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
    	optionsPanel.add(new JSeparator(SwingConstants.HORIZONTAL));
    	optionsPanel.add(upperPanel);

    	
    	JPanel corePanel = new JPanel(new BorderLayout());
		corePanel.add(optionsPanel, BorderLayout.NORTH);
		corePanel.add(myView, BorderLayout.CENTER);
		
    	return corePanel;
    }
  
    public String fillFilterInView(FilterValue nv) {
    	String retour = null;
    	// A null domain leaves the combo box on its current item.
    	String dom = nv.domain;
    	if (dom != null)
    		domainComboBox.setSelectedItem(dom);
    	// The filter view's return value is handed back to the caller unchanged.
    	retour = myView.setNormalValuesDatas(nv.validatedEffectivities);
    	// setFilterMode may move the selector and fire the item listener, which can reset the
    	// flag. The stored flag is read afterwards so it wins, except in mode 4 where it is forced
    	// off again.
    	setFilterMode(nv.getFilterMode());
    	_filter150Activated = nv.getFilter150Mode();
    	if (_filter150 != null) {
    		if (nv.getFilterMode() == 4) {
    			_filter150.setSelected(false);
    			_filter150Activated = false;
    		} else {
    			_filter150.setSelected(_filter150Activated);
    		}
    	}
    	((Component)myView).repaint();
    	return retour;
    }

	/**
	 * Maps a code to a selector index. setSelectedIndex fires the item listener only when the
	 * index really changes, and the listener then writes the same code into filterMode. Example: 3
	 * falls to the default, so filterMode becomes 2 and index 0 is shown. Before createCHDialog
	 * has run, only the field is set.
	 */
	public void setFilterMode(int mode) {
		filterMode = mode;
		if (filterModeSelector != null) {
			switch (mode) {
			case 2:
				 filterModeSelector.setSelectedIndex(0);
				 break;
			case 4:
				 filterModeSelector.setSelectedIndex(1);
				 _filter150.setSelected(false);
				 _filter150Activated = false;
		    	 break;
			case 8:
				 filterModeSelector.setSelectedIndex(2);
				 break;
			default: 
				 filterMode = 2;
				 filterModeSelector.setSelectedIndex(0);
				 break;
			}
		}
	}
	 
    public JPanel getNamePanel() {
    	// Row 0 holds the name label, the mandatory icon and the name field spanning two columns.
    	// Row 1 holds the description label in column 0 and its field in column 2. One
    	// GridBagConstraints object is reused, so any setting not reset carries on. For example,
    	// the EAST anchor set for the icon also applies to both text fields and the description
    	// label.
    	JPanel retour = new JPanel();
    	GridBagLayout panelGridBagLayout = new GridBagLayout();
        GridBagConstraints panelGridBagConstraints = new GridBagConstraints();
        retour.setLayout(panelGridBagLayout);
        
        lblCHName = new JLabel(_newCHNameString);
        panelGridBagConstraints.gridx = 0;
        panelGridBagConstraints.gridy = 0;
        panelGridBagConstraints.gridwidth = 1;
        panelGridBagConstraints.gridheight = 1;
        panelGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        panelGridBagConstraints.fill = GridBagConstraints.NONE;
        panelGridBagConstraints.insets  = new Insets(10,5,5,5);
        panelGridBagLayout.setConstraints(lblCHName,panelGridBagConstraints);
        retour.add(lblCHName);
        
        panelGridBagConstraints.gridx = 1;
        panelGridBagConstraints.gridy = 0;
        panelGridBagConstraints.weightx = 0;
        panelGridBagConstraints.weighty = 0;
        panelGridBagConstraints.gridwidth = 1;
        panelGridBagConstraints.gridheight = 1;
        panelGridBagConstraints.insets = new Insets(0,0,0,2);
        panelGridBagConstraints.anchor = GridBagConstraints.EAST;
        panelGridBagConstraints.fill = GridBagConstraints.NONE;
        
        // Charger l'icone pour populer le champ lblMandatory
        String fileName = "Resources/priority.gif";
        ImageIcon icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(fileName));
        JLabel lblMandatory = new JLabel(icon);        
        panelGridBagLayout.setConstraints(lblMandatory,panelGridBagConstraints);
        retour.add(lblMandatory);
                
        
        tfCHName = new JTextField();
        tfCHName.setVisible(true);
        tfCHName.setRequestFocusEnabled(true);
        panelGridBagConstraints.gridx = 2;
        panelGridBagConstraints.gridwidth = 2;
        panelGridBagConstraints.weightx = 1;
        panelGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panelGridBagLayout.setConstraints(tfCHName,panelGridBagConstraints);
        retour.add(tfCHName);
        
        lblCHDesc = new JLabel(_newCHDescString);
        panelGridBagConstraints.gridx = 0;
        panelGridBagConstraints.gridy = 1;
        panelGridBagConstraints.gridwidth = 1;
        panelGridBagConstraints.weightx = 0;
        panelGridBagConstraints.fill = GridBagConstraints.NONE;
        panelGridBagConstraints.insets  = new Insets(5,5,5,5);
    
        panelGridBagLayout.setConstraints(lblCHDesc,panelGridBagConstraints);
        retour.add(lblCHDesc);
        
        tfCHDesc = new JTextField();
        panelGridBagConstraints.gridx = 2;
        panelGridBagConstraints.gridwidth = 1;
        panelGridBagConstraints.weightx = 1;
        panelGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panelGridBagConstraints.insets = new Insets(0,0,0,2);
        panelGridBagLayout.setConstraints(tfCHDesc,panelGridBagConstraints);
        retour.add(tfCHDesc);
        
    	return retour;
    }

	/**
	 * Returns true while no filter view exists. Otherwise the filter view decides whether the
	 * entered effectivities are valid.
	 */
	public boolean checkValues() {
		// check effectivities
		boolean retour = true;
		if (myView != null) {
			retour = myView.checkValues();
		}
		return retour;
	}

}
