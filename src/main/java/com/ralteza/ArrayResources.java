package com.ralteza;

/**
 * This class provides ids for all references used in array resources XMLs
 * of the project.
 */
public final class ArrayResources
{
	/** Array of smartpad names */
	public static final int smart_pad_names        		= 2131296256;
	
	/** Array of tv models */
	public static final int tv_models			  		= 2131296260;
	
	/** Array of tasker commands */
	public static final int tasker_commands;
	
	/** Array of tasker sources */
	public static final int tasker_sources;
	
	/**
	 * Values set here are not compile-time constants, so they cannot serve as switch case labels
	 * or annotation values.
	 */
	static
	{
		tasker_commands = 2131296257;
		tasker_sources = 2131296258;
	}
}
