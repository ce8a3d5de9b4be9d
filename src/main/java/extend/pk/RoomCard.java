/*
 * Builds the two-pack deck for a room and deals it. deal refills cardList and moves cardNum cards
 * from its head into each playing hand, and the rest stays behind for getCount.
 */
package extend.pk;

import com.game.data.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomCard {
	public List<CardObj> cardList = new ArrayList<CardObj>();//牌堆
	private final EXRoom room;
	private final int cardNum;

	public RoomCard(EXRoom room, int cardNum, int maxPlayers) {
		this.room = room;
		this.cardNum = cardNum;
	}

	public int getCount() {
		return cardList.size();
	}

	/**
	 * Shuffles two packs and deals cardNum cards to each playing seat, hands sorted by rank; the
	 * rest stays in cardList.
	 */
	public void deal() {
		cardList.clear();
		// Each pack is 4 suits of ranks 3 to 15, which is 52 cards, plus jokers 516 and 517,
		// making 54. Two packs give 108.
		for (int pack = 0; pack < 2; pack++) {
			for (int suit = 1; suit <= 4; suit++) {
				for (int rank = 3; rank <= 15; rank++) {
					cardList.add(new CardObj(suit * 100 + rank));
				}
			}
			cardList.add(new CardObj(516));
			cardList.add(new CardObj(517));
		}
		Collections.shuffle(cardList);
		for (Player p : room.playerMapByPlaying.values()) {
			List<CardObj> hand = ((EXPlayer) p).cardInhand;
			// part is a view onto the deck, so clearing it removes the dealt cards and the next
			// seat takes the following cardNum. With 2 seats of 23, 62 cards remain.
			List<CardObj> part = cardList.subList(0, cardNum);
			hand.addAll(part);
			part.clear();
			// Cards of the same rank end up together, lowest rank first.
			hand.sort(Comparator.comparingInt((CardObj c) -> c.cardMod).thenComparingInt(c -> c.card));
		}
	}
}
