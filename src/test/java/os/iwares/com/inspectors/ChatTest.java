/*
 * Drives the chat screen end to end under Robolectric against the stub server that AppTest's
 * signIn and call reach. Messages are first posted over HTTP. The screen is then opened from
 * MainActivity, and its ListView is read both through the adapter and through the attached rows.
 * The helpers item, count and row read the list, touch feeds raw motion events and drains the main
 * looper, and openChat waits for the stored account before tapping the chat entry. Loading,
 * refreshing and sending finish asynchronously, so each step waits with waitFor for the state it
 * needs.
 */
package os.iwares.com.inspectors;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import os.iwares.com.inspectors.activity.ChatOnlineActivity;
import os.iwares.com.inspectors.activity.MainActivity;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.model.MessageRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat between two inspectors of the seed through ChatOnlineActivity, opened from the
 * main screen, against the stub server.
 */
public class ChatTest extends AppTest {
    /**
     * Phone numbers of two seed accounts; the seed's names for them give the sender name and
     * avatar initial that the row checks expect.
     */
    private static final String ZHANG = "13812345601", LI = "15923456702"; // 张伟, 李娜 in stubs/seed.json

    /**
     * Reads the adapter's item, not a view, so it also works for positions scrolled off screen;
     * the cast assumes the chat adapter holds MessageRes objects.
     */
    private static MessageRes item(ListView list, int position) {
        return (MessageRes) list.getAdapter().getItem(position);
    }

    /**
     * Returns 0 while no adapter is set yet, so waitFor conditions can be tested before the first
     * page arrives instead of throwing.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row on screen for that position (the list shows it). */
    private static View row(ListView list, int position) {
        // getChildAt indexes only attached rows, so the position is shifted by the first visible
        // one; a position not on screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * The Robolectric shadow reports the drawable resource the background was created from, so an
     * avatar's colour can be compared by resource id.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both now, x is fixed at 100, only y varies, and metaState
        // is 0.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Draining the main looper lets handler messages posted by the touch run before the next
        // event is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the chat from the main screen once the work hall has stored the account. */
    private static ChatOnlineActivity openChat() {
        // setup runs create, start, resume and visible, so the work hall starts loading.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty default means the wait ends at the first non-empty account the main screen
        // writes.
        waitFor(() -> !PrefUtils.getString(RuntimeEnvironment.getApplication(), "account", "").isEmpty());
        click(main.findViewById(R.id.ll_chat_online));
        // Robolectric records the intent instead of launching it; after the target check the same
        // intent builds the chat screen, so any extras set by main reach it.
        Intent toChat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatOnlineActivity.class.getName(), toChat.getComponent().getClassName());
        return Robolectric.buildActivity(ChatOnlineActivity.class, toChat).setup().get();
    }

    @Test
    public void twoInspectorsExchangeMessages() throws Exception {
        String li = signIn(LI);
        String zhang = signIn(ZHANG); // the app's user
        // nanoTime makes the prefix unique per run, so messages left on the stub server by other
        // tests never match the content checks.
        String tag = "m" + System.nanoTime() + "-";
        for (int i = 0; i < 35; i++) {
            // Even i is sent as ZHANG and odd i as LI, so tag+34 is the newest message and is
            // ZHANG's, while tag+33 is LI's.
            call("POST", "messages", i % 2 == 0 ? zhang : li, "type", "1", "text", tag + i);
        }
        ChatOnlineActivity chat = openChat();
        ListView list = chat.findViewById(R.id.lv_message);

        // first page: the 30 newest, newest first; own messages on the right, others' on the left
        waitFor(() -> count(list) == 30 && list.getChildCount() > 1);
        for (int p = 0; p < 30; p++) {
            // Position p holds message 34 - p: p 0 is tag+34 and p 29 is tag+5, the 30th newest.
            assertEquals(tag + (34 - p), item(list, p).getContent());
        }
        View own = row(list, 0), other = row(list, 1); // 34 from 张伟, 33 from 李娜
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_chat_to).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_chat_from).getVisibility());
        // An own row labels its sender with this fixed text instead of a name, while the other
        // side's row shows the full name.
        assertEquals("我", ((TextView) own.findViewById(R.id.tv_chat_to_account)).getText().toString());
        assertEquals(tag + 34, ((TextView) own.findViewById(R.id.tv_chat_to_content)).getText().toString());
        TextView ownAvatar = own.findViewById(R.id.iv_chat_to_avatar);
        // The avatar is a TextView holding the first character of the sender's name.
        assertEquals("张", ownAvatar.getText().toString());
        assertEquals(R.drawable.btn_round_feb, background(ownAvatar)); // ZHANG -> Z
        assertEquals(View.VISIBLE, other.findViewById(R.id.ll_chat_from).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ll_chat_to).getVisibility());
        assertEquals("李娜", ((TextView) other.findViewById(R.id.tv_chat_from_account)).getText().toString());
        TextView otherAvatar = other.findViewById(R.id.iv_chat_from_avatar);
        assertEquals("李", otherAvatar.getText().toString());
        assertEquals(R.drawable.btn_round_dec, background(otherAvatar)); // LI -> L

        // load more: scrolling to the end of the list asks for objects=30-60
        list.setSelection(29);
        // Selecting position 29, the last loaded row, scrolls to the end and triggers the next
        // page; with 35 messages in all, five more must arrive.
        waitFor(() -> count(list) >= 35);
        for (int p = 30; p < 35; p++) {
            // Positions 30 to 34 hold tag+4 down to tag+0, continuing the newest-first order.
            assertEquals(tag + (34 - p), item(list, p).getContent());
        }

        // pull to refresh at the top brings a message posted meanwhile
        call("POST", "messages", li, "type", "1", "text", tag + "late");
        // The refresh gesture is only tried once canScrollVertically(-1) is false, meaning the
        // list sits at its very top.
        list.setSelection(0);
        waitFor(() -> !list.canScrollVertically(-1));
        View refresh = chat.findViewById(R.id.sr_chat);
        // Down at y 50, moves to 100 and 400, and up at 400 make a downward drag of 350 pixels,
        // which the test relies on to start a refresh.
        touch(refresh, MotionEvent.ACTION_DOWN, 50);
        touch(refresh, MotionEvent.ACTION_MOVE, 100);
        touch(refresh, MotionEvent.ACTION_MOVE, 400);
        touch(refresh, MotionEvent.ACTION_UP, 400);
        // A refresh reloads only the first page, so the count falls back from 35 to 30 and the
        // late message is now first.
        waitFor(() -> count(list) == 30 && (tag + "late").equals(item(list, 0).getContent()));

        // send a text: the box clears once the server has it, and the refresh shows it first
        EditText box = chat.findViewById(R.id.et_content);
        box.setText(tag + "text");
        // While the box holds text the picture button is hidden; it is checked visible again after
        // sending clears the box.
        assertEquals(View.GONE, chat.findViewById(R.id.btn_pic).getVisibility());
        click(chat.findViewById(R.id.btn_send_text));
        // Both conditions are waited on together, so the wait only ends after the refresh that
        // follows a successful send.
        waitFor(() -> box.getText().length() == 0 && (tag + "text").equals(item(list, 0).getContent()));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_pic).getVisibility());

        // send an image through the picker; a tap on it opens the viewer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(chat.findViewById(R.id.btn_pic));
        pick(chat, photo("chat"));
        // Position 0 must also be on screen so that row(list, 0) below returns the new row.
        waitFor(() -> item(list, 0).getContent().contains("/uploads/") && list.getFirstVisiblePosition() == 0);
        String url = item(list, 0).getContent();
        // The URL is passed as the failure message; it must point at the stub server's uploads on
        // PORT and end in .png.
        assertTrue(url, url.startsWith("http://localhost:" + PORT + "/uploads/") && url.endsWith(".png"));
        View image = row(list, 0).findViewById(R.id.iv_chat_to_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_chat_to_content).getVisibility());
        click(image);
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // the server's localhost:8080 (the port the app expects) becomes the API host
        String expected = PORT == 8080 ? url.replace("localhost:8080", AppNetConfig.HOST) : url;
        assertEquals(expected, viewer.getDataString());
        if (PORT == 8080) {
            assertTrue(expected.startsWith("http://" + AppNetConfig.HOST + "/uploads/"));
        }
    }

    @Test
    public void emptyTextIsRefusedAndAFailedLoadIsToasted() {
        // An invalid token makes the first load fail, so the list never gets an adapter and the
        // failure toast shows.
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "eutoken", "expired");
        ChatOnlineActivity chat = Robolectric.buildActivity(ChatOnlineActivity.class).setup().get();
        waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) chat.findViewById(R.id.lv_message)).getAdapter());

        EditText box = chat.findViewById(R.id.et_content);
        // The send button follows the box: visible while it has text, gone once it is emptied.
        box.setText("x");
        View send = chat.findViewById(R.id.btn_send_text);
        assertEquals(View.VISIBLE, send.getVisibility());
        box.setText("");
        assertEquals(View.GONE, send.getVisibility());
        // The click reaches the send handler even though the button is gone, and the handler
        // refuses the empty text with a toast.
        click(send);
        assertEquals("发送信息不能为空", ShadowToast.getTextOfLatestToast());
    }
}
