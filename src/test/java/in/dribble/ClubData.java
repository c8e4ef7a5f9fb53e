/*
 * Builds the club data that AppStart and the activity tests start from. emptyStore calls clear()
 * on k.f() and signs out, signIn signs the fixed UID in, and fill writes access lists, the season,
 * counters, players, a booking, a match with a goal and a save, captains and a transaction through
 * that object. The factories player, match, goal, save and transaction let tests add more records
 * of the same shapes. Times come from Calendar in the default zone, so fill and any test that
 * compares times must run in the same zone.
 */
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
    /**
     * day × 1000000 + month × 10000 + year gives 14022026. fill() passes this constant to goal and
     * save instead of match()'s return value, so the two must agree.
     */
    public static final int MATCH_ID = 14 * 1000000 + 2 * 10000 + 2026;

    private ClubData() {
    }

    /**
     * Signs out, so calling it after signIn leaves no user; fill calls it first.
     */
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
        return at(day, Calendar.MARCH, 2026, hour);
    }

    /** The time on that day of the zero-based month, at the hour given. */
    public static long at(int day, int month, int year, int hour) {
        // clear() drops the seconds and millis that getInstance() carries from now, so equal
        // arguments always give equal millis. The default zone still applies.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /** Signs the stand-in user in and fills the store with the whole club. */
    public static k fill() {
        k database = emptyStore();
        signIn();
        ReadUIDs readUIDs = new ReadUIDs();
        // UID is the only entry in each access list, so the signed-in user is the sole reader and
        // writer.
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
        // The counter of 4 matches the four player ids written below.
        database.a("player_id_counter").b(Map.of("counter", 4));
        database.a("payTo").b(Map.of("mobile", "9000012345"));

        // Only player 1 has "1" for BOOKING_ID; the rest have "0". Players 1 and 2 are Green and
        // players 3 and 4 Orange, which agrees with the captains set below.
        database.a("players").b(player(1, "Arjun", "Green", "1"));
        database.a("players").b(player(2, "Dev", "Green", "0"));
        database.a("players").b(player(3, "Kiran", "Orange", "0"));
        database.a("players").b(player(4, "Zubin", "Orange", "0"));

        Booking booking = new Booking();
        // Month 2 with year 2026 must yield BOOKING_ID, the key in every player's paidStatus.
        booking.setId(2, 2026);
        booking.setAmount(1200);
        booking.setExtraAmount(100);
        booking.setPayTo("9000012345");
        booking.setTimeMillis(new ArrayList<>(Arrays.asList(march2026(7, 17), march2026(14, 17))));
        // Matches the form's rule seen in AddNewBookingActivityTest: (1200 × 2 dates + 100) / 4
        // active players = 625. The total of 2500 is also the transaction amount written below.
        booking.setAmountPerHead(625);
        database.a("bookings").b(booking);

        // Players 1, 2 and 3 were on the field, and the returned id is not used.
        match(database, 14, Calendar.MARCH, 1, "Green", 1, 2, 3);
        goal(database, MATCH_ID, 1, 1, "Green", 2, 12, "Penalty");
        save(database, MATCH_ID, 1, 3, "Orange", 20);

        Captain captain = new Captain();
        captain.setSeasonNumber(1);
        captain.setGreenCaptainPlayerId(1);
        captain.setOrangeCaptainPlayerId(3);
        database.a("captains").b(captain);

        transaction(database, 2500, "Match Booking", march2026(15, 10));
        return database;
    }

    public static Player player(long id, String name, String team, String paid) {
        Player player = new Player();
        player.setId(id);
        player.setName(name);
        player.setActive(true);
        player.setTeamColor(team);
        player.setPlayerPosition("Forward");
        // Season "1" is the only key, matching the season written by fill. The HashMap copies keep
        // the maps mutable, which Map.of alone is not.
        player.setPreviousTeamColor(new HashMap<>(Map.of("1", team)));
        player.setPreviousTeamActiveStatus(new HashMap<>(Map.of("1", true)));
        player.setPaidStatus(new HashMap<>(Map.of(String.valueOf(BOOKING_ID), paid)));
        return player;
    }

    /** A 60 minute match of 2026 from 5 PM; returns its id. */
    public static int match(k db, int day, int month, long season, String winner, long... players) {
        Match match = new Match();
        // Builds the id from the day, the zero-based month and 2026, so MATCH_ID matches day 14 of
        // month 2.
        match.setId(day, month, 2026);
        match.setSeasonNumber(season);
        match.setStartTimeMillis(at(day, month, 2026, 17));
        // Starts at 17:00 local time and ends 3600000 ms, one hour, later.
        match.setEndTimeMillis(at(day, month, 2026, 17) + 3600000);
        match.setWinner(winner);
        ArrayList<Long> ids = new ArrayList<>();
        for (long p : players) ids.add(p);
        match.setPlayersOnFieldList(ids);
        db.a("matches").b(match);
        return match.getId();
    }

    /** A goal; the assister plays for the scorer's team, as the goal form records it. */
    public static void goal(k db, int matchId, long season, long scorer, String team, long assist, int minute, String type) {
        Goal goal = new Goal();
        goal.setMatchId(matchId);
        goal.setSeasonNumber(season);
        goal.setGoalPlayerId(scorer);
        goal.setGoalPlayerTeamColor(team);
        goal.setAssistPlayerId(assist);
        goal.setAssistPlayerTeamColor(team);
        goal.setMatchMinuteOfGoal(minute);
        goal.setType(type);
        db.a("goals").b(goal);
    }

    public static void save(k db, int matchId, long season, long player, String team, int minute) {
        GoalSave save = new GoalSave();
        save.setMatchId(matchId);
        save.setSeasonNumber(season);
        save.setPlayerId(player);
        save.setPlayerTeamColor(team);
        save.setMatchMinuteOfGoal(minute);
        db.a("goal_saves").b(save);
    }

    public static void transaction(k db, int amount, String message, long millis) {
        Transaction transaction = new Transaction();
        transaction.setAmount(amount);
        transaction.setMessage(message);
        transaction.setMillis(millis);
        db.a("transactions").b(transaction);
    }

    public static ArrayList<String> list(String... values) {
        // A mutable copy, because Arrays.asList is fixed size.
        return new ArrayList<>(Arrays.asList(values));
    }
}
