/* Stand-in for the host platform: the thread class that application threads extend. */
package com.nokia.em.poseidon.util.concurrency;

public class CachedThread extends Thread
{
}
