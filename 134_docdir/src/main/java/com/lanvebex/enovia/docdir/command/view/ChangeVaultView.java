/*
 * Builds a panel with a drop-down of vault names from which the user picks a target vault, which
 * is read back through getSelectedVault. The two-argument constructor leaves out the current vault
 * and names it in a label, while the one-argument form offers every non-empty name. Both
 * constructors filter the input array into vaultListVector first and then copy that vector into
 * the combo box in order.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ChangeVaultView extends JPanel
{
  private ButtonGroup startSelectionGroup = new ButtonGroup();
  Vector  vaultListContainer = new Vector();
  Vector  vaultListVector = new Vector();
  String  CurrentVault;
  String[] availableVaults ;
  /**
   * These captions are read once, when the class is initialized, because the fields are static
   * final.
   */
  private static final String CurrentVaultString = EnoviaLanguage.DocumentDirectorRB.getString("CurrentVaultString");
  private static final String SelectVaultString = EnoviaLanguage.DocumentDirectorRB.getString("SelectVault");
  private static final String SelectVaultToMoveStr = EnoviaLanguage.DocumentDirectorRB.getString("SelectVaultToMove");
  private static final String SaveWarningMsg = EnoviaLanguage.DocumentDirectorRB.getString("SaveWarningMessage");

  private JComboBox vaultcombo = new JComboBox();


  public ChangeVaultView(String      currentVault,
                         String[]    getVaults)
  {
    for (int i=0; i<getVaults.length; i++)
    {
      // Skips the current vault (an exact compareTo match) and empty names, but keeps duplicates.
      // For example, vaults {"A", "", "B"} with current vault "A" leave only "B". A null
      // currentVault or array element throws NullPointerException.
      if ( ((getVaults[i]).compareTo(currentVault) != 0) && (getVaults[i].length() > 0))
      {
           vaultListVector.addElement(getVaults[i]);
      }
    }
        // GUI
        JPanel centerPanel = new JPanel(new GridLayout(3,1));
        JPanel chooseVaultPanel = new JPanel(new GridLayout(2,1));
        JPanel messagePanel = new JPanel();
        messagePanel.add(new JLabel(SaveWarningMsg));
        chooseVaultPanel.add(new JLabel(CurrentVaultString+" "+currentVault));
        chooseVaultPanel.add(new JLabel(SelectVaultToMoveStr));


        JPanel vaultPanel = new JPanel(new GridLayout(1,1));
        JScrollPane scrollpane = new JScrollPane(vaultPanel);
        // Items are added in filtered order, and the combo model selects the first one added, so
        // that name is the default choice.
        for (int i=0; i < vaultListVector.size(); i++)
        {
           vaultcombo.addItem(vaultListVector.elementAt(i));
        }
        vaultPanel.add(vaultcombo);
        centerPanel.add(chooseVaultPanel);
        centerPanel.add(vaultPanel);

        add(centerPanel);
   }


  public ChangeVaultView(String[]    getVaults)
  {
    for (int i=0;i<getVaults.length; i++)
    {
       // Only empty names are dropped here, so {"A", "", "B"} offers "A" and "B".
       if (getVaults[i].length() > 0)
      {
           vaultListVector.addElement(getVaults[i]);
      }
    }
        // GUI
        JPanel centerPanel = new JPanel(new GridLayout(2,1));
        JPanel messagePanel = new JPanel(new GridLayout(2,1));

        messagePanel.add(new JLabel(SaveWarningMsg));
        messagePanel.add(new JLabel(SelectVaultString));


        JPanel vaultPanel = new JPanel(new GridLayout(1,1));
        JScrollPane scrollpane = new JScrollPane(vaultPanel);
        for (int i=0; i < vaultListVector.size(); i++)
        {
           vaultcombo.addItem(vaultListVector.elementAt(i));
        }
        vaultPanel.add(vaultcombo);
        centerPanel.add(vaultPanel);

        add(centerPanel);
   }


  public String getSelectedVault()
  {
      // Returns the chosen name, or null when the filtered list was empty and the combo box holds
      // no items.
      return (String) vaultcombo.getSelectedItem();
  }

  public Component getGUI()
  {
    return this;
  }

}
