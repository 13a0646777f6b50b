/*
 * Keeps a lazily created shared instance and prunes older versioned copies of cached files.
 * pushFileNameToQueue reads the number after the last "_v" in a name and deletes earlier versions
 * of that name from ResManager.resPath.
 */
package com.ixralio.xyttlj.managers;

import com.ixralio.xyttlj.utils.FileUtils;

public class VersionManager {
	private static VersionManager s_ver = null;

	public static VersionManager getInstance() {
		if (s_ver == null) {
			s_ver = new VersionManager();
			s_ver.InitData();
		}
		return s_ver;
	}
	
	private void InitData() {
	}
	class LCFileInfo {
		public String nowFileName;
		public String storeTime;
		public String baseFileN;

		public LCFileInfo(String name, String time, String baseFileN) {
			this.nowFileName = name;
			this.storeTime = time;
			this.baseFileN = baseFileN;
		}
	}
	// Deletes up to three older "_v<n>" versions of the given file from the resource cache
	public void pushFileNameToQueue(final String name) {
		int pos = name.lastIndexOf('.');
		int pos1 = name.lastIndexOf("_v");
		// Returns unless "_v" and a dot both appear after the first character, with at least one
		// character between "_v" and the last dot.
		if (pos <= 0 || pos1 <= 0 || (pos1 + 2 >= pos))
			return;
		// The version ends at the first dot after "_v", so "a_v3.min.js" gives version "3" and
		// suffix ".min.js".
		int nv = name.indexOf('.', pos1);
		String st = name.substring(pos1 + 2, nv);
		if (st.length() > 0) {
			try {
				int nowversion = Integer.parseInt(st);
				if (nowversion > 0) {
					// For "img_v5.png" this deletes img_v4, img_v3 and img_v2. Version 2 gives -1,
					// which is raised to 1, so only v1 is deleted. A non-numeric version throws,
					// and nothing is deleted.
					int oldversion = nowversion - 3;
					if (oldversion < 0)
						oldversion = 1;
					String strtmp = name.substring(0, pos1) + "_v";
					String strtmp1 = name.substring(nv);
					for (nowversion -= 1; nowversion >= oldversion; --nowversion) {
						String nameold = ResManager.resPath + "/" + strtmp
								+ nowversion + strtmp1;
						FileUtils.deleteFile(nameold);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public void StartThread() {
	}

	public void StopThread() {
	}

	private void saveFile() {
	}

	public void clearAllMap() {
	}

}
