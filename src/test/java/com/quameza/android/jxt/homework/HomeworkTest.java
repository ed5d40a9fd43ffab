/*
 * Exercises the homework screens by taps against a stubbed server. The homework list is grouped
 * under day headers and pages again after a failed pull-up. Assigning combines a class chooser, a
 * date picker, text and pictures, which lead to the detail screen and the picture viewer. The
 * remaining tests cover refusals for empty text, no class and a failed upload, plus the
 * six-picture limit. Gallery is a content provider registered under the MediaStore authority, so
 * the picture picker lists the files that pictures() writes to the cache dir. homeworksOnServer
 * counts the stub's "homeworks" array, letting tests check whether a send stored anything: it is 4
 * before any send here.
 */
package com.quameza.android.jxt.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.http.sdk.bean.HomeWork;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.ScreenTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.homework.activity.AssigningHomeworkActivity;
import com.quameza.android.jxt.homework.activity.ClassChooseActivity;
import com.quameza.android.jxt.homework.activity.HomeworkActivity;
import com.quameza.android.jxt.homework.activity.HomeworkDetailActivity;
import com.quameza.android.jxt.homework.activity.ImageAtlasSeeActivity;
import com.quameza.android.jxt.homework.activity.MultiImageSelectorActivity;
import com.quameza.android.jxt.homework.view.ExtendedViewPager;
import com.quameza.android.jxt.teacher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeworkTest extends ScreenTest {

    /** The gallery the picture picker reads: the paths of pictures() */
    public static class Gallery extends ContentProvider {
        /**
         * pictures() fills this list before registering the provider, and query reads it whenever
         * the picker asks; being static, it is shared with whatever instance Robolectric creates.
         */
        static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready to take queries.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query ignores uri, selection, arguments and order and returns a single DATA
            // column, one row per path in insertion order, so tiles follow pic0, pic1 and onward.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only serves reads: no type, inserts return null, and deletes and
            // updates report 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** n picture files in the device's gallery. */
    private static void pictures(int n) throws Exception {
        // Clearing first leaves exactly n paths after each call rather than adding to a previous
        // test's.
        Gallery.paths.clear();
        for (int i = 0; i < n; i++) {
            // Files go in the app's cache dir as pic0.png, pic1.png and so on, and each path is
            // recorded for the query.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".png");
            writePng(f);
            Gallery.paths.add(f.getPath());
        }
        // The provider is registered after the paths are in place, so the picker's first query
        // already sees all n.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    private AssigningHomeworkActivity openAssigning() {
        HomeworkActivity list = openModule(2, HomeworkActivity.class);
        View foot = list.findViewById(R.id.new_fun_lay);
        // The footer that starts assigning is tapped only once it has become visible.
        waitUntil(() -> foot.getVisibility() == View.VISIBLE);
        foot.performClick();
        return nextStarted(AssigningHomeworkActivity.class);
    }

    /** Taps these tiles of the picker (0 is the camera) and hands the choice back. */
    private void pickPictures(AssigningHomeworkActivity assign, int... tiles) {
        assign.findViewById(R.id.assigning_add_photo).performClick();
        MultiImageSelectorActivity picker = nextStarted(MultiImageSelectorActivity.class);
        GridView grid = picker.findViewById(R.id.multi_image_grid);
        for (int i : tiles) {
            // A click with a null view selects the tile at that position; with tile 0 being the
            // camera, tile i is gallery picture i-1.
            grid.performItemClick(null, i, i);
        }
        // The done menu item closes the picker with the choice, which is then handed back to the
        // assigning screen.
        shadowOf(picker).clickMenuItem(R.id.action_multi_image_done);
        returnResult(picker, assign);
    }

    /** The teacher has two classes: picks the one of that row in the chooser. */
    private void chooseClass(AssigningHomeworkActivity assign, int row) {
        assign.findViewById(R.id.assigning_class_choosed_text).performClick();
        ClassChooseActivity choose = nextStarted(ClassChooseActivity.class);
        ((ListView) choose.findViewById(R.id.grade_list)).performItemClick(null, row, row);
        returnResult(choose, assign);
    }

    private static int homeworksOnServer() {
        // The stub starts with 4 homeworks, so a stored send raises this count to 5.
        return StubState.get("homeworks").getAsJsonArray().size();
    }

    @Test
    public void listGroupsByDayNewestFirstAndPullUpLoadsTheNextPageAfterAFailedOne() {
        // 18 copies with new ids and create times give 22 homeworks in all.
        StubState.addCopies("homeworks", 18, "id", "createtime");
        // Gives one entry distinct content so the newest row can be recognised.
        StubState.set("homeworks.4.content", "\"口头作业0\"");

        HomeworkActivity screen = openModule(2, HomeworkActivity.class);
        EWXListView ptr = screen.findViewById(R.id.homework_list);
        ListView list = ptr.getRefreshableView();
        // page 1: the 20 newest of 21 (18 of today, then yesterday's and the day before's)
        waitUntil(() -> list.getAdapter().getCount() == 23);
        List<String> rows = rows(list);
        // Row 0 is today's day header, formatted by Util.DateToString with format 0.
        assertEquals(Util.DateToString(new Date(), 0), rows.get(0));
        // The first homework row under today's header holds the content set above.
        assertTrue(rows.get(1), rows.get(1).contains("口头作业0"));

        // a failed pull-up keeps the rows, and the next one asks for the same page
        failNext("qryHomeWorks", 1999);
        pullUp(ptr);
        // Waits on the view's private refreshing flag, so the second pull-up starts only once the
        // failed one has finished.
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(ptr, "mRefreshing"));
        // The list is still on screen after the failure.
        assertTrue(list.isShown());
        pullUp(ptr);
        // 25 = 23 plus a new day header and the one remaining homework.
        waitUntil(() -> list.getAdapter().getCount() == 25);
        rows = rows(list);
        // Row 23 is the header three days back (3 × 86400000 ms), and row 24 the oldest homework
        // under it.
        assertEquals(Util.DateToString(new Date(System.currentTimeMillis() - 3 * 86400000L), 0), rows.get(23));
        assertEquals("语文|一年级一班|朗读课文《小蝌蚪找妈妈》三遍，并背诵第一自然段。", rows.get(24));
    }

    @Test
    public void assignToAChosenClassWithDateTextAndTwoPictures() throws Exception {
        pictures(2);
        AssigningHomeworkActivity assign = openAssigning();
        // Row 1 picks the second class; the label then shows that class together with the course.
        chooseClass(assign, 1);
        assertEquals("班级课程：(一年级二班语文)", text(assign, R.id.assigning_class_choosed_text));

        assign.findViewById(R.id.assigning_date_choosed_text).performClick();
        // The due date is three days from today, entered on the date dialog that the date text
        // opened and confirmed with its positive button.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 3);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ((EditText) assign.findViewById(R.id.assigning_content)).setText("背诵古诗两首。");
        // Tiles 1 and 2 are the two gallery pictures.
        pickPictures(assign, 1, 2);
        // With two pictures added, the photo row holds three children.
        assertEquals(3, ((LinearLayout) assign.findViewById(R.id.assigning_add_photo_lay)).getChildCount());

        shadowOf(assign).clickMenuItem(R.id.action_assigning);
        // Publishing runs asynchronously, so the test waits for the success toast; the homework
        // list is started afterwards.
        waitUntil(() -> "发布成功！".equals(toast()));
        HomeworkActivity list = nextStarted(HomeworkActivity.class);
        ListView lv = ((EWXListView) list.findViewById(R.id.homework_list)).getRefreshableView();
        waitUntil(() -> lv.getAdapter().getCount() > 1);
        // Row 0 is today's header, so the new homework is row 1.
        assertEquals("语文|一年级二班|背诵古诗两首。", rows(lv).get(1));

        lv.getAdapter().getView(1, null, lv).performClick();
        HomeworkDetailActivity detail = nextStarted(HomeworkDetailActivity.class);
        assertEquals("课程：语文", text(detail, R.id.homework_detail_courses));
        assertEquals("班级：一年级二班", text(detail, R.id.homework_detail_class));
        // The completion date shown is the due date chosen in the dialog.
        assertEquals("完成时间：" + Util.DateToString(due.getTime(), 0), text(detail, R.id.homework_detail_complete));
        assertEquals("布置时间：" + Util.DateToString(new Date(), 0), text(detail, R.id.homework_detail_assigning));
        assertEquals("背诵古诗两首。", text(detail, R.id.homework_detail_content));
        LinearLayout pics = detail.findViewById(R.id.homework_detail_images_contain_lay);
        assertEquals(2, pics.getChildCount());
        HomeWork sent = (HomeWork) detail.getIntent().getSerializableExtra("homework");
        // The homework passed to the detail carries one comma-separated attach URL per picked
        // picture.
        assertEquals(2, sent.getAttachUrls().split(",").length);

        pics.getChildAt(1).findViewById(R.id.assigning_photo_item_img).performClick();
        ImageAtlasSeeActivity viewer = nextStarted(ImageAtlasSeeActivity.class);
        // Tapping the second picture opens the viewer at position 2 of 2.
        assertEquals("2/2", text(viewer, R.id.atlas_see_title_count));
    }

    @Test
    public void viewerSwipesBetweenTheHomeworksPictures() {
        HomeworkActivity list = openModule(2, HomeworkActivity.class);
        ListView lv = ((EWXListView) list.findViewById(R.id.homework_list)).getRefreshableView();
        // With the stub's own homeworks, the list has six rows including the day headers.
        waitUntil(() -> lv.getAdapter().getCount() == 6);
        // yesterday's homework has two pictures
        lv.getAdapter().getView(1, null, lv).performClick();
        HomeworkDetailActivity detail = nextStarted(HomeworkDetailActivity.class);
        LinearLayout pics = detail.findViewById(R.id.homework_detail_images_contain_lay);
        assertEquals(2, pics.getChildCount());
        pics.getChildAt(0).findViewById(R.id.assigning_photo_item_img).performClick();
        ImageAtlasSeeActivity viewer = nextStarted(ImageAtlasSeeActivity.class);
        assertEquals("1/2", text(viewer, R.id.atlas_see_title_count));
        ExtendedViewPager pager = viewer.findViewById(R.id.atlas_see_vp);
        // Moving the pager updates the title to the new position and the total.
        pager.setCurrentItem(1);
        assertEquals("2/2", text(viewer, R.id.atlas_see_title_count));
        pager.setCurrentItem(0);
        assertEquals("1/2", text(viewer, R.id.atlas_see_title_count));
    }

    @Test
    public void emptyTextIsRefusedAndTheNextSendCarriesJustItsPictures() throws Exception {
        pictures(1);
        AssigningHomeworkActivity assign = openAssigning();
        chooseClass(assign, 0);
        // A picture is picked but the text is left empty, so publishing must be refused.
        pickPictures(assign, 1);
        shadowOf(assign).clickMenuItem(R.id.action_assigning);
        waitForToast("请输入作业内容");
        // Lets any pending work run before counting, so a send that slipped through would show.
        idle();
        assertEquals(4, homeworksOnServer());

        ((EditText) assign.findViewById(R.id.assigning_content)).setText("预习第五课。");
        shadowOf(assign).clickMenuItem(R.id.action_assigning);
        waitForToast("发布成功！");
        assertEquals(5, homeworksOnServer());
        HomeworkActivity list = nextStarted(HomeworkActivity.class);
        ListView lv = ((EWXListView) list.findViewById(R.id.homework_list)).getRefreshableView();
        waitUntil(() -> lv.getAdapter().getCount() > 1);
        assertEquals("语文|一年级一班|预习第五课。", rows(lv).get(1));
        lv.getAdapter().getView(1, null, lv).performClick();
        HomeWork sent = (HomeWork) nextStarted(HomeworkDetailActivity.class).getIntent().getSerializableExtra("homework");
        // One attach URL: after the refused attempt, the picked picture is still the only
        // attachment.
        assertEquals(1, sent.getAttachUrls().split(",").length);
    }

    @Test
    public void theAddTileHidesAtSixPictures() throws Exception {
        pictures(6);
        AssigningHomeworkActivity assign = openAssigning();
        // Five pictures keep the add tile visible; the sixth, picked in a second pass, hides it.
        pickPictures(assign, 1, 2, 3, 4, 5);
        assertEquals(View.VISIBLE, assign.findViewById(R.id.assigning_add_photo).getVisibility());
        pickPictures(assign, 6);
        assertEquals(View.GONE, assign.findViewById(R.id.assigning_add_photo).getVisibility());
    }

    @Test
    public void emptyPiecesOfTheAttachListShowNoPicture() {
        // Entry 2's attach list has an empty leading piece and an empty piece between its two
        // paths.
        StubState.set("homeworks.2.attachUrls", "\",/fileServer/files/photo_1.png,,/fileServer/files/photo_2.png\"");
        HomeworkActivity list = openModule(2, HomeworkActivity.class);
        ListView lv = ((EWXListView) list.findViewById(R.id.homework_list)).getRefreshableView();
        waitUntil(() -> lv.getAdapter().getCount() == 6);
        lv.getAdapter().getView(1, null, lv).performClick();
        HomeworkDetailActivity detail = nextStarted(HomeworkDetailActivity.class);
        // The detail opened from row 1 shows only the two non-empty pieces as pictures.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.homework_detail_images_contain_lay)).getChildCount());
    }

    @Test
    public void publishWithNoClassChosenAsksForOne() {
        AssigningHomeworkActivity assign = openAssigning();
        ((EditText) assign.findViewById(R.id.assigning_content)).setText("预习第五课。");
        shadowOf(assign).clickMenuItem(R.id.action_assigning);
        // With no class chosen, the refusal toast is there right after the tap.
        assertEquals("请选择班级", toast());
    }

    @Test
    public void aFailedPictureUploadEndsTheSendAndSaysSo() throws Exception {
        pictures(1);
        AssigningHomeworkActivity assign = openAssigning();
        chooseClass(assign, 0);
        ((EditText) assign.findViewById(R.id.assigning_content)).setText("预习第五课。");
        pickPictures(assign, 1);
        // The next upload is made to fail with code 1999 while the picture is sent.
        failNext("uploadFile", 1999);
        shadowOf(assign).clickMenuItem(R.id.action_assigning);
        waitForToast("发布失败，请重试！");
        // After the failure, the latest dialog is no longer showing and the stub still holds 4
        // homeworks.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, homeworksOnServer());
    }
}
