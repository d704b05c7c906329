/*
 * Lists the rireki rows loaded through RirekiDao and, on a tap, offers Replace or Add in a dialog;
 * the chosen type and the row's text go back to the caller as the activity result. Each row shows
 * as its toString, which is also the text returned.
 */
package androidx.info.speedcalc;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.info.speedcalc.db.Rireki;
import androidx.info.speedcalc.db.RirekiDao;

/**
 * The saved expressions. A pick asks Replace or Add and returns RESULT_OK with the extras TYPE
 * ("REPLACE" or "ADD") and TEXT; back returns nothing.
 */
public class RirekiActivity extends ListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<Rireki>(this, android.R.layout.simple_list_item_1,
                new RirekiDao(this).list()));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The text is read from the adapter before the dialog opens, because the listener runs
        // later and can only use a final local.
        final String text = getListAdapter().getItem(position).toString();
        CharSequence[] items = { getText(R.string.replace), getText(R.string.add) };
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Index 0 is the first item, Replace; the only other item, Add, gives ADD.
                intent.putExtra("TYPE", which == 0 ? "REPLACE" : "ADD");
                intent.putExtra("TEXT", text);
                setResult(RESULT_OK, intent);
                finish();
            }
        }).show();
    }
}
