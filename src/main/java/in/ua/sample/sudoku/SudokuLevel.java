/*
 * Difficulty-selection screen. Each of three text buttons starts PlayingSudoku with the int extra
 * "dif" set to 1, 2 or 3, then finishes this activity. The back key starts a new Main and
 * finishes. Const.restarted is static, so it is true again in a fresh process until Main.onCreate
 * runs. If this screen is created before that happens, it starts Main on top of itself.
 */
package in.ua.sample.sudoku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import sudoku.lys.ole.paid.R;

public class SudokuLevel extends Activity {

    TextView btn1;
    TextView btn2;
    TextView btn3;

    int focusHandled = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Main is started, but this activity is not finished and keeps building its layout, so it
        // stays beneath Main.
        if ( Const.restarted ) {

            Intent inten = new Intent(SudokuLevel.this, Main.class);
            SudokuLevel.this.startActivity(inten);
        }

        // Must come before setContentView, as in Main.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.difselection);

        final Typeface type = Typeface.createFromAsset(this.getAssets(), "fonts/font.ttf");

        // In this layout, the ids showads, Mbtn2 and btnMoreGames stand for difficulties 1, 2 and
        // 3 in the click handler.
        this.btn1 = (TextView) this.findViewById(R.id.showads);
        this.btn2 = (TextView) this.findViewById(R.id.Mbtn2);
        this.btn3 = (TextView) this.findViewById(R.id.btnMoreGames);

        btn1.setTypeface(type);
        btn2.setTypeface(type);
        btn3.setTypeface(type);


        OnClickListener difselClick = new OnClickListener()
        {

            public void onClick(View v)
            {
                // The intent is built before the switch. Only these three views get this listener,
                // so each click adds exactly one "dif" value.
                Intent intent = new Intent(SudokuLevel.this, PlayingSudoku.class);

                switch (v.getId())
                {
                    case R.id.showads:
                        btn1.setBackgroundResource(R.color.White);
                        intent.putExtra("dif", 1);
                        break;
                    case R.id.Mbtn2:
                        btn2.setBackgroundResource(R.color.White);
                        intent.putExtra("dif", 2);
                        break;
                    case R.id.btnMoreGames:
                        btn3.setBackgroundResource(R.color.White);
                        intent.putExtra("dif", 3);
                        break;

                }
                // Finishing here means back from the game does not return to this screen.
                SudokuLevel.this.startActivity(intent);
                SudokuLevel.this.finish();


            }

        };
        this.btn1.setOnClickListener(difselClick);
        this.btn2.setOnClickListener(difselClick);
        this.btn3.setOnClickListener(difselClick);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyPressed = false;
        // Only the back key is consumed; any other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, Main.class);
            startActivity(intent);
            finish();
            keyPressed = true;
        }
        return keyPressed;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if ( focusHandled == 0 ) {
            focusHandled = 1;
        }
    }
}
