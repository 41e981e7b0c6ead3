/*
 * Walks each storage volume's top-level entries except Android/, down to MAX_DEPTH. It posts a
 * FileItem through postItem for each file that matches. Progress moves once per top-level entry,
 * so one large folder holds it back until that folder is done.
 */
package com.caldazo.avengers.cleaner;

import android.content.Context;
import android.os.Handler;

import com.caldazo.walkr.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file scan of every storage volume (task type 1): log and temporary files are junk (type 1),
 * installer packages (.apk) are obsolete (type 2). The app folders under Android/ are left to the
 * cache scans. Cleaning an item deletes its file.
 */
public class GeneralScanTask extends CleanManager.ScanTask {

	/** Folders deeper than this below a volume are not searched. */
	private static final int MAX_DEPTH = 8;

	public GeneralScanTask(Handler handler) {
		// 1 is this task's type, passed to the base ScanTask.
		super(handler, 1);
	}

	/** One file; reset deletes it. */
	public static class FileItem extends CleanManager.CleanItem {
		public File file;

		@Override
		public void reset() {
			FileUtils.delete(file);
		}
	}

	@Override
	protected void scan() {
		Context context = CleanHelper.getAppContext();
		List<File> tops = new ArrayList<>();
		for (String root : FileUtils.getStoragePaths(context)) {
			File[] children = new File(root).listFiles();
			// listFiles gives null for a missing or unreadable volume, which is then skipped.
			if (children == null) {
				continue;
			}
			for (File child : children) {
				// Only the Android folder at a volume's root is left out; deeper folders named
				// Android are still walked.
				if (!child.getName().equals("Android")) {
					tops.add(child);
				}
			}
		}
		int done = 0;
		for (File top : tops) {
			scanFile(top, 0);
			// With 40 top entries, the 10th posts 10*100/40 = 25, and the last always posts 100.
			postProgress(++done * 100 / tops.size());
		}
		// With no entries the loop posts nothing, so 100 is posted here to finish the task.
		if (tops.isEmpty()) {
			postProgress(100);
		}
	}

	private void scanFile(File file, int depth) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// The top entry is depth 0, so folders at depths 0 to 7 are opened and their files
			// checked; a folder at depth 8 is not opened.
			if (children == null || depth >= MAX_DEPTH) {
				return;
			}
			for (File child : children) {
				scanFile(child, depth + 1);
			}
			return;
		}
		// Lower-casing makes the match ignore case, so Setup.APK counts as an .apk.
		String name = file.getName().toLowerCase();
		int type;
		if (name.endsWith(".apk")) {
			type = 2;
		} else if (name.endsWith(".log") || name.endsWith(".tmp")) {
			type = 1;
		} else {
			return;
		}
		FileItem item = new FileItem();
		item.type = type;
		item.size = file.length();
		item.file = file;
		item.label = file.getName();
		// The path keeps files of the same name apart when CleanManager groups items by packageName.
		item.packageName = file.getAbsolutePath();
		postItem(item);
	}
}
