package com.lanvebex.enovia.docdir.catlet.object;

import java.io.File;

/**
 * The file of a URL document: its path is the URL, which names no local file
 * (so its existence on the disk is not checked).
 */
public class URLFile extends File {

	public URLFile(String url) {
		// The URL is the path as given; File may normalize repeated separators in it.
		super(url);
	}
}
