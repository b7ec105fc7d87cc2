package com.jalsalor.laf;

import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.text.ReadOnlyKeymap;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class NetPasswordFieldUI extends BasicPasswordFieldUI {
	
	/**
	 * @return a new instance of <code>NetPasswordFieldUI</code> for the specified component
	 */
	public static ComponentUI createUI(JComponent c) {
		// A new delegate per component, because the handler fields below belong to one component.
		return new NetPasswordFieldUI();
	}
	
	protected RolloverHandler myRolloverHandler;
	protected NetTextComponentHandler myHandler = null;

	protected void installDefaults(){
		super.installDefaults();
		//take the validate-on-focus-lost setting from the UIManager unless the component already defines it
		if (getComponent().getClientProperty("TextField.validateOnFocusLost")==null){
			// Copied only when absent, so a value the application set on the component is not
			// overwritten.
			getComponent().putClientProperty("TextField.validateOnFocusLost",UIManager.get("TextField.validateOnFocusLost"));
		}
		//make sure there is no background
		getComponent().setOpaque(false);
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// uninstallListeners dereferences this and the rollover handler without a null check, so
		// both must exist once listeners are installed.
		myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
		ReadOnlyHandler.getInstance().installTo(getComponent());
		myRolloverHandler = new RolloverHandler();
		myRolloverHandler.installTo(getComponent());
	}	

	@Override
	protected void installKeyboardActions() {
    	super.installKeyboardActions();
    	NetUtils.installReadOnlyFocusInputMap(getComponent());
	}
	
	/**
     * Fetches the keymap to use for the current component. By default the 
     * keymap will be the one associated with the component name. If the 
     * component is read-only, the keymap is wrapped in a read-only keymap.
     * 
     * @return the keymap
     */
    protected Keymap createKeymap() {
    	Keymap keyMap = super.createKeymap();
    	// The read-only state is read when the keymap is built; the default keymap is wrapped
    	// rather than replaced.
    	if (ComponentUtils.isReadOnly(getComponent())){
    		keyMap = new ReadOnlyKeymap(keyMap);
    	}
		return keyMap;
	}
    
	@Override
    protected void uninstallListeners(){
		super.uninstallListeners();
		myHandler.uninstallFrom(getComponent());
		myRolloverHandler.uninstallFrom(getComponent());
		ReadOnlyHandler.getInstance().uninstallFrom(getComponent());
	}
	
	@Override
	protected Caret createCaret(){
		return new NetCaret.UIResource();
	}
	
	@Override
	protected void paintSafely(Graphics g) {
		NetLookAndFeel.toggleTextAntialiasing(g);
		// The component is non-opaque, so the basic paintSafely skips paintBackground; it is
		// called here before the text is drawn. The label or prompt is painted last so it lies on
		// top.
		paintBackground(g);
		super.paintSafely(g);
		JTextComponent component = getComponent();
    	NetUtils.paintLabelOrPrompt(g, component);
	}
    
    @Override
    protected void paintBackground(Graphics g) {
    	NetUtils.paintTextComponentBackground(g, getComponent());
    }
}
