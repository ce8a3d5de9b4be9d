/*
 * Converts card objects to and from the integer arrays the clients use, and groups cards by rank.
 */
package extend.pk.uitl;

import com.jalderen.core.entity.ITArray;
import com.jalderen.core.entity.TArray;

import extend.pk.CardObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CardUtil {

    public static ITArray toTArray(List<CardObj> list) {
        TArray array = TArray.newInstance();
        for (CardObj card : list) {
            // Only the full value, suit*100+rank, is sent.
            array.addInt(card.card);
        }
        return array;
    }

    public static List<CardObj> toList(ITArray array) {
        List<CardObj> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Each card is rebuilt, so cardMod is worked out again as value % 100.
            list.add(new CardObj(array.getInt(i)));
        }
        return list;
    }

    /**
     * Rank to its cards, lowest rank first.
     */
    public static Map<Integer, List<CardObj>> getCardListMap(List<CardObj> list) {
        // A TreeMap, so iteration goes lowest rank first. For example, 105, 203, 108 gives
        // {3:[203], 5:[105], 8:[108]}.
        Map<Integer, List<CardObj>> map = new TreeMap<>();
        for (CardObj card : list) {
            map.computeIfAbsent(card.cardMod, k -> new ArrayList<>()).add(card);
        }
        return map;
    }
}
