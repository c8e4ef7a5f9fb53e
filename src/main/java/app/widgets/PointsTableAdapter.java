/*
 * Renders a points table as rows, each with a title and two number columns; the two numbers in the
 * first row are bold. Each bind rewrites the text and typeface, so a holder moved from the first
 * row to another gets its regular face back.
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
import in.dribble.model.PointsTable;

import java.util.ArrayList;

public class PointsTableAdapter extends RecyclerView.Adapter<PointsTableAdapter.PointsTableHolder>
{
    private ArrayList<PointsTable> tables;

    public PointsTableAdapter(ArrayList<PointsTable> tables)
    {
        this.tables = tables;
    }

    @NonNull
    @Override
    public PointsTableAdapter.PointsTableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.points_table_holder, parent, false);
        return new PointsTableAdapter.PointsTableHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointsTableAdapter.PointsTableHolder holder, int position)
    {
        PointsTable table = tables.get(position);

        holder.titleView.setText(table.getTitle());
        holder.numberOneView.setText(table.getNumberOne());
        holder.numberTwoView.setText(table.getNumberTwo());

        // Only the number columns change style; the title keeps whatever face the layout gives it.
        if(position == 0)
        {
            holder.numberOneView.setTypeface(holder.numberOneView.getTypeface(), Typeface.BOLD);
            holder.numberTwoView.setTypeface(holder.numberTwoView.getTypeface(), Typeface.BOLD);
        }
        else
        {
            // Typeface.create with NORMAL builds a regular face from the current one, which clears
            // the bold a holder may carry from position 0.
            holder.numberOneView.setTypeface(Typeface.create(holder.numberOneView.getTypeface(), Typeface.NORMAL));
            holder.numberTwoView.setTypeface(Typeface.create(holder.numberTwoView.getTypeface(), Typeface.NORMAL));
        }
    }

    @Override
    public int getItemCount()
    {
        return tables.size();
    }

    public static class PointsTableHolder extends RecyclerView.ViewHolder
    {
        TextView titleView, numberOneView, numberTwoView;

        /**
         * The three text views are found once here, so binding never searches the view tree.
         */
        public PointsTableHolder(View itemView)
        {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_view);
            numberOneView = itemView.findViewById(R.id.number_1_view);
            numberTwoView = itemView.findViewById(R.id.number_2_view);
        }
    }
}
