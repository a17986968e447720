package dravafen.de.mmapplogic.backend.remote;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A response whose Content-Type names no charset is read in the encoding that its XML declaration
 * names (e.g. ISO-8859-1), so umlauts survive; otherwise it would be read as UTF-8.
 */
public class EncodingInterceptor implements Interceptor {
    /**
     * Captures the encoding name of the XML declaration, e.g. ISO-8859-1 from <?xml version="1.0"
     * encoding="ISO-8859-1"?>.
     */
    private static final Pattern cXML_ENCODING = Pattern.compile("<\\?xml[^>]*encoding=[\"']([A-Za-z0-9._-]+)[\"']");

    @Override
    public Response intercept(Chain aChain) throws IOException {
        Response response = aChain.proceed(aChain.request());
        ResponseBody body = response.body();
        // A declared charset wins, and without a body there is nothing to re-read.
        if (body == null || (body.contentType() != null && body.contentType().charset() != null)) {
            return response;
        }
        // Reading consumes the one-shot body, so a new body is built below.
        byte[] bytes = body.bytes();
        // The declaration is ASCII in every encoding it can name. Only the first 200 bytes are
        // searched.
        Matcher matcher = cXML_ENCODING.matcher(new String(bytes, 0, Math.min(bytes.length, 200), StandardCharsets.US_ASCII));
        MediaType contentType = body.contentType();
        if (matcher.find()) {
            // Keeps the server's type and adds only the charset. Uses text/xml when no type was
            // sent.
            String type = contentType != null ? contentType.type() + "/" + contentType.subtype() : "text/xml";
            contentType = MediaType.parse(type + "; charset=" + matcher.group(1));
        }
        // Without a match, the bytes keep their original content type.
        return response.newBuilder().body(ResponseBody.create(contentType, bytes)).build();
    }
}
