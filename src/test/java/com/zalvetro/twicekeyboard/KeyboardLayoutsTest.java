/*
 * Builds each letter, number and symbol layout with ScaledKeyboard at a height of 1000 px and
 * checks two things: that the keys every page needs are present, and that no key runs past the
 * height. It also checks the long-press popup of a French capital key, and that Russian, chosen
 * through the preferences, types its own letters through the service. The layout loop sets the
 * static KeyboardUtils.language and layoutType before each check. It puts both back to 0 before
 * the number and symbol pages are checked.
 */
package com.zalvetro.twicekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.keyboard.KeyboardUtils;
import app.keyboard.ScaledKeyboard;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutsTest {

    /** Every layout of the service's arrays, built as the loaders build them, has the keys they need. */
    @Test
    public void everyLayoutHasTheServiceKeysAndFitsItsHeight() {
        // The service is created only to read its layout id arrays. Each array is indexed by
        // language number.
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        // Twelve letter-layout arrays. Each is checked with layoutType 0 and must hold the page
        // key -6003, which the IME tests press to reach the number page.
        int[][] letters = {ime.qwertyLayouts, ime.capsLayouts, ime.capsOnDefaultLayoutIds,
                ime.gapLayouts, ime.capsGapLayoutIds, ime.capsOnGapLayouts,
                ime.leftLayouts, ime.capsLeftLayoutIds, ime.capsOnLeftLayouts,
                ime.rightLayouts, ime.capsRightLayouts, ime.capsOnRightLayouts};
        // The three-key layout arrays are checked with layoutType 1 and page key -6002.
        int[][] threeKey = {ime.threeKeyLayouts, ime.capsLayoutIds, ime.capsOnLayoutIds};
        // Languages 0 to 45. Every array must have at least 46 entries, or the indexing throws and
        // the test fails.
        for (int language = 0; language < 46; language++) {
            // The statics match the layout being built, so the keyboard is loaded as it would be
            // for this language and type.
            KeyboardUtils.language = language;
            KeyboardUtils.layoutType = 0;
            for (int[] family : letters) {
                check(language, family[language], 0, -6003);
            }
            KeyboardUtils.layoutType = 1;
            for (int[] family : threeKey) {
                check(language, family[language], 0, -6002);
            }
        }
        // Set back to language 0 and layout type 0 so the number and symbol pages below are built
        // with known statics.
        KeyboardUtils.language = 0;
        KeyboardUtils.layoutType = 0;
        // Number and symbol pages are built in orientation 1, which frees them from the shift-key
        // check. These two must offer -2830, the code the IME tests use to go back to letters.
        for (int page : new int[] {R.xml.numeric_querty, R.xml.numeric_shift_querty}) {
            check(0, page, 1, -2830);
        }
        for (int page : new int[] {R.xml.num_querty, R.xml.layout3_numeric_querty,
                R.xml.layout3_numeric_shift_querty, R.xml.left_numeric_querty,
                R.xml.left_numeric_shift_querty, R.xml.right_numeric_querty,
                R.xml.right_numeric_shift_querty, R.xml.sym_querty, R.xml.sym_querty1,
                R.xml.sym_querty2, R.xml.sym_querty3}) {
            // The remaining number and symbol pages must offer -2831 instead.
            check(0, page, 1, -2831);
        }
    }

    /**
     * Builds the layout at a height of 1000 px. It collects the first code of every key and the
     * lowest key bottom, then asserts four things: delete (-5), enter (-4), space (32) and the
     * given page key are present; a shift key (-1 or -978903) is present unless orientation is 1;
     * and the bottom stays under 1050, a 50 px slack.
     */
    static void check(int language, int layout, int orientation, int pageKey) {
        ScaledKeyboard keyboard = new ScaledKeyboard(RuntimeEnvironment.getApplication(), layout, 1000, orientation);
        Set<Integer> codes = new HashSet<>();
        int bottom = 0;
        // Only codes[0] is collected, so a required code that appears only as a key's alternate
        // code does not count.
        for (Keyboard.Key key : keyboard.getKeys()) {
            codes.add(key.codes[0]);
            // A key's bottom is y plus height. For example, a key at y 800 with height 200 reaches
            // 1000.
            bottom = Math.max(bottom, key.y + key.height);
        }
        // The failure message names the layout resource and the language, so the failing entry can
        // be found among the 46 × 15 built.
        String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout) + " language " + language;
        assertTrue(name, codes.contains(-5) && codes.contains(-4) && codes.contains(32) && codes.contains(pageKey));
        assertTrue(name, orientation == 1 || codes.contains(-1) || codes.contains(-978903));
        // ScaledKeyboard's own row arithmetic runs a few pixels past the height; a row too many runs a whole row past.
        assertTrue(name + " bottom " + bottom, bottom < 1050);
    }

    /** Letters that do not fit the rows come from a long press, as on a phone keyboard. */
    @Test
    public void longPressOffersTheFurtherLetters() {
        // The French capital layout, built in orientation 0 at the same 1000 px height.
        Keyboard french = new ScaledKeyboard(RuntimeEnvironment.getApplication(), R.xml.caps_french_default_querty16, 1000, 0);
        Keyboard.Key e = french.getKeys().stream().filter(key -> key.codes[0] == 'E').findFirst().get();
        // Builds the popup the way the platform does for a long press, from the key's popup
        // template and popup characters. A column count of -1 lets the keys fill as many columns
        // as fit.
        Keyboard popup = new Keyboard(RuntimeEnvironment.getApplication(), e.popupResId, e.popupCharacters, -1, 0);
        assertEquals('Ë', popup.getKeys().get(0).codes[0]);
    }

    /** A non-Latin language chosen for the keyboard shows its own letters and types them. */
    @Test
    public void russianTypesItsOwnLetters() throws Exception {
        // The language is stored before attach so the service starts in it. commit() writes
        // synchronously, so the value is in place when the service reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("CurrLang", 31).commit();
        EditText field = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        SimpleIME ime = StartApp.attach(field, new EditorInfo());
        // For each letter, the test first asserts that the shown keyboard has a key with the
        // letter's code, then presses it. Idling the main looper runs the work the service posts.
        for (char c : "мир".toCharArray()) {
            int code = StartApp.code(ime, c);
            assertTrue("no key " + c, ime.currentKeyboard.getKeys().stream().anyMatch(key -> key.codes[0] == code));
            ime.onKey(code, new int[] {code});
            ShadowLooper.idleMainLooper();
        }
        // The first letter comes out capital because it is typed at the start of the field.
        assertEquals("Мир", field.getText().toString());
    }
}
