/*
 * Checks CardCheck on literal card values, suit*100+rank. PLAIN leaves keyi3dai2 off, so the
 * three-with-cards types are skipped, and SANDAI turns it on.
 */
package extend.pk.uitl;

import com.jalderen.core.entity.ITObject;
import com.jalderen.core.entity.TObject;

import extend.pk.CardGroup;
import extend.pk.CardObj;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static extend.pk.uitl.CardConfig.*;
import static org.junit.Assert.*;

public class CardCheckTest {
    private static final ITObject PLAIN = new TObject("{}");
    private static final ITObject SANDAI = new TObject("{\"keyi3dai2\":true}");

    private static List<CardObj> cards(int... values) {
        List<CardObj> list = new ArrayList<>();
        for (int value : values) list.add(new CardObj(value));
        return list;
    }

    private static CardGroup group(ITObject config, int... values) {
        return CardCheck.getType(cards(values), config);
    }

    private static CardConfig type(ITObject config, int... values) {
        CardGroup ct = group(config, values);
        return ct == null ? null : ct.config;
    }

    @Test
    public void recognisesEachPattern() {
        assertEquals(DAN, type(PLAIN, 103));
        assertEquals(DUIZI, type(PLAIN, 103, 203));
        // The run 10 to A has 5 units starting at rank 10.
        CardGroup shunzi = group(PLAIN, 110, 111, 112, 113, 114);
        assertEquals(SHUNZI, shunzi.config);
        assertEquals(5, shunzi.len);
        assertEquals(10, shunzi.min_card);
        assertEquals(LIANDUI, type(PLAIN, 103, 203, 104, 204));
        // Two packs let a bomb hold a duplicate card, here two 107s.
        assertEquals(ZHA, type(PLAIN, 107, 207, 307, 407, 107));
        assertEquals(WUSHIK, type(PLAIN, 105, 110, 113));
        assertNull("a run holding a two", type(PLAIN, 111, 112, 113, 114, 115));
        assertNull(type(PLAIN, 103, 104));
        assertNull("three with two needs keyi3dai2", type(PLAIN, 106, 206, 306, 108, 208));
        assertEquals(SAN_2, type(SANDAI, 106, 206, 306, 108, 208));
        // Two triples, 6 and 7, carrying two singles.
        assertEquals(FEIJI, type(SANDAI, 106, 206, 306, 107, 207, 307, 103, 104));
        assertNull("six cards are no SAN_2", type(SANDAI, 106, 206, 306, 103, 104, 108));
    }

    @Test
    public void shortThreeWithTwoOnlyAsLastCards() {
        // Three 6s with a single 8 is short, so it passes tryType only when the hand holds exactly
        // these 4 cards. A full 6-6-6-8-9 passes with 10 cards in hand.
        CardGroup shortOne = group(SANDAI, 106, 206, 306, 108);
        assertFalse(CardCheck.tryType(shortOne, 10, SANDAI));
        assertTrue(CardCheck.tryType(shortOne, 4, SANDAI));
        assertTrue(CardCheck.tryType(group(SANDAI, 106, 206, 306, 108, 109), 10, SANDAI));
    }

    @Test
    public void competesByTypeCountAndRank() {
        CardGroup pair4 = group(PLAIN, 104, 204), pair5 = group(PLAIN, 105, 205);
        // Same type and count with a higher rank wins. A pair never answers a single, because the
        // card counts differ.
        assertTrue(CardCheck.tryCompete(pair4, pair5, PLAIN));
        assertFalse(CardCheck.tryCompete(pair5, pair4, PLAIN));
        assertFalse(CardCheck.tryCompete(group(PLAIN, 103), pair5, PLAIN));
        CardGroup wushik = group(PLAIN, 105, 110, 113);
        CardGroup zha4A = group(PLAIN, 114, 214, 314, 414), zha43 = group(PLAIN, 103, 203, 303, 403);
        CardGroup zha53 = group(PLAIN, 103, 203, 303, 403, 103);
        // WUSHIK beats a run but not another WUSHIK, and any bomb beats WUSHIK.
        assertTrue(CardCheck.tryCompete(group(PLAIN, 110, 111, 112, 113, 114), wushik, PLAIN));
        assertFalse(CardCheck.tryCompete(wushik, group(PLAIN, 105, 110, 113), PLAIN));
        assertTrue(CardCheck.tryCompete(wushik, zha43, PLAIN));
        assertFalse(CardCheck.tryCompete(zha43, wushik, PLAIN));
        // Five 3s beat four As on card count. With equal counts, the higher rank wins.
        assertTrue("more cards beat", CardCheck.tryCompete(zha4A, zha53, PLAIN));
        assertTrue(CardCheck.tryCompete(zha43, zha4A, PLAIN));
        assertFalse(CardCheck.tryCompete(zha4A, zha43, PLAIN));
    }

    @Test
    public void searchFollowsThenBeatsWithWushikOrBombOrFindsNothing() {
        CardGroup six = group(PLAIN, 106);
        // Against a 6, the lowest card that wins is the 8 and the highest is the 9. The 5 is too
        // low.
        assertEquals(108, CardCheck.genOutCard(cards(105, 108, 109), six, PLAIN, false).card_list.get(0).card);
        assertEquals(109, CardCheck.selectDanpai(CardUtil.getCardListMap(cards(105, 108, 109)), six, PLAIN, true).card_list.get(0).card);
        CardGroup pair = group(PLAIN, 109, 209);
        // The hand has no pair above 9, so WUSHIK is offered ahead of the bomb of 3s. Without the
        // 10 and K the bomb is offered, and with neither the result is null.
        assertEquals(WUSHIK, CardCheck.tryBig(cards(105, 110, 113, 103, 203, 303, 403), pair).config);
        assertEquals(ZHA, CardCheck.tryBig(cards(105, 103, 203, 303, 403), pair).config);
        assertNull(CardCheck.tryBig(cards(104, 105, 108), pair));
        assertNull(CardCheck.selectDanpai(CardUtil.getCardListMap(cards(104, 105)), six, PLAIN, true));
    }

    @Test
    public void autoOutPlaysOnlyAWholeGroup() {
        // autoOut returns a group only when the whole hand forms one.
        assertEquals(DUIZI, CardCheck.autoOut(cards(103, 203), PLAIN).config);
        assertNull(CardCheck.autoOut(cards(103, 104), PLAIN));
    }
}
