/*
 * Opens the invite code screen through its routing link in MainActivity against a backend stub,
 * once logged in and once logged out. In the logged-in test, the member goes from the code screen
 * to the promotion detail, back again, and then to the invitation records with their two tabs.
 * shown() is read again after each step because the fragment in the content frame changes. The
 * logged-out test removes the stored auth cookie before the launch and expects the empty text
 * instead of a code.
 */
package com.torlanix.invitecode;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torlanix.AppRun;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.invitecode.detail.InviteCodeDetailFragment;
import com.torlanix.invitecode.record.InviteCodeRecordFragment;
import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.shell.core.storage.prefs.CookieStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeFragmentTest {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Launches with a view intent for the link and waits for the screen's loading to settle.
     */
    private static MainActivity open(String link) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        AppRun.settle();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theMembersCodeCopiesAndLeadsToThePromotionDetailAndToTheInvitations() throws Exception {
        // Logs the stub's member in before the screen opens, so it loads that member's code.
        AppRun.logIn(backend, "token-member-1", 1);
        MainActivity activity = open("torlanixref://routingInviteCodeFragment");

        InviteCodeFragment fragment = (InviteCodeFragment) shown(activity);
        View view = fragment.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.invite_code_content).getVisibility());
        assertEquals("TLX0001", text(view, R.id.invite_code_code));
        assertEquals("Invite mission: Invite a friend to sign up and finish a first order",
                text(view, R.id.invite_code_rule_title));
        assertEquals("Invite reward: shopping credit", text(view, R.id.invite_code_reward_title));
        // The stub's promotion has two rules and two rewards, each shown as one row.
        assertEquals(2, fragment.ruleListContainer.getChildCount());
        assertEquals(2, fragment.rewardListContainer.getChildCount());

        view.findViewById(R.id.invite_code_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the code as the first item of the primary clip.
        assertEquals("TLX0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        view.findViewById(R.id.invite_code_promotion_detail).performClick();
        AppRun.settle();
        View detail = ((InviteCodeDetailFragment) shown(activity)).requireView();
        assertEquals("Invite friends, both get rewarded", text(detail, R.id.invite_code_detail_title));
        assertTrue(text(detail, R.id.invite_code_detail_shopping_rules).contains("For up to 10 friends"));

        // Back pops the detail, so the invite fragment is read from the frame again, and its rule
        // rows must still number two.
        activity.onBackPressed();
        AppRun.settle();
        fragment = (InviteCodeFragment) shown(activity);
        assertEquals(2, fragment.ruleListContainer.getChildCount());
        fragment.requireView().findViewById(R.id.invite_code_record).performClick();
        AppRun.settle();

        InviteCodeRecordFragment records = (InviteCodeRecordFragment) shown(activity);
        // The first records tab lists 11 invitations.
        assertEquals(11, recordList(records, 0).getAdapter().getItemCount());
        TabLayout tabs = records.requireView().findViewById(R.id.invite_code_record_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        AppRun.settle();
        RecyclerView completed = recordList(records, 1);
        assertEquals(11, completed.getAdapter().getItemCount());
        // the newest completed invitation is the 11th to complete: past the promotion's 10 rewarded friends
        assertEquals("P** W**", text(completed.getChildAt(0), R.id.invite_code_record_item_name));
        assertTrue(text(completed.getChildAt(0), R.id.invite_code_record_item_info).endsWith("· "));
        // The next newest completed invitation, within the first ten, carries its $150 reward.
        assertTrue(text(completed.getChildAt(1), R.id.invite_code_record_item_info).endsWith("· $150 shopping credit"));
    }

    @Test
    public void withoutALoginTheEmptyTextShowsInPlaceOfACode() throws Exception {
        // Only the auth key is removed, and commit() writes it before the launch.
        CookieStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
                .remove("com.torlanix.cookie.auth").commit();
        MainActivity activity = open("torlanixref://routingInviteCodeFragment");

        View view = shown(activity).requireView();
        // Content and progress gone with the empty text visible means loading finished without a
        // member.
        assertEquals(View.GONE, view.findViewById(R.id.invite_code_content).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.invite_code_empty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.invite_code_progress).getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list of the record page at {@code position} (the pager's fragments are tagged "f" and their position). */
    private static RecyclerView recordList(InviteCodeRecordFragment records, int position) {
        // The pager must already have created this page; the test selects tab 1 and settles before
        // asking for it.
        Fragment page = records.getChildFragmentManager().findFragmentByTag("f" + position);
        return page.requireView().findViewById(R.id.invite_code_record_list);
    }
}
