/*
 * Turns a season pick in TeamsFragment's spinner into a reload by setting selectedSeason. If no
 * step is counted yet, it starts the players step and, for a season, the captains step. For all
 * players it counts a step directly instead, so the two-step counter still reaches 2.
 */
package app.home.fragments;

import android.view.View;
import android.widget.AdapterView;

public class SeasonSpinnerListener implements AdapterView.OnItemSelectedListener
{
    public final TeamsFragment parent;

    public SeasonSpinnerListener(TeamsFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Position 0 means all players (-1). Any other position maps to names.length - position,
        // so with four names position 1 is season 3.
        if(position == 0)
        {
            parent.selectedSeason = -1;
        }
        else
        {
            parent.selectedSeason = parent.seasonNames.length - position;
        }

        if(parent.pendingLoads == 0)
        {
            parent.activity.showLoadingView();
            parent.seasonSpinner.setEnabled(false);

            parent.loadPlayers();
            // Cleared before the captains step, so a season with no captain document shows none.
            parent.captain = null;

            if(parent.selectedSeason == -1)
                parent.onLoadStepDone();
            else
                parent.loadCaptains();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {}
}
