package com.jalsalor.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * This class is an Integer implementation of
 * the SpinnerModel interface.
 * <br>In this model values doesn't have to be in
 * the sequence, for values directly entered by the user.
 * Set nonSequenceValuesAllowed property to false if this behaviour is not needed.
 * <br>In this model nextValue and previousValue return means nextValid
 * and previousValid values, in the sense of minimum, maximum, and step size.
 */
public class SpinnerIntegerModel extends SpinnerNumberModel
{
    /** Holds spinner's widget value */
    private Integer                          myValue ;

    /** Values can break the sequence set for this model */
    private boolean myNonSequenceValuesAllowed = false ;

    /**
     * Constructor for a model with explicitly set initial value, minimum, maximum and stepSize.
     * The value must satisfy the constraints, otherwise an Exception will be thrown
     *
     * @param value      the current value of the model
     * @param minimum    the first number in the sequence
     * @param maximum    the last number in the sequence
     * @param stepSize   the difference between elements of the sequence
     * @throws IllegalArgumentException if value doesn't satisfy the minimum/maximum constraints
     */
    public SpinnerIntegerModel(int value, int minimum, int maximum, int stepSize)
    {
      this(value, minimum, maximum, stepSize, false) ;
    }


    /**
     * Constructor for a model with explicitly set initial value, minimum, maximum and stepSize.
     * The value must satisfy the constraints, otherwise an Exception will be thrown
     *
     * @param value      the current value of the model
     * @param minimum    the first number in the sequence
     * @param maximum    the last number in the sequence
     * @param stepSize   the difference between elements of the sequence
     * @param nonSequenceValuesAllowed values can break the sequence set for this model
     * @throws IllegalArgumentException if value doesn't satisfy the minimum/maximum constraints
     */
    public SpinnerIntegerModel(int value, int minimum, int maximum, int stepSize, boolean nonSequenceValuesAllowed)
    {
      // The superclass keeps its own copy of the value, but this class reads and writes only
      // myValue; the superclass copy is used here just to validate the initial value against
      // minimum and maximum.
      super( value,
             minimum,
             maximum,
             stepSize
           ) ;
      
      // myValue is the value every getter returns, so it must be set here as well as in the
      // superclass.
      myValue = new Integer(value) ;
      myNonSequenceValuesAllowed = nonSequenceValuesAllowed ;
    }


    /**
     * Constructor of an unconstrained model with initial value of new Integer(0) and null minimum and maximum
     * and stepSize of new Integer(1)
     */
    public SpinnerIntegerModel()
    {
      super(new Integer(0), null, null, new Integer(1)) ;
      myValue = new Integer(0) ;
    }


    /**
     * Returns if value can break the sequence set for this model
     * @return boolean nonSequenceValuesAllowed
     */
    public boolean isNonSequenceValuesAllowed()
    {
      return myNonSequenceValuesAllowed ;
    }


    /**
     * Sets new value for the model. It should be a value conforming to step size and be in the interval
     * [minimum;maximum].
     * @param anObject - Object can be a Integer, a String representing an Integer, or null.
     */
    public void setValue(Object anObject)
    {
      // Returning early on an unchanged value keeps listeners from getting a change event when
      // nothing changed.
      if (anObject == null && myValue == null) return ;
      if (anObject != null && anObject.equals(myValue)) return ;
      if (anObject instanceof Integer)
      {
        myValue = (Integer)anObject ;
        fireStateChanged() ;
      }
      else if (anObject == null) 
      {
        myValue = null ;
        fireStateChanged() ;
      }
      else if (anObject instanceof String)
      {
        // An empty string clears the value to null; if the value is already null, the empty string
        // falls through to the parse below.
        if (((String)anObject).equals("") && myValue != null) 
        {
          myValue = null ;
          fireStateChanged() ;
          return ;
        }
        try
        {
          // Parsing does not check minimum, maximum or step, so any parsable integer is stored.
          // Text that is not a number, including an empty string when the value is already null,
          // is ignored and fires no event.
          myValue = Integer.valueOf(anObject.toString()) ;
          fireStateChanged() ;
        } 
        catch (NumberFormatException ex) { } 
      }
    }


    /**
     * Returns the current value of this model.
     * @return the current value, possibly null
     */
    public Number getNumber()
    {
      return myValue ;
    }


    /**
     *  Returns the current value of this model.
     *
     *  @return the current value,  possibly <code>null</code>.
     */
    public Object getValue()
    {
      return myValue ;
    }


    /**
     * Returns the next value in the sequence by
     * adding stepSize to the current value of this model.
     * If the current value is null, the minimum value
     * is returned (which may be null).<br>
     * Note - If the stepSize would be a non-Integer, this method
     * needs to be overrided.
     *
     * @return the next value or null
     */
    public Object getNextValue()
    {
      if (myValue == null)
      {
        // With no current value, stepping up starts at the minimum; this is null in an unbounded
        // model.
        return getMinimum() ;
      }
      return incrementValue(1) ;
    }


    /**
     * Returns the previous value in the sequence by
     * subtracting stepSize from the current value of this
     * model.
     * If the current value is null, then this method will return null.<br>
     * Note - If the stepSize would be a non-Integer, this method
     * needs to be overrided.
     *
     * @return the previous value or null
     */
    public Object getPreviousValue()
    {
      if (myValue == null)
      {
        // With no current value, stepping down has no start point, so the spinner does not move.
        return null ;
      } 
      return incrementValue(-1) ;
    }

    /**
     * Returns the largest value in the sequence or null if
     * the sequence is infinite in this direction.
     *
     * @return the largest value in the sequence
     * or null
     */
    public Comparable getMaximum()
    {
      return (Integer)super.getMaximum() ;
    }


    /**
     * Increments current value of the model by direction (positive means next, negative means previous).<br>
     * The result is always a valid value conforming to minimum, maximum, stepSize.
     * @param direction - positive or negative (value 0 wouldn't make sense and/or have no effect
     * @return the next valid value with respect to this model, or null, if incremented value would be out of bounds.
     */
    private Integer incrementValue(int direction)
    {
      // The raw step before alignment. For example, value 7, step 5, direction 1 gives 12.
      Integer next = new Integer(myValue.intValue() + getStepSize().intValue() * direction) ;

      // The offset is measured from the minimum, so the sequence is min, min+step and so on. With
      // no minimum, it is aligned to multiples of step from zero.
      int offset = myValue.intValue() ;
      if (getMinimum() instanceof Integer)
      {
        offset -= ((Integer)getMinimum()).intValue() ;
      }

      // If values are not sequence correspondent.
      Integer copyNext = new Integer(((offset % getStepSize().intValue()) + getStepSize().intValue()) % getStepSize().intValue()) ;
      // A non-zero remainder means the value is between two sequence members, for example from
      // typed input. Then the result snaps to the nearest member in the given direction instead of
      // keeping the misalignment.
      if (copyNext.intValue() != 0) 
      {
        if (direction > 0) 
        {
          // For example, minimum 0, step 5, value 7: the remainder is 2, so next is 12 - 2 = 10,
          // not 12.
          next = new Integer(next.intValue() - copyNext.intValue()) ;
        }
        else
        {
          // Same example going down: 2 - 5 + 5 - 2 = 5, the member just below 7. With a negative
          // value, the remainder is still taken as non-negative, so the result is the member below.
          next = new Integer (next.intValue() + getStepSize().intValue() - copyNext.intValue()) ;
        }  
      }

      // Check bounds
      if ( (getMaximum() != null)&&(getMaximum().compareTo(next) < 0))
      {
        // Stepping past the maximum returns null; the spinner then does not move, and the value is
        // not clamped.
        return null ;
      }
      if ( (getMinimum() != null)&&(getMinimum().compareTo(next) > 0))
      {
        // Below the minimum, stepping down gives null, but stepping up clamps to the minimum so a
        // value under the range can recover.
        if (direction < 0)
        {
          return null ;
        }
        return (Integer)getMinimum() ;
      }
      
      return next ;

    }
}
