/*
 * Hands out shared image icons by resource key. Each getter passes a fixed key to the private
 * lookup, which loads the image through WidgetResources on first use and keeps it in a static map.
 * Later calls with the same key return the same ImageIcon instance, so changes a caller makes to a
 * returned icon are seen by every other caller.
 */
package com.jalsalor.widgets.icons;

import com.jalsalor.widgets.util.WidgetResources;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Common icons are used to to simplify setting common icons.
 * NOTE: Helper class, should keep project independent.
 *
 */
public class CommonIcons {

	/**
	 * Built once with 16 by 16 arguments; getIcon never substitutes it, so callers must ask for it
	 * themselves.
	 */
	private static Icon PLACEHOLDER_ICON = new PEmptyIcon(16, 16);

	/**
	 * The private constructor allows only static use.
	 */
	private CommonIcons() {	}

	/**
	 * The map is keyed by resource name and only grows; entries are never removed or replaced once
	 * they are non-null.
	 */
	private static Map<String, ImageIcon> theIconCache = new HashMap<String, ImageIcon>();

	/**
	 * Each getter maps to exactly one key, and the key need not match the method name.
	 */
	public static ImageIcon getAboutIcon() { return getIcon("ABOUT"); }
	public static ImageIcon getSearchIcon() { return getIcon("SEARCH"); }
	public static ImageIcon getCriticalAlarmIcon() { return getIcon("CRITICAL_ALARM"); }
	public static ImageIcon getMajorAlarmIcon() { return getIcon("MAJOR_ALARM"); }
	public static ImageIcon getMinorAlarmIcon() { return getIcon("MINOR_ALARM"); }
	public static ImageIcon getWarningAlarmIcon() { return getIcon("WARNING_ALARM"); }
	public static ImageIcon getUnknownAlarmIcon() { return getIcon("UNKNOWN_ALARM"); }
	public static ImageIcon getOkayAlarmIcon() { return getIcon("OKAY_ALARM"); }
	public static ImageIcon getCancelIcon() { return getIcon("CANCEL"); }
	/**
	 * The unsuffixed size variants load the _16 key, so getCollapseAllIcon and
	 * getCollapseAll20Icon return different images.
	 */
	public static ImageIcon getCollapseAllIcon() { return getIcon("COLLAPSE_ALL_16"); }
	public static ImageIcon getCollapseAll20Icon() { return getIcon("COLLAPSE_ALL_20"); }
	public static ImageIcon getCollapseAll32Icon() { return getIcon("COLLAPSE_ALL_32"); }
	public static ImageIcon getDeleteIcon() { return getIcon("DELETE"); }
	public static ImageIcon getDetailsIcon() { return getIcon("DETAILS"); }
	public static ImageIcon getEditIcon() { return getIcon("EDIT"); }
	public static ImageIcon getEditIconWithoutWhiteBorder() { return getIcon("EDIT_WITHOUT_WHITE_BORDER"); }
	/**
	 * Error, help, home, info, print, reset and stopped follow the same pattern, with the
	 * unsuffixed getter loading the 16 size.
	 */
	public static ImageIcon getErrorIcon() { return getIcon("ERROR_16"); }
	public static ImageIcon getError32Icon() { return getIcon("ERROR_32"); }
	public static ImageIcon getExpandAllIcon() { return getIcon("EXPAND_ALL_16"); }
	public static ImageIcon getExpandAll20Icon() { return getIcon("EXPAND_ALL_20"); }
	public static ImageIcon getExpandAll32Icon() { return getIcon("EXPAND_ALL_32"); }
	public static ImageIcon getExportIcon() { return getIcon("EXPORT"); }
	public static ImageIcon getFailedIcon() { return getIcon("FAILED"); }
	public static ImageIcon getFilterIcon() { return getIcon("FILTER"); }
	public static ImageIcon getFolderOpenIcon() { return getIcon("FOLDER_OPEN"); }
	public static ImageIcon getFolderClosedIcon() { return getIcon("FOLDER_CLOSED"); }
	public static ImageIcon getHelp48Icon() {	return getIcon("HELP_48"); }
	public static ImageIcon getHelp24Icon() {	return getIcon("HELP_24"); }
	public static ImageIcon getHelpIcon() { return getIcon("HELP_16"); }
	public static ImageIcon getHomeIcon() { return getIcon("HOME_16"); }
	public static ImageIcon getIdleIcon() { return getIcon("IDLE"); }
	public static ImageIcon getImportIcon() { return getIcon("IMPORT"); }
	public static ImageIcon getInfo32Icon() { return getIcon("INFO_32"); }
	public static ImageIcon getInfoIcon() { return getIcon("INFO_16"); }
	public static ImageIcon getLicenceInfoIcon() { return getIcon("LICENCE_INFO"); }
	public static ImageIcon getLogoutIcon() { return getIcon("LOGOUT"); }
	public static ImageIcon getOkIcon() { return getIcon("OK"); }
	public static ImageIcon getPartlyOkIcon() { return getIcon("PARTLY_OK"); }
	public static ImageIcon getPrint32Icon() {	return getIcon("PRINT_32"); }
	public static ImageIcon getPrint20Icon() {	return getIcon("PRINT_20"); }
	public static ImageIcon getPrintIcon() { return getIcon("PRINT_16"); }
	/** Returns portrait print icon. */
	public static ImageIcon getPrintPortraitIcon() { return getIcon("PRINT_PORTRAIT_17"); }
	/** Returns landscape print icon. */
	public static ImageIcon getPrintLandscapeIcon() { return getIcon("PRINT_LANDSCAPE_17"); }
	public static ImageIcon getReset32Icon() { return getIcon("RESET_32"); }
	public static ImageIcon getReset20Icon() { return getIcon("RESET_20"); }
	public static ImageIcon getResetIcon() { return getIcon("RESET_16"); }
	public static ImageIcon getProgressCompletedWithErrorsIcon() { return getIcon("PROGRESS_COMPLETED_WITH_ERRORS"); }
	/**
	 * The key here is PROGRESS_COMPLETED_FAILED, not PROGRESS_FAILED.
	 */
	public static ImageIcon getProgressFailedIcon() { return getIcon("PROGRESS_COMPLETED_FAILED"); }
	public static ImageIcon getProgressOngoingIcon()  { return getIcon("PROGRESS_ONGOING"); }
	public static ImageIcon getProgressSkippedIcon() { return getIcon("PROGRESS_SKIPPED"); }
	public static ImageIcon getProgressSuccessIcon() { return getIcon("PROGRESS_SUCCESS"); }
	public static ImageIcon getProgressUpcomingIcon() { return getIcon("PROGRESS_UPCOMING"); }
	public static ImageIcon getRedoIcon() { return getIcon("REDO"); }
	public static ImageIcon getRefreshIcon() { return getIcon("REFRESH"); }
	public static ImageIcon getStopped32Icon() { return getIcon("STOPPED_32"); }
	public static ImageIcon getStopped20Icon() { return getIcon("STOPPED_20"); }
	public static ImageIcon getStoppedIcon() { return getIcon("STOPPED_16"); }
	/**
	 * This is the only getter here that uses size 12.
	 */
	public static ImageIcon getStopped12Icon() { return getIcon("STOPPED_12"); }
	public static ImageIcon getUndoIcon() { return getIcon("UNDO"); }
	/**
	 * The plain warning getter loads the unsuffixed WARNING key, not a _16 one, so it can differ
	 * from the 16 size used by other families.
	 */
	public static ImageIcon getWarningIcon() { return getIcon("WARNING"); }
	public static ImageIcon getWarning32Icon() { return getIcon("WARNING_32"); }
	public static ImageIcon getExitIcon() { return getIcon("EXIT"); }
	public static ImageIcon getExit32Icon() { return getIcon("EXIT_32"); }
	public static ImageIcon getConnectedIcon() { return getIcon("CONNECTED"); }
	public static ImageIcon getNotConnectedIcon() { return getIcon("NOT_CONNECTED"); }
	public static ImageIcon getMoveUpIcon() { return getIcon("MOVE_UP"); }
	public static ImageIcon getMoveDownIcon() { return getIcon("MOVE_DOWN"); }
	public static ImageIcon getSaveAsIcon() { return getIcon("SAVE_AS"); }
	public static ImageIcon getSaveIcon() { return getIcon("SAVE"); }
	public static ImageIcon getCopyIcon() { return getIcon("COPY"); }
	public static ImageIcon getClearFilterIcon() { return getIcon("CLEAR_FILTER"); }
	public static ImageIcon getFileInfoIcon() { return getIcon("FILE_INFO"); }
	public static ImageIcon getNextIcon() { return getIcon("NEXT"); }
	public static ImageIcon getBackIcon() { return getIcon("BACK"); }
	public static ImageIcon getNaviSettingsIcon() { return getIcon("NAVI_SETTINGS"); }

	/**
	 * Returns a placeholder icon, used if a valid icon can't be found.
	 *
	 * @return placeholder icon.
	 */
	public static Icon getPlaceHolderIcon() {
		// The same instance is returned every time.
		return PLACEHOLDER_ICON;
	}

	/**
	 * Creates an icon from the given resource name, or returns an Icon
	 * from the resource name if one exists. This ensures we don't have
	 * to keep refetching the icon every time a new object is created.
	 *
	 * @param aResourceName The resource name to fetch
	 *
	 * @return a ImageIcon for the resource name.
	 */
	private static ImageIcon getIcon(String aResourceName) {
		// A cache miss and a cached null look the same here, because get returns null in both
		// cases.
		ImageIcon result = theIconCache.get(aResourceName);
		if (result == null) {
			// The first request for a key loads it from WidgetResources.
			result = WidgetResources.getImageIcon(aResourceName);
			// If the loader yields null, null is stored; because get still returns null, each
			// later call loads again.
			theIconCache.put(aResourceName, result);
		}

		return result;
	}
}
