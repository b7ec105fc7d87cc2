/* Stand-in for the host platform: a dynamic proxy of an object's interfaces whose calls run on the
 * event dispatch thread (useEdt) or off it (avoidEdt). Two proxies of one object are equal. */
package com.nokia.em.poseidon.util.concurrency;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InterfaceProxyHandler implements InvocationHandler
{
   private final Object myTarget;
   private final List<Class<?>> myEdtInterfaces = new ArrayList<Class<?>>();
   private final List<Class<?>> myOffEdtInterfaces = new ArrayList<Class<?>>();

   public InterfaceProxyHandler(Object aTarget)
   {
      myTarget = aTarget;
   }

   /**
    * Calls through the given interfaces run on the event dispatch thread; no interfaces means all.
    */
   public void useEdt(Class<?>[] someInterfaces)
   {
      myEdtInterfaces.addAll(Arrays.asList(someInterfaces.length == 0 ? interfaces() : someInterfaces));
   }

   /**
    * Calls through the given interfaces run off the event dispatch thread; no interfaces means all.
    */
   public void avoidEdt(Class<?>[] someInterfaces)
   {
      myOffEdtInterfaces.addAll(Arrays.asList(someInterfaces.length == 0 ? interfaces() : someInterfaces));
   }

   public Object getProxy()
   {
      // A target that implements no interface (a listener that extends an adapter class) can only
      // be handed on as it is.
      Class<?>[] interfaces = interfaces();
      return interfaces.length == 0 ? myTarget : Proxy.newProxyInstance(myTarget.getClass().getClassLoader(), interfaces, this);
   }

   private Class<?>[] interfaces()
   {
      Set<Class<?>> result = new LinkedHashSet<Class<?>>();
      for (Class<?> c = myTarget.getClass(); c != null; c = c.getSuperclass())
      {
         result.addAll(Arrays.asList(c.getInterfaces()));
      }
      return result.toArray(new Class<?>[result.size()]);
   }

   private static boolean covers(List<Class<?>> someInterfaces, Method aMethod)
   {
      for (Class<?> c : someInterfaces)
      {
         if (aMethod.getDeclaringClass().isAssignableFrom(c))
         {
            return true;
         }
      }
      return false;
   }

   public Object invoke(Object aProxy, final Method aMethod, final Object[] someArgs) throws Throwable
   {
      if (aMethod.getDeclaringClass() == Object.class)
      {
         if ("equals".equals(aMethod.getName()))
         {
            Object other = someArgs[0];
            if (other != null && Proxy.isProxyClass(other.getClass())
                && Proxy.getInvocationHandler(other) instanceof InterfaceProxyHandler)
            {
               other = ((InterfaceProxyHandler) Proxy.getInvocationHandler(other)).myTarget;
            }
            return myTarget.equals(other);
         }
         return aMethod.invoke(myTarget, someArgs);
      }
      final Object[] result = new Object[1];
      final Throwable[] failure = new Throwable[1];
      Runnable call = new Runnable()
      {
         public void run()
         {
            try
            {
               result[0] = aMethod.invoke(myTarget, someArgs);
            }
            catch (InvocationTargetException e)
            {
               failure[0] = e.getCause();
            }
            catch (Throwable t)
            {
               failure[0] = t;
            }
         }
      };
      boolean onEdt = EventQueue.isDispatchThread();
      if (!onEdt && covers(myEdtInterfaces, aMethod))
      {
         EventQueue.invokeAndWait(call);
      }
      else if (onEdt && covers(myOffEdtInterfaces, aMethod))
      {
         // The event queue keeps dispatching while the call runs on another thread.
         final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
         new Thread()
         {
            public void run()
            {
               call.run();
               loop.exit();
            }
         }.start();
         loop.enter();
      }
      else
      {
         call.run();
      }
      if (failure[0] != null)
      {
         throw failure[0];
      }
      return result[0];
   }
}
