package com.draviria.remote.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache holding at most capacity units, as counted by sizeOf; the least recently used entries
 * go first.
 */
public class BaseLruCache<K, V> {

	private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, true);

	private final int capacity;

	private int size;

	public BaseLruCache(int capacity) {
		this.capacity = capacity;
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized V put(K key, V value) {
		V previous = map.put(key, value);
		size += sizeOf(key, value);
		if (previous != null) {
			size -= sizeOf(key, previous);
		}
		trim(capacity);
		return previous;
	}

	public synchronized V remove(K key) {
		V previous = map.remove(key);
		if (previous != null) {
			size -= sizeOf(key, previous);
		}
		return previous;
	}

	/**
	 * Removes the least recently used entries until the size is at most maxSize.
	 */
	public synchronized void trim(int maxSize) {
		Iterator<Map.Entry<K, V>> entries = map.entrySet().iterator();
		while (size > maxSize && entries.hasNext()) {
			Map.Entry<K, V> entry = entries.next();
			size -= sizeOf(entry.getKey(), entry.getValue());
			entries.remove();
		}
	}

	public int getCapacity() {
		return capacity;
	}

	public synchronized void clear() {
		map.clear();
		size = 0;
	}

	protected int sizeOf(K key, V value) {
		return 1;
	}
}
