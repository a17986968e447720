package dravafen.de.mmapplogic.backend.remote.xml.customercard;

import android.support.annotation.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "card", strict = false)
public class CustomerCardXMLDetailObject {
    @Attribute(name = "no")
    @Nullable
    private String iNo;

    @Attribute(name = "typeno")
    @Nullable
    private String iTypeNo;

    @Attribute(name = "imageurl")
    @Nullable
    private String iImageUrl;
    /**
     * This field has no XML annotation, so it is set only through setImage or
     * initWithObjectString.
     */
    @Nullable
    private String iImage;

    @Attribute(name = "active")
    private String iActive;

    public CustomerCardXMLDetailObject() {
    }

    /**
     * Restores the fields from a string produced by {@link #toString()}.
     */
    public void initWithObjectString( String inString )
    {
        // The string must have exactly five parts in the order written by toString(); any other
        // count leaves every field unchanged. A field that itself contains the separator breaks
        // the split. Empty parts are kept, and a part "null" (a null field) is read as null.
        String parts[] = inString.split("_____", -1);
        if ( parts.length == 5 )
        {
            for ( int i = 0; i < parts.length; i++ )
            {
                if ( parts[i].equals("null") ) parts[i] = null;
            }
            iActive     = parts[0];
            iNo         = parts[1];
            iTypeNo     = parts[2];
            iImageUrl   = parts[3];
            iImage      = parts[4];
        }


    }

    @Nullable
    public String getNo() {
        return iNo;
    }

    @Nullable
    public String getTypeNo() {
        return iTypeNo;
    }

    @Nullable
    public String getImageUrl() {
        return iImageUrl;
    }

    @Nullable
    public String getImage() {
        return iImage;
    }

    public void setImage(@Nullable String inImage) {
        iImage = inImage;
    }

    /**
     * Only the exact lowercase "true" counts as active; null or any other text gives false.
     */
    public boolean getActive() {
        return ( iActive != null && iActive.equals("true"));
    }

    public void setActive( final boolean inActive )
    {
        if ( inActive )
        {
            iActive = "true";
        }
        else
        {
            iActive = "false";
        }
    }

        @Override
    public String toString() {
        return iActive + "_____" + iNo + "_____" +iTypeNo  + "_____" +iImageUrl  + "_____" +iImage;
    }
}
