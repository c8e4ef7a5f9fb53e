/*
 * A form that builds a Transaction from an amount, a message and the current time, hands it to the
 * inherited database object under "transactions" and closes. One text watcher on both inputs keeps
 * the save button enabled only while both hold text.
 */
package in.dribble.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import in.dribble.R;
import in.dribble.model.Transaction;

public class AddTransactionsActivity extends BaseActivity {

    public TextInputEditText amountInput, messageInput;
    public Button saveButton;
    /**
     * Shared by both inputs; every change to either one recomputes the save button state.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            updateSaveButtonState();
        }
    };

    /**
     * Listeners are attached before saveButton is looked up; the watcher touches it only when the
     * text changes.
     */
    public final void setupViews() {
        amountInput = findViewById(R.id.amount_input);
        messageInput = findViewById(R.id.message_input);
        amountInput.addTextChangedListener(textWatcher);
        messageInput.addTextChangedListener(textWatcher);

        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(view -> {
            Transaction transaction = new Transaction();
            // Only non-empty text is guaranteed here. Integer.valueOf throws on text such as
            // "12.5" or a value beyond int range, and then nothing is saved.
            try {
                transaction.setAmount(Integer.valueOf(amountInput.getText().toString()));
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Enter the amount as a whole number.", Toast.LENGTH_SHORT).show();
                return;
            }
            transaction.setMessage(messageInput.getText().toString());
            // The time is taken at the press, not when the screen opened.
            transaction.setMillis(System.currentTimeMillis());
            // finish follows at once, without waiting on any result of this call.
            database.a("transactions").b(transaction);
            finish();
        });
    }

    public final void updateSaveButtonState() {
        // Only length is checked, so spaces alone count as text; whether the amount is a number is
        // checked at save time.
        if (amountInput.getText().toString().length() > 0 && messageInput.getText().toString().length() > 0) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_transactions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add Transactions");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // setupViews runs after setContentView, whose views it looks up.
        setupViews();
    }
}
