/*
 * IOException without a message, thrown by ChannelExporter on invalid export input.
 */
package com.draviria.remote.util;

import java.io.IOException;

public class ExportException extends IOException {
	
	public ExportException(){
		super();
	}
}
