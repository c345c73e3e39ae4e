package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.speech.RecognitionListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import app.keyboard.FeedbackHelper;
import app.keyboard.ImeCallbacks;
import app.keyboard.ScaledKeyboard;
import app.keyboard.text.Candidate;
import app.keyboard.text.CandidateFilter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Suppresses API-level lint for the whole service, so calls above the minimum SDK are not flagged
 * anywhere in this class.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        ImeCallbacks, RecognitionListener {

    /**
     * Static, so it outlives any single service instance. Whatever reads it sees the last instance
     * that assigned it.
     */
    public static InputMethodService imeService;
    public ScaledKeyboard currentKeyboard;

    /**
     * Selects a position in the layout ID lists below, so it must stay within the length of
     * whichever list it indexes.
     */
    public int currentLayoutIndex2;
    /**
     * Static flag shared by every instance and any class that reads it.
     */
    public static boolean candidateSelecting;

    /**
     * Static reference to a view, which keeps that view and its context reachable after the
     * service that created it is gone.
     */
    public static FrameLayout bannerContainer;


    /**
     * Static, so toggling it affects every instance. It starts true.
     */
    public static boolean enabled = true;
    /**
     * Static, and starts false.
     */
    public static boolean editMode = false;
    public boolean completionEnabled = true;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public RelativeLayout popupLayout;
    public RelativeLayout customMenuLayout;
    public RelativeLayout contentsLayout;
    public RelativeLayout emptyCandidateView;
    public RelativeLayout overlayLayout;

    public LinearLayout hintWordLayout;

    public LinearLayout bottomPanel;

    public LinearLayout candidatePanel, candidateLayout;
    public ListView candidateList, candidateList2;
    public HorizontalListView horizontalListView;
    /**
     * Static and initialised to an empty string rather than null, so readers can call string
     * methods on it before any text is set.
     */
    public static String currentText = "";
    public CandidateFilter candidateFilter;

    public Drawable enterIcon;
    public Drawable deleteIcon;
    public Drawable shiftIcon;
    public Drawable capsIcon;
    public Drawable spaceIcon;

    public Drawable pressedKeyDrawable;

    public View inputView;
    public ImageView iconView;
    public ImageView secondaryIconView;

    public MyKeyboardView keyboardView;
    public AudioManager audioManager;
    public Map<Keyboard.Key, View> keyViews;
    public FeedbackHelper feedbackHelper;

    /**
     * One shared listener instance per service, created when the field is initialised.
     */
    public View.OnClickListener clickListener = new DefaultClickListener();// クリックリスナー
    public AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler();

    public boolean handlingEmoji = false;

    /**
     * Starts null and stays null until a candidate is assigned, so readers must allow for no
     * candidate.
     */
    public Candidate currentCandidate = null;
    /**
     * Created empty at construction. Buttons are added to this list rather than the list being
     * replaced.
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

            R.xml.caps_german_default_querty3key14,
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

            R.xml.capson_german_default_querty3key14,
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
     * Index-aligned with the other layout lists: position i in every list must be the same
     * language. Only entry 0 differs from the left list, using the gap variant of the first
     * English layout. The remaining entries reuse the plain caps layouts, so inserting or
     * reordering a language here without doing the same in every sibling list shifts all later
     * indices onto the wrong language.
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
     * the first English layout. The rest are the plain caps layouts. The 3-key lists above repeat
     * the German entry at the position where these lists hold Georgian, which keeps the lengths
     * and positions matching across all lists.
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
     * Opens FontActivity from the keyboard and then clears the custom menu.
     */
    public class FontClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Built on the application context because the service has no activity of its own.
            Intent intent = new Intent(SimpleIME.this.getApplicationContext(),
                    FontActivity.class);
            // Required when starting an activity from a non-activity context such as this service.
            // Without it, startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Boolean extra "fontflg" set to true for FontActivity to read.
            intent.putExtra("fontflg", true);
            startActivity(intent);
            // Clears the menu only after the activity has been launched, so the menu closes once
            // the tap is handled.
            customMenuLayout.removeAllViews();
        }
    }

    /**
     * Opens KeypadSettingActivity from the keyboard and then clears the custom menu, following the
     * same pattern as FontClickListener.
     */
    public class KeypadSettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Application context, because the service is not an activity.
            Intent intent = new Intent(SimpleIME.this.getApplicationContext(),
                    KeypadSettingActivity.class);
            // Needed to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Boolean extra "backflg" set to true for KeypadSettingActivity to read.
            intent.putExtra("backflg", true);
            startActivity(intent);
            // Clears the menu after the launch, matching FontClickListener.
            customMenuLayout.removeAllViews();
        }
    }
}
