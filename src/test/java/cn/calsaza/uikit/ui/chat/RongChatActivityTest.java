/*
 * Drives RongChatActivity under Robolectric through its face panel, sending, mixed-text parsing
 * and the permission paths of its buttons. Each test gets a freshly set-up activity whose chat
 * input is looked up once. openFacePage and tap reach faces through the real ViewPager and
 * RecyclerView cells instead of the adapters, so clicks pass through the same listeners a user
 * would trigger.
 */
package cn.calsaza.uikit.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.View;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ui.chat.widget.FaceChatEditText;
import cn.calsaza.uikit.ui.chat.widget.FaceTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RongChatActivityTest {
    private ActivityController<RongChatActivity> mController;
    private RongChatActivity mActivity;
    private FaceChatEditText mInput;

    @Before
    public void setUp() {
        mController = Robolectric.buildActivity(RongChatActivity.class).setup();
        mActivity = mController.get();
        mInput = mActivity.findViewById(R.id.edit_chat);
    }

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy after each test so that none stays
        // alive into the next.
        mController.pause().stop().destroy();
    }

    private RecyclerView openFacePage(int page) {
        // Clicks tv_face only while the panel is hidden, so a panel the test already opened stays
        // open.
        if (mActivity.findViewById(R.id.face_view).getVisibility() != View.VISIBLE) {
            mActivity.findViewById(R.id.tv_face).performClick();
        }
        ViewPager pager = mActivity.findViewById(R.id.pager_face);
        pager.setCurrentItem(page);
        // Idling lets the pager build and lay out its pages, so a page's cells exist before a test
        // taps them.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the child at index page as that page, which holds while the pager's children were
        // added in page order.
        return (RecyclerView) pager.getChildAt(page);
    }

    private static void tap(RecyclerView page, int position) {
        // findViewHolderForAdapterPosition returns null for a cell that isn't laid out, so tapping
        // such a cell throws NullPointerException.
        page.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void facesGoIntoTheInputAndSendShowsTheMessage() {
        mActivity.findViewById(R.id.tv_face).performClick();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_send).getVisibility());
        mInput.setText("hi ");
        mInput.setSelection(3);
        RecyclerView page = openFacePage(0);
        tap(page, 0);
        // The face name goes in at the cursor as text with one ImageSpan over it: "hi " plus
        // "smile", with the span covering 3 to 8.
        assertEquals("hi smile", mInput.getText().toString());
        assertEquals(1, mInput.getText().getSpans(0, 8, ImageSpan.class).length);

        mActivity.findViewById(R.id.tv_send).performClick();
        FaceTextView message = (FaceTextView) ((android.view.ViewGroup) mActivity.findViewById(R.id.layout_messages)).getChildAt(0);
        assertEquals("hi smile", message.getText().toString());
        // The sent message keeps the face as an image at the same place, starting at 3, and
        // sending clears the input.
        assertEquals(3, message.getText().getSpanStart(message.getText().getSpans(0, 8, ImageSpan.class)[0]));
        assertEquals("", mInput.getText().toString());
        // an empty input sends nothing
        mActivity.findViewById(R.id.tv_send).performClick();
        assertEquals(1, ((android.view.ViewGroup) mActivity.findViewById(R.id.layout_messages)).getChildCount());

        // the last cell deletes the face; delete on the empty input closes the panel
        tap(page, 0);
        // Cell 20 is the delete cell after page 0's twenty faces; one tap removes all five
        // characters of "smile" at once.
        tap(page, 20);
        assertEquals("", mInput.getText().toString());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.face_view).getVisibility());
        tap(page, 20);
        assertEquals(View.GONE, mActivity.findViewById(R.id.face_view).getVisibility());
    }

    @Test
    public void facesArePagedTwentyAPageEachWithADeleteCell() {
        // Page 0 holds faces 0 to 19 plus the delete cell, 21 cells in all.
        assertEquals(21, openFacePage(0).getAdapter().getItemCount());
        RecyclerView second = openFacePage(1);
        // The second page holds the remaining 4 of the 24 faces plus its delete cell, and its
        // first cell is face 20, clap.
        assertEquals(24 - 20 + 1, second.getAdapter().getItemCount());
        tap(second, 0);
        assertEquals("clap", mInput.getText().toString());
    }

    @Test
    public void mixedTextTurnsKnownFaceNamesIntoImages() {
        // Text between two marks is a face name. smile is known and becomes an image at index 1,
        // nobody isn't and stays plain text, and every mark is dropped.
        mInput.setMixedText("a△smile△b△nobody△");
        assertEquals("asmilebnobody", mInput.getText().toString());
        ImageSpan[] faces = mInput.getText().getSpans(0, mInput.length(), ImageSpan.class);
        assertEquals(1, faces.length);
        assertEquals(1, mInput.getText().getSpanStart(faces[0]));
        mInput.append("△");
        // getPostText returns the plain text: the lone appended mark is gone, and no marks are put
        // back around smile.
        assertEquals("asmilebnobody", mInput.getPostText());

        FaceTextView view = new FaceTextView(mActivity);
        // The second call replaces "old" instead of adding to it.
        view.setMixedText("old");
        view.setMixedText("△heart△!");
        assertEquals("heart!", view.getText().toString());
        assertEquals(1, view.getText().getSpans(0, view.length(), ImageSpan.class).length);
    }

    @Test
    public void voiceOnceGrantedStartsTheRecorder() {
        // All three permissions are granted before the click, so the voice button goes straight on
        // to the recorder.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mActivity.findViewById(R.id.tv_voice).performClick();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, shadowOf(mActivity).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedRequestsShowDeniedOrSettingsToasts() {
        mActivity.findViewById(R.id.tv_picture).performClick();
        // The picture button's permission request carries request code 26.
        assertEquals(26, shadowOf(mActivity).getLastRequestedPermission().requestCode);
        // Code 25 with its third result refused gives the never-ask-again toast, since
        // Robolectric's rationale check answers false until it is set.
        mActivity.onRequestPermissionsResult(25, new String[3], new int[]{0, 0, PackageManager.PERMISSION_DENIED});
        assertEquals(mActivity.getString(R.string.permission_never_ask_again), ShadowToast.getTextOfLatestToast());
        // With the rationale for READ_EXTERNAL_STORAGE now true, a refused code 26 counts as a
        // plain denial and shows permission_denied.
        shadowOf(mActivity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        mActivity.onRequestPermissionsResult(26, new String[2], new int[]{PackageManager.PERMISSION_DENIED, 0});
        assertEquals(mActivity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
