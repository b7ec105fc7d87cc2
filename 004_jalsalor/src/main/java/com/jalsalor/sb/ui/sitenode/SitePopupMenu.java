package com.jalsalor.sb.ui.sitenode;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.jalsalor.sb.action.impl.BTSLogSettingsAction;
import com.jalsalor.sb.action.impl.CheckSelectedAction;
import com.jalsalor.sb.action.impl.CommissioningAction;
import com.jalsalor.sb.action.impl.CopySelectedIpAddressAction;
import com.jalsalor.sb.action.impl.CopySelectedSitesInformationAction;
import com.jalsalor.sb.action.impl.DeselectAllAction;
import com.jalsalor.sb.action.impl.DownloadCertificatesAction;
import com.jalsalor.sb.action.impl.DownloadLicenceAction;
import com.jalsalor.sb.action.impl.GetPMFilesAction;
import com.jalsalor.sb.action.impl.LoopTestAction;
import com.jalsalor.sb.action.impl.ResetSelectedBTSAction;
import com.jalsalor.sb.action.impl.RunSiteTestsAction;
import com.jalsalor.sb.action.impl.SCFGetterAction;
import com.jalsalor.sb.action.impl.SWUpdateReportAction;
import com.jalsalor.sb.action.impl.ScanSelectedBTSAction;
import com.jalsalor.sb.action.impl.SelectAllAction;
import com.jalsalor.sb.action.impl.SendRDParametersAction;
import com.jalsalor.sb.action.impl.StartBTSManagerAction;
import com.jalsalor.sb.action.impl.UncheckSelectedAction;
import com.jalsalor.sb.action.impl.UpdateParametersAction;
import com.jalsalor.sb.action.impl.UpdateSWAction;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu for site nodes.
 * 
 */

public class SitePopupMenu extends JPopupMenu {
    /**
     * ResourceBundle.
     */
    private ResourceBundle myResourceBundle;

    public SitePopupMenu() {
        // The base bundle is fetched once here and handed to the swing localizer on every show, so
        // all menu item names resolve against it.
        myResourceBundle = I18n.getI18n().getBaseBundle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show(final Component invoker, final int x, final int y) {
        // First remove all the old menu items
        this.removeAll();
        // Each group but the last ends with its own separators.
        addFileMenuItems();
        addTestMenuItems();
        addConfigurationMenuItems();
        addEditMenuItems();

        // Localization runs after the items are added and before the menu is shown, so each
        // freshly built item gets its text by the name set on it.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // The superclass call comes last so the popup is laid out with the final, localized item
        // set.
        super.show(invoker, x, y);
    }

    /**
     * Each enabled action here is followed by its own separator, so two enabled actions give two
     * separators and the menu can end on one.
     */
    private void addFileMenuItems() {
        Action action = ActionRegistry.getInstance()
                .get(ScanSelectedBTSAction.class);
        if (action.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(action);
            // The item name is the action's simple class name; the localizer looks text up by this
            // name, so renaming an action class changes the key it needs.
            menuItem.setName(action.getClass().getSimpleName());
            this.add(menuItem);
            addSeparator();
        }
        action = ActionRegistry.getInstance()
                .get(StartBTSManagerAction.class);
        if (action.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(action);
            menuItem.setName(action.getClass().getSimpleName());
            this.add(menuItem);
            addSeparator();
        }
    }

    /**
     * The separator is added once after the group and only when at least one of the two test
     * actions is enabled, which avoids an empty group with a stray separator.
     */
    private void addTestMenuItems() {
        Action action = ActionRegistry.getInstance()
                .get(LoopTestAction.class);
        if (action.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(action);
            menuItem.setName(action.getClass().getSimpleName());
            this.add(menuItem);
        }
        Action action2 = ActionRegistry.getInstance()
                .get(RunSiteTestsAction.class);
        if (action2.isEnabled()) {
            final JMenuItem menuItem2 = new JMenuItem(action2);
            menuItem2.setName(action2.getClass().getSimpleName());
            this.add(menuItem2);
        }
        // The enabled state is read again here rather than stored, so an action whose state
        // changes between the checks can alter whether the separator appears.
        if (action.isEnabled() || action2.isEnabled()) {
            addSeparator();
        }
    }

    /**
     * Items are grouped into software update, site configuration, reset, PM files and log
     * settings; each group ends with a separator only when something in it was added.
     */
    private void addConfigurationMenuItems() {
        Action action1 = ActionRegistry.getInstance()
                .get(UpdateSWAction.class);
        if (action1.isEnabled()) {
            final JMenuItem menuItem9 = new JMenuItem(action1);
            menuItem9.setName(action1.getClass().getSimpleName());
            this.add(menuItem9);
        }

        Action action2 = ActionRegistry.getInstance()
                .get(SWUpdateReportAction.class);
        if (action2.isEnabled()) {
            final JMenuItem menuItem10 = new JMenuItem(action2);
            menuItem10.setName(action2.getClass().getSimpleName());
            this.add(menuItem10);
        }

        if (action1.isEnabled() || action2.isEnabled()) {
            addSeparator();

        }
        Action action3 = ActionRegistry.getInstance()
                .get(CommissioningAction.class);
        if (action3.isEnabled()) {
            final JMenuItem menuItem3 = new JMenuItem(action3);
            menuItem3.setName(action3.getClass().getSimpleName());
            this.add(menuItem3);
        }

        Action action4 = ActionRegistry.getInstance()
                .get(UpdateParametersAction.class);
        if (action4.isEnabled()) {
            final JMenuItem menuItem4 = new JMenuItem(action4);
            menuItem4.setName(action4.getClass().getSimpleName());
            this.add(menuItem4);
        }

        Action action5 = ActionRegistry.getInstance()
                .get(SCFGetterAction.class);
        if (action5.isEnabled()) {
            final JMenuItem menuItem5 = new JMenuItem(action5);
            menuItem5.setName(action5.getClass().getSimpleName());
            this.add(menuItem5);
        }

        Action action6 = ActionRegistry.getInstance()
                .get(SendRDParametersAction.class);
        if (action6.isEnabled()) {
            final JMenuItem menuItem6 = new JMenuItem(action6);
            menuItem6.setName(action6.getClass().getSimpleName());
            this.add(menuItem6);
        }

        Action action7 = ActionRegistry.getInstance()
                .get(DownloadCertificatesAction.class);
        if (action7.isEnabled()) {
            final JMenuItem menuItem7 = new JMenuItem(action7);
            menuItem7.setName(action7.getClass().getSimpleName());
            this.add(menuItem7);
        }

        Action action8 = ActionRegistry.getInstance()
                .get(DownloadLicenceAction.class);
        if (action8.isEnabled()) {
            final JMenuItem menuItem8 = new JMenuItem(action8);
            menuItem8.setName(action8.getClass().getSimpleName());
            this.add(menuItem8);
        }

        // The enabled state of SCFGetterAction is not part of this check, so when it is the only
        // enabled item of its group no separator follows it.
        if (action3.isEnabled() || action4.isEnabled()
                || action6.isEnabled() || action7.isEnabled()
                || action8.isEnabled()) {
            addSeparator();
        }

        Action action9 = ActionRegistry.getInstance()
                .get(ResetSelectedBTSAction.class);
        // Reset, PM files and log settings each carry their own trailing separator, so the last
        // group always ends the menu with a separator when enabled.
        if (action9.isEnabled()) {
            final JMenuItem menuItem9 = new JMenuItem(action9);
            menuItem9.setName(action9.getClass().getSimpleName());
            this.add(menuItem9);
            addSeparator();
        }

        Action action10 = ActionRegistry.getInstance()
                .get(GetPMFilesAction.class);
        if (action10.isEnabled()) {
            final JMenuItem menuItem10 = new JMenuItem(action10);
            menuItem10.setName(action10.getClass().getSimpleName());
            this.add(menuItem10);
            addSeparator();
        }

        Action action11 = ActionRegistry.getInstance()
                .get(BTSLogSettingsAction.class);
        if (action11.isEnabled()) {
            final JMenuItem menuItem11 = new JMenuItem(action11);
            menuItem11.setName(action11.getClass().getSimpleName());
            this.add(menuItem11);
            addSeparator();
        }
    }

    /**
     * Check and uncheck form one group, select and deselect all another, then the two copy
     * actions; a separator goes between groups only when there is something on either side.
     */
    private void addEditMenuItems() {
        Action action = ActionRegistry.getInstance()
                .get(CheckSelectedAction.class);
        if (action.isEnabled()) {
            final JMenuItem menuItem11 = new JMenuItem(action);
            menuItem11.setName(action.getClass().getSimpleName());
            this.add(menuItem11);
        }
        Action action2 = ActionRegistry.getInstance()
                .get(UncheckSelectedAction.class);
        if (action2.isEnabled()) {
            final JMenuItem menuItem12 = new JMenuItem(action2);
            menuItem12.setName(action2.getClass().getSimpleName());
            this.add(menuItem12);

        }

        if (action.isEnabled() || action2.isEnabled()) {
            addSeparator();
        }

        Action action4 = ActionRegistry.getInstance()
                .get(SelectAllAction.class);
        if (action4.isEnabled()) {
            final JMenuItem menuItem13 = new JMenuItem(action4);
            menuItem13.setName(action4.getClass().getSimpleName());
            this.add(menuItem13);
        }
        Action action5 = ActionRegistry.getInstance()
                .get(DeselectAllAction.class);
        if (action5.isEnabled()) {
            final JMenuItem menuItem14 = new JMenuItem(action5);
            menuItem14.setName(action5.getClass().getSimpleName());
            this.add(menuItem14);
        }

        // The copy actions are fetched before their items are added because the separator above
        // them depends on whether either one will appear.
        Action action6 = ActionRegistry.getInstance()
                .get(CopySelectedSitesInformationAction.class);
        Action action7 = ActionRegistry.getInstance()
                .get(CopySelectedIpAddressAction.class);

        // This separator appears only when both the select group and the copy group are non-empty,
        // so no leading or trailing separator is left alone.
        if ((action4.isEnabled() || action5.isEnabled())
                && (action6.isEnabled() || action7.isEnabled())) {
            addSeparator();
        }

        if (action6.isEnabled()) {
            final JMenuItem menuItem15 = new JMenuItem(action6);
            menuItem15.setName(action6.getClass().getSimpleName());
            this.add(menuItem15);
        }

        if (action7.isEnabled()) {
            final JMenuItem menuItem16 = new JMenuItem(action7);
            menuItem16.setName(action7.getClass().getSimpleName());
            this.add(menuItem16);
        }

    }
}
