package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.impl.AxisModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

/**
 * This is a factory class, aimed at creating supported axis models depending
 * on the kind of the elements supplied in the data set.
 * 
 */
public class AxisFactory
{
    private static NumberFormat numberFormat = null;
    
    private static double positiveStep = 0.0;
    
    private static double negativeStep = 0.0;
    
    public static double EXTRA_PERCENTAGE = 10.0;

    /**
     * This methods creates an axis based on a list of <code>String</code>
     * 
     * @param displaySide side of the axis that will be displayed.
     * @param label axis label
     * @param values string list to be used as values for the axis elements
     * @return axis model for the specified string values.
     */
    public static Axis createAxis( int displaySide, String label, List values )
    {
        AxisModel axisModel = new AxisModel();
        Object[] hardCopy = values.toArray();
        List newList = Arrays.asList( hardCopy );
        axisModel.setValues( newList );
        axisModel.setType( displaySide );
        axisModel.setLabel( label );
        axisModel.setValueLabelInterval( 1 );
        axisModel.setValueLineCount( values.size() );
        return axisModel;
    }

    /**
     * This methods creates an axis based on a list of <code>Double</code>
     * 
     * @param displaySide side of the axis that will be displayed.
     * @param label axis label
     * @param values double list to be used as values for the axis elements
     * @return axis model for the specified double values.
     */
    public static Axis createDoubleAxis( int displaySide, String label, List values )
    {

        AxisModel axisModel = null;

        if ( !AxisFactory.allDoubles( values ) )
        {
            throw new IllegalArgumentException( messages[3] );
        }

        axisModel = new AxisModel();
        axisModel.setLabel( label );
        axisModel.setType( displaySide );
        double maxValue = findExtremum( values, true );
        /* some values on the y axis are above the origin */
        if ( maxValue > 0 )
        {
            double minValue = findExtremum( values, false );
            /* no value on the y-axis is under the origin */
            if ( minValue == 0 )
            {
                /* positive values displayed, (0,max) */
                axisModel.setMaxValue( new Double( computeDoubleLimit( axisModel, values, true ) ) );
                axisModel.setMinValue( new Double( 0.0 ) );
            }
            else
            {
                /* values over and below the origins, (min,max) */
                if ( minValue < 0 )
                {
                    minValue = findExtremum( values, false );
                    if ( minValue >= 0 )
                    {
                        computeDoubleRange( axisModel, values );
                    }
                    else
                    {
                        /* positive and negative values. (min,max) */
                        computeDoubleRange( axisModel, values );
                    }
                }
                else
                {
                    computeDoubleRange( axisModel, values );
                }
            }
        }
        else
        {
            /* no value above the origin */
            double minValue = findExtremum( values, false );
            if ( minValue >= 0 )
            {
                /* only values at the origin */
                computeDoubleRange( axisModel, values );
            }
            else if ( findExtremum( values, true ) == 0 )
            {
                /* strictly negative values, (min,0) */
                axisModel.setMinValue( new Double( -computeDoubleLimit( axisModel, values, false ) ) );
                axisModel.setMaxValue( new Double( 0.0 ) );
            }
            else
            {
                /* compute range */
                computeDoubleRange( axisModel, values );
            }
        }

        axisModel.setValueLabelInterval( 1 );
        AxisFactory.applyLabelFormat( axisModel );

        return axisModel;
    }

    /**
     * This methods creates an axis based on a list of <code>Long</code>
     * 
     * @param displaySide
     *            side of the axis that will be displayed.
     * @param label
     *            axis label
     * @param values
     *            long list to be used as values for the axis elements
     * @return axis model for the specified long values.
     */
    public static Axis createLongAxis( int displaySide, String label, List values )
    {
        AxisModel n = new AxisModel();
        n.setLabel( label );
        n.setType( displaySide );

        long minValue;
        Collections.sort( values );
        if ( displaySide != 0 && displaySide != 1 )
        {
            n.setValues( values );
        }
        else
        {
            minValue = (Long)values.get( 0 );
            long maxValue = (Long)values.get( values.size() - 1 );
            if ( minValue >= 0 )
            {
                if ( maxValue >= 0 )
                {
                    /* only positive values, (0,max) */
                    n.setMaxValue( new Long( computeLongStep( n, (Long)values.get( values.size() - 1 ) ) ) );
                    n.setMinValue( new Long( 0 ) );
                }
                else
                {
                    computeLongRange( n, values );
                }
            }
            else if ( maxValue < 0 )
            {
                /* only negative values, (min,0) */
                n.setMinValue( new Long( -computeLongStep( n, (Long)values.get( 0 ) ) ) );
                n.setMaxValue( new Long( 0 ) );
            }
            else
            {
                /* positive and negative values, (min,max) */
                computeLongRange( n, values );
            }
            AxisFactory.initFormat();
            n.setDataFormatter( new NumberFormatter( numberFormat ) );
        }

        n.setValueLabelInterval( 1 );
        return n;
    }

    /**
     * Computes the min and max values of a long axis holding positive and
     * negative values, and the number of lines to be displayed.
     * @param n  the axis model.
     * @param values values for the axis.
     */
    private static void computeLongRange( AxisModel n, List values )
    {
        Long maxValue = new Long( computeLongStep( n, (Long)values.get( values.size() - 1 ) ) );
        Long minValue = -new Long( computeLongStep( n, (Long)values.get( 0 ) ) );
        Long maxAbsValue = null;
        Long minAbsValue = null;
        double step = AxisFactory.positiveStep;
        if ( step > AxisFactory.negativeStep )
        {
            // the most significant values are on the positive side
            step = AxisFactory.positiveStep;
        }
        else
        {
            step = AxisFactory.negativeStep;
        }

        if ( ( maxValue.longValue() > 1 ) || ( minValue.longValue() >= -1 ) )
        {
            minAbsValue = new Long( AxisFactory.roundUpToStep( minValue.longValue(), step ) );
            minAbsValue = -minAbsValue;
            maxAbsValue = new Long( AxisFactory.roundUpToStep( maxValue.longValue(), step ) );
        }
        else
        {
            minAbsValue = new Long( AxisFactory.roundUpToStep( minValue.longValue(), step ) );
            minAbsValue = -minAbsValue;                                        
            maxAbsValue = new Long( AxisFactory.roundUpToStep( maxValue.longValue(), step ) );            
        }
        n.setMinValue( minAbsValue );
        n.setMaxValue( maxAbsValue );
        
        int tentativeLineCount = (int)Math.abs( -minAbsValue.doubleValue() / step
            + maxAbsValue.doubleValue() / step + 1 );

        if ( tentativeLineCount > 20 )
        {
            tentativeLineCount = ( tentativeLineCount - 1 ) / 2 + 1;
        }
        
        n.setValueLineCount( tentativeLineCount );   
    }

    /**
     * Computes the min and max values of a double axis, and the number of
     * lines to be displayed.
     * @param axisModel  the axis model.
     * @param values values for the axis.
     */
    private static void computeDoubleRange( AxisModel axisModel, List values )
    {
        double maxAbsValue = computeDoubleLimit( axisModel, values, true );

        double minAbsValue = -computeDoubleLimit( axisModel, values, false );

        Double minValue = null;
        Double maxValue = null;

        /*
         * Choose the higher rate between positive and negative. The higher rate
         * will be applied on both side of the axis
         */
        double step = AxisFactory.positiveStep;
        if ( step > AxisFactory.negativeStep )
        {
            step = AxisFactory.positiveStep;
        }
        else
        {
            step = AxisFactory.negativeStep;
        }

        if ( ( maxAbsValue <= 1 ) && ( minAbsValue >= -1 ) )
        {
            minValue = new Double( -AxisFactory.roundUpToStep( minAbsValue, step ) );
            maxValue = new Double( AxisFactory.roundUpToStep( maxAbsValue, step ) );
        }
        else
        {
            minValue = new Double( -AxisFactory.findLimitStep( minAbsValue, step ) );
            maxValue = new Double( AxisFactory.findLimitStep( maxAbsValue, step ) );
        }

        axisModel.setMinValue( minValue );
        axisModel.setMaxValue( maxValue );

        int tentativeLineCount = (int)Math.abs( -minValue.doubleValue() / step
            + maxValue.doubleValue() / step + 1 );

        if ( tentativeLineCount > 20 )
        {
            tentativeLineCount = ( tentativeLineCount - 1 ) / 2 + 1;
        }
        axisModel.setValueLineCount( tentativeLineCount );
    }

    /**
     * This methods creates an axis based on a list of <code>Date</code>
     * 
     * @param displaySide side of the axis that will be displayed.
     * @param label axis label
     * @param values date list to be used as values for the axis elements
     * @return axis model for the specified Date values.
     */
    public static Axis createDateAxis( int displaySide, String label, List values )
    {
        Axis axis = createAxis( displaySide, label, values );
        axis.setDataFormatter( new DateFormatter() );
        return axis;
    }

    /**
     * This method will clean up the axis label values and hide some of them if
     * too many are to be displayed.
     * 
     * @param axisModel the axis model
     */
    private static void applyLabelFormat( AxisModel axisModel )
    {
        double highestValue = Math.max( ( (Double)axisModel.getMaxValue() ).doubleValue(),
        /*
         * we don't care if the axis is negative. it will be rendered exactly
         * the same way positive values are
         */
        Math.abs( ( (Double)axisModel.getMinValue() ).doubleValue() ) );

        NumberFormat format = null;
        if ( highestValue > 1 )
        {
            format = NumberFormat.getInstance();
            format.setMaximumFractionDigits( 1 );
        }
        else
        {
            if ( Double.isNaN( highestValue ) )
            {
                format = NumberFormat.getInstance();
                format.setMaximumFractionDigits( 1 );
            }
            else
            {
                double coefficient = mantissaOf( highestValue );
                int scale = exponentOf( highestValue );
                if ( Math.abs( scale ) < 5 )
                {
                    StringBuffer patternBuffer = new StringBuffer();
                    patternBuffer.append( messages[2] );
                    for ( int i = 0; i < Math.abs( scale ); i++ )
                    {
                        patternBuffer.append( "" );
                    }

                    if ( ( coefficient * 10 ) < 20 )
                    {
                        patternBuffer.append( "" );
                    }

                    if ( axisModel.getValueLineCount() > 20 )
                    {
                        patternBuffer.append( "" );
                    }
                    format = new DecimalFormat( patternBuffer.toString() );
                }
                else
                {
                    format = AxisFactory.numberFormat;
                }
            }
        }

        axisModel.setDataFormatter( new NumberFormatter( format ) );
    }

    /**
     * This method will find the extremum of the specified list of values. if
     * <code>maximum</code> is <code>true</code> then this method will return the
     * max value otherwise the min values will be returned.
     * 
     * @param values values to check
     * @param maximum says if this method will return the max or the min value
     * @return extremum of the specified list of values and zero
     */
    private static double findExtremum( List values, boolean maximum )
    {
        double result = 0;
        for ( int i = 0; i < values.size(); i++ )
        {
            double current = ( (Double)values.get( i ) ).doubleValue();
            if ( !Double.isNaN( current ) )
            {
                if ( maximum )
                {
                    result = Math.max( result, current );
                }
                else
                {
                    result = Math.min( result, current );
                }
            }
        }
        return result;
    }

    /**
     * This method will compute the max/min value to be used as a limit for the
     * specified axis.
     * 
     * @param axisModel the axis model
     * @param values all values to be placed on the axis
     * @param max says if the method will try to compute the max value (or the
     *            min)
     * @return the absolute limit to be set on the axis
     */
    private static double computeDoubleLimit( Axis axisModel, List values, boolean max )
    {
        double result = 0.0;

        axisModel.setValueLineCount( 10 );
        result = AxisFactory.findExtremum( values, max );

        if ( Math.abs( result ) > 1 )
        {
            result = AxisFactory.computeIntegerStep( axisModel, result );
        }
        else
        {
            result = AxisFactory.computeDoubleStep( axisModel, result );
        }

        return result;
    }

    /**
     * Rounds up the absolute value of the specified double, based on its
     * mantissa and exponent.
     * Examples : 0.33 , 0.0021, 0.000000321...
     * 
     * @param absoluteValue value to round up
     * @param step rate applied between labels. Used
     *         to know if the rounded value will be
     *         enough.
     * @return the rounded value, or the step if the value does not exceed it
     */
    private static double roundUpToStep( double absoluteValue, double step )
    {
        double a = Math.abs( absoluteValue );
        BigDecimal roundedValue = null;
        BigDecimal primaryFactor = new BigDecimal( "" );
        double coefficient = 1;
        if ( Double.isNaN( a ) )
        {
            return roundedValue.doubleValue();
        }
        else
        {
            coefficient = AxisFactory.mantissaOf( a );
        }
        int scale = AxisFactory.exponentOf( a );

        if ( ( ( a / step ) <= 1 ) && scale == 0 )
        {
            return step;
        }
        else if ( ( a / step ) <= 1 )
        {
            return step;
        }

        if ( ( a / step ) < 20 )
        {
            primaryFactor = primaryFactor.movePointRight( scale - 1 );

            primaryFactor = primaryFactor.multiply( new BigDecimal( Math.ceil( coefficient + 0.1) * 10 ) );
            roundedValue = primaryFactor;
        }
        else
        {
            primaryFactor = primaryFactor.movePointRight( scale );
            primaryFactor = primaryFactor.multiply( new BigDecimal( Math.ceil( coefficient + 0.1) ) );
            roundedValue = primaryFactor;
        }
        return roundedValue.doubleValue();
    }

    /**
     * This method will compute the limit and the step to be used for a given
     * max value.
     * 
     * @param axisModel the axis model
     * @param max max value
     * @return the limit to be set on the axis
     */
    private static double computeDoubleStep( Axis axisModel, double max )
    {
        double result;
        boolean negative = max < 0;

        max = Math.abs( max );
        if ( Double.isNaN( max ) )
        {
            return 0;
        }
        double coefficient = AxisFactory.mantissaOf( max );
        int scale = AxisFactory.exponentOf( max );

        BigDecimal scaleUp = new BigDecimal( "" ).movePointRight( scale );
        BigDecimal scaleDown = scaleUp.movePointLeft( 1 );

        BigDecimal maxValue;
        BigDecimal refValue;
        double ratio = ( max / scaleDown.doubleValue() );
        if ( ratio < 20 )
        {
            maxValue = new BigDecimal( "" );
            maxValue = maxValue.movePointRight( scale - 1 );
            maxValue = maxValue.multiply( new BigDecimal( Math.floor( ( coefficient + 0.1) * 10 ) ) );
            refValue = scaleDown;
        }
        else
        {
            maxValue = new BigDecimal( "" );
            maxValue = maxValue.movePointRight( scale );
            refValue = scaleDown.movePointRight( 1 );
            maxValue = maxValue.multiply( new BigDecimal( Math.floor( coefficient ) + 1 ) );
        }
        axisModel.setValueLineCount( (int)( Math.round( maxValue.doubleValue() / refValue.doubleValue() ) + 1 ) );

        if ( !negative )
        {
            AxisFactory.positiveStep = refValue.doubleValue();
        }
        else
        {
            AxisFactory.negativeStep = refValue.doubleValue();
        }

        result = maxValue.doubleValue();
        return result;
    }

    /**
     * Returns the mantissa of the specified double value.
     * This method is based on the number format used internally
     * to format the value.
     * 
     * @param value value to check
     * @return the mantissa.
     */
    private static double mantissaOf( double value )
    {
        if ( new Double( value ).isNaN() )
        {
            throw new IllegalArgumentException( messages[1] );
        }
        AxisFactory.initFormat();
        String formattedValue = AxisFactory.numberFormat.format( value );
        String mantissa = formattedValue.substring( 0, formattedValue.indexOf( "" ) );
        return Double.valueOf( mantissa ).doubleValue();
    }    

    /**
     * Returns the exponent of the specified double value.
     * This method is based on the number format used internally
     * to format the value.
     * 
     * @param value value to check
     * @return the exponent.
     */
    private static int exponentOf( double value )
    {
        if ( new Double( value ).isNaN() )
        {
            throw new IllegalArgumentException( messages[1] );
        }
        AxisFactory.initFormat();
        String formattedValue = AxisFactory.numberFormat.format( value );
        String mantissa = formattedValue.substring( formattedValue.indexOf( "" ) + 1 );
        return Integer.valueOf( mantissa ).intValue();
    }    
    
    /**
     * Initializes the internal number format used to
     * perform numeric computations.
     * 
     */
    private static void initFormat()
    {
        if ( AxisFactory.numberFormat == null )
        {
            DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
            formatSymbols.setDecimalSeparator( '.' );
            AxisFactory.numberFormat = new DecimalFormat( messages[0], formatSymbols );
        }
    }
    
    /**
     * This method will compute a "beautiful" axis limit: the lowest integer,
     * starting from the integer part of the maximum, for which the number of
     * lines is valid.
     * 
     * @param max  the maximum value to be placed on the axis.
     * @param step the interval between the relevant labels.
     * @return the closest value to be placed on the axis after the maximum. 
     */
    private static double findLimitStep( double max, double step )
    {
        double ten = Math.floor( Math.abs( max ) );
        double count = 0.0;

        for ( int i = 0; i < 1000; i++ )
        {
            count = ten / step + 1;
            if ( AxisFactory.isValidLineCount( count ) )
            {
                return ten;
            }
            ten = ten + 1;
        }
        
        return Math.floor( Math.abs( max ) ) + 1;
    }

    /**
     * This method will try to round up the specified long value accordingly to
     * the specified step.
     * 
     * @param absoluteValue long value to be set as scale limit
     * @param step used to set the scale line number
     * @return the rounded up absolute value
     */
    private static long roundUpToStep( long absoluteValue, double step )
    {
        long a = Math.abs( absoluteValue );
        if ( a < step )
        {
            return (long)step;
        }
        /* lookup for a readable scale */
        for ( int i = 0; i < 1000; i++ )
        {
            long count = (long)( a / step + 1 );
            if ( AxisFactory.isValidLineCount( count ) )
            {
                return a;
            }
            else
            {
                a++;
            }
        }
        return Math.abs( absoluteValue ) + 1;
    }

    /**
     * This method will compute the limit and the step to be used for a given
     * max value.
     * 
     * @param axisModel the axis model
     * @param max max value
     * @return the limit to be set on the axis
     */
    private static double computeIntegerStep( Axis axisModel, double max )
    {
        double result;
        boolean negative = max < 0;
        int multi = 10;
        max = Math.abs( max );
        double a = Math.ceil( max );
        boolean skipped = false;
        for ( int j = 0; j < 1000; j++ )
        {
            for ( multi = 10; multi < 1000000; multi *= 10 )
            {
                double count = a / multi + 1;
                if ( AxisFactory.isValidLineCount( count ) )
                {
                    skipped = true;
                    axisModel.setValueLineCount( (int)count );
                    if ( !negative )
                    {
                        AxisFactory.positiveStep = multi;
                    }
                    else
                    {
                        AxisFactory.negativeStep = multi;
                    }
                    break;
                }
            }
            if ( skipped )
            {
                break;
            }
            a += 1;
        }
        if ( !skipped )
        {
            a = Math.floor( max ) + 1;
        }
        result = a;
        return result;
    }

    /**
     * Computes the scale step rate for the specified axis, based on
     * its maximum value, and the resulting limit.
     * @param axis  axis model.
     * @param max max value to be set on the axis
     * @return the limit to be set on the axis.
     */
    private static long computeLongStep( Axis axis, Long max )
    {
        long s = 0;
        boolean negative = max.longValue() < 0;
        long ten = 10;

        max = new Long( Math.abs( max.longValue() ) );
        long a = max.longValue();
        boolean rateFound = false;
        for ( int i = 0; i < 1000; i++ )
        {
            ten = 10;
            while ( ten < 100000000000000l )
            {
                double count = a / ten + 1;
                long lcount = (long)count;
                if ( AxisFactory.isValidLineCount( lcount ) )
                {
                    axis.setValueLineCount( (int)lcount + 1 );
                    rateFound = true;

                    if ( !negative )
                    {
                        AxisFactory.positiveStep = ten;
                    }
                    else
                    {
                        AxisFactory.negativeStep = ten;
                    }
                    
                    break;
                }
                ten *= 10;
            }
            if ( rateFound )
            {
                a = (long)( negative ? AxisFactory.negativeStep
                    : AxisFactory.positiveStep ) * ( axis.getValueLineCount() - 1 );
                break;
            }
            a++;
        }
        /* if the algorithm failed */
        if ( !rateFound )
        {
            a = Math.abs( max.longValue() ) + 1;
        }
        s = a;
        return s;
    }    

    /**
     * Returns <code>true</code> if all the object contained
     * in the specified list are of type <code>Double</code>.
     * 
     * @param values values to parse
     * @return <code>true</code> if all the object contained
     * in the specified list are of type <code>Double</code>.
     */
    private static boolean allDoubles( List  values )
    {
        boolean result = true;
        for ( int i = 0; i < values.size(); i++ )
        {
            result = values.get(i) instanceof Double;
            /* case of a list where not all values are Double */
            if ( !result )
            {
                return false;
            }
        }
        return result;
    }
    /**
     * Return true if the number of lines is an integer between 2
     * and 20, both excluded.
     * @param count number of displayed axis lines.
     * @return true if the number of lines is an integer between 2
     * and 20, both excluded.
     */
    private static boolean isValidLineCount( double count )
    {
        return ( Math.floor( count ) - count == 0 )
            && ( count < 20 )  && ( count > 2 );
    }
    
    private static final String[] messages =
        new String[]
            { "",
             "",
             "",
             "" };
}
