/*
 * Reads the channel-removal entries from an XML file and, for each entry whose symbolic name is
 * registered, removes the listed settings and commands from the existing channel with one modify
 * command. installUIElements checks the file and hands the entries to removeChannel, which either
 * renames the symbolic name or prints the channel and passes its text down to
 * removeChannelPreInstall. There, the names to remove are matched against settings and commands
 * parsed from that printed text. The command text, the next placeholder number and the argument
 * list are static fields that all the builder methods append to, so entries must be handled one at
 * a time and the state reset before each.
 */
package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.ChannelRemoveAdmin;
import com.lanvebex.enovia.uielements.xml.ItemAdmin;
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
import matrix.util.StringList;

public class PreInstallChannel extends Install{


	public PreInstallChannel() {
		super(Helper.UIElement.PREINSTALLCHANNEL);
	}

	/**
	 * Shared by the builder methods below; commandArgIndex is always the number of the next $n
	 * placeholder and must stay equal to the size of listCommandArg plus one.
	 */
	private static int commandArgIndex = 1;
	private static StringBuilder commandMQL = new StringBuilder();
	private static List<String> listCommandArg = new LinkedList<>();

	@Override
	protected void installUIElements(Context context, File path, File file, String[] jpoInvoke, Uielement uielement, PrintStream printSt) throws InstallerException {


		try {

			if (file == null) {
				throw new IllegalArgumentException("XML file should not be null");
			}

			if (!file.exists()) {
				String message = "Pre Install Channel file not found:--------------" + file.getName()
						+ "--------------";
				printSt.format("%-10s %-20s\n", "WARNING:",message);
				throw new InstallerException(message);
			}

			printSt.format("%-10s %-20s%-20s%-10s\n", "INFO:",
					"Pre Install:--------------", file.getName(),"--------------");

			// Only the channel-remove entries of the parsed XML are used from this file.
			removeChannel(context, path, printSt, Helper.getUIElement(file).getChannelRemove());

		} catch(IllegalArgumentException e){
			throw new InstallerException(e);
		}catch (Exception e) {
			printSt.format("%-10s %-20s\n", "ERROR:", e.getMessage());
			throw new InstallerException(e);
		}

	}

	private void removeChannel(Context context, File path, PrintStream printSt,List<ChannelRemoveAdmin> listChannelAdmin)
	{

		
		// On an empty list only this message is printed and the loop below does nothing.
		if (listChannelAdmin.isEmpty()) {
			printSt.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
		}
		
		for (ChannelRemoveAdmin channelAdmin : listChannelAdmin) {


			// Reset so that placeholders and arguments from the previous entry do not leak into
			// this entry's command.
			commandArgIndex = 1;
			commandMQL = new StringBuilder();
			listCommandArg = new LinkedList<>();
			try {

				// An entry with previous symbolic names is only renamed; no settings or commands
				// are removed for it in this pass.
				String previousSymbolicNames = channelAdmin.getPreviousSymbolicNames();
				if(previousSymbolicNames!=null && !previousSymbolicNames.isEmpty())
				{
					Helper.renameSymbolicName(context, "channel" ,previousSymbolicNames
							,channelAdmin.getSymbolicName() , printSt);
				}else{
					Boolean flagFound=false;
					flagFound = checkIfChannelExists(channelAdmin);

		

					if(flagFound){
						List<String> listdata = Installer.NAME_WITH_SYMBOLIC_NAME.get(channelAdmin.getSymbolicName());
						if(!Helper.isNullOrEmpty(listdata))
						{
							// The last registered name for the symbolic name is taken as the
							// channel's current name.
							String name = listdata.get(listdata.size()-1);
							getDataAndExecuteMQL(context, printSt, channelAdmin, flagFound, path, name);
						}else{
							// Thrown inside the try, so it is printed at the catch below like any
							// other per-entry failure.
							throw new InstallerException("Channel "+channelAdmin.getSymbolicName()+" is not registered.");
						}
					}else{
						printSt.format("%-10s %-20s%-20s\n", "WARNING:", "Channel not found:",channelAdmin.getSymbolicName());
					}
				}
			}catch (Exception e) {
				// A failing entry is reported and the loop goes on with the next one, so one bad
				// entry does not stop the rest.
				printSt.format("%-10s %-20s\n", "ERROR:", e.getLocalizedMessage());
			}

		}

	}
	private boolean checkIfChannelExists(ChannelRemoveAdmin channelAdmin) {
		if ( Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(channelAdmin.getSymbolicName()) ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Prints the existing channel and removes the settings and commands listed for it.
	 * 
	 * @param context
	 * @param printSt
	 * @param channelAdmin
	 * @param flagFound
	 * @param file 
	 * @param name 
	 * @throws InstallerException 
	 */
	private void getDataAndExecuteMQL(Context context, PrintStream printSt, ChannelRemoveAdmin channelAdmin, Boolean flagFound, File file, String name) throws InstallerException {
		
		try {
			StringBuilder sbCommandUse = new StringBuilder();
			sbCommandUse.append("print channel").append(" ");
			sbCommandUse.append("$1").append(" ");
			sbCommandUse.append("$2");

			// The printed channel text is the only source used to decide which settings and
			// commands the channel currently has.
			String value = MqlUtil.mqlCommand(context, sbCommandUse.toString(), true, new String[]{name, "!history"});

			executeMQL(context, printSt, channelAdmin, value ,name);

		}catch(Exception e){

			throw new InstallerException(e);
		}
		

	}

	private void executeMQL(Context context,
			PrintStream printSt,
			ChannelRemoveAdmin channelAdmin, String data, String name) throws InstallerException {

		try {
			removeChannelPreInstall(context, printSt, channelAdmin,data ,name);

		} catch(Exception e){
			throw new InstallerException(e);
		}

	}

	private void removeChannelPreInstall(Context context, PrintStream printSt,
			ChannelRemoveAdmin channelAdmin , String data, String name) throws InstallerException {


		try{
			printSt.format("%-10s %-20s%-20s\n", "INFO:",
					"Modifying Channel:", channelAdmin.getSymbolicName());
			// Appending here moves commandArgIndex to 2, so later clauses start at $2.
			commandMQL.append("modify channel $")
			.append(commandArgIndex++).append(' ');

			// The list was emptied at reset, so the channel name takes position 0 and binds to $1.
			listCommandArg.add(0, name);
			//Remove Channel Settings PreInstall Channel
			if ( (channelAdmin.getSettings() != null) 
					&& !channelAdmin.getSettings().getSetting().isEmpty() ) {
				// Settings are handled before commands, so remove setting clauses always come
				// first. For example, setting X and command C give "modify channel $1 remove
				// setting  $2 remove command  $3 " with arguments name, X, C.
				removeSettingNameInMql(data,channelAdmin.getSettings().getSetting());
			}
			//Remove Commands PreInstall Channel
			if ( (channelAdmin.getItems() != null) && !channelAdmin.getItems().getItem().isEmpty() ) {

				removeChildInMql(data , channelAdmin.getItems().getItem() );

			}

			if( commandArgIndex>1){
				Helper.mqlCommand(context,
						commandMQL.toString(), printSt,listCommandArg.toArray(new String[listCommandArg.size()]));
			}
		}catch(Exception e){
			throw new InstallerException(e);
		}
	}

	
	private void removeChildInMql(String channelData, List<ItemAdmin> childArray) throws InstallerException
	{
		try{
			if(!childArray.isEmpty()){
				List<String> listChildCommand  = new ArrayList<>();
				getChannelCommandList(channelData,listChildCommand);
				if(listChildCommand != null && !listChildCommand.isEmpty())
				{
					for (int i = 0; i < childArray.size(); i++)
					{
						// A child's symbolic name is mapped to its last registered name;
						// unregistered children are skipped.
						List<String> commandName = Installer.NAME_WITH_SYMBOLIC_NAME.get(childArray.get(i).getSymbolicName());
						if(commandName!=null && !commandName.isEmpty()){
							String s = commandName.get(commandName.size()-1);
							// Only commands that the printed channel lists are removed, so no
							// clause is built for a command the channel does not hold.
							if(s!=null && listChildCommand.contains(s))
							{
								commandMQL.append("remove command ");
								commandMQL.append(" $");
								commandMQL.append(commandArgIndex++).append(' ');
								listCommandArg.add(s);
							}
						}
					}
				}
			}
		}catch(Exception e){
			throw new InstallerException(e);
		}

	}

	private void removeSettingNameInMql(String data, List<SettingAdmin> settingArray) throws InstallerException
	{
		try{
			if(!settingArray.isEmpty()){
				List<String> listSetting  = new ArrayList<>();
				getChannelSettingList(data,listSetting);
				if(listSetting!= null && !listSetting.isEmpty())
				{
					for (int i = 0; i < settingArray.size(); i++)
					{
						String s = settingArray.get(i).getName();
						// Matching is exact and case-sensitive against the trimmed fragments
						// collected from the printed text.
						if(s!=null && listSetting.contains(s))
						{
							commandMQL.append("remove setting ");
							commandMQL.append(" $");
							commandMQL.append(commandArgIndex++).append(' ');
							listCommandArg.add(s);

						}
					}
				}
			}
		}catch(Exception e){
			throw new InstallerException(e);
		}

	}

	/**
	 * Method to get settings in channel
	 * 
	 * @param data
	 * @param list 
	 */
	private void getChannelSettingList(String data , List<String>list) {
		String[] value = new String[] {};

		// Splits recursively, first on the word "setting", then inside each piece on "value",
		// trimming each leaf. For example "a setting b value c" gives "a ", then " b value c",
		// which splits into "b" and "c", so the list holds a, b and c.
		if(data != null && !data.equals("") && !data.isEmpty()){
			if(data.contains("setting"))
			{
				value  = data.split("setting");
			}else if(data.contains("value")) {
				value  = data.split("value");
			}else
			{
				// A piece with neither word is a leaf and ends the recursion.
				list.add(data.trim());
				return;
			}
			// String.split drops trailing empty strings, so "x setting" yields only "x ", which is
			// added trimmed.
			if(value.length == 1)
			{
				list.add(value[0].trim());
			}
			else{

				// Empty pieces, such as the one before a leading "setting", are skipped by the
				// guard on the recursive call.
				for(int i=0;i<value.length;i++)
				{
					String value1 = value[i];
					getChannelSettingList(value1, list);
				}
			}
		}

	}

	/**
	 * Method to get list of Command in channel
	 * 
	 * @param mqlResult
	 * @param listName 
	 */
	private void getChannelCommandList(String mqlResult, List<String> listName) {


		String mqlCommand = "";
		// Only the text of the first line that begins with the word "command", after that word,
		// is used, split on commas; with no such line the input is an empty string.
		for (String line : mqlResult.split("\n")) {
			// Splits into the first word and the rest of the line, at most two parts. For example
			// "  command A,B" gives "command" and "A,B".
			String[] parts = line.trim().split("\\s+", 2);
			if (parts.length == 2 && parts[0].equals("command")) {
				mqlCommand = parts[1].trim();
				break;
			}
		}

		// The comma-separated rest of the matched line is split by FrameworkUtil.split, and each
		// piece is added in order. In the example, "A,B" adds A and then B.
		StringList uuidList = FrameworkUtil.split(mqlCommand.split("\n")[0],",");
		Iterator<String> iterator = uuidList.iterator();
		while(iterator.hasNext()){

			String value = iterator.next();

			listName.add(value);
		}
	}

}
