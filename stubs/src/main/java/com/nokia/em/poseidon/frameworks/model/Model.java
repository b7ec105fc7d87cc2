/* Stand-in for the host platform: a model with sub models and observers. */
package com.nokia.em.poseidon.frameworks.model;

import java.util.List;

public interface Model
{
   void addModel(Model aModel);

   void removeModel(Model aModel);

   void addObserver(ModelObserver anObserver);

   void removeObserver(ModelObserver anObserver);

   List<ModelObserver> getObservers();
}
