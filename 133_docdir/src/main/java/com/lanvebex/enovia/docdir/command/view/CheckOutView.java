package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is the check-out panel, with a standard file view and a URL view.
 */
public class CheckOutView extends JPanel implements ActionListener, ViewInterface
{
// Mode
    private final static int STD_MODE = 0;
    private final static int URL_MODE = 1;
    private int mode = STD_MODE;

// GUI
    private JPanel stdPanel;
    private JPanel urlPanel;
    private CheckOutInformation info;
    private JLabel label;
    private CATJTextField tfFile;
    private CATJOvalButton bBrowse;
    private JCheckBox cbRetrieve;
    public JCheckBox cbDependentDocs;
    public JCheckBox cbLckDependentDocs;
    
    private JLabel urlLabel = null;
    private JTextField tfURL;
    
    /**
     * Shared by all instances and rewritten by getStdInfo and showFileDialog, so one view's
     * server-side separator can affect another.
     */
    private static String fileSeparator = System.getProperty("file.separator");
	private static final String fileOpenTitle = EnoviaLanguage.DocumentDirectorRB.getString("chooseFileTag");

    /**
     * Constructor
     */
    public CheckOutView()
    {
        super();

        //Create the different contents
        initStdPanel();
        initURLPanel();

        //Hide the URL panel
        stdPanel.setVisible(true);
        urlPanel.setVisible(false);

        //Build the main layout
        GridBagLayout m_layout = new GridBagLayout();
        GridBagConstraints l_gbc;
        setLayout(m_layout);

        l_gbc = new GridBagConstraints();
        l_gbc.gridx = 0;
        l_gbc.gridy = 0;
        l_gbc.weightx = 1.0;
        l_gbc.weighty = 1.0;
        l_gbc.gridwidth = 1;
        l_gbc.gridheight = 1;
        l_gbc.insets = new Insets(10, 10, 10, 10);
        l_gbc.anchor = GridBagConstraints.CENTER;
        l_gbc.fill = GridBagConstraints.BOTH;
        // Both panels share one grid cell; only one is visible at a time, so they occupy the same
        // space.
        m_layout.setConstraints(stdPanel, l_gbc);
        m_layout.setConstraints(urlPanel, l_gbc);

        add(stdPanel);
        add(urlPanel);
    }

    /**
     * Construct the standard CheckOut panel
     */
    private void initStdPanel()
    {
        stdPanel = new JPanel();
        GridBagLayout m_jp_layout = new GridBagLayout();
        GridBagConstraints l_gbc;
        stdPanel.setLayout(m_jp_layout);
        label = new JLabel(EnoviaLanguage.getDocMessage("choutv_file"));
        l_gbc = new GridBagConstraints();
        l_gbc.gridx = 0;
        l_gbc.gridy = 0;
        l_gbc.weightx = 0.0;
        l_gbc.weighty = 0.0;
        l_gbc.gridwidth = 1;
        l_gbc.gridheight = 1;
        l_gbc.insets = new Insets(5, 5, 5, 5);
        l_gbc.anchor = GridBagConstraints.WEST;
        l_gbc.fill = GridBagConstraints.NONE;
        m_jp_layout.setConstraints(label, l_gbc);
        stdPanel.add(label);
        tfFile = new CATJTextField(15);
        l_gbc = new GridBagConstraints();
        l_gbc.gridx = 1;
        l_gbc.gridy = 0;
        l_gbc.weightx = 1.0;
        l_gbc.weighty = 0.0;
        l_gbc.gridwidth = 1;
        l_gbc.gridheight = 1;
        l_gbc.insets = new Insets(5, 5, 5, 5);
        l_gbc.anchor = GridBagConstraints.WEST;
        l_gbc.fill = GridBagConstraints.HORIZONTAL;
        m_jp_layout.setConstraints(tfFile, l_gbc);
        stdPanel.add(tfFile);
        bBrowse = new CATJOvalButton(EnoviaLanguage.getDocMessage("choutv_browse"));
        bBrowse.addActionListener(this);
        l_gbc = new GridBagConstraints();
        l_gbc.gridx = 2;
        l_gbc.gridy = 0;
        l_gbc.weightx = 0.0;
        l_gbc.weighty = 0.0;
        l_gbc.gridwidth = 1;
        l_gbc.gridheight = 1;
        l_gbc.insets = new Insets(5, 5, 5, 5);
        l_gbc.anchor = GridBagConstraints.WEST;
        l_gbc.fill = GridBagConstraints.NONE;
        m_jp_layout.setConstraints(bBrowse, l_gbc);
        stdPanel.add(bBrowse);
		// Empty placeholder argument until setInformation supplies the vault name.
		String suffix[] = { "" }; 
        cbRetrieve = new JCheckBox(EnoviaLanguage.getDocMessage("choutv_vaultcb", suffix));
        cbRetrieve.setSelected(true);
        l_gbc = new GridBagConstraints();
        l_gbc.gridx = 0;
        l_gbc.gridy = 1;
        l_gbc.weightx = 0.0;
        l_gbc.weighty = 0.0;
        l_gbc.gridwidth = 3;
        l_gbc.gridheight = 1;
        l_gbc.insets = new Insets(5, 5, 5, 5);
        l_gbc.anchor = GridBagConstraints.WEST;
        l_gbc.fill = GridBagConstraints.HORIZONTAL;
        m_jp_layout.setConstraints(cbRetrieve, l_gbc);
        stdPanel.add(cbRetrieve);

        cbDependentDocs = new JCheckBox(EnoviaLanguage.DocumentDirectorRB.getString("dependDocsTag"));
        cbDependentDocs.setSelected(true);
        l_gbc = new GridBagConstraints();
        l_gbc.gridx = 0;
        l_gbc.gridy = 2;
        l_gbc.weightx = 0.0;
        l_gbc.weighty = 0.0;
        l_gbc.gridwidth = 3;
        l_gbc.gridheight = 1;
        l_gbc.insets = new Insets(5, 5, 5, 5);
        l_gbc.anchor = GridBagConstraints.WEST;
        l_gbc.fill = GridBagConstraints.HORIZONTAL;
        m_jp_layout.setConstraints(cbDependentDocs, l_gbc);
        stdPanel.add(cbDependentDocs);

  


    }

    /**
     * Construct the URL checkout panel
     */
    private void initURLPanel()
    {
        urlPanel = new JPanel();
        GridBagLayout m_jp_layout = new GridBagLayout();
        GridBagConstraints l_gbc;
        urlPanel.setLayout(m_jp_layout);

        urlLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("urlTag"));
        l_gbc = new GridBagConstraints();
        l_gbc.gridx = 0;
        l_gbc.gridy = 0;
        l_gbc.weightx = 0.0;
        l_gbc.weighty = 0.0;
        l_gbc.gridwidth = 1;
        l_gbc.gridheight = 1;
        l_gbc.insets = new Insets(5, 5, 5, 5);
        l_gbc.anchor = GridBagConstraints.WEST;
        l_gbc.fill = GridBagConstraints.NONE;
        m_jp_layout.setConstraints(urlLabel, l_gbc);
        urlPanel.add(urlLabel);
        
        tfURL = new JTextField(20);
        l_gbc = new GridBagConstraints();
        l_gbc.gridx = 1;
        l_gbc.gridy = 0;
        l_gbc.weightx = 1.0;
        l_gbc.weighty = 0.0;
        l_gbc.gridwidth = 1;
        l_gbc.gridheight = 1;
        l_gbc.insets = new Insets(5, 5, 5, 5);
        l_gbc.anchor = GridBagConstraints.WEST;
        l_gbc.fill = GridBagConstraints.HORIZONTAL;
        m_jp_layout.setConstraints(tfURL, l_gbc);
        urlPanel.add(tfURL);
    }


    /**
     * The URL fragment is displayed as a panel
     *
     * @param isURL if YES,field title is URL otherwise description.
     */

    private void setURLView(boolean isURL)
    {
        // Once switched here, getInformation reads the URL field until setStdView is called.
        mode = URL_MODE;
        stdPanel.setVisible(false);
        urlPanel.setVisible(true);

        //set url label based on param
        if(isURL)
        {
            urlLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("urlTag"));
        }
        else
        {
            urlLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("descTag"));
        }
        revalidate();
        repaint();
    }


    /**
     * Sets the CheckOutView in default mode, which is the standard mode.
     */
    private void setStdView()
    {
        mode = STD_MODE;
        stdPanel.setVisible(true);
        urlPanel.setVisible(false);
        revalidate();
        repaint();
    }

    /**
     * it calls the corresponding method based on the mode of the view.
     *
     * @return filled CheckOutInformation
     */
    public CheckOutInformation getInformation()
    {
        // The returned object is the one passed to setInformation, now updated; calling this
        // before setInformation throws NullPointerException.
        switch (mode)
        {
            case STD_MODE :
                return getStdInfo();
            case URL_MODE :
                return getURLInfo();
            default :
                System.out.println("CheckIn view mode not recognized!");
                break;

        }

        return null;
    }



    /**
     * The URL fragment is read. Sets the filename
     *
     * @return filled CheckOutInformation
     */
    private CheckOutInformation getURLInfo()
    {
        //get the url or description
        info.setDirectory("");
        // In URL mode the whole field text becomes the file name and the vault is never read.
        info.setFilename(tfURL.getText());
        info.setHost("");
        info.setRetrieveFromVault(false);
        return info;
    }


    /**
     * Fills the information from the standard fragment.
     *
     * @return filled CheckOutInformation
     */
    private CheckOutInformation getStdInfo()
    {
        int indexSep;
        String dir;
        String fname;

        // Server-hosted files always use '/' for the split, whatever the client OS.
        if(info.getOriginalHost().indexOf("SERVER") != -1)
        {
            fileSeparator = "/";
        }

        // The path is split at the last separator, e.g. "C:\a\b.txt" gives "C:\a\" and "b.txt".
        // With no separator, indexSep is -1, the directory is empty and the whole text is the file
        // name.
        indexSep = tfFile.getText().lastIndexOf(fileSeparator);
        dir = tfFile.getText().substring(0, indexSep+1);
	    fname = tfFile.getText().substring(indexSep+1);
        info.setDirectory(dir);
        info.setFilename(fname);
        info.setRetrieveFromVault(cbRetrieve.isSelected());

		// Restores the client separator so the server override does not persist into later calls.
		fileSeparator = System.getProperty("file.separator");

        return info;
    }

    /**
     * Sets the input information with CheckOutInformation.
     *
     * @param val CheckOutInformation value
     */

    public void setInformation(CheckOutInformation val)
    {
        info = val;
        // The dependent-documents box is shown again only in standard mode when the DependentDocs
        // level is active.
        this.cbDependentDocs.setVisible(false);

        if(info.getIsURL()) //If url
        {
            setURLView(true);
            tfURL.setText(info.getOriginalFilename());
        }
        else if (info.getIsExternal())
        {
            setURLView(false);
            tfURL.setText(info.getOriginalFilename());
        }
        else //Standard view
        {
            setStdView();

            if(CATLevel.getInstance().isActiveLevel("DependentDocs"))
                this.cbDependentDocs.setVisible(true);


            // Adds a separator only when the directory does not already end with one of either
            // kind, to avoid doubled slashes.
            if(!info.getOriginalDirectory().endsWith("\\") && 
           !info.getOriginalDirectory().endsWith("/"))
           {
                tfFile.setText(info.getOriginalDirectory()+fileSeparator+info.getOriginalFilename());
           }
           else
           {
                tfFile.setText(info.getOriginalDirectory()+info.getOriginalFilename());
           }

           if(info.isUserControlled())
            {
                cbRetrieve.setSelected(false);
                cbRetrieve.setVisible(false);
                //Griser le champ de selection du fichier
                tfFile.setEnabled(false);
                bBrowse.setVisible(false);

            }
            else
            {
                boolean bIsLockedByUser = false;

                EnovigatorNode rev = info.getRevisionNode();
                // Both values are compared as strings; a null value from the node would throw
                // here.
                if(rev.getStringValue("V_IsCheckedIn").equals("FALSE"))
                {
                    if(rev.getStringValue("my_lock").equals("1"))
                    {
                        bIsLockedByUser = true;
                    }
                }

                // A document checked out and locked by this user keeps its current path: the field
                // and browse button are disabled and vault retrieval is off.
                tfFile.setEnabled(!bIsLockedByUser);
                bBrowse.setEnabled(!bIsLockedByUser);
                cbRetrieve.setSelected(!bIsLockedByUser);
                cbRetrieve.setVisible(true);
                // The retrieve box only reports the state and can never be changed by the user.
                cbRetrieve.setEnabled(false);
                
                //Mettre le nom du fichier si l'utilisateur possede le document
                if(bIsLockedByUser)
                {
                    // Uses the current directory and file name rather than the original ones, so
                    // an existing directory value must already end with a separator.
                    String fileNamePath = info.getDirectory() + info.getFilename();
                    tfFile.setText(fileNamePath);
                }

				String suffix[] = new String[1];
		        suffix[0] = info.getVaultName();

		        cbRetrieve.setText(EnoviaLanguage.getDocMessage("choutv_vaultcb", suffix));
            }
        }
    }



    /**
     * when the 'browse' button (bBrowse) is clicked it pops up the file open dialog
     */
    private void showFileDialog()
    {
        //Open a local file chooser if the ENOVIA file is driven by the file client
        if(info.getOriginalHost().indexOf("SERVER")==-1)
        {
            JFileChooser chooser = new JFileChooser();

            //Adaptation of the dialog box to the current path and filename
            int indexSep = tfFile.getText().lastIndexOf(fileSeparator);
            String filePath = tfFile.getText().substring(0, indexSep+1);
	    	String fileName = tfFile.getText().substring(indexSep+1);
            File file = null;
            if(filePath.length()>0 && fileName.length()>0)
            {
                file = new File(filePath, fileName);
            }
            else if (filePath.length()>0)
            {
                file = new File(filePath);
            }
            else
            {
                file = new File("");
            }

            chooser.setCurrentDirectory(file);

            //Preparing the default filename. Selection is differentiated in
            //UNIX and in WINDOWS.
            indexSep = fileName.lastIndexOf("\\");

            if(indexSep < 0)
            {
                indexSep = fileName.lastIndexOf("/");
            }

      	    String selectedFilename = fileName.substring(indexSep+1);
            final File defaultFile = new File(selectedFilename);
            chooser.setSelectedFile(defaultFile);

            chooser.setDialogTitle(fileOpenTitle);

            
			//Keep the default file name selected when the user selects
			//a directory in the chooser.
			chooser.addPropertyChangeListener(
					new PropertyChangeListener()
					{
						public void propertyChange(PropertyChangeEvent pce)
						{
							String propertyName = pce.getPropertyName() ;

							if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(propertyName))
							{
								JFileChooser tmpFileChooser = (JFileChooser)pce.getSource();
								File newValue = (File)pce.getNewValue();

								//Verification whether this new value is a directory or not
								if(newValue != null && newValue.isDirectory() == true)
								{
									//Preserve the selected file name
									tmpFileChooser.setSelectedFile(defaultFile);
								}
							}
						}
					}
			);

            chooser.setApproveButtonText(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TEXT"));
			// Only the first character of the localized mnemonic is used; an empty resource would
			// throw here.
			chooser.setApproveButtonMnemonic( ((EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_MNEUMONIC")).charAt(0)) );
			chooser.setApproveButtonToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TOOLTIP_TEXT"));

            // The hidden dialog only serves as the chooser's parent window.
            CATletDialog mainDialog = new CheckOutViewClosure3(this, CommonSupport.getMainFrame(), "Open File ... ");
		    mainDialog.setVisible(false);
		
            if(chooser.showDialog(mainDialog, null) == JFileChooser.APPROVE_OPTION)
            {
                file = chooser.getSelectedFile();

                if(file != null)
                {
                    //Vérifier si file a bien été spécifié, et s'il n'est pas presssé en trop
                    //si le séparateur de fichier du server n'est pas le même que celui du client
                    if(file.getParent().endsWith(fileSeparator))
                    {
                        tfFile.setText(file.getParent()+file.getName());
                    }
                    else
                    {
                        tfFile.setText(file.getParent()+fileSeparator+file.getName());
                    }
                }
            }
        }
        else //The ENOVIA file is driven by a file server so the file deposit method performed depends on the Server OS.
        {            
            System.out.println("File Checked in on Server");

            OpenFileCommand openFile = new OpenFileCommand();

            // Only files can be selected
            openFile.setAllowFolderSel(false);
            openFile.addFilesListener( new FilesListener()
            {
                public void filesSelected( FilesEvent event )
                {
                    // Only the first selected file is used; the command is stopped after the
                    // selection.
                    String pathName = event.getFiles()[0].getPathName();

                    File localFile = new File(pathName);
                    tfFile.setText(pathName);

					OpenFileCommand sourceOfEvent = (OpenFileCommand) event.getSource();
    				if ( sourceOfEvent != null )
    				{
					    sourceOfEvent.stop();
       			    }			
                }
                public void filesUnselected( FilesEvent event )
                {
                    String pathName = event.getFiles()[0].getPathName();
                    File localFile = new File(pathName);
                    
            	    if ( localFile.isFile() )
                	{
                    	tfFile.setText(pathName);
                	}
                }
                public void filesOpened( FilesEvent event )
                {
             	    String pathName = event.getFiles()[0].getPathName();
                    File localFile = new File(pathName);

            	    if ( localFile.isFile() )
                	{
                    	tfFile.setText(pathName);
                	}
                }
            });
            openFile.start();

            //If the ENOVIA server is driven by a Windows NT server, the file separator is a backslash
            if(isServerOnWindow())
            {
                fileSeparator = "\\";
            }
	    else //Otherwise, it is Unix or other (Unix by default)
            {
                fileSeparator = "/";
            }
        }
    }

    public CATJTextField gettfFile()
    {
        return tfFile;
    }

    /**
     * Opens the file dialog when the browse button is clicked.
     *
     * @param e ActionEvent which has occurred
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == bBrowse)
        {
            showFileDialog();
        }
    }

    /**
     * Property change occured; nothing is done.
     *
     * @param evt Property change event which has been raised.
     */

     public void propertyChange(PropertyChangeEvent evt)
     {

     }



    /**
     * Return a graphical representation of the current view
     *
     * @return Component This
     */
    public Component getGUI()
    {
        return this;
    }



	/**
	 * Return the information about the OS used on the server
	 *
	 * @return boolean true if the V5 SERVER is installed on a Windows machine
	 */
    public static boolean isServerOnWindow()
    {
		CATGetV5ServerEnv v5Env;
        v5Env = null;

        boolean val = false;
		String fsOnServer = CATGetV5ServerEnv.getInstance().getEnv("OSDS");


		// A missing or empty OSDS value counts as Windows, as do the two listed values; anything
		// else counts as non-Windows.
		if((fsOnServer == null ) || ("".compareTo(fsOnServer) == 0) ||
            ( "intel_a".compareTo(fsOnServer) == 0) || ("win_a".compareTo(fsOnServer) == 0)         )
        {
			val = true;
        }

		return val;
    }
}
