/*
 * Runs the round-level state and scoring of a card table: the bottom-card deck, the card types the
 * room config allows, the last played group and its seat, and a pending pile value in curPaiFen.
 * Scores move between players only through addScore, which caps each payment by the payer's hp and
 * updates both round_log and the round and total scores. addAllXiScore and add510kScore settle
 * during play and broadcast the updated tallies. endGame first settles the winner through
 * addAllScore, records the result to playback, then hands over to the base endGame.
 */
package extend.pk;

import com.game.MainServer;
import com.game.data.Player;
import com.game.data.Room;
import com.jalderen.core.entity.ITArray;
import com.jalderen.core.entity.ITObject;
import com.jalderen.core.entity.TArray;
import com.jalderen.core.entity.TObject;

import extend.pk.uitl.CardConfig;
import extend.pk.uitl.CardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EXRoom extends Room{
	public RoomCard card;//底牌
	
	public int lastDiscardSeat;//上一个出牌座位
	public CardGroup discard;//上一个出出来的牌
	public int curPaiFen;
	public EXPlayer win;
	
	public Map<Integer, CardConfig> card_config_map;
	
	public int piaoCount = 0;
	
	public List<List<CardObj>> supCards;
	public List<CardObj> targetCards;
	public int adminSeat=0;//当前管理类型的座位
	public int chooseover =0;//0未选择盖章提示  1id
	public List<CardObj> out510KInhand = new ArrayList<CardObj>();//卡卡分的牌

	public EXRoom(String roomid, Map<String, String> redis_room_map) {
		super(roomid, redis_room_map);
		card = new RoomCard(this,23,maxPlayers);//底牌--new
		card_config_map = new HashMap<Integer, CardConfig>();//牌型表--new
		card_config_map.put(CardConfig.DAN.type, CardConfig.DAN);
		card_config_map.put(CardConfig.DUIZI.type, CardConfig.DUIZI);
		card_config_map.put(CardConfig.LIANDUI.type, CardConfig.LIANDUI);
		card_config_map.put(CardConfig.SHUNZI.type, CardConfig.SHUNZI);
		card_config_map.put(CardConfig.ZHA.type, CardConfig.ZHA);
		card_config_map.put(CardConfig.WUSHIK.type, CardConfig.WUSHIK);
		// The six base types are always allowed; SAN_2 and FEIJI are added only when keyi3dai2 is
		// true.
		boolean sandai_2 = config.getBoolean("keyi3dai2");
		if (sandai_2){
			card_config_map.put(CardConfig.SAN_2.type, CardConfig.SAN_2);
			card_config_map.put(CardConfig.FEIJI.type, CardConfig.FEIJI);
		}
		// Missing options are written back into config as false or 0, so later lookups on these
		// keys find a value.
		if (!config.containsKey("xi_pai_score")){
			config.putInt("xi_pai_score", 0);
			xi_pai_score = 0;
		}else {
			xi_pai_score = config.getInt("xi_pai_score");
		}
		if (!config.containsKey("xi_pai")){
			config.putBoolean("xi_pai", false);
		}
		if (!config.containsKey("xi_pai")){
			config.putBoolean("xi_pai", false);
		}
		if (!config.containsKey("ke_bao_pai")){
			config.putBoolean("ke_bao_pai", false);
		}
		if (!config.containsKey("qudiao_34")){
			config.putBoolean("qudiao_34", false);
		}
		if (!config.containsKey("xiyasi_youfen")){
			config.putBoolean("xiyasi_youfen", false);
		}
		if (!config.containsKey("xi_pai")){
			config.putBoolean("xi_pai", false);
		}
		if (!config.containsKey("wu_zhang_suan_xi")){
			config.putBoolean("wu_zhang_suan_xi", false);
		}
		if (!config.containsKey("kezuolianzi2")){
			config.putBoolean("kezuolianzi2", false);
		}
		if (!config.containsKey("suan_wang_suan_xi")){
			config.putBoolean("suan_wang_suan_xi", false);
		}
		
    	if (!config.containsKey("keyi3dai2")){
			config.putBoolean("keyi3dai2", false);
		}
		if (!config.containsKey("dansunzi")){
			config.putBoolean("dansunzi", false);
		}
		if (!config.containsKey("anbao")){
			config.putBoolean("anbao", false);
		}
		if (!config.containsKey("xizaishouyoufen")){
			config.putBoolean("xizaishouyoufen", false);
		}
		this.isEntrust = true;
		supCards = new ArrayList<List<CardObj>>();
		targetCards = new ArrayList<CardObj>();
		adminSeat=0;
		chooseover =0;
	}
	
	@Override
	public void clear(){
		super.clear();
	}
	
	/**
	 * Resets only the per-hand turn state; each player's round fields are reset by
	 * EXPlayer.clearEx.
	 */
	public void clearEx(){
		activeSeat = 0;
		discard = null;
		lastDiscardSeat = 0;
		win = null;
		curPaiFen =0;
		
		out510KInhand.clear();
		
	}
	
	@Override
	public ITObject getReloadInfo(Player player) {
		ITObject data = super.getReloadInfo(player);
		EXPlayer p = (EXPlayer) player;
		data.putTArray("hand_card", CardUtil.toTArray(p.cardInhand));
		data.putTArray("handCards", CardUtil.toTArray(p.cardInhand));
		data.putTArray("outCards", CardUtil.toTArray(p.outCards));
		data.putInt("open", p.open);
		data.putInt("last_outcard_seat", lastDiscardSeat);
		// Between rounds the winner's seat is sent, or 0 when there is none, and the bottom cards
		// are sent only if any remain.
		if(!isplaying){
			if(win != null){
				data.putInt("winseat", win.seat);
			}else{
				data.putInt("winseat", 0);
			}
			if(card.getCount() > 0){
				data.putTArray("remaincards", CardUtil.toTArray(card.cardList));
			}
		}
		return data;
	}
	/**
	 * 按房间设置去掉倍数的分值
	 * @param score
	 * @return
	 */
	private int reMultipleScore(int score){
		if(hpData != null && hpData.containsKey("times")){
			return Math.round(score / hpData.getInt("times"));
		}
		return score;
	}
	/**
	 * 
	 * @param destPlayer 加分
	 * @param fromPlayer 减分
	 * @param score 分数
	 * @param type
	 */
	public void addScore(EXPlayer destPlayer,EXPlayer fromPlayer,int score,int type){
		
		if(multipleScore(score) > fromPlayer.hp.cur_hp){
			score = reMultipleScore((int) fromPlayer.hp.cur_hp);
		}
		destPlayer.score.round_log.put(type, destPlayer.score.round_log.get(type) + score);
		fromPlayer.score.round_log.put(type, fromPlayer.score.round_log.get(type) - score);
		destPlayer.score.round_score += score;
		destPlayer.score.total_score += score;
		fromPlayer.score.round_score -= score;
		fromPlayer.score.total_score -= score;
	}
	/**
	 * 加分
	 */
	public void addAllXiScore(EXPlayer destPlayer,int score){
		TArray seatData = TArray.newInstance();
		destPlayer.xi_fen_count++;
		for(Map.Entry<Integer, Player> entry : playerMapByPlaying.entrySet()){
			EXPlayer fromPlayer = (EXPlayer) entry.getValue();
			ITObject seatListData = TObject.newInstance();
			if(fromPlayer != destPlayer){
				addScore(destPlayer, fromPlayer, score, EXScore.XI_FEN);
				destPlayer.xiScore += score;
				fromPlayer.xiScore -= score;
				seatListData.putInt("xi_score", fromPlayer.xiScore);
				seatListData.putInt("aid", fromPlayer.playerid);
				seatData.addTObject(seatListData);
			}
		}
		// This second pass appends destPlayer's entry only after all of its payers' entries.
		for(Map.Entry<Integer, Player> entry : playerMapByPlaying.entrySet()){
			EXPlayer fromPlayer = (EXPlayer) entry.getValue();
			ITObject seatListData = TObject.newInstance();
			if(fromPlayer == destPlayer){
				seatListData.putInt("xi_score", destPlayer.xiScore);
				seatListData.putInt("aid", destPlayer.playerid);
				seatData.addTObject(seatListData);
			}
		}
		
		TObject allData = TObject.newInstance();
		allData.putTArray("gold_list", seatData);
		broadCastToClient(0, "2118", allData);
		
	}
	/**
	 * Sends the cards in out510KInhand as event 22032 to destPlayer only.
	 */
	public void kanFen(EXPlayer destPlayer){
		TObject allData = TObject.newInstance();
		allData.putTArray("pai_list", CardUtil.toTArray(out510KInhand));
		MainServer.instance.sendEvent("22032", allData, destPlayer.sender);
	}
	/**
	 * 加510k分
	 */
	public void add510kScore(EXPlayer destPlayer){
		TArray seatData = TArray.newInstance();
		destPlayer.zhuaScore += curPaiFen;
		for(Map.Entry<Integer, Player> entry : playerMapByPlaying.entrySet()){
			EXPlayer fromPlayer = (EXPlayer) entry.getValue();
			ITObject seatListData = TObject.newInstance();
			if(fromPlayer != destPlayer){
				seatListData.putInt("zhua_score", fromPlayer.zhuaScore);
				seatListData.putInt("aid", fromPlayer.playerid);
				seatData.addTObject(seatListData);
			}else{
				seatListData.putInt("zhua_score", destPlayer.zhuaScore);
				seatListData.putInt("aid", destPlayer.playerid);
				seatData.addTObject(seatListData);
			}
		}
		
		TObject allData = TObject.newInstance();
		allData.putTArray("gold_list", seatData);
		broadCastToClient(0, "2119", allData);
		curPaiFen = 0;
	}
	
	/**
	 * Settles the round for destPlayer against each other player under WIN. It pays a flat 80 if
	 * destPlayer's zhuaScore is at least the other player's, otherwise 40, and then adds the
	 * zhuaScore difference. Example: 60 against 30 moves 80 + 30 = 110, and 20 against 50 moves 40
	 * - 30 = 10. destPlayer must be non-null.
	 */
	public void addAllScore(EXPlayer destPlayer){
		for(Map.Entry<Integer, Player> entry : playerMapByPlaying.entrySet()){
			EXPlayer fromPlayer = (EXPlayer) entry.getValue();
			if(fromPlayer != destPlayer){
				if(destPlayer.zhuaScore >= fromPlayer.zhuaScore){
					destPlayer.huaScore += 80;
					fromPlayer.huaScore -= 80;
					addScore(destPlayer, fromPlayer, 80, EXScore.WIN);
				}else{
					destPlayer.huaScore += 40;
					fromPlayer.huaScore -= 40;
					addScore(destPlayer, fromPlayer, 40, EXScore.WIN);
				}
				addScore(destPlayer, fromPlayer, destPlayer.zhuaScore - fromPlayer.zhuaScore, EXScore.WIN);
				
			}
			// you_seat is a player's seat distance after the winner, plus 1. The winner gets 1,
			// and the other player in a two-seat room gets 2. With 4 seats and the winner at seat
			// 2, seat 4 gets (4-2)%4+1 = 3 and seat 1 gets (1+4-2)%4+1 = 4.
			if(fromPlayer.seat == destPlayer.seat){
				fromPlayer.you_seat = 1;
			}else if(destPlayer.getRoom().maxPlayers == 2){
				fromPlayer.you_seat = 2;
			} else if(fromPlayer.seat > destPlayer.seat){
				fromPlayer.you_seat = ((fromPlayer.seat - destPlayer.seat) %  destPlayer.getRoom().maxPlayers) + 1;
			}else{
				fromPlayer.you_seat = ((fromPlayer.seat + destPlayer.getRoom().maxPlayers - destPlayer.seat) %  destPlayer.getRoom().maxPlayers) + 1;
			}
			if(fromPlayer.you_seat ==1){
				fromPlayer.one_you++;
			}else if(fromPlayer.you_seat ==2){
				fromPlayer.two_you++;
			}else if(fromPlayer.you_seat ==3){
				fromPlayer.three_you++;
			}else if(fromPlayer.you_seat ==4){
				fromPlayer.four_you++;
			}
		}
	}

	@Override
	protected void roomResult() {
		EXMainServer.gameCtr.roomResult(this);
	}

	@Override
	public void saveMilitaryTotal(boolean dissmiss) {
		super.saveMilitaryTotal(dissmiss);
		EXMainServer.gameCtr.roomTotalResult(this, dissmiss);
	}

	@Override
	public void endGame() {
		// Scores are settled before the playback result is built, so the recorded round_score
		// includes the final transfer. super.endGame runs last, after the result and new-round
		// commands are added.
		addAllScore(win);
		chooseover =0;
		EXPlayBack pb = (EXPlayBack)this.playBackData;
		ITObject pbResult = TObject.newInstance();
		ITArray info = new TArray();
		for(Map.Entry<Integer, Player> entry : playerMapByPlaying.entrySet()){
			EXPlayer player = (EXPlayer) entry.getValue();
			ITObject obj = TObject.newInstance();
			obj.putInt("seat", player.seat);
			obj.putInt("score", player.score.round_score);
			obj.putInt("xi_score", player.xiScore);
			obj.putInt("zhua_score", player.zhuaScore);
			obj.putInt("hua_score", player.huaScore);
			obj.putBoolean("entrust", player.entrust);
			info.addTObject(obj);
		}
		pbResult.putTArray("result", info);
		pb.addResultCommand(win.seat, pbResult);
		pb.addNewRoundCommand();
		
		super.endGame();
	}
	
	
}
