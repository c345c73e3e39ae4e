package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.keyboard.ImeCallbacks;
import app.keyboard.ShakeDetector;
import app.keyboard.ScaledKeyboard;
import app.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Input-method service that builds the keyboard view, loads settings from the default shared
 * preferences into static fields on KeyboardUtils, and receives key and speech-recognition
 * callbacks.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ImeCallbacks, RecognitionListener {

    // --- UI References ---
    public static String currentText = "";
    public static boolean enabled = true;
    public static FrameLayout bannerContainer;
    public static boolean isEditMode;
    public LinearLayout bottomPanel;
    public RelativeLayout contentsLayout;
    public View inputView;
    public RelativeLayout gridContainer;
    public MyKeyboardView keyboardView;
    public LinearLayout candidateLayout;
    public AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler();

    // --- Keyboard State ---
    public ScaledKeyboard currentKeyboard;
    public int currentLayoutIndex = 0;
    public int currentLayoutIndex2;
    public boolean candidateActive = false;
    public boolean candidatePicked = false;
    public String lastCommittedText = "";
    public boolean isSpaceHeld = false;
    public boolean hasCachedText = false;
    public Map<Keyboard.Key, View> keyViewMap;
    // --- Preferences ---
    public SharedPreferences prefs;

    // --- Resources ---
    public Drawable shiftIcon;
    public Drawable capsIcon;
    public Drawable deleteIcon;
    public Drawable enterIcon;
    public Drawable spaceIcon;
    public boolean handlingEmoji = false;
    public Drawable pressedKeyDrawable;
    public boolean isPreviewVisible = false;
    public boolean popupShowing = false;
    public boolean composing = true;
    public ArrayList<Integer> emojiResIds = new ArrayList<>();
    public int panelHeight = 0;

    /**
     * Rebuilds all per-view state from scratch on every call, so each new input view starts with
     * no pending text, no candidate selection and a fresh key-to-view map.
     */
    @Override
    @SuppressWarnings("deprecation")
    public View onCreateInputView() {

        // The list is replaced rather than cleared, so nothing held from an earlier view survives
        // into this one.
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
        isEditMode = false;
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Orientation value 1 is portrait. A stored height of -1 means no saved height, so the
        // default is a third of the screen height in portrait, for example 2400 / 3 = 800 px.
        if (getResources().getConfiguration().orientation == 1) {
            // The height is read from KeyboardUtils before the preferences below are loaded, so
            // this call uses whatever the previous call stored there. On the first call it uses
            // the field's initial value.
            panelHeight = KeyboardUtils.keyboardHeight != -1 ? KeyboardUtils.keyboardHeight : displayMetrics.heightPixels / 3;
        } else {
            // With no stored landscape height, the panel takes half the screen height, for example
            // 1080 / 2 = 540 px. KeyboardUtils.imageWidth receives the same value.
            if (KeyboardUtils.landKeyboardHeight == -1) {
                KeyboardUtils.imageWidth = panelHeight = displayMetrics.heightPixels / 2;
            } else {
                panelHeight = KeyboardUtils.landKeyboardHeight;
            }
        }
        // 40 dp converted to pixels for the current density, for example 40 dp at 2.75x gives 110
        // px.
        currentLayoutIndex2 = KeyboardUtils.dpToPx(getApplicationContext(), 40);
        composing = true;
        candidateActive = false;
        isPreviewVisible = false;
        hasCachedText = false;
        isSpaceHeld = false;
        lastCommittedText = "";
        KeyboardUtils.hasMatches = true;
        candidatePicked = false;
        currentText = "";
        // The preferences object is created only once for the service lifetime. createKeyboard()
        // runs after this point, so it can read prefs.
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(this);
        createKeyboard();
        // The theme number chooses both the layout resource and the icon set below. It has to be a
        // valid index into every icon array and match one of the cases 0 to 8 in the switch.
        int n = prefs.getInt("theme_no", 0);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        KeyboardUtils.showHints = defaultPrefs.getBoolean("suggestionEnable", true);
        KeyboardUtils.keyboardType = defaultPrefs.getInt("theme_no", 0);
        KeyboardUtils.soundOn = defaultPrefs.getBoolean("soundEnable", true);
        KeyboardUtils.hideKeys = defaultPrefs.getBoolean("vibEnable", false);
        KeyboardUtils.previewEnabled = defaultPrefs.getBoolean("prevEnable", true);
        KeyboardUtils.portraitFlag = defaultPrefs.getBoolean("capsEnable", true);
        KeyboardUtils.maxRecent = defaultPrefs.getInt("progress", 10);
        KeyboardUtils.scaleFactor = defaultPrefs.getFloat("soundLevel", 0.3f);
        KeyboardUtils.keyboardHeight = defaultPrefs.getInt("keyboardHeight", -1);
        KeyboardUtils.progressDefault = defaultPrefs.getInt("progressDefault", 2);
        KeyboardUtils.landKeyboardHeight = defaultPrefs.getInt("keyboardHeightLand", -1);
        KeyboardUtils.progressDefaultLand = defaultPrefs.getInt("progressDefaultLand", 2);
        KeyboardUtils.keyboardWidth = defaultPrefs.getInt("CurrFontStyle", 0);
        KeyboardUtils.hintWords = new ArrayList<>();
        ArrayList<String> db = new ArrayList<>();
        // "NOPREFSAVED" marks that no language list has been stored.
        String str = defaultPrefs.getString("SelectedLanguages", "NOPREFSAVED");
        // Fall back to the built-in layouts when no list is stored or it cannot be parsed
        boolean useDefaultLanguages = true;
        if (str.matches("NOPREFSAVED")) {
            db = new ArrayList<>();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    db.add(jsonArray.getString(i));
                }
                useDefaultLanguages = false;
            } catch (JSONException e) {
                // Entries added before the parse failure are dropped, so a partly read list is
                // never kept.
                db = new ArrayList<>();
            }
        }
        if (useDefaultLanguages) {
            db.add("English.0");
            db.add("English(AZERTY).1");
            db.add("English(QWERTZ).2");
        }
        KeyboardUtils.hintWords = db;
        KeyboardUtils.keyboardMode = defaultPrefs.getInt("CurrLang", 0);
        KeyboardUtils.keyboardStyle = defaultPrefs.getInt("SelectLang", 0);
        KeyboardUtils.screenHeight = defaultPrefs.getInt("layout", 0);
        KeyboardUtils.landFlag = defaultPrefs.getBoolean("isPhotoSet", false);

        defaultPrefs.getBoolean("fiveMinNoti", false);
        defaultPrefs.getLong("CurrentMiliSeconds", System.currentTimeMillis());
        defaultPrefs.getLong("tomorrowMili", 86400000L);
        // The current accent colours are joined with a trailing comma to form the fallback string.
        // String.split drops the trailing empty entry, so "a,b," splits back to {"a","b"}.
        StringBuilder stringBuilder = new StringBuilder();
        String str4;
        int i5 = KeyboardUtils.accentColors.length;
        for (int i6 = 0; i6 < i5; i6++) {
            str4 = KeyboardUtils.accentColors[i6];
            stringBuilder.append(str4).append(",");
        }
        String textColors = defaultPrefs.getString("textcolor", stringBuilder.toString());
        // The 10-element array is overwritten at once by the split result. Its length therefore
        // comes from the stored string, not from 10.
        KeyboardUtils.accentColors = new String[10];
        KeyboardUtils.accentColors = textColors.split(",");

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
        // The built-in sentences are loaded only when the list is empty. They then serve as the
        // fallback set when no "templates" set is stored.
        if (KeyboardUtils.recentWords.size() <= 0) {
            KeyboardUtils.addSentences();
        }
        hashSet2.addAll(KeyboardUtils.recentWords);
        Set<String> hashSet3 = defaultPrefs.getStringSet("templates", hashSet2);
        KeyboardUtils.recentWords = null;
        // A set has no order and no duplicates, so the rebuilt list loses both the original order
        // and any repeated entries.
        KeyboardUtils.recentWords = new ArrayList<>(hashSet3);

        Set<String> hashSet4 = defaultPrefs.getStringSet("addBanner", null);
        if (hashSet4 != null) {
            new ArrayList<String>(hashSet4);
        }
        defaultPrefs.getBoolean("pkgload", false);

        // currentLayoutIndex mirrors the theme number and selects the layout branch below.
        currentLayoutIndex = n;
        KeyboardUtils.keyboardType = n;
        // Each icon array is indexed by theme number. A theme number past the end of any of these
        // arrays throws ArrayIndexOutOfBoundsException here.
        shiftIcon = getResources().getDrawable(shiftIcons[n]);
        pressedKeyDrawable = getResources().getDrawable(shiftOffIcons[n]);
        capsIcon = getResources().getDrawable(shiftOnIcons[n]);
        spaceIcon = getResources().getDrawable(spaceIcons[n]);
        enterIcon = getResources().getDrawable(enterButtonIcons[n]);
        deleteIcon = getResources().getDrawable(backButtonIcons[n]);

        // A new map per view means no key-to-view entries carry over from a discarded layout.
        keyViewMap = new HashMap<>();
        handlingEmoji = false;
        KeyboardUtils.createHintPopup(this);
        popupShowing = false;

        // Inflate keyboard layout based on index
        switch (currentLayoutIndex) {
            case 0:
                autoCapsEnabled = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard, null);
                candidateLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bottomPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                bindViews(inputView);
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
        // The background image is chosen by orientation, one file for portrait and one for
        // landscape. It is applied only when the file exists and decodes. Otherwise the layout
        // keeps its own background.
        if (getResources().getConfiguration().orientation == 1) {
            bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
            if (bitmap != null) contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
            if (bitmap != null) contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Keys are found by their first code. Shift uses -1 or -978903, delete uses -5 or -2264,
        // enter uses -4 and space uses 32. Each of these gets the icon of the current theme.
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
        // An empty BitmapDrawable clears the view's own background so the contents background
        // shows through.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();
        // The view is also published through KeyboardUtils so other code can reach the current
        // keyboard view.
        KeyboardUtils.keyboardView = inputView;
        return inputView;
    }

    /**
     * Shake listening is stopped only if it was started, and the last committed text is cleared
     * when the service is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ShakeDetector.listening) ShakeDetector.stopListening();
        lastCommittedText = "";
    }

    public boolean autoCapsEnabled = false;

    /**
     * Speech-recognition error callback. throw null raises a NullPointerException for any error
     * code.
     */
    @Override
    public void onError(int errCode) {
        throw null;
    }
}
