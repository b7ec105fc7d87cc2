package com.jalsalor.sb.action;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * This is a customized PoseidonAction. The actions of this bundle belong to the action group "SB_GROUP".
 * The SBExecutable is the final executer of an action.
 *
 * @param <T> A subtype of SBExecutable.
 */
public abstract class SBAction<T extends SBExecutable> extends PoseidonAction {

    /**
     * Holds the current executable, which is null until the first getExecutable call unless the
     * createNow constructor filled it.
     */
    private T                myExecutable;
    private final static String SB_GROUP = "SB_GROUP";
    /**
     * When true, getExecutable builds a fresh executable on every call, so state held by the old
     * one is dropped.
     */
    private boolean myExecutableReConstructionNeeded = false;

    /**
     * Constructor
     *
     * @param actionClass the type of this action
     */
    protected SBAction(Class actionClass) {
        // The action name is the simple class name, so two action classes sharing a simple name
        // get the same name in SB_GROUP.
        super(actionClass.getSimpleName(), SB_GROUP);
    }

    /**
     * Constructor
     *
     * @param actionClass the type of this action
     * @param executableReConstructionNeeded Does this SBAction have stateful executable (ie: dialog which holds state)
     */
    protected SBAction(Class actionClass, boolean executableReConstructionNeeded) {
        this(actionClass);
        // Set after this(actionClass), which leaves the flag false.
        myExecutableReConstructionNeeded = executableReConstructionNeeded;
    }

    /**
     * Constructor
     *
     * @param actionClass the type of this action
     * @param executableReConstructionNeeded whether the executable is recreated on every access
     * @param createNow create SBExecutable now or later
     */
    protected SBAction(Class actionClass, boolean executableReConstructionNeeded, boolean createNow) {
        this(actionClass);
        // createExecutable runs here, while the subclass constructor has not yet run, so subclass
        // fields are still unset inside it.
        if (createNow == true) {
            myExecutable = createExecutable();
        }
        // Assigned after the eager creation, so the flag has no effect on that first executable.
        myExecutableReConstructionNeeded = executableReConstructionNeeded;
    }

    /**
     * let the SBExecutable execute itself
     *
     * @param event the triggering event
     */
    public void actionExecuted(ActionEvent event) {
        // lazy creation
        SBExecutable executable = getExecutable();
        // executable do it job
        executable.execute();
    }

    /**
     * customized SBExecutable creation
     *
     * @return SBExecutable.
     */
    protected abstract T createExecutable();

    /**
     * Provide access to the executable.
     *
     * @return the executable, created if missing or if reconstruction is needed
     */
    public T getExecutable() {
        // check if myExecutable is without being created and check if the executable construction is needed every time
        if (myExecutable == null || myExecutableReConstructionNeeded == true) {
            // Clears the old reference before the rebuild, so if createExecutable throws, the
            // field stays null.
            myExecutable = null;
        // lazy creation
            myExecutable = createExecutable();
        }
        // Can be null only if createExecutable returned null, and actionExecuted would then throw.
        return myExecutable;
    }

    /**
     * Hook for releasing the action; does nothing by default.
     */
    protected void destroyAction() {

    }
}
