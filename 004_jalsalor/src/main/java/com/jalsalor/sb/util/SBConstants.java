/*
 * Declares shared string constants: MO class names, the parameter names used with them, and master
 * unit names. Classes use them by implementing or referencing this interface.
 */
package com.jalsalor.sb.util;

/**
 * Constants for MO classes and parameters.
 * 
 * 
 */
public interface SBConstants {
	/** MO Class */

	public final static String LTEBTSSCL = "BTSSCL";
	public final static String LTEBTSSC = "BTSSC";
	/**
	 * Same value as LTEBTSSC, so comparisons against either constant match the same class name.
	 */
	public final static String FLEXIBTSSC = "BTSSC";
	public final static String ULTRABTSSCU = "BTSSCU";
	public final static String LTESMOD = "SMOD";
	public final static String LTESMOD_MODULATION = "moduleLocation";
	public final static String CABINETTYPE = "cabinetType";
	public final static String BTSID = "btsId";
	public final static String BTSNAME = "btsName";
	public final static String BTSCONFIGURATION = "btsConfiguration";
	public final static String LTECELLMO = "LCELL";
	/**
	 * Differs from LTECELLMO only by the final letter.
	 */
	public final static String WCDMACELLMO = "LCEL";
	public final static String UNITLISTPARAMETER = "unitList";
	public final static String UNITNAMEPARAMETER = "unitName";
	public final static String MODULELISTPARAMETER = "moduleList";

	/** Flexy Parameters */
	public final static String MODULELOCATIONPARAMETER = "modLocation";
	public final static String MODPARAMETER = "mod";

	/** Master Unit Parameters */
	public final static String MASTERWAM = "WAM";
	public final static String MASTERFSM = "FSM";

}
