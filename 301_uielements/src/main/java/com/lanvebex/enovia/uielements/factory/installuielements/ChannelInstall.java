package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.ChannelAdmin;
import com.lanvebex.enovia.uielements.xml.ItemAdmin;
import com.lanvebex.enovia.uielements.xml.ItemsAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import matrix.db.Context;

/**
 * This class extends abstract class
 * <code>Install.java</code> It implements the installation of Channels in
 * ENOVIA.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ChannelInstall extends Install {

	// Static state shared by every ChannelInstall instance and call: i is the next $n placeholder
	// number, channelMQL the MQL being built and listChannelArg its arguments in placeholder
	// order. Calls from two threads at once would mix their commands.
	private static int i = 1;
	private static StringBuilder channelMQL = new StringBuilder();
	private static List<String> listChannelArg = new ArrayList<String>();

	public ChannelInstall() {
		super(Helper.UIElement.CHANNEL);
	}

	/*
	 * This method takes the channel xml file and the context, unmarshalls the
	 * xml file, gets the channelAdmin objects from it and passes each to the
	 * installChannel method.
	 */
	@Override
	protected void installUIElements(Context context, File filePath, File file,
			String[] validUserRoleCommandList, Uielement uielement,
			PrintStream output) throws InstallerException {
		try {
			if (file == null) {
				throw new IllegalArgumentException(
						"XML file should not be null");
			} else if (!file.exists()) {
				String message = "Channels file not found:--------------"
						+ file.getName() + "--------------";
				output.format("%-10s %-20s\n", "WARNING:", message);
				throw new InstallerException(message);
			}
			{
				output.format("%-10s %-20s\n", "INFO:",
						"Installing Channels" + ":--------------"
								+ file.getName() + "--------------");
				Uielement installUIElements = Helper.getUIElement(file);
				List<ChannelAdmin> channels = installUIElements.getChannel();
				if (channels.isEmpty()) {
					output.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
				} else {
					// not a service pack install: install every channel
					if(!validUserRoleCommandList[5].equalsIgnoreCase("SERVICE_PACK")){
					for (ChannelAdmin channel : channels) {
						installChannel(context, validUserRoleCommandList,
								output, channel);
					}
					}
					else {
						for (ChannelAdmin channel : channels) {
							if(uielement.getChannel(channel.getSymbolicName())!=null){
							installChannel(context, validUserRoleCommandList,
									output, channel);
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
	 * channelAdmin object and call checkIfChannelExists, then it modifies the
	 * name if it is there in the hashmap and calls getDataAndExecuteMQL method.
	 * 
	 * 
	 * @throws InstallerException
	 */
	private void installChannel(Context context,
			String[] validUserRoleCommandList, PrintStream output,
			ChannelAdmin channel) throws InstallerException {
		// Reset the shared builder state, so each channel starts a fresh command at $1 with an
		// empty argument list.
		i = 1;
		channelMQL = new StringBuilder();
		listChannelArg = new ArrayList<>();
		try {
			Boolean isChannelExist = false;
			isChannelExist = checkIfChannelExists(channel);
			// Names already recorded for this symbolic name; an absent key means the channel is
			// new, so it is added rather than modified.
			List<String> names = Installer.NAME_WITH_SYMBOLIC_NAME.get(channel
					.getSymbolicName());
			if (names != null && !names.isEmpty()) {
				// A recorded name that differs from the XML name triggers a rename first, from the
				// last recorded name to the new one. The modify below then finds the channel under
				// its new name.
				if (!names.contains(channel.getName())) {
					// to change the name
					StringBuilder channelModifyMql = new StringBuilder(
							"modify channel $1 name $2");
					List<String> nameArgs = new ArrayList<String>();
					nameArgs.add(names.get(names.size() - 1));
					nameArgs.add(channel.getName());
					Helper.mqlCommand(context, channelModifyMql.toString(),
							output, nameArgs
									.toArray(new String[nameArgs.size()]));
				}
			}
			// names is passed as the list to check for registration, so a renamed channel is
			// registered again under its new name.
			getDataAndExecuteMQL(context, output, channel, isChannelExist,
					validUserRoleCommandList, names);

		} catch (Exception e) {
			String message = "Error in processing channel : "
					+ channel.getSymbolicName();
			throw new InstallerException(message + "\n" + e.getMessage());
		}
	}

	/*
	 * This method takes channelAdmin object and returns boolean value that
	 * weather the channel exists or not.
	 */
	private boolean checkIfChannelExists(ChannelAdmin channel) {
		return Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(channel.getSymbolicName());
	}

	/*
	 * This method builds the add or modify mql for the channel (depending on
	 * isModified), removes the commands currently in the channel, collects the
	 * commands to be placed, applies hidden and common property values,
	 * executes the mql, then orders the commands via orderCommandsInChannel and
	 * registers the channel when needed.
	 */
	private void getDataAndExecuteMQL(Context context, PrintStream output,
			ChannelAdmin channel, Boolean isModified,
			String[] validUserRoleCommandList, List<String> commandSymbolicNamesInChannel)
			throws InstallerException {
		try {
			String lastCommand="";
			LinkedList<String> commandsInChannel = new LinkedList<String>();
			if (isModified) {
				// The dump separator is "|", so a channel holding two commands gives a string such
				// as "A|B". Quoting the separator is needed because split takes a regex and a bare
				// "|" would match between every character.
				String commandString = MqlUtil.mqlCommand(context,
						"print channel $1 select command dump $2", true,
						new String[] { channel.getName(), "|" });
				commandsInChannel = new LinkedList<String>(Arrays
						.asList(commandString.split(Pattern.quote("|"))));
			}
			// Index 0 belongs to $1, the channel name. The counter i already points at 2 once the
			// add or modify prefix is appended.
			listChannelArg.add(0, channel.getName());
			if (isModified) {
				output.format("%-10s %-20s%-20s\n", "INFO:",
						"Modifying Channel" + ":", channel.getName());
				channelMQL.append("modify channel $").append(i++).append(' ');
			} else {
				output.format("%-10s %-20s%-20s\n", "INFO:", "Adding Channel"
						+ ":", channel.getName());
				channelMQL.append("add channel $").append(i++).append(' ');
			}
			// Each field helper appends " key $n" and its argument, then returns the advanced
			// counter. The returned value must be stored back into i or later placeholders would
			// reuse numbers.
			i = mqlCommandSetItem(channel);
			mqlCommandSetSetting(channel, isModified);
			ItemsAdmin items = channel.getItems();
			List<String> commands = new ArrayList<String>();
			// Every command now in the channel is removed in the same statement. The ordering step
			// later places them all again, so the final order is rebuilt from scratch.
			for (String command : commandsInChannel) {
				if ((command != null) && !command.isEmpty()
						&& !command.equals("") && null != items) {
					channelMQL.append(" remove command $");
					listChannelArg.add(command);
					channelMQL.append(i++);
				}
			}
			// With no items element, the item list is skipped and the current commands are kept;
			// the built MQL is still executed and the channel registered.
			if (null != items) {
				List<ItemAdmin> itemAdminList = items.getItem();
				if (itemAdminList != null) {
					for (ItemAdmin itemAdmin : itemAdminList) {
						String itemName = Helper
								.getOriginalNameFromSymbolic(context, itemAdmin
										.getSymbolicName());
						// Item commands not already in the channel are appended at the end. Their
						// final position is set later by place, if any.
						if (!commandsInChannel.contains(itemName)) {
							commandsInChannel.add(itemName);
						}
					}
				}
			}
				mqlCommandSetHidden(channel);
				i = Helper.setCommonPropertyValues(context, output,
						channelMQL, channel.getName(), validUserRoleCommandList,
						listChannelArg, i);
				Helper.mqlCommand(context, channelMQL.toString(), output,
						listChannelArg.toArray(new String[listChannelArg
								.size()]));
				// Clear the shared state after executing, because orderCommandsInChannel builds a
				// second statement starting again at $1.
				channelMQL = new StringBuilder();
				listChannelArg = new ArrayList<>();
				i = 1;
				orderCommandsInChannel(context, output, commandsInChannel,
						items, channel.getName());
				// && binds tighter than ||: registration happens when the channel is new, or when
				// the recorded names do not include the current name.
				if (commandSymbolicNamesInChannel != null
						&& !commandSymbolicNamesInChannel
								.contains(channel.getName()) || !isModified) {
					registrationForChannel(context, output, channel);
				}

		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/*
	 * This method places the commands of the channel in order, moving every
	 * item with a place value to that position, and executes the mql.
	 */
	private void orderCommandsInChannel(Context context, PrintStream output,
			LinkedList<String> commandsInChannel, ItemsAdmin items,
			String channelName) throws InstallerException {
		try {
			if (null == items) {
				return;
			}
			// drop empty entries, such as the one left after the last separator of the dump
			for (Iterator<String> iterator = commandsInChannel.iterator(); iterator
					.hasNext();) {
				String command = iterator.next();
				if ((command == null) || command.isEmpty()
						|| command.equals("")) {
					iterator.remove();
				}
			}
			// This is the same list object as the argument, not a copy, so the removals and
			// inserts below change the caller's list too.
			LinkedList<String> finalCommandsInOrder = commandsInChannel;
			List<ItemAdmin> itemAdminList = items.getItem();
			for (ItemAdmin itemAdmin : itemAdminList) {
				String commandSymbolicName = Helper
						.getOriginalNameFromSymbolic(context, itemAdmin
								.getSymbolicName());
				String place = itemAdmin.getPlace();

				if (place != null) {
					if (finalCommandsInOrder.contains(commandSymbolicName)) {
						finalCommandsInOrder.remove(commandSymbolicName);
					}
					// place is 1-based. For example, place "1" inserts at index 0. A value past
					// size()+1 or below 1 throws IndexOutOfBoundsException, and a non-numeric
					// value throws NumberFormatException. Both are rethrown as InstallerException.
					finalCommandsInOrder.add(Integer.parseInt(place) - 1,
							commandSymbolicName);
				}
			}
			listChannelArg.add(0, channelName);
			channelMQL.append("modify channel $").append(i++);
			for (int currentPos = 0; currentPos < finalCommandsInOrder.size(); currentPos++) {
				// The first command is placed before an empty name. Every later one is placed
				// after its predecessor, which chains the whole list in order. Example: [A,B]
				// gives "modify channel $1 place $2 before $3 place $4 after $5" with args [ch, A,
				// "", B, A].
				if (currentPos == 0) {
					output.format("%-10s %-20s%-20s\n", "INFO:",
							"Ordering Channel" + ":", channelName);
					output.format("%-10s %-20s%-20s\n", "INFO:",
							"Placing Command:", finalCommandsInOrder
									.get(currentPos));
					channelMQL.append(" place $");
					listChannelArg.add(finalCommandsInOrder.get(currentPos));
					channelMQL.append(i++);
					channelMQL.append(" before $");
					listChannelArg.add("");
					channelMQL.append(i++);
				} else {
					output.format("%-10s %-20s%-20s\n", "INFO:",
							"Placing Command:", finalCommandsInOrder
									.get(currentPos));
					channelMQL.append(" place $");
					listChannelArg.add(finalCommandsInOrder.get(currentPos));
					channelMQL.append(i++);
					channelMQL.append(" after $");
					listChannelArg
							.add(finalCommandsInOrder.get(currentPos - 1));
					channelMQL.append(i++);
				}
			}
			// If the list is empty, only "modify channel $1" is executed.
			Helper.mqlCommand(context, channelMQL.toString(), output,
					listChannelArg.toArray(new String[listChannelArg.size()]));
		} catch (Exception e) {
			throw new InstallerException("Error in processing order of commands for channel."
					+ "\n" + e.getMessage());
		}

	}

	/*
	 * This method takes channel adminobject print stream and context and sets
	 * channel symbolic name and name and registers the incoming channel via
	 * Helper method "registration"
	 */

	private void registrationForChannel(Context context, PrintStream output,
			ChannelAdmin channel) throws InstallerException {
		List<String> channelName = new ArrayList<String>();
		channelName.add(channel.getSymbolicName());
		// The three entries are passed in this order to Helper.registration: symbolic name, the
		// mapping program name, then the admin name.
		channelName.add("eServiceSchemaVariableMapping.tcl");
		channelName.add(channel.getName());
		Helper.registration(context, output, channelName, "Channel");
	}

	/*
	 * This method channelAdmin object and appends hidden in mql builder if the
	 * channel is hidden else !hidden is printed.
	 */
	private void mqlCommandSetHidden(ChannelAdmin channel)
			throws InstallerException {
		try {
			// A null hidden flag leaves the hidden state unchanged, because neither keyword is
			// appended.
			if (null != channel.isHidden()) {
				if ((channel.isHidden())) {
					channelMQL.append(" hidden");
				} else {
					channelMQL.append(" !hidden");
				}
			}
		} catch (Exception e) {
			throw new InstallerException("Error in processing hidden field for channel."
					+ "\n" + e.getMessage());
		}
	}

	/*
	 * This method channelAdmin object and calls mqlCommandItem for every field
	 * of channel in channel.xml
	 */
	private int mqlCommandSetItem(ChannelAdmin channel)
			throws InstallerException {
		try{
			i = Helper.mqlCommandItem(listChannelArg, channelMQL, i,
				channel.getDescription(), "description");
		i = Helper.mqlCommandItem(listChannelArg, channelMQL, i,
				channel.getLabel(), "label");
		i = Helper.mqlCommandItem(listChannelArg, channelMQL, i,
				channel.getHref(), "href");
		i = Helper.mqlCommandItem(listChannelArg, channelMQL, i,
				channel.getAlt(), "Alt");
		// Height is a boxed Integer, so the null check avoids an unboxing NullPointerException
		// when it is absent from the XML.
		if (null != channel.getHeight()) {
			i = Helper.mqlCommandItem(listChannelArg, channelMQL, i,
					Integer.toString(channel.getHeight()), "height");
		}
		return i;
		}catch(Exception e){
			throw new InstallerException("Error in processing simple field's."
					+ "\n" + e.getMessage());
		}
		
	}

	/*
	 * This method takes channelAdmin object and boolean (which checks weather
	 * the setting is to be added or modified) and appends the settings from
	 * channel.xml to the mql.
	 */
	private void mqlCommandSetSetting(ChannelAdmin channel, Boolean isModified)
			throws InstallerException {
		try {
			List<SettingAdmin> settings = new ArrayList<>();
			if (null != channel.getSettings()) {
				settings = channel.getSettings().getSetting();
				if (!settings.isEmpty()) {
					// The loop index i shadows the static counter, which is why the placeholders
					// are written as ChannelInstall.i.
					for (int i = 0; i < settings.size(); i++) {
						// A modified channel uses "add setting" and a new one uses "setting". Each
						// setting takes two placeholders, first the name and then the cleaned
						// value.
						if (isModified) {
							channelMQL.append(" add setting $");
						} else {
							channelMQL.append(" setting $");
						}
						channelMQL.append(ChannelInstall.i++);
						channelMQL.append(" $");
						channelMQL.append(ChannelInstall.i++);
						listChannelArg.add(settings.get(i).getName());
						listChannelArg.add(Helper.clean(settings.get(i)
								.getValue()));
					}
				}
			}
		} catch (Exception e) {
			throw new InstallerException(
					"Error in processing setting's of channel." + "\n"
							+ e.getMessage());
		}

	}
}
