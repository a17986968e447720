/*
 * Wraps the jackpot child of an entry in gameData; the value is null when the entry has no jackpot
 * element, and other children are ignored.
 */
package dravafen.de.mmapplogic.backend.remote.xml.jackpot;

import android.support.annotation.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entry", strict = false)
public class JackpotEntry {
    @Element(name = "jackpot", required = false)
    @Nullable
    private JackpotValue iJackpotValue;

    public JackpotEntry() {
    }

    @Nullable
    public JackpotValue getJackpotValue() {
        return iJackpotValue;
    }
}
