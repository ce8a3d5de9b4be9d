/*
 * Records a round for replay. The constructor snapshots each playing seat's info with its hand and
 * the banker seat, so it has to be built after the deal. Each add method then appends one command
 * under the same number as the matching live event.
 */
package extend.pk;

import com.game.data.PlayBack;
import com.game.data.Player;
import com.jalderen.core.entity.ITObject;
import com.jalderen.core.entity.TArray;
import com.jalderen.core.entity.TObject;

import extend.pk.uitl.CardUtil;

/**
 * 回放: the seats and dealt hands, then each play and pass, under the event codes.
 */
public class EXPlayBack extends PlayBack {

	public EXPlayBack(EXRoom room) {
		TArray seats = TArray.newInstance();
		for (Player p : room.playerMapByPlaying.values()) {
			ITObject obj = p.getInfo();
			// The hand is copied at construction, so it is the hand as dealt, not later changes.
			obj.putTArray("hand_card", CardUtil.toTArray(((EXPlayer) p).cardInhand));
			seats.addTObject(obj);
		}
		info.putTArray("seats", seats);
		info.putInt("banker_seat", room.bankerSeat);
	}

	public void addOutCardCommand(int seat, CardGroup ct) {
		addCommand(2013, seat, ct.toObject(false));
	}

	public void addPassCommand(int seat) {
		addCommand(2014, seat, TObject.newInstance());
	}

	public void addResultCommand(int seat, ITObject data) {
		addCommand(2007, seat, data);
	}

	public void addNewRoundCommand() {
		addCommand(2011, 0, TObject.newInstance());
	}
}
