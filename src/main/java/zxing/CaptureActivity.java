/*
 * The camera is opened in onResume and released in onPause, while the surface callbacks track
 * whether the preview surface exists. startPreview runs from whichever of onResume and
 * surfaceCreated comes second, and does nothing without a camera. Each preview frame goes through
 * previewCallback; a new code detaches the callback and sends a QR bind with the saved uid and
 * token. The listener installed in onStart then either closes the screen or reattaches the
 * callback.
 */
package zxing;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.easy.util.LogUtil;
import com.easy.util.ToastUtil;
import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mirorio.listener.MiroRioWifiSDKListener;
import com.mirorio.utils.SpUtil;

import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Shows the camera preview and decodes each frame. The first QR code found binds its device; on
 * success the screen closes, on failure scanning goes on.
 */
@ContentView(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity {

    @ViewInject(R.id.sv_preview)
    private SurfaceView sv_preview;

    /**
     * Null while paused or when opening failed; every use of the field checks for that.
     */
    private Camera camera;
    /**
     * Read again on each startPreview; onPreviewFrame needs it to interpret the frame bytes.
     */
    private Camera.Size previewSize;
    // The preview can only start once the SurfaceView's surface exists.
    private boolean hasSurface = false;
    /**
     * One reader serves every frame and is reset after each decode attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private SpUtil spUtil;
    // The text of the last code sent to bind; frames of that code are skipped, so a failed code
    // is not bound again.
    private String boundText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtil = new SpUtil(this);
        sv_preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // If onResume has not opened the camera yet, startPreview returns and onResume
                // starts the preview instead.
                hasSurface = true;
                startPreview(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag changes here; the camera itself is released in onPause.
                hasSurface = false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        initSDKListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() takes the first back-facing camera and returns null on a device
            // without one; both that and an exception leave camera null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.e(tag, "open camera failed: " + e.getMessage());
            camera = null;
        }
        // If the surface already exists, surfaceCreated will not fire again, so the preview starts
        // here; otherwise surfaceCreated starts it.
        if (hasSurface) {
            startPreview(sv_preview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame reaches a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Cleared so that a bind result arriving while paused does not reattach the callback
            // to a released camera.
            camera = null;
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            LogUtil.e(tag, "set preview display failed: " + e.getMessage());
            // Without a display the preview never starts and no frames are decoded.
            return;
        }
        previewSize = camera.getParameters().getPreviewSize();
        // Set before startPreview so the first frames are decoded too.
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
    }

    /**
     * Decodes each NV21 preview frame from its Y plane. The callback is removed while a found code
     * is being bound, and set again if the bind fails; then only a different code is bound.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Example: in a 640×480 NV21 frame, the first 640×480 = 307,200 bytes are the Y plane,
            // which this source reads as full-frame luminance with no crop and no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
                    previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
            Result result;
            try {
                // HybridBinarizer turns the luminance into the black and white bitmap the QR
                // reader decodes.
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // 当前帧没有二维码
                return;
            } finally {
                // Placed in finally so the reader's state is cleared after both a hit and a miss.
                reader.reset();
            }
            // boundText is never cleared, so for the rest of this screen's life the same code
            // triggers no second bind, however often it is seen.
            if (result.getText().equals(boundText)) {
                return;
            }
            boundText = result.getText();
            // This camera is the callback's own parameter, the one previewing. Detaching stops
            // decoding while the bind request is pending, so one sighting gives one request.
            camera.setPreviewCallback(null);
            // Binds with the uid and token that the last login saved in SpUtil.
            GizWifiSDK.sharedInstance().bindDeviceByQRCode(spUtil.getUid(), spUtil.getToken(), result.getText());
        }
    };

    private void initSDKListener() {
        GizWifiSDK.sharedInstance().setListener(new MiroRioWifiSDKListener(this) {
            @Override
            public void didBindDevice(final GizWifiErrorCode result, String did) {
                super.didBindDevice(result, did);
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        // On success the screen shows a toast and closes.
                        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                            ToastUtil.show(CaptureActivity.this, R.string.bind_success);
                            finish();
                        } else {
                            ToastUtil.show(CaptureActivity.this, R.string.bind_fail);
                            // 继续扫描
                            if (camera != null) {
                                // Reached only while the camera is still open; after a pause,
                                // onResume's startPreview sets the callback again instead.
                                camera.setPreviewCallback(previewCallback);
                            }
                        }
                    }
                });
            }
        });
    }
}
