/*
 * Drives each adapter directly through onCreateViewHolder and onBindViewHolder on a bare
 * FrameLayout, reusing one holder for several positions the way a RecyclerView does. It then
 * checks that the last row bound leaves the text views with a NORMAL typeface. No layout,
 * scrolling or RecyclerView runs, so style left over from an earlier bind is the only thing that
 * can fail the checks.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import in.dribble.ClubData;
import in.dribble.model.Player;
import in.dribble.model.PlayerStatistics;
import in.dribble.model.PointsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A holder that drew a bold row, bound again to a plain row as scrolling recycles it. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    /**
     * A parent is needed only to inflate the holders' views, and it is never laid out.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    @Test
    public void plainRowsInARecycledHolderAreNotBold() {
        Player first = ClubData.player(1, "Arjun", "Green", "0"), active = ClubData.player(2, "Dev", "Green", "0"),
                away = ClubData.player(3, "Kiran", "Green", "0");
        // Only the third player is inactive.
        away.setActive(false);
        PlayerListAdapter players = new PlayerListAdapter(1, 2, 3, new ArrayList<>(Arrays.asList(first, active, away)));
        PlayerListAdapter.PlayerListHolder player = players.onCreateViewHolder(parent, 0);
        // The holder sees all three rows and ends on position 2, the inactive player, so its name
        // must come back NORMAL whatever the earlier binds set.
        for (int position : new int[]{0, 2, 1, 2}) players.onBindViewHolder(player, position);
        assertEquals(Typeface.NORMAL, player.nameView.getTypeface().getStyle());

        PointsTableAdapter table = new PointsTableAdapter(new ArrayList<>(Arrays.asList(new PointsTable(), new PointsTable())));
        PointsTableAdapter.PointsTableHolder row = table.onCreateViewHolder(parent, 0);
        // Row 0 and then row 1 go into one holder, and both number views are checked after row 1.
        table.onBindViewHolder(row, 0);
        table.onBindViewHolder(row, 1);
        assertEquals(Typeface.NORMAL, row.numberOneView.getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, row.numberTwoView.getTypeface().getStyle());

        PlayerStatistics gold = new PlayerStatistics(), plain = new PlayerStatistics();
        gold.setPositionForMedal(1);
        plain.setPositionForMedal(4);
        StatisticsAdapter statistics = new StatisticsAdapter(1, 2, 3, 4,
                new ArrayList<>(Arrays.asList(new PlayerStatistics(), gold, plain)), -1, 1);
        StatisticsAdapter.StatisticsHolder line = statistics.onCreateViewHolder(parent, 0);
        // Binds position 0 and then position 1, the item with medal position 1; the item with
        // position 4 is never bound.
        statistics.onBindViewHolder(line, 0);
        statistics.onBindViewHolder(line, 1);
        assertEquals(Typeface.NORMAL, line.playerNameView.getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, line.dueView.getTypeface().getStyle());
    }
}
