/*
 * Binds one row per player for a single booking. Each row shows the player's name, a checkbox
 * whose label is the amount that player paid for that booking, and a line with the player's match
 * count. The constructor stores the player list, a map from player id to match count, and the
 * booking id. Each bind looks up the player's paid-status map under the booking id turned into a
 * string, and looks up the count map under the player's id. Nothing in this adapter reads the
 * checkbox state back.
 */
package app.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.dribble.R;
import in.dribble.model.Player;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows each player's paid amount for one booking plus their match count, reusing the
 * player_select_holder layout.
 */
public class PaidStatusAdapter extends RecyclerView.Adapter<PaidStatusAdapter.PaidStatusHolder>
{
    private ArrayList<Player> players;
    /**
     * Keyed by player id; a player absent from this map is shown with "Matches - 0".
     */
    private HashMap<Long, Integer> matchCounts;
    /**
     * Used only as a string key into each player's paid-status map, so booking 12 is looked up as
     * "12".
     */
    private int bookingId;

    public PaidStatusAdapter(ArrayList<Player> players, HashMap<Long, Integer> matchCounts, int bookingId)
    {
        this.players = players;
        this.matchCounts = matchCounts;
        this.bookingId = bookingId;
    }

    @NonNull
    @Override
    public PaidStatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Reuses the same row layout as the player selection list; the holder below finds the
        // name, checkbox and matches views in it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_select_holder, parent, false);
        return new PaidStatusHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaidStatusHolder holder, int position)
    {
        Player p = players.get(position);
        holder.nameView.setText(p.getName());

        HashMap<String, String> paidStatusMap = p.getPaidStatus();

        // Paid amounts are keyed by the booking id as a string; a null map or a missing key shows
        // "0" and leaves the box unchecked.
        if(paidStatusMap != null && paidStatusMap.containsKey(String.valueOf(bookingId)))
        {
            // The map stores amounts as strings, and the same string serves as the checkbox label
            // and as the input to the check test.
            String amount = paidStatusMap.get(String.valueOf(bookingId));
            holder.checkBox.setText(amount);
            // The box is checked only when the stored amount parses to a positive integer: "300"
            // gives a checked box labelled 300, while "0" leaves it unchecked.
            holder.checkBox.setChecked(Integer.valueOf(amount) > 0);
        }
        else
        {
            holder.checkBox.setText("0");
            holder.checkBox.setChecked(false);
        }

        // Both branches write the text, so a recycled holder never keeps the previous player's
        // count.
        if(matchCounts.containsKey(p.getId()))
            holder.matchesView.setText("Matches - "+String.valueOf(matchCounts.get(p.getId())));
        else
            holder.matchesView.setText("Matches - 0");
    }

    @Override
    public int getItemCount()
    {
        return players.size();
    }

    public static class PaidStatusHolder extends RecyclerView.ViewHolder
    {
        TextView nameView, matchesView;
        CheckBox checkBox;

        public PaidStatusHolder(@NonNull View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_text);
            checkBox = itemView.findViewById(R.id.checkbox);
            matchesView = itemView.findViewById(R.id.matches_view);
        }
    }
}
