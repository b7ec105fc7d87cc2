package com.jalsalor.widgets.text;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * One-shot timer: after the delay it fires once to restore the saved colors.
 */
class PFlasher extends Timer
{
   private Color myOriginalBackground;
   private Color myOriginalForeground;

   private JComponent myComponent;
   // Cache time for flash in milliseconds to limit flash "policy" for invalid entry.
   private long myLastTimeFlashed = 0;
   
   public PFlasher( JComponent theComponent )
   {
      // Default flash duration is 60 ms.
      this( theComponent, 60 );
   }

   public PFlasher( JComponent theComponent, int theDelay )
   {
      super( theDelay, null );
      
      myComponent = theComponent;
      setRepeats( false );
      addActionListener( new ColorRestorer() );
   }
   
   public void flash()
   {
      // Flashes within 1.2 × delay of the last one (72 ms by default) are ignored. Math.abs also
      // covers the clock stepping back.
      if ( Math.abs( System.currentTimeMillis() - myLastTimeFlashed ) < 1.2 * getDelay() )
      {
         // The time interval since the last flash is under threshold, so we block
         // flashes if the entry has been incorrect for short time.
         // This prevents constant flash at invalid entry when user types invalid composition
         // in letters, and makes it look weird.
         return;
      }
      
      myLastTimeFlashed = System.currentTimeMillis();

      // Make a copy of the original colors so we can reset them
      Color bg = myComponent.getBackground();
      Color fg = myComponent.getForeground();

      // Only look-and-feel or unset colors are replaced, so colors set explicitly by the
      // application are never overridden.
      if ( bg == null || bg instanceof UIResource)
      {
         // Change the textfield background
         myComponent.setBackground( UIManager.getColor("TextField.invalidBackground" ) );
         myComponent.setForeground( UIManager.getColor("TextField.invalidForeground" ) );
      
         // While a flash is running, the component shows the invalid colors. Re-capturing them
         // would lose the originals, so the timer is only extended.
         if( isRunning() )
         {
            restart();
         }
         else
         {
            // Saved before start so the restorer puts back the pre-flash colors.
            setOriginalColors( bg, fg );
            start();
         }
      }
      
   }

   public void setOriginalColors( Color theBackground, Color theForeground )
   {
      myOriginalBackground = theBackground;
      myOriginalForeground = theForeground;
   }
   
   private class ColorRestorer implements ActionListener
   {
      public void actionPerformed(ActionEvent theEvent)
      {
         myComponent.setBackground( myOriginalBackground );
         myComponent.setForeground( myOriginalForeground );
      }
      
   }
}
