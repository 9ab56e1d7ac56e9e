/*
 * Builds the Swing panel that describes the file attached to a document check-in, and turns what
 * the user entered into a CheckInInformation. A location list at the top drives everything else.
 * Its selection listener switches a CardLayout between a local-machine card and an external/URL
 * card. The local-machine card is a tabbed pane holding an existing-file form and a launch form
 * that is built on first use. The listener also sets the path separator that getSTDInfo later uses
 * to split the path. setInformation fills the widgets from a CheckInInformation, and
 * getInformation or validateViewPanel write the widget values back into that same object according
 * to the mode field, so setInformation or setInitialValues must run before either. A file can
 * arrive from a JFileChooser, from an OpenFileCommand callback or from a SelectEvent delivered
 * through the global Hookup, and updateFormat derives the MIME format from its extension and
 * reloads the vault list.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.EnovFile;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.template.TemplateController;
import com.lanvebex.enovia.docdir.command.template.TemplateIcon;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaFileIOController;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.editor.command.selectModelInEditor;
import com.lanvebex.vpm.editor.event.SelectEvent;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as the listener for its own widgets: focus on tfFile, actions on the buttons
 * and radio buttons, change on cbStore and item events on cbEditors. It is also the FilesListener
 * for each OpenFileCommand it starts and a SelectListener subscribed in the constructor.
 */
public class CheckInView extends JPanel implements ActionListener, FocusListener, ChangeListener, ItemListener, FilesListener, SelectListener, HelpHolderComponent
{
  /**
   * mode picks the builder used by getInformation: STD_MODE and LOCAL_MACHINE_MODE both go to
   * getSTDInfo, and EXT_MODE goes to getOtherInfo. STD_MODE also doubles as list index 0 (the
   * local-machine entry) in the constructor and in restoreDefaultView.
   */
  private static final int STD_MODE = 0;
  private static final int EXT_MODE = 2;
  private static final int LOCAL_MACHINE_MODE = 3;
  private int mode = STD_MODE;
  /**
   * These localized strings are the CardLayout keys, so the same string must be used when a card
   * is added and when it is shown.
   */
  public static final String LOCAL_MACHINE_VIEW = EnoviaLanguage.DocumentDirectorRB.getString ("localMachViewTag");
  public static final String EXTERNAL_VIEW = EnoviaLanguage.DocumentDirectorRB.getString ("extViewTag");
  /**
   * The four location labels are both the list's display values and what the listeners compare
   * with equals. List order is local 0, server 1, in-CATIA 2, other 3, which setInformation relies
   * on when it calls setSelectedIndex(1) or setSelectedIndex(3).
   */
  public static final String FILE_ON_LOCAL_MACHINE = EnoviaLanguage.DocumentDirectorRB.getString ("onLocalMachTag");
  public static final String FILE_ON_SERVER = EnoviaLanguage.DocumentDirectorRB.getString ("onServerTag");
  public static final String FILE_IN_CATIA = EnoviaLanguage.DocumentDirectorRB.getString ("inCATIATag");
  public static final String FILE_OTHER = EnoviaLanguage.DocumentDirectorRB.getString ("otherTag");
  /**
   * Prefix put in front of the last checked-in name when a template document is copied into the
   * temp directory.
   */
  public static final String COPY_OF_ = DocumentData.getString ("copyOfTag");
  /**
   * Localized "open" text, searched for inside editor command names when the OS type ID is 2.
   */
  public static final String nls_open = VpmLanguage.VPMInstanceEditorRB.getString ("command_open");
  /**
   * Set by itemStateChanged from the selected editor's "shell" argument; launch refuses to run
   * while this is null or empty.
   */
  private String launchCommand = null;
  private JPanel _stdPanel;
  private JPanel _urlExternalPanel;
  private JPanel _fileLocationPanel;
  private JPanel _localMachinePanel;
  public JPanel _launchPanel;
  private JTabbedPane _fileExistanceTabbedPane;
  private JPanel _blankPanel;
  private JPanel _cardPanel;
  private CheckInInformation info;
  public JList _fileLocationJList;
  private JTextField tfFile;
  private int eventPassNumber = 0;
  /**
   * When the user switches to the in-CATIA entry, the current path is saved once into tmpTfFile
   * and the field is cleared. The other entries put it back when it is non-empty, and this flag
   * stops a repeated in-CATIA selection from overwriting the saved path with the already-cleared
   * field.
   */
  private boolean inCATIAAlreadySelected = false;
  private String tmpTfFile = "";
  private CATJOvalButton bBrowse;
  private JLabel lFormat;
  private JLabel lStore;
  private JTextField tfFormat;
  private JLabel lSubFormat;
  private JTextField tfSubFormat;
  public JCheckBox cbStore;
  public JCheckBox cbDelFile;
  public JCheckBox cbGenIter;
  public JComboBox cRepos;
  public JCheckBox cbDependentDocs;
  public JCheckBox defineAsGeometry;
  public JTextArea taSummary;
  private CATJOvalButton bLaunch;
  private CATJOvalButton bSelectTemplate;
  public ButtonGroup _bgrp;
  public JRadioButton[] _rbURLExternal;
  private JComboBox cbEditors;
  /**
   * vEditors and vExtn are parallel vectors: index i in cbEditors, vEditors and vExtn describes
   * the same editor, and launch and itemStateChanged index them with cbEditors.getSelectedIndex().
   */
  private Vector vEditors;
  private Vector vExtn;
  private JTextField launchFileTextField;
  private JTextField commandTextField = new JTextField(15);
  private JLabel urlLabel;
  private JTextField tfURL;
  private JTextArea taSummaryURL;
  /**
   * Loaded once per instance and shown as the mandatory marker on the sub-format label.
   */
  private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("mandatoryGif"));
  private KeyListener keyListener;
  /**
   * Static, so it is shared by every instance. It is set to "/" for server files and to the system
   * separator otherwise, and getSTDInfo and showFileDialog split or join paths with it.
   */
  private static String fileSeparator = System.getProperty("file.separator");
  private selectModelInEditor selectionInCATIA;
  private DocumentModel docModel_;
  /**
   * Read once in the constructor from DocDirUtil.getUserControlled(). It decides whether the vault
   * choice is an optional checkbox plus combo or a fixed label plus combo, and which vault name
   * and control code getSTDInfo writes.
   */
  private boolean ucFlag = false;
  /**
   * Remembers the combo selection so setVaultList can restore it after repopulating.
   */
  private Object selectedVaultItem = null;
  private TemplateController templateController = null;
  /**
   * Set only by the makeGeomChkBoxVisible methods. calledFromPE keeps cbDelFile from being shown
   * or enabled in several handlers; together with is_Reference it lets updateFormat show
   * defineAsGeometry for CAD formats.
   */
  boolean calledFromPE = false;
  boolean is_Reference = true;
  /**
   * tfURL is shared by the External and URL radio buttons. These two fields hold the text of
   * whichever choice is not currently displayed, and actionPerformed swaps them in and out.
   */
  public String externalText = null;
  public String urlText = null;
  /**
   * Construction order matters. _fileLocationPanel is built first because createURLExternalPanel
   * places it. The later add at NORTH gives it its final parent, since an AWT component belongs to
   * one container at a time. The list selection comes last because its listener touches widgets
   * built by createLocalMachinePanel.
   */
  public CheckInView(DocumentModel docModel)
  {
    docModel_ = docModel;
    DocDirUtil.trace.println("Adding CheckInView to SelectEventListener");
    // Subscribes to the global Hookup so selections made in the editor reach methodCalled.
    Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.editor.event.SelectListener");
    selectionInCATIA = new selectModelInEditor();
    _fileLocationPanel = createFileLocationPanel();
    ucFlag = DocDirUtil.getUserControlled();
    _cardPanel = new JPanel(new CardLayout());
    _urlExternalPanel = createURLExternalPanel();
    _localMachinePanel = createLocalMachinePanel();
    setLayout(new BorderLayout());
    add(_fileLocationPanel, BorderLayout.NORTH);
    add(_cardPanel, BorderLayout.CENTER);
    _cardPanel.add(_localMachinePanel, LOCAL_MACHINE_VIEW);
    _cardPanel.add(_urlExternalPanel, EXTERNAL_VIEW);
    // Selecting index 0 fires the list listener for the local-machine entry, which shows the local
    // card, enables Browse and the new-file tab, and sets the separator.
    _fileLocationJList.setSelectedIndex(STD_MODE);
  }

  /**
   * Builds the existing-file form: an inner grid for file, browse, format, vault and the iteration
   * and delete checkboxes, then an outer grid for sub-format, the dependent-docs and geometry
   * boxes, and the summary. gbc1 and gbc are reused, so any constraint a component does not set
   * (anchor, insets) carries over from the previous component.
   */
  private JPanel createStdPanel()
  {
    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    panel.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    Container p1;
    p1 = new JPanel();
    GridBagLayout gbl1 = new GridBagLayout();
    p1.setLayout(gbl1);
    GridBagConstraints gbc1 = new GridBagConstraints();
    JLabel lab;
    lab = new JLabel(EnoviaLanguage.getDocMessage("chinv_file"));
    gbc1.gridx = 0;
    gbc1.gridy = 0;
    gbc1.weightx = 0.0;
    gbc1.weighty = 0.0;
    gbc1.gridwidth = 1;
    gbc1.gridheight = 1;
    gbc1.insets = new Insets(5, 5, 5, 5);
    gbc1.anchor = GridBagConstraints.WEST;
    gbc1.fill = GridBagConstraints.NONE;
    gbl1.setConstraints(lab, gbc1);
    p1.add(lab);
    tfFile = new JTextField( 15 );
    tfFile.addFocusListener( this );
    gbc1.gridx = 1;
    gbc1.gridy = 0;
    gbc1.weightx = 1.0;
    gbc1.weighty = 0.0;
    gbc1.gridwidth = 2;
    gbc1.gridheight = 1;
    gbc1.fill = GridBagConstraints.HORIZONTAL;
    gbl1.setConstraints( tfFile, gbc1 );
    p1.add(tfFile);
    bBrowse = new CATJOvalButton( EnoviaLanguage.getDocMessage("chinv_browse"));
    bBrowse.addActionListener( this );
    gbc1.gridx = 3;
    gbc1.gridy = 0;
    gbc1.weightx = 0.0;
    gbc1.weighty = 0.0;
    gbc1.gridwidth = 1;
    gbc1.gridheight = 1;
    gbc1.fill = GridBagConstraints.NONE;
    gbl1.setConstraints( bBrowse, gbc1 );
    p1.add(bBrowse);
    lFormat = new JLabel( EnoviaLanguage.getDocMessage("chinv_format"));
    gbc1.gridx = 0;
    gbc1.gridy = 1;
    gbc1.weightx = 0.0;
    gbc1.weighty = 0.0;
    gbc1.gridwidth = 1;
    gbc1.gridheight = 1;
    gbl1.setConstraints( lFormat, gbc1 );
    p1.add(lFormat);
    tfFormat = new JTextField( 15 );
    gbc1.gridx = 1;
    gbc1.gridy = 1;
    gbc1.weightx = 1.0;
    gbc1.weighty = 0.0;
    gbc1.gridwidth = 3;
    gbc1.gridheight = 1;
    gbc1.insets = new Insets(5, 5, 5, 5);
    gbc1.fill = GridBagConstraints.HORIZONTAL;
    gbl1.setConstraints( tfFormat, gbc1 );
    p1.add(tfFormat);
    lStore = new JLabel( EnoviaLanguage.getDocMessage("chinv_vaultcb"));
    gbc1.gridx = 0;
    gbc1.gridy = 2;
    gbc1.weightx = 0.0;
    gbc1.weighty = 0.0;
    gbc1.gridwidth = 1;
    gbc1.gridheight = 1;
    gbc1.fill = GridBagConstraints.NONE;
    gbl1.setConstraints( lStore, gbc1 );
    p1.add(lStore);
    // cbStore and lStore occupy the same grid cell; setInformation, updateFormat and focusGained
    // show exactly one of them depending on ucFlag.
    cbStore = new JCheckBox( EnoviaLanguage.getDocMessage("chinv_vaultcb"));
    gbc1.gridx = 0;
    gbc1.gridy = 2;
    gbc1.weightx = 1.0;
    gbc1.weighty = 0.0;
    gbc1.gridwidth = 1;
    gbc1.gridheight = 1;
    gbl1.setConstraints( cbStore, gbc1 );
    p1.add(cbStore);
    cRepos = new JComboBox();
    // This placeholder entry makes sure the combo holds an item when setCompStateOfStdPanel
    // selects index 0; setVaultList replaces it later.
    cRepos.addItem( EnoviaLanguage.getDocMessage("chinv_defvault"));
    gbc1.gridx = 1;
    gbc1.gridy = 2;
    gbc1.weightx = 0.0;
    gbc1.weighty = 0.0;
    gbc1.gridwidth = 3;
    gbc1.gridheight = 1;
    gbc1.insets = new Insets(5, 5,  5, 5);
    gbc1.fill = GridBagConstraints.HORIZONTAL;
    gbl1.setConstraints( cRepos, gbc1 );
    p1.add(cRepos);
    cbGenIter = new JCheckBox( EnoviaLanguage.getDocMessage("chinv_geniter"));
    gbc1.gridx = 0;
    gbc1.gridy = 3;
    gbc1.weightx = 1.0;
    gbc1.weighty = 0.0;
    gbc1.gridwidth = 2;
    gbc1.gridheight = 1;
    gbc1.insets = new Insets(5, 5, 5, 5);
    gbc1.fill = GridBagConstraints.NONE;
    gbc1.anchor = GridBagConstraints.WEST;
    gbl1.setConstraints( cbGenIter, gbc1 );
    p1.add(cbGenIter);
    cbDelFile = new JCheckBox( EnoviaLanguage.getDocMessage("chinv_delfilecb"));
    gbc1.gridx = 2;
    gbc1.gridy = 3;
    gbc1.weightx = 1.0;
    gbc1.weighty = 0.0;
    gbc1.gridwidth = 2;
    gbc1.gridheight = 1;
    gbc1.insets = new Insets(5, 5, 5, 5);
    gbc1.fill = GridBagConstraints.HORIZONTAL;
    gbl1.setConstraints( cbDelFile, gbc1 );
    p1.add(cbDelFile);
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 4;
    gbc.gridheight = 4;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints( p1,gbc );    
    panel.add(p1);
//  Mandatory
    ImageIcon mandatoryIcon = new  ImageIcon(image);
    // The sub-format label carries the mandatory icon; setSubFormat toggles its visibility against
    // the format field.
    lSubFormat = new JLabel( EnoviaLanguage.getDocMessage("chinv_subformat"),mandatoryIcon,JLabel.TRAILING );
    gbc.gridx = 0;
    gbc.gridy = 7;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints( lSubFormat, gbc );
    panel.add(lSubFormat);
    tfSubFormat = new JTextField( 15 );
    gbc.gridx = 1;
    gbc.gridy = 7;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( tfSubFormat, gbc );
    panel.add(tfSubFormat);
// Dependent  docs checkbox
    cbDependentDocs = new JCheckBox( EnoviaLanguage.DocumentDirectorRB.getString("dependDocsTag") );
    gbc.gridx = 0;
    gbc.gridy = 8;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbl.setConstraints( cbDependentDocs, gbc );
    panel.add(cbDependentDocs);
// Define as geometry checkbox
    defineAsGeometry= new JCheckBox( EnoviaLanguage.DocumentDirectorRB.getString("DefineAsGeometry") );
    gbc.gridx = 0;
    gbc.gridy = 8;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbl.setConstraints( defineAsGeometry, gbc );
    panel.add(defineAsGeometry);

    lab = new JLabel( EnoviaLanguage.getDocMessage("chinv_iter"));
    gbc.gridx = 0;
    gbc.gridy = 9;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints( lab, gbc );
    panel.add(lab);
    taSummary = new JTextArea( 5, 20 );
    taSummary.setLineWrap( true );
    taSummary.setBackground( Color.white );
    taSummary.setCaretColor( Color.red );
    JScrollPane sp = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sp.getViewport().add( taSummary, BorderLayout.CENTER );
    gbc.gridx = 0;
    gbc.gridy = 10;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.insets = new Insets( 5, 10, 5, 10 );
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints( sp, gbc );
    panel.add(sp);

    // The reset needs every field above to exist. The change listener is attached only afterwards,
    // so the reset's cbStore.setSelected(true) does not reach stateChanged, which would read vault
    // names and a list selection that is still empty.
    setCompStateOfStdPanel( );
    cbStore.addChangeListener(this);
    return panel;
  }

  /**
   * Builds the external/URL card: two grouped radio buttons (External selected first), one shared
   * text field whose label setURLLabel rewrites, and a summary area read by getOtherInfo.
   */
  private JPanel createURLExternalPanel()
  {
    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    panel.setLayout(gbl);
    Container p3;
    p3 = new JPanel();
    _rbURLExternal = new JRadioButton[2];
    _rbURLExternal[0] = new JRadioButton( EnoviaLanguage.getDocMessage("chinv_ext"), true );
    _rbURLExternal[1] = new JRadioButton( EnoviaLanguage.getDocMessage("chinv_url"), false );
    _bgrp = new ButtonGroup();
    for ( int i=0; i<_rbURLExternal.length; ++i )
    {
      _bgrp.add(_rbURLExternal[i]);
      _rbURLExternal[i].addActionListener(this);
      p3.add(_rbURLExternal[i]);
    }
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    // Puts the location list panel in this card; the constructor then re-parents it to the top of
    // the view.
    gbl.setConstraints( _fileLocationPanel,gbc );    
    panel.add(_fileLocationPanel);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints( p3, gbc );
    panel.add(p3);
    urlLabel =  new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("descTag"));
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints( urlLabel, gbc );
    panel.add(urlLabel);
    tfURL = new JTextField( 20 );
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( tfURL, gbc );
    panel.add(tfURL);
    JLabel lab = new JLabel( EnoviaLanguage.getDocMessage("chinv_iter"));
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints( lab, gbc );
    panel.add(lab);
    taSummaryURL = new JTextArea( 5, 20 );
    taSummaryURL.setLineWrap( true );
    taSummaryURL.setBackground( Color.white );
    taSummaryURL.setCaretColor( Color.red );
    JScrollPane sp = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sp.getViewport().add( taSummaryURL, BorderLayout.CENTER );
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.insets = new Insets( 5, 10, 5, 10 );
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints( sp, gbc);
    panel.add(sp);
    return panel;
  }

  /**
   * Builds the location label and single-selection list. The listener below is the single place
   * where choosing a location updates the card, the Browse button, the editability of tfFile, the
   * delete box and fileSeparator.
   */
  public JPanel createFileLocationPanel()
  {
    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    panel.setLayout(gbl);
    JLabel lab = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("fileLocTag"));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints( lab, gbc );
    panel.add(lab);
    String[] values = {
      FILE_ON_LOCAL_MACHINE,
      FILE_ON_SERVER,
      FILE_IN_CATIA,
      FILE_OTHER
    };

    _fileLocationJList = new JList( values );
    _fileLocationJList.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    _fileLocationJList.addListSelectionListener( new javax.swing.event.ListSelectionListener()
      {
        public void valueChanged( javax.swing.event.ListSelectionEvent event )
        {
          // An emptied selection is immediately replaced by index 0 when the list has items, which
          // keeps a value for the many getSelectedValue().equals(...) calls in this class.
          if (_fileLocationJList.isSelectionEmpty() )
          {
            if (_fileLocationJList.getModel().getSize() > 0) _fileLocationJList.setSelectedIndex(STD_MODE);
          }
          else if ( ( (JList) event.getSource() ).getSelectedValue().equals(FILE_OTHER))
          {
            // Other: shows the external/URL card and disables Browse, because the entry is typed
            // into tfURL; any path saved when in-CATIA was chosen is restored.
            setOtherView();
            bBrowse.setEnabled(false);
            inCATIAAlreadySelected = false;
            tfFile.setEditable(true);
            tfFile.setEnabled(true);
            if ( !tmpTfFile.equals("") ) tfFile.setText(tmpTfFile);
          }
          else if ( ( (JList) event.getSource() ).getSelectedValue().equals(FILE_ON_LOCAL_MACHINE))
          {
            // Local machine: uses the system separator and enables the new-file tab; the delete
            // box is offered only when the view was not set up through the makeGeomChkBoxVisible
            // methods.
            fileSeparator = System.getProperty("file.separator");
            setLocalMachineView(true);
            if (!calledFromPE)
              cbDelFile.setVisible(true);
            bBrowse.setEnabled(true);
            inCATIAAlreadySelected = false;
            tfFile.setEditable(true);
            tfFile.setEnabled(true);
            if ( !tmpTfFile.equals("") ) tfFile.setText(tmpTfFile);
          }
          else if ( ( (JList) event.getSource() ).getSelectedValue().equals(FILE_ON_SERVER))
          {
            // Server: the new-file tab is disabled and tfFile is disabled, because the path comes
            // back from OpenFileCommand through filesSelected; "/" is used so getSTDInfo splits
            // server paths correctly.
            setLocalMachineView(false);
            bBrowse.setEnabled(true);
            inCATIAAlreadySelected = false;
            if ( !tmpTfFile.equals("") ) tfFile.setText(tmpTfFile);
            tfFile.setEnabled(false);
            cbDelFile.setVisible(false);
            fileSeparator = "/";
          }
          else if ( ( (JList) event.getSource() ).getSelectedValue().equals(FILE_IN_CATIA))
          {
            setLocalMachineView(false);
            DocDirUtil.trace.println("CheckIn view mode: In CATIA");
            DocDirUtil.trace.println("Adding CheckInView to SelectEventListener");
            // Saves the typed path only on the first switch into this entry. For example, with
            // "C:\a\b.txt" typed, choosing in-CATIA twice still restores "C:\a\b.txt" later
            // instead of "".
            if(!inCATIAAlreadySelected)
            {
              tmpTfFile = tfFile.getText();
              inCATIAAlreadySelected = true;
            }
            tfFile.setText("");
            tfFile.setEnabled(false);
            // Requests a selection; the answer arrives asynchronously in methodCalled, which fills
            // tfFile.
            selectionInCATIA.askForSelection();
            fileSeparator = System.getProperty("file.separator");
            bBrowse.setEnabled(false);
            cbDelFile.setVisible(false);
          }
        }
      }
    );
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( _fileLocationJList, gbc );
    panel.add(_fileLocationJList);
    return panel;
  }

  /**
   * Wraps the existing-file form in a tabbed pane. The new-file tab starts as a blank panel and is
   * swapped for the launch panel the first time it is shown, because building that panel queries
   * the registry for editors and may raise an error dialog.
   */
  private JPanel createLocalMachinePanel()
  {
    JPanel panel = new JPanel();
    _stdPanel = createStdPanel();
    _fileExistanceTabbedPane = new JTabbedPane();
    _fileExistanceTabbedPane.addTab(EnoviaLanguage.DocumentDirectorRB.getString("checkInExistTag"), _stdPanel);
    _blankPanel = new JPanel();
    _fileExistanceTabbedPane.addTab(EnoviaLanguage.DocumentDirectorRB.getString("checkInNewTag"),_blankPanel);
    _fileExistanceTabbedPane.addChangeListener(new ChangeListener()
    {
      public void stateChanged( ChangeEvent e )
      {
        // Tabs are located by their localized titles each time. While the new-file tab is showing,
        // the location list is disabled, so the location cannot change under the launch form;
        // going back to the existing tab re-enables the list.
        if (_fileExistanceTabbedPane.getSelectedIndex() == _fileExistanceTabbedPane.indexOfTab(EnoviaLanguage.DocumentDirectorRB.getString("checkInNewTag")))
        {
          if (_launchPanel==null)
          {
            _launchPanel = createLaunchPanel();
            // Keeps the panel's natural width but fixes its preferred height at 100 pixels.
            _launchPanel.setPreferredSize(new Dimension(_launchPanel.getPreferredSize().width,100));
          }
          _fileLocationJList.setEnabled(false);
         _fileExistanceTabbedPane.setComponentAt(_fileExistanceTabbedPane.indexOfTab(EnoviaLanguage.DocumentDirectorRB.getString("checkInNewTag")),_launchPanel);
        }
        else if (_fileExistanceTabbedPane.getSelectedIndex() == _fileExistanceTabbedPane.indexOfTab(EnoviaLanguage.DocumentDirectorRB.getString("checkInExistTag")))
        {
          _fileLocationJList.setEnabled(true);
        }
      }
    }
  );
  GridBagLayout gbl = new GridBagLayout();
  panel.setLayout(gbl);
  GridBagConstraints gbc = new GridBagConstraints();
  gbc.gridx = 0;
  gbc.gridy = 1;
  gbc.weightx = 1.0;
  gbc.weighty = 1.0;
  gbc.gridwidth = 1;
  gbc.gridheight = 1;
  gbc.insets = new Insets(10, 10, 10, 10);
  gbc.anchor = GridBagConstraints.CENTER;
  gbc.fill = GridBagConstraints.BOTH;
  gbl.setConstraints( _fileExistanceTabbedPane, gbc );
  panel.add(_fileExistanceTabbedPane);
  return panel;
  }

  /**
   * Builds the launch form: template button, target file field, editor combo and Launch button. It
   * is public but is normally reached through the tab listener's lazy creation.
   */
  public JPanel createLaunchPanel()
  {
    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    panel.setLayout(gbl);
    bSelectTemplate = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("templTag"));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints(bSelectTemplate, gbc);
    panel.add(bSelectTemplate);
    bSelectTemplate.addActionListener(this);
    JLabel lab = new JLabel(EnoviaLanguage.getDocMessage("chinv_file"));
    GridBagConstraints gbcl = new GridBagConstraints();
    gbcl.gridx = 0;
    gbcl.gridy = 1;
    gbcl.weightx = 0.0;
    gbcl.weighty = 0.0;
    gbcl.gridwidth = 1;
    gbcl.gridheight = 1;
    gbcl.insets = new Insets(5, 5, 5, 5);
    gbcl.anchor = GridBagConstraints.WEST;
    gbcl.fill = GridBagConstraints.NONE;
    gbl.setConstraints( lab, gbcl );
    panel.add(lab);
    launchFileTextField = new JTextField( 15 );
    GridBagConstraints gbcf = new GridBagConstraints();
    gbcf.gridx = 1;
    gbcf.gridy = 1;
    gbcf.weightx = 0.0;
    gbcf.weighty = 0.0;
    gbcf.gridwidth = 1;
    gbcf.gridheight = 1;
    gbcf.insets = new Insets(5, 5, 5, 5);
    gbcf.anchor = GridBagConstraints.WEST;
    gbcf.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( launchFileTextField, gbcf );
    panel.add(launchFileTextField);
    JLabel editorLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("editorTag"));
    GridBagConstraints gbce = new GridBagConstraints();
    gbce.gridx = 0;
    gbce.gridy = 2;
    gbce.weightx = 0.0;
    gbce.weighty = 0.0;
    gbce.gridwidth = 1;
    gbce.gridheight = 1;
    gbce.insets = new Insets(5, 5, 5, 5);
    gbce.anchor = GridBagConstraints.WEST;
    gbce.fill = GridBagConstraints.NONE;
    gbl.setConstraints( editorLabel,gbce );
    panel.add(editorLabel);
    cbEditors = new JComboBox();
    GridBagConstraints gbcc = new GridBagConstraints();
    gbcc.gridx = 1;
    gbcc.gridy = 2;
    gbcc.weightx = 0.0;
    gbcc.weighty = 0.0;
    gbcc.gridwidth = 1;
    gbcc.gridheight = 1;
    gbcc.insets = new Insets(5, 5, 5, 5);
    gbcc.anchor = GridBagConstraints.WEST;
    gbcc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( cbEditors, gbcc );
    panel.add(cbEditors);
    // The listener is attached before getEditors fills the combo. The first added item becomes
    // selected and fires itemStateChanged, which sets launchCommand without any user action.
    cbEditors.addItemListener(this);
    getEditors();
    bLaunch = new CATJOvalButton( EnoviaLanguage.DocumentDirectorRB.getString("launchTag"));
    GridBagConstraints gbcb = new GridBagConstraints();
    gbcb.gridx = 0;
    gbcb.gridy = 3;
    gbcb.weightx = 0.0;
    gbcb.weighty = 0.0;
    gbcb.gridwidth = 1;
    gbcb.gridheight = 1;
    gbcb.insets = new Insets(5, 5, 5, 5);
    gbcb.anchor = GridBagConstraints.WEST;
    gbcb.fill = GridBagConstraints.NONE;
    gbl.setConstraints( bLaunch, gbcb );
    panel.add(bLaunch);
    bLaunch.addActionListener( this );
    // With no editors Launch stays disabled, since launch indexes vExtn through the combo
    // selection.
    if (cbEditors.getItemCount() <= 0) bLaunch.setEnabled(false);
    return panel;
  }

  /**
   * Keeps only registry extensions exactly three characters long: "txt" and "doc" are kept, while
   * "html" or "c" are dropped. It then rebuilds the editor list and warns when nothing matched.
   * The waiting cursor covers the registry queries.
   */
  public void getEditors()
  {
    CommonSupport.showWaitingCursor();
    String [] extensions = PortalRegistry.getSupportedExtensions();
    Vector supportedExtensions = new Vector();
    for ( int i=0; i<extensions.length; ++i )
    {
      if ( extensions[i].length() == 3)
        supportedExtensions.addElement( extensions[i] );
    }
    getEditorsForExtn(supportedExtensions);
    if (0 == cbEditors.getItemCount())
    {
      CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("emtpyEditor"), BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
    }
    CommonSupport.hideWaitingCursor();
  }

  /**
   * Rebuilds vEditors and vExtn from scratch, so the combo reflects only the extensions of the
   * latest call; the template branch uses this to narrow the list to one extension. A null
   * argument leaves the current lists and combo untouched.
   */
  private void getEditorsForExtn(Vector supportedExtensions)
  {
    if ( supportedExtensions == null ) return;
    vEditors = new Vector();
    vExtn = new Vector();
    for ( int i=0; i<supportedExtensions.size(); ++i )
    {
      System.out.println((String)supportedExtensions.elementAt(i));
      PortalMIMETypes mimeType = null;
      mimeType = PortalRegistry.getMIMETypesForExtension( (String)supportedExtensions.elementAt(i) );
      // Each extension can add several entries, one for each accepted command. When the OS type ID
      // is 2, a command is kept if its NLS name contains nls_open or "OPEN" or is shorter than
      // four characters; otherwise it is kept only if its command URL contains "DocDirEditor".
      PortalMIMECommand[] commands = mimeType.getCommandsList();
      for ( int j=0; j<commands.length; ++j )
      {
        String nlsName = new String( commands[j].getNLSName() ); 
        String commandUrl = commands[j].getCommandUrl();
        if(BrowserServices.get().getOSTypeID() == 2)
        {
          if(nlsName!=null && (nlsName.indexOf(nls_open)>-1 || nlsName.indexOf("OPEN")>-1 ||nlsName.length()<4))
          {
            vEditors.addElement( commands[j] );
            vExtn.addElement( (String)supportedExtensions.elementAt(i) );
          }
        }
        else
        {
          if(commandUrl!=null && commandUrl.indexOf("DocDirEditor") != -1)
          {
            vEditors.addElement( commands[j] );
            vExtn.addElement( (String)supportedExtensions.elementAt(i) );
          }
        }
      }
    }
    refreshEditors();
  }
  
  /**
   * Entries are added in vector order, so combo index i always matches vEditors and vExtn index i.
   * A label reads like "Open (*.txt files)".
   */
  private void refreshEditors()
  {
    if ( cbEditors.getItemCount() > 0 )
    {
      cbEditors.removeAllItems();
    }
    for ( int i=0; i<vEditors.size(); ++i )
    {
      PortalMIMECommand mimeCommand = (PortalMIMECommand)vEditors.elementAt(i);
      cbEditors.addItem( "" + mimeCommand.getNLSName() + " (*." + (String)vExtn.elementAt(i) +" files)" );
    }
  }

  /**
   * Switches to the external/URL card; getInformation then uses getOtherInfo.
   */
  public void setOtherView()
  {
    mode = EXT_MODE;
    CardLayout cl = (CardLayout)_cardPanel.getLayout();
    cl.show(_cardPanel, EXTERNAL_VIEW);
    this.revalidate();
    this.repaint();
  }

  public void setStdView()
  {
    mode = STD_MODE;
    CardLayout cl = (CardLayout)_cardPanel.getLayout();
    cl.show(_cardPanel, LOCAL_MACHINE_VIEW);
    this.revalidate();
    this.repaint();
  }

  /**
   * Shows the local card, enables or disables the new-file tab, and forces the existing-file tab.
   * That selection fires the tab listener, which re-enables the location list.
   */
  public void setLocalMachineView(boolean newTabEnabled)
  {
    mode = LOCAL_MACHINE_MODE;
    CardLayout cl = (CardLayout)_cardPanel.getLayout();
    cl.show(_cardPanel, LOCAL_MACHINE_VIEW);
    _fileExistanceTabbedPane.setEnabledAt(_fileExistanceTabbedPane.indexOfTab(EnoviaLanguage.DocumentDirectorRB.getString("checkInNewTag")), newTabEnabled);
    _fileExistanceTabbedPane.setSelectedIndex(_fileExistanceTabbedPane.indexOfTab(EnoviaLanguage.DocumentDirectorRB.getString("checkInExistTag")));
    this.revalidate();
    this.repaint();
  }

  /**
   * Stores the object without touching any widget; getInformation later writes into it.
   */
  public void setInitialValues(CheckInInformation info)
  {
    this.info = info;
  }

  /**
   * Fills the view from info through three branches: URL, external, or file-based. The list
   * selections inside each branch fire the location listener, which also changes the card and
   * widget states.
   */
  public void setInformation( CheckInInformation info)
  {
    this.info = info;
    if ( this.info.getIsURL())
    {
       setURLLabel(true);
       setOtherView();
       // Index 3 is the "other" entry. In this branch URL is selected and the External button is
       // kept enabled so the user can switch.
       _fileLocationJList.setSelectedIndex(3);
       _fileLocationJList.setEnabled(true);
       _rbURLExternal[0].setEnabled(true);
       _rbURLExternal[1].setSelected(true);
       tfURL.setText( this.info.getFilename() );
       taSummaryURL.setText( this.info.getIterationSummary() );
    }
    else if (this.info.getIsExternal())
    {
      setURLLabel(false);
      setOtherView();
      _fileLocationJList.setSelectedIndex(3);
      _fileLocationJList.setEnabled(true);
      _rbURLExternal[1].setEnabled(true);
      _rbURLExternal[0].setSelected(true);
      tfURL.setText( this.info.getFilename() );
      taSummaryURL.setText( this.info.getIterationSummary() );
    }
    else
    {
      setLocalMachineView(true);
      // An original host containing "SERVER" selects index 1, the server entry; any other host
      // keeps the current selection.
      if ( this.info.getOriginalHost().indexOf( "SERVER" ) != -1 ) _fileLocationJList.setSelectedIndex(1);
      tfFormat.setText( this.info.getFormat() );
      // The path is directory plus filename, so the directory is expected to end with its
      // separator. With no filename the field starts at DocDirUtil.getLastDir().
      if (this.info.getFilename() != null && !this.info.getFilename().equals(""))
      {
        tfFile.setText( this.info.getDirectory() + this.info.getFilename() );
        DocDirUtil.trace.println("Directory = " + this.info.getDirectory());
        DocDirUtil.trace.println("File = " + this.info.getFilename());
      }
      else
      {
        tfFile.setText(DocDirUtil.getLastDir());
      }
      // External documents hide format, vault and delete controls, so only the path and summary
      // remain.
      if (this.info.isExternalDoc())
      {
        lFormat.setVisible(false);
        tfFormat.setVisible(false);
        cbStore.setVisible(false);
        lStore.setVisible(false);
        cRepos.setVisible(false);
        cbDelFile.setVisible( false );
      }
      else
      {
        lFormat.setVisible(true);
        tfFormat.setVisible(true);
        cbDelFile.setVisible( false );
        // The cast assumes getItemNode returns an EnovigatorNode; V_VaultName is the item's
        // current vault. It is preselected only when the combo already lists it.
        String itemVault = ((EnovigatorNode)this.info.getItemNode()).getStringValue("V_VaultName");
        if(ucFlag)
        {
          cbStore.setVisible(true);
          cbStore.setSelected(false);
          lStore.setVisible(false);
          cRepos.setVisible(false);
          cRepos.setSelectedItem("");
        }
        else
        {
          cbStore.setVisible(false);
          cbStore.setSelected(true);
          lStore.setVisible(true);
          cRepos.setVisible(true);
          boolean found = isVaultItem(itemVault);
          if(found)
            cRepos.setSelectedItem(itemVault);
        }
      }
      taSummary.setText( this.info.getIterationSummary() );
    }
    // Runs for every branch. It re-derives the format from tfFile, re-checks cbStore and reloads
    // the vault list, so its result overrides the checkbox and vault states set above.
    updateFormat();
    updateUI();
    return;
  }

  /**
   * Any mode value other than the three constants is logged and yields null.
   */
  public CheckInInformation getInformation()
  {
    switch( mode )
    {
    case STD_MODE:
      return getSTDInfo();
    case EXT_MODE:
      return getOtherInfo();
    case LOCAL_MACHINE_MODE:
      return getSTDInfo();
    default:
      DocDirUtil.trace.println("CheckIn view mode not recognized!");
      return null;
    }
  }

  /**
   * Writes into info only while the "other" entry is selected; in any other case info comes back
   * unchanged. Both choices record the vault as "USER CONTROLLED" with control code "2" and an
   * empty host. External stores the tfURL text as both directory and filename with format
   * application/external; URL stores it as filename only with text/html.
   */
  private CheckInInformation getOtherInfo()
  {
    if ( _fileLocationJList.getSelectedValue().equals(FILE_OTHER) )
    {
      if ( _rbURLExternal[0].isSelected() )
      {
        info.setIsExternal(true);
        info.setIsURL(false);
        info.setVaultName("USER CONTROLLED");
        info.setControlCode("2");
        info.setOriginalHost("");
        info.setOriginalDirectory( tfURL.getText() );
        info.setOriginalFilename( tfURL.getText() );
        info.setFormat("application/external");
        info.setIterationSummary( taSummaryURL.getText() );
      }
      else
      {
        info.setIsURL(true);
        info.setIsExternal(false);
        info.setVaultName("USER CONTROLLED");
        info.setControlCode("2");
        info.setOriginalHost("");
        info.setOriginalDirectory("");
        info.setOriginalFilename( tfURL.getText() );
        info.setFormat("text/html");
        info.setIterationSummary( taSummaryURL.getText() );
      }
    }
    return info;
  }

  /**
   * Splits tfFile at the last fileSeparator. "C:\docs\a.txt" with "\" gives index 7, directory
   * "C:\docs\" and file "a.txt"; text with no separator gives index -1, an empty directory and the
   * whole text as filename.
   */
  private CheckInInformation getSTDInfo()
  {
    int index = tfFile.getText().lastIndexOf(fileSeparator);
    String directory = tfFile.getText().substring(0, index + 1);
    String filename = tfFile.getText().substring(index + 1);


    info.setOriginalDirectory( directory );
    info.setOriginalFilename( filename );
    if ( ( null != directory ) && ( null != filename ) )
    {
      info.setIsExternal( false );
      info.setIsURL( false );
    }
    // Electronic documents take format and sub-format from the fields. With ucFlag, a checked
    // cbStore stores the combo vault with control code "1" and the vault host, while an unchecked
    // one stores "USER CONTROLLED" with "2" and no host. Without ucFlag the combo vault and "1"
    // are always used.
    if (info.isElectronicDoc())
    {
      info.setFormat( tfFormat.getText() );
      info.setSubMimeType( tfSubFormat.getText() );
      if(ucFlag)
      {
        if(cbStore.isSelected())
        {
          info.setVaultName( (String)cRepos.getSelectedItem() );
          info.setOriginalHost( info.getVaultHost() );
          info.setControlCode( "1" );
        }
        else
        {
          info.setVaultName("USER CONTROLLED");
          info.setOriginalHost("");
          info.setControlCode("2");
        }
      }
      else
      {
        info.setVaultName( (String)cRepos.getSelectedItem() );
        info.setOriginalHost( info.getVaultHost() );
        info.setControlCode( "1" );
      }
    }
    else
    {
      // Non-electronic documents always get application/external and an empty host. The vault is
      // "USER CONTROLLED" with code "2" under ucFlag, and the combo vault with code "1" otherwise.
      if(ucFlag)
      {
        info.setFormat( "application/external" );
        info.setOriginalHost("");
        info.setVaultName("USER CONTROLLED");
        info.setControlCode("2");
      }
      else
      {
        info.setFormat( "application/external" );
        info.setOriginalHost("");
        info.setVaultName( (String)cRepos.getSelectedItem() );
        info.setControlCode( "1" );
      }
    }
    info.setIterationSummary( taSummary.getText() );
    // The delete and dependent-docs flags are written only while their boxes are visible, so
    // hidden boxes leave the values already in info untouched.
    if(cbDelFile.isVisible()) info.setIsDelFile( cbDelFile.isSelected() );
    info.setGenIter(cbGenIter.isSelected());
    if(cbDependentDocs.isVisible()) { info.setDependentDocs(cbDependentDocs.isSelected()); }
    DocDirUtil.trace.println("GEN ITERATION " + cbGenIter.isSelected() );
    return info;
  }

  public String getFileName()
  {
    return tfFile.getText();
  }

  public String getiterAreaText()
  {
    return taSummary.getText();
  }

  public boolean isvaultChkBoxSelected()
  {
    return cbStore.isSelected();
  }

  public String getvaultCBoxSelectedItem()
  {
    return (String)cRepos.getSelectedItem();
  }

  public String getFormat()
  {
    return tfFormat.getText();
  }

  /**
   * Returns the localized display label, to be compared with the FILE_* constants.
   */
  public String getFileSelection()
  {
    return (String)_fileLocationJList.getSelectedValue();
  }

  /**
   * Opens a file chooser with an image preview. On approval it writes the chosen absolute path
   * into tfFile and refreshes the format.
   */
  private void showFileDialog()
  {
    DocDirUtil.trace.println("Entering CheckInView::showFileDialog()");
    JFileChooser fc = new JFileChooser();
    ImagePreview imagePreview = new ImagePreview(this, fc);
    fc.setAccessory(imagePreview);
    // The chooser starts at the typed path when it exists. With an empty field and the "/"
    // separator it starts at the user's home directory instead.
    File file = new File(tfFile.getText());
    if (file.exists())
    {
      fc.setCurrentDirectory(file);
    }
    if (tfFile.getText().length() == 0 && fileSeparator.equals("/") )
    {
      File home = new File( System.getProperty("user.home"));
      if (home.exists()) fc.setCurrentDirectory(home);
    }
    fc.setMultiSelectionEnabled(false);
    fc.setDialogTitle(EnoviaLanguage.DocumentDirectorRB.getString("chooseFileTag"));
    fc.setApproveButtonText(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TEXT"));
    // The mnemonic is the first character of the localized string, so that string must not be
    // empty.
    fc.setApproveButtonMnemonic(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_MNEUMONIC").charAt(0));
    fc.setApproveButtonToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TOOLTIP_TEXT"));
    // A hidden CATletDialog over the main frame serves as the chooser's parent window.
    CATletDialog globalDialog = new CheckInViewClosure3(this, CommonSupport.getMainFrame(), "Open File ... ");
    globalDialog.setVisible(false);
    int returnVal = fc.showDialog(globalDialog, null);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      File retVal = fc.getSelectedFile();
      if (retVal!= null)
      {
        tfFile.setText(retVal.getName());
        // Avoids a doubled separator when the parent is a root. "C:\" plus "a.txt" gives
        // "C:\a.txt", while "/home/u" gets "/" inserted before "a.txt".
        if (retVal.getParent().endsWith(fileSeparator))
        {
          tfFile.setText(retVal.getParent()+retVal.getName());
        }
        else
        {
          tfFile.setText(retVal.getParent() + fileSeparator + retVal.getName());
        }
        tfFile.grabFocus();
        updateFormat();
      }
    }
    DocDirUtil.trace.println("Exiting CheckInView::showFileDialog()");
  }

  /**
   * Looks up the text after the last dot ("report.pdf" gives "pdf"; with no dot the whole text is
   * looked up). A known type goes into tfFormat and an unknown one gives application/octet-stream.
   * Afterwards cbStore is always checked, and the vault list is reloaded either per format or in
   * full.
   */
  public void updateFormat()
  {
    PortalMIMETypes types = null;
    int retValue = tfFile.getText().lastIndexOf(".");
    types = PortalRegistry.getMIMETypesForExtension(tfFile.getText().substring(retValue+1));
    if (types != null)
    {
      DocDirUtil.trace.println("DocDirDataSource.getContentType()="+types.getType());
      tfFormat.setText( types.getType() );
      // For CAD types the geometry box appears only when both calledFromPE and is_Reference are
      // set. For other types on the local entry it is hidden and unchecked, so a stale tick cannot
      // be read by getDefineAsGeometry.
      if(DocDirUtil.isCADModel( types.getType() ))
      {
        if((calledFromPE) && is_Reference)
        {
          defineAsGeometry.setVisible(true);
        }
        if(!cbDependentDocs.isVisible())
        {
        }
        if (!calledFromPE)
          cbDelFile.setEnabled(true);
      }
      else if(_fileLocationJList.getSelectedValue().equals(FILE_ON_LOCAL_MACHINE))
      {
        defineAsGeometry.setVisible(false);
        if(defineAsGeometry.isSelected())
        {
          defineAsGeometry.setSelected(false);
        }
        if (!calledFromPE)
          cbDelFile.setEnabled(true);
      }
      else
      {
        defineAsGeometry.setVisible(false);
      }
    }
    else
    {
      tfFormat.setText("application/octet-stream");
    }

    if(ucFlag)
    {
      cbStore.setSelected(true);
      lStore.setVisible(false);
    }
    else
    {
      cbStore.setSelected(true);
      cbStore.setVisible(false);
      lStore.setVisible(true);
    }
    // With custom vault selection, the vaults offered depend on the format just derived;
    // setVaultList keeps the previous choice when it is still listed.
    if(DocDirUtil.getCustomVaultSelect())
    {
      String[] vaultForType = docModel_.getCustomVaults(tfFormat.getText());
      setVaultList(vaultForType);
    }
    else
    {
      setVaultList(docModel_.getVaultNames());
    }
  }

  /**
   * Prepares the target file and starts the chosen editor on it. It returns false after showing a
   * message when the name, editor or directory is missing, the user declines to create the
   * directory, the file cannot be created, or the process fails to start.
   */
  private boolean launch()
  {
    String retVal = launchFileTextField.getText();
    if (retVal.length() == 0)
    {
      CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("emtpyFile"), BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (launchCommand == null || launchCommand.length() == 0)
    {
      CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("emtpyEditor"), BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    // A name without a dot gets the selected editor's extension, for example "memo" with a "txt"
    // editor becomes "memo.txt".
    if (retVal.lastIndexOf(".") < 0) retVal = retVal + "." + (String)vExtn.elementAt(cbEditors.getSelectedIndex());
    // Inserts the missing backslash after a drive letter: "C:work\a.txt" becomes "C:\work\a.txt".
    if (retVal.charAt(1) == ':' && retVal.charAt(2) != '\\') retVal = retVal.substring(0,2) + "\\" + retVal.substring(2);

    File file = new File( retVal );
    launchFileTextField.setText( file.toString() );
    // A bare name such as "memo.txt" has no parent, and the user is asked to give a directory.
    if (file.getParent() == null) {
      CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("enterDirNameTag"), BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    File filePar = new File( file.getParent() );
    System.out.println("Parent = " + file.getParent() );
    if ( !filePar.exists() )
    {
      Object[] options = {EnoviaLanguage.getDocMessage("CmdOK"), EnoviaLanguage.getDocMessage("CmdCancel")};
      int n = CATJOvalButtonPane.showOptionDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("dirNotFoundTag"), EnoviaLanguage.DocumentDirectorRB.getString("warnTag"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options,options[0]);
      // Only the first option (OK), which maps to YES_OPTION, goes on to create the missing
      // directories.
      if ( n != JOptionPane.YES_OPTION ) return false;
      filePar.mkdirs();
    }
    try
    {
      // An empty file is created when none exists, so the editor is handed an existing path.
      if (!file.exists())
      {
        BufferedWriter br = new BufferedWriter( new FileWriter( launchFileTextField.getText() ) );
        br.flush();
        br.close();
      }
    }
    catch (Exception e1)
    {
      CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("fileNotCreatedTag"), BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
      e1.printStackTrace();
      return false;
    }
    String cmd=launchCommand;
    if (cmd == null || cmd.length() == 0) return false;
    // When the OS type ID is 2, a command containing a space is wrapped in quotes.
    if(BrowserServices.get().getOSTypeID() == 2)
    {
      int index = cmd.indexOf(" ");
      if(index != -1)
      {
        cmd = "\"" + cmd + "\"";
      }
    }
    // A path containing a space is quoted. Command "edit" with "/tmp/my doc.txt" becomes edit
    // "/tmp/my doc.txt". The method returns as soon as the process starts and does not wait for
    // it.
    if(file.getAbsolutePath().indexOf(" ")>0)
    {
      cmd = cmd + " " + "\"" + file.getAbsolutePath()+"\"";
    }
    else
    {
      cmd = cmd + "  " + file.getAbsolutePath();
    }
    try
    {
      Runtime.getRuntime().exec(cmd);
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * Entering tfFile re-checks cbStore and shows either the checkbox (ucFlag) or the fixed label.
   */
  public void focusGained( FocusEvent fe )
  {
    if(fe.getSource() == tfFile)
    {
      cbStore.setSelected(true);
      if(ucFlag)
      {
        cbStore.setVisible(true);
        lStore.setVisible(false);
      }
      else
      {
        cbStore.setVisible(false);
        lStore.setVisible(true);
      }
    }
  }

  public void focusLost( FocusEvent fe )
  {
    // Leaving tfFile re-derives the format, so a typed path updates format and vaults without
    // Browse.
    if (fe.getSource() == tfFile) updateFormat();
  }

  /**
   * Checking cbStore reloads the full vault list and shows the combo; unchecking hides it. For the
   * local entry outside PE use, the delete box follows the checkbox.
   */
  public void stateChanged( ChangeEvent e )
  {
    if ( e.getSource() == cbStore )
    {
      if(cbStore.isSelected())
      {
        setVaultList(docModel_.getVaultNames());
      }
      cRepos.setVisible( cbStore.isSelected() );
      // file on local machine is selected and the view is not called from PE
      if((_fileLocationJList.getSelectedValue().equals(FILE_ON_LOCAL_MACHINE)) && !calledFromPE)
      {
        cbDelFile.setVisible( cbStore.isSelected() );
      }
    }
    setMaximumSize( getMaximumSize() );
  }

  /**
   * Dispatches on the source, and more than one block below can run for a single event. Browse
   * acts according to the selected location, Launch copies the launched path back, the template
   * button copies a template locally, and the radio buttons swap the tfURL text.
   */
  public void actionPerformed(ActionEvent event)
  {
    Object src = event.getSource();
    if ( src == bBrowse )
    {
      if (_fileLocationJList.getSelectedValue().equals(FILE_ON_LOCAL_MACHINE))
      {
        DocDirUtil.trace.println("CheckIn view mode: " + FILE_ON_LOCAL_MACHINE);
        showFileDialog();
        fileSeparator = System.getProperty("file.separator");
      }
      else if ( _fileLocationJList.getSelectedValue().equals(FILE_ON_SERVER))
      {
        DocDirUtil.trace.println("CheckIn view mode: " + FILE_ON_SERVER);
        // The server file browser reports back through filesSelected, which stops the command.
        OpenFileCommand ofc = new OpenFileCommand();
        ofc.setAllowFolderSel(false);
        ofc.addFilesListener(this);
        ofc.start();
        fileSeparator = "/";
      }
      else if ( _fileLocationJList.getSelectedValue().equals(FILE_IN_CATIA))
      {
        DocDirUtil.trace.println("CheckIn view mode: In CATIA");
        DocDirUtil.trace.println("Adding CheckInView to SelectEventListener");
        selectionInCATIA.askForSelection();
        fileSeparator = System.getProperty("file.separator");
      }
    }
    if ( src == bLaunch )
    {
      if(launch())
      {
        // After a successful launch, switches to the tab titled "Check In Existing File" and
        // copies the launched path into tfFile so it can be checked in.
        _fileExistanceTabbedPane.setSelectedIndex(_fileExistanceTabbedPane
            .indexOfTab("Check In Existing File"));
        tfFile.setText(launchFileTextField.getText());
        updateFormat();
      }
      else
        return;
    }
    if ( src == bSelectTemplate )
    {
      File dest = null;
      String localname = null;
      EnoviaFileIOController fileCon = null;
      ENOVIVaultDocument doc = null;
      // The controller is created once and reused for later template picks.
      if(templateController == null) {
        templateController = new TemplateController(docModel_);
      }
      templateController.setIsUserTemplateAdministrator(false);
      templateController.createTemplateView();
      TemplateIcon selectedProfile = templateController.getSelectedTemplateIcon();
      if (selectedProfile != null) {
        System.out.println("You Selected "+selectedProfile.getDocumentName());
        EnovigatorNode xVaultDocNode = DocDirUtil.getDocumentNode(selectedProfile.getTemplateXNode(), "ENOVIA_VPMDocFile");
        if ( xVaultDocNode != null )
        {
          try
          {
            // Binds the vault document stored in the node's V_VaultDoc octet value and copies it
            // to a unique file in the temp directory, named COPY_OF_ plus the last checked-in
            // name. The finally block closes the document even when the copy fails.
            doc = VpmModel.getVaultSession().bindDocument( docModel_.getOctetSeqValue(xVaultDocNode.getNode(),"V_VaultDoc") );
            if (doc != null)
            {
              String localport = BrowserServices.get().getTempPath();
              localname = COPY_OF_ + xVaultDocNode.getValue("V_last_ci_name");  
              fileCon = new EnoviaFileIOController(localport, localname);
              dest = fileCon.getValidFile();
              doc.openRead();
              doc.copyToLocalFile( dest.getAbsolutePath(), false );
            }
            launchFileTextField.setText(dest.getPath());
            tfFile.setText(launchFileTextField.getText());
            updateFormat();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          finally
          {
            if (null != doc) { try { doc.close(); } catch( Exception e ) {} }
          }
          // Without a copied name there is nothing to match editors against. Otherwise the editors
          // are narrowed to the copy's extension and a matching one is preselected.
          if(localname == null)
            return;
          String selectedEditor = getFormat(localname);
          if(selectedEditor == null)
            return;
          System.out.println("Editor selection type "+selectedEditor);
          PortalMIMETypes types = PortalRegistry.getMIMETypesForType(selectedEditor);
          if ( types == null )
          {
            CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr4Tag"), BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
            return;
          }
          DocDirUtil.trace.println("DocDirDataSource.getContentType()="+types.getType());
          types.getCommandsList();
          String fileName = localname;
          int index1 = fileName.lastIndexOf(".");
          String extn = fileName.substring(index1+1);
          Vector supportedExtensions = new Vector();
          supportedExtensions.addElement( extn );
          getEditorsForExtn(supportedExtensions);
          if (0 == cbEditors.getItemCount())
          {
            CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("emtpyEditor"), BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
          }
          int selectedIndex = 0;
          int size = cbEditors.getItemCount();
          // Preselects the last editor whose label contains the extension, using a
          // character-by-character substring test. With labels "Open (*.txt files)" and "Edit
          // (*.doc files)" and extension "doc", only index 1 completes all three matches, so
          // selectedIndex becomes 1; with no match it stays 0.
          for ( int k=0; k<size;++k )
          {
            String nItem = (String)cbEditors.getItemAt(k);
            for(int l=0; l<nItem.length();++l)
            {
              int count=0, index = l;
              for(int p=0; p<extn.length();++p)
              {
                int sLength = nItem.length();
                if (index < sLength && nItem.charAt(index++) == extn.charAt(p))
                {
                  ++count;
                  if(count == extn.length())
                    selectedIndex = k;
                }
                else
                  count=0;
              }
            }
          }
          if(size > 0)
            cbEditors.setSelectedIndex(selectedIndex);
        }
        else
        {
          CommonSupport.sendNonAckMessage(1,EnoviaLanguage.DocumentDirectorRB.getString("noFileAssocTag"));
        }
      }
    }
    // With the External button, the URL text is saved into urlText and the saved external text is
    // shown, or an empty field on the first switch. The URL branch below mirrors this, so each
    // choice keeps its own text in the shared field.
    if (src == _rbURLExternal[0])//External
    {
      if(urlText==null)
      {
        urlText = tfURL.getText();
        if (externalText!=null)
          tfURL.setText(externalText);
        else
          tfURL.setText("");
      }
      else
      {
        urlText = tfURL.getText();
        tfURL.setText(externalText);
      }
      setURLLabel(false);
      setOtherView();
    }
    else if (src == _rbURLExternal[1])//URL
    {
      if(externalText==null)
      {
        externalText = tfURL.getText();
        if (urlText!=null)
          tfURL.setText(urlText);
        else
          tfURL.setText("");
      }
      else
      {
        externalText = tfURL.getText();
        tfURL.setText(urlText);
      }
      setURLLabel(true);
      setOtherView();
    }	
  }

  /**
   * Same extension lookup as updateFormat but without side effects; unknown extensions give
   * application/octet-stream.
   */
  private String getFormat(String fileName)
  {
    PortalMIMETypes types = null;
    int retValue = fileName.lastIndexOf(".");
    types = PortalRegistry.getMIMETypesForExtension(fileName.substring(retValue+1));
    if (types != null)
    {
      DocDirUtil.trace.println("DocDirDataSource.getContentType()="+types.getType());
      return ( types.getType() );
    }
    else
      return( "application/octet-stream");
  }

  /**
   * Converts the selected editor's command URL into a shell command through its "shell" argument
   * and DocDirUtil.parseCommand. A malformed URL is printed and leaves launchCommand as it was; an
   * empty combo is ignored.
   */
  public void itemStateChanged(ItemEvent ie)
  {
    if ( ie.getSource() == cbEditors )
    {
      if ( cbEditors.getItemCount() <= 0 ) return;
      String commandUrl = ( (PortalMIMECommand)vEditors.elementAt( cbEditors.getSelectedIndex() ) ).getCommandUrl();
      PortalURL url = null;
      String shellCmd = null;
      try
      {
        url = new PortalURL( commandUrl );
        shellCmd = url.getValueOfArgument( "shell" );
      }
      catch( MalformedURLException e )
      {
        System.out.println( e.toString() );
        return; 
      }
      launchCommand = DocDirUtil.parseCommand( shellCmd );
    }
  }

  /**
   * A null list leaves the combo untouched. Otherwise the combo is refilled and the previous
   * selection restored; a non-editable JComboBox ignores a value it does not list, so the first
   * vault then stays selected.
   */
  public void setVaultList(String[] vaultNames)
  {
    selectedVaultItem = cRepos.getSelectedItem();
    if (vaultNames == null)
    {
      return;
    }
    cRepos.removeAllItems();
    for (int i = 0; i < vaultNames.length; ++i)
    {
      cRepos.addItem(vaultNames[i]);
    }
    if (selectedVaultItem != null)
    {
      cRepos.setSelectedItem(selectedVaultItem);
    }
  }

  /**
   * Linear comparison of the name against each combo entry.
   */
  private boolean isVaultItem(String itemVaultName)
  {
    boolean found = false;
    for(int i=0; i <= cRepos.getItemCount(); i++)
    {
      if(itemVaultName.equals((String)cRepos.getItemAt(i)))
      {
        found = true;
        break;
      }
    }
    return found;
  }

  public Component getGUI()
  {
    return this;
  }

  /**
   * Needing a sub-format disables the format field and shows the sub-format row; not needing it
   * does the reverse.
   */
  public void setSubFormat(boolean isSubFormatNeeded)
  {
    lFormat.setEnabled( !isSubFormatNeeded );
    tfFormat.setEnabled( !isSubFormatNeeded );
    lSubFormat.setVisible(isSubFormatNeeded);
    tfSubFormat.setVisible(isSubFormatNeeded);

    this.revalidate();
  }

  /**
   * Reports whether anything was entered: true as soon as tfFile has text. An empty in-CATIA path
   * only adds a warning. For the "other" entry, blank tfURL text warns with the URL or external
   * message and returns false, and a null info returns false without a dialog.
   */
  public boolean isDirty()
  {
    if ( (_fileLocationJList.getSelectedValue().equals(FILE_IN_CATIA)) && (tfFile.getText().length() == 0 ))
      CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("noCATIAFileTag"), EnoviaLanguage.DocumentDirectorRB.getString("warnTag"), JOptionPane.WARNING_MESSAGE);
    if (tfFile.getText().length() > 0) return true;
    if ( _fileLocationJList.getSelectedValue().equals(FILE_OTHER))
    {
      if (tfURL.getText().trim().length() > 0) return true;
      String message = null;
      if (null == info) return false;
      if (true == info.getIsURL())
        message = EnoviaLanguage.DocumentDirectorRB.getString("URLEmpty");
       if (true == info.getIsExternal())
         message = EnoviaLanguage.DocumentDirectorRB.getString("ExternalEmpty");
         CATJOvalButtonPane.showMessageDialog(null, message, EnoviaLanguage.DocumentDirectorRB.getString("warnTag"), JOptionPane.WARNING_MESSAGE);
         return false;
    }
    return false;
  }

  /**
   * Warns and returns false when tfFile is empty, otherwise true.
   */
  public boolean isDirty2()
  {
    if (tfFile.getText().length() == 0)
    {
      CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("noFileNameTag"), EnoviaLanguage.DocumentDirectorRB.getString("warnTag"), JOptionPane.WARNING_MESSAGE);
      return(false);
    }
    else return (true);
  }

  /**
   * Does nothing until the URL card exists; otherwise it labels the shared field as URL or as
   * description.
   */
  public void setURLLabel(boolean value)
  {
    if (_urlExternalPanel == null)
      return;
    if (value)
    {
      urlLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("chinv_url"));
    }
    else
    {
      urlLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("DocDescLabel"));
    }
  }

  /**
   * Only the first reported file is used. The OpenFileCommand that sent the event is stopped, so
   * one browse yields one path.
   */
  public void filesSelected(FilesEvent fe)
  {
    String pathName = fe.getFiles()[0].getPathName();
    File fp = new File( pathName );
    tfFile.setText(pathName);
    updateFormat();
    OpenFileCommand src = (OpenFileCommand)fe.getSource();
    if (src!=null) src.stop();
  }

  /**
   * Accepts the path only when it names an existing file and does not refresh the format.
   */
  public void filesUnselected( FilesEvent fe )
  {
    String pathName = fe.getFiles()[0].getPathName();
    File fp = new File( pathName );
    if ( fp.isFile() ) tfFile.setText( pathName );
  }

  public void filesOpened( FilesEvent fe )
  {
    String pathName = fe.getFiles()[0].getPathName();
    File fp = new File( pathName );
    if ( fp.isFile() )
    {
      tfFile.setText( pathName );
      updateFormat();
    }
  }

  /**
   * Receives the editor selection requested through selectModelInEditor; only the first entry is
   * used, and an empty array changes nothing.
   */
  public void methodCalled(SelectEvent evt)
  {
    System.out.println("methodCalled  in CheckInView");
    String[] selections = evt.getData();
    DocDirUtil.trace.println("CheckIn view method : methodCalled()");
    if ( selections.length == 0 ) return;
    DocDirUtil.trace.println("CheckIn view method : tfFile.setText()");
    tfFile.setText(selections[0]);
    updateFormat();
  }

  public selectModelInEditor getSelect()
  {
    return selectionInCATIA;
  }

  public void modifyCatiaOrigin( EnovDataSource catiaOrigin )
  {
    System.out.println("modifyCatiaOrigin method in CheckInView");
    selectionInCATIA.modifyCatiaOrigin(catiaOrigin);
  }

  public String getShortHelp()
  {
    return( "Check In a file to be associated with the Document" );
  }

  public void setShortHelp(String helpString)
  {
  }

  /**
   * Resets both cards and selects index 0. If index 0 was already selected, no selection event
   * fires, so the explicit setLocalMachineView call keeps the card and tabs in step.
   */
  public void restoreDefaultView()
  {
    tfFile.setText("");
    tfURL.setText("");
    if (launchFileTextField != null)
    {
      launchFileTextField.setText("");
    }
    tfFormat.setText("");
    cbGenIter.setSelected(true);
    if( ucFlag )
    {
      cbStore.setVisible(true);
      lStore.setVisible(false);
    }
    else
    {
      cbStore.setVisible(false);
      lStore.setVisible(true);
    }
    cbStore.setSelected(true);
    cRepos.setVisible(false);
    cbDelFile.setSelected( false );
    cbDelFile.setVisible( false );
    lSubFormat.setVisible(true);
    tfSubFormat.setVisible(true);
    lSubFormat.setEnabled(true);
    tfSubFormat.setEnabled(true);
    tfSubFormat.setText("");
    cbDependentDocs.setSelected(false);
    cbDependentDocs.setVisible(false);
    taSummary.setText("");
    taSummaryURL.setText("");
    _fileLocationJList.setSelectedIndex(STD_MODE);
    setLocalMachineView(true);
  }

  public void disableAllFields()
  {
    _fileLocationJList.setEnabled(false);
    _fileExistanceTabbedPane.setEnabled(false);
    bBrowse.setEnabled(false);
    tfFile.setEnabled(false);  
    tfFormat.setEnabled(false);  
    tfSubFormat.setEnabled(false);  
    cbStore.setEnabled(false);
    cRepos.setEnabled(false);
    cbGenIter.setEnabled(false);
    cbDelFile.setEnabled(false);
  }

  /**
   * Same as disableAllFields but leaves cbStore and the vault combo usable.
   */
  public void disableAllFields2()
  {
    _fileLocationJList.setEnabled(false);
    _fileExistanceTabbedPane.setEnabled(false);
    bBrowse.setEnabled(false);
    tfFile.setEnabled(false);  
    tfFormat.setEnabled(false);  
    tfSubFormat.setEnabled(false);  
    cbGenIter.setEnabled(false);
    cbDelFile.setEnabled(false);
  }

  public void disableFileLocationList()
  {
    _fileLocationJList.setEnabled(false);
  }

  /**
   * Disables the second tab by position and renames the first tab.
   */
  public void disableNewFileTab()
  {
    _fileLocationJList.setEnabled(false);
    _fileExistanceTabbedPane.setTitleAt(0, EnoviaLanguage.DocumentDirectorRB.getString("enterNewExistingTag"));
    _fileExistanceTabbedPane.setEnabledAt(1,false);
    cbGenIter.setEnabled(false);
    cbDelFile.setVisible(false);
  }

  public void setFileText(String filetxt)
  {
    tfFile.setText(filetxt);
  }

  /**
   * Chooser accessory showing a thumbnail of the highlighted file. It is fed by the chooser's
   * property-change events, and directories clear the selection so nothing is previewed for them.
   */
  public static class ImagePreview extends JComponent implements PropertyChangeListener
  {
    ImageIcon thumbnail;
    File f;
    private final CheckInView owner;

    public ImagePreview(CheckInView owner, JFileChooser fc)
    {
      this.owner = owner;
      thumbnail = null;
      f = null;
      setPreferredSize(new Dimension(100, 50));
      fc.addPropertyChangeListener(this);
    }

    /**
     * Images wider than 90 pixels are scaled to width 90, with -1 keeping the aspect ratio:
     * 300x200 becomes 90x60.
     */
    public void loadImage()
    {
      if (f == null)
      {
        return;
      }
      ImageIcon tmpIcon = new ImageIcon(f.getPath());
      if (tmpIcon.getIconWidth() > 90)
      {
        thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
      }
      else
      {
        thumbnail = tmpIcon;
      }
    }

    public void propertyChange(PropertyChangeEvent e)
    {
      String prop = e.getPropertyName();
      // This string equals JFileChooser.SELECTED_FILE_CHANGED_PROPERTY; loading waits until the
      // preview is showing.
      if (prop.equals("SelectedFileChangedProperty"))
      {
        f = (File) e.getNewValue();
        JFileChooser fc = (JFileChooser) e.getSource();
        if (f != null && f.isDirectory())
        {
          f = null;
          fc.setSelectedFile(null);
        }
        if (isShowing())
        {
          loadImage();
          repaint();
        }
      }
    }

    /**
     * Centers the thumbnail while keeping y at least 0 and x at least 5. In a 100-pixel-wide
     * preview a 90-pixel icon gets x = 50 - 45 = 5.
     */
    public void paintComponent(Graphics g)
    {
      if (thumbnail == null)
      {
        loadImage();
      }
      if (thumbnail != null)
      {
        int x = getWidth()/2 - thumbnail.getIconWidth()/2;
        int y = getHeight()/2 - thumbnail.getIconHeight()/2;
        if (y < 0)
        {
          y = 0;
        }
        if (x < 5)
        {
          x = 5;
        }
        thumbnail.paintIcon(this, g, x, y);
      }
    }
  }

  /**
   * Collects the info, records the generate-iteration choice and, for the local-machine entry
   * only, rejects a missing path or a directory with an error message and a null result.
   */
  public CheckInInformation validateViewPanel()
  {
    DocDirUtil.trace.println("Entering ContentManagement::DocumentUEDialogPanel::validateViewPanel()");
    CheckInInformation viewInfos = (CheckInInformation)getInformation();
    viewInfos.setGenIter(cbGenIter.isSelected());
    if ((!_fileLocationJList.getSelectedValue().equals(CheckInView.FILE_OTHER)) && (!_fileLocationJList.getSelectedValue().equals(CheckInView.FILE_IN_CATIA)) && (!_fileLocationJList.getSelectedValue().equals(CheckInView.FILE_ON_SERVER)))
    {
      EnovFile oEnovFile = viewInfos.getFile();
      if (! oEnovFile.exists())
      {
        DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("checkinAccept",
            new String[]
            {
              oEnovFile.getPath()
            }));
        return null;
      }
      if (oEnovFile.isDirectory())
      {
        DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckInDirectory",
            new String[]
            {
              oEnovFile.getPath()
            }));
        return null;
      }
    }
    return viewInfos;
  }

  /**
   * Hides both boxes and marks PE use as a reference, so a later updateFormat shows
   * defineAsGeometry for a CAD format.
   */
  public void makeGeomChkBoxVisible()
  {
    defineAsGeometry.setVisible(false);
    cbDependentDocs.setVisible(false);
    calledFromPE = true;
    is_Reference = true;
  }

  /**
   * Marks PE use as a non-reference, so updateFormat never shows the geometry box; any tick is
   * cleared.
   */
  public void makeGeomChkBoxVisible2()
  {
    defineAsGeometry.setVisible(false);
    if(defineAsGeometry.isSelected())
    {
      defineAsGeometry.setSelected(false);
    }
    calledFromPE = true;
    is_Reference = false;
  }

  /**
   * Checks the current tfFile straight away. A CAD type shows the geometry box and sets both
   * flags, a known non-CAD type leaves the flags unchanged, and an unknown type sets is_Reference.
   */
  public void makeGeomChkBoxVisible3()
  {
    PortalMIMETypes types = null;
    int retValue = tfFile.getText().lastIndexOf(".");
    types = PortalRegistry.getMIMETypesForExtension(tfFile.getText().substring(retValue+1));
    if (types != null)
    {
      DocDirUtil.trace.println("DocDirDataSource.getContentType()="+types.getType());
      tfFormat.setText( types.getType() );
      if(DocDirUtil.isCADModel( types.getType() ))
      {
        defineAsGeometry.setVisible(true);
        calledFromPE = true;
        is_Reference = true;
      }
    }
    else
      is_Reference = true;
  }

  public boolean getDefineAsGeometry()
  {
    if (defineAsGeometry != null)
    {
      return defineAsGeometry.isSelected();
    }
    return false;
  }

  public boolean getIsReference()
  {
    return is_Reference;
  }

  public JTextField GetSubFormatTextField()
  {
    return tfSubFormat;
  }

  /**
   * Default state of the existing-file form: empty fields, cbStore checked but hidden, first vault
   * selected, sub-format shown but disabled, delete and geometry boxes hidden and unchecked.
   * cRepos must hold an item for setSelectedIndex(0).
   */
  private void setCompStateOfStdPanel()
  {
    tfFile.setText("");		
    tfFormat.setText("");
    cbStore.setSelected(true);
    cbStore.setVisible(false);
    cRepos.setVisible(true);
    cRepos.setSelectedIndex(0);
    cbGenIter.setSelected(true);
    cbDelFile.setSelected(false);
    cbDelFile.setVisible(false);
    lSubFormat.setVisible(true);
    tfSubFormat.setVisible(true);
    lSubFormat.setEnabled(false);
    tfSubFormat.setEnabled(false);
    cbDependentDocs.setSelected(false);
    cbDependentDocs.setVisible(true);
    defineAsGeometry.setSelected(false);
    defineAsGeometry.setVisible(false);
    cbDelFile.setSelected(false);
    cbDelFile.setVisible(false);
    taSummary.setText("");
  }

  /**
   * Adds the local extras: the delete box unless in PE use, and a cleared launch field with the
   * first editor selected, which fires itemStateChanged when the selection changes.
   */
  private void setCompStateLocalMachinePanel()
  {
    setCompStateOfStdPanel();
    if (!calledFromPE)
      cbDelFile.setVisible(true);
    if (null != launchFileTextField)
      launchFileTextField.setText("");
    if (null != cbEditors)
    {
      if (cbEditors.getItemCount() > 0 )
        cbEditors.setSelectedIndex(0);
    }
  }

  private void setCompStateURLPanel()
  {
    tfURL.setText("");
    _rbURLExternal[0].setSelected(true);
    _rbURLExternal[1].setSelected(false);
    setURLLabel(false);
    taSummaryURL.setText("");
  }

  public void resetLocalMachinePanel()
  {
    setCompStateLocalMachinePanel();
  }

  /**
   * The server and in-CATIA resets use the plain existing-file defaults, without the local-only
   * delete box.
   */
  public void resetFileOnServerPanel()
  {
    setCompStateOfStdPanel();
  }

  public void resetFileInCATIAPanel()
  {
    setCompStateOfStdPanel();
  }

  public void resetExternalPanel()
  {
    setCompStateURLPanel();
  }

  public JTextField GetFormatTextField()
  {
    return tfFormat;
  }

  public JLabel GetSubFormatLabel()
  {
    return lSubFormat;
  }
}
