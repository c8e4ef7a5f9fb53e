/*
 * Shows team finances as a list of transactions and four totals. loadInitialData starts the
 * players read and the transactions read together, and each callback calls onLoadStepDone.
 * Whichever finishes second writes the totals into the text views, sets the list adapter, hides
 * the loading view and resets pendingLoads. The totals and the transactions list are shared
 * between the callbacks and that display step.
 */
package app.home.fragments;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.a.a.l.c_2;
import b.b.d.o.f;
import b.b.d.o.k;
import b.b.d.o.w;
import b.b.d.o.y;

import app.widgets.TransactionAdapter;

import in.dribble.R;
import in.dribble.activities.HomeActivity;
import in.dribble.model.Player;
import in.dribble.model.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransactionsFragment extends BaseScreen
{
    /**
     * The views in this screen
     */
    public RecyclerView transactionsRecycler;
    public TextView outstandingView;
    public TextView incomeView;
    public TextView matchBookingsView;
    public TextView otherItemsView;

    /**
     * The usual Firestore data store that will be accessed to do various stuff
     */
    public k dataStore;

    public ArrayList<Transaction> transactions = new ArrayList<>();

    /**
     * Total paid by all players
     * Total income from all transactions
     */
    public int totalPaid;
    public int totalIncome;
    /**
     * Sum of amounts whose message is exactly "Match Booking"; the rest of totalIncome is shown as
     * other items.
     */
    public int matchBookingTotal;

    /**
     * Keeps track of the pending loads so that a refresh is not triggered if any one of
     * the loads are pending!
     */
    public int pendingLoads = 0;

    public HomeActivity activity;

    public TransactionsFragment(HomeActivity activity, k dataStore, RelativeLayout rootLayout)
    {
        this.activity = activity;
        this.dataStore = dataStore;

        transactionsRecycler = rootLayout.findViewById(R.id.transactionsRecycler);
        outstandingView = rootLayout.findViewById(R.id.contributionsTextView);
        incomeView = rootLayout.findViewById(R.id.teamIncomeLayout);
        matchBookingsView = rootLayout.findViewById(R.id.teamExpensesView);
        otherItemsView = rootLayout.findViewById(R.id.teamOtherRowLayout);

        activity.showLoadingView();
        loadInitialData();
    }

    public void loadInitialData()
    {
        if(pendingLoads == 0)
        {
            activity.showLoadingView();
            loadPaidTotals();
            loadTransactions();
        }
    }

    public void onPause()
    {

    }

    /**
     * Adds up every value in every player's paidStatus with no keys skipped, unlike the
     * contribution sum in PlayerStatsFragment. Each value is parsed with Integer.valueOf.
     */
    public final void loadPaidTotals()
    {
        dataStore
                .a("players")
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null)
                    {
                        List<f> documents=task.b().a();
                        if (documents.size() > 0)
                        {
                            // Reset only when documents are returned, so an empty or failed read
                            // leaves the previous total in place.
                            totalPaid = 0;
                            for (f docSnapshot : documents)
                            {
                                Player player = docSnapshot.a(Player.class);
                                HashMap<String, String> paidStatus=player.getPaidStatus();
                                if (paidStatus != null) {
                                    for (String month : paidStatus.keySet())
                                    { totalPaid += Integer.valueOf(paidStatus.get(month)); }
                                }
                            }
                        }
                    }
                    onLoadStepDone();
                });
    }

    public final void loadTransactions()
    {
        dataStore
                .a("transactions")
                .a("millis", w.a_2.DESCENDING)
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null)
                    {
                        List<f> documents=task.b().a();
                        if (documents.size() > 0)
                        {
                            // Like totalPaid, these reset only when documents arrive, so an empty
                            // result keeps the previous list and totals.
                            transactions.clear();
                            totalIncome = 0; matchBookingTotal = 0;
                            for (f docSnapshot : documents)
                            {
                                Transaction transaction = docSnapshot.a(Transaction.class);
                                transactions.add(transaction);
                                // income computation
                                totalIncome += transaction.getAmount();
                                // Match bookings also stay inside totalIncome, so other items is
                                // income minus bookings.
                                if (transaction.getMessage().equals("Match Booking"))
                                    matchBookingTotal += transaction.getAmount();
                            }
                        }
                    }
                    onLoadStepDone();
                });
    }

    public final void onLoadStepDone()
    {
        pendingLoads++;

        // Both reads run at once, so the order their callbacks arrive in does not matter; the
        // display waits for both.
        if (pendingLoads == 2)
        {
            incomeView.setText(String.valueOf(totalIncome)); incomeView.append(" ₹");
            // Outstanding is paid minus income: paid 5000 and income 3200 show "1800 ₹", and a
            // negative difference keeps its minus sign.
            outstandingView.setText(String.valueOf(totalPaid - totalIncome)); outstandingView.append(" ₹");
            matchBookingsView.setText("Match Bookings\n"); matchBookingsView.append(String.valueOf(matchBookingTotal)); matchBookingsView.append(" ₹");
            // Example: income 3200 with bookings 2000 shows "Other Items", a new line, then "1200
            // ₹".
            otherItemsView.setText("Other Items\n"); otherItemsView.append(String.valueOf(totalIncome - matchBookingTotal)); otherItemsView.append(" ₹");

            showTransactions();

            activity.hideLoadingView();
            // Reset so a later loadInitialData call passes its guard.
            pendingLoads = 0;
        }
    }

    /**
     * A new adapter and layout manager are created on each display, over the same transactions
     * list the callback filled.
     */
    public final void showTransactions()
    {
        TransactionAdapter adapter = new TransactionAdapter(transactions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        transactionsRecycler.setLayoutManager(layoutManager); transactionsRecycler.setAdapter(adapter);
    }
}
