package belterex.flash.alerts.call.sms.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import belterex.flash.alerts.call.sms.R;
import belterex.flash.alerts.call.sms.common.AppBean;
import belterex.flash.alerts.call.sms.common.Constant;
import belterex.flash.alerts.call.sms.controller.PreferencesManager;

/**
 * Lets the user pick the flash time with a seek bar. Saving stores the value under "PROGRESSBAR" and
 * hands it to AppSettings as the flicker time.
 */
public class DialogSettingTime extends Dialog implements View.OnClickListener {

    private static final int STEP = 10;
    private int mTimes;
    private SeekBar timeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        initView();
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Integer division truncates before rounding, so this snaps down to a multiple of
                // 10. For example, 57 becomes 50. Setting the snapped value fires this listener
                // again with a value that maps to itself, so it stops there.
                progress = Math.round(progress / STEP) * STEP;
                seekBar.setProgress(progress);

                mTimes = progress;
                TextView view = findViewById(R.id.textView2);
                view.setText(getTimeFromInt(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Seconds below 60, otherwise minutes and seconds. For example, 125 shows "Time on of flash:
     * 2m5s".
     */
    private String getTimeFromInt(int progress) {
        if (progress < 60) {
            return MESSAGE + progress + SECOND;
        } else
            return MESSAGE + (progress / 60) + MINUTE + (progress % 60) + SECOND;
    }

    public DialogSettingTime(Activity activity) {
        super(activity, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private static final String MINUTE = "m";
    private static final String SECOND = "s";
    private static final String MESSAGE = "Time on of flash: ";

    private void initView() {
        findViewById(R.id.tv_save).setOnClickListener(this);
        timeSeekBar = findViewById(R.id.seekBar);
        // The default is 10 when nothing is stored. This runs before the listener is attached, so
        // the stored value is not snapped; mTimes starts at it, so saving without a move keeps it.
        mTimes = PreferencesManager.getInstance().getInt(Constant.PROGRESSBAR, 10);
        timeSeekBar.setProgress(mTimes);
        TextView view = findViewById(R.id.textView2);
        view.setText(getTimeFromInt(mTimes));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                PreferencesManager.getInstance().putInt(Constant.PROGRESSBAR, mTimes);
                AppBean.getAppSettings().setFlickerTime(mTimes);
                dismiss();
                break;

        }
    }
}
