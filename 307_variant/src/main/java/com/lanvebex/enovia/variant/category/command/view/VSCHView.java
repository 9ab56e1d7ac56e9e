/*
 * Builds a Swing panel for defining a filter on a Node. The panel holds an optional name and
 * description form, a domain selector, a filter-mode combo with the _filter150 checkbox, and a
 * DefineFilterView holding the normal values. The Node constructors build the widgets, and the
 * getters then read the user's choices. fillFilterInView and setFilterMode push an existing
 * FilterValue back into the widgets. filterMode and _filter150Activated are kept in step with the
 * widgets by the combo listener, the checkbox listener and setFilterMode.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.config.boxes.filter.DefineFilterView;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.BorderLayout;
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

public class VSCHView
		extends JPanel
		implements ActionListener {
	private static final String _newCHNameString = CfgNLS.getNLS("NewCHNameString");
	private static final String _newCHDescString = CfgNLS.getNLS("NewCHDescString");
	private JLabel lblCHName = null,
			lblCHDesc = null;
	private JTextField tfCHName = null,
			tfCHDesc = null;
	private JComboBox domainComboBox = null,
			filterModeSelector = null;
	private JCheckBox _filter150 = null;
	/**
	 * Mode value for combo index 0; the combo listener maps indexes 1, 2 and 3 to 4, 8 and 16.
	 */
	private int filterMode = 2;
	/**
	 * Mirrors the _filter150 checkbox and is what getFilter150 returns; modes 4 and 8 force it to
	 * false.
	 */
	private boolean _filter150Activated = false;
	private final String FILTER_MODE_DEFAULT = CfgNLS.getNLS("FILTER_MODE_DEFAULT"),
			FILTER_MODE_EXACT = CfgNLS.getNLS("FILTER_MODE_EXACT"),
			FILTER_MODE_PARTIAL = CfgNLS.getNLS("FILTER_MODE_PARTIAL"),
			FILTER_MODE_REVERSE = CfgNLS.getNLS("FILTER_MODE_REVERSE"),
			SELECT_DOMAIN = CfgNLS.getNLS("SELECT_DOMAIN"),
			FILTER_MODE = CfgNLS.getNLS("FILTER_MODE"),
			FILTER_150 = CfgNLS.getNLS("FILTER_150");
	/**
	 * When true, the name and description form is not built, so tfCHName and tfCHDesc stay null.
	 */
	private boolean _editing = false;
	private DefineFilterView myView = null;
	private Node _cvNode = null;
	private Trace trace = Trace.getInstance("VariabilitySpace");

	/**
	 * Leaves every widget and myView null; only the Node constructors build the panel.
	 */
	public VSCHView() {
		_editing = false;
		_cvNode = null;
	}

	public VSCHView(final Node cvNode,
			final boolean isEdit) {
		_editing = isEdit;
		_cvNode = cvNode;
		setLayout(new BorderLayout());
		if (!_editing) {
			add(getNamePanel(), BorderLayout.NORTH);
		}
		add(createCHDialog(), BorderLayout.CENTER);
	}

	public NormalValue[] getNVData() {
		return (myView.getNormalValuesDatas());
	}

	public void setNVData(final NormalValue[] nvTab) {
		myView.setNormalValuesDatas(nvTab);
	}

	public VSCHView(final Node cvNode) {
		this(cvNode, false);
	}

	/**
	 * Copies each click on the _filter150 checkbox into _filter150Activated; events from other
	 * sources are ignored.
	 */
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() == _filter150)
			_filter150Activated = _filter150.isSelected();

	}

	public String getDesc() {
		return (tfCHDesc.getText());
	}

	/**
	 * Overrides Component.getName to return the typed name; tfCHName exists only after
	 * getNamePanel has run.
	 */
	public String getName() {
		return (tfCHName.getText());
	}

	public JTextField gettfName() {
		return (tfCHName);
	}

	public int getFilterMode() {
		return filterMode;
	}

	/**
	 * Returns the string form of the selected domain; a selection must exist, because toString is
	 * called on it.
	 */
	public String getDomain() {
		return (domainComboBox.getSelectedItem().toString());
	}

	public boolean getFilter150() {
		return _filter150Activated;
	}

	public JPanel createCHDialog() {
		myView = new DefineFilterView(_cvNode, true);
		String[] filterModes;
		// The reverse entry is offered only when the ENOVIA_R19_REVERSE_FILTER parameter equals
		// TRUE, ignoring case; a missing parameter counts as FALSE.
		String parameter = ((CommonSupport.getParameter("ENOVIA_R19_REVERSE_FILTER") != null) && (CommonSupport
				.getParameter("ENOVIA_R19_REVERSE_FILTER").equalsIgnoreCase("TRUE"))) ? "TRUE" : "FALSE";
		boolean bDisplayReverseFilter = (parameter.equals("TRUE"));
		// Entry order must match the index-to-mode switch below and in setFilterMode, because both
		// work on indexes.
		if (bDisplayReverseFilter) {
			filterModes = new String[4];
			filterModes[0] = FILTER_MODE_DEFAULT;
			filterModes[1] = FILTER_MODE_EXACT;
			filterModes[2] = FILTER_MODE_PARTIAL;
			filterModes[3] = FILTER_MODE_REVERSE;
		} else {
			filterModes = new String[3];
			filterModes[0] = FILTER_MODE_DEFAULT;
			filterModes[1] = FILTER_MODE_EXACT;
			filterModes[2] = FILTER_MODE_PARTIAL;
		}

		JLabel filterModeLabel = new JLabel(FILTER_MODE);
		filterModeSelector = new JComboBox(filterModes);
		// The listener runs only on later selection changes, and it reads _filter150, which is
		// created further down; the checkbox must exist before any selection change.
		filterModeSelector.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// combo index -> filter mode value
				switch (filterModeSelector.getSelectedIndex()) {
					// Index 1 gives mode 4 and index 2 gives mode 8; both disable and clear the
					// checkbox and its flag.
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
					// Index 3, present only with the reverse entry, gives mode 16. Like index 0,
					// which gives mode 2, it re-enables the checkbox without changing its
					// selection.
					case 3:
						filterMode = 16;
						_filter150.setEnabled(true);
						break;
					default:
						filterMode = 2;
						_filter150.setEnabled(true);
						break;

				}

			}
		});
		JPanel bottomPanel = new JPanel();
		bottomPanel.add(filterModeLabel);
		bottomPanel.add(filterModeSelector);
		domainComboBox = new CfgDomainComboBox();
		_filter150 = new JCheckBox(FILTER_150);
		_filter150.addActionListener(this);
		bottomPanel.add(_filter150);
		// The flag is still false on the first build, so the checkbox starts unchecked unless the
		// flag was set before this call.
		if (_filter150Activated)
			_filter150.setSelected(true);
		JPanel topPanel = new JPanel();
		topPanel.add(new JLabel(SELECT_DOMAIN));
		topPanel.add(domainComboBox);
		// Stacks the domain row above the mode row, under a separator, with the filter view
		// filling the centre.
		JPanel topAndBottomPanel = new JPanel(new GridLayout(2, 1));
		topAndBottomPanel.add(topPanel);
		topAndBottomPanel.add(bottomPanel);
		JPanel topPart = new JPanel();
		topPart.setLayout(new BoxLayout(topPart, BoxLayout.Y_AXIS));
		topPart.add(new JSeparator(JSeparator.HORIZONTAL));
		topPart.add(topAndBottomPanel);
		JPanel defineCatholicSubPane = new JPanel(new BorderLayout());
		defineCatholicSubPane.add(topPart, BorderLayout.NORTH);
		defineCatholicSubPane.add(myView, BorderLayout.CENTER);
		return (defineCatholicSubPane);
	}

	/**
	 * Loads an existing FilterValue into the widgets and returns the message from
	 * myView.setNormalValuesDatas. It needs createCHDialog to have run, because it uses
	 * domainComboBox and myView; a null domain keeps the current selection.
	 */
	public String fillFilterInView(final FilterValue filter) {
		String key = null;
		String domainId = filter.domain;
		if (domainId != null)
			domainComboBox.setSelectedItem(domainId);
		String msg = myView.setNormalValuesDatas(filter.validatedEffectivities);
		setFilterMode(filter.getFilterMode());
		_filter150Activated = filter.getFilter150Mode();
		if (_filter150 != null) {
			// Mode 4 overrides the stored flag: the box is cleared whatever the filter says,
			// matching the combo listener's rule.
			if (filter.getFilterMode() == 4) {
				_filter150.setSelected(false);
				_filter150Activated = false;
			} else
				_filter150.setSelected(_filter150Activated);
		}

		myView.repaint();
		return msg;
	}

	/**
	 * Records the mode, then selects the matching entry. When the index changes, Swing fires the
	 * item listener, which derives filterMode and the checkbox state again from the index.
	 */
	public void setFilterMode(int mode) {
		filterMode = mode;
		if (filterModeSelector == null)
			return;
		switch (mode) {
			case 4:
				filterModeSelector.setSelectedIndex(1);
				_filter150.setSelected(false);
				_filter150Activated = false;
				break;
			// Index 3 exists only when the reverse entry is present; with only three entries the
			// mode falls back to 2.
			case 16:
				if (filterModeSelector.getItemCount() > 3) {
					filterModeSelector.setSelectedIndex(3);
				} else {
					filterMode = 2;
					filterModeSelector.setSelectedIndex(0);
				}
				break;
			case 8:
				filterModeSelector.setSelectedIndex(2);
				break;
			case 2:
				filterModeSelector.setSelectedIndex(0);
				break;
			// Unknown modes fall back to 2 and index 0; setFilterMode(5), for example, leaves
			// filterMode at 2.
			default:
				filterMode = 2;
				filterModeSelector.setSelectedIndex(0);
		}

	}

	/**
	 * Lays out a two-row GridBag form. Row 0 holds the name label, the priority icon and the name
	 * field spanning two columns; row 1 holds the description label and its field in column 2.
	 * Both fields take weightx 1, so they absorb extra width.
	 */
	public JPanel getNamePanel() {
		JPanel namePanel = new JPanel();
		GridBagLayout gbm = new GridBagLayout();
		GridBagConstraints cs = new GridBagConstraints();
		namePanel.setLayout(gbm);
		lblCHName = new JLabel(_newCHNameString);
		cs.gridx = 0;
		cs.gridy = 0;
		cs.gridwidth = 1;
		cs.gridheight = 1;
		cs.anchor = GridBagConstraints.NORTHWEST;
		cs.fill = GridBagConstraints.NONE;
		cs.insets = new Insets(10, 5, 5, 5);
		gbm.setConstraints(lblCHName, cs);
		namePanel.add(lblCHName);
		cs.gridx = 1;
		cs.gridy = 0;
		cs.weightx = 0; // reset
		cs.weighty = 0;
		cs.gridwidth = 1;
		cs.gridheight = 1;
		cs.insets = new Insets(0, 0, 0, 2);
		cs.anchor = GridBagConstraints.EAST;
		cs.fill = GridBagConstraints.NONE;
		ImageIcon ii =
				new ImageIcon(ImageLoader.loadImagefromClassRoot(
						"Resources/priority.gif"));

		JLabel lblPriorityNewCH = new JLabel(ii);
		gbm.setConstraints(lblPriorityNewCH, cs);
		namePanel.add(lblPriorityNewCH);
		tfCHName = new JTextField();
		tfCHName.setVisible(true);
		tfCHName.setRequestFocusEnabled(true);
		cs.gridx = 2;
		cs.gridwidth = 2;
		cs.weightx = 1;
		cs.fill = GridBagConstraints.HORIZONTAL;
		gbm.setConstraints(tfCHName, cs);
		namePanel.add(tfCHName);
		lblCHDesc = new JLabel(_newCHDescString);
		cs.gridx = 0;
		cs.gridy = 1;
		cs.gridwidth = 1;
		cs.weightx = 0;
		cs.fill = GridBagConstraints.NONE;
		cs.insets = new Insets(5, 5, 5, 5);
		gbm.setConstraints(lblCHDesc, cs);
		namePanel.add(lblCHDesc);
		tfCHDesc = new JTextField();
		cs.gridx = 2;
		cs.gridwidth = 1;
		cs.weightx = 1;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.insets = new Insets(0, 0, 0, 2);
		gbm.setConstraints(tfCHDesc, cs);
		namePanel.add(tfCHDesc);
		return namePanel;
	}

	/**
	 * Delegates validation to myView; when no view has been built, it reports true.
	 */
	public boolean checkValues() {
		boolean bCheck = true;
		if (myView != null) {
			bCheck = myView.checkValues();
		}
		return bCheck;
	}
}
