/*
 * Holds the keyboard's shared state in static fields, plus a few static helpers that read and
 * write it. Setting screens store heights, slider positions and colours here. ScaledKeyboard reads
 * language and layoutType to choose its row count, and the suggestion code keeps its running match
 * list here between calls. filterWords narrows the previous result with each longer prefix and
 * falls back to the whole dictionary. saveBackgroundImages turns a bundled background asset into
 * portrait and landscape PNG files, sized from the stored widths and from dimension resources.
 */
package app.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.zalvetro.twicekeyboard.R;

import app.keyboard.hint.HintAdapter;
import app.keyboard.hint.HintPopupView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class KeyboardUtils {


	/**
	 * Value 1 makes ScaledKeyboard use four portrait rows, overriding its language-based row
	 * choice.
	 */
	public static int layoutType = 0;
	/**
	 * Both heights start at -1 and are replaced by the slider listeners, which compute a pixel
	 * height from the chosen slider position and save it to preferences.
	 */
	public static int keyboardHeight = -1;
	public static int landKeyboardHeight = -1;
	public static int fontStyle = 0;
	/**
	 * Entry 0 is the word Default rather than an asset path; entries 1 to 32 are paths of font
	 * files in the assets.
	 */
	public static String[] fontFiles = { "Default", "font/style1.ttf", "font/style2.ttf",
			"font/style3.ttf", "font/style4.ttf", "font/style5.ttf", "font/style6.ttf",
			"font/style7.ttf", "font/style8.ttf", "font/style9.ttf", "font/style10.ttf",
			"font/style11.ttf", "font/style12.ttf", "font/style13.ttf", "font/style14.ttf",
			"font/style15.ttf", "font/style16.ttf", "font/style17.ttf", "font/style18.ttf",
			"font/style19.ttf", "font/style20.ttf", "font/style21.ttf", "font/style22.ttf",
			"font/style23.ttf", "font/style24.ttf", "font/style25.ttf", "font/style26.ttf",
			"font/style27.ttf", "font/style28.ttf", "font/style29.ttf", "font/style30.ttf",
			"font/style31.ttf", "font/style32.ttf" };

	public static String[] themeColors = { "#ffffff", "#434343", "#000000", "#ffffff",
			"#232323", "#FCFCFC", "#000000", "#000000", "#FCFCFC" };
	public static String[] lightThemeColors = { "#FCFCFC", "#FFFFFFFF", "#DDDDDD",
			"#FFFFFFFF", "#FFFFFFFF", "#FFFFFFFF", "#FFFFFF", "#FFFFFF", "#FCFCFC" };
	public static String[] darkThemeColors = { "#ffffff", "#434343", "#000000", "#ffffff",
			"#232323", "#FCFCFC", "#000000", "#000000", "#FCFCFC" };
	/**
	 * accentColors and darkThemeColors each hold nine entries, and KeypadSettingCallback
	 * overwrites the entry at keyboardType, so keyboardType must stay between 0 and 8.
	 */
	public static String[] accentColors = { "#FCFCFC", "#FFFFFFFF", "#DDDDDD", "#FFFFFFFF",
			"#FFFFFFFF", "#FFFFFFFF", "#FFFFFFFF", "#FFFFFFFF", "#FCFCFC" };
	public static boolean showHints = true;
	/**
	 * Last match list from filterWords; a longer prefix filters this list instead of the whole
	 * dictionary.
	 */
	public static ArrayList<String> suggestions;


	/**
	 * In portrait, ScaledKeyboard gives languages 21, 37 and 44 six rows and other languages five.
	 */
	public static int language = 0;

	public static int imageWidth = 0;
	/**
	 * maxImageWidth and landWidth are the target widths of the portrait and landscape background
	 * files. Both must be above zero before saveBackgroundImages runs, because createScaledBitmap
	 * rejects a zero width.
	 */
	public static int maxImageWidth = 0;
	public static int landWidth = 0;
	public static boolean soundEnabled = true;
	public static View keyboardView = null;
	public static boolean skipNextKey = false;
	public static boolean dictionaryLoaded = false;
	public static boolean autoCapitalize = true;
	public static boolean isPhotoSet = false;
	public static boolean previewEnabled = true;
	public static boolean searchOpen = false;
	public static boolean vibrationEnabled = false;

	public static ArrayList<String> hintWords = new ArrayList<String>();
	

	public static float soundLevel = 0.3f;

	public static HintPopupView hintPopup = null;

	
	public static int soundVolume = 10;
	/**
	 * Slider positions, 0 to 4, last chosen for the portrait and landscape heights; the slider
	 * listeners write them together with the heights.
	 */
	public static int progressDefault = 0;
	public static int progressDefaultLand = 0;
	public static int languageRow = 0;
	public static int keyboardType = 0;
	public static String currentWord = "";
	
	public static String[] sentences = { "Hello! How are you?", // sentence 1
			"Very well thank you, and you?", // sentence 2
			"I am fine.", // sentence 3
			"I am glad to see you.", // sentence 4
			"Come in please.", // sentence 5
			"Please have something cold.", // sentence 6
			"Come for a walk please.", // sentence 7
			"I’ll be glad to do so.", // sentence 8
			"I have heard a lot about you.", // sentence 9
			"Look who is it?", // sentence 10
			"Are you surprised to see me?", // sentence 11
			"Ok see you again.", // sentence 12
			"Must you go now?", // sentence 13
			"Have a pleasant journey.", // sentence 14
			"God bless you.", // sentence 15
			"May luck be with you.", // sentence 16
			"Please convey my regards to father.", // sentence 17
			"I was there but returned last week.", // sentence 18
			"Its been a long time since we met.", // sentence 19
			"Thanks a lot.", // sentence 20
			"Thanks for your advice.", // sentence 21
			"Thanks for your invitation.", // sentence 22
			"I’m very grateful to you.", // sentence 23
			"Thanks for the gift.", // sentence 24
			"This is very costly.", // sentence 25
			"You are very kind.", // sentence 26
			"Not at all, it’s my pleasure.", // sentence 27
			"Wish you a happy new year.", // sentence 28
			"Hartley felicitation on your birthday.", // sentence 29
			"Many many happy returns of the day.", // sentence 30
			"Congratulations on your success.", // sentence 31
			"Congratulations on your wedding.", // sentence 32
			"Wish you all the best.", // sentence 33
			"I won’t be able to come.", // sentence 34
			"I don’t want to come.", // sentence 35
			"I am sorry to refuse.", // sentence 36
			"They won’t agree to this.", // sentence 37
			"It’s not possible.", // sentence 38
			"It can’t be arranged.", // sentence 39
			"She does not like it.", // sentence 40
			"How can I disobey you?", // sentence 41
			"I won’t be able to do as you wish.", // sentence 42
			"You don’t agree with me, would you?", // sentence 43
			"How to Make other people believe", // sentence 44
			"Don’t you believe it?", // sentence 45
			"It’s impossible.", // sentence 46
			"It’s only a rumour.", // sentence 47
			"It’s only a hearsay rumour.", // sentence 48
			"You can fully rely on them.", // sentence 49
			"I have full faith in him.", // sentence 50
			"Please wait.", // sentence 51
			"Please come back.", // sentence 52
			"Let it be.", // sentence 53
			"Please come here.", // sentence 54
			"Please reply.", // sentence 55
			"Please wake him up.", // sentence 56
			"Hope to hear from you.", // sentence 57
			"Will you do me a favour?", // sentence 58
			"Let me work", // sentence 59
			"Let them relax.", // sentence 60
			"Will you please open the door?", // sentence 61
			"Please give me a pencil and paper.", // sentence 62
			"Can you see me day after tomorrow?", // sentence 63
			"Could I ask you to move a little?", // sentence 64
			"You don’t forget to write me, will you?", // sentence 65
			"All are requested to reach in time.", // sentence 66
			"Please do come day after tomorrow." }; // sentence 67

	/**
	 * The dictionary list is presized for 25000 words; recentWords receives the stock sentences
	 * from addSentences.
	 */
	public static ArrayList<String> dictionary = new ArrayList<String>(25000), recentWords = new ArrayList<String>();


	/**
	 * Appends each stock sentence to recentWords unless an equal string is already there, so a
	 * second call adds nothing; each contains check scans the whole list.
	 */
	public static void addSentences() {
		for (int i = 0; i < sentences.length; i++) {
			if (!recentWords.contains(sentences[i])) {
				recentWords.add(sentences[i]);
			}
		}
	}

	/**
	 * Converts dp to pixels using the display density and truncates toward zero; for example, 140
	 * dp at density 3.0 gives 420.
	 */
	public static int dpToPx(Context mContext, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext
				.getResources().getDisplayMetrics());
	}

	/**
	 * Expects outWidth and outHeight already filled by a bounds-only decode. Example: a 2000 by
	 * 1200 image with a 500 by 300 request gives halves of 1000 and 600. At sample 1, 600 > 300
	 * and 1000 > 500, so the sample doubles to 2. At 2, 300 is not above 300, so 2 is returned and
	 * the image decodes at 1000 by 600. An image already within the request returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2
			// and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}

		}

		return inSampleSize;
	}

	/**
	 * Returns suggestions for the typed prefix, compared case-insensitively in the default locale.
	 * Example with a dictionary of apple, Apply and bat: "a" gives apple and Apply; "app" keeps
	 * both from that list; "appx" finds nothing in either pass, so hasMatches becomes false. Any
	 * exception, such as one from a null prefix, is printed and the current list is returned.
	 */
	@SuppressLint("DefaultLocale")
	static public ArrayList<String> filterWords(String str) {

		try {
			//filter out suitable dictionary entries
			if (str.length() == 1 || str.equals("")) {
				suggestions=null;
				suggestions = new ArrayList<String>();
				// A one-letter prefix starts a new word, so an earlier miss does not cut this
				// scan short.
				hasMatches = true;

				for (int i = 0; i < dictionary.size(); i++) {
					if (dictionary.get(i).toLowerCase().startsWith(str.toLowerCase())) {
						suggestions.add(dictionary.get(i));
					}
					if (!hasMatches) {
						break;
					}
				}
			} else {

				// The old list is kept in temp before suggestions is replaced, so the narrowing
				// pass reads the previous matches while filling the new list.
				ArrayList<String> temp = suggestions;
				suggestions =null;
				suggestions= new ArrayList<String>();

				if (temp != null) {
					for (int i = 0; i < temp.size(); i++) {
						if (temp.get(i).toLowerCase().startsWith(str.toLowerCase())) {
							suggestions.add(temp.get(i));
						}
						// When the previous call found nothing, this loop and the dictionary loop
						// below each test only their first entry and then stop.
						if (!hasMatches) {
							break;
						}
					}
				}

				// Falls back to a full dictionary scan when narrowing leaves nothing, including
				// when there was no earlier list.
				if (suggestions.size() <= 0) {
					for (int i = 0; i < dictionary.size(); i++) {
						if (dictionary.get(i).toLowerCase().startsWith(str.toLowerCase())) {
							suggestions.add(dictionary.get(i));
						}
						if (!hasMatches) {
							break;
						}
					}
				}
			}
			// Records the outcome for the next call, whose loops stop early when it is false.
			if (suggestions.size() <= 0) {
				hasMatches = false;
			} else {
				hasMatches = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return suggestions;

	}

	/**
	 * Shared between filterWords calls; it starts true so the first scan covers every entry.
	 */
	public static boolean hasMatches = true;

	/**
	 * Builds the hint popup only when hintWords holds at least one word; otherwise hintPopup keeps
	 * whatever it held before, possibly null.
	 */
	static public void createHintPopup(Context ctx) {
		if (KeyboardUtils.hintWords.size() >= 1) {
			KeyboardUtils.hintPopup = new HintPopupView(ctx, KeyboardUtils.hintWords);
		}

	}

	/**
	 * Writes keyboard_image.png and keyboard_image_land.png into the app's files folder from the
	 * asset at this position in the background folder listing. Each image is decoded twice, once
	 * for bounds and once with a power-of-two sample size, then stretched to exactly the target
	 * size, so the aspect ratio is not kept. Each half has its own try block, so an IOException in
	 * the portrait half still lets the landscape half run. Only IOException is caught.
	 */
	static public void saveBackgroundImages(Context ctx, int position) {
		File path = new File(ctx.getFilesDir().getAbsolutePath() + "/keyboard_image.png");

		try {
			// get bitmap from assets
			 ctx.getAssets().open(
					"background" + "/"
							+ ctx.getAssets().list("background")[position]).close();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Find out the original height and width without actually decoding
			// the regions
			// of the image in memory.
			options.inJustDecodeBounds = true;
			InputStream is = ctx.getAssets().open(
					"background" + "/"
							+ ctx.getAssets().list("background")[position]);
			// With inJustDecodeBounds set, this call only fills outWidth and outHeight; the empty
			// Rect receives the padding.
			BitmapFactory.decodeStream(is, new Rect(0, 0, 0, 0), options);
			is.close();
			// The portrait target is maxImageWidth by the keyboard_height dimension, in pixels.
			int height = ((int) ctx.getResources().getDimension(R.dimen.keyboard_height));
			int width = maxImageWidth;

			// Determine the inSampleSize value that is a power of 2 and keeps
			// both width
			// and height larger than the requested height and width
			options.inSampleSize = calculateInSampleSize(options, width, height);

			// Now we can actually decode the region
			options.inJustDecodeBounds = false;
			InputStream is_1 = ctx.getAssets().open(
					"background" + "/"
							+ ctx.getAssets().list("background")[position]);
			// For a larger source, subsampling keeps the decode at or above the target in both
			// directions; createScaledBitmap then sets the exact size, with filtering off.
			Bitmap bmp = Bitmap.createScaledBitmap(
					BitmapFactory.decodeStream(is_1, new Rect(0, 0, 0, 0), options), width, height,
					false);
			is_1.close();

			FileOutputStream fos = null;
			fos = new FileOutputStream(path);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

		} catch (IOException error) {
			Toast.makeText(ctx, "Exception", Toast.LENGTH_SHORT).show();
		}

		path = new File(ctx.getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");

		try {
			// get bitmap from assets
			 ctx.getAssets().open("background"+"/" + ctx.getAssets().list("background")[position]).close();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Find out the original height and width without actually decoding
			// the regions
			// of the image in memory.
			options.inJustDecodeBounds = true;
			InputStream is = ctx.getAssets().open("background" + "/"
					+ ctx.getAssets().list("background")[position]);
			BitmapFactory.decodeStream(is, new Rect(0, 0, 0, 0), options);
			is.close();
			// The landscape target is landWidth by the land_keyboard_height dimension.
			int height = ((int) ctx.getResources().getDimension(R.dimen.land_keyboard_height));
			int width = landWidth;

			// Determine the inSampleSize value that is a power of 2 and keeps
			// both width
			// and height larger than the requested height and width
			options.inSampleSize = calculateInSampleSize(options, width, height);

			// Now we can actually decode the region
			options.inJustDecodeBounds = false;
			InputStream is_1 = ctx.getAssets().open(
					"background" + "/"
							+ ctx.getAssets().list("background")[position]);
			Bitmap bmp = Bitmap.createScaledBitmap(
					BitmapFactory.decodeStream(is_1, new Rect(0, 0, 0, 0), options), width, height,
					false);
			is_1.close();

			FileOutputStream fos = null;
			fos = new FileOutputStream(path);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

		} catch (IOException error) {
			Toast.makeText(ctx, "Exception", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Logs the list size before building the adapter, so a null list fails here with a
	 * NullPointerException.
	 */
	public static HintAdapter createHintAdapter(Context ctx, ArrayList<String> list, int keyHeight,
			int grayColor) {

		Log.d("tag", "Hint Adpter Call : " + list.size());

		return new HintAdapter(ctx, list, keyHeight, grayColor);

	}

}
