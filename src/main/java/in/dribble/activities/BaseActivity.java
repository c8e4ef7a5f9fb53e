/*
 * Base for the app's activities: onCreate fetches the database object that subclasses share, and
 * helpers show alerts, a reusable progress dialog and a loading container. Subclasses must call
 * super.onCreate before touching database. onStop dismisses a showing progress dialog so it does
 * not stay up once the screen is stopped.
 */
package in.dribble.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import b.b.d.o.k;

import in.dribble.R;

public class BaseActivity extends AppCompatActivity {

    public k database;
    public ProgressDialog progressDialog;
    public AlertDialog alertDialog;

    /**
     * The dialog cannot be cancelled, so only OK closes it. OK also finishes the activity when
     * finishOnClose is true, and a null title leaves the dialog untitled.
     */
    public void showAlert(String title, @NonNull String msg, boolean finishOnClose) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    if (finishOnClose) {
                        finish();
                    }
                }).setMessage(msg).setCancelable(false);
        if (title != null) {
            alertBuilder.setTitle(title);
        }
        // alertDialog keeps only the latest alert; each call replaces it.
        alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    public void hideLoadingView() {
        // Needs the current layout to contain container_loading.
        findViewById(R.id.container_loading).setVisibility(View.GONE);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoadingView() {
        findViewById(R.id.container_loading).setVisibility(View.VISIBLE);
    }

    public void showProgressDialog() {
        // Created once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        database = k.f();
    }

    @Override
    public void onStop() {
        super.onStop();

        dismissProgressDialog();
    }
}
