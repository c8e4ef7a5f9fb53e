/*
 * Shows one row per player statistics entry, with a header row, medal styling for places one to
 * three, and columns shown or hidden by two settings fixed at construction. The constructor trims
 * the caller's list in place according to filterMode. onCreateViewHolder then hides columns once
 * per holder according to selectedSeason and filterMode. onBindViewHolder fills in text, typeface
 * and colours for each row. Position 0 is drawn as a row of column labels unless filterMode is 1
 * or 2, the two modes in which the constructor drops the first element.
 */
package app.widgets;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.dribble.R;
import in.dribble.model.PlayerStatistics;

import java.util.ArrayList;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.StatisticsHolder>{

    /**
     * The three medal colours go on all text views of a row whose medal position is 1, 2 or 3;
     * defaultColor goes on every other row.
     */
    private int goldColor, silverColor, bronzeColor, defaultColor;
    private ArrayList<PlayerStatistics> statistics;
    private long selectedSeason;       //-1 shows the payment columns and hides the position column
    /**
     * Only the values 1, 2 and 3 have any effect. Modes 1 and 2 drop the first list entry and mode
     * 3 keeps only that entry. Mode 1 also hides every text column except the name, while modes 2
     * and 3 hide the name instead.
     */
    private int filterMode;

    public StatisticsAdapter(int goldColor, int silverColor, int bronzeColor, int defaultColor,
                             ArrayList<PlayerStatistics> statistics, long selectedSeason, int filterMode) {
        this.goldColor = goldColor;
        this.silverColor = silverColor;
        this.bronzeColor = bronzeColor;
        this.defaultColor = defaultColor;
        this.statistics = statistics;
        this.selectedSeason = selectedSeason;
        this.filterMode = filterMode;

        // This removes from the list object the caller passed in, so the caller's list shrinks
        // too. In mode 1 or 2, entries [head, A, B] become [A, B], and a single-entry list is left
        // intact.
        if(filterMode == 2 || filterMode == 1)
        {
            if(statistics.size() > 1)   //Remove the first list item
                statistics.remove(0);
        }
        else if(filterMode == 3)
        {
            // Mode 3 keeps only the head entry, so [head, A, B] becomes [head], which
            // onBindViewHolder then draws as the label row.
            if(statistics.size() > 1)
            {
                PlayerStatistics head = statistics.get(0);
                statistics.clear();
                statistics.add(head);
            }
        }
    }

    @Override
    public StatisticsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statistics_holder, parent, false);
        StatisticsHolder holder = new StatisticsHolder(view);
        // Column visibility is set once per holder, because selectedSeason and filterMode never
        // change after construction and onBindViewHolder never touches these views.
        if(selectedSeason != -1)
        {
            // A season other than -1 hides the three money columns, and -1 hides the position
            // column below. Exactly one of the two groups is therefore hidden before filterMode is
            // applied.
            holder.paidView.setVisibility(View.GONE);
            holder.miscView.setVisibility(View.GONE);
            holder.dueView.setVisibility(View.GONE);
        }
        if(selectedSeason == -1)
            holder.positionView.setVisibility(View.GONE);

        // Mode 1 hides every stat and money column on top of the season rule, leaving the name and
        // the header view.
        if(filterMode == 1)
        {
            holder.positionView.setVisibility(View.GONE);
            holder.matchesView.setVisibility(View.GONE);
            holder.goalsView.setVisibility(View.GONE);
            holder.assistsView.setVisibility(View.GONE);
            holder.pointsView.setVisibility(View.GONE);
            holder.ownGoalsView.setVisibility(View.GONE);
            holder.paidView.setVisibility(View.GONE);
            holder.miscView.setVisibility(View.GONE);
            holder.dueView.setVisibility(View.GONE);
        }

        // In modes 2 and 3 the name column is hidden, leaving whichever of the position and stat
        // columns the season rule kept.
        if(filterMode == 2 || filterMode == 3)
        {
            holder.playerNameView.setVisibility(View.GONE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(StatisticsHolder holder, int position) {

        PlayerStatistics stats = statistics.get(position);

        // The position text is written on every row, the label row included, before the label/data
        // split.
        holder.positionView.setText(stats.getPosition());
        // Modes 1 and 2 removed the head entry in the constructor, so their first row is real data
        // and must take the else branch.
        if(position == 0 && (filterMode != 2 && filterMode != 1))
        {
            //List header
            holder.pointsView.setText("Points");
            holder.goalsView.setText("Goals");
            holder.assistsView.setText("Assists");
            holder.ownGoalsView.setText("OwnGoal");
            holder.matchesView.setText("Matches");
            // The money labels end in an escaped Unicode character, while the data rows below show
            // bare numbers.
            holder.paidView.setText("Paid \u20B9");
            holder.miscView.setText("Misc \u20B9");
            holder.dueView.setText("Due \u20B9");
            // headerView is visible only on the label row; the else branch hides it again for
            // recycled holders.
            holder.headerView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Each number goes through String.valueOf because setText given a bare int would look
            // it up as a string resource id. Columns hidden at creation are still filled in.
            holder.matchesView.setText(String.valueOf(stats.getNumberOfMatches()));
            holder.goalsView.setText(String.valueOf(stats.getTotalGoals()));
            holder.ownGoalsView.setText(String.valueOf(stats.getTotalOwnGoals()));
            holder.pointsView.setText(String.valueOf(stats.getPoints()));
            holder.assistsView.setText(String.valueOf(stats.getTotalAssists()));
            holder.paidView.setText(String.valueOf(stats.getContribution()));
            holder.miscView.setText(String.valueOf(stats.getMiscAmount()));
            holder.dueView.setText(String.valueOf(stats.getAmountDue()));
            holder.headerView.setVisibility(View.GONE);
        }

        //Bold style for the first row and the medal positions
        if(position == 0 || (stats.getPositionForMedal() >= 1 && stats.getPositionForMedal() <= 3))
        {
            // Row 0 is bold in every mode, so after the mode 1 or 2 trim the first data row is
            // bold as well. A row with medal position 2 further down is also bold, while positions
            // 0 or 4 fall to the regular branch.
            holder.playerNameView.setTypeface(holder.playerNameView.getTypeface(), Typeface.BOLD);
            holder.positionView.setTypeface(holder.positionView.getTypeface(), Typeface.BOLD);
            holder.matchesView.setTypeface(holder.matchesView.getTypeface(), Typeface.BOLD);
            holder.goalsView.setTypeface(holder.goalsView.getTypeface(), Typeface.BOLD);
            holder.ownGoalsView.setTypeface(holder.ownGoalsView.getTypeface(), Typeface.BOLD);
            holder.pointsView.setTypeface(holder.pointsView.getTypeface(), Typeface.BOLD);
            holder.assistsView.setTypeface(holder.assistsView.getTypeface(), Typeface.BOLD);
            holder.paidView.setTypeface(holder.paidView.getTypeface(), Typeface.BOLD);
            holder.miscView.setTypeface(holder.miscView.getTypeface(), Typeface.BOLD);
            holder.dueView.setTypeface(holder.dueView.getTypeface(), Typeface.BOLD);
        }
        else
        {
            // Typeface.create with NORMAL is needed to undo bold left by an earlier bind, and all
            // ten views are reset so no recycled view keeps a heavier face.
            holder.playerNameView.setTypeface(Typeface.create(holder.playerNameView.getTypeface(), Typeface.NORMAL));
            holder.positionView.setTypeface(Typeface.create(holder.positionView.getTypeface(), Typeface.NORMAL));
            holder.matchesView.setTypeface(Typeface.create(holder.matchesView.getTypeface(), Typeface.NORMAL));
            holder.goalsView.setTypeface(Typeface.create(holder.goalsView.getTypeface(), Typeface.NORMAL));
            holder.ownGoalsView.setTypeface(Typeface.create(holder.ownGoalsView.getTypeface(), Typeface.NORMAL));
            holder.pointsView.setTypeface(Typeface.create(holder.pointsView.getTypeface(), Typeface.NORMAL));
            holder.assistsView.setTypeface(Typeface.create(holder.assistsView.getTypeface(), Typeface.NORMAL));
            holder.paidView.setTypeface(Typeface.create(holder.paidView.getTypeface(), Typeface.NORMAL));
            holder.miscView.setTypeface(Typeface.create(holder.miscView.getTypeface(), Typeface.NORMAL));
            holder.dueView.setTypeface(Typeface.create(holder.dueView.getTypeface(), Typeface.NORMAL));
        }

        //Color the medal positions
        if(stats.getPositionForMedal() == 1)
        {
            //player name in gold
            holder.playerNameView.setText("\uD83E\uDD47"+stats.getPlayerName());
            // Each medal branch both prefixes the name with its own escaped character and colours
            // all ten text views, so a recycled row never keeps a previous medal's prefix or
            // colour.
            holder.playerNameView.setTextColor(goldColor);
            holder.positionView.setTextColor(goldColor);
            holder.matchesView.setTextColor(goldColor);
            holder.goalsView.setTextColor(goldColor);
            holder.ownGoalsView.setTextColor(goldColor);
            holder.pointsView.setTextColor(goldColor);
            holder.assistsView.setTextColor(goldColor);
            holder.paidView.setTextColor(goldColor);
            holder.miscView.setTextColor(goldColor);
            holder.dueView.setTextColor(goldColor);
        }
        else if(stats.getPositionForMedal() == 2)
        {
            //player name in silver
            holder.playerNameView.setText("\uD83E\uDD48"+stats.getPlayerName());
            holder.playerNameView.setTextColor(silverColor);
            holder.positionView.setTextColor(silverColor);
            holder.matchesView.setTextColor(silverColor);
            holder.goalsView.setTextColor(silverColor);
            holder.ownGoalsView.setTextColor(silverColor);
            holder.pointsView.setTextColor(silverColor);
            holder.assistsView.setTextColor(silverColor);
            holder.paidView.setTextColor(silverColor);
            holder.miscView.setTextColor(silverColor);
            holder.dueView.setTextColor(silverColor);
        }
        else if(stats.getPositionForMedal() == 3)
        {
            //player name in bronze
            holder.playerNameView.setText("\uD83E\uDD49"+stats.getPlayerName());
            holder.playerNameView.setTextColor(bronzeColor);
            holder.positionView.setTextColor(bronzeColor);
            holder.matchesView.setTextColor(bronzeColor);
            holder.goalsView.setTextColor(bronzeColor);
            holder.ownGoalsView.setTextColor(bronzeColor);
            holder.pointsView.setTextColor(bronzeColor);
            holder.assistsView.setTextColor(bronzeColor);
            holder.paidView.setTextColor(bronzeColor);
            holder.miscView.setTextColor(bronzeColor);
            holder.dueView.setTextColor(bronzeColor);
        }
        else
        {
            //player name any other color
            holder.playerNameView.setText(stats.getPlayerName());
            // A label row whose entry has a medal position outside 1 to 3 also lands here and
            // shows that entry's player name, since the label branch never sets the name.
            holder.playerNameView.setTextColor(defaultColor);
            holder.positionView.setTextColor(defaultColor);
            holder.matchesView.setTextColor(defaultColor);
            holder.goalsView.setTextColor(defaultColor);
            holder.ownGoalsView.setTextColor(defaultColor);
            holder.pointsView.setTextColor(defaultColor);
            holder.assistsView.setTextColor(defaultColor);
            holder.paidView.setTextColor(defaultColor);
            holder.miscView.setTextColor(defaultColor);
            holder.dueView.setTextColor(defaultColor);
        }
    }

    @Override
    public int getItemCount() {
        // This counts the list after the constructor's trim. Modes 1 and 2 show one row fewer when
        // there were at least two entries, and mode 3 shows at most one row.
        return statistics.size();
    }

    public static class StatisticsHolder extends RecyclerView.ViewHolder
    {
        TextView pointsView, goalsView, playerNameView, positionView, ownGoalsView, assistsView,
                matchesView, paidView, miscView, dueView;
        /**
         * This view is shown only on the label row.
         */
        View headerView;

        public StatisticsHolder(View itemView)
        {
            super(itemView);
            playerNameView = itemView.findViewById(R.id.player_name_view);
            positionView = itemView.findViewById(R.id.position_view);
            matchesView = itemView.findViewById(R.id.matches_view);
            pointsView = itemView.findViewById(R.id.points_view);
            goalsView = itemView.findViewById(R.id.goals_view);
            assistsView = itemView.findViewById(R.id.assists_view);
            ownGoalsView = itemView.findViewById(R.id.own_goals_view);
            paidView = itemView.findViewById(R.id.paid_view);
            miscView = itemView.findViewById(R.id.misc_view);
            dueView = itemView.findViewById(R.id.due_view);
            headerView = itemView.findViewById(R.id.header_view);
        }
    }
}
