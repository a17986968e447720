/*
 * Maps a result element with a required status attribute and optional device number, error code,
 * error message and exception text, each null when absent. The @Root omits strict=false, so Simple
 * XML's default strict mode fails on unmapped elements or attributes. Status checks match the same
 * way as in the get-products response.
 */
package dravafen.de.mmapplogic.backend.remote.xml.gcm;

import dravafen.de.mmapplogic.backend.remote.XMLDataObject;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result")
public class SetProductsResponseXMLObject implements XMLDataObject {

    private static final String STATUS_ERROR    = "error";
    private static final String STATUS_OK      = "ok";

    @Element(name = "deviceNo", required = false)
    private String iDeviceNo;

    @Attribute(name = "status")
    private String  iStatus;

    @Element(name = "errorCode", required = false)
    private String  iErrorCode;

    @Element(name = "errorMessage", required = false)
    private String  iErrorMessage;

    @Element(name = "exceptionText", required = false)
    private String  iExceptionText;

    public SetProductsResponseXMLObject() {
    }

    public String getStatus() {
        return iStatus;
    }

    public String getDeviceNo() {
        return iDeviceNo;
    }

    public String getErrorCode() {
        return iErrorCode;
    }

    public String getErrorMessage() {
        return iErrorMessage;
    }

    public String getExceptionText() {
        return iExceptionText;
    }

    /**
     * Case-sensitive match; a status of "OK" makes both this and hasError false.
     */
    public boolean isStatusOK() {
        if(iStatus != null) {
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
