/*
 * Simple XML mapping of one productCategory element; both fields are optional, so either getter
 * returns null when its element is missing.
 */
package dravafen.de.mmapplogic.backend.remote.xml.gcm;

import android.support.annotation.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One category of push products; its products are not mapped and are skipped.
 */
@Root(name = "productCategory", strict = false)
public class ProductCategoryXMLObject {
    @Element(name = "categoryId", required = false)
    @Nullable
    private String iCategoryId;

    @Element(name = "categoryLabel", required = false)
    @Nullable
    private String iCategoryLabel;

    /**
     * The no-argument constructor lets Simple XML create the object before it fills the fields by
     * reflection.
     */
    public ProductCategoryXMLObject() {
    }

    @Nullable
    public String getCategoryId() {
        return iCategoryId;
    }

    @Nullable
    public String getCategoryLabel() {
        return iCategoryLabel;
    }
}
