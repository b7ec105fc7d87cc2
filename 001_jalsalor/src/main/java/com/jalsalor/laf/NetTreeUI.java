package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.labels.highlight.LabelHighlighter;
import com.jalsalor.widgets.tree.PDefaultTreeCellRenderer;
import com.jalsalor.widgets.tree.TreeHighlight;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.NSNColors;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * <p>
 * Description:&nbsp;Tree look with full-width selection, rollover hover effect, alternating row backgrounds, dotted
 * separators after the last child of a parent and search text highlighting.
 * </p>
 * 
 * @see FocusAdapter
 * @see MouseInputAdapter
 */
public class NetTreeUI extends MetalTreeUI {

   /**
    * description: Tracks the row under the mouse in the "BlueTouch.rolloveredCell" client property and repaints the
    * affected rows.
    */
   protected MouseInputAdapter myRolloverHandler = new RolloverHandler();

   /**
    * description: Repaints the lead selection row across the full tree width when focus is gained or lost.
    */
   protected FocusListener mySelectionHandler = new SelectionHandler();

   /**
    * description: Updates the row height when the size variant changes and resets the rollover row when the tree is
    * removed from its ancestor.
    */
   protected PropertyChangeListener myPropertyHandler = new PropertyHandler();

   /**
    * description: Line style for tree node extension lines.
    */
   private Stroke myExpandedNodeLineStroke = new BasicStroke( 1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0.0f,
         new float[] { 1.0f, 2.0f }, 1.0f );

   /**
    * description: Set while a mouse press is being handled, so that path bounds span the whole row.
    */
   private boolean myIsMousePressed = false;

   /**
    * <p>
    * Description:&nbsp;instantiates and returns the look that represents the given component.
    * </p>
    * 
    * @param c
    *           the component to get the proper look for
    * @return created component look
    */
   public static ComponentUI createUI( JComponent c ) {
      return new NetTreeUI();
   }

   /**
    * <p>
    * Description: instantiates and returns the default cell renderer of the {@link JTree}.
    * </p>
    * {@inheritDoc}
    * 
    * @return the default cell renderer to be used by this tree
    */
   protected TreeCellRenderer createDefaultCellRenderer() {
      return new PDefaultTreeCellRenderer();
   }

   /**
    * <p>
    * Description:&nbsp;wraps the super <code>MouseListener</code> so that mouse presses are handled with whole-row
    * path bounds.
    * </p>
    * 
    * @return delegating tree mouse listener
    */
   protected MouseListener createMouseListener() {
      // The super listener is wrapped so its press handling sees whole-row path bounds.
      return new MouseListenerDelegate( super.createMouseListener() );
   }

   /**
    * <p>
    * Description: Installs specific properties from our LAF onto the given component.
    * </p>
    * {@inheritDoc}
    */
   protected void installDefaults() {
      super.installDefaults();
      ToolTipManager.sharedInstance().registerComponent(tree);
      LookAndFeel.installBorder( tree, "Tree.border" );
      int rowHeight = UIManager.getInt( "Tree.rowHeight" );
      if ( ComponentUtils.isSmall( tree ) ) {
         rowHeight = UIManager.getInt( "Tree.smallRowHeight" );
      }
      // The row height is scaled after choosing between the normal and small variant. The property
      // handler repeats the same steps when the size variant changes.
      rowHeight = ScaleUtils.scale( rowHeight );
      tree.setRowHeight( rowHeight );
      // Starts at (-1, -1), meaning no rollover row. The handlers change this Point in place, so
      // it must be present before the listeners run.
      tree.putClientProperty( "BlueTouch.rolloveredCell", new Point( -1, -1 ) );

      tree.setShowsRootHandles( true );

      tree.setExpandsSelectedPaths( true );
   }

   /**
    * <p>
    * Description: Installs extra listeners on the <code>JComponent</code> so that the various events will cause the
    * component to be updated appropriately.
    * </p>
    * {@inheritDoc}
    * 
    * @see MetalTreeUI#installListeners()
    */
   protected void installListeners() {
      super.installListeners();
      tree.addMouseListener( myRolloverHandler );
      tree.addMouseMotionListener( myRolloverHandler );

      tree.addFocusListener( mySelectionHandler );

      tree.addPropertyChangeListener( myPropertyHandler );
   }

   /**
    * <p>
    * Description: Uninstalls all listeners that this class installed on the <code>JComponent</code>.
    * </p>
    * {@inheritDoc}
    * 
    * @see #installListeners
    */
   protected void uninstallListeners() {
      super.uninstallListeners();
      tree.removeMouseListener( myRolloverHandler );
      tree.removeMouseMotionListener( myRolloverHandler );

      tree.removeFocusListener( mySelectionHandler );
      tree.removePropertyChangeListener( myPropertyHandler );
   }

   /**
    * <p>
    * Description: Fills the background, paints alternating rows and a selection background spanning the whole row
    * before painting the tree.
    * </p>
    * {@inheritDoc}
    * 
    * @see #paintBackgroundForSelection
    */
   public void update( Graphics g, JComponent c ) {
      if ( c.isOpaque() ) {
         g.setColor( c.getBackground() );
         g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
      }

      // Painting order matters: the opaque fill comes first, then the stripes, then the selection
      // fill, and the tree is painted last on top of them.
      paintAlternateBackground( g );
      if ( !Boolean.TRUE.equals( tree.getClientProperty( "OrangeTouch.hideTreeNodeSelectionBorder" ) ) ) {
         paintBackgroundForSelection( g );
      }
      paint( g, c );
   }

   /**
    * <p>
    * Description: Returns the bounds of the given path. While a mouse press is being handled and the whole row is
    * active, the bounds are extended to the right edge of the tree (and start at 0 for leaves).
    * </p>
    * {@inheritDoc}
    */
   public Rectangle getPathBounds( JTree tree, TreePath path ) {
      Rectangle result = super.getPathBounds(tree, path);
      final boolean wholeRowActive = ClientPropertyUtil.booleanValue( tree, "OrangeTouch.wholeRowActiveInTree", true );
      if (myIsMousePressed && wholeRowActive) {
         if ( result != null ) {
            // Leaves start at x = 0 so a press in the indent area left of a leaf still hits it.
            // Non-leaf rows keep their own x so a press on the expand handle left of the node is
            // still seen as a toggle and not a selection.
            if ( treeModel.isLeaf( path.getLastPathComponent() ) ) {
               result.x = 0;
            }
            // Stretches the bounds to the right edge. For example, x = 40 in a 300 px tree gives
            // width 260.
            result.width = tree.getWidth() - result.x;

         }
      
         return result;
      }
      else  {     
         return result;
      }
   }

   /**
    * <p>
    * Description: Paints alternating even/odd row backgrounds for the visible rows if the tree has alternate rows
    * enabled.
    * </p>
    * 
    * @param g
    *           the <code>Graphics</code> used for painting
    * @see #paint
    * @see #paintBackgroundForSelection
    */
   private void paintAlternateBackground( Graphics g ) {
      if ( ClientPropertyUtil.booleanValue( tree, "OrangeTouch.alternate" ) ) {

         Rectangle clipBounds = g.getClipBounds();

         // Only the rows inside the clip are striped. The last clip pixel row is height - 1 so the
         // stripes stop at the clip edge.
         int beginRow = getRowForPath( tree, getClosestPathForLocation( tree, 0, clipBounds.y ) );
         int endRow = getRowForPath( tree, getClosestPathForLocation( tree, 0, clipBounds.y + clipBounds.height - 1 ) );

         // A row of -1 means there is nothing to stripe, for example an empty tree.
         if ( beginRow <= -1 || endRow <= -1 ) {
            return;
         }

         for ( int row = beginRow; row <= endRow; row++ ) {
            TreePath path = getPathForRow( tree, row );
            if ( path != null ) {

               Rectangle rowBounds = tree.getRowBounds( row );

               if ( rowBounds != null ) {
                  Color background;
                  // Parity uses the absolute row index, so stripes stay the same while scrolling.
                  // Row 0 is even.
                  if ( row % 2 == 0 ) {
                     background = UIManager.getColor( "Tree.evenRowBackground" );
                  } else {
                     background = UIManager.getColor( "Tree.oddRowBackground" );
                  }

                  g.setColor( background );
                  g.fillRect( 0, rowBounds.y, tree.getWidth(), rowBounds.height );
               }
            }
         }
      }

   }

   /**
    * <p>
    * Description: Paints the tree described by the specified <code>Graphics</code> object and the current state of the
    * <code>UIManager</code>. Empty tree paint would be done here and model would be marked for re-layout if so
    * indicated by the component.
    * </p>
    * {@inheritDoc}
    */
   public void paint( Graphics g, JComponent c ) {
      if ( treeState != null ) {
         if ( Boolean.TRUE.equals( c.getClientProperty( "OrangeTouch.refreshTreeLayoutOnPaint" ) ) ) {
            // When this property is set, cached node sizes are dropped on every paint so renderer
            // size changes take effect. This costs a full relayout on each paint.
            treeState.invalidateSizes();
         }
      }
      // The empty text is painted before super.paint, so anything the super class paints goes on
      // top of it.
      if ( tree != null && tree.getRowCount() <= 0 ) {
         // paint the empty text when there are no rows
         NetUtils.paintEmptyText( g, tree, getEmptyText() );
      }
      super.paint( g, c );
   }

   /**
    * <p>
    * Description: Returns the text to be painted when the tree has no rows.
    * </p>
    * 
    * @return the component's empty text, else the default one, or <code>null</code> if neither is set
    */
   protected String getEmptyText() {
      Object rc = tree.getClientProperty( "OrangeTouch.emptyText" );
      if ( rc == null ) {
         rc = UIManager.get( "Tree.defaultEmptyText" );
      }
      // Any non-string property value is shown through its toString.
      return rc == null ? null : rc.toString();
   }

   /**
    * <p>
    * Description: Fills the selected rows across the whole tree width with the renderer background (or the theme
    * selection color) and draws a focus rectangle around the lead row when the tree has focus.
    * </p>
    * 
    * @param g
    *           the <code>Graphics</code> used for painting
    * @see #paint
    */
   protected void paintBackgroundForSelection( Graphics g ) {
      int[] selected = tree.getSelectionRows();
      // getLeadSelection returns -1 without focus. Clamping to 0 means row 0 gets the renderer's
      // lead flag even when the tree is unfocused, while the focus rectangle below still requires
      // focus.
      int ld = getLeadSelection();
      if ( ld < 0 ) {
         ld = 0;
      }
      if ( selected != null ) {
         for ( int i : selected ) {
            Rectangle rowBounds = tree.getRowBounds( i );
            if ( rowBounds != null ) {
               // The renderer is asked for the cell's background so the full-width fill matches
               // the colour the cell itself paints. If that background is null, the theme
               // selection colour is used instead.
               Component component = currentCellRenderer.getTreeCellRendererComponent( tree,
                        tree.getPathForRow( i ).getLastPathComponent(), tree.isRowSelected( i ), false, false, i, ld == i );
               Color background = component.getBackground();
               if ( background == null ) {
                  g.setColor( NetTheme.getSelectionColor() );
               } else {
                  g.setColor( background );
               }

               g.fillRect( 0, rowBounds.y, tree.getWidth(), rowBounds.height );
            }
         }
      }

      if ( ld >= 0 && tree.isFocusOwner() ) {
         Rectangle rowBounds = tree.getRowBounds( ld );
         if ( rowBounds != null ) {
            g.setColor( NetLookAndFeel.getCurrentTheme().getFocusColor() );
            g.drawRect( 0, rowBounds.y, tree.getWidth() - 1, rowBounds.height - 1 );
         }
      }
   }

   /**
    * <p>
    * Description: paints the cell at the specified row, including search highlights, the rollover hover effect, the
    * focus lines and the dotted separator.
    * </p>
    * {@inheritDoc}
    */
   protected void paintRow( Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row,
            boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf ) {
      // Don't paint the renderer if editing this row.
      if ( editingComponent != null && editingRow == row ) {
         return;
      }

      int leadIndex = getLeadSelection();
      // Unlike getLeadSelection, this treats a focused tree with no lead path as having row 0 as
      // lead.
      if ( tree.isFocusOwner() && leadIndex < 0 ) {
         leadIndex = 0;
      }

      String text = ( String ) tree.getClientProperty( "OrangeTouch.highlightText" );

      boolean isSelected = tree.isRowSelected( row );

      Component component = currentCellRenderer.getTreeCellRendererComponent( tree,
                  path.getLastPathComponent(), isSelected, isExpanded, isLeaf, row,
                  leadIndex == row );
      // The alternating background is set before painting the renderer so unselected cells match
      // the row stripes drawn in update.
      prepareRenderer(component, row, isSelected);
      int hoverOffset = 0;
      if (component instanceof JComponent) {
         JComponent jComp = (JComponent) component;

         // Stores the selection state on the renderer so its own painting can tell selected rows
         // apart.
         jComp.putClientProperty( "OrangeTouch.isSelected", isSelected );

         hoverOffset = ClientPropertyUtil.integerValue(jComp, "OceanTouch.hoverXOffset", 4);
      }
      JLabel renderer = highlightRenderer(path,  null, text,  component );

      boolean rollovered = false;
      Point rolloveredRow = ( Point ) tree.getClientProperty( "BlueTouch.rolloveredCell" );
      if ( rolloveredRow != null ) {
         rollovered = ( row == ( int ) rolloveredRow.getX() && tree.isEnabled() );
      }

      rendererPane.paintComponent( g, component, tree, bounds.x, bounds.y, bounds.width, bounds.height, true );

      if ( rollovered && !isSelected && ClientPropertyUtil.booleanValue( tree, "OrangeTouch.paintHoverFrame", true )) {
         // The hover text rectangle starts at hoverOffset, which defaults to 4, and is that much
         // narrower than the renderer's preferred width, minus one more pixel.
         Rectangle textRect = new Rectangle( bounds.x + hoverOffset, bounds.y, component.getPreferredSize().width - hoverOffset - 1, bounds.height - 2 );
         NetUtils.paintHoverEffect( g, component, 1, bounds.y, tree.getWidth() - 3, bounds.height - 1, textRect );
      }

      if ( leadIndex == row && tree.isFocusOwner()
               && !Boolean.TRUE.equals( tree.getClientProperty( "OrangeTouch.hideTreeNodeSelectionBorder" ) ) ) {
         paintFocus( g, bounds );
      }

      if ( !Boolean.TRUE.equals( tree.getClientProperty( "OrangeTouch.hideTreeNodeDashedSeparator" ) ) ) {
         paintExpandedNodeLine( (Graphics2D) g, bounds, path, row );
      }

      // get rid of the highlights
      if ( renderer != null) {
         clearHighlights( renderer );
      }
   }

   /** Sets the alternating row background on unselected renderers when alternate rows are enabled. */
   protected void prepareRenderer(Component component, int row, boolean isSelected) {
      if ( ClientPropertyUtil.booleanValue( tree, "OrangeTouch.alternate" ) && !isSelected ) {
         Color background;
         if ( row % 2 == 0 ) {
            background = UIManager.getColor( "Tree.evenRowBackground" );
         } else {
            background = UIManager.getColor( "Tree.oddRowBackground" );
         }

         component.setBackground( background );
      }
   }

   /**
    * <p>
    * Description: highlights the search hits of the given text in the renderer label or its child labels
    * </p>
    */
   protected JLabel highlightRenderer(TreePath path, JLabel renderer, String text, Component component) {
      if ( text != null && !text.isEmpty()) {
         if (component instanceof JLabel) {
            renderer = (JLabel)component;
            String rendererText = renderer.getText();
            if (rendererText != null) {
               // Several search hits are joined by the two-character separator "#$". Each part is
               // highlighted on its own.
               String[] searchHits = text.split( "\\#\\$" );
               for (String searchHit : searchHits) {
                  highlight(renderer, searchHit, false);
                  
                  TreeHighlight singleHighlight = ( TreeHighlight ) tree.getClientProperty( "OrangeTouch.treeEmphasizedHighlight" );         
                  if (singleHighlight != null)  {
                     // The emphasized highlight is drawn only on the row whose path matches and
                     // only if the label contains this hit, ignoring case. The index stored in the
                     // TreeHighlight is used as it is.
                     if (path.equals(singleHighlight.getPath()) && (rendererText.toLowerCase().contains( searchHit.toLowerCase() ))){
                        singleHighlight( renderer, singleHighlight );
                     }
                  }
               }
            }
         } else {
            renderer = highlightChildComponent(path, renderer, text, component );
         }
         
      }
      return renderer;
   }

   protected JLabel highlightChildComponent(TreePath path, JLabel renderer, String text, Component component) {
      if (component instanceof Container) {
         Container container = (Container)component;
         
         for (Component childComponent : container.getComponents()) {
            if (childComponent instanceof JLabel) {
               renderer = highlightRenderer(path, renderer, text, childComponent);
            } else if (childComponent instanceof Container) {
               renderer = highlightChildComponent(path, renderer, text, childComponent);
            }
         }
      }
      return renderer;
   }

   private void paintFocus( Graphics g, Rectangle bounds ) {
      g.setColor( NetLookAndFeel.getCurrentTheme().getFocusColor() );
      g.drawLine( bounds.x, bounds.y, bounds.x + bounds.width, bounds.y );
      g.drawLine( bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1 );
   }

   /** @return index of lead selection if tree has focus, else -1 */
   protected int getLeadSelection() {
      int rc = -1;
      if ( tree.isFocusOwner() ) {
         rc = getRowForPath( tree, tree.getLeadSelectionPath() );
      }
      return rc;
   }

   /**
    * Paint dotted line below the last child of a parent node.
    * 
    * @param g
    *           graphics context
    * @param bounds
    *           current bounds
    * @param path
    *           to current node
    * @param row -
    *           at which current node is drawn
    */
   private void paintExpandedNodeLine( Graphics2D g, Rectangle bounds, TreePath path, int row ) {
      TreePath parentPath = path.getParentPath();
      // skip root
      if ( parentPath != null ) {
         // fetch last visible row number
         int endRow = getRowForPath( tree, getClosestPathForLocation( tree, 0, tree.getHeight() ) );
         // last child of the parent node
         TreePath pathOfLastChild = getLastChildPath( parentPath );
         // skip the last row and expanded rows
         if ( row != endRow && !tree.isExpanded( row ) ) {
            // current node is the last child of its parent
            if ( pathOfLastChild != null && pathOfLastChild.equals( path ) ) {
               // The colour and stroke are restored because the same Graphics goes on to paint the
               // other rows.
               Color oldColor = g.getColor();
               Stroke oldStroke = g.getStroke();

               g.setColor( UIManager.getColor("Tree.dividerColor" ));
               g.setStroke( myExpandedNodeLineStroke );
               g.drawLine( 0, bounds.y + bounds.height - 1, tree.getWidth() - 1, bounds.y + bounds.height - 1 );

               g.setColor( oldColor );
               g.setStroke( oldStroke );
            }
         }
      }
   }

   /**
    * description: highlight using the color specified
    * 
    * @param label
    *           whose glyphs are changing color
    * @param singleHighlight
    *           string info
    */
   protected void singleHighlight( JLabel label, TreeHighlight singleHighlight ) {
      addHighlight( label, singleHighlight.getIndex(), singleHighlight.getIndex() + singleHighlight.getText().length(),
               NSNColors.getPurple() );
   }

   /**
    * description: Highlight the text if it is found in the label, otherwise clear the previous highlights.
    * 
    * @param label
    *           whose glyphs are changing color
    * @param text
    *           to highlight
    */
   public void highlight( JLabel label, String text ) {
      highlight( label, text, true );
   }

   /**
    * description: if given text is found in the label, highlight it using green color, ignoring case. Otherwise
    * optionally clears the previous highlights.
    * 
    * @param label
    *           whose characters are changing color 
    * @param text
    *           to highlight
    * @param clearPrevious
    *           whether to clear previous highlights if the text is not found
    */
   private void highlight( JLabel label, String text, boolean clearPrevious ) {
      String lowerCaseText = label.getText().toLowerCase();
      // With clearPrevious false, a miss keeps the highlights from the other hits drawn on the
      // same label.
      if ( text == null || lowerCaseText.indexOf( text.toLowerCase() ) < 0 ) {
         if (clearPrevious) {
            clearHighlights( label );
         }
      }
      else {
         text = text.toLowerCase(); // compare both sides in lower case to ignore case
         // Every punctuation character is escaped so the search text is matched literally and not
         // as a regex. For example, "a.b" becomes "a\.b". Both sides are lower-cased, so matching
         // ignores case. Match offsets come from the lower-cased text, so they are assumed to line
         // up with the label's own characters.
         Pattern p = Pattern.compile( text.replaceAll( "(\\p{Punct})", "\\\\$1" ) );
         Matcher m = p.matcher( lowerCaseText );
         while ( m.find() ) {
            addHighlight( label, m.start(), m.end(), NSNColors.getGreen() );
         }
      }
   }

   /**
    * description: highlight for the {@link JLabel} from start to end colored
    * 
    * @param label
    *           to add highlight to
    * @param start
    *           point
    * @param end
    *           point
    * @param color
    *           to draw the text in
    */
   public void addHighlight( JLabel label, int start, int end, Color color ) {
     NetUtils.addHighlight(label, start, end, color); 
   }

   /**
    * description: clear all highlights on label
    * 
    * @param label
    *           to clear highlight on
    */
   public void clearHighlights( JLabel label ) {
      LabelHighlighter highlighter = ( LabelHighlighter ) label.getClientProperty( "OrangeTouch.highlighter" );
      if ( highlighter != null) {
         highlighter.removeAllHighlights();
      }
   }

   /**
    * Repaints the lead selection row across the whole tree width when focus changes.
    */
   private class SelectionHandler extends FocusAdapter {
      public void focusLost( FocusEvent e ) {
         if ( tree == null ) {
            return;
         }
         int leadSelection = tree.getLeadSelectionRow();
         // Without a lead row, row 0 is repainted instead. If that also has no bounds, for example
         // an empty tree, the whole tree is repainted.
         Rectangle rowBounds = tree.getRowBounds( Math.max( leadSelection, 0 ) );
         if ( rowBounds == null ) {
            tree.repaint();
            return;
         }
         Rectangle leadSelectionRect = new Rectangle( rowBounds );
         leadSelectionRect.x = 0;
         leadSelectionRect.width = tree.getWidth();
         tree.repaint( leadSelectionRect );
      }

      public void focusGained( FocusEvent e ) {
         // Gaining and losing focus need the same repaint, because the focus lines and lead flag
         // change in both cases.
         focusLost( e );
      }
   }

   /**
    * <p>
    * Description: tracks the row under the mouse cursor in the "BlueTouch.rolloveredCell" client property and
    * repaints the previous and current rollover rows.
    * </p>
    */
   private class RolloverHandler extends MouseInputAdapter {
      /**
       * description: updates the rollover row on entering
       * 
       * @param e
       *           passes information about mouse move to paint rolloveredCell
       * @see #mouseMoved
       */
      public void mouseEntered( MouseEvent e ) {
         mouseMoved( e );
      }

      /**
       * description: When the mouse leaves component we want to blank existing paint
       * 
       * @param e
       *           information about row to be removed from from
       */
      public void mouseExited( MouseEvent e ) {
         Point point = ( Point ) tree.getClientProperty( "BlueTouch.rolloveredCell" );
         // The Point in the client property is changed in place and never replaced, so the old row
         // must be copied before move(-1, -1) overwrites it. This code assumes installDefaults has
         // already stored the Point.
         Point oldPoint = ( Point ) point.clone();
         point.move( -1, -1 );
         int oldRow = ( int ) oldPoint.getX();
         Rectangle rowBounds = tree.getRowBounds( oldRow );
         if ( rowBounds != null ) {
            rowBounds.x = 0;
            rowBounds.width = tree.getWidth();
            tree.repaint( rowBounds );
         }
      }

      /**
       * description: updates the rollover row and repaints the old and new rows
       * 
       * @param e
       *           information about row to be rollovered
       * @see #mouseEntered
       * @see #mouseExited
       */
      public void mouseMoved( MouseEvent e ) {
         Point point = ( Point ) tree.getClientProperty( "BlueTouch.rolloveredCell" );
         // Only X holds the rollover row. Y is carried over unchanged and is never read in this
         // class.
         final int oldRow = ( int ) point.getX();
         // getClosestRowForLocation returns a row even when the mouse is below the last row. The
         // contains check below then turns that into -1, so empty space never counts as a
         // rollover.
         int row = tree.getClosestRowForLocation( e.getX(), e.getY() );
         Rectangle rowBounds = tree.getRowBounds( row );
         if ( rowBounds == null ) {
            // A zero-size rectangle contains no point, so a null row bound also ends in row -1.
            rowBounds = new Rectangle( 0, 0 );
         } else {
            rowBounds.x = 0;
            rowBounds.width = tree.getWidth();
         }

         if ( !rowBounds.contains( e.getPoint() ) ) {
            row = -1;
         }
         point.move( row, ( int ) point.getY() );

         // The old and new rows are both repainted across the full width, because the hover effect
         // spans the tree width and not just the node.
         Rectangle oldRowBounds = tree.getRowBounds( oldRow );
         if ( oldRowBounds != null ) {
            oldRowBounds.x = 0;
            oldRowBounds.width = tree.getWidth();
            tree.repaint( oldRowBounds );
         }

         if ( rowBounds != null ) {
            rowBounds.x = 0;
            rowBounds.width = tree.getWidth();
            tree.repaint( rowBounds );
         }

      }
   }

   /**
    * <p>
    * Description: Updates the row height when the "JComponent.sizeVariant" property changes and resets the rollover
    * row when the tree is removed from its ancestor.
    * </p>
    * 
    * @see MetalTreeUI
    */
   private class PropertyHandler implements PropertyChangeListener {
      /**
       * {@inheritDoc}
       */
      public void propertyChange( PropertyChangeEvent evt ) {
         String propertyName = evt.getPropertyName();
         if ( "JComponent.sizeVariant".equals( propertyName ) ) {
            int rowHeight = UIManager.getInt( "Tree.rowHeight" );
            if ( ComponentUtils.isSmall( tree ) ) {
               rowHeight = UIManager.getInt( "Tree.smallRowHeight" );
            }

            rowHeight = ScaleUtils.scale( rowHeight );
            tree.setRowHeight( rowHeight );
            tree.revalidate();
            tree.repaint();
         }

         else if ( "ancestor".equals( evt.getPropertyName() ) ) {
            // A null new ancestor means the tree was removed from its parent. The rollover row is
            // reset so a stale hover is not painted when the tree is shown again.
            if ( evt.getNewValue() == null ) {
               if ( tree != null ) {
                  Point point = ( Point ) tree.getClientProperty( "BlueTouch.rolloveredCell" );
                  if ( point != null ) {
                     point.move( -1, -1 );
                  }
               }
            }
         }
      }
   }
   
   private class MouseListenerDelegate implements MouseListener, MouseMotionListener {
      MouseListener myDelegate;
      
      public MouseListenerDelegate(MouseListener delegate) {
         myDelegate = delegate;
      }

      @Override
      public void mouseClicked( MouseEvent e )
      {
         myDelegate.mouseClicked(e);
      }

      @Override
      public void mousePressed( MouseEvent e )
      {
         // The flag is read by getPathBounds while the delegate runs, so whole-row bounds apply
         // only to hit tests made during the press. It is cleared right after, so painting and
         // other callers still get the plain node bounds. If the delegate throws, the flag stays
         // set until the next press.
         myIsMousePressed = true;
         myDelegate.mousePressed(e);
         myIsMousePressed = false;
      }

      @Override
      public void mouseReleased( MouseEvent e )
      {
         myDelegate.mouseReleased(e);
      }

      @Override
      public void mouseEntered( MouseEvent e )
      {
         myDelegate.mouseEntered(e);
      }

      @Override
      public void mouseExited( MouseEvent e )
      {
         myDelegate.mouseExited(e);
      }

      @Override
      public void mouseDragged( MouseEvent e )
      {
         if (myDelegate instanceof MouseMotionListener) {
            ((MouseMotionListener) myDelegate).mouseDragged(e);
         }
      }

      @Override
      public void mouseMoved( MouseEvent e )
      {
         if (myDelegate instanceof MouseMotionListener) {
            ((MouseMotionListener) myDelegate).mouseMoved(e);
         }
      }
      
   }
}
