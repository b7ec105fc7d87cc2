/* Stand-in for the host platform: the base of models. A model observes its sub models and passes
 * their updates on to its own observers. */
package com.nokia.em.poseidon.frameworks.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModelBase implements Model, ModelObserver
{
   protected List mySubModels = new CopyOnWriteArrayList();

   private final List<ModelObserver> myObservers = new CopyOnWriteArrayList<ModelObserver>();

   public void addModel(Model aModel)
   {
      mySubModels.add(aModel);
      aModel.addObserver(this);
   }

   public void removeModel(Model aModel)
   {
      mySubModels.remove(aModel);
      aModel.removeObserver(this);
   }

   public void addObserver(ModelObserver anObserver)
   {
      if (!myObservers.contains(anObserver))
      {
         myObservers.add(anObserver);
      }
   }

   public void removeObserver(ModelObserver anObserver)
   {
      myObservers.remove(anObserver);
   }

   /**
    * @return a copy, so observers can be removed while it is iterated
    */
   public List<ModelObserver> getObservers()
   {
      return new ArrayList<ModelObserver>(myObservers);
   }

   public void notifyObservers(Model aModel)
   {
      for (ModelObserver observer : myObservers)
      {
         observer.modelUpdated(aModel);
      }
   }

   public void modelUpdated(Model aModel)
   {
      notifyObservers(aModel);
   }
}
