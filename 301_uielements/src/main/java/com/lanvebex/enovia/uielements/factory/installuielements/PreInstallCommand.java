/*
 * Removes settings and access entries from existing commands before an install, as listed in the
 * commandRemove entries of an XML file. installUIElements checks the file and hands those entries
 * to removeCommand. For each entry, removeCommand either renames symbolic names or looks up the
 * command's registered name, prints its definition and builds one modify statement from it. The
 * builder methods share three static fields (the MQL text, the next $n number and the argument
 * list), which removeCommand resets before each entry so placeholders and arguments stay paired.
 */
package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.CommandRemoveAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import matrix.db.Context;

public class PreInstallCommand extends Install {

	/**
	 * Next placeholder number; each append of $n increments it, keeping it one past the number of
	 * arguments in listCommandArg.
	 */
	private static int argIndex = 1;

	private static StringBuilder commandMQL = new StringBuilder();

	/**
	 * Arguments bound to $1, $2 and so on in list order; static, so shared by every instance and
	 * meaningful only between the resets in removeCommand.
	 */
	private static List<String> listCommandArg = new LinkedList<>();

	public PreInstallCommand() {
		super(Helper.UIElement.PREINSTALLCOMMAND);
	}

	@Override
	protected void installUIElements(Context context, File sourceDir, File file, String[] commandArgs, Uielement uielement,
			PrintStream out) throws InstallerException {
		try {
			// A null file becomes an IllegalArgumentException, which the first catch wraps without
			// printing an ERROR line.
			if (file == null) {
				throw new IllegalArgumentException("XML file should not be null");
			}

			if (!file.exists()) {
				String errMess = "Pre Install Command file not found:--------------" + file.getName() + "--------------";

				out.format("%-10s %-20s\n", "WARNING:", errMess);

				throw new InstallerException(errMess);
			} else {
				out.format("%-10s %-20s%-20s%-10s\n", "INFO:", "Pre Install:--------------", file.getName(),
						"--------------");
			}

			// Parses the XML through Helper.getUIElement and takes only its commandRemove entries.
			List<CommandRemoveAdmin> deleteUIElementAdmins = Helper.getUIElement(file).getCommandRemove();

			removeCommand(context, sourceDir, out, deleteUIElementAdmins);

		} catch (IllegalArgumentException exp) {
			throw new InstallerException(exp);
		} catch (Exception e) {
			out.format("%-10s %-20s\n", "ERROR:", e.getMessage());
			throw new InstallerException(e);
		}
	}

	private void removeCommand(Context context, File sourceDir, PrintStream out,
			List<CommandRemoveAdmin> deleteCommandAdmins) {

		// An empty list only logs a notice; the loop below then does nothing.
		if (deleteCommandAdmins.isEmpty()) {
			out.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
		}
		for (CommandRemoveAdmin commandAdmin : deleteCommandAdmins) {
			// Reset the shared builder state per entry so one command's placeholders and arguments
			// never carry into the next statement.
			argIndex = 1;
			commandMQL = new StringBuilder();
			listCommandArg = new LinkedList<>();
			try {
				String previousSymNames = commandAdmin.getPreviousSymbolicNames();

				// An entry with previous symbolic names is a rename only: after renameSymbolicName
				// it is skipped and nothing is removed.
				if (previousSymNames != null && !previousSymNames.isEmpty()) {
					Helper.renameSymbolicName(context, "command", previousSymNames,
							commandAdmin.getSymbolicName(), out);
					continue;
				}

				// An absent key only warns, while a key mapped to a null or empty name list raises
				// an error that the catch below prints.
				if (checkIfCommandExists(commandAdmin)) {
					List<String> commandNames = Installer.NAME_WITH_SYMBOLIC_NAME
							.get(commandAdmin.getSymbolicName());

					if (Helper.isNullOrEmpty(commandNames)) {
						throw new InstallerException("Command " + commandAdmin.getSymbolicName()
						+ " is not registered.");
					}

					// Use the last name registered for the symbolic name
					String commandName = commandNames.get(commandNames.size() -1);
					getDataAndExecuteMQL(context, out, commandAdmin, sourceDir, commandName);
				} else {
					out.format("%-10s %-20s%-20s\n", "WARNING:", "Command not found:",
							commandAdmin.getSymbolicName());
				}
			} catch (Exception exp) {
				// The message is printed without a newline and swallowed, so the remaining entries
				// are still processed.
				out.print(exp.getLocalizedMessage());
			}
		}
	}

	/*
	 * Check if command exists
	 */
	private boolean checkIfCommandExists(CommandRemoveAdmin commandAdmin) {
		// Only checks that the key is present; the mapped list may still be null or empty, which
		// removeCommand handles.
		return Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(commandAdmin.getSymbolicName());
	}

	private void getDataAndExecuteMQL(Context context, PrintStream out, CommandRemoveAdmin commandAdmin,
			File sourceDir, String commandname) throws InstallerException {
		try {

			// The printed definition, without history, is the text later searched for installed
			// settings and user lines.
			String mqlCommand = MqlUtil.mqlCommand(context, "print command $1 $2", true,
					new String[] { commandname, "!history" });
			executeMQL(context, out, commandAdmin, mqlCommand, commandname);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	private void executeMQL(Context context, PrintStream out, CommandRemoveAdmin commandAdmin, String commandPrint,
			String commandname) throws InstallerException {
		try {
			// Only delegates, wrapping any failure in InstallerException.
			removeCommandPreInstall(context, out, commandAdmin, commandPrint, commandname);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	private void removeCommandPreInstall(Context context, PrintStream out, CommandRemoveAdmin commandAdmin,
			String commandPrint, String commandname) throws InstallerException {

		try {

			out.format("%-10s %-20s%-20s\n", "INFO:", "Modifying command:", commandAdmin.getSymbolicName());
			commandMQL.append("modify command $").append(argIndex++).append(' ');
			// The list was just emptied in removeCommand, so inserting at the front puts the name
			// at the position bound to $1.
			listCommandArg.add(0, commandname);

			// Remove setting name in mql command
			if (commandAdmin.getSettings() != null && !commandAdmin.getSettings().getSetting().isEmpty()) {
				removeSettingNameInMql(out, commandPrint, commandAdmin.getSettings().getSetting());
			}

			// Remove role  in mql command
			if (commandAdmin.getAccess() != null && !commandAdmin.getAccess().getRole().isEmpty()) {
				// Roles, groups and users are each filtered by their own type, but all become
				// remove user clauses matched against the printed user lines.
				removeAccessInMql(context, out, commandPrint, commandAdmin.getAccess().getRole(), "role");
			}

			// Remove group in mql command
			if (commandAdmin.getAccess() != null && !commandAdmin.getAccess().getGroup().isEmpty()) {
				removeAccessInMql(context, out, commandPrint, commandAdmin.getAccess().getGroup(), "group");
			}

			// Remove association in mql command
			if (commandAdmin.getAccess() != null && !commandAdmin.getAccess().getUser().isEmpty()) {
				removeAccessInMql(context, out, commandPrint, commandAdmin.getAccess().getUser(), "user");
			}

			// modify command if argIndex greater than 1
			if (argIndex > 1) {
				// Arguments bind by position: for command Foo removing setting A and user B the
				// text is "modify command $1 remove setting  $2 remove user  $3 " with [Foo, A,
				// B].
				Helper.mqlCommand(context, commandMQL.toString(), out,
						listCommandArg.toArray(new String[listCommandArg.size()]));
			}

		} catch (Exception e) {
			throw new InstallerException(e);
		}

	}

	/*
	 * Remove setting name in mql command
	 */
	private void removeSettingNameInMql(PrintStream out, String commandPrint, List<SettingAdmin> commandSettings)
			throws InstallerException {
		try {
			// if command settings has some data
			if (!commandSettings.isEmpty()) {

				List<String> commandSettingList = new ArrayList<>();

				// Every trimmed fragment of the printed definition is collected, so a requested
				// name matches only when it equals a whole fragment.
				getCommandSettingList(commandPrint, commandSettingList);

				for (int index = 0; index < commandSettings.size(); index++) {

					SettingAdmin commandSetting = commandSettings.get(index);

					// Get setting name
					String commandSettingName = commandSetting.getName();

					// check if current setting exists in installed setting
					if (commandSettingList.contains(commandSettingName)) {

						out.format("%-10s %-20s%-20s\n", "INFO:", "Removing setting:",
								commandSettingName);

						// Building command setting
						commandMQL.append("remove setting ").append(" $").append(argIndex++)
						.append(' ');
						// Added right after its $n so that list position and placeholder number
						// stay in step.
						listCommandArg.add(commandSettingName);
					}

				}
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/*
	 * Remove access in mql command
	 */
	private void removeAccessInMql(Context context, PrintStream out, String commandPrint, List<String> commandAccess,
			String string) throws InstallerException {
		try {

			// Keeps only the requested names that Helper.getValidUserRoleGroup accepts for the
			// given type; a null or empty result adds no clause.
			List<String> accessList = Helper.getValidUserRoleGroup(context, commandAccess, string, out);

			// check if accessList list has some data
			if (!Helper.isNullOrEmpty(accessList)) {

				List<String> commandAccesstList = new ArrayList<>();

				// Names currently on the command come from its lines that start with user.
				getCommandAccessList(commandPrint, commandAccesstList);

				for (int j = 0; j < accessList.size(); j++) {

					String accessName = accessList.get(j);

					// check if current access exists in installed access
					if (commandAccesstList.contains(accessName)) {

						out.format("%-10s %-20s%-20s\n", "INFO:", "Removing role/group/association:",
								accessName);

						// Building command access
						commandMQL.append("remove user ").append(" $").append(argIndex++)
						.append(' ');
						listCommandArg.add(accessName);
					}

				}

			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/*
	 * Get list of setting name from command print
	 */
	private void getCommandSettingList(String commandPrint, List<String> commandSettingsList) {

		// Split of settings
		String seperator = "";

		String[] commandSettings = new String[] {};

		// Recursion ends at fragments with neither separator; empty fragments add nothing, while
		// whitespace-only ones add an empty string.
		if (commandPrint != null && !commandPrint.equals("") && !commandPrint.isEmpty()) {
			// Get setting separator
			if (commandPrint.contains("setting"))
				seperator = "setting";
			else if (commandPrint.contains("value"))
				seperator = "value";

			else {
				commandSettingsList.add(commandPrint.trim());
				return;
			}

			// Example: "  setting Help value Yes" splits on setting into "  " and " Help value
			// Yes"; the first adds "", the second splits on value into "Help" and "Yes", so
			// setting names and values both land in the list.
			commandSettings = commandPrint.split(seperator);

			// A single piece occurs when the separator appears only at the end, because
			// String.split drops trailing empty strings.
			if (commandSettings.length == 1) {

				commandSettingsList.add(commandSettings[0].trim());
			} else {
				for (int i = 0; i < commandSettings.length; i++) {
					// Pieces no longer contain setting, so at most one further level splits on
					// value.
					getCommandSettingList(commandSettings[i], commandSettingsList);
				}

			}
		}
	}

	/*
	 * Get list of access name from command print
	 */
	@SuppressWarnings("unchecked")
	private void getCommandAccessList(String commandPrint, List<String> commandAccesstList) {
		if (!Helper.isNullOrEmpty(commandPrint)) {

			// The result is cast to a list of strings and each line is trimmed before it is
			// checked.
			List<String> commandDetailList = (List<String>) FrameworkUtil.split(commandPrint, "\n");

			for (Iterator iterator = commandDetailList.iterator(); iterator.hasNext();) {
				String currentString = ((String) iterator.next()).trim();

				// Example: the line "  user Employee" yields "Employee", since the substring skips
				// user plus one separator character.
				if (currentString.startsWith("user")) {
					commandAccesstList.add(
							currentString.substring(("user".length() + 1), currentString.length()));
				}
			}

		}
	}

}
