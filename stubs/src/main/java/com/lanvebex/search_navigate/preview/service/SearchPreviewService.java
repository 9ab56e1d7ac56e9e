/* Stand-in for the platform search's preview service: the extensions log under its name. */
package com.lanvebex.search_navigate.preview.service;

public class SearchPreviewService {
}
