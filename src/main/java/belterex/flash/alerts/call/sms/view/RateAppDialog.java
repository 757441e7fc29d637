/*
 * Shows a dialog with three choices: review the app, be reminded later, or share. A caller
 * subclasses it to supply Exit, which each choice calls after dismissing the dialog. The optional
 * SharedPreferences editor records the choice: review sets Constant.PREF_RATE_CLICKED, and the
 * reminder stores the current time under Constant.PREF_DATE_REMINDER_PRESSED. Share records
 * nothing.
 */
package belterex.flash.alerts.call.sms.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import belterex.flash.alerts.call.sms.R;
import belterex.flash.alerts.call.sms.common.Common;
import belterex.flash.alerts.call.sms.common.Constant;

public abstract class RateAppDialog {
    /**
     * Static, so every click handler dismisses the dialog most recently created by any instance.
     */
    private static AlertDialog al;
    private static Activity _context;

    /**
     * Marks the rate choice before passing this app's package name to Common.showApp. commit
     * writes the change synchronously; a null editor skips the write.
     */
    private static void rateApp(Activity context, SharedPreferences.Editor editor) {
        _context = context;
        if (editor != null) {
            editor.putBoolean(Constant.PREF_RATE_CLICKED, true);
            editor.commit();
        }
        Common.showApp(context, context.getPackageName());

    }

    public void showRateDialog(Activity mContext, final SharedPreferences.Editor editor) {
        _context = mContext;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.tool_dialog_rateandreview, null);

        LinearLayout linearReview = dialogView.findViewById(R.id.linearReview);
        linearReview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Order is dismiss, then Exit, then the action. An exception at any step is
                    // printed instead of propagating, and the remaining steps are skipped.
                    al.dismiss();
                    Exit();
                    rateApp(mContext,editor);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final LinearLayout linearReminderLate = dialogView.findViewById(R.id.linearReminderLate);
        linearReminderLate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    al.dismiss();
                    Exit();
                    if (editor != null) {
                        // Stores the press time as System.currentTimeMillis, the wall-clock
                        // milliseconds since the epoch.
                        editor.putLong(Constant.PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis());
                        editor.commit();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


        final LinearLayout linearLikeFacebook = dialogView.findViewById(R.id.linearLikeFacebook);
        linearLikeFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    al.dismiss();
                    Exit();
                    // Uses the static _context, which the latest showRateDialog or rateApp call
                    // set.
                    Common.onShareFull(_context);
                } catch (Exception e1) {
                    Log.w("click_facebook", e1.toString());
                    e1.printStackTrace();
                }
            }
        });
        builder.setView(dialogView);
        al = builder.create();
        al.show();
    }

    public abstract void Exit();
}
