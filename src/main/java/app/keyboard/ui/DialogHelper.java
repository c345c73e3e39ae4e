package app.keyboard.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvetro.twicekeyboard.R;

public class DialogHelper {

    /**
     * Receives the colour picked in a ColorPickerDialog.
     */
    public interface DialogCallback {
        void onColorSelected(int color);
    }

    /**
     * Shows the one-entry "Setting" popup under the anchor, as the other screens build it; the
     * caller sets the item listener on its list (R.id.lvPopup).
     */
    public static PopupWindow showSettingsPopup(Activity activity, View anchor) {
        View popupView = activity.getLayoutInflater().inflate(R.layout.popup, null);
        ((ListView) popupView.findViewById(R.id.lvPopup)).setAdapter(new ArrayAdapter<String>(activity,
                R.layout.menu_list_items, R.id.textdata, new String[] {"Setting"}));
        // Focusable, so the back key and outside taps go to the popup first.
        PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // A background must be set for outside touches to dismiss the popup; older platforms leave
        // it open without one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        // The offsets come from the popup_x and popup_y dimens, truncated to whole pixels.
        popupWindow.showAsDropDown(anchor, (int) activity.getResources().getDimension(R.dimen.popup_x),
                (int) activity.getResources().getDimension(R.dimen.popup_y));
        return popupWindow;
    }
}
