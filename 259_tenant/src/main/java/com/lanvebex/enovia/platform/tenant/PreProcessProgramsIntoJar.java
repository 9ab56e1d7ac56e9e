/*
 * Compiles every stored Java program that has code into class files, clears the code of each such
 * program, and packs the classes into Installed_JPOS.jar. All program sources are extracted into
 * the workspace's src directory before the loop, so clearing code inside the loop does not remove
 * what the compiler reads. Names and the Java and has-code flags come from one pipe-delimited MQL
 * listing. With cleanOnly, programs are still cleared but nothing is compiled and no jar is
 * written.
 */
package com.lanvebex.enovia.platform.tenant;

import com.calnera.fcs.common.TransportUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.JPOCompiler;
import matrix.util.StdArgs;

public class PreProcessProgramsIntoJar {
    /**
     * Accepts directories as well as .class files so findFiles can recurse into package folders.
     */
    private static final  FileFilter CLASS_FILTER = new FileFilter() {
        public boolean accept(File pathname) {
            return pathname.isDirectory()
                ||pathname.getAbsolutePath().endsWith(".class");
        }
    };
    static final StdArgs ARGS = new StdArgs(PreProcessProgramsIntoJar.class);
    static {
        ARGS.addString("jarPath", "Path to the directory to place the jar ", false);
        ARGS.addBoolean("cleanOnly", "Clean the jpo only, dont extract or compile", false);
    }
    public void mxMain(Context ctx, String ...params) throws Exception {
        if (!ARGS.process(params)) {
            return;
        }
        final boolean cleanOnly = ARGS.getValue("cleanOnly", false);

        final String workDir = ctx.createWorkspace();
        // Defaults to the workspace directory when jarPath is not given.
        final String jarPath = (String) ARGS.getValue("jarPath", workDir);
        final File src = new File(workDir, "src");
        src.mkdirs();
        final File out = new File(workDir, "out");
        out.mkdirs();

        MQLCommand.exec(ctx, "extract program $1 source $2",
            new String[] {"*", src.getAbsolutePath()});
        final JPOCompiler comp = new JPOCompiler(ctx, new String[0]);
        boolean cleaned = false;
        for (String line : MQLCommand.exec(
                ctx,
                "list program * select name isjavaprogram hascode dump |",
                new String[0]
            ).trim().split("\n")) {
            if (line.isEmpty()) {
                continue;
            }
            final String[] parts = line.split("\\|");
            // parts[1] is isjavaprogram and parts[2] is hascode, in the order selected; both must
            // parse as true, case-insensitively.
            if (!(Boolean.parseBoolean(parts[1]) && Boolean.parseBoolean(parts[2]))) {
                continue;
            }
            final String jpoName = parts[0];

            if (!cleanOnly) {
                cleaned  = true;

                System.out.println("Compiling: " + jpoName);
                // For a.b.Foo, className becomes Foo_mxJPO and srcPath a/b with / as the platform
                // separator; a name with no dot after its first character keeps the full name plus
                // suffix and an empty path.
                String className = jpoName + "_mxJPO", srcPath = "";
                final int index = jpoName.lastIndexOf(".");
                if (index > 0) {
                    className = className.substring(index + 1);
                    srcPath = jpoName.substring(0, index).replace('.', File.separatorChar);
                }
                comp.compile(
                    ctx,
                    new String[] { "true", src.getAbsolutePath(), srcPath, className, out.getAbsolutePath() }
                );
            }
            System.out.println("Cleaning: " + parts[0]);
            MQLCommand.exec(ctx, "mod program $1 code $2", new String[] { parts[0], "" });
        }

        // Set only when something was compiled, so cleanOnly runs never create the jar.
        if (cleaned) {
            final File jpoJar = new File(new File(jarPath), "Installed_JPOS.jar");
            final JarOutputStream jarOutputStream = new JarOutputStream(new FileOutputStream(jpoJar));
            for (File classFile : findFiles(out)) {
                // Entry names are paths relative to out, dropping its prefix and the separator
                // after it.
                final String entryLocation = classFile.getAbsolutePath().substring(out.getAbsolutePath().length() + 1);
                System.out.println(entryLocation);
                jarOutputStream.putNextEntry(new ZipEntry(entryLocation));
                TransportUtil.transport(new FileInputStream(classFile), jarOutputStream);
                jarOutputStream.closeEntry();
            }
            jarOutputStream.close();
            System.out.println("Craated jar file: " + jpoJar.getAbsolutePath());
        }
    }

    private List<File> findFiles(File path) {
        final List<File> files = new ArrayList<File>();

        for (File child : path.listFiles(CLASS_FILTER)) {
            if (child.isDirectory()) {
                files.addAll(findFiles(child));
            } else {
                files.add(child);
            }
        }
        return files;
        
    }
}
