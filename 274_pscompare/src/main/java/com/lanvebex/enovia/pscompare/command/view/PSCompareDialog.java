package com.lanvebex.enovia.pscompare.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopquery.vdk0query.components.EntitySearchButton;
import com.lanvebex.enovdesktopquery.vdk0query.components.SingleFullEntityResultDisplay;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Gives a user an interactive comparison dialog of the filters that can be
 * used. This is written as a JPanel view.
 */
public class PSCompareDialog extends JPanel implements ViewInterface, ItemListener, ActionListener {

    /**
     * Trace output for the compare command.
     */
    protected Trace cmdTrace = Trace.getInstance("PS_Compare_Command");

    /**
     * The compareRootField displays the Root node in the entity GUI, which is used
     * by the EntitySearchButton.
     */
    protected SingleFullEntityResultDisplay compareRootField;

    /**
     * The getRootButton is an EntitySearchButton object that allows for searching
     * and filtering of designated system types.
     */
    protected EntitySearchButton getRootButton;

    /**
     * The primFilterButton is an EntitySearchButton object that allows for
     * searching and filtering of designated system types.
     */
    protected EntitySearchButton primFilterButton;

    /**
     * The secFilterButton is an EntitySearchButton object that allows for searching
     * and filtering of designated system types.
     */
    protected EntitySearchButton secFilterButton;

    /**
     * The primFilterField displays the primary filter in the entity GUI, which is
     * used by the EntitySearchButton.
     */
    protected SingleFullEntityResultDisplay primFilterField;

    /**
     * The secFilterField displays the secondary filter in the entity GUI, which is
     * used by the EntitySearchButton.
     */
    protected SingleFullEntityResultDisplay secFilterField;

    /**
     * The numLevelsField allows for entry of the number of levels to compare.
     */
    protected CATJTextField numLevelsField;

    /**
     * The allLevelsCheckBox is for processing selection of all available levels of
     * the structure.
     */
    protected CATJCheckBox allLevelsCheckBox;

    /**
     * The filterOnlyCheckBox is for selecting whether to return both filtered and
     * non-filtered objects in the structure or only filtered objects.
     */
    protected CATJCheckBox filterOnlyCheckBox;

    /**
     * Lays out the labels and components of the dialog in rows and columns.
     */
    protected GridBagLayout layoutManager;

    /**
     * The node passed to setRoot.
     */
    protected VpmCorbaNode root;

    private VpmJTree pcoTree;

    // Last selected values, kept across dialog instances
    private static XNode pfil = null;
    /**
     * These statics outlive one dialog, so the next dialog built in the same JVM starts with the
     * last chosen filters and level count through updateFilters and updateNumlevel.
     */
    private static XNode secfil = null;
    /**
     * Unlike the filter statics, this one is written by getComparisonRoot but never read back
     * inside this class.
     */
    public static XNode rootfil = null;
    private static String numLevelVal = null;
    public int temp = -1;
    /**
     * Creates the dialog and its components.
     */
    public PSCompareDialog() {
        super();
        initComponents();
    }

    /**
     * Lays out the components of the dialog.
     * @return and returns the component object.
     */
    @Override
    public Component getGUI() {
        // Each call makes a new GridBagLayout and adds every component again, so this is meant to
        // run once per dialog.
        initLayout();
        return this;
    }

    /**
     * Creates the search buttons, result fields and check boxes of the dialog.
     */
    protected void initComponents() {

        compareRootField = new SingleFullEntityResultDisplay();

        // the SingleFullEntityResultDisplay compareRootField object is passed into
        // getRootButton.
        final String[] rootTypes = { "ENOVIA_VPMProductRootClass", "ENOVIA_V508GenericComp", "ENOVIA_VPMItemInstance" };
        // The root search offers the three root-capable types, and the filter buttons are later
        // narrowed by updateFilters to match the chosen root.
        getRootButton = new EntitySearchButton(rootTypes, compareRootField);

        primFilterField = new SingleFullEntityResultDisplay();

        // the SingleFullEntityResultDisplay primFilterField object is passed into
        // primFilterButton.
        final String[] filterTypes = { "ENOVIA_VPMProductSpecification", "ENOVIA_CFHANDLER", "ENOVIA_VPMContext" };
        primFilterButton = new EntitySearchButton(filterTypes, primFilterField);
        // Only the filter buttons report to this panel; choices made with getRootButton are read
        // later through getComparisonRoot.
        primFilterButton.addActionListener(this);

        secFilterField = new SingleFullEntityResultDisplay();

        // the SingleFullEntityResultDisplay secFilterField object is passed into
        // secFilterButton.
        secFilterButton = new EntitySearchButton(filterTypes, secFilterField);
        numLevelsField = new CATJTextField();
        secFilterButton.addActionListener(this);

        // A CheckBox object will be displayed with a value to select / highlight of
        // All Levels, labelled from the resource bundle.
        final String checkBox1Text = EnoviaLanguage.PSCompareRB.getString("AllLevels_Label");
        allLevelsCheckBox = new CATJCheckBox(checkBox1Text, true);
        // The box starts selected, so the level field starts disabled; both must change together
        // if the default changes.
        numLevelsField.setEnabled(!allLevelsCheckBox.isSelected());

        // this checkBox adds the itemlister for and allow to search all levels
        allLevelsCheckBox.addItemListener(this);

        // filterOnlyCheckBox is a CheckBox object set as unselected to default
        final String checkBox2Text = EnoviaLanguage.PSCompareRB.getString("FilterOnly_Label");
        filterOnlyCheckBox = new CATJCheckBox(checkBox2Text, false);

        // this check box provide the functionality to search filter only options of
        // products
        filterOnlyCheckBox.addItemListener(this);
    }

    /**
     * The initLayout interface is initialized and Swing components are added to
     * create a new comparison filter dialog, placed in a GridBagLayout.
     */
    protected void initLayout() {
        layoutManager = new GridBagLayout();
        this.setLayout(layoutManager);

        // Rows 2 and 5 are left empty; GridBagLayout gives empty rows no height, so they add no
        // gap.
        addLabel("ComparisonRoot_Label", 0, 1);
        addHorizontalComponent(compareRootField, 1, 1, 1, 2, true);
        compareRootField.setBorder(new EtchedBorder());
        // The buttons sit in column 3 with weight 0, so extra width goes to the result fields in
        // columns 1 to 2.
        addHorizontalComponent(getRootButton, 3, 1, 0, 1, false);
        addHorizontalComponent(primFilterButton, 3, 3, 0, 1, false);
        addHorizontalComponent(secFilterButton, 3, 4, 0, 1, false);
        addLabel("PrimaryFilter_Label", 0, 3);
        addHorizontalComponent(primFilterField, 1, 3, 1, 2, true);
        primFilterField.setBorder(new EtchedBorder());
        addLabel("SecondaryFilter_Label", 0, 4);
        addHorizontalComponent(secFilterField, 1, 4, 1, 2, true);
        secFilterField.setBorder(new EtchedBorder());
        addLabel("NumLevels_Label", 0, 6);
        addHorizontalComponent(numLevelsField, 1, 6, 1, 2, true);
        addHorizontalComponent(allLevelsCheckBox, 3, 6, 0, 1, false);
        addHorizontalComponent(filterOnlyCheckBox, 3, 7, 0, 1, false);
    }

    public void setRoot(final VpmCorbaNode p_current) {
        root = p_current;
        // root must be non-null here, because getXNode is called on it without a check.
        setRoot(root.getXNode());
    }

    public void setRoot(final XNode node) {
        // updateFilters and updateNumlevel run after the root is shown so that saved filter and
        // level values are put back on top of the fresh root.
        compareRootField.setResults(node);
        updateFilters(node);

        updateNumlevel();

        // Components may change after the panel is already shown, so the layout is recomputed and
        // the panel redrawn.
        this.revalidate();
        this.repaint();
    }

    /**
     * This method gets a localized label for the dialog interface from
     * EnoviaLanguage.PSCompareRB and adds it to the panel.
     * @param labelName
     *            The resource key of the label text.
     * @param x
     *            The x coordinate of the label within the GridBag coordinate
     *            system.
     * @param y
     *            The y coordinate of the label within the GridBag coordinate
     *            system.
     */
    private void addLabel(final String labelName, final int x, final int y) {
        cmdTrace.println("Getting local version of label " + labelName + ".");
        final String labelText = EnoviaLanguage.PSCompareRB.getString(labelName);
        cmdTrace.println("Adding label " + labelText + " to panel.");
        final CATJLabel label = new CATJLabel(labelText);
        final GridBagConstraints frmTypConstraints = new GridBagConstraints();
        frmTypConstraints.gridx = x;
        frmTypConstraints.gridy = y;
        frmTypConstraints.weightx = 0.0;
        frmTypConstraints.weighty = 0.0;
        frmTypConstraints.gridwidth = 1;
        frmTypConstraints.gridheight = 1;
        // The same 10-pixel insets as addHorizontalComponent keep labels lined up with their
        // fields in each row.
        frmTypConstraints.insets = new Insets(10, 10, 10, 10);
        frmTypConstraints.anchor = GridBagConstraints.WEST;
        frmTypConstraints.fill = GridBagConstraints.NONE;

        layoutManager.setConstraints(label, frmTypConstraints);
        this.add(label);
    }

    /**
     * This method is used for specifying placement of the GUI drawn components
     * through a new GridBagConstraints object. This is a complement to
     * addLabel().
     * @param component
     *            The Java Swing component.
     * @param x
     *            The x coordinate of the component within the GridBag coordinate
     *            system.
     * @param y
     *            The y coordinate of the component within the GridBag coordinate
     *            system.
     * @param bkField
     *            The weightx, which specifies how much this component can extend
     *            horizontally compared to other components.
     * @param gridWidth
     *            Specifies how many columns the component should take up.
     * @param fillHorizontal
     *            If this component should fill horizontal space.
     */
    private void addHorizontalComponent(final JComponent component, final int x, final int y, final int bkField,
            final int gridWidth, final boolean fillHorizontal) {
        cmdTrace.println("Adding a horizontal component at (" + x + "," + y + ").");

        final GridBagConstraints frmTypConstraints = new GridBagConstraints();
        frmTypConstraints.gridx = x;
        frmTypConstraints.gridy = y;
        // The int weight becomes weightx; 1 lets the component take spare width and 0 keeps it at
        // its preferred size.
        frmTypConstraints.weightx = bkField;
        frmTypConstraints.weighty = 0.0;
        frmTypConstraints.gridwidth = gridWidth;
        frmTypConstraints.gridheight = 1;
        frmTypConstraints.insets = new Insets(10, 10, 10, 10);
        frmTypConstraints.anchor = GridBagConstraints.WEST;

        if (fillHorizontal) {
            frmTypConstraints.fill = GridBagConstraints.HORIZONTAL;
        } else {
            frmTypConstraints.fill = GridBagConstraints.NONE;
        }

        // set the constraints of the components
        layoutManager.setConstraints(component, frmTypConstraints);

        // add the components to the PSCompareDialog panel object
        this.add(component);
    }

    public VpmCorbaNode getPRC() {
        return getComparisonRoot();
    }

    public VpmCorbaNode getPrimaryCHorPS() {
        // firstElement throws NoSuchElementException when no filter has been picked, so callers
        // must make sure a result exists first.
        XNode node = (XNode) primFilterField.getResults().firstElement();
        pfil = node;
        return new VpmCorbaNode(node);
    }

    public VpmCorbaNode getSecondaryCHorPS() {
        XNode node = (XNode) secFilterField.getResults().firstElement();
        secfil = node;
        return new VpmCorbaNode(node);
    }

    public VpmCorbaNode getComparisonRoot() {
        // The same empty-results rule applies to the root: with nothing picked, this throws rather
        // than returning null.
        XNode node = (XNode) compareRootField.getResults().firstElement();
        rootfil = node;
        return new VpmCorbaNode(node);
    }

    public VpmCorbaNode getParametersNode() {
        // return the parameters node for the command
        final EnovigatorNode rsltNode = new EnovigatorNode("PARMS NODE TYPE");

        if (isAllLevels()) {
            // With all levels chosen, numParms is sent as 0 and any typed level count is ignored.
            rsltNode.setShortValue("allLevels", (short) 1);
            rsltNode.setShortValue("numParms", (short) 0);
        } else {
            rsltNode.setShortValue("allLevels", (short) 0);
            // The int is narrowed to short, so a value outside the short range wraps; -1 from a
            // failed parse is passed through as -1.
            rsltNode.setShortValue("numParms", (short) getNumLevels());
        }

        return rsltNode;
    }

    public boolean isAllLevels() {
        return allLevelsCheckBox.isSelected();
    }

    public int getNumLevels() {
        // Any text that Integer.parseInt rejects, including an empty or disabled field, leaves -1
        // as the result.
        int val = -1;
        try {
            // The raw text is stored even when it does not parse, so updateNumlevel may restore
            // text such as "abc" in a later dialog.
            numLevelVal = numLevelsField.getText();
            val = Integer.parseInt(numLevelVal);
            // The parsed number is kept in temp and is also the value returned from a successful
            // parse.
            temp = val;
        } catch (final Exception e) {
            // invalid input: -1 is returned
        }
        return val;
    }

    public void itemStateChanged(final ItemEvent evnt) {

        final Object source = evnt.getSource();

        if (source == allLevelsCheckBox) {
            if (allLevelsCheckBox.isSelected()) {
                // all levels is selected, so disable the num levels field
                numLevelsField.setText("");
                numLevelsField.setEnabled(false);
                // Clearing the stored value here keeps updateNumlevel from reviving an old count
                // once all levels is chosen again.
                numLevelVal = null;
            } else {
                numLevelsField.setEnabled(true);
            }
            numLevelsField.repaint();
        }
        else if (source == filterOnlyCheckBox) {
            cmdTrace.println("PSCompareDialog.itemStateChanged");
            // This flips the enabled state instead of setting it from the check box, so it stays
            // in step with filterOnlyCheckBox only while selection and deselection events strictly
            // alternate, starting from an enabled all-levels box.
            allLevelsCheckBox.setEnabled(!allLevelsCheckBox.isEnabled());
            if (filterOnlyCheckBox.isSelected()) {
                cmdTrace.println("The filter check box was selected...");
                if (numLevelsField.isEnabled()) {
                    // Filter-only mode always locks the level field, whatever the all-levels box
                    // shows.
                    numLevelsField.setEnabled(false);
                }

            } else {
                cmdTrace.println("The filter check box was deselected...");
                // On deselection the field is freed only when all levels is off, matching the rule
                // in the allLevelsCheckBox branch.
                if (!allLevelsCheckBox.isSelected()) {
                    numLevelsField.setEnabled(true);
                }
            }
        }
    }

    public void propertyChange(final PropertyChangeEvent evnt) {
    }

    public void updateFilters(final XNode node) {
        String[] types = null;

        // A null node is accepted and gets the widest type list, the same one initComponents gives
        // the filter buttons.
        if (node == null || node.Type.equals("ENOVIA_VPMProductRootClass")) {
            types = new String[3];
            types[0] = "ENOVIA_VPMProductSpecification";
            types[1] = "ENOVIA_CFHANDLER";
            types[2] = "ENOVIA_VPMContext";
        } else if (node.Type.equals("ENOVIA_VPMItemInstance")) {
            types = new String[1];
            types[0] = "ENOVIA_CFHANDLER";
        } else {
            types = new String[1];
            types[0] = "ENOVIA_CFHANDLER";
        }

        // Saved filters are put back even when they do not match the newly allowed types for this
        // root.
        if (pfil != null) {
            primFilterField.setResults(pfil);
        }
        if (secfil != null) {
            secFilterField.setResults(secfil);
        }

        if (types == null) {
            return;
        }
        // Both buttons always share one type list, so primary and secondary filters are drawn from
        // the same kinds of entity.
        primFilterButton.setEntityTypes(types);
        secFilterButton.setEntityTypes(types);
    }

    // Restores the last entered number of levels
    public void updateNumlevel() {

        // A non-null value means the user last typed a level count, so the all-levels box is
        // cleared and the field is refilled; unselecting the box also fires itemStateChanged,
        // which re-enables the field.
        if (numLevelVal != null) {

            allLevelsCheckBox.setSelected(false);
            numLevelsField.setEnabled(true);
            numLevelsField.setText(numLevelVal);
        }
    }

    /**
     * Returns whether only filtered objects are requested.
     */
    public boolean filterOnlyIsSelected() {
        cmdTrace.println("PSCompareDialog.filterOnlyIsSelected");
        cmdTrace.println("the filter check box is selected = " + filterOnlyCheckBox.isSelected());
        return filterOnlyCheckBox.isSelected();
    }

    public void actionPerformed(final ActionEvent evnt) {
        final Object src = evnt.getSource();
        if (src.equals(primFilterButton) || src.equals(secFilterButton)) {
            // Both fields are read whichever button fired; an empty field is stored as no filter.
            final XNode node = primFilterField.getResults().isEmpty() ? null
                    : (XNode) primFilterField.getResults().firstElement();
            pfil = node;
            final XNode node2 = secFilterField.getResults().isEmpty() ? null
                    : (XNode) secFilterField.getResults().firstElement();
            secfil = node2;

            // The root must already be chosen, because getComparisonRoot throws on an empty root
            // field.
            updateFilters(getComparisonRoot().getXNode());
        }
    }
}
