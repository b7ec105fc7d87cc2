/*
 * A string-keyed property store that configures the about dialog: callers fill it through
 * setProperty, and AboutBoxView and AboutView read it back with hasProperty and getProperty. The
 * constants are the keys. Values are untyped, so each reader casts by key (String, Boolean, URL,
 * List, Map) and a wrong type only fails when it is read.
 */
package com.jalsalor.widgets.about;

import java.util.HashMap;
import java.util.Map;

public class AboutBoxModel
{
	public static final String APPLICATION_ICON = "AboutBox_ApplicationIcon";
	public static final String COMPANY_LOGO = "AboutBox_CompanyLogo";
	public static final String APPLICATION_NAME = "AboutBox_ApplicationName";
	public static final String PRODUCT_CODE = "AboutBox_ProductCode";
	public static final String VERSION_LABEL = "AboutBox_VersionLabel";
	public static final String VERSION = "AboutBox_Version";
	public static final String COPYRIGHT_TEXT = "AboutBox_CopyrightText";
	public static final String COPYRIGHT_YEAR = "AboutBox_CopyrightYear";
	public static final String COPYRIGHT_COMPANY = "AboutBox_CopyrightCompany";
	public static final String ADDITIONAL_COPYRIGHTS = "AboutBox_AdditionalCopyrights";
	public static final String BUILD_NUMBER = "AboutBox_BuildNumber";
	public static final String RELEASE_DATE = "AboutBox_ReleaseDate";
	public static final String PRODUCT_FAMILY = "AboutBox_ProductFamily";
	public static final String PLUGINS = "AboutBox_Plugins";
	public static final String DEVELOPER_MODE = "AboutBox_DeveloperMode";
	public static final String SHOW_SYSTEM_INFO = "AboutBox_Show_System_Info";
	public static final String LICENSE_AGREEMENT = "AboutBox_Show_License_Agreement";
	public static final String README = "AboutBox_Readme";
	public static final String SYSTEM_SUMMARY_LABEL = "AboutBox_SystemSummaryLabel";
	public static final String BLANK = " ";
	public static final String COPYRIGHT_BOTTOM_ALIGNED = "AboutBox_CopyRightBottomAligned";

	/**
	 * A HashMap accepts null values, so hasProperty can be true while getProperty returns null.
	 * Readers therefore check the key, the value or both. Setting a key again replaces the earlier
	 * value.
	 */
	protected Map myProperties = new HashMap();

	public void setProperty(String key, Object value)
	{
		myProperties.put(key, value);
	}

	public boolean hasProperty(String key)
	{
		return myProperties.containsKey(key);
	}

	public Object getProperty(String key)
	{
		return myProperties.get(key);
	}
}
