/*
 * Scans for removable items and cleans the selected ones on a worker HandlerThread, reporting to
 * listeners through a handler bound to the thread that called init. Scan tasks post found items
 * and per-type progress as messages; onItemFound adds each item to the flat list and, for types 6,
 * 1 and 2, to a per-package map, and onScanProgress averages the tasks' progress and marks the
 * scan finished at 100. startClean runs runClean on the worker, which resets selected items and
 * posts progress and then a done message, on which onCleaned totals and removes them. init must
 * run first, as it creates every collection and both handlers.
 */
package com.caldazo.avengers.cleaner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CleanManager {

	private MessageHandler messageHandler;
	private Handler workerHandler;
	private CleanHelper cleanHelper;

	/**
	 * Null until init; startScan is refused while SCANNING or CLEANING, and startClean only
	 * proceeds from SCANNED or CLEANED.
	 */
	private State state;

	private long cleanedSize;

	/**
	 * One entry per found item, sorted by size with the largest first once the scan reaches 100.
	 */
	private List<CleanItem> items;
	/**
	 * These maps are keyed by package name and hold their own merged copies, not the list's
	 * objects.
	 */
	private Map<String, CleanItem> junkItems;
	private Map<String, CleanItem> obsoleteItems;
	private Map<String, CleanItem> cacheItems;
	private List<ScanTask> tasks;
	/**
	 * Last progress reported for each task type; types that have not reported yet read as 0.
	 */
	private SparseIntArray progressByType;

	/**
	 * Guards the three maps, which getItemsByType copies from other threads.
	 */
	private final Object lock = new Object();

	private List<WeakReference<CleanListener>> listeners;

	private void removeChecked(Map<String, CleanItem> srcMap) {
		synchronized (lock) {
			Iterator<Map.Entry<String, CleanItem>> itemIterator = srcMap.entrySet().iterator();
			while (itemIterator.hasNext()) {
				Map.Entry<String, CleanItem> entry = itemIterator.next();
				if (entry.getValue().selected) {
					itemIterator.remove();
				}
			}
		}
	}

	/**
	 * Merges by package: items of one package with sizes 10 and 5 give one entry of 15. A new
	 * entry does not copy selected, so it starts with the default value of true.
	 */
	private void addItem(Map<String, CleanItem> items, CleanItem watched) {
		synchronized (lock) {
			CleanItem item = items.get(watched.packageName);
			if (item != null) {
				item.size += watched.size;
			} else {
				item = new CleanItem();
				item.label = watched.label;
				item.type = watched.type;
				item.size = watched.size;
				item.packageName = watched.packageName;
			}
			items.put(watched.packageName, item);
		}
	}

	private void clearMap(Map<String, CleanItem> map) {
		synchronized (lock) {
			map.clear();
		}
	}

	private Map<String, CleanItem> copyMap(Map<String, CleanItem> map) {
		synchronized (lock) {
			return new HashMap<>(map);
		}
	}

	/**
	 * Only items whose own selected flag is set are counted and removed, in the list and in each
	 * map separately.
	 */
	private void onCleaned(Message msg) {
		state = State.CLEANED;
		cleanedSize = 0;
		Iterator<CleanItem> itemIterator = items.iterator();
		while (itemIterator.hasNext()) {
			CleanItem item = itemIterator.next();
			if (item.selected) {
				cleanedSize += item.size;
				itemIterator.remove();
			}
		}

		removeChecked(cacheItems);
		removeChecked(junkItems);
		removeChecked(obsoleteItems);

		if (listeners != null) {
			for (WeakReference<CleanListener> listener : listeners) {
				if (listener.get() != null) {
					listener.get().onCleanFinished(cleanedSize);
				}
			}
		}
	}

	private void onCleanProgress(Message msg) {
		if (listeners != null) {
			// runClean posts this percentage as a boxed Integer.
			int progress = (Integer) msg.obj;
			for (WeakReference<CleanListener> listener : listeners) {
				if (listener.get() != null) {
					listener.get().onCleanProgress(progress);
				}
			}
		}
	}

	private void onItemFound(Message msg) {
		CleanItem item = (CleanItem) msg.obj;
		items.add(item);
		// 将不同的item加入分类列表
		if (item.type == 6) {
			addItem(cacheItems, item);
		} else if (item.type == 1) {
			addItem(junkItems, item);
		} else if (item.type == 2) {
			addItem(obsoleteItems, item);
		}

		if (listeners != null) {
			for (WeakReference<CleanListener> listener : listeners) {
				if (listener.get() != null) {
					listener.get().onItemFound(item);
				}
			}
		}
	}

	private void onScanProgress(Message msg) {
		if (listeners != null) {
			progressByType.put(msg.arg1, msg.arg2);
			// getProgress averages with integer division: two tasks at 100 and 50 give 75.
			int progress = getProgress();
			long totalSize = getTotalSize();
			for (WeakReference<CleanListener> listener : listeners) {
				if (listener.get() == null) {
					continue;
				}
				listener.get().onTypeProgress(msg.arg1, msg.arg2, getSizeByType(msg.arg1));
				listener.get().onScanProgress(progress, totalSize);
			}
			if (progress == 100) {
				state = State.SCANNED;
				// The comparison is negated, so larger sizes sort first.
				Collections.sort(items, (lhs, rhs) -> -Long.compare(lhs.size, rhs.size));
				for (WeakReference<CleanListener> listener : listeners) {
					if (listener.get() != null) {
						listener.get().onScanFinished(totalSize);
					}
				}
			}
		}
	}

	/**
	 * Runs on the worker thread and posts one progress message per item, selected or not: four
	 * items give 25, 50, 75 and 100. With no items the loop never divides and only the done
	 * message is sent.
	 */
	private void runClean() {
		int progress = 0;
		for (CleanItem item : items) {
			if (item.selected) {
				item.reset();
			}
			messageHandler.sendMessage(messageHandler.obtainMessage(
					0x65, ++progress * 100 / items.size()));
		}
		messageHandler.sendMessage(messageHandler.obtainMessage(0x66));
	}

	/**
	 * Created in init without an explicit looper, so every result handler here runs on the thread
	 * that called init.
	 */
	@SuppressLint("CI_HandlerLeak")
	private class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0x64: // 扫描进度回调
					onScanProgress(msg);
					break;
				case 0x65: // 清理进度回调
					onCleanProgress(msg);
					break;
				case 0x66: // 清理完成回调
					onCleaned(msg);
					break;
				case 0x67: // 发现一个item
					onItemFound(msg);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * A concrete class with empty methods, so a listener overrides only the callbacks it needs.
	 */
	public static class CleanListener {
		public void onScanProgress(int progress, long totalSize) {
		}

		public void onTypeProgress(int type, int progress, long totalSize) {
		}

		public void onCleanProgress(int progress) {
		}

        public void onScanFinished(long totalSize) {
        }

		public void onCleanFinished(long cleanedSize) {
		}

		public void onItemFound(CleanItem item) {
		}
	}

	/**
	 * Matches by identity, and the break stops the loop right after the removal, before the
	 * iterator can be advanced again.
	 */
	public void removeListener(CleanListener listener) {
		for (WeakReference<CleanListener> ll : listeners) {
			if (ll.get() == listener) {
				listeners.remove(ll);
				break;
			}
		}
	}

	/**
	 * Subclasses implement scan, which runs on the worker thread. taskType keys progressByType, so
	 * tasks that share a type would count the same progress twice in getProgress.
	 */
	public abstract static class ScanTask implements Runnable {
		private Handler handler;

		public int taskType;

		public ScanTask(Handler handler, int type) {
			this.handler = handler;
			this.taskType = type;
		}

		protected abstract void scan();

		protected final void postItem(CleanItem item) {
			handler.sendMessage(handler.obtainMessage(0x67, item));
		}

		protected final void postProgress(int progress) {
			handler.sendMessage(handler.obtainMessage(0x64,
					taskType, progress));
		}

		@Override
		public final void run() {
			scan();
		}
	}

	/**
	 * selected defaults to true, so every found item is cleaned unless it is unchecked.
	 */
	public static class CleanItem {
		public int type;
		public long size = 0;
		public String label = "";
		public String packageName = "";
		public boolean selected = true;

		// 清理时对选中的项调用
		public void reset() {
			// 默认不做任何事
		}
	}

	public enum State {
		INIT, SCANNING, SCANNED, CLEANING, CLEANED
	}

	public State getState() {
		return state;
	}

	public void init(Context context) {
		messageHandler = new MessageHandler();

		// 创建一个单独的线程执行扫描和清理任务
		HandlerThread workerThread = new HandlerThread(CleanManager.class.getName());
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());

		cleanHelper = new CleanHelper(context);

		state = State.INIT;
		cleanedSize = 0;
		listeners = new ArrayList<>();
		items = new ArrayList<>();
		tasks = new ArrayList<>();
		cacheItems = new HashMap<>();
		junkItems = new HashMap<>();
		obsoleteItems = new HashMap<>();
		progressByType = new SparseIntArray();
	}

	/**
	 * Clears the previous results before queuing new tasks. The task chosen for SDK levels above
	 * 29 differs from the one used below them, and a general task is added in both cases.
	 */
	public void startScan() {
		if (state == State.SCANNING || state == State.CLEANING) {
			return;
		}

		state = State.SCANNING;

		progressByType.clear();
		items.clear();
		clearMap(cacheItems);
		clearMap(junkItems);
		clearMap(obsoleteItems);
		tasks.clear();

		if (Build.VERSION.SDK_INT > 29) {
			tasks.add(new ModernScanTask(messageHandler));
		} else {
			tasks.add(new LegacyScanTask(messageHandler));
		}
		tasks.add(new GeneralScanTask(messageHandler));

		for (ScanTask task : tasks) {
			workerHandler.post(task);
		}
	}

	public void addListener(CleanListener listener) {
		listeners.add(new WeakReference<>(listener));
	}

	public void startClean() {
		if (state == State.SCANNED || state == State.CLEANED) {
			state = State.CLEANING;
			workerHandler.post(this::runClean);
		}
	}

	public long getCleanedSize() {
		return cleanedSize;
	}

	public CleanHelper getCleanHelper() {
		return cleanHelper;
	}

	/**
	 * Counts every found item, including types that are not grouped into a map.
	 */
	public long getTotalSize() {
		long totalSize = 0;
		for (CleanItem item : items) {
			totalSize += item.size;
		}
		return totalSize;
	}

	public long getSizeByType(int type) {
		long size = 0;
		for (CleanItem item : items) {
			if (item.type == type) {
				size += item.size;
			}
		}
		return size;
	}

	public List<CleanItem> getItems() {
		return items;
	}

	/**
	 * The copy is shallow, so the CleanItem objects in it are the map's own entries.
	 */
	public Map<String, CleanItem> getItemsByType(int type) {
		Map<String, CleanItem> map;

		if (type == 6) {
			map = cacheItems;
		} else if (type == 1) {
			map = junkItems;
		} else if (type == 2) {
			map = obsoleteItems;
		} else {
			return null;
		}

		return copyMap(map);
	}

	/**
	 * Returns 100 when there are no tasks, which is the case before any scan.
	 */
	public int getProgress() {
		if (tasks.isEmpty()) {
			return 100;
		}

		int totalProgress = 0;
		for (ScanTask task : tasks) {
			totalProgress += progressByType.get(task.taskType);
		}

		return totalProgress / tasks.size();
	}

	/**
	 * Reads the selected flags of the flat list's items, which are separate objects from the
	 * per-package map entries.
	 */
	public long getCheckedSize() {
		long size = 0;

		for (CleanItem item : items) {
			if (item.selected) {
				size += item.size;
			}
		}

		return size;
	}

	public long getCheckedSizeByType(int type) {
		long size = 0;

		for (CleanItem item : items) {
			if (item.type == type && item.selected) {
				size += item.size;
			}
		}

		return size;
	}
}
