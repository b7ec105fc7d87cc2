/*
 * Rebuilds the site-node context menu on every show call, adding an item only for each registry
 * action that is enabled at that moment. show clears the menu, runs four group builders in a fixed
 * order (file, test, configuration, edit), then localizes the whole item tree with the "swing"
 * localizer and the bundle fetched in the constructor before displaying it. Each group builder
 * fetches actions from the shared ActionRegistry, wraps the enabled ones in JMenuItems named after
 * the action's simple class name, and decides its own separators from the same enabled flags.
 */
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
        // The base bundle is fetched once here and reused by every later show call for
        // localization.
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
        // The call order fixes the on-screen order of the groups, and each builder appends to the
        // end of this menu, so reordering these calls reorders the menu.
        addTestMenuItems();
        addConfigurationMenuItems();
        addEditMenuItems();

        // Localization runs after all items are added so that freshly created items are covered,
        // and before super.show so the menu is never displayed unlocalized.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        // The iterator walks this popup's component hierarchy, which at this point holds only the
        // items and separators just added.
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // The popup is displayed at the given coordinates relative to the invoker only after it
        // has been rebuilt and localized.
        super.show(invoker, x, y);
    }

    /**
     * Each enabled action here gets its own trailing separator. With both actions enabled the
     * result is item, separator, item, separator; with neither enabled nothing is added.
     */
    private void addFileMenuItems() {
        Action action = ActionRegistry.getInstance()
                .get(ScanSelectedBTSAction.class);
        // Enabled state is read when the menu is built, so an action that changes state while the
        // menu is open keeps its item or absence until the next show.
        if (action.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(action);
            // The item name is the action's runtime simple class name, so it matches the class
            // passed to the registry only if the registry returns an instance of exactly that
            // class.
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
     * Both test actions share one trailing separator instead of one each.
     */
    private void addTestMenuItems() {
        Action loopTestAction = ActionRegistry.getInstance()
                .get(LoopTestAction.class);
        if (loopTestAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(loopTestAction);
            menuItem.setName(loopTestAction.getClass().getSimpleName());
            this.add(menuItem);
        }
        Action runSiteTestsAction = ActionRegistry.getInstance()
                .get(RunSiteTestsAction.class);
        if (runSiteTestsAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(runSiteTestsAction);
            menuItem.setName(runSiteTestsAction.getClass().getSimpleName());
            this.add(menuItem);
        }
        // The condition repeats the two enabled checks above. If only the loop test is enabled,
        // the result is one item and one separator; if neither is enabled, no separator is added,
        // so no empty group appears.
        if (loopTestAction.isEnabled() || runSiteTestsAction.isEnabled()) {
            addSeparator();
        }
    }

    /**
     * Builds several subgroups in sequence: software update and report, then the commissioning and
     * parameter actions, then three actions that each stand alone with their own trailing
     * separator.
     */
    private void addConfigurationMenuItems() {
        Action updateSWAction = ActionRegistry.getInstance()
                .get(UpdateSWAction.class);
        if (updateSWAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(updateSWAction);
            menuItem.setName(updateSWAction.getClass().getSimpleName());
            this.add(menuItem);
        }

        Action swUpdateReportAction = ActionRegistry.getInstance()
                .get(SWUpdateReportAction.class);
        if (swUpdateReportAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(swUpdateReportAction);
            menuItem.setName(swUpdateReportAction.getClass().getSimpleName());
            this.add(menuItem);
        }

        // The separator closes the software subgroup only when at least one of its two items was
        // added.
        if (updateSWAction.isEnabled() || swUpdateReportAction.isEnabled()) {
            addSeparator();

        }
        Action commissioningAction = ActionRegistry.getInstance()
                .get(CommissioningAction.class);
        if (commissioningAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(commissioningAction);
            menuItem.setName(commissioningAction.getClass().getSimpleName());
            this.add(menuItem);
        }

        Action updateParametersAction = ActionRegistry.getInstance()
                .get(UpdateParametersAction.class);
        if (updateParametersAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(updateParametersAction);
            menuItem.setName(updateParametersAction.getClass().getSimpleName());
            this.add(menuItem);
        }

        Action scfGetterAction = ActionRegistry.getInstance()
                .get(SCFGetterAction.class);
        if (scfGetterAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(scfGetterAction);
            menuItem.setName(scfGetterAction.getClass().getSimpleName());
            this.add(menuItem);
        }

        Action sendRDParametersAction = ActionRegistry.getInstance()
                .get(SendRDParametersAction.class);
        if (sendRDParametersAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(sendRDParametersAction);
            menuItem.setName(sendRDParametersAction.getClass().getSimpleName());
            this.add(menuItem);
        }

        Action downloadCertificatesAction = ActionRegistry.getInstance()
                .get(DownloadCertificatesAction.class);
        if (downloadCertificatesAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(downloadCertificatesAction);
            menuItem.setName(downloadCertificatesAction.getClass().getSimpleName());
            this.add(menuItem);
        }

        Action downloadLicenceAction = ActionRegistry.getInstance()
                .get(DownloadLicenceAction.class);
        if (downloadLicenceAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(downloadLicenceAction);
            menuItem.setName(downloadLicenceAction.getClass().getSimpleName());
            this.add(menuItem);
        }

        // The separator after the commissioning subgroup depends on the actions named in this
        // condition. If all of them are disabled, no separator is added here even when an item
        // from this subgroup was added.
        if (commissioningAction.isEnabled() || updateParametersAction.isEnabled()
                || sendRDParametersAction.isEnabled() || downloadCertificatesAction.isEnabled()
                || downloadLicenceAction.isEnabled()) {
            addSeparator();
        }

        // Reset, PM file retrieval and log settings each end with their own separator. When the
        // last of them is enabled, a separator therefore sits between this group and the edit
        // group.
        Action resetSelectedBTSAction = ActionRegistry.getInstance()
                .get(ResetSelectedBTSAction.class);
        if (resetSelectedBTSAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(resetSelectedBTSAction);
            menuItem.setName(resetSelectedBTSAction.getClass().getSimpleName());
            this.add(menuItem);
            addSeparator();
        }

        Action getPMFilesAction = ActionRegistry.getInstance()
                .get(GetPMFilesAction.class);
        if (getPMFilesAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(getPMFilesAction);
            menuItem.setName(getPMFilesAction.getClass().getSimpleName());
            this.add(menuItem);
            addSeparator();
        }

        Action btsLogSettingsAction = ActionRegistry.getInstance()
                .get(BTSLogSettingsAction.class);
        if (btsLogSettingsAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(btsLogSettingsAction);
            menuItem.setName(btsLogSettingsAction.getClass().getSimpleName());
            this.add(menuItem);
            addSeparator();
        }
    }

    /**
     * Edit items come last, so none of the separators in this group is followed by another group.
     * The copy separator is added only between two non-empty subgroups.
     */
    private void addEditMenuItems() {
        Action checkSelectedAction = ActionRegistry.getInstance()
                .get(CheckSelectedAction.class);
        if (checkSelectedAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(checkSelectedAction);
            menuItem.setName(checkSelectedAction.getClass().getSimpleName());
            this.add(menuItem);
        }
        Action uncheckSelectedAction = ActionRegistry.getInstance()
                .get(UncheckSelectedAction.class);
        if (uncheckSelectedAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(uncheckSelectedAction);
            menuItem.setName(uncheckSelectedAction.getClass().getSimpleName());
            this.add(menuItem);

        }

        // Placed after the check and uncheck items whenever either of them was added.
        if (checkSelectedAction.isEnabled() || uncheckSelectedAction.isEnabled()) {
            addSeparator();
        }

        Action selectAllAction = ActionRegistry.getInstance()
                .get(SelectAllAction.class);
        if (selectAllAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(selectAllAction);
            menuItem.setName(selectAllAction.getClass().getSimpleName());
            this.add(menuItem);
        }
        Action deselectAllAction = ActionRegistry.getInstance()
                .get(DeselectAllAction.class);
        if (deselectAllAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(deselectAllAction);
            menuItem.setName(deselectAllAction.getClass().getSimpleName());
            this.add(menuItem);
        }

        // Both copy actions are looked up before either item is added, because the separator that
        // comes before them needs their enabled state.
        Action copySelectedSitesInformationAction = ActionRegistry.getInstance()
                .get(CopySelectedSitesInformationAction.class);
        Action copySelectedIpAddressAction = ActionRegistry.getInstance()
                .get(CopySelectedIpAddressAction.class);

        // The separator goes in only when a select item and a copy item both exist. For example,
        // if select all is enabled and both copy actions are disabled, no separator is added; if
        // only copy IP address is enabled, it appears right after the check separator with nothing
        // between.
        if ((selectAllAction.isEnabled() || deselectAllAction.isEnabled())
                && (copySelectedSitesInformationAction.isEnabled() || copySelectedIpAddressAction.isEnabled())) {
            addSeparator();
        }

        // Copy items are added after the optional separator so that the separator falls between
        // the select subgroup and the copy subgroup.
        if (copySelectedSitesInformationAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(copySelectedSitesInformationAction);
            menuItem.setName(copySelectedSitesInformationAction.getClass().getSimpleName());
            this.add(menuItem);
        }

        if (copySelectedIpAddressAction.isEnabled()) {
            final JMenuItem menuItem = new JMenuItem(copySelectedIpAddressAction);
            menuItem.setName(copySelectedIpAddressAction.getClass().getSimpleName());
            this.add(menuItem);
        }

    }
}
