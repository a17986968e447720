package de.dravafen.lottoapp.utils;

/**
 * One entry of the side menu. Level 0 is a category header; the link type tells whether the link
 * is "internal" (a page of the app's domain), "external" or "native" (an activity). An entry with
 * a state is only shown for that login state.
 */
public class MenuEntry {

	private String iId;
	/**
	 * Defaults to 0, so an entry is a category header unless set.
	 */
	private int iLevel;
	private String iLink;
	private String iLinktype;
	/**
	 * Null, empty or KEY_NOT_EXIST shows the entry in every login state (BaseActivity.fillMenu).
	 */
	private String iState;
	private String iTitle;
	/**
	 * Defaults to false, so an entry stays hidden unless set visible.
	 */
	private boolean iVisible;

	public void setId(String aId) {
		iId = aId;
	}

	public int getLevel() {
		return iLevel;
	}

	public void setLevel(int aLevel) {
		iLevel = aLevel;
	}

	public String getLink() {
		return iLink;
	}

	public void setLink(String aLink) {
		iLink = aLink;
	}

	public String getLinktype() {
		return iLinktype;
	}

	public void setLinktype(String aLinktype) {
		iLinktype = aLinktype;
	}

	public String getState() {
		return iState;
	}

	public void setState(String aState) {
		iState = aState;
	}

	public String getTitle() {
		return iTitle;
	}

	public void setTitle(String aTitle) {
		iTitle = aTitle;
	}

	public boolean isVisible() {
		return iVisible;
	}

	public void setVisible(boolean aVisible) {
		iVisible = aVisible;
	}
}
