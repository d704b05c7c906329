package androidx.info.speedcalc;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Fetches the currency rate through MainActivity.getRate off the UI thread and shows it in the
 * currency dialog's rate field, so that OK applies it.
 */
public class HttpReqTask extends AsyncTask<Void, Void, Boolean> {

    private final MainActivity mActivity;

    public HttpReqTask(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return mActivity.getRate();
        } catch (RuntimeException e) {
            // getRate's failure Toast cannot be made off the UI thread: it is shown after.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result == null) {
            Toast.makeText(mActivity, R.string.getratebutout, Toast.LENGTH_SHORT).show();
        } else if (result) {
            mActivity.mTxtCurrencyTarget.setText(String.valueOf(mActivity.mCurValue));
        }
    }
}
