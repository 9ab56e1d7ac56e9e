/*
 * Compiles every Java program that has code into class files, clears the stored code of those
 * programs, and packs the classes into Installed_JPOS.jar. mxMain extracts all program sources
 * into a workspace src folder and lists programs as a pipe-separated dump. It compiles each
 * matching program into out, then empties its code, unlocking and relocking immutable programs
 * around the change. With cleanOnly nothing is compiled and no jar is written, but the code is
 * still cleared. findFiles collects the compiled files recursively for the jar.
 */
package com.lanvebex.enovia.platform.tenant;

import com.calnera.fcs.common.TransportUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import matrix.db.Context;
import matrix.db.ImmutabilityTriggerSupport;
import matrix.db.MQLCommand;
import matrix.util.AllowedToUnlockSchema;
import matrix.util.JPOCompiler;
import matrix.util.StdArgs;

@AllowedToUnlockSchema
public class PreProcessProgramsIntoJar {

	/**
	 * Accepting directories lets findFiles recurse into package folders.
	 */
	private static final FileFilter CLASS_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.isDirectory() || pathname.getAbsolutePath().endsWith(".class");
		}
	};

	static final StdArgs ARGS = new StdArgs(PreProcessProgramsIntoJar.class);

	static {
		ARGS.addString("jarPath", "Path to the directory to place the jar ", false);
		ARGS.addBoolean("cleanOnly", "Clean the jpo only, dont extract or compile", false);
	}

	public void mxMain(Context context, String... argv) throws Exception {
		if (!ARGS.process(argv))
			return;
		boolean cleanOnly = (boolean) ARGS.getValue("cleanOnly", false);

		String tmpdir = context.createWorkspace();
		// Without jarPath, the jar goes into the workspace.
		String jardir = (String) ARGS.getValue("jarPath", tmpdir);
		File srcDir = new File(tmpdir, "src");
		srcDir.mkdirs();

		File compiledDir = new File(tmpdir, "out");
		compiledDir.mkdirs();

		MQLCommand.exec(context, "extract program $1 source $2", new String[] { "*", srcDir.getAbsolutePath() });

		String source = MQLCommand.exec(context, "list program * select name isjavaprogram hascode dump |", new String[] { });

		boolean doJar = false;
		// Each dump line is name|isjavaprogram|hascode; only lines with both flags true are
		// processed.
		for (String item : source.trim().split("\n")) {
			if (item.isEmpty())
				continue;
			String[] data = item.split("\\|");
			if (!Boolean.parseBoolean(data[1]))
				continue;
			if (!Boolean.parseBoolean(data[2]))
				continue;

			String programName = data[0];
			if (!cleanOnly) {
				doJar = true;
				System.out.println("Compiling: " + programName);
				// The class name is the last dotted segment plus _mxJPO, and the package path is
				// the rest. For example, a.b.Foo gives Foo_mxJPO in a/b.
				String pname = programName + "_mxJPO", packageName = "";
				int idx = programName.lastIndexOf(".");
				if (idx > 0) {
					pname = pname.substring(idx + 1);
					packageName = programName.substring(0, idx).replace('.', File.separatorChar);
				} 
				System.out.println(JPOCompiler.compile(context, new String[] { srcDir.getAbsolutePath(), packageName, pname, compiledDir.getAbsolutePath() }));
			}
			System.out.println("Cleaning: " + data[0]);
			Map<String, String> info = MQLCommand.execWithBind(context, "print prog $1", new String[] { data[0] }, "immutable");
			boolean isImm = Boolean.parseBoolean(info.get("immutable"));
			// Immutable programs are unlocked only for the code change and locked again
			// afterwards.
			if (isImm)
				ImmutabilityTriggerSupport.alter(context, ImmutabilityTriggerSupport.Type.PROGRAM, ImmutabilityTriggerSupport.Trigger.MANAGER,
						ImmutabilityTriggerSupport.Action.UNLOCK, data[0], "", "");
			MQLCommand.exec(context, "mod program $1 code $2", new String[] { data[0],"" });
			if (isImm)
				ImmutabilityTriggerSupport.alter(context, ImmutabilityTriggerSupport.Type.PROGRAM, ImmutabilityTriggerSupport.Trigger.MANAGER,
						ImmutabilityTriggerSupport.Action.LOCK, data[0], "", "");
			
		}

		if (doJar) {
			JarOutputStream output = new JarOutputStream(new FileOutputStream(new File(new File(jardir), "Installed_JPOS.jar")));
			for (File file : findFiles(compiledDir)) {
				// Entry names are paths relative to out, so package folders become jar paths.
				String s = file.getAbsolutePath().substring(compiledDir.getAbsolutePath().length() + 1);
				System.out.println(s);
				ZipEntry en = new ZipEntry(s);
				output.putNextEntry(en);
				TransportUtil.transport(new FileInputStream(file), output);
				output.closeEntry();
			}
			output.close();
			System.out.println("Craated jar file: " + new File(new File(jardir), "Installed_JPOS.jar").getAbsolutePath());
		}
	}

	private List<File> findFiles(File file) {
		List<File> rc = new ArrayList<>();
		for (File c : file.listFiles(CLASS_FILTER)) {
			if (c.isDirectory()) {
				rc.addAll(findFiles(c));
			} else {
				rc.add(c);
			}
		}
		return rc;
	}
}
