/*
 * Request contract that adds the column-to-predicate map and the rows a payload is built from.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.ds6wVocabulary;

import com.lanvebex.enovia.xapps.flp.internalrestreq.IRestRequest;

import java.util.List;
import java.util.Map;

public interface IRestRequestDS6WVocab extends IRestRequest {

	void setKeyDs6w(Map<String, String> keyDs6w);

	void setData(List<Map<String, String>> rows);

}
