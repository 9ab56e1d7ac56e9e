/*
 * Runs full-text searches and adds the chosen result nodes to the document tree. initialize()
 * reads the server list from fulltextserverconfig.xml into ftsServers and opens the
 * "FullTextSettings" repository, which setViewDefaults() uses to fill the query history. Pressing
 * the Run Query button sends the quoted combo text to every configured server, collects each hit's
 * "ID", resolves the IDs to XNodes through the document model and shows them in the view table. On
 * OK, finishCommand() adds the selected nodes to the tree and writes the first noOfQueries combo
 * entries back as Item1..ItemN.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL;
import com.lanvebex.catweb.base.io.RemoteFileInputStream;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovfulltextclient.plfclient.FtException;
import com.lanvebex.enovfulltextclient.plfclient.FtResultSet;
import com.lanvebex.enovfulltextclient.plfclient.FtSession;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.command.view.FullTextSearchView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FullTextSearchCommand extends DocumentCommand implements ActionListener, ChangeListener {

	private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("checkInSuccess");
	private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("checkInFailed");
	private static final String mTitle = EnoviaLanguage.DocumentDirectorRB.getString("ftstitleTag");
	
	private FullTextSearchView mView = null;
	private DocumentCATlet docCATlet = null;
    private XNode       xnode    = null;
    private XNode[]     xNodeSeq = new XNode[1];
    /**
     * Caps how many history entries are read, saved and shown in the combo drop-down.
     */
    private int 		noOfQueries = 10;
    
    public SettingRepository 	docdirSettingRepository = null;
    
    /**
     * Each entry is "serviceHost;ftServerHost;collection", with the literal "null" for a missing
     * part; filled by readServerSettings().
     */
    private Vector ftsServers = new Vector();
    
	public String getName() {
        return mTitle;
    }

	public void initialize(){
		super.initialize();
		mView = new FullTextSearchView();

		((JTable)mView.getTable()).getSelectionModel()
            .addListSelectionListener(new ListSelectionListener() {
                // OK stays enabled only while at least one result row is selected.
                public void valueChanged(ListSelectionEvent e) {
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if (lsm.isSelectionEmpty()) {
                    	setOkButtonEnabled(false);
                    } else {
                    	setOkButtonEnabled(true);
                    }
                }
            });

		mView.bRunQuery.addActionListener(this);
		mView.cbSearch.addActionListener(this);
		
		readServerSettings();
		docdirSettingRepository = SettingRepository.getRepository("FullTextSettings");
	}
	
	protected boolean startCommand() {
		
		DocumentCATlet.trace.println("Entering FullTextSearchCommand::startCommand()");
     
		DocumentCATlet.trace.println("Exiting FullTextSearchCommand::startCommand()");
		return true;

	}

	protected void finishCommand(boolean accepted) {
		
		DocumentCATlet.trace.println("Entering FullTextSearchCommand::finishCommand()");
        
		// Relies on docCATlet having been set through setMasterCATlet() or getDocumentCATlet().
		if(accepted) {
			docCATlet.addToTree(mView.getXNodeSeq(),true);
		}
		
		this.fireCommandEvent(new CommandEvent(this, this, 1));
		// Detaches the listeners added in initialize() so the finished command stops reacting to
		// the view.
		mView.bRunQuery.removeActionListener(this);
		mView.cbSearch.removeActionListener(this);
		// Saves min(noOfQueries, item count) entries: 14 items give Item1..Item10, 3 items give
		// Item1..Item3 and leave any existing Item4..Item10 keys as they were.
		int sinze = noOfQueries;
		if(mView.cbSearch.getItemCount()<noOfQueries){
			sinze = mView.cbSearch.getItemCount();
		}
		for(int i=0;i<sinze;i++){
			String item = ((String)mView.cbSearch.getItemAt(i));
			try {
				docdirSettingRepository.writeString("Item"+(i+1),item);
				// Commits and saves after every write, so earlier entries stay persisted if a
				// later one fails; exceptions are printed and the loop continues.
				docdirSettingRepository.commit();docdirSettingRepository.saveRepository();
			} catch (SettingException e) {
				e.printStackTrace();
			} catch(Exception ex){
				ex.printStackTrace();
			}
			
		}
		DocumentCATlet.trace.println("Exiting FullTextSearchCommand::finishCommand()");
	}
	
	protected JPanel getViewPanel() {
        return mView;
    }

    protected void setViewDefaults()  {
    	
    	setTextOkButton(EnoviaLanguage.DocumentDirectorRB.getString("CreateLabel"));
    	setOkButtonEnabled(false);
    	mView.cbSearch.setMaximumRowCount(noOfQueries);
    	
    	Vector items = new Vector();
    	try{
    	// Keys are read in order Item1..Item10 and missing ones are skipped, so gaps close up; any
    	// exception, including one from fillQueryStr, is only traced.
    	for(int i=1;i<=noOfQueries;i++){
    		if(docdirSettingRepository!=null && docdirSettingRepository.isPresent("Item"+i)){
    			items.addElement(docdirSettingRepository.readString("Item"+i));
    		}
    	}
    	
    	mView.fillQueryStr(items);
    	}catch(Exception ex){
    		DocumentCATlet.trace.println("Unable to read settings file");
    	}
    	
    }
    
    protected DocumentCATlet getDocumentCATlet() {
		// Falls back to the master CATlet when setMasterCATlet() has not stored it yet.
		if( docCATlet == null ) {
			docCATlet = (DocumentCATlet)this.getMasterCATlet();
		}
		return docCATlet;
	}

	public boolean validateViewPanel(){
        return true;
    }

    public void setMasterCATlet(ICATlet newMaster) {
        super.setMasterCATlet(newMaster);
        docCATlet = (DocumentCATlet)newMaster;
    }

    public void stateChanged(ChangeEvent e) {
    }
    
    
    public void actionPerformed(ActionEvent ev) {
    	 Vector vField = new Vector();
    	 super.actionPerformed(ev);
    	 // Only the Run Query button starts a search; combo box events reach just
    	 // super.actionPerformed().
    	 if(ev.getSource()==mView.bRunQuery){
    		setOkButtonEnabled(false);
    		 
			String entry = (String)mView.cbSearch.getEditor().getItem();
		
			// The query text is the entry wrapped in single quotes, e.g. gear box becomes 'gear
			// box'.
			String val = "'"+entry+"'";
			

			// Add Search string to combo box
			boolean isStringPresent = false;
			
			// if the search string is not present in the vector then add it to combo box 
			for(int i=0; i<noOfQueries;i++) {
				// JComboBox.getItemAt returns null past the item count, so the null check covers
				// short lists; matching ignores case.
				String str =(String)mView.cbSearch.getItemAt(i);
				if(str!=null && str.equalsIgnoreCase(entry)) {
					isStringPresent = true;
					break;
				}
		    }

			if(!isStringPresent){
				// A new entry always goes to index 0. At exactly 10 items nothing is removed and
				// the list grows to 11; after that, index 9 is dropped before each insert, so it
				// stays at 11.
				if(mView.cbSearch.getItemCount()>noOfQueries) {
					mView.cbSearch.removeItemAt(noOfQueries-1);
				}
				mView.cbSearch.insertItemAt(entry,0);
			}
			
			
			// Servers are queried in turn and their IDs pile up in vField; a failure on one server
			// shows a dialog and the loop moves on to the next.
			for(int idx=0; idx<ftsServers.size(); idx++){
				String server = (String)ftsServers.elementAt(idx);
				
				StringTokenizer	token		=	new StringTokenizer(server, ";");
				String			Server		=	token.nextToken();
				String			Category	=	token.nextToken();
				String			Collection	=	token.nextToken();
				
				String			Port		=	null;

				// "fts1:9000" gives Server "fts1" and Port "9000"; "fts1:" has nothing after the
				// colon, so Server stays "fts1:" and Port falls back to 8080.
				int port = Server.indexOf(":");
				if (port != -1 && (port + 1) < Server.length()){
					Port = Server.substring(port + 1, Server.length());
					Server = Server.substring(0, Server.indexOf(":"));
					System.out.println("Full-text server: " + Server + " Port number: " + Port);
				}
				
				if (Port == null || Port.length() <= 0)
					Port = "8080";
				
				// Turns the "null" placeholders written by readServerSettings() back into real
				// nulls for FtSession and query().
				if(Category.equals("null")) Category = null;
				if(Collection.equals("null")) Collection = null;
				
				CommonSupport.showWaitingCursor();			
				FtSession session				=	null;

				try {
					// Collection is null here when the server entry had no collection, so the
					// two-argument constructor is used in that case.
					if(Collection != null)
						session	= new FtSession(Server, new Integer(Port).intValue(), Collection);
					else
						session	= new FtSession(Server, new Integer(Port).intValue());
					
					
					FtResultSet rs= session.query(Category, val);
					// gotoFirst() returning false means no hits, so nothing is added for this
					// server.
					if (rs.gotoFirst()) {
						do {
							String id=rs.getProperty("ID");
							vField.addElement(id);
							System.out.println("ID="+id);
						} while (rs.gotoNext());
					}
				} catch (NumberFormatException ex) {
					// Raised when the port text is not a number.
					CommonSupport.hideWaitingCursor();
					DocumentCATlet.trace.println(ex.toString());					
					CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("connectFailedTag")+": "+Server+" : "+Port, EnoviaLanguage.DocumentDirectorRB.getString("msgTag"), JOptionPane.ERROR_MESSAGE);
				} catch (FtException ex) {
					CommonSupport.hideWaitingCursor();
					DocumentCATlet.trace.println(ex.toString());
					CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("ftsMsg"), EnoviaLanguage.DocumentDirectorRB.getString("msgTag"), JOptionPane.ERROR_MESSAGE);
				} finally {
					// The session is closed whether the query succeeded or failed.
					if (session != null)
						session.close();
				}
				
			}
			CommonSupport.hideWaitingCursor();
			//populate retrieved values in temp vector
			Vector idVector = new Vector();
			//vField <=  list of ID generated from FT
			for(int i=0;i<vField.size();i++){
				
				String idStr = (String)vField.elementAt(i);
				// IDs that the document model cannot resolve to an XNode are dropped without
				// notice.
				byte[] tmpSeq = VaultServices.stringToSeq(idStr);
				
				XNode tmpNode = docCATlet.getDocumentModel().getXNode(tmpSeq);
				if (tmpNode != null){
					idVector.addElement(tmpNode);
				}				
			}

			// The count shown is the number of resolved nodes, not the raw hit count.
			mView.setResults(idVector.size());
			if(idVector.size()>0){
				XNode[] xNodes = new XNode[idVector.size()];

				for (int i=0;i<idVector.size(); i++){

					xNodes[i] = (XNode)idVector.elementAt(i);

				}
				mView.fillRow(xNodes);
			}else{
				// With no results, fillRow gets null rather than an empty array.
				XNode[] xNodes = null;
				mView.fillRow(xNodes);
			}

    	 }
    	 // Runs for every action event, including combo box events.
    	 CommonSupport.hideWaitingCursor();
    }
    
    private void readServerSettings()
	{
		//get fulltextserverconfig.xml file
		String catInstallPath = CATGetV5ServerEnv.getInstance().getCATEnv("CATInstallPath");
		DocumentCATlet.trace.println("CATInstallPath:"+catInstallPath);
	
		// The config is read from CATInstallPath + "/resources/fulltext/fulltextserverconfig.xml".
		String sourcePath=catInstallPath+"/resources/fulltext";
		RemoteFileInputStream mySource = null;
		try {
			// If opening the file fails, the IOException is printed and ftsServers stays as it
			// was.
			mySource = new RemoteFileInputStream(sourcePath+"/"+"fulltextserverconfig.xml",
					AsciiFormatIDL.ASCII_NONE);
		
			System.out.println("SUCCESS: Can read the file [fulltextserverconfig.xml] in "+sourcePath);
			
			
		XMLReader xmlReader = new XMLReader();
		try {
			
			InputSource source = new InputSource(mySource);
			xmlReader.parse(source);
			
		} catch (Exception e) {
			System.out.println("ERROR : Can't read the file [fulltextserverconfig.xml].");
			// A parse failure returns without adding any servers.
			return;
		} 
		
		
		Document doc = xmlReader.getDocument();
		if (doc == null)
		{
			System.out.println("ERROR : Can't read the file [fulltextserverconfig.xml].");
			return;
		}

		Node root = doc.getDocumentElement();
		NodeList nl = root.getChildNodes();
		int length = nl.getLength();
		// Servers are read only when the root has child nodes; then every "server" element in the
		// document is read, at any depth.
		if (length > 0)
		{
			NodeList serverList = doc.getElementsByTagName("server");
			length = serverList.getLength();
			System.out.println("documentsNode.getLength() is "+length);
			for(int i = 0; i < serverList.getLength(); i++){
				String FullTextServer = null;
				String FullTextCollection = null;
				String FullTextCategory = null;
				Node serverNode = serverList.item(i);
				NodeList chList = serverNode.getChildNodes();
				// Direct children named serviceHost, ftServerHost and collection supply the three
				// parts; if a name repeats, the last one wins. The ftServerHost value becomes the
				// query category.
				for (int j=0; j<chList.getLength(); j++){
					 Node n = chList.item(j);
	            	 String tokenName = n.getNodeName(); 
	            	 if(tokenName.equals("serviceHost")){
	            		 FullTextServer = this.getAttributeValue(n);
	            	 } else if(tokenName.equals("ftServerHost")) {
	            		 FullTextCategory = this.getAttributeValue(n);
	            	 } else if(tokenName.equals("collection")) {
	            		 FullTextCollection = this.getAttributeValue(n);
	            	 }
					
				}
				
				//change default values to null if it is null
				if(FullTextServer == null)
					FullTextServer = "null";
				// Missing parts become "null", e.g. serviceHost "fts1:9000" and collection "docs"
				// with no ftServerHost give "fts1:9000;null;docs".
				String serverProp = FullTextServer;
				if(FullTextCategory != null)
					serverProp += ";"+FullTextCategory;
				else
					serverProp += ";"+"null";
				if(FullTextCollection != null)
					serverProp += ";"+FullTextCollection;
				else
					serverProp += ";"+"null";
				// stored as "serviceHost;ftServerHost;collection"
				ftsServers.addElement(serverProp);
				
			}
			
		}
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
    /**
     * Joins only the direct TEXT_NODE children and trims the result, so nested elements and CDATA
     * are ignored; a node with no text yields "".
     */
    private static String getAttributeValue(Node n){
		StringBuffer valStr = new StringBuffer();
		  
		NodeList nl = n.getChildNodes();
		   if(nl != null){
		    int length = nl.getLength();
		    for(int i =0; i < length; i++){
		     Node textNode = nl.item(i);
		     if(textNode.getNodeType() == Node.TEXT_NODE)
		      valStr.append(textNode.getNodeValue());
	}
		  }
		   return valStr.toString().trim();
	}
}
