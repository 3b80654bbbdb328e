/*
 * Holds the parts of a version-check reply that UpdateChecker reads: the forced-update flag,
 * download URL, update notes and version number, all as text.
 */
package com.zenroto.yunlianjiahui.utils.version;

public class UpdateInfo {

	private String mustUpdate;
	private String itunesUrl;
	private String updateContent;
	/**
	 * Stored as text. UpdateChecker parses it to an int (0 on failure) before comparing it with
	 * the installed version code.
	 */
	private String versionNum;

	public String getMustUpdate() {
		return mustUpdate;
	}

	public String getItunesUrl() {
		return itunesUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setMustUpdate(String mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public void setItunesUrl(String itunesUrl) {
		this.itunesUrl = itunesUrl;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public void setUpdateTime(String updateTime) {
	}

	public void setVersionName(String versionName) {
	}
}
