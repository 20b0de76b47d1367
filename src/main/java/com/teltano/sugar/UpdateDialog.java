package com.teltano.sugar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Shows an update prompt built from a JSON config. The config has an optional "title", a "msg", up
 * to three buttons btn1 to btn3 (each an object with "title" and "action"), and a "force" flag.
 * showUpdate fills the views, hides each button that has no title along with its separator, and
 * then shows the dialog. A click runs that button's action through handleButtonAction and always
 * dismisses afterwards. "set-cookie:" actions go to ActionHandler.setCookie, "exit" finishes the
 * activity, and a string starting with "http" is opened with ACTION_VIEW. Any other action does
 * nothing.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;

    private final TextView titleView;
    private final TextView messageView;
    private final Button firstButton;
    private final Button secondButton;
    private final Button thirdButton;

    private ActionHandler actionHandler;
    private JSONObject config;

    public UpdateDialog(Activity ctx) {
        super(ctx, Res.StyleRes.UpdateDialog);

        activity = ctx;

        setContentView(Res.LayoutRes.dialog_update);

        titleView = findViewById(Res.IdRes.title);
        messageView = findViewById(Res.IdRes.message);

        firstButton = findViewById(Res.IdRes.btn1);
        secondButton = findViewById(Res.IdRes.btn2);
        thirdButton = findViewById(Res.IdRes.btn3);

        // One listener serves all three buttons, and onClick tells them apart by identity.
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
    }

    public void showUpdate(ActionHandler handler, JSONObject updateConfig) {
        actionHandler = handler;
        config = updateConfig;

        String title = updateConfig.optString("title");
        // optString returns "" for a missing key, in which case the layout's own title stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        String message = updateConfig.optString("msg");
        messageView.setText(message);

        String btn1 = getButtonTitle("btn1");
        if (!TextUtils.isEmpty(btn1)) {
            firstButton.setText(btn1);
        } else {
            // The separator next to a hidden button is hidden too, so no stray divider remains.
            firstButton.setVisibility(View.GONE);
            findViewById(Res.IdRes.separate1).setVisibility(View.GONE);
        }

        String btn2 = getButtonTitle("btn2");
        if (!TextUtils.isEmpty(btn2)) {
            secondButton.setText(btn2);
        } else {
            secondButton.setVisibility(View.GONE);
            findViewById(Res.IdRes.separate2).setVisibility(View.GONE);
        }

        String btn3 = getButtonTitle("btn3");
        if (!TextUtils.isEmpty(btn3)) {
            thirdButton.setText(btn3);
        } else {
            thirdButton.setVisibility(View.GONE);
            findViewById(Res.IdRes.separate3).setVisibility(View.GONE);
        }

        show();
    }

    @Override
    public void show() {
        // config must already be set, because showUpdate assigns it before calling show.
        super.show();

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the dialog to 80% of the screen width, so a 1080 px wide screen gives 864 px.
        lp.width = (int) (dm.widthPixels * 0.8);

        getWindow().setAttributes(lp);

        if (config.optBoolean("force")) {
            // Back and outside taps no longer close the dialog, but any button still dismisses it.
            setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Exceptions from an action are swallowed, and the dialog is dismissed in every case.
        try {
            if (v == firstButton) {
                handleButtonAction(getButtonAction("btn1"));
            } else if (v == secondButton) {
                handleButtonAction(getButtonAction("btn2"));
            } else if (v == thirdButton) {
                handleButtonAction(getButtonAction("btn3"));
            }
        } catch (Exception e) {
            // ignored
        }

        dismiss();
    }

    private String getButtonTitle(String which) {
        // Returns null when the key is absent or is not an object. A present object without a
        // title yields "", which hides the button.
        JSONObject json = config.optJSONObject(which);
        if (json == null) {
            return null;
        }

        return json.optString("title");
    }

    private String getButtonAction(String which) {
        JSONObject json = config.optJSONObject(which);
        if (json == null) {
            return null;
        }

        return json.optString("action");
    }

    private void handleButtonAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final String SET_COOKIE = "set-cookie:";
        if (action.startsWith(SET_COOKIE)) {
            // "set-cookie:abc=1" passes "abc=1" to the handler.
            String cookie = action.substring(SET_COOKIE.length());
            actionHandler.setCookie(cookie);
        } else if ("exit".equals(action)) {
            activity.finish();
        } else if (action.startsWith("http")) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(action));
            getContext().startActivity(it);
        }
    }
}
