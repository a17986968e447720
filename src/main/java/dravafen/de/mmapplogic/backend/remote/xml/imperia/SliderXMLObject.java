/*
 * Maps an optional time element and an optional list of slides, both null when absent. With no
 * @Root it is read as a nested element. toString joins the time and each slide's own text for
 * logging.
 */
package dravafen.de.mmapplogic.backend.remote.xml.imperia;

import android.support.annotation.Nullable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class SliderXMLObject 
{
	@Element (name = "time", required = false)
	@Nullable
	private String iTime;
	
	@ElementList(name = "slides", required = false)
	@Nullable
	private List<SlideXMLObject> iSlideXMLObjects;
	
	public SliderXMLObject()
	{
		
	}

	@Nullable
	public String getTime() {
		return iTime;
	}
	
	@Nullable
	public List<SlideXMLObject> getSlideXMLObjects() {
		return iSlideXMLObjects;
	}

	/**
	 * With no slides this yields "iTime: null" or "iTime: 5"; each slide adds ",
	 * SlideXMLObject{…}".
	 */
	@Override
	public String toString() {
		String result = "";
		
		result += "iTime: " + iTime;
		
		if(iSlideXMLObjects != null) {
			for(SlideXMLObject object : iSlideXMLObjects) {
				result += ", SlideXMLObject{" + object.toString() + "}";
			}
		}
		
		return result;
	}
}
