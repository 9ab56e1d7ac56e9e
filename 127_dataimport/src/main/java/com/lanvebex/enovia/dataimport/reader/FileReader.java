/*
 * Contract for reading a file into a Data object.
 */
package com.lanvebex.enovia.dataimport.reader;

import com.lanvebex.enovia.dataimport.config.AdminConfiguration;
import com.lanvebex.enovia.dataimport.data.Data;

import java.io.File;
import java.util.Map;

public interface FileReader {
	
/**
 * Mappings nest string maps under outer keys; failures propagate as a checked Exception.
 */
public Data getData(File file,Map<String, Map<String, String>> mappings,AdminConfiguration configuration)  throws Exception ;
}
