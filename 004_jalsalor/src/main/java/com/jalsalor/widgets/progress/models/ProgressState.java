package com.jalsalor.widgets.progress.models;

/**
 * Integer state codes stored under ProgressModel.PROGRESS_STATE; STOPPED (1) is the value after
 * reset.
 */
public interface ProgressState 
{
    /** Field denoting progress has been started */
    public final static int STARTED = 0;
    
    /** Field denoting progress has been stopped */
    public final static int STOPPED = 1;
    
    /** Field denoting disabled progress */
    public final static int DISABLED = 2;
    
    /** Field denoting failed progress */
    public final static int FAILED = 3;
}
