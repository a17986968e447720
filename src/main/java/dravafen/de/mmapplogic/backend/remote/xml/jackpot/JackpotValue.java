/*
 * Both parts stay strings as read, so the amount is not parsed here; either one is null when its
 * attribute or text is missing.
 */
package dravafen.de.mmapplogic.backend.remote.xml.jackpot;

import android.support.annotation.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A jackpot amount with its currency, e.g. &lt;jackpot currency="EUR"&gt;12000000&lt;/jackpot&gt;.
 */
@Root(name = "jackpot", strict = false)
public class JackpotValue {
    @Attribute(name = "currency", required = false)
    @Nullable
    private String iCurrency;

    @Text(required = false)
    @Nullable
    private String iAmount;

    public JackpotValue() {
    }

    @Nullable
    public String getAmount() {
        return iAmount;
    }

    @Nullable
    public String getCurrency() {
        return iCurrency;
    }
}
