/*
 * Start screen of the game. It builds a fullscreen layout, sets a bundled font on the title and
 * buttons, and wires the share and rate images and four text buttons. Those buttons open
 * difficulty selection, resume a saved game, show the rules dialog, or open a store page. A
 * boolean read from the "Data" preferences decides whether the resume frame is revealed. Creating
 * this activity clears Const.restarted, which SudokuLevel checks. The first window-focus event, if
 * a network is active, configures the AppRate prompt.
 */
package in.ua.sample.sudoku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tjeannin.apprate.AppRate;

import sudoku.lys.ole.paid.R;

public class Main extends Activity         {

    Button btnMoreGame;
    Button btnNoADs;

    ImageView ShareButton;
    ImageView RateButton;

    SharedPreferences savedData;

    TextView btnStart;
    TextView btnResume;
    TextView btnHowtoplay;

    View frm;
    /**
     * Copied from the "canResume" preference in onCreate and used only to reveal the resume frame
     * and enable its button.
     */
    boolean canResume = false;

    /**
     * Name of the private SharedPreferences file that holds "canResume"; anything that should
     * affect the start screen must write to this same file name.
     */
    final String dataFileName   = "Data";

    TextView AppName;
    /**
     * 0 until the first onWindowFocusChanged call, then 1 for the rest of this instance's life.
     */
    int focusHandled = 0;


    final boolean NOTpayed = false;                        // Payed version?

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws;
        // that is why this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.main);

        // Sends one event hit with no category or action each time this activity is created.
        final Tracker t = ((Sudoku) this.getApplication())
                .getTracker(Sudoku.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().build());


        // Clears Const.restarted. SudokuLevel reopens Main when it finds the flag still true, so
        // the flag must be cleared before SudokuLevel can be started from here.
        Const.init();

        btnMoreGame = (Button) this.findViewById(R.id.showads);
        btnNoADs = (Button) this.findViewById(R.id.btnNoAds);

        ShareButton = (ImageView) this.findViewById(R.id.Share);
        // The touch action is not checked, and false is returned so the event still reaches the
        // view's own touch handling.
        OnTouchListener ShareTouch = new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                final Tracker t = ((Sudoku) Main.this.getApplication())
                        .getTracker(Sudoku.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder().setCategory("Buttons")
                        .setAction("Share").build());
                // A plain-text ACTION_SEND with subject and body from string resources, wrapped in
                // a chooser so the user picks the receiving app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Main.this.getResources()
                        .getText(R.string.share_subject));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Main.this.getResources()
                        .getText(R.string.share_body));
                Main.this.startActivity(Intent.createChooser(sharingIntent, Main.this
                        .getResources().getText(R.string.share_chooser_text)));
                return false;
            }

        };
        this.ShareButton.setOnTouchListener(ShareTouch);
        
        this.RateButton = (ImageView) this.findViewById(R.id.Rate);
        OnTouchListener RateTouch = new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                final Tracker t = ((Sudoku) Main.this.getApplication())
                        .getTracker(Sudoku.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder().setCategory("Buttons")
                        .setAction("Rate").build());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market: scheme is handed to whichever app on the device handles store links.
                intent.setData(Uri.parse("market://details?id=sudoku.lys.ole.paid"));
                Main.this.startActivity(intent);
                return false;
            }

        };
        this.RateButton.setOnTouchListener(RateTouch);

        // One Typeface is loaded from assets and shared by the title and all five buttons; the
        // font file must exist at this asset path.
        Typeface type = Typeface.createFromAsset(this.getAssets(), "fonts/font.ttf");
        this.AppName = (TextView) this.findViewById(R.id.AppName);
        this.AppName.setTypeface(type);



        frm			= this.findViewById(R.id.frmResume);

        this.btnStart 		= (TextView) this.findViewById(R.id.btnStart);
        this.btnResume       = (TextView) this.findViewById(R.id.btnResume);
        this.btnHowtoplay   = (TextView) this.findViewById(R.id.btnHowtoplay);



        btnHowtoplay.setTypeface(type);
        btnResume.setTypeface(type);
        btnStart.setTypeface(type);
        btnMoreGame.setTypeface(type);
        btnNoADs.setTypeface(type);

        savedData = this.getSharedPreferences(dataFileName, MODE_PRIVATE);

        // Both frames are hidden on every creation of this screen.
        this.findViewById(R.id.fr1).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.fr2).setVisibility(View.INVISIBLE);

        // Defaults to false when the key is absent, as on a first launch, so the resume frame
        // stays as the layout defines it.
        canResume = savedData.getBoolean("canResume", false);



        // The rules dialog is built once and reused by every How-to-play click. It is not
        // cancelable, so only Close dismisses it. Close resets the button background to TWhite
        // after the click set it to White.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.How_to_play)
                .setMessage(R.string.Rules)
                .setCancelable(false)
                .setPositiveButton(R.string.Close,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                btnHowtoplay.setBackgroundResource(R.color.TWhite);
                                dialog.cancel();
                            }
                        });
        final AlertDialog alert = builder.create();

        // When canResume is false, the frame and button keep whatever state the layout gives them.
        if ( canResume ) {
            frm.setVisibility(View.VISIBLE);

            btnResume.setEnabled(true);
        }


        // One listener serves four views and dispatches on the clicked view's id; any other id
        // does nothing.
        OnClickListener mainClick = new OnClickListener()
        {

            public void onClick(View v)
            {
                switch (v.getId())
                {

                    case R.id.btnNoAds:

                        Intent intent3 = new Intent(Intent.ACTION_VIEW);
                        intent3.setData(Uri.parse("market://details?id=sudoku.lys.ole.paid"));
                        Main.this.startActivity(intent3);

                        break;
                    // Start and Resume finish this activity after launching the next one, so it
                    // leaves the back stack. SudokuLevel's back key starts a fresh Main instead.
                    case R.id.btnStart:
                        btnStart.setBackgroundResource(R.color.White);
                        Intent intent = new Intent(Main.this, SudokuLevel.class);
                        Main.this.startActivity(intent);
                        Main.this.finish();
                        break;
                    case R.id.btnResume:
                        btnResume.setBackgroundResource(R.color.White);
                        Intent I = new Intent(Main.this, PlayingSudoku.class);
                        // Passes the boolean extra "Resume" as true, whereas SudokuLevel starts
                        // the same activity with an int "dif" extra.
                        I.putExtra("Resume", true);
                        Main.this.startActivity(I);
                        Main.this.finish();
                        break;
                    case R.id.btnHowtoplay:
                        btnHowtoplay.setBackgroundResource(R.color.White);
                        alert.show();
                        break;
                }
            }

        };
        this.btnStart.setOnClickListener(mainClick);
        this.btnResume.setOnClickListener(mainClick);
        this.btnHowtoplay.setOnClickListener(mainClick);
        this.btnNoADs.setOnClickListener(mainClick);


    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes fire on every gain and loss, so focusHandled limits the rating setup to the
        // first one for this instance.
        if ( focusHandled == 0 ) {
            focusHandled = 1;

            // focusHandled is already set to 1, so an offline first focus means AppRate is never
            // configured for this instance.
            if(isNetworkAvailable()) {

                // All three buttons get null listeners; the builder is only handed to AppRate
                // through setCustomDialog.
                AlertDialog.Builder RateBuilder = new AlertDialog.Builder(this)
                        .setTitle(R.string.rating_dialog_header)
                        .setCancelable(false)
                        .setMessage(R.string.rating_dialog_body)
                    .setPositiveButton(R.string.rating_dialog_rate, null)
                    .setNegativeButton(R.string.rating_dialog_no, null)
                    .setNeutralButton(R.string.rating_dialog_later, null);

                // The prompt requires at least 4 days and 4 launches and is skipped after a crash;
                // init() is the call that applies these conditions.
                AppRate appRate = new AppRate(this)
                        .setShowIfAppHasCrashed(false)
                        .setMinDaysUntilPrompt(4)
                        .setMinLaunchesUntilPrompt(4)
                        .setCustomDialog(RateBuilder);
                appRate.init();
            }

        }
    }

    /**
     * These three lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * @return Checks for the Internet connection
     */
    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, so this yields true
        // whenever one exists.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
