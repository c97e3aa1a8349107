/*
 * Exposes one static ValueHolder, created when the class is initialized, whose value is a
 * ConcurrentHashMap shared by every reader of sharedPool.
 */
package app.download;

import java.util.concurrent.ConcurrentHashMap;

import platform.ValueHolder;

public abstract class SharedPool {
	public static final ValueHolder sharedPool;

	static {
		ValueHolder holder = new ValueHolder(1, false);
		holder.value = new ConcurrentHashMap<>();
		sharedPool = holder;
	}
}
