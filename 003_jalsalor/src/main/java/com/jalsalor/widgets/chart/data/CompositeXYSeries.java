package com.jalsalor.widgets.chart.data;

import com.jalsalor.widgets.chart.renderers.AbstractBaseGraphRenderer;

import java.awt.Color;
import java.util.List;

/**
 * A series that can carry its own renderer, so series in one chart can be drawn differently.
 */
public class CompositeXYSeries extends XYSeries {

    /**
     * Creates double XYPair values and keeps them in XYSeries object 
     * @param  seriesName   Name of this series.
     * @param  pairsValues  Pairs doubles values of this series.
     * @return              XYSeries object with Double XYPair values
     * @throws IllegalArgumentException
     *  
     */    
    public static CompositeXYSeries create(String seriesName, double[][] pairsValues) {
     
        // Row 0 holds x values and row 1 holds y values; a missing row throws
        // ArrayIndexOutOfBoundsException, not IllegalArgumentException.
        if(pairsValues[0].length != pairsValues[1].length)
             throw new IllegalArgumentException("There must an equal number of x and y values!");
     
        CompositeXYSeries pairs = new CompositeXYSeries(seriesName);
        for (int i = 0; i < pairsValues[0].length; i++) {
            // Each pair takes values from the same column, e.g. {{1,2},{5,6}} gives (1,5) and
            // (2,6).
            pairs.addXYPair(new XYPair(pairsValues[0][i], pairsValues[1][i]));
        }
        return pairs;        
    }
        
    /**
     * Creates long XYPair values and keeps them in XYSeries object 
     * @param  seriesName   Name of this series.
     * @param  pairsValues  Pairs long values of this series.
     * @return              XYSeries object with Long XYPair values
     * @throws IllegalArgumentException
     *  
     */    
    public static CompositeXYSeries create(String seriesName, long[][] pairsValues) {
     
        if(pairsValues[0].length != pairsValues[1].length)
             throw new IllegalArgumentException("There must an equal number of x and y values!");
     
        CompositeXYSeries pairs = new CompositeXYSeries(seriesName);
        for (int i = 0; i < pairsValues[0].length; i++) {
            // The long overload builds pairs that keep the values as Long objects.
            pairs.addXYPair(new XYPair(pairsValues[0][i], pairsValues[1][i]));
        }
        return pairs;        
    }
    
    /**
     * Creates long XYPair values and keeps them in XYSeries object 
     * @param  seriesName   Name of this series.
     * @param  pairsValues  Pairs long values of this series.
     * @return              XYSeries object with Long XYPair values
     * @throws IllegalArgumentException
     *  
     */    
    
    public static CompositeXYSeries create(String seriesName, long[] pairsValues) {
        
        // The flat array alternates x and y, so an odd length would leave one x with no y.
        if(pairsValues.length % 2 != 0)
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        
        CompositeXYSeries pairs = new CompositeXYSeries(seriesName);
        for (int i = 0; i < pairsValues.length; i+=2) {
            // Reads a consecutive pair, e.g. {1,5,2,6} gives (1,5) and (2,6).
            pairs.addXYPair(new XYPair(pairsValues[i], pairsValues[i + 1]));
        }
        return pairs;        
    }       
    /**
     * Creates double XYPair values and keeps them in XYSeries object 
     * @param  seriesName   Name of this series.
     * @param  seriesColor  Color of this series.
     * @param  pairsValues  Pairs double values of this series.
     * @return              XYSeries object with Double XYPair values
     *  
     */
    public static CompositeXYSeries create(String seriesName, Color seriesColor, double[][] pairsValues) {
        
        // The size check is done by the overload called here, so a mismatch throws before any
        // color is set.
        CompositeXYSeries pairs = create(seriesName, pairsValues);
        pairs.setColor(seriesColor);
        
        return pairs;
    }    
    
    /**
     * Creates long XYPair values and keeps them in XYSeries object 
     * @param  seriesName   Name of this series.
     * @param  seriesColor  Color of this series.
     * @param  pairsValues  Pairs long values of this series.
     * @return              XYSeries object with Long XYPair values
     *  
     */
    public static CompositeXYSeries create(String seriesName, Color seriesColor, long[][] pairsValues) {
        
        CompositeXYSeries pairs = create(seriesName, pairsValues);
        pairs.setColor(seriesColor);
        
        return pairs;
    }    
    
    /**
     * Creates double XYPair values and keeps them in XYSeries object 
     * @param  seriesName   Name of this series.
     * @param  pairsValues  Pairs double values of this series.
     * @return              XYSeries object with Double XYPair values
     * @throws IllegalArgumentException
     *  
     */    
    
    public static CompositeXYSeries create(String seriesName, double[] pairsValues) {
        
        if(pairsValues.length % 2 != 0)
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        
        CompositeXYSeries pairs = new CompositeXYSeries(seriesName);
        for (int i = 0; i < pairsValues.length; i+=2) {
            // Same alternating x,y layout as the long overload, stored as Double pairs.
            pairs.addXYPair(new XYPair(pairsValues[i], pairsValues[i + 1]));
        }
        return pairs;        
    }       
    
    /**
     * Creates XYPair values and keeps them in XYSeries object 
     * @param  seriesName   Name of this series.
     * @param  xValues  List of the x values of this series.
     * @param  yValues  List of the y values of this series.
     * @return              XYSeries object with the given XYPair values
     * @throws IllegalArgumentException
     *  
     */    
    
    public static CompositeXYSeries create(String seriesName, List<Object> xValues, List<Object> yValues) {
        
        // List elements are used as they are, so any object type may become an x or y value.
        if(xValues.size() != yValues.size())
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        
        CompositeXYSeries pairs = new CompositeXYSeries(seriesName);
        for (int i = 0; i < xValues.size(); i++) {
            pairs.addXYPair(new XYPair(xValues.get(i), yValues.get(i)));
        }
        return pairs;        
    }       

    /**
     * Creates XYPair values and keeps them in XYSeries object 
     * @param  seriesName   Name of this series.
     * @param  seriesColor  Color of this series.
     * @param  xValues      List of the x values of this series.
     * @param  yValues      List of the y values of this series.
     * @return              XYSeries object with the given XYPair values
     * @throws IllegalArgumentException
     *  
     */    
    public static CompositeXYSeries create(String seriesName, Color seriesColor, List<Object> xValues, List<Object> yValues) {
        
        CompositeXYSeries pairs = create(seriesName, xValues, yValues);
        pairs.setColor(seriesColor);
        
        return pairs;        
    }    
    
    /**
     * Creates a CompositeXYSeries with the name of the given XYSeries and the given renderer.
     */    
    public CompositeXYSeries(XYSeries superClassSeries, AbstractBaseGraphRenderer renderer) {
        // Only the name is taken from the given series; its pairs and color are not copied.
        this(superClassSeries.getName(), renderer);                
    }        
        
    
    public CompositeXYSeries(String name) {
    
        // Leaves the renderer null until setRenderer is called.
        super(name);
    }
    
    private AbstractBaseGraphRenderer renderer;
    
    public CompositeXYSeries(String name, AbstractBaseGraphRenderer renderer) {
        super(name);
        this.renderer = renderer;
    }
    /**
     * @return the renderer
     */
    public AbstractBaseGraphRenderer getRenderer() {
        return renderer;
    }
    
    /**
     * @param renderer the renderer to set
     */
    public void setRenderer(AbstractBaseGraphRenderer renderer) {
        this.renderer = renderer;
    }        
}
