/*
 * Runs the app under Robolectric with native drawing. The launcher activity is resolved from the
 * package manager, its "Start" view is clicked, and the recorded next activity is built by hand.
 * The test then waits for KeyboardUtils.dictionaryLoaded before typing into an EditText through
 * SimpleIME's onKey, one character at a time. The providers are registered first, so any query
 * against the contacts or user-dictionary authorities gets WordsProvider's single row. show()
 * renders each screen at display width and prints its texts.
 */
package com.zalvetro.twicekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import app.keyboard.KeyboardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host: the manifest's launcher screen, then the keyboard service on a text
 * field, types -Dkeys (letters, digits, space, '.'), prints the field and the screens' texts and
 * saves a screenshot of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Falls back to "hello world." when no -Dkeys is given, so -Dkeys=abc types just those
        // three keys.
        String keys = System.getProperty("keys", "hello world.");
        registerProviders();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and launch.getComponent() below then throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are drawn; asSubclass throws ClassCastException if the named class is not an
        // Activity.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        show("launcher", launcher.getWindow().getDecorView());
        // find() returns null when no TextView reads exactly "Start", and the click then fails
        // with a NullPointerException.
        find(launcher.getWindow().getDecorView(), "Start").performClick();
        // Robolectric only records the started intent instead of launching it, so the next screen
        // is built from that intent here.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        show("start", Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get().getWindow().getDecorView());
        // The wait is at most 500 rounds of 10 ms, about five seconds, and each round idles the
        // main looper so callbacks posted by the load can run.
        for (int i = 0; i < 500 && !KeyboardUtils.dictionaryLoaded; i++) { // the start screen's dictionary load
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(KeyboardUtils.dictionaryLoaded);

        // A blank activity hosts the field because attach() casts the field's context to Activity.
        EditText field = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        SimpleIME ime = attach(field, new EditorInfo());
        for (char c : keys.toCharArray()) {
            // The key's primary code is passed, with a codes array holding that code alone.
            ime.onKey(code(ime, c), new int[] {code(ime, c)});
            ShadowLooper.idleMainLooper();
        }
        System.out.println("field: " + field.getText() + " (dictionary: " + KeyboardUtils.dictionary.size() + " words)");
        show("keyboard", ime.inputView);
        // Case is ignored on both sides because code() matches labels ignoring case: 'H' and 'h'
        // give the same key, and the typed case is left to the keyboard.
        assertEquals(keys.toLowerCase(), field.getText().toString().toLowerCase());
    }

    /** Registers stand-ins for the device's contacts and user-dictionary providers, one row each. */
    static void registerProviders() {
        // One provider class serves both authorities, so contacts and user-dictionary queries see
        // the same row.
        Robolectric.setupContentProvider(WordsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(WordsProvider.class, UserDictionary.AUTHORITY);
    }

    public static class WordsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Both columns are present, so a query under either authority finds the column it
            // reads. Projection, selection, args and order are ignored, and every query yields
            // this one row.
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME, UserDictionary.Words.WORD});
            cursor.addRow(new Object[] {"Anna Maria Lopez", "Hello World"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not stored: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Builds the keyboard service and attaches it to the field, as the system does on focus. */
    static SimpleIME attach(EditText field, EditorInfo info) throws Exception {
        ((Activity) field.getContext()).setContentView(field);
        // Focus comes first so the field is the focused view when input starts.
        field.requestFocus();
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        // doStartInput is reached by reflection, with setAccessible, because it is not callable
        // from here. It is passed restarting=false, as for a fresh input.
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        // The connection handed to the service is the field's own, which is how field.getText()
        // can show the keys sent through onKey.
        start.invoke(ime, field.onCreateInputConnection(info), info, false);
        // Called directly, as no window shows the input view in this test; code() and show() read
        // ime.currentKeyboard and ime.inputView afterwards.
        ime.onStartInputView(info, false);
        return ime;
    }

    /** The code of the shown key whose label is c, else c itself (space and what the page lacks). */
    static int code(SimpleIME ime, char c) {
        // Only the keyboard page now shown is searched. 'h' on a page with a key labelled "H"
        // gives that key's codes[0], while '7' missing from the page gives 55.
        for (Keyboard.Key key : ime.currentKeyboard.getKeys()) {
            // Keys with no label are skipped.
            if (key.label != null && key.label.toString().equalsIgnoreCase(String.valueOf(c))) {
                return key.codes[0];
            }
        }
        return c;
    }

    /**
     * Depth-first, in child order, it returns the first TextView whose text equals the given text
     * exactly, case included.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void show(String name, View view) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // Width is exact and height is at most the screen's, so the view takes its natural height
        // up to the display height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
        // Math.max(1, ...) keeps a view that measures zero tall drawable, since
        // Bitmap.createBitmap throws for a zero height.
        view.layout(0, 0, width, Math.max(1, view.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screens if
        // needed.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " screen (" + file + "):" + texts);
    }

    /** Gathers the shown texts and ends the fade-ins, which a window that is not drawn never runs. */
    static void collect(View view, StringBuilder texts) {
        view.clearAnimation();
        // Visibility is checked on the view itself only, so a visible TextView inside a hidden
        // parent is still gathered.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
