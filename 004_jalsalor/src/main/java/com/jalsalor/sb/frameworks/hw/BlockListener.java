package com.jalsalor.sb.frameworks.hw;

/**
 * This interface defines the callbacks for a block or unblock operation.
 */
public interface BlockListener
{
    /** called when a cell has changed blocking state from unblocked to blocked
     * @param cell
     */
    public void blockCompleted(CellModel cell);

    /** called when a cell has changed blocking state from blocked to unblocked
     * @param cell
     */
    public void unblockCompleted(CellModel cell);

    /** called when the blocking of a cell fails
     * @param cell
     */
    public void blockFailed(CellModel cell);

    /** called when the unblocking of a cell fails
     * @param cell
     */
    public void unblockFailed(CellModel cell);
}
