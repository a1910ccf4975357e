/*
 * Splash screen that finishes at once when started with the start_for_provider extra. Otherwise it
 * sets up ads and a hidden, underlined skip link. On the first launch in a process, it may start
 * the desk lyrics service. It then runs either full first-time setup or a background database
 * refresh. Each path ends with message 0 reaching WelcomeHandler.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.MediaScanner;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.DeskLrcService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;
import com.PrisaRen.common.AdManager;

public class WelcomeActivity extends BaseActivity {
    /**
     * Messages sent here drive the splash flow through WelcomeHandler. The skip and navigate paths
     * clear the handler before leaving.
     */
    Handler handler = new WelcomeHandler(this);

    TextView skipView;

    @Override
    protected final boolean isSplashMode() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // 启动页面屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        if (getIntent() != null && getIntent().getBooleanExtra("start_for_provider", false)) {
            finish();
        } else {
            AdManager.getInstance().init(this);
            skipView = (TextView) findViewById(R.id.welcome_skip);
            skipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            skipView.setVisibility(View.GONE);
            skipView.setOnClickListener(new SkipClickListener(this));
            // MyApplication.initialized is a static flag, so this block runs once per process.
            // Later welcome screens just wait two seconds.
            if (!MyApplication.initialized) {
                MyApplication.initialized = true;
                if (PlayerSettings.getInstance().isDeskLrcEnabled()) {
                    startService(new Intent(getApplicationContext(), DeskLrcService.class));
                }
                // 首次启动扫描保存数据库
                if (PlayerSettings.getInstance().isInitRequired()) {
                    // InitThread sends message 0 itself after setup finishes, so no delayed
                    // message is queued on this path.
                    new InitThread(this).start();
                } else {
                    // 查询是否需要更新数据库
                    if (!MediaScanner.isScanned()) {
                        new UpdateDatabaseThread(this,
                                "updateMusicDatabase").start();
                    }
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
            } else {
                handler.sendEmptyMessageDelayed(0, 2000);
            }

        }
    }

}
