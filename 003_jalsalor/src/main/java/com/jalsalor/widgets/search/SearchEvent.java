/*
 * An event that carries only its source, with no search data.
 */
package com.jalsalor.widgets.search;

import java.util.EventObject;

public class SearchEvent extends EventObject {
	public SearchEvent(Object source) {
		super(source);
	}
}
