/*
 * Scans QR codes from the live camera preview and returns the first decoded text as "sn" with
 * RESULT_OK. The camera is opened in onResume and released in onPause, while the preview surface
 * arrives through the SurfaceHolder callbacks; whichever of camera and surface is ready second
 * starts the preview. The brightness data of each preview frame goes to the ZXing reader, and a
 * failed decode just waits for the next frame.
 */
package com.quameza.android.jxt.scanQRCode.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.teacher.R;

import java.io.IOException;

import log.LogUtil;

/**
 * 扫描二维码：从相机预览帧中识别二维码，识别到的文字以 "sn" 返回给调用者
 */
public class ScanQRCodeActivity extends ToolbarActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder holder;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.scan_qrcode_title));
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scan_preview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If the camera cannot be opened, the exception is logged, camera stays null, and the
            // screen closes with a toast.
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.e("ScanQRCode", "open camera failed", e);
        }
        if (camera == null) {
            Util.showToast(this, "无法打开相机");
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        // If the surface already exists, surfaceCreated has already run, so the preview must start
        // here; otherwise surfaceCreated starts it.
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Setting camera to null lets onResume and surfaceCreated tell that no camera is open.
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            LogUtil.e("ScanQRCode", "start preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the holder keeps a later onResume from starting a preview on a destroyed
        // surface.
        holder = null;
    }

    /**
     * 预览帧为 NV21，前 width*height 字节即亮度数据
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // isFinishing skips frames that arrive after a decode has already set the result and
        // called finish.
        if (data == null || size == null || isFinishing()) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra("sn", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // 本帧没有可识别的二维码，等下一帧
        } finally {
            // The reader is reset after every attempt so that one frame's state does not carry
            // into the next decode.
            reader.reset();
        }
    }
}
