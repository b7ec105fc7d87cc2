package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.JTabbedPane;

/**
 * <p>JTabbedPane with 'content border painted' feature.</p>
 */
public class PTabbedPane extends JTabbedPane
/*----------------------------------------------------------------------------------------------*/
{
	public PTabbedPane() 
/*----------------------------------------------------------------------------------------------*/
	{
	}

	public PTabbedPane(int tabPlacement)
/*----------------------------------------------------------------------------------------------*/
	{
		super(tabPlacement);
	}

   /**
	* Set whether content border visible or not The values true or false are
	* the only ones allowed.
	* 
	* @param isPainted
	*           Controls visibility of the content border. Set to true when the
	*           content border shall be painted
	*/
   public void setContentBorderPainted(boolean isPainted) 
/*      ---------------------------------------------------------------------------------------*/
   {
       putClientProperty("contentBorderPainted",
           Boolean.valueOf(isPainted));
   }

   /**
	* Controls visibility of the content border.
	* Set to true when the content border shall be painted.
	* Default is true.
	*/
   public boolean isContentBorderPainted() {
	   Object value = getClientProperty("contentBorderPainted");
	   // An unset property counts as painted, so borders show by default; any non-Boolean value
	   // counts as not painted.
	   return value == null ? true : Boolean.TRUE.equals(value);
   }

   /**
	 * Allows to directly set the tabs, which should be indicated as separate
	 * segments on the content border.
	 * 
	 * @param segmentList
	 *           array of tab indices to be displayed as separated segments of
	 *           the content border
	 */
   public void setPaintedContentBorderSegments(int[] segmentList) 
/*   ---------------------------------------------------------------------------------------*/
   {
       // The array is stored directly, so later changes by the caller are seen by whoever reads
       // the property.
       putClientProperty("OrangeTouch.paintedContentBorderSegments",
           segmentList);
   }

	/** 
	 * Sets maximum row count of the tab popup menu.
	 * @param maxRow the maximum row count value
	 */
   public void setMaximumRowCount(int maxRow) 
/*      ---------------------------------------------------------------------------------------*/
   {
       putClientProperty("OrangeTouch.popupMaximumRowCount", new Integer(maxRow));
   }

	/** 
	 * Returns current maximum row count of the tab popup menu.
	 * @return the current maximum row count value
	 */
   public int getMaximumRowCount() {
       // The value is read through ClientPropertyUtil, which decides the result when no maximum
       // has been set.
       return ClientPropertyUtil.intValue(this, "OrangeTouch.popupMaximumRowCount");
   }
}

//EOF
