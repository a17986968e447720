/*
 * Each method issues a GET to a path relative to the base URL that the Retrofit service was built
 * with, turns the option map into query parameters, and declares its reply as the matching XML
 * object type.
 */
package dravafen.de.mmapplogic.backend.remote;

import java.util.Map;

import dravafen.de.mmapplogic.backend.remote.xml.gcm.GetProductsResponseXMLObject;
import dravafen.de.mmapplogic.backend.remote.xml.gcm.SetProductsResponseXMLObject;
import dravafen.de.mmapplogic.backend.remote.xml.jackpot.JackpotXMLObject;
import dravafen.de.mmapplogic.backend.remote.xml.payindates.PayInEndDatesXMLObject;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The backend's XML services, relative to the request's host URL; the options go into the query.
 */
public interface RemoteDataService {
    @GET("xml/jackpots.xml")
    Call<JackpotXMLObject> getJackpots(@QueryMap Map<String, String> aOptions);

    @GET("xml/payinenddates.xml")
    Call<PayInEndDatesXMLObject> getPayInEndDates(@QueryMap Map<String, String> aOptions);

    @GET("pn/getproducts.xml")
    Call<GetProductsResponseXMLObject> getProducts(@QueryMap Map<String, String> aOptions);

    /**
     * Like getProducts this is a GET, so all of its input travels in the query options.
     */
    @GET("pn/setproducts.xml")
    Call<SetProductsResponseXMLObject> setProducts(@QueryMap Map<String, String> aOptions);
}
