/*
 * Opens the properties view through a PropertiesController, owned by the dialog given through
 * setOwner or, if none was given, by the main application frame.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.ui.properties.PropertiesController;

import java.awt.Dialog;

public class PropertiesAction extends SBAction<SBExecutable> {

    private Dialog myOwner;

    public PropertiesAction() {
        // Passing true makes getExecutable rebuild the controller on every access, so an owner set
        // through setOwner takes effect on the next execution.
        super(PropertiesAction.class, true);
    }

    @Override
    protected SBExecutable createExecutable() {
        // A null owner falls back to the main frame; calling setOwner(null) restores that
        // behaviour.
        if (myOwner != null) {
            return new PropertiesController(myOwner);
        } else {

            return new PropertiesController(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());
        }
    }

    public void setOwner(Dialog owner) {
        myOwner = owner;
    }

}
