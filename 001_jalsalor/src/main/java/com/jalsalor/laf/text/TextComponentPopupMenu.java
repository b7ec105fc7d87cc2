/*
 * Context menu for a text component offering cut, copy, paste, delete and select all, each acting
 * on the component given at construction. Just before the menu shows, it registers a
 * PopupCloseEventHandler as a toolkit-wide listener for mouse and window events and sets each
 * button's enabled state from its action. When the menu hides or is cancelled, that listener is
 * removed again. Enabled states are therefore recomputed each time the menu opens.
 */
package com.jalsalor.laf.text;

import com.jalsalor.laf.util.PopupCloseEventHandler;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class TextComponentPopupMenu extends JPopupMenu implements UIResource, PopupMenuListener
{

   private JTextComponent          myTextComponent;
   private PopupCloseEventHandler myPopupCloseEventHandler;

   public TextComponentPopupMenu( JTextComponent component )
   {
      myTextComponent = component;

      // The handler is created once so that the same instance is passed to both
      // addAWTEventListener and removeAWTEventListener.
      myPopupCloseEventHandler = new PopupCloseEventHandler( this );

      addPopupMenuListener( this );

      add( new CutAction() );
      add( new CopyAction() );
      add( new PasteAction() );
      add( new DeleteAction() );
      add( new Separator() );
      add( new SelectAllAction() );
   }

   /**
    * Adapts a standard editor kit action: execution and base enablement go to the delegate, while
    * the label and mnemonic come from WidgetResources under the given keys.
    */
   private class TextActionWrapper extends AbstractAction
   {
      protected Action myDelegate;

      public TextActionWrapper( Action action, String nameKey, String mnemonicKey )
      {
         myDelegate = action;

         putValue( NAME, WidgetResources.getString( nameKey ) );
         putValue( MNEMONIC_KEY, WidgetResources.getMnemonic( mnemonicKey ) ) ;

      }

      @Override
      public void actionPerformed( ActionEvent e )
      {
         myDelegate.actionPerformed( e );
      }

      @Override
      public boolean isEnabled()
      {
         return myDelegate.isEnabled();
      }
   }

   private class CutAction extends TextActionWrapper
   {
      public CutAction()
      {
         super( new DefaultEditorKit.CutAction(),
               "CutAction_Text",
               "CutAction_Mnemonic" );
      }

      @Override
      public boolean isEnabled()
      {
         // Cut needs a selection and a modifiable component, on top of the delegate's own check.
         return super.isEnabled() && hasSelection() && isTextModifiable();
      }
   }

   private class CopyAction extends TextActionWrapper
   {

      public CopyAction()
      {
         super( new DefaultEditorKit.CopyAction(),
               "CopyAction_Text",
               "CopyPopupAction_Mnemonic" );
      }

      @Override
      public boolean isEnabled()
      {
         // Copy also works on read-only text, so only a selection is required.
         return super.isEnabled() && hasSelection();
      }
   }

   private class PasteAction extends TextActionWrapper
   {
      public PasteAction()
      {
         super( new DefaultEditorKit.PasteAction(),
               "PasteAction_Text",
               "PasteAction_Mnemonic" );
      }

      @Override
      public boolean isEnabled()
      {
         // Paste needs no selection; it only requires the component to accept edits.
         return super.isEnabled() && isTextModifiable();
      }
   }

   private class DeleteAction extends TextAction
   {

      public DeleteAction()
      {
         super( WidgetResources.getString( "DeleteAction_Text" ) );
         putValue( MNEMONIC_KEY, WidgetResources.getMnemonic( "DeleteAction_Mnemonic" ) ) ;
      }

      @Override
      public void actionPerformed( ActionEvent e )
      {
         // Removes the selected range from the document directly; hasSelection likewise treats a
         // missing caret as no selection.
         if( myTextComponent != null && myTextComponent.getCaret() != null )
         {
            Document doc = myTextComponent.getDocument();
            int start = myTextComponent.getSelectionStart();
            int end = myTextComponent.getSelectionEnd();

            try
            {
               // With an empty selection the length is 0, though the menu keeps this item disabled
               // in that case.
               doc.remove( start,
                     end - start );
            }
            catch( BadLocationException e1 )
            {
            }
         }
      }

      @Override
      public boolean isEnabled()
      {
         return super.isEnabled() && hasSelection() && isTextModifiable();
      }
   }

   private class SelectAllAction extends TextAction
   {
      SelectAllAction()
      {
         super( WidgetResources.getString( "SelectAllAction_Text" ) );
         putValue( MNEMONIC_KEY, WidgetResources.getMnemonic( "SelectAllAction_Mnemonic" ) ) ;
      }

      @Override
      public void actionPerformed( ActionEvent e )
      {
         if( myTextComponent != null )
         {
            Document doc = myTextComponent.getDocument();

            // Setting the dot to 0 and then moving it to the end selects everything, leaving the
            // caret at the end.
            myTextComponent.setCaretPosition( 0 );
            myTextComponent.moveCaretPosition( doc.getLength() );
         }
      }

      @Override
      public boolean isEnabled()
      {
         // Without a caret, the item stays enabled.
         if( myTextComponent.getCaret() == null )
         {
            return true;
         }
         else
         {
            if( !myTextComponent.isEnabled() )
            {
               return false;
            }

            int end = myTextComponent.getSelectionEnd();
            int start = myTextComponent.getSelectionStart();
            if( myTextComponent.getText() == null )
            {
               return false;
            }
            if( !myTextComponent.isFocusable() )
               return false;
            // Enabled only while something is left to select: for text "abc" with all three
            // characters selected, 3 < 3 is false, and empty text gives 0 < 0, so it is never
            // selectable.
            return end - start < myTextComponent.getText()
                  .length();
         }
      }
   }

   private boolean hasSelection()
   {
      // A missing caret counts as no selection.
      return myTextComponent.getCaret() != null && myTextComponent.getSelectionEnd() != myTextComponent.getSelectionStart();
   }

   public boolean isTextModifiable()
   {
      // All three conditions must hold; ComponentUtils decides read-only separately from the
      // editable flag.
      return !ComponentUtils.isReadOnly( myTextComponent ) && myTextComponent.isEnabled() && myTextComponent.isEditable();
   }

   @Override
   public void popupMenuCanceled( PopupMenuEvent e )
   {
      Toolkit.getDefaultToolkit().removeAWTEventListener( myPopupCloseEventHandler );
   }

   @Override
   public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
   {
      // Both hide paths remove the handler registered in armPopup, so it stops receiving events
      // once the menu closes.
      Toolkit.getDefaultToolkit().removeAWTEventListener( myPopupCloseEventHandler );
   }

   @Override
   public void popupMenuWillBecomeVisible( PopupMenuEvent e )
   {
      armPopup();

      for( Component comp : getComponents() )
      {
         if( comp instanceof AbstractButton )
         {
            AbstractButton button = (AbstractButton) comp;
            if( button.getAction() != null )
            {
               // Only action-backed buttons are touched; the instanceof check skips the separator.
               button.setEnabled( button.getAction().isEnabled() );
            }
         }
      }
   }

   private void armPopup()
   {
      Toolkit.getDefaultToolkit().addAWTEventListener( myPopupCloseEventHandler, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK );
   }
}
