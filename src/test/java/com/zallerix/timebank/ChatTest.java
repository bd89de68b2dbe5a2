/*
 * Exercises chat end to end: accounts are created both on the local backend and in the EMClient
 * chat client, the user logs in through LoginActivity, and the contact list, ChatActivity and
 * ChatAdapter are checked through screen texts, toasts, started intents and the adapter's item
 * count. The chat client is a single shared instance, so chatLogin switches which account is
 * active. To send as another account, a helper logs in as the sender, builds or sends the message,
 * then logs back in as the account whose screen is open. Messages arrive on threads that settle()
 * does not count, so until() polls for them.
 */
package com.zallerix.timebank;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.zallerix.timebank.activity.ChatActivity;
import com.zallerix.timebank.activity.HomePageActivity;
import com.zallerix.timebank.adapter.ChatAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends Harness {

    // Chat: the contact list logs in to chat once the user has logged in and lists the contacts; a long press deletes one and opens no chat.
    @Test
    public void contactsLoginAndDelete() throws Exception {
        account("13500000001", "陈明");
        account("13500000002", "李华");
        api("message/addUserFriend?userPhone=13500000001&friendPhone=13500000002");
        Activity home = contacts();
        // Before the app login, the contacts page has no friends to list.
        assertFalse(screen(home).contains("李华"));
        login("13500000001", "abc123");
        // returnTo runs the restart and resume callbacks, so the page reloads after the login done
        // in another activity.
        assertTrue(screen(returnTo(home)).contains("李华"));
        RecyclerView rv = home.findViewById(R.id.thirdly_rv);
        // Clears intents queued earlier, so the assertNull below sees only what the long press
        // starts.
        shadowOf(home).clearNextStartedActivities();
        // Holding the touch down for a second of looper time exceeds the platform's long-press
        // timeout, so the gesture counts as a long press, not a click.
        touch(rv.getChildAt(0), MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(rv.getChildAt(0), MotionEvent.ACTION_UP, 10);
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除联系人？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("删除联系人成功!", toast());
        assertFalse(screen(home).contains("李华"));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    // Chat: a text goes to the contact and shows in the contact's conversation; an empty text is refused.
    @Test
    public void textReachesTheOtherAccount() throws Exception {
        account("13500000003", "陈明");
        account("13500000004", "李华");
        api("message/addUserFriend?userPhone=13500000003&friendPhone=13500000004");
        login("13500000003", "abc123");
        Activity home = contacts();
        // The chat intent is captured instead of started, so its extras can be checked first.
        click(((RecyclerView) home.findViewById(R.id.thirdly_rv)).getChildAt(0));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("李华", intent.getStringExtra("username"));
        assertEquals("13500000004", intent.getStringExtra("userphone"));
        Activity chat = start(intent);
        click(chat, R.id.chat_send);
        // With the edit field still empty, sending must be refused.
        assertEquals("txt不能为空", toast());
        type(chat, R.id.chat_edit, "明天上午九点到");
        click(chat, R.id.chat_send);
        // The send goes through the chat client, so the row is polled for rather than awaited with
        // settle.
        until(() -> rows(chat) == 1);
        assertEquals("明天上午九点到", text(chat, R.id.chat_item_two_tv));

        // Logging in again switches the app to the recipient; contacts() then opens a fresh
        // HomePageActivity for that account.
        login("13500000004", "abc123");
        home = contacts();
        assertTrue(screen(home).contains("陈明"));
        click(((RecyclerView) home.findViewById(R.id.thirdly_rv)).getChildAt(0));
        Activity other = next(home);
        until(() -> rows(other) == 1);
        // The sender's own message appears in chat_item_two_tv, while the receiver sees the same
        // message in chat_item_one_tv.
        assertEquals("明天上午九点到", text(other, R.id.chat_item_one_tv));
        assertEquals("陈明", text(other, R.id.chat_name));
    }

    // Chat: an image from the gallery and a voice message; a too short or cancelled recording is not sent.
    @Test
    public void imageAndVoice() throws Exception {
        ChatActivity chat = openChat("13500000005", "13500000006");
        // chat_addto opens the extra panel; chat_photo then asks for content, and its result is
        // supplied below.
        click(chat, R.id.chat_addto);
        click(chat, R.id.chat_photo);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // Writes a small image file from the inline bytes, to be returned as the picked content.
        Files.write(image.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        until(() -> screen(chat).contains("[image]"));

        // The record-audio permission is granted before the voice button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        click(chat, R.id.chat_cut);
        assertEquals("文字", text(chat, R.id.chat_cut));
        View voice = chat.findViewById(R.id.chat_voice);
        assertTrue(voice.isShown());
        // Pressing and releasing at once, at y=10, is too short a recording and gives the failure
        // toast; releasing at y=-50, above the view, cancels instead.
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        assertEquals("上滑取消发送", text(chat, R.id.chat_voice));
        touch(voice, MotionEvent.ACTION_UP, 10);
        assertEquals("发送失败", toast());
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        touch(voice, MotionEvent.ACTION_UP, -50);
        assertEquals("取消发送", toast());
        // Only the image row exists, so neither recording was sent.
        assertEquals(1, rows(chat));
        chatLogin("13500000006");
        // The clip is created while logged in as 13500000006 and given a 3-second length, which
        // the row shows as "3s".
        EMMessage clip = EMMessage.createVoiceSendMessage(new File(image.getParent(), "clip.amr").getPath(), 3, "13500000005");
        chatLogin("13500000005");
        EMClient.getInstance().chatManager().sendMessage(clip);
        until(() -> screen(chat).contains("3s"));

        // A clip plays to its end, stops its animation and plays again on the next tap; the last player is released.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getBody().toString().split(",")[2].substring(10)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The media info registered above gives the clip's data source a length of 3000 ms. That
        // source is the third comma-separated field of the body's text with its first ten
        // characters cut off. Idling 4 s below therefore lets playback complete.
        RecyclerView rv = chat.findViewById(R.id.chat_rv);
        // Row 0 holds the image and row 1 the voice clip.
        View row = rv.getChildAt(1);
        AnimationDrawable wave = (AnimationDrawable) row.findViewById(R.id.chat_item_one_rl_iv).getBackground();
        click(row);
        assertTrue(wave.isRunning());
        MediaPlayer first = player(rv);
        // Four seconds of looper time is longer than the 3000 ms clip, so the completion callback
        // runs and stops the animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(wave.isRunning());
        click(row);
        assertTrue(wave.isRunning() && player(rv).isPlaying());
        // The second tap plays on the adapter's current player, and the earlier player must have
        // reached END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // A voice row bound again to a text message plays nothing when tapped.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 1);
        // A holder of view type 1 is first bound to the voice row, so it carries a click listener;
        // rebinding it to the text row at position 2 must remove that listener.
        rv.getAdapter().bindViewHolder(holder, 1);
        chatLogin("13500000006");
        EMMessage text = EMMessage.createTxtSendMessage("收到", "13500000005");
        chatLogin("13500000005");
        EMClient.getInstance().chatManager().sendMessage(text);
        // Three rows: the image, the voice clip and the text.
        until(() -> rows(chat) == 3);
        rv.getAdapter().bindViewHolder(holder, 2);
        assertFalse(holder.itemView.hasOnClickListeners());
    }

    /**
     * Reads ChatAdapter's private mediaPlayer field by reflection, which returns whichever player
     * the adapter holds at that moment.
     */
    private MediaPlayer player(RecyclerView rv) throws Exception {
        Field field = ChatAdapter.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(rv.getAdapter());
    }

    // Chat: an open chat shows the contact's new messages at once, and no one else's.
    @Test
    public void liveMessagesOnlyFromTheContact() throws Exception {
        ChatActivity chat = openChat("13500000007", "13500000008");
        // This third account exists only in the chat client, not on the backend.
        EMClient.getInstance().createAccount("13500000009", "13500000009");
        // messageFrom logs in as each sender while building its message; chatLogin then returns
        // the client to the open chat's account before both are sent.
        EMMessage stray = messageFrom("13500000009", "别人的消息", "13500000007");
        EMMessage reply = messageFrom("13500000008", "好的", "13500000007");
        chatLogin("13500000007");
        EMClient.getInstance().chatManager().sendMessage(stray);
        EMClient.getInstance().chatManager().sendMessage(reply);
        until(() -> screen(chat).contains("好的"));
        // One row only: the message from the third account is not shown.
        assertEquals(1, rows(chat));
        assertEquals("好的", text(chat, R.id.chat_item_one_tv));
    }

    /**
     * Creates both accounts and logs the app and the chat client in as me. It then opens
     * ChatActivity with the same username and userphone extras that the contact list sends.
     */
    private ChatActivity openChat(String me, String contact) throws Exception {
        account(me, "陈明");
        account(contact, "李华");
        login(me, "abc123");
        chatLogin(me);
        return start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("username", "李华").putExtra("userphone", contact));
    }

    private EMMessage messageFrom(String from, String text, String to) {
        chatLogin(from);
        return EMMessage.createTxtSendMessage(text, to);
    }

    /**
     * The chat password equals the phone number, matching createAccount(phone, phone) in
     * account(); onError throws an AssertionError carrying the error text.
     */
    private void chatLogin(String phone) {
        EMClient.getInstance().login(phone, phone, new com.hyphenate.EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    private Activity contacts() {
        HomePageActivity home = start(HomePageActivity.class);
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(2, false);
        settle();
        return home;
    }

    private int rows(Activity chat) {
        return ((RecyclerView) chat.findViewById(R.id.chat_rv)).getAdapter().getItemCount();
    }

    /**
     * Sends a single-pointer event at x=10 and the given y, with the same down and event time,
     * then settles.
     */
    private void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
        settle();
    }

    /**
     * Registers the phone with password abc123 using the SMS code the backend printed, and creates
     * the chat account. It then logs in to get the user id and sets the display name.
     */
    private void account(String phone, String name) throws Exception {
        api("sendPhoneCheckCode?phoneNo=" + phone);
        api("phoneRegister?phoneNo=" + phone + "&password=abc123&checkCode=" + smsCode(phone));
        EMClient.getInstance().createAccount(phone, phone);
        // The regex replaces the whole reply with the digits after the last "id": it finds. For
        // example, a one-line reply containing "id":42 becomes "42"; a reply with no such field
        // comes back unchanged.
        String id = api("phoneLogin?phoneNo=" + phone + "&password=abc123").replaceAll(".*\"id\":(\\d+).*", "$1");
        // The name is URL-encoded as UTF-8, since it goes into the query string.
        api("center/updateUserName?loggedUserId=" + id + "&realName=" + URLEncoder.encode(name, "UTF-8"));
    }

    /**
     * Polls up to 1000 rounds, each a settle plus 5 ms of sleep, so waiting lasts at least 5 s
     * before giving up. The final assert fails the test if the condition never turned true.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            settle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }
}
