package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.keyboard.EmojiData;
import app.keyboard.ImeCallbacks;
import app.keyboard.KeyboardUtils;
import app.keyboard.ScaledKeyboard;
import app.keyboard.ShakeDetector;
import app.keyboard.adapter.EmojiAdapter;
import app.keyboard.core.adapter.LayoutGridAdapter;
import core.extras.helpers.VibrationHelper;
import core.extras.helpers.templates.TemplateAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Input method service that is also the key listener of its KeyboardView and a speech
 * RecognitionListener. Nearly all state is held in public fields and in KeyboardUtils statics,
 * which the inner listener classes read and write directly, so one flag can change the branch
 * taken by several methods; the caps flags autoCapsEnabled, autoShift, capsLocked and capsLockOn
 * in particular are set together at each caps change.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        ImeCallbacks, RecognitionListener {

    /**
     * Assigned by the constructor, so it refers to the instance most recently constructed, which
     * gives static code a way to reach the running service.
     */
    public static InputMethodService imeService;
    /**
     * The keyboard currently built for the view. createKeyboard, loadCapsKeyboard,
     * loadAlternateKeyboard, applyKeyboardIcons, the edit button and many onKey branches replace
     * it, and the icon loops walk its keys, so it has to be built before any of those loops run.
     */
    public ScaledKeyboard currentKeyboard;

    /**
     * Height of the emoji tab bar in pixels; the emoji grid takes the keyboard's height less this.
     */
    public int emojiTabsHeight;
    /**
     * Static flag set true when the template button opens the template banner; the search button,
     * the save-template button and the emoji key set it back to false.
     */
    public static boolean candidateSelecting;

    /**
     * Static banner holding the template list. Its visibility decides whether typed characters and
     * deletes update currentText and refilter the template list; while it is hidden, each typed
     * character resets currentText to empty.
     */
    public static FrameLayout bannerContainer;


    /**
     * onPress shows a key preview only while this static flag is true; onCreateInputView and the
     * search, template and save buttons set it to true.
     */
    public static boolean enabled = true;
    /**
     * Set by the save-template button. The next ordinary character typed empties currentText and
     * clears this flag before the character is handled, so the saved template text does not carry
     * into the next filter.
     */
    public static boolean editMode = false;
    /**
     * Gates the word lookup after each typed letter or deletion and the switch to capitals after a
     * period; it starts true.
     */
    public boolean completionEnabled = true;

    /**
     * Default shared preferences, loaded in onCreateInputView only while still null; the template
     * list and the chosen layout family are written back through prefsEditor with synchronous
     * commits.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Popup overlay that the emoji key, the settings menu, the edit button and the layout picker
     * each hide and empty before showing their own panel, so no stale popup stays above them.
     */
    public RelativeLayout popupLayout;
    /**
     * Container for the settings menu and the layout picker. Its children are removed whenever
     * either is opened or closed and whenever one of the menu's activity buttons is tapped, so a
     * fresh menu or picker replaces whatever it held.
     */
    public RelativeLayout customMenuLayout;
    /**
     * Layout whose background is replaced by the user's saved keyboard image, when that image file
     * exists for the current orientation.
     */
    public RelativeLayout contentsLayout;
    /**
     * Empty-state view of the template list; it is hidden as soon as a template is saved or a
     * delete trims currentText.
     */
    public RelativeLayout emptyCandidateView;
    public RelativeLayout overlayLayout;

    /**
     * Row shown while a word is being typed; updateWordFromCursor, ItemClickHandler and the edit
     * button swap it with candidatePanel, so after any of them runs only one of the two is
     * visible.
     */
    public LinearLayout hintWordLayout;

    /**
     * After bindViews, candidatePanel, mainMenuLayout and mainToolbar all refer to the same view,
     * and bottomPanel is also reached as menuPanel; hiding the view through one name hides it for
     * all of them.
     */
    public LinearLayout candidatePanel, bottomPanel, mainMenuLayout;
    /**
     * Row of emoji tabs, also reached as emojiTabs after bindViews; every key press hides it again
     * at the top of onKey.
     */
    public LinearLayout candidateLayout;
    /**
     * candidateList shows the saved templates through candidateFilter; candidateList2 is given
     * KeyboardUtils.hintPopup as its adapter when LanguageClickListener opens the bottom panel.
     */
    public ListView candidateList, candidateList2;
    public HorizontalListView horizontalListView;
    /**
     * Static text typed since the template banner opened. Each character appends to it, each
     * delete removes its last char, and each change refilters the template list; while the banner
     * is hidden it is reset to empty on every character.
     */
    public static String currentText = "";
    /**
     * Adapter over KeyboardUtils.recentWords that backs the template list. It is null until the
     * template or save button creates it, and the onKey paths check for null before filtering.
     */
    public TemplateAdapter candidateFilter;

    /**
     * Theme icons for the special keys, loaded in onCreateInputView from the per-theme arrays at
     * the theme number; the icon loops assign them by key code each time a keyboard is built.
     */
    public Drawable enterIcon;
    public Drawable deleteIcon;
    public Drawable shiftIcon;
    public Drawable capsIcon;
    public Drawable spaceIcon;

    /**
     * Loaded from shiftOffIcons; loadCapsKeyboard puts it on both shift key codes of the one-shot
     * caps keyboard, while capsIcon marks the caps-lock keyboard and shiftIcon the lower-case one.
     */
    public Drawable pressedKeyDrawable;

    /**
     * Root of the inflated theme layout. bindViews, setupEmojiTabs and the language listener look
     * up their views through it, so it must be assigned before they run; onCreateInputView
     * replaces it on every call.
     */
    public View inputView;
    public ImageView iconView;
    public ImageView secondaryIconView;

    /**
     * onCreateInputView rebinds it to the keyboard view of each newly inflated layout; onPress
     * reads its keys for the manual preview.
     */
    public MyKeyboardView keyboardView;
    /**
     * Fetched in bindViews; onPress plays the key click effects through it.
     */
    public AudioManager audioManager;
    public Map<Keyboard.Key, View> keyViews;
    /**
     * The shared VibrationHelper instance; bindViews gives it a vibrator when it has none, and
     * onPress vibrates through it when a fixed vibrationLength is set.
     */
    public VibrationHelper feedbackHelper;

    /**
     * Attached to the theme button in bindViews, where it opens or closes the settings menu.
     */
    public View.OnClickListener clickListener = new DefaultClickListener();// クリックリスナー
    /**
     * Receives picks from the suggestion strip and replaces or adds the typed word.
     */
    public AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler();

    public boolean handlingEmoji = false;

    /**
     * Adapter of the emoji grid now on screen, replaced every time a tab builds a new grid.
     */
    public EmojiAdapter currentCandidate = null;
    /**
     * The five emoji tab buttons, refilled by bindViews. applyTabBackground reads each button's
     * string tag as its tab number, so every tab button needs a numeric tag from 0 to 4.
     */
    public ArrayList<ImageButton> candidateButtons = new ArrayList<ImageButton>();


    // ３キー用レイアウトのリソースIDリスト
    public int[] capsLayoutIds = new int[]{
            R.xml.caps_eng_default_querty3key0,
            R.xml.caps_eng_default_querty3key1,
            R.xml.caps_eng_default_querty3key2,
            R.xml.caps_arabic_default_querty3key7,
            R.xml.caps_bulgarian_default_querty3key4,
            R.xml.caps_catalan_default_querty3key12,
            R.xml.caps_croatian_default_querty3key17,
            R.xml.caps_czech_default_querty3key41,

            R.xml.caps_danish_default_querty3key13,
            R.xml.caps_dutch_default_querty3key23,
            R.xml.caps_dutch1_default_querty3key43,
            R.xml.caps_french_default_querty3key16,
            R.xml.caps_finnish_default_querty3key29,

            R.xml.caps_georgian_default_querty3key10,
            R.xml.caps_german_default_querty3key14,
            R.xml.caps_greek_default_querty3key3,

            R.xml.caps_hebrew_default_querty3key9,
            R.xml.caps_hindi_default_querty3key8,
            R.xml.caps_hun_default_querty3key21,

            R.xml.caps_indonesian_default_querty3key18,
            R.xml.caps_italian_default_querty3key19,
            R.xml.caps_japanese_default_querty3key39,
            R.xml.caps_korean_default_querty3key11,
            R.xml.caps_korean1_default_querty3key45,

            R.xml.caps_lithu_default_querty3key20,
            R.xml.caps_malay_default_querty3key22,

            R.xml.caps_norwe_default_querty3key24,
            R.xml.caps_persian_default_querty3key34,
            R.xml.caps_polish_default_querty3key25,

            R.xml.caps_portug_default_querty3key26,
            R.xml.caps_roman_default_querty3key27,
            R.xml.caps_russian_default_querty3key5,

            R.xml.caps_serbian_default_querty3key33,
            R.xml.caps_spanish_default_querty3key15,
            R.xml.caps_slovak_default_querty3key28,

            R.xml.caps_swedish_default_querty3key30,
            R.xml.caps_tagalog_default_querty3key31,
            R.xml.caps_thai_default_querty3key35,
            R.xml.caps_turkish_default_querty3key37,
            R.xml.caps_turkishfkey_default_querty3key42,
            R.xml.caps_ukrai_default_querty3key32,
            R.xml.caps_urdu_default_querty3key6,
            R.xml.caps_viet_default_querty3key40,
            R.xml.caps_chai1_default_querty3key36,
            R.xml.caps_chai2_default_querty3key38,
            R.xml.caps_chai3_default_querty3key44,
    };
    // 3キー用シフトキーＯＮレイアウトのリソースIDリスト
    public int[] capsOnLayoutIds = new int[]{
            R.xml.capson_eng_default_querty3key0,
            R.xml.capson_eng_default_querty3key1,
            R.xml.capson_eng_default_querty3key2,
            R.xml.capson_arabic_default_querty3key7,
            R.xml.capson_bulgarian_default_querty3key4,
            R.xml.capson_catalan_default_querty3key12,
            R.xml.capson_croatian_default_querty3key17,
            R.xml.capson_czech_default_querty3key41,

            R.xml.capson_danish_default_querty3key13,
            R.xml.capson_dutch_default_querty3key23,
            R.xml.capson_dutch1_default_querty3key43,
            R.xml.capson_french_default_querty3key16,
            R.xml.capson_finnish_default_querty3key29,

            R.xml.capson_georgian_default_querty3key10,
            R.xml.capson_german_default_querty3key14,
            R.xml.capson_greek_default_querty3key3,

            R.xml.capson_hebrew_default_querty3key9,
            R.xml.capson_hindi_default_querty3key8,
            R.xml.capson_hun_default_querty3key21,

            R.xml.capson_indonesian_default_querty3key18,
            R.xml.capson_italian_default_querty3key19,
            R.xml.capson_japanese_default_querty3key39,
            R.xml.capson_korean_default_querty3key11,
            R.xml.capson_korean1_default_querty3key45,

            R.xml.capson_lithu_default_querty3key20,
            R.xml.capson_malay_default_querty3key22,

            R.xml.capson_norwe_default_querty3key24,
            R.xml.capson_persian_default_querty3key34,
            R.xml.capson_polish_default_querty3key25,

            R.xml.capson_portug_default_querty3key26,
            R.xml.capson_roman_default_querty3key27,
            R.xml.capson_russian_default_querty3key5,

            R.xml.capson_serbian_default_querty3key33,
            R.xml.capson_spanish_default_querty3key15,
            R.xml.capson_slovak_default_querty3key28,

            R.xml.capson_swedish_default_querty3key30,
            R.xml.capson_tagalog_default_querty3key31,
            R.xml.capson_thai_default_querty3key35,
            R.xml.capson_turkish_default_querty3key37,
            R.xml.capson_turkishfkey_default_querty3key42,
            R.xml.capson_ukrai_default_querty3key32,
            R.xml.capson_urdu_default_querty3key6,
            R.xml.capson_viet_default_querty3key40,
            R.xml.capson_chai1_default_querty3key36,
            R.xml.capson_chai2_default_querty3key38,
            R.xml.capson_chai3_default_querty3key44,
    };

    // シフトキーＯＮレイアウトのリソースIDリスト
    public int[] capsOnDefaultLayoutIds = new int[]{
            R.xml.capson_eng_default_querty0,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,
            R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4,
            R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17,
            R.xml.capson_czech_default_querty41,

            R.xml.capson_danish_default_querty13,
            R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43,
            R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29,

            R.xml.capson_georgian_default_querty10,

            R.xml.capson_german_default_querty14,
            R.xml.capson_greek_default_querty3,

            R.xml.capson_hebrew_default_querty9,

            R.xml.capson_hindi_default_querty8,
            R.xml.capson_hun_default_querty21,

            R.xml.capson_indonesian_default_querty18,
            R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39,
            R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45,

            R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22,

            R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34,
            R.xml.capson_polish_default_querty25,

            R.xml.capson_portug_default_querty26,
            R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5,

            R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15,
            R.xml.capson_slovak_default_querty28,

            R.xml.capson_swedish_default_querty30,
            R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35,
            R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42,
            R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6,
            R.xml.capson_viet_default_querty40,
            R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38,
            R.xml.capson_chai3_default_querty44,
    };

    /**
     * One-shot caps layouts for layoutType 2, read by loadCapsKeyboard at the language index. Only
     * entry 0 is a gap variant; the other entries repeat the plain caps layouts, in the same
     * language order as the other layout arrays.
     */
    public int[] capsGapLayoutIds = new int[]{
            R.xml.caps_eng_gap_default_querty0,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,
            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,

            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,
            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,

            R.xml.caps_georgian_default_querty10,

            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,

            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,

            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39,
            R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45,

            R.xml.caps_lithu_default_querty20,
            R.xml.caps_malay_default_querty22,

            R.xml.caps_norwe_default_querty24,
            R.xml.caps_persian_default_querty34,
            R.xml.caps_polish_default_querty25,

            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,
            R.xml.caps_russian_default_querty5,

            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28,

            R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31,
            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,
            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44,
    };
    /**
     * Same positional order as capsGapLayoutIds. Only entry 0 differs, using the left variant of
     * the first English layout. The rest are the plain caps layouts.
     */
    public int[] capsLeftLayoutIds = new int[]{
            R.xml.caps_eng_left_default_querty0,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,
            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,

            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,
            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,

            R.xml.caps_georgian_default_querty10,

            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,

            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,

            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39,
            R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45,

            R.xml.caps_lithu_default_querty20,
            R.xml.caps_malay_default_querty22,

            R.xml.caps_norwe_default_querty24,
            R.xml.caps_persian_default_querty34,
            R.xml.caps_polish_default_querty25,

            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,
            R.xml.caps_russian_default_querty5,

            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28,

            R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31,
            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,
            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44,
    };

    /**
     * Opens FontActivity from the settings menu and then empties the menu container. menuShown is
     * left unchanged, so the next tap on the theme button takes the closing path of the menu.
     */
    public class FontClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(SimpleIME.this.getApplicationContext(),
                    FontActivity.class);
            // startActivity from a service context needs FLAG_ACTIVITY_NEW_TASK, since there is no
            // calling activity task to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A boolean extra under the key fontflg, the same key the search button sends to
            // SearchActivity.
            intent.putExtra("fontflg", true);
            startActivity(intent);
            customMenuLayout.removeAllViews();
        }
    }

    /**
     * Opens KeypadSettingActivity the same way as FontClickListener, with a backflg extra, and
     * empties the menu container afterwards.
     */
    public class KeypadSettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SimpleIME.this.getApplicationContext(),
                    KeypadSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("backflg", true);
            startActivity(intent);
            customMenuLayout.removeAllViews();
        }
    }

	// Keyboard layouts per language, one entry per language index
	public int capsRightLayouts[] = {
			R.xml.caps_eng_right_default_querty0,
			R.xml.caps_eng_default_querty1,
			R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty7,
			R.xml.caps_bulgarian_default_querty4,
			R.xml.caps_catalan_default_querty12,
			R.xml.caps_croatian_default_querty17,
			R.xml.caps_czech_default_querty41,
			R.xml.caps_danish_default_querty13,
			R.xml.caps_dutch_default_querty23,
			R.xml.caps_dutch1_default_querty43,
			R.xml.caps_french_default_querty16,
			R.xml.caps_finnish_default_querty29,
			R.xml.caps_georgian_default_querty10,
			R.xml.caps_german_default_querty14,
			R.xml.caps_greek_default_querty3,
			R.xml.caps_hebrew_default_querty9,
			R.xml.caps_hindi_default_querty8,
			R.xml.caps_hun_default_querty21,
			R.xml.caps_indonesian_default_querty18,
			R.xml.caps_italian_default_querty19,
			R.xml.caps_japanese_default_querty39, 
			R.xml.caps_korean_default_querty11, 
			R.xml.caps_korean1_default_querty45, 
			R.xml.caps_lithu_default_querty20,
			R.xml.caps_malay_default_querty22,
			R.xml.caps_norwe_default_querty24,
			R.xml.caps_persian_default_querty34, 
			R.xml.caps_polish_default_querty25,
			R.xml.caps_portug_default_querty26,
			R.xml.caps_roman_default_querty27,
			R.xml.caps_russian_default_querty5,
			R.xml.caps_serbian_default_querty33,
			R.xml.caps_spanish_default_querty15, 
			R.xml.caps_slovak_default_querty28,
			R.xml.caps_swedish_default_querty30, 
			R.xml.caps_tagalog_default_querty31, 
			R.xml.caps_thai_default_querty35,
			R.xml.caps_turkish_default_querty37,
			R.xml.caps_turkishfkey_default_querty42,
			R.xml.caps_ukrai_default_querty32,
			R.xml.caps_urdu_default_querty6,
			R.xml.caps_viet_default_querty40,
			R.xml.caps_chai1_default_querty36,
			R.xml.caps_chai2_default_querty38,
			R.xml.caps_chai3_default_querty44};
	
	/**
	 * Caps-lock layouts for layoutType 2, read by applyKeyboardIcons; only entry 0 is a gap
	 * variant and the rest are the plain caps-lock layouts.
	 */
	public int capsOnGapLayouts[] = {
			R.xml.capson_eng_gap_default_querty0,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty7,
			R.xml.capson_bulgarian_default_querty4,
			R.xml.capson_catalan_default_querty12,
			R.xml.capson_croatian_default_querty17,
			R.xml.capson_czech_default_querty41,
			R.xml.capson_danish_default_querty13,
			R.xml.capson_dutch_default_querty23,
			R.xml.capson_dutch1_default_querty43,
			R.xml.capson_french_default_querty16,
			R.xml.capson_finnish_default_querty29,
			R.xml.capson_georgian_default_querty10,
			R.xml.capson_german_default_querty14,
			R.xml.capson_greek_default_querty3,
			R.xml.capson_hebrew_default_querty9,
			R.xml.capson_hindi_default_querty8,
			R.xml.capson_hun_default_querty21,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty19,
			R.xml.capson_japanese_default_querty39, 
			R.xml.capson_korean_default_querty11, 
			R.xml.capson_korean1_default_querty45, 
			R.xml.capson_lithu_default_querty20,
			R.xml.capson_malay_default_querty22,
			R.xml.capson_norwe_default_querty24,
			R.xml.capson_persian_default_querty34, 
			R.xml.capson_polish_default_querty25,
			R.xml.capson_portug_default_querty26,
			R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15, 
			R.xml.capson_slovak_default_querty28,
			R.xml.capson_swedish_default_querty30, 
			R.xml.capson_tagalog_default_querty31, 
			R.xml.capson_thai_default_querty35,
			R.xml.capson_turkish_default_querty37,
			R.xml.capson_turkishfkey_default_querty42,
			R.xml.capson_ukrai_default_querty32,
			R.xml.capson_urdu_default_querty6,
			R.xml.capson_viet_default_querty40,
			R.xml.capson_chai1_default_querty36,
			R.xml.capson_chai2_default_querty38,
			R.xml.capson_chai3_default_querty44};
	
	/**
	 * Caps-lock layouts for layoutType 3; only entry 0 is the left variant.
	 */
	public int capsOnLeftLayouts[] = {
			R.xml.capson_eng_left_default_querty0,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty7,
			R.xml.capson_bulgarian_default_querty4,
			R.xml.capson_catalan_default_querty12,
			R.xml.capson_croatian_default_querty17,
			R.xml.capson_czech_default_querty41,
			R.xml.capson_danish_default_querty13,
			R.xml.capson_dutch_default_querty23,
			R.xml.capson_dutch1_default_querty43,
			R.xml.capson_french_default_querty16,
			R.xml.capson_finnish_default_querty29,
			R.xml.capson_georgian_default_querty10,
			R.xml.capson_german_default_querty14,
			R.xml.capson_greek_default_querty3,
			R.xml.capson_hebrew_default_querty9,
			R.xml.capson_hindi_default_querty8,
			R.xml.capson_hun_default_querty21,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty19,
			R.xml.capson_japanese_default_querty39, 
			R.xml.capson_korean_default_querty11, 
			R.xml.capson_korean1_default_querty45, 
			R.xml.capson_lithu_default_querty20,
			R.xml.capson_malay_default_querty22,
			R.xml.capson_norwe_default_querty24,
			R.xml.capson_persian_default_querty34, 
			R.xml.capson_polish_default_querty25,
			R.xml.capson_portug_default_querty26,
			R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15, 
			R.xml.capson_slovak_default_querty28,
			R.xml.capson_swedish_default_querty30, 
			R.xml.capson_tagalog_default_querty31, 
			R.xml.capson_thai_default_querty35,
			R.xml.capson_turkish_default_querty37,
			R.xml.capson_turkishfkey_default_querty42,
			R.xml.capson_ukrai_default_querty32,
			R.xml.capson_urdu_default_querty6,
			R.xml.capson_viet_default_querty40,
			R.xml.capson_chai1_default_querty36,
			R.xml.capson_chai2_default_querty38,
			R.xml.capson_chai3_default_querty44};
	
	/**
	 * Caps-lock layouts for layoutType 4; only entry 0 is the right variant.
	 */
	public int capsOnRightLayouts[] = {
			R.xml.capson_eng_right_default_querty0,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty7,
			R.xml.capson_bulgarian_default_querty4,
			R.xml.capson_catalan_default_querty12,
			R.xml.capson_croatian_default_querty17,
			R.xml.capson_czech_default_querty41,
			R.xml.capson_danish_default_querty13,
			R.xml.capson_dutch_default_querty23,
			R.xml.capson_dutch1_default_querty43,
			R.xml.capson_french_default_querty16,
			R.xml.capson_finnish_default_querty29,
			R.xml.capson_georgian_default_querty10,
			R.xml.capson_german_default_querty14,
			R.xml.capson_greek_default_querty3,
			R.xml.capson_hebrew_default_querty9,
			R.xml.capson_hindi_default_querty8,
			R.xml.capson_hun_default_querty21,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty19,
			R.xml.capson_japanese_default_querty39, 
			R.xml.capson_korean_default_querty11, 
			R.xml.capson_korean1_default_querty45, 
			R.xml.capson_lithu_default_querty20,
			R.xml.capson_malay_default_querty22,
			R.xml.capson_norwe_default_querty24,
			R.xml.capson_persian_default_querty34, 
			R.xml.capson_polish_default_querty25,
			R.xml.capson_portug_default_querty26,
			R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15, 
			R.xml.capson_slovak_default_querty28,
			R.xml.capson_swedish_default_querty30, 
			R.xml.capson_tagalog_default_querty31, 
			R.xml.capson_thai_default_querty35,
			R.xml.capson_turkish_default_querty37,
			R.xml.capson_turkishfkey_default_querty42,
			R.xml.capson_ukrai_default_querty32,
			R.xml.capson_urdu_default_querty6,
			R.xml.capson_viet_default_querty40,
			R.xml.capson_chai1_default_querty36,
			R.xml.capson_chai2_default_querty38,
			R.xml.capson_chai3_default_querty44};
	
	/**
	 * False means a one-shot capital is pending: the next letter typed while autoCapsEnabled is
	 * set posts a shift that returns to lower case, and sets this flag so the revert is posted
	 * only once. Typing a lower-case a to z also sets it.
	 */
	public boolean autoShift = false;
	/**
	 * One-shot caps layouts for layoutType 0, read by loadCapsKeyboard; the caps-lock layouts for
	 * the same family are in capsOnDefaultLayoutIds.
	 */
	public int capsLayouts[] = {
			R.xml.caps_eng_default_querty0,
			R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,
            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,
            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,
            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39, 
            R.xml.caps_korean_default_querty11, 
            R.xml.caps_korean1_default_querty45, 
            R.xml.caps_lithu_default_querty20,
            R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24,
            R.xml.caps_persian_default_querty34, 
            R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,
            R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15, 
            R.xml.caps_slovak_default_querty28,
            R.xml.caps_swedish_default_querty30, 
			R.xml.caps_tagalog_default_querty31, 
            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,
            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44};
	
	/**
	 * Set while a symbol or number page is shown instead of the letters.
	 */
	public boolean symbolsShown = false;

    /**
     * Lower-case layouts for layoutType 1; layoutType picks the array family and
     * KeyboardUtils.language the entry.
     */
    public int[] threeKeyLayouts = {
            R.xml.eng_default_querty3key0,
            R.xml.eng_default_querty3key1,
            R.xml.eng_default_querty3key2,
            R.xml.arabic_default_querty3key7,
            R.xml.bulgarian_default_querty3key4,
            R.xml.catalan_default_querty3key12,
            R.xml.croatian_default_querty3key17,
            R.xml.czech_default_querty3key41,
            R.xml.danish_default_querty3key13,
            R.xml.dutch_default_querty3key23,
            R.xml.dutch1_default_querty3key43,
            R.xml.french_default_querty3key16,
            R.xml.finnish_default_querty3key29,
            R.xml.georgian_default_querty3key10,
            R.xml.german_default_querty3key14,
            R.xml.greek_default_querty3key3,
            R.xml.hebrew_default_querty3key9,
            R.xml.hindi_default_querty3key8,
            R.xml.hun_default_querty3key21,
            R.xml.indonesian_default_querty3key18,
            R.xml.italian_default_querty3key19,
            R.xml.japanese_default_querty3key39,
            R.xml.korean_default_querty3key11,
            R.xml.korean1_default_querty3key45,
            R.xml.lithu_default_querty3key20,
            R.xml.malay_default_querty3key22,
            R.xml.norwe_default_querty3key24,
            R.xml.persian_default_querty3key34,
            R.xml.polish_default_querty3key25,
            R.xml.portug_default_querty3key26,
            R.xml.roman_default_querty3key27,
            R.xml.russian_default_querty3key5,
            R.xml.serbian_default_querty3key33,
            R.xml.spanish_default_querty3key15,
            R.xml.slovak_default_querty3key28,
            R.xml.swedish_default_querty3key30,
            R.xml.tagalog_default_querty3key31,
            R.xml.thai_default_querty3key35,
            R.xml.turkish_default_querty3key37,
            R.xml.turkishfkey_default_querty3key42,
            R.xml.ukrai_default_querty3key32,
            R.xml.urdu_default_querty3key6,
            R.xml.viet_default_querty3key40,
            R.xml.chai1_default_querty3key36,
            R.xml.chai2_default_querty3key38,
            R.xml.chai3_default_querty3key44,
    };

    /**
     * Lower-case layouts for layoutType 0. The builders map layoutType 0 to this array, 1 to
     * threeKeyLayouts, 2 to gapLayouts, 3 to leftLayouts and 4 to rightLayouts, each indexed by
     * KeyboardUtils.language from 0 to 45.
     */
    public int[] qwertyLayouts = {
            R.xml.eng_default_querty0,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44,
    };

    /**
     * Set by onCreateInputView and the edit button; while true, closing the settings menu or the
     * layout picker rebuilds and attaches the letter keyboard.
     */
    public boolean composing = false;
    /**
     * Set while the layout picker is shown in place of the keys.
     */
    public boolean layoutPickerShown = false;
    /**
     * Grid holding the emoji of the selected tab. Each tab click and showPeopleEmojis build a new
     * GridView, so the old one is removed from gridContainer by reference first; removing it after
     * the reference was replaced would leave the old grid attached.
     */
    public GridView emojiGrid = null;
    /**
     * Refilled with 49 drawable ids each time onCreateInputView runs.
     */
    public ArrayList<Integer> emojiResIds = new ArrayList<>();
    /**
     * Strings for the grid adapter, replaced with a new list by every tab click.
     */
    public ArrayList<String> emojiList = new ArrayList<>();
    public int selectedIndex = 0;

    /**
     * Lower-case layouts for layoutType 2; only entry 0 is a gap variant.
     */
    public int[] gapLayouts = {
            R.xml.eng_gap_default_querty0,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44,
    };

    /**
     * Lower-case layouts for layoutType 3; only entry 0 is a left variant.
     */
    public int[] leftLayouts = {
            R.xml.eng_left_default_querty0,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44,
    };

    /**
     * Lower-case layouts for layoutType 4; only entry 0 is a right variant.
     */
    public int[] rightLayouts = {
            R.xml.eng_right_default_querty0,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44,
    };

    /**
     * Caps lock: every letter stays upper case until shift is pressed again.
     */
    public boolean capsLocked = false;
    /**
     * Empty until a word lookup returns its suggestions.
     */
    public ArrayList<String> suggestions = new ArrayList<String>();

    /**
     * The theme number, an index into the per-theme icon and colour arrays.
     */
    public int themeIndex = 0;
    /**
     * True while the tool menu is shown in place of the keys.
     */
    public boolean menuShown = false;

    /**
     * Holds the whole text before the cursor, cached at the first delete of a run, or the word
     * that a picked suggestion replaced; the close button, onKeyUp, onDestroy and
     * onCreateInputView reset it to empty.
     */
    public String lastCommittedText = "";
    /**
     * Set during a run of deletes, cleared by the next typed character.
     */
    public boolean deleting = false;
    /**
     * Caps-lock toggle used by the shift key only while auto-capitalisation is off; with it on,
     * shift clears capsLocked instead.
     */
    public boolean capsLockOn = false;

    /**
     * The word just before the cursor, rebuilt by updateWordFromCursor. An empty value makes
     * ItemClickHandler ignore picks and WordLoadTask show a blank strip.
     */
    public String currentWord = "";
    /**
     * Set when a delete run caches the text before the cursor, and cleared when a suggestion is
     * picked.
     */
    public boolean hasCachedText = false;

    /**
     * While true, letters are committed in upper case; it is kept in step with the caps keyboards
     * that loadCapsKeyboard and applyKeyboardIcons load.
     */
    public boolean autoCapsEnabled = false;
    /**
     * Delete icon per theme number. It needs nine entries because onCreateInputView indexes it by
     * theme numbers 0 to 8, even though every entry is the same drawable.
     */
    public int[] backButtonIcons = {
            R.drawable.btn_back,
            R.drawable.btn_back,
            R.drawable.btn_back,
            R.drawable.btn_back,
            R.drawable.btn_back,
            R.drawable.btn_back,
            R.drawable.btn_back,
            R.drawable.btn_back,
            R.drawable.btn_back
    };

    /**
     * Enter icon per theme number, indexed the same way as backButtonIcons.
     */
    public int[] enterButtonIcons = {
            R.drawable.btn_enter,
            R.drawable.btn_enter,
            R.drawable.btn_enter,
            R.drawable.btn_enter,
            R.drawable.btn_enter,
            R.drawable.btn_enter,
            R.drawable.btn_enter,
            R.drawable.btn_enter,
            R.drawable.btn_enter
    };

    /**
     * Vibration length in ms for a key press; -1 uses the system keyboard-tap haptic instead.
     */
    public long vibrationLength = -1L;
    /**
     * Pressed emoji-tab icons for theme 0; applyTabBackground puts the entry at the selected tab
     * number on the selected button.
     */
    public int[] themeIconsSet0 = {
            R.drawable.emoji_presedtheme0, // 笑臉
            R.drawable.flower_presed0,     // 花花
            R.drawable.bell_presed0,
            R.drawable.car_presed0,
            R.drawable.sign_presed0
    };
    /**
     * Pressed tab icons for theme 1; each themed set keeps five entries, since the tab number
     * indexes them directly.
     */
    public int[] themeIconsSet1 = {
            R.drawable.emoji_presedtheme1,
            R.drawable.flower_presed1,
            R.drawable.bell_presed1,
            R.drawable.car_presed1,
            R.drawable.sign_presed1
    };
    public int[] themeIconsSet2 = {
            R.drawable.emoji_presedtheme2,
            R.drawable.flower_presed2,
            R.drawable.bell_presed2,
            R.drawable.car_presed2,
            R.drawable.sign_presed2
    };
    public int[] themeIconsSet3 = {
            R.drawable.emoji_presedtheme3,
            R.drawable.flower_presed3,
            R.drawable.bell_presed3,
            R.drawable.car_presed3,
            R.drawable.sign_presed3
    };
    public int[] themeIconsSet4 = {
            R.drawable.emoji_presedtheme4,
            R.drawable.flower_presed4,
            R.drawable.bell_presed4,
            R.drawable.car_presed4,
            R.drawable.sign_presed4
    };
    public int[] themeIconsSet5 = {
            R.drawable.emoji_presedtheme5,
            R.drawable.flower_presed5,
            R.drawable.bell_presed5,
            R.drawable.car_presed5,
            R.drawable.sign_presed5
    };
    public int[] themeIconsSet6 = {
            R.drawable.emoji_presedtheme6,
            R.drawable.flower_presed6,
            R.drawable.bell_presed6,
            R.drawable.car_presed6,
            R.drawable.sign_presed6
    };

	/**
	 * The suggestion strip. bindViews makes it visible and sends its item clicks to
	 * itemClickListener, and WordLoadTask replaces its adapter after each word lookup.
	 */
	public HorizontalListView horizontalList;
	/**
	 * Container the emoji grid is added to; onKey and the panel switches remove the grid from it
	 * to bring back the keys.
	 */
	public RelativeLayout gridContainer;

	/*
	 * Theme Icons Set
	 */
	public int[] pressedThemeIconsSet7 = new int[] {R.drawable.emoji_presedtheme7,R.drawable.flower_presed7,
    		R.drawable.bell_presed7,R.drawable.car_presed7,R.drawable.sign_presed7};
	/**
	 * Pressed tab icons for theme 8; themes 7 and 8 use these pressed arrays, while themes 0 to 6
	 * use the themeIconsSet arrays.
	 */
	public int[] pressedThemeIconsSet8 = new int[] {R.drawable.emoji_presedtheme8,R.drawable.flower_presed8,
    		R.drawable.bell_presed8,R.drawable.car_presed8,R.drawable.sign_presed8};
	/**
	 * Unpressed tab icons for theme 0; applyTabBackground gives each unselected button the entry
	 * at its own tag.
	 */
	public int[] unpressedThemeIconsSet0 = new int[] {R.drawable.emoji_unpresedtheme0,R.drawable.flower_unpresed0,
    		R.drawable.bell_unpresed0,R.drawable.car_unpresed0,R.drawable.sign_unpresed0};
	public int[] unpressedThemeIconsSet1 = new int[] {R.drawable.emoji_unpresedtheme1,R.drawable.flower_unpresed1,
    		R.drawable.bell_unpresed1,R.drawable.car_unpresed1,R.drawable.sign_unpresed1};
	public int[] unpressedThemeIconsSet2 = new int[] {R.drawable.emoji_unpresedtheme2,R.drawable.flower_unpresed2,
    		R.drawable.bell_unpresed2,R.drawable.car_unpresed2,R.drawable.sign_unpresed2};
	public int[] unpressedThemeIconsSet3 = new int[] {R.drawable.emoji_unpresedtheme3,R.drawable.flower_unpresed3,
    		R.drawable.bell_unpresed3,R.drawable.car_unpresed3,R.drawable.sign_unpresed3};
	public int[] unpressedThemeIconsSet4 = new int[] {R.drawable.emoji_unpresedtheme4,R.drawable.flower_unpresed4,
    		R.drawable.bell_unpresed4,R.drawable.car_unpresed4,R.drawable.sign_unpresed4};
	public int[] unpressedThemeIconsSet5 = new int[] {R.drawable.emoji_unpresedtheme5,R.drawable.flower_unpresed5,
    		R.drawable.bell_unpresed5,R.drawable.car_unpresed5,R.drawable.sign_unpresed5};
	public int[] unpressedThemeIconsSet6 = new int[] {R.drawable.emoji_unpresedtheme6,R.drawable.flower_unpresed6,
    		R.drawable.bell_unpresed6,R.drawable.car_unpresed6,R.drawable.sign_unpresed6};
	public int[] unpressedThemeIconsSet7 = new int[] {R.drawable.emoji_unpresedtheme7,R.drawable.flower_unpresed7,
    		R.drawable.bell_unpresed7,R.drawable.car_unpresed7,R.drawable.sign_unpresed7};
	public int[] unpressedThemeIconsSet8 = new int[] {R.drawable.emoji_unpresedtheme8,R.drawable.flower_unpresed8,
    		R.drawable.bell_unpresed8,R.drawable.car_unpresed8,R.drawable.sign_unpresed8};
	
    /**
     * Shift icon per theme, put on the lower-case keyboard by applyKeyIcons.
     */
    public int[] shiftIcons = new int[] {R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, 
        R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, 
        R.drawable.btn_shift};
    
    /**
     * Loaded into pressedKeyDrawable, the shift icon of the one-shot caps keyboard.
     */
    public int[] shiftOffIcons = new int[] {R.drawable.btn_shift_off, 
            R.drawable.btn_shift_off,R.drawable.btn_shift_off,
            R.drawable.btn_shift_off,R.drawable.btn_shift_off,R.drawable.btn_shift_off,
            R.drawable.btn_shift_off,R.drawable.btn_shift_off,
            R.drawable.btn_shift_off};
    
    /**
     * Loaded into capsIcon, the shift icon of the caps-lock keyboard built by applyKeyboardIcons.
     */
    public int[] shiftOnIcons = new int[] {R.drawable.btn_shift_on, 
            R.drawable.btn_shift_on,R.drawable.btn_shift_on,
            R.drawable.btn_shift_on,R.drawable.btn_shift_on,R.drawable.btn_shift_on,
            R.drawable.btn_shift_on,R.drawable.btn_shift_on,
            R.drawable.btn_shift_on};
		
    /**
     * Space-bar icon per theme; unlike the other key icon arrays, each theme has its own drawable
     * here.
     */
    public int[] spaceIcons = new int[] {R.drawable.btn_space, R.drawable.btn_space1, R.drawable.btn_space2,
            R.drawable.btn_space3,R.drawable.btn_space4,R.drawable.btn_space5,R.drawable.btn_space6,
            R.drawable.btn_space7,R.drawable.btn_space8};

        /**
         * Opens ThemeActivity from the settings menu and empties the menu container.
         * onCreateInputView reads the theme number from preferences each time it runs, so a newly
         * saved theme shows once the input view is rebuilt.
         */
        public class ThemeClickListener implements View.OnClickListener {
            @Override
            public void onClick(View arg0) {
          	  Intent iTheme = new Intent(getApplicationContext(),ThemeActivity.class);
          	  iTheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          	  iTheme.putExtra("flgbool",true);
          	  startActivity(iTheme);
          	customMenuLayout.removeAllViews();
            }
          }

	 /**
	  * Looks up the shared toolbar, template and list views in inputView and wires the close,
	  * layout, theme, search, save and template buttons. onCreateInputView calls it after finding
	  * candidateLayout and bottomPanel, which it copies into the emojiTabs and menuPanel aliases,
	  * so that order must be kept. The argument is searched only for the five emoji tab buttons.
	  */
	 public final void bindViews(View emojiTabsView) {
		 
		 hintWordLayout = (LinearLayout)(inputView.findViewById(R.id.hintword));
				   
		 horizontalList = (HorizontalListView)inputView.findViewById(R.id.horizontalListView1);
			  horizontalList.setVisibility(View.VISIBLE);
		 horizontalList.setOnItemClickListener(itemClickListener);
		 // Static, so its visibility can be checked from onKey and the template paths to decide
		 // whether to feed currentText.
		 bannerContainer =(FrameLayout)inputView.findViewById(R.id.fl_template);
		 
		 emptyCandidateView = (RelativeLayout)inputView.findViewById(R.id.templateLayout);
		 candidateList = (ListView)inputView.findViewById(R.id.list_view);
		 customMenuLayout = (RelativeLayout)inputView.findViewById(R.id.customMenulay);
		 popupLayout = (RelativeLayout)inputView.findViewById(R.id.customText_option_pad);
		 
		 // The close button hides the keyboard and also ends the search screen and the shake
		 // listener, so nothing started from the keyboard keeps running after it is closed.
		 View closeButton = (View)inputView.findViewById(R.id.closeImeButton);
			 closeButton.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	SimpleIME.this.requestHideSelf(0);
			    	editMode = false;
			    	keyboardView.closing();
			    	if(SearchActivity.currentActivity!=null){
			    	SearchActivity.currentActivity.finish();}
			    	if(ShakeDetector.listening){
				     ShakeDetector.stop();}
			    	// Drops the text cached by a delete run, as the other exit paths do.
			    	lastCommittedText="";
			     }

			   });
			 
		 // The two layout buttons switch the saved layout family to 0 or 1 through
		 // selectLayoutZero and selectLayoutOne.
		 View key1 = inputView.findViewById(R.id.setKeyboardLay1Btn);
		 key1 .setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 selectLayoutZero();
             }
         });
		 
		 View key2 = inputView.findViewById(R.id.setKeyboardLay2Btn);
		 key2 .setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 selectLayoutOne();
             }
         });
		 
		 View  key3 = inputView.findViewById(R.id.btnTheme);
		 // The theme button shares clickListener, which toggles the settings menu.
		 key3.setOnClickListener(clickListener);
		 
       // Rebuilt on every bind so only the buttons of the newly inflated layout remain;
       // applyTabBackground loops over this list.
       candidateButtons = null;  
       candidateButtons = new ArrayList<ImageButton>();   
        candidateButtons.add(emojiTabsView.findViewById(R.id.emojis_tab_1_people));
        candidateButtons.add(( ImageButton) emojiTabsView.findViewById(R.id.emojis_tab_1_flower));
        candidateButtons.add(( ImageButton) emojiTabsView.findViewById(R.id.emojis_tab_1_bell));
        candidateButtons.add(( ImageButton) emojiTabsView.findViewById(R.id.emojis_tab_1_car));
        candidateButtons.add(( ImageButton) emojiTabsView.findViewById(R.id.emojis_tab_1_symbol));

	   // The vibrator is fetched once and kept on the shared helper instance, so later binds reuse
	   // it.
	   VibrationHelper vibrationHelper = VibrationHelper.instance;
       if (vibrationHelper.vibrator == null) {
           vibrationHelper.vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
       }
       feedbackHelper = vibrationHelper; 

	   audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	   
	   mainMenuLayout = (LinearLayout)inputView.findViewById(R.id.mainMenuLay);
	   // mainToolbar, candidatePanel and mainMenuLayout become one view, and secondaryToolbar the
	   // hint-word row; onKey restores the toolbar through one name while updateWordFromCursor
	   // hides it through another.
	   mainToolbar = candidatePanel = mainMenuLayout;
	   secondaryToolbar = hintWordLayout;
	   // These copy candidateLayout and bottomPanel as they are at this moment, so
	   // onCreateInputView must find both first; a later reassignment of either field leaves the
	   // alias pointing at the old view.
	   emojiTabs = candidateLayout;
	   menuPanel = bottomPanel;
       
	   // The search button hides the template banner and turns template selection off before
	   // deciding whether to start SearchActivity.
	   View  mic = inputView.findViewById(R.id.btn_Search);
	   mic .setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
					 enabled = true;        
			    	  bannerContainer.setVisibility(View.GONE);
			    	  candidateSelecting = false;
			    	  // When KeyboardUtils.searchOpen is set the search button only resets the banner
			    	  // state and opens nothing.
			    	  if(KeyboardUtils.searchOpen){
			    	  }else{
						 Intent iv = new Intent(getApplicationContext(),SearchActivity.class);
			            // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK clears any existing task
			            // of the activity before it starts, so each tap opens a fresh search
			            // screen.
			            iv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			            iv.putExtra("fontflg", true);
			            startActivity(iv);
			    	  }
			     }
			  });
	 
	   // The save button stores currentText as a new template, persists the whole template list,
	   // switches to edit mode and shows the refreshed list.
	   View  savedbtn = inputView.findViewById(R.id.addTemplate);
	   savedbtn.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) {
				// Only one leading space is removed, so a text that starts with two spaces keeps
				// one.
				if(currentText.startsWith(" ")){
					 currentText = currentText.substring(1,currentText.length());
				}
				   // A fresh editor and set on each tap. The set removes duplicates before
				   // storing, so two saves of the same text keep one stored entry while the
				   // in-memory list holds both.
				   prefsEditor = prefs.edit();
				   HashSet<String> set = new HashSet<String>();
				   
				    	   KeyboardUtils.recentWords.add(currentText);
					        currentText = "";
					        editMode = true;
						    enabled = true;
						    emptyCandidateView.setVisibility(View.GONE);
						    bannerContainer.setVisibility(View.GONE);
						     candidateSelecting = false;     
						         candidateList.setVisibility(View.VISIBLE);
						         set.addAll(KeyboardUtils.recentWords);
				                 prefsEditor.putStringSet("templates", set);
				                 // commit writes synchronously, so the template is stored before
				                 // the list is rebuilt.
				                 prefsEditor.commit();
				                 // A new adapter over the updated list replaces the old one, so
				                 // the saved template shows at once.
				                 candidateFilter = new TemplateAdapter(getApplicationContext(),KeyboardUtils.recentWords);
				                 candidateList.setAdapter(candidateFilter);
				                 candidateList.setTextFilterEnabled(true);
				                 // A space is committed into the field after the save.
				                 getCurrentInputConnection().commitText(" ", 1);
				                 Toast.makeText(getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
				             
			     }
			  });
	                 
	   // The template button brings back the letter keyboard with the template banner open, first
	   // hiding the bottom panel, the emoji grid, the toolbar and the menu.
	   View  btntemplate = inputView.findViewById(R.id.btn_template);
	   btntemplate.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) {
			enabled = true;
			menuShown=false;
				    editMode = false;
					if(bottomPanel.getVisibility()==View.VISIBLE){
						bottomPanel.setVisibility(View.GONE);
					}	
							
					gridContainer.removeView(emojiGrid);
					gridContainer.removeView(null);
					gridContainer.removeView(null);
					
					candidatePanel.setVisibility(View.GONE);
					customMenuLayout.setVisibility(View.GONE);
				    bannerContainer.setVisibility(View.VISIBLE);
				    // Turns template selection on; onKey then feeds typed characters into
				    // currentText while the banner is visible.
				    candidateSelecting = true;
				    // createKeyboard does not attach its result, so setKeyboard follows it.
				    createKeyboard();
		                  keyboardView.setKeyboard(currentKeyboard);
		                  keyboardView.setVisibility(View.VISIBLE);
							
			// The list is looked up again and given a new adapter over the current template list.
			candidateList = (ListView)inputView.findViewById(R.id.list_view);  
			candidateFilter = new TemplateAdapter(getApplicationContext(), KeyboardUtils.recentWords);
			candidateList.setAdapter(candidateFilter);
			candidateList.setTextFilterEnabled(true);
		     }
	});

	 }

	/*
	 * Highlights the selected emoji tab with the pressed icon of the given theme
	 * and shows the unpressed icons on the other tabs.
	 */
	public static void applyTabBackground(SimpleIME ime,int position,int pos) {
		
        // pos is the theme number and position the selected tab number. Each button's tag picks
        // its own unpressed icon, and the button whose tag equals position gets the pressed icon.
        // For example theme 2 and tab 1: the button tagged 1 shows themeIconsSet2[1] and the
        // button tagged 3 shows unpressedThemeIconsSet2[3]. A theme number outside 0 to 8 changes
        // no button.
        if(pos==0)
        {
        	// Each tag must parse as an integer from 0 to 4, or parseInt or the array lookup
        	// throws.
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet0[position]: (int)
                           ime.unpressedThemeIconsSet0[tag]);
        	}
            	 
        } 
        
        else if(pos==1)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet1[position]: (int)
                           ime.unpressedThemeIconsSet1[tag]);
        	}
            }
        
        else if(pos==2)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet2[position]: (int)
                           ime.unpressedThemeIconsSet2[tag]);
        	}
            }
        
        else if(pos==3)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet3[position]: (int)
                           ime.unpressedThemeIconsSet3[tag]);
        	}
            }
        
        else if(pos==4)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet4[position]: (int)
                           ime.unpressedThemeIconsSet4[tag]);
        	}
            }
        
        else if(pos==5)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet5[position]: (int)
                           ime.unpressedThemeIconsSet5[tag]);
        	}
            }
        
        else if(pos==6)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet6[position]: (int)
                           ime.unpressedThemeIconsSet6[tag]);
        	}
            }
        
        else if(pos==7)
        {
        	// Themes 7 and 8 take their pressed icons from the pressedThemeIconsSet arrays.
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.pressedThemeIconsSet7[position]: (int)
                           ime.unpressedThemeIconsSet7[tag]);
        	}
            }
        
        else if(pos==8)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.pressedThemeIconsSet8[position]: (int)
                           ime.unpressedThemeIconsSet8[tag]);
        	}
            }
       
	}


    public boolean candidatePicked = false;
    /**
     * Cleared by several cursor and spacing keys in onKey and replaced with an empty map by
     * onCreateInputView.
     */
    public Map<Keyboard.Key, View> keyViewMap;
    public boolean popupShowing = false;
    /**
     * Height in pixels given to every ScaledKeyboard built here; onCreateInputView sets it from
     * the saved height or a fraction of the screen height.
     */
    public int panelHeight = 0;

    /**
     * Builds the input view from scratch: it resets typing state, reads preferences into
     * KeyboardUtils, chooses panelHeight, builds currentKeyboard, loads the theme icons, inflates
     * the theme layout and binds its views. onStartInputView calls it on every start of input, so
     * each field focus replaces all the views held in fields together with their listeners.
     */
    @Override
    @SuppressWarnings("deprecation")
    public View onCreateInputView() {

        // The list is replaced rather than cleared, so the 49 ids are not appended again on each
        // rebuild.
        emojiResIds = null;
        emojiResIds = new ArrayList<>();
        emojiResIds.add(R.drawable.emoji_001);
        emojiResIds.add(R.drawable.emoji_002);
        emojiResIds.add(R.drawable.emoji_003);
        emojiResIds.add(R.drawable.emoji_004);
        emojiResIds.add(R.drawable.emoji_005);
        emojiResIds.add(R.drawable.emoji_006);
        emojiResIds.add(R.drawable.emoji_007);
        emojiResIds.add(R.drawable.emoji_008);
        emojiResIds.add(R.drawable.emoji_009);
        emojiResIds.add(R.drawable.emoji_010);
        emojiResIds.add(R.drawable.emoji_011);
        emojiResIds.add(R.drawable.emoji_012);
        emojiResIds.add(R.drawable.emoji_013);
        emojiResIds.add(R.drawable.emoji_014);
        emojiResIds.add(R.drawable.emoji_015);
        emojiResIds.add(R.drawable.emoji_016);
        emojiResIds.add(R.drawable.emoji_017);
        emojiResIds.add(R.drawable.emoji_018);
        emojiResIds.add(R.drawable.emoji_019);
        emojiResIds.add(R.drawable.emoji_020);
        emojiResIds.add(R.drawable.emoji_021);
        emojiResIds.add(R.drawable.emoji_022);
        emojiResIds.add(R.drawable.emoji_023);
        emojiResIds.add(R.drawable.emoji_024);
        emojiResIds.add(R.drawable.emoji_025);
        emojiResIds.add(R.drawable.emoji_026);
        emojiResIds.add(R.drawable.emoji_027);
        emojiResIds.add(R.drawable.emoji_028);
        emojiResIds.add(R.drawable.emoji_029);
        emojiResIds.add(R.drawable.emoji_030);
        emojiResIds.add(R.drawable.emoji_031);
        emojiResIds.add(R.drawable.emoji_032);
        emojiResIds.add(R.drawable.emoji_033);
        emojiResIds.add(R.drawable.emoji_034);
        emojiResIds.add(R.drawable.emoji_035);
        emojiResIds.add(R.drawable.emoji_036);
        emojiResIds.add(R.drawable.emoji_037);
        emojiResIds.add(R.drawable.emoji_038);
        emojiResIds.add(R.drawable.emoji_039);
        emojiResIds.add(R.drawable.emoji_040);
        emojiResIds.add(R.drawable.emoji_041);
        emojiResIds.add(R.drawable.emoji_042);
        emojiResIds.add(R.drawable.emoji_043);
        emojiResIds.add(R.drawable.emoji_044);
        emojiResIds.add(R.drawable.emoji_045);
        emojiResIds.add(R.drawable.emoji_046);
        emojiResIds.add(R.drawable.emoji_047);
        emojiResIds.add(R.drawable.emoji_048);
        emojiResIds.add(R.drawable.emoji_049);

        new ArrayList<String>();
        enabled = true;
        editMode = false;
        // Display metrics are read so the default keyboard height can be a fraction of the screen
        // height.
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // 40 dp converted to pixels; the emoji grid height subtracts it from the keyboard height.
        emojiTabsHeight = KeyboardUtils.dpToPx(getApplicationContext(), 40);
        // Transient typing state is reset on every rebuild, so an open menu, symbol page, delete
        // run or cached text is forgotten.
        composing = true;
        menuShown = false;
        symbolsShown = false;
        hasCachedText = false;
        deleting = false;
        lastCommittedText = "";
        KeyboardUtils.hasMatches = true;
        candidatePicked = false;
        currentText = "";
        // prefs and defaultPrefs both come from getDefaultSharedPreferences and name the same
        // preferences file; one is created with this service as context and the other with the
        // application context.
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int n = prefs.getInt("theme_no", 0);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Settings are copied into KeyboardUtils statics, with the second argument of each getter
        // used when the key is absent.
        KeyboardUtils.showHints = defaultPrefs.getBoolean("suggestionEnable", true);
        KeyboardUtils.keyboardType = defaultPrefs.getInt("theme_no", 0);
        KeyboardUtils.soundEnabled = defaultPrefs.getBoolean("soundEnable", true);
        KeyboardUtils.vibrationEnabled = defaultPrefs.getBoolean("vibEnable", false);
        KeyboardUtils.previewEnabled = defaultPrefs.getBoolean("prevEnable", true);
        KeyboardUtils.autoCapitalize = defaultPrefs.getBoolean("capsEnable", true);
        KeyboardUtils.soundVolume = defaultPrefs.getInt("progress", 10);
        KeyboardUtils.soundLevel = defaultPrefs.getFloat("soundLevel", 0.3f);
        // A saved height of -1 means none is stored, and the screen-based default applies below.
        KeyboardUtils.keyboardHeight = defaultPrefs.getInt("keyboardHeight", -1);
        KeyboardUtils.progressDefault = defaultPrefs.getInt("progressDefault", 2);
        KeyboardUtils.landKeyboardHeight = defaultPrefs.getInt("keyboardHeightLand", -1);
        KeyboardUtils.progressDefaultLand = defaultPrefs.getInt("progressDefaultLand", 2);
        // Example: portrait on a screen 1920 px high with no saved height gives 1920 / 3 = 640 px.
        // Landscape on a screen 1080 px high with no saved height gives 1080 / 2 = 540 px, which
        // is also copied into KeyboardUtils.imageWidth; a saved height is used unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            panelHeight = KeyboardUtils.keyboardHeight != -1 ? KeyboardUtils.keyboardHeight : displayMetrics.heightPixels / 3;
        } else {
            if (KeyboardUtils.landKeyboardHeight == -1) {
                KeyboardUtils.imageWidth = panelHeight = displayMetrics.heightPixels / 2;
            } else {
                panelHeight = KeyboardUtils.landKeyboardHeight;
            }
        }
        KeyboardUtils.fontStyle = defaultPrefs.getInt("CurrFontStyle", 0);
        KeyboardUtils.hintWords = new ArrayList<>();
        ArrayList<String> db = new ArrayList<>();
        // The language list is stored as a JSON array of strings, and the default string
        // NOPREFSAVED marks that nothing is stored. matches treats its argument as a regex, which
        // for this plain word behaves like equals.
        String str = defaultPrefs.getString("SelectedLanguages", "NOPREFSAVED");
        // Fall back to the built-in layouts when no list is stored or it cannot be parsed
        boolean useDefaultLanguages = true;
        if (str.matches("NOPREFSAVED")) {
            db = new ArrayList<>();
        } else {
            try {
                // A stored value such as ["English.0"] yields one string; a parse error drops any
                // partial list and the three built-in entries are used instead.
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    db.add(jsonArray.getString(i));
                }
                useDefaultLanguages = false;
            } catch (JSONException e) {
                db = new ArrayList<>();
            }
        }
        if (useDefaultLanguages) {
            db.add("English.0");
            db.add("English(AZERTY).1");
            db.add("English(QWERTZ).2");
        }
        KeyboardUtils.hintWords = db;
        // language indexes every layout array, each holding 46 entries, so a stored value outside
        // 0 to 45 makes the keyboard builders throw; layoutType chooses the family from 0 to 4.
        KeyboardUtils.language = defaultPrefs.getInt("CurrLang", 0);
        KeyboardUtils.languageRow = defaultPrefs.getInt("SelectLang", 0);
        KeyboardUtils.layoutType = defaultPrefs.getInt("layout", 0);
        KeyboardUtils.isPhotoSet = defaultPrefs.getBoolean("isPhotoSet", false);
        // Built before the theme icons below are loaded, so on the first run applyKeyIcons assigns
        // null icons; the loop after inflation sets them again on this same keyboard.
        createKeyboard();

        defaultPrefs.getBoolean("fiveMinNoti", false);
        defaultPrefs.getLong("CurrentMiliSeconds", System.currentTimeMillis());
        defaultPrefs.getLong("tomorrowMili", 86400000L);
        // The current accentColors are joined into a comma list that serves as the default.
        // Example: {"#fff","#000"} gives "#fff,#000,", and split drops the trailing empty string,
        // so two entries come back when nothing is stored.
        StringBuilder stringBuilder = new StringBuilder();
        String str4;
        int i5 = KeyboardUtils.accentColors.length;
        for (int i6 = 0; i6 < i5; i6++) {
            str4 = KeyboardUtils.accentColors[i6];
            stringBuilder.append(str4).append(",");
        }
        String textColors = defaultPrefs.getString("textcolor", stringBuilder.toString());
        KeyboardUtils.accentColors = new String[10];
        KeyboardUtils.accentColors = textColors.split(",");

        // The preview colours take the same join and split round trip under the previewtextcolor
        // key.
        StringBuilder stringBuilder3 = new StringBuilder();
        int i7 = KeyboardUtils.darkThemeColors.length;
        for (int i8 = 0; i8 < i7; i8++) {
            str4 = KeyboardUtils.darkThemeColors[i8];
            stringBuilder3.append(str4).append(",");
        }
        String previewtextColors = defaultPrefs.getString("previewtextcolor", stringBuilder3.toString());
        KeyboardUtils.darkThemeColors = new String[10];
        KeyboardUtils.darkThemeColors = previewtextColors.split(",");
        HashSet<String> hashSet2 = new HashSet<>();
        // When no templates are in memory, addSentences seeds the list; a stored templates set
        // still takes precedence over the seed.
        if (KeyboardUtils.recentWords.size() <= 0) {
            KeyboardUtils.addSentences();
        }
        hashSet2.addAll(KeyboardUtils.recentWords);
        Set<String> hashSet3 = defaultPrefs.getStringSet("templates", hashSet2);
        KeyboardUtils.recentWords = null;
        // Rebuilt from a set, so after loading the templates follow the set's iteration order
        // rather than the order in which they were saved.
        KeyboardUtils.recentWords = new ArrayList<>(hashSet3);

        Set<String> hashSet4 = defaultPrefs.getStringSet("addBanner", null);
        if (hashSet4 != null) {
            new ArrayList<String>(hashSet4);
        }
        defaultPrefs.getBoolean("pkgload", false);

        // themeIndex mirrors the theme number and selects the layout branch below.
        themeIndex = n;
        // KeyboardUtils.keyboardType is set again from prefs, the same value read earlier through
        // defaultPrefs.
        KeyboardUtils.keyboardType = n;
        // Each of these icon arrays holds nine entries, so a theme number above 8 throws here,
        // before the layout switch is reached.
        shiftIcon = getResources().getDrawable(shiftIcons[n]);
        pressedKeyDrawable = getResources().getDrawable(shiftOffIcons[n]);
        capsIcon = getResources().getDrawable(shiftOnIcons[n]);
        spaceIcon = getResources().getDrawable(spaceIcons[n]);
        enterIcon = getResources().getDrawable(enterButtonIcons[n]);
        deleteIcon = getResources().getDrawable(backButtonIcons[n]);

        // A fresh key map and hint popup come with each rebuild.
        keyViewMap = new HashMap<>();
        handlingEmoji = false;
        KeyboardUtils.createHintPopup(this);
        popupShowing = false;

        // Inflate keyboard layout based on index
        switch (themeIndex) {
            // The cases differ only in the inflated layout and the theme number given to
            // setupEmojiTabs; in each, the view lookups precede bindViews because it copies
            // candidateLayout and bottomPanel.
            case 0:
                autoCapsEnabled = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard, null);
                candidateLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bottomPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                bindViews(inputView);
                // The theme number is captured by the tab listeners and used to pick the tab icon
                // set.
                setupEmojiTabs(0);
                break;
            case 1:
                autoCapsEnabled = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard1, null);
                candidateLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bottomPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                bindViews(inputView);
                setupEmojiTabs(1);
                break;
            case 2:
                autoCapsEnabled = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard2, null);
                candidateLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                bottomPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                setupEmojiTabs(2);
                break;
            case 3:
                autoCapsEnabled = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard3, null);
                candidateLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                bottomPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                setupEmojiTabs(3);
                break;
            case 4:
                autoCapsEnabled = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard4, null);
                candidateLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                bottomPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                setupEmojiTabs(4);
                break;
            case 5:
                autoCapsEnabled = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard5, null);
                candidateLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                bottomPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                setupEmojiTabs(5);
                break;
            case 6:
                autoCapsEnabled = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard6, null);
                candidateLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                bottomPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                setupEmojiTabs(6);
                break;
            case 7:
                autoCapsEnabled = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard7, null);
                candidateLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bottomPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                bindViews(inputView);
                setupEmojiTabs(7);
                break;
            case 8:
                autoCapsEnabled = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard8, null);
                candidateLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bottomPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                bindViews(inputView);
                setupEmojiTabs(8);
                break;
        }
        // Apply background image from file
        Bitmap bitmap = null;
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, so without a
        // saved image the theme background stays.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
            if (bitmap != null) contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
            if (bitmap != null) contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Puts the theme icons on the keyboard that was built before they were loaded. -1, -5 and
        // -4 are the KEYCODE_SHIFT, KEYCODE_DELETE and KEYCODE_DONE values, and -978903 and -2264
        // get the same icons as shift and delete.
        List<Keyboard.Key> keys = currentKeyboard.getKeys();
        for (Keyboard.Key key : keys) {
            int code = Integer.parseInt(String.valueOf(key.codes[0]));
            switch (code) {
                case -1:
                case -978903:
                    key.icon = shiftIcon;
                    break;
                case -5:
                case -2264:
                    key.icon = deleteIcon;
                    break;
                case -4:
                    key.icon = enterIcon;
                    break;
                case 32:
                    key.icon = spaceIcon;
                    break;
            }
        }
        // An empty BitmapDrawable replaces the keyboard view background, so the background of
        // contentsLayout behind it shows through.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();
        KeyboardUtils.keyboardView = inputView;
        return inputView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ShakeDetector.listening) ShakeDetector.stop();
        lastCommittedText = "";
    }


    /**
     * Speech-recognition error callback; an error leaves the keyboard as it is.
     */
    @Override
    public void onError(int errCode) {
    }

	/**
	 * Selection mode toggled by key -2254. While it is set, the start and end keys extend the
	 * selection instead of moving the cursor; keys -2264, -2263, -2252, -2262, -2260, -2261 and
	 * -2256 clear it.
	 */
	public boolean selectionShift = false;
	/**
	 * Static flag that the emoji key sets to true.
	 */
	public static boolean bannerClosed = true;
	/**
	 * True while the emoji grid is open; every key press resets it at the top of onKey.
	 */
	public boolean emojiActive = false;
	/**
	 * When set, closing the emoji grid rebuilds and attaches the letter keyboard; key -2256 clears
	 * it.
	 */
	public boolean keyboardChanged = false;
	/**
	 * Toggle for key -5000: true after it opens the emoji grid, false after it closes it.
	 */
	public boolean emojiShown = false;
	/**
	 * Aliases filled by bindViews: mainToolbar is candidatePanel, menuPanel is bottomPanel,
	 * emojiTabs is candidateLayout and secondaryToolbar is hintWordLayout.
	 */
	public LinearLayout mainToolbar,menuPanel,emojiTabs,secondaryToolbar;

	/**
	 * Handles every key code from the keyboard view and the synthetic presses sent by other
	 * methods, which use -1 for shift, -2830 for the letter keyboard and -5000 for emoji. The code
	 * array arg1 is never read. The synthetic -1 presses run the shift branch, which toggles
	 * autoCapsEnabled, so callers set the flag to the opposite of the state they want before
	 * sending it.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onKey(int arg0, int[] arg1) {
		InputConnection ic = getCurrentInputConnection();
		// Every key press first closes the emoji grid and shows the keyboard view, before the
		// skipNextKey check can return.
		emojiActive = false;
		gridContainer.removeView(emojiGrid);
		keyboardView.setVisibility(View.VISIBLE);
		if (emojiTabs.getVisibility() == View.VISIBLE) {
			emojiTabs.setVisibility(View.GONE);
		}
		// KeyboardUtils.skipNextKey is set when the delete branch throws. The next key press after that
		// only redraws the keys and is swallowed, so its own action never runs.
		if (KeyboardUtils.skipNextKey == true) {
			keyboardView.invalidateAllKeys();
			KeyboardUtils.skipNextKey = false;
			return;
		}
		switch (arg0) {
		// Enter: performs the field's editor action, or sends an enter key in fields without one.
		case Keyboard.KEYCODE_DONE: {
			KeyboardUtils.hasMatches = true;
			// Brings the main toolbar back if typing had replaced it with the hint row; the
			// delete, emoji and -2264 keys do the same.
			if (mainToolbar.getVisibility() == View.GONE) {
				secondaryToolbar.setVisibility(View.GONE);
				mainToolbar.setVisibility(View.VISIBLE);
			}
			// Example: imeOptions of IME_ACTION_SEARCH with IME_FLAG_NO_EXTRACT_UI masks to
			// IME_ACTION_SEARCH, so the search action runs. When IME_FLAG_NO_ENTER_ACTION is set,
			// the masked value keeps that flag, matches no case and falls to the default, which
			// sends a plain enter.
			int keyNumber = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			switch (keyNumber) {
			case EditorInfo.IME_ACTION_GO:
				// Optionally opens a web search for the typed text instead of the editor action
				if (KeyboardUtils.searchOpen) {
					// Any open search screen is finished before the browser is started.
					Activity ac = SearchActivity.currentActivity;
					if (ac != null) {
						ac.finish();
					}
					// The whole extracted field text is appended, encoded, to the search URL as the
					// query.
					String url2 = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="
							+ Uri.encode(getCurrentInputConnection().getExtractedText(
									new ExtractedTextRequest(), 0).text
									.toString());
					// ACTION_VIEW with the search address lets the system pick a browser, and
					// NEW_TASK is needed to start it from the service.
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
			// Fields without an editor action get an enter key event; then, unless caps lock is
			// on, auto-capitalisation loads the caps keyboard so the new line starts with a
			// capital.
			default:
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_ENTER));
				if (!capsLocked && KeyboardUtils.autoCapitalize) {
					autoShift = false;
					autoCapsEnabled = true;
					currentWord = "";
					loadCapsKeyboard();
				}
				break;
			}
			break;
		}

		// Delete: removes one char, or a whole surrogate pair, before the cursor, and keeps the
		// template filter and auto-capitalisation in step.
		case Keyboard.KEYCODE_DELETE: {
			KeyboardUtils.hasMatches = true;
			if (mainToolbar.getVisibility() == View.GONE) {
				secondaryToolbar.setVisibility(View.GONE);
				mainToolbar.setVisibility(View.VISIBLE);
			}
			String textBefore1;
			try {
				// Only a character before the cursor can be deleted; at the start of the field, or
				// with no text, the key does nothing.
				if (ic.getTextBeforeCursor(1, 0).length() >= 1) {
					// The char about to be deleted chooses below between the one-char letter
					// delete with its auto-caps check and the surrogate check.
					char cc = ic.getTextBeforeCursor(1, 0).charAt(0);
					// deleting is true only during a run of deletes, and the default branch
					// clears it on the next typed character. So the full text before the cursor is
					// cached only at the first delete of each run.
					if (!deleting) {
						hasCachedText = true;
						textBefore1 = getCurrentInputConnection()
								.getTextBeforeCursor(Integer.MAX_VALUE, 0)
								.toString();
						lastCommittedText = textBefore1;
						deleting = true;
					}
					// While the template banner is open, the filter text loses its last char too
					// and the list is shown again in place of the empty view.
					if (candidateFilter != null
							&& SimpleIME.bannerContainer.getVisibility() == View.VISIBLE) {
						if ((currentText.length() > 0)) {
							candidateList.setVisibility(View.VISIBLE);
							emptyCandidateView.setVisibility(View.GONE);
							currentText = currentText.substring(0, currentText.length() - 1);
							candidateFilter.suggestionFilter.filter(currentText);
						}
					}
					// Letters take the one-char path that may bring back the caps keyboard; other
					// chars go to the surrogate check. Example: with a letter followed by an emoji
					// stored as a surrogate pair, the last char is a low surrogate, the two chars
					// before the cursor start with a high surrogate, and both are deleted.
					if (Character.isLetter(cc)) {
						ic.deleteSurroundingText(1, 0);
						// The same editor-action mask as the enter key; fields with an editor
						// action skip the auto-caps check.
						int keyNo = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
						switch (keyNo) {
						case EditorInfo.IME_ACTION_NEXT:
						case EditorInfo.IME_ACTION_GO:
						case EditorInfo.IME_ACTION_SEARCH:
						case EditorInfo.IME_ACTION_DONE:
						case EditorInfo.IME_ACTION_SEND:
							break;
						default:
							if (!capsLocked && !symbolsShown
									&& KeyboardUtils.autoCapitalize) {
								ic.getExtractedText(
										new ExtractedTextRequest(), 0);
								// Deleting a letter triggers onLetterDeleted only in fields
								// without an editor action, without caps lock or a symbol page,
								// and with auto-capitalisation on.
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
				// The exception itself is dropped; only the swallow flag records it.
				KeyboardUtils.skipNextKey = true;
				break;
			}
			break;
		}

		// Shift, also reached by the synthetic -1 presses from other methods.
		case Keyboard.KEYCODE_SHIFT:
			KeyboardUtils.hasMatches = true;
			if (KeyboardUtils.autoCapitalize) {
				// Auto-caps mode has no caps lock, so shift always leaves it here.
				capsLocked = false;
				// Plain toggle. With auto-caps on, true loads the caps keyboard and false loads the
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
				// With auto-caps off, shift works as a caps lock. Turning it on only swaps icons and
				// sets the caps-lock flag, without loading another keyboard.
				if (capsLockOn == true) {
					// Turning the lock off returns to the lower-case keyboard and clears the caps
					// flags, with autoShift set so no revert is posted.
					capsLockOn = false;
					loadAlternateKeyboard();
					autoCapsEnabled = false;
					autoShift = true;
					capsLocked=false;
					keyboardView.invalidateAllKeys();
					break;
				} else {
					capsLockOn = true;
					// applyKeyboardIcons clears autoCapsEnabled while loading the caps-lock
					// layout, so the flags are set after the call; in the other order the lock
					// would end with autoCapsEnabled false.
					applyKeyboardIcons();
					capsLocked=autoShift = autoCapsEnabled = true;
					break;
				}
			}
		// Letter keyboard for layoutType 0; the synthetic press from selectLayoutOne also lands
		// here.
		case -2830: {
			// Letter keyboard; only the qwerty layout is shown from this key
			KeyboardUtils.hasMatches = true;
			symbolsShown = false;
			int layout = KeyboardUtils.layoutType;
			// For layoutType 1 to 4 the matching layout is built into currentKeyboard and the case
			// ends there; attaching it, the icon pass and the caps checks below run only for
			// layoutType 0.
			if (layout != 0) {
				if (layout == 1) {
					currentKeyboard = new ScaledKeyboard(this,threeKeyLayouts[KeyboardUtils.language],panelHeight, 0);
				}
				if (KeyboardUtils.layoutType == 2) {
					currentKeyboard = new ScaledKeyboard(this,gapLayouts[KeyboardUtils.language], panelHeight, 0);
				}
				if (KeyboardUtils.layoutType == 3) {
					currentKeyboard = new ScaledKeyboard(this,leftLayouts[KeyboardUtils.language], panelHeight,0);
				}
				if (KeyboardUtils.layoutType == 4) {
					currentKeyboard = new ScaledKeyboard(this,rightLayouts[KeyboardUtils.language],panelHeight, 0);
				}
				break;
			}
			currentKeyboard = new ScaledKeyboard(this, qwertyLayouts[KeyboardUtils.language],panelHeight, 0);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			try {
				// With caps lock on, the caps-lock layout replaces the one just attached and the
				// caps flags are restored.
				if (capsLocked) {
					applyKeyboardIcons();
					autoShift = autoCapsEnabled = true;
				}
				char num_space = getCurrentInputConnection()
						.getTextBeforeCursor(1, 0).charAt(0);
				// Example: with 'H' before the cursor both flags are cleared and the shift press
				// toggles autoCapsEnabled back on and loads the caps keyboard, so the next letter
				// is a capital; with 'Hi' before the cursor the keyboard stays lower case.
				if (Character.isLetter(num_space)
						&& Character.isUpperCase(num_space) && !capsLocked
						&& KeyboardUtils.autoCapitalize) {
					autoShift = autoCapsEnabled = false;
					onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1 });
				}
			} catch (Exception e1) {
				// Any failure reading the text before the cursor, such as an empty field, falls
				// back to the caps keyboard unless caps lock is on. An empty field therefore
				// starts with a capital.
				if (!capsLocked) {
					autoCapsEnabled = true;
					autoShift = false;
					loadCapsKeyboard();
				}
			}
			break;
		}
		// Letter keyboard for layoutType 1 to 4.
		case -2831: {
			// Letter keyboard for the layouts other than qwerty
			KeyboardUtils.hasMatches = true;
			symbolsShown = false;
			int layout = KeyboardUtils.layoutType;
			if (layout == 0) {
				if (layout == 1) {
					currentKeyboard = new ScaledKeyboard(this,threeKeyLayouts[KeyboardUtils.language],panelHeight, 0);
				}
				if (KeyboardUtils.layoutType == 2) {
					currentKeyboard = new ScaledKeyboard(this,gapLayouts[KeyboardUtils.language], panelHeight, 0);
				}
				if (KeyboardUtils.layoutType == 3) {
					currentKeyboard = new ScaledKeyboard(this,leftLayouts[KeyboardUtils.language], panelHeight,0);
				}
				if (KeyboardUtils.layoutType == 4) {
					currentKeyboard = new ScaledKeyboard(this,rightLayouts[KeyboardUtils.language],panelHeight, 0);
				}
				break;
			}
			// Builds the lower-case layout of the active family, attaches it and runs the same
			// caps checks as -2830.
			if (layout == 1) {
				currentKeyboard = new ScaledKeyboard(this,threeKeyLayouts[KeyboardUtils.language],panelHeight, 0);
			}
			if (KeyboardUtils.layoutType == 2) {
				currentKeyboard = new ScaledKeyboard(this,gapLayouts[KeyboardUtils.language], panelHeight, 0);
			}
			if (KeyboardUtils.layoutType == 3) {
				currentKeyboard = new ScaledKeyboard(this,leftLayouts[KeyboardUtils.language], panelHeight,0);
			}
			if (KeyboardUtils.layoutType == 4) {
				currentKeyboard = new ScaledKeyboard(this,rightLayouts[KeyboardUtils.language],panelHeight, 0);
			}
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			try {
				if (capsLocked) {
					applyKeyboardIcons();
					autoShift = autoCapsEnabled = true;
				}
				char num_space = getCurrentInputConnection()
						.getTextBeforeCursor(1, 0).charAt(0);
				if (Character.isLetter(num_space)
						&& Character.isUpperCase(num_space) && !capsLocked
						&& KeyboardUtils.autoCapitalize) {
					// Unlike -2830, autoShift keeps its value here before the shift press.
					autoCapsEnabled = false;
					onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1 });
				}
			} catch (Exception e1) {
				if (!capsLocked) {
					autoCapsEnabled = true;
					autoShift = false;
					loadCapsKeyboard();
				}
			}
			break;
		}
		// Number page. The last ScaledKeyboard argument is 1 for number, symbol and editor pages
		// and 0 for letter pages throughout this class.
		case -6002:
			KeyboardUtils.hasMatches = true;
			symbolsShown = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.num_querty, panelHeight, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			// Clearing autoCapsEnabled keeps letters typed from this page from being upper-cased.
			autoCapsEnabled = false;
			break;
		// Numeric page matching the layout family. layoutType 1 has no branch, so for it the
		// keyboard already on screen is attached again.
		case -1763:
			symbolsShown = true;
			KeyboardUtils.hasMatches = true;
			if (KeyboardUtils.layoutType == 0) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.numeric_shift_querty, panelHeight, 1);
			} else if (KeyboardUtils.layoutType == 2) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.layout3_numeric_shift_querty,panelHeight, 1);
			} else if (KeyboardUtils.layoutType == 3) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.left_numeric_shift_querty, panelHeight, 1);
			} else if (KeyboardUtils.layoutType == 4) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.right_numeric_shift_querty, panelHeight, 1);
			}
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			autoCapsEnabled = false;
			break;
		// Symbol page, which also clears autoCapsEnabled.
		case -1762:
			KeyboardUtils.hasMatches = true;
			symbolsShown = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty, panelHeight, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			autoCapsEnabled = false;
			break;
		// These symbol keys, like the ones after them, leave autoCapsEnabled unchanged, unlike
		// -6002, -1763, -1762 and -6003.
		case -97890:
			KeyboardUtils.hasMatches = true;
			symbolsShown = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty1, panelHeight, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		// Shows the same page as -97890.
		case -978902:
			KeyboardUtils.hasMatches = true;
			symbolsShown = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty1, panelHeight, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		// -97255 and -972550 both show sym_querty3.
		case -97255:
			KeyboardUtils.hasMatches = true;
			symbolsShown = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty3, panelHeight, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -972550:
			KeyboardUtils.hasMatches = true;
			symbolsShown = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty3,
					panelHeight, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		// -99255 and -978901 show the same page as -1762 without clearing autoCapsEnabled.
		case -99255:
			KeyboardUtils.hasMatches = true;
			symbolsShown = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty, panelHeight,
					1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -978901:
			KeyboardUtils.hasMatches = true;
			symbolsShown = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty,panelHeight, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		// -9789001 and -9789020 both show sym_querty2.
		case -9789001:
			KeyboardUtils.hasMatches = true;
			symbolsShown = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty2, panelHeight, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		case -9789020:
			KeyboardUtils.hasMatches = true;
			symbolsShown = true;
			currentKeyboard = new ScaledKeyboard(this,R.xml.sym_querty2, panelHeight, 1);
			keyboardView.setKeyboard(currentKeyboard);
			applyKeyIcons();
			keyboardView.invalidateAllKeys();
			break;
		// Turns caps lock on directly. The flags are set after applyKeyboardIcons for the same
		// reason as in the shift branch, and capsLockOn is left unchanged.
		case -978903:
			KeyboardUtils.hasMatches = true;
			applyKeyboardIcons();
			autoCapsEnabled = true;
			autoShift = true;
			capsLocked = true;
			break;
		// Numeric page matching the layout family; as with -1763, layoutType 1 keeps the keyboard
		// already on screen.
		case -6003:
			symbolsShown = true;
			KeyboardUtils.hasMatches = true;
			if (KeyboardUtils.layoutType == 0) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.numeric_querty, panelHeight, 1);
			} else if (KeyboardUtils.layoutType == 2) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.layout3_numeric_querty, panelHeight, 1);
			} else if (KeyboardUtils.layoutType == 4) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.right_numeric_querty, panelHeight, 1);
			} else if (KeyboardUtils.layoutType == 3) {
				currentKeyboard = new ScaledKeyboard(this,R.xml.left_numeric_querty, panelHeight, 1);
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
			// Closing: the grid was already removed and the keys shown at the top of onKey, so
			// only the popup, the flags and the animation remain.
			if (emojiShown) {
				if (popupLayout.getVisibility() == View.VISIBLE) {
					popupLayout.removeAllViews();
					popupLayout.setVisibility(View.GONE);
				}
				emojiShown = false;
				emojiActive = false;
				keyboardView.setAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadein));
				// A rebuild runs only when keyboardChanged is set; otherwise the keyboard shown
				// before the grid opened returns as it was.
				if (keyboardChanged) {
					createKeyboard();
					keyboardView.setKeyboard(currentKeyboard);
				}
				break;
			}
			// Opening: the other panels are hidden first so only the tab row and the grid are
			// visible.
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
			// showPeopleEmojis reads keyboardView.getHeight() for the grid height, so it runs
			// before the keys are hidden.
			showPeopleEmojis();
			keyboardView.setVisibility(View.GONE);
			gridContainer.setAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fadein));
			// The new grid is attached here, since showPeopleEmojis only builds it.
			gridContainer.addView(emojiGrid);
			break;
		}

		// Delete sent to the editor as a key event, after any shift or sym meta state from
		// selection mode is cleared.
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
		// The five spaces are committed like typed text at the cursor.
		case -2263:
			selectionShift = false;
			getCurrentInputConnection().clearMetaKeyStates(
					KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().commitText("     ", 1);
			keyViewMap.clear();
			break;
		// Selecting all and then committing an empty string replaces the whole field text with
		// nothing.
		case -2252:
			selectionShift = false;
			getCurrentInputConnection().clearMetaKeyStates(
					KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			ic.performContextMenuAction(android.R.id.selectAll);
			ic.commitText("", 1);
			break;
		// The clipboard keys use the editor's own context-menu actions, so the editor decides what
		// is pasted, copied or cut.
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
			if (selectionShift) {
				selectionShift = true;
				InputConnection selectionConnection = getCurrentInputConnection();
				ExtractedText extracted = selectionConnection.getExtractedText(
						new ExtractedTextRequest(), 1);
				// An editor that gives no extracted text keeps its selection.
				if (extracted != null) {
					// The selection keeps its current start and is extended to the end of the
					// extracted text.
					selectionConnection.setSelection(extracted.selectionStart,
							extracted.text.length());
				}
				break;
			}
			// The end position is the length of the text after the cursor plus the length before
			// it. For example, 5 chars before and 3 after put the cursor at 8, and with exactly one
			// char after, cht keeps its initial 1. All the text after the cursor is asked for, as
			// half of Integer.MAX_VALUE, since older platforms add the cursor position to it.
			int cht = 1;
			if (getCurrentInputConnection() != null) {
				CharSequence[] seq = { null };
				seq[0] = getCurrentInputConnection().getTextAfterCursor(Integer.MAX_VALUE / 2, 0);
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
				// Example: with 7 chars before the cursor, setSelection(7, 0) selects from the
				// cursor back to the start.
				String t_t1 = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
				if (t_t1.length() > 0) {
					getCurrentInputConnection().setSelection(t_t1.length(), 0);
				}
			} else {
				getCurrentInputConnection().setSelection(0, 0);
			}
			keyViewMap.clear();
			break;
		case -2250:
			// Selects the whole text, as the clear key does.
			ic.performContextMenuAction(android.R.id.selectAll);
			break;
		// Selection-mode toggle: turning it on also sends a left-shift key down to the editor, and
		// turning it off clears the meta states and the key map. Each change shows a short toast.
		case -2254:
			if (selectionShift == false) {
				selectionShift = true;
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
		// Cursor up is sent only when a newline lies before the cursor, so on the first line
		// nothing happens.
		case -2251:
			if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString()
					.contains("\n")) {
				ic
						.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
								android.view.KeyEvent.KEYCODE_DPAD_UP));
			}
			break;
		// Cursor right is sent only while text remains after the cursor: the length before the
		// cursor equals the full length only at the end. Example: the cursor after 'hell' in
		// 'hello' gives 4 against 5, so the key is sent. A missing extracted text throws and is
		// ignored.
		case -2255:
			try {
				int up=ic.getTextBeforeCursor(Integer.MAX_VALUE,1).toString().length();
				int down=ic
						.getExtractedText(new ExtractedTextRequest(), 0).text
						.toString().length();
				if (up!=down) {
					ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
					keyViewMap.clear();
				}
			} catch (Exception e1) {
			}
			break;
		// Cursor left is sent only when some text lies before the cursor; errors are ignored.
		case -2253:
			try {
				int gt=ic.getTextBeforeCursor(Integer.MAX_VALUE,1).toString().length();
				if (gt>0) {
					ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							android.view.KeyEvent.KEYCODE_DPAD_LEFT));
					keyViewMap.clear();
				}
			} catch (Exception e1) {
			}
			break;
		// Cursor down is sent without any check.
		case -2258:
			try {
				getCurrentInputConnection()
						.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
								android.view.KeyEvent.KEYCODE_DPAD_DOWN));
				keyViewMap.clear();
			} catch (Exception e1) {
			}
			break;
		// Closes the editor page: hides every panel and popup, rebuilds and attaches the letter
		// keyboard, and clears keyboardChanged.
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
		// Any other code is a character to commit.
		default:
			Log.e("Called","Called");
			if (editMode == true) {
				currentText = "";
				editMode = false;
			}
			// The key code is committed as a single char. Clearing deleting ends the current
			// delete run, so the next delete caches the text again.
			char code = (char) arg0;
			deleting = false;
			// Upper-case path for a letter typed while autoCapsEnabled is set. With caps lock on,
			// autoShift is already true, no revert is posted and every letter stays upper case.
			if (Character.isLetter(code) && autoCapsEnabled == true) {
				int delay1 = 0;
				code = Character.toUpperCase(code);
				ic.commitText(
						String.valueOf((char) code), 1);
				if (!autoShift) {
					if ((KeyboardUtils.layoutType == 1) && !capsLocked) {
						// With layoutType 1 and caps lock off, the revert to lower case waits
						// 800 ms. Every other case posts it with 0 ms, which still runs after this
						// key has been handled.
						delay1 = 800;
					}
					autoShift = true;
					// Drops back to lower case after the capital letter
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (KeyboardUtils.autoCapitalize) {
								onKey(-1, new int[] { -1, -1, -1, -1, -1, -1,
										-1, -1, -1, -1, -1, -1 });
							}
						}
					}, delay1);
				}
				// The word before the cursor is refreshed after the commit, so the lookup includes
				// the new letter.
				if ((KeyboardUtils.showHints && completionEnabled)) {
					updateWordFromCursor(ic);
				}
				// With the template banner open, the capital joins the filter text; with it
				// hidden, the filter text is reset.
				if (candidateFilter != null
						&& SimpleIME.bannerContainer.getVisibility() == View.VISIBLE) {
					currentText = (currentText + code);
					candidateFilter.suggestionFilter.filter(currentText);
				} else {
					currentText = "";
				}
			} else {
				// Other characters, and letters while auto-caps is off, are committed as typed.
				ic.commitText(String.valueOf(code), 1);
				if (candidateFilter != null
						&& SimpleIME.bannerContainer.getVisibility() == View.VISIBLE) {
					currentText = (currentText + code);
					candidateFilter.suggestionFilter.filter(currentText);
				} else {
					currentText = "";
				}
				// Fields with an editor action never switch to capitals after a period.
				int keyNum2 = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				switch (keyNum2) {
				case EditorInfo.IME_ACTION_GO:
				case EditorInfo.IME_ACTION_SEARCH:
				case EditorInfo.IME_ACTION_NEXT:
				case EditorInfo.IME_ACTION_SEND:
				case EditorInfo.IME_ACTION_DONE:
					break;
				default:
					// A period in a plain field loads the caps keyboard so the next sentence
					// starts with a capital.
					if (arg0 == '.' && KeyboardUtils.autoCapitalize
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
				// Codes 97 to 122 are the letters a to z; typing one sets autoShift.
				if (arg0 >= 97 && arg0 <= 122) {
					autoShift = true;
				}
			}
			break;
		}
	}

	// The auto-capitalisation rule, applied when input starts and after a letter is deleted: a field
	// empty before the cursor starts with a capital. The suggestion strip follows the word now
	// before the cursor, as after a typed letter.
	public final void onLetterDeleted() {
		// TextUtils.isEmpty is also true for null, so a connection that returns no text counts as
		// an empty field and gets a capital.
		if (TextUtils.isEmpty(getCurrentInputConnection().getTextBeforeCursor(1, 0))) {
			autoCapsEnabled = true;
			autoShift = false;
			loadCapsKeyboard();
		}
		if ((KeyboardUtils.showHints && completionEnabled)) {
			updateWordFromCursor(getCurrentInputConnection());
		}
	}

    @Override
    public boolean onKeyUp(int arg0, KeyEvent event) {
        // The back key is forwarded to SearchActivity only while its instance exists and
        // KeyboardUtils.searchOpen is set; the event still goes on to super.onKeyUp afterwards.
        if (SearchActivity.currentActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (KeyboardUtils.searchOpen) {
                    SearchActivity.currentActivity.onBackPressed();
                }
            }
        }

        // Every key-up that reaches the service stops the shake listener and drops the delete
        // cache, whatever the key.
        if (ShakeDetector.listening) {
            ShakeDetector.stop();
        }
        lastCommittedText = "";
        return super.onKeyUp(arg0, event);
    }

    /**
     * Publishes the instance through the static imeService as soon as it is constructed.
     */
    public SimpleIME() {
        imeService = this;
    }

    /**
     * Loads the caps-lock layout of the active family, attaches it, puts capsIcon on both shift
     * codes and redraws. It clears autoCapsEnabled first, and each caller that means caps lock
     * sets the flag back to true after calling it.
     */
    public void applyKeyboardIcons() {
        autoCapsEnabled = false;

        // KeyboardUtils.layoutType picks the layout family (0 to 4) and language indexes
        // into that family's array. For any other value currentKeyboard keeps its previous
        // keyboard, and the icon loop below runs on that. If no keyboard was ever built, it
        // throws.
        if (KeyboardUtils.layoutType == 0) {
            currentKeyboard = new ScaledKeyboard(this, capsOnDefaultLayoutIds[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 1) {
            currentKeyboard = new ScaledKeyboard(this, capsOnLayoutIds[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 2) {
            currentKeyboard = new ScaledKeyboard(this, capsOnGapLayouts[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 3) {
            currentKeyboard = new ScaledKeyboard(this, capsOnLeftLayouts[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 4) {
            currentKeyboard = new ScaledKeyboard(this, capsOnRightLayouts[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        }

        // The icon pass runs on whatever currentKeyboard now holds, after the new layout was
        // attached above.
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = capsIcon;
                    break;
                case -2264:
                    key.icon = deleteIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterIcon;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteIcon;
                    break;
                case -978903:
                    key.icon = capsIcon;
                    break;
                case 32:
                    key.icon = spaceIcon;
                    break;
            }
        }
        // Redraw so the new layout and its icons show at once.
        keyboardView.invalidateAllKeys();
    }

    /**
     * This is the lowercase counterpart of applyKeyboardIcons and loadCapsKeyboard. The same
     * layoutType branches choose the base layout arrays, and applyKeyIcons puts the plain shift
     * icon on the shift keys.
     */
    public final void loadAlternateKeyboard() {
        if (KeyboardUtils.layoutType == 0) {
            currentKeyboard = new ScaledKeyboard(this, qwertyLayouts[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 1) {
            currentKeyboard = new ScaledKeyboard(this, threeKeyLayouts[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 2) {
            currentKeyboard = new ScaledKeyboard(this, gapLayouts[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 3) {
            currentKeyboard = new ScaledKeyboard(this, leftLayouts[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 4) {
            currentKeyboard = new ScaledKeyboard(this, rightLayouts[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        }

        // Plain shift icon for the lower-case keyboard.
        applyKeyIcons();

        keyboardView.invalidateAllKeys();
    }

    /**
     * Loads the one-shot caps layout of the active family and attaches it. It leaves the caps
     * flags to the caller, and every caller sets autoCapsEnabled true and autoShift false around
     * the call, so the next letter is capitalised once and then reverted.
     */
    public final void loadCapsKeyboard() {
        if (KeyboardUtils.layoutType == 0) {
            currentKeyboard = new ScaledKeyboard(this, capsLayouts[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 1) {
            currentKeyboard = new ScaledKeyboard(this, capsLayoutIds[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 2) {
            currentKeyboard = new ScaledKeyboard(this, capsGapLayoutIds[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 3) {
            currentKeyboard = new ScaledKeyboard(this, capsLeftLayoutIds[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.layoutType == 4) {
            currentKeyboard = new ScaledKeyboard(this, capsRightLayouts[KeyboardUtils.language], panelHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        }

        // Shift keys get pressedKeyDrawable to mark the one-shot capital, distinct from the
        // capsIcon of caps lock.
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = pressedKeyDrawable;
                    break;
                case -2264:
                    key.icon = deleteIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterIcon;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteIcon;
                    break;
                case -978903:
                    key.icon = pressedKeyDrawable;
                    break;
                case 32:
                    key.icon = spaceIcon;
                    break;
            }
        }

        keyboardView.invalidateAllKeys();
    }



    /**
     * This builds the base layout for the current layoutType and language and sets the theme
     * icons on its special keys, without attaching it to keyboardView, so the caller must do that.
     */
    public final void createKeyboard() {
        // A layoutType outside 0 to 4 keeps the previous currentKeyboard, which then receives the
        // icons.
        if (KeyboardUtils.layoutType == 0) {
            currentKeyboard = new ScaledKeyboard(this, qwertyLayouts[KeyboardUtils.language], panelHeight, 0);
        } else if (KeyboardUtils.layoutType == 1) {
            currentKeyboard = new ScaledKeyboard(this, threeKeyLayouts[KeyboardUtils.language], panelHeight, 0);
        } else if (KeyboardUtils.layoutType == 2) {
            currentKeyboard = new ScaledKeyboard(this, gapLayouts[KeyboardUtils.language], panelHeight, 0);
        } else if (KeyboardUtils.layoutType == 3) {
            currentKeyboard = new ScaledKeyboard(this, leftLayouts[KeyboardUtils.language], panelHeight, 0);
        } else if (KeyboardUtils.layoutType == 4) {
            currentKeyboard = new ScaledKeyboard(this, rightLayouts[KeyboardUtils.language], panelHeight, 0);
        }
        applyKeyIcons();
    }

    @Override
    public void onPress(int primaryCode) {
        // All preview and sound handling depends on soundEnabled. The preview is turned off first
        // in both branches, so the framework preview is never shown and only the manual
        // showKeyPreview call below can display one.
        if (KeyboardUtils.soundEnabled == true) {
            if (KeyboardUtils.previewEnabled == true && enabled) {
                keyboardView.setPreviewEnabled(false);
                // special and function keys get no preview
                if (primaryCode != -1 && primaryCode != -5 && primaryCode != -978903 && primaryCode != -4
                        && primaryCode != 32 && primaryCode != -2830 && primaryCode != -2831 && primaryCode != -6002
                        && primaryCode != -6003 && primaryCode != -1762 && primaryCode != -1763 && primaryCode != -1764
                        && primaryCode != -1765 && primaryCode != -97890 && primaryCode != -9789001
                        && primaryCode != -972550 && primaryCode != -978901 && primaryCode != -978902
                        && primaryCode != -9789020 && primaryCode != -99255 && primaryCode != -97255
                        && primaryCode != -2250 && primaryCode != -2251 && primaryCode != -2252 && primaryCode != -2264
                        && primaryCode != -2253 && primaryCode != -2254 && primaryCode != -2255 && primaryCode != -2256
                        && primaryCode != -2257 && primaryCode != -2258 && primaryCode != -2259 && primaryCode != -2260
                        && primaryCode != -2261 && primaryCode != -2262 && primaryCode != -2263
                        && keyboardView.keys != null) {
                    try {
                        Log.d("key", "pressEvent IF");
                        // Every key whose first code matches gets a preview; a failure while
                        // showing it is printed and ignored.
                        for (Keyboard.Key key : keyboardView.keys) {
                            if (key.codes[0] == primaryCode) {
                                keyboardView.showKeyPreview(key);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                keyboardView.setPreviewEnabled(false);
            }

            if (KeyboardUtils.soundEnabled == true) {
                // 5 is the default effect for ordinary keys. Space, delete and done map to their
                // AudioManager keypress effects, and the volume comes from
                // KeyboardUtils.soundLevel.
                int sound = AudioManager.FX_KEYPRESS_STANDARD;
                switch (primaryCode) {
                    case 32:
                        sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                        break;
                    case Keyboard.KEYCODE_DELETE:
                        sound = AudioManager.FX_KEYPRESS_DELETE;
                        break;
                    case Keyboard.KEYCODE_DONE:
                        sound = AudioManager.FX_KEYPRESS_RETURN;
                        break;
                }
                audioManager.playSoundEffect(sound, KeyboardUtils.soundLevel);
            }
        }
        if (KeyboardUtils.vibrationEnabled) {
            // A negative vibrationLength selects the system keyboard-tap haptic, ignoring the global
            // setting. Otherwise its value is passed as the vibration length, for example 30
            // vibrates for 30 ms.
            if (vibrationLength < 0) {
                if (keyboardView != null) {
                    keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
            } else {
                // feedbackHelper is null until bindViews has run, so a press before that vibrates
                // nothing.
                if (feedbackHelper != null) feedbackHelper.vibrator.vibrate(vibrationLength);
            }
        }
    }

    /**
     * Registers the shake listener, then rebuilds and installs the whole input view on every start
     * of input, so changes saved to preferences show the next time a field gets focus, and finally
     * applies the auto-capitalisation rule to the new field.
     */
    @Override
    @SuppressLint("NewApi")
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);

        ShakeDetector.context = this;
        // Sensor support is checked once and cached in the static Boolean, which stays null until
        // then.
        if (ShakeDetector.shakeEnabled == null) {
            ShakeDetector.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = ShakeDetector.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            ShakeDetector.shakeEnabled = new Boolean(sensors.size() > 0);
        }
        // Registration runs on every start of input while shake is supported; listening records
        // whether registerListener succeeded, and onKeyUp and onFinishInputView unregister
        // through it.
        if (ShakeDetector.shakeEnabled) {
            ShakeDetector.sensorManager = (SensorManager) ShakeDetector.context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = ShakeDetector.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (sensors.size() > 0) {
                Sensor sensor = sensors.get(0);
                ShakeDetector.accelerometer = sensor;
                ShakeDetector.listening = ShakeDetector.sensorManager.registerListener(ShakeDetector.listener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        // setInputView replaces the view the framework shows with the freshly built one.
        View keyboardLayout = onCreateInputView();
        setInputView(keyboardLayout);
        // With auto-caps on, a field empty before the cursor starts with a capital.
        if (KeyboardUtils.autoCapitalize) {
            onLetterDeleted();
        }

    }

    /**
     * Switching to layout 0 hides the emoji and candidate panels, persists the choice under
     * "layout" with a synchronous commit, and then, with auto-capitalisation on, sends a shift key
     * through onKey so that caps state is reset after the autoShift and autoCapsEnabled flags are
     * cleared.
     */
    public void selectLayoutZero() {
        menuShown = false;
        capsLocked = false;

        // Hides the bottom panel, the emoji grid and the tab row so the keys show.
        bottomPanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        gridContainer.removeView(emojiGrid);
        candidateLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        // The family is saved before the shift press below, so the caps keyboard that press loads
        // belongs to family 0.
        KeyboardUtils.layoutType = 0;
        prefsEditor.putInt("layout", KeyboardUtils.layoutType);
        prefsEditor.commit();
        // capsLocked was set to false above, so only autoCapitalize decides whether the shift reset
        // runs.
        if (!capsLocked && KeyboardUtils.autoCapitalize) {
            autoShift = false;
            autoCapsEnabled = false;
            int[] codes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            onKey(-1, codes);
        }
        Animation fadeinAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        keyboardView.setAnimation(fadeinAnim);
    }

    /**
     * Switches the saved layout family to 1. Without auto-capitalisation no shift is sent, and the
     * keyboard built by the -2830 press stays on screen.
     */
    public void selectLayoutOne() {
        menuShown = false;
        capsLocked = false;

        int[] codes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        // Sent while layoutType still holds the old family, so this rebuilds the old family's
        // letter keyboard; with layoutType 0 it also attaches it and runs the caps checks.
        onKey(-2830, codes);
        bottomPanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        gridContainer.removeView(emojiGrid);
        candidateLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        // Saved before the shift press below, so the caps keyboard that press loads comes from
        // capsLayoutIds, the layoutType 1 caps array.
        KeyboardUtils.layoutType = 1;
        prefsEditor.putInt("layout", KeyboardUtils.layoutType);
        prefsEditor.commit();
        if (!capsLocked && KeyboardUtils.autoCapitalize) {
            autoShift = false;
            autoCapsEnabled = false;
            int[] local_codes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            onKey(-1, local_codes);
        }
        Animation fadeinAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        keyboardView.setAnimation(fadeinAnim);
    }

    /**
     * Wires the emoji button, the emoji delete key and the five tab buttons of the current layout.
     * tabIndex is the theme number; each listener captures it and passes it to applyTabBackground
     * to pick the icon set.
     */
    public final void setupEmojiTabs(final int tabIndex) {

        final View emojisButton = inputView.findViewById(R.id.btn_emoji);
        emojisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 0 is marked selected before the emoji key opens or closes the grid.
                applyTabBackground(SimpleIME.this, 0, tabIndex);
                SimpleIME.this.onKey(-5000, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                // Cleared after onKey so a letter typed after leaving the grid is not upper-cased.
                autoCapsEnabled = false;
            }
        });

        final View emojiDelete = inputView.findViewById(R.id.emojis_tab_1_delete);

        emojiDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputConnection inputConnection = getCurrentInputConnection();
                    int deleteCount = 1;
                    // The character before the cursor decides how many chars to remove: one, or two
                    // for an emoji stored as a surrogate pair. With no text before the cursor,
                    // charAt throws, and the catch turns the tap into a no-op.
                    char lastChar = inputConnection.getTextBeforeCursor(1, 0).charAt(0);
                    // Only a char that is neither a letter nor a control char is checked for a
                    // surrogate pair. Example: with a letter followed by an emoji stored as a
                    // surrogate pair, the last char is not a letter, the two chars before the
                    // cursor start with a high surrogate, and two chars are removed.
                    if (!Character.isLetter(lastChar) && !Character.isISOControl(lastChar)) {
                        Character.isDigit(lastChar);
                        Character.isHighSurrogate(lastChar);
                        Character.isDefined(lastChar);
                        InputConnection secondConnection = getCurrentInputConnection();
                        if (Character.isHighSurrogate(secondConnection.getTextBeforeCursor(2, 0).charAt(0))) {
                            deleteCount = 2;
                        }
                    }
                    getCurrentInputConnection().deleteSurroundingText(deleteCount, 0);
                } catch (Exception ex) {
                }
            }
        });

        final View emojiFlower = inputView.findViewById(R.id.emojis_tab_1_flower);
        emojiFlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiList = null;
                emojiList = new ArrayList<>();

                gridContainer.removeView(emojiGrid);

                // Reads the first 110 entries of EmojiData.flowers, which must hold at least that
                // many.
                for (int k = 0; k < 110; k++) {
                    emojiList.add(EmojiData.flowers[k]);
                }

                emojiGrid = null;
                emojiGrid = new GridView(SimpleIME.this);
                // Every emoji grid has eight columns.
                emojiGrid.setNumColumns(8);
                // The grid height is the keyboard height minus emojiTabsHeight, for example
                // 600 - 120 gives 480 px. It is read from keyboardView at click time, so it
                // follows the current layout.
                emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - emojiTabsHeight));

                // The last EmojiAdapter argument is 0 for people, 1 for flower, 2 for bell, 3 for
                // car and 4 for symbol in these listeners.
                currentCandidate = new EmojiAdapter(getApplicationContext(), emojiList, 1);
                emojiGrid.setAdapter(currentCandidate);
                gridContainer.addView(emojiGrid);

                // The tapped button's own tag gives the selected tab number.
                applyTabBackground(SimpleIME.this, Integer.parseInt((String) v.getTag()), tabIndex);
            }
        });

        final View emojiCar = inputView.findViewById(R.id.emojis_tab_1_car);
        emojiCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiList = null;
                emojiList = new ArrayList<>();

                gridContainer.removeView(emojiGrid);

                // Reads the first 70 entries of EmojiData.cars.
                for (int k = 0; k < 70; k++) {
                    emojiList.add(EmojiData.cars[k]);
                }

                emojiGrid = null;
                emojiGrid = new GridView(SimpleIME.this);
                emojiGrid.setNumColumns(8);
                emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - emojiTabsHeight));

                currentCandidate = new EmojiAdapter(getApplicationContext(), emojiList, 3);
                emojiGrid.setAdapter(currentCandidate);
                gridContainer.addView(emojiGrid);
                applyTabBackground(SimpleIME.this, Integer.parseInt((String) v.getTag()), tabIndex);
            }
        });

        final View emojiToy = inputView.findViewById(R.id.emojis_tab_1_symbol);
        emojiToy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiList = null;
                emojiList = new ArrayList<>();

                gridContainer.removeView(emojiGrid);

                // Reads the first 72 entries of EmojiData.symbols.
                for (int k = 0; k < 72; k++) {
                    emojiList.add(EmojiData.symbols[k]);
                }

                emojiGrid = null;
                emojiGrid = new GridView(SimpleIME.this);
                emojiGrid.setNumColumns(8);
                emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - emojiTabsHeight));

                currentCandidate = new EmojiAdapter(getApplicationContext(), emojiList, 4);
                emojiGrid.setAdapter(currentCandidate);
                gridContainer.addView(emojiGrid);
                applyTabBackground(SimpleIME.this, Integer.parseInt((String) v.getTag()), tabIndex);
            }
        });

        final View bell = inputView.findViewById(R.id.emojis_tab_1_bell);
        bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiList = null;
                emojiList = new ArrayList<>();

                gridContainer.removeView(emojiGrid);

                // Reads the first 120 entries of EmojiData.bells.
                for (int k = 0; k < 120; k++) {
                    emojiList.add(EmojiData.bells[k]);
                }

                emojiGrid = null;
                emojiGrid = new GridView(SimpleIME.this);
                emojiGrid.setNumColumns(8);
                emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - emojiTabsHeight));

                currentCandidate = new EmojiAdapter(getApplicationContext(), emojiList, 2);
                emojiGrid.setAdapter(currentCandidate);
                gridContainer.addView(emojiGrid);
                applyTabBackground(SimpleIME.this, Integer.parseInt((String) v.getTag()), tabIndex);
            }
        });


        final View emojiPeople = inputView.findViewById(R.id.emojis_tab_1_people);
        emojiPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiList = null;
                emojiList = new ArrayList<>();

                gridContainer.removeView(emojiGrid);

                // People tab: the icons change first, then showPeopleEmojis builds the grid and
                // this listener attaches it.
                applyTabBackground(SimpleIME.this, Integer.parseInt((String) v.getTag()), tabIndex);

                showPeopleEmojis();
                emojiGrid.setVisibility(View.VISIBLE);
                gridContainer.addView(emojiGrid);
            }
        });
    }

    /**
     * Puts the plain theme icons on the special keys of currentKeyboard without redrawing. -1, -5
     * and -4 are the KEYCODE_SHIFT, KEYCODE_DELETE and KEYCODE_DONE values.
     */
    public final void applyKeyIcons() {
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = shiftIcon;
                    break;
                case -2264:
                    key.icon = deleteIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterIcon;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteIcon;
                    break;
                case -978903:
                    key.icon = shiftIcon;
                    break;
                case 32:
                    key.icon = spaceIcon;
                    break;
            }
        }
    }

    public final void noOp() {
    }

    /**
     * Builds a new grid over the first 133 entries of EmojiData.people but does not attach it;
     * both callers add it to gridContainer afterwards.
     */
    public final void showPeopleEmojis() {
        emojiList = null;
        emojiList = new ArrayList<>();

        for (int k = 0; k < 133; k++) {
            emojiList.add(EmojiData.people[k]);
        }

        gridContainer.removeView(emojiGrid);
        emojiGrid = null;
        emojiGrid = new GridView(SimpleIME.this);
        emojiGrid.setVisibility(View.VISIBLE);
        emojiGrid.setNumColumns(8);
        emojiGrid.setGravity(Gravity.CENTER);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - emojiTabsHeight));

        currentCandidate = new EmojiAdapter(getApplicationContext(), emojiList, 0);
        emojiGrid.setAdapter(currentCandidate);
    }


    // Walks back from the cursor to the nearest separator collecting the current word and refreshing suggestions
    public final void updateWordFromCursor(final InputConnection inputConnection) {
        currentWord = "";
        // All text before the cursor is read, then scanned back from the cursor to the first
        // newline, comma, period or space.
        CharSequence beforeText = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        int length = beforeText.toString().length();
        // With no text before the cursor the word stays empty and no lookup runs, so the strip
        // keeps its previous items.
        if (length >= 1) {
            int lastWasEmpty = 0;
            // Example: with 'see you' before the cursor, u, o and y are collected as 'uoy' until
            // the space stops the scan, and the reversal gives 'you'. With 'hi ' before the cursor
            // the space comes first, the word stays empty and the lookup clears the strip.
            while (length != 0) {
                char character = beforeText.toString().charAt(length - 1);
                if (character == '\n' || character == ',' || character == '.') {
                    KeyboardUtils.hasMatches = true;
                    // Once a non-space char has been seen with hints on, lastWasEmpty is 1, so
                    // the separator that ends the word no longer switches the panels back to
                    // candidates.
                    if (KeyboardUtils.showHints && lastWasEmpty == 0) {
                        hintWordLayout.setVisibility(View.GONE);
                        candidatePanel.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                else if (character != ' ') {
                    // Chars are appended in reverse order and reversed once after the loop.
                    currentWord = new StringBuilder(currentWord + beforeText.toString().charAt(length - 1)).toString();
                    if (KeyboardUtils.showHints) {
                        hintWordLayout.setVisibility(View.VISIBLE);
                        candidatePanel.setVisibility(View.GONE);
                        lastWasEmpty = 1;
                    }
                }
                else {
                    KeyboardUtils.hasMatches = true;

                    if (KeyboardUtils.showHints && lastWasEmpty == 0) {
                        hintWordLayout.setVisibility(View.GONE);
                        candidatePanel.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                length--;
            }
            currentWord = new StringBuilder(currentWord).reverse().toString();
            // The scan stops at the first separator before the cursor, and one load runs for the
            // word collected.
            new WordLoadTask().execute();
        }
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }


    public ImageView closeButton;
    public ArrayList<Integer> codeList = new ArrayList<>();


    /**
     * Runs whenever the framework asks whether to show the input view; it re-applies the saved
     * background image for the current orientation and then returns the default decision.
     */
    @Override
    public boolean onEvaluateInputViewShown() {
        if (inputView != null) {
            // Apply the user's custom keyboard background for the current orientation
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Bitmap bitmap = BitmapFactory.decodeFile(new StringBuilder(String.valueOf(getFilesDir().getAbsolutePath())).append("/keyboard_image.png").toString());
                if (bitmap != null) {
                    contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(new StringBuilder(String.valueOf(getFilesDir().getAbsolutePath())).append("/keyboard_image_land.png").toString());
                if (bitmap != null) {
                    contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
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

    // The accelerometer registered by onStartInputView is released when the keyboard goes.
    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        if (ShakeDetector.listening) ShakeDetector.stop();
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
    }

    @Override
    public void onRmsChanged(float rmsdB) {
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
         * Toggles between the keyboard and the settings menu according to menuShown. Every
         * path first closes the layout picker, leaves edit mode and clears the popup, so no other
         * panel stays on screen.
         */
        public void onClick(View v) {
            SimpleIME.editMode = false;
            SimpleIME.this.layoutPickerShown = false;
            KeyboardUtils.hasMatches = true;
            if (SimpleIME.this.popupLayout.getVisibility() == View.VISIBLE) {
                SimpleIME.this.popupLayout.setVisibility(View.GONE);
            }
            SimpleIME.this.popupLayout.removeAllViews();
            RelativeLayout.LayoutParams layoutParams;
            if (SimpleIME.this.menuShown) {
                // Closing path: the letter keyboard is rebuilt and attached only while composing
                // is set.
                if (SimpleIME.this.composing) {
                    SimpleIME.this.createKeyboard();
                    SimpleIME.this.keyboardView.setKeyboard(SimpleIME.this.currentKeyboard);
                    Animation sagPop2 = AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein);
                    SimpleIME.this.keyboardView.setAnimation(sagPop2);
                }
                SimpleIME.this.menuShown = false;
                SimpleIME.this.customMenuLayout.setVisibility(View.GONE);
                SimpleIME.this.customMenuLayout.removeAllViews();
                SimpleIME.this.bottomPanel.setVisibility(View.GONE);
                Animation sagPop2 = AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein);
                SimpleIME.this.keyboardView.setAnimation(sagPop2);
                SimpleIME.this.keyboardView.setVisibility(View.VISIBLE);
                SimpleIME.this.gridContainer.removeView(SimpleIME.this.emojiGrid);
                SimpleIME.this.candidateLayout.setVisibility(View.GONE);
            } else {
                // Opening path: hides the keys and the other panels, then fills customMenuLayout
                // with the settings layout and its six buttons.
                SimpleIME.this.keyboardView.setVisibility(View.GONE);
                if (SimpleIME.this.popupLayout.getVisibility() == View.VISIBLE) {
                    SimpleIME.this.popupLayout.setVisibility(View.GONE);
                }
                SimpleIME.this.popupLayout.removeAllViews();
                if (SimpleIME.this.bottomPanel.getVisibility() == View.VISIBLE) {
                    SimpleIME.this.bottomPanel.setVisibility(View.GONE);
                }

                SimpleIME.this.gridContainer.removeView(SimpleIME.this.emojiGrid);
                SimpleIME.this.candidateLayout.setVisibility(View.GONE);
                SimpleIME.this.customMenuLayout.setVisibility(View.VISIBLE);
                SimpleIME.this.customMenuLayout.removeAllViews();
                // The menu takes the keyboard view's height; getHeight still returns the size from
                // the last layout pass because the hide above takes effect only at the next
                // layout.
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SimpleIME.this.keyboardView.getHeight());
                SimpleIME.this.customMenuLayout.setLayoutParams(layoutParams);
                // The same LayoutParams object is given to the bottom panel, so both get the
                // keyboard's height.
                SimpleIME.this.bottomPanel.setLayoutParams(layoutParams);
                SimpleIME.this.customMenuLayout.setGravity(Gravity.CENTER);
                LayoutInflater linflate = LayoutInflater.from(SimpleIME.this.getApplicationContext());
                View inflate = linflate.inflate(R.layout.keyboard_edit_layout, null, false);
                SimpleIME.this.customMenuLayout.addView(inflate);
                // Each button gets a new listener instance every time the menu opens.
                inflate.findViewById(R.id.themeButton).setOnClickListener(new ThemeClickListener());
                inflate.findViewById(R.id.languageButton).setOnClickListener(new LanguageClickListener());
                inflate.findViewById(R.id.fontButton).setOnClickListener(new FontClickListener());
                inflate.findViewById(R.id.settingButton).setOnClickListener(new KeypadSettingClickListener());
                inflate.findViewById(R.id.editButton).setOnClickListener(new EditClickListener());
                inflate.findViewById(R.id.layoutButton).setOnClickListener(new LayoutClickListener());
                AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.jellyanim);

                try {
                    RelativeLayout iconHolder = new RelativeLayout(SimpleIME.this.getApplicationContext());
                    LinearLayout.LayoutParams holderParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    iconHolder.setGravity(Gravity.CENTER);
                    iconHolder.setLayoutParams(holderParams);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) SimpleIME.this.getResources().getDimension(R.dimen.keypad_banner), (int) SimpleIME.this.getResources().getDimension(R.dimen.keypad_banner));
                    SimpleIME.this.iconView = new ImageView(SimpleIME.this.getApplicationContext());
                    SimpleIME.this.iconView.setLayoutParams(iconParams);
                    SimpleIME.this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                    iconHolder.addView(SimpleIME.this.iconView);

                    RelativeLayout closeHolder = new RelativeLayout(SimpleIME.this.getApplicationContext());
                    LinearLayout.LayoutParams closeHolderParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    closeHolder.setGravity(Gravity.CENTER);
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


                // Set last, so the next tap on the theme button takes the closing path.
                SimpleIME.this.menuShown = true;
            }
        }
    }

    /**
     * Opens the bottom panel with the hint popup list in it, in place of the keys, after adjusting
     * the second-layout button for the current language.
     */
    public class LanguageClickListener implements View.OnClickListener {
        public void onClick(View v) {
            View setKeyLayout;
            int visible = View.GONE;
            // The same list of language values is used in LayoutClickListener, so keep the two
            // lists in step. For these languages the second-layout button is hidden. For all others
            // languages it is shown if it was gone.
            if (!(KeyboardUtils.language == 3 || KeyboardUtils.language == 13 || KeyboardUtils.language == 17 || KeyboardUtils.language == 21 || KeyboardUtils.language == 22 || KeyboardUtils.language == 23 || KeyboardUtils.language == 27 || KeyboardUtils.language == 32 || KeyboardUtils.language == 37 || KeyboardUtils.language == 41 || KeyboardUtils.language == 42 || KeyboardUtils.language == 43 || KeyboardUtils.language == 44 || KeyboardUtils.language == 45)) {
                // The second-layout button is made visible only when it is gone; if it is already
                // visible nothing changes.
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
            SimpleIME.this.symbolsShown = false;
            // candidateList2 is looked up in the current view and given the hint popup adapter
            // when one exists.
            SimpleIME.this.candidateList2 = (ListView) inflate.findViewById(R.id.keyboardlang);
            if (KeyboardUtils.hintPopup != null) {
                SimpleIME.this.candidateList2.setAdapter(KeyboardUtils.hintPopup);
            }
            try {
                // Caps lock keeps the caps flags set.
                if (SimpleIME.this.capsLocked) {
                    SimpleIME.this.autoCapsEnabled = true;
                    SimpleIME.this.autoShift = true;
                } else {
                    char firstCharacter = SimpleIME.this.getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                    // When the character before the cursor is an upper-case letter and
                    // autoCapitalize is set, shift is cleared and the key code -1 is sent through
                    // onKey with a matching array of -1 codes.
                    if (Character.isLetter(firstCharacter) && Character.isUpperCase(firstCharacter) && KeyboardUtils.autoCapitalize) {
                        SimpleIME.this.autoShift = false;
                        SimpleIME.this.autoCapsEnabled = false;
                        SimpleIME.this.onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                    }
                }
            } catch (Exception e) {
                // This runs when no character could be read. Without caps lock it turns on
                // auto-caps and loads the caps keyboard, so the first letter typed in an empty
                // field is capitalised.
                if (!SimpleIME.this.capsLocked) {
                    SimpleIME.this.autoCapsEnabled = true;
                    SimpleIME.this.autoShift = false;
                    SimpleIME.this.loadCapsKeyboard();
                }
            }
            if (SimpleIME.this.customMenuLayout.getVisibility() == View.VISIBLE) {
                SimpleIME.this.customMenuLayout.setVisibility(View.GONE);
            }
            // The bottom panel replaces the keys and the emoji grid.
            SimpleIME.this.bottomPanel.setVisibility(View.VISIBLE);
            Animation slideInLeft = AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein);
            SimpleIME.this.bottomPanel.setAnimation(slideInLeft);
            SimpleIME.this.keyboardView.setVisibility(View.GONE);
            SimpleIME.this.gridContainer.removeView(SimpleIME.this.emojiGrid);
            SimpleIME.this.candidateLayout.setVisibility(View.GONE);
            // Cleared last, after the caps handling above, so the flag is off while the panel is
            // up even if the caps keyboard was just loaded.
            SimpleIME.this.autoCapsEnabled = false;
        }
    }

    /**
     * Shows the editor layout in place of the letters, after restoring the main toolbar and hiding
     * the other panels; key -2256 in onKey closes it and rebuilds the letter keyboard.
     */
    public class EditClickListener implements View.OnClickListener {
        public void onClick(View v) {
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
            SimpleIME.this.currentKeyboard = new ScaledKeyboard(SimpleIME.this.getApplicationContext(), R.xml.editor, SimpleIME.this.panelHeight, 1);
            SimpleIME.this.keyboardView.setKeyboard(SimpleIME.this.currentKeyboard);
            // composing makes closing the menu or picker rebuild the letter keyboard in place of
            // the editor page.
            SimpleIME.this.composing = true;
        }
    }

    /**
     * Handles a pick from the suggestion strip: it either adds the typed word to the dictionary or
     * replaces the text before the cursor with the chosen suggestion, then brings the toolbar
     * back.
     */
    public class ItemClickHandler implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
            CharSequence aftTxt = "";
            SimpleIME.this.hasCachedText = false;
            String currWord = (String) adapterView.getItemAtPosition(position);
            // A pick is ignored while no word is being typed.
            if (!SimpleIME.this.currentWord.equals("")) {
                SimpleIME.this.lastCommittedText = SimpleIME.this.currentWord;
                // 'Touch to add' is the entry WordLoadTask appends when nothing matched; picking
                // it adds the word in lower case to KeyboardUtils.dictionary, once, and commits a
                // space.
                if (currWord.equals("Touch to add")) {
                    if (!KeyboardUtils.dictionary.contains(SimpleIME.this.currentWord.toLowerCase())) {
                        KeyboardUtils.dictionary.add(SimpleIME.this.currentWord.toLowerCase());
                    }
                    Toast.makeText(SimpleIME.this.getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG).show();
                    SimpleIME.this.getCurrentInputConnection().commitText(" ", 1);
                } else if (SimpleIME.this.suggestions.contains("Touch to add")) {
                    if (!KeyboardUtils.dictionary.contains(SimpleIME.this.currentWord.toLowerCase())) {
                        KeyboardUtils.dictionary.add(SimpleIME.this.currentWord.toLowerCase());
                    }
                    Toast.makeText(SimpleIME.this.getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG).show();
                    SimpleIME.this.getCurrentInputConnection().commitText(" ", 1);
                } else {
                    // Replace the word being typed with the chosen suggestion
                    // Replaces text before the cursor with the chosen suggestion. Example: the
                    // field holds "hello wor" with the cursor at the end and "world" is picked.
                    // Because the text before the cursor, "hello wor", contains a space, all 9
                    // characters before the cursor are deleted, and "hello " + "world" + " " is
                    // committed. With no space before the cursor, only "world " is committed.
                    CharSequence allTxt = SimpleIME.this.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                    if (allTxt.toString().contains(" ")) {
                        aftTxt = allTxt;
                    }
                    // Everything before the cursor is deleted and committed again; text after the
                    // cursor stays.
                    SimpleIME.this.getCurrentInputConnection().deleteSurroundingText(allTxt.toString().length(), 0);
                    String commitText = "";
                    if (aftTxt.toString().contains(" ")) {
                        commitText = new StringBuilder(String.valueOf(aftTxt.toString().substring(0, aftTxt.toString().lastIndexOf(" ")))).append(" ").toString();
                    }
                    commitText = new StringBuilder(String.valueOf(commitText)).append(currWord).append(" ").toString();
                    SimpleIME.this.getCurrentInputConnection().commitText(commitText, 1);
                }
                // The word is cleared and the toolbar returns in every handled branch.
                SimpleIME.this.currentWord = "";
                SimpleIME.this.hintWordLayout.setVisibility(View.GONE);
                SimpleIME.this.candidatePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up suggestions for currentWord on a background thread and puts them into
     * horizontalList on the UI thread. No match gives the word plus an add entry, and an empty
     * word gives a blank strip.
     */
    public class WordLoadTask extends AsyncTask<Void, Void, Void> {
        public class CaseInsensitiveComparator implements Comparator {
            public int compare(Object obj, Object obj2) {
                // Case-insensitive order, so 'Apple' sorts before 'banana'.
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
                // checks. Filtering errors are printed and leave suggestions as it was.
                if (!SimpleIME.this.currentWord.equals("")) {
                    SimpleIME.this.suggestions = KeyboardUtils.filterWords(SimpleIME.this.currentWord);
                }
            } catch (Exception dexp) {
                dexp.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void voids) {
            // An empty word shows a single blank item, which clears the visible suggestions.
            if (SimpleIME.this.currentWord.equals("")) {
                ArrayList<String> hintWords = new ArrayList<String>();
                hintWords.add("");
                SimpleIME.this.horizontalList.setAdapter(KeyboardUtils.createHintAdapter(SimpleIME.this.getApplicationContext(), hintWords, SimpleIME.this.themeIndex, SimpleIME.this.horizontalList.getWidth()));
            } else {
                if (SimpleIME.this.suggestions.size() < 1) {
                    if (SimpleIME.this.suggestions.size() <= 0) {
                        // No match: the strip shows the typed word and the 'Touch to add' entry
                        // that ItemClickHandler treats as an add request.
                        SimpleIME.this.suggestions = null;
                        SimpleIME.this.suggestions = new ArrayList<String>();
                        SimpleIME.this.suggestions.add(SimpleIME.this.currentWord);
                        SimpleIME.this.suggestions.add("Touch to add");
                    } else {
                        super.onPostExecute(voids);
                        return;
                    }
                } else {
                    // Example: banana, Apple, cherry sorts to Apple, banana, cherry.
                    Collections.sort(SimpleIME.this.suggestions, new CaseInsensitiveComparator());
                }
                // The adapter gets the theme number and the strip width, read now on the UI
                // thread.
                SimpleIME.this.horizontalList.setAdapter(KeyboardUtils.createHintAdapter(SimpleIME.this.getApplicationContext(), SimpleIME.this.suggestions, SimpleIME.this.themeIndex, SimpleIME.this.horizontalList.getWidth()));
            }
            super.onPostExecute(voids);
        }
    }

    /**
     * Toggles the layout picker in customMenuLayout; layoutPickerShown decides which path runs.
     * Closing brings back the keys and rebuilds the letter keyboard while composing is set.
     */
    public class LayoutClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (SimpleIME.this.layoutPickerShown) {
                SimpleIME.this.layoutPickerShown = false;
                SimpleIME.this.menuShown = false;
                if (SimpleIME.this.bottomPanel.getVisibility() == View.VISIBLE) {
                    SimpleIME.this.bottomPanel.setVisibility(View.GONE);
                }

                SimpleIME.this.gridContainer.removeView(SimpleIME.this.emojiGrid);
                SimpleIME.this.gridContainer.removeView(null);
                SimpleIME.this.gridContainer.removeView(null);
                SimpleIME.this.candidateLayout.setVisibility(View.GONE);
                SimpleIME.this.customMenuLayout.setVisibility(View.GONE);
                SimpleIME.this.keyboardView.setVisibility(View.VISIBLE);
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
            // Opening: menuShown is also set, so the theme button's next tap takes its closing
            // path.
            SimpleIME.this.layoutPickerShown = true;
            SimpleIME.this.menuShown = true;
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
            RelativeLayout.LayoutParams popupBoxLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Margins are given in pixels, not dp.
            popupBoxLayout.setMargins(10, 0, 10, 15);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundResource(R.drawable.popup_box_bg);
            layout.setLayoutParams(popupBoxLayout);
            GridView ll = new GridView(SimpleIME.this.getApplicationContext());
            // Three layout labels per row.
            ll.setNumColumns(3);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setVerticalSpacing(15);
            // Number of selectable layouts depends on the keyboard language
            ArrayList<String> tempDataa = new ArrayList<String>();
            // Language 0 offers five layouts, the languages in the shared list offer one, and every
            // other language offers two. The strings are passed to LayoutGridAdapter as item labels.
            if (KeyboardUtils.language == 0) {
                tempDataa.add("1");
                tempDataa.add("2");
                tempDataa.add("3");
                tempDataa.add("4");
                tempDataa.add("5");
            } else if (KeyboardUtils.language != 3 && KeyboardUtils.language != 13 && KeyboardUtils.language != 17 && KeyboardUtils.language != 21 && KeyboardUtils.language != 22 && KeyboardUtils.language != 23 && KeyboardUtils.language != 27 && KeyboardUtils.language != 32 && KeyboardUtils.language != 37 && KeyboardUtils.language != 41 && KeyboardUtils.language != 42 && KeyboardUtils.language != 43 && KeyboardUtils.language != 44 && KeyboardUtils.language != 45) {
                tempDataa.add("1");
                tempDataa.add("2");
            } else {
                tempDataa.add("1");
            }
            // LayoutGridAdapter builds the picker items from these labels.
            ll.setAdapter(new LayoutGridAdapter(SimpleIME.this.getApplicationContext(), tempDataa));
            layout.addView(ll);
            Animation sagPop = AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein);
            layout.setAnimation(sagPop);

            // As in the settings menu, the picker takes the keyboard view's height from its last
            // layout pass.
            popupBoxLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SimpleIME.this.keyboardView.getHeight());
            SimpleIME.this.customMenuLayout.setLayoutParams(popupBoxLayout);
            SimpleIME.this.customMenuLayout.setBackgroundDrawable(null);
            SimpleIME.this.customMenuLayout.setVisibility(View.VISIBLE);
            SimpleIME.this.customMenuLayout.addView(layout);
        }
    }
}
