/*
 * Shows an untitled, borderless message saying the daily video limit is reached. The limit is read
 * from remote config when the dialog is created and put into a localized format string.
 */
package com.jalrinor.wheelspin.dialogs.uouvealreadywatched;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

/**
 * The dialog that pops up when the user attempts to watch a video when the daily limit has passed.
 */
public class YouHaveWatchedDialog extends Dialog {

    /**
     * Kept so onCreate can read the format string resource.
     */
    private Context mContext;

    public YouHaveWatchedDialog(Context context) {
        super(context, R.style.NoTitleNoBackground);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sorry_youve_already_watched);

        TextView watchVideoText = findViewById(R.id.txt_watch_video);
        int maxNumberOfVideoWatches = RemoteConfigManager.getInstance().getMaxNumberOfVideoWatchesPerDay();
        // The limit fills the format placeholder, so a limit of 3 puts 3 into the text.
        watchVideoText.setText(String.format(mContext.getString(R.string.X_videos_today_try_tomorrow), maxNumberOfVideoWatches));
    }
}
