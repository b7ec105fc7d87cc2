/*
 * HTML editor kit that colors links through the document style sheet and draws its own underline
 * beneath them. install registers the kit as a hyperlink listener on the pane and keeps the pane,
 * which the link views and hover tracking then use for the enabled state and for repaints;
 * deinstall removes that listener. The view factory gives each element carrying an anchor with an
 * href a link view, and hover changes reported by the pane trigger a repaint.
 */
package com.jalsalor.laf.text;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.SystemUtils;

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

   private JEditorPane            myEditorPane;
   private Element                myHoveredLink;

   @Override
   public Document createDefaultDocument()
   {
      HTMLDocument doc = (HTMLDocument) super.createDefaultDocument();

      // The color comes from the UI defaults only when SystemUtils.isOrangeTouch() is true;
      // otherwise links are black.
      Color hyperLinkColor =
            SystemUtils.isOrangeTouch() ? UIManager.getColor( "Hyperlink.foreground" ) : Color.BLACK;
      // Converted to CSS form, e.g. black becomes rgb(0,0,0); alpha is dropped.
      String cssLinkColor =
            "rgb(" + hyperLinkColor.getRed() + "," + hyperLinkColor.getGreen() + "," + hyperLinkColor.getBlue() + ")";

      doc.getStyleSheet()
            .addRule( "a { color: " + cssLinkColor + "}" );

      return doc;
   }

   @Override
   public void install( JEditorPane c )
   {
      super.install( c );
      myEditorPane = c;

      myEditorPane.addHyperlinkListener( this );

   }

   @Override
   public void deinstall( JEditorPane c )
   {
      super.deinstall( c );
      myEditorPane.removeHyperlinkListener( this );
   }

   @Override
   public ViewFactory getViewFactory()
   {
      return new NetHTMLFactory();
   }

   private class NetHTMLFactory extends HTMLFactory
   {
      @Override
      public View create( Element elem )
      {
         final AttributeSet attrs = elem.getAttributes();
         // Text inside a link carries the A tag as an attribute whose value is the anchor's own
         // attribute set.
         final AttributeSet anchor = (AttributeSet) attrs.getAttribute( HTML.Tag.A );

         // Anchors without an href, such as named targets, fall through to the default views.
         if( anchor != null && anchor.getAttribute( HTML.Attribute.HREF ) != null )
         {
            return new NetLinkView( elem );
         }

         return super.create( elem );
      }
   }

   private class NetLinkView extends InlineView
   {
      public NetLinkView( Element elem )
      {
         super( elem );
      }

      @Override
      public boolean isUnderline()
      {
         // The default underline is suppressed, so only the line drawn in paint appears.
         return false;
      }

      @Override
      public void paint( Graphics g, Shape a )
      {

         Color oldColor = g.getColor();

         // Uses the hover color while the pane is enabled and the disabled outline color
         // otherwise.
         g.setColor( myEditorPane.isEnabled() ? NetTheme.getHoverColor() : NetTheme.getDisabledComponentOutlineColor() );

         Rectangle bounds = a.getBounds();
         // The line sits two pixels above the bottom of the view bounds and spans its full width;
         // it is drawn before the text, so the glyphs paint over it.
         g.drawLine( bounds.x, bounds.y + bounds.height - 2, bounds.x + bounds.width, bounds.y + bounds.height - 2 );

         g.setColor( oldColor );

         super.paint( g, a );
      }
   }

   @Override
   public void hyperlinkUpdate( HyperlinkEvent e )
   {
      Object oldHoveredElement = myHoveredLink;
      // ENTERED stores the link element; every other event type, such as EXITED or ACTIVATED,
      // clears it.
      if( e.getEventType() == HyperlinkEvent.EventType.ENTERED )
      {
         myHoveredLink = e.getSourceElement();
      }
      else
      {
         myHoveredLink = null;
      }

      // This is a reference comparison, so the pane is repainted only when the hovered element
      // actually changes.
      if( oldHoveredElement != myHoveredLink )
      {
         myEditorPane.repaint();
      }
   }
}
