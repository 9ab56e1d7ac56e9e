/*
 * Edits existing forms before an install, as listed in the formRemove entries of an XML file: it
 * deletes fields, renames them by field number and removes field settings. installUIElements
 * checks the file and passes the entries to removeOnform, which renames symbolic names or resolves
 * the registered form name and exports the form as XML. removeformPreInstall compares the
 * requested fields with the fields that initializeform parses from that export and with the
 * current field names from getFormFields, appending clauses to one modify form statement. That
 * statement and its arguments live in three static fields that removeOnform resets for each entry.
 */
package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.FieldAdmin;
import com.lanvebex.enovia.uielements.xml.FieldsAdmin;
import com.lanvebex.enovia.uielements.xml.FormAdmin;
import com.lanvebex.enovia.uielements.xml.FormRemoveAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.SettingsAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import matrix.db.Context;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PreInstallForm extends Install {

	/**
	 * Next $n placeholder, kept one past the size of listCommandArg so each appended placeholder
	 * matches the argument added right after it.
	 */
	private static int argIndex = 1;

	private static StringBuilder commandMQL = new StringBuilder();

	/**
	 * Positional arguments for the statement, shared by all instances and meaningful only between
	 * the resets in removeOnform.
	 */
	private static List<String> listCommandArg = new LinkedList<>();

	public PreInstallForm() {
		super(Helper.UIElement.PREINSTALLFORM);
	}

	@Override
	protected void installUIElements(Context context, File sourceDir, File file, String[] commandArgs, Uielement uielement,
			PrintStream out) throws InstallerException {
		try {
			if (file == null) {
				throw new IllegalArgumentException("XML file should not be null");
			}

			if (!file.exists()) {
				// A missing file stops this element's pre-install with an InstallerException after
				// a warning is printed.
				String errMess = "Pre Install Menu file not found:--------------" + file.getName() + "--------------";

				out.format("%-10s %-20s\n", "WARNING:", errMess);

				throw new InstallerException(errMess);
			} else {
				out.format("%-10s %-20s%-20s%-10s\n", "INFO:", "Pre Install:--------------", file.getName(),
						"--------------");
			}

			// Only the formRemove entries of the parsed file are used.
			List<FormRemoveAdmin> deleteUIElementAdmins = Helper.getUIElement(file).getFormRemove();

			removeOnform(context, sourceDir, out, deleteUIElementAdmins);

		} catch (IllegalArgumentException exp) {
			throw new InstallerException(exp);
		} catch (Exception e) {
			out.format("%-10s %-20s\n", "ERROR:", e.getMessage());
			throw new InstallerException(e);
		}

	}

	private void removeOnform(Context context, File sourceDir, PrintStream out,
			List<FormRemoveAdmin> deleteformAdmins) {
		// An empty list only logs a notice; the loop below then does nothing.
		if (deleteformAdmins.isEmpty()) {
			out.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
		}
		for (FormRemoveAdmin formAdmin : deleteformAdmins) {
			// Reset the shared builder state so each form gets its own statement, numbered from
			// $1.
			argIndex = 1;
			commandMQL = new StringBuilder();
			listCommandArg = new LinkedList<>();

			try {

				// Logged before the rename check, so entries that are only renamed also report
				// Modifying form.
				out.format("%-10s %-20s%-20s\n", "INFO:", "Modifying form:", formAdmin.getSymbolicName());

				String previousSymNames = formAdmin.getPreviousSymbolicNames();

				// Previous symbolic names make the entry a rename only; no field changes are made
				// for it.
				if (previousSymNames != null && !previousSymNames.isEmpty()) {
					Helper.renameSymbolicName(context, "form", previousSymNames,
							formAdmin.getSymbolicName(), out);
					continue;
				}

				// An unknown symbolic name only warns, while a known name with a null or empty
				// name list raises an error that the catch below prints.
				if (checkIfformExists(formAdmin)) {
					List<String> formNames = Installer.NAME_WITH_SYMBOLIC_NAME.get(formAdmin.getSymbolicName());
					if (Helper.isNullOrEmpty(formNames)) {

						throw new InstallerException("Form "+ formAdmin.getSymbolicName() + " is not registered");
					}
					// Use the last name registered for the symbolic name
					String formName = formNames.get(formNames.size() -1);
					// The last registered name is the form that gets exported and modified.
					getDataAndExecuteMQL(context, out, formAdmin, sourceDir, formName);

				} else {
					out.format("%-10s %-20s%-20s\n", "Warninig:", "Invalid form:",
							formAdmin.getSymbolicName());
				}
			} catch (Exception exp) {
				// Failures are printed without a newline and swallowed, so the next entry still
				// runs.
				out.print(exp.getLocalizedMessage());
			}
		}
	}

	/*
	 * Check if form exists
	 */
	private boolean checkIfformExists(FormRemoveAdmin formAdmin) {
		return Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(formAdmin.getSymbolicName());
	}

	private void getDataAndExecuteMQL(Context context, PrintStream out, FormRemoveAdmin formAdmin, File sourceDir,
			String formname) throws InstallerException {
		try {
			String mqlCommand = null;
			try {
				// Exports the form definition as XML; on failure only an error line is printed,
				// and a null export is passed on to executeMQL.
				mqlCommand = MqlUtil.mqlCommand(context, "export form $1 xml", true, new String[] { formname });
			} catch (Exception ex) {
				out.format("%-10s %-20s%-20s\n", "ERROR:", "Export form Failed:", formAdmin.getSymbolicName());
			}
			executeMQL(context, out, formAdmin, mqlCommand, formname);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	private void executeMQL(Context context, PrintStream out, FormRemoveAdmin formAdmin, String popertyPrint,
			String formName) throws InstallerException {
		try {
			// Only delegates, wrapping any failure in InstallerException.
			removeformPreInstall(context, out, formAdmin, popertyPrint, formName);
		} catch (Exception e) {
			throw new InstallerException(e);
		}

	}

	private void removeformPreInstall(Context context, PrintStream out, FormRemoveAdmin formAdmin,
			String popertyPrint, String formName) throws InstallerException {

		try {

			// Building command
			commandMQL.append("modify form $").append(argIndex++).append(' ');
			// The form name takes $1 and opens the single statement that the field clauses extend.
			listCommandArg.add(formName);

			FormAdmin form = new FormAdmin();
			// Installed fields and their settings come from the exported XML, not from the
			// requested entry.
			form = initializeform(context, popertyPrint);

			FieldsAdmin installFields = form.getFields();

			// Fields requested in the pre install file
			FieldsAdmin formFields = formAdmin.getFields();

			// Current field names, used to skip a rename when the new name already exists on the
			// form.
			List<String> formAllField = getFormFields(context, formName);


			// Each requested field is compared with each installed field by case-insensitive name,
			// so one requested field can add clauses for several installed fields.
			if (formFields.getField().size() > 0) {
				for (FieldAdmin formfield : formFields.getField()) {

					for (FieldAdmin installField : installFields.getField()) {

						// no previous name and no settings: delete the field
						if (Helper.isNullOrEmpty(formfield.getPreviousname())
								&& formfield.getSettings().getSetting().isEmpty()
								&& formfield.getName().equalsIgnoreCase(installField.getName())) {

							// Example: requested Owner, with no previous name or settings, against
							// installed owner gives "modify form $1 field delete name $2 " with
							// [form, owner]; the installed spelling is used.
							commandMQL.append("field delete name $").append(argIndex++)
							.append(' ');
							listCommandArg.add(installField.getName());
						}

						// previous name for field is not empty
						else if (!Helper.isNullOrEmpty(formfield.getPreviousname())
								&& formfield.getPreviousname().equalsIgnoreCase(installField.getName())
								&& !formAllField.contains(formfield.getName())) {

							// When the new name equals the installed name, only a field modify
							// name clause that selects the field is added.
							if (formfield.getName().equalsIgnoreCase(installField.getName())) {

								commandMQL.append("field modify name $").append(argIndex++)
								.append(' ');
								listCommandArg.add(installField.getName());
							} else {

								// Otherwise the field is addressed by number and renamed: previous
								// name Title and new name Title2 give "field modify $2 name $3 "
								// with the printed number of field Title and then Title2.
								commandMQL.append("field modify $").append(argIndex++)
								.append(' ');

								// The dump yields the field's number as text, which becomes the
								// argument for the field modify placeholder.
								String info = MqlUtil.mqlCommand(context, "print form $1 select $2 dump $3", true,
										new String[] { formName, "field[" + installField.getName() + "].number", "|" });
								listCommandArg.add(info);

								commandMQL.append("name $").append(argIndex++).append(' ');
								listCommandArg.add(formfield.getName());

								// Settings of a renamed field are removed under its new name,
								// matching requested and installed setting names
								// case-insensitively.
								if (formfield.getSettings().getSetting().size() > 0) {

									commandMQL.append("field modify name $").append(argIndex++)
									.append(' ');
									listCommandArg.add(formfield.getName());

									for (SettingAdmin formfieldsetting : formfield.getSettings()
											.getSetting()) {

										for (SettingAdmin installsettings : installField.getSettings()
												.getSetting()) {
											if (installsettings.getName()
													.equalsIgnoreCase(formfieldsetting.getName())) {

												out.format("%-10s %-20s%-20s\n", "INFO:", "Removing setting:",
														installsettings.getName());
												commandMQL.append("remove setting $")
												.append(argIndex++).append(' ');
												listCommandArg.add(installsettings.getName());

											}
										}
									}
								}
							}

						}

						// Not an else branch: any requested field whose name matches an installed
						// field and that lists settings also gets setting removals here, even
						// after the branches above.
						if (formfield.getName().equalsIgnoreCase(installField.getName())
								&& formfield.getSettings().getSetting().size() > 0) {

							out.format("%-10s %-20s%-20s\n", "INFO:", "Modifying field:",
									installField.getName());

							commandMQL.append("field modify name $").append(argIndex++)
							.append(' ');
							listCommandArg.add(installField.getName());

							for (SettingAdmin fieldsetting : formfield.getSettings().getSetting()) {
								for (SettingAdmin installSetting : installField.getSettings().getSetting()) {
									// Only settings present on the installed field are removed,
									// using the installed setting's spelling.
									if (installSetting.getName().equalsIgnoreCase(fieldsetting.getName())) {

										out.format("%-10s %-20s%-20s\n", "INFO:",
												"Removing setting:", installSetting.getName());
										commandMQL.append("remove setting $")
										.append(argIndex++).append(' ');
										listCommandArg.add(installSetting.getName());

									}
								}
							}
						}

					}

				}
			}
			// Runs the statement even when no field clause was added, in which case it is just
			// modify form $1.
			Helper.mqlCommand(context, commandMQL.toString(), out,
					listCommandArg.toArray(new String[listCommandArg.size()]));

		} catch (Exception e) {
			throw new InstallerException(e);
		}

	}

	/*
	 * Build the form fields from the exported form XML
	 */
	private FormAdmin initializeform(Context context, String formXML) throws InstallerException {

		FormAdmin form = new FormAdmin();
		try {
			// DOM getElementsByTagName returns all descendant field elements in document order,
			// nested ones included.
			NodeList fieldList = Helper.getDocument(formXML).getElementsByTagName("field");

			FieldsAdmin fields = new FieldsAdmin();

			for (int temp = 0; temp < fieldList.getLength(); temp++) {
				Element fieldElement = (Element) fieldList.item(temp);

				FieldAdmin field = new FieldAdmin();

				// Each field's name, previousname and label are read by child tag through
				// Helper.getElementsByTagName.
				field.setName(Helper.getElementsByTagName(fieldElement, "name"));
				field.setPreviousname(Helper.getElementsByTagName(fieldElement, "previousname"));
				field.setLabel(Helper.getElementsByTagName(fieldElement, "label"));

				// Settings come from fieldSetting descendants, reading their fieldSettingName and
				// fieldSettingValue children.
				NodeList settingsList = fieldElement.getElementsByTagName("fieldSetting");

				SettingsAdmin settings = new SettingsAdmin();

				for (int s = 0; s < settingsList.getLength(); s++) {

					Element settingElement = (Element) settingsList.item(s);
					SettingAdmin setting = new SettingAdmin();

					setting.setName(Helper.getElementsByTagName(settingElement, "fieldSettingName"));
					setting.setValue(Helper.getElementsByTagName(settingElement, "fieldSettingValue"));

					settings.setSetting(setting);
				}

				field.setSettings(settings);
				fields.setField(field);
				// setFields is reached only inside the loop, so with no field elements the
				// returned FormAdmin never has setFields called.
				form.setFields(fields);

			}

		} catch (Exception e) {
			throw new InstallerException(e);
		}

		return form;
	}

	private List<String> getFormFields(Context context, String formName) throws InstallerException {

		String formfields;
		try {
			// Prints the form's field names as one string separated by |, which Helper.split turns
			// into the list that removeformPreInstall checks.
			formfields = MqlUtil.mqlCommand(context, "print form $1 select field dump $2;", true,
					new String[] { formName, "|" });
			return Helper.split(formfields, "|");
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

}
