/*
 * With no name on @Root, the element name comes from the field or list that holds it; drawDate and
 * gameData are optional, so either getter may return null.
 */
package dravafen.de.mmapplogic.backend.remote.xml.jackpot;

import android.support.annotation.Nullable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The jackpot of one game: its draw date and its game data.
 */
@Root(strict = false)
public class JackpotXMLDetailObject {
    @Element(name = "drawDate", required = false)
    @Nullable
    private String iDrawDate;

    /**
     * gameData is a wrapping element whose entry children become the JackpotEntry objects of this
     * list.
     */
    @ElementList(name = "gameData", required = false)
    @Nullable
    private List<JackpotEntry> iGameData;

    public JackpotXMLDetailObject() {
    }

    @Nullable
    public String getDrawDate() {
        return iDrawDate;
    }

    @Nullable
    public List<JackpotEntry> getGameData() {
        return iGameData;
    }
}
