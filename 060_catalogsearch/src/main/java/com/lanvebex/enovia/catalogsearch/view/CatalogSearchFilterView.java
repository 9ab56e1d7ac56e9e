/*
 * A Swing panel lets a user choose a catalog configuration, type attribute values into a filter
 * table whose columns come from that configuration, and turns the table rows into a query
 * expression shown in a text field. The constructor calls buildCriteriaPanel before
 * setConfiguration, and setConfiguration needs the table, combo box, banner and text field that
 * buildCriteriaPanel creates. setConfiguration keeps three vectors aligned by index with the table
 * columns: attribute names, display aliases and numeric type codes. generateQueryExpression reads
 * the names and type codes, joining non-blank cells of a row with AND and whole rows with OR.
 * Combo selections and table commands go to listeners registered with addActionListener, except
 * "setExpression", which refreshes the text field.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.util.CatalogResourceManager;
import com.lanvebex.enovia.catalogsearch.view.search.CatalogFilterTable;
import com.lanvebex.enovia.standalone.datamapping.ConfigInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CatalogSearchFilterView extends JPanel implements ViewInterface, ActionListener {

    private CatalogFilterTable filter_;
	private JComboBox configList_;
	private JPanel textQueryPanel_;
	private javax.swing.Box searchModePanel_;
	private JPanel topPanel_;
	private JPanel bottomPanel_;
	private JPanel mainPanel_;
	private CATJBanner viewLabel_;
	private JRadioButton filterButton_;
	private JRadioButton searchButton_;
	private ButtonGroup searchMode_;
    /**
     * Resource labels are looked up once, when the class loads, and are shared by every instance.
     */
    private static final String configStr_ = EnoviaLanguage.CatalogRB.getString("searchConfigs");
    private static final String filterStr_ = EnoviaLanguage.CatalogRB.getString("filterFieldLabel");
    private static final String searchModeStr_ = EnoviaLanguage.CatalogRB.getString("searchModeLabel");
    private static final String filterChoiceStr_ = EnoviaLanguage.CatalogRB.getString("filterChoiceLabel");
    private static final String searchChoiceStr_ = EnoviaLanguage.CatalogRB.getString("searchChoiceLabel");

	/**
	 * These two strings are the radio buttons' action commands, so they are the only values the
	 * buttons write into currentSearchMode_.
	 */
	public static final String SEARCH_MODE = "Search";
	public static final String FILTER_MODE = "Filter";

	private JTextField filterText_;
    /**
     * Attribute names, one per table column, in column order; generateQueryExpression writes them
     * into the expression and setAttrValue matches against them.
     */
    private java.util.Vector colIds_;
    private java.util.Vector aliasIds_;
    /**
     * Short type code per column: 0 for String or a missing type, 3 Boolean, 4 Integer, 8 Real, 2
     * for any other type name; only code 0 gets the quoting and wildcard handling in
     * generateQueryExpression.
     */
    private java.util.Vector colVpmTypes_;

    public static final String VIEW_LABEL = EnoviaLanguage.CatalogRB.getString("searchPanelLabel");

	// these vectors act as a storage point for default values to be specified
	// as part of a filter.
    private java.util.Vector defaultAttrNames_ = null;
    /**
     * Names and values pair by index, so the values vector must be at least as long as the names
     * vector when processDefaultValues runs.
     */
    private java.util.Vector defaultAttrValues_ = null;

	// this value is either SEARCH_MODE or FILTER_MODE
	private String currentSearchMode_ = FILTER_MODE;

	private Trace trace = Trace.getInstance("CatalogSearchView");

    /**
     * The configuration vector fills the combo box; the grid starts with no columns until
     * setConfiguration is called again with real column data.
     */
    public CatalogSearchFilterView(java.util.Vector configVector)
    {
        colIds_ = new java.util.Vector();
		aliasIds_ = new java.util.Vector();

        colVpmTypes_ = new java.util.Vector();
        buildCriteriaPanel(configVector);

        // Initialize criteria to empty
        setConfiguration(new java.util.Vector(), new java.util.Vector());
    }

	/**
	 * Scans colIds_ in order and writes the value into the first column whose attribute name
	 * matches, then stops; a name that matches no column changes nothing.
	 */
	public void setAttrValue(String attrName, String attrValue)
	{
		trace.println("The number of rows in a table is " + filter_.getRowCount());

		// for all values in the colIds_
		for (int i=0; i<colIds_.size(); i++)
		{
			String currentName = (String)colIds_.elementAt(i);

			trace.println("Searching for attribute " + attrName
						  + ", current name is " + currentName, 5);

			if (attrName.equals(currentName))
			{
				trace.println("Setting attribute " + attrName + ", index " + i
								+ ", to value " + attrValue);

				// The index i of the match is also the table column position, because
				// setConfiguration builds the table columns in the same order as colIds_.
				filter_.setValue(attrValue, 0, i);
				return;
			}
		}
	}

	/**
	 * Does nothing when no default names were set; otherwise every name/value pair goes through
	 * setAttrValue, so defaults for attributes absent from the current columns are skipped.
	 */
	private void processDefaultValues()
	{
		trace.println("Initializing default values for search attributes");

		// for each default, invoke setAttrValue. Is a noop for
		// candidates with no defaults

		for (int i=0; defaultAttrNames_ != null && i<defaultAttrNames_.size(); i++)
		{
			setAttrValue((String)defaultAttrNames_.elementAt(i),
						 (String)defaultAttrValues_.elementAt(i));
		}
	}

	// property defaults are set prior to calling setConfiguration, which
	// is where the values are actually set in the filter table.
	public void setDefaultAttrNames(java.util.Vector dafaultAttrNames_)
	{
		// Kept until the next setConfiguration call; setting it afterwards has no effect on the
		// current table.
		this.defaultAttrNames_ = dafaultAttrNames_;
	}

	public void setDefaultAttrValues(java.util.Vector defaultAttrValues_)
	{
		this.defaultAttrValues_ = defaultAttrValues_;
	}

	public String getSearchMode()
	{
		return(currentSearchMode_);
	}


    public void selectConfiguration(ConfigInfo config)
	{
		// Changing the selection triggers the combo's item listener, which fires "GetConfig" to
		// registered listeners.
		configList_.setSelectedItem(config);
	}

    public void setConfiguration(java.util.Vector colIds,
								 java.util.Vector colTypes)
    {
		// Works on a copy, so later changes to the caller's vector do not shift the columns; a
		// null colIds is not handled.
		colIds_ = (Vector) colIds.clone();

		colVpmTypes_ = new java.util.Vector();

        for(int i = 0; i < colIds_.size(); i++)
        {
			int vpmType = 0;
            // colTypes may be null or shorter than colIds; such columns keep code 0 and are
            // treated as strings. Example: types ["Integer", "Date"] give codes 4 and 2.
            if (colTypes != null && i<colTypes.size())
            {
                String tmpAttrType = (String) colTypes.elementAt(i);
                if(tmpAttrType.equalsIgnoreCase("Boolean"))
					vpmType = 3;
                else if(tmpAttrType.equalsIgnoreCase("Integer"))
					vpmType = 4;
                else if(tmpAttrType.equalsIgnoreCase("Real"))
					vpmType = 8;
                else if(tmpAttrType.equalsIgnoreCase("String"))
					vpmType = 0;
                else
					vpmType = 2;
            }

            colVpmTypes_.addElement(new Short((short) vpmType));
        }

		// translate the column names
		{
			// the table columns are labelled with the resource aliases of the
			// attribute names; colIds_ keeps the attribute names themselves
			aliasIds_ = (Vector) colIds_.clone();

			for (int i=0; i<colIds_.size(); i++)
			{
				String colId = (String)aliasIds_.elementAt(i);
				String colName = CatalogResourceManager.getStringValue("EnovCatCatalogChapter",
																colId, colId);

				// Only the table labels use the translated names; queries and criteria still use
				// the untranslated ids in colIds_.
				aliasIds_.setElementAt(colName, i);
			}
		}

        filter_.setColumnParameters(aliasIds_, colVpmTypes_);

        // Clearing comes before the defaults so they land in an empty table and the text field is
        // refreshed from it.
        clearFilter();

		// performed after the columns are set up
		filter_.setCellListeners();

		// apply the stored default values to the new columns
		processDefaultValues();

		// Example: a selected config with class name "Screw" gives the banner text "Screw : "
		// followed by the panel label; with no selection or no class name the plain label is
		// shown.
		if (getSelectedConfig() != null &&
			getSelectedClassName() != null && !getSelectedClassName().equals(null))
		{
			viewLabel_.setText(getSelectedClassName() + " : " + VIEW_LABEL);
		}
		else
		{
			viewLabel_.setText(VIEW_LABEL);
		}
    }

	public ConfigInfo getSelectedConfig()
	{
		// The combo box only holds ConfigInfo items, including the placeholder added in
		// buildCriteriaPanel, so the cast holds.
		return((ConfigInfo)configList_.getSelectedItem());
	}

	public String getSelectedClassName()
	{
		String className = null;
		// Returns null and traces a message when nothing is selected; callers must expect null.
		ConfigInfo config = getSelectedConfig();
		if (config != null)
		{
			className = config.getClassName();
		}
		else
		{
			trace.println("no configuration selected");
		}

		return(className);
	}

	public String getSelectedConfigName()
	{
		String configName = null;
		ConfigInfo config = getSelectedConfig();
		if (config != null)
		{
			configName = config.getConfigName();
		}
		else
		{
			trace.println("no configuration selected");
		}

		return(configName);
	}

    /**
     * Layout: banner on top, then the main panel holding the configuration row, the filter table
     * and the bottom area with the mode buttons above the text field.
     */
    private void buildCriteriaPanel(java.util.Vector configVector)
    {
        setLayout(new BorderLayout());
		setBorder(BorderFactory.createRaisedBevelBorder());

        mainPanel_ = new JPanel();
        mainPanel_.setLayout(new BorderLayout());
        mainPanel_.setPreferredSize(new Dimension(700, 180));

        filter_ = new CatalogFilterTable(1, 200);
        filter_.buildPopupMenu();
        // Registering this view lets the table's commands reach actionPerformed, which either
        // regenerates the expression or forwards them.
        filter_.addActionListener(this);

		// panel for the top region of the dialog

        GridBagLayout gl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        topPanel_ = new JPanel(gl);

        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.CENTER;

        // Construct label
        JLabel label = new JLabel(configStr_);

        // Add label to panel
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.RELATIVE;
        gl.setConstraints(label, c);
        topPanel_.add(label);

        if(configVector == null)
        {
            trace.println("config list is null");
            configVector = new Vector();
        }

        // An empty or null list becomes a single ConfigInfo with null fields so the combo box has
        // an item; a non-null empty vector passed in is itself changed by this.
        if(configVector.size() == 0)
        {
            trace.println("config list is empty");
            configVector.addElement(new ConfigInfo(null, null));
        }

        configList_ = new JComboBox(configVector);

		// Swing calls itemStateChanged for both the deselected and the newly selected item, so one
		// selection change fires "GetConfig" twice.
		configList_.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					trace.println("ItemListener: selected item is " +
								  e.getItem());

					fireAction("GetConfig");
				}
			});

        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gl.setConstraints(configList_, c);
        topPanel_.add(configList_);

        // panel for the bottom region of the dialog. consists of
		//	query expression and mode button group

        GridBagLayout gl2 = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        textQueryPanel_ = new JPanel(gl2);
        c2.insets = new Insets(10, 10, 10, 10);
        c2.anchor = GridBagConstraints.CENTER;

		filterButton_ = new JRadioButton(filterChoiceStr_);
		filterButton_.setActionCommand(FILTER_MODE);
		// Both buttons copy their action command into currentSearchMode_, which getSearchMode
		// reports.
		filterButton_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

                trace.println("Event action command is " +
							  evt.getActionCommand(), 10);

				currentSearchMode_ = evt.getActionCommand();
			}
		});
		// setSelected does not fire action events, which is why currentSearchMode_ starts as
		// FILTER_MODE to match this initial selection.
		filterButton_.setSelected(true);

		searchButton_ = new JRadioButton(searchChoiceStr_);
		searchButton_.setActionCommand(SEARCH_MODE);
		searchButton_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

                trace.println("Event action command is " +
							  evt.getActionCommand(), 10);

				currentSearchMode_ = evt.getActionCommand();
			}
		});

		searchMode_ = new ButtonGroup();
		searchMode_.add(filterButton_);
		searchMode_.add(searchButton_);

		searchModePanel_ = new javax.swing.Box(javax.swing.BoxLayout.X_AXIS);
		searchModePanel_.add(new JLabel(searchModeStr_));
		searchModePanel_.add(filterButton_);
		searchModePanel_.add(searchButton_);

        JLabel label2 = new JLabel(filterStr_);
        c2.gridx = 0;
        c2.gridy = 0;
        c2.weightx = 0;
        c2.fill = GridBagConstraints.NONE;
        gl2.setConstraints(label2, c2);
        textQueryPanel_.add(label2);

        filterText_ = new CATJTextField();
        c2.gridx = 1;
        c2.gridy = 0;
        c2.weightx = 1;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.REMAINDER;

        gl2.setConstraints(filterText_, c2);
        textQueryPanel_.add(filterText_);

		bottomPanel_ = new JPanel(new BorderLayout());
		bottomPanel_.add(textQueryPanel_, BorderLayout.SOUTH);
		// The mode buttons sit above the text query inside the bottom panel, so
		// setTextQueryVisible shows or hides both together.
		bottomPanel_.add(searchModePanel_, BorderLayout.NORTH);

        mainPanel_.add(topPanel_, BorderLayout.NORTH);
        mainPanel_.add(filter_, BorderLayout.CENTER);
        mainPanel_.add(bottomPanel_, BorderLayout.SOUTH);

        viewLabel_ = new CATJBanner(VIEW_LABEL);

        add(viewLabel_, BorderLayout.NORTH);
        add(mainPanel_, BorderLayout.CENTER);
    }

	/**
	 * Cells that are null, empty or "*" are skipped. Values starting with >, < or = are used as
	 * typed. For string columns, an unquoted value loses a leading "*=" or surrounding stars, then
	 * gets quoted; those wildcard forms use Search(...) >=0, plain text uses ==. Other columns and
	 * quoted text get "==" prefixed.
	 */
	private String generateQueryExpression()
	{
        int numRows = filter_.getRowCount();
        String expression = "";
        boolean attrValNotEmpty = false;
		// true once a row has contributed to the expression; the following
		// non-blank rows are joined to it with OR
        boolean prevRow = false;

        // Example with columns Name (String) and Size (Integer): row 1 "bolt*" and "5", row 2
        // "nut" gives ((x."Name".Search("bolt") >=0)AND(x."Size"==5))OR(x."Name"=="nut").
        for(int index = 0; index < numRows; index++)
        {
            boolean nonBlank = false, multipleStringVals = false;
            String finalExpStr = "";
            Vector row = filter_.getRowAt(index);

            for(int indexCol = 0; row != null && indexCol < row.size(); indexCol++)
            {
                String tmpAttrVal = (String)row.elementAt(indexCol);
                if(tmpAttrVal != null && !tmpAttrVal.equals("") && !tmpAttrVal.equals("*"))
                {
                    boolean plainString = false;
                    // Each row must be no wider than colVpmTypes_, since the column index reads
                    // the type code directly.
                    Short tmpAttrTypeObj = (Short)colVpmTypes_.elementAt(indexCol);
                    short tmpAttrType = tmpAttrTypeObj.shortValue();
                    if(!tmpAttrVal.startsWith(">") && !tmpAttrVal.startsWith("<") &&
						!tmpAttrVal.startsWith("="))
                    {
                        // A value already starting with a quote is taken as an exact literal and
                        // only gets "==" in front.
                        if(!tmpAttrVal.startsWith("\"") && tmpAttrType == 0)
                        {
                            // Example: "*=M6" becomes "M6" and, being a wildcard form, is matched
                            // with Search rather than ==.
                            if(tmpAttrVal.startsWith("*="))
                            {
                                tmpAttrVal = tmpAttrVal.substring(2);
                                plainString = true;
                            }
                            else if(tmpAttrVal.startsWith("*") && !tmpAttrVal.endsWith("*"))
                            {
                                tmpAttrVal = tmpAttrVal.substring(1);
                                plainString = true;
                            }
                            else if(!tmpAttrVal.startsWith("*") && tmpAttrVal.endsWith("*"))
                            {
                                plainString = true;
								try
								{
									tmpAttrVal = tmpAttrVal.substring(0, tmpAttrVal.length() - 1);
								}
								catch (Exception e)
								{
									e.printStackTrace();
									plainString = false;
								}
                            }
                            else if(tmpAttrVal.startsWith("*") && tmpAttrVal.endsWith("*"))
                            {
                                plainString = true;

								try
								{
									tmpAttrVal = tmpAttrVal.substring(1, tmpAttrVal.length() - 1);
								}
								catch (Exception e)
								{
									e.printStackTrace();
									plainString = false;
								}
                            }
                            // Quoting happens after the stars are removed, so "*nut*" becomes
                            // "nut" in quotes.
                            tmpAttrVal = "\"" + tmpAttrVal + "\"";
                            if(!plainString)
                                tmpAttrVal = "==" + tmpAttrVal;
                        }
						else
						{
							tmpAttrVal = "==" + tmpAttrVal;
						}
                    }

                    // no AND before the first non-blank value of a row
                    if(nonBlank)
					{
                        // Set only from the second contributing cell of a row on, which marks the
                        // row as needing parentheses when it is joined to others.
                        finalExpStr += "AND";
                        multipleStringVals = true;
                    }

                    attrValNotEmpty = true;

					// attribute name of the column
					String tnrStr = (String) colIds_.elementAt(indexCol);

                    // Only string columns whose value used a star form reach the Search call;
                    // everything else compares directly.
                    if(tmpAttrType == 0 && plainString)
                    {
                        finalExpStr += ("(" + "x.\"" + tnrStr + "\"" + ".Search(" + tmpAttrVal + ")" + " >=0" + ")");
                    }
                    else
                    {
                        finalExpStr += ("(" + "x.\"" + tnrStr + "\"" + tmpAttrVal + ")");
                    }

                    nonBlank = true;

                }
            } // Each column end

			// if multiple non-blank values appeared on same row and there
			// are more rows, then enclose
            if (!finalExpStr.equals(""))
            {
				// if appending to an existing element, add an or
				if (prevRow)
				{
					// Rows with no contributing cell do not set prevRow, so blank rows never add a
					// stray OR.
					expression += "OR";
				}

				// Parentheses go around a row only when it has two or more conditions and the
				// table has more than one row; a single-row table keeps the bare AND chain.
				if (multipleStringVals && numRows > 1)
				{
					expression += "(" + finalExpStr + ")";
				}
				else
				{
					expression += finalExpStr;
				}

				prevRow = true;
			}

        } // Each row end

        // When every cell was blank or "*", the result is the empty string.
        if(!attrValNotEmpty)
        {
			trace.println("Expression was not specified");
			expression = "";
        }
        else
		{
			trace.println("Expression is " + expression);
		}

		return(expression);
	}

    public void setExpression()
    {
        // The generated text replaces anything the user typed in the field.
        String finalExpStr = generateQueryExpression();

        filterText_.setText(finalExpStr);
    }

	public void setFilterTxtFld(String text)
	{
        // Text set here is replaced the next time setExpression, clearFilter or getQuery runs.
        filterText_.setText(text);
	}


	// shows or hides the text query and search mode panel
	public void setTextQueryVisible(boolean show)
	{
		// Showing the text query hides the configuration row and the reverse, and the same flag
		// goes to the table's enableEnoviaActions.
		bottomPanel_.setVisible(show);

		// only show configuration selection if textQueryPanel is hidden
		topPanel_.setVisible(!show);

		filter_.enableEnoviaActions(show);
	}

	public void setConfigList(java.util.Vector configVector)
	{
		configList_.setEnabled(true);
		// A DefaultComboBoxModel built from a non-empty vector selects its first element, so the
		// check below depends on whether the list has entries.
		configList_.setModel(new javax.swing.DefaultComboBoxModel(configVector));

		ConfigInfo config = (ConfigInfo) configList_.getSelectedItem();
		trace.println("selected config is " + config);

		// if a config is selected, generate setConfig event
		if (config != null)
		{
			// The explicit event makes listeners load the newly selected configuration.
			fireAction("GetConfig");
		}
		else
		{
			// clear the criteria grid and disable the combo box if no configs exist
			setConfiguration(new java.util.Vector(), new java.util.Vector());
			// The combo box stays disabled until the next setConfigList call, which enables it
			// first.
			configList_.setEnabled(false);
		}
	}

	// nothing to do
    public void propertyChange (PropertyChangeEvent evt) { }

    public Component getGUI()
    {
        return this;
    }

    public String getQuery()
    {
		// Rebuilds the expression from the table and writes it into the text field, overwriting
		// manual edits, before returning it.
		String query = generateQueryExpression();
        if (query != null)
		{
            filterText_.setText(query);
		}

		return(query);
    }

    public Vector getCriteria()
    {
        java.util.Vector attrValsVec = new java.util.Vector();
		// Only the first table row is returned; rows added with addFilterRow are not part of the
		// criteria.
		Vector v = filter_.getRowAt(0);
		trace.println("number of values in vector is " + v.size());

		for (int i=0; i<v.size(); i++)
		{
			trace.println("attr values is " + v.elementAt(i));
		}

        // The result holds two elements, the attribute names then the row values; the names vector
        // is the view's own field, so changing it alters later queries.
        attrValsVec.addElement(colIds_);
		attrValsVec.addElement(v);

        return(attrValsVec);
    }

    public void addFilterRow()
    {
        // Each added row becomes one more OR alternative in the generated expression.
        filter_.addRow();
    }

    public void clearFilter()
    {
        filter_.reset();
        setExpression();
    }

    // perform cleanup of the search view
    public void cleanup()
    {
        //--------------------------------------------------------------------
        // Remove external listeners
        //--------------------------------------------------------------------
        filter_.removeActionListener(this);
        // This view has already been detached from the table, so no command the table sends during
        // its own cleanup is forwarded.
        filter_.cleanup();
    }

   //----------------------------------------------------------------------
   // ACTION REFERENCE
   //----------------------------------------------------------------------
   private Vector Listeners = null;

   //----------------------------------------------------------------------
   synchronized public void addActionListener(ActionListener l)
   //----------------------------------------------------------------------
   {
      // The listener list is created on first registration; all changes to it happen while holding
      // this object's lock.
      if (Listeners == null) Listeners = new Vector(1);
      Listeners.addElement(l);
   }
   //----------------------------------------------------------------------
   synchronized public void removeActionListener(ActionListener l)
   //----------------------------------------------------------------------
   {
      if (Listeners != null) Listeners.removeElement(l);
   }

   // ActionListener support
	//----------------------------------------------------------------------
   public void actionPerformed(ActionEvent evt)
   //----------------------------------------------------------------------
   {
		// regenerate the expression when the table asks for it,
		// forward all other commands
	   if( evt.getActionCommand().equals("setExpression") )
		 setExpression();
	   else
		 fireAction(evt.getActionCommand());
   }

   //----------------------------------------------------------------------
   // Fire action event
   //----------------------------------------------------------------------
   public void fireAction(String cmd)
   //----------------------------------------------------------------------
   {
     // Does nothing if no listener was ever added.
     if (Listeners == null) return;
     Vector v;
     synchronized(this)
     {
       // Listeners are called on a copy taken under the lock, so a listener may add or remove
       // listeners while being notified.
       v = (Vector)Listeners.clone();
     }
     ActionEvent evt = new ActionEvent(this, 0, cmd);
     for(int i=0; i<v.size(); i++)
     ((ActionListener)v.elementAt(i)).actionPerformed(evt);
   }
}
