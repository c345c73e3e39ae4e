package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.keyboard.ImeCallbacks;
import app.keyboard.KeyboardUtils;
import app.keyboard.ScaledKeyboard;
import app.keyboard.core.suggestions.Candidate;
import app.keyboard.core.suggestions.WordFilter;

import java.util.ArrayList;
import java.util.Map;

/*
 * Keyboard service: reacts to key codes sent by the keyboard view, switches layouts,
 * edits the text through the input connection and manages the candidate and emoji panels.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener,ImeCallbacks,RecognitionListener {

	public boolean completionEnabled = true;
	public static InputMethodService imeService;
	public View.OnClickListener clickListener = new DefaultClickListener();
	public boolean selectionShift = false;
	public static boolean candidateSelecting;
	public static FrameLayout bannerContainer;
	public static boolean bannerClosed = true;
	public static boolean editMode;
	public static String currentText = "";
	public Candidate currentCandidate = null;
	public ListView candidateList;
	public RelativeLayout emptyCandidateView;
	public WordFilter candidateFilter;
	public boolean autoShift = false;
	public boolean isPreviewVisible = false;
	public boolean emojiActive = false;
	public boolean keyboardChanged = false;
	public boolean emojiShown = false;
	public LinearLayout mainToolbar,menuPanel,emojiTabs,secondaryToolbar;
	public RelativeLayout gridContainer;
	public ImageView iconView;
	public GridView emojiGrid = null;
	public ArrayList<Integer> emojiResIds = new ArrayList<Integer>();
	public int keyboardFlag = 0;
	public boolean listening = false;
	public ScaledKeyboard currentKeyboard;
	public Map<Keyboard.Key, View> keyViewMap;
	public MyKeyboardView keyboardView;
	public String lastCommittedText = "";
	public boolean isSpaceHeld = false;
	public boolean capsLockOn = false;
	public String currentWord = "";
	public boolean hasCachedText = false;
	public RelativeLayout popupLayout;
	public boolean autoCapsEnabled = false;
	public RelativeLayout customMenuLayout;
	public ListView candidateList2;

	public class FontClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent2 = new Intent(getApplicationContext(),
					FontActivity.class);
			// Starting an activity from the service context requires a new task.
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.putExtra("fontflg", true);
			startActivity(intent2);
			customMenuLayout.removeAllViews();
		}
	}


	@SuppressLint("NewApi")
	@Override
	public void onKey(int arg0, int[] arg1) {
		InputConnection ic = getCurrentInputConnection();
		// Every key press first closes the emoji grid and shows the keyboard view, before the
		// isInit check can return.
		emojiActive = false;
		gridContainer.removeView(emojiGrid);
		keyboardView.setVisibility(View.VISIBLE);
		if (emojiTabs.getVisibility() == View.VISIBLE) {
			emojiTabs.setVisibility(View.GONE);
		}
		// KeyboardUtils.isInit is set when the delete branch throws. The next key press after that
		// only redraws the keys and is swallowed, so its own action never runs.
		if (KeyboardUtils.isInit == true) {
			keyboardView.invalidateAllKeys();
			KeyboardUtils.isInit = false;
			return;
		}
		switch (arg0) {
		case Keyboard.KEYCODE_DONE: {
			KeyboardUtils.hasMatches = true;
			if (mainToolbar.getVisibility() == View.GONE) {
				secondaryToolbar.setVisibility(View.GONE);
				mainToolbar.setVisibility(View.VISIBLE);
			}
			// Masking with IME_FLAG_NO_ENTER_ACTION as well as the action bits means a field
			// carrying that flag never equals a bare action constant. It falls to the default
			// branch and gets a plain Enter key event.
			int keyNumber = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			switch (keyNumber) {
			case EditorInfo.IME_ACTION_GO:
				// Optionally opens a web search for the typed text instead of the editor action
				if (KeyboardUtils.autoCap) {
					// Any open SearchActivity is finished before a new search view is launched.
					Activity ac = SearchActivity.o;
					if (ac != null) {
						ac.finish();
					}
					// The whole extracted field text is appended to the search URL as the query.
					String url2 = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="
							+ getCurrentInputConnection().getExtractedText(
									new ExtractedTextRequest(), 0).text
									.toString();
					Intent n = new Intent(Intent.ACTION_VIEW);
					n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					n.setData(Uri.parse(url2));
					startActivity(n);
					break;
				} else {
					ic.performEditorAction(EditorInfo.IME_ACTION_GO);
					break;
				}
			case EditorInfo.IME_ACTION_NEXT:
				ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
				break;
			case EditorInfo.IME_ACTION_SEARCH:
				ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
				break;
			case EditorInfo.IME_ACTION_SEND:
				ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
				break;
			case EditorInfo.IME_ACTION_DONE:
				ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
				break;
			default:
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_ENTER));
				if (!listening && KeyboardUtils.portraitFlag) {
					autoShift = false;
					autoCapsEnabled = true;
					currentWord = "";
					loadCapsKeyboard();
				}
				break;
			}
			break;
		}

		// Code 66 is treated exactly like the delete key.
		case 66:
		case Keyboard.KEYCODE_DELETE: {
			KeyboardUtils.hasMatches = true;
			if (mainToolbar.getVisibility() == View.GONE) {
				secondaryToolbar.setVisibility(View.GONE);
				mainToolbar.setVisibility(View.VISIBLE);
			}
			String textBefore1;
			try {
				if (ic.getExtractedText(new ExtractedTextRequest(), 0).text
						.toString().length() >= 1) {
					// getTextBeforeCursor can return fewer characters than asked for. An empty
					// result makes charAt throw, and the catch below turns that into the isInit
					// state.
					char cc = ic.getTextBeforeCursor(1, 0).charAt(0);
					// isSpaceHeld is true only during a run of deletes, and the default branch
					// clears it on the next typed character. So the full text before the cursor is
					// cached only at the first delete of each run.
					if (!isSpaceHeld) {
						hasCachedText = true;
						textBefore1 = getCurrentInputConnection()
								.getTextBeforeCursor(Integer.MAX_VALUE, 0)
								.toString();
						lastCommittedText = textBefore1;
						isSpaceHeld = true;
					}
					if (candidateFilter != null
							&& SimpleIME.bannerContainer.getVisibility() == View.VISIBLE) {
						if ((currentText.length() > 0)) {
							candidateList.setVisibility(View.VISIBLE);
							emptyCandidateView.setVisibility(View.GONE);
							// String.replace swaps every occurrence of this character in
							// currentText for a space, not only the last one. The filter then runs
							// on the result.
							currentText = currentText.replace(cc, ' ');
							candidateFilter.suggestionFilter.filter(currentText);
						}
					}
					if (Character.isLetter(cc)) {
						ic.deleteSurroundingText(1, 0);
						int keyNo = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
						switch (keyNo) {
						case EditorInfo.IME_ACTION_NEXT:
						case EditorInfo.IME_ACTION_GO:
						case EditorInfo.IME_ACTION_SEARCH:
						case EditorInfo.IME_ACTION_DONE:
						case EditorInfo.IME_ACTION_SEND:
							break;
						default:
							if (!listening && !isPreviewVisible
									&& KeyboardUtils.portraitFlag) {
								ic.getExtractedText(
										new ExtractedTextRequest(), 0).text
										.toString();
								// Deleting a letter triggers onLetterDeleted only in fields
								// without an editor action, outside listening and preview modes,
								// and in portrait.
								onLetterDeleted();
							}
							break;
						}
					} else {
						// A surrogate pair is removed as a whole
						if (Character.isHighSurrogate(ic
								.getTextBeforeCursor(2, 0).charAt(0))) {
							ic.deleteSurroundingText(2, 0);
						} else
							ic.deleteSurroundingText(1, 0);
					}
				}
			} catch (Exception e1) {
				KeyboardUtils.isInit = true;
				break;
			}
			break;
		}

		case Keyboard.KEYCODE_SHIFT:
			KeyboardUtils.hasMatches = true;
			if (KeyboardUtils.portraitFlag) {
				listening = false;
				// Plain toggle. In portrait, true loads the caps keyboard and false loads the
				// alternate one. Both paths redraw every key.
				autoCapsEnabled = (autoCapsEnabled == true) ? false : true; 
				if (autoCapsEnabled) {
					loadCapsKeyboard();
					autoShift = false;
					keyboardView.invalidateAllKeys();
					break;
				} else {
					loadAlternateKeyboard();
					autoShift = true;
					keyboardView.invalidateAllKeys();
					break;
				}
			} else {
				// Outside portrait, shift works as a caps lock. Turning it on only swaps icons and
				// sets the listening flag, without loading another keyboard.
				if (capsLockOn == true) {
					capsLockOn = false;
					loadAlternateKeyboard();
					autoCapsEnabled = false;
					autoShift = true;
					listening=false;
					keyboardView.invalidateAllKeys();
					break;
				} else {
					capsLockOn = true;
					applyKeyboardIcons();
					listening=autoShift = autoCapsEnabled = true;
					break;
				}
			}
		case -2830: {
			// Letter keyboard; only the qwerty layout is shown from this key
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = false;
			int layout = KeyboardUtils.layoutType;
			// For the non-qwerty layouts this key builds currentKeyboard but breaks before
			// setKeyboard, so the view keeps showing its old keyboard. The caps check below is
			// also skipped.
			if (layout != 0) {
				if (layout == 1) {
					currentKeyboard = new ScaledKeyboard(this,threeKeyLayouts[KeyboardUtils.keyboardMode],keyboardFlag, 0);
				}
				if (KeyboardUtils.layoutType == 2) {
					currentKeyboard = new ScaledKeyboard(this,gapLayouts[KeyboardUtils.keyboardMode], keyboardFlag, 0);
				}
				if (KeyboardUtils.layoutType == 3) {
					currentKeyboard = new ScaledKeyboard(this,leftLayouts[KeyboardUtils.keyboardMode], keyboardFlag,0);
				}
				if (KeyboardUtils.layoutType == 4) {
					currentKeyboard = new ScaledKeyboard(this,rightLayouts[KeyboardUtils.keyboardMode],keyboardFlag, 0);
				}
				break;
			}
			// Reached only for layoutType 0.
			currentKeyboard = new ScaledKeyboard(this, qwertyLayouts[KeyboardUtils.keyboardMode],keyboardFlag, 0);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			try {
				if (listening) {
					applyKeyboardIcons();
					autoShift = autoCapsEnabled = true;
				}
				char num_space = getCurrentInputConnection()
						.getTextBeforeCursor(1, 0).charAt(0);
				if (Character.isLetter(num_space)
						&& Character.isUpperCase(num_space) && !listening
						&& KeyboardUtils.portraitFlag) {
					autoShift = autoCapsEnabled = false;
					// Key code -1 is Keyboard.KEYCODE_SHIFT, so this re-enters the shift case.
					// autoCapsEnabled is cleared first, so the toggle there flips it back to true
					// and loads the caps keyboard: an upper-case letter before the cursor keeps
					// the next letter capital. The re-entry also resets the emoji state at the top
					// of onKey.
					onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1 });
				}
			} catch (Exception e1) {
				// Any failure reading the text before the cursor, such as an empty field, falls
				// back to the caps keyboard unless in listening mode. An empty field therefore
				// starts with a capital.
				if (!listening) {
					autoCapsEnabled = true;
					autoShift = false;
					loadCapsKeyboard();
				}
			}
			break;
		}
		case -2831: {
			// Letter keyboard for the layouts other than qwerty
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = false;
			int layout = KeyboardUtils.layoutType;
			// With layoutType 0 none of the inner checks can match, so this key leaves the
			// keyboard unchanged.
			if (layout == 0) {
				if (layout == 1) {
					currentKeyboard = new ScaledKeyboard(this,threeKeyLayouts[KeyboardUtils.keyboardMode],keyboardFlag, 0);
				}
				if (KeyboardUtils.layoutType == 2) {
					currentKeyboard = new ScaledKeyboard(this,gapLayouts[KeyboardUtils.keyboardMode], keyboardFlag, 0);
				}
				if (KeyboardUtils.layoutType == 3) {
					currentKeyboard = new ScaledKeyboard(this,leftLayouts[KeyboardUtils.keyboardMode], keyboardFlag,0);
				}
				if (KeyboardUtils.layoutType == 4) {
					currentKeyboard = new ScaledKeyboard(this,rightLayouts[KeyboardUtils.keyboardMode],keyboardFlag, 0);
				}
				break;
			}
			// Only layoutType values 1 to 4 replace currentKeyboard. Any other value re-sets the
			// keyboard already held.
			if (layout == 1) {
				currentKeyboard = new ScaledKeyboard(this,threeKeyLayouts[KeyboardUtils.keyboardMode],keyboardFlag, 0);
			}
			if (KeyboardUtils.layoutType == 2) {
				currentKeyboard = new ScaledKeyboard(this,gapLayouts[KeyboardUtils.keyboardMode], keyboardFlag, 0);
			}
			if (KeyboardUtils.layoutType == 3) {
				currentKeyboard = new ScaledKeyboard(this,leftLayouts[KeyboardUtils.keyboardMode], keyboardFlag,0);
			}
			if (KeyboardUtils.layoutType == 4) {
				currentKeyboard = new ScaledKeyboard(this,rightLayouts[KeyboardUtils.keyboardMode],keyboardFlag, 0);
			}
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			try {
				if (listening) {
					applyKeyboardIcons();
					autoShift = autoCapsEnabled = true;
				}
				char num_space = getCurrentInputConnection()
						.getTextBeforeCursor(1, 0).charAt(0);
				if (Character.isLetter(num_space)
						&& Character.isUpperCase(num_space) && !listening
						&& KeyboardUtils.portraitFlag) {
					autoCapsEnabled = false;
					onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1 });
				}
			} catch (Exception e1) {
				if (!listening) {
					autoCapsEnabled = true;
					autoShift = false;
					loadCapsKeyboard();
				}
			}
			break;
		}
		case -6002:
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.num_querty, keyboardFlag, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			autoCapsEnabled = false;
			break;
		case -1763:
			isPreviewVisible = true;
			KeyboardUtils.hasMatches = true;
			// layoutType 1 has no numeric shift layout here, so the previous currentKeyboard is
			// set again.
			if (KeyboardUtils.layoutType == 0) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.numeric_shift_querty, keyboardFlag, 1);
			} else if (KeyboardUtils.layoutType == 2) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.layout3_numeric_shift_querty,keyboardFlag, 1);
			} else if (KeyboardUtils.layoutType == 3) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.left_numeric_shift_querty, keyboardFlag, 1);
			} else if (KeyboardUtils.layoutType == 4) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.right_numeric_shift_querty, keyboardFlag, 1);
			}
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			autoCapsEnabled = false;
			break;
		case -1762:
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty, keyboardFlag, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			autoCapsEnabled = false;
			break;
		case -97890:
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty1, keyboardFlag, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -978902:
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty1, keyboardFlag, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -97255:
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty3, keyboardFlag, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -972550:
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty3,
					keyboardFlag, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -99255:
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty, keyboardFlag,
					1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -978901:
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty,keyboardFlag, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -9789001:
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty2, keyboardFlag, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -9789020:
			KeyboardUtils.hasMatches = true;
			isPreviewVisible = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty2, keyboardFlag, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -978903:
			KeyboardUtils.hasMatches = true;
			applyKeyboardIcons();
			autoCapsEnabled = true;
			autoShift = true;
			listening = true;
			break;
		case -6003:
			isPreviewVisible = true;
			KeyboardUtils.hasMatches = true;
			// As with -1763, layoutType 1 keeps the previous keyboard.
			if (KeyboardUtils.layoutType == 0) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.numeric_querty, keyboardFlag, 1);
			} else if (KeyboardUtils.layoutType == 2) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.layout3_numeric_querty, keyboardFlag, 1);
			} else if (KeyboardUtils.layoutType == 4) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.right_numeric_querty, keyboardFlag, 1);
			} else if (KeyboardUtils.layoutType == 3) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.left_numeric_querty, keyboardFlag, 1);
			}
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			autoCapsEnabled = false;
			break;
		case -5000: {
			// Toggles the emoji grid in place of the keyboard
			bannerClosed = true;
			bannerContainer.setVisibility(View.GONE);
			candidateSelecting = false;
			editMode = false;
			// The same key toggles the emoji panel. When closing, the keyboard is rebuilt only if
			// keyboardChanged says the layout was replaced while the grid was up.
			if (emojiShown) {
				if (popupLayout.getVisibility() == View.VISIBLE) {
					popupLayout.removeAllViews();
					popupLayout.setVisibility(View.GONE);
				}
				emojiShown = false;
				emojiActive = false;
				keyboardView.setAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadein));
				if (keyboardChanged) {
					createKeyboard();
					keyboardView.setKeyboard(currentKeyboard);
				}
				break;
			}
			emojiShown = true;
			emojiActive = true;
			KeyboardUtils.hasMatches = true;
			if (mainToolbar.getVisibility() == View.GONE) {
				secondaryToolbar.setVisibility(View.GONE);
				mainToolbar.setVisibility(View.VISIBLE);
			}
			if (menuPanel.getVisibility() == View.VISIBLE) {
				menuPanel.setVisibility(View.GONE);
			}
			if (customMenuLayout.getVisibility() == View.VISIBLE) {
				customMenuLayout.setVisibility(View.GONE);
			}
			if (popupLayout.getVisibility() == View.VISIBLE) {
				popupLayout.removeAllViews();
				popupLayout.setVisibility(View.GONE);
			}
			emojiTabs.setVisibility(View.VISIBLE);
			int emojiPage = KeyboardUtils.emojiPage;
			showPeopleEmojis();
			keyboardView.setVisibility(View.GONE);
			gridContainer.setAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fadein));
			// The grid is removed again at the top of every onKey, so any later key press closes
			// the emoji panel.
			gridContainer.addView(emojiGrid);
			break;
		}

		case -2264:
			if (mainToolbar.getVisibility() == View.GONE) {
				secondaryToolbar.setVisibility(View.GONE);
				mainToolbar.setVisibility(View.VISIBLE);
			}
			selectionShift = false;
			getCurrentInputConnection().clearMetaKeyStates(
					KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL));
			break;
		case -2263:
			selectionShift = false;
			getCurrentInputConnection().clearMetaKeyStates(
					KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			// Commits five spaces as a single block.
			getCurrentInputConnection().commitText("     ", 0);
			keyViewMap.clear();
			break;
		case -2252:
			selectionShift = false;
			getCurrentInputConnection().clearMetaKeyStates(
					KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			ic.performContextMenuAction(android.R.id.selectAll);
			// Select-all followed by committing an empty string empties the whole field.
			ic.commitText("", 1);
			break;
		case -2262:
			selectionShift = false;
			getCurrentInputConnection().clearMetaKeyStates(
					KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
			break;
		case -2260:
			selectionShift = false;
			getCurrentInputConnection().clearMetaKeyStates(
					KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
			break;
		case -2261:
			selectionShift = false;
			getCurrentInputConnection().clearMetaKeyStates(
					KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
			break;
		case -2259: {
			// Moves the cursor to the end of the text, or extends the selection there in shift mode
			keyViewMap.clear();
			// In shift mode the selection keeps its start and is extended to the end of the
			// extracted text, instead of moving the cursor.
			if (selectionShift) {
				selectionShift = true;
				InputConnection selectionConnection = getCurrentInputConnection();
				ExtractedText extracted = selectionConnection.getExtractedText(
						new ExtractedTextRequest(), 1);
				selectionConnection.setSelection(extracted.selectionStart,
						extracted.text.length());
				break;
			}
			// The end position is the length of the text after the cursor plus the length before
			// it. For example, 5 chars before and 3 after put the cursor at 8. Only up to 1024
			// chars after the cursor are counted, and with exactly one char after, cht keeps its
			// initial 1.
			int cht = 1;
			if (getCurrentInputConnection() != null) {
				CharSequence[] seq = { null };
				seq[0] = getCurrentInputConnection().getTextAfterCursor(1024, 0);
				if (!TextUtils.isEmpty(seq[0])) {
					if (seq[0].length() != 0) {
						if (seq[0].length() > 1) {
							cht = seq[0].length();
						}
						try {
							CharSequence textBefore = getCurrentInputConnection()
									.getTextBeforeCursor(Integer.MAX_VALUE, 0);
							if (!TextUtils.isEmpty(textBefore)) {
								cht += textBefore.length();
							}
							getCurrentInputConnection().setSelection(cht, cht);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			break;
		}
		case -2257:
			// Moves the cursor to the start, or selects back to the start in shift mode
			if (selectionShift) {
				selectionShift = true;
				String t_t1 = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
				if (t_t1.length() > 0) {
					// The anchor stays at the cursor and the other end goes to 0, selecting
					// everything before the cursor. An empty prefix leaves the selection
					// untouched.
					getCurrentInputConnection().setSelection(t_t1.length(), 0);
				}
			} else {
				// Outside shift mode the cursor simply jumps to the start.
				getCurrentInputConnection().setSelection(0, 0);
			}
			keyViewMap.clear();
			break;
		case -2250:
			// Selects the whole extracted text from 0 to its length.
			ic
					.setSelection(
							0,
							ic.getExtractedText(new ExtractedTextRequest(), 1).text
									.length());
			break;
		case -2254:
			if (selectionShift == false) {
				selectionShift = true;
				// Holding a shift-left key down lets the following cursor keys extend the
				// selection. Turning this off clears the shift meta state.
				getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_SHIFT_LEFT));
				Toast.makeText(getApplicationContext(), "Shift on",
						100).show();
			} else if (selectionShift == true) {
				selectionShift = false;
				keyViewMap.clear();
				getCurrentInputConnection().clearMetaKeyStates(
						KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
				Toast.makeText(getApplicationContext(), "Shift off",
						100).show();
			}
			break;
		case -2251:
			// Up is sent only when a newline precedes the cursor, so the cursor is never moved up
			// from the first line.
			if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString()
					.contains("\n")) {
				ic
						.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
								android.view.KeyEvent.KEYCODE_DPAD_UP));
			}
			break;
		case -2255:
			try {
				int up=ic.getTextBeforeCursor(Integer.MAX_VALUE,1).toString().length();
				int down=ic
						.getExtractedText(new ExtractedTextRequest(), 0).text
						.toString().length();
				// Right is sent only when the cursor is not already at the end. This is judged by
				// comparing the text length before the cursor with the whole text length.
				if (up!=down) {
					ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
					keyViewMap.clear();
				}
			} catch (Exception e1) {
			}
			break;
		case -2253:
			try {
				int gt=ic.getTextBeforeCursor(Integer.MAX_VALUE,1).toString().length();
				// Left is sent only when there is text before the cursor.
				if (gt>0) {
					ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							android.view.KeyEvent.KEYCODE_DPAD_LEFT));
					keyViewMap.clear();
				}
			} catch (Exception e1) {
			}
			break;
		case -2258:
			try {
				getCurrentInputConnection()
						.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
								android.view.KeyEvent.KEYCODE_DPAD_DOWN));
				keyViewMap.clear();
			} catch (Exception e1) {
			}
			break;
		case -2256:
			selectionShift = false;
			getCurrentInputConnection().clearMetaKeyStates(
					KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			customMenuLayout.setVisibility(View.GONE);
			customMenuLayout.removeAllViews();
			popupLayout.setVisibility(View.GONE);
			popupLayout.removeAllViews();
			menuPanel.setVisibility(View.GONE);
			keyboardView.setVisibility(View.VISIBLE);
			createKeyboard();
			keyboardView.setKeyboard(currentKeyboard);
			keyboardView.setAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fadein));
			keyboardChanged = false;
			break;
		default:
			Log.e("Called","Called");
			// Leaving edit mode drops the accumulated candidate text, so suggestions restart from
			// this character.
			if (editMode == true) {
				currentText = "";
				editMode = false;
			}
			// The key code is used directly as a UTF-16 char. Codes outside the char range are
			// truncated by the cast.
			char code = (char) arg0;
			isSpaceHeld = false;
			if (Character.isLetter(code) && autoCapsEnabled == true) {
				int delay1 = 0;
				code = Character.toUpperCase(code);
				ic.commitText(
						String.valueOf((char) code), 1);
				if (!autoShift) {
					if ((KeyboardUtils.layoutType == 1) && !listening) {
						// With layoutType 1 outside listening mode, the revert to lower case waits
						// 800 ms. Every other case posts it with 0 ms, which still runs after this
						// key has been handled.
						delay1 = 800;
					}
					autoShift = true;
					// Drops back to lower case after the capital letter
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (KeyboardUtils.portraitFlag) {
								onKey(-1, new int[] { -1, -1, -1, -1, -1, -1,
										-1, -1, -1, -1, -1, -1 });
							}
						}
					}, delay1);
				}
				if ((KeyboardUtils.showHints && completionEnabled)) {
					updateWordFromCursor(ic);
				}
				if (candidateFilter != null
						&& SimpleIME.bannerContainer.getVisibility() == View.VISIBLE) {
					// currentText grows by one char per key while the candidate banner is visible.
					// When it is hidden, currentText is reset so a stale prefix is not filtered
					// later.
					currentText = (currentText + code);
					candidateFilter.suggestionFilter.filter(currentText);
				} else {
					currentText = "";
				}
			} else {
				ic.commitText(String.valueOf(code), 1);
				if (candidateFilter != null
						&& SimpleIME.bannerContainer.getVisibility() == View.VISIBLE) {
					currentText = (currentText + code);
					candidateFilter.suggestionFilter.filter(currentText);
				} else {
					currentText = "";
				}
				int keyNum2 = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				switch (keyNum2) {
				case EditorInfo.IME_ACTION_GO:
				case EditorInfo.IME_ACTION_SEARCH:
				case EditorInfo.IME_ACTION_NEXT:
				case EditorInfo.IME_ACTION_SEND:
				case EditorInfo.IME_ACTION_DONE:
					break;
				default:
					// A period in a field without an editor action switches to caps, so the next
					// letter starts a sentence.
					if (arg0 == '.' && KeyboardUtils.portraitFlag
							&& completionEnabled) {
						autoCapsEnabled = true;
						autoShift = false;
						loadCapsKeyboard();
					}
				break;
				}
				if ((KeyboardUtils.showHints && completionEnabled)) {
					updateWordFromCursor(ic);
				}
				// Typing a lower-case ASCII letter (97 to 122, 'a' to 'z') marks shift as already
				// consumed.
				if (arg0 >= 97 && arg0 <= 122) {
					autoShift = true;
				}
			}
			break;
		}
	}

}
