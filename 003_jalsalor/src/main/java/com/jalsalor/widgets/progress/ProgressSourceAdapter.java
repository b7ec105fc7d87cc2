package com.jalsalor.widgets.progress;

/**
 * Adapter class for the ProgressSource interface
 *
 */
public class ProgressSourceAdapter implements ProgressSource
{
  /**
   * {@inheritDoc}<p>Base implementation: returns <tt>true</tt>
   */
  @Override
  public boolean canBeCancelled()
  {
    // Default allows cancel, so a subclass overriding nothing never blocks handleCancel.
    return true;
  }

  /**
   * {@inheritDoc}<p>Base implementation: returns <tt>true</tt>
   */
  @Override
  public boolean canBeRestarted()
  {
    // Default allows restart, so handleStop can offer the start action.
    return true;
  }

  /**
   * {@inheritDoc}<p>Base implementation: does nothing
   */
  @Override
  public void cancel()
  {
  }

  /**
   * {@inheritDoc}<p>Base implementation: does nothing
   */
  @Override
  public void start()
  {
  }

  /**
   * {@inheritDoc}<p>Base implementation: does nothing
   */
  @Override
  public void stop()
  {
  }

}
