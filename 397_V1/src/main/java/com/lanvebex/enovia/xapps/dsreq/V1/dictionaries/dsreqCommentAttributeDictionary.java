/*
 * Gives comment objects the base attribute keys unchanged, with no fields of its own.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.dictionaries;

public class dsreqCommentAttributeDictionary extends dsreqBaseERAttributeDictionary {




}
