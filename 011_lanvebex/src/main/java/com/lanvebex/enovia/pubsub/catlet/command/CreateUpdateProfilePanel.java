/*
 * Swing panel for editing a pub/sub profile: a name field on top and, below it, an event table and
 * a subscriber table, each with add and remove buttons. Each table model has a hidden last column
 * holding the row's domain object, so setEventData and setSubscriberData add rows built from
 * SubscriptionDetails or Subscriber objects, and getEventData and getSubscriberData hand those
 * same objects back. The subscriber active check box is written back into each Subscriber on read.
 * The panel listens to both tables' selection models to enable the remove buttons, until cleanup
 * detaches it.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Acts as its own view component, since getGUI returns the panel, and as the selection listener
 * for both tables.
 */
public class CreateUpdateProfilePanel extends JPanel implements ViewInterface, PropertyChangeListener, ListSelectionListener
{
  // VIEW ELEMENTS
  public JTextField                                 tfProfileName;
  public JTable                                     subscriberTable;
  public JTable                                     eventTable;

  /**
   * The field has the same name as the nested class, and in expressions such as
   * eventTableModel.TOTAL_COLUMNS the simple name resolves to this field, so those reads use the
   * instance set up in createTables.
   */
  public eventTableModel                            eventTableModel;
  public SubscriberTableModel                       subscriberTableModel;

  JScrollPane                                       subscriberScroll;
  JScrollPane                                       eventScroll;
  
  /**
   * Read once from the pub/sub resource bundle when the class is initialized; both tables' button
   * pairs share these two captions.
   */
  private static String CaptionAdd = EnoviaLanguage.VPMPubSubRB.getString("CaptionAdd");
  private static String CaptionRemove = EnoviaLanguage.VPMPubSubRB.getString("CaptionRemove");

  // Action bar buttons
  public CATJOvalButton                             eventAddBtn=           new CATJOvalButton(CaptionAdd);
  /**
   * The remove buttons are disabled in createObjectPanel and are enabled by valueChanged when
   * their table gets a selected row.
   */
  public CATJOvalButton                             eventRemoveBtn=        new CATJOvalButton(CaptionRemove);
  public CATJOvalButton                             subscriberAddBtn=      new CATJOvalButton(CaptionAdd);
  public CATJOvalButton                             subscriberRemoveBtn=   new CATJOvalButton(CaptionRemove);

  /**
   * createTables must come first: createObjectPanel adds eventScroll and subscriberScroll to the
   * layout, and those fields are null until createTables assigns them.
   */
  public CreateUpdateProfilePanel(JCATlet jcat, int s)
  {
    createTables();
    createObjectPanel();
  }


  public Component getGUI()
  {
    return this;
  }


  public void propertyChange(PropertyChangeEvent evt)
  {
  }


  /**
   * Builds a BorderLayout with the name row in NORTH and both table sections in CENTER. One
   * GridBagLayout and one GridBagConstraints object serve every subpanel; setConstraints stores a
   * copy, so each component gets the values set just before it, and any field not reset carries
   * over from the component placed before.
   */
  private void createObjectPanel()
  {
    setLayout(new BorderLayout()); 
    // 3 Subpanels
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    // create top subpanel
    JPanel topPanel = new JPanel();
    topPanel.setLayout(gridbag);

    // Name
        // Panel with Profile Name
        JPanel BasicPanel = new JPanel();
        BasicPanel.setLayout(gridbag);
    
        // label
        JLabel label = new JLabel(EnoviaLanguage.VPMPubSubRB.getString("CaptionProfileName"));
        // Label, icon and text field take columns 0, 1 and 2 of row 0.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx=0;
        constraints.weighty=0;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.insets = new Insets(5,5,5,5);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(label, constraints);
        BasicPanel.add(label);

        // icon
        constraints.gridx=1;
        constraints.gridy=0;
        constraints.weightx=0;
        constraints.weighty=0;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        // Zero insets place the icon directly beside the label, whose cell has 5-pixel insets.
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        ImageIcon stateCueIcon = new ImageIcon( ImageLoader.loadImagefromClassRoot("Resources/priority.gif"));
        JLabel iconLabel = new JLabel(stateCueIcon);
        gridbag.setConstraints(iconLabel,constraints);
        BasicPanel.add(iconLabel);
    
        // The field is sized for 20 columns; its cell gets all of the row's extra width, but fill
        // NONE with WEST anchoring keeps the field at that width on the left.
        tfProfileName = new JTextField(20);
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.weightx=1.0;
        constraints.weighty=1.0;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.insets = new Insets(5,5,5,5);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(tfProfileName, constraints);
        BasicPanel.add(tfProfileName);      
    

    // gridwidth, gridheight and the 5-pixel insets still hold the values set for the text field.
    constraints.gridx = 0;// col
    constraints.gridy = 1;// row
    constraints.weightx=1.0;
    constraints.weighty=1.0;
    constraints.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(BasicPanel,constraints);
    topPanel.add(BasicPanel);
    // end top panel
    

    // create Center panel
    JPanel MainPanelPubSub = new JPanel();
    MainPanelPubSub.setLayout(gridbag);

    // Subscriber Events title
    JSeparator sep = new JSeparator();
    // The separator stretches across the full column width; its insets are still the 5-pixel
    // values left over from the name row.
    constraints.gridx=0;
    constraints.gridy=0;
    constraints.weightx=1;
    constraints.weighty=0;
    constraints.gridwidth=1;
    constraints.gridheight=1;
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(sep,constraints);
    MainPanelPubSub.add(sep);

    CATJTitle eventlbl = new CATJTitle(EnoviaLanguage.VPMPubSubRB.getString("SubscriptionEvents"));
    // Section titles use a bold 16-point Dialog font.
    eventlbl.setFont(new Font("Dialog", Font.BOLD, 16));
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx=1;
    constraints.weighty=0;
    constraints.gridwidth=1;
    constraints.gridheight=1;
    constraints.insets = new Insets(5,5,5,5);
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(eventlbl, constraints);
    MainPanelPubSub.add(eventlbl);

    // Panel for event table
    JPanel EventTablePanel = new JPanel();
    EventTablePanel.setLayout(gridbag);

        // event table
        constraints.gridx=0;
        constraints.gridy=0;
        constraints.weightx=1;
        constraints.weighty=1;
        // The scroll pane spans 25 columns by 15 rows of the inner grid, so column 25 is free for
        // the button panel to its right.
        constraints.gridwidth=25;
        constraints.gridheight=15;
        constraints.insets = new Insets(5,5,5,5);
        constraints.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(eventScroll,constraints);
        EventTablePanel.add(eventScroll);

        
        // panel for buttons
        JPanel addRemovePanel = new JPanel();
        addRemovePanel.setLayout(gridbag);  
        
        // add button
        constraints.gridx=0;
        constraints.gridy=0;
        constraints.weightx=0;
        constraints.weighty=0;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.insets = new Insets(5,5,5,5);
        // Add and remove buttons stack in column 0, rows 0 and 1; fill BOTH lets them take the
        // width of their shared column.
        constraints.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(eventAddBtn, constraints);
        addRemovePanel.add(eventAddBtn);

        // remove button
        constraints.gridx=0;
        constraints.gridy=1;
        gridbag.setConstraints(eventRemoveBtn, constraints);
        addRemovePanel.add(eventRemoveBtn);
        // Once disabled, the add button is given the remove button's preferred size so both match,
        // and the button panel's preferred height is fixed at 150 pixels, the same as the scroll
        // pane's preferred height.
        eventRemoveBtn.setEnabled(false);

        // set double buttons to same size
        eventAddBtn.setPreferredSize(new Dimension(eventRemoveBtn.getPreferredSize().width, 
                                               eventRemoveBtn.getPreferredSize().height));
        // fix current height
        addRemovePanel.setPreferredSize( new Dimension (addRemovePanel.getPreferredSize().width, 150) ); 
        // add buttonpanel
        constraints.gridx=25;
        constraints.gridy=0;
        constraints.weightx=0;
        constraints.weighty=0;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints( EventTablePanel, constraints);
        EventTablePanel.add(addRemovePanel);
        // add event table panel to main panel
        constraints.gridx = 0;
        // The event section fills rows 2 through 16 of the center grid because of gridheight 15,
        // so the next separator goes at row 18; empty grid rows take no space.
        constraints.gridy = 2;
        constraints.weightx=1;
        constraints.weighty=1;
        constraints.gridwidth=25;
        constraints.gridheight=15;
        constraints.insets = new Insets(5,5,5,5);
        constraints.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints( EventTablePanel, constraints);
        MainPanelPubSub.add(EventTablePanel); 

    // add separation line
    JSeparator sep2 = new JSeparator();
    constraints.gridx=0;
    // gridwidth 2 and weightx 0 apply to this separator only; the later components reset them.
    constraints.gridy=18;
    constraints.weightx=0;
    constraints.weighty=0;
    constraints.gridwidth=2;
    constraints.gridheight=1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(sep2,constraints);
    MainPanelPubSub.add(sep2);
    
    // To Title
    CATJTitle ownerlbl1 = new CATJTitle( EnoviaLanguage.VPMPubSubRB.getString("ProfileOwner"));
    ownerlbl1.setFont(new Font("Dialog", Font.BOLD, 16));
    constraints.gridx = 0;
    // The owner title sits at row 19, just below the separator.
    constraints.gridy = 19;
    constraints.weightx=1;
    constraints.weighty=0;
    constraints.gridwidth=1;
    constraints.gridheight=1;
    constraints.insets = new Insets(5,5,5,5);
    constraints.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(ownerlbl1, constraints);
    MainPanelPubSub.add(ownerlbl1);

    // Panel for subscriber table
    JPanel SubscriberTablePanel = new JPanel();
    SubscriberTablePanel.setLayout(gridbag);

        // profile owner table
        constraints.gridx=0;
        constraints.gridy=0;
        constraints.weightx=1;
        constraints.weighty=1;
        constraints.gridwidth=25;
        constraints.gridheight=15;
        constraints.insets = new Insets(5,5,5,5);
        constraints.fill = GridBagConstraints.BOTH;
        // Same 25 by 15 cell span as the event table, leaving column 25 for the subscriber
        // buttons.
        gridbag.setConstraints(subscriberScroll,constraints);
        SubscriberTablePanel.add(subscriberScroll);     
        
        // panel for buttons
        JPanel subscriberAddRemovePanel = new JPanel();
        subscriberAddRemovePanel.setLayout(gridbag);
        
        // add button
        constraints.gridx=0;
        constraints.gridy=0;
        constraints.weightx=1;
        constraints.weighty=0;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.insets = new Insets(5,5,5,5);
        constraints.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints( subscriberAddBtn, constraints);
        subscriberAddRemovePanel.add(subscriberAddBtn);

        // remove button
        constraints.gridx=0;
        constraints.gridy=1;
        gridbag.setConstraints( subscriberRemoveBtn, constraints);
        subscriberAddRemovePanel.add(subscriberRemoveBtn);
        // Starts disabled; as with the event buttons, the add button then takes the remove
        // button's preferred size, and the button panel's height is fixed at 150 pixels.
        subscriberRemoveBtn.setEnabled(false);

        // set double buttons to same size
        subscriberAddBtn.setPreferredSize(new Dimension(subscriberRemoveBtn.getPreferredSize().width,
                                                        subscriberRemoveBtn.getPreferredSize().height));
        // fix current height
        subscriberAddRemovePanel.setPreferredSize( new Dimension (subscriberAddRemovePanel.getPreferredSize().width, 150) ); 
        // add buttonpanel
        constraints.gridx=25;
        constraints.gridy=0;
        constraints.weightx=0;
        constraints.weighty=0;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.fill = GridBagConstraints.BOTH;
        // The button panel goes at column 25, right of the scroll pane, with no weight, so extra
        // space on resize goes to the table.
        gridbag.setConstraints( subscriberAddRemovePanel, constraints);
        SubscriberTablePanel.add(subscriberAddRemovePanel);
    // add table panel to main panel
    constraints.gridx = 0;
    // The subscriber section fills rows 20 through 34, so the closing separator is placed at row
    // 35.
    constraints.gridy = 20;
    constraints.weightx=1;
    constraints.weighty=1;
    constraints.gridwidth=25;
    constraints.gridheight=15;
    constraints.insets = new Insets(5,5,5,5);
    constraints.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints( SubscriberTablePanel, constraints);
    MainPanelPubSub.add(SubscriberTablePanel); 

    // add separation line 
    JSeparator sep3 = new JSeparator();
    constraints.gridx=0;
    constraints.gridy=35;
    constraints.weightx=1;
    constraints.weighty=0;
    constraints.gridwidth=1;
    constraints.gridheight=1;
    constraints.insets = new Insets(5,5,5,5);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(sep3,constraints);
    MainPanelPubSub.add(sep3);
    // end center panel

    // add panels to top
    add(BorderLayout.NORTH, topPanel);
    // BorderLayout gives the NORTH panel its preferred height and leaves all remaining space to
    // the center panel.
    add(BorderLayout.CENTER, MainPanelPubSub);
}

  // create table
  private void createTables()
  {
    // Both tables use a row height of 20; the value 15 is applied to the header height.
    int eventTableRowHeight = 20;
    int scrollerRowHeight   = 15;
    // Event Table
    // Create table model
    eventTableModel = new eventTableModel(this);

    // Set title of columns
    String[] colTydent = new String[eventTableModel.TOTAL_COLUMNS];
    // Titles come from PubSubConstant; the array length is TOTAL_COLUMNS, 4 for this model, and
    // index 3 is the hidden column.
    colTydent[0] = PubSubConstant.PUBLISHING_OBJECT;
    colTydent[1] = PubSubConstant.EVENT_TYPE;
    colTydent[2] = PubSubConstant.FILTER_NAME;
    colTydent[3] = "Invisible column"; // holds SubscriptionDetails object
    // setColumnIdentifiers also sets the model's column count to the array length, so each row
    // added later has four cells.
    eventTableModel.setColumnIdentifiers(colTydent);
    // create table
    eventTable = new JTable(eventTableModel);  
    // The panel listens to the selection model rather than to the table, which is why valueChanged
    // compares the event source with each selection model.
    eventTable.getSelectionModel().addListSelectionListener(this);
    eventTable.setShowGrid(true); 
    eventTable.getTableHeader().setSize(new Dimension(eventTable.getTableHeader().getSize().width, scrollerRowHeight));
    eventTable.setRowHeight(eventTableRowHeight);
    // hide the last column, where we keep the data objects
    TableColumnModel eventColumModel = eventTable.getColumnModel();  
    // removeColumn takes the TableColumn out of the view only; the model keeps column 3, so
    // getValueAt on the model still reaches the stored object while users see three columns.
    eventTable.removeColumn(eventColumModel.getColumn(eventTableModel.INVISIBLE_COLUMN));
    // create table scroller
    eventScroll = new JScrollPane(eventTable,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Preferred size is 400 by 150; the vertical bar is always shown and the horizontal one only
    // when needed.
    eventScroll.setPreferredSize(new Dimension(400, 150));
    eventScroll.getHorizontalScrollBar().setEnabled(true);
    eventScroll.getVerticalScrollBar().setEnabled(true);
    eventScroll.validate();

	subscriberTableModel = new SubscriberTableModel(this);

    // Set title of columns
    String[] colTydent2 = new String[subscriberTableModel.TOTAL_COLUMNS];
    // Column 1 holds Boolean values, which the table shows as check boxes because getColumnClass
    // reports Boolean.
    colTydent2[0]       = PubSubConstant.NLS_STR_PROFILE_OWNER;
    colTydent2[1]       = PubSubConstant.NLS_STR_PROFILE_OWNER_STATUS;
    colTydent2[2]       = "Invisible column";
    subscriberTableModel.setColumnIdentifiers(colTydent2);

    // create table
    subscriberTable = new JTable(subscriberTableModel);
    subscriberTable.getSelectionModel().addListSelectionListener(this);
    // hide the last column, where we keep the data objects
    TableColumnModel subscriberColumModel = subscriberTable.getColumnModel();  
    // Hides column 2, which keeps the Subscriber object, from the view; the model still holds it.
    subscriberTable.removeColumn(subscriberColumModel.getColumn(subscriberTableModel.INVISIBLE_COLUMN));
    subscriberTable.setShowGrid(true); 
    subscriberTable.getTableHeader().setSize(new Dimension(subscriberTable.getTableHeader().getSize().width, scrollerRowHeight));
    // Reuses the event table's row height of 20.
    subscriberTable.setRowHeight(eventTableRowHeight);

    // create scroller for table
    subscriberScroll = new JScrollPane(subscriberTable,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    subscriberScroll.setPreferredSize(new Dimension(400, 150));
    subscriberScroll.getHorizontalScrollBar().setEnabled(true);
    subscriberScroll.getVerticalScrollBar().setEnabled(true);
    subscriberScroll.validate();
  }

/**
 * Read-only table model whose last column, index 3 of 4, holds the row's SubscriptionDetails.
 * TOTAL_COLUMNS and INVISIBLE_COLUMN are instance fields, so they are read through a model
 * instance.
 */
protected static class eventTableModel extends DefaultTableModel
{
  public int TOTAL_COLUMNS;
  public int INVISIBLE_COLUMN;
  private final CreateUpdateProfilePanel owner;

  protected eventTableModel(CreateUpdateProfilePanel owner)
    {
      this.owner = owner;
      // the last column keeps the SubscriptionDetails object
      TOTAL_COLUMNS = 4;
      INVISIBLE_COLUMN = TOTAL_COLUMNS - 1;
    }


  /**
   * Users cannot edit any cell; rows change only through addRow and removeRow calls on the model.
   */
  public boolean isCellEditable(int row, int column)
  {
    // disable editing
    return false;
  }
 }

  // create Event rows and add in last position
  public void setEventData(SubscriptionDetails[] details)
  {
    // Null or empty input returns before logging and leaves the table and its selection unchanged.
    if (details == null || details.length <= 0) {
      return;
    }
    VPMPubSubModel.dumpObjectSeq("CreateUpdateProfilePanel::setEventData receives details", details);

    // One row array is reused for every detail; this is safe because DefaultTableModel.addRow
    // copies the array's cells into a new Vector.
    Object row[] = new Object[eventTableModel.TOTAL_COLUMNS];
    for (int sd = 0; sd < details.length; sd++)
    {
      // Column 0 shows the alias for the detail's environment and publisher type, and falls back
      // to the raw publisherType when getAliasOfType returns null.
      row[0] = VPMPubSubModel.getAliasOfType(details[sd].environment, details[sd].publisherType);
      if (row[0] == null) {
        row[0] = details[sd].publisherType;
      }
      row[1] = VPMPubSubModel.getAliasOfEvent(details[sd].eventName);
      // Column 2 shows a name derived from the detail's filters.
      row[2] = VPMPubSubModel.getSubscriptionFilterName(VPMPubSubModel.getSubscriptionFilters(details[sd].filters));
      // The detail itself goes into the hidden column so getEventData can return it unchanged.
      row[eventTableModel.INVISIBLE_COLUMN] = details[sd];         
      eventTableModel.addRow(row);
    }
    // get the last new row in that table
    int rowCount = eventTable.getRowCount();
    // The table scrolls to and selects the newest last row. Example: with 2 rows already present
    // and 3 details added, rowCount is 5 and row 4 is selected. That selection also fires
    // valueChanged, which enables the remove button.
    if (rowCount > 0) {
      // need to use this trick to move the focus to that newly added row
      Rectangle rect=eventTable.getCellRect(rowCount-1,0,true);
      if (rect!= null) {
        eventScroll.getViewport().scrollRectToVisible(rect);
      }
      eventTable.getSelectionModel().setSelectionInterval(rowCount-1,rowCount-1);
      eventTable.revalidate();
    }
  }

  // read data of table for saving
  public SubscriptionDetails[] getEventData()
  {
    // Array length follows the model's row count, so an empty table gives an empty array rather
    // than null; entries are the stored objects in table order.
    SubscriptionDetails[] details = new SubscriptionDetails[eventTableModel.getRowCount()];
    for (int sd = 0; sd < eventTableModel.getRowCount(); sd++)
    {
      details[sd] = (SubscriptionDetails)eventTableModel.getValueAt(sd,eventTableModel.INVISIBLE_COLUMN);
    }
    return details;
  }
    
  // remove selected events
  public void removeEventData()
  {
    // need to handle table scrolling, because remove leaves table with nothing selected
    int[] selectedRows = eventTable.getSelectedRows();
    // remove the last selected row first, so the remaining indices stay valid
    for (int i = selectedRows.length-1; i >= 0; i--)
    {
      // getSelectedRows lists indices in ascending order, so removing from the end keeps the lower
      // indices valid. Example: with rows 0 to 4 and rows 1 and 3 selected, row 3 is removed
      // first, then row 1.
      eventTableModel.removeRow(selectedRows[i]);
      eventTableModel.fireTableDataChanged();
      int rowCount = eventTable.getRowCount();
      // After each removal the row now at the removed index is selected, or the last row if the
      // index is past the end. Example: with 3 rows and row 2 removed, rowCount is 2, 2 >= 2, so
      // row 1 is selected.
      if (selectedRows[i] == -1 || selectedRows[i] >= rowCount) {
        // no row at that position any more, select last row of table
        eventTable.getSelectionModel().setSelectionInterval(rowCount-1,rowCount-1);  
      }
      else {
        // leave selected next row
        eventTable.getSelectionModel().setSelectionInterval(selectedRows[i], selectedRows[i]);   
      }
    }
    eventTable.revalidate();
  }    

    /**
     * Three columns: subscriber name, active flag and the hidden Subscriber; only column 1 is
     * editable, so users can toggle the flag.
     */
    protected static class SubscriberTableModel extends DefaultTableModel
    {
      public int TOTAL_COLUMNS;
      public int INVISIBLE_COLUMN;
      private final CreateUpdateProfilePanel owner;

      protected SubscriberTableModel(CreateUpdateProfilePanel owner)
      {
        this.owner = owner;
        // the last column keeps the Subscriber object
        TOTAL_COLUMNS = 3;  // subscriber Name, subscriber active, reference
        INVISIBLE_COLUMN = TOTAL_COLUMNS - 1;
      }


      public boolean isCellEditable(int row, int column)
      {
            // only the active flag is editable
            if (column == 1) {
              return true;
            }
            else {
              return false;
            }
      }


      /**
       * The class is taken from the value in row 0, so the active column reports Boolean and gets
       * a check box; this relies on row 0 existing and having a non-null value in the requested
       * column.
       */
      public Class getColumnClass(int columnIndex)
      {
        return getValueAt(0, columnIndex).getClass();
      }

    }

    // create Notification rows and add in last position
    public void setSubscriberData(Subscriber[] subscribers)
    {
      // subscribers must not be null, since its length is read; an empty array adds no rows and
      // leaves the selection as it was.
      VPMPubSubModel.dumpObjectSeq("CreateUpdateProfilePanel::setSubscriberData receives subscribers", subscribers);

      for (int st = 0; st < subscribers.length; st++)
      {
        Object row[] = new Object[subscriberTableModel.TOTAL_COLUMNS]; // for each subscriber
        row[0] = subscribers[st].name;                           // column 1
        // Any active value of 1 becomes true and every other value becomes false;
        // getSubscriberData writes it back as 1 or 0, so a stored 2 comes back as 0.
        row[1] = new Boolean(subscribers[st].active == 1? true: false); // column2
        // The Subscriber itself is kept in the hidden column for getSubscriberData.
        row[subscriberTableModel.INVISIBLE_COLUMN] = subscribers[st]; // invisible column
        subscriberTableModel.addRow(row);
      }
      // get the last new row in that table
      int rowCount = subscriberTable.getRowCount();
      // Scrolls to and selects the last row, which also enables the subscriber remove button
      // through valueChanged.
      if (rowCount > 0) {
        // need to use this trick to move the focus to that newly added row
        Rectangle rect=subscriberTable.getCellRect(rowCount-1,0,true);
        if (rect!= null) {
          subscriberScroll.getViewport().scrollRectToVisible(rect);
        }

        subscriberTable.getSelectionModel().setSelectionInterval(rowCount-1,rowCount-1);
        subscriberTable.revalidate();
      }  
    }

    // read data of table for saving
    public Subscriber[] getSubscriberData()
    {
      // Returns the stored Subscriber objects updated in place: each one's active field is
      // overwritten from the column 1 check box, so toggles made in the table reach the objects
      // passed to setSubscriberData.
      Subscriber[] subscrs = new Subscriber[subscriberTableModel.getRowCount()];
      for (int st = 0; st < subscriberTableModel.getRowCount(); st++)
      {
        subscrs[st] = (Subscriber)subscriberTableModel.getValueAt(st,subscriberTableModel.INVISIBLE_COLUMN);
        // the boolean is alway up to date
        // update also active flag in object
        if (((Boolean)(subscriberTableModel.getValueAt(st,1))).booleanValue()) // true = active
        {
          subscrs[st].active = 1;
        }
        else
        {
          subscrs[st].active = 0;
        }
      }
      return subscrs;
    }
    
    // remove selected notification
    public void removeSubscriberData()
    {
      // need to handle table scrolling, because remove leaves table with nothing selected
      int[] selectedRows = subscriberTable.getSelectedRows();
      // remove the last selected row first, so the remaining indices stay valid
      for (int i = selectedRows.length-1; i >= 0; i--)
      {
        // Same reverse-order removal and reselection as removeEventData, for the subscriber table.
        subscriberTableModel.removeRow(selectedRows[i]);
        subscriberTableModel.fireTableDataChanged();
        int rowCount = subscriberTable.getRowCount();
        if (selectedRows[i] == -1 || selectedRows[i] >= rowCount) {
          // no row at that position any more, select last row of table
          subscriberTable.getSelectionModel().setSelectionInterval(rowCount-1,rowCount-1);  
        }
        else {
          // leave selected next row
          subscriberTable.getSelectionModel().setSelectionInterval(selectedRows[i], selectedRows[i]);   
        }
      }
      subscriberTable.revalidate();
    }    
    
	/**
	 * Tells the tables apart by the event's source and enables a table's remove button when that
	 * table has a selected row; it never disables a button.
	 */
	public void valueChanged(ListSelectionEvent e)
	   {
	     if (e.getSource() == eventTable.getSelectionModel())
	     {
	       if (eventTable.getSelectedRow() != -1)
	       {
	         eventRemoveBtn.setEnabled(true);
	       }
	     }
	     else if (e.getSource() == subscriberTable.getSelectionModel())
	     {
	       if (subscriberTable.getSelectedRow() != -1)
	       {
	         subscriberRemoveBtn.setEnabled(true);
	       }
	     }
	   }

	/**
	 * Detaches the panel from both selection models it joined in createTables; both tables must
	 * already exist, as they do once the constructor has run.
	 */
	public void cleanup()
	{
	  eventTable.getSelectionModel().removeListSelectionListener(this);
	  subscriberTable.getSelectionModel().removeListSelectionListener(this);    
	}
}
