package com.calnera.client.fcs;

import java.util.HashMap;

/**
 * The callbacks for the clients to use for downloading files directly to the local drive without accessing the stream.  
 */
public interface LocalFileSource {

	/**
	 * Key into the <code>HashMap</code> passed into <code> fileError </code> identifying its parent URI.
	 */
	public static final String PATH = "path";
	/**
	 * Key into the <code>HashMap</code> passed into <code> fileError </code> identifying its file URI, if one exists.
	 */
	public static final String FILENAME = "filename";
	/**
	 * Key into the <code>HashMap</code> passed into <code> fileError </code> identifying its URI  <code>FileHashName</code>.
	 */
	public static final String HASHNAME = "hashname";

	/**
	 * @param path the path to the local file/directory that has now been created.
	 * This path may need to be filtered for platform specific file access.
	 */
	void fileAvailable(String path);

	/**
	 * Error retrieving a file to local drive.
	 * @param info info about the file that is being retrieved.
	 * @param error the error
	 */
	void fileError(HashMap<String, String> info, Exception error);
}
