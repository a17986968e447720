/*
 * Maps tile elements into a map keyed by each tile's sort attribute, with the tile's text as the
 * value. toString lists the entries in the map's own order, or "iTileObjects{null}" when no map
 * was set.
 */
package dravafen.de.mmapplogic.backend.remote.xml.imperia;

import android.support.annotation.Nullable;

import java.util.Map;

import org.simpleframework.xml.ElementMap;

@SuppressWarnings("unused")
public class TileXMLObject 
{
	/**
	 * inline=true means the tile elements sit directly in the enclosing element with no wrapper;
	 * attribute=true reads sort from an attribute rather than a child element.
	 */
	@ElementMap(entry="tile", key="sort", attribute=true, inline=true)
	@Nullable
	private Map<String, String> iTileXMLObjects;
	
	public TileXMLObject()
	{
		
	}

	@Nullable
	public Map<String, String> getTileXMLObjects() {
		return iTileXMLObjects;
	}
	
	@Override
	public String toString() {
		String result = "";
		
		if(iTileXMLObjects != null) {
			for(Map.Entry<String, String> entry : iTileXMLObjects.entrySet()) {
				result += "TileObject{" + entry.getKey() + ":" + entry.getValue() + "}";
			}
		} else {
			result = "iTileObjects{null}";
		}
			
		return result;
	}
}
