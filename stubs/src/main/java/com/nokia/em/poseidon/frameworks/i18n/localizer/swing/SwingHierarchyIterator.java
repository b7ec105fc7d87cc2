/* Stand-in for the host platform: walks a Swing component and all its descendants, the items of
 * menus included. */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JMenu;

public class SwingHierarchyIterator implements Iterator<Component>
{
   private final LinkedList<Component> myPending = new LinkedList<Component>();

   public SwingHierarchyIterator(Component aRoot)
   {
      myPending.add(aRoot);
   }

   public boolean hasNext()
   {
      return !myPending.isEmpty();
   }

   public Component next()
   {
      Component next = myPending.removeFirst();
      if (next instanceof JMenu)
      {
         myPending.addAll(0, Arrays.asList(((JMenu) next).getMenuComponents()));
      }
      else if (next instanceof Container)
      {
         myPending.addAll(0, Arrays.asList(((Container) next).getComponents()));
      }
      return next;
   }

   public void remove()
   {
      throw new UnsupportedOperationException();
   }
}
