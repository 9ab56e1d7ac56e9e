/*
 * Builds a Swing editor for one rule, with a top half holding a condition text area and/or a list
 * of result specifications, and a bottom half holding operator buttons beside category and
 * specification tables. The rule's type string decides which halves exist through hasIf and
 * hasThen, and every builder method checks these again. The constructor's order matters: the data
 * model and snapshot table are created first, then initLayout builds all widgets, and then
 * initView selects the toggles and loads the condition and results. Selecting categories reloads
 * the specification table through CatDataModel from RulesModel, and addSelectedSpec sends the
 * chosen specification either into the condition text or into the result list, depending on which
 * toggle is selected. Callers read edits back through isDirty, getCondition, getAddedResults and
 * getDeletedResults, which compare against the baseline recorded by setCondition and setResult.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

//-----------------------------------------------------------------------------

public class RuleBuilderPane
    extends JPanel
{
    /**
     * Logger registered under the name "RulesMainView"; the panel builders and insertCondText
     * write their progress to it.
     */
    private Trace trace = Trace.getInstance("RulesMainView");
    /**
     * Source of the rule's current specifications, the category list and each category's
     * specifications; cleanup releases it.
     */
    private RulesModel rulesModel;
    /**
     * Its type decides which halves of the editor exist and which labels they get, and its
     * specifications fill the result list in initView.
     */
    private Rule rule;
    /**
     * Only its condition is read, in initView, to fill the condition editor.
     */
    private Rule perfRule;
    /**
     * Baseline condition recorded by setCondition; while it is still null, isConditionChanged
     * reports no change.
     */
    private String originalCondition = null;

    // category and specification data
    private CatDataModel dataModel;

    // top panel: if / then rules pane
    private String ifString;
    /**
     * Exists only when hasIf is true, so code outside the builders checks it for null; package
     * access lets nested classes reach it.
     */
    JRadioButton ifBtn;
    private JTextArea condTA;
    private String thenString;
    JRadioButton thenBtn;
    private JButton deleteBtn;
    /**
     * The result list and its model exist only when hasThen is true; addResult returns early when
     * the model is null.
     */
    private JList resultL;  
    private DefaultListModel resultModel;

    /**
     * Holds both ifBtn and thenBtn, so selecting one clears the other and exactly one half is
     * active for adding specifications.
     */
    private ButtonGroup btnGroup;

    // options: control pane
    private JRadioButton ifRadioBtn;
    /**
     * The second toggle pair exists only when both halves exist; IfController keeps it in step
     * with ifBtn and thenBtn.
     */
    private JRadioButton thenRadioBtn;
    private ButtonGroup radioGroup;

    /**
     * Operator buttons insert their text into the condition; IfController disables them while the
     * result half is active.
     */
    private JButton andBtn;
    private JButton orBtn;
    private JButton notBtn;
    private JButton openGrpBtn;
    private JButton closeGrpBtn;

    // bottom panel: specification pane
    private JTable catTable;
    private JTextField catSearchTF;
    private JButton  catFilterBtn;
    private JTable specTable;
    /**
     * resetSpecs switches this renderer's expanded-name mode on when specifications from several
     * categories are listed together.
     */
    private RuleRenderer specTableRenderer;

    /**
     * Snapshot of the loaded results, keyed by specification UUID; it is compared with resultModel
     * to report added, deleted and modified results.
     */
    private Hashtable originalSpecs = null;
    private JTextField specSearchTF;
    private JButton  specFilterBtn;

    /**
     * Cached Class object for java.lang.Object, used as the spec table's default-renderer key and
     * resolved through classForName on first use.
     */
    static Class objectClass;

    // =========================================================================    

    public RuleBuilderPane(RulesModel rulesModel,
                           Rule     rule,
                           Rule     perfRule)
    {
        super();

        this.rulesModel = rulesModel;
        this.rule = rule;
        this.perfRule = perfRule;

        // Must exist before initLayout, because initCategoryPanelComponents builds both tables on
        // this model's table models.
        this.dataModel = new CatDataModel();
        // Created before initView, which calls setResult and clears and fills this table.
        this.originalSpecs = new Hashtable(); 

        // Layout first, because initView clicks buttons and sets text on components that
        // initLayout creates.
        initLayout();
        initView();
    }    

    //--------------------------------------------------------------------------

    protected void initLayout()
    {
        setLayout(new BorderLayout());

        // The top panel is built before the bottom panel because createOptionsPanel labels its
        // radio buttons with ifString and thenString, which only initTopPanelComponents sets.
        JComponent top = createTopPanel();
        JComponent bottom = createBottomPanel();
        // The result list needs more room, so the top keeps at least 220 pixels of height when a
        // result half exists and 110 otherwise; the width is not yet laid out here and only the
        // height matters.
        if (hasThen())
            top.setMinimumSize(new Dimension(top.getWidth(), 220));
        else
            top.setMinimumSize(new Dimension(top.getWidth(), 110));

        // The second argument turns on continuous layout, so both halves repaint while the divider
        // is dragged.
        JSplitPane editorPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                               true,
                                               top,
                                               bottom);
        editorPane.setOneTouchExpandable(true);
                
        add(editorPane);
    }

    //--------------------------------------------------------------------------

    protected void initView()
    {
        // When both halves exist, then is clicked first and if last, so the editor opens with the
        // condition active and the operator buttons enabled.
        if (hasThen())
        {
            // doClick fires IfController, so the matching radio button and the operator button
            // states follow the selection.
            thenBtn.doClick();

            try
            {
               // setResult also records the baseline for isResultModified; if loading fails, the
               // list and baseline stay as they were, which is empty on a new pane.
               this.setResult(rulesModel.getSpecifications(rule));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (hasIf())
        {
            ifBtn.doClick();

            // Records the loaded condition as the baseline for isConditionChanged.
            setCondition(perfRule.getCondition());
        }
    }

    // =========================================================================

    protected JPanel createTopPanel()
    {
        trace.println("RuleBuilderPane::createTopPanel");

        // Creates the buttons, text area and list that the grid below places.
        initTopPanelComponents();

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createRaisedBevelBorder());

        GridBagConstraints c = new GridBagConstraints();

        // Grid rows: 0 holds the if toggle, 1 the condition editor, 2 the then toggle and delete
        // button, 3 the result list; a half that is absent leaves its rows empty.
        if (hasIf())
        {
            // if button
            c.gridx = 0;
            c.gridy = 0;
            // Spans all three columns so the toggle and editor line up with the full width of the
            // result rows.
            c.gridwidth = 3;      
            c.gridheight = 1;
            c.weightx = 0.0;   
            c.weighty = 0.0;   
            c.anchor = GridBagConstraints.WEST;  
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(5,5,5,5);
            panel.add(ifBtn, c);

            // condition editor
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 3;      
            c.gridheight = 1;
            // Weight 1 in both directions lets the condition editor take the extra space of the
            // panel.
            c.weightx = 1.0;   
            c.weighty = 1.0;   
            c.anchor = GridBagConstraints.WEST;  
            c.fill = GridBagConstraints.BOTH;
            c.insets = new Insets(5,15,5,15);
            // Both scrollbars are always shown, and line wrap is off, so long conditions scroll
            // sideways instead of wrapping.
            panel.add(new JScrollPane(condTA, 
                                      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
                                      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS), c);
        }

        if (hasThen())
        {
            // then button
            c.gridx = 0;
            c.gridy = 2;
            // The then toggle sits in column 0 and the delete button fills columns 1 and 2; its
            // weightx of 1 with a west anchor keeps the button right next to the toggle.
            c.gridwidth = 1;    
            c.gridheight = 1;
            c.weightx = 0.0;   
            c.weighty = 0.0;   
            c.anchor = GridBagConstraints.WEST;  
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(5,5,5,5);
            panel.add(thenBtn, c);

            // delete button
            c.gridx = 1;
            c.gridy = 2;
            c.gridwidth = 2;      
            c.gridheight = 1;
            c.weightx = 1.0;   
            c.weighty = 0.0;   
            c.anchor = GridBagConstraints.WEST;  
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(5,5,5,5);
            panel.add(deleteBtn, c);

            // result list
            c.gridx = 0;
            c.gridy = 3;
            c.gridwidth = 3;      
            c.gridheight = 1;
            c.weightx = 1.0;   
            // The result list shares the vertical space with the condition editor when both halves
            // exist.
            c.weighty = 1.0;   
            c.anchor = GridBagConstraints.WEST;  
            c.fill = GridBagConstraints.BOTH;
            c.insets = new Insets(5,15,5,15);
            panel.add(new JScrollPane(resultL), c);
         }

        return panel;
    }

    //--------------------------------------------------------------------------

    protected void initTopPanelComponents()
    {
        // Recreated on each call, so the toggles of this pane never share a group with earlier
        // ones.
        btnGroup = new ButtonGroup();
        String type = rule.getType();
        
        //Condition Editor and the associated label button
        if (hasIf())
        {
            // Label depends on type; for ENOVIA_OREXP neither branch matches, so ifString stays
            // null and the toggle has no text.
            if ("ENOVIA_EXPRESSIONSPEC".equals(type))
                ifString = RulesCATlet.getString("conditionTitle");
            else if ("ENOVIA_INCLUSIONSPEC".equals(type))
                ifString = RulesCATlet.getString("if");
            Icon ifOffIcon = RulesCATlet.createIconByKey("ifOffIcon");
            ifBtn = new JRadioButton(ifString, ifOffIcon);
            ifBtn.setBorderPainted(true);
            Icon ifOnIcon = RulesCATlet.createIconByKey("ifOnIcon");
            ifBtn.setSelectedIcon(ifOnIcon);
            // Each toggle gets its own IfController, which reacts by comparing the event source
            // with the pane's buttons.
            ifBtn.addActionListener(new IfController());
            btnGroup.add(ifBtn);

            //Condition Editor to edit/view the expression
            condTA = new RuleBuilderPaneClosure(this);
            condTA.setRows(2);
            condTA.setLineWrap(false);
            condTA.addFocusListener(new RuleBuilderPaneClosure2(this));

            condTA.setBorder(BorderFactory.createLoweredBevelBorder());
        }

        //Inclusion Spec and the associated label button
        if (hasThen())
        {
            // For ENOVIA_OREXP neither branch matches, so thenString stays null.
            if ("ENOVIA_PACKAGE".equals(type))
                thenString = RulesCATlet.getString("inclSpecTitle");
            else if ("ENOVIA_INCLUSIONSPEC".equals(type))
                thenString = RulesCATlet.getString("thenInclude");
            Icon thenOffIcon = RulesCATlet.createIconByKey("thenOffIcon");
            thenBtn = new JRadioButton(thenString, thenOffIcon);
            thenBtn.setBorderPainted(true);
            Icon thenOnIcon = RulesCATlet.createIconByKey("thenOnIcon");
            thenBtn.setSelectedIcon(thenOnIcon);
            thenBtn.addActionListener(new IfController());
            btnGroup.add(thenBtn);

            //Delete button
            deleteBtn = new JButton(RulesCATlet.getString("delete"));
            // Starts disabled; the list's selection listener enables it only while a row is
            // selected.
            deleteBtn.setEnabled(false);
            deleteBtn.setVisible(hasThen());
            deleteBtn.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        removeSelectedResults();
                    }
                });

            //Results and the associated model
            resultModel = new DefaultListModel();
            resultL = new JList(resultModel);
            resultL.setVisibleRowCount(3);
            // Right-button presses on the list open the delete popup built in
            // RBResultMouseListener.
            resultL.addMouseListener(new RBResultMouseListener(this));

            resultL.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    // getSelectedIndex is -1 when nothing is selected, so the button is enabled
                    // for any selection and disabled for none.
                    boolean select = resultL.getSelectedIndex() >= 0;
                    deleteBtn.setEnabled(select);
                }
            });
            resultL.addFocusListener(new RuleBuilderPaneClosure5(this));

            resultL.setCellRenderer(new RuleRenderer());
            resultL.setBorder(BorderFactory.createLoweredBevelBorder());
        }
    }

    // =========================================================================

    protected JComponent createBottomPanel()
    {
        trace.println("RuleBuilderPane::createBottomPanel");

        // ENOVIA_PACKAGE has no condition, so it gets the category panel alone and no operator
        // buttons.
        if ("ENOVIA_PACKAGE".equals(rule.getType()))
        {
            return createCategoryPanel();
        }
        else
        {
            // All other types place the operator column to the left of the category and
            // specification tables.
            JPanel control = createOptionsPanel();
            JPanel category = createCategoryPanel();

            JSplitPane bottomPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                                   true,
                                                   control,
                                                   category);
            bottomPane.setOneTouchExpandable(true);
            return bottomPane;
        }
    }  

    // =========================================================================

    protected JPanel createOptionsPanel()
    {
        trace.println("RuleBuilderPane::createControlPanel");

        // Creates the toggles and operator buttons before they are placed.
        initOptionsPanelComponents();
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        // The radio pair is only placed when both halves exist, and in that case only
        // initOptionsPanelComponents creates it.
        if (hasIf() && hasThen())
        {
            //if radio button
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;      
            c.gridheight = 1;
            c.weightx = 1.0;   
            c.weighty = 0.0;   
            c.anchor = GridBagConstraints.NORTH;  
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(5,5,0,5);
            panel.add(ifRadioBtn, c);

            //then radio button
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 1;      
            c.gridheight = 1;
            c.weightx = 1.0;   
            c.weighty = 0.0;   
            c.anchor = GridBagConstraints.NORTH;  
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(0,5,10,5);
            panel.add(thenRadioBtn, c);
        }

        //and button
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;      
        c.gridheight = 1;
        c.weightx = 1.0;   
        c.weighty = 0.0;   
        c.anchor = GridBagConstraints.NORTH;  
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,5);
        panel.add(andBtn, c);

        //or button
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;      
        c.gridheight = 1;
        c.weightx = 1.0;   
        c.weighty = 0.0;   
        c.anchor = GridBagConstraints.NORTH;  
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,5);
        panel.add(orBtn, c);

        //not button
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 1;      
        c.gridheight = 1;
        c.weightx = 1.0;   
        c.weighty = 0.0;   
        c.anchor = GridBagConstraints.NORTH;  
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,5);
        panel.add(notBtn, c);

        //open group button
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 1;      
        c.gridheight = 1;
        c.weightx = 1.0;   
        c.weighty = 0.0;   
        c.anchor = GridBagConstraints.NORTH;  
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,5);
        panel.add(openGrpBtn, c);

        //close group button
        c.gridx = 0;
        c.gridy = 6;
        c.gridwidth = 1;      
        c.gridheight = 1;
        c.weightx = 1.0;   
        c.weighty = 0.0;   
        c.anchor = GridBagConstraints.NORTH;  
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,5);
        panel.add(closeGrpBtn, c);

        //filler
        JPanel filler = new JPanel();
        c.gridx = 0;
        c.gridy = 7;
        c.gridwidth = 1;      
        c.gridheight = 1;
        c.weightx = 1.0;   
        c.weighty = 1.0;   
        c.anchor = GridBagConstraints.NORTH;  
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0,0,0,0);
        panel.add(filler, c);

        return panel;
    }

    //--------------------------------------------------------------------------

    protected void initOptionsPanelComponents()
    {
        // The radio pair duplicates ifBtn and thenBtn in the operator column and shares their
        // labels, so it is only made when both halves exist.
        if (hasIf() && hasThen())
        {
            //If radio button and icon
            ifRadioBtn = new JRadioButton(ifString);
            Icon ifOnIcon = RulesCATlet.createIconByKey("ifOnIcon");
            ifRadioBtn.setSelectedIcon(ifOnIcon);
            ifRadioBtn.addActionListener(new IfController());

            //Then radio button and icon
            thenRadioBtn = new JRadioButton(thenString);
            Icon thenOnIcon = RulesCATlet.createIconByKey("thenOnIcon");
            thenRadioBtn.setSelectedIcon(thenOnIcon);
            thenRadioBtn.addActionListener(new IfController());
   
            // A separate group, because these two must exclude each other independently of
            // btnGroup.
            radioGroup = new ButtonGroup();
            radioGroup.add(ifRadioBtn);
            radioGroup.add(thenRadioBtn);
        }

        //And button
        andBtn = new JButton(RulesProperties.AND);
        andBtn.addActionListener( 
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    insertCondText(RulesProperties.AND);
                }
            });
        
        //Or button
        orBtn = new JButton(RulesProperties.OR);
        orBtn.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    insertCondText(RulesProperties.OR);
                }
            });

        //Not button
        notBtn = new JButton(RulesProperties.NOT);
        notBtn.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    insertCondText(RulesProperties.NOT);
                }
            });

        //Left Parenthesis button
        openGrpBtn = new JButton("(");
        openGrpBtn.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    insertCondText("(");
                }
            });

        //Right Parenthesis button
        closeGrpBtn = new JButton(")");
        closeGrpBtn.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    insertCondText(")");
                }
            });
    }

    // =========================================================================

    protected JPanel createCategoryPanel()
    {
        trace.println("RuleBuilderPane::createCategoryPanel");

        // Creates the tables and filter widgets before they are placed.
        initCategoryPanelComponents();

        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();

        // category label
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;      
        c.gridheight = 1;
        c.weightx = 0.0;   
        c.weighty = 0.0;   
        c.anchor = GridBagConstraints.CENTER;  
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5,5,5,5);
        panel.add(new JLabel(RulesCATlet.getString("categories")), c);

        // category table
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;      
        c.gridheight = 1;
        c.weightx = 1.0;   
        c.weighty = 1.0;   
        c.anchor = GridBagConstraints.CENTER;  
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5,5,5,5);
        panel.add(new JScrollPane(catTable), c);

        // category filter label
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;      
        c.gridheight = 1;
        c.weightx = 0.0;   
        c.weighty = 0.0;   
        c.anchor = GridBagConstraints.WEST;  
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0,5,5,5);
        panel.add(new JLabel(RulesCATlet.getString("catFilter")), c);

        // category filter textfield
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;      
        c.gridheight = 1;
        c.weightx = 1.0;   
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.CENTER;  
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(3,5,5,5);
        panel.add(catSearchTF, c);

        // category filter button
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;      
        c.gridheight = 2;
        c.weightx = 0.0;   
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;  
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0,5,5,5);
        panel.add(catFilterBtn, c);

        // spec panel
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 2;      
        c.gridheight = 1;
        c.weightx = 0.0;   
        c.weighty = 0.0;   
        c.anchor = GridBagConstraints.CENTER;  
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5,5,5,5);
        panel.add(new JLabel(RulesCATlet.getString("specifications")), c);

        c.gridx = 2;
        c.gridy = 1;
        c.gridwidth = 2;      
        c.gridheight = 1;
        c.weightx = 1.0;   
        c.weighty = 1.0;   
        c.anchor = GridBagConstraints.CENTER;  
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5,5,5,5);
        panel.add(new JScrollPane(specTable), c);

        return panel;
    }

    //--------------------------------------------------------------------------

    protected void initCategoryPanelComponents()
    {
        // category panel
        catTable = new JTable(dataModel.catModel);
        catTable.setCellSelectionEnabled(false);
        catTable.setColumnSelectionAllowed(false);
        catTable.setRowSelectionAllowed(true);
        // Every change in the category selection reloads the specification table.
        catTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    resetSpecifications();
                }
            });
        // Auto-resize is off, so the columns keep the preferred widths of 70 and 100 pixels and
        // the table scrolls sideways instead.
        catTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel cm = catTable.getColumnModel();
        cm.getColumn(0).setPreferredWidth(70);
        cm.getColumn(1).setPreferredWidth(100);

        // category filter
        catSearchTF = new JTextField();
        // The icon changes when the pointer rolls over the button.
        catFilterBtn = new JButton(RulesCATlet.createIconByKey("filterCatOff"));
        catFilterBtn.setRolloverIcon(RulesCATlet.createIconByKey("filterCatOn"));
        catFilterBtn.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Reloads the categories with the filter text and then the specifications of
                    // the selection.
                    resetCategories();
                }
            });
   
        // spec table
        specTableRenderer = new RuleRenderer(false, true, 10);

        specTable = new JTable(dataModel.specModel);
        // The renderer is registered for Object, so it draws every column whose class falls back
        // to Object; objectClass is resolved on the first call and reused afterwards.
        specTable.setDefaultRenderer((objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass),
                                      specTableRenderer);
        specTable.setCellSelectionEnabled(false);
        specTable.setColumnSelectionAllowed(false);
        specTable.setRowSelectionAllowed(true);
        // Single selection, so getSelectedSpec returns at most one specification.
        specTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
 
        // A RuleBuilderPaneClosure13 built with this pane listens for mouse events on the
        // specification table.
        specTable.addMouseListener(new RuleBuilderPaneClosure13(this));

        specTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel scm = specTable.getColumnModel();
        scm.getColumn(0).setPreferredWidth(70);
        scm.getColumn(1).setPreferredWidth(100);

        // spec filter
        specSearchTF = new JTextField();
        specFilterBtn = new JButton(RulesCATlet.createIconByKey("filterSpecOff"));
        specFilterBtn.setRolloverIcon(RulesCATlet.createIconByKey("filterSpecOn"));
        specFilterBtn.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The specification filter button reloads the specification table for the
                    // current category selection.
                    resetSpecifications();
                }
            });
    }
    
    // =========================================================================


    protected boolean hasIf()
    {
        // Type table: ENOVIA_EXPRESSIONSPEC, ENOVIA_INCLUSIONSPEC and ENOVIA_OREXP have a
        // condition, and ENOVIA_PACKAGE and any other type do not; the type is read again on each
        // call.
        String type = rule.getType();

        if ("ENOVIA_PACKAGE".equals(type))
            return false;
        if ("ENOVIA_EXPRESSIONSPEC".equals(type))
            return true;
        if ("ENOVIA_INCLUSIONSPEC".equals(type))
            return true;
        if ("ENOVIA_OREXP".equals(type))
            return true;
        return false;
    }

    //--------------------------------------------------------------------------

    protected boolean hasThen()
    {
        // Type table: ENOVIA_PACKAGE, ENOVIA_INCLUSIONSPEC and ENOVIA_OREXP have results, and
        // ENOVIA_EXPRESSIONSPEC and any other type do not; with hasIf this gives if only, then
        // only, both, or neither for unknown types.
        String type = rule.getType();
        if ("ENOVIA_PACKAGE".equals(type))
            return true;
        if ("ENOVIA_EXPRESSIONSPEC".equals(type))
            return false;
        if ("ENOVIA_INCLUSIONSPEC".equals(type))
            return true;
        if ("ENOVIA_OREXP".equals(type))
            return true;
        return false;
    }

    //--------------------------------------------------------------------------

    /**
     * Returns true if the content of the condition editor is changed,
     * otherwise returns false.
     */
    public boolean isConditionChanged()
    {
        if (!hasIf())
            return false;

        // The current text is trimmed before the comparison; for example, a baseline "A" and
        // editor text "A " count as unchanged.
        if (originalCondition != null && !originalCondition.equals(getCondition()))
        {
            return true;
        }
        return false;
    }

    //--------------------------------------------------------------------------

    /**
     * Returns true if condition or results has changed, 
     * and otherwise returns false.
     */
    public boolean isDirty()
    {
        // Condition first, then results; either one being changed is enough.
        if (isConditionChanged())
            return true;

        if (isResultModified())
            return true;

        return false;
    }

    //--------------------------------------------------------------------------

    /**
     * Inserts a string in the condition editor at current cursor position
     *
     * @param aString a string to be inserted
     */
    public void insertCondText(String aString)
    {
        // Pads the inserted text so tokens stay separated; for example, with "<C|S>" and the caret
        // at the end (5), "AND" becomes " AND " and the text becomes "<C|S> AND ", and in an empty
        // editor it becomes "AND ".
        String condition = condTA.getText();
        int curPos = condTA.getCaretPosition();
        trace.println("cursPos = " + curPos);

        // At the start of the text there is no previous character, so no leading space is added.
        if (curPos == 0)
        {
            // do nothing
        }
        else if (!Character.isWhitespace(condition.charAt(curPos-1)))
        {
            aString = " " + aString;
        }

        // The end of the text is checked first, so charAt is never called at the text's length; at
        // the end a trailing space is always added.
        if (curPos == condition.length())
        {
            aString = aString + " ";
        }
        else if (!Character.isWhitespace(condition.charAt(curPos)))
        {
            aString = aString + " ";
        }

        condTA.insert(aString, curPos);
    }

    //--------------------------------------------------------------------------

    protected synchronized void addCondition(Spec spec)
    {
        // The specification's parent is cast to Cat, and the token has the form
        // <category|specification>, the same form addSelectedSpec searches for.
        String category = ((Cat)spec.getParent()).getName();
        String specification = spec.getName();
        insertCondText("<" + category + "|" + specification + ">");
    }

    //--------------------------------------------------------------------------

    public synchronized void removeResult(Spec spec)
    {
        // Matches by UUID, not by object, so a different Spec instance with the same UUID is also
        // removed.
        EnovOctetSeq uuid = spec.getUUID();
        // Scans from the end and stops after the first match, so only one entry per call is
        // removed.
        for (int i = resultModel.getSize()-1; i >= 0; i--)
        {
            if (uuid.equals(((Spec)resultModel.getElementAt(i)).getUUID()))
            {
                resultModel.removeElementAt(i);
                return;
            }
        }
    }

    //-------------------------------------------------------------------------

    protected synchronized void removeSelectedResults()
    {
        // Captures all selected values before any removal, since removing rows changes the
        // selection.
        Object[] objs = resultL.getSelectedValues();
        // if the return value is null (not likely to happen)
        if (objs == null)
            return;
  
        for (int i = objs.length-1; i >= 0; i--)
            removeResult((Spec)objs[i]);

        // The selection is gone after deletion, so the button is disabled until a new row is
        // selected.
        deleteBtn.setEnabled(false);
    }

    //-------------------------------------------------------------------------

    public void addResult(Spec spec)
    {
        // Null when the rule has no result half; the call is then ignored.
        if (resultModel == null)
            return;

        // do not include duplicate results
        if (resultModel.indexOf(spec) >= 0)
            return;

        // append, or insert after the selected entry
        int idx = resultL.getSelectedIndex();
        if (idx == -1)
            resultModel.addElement(spec);
        else
            resultModel.insertElementAt(spec, idx+1);
    }

    //--------------------------------------------------------------------------

    public synchronized void setResult(Enumeration results)
    {
        // reset result model
        resultModel.removeAllElements();
        originalSpecs.clear();

        while (results.hasMoreElements())
        {
            Object obj = results.nextElement();
            // Elements that are not Spec are skipped and appear neither in the list nor in the
            // baseline.
            if (obj instanceof Spec)
            {
                Spec spec = (Spec)obj;
                // The baseline is keyed by UUID; two loaded specifications with one UUID give one
                // key but two list rows, so the sizes differ.
                originalSpecs.put(spec.getUUID(), spec);
                resultModel.addElement(spec);
            }
        }
    }

    //--------------------------------------------------------------------------

    public synchronized boolean isResultModified()
    {
        // Without a result half, results can never be modified.
        if (!hasThen())
            return false;

        // A different count means something was added or removed, without scanning entries.
        int count = originalSpecs.size();
        int total = resultModel.size();
        if (count != total)
            return true;

        // With equal counts, any UUID missing from the baseline marks a change; for example,
        // baseline {A, B} and list {A, C} have two entries each, and C is not found.
        for (int i = 0; i < total; i++)
        {
            Spec spec = (Spec)resultModel.getElementAt(i);
            if (originalSpecs.get(spec.getUUID()) == null)
                return true;
        }
        return false;
    }

    //--------------------------------------------------------------------------

    public Enumeration getResults()
    {
        // Enumerates the list model directly, so it reflects later edits to the list.
        return resultModel.elements();
    }

    public Enumeration getDeletedResults()
    {
        // A baseline specification counts as deleted when the list has no element equal to it;
        // this uses Spec.equals, while getAddedResults matches by UUID.
        Vector results = new Vector();
        Enumeration specs = originalSpecs.elements();
        while (specs.hasMoreElements())
        {
            Object spec = specs.nextElement();
            if (resultModel.indexOf(spec) < 0)
                results.addElement(spec);
        }
        return results.elements();
    }

    public Enumeration getAddedResults()
    {
        // A listed specification counts as added when its UUID is not in the baseline.
        Vector results = new Vector();
        Enumeration specs = resultModel.elements();
        while (specs.hasMoreElements())
        {
            Spec spec = (Spec)specs.nextElement();
            if (originalSpecs.get(spec.getUUID()) == null)
                results.addElement(spec);
        }
        return results.elements();
    }

    //--------------------------------------------------------------------------

    public void addSelectedSpec()
    {
        // Returns early when no row is selected in the specification table.
        Spec spec = dataModel.getSelectedSpec();
        if (spec == null)
            return;
      
        // With the condition active, the specification becomes a token in the condition editor.
        if (ifBtn != null && ifBtn.isSelected())
        {
            addCondition(spec);
        }
        else
        {
            // do not add a specification that is already
            // referenced in the condition
            String category = ((Cat)spec.getParent()).getName();
            String specification = spec.getName();
            String strSpec = "<" + category + "|" + specification + ">";

            // With no condition editor, or when the token is absent, the specification is added;
            // for example, with condition "<C|S> AND ..." the specification S of category C is not
            // added and a trace line is written.
            if (condTA == null || getCondition().indexOf(strSpec) == -1)
                addResult(spec);
            else
                trace.println("The spec already exists in the list");
        }
    }

    //--------------------------------------------------------------------------

    public void setCondition(String condition)
    {
        // Null becomes the empty string, so the baseline is never null once this has run and
        // change checks work.
        originalCondition = condition == null ? "" : condition;
        condTA.setText(originalCondition);
    }

    //--------------------------------------------------------------------------

    public String getCondition()
    {
        // Leading and trailing whitespace is removed, both for callers and for change checks.
        String condition = condTA.getText();
        condition = condition.trim();
        return condition;
    }

    // =========================================================================

    public void resetSpecifications()
    {
        // Clearing the selection before the reload keeps an old row index from pointing into the
        // new specification vector.
        specTable.getSelectionModel().clearSelection();
        dataModel.resetSpecs();
    }

    //--------------------------------------------------------------------------

    public void resetCategories()
    {
        // Clearing the selection before the reload keeps an old row index from pointing into the
        // new category array.
        catTable.getSelectionModel().clearSelection();
        dataModel.resetCats();
    }

    // =========================================================================

    public void cleanup()
    {
        // Only the model reference is released; the widgets stay in place.
        rulesModel = null;
    }

    // =========================================================================

    public static void main(String argv[])
    {
        // Test entry point that opens one frame for each rule type in the array.
        String[] types = 
        {
           "ENOVIA_INCLUSIONSPEC"
        };

        for (int i = 0; i < types.length; i++)
            testFrame(types[i]);        
    }

    //--------------------------------------------------------------------------
    public static void testFrame(String ruleType)
    {
        String title = "RuleBuilderPane.testFrame("+ruleType+")";
        System.out.println(title);

        // Test mode is turned on before the factory and model are used.
        TestModeController.enableFullTestMode();

        Rule rule = null;

        try
        {
            // If the factory fails, the trace is printed and no frame is shown.
            rule = RulesFactory.create(ruleType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        // The same rule serves as both the edited rule and the source of the condition, together
        // with a new RulesModel.
        RuleBuilderPane pane = new RuleBuilderPane(new RulesModel(), rule, rule);

        JFrame frame = new JFrame(title);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(pane);
        Dimension dim = new Dimension(700, 600);
        frame.setSize(dim);

        // Closing the test frame ends the process.
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e) 
            {
                System.exit(0);
            }
        });
        Toolkit toolkit = Toolkit.getDefaultToolkit();
	    Dimension screenSize = toolkit.getScreenSize();
	    // Centers the frame; on a 1920x1080 screen the 700x600 frame is placed at (610, 240).
	    frame.setLocation((screenSize.width - dim.width) / 2, (screenSize.height - dim.height) / 2);
        frame.setVisible(true);
    }

    // =========================================================================

    public class CatDataModel
    {
        // category
        AbstractTableModel catModel;
        /**
         * Column headers shared by the category and specification tables, read through
         * getColumnName.
         */
        String[] colNames = {RulesCATlet.getString("name"),
                             RulesCATlet.getString("desc")};
        /**
         * Null until setCats runs; resetSpecs indexes it by selected table row, so rows must come
         * from the current array.
         */
        Cat[] cats = null;

        // specification
        AbstractTableModel specModel;
        /**
         * Rows of the specification table in display order; getSelectedSpec indexes it by the
         * selected row.
         */
        Vector specV = new Vector();
    
        public CatDataModel()
        {
            // Both table models are closures given this data model, so they can reach its arrays
            // and column methods.
            catModel = new RuleBuilderPaneClosure16(this);

            specModel = new RuleBuilderPaneClosure17(this);
        }

        public String getColumnName(int column)
        { 
            return colNames[column]; 
        }

        public int getColumnCount()
        { 
            // Fixed at two columns, matching the two column names.
            return 2; 
        }

        /**
         * Column 0 returns the object itself for the renderer to draw, and any other column
         * returns its DESCRIPTION attribute.
         */
        public Object getValue(CatEdObject obj, int column)
        {
            Object value = null;
            if (column == 0)
            {
                value = obj;
            }
            else
            {
                value = obj.getStringAttribute("DESCRIPTION");
            }
            return value;
        }

        public void setCats(Cat[] cats)
        {
            this.cats = cats;
            // Tells the category table to reread all rows.
            catModel.fireTableDataChanged();
        }

        public void resetCats()
        {
            try
            {
                // The trimmed filter text is passed to RulesModel to select the categories.
                String filter = catSearchTF.getText().trim();
                setCats(rulesModel.getCategoryList(filter));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A failed load prints the trace and shows the error, and the old categories stay
                // in place.
                RulesCATlet.displayMessage(e);
            }

            // be sure that the corresponding specs are in sync with categories
            resetSpecs();
        }

        /**
         * Rebuilds the vector from scratch: the specifications of all selected categories,
         * concatenated in row order.
         */
        public synchronized void resetSpecs()
        {
            specV.removeAllElements();
            int[] selectedRows = catTable.getSelectedRows();
            // Expanded names are used when more than one category is selected, for example two
            // rows, so names from different categories can be told apart.
            specTableRenderer.setExpandSpecName(selectedRows != null && selectedRows.length > 1);
      
            if (selectedRows != null)
            {
                // Each category is loaded in its own try block; one failing category is reported
                // and skipped, and the others still load.
                for (int i = 0; i < selectedRows.length; ++i)
                {
                    try
                    {
                        Cat cat = cats[selectedRows[i]];
                        Enumeration enumSpecs = rulesModel.getSpecifications(cat);
                        while (enumSpecs.hasMoreElements())
                        {
                           Spec spec = (Spec)enumSpecs.nextElement();
                           specV.addElement(spec);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        RulesCATlet.displayMessage(e);
                    }
                }
            }
            // Fired once, after all categories are loaded, so the table redraws a single time.
            specModel.fireTableDataChanged();
        }

        public Spec getSelectedSpec()
        {
            // getSelectedRow is -1 when nothing is selected, which becomes null.
            int row = specTable.getSelectedRow();
            if (row < 0)
                return null;

            return (Spec)specV.elementAt(row);
        }
    }

    // =========================================================================

    public static class RBResultMouseListener extends MouseAdapter
    {
        /**
         * One popup with a single delete item, built once in the constructor and reused for each
         * show.
         */
        private JPopupMenu popup;
        private JMenuItem deleteMI;
        final RuleBuilderPane rulePane;

        public RBResultMouseListener(RuleBuilderPane pane)
        {
            rulePane = pane;

            popup = new JPopupMenu();
            String label = RulesCATlet.getString("delete");
            deleteMI = new JMenuItem(label);
            // A RuleBuilderPaneClosure18 given this listener handles the delete item.
            deleteMI.addActionListener(new RuleBuilderPaneClosure18(this));
            popup.add(deleteMI);
        }

        /**
         * Clicks are ignored; the popup opens on press.
         */
        public void mouseClicked(MouseEvent e)
        {
        }

        public void mousePressed(MouseEvent e)
        {
            // Opens the popup on the platform's popup trigger or on any right-button press.
            if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
                showPopup(e);
        }

        public void showPopup(MouseEvent e)
        {
            Point point = e.getPoint();
            // If nothing is selected, the row nearest the pointer is selected first, so delete has
            // a target; locationToIndex returns -1 only for an empty list.
            boolean select = rulePane.resultL.getSelectedIndex() >= 0;
            if (!select)
            {
                int index = rulePane.resultL.locationToIndex(point);
                if (index >= 0)
                {
                    rulePane.resultL.addSelectionInterval(index, index);
                    select = true;
                }
            }
            // Delete is enabled only when there is something to delete.
            deleteMI.setEnabled(select);
            popup.show(rulePane.resultL, point.x, point.y);
        }
    }

    //-------------------------------------------------------------------------

    public class IfController implements ActionListener
    {
        /**
         * Keeps the two toggle pairs in step and enables the operators only for the condition
         * half; setSelected fires no action events, so the mirrored button does not call this
         * again.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object obj = e.getSource();
            // The null checks on the radio pair mean a click on ifBtn or thenBtn changes nothing
            // when only one half exists.
            if (obj == ifBtn && ifRadioBtn != null)
            {
                ifRadioBtn.setSelected(true);
                andBtn.setEnabled(true);
                orBtn.setEnabled(true);
                notBtn.setEnabled(true);
                openGrpBtn.setEnabled(true);
                closeGrpBtn.setEnabled(true);
            }
            else if (obj == thenBtn && thenRadioBtn != null)
            {
                thenRadioBtn.setSelected(true);
                andBtn.setEnabled(false);
                orBtn.setEnabled(false);
                notBtn.setEnabled(false);
                openGrpBtn.setEnabled(false);
                closeGrpBtn.setEnabled(false);
            }
            else if (obj == ifRadioBtn)
            {
                ifBtn.setSelected(true);
                andBtn.setEnabled(true);
                orBtn.setEnabled(true);
                notBtn.setEnabled(true);
                openGrpBtn.setEnabled(true);
                closeGrpBtn.setEnabled(true);
            }
            else if (obj == thenRadioBtn)
            {
                thenBtn.setSelected(true);
                andBtn.setEnabled(false);
                orBtn.setEnabled(false);
                notBtn.setEnabled(false);
                openGrpBtn.setEnabled(false);
                closeGrpBtn.setEnabled(false);
            }
        }
         
    }       

    //--------------------------------------------------------------------------

    static Class classForName(String name)
    {
          // Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can
          // be used inside an expression without a try block.
          try
          {
              return Class.forName(name);
          }
          catch (ClassNotFoundException error)
          {
              throw new NoClassDefFoundError(error.getMessage());
          }
    }
}
