/*
 * Lets a user enter an effectivity search filter (domain, attachment type, product ID, unit range,
 * date range and an include-unconfigured flag), turns it into a query filter node, and fills the
 * fields back from one. Construction reads labels and the valid attachment types and domains into
 * static fields and builds the grid; the Node constructor then loads a previous filter's values
 * and fills both combo boxes. buildEffXNode writes the entries as strings into the second of two
 * nodes, and validateFilter reads that same node back to check dates and ranges. Instance counters
 * kept between validateFilter calls decide whether each error message is shown.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.view.interfaces.IAdvSearchView;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Serves both as the advanced-search view, handing out itself as the panel, and as the listener of
 * its own Clear button.
 */
public class VarAdvSearchByEffPanel extends CATJPanel implements IAdvSearchView,
		                                                              ActionListener{

    private static String lblClearButton = "Clear"; 
	private CATJOvalButton uiClearButton;
    private String productID;
	private CATJTextField uiProductID;
    private static String lblProductID;
    private int startRange;
    private CATJTextField uiStartRange;
    private static String lblStartRange;
    private int endRange;
    private CATJTextField uiEndRange;
    private static String lblEndRange;
    private Date startDate;
    private CATJCalendarTextField uiStartDate;
    private static String lblStartDate;
    private Date endDate;
    private CATJCalendarTextField uiEndDate;
    private static String lblEndDate;
    private boolean useDateEff;
    /**
     * Static, so each new panel overwrites the list for every instance; filled from the custom
     * properties AttachObj1..AttachObjN.
     */
    private static String[] validAttachmentTypes;
    private CATJComboBox uiAttachmentType;
    private static String lblAttachmentType;
    private String selectedAttachmentType;
    /**
     * Copy of the configuration model's NLS domain names, used as the domain combo box items.
     */
    private static String[] validDomains;
    private String selectedDomain;
    private CATJComboBox uiDomain;
    private String lblDomain;
    private CATJCheckBox uiIncludeUnconfigured;
    private String lblIncludeUnconfigured;
    private boolean includeUnconfigured;

    /**
     * Alternating flags, one per error kind, kept across validateFilter calls: 0 means the next
     * error of that kind is shown, 1 means the next one is suppressed and the flag goes back to 0.
     */
    private int rangeFormatExceptionCalled     = 0;
    private int dateFormatExceptionCalled      = 0;
    private int invalidDateRangeCalled         = 0;
    private int invalidNumRangeCalled          = 0;
    private int bothRangeAndDateCalled         = 0;

    /**
     * Labels must be loaded before createUI because the button, check box and row labels are built
     * from them.
     */
    public VarAdvSearchByEffPanel() {
		getNLSLabels();
  	    getAttachmentTypes();
  	    getDomains();
        createUI();
    }

     /**
      * The combo boxes get their items only in setDefaultValues, so this constructor is the one
      * that fills them.
      */
     public VarAdvSearchByEffPanel(Node searchByEffObj) {
     	this();
     	setDefaultValues(searchByEffObj);
     }

    /**
     * Replaces the built-in "Clear" text with the localized label before the button is created.
     */
    private void getNLSLabels() {
       lblClearButton     = VariantLanguage.getString("ClearButton");
       lblProductID  	  = VariantLanguage.getString("ProductID");
       lblStartRange 	  = VariantLanguage.getString("StartUnitRange");
       lblEndRange   	  = VariantLanguage.getString("EndUnitRange");
       lblStartDate  	  = VariantLanguage.getString("StartDate");
       lblEndDate    	  = VariantLanguage.getString("EndDate");
       lblAttachmentType  = VariantLanguage.getString("AttachmentType");
       lblDomain          = VariantLanguage.getString("Domain");
       lblIncludeUnconfigured = VariantLanguage.getString("IncludeUnconfigured");
    }

    /**
     * Reads the list length from the AttachListSize property and then one entry per position, so a
     * list of 3 reads AttachObj1, AttachObj2 and AttachObj3.
     */
    private void getAttachmentTypes() {
         String strAttachmentListSize = CategoryCATlet.getCustomProperty("AttachListSize");
         // Integer.parseInt throws NumberFormatException if the property is null or not a number,
         // which stops construction.
         int attachListSize = Integer.parseInt(strAttachmentListSize);
         validAttachmentTypes = new String[attachListSize];
         for (int attachment = 1; attachment <= attachListSize; attachment++) {
             // Property names count from 1 while the array counts from 0, hence the minus one.
             validAttachmentTypes[attachment -1] = CategoryCATlet.getCustomProperty("AttachObj" + attachment);
         }
    }

    /**
     * Copies the domain names one by one into a new array of the same length.
     */
    private void getDomains() {
    	CfgStaticModel cfgModel = CfgStaticModel.getCfgModel();
    	String [] domains= cfgModel.getListOfDomains_NLS();
    	validDomains = new String[domains.length];
    	for (int i = 0; i < domains.length; i++) {
    		validDomains[i] = domains[i];
    	}
    }
     
    /**
     * Creates the fields and lays them out in a grid inside an inner panel, which is wrapped in a
     * scroll pane and added to this panel.
     */
    private void createUI() {

       uiClearButton = new CATJOvalButton(lblClearButton);
       uiClearButton.setEnabled(true);
       uiClearButton.addActionListener(this);
       // actionPerformed matches on the event source rather than this command, but listeners added
       // through addClearFilterListener receive the same event and can use the command.
       uiClearButton.setActionCommand("ClearEffFilter"); 

       uiProductID = new CATJTextField(13);
       uiStartRange = new CATJTextField(13);
       uiEndRange = new CATJTextField(13);
	   uiStartDate = new CATJCalendarTextField(13);
       uiStartDate.setPreferredSize(new Dimension(150,25));
	   uiEndDate = new CATJCalendarTextField(13);
       uiEndDate.setPreferredSize(new Dimension(150,25));

       uiAttachmentType = new CATJComboBox();
	   uiAttachmentType.setEditable(false);
       uiAttachmentType.setPreferredSize(new Dimension(200,25));
       
       uiDomain = new CATJComboBox();
       uiDomain.setEditable(false);
       uiDomain.setPreferredSize(new Dimension(200,25));

       uiIncludeUnconfigured = new CATJCheckBox(lblIncludeUnconfigured);

       // Put the buttons in a sub-panel

       GridBagLayout gridBag = new GridBagLayout();

       // Rows used: 0 holds the domain and the Clear button, 2 the attachment type and product ID,
       // 4 the unit range, 5 the date range, and 6 the check box, which spans two columns.
       JPanel uiEffPanel = new JPanel();
       uiEffPanel.setLayout(gridBag);
       // One constraints object is shared by every call; addComponent resets position, span and
       // weights each time, so no value carries over from the previous component.
       GridBagConstraints c = new GridBagConstraints();

       addComponent(uiEffPanel,  uiClearButton, c, 3, 0, 1, 1);  
       addComponent(uiEffPanel,  new JLabel(lblAttachmentType),  c, 0, 2, 1, 1);  
       addComponent(uiEffPanel,  uiAttachmentType, c, 1, 2, 1, 1);  
       addComponent(uiEffPanel,  new JLabel(lblProductID),  c, 2, 2, 1, 1);  
       addComponent(uiEffPanel,  uiProductID, c, 3, 2, 1, 1);  

       addComponent(uiEffPanel,  new JLabel(lblDomain),  c, 0, 0, 1, 1);  
       addComponent(uiEffPanel,  uiDomain, c, 1, 0, 1, 1);  

       addComponent(uiEffPanel,  new JLabel(lblStartRange),  c, 0, 4, 1, 1);  
       addComponent(uiEffPanel,  uiStartRange, c, 1, 4, 1, 1);  
       addComponent(uiEffPanel,  new JLabel(lblEndRange),  c, 2, 4, 1, 1);  
       addComponent(uiEffPanel,  uiEndRange, c, 3, 4, 1, 1);  

       addComponent(uiEffPanel,  new JLabel(lblStartDate),  c, 0, 5, 1, 1);  
       addComponent(uiEffPanel,  uiStartDate, c, 1, 5, 1, 1);  
       addComponent(uiEffPanel,  new JLabel(lblEndDate),  c, 2, 5, 1, 1);  
       addComponent(uiEffPanel, uiEndDate, c, 3, 5, 1, 1);  

       // Add the check box for including unconfigured
       addComponent(uiEffPanel, uiIncludeUnconfigured, c, 1, 6, 2, 1);  
       
       // add the panel to the layout
	   add(new JScrollPane(uiEffPanel));

    }

    /**
     * Fields stay as they are when the node has no value for them; dates are stored as seconds
     * since the epoch, so "86400" becomes 86400000 ms, one day after the epoch.
     */
    public void setDefaultValues(Node searchObj){

    	// Set the panel to the default values
    	// First, Set the panel for the Product ID
        String strProdID = AppliUtilities.getStringValue(searchObj, "CONAME");
        if(strProdID != null) {
               uiProductID.setText(strProdID);
        }

        // Set the panel for the Start Range value
        String strStartRange = AppliUtilities.getStringValue(searchObj, "START_RANGE");
        if(strStartRange != null) {
               uiStartRange.setText(strStartRange);
        }

        // Set the panel for the End Range value
        String strEndRange = AppliUtilities.getStringValue(searchObj, "END_RANGE");
        if(strEndRange != null) {
               uiEndRange.setText(strEndRange);
        }

        // Setup the start date
        String startTime = AppliUtilities.getStringValue(searchObj, "START_DATE");
        // An empty string is skipped here, but text that is not a number makes new Long throw
        // NumberFormatException out of this method.
        if ((startTime != null) && (!startTime.equals(""))) {
             Long bufferStartTime  = new Long(startTime);
             long longTime = bufferStartTime.longValue();
             Date startDateVal = new Date(bufferStartTime.longValue()*1000);
             uiStartDate.setDate(startDateVal);
        }

        // Setup the end date
        String endTime = AppliUtilities.getStringValue(searchObj, "END_DATE");
        if ((endTime != null) && (!endTime.equals(""))) {
             Long bufferEndTime  = new Long(endTime);
             Date endDateVal = new Date(bufferEndTime.longValue()*1000);
             uiEndDate.setDate(endDateVal);
        }

        // Either return the default selection or return
        // the previously set default
        int index = 0;
        // A missing type becomes "" so the equals test below can run; unless some entry is "", no
        // entry then matches and the first item stays selected.
        String bufferString = AppliUtilities.getStringValue(searchObj, "COTYPE");
        if (bufferString == null) {
           bufferString = new String("");
        }
        // Each call appends every valid type to the combo box; the last entry equal to the stored
        // type wins, e.g. stored "B" with items A, B, C selects index 1.
        for (int i = 0; i < validAttachmentTypes.length; i++) {
           uiAttachmentType.addItem(validAttachmentTypes[i]);
           //test to see if the attachment matches one of the valid attach names
           if (validAttachmentTypes[i].equals(bufferString)) {
              index = i;
           }
        }
        uiAttachmentType.setSelectedIndex(index);
        
        // repeat for domains
        String domain = AppliUtilities.getStringValue(searchObj, "DOMAIN");
        if (domain == null){
        	domain= new String ("");
        }
        
        index = 0;
        for (int i = 0; i < validDomains.length; i++) {
        	uiDomain.addItem(validDomains[i]);
        	if (validDomains[i].equals(domain)){
        		index = i;
        	}
        }
        // Same matching as for attachment types: no match leaves index 0 selected.
        uiDomain.setSelectedIndex(index);
        
        // Populate the includeUnconfigured check box
        Boolean includeUnconfiguredVal = AppliUtilities.getBooleanValue(searchObj,"INCLUDE_UNCONFIGURED");
        // A null flag leaves the check box as it was.
        if (includeUnconfiguredVal != null){
            uiIncludeUnconfigured.setSelected(includeUnconfiguredVal.booleanValue());
        }

    }

    /**
     * Lets a caller react to Clear as well; this panel's own clearing still runs through
     * actionPerformed.
     */
    public void addClearFilterListener(ActionListener listener) {
        uiClearButton.addActionListener(listener);
    }

    /**
     * Adds directly to this panel with the given grid cell, span and zero weights.
     */
    private void addComponent(JComponent label,
                              GridBagConstraints gbc,
                              int x,
                              int y,
                              int width,
                              int height) {
        gbc.gridx      = x;
        gbc.gridy      = y;
        gbc.gridwidth  = width;
        gbc.gridheight = height;
        gbc.weightx    = 0;
        gbc.weighty    = 0;
        add(label, gbc);
    }
          
    /**
     * Same as above but adds to the given parent, which createUI uses for the inner panel.
     */
    private void addComponent(JComponent parent,
                              JComponent label,
                              GridBagConstraints gbc,
                              int x,
                              int y,
                              int width,
                              int height) {
        gbc.gridx      = x;
        gbc.gridy      = y;
        gbc.gridwidth  = width;
        gbc.gridheight = height;
        gbc.weightx    = 0;
        gbc.weighty    = 0;
        parent.add(label, gbc);
    }

    public String getProductID() {
    	return uiProductID.getText().trim();
    }

    /**
     * Node 0 names the query criteria and node 1 carries every field value; validateFilter relies
     * on this order.
     */
    public XNode buildEffXNode(String xNodeName) {
    
    	Node effNode[] = new Node[2];
        effNode[0] = AppliUtilities.createNode("ENOVIA_QUERY_CRITERIA", xNodeName);
        effNode[1] = AppliUtilities.createNode("ENOVIA_EFF_FILTER", "ENOVIA_NVALUE");

        String strAttachmentObj = (String) uiAttachmentType.getSelectedItem();
        AppliUtilities.setStringValue(effNode[1], "COTYPE", strAttachmentObj);

        String prodID = uiProductID.getText().trim();
        AppliUtilities.setStringValue(effNode[1], "CONAME", prodID);

        String strStartDate = "";
        // The calendar field reports seconds; zero or less is treated as no date and stored as "".
        long startTime = uiStartDate.getDateInSeconds();
        if (startTime > 0){
            strStartDate = Long.toString(startTime);
        }
        AppliUtilities.setStringValue(effNode[1], "START_DATE", strStartDate);

        String strEndDate = "";
        long endTime = uiEndDate.getDateInSeconds();
        if (endTime > 0){
            strEndDate = Long.toString(endTime);
        }
        AppliUtilities.setStringValue(effNode[1], "END_DATE", strEndDate);

        String startRangeVal = uiStartRange.getText().trim();
        AppliUtilities.setStringValue(effNode[1], "START_RANGE", startRangeVal);

        String endRangeVal = uiEndRange.getText().trim();
        AppliUtilities.setStringValue(effNode[1], "END_RANGE", endRangeVal);
        
        // add the selected domain to the effectivitiy node
        String domainVal = (String) uiDomain.getSelectedItem();
        AppliUtilities.setStringValue(effNode[1], "DOMAIN", domainVal);
        
        // add the includeUnconfigured value to the effectivitiy node
        boolean includeUnconfiguredVal = uiIncludeUnconfigured.isSelected();
        AppliUtilities.setBooleanValue(effNode[1], "INCLUDE_UNCONFIGURED", includeUnconfiguredVal);

        // The returned XNode wraps both nodes under the given name with the effectivity search
        // filter type.
        XNode filterNode = new XNode(xNodeName, "ENOVIA_EFF_SEARCH_FILTER", effNode);

        return filterNode;

    }

    /**
     * Resets every input, selecting the first item of each combo box, and is also what the Clear
     * button runs.
     */
    public void clearFilter(){
        uiProductID.setText("");
        uiStartRange.setText("");
        uiEndRange.setText("");
        uiAttachmentType.setSelectedIndex(0);
        uiDomain.setSelectedIndex(0);
        uiIncludeUnconfigured.setSelected(false);
        uiStartDate.clearDateAndField();
        uiEndDate.clearDateAndField();

    }

    /**
     * Prints the current call stack to standard output by formatting a fresh Throwable's trace.
     */
    public void printStack() {
        StringWriter sw = new StringWriter();
        Throwable t = new Throwable();
        t.printStackTrace(new PrintWriter(sw));
        String bStackTrace = sw.toString();
        System.out.println(bStackTrace);
        System.out.flush();
    }
    
    /**
     * Returns false when the date or range entries break a rule, and reports the last error found
     * through a non-acknowledged message, subject to the alternating flags. Dates and ranges may
     * not both be set.
     */
    public boolean validateFilter(XNode effFilter) {
        boolean validated = true;
        boolean noErrors = true;
        boolean displayError = true;
        // Reads the value node at index 1, as built by buildEffXNode.
        Node effNode = effFilter.Nodes[1];
        String dateValueString = AppliUtilities.getStringValue(effNode, "START_DATE");
        boolean haveStartDate = true;
        if (dateValueString == null || dateValueString.equals("")) {
            haveStartDate = false;
        }
        String endDateValueString = AppliUtilities.getStringValue(effNode, "END_DATE");
        boolean haveEndDate = true;
        if(endDateValueString == null || endDateValueString.equals("")) {
            haveEndDate = false;
        }
        long startDate = 0;
        long endDate = 0;
        int silentCount = 5;
        Long bufferTime;
        String message = "";
        try {
            if (haveStartDate) {
                //parse the date string and convert it to long
                bufferTime = new Long(dateValueString);
                startDate = bufferTime.longValue();
            }
            if (haveEndDate) {
                bufferTime = new Long(endDateValueString);
                endDate = bufferTime.longValue();
                if (! haveStartDate) {
                    noErrors=false;
                    validated = false;
                    message = VariantLanguage.getString("ErrorMsgNoStartDate");
                }
            }
            if (haveStartDate && haveEndDate) {
                if (startDate > endDate) {
                    noErrors=false;
                    validated = false;
                    message = VariantLanguage.getString("ErrorMsgStartDateLaterThanEnd");
                }
            }
            // A date rule error is reported on its first occurrence, suppressed on the next, then
            // reported again; noErrors is set back to true so the range checks start fresh.
            if (! noErrors) {
                if (invalidDateRangeCalled == 0) {
                    invalidDateRangeCalled = 1;
                }else {
                    invalidDateRangeCalled = 0;
                    displayError = false;
                }
                noErrors = true;
            }
            // A date section that parses without error resets the format flag, so the next bad
            // date is shown again.
            dateFormatExceptionCalled = 0;
        } catch (NumberFormatException nfe) {
            validated = false;
            if (dateFormatExceptionCalled == 0) {
                message = VariantLanguage.getString("ErrorMsgInvalidDate");
                dateFormatExceptionCalled = 1;
            }else {
                 dateFormatExceptionCalled = 0;
                 displayError = false;
            }
        }

        String startRangeValueString = AppliUtilities.getStringValue(effNode, "START_RANGE");
        boolean haveStartRange = true;
        if (startRangeValueString == null || startRangeValueString.equals("")) {
            haveStartRange = false;
        }
        String endRangeValueString = AppliUtilities.getStringValue(effNode, "END_RANGE");
        boolean haveEndRange = true;
        if (endRangeValueString == null || endRangeValueString.equals("")) {
            haveEndRange = false;
        }

        long startRange = 0;
        long endRange = 0;
        try {
            if (haveStartRange) {
                //parse the range string and convert it to long
                bufferTime = new Long(startRangeValueString);
                startRange = bufferTime.longValue();
                // Unit ranges start at 1, so "0" or "-2" fails with the less-than-one message.
                if (startRange < 1) {
                    noErrors=false;
                    validated = false;
                    message = VariantLanguage.getString("ErrorMsgRangeLessThanOne");
                }
            }

            if (haveEndRange) {
                bufferTime = new Long(endRangeValueString);
                endRange = bufferTime.longValue();
                if (endRange < 1) {
                    noErrors=false;
                    validated = false;
                    message = VariantLanguage.getString("ErrorMsgRangeLessThanOne");
                }else if (! haveStartRange) {
                    noErrors=false;
                    validated = false;
                    message = VariantLanguage.getString("ErrorMsgNoStartRange");
                }
            }

            // With start 5 and end 3 validation fails; equal values such as 4 and 4 pass.
            if (haveStartRange && haveEndRange) {
                if (startRange > endRange) {
                    noErrors=false;
                    validated = false;
                    message = VariantLanguage.getString("ErrorMsgStartRangeLaterThanEnd");
                }
            }

            // Same alternation as for dates, using the range flag.
            if (! noErrors) {
                if (invalidNumRangeCalled == 0) {
                    invalidNumRangeCalled = 1;
                }else {
                    invalidNumRangeCalled = 0;
                    displayError = false;
                }
                noErrors = true;
            }

            rangeFormatExceptionCalled = 0;
        } catch (NumberFormatException nfe) {
            validated = false;
            if (rangeFormatExceptionCalled == 0) {
                message = VariantLanguage.getString("ErrorMsgInvalidRange");
                rangeFormatExceptionCalled = 1;
            }else {
                 rangeFormatExceptionCalled = 0;
                 displayError = false;
            }
        }

        // Any range value together with any date value fails, whatever the earlier checks found,
        // and this message replaces any earlier one.
        if ((haveStartRange || haveEndRange) && (haveStartDate || haveEndDate)) {
            message = VariantLanguage.getString("ErrorBothRangeAndDateDefined");
            validated = false;
            noErrors = false;
        }

        // The third alternating flag decides whether this error is displayed.
        if (! noErrors) {
            if (bothRangeAndDateCalled == 0) {
                bothRangeAndDateCalled = 1;
            }else {
                 bothRangeAndDateCalled = 0;
                 displayError = false;
            }
            noErrors = true;
        }

        // Any suppressed error kind sets displayError to false, which hides the message for this
        // call even if another kind of error would have shown.
        if (!validated) {
            if (displayError) {
            CommonSupport.sendNonAckMessage(0, message);
            }
         }

        return validated;
    }

    /**
     * Only the Clear button triggers clearing here.
     */
    public void actionPerformed(ActionEvent ae) {
        if ( ae.getSource() == uiClearButton ) {
        	clearFilter();
        }
    }

	/**
	 * The search framework gets this panel itself as the component to display.
	 */
	public JComponent getAdvSearchPanel() {
		return this;
	}

} // end of class
