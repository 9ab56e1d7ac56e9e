/*
 * Installs or updates menu admin objects from a UI element XML file by building parameterised MQL
 * commands and running them through Helper.mqlCommand. installUIElements parses the file and
 * passes each selected menu to installMenu. installMenu decides add versus modify from
 * Installer.NAME_WITH_SYMBOLIC_NAME, renames the menu when needed and resolves its child menus and
 * commands. It then runs the add or modify command, a second command that sets child order if any
 * child has one, a type subscription and a registration. The MQL text, its argument list and the
 * next placeholder number live in static fields that each build resets and appends to, so one
 * menu's command must be built and run before another build starts; nested child installs happen
 * before the parent's build begins.
 */
package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.ChildAdmin;
import com.lanvebex.enovia.uielements.xml.ChildsAdmin;
import com.lanvebex.enovia.uielements.xml.MenuAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class MenuInstall extends Install {

	/**
	 * Next free $n placeholder, kept equal to listMenuArg.size() + 1 so that placeholder $n binds
	 * to list element n-1; after the menu name is added as $1 it is 2. Static, so it is shared by
	 * every instance.
	 */
	private static int argIndex = 1;
	/**
	 * MQL text under construction, replaced at the start of each build and appended to by the
	 * clause helpers below.
	 */
	private static StringBuilder menuMQL = new StringBuilder();
	/**
	 * Values for the placeholders in menuMQL, in placeholder order.
	 */
	private static List<String> listMenuArg = new ArrayList<String>();
	/**
	 * Set when any child submenu carries an order, which triggers the second ordering command;
	 * cleared once that command has run.
	 */
	private Boolean menuOrder = false;
	/**
	 * Same as menuOrder, for child commands; either flag alone triggers the ordering command.
	 */
	private Boolean commandOrder = false;

	public MenuInstall() {
		super(Helper.UIElement.MENU);
	}

	/**
	 * Validates the file, parses it with Helper.getUIElement and installs its menus. args must
	 * hold at least six entries. When args[5] equals SERVICE_PACK in any case, only menus whose
	 * symbolic name the supplied uielement also holds are installed; otherwise every menu in the
	 * file is.
	 */
	@Override
	protected void installUIElements(Context ctx, File installPath, File file, String[] args, Uielement uielement,
			PrintStream logFile) throws InstallerException {
		try {
			if (file == null) {
				throw new IllegalArgumentException("XML file should not be null");
			} else if (!file.exists()) {
				String msg = "Install Menu file not found:--------------" + file.getName() + "--------------";
				logFile.format("%-10s %-20s\n", "WARNING:", msg);
				throw new InstallerException(msg);
			}
			logFile.format("%-10s %-20s\n", "INFO:",
					"Installing Menus:--------------" + file.getName() + "--------------");
			Uielement u = Helper.getUIElement(file);
			List<MenuAdmin> listOfMenus = u.getMenu();
			// An empty menu list only logs and runs no MQL.
			if (listOfMenus.isEmpty()) {
				logFile.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
			} else {
				if (!args[5].equalsIgnoreCase("SERVICE_PACK")) {
					for (MenuAdmin menuObject : listOfMenus) {
						this.installMenu(ctx, args, logFile, u, menuObject);
					}
				} else {
					// Service pack mode: menus absent from the supplied uielement are skipped
					// without a log entry.
					for (MenuAdmin menuObject : listOfMenus) {
						if (uielement.getMenu(menuObject.getSymbolicName()) != null)
							this.installMenu(ctx, args, logFile, u, menuObject);
					}
				}
			}
		} catch (IllegalArgumentException e) {
			// A null file ends up here, wrapped in an InstallerException.
			throw new InstallerException(e);
		} catch (Exception e) {
			// file cannot be null here: the null case throws IllegalArgumentException, which the
			// previous catch handles.
			String msg = "Error in processing file : " + file.getPath();
			throw new InstallerException(msg + "\n" + e.getMessage());
		}
	}

	/**
	 * Installs one menu entry and rethrows any failure as an InstallerException naming its
	 * symbolic name. A menu that is not yet known and whose install flag is "No" is skipped with a
	 * warning. A known menu whose XML name differs from every recorded name is renamed first, and
	 * then its children are gathered and the build runs.
	 */
	private void installMenu(Context ctx, String args[], PrintStream logFile, Uielement uielement, MenuAdmin menuObject)
			throws InstallerException {
		argIndex = 1;
		menuMQL = new StringBuilder();
		listMenuArg = new ArrayList<String>();
		try {
			Boolean modify = false;
			// A menu counts as existing when its symbolic name is a key of
			// Installer.NAME_WITH_SYMBOLIC_NAME; the database is not queried.
			modify = checkIfMenuExists(menuObject);
			String installStatus = menuObject.getInstall();
			// The install flag is compared only for menus not yet known, and case-sensitively, so
			// "no" does not skip.
			if ((modify != true) && (installStatus.equals("No"))) {
				String message = "Menu " + menuObject.getSymbolicName()
						+ " does not exist and install is marked as No hence no update in the menu";
				logFile.format("%-10s %-20s\n", "Warning:", message);
				return;
			}
			// Recorded names for this symbolic name; null when the menu is not known.
			List<String> oldNames = Installer.NAME_WITH_SYMBOLIC_NAME.get(menuObject.getSymbolicName());
			if ((oldNames != null && !oldNames.isEmpty())) {
				// When the XML name is none of the recorded names, the menu is renamed from the
				// last recorded name. For example, recorded [A, B] and XML name C run modify menu
				// B name C before the main modify, which then targets C.
				if (!oldNames.contains(menuObject.getName())) {
					StringBuilder mqlCommand = new StringBuilder();
					mqlCommand.append("modify menu $1 name $2");
					List<String> oldNameOfMenu = new ArrayList<String>();
					oldNameOfMenu.add(oldNames.get(oldNames.size() - 1));
					oldNameOfMenu.add(menuObject.getName());
					String[] preOldName = oldNameOfMenu.toArray(new String[oldNameOfMenu.size()]);
					Helper.mqlCommand(ctx, mqlCommand.toString(), logFile, preOldName);
				}
			}
			getDataAndExecuteMQL(ctx, logFile, uielement, menuObject, modify, args, oldNames);
		} catch (Exception e) {
			String msg = "Error in processing menu : " + menuObject.getSymbolicName();
			throw new InstallerException(msg + "\n" + e.getMessage());
		}
	}

	private boolean checkIfMenuExists(MenuAdmin menuObject) {
		boolean modify = false;
		modify = Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(menuObject.getSymbolicName());
		return modify;
	}

	/**
	 * Collects the menu's plain properties into a map keyed by MQL clause word. It also resolves
	 * each child's symbolic name to its actual name, producing parallel name and order lists for
	 * submenus and for commands, and hands everything to executeMQL. A child that cannot be
	 * resolved is logged, sets Installer.error and is left out; the menu itself still installs.
	 */
	private void getDataAndExecuteMQL(Context ctx, PrintStream logFile, Uielement uielement, MenuAdmin menuObject,
			Boolean modify, String[] args, List<String> listOfOldMenuNames) throws InstallerException {
		try {
			// Keys are used verbatim as clause keywords, each followed by its value's placeholder;
			// HashMap iteration decides the order of these clauses in the command.
			Map<String, String> propertiesMap = new HashMap<String, String>();
			if (!Helper.isNullOrEmpty(menuObject.getDescription())) {
				propertiesMap.put("Description".toLowerCase(), menuObject.getDescription());
			}
			if (!Helper.isNullOrEmpty(menuObject.getLabel())) {
				propertiesMap.put("Label".toLowerCase(), menuObject.getLabel());
			}
			if (!Helper.isNullOrEmpty(menuObject.getHref())) {
				propertiesMap.put("HREF".toLowerCase(), menuObject.getHref());
			}
			if (!Helper.isNullOrEmpty(menuObject.getAlt())) {
				propertiesMap.put("Alt", menuObject.getAlt());
			}
			ChildsAdmin childElement = menuObject.getChilds();
			List<ChildAdmin> listOfChildNames = new ArrayList<ChildAdmin>();
			// Index i of an order list belongs to index i of the matching name list; a child with
			// no order gets "-1".
			List<String> commandNames = new LinkedList<String>();
			List<String> commandOrders = new LinkedList<String>();
			List<String> submenuNames = new LinkedList<String>();
			List<String> submenuOrders = new LinkedList<String>();
			String nameOfChild = "";
			if (null != childElement) {
				listOfChildNames = childElement.getChild();
				for (ChildAdmin childAdmin : listOfChildNames) {
					// Child types are compared ignoring case; a child whose type is neither Menu
					// nor Command is ignored.
					if (childAdmin.getType().equalsIgnoreCase("Menu")) {
						String symbolicName = childAdmin.getSymbolicName();
						nameOfChild = Helper.getOriginalNameFromSymbolic(ctx, childAdmin.getSymbolicName());
						if (Helper.isNullOrEmpty(nameOfChild)) {
							// The submenu may be defined later in the same file; install it first.
							boolean savedMenuOrder = menuOrder;
							boolean savedCommandOrder = commandOrder;
							installChildElementIfExistsInXML(ctx, logFile, uielement, menuObject, args, symbolicName);
							menuOrder = savedMenuOrder;
							commandOrder = savedCommandOrder;
							// The lookup is repeated so that a child installed just now can be
							// picked up; if it still does not resolve, the child is reported
							// missing below.
							nameOfChild = Helper.getOriginalNameFromSymbolic(ctx, childAdmin.getSymbolicName());
						}
						if ((!Helper.isNullOrEmpty(nameOfChild))) {
							submenuNames.add(nameOfChild);
							if (null != childAdmin.getOrder()) {
								menuOrder = true;
								submenuOrders.add(childAdmin.getOrder());

							} else {
								String order = "-1";
								submenuOrders.add(order);
							}

						} else {
							// Marks the whole run as having an error but carries on with the
							// remaining children.
							Installer.error = true;
							logFile.format("%-10s %-20s%-20s\n", "WARNING:", "Menu not found:",
									childAdmin.getSymbolicName());
						}
					}
					if (childAdmin.getType().equalsIgnoreCase("Command")) {
						// Commands are not installed on demand; they must already resolve.
						nameOfChild = Helper.getOriginalNameFromSymbolic(ctx, childAdmin.getSymbolicName());
						if (!Helper.isNullOrEmpty(nameOfChild)) {
							commandNames.add(nameOfChild);
							if (null != childAdmin.getOrder()) {
								commandOrder = true;
								commandOrders.add(childAdmin.getOrder());
							} else {
								String order = "-1";
								commandOrders.add(order);
							}

						} else {
							Installer.error = true;
							logFile.format("%-10s %-20s%-20s\n", "WARNING:", "Command not found:",
									childAdmin.getSymbolicName());
						}
					}
				}
			}
			executeMQL(ctx, logFile, menuObject, propertiesMap, commandNames, commandOrders, submenuNames,
					submenuOrders, modify, args, listOfOldMenuNames);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * Installs every menu in the parsed file whose symbolic name equals symbolicName. It then
	 * records each one in NAME_WITH_SYMBOLIC_NAME with its name as the only entry, so later
	 * lookups treat it as existing. If the file has no such menu, nothing happens.
	 */
	private void installChildElementIfExistsInXML(Context ctx, PrintStream logFile, Uielement uielement,
			MenuAdmin menuObject, String[] args, String symbolicName) throws InstallerException {
		try {
			List<MenuAdmin> listOfMenu = uielement.getMenu();
			for (MenuAdmin childAdmin : listOfMenu) {
				if (childAdmin.getSymbolicName().equals(symbolicName)) {
					installMenu(ctx, args, logFile, uielement, childAdmin);
					Installer.NAME_WITH_SYMBOLIC_NAME.put(childAdmin.getSymbolicName(),
							new LinkedList<String>(Arrays.asList(new String[] { childAdmin.getName() })));
				}
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * Delegates to the building installMenu overload, wrapping any failure in an
	 * InstallerException.
	 */
	private void executeMQL(Context ctx, PrintStream logFile, MenuAdmin menuObject, Map<String, String> propertiesMap,
			List<String> commandNames, List<String> commandOrders, List<String> submenuNames, List<String> submenuOrders,
			Boolean modify, String[] args, List<String> listOfOldMenuNames) throws InstallerException {
		try {
			installMenu(ctx, logFile, menuObject, propertiesMap, commandNames, commandOrders, submenuNames,
					submenuOrders, modify, args, listOfOldMenuNames);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * Builds and runs the main add or modify menu command. Then come the ordering command when a
	 * flag is set, the type subscription and, for new or renamed menus, the registration.
	 */
	private void installMenu(Context ctx, PrintStream logFile, MenuAdmin menuObject, Map<String, String> propertiesMap,
			List<String> commandNames, List<String> commandOrders, List<String> submenuNames, List<String> submenuOrders,
			Boolean modify, String[] args, List<String> listOfOldMenuNames) throws InstallerException {

		try {
			argIndex = 1;
			menuMQL = new StringBuilder();
			listMenuArg = new ArrayList<String>();
			List<String> childDumpList = new ArrayList<String>();
			// For an existing menu, the current children are read as a |-separated dump so that
			// only children not yet attached are added; for a new menu the set stays empty.
			if (modify) {
				String dump = MqlUtil.mqlCommand(ctx, "print menu $1 select child dump $2", true,
						new String[] { menuObject.getName(), "|" });
				childDumpList = Helper.split(dump, "|");
			}
			Set<String> childList = new HashSet<String>();
			childList.addAll(childDumpList);
			// The menu name is always argument $1.
			listMenuArg.add(0, menuObject.getName());
			// Existing menus use "add" forms of the child and setting clauses; new ones use the
			// bare clause words.
			if (modify) {
				logFile.format("%-10s %-20s%-20s\n", "INFO:", "Modifying Menu:", menuObject.getName());
				menuMQL.append("modify menu $").append(argIndex++).append(' ');
			} else {
				logFile.format("%-10s %-20s%-20s\n", "INFO:", "Adding Menu:", menuObject.getName());
				menuMQL.append("add menu $").append(argIndex++).append(' ');
			}
			for (Map.Entry<String, String> entry : propertiesMap.entrySet()) {
				menuMQL.append(entry.getKey());
				menuMQL.append(" $");
				menuMQL.append(argIndex++);
				menuMQL.append(' ');
				listMenuArg.add(entry.getValue());
			}
			if (menuObject.getSettings() != null) {
				List<SettingAdmin> settings = menuObject.getSettings().getSetting();
				this.setSettingNameAndValueInMQLQuery(settings, modify);
			}
			// Submenus are appended before commands, each only when not already among the current
			// children.
			addSubmenuInMenu(submenuNames, modify, childList);
			addCommandInMenu(commandNames, modify, childList);
			setHiddenInMQLQuery(menuObject);
			// The helper appends shared property clauses and arguments to the same builder and
			// list, and its return value becomes the next placeholder number.
			argIndex = Helper.setCommonPropertyValues(ctx, logFile, menuMQL, menuObject.getName(), args, listMenuArg,
					argIndex);
			// For example, a new menu M with label L and one command C gives "add menu $1 label $2
			// command $3" with arguments [M, L, C], plus whatever setCommonPropertyValues added.
			Helper.mqlCommand(ctx, menuMQL.toString(), logFile, listMenuArg.toArray(new String[listMenuArg.size()]));
			// orderForMenu replaces menuMQL and listMenuArg with a fresh modify command, so the
			// second call runs only the order clauses; the flags are then cleared for the next
			// menu.
			if (commandOrder || menuOrder) {
				orderForMenu(ctx, menuObject, commandNames, commandOrders, submenuNames, submenuOrders, childList,
						logFile);
				Helper.mqlCommand(ctx, menuMQL.toString(), logFile, listMenuArg.toArray(new String[listMenuArg.size()]));
				commandOrder = false;
				menuOrder = false;
			}
			addSubscription(ctx, logFile, menuObject);
			// Registration runs when the menu was renamed, so its name is not among the recorded
			// ones, or when it was newly added; an existing menu that keeps a recorded name is not
			// registered again.
			if ((listOfOldMenuNames != null) && !listOfOldMenuNames.contains(menuObject.getName())) {
				registrationForMenu(ctx, logFile, menuObject);
			} else if (!modify) {
				registrationForMenu(ctx, logFile, menuObject);
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * When the menu names a type symbolic name, this resolves it with Helper.getProperty and
	 * points that type's SubscriptionEventsMenu property at this menu; otherwise it does nothing.
	 * It uses its own argument list and leaves the shared builder state alone.
	 */
	private void addSubscription(Context ctx, PrintStream logFile, MenuAdmin menuObject) throws InstallerException {
		if (null != menuObject.getTypeSymbolicName() && !menuObject.getTypeSymbolicName().isEmpty()) {
			List<String> listOfTypeSymbolic = new ArrayList<String>();
			StringBuilder mqlCommand = new StringBuilder("modify type $1");
			listOfTypeSymbolic.add(Helper.getProperty(ctx, menuObject.getTypeSymbolicName(), logFile));
			mqlCommand.append(" property $2");
			listOfTypeSymbolic.add("SubscriptionEventsMenu");
			mqlCommand.append(" to menu $3");
			listOfTypeSymbolic.add(menuObject.getName());
			Helper.mqlCommand(ctx, mqlCommand.toString(), logFile,
					listOfTypeSymbolic.toArray(new String[listOfTypeSymbolic.size()]));
		}
	}

	/**
	 * Sorts each child kind by its order string and lines the names up with the sorted orders. It
	 * then starts a fresh modify menu command, whose order clauses orderForCommandAndSubMenuInMenu
	 * appends. Orders are compared as strings, so "-1" sorts before "1", and "10" before "2".
	 */
	private void orderForMenu(Context ctx, MenuAdmin menuObject, List<String> newCommandNames,
			List<String> newCommandOrders, List<String> newSubmenuNames, List<String> newSubmenuOrders,
			Set<String> childList, PrintStream logFile) throws InstallerException {
		List<String> commandOrderUpdate = new ArrayList<String>();
		commandOrderUpdate.addAll(newCommandOrders);
		List<String> submenuOrderUpdate = new ArrayList<String>();
		submenuOrderUpdate.addAll(newSubmenuOrders);
		List<String> orderedCommandList = new LinkedList<String>();
		List<String> orderedSubmenuList = new LinkedList<String>();
		Collections.sort(commandOrderUpdate);
		Collections.sort(submenuOrderUpdate);
		List<Integer> returnedIndexList = new ArrayList<Integer>();
		// Maps each sorted order back to the first unused index holding that value, so equal
		// orders keep their original sequence. Names [A, B, C] with orders [3, -1, 1] become [B,
		// C, A], against sorted orders [-1, 1, 3].
		for (int i = 0; i < commandOrderUpdate.size(); i++) {
			for (int j = 0; j < newCommandOrders.size(); j++) {
				if (newCommandOrders.get(j).equals(commandOrderUpdate.get(i))
						&& !returnedIndexList.contains(Integer.valueOf(j))) {
					returnedIndexList.add(j);
					orderedCommandList.add(newCommandNames.get(j));
					break;
				}
			}
		}
		// Cleared so the submenu pass tracks its own indices.
		returnedIndexList.clear();
		for (int i = 0; i < submenuOrderUpdate.size(); i++) {
			for (int j = 0; j < newSubmenuOrders.size(); j++) {
				if (newSubmenuOrders.get(j).equals(submenuOrderUpdate.get(i))
						&& !returnedIndexList.contains(Integer.valueOf(j))) {
					returnedIndexList.add(j);
					orderedSubmenuList.add(newSubmenuNames.get(j));
					break;
				}
			}
		}
		// Discards the main command's text and arguments, which the caller has already run.
		argIndex = 1;
		menuMQL = new StringBuilder();
		listMenuArg = new ArrayList<String>();
		logFile.format("%-10s %-20s\n", "INFO:", "Modifying order of sub menu and commands.");
		menuMQL.append("modify menu $").append(argIndex++).append(' ');
		listMenuArg.add(0, menuObject.getName());
		// childList becomes the existing children plus the ones just added, and its size bounds
		// the allowed order values; being a set, it counts a name present in both only once.
		childList.addAll(orderedCommandList);
		childList.addAll(orderedSubmenuList);
		orderForCommandAndSubMenuInMenu(ctx, orderedCommandList, commandOrderUpdate, orderedSubmenuList,
				submenuOrderUpdate, childList, logFile);
	}

	/**
	 * Registers the menu by passing its symbolic name, the fixed value
	 * eServiceSchemaVariableMapping.tcl and its actual name to Helper.registration as a Menu. It
	 * is public and static, so it uses no instance or builder state.
	 */
	public static void registrationForMenu(Context ctx, PrintStream logFile, MenuAdmin menuObject)
			throws InstallerException {
		try {
			List<String> registrationMQLArgs = new ArrayList<String>();
			registrationMQLArgs.add(menuObject.getSymbolicName());
			registrationMQLArgs.add("eServiceSchemaVariableMapping.tcl");
			registrationMQLArgs.add(menuObject.getName());
			Helper.registration(ctx, logFile, registrationMQLArgs, "Menu");
		} catch (Exception e) {
			throw new InstallerException("Error in registration of menu." + "\n" + e.getMessage());
		}
	}

	/**
	 * isHidden returns a Boolean: null appends nothing, true appends hidden and false appends
	 * !hidden.
	 */
	private void setHiddenInMQLQuery(MenuAdmin menuObject) throws InstallerException {
		try {
			if (null != menuObject.isHidden()) {
				if (menuObject.isHidden())
					menuMQL.append(" hidden");
				else
					menuMQL.append(" !hidden");
			}
		} catch (Exception e) {
			throw new InstallerException("Error in processing hidden field." + "\n" + e.getMessage());
		}
	}

	/**
	 * Appends one menu clause per submenu not already a child, "add menu" on modify and "menu" on
	 * create, each taking the next placeholder. An empty name aborts with an InstallerException,
	 * and a name already in childList is skipped so the child is not added twice.
	 */
	private void addSubmenuInMenu(List<String> listOfChildNames, Boolean modify, Set<String> childList)
			throws InstallerException {
		try {
			if (!listOfChildNames.isEmpty()) {
				for (int i = 0; i < listOfChildNames.size(); i++) {
					if (listOfChildNames.get(i).equalsIgnoreCase(""))
						throw new InstallerException("Menu " + listOfChildNames.get(i) + " does not exist");
					if (!childList.contains(listOfChildNames.get(i))) {
						if (modify)
							menuMQL.append(" add menu $");
						else
							menuMQL.append(" menu $");
						menuMQL.append(argIndex++);
						listMenuArg.add(listOfChildNames.get(i));
					}
				}
			}
		} catch (Exception e) {
			throw new InstallerException("Error during adding submenu in menu." + "\n" + e.getMessage());
		}
	}

	/**
	 * Same rules as addSubmenuInMenu, but with command clauses.
	 */
	private void addCommandInMenu(List<String> listOfCommandNames, Boolean modify, Set<String> childList)
			throws InstallerException {
		try {
			if (!listOfCommandNames.isEmpty()) {
				for (int i = 0; i < listOfCommandNames.size(); i++) {
					if (listOfCommandNames.get(i).equalsIgnoreCase(""))
						throw new InstallerException("Command " + listOfCommandNames.get(i) + " does not exist");
					if (!childList.contains(listOfCommandNames.get(i))) {
						if (modify)
							menuMQL.append(" add command $");
						else
							menuMQL.append(" command $");
						menuMQL.append(argIndex++);
						listMenuArg.add(listOfCommandNames.get(i));
					}
				}
			}
		} catch (Exception e) {
			throw new InstallerException("Error during adding command in menu." + "\n" + e.getMessage());
		}
	}

	/**
	 * Each setting takes two placeholders, its name and then its value cleaned by Helper.clean; on
	 * modify the clause is "add setting". Settings are appended whether or not the menu already
	 * has them.
	 */
	private void setSettingNameAndValueInMQLQuery(List<SettingAdmin> listOfSettings, Boolean modify)
			throws InstallerException {
		try {
			if (!listOfSettings.isEmpty()) {
				for (int i = 0; i < listOfSettings.size(); i++) {
					if (modify)
						menuMQL.append(" add setting $");
					else
						menuMQL.append(" setting $");
					menuMQL.append(argIndex++);
					menuMQL.append(" $");
					menuMQL.append(argIndex++);
					listMenuArg.add(listOfSettings.get(i).getName());
					listMenuArg.add(Helper.clean(listOfSettings.get(i).getValue()));
				}
			}
		} catch (Exception e) {
			throw new InstallerException("Error in processing setting." + "\n" + e.getMessage());
		}
	}

	/**
	 * Submenu order clauses are appended before command order clauses.
	 */
	private void orderForCommandAndSubMenuInMenu(Context ctx, List<String> listOfCommands,
			List<String> listOfCommandOrders, List<String> listOfSubmenu, List<String> listOfSubmenuOrders,
			Set<String> childList, PrintStream logFile) throws InstallerException {
		orderSubmenuInMenu(ctx, listOfSubmenu, listOfSubmenuOrders, childList, logFile);
		orderCommandInMenu(ctx, listOfCommands, listOfCommandOrders, childList, logFile);
	}

	/**
	 * Names and orders arrive aligned by orderForMenu. This appends "order menu $n $m" for each
	 * submenu whose order is not -1 and is at most childList.size(); a larger order only logs a
	 * warning. With four children, order 4 is accepted and 5 is skipped, and a non-numeric order
	 * fails with an InstallerException.
	 */
	private void orderSubmenuInMenu(Context ctx, List<String> listOfSubmenu, List<String> listOfSubmenuOrders,
			Set<String> childList, PrintStream logFile) throws InstallerException {
		String order = null;
		try {
			if (!listOfSubmenuOrders.isEmpty()) {
				for (int i = 0; i < listOfSubmenuOrders.size(); i++) {
					order = listOfSubmenuOrders.get(i);
					if (Integer.parseInt(order) != -1) {
						if (childList.size() >= Integer.parseInt(order)) {
							logFile.format("%-10s %-20s %-20s %-10s %-5s\n", "INFO:", "Order of menu",
									listOfSubmenu.get(i), Character.valueOf(':'), order);
							menuMQL.append(" order menu $");
							menuMQL.append(argIndex++);
							menuMQL.append(" $");
							menuMQL.append(argIndex++);
							listMenuArg.add(listOfSubmenu.get(i));
							listMenuArg.add(order);
						} else if (childList.size() < Integer.parseInt(order)) {
							logFile.format("%-10s %-20s\n", "WARNING:",
									"Order of submenu " + listOfSubmenu.get(i)
											+ " is greater than number of submenus in menu.");
						}
					}
				}
			}
		} catch (Exception e) {
			throw new InstallerException("Error during ordering submenu in menu." + "\n" + e.getMessage());
		}
	}

	/**
	 * A command order must be other than -1 and strictly below childList.size(): with four
	 * children, order 3 is accepted and 4 only warns. Any case that fails this test logs the
	 * warning. Only NumberFormatException is caught and rewrapped.
	 */
	private void orderCommandInMenu(Context ctx, List<String> listOfCommandNames, List<String> listOfCommandOrders,
			Set<String> childList, PrintStream logFile) throws InstallerException {
		String order = null;
		try {
			if (!listOfCommandOrders.isEmpty()) {
				for (int i = 0; i < listOfCommandOrders.size(); i++) {
					order = listOfCommandOrders.get(i);
					if (Integer.parseInt(order) != -1 && childList.size() > Integer.parseInt(order)) {
						logFile.format("%-10s %-20s %-20s %-5s %-5s\n", "INFO:", "Order of command",
								listOfCommandNames.get(i), Character.valueOf(':'), order);
						menuMQL.append(" order command $");
						menuMQL.append(argIndex++);
						menuMQL.append(" $");
						menuMQL.append(argIndex++);
						listMenuArg.add(listOfCommandNames.get(i));
						listMenuArg.add(order);
					} else {
						logFile.format("%-10s %-20s\n", "WARNING:",
								"Order of command " + listOfCommandNames.get(i)
										+ " is greater than number of commands in menu.");

					}
				}
			}
		} catch (NumberFormatException e) {
			throw new InstallerException("Error during ordering commands in menu" + "\n" + e.getMessage());
		}
	}
}
