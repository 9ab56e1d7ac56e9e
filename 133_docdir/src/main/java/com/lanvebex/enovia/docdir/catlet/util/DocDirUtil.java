/*
 * Static helpers for the document-director client, covering four areas: converting and inspecting
 * CORBA XNode/Node product structures, file handling (copying, deleting, picking a temporary file
 * name), hex and byte conversions, and Swing dialogs and button panels. All state is class-wide
 * and static, so a setter changes the behaviour of every later caller in the process. For example,
 * setSendToTempPath redirects where getAbsoluteFilename places files, and each deleteFile call
 * overwrites the flag that getDeletedStatus reports. The button panels share single static button
 * instances rather than building new ones.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.document.jni.MSProperty;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.awt.GridBagLayout;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Class that contains some useful utilities.
 */
public class DocDirUtil
{
    private DocumentNode oldValue_;
    
    private XNode xnode_;

    private XNode[] xNodeSeq_;

    private int index_;
    
    // prevXNode
	private static XNode prevXNode_ = null;
	
	private static DocumentNode masterNode_ = null;
	private static DocumentNode revNode_ = null;
	private static DocumentNode iterNode_ = null;
	private static DocumentNode formatNode_ = null;
	private static DocumentNode fileNode_ = null;

    /**
     * reusable buttons
     */
    private static JButton okButton_ = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("CreateLabel"));
    private static JButton cancelButton_ = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("CancelLabel"));
    
    private static CATJOvalButton okButton2_ = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
    private static CATJOvalButton addButton2_ = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Add"));
    private static CATJOvalButton cancelButton2_ = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));

    /**
     * Shared public trace channel; the two print methods return at once when it is inactive, so
     * their loops cost nothing unless tracing is on.
     */
    public static Trace trace = Trace.getInstance("ContentManagementUtilities");
    private static MSProperty ms;
    
    /** user controlled vaults */
    private static boolean _user_controlled = false; 
    private static boolean _customVltSelect = false;
    /**
     * Result of the most recent deleteFile(String) call, read back through getDeletedStatus; it is
     * false when the file was missing or not writable.
     */
    private static boolean isDeleted = false;
	private static String lastDirCheckedIn = null;
	public static Hashtable uncommittedFiles_ = new Hashtable();
	
	private static DocumentModel docModel_;
	
	private static boolean m_catalogFlag = false;
	
	/**
	 * When non-empty, this path is tried first by getAbsoluteFilename, ahead of the node's last
	 * check-in path.
	 */
	private static String sendToTempPath_ = null;
	
	private static boolean sendToTempFlag_ = false;
	
	public static void setSendToTempPath(String sendToTempPath)
    {
    	sendToTempPath_ = sendToTempPath;
    }
	
	public static void setSendToTempFlag(boolean flag)
    {
    	sendToTempFlag_ = flag;
    }
	
	public static boolean getSendToTempFlag()
    {
    	return sendToTempFlag_;
    }
    
    private static final String yesLabel = EnoviaLanguage.getDocMessage("CmdYES");
    private static final String noLabel = EnoviaLanguage.getDocMessage("CmdNO");
    /**
    *  String constant that contains the OK text
    */
   private static final String okLabel = EnoviaLanguage.getDocMessage("CmdOK");
    /**
    *  String constant that contains the CANCEL text
    */
   private static final String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");
    
    
    public static void setDocumentModel(DocumentModel model)
    {
    	docModel_ = model;
    }
    
    public static DocumentModel getDocumentModel()
    {
    	return docModel_;
    }

    /**
     * Returns a DocumentNode for the first child of node whose Type equals type exactly. A null
     * node, null or empty Nodes, or no match all give null.
     */
    public static DocumentNode getDocumentNode (XNode node, String type){
		DocumentNode result = null;
		if (node != null) {
			if (node.Nodes != null) {
				if (node.Nodes.length > 0) {
					for (int i = 0; i < node.Nodes.length; i++) {
						if (node.Nodes[i].Type.equals(type)) return new DocumentNode(node, node.Nodes[i], "", "");
					}
				}
			}
		}
		return result;
	}
    
    /**
     * This function prints out contents of XNode[] along with info on nodes
     * @param XNode[]
     * @param String
     */
    public static void printXNodeSeq(XNode[] xSeq,String title)
    {
        // Returns before doing any work when tracing is off, so the nested loops below run only
        // for diagnostics.
        if(!trace.getActive())
          return ;

        XNode xCurrentNode=null,xNode=null;
        DocumentNode current=null;
        trace.println(title);
        if(! (xSeq == null || xSeq.length == 0))
        {
           for(int i=0;i<xSeq.length;i++)
            {
                xNode      = xSeq[i];
                current = null;
                if(xNode != null )
                {
                    trace.println("XNode Name-------->"+xNode.Name);
                    trace.println("XNode Type-------->"+xNode.Type);
                    // Walks every child Node of each non-null XNode and dumps its identity fields
                    // and then its attribute list; null entries in xSeq are skipped.
                    for(int j=0;j<xNode.Nodes.length;j++)
                    {
                        Node cNode = xNode.Nodes[j];
                        trace.println("-----------Name-------->"+cNode.Name);
                        trace.println("-----------type-------->"+cNode.Type);
                        trace.println("-----------level------->"+cNode.Level);
                        trace.println("-----------uuid-------->"+cNode.UUID);
                        if(cNode.UUID != null)
                          trace.println("-----------uuid length-------->"+cNode.UUID.length);

                        ProductAttribute[] attrList = new ProductAttribute[0];
                        ProductAttribute[] attrContextList = new ProductAttribute[0];
                        attrList = cNode.AttributeList;
                        attrContextList = cNode.ContextPropertiesList;
                        ProductAttribute attr = new ProductAttribute();
                        String name  = null;
                        Any value = null;
                        /*
                         * print the Attribute List
                         */
                        for(int k=0;k<attrList.length;k++)
                        {
                            attr = attrList[k];
                            // Name and value go on one trace line: print leaves the line open and
                            // the println below finishes it.
                            trace.print("[ "+attr.Name+" ] = ");
                            value = attr.Value;
                            String anyValue = null;
                            try{
                                anyValue = VpmUtilities.convertAnyToString(value).trim();
                            }catch(BAD_OPERATION bo)
                            {
                                anyValue = new String("Not a valid String value");
                            }
                            trace.println(anyValue);
                        }
                    }

                }
           }
        }
    }

    /**
     * Same dump as printXNodeSeq but for a single XNode, with attribute name and value on separate
     * lines.
     */
    public static void printXNode(XNode xNode,String title)
    {
          if(!trace.getActive())
          return ;

          XNode cNode = xNode;
          DocumentNode current= null;
          trace.println(title);
          trace.println("---name-->"+xNode.Name);
          trace.println("---Type-->"+xNode.Type);
          if(cNode != null)
          {
            for(int i=0;i<cNode.Nodes.length;i++) {
                Node child = cNode.Nodes[i];
                trace.println("-----------Name-------->"+child.Name);
                trace.println("-----------type-------->"+child.Type);
                trace.println("-----------level------->"+child.Level);
                trace.println("-----------uuid-------->"+child.UUID);
                if(child.UUID != null) {
                  trace.println("-----------uuid length-------->"+child.UUID.length);
                }

                ProductAttribute[] attrList = new ProductAttribute[0];
                ProductAttribute[] attrContextList = new ProductAttribute[0];
                attrList = child.AttributeList;
                attrContextList = child.ContextPropertiesList;
                ProductAttribute attr = new ProductAttribute();
                String name  = null;
                Any value = null;
                /*
                 * print the Attribute List
                 */
                for(int k=0;k<attrList.length;k++)
                {
                    attr = attrList[k];
                    trace.println("attribute name is "+attr.Name);
                    value = attr.Value;
                    String anyValue = null;
                    try{
                      anyValue = VpmUtilities.convertAnyToString(value).trim();
                    }catch(BAD_OPERATION bo)
                      {
                        anyValue = new String("Not a valid String value");
                      }
                    trace.println("attribute value is "+anyValue);
                }
            }

           }
      }

      ///////////////////////////////////////////////////////////////////
      // Standard File utils
      ///////////////////////////////////////////////////////////////////

	public static String getTemp(){
		trace.println("Exiting DocDirUtil::getTemp()");
		// temp starts empty, so the first check always runs. The candidates are tried in the fixed
		// order C:\temp, C:\, /tmp, and the first one that exists wins; if none exists the result
		// is an empty string, not null.
		String temp = "";
		if (temp == null || temp.length() == 0) {
			if (new File("C:\\temp").exists()) {
				temp = "C:\\temp";
			}
		}
		if (temp == null || temp.length() == 0) {
			if (new File("C:\\").exists()) {
				temp = "C:\\";
			}
		}
		if (temp == null || temp.length() == 0) {
			if (new File("/tmp").exists()) {
				temp = "/tmp";
			}
		}
		
	    trace.println("Exiting DocumentModel::getTemp()");
	    return temp;
	}
		
	  	/**
	  	 * Streams in to out in 512-byte blocks. Errors are printed and swallowed rather than
	  	 * thrown, so the caller cannot tell a partial copy from a full one.
	  	 */
	  	public static void copyFiles (File in, File out){
            trace.println("Exiting DocDirUtil::copyFiles(File, File)");
	    	BufferedInputStream bInStream = null;
			BufferedOutputStream bOutStream = null;
			try {
				byte[] data = new byte [512];
				int br;
				bInStream = new BufferedInputStream(new FileInputStream(in));
				bOutStream = new BufferedOutputStream(new FileOutputStream(out));
				// read returns -1 only at end of stream; a shorter count is written as-is through
				// br, so the last partial block is not padded.
				while ((br = bInStream.read(data)) > -1) {
					bOutStream.write(data, 0 , br);
				}
			}catch (Exception e) {
                System.out.println("Exception: " +e.getMessage());
			    e.printStackTrace();
			}finally{
				// Both streams are closed in finally whatever the outcome; failures while closing
				// are ignored.
				try {
                    if (bInStream != null) bInStream.close();
					if (bOutStream != null) bOutStream.close();
				}catch (IOException ie) {
					;
				}
			}
        trace.println("Exiting DocumentModel::copyFiles(File, File)");
		}
		
		public static void deleteFile (String path, String filename) {
            trace.println("Exiting DocDirUtil::deleteFile(String, String)");
			File file = null;
			String fileSep = System.getProperty("file.separator");
			// Joined with the platform separator, e.g. path "/tmp" and filename "a.doc" give
			// "/tmp/a.doc" on Unix.
			String fullPath = path + fileSep + filename;
			deleteFile(fullPath);
			trace.println("Exiting DocumentModel::deleteFile(String, String)");
		}
		

		public static void deleteFile (String fullPath) {
            trace.println("Exiting DocDirUtil::deleteFile(String)");
			File file = null;
			try{
				file = new File(fullPath);
				// Deletion is attempted only for an existing, writable file; otherwise isDeleted
				// is forced to false so getDeletedStatus does not report a stale success.
				if (file.exists() && file.canWrite()) {
					isDeleted = file.delete();
				}else {
				    isDeleted = false;
				}
			}catch (Exception e) {
                trace.println("Exception occured in deleteFile");
			    e.printStackTrace();
			}
            trace.println("Exiting DocumentModel::deleteFile(String)");
        }

        ///////////////////////////////////////////////////////////////////
        // creates new node with nAttrs number of attributes
        ///////////////////////////////////////////////////////////////////
        public static Node createNode(int nAttrs)
        {
            trace.println("Exiting DocDirUtil::createNode()");
            Node node = new Node();
            node.AttributeList = new ProductAttribute[nAttrs];
            node.ContextPropertiesList = new ProductAttribute[0];
            node.Ref = new byte[0];
           	node.Name = new String("");
            node.UUID = new byte[0];
            node.Type = new String("");
            node.Level = 0;
            node.ChildrenCount = 0;
            node.ExpandedStatus = expandedType.EXPANDED;
            node.AttributeList = new ProductAttribute[nAttrs];
            for(int i=0; i<nAttrs; i++) {
                node.AttributeList[i] = new ProductAttribute();
                // Each slot gets its own Any from ORB.init(), so later writes to one attribute's
                // value do not touch another's.
                node.AttributeList[i].Value = ORB.init().create_any();
            }

            trace.println("Exiting DocumentModel::createNode()");
            return node;
        }
    
        // returns the trimmed value of the named attribute of a node,
        // or null if the node has no such attribute
        public static String getAttributeValue(Node node, String name) {
            trace.println("Exiting DocDirUtil::getAttributeValue(Node, String)");
            String valueOfAttr = null, attributeName = null;
            if(node == null) return null;
            for(int i=0; i<node.AttributeList.length; i++) {
                attributeName = new String(node.AttributeList[i].Name);
                try {
                    if(attributeName.equals(name)) {
                    	valueOfAttr = VpmUtilities.convertAnyToString(node.AttributeList[i].Value).trim();
                    }
                }catch(Exception e) {
                	e.printStackTrace();
                }
            }
            trace.println("Exiting DocumentModel::getAttributeValue(Node, String)");
            return valueOfAttr;
        }
        
        // returns a copy of the node with name and value set on the attribute at index
        public static Node addNameAndValueToNode(Node node, String name, String value, int index) {
            trace.println("Exiting DocDirUtil::addNameAndValueToNode(Node, String, String, int)");
            Node cNode = new Node();
            cNode = (Node)node.clone();
            Any anyValue = null;
        	try {
                anyValue = VpmUtilities.convertStringToAny(value);
            }catch(SystemException se) {
            	trace.println("Model ==> addNameAndValueToNode: " + se.toString());
            }
            cNode.AttributeList[index].Name = name;
            cNode.AttributeList[index].Value = anyValue;
        	trace.println("Exiting DocumentModel::addNameAndValueToNode(Node, String, String, int)");
            return (Node)cNode;
    }
 	///////////////////////////////////////////////////////////////////
    // this method retrieves the XNode instance in the DocumentNode
    // (or wraps its Node in a new XNode) and returns it
    ///////////////////////////////////////////////////////////////////
    public static XNode getXNode(DocumentNode aDocumentNode) {
        // An XNode user object is returned unchanged. A bare Node is wrapped in a new one-element
        // XNode carrying the node's own Name and Type, so callers always receive the XNode shape.
        // Any other user object gives null.
        if( aDocumentNode.getUserObject() instanceof XNode) {
            return (XNode)aDocumentNode.getUserObject();
        }
        else if (aDocumentNode.getUserObject() instanceof Node) {
            XNode xNode = new XNode();
            xNode.Name = aDocumentNode.getNode().Name;
            xNode.Type = aDocumentNode.getNode().Type;
            xNode.Nodes = new Node[1];
            xNode.Nodes[0] = aDocumentNode.getNode();
            return xNode;
        }
        return null;
    }
    
	/**
	 * Turns a hex string into bytes, two characters per byte, case-insensitive. An odd length
	 * returns null.
	 */
	public static byte[] stringToSeq(String stringSeq) {
		byte[] tempString = null;
		char [] s = null;
		String ss = "";
		stringSeq = stringSeq.toLowerCase();
		if (stringSeq.length() % 2 != 0) return null;
		int newSize = (stringSeq.length()/2);
		tempString = new byte[newSize];
		for(int i=0; i<newSize; i++) {
			ss = stringSeq.substring((2*i), (2*i)+2);
			s = new char[2];
			s[0] = ss.charAt(0);
			s[1] = ss.charAt(1);
			int ptr1 = 0;
			// Leading digits 8-f give byte values 128-255, which Byte.decode rejects because they
			// exceed Byte.MAX_VALUE. These pairs are therefore computed by hand, while pairs
			// starting 0-7 go through Byte.decode below.
			switch(s[0]) {
			case '8' :
				ptr1 = 8*16;
				break;
			case '9' :
				ptr1 = 9*16;
				break;
			case 'a' :
				ptr1 = 10*16;
				break;
			case 'b' :
				ptr1 = 11*16;
				break;
			case 'c' :
				ptr1 = 12*16;
				break;
			case 'd' :
				ptr1 = 13*16;
				break;
			case 'e' :
				ptr1 = 14*16;
				break;
			case 'f' :
				ptr1 = 15*16;
				break;
			}
			// ptr1 stays 0 only when the first character is not one of 8-f, which selects the
			// Byte.decode path.
			if( ptr1 != 0 ) {
				int ptr2 = 0;
				switch(s[1]) {
				case '0' :
					ptr2 = 0;
					break;
				case '1' :
					ptr2 = 1;
					break;
				case '2' :
					ptr2 = 2;
					break;
				case '3' :
					ptr2 = 3;
					break;
				case '4' :
					ptr2 = 4;
					break;
				case '5' :
					ptr2 = 5;
					break;
				case '6' :
					ptr2 = 6;
					break;
				case '7' :
					ptr2 = 7;
					break;
				case '8' :
					ptr2 = 8;
					break;
				case '9' :
					ptr2 = 9;
					break;
				case 'a' :
					ptr2 = 10;
					break;
				case 'b' :
					ptr2 = 11;
					break;
				case 'c' :
					ptr2 = 12;
					break;
				case 'd' :
					ptr2 = 13;
					break;
				case 'e' :
					ptr2 = 14;
					break;
				case 'f' :
					ptr2 = 15;
					break;
				}
				int temp = ptr1 + ptr2;
				// Shifts the unsigned value into signed byte range. For example, "9c" gives
				// 9*16+12 = 156, and 156-256 = -100, stored as byte -100 (0x9C).
				temp = temp - 256;
				tempString[i] = (byte)temp;
			}else {
				// For pairs 00-7f the value already fits a signed byte, e.g. "7f" decodes as 0x7f
				// = 127.
				tempString[i] = Byte.decode("0x"+ss).byteValue();
			}
		}
		return tempString;
	}
    
	/**
	 * Rebuilds an XNode from a drag-and-drop flavor, one Node per NodeFlavor carrying only uuid,
	 * name and type. All other fields are empty or default, as in createNode. A null flavor gives
	 * null, and a null NodeFlavor array gives an XNode with an empty Nodes array.
	 */
	public static XNode convertXNodeFlavorToXNode(XNodeFlavor xNodeFlavor)
    {
        XNode xNode = null;
        String name = null,
               type = null;
        NodeFlavor[] nodeFlv = null;
        NodeFlavor nodeFlv1 = null;
        Node node = null;
        Node[] nodeSeq = null;

        if(xNodeFlavor != null)
        {
            /*
             * first get the nodeFlavors and convert each node flavor into a Node
             */
            name = xNodeFlavor.getName();
            type = xNodeFlavor.getType();
            nodeFlv = xNodeFlavor.getNodeFlavor();
            if(nodeFlv != null )
               nodeSeq = new Node[nodeFlv.length];
            else
               nodeSeq = new Node[0];
            for(int i=0;nodeFlv != null && i<nodeFlv.length;i++)
            {
                nodeFlv1 = nodeFlv[i];
                int uuidLength = nodeFlv1.s_uuid.length;
                byte[] uuid = new byte[uuidLength];
                // The uuid bytes are copied element by element into a new array, so the built Node
                // does not share the flavor's array.
                for(int j=0;j<uuidLength;j++)
                   uuid[j] = nodeFlv1.s_uuid[j];

                node = new Node(uuid, // uuid
                                new byte[0],
                                nodeFlv1.s_name, // name
                                new ProductAttribute[0], // attribute list
                                new ProductAttribute[0], // attribute context list
                                nodeFlv1.s_type, // type
                                "",
                                (short) 0,
                                0,
                                expandedType.EXPANDED);
                nodeSeq[i] = node;
            }

            xNode = new XNode(name,type,nodeSeq);
        }
        return xNode;
    }

	/**
	 * Extracts the executable from a shell command line. Given "\"C:\\app\\view.exe\" \"%1\"", it
	 * keeps the text between the first two quotes, C:\app\view.exe. For an unquoted line such as
	 * "view.exe %1", everything before the first percent sign is kept. A null input returns an
	 * empty string.
	 */
	public static String parseCommand(String str){
        	
		
        if (str == null) return "";
        
        char [] c1 = new char[str.length()];
        char [] quote = new char[1];
        quote[0] = 34; // grab the quote
        int count = 0;
        // copy the first character, then everything up to the next quote
        do {
            // The first character is always copied, which lets a leading quote pass before the
            // loop stops at the next quote.
            c1[count] = str.charAt(count);
            count++;
        } while(count < str.length() && str.charAt(count) != quote[0]);
        // c1 is sized to the whole input, so the unfilled tail holds NUL characters; the trim
        // below removes them because trim strips characters at or below a space.
        String cmdline = new String(c1);
        // With no quote present indexOf gives -1, so substring starts at 0 and the whole copied
        // text is kept.
        cmdline = cmdline.substring(cmdline.indexOf("\"")+1, cmdline.length());
        cmdline = cmdline.trim();
        int k = cmdline.indexOf("%");
        while (k!=-1)
        {
        	// Trimming happens before this cut, so a space just before the percent sign stays,
        	// e.g. "view.exe %1" yields "view.exe ".
        	cmdline = cmdline.substring(0,k);
        	k = cmdline.indexOf("%");
        }
        // will use the string that recieved up to the percent sign
        System.out.println("command = " + cmdline);
        return cmdline;
    }
    
    /**
     * Returns the absolute filename of the associated file for the specified node. Returns
     * an empty string if documentNode is null, and null if no temp directory is found.
     *
     * @param   documentNode The DocumentNode whose associated file is to be saved to disk.
     * @return The absolute filename, an empty string if documentNode is null, or null if no temp directory is found.
     */
    public static String getAbsoluteFilename(DocumentNode documentNode)
    {
    	trace.println("Exiting DocDirUtil::getAbsoluteFilename");
		String tempPath = null;
		File tempFile = null;
		File tFile = null;
        String	path = null;
		String tempFilename = null;
		
		if ( documentNode == null )
		 return "";
		 

        // Directory candidates in priority order: the server-set sendToTempPath_, then the node's
        // V_last_ci_path if it exists and is writable, then C:\temp, C:\, user.home and /tmp. Each
        // later check runs only while path is still null or empty.
        if(sendToTempPath_ != null && sendToTempPath_.length() > 0)
        {
        		path = sendToTempPath_;
        		trace.println("    using server-determined temp path: " + path);
        }
        
        if (path == null || path.length() == 0)
        {
			tFile = new File (documentNode.getValue("V_last_ci_path"));
	
			if (tFile.exists())
			{
				path = documentNode.getValue("V_last_ci_path");
				trace.println("    original vault path exists: " + path);
				// An existing but read-only check-in directory is dropped here, so the search
				// falls through to the fixed fallbacks.
				if (!tFile.canWrite())
				{
					trace.println("...but we can't write to it");
					path = null;
				}
				else
				{
					trace.println("...and we can write to it");
				}
			}
        }
		String userHomeDir = System.getProperty("user.home");
		trace.println("    user.home = " + userHomeDir);
		if (path == null || path.length() == 0) {
			if (new File("C:\\temp").exists()) {
				path = "C:\\temp";
			}
		}
		if (path == null || path.length() == 0) {
			if (new File("C:\\").exists()) {
				path = "C:\\";
			}
		}
		if(path == null || path.length() == 0) {
			if(new File(userHomeDir).exists()) {
				path = userHomeDir;
			}
		}
		if (path == null || path.length() == 0) {
			if (new File("/tmp").exists()) {
				path = "/tmp";
			}
		}
		trace.println("    temp file path = " + path);
		if(!new File(path).exists())
		{
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.DocumentDirectorRB.getString("tempDirNotFoundTag")) ;
			return null;
		}
	
		// The name is "__" plus the last segment of V_last_ci_name, e.g. "docs/spec.pdf" becomes
		// "__spec.pdf".
		tempFilename = "__" + lastPathSegment(documentNode.getValue("V_last_ci_name"));
		trace.println("    name = " + tempFilename);
		tempFile = new File(path, tempFilename);
		// A file already at that name is deleted first, so the returned path names a fresh
		// location for the caller to write.
		if (tempFile.exists())
		{
			tempFile.delete();
			tempFile = new File(path, tempFilename);
		}
		tempPath = tempFile.getAbsolutePath();
        trace.println("Exiting DocumentModel::getAbsoluteFilename");
		return tempPath;
    }

    private static String lastPathSegment(String name)
    {
        if (name == null)
            return null;
        // Takes the later of the last slash and last backslash, so both Unix and Windows
        // separators count. If neither occurs, sep is -1 and the whole name is returned, e.g.
        // "a\\b/c.txt" gives "c.txt" and "c.txt" stays "c.txt".
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(sep + 1);
    }
    
    
    /**
     * Returns a new panel holding the shared static OK and Cancel buttons. A Swing component has
     * only one parent, so building a second panel moves these buttons out of the first. OK starts
     * disabled, and callers enable it through getOkButton.
     */
    public static JPanel createButtonsPanel() {
    	JPanel buttonsPanel       = new JPanel();
		GridBagLayout gblButtonsPanel  = new GridBagLayout();
		buttonsPanel.setLayout(gblButtonsPanel);
		
    	CATJZoneSeparator bzpPane = new CATJZoneSeparator();
    	bzpPane.add(getOkButton());
    	getOkButton().setEnabled(false);
    	bzpPane.add(getCancelButton());
    	buttonsPanel.add(bzpPane);
    	return buttonsPanel;
    }
    
    /**
     * Same pattern with the second shared button set; OK and Add start disabled, and Cancel is
     * left as it is.
     */
    public static JPanel create3ButtonsPanel() {
    	JPanel buttonsPanel       = new JPanel();
		GridBagLayout gblButtonsPanel  = new GridBagLayout();
		buttonsPanel.setLayout(gblButtonsPanel);
		
    	CATJZoneSeparator bzpPane = new CATJZoneSeparator();
    	getOkButton2().setEnabled(false);
    	bzpPane.add(getOkButton2());
    	bzpPane.add(getAddButton2());
    	getAddButton2().setEnabled(false);
    	bzpPane.add(getCancelButton2());
    	buttonsPanel.add(bzpPane);
    	return buttonsPanel;
    }
    
    public static JButton getOkButton()
    {
        return okButton_;
    }
    
    public static JButton getCancelButton()
    {
        return cancelButton_;
    }
    
    public static JButton getOkButton2() {
    	return okButton2_;
    }
    
    public static JButton getCancelButton2() {
    	return cancelButton2_;
    }
    
    public static JButton getAddButton2() {
    	return addButton2_;
    }
    
	/**
	 * Parses each two-character pair as base 16 and narrows it to a byte, e.g. "9C" gives 156 and
	 * then (byte) -100. With an odd length the final lone character is ignored, because length is
	 * c.length/2.
	 */
	public static byte [] hexToBytes(String hexData) {
		char [] c = hexData.toCharArray();
		int length = c.length/2;
		byte [] data = new byte [length];
		for (int k=0; k<length; k++) {
			int t = Integer.valueOf(new String(""+c[k*2]+ c[k*2+1]),16).intValue();
			data[k]=(byte) t;
		}
		return data;
	}
	
	public static String toHexString(byte [] data) {
		StringBuffer hexString = new StringBuffer(data.length*2);
		for (int k=0; k<data.length;  k++){
			// Integer.toHexString sign-extends negative bytes, e.g. -100 gives "ffffff9c". Keeping
			// only the last two characters recovers "9c", while single digits such as "5" are
			// padded to "05". Output is upper case.
			String t = Integer.toHexString(data[k]);
			if (t.length()==1) {
				t = "0" + t;
			}else if(t.length() > 2) {
				t = t.substring(t.length()-2);
			}
			hexString.append(t.toUpperCase());
		}
		return hexString.toString();
	}
	
    /**
     * Shows a Yes/No/Cancel warning with No as the default button. It returns 0, 1 or 2 for the
     * option chosen, and -1 for any other result such as the dialog being closed.
     */
    public static int sendAcceptMessageYesNoCancel(String message){
		final String[] options = {yesLabel, noLabel, cancelLabel};
		final int ret = CATJOvalButtonPane.showOptionDialog(null,
		                message,
		                BaseLanguage.getWidgetsString("Messages_Warning"),
		                JOptionPane.YES_NO_CANCEL_OPTION,
		                JOptionPane.WARNING_MESSAGE,
		                null,              //don't use a custom Icon
		                options,
		                options[1]);        //default button title
		if (ret==0) return 0;
		if (ret==1) return 1;
		if (ret==2) return 2;
		return -1;
	}
	
    /**
     * Returns true only when the first option (OK) is chosen; Cancel is the default button, so an
     * accidental Enter does not confirm.
     */
    public static boolean sendAcceptMessage(String message)
    {
    	final String[] options = {okLabel, cancelLabel};
    	final int ret = CATJOvalButtonPane.showOptionDialog(null,
					message,
		    		BaseLanguage.getWidgetsString("Messages_Warning"),
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,              //don't use a custom Icon
					options,
					options[1]);        //default button title
		return (ret == 0) ? true : false;
	}
	
    public static void sendErrorMessage(String message) {
    	CATJOvalButtonPane.showMessageDialog(null,
	    	message,
	    	BaseLanguage.getWidgetsString("Messages_Error"),
	    	JOptionPane.ERROR_MESSAGE);
	}

	public static void sendWarningMessage(String message) {
    		CATJOvalButtonPane.showMessageDialog(null,
	    	message,
	    	BaseLanguage.getWidgetsString("Messages_Warning"),
	    	JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Returns true at once if the directory exists. Otherwise the user is asked, and on OK mkdirs
	 * creates the directory along with any missing parents. A failed mkdirs and an exception both
	 * show the same warning and return false, and declining the prompt also returns false.
	 */
	public static boolean createNewDir(String directory)
	{
    	// Custom button text
		Object[] options = {BaseLanguage.getWidgetsString("Button_OK"),
				BaseLanguage.getWidgetsString("Button_Cancel")};
		File tmpDir = new File(directory);
		if(!tmpDir.exists()){
			int n = CATJOvalButtonPane.showOptionDialog(null,
					EnoviaLanguage.DocumentDirectorRB.getString("dirNotFoundTag"),
					EnoviaLanguage.DocumentDirectorRB.getString("warnTag"),
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,              //don't use a custom Icon
					options,
					options[0]);        //default button title
			if(n == 0) {
				try {
					if(tmpDir.mkdirs())
						return true;
					else{
						CATJOvalButtonPane.showOptionDialog(null,
								EnoviaLanguage.DocumentDirectorRB.getString("unbleToMakeDir"),
								EnoviaLanguage.DocumentDirectorRB.getString("warnTag"),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE,
								null,              //don't use a custom Icon
								options,
								options[0]);        //default button title
						return false;
					}
				} catch (Exception ex) {
					CATJOvalButtonPane.showOptionDialog(null,
							EnoviaLanguage.DocumentDirectorRB.getString("unbleToMakeDir"),
							EnoviaLanguage.DocumentDirectorRB.getString("warnTag"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,              //don't use a custom Icon
							options,
							options[0]);        //default button title
					return false;
				}
			}
			else
				return false;
		}
		return true;
	}

	/**
	 * Reads V_format_type from the node and defers to the String overload; a null node is treated
	 * as a null format and returns false.
	 */
	public static boolean isCADModel(DocumentNode doc)
	{
		String fmtType = null;
		DocumentNode formatNode = doc;
		if (formatNode != null) fmtType = formatNode.getStringValue("V_format_type");
		return isCADModel(fmtType);
	}

	/**
	 * A format matches if it starts with "application/catia" or equals, ignoring case, one of the
	 * resource entries catiaformat.0 to catiaformat.(n-1). Here n comes from the "catiaformats"
	 * resource, e.g. a value of 3 checks catiaformat.0, .1 and .2. That resource must hold an
	 * integer, since new Integer throws NumberFormatException otherwise.
	 */
	public static boolean isCADModel(String format)
	{
		if (format != null)
		{
			if (format.startsWith("application/catia")) return true;
			String daString = EnoviaLanguage.DocumentDirectorRB.getString("catiaformats");
			Integer da = new Integer(daString);
			for (int i=0; i<da.intValue(); i++)
			{
				String s = "catiaformat." + i;
				if (format.equalsIgnoreCase(EnoviaLanguage.DocumentDirectorRB.getString(s)))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean isCADModelFromExtension(String ext)
	{
		if (ext != null)
		{
			// The comparison is exact and case-sensitive, so "catpart" does not match.
			if (ext.equals("CATPart") || ext.equals("CATProduct") || ext.equals("model")) return true;
		}
		return false;
	}

	/**
	 * Returns the MIME type of the specified file.
	 *
	 * @param   filename The name of the file whose MIMEType is to be returned.
	 * @return The MIMEType of the specified file.
	 */
	public static String getMimeType(String filename)
	{
		PortalMIMETypes mimeTypes = null;
		
		// The extension is the text after the last dot, e.g. "report.final.pdf" gives "pdf". A
		// name with no dot passes the whole name, because lastIndexOf returns -1 and substring
		// starts at 0. Returns null when the registry knows no type for it.
		mimeTypes = PortalRegistry.getMIMETypesForExtension(filename.substring(filename.lastIndexOf(".") + 1));
		if (mimeTypes != null)
		{
		        trace.println("DocDirDataSource.getContentType()=" + mimeTypes.getType());
			return mimeTypes.getType();
		}
		else
		{
			return null;
		}
	}
	public static MSProperty getMSProperty() {
		return ms;
    }
    
	public static void setMSProperty(MSProperty otherms) {
		ms = otherms;
    }
	
	public static boolean getDeletedStatus(){
	    return isDeleted;
	}
	
	public static void setCustomVaultSelect(boolean invItemSelect) {
	    _customVltSelect = invItemSelect;
	}
	
	public static boolean getCustomVaultSelect() {
	    return _customVltSelect;
	}
	
	public static void setUserControlled(boolean invItemSelect) {
	    _user_controlled = invItemSelect;
	    
	}
	public static boolean getUserControlled() {
		return _user_controlled;
	}
	public static void setLastDir(String path){
		lastDirCheckedIn = path;
	}
	public static String getLastDir(){
		return lastDirCheckedIn;
	}
	
	public static boolean getFromCatalogs() {
		return m_catalogFlag;
	}
	public static void setFromCatalogs(boolean catalogFlag) {
		m_catalogFlag = catalogFlag;
	}
}
