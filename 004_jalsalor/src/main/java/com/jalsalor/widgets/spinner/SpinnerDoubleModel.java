package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.util.SystemUtils;

import java.math.BigDecimal;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner model for decimal values.  The value is kept as a
 * <code>BigDecimal</code> instead of a <code>double</code> to avoid
 * rounding errors when stepping through the values.
 *
 * @noinspection JavaDoc
 * @see PSpinner
 * @see BigDecimal
 */
public class SpinnerDoubleModel extends SpinnerNumberModel {
   private int      myMaxDecimals;
   private BigDecimal myValue;
   private boolean  myNonSequenceValuesAllowed = false;
   /**
    * Remainders with an absolute value at or below this count as zero on the double path in
    * incrementValue.
    */
   private double   myEpsilon = 1.0E-13;  // rounding error threshold for Decimal formats

   public SpinnerDoubleModel ( double current, double min, double max,
                               double step, int maxDecimals ) {
     this(current, min, max, step, maxDecimals, false);
   }

   public SpinnerDoubleModel(double current, double min, double max,
           double step, int maxDecimals, boolean nonSequenceValuesAllowed) {
       super(current, min, max, step);
       // The model's own value is the BigDecimal myValue; the value in the superclass stays at
       // construction time.
       myValue = bigDecimal(Double.valueOf(current));
       myMaxDecimals = maxDecimals;
       myNonSequenceValuesAllowed = nonSequenceValuesAllowed;
   }

   public int getMaxDecimals() {
      return myMaxDecimals;
   }

   public boolean isNonSequenceValuesAllowed() {
       return myNonSequenceValuesAllowed;
   }

   /**
    * Changes the value of this model.  Values other than <code>Double</code>,
    * <code>BigDecimal</code> or <code>null</code> are ignored.
    *
    * @param value The value to be set; may be <code>null</code>
    */
   public void setValue(Object value) {
       if (value == null && myValue == null) {
           return; //no change
       }

      // BigDecimal.equals also compares scale, so 1.0 and 1.00 count as different values.
      if (value != null && value.equals(myValue)) {
          return; // NO CHANGE
      }

      //process each reasonable type
      if (value instanceof Double) {
          myValue = bigDecimal((Double)value);
          fireStateChanged();
      } else if (value instanceof BigDecimal) {
          myValue =(BigDecimal)value;
          fireStateChanged();
      } else if (value == null) {
          //value is null so set it anyway
          myValue = null;
          fireStateChanged();
      }
   }

    /**
    * Gets the value of this model.
    *
    * @return the <code>BigDecimal</code> value of this model
    */
   public Object getValue() {
      return myValue;
   }

    /**
     * Returns the current value of this model.
     *
     * @return the <code>BigDecimal</code> value or <code>null</code>
     */
    public Number getNumber() {
        return myValue;
    }

   /**
    * Returns the next value of the sequence by adding the <code>stepSize</code>
    * to the current value.  Returns the minimum if the current value is
    * <code>null</code>, and <code>null</code> if the maximum would be exceeded.
    *
    * @see #getStepSize
    * @see #setValue
    * @see javax.swing.SpinnerModel#getNextValue
    */
   public Object getNextValue() {
      if (myValue == null) {
          // nothing before null
          return getMinimum();
      } else {
          // nothing after your maximum
          return incrementValue(1);
      }
   }

   /**
    * Returns the previous value of the sequence by subtracting the
    * <code>stepSize</code> from the current value.  Returns <code>null</code>
    * if the current value is <code>null</code> or the minimum would be
    * exceeded.
    *
    * @see #getStepSize
    * @see #setValue
    * @see javax.swing.SpinnerModel#getPreviousValue
    */
   public Object getPreviousValue() {
       if (myValue == null) {
           // nothing before null
          return null;
       } else {
           // nothing before your minimum
          return incrementValue(-1);
       }
   }

   /**
     * Set the floating-point error threshold for the model.  Setting this to
     * zero means no floating-point error is deemed acceptable.  Setting this too
     * high will make the spinner increase discontinuously in cases when the
     * step size does not evenly divide into the value range.
     *
     * Normally, this should be left set to its default value of 1.0e-13.
     *
     * @param epsilon The new error threshold.  Must be zero or a small positive value.
     */
    public void setEpsilon(double epsilon) {
        myEpsilon = epsilon;
    }

   private static BigDecimal bigDecimal(Double d) {
       // avoid full precision of double's here
       return new BigDecimal(Double.toString(d.doubleValue()));
   }

    private BigDecimal incrementValueJava15(int dir) throws Exception {
        BigDecimal value =(BigDecimal)getValue();
        BigDecimal stepSize = bigDecimal((Double)getStepSize());
        BigDecimal maximum = bigDecimal((Double)getMaximum());
        BigDecimal minimum = bigDecimal((Double)getMinimum());

        // Example: value 0.35, step 0.1, min 0 gives result 0.45, and the remainder of (0.45 - 0)
        // by 0.1 is 0.05.
        BigDecimal result = value.add(stepSize.multiply(BigDecimal.valueOf(dir)));

        BigDecimal deficit = result.subtract(minimum);
        // BigDecimal.remainder is looked up by reflection
        BigDecimal remainder = (BigDecimal)BigDecimal.class
               .getMethod("remainder", new Class[] { BigDecimal.class })
               .invoke(deficit, new Object[] { stepSize } );

        // compare with zero to avoid full resolution of remainder from
        // BigDecimal in calculations
        int resultCompare = remainder.compareTo(bigDecimal(new Double(0.0)));
        if ( resultCompare != 0 ) {
            if (dir > 0) {
                // nudge upwards to match step size
                if (resultCompare > 0) {
                    // Moving up with remainder 0.05 gives 0.45 - 0.05 = 0.4, snapping back onto
                    // the step grid.
                    result = result.subtract(remainder);
                } else {
                    result = result.subtract(stepSize.add(remainder));
                }
            } else {
                // nudge downwards to match step size
                if (resultCompare > 0) {
                    // Moving down with remainder 0.05, from 0.35, gives 0.25 + 0.1 - 0.05 = 0.3.
                    result = result.add(stepSize.subtract(remainder));
                } else {
                    result = result.subtract(remainder);
                }
            }
        }
        // enforce min and max
        //  results should already be quite close, but just to make sure...
        BigDecimal newval = result.setScale(myMaxDecimals, BigDecimal.ROUND_HALF_DOWN);
        if (maximum != null &&
              maximum.compareTo(newval) < 0) {
            // Going past the maximum gives null; PSpinner then flashes the field.
            return null;
        }
        if (minimum != null &&
              minimum.compareTo(newval) > 0) {
            if (dir < 0 ) {
                return null;
            }
            // Moving up from below the range snaps to the minimum; moving down below it gives
            // null.
            return minimum;
        }
        return newval;
    }

   private BigDecimal incrementValue (int dir) {
       if (SystemUtils.isAfterJava14()) {
           try {
               // If the reflective path fails for any reason, the double-based code below runs
               // instead.
               return incrementValueJava15(dir);
           } catch (Exception e) {

           }
       }
      BigDecimal value =(BigDecimal)getValue();
      BigDecimal stepSize = bigDecimal((Double)getStepSize());
      BigDecimal maximum = bigDecimal((Double)getMaximum());
      BigDecimal minimum = bigDecimal((Double)getMinimum());

      BigDecimal result = value.add( stepSize.multiply(BigDecimal.valueOf(dir)) );

      double remainder =
          Math.IEEEremainder(result.subtract(minimum).doubleValue(), stepSize.doubleValue());

      // Remainders below the threshold are floating-point noise, not values off the step grid.
      if (Math.abs(remainder) > myEpsilon) {
          BigDecimal remain = bigDecimal(new Double(remainder));
          if (dir > 0) {
              // nudge upwards to match step size
              if (remainder > 0) {
                  result = result.subtract(remain);
              } else {
                  result = result.subtract(stepSize.add(remain));
              }
          } else {
              // nudge downwards to match step size
              if (remainder > 0) {
                  result = result.add(stepSize.subtract(remain));
              } else {
                  result = result.subtract(remain);
              }
          }
      }

      // enforce min and max
      BigDecimal newval = result.setScale(myMaxDecimals, BigDecimal.ROUND_HALF_DOWN);
      if (maximum != null &&
              maximum.compareTo(newval) < 0) {
         return null;
      }
      if (minimum != null &&
              minimum.compareTo(newval) > 0) {
         if (dir < 0 ) {
            return null;
         }
         return minimum;
      }
      return newval;
   }
}
