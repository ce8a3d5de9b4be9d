/*
 * Plays whole games through the server's text request path. Every request and every read of room
 * state runs on the host timer pool thread through host(), and each event the server sends is
 * captured as a "sender cmd data" string in events, which is emptied before each test. Each test
 * opens a new room with its own ids. Tests then overwrite the dealt hands with hand() so they can
 * play fixed positions.
 */
package extend.pk;

import com.jalderen.core.entity.ITObject;
import com.jalderen.permanent.TPServer;

import extend.pk.player.state.EXPlayerDiscardState;
import extend.pk.player.state.EXPlayerQiangZhuangState;
import extend.pk.uitl.CardConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;

/**
 * Console lines through the host stand-in into EXMainServer's rooms, on the host thread.
 */
public class EXMainServerTest {
    /**
     * Events are added on the host thread and read on the test thread.
     */
    private static final List<String> events = new CopyOnWriteArrayList<>();
    private static EXMainServer server;
    private static int rooms;

    @BeforeClass
    public static void start() throws Exception {
        // The override captures outgoing events instead of sending them, in the prefix format that
        // sent() matches on.
        server = new EXMainServer() {
            @Override
            public void sendEvent(String cmd, ITObject data, String sender) {
                events.add(sender + " " + cmd + " " + data);
            }
        };
        // Runs on the host thread, so gameCtr and the registered room state exist before any
        // request.
        host(server::onStart);
    }

    @Before
    public void clearEvents() {
        events.clear();
    }

    private static void host(Runnable runnable) throws Exception {
        // get() blocks until the task has finished on the host thread, so the assertions that
        // follow see its effects. A failure inside the task comes back as an ExecutionException.
        TPServer.me().getTimerPool().submit(runnable).get();
    }

    private static void send(String... lines) throws Exception {
        // Each line is a separate task, and the tasks run in order.
        for (String line : lines) host(() -> server.request(line));
    }

    /** A room of two seats, players 10n+1 and 10n+2, not yet ready. */
    private static EXRoom open(String options, int rounds) throws Exception {
        // The static counter keeps ids unique across tests: the third room is r3, with players 31
        // and 32.
        int n = ++rooms;
        send("room r" + n + " 2 " + rounds + " " + options, "join r" + n + " " + (10 * n + 1), "join r" + n + " " + (10 * n + 2));
        return (EXRoom) server.rooms.get("r" + n);
    }

    private static EXRoom table(String options, int rounds) throws Exception {
        EXRoom room = open(options, rounds);
        // Readying both seats starts the deal.
        send("ready " + seat(room, 1).playerid, "ready " + seat(room, 2).playerid);
        return room;
    }

    private static EXPlayer seat(EXRoom room, int seat) {
        return (EXPlayer) room.playerMapBySeat.get(seat);
    }

    /**
     * Replaces the hand after dealing. The cards are not taken from the deck.
     */
    private static void hand(EXPlayer player, int... cards) {
        player.cardInhand.clear();
        for (int card : cards) player.cardInhand.add(new CardObj(card));
    }

    private static void act(EXPlayer player, String request) throws Exception {
        send(player.playerid + " " + request);
    }

    private static long sent(EXPlayer player, String cmd) {
        // The trailing space stops a command such as 2013 from also matching a longer code that
        // starts with it.
        return events.stream().filter(e -> e.startsWith(player.playerid + " " + cmd + " ")).count();
    }

    @Test
    public void roomsTakeTheirOptionsAndDefaults() throws Exception {
        EXRoom plain = open("{}", 1);
        // These keys get defaults even when the options are empty.
        for (String key : new String[]{"xi_pai", "ke_bao_pai", "qudiao_34", "keyi3dai2", "anbao", "xi_pai_score"}) {
            assertTrue(key, plain.config.containsKey(key));
        }
        assertFalse(plain.card_config_map.containsKey(CardConfig.SAN_2.type));
        assertTrue(plain.playerMapBySeat.get(1) instanceof EXPlayer);
        EXRoom sandai = open("{\"keyi3dai2\":true,\"xi_pai_score\":3}", 1);
        assertTrue(sandai.card_config_map.containsKey(CardConfig.FEIJI.type));
        assertEquals(3, sandai.xi_pai_score);
    }

    @Test
    public void dealGivesEachSeat23AndTheBankerLeads() throws Exception {
        EXRoom room = table("{}", 1);
        assertEquals(23, seat(room, 1).cardInhand.size());
        assertEquals(23, seat(room, 2).cardInhand.size());
        // 108 cards minus two hands of 23.
        assertEquals(108 - 46, room.card.getCount());
        assertTrue(room.playBackData instanceof EXPlayBack);
        assertTrue(seat(room, 1).stateMachine.current instanceof EXPlayerDiscardState);
        // Seat 1 is the default banker, so it is the one discarding and has had one tip.
        assertEquals(1, sent(seat(room, 1), "2021"));
    }

    @Test
    public void shuffleDelaysTheDeal() throws Exception {
        EXRoom room = open("{}", 1);
        EXPlayer p1 = seat(room, 1), p2 = seat(room, 2);
        // With xipai asked for, readying sends p2 the xipai event but no cards.
        send(p1.playerid + " xipai", "ready " + p1.playerid, "ready " + p2.playerid);
        assertEquals(1, sent(p2, "xipai"));
        assertEquals(0, p2.cardInhand.size());
        Thread.sleep(3500);
        // An empty task runs after the pending host work, so by the time it returns the delayed
        // deal has happened.
        host(() -> { });
        assertEquals(23, p2.cardInhand.size());
    }

    @Test
    public void biddingPassMovesOnAndABidMakesBanker() throws Exception {
        EXRoom room = table("{\"ke_bao_pai\":true}", 1);
        EXPlayer p1 = seat(room, 1), p2 = seat(room, 2);
        // With ke_bao_pai, a bid of 0 moves the turn to seat 2. A bid of -1 keeps p2 bidding, and
        // a bid of 2 makes seat 2 banker and starts its discard.
        act(p1, "1016 {\"qiang_zhuang\":0}");
        assertEquals(2, room.activeSeat);
        act(p2, "1016 {\"qiang_zhuang\":-1}");
        assertTrue(p2.stateMachine.current instanceof EXPlayerQiangZhuangState);
        act(p2, "1016 {\"qiang_zhuang\":2}");
        assertEquals(2, room.bankerSeat);
        assertTrue(p2.stateMachine.current instanceof EXPlayerDiscardState);
    }

    @Test
    public void roundOfPassesEndsBidding() throws Exception {
        EXRoom room = table("{\"ke_bao_pai\":true}", 1);
        act(seat(room, 1), "1016 {\"qiang_zhuang\":0}");
        act(seat(room, 2), "1016 {\"qiang_zhuang\":0}");
        // When both seats bid 0, seat 1 stays banker and leads.
        assertEquals(1, room.bankerSeat);
        assertTrue(seat(room, 1).stateMachine.current instanceof EXPlayerDiscardState);
    }

    @Test
    public void playIsShownAndPassHandsTheTrickBack() throws Exception {
        EXRoom room = table("{}", 1);
        EXPlayer p1 = seat(room, 1), p2 = seat(room, 2);
        hand(p1, 103, 104, 110);
        hand(p2, 105, 207);
        // Playing the single 3 leaves two cards, is shown to p2, and moves the turn to seat 2.
        // p2's pass is then shown to p1 and the turn goes back.
        act(p1, "1013 {\"card\":[103]}");
        assertEquals(2, p1.cardInhand.size());
        assertEquals(1, sent(p2, "2013"));
        assertEquals(2, room.activeSeat);
        act(p2, "1014");
        assertEquals(1, sent(p1, "2014"));
        assertEquals(1, room.activeSeat);
    }

    @Test
    public void badPlaysAreRefused() throws Exception {
        EXRoom room = table("{}", 1);
        EXPlayer p1 = seat(room, 1), p2 = seat(room, 2);
        hand(p1, 103, 104, 110);
        hand(p2, 105, 211, 212);
        act(p1, "1013 {\"card\":[105]}");
        act(p1, "1013 {\"card\":[103],\"all_card\":[103]}");
        // Both requests are refused with 3005 rather than 2015.
        assertEquals(2, sent(p1, "3005"));
        act(p1, "1013 {\"card\":[103,104]}");
        // 103 with 104 is no group, so it gets 2015 and the hand keeps all 3 cards.
        assertEquals(1, sent(p1, "2015"));
        assertEquals(3, p1.cardInhand.size());
        act(p1, "1013 {\"card\":[110]}");
        // A 5 cannot beat the 10 on the table.
        act(p2, "1013 {\"card\":[105]}");
        assertEquals(1, sent(p2, "2015"));
        assertEquals(3, p2.cardInhand.size());
    }

    @Test
    public void forcedPassCreditsTheTrickPointsAndTheyCanBeSeen() throws Exception {
        EXRoom room = table("{}", 1);
        EXPlayer p1 = seat(room, 1), p2 = seat(room, 2);
        hand(p1, 113, 103);
        hand(p2, 104, 105);
        // p2 holds only a 4 and a 5, which cannot beat the single K, so a pass is made for p2. The
        // trick comes back to p1, who gets the K's 10 points, and kanFen lists the point card
        // played.
        act(p1, "1013 {\"card\":[113]}");
        assertEquals(1, sent(p1, "2014"));
        assertEquals(10, p1.zhuaScore);
        assertEquals(1, sent(p2, "2119"));
        assertEquals(1, room.activeSeat);
        act(p2, "22032");
        assertTrue(events.contains(p2.playerid + " 22032 {\"pai_list\":[113]}"));
    }

    @Test
    public void timeoutAndEntrustPlayForThePlayer() throws Exception {
        EXRoom room = table("{}", 1);
        EXPlayer p1 = seat(room, 1), p2 = seat(room, 2);
        hand(p1, 103, 104, 109);
        hand(p2, 105, 106, 110);
        // The timeout plays p1's lowest single, 103, so 104 is left at the front of the sorted
        // hand. Entrusting p2 then plays 105, the lowest single that beats a 3.
        act(p1, "timer_auto");
        assertEquals(104, p1.cardInhand.get(0).card);
        act(p2, "entrust");
        assertTrue(p2.entrust);
        assertEquals(105, room.discard.card_list.get(0).card);
    }

    @Test
    public void xiScoreMovesFromEveryOtherPlayer() throws Exception {
        EXRoom room = table("{}", 1);
        EXPlayer p1 = seat(room, 1), p2 = seat(room, 2);
        // p1 gains 5 and every other seat loses 5.
        host(() -> room.addAllXiScore(p1, 5));
        assertEquals(5, p1.score.round_score);
        assertEquals(-5, p2.score.round_score);
        assertEquals(1, sent(p2, "2118"));
    }

    @Test
    public void emptyHandOnItsTurnEndsTheRoundAndTheLastRoundTheRoom() throws Exception {
        EXRoom room = table("{}", 2);
        EXPlayer p1 = seat(room, 1), p2 = seat(room, 2);
        hand(p1, 103, 104);
        hand(p2, 115);
        // p2 empties its hand with 115 and wins. Since 2 rounds were set, this gives the round
        // result 2007 but no total 2008, and the playback records 2007.
        act(p1, "1013 {\"card\":[103]}");
        act(p2, "1013 {\"card\":[115]}");
        assertSame(p2, room.win);
        assertFalse(room.isplaying);
        assertEquals(1, sent(p1, "2007"));
        assertEquals(0, sent(p1, "2008"));
        assertTrue(room.playBackData.getData().toString().contains("\"cmd\":2007"));
        // Readying again deals a fresh round, clears the table and lets the winner lead. When p2
        // wins again it ends the last round, bringing 2008 and winnum 2.
        send("ready " + p1.playerid, "ready " + p2.playerid);
        assertNull(room.discard);
        assertEquals(23, p1.cardInhand.size());
        assertTrue("the winner leads", p2.stateMachine.current instanceof EXPlayerDiscardState);
        hand(p1, 104);
        hand(p2, 115);
        act(p2, "1013 {\"card\":[115]}");
        assertEquals(1, sent(p1, "2008"));
        assertEquals(2, (int) p2.settleLog.get("winnum"));
    }

    @Test
    public void reloadResendsTheTableAndTheTip() throws Exception {
        EXRoom room = table("{}", 1);
        EXPlayer p1 = seat(room, 1);
        act(p1, "reload");
        assertTrue(events.stream().anyMatch(e -> e.startsWith(p1.playerid + " reload ") && e.contains("\"hand_card\"")));
        // The reload repeats the discard tip, making two in all.
        assertEquals(2, sent(p1, "2021"));
    }

    @Test
    public void offlineRestartsTheActionTimer() throws Exception {
        EXRoom room = table("{\"ke_bao_pai\":true}", 1);
        EXPlayer p1 = seat(room, 1);
        // With entrust set, going offline restarts the timer. Within 1.5 s the bid is made for p1
        // and the turn moves to seat 2.
        host(() -> p1.entrust = true);
        act(p1, "offline");
        Thread.sleep(1500);
        host(() -> { });
        assertEquals(2, room.activeSeat);
    }
}
