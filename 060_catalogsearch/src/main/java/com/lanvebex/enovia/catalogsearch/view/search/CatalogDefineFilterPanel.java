/*
 * Swing panel that edits one search-filter condition, made of a value type, an operator valid for
 * it and a list of operands, and converts it to filter text and back. A type change runs
 * changeTypeOfFilter, which refills the operator combo and swaps the operand field's document; an
 * operator change runs setOperator and trims surplus operands. The Add, Modify and Delete buttons
 * edit the operand list, and changeButtonStatus recomputes them after each edit, keystroke or
 * selection. getStringRep writes the text; setFilter and the static parse helpers read it back,
 * checking against the static CUR_TYPE and operator lists that all instances share.
 */
package com.lanvebex.enovia.catalogsearch.view.search;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.DigitCaseDocument;
import com.lanvebex.vpm.base.awt.FloatCaseDocument;
import com.lanvebex.vpm.base.awt.StringCaseDocument;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * Display and handle operator,Operand (List and selectedItem)for the filter.
 * This panel has Combo box for Operators (New) Combo box plus Button for Operand [Made up of Combo +Textfield]
 * Three buttons -Add Modify and Delete.
 */

public class CatalogDefineFilterPanel extends JPanel
{
    public static Trace trace = Trace.getInstance("CatalogSearchView");
    
    /**
     * Operator labels come from the catalog resource bundle. The combo shows them, and every
     * comparison in this class matches on this localized text rather than on a fixed code.
     */
    public static final String BETWEEN          = EnoviaLanguage.CatalogRB.getString("BETWEEN");
    public static final String NOT_BETWEEN      = EnoviaLanguage.CatalogRB.getString("NOT_BETWEEN");
    public static final String IN               = EnoviaLanguage.CatalogRB.getString("IN");
    public static final String NOT_IN           = EnoviaLanguage.CatalogRB.getString("NOT_IN");
    public static final String LIKE             = EnoviaLanguage.CatalogRB.getString("LIKE");
    public static final String EQUAL            = EnoviaLanguage.CatalogRB.getString("EQUAL");
    public static final String END_WITH         = EnoviaLanguage.CatalogRB.getString("END_WITH");
    public static final String START_WITH       = EnoviaLanguage.CatalogRB.getString("START_WITH");
    public static final String NOT_END_WITH     = EnoviaLanguage.CatalogRB.getString("NOT_END_WITH");
    public static final String NOT_START_WITH   = EnoviaLanguage.CatalogRB.getString("NOT_START_WITH");
    public static final String NOT_EQUAL        = EnoviaLanguage.CatalogRB.getString("NOT_EQUAL");
    public static final String NOT_LIKE         = EnoviaLanguage.CatalogRB.getString("NOT_LIKE");
    public static final String LESS_THAN        = EnoviaLanguage.CatalogRB.getString("LESS_THAN");
    public static final String LESS_OR_EQUAL    = EnoviaLanguage.CatalogRB.getString("LESS_OR_EQUAL");
    public static final String GREATER_THAN     = EnoviaLanguage.CatalogRB.getString("GREATER_THAN");
    public static final String GREATER_OR_EQUAL = EnoviaLanguage.CatalogRB.getString("GREATER_OR_EQUAL");
    public static final String ENDS             = EnoviaLanguage.CatalogRB.getString("ENDS");
    public static final String NOT_ENDS         = EnoviaLanguage.CatalogRB.getString("NOT_ENDS");
    public static final String IS_NULL          = EnoviaLanguage.CatalogRB.getString("IS_NULL");
    public static final String IS_NOT_NULL      = EnoviaLanguage.CatalogRB.getString("IS_NOT_NULL");
    public static final String IS_FALSE         = EnoviaLanguage.CatalogRB.getString("IS_FALSE");
    public static final String IS_TRUE          = EnoviaLanguage.CatalogRB.getString("IS_TRUE");
    public static final String NOT              = EnoviaLanguage.CatalogRB.getString("NOT");
    
    /**
     * Type labels shown in typeCombo. changeTypeOfFilter and the item listener compare the
     * selected label with these to choose the operator list and CUR_TYPE.
     */
    public static final String STRING           = EnoviaLanguage.CatalogRB.getString("STRING");
    public static final String INTEGER          = EnoviaLanguage.CatalogRB.getString("INTEGER");
    public static final String FLOAT            = EnoviaLanguage.CatalogRB.getString("FLOAT");
    public static final String DATE             = EnoviaLanguage.CatalogRB.getString("DATE");
    public static final String BOOLEAN          = EnoviaLanguage.CatalogRB.getString("BOOLEAN");
    public static final String KNOWLEDGEWARE    = EnoviaLanguage.CatalogRB.getString("KNOWLEDGEWARE");
    
    // Filter type codes
    public static final int STR_OPR             = 11;
    /**
     * Codes accepted by setTypeOfFilter and parseGetFilter(String,int). getStringRep quotes EQUAL
     * and NOT_EQUAL operands unless CUR_TYPE is non-zero and at most 10, so of these values only
     * STR_OPR (11) gets quotes. INT_OPR (4) or FLT_OPR (8) give a bare ==42.
     */
    public static final int INT_OPR             = 4;
    public static final int FLT_OPR             = 8;
    public static final int DAT_OPR             = 1;
    public static final int BOOL_OPR            = 3;
    /**
     * Passing NO_TYPE to setTypeOfFilter leaves CUR_TYPE and the selected label as they are and
     * unlocks typeCombo so the user can choose.
     */
    public static final int NO_TYPE             = -1;
    public static final int LIST_OPR            = 5;
    public static final int KNOWLEDGEWARE_OPR   = 2;
    
    /**
     * Wildcard marker: getStringRep writes it, and parseGetOperator and parseGetOperands look for
     * it. It is static and replaceable through setWildChar, so any change affects every panel and
     * the static parsers at once.
     */
    private static String WILD_CHAR             = "*";
    /**
     * Prefix marking a negated filter string. Both parsers strip it and pass the operator found in
     * the rest through revertOperator.
     */
    private static String NOT_CHAR              = "<>";
    
    /**
     * NOT_EQUAL for non-string types is written with this prefix, which is the same text as
     * NOT_CHAR. Parsing '<>5' therefore strips it as the negation prefix, reads '5' as EQUAL and
     * passes that EQUAL through revertOperator.
     */
    private static String NOT_EQUAL_REP         = "<>";
    /**
     * String-type NOT_EQUAL uses this marker with the operand in double quotes, giving for example
     * *="abc".
     */
    private static String STRING_NOT_EQUAL_REP  = "*=";
    /**
     * Prefix written for EQUAL. Numeric operands stay bare (==42), while string operands are
     * quoted (=="abc").
     */
    private static String EQUAL_REP             = "==";
    /**
     * BET_REP and IN_REP come from the resource bundle. getStringRep closes both forms with ']',
     * and parseGetOperands strips the prefix and the last character before splitting on ';' or
     * ','.
     */
    private static String BET_REP               = EnoviaLanguage.CatalogRB.getString("BET_REP");
    private static String IN_REP                = EnoviaLanguage.CatalogRB.getString("IN_REP");
    
    /**
     * Comparison prefixes. parseGetOperator tests the two-character forms before '<' and '>',
     * because otherwise '>=5' would be read as GREATER_THAN.
     */
    private static String LESS_THAN_REP         = "<";
    private static String GREATER_THAN_REP      = ">";
    private static String GREATER_OR_EQUAL_REP  = ">=";
    private static String LESS_OR_EQUAL_REP     = "<=";
    
    /**
     * Localized texts for the labels and buttons, and for the message dialog that getStringRep
     * shows when the operand count does not fit the operator.
     */
    private final String strChsOptr = EnoviaLanguage.CatalogRB.getString("strChsOptr");
    private final String strOprnd   = EnoviaLanguage.CatalogRB.getString("strOprnd");
    private final String strAdd     = EnoviaLanguage.CatalogRB.getString("strAdd");
    private final String strDel     = EnoviaLanguage.CatalogRB.getString("strDel");
    private final String strList    = EnoviaLanguage.CatalogRB.getString("strList");
    private final String strMod     = EnoviaLanguage.CatalogRB.getString("strMod");
    private final String strOprnMes = EnoviaLanguage.CatalogRB.getString("strOprnMes");
    private final String strType    = EnoviaLanguage.CatalogRB.getString("strType");
    private final String strSelDate = EnoviaLanguage.CatalogRB.getString("strSelDate");
    private final String strNoDate  = EnoviaLanguage.CatalogRB.getString("strNoDate");
    
    /**
     * isOperatorUnary treats every operator not listed here as taking exactly one operand. Any
     * operator absent from this list, including an unknown string, therefore counts as unary.
     */
    private static String[] non_unary = 
    {
        // operators which do not take exactly one operand
        BETWEEN,IN,NOT_BETWEEN,NOT_IN,ENDS,NOT_ENDS,IS_NULL,IS_NOT_NULL
    };
    
    /**
     * Subset of non_unary that needs exactly two operands. getFilterValidStatus accepts these only
     * with two list entries, and changeButtonStatus stops Add at two.
     */
    private static String[] binary =
    {
        // Operators which require two operands
        BETWEEN, ENDS, NOT_BETWEEN, NOT_ENDS
    };
    
    /**
     * Per-type operator lists. changeTypeOfFilter fills optrCombo from them, and the is*Operator
     * checks validate against them. The static set*Operators methods can replace the string,
     * integer, float and boolean lists at runtime, which changes them for every panel.
     */
    private static String[] str_opr =
    {
        EQUAL, NOT_EQUAL                                        
    };
    
    private static String[] int_opr = 
    {
        EQUAL, LESS_THAN, LESS_OR_EQUAL, GREATER_THAN, GREATER_OR_EQUAL, NOT_EQUAL
    };
    
    private static String[] flt_opr = 
    {
        EQUAL, LESS_THAN, LESS_OR_EQUAL, GREATER_THAN, GREATER_OR_EQUAL, NOT_EQUAL
    };
    
    private static String[] knowledgeware_opr = 
    {
        EQUAL, LESS_THAN, LESS_OR_EQUAL, GREATER_THAN, GREATER_OR_EQUAL, NOT_EQUAL
    };
    
    /**
     * Date operators. This is the only list here that holds BETWEEN and the two null checks.
     */
    private static String[] dat_opr =
    {
        EQUAL, LESS_THAN, LESS_OR_EQUAL, BETWEEN, GREATER_THAN, GREATER_OR_EQUAL, NOT_EQUAL, IS_NULL, IS_NOT_NULL
    };
    
    private static String[] boo_opr = { EQUAL };
    
    /**
     * Order matters: a JComboBox built from this array starts with its first entry, STRING,
     * selected.
     */
    private static String[] filter_type = {STRING,KNOWLEDGEWARE,INTEGER,FLOAT,DATE,BOOLEAN};
        
    private         JLabel                              optrLabel;
    private         JLabel                              oprnLabel;
    private         JLabel                              messLabel;
    private         JLabel                              listLabel;
    private         JLabel                              typeLabel;
    private         JTextArea                           messArea;
    private         JComboBox                           optrCombo;
    private         JComboBox                           typeCombo;
    private         JComboBox                           textCombo;
    private         JButton                             addBut;
    private         JButton                             delBut;
    private         JButton                             modBut;
    private         JList                               oprnList;
    private         DefaultListModel                    oprnModel;
    private         JScrollPane                         listScroll;

    /**
     * One editor serves every type. Only its Document is swapped, so the text field, its size and
     * its listeners stay the same.
     */
    private         ComboTextEditor                     textEditor;
    
    /**
     * One document per value type. createComboEditors replaces these instances and registers
     * oprnDocumentListener on the replacements, so the replacements are the ones the editor shows.
     */
    private         DigitCaseDocument                   digitDocument        = new DigitCaseDocument();
    private         FloatCaseDocument                   floatDocument        = new FloatCaseDocument();
    private         StringCaseDocument                  stringDocument       = new StringCaseDocument();
    /**
     * Current value type. Because it is static, all instances share it: the last setTypeOfFilter
     * call or type-combo change on any panel decides what isOperatorValid accepts and how
     * getStringRep quotes operands on every panel.
     */
    private static  int                                 CUR_TYPE             = STR_OPR;    
    /**
     * Listener objects are built in field initializers, which run before the constructor body.
     * buildPanel and createComboEditors can therefore register them, and cleanListener can remove
     * the same instances.
     */
    private         ButtonActionListener                buttonActionListener = new ButtonActionListener();
    private         OprnDocumentListener                oprnDocumentListener = new OprnDocumentListener();
    private         ComboSelectChanged                  comboSelectChanged   = new ComboSelectChanged();
    private         OprndSelectionListener              oprndSelectionListener     = new OprndSelectionListener();
    
    /**
     * Hint texts that setOperator puts into messLabel, chosen by how many operands the operator
     * takes.
     */
    public  static final String FilterBoundsMsg       = EnoviaLanguage.getCatalogString("FilterBoundsMsg");
    public  static final String FilterOperandListMsg  = EnoviaLanguage.getCatalogString("FilterOperandListMsg");
    public  static final String FilterOperandMsg      = EnoviaLanguage.getCatalogString("FilterOperandMsg");
    public  static final String FilterNoOperand       = EnoviaLanguage.getCatalogString("FilterNoOperand");
    public  static final String FilterUnaryMsg        = EnoviaLanguage.getCatalogString("FilterUnaryMsg");
    public  static final String FilterUnknownOperator = EnoviaLanguage.getCatalogString("FilterUnknownOperator");

    public CatalogDefineFilterPanel()
    {    
        // The editor, documents and combos must exist before setTypeOfFilter and
        // changeTypeOfFilter use them, so these two calls come first.
        createComboEditors();
        buildPanel();
        setTypeOfFilter(CUR_TYPE);
        // setSelectedItem fires no ItemEvent when the label is already selected, and STRING is
        // selected from the start. This direct call fills optrCombo and installs a document in
        // that case.
        changeTypeOfFilter();
    }

    /**
     * Lays out a four-column grid. Column 0 holds the labels and Add, columns 1-2 the combos,
     * Modify and Delete, and column 3 the operand list spanning rows 1 to 4. Rows run type (0),
     * operator (1), hint across three columns (2), operand (3) and buttons (4). One
     * GridBagConstraints is reused because setConstraints stores a copy, and its 5-pixel insets
     * apply to every cell.
     */
    private void buildPanel()
    {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets( 5, 5, 5, 5 );
        setLayout( layout );
     
        typeLabel = new JLabel( strType );
        constraint( constraints,0,0,1,1,GridBagConstraints.WEST );
        layout.setConstraints( typeLabel,constraints );
        add( typeLabel );
        
        // The type combo starts locked, and only setTypeOfFilter(NO_TYPE) unlocks it. Its item
        // listener keeps CUR_TYPE and the operator list in step with the chosen label.
        typeCombo = new JComboBox(filter_type);
        typeCombo.setEnabled( false );
        typeCombo.addItemListener(comboSelectChanged);
        typeCombo.setPreferredSize( new Dimension( 210,25 ) );
        typeCombo.setMinimumSize( new Dimension( 180,25 ) );
        constraint( constraints,1,0,2,1,GridBagConstraints.WEST );
        layout.setConstraints( typeCombo,constraints );
        add( typeCombo );      
        
        optrLabel = new JLabel( strChsOptr );
        constraint( constraints,0,1,1,1,GridBagConstraints.WEST );
        layout.setConstraints( optrLabel,constraints );
        add( optrLabel );
    
        optrCombo = new JComboBox();
        // Operator changes go through ComboSelectChanged to setOperator, which updates the hint
        // and trims surplus operands.
        optrCombo.addItemListener(comboSelectChanged);
        optrCombo.setPreferredSize( new Dimension( 210,25 ) );
        optrCombo.setMinimumSize( new Dimension( 180,25 ) );
        constraint( constraints,1,1,2,1,GridBagConstraints.WEST );
        layout.setConstraints( optrCombo,constraints );
        add( optrCombo );    
        
        oprnLabel = new JLabel( strOprnd );
        constraint( constraints,0,3,1,1,GridBagConstraints.WEST );
        layout.setConstraints( oprnLabel,constraints );
        add( oprnLabel );
        
        textCombo = new JComboBox();
        // Editable so free text can be typed. setAuthorizedValues turns this off to restrict input
        // to the offered values, which also changes how Add and Modify behave.
        textCombo.setEditable( true );
        textCombo.setPreferredSize( new Dimension( 210,25 ) );
        textCombo.setMinimumSize( new Dimension( 180,25 ) );
        constraint( constraints,1,3,2,1,GridBagConstraints.WEST );
        layout.setConstraints( textCombo,constraints );
        add( textCombo );
        
        addBut = new JButton( strAdd );
        // All three buttons start disabled. changeButtonStatus enables them once there is text, a
        // selection or room for another operand.
        addBut.setEnabled( false );
        addBut.addActionListener( buttonActionListener );
        addBut.setPreferredSize( new Dimension( 80, 25) );
        constraint( constraints,0,4,1,1,GridBagConstraints.WEST );
        layout.setConstraints( addBut,constraints );
        add( addBut );
        
        modBut = new JButton( strMod );
        modBut.setEnabled( false );
        modBut.addActionListener( buttonActionListener );
        modBut.setPreferredSize( new Dimension( 80, 25) );
        constraint( constraints,1,4,1,1,GridBagConstraints.WEST );
        layout.setConstraints( modBut,constraints );
        add( modBut );
        
        delBut = new JButton( strDel );
        delBut.setEnabled( false );
        delBut.addActionListener( buttonActionListener );
        delBut.setPreferredSize( new Dimension( 80, 25) );
        constraint( constraints,2,4,1,1,GridBagConstraints.CENTER );
        layout.setConstraints( delBut,constraints );
        add( delBut );
        
        messLabel = new JLabel ("");
        messLabel.setPreferredSize( new Dimension( 350, 25) );
        messLabel.setMinimumSize( new Dimension( 350, 25) );
        constraint( constraints,0,2,3,1,GridBagConstraints.WEST );
        layout.setConstraints( messLabel,constraints );
        add( messLabel );
        
        
        listLabel = new JLabel( strList );
        constraint( constraints,3,0,1,1,GridBagConstraints.WEST );
        layout.setConstraints( listLabel,constraints );
        add( listLabel );
        
        // getFilterValidStatus and getStringRep read this operand model in display order. Single
        // selection keeps Modify and Delete to one entry.
        oprnModel = new DefaultListModel();
        oprnList = new JList( oprnModel );
        oprnList.addListSelectionListener(oprndSelectionListener);
        
        oprnList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        listScroll = new JScrollPane( oprnList );
        
        listScroll.validate();
        listScroll.setPreferredSize( new Dimension( 150,150 ) );
        listScroll.setMinimumSize( new Dimension( 150,150 ) );
        constraint( constraints,3,1,1,4,GridBagConstraints.WEST );
        layout.setConstraints( listScroll,constraints );
        add( listScroll );      
     
        validate();     
    } 
    
    /**
     * Registers the same document listener on all three documents. Whichever document
     * changeTypeOfFilter installs in the editor then refreshes the buttons on each keystroke, with
     * no re-registration.
     */
    private void createComboEditors()
    {
        textEditor = new ComboTextEditor();   
        textEditor.setPreferredSize(new Dimension(210,25));
        textEditor.setMinimumSize(new Dimension(180,25)); 
        digitDocument   = new DigitCaseDocument();
        floatDocument   = new FloatCaseDocument();
        stringDocument  = new StringCaseDocument();
        
        ((AbstractDocument) digitDocument).addDocumentListener(oprnDocumentListener);
        ((AbstractDocument) floatDocument).addDocumentListener(oprnDocumentListener);
        ((AbstractDocument) stringDocument).addDocumentListener(oprnDocumentListener);
    }
    
    /**
     * Detaches every listener this panel registered, including those on the three documents. After
     * this call, the buttons, combos, list and typed text no longer trigger any of the panel's
     * handlers.
     */
    public void cleanListener()
    {
        addBut.removeActionListener( buttonActionListener );
        modBut.removeActionListener( buttonActionListener );
        delBut.removeActionListener( buttonActionListener );
        optrCombo.removeItemListener(comboSelectChanged);
        typeCombo.removeItemListener(comboSelectChanged);
        oprnList.removeListSelectionListener(oprndSelectionListener);
        
        ((AbstractDocument) digitDocument).removeDocumentListener(oprnDocumentListener);
        ((AbstractDocument) floatDocument).removeDocumentListener(oprnDocumentListener);
        ((AbstractDocument) stringDocument).removeDocumentListener(oprnDocumentListener);
    }
    
    /**
     * Replaces the static marker for every instance and for the static parsers. Strings written
     * before the change are then parsed with the new marker.
     */
    private void setWildChar(String wildChar)
    {
        WILD_CHAR = wildChar;
    }
    
    private void setNotChar(String notChar)
    {
        NOT_CHAR = notChar;
    }

    /**
     * Undoes setHelpValues and setAuthorizedValues: it re-enables the operator combo, makes the
     * operand field editable again and drops all offered values. Call it before supplying a new
     * value list, because both setters only append.
     */
    public void unsetHAndAValues()
    { 
        // Use list of string for combo_textfield
        // but allow user entry also !
        optrCombo.setEnabled(true);
        textCombo.setEditable(true);
        
        if( textCombo.getItemCount() > 0 ){
            textCombo.removeAllItems();
        }
    }
    
    /**
     * Appends suggestions to the operand drop-down while keeping free typing. The array must be
     * non-null because its length is read, and repeated calls accumulate duplicates.
     */
    public void setHelpValues(String[] values)
    {
        // Do not force any value
        textCombo.setEditable(true);
        for (int i = 0;i<values.length;i++){
            textCombo.addItem(values[i]);
        }
    }
    
    /**
     * Restricts operands to the given values and forces the operator to EQUAL. With the combo
     * non-editable, Add takes the selected value and changeButtonStatus keeps Modify disabled. The
     * EQUAL selection takes effect only if EQUAL is in the current operator list, because a
     * non-editable JComboBox ignores items it does not hold.
     */
    public void setAuthorizedValues(String[] values)
    {
        // Only the given values can be chosen
        optrCombo.setSelectedItem( CatalogDefineFilterPanel.EQUAL );
        textCombo.setEditable(false);
        for (int i = 0;i<values.length;i++){
            textCombo.addItem(values[i]);
        }
    }
    /**
     * Each known code sets CUR_TYPE, shows the matching label and locks the combo. The label
     * change fires the item listener, which refills the operators. Codes without a branch, such as
     * DAT_OPR or LIST_OPR, fall to the string case.
     */
    public    void  setTypeOfFilter(int type)
    {
        trace.println("Filter type is " + type );
        if ( type != NO_TYPE ) {
            if (type == INT_OPR) 
            {
                CUR_TYPE = INT_OPR;
                typeCombo.setSelectedItem(INTEGER);
                typeCombo.setEnabled(false);
            } 
            else if (type == FLT_OPR) 
            {
                CUR_TYPE = FLT_OPR;
                typeCombo.setSelectedItem(FLOAT);
                typeCombo.setEnabled(false);
            } 
            else if (type == BOOL_OPR) 
            {
                CUR_TYPE = BOOL_OPR;
                typeCombo.setSelectedItem(BOOLEAN);
                typeCombo.setEnabled(false);
            } 
            else if (type == KNOWLEDGEWARE_OPR) 
            {
                CUR_TYPE = KNOWLEDGEWARE_OPR;
                typeCombo.setSelectedItem(KNOWLEDGEWARE);
                typeCombo.setEnabled(false);
            } 
            else 
            {
                CUR_TYPE = STR_OPR;
                typeCombo.setSelectedItem(STRING);
                typeCombo.setEnabled(false);
            }
        } else {
            typeCombo.setEnabled(true);
        }
    }
    
    /**
     * Rebuilds optrCombo for the selected type label and installs the matching document in the
     * shared editor. Adding the first operator to the emptied combo makes it the selection, which
     * fires the operator listener and so updates the hint and buttons. DATE and any other
     * unmatched label get the string operators and the string document.
     */
    private void changeTypeOfFilter()
    {
        String comboStr = (String) typeCombo.getSelectedItem();
        // Clearing first keeps operators of the previous type out of the new list.
        if( optrCombo.getItemCount() > 0 ){
            optrCombo.removeAllItems();
        }
        
        if (comboStr.equals(INTEGER)) 
        {
            for (int i = 0; i < int_opr.length; i++) {
                optrCombo.addItem(int_opr[i]);
            }
            textEditor.setDocument( digitDocument );     
            textCombo.setEditor( textEditor );
        } 
        else if (comboStr.equals(KNOWLEDGEWARE)) 
        {
            for (int i = 0; i < knowledgeware_opr.length; i++) {
                optrCombo.addItem(knowledgeware_opr[i]);
            }
            textEditor.setDocument( stringDocument );     
            textCombo.setEditor( textEditor );
        } 
        else if (comboStr.equals(FLOAT)) 
        {
            for (int i = 0; i < flt_opr.length; i++) {
                optrCombo.addItem(flt_opr[i]);
            }
            textEditor.setDocument( floatDocument );    
            textCombo.setEditor( textEditor );
        } 
        else if (comboStr.equals(BOOLEAN)) 
        {
            for (int i = 0; i < boo_opr.length; i++) {
                optrCombo.addItem(boo_opr[i]);
            }
            textEditor.setDocument( stringDocument );   
            textCombo.setEditor( textEditor );
        }
        else 
        {
            for (int i = 0; i < str_opr.length; i++) {
                optrCombo.addItem(str_opr[i]);
            }
            textEditor.setDocument( stringDocument );  
            textCombo.setEditor( textEditor );
        }
    }
    
    /**
     * Appends every non_unary operator after whatever the combo already holds, without clearing it
     * or removing duplicates.
     */
    private void addOperatorsToCombo()
    {
        for (int i = 0; i < non_unary.length; i++) {
            optrCombo.addItem(non_unary[i]);
        }
    }
    
    /**
     * Checks the operand count against the selected operator, trying each case in turn. IS_NULL
     * with no operands is valid, LIKE with one is valid as unary, and IN with three is valid.
     * BETWEEN with one operand fails every case, as does LIKE with two. Any operator outside
     * non_unary counts as unary, so an unknown operator is valid with exactly one operand.
     */
    public boolean  getFilterValidStatus()
    {
        String comboStr = (String) optrCombo.getSelectedItem();
        int nbOprnd = oprnModel.getSize();

        // Case 1: negative items => stop !
        if (nbOprnd < 0)
        {
            return false;
        }

        // Case 2: 0 operands => for null-check operators, the answer is yes
        if (nbOprnd == 0 && (  comboStr.equals(IS_NULL) ||  comboStr.equals(IS_NOT_NULL) ))
        {
            return true;
        }

        // Case 3 - unary opr - 1 selected item => answer should be yes
        if (nbOprnd == 1 && isOperatorUnary(comboStr))
        {
            return true;
        }

        // Case 4 - binary operators: exactly 2 items => answer should be yes
        if (nbOprnd == 2 && isOperatorBinary(comboStr))
        {
            return true;
        }

        // Case 5 - 1 or more selected items and "in" operators => answer should be yes
        if (nbOprnd >= 1 && (comboStr.equals(IN) || comboStr.equals(NOT_IN)))
        {
            return true;
        }

        return false;
    }

    /**
     * Copies the caller's array into the shared static list, so later edits to that array do not
     * leak in. The change applies to all panels and the static validators, and reaches optrCombo
     * at the next changeTypeOfFilter.
     */
    public    static void setStringOperators(String[] theOperators) 
    {
        str_opr = new String[theOperators.length];
        System.arraycopy(theOperators,0,str_opr,0,theOperators.length);
    }
    /**
     * Same contract as setStringOperators, applied to the integer list; the float and boolean
     * setters below follow it too.
     */
    public    static void setIntegerOperators(String[] theOperators) 
    {
        int_opr = new String[theOperators.length];
        System.arraycopy(theOperators,0,int_opr,0,theOperators.length);
    }
    public    static void setFloatOperators(String[] theOperators) 
    {
        flt_opr = new String[theOperators.length];
        System.arraycopy(theOperators,0,flt_opr,0,theOperators.length);
    }
    public    static void setBooleanOperators(String[] theOperators) 
    {
        boo_opr = new String[theOperators.length];
        System.arraycopy(theOperators,0,boo_opr,0,theOperators.length);
    }

    /**
     * Builds the filter text from the operator and the operands in list order. When
     * getFilterValidStatus fails, it shows the operand message and returns an empty string
     * instead. Only valid states reach the branches, so values[0] exists and, for two-operand
     * forms, values[1] too. Most negated operators, such as NOT_IN and NOT_BETWEEN, produce the
     * same form as their positive twin.
     */
    public String getStringRep()
    {
        String rep = "";
        String comboStr = (String) optrCombo.getSelectedItem();
        
        if( !getFilterValidStatus() )
        {
            JOptionPane.showMessageDialog( this,strOprnMes,"",JOptionPane.PLAIN_MESSAGE );
            return "";
        } else {
            // Copies the list model so each branch can index a plain array.
            String[] values = new String[oprnModel.getSize()];
            for( int i = 0;i<oprnModel.getSize();i++ ) {
                values[i] = (String)oprnModel.getElementAt(i);
            }    
            // Example: operands a, b and c give IN_REP + "a,b,c]".
            if (comboStr.equals(IN) || comboStr.equals(NOT_IN)) {
                rep = IN_REP + values[0];
                for (int i = 1; i < values.length; i++) {
                    rep += "," + values[i];
                }
                rep += "]";
            } else {
                if (comboStr.equals(BETWEEN) || comboStr.equals(NOT_BETWEEN)) {
                    // Example: bounds 1 and 5 give BET_REP + "1;5]", which parseGetOperands splits
                    // back on ';'.
                    rep = BET_REP + values[0] + ";" + values[1] + "]";
                } else {
                    if (comboStr.equals(ENDS) || comboStr.equals(NOT_ENDS)) {
                        // ENDS puts the wildcard between its two operands, so 'ab' and 'yz' give
                        // ab*yz with the default marker.
                        rep = values[0] + WILD_CHAR + values[1];
                    } else {
                        if (comboStr.equals(LIKE) || comboStr.equals(NOT_LIKE)) {
                            // LIKE wraps the single operand in wildcards, so abc becomes *abc*.
                            rep = WILD_CHAR + values[0] + WILD_CHAR;
                        } else {
                            if (comboStr.equals(EQUAL)) {
                                // Quoting depends on the shared CUR_TYPE. STR_OPR (11) is above
                                // 10, so string operands are quoted (=="abc"), while numeric and
                                // boolean codes give a bare ==42.
                                if (CUR_TYPE != 0 && CUR_TYPE <= 10) {
                                    rep = EQUAL_REP + values[0];
                                } else {
                                    rep = EQUAL_REP +"\"" + values[0] +"\"";
                                }
                            } else {
                                if (comboStr.equals(NOT_EQUAL)) {
                                    if (CUR_TYPE != 0 && CUR_TYPE <= 10) {
                                        rep = NOT_EQUAL_REP + values[0];
                                    } else {
                                        rep = STRING_NOT_EQUAL_REP + "\""+ values[0] + "\"";
                                    }
                                } else {
                                    if (comboStr.equals(START_WITH) || comboStr.equals(NOT_START_WITH)) {
                                        // START_WITH turns ab into ab*, and END_WITH below turns
                                        // it into *ab.
                                        rep = values[0] + WILD_CHAR;
                                    } else {
                                        if (comboStr.equals(END_WITH) || comboStr.equals(NOT_END_WITH)) {
                                            rep = WILD_CHAR + values[0];
                                        } else {
                                            if (comboStr.equals(LESS_THAN)) {
                                                rep = LESS_THAN_REP + values[0];
                                            } else {
                                                if (comboStr.equals(GREATER_THAN)) {
                                                    rep = GREATER_THAN_REP + values[0];
                                                } else {
                                                    if (comboStr.equals(LESS_OR_EQUAL)) {
                                                        rep = LESS_OR_EQUAL_REP + values[0];
                                                    } else {
                                                        if (comboStr.equals(GREATER_OR_EQUAL)) {
                                                            rep = GREATER_OR_EQUAL_REP + values[0];
                                                        } else {
                                                            // Remaining operators, including IS_NULL and
                                                            // IS_NOT_NULL, are written as their own text with no
                                                            // operand. IS_NULL passes validation only with an
                                                            // empty list.
                                                            rep = comboStr;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return rep;
        }
    }
    
        /**
         * Ignores operators that are not valid for CUR_TYPE. Otherwise it re-enables the operand
         * controls, shows the hint for the operand count and selects the operator in the combo.
         * Null checks disable the operand controls because they take no operand. The final
         * selection is what makes setFilter's parsed operator visible in the combo.
         */
        public void setOperator(String comboStr) 
        {
        
        if(!isOperatorValid(comboStr)){
            return;
        }
        
            oprnLabel.setEnabled( true );
            textCombo.setEnabled( true );
        
            if (comboStr.equals(BETWEEN) || comboStr.equals(NOT_BETWEEN)) {
                messLabel.setText(FilterBoundsMsg);
            } else {
                if (comboStr.equals(IN) || comboStr.equals(NOT_IN)) {
                    messLabel.setText(FilterOperandListMsg);
                } else if (comboStr.equals(ENDS) || comboStr.equals(NOT_ENDS)) {
                    messLabel.setText(FilterOperandMsg);
                } else if (comboStr.equals(IS_NULL) || comboStr.equals(IS_NOT_NULL)) {                
                    messLabel.setText(FilterNoOperand);
                    oprnLabel.setEnabled( false );
                    textCombo.setEnabled( false );
                } else if (isOperatorUnary(comboStr)) {
                    messLabel.setText(FilterUnaryMsg);
                } else {
                    messLabel.setText(FilterUnknownOperator);
                }
            }
        optrCombo.setSelectedItem(comboStr);
    }
    
    /**
     * Replaces the list with the given operands in order, skipping empty strings. The {""} that
     * parseGetOperands returns for null checks or empty input therefore leaves the list empty.
     * Elements must be non-null, since equals is called on each.
     */
    public void setOperands(String[] oprnds)
    {
        oprnModel.removeAllElements();
        for (int i = 0; i < oprnds.length; i++) {
            if(!oprnds[i].equals("")){
                oprnModel.addElement(oprnds[i]);
            }
        }
    }
    
    /**
     * Dispatches on the shared CUR_TYPE to the matching list check; any other code accepts
     * nothing.
     */
    private boolean isOperatorValid(String comboStr)
    {
        if (CUR_TYPE == STR_OPR) {
            return isStringOperator(comboStr);
        }
        if (CUR_TYPE == INT_OPR) {
            return isIntegerOperator(comboStr);
        }
        if (CUR_TYPE == FLT_OPR) {
            return isFloatOperator(comboStr);
        }
        if (CUR_TYPE == BOOL_OPR) {
            return isBooleanOperator(comboStr);
        }
        if (CUR_TYPE == KNOWLEDGEWARE_OPR) {
            return isKnowledgewareOperator(comboStr);
        }
        return false;
    }
    
    /**
     * Linear exact-text match against the current shared list; comboStr must be non-null. The
     * other is*Operator checks below follow the same pattern with their own lists.
     */
    public static boolean isStringOperator(String comboStr)
    {
        for (int i = 0; i < (str_opr).length; i++) {
            if (comboStr.equals(str_opr[i])) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean  isIntegerOperator(String comboStr)
    {
        for (int i = 0; i < (int_opr).length; i++) {
            if (comboStr.equals(int_opr[i])) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean  isKnowledgewareOperator(String comboStr)
    {
        for (int i = 0; i < (knowledgeware_opr).length; i++) {
            if (comboStr.equals(knowledgeware_opr[i])) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean  isFloatOperator(String comboStr)
    {
        for (int i = 0; i < (flt_opr).length; i++) {
            if (comboStr.equals(flt_opr[i])) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean  isBooleanOperator(String comboStr)
    {
        for (int i = 0; i < (boo_opr).length; i++) {
            if (comboStr.equals(boo_opr[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Negative test: returns false for anything in non_unary and true for everything else, so
     * unknown text such as 'xyz' is reported as unary.
     */
    public static boolean  isOperatorUnary(String comboStr)
    {
        for (int i = 0; i < (non_unary).length; i++) {
            if (comboStr.equals(non_unary[i])) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Exact match against binary. getFilterValidStatus, changeButtonStatus and the operand
     * trimming use it together with isOperatorUnary.
     */
    public static boolean  isOperatorBinary(String comboStr)
    {
        for (int i = 0; i < (binary).length; i++) {
            if (comboStr.equals(binary[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Loads a filter string into the panel. The operator is checked against CUR_TYPE, so set the
     * type first; an invalid operator leaves the panel untouched. With the default string list,
     * 'abc' loads as EQUAL with operand abc. '*abc*' parses as LIKE, which that list lacks, so
     * nothing changes. setOperator, setOperands and changeButtonStatus then update the view in
     * that order.
     */
    public void  setFilter(String theString)
    {
        String oper = parseGetOperator(theString);
        if (!isOperatorValid(oper)) {
            return;
        } else {       
            String[] oprds = parseGetOperands(theString,oper);
            trace.println("In the define panel, setting operator to " + oper + ", string is " + theString);
            setOperator(oper);
            setOperands(oprds); 
            changeButtonStatus();
        }
    }

    /**
     * Returns the operator followed by its operands in one array, with no type check. For example,
     * '>=5' gives {GREATER_OR_EQUAL, "5"}. A null operator gives null, and a null operand array
     * gives the operator alone.
     */
    public static String[] parseGetFilter(String theString)
    {
        String oper = parseGetOperator(theString);
        if (  oper == null )
        {
            return null;
        }
        
        String[] oprds = parseGetOperands(theString,oper);
        if ( oprds == null)
        {
            oprds = new String[1];
            oprds[0] = oper;
            return oprds ;
        }
        
        // concatenate operator and operands
        String[] opr_oprds = new String[oprds.length + 1];
        opr_oprds[0] = oper;
        System.arraycopy(oprds,0,opr_oprds,1, oprds.length);
        return opr_oprds;
    }
    
    /**
     * Type-aware variant: the operator must belong to the type's list, and the operands must pass
     * isEntryTypeOK. Otherwise the result is a one-element array holding just the operator, which
     * is null when the operator itself was rejected. With INT_OPR, '>=5' gives {GREATER_OR_EQUAL,
     * "5"}, '>=x' gives {GREATER_OR_EQUAL} and '*x*' gives {null}. Types other than INT_OPR,
     * FLT_OPR and BOOL_OPR use the string rules.
     */
    public static String[] parseGetFilter(String theString, int type)
    {
        String oper = "";
        String[] operands = null;

        // Cannot check with isXXXOperator (such as isIntegerOperator), because
        // of <>, IN(), etc. So call getXXXOperator, which will identify the operator;
        // if operator is not null => it's valid, fill up the operands array
		if (type == INT_OPR){
        	oper = getIntegerOperator(theString);
        	if (oper != null){
            	operands = getIntegerOperands(theString,oper);
			}
        } else {
            if (type == FLT_OPR){
				oper = getFloatOperator(theString);
				if (oper != null){
					operands = getFloatOperands(theString,oper);
				}
			} 
			else if (type == BOOL_OPR){
					oper = getBooleanOperator(theString);
					if (oper != null) {
						operands = getBooleanOperands(theString,oper);
					}
			}
			else {
				oper = getStringOperator(theString);
				if (oper != null){
					operands = getStringOperands(theString,oper);
				}
			}	
        }
        if ( operands == null)
        {
            operands = new String[1];
            operands[0] = oper;
            return operands ;
        }
        // concatenate operator and operands
        String[] opr_oprds = new String[operands.length + 1];
        opr_oprds[0] = oper;
        System.arraycopy(operands,0,opr_oprds,1, operands.length);
        return opr_oprds;
    }

    /**
     * Parses without a type and keeps the operator only when the current string list contains it,
     * returning null otherwise. The three siblings below do the same for their own lists.
     */
    public static String getStringOperator(String theString)
    {
        String oper = parseGetOperator(theString);
        if (isStringOperator(oper)) {
            return oper;
        }
        return null;
    }

    public static String getIntegerOperator(String theString)
    {
        String oper = parseGetOperator(theString);
        if (isIntegerOperator(oper)) {
            return oper;
        }
        return null;
    }
    
    public static String getFloatOperator(String theString)
    {
        String oper = parseGetOperator(theString);
        if (isFloatOperator(oper)) {
            return oper;
        }
        return null;
    }

    public static String getBooleanOperator(String theString)
    {
        String oper = parseGetOperator(theString);
        if (isBooleanOperator(oper)) {
            return oper;
        }
        return null;
    }    
    
    /**
     * Returns null when the operator is not a string operator. Otherwise it returns the parsed
     * operands, since isEntryTypeOK never rejects STR_OPR entries.
     */
    public static String[] getStringOperands(String theString, String operator)
    {
        String[] oprds = null;
        if (isStringOperator(operator)){
            oprds = parseGetOperands(theString,operator);
            for (int i=0; i < oprds.length; i++){
                // no other tests for strings
                if (!isEntryTypeOK(oprds[i], STR_OPR)) {
                    return null;
                }
            }
            return oprds;
        }
        return null;   
    }

    /**
     * Rejects the whole array at the first operand that is not a parseable int. The exception is
     * an empty operand under IS_NULL or IS_NOT_NULL, but the default integer list holds neither,
     * so that only matters after setIntegerOperators adds one. Example: '>=12' gives {"12"}, while
     * '>=1.5' gives null.
     */
    public static String[] getIntegerOperands(String theString, String operator)
    {
        String[] oprds = null;
        if (isIntegerOperator(operator) ) {
            oprds = parseGetOperands(theString,operator);
            for (int i=0; i < oprds.length; i++) {
                // an empty operand is accepted for null-check operators
                if (! isEntryTypeOK(oprds[i], INT_OPR) &&
                (! (operator.equals(IS_NULL)  || operator.equals(IS_NOT_NULL)) || 
                   ! oprds[i].equals("")               ) ) {
                    return null;
                }
            }
            return oprds;
        }
        return null;
    }

    /**
     * Each operand must be one of the accepted true/false spellings. The default boolean list
     * holds only EQUAL, so 'true' parses as EQUAL with operand true and passes.
     */
    public static String[] getBooleanOperands(String theString, String operator)
    {
        String[] oprds = null;
        if (isBooleanOperator(operator) ) {
            oprds = parseGetOperands(theString,operator);
            for (int i=0; i < oprds.length; i++) {
                if (! isEntryTypeOK(oprds[i], BOOL_OPR)) {
                    return null;
                }
            }
            return oprds;
        }
        return null;
    }
    
    /**
     * Same rules as getIntegerOperands, but using Double.valueOf. '1.5', '-2' and '1e3' pass,
     * while 'abc' and an empty operand fail.
     */
    public static String[] getFloatOperands(String theString, String operator)
    {
        String[] oprds = null;
        if ( isFloatOperator(operator) ) {
            oprds = parseGetOperands(theString,operator);
            for (int i=0; i < oprds.length; i++) {
                // an empty operand is accepted for null-check operators
                if ( ! isEntryTypeOK(oprds[i], FLT_OPR) &&
                (! (operator.equals(IS_NULL)  || operator.equals(IS_NOT_NULL)) || 
                   ! oprds[i].equals("")               ) ) {
                    return null;
                }
            }
            return oprds;
        }
        return null;
    }
    
    /**
     * Integer and float entries must parse; Integer.parseInt rejects '', '1.5' and values beyond
     * the int range. Boolean entries must match one of six spellings: the localized IS_TRUE and
     * IS_FALSE, or true and false in lower case or with a leading capital. STR_OPR accepts
     * anything, including an empty string, and any other code rejects only the empty string.
     */
    private static boolean isEntryTypeOK(String anEntry, int theType) 
    {
        boolean isOK = true;
        if ( theType == INT_OPR ) {
            try {
                Integer.parseInt(anEntry);
            } catch( NumberFormatException e ) {
                isOK = false;
            }
        } else if ( theType == FLT_OPR ) {
            try {
                Double.valueOf(anEntry);
            } catch( NumberFormatException e ) {
                isOK = false;
            }
        } 
        else if ( theType == BOOL_OPR ) {
            if ( ! anEntry.equals(IS_FALSE) && 
                 ! anEntry.equals(IS_TRUE) &&
                 ! anEntry.equals("true") &&
                 ! anEntry.equals("false") &&
                 ! anEntry.equals("True") &&
                 ! anEntry.equals("False") )
                 {
                    isOK = false;
                 }
            
        }
        else if ( theType != STR_OPR && anEntry.equals("") ) 
        {
            isOK = false;
        }
        return isOK;
    }
    
    /**
     * Maps an operator to its logical negation. The two null checks swap, and each ordering pairs
     * with its complement: < with >= and > with <=. LESS_THAN therefore goes to GREATER_OR_EQUAL
     * and back again. Other text loses a leading NOT or gains one. Both parsers use this to move
     * between the operator written after the '<>' prefix and its negated meaning.
     */
    public static String revertOperator(String anOperator) 
    {
        String resultOpr = "";
        if ( anOperator.equals( IS_NULL ) ) {
            resultOpr = IS_NOT_NULL;
        } else if ( anOperator.equals( IS_NOT_NULL ) ) {
            resultOpr = IS_NULL;
        } else if ( anOperator.equals( LESS_THAN ) ) {
            resultOpr = GREATER_OR_EQUAL;
        } else if ( anOperator.equals( GREATER_THAN ) ) {
            resultOpr = LESS_OR_EQUAL;
        } else if ( anOperator.equals( GREATER_OR_EQUAL ) ) {
            resultOpr = LESS_THAN;
        } else if ( anOperator.equals( LESS_OR_EQUAL ) ) {
            resultOpr = GREATER_THAN;
        } else if ( anOperator.startsWith( NOT ) ) {
            resultOpr = anOperator.substring( NOT.length() );
        } else {
            resultOpr = NOT + anOperator;
        }
        return resultOpr;
    }
    
    /**
     * Reads the operator from a filter string by its prefix or wildcard position, defaulting to
     * EQUAL for plain text. A leading NOT_CHAR is stripped first and the result is negated through
     * revertOperator; testing it first keeps '<>5' from matching '<'. Examples: '>=5' gives
     * GREATER_OR_EQUAL, '*ab*' LIKE, '*ab' END_WITH, 'ab*' START_WITH, 'a*b' ENDS, and '<>ab*' the
     * reverted START_WITH.
     */
    public static String parseGetOperator(String theString)
    {
        trace.println("parseGetOperator(): IN: theString = " + theString );
        
        boolean isANDNOT = false;
        String resultOpr = EQUAL;
        String workStr = theString;
        
        // These exact texts are handled before any prefix test. The null-check strings are the
        // operator labels themselves, which is how getStringRep writes them.
        if (theString.equals("")) return EQUAL;
        if (theString.equals(IS_NULL)) return IS_NULL;
        if (theString.equals(IS_NOT_NULL)) return IS_NOT_NULL;
        
        if (theString.startsWith(NOT_CHAR))
        {
            isANDNOT = true;
            workStr = theString.substring(NOT_CHAR.length());
        }
        
        // Order matters: IN_REP and BET_REP come first, then '>=' and '<=' before '<' and '>',
        // then the two-sided wildcard before either single side. A lone '*' counts as LIKE because
        // it both starts and ends with the marker.
        if (workStr.startsWith(IN_REP)) 
        {
            resultOpr = IN;
        }
        else if (workStr.startsWith(BET_REP)) 
        {
            resultOpr = BETWEEN;
        }
        else if (workStr.startsWith(GREATER_OR_EQUAL_REP)) 
        {
            resultOpr = GREATER_OR_EQUAL;
        }
        else if (workStr.startsWith(LESS_OR_EQUAL_REP)) 
        {
            resultOpr = LESS_OR_EQUAL;
        }
        else if (workStr.startsWith(LESS_THAN_REP)) 
        {
            resultOpr = LESS_THAN;
        }
        else if (workStr.startsWith(GREATER_THAN_REP)) 
        {
            resultOpr = GREATER_THAN;
        }
        else if (workStr.startsWith(WILD_CHAR) && workStr.endsWith(WILD_CHAR))
        {
            resultOpr = LIKE;
        }
        else if (workStr.startsWith(WILD_CHAR))
        {
            resultOpr = END_WITH;
        }
        else if (workStr.endsWith(WILD_CHAR))
        {
            resultOpr = START_WITH;
        } 
        else if ( workStr.indexOf(WILD_CHAR) != -1 )
        {
            resultOpr = ENDS;
        }
        
        if (isANDNOT) 
        {
            resultOpr = CatalogDefineFilterPanel.revertOperator(resultOpr);
        }
        
        trace.println("parseGetOperator(): OUT: operator = " + resultOpr );            
        return resultOpr;
    }
    
    /**
     * Extracts operands for an operator usually obtained from parseGetOperator on the same string.
     * With a NOT_CHAR prefix, the operator is reverted to its positive form so the same slicing
     * rules apply. The default result is {""}, returned for empty input, a lone '*', the null
     * checks and any operator without a branch below.
     */
    public static String[] parseGetOperands(String theString, String resultOpr)
    {
        
        trace.println("parseGetOperands(): IN: theString/oper: " + theString + " / " + resultOpr );            
                    
        boolean isANDNOT     = false;
        int positOfDieze     = 0;
        String[] resultOprds = new String[1];
        String workStr       = theString;
        String workOpr       = resultOpr;
        
        resultOprds[0] = "";
        
        if (theString.startsWith(NOT_CHAR))
        {
            isANDNOT     = true;
            workStr      = theString.substring(NOT_CHAR.length());
            workOpr      = CatalogDefineFilterPanel.revertOperator(resultOpr);
        }
        
        // A lone '*' counts as no operand, matching the LIKE that parseGetOperator reports for it.
        if (workStr.equals("") || workStr.equals("*") || workOpr.equals(IS_NULL) || workOpr.equals(IS_NOT_NULL)) 
        {
            // Empty string => not filled in operand
            return resultOprds;
        }
        
        if (workOpr.equals(IN)) 
        {
           // Drops the IN_REP prefix and the last character, then splits on commas.
           // StringTokenizer skips empty tokens, so 'a,,b' yields two operands and an empty list
           // yields a zero-length array.
           StringTokenizer strTkz = new StringTokenizer(workStr.substring(IN_REP.length(),workStr.length() - 1),",");
		   Vector vec = new Vector();
            while (strTkz.hasMoreTokens()) 
            {
                vec.addElement(strTkz.nextToken());
            }
            resultOprds = new String[vec.size()];
            for (int i = 0; i < vec.size(); i++) 
            {
                resultOprds[i] = (String) vec.elementAt(i);
            }
        }
        else if (workOpr.equals(BETWEEN)) 
        {
            // Same slicing for BET_REP, but splitting on ';', so BET_REP + '1;5]' gives 1 and 5.
            StringTokenizer strTkz = new StringTokenizer(workStr.substring(BET_REP.length(), workStr.length() - 1), ";");
			Vector vec = new Vector();
            while (strTkz.hasMoreTokens()) 
            {
                vec.addElement(strTkz.nextToken());
            }
            resultOprds = new String[vec.size()];
            for (int i = 0; i < vec.size(); i++) 
            {
                resultOprds[i] = (String) vec.elementAt(i);
            }
        }
        else if ( workOpr.equals(ENDS) || workOpr.equals(EQUAL) )
        {
            // ENDS and EQUAL keep the whole text as one operand, so 'ab*yz' under ENDS gives the
            // single operand ab*yz.
            resultOprds[0] = workStr;    
        } 
        else if ( workOpr.equals( LIKE ) ) 
        {
            // Wildcard stripping: '*abc*' gives abc here, 'abc*' under START_WITH gives abc, and
            // '*abc' under END_WITH gives abc.
            resultOprds[0] = workStr.substring(WILD_CHAR.length(), workStr.length() - WILD_CHAR.length());
        } 
        else if ( workOpr.equals(START_WITH) )
        {
            resultOprds[0] = workStr.substring(0, workStr.length() - WILD_CHAR.length());
        } 
        else if ( workOpr.equals(END_WITH) )         
        {
            resultOprds[0] = workStr.substring(WILD_CHAR.length());
        } 
        else if ( workOpr.equals(GREATER_OR_EQUAL) ) 
        {
            // Cuts the two-character prefix, so '>=5' gives 5. The one-character forms below cut
            // one character.
            resultOprds[0] = workStr.substring( GREATER_OR_EQUAL_REP.length() );
        } 
        else if ( workOpr.equals(LESS_OR_EQUAL) ) 
        {
            resultOprds[0] = workStr.substring( LESS_OR_EQUAL_REP.length() );
        } 
        else if ( workOpr.equals(LESS_THAN) ) 
        {
            resultOprds[0] = workStr.substring( LESS_THAN_REP.length() );
        }
        else if ( workOpr.equals(GREATER_THAN) ) 
        {
            resultOprds[0] = workStr.substring( GREATER_THAN_REP.length() );
        }
        
        for( int i=0; i < resultOprds.length; i++ )
        {
            trace.println("  - operands[" + i + "] = " + resultOprds[i] );
        }
        
        trace.println("parseGetOperands(): OUT: operands[] length: " + resultOprds.length );
        
        return resultOprds;
    }
    
    /**
     * Type-specific parser for a textual syntax built from literal markers: '=' and '<>' prefixes,
     * 'IN(' lists, '=<' and '<=' pairs for ranges, '!' negation and '*' wildcards. An empty string
     * yields "", each null-check label yields itself, and the boolean type always yields EQUAL.
     * Prefix tests run before the range test, so '<=5' becomes LESS_OR_EQUAL while '1=<x<=9'
     * reaches BETWEEN.
     */
    public static String parseGetOperator_old(String theString, int type)
    {
        if (theString.equals("")) return "";
        if (theString.equals(IS_NULL)) return IS_NULL;
        if (theString.equals(IS_NOT_NULL)) return IS_NOT_NULL;
    
    
        if (type == INT_OPR) 
        {
            // Integer rules: '=5' is EQUAL, '<>5' and '<>=5' are NOT_EQUAL, '<>IN(1,2)' is NOT_IN,
            // '<=5' is LESS_OR_EQUAL, '<5' is LESS_THAN, 'IN(1,2)' is IN and plain digits are
            // EQUAL. An '=' later in a '<' or '>' string, as in '<5=', yields EQUAL.
            if (theString.equals(""))                               return EQUAL;
            else if (theString.startsWith("="))                     return ((theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1) ? EQUAL : BETWEEN );
            else if (theString.startsWith("<>"))                    return (theString.indexOf("IN(") != -1) ? (NOT_IN) : (theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1) ? ((theString.charAt(2) == '=') ? NOT_EQUAL : ((theString.lastIndexOf('=') == -1) ? NOT_EQUAL : EQUAL)) : BETWEEN;
            else if (theString.startsWith("<"))                     return ((theString.lastIndexOf('=') == -1) ? LESS_THAN : ((theString.charAt(1) == '=') ? LESS_OR_EQUAL : EQUAL));
            else if (theString.startsWith(">"))                     return ((theString.lastIndexOf('=') == -1) ? GREATER_THAN: ((theString.charAt(1) == '=') ? GREATER_OR_EQUAL : EQUAL));
            else if (theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1) return ((theString.startsWith("IN(")) ? (IN) : (EQUAL)); 
            else                                                    return BETWEEN;
        }    
        else if (type == FLT_OPR) 
        {
            // Float rules return "" where the integer rules give EQUAL, NOT_EQUAL or an inclusive
            // comparison. '=2.5', '<>2.5', '<=2.5' and plain '2.5' all yield "", while '<2.5' and
            // '>2.5' keep LESS_THAN and GREATER_THAN.
            if (theString.equals(""))                               return "";
            else if (theString.startsWith("="))                     return ((theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1) ? "" : BETWEEN );
            else if (theString.startsWith("<>"))                    return (theString.indexOf("IN(") != -1) ? (NOT_IN) : (theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1)? "" : BETWEEN;
            else if (theString.startsWith("<"))                     return ((theString.lastIndexOf('=') == -1) ? LESS_THAN : "");
            else if (theString.startsWith(">"))                     return ((theString.lastIndexOf('=') == -1) ? GREATER_THAN : "");
            else if (theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1) return ((theString.startsWith("IN(")) ? (IN) : (""));
            else return BETWEEN;
        }     
        else if( type == BOOL_OPR ) {
            return EQUAL;
        }
        else 
        {
            // String rules: '*ab*' is LIKE unless it also holds '=<' or '<=', which makes it
            // BETWEEN.
            if (theString.startsWith("*") && theString.endsWith("*")) 
            {
                if (theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1) 
                {
                    return LIKE;
                } 
                else 
                {
                    return BETWEEN;
                }
            } 
            else if (theString.startsWith("<>")) 
            {
                // '<>' alone is NOT_EQUAL, and testing it first keeps the charAt(2) checks below
                // within bounds. After that, '<>IN(..)' is NOT_IN, a range is NOT_BETWEEN,
                // '<>*ab*' NOT_LIKE, '<>ab' NOT_EQUAL, '<>*ab' NOT_END_WITH, '<>ab*'
                // NOT_START_WITH and '<>a*b' NOT_ENDS.
                if (theString.equals("<>")) 
                {
                    return NOT_EQUAL;
                } 
                else if (theString.indexOf("IN(") != -1) 
                {
                    return NOT_IN;
                } 
                else if (theString.indexOf("=<") != -1 || theString.indexOf("<=") != -1) 
                {
                    return NOT_BETWEEN;
                } 
                else if (theString.charAt(2) == '*' && theString.endsWith("*") && theString.length() > 3) 
                {
                    return NOT_LIKE;
                } 
                else if (theString.lastIndexOf('*') == -1) 
                {
                    return NOT_EQUAL;
                } 
                else if (theString.charAt(2) == '*' && !theString.endsWith("*")) 
                {
                     return NOT_END_WITH;
                } 
                else if (theString.endsWith("*")) 
                {
                     return NOT_START_WITH;
                } 
                else if (theString.lastIndexOf('*') != -1) 
                {
                     return NOT_ENDS;
                } 
                else 
                {
                    return EQUAL;
                }
            } 
            else if (theString.startsWith("<")) 
            {
                if (theString.lastIndexOf('=') == -1) 
                {
                    return LESS_THAN;
                } 
                else if (theString.charAt(1) == '=') 
                {
                    return LESS_OR_EQUAL;
                } 
                else 
                {
                    return EQUAL;
                }
            } 
            else if (theString.startsWith(">")) 
            {
                if (theString.lastIndexOf('=') == -1) 
                {
                    return GREATER_THAN;
                } 
                else if (theString.charAt(1) == '=') 
                {
                    return GREATER_OR_EQUAL;
                } 
                else 
                {
                    return EQUAL;
                }
            } 
            else if (theString.startsWith("!")) 
            {
                // '!' is a second negation prefix: '!*ab*' is NOT_LIKE, '!ab' is NOT_EQUAL, and
                // any other '!' string containing a '*' is EQUAL.
                if (theString.charAt(1) == '*' && theString.endsWith("*")) 
                {
                    return NOT_LIKE;
                } 
                else if (theString.lastIndexOf('*') == -1) 
                {
                    return NOT_EQUAL;
                } 
                else 
                {
                    return EQUAL;
                }
            } 
            else if(theString.indexOf("=<")!=-1 || theString.indexOf( "<=")!=-1) 
            { 
                return BETWEEN;
            } 
            else if (theString.startsWith("IN(")) 
            {
                return IN;
            } 
            else if (theString.startsWith("*") || theString.endsWith("*")) 
            {
                if (theString.startsWith("*")) 
                {
                    return END_WITH;
                } 
                else if (theString.endsWith("*")) 
                {
                    return START_WITH;
                } 
            } 
            else 
            {
                // Text with a '*' only inside, such as 'a*b', is ENDS; text with no '*' is EQUAL.
                if( theString.lastIndexOf('*') != -1)
                {
                    return ENDS;
                }
                else 
                {
                    return EQUAL;
                }
            }
        }
        return EQUAL;
    }
    
    /**
     * Companion of parseGetOperator_old that slices operands out of the same literal syntax at
     * fixed offsets: 3 for 'IN(' and 5 for '<>IN(', each list form also dropping its closing
     * character. Integer and float results are checked with checkValidity, and the whole array
     * becomes null at the first bad entry. Empty input and null checks give {""}, boolean input is
     * returned whole, and string results are not checked.
     */
    public static String[] parseGetOperands_old(String theString, String oper, int type)
    {
        String operr        = oper;
        String workStr      = theString;
        String[] operands   = new String[1];
        if (workStr.equals("") || operr.equals(IS_NULL) || operr.equals(IS_NOT_NULL)) 
        {
            operands[0] = "";
        }
        else if (type == INT_OPR)
        {
            // '>=5' and '<=5' skip two characters, while '>5' and '<5' skip one.
            if (operr.equals(GREATER_OR_EQUAL) || operr.equals(LESS_OR_EQUAL)) 
            {
                operands[0] = workStr.substring(2);
            } 
            else if (operr.equals(GREATER_THAN) || operr.equals(LESS_THAN)) 
            {
                operands[0] = workStr.substring(1);
            } 
            else if (operr.equals(NOT_EQUAL)) 
            {
                // '<>=5' has its last '=' at index 2 and skips three characters; '<>5' skips two.
                if (workStr.lastIndexOf('=') == 2) 
                {
                    operands[0] = workStr.substring(3);
                } 
                else 
                {
                    operands[0] = workStr.substring(2);
                }
            } 
            else if (operr.equals(EQUAL)) 
            {
                // '=5' drops the leading '=', while plain '5' is kept whole.
                if (workStr.lastIndexOf('=') == 0) 
                {
                    operands[0] = workStr.substring(1);
                } 
                else 
                {
                    operands[0] = workStr;
                }
            } 
            else if (operr.equals(BETWEEN)) 
            {
                operands = new String[2];
                // Range form: the lower bound ends at the first '=<' and the upper bound starts
                // after the first '<='. For example, '1=<x<=9' gives 1 and 9. NOT_BETWEEN below
                // first skips the two-character '<>' prefix.
                String oper1 = workStr.substring(0, workStr.indexOf("=<"));
                String oper2 = workStr.substring(workStr.indexOf("<=") + 2);
                operands[0] = oper1;
                operands[1] = oper2;
            }     
            else if (operr.equals(NOT_BETWEEN)) 
            {
                operands = new String[2];
                String oper1 = workStr.substring(2, workStr.indexOf("=<"));
                String oper2 = workStr.substring(workStr.indexOf("<=") + 2);
                operands[0] = oper1;
                operands[1] = oper2;
            } 
            else if (operr.equals(IN)) 
            {
                // 'IN(1,2,3)' minus the three-character opener and the closing character is
                // '1,2,3', which splits into 1, 2 and 3.
                StringTokenizer strTkz = new StringTokenizer(workStr.substring(3, workStr.length() - 1), ",");
                Vector vec = new Vector();
                while (strTkz.hasMoreTokens()) 
                {
                    vec.addElement(strTkz.nextToken());
                }
                operands = new String[vec.size()];
                for (int i = 0; i < vec.size(); i++) 
                {
                    operands[i] = (String) vec.elementAt(i);
                }
            } 
            else if (operr.equals(NOT_IN)) 
            {
                // Five characters cover the '<>IN(' opener, so '<>IN(4,5)' gives 4 and 5.
                StringTokenizer strTkz = new StringTokenizer(workStr.substring(5, workStr.length() - 1), ",");
                Vector vec = new Vector();
                while (strTkz.hasMoreTokens()) 
                {
                    vec.addElement(strTkz.nextToken());
                }
                operands = new String[vec.size()];
                for (int i = 0; i < vec.size(); i++) 
                {
                    operands[i] = (String) vec.elementAt(i);
                }
            } 
            else 
            {
                operands[0] = workStr;
            }
            // isOK starts false, so an empty list, as from 'IN()', is rejected too. checkValidity
            // accepts only digits here, so '-5' fails while an empty operand passes.
            boolean isOK = false;
            for (int i = 0; i < operands.length; i++) 
            {
                isOK = checkValidity(operands[i],false);
                if (!isOK) 
                {
                    break;
                }
            }
            if (!isOK) 
            {
                return null;
            }
            return operands;
        } 
        else if (type == FLT_OPR) 
        {
            if (operr.equals(GREATER_THAN) || operr.equals(LESS_THAN)) 
            {
                operands[0] = workStr.substring(1);
            } 
            else if (operr.equals(BETWEEN)) 
            {
                operands = new String[2];
                String oper1 =  workStr.substring(0, workStr.indexOf("=<"));
                String oper2 =  workStr.substring(workStr.indexOf("<=") + 2);
                operands[0] = oper1;
                operands[1] = oper2;
            } 
            else if (operr.equals(NOT_BETWEEN)) 
            {
                operands = new String[2];            
                String oper1 = workStr.substring(2, workStr.indexOf("=<"));
                String oper2 = workStr.substring(workStr.indexOf("<=") + 2);
                operands[0] = oper1;
                operands[1] = oper2;
            } 
            else if (operr.equals(IN)) 
            {
                StringTokenizer strTkz = new StringTokenizer(workStr.substring(3, workStr.length() - 1), ",");
                Vector vec = new Vector();
                while (strTkz.hasMoreTokens()) 
                {
                    vec.addElement(strTkz.nextToken());
                }
                operands = new String[vec.size()];
                for (int i = 0; i < vec.size(); i++) 
                {
                    operands[i] = (String) vec.elementAt(i);
                }
            } 
            else if (operr.equals(NOT_IN)) 
            {
                StringTokenizer strTkz = new StringTokenizer(workStr.substring(5, workStr.length() - 1), ",");
                Vector vec = new Vector();
                while (strTkz.hasMoreTokens()) 
                {
                    vec.addElement(strTkz.nextToken());
                }
                operands = new String[vec.size()];
                for (int i = 0; i < vec.size(); i++) 
                {
                    operands[i] = (String) vec.elementAt(i);
                }
            } 
            else 
            {
                operands[0] = workStr;
            }
            boolean isOK = false;
            for (int i = 0; i < operands.length; i++) 
            {
                // The float check also accepts '.' at any position and any number of times, so
                // '1.2.3' passes while '1e3' fails.
                isOK = checkValidity(operands[i],true);
                if (!isOK) 
                {
                    break;
                }
            }
            if (!isOK) 
            {
                return null;
            }
            return operands;
        }    
        else if ( type == BOOL_OPR ) {
            // Boolean operands are taken whole, with no check.
            operands[0] = workStr;
        } 
        else 
        {
            // String rules: a lone '*', EQUAL and ENDS keep the text whole.
            if (workStr.equals("*") || operr.equals(EQUAL) || operr.equals(ENDS))
            {
                operands[0] = workStr;    
            } 
            else if (operr.equals(LIKE)) 
            {
                operands[0] = workStr.substring(1, workStr.length() - 1);
            } 
            else if (operr.equals(START_WITH)) 
            {
                operands[0] = workStr.substring(0, workStr.length() - 1);
            } 
            else if (operr.equals(END_WITH) || operr.equals(LESS_THAN) || operr.equals(GREATER_THAN)) 
            {
                operands[0] = workStr.substring(1);
            } 
            else if (operr.equals(NOT_LIKE)) 
            {
                // '<>*ab*' minus three leading characters and one trailing character gives ab.
                operands[0] = workStr.substring(3,workStr.length() - 1);
            } 
            else if (operr.equals(NOT_EQUAL) || operr.equals(GREATER_OR_EQUAL) || operr.equals(LESS_OR_EQUAL) || operr.equals(NOT_ENDS) ) 
            {
                // Two-character prefixes are cut: '<>ab' gives ab, '>=5' and '<=5' give 5, and
                // '<>a*b' under NOT_ENDS gives the single operand a*b.
                operands[0] = workStr.substring(2);
            } 
            else if (operr.equals(NOT_END_WITH)) 
            {
                // '<>*ab' gives ab.
                operands[0] = workStr.substring(3);
            } 
            else if (operr.equals(NOT_START_WITH)) 
            {
                 // '<>ab*' gives ab.
                 operands[0] = workStr.substring(2,workStr.length() - 1);
            } 
            else if (operr.equals(BETWEEN)) 
            {
                operands = new String[2];
                String oper1 = workStr.substring(0, workStr.indexOf("=<"));
                String oper2 = workStr.substring(workStr.indexOf("<=") + 2);
                operands[0] = oper1;
                operands[1] = oper2;
            }
            else if (operr.equals(NOT_BETWEEN)) 
            {
                operands = new String[2];
                String oper1 = workStr.substring(2, workStr.indexOf("=<"));
                String oper2 = workStr.substring(workStr.indexOf("<=") + 2);
                operands[0] = oper1;
                operands[1] = oper2;
            } 
            else if (operr.equals(IN)) 
            {
                // The string IN branch returns its own array directly. Like the other list forms,
                // it drops 'IN(' and the closing character.
                StringTokenizer strTkz = new StringTokenizer(workStr.substring(3, workStr.length() - 1), ",");
                Vector vec = new Vector();
                while (strTkz.hasMoreTokens()) 
                {
                    vec.addElement(strTkz.nextToken());
                }
                String[] strings= new String[vec.size()];
                for (int i = 0; i < vec.size(); i++) 
                {
                    strings[i] = (String) vec.elementAt(i);
                }
                return strings;
            } 
            else if (operr.equals(NOT_IN)) 
            {
                StringTokenizer strTkz = new StringTokenizer(workStr.substring(5, workStr.length() - 1), ",");
                Vector vec = new Vector();
                while (strTkz.hasMoreTokens()) 
                {
                    vec.addElement(strTkz.nextToken());
                }
                operands = new String[vec.size()];
                for (int i = 0; i < vec.size(); i++) {
                operands[i] = (String) vec.elementAt(i);
                }
                return operands;
            } 
            else 
            {
                operands[0] = workStr;
            }
            return operands;
        }
        return operands;
    }
    
    /**
     * True when every character is a digit, or a '.' when acceptFloat is set. An empty string
     * passes because the loop never runs. Character.isDigit also accepts non-ASCII digits, while
     * signs, spaces and exponent letters fail.
     */
    private static boolean checkValidity(String theString, boolean acceptFloat)
    {
        Character theChar = new Character(' ');
        for (int i = 0; i < theString.length(); i++) {
            theChar = new Character(theString.charAt(i));
            if (!Character.isDigit(theChar.charValue()) && (!acceptFloat || !theChar.equals(new Character('.')))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recomputes the three buttons from the selection, editability, editor text and operand count.
     * Modify needs a selected operand and an editable field; Delete needs only a selection. Add
     * starts disabled and stays so while an editable field is empty. Otherwise the operator
     * decides: IN and NOT_IN always allow more, binary operators allow up to two, unary up to one
     * and null checks none. Example: BETWEEN with two operands disables Add even with text typed.
     */
    private void changeButtonStatus()
    {
        String comboStr = (String) optrCombo.getSelectedItem();
        
        if (oprnList.getSelectedIndex() == -1 || !textCombo.isEditable() ) {
            modBut.setEnabled( false );
        } else {
            modBut.setEnabled( true );
        }
           
        if( oprnList.getSelectedIndex() == -1 ) {
            delBut.setEnabled( false );
        } else {
            delBut.setEnabled( true );
        }
           
        addBut.setEnabled( false );
           
        if( textCombo.isEditable() ) {
            if( ((String)textCombo.getEditor().getItem()).equals("") ) {
                return;
            } else {
                addBut.setEnabled( true );
            }
        } else {
            addBut.setEnabled( true );
        }
            
        if( comboStr.equals( IN ) || comboStr.equals( NOT_IN ) )  {
            addBut.setEnabled( true );
        } else if ( isOperatorBinary( comboStr ) ) {
             if (oprnModel.getSize()< 2) {
                addBut.setEnabled( true );
            } else {
                addBut.setEnabled( false );
            }
        } else if ( isOperatorUnary( comboStr ) ) {
             if( oprnModel.getSize() < 1 ) {
                addBut.setEnabled( true );
            } else {
                addBut.setEnabled( false );
            }
        } else if( comboStr.equals( IS_NULL ) || comboStr.equals( IS_NOT_NULL )) {
            // This branch is reached because isOperatorUnary reports false for IS_NULL and
            // IS_NOT_NULL, which are both listed in non_unary.
            addBut.setEnabled( false );
        }  
    }
    
    /**
     * Overwrites position, span and anchor on the shared constraints object. Other fields, such as
     * insets, carry over from earlier calls.
     */
    private void constraint(GridBagConstraints constraints, int gridx, int gridy, int gridwidth, int gridheight, int anchor)
    {
        constraints.gridx     = gridx;
        constraints.gridy     = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight= gridheight;
        constraints.anchor    = anchor;
    }
    
    /**
     * Refreshes the buttons whenever text is typed into or removed from the operand field,
     * including the clear done after each button press. Attribute-only changes are ignored.
     */
    protected class OprnDocumentListener implements DocumentListener
    {
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            changeButtonStatus();
        }

        public void removeUpdate(DocumentEvent e) {
            changeButtonStatus();
        }
    }
    
    /**
     * Handles all three buttons by comparing the event source. Every press ends by clearing an
     * editable field and calling changeButtonStatus, so Add is disabled again until new text is
     * typed.
     */
    protected class ButtonActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == addBut) {
                String item = "";
                if( textCombo.isEditable() ) {
                    // Typed text is also appended to the drop-down so it can be picked again
                    // later. A non-editable combo instead contributes its selected value.
                    item = (String)textCombo.getEditor().getItem();
                    textCombo.addItem(item);
                } else {
                    item = (String)textCombo.getSelectedItem();
                }
                oprnModel.addElement( item );
            } else {
                if (e.getSource() == delBut) {
                    // In single-selection mode this array holds at most one index.
                    int[] iArr = oprnList.getSelectedIndices();
                    for(int i = 0; i < iArr.length; i++) {
                    // Indices shift down after each removal, so adjust them at each loop
                        oprnModel.removeElementAt( iArr[i] - i );
                    }
                } else {
                    if ( e.getSource() == modBut ) {
                        if( oprnList.getSelectedIndex() != -1 ) {
                            String txtStr = "";
                            if( textCombo.isEditable() ) {
                                txtStr = (String)textCombo.getEditor().getItem();
                            }
                            int selIndex = oprnList.getSelectedIndex();
                            // Inserts the new text at the selected index, then removes the old
                            // entry, which the insert pushed to index+1, so the entry is replaced
                            // in place. Clearing the selection afterwards turns Modify and Delete
                            // off until a new pick.
                            oprnModel.insertElementAt( txtStr,selIndex );
                            oprnModel.removeElementAt( selIndex+1 );
                            oprnList.clearSelection();
                        }
                    }
                }
            }
            if( textCombo.isEditable() ) {
                textCombo.getEditor().setItem( "" );
            }
            changeButtonStatus();
        }
    }
    
    /**
     * Keeps CUR_TYPE, the operator list and the operand list consistent with the two combos.
     */
    protected class ComboSelectChanged implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            // The type branch ignores the state change, so one change runs it for both the
            // deselect and the select event. getSelectedItem already returns the new label during
            // both events, so both runs give the same result.
            if (e.getSource() == typeCombo) {
                String typeStr = (String) typeCombo.getSelectedItem();
                if (INTEGER.equals(typeStr)) {
                    CUR_TYPE = INT_OPR;
                } else if (FLOAT.equals(typeStr)) {
                    CUR_TYPE = FLT_OPR;
                } else if (BOOLEAN.equals(typeStr)) {
                    CUR_TYPE = BOOL_OPR;
                } else if (KNOWLEDGEWARE.equals(typeStr)) {
                    CUR_TYPE = KNOWLEDGEWARE_OPR;
                } else {
                    CUR_TYPE = STR_OPR;
                }
                changeTypeOfFilter();
            } else {
                if (e.getSource() == optrCombo) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        String comboStr = (String)optrCombo.getSelectedItem();
                        // setOperator validates the operator and updates the hint, then surplus
                        // operands are removed from the end. Switching from IN with three operands
                        // to BETWEEN keeps the first two, and switching to a unary operator such
                        // as LESS_THAN keeps only the first. Null checks are neither unary nor
                        // binary, so their operands stay.
                        setOperator(comboStr);
                        if( isOperatorUnary( comboStr ) && oprnModel.getSize() > 1 ) {
                            while( oprnModel.getSize() > 1 ) {
                                oprnModel.removeElementAt( 1 );
                            }
                            oprnList.clearSelection();
                        } else if( isOperatorBinary( comboStr ) && oprnModel.getSize() > 2 ) {
                            while( oprnModel.getSize() > 2 ) {
                                oprnModel.removeElementAt( 2 );
                            }
                            oprnList.clearSelection();
                        } 
                        changeButtonStatus();
                    }    
                }
            
            }
        }
    }
    
    /**
     * Copies the chosen operand into an editable field so Modify can rewrite it. When the
     * selection clears, the field keeps its text. Every selection event refreshes the buttons.
     */
    protected class OprndSelectionListener implements ListSelectionListener
    {
        public void valueChanged( ListSelectionEvent e )
        {
            String selection = (String)oprnList.getSelectedValue();
            if( selection != null ) {
                if( textCombo.isEditable() ) {
                    textCombo.getEditor().setItem( selection );
                }
            }
            changeButtonStatus();
        }
    }
    
    /**
     * Minimal ComboBoxEditor around one JTextField whose Document can be replaced, which is how
     * the panel switches input handling per type. getItem returns the field text as a String,
     * which the panel casts, and setItem(null) clears the field.
     */
    protected class ComboTextEditor implements ComboBoxEditor
    {
        private JTextField editor = new JTextField();
        
        public ComboTextEditor() {
            editor = new JTextField( 15 );
        }
        
        /**
         * Attaches to the document installed at call time; a later setDocument leaves the listener
         * on the old document.
         */
        public void addDocumentListener( DocumentListener listener ) {
            editor.getDocument().addDocumentListener( listener );
        }
        
        public void removeDocumentListener( DocumentListener listener ) {
            editor.getDocument().removeDocumentListener( listener );
        }
        
        public void setPreferredSize( Dimension size ) {
            editor.setPreferredSize( size );
        }

        public void setMinimumSize( Dimension size ) {
            editor.setMinimumSize( size );
        }
        
        public void addActionListener(ActionListener al) {
            editor.addActionListener(al);
        }

        public Component getEditorComponent() {
            return editor;
        }

        public Object getItem() {
            return editor.getText();
        }

        public void removeActionListener(ActionListener l) {
            editor.removeActionListener(l);
        }

        public void selectAll() {
            editor.selectAll();
        }

        public void setItem(Object anObject) {
            if (anObject != null)
                editor.setText(anObject.toString());
            else
                editor.setText("");
        }
        
        /**
         * Replaces the field's document, so the field then shows and edits that document's
         * content.
         */
        public void setDocument(Document document) {
            editor.setDocument(document);
        }
        
    }
}
