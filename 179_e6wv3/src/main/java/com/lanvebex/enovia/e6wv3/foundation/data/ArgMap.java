/*
 * A string-to-string hash map whose XML binding goes through ArgMapAdapter, named by the class
 * annotation.
 */
package com.lanvebex.enovia.e6wv3.foundation.data;

import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;

@SuppressWarnings({ "serial", "javadoc" })
@XmlJavaTypeAdapter(ArgMapAdapter.class)
public class ArgMap extends HashMap<String, String> {
	static final long serialVersionUID = 0;
}
