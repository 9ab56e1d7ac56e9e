/*
 * Builds the header, footer and watermark maps and the approver-page result that controlled PDF
 * printing applies to an object. For headers and footers, the code first picks a generation
 * approach from resource properties keyed by the object's type. It falls back to the parent type
 * and then to a Default key. The value "table" routes to the table builder, and any other value
 * routes to the form builder. Both builders call getObjectIdForPDF, which reads the request map to
 * decide whether to suppress output or to use the controlled print download object instead.
 */
package com.lanvebex.enovia.controlledprinting.service.impl;

import com.lanvebex.enovia.controlledprinting.ControlledPrintingUtil;
import com.lanvebex.enovia.controlledprinting.service.ControlledPrintingSettingsService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

public class ControlledPrintingSettingsServiceImpl implements ControlledPrintingSettingsService{

	@Override
	public Map<String, String> getHeaderForPDF(Context context, String objectId, Map map) throws Exception
	{
		try
		{
			String sType = "";
			DomainObject domainObjectObject = DomainObject.newInstance(context, objectId);
			// Spaces are removed from the type name to form the key, so type "Controlled Document"
			// gives "enoControlledPrinting.ControlledDocument.PDFHeaderGenerationApproach".
			String sObjType = domainObjectObject.getInfo(context, "type");
			
			String sProp 		 = "enoControlledPrinting." +sObjType.replaceAll(" ", "") +"." +"PDFHeaderGenerationApproach";
			
			try
			{
				// A missing key is detected through the thrown exception; the catch block then
				// tries the parent type's key and finally the Default key.
				sType = EnoviaResourceBundle.getProperty(context, sProp);
			}
			catch(Exception e)
			{
				String parent 		= ControlledPrintingUtil.getParentType(context, sObjType);
				
				if(UIUtil.isNotNullAndNotEmpty(parent))
				{
					sProp = "enoControlledPrinting." +parent.replaceAll(" ", "") +"." +"PDFHeaderGenerationApproach";
					
					try
					{
						sType = EnoviaResourceBundle.getProperty(context, sProp);
					}
					catch(Exception e1)
					{
						// If the Default lookup also throws, the outer catch turns the error into
						// a MatrixException that carries only the message.
						sType = EnoviaResourceBundle.getProperty(context, "enoControlledPrinting.Default.PDFHeaderGenerationApproach");
					}
				}
				else
				{
					sType = EnoviaResourceBundle.getProperty(context, "enoControlledPrinting.Default.PDFHeaderGenerationApproach");
				}
			}
			
			// The comparison ignores case, so "Table" also selects the table builder; an empty
			// value or any other text selects the form builder.
			if(!UIUtil.isNullOrEmpty(sType) && sType.equalsIgnoreCase("table"))
			{
				return getHeaderOrFooterForPDFUsingTable(context, objectId, map, true);
			}
			
			return getHeaderOrFooterForPDFUsingForm(context, objectId, map, true);
		}
		catch(Exception exp)
		{
			throw new MatrixException(exp.getLocalizedMessage());
		}
	}
	/**
	 * The method returns an empty map when getObjectIdForPDF yields an empty or null id;
	 * fromGetHeader picks between the PDFHeader/HeaderRequired and PDFFooter/FooterRequired
	 * property names.
	 */
	public Map getHeaderOrFooterForPDFUsingTable(Context context, String objectId, Map map, boolean fromGetHeader) throws MatrixException
	{
		try
		{
			String 	sObjectId 	= getObjectIdForPDF(context, objectId, map, fromGetHeader);
			String 	sProp		= "";
			Map 	hmHeader 	= new HashMap();
			
			if(UIUtil.isNotNullAndNotEmpty(sObjectId))
			{
				if(fromGetHeader)
				{
					sProp = ControlledPrintingUtil.getPropertyName(context, sObjectId, "PDFHeader", "HeaderRequired");
				}
				else
				{
					sProp = ControlledPrintingUtil.getPropertyName(context, sObjectId, "PDFFooter", "FooterRequired");
				}
				
				// Unlike the form builder, this call passes the request map on to getTableMap.
				hmHeader = ControlledPrintingUtil.getTableMap(context, sObjectId, sProp, map);
			}
			
			return hmHeader;
			
		}
		catch(Exception exp)
		{
			throw new MatrixException(exp.getLocalizedMessage());
		}
	}
	
	// Without a print type, the header/footer may be suppressed or taken from the controlled print download object
	private String getObjectIdForPDF(Context context, String objectId, Map map, boolean fromGetHeader)
	{
		// When PrintType is present, the given objectId is returned unchanged, and the NoHeader,
		// NoFooter and UseControlled* flags are not read.
		if(UIUtil.isNullOrEmpty((String)map.get("PrintType")))
		{
			boolean isPrintControlledDoc 			= false;
			if(fromGetHeader)
			{
				String sNoHeader = (String) map.get("NoHeader");
				
				// Boolean.valueOf accepts "true" in any case and treats all other text as false,
				// so "TRUE" suppresses the header but "yes" does not.
				if(UIUtil.isNotNullAndNotEmpty(sNoHeader) && Boolean.valueOf(sNoHeader))
				{
					objectId = "";
				}
				else
				{
					String sIsPrintControlledDoc = (String) map.get("UseControlledPrintHeaderId");
					if(UIUtil.isNotNullAndNotEmpty(sIsPrintControlledDoc))
					{
						isPrintControlledDoc = Boolean.valueOf(sIsPrintControlledDoc);
					}
				}
			}
			else
			{
				String sNoFooter = (String) map.get("NoFooter");
				if(UIUtil.isNotNullAndNotEmpty(sNoFooter) && Boolean.valueOf(sNoFooter))
				{
					objectId = "";
				}
				else
				{
					String sIsPrintControlledDoc = (String) map.get("UseControlledPrintFooterId");
					if(UIUtil.isNotNullAndNotEmpty(sIsPrintControlledDoc))
					{
						isPrintControlledDoc = Boolean.valueOf(sIsPrintControlledDoc);
					}
				}
			}
			
			// If ControlledPrintDownloadObjectId is absent, this yields null, which callers treat
			// like suppression because their not-empty check fails.
			if(isPrintControlledDoc)
			{
				objectId = (String) map.get("ControlledPrintDownloadObjectId");
			}
			
		}
		return objectId;
		
	}
	
	/**
	 * This mirrors the table builder but uses the overlay property names and does not pass the
	 * request map to getFormMap; failures are rethrown as a plain Exception.
	 */
	public Map getHeaderOrFooterForPDFUsingForm(Context context, String objectId, Map map, boolean fromGetHeader) throws Exception
	{
		try
		{
			Map 	hmHeader			  = new HashMap();
			
			String  sProductObjectId	 = getObjectIdForPDF(context, objectId, map, fromGetHeader);
			if(UIUtil.isNotNullAndNotEmpty(sProductObjectId))
			{
				String sProp = "";
				if(fromGetHeader)
				{
					sProp = ControlledPrintingUtil.getPropertyName(context, sProductObjectId, "PDFHeaderOverlay", "HeaderRequired");
				}
				else
				{
					sProp = ControlledPrintingUtil.getPropertyName(context, sProductObjectId, "PDFFooterOverlay", "FooterRequired");
				}
				
				hmHeader = ControlledPrintingUtil.getFormMap(context, sProductObjectId, sProp);
			}
			
			return hmHeader;
		}
		catch(Exception exp)
		{
			throw new Exception(exp.getLocalizedMessage());
		}
	}
	
	@Override
	public Map<String, String> getFooterForPDF(Context context, String objectId, Map map) throws Exception
	{
		try
		{
			String sType = "";
			DomainObject domainObjectObject = DomainObject.newInstance(context, objectId);
			String sObjType = domainObjectObject.getInfo(context, "type");

			// The footer approach is resolved the same way as the header approach: own type, then
			// parent type, then the Default key.
			String sProp 		 = "enoControlledPrinting." +sObjType.replaceAll(" ", "") +"." +"PDFFooterGenerationApproach";
			
			try
			{
				sType = EnoviaResourceBundle.getProperty(context, sProp);
			}
			catch(Exception e)
			{
				String parent 		= ControlledPrintingUtil.getParentType(context, sObjType);
				
				if(UIUtil.isNotNullAndNotEmpty(parent))
				{
					sProp = "enoControlledPrinting." +parent.replaceAll(" ", "") +"." +"PDFFooterGenerationApproach";
					
					try
					{
						sType = EnoviaResourceBundle.getProperty(context, sProp);
					}
					catch(Exception e1)
					{
						sType = EnoviaResourceBundle.getProperty(context, "enoControlledPrinting.Default.PDFFooterGenerationApproach");
					}
				}
				else
				{
					sType = EnoviaResourceBundle.getProperty(context, "enoControlledPrinting.Default.PDFFooterGenerationApproach");
				}
			}
			
			if(UIUtil.isNotNullAndNotEmpty(sType) && sType.equalsIgnoreCase("table"))
			{
				return getHeaderOrFooterForPDFUsingTable(context, objectId, map, false);
			}
			else
			{
				return getHeaderOrFooterForPDFUsingForm(context, objectId, map, false);
			}
		}
		catch(Exception exp)
		{
			throw new MatrixException(exp.getLocalizedMessage());
		}
	}
	
	@Override
	public Map<String, String> getWaterMarkForPDF(Context context, String objectId, Map map) throws MatrixException
	{
		try
		{
			String sProp 				= "";
			String sPrintType 			= (String) map.get("PrintType");
			Map  		waterMarkForPDF 	= new HashMap();
			
			// The watermark is gated the opposite way from headers: it applies only when PrintType
			// is set; otherwise an empty map is returned.
			if(UIUtil.isNullOrEmpty(sPrintType))
			{
				return waterMarkForPDF;
			}
			
			sProp = ControlledPrintingUtil.getPropertyName(context, objectId, "Watermark", "WatermarkRequired");
			// An empty property name means no watermark is configured for the object, so the empty
			// map is kept.
			if(UIUtil.isNotNullAndNotEmpty(sProp))
			{
					waterMarkForPDF = ControlledPrintingUtil.getWaterMarkMap(context, objectId, sProp);
			}
			
			return waterMarkForPDF;
		}
		catch(Exception exp)
		{
			throw new MatrixException(exp.getLocalizedMessage());
		}
	}

	@Override
	public String addApproverTableHTMLFile(Context context, String objectId, Map map) throws Exception
	{
		try
		{
			String sProp 				= "";
			String sIncludeHTML			= (String) map.get("includeHTML");
			
			// Any non-empty includeHTML value enables the approver page, because its content is
			// never examined.
			if(UIUtil.isNullOrEmpty(sIncludeHTML))
			{
				return "";
			}
			else
			{
				String sIsPrintControlledDoc = (String) map.get("ControlledCopy");
				// When ControlledCopy is "true" in any case, the approver page is built for the
				// controlled print download object rather than for the given one.
				if(UIUtil.isNotNullAndNotEmpty(sIsPrintControlledDoc) && "true".equalsIgnoreCase(sIsPrintControlledDoc))
				{
					objectId = (String) map.get("ControlledPrintDownloadObjectId");
				}
				
			}
			sProp = ControlledPrintingUtil.getPropertyName(context, objectId, "ApproversPage", "ApproversPageRequired");
			if(UIUtil.isNullOrEmpty(sProp))
			{
				return "";
			}
			else
			{
				String sProgram 	= "";
				String sMethod 		= "";
				String sReturnFile	= "";
				
				// property value has the form "program:method"
				sProgram 			= sProp.substring(0, sProp.lastIndexOf(':'));
				sMethod 			= sProp.substring(sProp.lastIndexOf(':') + 1);
				
				// The resolved id is written into the caller's map before packing, so the invoked
				// program sees the substituted id, and the caller's map keeps it afterwards.
				map.put("objectId", objectId);
				
				// The program method's String result is returned as-is as the approver-page value.
				sReturnFile = (String)JPO.invoke(context, sProgram, null, sMethod, JPO.packArgs(map), String.class);
				return sReturnFile;
			}
		}
		catch(Exception exp)
		{
			throw new Exception(exp.getLocalizedMessage());
		}
	}

}
