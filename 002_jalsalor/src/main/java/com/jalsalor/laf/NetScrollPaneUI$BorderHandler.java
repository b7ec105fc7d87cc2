package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTabbedPane;

public class NetScrollPaneUI$BorderHandler implements PropertyChangeListener {
   private final NetScrollPaneUI scrollPaneUI;
   private static final String[] keys;

   protected NetScrollPaneUI$BorderHandler(NetScrollPaneUI owner) {
      this.scrollPaneUI = owner;
   }

   public void propertyChange(PropertyChangeEvent event) {
      if(NetScrollPaneUI.getScrollPane(this.scrollPaneUI) != null) {
         Object value = keys[0];
         if(NetLookAndFeel.flowFlag == 0) {
            if(!value.equals(event.getPropertyName())) {
               return;
            }

            value = event.getNewValue();
         }

         if(value == NetScrollPaneUI.getScrollPaneSource(this.scrollPaneUI).getParent()) {
            if(NetScrollPaneUI.getScrollPaneTarget(this.scrollPaneUI).getParent() instanceof JTabbedPane) {
               NetScrollPaneUI.getScrollPaneRoot(this.scrollPaneUI).putClientProperty(keys[1], Boolean.FALSE);
            }
         }
      }
   }

   // Decodes the XOR-masked property keys.
   static {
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
