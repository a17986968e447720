package de.dravafen.lottoapp.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Keeps the parsed menu as two cached vectors, "left" and "right", rebuilt either from a fresh XML
 * string or from the stored "menus/menu" preferences.
 */
public class MenuManager {

	// constants
	private static final String TAG = "MenuManager";

	/**
	 * regarding the singleton-pattern as private static new instance
	 */
	private static MenuManager cInstance = null;

	/**
	 * simple cache-vectors for the left and the right menu, filled by
	 * createCache() or buildPropertiesFromXML()
	 */
	private Vector<MenuEntry> iLeftMenu = null;
	private Vector<MenuEntry> iRightMenu = null;

	/**
	 * the singleton's constructor shows private in default state
	 */
	private MenuManager() {}

	/**
	 * this implementation is not thread-safe (because of possible multiple
	 * instantiation)
	 * 
	 * @return cInstance gives back an MenuManager instance
	 */
	public static MenuManager getInstance() {
		if (cInstance == null) {
			cInstance = new MenuManager();
		}
		return cInstance;
	}

	/**
	 * Flattens the menu XML into keys of the form "menuentry.<site>.<n>.<attribute>", where n
	 * counts items from 1 within each menugroup. An item that is the second one in a menugroup
	 * with site="left" and has id="home" gives "menuentry.left.2.id" = "home".
	 */
	public Properties buildPropertiesFromXML(String xmlString) throws XmlPullParserException, IOException {
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		pullParserFactory.setNamespaceAware(true);
		XmlPullParser parser;

		parser = pullParserFactory.newPullParser();
		parser.setInput(new StringReader(xmlString));

		Properties props = new Properties();
		// Outside any menugroup the site part is empty, so keys come out as "menuentry..1.id" and
		// are never read back by the cache builders.
		String site = "";
		int entry = 1;
		boolean foundTitle = false;
		boolean foundLink = false;

		int eventType;

		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("menugroup")) {
					Map<String, String> attribs = getAttributes(parser);
					if (attribs.size() > 0) {
						site = attribs.get("site");
					}
				} else if (parser.getName().equals("item")) {
					Map<String, String> attribs = getAttributes(parser);
					if (attribs.size() > 0) {
						for (Map.Entry<String, String> e : attribs.entrySet()) {
							// Attributes of a later item or link with the same name overwrite
							// earlier ones for the same entry number.
							props.setProperty("menuentry." + site + "." + entry + "." + e.getKey(), e.getValue());
						}
					}
				} else if (parser.getName().equals("title")) {
					foundTitle = true;
				} else if (parser.getName().equals("link")) {
					Map<String, String> attribs = getAttributes(parser);
					if (attribs.size() > 0) {
						for (Map.Entry<String, String> e : attribs.entrySet()) {
							props.setProperty("menuentry." + site + "." + entry + "." + e.getKey(), e.getValue());
						}
					}
					foundLink = true;
				}
			} else if (eventType == XmlPullParser.TEXT) {
				// Title wins over link if both flags are set, so text inside a link nested in a
				// title is stored as the title.
				if (foundTitle) {
					props.setProperty("menuentry." + site + "." + entry + ".title", parser.getText());
				} else if (foundLink) {
					props.setProperty("menuentry." + site + "." + entry + ".link", parser.getText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("item")) {
					// Entry numbers only advance on a closing item tag, which makes the numbering
					// gap-free; the cache loops rely on that and stop at the first missing number.
					entry++;
				} else if (parser.getName().equals("title")) {
					foundTitle = false;
				} else if (parser.getName().equals("link")) {
					foundLink = false;
				} else if (parser.getName().equals("menugroup")) {
					// Resetting here lets each menugroup start its numbering at 1 again.
					site = "";
					entry = 1;
				}
			}
			eventType = parser.next();
		}

		// Clearing and then writing replaces the whole stored menu, so entries from an older
		// menu cannot survive; the order of these two calls matters.
		/**
		 * reset previous stored properties
		 */
		PropertyManager.getInstance(null).clearProperties("menus/menu");
		/**
		 * log the parsed menu properties
		 */
		Log.d(TAG, props.toString());
		/**
		 * write the retrieved information to shared preferences
		 */
		PropertyManager.getInstance(null).writePropertiesToSharedPreferences(props, "menus/menu");
		/**
		 * initialize the cache pool after updating the property-token
		 */
		createCacheFromProperties(props);

		return props;
	}

	private Map<String, String> getAttributes(XmlPullParser parser) {
		int attCount = parser.getAttributeCount();
		Map<String, String> res = null;
		// Both branches of the callers test size(), so a null result here would throw; a parser
		// only reports -1 when the current event is not a start tag.
		if (attCount != -1) {
			res = new HashMap<String, String>(attCount);
			for (int i = 0; i < attCount; i++) {
				res.put(parser.getAttributeName(i), parser.getAttributeValue(i));
			}
		}
		return res;
	}

	/**
	 * Reads the just-parsed properties directly instead of going back to shared preferences, so
	 * the cache matches what was written. A "level" that is missing or not a number makes parseInt
	 * throw and stops the rebuild with both vectors partly filled.
	 */
	private void createCacheFromProperties(Properties props) {
		/**
		 * new Vector for the left menu
		 */
		this.iLeftMenu = new Vector<MenuEntry>();
		/**
		 * new Vector for the right menu
		 */
		this.iRightMenu = new Vector<MenuEntry>();

		String which = "left";
		int entry = 1;

		// Runs exactly twice, first for "left" and then for "right"; an entry is only picked up if
		// its id is present and all lower numbers for that side exist.
		do {
			while (props.get("menuentry." + which + "." + entry + ".id") != null) {

				MenuEntry newEntry = new MenuEntry();
				newEntry.setId((String) props.get("menuentry." + which + "." + entry + ".id"));
				newEntry.setLevel(Integer.parseInt((String) props.get("menuentry." + which + "." + entry + ".level")));
				newEntry.setLink((String) props.get("menuentry." + which + "." + entry + ".link"));
				newEntry.setLinktype((String) props.get("menuentry." + which + "." + entry + ".linktype"));
				newEntry.setState((String) props.get("menuentry." + which + "." + entry + ".state"));
				newEntry.setTitle((String) props.get("menuentry." + which + "." + entry + ".title"));
				newEntry.setVisible(Boolean.parseBoolean((String) props.get("menuentry." + which + "." + entry
						+ ".visible")));

				if (which.equals("left")) {
					iLeftMenu.add(newEntry);
				} else {
					iRightMenu.add(newEntry);
				}

				/**
				 * increment to the next counter to finish the while-loop
				 */
				entry++;
			}
			/**
			 * ... don't forget to reset the counter for the second
			 * do-while-loop
			 */
			entry = 1;
			/**
			 * set which to the other possible token-part, so that this
			 * do-while-loop is performed twice
			 */
			if (which.equals("left")) {
				which = "right";
			} else {
				break;
			}
		} while (true);
	}

	/**
	 * creates an cache pool for both menus out of the property-file
	 * "menus/menu" via PropertyManager
	 */
	public void createCache() {
		/**
		 * new Vector for the left menu
		 */
		this.iLeftMenu = new Vector<MenuEntry>();
		/**
		 * new Vector for the right menu
		 */
		this.iRightMenu = new Vector<MenuEntry>();

		String which = "left";
		int entry = 1;

		/**
		 * this do-while-loop is used to determine the different possibilities
		 * for the "which"-token
		 */
		do {

			/**
			 * then loop through the property-file to load the content into the
			 * cache-pool
			 */
			PropertyManager token = PropertyManager.getInstance(null);
			// Stops at the first entry number whose id is absent in "menus/menu". A missing or
			// non-numeric level throws from parseInt below.
			while (token.getProperty("menus/menu", "menuentry." + which + "." + entry + ".id").equals(
					PropertyManager.cKEY_NOT_EXIST) != true) {

				MenuEntry newEntry = new MenuEntry();
				newEntry.setId(token.getProperty("menus/menu", "menuentry." + which + "."
						+ entry + ".id"));
				newEntry.setLevel(Integer.parseInt(token.getProperty("menus/menu", "menuentry."
						+ which + "." + entry + ".level")));
				newEntry.setLink(token.getProperty("menus/menu", "menuentry." + which + "."
						+ entry + ".link"));
				newEntry.setLinktype(token.getProperty("menus/menu", "menuentry." + which + "."
						+ entry + ".linktype"));
				newEntry.setState(token.getProperty("menus/menu", "menuentry." + which + "."
						+ entry + ".state"));
				newEntry.setTitle(token.getProperty("menus/menu", "menuentry." + which + "."
						+ entry + ".title"));
				newEntry.setVisible(Boolean.parseBoolean(token.getProperty("menus/menu",
						"menuentry." + which + "." + entry + ".visible")));

				if (which.equals("left")) {
					iLeftMenu.add(newEntry);
				} else {
					iRightMenu.add(newEntry);
				}

				/**
				 * increment to the next counter to finish the while-loop
				 */
				entry++;
			}
			/**
			 * ... don't forget to reset the counter for the second
			 * do-while-loop
			 */
			entry = 1;
			/**
			 * set which to the other possible token-part, so that this
			 * do-while-loop is performed twice
			 */
			if (which.equals("left")) {
				which = "right";
			} else {
				break;
			}
		} while (true);
	}

	/**
	 * the final getter-method to receive the two cache-pools.
	 * 
	 * @param which
	 *            "left" or "right"
	 * @return Vector<MenuEntry> stuffed with the desired content from cache,
	 *         or null for any other value
	 */
	public Vector<MenuEntry> getMenu(String which) {
		// Passing null throws here; both menus are null until one of the cache builders has run.
		if (which.equals("left")) {
			return iLeftMenu;
		} else if (which.equals("right")) {
			return iRightMenu;
		}
		return null;
	}
}
