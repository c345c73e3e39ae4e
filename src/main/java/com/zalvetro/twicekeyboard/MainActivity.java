/*
 * Builds the exit dialog once in onCreate and reuses it, and both dialog buttons share one
 * MainDialogClickListener bound to this activity.
 */
package com.zalvetro.twicekeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.keyboard.MainDialogClickListener;

/**
 * Launcher: Start opens the start screen, Privacy policy the policy page; back asks before leaving.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    public Dialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnStartForMain).setOnClickListener(this);
        findViewById(R.id.btnPrivacyForMain).setOnClickListener(this);

        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.custom_exit_dialog);
        MainDialogClickListener dialogListener = new MainDialogClickListener(this);
        exitDialog.findViewById(R.id.cadbtnYes).setOnClickListener(dialogListener);
        exitDialog.findViewById(R.id.cadbtnNo).setOnClickListener(dialogListener);
    }

    @Override
    public void onClick(View v) {
        // Only the two launch buttons use this listener, so any id other than the Start button
        // opens WebActivity.
        startActivity(new Intent(this, v.getId() == R.id.btnStartForMain ? Main2Activity.class : WebActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back only shows the dialog; super.onBackPressed is not called, so leaving is left to the
        // dialog's buttons.
        exitDialog.show();
    }
}
