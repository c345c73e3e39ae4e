/*
 * Starts each setup screen with Robolectric, drives it through clicks, list item clicks, slider
 * values and delivered results, and checks the intents it starts, the SharedPreferences it writes
 * and the KeyboardUtils statics it sets. Before each test, every non-final public field of
 * KeyboardUtils is copied aside, and afterwards it is written back, so one test's changes don't
 * reach the next. The w320dp-h470dp-mdpi qualifier gives a 320 × 470 px screen. The widths set in
 * @Before and the image and height sizes asserted below assume that screen. Native graphics mode
 * gives bitmaps real pixels, which the crop test reads.
 */
package com.zalvetro.twicekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import app.keyboard.KeyboardUtils;
import app.keyboard.core.adapter.LayoutGridAdapter;
import app.typeface.TypefaceCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The setup screens, one job each, run as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each KeyboardUtils field mapped to a copy of its value at the start of a test.
     */
    private final Map<Field, Object> saved = new HashMap<>();

    // KeyboardUtils is static state shared by every test in this JVM: kept and put back.
    @Before
    public void keepKeyboardState() throws Exception {
        // getFields returns only public fields. Final ones are skipped because they cannot be set
        // back.
        for (Field f : KeyboardUtils.class.getFields()) {
            if (!Modifier.isFinal(f.getModifiers())) {
                // A copy is saved so that a test changing an array or list in place does not also
                // change the saved value.
                saved.put(f, copy(f.get(null)));
            }
        }
        KeyboardUtils.dictionaryLoaded = true; // the dictionary load runs in its own test only
        // Both widths match the 320 × 470 px screen of the qualifier.
        KeyboardUtils.maxImageWidth = 320;
        KeyboardUtils.landWidth = 470;
    }

    @After
    public void restoreKeyboardState() throws Exception {
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            // A fresh copy is written back, so the field never shares its array or list with the
            // saved map.
            e.getKey().set(null, copy(e.getValue()));
        }
    }

    /**
     * Only String arrays and ArrayLists are copied, and only shallowly. Any other value, including
     * other collection types, is passed through as the same object.
     */
    private static Object copy(Object v) {
        return v instanceof String[] ? ((String[]) v).clone() : v instanceof ArrayList ? new ArrayList<>((List<?>) v) : v;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible, as a
        // launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks the view and returns the next intent the activity started, or null if it started
     * none. Reading the intent removes it from the queue.
     */
    private static Intent click(Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    // Every screen's settings icon opens a popup whose one entry opens the settings screen.
    private void assertSettingsPopup(Activity activity, int iconId) {
        activity.findViewById(iconId).performClick();
        // The popup is found as the latest one the application shadow recorded, so it must be the
        // one the icon just opened.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lvPopup)).performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeypadSettingActivity.class.getName(), next.getComponent().getClassName());
        // The settings screen is opened with backflg false from every setup screen. The keyboard's
        // own menu passes true, as SimpleIMETest shows.
        assertFalse(next.getBooleanExtra("backflg", true));
        assertFalse(popup.isShowing());
    }

    @Test
    public void launcherOpensStartAndPrivacyPageAndAsksBeforeLeaving() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(Main2Activity.class.getName(),
                click(main, main.findViewById(R.id.btnStartForMain)).getComponent().getClassName());
        Intent privacy = click(main, main.findViewById(R.id.btnPrivacyForMain));
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());

        WebActivity web = start(WebActivity.class, privacy);
        assertEquals("https://privacy-policy.example/home", shadowOf(web.privacyWebView).getLastLoadedUrl());
        // With checkActivities on, starting an intent no activity resolves throws instead of being
        // recorded. The web client must still answer true, meaning it handled the link itself.
        shadowOf(app).checkActivities(true); // a link that no installed app opens
        assertTrue(shadowOf(web.privacyWebView).getWebViewClient()
                .shouldOverrideUrlLoading(web.privacyWebView, "unknownscheme:page"));
        // Turned off again so later starts in this test are recorded without being resolved.
        shadowOf(app).checkActivities(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());

        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        Intent store = click(main, main.exitDialog.findViewById(R.id.cadbtnNo));
        // The store link carries the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(main.exitDialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A second back reopens the dialog, and Yes closes the screen.
        main.exitDialog.findViewById(R.id.cadbtnYes).performClick();
        assertTrue(main.isFinishing());
    }

    // Each button shakes first and acts when the animation ends.
    private static Intent afterShake(Main2Activity start, int id) {
        start.findViewById(id).performClick();
        // Advancing the paused main looper by two seconds lets the shake animation end, so its end
        // listener starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void startScreenButtonsOpenTheirScreens() {
        // The controller is kept so the first screen can be paused and resumed later in the test.
        ActivityController<Main2Activity> first = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity start = first.get();
        Object[][] buttons = {
                {R.id.btnChooseImageForStartActivity, ChooseImageActivity.class},
                {R.id.btnChangeStyleForStartActivity, ThemeActivity.class},
                {R.id.btnLangForStartActivity, LangActivity.class},
                {R.id.btnFontForStartActivity, FontActivity.class}};
        for (Object[] button : buttons) {
            assertEquals(((Class<?>) button[1]).getName(),
                    afterShake(start, (Integer) button[0]).getComponent().getClassName());
        }
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                afterShake(start, R.id.btnEnableKeyboardForStartActivity).getAction());
        // With keyboardSet forced true, the set-input button only shows a toast. Because it starts
        // nothing, its result is not read.
        start.keyboardSet = true;
        afterShake(start, R.id.btnSetInputForStartActivity);
        assertEquals("Keyboard is already set", ShadowToast.getTextOfLatestToast());

        assertSettingsPopup(start, R.id.ivKeyboardSettingForStartActivity);
        // a second start screen (the reminder's tap) is closed; back on the first closes the first
        first.pause();
        // A second start screen goes through its whole lifecycle while the first is paused.
        Robolectric.buildActivity(Main2Activity.class).setup().pause().stop().destroy();
        first.resume();
        start.findViewById(R.id.ivBackForMainActivity2).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void reminderIsPostedOnlyWhileTheKeyboardIsEnabledButNotChosen() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The enabled list always holds this keyboard, so only the default input method decides
        // whether the reminder is posted.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(), "Twice Keyboard", null)));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] defaults = {new ComponentName(app, SimpleIME.class).flattenToString(), "other.ime/.Ime"};
        for (String defaultIme : defaults) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaultIme);
            ActivityController<Main2Activity> start = Robolectric.buildActivity(Main2Activity.class).setup();
            start.get().onWindowFocusChanged(true);
            start.pause().stop().destroy();
            // The comparison is by reference, which works because defaultIme is the same array
            // element. The first pass, with this keyboard as default, must post nothing, so the
            // single notification in the second pass is its own.
            assertEquals(defaultIme == defaults[0] ? 0 : 1, shadowOf(notifications).size());
        }
        // Cleared so that the background case below starts from zero notifications.
        notifications.cancelAll();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process)); // the user has gone to another app
        // This time the screen is only paused and stopped, not destroyed, and the reminder must
        // already be posted.
        ActivityController<Main2Activity> start = Robolectric.buildActivity(Main2Activity.class).setup();
        start.get().onWindowFocusChanged(true);
        start.pause().stop();
        assertEquals(1, shadowOf(notifications).size());
        Notification reminder = shadowOf(notifications).getNotification(0);
        assertEquals("Set Input Method", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tap to set it now.", reminder.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        // Auto-cancel removes the reminder when tapped. Its tap reopens the start screen with
        // fromNotifClick set.
        assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(Main2Activity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("fromNotifClick", false));
    }

    @Test
    public void dictionaryIsLoadedFromContactsUserWordsAndTheWordList() {
        StartApp.registerProviders();
        // AsyncTask work runs inline on the calling thread, so the dictionary load finishes within
        // setup and the idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The flag set in @Before is undone and the list is emptied, so the load runs and its
        // results alone fill the list.
        KeyboardUtils.dictionaryLoaded = false;
        KeyboardUtils.dictionary = new ArrayList<>();
        Main2Activity start = start(Main2Activity.class, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(KeyboardUtils.dictionaryLoaded);
        // Names come from contacts, "hello" and "world" from user words, and "abashes" from the
        // word list.
        assertTrue(KeyboardUtils.dictionary.containsAll(Arrays.asList("anna", "maria", "lopez", "hello", "world", "abashes")));
        // No word may appear twice: the list's size must equal the size of its set.
        assertEquals(new HashSet<>(KeyboardUtils.dictionary).size(), KeyboardUtils.dictionary.size());
        assertTrue(start.keyboardImageFile.exists());
    }

    private Intent themeIntent() {
        // Theme screen intent with flgbool false, the value every theme test here uses.
        return new Intent(app, ThemeActivity.class).putExtra("flgbool", false);
    }

    @Test
    public void themePickSavesThemeNumberAndReturnsIt() throws Exception {
        ThemeActivity theme = start(ThemeActivity.class, themeIntent());
        assertEquals(View.VISIBLE, theme.findViewById(R.id.adView).getVisibility());
        assertEquals(9, theme.themeList.getAdapter().getCount());
        // Each list item wraps a row group, and the row's second child is the theme picture.
        ViewGroup row = (ViewGroup) ((ViewGroup) theme.themeList.getAdapter().getView(1, null, theme.themeList)).getChildAt(0);
        ImageView themeImage = (ImageView) row.getChildAt(1);
        // The picture loads off the main thread. The loop polls up to 500 × 10 ms, five seconds,
        // idling the looper so the load's result is delivered.
        for (int i = 0; i < 500 && themeImage.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(themeImage.getDrawable() != null); // loaded from assets://themes/ by the image loader
        assertSettingsPopup(theme, R.id.ivKeyboardSettingForActivityTheme);

        // Picking theme 3 finishes the screen only after its work completes, so the same
        // five-second poll waits for that.
        theme.themeList.performItemClick(null, 3, 3);
        for (int i = 0; i < 500 && !theme.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(theme).getResultCode());
        // The pick reaches three places: the result intent's "selected" extra, the theme_no
        // preference and KeyboardUtils.keyboardType. A landscape keyboard image is also written.
        assertEquals(3, shadowOf(theme).getResultIntent().getIntExtra("selected", -1));
        assertEquals(3, prefs().getInt("theme_no", -1));
        assertEquals(3, KeyboardUtils.keyboardType);
        assertTrue(new File(theme.getFilesDir(), "keyboard_image_land.png").exists());
    }

    @Test
    public void languageChecksRoundTripThroughSelectedLanguages() throws Exception {
        // Emptied so the list holds only what this screen loads and changes.
        KeyboardUtils.hintWords = new ArrayList<>();
        LangActivity lang = start(LangActivity.class, null);
        assertSettingsPopup(lang, R.id.ivKeyboardSettingForActivityLang);
        ListAdapter adapter = lang.languageList.getAdapter();
        // Each row is a CheckBox. Row 0 is English and row 3 is Arabic.
        CheckBox english = (CheckBox) adapter.getView(0, null, lang.languageList);
        CheckBox arabic = (CheckBox) adapter.getView(3, null, lang.languageList);
        assertTrue(english.isChecked());
        assertEquals("Arabic", arabic.getText().toString());
        assertFalse(arabic.isChecked());

        arabic.performClick();
        // Checking Arabic adds "Arabic.3", and unchecking English leaves its AZERTY and QWERTZ
        // entries. Entries are a name, a dot and the language number.
        english.performClick();
        List<String> chosen = Arrays.asList("English(AZERTY).1", "English(QWERTZ).2", "Arabic.3");
        assertEquals(chosen, KeyboardUtils.hintWords);
        // The popup list the keyboard shows follows the same three entries.
        assertEquals(3, KeyboardUtils.hintPopup.getCount());

        // read back as the keyboard does on a restart
        JSONArray stored = new JSONArray(prefs().getString("SelectedLanguages", ""));
        // The list is rebuilt from the stored JSON alone, so the checks below depend only on what
        // was saved.
        KeyboardUtils.hintWords = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) {
            KeyboardUtils.hintWords.add(stored.getString(i));
        }
        assertEquals(chosen, KeyboardUtils.hintWords);
        // Rows built again read the rebuilt list: Arabic is checked and English is not.
        assertTrue(((CheckBox) adapter.getView(3, null, lang.languageList)).isChecked());
        assertFalse(((CheckBox) adapter.getView(0, null, lang.languageList)).isChecked());
    }

    @Test
    public void fontPickSavesCurrFontStyle() {
        FontActivity font = start(FontActivity.class, null);
        assertSettingsPopup(font, R.id.ivKeyboardSettingForActivityFont);
        ListView list = (ListView) font.findViewById(R.id.lvFontForActivityFont);
        // Thirty-three rows, with row 0 labelled Default.
        assertEquals(33, list.getAdapter().getCount());
        assertEquals("Default", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        Typeface face = ((TextView) list.getAdapter().getView(5, null, list)).getTypeface();
        // assertSame shows that the row got its typeface from TypefaceCache, which hands back one
        // instance per asset path. assertNotSame shows that it is not the platform default.
        assertSame(TypefaceCache.loadTypeface(font, "asset:font/style5.ttf", Typeface.NORMAL), face);
        assertNotSame(Typeface.DEFAULT, face);

        // Picking row 5 stores 5 in both the preference and KeyboardUtils.fontStyle, then closes
        // the screen.
        list.performItemClick(null, 5, 5);
        assertEquals(5, prefs().getInt("CurrFontStyle", 0));
        assertEquals(5, KeyboardUtils.fontStyle);
        assertTrue(font.isFinishing());
    }

    private KeypadSettingActivity settings() {
        // Opened with backflg false, as the setup screens open it.
        return start(KeypadSettingActivity.class, new Intent(app, KeypadSettingActivity.class).putExtra("backflg", false));
    }

    @Test
    public void settingsSwitchesToggleThroughTheirLabelsAndVolumeIsSaved() {
        KeypadSettingActivity settings = settings();
        // Each row lists the label to click, its CheckBox, its preference key and the
        // KeyboardUtils static it drives.
        Object[][] switches = {
                {R.id.tvSuggetionKeyPressForSetting, settings.suggestionBox, "suggestionEnable", "showHints"},
                {R.id.tvSoundKeyPressForSetting, settings.soundBox, "soundEnable", "soundEnabled"},
                {R.id.tvVibrateKeyPressForSetting, settings.vibrateBox, "vibEnable", "vibrationEnabled"},
                {R.id.tvPopupKeyPressForSetting, settings.popupBox, "prevEnable", "previewEnabled"},
                {R.id.tvAutoCapitalizationForSetting, settings.capsBox, "capsEnable", "autoCapitalize"}};
        for (Object[] s : switches) {
            CheckBox box = (CheckBox) s[1];
            boolean before = box.isChecked();
            // The static is read by name, so a renamed field fails here. The box must start out
            // equal to the static.
            assertEquals(before, ReflectionHelpers.getStaticField(KeyboardUtils.class, (String) s[3]));
            // Clicking the label, not the box, must flip the box, the preference and the static
            // together.
            settings.findViewById((Integer) s[0]).performClick();
            assertEquals(!before, box.isChecked());
            // The default passed is the old value, so a preference that was never written reads as
            // unchanged and fails.
            assertEquals(!before, prefs().getBoolean((String) s[2], before));
            assertEquals(!before, ReflectionHelpers.getStaticField(KeyboardUtils.class, (String) s[3]));
        }
        // Passing true makes the change reach the slider's listener. A value of 40 is stored as
        // progress 40 and as soundLevel 40 / 100 = 0.4.
        settings.soundVolumeSlider.setValue(40, true);
        assertEquals(40, prefs().getInt("progress", 0));
        assertEquals(0.4f, prefs().getFloat("soundLevel", 0), 1e-6);
        settings.findViewById(R.id.ivBackForSetting).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void heightSliderPositionsGiveKeyboardHeights() {
        KeypadSettingActivity settings = settings();
        // a 320 x 470 px screen: portrait from the height, landscape from the width
        int[] portrait = {132, 156, 120, 190, 230};
        int[] landscape = {140, 145, 160, 185, 205};
        for (int position = 0; position < 5; position++) {
            settings.portraitHeightSlider.setValue(position, true);
            settings.landscapeHeightSlider.setValue(position, true);
            assertEquals(portrait[position], prefs().getInt("keyboardHeight", 0));
            assertEquals(landscape[position], prefs().getInt("keyboardHeightLand", 0));
            assertEquals(position, prefs().getInt("progressDefault", -1));
            assertEquals(position, prefs().getInt("progressDefaultLand", -1));
        }
    }

    @Test
    public void keyAndPreviewColoursArePickedSavedAndReadBack() {
        // Theme type 2 makes the pickers write colour entry 2, which is checked in the saved list
        // and in both colour arrays.
        KeyboardUtils.keyboardType = 2;
        KeypadSettingActivity settings = settings();
        // Each picker has a label that opens its dialog, the preference it writes, and the swatch
        // view it recolours.
        Object[][] pickers = {
                {R.id.tvChooseKeyColorForSetting, "textcolor", settings.view},
                {R.id.tvChoosePreviewKeyColorForSetting, "previewtextcolor", settings.view2}};
        for (Object[] picker : pickers) {
            settings.findViewById((Integer) picker[0]).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ViewGroup bars = (ViewGroup) shadowOf(dialog).getView();
            int[] rgb = {0x12, 0x34, 0x56}; // bars under the swatch: red, green, blue
            for (int i = 0; i < 3; i++) {
                ((SeekBar) bars.getChildAt(i + 1)).setProgress(rgb[i]);
            }
            // Confirming saves the colour. Idling runs the work the dialog posts.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // read back as the keyboard does
            String[] colors = prefs().getString((String) picker[1], "").split(",");
            // Nine entries, one per theme type. Entry 2 is 0x12, 0x34, 0x56 at full alpha, which
            // parses to 0xFF123456.
            assertEquals(9, colors.length);
            assertEquals(0xFF123456, Color.parseColor(colors[2]));
            assertEquals(0xFF123456, ((GradientDrawable) ((View) picker[2]).getBackground()).getColor().getDefaultColor());
            settings.findViewById((Integer) picker[0]).performClick(); // reopens at the saved colour
            bars = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            for (int i = 0; i < 3; i++) {
                // Each bar must start again at the saved component.
                assertEquals(rgb[i], ((SeekBar) bars.getChildAt(i + 1)).getProgress());
            }
        }
        // A layout grid cell keeps its white background, so the picked colour does not reach it.
        View cell = new LayoutGridAdapter(app, new ArrayList<>(Arrays.asList("1"))).getView(0, null, null);
        assertEquals(Color.WHITE, ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor());
        // Entry 2 of both the accent and the dark theme colour arrays is the picked colour in
        // #AARRGGBB form.
        assertEquals("#FF123456", KeyboardUtils.accentColors[2]);
        assertEquals("#FF123456", KeyboardUtils.darkThemeColors[2]);
    }

    @Test
    public void chosenPictureIsCutToTheKeyboardShape() throws Exception {
        ChooseImageActivity choose = start(ChooseImageActivity.class, null);
        assertSettingsPopup(choose, R.id.ivKeyboardSettingForChooseImage);
        choose.findViewById(R.id.btnGalleryForChooseImage).performClick();
        // The gallery button asks for any image through GET_CONTENT.
        ShadowActivity.IntentForResult gallery = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());

        // 600 x 200: blue, green, blue thirds
        Bitmap picture = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(picture).drawRect(200, 0, 400, 200, green);
        File file = new File(choose.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The picked file's URI comes back as the gallery result. The screen then starts the crop
        // screen and closes.
        shadowOf(choose).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(choose).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(choose.isFinishing());

        CropActivity cropper = start(CropActivity.class, crop);
        assertSettingsPopup(cropper, R.id.ivKeyboardSettingForCrop);
        cropper.findViewById(R.id.btnDoneForCrop).performClick();
        // Read through the stream helper below.
        Bitmap portrait = decode(new File(cropper.getFilesDir(), "keyboard_image.png"));
        Bitmap land = decode(new File(cropper.getFilesDir(), "keyboard_image_land.png"));
        // The portrait image is 320 × 260 and the landscape image 470 × 200, matching the screen
        // widths set in @Before.
        assertEquals(Arrays.asList(320, 260, 470, 200),
                Arrays.asList(portrait.getWidth(), portrait.getHeight(), land.getWidth(), land.getHeight()));
        // cut from the middle, not squeezed: the green third fills most of the width
        assertEquals(Color.BLUE, portrait.getPixel(5, 130));
        assertEquals(Color.GREEN, portrait.getPixel(60, 130));
        assertTrue(prefs().getBoolean("isPhotoSet", false));
        assertTrue(KeyboardUtils.isPhotoSet);
        assertTrue(cropper.isFinishing());
        // the theme screen then shows the photo
        ThemeActivity themes = start(ThemeActivity.class, new Intent().putExtra("flgbool", false));
        // The theme screen loads the saved portrait photo at its 320 px width.
        assertEquals(320, themes.customBitmap.getWidth());
    }

    // BitmapFactory.decodeFile needs java.io opened to Robolectric on Java 17: read the stream here.
    private static Bitmap decode(File file) throws Exception {
        // try-with-resources closes the stream even when decoding throws.
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void searchOpenIsSetOnlyWhileTheSearchWindowIsUp() {
        SearchActivity search = start(SearchActivity.class, null);
        // While the window is up, the flag is set and the static points at this window. Its field
        // asks for the GO action.
        assertTrue(KeyboardUtils.searchOpen);
        assertSame(search, SearchActivity.currentActivity);
        assertEquals(EditorInfo.IME_ACTION_GO, search.edtsearch.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // The done button clears the flag and closes the window.
        search.findViewById(R.id.btnDoneForActivitySearch).performClick();
        assertFalse(KeyboardUtils.searchOpen);
        assertTrue(search.isFinishing());

        SearchActivity again = start(SearchActivity.class, null);
        // Back also clears the static reference to the window.
        again.onBackPressed();
        assertNull(SearchActivity.currentActivity);
        assertTrue(again.isFinishing());
    }
}
