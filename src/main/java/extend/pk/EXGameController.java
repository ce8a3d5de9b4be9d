/*
 * Carries out each game step as room and player state changes followed by a client event. dealCard
 * resets the room and the playing seats and then deals, outCard and pass update the trick on the
 * table and append to the room's playback record, and roomResult folds each round's figures into
 * every player's settleLog before broadcasting. roomTotalResult then reports those logs and the
 * players' totals. Room fields written here, such as discard, lastDiscardSeat, curPaiFen and
 * activeSeat, are what the room states read next.
 */
package extend.pk;

import com.game.data.Player;
import com.jalderen.core.entity.ITObject;
import com.jalderen.core.entity.TArray;
import com.jalderen.core.entity.TObject;

import extend.pk.uitl.CardConfig;
import extend.pk.uitl.CardUtil;

import java.util.Iterator;

/**
 * 发牌、出牌和结算, each sending one event to the clients.
 */
public class EXGameController {

	public void dealCard(EXRoom room) {
		// Resetting comes before the deal because RoomCard.deal adds to each cardInhand without
		// clearing it first.
		room.clearEx();
		for (Player p : room.playerMapByPlaying.values()) {
			((EXPlayer) p).clearEx();
		}
		// A banker seat of 0 means none is chosen yet, so the first round is led from seat 1.
		if (room.bankerSeat == 0) {
			room.bankerSeat = 1;
		}
		room.card.deal();
		// Each hand goes only to its owner, through sendEvent rather than a broadcast.
		for (Player p : room.playerMapByPlaying.values()) {
			ITObject data = TObject.newInstance();
			data.putTArray("card", CardUtil.toTArray(((EXPlayer) p).cardInhand));
			data.putInt("banker_seat", room.bankerSeat);
			p.sendEvent("2011", data);
		}
	}

	public void changeActiveSeat(EXRoom room, int seat) {
		room.activeSeat = seat;
		room.broadCastToClient(0, "2012", seatData(seat));
	}

	/**
	 * Each call builds a new object, so qiangZhuangEvent and roomTotalResult can add their own
	 * fields to it.
	 */
	private ITObject seatData(int seat) {
		ITObject data = TObject.newInstance();
		data.putInt("seat", seat);
		return data;
	}

	/**
	 * 出牌提示: the discard to beat, when another seat holds the trick.
	 */
	public void discardTipEvent(EXPlayer player) {
		EXRoom room = player.getRoom();
		ITObject data = TObject.newInstance();
		// The discard is sent only while another seat holds the trick. With no trick, or with the
		// player's own last play on the table, the tip carries no discard.
		if (room.lastDiscardSeat != 0 && room.lastDiscardSeat != player.seat) {
			data.putTObject("discard", room.discard.toObject(false));
		}
		player.sendEvent("2021", data);
	}

	public void outCard(EXPlayer owner, CardGroup ct) {
		EXRoom room = owner.getRoom();
		// Only the first hand card with the same full value is removed, because of the break. With
		// two packs a hand can hold two cards of 105, and playing one of them leaves the other.
		for (CardObj card : ct.card_list) {
			for (Iterator<CardObj> it = owner.cardInhand.iterator(); it.hasNext(); ) {
				if (it.next().card == card.card) {
					it.remove();
					break;
				}
			}
			// A rank 5 adds 5 to the trick's points, and a 10 or a K adds 10. For example, playing
			// 105, 110 and 113 adds 25 to curPaiFen.
			if (card.cardMod == 5 || card.cardMod == 10 || card.cardMod == 13) {
				room.curPaiFen += card.cardMod == 5 ? 5 : 10;
				room.out510KInhand.add(card);
			}
		}
		owner.outCards.addAll(ct.card_list);
		owner.last_outcard = ct;
		// discard and lastDiscardSeat are what the next play is compared against. EXRoomSetpState
		// also checks lastDiscardSeat to see whether the trick has come back to the player who
		// made it.
		room.discard = ct;
		room.lastDiscardSeat = owner.seat;
		// Bombs are counted per player and added to the settleLog boomnum in roomResult.
		if (ct.config == CardConfig.ZHA) {
			owner.boomnum++;
		}
		((EXPlayBack) room.playBackData).addOutCardCommand(owner.seat, ct);
		ITObject data = ct.toObject(false);
		data.putInt("seat", owner.seat);
		// remain is the hand size after the played cards have been removed.
		data.putInt("remain", owner.cardInhand.size());
		room.broadCastToClient(0, "2013", data);
	}

	public void pass(EXPlayer owner) {
		owner.pass = true;
		((EXPlayBack) owner.getRoom().playBackData).addPassCommand(owner.seat);
		owner.getRoom().broadCastToClient(0, "2014", seatData(owner.seat));
	}

	public void sendPutError(EXPlayer owner, int code) {
		ITObject data = TObject.newInstance();
		data.putInt("error", code);
		owner.sendEvent("2015", data);
	}

	public void qiangZhuangTipEvent(EXPlayer owner, int reload) {
		ITObject data = TObject.newInstance();
		data.putInt("reload", reload);
		owner.sendEvent("2016", data);
	}

	public void qiangZhuangEvent(EXPlayer owner) {
		ITObject data = seatData(owner.seat);
		data.putInt("qiang_zhuang", owner.qiangZhuang);
		owner.getRoom().broadCastToClient(0, "2017", data);
	}

	/**
	 * 小结: each seat's cards and scores, as EXPlayer.getReloadInfo gives them after a round.
	 */
	public void roomResult(EXRoom room) {
		TArray list = TArray.newInstance();
		for (Player p : room.playerMapByPlaying.values()) {
			EXPlayer player = (EXPlayer) p;
			if (player == room.win) {
				player.settleLog.merge("winnum", 1, Integer::sum);
			}
			// merge stores the first value as it is. After that, boomnum is summed, and maxscore
			// keeps the larger value: a stored 8 with a round score of 5 stays 8.
			player.settleLog.merge("boomnum", player.boomnum, Integer::sum);
			player.settleLog.merge("maxscore", player.score.round_score, Math::max);
			list.addTObject(player.getReloadInfo());
		}
		ITObject data = TObject.newInstance();
		data.putTArray("list", list);
		data.putInt("winseat", room.win.seat);
		room.broadCastToClient(0, "2007", data);
	}

	/**
	 * 大结算.
	 */
	public void roomTotalResult(EXRoom room, boolean dissmiss) {
		TArray list = TArray.newInstance();
		// The total result covers every player in playerMapById, not only the seats that are
		// playing.
		for (Player p : room.playerMapById.values()) {
			EXPlayer player = (EXPlayer) p;
			ITObject obj = seatData(player.seat);
			obj.putInt("playerid", player.playerid);
			obj.putInt("total_score", player.score.total_score);
			ITObject settle = TObject.newInstance();
			// Every settleLog entry is copied across as an int field of settle_log.
			player.settleLog.forEach(settle::putInt);
			obj.putTObject("settle_log", settle);
			obj.putInt("one_you", player.one_you);
			obj.putInt("two_you", player.two_you);
			obj.putInt("three_you", player.three_you);
			obj.putInt("four_you", player.four_you);
			obj.putInt("xi_fen_count", player.xi_fen_count);
			list.addTObject(obj);
		}
		ITObject data = TObject.newInstance();
		data.putTArray("list", list);
		data.putBoolean("dissmiss", dissmiss);
		room.broadCastToClient(0, "2008", data);
	}
}
