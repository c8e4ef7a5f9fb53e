package in.dribble;

import b.b.d.o.k;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import in.dribble.model.Booking;
import in.dribble.model.Captain;
import in.dribble.model.Goal;
import in.dribble.model.GoalSave;
import in.dribble.model.Match;
import in.dribble.model.Player;
import in.dribble.model.ReadUIDs;
import in.dribble.model.Season;
import in.dribble.model.Transaction;
import in.dribble.model.WriteUIDs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A small club written into the stand-in database through the app's own models: one season, four
 * players, a March 2026 booking, one season match with a goal and a save, captains, money.
 */
public final class ClubData {

    public static final String UID = "uid-captain";
    public static final String EMAIL = "captain@club.example";
    /** Month 2 (March, zero-based as Calendar gives it) of 2026. */
    public static final int BOOKING_ID = 2 * 10000 + 2026;
    public static final int MATCH_ID = 14 * 1000000 + 2 * 10000 + 2026;

    private ClubData() {
    }

    public static k emptyStore() {
        k database = k.f();
        database.clear();
        FirebaseAuth.getInstance().signOut();
        return database;
    }

    public static void signIn() {
        FirebaseAuth.getInstance().signIn(new FirebaseUser(UID, EMAIL));
    }

    public static long march2026(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /** Signs the stand-in user in and fills the store with the whole club. */
    public static k fill() {
        k database = emptyStore();
        signIn();
        ReadUIDs readUIDs = new ReadUIDs();
        readUIDs.setUidsList(list(UID));
        database.a("readAccessUIDs").b(readUIDs);

        WriteUIDs writeUIDs = new WriteUIDs();
        writeUIDs.setRecordMatch(list(UID));
        writeUIDs.setAddBookings(list(UID));
        writeUIDs.setAddPlayers(list(UID));
        writeUIDs.setEditTransactions(list(UID));
        database.a("writeAccessUIDs").b(writeUIDs);

        Season season = new Season();
        season.setSeason(1);
        database.a("current_season").b(season);
        database.a("player_id_counter").b(Map.of("counter", 4));
        database.a("payTo").b(Map.of("mobile", "9000012345"));

        database.a("players").b(player(1, "Arjun", "Green", "1"));
        database.a("players").b(player(2, "Dev", "Green", "0"));
        database.a("players").b(player(3, "Kiran", "Orange", "0"));
        database.a("players").b(player(4, "Zubin", "Orange", "0"));

        Booking booking = new Booking();
        booking.setId(2, 2026);
        booking.setAmount(1200);
        booking.setExtraAmount(100);
        booking.setPayTo("9000012345");
        booking.setTimeMillis(new ArrayList<>(Arrays.asList(march2026(7, 17), march2026(14, 17))));
        booking.setAmountPerHead(625);
        database.a("bookings").b(booking);

        Match match = new Match();
        match.setId(14, 2, 2026);
        match.setSeasonNumber(1);
        match.setStartTimeMillis(march2026(14, 17));
        match.setEndTimeMillis(march2026(14, 17) + 60 * 60 * 1000);
        match.setWinner("Green");
        match.setPlayersOnFieldList(new ArrayList<>(Arrays.asList(1L, 2L, 3L)));
        database.a("matches").b(match);

        Goal goal = new Goal();
        goal.setMatchId(MATCH_ID);
        goal.setSeasonNumber(1);
        goal.setGoalPlayerId(1);
        goal.setGoalPlayerTeamColor("Green");
        goal.setAssistPlayerId(2);
        goal.setAssistPlayerTeamColor("Green");
        goal.setMatchMinuteOfGoal(12);
        goal.setType("Penalty");
        database.a("goals").b(goal);

        GoalSave save = new GoalSave();
        save.setMatchId(MATCH_ID);
        save.setSeasonNumber(1);
        save.setPlayerId(3);
        save.setPlayerTeamColor("Orange");
        save.setMatchMinuteOfGoal(20);
        database.a("goal_saves").b(save);

        Captain captain = new Captain();
        captain.setSeasonNumber(1);
        captain.setGreenCaptainPlayerId(1);
        captain.setOrangeCaptainPlayerId(3);
        database.a("captains").b(captain);

        Transaction transaction = new Transaction();
        transaction.setAmount(2500);
        transaction.setMessage("Match Booking");
        transaction.setMillis(march2026(15, 10));
        database.a("transactions").b(transaction);
        return database;
    }

    public static Player player(long id, String name, String team, String paid) {
        Player player = new Player();
        player.setId(id);
        player.setName(name);
        player.setActive(true);
        player.setTeamColor(team);
        player.setPlayerPosition("Forward");
        player.setPreviousTeamColor(new HashMap<>(Map.of("1", team)));
        player.setPreviousTeamActiveStatus(new HashMap<>(Map.of("1", true)));
        player.setPaidStatus(new HashMap<>(Map.of(String.valueOf(BOOKING_ID), paid)));
        return player;
    }

    public static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
