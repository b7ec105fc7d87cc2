package com.jalsalor.widgets.icons;

import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * <code>CommonIcons</code> is class which contains 
 * common icon which will be used at multiple places
 *
 */

public class CommonIcons
{

    /**
     * One shared 16x16 empty icon keeps rows that have no icon aligned with rows that have one.
     */
    private static Icon PLACEHOLDER_ICON = new PEmptyIcon(16, 16);
    
    // Cache of icons already loaded, by key
    private static Map<String, ImageIcon> theIconCache = new HashMap<String, ImageIcon>();

    /**
     * This constructor is private since all methods in this class are static
     */
    private CommonIcons()
    {
    }
    
    /**
     * Method which returns the about icon
     * @return The about icon
     */
    public static ImageIcon getAboutIcon()
    {
        return getIcon("ABOUT");
    }

    /**
     * Method which returns the search icon
     * @return The search icon
     */
    public static ImageIcon getSearchIcon()
    {
        return getIcon("SEARCH");
    }

    /**
     * Method which returns the critical alarm icon
     * @return The critical alarm icon
     */
    public static ImageIcon getCriticalAlarmIcon()
    {
        return getIcon("CRITICAL_ALARM");
    }

    /**
     * Method which returns the major alarm icon
     * @return The major alarm icon
     */
    public static ImageIcon getMajorAlarmIcon()
    {
        return getIcon("MAJOR_ALARM");
    }

    /**
     * Method which returns the minor alarm icon
     * @return The minor alarm icon
     */
    public static ImageIcon getMinorAlarmIcon()
    {
        return getIcon("MINOR_ALARM");
    }

    /**
     * Method which returns the warning alarm icon
     * @return The warning alarm icon
     */
    public static ImageIcon getWarningAlarmIcon()
    {
        return getIcon("WARNING_ALARM");
    }

    /**
     * Method which returns the unknown alarm icon
     * @return The unknown alarm icon
     */
    public static ImageIcon getUnknownAlarmIcon()
    {
        return getIcon("UNKNOWN_ALARM");
    }

    /**
     * Method which returns the okay alarm icon
     * @return The okay alarm icon
     */
    public static ImageIcon getOkayAlarmIcon()
    {
        return getIcon("OKAY_ALARM");
    }

    /**
     * Method which returns the cancel icon
     * @return The cancel icon
     */
    public static ImageIcon getCancelIcon()
    {
        return getIcon("CANCEL");
    }

    /**
     * Method which returns the collapse all icon
     * @return The collapse all icon
     */
    public static ImageIcon getCollapseAllIcon()
    {
        return getIcon("COLLAPSE_ALL_16");
    }

    /**
     * Method which returns the collapse all 20 icon
     * 
     * @return The collapse all 20 icon
     */
    public static ImageIcon getCollapseAll20Icon()
    {
        return getIcon("COLLAPSE_ALL_20");
    }

    /**
     * Method which returns the collapse all 32 icon
     * @return The collapse all 32 icon
     */
    public static ImageIcon getCollapseAll32Icon()
    {
        return getIcon("COLLAPSE_ALL_32");
    }

    /**
     * Method which returns the delete icon
     * @return The delete icon
     */
    public static ImageIcon getDeleteIcon()
    {
        return getIcon("DELETE");
    }
    
    /**
     * Method which returns the details icon
     * @return The details icon
     */
    public static ImageIcon getDetailsIcon()
    {
        return getIcon("DETAILS");
    }    

    /**
     * Method which returns the edit icon
     * @return The edit icon
     */
    public static ImageIcon getEditIcon()
    {
        return getIcon("EDIT");
    }

    /**
     * Method which returns the edit icon without the white layout
     * @return The edit icon without the white layout
     */
    public static ImageIcon getEditIconWithoutWhiteBorder()
    {
        return getIcon("EDIT_WITHOUT_WHITE_BORDER");
    }
    
    /**
     * Method which returns the error icon
     * @return The error icon
     */
    public static ImageIcon getErrorIcon()
    {
        return getIcon("ERROR_16");
    }

    /**
     * Method which returns the error 32 icon
     * @return The error 32 icon
     */
    public static ImageIcon getError32Icon()
    {
        return getIcon("ERROR_32");
    }

    /**
     * Method which returns the expand all icon
     * @return The expand all icon
     */
    public static ImageIcon getExpandAllIcon()
    {
        return getIcon("EXPAND_ALL_16");
    }

    /**
     * Method which returns the expand all 20 icon
     * @return The expand all 20 icon
     */
    public static ImageIcon getExpandAll20Icon()
    {
        return getIcon("EXPAND_ALL_20");
    }

    /**
     * Method which returns the expand all 32 icon
     * @return The expand all 32 icon
     */
    public static ImageIcon getExpandAll32Icon()
    {
        return getIcon("EXPAND_ALL_32");
    }

    /**
     * Method which returns the export icon
     * @return The export icon
     */
    public static ImageIcon getExportIcon()
    {
        return getIcon("EXPORT");
    }

    /**
     * Method which returns the failed icon
     * @return The failed icon
     */
    public static ImageIcon getFailedIcon()
    {
        return getIcon("FAILED");
    }

    /**
     * Method which returns the filter icon
     * @return The filter icon
     */
    public static ImageIcon getFilterIcon()
    {
        return getIcon("FILTER");
    }

    /**
     * Method which returns the open folder icon
     * @return The folder open icon
     */
    public static ImageIcon getFolderOpenIcon()
    {
        return getIcon("FOLDER_OPEN");
    }

    /**
     * Method which returns the closed folder icon
     * @return The folder closed icon
     */
    public static ImageIcon getFolderClosedIcon()
    {
        return getIcon("FOLDER_CLOSED");
    }

    
    /**
     * Method which returns the help icon
     * @return The help icon
     */
    public static ImageIcon getHelp48Icon()
    {
        return getIcon("HELP_48");
    }
    
    /**
     * Method which returns the help icon
     * @return The help icon
     */
    public static ImageIcon getHelp24Icon()
    {
        return getIcon("HELP_24");
    }
    
    /**
     * Method which returns the help icon
     * @return The help icon
     */
    public static ImageIcon getHelpIcon()
    {
        return getIcon("HELP_16");
    }
    
    /**
     * Method which returns the help hover icon
     * @return The help hover icon
     */
    public static Icon getHelpHoverIcon()
    {
        return getIcon("HELP_HOVER");
    }


    /**
     * Method which returns the home icon
     * @return The home icon
     */
    public static ImageIcon getHomeIcon()
    {
        return getIcon("HOME_16");
    }
    
    /**
     * Method which returns the idle icon
     * @return The idle icon
     */
    public static ImageIcon getIdleIcon()
    {
        return getIcon("IDLE");
    }

    /**
     * Method which returns the import icon
     * @return The import icon
     */
    public static ImageIcon getImportIcon()
    {
        return getIcon("IMPORT");
    }

    /**
     * Method which returns the info 32 icon
     * @return The info 32 icon
     */
    public static ImageIcon getInfo32Icon()
    {
        return getIcon("INFO_32");
    }

    /**
     * Method which returns the info icon
     * @return The info icon
     */
    public static ImageIcon getInfoIcon()
    {
        return getIcon("INFO_16");
    }

    /**
     * Method which returns the licence info icon
     * @return The licence info icon
     */
    public static ImageIcon getLicenceInfoIcon()
    {
        return getIcon("LICENCE_INFO");
    }

    /**
     * Method which returns the logout icon
     * @return The logout icon
     */
    public static ImageIcon getLogoutIcon()
    {
        return getIcon("LOGOUT");
    }

    /**
     * Method which returns the ok icon
     * @return The ok icon
     */
    public static ImageIcon getOkIcon()
    {
        return getIcon("OK");
    }

    /**
     * Method which returns the partly ok icon
     * @return The partly ok icon
     */
    public static ImageIcon getPartlyOkIcon()
    {
        return getIcon("PARTLY_OK");
    }

    /**
     * Method which returns the print 32 icon
     * @return The print 32 icon
     */
    public static ImageIcon getPrint32Icon()
    {
        return getIcon("PRINT_32");
    }

    /**
     * Method which returns the print 20 icon
     * @return The print 20 icon
     */
    public static ImageIcon getPrint20Icon()
    {
        return getIcon("PRINT_20");
    }

    /**
     * Method which returns the print icon
     * @return The print icon
     */
    public static ImageIcon getPrintIcon()
    {
        return getIcon("PRINT_16");
    }

    /**
     * Method which returns the print portrait icon
     * @return The portrait icon
     */
    public static ImageIcon getPrintPortraitIcon()
    {
        return getIcon("PRINT_PORTRAIT_17");
    }

    /**
     * Method which returns the print landscape icon
     * @return The landscape icon
     */
    public static ImageIcon getPrintLandscapeIcon()
    {
        return getIcon("PRINT_LANDSCAPE_17");
    }
    
    /**
     * Method which returns the reset 32 icon
     * @return The reset 32 icon
     */
    public static ImageIcon getReset32Icon()
    {
        return getIcon("RESET_32");
    }    

    /**
     * Method which returns the reset 20 icon
     * @return The reset 20 icon
     */
    public static ImageIcon getReset20Icon()
    {
        return getIcon("RESET_20");
    }    
    
    /**
     * Method which returns the reset icon
     * @return The reset icon
     */
    public static ImageIcon getResetIcon()
    {
        return getIcon("RESET_16");
    }    
    
    /**
     * Method which returns the completed with errors icon
     * 
     * @return The completed with errors icon
     */
    public static ImageIcon getProgressCompletedWithErrorsIcon()
    {
        return getIcon("PROGRESS_COMPLETED_WITH_ERRORS");
    }

    /**
     * Method which returns the failed icon
     * 
     * @return The failed
     */
    public static ImageIcon getProgressFailedIcon()
    {
        return getIcon("PROGRESS_COMPLETED_FAILED");
    }

    /**
     * Method which returns the ongoing icon
     * 
     * @return The ongoing icon
     */
    public static ImageIcon getProgressOngoingIcon()
    {
        return getIcon("PROGRESS_ONGOING");
    }

    /**
     * Method which returns the ongoing icon for the 40x40 case.
     * 
     * @return The ongoing icon with size 40x40
     */
    public static ImageIcon getProgressOngoingIcon40()
    {
        return getIcon("PROGRESS_ONGOING_40");
    }

    /**
     * Method which returns the skipped icon
     * 
     * @return The skipped icon
     */
    public static ImageIcon getProgressSkippedIcon()
    {
        return getIcon("PROGRESS_SKIPPED");
    }

    /**
     * Method which returns the success icon
     * 
     * @return The success icon
     */
    public static ImageIcon getProgressSuccessIcon()
    {
        return getIcon("PROGRESS_SUCCESS");
    }

    /**
     * Method which returns the upcoming icon
     * 
     * @return The upcoming icon
     */
    public static ImageIcon getProgressUpcomingIcon()
    {
        return getIcon("PROGRESS_UPCOMING");
    }

    /**
     * Method which returns the redo icon
     * @return The redo icon
     */
    public static ImageIcon getRedoIcon()
    {
        return getIcon("REDO");
    }

    /**
     * Method which returns the refresh icon
     * @return The refresh icon
     */
    public static ImageIcon getRefreshIcon()
    {
        return getIcon("REFRESH");
    }

    /**
     * Method which returns the stopped 32 icon
     * @return The stopped 32 icon
     */
    public static ImageIcon getStopped32Icon()
    {
        return getIcon("STOPPED_32");
    }

    /**
     * Method which returns the stopped 20 icon
     * @return The stopped 20 icon
     */
    public static ImageIcon getStopped20Icon()
    {
        return getIcon("STOPPED_20");
    }
    
    /**
     * Method which returns the stopped icon
     * @return The stopped  icon
     */
    public static ImageIcon getStoppedIcon()
    {
        return getIcon("STOPPED_16");
    }
    /**
     * Method which returns the stopped icon with 12x12 size
     * @return The stopped 12 icon
     */
    public static ImageIcon getStopped12Icon()
    {
        return getIcon("STOPPED_12");
    }
    
    

    /**
     * Method which returns the undo icon
     * @return The undo icon
     */
    public static ImageIcon getUndoIcon()
    {
        return getIcon("UNDO");
    }

    /**
     * Method which returns the warning icon
     * @return The warning icon
     */
    public static ImageIcon getWarningIcon()
    {
        return getIcon("WARNING");
    }

    /**
     * Method which returns the warning 32 icon
     * @return The warning 32 icon
     */
    public static ImageIcon getWarning32Icon()
    {
        return getIcon("WARNING_32");
    }

    
    /**
     * Method which returns the exit 16 icon
     * @return The exit 16 icon
     */
    public static ImageIcon getExitIcon()
    {
        return getIcon("EXIT");
    }

    /**
     * Method which returns the exit 32 icon
     * @return The exit 32 icon
     */
    public static ImageIcon getExit32Icon()
    {
        return getIcon("EXIT_32");
    }

    /**
     * Method which returns the connected icon
     * @return The connected icon
     */
    public static ImageIcon getConnectedIcon()
    {
        return getIcon("CONNECTED");
    }

    /**
     * Method which returns the not connected icon
     * @return The not connected icon
     */
    public static ImageIcon getNotConnectedIcon()
    {
        return getIcon("NOT_CONNECTED");
    }

    /**
     * Method which returns the move up icon
     * @return The move up icon
     */
    public static ImageIcon getMoveUpIcon()
    {
        return getIcon("MOVE_UP");
    }

    /**
     * Method which returns the move down icon
     * @return The move down icon
     */
    public static ImageIcon getMoveDownIcon()
    {
        return getIcon("MOVE_DOWN");
    }

    /**
     * Method which returns the save as icon
     * @return The save as icon
     */
    public static ImageIcon getSaveAsIcon()
    {
        return getIcon("SAVE_AS");
    }

    /**
     * Method which returns the save icon
     * @return The save icon
     */
    public static ImageIcon getSaveIcon()
    {
        return getIcon("SAVE");
    }

    /**
     * Method which returns the copy icon
     * @return The copy icon
     */
    public static ImageIcon getCopyIcon()
    {
        return getIcon("COPY");
    }

    /**
     * Method which returns the clear filter icon
     * @return The clear filter icon
     */
    public static ImageIcon getClearFilterIcon()
    {
        return getIcon("CLEAR_FILTER");
    }

    /**
     * Method which returns the file info icon
     * @return The file info icon
     */
    public static ImageIcon getFileInfoIcon()
    {
        return getIcon("FILE_INFO");
    }
    
    /**
     * Method which returns the next icon
     * @return The next icon
     */
    public static ImageIcon getNextIcon()
    {
        return getIcon("NEXT");
    }
    
    /**
     * Method which returns the back icon
     * @return The back icon
     */
    public static ImageIcon getBackIcon()
    {
        return getIcon("BACK");
    }
    
    /**
     * Method which returns the navi settings icon
     * @return The navi setting icon
     */
    public static ImageIcon getNaviSettingsIcon()
    {
        return getIcon("NAVI_SETTINGS");
    }
    
    /**
     * The place holder icon for components without an icon.
     * We use this icon to show no icon for a component in trees, tables, etc.,
     * to align the components properly with other components showing icons.
     * 
     * @return The empty icon.
     */
    public static Icon getPlaceHolderIcon() {
      return PLACEHOLDER_ICON;
    }
    
    /**
     * Returns the icon used to indicated that an in-progress wizard step has not
     * been completed.
     * @return the icon
     */
    public static ImageIcon getWizardProgressOngoing()
    {
      return getIcon("WIZARD_PROGRESS_ONGOING");
    }
        
    /**
     * Returns the icon appropriate for the components enabled status.
     * 
     * @param comp the component that owns the icon
     * @param icon the icon to be converted
     * @return the original icon if enabled. If disabled, returns disabled icon
     * created from original.
     */
    public static ImageIcon getIcon(JComponent comp, ImageIcon icon) {
      // An enabled component gets back the same instance that was passed in; for a disabled one a
      // new greyed icon is built on every call and is not cached.
      if (comp.isEnabled()) return icon;
      return new ImageIcon(ImageUtils.createDisabledImage(icon.getImage()));
    }

    // Returns the icon for the key, loading it into the cache on first use
    private static ImageIcon getIcon(String key) {
        ImageIcon imageIcon = theIconCache.get(key);
        // A null result from WidgetResources is stored too, but because a null entry looks the
        // same as a missing one, those keys are looked up again on every call.
        if(imageIcon == null) {
            imageIcon = WidgetResources.getImageIcon(key);
            theIconCache.put(key, imageIcon);
        }
        return imageIcon;
    }
    
}
