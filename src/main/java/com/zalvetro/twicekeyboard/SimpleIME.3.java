package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.speech.RecognitionListener;
import android.widget.GridView;

import app.keyboard.ImeCallbacks;

import java.util.ArrayList;

/**
 * This only silences lint's check for calls above the minimum SDK level. Any newer platform call
 * used in this service must still be guarded by a runtime version check, or it fails on older
 * devices.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallbacks, RecognitionListener {

    /**
     * Static, so the value is shared by every instance of this service in the process rather than
     * held per instance.
     */
    public static boolean enabled = true;
    /**
     * Keyboard XML resources for the three-key variant, 46 entries. Whatever index selects from
     * this array must stay below its length.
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
            R.xml.german_default_querty3key14,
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
     * Full keyboard XML resources, 46 entries. Position 0 here is the plain English layout that
     * the gap, left and right arrays replace with their own variants.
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
     * True while text is being composed. Resetting it without finishing or clearing the composing
     * span leaves the two out of step.
     */
    public boolean composing = false;
    /**
     * Set while the emoji grid is shown in place of the key layout.
     */
    public boolean isEmojiMode = false;
    /**
     * Stays null until the emoji grid is built. Code that reaches it before then must check for
     * null.
     */
    public GridView emojiGrid = null;
    /**
     * Drawable resource ids for the emoji grid.
     */
    public ArrayList<Integer> emojiResIds = new ArrayList<>();
    /**
     * Emoji strings. They are expected to line up by position with emojiResIds, so both lists
     * should grow and shrink together.
     */
    public ArrayList<String> emojiList = new ArrayList<>();
    /**
     * Selected position in the emoji grid. It starts at 0, so it is only a valid index once
     * emojiList holds at least one entry.
     */
    public int selectedIndex = 0;

    /**
     * Same 46 entries as qwertyLayouts except position 0, which uses the English gap variant.
     * Changing the order here shifts which layout a shared index picks.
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
     * Same as qwertyLayouts except position 0, which uses the English left-hand variant.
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
     * Same as qwertyLayouts except position 0, which uses the English right-hand variant.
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
     * True while speech recognition is running, so a second start can be held back.
     */
    public boolean listening = false;
    /**
     * Null until recognition returns results. Readers must treat null as no results yet.
     */
    public ArrayList<String> voiceResults = null;

    /**
     * Index into the layout arrays, starting at the first entry. It has to stay within the length
     * of whichever array it is used on.
     */
    public int currentLayoutIndex = 0;
    /**
     * True while a candidate is offered for the current input.
     */
    public boolean candidateActive = false;

    /**
     * Starts empty, so comparing against it before the first commit matches only empty text.
     */
    public String lastCommittedText = "";
    /**
     * Tracks whether the space key is currently held down, as distinct from a single tap.
     */
    public boolean isSpaceHeld = false;
    /**
     * Caps lock state, kept apart from one-shot shift.
     */
    public boolean capsLockOn = false;

    /**
     * Word being typed. It starts empty, and code that works on it must handle the empty case.
     */
    public String currentWord = "";
    /**
     * Marks whether cached text is available for reuse.
     */
    public boolean hasCachedText = false;

    /**
     * Automatic capitalisation is off until it is turned on.
     */
    public boolean autoCapsEnabled = false;
    /**
     * Nine entries, all the same drawable. Any index from 0 to 8 gives the same icon.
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
     * Nine entries, all the same drawable. Any index from 0 to 8 gives the same icon.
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
     * Starts at -1, below any real timestamp, so the first key press can be told apart from later
     * ones.
     */
    public long lastKeyTime = -1L;
    /**
     * Pressed-state category icons for theme 0. Every theme set lists the same five categories in
     * the same order: emoji, flower, bell, car, sign.
     */
    public int[] themeIconsSet0 = {
            R.drawable.emoji_presedtheme0, // 笑臉
            R.drawable.flower_presed0,     // 花花
            R.drawable.bell_presed0,
            R.drawable.car_presed0,
            R.drawable.sign_presed0
    };
    /**
     * Theme 1 icons, in the same category order as set 0.
     */
    public int[] themeIconsSet1 = {
            R.drawable.emoji_presedtheme1,
            R.drawable.flower_presed1,
            R.drawable.bell_presed1,
            R.drawable.car_presed1,
            R.drawable.sign_presed1
    };
    /**
     * Theme 2 icons, in the same category order as set 0.
     */
    public int[] themeIconsSet2 = {
            R.drawable.emoji_presedtheme2,
            R.drawable.flower_presed2,
            R.drawable.bell_presed2,
            R.drawable.car_presed2,
            R.drawable.sign_presed2
    };
    /**
     * Theme 3 icons, in the same category order as set 0.
     */
    public int[] themeIconsSet3 = {
            R.drawable.emoji_presedtheme3,
            R.drawable.flower_presed3,
            R.drawable.bell_presed3,
            R.drawable.car_presed3,
            R.drawable.sign_presed3
    };
    /**
     * Theme 4 icons, in the same category order as set 0.
     */
    public int[] themeIconsSet4 = {
            R.drawable.emoji_presedtheme4,
            R.drawable.flower_presed4,
            R.drawable.bell_presed4,
            R.drawable.car_presed4,
            R.drawable.sign_presed4
    };
    /**
     * Theme 5 icons, in the same category order as set 0.
     */
    public int[] themeIconsSet5 = {
            R.drawable.emoji_presedtheme5,
            R.drawable.flower_presed5,
            R.drawable.bell_presed5,
            R.drawable.car_presed5,
            R.drawable.sign_presed5
    };
    /**
     * Theme 6 icons, in the same category order as set 0.
     */
    public int[] themeIconsSet6 = {
            R.drawable.emoji_presedtheme6,
            R.drawable.flower_presed6,
            R.drawable.bell_presed6,
            R.drawable.car_presed6,
            R.drawable.sign_presed6
    };
}
