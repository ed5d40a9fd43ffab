/*
 * Robolectric tests of the moral-record entry screen, opened as module 16 from the launcher
 * through the ScreenTest helpers. Each test waits for the two sort spinners to fill from the stub
 * server, then drives the card field, a QR scan, the spinners and the submit button. The outcome
 * is checked by the toast, by whether the screen finishes, and by the records the stub server
 * saved under "moralRecords" in StubState. frame builds the camera frames that the scan screen
 * decodes, and records reads back what was saved.
 */
package com.quameza.android.jxt.moral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quameza.android.jxt.ScreenTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.scanQRCode.activity.ScanQRCodeActivity;
import com.quameza.android.jxt.teacher.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MoralInputTest extends ScreenTest {

    /**
     * W and H serve both as the QR image size and as the preview size set on the camera, so a
     * frame from frame() matches what the scanner expects.
     */
    private static final int W = 240;
    private static final int H = 240;

    /** A camera preview frame (NV21) showing a QR code of text. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, W, H);
        // NV21 holds W*H luminance bytes followed by W*H/2 interleaved chroma bytes, so 240×240
        // gives 57600 + 28800 = 86400 bytes.
        byte[] data = new byte[W * H * 3 / 2];
        // 128 is neutral chroma; the luminance part is overwritten by the loop below.
        Arrays.fill(data, (byte) 128);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // A dark QR module becomes luminance 0 and a light one becomes 255, stored row by
                // row at y*W+x.
                data[y * W + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return data;
    }

    private static JsonArray records() {
        // Submits that fail or are refused leave this array empty, which the tests assert with
        // size 0.
        return StubState.get("moralRecords").getAsJsonArray();
    }

    /** Card scanned, second level chosen, first level changed, submitted: the second level sent is the new parent's. */
    @Test
    public void recordForScannedCard() throws Exception {
        MoralInputActivity moral = openModule(16, MoralInputActivity.class);
        Spinner first = moral.findViewById(R.id.moral_first_level_name_sp);
        Spinner second = moral.findViewById(R.id.moral_second_level_name_sp);
        // The sorts load asynchronously: 3 first-level entries, plus 2 second-level entries for
        // the first-level entry selected by default.
        waitUntil(() -> first.getAdapter().getCount() == 3 && second.getAdapter().getCount() == 2);

        // With no card number, the commit shows a prompt toast, and idle() runs pending work so
        // the empty-records check sees any request that might have gone out.
        moral.findViewById(R.id.moral_commit_btn).performClick();
        assertEquals("请输入学生卡号", toast());
        idle();
        assertEquals(0, records().size());

        moral.findViewById(R.id.moral_stu_qrcode_tv).performClick();
        ScanQRCodeActivity scan = nextStarted(ScanQRCodeActivity.class);
        // The scan screen's camera is read by reflection so the test can set its preview size and
        // feed frames through the Robolectric shadow.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(W, H);
        camera.setParameters(p);
        // An all-zero frame holds no code, so the scanner keeps running.
        shadowOf(camera).invokePreviewCallback(new byte[W * H * 3 / 2]);
        assertTrue(!scan.isFinishing());
        // A decodable frame finishes the scan screen, and returnResult hands its result to the
        // moral screen, which fills the card field.
        shadowOf(camera).invokePreviewCallback(frame("0001000003"));
        assertTrue(scan.isFinishing());
        returnResult(scan, moral);
        assertEquals("0001000003", text(moral, R.id.moral_stu_iccard_code_et));

        // Index 1 is picked on the second spinner first, then the first level changes, so the
        // submit must carry a child of the new parent and not the stale choice.
        second.setSelection(1);
        idle();
        first.setSelection(1);
        idle();
        assertEquals("按时到校", ((com.android.http.sdk.bean.MoralSort) second.getSelectedItem()).getSortName());
        ((EditText) moral.findViewById(R.id.moral_detail_desc_et)).setText("每天第一个到校");
        moral.findViewById(R.id.moral_commit_btn).performClick();
        waitUntil(() -> "提交成功".equals(toast()));
        assertTrue(moral.isFinishing());
        JsonObject rec = records().get(0).getAsJsonObject();
        // These numbers are the ids the stub data gives to card 0001000003 and to the chosen
        // sorts.
        assertEquals(3, rec.get("studentId").getAsLong());
        assertEquals(2, rec.get("firstSortId").getAsInt());
        assertEquals(21, rec.get("secondSortId").getAsInt());
        assertEquals("每天第一个到校", rec.get("desc").getAsString());
    }

    /** Second-level sorts listed before the first level: both spinners fill. */
    @Test
    public void childSortsListedFirst() {
        JsonArray sorts = StubState.get("moralSorts").getAsJsonArray();
        // Moving the first three entries to the end puts the second-level sorts ahead of their
        // parents in the list the stub serves.
        for (int i = 0; i < 3; i++) {
            sorts.add(sorts.remove(0));
        }
        // The reordered array is written back so the next sort request returns it.
        StubState.set("moralSorts", sorts.toString());
        MoralInputActivity moral = openModule(16, MoralInputActivity.class);
        Spinner first = moral.findViewById(R.id.moral_first_level_name_sp);
        Spinner second = moral.findViewById(R.id.moral_second_level_name_sp);
        waitUntil(() -> first.getAdapter().getCount() == 3 && second.getAdapter().getCount() == 2);
    }

    /** The sorts failed to load: a submit is still sent, and the server refuses it. */
    @Test
    public void submitWithoutSortsFails() {
        // The next sort list request fails, so the spinners stay empty.
        failNext("sortLists", 0);
        MoralInputActivity moral = openModule(16, MoralInputActivity.class);
        ((EditText) moral.findViewById(R.id.moral_stu_iccard_code_et)).setText("0001000003");
        moral.findViewById(R.id.moral_commit_btn).performClick();
        // The submit still goes out without waiting for the spinners, and the stub refuses it.
        waitForToast("提交失败");
        assertEquals(0, records().size());
    }

    /**
     * Card "9999" is unknown to the stub, so the submit is refused, the screen stays open and
     * nothing is saved.
     */
    @Test
    public void unknownCardFails() {
        MoralInputActivity moral = openModule(16, MoralInputActivity.class);
        Spinner second = moral.findViewById(R.id.moral_second_level_name_sp);
        waitUntil(() -> second.getAdapter().getCount() == 2);
        ((EditText) moral.findViewById(R.id.moral_stu_iccard_code_et)).setText("9999");
        ((EditText) moral.findViewById(R.id.moral_detail_desc_et)).setText("x");
        moral.findViewById(R.id.moral_commit_btn).performClick();
        waitUntil(() -> "提交失败".equals(toast()));
        assertTrue(!moral.isFinishing());
        assertEquals(0, records().size());
    }
}
