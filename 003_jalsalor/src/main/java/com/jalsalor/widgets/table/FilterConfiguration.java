package com.jalsalor.widgets.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ListCellRenderer;

/**
 * Class that provides the configuration for filter combobox for each column
 * specified by the model column index.
 * 
 */
public class FilterConfiguration {

	/**
	 * Keyed by model column index. An entry is created on first access for that column, so getters
	 * also add entries.
	 */
	private Map<Integer, FilterColumnConfiguration> myConfigurations = new HashMap<Integer, FilterColumnConfiguration>();

	/**
	 * Sets the list cell renderer for the <strong>popup list</strong> of the
	 * filter combo box in the specified column of the model. This is useful,
	 * for instance, if you have a boolean type where you want to represent the
	 * value true as green and false as red.
	 *
	 * @param modelColumnIndex
	 * @param renderer
	 * @return true if the old value was different from the newly set value
	 */
	public boolean setFilterComboBoxRenderer(int modelColumnIndex, ListCellRenderer renderer) {

		FilterColumnConfiguration config = getFilterConfiguration(modelColumnIndex);
		ListCellRenderer old = config.getRenderer();
		config.setRenderer(renderer);
		// Compares by identity, so an equal but distinct renderer counts as a change.
		return old != renderer;
	}

	/**
	 * Get the combo box renderer for the popup list based on the column index in
	 * the model of the underlying JTable
	 *
	 * @param modelColumn
	 * @return return the renderer
	 * @see #setFilterComboBoxRenderer(int, javax.swing.ListCellRenderer)
	 */
	public ListCellRenderer getFilterComboBoxRenderer(int modelColumn) {
		return getFilterConfiguration(modelColumn).getRenderer();
	}

	/**
	 * Sets the visibility of the combo box of the filter for a specific column
	 * based on the column index in the model of the underlying JTable
	 *
	 * @param modelColumnIndex
	 * @param shown
	 * @return if the old value was different from the newly set value
	 */
	public boolean setFilterComboBoxVisible(int modelColumnIndex, boolean shown) {

		FilterColumnConfiguration config = getFilterConfiguration(modelColumnIndex);
		boolean old = config.isFilterComboBoxVisible();
		config.setFilterComboBoxVisible(shown);
		return old != shown;
	}

	/**
	 * Return the visibility of a specific filter combo for a specific column
	 * based on the column index in the model of the underlying JTable
	 *
	 * @param modelColumnIndex
	 *            the combo box model column index ( @see PSortableTableModel)
	 * @return visibility
	 */
	public boolean isFilterComboBoxVisible(int modelColumnIndex) {

		return getFilterConfiguration(modelColumnIndex).isFilterComboBoxVisible();
	}

	/**
	 * Sets the enabled state of the underlying filter combo box of the filter
	 * for a specific column based on the column index in the model of the
	 * underlying JTable
	 *
	 * @param columnIndex
	 * @param enabled
	 * @return if the old value was different from the newly set value
	 */
	public boolean setFilteringEnabled(int columnIndex, boolean enabled) {

		FilterColumnConfiguration colConfig = getFilterConfiguration(columnIndex);
		boolean old = colConfig.isFilteringEnabled();
		colConfig.setFilteringEnabled(enabled);
		return (enabled != old);
	}

	/**
	 * Return the enabled state of the filter for a specific column based on the
	 * column index in the model of the underlying JTable
	 *
	 * @param columnIndex
	 *            the combo box model column index ( @see PSortableTableModel)
	 * @return true if enabled
	 */
	public boolean isFilteringEnabled(int columnIndex) {

		return getFilterConfiguration(columnIndex).isFilteringEnabled();
	}

	/**
	 * Get the filter combo box column configuration for a col specified by the
	 * model index of the underlying JTable, creating it on first access.
	 *
	 * @param columnIndex
	 * @return the configuration of the column
	 */
	private FilterColumnConfiguration getFilterConfiguration(int columnIndex) {

		FilterColumnConfiguration config = myConfigurations.get(columnIndex);
		if (config != null) {

			return config;
		}
		config = new FilterColumnConfiguration();
		myConfigurations.put(columnIndex, config);
		return config;

	}

	/**
	 * Class that represents the per combo box configuration entries
	 */
	private static class FilterColumnConfiguration {

		/**
		 * Columns default to a visible, enabled filter combo box with the default renderer (null).
		 */
		private boolean myFilterComboBoxVisible = true;
		private boolean myFilterComboBoxEnabled = true;
		private ListCellRenderer myRenderer = null;

		public boolean isFilterComboBoxVisible() {

			return myFilterComboBoxVisible;
		}

		public boolean isFilteringEnabled() {

			return myFilterComboBoxEnabled;
		}

		public ListCellRenderer getRenderer() {

			return myRenderer;
		}

		public void setFilterComboBoxVisible(boolean shown) {

			myFilterComboBoxVisible = shown;
		}

		public void setFilteringEnabled(boolean enabled) {

			myFilterComboBoxEnabled = enabled;
		}

		public void setRenderer(ListCellRenderer renderer) {

			myRenderer = renderer;
		}
	}

}
