/*
 * Attaches the SimpleIME service to an EditText in a plain Activity, presses keys by calling onKey
 * with their codes, and after each press idles the main looper. It then checks the field's text
 * and selection, the service's views, the activities started and the stored preferences. Small
 * helpers handle typing (strings become one code per character, integers are sent as codes),
 * clicking the service's views, opening the tool menu, tapping adapter rows and polling for
 * background work. @Before resets the statics that outlive a test and runs AsyncTask work inline,
 * so a suggestion lookup finishes within its press.
 */
package com.zalvetro.twicekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import app.keyboard.KeyboardUtils;
import app.keyboard.ShakeDetector;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/**
 * The keyboard's jobs, each typed into a text field through the service as the system joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleIMETest {

    /**
     * The application context, used for preferences and system services.
     */
    Context app = RuntimeEnvironment.getApplication();
    Activity activity;
    EditText field;
    /**
     * Replaced by each attach, so every test reads the service of its latest attach.
     */
    SimpleIME ime;

    @Before
    public void reset() {
        // The service and KeyboardUtils keep their state in statics, which outlive a test.
        KeyboardUtils.searchOpen = false;
        KeyboardUtils.skipNextKey = false;
        // Three words, so "he" matches exactly "hello" and "help", and "wo" matches "world".
        KeyboardUtils.dictionary = new ArrayList<>(Arrays.asList("hello", "help", "world"));
        KeyboardUtils.recentWords = new ArrayList<>();
        SearchActivity.currentActivity = null;
        // Background tasks run on the calling thread, so their results are in place when press
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The activity has window focus, as the field's window would when a keyboard is shown.
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(activity);
    }

    /** Attaches the service to the field, as the system does when the field takes focus. */
    void attach() throws Exception {
        // Called again to attach afresh after preferences or the field have changed.
        ime = StartApp.attach(field, new EditorInfo());
    }

    /**
     * Integers are sent as one code each, and anything else as its characters. For example,
     * type("ab", -5) presses 'a', 'b', then -5.
     */
    void type(Object... keys) {
        for (Object key : keys) {
            if (key instanceof Integer) {
                press((Integer) key);
            } else {
                for (char c : key.toString().toCharArray()) {
                    press(c);
                }
            }
        }
    }

    void press(int code) {
        // The codes array holds only the pressed code.
        ime.onKey(code, new int[] {code});
        // Runs whatever the service posted, so the field is up to date before the next press.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the code of the first shift key on the shown keyboard, -1 or -978903, or 0 if it has
     * none.
     */
    int shift() {
        for (Keyboard.Key key : ime.currentKeyboard.getKeys()) {
            if (key.codes[0] == -1 || key.codes[0] == -978903) {
                return key.codes[0];
            }
        }
        return 0;
    }

    void put(String text) {
        field.setText(text);
        // The cursor goes to the end so that deletes and typing act after the text.
        field.setSelection(text.length());
    }

    String text() {
        return field.getText().toString();
    }

    void click(int id) {
        // Looked up in the service's input view, so only views inside it can be clicked.
        ime.inputView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the tool menu and taps one of its six buttons. */
    void menu(int id) {
        // The menu button is clicked until the wanted button is inside the menu, whatever state
        // the menu was left in.
        while (ime.customMenuLayout.findViewById(id) == null) {
            click(R.id.btnTheme);
        }
        ime.customMenuLayout.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    String labels() {
        StringBuilder labels = new StringBuilder();
        for (Keyboard.Key key : ime.currentKeyboard.getKeys()) {
            // Icon keys have no label and add nothing.
            labels.append(key.label == null ? "" : key.label);
        }
        return labels.toString();
    }

    void tap(ListAdapter adapter, int position) {
        // A fresh row view is built and clicked, which works only where the adapter sets the click
        // on its row views.
        adapter.getView(position, null, null).performClick();
        ShadowLooper.idleMainLooper();
    }

    void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 × 10 ms, five seconds, idling between tries. The final assert fails if
        // the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    Intent nextActivity() {
        // Activities started by the service are recorded on the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void typesLettersDigitsWithShiftAndCapsLock() throws Exception {
        attach();
        // The shown shift key: once for one capital, twice for caps lock, once more back.
        type("hi1 ");
        press(shift());
        type("Bob "); // the shown capital B key sends 66
        press(shift());
        press(shift());
        // With caps lock on, every letter is a capital until shift is pressed once more.
        type("ABC");
        press(shift());
        type("e");
        assertEquals("Hi1 Bob ABCe", text());
    }

    @Test
    public void capitalisesAtFieldStartAfterPeriodEnterAndDeleteToEmpty() throws Exception {
        // Multi-line, so -4 inserts a new line rather than running an editor action.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        attach();
        // Capitals come at the field start, after ". " and after the new line: "Hi. There\nX".
        type("hi. there", -4, "x");
        assertEquals("Hi. There\nX", text());
        field.setText("");
        // The two deletes empty "Ab", so the next letter is capitalised again as "C".
        type("ab", -5, -5, "c");
        assertEquals("C", text());
        field.setSelection(0);
        // A delete at position 0 removes nothing, and "d" is typed there in lower case.
        type(-5, "d");
        assertEquals("dC", text());
    }

    @Test
    public void deletesEmojiAsOnePairOnKeyAndInEmojiPanel() throws Exception {
        attach();
        // The emoji is a surrogate pair, two chars. A single delete must remove both.
        put("ab\uD83D\uDE00");
        type(-5);
        assertEquals("ab", text());
        put("ab\uD83D\uDE00");
        click(R.id.emojis_tab_1_delete);
        // In the emoji panel, the first delete removes the pair and the second removes "b".
        click(R.id.emojis_tab_1_delete);
        assertEquals("a", text());
        put("a1 .");
        // The panel's delete removes one char at a time: "." and then " ".
        click(R.id.emojis_tab_1_delete);
        click(R.id.emojis_tab_1_delete);
        assertEquals("a1", text());
    }

    @Test
    public void enterPerformsEditorActionOrOpensWebSearchFromSearchWindow() throws Exception {
        field.setImeOptions(EditorInfo.IME_ACTION_GO);
        // Single line, so -4 runs the GO action, which the listener records.
        field.setSingleLine();
        List<Integer> actions = new ArrayList<>();
        field.setOnEditorActionListener((v, action, event) -> actions.add(action));
        attach();
        type("cats", -4);
        assertEquals(Arrays.asList(EditorInfo.IME_ACTION_GO), actions);

        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.currentActivity = search;
        // With a search window open, -4 closes it and opens a web search. The query is the
        // capitalised "Cats" already in the field.
        KeyboardUtils.searchOpen = true;
        type(-4);
        assertTrue(search.isFinishing());
        Intent web = nextActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().endsWith("q=Cats"));
    }

    @Test
    public void switchesNumberAndSymbolPagesAndBack() throws Exception {
        attach();
        // -6003 opens the number page, and -1762 from there opens the symbol page.
        type("q", -6003);
        String numbers = labels();
        type(-1762);
        String symbols = labels();
        assertTrue(!numbers.contains("q") && !symbols.contains("q") && !numbers.equals(symbols));
        assertTrue(numbers.contains("1"));
        // -2830 goes back to letters. Capitals are shown, and "w" is typed as "W".
        type(-2830);
        assertTrue(labels().contains("Q"));
        type("w");
        assertEquals("QW", text());
    }

    @Test
    public void emojiPanelShowsFiveTabsAndTypesTappedEmoji() throws Exception {
        attach();
        click(R.id.btn_emoji);
        // The emoji panel replaces the key view.
        assertEquals(View.VISIBLE, ime.candidateLayout.getVisibility());
        assertEquals(View.GONE, ime.keyboardView.getVisibility());
        int[] tabs = {R.id.emojis_tab_1_people, R.id.emojis_tab_1_flower, R.id.emojis_tab_1_bell,
                R.id.emojis_tab_1_car, R.id.emojis_tab_1_symbol};
        // Emoji counts per tab, in tab order. Each tab's grid sits in gridContainer.
        int[] counts = {133, 110, 120, 70, 72};
        for (int i = 0; i < 5; i++) {
            click(tabs[i]);
            assertEquals(counts[i], ime.emojiGrid.getAdapter().getCount());
            assertEquals(ime.gridContainer, ime.emojiGrid.getParent());
            // The selected tab shows the icon of theme set 0 for its position.
            int pressed = shadowOf(ime.inputView.findViewById(tabs[i]).getBackground()).getCreatedFromResId();
            assertEquals(ime.themeIconsSet0[i], pressed);
        }
        tap(ime.emojiGrid.getAdapter(), 0);
        assertEquals("\uD83D\uDC93", text());
        // Typing a letter takes the grid out of the panel and shows the keys again.
        type("a");
        assertNull(ime.emojiGrid.getParent());
        assertEquals(View.VISIBLE, ime.keyboardView.getVisibility());
    }

    @Test
    public void suggestsWordsPickReplacesWordAndTouchToAddLearnsIt() throws Exception {
        attach();
        type("he");
        assertEquals(View.VISIBLE, ime.hintWordLayout.getVisibility());
        // "he" matches two words. Picking one replaces the typed part and adds a space.
        assertEquals(2, ime.horizontalList.getAdapter().getCount());
        assertEquals("hello", ime.horizontalList.getItemAtPosition(0));
        ime.horizontalList.performItemClick(null, 0, 0);
        type("wo");
        assertEquals("world", ime.horizontalList.getItemAtPosition(0));
        ime.horizontalList.performItemClick(null, 0, 0);
        assertEquals("hello world ", text());
        type("zq");
        // A word with no match offers "Touch to add" at row 1. Picking it adds the word to the
        // dictionary and types it with a space.
        assertEquals("Touch to add", ime.horizontalList.getItemAtPosition(1));
        ime.horizontalList.performItemClick(null, 1, 1);
        assertTrue(KeyboardUtils.dictionary.contains("zq"));
        assertEquals("hello world zq ", text());
        // After "helx" and a delete, "hel" is left, and the strip shows "help" at row 1.
        type("helx", -5); // the strip follows the word left before the cursor
        assertEquals(View.VISIBLE, ime.hintWordLayout.getVisibility());
        assertEquals("help", ime.horizontalList.getItemAtPosition(1));
        type("x"); // a word with no match, then the app empties the field, as a chat does on send
        // The field is emptied from outside the keyboard, and the strip then follows the new word
        // "w".
        field.setText("");
        type("w");
        assertEquals("world", ime.horizontalList.getItemAtPosition(0));

        put("x ");
        attach(); // the start's lookup, for the empty word, ends after "h" is typed
        // Tasks handed over while "h" is typed are dropped. The strip must still read "Touch to
        // add" at row 1 afterwards.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        type("h");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertEquals("Touch to add", ime.horizontalList.getItemAtPosition(1));
    }

    @Test
    public void templatesAreShownFilteredInsertedAndAdded() throws Exception {
        attach();
        click(R.id.btn_template);
        // The template button shows the static banner with every sentence.
        assertEquals(View.VISIBLE, SimpleIME.bannerContainer.getVisibility());
        assertEquals(KeyboardUtils.sentences.length, ime.candidateList.getAdapter().getCount());
        // After a delete, "WAIT" is left. The filter result is awaited down to one template, and
        // tapping it appends that template's text.
        type("WAITT", -5);
        await(() -> ime.candidateList.getAdapter().getCount() == 1);
        tap(ime.candidateList.getAdapter(), 0);
        assertEquals("WAITPlease wait.", text());
        type("x");
        // Once "x" is typed, no template matches, so the empty view replaces the list.
        await(() -> ime.emptyCandidateView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ime.candidateList.getVisibility());
        // Adding saves "WAITx" to recentWords and to the templates string set, then hides the
        // banner.
        click(R.id.addTemplate);
        assertTrue(KeyboardUtils.recentWords.contains("WAITx"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getStringSet("templates", null)
                .contains("WAITx"));
        assertEquals(View.GONE, SimpleIME.bannerContainer.getVisibility());
    }

    @Test
    public void toolMenuOpensThemeFontAndSettingsScreens() throws Exception {
        attach();
        menu(R.id.themeButton);
        assertEquals(ThemeActivity.class.getName(), nextActivity().getComponent().getClassName());
        menu(R.id.fontButton);
        assertEquals(FontActivity.class.getName(), nextActivity().getComponent().getClassName());
        menu(R.id.settingButton);
        Intent settings = nextActivity();
        assertEquals(KeypadSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The keyboard's own menu opens settings with backflg true.
        assertTrue(settings.getBooleanExtra("backflg", false));
    }

    @Test
    public void languagePanelChoosesLanguageAndLayoutButtonsShowItsKeys() throws Exception {
        // Three languages, stored as "name.number" entries in a JSON array.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SelectedLanguages", "[\"English.0\",\"Russian.31\",\"Georgian.13\"]").commit();
        attach();
        menu(R.id.languageButton);
        // The language panel replaces the key view.
        assertEquals(View.VISIBLE, ime.bottomPanel.getVisibility());
        assertEquals(View.GONE, ime.keyboardView.getVisibility());
        ListAdapter languages = ime.candidateList2.getAdapter();
        assertEquals(3, languages.getCount());
        // Tapping row 1 stores language 31.
        tap(languages, 1);
        assertEquals(31, PreferenceManager.getDefaultSharedPreferences(app).getInt("CurrLang", 0));
        // Both layout buttons show Russian letters. The second also sets layoutType 1.
        click(R.id.setKeyboardLay1Btn);
        assertEquals(View.GONE, ime.bottomPanel.getVisibility());
        assertEquals(View.VISIBLE, ime.keyboardView.getVisibility());
        assertTrue(labels().toLowerCase().contains("й"));
        click(R.id.setKeyboardLay2Btn);
        assertEquals(1, KeyboardUtils.layoutType);
        assertTrue(labels().toLowerCase().contains("й"));
        // The static is reset to 0, yet after attach the keys are still Russian, read back from
        // CurrLang. A capital is shown at the field start.
        KeyboardUtils.language = 0;
        attach();
        assertTrue(labels().contains("Й"));
        menu(R.id.languageButton); // Georgian while the 3-key layouts are chosen
        tap(ime.candidateList2.getAdapter(), 2);
        attach();
        assertTrue(labels().contains("ქ"));
    }

    @Test
    public void layoutPickerOffersFamiliesPerLanguageAndTapChangesFamily() throws Exception {
        attach();
        // Pairs of {language, layout family count}: language 5 offers 2, language 3 offers 1, and
        // language 0 offers 5.
        int[][] languagesAndFamilies = {{5, 2}, {3, 1}, {0, 5}};
        ListAdapter picker = null;
        for (int[] c : languagesAndFamilies) {
            KeyboardUtils.language = c[0];
            menu(R.id.layoutButton);
            // The picker grid is the first child of the menu's first child.
            picker = ((GridView) ((ViewGroup) ime.customMenuLayout.getChildAt(0)).getChildAt(0)).getAdapter();
            assertEquals(c[1], picker.getCount());
        }
        // Tapping family 2 with language 0 stores layout 2, closes the menu and shows the new
        // keyboard's keys in the view.
        tap(picker, 2);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("layout", 0));
        assertEquals(View.GONE, ime.customMenuLayout.getVisibility());
        assertEquals(View.VISIBLE, ime.keyboardView.getVisibility());
        assertEquals(ime.keyboardView.keys, ime.currentKeyboard.getKeys());
        assertTrue(labels().contains("q"));
    }

    @Test
    public void editorKeysMoveSelectCopyCutPasteAndClear() throws Exception {
        attach();
        menu(R.id.editButton);
        // The editing keyboard holds -2250, the key that selects all.
        assertTrue(ime.currentKeyboard.getKeys().stream().anyMatch(k -> k.codes[0] == -2250));
        // -2257 puts the cursor at 0 and -2259 at the end, 11. -2250 then selects all 11 chars.
        type("hello world", -2257);
        assertEquals(0, field.getSelectionStart());
        type(-2259);
        assertEquals(11, field.getSelectionStart());
        type(-2250);
        assertEquals(11, field.getSelectionEnd() - field.getSelectionStart());
        // These two codes together copy the text to the clipboard and leave the field empty.
        type(-2260, -2261);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("", text());
        // -2262 pastes, so twice gives the text twice. -2252 then clears the field.
        type(-2262, -2262);
        assertEquals("Hello worldHello world", text());
        type(-2252);
        assertEquals("", text());
        // -2263 puts five spaces before the next typed char.
        type(-2263, "1");
        assertEquals("     1", text());
    }

    @Test
    public void editorWithoutExtractedTextPicksDeletesAndSelectsAll() throws Exception {
        // A field whose connection returns no extracted text, so picks, deletes and selection must
        // work without it.
        field = new EditText(activity) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo info) {
                return new InputConnectionWrapper(super.onCreateInputConnection(info), false) {
                    @Override
                    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                        return null;
                    }
                };
            }
        };
        attach();
        type("he");
        ime.horizontalList.performItemClick(null, 0, 0);
        assertEquals("hello ", text());
        // The two deletes take off the space and "o", and "p" gives "hellp".
        type(-5, -5, "p");
        assertEquals("hellp", text());
        type(-2250);
        assertEquals(5, field.getSelectionEnd() - field.getSelectionStart());
        type(-2254, -2259); // select to the end keeps the selection it cannot extend
        assertEquals(5, field.getSelectionEnd() - field.getSelectionStart());
    }

    @Test
    public void closeHidesKeyboardAndSearchButtonOpensSearchWindow() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer must exist for the shake detector to register. Its static is reset so
        // attach sets it up again.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeDetector.shakeEnabled = null;
        attach();
        assertTrue(shadowOf(sensors).hasListener(ShakeDetector.listener));
        // Closing the keyboard view removes the shake listener.
        ime.onFinishInputView(false); // dismissed by the system, no key released
        assertFalse(shadowOf(sensors).hasListener(ShakeDetector.listener));
        attach();
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.currentActivity = search;
        // The close button also closes an open search window.
        click(R.id.closeImeButton);
        assertTrue(search.isFinishing());
        SearchActivity.currentActivity = null;
        // The search button opens the search window only while none is open.
        click(R.id.btn_Search);
        Intent searchWindow = nextActivity();
        assertEquals(SearchActivity.class.getName(), searchWindow.getComponent().getClassName());
        KeyboardUtils.searchOpen = true;
        click(R.id.btn_Search);
        assertNull(nextActivity());
    }

    @Test
    public void keyPreviewSoundAndVibrationFollowSettings() throws Exception {
        // Runs once with sound, key preview and vibration all on, and once with all off.
        for (boolean on : new boolean[] {true, false}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("soundEnable", on)
                    .putBoolean("prevEnable", on).putBoolean("vibEnable", on).commit();
            attach();
            List<Integer> sounds = new ArrayList<>();
            // Records the effects the service plays instead of playing them.
            ime.audioManager = new AudioManager(app) {
                @Override
                public void playSoundEffect(int effect, float volume) {
                    sounds.add(effect);
                }
            };
            ime.onPress('1');
            // A digit plays the standard key sound and space plays the spacebar sound. The preview
            // shows "1" only when on.
            ime.onPress(32);
            assertEquals(on ? "1" : "", ime.keyboardView.previewText.getText().toString());
            assertEquals(on ? Arrays.asList(AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_SPACEBAR) : Arrays.asList(), sounds);
            List<Integer> haptics = new ArrayList<>();
            // The view is replaced only after the preview check, because the preview is read from
            // the old view. Haptics are recorded here.
            ime.keyboardView = new MyKeyboardView(ime, null) {
                @Override
                public boolean performHapticFeedback(int feedback, int flags) {
                    return haptics.add(feedback);
                }
            };
            ime.onPress('1');
            assertEquals(on ? Arrays.asList(HapticFeedbackConstants.KEYBOARD_TAP) : Arrays.asList(), haptics);
        }
    }

    @Test
    public void themeSetsIconsAndCustomPhotoPaintsBackground() throws Exception {
        // Theme 3 and font 4 are stored, and a 30 px photo is written, all before attach reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("theme_no", 3)
                .putInt("CurrFontStyle", 4).commit();
        photo(30);
        attach();
        // The photo becomes the background at its own width.
        assertEquals(30, ((BitmapDrawable) ime.contentsLayout.getBackground()).getBitmap().getWidth());
        click(R.id.btn_emoji);
        // The emoji tab and the space key use theme 3's drawables.
        assertEquals(ime.themeIconsSet3[0], shadowOf(
                ime.inputView.findViewById(R.id.emojis_tab_1_people).getBackground()).getCreatedFromResId());
        Keyboard.Key space = ime.currentKeyboard.getKeys().stream().filter(k -> k.codes[0] == 32).findFirst().get();
        assertEquals(R.drawable.btn_space3, shadowOf(space.icon).getCreatedFromResId());
        // Drawing the themed view must finish without throwing.
        ime.keyboardView.draw(new Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)));
        photo(40);
        // A new 40 px photo is picked up when the service checks whether to show its view.
        ime.onEvaluateInputViewShown();
        assertEquals(40, ((BitmapDrawable) ime.contentsLayout.getBackground()).getBitmap().getWidth());
    }

    void photo(int width) throws Exception {
        // Writes a black width × 20 PNG as keyboard_image.png in the app's files folder, the file
        // the service reads for its background.
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png",
                new File(app.getFilesDir(), "keyboard_image.png"));
    }
}
