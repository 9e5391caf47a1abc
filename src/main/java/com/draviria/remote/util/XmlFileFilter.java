/*
 * Accepts file names ending in ".xml" or ".seix", matched case-sensitively, as channel import
 * candidates.
 */
package com.draviria.remote.util;

import java.io.File;
import java.io.FilenameFilter;

public class XmlFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return (name.endsWith(".xml") || name.endsWith(".seix"));
	}
}
