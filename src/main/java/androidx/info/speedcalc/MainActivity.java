/*
 * A calculator screen that keeps the typed expression in textViewCalc with a cursor index
 * mintcursol, rewrites it in CalcObj.setCalc into a JavaScript expression, and evaluates it by
 * loading a bundled HTML page in a WebView. On newer releases the result is read back from the
 * page title in onPageFinished; otherwise the page reaches the calc object through the JavaScript
 * interface; either way setResultCore formats the result into textViewResult. After every edit the
 * code runs the same sequence: createText to re-render and underline the text, then calc.setCalc,
 * then calcWebview, and skipping a step leaves the result stale. Settings and per-page state live
 * in the default SharedPreferences, and the static gGamencount picks which page's keys are read
 * and written. The title bar opens currency, unit or function dialogs, the options menu offers
 * copy, paste, undo, page switching and settings, and a typing game scrolls problems across a
 * DrawView overlay driven by a Timer.
 */
package androidx.info.speedcalc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.info.speedcalc.db.Result;
import androidx.info.speedcalc.db.ResultDao;
import androidx.info.speedcalc.db.Rireki;
import androidx.info.speedcalc.db.RirekiDao;
import androidx.info.speedcalc.util.AbstractBaseActivity;
import androidx.info.speedcalc.util.Kubun;
import androidx.info.speedcalc.util.UtilEtc;
import androidx.info.speedcalc.util.UtilHttp;
import androidx.info.speedcalc.util.UtilString;

import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main calculator screen.
 */

public class MainActivity extends AbstractBaseActivity {

	/**
	 * Prefix that sendLankingData joins with the current time in milliseconds, encodes, and sends
	 * as the d parameter of the ranking request.
	 */
	private static final String KEY = "KEY_PLACEHOLDER";

	/**
	 * Created on the main thread, so the game's TimerTask posts its redraws through this handler;
	 * invalidate must not be called from the timer thread.
	 */
	Handler handler = new Handler();
	/*
	 * extend title
	 */
	private static final String EXTENSION_CALL = "0";
	/**
	 * These codes and EXTENSION_CALL are the stored values of "extension_key". calcClickListener
	 * compares mExtension with them to decide what the BtnCALL key does, and onActivityResult
	 * derives mUnitUsed, mFunctionUsed and mBolEqual from them, so the strings must match the
	 * values the settings screen writes.
	 */
	private static final String EXTENSION_EQUAL = "1";
	private static final String EXTENSION_CURRENCYONOFF = "2";
	private static final String EXTENSION_LENGTHONOFF = "3";
	private static final String EXTENSION_WEIGHTONOFF = "4";
	private static final String EXTENSION_FUNCTION = "5";
	private static final String EXTENSION_AREAONOFF = "6";
	
	/**
	 * divid.
	 */
	public static final String YESNO_YES = "YES";
	/**
	 * divid.
	 */
	public static final String YESNO_NO = "NO";
	/**
	 * user id.
	 */
	private String mDeviceId;	

	/**
	 * Request codes for startActivityForResult: REQUEST_TEXT marks a return from the history
	 * activity and PREFERENCE_TEXT a return from the settings screen, and onActivityResult
	 * branches on them.
	 */
	private static final int REQUEST_TEXT = 0;
	private static final int PREFERENCE_TEXT = 1;
	private static final int GALLARY_TEXT = 2;

	/**
	 * Default preferences shared by every page; mEditor is the editor used by the BtnCALL toggles
	 * and by onMenuItemSelected to store the undo text.
	 */
	SharedPreferences sharedPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * Chooses the evaluation path: true loads neval.html with the expression in the query string
	 * and reads the result from the page title, false exposes calc to eval.html as a JavaScript
	 * interface.
	 */
	public static  boolean bolNewV = true;

	static {
		// the result is read back from the page title on newer versions
		String strRelease = Build.VERSION.RELEASE;
		float fltVersion;
		// Only the first three characters of the release string are parsed, so "4.4.2" becomes
		// 4.4. A three-character prefix that is not numeric falls back to 2.3, which still counts
		// as new; a shorter release such as "10" is parsed whole, and a short non-numeric one
		// becomes 0.0.
		if (strRelease.length() >= 3) {
			String strWk = strRelease.substring(0, 3);
			fltVersion = UtilString.checkNum(strWk) ? Float.valueOf(strWk) : 2.3F;
		} else {
			fltVersion = UtilString.checkNum(strRelease) ? Float.valueOf(strRelease) : 0.0F;
		}
		// The test is strictly greater than 2.2, so a release of exactly "2.2" takes the
		// JavaScript interface path.
		if (fltVersion > 2.2) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}
	}

	/**
	 * Text of the expression before the latest edit; onMenuItemSelected stores it as this page's
	 * undo value.
	 */
	private String mOlddata;
	/**
	 * Rounding mode for the result: 0 none, 1 round, 2 ceil, 3 floor, matching the radio button
	 * ids in the result dialog and the branches in setCalc and setTitleExt.
	 */
	private int mRound;
	/**
	 * Display mode: 0 normal, 1 percent (times 100), 2 binary, 3 octal, 4 hexadecimal, again
	 * matching the radio ids and the setCalc branches.
	 */
	private int mPercent;
	/**
	 * Decimal digits kept when rounding; a negative value rounds to tens, hundreds and so on,
	 * because setCalc swaps the multiply and divide steps.
	 */
	private int mRoundKeta;
	/**
	 * Game level counter: it restarts at 1 every KETAUP problems and rises by one every
	 * ONEMONDAISU problems, and the scroll speed is derived from it.
	 */
	private int mCountPerKeta;
	

	/**
	 * Expression suffix added after every calculation, such as "+0" or "*1.1"; setCalc wraps the
	 * user's expression in brackets and appends it, turning X or x into *.
	 */
	private String mChange;
	private boolean mIsVibrate;
	private String mScreen;
	private String mNickname;
	private Dialog mDialogCall;
	private Button mBtnOptCall;
	private Button mBtnOptSave;
	/**
	 * When true, dispatchKeyEvent takes over the volume keys to move between pages.
	 */
	private boolean mIsChangeDisplay;
	private String mExtension;
	/**
	 * True while the typing game runs: setResultCore ignores results and BtnCALL does not open the
	 * save or recall dialog.
	 */
	private boolean mIsGame = false;

	/* current text cursol location */
	private int mintcursol = 0;

	/**
	 * Game motion: the problem text is drawn at x = mIntSpeed * mIntSpeedCount + 3 pixels, where
	 * the count rises by one each frame, so mIntSpeed is pixels per frame.
	 */
	private static int mIntSpeed;
	private static int mIntSpeedCount;

	private int mintADShight = 0;

	/**
	 * Number of problems solved in the current game, which is also the score; mProblem is the text
	 * the player must type exactly.
	 */
	private static int mIntProblemNumber;
	private static String mProblem;

	/**
	 * Game pacing: a level is ONEMONDAISU problems, numbers gain a digit every KETAUP problems,
	 * and KETAUPSPEED is the speed step in pixels per frame.
	 */
	private static final int ONEMONDAISU = 10;
	private static final int KETAUP = 50;
	private static final int KETAUPSPEED = 2;

	/**
	 * Currency codes from the second column of mCurrencyStrings and the rate that multiplies the
	 * result; both are stored as "curtarget", "curbase" and "curvalue".
	 */
	public String mCurTarget = "";
	public String mCurBase = "";
	public BigDecimal mCurValue = new BigDecimal(0);
	public BigDecimal mCurValueBase = new BigDecimal(0);
	public boolean mCurrencyUsed = false;
	/**
	 * When true, the expression area is one and a half times mCALCHEIGHT.
	 */
	public boolean mCalcwide = false;
	/**
	 * When true, setNotification posts the current result as an ongoing notification.
	 */
	public boolean mNotificationbar = false;
	/**
	 * Chosen unit names for the length (L), weight (W) and area (A) converters, kept separately so
	 * each kind remembers its own pair.
	 */
	public String mUnitTargetL = "";
	public String mUnitBaseL = "";
	public String mUnitTargetW = "";
	public String mUnitBaseW = "";
	public String mUnitTargetA = "";
	public String mUnitBaseA = "";
	public String mFunction = "";

	/**
	 * Factor that converts one base unit into the target unit; setCalc multiplies the expression
	 * by it whenever it differs from 1.
	 */
	public BigDecimal mUnitValue = new BigDecimal(0);
	public BigDecimal mUnitValueBase = new BigDecimal(0);
	public String mFunctionValue = "";

	/**
	 * mUnitUsed is 0 when unit conversion is off, otherwise UtilEtc.UNIT_LENGTH, UNIT_WEIGHT or
	 * UNIT_AREA; at most one of currency, unit and function mode is meant to be active after the
	 * settings screen returns.
	 */
	public boolean mFunctionUsed = false;
	public int mUnitUsed = 0;
	/**
	 * Extra pixels taken from the height available to the button grid in setBtnColor, read from a
	 * string preference; a non-numeric value becomes 0.
	 */
	public int mHeightadjustment = 0;
	private String mInputFont;
	private int mInputFontsize;

	/**
	 * Transparent mode for setBtnColor's backgrounds; onCreate always sets it to false.
	 */
	private boolean mTrans = false;

	/**
	 * One span object reused by createText; each call builds a fresh Spannable, so only the
	 * character before the cursor is underlined.
	 */
	private UnderlineSpan mUs = new UnderlineSpan();

	/**
	 * Flag drawables indexed in the same order as mCurrencyStrings; a spinner position indexes
	 * both arrays, so the two must keep the same order and length.
	 */
	public static final Integer[] mCurrencyIds = { 

	R.drawable.eur, 
	R.drawable.usd,
	R.drawable.gbp, 
	R.drawable.aud, 
	R.drawable.brl,
	R.drawable.cad, 
	R.drawable.chf, 
	R.drawable.cny, 
	R.drawable.dkk,
	R.drawable.hkd, 
	R.drawable.inr, 
	R.drawable.jpy, 
	R.drawable.krw,
	R.drawable.lkr, 
	R.drawable.myr, 
	R.drawable.nzd, 
	R.drawable.sgd,
	R.drawable.twd, 
	R.drawable.zar, 
	R.drawable.veb, 
	R.drawable.thb,
	R.drawable.sek, 
	R.drawable.nok, 
	R.drawable.mxn, 
	R.drawable.bgn,
	R.drawable.czk, 
	R.drawable.eek, 
	R.drawable.huf, 
	R.drawable.ltl,
	R.drawable.lvl, 
	R.drawable.pln, 
	R.drawable.ron, 
	R.drawable.skk,
	R.drawable.isk, 
	R.drawable.hrk, 
	R.drawable.rub, 
	R.drawable.try0, 
	R.drawable.php,
	R.drawable.cop, 
	R.drawable.ars, 
	R.drawable.clp, 
	R.drawable.svc,
	R.drawable.tnd, 
	R.drawable.pyg, 
	R.drawable.mad, 
	R.drawable.jmd,
	R.drawable.sar, 
	R.drawable.qar, 
	R.drawable.hnl
	};

	/**
	 * Each row is {display name, code}; the code in column 1 is what gets stored and what
	 * getCurrencyPosition searches for.
	 */
	public static final String[][] mCurrencyStrings = {
		{"Euro","eur"},
		{"United States Dollar","usd"},
		{"Pound Sterling","gbp"},
		{"Australian Dollar","aud"},
		{"Brazilian Real","brl"},
		{"Canadian Dollar","cad"},
		{"Swiss Franc","chf"},
		{"Chinese Yuan","cny"},
		{"Danish Krone","dkk"},
		{"Hong Kong Dollar","hkd"},
		{"Indian Rupee","inr"},
		{"Japanese Yen","jpy"},
		{"Korea Won","krw"},
		{"Sri Lanka Rupee","lkr"},
		{"Malasian Ringgit","myr"},
		{"New Zealand Dollar","nzd"},
		{"Singapore Dollar","sgd"},
		{"Taiwan Dollar","twd"},
		{"South African Rand","zar"},
		{"Venezuelan Bolivar","veb"},
		{"Thai Baht","thb"},
		{"Swedish Krona","sek"},
		{"Norwegian Krone","nok"},
		{"Mexican Peso","mxn"},
		{"Bulgarian Lev","bgn"},
		{"Czech Koruna","czk"},
		{"Estonian Kroon","eek"},
		{"Hungarian Forint","huf"},
		{"Lithuanian Litas","ltl"},
		{"Latvian Lats","lvl"},
		{"Polish Zloty","pln"},
		{"New Romanian Leu","ron"},
		{"Slovak Koruna","skk"},
		{"Icelandic Krona","isk"},
		{"Croatian Kuna","hrk"},
		{"Russian Rouble","rub"},
		{"New Turkish Lira","try"},
		{"Philippine Peso","php"},
		{"Colombian Peso","cop"},
		{"Argentine Peso","ars"},
		{"Chilean Peso","clp"},
		{"Salvadoran colon","svc"},
		{"Tunisian Dinar","tnd"},
		{"Paraguay Guarani","pyg"},
		{"Moroccan Dirham","mad"},
		{"Jamaican Dollar","jmd"},
		{"Saudi Arabian Riyal","sar"},
		{"Qatari Riyal","qar"},
		{"Honduran Lempira","hnl"}
		};	
	

	/**
	 * Operators for odd-numbered game problems; getProblem draws with nextInt(length - 1), so only
	 * the first six entries are offered and "." is never chosen.
	 */
	private static final String[] mProblemEnzan = {
		"+", "-", "*", "/", "(", ")", "."};

		/**
		 * Base address of the ranking request that sendLankingData opens with ACTION_VIEW.
		 */
		private static final String SENDURL = "http://ranking-server.example/speedcalc/post";

		private Vibrator vibrator;
		private WebView webview;
		/**
		 * Best game score, stored as "maxresult" and compared in endGame.
		 */
		private int mMaxResult;
		/**
		 * Set in endGame when the finished game beat mMaxResult, which adds the Send button to the
		 * result dialog.
		 */
		boolean bolNew;
		private NotificationManager nm;

		/* Buttons definition */
		private Button btn0;
		private Button btn00;
		private Button btn01;
		private Button btn02;
		private Button btn03;
		private Button btn04;
		private Button btn05;
		private Button btn06;
		private Button btn07;
		private Button btn08;
		private Button btn09;
		private Button btnDot;
		private Button btnPlus;
		private Button btnMinas;
		private Button btnMultipy;
		private Button btnDivide;
		private Button btnBK;
		private Button btnAC;
		private Button btnLK;
		private Button btnRK;
		private Button btnBL;
		private Button btnBR;
		private Button btnExt;
		private Button btnCALL;
		private Button buttonRireki;

		/* menu */
		private ImageView mImageMenu;

		/**
		 * The expression display; its text may carry the underline span that marks the cursor, so
		 * code reads it with toString().
		 */
		private TextView textViewCalc;
		private TextView textViewResult;
		/**
		 * Created anew each time the result dialog opens, and the history list writes the chosen
		 * entry back into it.
		 */
		private AutoCompleteTextView editTextChange;
		private EditText editTextCalc;
		private EditText mEditTextRound;
		private TextView mTxtCurrencyBase;
		public TextView mTxtCurrencyTarget;
		private Spinner mSpnCurrencyBase;
		private Spinner mSpnCurrencyTarget;
		private Spinner mSpnUnitBase;
		private Spinner mSpnUnitTarget;
		private Spinner mSpnFunction;	
		/**
		 * mScrollView01 holds the expression and mScrollView02 the result; their layout heights
		 * are subtracted when the button size is computed.
		 */
		private ScrollView mScrollView01;
		private ScrollView mScrollView02;
		private TableLayout mTablemain;
		private LinearLayout mMainview;
		private TextView mLeftTitleText;
		private TextView mTxtTitleTarget;
		private TextView mTxtTitleBase;
		private TextView mTxtTitleHaihun;

		private ImageView mImageApp;
		private ImageView mImageHelp;

		/* color */
		private int mBtnColor;
		private int mBtnColorFont;
		private int mBtnColor2;
		private int mBtnColor2Font;
		private int mCalcColor;
		private int mCalcFontColor;
		private int mResultColor;
		private int mResultFontColor;
		private int mBackColor;
		/* calculate object */
		private CalcObj calc;
		/**
		 * Full-screen overlay added in onCreate on which the game draws the moving problem.
		 */
		DrawView drawview;

		/* etc */
		boolean mBolTouch;
		/**
		 * Equal mode (EXTENSION_EQUAL): when true, keys only update the expression and the WebView
		 * is reloaded only after BtnCALL sets mBolEqualBtn.
		 */
		boolean mBolEqual;
		boolean mBolEqualBtn;
		/**
		 * The key being auto-repeated, replayed by continueHandler while mBolTouch is true.
		 */
		private View mNowView;
		/**
		 * Guards against a second repeat chain if another long click arrives before the release.
		 */
		private boolean mIsFirstContinue = false;
		private ClipboardManager cm;
		/**
		 * Game frame timer; it is replaced on every problem because a cancelled java.util.Timer
		 * cannot take new tasks.
		 */
		private Timer timer;
		private boolean mIsTimer;
		private RadioGroup radioGroup;
		/**
		 * radiorGroup holds the rounding choice and radioGroup the display mode in the result
		 * dialog; onClick of the OK button reads both.
		 */
		private RadioGroup radiorGroup;
		/**
		 * The unit table for the active kind. Column 0 is the unit name that is stored and
		 * searched, column 2 is the label for the spinner; setTitleUnit and the dialog both index
		 * it, so it must match mUnitUsed.
		 */
		private String[][] mCheckUnit;
		private Handler mHandler;
		private Handler mContinueHandler;
		private Runnable mContinueRunnable;
		private Handler mHandlerContinu;
		/**
		 * Base height of the expression area recorded in onCreate; wide mode and the settings
		 * return restore the height from it.
		 */
		public static int mCALCHEIGHT = 0;

		/* key repeat while a cursor or backspace button is held */
		private final int REPEAT_INTERVAL = 20;
		/**
		 * Message code for the key-repeat messages; continueHandler re-posts every REPEAT_INTERVAL
		 * ms.
		 */
		private final int MESSAGE_WHAT = 100;

		/**
		 * Current page index, static so it survives recreation. Page 0 uses plain keys such as
		 * "lastdata"; page n uses "lastdata" + n, so page 2 reads "lastdata2", "round2",
		 * "change2", and the title shows n + 1.
		 */
		public static int gGamencount;

		/**
		 * Builds the screen in a fixed order: preferences are read before views, and calc is
		 * created before the WebView client whose onPageFinished uses it.
		 */
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// initialize
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

			// Must come before setContentView, because window features cannot be requested once
			// content is set; the custom title layout itself is installed after setContentView.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

			getWindowManager();
			// initialize class
			UtilEtc.setLocalDecimal(this);

			sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			new AdsStatusTask(this,
					getText(R.string.FREE).toString(), new FuncApp())
					.execute(new String[0]);

			mEditor = sharedPreferences.edit();
			String lastdata = "";
			// Per-page settings: example, with gGamencount 3 the keys "lastdata3", "round3",
			// "change3", "percent3" and "roundketa3" are read, and a missing key gives empty text,
			// mode 0 or "+0".
			if (gGamencount <= 0) {
				gGamencount = 0;
				lastdata = sharedPreferences.getString("lastdata", "");
				mRound = sharedPreferences.getInt("round", 0);
				mChange = sharedPreferences.getString("change", "+0");
				mPercent = sharedPreferences.getInt("percent", 0);
				mRoundKeta = sharedPreferences.getInt("roundketa", 0);
			} else {
				lastdata = sharedPreferences.getString("lastdata"
						+ Integer.toString(gGamencount), "");
				mRound = sharedPreferences.getInt(
						"round" + Integer.toString(gGamencount), 0);
				mChange = sharedPreferences.getString(
						"change" + Integer.toString(gGamencount), "+0");
				mPercent = sharedPreferences.getInt(
						"percent" + Integer.toString(gGamencount), 0);
				mRoundKeta = sharedPreferences.getInt(
						"roundketa" + Integer.toString(gGamencount), 0);
			}

			// Rates and factors are stored as strings and rebuilt as BigDecimal; the "1.0" default
			// means no conversion, which setCalc skips.
			mCurValueBase = new BigDecimal(sharedPreferences.getString(
					"curvaluebase", "1.0"));
			mCurValue = new BigDecimal(sharedPreferences.getString("curvalue",
					"1.0"));
			mCurTarget = sharedPreferences.getString("curtarget", getText(
					R.string.currency).toString());
			mCurBase = sharedPreferences.getString("curbase", getText(
					R.string.currency).toString());
			mCurrencyUsed = sharedPreferences.getBoolean("currency_key", false);
			mCalcwide = sharedPreferences.getBoolean("calcwide_key", false);
			mNotificationbar = sharedPreferences.getBoolean(
					"notificationbar_key", false);
			mUnitUsed = sharedPreferences.getInt("unit_key", 0);
			mFunctionUsed = sharedPreferences.getBoolean("function_key", false);

			// Stored as a string preference, so it is validated before parsing; anything
			// non-numeric gives 0.
			String strHeightadjustment  = sharedPreferences.getString("mHeightadjustment", "0");
			
			if (UtilString.checkNum(strHeightadjustment)){
				mHeightadjustment = Integer.valueOf(strHeightadjustment);
			}else{
				mHeightadjustment = 0;
			}
			
			// The length table is the default even when units are off, so getUnitPosition and
			// setTitleUnit always have a table to search.
			mCheckUnit = UtilEtc.mLengthUnit;
			if (mUnitUsed > 0) {
				if (mUnitUsed == UtilEtc.UNIT_LENGTH) {
					mCheckUnit = UtilEtc.mLengthUnit;
				} else if (mUnitUsed == UtilEtc.UNIT_WEIGHT) {
					mCheckUnit = UtilEtc.mWeightUnit;
				} else if (mUnitUsed == UtilEtc.UNIT_AREA) {
					mCheckUnit = UtilEtc.mAreaUnit;
				}
			}
			mUnitTargetL = sharedPreferences.getString("unittargetl",
					UtilEtc.mLengthUnit[0][0]);
			mUnitBaseL = sharedPreferences.getString("unitbasel",
					UtilEtc.mLengthUnit[0][0]);
			mUnitTargetW = sharedPreferences.getString("unittargetw",
					UtilEtc.mWeightUnit[0][0]);
			mUnitBaseW = sharedPreferences.getString("unitbasew",
					UtilEtc.mWeightUnit[0][0]);
			mUnitTargetA = sharedPreferences.getString("unittargeta",
					UtilEtc.mAreaUnit[0][0]);
			mUnitBaseA = sharedPreferences.getString("unitbasea",
					UtilEtc.mAreaUnit[0][0]);
			mUnitValueBase = new BigDecimal(sharedPreferences.getString(
					"unitvaluebase", "1.0"));
			mUnitValue = new BigDecimal(sharedPreferences.getString(
					"unitvalue", "1.0"));
			mFunction = sharedPreferences.getString("function",
					UtilEtc.mFunction[0][0]);
			mFunctionValue = sharedPreferences.getString("functionvalue", "");
			mExtension = sharedPreferences.getString("extension_key",
					EXTENSION_CALL);

			if (mExtension.equals(EXTENSION_EQUAL)) {
				mBolEqual = true;
			} else {
				mBolEqual = false;
			}
			mTrans = false;
			// set layout
			setContentView(R.layout.main);
			if (getText(R.string.FREE).equals("Y")) {
				mintADShight = 20;
			}
			mCALCHEIGHT = 0 ;
			mScrollView01 = (ScrollView) findViewById(R.id.ScrollView01);
			if (mCALCHEIGHT == 0) {
				// On large screens (either side at least 1000 px) the expression area becomes a
				// sixth of the view height, e.g. 1920 gives 320 px; otherwise the layout's height
				// stays. mCALCHEIGHT records the result as the base.
				if ((mviewHeight >= 1000) || (mviewWidth >= 1000)){
					mScrollView01.getLayoutParams().height = mviewHeight/6;
				}
				mCALCHEIGHT = mScrollView01.getLayoutParams().height;
			}

			if (mCalcwide){
				// Wide mode enlarges the area by half, e.g. 320 px becomes 480 px.
				mScrollView01.getLayoutParams().height = mCALCHEIGHT * 3 / 2;
			}
			mScrollView02 = (ScrollView) findViewById(R.id.ScrollView02);
			mTablemain = (TableLayout) findViewById(R.id.tablemain);

			mMainview = (LinearLayout) findViewById(R.id.main);
			// button initialize
			// number
			btn0 = (Button) findViewById(R.id.Btn0);
			btn0.setOnClickListener(calcClickListener);
			btn00 = (Button) findViewById(R.id.Btn00);
			btn00.setOnClickListener(calcClickListener);
			btn01 = (Button) findViewById(R.id.Btn01);
			btn01.setOnClickListener(calcClickListener);
			btn02 = (Button) findViewById(R.id.Btn02);
			btn02.setOnClickListener(calcClickListener);
			btn03 = (Button) findViewById(R.id.Btn03);
			btn03.setOnClickListener(calcClickListener);
			btn04 = (Button) findViewById(R.id.Btn04);
			btn04.setOnClickListener(calcClickListener);
			btn05 = (Button) findViewById(R.id.Btn05);
			btn05.setOnClickListener(calcClickListener);
			btn06 = (Button) findViewById(R.id.Btn06);
			btn06.setOnClickListener(calcClickListener);
			btn07 = (Button) findViewById(R.id.Btn07);
			btn07.setOnClickListener(calcClickListener);
			btn08 = (Button) findViewById(R.id.Btn08);
			btn08.setOnClickListener(calcClickListener);
			btn09 = (Button) findViewById(R.id.Btn09);
			btn09.setOnClickListener(calcClickListener);
			// dot
			btnDot = (Button) findViewById(R.id.BtnDot);
			btnDot.setOnClickListener(calcClickListener);
			btnDot.setText(UtilEtc.mDECIMAL_POINT);
			// operator
			btnPlus = (Button) findViewById(R.id.BtnPlus);
			btnPlus.setOnClickListener(calcClickListener);
			btnMinas = (Button) findViewById(R.id.BtnMinas);
			btnMinas.setOnClickListener(calcClickListener);
			btnMultipy = (Button) findViewById(R.id.BtnMultipy);
			btnMultipy.setOnClickListener(calcClickListener);
			btnDivide = (Button) findViewById(R.id.BtnDivide);
			btnDivide.setOnClickListener(calcClickListener);
			// rightkuhalf
			btnRK = (Button) findViewById(R.id.BtnRK);
			btnRK.setOnClickListener(calcClickListener);
			// leftkuhalf
			btnLK = (Button) findViewById(R.id.BtnLK);
			btnLK.setOnClickListener(calcClickListener);
			// backspace
			btnBK = (Button) findViewById(R.id.BtnBK);
			btnBK.setOnClickListener(calcClickListener);
			// all clear
			btnAC = (Button) findViewById(R.id.BtnAC);
			btnAC.setOnClickListener(calcClickListener);
			// <
			btnBL = (Button) findViewById(R.id.BtnBL);
			btnBL.setOnClickListener(calcClickListener);
			// >
			btnBR = (Button) findViewById(R.id.BtnBR);
			btnBR.setOnClickListener(calcClickListener);

			// Only the two cursor keys and backspace repeat: each needs both the long-click
			// listener to start repeating and the touch listener to stop it.
			btnBL.setOnLongClickListener(calcLongClickListener);
			btnBL.setOnTouchListener(calcTouchListener);
			btnBR.setOnLongClickListener(calcLongClickListener);
			btnBR.setOnTouchListener(calcTouchListener);
			btnBK.setOnLongClickListener(calcLongClickListener);
			btnBK.setOnTouchListener(calcTouchListener);

			btnExt = (Button) findViewById(R.id.BtnEXT);
			btnExt.setOnClickListener(calcClickListener);
			btnCALL = (Button) findViewById(R.id.BtnCALL);
			btnCALL.setOnClickListener(calcClickListener);
			// A long press on BtnCALL opens the same currency, unit or function dialog as a tap on
			// the title.
			btnCALL.setOnLongClickListener(callLongClickListener);
			// textviewcalc
			textViewCalc = (TextView) findViewById(R.id.TextviewCalc);
			// textviewresult
			textViewResult = (TextView) findViewById(R.id.TextviewResult);
			mMaxResult = sharedPreferences.getInt("maxresult", 0);
			// set textsize from sharedpreferences
			int intText = Integer.valueOf(sharedPreferences.getString("inputfontsize_key",
					"25"));
			
			// Font size in sp from a string preference with default 25; Integer.valueOf throws on
			// a non-numeric value.
			textViewCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, intText);

			// button color & size
			setTextSize(textViewCalc);
			setTextSize(textViewResult);
			// The result area is sized to exactly one line: text size plus top and bottom padding.
			mScrollView02.getLayoutParams().height =(int) (textViewResult.getTextSize() + textViewResult
					.getPaddingTop() + textViewResult.getPaddingBottom());

			// set textviewcalc.text from shared preference
			mOlddata = textViewCalc.getText().toString();
			mIsVibrate = sharedPreferences.getBoolean("vibrate_key", true);
			mIsChangeDisplay = sharedPreferences
					.getBoolean("changedisplay_key", true);
			mNickname = sharedPreferences.getString("nickname", "");
			mScreen = sharedPreferences.getString("screen_key", "0");
			// "0" forces portrait, "1" landscape and "2" follows the sensor; any other value
			// leaves the orientation unchanged.
			if (mScreen.equals("0")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (mScreen.equals("1")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (mScreen.equals("2")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}

			// set custom title
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.custom_title);

			mLeftTitleText = (TextView) findViewById(R.id.left_text);
			mTxtTitleTarget = (TextView) findViewById(R.id.txtTarget);
			mTxtTitleBase = (TextView) findViewById(R.id.txtBase);
			mTxtTitleHaihun = (TextView) findViewById(R.id.txtHaihun);

			mTxtTitleTarget.setOnClickListener(textCurrencyClickListener);

			mTxtTitleBase.setOnClickListener(textCurrencyClickListener);
			mTxtTitleHaihun.setOnClickListener(textCurrencyClickListener);

			
			// circumstances decision(title string set and button color & size & height)
			setTitleExt();
			// setBtnColor reads the scroll view heights set above and mviewHeight to size the
			// keys, so it must run after them; it also calls UnitAllOnOff to show or hide the
			// title extension.
			setBtnColor();

			if (lastdata.equals("")) {
				textViewCalc.setText("");
			} else {
				textViewCalc.setText(lastdata);
			}
			textViewCalc.setOnClickListener(textViewCalcClickListener);
			textViewResult.setOnClickListener(textViewResultClickListener);
			// menuimage
			mImageMenu = (ImageView) findViewById(R.id.imageMenu);
			mImageMenu.setOnClickListener(imageMenuClickListener);

			mHandler = new Handler();
			// The cursor starts at the end of the restored expression.
			mintcursol = textViewCalc.length();

			// change textcursol
			createText(textViewCalc, "");

			// calc object initialize
			calc = new CalcObj(textViewCalc.getText().toString());

			webview = (WebView) findViewById(R.id.web_view);
			webview.getSettings().setJavaScriptEnabled(true); 

			if (bolNewV) {

				webview.setWebViewClient(new WebViewClient() {

					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {

						super.onPageStarted(view, url, favicon);

					}

					// In this mode neval.html puts the evaluation result into its title, which is
					// passed to setResultCore once loading ends.
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);

						// the page puts the result into its title
						calc.setResultCore(webview.getTitle());

					}

					@Override
					public void onLoadResource(WebView view, String url) {
					}
				});
				// Evaluates the restored expression so the result area is filled on start.
				calcWebview();

			} else {
				// The page reaches calc under the name "calc"; only its @JavascriptInterface
				// methods getCalc, setCalc, setResultCore and setResult are callable from script.
				webview.addJavascriptInterface(calc, "calc"); 
				// READ FILE
				webview.loadUrl("file:///android_asset/eval.html"); 

			}

			// View
			addContentView(drawview = new DrawView(getApplication()),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));

			// A timer exists from the start so stopTimer, called from onDestroy, has one to cancel
			// even if no game was played.
			timer = new Timer(false);
			mIsTimer = false;

			// set advertisement
			AdsViewCmn.setAds(this,
					getText(R.string.FREE).toString(), new FuncApp());
		}

		/**
		 * Switches pages: the current text is saved under the old index first, then the index
		 * moves and the new page's expression and result settings are loaded. Moving back from
		 * page 0 is clamped to 0, which reloads page 0; colors and button sizes are not
		 * recomputed.
		 */
		private void getGamenPreferences(boolean bolNextGamen) {

			saveLastdata();

			if (bolNextGamen == true){
				// The animation direction follows the move: forward slides in from the right, back
				// from the left.
				mMainview.startAnimation(Kubun.inFromRight);
				gGamencount++;
			}else{
				mMainview.startAnimation(Kubun.inFromLeft);
				gGamencount--;
			}
			// set sharedpreferenes
			sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);

			mEditor = sharedPreferences.edit();
			String lastdata = "";
			if (gGamencount <= 0) {
				gGamencount = 0;
				lastdata = sharedPreferences.getString("lastdata", "");
				mRound = sharedPreferences.getInt("round", 0);
				mChange = sharedPreferences.getString("change", "+0");
				mPercent = sharedPreferences.getInt("percent", 0);
				mRoundKeta = sharedPreferences.getInt("roundketa", 0);
			} else {
				lastdata = sharedPreferences.getString("lastdata"
						+ Integer.toString(gGamencount), "");
				mRound = sharedPreferences.getInt(
						"round" + Integer.toString(gGamencount), 0);
				mChange = sharedPreferences.getString(
						"change" + Integer.toString(gGamencount), "+0");
				mPercent = sharedPreferences.getInt(
						"percent" + Integer.toString(gGamencount), 0);
				mRoundKeta = sharedPreferences.getInt(
						"roundketa" + Integer.toString(gGamencount), 0);
			}
			setTitleExt();

			if (lastdata.equals("")) {
				textViewCalc.setText("");
			} else {
				textViewCalc.setText(lastdata);
			}
	
			textViewCalc.setOnClickListener(textViewCalcClickListener);
			textViewResult.setOnClickListener(textViewResultClickListener);

			mHandler = new Handler();
			mintcursol = textViewCalc.length();

			// change textcursol
			createText(textViewCalc, "");

			// calc object initialize
			calc.setCalc(textViewCalc.getText().toString());

			// Re-evaluates, because calc.setCalc above only rebuilt the expression string.
			calcWebview();
		}

		/**
		 * Opens the options menu.
		 */
		private View.OnClickListener imageMenuClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				openOptionsMenu();
			}
		};

		/**
		 * Opens the currency, unit or function dialog for the title.
		 */
		private View.OnClickListener textCurrencyClickListener = new View.OnClickListener() {
			// One Dialog serves whichever mode is on; each enabled section sets its own content
			// view and buttons, then shows it.
			public void onClick(View view) {
				if (mIsVibrate) {
					new VibratorTask(MainActivity.this, vibrator).execute();
				}
				final Dialog dialog = new Dialog(MainActivity.this);
				if (mCurrencyUsed) {
					dialog.setContentView(R.layout.currencydialog);
					dialog.setTitle(getText(R.string.currencytitle));

					mSpnCurrencyBase = (Spinner) dialog
							.findViewById(R.id.spnCurrencyBase);
					setSpinCurrency(mSpnCurrencyBase);

					mSpnCurrencyTarget = (Spinner) dialog
							.findViewById(R.id.spnCurrencyTarget);
					setSpinCurrency(mSpnCurrencyTarget);

					// Stored codes are turned back into positions; an unknown code selects
					// position 0.
					mSpnCurrencyBase.setSelection(getCurrencyPosition(mCurBase));
					mSpnCurrencyTarget.setSelection(getCurrencyPosition(mCurTarget));
					mTxtCurrencyTarget = (EditText) dialog.findViewById(R.id.EditTextTarget);
					mTxtCurrencyTarget.setText(String.valueOf(mCurValue));

					View.OnClickListener btnOkclick = new View.OnClickListener() {

						public void onClick(View view) {
							// The same spinner positions index mCurrencyIds and mCurrencyStrings,
							// so the title flags and the stored codes stay in step.
							mTxtTitleBase
							.setBackgroundResource(mCurrencyIds[mSpnCurrencyBase
							                                    .getSelectedItemPosition()]);
							mTxtTitleTarget
							.setBackgroundResource(mCurrencyIds[mSpnCurrencyTarget
							                                    .getSelectedItemPosition()]);
							mCurBase = mCurrencyStrings[mSpnCurrencyBase
							                            .getSelectedItemPosition()][1];
							mCurTarget = mCurrencyStrings[mSpnCurrencyTarget
							                              .getSelectedItemPosition()][1];

							// The rate comes from the free-text field; anything BigDecimal cannot
							// parse becomes a rate of 1.
							try{
								mCurValue = new BigDecimal(mTxtCurrencyTarget.getText()
										.toString());
							}catch (Exception e){
								mCurValue = new BigDecimal(1.0);
								Log.e("DEBUGTAG","Exception",e);						

							}
							
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("curtarget",
									String.valueOf(mCurTarget));
							editor.putString("curbase", String.valueOf(mCurBase));
							editor.putString("curvalue", String.valueOf(mCurValue));
							editor.putBoolean("currencyused", mCurrencyUsed);
							editor.commit();

							// Re-renders, rebuilds and reloads in that order so setCalc picks up
							// the new mCurValue.
							createText(textViewCalc, "");

							calc.setCalc(textViewCalc.getText().toString());

							calcWebview();

							dialog.dismiss();
						}

					};
					View.OnClickListener btnSwapclick = new View.OnClickListener() {

						public void onClick(View view) {
							// Swaps only the two selections; nothing is stored until OK.
							int intBase = mSpnCurrencyBase.getSelectedItemPosition();
							int intTarget = mSpnCurrencyTarget.getSelectedItemPosition();

							mSpnCurrencyBase.setSelection(intTarget);
							mSpnCurrencyTarget.setSelection(intBase);
						}
					};
					View.OnClickListener btnGetclick = new View.OnClickListener() {

						public void onClick(View view) {
							// The chosen codes are stored before HttpReqTask starts, so the fields
							// and preferences already name the pair the task works on.
							mCurBase = mCurrencyStrings[mSpnCurrencyBase
							                            .getSelectedItemPosition()][1];
							mCurTarget = mCurrencyStrings[mSpnCurrencyTarget
							                              .getSelectedItemPosition()][1];
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("curtarget",
									String.valueOf(mCurTarget));
							editor.putString("curbase", String.valueOf(mCurBase));
							editor.commit();
							new HttpReqTask(MainActivity.this).execute();

						}

					};
					View.OnClickListener btnCancelclick = new View.OnClickListener() {
						public void onClick(View view) {
							dialog.dismiss();
						}

					};

					Button btnOk = (Button) dialog.findViewById(R.id.BtnOk);
					Button btnGet = (Button) dialog.findViewById(R.id.Btnget);
					Button btnSwap = (Button) dialog.findViewById(R.id.Btnswap);
					Button btnCancel = (Button) dialog.findViewById(R.id.BtnCancel);

					btnOk.setOnClickListener(btnOkclick);
					btnGet.setOnClickListener(btnGetclick);
					btnSwap.setOnClickListener(btnSwapclick);
					btnCancel.setOnClickListener(btnCancelclick);

					dialog.show();
				} 
				if (mUnitUsed > 0) {
					dialog.setContentView(R.layout.unitdialog);
					dialog.setTitle(getText(R.string.unittitle));

					mSpnUnitBase = (Spinner) dialog.findViewById(R.id.spnUnitBase);
					setSpinUnit(mUnitUsed, mSpnUnitBase);

					mSpnUnitTarget = (Spinner) dialog
							.findViewById(R.id.spnUnitTarget);
					setSpinUnit(mUnitUsed, mSpnUnitTarget);

					// Each unit kind restores its own remembered pair, found by name in
					// mCheckUnit.
					if (mUnitUsed == UtilEtc.UNIT_LENGTH) {
						mSpnUnitBase.setSelection(getUnitPosition(mUnitBaseL));
						mSpnUnitTarget.setSelection(getUnitPosition(mUnitTargetL));
					} else if (mUnitUsed == UtilEtc.UNIT_WEIGHT) {
						mSpnUnitBase.setSelection(getUnitPosition(mUnitBaseW));
						mSpnUnitTarget.setSelection(getUnitPosition(mUnitTargetW));
					} else if (mUnitUsed == UtilEtc.UNIT_AREA) {
						mSpnUnitBase.setSelection(getUnitPosition(mUnitBaseA));
						mSpnUnitTarget.setSelection(getUnitPosition(mUnitTargetA));
					}

					View.OnClickListener btnOkclick = new View.OnClickListener() {

						public void onClick(View view) {
							if (mUnitUsed == UtilEtc.UNIT_LENGTH){
								mUnitBaseL = mCheckUnit[mSpnUnitBase.getSelectedItemPosition()][0];
								mUnitTargetL = mCheckUnit[mSpnUnitTarget.getSelectedItemPosition()][0];
							} else if (mUnitUsed == UtilEtc.UNIT_WEIGHT){
								mUnitBaseW = mCheckUnit[mSpnUnitBase.getSelectedItemPosition()][0];
								mUnitTargetW = mCheckUnit[mSpnUnitTarget.getSelectedItemPosition()][0];
							} else if (mUnitUsed == UtilEtc.UNIT_AREA){
								mUnitBaseA = mCheckUnit[mSpnUnitBase.getSelectedItemPosition()][0];
								mUnitTargetA = mCheckUnit[mSpnUnitTarget.getSelectedItemPosition()][0];
							}

							// Updates the title from the names just stored in the per-kind fields.
							setTitleUnit();

							try{
								// The factor is the value of 1.0 base unit expressed in the target
								// unit; any failure leaves a factor of 1, which setCalc skips.
								mUnitValue = UtilEtc
								.changeUnit(
										mUnitUsed,
										mCheckUnit[mSpnUnitBase
										                          .getSelectedItemPosition()][0],
														1.0,
														mCheckUnit[mSpnUnitTarget
														                .getSelectedItemPosition()][0]);
							}catch (Exception e){
								mUnitValue = new BigDecimal(1.0);
								Log.e("DEBUGTAG","Exception",e);						
							}

							SharedPreferences.Editor editor = sharedPreferences.edit();
							if (mUnitUsed == UtilEtc.UNIT_LENGTH){
								editor.putString("unittargetl", String.valueOf(mUnitTargetL));
								editor.putString("unitbasel", String.valueOf(mUnitBaseL));
							} else if (mUnitUsed == UtilEtc.UNIT_WEIGHT){
								editor.putString("unittargetw", String.valueOf(mUnitTargetW));
								editor.putString("unitbasew", String.valueOf(mUnitBaseW));
							} else if (mUnitUsed == UtilEtc.UNIT_AREA){
								editor.putString("unittargeta", String.valueOf(mUnitTargetA));
								editor.putString("unitbasea", String.valueOf(mUnitBaseA));
							}

							editor.putString("unitvalue", String.valueOf(mUnitValue));

							editor.putInt("unitused", mUnitUsed);

							editor.commit();

							// Same re-render, rebuild and reload sequence as the other dialogs,
							// now with the new factor.
							createText(textViewCalc, "");

							// calc object initialize
							calc.setCalc(textViewCalc.getText().toString());

							calcWebview();

							dialog.dismiss();
						}
					};
					View.OnClickListener btnSwapclick = new View.OnClickListener() {

						public void onClick(View view) {
							int intBase = mSpnUnitBase.getSelectedItemPosition();
							int intTarget = mSpnUnitTarget.getSelectedItemPosition();
							mSpnUnitBase.setSelection(intTarget);
							mSpnUnitTarget.setSelection(intBase);
						}
					};
					View.OnClickListener btnCancelclick = new View.OnClickListener() {
						public void onClick(View view) {
							dialog.dismiss();
						}
					};

					Button btnSwap = (Button) dialog.findViewById(R.id.Btnswap);
					Button btnCancel = (Button) dialog.findViewById(R.id.BtnCancel);
					Button btnOk = (Button) dialog.findViewById(R.id.BtnOk);

					btnOk.setOnClickListener(btnOkclick);
					btnSwap.setOnClickListener(btnSwapclick);
					btnCancel.setOnClickListener(btnCancelclick);

					dialog.show();
				}
				if (mFunctionUsed) {

					dialog.setContentView(R.layout.functiondialog);
					dialog.setTitle(getText(R.string.functiontitle));

					mSpnFunction = (Spinner) dialog.findViewById(R.id.spnFunction);
					setSpinFunction(mSpnFunction);

					mSpnFunction.setSelection(getFunctionPosition(mFunction));

					View.OnClickListener btnOkclick = new View.OnClickListener() {

						public void onClick(View view) {
							// Stores the function name from column 0 of UtilEtc.mFunction; column
							// 1 is the label shown in the spinner and the title.
							mFunction = UtilEtc.mFunction[mSpnFunction
							                                        .getSelectedItemPosition()][0];
							setTitleFunction();

							SharedPreferences.Editor editor = sharedPreferences
							.edit();
							editor.putString("function", mFunction);
							editor.putString("functionvalue",
									String.valueOf(mFunctionValue));
							editor.putBoolean("functionused", mFunctionUsed);
							editor.commit();

							createText(textViewCalc, "");

							calc.setCalc(textViewCalc.getText().toString());

							calcWebview();

							dialog.dismiss();
						}

					};
					View.OnClickListener btnCancelclick = new View.OnClickListener() {
						public void onClick(View view) {
							dialog.dismiss();
						}

					};

					Button btnCancel = (Button) dialog
					.findViewById(R.id.BtnCancel);
					Button btnOk = (Button) dialog.findViewById(R.id.BtnOk);

					btnOk.setOnClickListener(btnOkclick);
					btnCancel.setOnClickListener(btnCancelclick);

					dialog.show();
				}
			}
		};
		/**
		 * Currency spinner selection.
		 */
		private AdapterView.OnItemSelectedListener spnCurrencyOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		};

		/**
		 * Direct input of the expression.
		 */
		private View.OnClickListener textViewCalcClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				// The text from before direct editing is kept in mOlddata, which the menu handler
				// stores as this page's undo value.
				mOlddata = textViewCalc.getText().toString();
				// The same text is also written to the plain "olddata" key right away.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// ::::::: rireki
				// save
				editor.putString("olddata",
						textViewCalc.getText().toString());
				editor.commit();

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
				LinearLayout colorLayout = new LinearLayout(MainActivity.this);

				editTextCalc = new EditText(MainActivity.this);
				editTextCalc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// The view is textViewCalc, so the dialog starts with the whole current expression
				// for free editing.
				editTextCalc.setText(((TextView) view).getText().toString());
				editTextCalc.setWidth(mviewWidth - 50);
				colorLayout.addView(editTextCalc);

				alertDialog.setTitle(R.string.directinput);
				alertDialog.setView(colorLayout);
				alertDialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						textViewCalc.setText(editTextCalc.getText()
								.toString());
						// After direct editing the cursor moves to the end of the new text.
						mintcursol = textViewCalc.getText().length();

						createText(textViewCalc, "");

						// The dialog text is passed to setCalc directly, so the expression takes
						// effect even before any key is pressed.
						calc.setCalc(editTextCalc.getText().toString());

						// WEBVIEW
						calcWebview();

					}
				});
				alertDialog.show();
			}
		};

		/**
		 * Result settings (change, rounding, display).
		 */
		private View.OnClickListener textViewResultClickListener = new View.OnClickListener() {
			// Builds the result-settings dialog in code: a change expression with history,
			// rounding mode, decimal digits and display mode, all saved for the current page on
			// OK.
			public void onClick(View view) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
				// scroll view
				ScrollView myView = new ScrollView(MainActivity.this);
				myView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT, 1));

				// make view

				LinearLayout mainLayout = new LinearLayout(MainActivity.this);
				mainLayout.setOrientation(LinearLayout.VERTICAL);
				myView.addView(mainLayout);

				LinearLayout changeLayout = new LinearLayout(MainActivity.this);
				changeLayout.setOrientation(LinearLayout.HORIZONTAL);
				setLLParamsA(changeLayout);

				ResultDao resultDao = new ResultDao(MainActivity.this);
				editTextChange = new AutoCompleteTextView(MainActivity.this);
				editTextChange.setThreshold(1);
				editTextChange.setMaxLines(1);
				// The suggestion list starts empty; past change expressions come from the history
				// button instead.
				List<String> items = new ArrayList<String>();

				ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(
						MainActivity.this,
						android.R.layout.simple_dropdown_item_1line, items);
				editTextChange.setAdapter(arrayadapter);

				editTextChange.setText(mChange);
				editTextChange.setMinWidth(100);

				setLLParamsB(editTextChange);
				changeLayout.addView(editTextChange);

				buttonRireki = new Button(MainActivity.this);
				buttonRireki.setText("\u25BC");
				buttonRireki.setOnClickListener(rirekiClickListener);
				setLLParamsB(buttonRireki);

				changeLayout.addView(buttonRireki);
				mainLayout.addView(changeLayout);

				TextView rText = new TextView(MainActivity.this);
				rText.setText(R.string.round);
				setLLParamsA(rText);
				mainLayout.addView(rText);

				RadioButton radio01 = new RadioButton(MainActivity.this);
				// The radio ids 0 to 3 equal the mRound values, so check(mRound) and
				// getCheckedRadioButtonId map straight to and from the field.
				radio01.setId(0);
				radio01.setText(R.string.nomal);
				RadioButton radio02 = new RadioButton(MainActivity.this);
				radio02.setId(1);
				radio02.setText(R.string.round);
				RadioButton radio03 = new RadioButton(MainActivity.this);
				radio03.setId(2);
				radio03.setText(R.string.ceil);
				RadioButton radio04 = new RadioButton(MainActivity.this);
				radio04.setId(3);
				radio04.setText(R.string.floor);

				// Radio
				radiorGroup = new RadioGroup(MainActivity.this);
				radiorGroup.addView(radio01);
				radiorGroup.addView(radio02);
				radiorGroup.addView(radio03);
				radiorGroup.addView(radio04);
				radiorGroup.check(mRound);
				setLLParamsB(radiorGroup);
				radiorGroup.setOrientation(LinearLayout.HORIZONTAL);
				mainLayout.addView(radiorGroup);

				LinearLayout ketaLayout = new LinearLayout(MainActivity.this);
				ketaLayout.setOrientation(LinearLayout.HORIZONTAL);
				setLLParamsA(ketaLayout);

				TextView rTextKeta = new TextView(MainActivity.this);
				rTextKeta.setText(R.string.decimalpointdigit);
				setLLParamsB(rTextKeta);
				ketaLayout.addView(rTextKeta);
				mainLayout.addView(ketaLayout);

				mEditTextRound = new EditText(MainActivity.this);
				mEditTextRound.setText(String.valueOf(mRoundKeta));
				mEditTextRound.setMaxLines(1);
				setLLParamsB(mEditTextRound);
				ketaLayout.addView(mEditTextRound);

				TextView percentText = new TextView(MainActivity.this);
				percentText.setText(R.string.display);
				setLLParamsA(percentText);
				mainLayout.addView(percentText);

				RadioButton radio1 = new RadioButton(MainActivity.this);
				// Ids 0 to 4 equal the mPercent values in the same way.
				radio1.setId(0);
				radio1.setText(R.string.nomal);
				RadioButton radio2 = new RadioButton(MainActivity.this);
				radio2.setId(1);
				radio2.setText("%");
				RadioButton radio3 = new RadioButton(MainActivity.this);
				radio3.setId(2);
				radio3.setText(R.string.bin);
				RadioButton radio4 = new RadioButton(MainActivity.this);
				radio4.setId(3);
				radio4.setText(R.string.oct);
				RadioButton radio5 = new RadioButton(MainActivity.this);
				radio5.setId(4);
				radio5.setText(R.string.hex);

				// Radio
				radioGroup = new RadioGroup(MainActivity.this);
				radioGroup.addView(radio1);
				radioGroup.addView(radio2);
				radioGroup.addView(radio3);
				radioGroup.addView(radio4);
				radioGroup.addView(radio5);
				radioGroup.check(mPercent);
				setLLParamsB(radioGroup);
				radioGroup.setOrientation(LinearLayout.HORIZONTAL);
				mainLayout.addView(radioGroup);

				alertDialog.setTitle(R.string.toresult);
				alertDialog.setView(myView);
				alertDialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

						mRound = radiorGroup.getCheckedRadioButtonId();

						mChange = editTextChange.getText().toString();

						mPercent = radioGroup.getCheckedRadioButtonId();

						String mData = mEditTextRound.getText().toString();

						// The digit count is rounded to an integer, e.g. "2.6" becomes "3";
						// anything non-numeric becomes "0".
						if (UtilString.checkNum(mData)){
							mData = String.valueOf(Math.round(Float.valueOf(mData)));
							mEditTextRound.setText(mData);
						}else{
							mEditTextRound.setText("0");
						}

						mRoundKeta = Integer.valueOf(mEditTextRound.getText()
								.toString());
						setTitleExt();

						SharedPreferences.Editor editor = sharedPreferences
						.edit();

						// Saved under the same per-page keys onCreate and getGamenPreferences
						// read.
						if (gGamencount == 0) {
							editor.putInt("round", mRound);
							editor.putString("change", mChange);
							editor.putInt("percent", mPercent);
							editor.putInt("roundketa", mRoundKeta);
						} else {
							editor.putInt("round" + Integer.toString(gGamencount),
									mRound);
							editor.putString("change"
									+ Integer.toString(gGamencount), mChange);
							editor.putInt("percent"
									+ Integer.toString(gGamencount), mPercent);
							editor.putInt("roundketa"
									+ Integer.toString(gGamencount), mRoundKeta);
						}
						editor.commit();

						SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyyMMddHHmmss");

						// initialize
						ResultDao resultDao = new ResultDao(MainActivity.this);
						Result result = null;
						// One Result row per distinct change expression: a new one is inserted, an
						// existing one only gets a fresh timestamp.
						List<Result> resultBdList = resultDao.list("content = ?",
								new String[]{mChange});

						if (resultBdList.size() == 0) {
							// insert
							result = new Result();
							result.setContent(mChange);
						} else {
							// update
							result = resultBdList.get(0);
						}
						result.setHiduke(sdf.format(new Date()));
						resultDao.save(result);
						createText(textViewCalc, "");

						calc.setCalc(textViewCalc.getText().toString());

						// WEBVIEW
						calcWebview();

					}

				});
				alertDialog.show();
			}
		};

		private View.OnClickListener rirekiClickListener = new View.OnClickListener() {
			// Lists every stored change expression; when the table is empty, "+0" is saved first
			// so the list never opens empty.
			public void onClick(View view) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

				// initialize
				ResultDao resultDao = new ResultDao(MainActivity.this);

				// select
				List<Result> resultBdList = resultDao.list(null, null);
				List<String> values = new ArrayList<String>();
				for (Result result : resultBdList) {
					values.add(result.getContent());
				}

				if (values.size() == 0) {
					// data
					Result result = new Result();
					// format
					SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyyMMddHHmmss");

					result.setContent("+0");
					result.setHiduke(sdf.format(new Date()));
					resultDao.save(result);
					values.add(result.getContent());
				}
				final CharSequence[] charseq = values.toArray(new CharSequence[0]);

				alertDialog.setTitle(R.string.history);

				alertDialog.setItems(charseq,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Picking an entry only fills the field; it takes effect when the result
						// dialog's OK is pressed.
						editTextChange.setText(charseq[which]);

					}
				});
				AlertDialog alert = alertDialog.create();
				alert.show();
			}
		};

		/**
		 * Calculator keys.
		 */
		private View.OnClickListener calcClickListener = new View.OnClickListener() {
			// Handles every key: mOlddata captures the text first, the switch edits the text and
			// cursor and picks a vibration length, then the expression is trimmed, passed to calc
			// and evaluated unless equal mode holds it back.
			public void onClick(View view) {
				mOlddata = textViewCalc.getText().toString();
				// vibration length
				int intVibrate;
				switch (view.getId()) {
				case R.id.Btn0:
					createText(textViewCalc, "0");
					intVibrate = 30;
					break;
				case R.id.Btn00:
					createText(textViewCalc, "00");
					intVibrate = 30;
					break;
				case R.id.Btn01:
					createText(textViewCalc, "1");
					intVibrate = 30;
					break;
				case R.id.Btn02:
					createText(textViewCalc, "2");
					intVibrate = 30;
					break;
				case R.id.Btn03:
					createText(textViewCalc, "3");
					intVibrate = 30;
					break;
				case R.id.Btn04:
					createText(textViewCalc, "4");
					intVibrate = 30;
					break;
				case R.id.Btn05:
					createText(textViewCalc, "5");
					intVibrate = 40;
					break;
				case R.id.Btn06:
					createText(textViewCalc, "6");
					intVibrate = 30;
					break;
				case R.id.Btn07:
					createText(textViewCalc, "7");
					intVibrate = 30;
					break;
				case R.id.Btn08:
					createText(textViewCalc, "8");
					intVibrate = 30;
					break;
				case R.id.Btn09:
					createText(textViewCalc, "9");
					intVibrate = 30;
					break;
				case R.id.BtnAC:
					textViewCalc.setText("");
					mintcursol = 0;
					intVibrate = 20;
					break;
				case R.id.BtnBK:
					// Deletes the character before the cursor, plus any letters or "!" before it,
					// so a function name goes as a whole. Example: "3+sin" with the cursor at 5
					// leaves strL "3+si", the loop strips "i" and "s" and moves the cursor to 3,
					// and the final decrement leaves "3+" with the cursor at 2.
					if (mintcursol > 0) {
						String strL = textViewCalc.getText().toString()
								.substring(0, mintcursol - 1);
						String strR = textViewCalc.getText().toString()
								.substring(mintcursol, textViewCalc.getText().length());
						// a function name is deleted as a whole
						for (int i = strL.length() - 1; i >= 0
								&& strL.substring(i, i + 1).matches("[a-zA-Z\\!]"); i--) {
							strL = strL.substring(0, strL.length() - 1);
							mintcursol--;
						}
						textViewCalc.setText(strL + strR);
						mintcursol--;
					} else if (textViewCalc.getText().length() > 0) {
						String str = textViewCalc.getText().toString();
						String strWk = textViewCalc.getText().toString();
						for (int i = 0; i < str.length(); i++) {
							if (!str.substring(i, i + 1).matches("[a-zA-Z\\!]")) {
								break;
							}
							strWk = str.substring(i);
						}
						textViewCalc.setText(strWk.substring(mintcursol + 1,
								strWk.length()));
					}
					createText(textViewCalc, "");
					intVibrate = 20;
					break;
				case R.id.BtnBL:
					// Moves left past one character and any function name before it: "2+cos" with
					// the cursor at 5 ends with the cursor at 2, just before "c".
					if (mintcursol > 0) {
						String strL = textViewCalc.getText().toString()
								.substring(0, mintcursol - 1);
						for (int i = strL.length() - 1; i >= 0
								&& strL.substring(i, i + 1).matches("[a-zA-Z\\!]"); i--) {
							mintcursol--;
						}
						mintcursol--;
						createText(textViewCalc, "");
					}
					intVibrate = 20;
					break;
				case R.id.BtnBR:
					// Moves right past a function name and one more character: "2+cos(" with the
					// cursor at 2 skips "cos" to 5 and then "(" to 6.
					if (mintcursol < textViewCalc.getText().length()) {
						String strR = textViewCalc.getText().toString()
								.substring(mintcursol);
						for (int i = 0; i < strR.length(); i++) {
							if (!strR.substring(i, i + 1).matches("[a-zA-Z\\!]")) {
								break;
							}
							mintcursol++;
						}
						if (mintcursol < textViewCalc.getText().length()) {
							mintcursol++;
						}
						createText(textViewCalc, "");
					}
					intVibrate = 20;
					break;
				case R.id.BtnCALL:
					// BtnCALL's action follows mExtension: open the save or recall dialog, trigger
					// equal-mode evaluation, toggle a conversion mode, or insert the chosen
					// function name.
					if (mExtension.equals(EXTENSION_CALL)) {
						if (!mIsGame) {
							intentCall();
							intVibrate = 20;
						} else {
							intVibrate = 30;
						}
					} else if (mExtension.equals(EXTENSION_EQUAL)) {
						mBolEqualBtn = true;
						intVibrate = 30;
					} else if (mExtension.equals(EXTENSION_CURRENCYONOFF)) {
						if (mCurrencyUsed) {
							mCurrencyUsed = false;
						} else {
							mCurrencyUsed = true;
						}
						// The toggle is saved at once, and UnitAllOnOff shows or hides the title
						// extension to match.
						mEditor.putBoolean("currency_key", mCurrencyUsed);
						mEditor.commit();
						UnitAllOnOff();
						intVibrate = 30;
					} else if (mExtension.equals(EXTENSION_LENGTHONOFF)) {
						if (mUnitUsed == 0) {
							mUnitUsed = UtilEtc.UNIT_LENGTH;
						} else {
							mUnitUsed = 0;
						}
						mEditor.putInt("unit_key", mUnitUsed);
						mEditor.commit();
						// The unit table is set even when the toggle turns units off, so it is
						// ready for the next switch-on.
						mCheckUnit = UtilEtc.mLengthUnit;
						UnitAllOnOff();
						intVibrate = 30;
					} else if (mExtension.equals(EXTENSION_WEIGHTONOFF)) {
						if (mUnitUsed == 0) {
							mUnitUsed = UtilEtc.UNIT_WEIGHT;
						} else {
							mUnitUsed = 0;
						}
						mEditor.putInt("unit_key", mUnitUsed);
						mEditor.commit();
						mCheckUnit = UtilEtc.mWeightUnit;
						UnitAllOnOff();
						intVibrate = 30;
					} else if (mExtension.equals(EXTENSION_AREAONOFF)) {
						if (mUnitUsed == 0) {
							mUnitUsed = UtilEtc.UNIT_AREA;
						} else {
							mUnitUsed = 0;
						}
						mEditor.putInt("unit_key", mUnitUsed);
						mEditor.commit();
						mCheckUnit = UtilEtc.mAreaUnit;
						UnitAllOnOff();
						intVibrate = 30;
					} else if (mExtension.equals(EXTENSION_FUNCTION)) {
						createText(textViewCalc, mFunction);
						intVibrate = 20;
					} else {
						intVibrate = 30;
					}
					break;
				case R.id.BtnDivide:
					// Operators and ")" are added only when checkString allows them after the
					// character before the cursor.
					if (checkString(textViewCalc.getText().toString())) {
						createText(textViewCalc, "/");
					}
					intVibrate = 20;
					break;
				case R.id.BtnDot:
					createText(textViewCalc, UtilEtc.mDECIMAL_POINT);
					intVibrate = 30;
					break;
				case R.id.BtnEXT:
					createText(textViewCalc, "%");
					intVibrate = 20;
					break;
				case R.id.BtnLK:
					createText(textViewCalc, "(");
					intVibrate = 20;
					break;
				case R.id.BtnMinas:
					if (checkString(textViewCalc.getText().toString())) {
						createText(textViewCalc, "-");
					}
					intVibrate = 20;
					break;
				case R.id.BtnMultipy:
					if (checkString(textViewCalc.getText().toString())) {
						createText(textViewCalc, "*");
					}
					intVibrate = 20;
					break;
				case R.id.BtnPlus:
					if (checkString(textViewCalc.getText().toString())) {
						createText(textViewCalc, "+");
					}
					intVibrate = 20;
					break;
				case R.id.BtnRK:
					if (checkString(textViewCalc.getText().toString())) {
						createText(textViewCalc, ")");
					}
					intVibrate = 20;
					break;
				default:
					intVibrate = 30;
					break;
				}
				if (mIsVibrate) {
					new VibratorTask(MainActivity.this, vibrator, intVibrate).execute();
				}
				// keep the last line visible while typing at the end
				if (mintcursol == textViewCalc.length()) {
					// Lines that fit = view height / text size, e.g. 300 / 50 = 6; with 8 lines
					// the view scrolls down 50 * 2 = 100 px.
					int intLines = (int) (mScrollView01.getHeight()
							/ textViewCalc.getTextSize());
					if (textViewCalc.getLineCount() > intLines) {
						mScrollView01.scrollTo(0,
								(int) (textViewCalc.getTextSize()
								* (textViewCalc.getLineCount() - intLines)));
					}
				}
				if (textViewCalc.getText().toString().equals("")) {
					mScrollView01.scrollTo(0, 0);
				}
				// trailing operators are left out of the calculation
				String strCalc = textViewCalc.getText().toString();
				// Scans back to the last digit, ")" or "%" and drops what follows, e.g. "12+3*" is
				// calculated as "12+3"; if no such character exists the text is kept whole.
				if (strCalc.length() > 1) {
					for (int i = strCalc.length(); i > 0; i--) {
						String strWk = strCalc.substring(i - 1, i);
						if (UtilString.checkNum(strWk) || strWk.equals(")")
								|| strWk.equals("%")) {
							strCalc = strCalc.substring(0, i);
							break;
						}
					}
				}
				calc.setCalc(strCalc);
				// In equal mode the expression is updated but not evaluated until BtnCALL sets
				// mBolEqualBtn; AC is the one key that still evaluates, so the result follows a
				// cleared expression.
				if (mBolEqual && view.getId() != R.id.BtnAC) {
					if (mBolEqualBtn) {
						calcWebview();
						mBolEqualBtn = false;
					}
					return;
				}
				calcWebview();
			}
		};

		private View.OnLongClickListener calcLongClickListener = new View.OnLongClickListener() {
			public boolean onLongClick(View view) {
				// Starts a repeat chain for the held key; returning false means the long press is
				// not reported as consumed.
				mBolTouch = true;
				mNowView = view;
				if (!mIsFirstContinue) {
					mIsFirstContinue = true;
					Message message = new Message();
					message.what = MESSAGE_WHAT;
					continueHandler.sendMessageDelayed(message, REPEAT_INTERVAL);
				}
				return false;
			}
		};

		private View.OnLongClickListener callLongClickListener = new View.OnLongClickListener() {
			// Returns true so the long press is consumed and not also treated as a tap.
			public boolean onLongClick(View view) {
				textCurrencyClickListener.onClick(view);
				return true;
			}
		};

		private View.OnTouchListener calcTouchListener = new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				// Both listeners are needed, because the long click starts repeating and only
				// ACTION_UP or ACTION_CANCEL here ends it.
				if (mBolTouch && (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
					// Clearing mBolTouch ends the chain, because continueHandler re-posts only
					// while it is true.
					mBolTouch = false;
					mIsFirstContinue = false;
					continueHandler.removeMessages(MESSAGE_WHAT);
				}
				return false;
			}
		};

		private Handler continueHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Each message replays one click of the held key and queues the next one
				// REPEAT_INTERVAL ms later.
				if (mBolTouch) {
					calcClickListener.onClick(mNowView);
					continueHandler.sendMessageDelayed(obtainMessage(), REPEAT_INTERVAL);
				}
			}
		};

		private View.OnClickListener optCallClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				// The history activity returns through onActivityResult with REQUEST_TEXT.
				Intent intent = new Intent(MainActivity.this, RirekiActivity.class);
				startActivityForResult(intent, REQUEST_TEXT);
				mDialogCall.dismiss();
			}
		};

		private View.OnClickListener optSaveClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				saveData();
				mDialogCall.dismiss();
			}
		};

		/**
		 * @param s function name
		 * @return  position in the function list, 0 when not found
		 */
		private int getFunctionPosition(String s) {
			// Linear search by name in column 0; an unknown name gives 0, so the spinner and title
			// fall back to the first function.
			int i = 0;
			for (i = 0; i < UtilEtc.mFunction.length; i++) {
				if (UtilEtc.mFunction[i][0].equals(s)) {
					return i;
				}
			}
			return 0;
		}

		/**
		 * @param s unit name
		 * @return  position in the unit list, 0 when not found
		 */
		private int getUnitPosition(String s) {
			// Same search over the active unit table; an unknown name gives the first unit.
			int i = 0;
			for (i = 0; i < mCheckUnit.length; i++) {
				if (mCheckUnit[i][0].equals(s)) {
					return i;
				}
			}
			return 0;
		}

		/**
		 * @param s currency code
		 * @return  position in the currency list, 0 when not found
		 */
		private int getCurrencyPosition(String s) {
			int i = 0;
			for (i = 0; i < mCurrencyStrings.length; i++) {
				if (mCurrencyStrings[i][1].equals(s)) {
					return i;
				}
			}
			return 0;
		}

		/**
		 * @param spinner Spinner
		 * @return  currency icon list
		 */
		private List<Integer> setSpinCurrency(Spinner spinner) {
			// Builds the flag spinner over mCurrencyIds, so positions line up with
			// mCurrencyStrings.
			List<Integer> arItem = Arrays.asList(mCurrencyIds);
			ArrayAdapter<Integer> adapter = new CurrencyAdapter(this, R.layout.spincurrency, arItem);

			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(spnCurrencyOnItemSelectedListener);
			return arItem;
		}

		/**
		 * @param i int
		 * @param spnUnit Spinner
		 */
		private void setSpinUnit(int i, Spinner spnUnit) {
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					this, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Each label is the column 2 text followed by the column 0 name in brackets, added in
			// table order so a spinner position indexes mCurrencyIds' counterpart row in
			// mCheckUnit.
			for (int k = 0; k < mCheckUnit.length; k++) {
				adapter.add(" " + mCheckUnit[k][2] + " (" + mCheckUnit[k][0]
						+ ")");
			}

			spnUnit.setAdapter(adapter);

		}

		/**
		 * @param spnFunction Spinner	
		 */	
		private void setSpinFunction(Spinner spnFunction) {
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					this, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			for (int k = 0; k < UtilEtc.mFunction.length; k++) {
				adapter.add(" " + UtilEtc.mFunction[k][1]);
			}

			spnFunction.setAdapter(adapter);

		}

		/**
		 * @return  true when the rate was read
		 */
		boolean getRate() {

			boolean bolGet = false;
			try {
				// Fetches a conversion page for the stored pair; the codes are upper-cased for the
				// request.
				String strHttp = UtilHttp
				.getHttpStr("https://www.google.com/finance/converter?hl=en&a=1&from="
						+ mCurBase.toUpperCase()
						+ "&to="
						+ mCurTarget.toUpperCase());

				// Wrapping the response in brackets lets a single JSON object parse as a
				// one-element array.
				strHttp = "[" + strHttp + "]";

				JSONArray recArray = new JSONArray(strHttp);

				for (int i = 0; i < recArray.length(); i++) {
					JSONObject rActiveRecord = recArray.getJSONObject(i);
					// Only records whose icc flag is true are used; the rate is the first
					// space-separated word of "rhs", and text with no space leaves the rate at 1.
					if (rActiveRecord.getBoolean("icc")) {
						BigDecimal mCurWk = new BigDecimal(1);
						String ret = rActiveRecord.getString("rhs");
						// the rate is the first word
						String[] mWk = ret.split(" ");
						int x = ret.indexOf(" ");
						if (x>=0){
							mCurWk = new BigDecimal(mWk[0]);
						}
						mCurValue = mCurWk;
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("curvalue", String.valueOf(mCurValue));
						editor.commit();
						bolGet = true;
					}
				}
				// An empty array and any exception both show the same failure toast, and the
				// method returns false.
				if (recArray.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							getText(R.string.getratebutout), Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						getText(R.string.getratebutout), Toast.LENGTH_SHORT)
						.show();
				Log.e("DEBUGTAG","Exception",e);						
			}
			return bolGet;
		}

		private boolean getRateback3() {
			try {
				// The whole response body is parsed as the rate; a non-numeric body throws, shows
				// the toast and returns false.
				String strHttp = UtilHttp
				.getHttpStr("http://www.exchangerate-api.com/"
						+ mCurBase+ "/" + mCurTarget+ "/1?k=YOUR_API_KEY");
				mCurValue = new BigDecimal(strHttp);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("curvalue", String.valueOf(mCurValue));
				editor.commit();
				return true;

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						getText(R.string.getratebutout), Toast.LENGTH_SHORT)
						.show();
				Log.e("DEBUGTAG","Exception",e);						
				return false;
			}

		}

		private boolean getRateback2() {
			try {
				String strHttp = UtilHttp
				.getHttpStr("http://finance.yahoo.com/currency-converter/?amt=1&from="
						+ mCurBase
						+ "&to="
						+ mCurTarget
						+ "&submit=Convert");
				Pattern p = Pattern.compile("lang=(.*)");
				Matcher m = p.matcher(strHttp);
				if (m.find()) {
					System.out.println("\u30de\u30c3\u30c1\u3057\u307e\u3059");
					System.out.println("\u30de\u30c3\u30c1\u3057\u305f\u90e8\u5206\u306f " + m.group()
							+ " \u3067\u3059");
				} else
					System.out.println("\u30de\u30c3\u30c1\u3057\u307e\u305b\u3093");

				return false;

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						getText(R.string.getratebutout), Toast.LENGTH_SHORT)
						.show();
				Log.e("DEBUGTAG","Exception",e);						
				return false;
			}

		}

		private boolean getRateback() {

			boolean bolGet = false;
			try {
				String strHttp = UtilHttp
				.getHttpStr("http://xurrency.com/api/"
						+ mCurBase
						+ "/"
						+ mCurTarget + "/1");

				strHttp = "[" + strHttp + "]";

				JSONArray recArray = new JSONArray(strHttp);

				for (int i = 0; i < recArray.length(); i++) {
					JSONObject rActiveRecord = recArray.getJSONObject(i);
					// A record counts only with status "ok"; the rate is result.value, stored as
					// "curvalue" at once.
					if (rActiveRecord.getString("status").equals("ok")) {
						JSONObject resultJSON = rActiveRecord.getJSONObject("result");
						mCurValue = new BigDecimal(resultJSON.getString("value"));
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("curvalue", String.valueOf(mCurValue));
						editor.commit();
						bolGet = true;
					}
				}
				if (recArray.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							getText(R.string.getratebutout), Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						getText(R.string.getratebutout), Toast.LENGTH_SHORT)
						.show();
				Log.e("DEBUGTAG","Exception",e);						
			}
			return bolGet;
		}


		/**
		 * Shows the title extension only when currency, unit or function is used.
		 */
		private void UnitAllOnOff() {
			// The base, separator and target fields in the title are hidden when no conversion
			// mode is on; otherwise they are refilled through setTitleExt and shown.
			if ((!mCurrencyUsed) && (mUnitUsed <= 0) && (!mFunctionUsed)) {
				mTxtTitleTarget.setVisibility(View.GONE);
				mTxtTitleBase.setVisibility(View.GONE);
				mTxtTitleHaihun.setVisibility(View.GONE);
			} else {
				setTitleExt();
				mTxtTitleTarget.setVisibility(View.VISIBLE);
				mTxtTitleBase.setVisibility(View.VISIBLE);
				mTxtTitleHaihun.setVisibility(View.VISIBLE);

			}

		}

		/**
		 * Sets the colors and the size of the buttons.
		 */
		private void setBtnColor() {
			UnitAllOnOff();
			int intViewTotal = mviewWidth + mviewHeight;
			int intButtonSize;
			// rows and columns of the button grid
			int intButtonRows = 6;
			int intButtonColumns;
			int intViewSize;

			Configuration configuration = getResources().getConfiguration();
			// Landscape lays keys out 6 wide and 4 high, portrait 4 wide and 6 high, which sets
			// both the row divisor and the column width below.
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				intButtonColumns = 6;
				intButtonRows = 4;
			} else {
				intButtonColumns = 4;
			}

			int CSTATUSHEIGHT = 0;

			mBtnColor = R.drawable.imagebutton;
			String btncolor1 = sharedPreferences.getString("btncolor1_key", "0");
			// Values "0" to "12" pick a background drawable; any other value keeps the default set
			// just above.
			if (btncolor1.equals("0")) {
				mBtnColor = R.drawable.imagebutton;
			} else if (btncolor1.equals("1")) {
				mBtnColor = R.drawable.aimagebutton;
			} else if (btncolor1.equals("2")) {
				mBtnColor = R.drawable.bimagebutton;
			} else if (btncolor1.equals("3")) {
				mBtnColor = R.drawable.cimagebutton;
			} else if (btncolor1.equals("4")) {
				mBtnColor = R.drawable.dimagebutton;
			} else if (btncolor1.equals("5")) {
				mBtnColor = R.drawable.eimagebutton;
			} else if (btncolor1.equals("6")) {
				mBtnColor = R.drawable.fimagebutton;
			} else if (btncolor1.equals("7")) {
				mBtnColor = R.drawable.gimagebutton;
			} else if (btncolor1.equals("8")) {
				mBtnColor = R.drawable.himagebutton;
			} else if (btncolor1.equals("9")) {
				mBtnColor = R.drawable.iimagebutton;
			} else if (btncolor1.equals("10")) {
				mBtnColor = R.drawable.jimagebutton;
			} else if (btncolor1.equals("11")) {
				mBtnColor = R.drawable.kimagebutton;
			} else if (btncolor1.equals("12")) {
				mBtnColor = R.drawable.limagebutton;
			}
			// Transparent mode overrides whatever style was chosen.
			if (mTrans) {
				mBtnColor = R.drawable.zimagebutton;
			}
			// setColor maps the stored number to a color and falls back to the given default for
			// "0" or unknown values.
			mBtnColorFont = setColor(sharedPreferences.getString("btncolor1font_key",
					"0"), Color.WHITE);

			String btncolor2 = sharedPreferences.getString("btncolor2_key", "0");

			if (btncolor2.equals("0")) {
				mBtnColor2 = R.drawable.imagebuttonetc;
			} else if (btncolor2.equals("1")) {
				mBtnColor2 = R.drawable.aimagebutton;
			} else if (btncolor2.equals("2")) {
				mBtnColor2 = R.drawable.bimagebutton;
			} else if (btncolor2.equals("3")) {
				mBtnColor2 = R.drawable.cimagebutton;
			} else if (btncolor2.equals("4")) {
				mBtnColor2 = R.drawable.dimagebutton;
			} else if (btncolor2.equals("5")) {
				mBtnColor2 = R.drawable.eimagebutton;
			} else if (btncolor2.equals("6")) {
				mBtnColor2 = R.drawable.fimagebutton;
			} else if (btncolor2.equals("7")) {
				mBtnColor2 = R.drawable.gimagebutton;
			} else if (btncolor2.equals("8")) {
				mBtnColor2 = R.drawable.himagebutton;
			} else if (btncolor2.equals("9")) {
				mBtnColor2 = R.drawable.iimagebutton;
			} else if (btncolor2.equals("10")) {
				mBtnColor2 = R.drawable.jimagebutton;
			} else if (btncolor2.equals("11")) {
				mBtnColor2 = R.drawable.kimagebutton;
			} else if (btncolor2.equals("12")) {
				mBtnColor2 = R.drawable.limagebutton;
			}
			if (mTrans) {
				mBtnColor2 = R.drawable.zimagebutton;
			}

			mBtnColor2Font = setColor(sharedPreferences.getString("btncolor2font_key",
					"0"), Color.WHITE);

			mCalcColor = setColor(sharedPreferences.getString("calccolor_key", "0"),
					Color.WHITE);
			mCalcFontColor = setColor(sharedPreferences.getString("calcfontcolor_key",
					"0"), Color.BLACK);
			textViewCalc.setTextColor(mCalcFontColor);
			textViewCalc.setBackgroundColor(mCalcColor);

			mResultColor = setColor(sharedPreferences.getString("resultcolor_key",
					"0"), Color.argb(255, 143, 188, 143));
			mResultFontColor = setColor(sharedPreferences.getString(
					"resultfontcolor_key", "0"), Color.BLACK);

			textViewResult.setBackgroundColor(mResultColor);
			textViewResult.setTextColor(mResultFontColor);

			mInputFont = sharedPreferences.getString(
					"inputfont_key", "0");

			// Both displays use the same bundled font asset.
			textViewCalc.setTypeface(Typeface.createFromAsset(getAssets(), "font/7barPBd.TTF"));
			textViewResult.setTypeface(Typeface.createFromAsset(getAssets(), "font/7barPBd.TTF"));

			// The result is reset to "0" and overwritten when the next evaluation finishes.
			textViewResult.setText("0");

			mBackColor = setColor(
					sharedPreferences.getString("backcolor_key", "0"), Color.BLACK);

			if (mTrans) {
				mMainview.setBackgroundColor(Color.argb(0, 255, 255, 255));
				mTablemain.setBackgroundColor(Color.argb(0, 255, 255, 255));
			} else {
				mMainview.setBackgroundColor(mBackColor);
				mTablemain.setBackgroundColor(mBackColor);
			}

			// status bar height by screen size
			if (intViewTotal == 560) {
				// A few exact width-plus-height totals get fixed status and ad heights; any other
				// total measures the status height below.
				mintADShight = 15;
				CSTATUSHEIGHT = 19;
				intViewSize = 0;
			} else if (intViewTotal == 800) {
				mintADShight = 26;
				CSTATUSHEIGHT = 25;
				intViewSize = 0;
			} else if (intViewTotal == 1280) {
				mintADShight = 44;
				CSTATUSHEIGHT = 38;
				intViewSize = 0;
			} else if (intViewTotal == 1334) {
				mintADShight = 44;
				CSTATUSHEIGHT = 29;
				intViewSize = 4;
			} else {
				// The status bar height is taken as the height of a system notification icon
				// bitmap.
				int icon = getResources().getIdentifier(
						"stat_notify_sync_noanim", "drawable", "android"); 
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), icon);
				CSTATUSHEIGHT = bmp.getHeight(); 

				// Models not matched by these Build.MODEL substrings use the measured height,
				// capped at 44 px when the view is under 1500 px high; matched models use fixed
				// heights by orientation.
				if ((Build.MODEL.indexOf("Kindle") < 0)
						&& (Build.MODEL.indexOf("KFOT") < 0)
						&& (Build.MODEL.indexOf("KFTT") < 0)
						&& (Build.MODEL.indexOf("WFJWI") < 0)
						&& (Build.MODEL.indexOf("WFJWA") < 0)) {
					if (mviewHeight < 1500) {
						mintADShight = CSTATUSHEIGHT;
						if (CSTATUSHEIGHT > 44) {
							mintADShight = 44;
							CSTATUSHEIGHT = mintADShight;
						}
					}
				} else {
					// Kindle devices use fixed heights
					if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (Build.MODEL.indexOf("Kindle") >= 0) {
							CSTATUSHEIGHT = 64;
						}
					} else {
						if ((Build.MODEL.indexOf("Kindle") < 0)
								&& (Build.MODEL.indexOf("KFTT") >= 0)) {
							mviewHeight = mviewHeight - 50;
						}
						CSTATUSHEIGHT = 52;
					}
				}
				intViewSize = 0;
			}
			// set ad`s hight
			LinearLayout linearAd = (LinearLayout)findViewById(R.id.ads);
			// The ad height is then taken from the ad container's layout height plus 5, replacing
			// the values set above, and it is 0 in landscape.
			mintADShight = linearAd.getLayoutParams().height+5;
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mintADShight = 0;
			} 
			// set button's size
			intButtonSize = mviewHeight - mScrollView01.getLayoutParams().height
					- mScrollView02.getLayoutParams().height - CSTATUSHEIGHT * 2 - mHeightadjustment;
			// AD CHECK
			if (getText(R.string.FREE).equals("Y")) {
				intButtonSize = intButtonSize - mintADShight;
			}
			// Example: view height 1280, areas 213 and 60, status 38 taken twice, no adjustment
			// gives 931; with an ad of 44 + 5 that leaves 882, and 882 / 6 rows = 147 px per key,
			// less intViewSize.
			intButtonSize = intButtonSize / intButtonRows - intViewSize;
			int intUnit = mviewWidth / intButtonColumns;

			setButton(btn0, intUnit, intButtonSize, intButtonSize, mBtnColorFont,
					mBtnColor);
			setButton(btn00, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btn01, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btn02, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btn03, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btn04, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btn05, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btn06, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btn07, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btn08, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btn09, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btnDot, intUnit, intButtonSize, intButtonSize,
					mBtnColorFont, mBtnColor);
			setButton(btnPlus, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			setButton(btnMinas, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			setButton(btnMultipy, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			setButton(btnDivide, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			setButton(btnBK, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			setButton(btnRK, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			setButton(btnLK, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			setButton(btnAC, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			setButton(btnBL, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			setButton(btnBR, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			setButton(btnExt, intUnit, intButtonSize, intButtonSize,
					mBtnColor2Font, mBtnColor2);
			// The CALL key always uses blue text and its own drawable, whatever style is chosen.
			setButton(btnCALL, intUnit, intButtonSize, intButtonSize,
					Color.BLUE, R.drawable.imagebuttonop2);
		}

		/**
		 * @param no color number from the preferences
		 * @param colordefault color for any other number
		 * @return  Color int
		*/
		private int setColor(String no, int colordefault) {
			// Values "1" to "12" map to fixed colors; "0" and anything else return the caller's
			// default.
			if (no.equals("1")) {
				return Color.rgb(139, 0, 0);
			} else if (no.equals("2")) {
				return Color.rgb(152, 251, 152);
			} else if (no.equals("3")) {
				return Color.rgb(0, 0, 128);
			} else if (no.equals("4")) {
				return Color.rgb(255, 255, 204);
			} else if (no.equals("5")) {
				return Color.rgb(255, 0, 204);
			} else if (no.equals("6")) {
				return Color.rgb(153, 102, 204);
			} else if (no.equals("7")) {
				return Color.rgb(204, 204, 204);
			} else if (no.equals("8")) {
				return Color.parseColor("#f391ca");
			} else if (no.equals("9")) {
				return Color.parseColor("#f8cee4");
			} else if (no.equals("10")) {
				return Color.parseColor("#faf490");
			} else if (no.equals("11")) {
				return Color.parseColor("#bdf0fd");
			} else if (no.equals("12")) {
				return Color.parseColor("#74d2fb");

			} else {
				return colordefault;
			}
		}

		/**
		 * @param button Button
		 * @param intUnit width
		 * @param intButtonSize height
		 * @param intButtonSizeForFont size for the font
		 * @param intColor text color
		 * @param colorback background resource
		 */
		private void setButton(Button button, int intUnit, int intButtonSize,
				int intButtonSizeForFont, Integer intColor, Integer colorback) {
			// Null leaves the button's current text color or background untouched.
			if (intColor != null) {
				button.setTextColor(intColor);
			}
			// height
			button.setHeight(intButtonSize);
			if (colorback != null) {
				button.setBackgroundResource(colorback);
			}
			button.setPadding(0, 0, 0, 0);

			button.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			// set textsize from sharedpreferences
			setTextSize(button);
		}

		/**
		 * Sets the title text and the title extension.
		 */
		private void setTitleExt() {
			// Builds the title text: app name, page number n + 1 when above page 0, the change
			// expression unless it is "+0", then the display and rounding labels. Example: page 1,
			// change "*1.1", hex display and ceil give "<app> 2  *1.1 <hex> <ceil>".
			String strTitle = "";

			if (gGamencount<= 0){
				strTitle = getText(R.string.app_name).toString();
			}else{
				strTitle = getText(R.string.app_name).toString() + " " + Integer.toString(gGamencount + 1) + " ";
			}		
			if (!((mChange == "") || (mChange.equals("+0")))) {
				strTitle = strTitle + " " + mChange;

			}
			if (mPercent == 1) {
				strTitle = strTitle + " %";
			}
			if (mPercent == 2) {
				strTitle = strTitle + " " + getText(R.string.bin).toString();
			}
			if (mPercent == 3) {
				strTitle = strTitle + " " + getText(R.string.oct).toString();
			}
			if (mPercent == 4) {
				strTitle = strTitle + " " + getText(R.string.hex).toString();
			}
			if (mRound == 1) {
				strTitle = strTitle + " " + getText(R.string.round).toString();
			}
			if (mRound == 2) {
				strTitle = strTitle + " " + getText(R.string.ceil).toString();
			}
			if (mRound == 3) {
				strTitle = strTitle + " " + getText(R.string.floor).toString();
			}

			mLeftTitleText.setText(strTitle);

			// The side fields are cleared first so a mode switched off leaves no old flag or unit
			// text.
			mTxtTitleBase.setBackgroundResource(0);
			mTxtTitleTarget.setBackgroundResource(0);
			mTxtTitleBase.setText("");
			mTxtTitleBase.setTypeface(Typeface.DEFAULT_BOLD);
			mTxtTitleTarget.setText("");
			mTxtTitleTarget.setTypeface(Typeface.DEFAULT_BOLD);
			mTxtTitleHaihun.setText(" > ");
			mTxtTitleHaihun.setTypeface(Typeface.DEFAULT_BOLD);

			// Only one mode fills the side fields, in the order currency, unit, function.
			if (mCurrencyUsed) {
				mTxtTitleBase.setBackgroundResource(mCurrencyIds[getCurrencyPosition(mCurBase)]);
				mTxtTitleTarget.setBackgroundResource(mCurrencyIds[getCurrencyPosition(mCurTarget)]);
				
			} else if (mUnitUsed > 0) {
				setTitleUnit();
			} else if (mFunctionUsed) {
				setTitleFunction();
			}
		}

		private void setTitleUnit() {

			// Each case looks up the remembered pair in mCheckUnit, so the table must be the one
			// for mUnitUsed.
			switch (mUnitUsed) {
			case UtilEtc.UNIT_LENGTH:
				mTxtTitleBase.setText(mCheckUnit[getUnitPosition(mUnitBaseL)][0]
				                                                              + " ");
				mTxtTitleTarget
				.setText(" " + mCheckUnit[getUnitPosition(mUnitTargetL)][0] + " ");
				break;
			case UtilEtc.UNIT_WEIGHT:
				mTxtTitleBase.setText(mCheckUnit[getUnitPosition(mUnitBaseW)][0]
				                                                              + " ");
				mTxtTitleTarget
				.setText(" " + mCheckUnit[getUnitPosition(mUnitTargetW)][0] + " ");
				break;
			case UtilEtc.UNIT_AREA:
				mTxtTitleBase.setText(mCheckUnit[getUnitPosition(mUnitBaseA)][0]
				                                                              + " ");
				mTxtTitleTarget
				.setText(" " + mCheckUnit[getUnitPosition(mUnitTargetA)][0] + " ");
				break;
			}
		}

		private void setTitleFunction() {
			// In function mode the separator field shows the function label.
			mTxtTitleHaihun.setText(" "
					+ UtilEtc.mFunction[getFunctionPosition(mFunction)][1] + " ");
		}

		private static void setLLParamsA(View view) {
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		private static void setLLParamsB(View view) {
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		public void calcWebview() {
			// Each call reloads the page and the result arrives later in onPageFinished or
			// setResult, so textViewResult is not yet updated when this returns.
			if (bolNewV) {
				webview.loadUrl("file:///android_asset/neval.html?calc="
						+ calc.getCalc());
			} else {
				webview.loadUrl("file:///android_asset/eval.html");
			}
		}

		public CharSequence changeExpression(String str) {
			// "/" is replaced first because the inserted closing tags contain "/"; replacing it
			// later would rewrite the tags too.
			return Html.fromHtml(str.replaceAll("/", "<FONT color='blue'>/</FONT>").replaceAll("\\+", "<FONT color='blue'>+</FONT>")
					.replaceAll("-", "<FONT color='blue'>-</FONT>")
					.replaceAll("\\*", "<FONT color='blue'>*</FONT>"));
		}

		private void saveData() {
			// Saves the current expression as a new history row for the recall screen.
			Rireki rireki = new Rireki();
			RirekiDao rirekiDao = new RirekiDao(this);
			rireki.setContent(textViewCalc.getText().toString());
			rirekiDao.save(rireki);
			Toast.makeText(this, R.string.savemessage, Toast.LENGTH_SHORT).show();
		}

		private void intentCall() {
			// Offers recall and save; both buttons dismiss this dialog through mDialogCall.
			mDialogCall = new Dialog(this);
			mDialogCall.setContentView(R.layout.dialogcall);
			mDialogCall.setTitle(R.string.savecall);
			mBtnOptCall = (Button) mDialogCall.findViewById(R.id.BtnOptCall);
			mBtnOptSave = (Button) mDialogCall.findViewById(R.id.BtnOptSave);
			mBtnOptCall.setOnClickListener(optCallClickListener);
			mBtnOptSave.setOnClickListener(optSaveClickListener);
			mDialogCall.show();
		}

		/**
		 * Builds the JavaScript expression and shows its result.
		 */
		class CalcObj {
			/**
			 * The JavaScript expression built by the latest setCalc, handed to the page by
			 * calcWebview or getCalc.
			 */
			private String mCalcdata;

			CalcObj(String strCalc) {
				setCalc(strCalc);
			}

			@JavascriptInterface
			public void setCalc(String strCalc) {
				// Leading "(" are split off so the zero stripping below looks at the first number:
				// "((05+3" gives strResult "((" and strTemp "05+3".
				String strTemp = strCalc, strResult = "";
				for (int i = 0; i < (strCalc.length() - 1); i++) {
					if (strCalc.substring(i, i + 1).equals("(")) {
						strTemp = strCalc.substring(i + 1);
						strResult = strCalc.substring(0, i+1) ;
					} else {
						break;
					}
				}

				// if only 0 erese that digit of multi digit numbers 
				if (strTemp.length() >= 2) {
					String strWk = strTemp;
					for (int i = 0; i < (strTemp.length() - 1); i++) {
						if (strTemp.substring(i, i + 1).equals("0")) {
							if (strTemp.length()>(i+1)){
								if (strTemp.substring(i+1,i+2).matches("[0-9]")) {
									strWk = strTemp.substring(i + 1);
								}else{
									break;
								}
							}else{
								strWk = strTemp.substring(i + 1);
							}
						} else {
							break;
						}
					}
					strTemp = strWk;
				}
				strCalc = strResult + strTemp;

				mCalcdata = strCalc;

				// The change expression wraps the input: "5+3" with "*1.1" becomes "(5+3)*1.1",
				// and with "+0" it becomes "(5+3)+0".
				if (mChange != "") {
					mChange = mChange.replaceAll("X", "*");
					mChange = mChange.replaceAll("x", "*");
					mCalcdata = "(" + mCalcdata + ")" + mChange;

				}	
				// 3(...)  3*(...), but not a digit of a function name such as ln2(
				mCalcdata = mCalcdata.replaceAll("(?<![a-zA-Z][0-9]{0,9})([0-9])(\\()", "$1*(");

				// (...)3  (...)*3
				mCalcdata = mCalcdata.replaceAll("(\\))([0-9])", ")*$2");

				mCalcdata = UtilEtc.getCalcLocateString(mCalcdata);

				// %
				if (mCalcdata.indexOf("%") >= 0) {
					// First pass: a number followed by % becomes that number times 0.01. Example
					// "200+10%": at the % the scan goes back over "10" to "+", keeps "200+", and
					// appends "(10*0.01)", giving "200+(10*0.01)".
					String wkDataL = "";
					String wkDataM = "";
					String wkDataR = "";
					int intCur = -1;
					for (int i = 0; i < mCalcdata.length(); i++) {
						if (mCalcdata.substring(i, i + 1).matches("[%]") && i > 0) {
							if (mCalcdata.substring(i - 1, i).matches("[0-9.]")) {

								for (int x = i - 1; x >= 0; x--) {
									if (!mCalcdata.substring(x, x + 1).matches("[0-9.]")
											|| (x == 0)) {

										wkDataL = wkDataL
										+ mCalcdata.substring(intCur + 1, x + 1);
										wkDataM = mCalcdata.substring(x + 1, i);
										wkDataR = "(" + wkDataM + "*0.01)";

										wkDataL = wkDataL + wkDataR;
										break;
									}
								}
								intCur = i;
							}
						}
					}
					wkDataL = wkDataL + mCalcdata.substring(intCur+1);
					mCalcdata = wkDataL;
				}
				// (.....)%
				if (mCalcdata.indexOf("%") >= 0) {
					// Second pass: a bracket group followed by % is matched by counting brackets
					// backwards. Example "(2+3)%": the scan stops at the opening bracket and gives
					// "((2+3)*0.01)".
					String wkDataL = "";
					String wkDataM = "";
					String wkDataR = "";

					int intCur = -1;
					for (int i = 0; i < mCalcdata.length(); i++) {
						if (mCalcdata.substring(i, i + 1).matches("[%]") && i > 0) {
							if (mCalcdata.substring(i - 1, i).matches("[)]")) {
								int intCurKakkol = 0;
								int intCurKakkor = 0;
								for (int x = i - 1; x >= 0; x--) {
									if (mCalcdata.substring(x, x + 1).matches("[)]")) {
										intCurKakkor += 1;
									}
									if (mCalcdata.substring(x, x + 1).matches("[(]")) {
										intCurKakkol += 1;
										if (intCurKakkol == intCurKakkor) {
											wkDataL = wkDataL
											+ mCalcdata.substring(intCur + 1, x + 1);
											wkDataM = mCalcdata.substring(x + 1, i);
											wkDataR = "(" + wkDataM + "*0.01)";

											wkDataL = wkDataL + wkDataR;
											break;
										}

									}
								}
								intCur = i;
							}
						}
					}
					wkDataL = wkDataL + mCalcdata.substring(intCur+1);
					mCalcdata = wkDataL;
				}

				// Any % left after both passes becomes a plain *0.01 factor.
				mCalcdata = mCalcdata.replaceAll("%", "*0.01");

				if (mCurrencyUsed) {
					if (mCurValue.doubleValue() != 1) {
						// Example: with a rate of 150 the expression becomes "(expr) * 150"; a
						// rate of exactly 1 adds nothing.
						mCalcdata = "(" + mCalcdata + ") * " + mCurValue;
					}
				}
				if (mUnitUsed > 0) {
					if (mUnitValue.doubleValue() != 1) {
						mCalcdata =  "(" + mCalcdata + ") * "+ mUnitValue;
					}
				}

				if (mFunctionUsed) {

					// "n!(" is shortened to "n(" when function mode is on.
					mCalcdata = mCalcdata.replaceAll("n!\\(", "n(");
				}
				String multi = "*";
				String over = "/";
				int S = mRoundKeta;
				// A negative digit count swaps the operators so rounding goes to tens and
				// hundreds: -2 divides by 100, rounds, then multiplies by 100.
				if (S < 0) {
					S = S * (-1);
					multi = "/";
					over = "*";
				}
				double pw = Math.pow(10, S);

				// Example: 2 digits and mode 1 give "Math.round(((x)+0.000000000005) * 100.0) /
				// 100.0"; the small addend nudges values just below a halfway point upward.
				if (mRound == 1) {
					mCalcdata = "Math.round(((" + mCalcdata
					+ ")+0.000000000005) " + multi + " " + pw + ") " + over + " "
					+ pw;
				}
				if (mRound == 2) {
					mCalcdata = "Math.ceil(((" + mCalcdata
					+ ")+0.000000000005) " + multi + " " + pw + ") " + over + " "
					+ pw;
				}
				if (mRound == 3) {
					mCalcdata = "Math.floor(((" + mCalcdata
					+ ")+0.000000000005) " + multi + " " + pw + ") " + over
					+ " " + pw;
				}
				// Display modes wrap last, after rounding; "-0" turns the value into a number
				// before toString(radix), so 10 in hex shows "a".
				if (mPercent == 1) {
					mCalcdata = "(" + mCalcdata + ") " + "* 100";
				}
				if (mPercent == 2) {
					mCalcdata = "((" + mCalcdata + ")-0).toString(2)";
				}
				if (mPercent == 3) {
					mCalcdata = "((" + mCalcdata + ")-0).toString(8)";
				}
				if (mPercent == 4) {
					mCalcdata = "((" + mCalcdata + ")-0).toString(16)";
				}

			}

			@JavascriptInterface
			public String getCalc() {
				return mCalcdata;
			}

			/**
			 * @param strResult result of the expression
			 */
			@JavascriptInterface
			public void setResultCore(String strResult) {
				// Results that arrive during the game are ignored so the result area keeps the
				// problem number.
				if (!mIsGame) {

					try {

						boolean bolPoint = false;
						if (strResult.indexOf(".") >= 0) {
							bolPoint = true;
						} else {
							bolPoint = false;
						}

						String strValue = strResult;
						// "NaN" becomes empty text; parsing it later throws, and the catch clears
						// the result area.
						if (strResult.equals("NaN")) {
							strValue = "";
						}

						String strShowResult = strValue;

						// Binary, octal and hex results are shown without their final character.
						if (mPercent == 2 || mPercent == 3 || mPercent == 4) {
							if (strResult.length() > 0) {
								strShowResult = strResult.substring(0,
										strResult.length() - 1);
							}
						} else {

							// With rounding on and a positive digit count the pattern has that
							// many fixed decimals, e.g. 2 gives "#,##0.00" and 1234.5 shows as
							// "1,234.50".
							if ((mRound > 0) && (mRoundKeta > 0)) {
								String Mdegit = "";
								int intketa = mRoundKeta;
								for (int i = 0; i < intketa; i++) {
									Mdegit = Mdegit + "0";
								}

								DecimalFormat df = new DecimalFormat("#,##0." + Mdegit);
								if (bolPoint) {

									// Decimals are nudged by 5e-13 and cut to 11 places before
									// formatting: 0.30000000000000004 becomes 30000000000.05 after
									// scaling, floors to 30000000000, and shows as 0.3.
									strShowResult = df.format(Math.floor(( Double.parseDouble(strValue) + 0.0000000000005) * 100000000000.0) / 100000000000.0);
								} else {
									strShowResult = df.format(Double.parseDouble(strValue));
								}
							} else {
								// Without fixed digits the value gets grouping and up to 20
								// decimals with trailing zeros dropped.
								DecimalFormat df = new DecimalFormat("#,###.####################");
								if (bolPoint) {

									strShowResult = df.format(Math.floor(( Double.parseDouble(strValue) + 0.0000000000005) * 100000000000.0) / 100000000000.0);
								} else {
									strShowResult = df.format(Double.parseDouble(strValue));
								}
							}

						}

						textViewResult.setText(strShowResult);

					} catch (Exception e){
						textViewResult.setText("");
					}

					// Only the first result after startup posts the notification here; later
					// updates come from onResume, onPause and the settings return.
					if (bolfirstnofity) {
						setNotification();
						bolfirstnofity = false;
					}

				}
			}

			/**
			 * @param strResult result of the expression
			 */
			@JavascriptInterface
			public void setResult(final String strResult) {
				// Script calls arrive off the main thread, so the result is handed to mHandler to
				// update the view on the main thread.
				mHandler.post(new Runnable() {
					public void run() {
						setResultCore(strResult);
					}
				});

			}
		}

		/**
		 * Shows the result in the notification bar when enabled.
		 */
		private void setNotification() {

			// Does nothing unless the setting is on; the channel id comes from the appid string
			// and importance is low.
			if (mNotificationbar) {

				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 

				String appid = getText(R.string.appid).toString(); 

				NotificationChannel channel = new NotificationChannel(appid,"0", NotificationManager.IMPORTANCE_LOW);
				notificationManager.createNotificationChannel(channel);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channel.getId());

				builder.setContentIntent(PendingIntent.getActivity(this, 0,new Intent(this, MainActivity.class), 0));  
				builder.setTicker(getText(R.string.app_name)); 
				builder.setSmallIcon(R.drawable.icon);  
				builder.setContentTitle(getText(R.string.app_name));  
				builder.setContentText(textViewResult.getText().toString());  
				builder.setWhen(System.currentTimeMillis()); 
				builder.setAutoCancel(false);  

				Notification notification = builder.build();
				// The ongoing flag keeps the notification from being swiped away; id 0 means each
				// call replaces the previous one, and the settings return cancels id 0 when the
				// option is turned off.
				notification.flags =  Notification.FLAG_ONGOING_EVENT;

				nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
				nm.notify(0, notification);   

			}  

		}

		/**
		 * Cleared after the first result has posted the notification.
		 */
		private boolean bolfirstnofity = true;

		private void createText(TextView TextviewCalc, String addtext) {

			// Inserts addtext at the cursor, advances the cursor by its length and underlines the
			// character before the cursor. Example: "12" with the cursor at 1 and "+" added gives
			// "1+2", cursor 2, with "+" underlined; an empty addtext only redraws the underline.
			String str = TextviewCalc.getText().toString();

			String strL = "";
			String strR = "";

			if (mintcursol > 0) {
				strL = str.substring(0, mintcursol);
			}
			if (mintcursol >= 0 && mintcursol < str.length()) {
				strR = str.substring(mintcursol, str.length());
			}
			mintcursol = mintcursol + addtext.length();

			final  String editString = strL + addtext + strR; 

			// underline the character before the cursor
			Spannable target = Spannable.Factory.getInstance().newSpannable(editString);    
			// At cursor 0 the first character is underlined; when the text is empty nothing is
			// set, and the view stays empty.
			if (mintcursol > 0) {
				target.setSpan(mUs, mintcursol - 1, mintcursol, target.getSpanFlags(mUs));   
				TextviewCalc.setText(target, TextView.BufferType.SPANNABLE);    
			}else if (str.length() > 0){
				target.setSpan(mUs, 0, 1, target.getSpanFlags(mUs));   
				TextviewCalc.setText(target, TextView.BufferType.SPANNABLE);
			}
		}
		
		/**
		 * @return whether an operator may follow the character before the cursor
		 */
		private boolean checkString(String str) {
			// An operator may follow a digit, a bracket, %, a letter or "!", or stand at the
			// start; after another operator or a decimal point checkString returns false.
			boolean bol = false;
			if (mintcursol > 0) {
				String strWk = str.substring((mintcursol - 1), mintcursol);
				if (strWk.equals("(")) {
					bol = true;
				} else if (strWk.equals(")")) {
					bol = true;
				} else if (strWk.equals("%")) {
					bol = true;
				} else if (strWk.matches("[a-zA-Z\\!]")) {
					bol = true;
				} else {
					if (UtilString.checkNum(strWk)) {
						bol = true;
					} else {
						bol = false;
					}
				}
			} else {
				bol = true;
			}
			return bol;
		}

		/**
		 * @param menu Menu
		 * @return boolean
		 */
		public boolean onCreateOptionsMenu(Menu menu) {

			super.onCreateOptionsMenu(menu);

			// The item ids chosen here are the values onMenuItemSelected switches on.
			menu.add(Menu.FIRST, 0, 0, R.string.copy);
			menu.add(Menu.FIRST, 10, 0, R.string.paste);
			menu.add(Menu.NONE, 400, 0, R.string.game);
			menu.add(Menu.NONE, 300, 0, R.string.setting);
			menu.add(Menu.NONE, 110, 0, R.string.undo);
			menu.add(Menu.NONE, 200, 0, R.string.another);		
			return true;
		}

		/**
		 * @param item MenuItem
		 * @return boolean
		 */
		public boolean onMenuItemSelected(final int featureId, final MenuItem item) {

			// Every menu choice first stores mOlddata as the current page's undo text, before the
			// chosen action runs.
			if (gGamencount <= 0){
				gGamencount = 0; 
				mEditor.putString("olddata" , mOlddata);
			}else{
				mEditor.putString("olddata" + Integer.toString(gGamencount), mOlddata);
			}
			mEditor.commit();

			super.onMenuItemSelected(featureId, item);

			switch (item.getItemId()) {
			// Copy
			case 0:
				cm.setText(textViewResult.getText().toString());
				break;
			// Paste
			case 10:
				// Pasted text loses the locale's grouping separator, and the cursor ends at the
				// end of it.
				if (cm.getText() != null) {
					mintcursol = cm.getText().length();
				}
				UtilEtc.setLocalDecimal(this);

				String strPaste = (cm == null || cm.getText() == null) ? "": cm.getText().toString().replace(UtilEtc.mSEPARATE_POINT, "");
				textViewCalc.setText(strPaste);
				mintcursol = textViewCalc.length();

				createText(textViewCalc, "");
				calc.setCalc(textViewCalc.getText().toString());
				// WEBVIEW
				calcWebview();
				break;

			// setting
			case 300:
				Intent intent = new Intent(this, PreferenceCalcActivity.class);
				startActivityForResult(intent, PREFERENCE_TEXT);

				break;
			// next page	    	
			case 200:
				getGamenPreferences(true);
				break;
			// undo
			case 110: 
				// Undo restores the stored text for the current page; an empty value only shows a
				// message.
				sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
				String olddata ="";
				if (gGamencount <=0){
					gGamencount = 0;
					olddata = sharedPreferences.getString("olddata", "");
				}else{
					olddata = sharedPreferences.getString("olddata" + Integer.toString(gGamencount), "");
				}

				if (olddata.equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(R.string.dontundo).setPositiveButton("OK",
							null).show();
				} else {
					textViewCalc.setText(olddata);
					mintcursol = textViewCalc.length();

					createText(textViewCalc, "");
					calc.setCalc(textViewCalc.getText().toString());
					// WEBVIEW
					calcWebview();
				}

				break;
			//game 
			case 400:
				doGame();
				break;

			} 
			
			return true;
		}
		/**
		 * Asks to start the typing game.
		 */
		private void doGame(){

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(R.string.app_name);
			// The record shown is the stored best score, or none before the first game.
			if (mMaxResult > 0) {
				alertDialog.setMessage("Start Typing Game! Now Record " + mMaxResult);
			} else {
				alertDialog.setMessage("Start Typing Game!");
			}
			alertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					startGame();
				}
			});
			AlertDialog alert = alertDialog.create();
			alert.show();
		}
		private void startGame() {
			// Resets the game fields and clears the expression so typing starts from an empty
			// line.
			mIsGame = true;
			mintcursol = 0;
			textViewCalc.setText("");
			// iniialize

			mIntSpeed = 1;
			mIntSpeedCount = 0;
			mCountPerKeta = 0;
			mIntProblemNumber = 0;
			nextProblem();
		}
		private void nextProblem() {
			// Shows the problem number, stops the previous frame timer and, after every tenth
			// solved problem, waits for the level dialog before going on.
			textViewResult.setText("- "
					+ String.valueOf(mIntProblemNumber + 1) + " -");
			stopTimer();
			if (mIntProblemNumber % ONEMONDAISU == 0) {
				// every level mesage draw
				if (mIntProblemNumber > 0) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							this);
					alertDialog.setTitle(R.string.app_name);
					alertDialog.setMessage("Level "
							+ (String.valueOf(mIntProblemNumber / ONEMONDAISU))
							+ " Clear!!!");
					alertDialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							nextProblemExec();
						}
					});
					AlertDialog alert = alertDialog.create();
					alert.show();
				} else {
					nextProblemExec();
				}

			} else {
				nextProblemExec();
			}
		}

		private void nextProblemExec() {

			// A new Timer for each problem: it fires every 10 ms and posts a redraw of the overlay
			// to the main thread, where onDraw moves and checks the problem.
			timer = new Timer(false);
			mIsTimer = true;
			mProblem = getProblem(mIntProblemNumber);

			timer.schedule(new TimerTask() {
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							drawview.invalidate();  
						}
					});
				}
			}, 0, 10);


		}

		private void stopTimer() {
			// mIsTimer goes false first so any frame already queued draws nothing.
			mIsTimer = false;
			timer.cancel();
		}

		private void endGame() {
			// A game with no solved problems ends silently; otherwise the dialog reports the score
			// and offers Retry and Back.
			mIsGame = false;
			if (mIntProblemNumber > 0) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(R.string.app_name);
				bolNew = false;
				EditText editText = new EditText(this);
				LinearLayout colorLayout = new LinearLayout(this);

				// A new best score is saved at once, before the player chooses to send it.
				if (mMaxResult < mIntProblemNumber) {
					// create record
					mMaxResult = mIntProblemNumber;
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("maxresult", mMaxResult);
					editor.commit();

					alertDialog.setMessage("New Record " + String.valueOf(mMaxResult) + "  !!!");
					bolNew = true;
				} else {
					alertDialog.setMessage("Your Record " + String.valueOf(mIntProblemNumber) + " Next Try!!!");
				}
				if (bolNew) {
					// a new record can be sent with a nickname
					editText.setText(mNickname);
					colorLayout.addView(editText);
					alertDialog.setView(colorLayout);
					alertDialog.setPositiveButton("Send",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Sends the saved best score with the nickname typed in the field.
							sendLankingData(mMaxResult, editText.getText().toString());
						}
					});
				}
				alertDialog.setNeutralButton("Retry",
						new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						doGame();
					}

				});
				alertDialog.setNegativeButton("Back",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mintcursol = 0;
						textViewCalc.setText("");
						textViewResult.setText("");
					}
				});

				AlertDialog alert = alertDialog.create();
				alert.show();
			}
		}

		// even numbers give a number, odd numbers an operator
		private String getProblem(int cnt) {

			// Even counts give a number, odd counts an operator. The digit count grows every 50
			// problems: counts 0 to 49 give 1 to 9, counts 50 to 99 give 10 to 99.
			Random			rnd = new Random();
			if (cnt % 2 == 0) {
				int digit = cnt / KETAUP;
				int min = (int) Math.pow(10, digit);
				int max = (int) Math.pow(10, (digit+1)) -1 ;				
				return (String.valueOf((int)Math.floor( min  + Math.random() * (max - min +1) )));

			} else {
				return mProblemEnzan[rnd.nextInt(mProblemEnzan.length - 1)];
			}
		}

		class DrawView extends View {
			public DrawView(Context context) {
				super(context);
			}

			@Override
			public void onDraw(Canvas canvas) {
				// Each frame moves the problem by mIntSpeed pixels; the game ends once the x
				// position passes the view width, and an exact match with the typed text scores
				// and starts the next problem.
				if (mIsTimer) {
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
					paint.setTypeface(Typeface.createFromAsset(getAssets(), "font/7barPBd.TTF"));
					paint.setColor(Color.BLUE);
					paint.setTextSize(mScrollView01.getLayoutParams().height -4);
					float y = Math.abs(paint.getFontMetrics().top) + 1;
					canvas.drawText(mProblem, mIntSpeed	* mIntSpeedCount + 3, y, paint);


					if (mviewWidth < ((mIntSpeed * mIntSpeedCount) + 3)) {
						stopTimer();
						endGame();

					} else {
						if (textViewCalc.getText().toString().equals(mProblem)) {
							mintcursol = 0;
							textViewCalc.setText("");
							mIntSpeedCount = 0;
							mIntProblemNumber = mIntProblemNumber + 1;		
							// Speed schedule: every 50 problems speed resets to 1; else every 10
							// raises the level and sets speed to level * 2; else every 4 (10 /
							// 2.5) adds 2. From speed 1, problems 4 and 8 give 3 and 5, problem 10
							// gives 2, and problem 20 gives 4.
							if (mIntProblemNumber % KETAUP == 0) {
								// every digit problem count up
								mIntSpeed = 1;
								mCountPerKeta = 1 ;
							} else if (mIntProblemNumber% ONEMONDAISU == 0) {
								// every level problem count up
								mCountPerKeta = mCountPerKeta + 1 ;
								mIntSpeed = mCountPerKeta * KETAUPSPEED;
							} else if  ( (mIntProblemNumber % (ONEMONDAISU / 2.5)) == 0) {
								mIntSpeed = mIntSpeed + KETAUPSPEED;
							}
							nextProblem();
						} else {
							mIntSpeedCount = mIntSpeedCount + 1;
						}
					}
				}
			}
		}

		/**
		 * Saves the expression of the current page.
		 */
		public void saveLastdata(){

			// Writes the current text under this page's key, the same key onCreate and
			// getGamenPreferences read back.
			SharedPreferences.Editor editor = sharedPreferences.edit();

			if (gGamencount == 0) {
				editor.putString("lastdata", textViewCalc.getText().toString());
			} else {
				editor.putString("lastdata" + Integer.toString(gGamencount), textViewCalc.getText().toString());
			}

			editor.commit();
		}

		/**
		 * Sends the typing game result to the ranking server.
		 * 
		 * @param correctAnswer int
		 * @param nickname String
		 */
		private void sendLankingData(int correctAnswer, String nickname) {

			// Stores the nickname, encodes each value with Base64Coder and then URL-encodes it,
			// and opens the request with ACTION_VIEW; any exception is swallowed, so a failure
			// shows nothing.
			try {
				mDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("nickname", nickname);
				mNickname = nickname;
				editor.commit();

				String sendanswer = Base64Coder.encodeString(String.valueOf(correctAnswer));
				sendanswer = URLEncoder.encode(sendanswer, "utf-8");
				String sendnickname = Base64Coder.encodeString(nickname);
				sendnickname = URLEncoder.encode(sendnickname, "utf-8");

				String sendandroidId = Base64Coder.encodeString(mDeviceId);
				sendandroidId = URLEncoder.encode(sendandroidId, "utf-8");

				String adssourcekey = Base64Coder.encodeString(KEY + System.currentTimeMillis());
				adssourcekey = URLEncoder.encode(adssourcekey, "utf-8");

				Uri uri = Uri.parse(SENDURL + "?a=" + sendnickname + "&b="
						+ sendandroidId + "&c=" + sendanswer + "&d=" + adssourcekey);

				Intent in = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(in);

			} catch (Exception e) {
			}
		}

		/** {@inheritDoc} */
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {

			// volume keys switch between pages
			if (mIsChangeDisplay ){
					// Both volume keys are consumed on down and up, so the volume never changes.
					// Pages only move on ACTION_DOWN, and volume down on page 0 does nothing.
					if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (gGamencount > 0){
								getGamenPreferences(false); 
							}
						}
						return true;
					}
				if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						getGamenPreferences(true);
					}
					return true;
				}
		
			}    		
			// On a page above 0 back goes back one page; on page 0 the normal back handling
			// applies.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) { 
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (gGamencount > 0){
						getGamenPreferences(false); 
						return true;

					}
				}        
			}
			// Every other key, and back on page 0, goes to the default handling.
			return super.dispatchKeyEvent(event);

		}

		public void onResume() {
			super.onResume();
			// Refreshes the notification with the current result each time the screen returns.
			setNotification();
		}

		public void onPause() {
			super.onPause();
			// Refreshes the notification with the latest result as the screen goes to the
			// background.
			setNotification();
			// the saved expressions and settings may have changed: ask for a backup
			new BackupManager(this).dataChanged();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent intent) {
			// return from history
			if (requestCode == REQUEST_TEXT) {
				// REPLACE uses the returned text as is; ADD appends it to the bracketed current
				// text, e.g. "5+3" and "*2" give "(5+3)*2". The current text is saved as undo
				// first.
				String pastetext = "";
				if (resultCode == RESULT_OK) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// ::::::: rireki 
					mOlddata = textViewCalc.getText().toString();
					editor.putString("olddata",
							textViewCalc.getText().toString());
					editor.commit();
					Bundle bundle = intent.getExtras();
					if (bundle != null) {

						if (bundle.getString("TYPE").equals("REPLACE")) {
							pastetext = (bundle.getString("TEXT"));

						}
						if (bundle.getString("TYPE").equals("ADD")) {
							if (textViewCalc.getText().toString().equals("")) {
								pastetext = (bundle.getString("TEXT"));
							} else {
								pastetext = "("
									+ textViewCalc.getText().toString()
									+ ")" + bundle.getString("TEXT");

							}
						}
					}

					textViewCalc.setText(pastetext);
					mintcursol = textViewCalc.getText().length();

					createText(textViewCalc, "");
					// WEBVIEW
					calc.setCalc(pastetext);
					calcWebview();

				}
			}
			// return from setting
			if (requestCode == PREFERENCE_TEXT) {

				// Re-reads every setting the preference screen can change, then settles which
				// conversion mode wins, saves that, and rebuilds the title, keys, expression,
				// result and notification.
				SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
				// set textsize from sharedpreferences
				
				int intText = 	Integer.valueOf(pref.getString("inputfontsize_key",
						"23"));
				textViewCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, intText);

				textViewCalc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textViewCalc.getTextSize() * mScaledDensity));

				// setting status from preference
				mIsVibrate = pref.getBoolean("vibrate_key", true);
				mIsChangeDisplay = pref.getBoolean("changedisplay_key", true);
				// The previous currency flag and extension are kept to tell which setting the user
				// just changed.
				boolean bolCurrencyOnOff = mCurrencyUsed;
				String strExtensionP = mExtension;
				mCalcwide = pref.getBoolean("calcwide_key", false);
				if (mCalcwide) {
					mScrollView01.getLayoutParams().height = mCALCHEIGHT * 3 / 2;
				} else {
					mScrollView01.getLayoutParams().height = mCALCHEIGHT;
				}
				mUnitUsed = 0;

				mCurrencyUsed = pref.getBoolean("currency_key", false);
				mFunctionUsed = pref.getBoolean("function_key", false);
				mExtension = pref.getString("extension_key", EXTENSION_CALL);

				// If currency was already on and the extension was switched to a unit or function,
				// currency is turned off; if currency was just turned on, it wins and the
				// extension is set to currency.
				if (mCurrencyUsed) {
					if (mCurrencyUsed == bolCurrencyOnOff) {
						if (!mExtension.equals(strExtensionP)) {
							if (mExtension.equals(EXTENSION_LENGTHONOFF)
									|| mExtension.equals(EXTENSION_WEIGHTONOFF)
									|| mExtension.equals(EXTENSION_AREAONOFF)
									|| mExtension.equals(EXTENSION_FUNCTION)) {
								mCurrencyUsed = false;
							}
						}
					} else {
						if (mExtension.equals(EXTENSION_LENGTHONOFF)
								|| mExtension.equals(EXTENSION_WEIGHTONOFF)
								|| mExtension.equals(EXTENSION_AREAONOFF)
								|| mExtension.equals(EXTENSION_FUNCTION)) {
							mUnitUsed = 0;
							mFunctionUsed = false;
							mExtension = EXTENSION_CURRENCYONOFF;
						}
					}
				}

				// The extension then decides the unit kind or function mode; any other extension
				// turns function mode off.
				if (mExtension.equals(EXTENSION_LENGTHONOFF)) {
					mUnitUsed = UtilEtc.UNIT_LENGTH;
					mFunctionUsed = false;
				}
				if (mExtension.equals(EXTENSION_WEIGHTONOFF)) {
					mUnitUsed = UtilEtc.UNIT_WEIGHT;
					mFunctionUsed = false;
				}
				if (mExtension.equals(EXTENSION_AREAONOFF)) {
					mUnitUsed = UtilEtc.UNIT_AREA;
					mFunctionUsed = false;
				}
				if (mExtension.equals(EXTENSION_FUNCTION)) {
					mFunctionUsed = true;
					mUnitUsed = 0;
				} else {
					mFunctionUsed = false;
				}
				if (mExtension.equals(EXTENSION_EQUAL)) {
					mBolEqual = true;
				} else {
					mBolEqual = false;
				}

				// top head`s hight 
				String strHeightadjustment  = pref.getString("mHeightadjustment", "0");
				if (UtilString.checkNum(strHeightadjustment)){
					mHeightadjustment = Integer.valueOf(strHeightadjustment);
				}else{
					mHeightadjustment = 0;
				}


				// The resolved choices are written back so the settings screen and the next
				// onCreate agree with them.
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("currency_key", mCurrencyUsed);
				editor.putBoolean("function_key", mFunctionUsed);
				editor.putString("extension_key", mExtension);
				editor.putInt("unit_key", mUnitUsed);

				editor.commit();

				if (mUnitUsed > 0) {
					mCheckUnit = UtilEtc.mLengthUnit;
					if (mUnitUsed == UtilEtc.UNIT_LENGTH){
						mCheckUnit = UtilEtc.mLengthUnit;
					}else if (mUnitUsed == UtilEtc.UNIT_WEIGHT){
						mCheckUnit = UtilEtc.mWeightUnit;
					}else if (mUnitUsed == UtilEtc.UNIT_AREA){
						mCheckUnit = UtilEtc.mAreaUnit;
					}
				}

				mNotificationbar = pref.getBoolean("notificationbar_key", false);
				// Turning the option off removes the notification with id 0 at once.
				if (!mNotificationbar) {
					nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					nm.cancel(0);
				}

				mScreen = pref.getString("screen_key", "0");
				if (mScreen.equals("0")) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (mScreen.equals("1")) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if (mScreen.equals("2")) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}

				// setBtnColor runs after the height changes above so the keys are sized to the new
				// layout.
				setTitleExt();

				// set color`s button
				setBtnColor();

				createText(textViewCalc, "");	    

				calc.setCalc(textViewCalc.getText().toString());

				calcWebview();

				setNotification();
			}
		}

		public void onSaveInstanceState(Bundle icicle) {
			// Saves the current expression before the system stores the instance state, so a
			// recreation finds it under this page's key.
			saveLastdata();
			super.onSaveInstanceState(icicle);
		}

		public void onDestroy() {
			
			setNotification();
			stopTimer();
			if (getText(R.string.FREE).equals("Y")){
				try {
	                AdsViewCmn.execFinish(this);
	                UtilEtc.cleanupView(findViewById(R.id.main));
	            } catch (Exception e) {
	            }
	        }		
			
			super.onDestroy();
			// The expression is saved again under the current page's key, before the page index is
			// lowered below.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (gGamencount == 0) {
				editor.putString("lastdata", textViewCalc.getText().toString());
			} else {
				editor.putString("lastdata" + Integer.toString(gGamencount), textViewCalc.getText().toString());
			}
			editor.commit();

			// Because gGamencount is static, the next onCreate starts one page lower after the
			// activity finishes; a recreation, such as on rotation, keeps the page.
			if (gGamencount > 0 && isFinishing()){
				gGamencount = gGamencount - 1;
			}

		}

	}
