/*
 * Maps an xml root holding a request date and up to five optional per-game jackpot details: Lotto,
 * Eurojackpot, Spiel77, TotoAw and TotoEw. getViewObjects turns each detail into a Jackpot tagged
 * with its JackpotType, always in that fixed order. Any game whose data is incomplete is left out.
 * getJackpotFromXML takes the draw date from the detail, the amount and currency from its first
 * gameData entry, and the request date shared by all games.
 */
package dravafen.de.mmapplogic.backend.remote.xml.jackpot;

import java.util.ArrayList;
import java.util.List;

import dravafen.de.mmapplogic.backend.remote.XMLDataObject;
import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.Jackpot;
import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.enums.JackpotType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <p>
 * XML AKTUELLE JACKPOTS ABRUFEN
 * </p>
 */
@Root(name = "xml", strict = false)
public class JackpotXMLObject implements XMLDataObject {

    /**
     * Shared by all games; if it is missing, every game is incomplete and getViewObjects returns
     * an empty list.
     */
    @Element(name = "requestDate", required = false)
    private String iRequestDate;

    @Element(name = "lotto", required = false)
    private JackpotXMLDetailObject iLottoJackpotXMLObject;

    @Element(name = "eurojackpot", required = false)
    private JackpotXMLDetailObject iEjJackpotXMLObject;

    @Element(name = "spiel77", required = false)
    private JackpotXMLDetailObject iSpiel77XMLObject;

    @Element(name = "totoAw", required = false)
    private JackpotXMLDetailObject iTotoAwXMLObject;

    @Element(name = "totoEw", required = false)
    private JackpotXMLDetailObject iTotoEwXMLObject;

    public JackpotXMLObject() {
    }

    /**
     * @return list of all complete jackpots read from the XML
     */
    public List<Jackpot> getViewObjects() {
        List<Jackpot> viewObjects = new ArrayList<>();

        // The helper runs twice for each game, once to test and once to add, so the Jackpot added
        // is a second, freshly built object.
        if (getJackpotFromXML(iLottoJackpotXMLObject, JackpotType.LOTTO) != null) {
            viewObjects.add(getJackpotFromXML(iLottoJackpotXMLObject, JackpotType.LOTTO));
        }

        if (getJackpotFromXML(iEjJackpotXMLObject, JackpotType.EUROJACKPOT) != null) {
            viewObjects.add(getJackpotFromXML(iEjJackpotXMLObject, JackpotType.EUROJACKPOT));
        }

        if (getJackpotFromXML(iSpiel77XMLObject, JackpotType.SPIEL77) != null) {
            viewObjects.add(getJackpotFromXML(iSpiel77XMLObject, JackpotType.SPIEL77));
        }

        if (getJackpotFromXML(iTotoAwXMLObject, JackpotType.TOTOAW) != null) {
            viewObjects.add(getJackpotFromXML(iTotoAwXMLObject, JackpotType.TOTOAW));
        }

        if (getJackpotFromXML(iTotoEwXMLObject, JackpotType.TOTOEW) != null) {
            viewObjects.add(getJackpotFromXML(iTotoEwXMLObject, JackpotType.TOTOEW));
        }

        // Never null; empty when no game is complete.
        return viewObjects;
    }

    /**
     * Returns null unless amount, currency, draw date and the shared request date are all present.
     * Only the first gameData entry is read.
     */
    private Jackpot getJackpotFromXML(final JackpotXMLDetailObject iInXMLObject, final JackpotType iInJackpotType) {
        // These stay null unless found in the XML; any one still null at the end makes the method
        // return null.
        String iTempAmountValue = null;
        String iTempAmountCurrency = null;
        String iTempAmountDrawDate = null;

        if (iInXMLObject != null) {
            if (iInXMLObject.getGameData() != null) {
                if (iInXMLObject.getGameData().size() >= 1) {
                    if (iInXMLObject.getGameData().get(0) != null) {
                        // The draw date is read only when a first gameData entry exists. A detail
                        // that has a draw date but empty gameData therefore still yields null.
                        if (iInXMLObject.getDrawDate() != null) {
                            iTempAmountDrawDate = iInXMLObject.getDrawDate();
                        }
                        final JackpotEntry iTempJackpotEntry = iInXMLObject.getGameData().get(0);
                        if (iTempJackpotEntry != null) {
                            final JackpotValue iTempJackpotValue = iTempJackpotEntry.getJackpotValue();
                            if (iTempJackpotValue != null) {
                                if (iTempJackpotValue.getAmount() != null) {

                                    iTempAmountValue = iTempJackpotValue.getAmount();

                                }
                                if (iTempJackpotValue.getCurrency() != null) {

                                    iTempAmountCurrency = iTempJackpotValue.getCurrency();

                                }
                            }
                        }
                    }
                }
            }
        }


        // Copied so that all four required values can be checked together below.
        String iTempRequestDateValue = null;
        if (iRequestDate != null) {
            iTempRequestDateValue = iRequestDate;
        }

        // For example, a Lotto detail with amount "1000000" and currency "EUR" but no drawDate
        // fails here, returns null, and is left out of the list.
        if (iTempAmountValue != null && iTempAmountCurrency != null && iTempAmountDrawDate != null && iTempRequestDateValue != null) {
            return new Jackpot(iTempAmountValue, iTempAmountCurrency, iTempAmountDrawDate, iInJackpotType, iTempRequestDateValue);
        }

        return null;
    }
}
