/*
 * Builds a two-row form, a directory field above a file-name field with localized labels, and
 * fills it from a document node's last check-in path and name. A caller constructs the panel,
 * calls setData with the node, and later reads the edited values through getDir and getFile.
 * setData and setTFFile can disable the fields so that the values shown cannot be edited.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaFileIOController;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExtractView extends JPanel{
	private JTextField tfFile;
	private JTextField tfDir;

	private JPanel topPanel;
	private JPanel bottomPanel = new JPanel();

	public ExtractView(){
		GridBagLayout gridBag = new GridBagLayout();
		bottomPanel.setLayout(gridBag);

		JLabel dirLabel = new JLabel( EnoviaLanguage.DocumentDirectorRB.getString( "RevCOdirectory") );
		// Each cell gets a fresh constraints object. Column 0 holds the labels and column 1 the
		// 15-column text fields, with zero weights so the grid keeps its preferred size inside the
		// fixed 400 by 100 panel.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbc.insets = new Insets(10,10,10,10);
		gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
		gridBag.setConstraints(dirLabel,gbc);
		bottomPanel.add(dirLabel);

		tfDir = new JTextField(15);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbc.insets = new Insets(10,10,10,10);
		gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
		gridBag.setConstraints(tfDir,gbc);
		bottomPanel.add(tfDir);
		JLabel fileLabel = new JLabel( EnoviaLanguage.DocumentDirectorRB.getString( "RevCOfilename" ));
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbc.insets = new Insets(10,10,10,10);
		gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
		gridBag.setConstraints(fileLabel,gbc);
		bottomPanel.add(fileLabel);

		tfFile = new JTextField(15);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbc.insets = new Insets(10,10,10,10);
		gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
		gridBag.setConstraints(tfFile,gbc);
		bottomPanel.add(tfFile);
		bottomPanel.setPreferredSize(new Dimension(400,100));

		add(bottomPanel);

		this.revalidate();
		this.repaint();
	}

	public Component getGUI(){
		return this;
	}

	public void setData(DocumentNode doc){
        String t= ((EnovigatorNode)doc).getType();
        EnovigatorNode odoc = (EnovigatorNode)doc;
		// Only nodes whose type is exactly ENOVIA_VPMDocFile are loaded; any other type leaves
		// both fields untouched and only logs to standard output.
		if(! odoc.getType().equals ("ENOVIA_VPMDocFile") ){
		    System.out.println ("ExtractView::setData -- wrong document type, exected vault item");
			return;
		}
		String vaultName = odoc.getStringValue( "V_VaultName" );
		// An empty vault name, or one starting with USER CONTROLLED, disables both fields, but the
		// path below is still filled in for display.
		if( vaultName.length() == 0 || vaultName.startsWith("USER CONTROLLED") ){
			tfDir.setEnabled(false);
			tfFile.setEnabled(false);
		}

        String extractPath = odoc.getValue( "V_last_ci_path" );

		String fileName = odoc.getValue( "V_last_ci_name" );

        // The stored path and name pass through EnoviaFileIOController, and the resulting File is
        // split back into its parent directory and its last name element for the two fields.
        EnoviaFileIOController ft =
          new EnoviaFileIOController( extractPath, fileName );

        File f = ft.getValidFile();


        tfDir.setText( f.getParent() );
        tfFile.setText( f.getName() );

	}

	public String getFile(){
		return tfFile.getText();
	}

	public String getDir(){
		return tfDir.getText();
	}
	/**
	 * Toggles only the file-name field; the directory field keeps whatever state setData gave it.
	 */
	public void setTFFile(boolean e)
        {
            tfFile.setEnabled( e);
        }
}
