/*
 * Maps the title, image and link text of a slide element; each is optional and null when absent,
 * and other children are ignored because strict is false.
 */
package dravafen.de.mmapplogic.backend.remote.xml.imperia;

import android.support.annotation.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "slide", strict = false)
public class SlideXMLObject
{
	@Element(name = "title", required = false)
	@Nullable
	private String iTitle;

	@Element(name = "image", required = false)
	@Nullable
	private String iImage;

	@Element(name = "link", required = false)
	@Nullable
	private String iLink;

	public SlideXMLObject()
	{

	}

	@Override
	public String toString() {
		// Meant for logging; null fields print as "null".
		return "iTitle: " + iTitle + ", iImage: " + iImage + ", iLink: " + iLink;
	}
}
