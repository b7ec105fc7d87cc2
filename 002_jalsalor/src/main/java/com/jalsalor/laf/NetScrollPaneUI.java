/*
 * Installs a Metal-based scroll pane UI that swaps in NetScrollPaneLayout and marks panes placed
 * inside a JTabbedPane with a client property set to Boolean.FALSE. installDefaults applies the
 * marker and the layout at install time. A lazily created BorderHandler, registered as a property
 * change listener, reapplies the marker when a change reports the pane's current parent as its new
 * value. uninstallDefaults clears the marker, and uninstallListeners removes the same cached
 * handler. The property names come from strings computed once in static initializers.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.scrollbar.NetScrollPaneLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalScrollPaneUI;

public class NetScrollPaneUI extends MetalScrollPaneUI {
   /**
    * Cached by getBorderHandler so that installListeners and uninstallListeners add and remove the
    * very same listener instance.
    */
   protected PropertyChangeListener myBorderHandler;
   /**
    * Name of the marker client property, assigned once by the static initializer below.
    */
   private static final String clientPropertyKey;

   /**
    * Each component gets its own instance, because every UI object holds its own scrollpane and
    * cached handler.
    */
   public static ComponentUI createUI(JComponent component) {
      return new NetScrollPaneUI();
   }

   public void installUI(JComponent component) {
      super.installUI(component);
   }

   protected void installDefaults(JScrollPane pane) {
      int flag = NetLookAndFeel.flowFlag;
      super.installDefaults(pane);
      JScrollPane target = pane;
      if(flag == 0) {
         // A pane already inside a tabbed pane at install time is marked now; panes moved into one
         // later rely on BorderHandler.
         if(target.getParent() instanceof JTabbedPane) {
            pane.putClientProperty(clientPropertyKey, Boolean.FALSE);
         }

         target = pane;
      }

      // A null layout, or one marked UIResource, is replaced; an application-set layout that is
      // not a UIResource is kept, and the method returns early.
      if(flag == 0) {
         if(target.getLayout() != null) {
            target = pane;
            if(flag == 0) {
               if(!(target.getLayout() instanceof UIResource)) {
                  return;
               }

               target = pane;
            }
         } else {
            target = pane;
         }
      }

      // Example: a default JScrollPane starts with a ScrollPaneLayout.UIResource, so it ends up
      // with NetScrollPaneLayout, while a pane given a plain ScrollPaneLayout by the caller keeps
      // it.
      target.setLayout(new NetScrollPaneLayout());
   }

   protected void uninstallDefaults(JScrollPane pane) {
      super.uninstallDefaults(pane);
      // Putting null removes the marker, so a UI installed later on the same pane does not inherit
      // it.
      this.scrollpane.putClientProperty(clientPropertyKey, null);
   }

   public void installListeners(JScrollPane pane) {
      super.installListeners(pane);
      // Goes through the accessor so the handler is created on first install and then reused.
      pane.addPropertyChangeListener(this.getBorderHandler(pane));
   }

   public void uninstallListeners(JScrollPane pane) {
      super.uninstallListeners(pane);
      // Removes the instance cached in myBorderHandler, which matches the one installListeners
      // added.
      pane.removePropertyChangeListener(this.myBorderHandler);
   }

   protected PropertyChangeListener getBorderHandler(JScrollPane pane) {
      // With flowFlag 0 the handler is created on the first call and reused afterwards; with any
      // other flag the field is returned as it stands, possibly null.
      PropertyChangeListener handler = this.myBorderHandler;
      if(NetLookAndFeel.flowFlag == 0) {
         if(handler == null) {
            this.myBorderHandler = this.createBorderHandler(pane);
         }

         handler = this.myBorderHandler;
      }

      return handler;
   }

   /**
    * Overridable factory; the returned listener is bound to this UI rather than to the pane
    * argument.
    */
   protected PropertyChangeListener createBorderHandler(JScrollPane pane) {
      return new BorderHandler(this);
   }

   // Decodes the XOR-masked client property key.
   static {
      // Runs once when the class is initialized, so every instance shares one key string.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      if(length <= 1) {
         state = 0;
      } else {
         state = 1;
      }

      // State 0 masks the character at index with a value chosen by index % 5 and advances index;
      // state 1 finishes once index reaches limit, the buffer length.
      while(true) {
         if(state == 0) {
            char[] target = buffer;
            int position = index;
            while(true) {
               char current = target[position];
               int mask;
               switch(index % 5) {
               case 0:
                  mask = 49;
                  break;
               case 1:
                  mask = 37;
                  break;
               case 2:
                  mask = 98;
                  break;
               case 3:
                  mask = 113;
                  break;
               default:
                  mask = 89;
                  break;
               }

               target[position] = (char)(current ^ mask);
               ++index;
               if((limit = limit) != 0) {
                  break;
               }

               target = buffer;
               position = limit;
            }

            state = 1;
            continue;
         }

         if((limit = limit) <= index) {
            // Interning makes every use of the key share one canonical String instance.
            String decoded = (new String(buffer)).intern();
            int decodedLength = limit;
            clientPropertyKey = decoded;
            break;
         }

         state = 0;
      }
   }

   /**
    * All four accessors below return the same protected scrollpane field, which gives the static
    * nested BorderHandler access to it; BorderHandler checks it for null before use.
    */
   static JScrollPane getScrollPane(NetScrollPaneUI ui) {
      return ui.scrollpane;
   }

   static JScrollPane getScrollPaneSource(NetScrollPaneUI ui) {
      return ui.scrollpane;
   }

   static JScrollPane getScrollPaneTarget(NetScrollPaneUI ui) {
      return ui.scrollpane;
   }

   static JScrollPane getScrollPaneRoot(NetScrollPaneUI ui) {
      return ui.scrollpane;
   }

   /**
    * Re-marks the pane when a change to the property named keys[0] carries, as its new value, the
    * pane's current parent and that parent is a JTabbedPane.
    */
   public static class BorderHandler implements PropertyChangeListener {
      private final NetScrollPaneUI scrollPaneUI;
      /**
       * keys[0] is the property name matched in propertyChange and keys[1] the client property
       * written there; the static initializer fills both.
       */
      private static final String[] keys;

      protected BorderHandler(NetScrollPaneUI owner) {
         this.scrollPaneUI = owner;
      }

      public void propertyChange(PropertyChangeEvent event) {
         // Events that arrive while the UI has no scroll pane are ignored.
         if(NetScrollPaneUI.getScrollPane(this.scrollPaneUI) != null) {
            Object value = keys[0];
            if(NetLookAndFeel.flowFlag == 0) {
               // With flowFlag 0 only the matching property passes, and value switches from the
               // name to the event's new value; otherwise value stays the name for the comparison
               // below.
               if(!value.equals(event.getPropertyName())) {
                  return;
               }

               value = event.getNewValue();
            }

            // Identity comparison: the new value must be the very component that is now the pane's
            // parent.
            if(value == NetScrollPaneUI.getScrollPaneSource(this.scrollPaneUI).getParent()) {
               if(NetScrollPaneUI.getScrollPaneTarget(this.scrollPaneUI).getParent() instanceof JTabbedPane) {
                  NetScrollPaneUI.getScrollPaneRoot(this.scrollPaneUI).putClientProperty(keys[1], Boolean.FALSE);
               }
            }
         }
      }

      // Decodes the XOR-masked property keys.
      static {
         // The two strings are built in turn, and keys is assigned only after the second one is
         // finished.
         String[] values = new String[2];
         char[] chars = "".toCharArray();
         int length = chars.length;
         int index = 0;
         int limit = length;
         char[] buffer = chars;
         int state;
         if(length <= 1) {
            state = 0;
         } else {
            state = 1;
         }

         while(true) {
            if(state == 0) {
               char[] target = buffer;
               int position = index;
               while(true) {
                  char current = target[position];
                  int mask;
                  switch(index % 5) {
                  case 0:
                     mask = 34;
                     break;
                  case 1:
                     mask = 6;
                     break;
                  case 2:
                     mask = 81;
                     break;
                  case 3:
                     mask = 4;
                     break;
                  default:
                     mask = 61;
                     break;
                  }

                  target[position] = (char)(current ^ mask);
                  ++index;
                  if((limit = limit) != 0) {
                     break;
                  }

                  target = buffer;
                  position = limit;
               }

               state = 1;
               continue;
            }

            if((limit = limit) <= index) {
               String decoded = (new String(buffer)).intern();
               int decodedLength = limit;
               values[0] = decoded;
               char[] nextChars = "".toCharArray();
               int nextLength = nextChars.length;
               int nextIndex = 0;
               int nextLimit = nextLength;
               char[] nextBuffer = nextChars;
               int nextState;
               if(nextLength <= 1) {
                  nextState = 0;
               } else {
                  nextState = 1;
               }

               while(true) {
                  if(nextState == 0) {
                     char[] nextTarget = nextBuffer;
                     int nextPosition = nextIndex;
                     while(true) {
                        char current = nextTarget[nextPosition];
                        int mask;
                        switch(nextIndex % 5) {
                        case 0:
                           mask = 34;
                           break;
                        case 1:
                           mask = 6;
                           break;
                        case 2:
                           mask = 81;
                           break;
                        case 3:
                           mask = 4;
                           break;
                        default:
                           mask = 61;
                           break;
                        }

                        nextTarget[nextPosition] = (char)(current ^ mask);
                        ++nextIndex;
                        if((nextLimit = nextLimit) != 0) {
                           break;
                        }

                        nextTarget = nextBuffer;
                        nextPosition = nextLimit;
                     }

                     nextState = 1;
                     continue;
                  }

                  if((nextLimit = nextLimit) <= nextIndex) {
                     String nextDecoded = (new String(nextBuffer)).intern();
                     int nextDecodedLength = nextLimit;
                     values[1] = nextDecoded;
                     // Publishes the array only after both entries are set.
                     keys = values;
                     break;
                  }

                  nextState = 0;
               }

               break;
            }

            state = 0;
         }
      }
   }
}
