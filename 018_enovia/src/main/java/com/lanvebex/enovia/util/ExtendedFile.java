package com.lanvebex.enovia.util;

import java.io.File;
import java.util.StringTokenizer;

/**
 * This class extends the normal File to provide some extra automatic 
 * functions for the creation and usage of File objects.
 * Path separators are converted to the ones of the platform, and files
 * can be looked up by name in a list of search directories.
 */

public class ExtendedFile extends java.io.File 
{


   /**
    * Construct an ExtendedFile object from a directory and a file name.
    * <p>
    * @param file        the directory.
    * @param newName     the name of the file.
    */

   public ExtendedFile(String file, String newName) 
   {
      // Both parts are converted to platform separators before being joined.
      super(fixPath(file, newName));
   }


   /**
    * Construct an ExtendedFile object from a pathname.
    * <p>
    * @param filename    the absolute or name only pathname.
    */

   public ExtendedFile(String filename) 
   {
      super(fixPath(filename));
   }


   /**
    * Construct an ExtendedFile object from a parent directory and a file name.
    * <p>
    * @param parentDir   the parent directory.
    * @param filename    the name of the file.
    */

   public ExtendedFile
      (java.io.File parentDir, String filename) 
   {
      // A null parentDir throws NullPointerException here.
      this(parentDir.getPath(), filename);
   }


   /**
    * Construct an ExtendedFile object from the path of another File.
    * <p>
    * @param pathname    the file.
    */

   public ExtendedFile
      (java.io.File pathname) 
   {
      this(pathname.getPath());
   }


   /**
    * This method tries to find the supplied pathname. If it cannot be
    * found this method will try an automatic file lookup mechanism.
    * <p>
    * If the pathname does not exist, the name part of the pathname is
    * looked up in the <i>searchPatterns</i> directories, in specified
    * order, followed by the ';' separated directory list held by the
    * property named <i>autoPath</i>. If all above fails a file for
    * the original pathname is returned.
    * <p>
    * @param pathname       absolute or local name only pathname
    * @param autoPath       name of a property holding a ';' separated
    *                       list of extra dir names. Can be null.
    * @param searchPatterns array of directories used for searching
    *
    * @return a File object for the found file, or for the pathname
    */

   public static ExtendedFile findFile
         (String pathname, String autoPath, String[] searchPatterns)
   {
      ExtendedFile foundFile = null;

      // The path as given is tried first; searching happens only if it does not exist.
      foundFile = new ExtendedFile(pathname);
      if (!foundFile.exists()) {

         // Only the name part is searched, so "a/b/c.txt" is looked for as "c.txt" in each
         // directory.
         String archiveName = ExtendedFile.getName(pathname);
         String autoPaths[] = ExtendedFile.getSearchPath(searchPatterns,autoPath);
         int i = 0;
         // The first directory holding the name wins. The order is searchPatterns first, then the
         // property entries.
         while (!foundFile.exists() && i < autoPaths.length) {
            foundFile = new ExtendedFile(autoPaths[i],archiveName);
            i++;
         } 

         // Falls back to the original path so the result is never null; callers must check
         // exists().
         if (!foundFile.exists()) {
            foundFile = new ExtendedFile(pathname);
         } 
      } 

      return foundFile;
   } 


   /**
    * This method tries to find the supplied pathname. If it cannot be
    * found the name part of the pathname is looked up in the ';' separated
    * directory list held by the property named <i>autoPath</i>.
    * <p>
    * @param pathname       absolute or local name only pathname
    * @param autoPath       name of a property holding a ';' separated
    *                       list of extra dir names. Can be null.
    *
    * @return ExtendedFile object for the found file, or for the pathname
    */

   public static ExtendedFile findFile
         (String pathname, String autoPath)
   {
      return findFile(pathname,autoPath,null);
   } 


   /**
    * Get the filename part of a pathname. 
    * <p>
    * This method extracts the filename part of a pathname. When the
    * name does not contain a directory delimiter this method will return
    * the name as complete name.
    * <p>
    * @param an absolute or local name only pathname
    * 
    * @return name part of pathname
    */

   public static String getName(String pathname)
   {
      String name = null;
      String path = fixPath(pathname);
      // A null pathname throws NullPointerException on every platform.
      int    lastSep = path.lastIndexOf(File.separatorChar);

      if (lastSep < 0) {
         name = path;
      } else {
         name = path.substring(lastSep+1);
      } 
      return name;
   } 


   /**
    * Make a search path array from a program path.
    * <p>
    * This method returns a String array with the individual components
    * of a program or file search path. The search path is equal to the
    * value of the property <i>propertyName</i>, split at ';'.
    * The individual components are stored in the String array in the
    * same order as they were stored in the input search path; the first path
    * element is the first object in the return array.
    * <p>
    * @param propertyName   name of the property that holds the pathname.
    * 
    * @return
    *   a String array containing the directories that are included
    *   in the search path.
    */

   public static String[] getSearchPath (String propertyName)
   {
      String path = null;
      String elements[] = null;

      if (propertyName != null) {
         path = System.getProperty(propertyName);
      } 
      if (path != null) {
         // StringTokenizer skips empty tokens, so "a;;b" gives two entries and an empty property
         // gives a zero-length array.
         StringTokenizer tokens = new StringTokenizer(path,";");
    
         elements   = new String[tokens.countTokens()];

         int i = 0;
         while (tokens.hasMoreTokens())
           elements[i++] = tokens.nextToken();

      } else {
         // A null property name or an unset property gives an empty array, never null.
         elements = new String[0];
      } 
   
      return elements;
   } 


   /**
    * Make a search path array from a program path.
    * <p>
    * The returned array holds the non-null elements of <i>searchPath</i>
    * followed by the search path held by the property named
    * <i>propertyname</i>, each in their original order.
    * <p>
    * @param searchPath
    *   a String array containing the elements that form a search path
    * @param propertyname   name of the property that holds the pathname.
    * 
    * @return
    *   a String array containing the directories that are included
    *   in the search path.
    */
      
   public static String[] getSearchPath 
      (String[] searchPath, String propertyname)
   {
      String[] rsltPath = getSearchPath(propertyname);

      if (searchPath != null) {
         // Counts first to size the result exactly. Null entries are dropped: {"x",null,"y"} with
         // property "p;q" gives {"x","y","p","q"}.
         int count = 0;
         int i = 0;
         for (i = 0; i < searchPath.length; i++) {
            if (searchPath[i] != null) {
               count++;
            } 
         } 

         // With no non-null entries the property array is returned as it is.
         if (count > 0) {
            String[] newPath = rsltPath;
            rsltPath = new String[count+newPath.length];
            count = 0;
            for (i = 0; i < searchPath.length; i++) {
               if (searchPath[i] != null)
                  rsltPath[count++] = searchPath[i];
            }
            for (i = 0; i < newPath.length; i++) {
               rsltPath[count++] = newPath[i];
            }
         } 
      } 
   
      return rsltPath;
   } 



   public static String fixDriveLetter(String pathname) 
   {
   
      // "//c/dir" becomes "c:/dir", and "//c:/dir" also becomes "c:/dir". Only the single
      // character after "//" is taken as the drive.
      if ((pathname != null) && pathname.startsWith("//")) {
         String dl = "";
         int    l  = pathname.length();
         if (l > 2) dl = pathname.substring(2,3);
         if ((l > 3) && !":".equals(pathname.substring(3,4))) {
            dl += ":";
         }
         pathname = dl + pathname.substring(3);
      } 
      return pathname;
   } 


   public static String fixPath(String dirname, String filename) 
   {
      String dn = fixPath(dirname);
      String n  = fixPath(filename);

      String path = "";
      // An empty directory still yields a leading separator: ("", "a") gives "/a" on Unix.
      if (dn != null && dn.length() > 0)
         path = dn;
      if (n != null && n.length() > 0) {
         path += File.separatorChar + n;
      } 
      return path;
   } 


   /** 
    * convert path name to the separators of the platform.
    * On NT a "//x/..." path is turned into a "x:/..." drive path first.
    */
   public static String fixPath(String pathname) 
   {
       String ret = pathname;

       // On platforms with any other separator the path is returned unchanged.
       if (File.separatorChar == ntSeparatorChar) {
           // Must run before the slash conversion, because it matches the "//" prefix in Unix
           // form.
           ret = fixDriveLetter(pathname);
           ret = ret.replace(unixSeparatorChar, ntSeparatorChar);
       } else if (File.separatorChar == unixSeparatorChar) {
            ret = pathname.replace(ntSeparatorChar, unixSeparatorChar);
       } 
       return ret;
   } 


   /**
    * Gets the file nameonly by stripping off the file extension.
    *
    * @return   The file's nameonly.
    */

   public String getNameOnly() 
   {
      String rsltName = null;

      rsltName = getName();
      int pos = rsltName.lastIndexOf('.');
      // pos > 0 keeps dot-files whole: ".profile" stays ".profile", and "a.tar.gz" gives "a.tar".
      if (pos > 0) {
        rsltName = rsltName.substring(0,pos);
      } 
      return rsltName;
   } 


   /**
    * Gets the file extension by stripping off the file nameonly.
    * <p>
    * @return
    *   The file's extension (default is "").
    */

   public String getExtension() 
   {
      String rsltName = null;

      rsltName = getName();
      int pos = rsltName.lastIndexOf('.');
      // Same rule as getNameOnly: ".profile" gives "" and "a.tar.gz" gives "gz".
      if (pos > 0) {
         rsltName = rsltName.substring(pos+1);
      } else {
         rsltName = "";
      } 
      return rsltName;
   } 

   public static void main(String[] args) 
          throws Exception 
   {
      for (int i = 0; i < args.length; i++) {
         // Looks each argument up using the ';' list in system property "my.path".
         ExtendedFile f = ExtendedFile.findFile(args[i],"my.path");
         if (f == null) {
            System.out.println ("File         : "+args[i]);
            System.out.println ("   exists    : " + false);
         } else {
            System.out.println ("File         : "+ args[i]);
            System.out.println ("   exists    : " + f.exists());
            System.out.println ("   name      : " + f.getName());
            System.out.println ("   nameOnly  : " + f.getNameOnly());
            System.out.println ("   extension : " + f.getExtension());
            System.out.println ("   parent    : " + f.getParent());
            System.out.println ("   fullPath  : " + f.getPath());
            System.out.println ("   canonPath : " + f.getCanonicalPath());
         } 
      } 
   } 

   public static final String unixSeparator = "/";
   public static final char unixSeparatorChar = unixSeparator.charAt(0);

   public static final String ntSeparator = "\\";
   public static final char ntSeparatorChar = ntSeparator.charAt(0);
}
