/*
 * Installs or updates page admin objects from a UI element XML file. installUIElements lists the
 * pages already in the database once and passes each selected page to installPage, which chooses
 * add or modify by membership in that list. installPage builds a parameterised add page or modify
 * page command with an optional file clause and the shared property clauses, then runs it. The
 * command text, its arguments and the next placeholder number are static fields reset for each
 * page.
 */
package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.PageAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class PageInstall extends Install {

	/**
	 * Next placeholder number, one more than the size of listPageArg, so $n binds to element n-1.
	 */
	private static int argIndex = 1;
	private static StringBuilder pageMQL = new StringBuilder();
	private static List<String> listPageArg = new ArrayList<String>();
	
	public PageInstall() {
		super(Helper.UIElement.PAGE);
	}

	/**
	 * args must hold at least six entries. In SERVICE_PACK mode, only pages the supplied uielement
	 * also holds, looked up by name, are installed. A failure inside one page is logged by
	 * installPage, and the loop goes on with the next page.
	 */
	@Override
	protected void installUIElements(Context ctx, File installPath, File file, String[] args,Uielement uielement,
			PrintStream logFile) throws InstallerException {
		try {
			if (file == null) {
				throw new IllegalArgumentException("XML file should not be null");
			} else if (!file.exists()) {
				String msg = "Pages file not found:--------------" + file.getName() + "--------------";
				logFile.format("%-10s %-20s\n", "WARNING:", msg);
				throw new InstallerException(msg);
			}
			logFile.format("%-10s %-20s\n", "INFO:",
					"Installing Pages:--------------" + file.getName() + "--------------");
			Uielement u = Helper.getUIElement(file);
			List<PageAdmin> listOfPages = u.getPage();
			if (listOfPages.isEmpty()) {
				logFile.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
			} else {
				// Listed once per file; installPage appends each page it creates, so a later page
				// of the same name in the file is modified instead of added again.
				List<String> installedPages = getInstalledPages(ctx);
				if (!args[5].equalsIgnoreCase("SERVICE_PACK")) {
					for (PageAdmin pageObject : listOfPages) {
						installPage(ctx, installPath, args, logFile, installedPages, pageObject);
					}
				} else {
					for (PageAdmin pageObject : listOfPages) {
						if (uielement.getPage(pageObject.getName()) != null)
							installPage(ctx, installPath, args, logFile, installedPages, pageObject);
					}
				}
			}
		} catch (IllegalArgumentException e) {
			throw new InstallerException(e);
		} catch (Exception e) {
			logFile.format("%-10s %-20s\n", "Error in processing file:", e.getMessage());
			throw new InstallerException(e);
		}
	}

	/**
	 * Exceptions are logged as ERROR and not rethrown, so one bad page does not stop the rest; a
	 * failed page is not added to installedPages.
	 */
	private void installPage(Context ctx, File installPath, String[] args, PrintStream logFile,
			List<String> installedPages, PageAdmin pageObject) {
		argIndex = 1;
		listPageArg = new ArrayList<String>();
		pageMQL = new StringBuilder();
		try {
			Boolean modify = false;
			modify = checkIfPageExists(pageObject, installedPages);
			getDataAndExecuteMQL(ctx, logFile, installPath, pageObject, modify, args);
			if (!installedPages.contains(pageObject.getName()))
				installedPages.add(pageObject.getName());
		} catch (Exception e) {
			logFile.format("%-10s %-20s\n", "ERROR:", e.getLocalizedMessage());
		}
	}

	private boolean checkIfPageExists(PageAdmin pageObject, List<String> installedPages) {
		// Existence comes from the names listed at the start plus pages created during this run.
		return installedPages.contains(pageObject.getName());
	}

	private void getDataAndExecuteMQL(Context ctx, PrintStream logFile, File installPath, PageAdmin pageObject,
			Boolean modify, String[] args) throws InstallerException {
		try {
			listPageArg.add(0, pageObject.getName());
			if (modify) {
				logFile.format("%-10s %-20s%-20s\n", "INFO:", "Modifying Page:", pageObject.getName());
				pageMQL.append("modify page $").append(argIndex++).append(' ');
			} else {
				logFile.format("%-10s %-20s%-20s\n", "INFO:", "Adding Page:", pageObject.getName());
				pageMQL.append("add page $").append(argIndex++).append(' ');
			}
			// A page with a path gets a file clause pointing at
			// installPath/AppInstall/Programs/<path>: installPath /inst and path a/b.jsp give
			// /inst/AppInstall/Programs/a/b.jsp, passed in canonical form. getCanonicalPath can
			// throw an IOException, which is rethrown as an InstallerException.
			if (!Helper.isNullOrEmpty(pageObject.getPath())) {
				pageMQL.append(" file $");
				pageMQL.append(argIndex++);
				pageMQL.append(" ");
				StringBuilder filePathURL = new StringBuilder();
				filePathURL.append(installPath).append(File.separator).append("AppInstall").append(File.separator)
						.append("Programs").append(File.separator).append(pageObject.getPath());
				String filePath = filePathURL.toString();
				File file = new File(filePath);
				listPageArg.add(file.getCanonicalPath());
			}
			argIndex = Helper.setCommonPropertyValues(ctx, logFile, pageMQL, pageObject.getName(), args, listPageArg,
					argIndex);
			Helper.mqlCommand(ctx, pageMQL.toString(), logFile, listPageArg.toArray(new String[listPageArg.size()]));
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	private List<String> getInstalledPages(Context ctx) throws InstallerException {
		try {
			// The listing is split on newlines into page names.
			String dump = MqlUtil.mqlCommand(ctx, "list page $1", true, new String[] { "*"});
			return Helper.split(dump,"\n");
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}
}
