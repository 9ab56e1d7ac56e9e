/*
 * Runs a socket server that takes one serialized request per connection from a Doors client,
 * answers it with a serialized ReplyPacket and closes the connection. A CreateDocument request
 * finds a document ID through two small text files under the Doors install directory. It then
 * creates a document master on the ENOVIA server, commits the session, checks the file into the
 * first vault and commits again. Every other request type goes to callParts, which builds a
 * standard-part XNode per data record and creates or updates it. Request handling keeps paths and
 * the document model in instance fields that setInfo and checkIn later read, so those calls must
 * follow the path resolution. The class also listens for document-directory events and keeps the
 * XNode sequences they carry.
 */
package com.lanvebex.enovia.doorsinfo;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEventListener;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.RevisionInformation;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.vault.EnovVaultModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standalone.packet.ReplyPacket;
import com.lanvebex.enovia.standalone.packet.RequestPacket;
import com.lanvebex.enovia.standardparts.standalone.StandaloneApplet;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * This class exchanges documents (Docs) from Doors to the ENOVIA server 
 */

public class DoorsServerProcess extends StandaloneApplet implements DocDirEventListener {

    private static String currentObjects_[] = { "ENOVIA_ENOVStdPartMaster",
					     "ENOVIA_ENOVStdPartVersion", "ENOVIA_ENOVStdPartVersion" };
    
	// Socket Listener reference declaration
    private int portNumber_=32975;
	private ServerSocket serverSocketDoors_ ;

	/**
	 * Taken from a DocumentCATlet in processRequest and reused by checkIn for its vault and
	 * check-in server calls, so checkIn depends on processRequest having set it first.
	 */
	private DocumentModel docmodel;
	/**
	 * Shared by checkIn and setInfo: checkIn creates it, and setInfo fills it in place and returns
	 * the same object.
	 */
	private CheckInInformation mInfo=null;
	/**
	 * Set by docDirActionPerformed from a type 2 event.
	 */
	XNode returnnode[];
    /**
     * Set by docDirActionPerformed from a type 1 event.
     */
    XNode seq[] ;
    /**
     * Host name of the most recently accepted client, overwritten on each connection and written
     * into V_user by doorsCreateDocumentXNodeOld.
     */
    String reqSysName = null;    
    /**
     * Directory, data file name, data file path, the file name read from it and that file's full
     * path are rewritten on every CreateDocument request and by createXNodeSeq. setInfo reads
     * filedirecname and doorsfilename as the original location of the checked-in file.
     */
    String filedirecname = "";
    String tempfilepath=null;
    String fullpath=null;
    String datafile="";
    String doorsfilename=null; 
    private static String DOORSRB = "Doors";  
	
	
    /** 
     * Start the server. Create a server process and wait for a connection. Reads the request and processes the request. 
     * Pass the request to the broker and gets back data to send as a reply.
     *
     * @param logonEvent  
     *             Starts the server process and waits for the TCP/IP socket connection from Doors to receive the relevant data. 
     */
	
     public void launchProcess(LogonEvent logonEvent)
     {
        Socket socket = null;
	    boolean started = true;
        InputStream inSocket = null;
        OutputStream outSocket = null;
        DoorsRequestPacket request;
        ReplyPacket reply;
        // Without this property no socket is opened and the method only stops the applet; a
        // non-integer value makes parseInt throw NumberFormatException, which is not caught here.
        String portNumStr = System.getProperty("portNumber");

        ObjectInputStream objIn = null;
        ObjectOutputStream objOut = null;

        if (portNumStr != null) {
			portNumber_ = Integer.parseInt(portNumStr);
			System.out.println("DoorsServerProcess : The port number is : "+portNumber_);
		    
		    // If the port cannot be bound, started becomes false, the loop body never runs and
		    // control falls through to stop().
		    try
		    {
		    	// Create a ServerSocket which listens on a given port
			    serverSocketDoors_ = new ServerSocket(portNumber_);
		    }
				catch(Exception ex) {
				System.out.println("DoorsServerProcess : Cannot open server socket");
				ex.printStackTrace(System.out);
				started = false;
			    }
		    System.out.println("DoorsServerProcess : Listening for requests");
		    while (started) {
				try {
				    // Blocks until a client connects; each connection carries one request and one
				    // reply, so a client reconnects for every request.
				    socket = serverSocketDoors_.accept();
				    reqSysName = socket.getInetAddress().getHostName();
				    System.out.println("DoorsServerProcess : The requested system's name$$$$$$$$$$$$$$$ is : "+reqSysName);
				}
				catch(Exception ex) {
				    System.out.println("DoorsServerProcess : Cannot listen for requests");
				    ex.printStackTrace(System.out);
				    // An accept failure ends the server loop for good instead of waiting for the
				    // next client.
				    break;
			    }
				System.out.println("DoorsServerProcess : processing request");

				try {
				    inSocket =  socket.getInputStream( );
				    objIn = new ObjectInputStream(inSocket);
				    // The filter admits DoorsRequestPacket, classes in the standalone package and
				    // all its subpackages (the ** form), and classes directly in java.lang and
				    // java.util; the final !* rejects every other class before it is built.
				    objIn.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.lanvebex.enovia.doorsinfo.DoorsRequestPacket;com.lanvebex.enovia.standalone.**;java.lang.*;java.util.*;!*"));
				    request = (DoorsRequestPacket)objIn.readObject();
				    // An Exit request leaves the loop without sending a reply, and control then
				    // reaches stop().
				    if (((RequestPacket)request).getRequestType().equalsIgnoreCase("Exit"))
						break;

				    // Any Exception from reading or processing the request becomes a failure reply
				    // carrying the exception message, so the client still gets an answer.
				    reply = processRequest(request);
				}
				catch (Exception ex) {
				    System.out.println("DoorsServerProcess : Cannot process request");
				    ex.printStackTrace(System.out);
				    reply = new ReplyPacket(false, ex.getMessage());
				}

				System.out.println("DoorsServerProcess : sending a reply");
				// sending reply
				try {
				    outSocket = socket.getOutputStream(); 
				    objOut = new ObjectOutputStream(outSocket);

				    System.out.println("DoorsServerProcess : Reply is " + reply);
				    objOut.writeObject(reply);
				}
				catch (Exception e) {
				    System.out.println("DoorsServerProcess : Problem sending back a reply");
				    e.printStackTrace(System.err);
				}
				finally {
				    // The streams and the socket are closed after each request, whether or not the
				    // reply was written.
				    try {
						objIn.close();
						inSocket.close( );
						objOut.close();
						outSocket.close( );
						socket.close( );
				    }
					catch(Exception e){System.out.println (e);}
				}
		    }   
	   } else System.out.println("DoorsServerProcess : Port number not specified, cannot open connection");
	    this.stop(); 
        } 
	/**
	 * Builds a one-element XNode sequence for a document whose ID is found by two file reads. The
	 * data file named in the request holds the name of a second file in the same directory, and
	 * that file's first line is the document ID. The master node gets that ID as V_ID with its
	 * other strings empty, and it sits beside an empty revision node under CATIEnovDocManager.
	 */
	public XNode[] createXNodeSeq (DoorsRequestPacket request)
	{
		Node newNode = null;
		
		// Parts are joined by plain concatenation, so the request directory must end with a
		// backslash: directory proj\ and data req.txt give C:\Program Files\Doors\proj\req.txt.
		filedirecname = "C:\\Program Files\\Doors\\" + request.getDirectory();
       	System.out.println("DoorsServerProcess : The filedirecname is : "+filedirecname);
    	datafile=request.getData();	
       	tempfilepath = filedirecname + datafile;
       	   	System.out.println("DoorsServerProcess : the temporaryfilepath "+" is : "+tempfilepath);
       	// doorsReadFile returns only the first line, an empty string for an unreadable file and
       	// null for an empty one; a null result becomes the text null inside fullpath.
       	doorsfilename = doorsReadFile(tempfilepath);
				System.out.println("DoorsServerProcess : The file is Sam hi : " +doorsfilename);
       	fullpath = filedirecname + doorsfilename;
		System.out.println("DoorsServerProcess : The file name retrieved from adele direc is : " +fullpath);

		String documentName = doorsReadFile(fullpath);
		
		System.out.println("DoorsServerProcess : Name of the document is :::: " + documentName);
		
		DocumentNode docnode = new DocumentNode(new XNode(), 
											 (new EnovigatorNode("ENOVIA_VPMTPDocumentMaster")).getNode(),
		                                "", "");

		docnode.setStringValue("V_ID", documentName);
		docnode.setStringValue("V_name",""); 
		docnode.setStringValue("V_description", "");
		docnode.setStringValue("V_keywords", "");
		docnode.setStringValue("V_user", "");
		docnode.setStringValue("V_organization", "");
		
	   DocumentNode revnode = new DocumentNode(null, 
		    (new EnovigatorNode("ENOVIA_VPMDocumentRevision")).getNode(), "", "");
		 
		 // The master comes first and the revision second; the XNode is built with the master's
		 // name and then renamed to the document ID.
		 Node newRoot[] = new Node[2];
			 newRoot[0] = docnode.getNode();
			 newRoot[1] = revnode.getNode();
			 
		XNode xnode = new XNode(docnode.getNode ().Name, "CATIEnovDocManager",
				newRoot);
		
		xnode.Name = documentName;
		
		printXNode(xnode);
		
		XNode[] xsequence = new XNode[1];
		xsequence[0] = xnode;		
		
		System.out.println ( "DoorsInfo : END CREATING AN XNODESEQ" );		
        return xsequence;
	}
	
	/**
	 * Builds the one-element XNode sequence sent with the create call. It holds a document node
	 * with four attributes (V_ID from docid, fixed name and description, and V_keywords as a
	 * string sequence) plus a security aspect node marking the document unsecured and not a
	 * template. The XNode is named Doc ID whatever docid is.
	 */
	public XNode[] doorsCreateDocumentXNode(String docid) {
		System.out.println ( "DoorsServerProcess : BEGIN CREATING A NEW XNODESEQ" );
		
		// create a Node "Doc ID" based on the input parameter "docid"
		System.out.println("DoorsServerProcess : doc id : " + docid );
		// The attributes are written at indices 0 to 3 below, which relies on createNode(4)
		// returning an AttributeList with four slots.
		Node newNode = DocDirUtil.createNode(4);
		// Set Doc "Doc ID" value
		newNode.AttributeList[0].Name = "V_ID";
		Any any = ORB.init().create_any();
		any.insert_string(docid);
		newNode.AttributeList[0].Value = any;
		
		// Set Doc "Name" value
		newNode.AttributeList[1].Name = "V_name";
		Any any1 = ORB.init().create_any();
		any1.insert_string("Doors Document");
		newNode.AttributeList[1].Value = any1;

		// Set Doc "Description" value
		newNode.AttributeList[2].Name = "V_description";
		Any any2 = ORB.init().create_any();
		any2.insert_string("Doors Requirements Document");
		newNode.AttributeList[2].Value = any2;
		
		// Set Doc "Keywords" array
		String keywords[] = new String[3];
		keywords[0] = "k1";
		keywords[1] = "k2";
		keywords[2] = "k3";
		// The keyword array is wrapped in a StringSeqHolder so it can enter a CORBA Any as a
		// Streamable, while the single strings above use insert_string.
		StringSeqHolder holder = new StringSeqHolder(keywords);
		Any any3 = ORB.init().create_any();
		any3.insert_Streamable(holder);
		
		newNode.AttributeList[3].Name = "V_keywords";	
		newNode.AttributeList[3].Value = any3;		
		
		// create DocAspect "Security"
		Node securityAspectNode = DocDirUtil.createNode(2);
		securityAspectNode.AttributeList[0].Name = "V506_PrivSecurity";					
		Any anyName = ORB.init().create_any();
		anyName.insert_string("Unsecured");
		securityAspectNode.AttributeList[0].Value = anyName;
				
		securityAspectNode.AttributeList[1].Name = "V508_IsTemplate";	
		Any anyCreatedDate = ORB.init().create_any();
		anyCreatedDate.insert_string("FALSE");
		securityAspectNode.AttributeList[1].Value = anyCreatedDate;
		
		// Create the Node array
		Node[] nodeArray = new Node[2];
		nodeArray[0] = newNode;
		nodeArray[1] = securityAspectNode;
		
		// Create XNode based on the Node array
		XNode xNode = new XNode(newNode.Name, "CATIEnovDocManager", nodeArray);
		xNode.Name = "Doc ID";
		
		// create XNode array based on above XNode
		XNode[] xNode_arr = new XNode[1];
		xNode_arr[0] = xNode;
		
		return xNode_arr;	
	}
	
	
	// According to the request type, either create a document or create/update parts
	protected ReplyPacket processRequest (DoorsRequestPacket request) 
	{
		// Only Error is caught here; any Exception propagates to launchProcess, which replies with
		// failure and the exception's message. str starts as DOORS and success text is appended
		// with no separator, so a committed document with ID DOC7 replies DOORSDOC7.
		String strVault = "";
		XNode[]  dest=null;
		boolean success = true;
		String str = "DOORS";
		
		String msg = "";
		XNode x[]=null;

		try {		
			// The request type is compared case-insensitively; CreateDocument takes this branch
			// and every other type goes to callParts.
			if(((RequestPacket)request).getRequestType().equalsIgnoreCase("CreateDocument")) //Create Doc
			{
				// An incomplete packet is answered at once with a failure reply; only a complete
				// one has its directory and data file resolved into fullpath, the same way
				// createXNodeSeq does it.
				if(((RequestPacket)request).isCompletePacket())
				{
					filedirecname = "C:\\Program Files\\Doors\\"+ request.getDirectory();
					System.out.println("DoorsServerProcess : The filedirecname ******************* "+filedirecname);
					datafile=request.getData();
					tempfilepath = filedirecname + datafile;
					System.out.println("DoorsServerProcess : the temporaryfilepath "+" ############## is : "+tempfilepath);
					doorsfilename = doorsReadFile(tempfilepath);

					System.out.println("DoorsServerProcess : The file is Sam hi : " +doorsfilename);
					fullpath = filedirecname + doorsfilename;
					
					System.out.println("DoorsServerProcess : The file name retrieved from adele direc is : " +fullpath);
				}
				else
				{
					datafile=request.getData();
					return new ReplyPacket(false, str + " : incomplete CreateDocument request");
				}
					DocumentCATlet docCatlet = new DocumentCATlet();  
					
					//retrieve docname ID from a file
					String docfullpath = fullpath;
					// A null ID (empty file) or empty ID (unreadable file) ends the request with a
					// failure reply before anything reaches the server.
					String docid = doorsReadFile(docfullpath);
					if (docid == null || docid.length() == 0)
						return new ReplyPacket(false, str + " : document ID could not be read");
					x = doorsCreateDocumentXNode(docid);
					int appIndex = 1;
					if(true) {
						System.out.println ( "DoorsServerProcess : Creating new Document on the server" );						

						if (docCatlet != null){
							System.out.println("DoorsServerProcess : launchODT:DocumentCATlet instantiated");
						}else{
							System.out.println("DoorsServerProcess :launchODT:DocumentCATlet NOT instantiated");
							System.exit(101);
						}	
						docmodel=docCatlet.getDocumentModel();
						
						System.out.println("DoorsServerProcess : Creating a new Document");	
						// A null result from the create call is taken to mean the document already
						// exists and is answered as success with no commit or check-in. The reply
						// text then reads DOORSDOORS document has already been sent to Enovia.
						dest = docmodel.makeServerCall(x, "create", "ENOVIA_VPMTPDocumentMaster", true);
						
						if(dest==null){
							System.out.println("DoorsInfo : DOORS document has already been sent to Enovia");
							success = true;
							str +="DOORS document has already been sent to Enovia";
							return new ReplyPacket (success, str);
						}	
						
						System.out.println("DoorsServerProcess : Document Created Successfully");

						// The session is committed right after creation; if that commit fails the
						// request stops with a failure reply and no check-in is tried.
						if(ENOVGenericSession.saveSession())
						{
							System.out.println("DoorsServerProcess : The document is committed successfully");
						}
						else
						{
						   System.out.println("DoorsServerProcess : The document could not be committed");
						   return new ReplyPacket(false, str + " : The document could not be committed");
    					}
					    																				                
						// checkIn reads docmodel and the path fields set above, so it must run
						// after them; a second commit follows a successful check-in, and only then
						// is the document ID added to the reply.
						boolean checked=checkIn(dest);
						System.out.println("DoorsServerProcess : The returned variable is:" + checked);
						if(checked)
						{
							System.out.println("DoorsServerProcess : Document checked in Successfully");
							if(ENOVGenericSession.saveSession())
							{
								System.out.println("DoorsServerProcess : checkedin document committed successfully");
								str += docid;
							} else
							{
							   success = false;
							   System.out.println("DoorsServerProcess : checkedin document not committed");			
						} }else
						{
							success = false;
							System.out.println("DoorsServerProcess : Document not checked in");						
						}
				}
				} else
				{
					String x1="" ;
					// callParts' joined message text becomes the reply text, and it is null when
					// the data file has no records.
					str = callParts(request);
				}
			} catch(Error e){
				System.out.println("DoorsServerProcess : Error while processing");
				success = false;
				str = e.getMessage();
				e.printStackTrace ();
				// The error message is also passed to CommonSupport.sendNonAckMessage before the
				// failure reply is built.
				CommonSupport.sendNonAckMessage(1, e.getMessage());			
			}
		
	return new ReplyPacket (success, str); 
	
	}

	/**
	 * Returns the first line of the named file. An IOException, including a missing file, is
	 * printed and yields an empty string; an existing empty file yields null because readLine
	 * returns null at end of stream.
	 */
	public String doorsReadFile(String filename)
	{
		String temp    = "";
		String docidre = "";
		try {
		BufferedReader bf = new BufferedReader(new FileReader(filename));
		temp=bf.readLine();
		docidre = temp;
		}
		catch(IOException ioe) {System.out.println(ioe);}
		return docidre;
	}// doorsReadFile method finished

	/**
	 * Builds a one-element document XNode sequence like createXNodeSeq, but takes the ID as an
	 * argument and fills name, description and organization with fixed text. V_user is set to
	 * reqSysName, which is null before any client has connected.
	 */
	public XNode[] doorsCreateDocumentXNodeOld (String version_num)
	{
			System.out.println ( "DoorsServerProcess : BEGIN CREATING AN XNODESEQ" );

			EnovigatorNode doc = new DocumentNode(null, 
												 (new EnovigatorNode("ENOVIA_VPMTPDocumentMaster")).getNode(),
												 "", "");
			long time = (new Date()).getTime();
			Long t = new Long (time);
			String it = t.toString();
	
			doc.setStringValue("V_ID", version_num);
			doc.setStringValue("V_name", "TestName");
			doc.setStringValue("V_description", "TestDesc");
			doc.setStringValue("V_user", reqSysName);
			doc.setStringValue("V_organization", "ENOVIA");	
	
			//create a Revision Node
			EnovigatorNode revision = new DocumentNode(null,
			(new EnovigatorNode("ENOVIA_VPMDocumentRevision")).getNode(),
										 "", "");
			 
			Node newRoot[] = new Node[2];
			 newRoot[0] = doc.getNode();
			 newRoot[1] = revision.getNode();
			 
			XNode xnode = new XNode(doc.getNode().Name, "CATIEnovDocManager",
									newRoot);
			xnode.Name = version_num;
					
			printXNode(xnode);
					
			XNode[] xsequence = new XNode[1];
			xsequence[0] = xnode;
			
			System.out.println ( "DoorsServerProcess : END CREATING AN XNODESEQ" );
			return xsequence;
     }
	
	
	/**
	 * Logs each Node of the XNode: name, type, level, UUID (with its length when present) and
	 * every attribute value; a null XNode logs only the begin and end markers.
	 */
	public void printXNode(XNode node) {
		System.out.println ( "DoorsServerProcess : BEGIN PRINTING AN XNODE" );
		ProductAttribute[] attrs = null;
		
		if(node != null) {
			for (int i = 0; i < node.Nodes.length; i++) {
				Node currNode = node.Nodes[i];
				System.out.println("DoorsServerProcess : -----------Name-------->"+currNode.Name);
				System.out.println("DoorsServerProcess : -----------type-------->"+currNode.Type);
				System.out.println("DoorsServerProcess : -----------level------->"+currNode.Level);
				System.out.println("DoorsServerProcess : -----------uuid-------->"+currNode.UUID);
				if(currNode.UUID != null ) {
					System.out.println("DoorsServerProcess : -----------uuid length-------->"+currNode.UUID.length);	
				}  
				
				attrs = currNode.AttributeList;
				ProductAttribute[] contextAttrs = currNode.ContextPropertiesList;
				ProductAttribute attr= new ProductAttribute();
				for(int j = 0; j < attrs.length; j ++) {
					attr = attrs[j];
					System.out.println("DoorsServerProcess: attribute name is "+attr.Name);
					// Each attribute's CORBA Any is turned into text by VpmUtilities and trimmed
					// before printing.
					String value = VpmUtilities.convertAnyToString(attr.Value).trim();
					System.out.println("DoorsServerProcess : attribute value is "+value);
				}   						
			}
		} 
		System.out.println ( "DoorsServerProcess : END PRINTING AN XNODE" );
	   }
		

		/**
		 * Checks the created document into the first vault the catlet reports, in two server
		 * calls. startVaultTrans opens a vault transaction, and when its result is accepted the
		 * original file is sent to that vault; then checkIn is sent with the second XNode built by
		 * the check-in information. The checkIn call is made whether or not the transaction result
		 * was accepted, and true is returned only when it yields a non-null result.
		 */
		public boolean checkIn(XNode[] newRoot )
		{
			DocumentCATlet docCatlet = new DocumentCATlet(); 
			boolean x=false;
			try{
			// mInfo is built from the first created XNode and cast to RevisionInformation below; a
			// failed cast, like any other exception, lands in the outer catch and the method
			// returns false.
			mInfo = new CheckInInformation(newRoot[0]); 
			
			//Get Vault Names		
			String[] vaultNames =docCatlet.getVaultNames();
			
			// system controlled mechanism
			mInfo=setInfo(newRoot[0],true,vaultNames);			
			// vaultNames[0] is taken as the vault; an empty array throws here, and the outer catch
			// makes the result false.
			System.out.println("DoorsServerProcess : The document is  Checked into vault :"+ vaultNames[0]);
			((RevisionInformation)mInfo).setControlCode("1");
			
			XNode Input[]= new XNode[1];
			Input[0] = ((RevisionInformation)mInfo).getXNode();	
			DocumentNode res1 = null;
			// res[0] is read without a length check, so a null or empty result also ends in the
			// outer catch with false.
			XNode[] res = docmodel.makeServerCall( Input, "startVaultTrans","gen_iteration=TRUE", true);
			
			boolean result;
			// setResultInfo decides whether the transaction succeeded; on success the vault model
			// is looked up by the vault name and host mInfo now holds, before the original file is
			// sent.
			if( (result=((RevisionInformation)mInfo).setResultInfo(res[0]) ) == true) {
				EnovVaultModel enovault;
					enovault=docCatlet.getEnovVault(((RevisionInformation)mInfo).getVaultName(),((RevisionInformation)mInfo).getVaultHost());
					DocumentCATlet.trace.println("DoorsServerProcess : Using R7 vault");
					System.out.println("DoorsServerProcess : yes it is using R7 vault");
					((RevisionInformation)mInfo).setOriginalHost(((RevisionInformation)mInfo).getVaultHost());
					System.out.println("DoorsServerProcess : The file is :"+((RevisionInformation)mInfo).getOriginalEnovFile() );
					enovault.sendFile(((RevisionInformation)mInfo).getOriginalEnovFile(),false);
					
			}
			else {
				((RevisionInformation)mInfo).setResult(0);	
				System.out.println("DoorsServerProcess : DocCheckInVault:FAILED");
			}
			if(mInfo!=null)
			{					
				try{
					XNode Input2[]= new XNode[1];
					Input2[0] = ((RevisionInformation)mInfo).getXNode2();
			    Node[] dest = new Node[5];
			    
					dest[0] = getNode(Input2[0], "ENOVIA_VPMTPDocumentMaster");
		      		dest[1] = getNode(Input2[0], "ENOVIA_VPMDocumentRevision");
		      		dest[2] = getNode(Input2[0], "ENOVIA_VPMDocumentIteration");
		      		dest[3] = getNode(Input2[0], "ENOVIA_VPMDocumentIterationFormat");
		      		dest[4] = getNode(Input2[0], "ENOVIA_VPMDocFile");
					
		      		XNode node   =  new XNode("Check In", "Document", dest);
		      		System.out.println("DoorsServerProcess : The xnode sequence sent to check in is : ");
		      		XNode newRoot2[] =  new  XNode[1];
		      		newRoot2[0]= node;
		      		
		      		// This call passes a leading false, unlike the create call; only a non-null
		      		// result counts as a successful check-in.
		      		XNode[] res2 = docmodel.makeServerCall(false,Input2, "checkIn", "gen_iteration=TRUE", true);
		      		if(res2!=null){
		      			System.out.println("DoorsServerProcess : Before checkIn printXNode...");
		      			x=true;
		      		}
		      		else {
		      			System.out.println("DoorsServerProcess : Failed to makeServerCall ...checkIn..");
		      			x=false;
		      		}
				    }catch(Exception e)
					{e.printStackTrace();}
			}
			else{
				System.out.println("DoorsServerProcess : DocCheckInVault:ERROR:mInfo is null");
				x=false;
			}
				
			}catch(Exception exception){
			     System.out.println(exception);
			}
			return x;
		}
		

		/**
		 * Returns the first Node in the XNode whose Type equals typeval, or null when none
		 * matches; typeval must be non-null because equals is called on it.
		 */
		public static Node getNode(XNode xnode, String typeval)
		{
			for(int i=0; i<xnode.Nodes.length; i++)
			{
				Node node   =  xnode.Nodes[i];
				if(typeval.equals(node.Type)){
					return node;
				}
			}
			return null;
		}
		
		
		/**
		 * Fills the shared mInfo in place and returns that same object, or null without any change
		 * when mInfo is null. Original directory and file name come from filedirecname and
		 * doorsfilename, so a CreateDocument request must have set them first. Controlled mode
		 * uses vaultNames[0], the vault host and control code 1; user-controlled mode uses a fixed
		 * vault label, an empty host and code 2. An exception is printed and mInfo is returned as
		 * far as it was filled.
		 */
		public CheckInInformation setInfo(XNode Input, boolean controlled, String vaultNames[])
		{
			try
				{
					
					if(mInfo!=null){
							mInfo.setIterationSummary("Test Iteration Summary");
							((RevisionInformation)mInfo).setFormat("application/doors");
							((RevisionInformation)mInfo).setOriginalDirectory(filedirecname);
							((RevisionInformation)mInfo).setOriginalFilename(doorsfilename);
							if (controlled == false){
								System.out.println("DoorsServerProcess : Its not system controlled");
								((RevisionInformation)mInfo).setVaultName("USER CONTROLLED");
								((RevisionInformation)mInfo).setOriginalHost("");
								((RevisionInformation)mInfo).setControlCode("2");
							}
							else{
								System.out.println("DoorsServerProcess : system controlled");
								((RevisionInformation)mInfo).setVaultName(vaultNames[0]);
								((RevisionInformation)mInfo).setOriginalHost(((RevisionInformation)mInfo).getVaultHost());
								((RevisionInformation)mInfo).setControlCode("1");				
							}
					}
					
					
				}
			
			catch(Exception e)
			{System.out.println("DoorsServerProcess : Inside the method setInfo error is : "+e );}
			return mInfo;
		}
		
			/**
			 * Creates or updates one standard part per data-file record and returns the server
			 * messages joined with newlines: two records with messages A and B give A\nB\n. A
			 * complete packet carries the mapping and data objects; otherwise both are loaded from
			 * the named files into superclass fields, the mapping first because the data file is
			 * loaded against it.
			 */
			public String callParts(RequestPacket request)
			{
					boolean checkOutStatus = false;
					// The return Buffer
					int numRecords = 1;
					String msg;
					String rBuff = null;
					msg="OK";
					if(request.isCompletePacket())
					{
						System.out.println("DoorsServerProcess : contains fully loaded data and mapping files");
						dataMapping_ = request.getDataMapping();
						dataFile_    = request.getDataFile();
					}
					else
					{
						mappingFileName_ = request.getMappingFileName();
						dataFileName_    = request.getDataFileName();
				        System.out.println("DoorsServerProcess : Loading a mapping");
				
				        dataMapping_ = new StandardPartsDataMapping(mappingFileName_);
				        dataMapping_.loadMapping();
		     System.out.println("DoorsServerProcess : Loading data file");
				
				        dataFile_ = new StandardPartsDataFile(dataFileName_);
			 dataFile_.load(dataMapping_);
					}
					
			XNode xNodeSeq[] = null;
		    // With zero records the loop never runs and null is returned.
		    numRecords = dataFile_.getRecordNum();
		    System.out.println("DoorsServerProcess : Data file contains "+
		       numRecords +" records");
		for(int i=0; i<numRecords; i++)
		{
			Vector d = dataFile_.getNthRecord(i); 
			    String entityName = dataFile_.getEntityName();
			        XNode xNode = StandardPartsXNodeHelper.buildStandardPartXNode(
				dataMapping_, d,  dataFile_.getAttributeNames(),
				"PartXNode","StandardPart", entityName); 
			 //Call Client Standard Parts to Update the Node Attributes
			 try{
			 System.out.println("DoorsServerProcess : request type is "+request.getRequestType());
			 
			         // For a type other than CreatePart or UpdatePart no part call is made and msg
			         // keeps its previous value, OK for the first record, which is still appended.
			         if (request.getRequestType().equalsIgnoreCase("CreatePart"))
				     {
					System.out.println("DoorsServerProcess : Creating new part on the server");
					model_.createStandardPartFromAspect(xNode, true);
					msg = model_.getErrorMessageFromServer();
				}
				else if (request.getRequestType().equalsIgnoreCase("UpdatePart"))
					{
					    System.out.println("DoorsServerProcess : Updating the existing part on the server");
					    model_.updateStandardPartFromAspect(xNode, true);
					    msg = model_.getErrorMessageFromServer();
						}
						    	} catch(Error e){
			      System.out.println("DoorsServerProcess : Error while processing");
			      checkOutStatus = false;
			             msg = e.getMessage();
			     return rBuff;
			  }
				        msg = msg + "\n";
				        
				        if (rBuff == null) rBuff = msg;
			else rBuff += msg;
				        System.out.println("DoorsServerProcess : The server message is : "+rBuff);
			}
			return rBuff;
	}
			/**
			 * Handles document-directory events by type: 1 stores the event's XNode sequence in
			 * seq and 2 stores it in returnnode, each then logging its first XNode; other types
			 * are ignored.
			 */
			public void docDirActionPerformed(DocDirEvent ide)
			 {
			System.out.println("DoorsServerProcess : DocCheckInVault:DocDirActionPerformed");
			switch(ide.getType()) {
			       // document table created
			       case 1:
				seq = ide.getXNodeSeq();
				System.out.println("DoorsServerProcess : DocCheckInVault:DocDirActionPerformed:DOCUMENT_TABLE_CREATED");
				printXNode(seq[0]);
				break;
			
			       // document modified
			       case 2:
			    System.out.println("DoorsServerProcess : DocCheckInVault:DocDirActionPerformed:DOCUMENT_MODIFIED");
			    returnnode = ide.getXNodeSeq();
			    printXNode(returnnode[0]);
			    break;
			
			       default:
			    break;
			         }
		}
	
		
	
		
		
	/**
	 * Creates one instance and hands it, with the command-line arguments, to
	 * StandaloneApplet.mainProcess.
	 */
	public static void main(String[] arg)	
    {
    	DoorsServerProcess docmodel   = new DoorsServerProcess();
    	System.out.println ("DoorsServerProcess : Logging....");
    	StandaloneApplet.mainProcess(arg, (StandaloneApplet)docmodel); 
    }
}
