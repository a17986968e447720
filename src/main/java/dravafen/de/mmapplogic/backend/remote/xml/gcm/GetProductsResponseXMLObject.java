/*
 * Maps a result element with a required status attribute, an optional device number and an
 * optional list of product categories. strict=false lets Simple XML skip any elements and
 * attributes not mapped here. isStatusOK and hasError compare the status exactly with "ok" and
 * "error", so any other value makes both false.
 */
package dravafen.de.mmapplogic.backend.remote.xml.gcm;

import android.support.annotation.Nullable;

import java.util.List;

import dravafen.de.mmapplogic.backend.remote.XMLDataObject;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class GetProductsResponseXMLObject implements XMLDataObject {

    private static final String STATUS_ERROR = "error";
    private static final String STATUS_OK = "ok";

    @Element(name = "deviceNo", required = false)
    @Nullable
    private String iDeviceNo;

    @Attribute(name = "status")
    private String iStatus;

    /**
     * Null when the notificationProducts element is absent, so callers must check before
     * iterating.
     */
    @ElementList(name = "notificationProducts", required = false)
    @Nullable
    private List<ProductCategoryXMLObject> iCategories;

    public GetProductsResponseXMLObject() {
    }

    @Nullable
    public String getDeviceNo() {
        return iDeviceNo;
    }

    @Nullable
    public List<ProductCategoryXMLObject> getCategories() {
        return iCategories;
    }

    public boolean isStatusOK() {
        if (iStatus != null) {
            return iStatus.equals(STATUS_OK);
        }
        return false;
    }

    public boolean hasError() {
        if (iStatus != null) {
            return iStatus.equals(STATUS_ERROR);
        }
        return false;
    }
}
