package extend.pk.uitl;

import com.jalderen.core.entity.ITObject;

import extend.pk.CardGroup;
import extend.pk.CardObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 牌型判断与比较. Ranks 3 to 15 (15 is the two), jokers 16 and 17; twos and jokers are never part
 * of a run.
 */
public class CardCheck {

    /**
     * The group the cards form, or null. SAN_2 and FEIJI only with keyi3dai2.
     */
    public static CardGroup getType(List<CardObj> list, ITObject config) {
        int n = list.size();
        Map<Integer, List<CardObj>> map = CardUtil.getCardListMap(list);
        if (n == 3 && map.containsKey(5) && map.containsKey(10) && map.containsKey(13)) {
            return group(list, CardConfig.WUSHIK, 3, 5);
        }
        if (map.size() == 1 && n >= CardConfig.ZHA.min_card_num && n <= CardConfig.ZHA.max_card_num) {
            return group(list, CardConfig.ZHA, 1, list.get(0).cardMod);
        }
        boolean sandai = config.getBoolean("keyi3dai2");
        for (CardConfig cfg : CardConfig.values()) {
            if (n < cfg.min_card_num || n > cfg.max_card_num || cfg.type >= CardConfig.ZHA.type
                    || cfg.with_card_num > 0 && !sandai) {
                continue;
            }
            // the longest run of units, then the highest, with the rest as carried cards
            CardGroup ct = null;
            for (int start : map.keySet()) {
                for (int len = 1; isUnit(map.get(start + len - 1), cfg) && (len == 1 || start + len - 1 <= 14); len++) {
                    int rest = n - len * cfg.repeat_num;
                    if (len >= cfg.min_len && rest >= 0 && rest <= len * cfg.with_card_num
                            && (ct == null || len >= ct.len)) {
                        ct = group(list, cfg, len, start);
                    }
                }
            }
            if (ct != null) {
                return ct;
            }
        }
        return null;
    }

    private static boolean isUnit(List<CardObj> same, CardConfig cfg) {
        return same != null && (cfg.with_card_num > 0 ? same.size() >= cfg.repeat_num : same.size() == cfg.repeat_num);
    }

    private static CardGroup group(List<CardObj> list, CardConfig cfg, int len, int min_card) {
        CardGroup ct = new CardGroup();
        ct.card_list = list;
        ct.card_list_mp = CardUtil.toTArray(list);
        ct.config = cfg;
        ct.len = len;
        ct.min_card = min_card;
        return ct;
    }

    /**
     * A SAN_2 or FEIJI carrying fewer than its full cards may only be played as the last cards.
     */
    public static boolean tryType(CardGroup ct, int handSize, ITObject config) {
        return ct.config.with_card_num == 0 || ct.card_list.size() == handSize
                || ct.card_list.size() == ct.len * (ct.config.repeat_num + ct.config.with_card_num);
    }

    /**
     * ZHA beats all else, more cards first, then the higher rank; WUSHIK beats all but ZHA and
     * WUSHIK; otherwise the same type and count with a higher min_card.
     */
    public static boolean tryCompete(CardGroup discard, CardGroup ct, ITObject config) {
        if (ct.config != discard.config) {
            return power(ct) > power(discard);
        }
        if (ct.config == CardConfig.ZHA && ct.card_list.size() != discard.card_list.size()) {
            return ct.card_list.size() > discard.card_list.size();
        }
        return ct.card_list.size() == discard.card_list.size() && ct.min_card > discard.min_card;
    }

    private static int power(CardGroup ct) {
        return ct.config == CardConfig.ZHA ? 2 : ct.config == CardConfig.WUSHIK ? 1 : 0;
    }

    public static CardGroup tryBig(List<CardObj> hand, CardGroup discard) {
        return genOutCard(hand, discard, null, false);
    }

    /**
     * A group of the hand that beats discard, or null: the lowest (max: the highest) of the same
     * type, then a WUSHIK, then the lowest bomb.
     */
    public static CardGroup genOutCard(List<CardObj> hand, CardGroup discard, ITObject config, boolean max) {
        Map<Integer, List<CardObj>> map = CardUtil.getCardListMap(hand);
        CardGroup ct = discard.config.type < CardConfig.ZHA.type ? sameType(map, discard, max) : null;
        if (ct == null && map.containsKey(5) && map.containsKey(10) && map.containsKey(13)) {
            ct = group(Arrays.asList(map.get(5).get(0), map.get(10).get(0), map.get(13).get(0)), CardConfig.WUSHIK, 3, 5);
            ct = tryCompete(discard, ct, config) ? ct : null;
        }
        for (Map.Entry<Integer, List<CardObj>> e : map.entrySet()) {
            for (int k = 4; ct == null && k <= e.getValue().size(); k++) {
                ct = group(new ArrayList<>(e.getValue().subList(0, k)), CardConfig.ZHA, 1, e.getKey());
                ct = tryCompete(discard, ct, config) ? ct : null;
            }
        }
        return ct;
    }

    /**
     * The highest (max) or lowest single of the hand that beats a single, or null.
     */
    public static CardGroup selectDanpai(Map<Integer, List<CardObj>> cardMap, CardGroup discard, ITObject config, boolean max) {
        return sameType(cardMap, discard, max);
    }

    private static CardGroup sameType(Map<Integer, List<CardObj>> map, CardGroup discard, boolean max) {
        CardConfig cfg = discard.config;
        int size = discard.card_list.size();
        CardGroup found = null;
        for (int start = discard.min_card + 1; start + discard.len - 1 <= (discard.len > 1 ? 14 : 17); start++) {
            List<CardObj> cards = new ArrayList<>();
            for (int rank = start; rank < start + discard.len; rank++) {
                List<CardObj> same = map.getOrDefault(rank, Collections.emptyList());
                cards.addAll(same.subList(0, Math.min(same.size(), cfg.repeat_num)));
            }
            if (cards.size() < discard.len * cfg.repeat_num) {
                continue;
            }
            // carried cards: the lowest ones left
            for (List<CardObj> same : map.values()) {
                for (CardObj card : same) {
                    if (cards.size() < size && !cards.contains(card)) {
                        cards.add(card);
                    }
                }
            }
            if (cards.size() == size) {
                found = group(cards, cfg, discard.len, start);
                if (!max) {
                    break;
                }
            }
        }
        return found;
    }

    /**
     * The whole hand when it is one group, else null.
     */
    public static CardGroup autoOut(List<CardObj> hand, ITObject config) {
        return getType(new ArrayList<>(hand), config);
    }
}
