/*
 * Builds a non-modal, fixed-size dialog that edits the search settings held in a SearchHelper and
 * runs its search. On construction it copies the helper's query, match-case flag and direction
 * into a text field, a check box and two grouped radio buttons. Pressing Search writes the three
 * values back to the helper and calls its searchText, but only when the field is non-empty. Close
 * disposes the dialog. The helper is the only shared state, and the two are synchronized only at
 * construction and on Search.
 */
package com.jalsalor.widgets.search;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Implements Search dialog.
 */
public class SearchDialog extends JDialog {
  /**
   * Creates new search dialog.
   * 
   * @param helper Helper class, encapsulates search parameters.
   */
  public SearchDialog(final SearchHelper helper) {
    super();
    setTitle(WidgetResources.getString("SearchHelper.title"));
    
    PPanel contentPanel = new PPanel();
    contentPanel.setLayout(new BorderLayout());
    setContentPane(contentPanel);
    
    PPanel upperPanel = new PPanel();
    upperPanel.setLayout(new GridBagLayout());
    
    // One constraints object is reused for every cell. Each row is placed by incrementing gridy,
    // and REMAINDER lets full-width rows span both columns.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.FIRST_LINE_START;
    gbc.insets = new Insets(0, 6, 3, 6);
    
    upperPanel.add(Box.createVerticalStrut(6), gbc);
    
    gbc.gridy++;
    upperPanel.add(PLabel.createTitle(WidgetResources.getString("SearchHelper.searchPhrase")), gbc); //$NON-NLS-1$
    
    gbc.gridy++;
    final JTextField searchText = new JTextField(25);
    // The helper's query starts as null until a search has been set.
    searchText.setText(helper.getSearchQuery());
    upperPanel.add(searchText, gbc);
    
    gbc.gridy++;
    upperPanel.add(Box.createVerticalStrut(3), gbc);
    
    
    gbc.insets = new Insets(0, 6, 0, 6);
    gbc.gridy++;
    // The direction row uses single-width cells: the label is in column 0 and the radio buttons in
    // column 1.
    gbc.gridwidth = 1;
    PLabel directionLabel = PLabel.createTitle(WidgetResources.getString("SearchHelper.searchDirection")); //$NON-NLS-1$
    upperPanel.add(directionLabel, gbc);
    
    gbc.gridx++;
    final JRadioButton forward = new JRadioButton(WidgetResources.getString("SearchHelper.forward")); //$NON-NLS-1$
    upperPanel.add(forward, gbc);
    
    // Backward goes in the same column one row below forward, with the bottom gap restored.
    gbc.gridy++;
    gbc.insets = new Insets(0, 6, 3, 6);
    final JRadioButton backward = new JRadioButton(WidgetResources.getString("SearchHelper.backward")); //$NON-NLS-1$
    upperPanel.add(backward, gbc);
    
    // Return to column 0 before the remaining rows span the full width again.
    gbc.gridx = 0;
    gbc.gridy++;
    upperPanel.add(Box.createVerticalStrut(3), gbc);
    
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridy++;
    final JCheckBox matchCase = new JCheckBox(WidgetResources.getString("SearchHelper.matchCase")); //$NON-NLS-1$
    matchCase.setSelected(helper.getMatchCase());
    upperPanel.add(matchCase, gbc);
    gbc.gridy++;
    upperPanel.add(Box.createVerticalStrut(2), gbc);
    
    JButton searchButton = new JButton(WidgetResources.getString("SearchHelper.search")); //$NON-NLS-1$
    searchButton.setMnemonic(WidgetResources.getMnemonic("SearchHelper.search_Mnemonic")); //$NON-NLS-1$
    searchButton.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        String toSearch = searchText.getText();
        
        // An empty field skips the update entirely, so the helper keeps its previous query,
        // direction and case settings.
        if (toSearch.length() > 0) {
          helper.setSearchQuery(searchText.getText());
          helper.setSearchDirection(forward.isSelected());
          helper.setMatchCase(matchCase.isSelected());
          
          // Selects the next match in the text component, wrapping to the other end if needed.
          helper.searchText();
        }
      }
    });
    
    JButton closeButton = new JButton(WidgetResources.getString("SearchHelper.close")); //$NON-NLS-1$
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        // SearchHelper checks isVisible, so the next Ctrl+F builds a fresh dialog.
        dispose();
      }
    });
    
    PPanel buttonPanel = new PPanel(new RowAlignLayout());
    buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    buttonPanel.setVisibleUpperEdge(true);
    buttonPanel.add(searchButton);
    buttonPanel.add(closeButton);
    // Enter in the text field runs the search.
    getRootPane().setDefaultButton(searchButton);
    
    // grouping radio buttons mutual exclusion
    ButtonGroup group = new ButtonGroup();
    group.add(forward);
    group.add(backward);
    
    // The helper's direction decides which of the grouped buttons starts selected, so exactly one
    // is selected.
    forward.setSelected(helper.isSearchDirectionForward());
    backward.setSelected(!helper.isSearchDirectionForward());
    
    contentPanel.add(upperPanel, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    // Non-modal, so the user can keep working in the text and use F3 while the dialog is open.
    setModal(false);
    setResizable(false);
    pack();
  }
}
