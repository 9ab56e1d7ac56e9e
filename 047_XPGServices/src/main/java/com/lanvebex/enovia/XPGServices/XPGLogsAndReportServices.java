/*
 * Builds an XML rule report from mapping rows and collected errors, and writes it as
 * Report_<rule>.xml into a per-run folder next to a copy of the RuleReport.xsl resource it
 * references. Errors reach the shared ReportDataModel through addError or FixEnd. CheckEnd stores
 * the mapping table, rebuilds the DOM through GenerateCheckReport and init_report, makes sure a
 * report folder exists, copies the stylesheet and writes the file. FixEnd records corrective
 * actions per physical ID. It then either reruns CheckEnd or patches the Err elements already in
 * the DOM, depending on whether addError was ever called. The DOM fields, _ReportPath and
 * _publicAddErrorUsed are the state these calls share.
 */
package com.lanvebex.enovia.XPGServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

public class XPGLogsAndReportServices {

	public static final String	FILE_SEP				= System.getProperty("file.separator");
	public static final String	XPG_REP_NAME			= "XPGReport";
	public static final String	XSL_NAME				= "RuleReport.xsl";
	public static final String	XML_TAG_REPORT			= "RuleReport";
	public static final String	XML_TAG_RULE_NAME		= "RuleName";
	public static final String	XML_TAG_PROVIDER_NAME	= "ProviderName";
	public static final String	XML_TAG_MAPPING			= "Mapping";
	public static final String	XML_TAG_PHY_ID			= "PhysicalID";
	public static final String	XML_TAG_STABLE_ID		= "StableID";
	public static final String	XML_TAG_V6_TYPE			= "Type";
	public static final String	XML_TAG_MPG				= "Mpg";
	public static final String	XML_TAG_ERRORS			= "Errors";
	public static final String	XML_TAG_ERR				= "Err";
	public static final String	XML_TAG_CORRECTIVE_ACTION	= "ActionDone";
	
	private final Logger _log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Replaced by each init_report call; write and the FixEnd patch path read whatever document
	 * was built last.
	 */
	private Element 	_rootElement	 	= null;
	private Document 	_xmlDocument 		= null;


	private Context _M1context  = null;


	// Keeps the errors found and maps physical UID to the corrective action done
	private class ReportDataModel {
		/**
		 * Each row is read by GenerateCheckReport as physical ID, type, stable ID, so rows need at
		 * least three entries.
		 */
		private String[][]	MpgObjTable;
		private HashMap<String, String> Physical_Error_Desc		= null; 
		private HashMap<String, String> Physical_Error_Action	= null;
		public ReportDataModel() {
			Physical_Error_Desc			= new HashMap<String, String>();
			Physical_Error_Action		= new HashMap<String, String>();
			errList						= new ArrayList<XPGCheckerServices.ErrorFound>(); 
		}
		public void SetMappingInfos(String[][] mpgTable) {
			MpgObjTable = mpgTable;
		}
		private List<XPGCheckerServices.ErrorFound> errList = null;  
		public void SetErrorList(List<XPGCheckerServices.ErrorFound> _errList) {
			this.errList = _errList;  
		}
		// Add one from adderror
		public void AddError(XPGCheckerServices.ErrorFound err) {
			this.errList.add(err);
		}
		
		public int GetErrorFoundNumber() {
			return errList.size();
		}
		
		public List<XPGCheckerServices.ErrorFound> GetErrorList() {
			return errList;
		}
		
		public void	SetCorrectionDescToPhysical(String physicalID, String cDesc)
		{
			// A repeated physical ID overwrites the earlier entry, so the last action recorded for
			// an object is the one reported.
			Physical_Error_Action.put(physicalID, cDesc);
		} 
		public String GetCorrectionDescFromPhysical(String physicalID) {
			return Physical_Error_Action.get(physicalID);
		}
	}

	private	List<XPGCheckerServices.PhysicalTypeForRules> TypesToCheck	 = null;
	/**
	 * Once true, FixEnd assumes the errors are already in the model and the DOM, and only patches
	 * attributes.
	 */
	private boolean _publicAddErrorUsed				 = false;	
	private ReportDataModel _LocalReportDataModel;
	private String _ReportPath						= null;  
   
  
	public XPGLogsAndReportServices() {
		TypesToCheck	= new ArrayList<XPGCheckerServices.PhysicalTypeForRules>(); 
		_LocalReportDataModel = new ReportDataModel();
 	}
	
	public String GetErrorReportPath() {
		// Lazily creates a folder under the JVM temp directory on first use.
		if (_ReportPath == null)
			GenerateReportPath(System.getProperty("java.io.tmpdir"));
		return _ReportPath;
	}
	
	public String GetReportPath() {
		// Unlike GetErrorReportPath, this stays null until some call has generated a path.
		return _ReportPath;
	}

	public void GenerateReportPath(String XPGTmpPath) {
		// With "/tmp" and "/" as separator this gives "/tmp/XPGReport/<random UUID>"; every call
		// picks a new UUID, so reports written afterwards go to a new folder.
		String reportPath = XPGTmpPath + FILE_SEP + XPG_REP_NAME + FILE_SEP + UUID.randomUUID(); 
		(new File(reportPath)).mkdirs(); 
		_ReportPath = reportPath;
	} 
	 
	public void SetContext(Context c) {
		_M1context=c;
	}

	public void SetBasicTmpPath(String CMMWorkSpacePath) {
 		GenerateReportPath(CMMWorkSpacePath);
	}

	public void init_report(String Provider, String Rule) {
		_log.trace("init_report");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {

             DocumentBuilder builder = dbf.newDocumentBuilder();
             // Starts a fresh document, so any earlier Mapping or Errors content is dropped rather
             // than appended to.
             _xmlDocument = builder.newDocument();

             // Creates the root element for the document
             _rootElement = _xmlDocument.createElement(XML_TAG_REPORT);
             _rootElement.setAttribute(XML_TAG_RULE_NAME, Rule);
             _rootElement.setAttribute(XML_TAG_PROVIDER_NAME, Provider);
             _xmlDocument.appendChild(_rootElement);
       } catch (ParserConfigurationException e) {
       }
       _log.debug(this.getClass().getName(), "init_report");
	}

	public void write (String RepFilePath) {

        Transformer transformer;
		try {
			transformer = TransformerFactory.newInstance().newTransformer();
			// Prepare the DOM document for writing
			ProcessingInstruction pi = _xmlDocument.createProcessingInstruction("xml-stylesheet", "type=\"text/xsl\" href=\"" + XSL_NAME + "\"");
			
			// The stylesheet instruction must precede the root element for a browser to apply
			// RuleReport.xsl, which CheckEnd copies into the same folder.
			_xmlDocument.insertBefore(pi , _xmlDocument.getDocumentElement());
			DOMSource source = new DOMSource(_xmlDocument);
			
			// Prepare the output file
			File file = new File(RepFilePath);			
			StreamResult result = new StreamResult(file);
			// Write the DOM document to the file
			transformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	/// *********************************************************    
	/// Update Report 
	/// *********************************************************
	/**
	 * called when a type must to be checked 
	 * @param pType type to check
	 */
	public void addTypeToCheck(XPGCheckerServices.PhysicalTypeForRules pType)
	{
		TypesToCheck.add(pType);
	}

	/**
	 * called when an error occurs
	 * 
	 * @param err the error found
	 */
	
	public void addError(XPGCheckerServices.ErrorFound err) {
		_publicAddErrorUsed = true;
		_LocalReportDataModel.AddError(err);
	}

	// Called after quick fixes: records the corrective actions and rewrites the report
	public void FixEnd(String Prov, String Rule, List<XPGCheckerServices.ErrorFound> _Errors, StringList CorrectiveActionDone) {

		// if correction was done (success & failed) , set the Corrective action done. 
		if (_Errors.size() == CorrectiveActionDone.size()) {
			for (int index = 0; index < _Errors.size(); index++) {
				 // Without addError the model has no errors yet, so they are taken from this
				 // call's list before the report is regenerated.
				 if(_publicAddErrorUsed==false) {
					_LocalReportDataModel.AddError(_Errors.get(index));
				}
				_LocalReportDataModel.SetCorrectionDescToPhysical(_Errors.get(index).V6obj.getPid(), (String)CorrectiveActionDone.getElement(index));
			}
		}
		// With addError unused, CheckEnd rebuilds the whole report from the mapping table stored
		// by an earlier CheckEnd; a null table just yields an empty Mapping element.
		if (_publicAddErrorUsed==false) {
			// recall
			CheckEnd(Prov,Rule,_LocalReportDataModel.MpgObjTable);   
		}
		else
		{
			// just set the corrective action 
			NodeList nList = _rootElement.getElementsByTagName(XML_TAG_ERRORS); // only one "Errors" Element
			// Requires CheckEnd to have run first so that _rootElement holds the generated Errors
			// element.
			if (nList.getLength() == 1) {
				Node nNode = nList.item(0);
				NodeList nErrList = nNode.getChildNodes(); // Err Elements
				for (int index = 0; index < nErrList.getLength(); index++) {
					// Every child of Errors is an Err element, because GenerateCheckReport appends
					// nothing else there.
					Element eElement = (Element) nErrList.item(index);
					String physicalID = eElement.getAttribute(XML_TAG_PHY_ID);
					// Errors whose physical ID got no action in this or an earlier call get the
					// map's null result here.
					eElement.setAttribute(XML_TAG_CORRECTIVE_ACTION, _LocalReportDataModel.GetCorrectionDescFromPhysical(physicalID)); 
				}
	            String RepFilePath = _ReportPath + FILE_SEP + "Report_" + Rule + ".xml";
	            _log.trace(RepFilePath); 
	            write(RepFilePath);
			}
		}
	}
	 
	// analyse is finished
	public void CheckEnd(String XMLProvider, String XmlRuleName, String[][] MapObjTable)
	{
		// Kept so that a later FixEnd can regenerate the report with the same mapping rows.
		_LocalReportDataModel.SetMappingInfos(MapObjTable);
		GenerateCheckReport(XMLProvider, XmlRuleName, MapObjTable);
		if(_ReportPath == null)
			GenerateReportPath(System.getProperty("java.io.tmpdir"));
		String destPath = _ReportPath + FILE_SEP + XSL_NAME;
		// The name has no leading slash, so the resource is looked up in this class's own package.
		InputStream is = XPGLogsAndReportServices.class.getResourceAsStream(XSL_NAME);

		File dest = new File(destPath);

		if(is != null)
		{
			OutputStream os = null;
			try{
				os = new FileOutputStream(dest);
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks until read reports end of stream.
				while ((length = is.read(buffer)) > 0){
					os.write(buffer, 0, length);
				}
			}catch(IOException e)
			{
				e.printStackTrace();
			}
			finally{
				try {
					is.close();
					if (os != null)
						os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		else
			_log.error(XSL_NAME + " not found" );

        // For rule "R1" this is <report folder>/Report_R1.xml; a later call for the same rule in
        // the same folder overwrites it.
        String RepFilePath = _ReportPath + FILE_SEP + "Report_" + XmlRuleName + ".xml";
        _log.trace(RepFilePath); 
        write(RepFilePath);
	}
	
	// ***************************************************************************************
	// private method to generate xml file
	// ***************************************************************************************
	private void GenerateCheckReport(String XMLProvider, String XmlRuleName, String[][] MapObjTable) {
		init_report(XMLProvider, XmlRuleName);

		Element elem = _xmlDocument.createElement(XML_TAG_MAPPING);
		_rootElement.appendChild(elem);
		// A null or empty table still leaves an empty Mapping element in the report.
		if (MapObjTable != null && MapObjTable.length > 0) {
			for (int index = 0; index < MapObjTable.length; index++) {
				Element elemEntity = _xmlDocument.createElement(XML_TAG_MPG);
				elem.appendChild(elemEntity);
				elemEntity.setAttribute(XML_TAG_V6_TYPE, MapObjTable[index][1]);
				elemEntity.setAttribute(XML_TAG_PHY_ID, MapObjTable[index][0]);
				elemEntity.setAttribute(XML_TAG_STABLE_ID, MapObjTable[index][2]);
			}
		}

		Element errElem = _xmlDocument.createElement(XML_TAG_ERRORS);
		_rootElement.appendChild(errElem);

		List<XPGCheckerServices.ErrorFound> errList = _LocalReportDataModel.GetErrorList();
		for (int index = 0; index < _LocalReportDataModel.GetErrorFoundNumber(); index++) {
			// Only errors raised for this rule go into the report; Objects.equals also matches
			// when both names are null.
			if (Objects.equals(errList.get(index).DCRConcerned, XmlRuleName)) {
				Element errSubElem = _xmlDocument.createElement(XML_TAG_ERR);
				errElem.appendChild(errSubElem);
				errSubElem.setAttribute(XML_TAG_V6_TYPE,
						errList.get(index).V6obj.getTypeName());
				errSubElem.setAttribute(XML_TAG_PHY_ID,
						errList.get(index).V6obj.getPid());
				// The attribute is written only when an action was recorded, so reports built
				// before FixEnd contain no ActionDone attributes.
				if (_LocalReportDataModel.GetCorrectionDescFromPhysical(errList
						.get(index).V6obj.getPid()) != null) {
					errSubElem
							.setAttribute(
									XML_TAG_CORRECTIVE_ACTION,
									_LocalReportDataModel
											.GetCorrectionDescFromPhysical(errList
													.get(index).V6obj.getPid()));
				}
				// The description becomes the text content of the Err element, while type and
				// physical ID are attributes.
				errSubElem.setTextContent(errList.get(index).ErrorDesc);
			}
		}
	}
	 
}
