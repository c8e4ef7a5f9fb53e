/*
 * Shows players with a checkbox each and tracks which ones the user has ticked. It keeps the
 * chosen players, their ids, and a running count per team colour. The name colour depends on
 * whether the team colour equals the string "Green". Binding only copies the selection state onto
 * the checkbox. Every change to the selection happens in the holder's checkbox listener, which
 * updates the lists and counts and then reports both counts to the listener given to the
 * constructor. getSelectedIds returns the adapter's own live list.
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
import in.dribble.activities.AddNewMatchActivity;
import in.dribble.model.Player;

import java.util.ArrayList;

public class PlayerSelectAdapter extends RecyclerView.Adapter<PlayerSelectAdapter.PlayerSelectHolder>
{
    private ArrayList<Player> players, selectedPlayers;
    private ArrayList<Long> selectedIds;
    private int greenColor, otherColor;
    /**
     * These count selected players on the "Green" team and on any other team. Both start at 0 and
     * move by one per user tick or untick.
     */
    private int greenCount, otherCount;
    /**
     * This may be null, in which case the counts still change but no one is told.
     */
    private AddNewMatchActivity.OnCountChangeListener listener;

    public PlayerSelectAdapter(int greenColor, int otherColor, ArrayList<Player> players, AddNewMatchActivity.OnCountChangeListener listener)
    {
        this.greenColor = greenColor;
        this.otherColor = otherColor;
        this.players = players;
        this.listener = listener;
        this.selectedPlayers = new ArrayList<>();
        this.selectedIds = new ArrayList<>();
    }

    @NonNull
    @Override
    public PlayerSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_select_holder, parent, false);
        PlayerSelectHolder holder = new PlayerSelectHolder(view);
        holder.checkBox.setClickable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerSelectHolder holder, int position)
    {
        Player p = players.get(position);

        holder.nameView.setText(p.getName());
        if(p.getTeamColor().equals("Green"))
            holder.nameView.setTextColor(greenColor);
        else
            holder.nameView.setTextColor(otherColor);

        // Selection lives in selectedPlayers, not in the view, so each bind resets a recycled
        // checkbox from the list; the contains check relies on Player equality.
        if(selectedPlayers.contains(p))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        // The last row hides its divider so no line trails after the final player.
        if(position == getItemCount()-1)
            holder.dividerView.setVisibility(View.GONE);
        else
            holder.dividerView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount()
    {
        return players.size();
    }

    /**
     * Returns the same list the listener keeps updating, so later ticks show up in it.
     */
    public ArrayList<Long> getSelectedIds()
    {
        return selectedIds;
    }

    /**
     * This holder is not static because its checkbox listener writes into the adapter's lists and
     * counters.
     */
    public class PlayerSelectHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        View dividerView;
        CheckBox checkBox;

        public PlayerSelectHolder(@NonNull View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_text);
            checkBox = itemView.findViewById(R.id.checkbox);
            dividerView = itemView.findViewById(R.id.divider);

            checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
            {
                // The setChecked calls in onBindViewHolder also fire this listener. Only a change
                // the user makes by pressing the box gets past this check, so rebinding never
                // alters the selection or the counts.
                if(!buttonView.isPressed())
                    return;

                // The position is read when the change happens, not when the holder is built,
                // because the holder is reused for different rows.
                int position = getAdapterPosition();
                Player p = players.get(position);

                if(isChecked)
                {
                    selectedPlayers.add(p);
                    selectedIds.add(p.getId());

                    // For example, ticking two Green players and one of another colour gives
                    // greenCount 2 and otherCount 1; unticking the third player drops otherCount
                    // back to 0.
                    if(p.getTeamColor().equals("Green"))
                        greenCount++;
                    else
                        otherCount++;
                }
                else
                {
                    // This undoes the add above in both lists, so the two lists stay aligned with
                    // the counts.
                    selectedPlayers.remove(p);
                    selectedIds.remove(p.getId());

                    if(p.getTeamColor().equals("Green"))
                        greenCount--;
                    else
                        otherCount--;
                }

                if(listener != null)
                    listener.onCountsChanged(greenCount, otherCount);
            });
        }
    }
}
