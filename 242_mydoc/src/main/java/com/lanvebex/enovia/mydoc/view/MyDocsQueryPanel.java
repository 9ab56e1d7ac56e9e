/*
 * Builds a Swing form of nine document query criteria (creator, organization, keywords, file
 * extension, in-use flag, revision owner, document ID, checked-in flag and checked-out-by user)
 * and converts between that form and hashtables keyed by QueryAttribute. A caller passes the
 * current settings to setInitialSettings, which keeps the table and copies each matching value
 * into the widgets; getJDialogContentPane supplies the panel to display. Afterwards
 * hasAnyFieldChanged compares the widgets with the stored table, and getFinalValues builds a fresh
 * table holding only the non-empty fields. Every read goes through setLocalAttributes, which first
 * copies the widget contents into the String fields.
 */
package com.lanvebex.enovia.mydoc.view;

import com.lanvebex.enovia.mydoc.util.QueryAttribute;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Each widget getter creates its component on the first call and returns that same instance
 * afterwards, so the panel, the fill-in code and the read-back code all share one set of widgets.
 */
public class MyDocsQueryPanel {
  /**
   * Snapshot of the form's values taken by setLocalAttributes; the comparison and table-building
   * methods read these strings rather than the widgets, so they are only current right after that
   * call.
   */
  private String creator = "";
  private String organization = "";
  private String keywords = "";
  private String fileExtension = "";
  private String InUse = "";
  private String revisionOwner = "";
  private String documentId = "";
  private String isCheckedIn = "";
  private String checkedOutBy = "";

  /**
   * Widget fields stay null until their getter runs, so code must reach them through the getters
   * rather than the fields to be sure they have been built.
   */
  private JLabel CreatorLabel = null;
  private JTextField CreatorTextField = null;
  private JLabel OrganizationLabel = null;
  private JTextField OrganizationTextField = null;
  private JLabel KeywordsLabel = null;
  private JTextField KeywordsTextField = null;
  private JLabel FileExtensionLabel = null;
  private JTextField FileExtensionTextField = null;
  private JLabel InUseLabel = null;
  private JComboBox InUseYNJComboBox = null;
  private JLabel RevisionOwnerLabel = null;
  private JTextField RevisionOwnerTextField = null;
  private JLabel DocumentIDLabel = null;
  private JTextField DocumentIDTextField = null;
  private JLabel IsCheckedInLabel = null;
  private JComboBox IsCheckedInJComboBox = null;
  private JLabel checkedOutByLabel = null;
  private JTextField checkedOutByTextField = null;
  private JPanel JDialogContentPane = null;

  private JDialog MyDocsDialog = null;
  /**
   * Settings table from the caller; every lookup method enumerates its keys, so it must be set
   * before hasAnyFieldChanged or either getQueryAttributeForName overload is called.
   */
  private Hashtable initialNameValueHashtable = null;
  /**
   * Replaced by a new table on each getFinalValues call, so a table returned earlier is not
   * altered by later edits.
   */
  private Hashtable finalNameValueHashtable = null;

  /**
   * Built on the first call of getAttributeNames and reused afterwards.
   */
  private Vector attributeNameVector = null;

  public MyDocsQueryPanel() {
    initialize();
  }

  private void initialize() {
  }
  
  /**
   * Returns the nine attribute keys the form covers, in the same order as the rows on screen, each
   * made from a colon-joined three-part string that matches the one used for the same row in
   * setFinalValues. The same Vector instance is returned on every call, so a caller that changes
   * it changes what later callers see.
   */
  public Vector getAttributeNames() {
	  if(attributeNameVector == null) {
		  attributeNameVector = new Vector();
		  attributeNameVector.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMTPDocumentMaster:V_user"));
		  attributeNameVector.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMTPDocumentMaster:V_organization"));
		  attributeNameVector.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMTPDocumentMaster:V_keywords"));
		  attributeNameVector.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_extension"));
		  attributeNameVector.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentIteration:V_in_use"));
		  attributeNameVector.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_user"));
		  attributeNameVector.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMTPDocumentMaster:V_ID"));
		  attributeNameVector.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_IsCheckedIn"));
		  attributeNameVector.addElement(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_CheckedOutUser"));
	  }
	  return attributeNameVector;
  }

  /**
   * Uses no layout manager, so each child is placed only by its own setBounds; the preferred size
   * of 325 by 442 matches the bounds given to the dialog in getMyDocsDialog. The
   * getJDialogContentPane calls inside the block return the field already assigned above, not a
   * new panel. Each child's name is passed as the add constraint, which has no placement effect
   * without a layout manager. If a step throws, the exception is printed and whatever was built so
   * far is kept and returned.
   */
  public JPanel getJDialogContentPane() {
    if (JDialogContentPane == null) {
      try {
        JDialogContentPane = new JPanel();
        JDialogContentPane.setName("JDialogContentPane");
        JDialogContentPane.setLayout(null);
        JDialogContentPane.setPreferredSize(new Dimension(325, 442));
        getJDialogContentPane().add(getCreatorLabel(), getCreatorLabel().getName());
        getJDialogContentPane().add(getCreatorTextField(), getCreatorTextField().getName());
        getJDialogContentPane().add(getOrganizationLabel(), getOrganizationLabel().getName());
        getJDialogContentPane().add(getOrganizationTextField(), getOrganizationTextField().getName());
        getJDialogContentPane().add(getKeywordsLabel(), getKeywordsLabel().getName());
        getJDialogContentPane().add(getKeywordsTextField(), getKeywordsTextField().getName());
        getJDialogContentPane().add(getFileExtensionLabel(), getFileExtensionLabel().getName());
        getJDialogContentPane().add(getFileExtensionTextField(), getFileExtensionTextField().getName());
        getJDialogContentPane().add(getInUseLabel(), getInUseLabel().getName());
        getJDialogContentPane().add(getRevisionOwnerLabel(), getRevisionOwnerLabel().getName());
        getJDialogContentPane().add(getDocumentIDLabel(), getDocumentIDLabel().getName());
        getJDialogContentPane().add(getIsCheckedInLabel(), getIsCheckedInLabel().getName());
        getJDialogContentPane().add(getInUseYNJComboBox(), getInUseYNJComboBox().getName());
        getJDialogContentPane().add(getRevisionOwnerTextField(), getRevisionOwnerTextField().getName());
        getJDialogContentPane().add(getDocumentIDTextField(), getDocumentIDTextField().getName());
        getJDialogContentPane().add(getCheckedOutByLabel(), getCheckedOutByLabel().getName());
        getJDialogContentPane().add(getCheckedOutByTextField(), getCheckedOutByTextField().getName());
        getJDialogContentPane().add(getIsCheckedInJComboBox(), getIsCheckedInJComboBox().getName());
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return JDialogContentPane;
  }

  /**
   * Labels sit at x 12, are 91 wide and right-aligned, so every caption ends at x 103, leaving a
   * 25 pixel gap before the fields at x 128. Caption text is looked up by key in the
   * DocumentDirectorRB resource bundle.
   */
  private JLabel getCreatorLabel() {
    if (CreatorLabel == null) {
      try {
        CreatorLabel = new JLabel();
        CreatorLabel.setName("CreatorLabel");
        CreatorLabel.setAlignmentX(0.0f);
        CreatorLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("creatorTag"));
        CreatorLabel.setBounds(12, 55, 91, 14);
        CreatorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        CreatorLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return CreatorLabel;
  }

  /**
   * Text fields start at x 128 and are 175 wide, so they end at x 303, 22 pixels inside the 325
   * wide panel.
   */
  private JTextField getCreatorTextField() {
    if (CreatorTextField == null) {
      try {
        CreatorTextField = new JTextField();
        CreatorTextField.setName("CreatorTextField");
        CreatorTextField.setBounds(128, 52, 175, 20);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return CreatorTextField;
  }

  /**
   * Public like getCheckedOutByLabel, while the other row getters are private; this is the bottom
   * row, at y 380.
   */
  public JTextField getCheckedOutByTextField() {
    if (checkedOutByTextField == null) {
      try {
        checkedOutByTextField = new JTextField();
        checkedOutByTextField.setName("CheckedOutByTextField");
        checkedOutByTextField.setBounds(128, 380, 175, 20);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return checkedOutByTextField;
  }

  public JLabel getCheckedOutByLabel() {
    if (checkedOutByLabel == null) {
      try {
        checkedOutByLabel = new JLabel();
        checkedOutByLabel.setName("CheckedOutByLabel");
        checkedOutByLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("RevChkOutByLabel"));
        checkedOutByLabel.setBounds(12, 380, 91, 14);
        checkedOutByLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        checkedOutByLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return checkedOutByLabel;
  }

  private JLabel getOrganizationLabel() {
    if (OrganizationLabel == null) {
      try {
        OrganizationLabel = new JLabel();
        OrganizationLabel.setName("OrganizationLabel");
        OrganizationLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("organization"));
        OrganizationLabel.setBounds(12, 90, 91, 14);
        OrganizationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        OrganizationLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return OrganizationLabel;
  }

  private JTextField getOrganizationTextField() {
    if (OrganizationTextField == null) {
      try {
        OrganizationTextField = new JTextField();
        OrganizationTextField.setName("OrganizationTextField");
        OrganizationTextField.setBounds(128, 93, 175, 20);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return OrganizationTextField;
  }

  private JLabel getKeywordsLabel() {
    if (KeywordsLabel == null) {
      try {
        KeywordsLabel = new JLabel();
        KeywordsLabel.setName("KeywordsLabel");
        KeywordsLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("DocKeywordsLabel"));
        KeywordsLabel.setBounds(12, 133, 91, 14);
        KeywordsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        KeywordsLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return KeywordsLabel;
  }

  private JTextField getKeywordsTextField() {
    if (KeywordsTextField == null) {
      try {
        KeywordsTextField = new JTextField();
        KeywordsTextField.setName("KeywordsTextField");
        KeywordsTextField.setBounds(128, 133, 175, 20);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return KeywordsTextField;
  }

  private JLabel getFileExtensionLabel() {
    if (FileExtensionLabel == null) {
      try {
        FileExtensionLabel = new JLabel();
        FileExtensionLabel.setName("FileExtensionLabel");
        FileExtensionLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("fileExtTag"));
        FileExtensionLabel.setBounds(12, 180, 91, 14);
        FileExtensionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        FileExtensionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return FileExtensionLabel;
  }

  private JTextField getFileExtensionTextField() {
    if (FileExtensionTextField == null) {
      try {
        FileExtensionTextField = new JTextField();
        FileExtensionTextField.setName("FileExtensionTextField");
        FileExtensionTextField.setBounds(128, 176, 175, 20);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return FileExtensionTextField;
  }

  private JLabel getInUseLabel() {
    if (InUseLabel == null) {
      try {
        InUseLabel = new JLabel();
        InUseLabel.setName("InUseLabel");
        InUseLabel.setAlignmentX(0.0f);
        InUseLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("inUseTag"));
        InUseLabel.setBounds(12, 214, 91, 14);
        InUseLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        InUseLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return InUseLabel;
  }

  /**
   * The combo offers an empty entry followed by TRUE and FALSE; because setFinalValues drops empty
   * values, leaving it on the empty entry means no in-use criterion. The items are added inside
   * the null check, so they are added only when the combo is first created and repeated calls do
   * not duplicate them.
   */
  private JComboBox getInUseYNJComboBox() {
    if (InUseYNJComboBox == null) {
      try {
        InUseYNJComboBox = new JComboBox();
        InUseYNJComboBox.setName("JComboBox1");
        InUseYNJComboBox.setBounds(128, 212, 93, 20);
      }
      catch (Throwable e) {
        handleException(e);
      }
      // The empty string is added first so that it becomes the initial selection, since the first
      // non-null item added to an empty model is selected.
      InUseYNJComboBox.addItem("");
      InUseYNJComboBox.addItem("TRUE");
      InUseYNJComboBox.addItem("FALSE");
    }
    return InUseYNJComboBox;
  }

  private JLabel getRevisionOwnerLabel() {
    if (RevisionOwnerLabel == null) {
      try {
        RevisionOwnerLabel = new JLabel();
        RevisionOwnerLabel.setName("RevisionOwnerLabel");
        RevisionOwnerLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("owner"));
        RevisionOwnerLabel.setBounds(12, 260, 91, 14);
        RevisionOwnerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        RevisionOwnerLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return RevisionOwnerLabel;
  }

  private JTextField getRevisionOwnerTextField() {
    if (RevisionOwnerTextField == null) {
      try {
        RevisionOwnerTextField = new JTextField();
        RevisionOwnerTextField.setName("RevisionOwnerTextField");
        RevisionOwnerTextField.setBounds(128, 256, 175, 20);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return RevisionOwnerTextField;
  }

  private JLabel getDocumentIDLabel() {
    if (DocumentIDLabel == null) {
      try {
        DocumentIDLabel = new JLabel();
        DocumentIDLabel.setName("DocumentLabel");
        DocumentIDLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel"));
        DocumentIDLabel.setBounds(12, 304, 91, 14);
        DocumentIDLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        DocumentIDLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return DocumentIDLabel;
  }

  private JTextField getDocumentIDTextField() {
    if (DocumentIDTextField == null) {
      try {
        DocumentIDTextField = new JTextField();
        DocumentIDTextField.setName("DocumentIDTextField");
        DocumentIDTextField.setBounds(128, 302, 175, 20);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return DocumentIDTextField;
  }

  private JLabel getIsCheckedInLabel() {
    if (IsCheckedInLabel == null) {
      try {
        IsCheckedInLabel = new JLabel();
        IsCheckedInLabel.setName("IsCheckedInLabel");
        IsCheckedInLabel.setAlignmentX(0.0f);
        IsCheckedInLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("RevIsChkdInLabel"));
        IsCheckedInLabel.setBounds(12, 340, 91, 14);
        IsCheckedInLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        IsCheckedInLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      catch (Throwable e) {
        handleException(e);
      }
    }
    return IsCheckedInLabel;
  }

  /**
   * Same three choices as the in-use combo, but 175 wide to line up with the text fields instead
   * of the 93 wide in-use combo.
   */
  private JComboBox getIsCheckedInJComboBox() {
    if (IsCheckedInJComboBox == null) {
      try {
        IsCheckedInJComboBox = new JComboBox();
        IsCheckedInJComboBox.setName("JComboBox2");
        IsCheckedInJComboBox.setBounds(128, 339, 175, 20);
      }
      catch (Throwable e) {
        handleException(e);
      }
      IsCheckedInJComboBox.addItem("");
      IsCheckedInJComboBox.addItem("TRUE");
      IsCheckedInJComboBox.addItem("FALSE");
    }
    return IsCheckedInJComboBox;
  }

  /**
   * Builds a standalone dialog that disposes itself when closed, has the same 325 by 442 size as
   * the content pane, and takes its title from the bundle key docQuerySettingTag. The inner
   * getMyDocsDialog call returns the field assigned at the top of the block.
   */
  private JDialog getMyDocsDialog() {
	if (MyDocsDialog == null) {
	  try {
		MyDocsDialog = new JDialog();
		MyDocsDialog.setName("MyDocsDialog");
		MyDocsDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		MyDocsDialog.setBounds(82, 48, 325, 442);
		MyDocsDialog.setVisible(true);
		MyDocsDialog.setModal(true);
		MyDocsDialog.setTitle(EnoviaLanguage.DocumentDirectorRB.getString("docQuerySettingTag"));
		getMyDocsDialog().setContentPane(getJDialogContentPane());
	  }
	  catch (Throwable e) {
		handleException(e);
	  }
	}
	return MyDocsDialog;
  }

  /**
   * Every widget builder sends its failures here; the stack trace goes to standard output and
   * execution continues, so callers get whatever component state exists at that point.
   */
  private void handleException(Throwable exception) {
    exception.printStackTrace(System.out);
  }

  /**
   * Resets the snapshot fields listed below to empty strings.
   */
  private void clearLocalAttributes() {
    creator = "";
    organization = "";
    keywords = "";
    fileExtension = "";
    InUse = "";
    revisionOwner = "";
    documentId = "";
    isCheckedIn = "";
  }

  /**
   * Reads every widget into its snapshot field; the two combo selections are cast to String, which
   * holds for the three String items the combos are filled with.
   */
  private void setLocalAttributes() {
    creator = getCreatorTextField().getText();
    organization = getOrganizationTextField().getText();
    keywords = getKeywordsTextField().getText();
    fileExtension = getFileExtensionTextField().getText();
    InUse = (String) getInUseYNJComboBox().getSelectedItem();
    revisionOwner = getRevisionOwnerTextField().getText();
    documentId = getDocumentIDTextField().getText();
    isCheckedIn = (String) getIsCheckedInJComboBox().getSelectedItem();
    checkedOutBy = getCheckedOutByTextField().getText();
  }

  /**
   * Returns true at the first field whose current value differs from the initial table, so no
   * later field is checked once one differs. The two V_user rows use the type-qualified lookup,
   * since both the master and the revision strings end in V_user and a name-only search could
   * return either. setInitialSettings must have been called first.
   */
  public boolean hasAnyFieldChanged() {
    setLocalAttributes();
    if (hasFieldChangedFor("ENOVIA_VPMTPDocumentMaster", "V_user", creator)) {
      return true;
    }
    if (hasFieldChangedFor("V_organization", organization)) {
      return true;
    } 
    if (hasFieldChangedFor("V_keywords", keywords)) {
      return true;
    }
    if (hasFieldChangedFor("V_extension", fileExtension)) {
      return true;
    }
    if (hasFieldChangedFor("V_in_use", InUse)) {
      return true;
    }
    if (hasFieldChangedFor("ENOVIA_VPMDocumentRevision", "V_user", revisionOwner)) {
      return true;
    }
    if (hasFieldChangedFor("V_ID", documentId)) {
      return true;
    }
    if (hasFieldChangedFor("V_IsCheckedIn", isCheckedIn)) {
      return true;
    }
    if (hasFieldChangedFor("V_CheckedOutUser", checkedOutBy)) {
      return true;
    }
    return false;
  }

  /**
   * When the initial table has a key with this name, the field counts as changed if the stored
   * String differs from the current value; when it has none, the field counts as changed only if
   * it is non-empty. Example: with no initial V_keywords entry, keywords "pump" gives true and a
   * blank field gives false; with an initial V_in_use of "TRUE" and the combo on "", the result is
   * true.
   */
  private boolean hasFieldChangedFor(String attributeName, String value) {
    QueryAttribute queryAttributeForName = getQueryAttributeForName(attributeName);
    if (queryAttributeForName != null) {
      if (!((String) initialNameValueHashtable.get(queryAttributeForName)).equals(value)) {
        return true;
      }
      return false;
    }
    else {
      if (value.length() > 0) {
        return true;
      }
      return false;
    }
  }

  /**
   * Applies the same rule as the name-only overload, but the key must also match the given type,
   * for attribute names that occur on more than one type.
   */
  private boolean hasFieldChangedFor(String typeName, String attributeName, String value) {
    QueryAttribute queryAttributeForName = getQueryAttributeForName(typeName, attributeName);
    if (queryAttributeForName != null) {
      if (!((String) initialNameValueHashtable.get(queryAttributeForName)).equals(value)) {
        return true;
      }
      return false;
    }
    else {
      if (value.length() > 0) {
        return true;
      }
      return false;
    }
  }



  /**
   * Returns the first key whose getName equals the given name, or null when the table is empty or
   * has no match. Hashtable key enumeration order is unspecified, so when several keys share the
   * name, which of them comes back is not fixed.
   */
  private QueryAttribute getQueryAttributeForName(String attributeName) {
    if (initialNameValueHashtable.size() > 0) {
      Enumeration enumeration = initialNameValueHashtable.keys();
      while (enumeration.hasMoreElements()) {
        QueryAttribute attribute = (QueryAttribute) enumeration.nextElement();
        if (attribute.getName().equals(attributeName)) {
          return attribute;
        }
      }
    }
    return null;
  }

  // Matches both the attribute name and its owning type, since names like V_user occur on several types.
  public QueryAttribute getQueryAttributeForName(String typeName, String attributeName) {
    // The size check only skips enumerating an empty table; such a table yields null either way.
    if (initialNameValueHashtable.size() > 0) {
      Enumeration enumeration = initialNameValueHashtable.keys();
      while (enumeration.hasMoreElements()) {
        QueryAttribute attribute = (QueryAttribute) enumeration.nextElement();
        if (attribute.getName().equals(attributeName)) {
           if (attribute.getQueryAttribute().equals(typeName)) {
        	  return attribute;  
           }
        }
      }
    }
    return null;
  }

  /**
   * Rebuilds the table from the current widgets on every call and returns the new instance; it
   * never reads the initial table, so it can run before setInitialSettings.
   */
  public Hashtable getFinalValues() {
    setFinalValues();
    return finalNameValueHashtable;
  }

  /**
   * Only non-empty values become entries, so a blank text field or the empty combo choice adds no
   * criterion and an all-blank form gives an empty table. The keys are new QueryAttribute objects
   * built from the same strings as getAttributeNames, not the keys of the initial table.
   */
  private void setFinalValues() {
    setLocalAttributes();
    finalNameValueHashtable = new Hashtable();
    if (creator.length() > 0) {
      finalNameValueHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMTPDocumentMaster:V_user"), creator);
    }
    if (organization.length() > 0) {
      finalNameValueHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMTPDocumentMaster:V_organization"), organization);
    }
    if (keywords.length() > 0) {
      finalNameValueHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMTPDocumentMaster:V_keywords"), keywords);
    }
    if (fileExtension.length() > 0) {
      finalNameValueHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_extension"), fileExtension);
    }
    if (InUse.length() > 0) {
      finalNameValueHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentIteration:V_in_use"), InUse);
    }
    if (revisionOwner.length() > 0) {
      finalNameValueHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_user"), revisionOwner);
    }
    if (documentId.length() > 0) {
      finalNameValueHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMTPDocumentMaster:V_ID"), documentId);
    }
    if (isCheckedIn.length() > 0) {
      finalNameValueHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_IsCheckedIn"), isCheckedIn);
    }
    if (checkedOutBy.length() > 0) {
      finalNameValueHashtable.put(new QueryAttribute("ENOVIA_VPMDocFile:ENOVIA_VPMDocumentRevision:V_CheckedOutUser"), checkedOutBy);
    }
  }
  
  /**
   * Keeps the caller's table itself rather than a copy and then fills the widgets from it, so
   * later changes the caller makes to that table affect change detection.
   */
  public void setInitialSettings(Hashtable initialNameValueHashtable) {
    this.initialNameValueHashtable = initialNameValueHashtable;
    setGUIAttributesFields();
  }

  /**
   * For each of the nine attributes, looks up the key by type and name and, where one is found,
   * copies its value into the matching widget; widgets with no entry keep their current contents
   * rather than being cleared. Because the combos are not editable, a value other than "", TRUE or
   * FALSE leaves their selection unchanged.
   */
  public void setGUIAttributesFields() {
    Object o = null;
    QueryAttribute queryAttributeForName = getQueryAttributeForName("ENOVIA_VPMTPDocumentMaster","V_user");
    if (queryAttributeForName != null) {
     
      getCreatorTextField().setText((String) initialNameValueHashtable.get(queryAttributeForName));
    }

    queryAttributeForName = getQueryAttributeForName("ENOVIA_VPMTPDocumentMaster","V_organization");
    if (queryAttributeForName != null) {
      getOrganizationTextField().setText((String) initialNameValueHashtable.get(queryAttributeForName));
    }

    queryAttributeForName = getQueryAttributeForName("ENOVIA_VPMTPDocumentMaster","V_keywords");
    if (queryAttributeForName != null) {
      getKeywordsTextField().setText((String) initialNameValueHashtable.get(queryAttributeForName));
    }

    queryAttributeForName = getQueryAttributeForName("ENOVIA_VPMDocumentRevision","V_extension");
    if (queryAttributeForName != null) {
      getFileExtensionTextField().setText((String) initialNameValueHashtable.get(queryAttributeForName));
    }

    queryAttributeForName = getQueryAttributeForName("ENOVIA_VPMDocumentIteration","V_in_use");
    if (queryAttributeForName != null) {
      getInUseYNJComboBox().setSelectedItem((String) initialNameValueHashtable.get(queryAttributeForName));
    }

    queryAttributeForName = getQueryAttributeForName("ENOVIA_VPMDocumentRevision","V_user");
    if (queryAttributeForName != null) {
      getRevisionOwnerTextField().setText((String) initialNameValueHashtable.get(queryAttributeForName));
    }

    queryAttributeForName = getQueryAttributeForName("ENOVIA_VPMTPDocumentMaster","V_ID");
    if (queryAttributeForName != null) {
      getDocumentIDTextField().setText((String) initialNameValueHashtable.get(queryAttributeForName));
    }

    queryAttributeForName = getQueryAttributeForName("ENOVIA_VPMDocumentRevision","V_IsCheckedIn");
    if (queryAttributeForName != null) {
      getIsCheckedInJComboBox().setSelectedItem((String) initialNameValueHashtable.get(queryAttributeForName));
    }

    queryAttributeForName = getQueryAttributeForName("ENOVIA_VPMDocumentRevision","V_CheckedOutUser");
    if (queryAttributeForName != null) {
      getCheckedOutByTextField().setText((String) initialNameValueHashtable.get(queryAttributeForName));
    }
  }
}
