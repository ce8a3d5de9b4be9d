/*
 * Holds one seat's state for a card round: cards in hand and played, the last played group, and
 * the separate score tallies that EXRoom adjusts. newScore supplies EXScore, so the round log has
 * the WIN and XI_FEN keys that EXRoom.addScore reads. getReloadInfo always sends the card count,
 * piao and qiang_zhuang, and adds hands and score breakdowns only when the room is not playing.
 * clearEx resets the per-round fields between hands, but it leaves settleLog and the
 * finishing-position counters alone, so those carry over.
 */
package extend.pk;

import com.game.data.Player;
import com.game.data.Room;
import com.game.data.Score;
import com.jalderen.core.entity.ITObject;

import extend.pk.uitl.CardUtil;

import java.util.ArrayList;
import java.util.List;

public class EXPlayer extends Player {
	
	public static final int DEFAULT_READY_TIME = 20 * 1000;
	public static final int DEFAULT_ACTION_TIME = 20 * 1000;
	public static final int DEFAULT_ENTRUST_TIME = 1 * 1000;
	
	public List<CardObj> cardInhand;
	public List<CardObj> outCards;
	/**
	 * 最后一次的出牌
	 */
	public CardGroup last_outcard;
	public boolean pass;
	/**
	 * 0：还没选择 1：选择自己开  2选择别人开
	 */
	public int open = 0;
	public boolean chuntian;
	public boolean isHaveRedTen;
	
	public int boomnum=0;//炸弹数
	/**
	 * Starts at -1, and clearEx restores -1; reload data sends the value unchanged.
	 */
	public int piao = -1;
	
	public int daniaoScore = 0;
	public int bonusScore = 0;
	public int zhuaScore = 0;
	public int xiScore = 0;
	public int qiangZhuang=-1;//玩家抢庄
	public int huaScore =0;
	
	public SettleLog settleLog;//统计信息
	
	/**
	 * The settleLog counters are seeded at zero, so later reads of winnum, springnum, boomnum and
	 * maxscore find a value.
	 */
	public EXPlayer(int playerid, Room table, String session_id) {
		super(playerid, table, session_id);
		cardInhand = new ArrayList<CardObj>();
		outCards = new ArrayList<CardObj>();
		settleLog = new SettleLog();
		settleLog.put("winnum", 0);
		settleLog.put("springnum", 0);
		settleLog.put("boomnum", 0);
		settleLog.put("maxscore",0);
	}

	@Override
	protected Score newScore() {
		return new EXScore(this);
	}

	@Override
	public ITObject getReloadInfo() {
		ITObject playerData = super.getReloadInfo();
		playerData.putInt("card_size", cardInhand.size());
		playerData.putInt("piao", piao);
		playerData.putInt("qiang_zhuang", qiangZhuang);
		if(last_outcard != null){
			playerData.putTObject("last_outcard", last_outcard.toObject(false));
		}
		// While a round is in play only card_size goes out; the hand contents and score breakdowns
		// are added only between rounds.
		if(!room.isplaying ){
			playerData.putTArray("cards", CardUtil.toTArray(cardInhand));
			playerData.putTArray("handCards", CardUtil.toTArray(cardInhand));
			playerData.putTArray("outCards", CardUtil.toTArray(outCards));
			playerData.putInt("score", score.total_score);
			playerData.putInt("winscore", score.round_score);
			playerData.putInt("zhuascore", zhuaScore);
			playerData.putInt("xiscore", xiScore);
			playerData.putInt("hua_score", huaScore);
			playerData.putInt("thisboomnum", boomnum);
			playerData.putInt("open", open);
		}
		return playerData;
	}

	@Override
	public ITObject getInfo() {
		ITObject playerData = super.getInfo();
		playerData.putInt("score", score.total_score);
		return playerData;
	}

	/**
	 * Only the base clear runs here; the round fields are reset separately by clearEx.
	 */
	@Override
	public void clear() {
		super.clear();
	}
	
	public void clearEx(){
		score.resetRound();
		cardInhand.clear();
		outCards.clear();
		last_outcard = null;
		pass = false;
		chuntian = false;
		isHaveRedTen = false;
		open = 0;
		boomnum = 0;
		piao = -1;
		daniaoScore = 0;
		zhuaScore = 0;
		xiScore = 0;
		huaScore = 0;
		qiangZhuang =-1;
		you_seat =0;
	}
  
	/**
	 * Incremented by EXRoom.addAllScore according to you_seat 1 to 4; clearEx does not reset them,
	 * so they count across rounds.
	 */
	public int one_you = 0,two_you=0,three_you=0,four_you=0;
	public int xi_fen_count = 0;
	public int you_seat = 0;
	
	public EXRoom getRoom(){
		return  (EXRoom) room;
	}
	
}
