/*
 * Runs the UI-element installer tool: from the command line it either generates XML files from TCL
 * install programs or validates one XML file against an XSD, and it also offers install-time
 * helpers that take a database Context. Shared state lives in static fields: the log stream, the
 * debug flag, the XSD path and the symbolic-name map. generateAllXML opens the log, finds the
 * build roots, gets each root's program files from FileListToGenerateXML, and passes the matching
 * files to a factory-made generator for each element kind in orderPrefernces order. For service
 * packs, getUIElementsToInstall merges the elements of releases newer than the build's hotfix
 * level into one Uielement.
 */
package com.lanvebex.enovia.uielements;

import com.lanvebex.enovia.uielements.factory.UIElementFactory;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.util.UIInstallerConstants;
import com.lanvebex.enovia.uielements.xml.AppBusAdmin;
import com.lanvebex.enovia.uielements.xml.ChannelAdmin;
import com.lanvebex.enovia.uielements.xml.CommandAdmin;
import com.lanvebex.enovia.uielements.xml.FormAdmin;
import com.lanvebex.enovia.uielements.xml.JpoAdmin;
import com.lanvebex.enovia.uielements.xml.MenuAdmin;
import com.lanvebex.enovia.uielements.xml.PageAdmin;
import com.lanvebex.enovia.uielements.xml.PortalAdmin;
import com.lanvebex.enovia.uielements.xml.ReleaseAdmin;
import com.lanvebex.enovia.uielements.xml.TableAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Installer class responsibility is to check the XML file and generate XML from
 * TCL file
 * 
 * 
 */
public class Installer {

	/**
	 * Used to hold the total list of UI elements to be installed as part of Service
	 * pack
	 */
	public static Uielement UIElement_2 = new Uielement();

	public static boolean error = false;

	/**
	 * All Information and error are logged to file by default.
	 */
	public static PrintStream logFile = null;

	/**
	 * Debug mode, enabled through the UIInstaller.Debug environment variable.
	 */
	public static boolean debug = Boolean.FALSE;

	/**
	 * Used to hold symbolic name and actual name.
	 */
	public static Map<String, LinkedList<String>> NAME_WITH_SYMBOLIC_NAME = new HashMap<String, LinkedList<String>>();

	/**
	 * Set from args[2] by generateAllXML and then used to validate each generated XML; it stays
	 * empty until then.
	 */
	public static String XSD_PATH = "";

	public static Map<String, String> schemaProperty = new HashMap<String, String>();

	public Installer() {
		// The environment is read only while debug is still false, so once one instance turns
		// debug on it stays on for the rest of the process.
		if (debug == false) {
			String _debugg = System.getenv("UIInstaller.Debug");
			// Only a value that Boolean.parseBoolean accepts as true ("true", in any case) enables
			// debug; a missing, empty or other value leaves it false.
			debug = Helper.isNullOrEmpty(_debugg) ? false
					: Boolean.parseBoolean(_debugg) ? Boolean.valueOf(_debugg) : false;
			if (debug) {
				System.out.println("--------------UI-Installer Debug Mode--------------");
			}
		}
	}

	/**
	 * Main method to call either generate(-g) or validate(-v) methods.
	 * 
	 * @param args
	 * @throws InstallerException
	 */
	public static void main(String[] args) throws InstallerException {

		// Exactly three arguments are required: the action flag, the framework or XML path, and
		// the XSD path.
		if ((args.length == 3)) {
			Installer installer = new Installer();
			if (args[0].equalsIgnoreCase("-g")) {
				installer.generateAllXML(args);
			} else if (args[0].equalsIgnoreCase("-v")) {
				installer.validateXML(args);
				// validateXML throws on any failure, so this message prints only after validation
				// has passed.
				System.out.println("Successfull validation of XML " + args[1] + " with respect to XSD " + args[2]);
			} else {
				throw new InstallerException("The action does not match to -g or -v for generate or validate xml respectively.");
			}
		} else {
			throw new InstallerException("Action, Framework path or xml path and XSD file path along with file name are is requried in the order mentioned");
		}
	}

	/**
	 * Validate XML from XSD.
	 * 
	 * @param args
	 * @throws InstallerException
	 */
	public void validateXML(String[] args) throws InstallerException {
		File xmlFile;
		File xsdFile;
		try {
			xmlFile = new File(args[1]);
			xsdFile = new File(args[2]);

			// Only an existing directory is rejected here; a path that does not exist is handed to
			// Helper.validateXML as is.
			if (xsdFile.exists() && xsdFile.isDirectory()) {
				throw new InstallerException(xsdFile.getCanonicalPath() + " is a directory. It should be XSD file.");
			}

			Helper.validateXML(xsdFile, xmlFile);

		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including the directory check above, is rethrown with a "Validation
			// failed" prefix.
			throw new InstallerException("Validation failed : " + e.getMessage());
		}
	}

	public void installAll(Context context, File xsdFile, File xmlFile, String[] args, Helper.UIElement uielement,
			Uielement uiElements, PrintStream cnsole) throws InstallerException {
		try {
			try {
				// Validation runs before the factory-made installer, so an XML file that fails the
				// XSD never reaches installUIElements.
				Helper.validateXML(xsdFile, xmlFile);
				Install install = UIElementFactory.installElement(uielement);
				install.installUIElements(context, xsdFile, xmlFile, args, uiElements, cnsole);
			} catch (Exception e) {
				// Uses the static logFile, so the caller must have opened it before calling this
				// method.
				logFile.println("Error during validating XML file :" + xmlFile.getCanonicalPath() + " " + e.getMessage());
				throw new InstallerException(e);
			}

		} catch (Exception e) {
			throw new InstallerException(e);
		}

	}

	public Map<String, LinkedList<String>> initializeUIElements(Context context) throws InstallerException {
		try {
			// The program's properties come back as one string, and Helper.split cuts it on "=";
			// each piece that holds a " to <kind> " key gives a symbolic name and an actual name.
			String mqlError = MqlUtil.mqlCommand(context, "print prog $1 select property", true,
					new String[] { "eServiceSchemaVariableMapping.tcl" });

			List<String> arrayOfProperties = Helper.split(mqlError, "=");
			final String menuKey = " to menu ";
			final String commandKey = " to command ";
			final String formKey = " to form ";
			final String tableKey = " to table ";
			final String portalKey = " to portal ";
			final String channelKey = " to channel ";

			// The keys are tried in a fixed order, and the first one found decides the split; a
			// piece with no key leaves the array empty and is skipped.
			for (String property : arrayOfProperties) {
				String[] array = new String[] {};
				if (property.contains(menuKey)) {
					array = property.split(menuKey);
				} else if (property.contains(commandKey)) {
					array = property.split(commandKey);
				} else if (property.contains(formKey)) {
					array = property.split(formKey);
				} else if (property.contains(tableKey)) {
					array = property.split(tableKey);
				} else if (property.contains(portalKey)) {
					array = property.split(portalKey);
				} else if (property.contains(channelKey)) {
					array = property.split(channelKey);
				}

				if (array.length != 0) {
					generateMapOfSymbolicNameAndName(NAME_WITH_SYMBOLIC_NAME, array);
				}
			}

			// The static map is never cleared, so names from earlier calls remain and are appended
			// again on a repeat call.
			return NAME_WITH_SYMBOLIC_NAME;
		} catch (Exception e) {
			throw new InstallerException("Failed to initialize UI elements. " + e.getMessage());
		}
	}

	/**
	 * @return List<UIElement> return elements
	 */
	public static List<Helper.UIElement> orderPrefernces() {
		// generateAllXML walks the kinds in this order: JPO first, the pre-install kinds before
		// their main kinds, and APPBUS last. A new list is built on each call.
		List<Helper.UIElement> lstPref = new ArrayList<Helper.UIElement>();
		lstPref.add(Helper.UIElement.JPO);
		lstPref.add(Helper.UIElement.PREINSTALLCOMMAND);
		lstPref.add(Helper.UIElement.PREINSTALLMENU);
		lstPref.add(Helper.UIElement.PREINSTALLFORM);
		lstPref.add(Helper.UIElement.PREINSTALLCHANNEL);
		lstPref.add(Helper.UIElement.PREINSTALLPORTAL);
		lstPref.add(Helper.UIElement.PREINSTALLTABLE);
		lstPref.add(Helper.UIElement.COMMAND);
		lstPref.add(Helper.UIElement.MENU);
		lstPref.add(Helper.UIElement.FORM);
		lstPref.add(Helper.UIElement.CHANNEL);
		lstPref.add(Helper.UIElement.PORTAL);
		lstPref.add(Helper.UIElement.TABLE);
		lstPref.add(Helper.UIElement.PAGE);
		lstPref.add(Helper.UIElement.APPBUS);
		return lstPref;
	}

	/**
	 * 
	 * @param map
	 * @param array
	 */
	private static void generateMapOfSymbolicNameAndName(Map<String, LinkedList<String>> map, String[] array) {
		// Only the first two parts of the split are used, and the symbolic name is the text before
		// the key.
		String symbolicName = array[0].trim();
		String name = array[1].trim();
		String splitTag = "";
		// When the name runs on into the next property, only its first line is kept. For example,
		// "Foo Menu\nproperty ..." becomes "Foo Menu".
		if (name.contains("property")) {
			splitTag = "\n";
			name = name.split(splitTag)[0].trim();
		}

		LinkedList<String> nameVal = new LinkedList<String>();
		// Names are appended to the existing list, so one symbolic name can map to several names,
		// and duplicates are kept.
		if (map.get(symbolicName) != null) {
			nameVal = map.get(symbolicName);
		}

		nameVal.add(name);
		map.put(symbolicName, nameVal);
	}

	/**
	 * 
	 * @param args
	 * @throws InstallerException
	 */
	public void generateAllXML(final String[] args) throws InstallerException {

		try {
			// args[1] must be an existing directory; both checks fail before the log is opened.
			File file = new File(args[1]);
			if (!file.exists()) {
				throw new InstallerException(file.getCanonicalPath() + " does not exist");
			}

			if (file.isFile()) {
				throw new InstallerException(file.getCanonicalPath() + " is not a directory.");
			}

			XSD_PATH = args[2];
			String tempPath = file.getCanonicalPath();
			String fileName = "";

			// In debug mode the fixed name "XMLConversion_.log" is used, and with append mode each
			// run adds to the same file; otherwise the timestamp gives each run its own log.
			if ((debug)) {
				fileName = "XMLConversion_" + ".log";
			} else {
				fileName = "XMLConversion_" + System.currentTimeMillis() + ".log";
			}

			tempPath += File.separator + fileName;
			// The log must be open before FileListToGenerateXML runs, because that class writes
			// its errors through Installer.logFile.
			logFile = new PrintStream(new FileOutputStream(tempPath, true));
			System.out.println("Log path: " + tempPath);
			final List<File> allFile = new ArrayList<>();
			Helper.searchForBuildFiles(file, allFile);
			List<File> program = new ArrayList<File>();
			// This set spans all roots and records every file handed to a generator; afterwards it
			// is used to report the files that were skipped.
			Set<File> processedProgram = new HashSet<File>();
			for (final File appRoot : allFile) {

				program = new FileListToGenerateXML(appRoot).getProgramFileList();
				List<Helper.UIElement> element = orderPrefernces();
				for (Helper.UIElement uiElement : element) {
					try {
						try {
							for (File pFile : program) {
								// A file matches when its name contains the kind's string. APPBUS
								// matches "AppBus" and JPO matches "ProgramUtility", so both
								// ProgramUtility.tcl and CustomProgramUtility.tcl count as JPO
								// files. A file that matches several kinds is processed once for
								// each of them.
								String uiElement1 = uiElement.getUIElement();
								// For PAGE the file loop ends at once, so no file is generated for
								// it, but the validation step below still runs.
								if (uiElement.equals(Helper.UIElement.PAGE)) {
									break;
								}

								if (uiElement.equals(Helper.UIElement.APPBUS)) {
									uiElement1 = "AppBus";
								} else if (uiElement.equals(Helper.UIElement.JPO)) {
									uiElement1 = "ProgramUtility";
								}

								if (pFile.getName().contains(uiElement1)) {
									processedProgram.add(pFile);
									logFile.format("%-10s %-20s%-20s%-10s\n", "INFO:", "Processing File:--------------", pFile.getName(), "--------------");
									UIElementFactory.generateXMLFromTCL(uiElement).readTCLAndGenrateXML(pFile, appRoot, logFile);
								}
							}

							// The XML path is built under the args[1] root, not under appRoot, and
							// the file is validated against XSD_PATH after each kind only if it
							// exists.
							final File newFile = new File(file + File.separator + "AppInstall" + File.separator + "Programs" + File.separator + uiElement.getUIElement() + ".xml");
							if (newFile.exists()) {
								Helper.validateXML(new File(XSD_PATH), newFile);
							}
						} catch (Exception e) {
							// Any failure, whether in generation or validation, ends the whole
							// run; it leaves both loops and reaches the outer catch, which logs
							// it.
							throw new InstallerException(e);
						}

					} catch (Exception e) {
						throw new InstallerException(e);
					}
				}
				for (File pFile : program) {
					// Files in this root's list that matched no kind are only logged as warnings.
					if (!processedProgram.contains(pFile)) {
						logFile.format("%-10s %-20s%-20s%-10s\n", "WARNING:", "Skipped File:--------------", pFile.getName(), "--------------");
					}
				}

			}
		} catch (Exception e) {
			// The log file is not open yet when the path checks fail
			if (logFile != null) {
				logFile.format("%-10s %-20s\n", "ERROR:", e.getLocalizedMessage());
			}
			throw new InstallerException(e);
		} finally {
			// The log is closed on success and on failure alike, but the static field still refers
			// to the closed stream afterwards.
			if (logFile != null) {
				logFile.close();
			}
		}
	}

	/**
	 * Based on the release levels mentioned in UIElements_HF.xml
	 * 
	 * @param args
	 * @return UIElements that need to be installed.
	 * @throws InstallerException
	 */
	public Uielement getUIElementsToInstall(Context context, String[] args) throws InstallerException {
		Uielement uiElement = null;
		try {
			// Expects at least six arguments. args[0] is the root of UIElements_HF.xml; the schema
			// is the installer's, beside that root.
			String st = args[5];
			// Any value other than SERVICE_PACK (in any case) leaves uiElement null, and null is
			// returned; at least six arguments are needed, even to reach this check.
			if (st.equalsIgnoreCase("SERVICE_PACK")) {
				uiElement = new Uielement();
				String automatedValueTobeHandled = args[4];
				String buildHF;
				// The build hotfix number is the text after the last "HF"; "R2HF5" gives "5". The
				// search is case-sensitive, so "r2hf5" finds no "HF" and gives "0".
				if (automatedValueTobeHandled.lastIndexOf("HF") == -1) {
					buildHF = "0";
				} else {
					buildHF = automatedValueTobeHandled.toUpperCase().substring(automatedValueTobeHandled.lastIndexOf("HF") + 2);
				}
				StringBuffer sbBuff = new StringBuffer(args[0]);
				sbBuff.append(File.separator).append("AppInstall").append(File.separator).append("Programs").append(File.separator);
				sbBuff.append("UIElements_HF.xml");
				File hfFile = new File(sbBuff.toString());
				// If UIElements_HF.xml is missing, an empty Uielement is returned.
				if (hfFile.exists()) {
					Helper.validateXML(new File(args[0], UIInstallerConstants.XSD_RELATIVE_PATH), hfFile);
					Uielement uIElements = Helper.getUIElement(hfFile);
					for (ReleaseAdmin releaseAdmin : uIElements.getRelease()) {
						String installedHF = releaseAdmin.getLevel();
						// A level such as "SP1HF7" gives "7", and a plain "7" is used as it is; a
						// level that is still not numeric makes parseInt throw, which ends up in
						// the catch below.
						if (installedHF.toUpperCase().contains("HF")) {
							installedHF = installedHF.substring(installedHF.lastIndexOf("HF") + 2);
						}

						// Only releases strictly above the build level are merged, so with a build
						// level of 5 the releases at HF6 and above are merged and HF5 is skipped.
						if (Integer.parseInt(installedHF) > Integer.parseInt(buildHF)) {
							getElementsToInstall(uiElement, releaseAdmin);
						}
					}

				}
			}
		} catch (Exception e) {
			logFile.println("ERROR : Failed to getUIElements to Install for Service Pack." + e.getMessage());
			throw new InstallerException("Failed to getUIElements to Install for Service Pack. " + e.getMessage());
		}
		return uiElement;
	}

	/**
	 * Get all UI elements.
	 * 
	 * @param uiElement
	 * @param releaseAdmin
	 */
	private void getElementsToInstall(Uielement uiElement, ReleaseAdmin releaseAdmin) {
		// Each add method skips an element whose key is already in uiElement, so when releases
		// repeat an element, the first release processed supplies it.
		addJPO(uiElement, releaseAdmin.getJpo());
		addCommands(uiElement, releaseAdmin.getCommand());
		addMenus(uiElement, releaseAdmin.getMenu());
		addForms(uiElement, releaseAdmin.getForm());
		addChannels(uiElement, releaseAdmin.getChannel());
		addPortals(uiElement, releaseAdmin.getPortal());
		addTables(uiElement, releaseAdmin.getTable());
		addPages(uiElement, releaseAdmin.getPage());
		addAppBus(uiElement, releaseAdmin.getAppBus());
	}

	/**
	 * Process AppBus objects.
	 * 
	 * @param uiElement
	 * @param lstAppBus
	 */
	private void addAppBus(Uielement uiElement, List<AppBusAdmin> lstAppBus) {
		if (lstAppBus != null && !lstAppBus.isEmpty()) {
			for (AppBusAdmin appBus : lstAppBus) {
				// An AppBus entry is a duplicate only when its type, name and revision all match.
				AppBusAdmin _appBus = uiElement.getAppBus(appBus.getType(), appBus.getName(), appBus.getRev());
				if (_appBus == null) {
					uiElement.getAppBus().add(appBus);
				}
			}
		}
	}

	private void addJPO(Uielement uiElement, List<JpoAdmin> lstJPO) {

		if (lstJPO != null && !lstJPO.isEmpty()) {
			for (JpoAdmin jpo : lstJPO) {
				// JPOs and pages are matched by name; commands, menus, forms, channels, portals
				// and tables are matched by symbolic name.
				JpoAdmin _jpo = uiElement.getJpo(jpo.getName());
				if (_jpo == null) {
					uiElement.getJpo().add(jpo);
				}
			}
		}
	}

	private void addPages(Uielement uiElement, List<PageAdmin> pages) {
		if (pages != null && !pages.isEmpty()) {
			for (PageAdmin page : pages) {
				PageAdmin _page = uiElement.getPage(page.getName());
				if (_page == null) {
					uiElement.getPage().add(page);
				}
			}
		}
	}

	private void addTables(Uielement uiElement, List<TableAdmin> tables) {
		if (tables != null && !tables.isEmpty()) {
			for (TableAdmin table : tables) {
				TableAdmin _table = uiElement.getTable(table.getSymbolicName());
				if (_table == null) {
					uiElement.getTable().add(table);
				}
			}
		}
	}

	private void addPortals(Uielement uiElement, List<PortalAdmin> portals) {
		if (portals != null && !portals.isEmpty()) {
			for (PortalAdmin portal : portals) {
				PortalAdmin _portal = uiElement.getPortal(portal.getSymbolicName());
				if (_portal == null) {
					uiElement.getPortal().add(portal);
				}
			}
		}
	}

	private void addChannels(Uielement uiElement, List<ChannelAdmin> channels) {
		if (channels != null && !channels.isEmpty()) {
			for (ChannelAdmin channel : channels) {
				ChannelAdmin _channel = uiElement.getChannel(channel.getSymbolicName());
				if (_channel == null) {
					uiElement.getChannel().add(channel);
				}
			}
		}
	}

	private void addForms(Uielement uiElement, List<FormAdmin> forms) {
		if (forms != null && !forms.isEmpty()) {
			for (FormAdmin form : forms) {
				FormAdmin _form = uiElement.getForm(form.getSymbolicName());
				if (_form == null) {
					uiElement.getForm().add(form);
				}
			}
		}
	}

	private void addCommands(Uielement uiElement, List<CommandAdmin> commands) {
		if (commands != null && !commands.isEmpty()) {
			for (CommandAdmin command : commands) {
				CommandAdmin _command = uiElement.getCommand(command.getSymbolicName());
				if (_command == null) {
					uiElement.getCommand().add(command);
				}
			}
		}
	}

	private void addMenus(Uielement uiElement, List<MenuAdmin> menus) {
		if (menus != null && !menus.isEmpty()) {
			for (MenuAdmin menu : menus) {
				MenuAdmin _menu = uiElement.getMenu(menu.getSymbolicName());
				if (_menu == null) {
					uiElement.getMenu().add(menu);
				}
			}
		}
	}
}
