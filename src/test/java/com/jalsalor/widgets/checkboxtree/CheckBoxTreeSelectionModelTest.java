/*
 * Builds the tree network > north (oulu, rovaniemi), south (espoo) and checks the CheckBoxTree's
 * selection model. In dig-in mode, checking a node checks its subtree and a fully checked level
 * checks its parent. Unchecking clears the ancestors and leaves them partially selected. Batch
 * mode still completes parents once it is switched off. Without dig-in, a check touches only the
 * node itself.
 */
package com.jalsalor.widgets.checkboxtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

public class CheckBoxTreeSelectionModelTest {

    /**
     * The nodes are instance fields, and JUnit creates a new instance per test, so each test
     * starts with fresh nodes. checks() must run only once per test because it adds the children.
     */
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("network");
    private final DefaultMutableTreeNode north = new DefaultMutableTreeNode("north");
    private final DefaultMutableTreeNode oulu = new DefaultMutableTreeNode("oulu");
    private final DefaultMutableTreeNode south = new DefaultMutableTreeNode("south");
    private final DefaultMutableTreeNode espoo = new DefaultMutableTreeNode("espoo");

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /**
     * Links the nodes, then takes the selection model from a new CheckBoxTree over them.
     */
    private CheckBoxTreeSelectionModel checks() {
        north.add(oulu);
        north.add(new DefaultMutableTreeNode("rovaniemi"));
        south.add(espoo);
        root.add(north);
        root.add(south);
        return new CheckBoxTree(new DefaultTreeModel(root)).getCheckBoxTreeSelectionModel();
    }

    /**
     * Builds the full path from the root; TreePaths with the same nodes are equal, so fresh paths
     * match the model's.
     */
    private static TreePath path(DefaultMutableTreeNode node) {
        return new TreePath(node.getPath());
    }

    /** Checking a node checks its subtree, a complete level checks its parent, unchecking clears the ancestors. */
    @Test
    public void digInChecksSubtreesAndParents() {
        CheckBoxTreeSelectionModel checks = checks();
        List<TreeSelectionEvent> events = new ArrayList<>();
        checks.addTreeSelectionListener(events::add);

        // Checking north checks north, oulu and rovaniemi, 3 paths, with a single event. The root
        // stays unchecked but partially selected because south is not checked.
        checks.addSelectionPath(path(north));
        assertEquals(3, checks.getSelectionCount());
        assertEquals(1, events.size());
        assertTrue(checks.isPathSelected(path(oulu)));
        assertFalse(checks.isPathSelected(path(root)));
        assertTrue(checks.isPartiallySelected(path(root)));

        // espoo is south's only child, so south becomes complete and checked. The root then has
        // both children checked and becomes checked too.
        checks.addSelectionPath(path(espoo));
        assertTrue(checks.isPathSelected(path(south)));
        assertTrue(checks.isPathSelected(path(root)));

        // Unchecking oulu clears north and the root but not espoo. north is left partially
        // selected because rovaniemi stays checked.
        checks.removeSelectionPath(path(oulu));
        assertFalse(checks.isPathSelected(path(north)));
        assertFalse(checks.isPathSelected(path(root)));
        assertTrue(checks.isPathSelected(path(espoo)));
        assertTrue(checks.isPartiallySelected(path(north)));
    }

    /** In batch mode a complete level still checks its parent once the batch is committed. */
    @Test
    public void batchChecksTheParentOfACompleteLevel() {
        CheckBoxTreeSelectionModel checks = checks();
        checks.setBatchMode(true);
        checks.addSelectionPath(path(oulu));
        // Child 1 of north is rovaniemi, so after the batch both of north's children are checked.
        checks.addSelectionPath(path((DefaultMutableTreeNode) north.getChildAt(1)));
        checks.setBatchMode(false);
        assertTrue(checks.isPathSelected(path(north)));
    }

    @Test
    public void withoutDigInOnlyTheNodeIsChecked() {
        CheckBoxTreeSelectionModel checks = checks();
        // With dig-in off, north alone is counted, and checking espoo does not carry over to
        // south.
        checks.setDigInMode(false);
        checks.addSelectionPath(path(north));
        assertEquals(1, checks.getSelectionCount());
        checks.addSelectionPath(path(espoo));
        assertFalse(checks.isPathSelected(path(south)));
    }
}
