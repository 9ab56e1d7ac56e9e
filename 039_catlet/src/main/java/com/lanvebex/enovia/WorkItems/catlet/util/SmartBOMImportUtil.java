/*
 * Static helpers for document import. createBO2 asks the server to create a document master
 * together with a revision, and checkIn sends a local file to a vault and then records the
 * check-in on the server. checkIfDocNameExists appends a timestamp to a name the server already
 * holds. The remaining helpers extract a .tmp entry from a zip file, read Type and Value from DOM
 * attributes, and supply a per-user temporary folder. checkIn reads element 0 of an XNode array
 * such as the one createBO2 returns.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.RevisionInformation;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.omg.CORBA.Any;
import org.w3c.dom.NamedNodeMap;

/**
 * Utility class for SmartBOM functions.
 */
public final class SmartBOMImportUtil
{
	/**
	 * Default constructor. This class should never be instantiated. 
	 */
	private SmartBOMImportUtil()
	{
        // do nothing
    }

	private static Trace WIUtilTrace = Trace.getInstance("ActionUtilTrace");


    /**
     * Create generic document business object directly on server.
     * 
     * @param boName name for document business object
     * @param boDescription description for document business object
     * @param docModel Document Model containing the user we need for server
     *            calls, and refreshable
     * 
     * @return the new business object
     */
    public static XNode[] createBO2(String boName, String boDescription, DocumentModel docModel)
    {
	// The master and revision are built as separate nodes, then wrapped in one XNode tagged
	// CATIEnovDocManager, so a single create call carries both.
	EnovigatorNode docMaster = new DocumentNode(new XNode(), new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(), "", "");
	EnovigatorNode docRevision = new DocumentNode(new XNode(), new EnovigatorNode("ENOVIA_VPMDocumentRevision").getNode(), "", "");
	
	docMaster.setStringValue("V_ID", boName);
	docMaster.setStringValue("V_name", boName);
	docMaster.setStringValue("V_description", boDescription);
	docMaster.setStringValue("V_keywords","");
	docRevision.setStringValue("V506_PrivSecurity","Unsecured");
	docRevision.setStringValue("V508_IsTemplate","FALSE");

	Node[] realNodes = new Node[2];
	realNodes[0]=docMaster.getNode();
	realNodes[1]=docRevision.getNode();
	
		XNode catiDoc = new XNode(docMaster.getNode().Name, "CATIEnovDocManager", realNodes);
		catiDoc.Name = boName;
	
	XNode[] xNodes = new XNode[1];
	xNodes[0]=catiDoc;
	// The reply array is returned as it is; checkIn uses its element 0.
	XNode[] results = docModel.makeServerCall(false, xNodes ,"create", "ENOVIA_VPMTPDocumentMaster", true);
	return results;
    }
    
    
    /**
     * Returns true only when the try block finishes without an exception and the final checkIn
     * server call returns non-null. The file format, the first vault name, the summary and the
     * local host name are stored in the check-in information before any server call.
     */
    public static boolean checkIn(XNode[] results, String cadFileLoc,
				  String cadFileName, DocumentModel docModel, String summary)
    {
		
		// Assigned in the try block below; any exception there aborts the check-in with false
		// before the checkIn call below.
		CheckInInformation mInfo = null;

		DocumentCATlet docCatlet = new DocumentCATlet();
		String[] vaultNames = docCatlet.getVaultNames();

		try {
	    mInfo = new CheckInInformation(results[0]);
	    mInfo.setOriginalDirectory(cadFileLoc);
	    mInfo.setOriginalFilename(cadFileName);

	    // The extension is the text after the last dot, so part.CATPart gives CATPart. With no
	    // dot, lastIndexOf gives -1 and the whole name is used; an unknown extension falls back to
	    // application/octet-stream.
	    String sExt = cadFileName.substring(cadFileName.lastIndexOf(".") + 1);
	    PortalMIMETypes mt = null;

	    mt = PortalRegistry.getMIMETypesForExtension(sExt);
	    if (mt != null) {
		mInfo.setFormat(mt.getType());
	    }
	    else {
		mInfo.setFormat("application/octet-stream");
	    }

	    mInfo.setIterationSummary(summary);
	    mInfo.setVaultName(vaultNames[0]);
	    try {
		String hostName = InetAddress.getLocalHost().getHostName();
		if(hostName.equals(""))
		    mInfo.setOriginalHost("default");
		else
		    mInfo.setOriginalHost(hostName);

	    } catch (UnknownHostException e1) {
				// If the local host name cannot be resolved, the check-in stops with false before
				// anything reaches the vault.
				return false;
	    }
	    mInfo.setControlCode("1");

	    // Build XNode

	    XNode[] resultVault = docModel.makeServerCall(false, new XNode[] { mInfo.getXNode() }, "startVaultTrans", "gen_iteration=TRUE", true);
	    // The file is sent only when setResultInfo accepts the vault reply. Otherwise the result
	    // is set to 0, and the method still goes on to the server checkIn call below.
	    if (mInfo.setResultInfo(resultVault[0])) {

				docCatlet.getEnovVault(mInfo.getVaultName(), mInfo.getVaultHost())
						.sendFile(mInfo.getOriginalEnovFile(), true);
	    }
	    else {
				mInfo.setResult(0);
				System.out.println("DocCheckInVault:FAILED");
	    }
		}catch(Exception e)
		{
			System.out.println("DocCheckInVault:ERROR: " + e);
			return false;
			
		}
	    		

	if (mInfo != null){
	    // save the modifications in the server

	    XNode[] requestRelX = new XNode[1];
	    requestRelX[0]=mInfo.getXNode2();
	    // The second node form of the information is sent with gen_iteration=TRUE, and a null
	    // reply gives false.
	    XNode[] result = docModel.makeServerCall(false, requestRelX, "checkIn", "gen_iteration=TRUE", true);
	    if(result != null)
	    return true;		
	    else
	    	System.out.println("Failed to makeServerCall ...checkIn..");
			return false;
	}

	else {
	    System.out.println("DocCheckIn:ERROR:mInfo is null");
	    return false;
	}
    }
    
    /**
     * Extracts only the first entry that ends in .tmp and resolves inside ExtractPath. It writes
     * that entry to ExtractPath plus the entry name and returns that path. The two parts are
     * joined by plain concatenation, so ExtractPath needs a trailing separator, as in C:\tmp\ plus
     * a.tmp. Returns an empty string when no entry matches or an IOException occurs.
     */
    public static String unzipExe( String zipFile, String ExtractPath )
    {
    	try {
	    ZipFile zf=new ZipFile(zipFile);

	    Enumeration files=zf.entries();

	    byte[] buffer=new byte[1024];

	    while (files.hasMoreElements()) {

		ZipEntry current=(ZipEntry)files.nextElement();

		String file=current.getName();
		if(file.endsWith(".tmp") && isInsideFolder(ExtractPath, file))
		{
		zf.getInputStream(current);
		InputStream is=zf.getInputStream(current);
		File outfile= new File( ExtractPath + file);
		FileOutputStream out=new FileOutputStream(outfile);

		// get bytes and write again
		for(int data=is.read(buffer, 0, 1024); data!=-1;)
		  {

				// Copies in 1024-byte chunks until read returns -1.
				out.write(buffer, 0, data);
				data=is.read(buffer, 0, 1024);
		  }

		out.close();
		zf.close();
		return ExtractPath + file;
		}
	    }
	    zf.close();
			return "";
	    }
    	catch(IOException ioe){
	    System.out.println("Exception thrown " + ioe);
		return "";
    	}
    }

    /**
     * Both paths are made canonical, which resolves "..", and the target must then start with the
     * base followed by a separator. For example, base /data with entry ../x.tmp resolves to /x.tmp
     * and is refused. An empty base stands for the current directory.
     */
    private static boolean isInsideFolder(String basePath, String entryName) throws IOException
    {
	File base = new File(basePath.length() == 0 ? "." : basePath).getCanonicalFile();
	File target = new File(base, entryName).getCanonicalFile();
	String basePrefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
	return target.getPath().startsWith(basePrefix);
    }
    
    /**
     * Queries findDocument with the name as V_ID. If the reply's DocFound attribute is Yes,
     * ignoring case, the name comes back with a colon and the current time in milliseconds
     * appended, as in Part1:1700000000000. On any exception, including an empty reply array, the
     * name is returned unchanged.
     */
    public static String checkIfDocNameExists(String docNameField, DocumentModel docModel){
		try{
	    
			XNode[] requestNode = new XNode[1];
			Node docIdNode = DocDirUtil.createNode(1);
	    	Any V_ID = null;
	    	V_ID = VpmUtilities.convertStringToAny(docNameField);
	    	docIdNode.AttributeList[0].Name = "V_ID";
	    	docIdNode.AttributeList[0].Value = V_ID;
	    	docIdNode.Type = "ENOVIA_VPMTPDocumentMaster";
	    	DocumentNode docNode = new DocumentNode(new XNode(), docIdNode, "", "");
			requestNode[0] = new EnovXNode(docNode).xnode;
			XNode[] docdets = docModel.makeServerCall(requestNode, "findDocument", "", true, true);
			String actualDocId =  (DocDirUtil.getAttributeValue(docdets[0].Nodes[0],"V_ID"));
			String docFnd = (DocDirUtil.getAttributeValue(docdets[0].Nodes[0],"DocFound"));
			System.out.println("DocID back from server is : "+actualDocId + " was -> "+docFnd);
			if(docFnd.equalsIgnoreCase("Yes")){
		    	Date date = new Date();
		    	long time = date.getTime();
				String timeStr = new Long(time).toString();
				docNameField = docNameField+":"+timeStr;
			}
			return docNameField;
		}

		catch(Exception x){
	    System.out.println("EXCEPTION _ BCQ");
		}
		return docNameField;
	
    }
    
    /**
     * Index 0 holds the Type attribute's value and index 1 the Value attribute's value. Either
     * stays null when that attribute is absent.
     */
    public static String[] getAttributeTypeAndValue(NamedNodeMap attributes){
		String[] attr = new String[2];
		for(int i=0;i<attributes.getLength();i++){
	    if(attributes.item(i).getNodeName().equals("Type")){
			attr[0] = attributes.item(i).getNodeValue();
	    }
	    if(attributes.item(i).getNodeName().equals("Value")){
			attr[1] = attributes.item(i).getNodeValue();
}
		}
	
		return attr;
    }
    

	/**
	 * Builds user.home followed by \SmartTemp\ with backslash separators and creates that one
	 * folder if it does not exist. The path is returned whether or not mkdir succeeds.
	 */
	public static String getTempLocPath(){


		String home = System.getProperty("user.home");
		String tempLocPath =home+"\\SmartTemp\\";
        
		File tempLocPathFolder = new File(tempLocPath);
		if(!tempLocPathFolder.exists())
		{
			tempLocPathFolder.mkdir();
		}
		return tempLocPath;
	}
}
