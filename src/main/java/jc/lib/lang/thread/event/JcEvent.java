/*
 * Synchronous event: trigger calls each listener in the order added, on the caller's thread.
 */
package jc.lib.lang.thread.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands each triggered value to every listener added.
 */
public class JcEvent<T> {
	/**
	 * The copy-on-write list lets listeners be added while trigger iterates; a running loop keeps
	 * the listeners present when it began.
	 */
	private final List<Consumer<T>> mListeners = new CopyOnWriteArrayList<>();


	public void addListener(Consumer<T> pListener) {
		mListeners.add(pListener);
	}


	public void trigger(T pValue) {
		for (final Consumer<T> l : mListeners) {
			l.accept(pValue);
		}
	}
}
