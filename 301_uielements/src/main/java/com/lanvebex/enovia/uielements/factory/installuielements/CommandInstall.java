package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.CommandAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This class extends abstract class
 * <code>Install.java</code> It implements the installation of Commands in
 * ENOVIA.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CommandInstall extends Install {

	public CommandInstall() {
		super(Helper.UIElement.COMMAND);
	}

	// Static builder state shared across instances and calls: the placeholder counter, the MQL
	// text and its ordered arguments. It is not safe for concurrent installs.
	private static int i = 1;
	private static StringBuilder commandMQL = new StringBuilder();
	private static List<String> listCommandArg = new ArrayList<String>();

	/*
	 * This method takes path of application, the command xml file and the
	 * context, unmarshalls the xml file, gets the CommandAdmin objects from it
	 * and passes each to the installCommand method.
	 */

	@Override
	protected void installUIElements(Context context, File installDir,
			File file, String[] validUserRoleCommandList, Uielement uielement,
			PrintStream output) throws InstallerException {
		try {
			if (file == null) {
				throw new IllegalArgumentException(
						"XML file should not be null");
			} else if (!file.exists()) {
				String message = "Commands file not found:--------------"
						+ file.getCanonicalPath() + "--------------";
				output.format("%-10s %-20s\n", "WARNING:", message);
				throw new InstallerException(message);
			}
			{
				output.format("%-10s %-20s\n", "INFO:", "Installing Commands"
						+ "--------------" + file.getCanonicalPath()
						+ "--------------");
				Uielement installUIElements = Helper.getUIElement(file);
				List<CommandAdmin> commands = installUIElements.getCommand();
				if (commands.isEmpty()) {
					output.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
				} else {
					// Element 5 of validUserRoleCommandList selects the mode. For SERVICE_PACK,
					// only commands also present in uielement are installed; otherwise all are
					// installed. The array must have at least six entries.
					if (!validUserRoleCommandList[5].equalsIgnoreCase("SERVICE_PACK")) {
						for (CommandAdmin command : commands) {
							installCommand(context, installDir,
									validUserRoleCommandList, output, command);
						}
					} else {
						for (CommandAdmin command : commands) {
							CommandAdmin elementCommand = null;
							if (uielement.getCommand(command.getSymbolicName()) != null) {
								installCommand(context, installDir,
										validUserRoleCommandList, output,
										command);
							}
						}
					}
				}
			}
		} catch (IllegalArgumentException e) {
			throw new InstallerException(e);
		} catch (Exception e) {
			String message = "Error in processing file : " + file.getPath();
			throw new InstallerException(message + "\n" + e.getMessage());
		}
	}

	/*
	 * This method takes the context,installerProperties, Printstream and
	 * commandAdmin object and call checkIfCommandExists, then it modifies the
	 * name if it is there in the hashmap and calls getDataAndExecuteMQL method.
	 * 
	 * 
	 * @throws InstallerException
	 */

	private void installCommand(Context context, File installDir,
			String[] validUserRoleCommandList, PrintStream output,
			CommandAdmin command) throws InstallerException {
		// Reset the shared state, so each command builds its own statement starting at $1.
		i = 1;
		commandMQL = new StringBuilder();
		listCommandArg = new ArrayList<>();
		Boolean isCommandModified = false;
		try {
			isCommandModified = checkIfCommandExists(command);
			List<String> names = Installer.NAME_WITH_SYMBOLIC_NAME.get(command
					.getSymbolicName());

			// If the recorded names lack the XML name, rename from the last recorded name to the
			// new one before the modify, which addresses the new name.
			if ((names != null) && !names.isEmpty()
					&& !names.contains(command.getName())) {
				// to change the name
				StringBuilder commandModifyMql = new StringBuilder(
						"modify command $1 name $2");
				List<String> nameArgs = new ArrayList<String>();
				nameArgs.add(names.get(names.size() - 1));
				nameArgs.add(command.getName());
				Helper.mqlCommand(context, commandModifyMql.toString(), output,
						nameArgs.toArray(new String[nameArgs.size()]));
			}
			getDataAndExecuteMQL(context, output, command, isCommandModified,
					validUserRoleCommandList, names, installDir);
		} catch (Exception e) {
			String message = "Error in processing command : "
					+ command.getSymbolicName();
			throw new InstallerException(message + "\n" + e.getMessage());
		}
	}

	/*
	 * This method takes commandAdmin object and returns boolean value that
	 * weather the command exists or not.
	 */

	private boolean checkIfCommandExists(CommandAdmin command) {
		return Installer.NAME_WITH_SYMBOLIC_NAME
				.containsKey(command.getSymbolicName());
	}

	/*
	 * This method take commandAdmin object and gets all the attributes for
	 * command, resolves the path of the related program file, stores them in
	 * hashmap and calls executeMQL with that hashmap.
	 */

	private void getDataAndExecuteMQL(Context context, PrintStream output,
			CommandAdmin command, Boolean isModified,
			String[] validUserRoleCommandList, List<String> symbolicNames,
			File installDir) throws InstallerException {
		try {
			Map<String, String> keyValue = new HashMap<String, String>();
			// Keys are lowercased to match MQL field keywords. "Alt" is stored as is. HashMap
			// order decides the field order in the MQL, which is harmless because each field gets
			// its own placeholder.
			if (!Helper.isNullOrEmpty(command.getDescription())) {
				keyValue.put("Description".toLowerCase(),
						command.getDescription());
			}
			if (!Helper.isNullOrEmpty(command.getLabel())) {
				keyValue.put("Label".toLowerCase(), command.getLabel());
			}
			if (!Helper.isNullOrEmpty(command.getHref())) {
				keyValue.put("HREF".toLowerCase(), command.getHref());
			}
			if (!Helper.isNullOrEmpty(command.getAlt())) {
				keyValue.put("Alt", command.getAlt());
			}
			if (!Helper.isNullOrEmpty(command.getCode())) {
				keyValue.put("Code".toLowerCase(), command.getCode());
			}
			if (!Helper.isNullOrEmpty(command.getFile())) {
				String filePath = installDir + File.separator + "AppInstall"
						+ File.separator + "Programs" + File.separator
						+ command.getFile();
				File tempFile = new File(filePath);
				// A missing program file is only reported. Its canonical path is still stored and
				// used in the command.
				if (!tempFile.exists()) {
					output.format("%-10s %-20s%-20s\n", "ERROR:",
							"File not found for command:",
							command.getSymbolicName());
				}
				keyValue.put("File".toLowerCase(), tempFile.getCanonicalPath());
			}
			executeMQL(context, output, command, keyValue, isModified,
					validUserRoleCommandList, symbolicNames);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/*
	 * This method takes commandAdmin object ,context, boolean and print stream
	 * and key-value hashmap and calls installCommand which constructs the mql
	 * for the command and installs it.
	 */
	private void executeMQL(Context context, PrintStream output,
			CommandAdmin command, Map<String, String> keyValue,
			Boolean isModified, String[] validUserRoleCommandList,
			List<String> symbolicNames) throws InstallerException {
		try {
			installCommand(context, output, command, keyValue, isModified,
					validUserRoleCommandList, symbolicNames);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/*
	 * This method takes takes the context,installerProperties, Printstream and
	 * commandAdmin object and key-value hashmap ,boolean weather new command is
	 * to be added or modified and list of names, builds the add or modify mql
	 * with fields, settings, access and hidden, executes it and registers the
	 * command when needed.
	 * 
	 * Note :- property and value are added in mql arg list which are them place
	 * in mql by using 'setCommonPropertyValues'
	 */
	private void installCommand(Context context, PrintStream output,
			CommandAdmin command, Map<String, String> keyValue,
			Boolean isModified, String[] validUserRoleCommandList,
			List<String> symbolicNames) throws InstallerException {
		try {
			if (isModified) {
				output.format("%-10s %-20s%-20s\n", "INFO:",
						"Modifying command:", command.getName());
				commandMQL.append("modify command $").append(i++).append(' ');
			} else {
				output.format("%-10s %-20s%-20s\n", "INFO:", "Adding command:",
						command.getName());
				commandMQL.append("add command $").append(i++).append(' ');
			}
			// Inserted at index 0 to match $1, which was appended just above. Field values then
			// follow from $2 onward.
			listCommandArg.add(0, command.getName());
			for (Map.Entry<String, String> element : keyValue.entrySet()) {
				commandMQL.append(element.getKey());
				commandMQL.append(" $");
				commandMQL.append(i++);
				commandMQL.append(' ');
				listCommandArg.add(element.getValue());
			}
			if (command.getSettings() != null) {
				setSettingNameAndValueInMql(command.getSettings().getSetting(),
						isModified);
			}
			if (null != command.getAccess()) {
				setAccess(context, command.getAccess().getRole(), isModified,
						"role", output);
				setAccess(context, command.getAccess().getUser(), isModified,
						"user", output);
				setAccess(context, command.getAccess().getGroup(), isModified,
						"group", output);
			}
			setHiddenInMQL(command);
			i = Helper.setCommonPropertyValues(context, output, commandMQL,
					command.getName(), validUserRoleCommandList,
					listCommandArg, i);
			Helper.mqlCommand(context, commandMQL.toString(), output,
					listCommandArg.toArray(new String[listCommandArg.size()]));
			// Precedence is (names known && current name not among them) || new command, so
			// renamed or newly added commands are registered.
			if (symbolicNames != null
					&& !symbolicNames.contains(command.getName())
					|| !isModified) {
				registrationForCommand(context, output, command);
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/*
	 * This is use for registering the command and adding it to variable for
	 * report.
	 */

	public static void registrationForCommand(Context context,
			PrintStream output, CommandAdmin command) throws InstallerException {
		try {
			List<String> commandSymbolicName = new ArrayList<String>();
			commandSymbolicName.add(command.getSymbolicName());
			commandSymbolicName.add("eServiceSchemaVariableMapping.tcl");
			commandSymbolicName.add(command.getName());
			Helper.registration(context, output, commandSymbolicName, "Command");
		} catch (Exception e) {
			throw new InstallerException("Error in registration of command."
					+ "\n" + e.getMessage());
		}
	}

	/*
	 * This method check attribute isHidden in commandAdmin and insert hidden of
	 * !hidden using commandMql in mql for command.
	 */
	private void setHiddenInMQL(CommandAdmin command) throws InstallerException {
		try {
			if (null != command.isHidden()) {
				if ((command.isHidden())) {
					commandMQL.append(" hidden");
				} else {
					commandMQL.append(" !hidden");
				}
			}
		} catch (Exception e) {
			throw new InstallerException("Error in processing hidden field : "
					+ "\n" + e.getMessage());
		}
	}

	/*
	 * This Method takes admin object and checks weather command to be added or
	 * modified and it takes all the user and appends in mql command.
	 */

	private void setAccess(Context context, List<String> users,
			Boolean isModify, String keyString, PrintStream output)
			throws InstallerException {
		List<String> users_name = Helper.getValidUserRoleGroup(context, users,
				keyString, output);
		if (!Helper.isNullOrEmpty(users_name)) {
			for (int j = 0; j < users_name.size(); j++) {
				if (isModify) {
					// The keyword is always "user", whatever keyString is. keyString only chooses
					// how Helper validates the names. Entries rejected there add no placeholder.
					commandMQL.append(" add user $");
				} else {
					commandMQL.append(" user $");
				}
				commandMQL.append(i++);
				listCommandArg.add(users_name.get(j));
			}
		}

	}

	/*
	 * This Method takes admin object and checks weather command to be added or
	 * it set name and value of setting in mql command for commands.
	 */

	private void setSettingNameAndValueInMql(List<SettingAdmin> settings,
			Boolean isModify) throws InstallerException {
		try {
			// A null list from getSetting would throw here and be reported as a settings error.
			if (!settings.isEmpty()) {
				for (int j = 0; j < settings.size(); j++) {
					if (isModify) {
						commandMQL.append(" add setting $");
					} else {
						commandMQL.append(" setting $");
					}
					commandMQL.append(i++);
					commandMQL.append(" $");
					commandMQL.append(i++);
					listCommandArg.add(settings.get(j).getName());
					listCommandArg.add(Helper.clean(settings.get(j).getValue()));

				}
			}
		} catch (Exception e) {
			throw new InstallerException("Error in processing settings."
					+ "\n" + e.getMessage());
		}
	}

}
