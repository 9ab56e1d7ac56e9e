package com.lanvebex.enovia.uielements.util;

import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.xml.AccessAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.SettingsAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import matrix.db.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Shared helpers of the UI installer: reading the lines of the TCL program files, reading and writing the UI
 * element XML files, and running the MQL commands of the installers.
 */
public final class Helper {

	/**
	 * The UI elements the installer handles, each with the name its program files, XML files and messages use.
	 */
	public enum UIElement {
		/**
		 * Only the kinds handled in genrateXMLFile get an XML file; the PREINSTALL kinds make it
		 * throw.
		 */
		JPO(UIInstallerConstants.JPO),
		PREINSTALLCOMMAND(UIInstallerConstants.PREINSTALLCOMMAND),
		PREINSTALLMENU(UIInstallerConstants.PREINSTALLMENU),
		PREINSTALLFORM(UIInstallerConstants.PREINSTALLFORM),
		PREINSTALLCHANNEL(UIInstallerConstants.PREINSTALLCHANNEL),
		PREINSTALLPORTAL(UIInstallerConstants.PREINSTALLPORTAL),
		PREINSTALLTABLE(UIInstallerConstants.PREINSTALLTABLE),
		COMMAND(UIInstallerConstants.COMMAND),
		MENU(UIInstallerConstants.MENU),
		FORM(UIInstallerConstants.FORM),
		CHANNEL(UIInstallerConstants.CHANNEL),
		PORTAL(UIInstallerConstants.PORTAL),
		TABLE(UIInstallerConstants.TABLE),
		PAGE(UIInstallerConstants.PAGE),
		APPBUS(UIInstallerConstants.APPBUS);

		private final String uiElement;

		UIElement(String uiElement) {
			this.uiElement = uiElement;
		}

		public String getUIElement() {
			return uiElement;
		}
	}

	/** Far enough to step back over one line of a TCL program file. */
	private static final int LINE_LIMIT = 1 << 20;

	/**
	 * Created on first use in context() and then shared by every read and write.
	 */
	private static JAXBContext jaxbContext;

	private Helper() {
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	public static boolean isNullOrEmpty(List<?> values) {
		return values == null || values.isEmpty();
	}

	/** The line without its surrounding white space; an absent line is empty. */
	public static String trim(String line) {
		return line == null ? "" : line.trim();
	}

	/**
	 * The value of a TCL entry line such as "{label=emxFramework.Label} \": the text after the first '=' (from
	 * the start where there is none) up to the last '}', without the line continuation.
	 */
	public static String getValue(String line) {
		// Worked example: "{label=emxFramework.Label} \" loses the continuation, ends before the
		// last '}' and starts after '=', giving emxFramework.Label. With no '=', or one after the
		// last '}', the value starts at 0, so "{abc}" gives "{abc".
		String entry = trim(line);
		if (entry.endsWith(UIInstallerConstants.LINE_SEPERATOR)) {
			entry = entry.substring(0, entry.length() - 1).trim();
		}
		int end = entry.lastIndexOf('}');
		if (end < 0) {
			end = entry.length();
		}
		int start = entry.indexOf('=');
		start = start < 0 || start > end ? 0 : start + 1;
		return entry.substring(start, end).trim();
	}

	/** The value without the double quotes around it and the TCL escapes (\" \[ \] \$ \\) in it. */
	public static String clean(String value) {
		if (value == null) {
			return null;
		}
		String cleaned = value.trim();
		// Requiring a length above 1 keeps a lone '"' from counting as both quotes.
		if (cleaned.length() > 1 && cleaned.startsWith("\"") && cleaned.endsWith("\"")) {
			cleaned = cleaned.substring(1, cleaned.length() - 1);
		}
		// Drops the backslash before ", [, ], $, \, { and }: "a\[1\]" becomes a[1].
		return cleaned.replaceAll("\\\\([\"\\[\\]$\\\\{}])", "$1");
	}

	public static int indexOf(String value, char character) {
		return value == null ? -1 : value.indexOf(character);
	}

	/** The pieces of the value between any of the delimiter characters; empty pieces are left out. */
	public static List<String> split(String value, String delimiters) {
		List<String> pieces = new ArrayList<String>();
		if (value != null) {
			// StringTokenizer skips empty pieces: "a,,b" split on "," gives a and b.
			StringTokenizer tokenizer = new StringTokenizer(value, delimiters);
			while (tokenizer.hasMoreTokens()) {
				pieces.add(tokenizer.nextToken());
			}
		}
		return pieces;
	}

	/**
	 * The name of the list of the elements to install, from the first "set lList_..." line of the program file, or
	 * null where it has none. The reader is left at the start of that line.
	 */
	public static String extractingArgumentName(BufferedReader reader, File programFile) throws InstallerException {
		try {
			// The mark is set before each line so that reset returns to the start of the matching
			// line. LINE_LIMIT (1 << 20, or 1,048,576 characters) bounds that read-ahead; a longer
			// line can make reset fail with an IOException.
			reader.mark(LINE_LIMIT);
			String line;
			while ((line = reader.readLine()) != null) {
				if (trim(line).startsWith(UIInstallerConstants.SET_L_LIST)) {
					reader.reset();
					// Worked example: "set lList_Commands [list \" gives lList_Commands, cut at
					// the first white space, '[' or backslash.
					String name = trim(line).substring("set ".length()).trim().split("[\\s\\[\\\\]")[0];
					return name;
				}
				reader.mark(LINE_LIMIT);
			}
			return null;
		} catch (IOException e) {
			throw new InstallerException("Unable to read " + programFile.getPath() + ": " + e.getMessage());
		}
	}

	/**
	 * The elements of the list named by the argument (its "$element" entries, up to the "]" that closes it), each
	 * counted 0 times so far. The reader must be at the list's "set" line; the given map is not used.
	 */
	public static Map<String, Integer> extractingListOfUIElementsToInstall(BufferedReader reader, Map<String, ?> elements,
			String argumentName, File programFile) throws InstallerException {
		Map<String, Integer> toInstall = new HashMap<String, Integer>();
		if (argumentName == null) {
			return toInstall;
		}
		try {
			String line;
			boolean inList = false;
			while ((line = reader.readLine()) != null) {
				line = trim(line);
				if (!inList) {
					// After extractingArgumentName, the first line read is already the set line;
					// any lines before it are skipped.
					if (!line.startsWith("set " + argumentName)) {
						continue;
					}
					inList = true;
					// Entries may follow the name on the set line itself, so the rest of that line
					// is scanned too.
					line = line.substring(("set " + argumentName).length());
				}
				for (String token : line.split("\\s+")) {
					if (token.startsWith("$")) {
						// Braces, ']' and backslashes are removed: "${cmd_A}\" gives cmd_A. A
						// repeated entry is kept once.
						String element = token.substring(1).replaceAll("[{}\\]\\\\]", "");
						if (!element.isEmpty()) {
							toInstall.put(element, 0);
						}
					}
				}
				// The list ends at the first line holding ']', after that line's entries are
				// taken; with no such line, reading runs to the end of the file.
				if (line.contains("]")) {
					break;
				}
			}
			return toInstall;
		} catch (IOException e) {
			throw new InstallerException("Unable to read " + programFile.getPath() + ": " + e.getMessage());
		}
	}

	/**
	 * Sets the setting of a line such as "{setting[Registered Suite]=Framework}": the existing setting of that
	 * name (ignoring case) gets the value, or a new one is added to the settings.
	 */
	public static void setSettingInXML(String line, SettingsAdmin settingsAdmin, List<SettingAdmin> settingList) {
		String entry = trim(line);
		int open = entry.indexOf('[');
		// The line must hold '[' and a later ']'; otherwise substring throws.
		int close = entry.indexOf(']', open + 1);
		String name = entry.substring(open + 1, close).trim();
		// Worked example: "{setting[Registered Suite]=Framework}" gives the name Registered Suite
		// and, from "=Framework}", the value Framework.
		String value = clean(getValue(entry.substring(close + 1)));
		for (SettingAdmin setting : settingList) {
			if (name.equalsIgnoreCase(setting.getName())) {
				setting.setValue(value);
				return;
			}
		}
		SettingAdmin setting = new SettingAdmin();
		setting.setName(name);
		setting.setValue(value);
		settingsAdmin.setSetting(setting);
	}

	/** Removes the setting named by a line such as {remove setting "Registered Suite"} (ignoring case). */
	public static void removeSetting(String line, List<SettingAdmin> settingList, PrintStream out) {
		String name = nameAfter(line, UIInstallerConstants.REMOVE_SETTING);
		for (Iterator<SettingAdmin> settings = settingList.iterator(); settings.hasNext();) {
			SettingAdmin setting = settings.next();
			if (name.equalsIgnoreCase(setting.getName())) {
				out.format("%-10s %-20s%-20s\n", "WARNING:", "Removing setting:", setting.getName());
				settings.remove();
				return;
			}
		}
	}

	/** Adds the user of a line such as "{user=Employee}" or "{add user Employee}" to the list, once. */
	public static void setUserInXML(String line, AccessAdmin accessAdmin, List<String> userList, PrintStream out) {
		String entry = trim(line);
		// Lines of the user= form go through getValue; all other lines are read after the add-user
		// keyword.
		String name = entry.startsWith(UIInstallerConstants.USER) ? clean(getValue(entry))
				: nameAfter(entry, UIInstallerConstants.ADD_USER);
		for (String user : userList) {
			if (user.equalsIgnoreCase(name)) {
				return;
			}
		}
		userList.add(name);
	}

	/** Removes the user named by a line such as "{remove user Employee}" (ignoring case). */
	public static void removeUser(String line, List<String> userList, PrintStream out) {
		String name = nameAfter(line, UIInstallerConstants.REMOVE_USER);
		for (Iterator<String> users = userList.iterator(); users.hasNext();) {
			String user = users.next();
			if (user.equalsIgnoreCase(name)) {
				out.format("%-10s %-20s%-20s\n", "WARNING:", "Removing user:", user);
				users.remove();
				return;
			}
		}
	}

	/** The name after the keyword of a line such as {remove user "Employee"} or {remove user=Employee}. */
	private static String nameAfter(String line, String keyword) {
		// Drops keyword.length() characters, so the trimmed line must start with the keyword.
		String entry = getValue(trim(line).substring(keyword.length()));
		if (entry.startsWith("=")) {
			entry = entry.substring(1);
		}
		return clean(entry);
	}

	/** Logs a line of an element block that no rule handles; the TCL list syntax around the entries is no line. */
	public static void printUnprocessedLine(String line, PrintStream out) {
		String entry = trim(line);
		if (entry.endsWith(UIInstallerConstants.LINE_SEPERATOR)) {
			entry = entry.substring(0, entry.length() - 1).trim();
		}
		// These are TCL list syntax: the closing "]", and "[list" even when it has spaces, as in
		// "[ list".
		if (entry.isEmpty() || entry.equals("]") || entry.replace(" ", "").equals("[list")) {
			return;
		}
		out.format("%-10s %-20s%-20s\n", "WARNING:", "Unprocessed line:", entry);
	}

	/** Logs the message in the installer's debug mode. */
	public static void logDebug(String message) {
		if (Installer.debug) {
			(Installer.logFile != null ? Installer.logFile : System.out).format("%-10s %-20s\n", "DEBUG:", message);
		}
	}

	/** The app roots under the folder: each folder that holds AppInstall/Programs/Build.tcl. */
	public static void searchForBuildFiles(File folder, List<File> appRoots) {
		if (new File(folder, "AppInstall" + File.separator + "Programs" + File.separator + "Build.tcl").isFile()) {
			appRoots.add(folder);
		}
		// Only folders are followed, sorted by path so that roots come in a fixed order, each
		// before those below it. listFiles gives null for a folder it cannot read.
		File[] children = folder.listFiles(File::isDirectory);
		if (children != null) {
			java.util.Arrays.sort(children);
			for (File child : children) {
				searchForBuildFiles(child, appRoots);
			}
		}
	}

	/**
	 * One JAXBContext, which is thread-safe, is shared; marshallers and unmarshallers are not, so
	 * each call creates its own.
	 */
	private static synchronized JAXBContext context() throws JAXBException {
		if (jaxbContext == null) {
			jaxbContext = JAXBContext.newInstance(Uielement.class);
		}
		return jaxbContext;
	}

	/** The UI elements of an XML file. */
	public static Uielement getUIElement(File xmlFile) throws InstallerException {
		try {
			return (Uielement) context().createUnmarshaller().unmarshal(xmlFile);
		} catch (JAXBException e) {
			throw new InstallerException("Unable to read " + xmlFile.getPath() + ": " + e);
		}
	}

	/**
	 * Writes the elements of the kind gathered so far (Installer.UIElement_2) to
	 * AppInstall/Programs/<kind>.xml under the folder; text written as CDATA stays unescaped.
	 */
	public static void genrateXMLFile(File folder, UIElement element) throws InstallerException {
		Uielement gathered = Installer.UIElement_2;
		Uielement toWrite = new Uielement();
		switch (element) {
			case JPO:
				toWrite.getJpo().addAll(gathered.getJpo());
				break;
			case COMMAND:
				toWrite.getCommand().addAll(gathered.getCommand());
				break;
			case MENU:
				toWrite.getMenu().addAll(gathered.getMenu());
				break;
			case FORM:
				toWrite.getForm().addAll(gathered.getForm());
				break;
			case TABLE:
				toWrite.getTable().addAll(gathered.getTable());
				break;
			case CHANNEL:
				toWrite.getChannel().addAll(gathered.getChannel());
				break;
			case PORTAL:
				toWrite.getPortal().addAll(gathered.getPortal());
				break;
			case PAGE:
				toWrite.getPage().addAll(gathered.getPage());
				break;
			case APPBUS:
				toWrite.getAppBus().addAll(gathered.getAppBus());
				break;
			default:
				throw new InstallerException("No XML is generated for " + element.getUIElement());
		}
		File xmlFile = new File(folder, UIInstallerConstants.APP_INSTALL + File.separator + UIInstallerConstants.PROGRAMS
				+ File.separator + element.getUIElement() + UIInstallerConstants.XML);
		try {
			xmlFile.getParentFile().mkdirs();
			Marshaller marshaller = context().createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			// This property belongs to the JAXB reference implementation; a provider without it
			// throws PropertyException, a JAXBException, which is reported as a write failure.
			marshaller.setProperty("com.sun.xml.bind.characterEscapeHandler",
					(com.sun.xml.bind.marshaller.CharacterEscapeHandler) Helper::escape);
			marshaller.marshal(toWrite, xmlFile);
		} catch (JAXBException e) {
			throw new InstallerException("Unable to write " + xmlFile.getPath() + ": " + e);
		}
	}

	/** XML escaping, except for a text that is one CDATA section. */
	private static void escape(char[] text, int start, int length, boolean attribute, Writer out) throws IOException {
		String value = new String(text, start, length);
		// Only a text that is wholly one CDATA section passes unescaped; CDATA inside other text,
		// and every attribute value, is escaped.
		if (!attribute && value.startsWith("<![CDATA[") && value.endsWith("]]>")) {
			out.write(value);
			return;
		}
		for (char c : value.toCharArray()) {
			switch (c) {
				case '&':
					out.write("&amp;");
					break;
				case '<':
					out.write("&lt;");
					break;
				case '>':
					out.write("&gt;");
					break;
				case '"':
					// Double quotes are escaped only in attributes; apostrophes are never escaped.
					out.write(attribute ? "&quot;" : "\"");
					break;
				default:
					out.write(c);
			}
		}
	}

	/** Checks the XML file against the XML schema; throws where it does not conform. */
	public static void validateXML(File xsdFile, File xmlFile) throws Exception {
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsdFile).newValidator()
				.validate(new StreamSource(xmlFile));
	}

	/** The XML text as a document. */
	public static Document getDocument(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/** The text of the first element of that tag inside the element, or null where it has none. */
	public static String getElementsByTagName(Element element, String tag) {
		// getElementsByTagName searches all descendants in document order, so the element read may
		// be a deeper one of that tag.
		NodeList found = element.getElementsByTagName(tag);
		return found.getLength() == 0 ? null : found.item(0).getTextContent();
	}

	/** Runs the MQL command with its $1, $2... arguments, logging it in debug mode; answers its output. */
	public static String mqlCommand(Context context, String command, PrintStream out, String... args)
			throws InstallerException {
		// Logged before it runs, so a failing command still shows in debug mode.
		logDebug(command + " " + String.join(" | ", args));
		try {
			return MqlUtil.mqlCommand(context, command, true, args);
		} catch (Exception e) {
			out.format("%-10s %-20s\n", "ERROR:", "MQL command failed: " + command + ": " + e.getMessage());
			throw new InstallerException(e.getMessage());
		}
	}

	/** Appends " keyword $n" for a value that is given, with the value as argument n; answers the next n. */
	public static int mqlCommandItem(List<String> args, StringBuilder mql, int index, String value, String keyword) {
		int next = index;
		if (!isNullOrEmpty(value)) {
			// Worked example: index 3, value Foo and keyword label append " label $3 " and add
			// Foo, answering 4; a blank value leaves both unchanged.
			mql.append(' ').append(keyword).append(" $").append(next++).append(' ');
			args.add(value);
		}
		return next;
	}

	/**
	 * Appends the installation properties (application, version, installer, installed date) from the
	 * installation arguments; answers the next argument number.
	 */
	public static int setCommonPropertyValues(Context context, PrintStream out, StringBuilder builder, String name,
			String[] names, List<String> list, int argIndex) throws InstallerException {
		int index = argIndex;
		try {
			// Four property and value pairs use eight argument numbers: starting at $5 they take
			// $5 to $12, and 13 is answered.
			builder.append(" property $").append(index++).append(" value $").append(index++);
			list.add("application");
			// names needs at least three entries; a shorter array throws, which is reported as an
			// InstallerException, with the pairs added so far left in builder and list.
			list.add(names[1]);
			builder.append(" property $").append(index++).append(" value $").append(index++);
			list.add("version");
			list.add(names[2]);
			builder.append(" property $").append(index++).append(" value $").append(index++);
			list.add("installer");
			// A missing or blank fourth name falls back to the default installer name.
			list.add(names.length == 3 || isNullOrEmpty(names[3]) ? "ENOVIAEngineering" : names[3]);
			builder.append(" property $").append(index++).append(" value $").append(index++);
			list.add("installed date");
			list.add(getDate());
		} catch (Exception e) {
			throw new InstallerException("Error in processing Common Property values for " + name + "\n" + e.getMessage());
		}
		return index;
	}

	/** Today, as the installed date property holds it. */
	public static String getDate() {
		// Month-day-year with a four-digit year, in the local time zone; a new format is made on
		// each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("MM-dd-yyyy").format(new Date());
	}

	/**
	 * Registers the element: a property of the schema mapping program from its symbolic name to it. The arguments
	 * are the symbolic name, the program and the element's name; the kind is Command, Menu... The name is recorded
	 * for the symbolic name.
	 */
	public static void registration(Context context, PrintStream out, List<String> args, String kind)
			throws InstallerException {
		// adminKind runs while the command is built, so an unsupported kind throws before any MQL
		// runs. args must hold the symbolic name, the program and the element name, in that order.
		mqlCommand(context, "add property $1 on program $2 to " + adminKind(kind) + " $3", out,
				args.toArray(new String[args.size()]));
		// Recorded only after the MQL succeeded. A repeated name is not added again, and the last
		// name added is what getOriginalNameFromSymbolic answers.
		LinkedList<String> names = Installer.NAME_WITH_SYMBOLIC_NAME.computeIfAbsent(args.get(0), k -> new LinkedList<String>());
		if (!names.contains(args.get(2))) {
			names.add(args.get(2));
		}
		out.format("%-10s %-20s%-20s\n", "INFO:", "Registered " + kind + ":", args.get(0));
	}

	/** The admin keyword of a kind of UI element (command, menu, form, table, channel, portal). */
	private static String adminKind(String kind) throws InstallerException {
		String keyword = kind.toLowerCase();
		switch (keyword) {
			case "command":
			case "menu":
			case "form":
			case "table":
			case "channel":
			case "portal":
				return keyword;
			default:
				throw new InstallerException(kind + " is not supported.");
		}
	}

	/**
	 * The name registered last for the symbolic name, or else the one the schema mapping program registers it
	 * to; "" where none is registered or the program cannot be read.
	 */
	public static String getOriginalNameFromSymbolic(Context context, String symbolicName) {
		List<String> names = Installer.NAME_WITH_SYMBOLIC_NAME.get(symbolicName);
		if (!isNullOrEmpty(names)) {
			return names.get(names.size() - 1);
		}
		try {
			String registered = trim(MqlUtil.mqlCommand(context, "print program $1 select $2 dump", true,
					UIInstallerConstants.E_SERVICESCHEMAVARIABLEMAPPING, "property[" + symbolicName + "].to"));
			// The property points to "<kind> <name>".
			int space = registered.indexOf(' ');
			// Worked example: "menu My Menu" gives "My Menu"; output without a space gives "".
			return space < 0 ? "" : registered.substring(space + 1).trim();
		} catch (Exception e) {
			logDebug("No name for " + symbolicName + ": " + e.getMessage());
			return "";
		}
	}

	/** The name of the admin object of the symbolic name (such as type_Part). */
	public static String getProperty(Context context, String symbolicName, PrintStream out) throws InstallerException {
		try {
			// A blank name only draws a warning and is still returned, so callers must check it.
			String name = PropertyUtil.getSchemaProperty(context, symbolicName);
			if (isNullOrEmpty(name)) {
				out.format("%-10s %-20s%-20s\n", "WARNING:", "Not registered:", symbolicName);
			}
			return name;
		} catch (Exception e) {
			throw new InstallerException("Unable to read the name of " + symbolicName + "\n" + e.getMessage());
		}
	}

	/** The names that are persons, roles or groups of the kind (user, role, group, association) in the database. */
	public static List<String> getValidUserRoleGroup(Context context, List<String> names, String kind, PrintStream out)
			throws InstallerException {
		List<String> valid = new ArrayList<String>();
		if (isNullOrEmpty(names)) {
			return valid;
		}
		// A null kind, or any kind other than role, group or association, checks users; the kind
		// is compared in lower case.
		String keyword = kind == null ? UIInstallerConstants.CHECK_USER : kind.toLowerCase();
		if (!keyword.equals(UIInstallerConstants.CHECK_ROLE) && !keyword.equals(UIInstallerConstants.CHECK_GROUP)
				&& !keyword.equals(UIInstallerConstants.CHECK_ASSOCIATION)) {
			keyword = UIInstallerConstants.CHECK_USER;
		}
		for (String name : names) {
			if (isNullOrEmpty(name)) {
				continue;
			}
			// Empty output from list means there is no such name; blank names are skipped without
			// a warning.
			if (isNullOrEmpty(mqlCommand(context, "list " + keyword + " $1", out, name))) {
				out.format("%-10s %-20s%-20s\n", "WARNING:", "No such " + keyword + ":", name);
			} else {
				valid.add(name);
			}
		}
		return valid;
	}

	/**
	 * Moves the registration of the element from its previous symbolic names (separated by ',' or '|') to the new
	 * one, in the schema mapping program and in the recorded names.
	 */
	public static void renameSymbolicName(Context context, String kind, String previousSymbolicNames,
			String symbolicName, PrintStream out) throws InstallerException {
		// Worked example: "a,b|c" gives a, b and c, each trimmed.
		for (String previous : split(previousSymbolicNames, ",|")) {
			previous = previous.trim();
			LinkedList<String> names = Installer.NAME_WITH_SYMBOLIC_NAME.remove(previous);
			if (isNullOrEmpty(names)) {
				String registered = getOriginalNameFromSymbolic(context, previous);
				if (!isNullOrEmpty(registered)) {
					names = new LinkedList<String>();
					names.add(registered);
				}
			}
			if (isNullOrEmpty(names)) {
				out.format("%-10s %-20s%-20s\n", "WARNING:", "Not registered:", previous);
				continue;
			}
			String name = names.getLast();
			mqlCommand(context, "delete property $1 on program $2", out, previous,
					UIInstallerConstants.E_SERVICESCHEMAVARIABLEMAPPING);
			mqlCommand(context, "add property $1 on program $2 to " + adminKind(kind) + " $3", out, symbolicName,
					UIInstallerConstants.E_SERVICESCHEMAVARIABLEMAPPING, name);
			// Every name of the previous symbolic name is merged in, in order and without repeats.
			LinkedList<String> current = Installer.NAME_WITH_SYMBOLIC_NAME.computeIfAbsent(symbolicName, k -> new LinkedList<String>());
			for (String each : names) {
				if (!current.contains(each)) {
					current.add(each);
				}
			}
			out.format("%-10s %-20s%-20s\n", "INFO:", "Renamed symbolic name:", previous + " -> " + symbolicName);
		}
	}
}
