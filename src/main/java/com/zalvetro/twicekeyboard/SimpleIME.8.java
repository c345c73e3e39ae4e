package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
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
import app.keyboard.core.adapter.LayoutGridAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

@SuppressLint({"NewApi"})
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallbacks, RecognitionListener
{
    public static InputMethodService serviceInstance;
    public static FrameLayout rootFrame;
    public static boolean firstRun = true;
    public static boolean editMode;
    public static String savedText = "";
    public RelativeLayout backgroundLayout;
    public LinearLayout candidateLayout;
    public LinearLayout hintWordLayout;
    public HorizontalListView horizontalList;
    public LinearLayout bottomPanel;
    public LinearLayout candidatePanel;
    public ListView candidateList2;
    public RelativeLayout popupLayout;
    public View inputView;
    public ImageView iconView;
    public ImageView closeButton;
    public ScaledKeyboard currentKeyboard;
    public MyKeyboardView keyboardView;
    public RelativeLayout customMenuLayout;
    public RelativeLayout gridContainer;
    public boolean autoShift = false;
    public boolean isPreviewVisible = false;
    public boolean composing = false;
    public boolean isEmojiMode = false;
    public GridView emojiGrid = null;
    public ArrayList<Integer> codeList = new ArrayList<>();
    public int displayWidth = 0;
    public boolean listening = false;
    public ArrayList<String> voiceResults = null;
    public int currentLayoutIndex = 0;
    public boolean candidateActive = false;
    public String lastCommittedText = "";
    public String currentWord = "";
    public boolean hasCachedText = false;
    public boolean autoCapsEnabled = false;

    // Reloads the saved background image every time the framework asks whether the input view
    // should be shown, so a newly chosen image takes effect on the next show. It does nothing
    // until the input view exists.
    @Override
    public boolean onEvaluateInputViewShown() {
        if (inputView != null) {
            // Apply the user's custom keyboard background for the current orientation
            if (getResources().getConfiguration().orientation == 1) {
                // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT, so any other value,
                // landscape included, loads the landscape image. decodeFile returns null when the
                // file is missing or can't be decoded, so the current background is left as it is.
                Bitmap bitmap = BitmapFactory.decodeFile(new StringBuilder(String.valueOf(getFilesDir().getAbsolutePath())).append("/keyboard_image.png").toString());
                if (bitmap != null) {
                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(new StringBuilder(String.valueOf(getFilesDir().getAbsolutePath())).append("/keyboard_image_land.png").toString());
                if (bitmap != null) {
                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
        return super.onEvaluateInputViewShown();
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onRelease(int primaryCode) {
        // Redraw the keyboard shortly after the key is released
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleIME.this.keyboardView.resetPressedKeys();
                SimpleIME.this.keyboardView.invalidate();
            }
        }, 22L);
    }

    @Override
    public void onResults(Bundle results) {
        Iterator<String> iterator = results.getStringArrayList("results_recognition").iterator();
        if (iterator.hasNext()) {
            String result = iterator.next();
        }
        throw null;
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        throw null;
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    public class DefaultClickListener implements View.OnClickListener {
        /**
         * Toggles between the keyboard and the settings menu according to candidateActive. Every
         * path first leaves emoji and edit mode and clears the popup, so no other panel stays on
         * screen.
         */
        public void onClick(View v) {
            SimpleIME.editMode = false;
            SimpleIME.this.isEmojiMode = false;
            KeyboardUtils.hasMatches = true;
            if (SimpleIME.this.popupLayout.getVisibility() == 0) {
                SimpleIME.this.popupLayout.setVisibility(View.GONE);
            }
            SimpleIME.this.popupLayout.removeAllViews();
            RelativeLayout.LayoutParams layoutParams;
            if (SimpleIME.this.candidateActive) {
                // When leaving the editor keyboard set up by EditClickListener, the normal
                // keyboard is rebuilt before it is shown again.
                if (SimpleIME.this.composing) {
                    SimpleIME.this.createKeyboard();
                    SimpleIME.this.keyboardView.setKeyboard(SimpleIME.this.currentKeyboard);
                    Animation sagPop2 = AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein);
                    SimpleIME.this.keyboardView.setAnimation(sagPop2);
                }
                SimpleIME.this.candidateActive = false;
                SimpleIME.this.customMenuLayout.setVisibility(View.GONE);
                SimpleIME.this.customMenuLayout.removeAllViews();
                SimpleIME.this.bottomPanel.setVisibility(View.GONE);
                Animation sagPop2 = AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein);
                SimpleIME.this.keyboardView.setAnimation(sagPop2);
                SimpleIME.this.keyboardView.setVisibility(View.VISIBLE);
                SimpleIME.this.gridContainer.removeView(SimpleIME.this.emojiGrid);
                SimpleIME.this.candidateLayout.setVisibility(View.GONE);
            } else {
                SimpleIME.this.keyboardView.setVisibility(View.GONE);
                if (SimpleIME.this.popupLayout.getVisibility() == 0) {
                    SimpleIME.this.popupLayout.setVisibility(View.GONE);
                }
                SimpleIME.this.popupLayout.removeAllViews();
                if (SimpleIME.this.bottomPanel.getVisibility() == 0) {
                    SimpleIME.this.bottomPanel.setVisibility(View.GONE);
                }

                SimpleIME.this.gridContainer.removeView(SimpleIME.this.emojiGrid);
                SimpleIME.this.candidateLayout.setVisibility(View.GONE);
                SimpleIME.this.customMenuLayout.setVisibility(View.VISIBLE);
                SimpleIME.this.customMenuLayout.removeAllViews();
                // The menu and bottom panel take the keyboard's current height so they fill the
                // same space. If the keyboard has not been laid out yet, getHeight() is 0.
                layoutParams = new RelativeLayout.LayoutParams(-1, SimpleIME.this.keyboardView.getHeight());
                SimpleIME.this.customMenuLayout.setLayoutParams(layoutParams);
                SimpleIME.this.bottomPanel.setLayoutParams(layoutParams);
                SimpleIME.this.customMenuLayout.setGravity(17);
                LayoutInflater linflate = LayoutInflater.from(SimpleIME.this.getApplicationContext());
                View inflate = linflate.inflate(R.layout.keyboard_edit_layout, null, false);
                SimpleIME.this.customMenuLayout.addView(inflate);
                inflate.findViewById(R.id.themeButton).setOnClickListener(new ThemeClickListener());
                inflate.findViewById(R.id.languageButton).setOnClickListener(new LanguageClickListener());
                inflate.findViewById(R.id.fontButton).setOnClickListener(new FontClickListener());
                inflate.findViewById(R.id.settingButton).setOnClickListener(new KeypadSettingClickListener());
                inflate.findViewById(R.id.editButton).setOnClickListener(new EditClickListener());
                inflate.findViewById(R.id.layoutButton).setOnClickListener(new LayoutClickListener());
                AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.jellyanim);

                try {
                    // The icon and close holders are built but never attached to customMenuLayout,
                    // so they don't appear. Any failure while building them is printed and the
                    // menu still opens.
                    RelativeLayout iconHolder = new RelativeLayout(SimpleIME.this.getApplicationContext());
                    LinearLayout.LayoutParams holderParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
                    iconHolder.setGravity(17);
                    iconHolder.setLayoutParams(holderParams);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) SimpleIME.this.getResources().getDimension(R.dimen.keypad_banner), (int) SimpleIME.this.getResources().getDimension(R.dimen.keypad_banner));
                    SimpleIME.this.iconView = new ImageView(SimpleIME.this.getApplicationContext());
                    SimpleIME.this.iconView.setLayoutParams(iconParams);
                    SimpleIME.this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                    iconHolder.addView(SimpleIME.this.iconView);

                    RelativeLayout closeHolder = new RelativeLayout(SimpleIME.this.getApplicationContext());
                    LinearLayout.LayoutParams closeHolderParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
                    closeHolder.setGravity(17);
                    closeHolder.setLayoutParams(closeHolderParams);
                    SimpleIME.this.closeButton = new ImageView(SimpleIME.this.getApplicationContext());
                    SimpleIME.this.closeButton.setLayoutParams(holderParams);
                    SimpleIME.this.closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
                    closeHolder.addView(SimpleIME.this.closeButton);

                    iconHolder.addView(closeHolder);

                } catch (Exception e2) {
                    e2.printStackTrace();
                }


                Animation sagPop = AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein);
                SimpleIME.this.customMenuLayout.setAnimation(sagPop);


                // Set last, so a later tap takes the close branch above.
                SimpleIME.this.candidateActive = true;
            }
        }
    }

    public class LanguageClickListener implements View.OnClickListener {
        public void onClick(View v) {
            View setKeyLayout;
            int visible = View.GONE;
            // The same list of keyboardMode values is used in LayoutClickListener, so keep the two
            // lists in step. For these modes the second-layout button is hidden. For all other
            // modes it is shown if it was gone.
            if (!(KeyboardUtils.keyboardMode == 3 || KeyboardUtils.keyboardMode == 13 || KeyboardUtils.keyboardMode == 17 || KeyboardUtils.keyboardMode == 21 || KeyboardUtils.keyboardMode == 22 || KeyboardUtils.keyboardMode == 23 || KeyboardUtils.keyboardMode == 27 || KeyboardUtils.keyboardMode == 32 || KeyboardUtils.keyboardMode == 37 || KeyboardUtils.keyboardMode == 41 || KeyboardUtils.keyboardMode == 42 || KeyboardUtils.keyboardMode == 43 || KeyboardUtils.keyboardMode == 44 || KeyboardUtils.keyboardMode == 45)) {
                if (SimpleIME.this.inputView.findViewById(R.id.setKeyboardLay2Btn).getVisibility() == visible) {
                    setKeyLayout = SimpleIME.this.inputView.findViewById(R.id.setKeyboardLay2Btn);
                    visible = View.VISIBLE;
                    setKeyLayout.setVisibility(visible);
                }
            } else {
                setKeyLayout = SimpleIME.this.inputView.findViewById(R.id.setKeyboardLay2Btn);
                setKeyLayout.setVisibility(visible);
            }
            View inflate = SimpleIME.this.inputView;
            SimpleIME.this.isPreviewVisible = false;
            SimpleIME.this.candidateList2 = (ListView) inflate.findViewById(R.id.keyboardlang);
            if (KeyboardUtils.hintPopup != null) {
                SimpleIME.this.candidateList2.setAdapter(KeyboardUtils.hintPopup);
            }
            try {
                if (SimpleIME.this.listening) {
                    SimpleIME.this.autoCapsEnabled = true;
                    SimpleIME.this.autoShift = true;
                } else {
                    // At the start of a field the text before the cursor is empty, so charAt(0)
                    // throws and the catch block below runs. A missing input connection also ends
                    // up there.
                    char firstCharacter = SimpleIME.this.getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                    // When the character before the cursor is an upper-case letter and
                    // portraitFlag is set, shift is cleared and the key code -1 is sent through
                    // onKey with a matching array of -1 codes.
                    if (Character.isLetter(firstCharacter) && Character.isUpperCase(firstCharacter) && KeyboardUtils.portraitFlag) {
                        SimpleIME.this.autoShift = false;
                        SimpleIME.this.autoCapsEnabled = false;
                        SimpleIME.this.onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                    }
                }
            } catch (Exception e) {
                // This runs when no character could be read. Outside listening mode it turns on
                // auto-caps and loads the caps keyboard, so the first letter typed in an empty
                // field is capitalised.
                if (!SimpleIME.this.listening) {
                    SimpleIME.this.autoCapsEnabled = true;
                    SimpleIME.this.autoShift = false;
                    SimpleIME.this.loadCapsKeyboard();
                }
            }
            if (SimpleIME.this.customMenuLayout.getVisibility() == 0) {
                SimpleIME.this.customMenuLayout.setVisibility(View.GONE);
            }
            int keyboardWidth = KeyboardUtils.keyboardWidth;
            SimpleIME.this.bottomPanel.setVisibility(0);
            Animation slideInLeft = AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein);
            SimpleIME.this.bottomPanel.setAnimation(slideInLeft);
            SimpleIME.this.keyboardView.setVisibility(8);
            SimpleIME.this.gridContainer.removeView(SimpleIME.this.emojiGrid);
            SimpleIME.this.candidateLayout.setVisibility(8);
            // autoCapsEnabled ends up false whichever branch ran above, so the values set there
            // only matter to the onKey and loadCapsKeyboard calls made before this line.
            SimpleIME.this.autoCapsEnabled = false;
        }
    }

    public class EditClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Switches to the editor key layout and sets composing. The panels that return to the
            // keyboard check composing and rebuild the normal layout.
            if (SimpleIME.this.candidatePanel.getVisibility() == View.GONE) {
                SimpleIME.this.hintWordLayout.setVisibility(View.GONE);
                SimpleIME.this.candidatePanel.setVisibility(View.VISIBLE);
            }
            if (SimpleIME.this.bottomPanel.getVisibility() == View.VISIBLE) {
                SimpleIME.this.bottomPanel.setVisibility(View.GONE);
            }

            SimpleIME.this.gridContainer.removeView(SimpleIME.this.emojiGrid);
            SimpleIME.this.gridContainer.removeView(null);
            SimpleIME.this.gridContainer.removeView(null);
            SimpleIME.this.candidateLayout.setVisibility(View.GONE);
            SimpleIME.this.customMenuLayout.setVisibility(View.GONE);
            SimpleIME.this.popupLayout.setVisibility(View.GONE);
            SimpleIME.this.keyboardView.setVisibility(View.VISIBLE);
            SimpleIME.this.currentKeyboard = new ScaledKeyboard(SimpleIME.this.getApplicationContext(), R.xml.editor, SimpleIME.this.displayWidth, 1);
            SimpleIME.this.keyboardView.setKeyboard(SimpleIME.this.currentKeyboard);
            SimpleIME.this.composing = true;
        }
    }

    public class ItemClickHandler implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
            CharSequence aftTxt = "";
            SimpleIME.this.hasCachedText = false;
            String currWord = (String) adapterView.getItemAtPosition(position);
            // Taps are ignored while no word is being typed. After a pick the word is cleared and
            // the hint strip gives way to the candidate panel.
            if (!SimpleIME.this.currentWord.equals("")) {
                SimpleIME.this.lastCommittedText = SimpleIME.this.currentWord;
                // "Touch to add" is the marker entry WordLoadTask appends when no matches are
                // found. Picking it stores the typed word in lower case and skips duplicates, then
                // commits only a space.
                if (currWord.equals("Touch to add")) {
                    if (!KeyboardUtils.dictionary.contains(SimpleIME.this.currentWord.toLowerCase())) {
                        KeyboardUtils.dictionary.add(SimpleIME.this.currentWord.toLowerCase());
                    }
                    Toast.makeText(SimpleIME.this.getApplicationContext(), "Word Added Successfully", 1).show();
                    SimpleIME.this.getCurrentInputConnection().commitText(" ", 0);
                } else if (SimpleIME.this.voiceResults.contains("Touch to add")) {
                    if (!KeyboardUtils.dictionary.contains(SimpleIME.this.currentWord.toLowerCase())) {
                        KeyboardUtils.dictionary.add(SimpleIME.this.currentWord.toLowerCase());
                    }
                    Toast.makeText(SimpleIME.this.getApplicationContext(), "Word Added Successfully", 1).show();
                    SimpleIME.this.getCurrentInputConnection().commitText(" ", 0);
                } else {
                    // Replace the word being typed with the chosen suggestion
                    ExtractedTextRequest request = new ExtractedTextRequest();
                    // Replaces text before the cursor with the chosen suggestion. Example: the
                    // field holds "hello wor" with the cursor at the end and "world" is picked.
                    // Because the field contains a space, the text before the cursor, "hello wor",
                    // is read, all 9 characters before the cursor are deleted, and "hello " +
                    // "world" + " " is committed. With no space in the field, the whole field is
                    // deleted and only "world " is committed.
                    CharSequence allTxt = SimpleIME.this.getCurrentInputConnection().getExtractedText(request, 0).text;
                    if (allTxt.toString().contains(" ")) {
                        aftTxt = SimpleIME.this.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                    }
                    // Deletion is counted back from the cursor using the length of the whole
                    // field. If the cursor is not at the end, text after it stays and more text
                    // before it is removed than the word alone.
                    SimpleIME.this.getCurrentInputConnection().deleteSurroundingText(allTxt.toString().length(), 0);
                    String commitText = "";
                    if (aftTxt.toString().contains(" ")) {
                        commitText = new StringBuilder(String.valueOf(aftTxt.toString().substring(0, aftTxt.toString().lastIndexOf(" ")))).append(" ").toString();
                    }
                    commitText = new StringBuilder(String.valueOf(commitText)).append(currWord).append(" ").toString();
                    SimpleIME.this.getCurrentInputConnection().commitText(commitText, 0);
                }
                SimpleIME.this.currentWord = "";
                SimpleIME.this.hintWordLayout.setVisibility(View.GONE);
                SimpleIME.this.candidatePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    public class WordLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Raw Comparator that casts both arguments to String. Any other element type throws
         * ClassCastException while sorting.
         */
        public class CaseInsensitiveComparator implements Comparator {
            public int compare(Object obj, Object obj2) {
                return ((String) obj).compareToIgnoreCase((String) obj2);
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            try {
                // Runs off the UI thread and reads currentWord, which the UI thread keeps
                // changing. The value filtered here can differ from the one onPostExecute later
                // checks. Filtering errors are printed and leave voiceResults as it was.
                if (!SimpleIME.this.currentWord.equals("")) {
                    SimpleIME.this.voiceResults = KeyboardUtils.filterWords(SimpleIME.this.currentWord);
                }
            } catch (Exception dexp) {
                dexp.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void voids) {
            if (SimpleIME.this.currentWord.equals("")) {
                // When the word is empty, a single blank entry is shown, which clears the hint
                // strip without hiding it.
                ArrayList<String> hintWords = new ArrayList<String>();
                hintWords.add("");
                SimpleIME.this.horizontalList.setAdapter(KeyboardUtils.createHintAdapter(SimpleIME.this.getApplicationContext(), hintWords, SimpleIME.this.currentLayoutIndex, SimpleIME.this.horizontalList.getWidth()));
            } else {
                // With no matches, the list shown becomes [typed word, "Touch to add"], which lets
                // the user save the word. The inner else branch can't be reached, since size() < 1
                // already implies size() <= 0.
                if (SimpleIME.this.voiceResults.size() < 1) {
                    if (SimpleIME.this.voiceResults.size() <= 0) {
                        SimpleIME.this.voiceResults = null;
                        SimpleIME.this.voiceResults = new ArrayList<String>();
                        SimpleIME.this.voiceResults.add(SimpleIME.this.currentWord);
                        SimpleIME.this.voiceResults.add("Touch to add");
                    } else {
                        super.onPostExecute(voids);
                        return;
                    }
                } else {
                    // Matches are ordered alphabetically ignoring case, so "apple", "Banana",
                    // "cherry" stay in that order.
                    Collections.sort(SimpleIME.this.voiceResults, new CaseInsensitiveComparator());
                }
                SimpleIME.this.horizontalList.setAdapter(KeyboardUtils.createHintAdapter(SimpleIME.this.getApplicationContext(), SimpleIME.this.voiceResults, SimpleIME.this.currentLayoutIndex, SimpleIME.this.horizontalList.getWidth()));
            }
            super.onPostExecute(voids);
        }
    }

    public class KeypadSettingClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent acIntent = new Intent(SimpleIME.this.getApplicationContext(), KeypadSettingActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is required because the activity is
            // started from a service context, not from an activity. The extra tells the activity
            // it was opened from the keyboard.
            acIntent.addFlags(268435456);
            acIntent.putExtra("backflg", true);
            SimpleIME.this.startActivity(acIntent);
            // Emptying the menu means the next DefaultClickListener tap, which sees
            // candidateActive still true, closes it rather than reopening it.
            SimpleIME.this.customMenuLayout.removeAllViews();
        }
    }

    public class FontClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent acIntent = new Intent(SimpleIME.this.getApplicationContext(), FontActivity.class);
            acIntent.addFlags(268435456);
            acIntent.putExtra("fontflg", true);
            SimpleIME.this.startActivity(acIntent);
            SimpleIME.this.customMenuLayout.removeAllViews();
        }
    }

    public class ThemeClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent acIntent = new Intent(SimpleIME.this.getApplicationContext(), ThemeActivity.class);
            acIntent.addFlags(268435456);
            acIntent.putExtra("flgbool", true);
            SimpleIME.this.startActivity(acIntent);
            SimpleIME.this.customMenuLayout.removeAllViews();
        }
    }

    public class LayoutClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // A second tap closes the layout picker and goes back to the keyboard. When composing
            // is set, the normal keyboard is rebuilt first.
            if (SimpleIME.this.isEmojiMode) {
                SimpleIME.this.isEmojiMode = false;
                SimpleIME.this.candidateActive = false;
                if (SimpleIME.this.bottomPanel.getVisibility() == View.VISIBLE) {
                    SimpleIME.this.bottomPanel.setVisibility(View.GONE);
                }

                SimpleIME.this.gridContainer.removeView(SimpleIME.this.emojiGrid);
                SimpleIME.this.gridContainer.removeView(null);
                SimpleIME.this.gridContainer.removeView(null);
                SimpleIME.this.candidateLayout.setVisibility(View.GONE);
                SimpleIME.this.customMenuLayout.setVisibility(View.GONE);
                SimpleIME.this.keyboardView.setVisibility(0);
                SimpleIME.this.popupLayout.setVisibility(View.GONE);

                Animation sagPop2 = AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein);
                SimpleIME.this.keyboardView.setAnimation(sagPop2);
                if (SimpleIME.this.composing) {
                    SimpleIME.this.createKeyboard();
                    SimpleIME.this.keyboardView.setKeyboard(SimpleIME.this.currentKeyboard);
                    return;
                }
                return;
            }
            SimpleIME.this.isEmojiMode = true;
            SimpleIME.this.candidateActive = true;
            KeyboardUtils.hasMatches = true;
            SimpleIME.this.keyboardView.setVisibility(View.GONE);
            if (SimpleIME.this.bottomPanel.getVisibility() == View.VISIBLE) {

                SimpleIME.this.bottomPanel.setVisibility(View.GONE);
            }

            SimpleIME.this.gridContainer.removeView(SimpleIME.this.emojiGrid);
            SimpleIME.this.gridContainer.removeView(null);
            SimpleIME.this.gridContainer.removeView(null);
            SimpleIME.this.candidateLayout.setVisibility(View.GONE);
            SimpleIME.this.customMenuLayout.setVisibility(View.GONE);
            SimpleIME.this.popupLayout.setVisibility(View.GONE);
            SimpleIME.this.popupLayout.removeAllViews();

            SimpleIME.this.customMenuLayout.removeAllViews();
            LinearLayout layout = new LinearLayout(SimpleIME.this.getApplicationContext());
            RelativeLayout.LayoutParams popupBoxLayout = new RelativeLayout.LayoutParams(-1, -1);
            popupBoxLayout.setMargins(10, 0, 10, 15);
            // Gravity 17 is Gravity.CENTER. In the layout params, -1 is MATCH_PARENT and -2 is
            // WRAP_CONTENT.
            layout.setGravity(17);
            layout.setBackgroundResource(R.drawable.popup_box_bg);
            layout.setLayoutParams(popupBoxLayout);
            GridView ll = new GridView(SimpleIME.this.getApplicationContext());
            ll.setNumColumns(3);
            ll.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            ll.setVerticalSpacing(15);
            // Number of selectable layouts depends on the keyboard mode
            ArrayList<String> tempDataa = new ArrayList<String>();
            // Mode 0 offers five layouts, the modes in the shared list offer one, and every other
            // mode offers two. The strings are passed to LayoutGridAdapter as item labels.
            if (KeyboardUtils.keyboardMode == 0) {
                tempDataa.add("1");
                tempDataa.add("2");
                tempDataa.add("3");
                tempDataa.add("4");
                tempDataa.add("5");
            } else if (KeyboardUtils.keyboardMode != 3 && KeyboardUtils.keyboardMode != 13 && KeyboardUtils.keyboardMode != 17 && KeyboardUtils.keyboardMode != 21 && KeyboardUtils.keyboardMode != 22 && KeyboardUtils.keyboardMode != 23 && KeyboardUtils.keyboardMode != 27 && KeyboardUtils.keyboardMode != 32 && KeyboardUtils.keyboardMode != 37 && KeyboardUtils.keyboardMode != 41 && KeyboardUtils.keyboardMode != 42 && KeyboardUtils.keyboardMode != 43 && KeyboardUtils.keyboardMode != 44 && KeyboardUtils.keyboardMode != 45) {
                tempDataa.add("1");
                tempDataa.add("2");
            } else {
                tempDataa.add("1");
            }
            ll.setAdapter(new LayoutGridAdapter(SimpleIME.this.getApplicationContext(), tempDataa));
            layout.addView(ll);
            Animation sagPop = AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein);
            layout.setAnimation(sagPop);

            // The picker takes the keyboard's height, so it covers exactly the area of the hidden
            // keyboard.
            popupBoxLayout = new RelativeLayout.LayoutParams(-1, SimpleIME.this.keyboardView.getHeight());
            SimpleIME.this.customMenuLayout.setLayoutParams(popupBoxLayout);
            SimpleIME.this.customMenuLayout.setBackgroundDrawable(null);
            SimpleIME.this.customMenuLayout.setVisibility(0);
            SimpleIME.this.customMenuLayout.addView(layout);
        }
    }

}
