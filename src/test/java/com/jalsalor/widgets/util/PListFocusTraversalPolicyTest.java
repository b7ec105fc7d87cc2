package com.jalsalor.widgets.util;

import static org.junit.Assert.assertSame;

import javax.swing.JButton;

import org.junit.Test;

public class PListFocusTraversalPolicyTest {

    /** Removals keep the default on its component, or on the next one when it goes; after removeAll the first is default. */
    @Test
    public void defaultComponentFollowsRemovals() {
        PListFocusTraversalPolicy policy = new PListFocusTraversalPolicy();
        JButton a = new JButton(), b = new JButton(), c = new JButton();
        policy.add(a);
        policy.add(b);
        policy.add(c);
        policy.setDefaultComponent(c);
        policy.remove(a);
        assertSame(c, policy.getDefaultComponent(null));
        policy.remove(c);
        assertSame(b, policy.getDefaultComponent(null));
        policy.add(c);
        policy.setDefaultComponent(c);
        policy.removeAll();
        policy.add(a);
        assertSame(a, policy.getDefaultComponent(null));
    }

    /** A default set before its component is added is ignored, like null; the default stays on a listed entry. */
    @Test
    public void defaultComponentNotYetListedIsIgnored() {
        PListFocusTraversalPolicy policy = new PListFocusTraversalPolicy();
        JButton a = new JButton(), b = new JButton(), c = new JButton();
        policy.add(a);
        policy.add(b);
        policy.setDefaultComponent(b);
        policy.setDefaultComponent(c);
        policy.add(c);
        assertSame(b, policy.getDefaultComponent(null));
    }
}
