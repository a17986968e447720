/*
 * Reads the XML model classes with a Simple XML Persister from literal strings and checks the view
 * objects and text forms they give. The jackpot and pay-in end date tests show which game entries
 * are dropped and in what order the rest come out. The product tests show that one response type
 * accepts unknown elements and the other rejects them. The customer card test round-trips the
 * object through its string form. Each test builds its own input, so the tests share only the
 * persister.
 */
package dravafen.de.mmapplogic.backend.remote.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import dravafen.de.mmapplogic.backend.remote.xml.customercard.CustomerCardXMLDetailObject;
import dravafen.de.mmapplogic.backend.remote.xml.gcm.GetProductsResponseXMLObject;
import dravafen.de.mmapplogic.backend.remote.xml.gcm.SetProductsResponseXMLObject;
import dravafen.de.mmapplogic.backend.remote.xml.imperia.SliderXMLObject;
import dravafen.de.mmapplogic.backend.remote.xml.imperia.TileXMLObject;
import dravafen.de.mmapplogic.backend.remote.xml.jackpot.JackpotXMLObject;
import dravafen.de.mmapplogic.backend.remote.xml.payindates.PayInEndDatesXMLObject;
import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.Jackpot;
import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.PayInEndDate;
import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.enums.JackpotType;
import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.enums.PayInEndDateType;

public class XMLObjectsTest {
    private final Persister iPersister = new Persister();

    /**
     * Builds one game element: an empty aDrawDate leaves the draw date out, and aJackpot holds the
     * jackpot element with or without its currency attribute.
     */
    private static String jackpot(String aGame, String aDrawDate, String aJackpot) {
        return "<" + aGame + ">" + aDrawDate + "<gameData><entry>" + aJackpot + "</entry></gameData></" + aGame + ">";
    }

    @Test
    public void jackpotIsGivenForEachCompleteGame() throws Exception {
        // Of the four games, only lotto and totoEw have both a draw date and a currency.
        // Eurojackpot lacks the currency and spiel77 lacks the draw date. The result holds just
        // the two complete games, and the trailing unknown element is ignored.
        String games = jackpot("lotto", "<drawDate>2026-12-16</drawDate>", "<jackpot currency=\"EUR\">12000000</jackpot>")
                + jackpot("eurojackpot", "<drawDate>2026-12-15</drawDate>", "<jackpot>54000000</jackpot>")
                + jackpot("spiel77", "", "<jackpot currency=\"EUR\">3177777</jackpot>")
                + jackpot("totoEw", "<drawDate>2026-12-12</drawDate>", "<jackpot currency=\"EUR\">100000</jackpot>")
                + "<unknown/>";
        JackpotXMLObject jackpots = iPersister.read(JackpotXMLObject.class, "<xml><requestDate>2026-12-12</requestDate>" + games + "</xml>");

        List<Jackpot> viewObjects = jackpots.getViewObjects();
        assertEquals(2, viewObjects.size());
        assertEquals(JackpotType.LOTTO, viewObjects.get(0).getType());
        assertEquals("12000000", viewObjects.get(0).getAmount());
        assertEquals("EUR", viewObjects.get(0).getCurrency());
        assertEquals("2026-12-16", viewObjects.get(0).getDrawDate());
        assertEquals(JackpotType.TOTOEW, viewObjects.get(1).getType());

        // The same games without a requestDate give no view objects at all.
        assertTrue(iPersister.read(JackpotXMLObject.class, "<xml>" + games + "</xml>").getViewObjects().isEmpty());
    }

    @Test
    public void payInEndDatesComeInTheFixedOrderWithoutIncompleteGames() throws Exception {
        StringBuilder xml = new StringBuilder("<xml><requestDate>2026-12-12</requestDate>");
        // The games are given in reverse of the expected output order, so the result order comes
        // from the class and not from the document.
        for (String game : new String[]{"genau", "sportlotterie", "totoew", "totoaw", "gluecksspirale", "keno", "eurojackpot", "lotto"}) {
            // Keno gets no time element, which drops it from the result and leaves seven.
            String time = game.equals("keno") ? "" : "<time>18:00</time>";
            xml.append("<").append(game).append("><title>").append(game).append("</title><data><weekday>Sa</weekday><date>12.12.2026</date>")
                    .append(time).append("<dateTime>2026-12-12T18:00</dateTime></data></").append(game).append(">");
        }
        List<PayInEndDate> dates = iPersister.read(PayInEndDatesXMLObject.class, xml.append("</xml>").toString()).getViewObjects();

        assertEquals(7, dates.size());
        assertEquals(PayInEndDateType.LOTTO, dates.get(0).getType());
        assertEquals("lotto", dates.get(0).getTitle());
        assertEquals("18:00", dates.get(0).getTime());
        assertEquals(PayInEndDateType.GLUECKSSPIRALE, dates.get(2).getType());
        // The checks at index 2 and index 5 pin the order on both sides of the missing keno entry.
        assertEquals(PayInEndDateType.DSL, dates.get(5).getType());
    }

    @Test
    public void productResponsesAreRead() throws Exception {
        GetProductsResponseXMLObject products = iPersister.read(GetProductsResponseXMLObject.class,
                "<result status=\"ok\"><deviceNo>D42</deviceNo><notificationProducts>"
                        + "<productCategory status=\"enabled\"><categoryId>5</categoryId><categoryLabel>Jackpots</categoryLabel>"
                        + "<product isSubscribed=\"true\"><productId>11</productId><labelText>Lotto</labelText></product></productCategory>"
                        + "</notificationProducts><extra/></result>");
        // The extra element at the end of the document does not stop the read.
        assertTrue(products.isStatusOK());
        assertEquals("D42", products.getDeviceNo());
        assertEquals("5", products.getCategories().get(0).getCategoryId());
        assertEquals("Jackpots", products.getCategories().get(0).getCategoryLabel());

        SetProductsResponseXMLObject error = iPersister.read(SetProductsResponseXMLObject.class,
                "<result status=\"error\"><errorCode>17</errorCode><errorMessage>unknown device</errorMessage></result>");
        // An error status makes hasError true and isStatusOK false, with the code and the message
        // taken from their elements.
        assertTrue(error.hasError());
        assertFalse(error.isStatusOK());
        assertEquals("17", error.getErrorCode());
        assertEquals("unknown device", error.getErrorMessage());
    }

    @Test(expected = Exception.class)
    public void setProductsResponseIsStrict() throws Exception {
        // Unlike the get response, the set response refuses an unknown element, so the read
        // throws.
        iPersister.read(SetProductsResponseXMLObject.class, "<result status=\"ok\"><extra/></result>");
    }

    @Test
    public void customerCardComesBackFromItsObjectString() throws Exception {
        CustomerCardXMLDetailObject card = iPersister.read(CustomerCardXMLDetailObject.class,
                "<card no=\"4711\" typeno=\"2\" imageurl=\"http://localhost/card.png\" active=\"true\" other=\"x\"/>");
        // The image is set after reading, because the XML here carries none.
        card.setImage("aW1hZ2U=");

        CustomerCardXMLDetailObject copy = new CustomerCardXMLDetailObject();
        // The string form is fed back in, and equal strings show that the round trip preserved the
        // string form.
        copy.initWithObjectString(card.toString());
        assertEquals(card.toString(), copy.toString());
        assertTrue(copy.getActive());
        assertEquals("4711", copy.getNo());
        assertEquals("aW1hZ2U=", copy.getImage());

        // A string of a different shape leaves the card number as it was.
        copy.initWithObjectString("true_____1");
        assertEquals("4711", copy.getNo());

        // Null and empty images come back as null and empty, so the string form keeps them apart.
        card.setImage(null);
        copy.initWithObjectString(card.toString());
        assertEquals(null, copy.getImage());
        card.setImage("");
        copy.initWithObjectString(card.toString());
        assertEquals("", copy.getImage());
    }

    @Test
    public void sliderAndTilesAreRead() throws Exception {
        SliderXMLObject slider = iPersister.read(SliderXMLObject.class,
                "<slider><time>5</time><slides><slide><title>Jackpot</title><link>/lotto</link></slide></slides></slider>");
        // Elements that are not set print as null in the text form.
        assertEquals("iTime: 5, SlideXMLObject{iTitle: Jackpot, iImage: null, iLink: /lotto}", slider.toString());

        // Both tiles share sort 1, and the printed form keeps only the later one, keno.
        TileXMLObject tiles = iPersister.read(TileXMLObject.class, "<tiles><tile sort=\"1\">lotto</tile><tile sort=\"1\">keno</tile></tiles>");
        assertEquals("TileObject{1:keno}", tiles.toString());
    }
}
