/*
 * Displays a list of strings, one per row, each in the single text view of the string_text_view
 * layout. The adapter keeps the list it is given and reads it at bind time, so changes to that
 * list appear once the adapter is notified.
 */
package app.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.dribble.R;

import java.util.ArrayList;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringListHolder>
{
    private ArrayList<String> items;

    public StringListAdapter(ArrayList<String> items)
    {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull StringListHolder holder, int position)
    {
        // The text is replaced on every bind, so a recycled row shows only the string at its
        // current position.
        holder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @NonNull
    @Override
    public StringListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.string_text_view, parent, false);
        return new StringListHolder(view);
    }

    public static class StringListHolder extends RecyclerView.ViewHolder
    {
        TextView textView;

        public StringListHolder(@NonNull View itemView)
        {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
        }
    }
}
