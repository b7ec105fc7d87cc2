package com.jalsalor.widgets.chart.impl;

import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisListener;
import com.jalsalor.widgets.chart.AxisType;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.data.HighlightMarker;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.FontMetrics;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.DateFormatter;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Axis model for a chart. It works in one of two modes: an explicit list of line values (set
 * through setValues or the list constructor), or a Number/Date minimum and maximum with evenly
 * spaced lines. Setting one mode clears the other: setValues nulls the minimum and maximum, and
 * setMinValue/setMaxValue null the value list.
 */
public class AxisModel implements Axis{
    /**
     * Marker meaning the label size cache is empty. It is negative so that the first measured
     * width in getRequiredAxisValueLabelSize always replaces it.
     */
    private static final double REQUIRED_LABEL_SIZE_NOT_CALCULATED = -100;

    private String myAxisLabel;
    private List myAxisValues;
    private Object myMinimumValue;
    private Object myMaximumValue;
    private int myAxisValueLineCount;
    private int myAxisValueLabelInterval;
    private int myValueLabelOrientation;
    private InternationalFormatter myAxisValueFormatter = null;
    /**
     * Cached result of getRequiredAxisValueLabelSize. It is reset when the minimum, maximum,
     * values or label orientation change, but not when the formatter or the font metrics change.
     */
    private double myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
    private List<AxisListener> myListeners = new ArrayList<AxisListener>();
    private int myType;
    private List<MissingDataArea> myMissingData;
    private List<HighlightedDataArea> myHighlightedData;
    private Map myValueDescriptions = new HashMap();
    private String myStartDescription;
    private String myEndDescription;
    private boolean myIsUpdatingBlocked = false;

    // Creates a horizontal axis with horizontal labels; the remaining settings are made through the setters.
    public AxisModel(){
        // The field already defaults to 0, so this call changes nothing, fires no update and
        // leaves the cache as it is.
        setValueLabelOrientation(ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL);
        myType = AxisType.HORIZONTAL;
    }
    
    /**
     * Use this constructor if you want to specify minimum and maximum values of the axis
     * @param axisLabel label text for the axis (the long description of what value this axis represents in general)
     * @param horizontalAxis whether the axis is a horizontal or a vertical
     * @param minValue lowest value of the axis scale
     * @param maxValue highest value of the axis scale
     * @param valueLineCount the whole number of axis value lines (including top and bottom line)
     * @param valueLabelInterval show axis value label for every n:th line value where n is the value label interval
     * @param horizontalLabels whether axis value labels should be horizontal or not
     * @param dataFormatter formatter for the axis value labels
     */
    public  AxisModel(String axisLabel, boolean horizontalAxis, Object minValue, final Object maxValue, int valueLineCount, 
            int valueLabelInterval, boolean horizontalLabels, InternationalFormatter dataFormatter) {
      
        // A null minValue or maxValue throws NullPointerException here. Because both classes must
        // be equal, checking only minValue's type below covers both.
        if(!minValue.getClass().equals(maxValue.getClass())){
            throw new IllegalArgumentException("Minimum and maximum values cannot be of different class.");
        }
        else if(!(minValue instanceof Number) && !(minValue instanceof Date)){
            throw new IllegalArgumentException("Only Number or Date datatypes are supported for minimum "
                    + "and maximum value");
        }
        myMinimumValue = minValue;
        myMaximumValue = maxValue;

        myAxisLabel = axisLabel;
        // type 2: horizontal axis, type 0: vertical axis
        myType = horizontalAxis ? AxisType.HORIZONTAL : AxisType.LEFT_VERTICAL;
        myAxisValueLineCount = valueLineCount;

        myAxisValueLabelInterval = valueLabelInterval;
        // label orientation in degrees
        setValueLabelOrientation(horizontalLabels ? ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL : ChartConstants.VALUE_LABEL_ORIENTATION_VERTICAL);
        myAxisValueFormatter = dataFormatter;
    }

    /**
     * Use this constructor if you want to specify list of values associated with each axis value line. The axis label is positioned
     * evenly on left and right hand side of each axis scale value line 
     * @param axisLabel label text for the axis (the long description of what value this axis represents in general)
     * @param horizontalAxis whether the axis is a horizontal or a vertical
     * @param axisValues List of values or Strings each being used for each line drawn in the axis
     * @param valueLabelInterval show axis value label for every n:th line value where n is the value label interval
     * @param horizontalLabels whether axis value labels should be horizontal or not
     * @param dataFormatter formatter for the axis value labels
     */
    public AxisModel(String axisLabel, boolean horizontalAxis, List axisValues, int valueLabelInterval,
             boolean horizontalLabels, InternationalFormatter dataFormatter) {

        myAxisLabel = axisLabel;
        myType = horizontalAxis ? AxisType.HORIZONTAL : AxisType.LEFT_VERTICAL;
        myAxisValues = axisValues;

        myAxisValueLabelInterval = valueLabelInterval;
        setValueLabelOrientation(horizontalLabels ? ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL : ChartConstants.VALUE_LABEL_ORIENTATION_VERTICAL);
        myAxisValueFormatter = dataFormatter;
    }

    @Override
    public String getLabel(){
        return myAxisLabel;
    }

    @Override
    public int getType() {
        return myType;
    }

    @Override
    public Object getMinValue(){
        return myMinimumValue;
    }

    @Override
    public Object getMaxValue() {
        return myMaximumValue;
    }

    @Override
    public int getValueLineCount(){
        // In list mode the line count is the list size, and myAxisValueLineCount is ignored.
        if(myAxisValues != null){
            return myAxisValues.size();
        }
        return myAxisValueLineCount;
    }

    @Override
    public int getValueLabelInterval(){
        return myAxisValueLabelInterval;
    }

    @Override
    public int getValueLabelOrientation() {
        return myValueLabelOrientation;
    }

    @Override
    public void setMinValue(Object minValue){
        // Compares by reference, so an equal but distinct object still clears the caches and
        // notifies listeners.
        if(myMinimumValue != minValue){
            myMinimumValue = minValue;
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
            myAxisValues = null;
            fireAxisModelUpdated();
        }
    }

    @Override
    public void setMaxValue(Object maxValue){
        if(myMaximumValue != maxValue){
            myMaximumValue = maxValue;
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
            // A default formatter is picked only if none is set yet, and only from the maximum's
            // type. Doubles get pattern "0", so fractions are rounded: 2.7 is shown as "3".
            if(myAxisValueFormatter == null){
                // pick a default formatter matching the value type
                if(maxValue instanceof Double){
                    myAxisValueFormatter = new NumberFormatter(new DecimalFormat("0"));
                }else if(maxValue instanceof Integer) {
                    myAxisValueFormatter = new NumberFormatter();
                }else if(maxValue instanceof Date){
                    myAxisValueFormatter = new DateFormatter();
                }else if(maxValue instanceof Long){
                    myAxisValueFormatter = new NumberFormatter();
                }
            } 
            myAxisValues = null;
            fireAxisModelUpdated();
        }
    }

    @Override
    public void setValues(List values) {
        // Copies into a fixed-size list, so later changes to the caller's list do not reach the
        // axis. A null argument throws NullPointerException.
        myAxisValues = Arrays.asList(values.toArray());
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
        myMinimumValue  = null;
        myMaximumValue = null;
        fireAxisModelUpdated();
    }

    @Override
    public void setValueLineCount(int count){
        // The new count takes effect only in min/max mode, because getValueLineCount prefers the
        // value list.
        if(myAxisValueLineCount != count){
            myAxisValueLineCount = count;
            fireAxisModelUpdated();
        }
    }

    @Override
    public void setValueLabelInterval(int labelInterval){
        if(myAxisValueLabelInterval != labelInterval){
            myAxisValueLabelInterval = labelInterval;
            fireAxisModelUpdated();
        }
    }

    @Override
    public void setValueLabelOrientation(int orientation){
        if(myValueLabelOrientation != orientation){
            myValueLabelOrientation = orientation;
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
            fireAxisModelUpdated();
        }
    }
    
    /**
     * Returns null for lines that are skipped under the label interval, so callers must handle a
     * missing label.
     */
    public String getAxisValueLabel(int valueLineIndex) {
        if(isPlaceForValueLabel(valueLineIndex)){
            return getValueLabel(valueLineIndex);
        }
        else{
            return null;
        }
    }
    
    @Override
    public InternationalFormatter getDataFormatter(){
        return myAxisValueFormatter;
    }

    @Override
    public List<?> getValues() {
        return myAxisValues;
    }

    @Override
    public void setDataFormatter(InternationalFormatter formatter) {
        if(myAxisValueFormatter != formatter){
            myAxisValueFormatter = formatter;
            fireAxisModelUpdated();
        }
    }

    @Override
    public void setLabel(String label) {
        // Null-safe change check, so setting the same label again does not notify listeners.
        if((myAxisLabel == null && label != null) || (myAxisLabel != null && !myAxisLabel.equals(label))){
            myAxisLabel = label;
            fireAxisModelUpdated();
        }
    }


    /**
     * Calculates needed number of pixels to fully represent axis labels without overlapping and returns
     * them as double value. Pixels are calculated with specified font metrics and orientation of axis labels. If
     * the axis is horizontal and its labels are horizontal then the height of font metrics is returned. Otherwise
     * uses either length of the passed prototype value or, if it is not specified, the text length of the largest
     * axis value label (cached after first request).
     * 
     * @param fontMetrics fontMetrics of the axis label font
     * @param prototypeValue Object prototype value used for calculating lenght of axis values, MUST be definitely more 
     *        lengthwise string than the each axis label value string.
     * @return needed number of pixels.
     */
    public double getRequiredAxisValueLabelSize(FontMetrics fontMetrics, Object prototypeValue) {
        // The value comes from the cache after the first call, even if later calls pass different
        // font metrics or a different prototype.
        if(SystemUtils.isEqual(myRequiredLabelSize, REQUIRED_LABEL_SIZE_NOT_CALCULATED)){ // not already cached
            // A horizontal axis with 0-degree labels needs only one text line of height. Every
            // other combination is sized by text width.
            if(myType == AxisType.HORIZONTAL 
                    && myValueLabelOrientation == ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL){
                // If horizontal labels, they fit always in the one line, therefore return the height
                // of the font.
                myRequiredLabelSize = fontMetrics.getHeight();
            }else if(prototypeValue != null){
                myRequiredLabelSize = fontMetrics.stringWidth(prototypeValue.toString());
            }
            else{

                if(myAxisValues != null){
                    int requiredSize = 0;

                    // need to go through all the labels to find the "prototype" value.
                    for(int i = 0; i < myAxisValues.size(); i++){
                        // Every label is measured through the formatter, as it would be drawn, and
                        // the widest one is kept.
                        requiredSize = getLabelWidth(myAxisValues.get(i), fontMetrics);

                        if(requiredSize > myRequiredLabelSize){
                            myRequiredLabelSize = requiredSize;
                        }
                    }
                }
                else{

                    // choose between the max-value and min-value which has their labels the longest
                    // or is "prototype-like" label
                    int requiredSizeMinValue = getLabelWidth(myMinimumValue, fontMetrics); 
                    // In min/max mode only the two ends are measured, on the assumption that
                    // intermediate labels are no wider than these.
                    int requiredSizeMaxValue = getLabelWidth(myMaximumValue, fontMetrics); 

                    if(requiredSizeMinValue > requiredSizeMaxValue){
                        myRequiredLabelSize = requiredSizeMinValue;
                    }
                    else{
                        myRequiredLabelSize = requiredSizeMaxValue;
                    }
                }

            }
        }

        return myRequiredLabelSize;
    }
    
    /**
     * Calculates the length of the longest axis value label; not cached.
     * @param fontMetrics fontMetrics of the axis label font
     * @return needed number of pixels
     */
    public double getRequiredAxisValueLabelLenght(FontMetrics fontMetrics){
        // Unlike getRequiredAxisValueLabelSize, this is recomputed on each call, and the
        // orientation that yields font height is 90 degrees rather than 0.
        int requiredLabelLength = 0;
        if(myType == AxisType.HORIZONTAL 
                && myValueLabelOrientation == ChartConstants.VALUE_LABEL_ORIENTATION_VERTICAL){
            // Vertical labels on a horizontal axis: the length is the height
            // of the font.
            requiredLabelLength = fontMetrics.getHeight();
        }
        else{

            if(myAxisValues != null){
                int requiredSize = 0;

                // need to go through all the labels to find the "prototype" value.
                for(int i = 0; i < myAxisValues.size(); i++){
                    requiredSize = getLabelWidth(myAxisValues.get(i), fontMetrics);

                    if(requiredSize > requiredLabelLength){
                        requiredLabelLength = requiredSize;
                    }
                }
            }
            else{

                // choose between the max-value and min-value which has their labels the longest
                // or is "prototype-like" label
                int requiredSizeMinValue = getLabelWidth(myMinimumValue, fontMetrics); 
                int requiredSizeMaxValue = getLabelWidth(myMaximumValue, fontMetrics); 

                if(requiredSizeMinValue > requiredSizeMaxValue){
                    requiredLabelLength = requiredSizeMinValue;
                }
                else{
                    requiredLabelLength = requiredSizeMaxValue;
                }
            }

        }
        return requiredLabelLength;
    }
    
    public double getValuePositionAtAxis(Object value, double axisLength) {
        if(myAxisValues != null){
            // indexOf uses equals, so with duplicate values the first occurrence decides the
            // position.
            int indexOfValue = myAxisValues.indexOf(value);

            if(indexOfValue != -1){
                // A single-value list always gives position 0, because its only index is 0.
                if(myAxisValues.size() == 1){
                    //Note: uniqueness of the values is not ensured, 
                    //therefore we only take the first index of that value and ignore rest

                    return (axisLength / (double)myAxisValues.size()) * indexOfValue;
                }
                else{                    
                    // last value will be in the end of the axis, therefore axisValues.size() - 1 has been used
                    // to calculate how much one wider interval is from the index of the value

                    // uniqueness of the values is not ensured,therefore we only take the first index of that value 
                    // and ignore rest
                    return  (axisLength / (double)(myAxisValues.size() - 1)) * indexOfValue;  
                }
            }
            else{
                // A value not present in the list is reported as an error, not clamped.
                throw new IndexOutOfBoundsException("Value is not found from the axis scale, value: " + value);
            }
        }
        else{
            // only number and date are supported
            if (value instanceof Number  && myMinimumValue instanceof Number){
                // The value type must match the minimum's type; mixing Number and Date falls
                // through to the exception below.
                return getNumberPosition((Number)value, axisLength);
            }
            else if (value instanceof Date && myMinimumValue instanceof Date){
                return getDatePosition((Date)value, axisLength); 
            }
            else{
                throw new IllegalArgumentException("Value is not of same type as the axis scale, value class: " 
                        + value.getClass().getName());
            }
        }
    }

    /**
     * Get pixels per value unit
     * @param axisLength axis length in pixels
     * @return rate between one value unit and pixels (how many pixels one in axis value represents on screen)
     */
    public double getPixelsPerValueUnit(double axisLength){
        Object minValue;
        Object maxValue;

        // In list mode the first and last entries act as the range ends. They must be Number or
        // Date, otherwise the state exception below is thrown.
        if(myAxisValues != null && myAxisValues.size() > 0){
            minValue = myAxisValues.get(0); 
            maxValue = myAxisValues.get(myAxisValues.size() - 1);
        }
        else{
            minValue = myMinimumValue;
            maxValue = myMaximumValue;
        }
        if(minValue !=  null && maxValue != null){

            if(minValue instanceof Number && maxValue instanceof Number){
                Number minNumber = (Number)minValue;
                Number maxNumber = (Number)maxValue;

                double valueArea = maxNumber.doubleValue() - minNumber.doubleValue();
                // Equal ends give a zero range, which makes the result infinite (or NaN for a zero
                // length) rather than throwing.
                return axisLength / valueArea;
            }
            else if(minValue instanceof Date && maxValue instanceof Date){
                Date minDate = (Date)minValue;
                Date maxDate = (Date)maxValue;

                // Date ranges are measured in milliseconds, so the rate is pixels per millisecond.
                double valueArea = maxDate.getTime() - minDate.getTime();
                return axisLength / valueArea;
            }
        }
        throw new IllegalStateException("Cannot calculate pixels per unit rate due to incompatible axis value data");
    }

    public boolean isConstantLineDensity(){
        // True only in list mode, where lines are evenly spaced by index rather than by value.
        return myAxisValues != null;
    }

    public void setType(int type){
        myType = type;
    }

    @Override
    public void setStartDescription(String description){
        myStartDescription = description;
    }

    public String getStartDescription(){
        return myStartDescription;
    }

    @Override
    public void setEndDescription(String description){
        myEndDescription = description;
    }

    public String getEndDescription(){
        return myEndDescription;
    }

    @Override
    public void setValueDescription(Object axisValue, String description){
        if(myAxisValues != null){
            for(int i = 0; i < myAxisValues.size(); i++){
                Object value = myAxisValues.get(i);
                // Every matching entry gets the description, and each match fires its own update.
                // A null entry in the list throws NullPointerException.
                if (value.equals(axisValue)){
                    setValueDescription(i, description);
                }
            }
        }
    }

    @Override
    public void setValueDescription(int valueIndex, String description){
        // Indexes outside the list are ignored, but listeners are still notified.
        if(myAxisValues != null && valueIndex < myAxisValues.size()){
            myValueDescriptions.put(valueIndex, description);
        }
        fireAxisModelUpdated();
    }

    protected String getValueDescription(int valueIndex){
        if(myValueDescriptions != null){
            // Keys are autoboxed Integer indexes, matching how setValueDescription stores them.
            return (String)myValueDescriptions.get(valueIndex);
        }
        return null;
    }

    public void addAxisModelListener(AxisListener listener){
        myListeners.add(listener);
    }

    interface ChartDataArea{
        /**
         * @return The start value of this data area.
         */
        public Object getStart();

        /**
         * @return The end value of this data area.
         */
        public Object getEnd();

    }

    @Override
    public void markMissingData(Object missingDataStart, Object missingDataEnd, ChartConstants.DRAW_LAYER layer){
        // Areas accumulate and are never removed here. Each call notifies listeners.
        if(myMissingData == null){
            myMissingData = new ArrayList<MissingDataArea>();
        }
        myMissingData.add(new MissingDataArea(missingDataStart, missingDataEnd, layer));
        fireAxisModelUpdated();
    }

    @Override
    public void markMissingData(Object missingDataStart, Object missingDataEnd){
        markMissingData(missingDataStart, missingDataEnd, ChartConstants.DRAW_LAYER.BOTTOM);
    }

    @Override
    public void markMissingData(Object missingDataStart, Object missingDataEnd, String missingDataText, ChartConstants.DRAW_LAYER layer){
        if(myMissingData == null){
            myMissingData = new ArrayList<MissingDataArea>();
        }
        myMissingData.add(new MissingDataArea(missingDataStart, missingDataEnd, missingDataText, layer));
        fireAxisModelUpdated();
    }

    @Override
    public void markMissingData(Object missingDataStart, Object missingDataEnd, String missingDataText){
        markMissingData(missingDataStart, missingDataEnd, missingDataText, ChartConstants.DRAW_LAYER.BOTTOM);
    }

    @Override
    public void markHighlightedData(Object startVal, Object endVal) 
    {
        // The list is created lazily, so getHighLightedData returns null until the first area is
        // marked.
        if (myHighlightedData == null)
            myHighlightedData = new ArrayList<HighlightedDataArea>();
        myHighlightedData.add(new HighlightedDataArea(startVal, endVal));
        fireAxisModelUpdated();
    }

    protected List<MissingDataArea> getMissingData(){
        return myMissingData;
    }

    public void removeAxisModelListener(AxisListener listener){
        myListeners.remove(listener);
    }

    /**
     * While blocked, updates are dropped, not queued. Callers must trigger a refresh themselves
     * after unblocking.
     */
    public void blockListenerUpdates(boolean updatingBlocked){
        myIsUpdatingBlocked = updatingBlocked;
    }

    private String getValueLabel(int index){
        Object axisValueLabel;
        if(myAxisValues != null){
            axisValueLabel = myAxisValues.get(index);
        }
        else if(myMaximumValue instanceof Number && myMinimumValue instanceof Number){
            axisValueLabel = getLabelForNumber(index);
        }
        else if(myMaximumValue instanceof Date && myMinimumValue instanceof Date){
            axisValueLabel = getLabelForDate(index);
        }
        else{
            throw new IllegalArgumentException("Datatypes of minimum and maximum value "
                    + "do not match or datatypes are not supported, minimum value class: " 
                    + myMinimumValue.getClass().getName() + " ,maximum value class: " 
                    + myMaximumValue.getClass().getName());
        }

        // The formatter path turns numeric zero into "0" and falls back to toString when
        // formatting fails.
        if(myAxisValueFormatter != null){
            return getFormattedValueLabel(axisValueLabel);
        }

        return axisValueLabel.toString();

    }

    /**
     * Falls back to the raw toString width if the formatter rejects the value.
     */
    private int getLabelWidth(Object labelText, FontMetrics fontMetrics){
        int requiredWidth = 0;
        try{
            if(myAxisValueFormatter != null){
                requiredWidth = fontMetrics.stringWidth(myAxisValueFormatter.valueToString(labelText));
            }else{
                requiredWidth = fontMetrics.stringWidth(labelText.toString());
            }
        }catch(ParseException ex){
            requiredWidth = fontMetrics.stringWidth(labelText.toString());
        }
        return requiredWidth;
    }

    private Object getLabelForNumber(int index){
        Object labelValue = null;
        Number minValue = (Number)myMinimumValue;
        Number maxValue = (Number)myMaximumValue;
        // Index 0 returns the minimum object itself. Other indexes are computed, so their type may
        // differ: Double, or Long for Long axes.
        if(index == 0){
            labelValue = minValue;
        }
        else{

            // the whole scale divided by the count of value lines subtracted by one minus takes the value line count
            // to take the top and the bottom value lines into account.
            double valueScale = (maxValue.doubleValue() - minValue.doubleValue())
            / ((double)(myAxisValueLineCount - 1));

            // Example: min 0, max 100, 11 lines gives a step of 10, so index 3 is 30.0.
            double valueAtIndex = valueScale * index;

            // Long axes keep long labels, the offset from the minimum value is truncated
            if(((myMinimumValue instanceof Long && myMaximumValue instanceof Long))){
                // The offset is truncated, not rounded. Example: min 0L, max 10L, 4 lines gives a
                // step of 3.33, so index 2 is 6.
                labelValue = minValue.longValue() + ((long)valueAtIndex);
            }
            else{
                labelValue = new Double(minValue.doubleValue() + valueAtIndex);
            }

        }
        return labelValue;
    }

    private Object getLabelForDate(int index){
        Object labelValue = null;
        Date startDate = (Date)myMinimumValue;
        Date endDate = (Date)myMaximumValue;
        // Every index returns a Date, so the formatter or toString formats all labels the same way.
        if(index == 0){
            labelValue = startDate;
        }
        else{
            // the whole scale divided by the count of value lines subtracted by one minus takes the value line count
            // to take the top and the bottom value lines into account.
            long timeScale = (endDate.getTime() - 
                    startDate.getTime()) / (myAxisValueLineCount - 1);
            long valueAtIndex = timeScale * index;
            labelValue = new Date(valueAtIndex + startDate.getTime());
        }
        return labelValue;
    }

    private String getFormattedValueLabel(Object value){
        // Checked before the formatter, so zero never goes through the pattern (for example, no
        // "0.0" or "-0").
        if(value instanceof Number && SystemUtils.isEqual(((Number)value).doubleValue(), 0)){
            // zero is always shown as plain "0" without using the formatter
            return "0";
        }

        String formattedValue = null;
        try{
            // Any Throwable from the formatter is caught and replaced with toString, so a type
            // mismatch never aborts painting.
            formattedValue =  myAxisValueFormatter.valueToString(value);
        }
        catch(Throwable t){
            // involved formatter can format only certain values, therefore use it only on these value types.
            formattedValue =  value.toString();
        }
        return formattedValue;
    }

    private double getNumberPosition(Number value, double axisLength){
        double position = 0;
        Number minValue = (Number)myMinimumValue;
        double valueMultiplier = ((Number)value).doubleValue()
        - minValue.doubleValue();

        // A value at the minimum returns 0 without asking for the pixel rate, so it never reaches
        // that method's exceptions.
        if(!SystemUtils.isEqual(valueMultiplier, 0)){
            position = valueMultiplier * getPixelsPerValueUnit(axisLength);
        }
        return position;
    }

    private double getDatePosition(Date value, double axisLength){
        double position = 0;
        Date minValue = (Date)myMinimumValue;
        // Measured in milliseconds, matching the rate from getPixelsPerValueUnit.
        double valueMultiplier = value.getTime() - minValue.getTime();

        if(!SystemUtils.isEqual(valueMultiplier, 0)){
            position = valueMultiplier * getPixelsPerValueUnit(axisLength);
        }
        return position;
    }

    private boolean isPlaceForValueLabel(int valueLineIndex){
        boolean isPlace = false;
        int valueLineCount;

        if(myAxisValues != null){
            valueLineCount = myAxisValues.size();
        }
        else{
            valueLineCount = myAxisValueLineCount;
        }

        // The first and last lines are always labelled.
        if(valueLineIndex == 0 || valueLineIndex == valueLineCount - 1){
            isPlace = true;
        }
        else if(valueLineIndex % myAxisValueLabelInterval == 0 && 
                (valueLineCount - valueLineIndex) > myAxisValueLabelInterval){
            isPlace = true;
        }
        return isPlace;
    }

    private void fireAxisModelUpdated(){
        if(!myIsUpdatingBlocked){
            // Listeners are called in the order they were added.
            for(int i = 0; i < myListeners.size(); i++){
                myListeners.get(i).axisUpdated(this);
            }
        }
    }

    /**
     * Range on the axis drawn as missing data, with optional text and a draw layer. Constructors
     * without a layer use BOTTOM.
     */
    public static class MissingDataArea implements ChartDataArea{
        Object myStart;
        Object myEnd;
        String myText; 
        ChartConstants.DRAW_LAYER myLayer;

        public MissingDataArea(Object start, Object end, ChartConstants.DRAW_LAYER layer){
            myStart = start;
            myEnd = end;
            myLayer = layer;
        }

        public MissingDataArea(Object start, Object end, String text, ChartConstants.DRAW_LAYER layer){
            myStart = start;
            myEnd = end;
            myText = text;
            myLayer = layer;
        }

        public MissingDataArea(Object start, Object end, String text){
            myStart = start;
            myEnd = end;
            myText = text;
            myLayer = ChartConstants.DRAW_LAYER.BOTTOM; // default
        }

        public MissingDataArea(Object start, Object end){
            myStart = start;
            myEnd = end;
            myLayer = ChartConstants.DRAW_LAYER.BOTTOM; // default
        }

        @Override
        public Object getStart(){
            return myStart;
        }

        @Override
        public Object getEnd(){
            return myEnd;
        }

        public String getText(){
            return myText;
        }

        public ChartConstants.DRAW_LAYER getLayer(){
            return myLayer;
        }  
    }

    /**
     * Highlighted range whose ends are kept as HighlightMarkers. Raw values are wrapped, and
     * markers passed in are used as they are.
     */
    public static class HighlightedDataArea implements ChartDataArea {
        private HighlightMarker myHighlightStartMarker;
        private HighlightMarker myHighlightEndMarker; 



        public HighlightedDataArea(Object start, Object end){
            setStartObj(start);
            setEndObj(end);
        }


        public void setStartObj(Object startObj){
            if (startObj instanceof HighlightMarker){
                myHighlightStartMarker = (HighlightMarker)startObj;
            }
            else {
                myHighlightStartMarker = new HighlightMarker(startObj);
            }
        }    


        public HighlightMarker getStartMarker(){
            return myHighlightStartMarker;
        }


        public HighlightMarker getEndMarker(){
            return myHighlightEndMarker;
        }

        public Object getStartObj(){
            return getStart();
        }

        /**
         * See {@link ChartDataArea#getStart()}
         */
        @Override
        public Object getStart(){
            // Null only if a marker was never set. The constructor always sets both markers.
            if (myHighlightStartMarker == null)
                return null;
            return myHighlightStartMarker.getValue();
        }

        /**
         * See {@link ChartDataArea#getEnd()}
         */
        @Override
        public Object getEnd(){
            if (myHighlightEndMarker == null)
                return null;
            return myHighlightEndMarker.getValue();
        }


        public void setEndObj(Object endObj){
            if (endObj instanceof HighlightMarker){
                myHighlightEndMarker = (HighlightMarker)endObj;
            }
            else {
                myHighlightEndMarker = new HighlightMarker(endObj);
            }
        }       

        public Object getEndObj(){
            return getEnd();
        }      
    }

    @Override
    public List<HighlightedDataArea> getHighLightedData(){
        return myHighlightedData;
    }
}
