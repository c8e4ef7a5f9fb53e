/*
 * Lists players by name. The row at position 0 is styled as a highlighted header, and every later
 * row is styled by whether the player is active. Colours arrive through the constructor, and every
 * bind rewrites typeface, colour and divider visibility, so recycled holders carry nothing over
 * from the row they showed before.
 */
package app.widgets;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.dribble.R;
import in.dribble.model.Player;

import java.util.ArrayList;

public class PlayerListAdapter extends RecyclerView.Adapter<PlayerListAdapter.PlayerListHolder>
{
    private ArrayList<Player> players;
    private int highlightColor;
    private int activeColor, inactiveColor;

    /**
     * highlightColor, activeColor and inactiveColor go straight to setTextColor, so they are
     * colour values, not resource ids.
     */
    public PlayerListAdapter(int highlightColor, int activeColor, int inactiveColor, ArrayList<Player> players)
    {
        this.highlightColor = highlightColor;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.players = players;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerListHolder holder, int position)
    {
        Player p = players.get(position);

        holder.nameView.setText(p.getName());
        // The divider is hidden first so that only position 0 turns it back on; otherwise a holder
        // recycled from the first row would keep its divider.
        holder.dividerView.setVisibility(View.GONE);

        // Only the position is tested, so whatever player sits first in the list gets the header
        // style regardless of its active flag.
        if(position == 0)
        {
            //First item is highlighted
            holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD_ITALIC);
            holder.nameView.setTextColor(highlightColor);
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        else
        {
            if(p.isActive())
            {
                holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD);
                holder.nameView.setTextColor(activeColor);
            }
            else
            {
                // Typeface.create derives a regular face from the current one. Passing NORMAL to
                // setTypeface together with an already bold face would leave it bold, so this step
                // is what clears the style left by an earlier bind.
                holder.nameView.setTypeface(Typeface.create(holder.nameView.getTypeface(), Typeface.NORMAL));
                holder.nameView.setTextColor(inactiveColor);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return players.size();
    }

    @NonNull
    @Override
    public PlayerListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_holder, parent, false);
        return new PlayerListHolder(view);
    }

    public static class PlayerListHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        View dividerView;

        public PlayerListHolder(@NonNull View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.player_name_view);
            dividerView = itemView.findViewById(R.id.header_view);
        }
    }
}
