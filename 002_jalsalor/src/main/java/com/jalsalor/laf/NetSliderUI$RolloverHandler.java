/*
 * Tracks where the mouse is relative to a slider's thumb and stores the result as two Boolean
 * client properties on the slider, which painting code can read for hover and pressed looks. Moves
 * and entry set the first property from a thumb hit test, and a press sets the second. Release
 * clears the second and exit clears both. Each event then repaints a region or the whole slider
 * obtained from NetSliderUI's static accessors. The property names are computed once by the static
 * initializer.
 */
package com.jalsalor.laf;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public class NetSliderUI$RolloverHandler extends MouseInputAdapter {
   private final NetSliderUI sliderUI;
   /**
    * keys[0] names the hover property written on move, entry and exit; keys[1] names the pressed
    * property written on press, release and exit.
    */
   private static final String[] keys;

   public NetSliderUI$RolloverHandler(NetSliderUI owner) {
      this.sliderUI = owner;
   }

   public void mouseEntered(MouseEvent event) {
      // Entering reuses the move logic, so the hover property is correct as soon as the pointer
      // arrives, before any movement.
      this.mouseMoved(event);
   }

   public void mousePressed(MouseEvent event) {
      JComponent target = NetSliderUI.getPressedSlider(this.sliderUI);
      String key = keys[1];
      // The value is TRUE only when the press lands inside the thumb bounds; a press on the track
      // stores FALSE.
      Boolean pressed = Boolean.valueOf(NetSliderUI.getPressedThumbBounds(this.sliderUI).contains(event.getPoint()));
      target.putClientProperty(key, pressed);
      target = NetSliderUI.getPressedRepaintTarget(this.sliderUI);
      target.repaint(NetSliderUI.getPressedRepaintBounds(this.sliderUI));
   }

   public void mouseReleased(MouseEvent event) {
      NetSliderUI.getReleasedSlider(this.sliderUI).putClientProperty(keys[1], Boolean.FALSE);
      // After the pressed flag is cleared, the whole slider is repainted rather than one region.
      NetSliderUI.getReleasedRepaintTarget(this.sliderUI).repaint();
   }

   public void mouseExited(MouseEvent event) {
      // Both flags are cleared on exit because no later move event will report the pointer leaving
      // the thumb.
      NetSliderUI.getExitedRolloverTarget(this.sliderUI).putClientProperty(keys[0], Boolean.FALSE);
      NetSliderUI.getExitedPressedTarget(this.sliderUI).putClientProperty(keys[1], Boolean.FALSE);
      JComponent target = NetSliderUI.getExitedRepaintTarget(this.sliderUI);
      target.repaint(NetSliderUI.getExitedRepaintBounds(this.sliderUI));
   }

   public void mouseMoved(MouseEvent event) {
      JComponent target = NetSliderUI.getMovedSlider(this.sliderUI);
      String key = keys[0];
      // Every move writes the property and repaints its region, whether or not the hit-test result
      // changed; for example, a point inside the thumb bounds stores TRUE, and a point just
      // outside them stores FALSE.
      Boolean rollover = Boolean.valueOf(NetSliderUI.getMovedThumbBounds(this.sliderUI).contains(event.getPoint()));
      target.putClientProperty(key, rollover);
      target = NetSliderUI.getMovedRepaintTarget(this.sliderUI);
      target.repaint(NetSliderUI.getMovedRepaintBounds(this.sliderUI));
   }

   // Decodes the XOR-masked client property keys.
   static {
      // Runs once at class initialization; the first string goes to values[0] and the second to
      // values[1], and keys is assigned only at the end.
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

      // State 0 masks the character at index with a value chosen by index % 5 and advances index;
      // state 1 interns the buffer once index reaches its length.
      while(true) {
         if(state == 0) {
            char[] target = buffer;
            int position = index;
            while(true) {
               char current = target[position];
               int mask;
               switch(index % 5) {
               case 0:
                  mask = 20;
                  break;
               case 1:
                  mask = 87;
                  break;
               case 2:
                  mask = 27;
                  break;
               case 3:
                  mask = 126;
                  break;
               default:
                  mask = 34;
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
            // Interned so that every use shares one canonical String instance.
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
                        mask = 20;
                        break;
                     case 1:
                        mask = 87;
                        break;
                     case 2:
                        mask = 27;
                        break;
                     case 3:
                        mask = 126;
                        break;
                     default:
                        mask = 34;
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
                  // The shared array is published only after both names are in place.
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
