/*
 * HTML editor kit that colors links with the UI manager's hyperlink color and suppresses the
 * standard underline. Instead it paints its own line two pixels above the bottom of each link
 * view, in the hover color or, for a disabled pane, the disabled-outline color. The kit keeps the
 * installed pane, listens to its hyperlink events, and tracks the hovered link element so that
 * entering or leaving a link repaints the pane.
 */
package com.jalsalor.laf.text;

import com.jalsalor.laf.NetTheme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;

public class NetHTMLEditorKit extends HTMLEditorKit implements HyperlinkListener
{
   private JEditorPane myEditorPane;
   
   @Override
   public Document createDefaultDocument()
   {
      HTMLDocument doc = (HTMLDocument) super.createDefaultDocument();
      Color hyperLinkColor = UIManager.getColor("Hyperlink.foreground");
      // Builds a CSS rgb() value, e.g. red 0, green 102, blue 204 gives rgb(0,102,204).
      String cssLinkColor = "rgb(" + hyperLinkColor.getRed() + "," + hyperLinkColor.getGreen() + "," + hyperLinkColor.getBlue() + ")";
      doc.getStyleSheet().addRule("a { color: " + cssLinkColor + "}");
      return doc;
   }
   
   @Override
   public void install(JEditorPane c)
   {
      super.install(c);
      myEditorPane = c;
      myEditorPane.addHyperlinkListener(this);
   }
   
   @Override
   public void deinstall(JEditorPane c)
   {
      super.deinstall(c);
      myEditorPane.removeHyperlinkListener(this);
   }

   @Override
   public ViewFactory getViewFactory()
   {
      // A new factory on each call. It creates a link view for any element whose attributes carry
      // an A tag and leaves all other elements to the standard HTML factory.
      return new NetHTMLFactory();
   }

   private class NetHTMLFactory extends HTMLFactory
   {
      @Override
      public View create(Element elem)
      {
         AttributeSet attrs = elem.getAttributes();
         AttributeSet anchor = (AttributeSet) attrs.getAttribute(HTML.Tag.A);
         if (anchor != null)
            return new NetLinkView(elem);
         else
            return super.create(elem);
      }
   }

   private class NetLinkView extends InlineView
   {
      public NetLinkView(Element elem)
      {
         super(elem);
      }

      @Override
      public boolean isUnderline()
      {
         return false;
      }

      @Override
      public void paint(Graphics g, Shape a)
      {
         Color oldColor = g.getColor();
         g.setColor(myEditorPane.isEnabled() ? NetTheme.getHoverColor() : NetTheme.getDisabledComponentOutlineColor());
         Rectangle bounds = a.getBounds();
         g.drawLine(bounds.x, bounds.y + bounds.height - 2, bounds.x + bounds.width, bounds.y + bounds.height - 2);
         g.setColor(oldColor);
         
         super.paint(g, a);
      }
   }
   
   private Element myHoveredLink;
   
   @Override
   public void hyperlinkUpdate(HyperlinkEvent e)
   {
      Object oldHoveredElement = myHoveredLink;
      if(e.getEventType() == HyperlinkEvent.EventType.ENTERED) 
      {
         myHoveredLink = e.getSourceElement(); 
      }
      else 
      {
         myHoveredLink = null;
      }
      // Identity comparison: the pane repaints only when the hovered element actually changes,
      // e.g. two EXITED events in a row repaint once.
      if(oldHoveredElement != myHoveredLink) 
      {
         myEditorPane.repaint();
      }      
   }
}
