package de.dravafen.lottoapp.base;

import de.dravafen.lottoapp.utils.MenuEntry;

/**
 * A row of the side menu: its menu entry and the layout it is shown with.
 */
public class SlidemenuListItem {

	/**
	 * Chosen by BaseActivity.fillMenu: the category row for level 0, the item row otherwise.
	 */
	private final int iLayoutResource;
	private final MenuEntry iMenuEntry;

	public SlidemenuListItem(int aLayoutResource, MenuEntry aMenuEntry) {
		iLayoutResource = aLayoutResource;
		iMenuEntry = aMenuEntry;
	}

	public int getLayoutResource() {
		return iLayoutResource;
	}

	public MenuEntry getMenuEntry() {
		return iMenuEntry;
	}
}
