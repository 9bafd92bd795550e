/*
 * Runs one game of sudoku on an Android screen. onCreate either restores a saved game from
 * SharedPreferences or builds a new puzzle with generateSudoku, then wires click listeners for the
 * 81 cells, the nine number buttons, three pen colours, delete, restart and a two-button overlay.
 * All board state lives in static 82-slot int arrays indexed 1..81 row by row: RandomSudoku holds
 * the fixed clues, CurrentSudoku the player's grid, SolvedSudoku the full answer, numberColor the
 * pen colour of each entry and RedSudoku the conflict marks. Every move goes through CheckWrong,
 * which marks duplicates in rows, columns and the nine block sets, and then PaintField, which
 * turns those arrays into text and background colours. Generation shuffles a seed grid and clears
 * cells, and canSolveSudoku and sudokuSolvable decide how far the clearing may go. MakeSave writes
 * the arrays back as digit strings on every pause and on Back.
 */
package in.ua.sample.sudoku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import sudoku.lys.ole.paid.R;

/**
 * Board state is static, so it outlives one Activity instance and is seen by the next one;
 * onCreate refills the board arrays on both the resume and the new-game path.
 */
public class PlayingSudoku extends Activity {
	/**
	 * Cells of blocks 2, 4, 6 and 8, painted gray to give a checkerboard of blocks; onCreate fills
	 * it from the block sets.
	 */
	static Set<Integer> grayCells = new HashSet<Integer>();
	
	/**
	 * Each block set holds the nine row-major indices of one 3×3 box, e.g. block5 is rows 4 to 6,
	 * columns 4 to 6: cells 31..33, 40..42 and 49..51. BlockCheck and both solvers read exactly
	 * nine items from each set.
	 */
	static Set<Integer> block1 = new HashSet<Integer>();
	static Set<Integer> block2 = new HashSet<Integer>();
	static Set<Integer> block3 = new HashSet<Integer>();
	static Set<Integer> block4 = new HashSet<Integer>();
	static Set<Integer> block5 = new HashSet<Integer>();
	static Set<Integer> block6 = new HashSet<Integer>();
	static Set<Integer> block7 = new HashSet<Integer>();
	static Set<Integer> block8 = new HashSet<Integer>();
	static Set<Integer> block9 = new HashSet<Integer>();
	/**
	 * Becomes 1 after the first onWindowFocusChanged has sized the views.
	 */
	int focusHandled = 0;
	boolean NOads;
	/**
	 * Index 1..81 of the highlighted cell; only meaningful while Selected is true.
	 */
	static int selectedTile;
	static boolean Selected = false; // Индикатор выбранной ячейки
	static int colorWhite; // Белый цвет
	static int colorGray; // Серый цвет
	static int colorSelectedTile; //Цвет выбранной ячейки
	static int colorBlack; // Черный цвет
	/**
	 * Pen colours for player entries; numberColor values 1, 2 and 3 map to left, center and right.
	 */
	static int colorLeft;
	static int colorCenter;
	static int colorRight;
	/**
	 * Text colour for a number that CheckWrong marks with 2 in RedSudoku.
	 */
	static int colorWrongNumber;
	static int colorWrongNumberTile;
	/**
	 * SharedPreferences keys for the 81-digit strings that MakeSave writes and the resume path in
	 * onCreate reads back.
	 */
	final String currentSudokuKey = "CurrentSudoku";
	final String randomSudokuKey = "RandomSudoku";
	final String solvedSudokuKey = "SolvedSudoku";
	final String numberColorKey = "numberColor";
	/**
	 * Slot 0 is unused; Field[i] is the cell at row (i−1)/9+1, column (i−1)%9+1, the layout every
	 * 82-slot array here uses. Example: Field[14] is row 2, column 5.
	 */
	static TextView[] Field = new TextView[82]; // Ссылки на ячейки
	static int[] numField = { // Судоку для начальной генерации
	0, 2, 7, 8, 4, 3, 9, 5, 1, 6, 6, 4, 3, 1, 5, 2, 8, 7, 9, 1, 9, 5, 8, 7, 6,
			4, 3, 2, 5, 1, 2, 7, 4, 3, 9, 6, 8, 7, 8, 9, 6, 2, 1, 3, 5, 4, 4, 3,
			6, 5, 9, 8, 1, 2, 7, 8, 5, 1, 2, 6, 4, 7, 9, 3, 3, 2, 7, 9, 8, 5, 6,
			4, 1, 9, 6, 4, 3, 1, 7, 2, 8, 5 };
	/**
	 * Clues of the puzzle; 0 means the player may fill the cell. A value above 0 makes number and
	 * delete taps refuse the cell.
	 */
	static int[] RandomSudoku = new int[82];
	/**
	 * Player's grid: clues plus entries, 0 for empty. Empty cells still carry the text 0, which
	 * PaintField hides by giving it the background colour.
	 */
	static int[] CurrentSudoku = new int[82];
	/**
	 * Full answer kept from generation; sudokuSolvable copies clues back from it.
	 */
	static int[] SolvedSudoku = new int[82];
	/**
	 * Conflict marks rebuilt by CheckWrong: 2 means the cell's number repeats in its row, column
	 * or block, 0 means no clash found.
	 */
	static int[] RedSudoku = new int[82];
	/**
	 * Pen colour per cell: 0 for clues and for cells cleared by a tap, 1..3 for entries made with
	 * the left, center or right swatch.
	 */
	static int[] numberColor = new int[82];
	/**
	 * Passed to generateSudoku, saved for resume, and reused when the solved overlay starts
	 * another game.
	 */
	static int DificultyLevel; // Степень сложности
	/**
	 * Always 1..3; restored from the Color preference in onCreate and saved by MakeSave.
	 */
	int selectedColor = 2; // Выбранный цвет
	boolean finished = false; // Индикатор завершения игры
	/**
	 * While true, SelNum is the highlighted number button; code that unhighlights it reads SelNum
	 * only under this flag.
	 */
	boolean SelecNum = false; // Индикатор выбранного числа
	TextView SelNum; // Ссылка на текущее выбранное число
	final String dataFileName = "Data";
	/**
	 * Preferences file named by dataFileName; holds the saved game, the pen colour and canResume.
	 */
	SharedPreferences savedData;
	final boolean NOTpayed = true;
	Button btnMoreGames;
	String SYes; // Слово Да
	String SNo; // Слово Нет
	String SRestart; // Надпись при попытке начать новую игру
	String SAnother;
	String SToMain;
	String SSolved;
	ImageView Trophy;
	TextView TCaption;
	Button btnM1;
	Button btnM2;
	/**
	 * Overlay that ShowDialog fills and shows and HideDialog hides; Mbtn1 and Mbtn2 sit on it.
	 */
	LinearLayout Massage;
	AlertDialog.Builder Restart;
	AlertDialog.Builder Solved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When Const.restarted is set, Main is launched, but onCreate still goes on and builds
		// this screen.
		if (Const.restarted) {
			Intent inten = new Intent(this, Main.class);
			startActivity(inten);
		}

		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Убираем заголовок
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // Делаем полноэкранный
															 // режим
		Intent anInten = getIntent(); // Получаем из параметров intent (чтобы
										// понять, продолжить сохранённую игру
										// или начать новую)
		savedData = getSharedPreferences(dataFileName, MODE_PRIVATE);
		// Selected is static, so a selection left by an earlier instance would otherwise carry
		// over into this one.
		Selected = false;
		colorWhite = this.getResources().getColor(R.color.White);
		colorGray = this.getResources().getColor(R.color.Gray);
		colorSelectedTile = this.getResources().getColor(R.color.SelectedTile);
		colorBlack = this.getResources().getColor(R.color.Black);
		colorLeft = this.getResources().getColor(R.color.LeftColor);
		colorCenter = this.getResources().getColor(R.color.CenterColor);
		colorRight = this.getResources().getColor(R.color.RightColor);
		colorWrongNumber = this.getResources().getColor(R.color.WrongNumberColor);
		colorWrongNumberTile = this.getResources().getColor(R.color.WrongNumberTileColor);

		SYes = getString(R.string.restart_dialog_yes);
		SNo = getString(R.string.restart_dialog_no);
		SRestart = getString(R.string.restart_dialog_body);
		SAnother = getString(R.string.solved_dialog_negative_button);
		SToMain = getString(R.string.solved_dialog_positive_button);
		SSolved = getString(R.string.solved_dialog_body);
		// The sets are static and filled again on every onCreate; HashSet drops the repeats, so
		// each still holds exactly nine cells.
		block1.add(1);
		block1.add(2);
		block1.add(3);
		block1.add(10);
		block1.add(11);
		block1.add(12);
		block1.add(19);
		block1.add(20);
		block1.add(21);
		block2.add(4);
		block2.add(5);
		block2.add(6);
		block2.add(13);
		block2.add(14);
		block2.add(15);
		block2.add(22);
		block2.add(23);
		block2.add(24);
		block3.add(7);
		block3.add(8);
		block3.add(9);
		block3.add(16);
		block3.add(17);
		block3.add(18);
		block3.add(25);
		block3.add(26);
		block3.add(27);
		block4.add(28);
		block4.add(29);
		block4.add(30);
		block4.add(37);
		block4.add(38);
		block4.add(39);
		block4.add(46);
		block4.add(47);
		block4.add(48);
		block5.add(31);
		block5.add(32);
		block5.add(33);
		block5.add(40);
		block5.add(41);
		block5.add(42);
		block5.add(49);
		block5.add(50);
		block5.add(51);
		block6.add(34);
		block6.add(35);
		block6.add(36);
		block6.add(43);
		block6.add(44);
		block6.add(45);
		block6.add(52);
		block6.add(53);
		block6.add(54);
		block7.add(55);
		block7.add(56);
		block7.add(57);
		block7.add(64);
		block7.add(65);
		block7.add(66);
		block7.add(73);
		block7.add(74);
		block7.add(75);
		block8.add(58);
		block8.add(59);
		block8.add(60);
		block8.add(67);
		block8.add(68);
		block8.add(69);
		block8.add(76);
		block8.add(77);
		block8.add(78);
		block9.add(61);
		block9.add(62);
		block9.add(63);
		block9.add(70);
		block9.add(71);
		block9.add(72);
		block9.add(79);
		block9.add(80);
		block9.add(81);
		grayCells.addAll(block2);
		grayCells.addAll(block4);
		grayCells.addAll(block6);
		grayCells.addAll(block8);
		// Views can be looked up only after the layout is set.
		setContentView(R.layout.field);
		Massage = (LinearLayout) findViewById(R.id.Massage);
		TCaption = (TextView) findViewById(R.id.Caption);
		Trophy = (ImageView) findViewById(R.id.Trophy);
		btnMoreGames = (Button) findViewById(R.id.btnMoreGames);
		
			// Only 1 and 3 change the swatch backgrounds here; for 2 the swatches keep the
			// backgrounds the layout gives them.
			selectedColor = savedData.getInt("Color", 2);
			if (selectedColor == 1) {
				findViewById(R.id.LeftColor).setBackgroundColor(colorLeft);
				findViewById(R.id.CenterColor).setBackgroundResource(R.color.TCenterColor);
				findViewById(R.id.RightColor).setBackgroundResource(R.color.TRightColor);
			}
			if (selectedColor == 3) {
				findViewById(R.id.LeftColor).setBackgroundResource(R.color.TLeftColor);
				findViewById(R.id.CenterColor).setBackgroundResource(R.color.TCenterColor);
				findViewById(R.id.RightColor).setBackgroundColor(colorRight);
			}
			// Each number button carries its digit as a String tag; NumClick writes that tag into
			// the cell text and parses it into CurrentSudoku.
			findViewById(R.id.NumSel1).setTag("1");
			findViewById(R.id.NumSel2).setTag("2");
			findViewById(R.id.NumSel3).setTag("3");
			findViewById(R.id.NumSel4).setTag("4");
			findViewById(R.id.NumSel5).setTag("5");
			findViewById(R.id.NumSel6).setTag("6");
			findViewById(R.id.NumSel7).setTag("7");
			findViewById(R.id.NumSel8).setTag("8");
			findViewById(R.id.NumSel9).setTag("9");
			// Field is filled row by row, so Field[10] is the first cell of row 2; CheckWrong, the
			// block sets and both solvers all rely on this order.
			Field[1] = (TextView) findViewById(R.id.TextView11);
			Field[2] = (TextView) findViewById(R.id.TextView12);
			Field[3] = (TextView) findViewById(R.id.TextView13);
			Field[4] = (TextView) findViewById(R.id.TextView21);
			Field[5] = (TextView) findViewById(R.id.TextView22);
			Field[6] = (TextView) findViewById(R.id.TextView23);
			Field[7] = (TextView) findViewById(R.id.TextView31);
			Field[8] = (TextView) findViewById(R.id.TextView32);
			Field[9] = (TextView) findViewById(R.id.TextView33);
			Field[10] = (TextView) findViewById(R.id.TextView14);
			Field[11] = (TextView) findViewById(R.id.TextView15);
			Field[12] = (TextView) findViewById(R.id.TextView16);
			Field[13] = (TextView) findViewById(R.id.TextView24);
			Field[14] = (TextView) findViewById(R.id.TextView25);
			Field[15] = (TextView) findViewById(R.id.TextView26);
			Field[16] = (TextView) findViewById(R.id.TextView34);
			Field[17] = (TextView) findViewById(R.id.TextView35);
			Field[18] = (TextView) findViewById(R.id.TextView36);
			Field[19] = (TextView) findViewById(R.id.TextView17);
			Field[20] = (TextView) findViewById(R.id.TextView18);
			Field[21] = (TextView) findViewById(R.id.TextView19);
			Field[22] = (TextView) findViewById(R.id.TextView27);
			Field[23] = (TextView) findViewById(R.id.TextView28);
			Field[24] = (TextView) findViewById(R.id.TextView29);
			Field[25] = (TextView) findViewById(R.id.TextView37);
			Field[26] = (TextView) findViewById(R.id.TextView38);
			Field[27] = (TextView) findViewById(R.id.TextView39);
			Field[28] = (TextView) findViewById(R.id.textView41);
			Field[29] = (TextView) findViewById(R.id.textView42);
			Field[30] = (TextView) findViewById(R.id.textView43);
			Field[31] = (TextView) findViewById(R.id.TextView51);
			Field[32] = (TextView) findViewById(R.id.TextView52);
			Field[33] = (TextView) findViewById(R.id.TextView53);
			Field[34] = (TextView) findViewById(R.id.TextView61);
			Field[35] = (TextView) findViewById(R.id.TextView62);
			Field[36] = (TextView) findViewById(R.id.TextView63);
			Field[37] = (TextView) findViewById(R.id.textView44);
			Field[38] = (TextView) findViewById(R.id.textView45);
			Field[39] = (TextView) findViewById(R.id.textView46);
			Field[40] = (TextView) findViewById(R.id.TextView54);
			Field[41] = (TextView) findViewById(R.id.TextView55);
			Field[42] = (TextView) findViewById(R.id.TextView56);
			Field[43] = (TextView) findViewById(R.id.TextView64);
			Field[44] = (TextView) findViewById(R.id.TextView65);
			Field[45] = (TextView) findViewById(R.id.TextView66);
			Field[46] = (TextView) findViewById(R.id.textView47);
			Field[47] = (TextView) findViewById(R.id.textView48);
			Field[48] = (TextView) findViewById(R.id.textView49);
			Field[49] = (TextView) findViewById(R.id.TextView57);
			Field[50] = (TextView) findViewById(R.id.TextView58);
			Field[51] = (TextView) findViewById(R.id.TextView59);
			Field[52] = (TextView) findViewById(R.id.TextView67);
			Field[53] = (TextView) findViewById(R.id.TextView68);
			Field[54] = (TextView) findViewById(R.id.TextView69);
			Field[55] = (TextView) findViewById(R.id.TextView71);
			Field[56] = (TextView) findViewById(R.id.TextView72);
			Field[57] = (TextView) findViewById(R.id.TextView73);
			Field[58] = (TextView) findViewById(R.id.TextView81);
			Field[59] = (TextView) findViewById(R.id.TextView82);
			Field[60] = (TextView) findViewById(R.id.TextView83);
			Field[61] = (TextView) findViewById(R.id.TextView91);
			Field[62] = (TextView) findViewById(R.id.TextView92);
			Field[63] = (TextView) findViewById(R.id.TextView93);
			Field[64] = (TextView) findViewById(R.id.TextView74);
			Field[65] = (TextView) findViewById(R.id.TextView75);
			Field[66] = (TextView) findViewById(R.id.TextView76);
			Field[67] = (TextView) findViewById(R.id.TextView84);
			Field[68] = (TextView) findViewById(R.id.TextView85);
			Field[69] = (TextView) findViewById(R.id.TextView86);
			Field[70] = (TextView) findViewById(R.id.TextView94);
			Field[71] = (TextView) findViewById(R.id.TextView95);
			Field[72] = (TextView) findViewById(R.id.TextView96);
			Field[73] = (TextView) findViewById(R.id.TextView77);
			Field[74] = (TextView) findViewById(R.id.TextView78);
			Field[75] = (TextView) findViewById(R.id.TextView79);
			Field[76] = (TextView) findViewById(R.id.TextView87);
			Field[77] = (TextView) findViewById(R.id.TextView88);
			Field[78] = (TextView) findViewById(R.id.TextView89);
			Field[79] = (TextView) findViewById(R.id.TextView97);
			Field[80] = (TextView) findViewById(R.id.TextView98);
			Field[81] = (TextView) findViewById(R.id.TextView99);
			// Resume path: each saved string holds one digit per cell, as MakeSave writes it, so
			// character i−1 belongs to cell i. RedSudoku is not read back; paintNewField rebuilds
			// it through CheckWrong.
			if (anInten.getBooleanExtra("Resume", false)) {
				DificultyLevel = savedData.getInt("DificultyLevel", 1);
				String sCurrentSudoku = savedData.getString(currentSudokuKey,
						"");
				String sRandomSudoku = savedData.getString(randomSudokuKey, "");
				String sSolvedSudoku = savedData.getString(solvedSudokuKey, "");
				String snumberColor = savedData.getString(numberColorKey, "");
				char[] cs = sCurrentSudoku.toCharArray();
				char[] rs = sRandomSudoku.toCharArray();
				char[] ss = sSolvedSudoku.toCharArray();
				char[] nc = snumberColor.toCharArray();
				for (int i = 1; i < 82; i++) {
					CurrentSudoku[i] = Integer
							.parseInt(String.valueOf(cs[i - 1]));
					RandomSudoku[i] = Integer
							.parseInt(String.valueOf(rs[i - 1]));
					SolvedSudoku[i] = Integer
							.parseInt(String.valueOf(ss[i - 1]));
					numberColor[i] = Integer
							.parseInt(String.valueOf(nc[i - 1]));
				}
			} else {
				// New game: dif falls back to 1 when the extra is missing. Colours and conflict
				// marks are zeroed, which also clears values that an earlier game left in the
				// static arrays.
				DificultyLevel = anInten.getIntExtra("dif", 1);
				generateSudoku(DificultyLevel);
				
				for (int i = 1; i < 82; i++) {
					numberColor[i] = 0;
					RedSudoku[i] = 0;
				}
			}
			// Sets each cell's tag, text and colours from CurrentSudoku; the cell listener below
			// parses those tags to find which cell was tapped.
			paintNewField();
			
		
		// One listener for the three colour swatches, the restart button and the delete button.
		View.OnClickListener ColorClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the overlay shows, a tap only closes it, and not even that once the game
				// is finished, so the solved overlay stays until one of its own buttons is used.
				if (dialog )
					{ if (!finished) 
					{HideDialog();}
					} else
					{
					switch (v.getId()) { 
					case R.id.imageButtonRestart:
						ShowDialog();
						break;
					// A swatch tap also recolours the selected cell, but only if it holds a player
					// entry: clues (RandomSudoku above 0) and empty cells keep their look.
					case R.id.LeftColor:
						v.setBackgroundResource(R.color.LeftColor);
						findViewById(R.id.CenterColor).setBackgroundResource(
								R.color.TCenterColor);
						findViewById(R.id.RightColor).setBackgroundResource(
								R.color.TRightColor);
						selectedColor = 1;
						if (Selected && RandomSudoku[selectedTile] == 0
								&& CurrentSudoku[selectedTile] != 0) {
							Field[selectedTile].setTextColor(colorLeft);
							numberColor[selectedTile] = 1;
						}
						break;
					case R.id.CenterColor:
						v.setBackgroundResource(R.color.CenterColor);
						findViewById(R.id.RightColor).setBackgroundResource(
								R.color.TRightColor);
						findViewById(R.id.LeftColor).setBackgroundResource(
								R.color.TLeftColor);
						selectedColor = 2;
						if (Selected && RandomSudoku[selectedTile] == 0
								&& CurrentSudoku[selectedTile] != 0) {
							Field[selectedTile].setTextColor(colorCenter);
							numberColor[selectedTile] = 2;
						}
						break;
					case R.id.RightColor:
						v.setBackgroundResource(R.color.RightColor);
						findViewById(R.id.LeftColor).setBackgroundResource(
								R.color.TLeftColor);
						findViewById(R.id.CenterColor).setBackgroundResource(
								R.color.TCenterColor);
						selectedColor = 3;
						if (Selected && RandomSudoku[selectedTile] == 0
								&& CurrentSudoku[selectedTile] != 0) {
							Field[selectedTile].setTextColor(colorRight);
							numberColor[selectedTile] = 3;
						}
						break;
						
						
						// Delete needs a selected cell that is not a clue. It clears the cell only
						// while a number button is highlighted, which a tap on a cell holding a
						// number sets up; afterwards CheckWrong and PaintField refresh the marks
						// and colours.
						case R.id.imageButtonDelete:
							if (!Selected) {
								Toast toast = Toast.makeText(
									getApplicationContext(),
									R.string.firstcell, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.NO_GRAVITY, 0, 0);	
								
								toast.show();
								} else {
									if (RandomSudoku[selectedTile] > 0) {
										Toast toast = Toast.makeText(
											getApplicationContext(),
											R.string.cant_change_generated_cell, Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
										toast.show();
									
									}
									else {
							
								if (SelecNum) {
									SelNum.setBackgroundResource(R.color.UnSelNum);
									SelNum.setTextColor(colorWhite); 
									numberColor[selectedTile] = 0;
									Field[selectedTile].setText("0");
									CurrentSudoku[selectedTile] = 0;
									SelecNum = false;
									CheckWrong();
									PaintField();
									}
								}
							}
						
						break;
					} 
					
				}	
			}
		};
		findViewById(R.id.RightColor).setOnClickListener(ColorClick);
		findViewById(R.id.CenterColor).setOnClickListener(ColorClick);
		findViewById(R.id.LeftColor).setOnClickListener(ColorClick);
		findViewById(R.id.imageButtonRestart).setOnClickListener(ColorClick);
		findViewById(R.id.imageButtonDelete).setOnClickListener(ColorClick);
		// Обработчик нажатий на кнопки выбора цифр
		View.OnClickListener NumClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Number taps act only while no overlay shows; otherwise they close it, the same
				// way ColorClick does.
				if (!dialog)
					{
					if (!Selected) {
						Toast toast = Toast.makeText(getApplicationContext(),
								R.string.firstcell, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
						toast.show();
					} else {
						// A clue cannot be overwritten; the toast is the only change, though the
						// completion check further down still runs.
						if (RandomSudoku[selectedTile] > 0) {
							Toast toast = Toast.makeText(
									getApplicationContext(),
									R.string.cant_change_generated_cell, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
							toast.show();
						} else {
							if (SelecNum) {
								// Tags are compared by reference. Each button got its own digit
								// literal in onCreate, so equal tags mean v is the button already
								// highlighted, and tapping it again clears the cell.
								if (v.getTag() == SelNum.getTag()) {
									v.setBackgroundResource(R.color.UnSelNum);
									((TextView) v).setTextColor(colorWhite);
									numberColor[selectedTile] = 0;
									Field[selectedTile].setText("0");
									CurrentSudoku[selectedTile] = 0;
									SelecNum = false;
								}
								// Both tests run in turn. After the first one clears SelecNum,
								// SelNum still points at the same button, so its tag is still
								// equal and this branch is skipped.
								if (v.getTag() != SelNum.getTag()) {
									SelNum.setBackgroundResource(R.color.UnSelNum);
									SelNum.setTextColor(colorWhite); 
									SelecNum = true;
									v.setBackgroundResource(R.color.SelNum);
									SelNum = (TextView) v;
									SelNum.setTextColor(colorBlack); 
									Field[selectedTile].setText((String) v
											.getTag());
									// numberColor follows the current swatch, so PaintField draws
									// the entry in that pen colour.
									if (selectedColor == 1)
										numberColor[selectedTile] = 1;
									if (selectedColor == 2)
										numberColor[selectedTile] = 2;
									if (selectedColor == 3)
										numberColor[selectedTile] = 3;
									CurrentSudoku[selectedTile] = Integer.parseInt((String) v.getTag());
								}
							} else {
								// No number was highlighted yet: highlight v and write its digit
								// into the selected cell.
								SelecNum = true;
								v.setBackgroundResource(R.color.SelNum);
								SelNum = (TextView) v;
								SelNum.setTextColor(colorBlack); 
								Field[selectedTile].setText((String) v
										.getTag());
								if (selectedColor == 1)
									numberColor[selectedTile] = 1;
								if (selectedColor == 2)
									numberColor[selectedTile] = 2;
								if (selectedColor == 3)
									numberColor[selectedTile] = 3;
								CurrentSudoku[selectedTile] = Integer.parseInt((String) v.getTag());
							}
						}
					}
					// The game counts as finished only when CheckWrong finds no duplicate and the
					// loop below finds no cell still 0.
					finished = true;
					finished = CheckWrong();
					PaintField();
					for (int i = 1; i < 82; i++) {
						if (CurrentSudoku[i] == 0) {
							finished = false;
						}
					}
					// On completion canResume is stored as false at once, and ShowDialog, seeing
					// finished, shows the solved overlay.
					if (finished) {
						SharedPreferences.Editor editor = savedData.edit();
						editor.putBoolean("canResume", false);
						editor.apply();
						ShowDialog();
						
					}
				
					} else {if (!finished) {HideDialog();}}
			}
		};
		findViewById(R.id.NumSel1).setOnClickListener(NumClick);
		findViewById(R.id.NumSel2).setOnClickListener(NumClick);
		findViewById(R.id.NumSel3).setOnClickListener(NumClick);
		findViewById(R.id.NumSel4).setOnClickListener(NumClick);
		findViewById(R.id.NumSel5).setOnClickListener(NumClick);
		findViewById(R.id.NumSel6).setOnClickListener(NumClick);
		findViewById(R.id.NumSel7).setOnClickListener(NumClick);
		findViewById(R.id.NumSel8).setOnClickListener(NumClick);
		findViewById(R.id.NumSel9).setOnClickListener(NumClick);
		// Обработчик нажатий на ячейки
		View.OnClickListener Click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog) {if (!finished) {HideDialog();}} else
					{
				// The tag set by paintNewField gives the cell index; num is the cell's current
				// value, 0 when empty.
				int i = Integer.parseInt((String) v.getTag());
				int num = CurrentSudoku[i];
				// Tapping an empty cell drops any number highlight, so the next number tap writes
				// a new value instead of toggling the old one off.
				if (SelecNum && num == 0) {
					SelNum.setBackgroundResource(R.color.UnSelNum);
					SelNum.setTextColor(colorWhite); 
					SelecNum = false;
				}
				// Tapping a cell with a number highlights the button for that number, e.g. a cell
				// holding 7 lights NumSel7; tapping that button next then clears the cell, and
				// Delete can act.
				if (num == 1) {
					if (SelecNum) {
						SelNum.setBackgroundResource(R.color.UnSelNum);
						SelNum.setTextColor(colorWhite);
					}
					SelNum = (TextView) findViewById(R.id.NumSel1);
					SelNum.setBackgroundResource(R.color.SelNum);
					SelNum.setTextColor(colorBlack); 
					SelecNum = true;
				}
				if (num == 2) {
					if (SelecNum) {
						SelNum.setBackgroundResource(R.color.UnSelNum);
						SelNum.setTextColor(colorWhite); 
					}
					SelNum = (TextView) findViewById(R.id.NumSel2);
					SelNum.setBackgroundResource(R.color.SelNum);
					SelNum.setTextColor(colorBlack); 
					SelecNum = true;
				}
				if (num == 3) {
					if (SelecNum) {
						SelNum.setBackgroundResource(R.color.UnSelNum);
						SelNum.setTextColor(colorWhite); 
					}
					SelNum = (TextView) findViewById(R.id.NumSel3);
					SelNum.setBackgroundResource(R.color.SelNum);
					SelNum.setTextColor(colorBlack); 
					SelecNum = true;
				}
				if (num == 4) {
					if (SelecNum) {
						SelNum.setBackgroundResource(R.color.UnSelNum);
						SelNum.setTextColor(colorWhite); 
					}
					SelNum = (TextView) findViewById(R.id.NumSel4);
					SelNum.setBackgroundResource(R.color.SelNum);
					SelNum.setTextColor(colorBlack); 
					SelecNum = true;
				}
				if (num == 5) {
					if (SelecNum) {
						SelNum.setBackgroundResource(R.color.UnSelNum);
						SelNum.setTextColor(colorWhite); 
					}
					SelNum = (TextView) findViewById(R.id.NumSel5);
					SelNum.setBackgroundResource(R.color.SelNum);
					SelNum.setTextColor(colorBlack); 
					SelecNum = true;
				}
				if (num == 6) {
					if (SelecNum) {
						SelNum.setBackgroundResource(R.color.UnSelNum);
						SelNum.setTextColor(colorWhite); 
					}
					SelNum = (TextView) findViewById(R.id.NumSel6);
					SelNum.setBackgroundResource(R.color.SelNum);
					SelNum.setTextColor(colorBlack); 
					SelecNum = true;

				}
				if (num == 7) {
					if (SelecNum) {
						SelNum.setBackgroundResource(R.color.UnSelNum);
						SelNum.setTextColor(colorWhite); 
					}
					SelNum = (TextView) findViewById(R.id.NumSel7);
					SelNum.setBackgroundResource(R.color.SelNum);
					SelNum.setTextColor(colorBlack); 
					SelecNum = true;
				}
				if (num == 8) {
					if (SelecNum) {
						SelNum.setBackgroundResource(R.color.UnSelNum);
						SelNum.setTextColor(colorWhite); 
					}
					SelNum = (TextView) findViewById(R.id.NumSel8);
					SelNum.setBackgroundResource(R.color.SelNum);
					SelNum.setTextColor(colorBlack); 
					SelecNum = true;
				}
				if (num == 9) {
					if (SelecNum) {
						SelNum.setBackgroundResource(R.color.UnSelNum);
						SelNum.setTextColor(colorWhite); 
					}
					SelNum = (TextView) findViewById(R.id.NumSel9);
					SelNum.setBackgroundResource(R.color.SelNum);
					SelNum.setTextColor(colorBlack); 
					SelecNum = true;
				}
				// Before the selection moves, the old selected cell gets its normal look back: pen
				// colour, the wrong-number colour if CheckWrong marked it, its checkerboard
				// background, and a hidden 0 when it is empty.
				if (Selected) {
					if (numberColor[selectedTile] == 1)
						Field[selectedTile].setTextColor(colorLeft);
					if (numberColor[selectedTile] == 2)
						Field[selectedTile].setTextColor(colorCenter);
					if (numberColor[selectedTile] == 3)
						Field[selectedTile].setTextColor(colorRight);
					if (RedSudoku[selectedTile] == 2)
						Field[selectedTile].setTextColor(colorWrongNumber);
					if (grayCells.contains(selectedTile )) {
						Field[selectedTile].setBackgroundColor(colorGray);
						if (CurrentSudoku[selectedTile] == 0)
							Field[selectedTile].setTextColor(colorGray);
					} else {
						Field[selectedTile].setBackgroundResource(
								R.drawable.rounded);
						if (CurrentSudoku[selectedTile] == 0)
							Field[selectedTile].setTextColor(colorWhite); 
					}
				}
				// canSelect stops the block below from reselecting a cell that was just deselected
				// by tapping it twice.
				boolean canSelect = true;
				// Tapping another cell moves the selection to it; tapping the selected cell again
				// deselects it and drops the number highlight.
				if (Selected) {
					if (v != Field[selectedTile]) {
						selectedTile = Integer.parseInt((String) v.getTag());
						Log.d("LOG", "NotSame");
						if (grayCells.contains(selectedTile)) {
							v.setBackgroundColor(colorSelectedTile);
						}
						else {
							v.setBackgroundResource(R.drawable.roundedselected);
						}
						// An empty cell's 0 takes the selection colour, the same colour a
						// gray-block cell uses as its selected background.
						if (CurrentSudoku[i] == 0) {
							Field[selectedTile].setTextColor(
									colorSelectedTile);
						}
					} else {
						Selected = false;
						canSelect = false;
						if (SelecNum) {
							SelNum.setBackgroundResource(R.color.UnSelNum);
							SelNum.setTextColor(colorWhite); 
						}
						SelecNum = false;
						Log.d("LOG", "Same");
					}
				}
				if (Selected == false) {
					if (canSelect == true) {
						selectedTile = Integer.parseInt((String) v.getTag());
						Selected = true;
						Log.d("LOG", "NotSelected");
						if (grayCells.contains(selectedTile)) {
							v.setBackgroundColor(colorSelectedTile);
						}
						else {
							v.setBackgroundResource(R.drawable.roundedselected);
						}
						if (CurrentSudoku[i] == 0) {
							Field[selectedTile].setTextColor(
									colorSelectedTile);
						}
					}
				}
					}
			}
		};
		// All cells share one listener; the tag on the tapped view tells which cell it is.
		for (int i = 1; i < 82; i++) {
			Field[i].setOnClickListener(Click);
		}
		btnM1 = (Button) findViewById(R.id.Mbtn1);
		btnM2 = (Button) findViewById(R.id.Mbtn2);
		// Overlay buttons; what each one means depends on finished, the same flag ShowDialog used
		// to pick the texts.
		View.OnClickListener Mclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// When solved, Mbtn1 starts another game: this Activity finishes and a new one
				// generates a puzzle at the same difficulty. Otherwise it confirms a restart.
				case R.id.Mbtn1: {
					if (finished) {
						Intent intent2 = new Intent(PlayingSudoku.this,
								PlayingSudoku.class);
						intent2.putExtra("dif", DificultyLevel);
			            PlayingSudoku.this.finish();
						startActivity(intent2);
					} else {
					// Clues are copied over the player's grid, wiping every entry. numberColor
					// keeps its values, but PaintField uses a pen colour only for cells above 0,
					// and a new entry sets its colour again.
					System.arraycopy(RandomSudoku, 0, CurrentSudoku, 0, 82);
					paintNewField();
					// paintNewField has just painted the old selection as selected, so the number
					// highlight and the selection are cleared after it and that cell is repainted
					// plain.
					if (SelecNum) {
						SelNum.setBackgroundResource(R.color.UnSelNum);
						SelNum.setTextColor(colorWhite);
						SelecNum = false;
					}
					if (Selected) {
						Selected = false;
						if (grayCells.contains(selectedTile)) {
							Field[selectedTile].setBackgroundColor(colorGray);
							Field[selectedTile].setTextColor(colorGray);
						} else {
							Field[selectedTile].setBackgroundResource(
									R.drawable.rounded);
							Field[selectedTile].setTextColor(colorWhite);
						}
					}
						HideDialog();
					}
				}
				break;
				// When solved, Mbtn2 goes to Main; otherwise it is the answer no and only closes
				// the overlay.
				case R.id.Mbtn2: {
					if (finished) {
						Intent intent = new Intent(PlayingSudoku.this,
								Main.class);
			            PlayingSudoku.this.finish();
						startActivity(intent);
					} else {HideDialog();}
				}
				break;
				}
			}
		};
		btnM1.setOnClickListener(Mclick);
		btnM2.setOnClickListener(Mclick);
	}

	// Проверка поля: помечает повторяющиеся числа в строках, столбцах и
	// блоках; возвращает true, если повторов нет
	public static boolean CheckWrong() {
		// solved starts true and turns false on any duplicate. Empty cells never count, so an
		// unfinished grid with no clash also returns true; NumClick adds its own check for zeros.
		boolean solved = true;
		// Marks are rebuilt from scratch each call, so a clash that a move removed no longer
		// shows.
		for (int index = 1; index < 82; index++) {
			RedSudoku[index] = 0;
		}
		for (int i = 1; i < 82; i++) {
			int tilenumber = CurrentSudoku[i];
			if (tilenumber > 0) {
				for (int j = 1; j < 10; j++) {
					// ((i−1)/9)*9+j walks the row of cell i and ((i−1)%9)+1+(j−1)*9 its column.
					// For i = 14 that is cells 10..18 and 5, 14, 23, …, 77, with 14 itself
					// skipped. Only cell i is marked here; its partner gets marked on its own turn
					// of the loop.
					if (((i - 1) / 9) * 9 + j != i) {
						if (CurrentSudoku[((i - 1) / 9) * 9 + j] == tilenumber) {
							RedSudoku[i] = 2;
							solved = false;
						}
					}
					if (((i - 1) % 9) + 1 + (j - 1) * 9 != i) {
						if (CurrentSudoku[((i - 1) % 9) + 1 + (j - 1) * 9] == tilenumber) {
							RedSudoku[i] = 2;
							solved = false;
						}
					}
				}
				// The block checks sit inside the per-cell loop, so all nine blocks are checked
				// again for every filled cell; the marks they set are the same each time.
				if (BlockCheck(block1)) {
					solved = false;
				}
				if (BlockCheck(block2)) {
					solved = false;
				}
				if (BlockCheck(block3)) {
					solved = false;
				}
				if (BlockCheck(block4)) {
					solved = false;
				}
				if (BlockCheck(block5)) {
					solved = false;
				}
				if (BlockCheck(block6)) {
					solved = false;
				}
				if (BlockCheck(block7)) {
					solved = false;
				}
				if (BlockCheck(block8)) {
					solved = false;
				}
				if (BlockCheck(block9)) {
					solved = false;
				}
			}
		}
		return solved;
	}

	// Функция проверки блоков
	static boolean BlockCheck(Set<Integer> block) {
		// Copies the nine cells of the set into slots 1..9; the set must hold exactly nine, or
		// iterator.next throws. Every ordered pair is compared, so both cells of a clash get mark
		// 2, while pairs of empty cells are ignored by the tests for values above 0. Returns true
		// if the block has any clash.
		boolean blockcheckWrong = false;
		int[] BlockAsArray = new int[10];
		Iterator<Integer> iterator = block.iterator();
		for (int i = 1; i < 10; i++) {
			BlockAsArray[i] = iterator.next();
		}
		for (int i = 1; i < 10; i++) {
			for (int j = 1; j < 10; j++) {
				if (i != j)
					if (CurrentSudoku[BlockAsArray[i]] == CurrentSudoku[BlockAsArray[j]]) {
						if (CurrentSudoku[BlockAsArray[i]] > 0) {
							RedSudoku[BlockAsArray[i]] = 2;
							blockcheckWrong = true;
						}
						if (CurrentSudoku[BlockAsArray[j]] > 0) {
							RedSudoku[BlockAsArray[j]] = 2;
							blockcheckWrong = true;
						}
					}
			}
		}
		return blockcheckWrong;
	}

	// Отрисовка поля по текущему массиву CurrentSudoku
	void PaintField() {
		// Each cell gets its checkerboard background, and an empty cell's 0 is hidden by giving it
		// that background's colour.
		for (int i = 1; i < 82; i++) {
			if (grayCells.contains(i)) {
				Field[i].setBackgroundColor(colorGray);
				if (CurrentSudoku[i] == 0)
					Field[i].setTextColor(colorGray);
			} else {
				Field[i].setBackgroundResource(R.drawable.rounded);
				if (CurrentSudoku[i] == 0)
					Field[i].setTextColor(colorWhite); 
			}
			// Entries take their pen colour; cells with numberColor 0, such as clues, are drawn
			// black.
			if (CurrentSudoku[i] > 0) {
				if (numberColor[i] == 0)
					Field[i].setTextColor(colorBlack); 
				if (numberColor[i] == 1)
					Field[i].setTextColor(colorLeft); 
				if (numberColor[i] == 2)
					Field[i].setTextColor(colorCenter);
				if (numberColor[i] == 3)
					Field[i].setTextColor(colorRight);
			}
			if (RedSudoku[i] == 1)
				Field[i].setBackgroundColor(colorWrongNumberTile);
			// The wrong-number colour is applied after the pen colour, so a duplicate shows in it
			// whatever pen it was written with.
			if (RedSudoku[i] == 2)
				Field[i].setTextColor(colorWrongNumber); 
		}
		// The selected cell is painted last, so its highlight overrides the background given
		// above.
		if (Selected) {
			if (grayCells.contains(selectedTile))
				Field[selectedTile].setBackgroundColor(colorSelectedTile); 
			else
				Field[selectedTile].setBackgroundResource(
						R.drawable.roundedselected);
			if (CurrentSudoku[selectedTile] == 0)
				Field[selectedTile].setTextColor(colorSelectedTile); 
		}
	}

	// Полная перерисовка поля: теги и текст ячеек по CurrentSudoku, цвета
	// чисел и обычный шрифт для заданных чисел
	void paintNewField() {
		// Tags are reset to the index string that the cell listener parses. Empty cells get the
		// text 0, which PaintField then hides.
		for (int i = 1; i < 82; i++) {
			Field[i].setTag(String.valueOf(i));
			Field[i].setText(String.valueOf(CurrentSudoku[i]));
			if (numberColor[i] == 1)
				Field[i].setTextColor(colorLeft); 
			if (numberColor[i] == 2)
				Field[i].setTextColor(colorCenter); 
			if (numberColor[i] == 3)
				Field[i].setTextColor(colorRight); 
			// Clues, found by matching RandomSudoku, get the normal typeface; other cells are left
			// as they are.
			if ((CurrentSudoku[i] != 0)
					&& (CurrentSudoku[i] == RandomSudoku[i]))
				Field[i].setTypeface(null, Typeface.NORMAL);
		}
		// CheckWrong must run before PaintField, which reads the RedSudoku marks it sets.
		CheckWrong();
		PaintField();
	}

	// Решение поля RandomSudoku исключением кандидатов; если решение
	// останавливается, открывается случайная клетка из SolvedSudoku
	boolean sudokuSolvable() {
		// Works on its own cell records built from RandomSudoku. Each pass strikes from an empty
		// cell's candidates every value already solved in its row, column and block, and solves
		// the cell once one candidate is left. When a pass solves nothing and cells remain, one
		// random unsolved cell is revealed from SolvedSudoku, written into RandomSudoku as well,
		// and passes go on, so the puzzle gains clues until this method alone finishes it. Always
		// returns true.
		boolean Solvable = true;
		// Per-cell record: Number once Solved, otherwise the set of candidates still possible.
		class Sudokuclass {
			Integer Number;
			HashSet<Integer> Numbers;
			boolean Solved;
		}
		Sudokuclass[] SudokuArray = new Sudokuclass[82];
		for (int i = 1; i < 82; i++) {
			SudokuArray[i] = new Sudokuclass();
			SudokuArray[i].Numbers = new HashSet<Integer>();
			if (RandomSudoku[i] > 0) {
				SudokuArray[i].Solved = true;
				SudokuArray[i].Number = RandomSudoku[i];
			}
			if (RandomSudoku[i] == 0) {
				SudokuArray[i].Solved = false;
				SudokuArray[i].Numbers.add(1);
				SudokuArray[i].Numbers.add(2);
				SudokuArray[i].Numbers.add(3);
				SudokuArray[i].Numbers.add(4);
				SudokuArray[i].Numbers.add(5);
				SudokuArray[i].Numbers.add(6);
				SudokuArray[i].Numbers.add(7);
				SudokuArray[i].Numbers.add(8);
				SudokuArray[i].Numbers.add(9);
			}
		}
		while (Solvable) {
			Solvable = false;
			for (int i = 1; i < 82; i++) {
				if (SudokuArray[i].Solved == false) {
					for (int j = 1; j < 10; j++) {
						// Same row and column walks as CheckWrong; the boxed Number goes to
						// HashSet.remove, which removes by value.
						if (SudokuArray[(((i - 1) / 9) * 9) + j].Solved == true)
							SudokuArray[i].Numbers
									.remove(SudokuArray[(((i - 1) / 9) * 9)
											+ j].Number);
						if (SudokuArray[((i - 1) % 9) + 1 + (j - 1) * 9].Solved == true)
							SudokuArray[i].Numbers
									.remove(SudokuArray[((i - 1) % 9)
											+ 1 + (j - 1) * 9].Number);
					}
					// Finds the block set that contains cell i and copies its nine cells.
					Set<Integer> block = new HashSet<Integer>();
					if (block1.contains(i))
						block.addAll(block1);
					if (block2.contains(i))
						block.addAll(block2);
					if (block3.contains(i))
						block.addAll(block3);
					if (block4.contains(i))
						block.addAll(block4);
					if (block5.contains(i))
						block.addAll(block5);
					if (block6.contains(i))
						block.addAll(block6);
					if (block7.contains(i))
						block.addAll(block7);
					if (block8.contains(i))
						block.addAll(block8);
					if (block9.contains(i))
						block.addAll(block9);
					int[] BlockAsArray = new int[10];
					Iterator<Integer> iterator = block.iterator();
					for (int k = 1; k < 10; k++) {
						BlockAsArray[k] = iterator.next();
					}
					for (int k = 1; k < 10; k++) {
						if (SudokuArray[BlockAsArray[k]].Solved == true)
							SudokuArray[i].Numbers
									.remove(SudokuArray[BlockAsArray[k]].Number);
					}
					// A cell left with one candidate is solved, and Solvable makes the outer loop
					// run another pass.
					if (SudokuArray[i].Numbers.size() == 1) {
						Iterator<Integer> iteratorNumbers = SudokuArray[i].Numbers
								.iterator();
						SudokuArray[i].Number = iteratorNumbers.next();
						SudokuArray[i].Solved = true;
						Solvable = true;
					}
				}
			}
			if (Solvable == false) {
				boolean sudokuWasNotSolved = false;
				for (int i = 1; i < 82; i++) {
					if (!SudokuArray[i].Solved) {
						sudokuWasNotSolved = true;
					}
				}
				if (sudokuWasNotSolved) {
					ArrayList<Integer> NotSolvedCells = new ArrayList<Integer>();
					for (int i = 1; i < 82; i++) {
						if (SudokuArray[i].Solved == false) {
							NotSolvedCells.add(i);
						}
					}
					// r picks from unsolved cells only, and this code runs only when at least one
					// remains, so the list is never empty here.
					Random random = new Random();
					int r = random.nextInt(NotSolvedCells.size());
					int cn = NotSolvedCells.get(r);
					SudokuArray[cn].Number = SolvedSudoku[cn];
					SudokuArray[cn].Solved = true;
					// Writing into RandomSudoku makes the revealed cell a clue of the puzzle the
					// player sees.
					RandomSudoku[cn] = SolvedSudoku[cn];
					Solvable = true;
				}
			}
		}
		return true;
	}

	// Функция, убирающая у сгенерированного поля лишние числа
	void MinimumSudoku() {
		// Works on a copy, so RandomSudoku changes only at the end. Each filled cell is tried
		// once, in random order: it is cleared and stays cleared only if canSolveSudoku still
		// finishes the grid; otherwise its value comes back from RandomSudoku.
		int[] ThisSudoku = new int[82];
		System.arraycopy(RandomSudoku, 0, ThisSudoku, 0, 82);
		ArrayList<Integer> SolvedCells = new ArrayList<Integer>();
		for (int i = 1; i < 82; i++) {
			if (ThisSudoku[i] > 0)
				SolvedCells.add(i);
		}
		Random random = new Random();
		while (SolvedCells.size() > 0) {
			// r is a position in the list, not a cell number; removing that position keeps any
			// cell from being tried twice.
			int r = random.nextInt(SolvedCells.size());
			int deletedcell = SolvedCells.get(r);
			SolvedCells.remove(r);
			ThisSudoku[deletedcell] = 0;
			if (canSolveSudoku(ThisSudoku) == false)
				ThisSudoku[deletedcell] = RandomSudoku[deletedcell];
		}
		System.arraycopy(ThisSudoku, 0, RandomSudoku, 0, 82);
	}

	// Функция, очищающая заданное количество случайных клеток
	int[] RemoveCells(int[] inSudoku, int cells) {
		// Draws distinct cells by removing them from a list of 1..81. cells must not exceed 81, or
		// nextInt gets a bound of 0 and throws.
		ArrayList<Integer> cellNumbers = new ArrayList<Integer>();
		for (int i = 1; i < 82; i++) {
			cellNumbers.add(i);
		}
		Random r = new Random();
		for (int i = 0; i < cells; i++) {
			// remove(int) removes by position and returns the cell number stored there, which then
			// indexes inSudoku. The array is changed in place and the same reference is returned.
			inSudoku[cellNumbers.remove((r.nextInt(cellNumbers.size())))] = 0;
		}
		return inSudoku;
	}

	// Алгоритм решения поля (проверяет, решается ли поле логически, без
	// перебора)
	boolean canSolveSudoku(int[] inSudoku) {
		// Same cell records as sudokuSolvable, built from inSudoku, which is only read. Each round
		// does naked singles first, then hidden singles: for every block, row and column and each
		// value 1..9 not yet placed there, a value that exactly one cell still lists as a
		// candidate is placed in that cell. Rounds repeat while any step solved a cell; the result
		// is true only if every cell ended up solved.
		class Sudokuclass {
			Integer Number;
			HashSet<Integer> Numbers;
			boolean Solved;
		}
		Sudokuclass[] SudokuArray = new Sudokuclass[82];
		for (int i = 1; i < 82; i++) {
			SudokuArray[i] = new Sudokuclass();
			SudokuArray[i].Numbers = new HashSet<Integer>();
			if (inSudoku[i] > 0) {
				SudokuArray[i].Solved = true;
				SudokuArray[i].Number = inSudoku[i];
			}
			if (inSudoku[i] == 0) {
				SudokuArray[i].Solved = false;
				SudokuArray[i].Numbers.add(1);
				SudokuArray[i].Numbers.add(2);
				SudokuArray[i].Numbers.add(3);
				SudokuArray[i].Numbers.add(4);
				SudokuArray[i].Numbers.add(5);
				SudokuArray[i].Numbers.add(6);
				SudokuArray[i].Numbers.add(7);
				SudokuArray[i].Numbers.add(8);
				SudokuArray[i].Numbers.add(9);
			}
		}
		boolean Solvable = true;
		while (Solvable) {
			Solvable = false;
			for (int i = 1; i < 82; i++) {
				if (SudokuArray[i].Solved == false) {
					for (int j = 1; j < 10; j++) {
						if (SudokuArray[(((i - 1) / 9) * 9) + j].Solved == true)
							SudokuArray[i].Numbers
									.remove(SudokuArray[(((i - 1) / 9) * 9)
											+ j].Number);
						if (SudokuArray[((i - 1) % 9) + 1 + (j - 1) * 9].Solved == true)
							SudokuArray[i].Numbers
									.remove(SudokuArray[((i - 1) % 9)
											+ 1 + (j - 1) * 9].Number);
					}
					Set<Integer> block = new HashSet<Integer>();
					if (block1.contains(i))
						block.addAll(block1);
					if (block2.contains(i))
						block.addAll(block2);
					if (block3.contains(i))
						block.addAll(block3);
					if (block4.contains(i))
						block.addAll(block4);
					if (block5.contains(i))
						block.addAll(block5);
					if (block6.contains(i))
						block.addAll(block6);
					if (block7.contains(i))
						block.addAll(block7);
					if (block8.contains(i))
						block.addAll(block8);
					if (block9.contains(i))
						block.addAll(block9);
					int[] BlockAsArray = new int[10];
					Iterator<Integer> iterator = block.iterator();
					for (int k = 1; k < 10; k++) {
						BlockAsArray[k] = iterator.next();
					}
					for (int k = 1; k < 10; k++) {
						if (SudokuArray[BlockAsArray[k]].Solved == true)
							SudokuArray[i].Numbers
									.remove(SudokuArray[BlockAsArray[k]].Number);
					}
					if (SudokuArray[i].Numbers.size() == 1) {
						Iterator<Integer> iteratorNumbers = SudokuArray[i].Numbers
								.iterator();
						SudokuArray[i].Number = iteratorNumbers.next();
						SudokuArray[i].Solved = true;
						Solvable = true;
					}
				}
			}
			// Hidden singles by block; currentblock is cleared and refilled for each block number.
			Set<Integer> currentblock = new HashSet<Integer>();
			for (int blocknumber = 1; blocknumber < 10; blocknumber++) {
				currentblock.clear();
				switch (blocknumber) {
				case 1:
					currentblock.addAll(block1);
					break;
				case 2:
					currentblock.addAll(block2);
					break;
				case 3:
					currentblock.addAll(block3);
					break;
				case 4:
					currentblock.addAll(block4);
					break;
				case 5:
					currentblock.addAll(block5);
					break;
				case 6:
					currentblock.addAll(block6);
					break;
				case 7:
					currentblock.addAll(block7);
					break;
				case 8:
					currentblock.addAll(block8);
					break;
				case 9:
					currentblock.addAll(block9);
					break;
				}
				for (int checkingnumber = 1; checkingnumber < 10; checkingnumber++) {
					Iterator<Integer> CurrentBlockIterator = currentblock
							.iterator();
					int possibleCellsForNumber = 0;
					int cellWithThisNumber = 0;
					// A value already placed in the block is skipped, even if some candidate set
					// still holds it. Clue cells have empty candidate sets and never count as
					// places for a value.
					Boolean BlockHasThisNumber = false;
					for (int h = 1; h < 10; h++) {
						int currentCell = CurrentBlockIterator.next();
						if (SudokuArray[currentCell].Solved == true) {
							if (SudokuArray[currentCell].Number == checkingnumber) {
								BlockHasThisNumber = true;
							}
						}
						if (SudokuArray[currentCell].Numbers.contains(checkingnumber)) {
							cellWithThisNumber = currentCell;
							possibleCellsForNumber++;
						}
					}
					if (BlockHasThisNumber == false) {
						if (possibleCellsForNumber == 1) {
							SudokuArray[cellWithThisNumber].Number = checkingnumber;
							SudokuArray[cellWithThisNumber].Solved = true;
							Solvable = true;
						}
					}
				}
			}
			// Same test along row lineNumber, cells (lineNumber−1)*9+1 to +9; row 3, for example,
			// is cells 19..27.
			for (int lineNumber = 1; lineNumber < 10; lineNumber++) {
				for (int checkingnumber = 1; checkingnumber < 10; checkingnumber++) {
					int possibleCellsForNumber = 0;
					int cellWithThisNumber = 0;
					Boolean LineHasThisNumber = false;
					for (int h = 1; h < 10; h++) {
						int currentCell = (lineNumber - 1) * 9 + h;
						if (SudokuArray[currentCell].Solved == true) {
							if (SudokuArray[currentCell].Number == checkingnumber) {
								LineHasThisNumber = true;
							}
						}
						if (SudokuArray[currentCell].Numbers.contains(checkingnumber)) {
							cellWithThisNumber = currentCell;
							possibleCellsForNumber++;
						}
					}
					if (LineHasThisNumber == false) {
						if (possibleCellsForNumber == 1) {
							SudokuArray[cellWithThisNumber].Number = checkingnumber;
							SudokuArray[cellWithThisNumber].Solved = true;
							Solvable = true;
						}
					}
				}
			}
			// Same test down a column; ((columNumber−1)%9)+1 is columNumber itself, so column 4 is
			// cells 4, 13, 22, …, 76.
			for (int columNumber = 1; columNumber < 10; columNumber++) {
				for (int checkingnumber = 1; checkingnumber < 10; checkingnumber++) {
					int possibleCellsForNumber = 0;
					int cellWithThisNumber = 0;
					Boolean LineHasThisNumber = false;
					for (int h = 1; h < 10; h++) {
						int currentCell = ((columNumber - 1) % 9) + 1
								+ (h - 1) * 9;
						if (SudokuArray[currentCell].Solved == true) {
							if (SudokuArray[currentCell].Number == checkingnumber) {
								LineHasThisNumber = true;
							}
						}
						if (SudokuArray[currentCell].Numbers.contains(checkingnumber)) {
							cellWithThisNumber = currentCell;
							possibleCellsForNumber++;
						}
					}
					if (LineHasThisNumber == false) {
						if (possibleCellsForNumber == 1) {
							SudokuArray[cellWithThisNumber].Number = checkingnumber;
							SudokuArray[cellWithThisNumber].Solved = true;
							Solvable = true;
						}
					}
				}
			}
		}
		// Only whether every cell was solved is reported; the solved values are dropped.
		boolean canSolve = true;
		for (int i = 1; i < 82; i++) {
			if (SudokuArray[i].Solved == false)
				canSolve = false;
		}
		return canSolve;
		
	}
	// Генерация случайного поля
	void generateSudoku(int dif) {
		// RandomSudoku now refers to numField itself, so the swaps below change the seed array
		// until a transpose step points RandomSudoku at another array; a later call starts from
		// whatever numField was left holding.
		RandomSudoku = numField;
		Random random = new Random();
		// 100 random steps, each one of four moves that keep a valid grid valid: swap two rows
		// inside a band, swap two columns inside a stack, transpose, or swap two digits
		// everywhere.
		for (int i = 1; i < 101; i++) {
			int r = random.nextInt(4) + 1;
			int r3;
			int r1;
			int r2;
			int n;
			// Row swap in band r3: rows (r3−1)*3+r1 and (r3−1)*3+r2. Example: r3 = 2, r1 = 1, r2 =
			// 3 swaps rows 4 and 6, cells 28..36 with 46..54. r1 may equal r2, which leaves the
			// grid as it was.
			if (r == 1) {
				r3 = random.nextInt(3) + 1;
				r1 = random.nextInt(3) + 1;
				r2 = random.nextInt(3) + 1;
				for (int j = 1; j < 10; j++) {
					n = RandomSudoku[((r3 - 1) * 27) + (r1 - 1) * 9 + j];
					RandomSudoku[((r3 - 1) * 27) + (r1 - 1) * 9 + j] = RandomSudoku[((r3 - 1) * 27)
							+ (r2 - 1) * 9 + j];
					RandomSudoku[((r3 - 1) * 27) + (r2 - 1) * 9 + j] = n;
				}
			}
			// Column swap in stack r3: column c = (r3−1)*3+r1 covers cells c + (j−1)*9. Example:
			// r3 = 3, r1 = 1, r2 = 2 swaps columns 7 and 8.
			if (r == 2) {
				r3 = random.nextInt(3) + 1;
				r1 = random.nextInt(3) + 1;
				r2 = random.nextInt(3) + 1;
				for (int j = 1; j < 10; j++) {
					n = RandomSudoku[((r3 - 1) * 3) + r1 + (j - 1) * 9];
					RandomSudoku[((r3 - 1) * 3) + r1 + (j - 1) * 9] = RandomSudoku[((r3 - 1) * 3) + r2
							+ (j - 1) * 9];
					RandomSudoku[((r3 - 1) * 3) + r2 + (j - 1) * 9] = n;
				}
			}
			// Transpose: the cell at row j, column k goes to row k, column j, written into
			// CurrentSudoku as scratch; RandomSudoku then takes over that array and CurrentSudoku
			// gets a fresh one.
			if (r == 3) {
				for (int j = 1; j < 10; j++) {
					for (int k = 1; k < 10; k++) {
						n = RandomSudoku[(j - 1) * 9 + k];
						CurrentSudoku[(k - 1) * 9 + j] = n;
					}
				}
				RandomSudoku = CurrentSudoku;
				CurrentSudoku = new int[82];
			}
			// Digit swap through the temporary value 10, which no cell holds. Example: r11 = 3,
			// r21 = 7 turns a 3 into 10 and then 7, and a 7 into 3, which then stays. If both
			// draws are equal, the value goes to 10 and straight back.
			if (r == 4) {
				int r11 = random.nextInt(9) + 1;
				int r21 = random.nextInt(9) + 1;
				for (int j = 1; j < 82; j++) {
					if (RandomSudoku[j] == r11)
						RandomSudoku[j] = 10;
					if (RandomSudoku[j] == r21)
						RandomSudoku[j] = r11;
					if (RandomSudoku[j] == 10)
						RandomSudoku[j] = r21;
				}
			}
		}
		// A fresh array, so nothing from the transpose scratch or an earlier game is left before
		// the copy at the end.
		CurrentSudoku = new int[82];
		// SolvedSudoku keeps the full grid. Difficulty 1 leaves 46 clues. Difficulty 2 leaves 36,
		// then sudokuSolvable puts clues back from SolvedSudoku until naked singles solve the grid.
		// Difficulty 3 first clears 25 cells, then MinimumSudoku removes each further clue that
		// canSolveSudoku can do without. Any other dif value leaves the full grid as the puzzle.
		System.arraycopy(RandomSudoku, 0, SolvedSudoku, 0, 82);
		if(dif==1){RandomSudoku=RemoveCells(RandomSudoku, 35);}
		if(dif==2){RandomSudoku=RemoveCells(RandomSudoku, 45);sudokuSolvable();}
		if(dif==3){RandomSudoku=RemoveCells(RandomSudoku, 25);MinimumSudoku();}
		// The puzzle and the player's grid start out equal; entries are made only in
		// CurrentSudoku.
		System.arraycopy(RandomSudoku, 0, CurrentSudoku, 0, 82);
	}

	
	// Записываем все сохраненные данные
	@Override
	protected void onPause() {
		// Every pause saves the game, so progress is kept whenever the screen leaves the
		// foreground.
		super.onPause();
		
			MakeSave();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	void MakeSave() {
		
			// Each value is 0..9, so one digit per cell; onCreate reads the 81-character strings
			// back by position.
			String sCurrentSudoku = "";
			String sRandomSudoku = "";
			String sSolvedSudoku = "";
			String sNumberColor = "";
			for (int i = 1; i < 82; i++) {
				sCurrentSudoku += String.valueOf(CurrentSudoku[i]);
				sRandomSudoku += String.valueOf(RandomSudoku[i]);
				sSolvedSudoku += String.valueOf(SolvedSudoku[i]);
				sNumberColor += String.valueOf(numberColor[i]);
			}
			SharedPreferences.Editor editor = savedData.edit();
			// Colour and difficulty are saved as well. canResume is false once the game is
			// finished, matching what NumClick stored at completion.
			editor.putInt("Color", selectedColor);
			editor.putInt("DificultyLevel", DificultyLevel);
			editor.putString(currentSudokuKey, sCurrentSudoku);
			editor.putString(randomSudokuKey, sRandomSudoku);
			editor.putString(solvedSudokuKey, sSolvedSudoku);
			editor.putString(numberColorKey, sNumberColor);
			editor.putBoolean("canResume", !finished);
			editor.apply();
		}
		
	
	// маштабирование
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Изменяем масштаб
		super.onWindowFocusChanged(hasFocus);
		// focusHandled makes this run only on the first focus change. By then the views have been laid
		// out, so getWidth returns real sizes instead of 0.
		if (focusHandled == 0) {
			// Cells are made square: height is set to the measured width and text to 70% of it in
			// pixels. Example: a width of 100 px gives height 100 and text size 70 px.
			int width = Field[1].getWidth();
			int x = (int) (width * 0.7);
			for (int n = 1; n < 82; n++) {
				Field[n].setHeight(width);
				Field[n].setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
			}
			// All number buttons are sized from NumSel1's width; NumSel1 itself gets only the text
			// size.
			TextView tView1 = (TextView) findViewById(R.id.NumSel1);
			width = tView1.getWidth();
			x = (int) (width * 0.7);
			tView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
			tView1 = (TextView) findViewById(R.id.NumSel2);
			tView1.setHeight(width);
			tView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
			tView1 = (TextView) findViewById(R.id.NumSel3);
			tView1.setHeight(width);
			tView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
			tView1 = (TextView) findViewById(R.id.NumSel4);
			tView1.setHeight(width);
			tView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
			tView1 = (TextView) findViewById(R.id.NumSel5);
			tView1.setHeight(width);
			tView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
			tView1 = (TextView) findViewById(R.id.NumSel6);
			tView1.setHeight(width);
			tView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
			tView1 = (TextView) findViewById(R.id.NumSel7);
			tView1.setHeight(width);
			tView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
			tView1 = (TextView) findViewById(R.id.NumSel8);
			tView1.setHeight(width);
			tView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
			tView1 = (TextView) findViewById(R.id.NumSel9);
			tView1.setHeight(width);
			tView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
			final LinearLayout FieldLayout = (LinearLayout) findViewById(R.id.Field);
			final Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.field_anim);
			// The field layout is made visible and animated 200 ms later, posted through a Handler
			// on the current thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					FieldLayout.setVisibility(View.VISIBLE);
					FieldLayout.startAnimation(anim);
				}
			}, 200);
			focusHandled = 1;
		}

	}
	/**
	 * True while the Massage overlay shows; every listener but Mclick then uses a tap only to
	 * close it.
	 */
	boolean dialog=false;
	// обработка кнопки Back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves, closes this screen and opens Main. Other keys return false without calling
		// the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MakeSave();
			this.finish();
			Intent intent = new Intent(PlayingSudoku.this, Main.class);
			startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public void ShowDialog() {
		// The overlay has two uses, picked by finished: a solved message offering another game or
		// the main screen, or a restart question with yes and no. Mclick reads finished again to
		// act on the same choice, so finished must not change while the overlay shows.
		if (finished) {
	btnM1.setText(SAnother);
	btnM2.setText(SToMain);
	TCaption.setText(SSolved);
	Trophy.setImageResource(R.drawable.solved);
	Massage.setVisibility(View.VISIBLE);
	dialog=true;
		} else {
			btnM1.setText(SYes);
			btnM2.setText(SNo);
			TCaption.setText(SRestart);
			Massage.setVisibility(View.VISIBLE);
			Trophy.setImageResource(R.drawable.mrestart);
			dialog=true;
		}
}
	protected void HideDialog() {
		// dialog goes false, so taps act on the board again.
		Massage.setVisibility(View.GONE);
		dialog=false;
	}
}
