package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;

/**
 * Utility class for the SmartBOM export: the temp folder the export writes to, the XML form of the
 * exported objects read by SmartBOMCreate, and the copy-out of their files.
 */
public final class SmartBOMExportUtil
{
	private SmartBOMExportUtil()
	{
	}

	/**
	 * Returns a folder under user.home with a trailing separator; it is created when missing.
	 */
	public static String getTempLocPath()
	{
		// With user.home "/home/u" this gives "/home/u/SmartTemp/"; the trailing separator lets
		// callers append a file name.
		String tempLocPath = System.getProperty("user.home") + File.separator + "SmartTemp" + File.separator;
		File tempLocPathFolder = new File(tempLocPath);
		if (!tempLocPathFolder.exists())
		{
			// mkdir makes only the last folder; the path is returned whether or not it succeeded.
			tempLocPathFolder.mkdir();
		}
		return tempLocPath;
	}

	/**
	 * The target file name with the extension of the chosen output: "exe" for an executable, "stbom"
	 * otherwise. An extension of either kind already typed is replaced.
	 */
	public static String addExtensionToName(boolean executable, String fileName)
	{
		// Compared in lower case: "Plan.EXE" gives "Plan.stbom" when not executable, "Plan.exe"
		// when executable. A null name throws.
		String lower = fileName.toLowerCase();
		if (lower.endsWith(".exe"))
			fileName = fileName.substring(0, fileName.length() - 4);
		else if (lower.endsWith(".stbom"))
			fileName = fileName.substring(0, fileName.length() - 6);
		return fileName + (executable ? ".exe" : ".stbom");
	}

	/**
	 * Appends the opening XNode element of the object and one Node element per node, with its
	 * attributes; the caller closes the XNode element.
	 */
	public static void convertInXMLXNode(XNode xnode, StringBuffer xmlBuff)
	{
		// Name and Type are escaped so quotes or angle brackets in them keep the XML well formed.
		xmlBuff.append("<XNode Name=\"").append(escape(xnode.Name)).append("\" Type=\"").append(escape(xnode.Type)).append("\">\n");
		// A missing node list writes the opening element with no Node children.
		Node[] nodes = xnode.Nodes == null ? new Node[0] : xnode.Nodes;
		for (int i = 0; i < nodes.length; i++)
		{
			Node node = nodes[i];
			xmlBuff.append("<Node Name=\"").append(escape(node.Name)).append("\" Type=\"").append(escape(node.Type));
			// The UUID is written as two lowercase hex digits per byte; a null UUID gives an empty
			// value.
			xmlBuff.append("\" UUID=\"").append(toHex(node.UUID)).append("\">\n");
			if (node.AttributeList != null)
			{
				for (int j = 0; j < node.AttributeList.length; j++)
				{
					String name = node.AttributeList[j].Name;
					xmlBuff.append("<attribut Alias=\"").append(escape(name)).append("\" Value=\"");
					// Every attribute is written with Type ENOVIA, whatever its kind.
					xmlBuff.append(escape(DocDirUtil.getAttributeValue(node, name))).append("\" Type=\"ENOVIA\"/>\n");
				}
			}
			xmlBuff.append("</Node>\n");
		}
	}

	/**
	 * For a document file, copies its checked-in file out into the temp folder (an earlier copy is kept
	 * unless overwrite is set); returns the object to export.
	 */
	public static XNode GetPreferredAndCopyOut(XNode xnode, DocumentModel docModel, String tempLoc, boolean overwrite)
	{
		if ("ENOVIA_VPMDocFile".equals(xnode.Type) && xnode.Nodes != null && xnode.Nodes.length > 0)
		{
			// The last node of the list is the one read for V_last_ci_name.
			Node fileNode = xnode.Nodes[xnode.Nodes.length - 1];
			String fileName = DocDirUtil.getAttributeValue(fileNode, "V_last_ci_name");
			// An empty name skips the copy; without overwrite an existing file of that name is
			// kept.
			if (fileName != null && fileName.length() > 0 && (overwrite || !new File(tempLoc + fileName).exists()))
			{
				// When no DocumentNode of that type is found, nothing is copied.
				DocumentNode file = DocDirUtil.getDocumentNode(xnode, "ENOVIA_VPMDocFile");
				if (file != null)
					docModel.extractFile(file, tempLoc + fileName);
			}
		}
		// The same XNode is returned, copied or not.
		return xnode;
	}

	private static String toHex(byte[] bytes)
	{
		// & 0xff maps each signed byte to 0..255, so -1 prints as "ff", not "ffffffff".
		StringBuffer hex = new StringBuffer();
		if (bytes != null)
			for (int i = 0; i < bytes.length; i++)
				hex.append(String.format("%02x", bytes[i] & 0xff));
		return hex.toString();
	}

	private static String escape(String value)
	{
		if (value == null)
			return "";
		// & is replaced first, else the &lt; just written would become &amp;lt;. Apostrophes stay,
		// which suits double-quoted attributes.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
