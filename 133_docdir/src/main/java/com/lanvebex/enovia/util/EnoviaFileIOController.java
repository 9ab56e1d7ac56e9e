package com.lanvebex.enovia.util;

import java.io.File;

/**
 * Controls the local files the document director reads and writes: a file
 * name holds none of the characters that file systems refuse in a name
 * (\ / : * ? " < > |).
 */
public class EnoviaFileIOController
{
	/**
	 * The characters a file name may not hold.
	 */
	public static final String INVALID_CHARACTERS = "\\/:*?\"<>|";

	private String directory;
	private String fileName;

	public EnoviaFileIOController()
	{
	}

	/**
	 * A controller of the file of that name in that directory.
	 */
	public EnoviaFileIOController(String directory, String fileName)
	{
		this.directory = directory;
		this.fileName = fileName;
	}

	/**
	 * Returns the file of the controller, each invalid character of its name
	 * replaced by an underscore (for example "a:b?.txt" becomes "a_b_.txt").
	 */
	public File getValidFile()
	{
		// A null name is treated as empty text.
		StringBuffer name = new StringBuffer(fileName == null ? "" : fileName);
		for (int i = 0; i < name.length(); i++) {
			// Each bad character is replaced in place, so the name keeps its length.
			if (INVALID_CHARACTERS.indexOf(name.charAt(i)) >= 0)
				name.setCharAt(i, '_');
		}
		// Only the name is cleaned; the directory is used as given.
		return new File(directory == null ? "" : directory, name.toString());
	}

	/**
	 * Tells whether the path ends with a file name that holds no invalid
	 * character (the directories before it are not checked).
	 */
	public boolean isPathAndFilenameValid(String path)
	{
		if (path == null)
			return false;
		// getName keeps the text after the last separator: "dir/a?b" gives "a?b", which fails.
		String name = new File(path).getName();
		// An empty name or one of only spaces, such as "   ", is invalid.
		if (name.length() == 0 || name.trim().length() == 0)
			return false;
		for (int i = 0; i < name.length(); i++) {
			if (INVALID_CHARACTERS.indexOf(name.charAt(i)) >= 0)
				return false;
		}
		return true;
	}
}
