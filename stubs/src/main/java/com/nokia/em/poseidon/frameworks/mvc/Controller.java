/* Stand-in for the host platform: a controller of a model and its view. */
package com.nokia.em.poseidon.frameworks.mvc;

public interface Controller
{
   Object getModel();

   Object getView();
}
