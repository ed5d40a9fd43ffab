/*
 * Checks the update flow that follows login: an offer dialog, then a download dialog with
 * progress, then an ACTION_VIEW install intent for the package in the temp directory. StubState
 * edits the version record the app fetches, either making the update forced or giving it a wrong
 * checksum. A forced update hides its cancel controls and ignores back. A package already recorded
 * in ConfigDao as downloaded is installed right at start, and the main screen finishes.
 */
package com.quameza.android.jxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.demo.util.storage.StorageType;
import com.netease.nim.demo.util.storage.StorageUtil;
import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.dialog.MessageAlertDialog;
import com.quameza.android.jxt.main.dialog.UpdateDialog;
import com.quameza.android.jxt.teacher.R;

import db.ConfigDao;
import db.table.ConfigTable;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTest {

    @Test
    public void newerVersionIsDownloadedWithProgressThenInstalled() {
        loginToMain();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageAlertDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.dialog_ok).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        waitUntil(() -> "100%".equals(((TextView) update.findViewById(R.id.dialog_progress_text)).getText().toString()));
        // The one-element array lets the lambda keep the intent it found, since a lambda can
        // capture only effectively final locals.
        final Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = installIntent()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith("jxt-teacher-1.1.apk"));
    }

    @Test
    public void forcedUpdateCannotBeSkipped() {
        StubState.set("versions.0.isForce", "\"y\"");
        loginToMain();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageAlertDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, offer.findViewById(R.id.dialog_cancel).getVisibility());
        offer.onBackPressed();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.dialog_ok).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // In the download dialog it is the container holding the cancel button that must be gone.
        assertEquals(View.GONE, ((View) update.findViewById(R.id.dialog_cancel).getParent()).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
    }

    @Test
    public void packageWithWrongMd5IsDeletedNotInstalled() {
        // This checksum does not match the downloaded file, so verification after the download
        // fails.
        StubState.set("versions.0.crcValue", "\"00000000000000000000000000000000\"");
        loginToMain();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitUntil(() -> "安装包校验有误，请重新下载！".equals(ShadowToast.getTextOfLatestToast()));
        // The file that failed the check must be removed from the temp directory, and no install
        // may start.
        assertFalse(new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_TEMP), "jxt-teacher-1.1.apk").exists());
        assertNull(installIntent());
    }

    @Test
    public void forcedUpdateWithPackageAlreadyDownloadedInstallsAtStart() throws Exception {
        StubState.set("versions.0.isForce", "\"y\"");
        File apk = new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_TEMP), "jxt-teacher-1.1.apk");
        // An empty file is enough here. The config entry points to it, and only its path is
        // compared with the one handed to the installer.
        new FileOutputStream(apk).close();
        ConfigDao.getInstance(RuntimeEnvironment.getApplication()).setConfig(0, ConfigTable.Config.downLoad_app,
                apk.getPath());
        MainActivity main = loginToMain();
        waitUntil(main::isFinishing);
        assertEquals(apk.getPath(), installIntent().getData().getPath());
    }

    /** The next ACTION_VIEW started, or null. */
    private static Intent installIntent() {
        return takeStarted(i -> Intent.ACTION_VIEW.equals(i.getAction()));
    }
}
