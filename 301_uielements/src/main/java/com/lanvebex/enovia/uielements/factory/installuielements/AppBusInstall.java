/*
 * Installs business objects described in an XML file into the database through parameterised MQL.
 * installUIElements first resolves the file's symbolic names into the shared
 * Installer.schemaProperty cache. It then exports the matching objects already in the database,
 * strips the DTD lines from that export and parses it with XPath into a Uielement snapshot. Each
 * object from the file is compared against that snapshot: missing ones are added, differing ones
 * are modified, and then their connections are created, installing connected objects that appear
 * later in the file first. The installedInRun set keeps an object from being installed twice while
 * one file is processed.
 */
package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.AppBusAdmin;
import com.lanvebex.enovia.uielements.xml.AttributeAdmin;
import com.lanvebex.enovia.uielements.xml.AttributesAdmin;
import com.lanvebex.enovia.uielements.xml.ConnectAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import matrix.db.Context;
import matrix.util.StringList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AppBusInstall extends Install {
	/**
	 * Constructor for app business object installation.
	 */
	public AppBusInstall() {
		super(Helper.UIElement.APPBUS);
	}
	/**
	 * Keys of the form type|name|rev, using the symbolic type from the input file, for objects
	 * handled while the current file is processed.
	 */
	private final Set<String> installedInRun = new HashSet<String>();
	/**
	 * Entry point for one XML file. The steps run in this order because later steps read names
	 * cached by setProperty and compare against the snapshot exported before any change is made.
	 * args[5] selects the mode: any value other than SERVICE_PACK installs every object in the
	 * file. SERVICE_PACK installs only those the installed argument already holds under the same
	 * symbolic type, name and revision.
	 */
	protected void installUIElements(Context CONTEXT, File updateDirectory, File XMLFile, String[] args, Uielement installed, PrintStream out) throws InstallerException {
		try {
			if (XMLFile == null)
				throw new IllegalArgumentException("XML file should not be null");
			if (!XMLFile.exists()) {
				final String errMessage = "AppBus file not found:--------------" + XMLFile.getName() + "--------------";
				out.format("%-10s %-20s\n", "WARNING:", errMessage);
				throw new InstallerException(errMessage);
			}
			out.format("%-10s %-20s\n", "INFO:", "Installing AppBus:--------------" + XMLFile.getName() + "--------------");
			Uielement AppBusToInstall = Helper.getUIElement(XMLFile);
			List<AppBusAdmin> listAppBus = AppBusToInstall.getAppBus();
			// A file with no objects only logs; nothing is exported or changed.
			if (listAppBus.isEmpty())
				out.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
			else {
				// Cleared per file, so the duplicate check covers only this file's objects and the
				// connected objects installed on their behalf.
				installedInRun.clear();
				setProperty(CONTEXT, listAppBus);
				// The snapshot is taken once, before any add or modify, so objects created later
				// in this run never appear in it.
				File exportedXMLFile = getInstalledAppBusTNR(CONTEXT, updateDirectory, listAppBus, out);
				exportedXMLFile = generateCorrectExportedXMLFile(updateDirectory, exportedXMLFile);	
				Uielement exported = convertToAppBus(exportedXMLFile);
				// installAppBus receives the parsed database export in its installed parameter and
				// the parsed input file in its exported parameter.
				if (!args[5].equalsIgnoreCase("SERVICE_PACK"))
					for (AppBusAdmin appBus : listAppBus)
						installAppBus(CONTEXT, updateDirectory, args, out, appBus, exported, AppBusToInstall);
				else
					for (AppBusAdmin appBus : listAppBus)
						if (installed.getAppBus(appBus.getType(), appBus.getName(), appBus.getRev()) != null)
							installAppBus(CONTEXT, updateDirectory, args, out, appBus, exported, AppBusToInstall);
			}
		} catch (IllegalArgumentException e) {
			// A null file is handled here rather than below, where building the message would call
			// getPath on null.
			throw new InstallerException(e);
		} catch (Exception e) {
			final String ErrorMessageHeader = "Error in processing file : " + XMLFile.getPath();
			throw new InstallerException(ErrorMessageHeader + "\n" + e.getMessage());
		}
	}
	private File generateCorrectExportedXMLFile(File updateDirectory, File exportedXMLFile) throws FileNotFoundException, IOException {
		// The cleaned copy is written next to the raw export; deleting an old copy first matters
		// because the writer below opens in append mode.
		File newFile = new File(updateDirectory + File.separator + "updatedAppBus.xml");
		if(newFile.exists())
			newFile.delete();
		String currentLine;
		FileInputStream fstream = new FileInputStream(exportedXMLFile);
		BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
		FileWriter fwriter= new FileWriter(newFile,true);
		BufferedWriter bfwriter = new BufferedWriter(fwriter); 
		while ((currentLine = br.readLine()) != null) {
			// Whole lines mentioning either DTD are dropped, so the later XPath parse reads the
			// export without having to resolve those DTD references.
			if(!(currentLine.contains("ematrixml.dtd")) && !(currentLine.contains("ematrixProductDtd"))){
				bfwriter.write(currentLine);
				bfwriter.newLine();
			}
		}
		br.close();
		bfwriter.close();
		return newFile;
	}
	/**
	 * Fills the static Installer.schemaProperty cache for every symbolic name the objects use:
	 * type, policy, vault, each relationship and each attribute. States are cached under a
	 * policy|state key, for example policy_X|state_Y, mapped to the real state name looked up in
	 * the already resolved policy. The policy entry must therefore be put before its state entry,
	 * as it is here. Names already cached are not looked up again, and any failure becomes an
	 * InstallerException.
	 */
	private void setProperty(Context CONTEXT, List<AppBusAdmin> listAppBus) throws InstallerException {
		try {
			for (AppBusAdmin appBus : listAppBus) {
				String type = appBus.getType();
				if (!Installer.schemaProperty.containsKey(type))
					Installer.schemaProperty.put(type, PropertyUtil.getSchemaProperty(CONTEXT, type));
				String policy = appBus.getPolicy();
				if (!Installer.schemaProperty.containsKey(policy))
					Installer.schemaProperty.put(policy, PropertyUtil.getSchemaProperty(CONTEXT, policy));
				String vault = appBus.getVault();
				if (!Installer.schemaProperty.containsKey(vault))
					Installer.schemaProperty.put(vault, PropertyUtil.getSchemaProperty(CONTEXT, vault));
				String state = appBus.getState();
				if (!Installer.schemaProperty.containsKey(policy + '|' + state))
					Installer.schemaProperty.put(policy + '|' + state, FrameworkUtil.lookupStateName(CONTEXT, Installer.schemaProperty.get(policy), state));
				for (ConnectAdmin connect : appBus.getConnectBus())
					if (!Installer.schemaProperty.containsKey(connect.getRelationshipSymbolicName()))
						Installer.schemaProperty.put(connect.getRelationshipSymbolicName(),
								PropertyUtil.getSchemaProperty(CONTEXT, connect.getRelationshipSymbolicName()));
				AttributesAdmin attributesAdmin = appBus.getAttributes();
				if (null != attributesAdmin) {
					List<AttributeAdmin> attributes = attributesAdmin.getAttribute();
					if (null != attributes)
						for (AttributeAdmin attr : attributes)
							if (!Installer.schemaProperty.containsKey(attr.getName()))
								Installer.schemaProperty.put(attr.getName(), PropertyUtil.getSchemaProperty(CONTEXT, attr.getName()));
				}
			}
		} catch (Exception e) {
			throw new InstallerException("Error in retrieving property from symbolic names : " + "\n"
					+ e.getMessage());
		}
	}
	/**
	 * Returns the cached real name for a symbolic name, looking it up and caching it on a miss.
	 * The map is static and is not cleared here, so a name resolved once is reused by every later
	 * call.
	 */
	public static String getProperty(Context CONTEXT, String symbolicName) {
		if (Installer.schemaProperty.containsKey(symbolicName))
			return Installer.schemaProperty.get(symbolicName);
		else {
			String property = "";
			property = PropertyUtil.getSchemaProperty(CONTEXT, symbolicName);
			Installer.schemaProperty.put(symbolicName, property);
			return property;
		}
	}
	/**
	 * Adds or modifies one object and then creates its connections. Its installed parameter holds
	 * objects from the database snapshot, and exported holds those from the input file;
	 * connectAppBus relies on this order when it recurses. Any failure is rethrown with the
	 * object's type, name and revision.
	 */
	private void installAppBus(Context CONTEXT, File updateDirectory, String[] args, PrintStream out, AppBusAdmin appBus,
			Uielement installed, Uielement exported) throws InstallerException {
		// An object already handled in this run, by the main loop or while installing a
		// connection, is not installed a second time.
		if (!installedInRun.add(appBus.getType() + '|' + appBus.getName() + '|' + appBus.getRev()))
			return;
		try {
			Boolean appBusExists = Boolean.valueOf(false);
			appBusExists = checkIfAppBusExists(CONTEXT, appBus, installed);
			getDataAndExecuteMQL(CONTEXT, out, updateDirectory, appBus, appBusExists, args, installed, exported);
		} catch (Exception exp) {
			StringBuilder errMessage = new StringBuilder("Error in processing appBus : ");
			errMessage.append(appBus.getType()).append(" ").append(appBus.getName()).append(" ")
			.append(appBus.getRev());
			throw new InstallerException(errMessage.toString() + "\n" + exp.getMessage());
		}
	}
	/**
	 * The snapshot stores real type names, so the file's symbolic type is resolved before the
	 * lookup.
	 */
	private boolean checkIfAppBusExists(Context CONTEXT, AppBusAdmin appBus, Uielement installed) {
		if (installed.getAppBus(getProperty(CONTEXT, appBus.getType()), appBus.getName(), appBus.getRev()) == null)
			return false;
		return true;
	}
	/**
	 * Builds the command head and leaves varCount at 4, after the three placeholders for type,
	 * name and revision, so formMQLForAppBusAndExecute numbers its further placeholders from
	 * there. An existing object with no differences gets no command at all, yet its connections
	 * are still checked.
	 */
	private void getDataAndExecuteMQL(Context CONTEXT, PrintStream out, File updateDirectory, AppBusAdmin appBus,
			Boolean appBusExists, String[] args, Uielement installed, Uielement exported) throws InstallerException {
		try {
			List<String> listMQL = new ArrayList<String>();
			StringBuilder mql = new StringBuilder();
			int varCount = 1;
			Boolean modifyAppBus = Boolean.valueOf(false);
			if (appBusExists) {
				modifyAppBus = toModify(CONTEXT, appBus, installed);
				if (modifyAppBus) {
					out.format("%-10s %-20s%-54s%-15s\n", "INFO:", "Modifying Trigger:", appBus.getType(), appBus.getName(),
							appBus.getRev());
					mql.append("modify businessobject $").append(varCount++).append(" $").append(varCount++).append(" $")
					.append(varCount++);
				}
			} else {
				out.format("%-10s %-20s%-54s%-15s\n", "INFO:", "Adding Trigger:", appBus.getType(), appBus.getName(),
						appBus.getRev());
				mql.append("add businessobject $").append(varCount++).append(" $").append(varCount++).append(" $")
				.append(varCount++);
			}
			if ((appBusExists && modifyAppBus) || (!appBusExists)) {
				formMQLForAppBusAndExecute(CONTEXT, out, appBus, listMQL, mql, appBusExists, varCount);
			}
			// Connections are handled whether or not the object itself was added or changed.
			connectAppBus(CONTEXT, updateDirectory, args, appBus, installed, appBusExists, out, exported);
		} catch (Exception exp) {
			throw new InstallerException(exp);
		}
	}
	/**
	 * For each connection in the file, the other object is looked up in the snapshot. If it is
	 * missing there, it must be in the input file or installation fails. When it sits later in the
	 * file than the current object, it is installed now, since the main loop would reach it only
	 * afterwards. For example, with A at index 0 connected from B at index 1, installing A
	 * installs B first, and installedInRun then makes the main loop skip B.
	 */
	private void connectAppBus(Context CONTEXT, File updateDirectory, String[] args, AppBusAdmin appBus, Uielement installed,
			Boolean appBusExists, PrintStream out, Uielement exported) throws InstallerException {
		List<ConnectAdmin> listConnectBus = appBus.getConnectBus();
		// A new object has no connections in the database yet, so each connection whose other end
		// already exists is made without checking.
		if (!appBusExists) {
			for (ConnectAdmin conAdmin : listConnectBus) {
				// The snapshot lookup uses the resolved type because the snapshot holds real
				// names, while the file index below uses the symbolic names as written.
				if (installed.getAppBus(getProperty(CONTEXT, conAdmin.getType()), conAdmin.getName(), conAdmin.getRev()) == null) {
					int indexOfConnectedAppBus = Uielement.getIndex(exported, conAdmin.getType(),
							conAdmin.getName(), conAdmin.getRev());
					if (indexOfConnectedAppBus == -1)
						throw new InstallerException("Appbus is not installed " + conAdmin.getType() + " "
								+ conAdmin.getName() + " " + conAdmin.getRev());

					int indexOfCurrentAppBus = Uielement.getIndex(exported, appBus.getType(),
							appBus.getName(), appBus.getRev());
					if (indexOfConnectedAppBus > indexOfCurrentAppBus) {
						AppBusAdmin appBusToConnect = exported.getAppBus(conAdmin.getType(), conAdmin.getName(),
								conAdmin.getRev());
						installAppBus(CONTEXT, updateDirectory, args, out, appBusToConnect, installed, exported);
					}
					out.format("%-10s %-20s%-54s%-15s\n", "INFO:", "Connecting Appbus :", appBus.getType(),
							appBus.getName(), appBus.getRev(), " to ", conAdmin.getType(), conAdmin.getName(),
							conAdmin.getRev(), " with ", conAdmin.getRelationshipSymbolicName());
					connectAppBusToAppBus(CONTEXT, appBus, out, conAdmin);
				} else {
					connectAppBusToAppBus(CONTEXT, appBus, out, conAdmin);
				}
			}
		} else {
			for (ConnectAdmin conAdmin : listConnectBus) {
				if (installed.getAppBus(getProperty(CONTEXT, conAdmin.getType()), conAdmin.getName(),
						conAdmin.getRev()) == null) {
					int indexOfConnectedAppBus = Uielement.getIndex(exported, conAdmin.getType(),
							conAdmin.getName(), conAdmin.getRev());
					if(indexOfConnectedAppBus == -1)
						throw new InstallerException("Appbus is not installed " + conAdmin.getType() + " "
								+ conAdmin.getName() + " " + conAdmin.getRev());
					int indexOfCurrentAppBus = Uielement.getIndex(exported, appBus.getType(), appBus.getName(),
							appBus.getRev());
					if (indexOfConnectedAppBus > indexOfCurrentAppBus) {
						AppBusAdmin appBusToConnect = exported.getAppBus(conAdmin.getType(), conAdmin.getName(),
								conAdmin.getRev());
						installAppBus(CONTEXT, updateDirectory, args, out, appBusToConnect, installed, exported);
					}
					// As in the new-object branch, the connect happens whether the connected
					// object was installed just above or earlier in the export.
					out.format("%-10s %-20s%-54s%-15s\n", "INFO:", "Connecting Appbus :", appBus.getType(),
							appBus.getName(), appBus.getRev(), " to ", conAdmin.getType(), conAdmin.getName(),
							conAdmin.getRev(), " with ", conAdmin.getRelationshipSymbolicName());
					connectAppBusToAppBus(CONTEXT, appBus, out, conAdmin);
				} else {
					// Both ends existed before the run, so the snapshot tells whether this
					// relationship is already there.
					if (!((connectionExist(CONTEXT, conAdmin, appBus, installed))))
						connectAppBusToAppBus(CONTEXT, appBus, out, conAdmin);
				}
			}
		}
	}
	/**
	 * Only called for an object found in the snapshot, so appBusAdmin is not null here. The
	 * snapshot's connect entries carry real type and relationship names, copied from the export by
	 * processRelationship, so the file's symbolic names are resolved before comparing.
	 */
	private Boolean connectionExist(Context CONTEXT, ConnectAdmin conAdmin, AppBusAdmin appBus, Uielement installed) {
		AppBusAdmin appBusAdmin = installed.getAppBus(getProperty(CONTEXT, appBus.getType()), appBus.getName(),
				appBus.getRev());
		List<ConnectAdmin> connectBusList = appBusAdmin.getConnectBus();
		for (ConnectAdmin connectAdmin : connectBusList) {
			if ((connectAdmin.getType().equals(getProperty(CONTEXT, conAdmin.getType())))
					&& (connectAdmin.getName().equals(conAdmin.getName()))
					&& (connectAdmin.getRev().equals(conAdmin.getRev()))
					&& (connectAdmin.getRelationshipSymbolicName()
							.equals(getProperty(CONTEXT, conAdmin.getRelationshipSymbolicName())))) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Builds connect businessobject $1 $2 $3 relationship $4 to $5 $6 $7. The connected object
	 * from the file entry is the from side and appBus is the to side. This mirrors
	 * processRelationship, which records the from object of an exported relationship on its to
	 * object.
	 */
	private void connectAppBusToAppBus(Context CONTEXT, AppBusAdmin appBus, PrintStream out, ConnectAdmin conAdmin)
			throws InstallerException {
		List<String> listMQL = new ArrayList<String>();
		String[] mqlArray;
		StringBuilder mql = new StringBuilder();
		int varCount = 1;
		mql.append("connect businessobject $").append(varCount++).append(" $").append(varCount++).append(" $")
		.append(varCount++);
		listMQL.add(getProperty(CONTEXT, conAdmin.getType()));
		listMQL.add(conAdmin.getName());
		listMQL.add(conAdmin.getRev());
		mql.append(" relationship $").append(varCount++);
		listMQL.add(getProperty(CONTEXT, conAdmin.getRelationshipSymbolicName()));
		mql.append(" to $").append(varCount++).append(" $").append(varCount++).append(" $").append(varCount++);
		listMQL.add(getProperty(CONTEXT, appBus.getType()));
		listMQL.add(appBus.getName());
		listMQL.add(appBus.getRev());
		mqlArray = listMQL.toArray(new String[listMQL.size()]);
		Helper.mqlCommand(CONTEXT, mql.toString(), out, mqlArray);
	}
	/**
	 * Appends the remaining clauses to the add or modify head and runs it; listMQL receives values
	 * in the same order as the placeholders. Example: a new object with vault, owner, state,
	 * description and one attribute gives the head followed by policy $4 vault $5 owner $6 current
	 * $7 description $8 $9 $10, with the attribute name and value last.
	 */
	private void formMQLForAppBusAndExecute(Context CONTEXT, PrintStream out, AppBusAdmin appBus, List<String> listMQL,
			StringBuilder mql, Boolean appBusExists, int varCount) throws InstallerException {
		listMQL.add(getProperty(CONTEXT, appBus.getType()));
		listMQL.add(appBus.getName());
		listMQL.add(appBus.getRev());
		mql.append(" policy $").append(varCount++);
		listMQL.add(getProperty(CONTEXT, appBus.getPolicy()));
		String vault = appBus.getVault();
		// A new object always gets a vault clause; a modified one gets it only when the file gives
		// a non-empty vault, because && binds tighter than ||.
		if (!appBusExists || null != vault && !vault.isEmpty()) {
			mql.append(" vault $").append(varCount++);
			listMQL.add(getProperty(CONTEXT, vault));
		}
		if (appBus.getOwner() != null) {
			mql.append(" owner $").append(varCount++);
			listMQL.add(appBus.getOwner());
		}
		if (null != appBus.getState()) {
			mql.append(" current $").append(varCount++);
			// Read straight from the cache, relying on setProperty having stored the policy|state
			// entry before any install.
			listMQL.add(Installer.schemaProperty.get(appBus.getPolicy() + '|' + appBus.getState()));
		}
		if (!Helper.isNullOrEmpty(appBus.getDescription())) {
			mql.append(" description $").append(varCount++).append(" ");
			listMQL.add(appBus.getDescription());
		}
		AttributesAdmin attributesAdmin = appBus.getAttributes();
		if (null != attributesAdmin) {
			List<AttributeAdmin> attributes = attributesAdmin.getAttribute();
			if (null != attributes) {
				for (AttributeAdmin attribute : attributes) {
					// Both names are compared in their symbolic form as written in the file.
					if (attribute.getName().equals("attribute_eServiceNextNumber") && appBusExists
							&& appBus.getType().equals("type_eServiceNumberGenerator")) {
						// the next number of an existing number generator is left untouched
					} else {
						// Attributes are appended as bare name-value placeholder pairs after the
						// other clauses.
						mql.append(" $").append(varCount++);
						listMQL.add(getProperty(CONTEXT, attribute.getName()));
						mql.append(" $").append(varCount++);
						listMQL.add(attribute.getValue());
					}
				}
			}
		}

		String[] mqlArray = listMQL.toArray(new String[listMQL.size()]);
		Helper.mqlCommand(CONTEXT, mql.toString(), out, mqlArray);
	}
	/**
	 * Returns true on the first difference between the file and the snapshot in owner,
	 * description, current state or an attribute value. Owner, description and state are compared
	 * only when the file sets them. An attribute is compared only if the snapshot has one with the
	 * resolved name, and a null snapshot value counts as different. The eServiceNextNumber value
	 * of a number generator is compared too, although formMQLForAppBusAndExecute leaves it out of
	 * the modify command.
	 */
	private Boolean toModify(Context CONTEXT, AppBusAdmin appBus, Uielement installed) {
		AppBusAdmin installedAppBus = installed.getAppBus(getProperty(CONTEXT, appBus.getType()), appBus.getName(),
				appBus.getRev());
		if (null != appBus.getOwner() && !installedAppBus.getOwner().equals(appBus.getOwner()))
			return true;
		if (null != appBus.getDescription() && !appBus.getDescription().equals(installedAppBus.getDescription()))
			return true;
		// The snapshot holds the real state name, so it is compared with the cached policy|state
		// entry.
		if (null != appBus.getState() && !installedAppBus.getState()
				.equals(getProperty(CONTEXT, appBus.getPolicy() + '|' + appBus.getState())))
			return true;
		AttributesAdmin attributesAdmin = appBus.getAttributes();
		List<AttributeAdmin> installedAttributes = installedAppBus.getAttributes().getAttribute();
		if (null != attributesAdmin) {
			List<AttributeAdmin> attributes = attributesAdmin.getAttribute();
			if (null != attributes)
				for (AttributeAdmin attribute : attributes)
					for (AttributeAdmin instAttribute : installedAttributes)
						if (instAttribute.getName().equals(getProperty(CONTEXT, attribute.getName()))) {
							if (null == instAttribute.getValue() || !instAttribute.getValue().equals(attribute.getValue()))
								return true;
						}
		}
		return false;
	}
	/**
	 * Exports every database object whose type is one of the resolved types and whose name is one
	 * of the file's names, in any revision, into appBusExport.xml. Types and names are joined
	 * separately, so the export covers every type-name combination, not only the pairs in the
	 * file. Verbose output is switched off around the export and restored in finally.
	 */
	private File getInstalledAppBusTNR(Context CONTEXT, File updateDirectory, List<AppBusAdmin> listAppBus,
			PrintStream out) throws InstallerException {
		try {
			Helper.mqlCommand(CONTEXT, "verbose off", Installer.logFile);
			StringList type = new StringList();
			StringList name = new StringList();
			for (AppBusAdmin appBus : listAppBus) {
				if (!type.contains(getProperty(CONTEXT, appBus.getType())))
					type.add(getProperty(CONTEXT, appBus.getType()));
				if (!name.contains(appBus.getName()))
					name.add(appBus.getName());
			}
			try {
				final String STAR = "*";
				StringBuilder mql = new StringBuilder();
				mql.append("export bus $1 $2 $3 xml into file $4");
				String commaSeparatedType = FrameworkUtil.join(type, ",");
				String commaSeparatedName = FrameworkUtil.join(name, ",");
				List<String> arguments = new ArrayList<String>();
				arguments.add(commaSeparatedType);
				arguments.add(commaSeparatedName);
				arguments.add(STAR);
				arguments.add(updateDirectory + File.separator + "appBusExport.xml");
				String[] tnrArray = arguments.toArray(new String[arguments.size()]);
				Helper.mqlCommand(CONTEXT, mql.toString(), out, tnrArray);
			} catch (Exception exp) {
				// A failed export is only reported on out, and the file path is returned either
				// way.
				out.format("%-10s %-20s%-20s\n", "ERROR:", "Export appbus Failed:", exp.getMessage());
			}
			return new File(updateDirectory + File.separator + "appBusExport.xml");
		} catch (Exception e) {
			throw new InstallerException(e);
		} finally {
			Helper.mqlCommand(CONTEXT, "verbose on", Installer.logFile);
		}
	}
	/**
	 * Parses the cleaned export twice with XPath, first every businessObject and then every
	 * relationship. Objects must come first because relationships find their ends by physical id
	 * among the objects already added.
	 */
	private static Uielement convertToAppBus(File exportedXMLFile) throws InstallerException {
		Uielement uielement = new Uielement();
		try {
			XPath xPath = XPathFactory.newInstance().newXPath();
			NodeList nodeListOBJ = (NodeList) xPath.evaluate("/ematrix/businessObject",
					new InputSource(new FileReader(exportedXMLFile)), XPathConstants.NODESET);
			for (int i = 0; i < nodeListOBJ.getLength(); i++) {
				Node currentnode = nodeListOBJ.item(i);
				if (currentnode.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) currentnode;
					processBusinessObject(uielement, element, xPath);
				}
			}
			NodeList nodeListREL = (NodeList) xPath.evaluate("/ematrix/relationship",
					new InputSource(new FileReader(exportedXMLFile)), XPathConstants.NODESET);
			for (int i = 0; i < nodeListREL.getLength(); i++) {
				Node currentnode = nodeListREL.item(i);
				if (currentnode.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) currentnode;
					processRelationship(uielement, element, xPath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new InstallerException("Failed to convert to AppBusAdmin object");
		}
		return uielement;
	}
	/**
	 * Turns one exported relationship into a connect entry on its to object, holding the from
	 * object's type, name and revision and the relationship name from relationshipDefRef. A
	 * relationship whose ends are not both among the exported objects is ignored, and an entry
	 * that contains already reports is not added again.
	 */
	private static void processRelationship(Uielement uielement, Element element, XPath xPath) throws InstallerException {
		try {
			Node fromObjectId = element.getElementsByTagName("fromObjectId").item(0);
			String fromphysicalId = ((Element) fromObjectId).getElementsByTagName("physicalid").item(0)
					.getTextContent();
			AppBusAdmin parentAppBus = uielement.getAppBus(fromphysicalId);
			Node toObjectId = element.getElementsByTagName("toObjectId").item(0);
			String toPhysicalId = ((Element) toObjectId).getElementsByTagName("physicalid").item(0).getTextContent();
			AppBusAdmin childAppBus = uielement.getAppBus(toPhysicalId);
			ConnectAdmin connect = new ConnectAdmin();
			if (null != parentAppBus && null != childAppBus) {
				connect.setType(parentAppBus.getType());
				connect.setName(parentAppBus.getName());
				connect.setRev(parentAppBus.getRev());
				String relationship = element.getElementsByTagName("relationshipDefRef").item(0).getTextContent();
				connect.setRelationshipSymbolicName(relationship);
				if (!childAppBus.getConnectBus().contains(connect))
					childAppBus.getConnectBus().add(connect);
			}
		} catch (Exception e) {
			throw new InstallerException("Failed to extract rel" + e.getMessage());
		}
	}
	/**
	 * Fills one AppBusAdmin from a businessObject element and appends it to the Uielement. A
	 * missing required element, such as objectType, objectName, policyRef, vaultRef, owner,
	 * physicalid or the current state, makes a setter throw, and the whole conversion then fails.
	 */
	private static void processBusinessObject(Uielement uielement, Element element, XPath xPath)
			throws InstallerException {
		try {
			AppBusAdmin appBus = new AppBusAdmin();
			setDescription(element, appBus, xPath);
			setType(element, appBus, xPath);
			setName(element, appBus, xPath);
			setRev(element, appBus, xPath);
			setPolicy(element, appBus, xPath);
			setPhysicalID(element, appBus, xPath);
			setState(element, appBus, xPath);
			setVault(element, appBus, xPath);
			setOwner(element, appBus, xPath);
			setAttributes(element, appBus, xPath);
			uielement.getAppBus().add(appBus);
		} catch (Exception e) {
			throw new InstallerException(e.getMessage());
		}
	}
	private static void setPhysicalID(Element element, AppBusAdmin appBus, XPath xPath) {
		// Takes the first descendant named physicalid; processRelationship later matches
		// relationship ends against this value.
		appBus.setPhysicalId(element.getElementsByTagName("physicalid").item(0).getTextContent());
	}
	/**
	 * Each attributeList/attribute under the object gives one name-value pair. The value comes
	 * from a string child, or from a boolean child, which wins when both exist; an attribute with
	 * neither keeps no value set here.
	 */
	private static void setAttributes(Element element, AppBusAdmin appBus, XPath xPath) throws InstallerException {
		try {
			NodeList nodeList = (NodeList) xPath.evaluate("attributeList/attribute", element, XPathConstants.NODESET);
			if (null != nodeList && nodeList.getLength() > 0)
				for (int i = 0; i <= nodeList.getLength() - 1; i++) {
					Element el = (Element) nodeList.item(i);
					AttributeAdmin attribute = new AttributeAdmin();
					attribute.setName(el.getElementsByTagName("name").item(0).getTextContent());
					if (el.getElementsByTagName("string").item(0) != null)
						attribute.setValue(el.getElementsByTagName("string").item(0).getTextContent());
					if ((el.getElementsByTagName("boolean").item(0) != null))
						attribute.setValue(el.getElementsByTagName("boolean").item(0).getTextContent());
					appBus.getAttributes().getAttribute().add(attribute);
				}
		} catch (Exception e) {
			throw new InstallerException(e.getMessage());
		}
	}
	private static void setOwner(Element element, AppBusAdmin appBus, XPath xPath) throws InstallerException {
		try {
			String userRef;
			Node node = element.getElementsByTagName("owner").item(0);
			// The owner is the text of the first userRef inside the first owner element.
			userRef = ((Element) node).getElementsByTagName("userRef").item(0).getTextContent();
			appBus.setOwner(userRef);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}
	private static void setVault(Element element, AppBusAdmin appBus, XPath xPath) throws InstallerException {
		try {
			String vaultRef;
			vaultRef = element.getElementsByTagName("vaultRef").item(0).getTextContent();
			appBus.setVault(vaultRef);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}
	private static void setState(Element element, AppBusAdmin appBus, XPath xPath) throws InstallerException {
		try {
			String value;
			// Selects the current markers in the state list and uses the first one. The name among
			// the direct children of that marker's state element is the current state. With no
			// current marker, node is null and the resulting exception is wrapped.
			NodeList nodeList = (NodeList) xPath.evaluate("stateList/state/current", element, XPathConstants.NODESET);
			Node node = nodeList.item(0);
			Node pnode = node.getParentNode();
			NodeList childNodes = pnode.getChildNodes();
			for (int index = 0; index <= childNodes.getLength() - 1; index++)
				if (childNodes.item(index).getNodeName().equalsIgnoreCase("name")) {
					Node childNode = childNodes.item(index);
					value = ((Element) childNode).getTextContent();
					appBus.setState(value);
					break;
				}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}
	private static void setPolicy(Element element, AppBusAdmin appBus, XPath xPath) throws InstallerException {
		try {
			String policyRef;
			policyRef = element.getElementsByTagName("policyRef").item(0).getTextContent();
			appBus.setPolicy(policyRef);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}
	private static void setRev(Element element, AppBusAdmin appBus, XPath xPath) throws InstallerException {
		try {
			// A missing revision leaves rev unset instead of failing.
			if (null != element.getElementsByTagName("objectRevision").item(0)) {
				String value = element.getElementsByTagName("objectRevision").item(0).getTextContent();
				appBus.setRev(value);
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}
	private static void setName(Element element, AppBusAdmin appBus, XPath xPath) throws InstallerException {
		try {
			String objectName = element.getElementsByTagName("objectName").item(0).getTextContent();
			appBus.setName(objectName);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}
	private static void setType(Element element, AppBusAdmin appBus, XPath xPath) throws InstallerException {
		try {
			String objectType = element.getElementsByTagName("objectType").item(0).getTextContent();
			appBus.setType(objectType);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}
	private static void setDescription(Element element, AppBusAdmin appBus, XPath xPath) throws InstallerException {
		try {
			// A missing description is likewise left unset rather than treated as an error.
			if (null != element.getElementsByTagName("description").item(0)) {
				String description = element.getElementsByTagName("description").item(0).getTextContent();
				appBus.setDescription(description);
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}
}
