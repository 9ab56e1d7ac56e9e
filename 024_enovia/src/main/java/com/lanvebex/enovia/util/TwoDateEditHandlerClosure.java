/*
 * Window listener that makes the TwoDateEditHandler flush its editor while the window is closing,
 * before the window goes away.
 */
package com.lanvebex.enovia.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class  TwoDateEditHandlerClosure extends WindowAdapter
{
	private final TwoDateEditHandler twoDateEditHandler;

	TwoDateEditHandlerClosure( TwoDateEditHandler twoDateEditHandler)
			{
				this.twoDateEditHandler = twoDateEditHandler;
			}
	public void windowClosing(WindowEvent e)
	{
		twoDateEditHandler.flushEditor();
	}
	

}
