package com.calnera.client.fcs;

/**
 * Interface on Source of input stream that goes with the <code>getInputStream</code>
 * method of the <code>InputStreamSourceAdapter</code>. 
 */
public interface InputStreamSource_3 extends InputStreamSource_2 {
	/**
	 * @return correlation string identifying the correlation to the next file.
	 */
	String getCorelationID();
}
