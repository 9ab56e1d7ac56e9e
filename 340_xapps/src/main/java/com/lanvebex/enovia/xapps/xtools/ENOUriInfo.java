package com.lanvebex.enovia.xapps.xtools;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a corpus REST URI:
 * <pre>/[service]/resources/[xappstest/][v]{version}/[modeler/]{corpus}/{type}/{id}/...</pre>
 * e.g. /3dspace/resources/v1/modeler/dseng/dseng:EngItem/{id}: service "3dspace", version 1, corpus
 * "dseng", URI "/resources/v1/modeler/dseng", resources (types and IDs) from index 5 of the path.
 */
public class ENOUriInfo {

	private static final String _resources = "resources";
	private static final String _modeler = "modeler";

	private String _service = "";
	private String _corpus = null;
	private int _version = 1;
	private boolean _xappstest = false;
	private String _uri = "";
	private String[] _uriPath = new String[0];
	private int _resourceIdx = 0;

	/**
	 * Reads the service, version and corpus from the request path. A path without a "resources"
	 * segment has no corpus; its resources start at its first segment.
	 */
	public ENOUriInfo(HttpServletRequest request) {
		List<String> segments = new ArrayList<>();
		// A null request or URI gives an empty path, so the object keeps its defaults.
		String path = request == null ? null : request.getRequestURI();
		if (path != null) {
			// Empty segments from leading, doubled or trailing slashes are dropped, e.g. "/a//b/"
			// gives a and b.
			for (String segment : path.split("/")) {
				if (!segment.isEmpty())
					segments.add(segment);
			}
		}
		_uriPath = segments.toArray(new String[0]);

		// Only the first "resources" segment counts, and it must match exactly.
		int idx = segments.indexOf(_resources);
		if (idx < 0)
			return;
		// When "resources" is the first segment, the service stays empty.
		if (idx > 0)
			_service = segments.get(idx - 1);
		int i = idx + 1;
		if (i < segments.size() && ENOXCommonConstants.XAPPSTEST.equalsIgnoreCase(segments.get(i))) {
			_xappstest = true;
			i++;
		}
		// the version is optional after xappstest only: "v1", "V2" or "1.0"
		if (i < segments.size() && segments.get(i).matches("[vV]?\\d+(\\.\\d+)?")) {
			String version = segments.get(i).replaceFirst("^[vV]", "");
			// "1.5" gives 1; digits beyond the int range make parseInt throw
			// NumberFormatException.
			_version = Integer.parseInt(version.contains(".") ? version.substring(0, version.indexOf('.')) : version);
			i++;
		}
		// Matched case-sensitively, unlike xappstest.
		if (i < segments.size() && _modeler.equals(segments.get(i)))
			i++;
		// A path that ends here keeps a null corpus and sets the resource index to the segment
		// count.
		if (i < segments.size()) {
			_corpus = segments.get(i);
			i++;
		}
		// e.g. /3dspace/resources/xappstest/v2/abc/x gives "/resources/xappstest/v2/abc", corpus
		// abc and resource index 5.
		_uri = "/" + String.join("/", segments.subList(idx, i));
		_resourceIdx = i;
	}

	/**
	 * URI info of a call made without a request (programs, batches): only the corpus and version.
	 */
	public ENOUriInfo(String corpus, int version) {
		// The service, URI and path keep their empty defaults and the resource index stays 0.
		_corpus = corpus;
		_version = version;
	}

	public String getCorpus() {
		return _corpus;
	}

	public void setCorpus(String corpus) {
		_corpus = corpus;
	}

	public int getVersion() {
		return _version;
	}

	public void setVersion(int version) {
		_version = version;
	}

	/**
	 * @return the service (web application) the request was sent to, empty if none
	 */
	public String getService() {
		return _service;
	}

	/**
	 * @return true if the URI goes through the test entry (resources/xappstest)
	 */
	public boolean getXappstest() {
		return _xappstest;
	}

	/**
	 * @return the corpus base URI, from "/resources" up to the corpus, e.g. /resources/v1/modeler/dseng
	 */
	public String getURI() {
		return _uri;
	}

	/**
	 * @return every segment of the request path
	 */
	public String[] getURIPath() {
		// Returns the internal array, not a copy: writing into it changes this object.
		return _uriPath;
	}

	/**
	 * @return the index in {@link #getURIPath()} of the first segment after the corpus
	 */
	public int getResourceIdx() {
		return _resourceIdx;
	}
}
