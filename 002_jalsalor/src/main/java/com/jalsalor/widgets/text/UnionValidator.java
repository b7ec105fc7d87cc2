/*
 * Combines several validators into one that passes when at least one member accepts the event, and
 * throws a bare PValidationException when all of them reject it.
 */
package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnionValidator implements PValidationListener
{
  private final List listeners = new ArrayList();

  public void addValidationListener(PValidationListener listener)
  {
    // Null and duplicate listeners are ignored, so each member runs at most once per validate
    // call.
    if ((listener != null) && (listeners.contains(listener) == false))
    {
      listeners.add(listener);
    }
  }

  public void removeValidationListener(PValidationListener listener)
  {
    listeners.remove(listener);
  }

  public void validate(PValidationEvent evt) throws PValidationException
  {
    // With no members, every value is accepted.
    if (listeners.isEmpty())
      return;
    boolean validated = false;
    // Every member is run, even after one has passed. Any exception other than
    // PValidationException propagates immediately.
    for (Iterator it = listeners.iterator(); it.hasNext();)
    {
      PValidationListener listener = (PValidationListener) it.next();
      try
      {
        listener.validate(evt);
        validated = true;
      }
      catch (PValidationException e)
      {
      }
    }
    if (!validated)
    {
      throw new PValidationException();
    }
  }
}
