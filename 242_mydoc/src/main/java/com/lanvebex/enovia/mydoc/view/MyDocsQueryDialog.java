/*
 * A modal OK/Cancel dialog for the MyDocs query panel. On opening, it loads the persisted values
 * for the panel's attributes from the settings file through a QueryAttributeController. On OK, it
 * writes the panel's final values back. Cancel writes nothing.
 */
package com.lanvebex.enovia.mydoc.view;

import com.lanvebex.enovia.mydoc.util.QueryAttributeController;
import com.lanvebex.enovia.mydoc.util.SettingsController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class MyDocsQueryDialog extends OKCancelCommandDialog
{
	private MyDocsQueryPanel queryPanel = null;
	private SettingsController settingsController = null;
    
    private int width = 325;
    private int height = 442;
    
	private static String settingsFile;
	private Hashtable currentNameValueHashtable = null;
	private Hashtable newNameValueHashtable = null;

    private QueryAttributeController queryAttributeController = null;
    private String attributeSettingsFile = null;

	public MyDocsQueryDialog(Frame awtframe, String magicname, String settingsFileName)
    {
        super(awtframe, magicname);
        
        settingsFile = settingsFileName;
        attributeSettingsFile = settingsFileName;
        
        queryAttributeController = new QueryAttributeController(settingsFileName);
        currentNameValueHashtable = new Hashtable();
        newNameValueHashtable = new Hashtable();
        
        queryPanel = new MyDocsQueryPanel();
   }
   
   public void showDialog()
   {
        add(queryPanel.getJDialogContentPane());
        
        // Get persisted query values from the settings file
        Hashtable results = queryAttributeController.retreiveNameValuePairs(queryPanel.getAttributeNames());
        
        // Update display 
        queryPanel.setInitialSettings(results);
        
        setSize(width, height);
        setModal(true);
        
        centerDialog();
        
        setBounds(82, 48, 325, 442);

        // PersistAttributes first deletes every one of the panel's attributes from the file, then
        // writes only the entries in getFinalValues. An attribute left out of the final values
        // therefore ends up absent from the file.
        OKButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {  
                // Persist results in the xml file
                
                queryAttributeController.PersistAttributes(queryPanel.getAttributeNames(), queryPanel.getFinalValues());
            }
                        
        });
    
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {  
                // Canceling dialog
            }
        });

        OKButton.setEnabled(true);
        cancelButton.requestFocus();

        pack();
		// show() on a modal dialog blocks until the user dismisses it. The controller is therefore
		// closed only after any OK write has happened.
		show();
		
		// The controller's repository is released here, and a new controller is opened for
		// getCurrentNameValuesPairs and setDefaultValues.
		queryAttributeController.close();
		// The new controller starts with no cached table, so its first read goes back to the file
		// and sees the values just saved.
		queryAttributeController = new QueryAttributeController(attributeSettingsFile);
	}
	
	/**
	 * The controller caches the table on its first read and returns the same table on later calls,
	 * until a persist drops that cache.
	 */
	public Hashtable getCurrentNameValuesPairs()
	{		
		return queryAttributeController.getCurrentNameValuesPairs(queryPanel.getAttributeNames());
	}	

    /**
     * Replaces the stored values of the given tokens with pairs and commits. An empty pairs table
     * just removes those settings.
     */
    public void setDefaultValues(Vector tokens, Hashtable pairs)
    {
        System.out.println("Setting default values --------------------------");
        
        queryAttributeController.PersistAttributes(tokens, pairs);
    }    
}
