/*
 * Lists transactions as rows of message, amount and date, one row per element of the list passed
 * to the constructor. Each bind reads the three fields from the transaction and formats its
 * millisecond timestamp as a short readable date.
 */
package app.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.dribble.R;
import in.dribble.model.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionHolder>
{
    private ArrayList<Transaction> transactions;

    public TransactionAdapter(ArrayList<Transaction> transactions)
    {
        this.transactions = transactions;
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionHolder holder, int position)
    {
        Transaction transaction = transactions.get(position);

        holder.messageView.setText(transaction.getMessage());
        // String.valueOf stops setText from treating the amount as a string resource id.
        holder.amountView.setText(String.valueOf(transaction.getAmount()));

        // The pattern gives an unpadded day, a short month name and a four-digit year.
        // Locale.ENGLISH fixes the month names whatever the device language, but the time zone is
        // the device default, so one timestamp can fall on different days on different devices. A
        // new formatter is built on each bind.
        SimpleDateFormat format = new SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH);
        // The Date constructor reads getMillis as milliseconds since the epoch.
        holder.dateView.setText(format.format(new Date(transaction.getMillis())));
    }

    @Override
    public int getItemCount()
    {
        return transactions.size();
    }

    @NonNull
    @Override
    public TransactionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_item, parent, false);
        return new TransactionHolder(view);
    }

    public static class TransactionHolder extends RecyclerView.ViewHolder
    {
        TextView messageView, amountView, dateView;

        public TransactionHolder(@NonNull View itemView)
        {
            super(itemView);

            messageView = itemView.findViewById(R.id.msg_text);
            amountView = itemView.findViewById(R.id.amount_text);
            dateView = itemView.findViewById(R.id.date_text);
        }
    }
}
