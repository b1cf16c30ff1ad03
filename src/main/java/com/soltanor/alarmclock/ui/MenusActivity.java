/*
 * Shows the menu screen with a dot that marks unread messages. onCreate binds the views, registers
 * with the event bus and sets the dot from the current message state. While the screen lives,
 * NEW_MESSAGE events update the dot, and onDestroy unregisters it. Most buttons open another
 * screen and close the menu, but sharing keeps it open until its result returns. Every close goes
 * through finish, which adds a scale-and-fade exit animation.
 */
package com.soltanor.alarmclock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.data.MessagesManager;
import com.soltanor.alarmclock.share.ShareHelper;
import com.umeng.fb.FeedbackAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 有 ‘新消息’ 提示
 */
public class MenusActivity extends BaseActivity {

    @InjectView(R.id.dot)
    View dot;
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menus);
        ButterKnife.inject(this);
        // Registered after inject, so dot is bound before any NEW_MESSAGE event can arrive.
        EventBus.getDefault().register(this);

        onNewMessage(MessagesManager.getInstance().hasNewMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subcriber(tag = "NEW_MESSAGE")
    void onNewMessage(boolean hasNew) {
        ViewUtils.setVisibility(dot, hasNew ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_close)
    void onClose() {
        finish();
    }

    @OnClick(R.id.btn_message)
    void onMessageButtonClick() {
        Intent i = new Intent(this, MessageActivity.class);
        startActivity(i);
        finish();
    }

    @OnClick(R.id.btn_skins)
    void onSkinsButtonClick() {
        Intent i = new Intent(this, WallpaperSettingActivity.class);
        startActivity(i);
        finish();
    }

    @OnClick(R.id.btn_settings)
    void onSettingsButtonClick() {
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
        finish();
    }

    @OnClick(R.id.btn_account)
    void onAccountButtonClick() {
        Intent i = new Intent(this, BindActivity.class);
        startActivity(i);
        finish();
    }

    @OnClick(R.id.btn_about)
    void onAboutButtonClick() {
        // ShareHelper is created on first use and kept, because onActivityResult forwards results
        // to it while the menu stays open.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        shareHelper.share();
    }

    @OnClick(R.id.btn_faq)
    void onFaqButtonClick() {
        Intent i = new Intent(this, FAQActivity.class);
        startActivity(i);
        finish();
    }

    @OnClick(R.id.btn_email)
    void suggestionsAndFeedback() {
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.f();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only once sharing has been started from this screen, after passing the result
        // on to the helper.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 0 means no enter animation for the screen underneath, while the menu leaves with
        // scale_fade_out.
        overridePendingTransition(0, R.anim.scale_fade_out);
    }
}
