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
            TeamsFragment.setSelectedSeason(parent, -1);
        }
        else
        {
            TeamsFragment.setSelectedSeason(parent, TeamsFragment.getSeasonNames(parent).length - position);
        }

        if(TeamsFragment.getPendingLoads(parent) == 0)
        {
            TeamsFragment.getActivity(parent).showLoadingView();
            TeamsFragment.getSeasonSpinner(parent).setEnabled(false);

            TeamsFragment.reloadPlayers(parent);
            // Clears the previous season's captain. With no season selected there are no captains
            // to load, so the second step is counted at once.
            TeamsFragment.setCaptain(parent, null);

            if(TeamsFragment.getSelectedSeason(parent) == -1)
                TeamsFragment.finishLoadStep(parent);
            else
                TeamsFragment.reloadCaptains(parent);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {}
}
